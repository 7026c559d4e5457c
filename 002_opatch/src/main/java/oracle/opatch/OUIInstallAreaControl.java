package oracle.opatch;

import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;

/**
 * This class contains the wrapper for the installer's install area control, which gives
 * the installation inventory and writes it back.
 *
 * @see oracle.sysman.oii.oiic.OiicInstallAreaControl
 */
public class OUIInstallAreaControl {

    private OiicInstallAreaControl control;

    public OUIInstallAreaControl(OiicInstallAreaControl control) {
        this.control = control;
    }

    /**
     * @return the installation inventory, or null if the installer gives none
     */
    public OUIInstallInventory getInstallInventory() {
        OiiiInstallInventory inv = control.getInstallInventory();
        return (inv == null) ? null : new OUIInstallInventory(inv);
    }

    /**
     * Writes the changed inventory to disk.
     */
    public void saveInstallInventory() {
        try {
            control.saveInstallInventory();
        } catch (Exception e) {
            // Becomes unchecked so callers need no throws clause; the copied stack trace still
            // points to where the save failed.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    public void dispose() {
        control.dispose();
    }
}
