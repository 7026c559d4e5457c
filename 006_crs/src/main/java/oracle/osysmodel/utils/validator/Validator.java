package oracle.osysmodel.utils.validator;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import model.SystemInstance;
import model.common.AbstractBaseTarget;

/**
 * Checks the entities of a system instance against templates: every property a template asks
 * for must be neither null nor empty.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class Validator
{
    public Validator(SystemInstance si)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean validate(List<AbstractBaseTarget> templates)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean isSuccessful()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Each failing entity with the getters whose values were null or empty.
     */
    public Map<AbstractBaseTarget, List<Method>> getFailedResultMap()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
