// Stand-in for the cluster management library (not available): the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
public class Cluster
{
    /**
     * The name of the node this program runs on.
     */
    public static String getLocalNode()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The names of all nodes of the cluster.
     */
    public static String[] getNodes()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
