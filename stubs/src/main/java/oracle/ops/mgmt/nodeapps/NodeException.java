// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.ops.mgmt.nodeapps;

public class NodeException extends Exception
{
    public NodeException(String message)
    {
        super(message);
    }

    public NodeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
