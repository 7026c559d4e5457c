// Stand-in for the cluster management library (not available): commands and file copies on the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
    public ClusterException(String message)
    {
        super(message);
    }

    public ClusterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
