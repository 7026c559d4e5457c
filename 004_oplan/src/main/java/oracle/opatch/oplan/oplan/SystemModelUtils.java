package oracle.opatch.oplan.oplan;

import model.common.AbstractBaseTarget;

/**
 * Maps the target type an automation action names, such as "OracleHome", to its model class.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class SystemModelUtils
{
    public static Class<? extends AbstractBaseTarget> getClassForType(String actsOn)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
