// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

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
