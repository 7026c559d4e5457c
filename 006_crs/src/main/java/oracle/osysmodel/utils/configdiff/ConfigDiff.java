package oracle.osysmodel.utils.configdiff;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import model.BaseClass;
import model.SystemInstance;

/**
 * Compares two system instances by matching their entities one to one, by class and by the
 * attributes that decide equality.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class ConfigDiff
{
    /**
     * ignoredTypes may be null.
     */
    public static ConfigDiff getInstance(SystemInstance source, SystemInstance destination,
                                         Collection<Class<?>> ignoredTypes)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void diff() throws ConfigDiffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean isDifferent()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Each source entity with its matching destination entity.
     */
    public Map<BaseClass, BaseClass> getEqualsMap()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public List<BaseClass> getSourceEntitiesNotFoundInDestination()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public List<BaseClass> getDestinationEntitiesNotFoundInSource()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
