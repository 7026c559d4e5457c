// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.nodeapps;

public class ListenerException extends Exception
{
    public ListenerException(String message)
    {
        super(message);
    }

    public ListenerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
