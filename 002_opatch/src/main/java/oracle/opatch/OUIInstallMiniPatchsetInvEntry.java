package oracle.opatch;

import java.util.Date;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOneoffInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;

// UNWRITTEN: Installer inventory: the stand-in library and the home-inventory layer
/**
 * This class contains the wrapper for the installer's patchset update (mini patchset)
 * inventory entry.
 */
public class OUIInstallMiniPatchsetInvEntry {

    public OUIInstallMiniPatchsetInvEntry(String patchsetID, Vector bugsToFix,
                                          boolean isRollBackable, String oracleHomeName,
                                          OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void addBaseComp(OiiiCompIdOhPair pair, OiiiVersion fromVersion,
                            OiiiVersion toVersion, String reqOpt) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void addMiniPatchsetInvEntry(String oracleHomeName, OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void removeMiniPatchsetInvEntry(OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiiiOneoffInstallID getInstallID() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getID(OiiiOneoffInstallID installID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Date getTimeStamp() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * @return {Boolean can roll back, String dependent one-offs}
     */
    public Object[] canRollBackMiniPatchset(OUIOracleHomeInfo oracleHomeInfo,
                                            OUIInstallInventory inventory) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OUIInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String patchsetID,
                                                                         int oracleHomeIndex,
                                                                         OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static Vector getAllMiniPatchsetInvEntries(int oracleHomeIndex,
                                                      OiiiInstallInventory inventory) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static UpdateComponent[] getUpdateComponents(OUIInstallMiniPatchsetInvEntry entry) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
