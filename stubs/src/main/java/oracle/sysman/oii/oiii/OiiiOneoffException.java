// Stand-in for the installer's inventory library (not available): thrown when a one-off entry cannot be created, found, added or removed.
package oracle.sysman.oii.oiii;

public class OiiiOneoffException extends Exception
{
    public OiiiOneoffException(String message)
    {
        super(message);
    }
}
