// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.ops.mgmt.has;

// UNWRITTEN: Cluster product driver (006): discover a cluster into the model; save a configuration snapshot
public class Util
{
    public Util()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The path of the cluster-layer home.
     */
    public String getCRSHome() throws UtilException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
