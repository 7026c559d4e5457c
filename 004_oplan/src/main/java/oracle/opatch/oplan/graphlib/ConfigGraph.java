package oracle.opatch.oplan.graphlib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.CRSCluster;

import oracle.opatch.system.automation.jaxb.Stripe;

/**
 * The entities of a system instance as a graph, joined by their associations.
 */
public class ConfigGraph
{
    /**
     * The targets in the order of the system instance, each with its neighbours in that order too;
     * an association joins both of its ends.
     */
    Map<AbstractBaseTarget, Set<AbstractBaseTarget>> vertices =
        new LinkedHashMap<AbstractBaseTarget, Set<AbstractBaseTarget>>();
    Host localHost;
    AbstractBaseTarget rootVertex;

    public static ConfigGraph createConfigGraph(SystemInstance si, Host localHost)
    {
        ConfigGraph g = new ConfigGraph();
        g.localHost = localHost;
        for (BaseClass bc : si.getEntities())
        {
            // Entities that are not targets become neither vertices nor ends of edges.
            if (bc instanceof AbstractBaseTarget)
                g.vertices.put((AbstractBaseTarget) bc, new LinkedHashSet<AbstractBaseTarget>());
        }
        for (AbstractBaseTarget v : new ArrayList<AbstractBaseTarget>(g.vertices.keySet()))
        {
            for (BaseClass other : v.getOutboundAssociations().values())
            {
                // Only entities of the instance are vertices, so an association to an object
                // outside it is no edge.
                if (g.vertices.containsKey(other))
                {
                    // The cast holds because only targets were made vertices. Each association is
                    // added in both directions, so a target also sees what points at it. The sets
                    // keep a pair that both ends name only once.
                    g.vertices.get(v).add((AbstractBaseTarget) other);
                    g.vertices.get(other).add(v);
                }
            }
        }
        // The instance's top wins. Without one, the first cluster in instance order is used, and
        // with no cluster the root stays null.
        g.rootVertex = si.getTop();
        if (g.rootVertex == null)
        {
            List<CRSCluster> clusters = g.getTargets(CRSCluster.class);
            if (!clusters.isEmpty())
                g.rootVertex = clusters.get(0);
        }
        return g;
    }

    /**
     * The targets of the class.
     */
    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type)
    {
        return getTargets(type, null);
    }

    /**
     * The targets of the class that the stripe selects. A stripe names a home type: a home is
     * selected when it has that type, any other target when a home it is joined to has it. No
     * stripe, or one without a home type, selects every target.
     */
    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type, Stripe stripe)
    {
        List<T> targets = new ArrayList<T>();
        for (AbstractBaseTarget v : vertices.keySet())
        {
            if (type.isInstance(v) && isInStripe(v, stripe))
                targets.add(type.cast(v));
        }
        return targets;
    }

    private boolean isInStripe(AbstractBaseTarget v, Stripe stripe)
    {
        if (stripe == null || stripe.getHomeType() == null)
            return true;
        // A home is judged by its own type only, never by the homes joined to it.
        if (v instanceof OracleHome)
            return stripe.getHomeType().equals(((OracleHome) v).getHomeType());
        // One joined home of the stripe's type is enough. For example, a target joined to two
        // homes is selected if either has that type.
        for (OracleHome home : getConnectedTargets(v, OracleHome.class))
        {
            if (stripe.getHomeType().equals(home.getHomeType()))
                return true;
        }
        return false;
    }

    /**
     * The targets of the class joined to the target.
     */
    public <T> List<T> getConnectedTargets(AbstractBaseTarget target, Class<T> type)
    {
        List<T> connected = new ArrayList<T>();
        Set<AbstractBaseTarget> neighbours = vertices.get(target);
        // A target that is not a vertex gives an empty list, not null.
        if (neighbours == null)
            return connected;
        // Kept in the order of the system instance, so the first one does not change from run to
        // run.
        for (AbstractBaseTarget v : vertices.keySet())
        {
            if (neighbours.contains(v) && type.isInstance(v))
                connected.add(type.cast(v));
        }
        return connected;
    }

    public Host getLocalHost()
    {
        return localHost;
    }

    /**
     * The cluster the graph describes: the top of the system instance, else its first cluster.
     */
    public AbstractBaseTarget getRootVertex()
    {
        return rootVertex;
    }
}
