// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

public class SoftwareModuleException extends Exception
{
    public SoftwareModuleException(String message)
    {
        super(message);
    }

    public SoftwareModuleException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
