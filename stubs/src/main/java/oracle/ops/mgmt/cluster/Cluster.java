// Stand-in for the cluster management library (not available): the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.util.List;

/**
 * The nodes as the cluster registry (ClusterRegistry) lists them.
 */
public class Cluster
{
    /**
     * The name of the node this program runs on.
     */
    public static String getLocalNode() throws ClusterException
    {
        try
        {
            return ClusterRegistry.get(ClusterRegistry.load(), "cluster.localnode");
        }
        catch (IOException e)
        {
            throw new ClusterException(e.getMessage(), e);
        }
    }

    /**
     * The names of all nodes of the cluster.
     */
    public static String[] getNodes() throws ClusterException
    {
        try
        {
            List<String> nodes = ClusterRegistry.getList(ClusterRegistry.load(), "cluster.nodes");
            if (nodes.isEmpty())
            {
                throw new ClusterException("The cluster registry " + ClusterRegistry.getFile().getPath() + " lists no nodes.");
            }
            return nodes.toArray(new String[nodes.size()]);
        }
        catch (IOException e)
        {
            throw new ClusterException(e.getMessage(), e);
        }
    }
}
