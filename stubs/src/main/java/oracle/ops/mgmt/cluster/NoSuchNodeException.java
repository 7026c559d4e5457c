// Stand-in for the cluster management library (not available): commands and file copies on the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

public class NoSuchNodeException extends Exception
{
    public NoSuchNodeException(String message)
    {
        super(message);
    }
}
