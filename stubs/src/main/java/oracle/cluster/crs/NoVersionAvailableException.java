// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.crs;

public class NoVersionAvailableException extends Exception
{
    public NoVersionAvailableException(String message)
    {
        super(message);
    }

    public NoVersionAvailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
