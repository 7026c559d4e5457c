// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.database;

public class InstanceException extends Exception
{
    public InstanceException(String message)
    {
        super(message);
    }

    public InstanceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
