// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.util;

public class NotExistsException extends Exception
{
    public NotExistsException(String message)
    {
        super(message);
    }

    public NotExistsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
