// Stand-in for the installer's inventory library (not available): thrown when the central inventory or its pointer file is missing.
package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
    public OiiiInventoryDoesNotExistException(String message)
    {
        super(message);
    }
}
