// Stand-in for the installer's inventory library (not available): the general exception of its utilities.
package oracle.sysman.oii.oiix;

public class OiixException extends Exception
{
    public OiixException(String message)
    {
        super(message);
    }

    public OiixException(Throwable cause)
    {
        super(cause);
    }
}
