package oracle.opatch.oplan.util;

/**
 * Messages of the planner, looked up by the class that shows them and a key, then formatted with
 * the arguments.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class OPlanBundle
{
    public static String getMessage(Class<?> c, String key, Object... args)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
