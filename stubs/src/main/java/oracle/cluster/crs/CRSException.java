// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.crs;

public class CRSException extends Exception
{
    public CRSException(String message)
    {
        super(message);
    }

    public CRSException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
