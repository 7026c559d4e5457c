// Stand-in for the cluster management library (not available): commands and file copies on the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
public class ClusterCmd
{
    public ClusterCmd() throws ClusterException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Checks that each node answers within the timeout.
     */
    public void areNodesAlive(String[] nodes, int timeout, Object unused)
        throws ClusterException, RemoteFileOperationException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Runs the command with its arguments and environment on each node.
     */
    public void runCmd(String cmd, String[] args, String[] env, String[] nodes)
        throws ClusterException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Copies a file of the node to a local file.
     */
    public void copyFileFromNode(String node, String src, String dst)
        throws ClusterException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
