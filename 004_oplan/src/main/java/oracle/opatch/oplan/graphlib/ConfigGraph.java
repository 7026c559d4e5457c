package oracle.opatch.oplan.graphlib;

import java.util.List;

import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;

import oracle.opatch.system.automation.jaxb.Stripe;

/**
 * The entities of a system instance as a graph, joined by their associations.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class ConfigGraph
{
    public static ConfigGraph createConfigGraph(SystemInstance si, Host localHost)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The targets of the class.
     */
    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The targets of the class that the stripe selects.
     */
    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type, Stripe stripe)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The targets of the class joined to the target.
     */
    public <T> List<T> getConnectedTargets(AbstractBaseTarget target, Class<T> type)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Host getLocalHost()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The cluster the graph describes.
     */
    public AbstractBaseTarget getRootVertex()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
