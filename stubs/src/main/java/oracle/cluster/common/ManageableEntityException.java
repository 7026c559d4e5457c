// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

public class ManageableEntityException extends Exception
{
    public ManageableEntityException(String message)
    {
        super(message);
    }

    public ManageableEntityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
