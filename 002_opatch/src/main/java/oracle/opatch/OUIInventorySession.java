package oracle.opatch;

import java.io.IOException;

import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

/**
 * This class contains the wrapper for the installer's inventory session.
 *
 * @see oracle.sysman.oii.oiic.OiicStandardInventorySession
 */
public class OUIInventorySession {

    private OiicStandardInventorySession session;

    /**
     * Both arguments are passed unchanged to the installer's session.
     */
    public OUIInventorySession(String callerName, String callerVersion) {
        session = new OiicStandardInventorySession(callerName, callerVersion);
    }

    /**
     * Opens the session.
     *
     * @param mode 0 for read-only, 1 for read-write
     */
    public void initSession(int mode)
        throws OiitTargetLockNotAvailableException, IOException,
               OiiiInventoryDoesNotExistException {
        // Must be called before getInstallAreaControl.
        session.initSession(mode);
    }

    /**
     * @return the install area control of the open session, or null if the installer gives none
     */
    public OUIInstallAreaControl getInstallAreaControl() {
        OiicInstallAreaControl control = session.getInstallAreaControl();
        return (control == null) ? null : new OUIInstallAreaControl(control);
    }

    /**
     * Ends the installer's session.
     */
    public void endSession() {
        session.endSession();
    }
}
