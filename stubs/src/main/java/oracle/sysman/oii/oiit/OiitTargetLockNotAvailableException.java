// Stand-in for the installer's inventory library (not available): thrown when a read-write session cannot take
// the inventory's writer lock because another session holds it.
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
    public OiitTargetLockNotAvailableException(String message)
    {
        super(message);
    }
}
