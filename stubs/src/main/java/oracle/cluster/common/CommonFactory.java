// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

// UNWRITTEN: Cluster product driver (006): discover a cluster into the model; save a configuration snapshot
public class CommonFactory
{
    public static CommonFactory getInstance()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Cluster getCluster() throws ClusterException, ManageableEntityException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
