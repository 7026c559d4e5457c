// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.ops.mgmt.has;

public class UtilException extends Exception
{
    public UtilException(String message)
    {
        super(message);
    }

    public UtilException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
