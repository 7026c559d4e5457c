// Stand-in for the installer's inventory library (not available): a session on the central inventory found through
// the oraInst.loc pointer; a read-write session holds the writer lock.
package oracle.sysman.oii.oiic;

import java.io.IOException;

import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

// UNWRITTEN: Installer inventory: the stand-in library and the home-inventory layer
public class OiicStandardInventorySession
{
    public OiicStandardInventorySession(String callerName, String callerVersion)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** mode 0 opens the inventory read-only, 1 read-write. */
    public void initSession(int mode)
        throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiicInstallAreaControl getInstallAreaControl()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void endSession()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
