package oracle.opatch;

import java.util.Date;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOneoffInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * This class contains the wrapper for the installer's patchset update (mini patchset)
 * inventory entry, StringResource.MINI_PATCHSET_ENTRY_CLASS.
 * The installer library this OPatch runs with has no such class, so
 * OUIInstallInventory.checkIfMiniPatchsetFunctional() is false: a home lists no patchset
 * updates, and creating or looking up an entry fails with OiiiOneoffException. As no entry
 * can be made, the instance methods are never reached.
 */
public class OUIInstallMiniPatchsetInvEntry {

    public OUIInstallMiniPatchsetInvEntry(String patchsetID, Vector bugsToFix,
                                          boolean isRollBackable, String oracleHomeName,
                                          OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw notSupported();
    }

    public void addBaseComp(OiiiCompIdOhPair pair, OiiiVersion fromVersion,
                            OiiiVersion toVersion, String reqOpt) {
        throw new IllegalStateException(notSupported().getMessage());
    }

    public void addMiniPatchsetInvEntry(String oracleHomeName, OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw notSupported();
    }

    public void removeMiniPatchsetInvEntry(OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw notSupported();
    }

    public OiiiOneoffInstallID getInstallID() {
        throw new IllegalStateException(notSupported().getMessage());
    }

    public String getID(OiiiOneoffInstallID installID) {
        throw new IllegalStateException(notSupported().getMessage());
    }

    public Date getTimeStamp() {
        throw new IllegalStateException(notSupported().getMessage());
    }

    /**
     * @return {Boolean can roll back, String dependent one-offs}
     */
    public Object[] canRollBackMiniPatchset(OUIOracleHomeInfo oracleHomeInfo,
                                            OUIInstallInventory inventory) {
        throw new IllegalStateException(notSupported().getMessage());
    }

    public static OUIInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String patchsetID,
                                                                         int oracleHomeIndex,
                                                                         OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        throw notSupported();
    }

    /**
     * @return an empty Vector: the installer library keeps no patchset updates
     */
    public static Vector getAllMiniPatchsetInvEntries(int oracleHomeIndex,
                                                      OiiiInstallInventory inventory) {
        return new Vector();
    }

    public static UpdateComponent[] getUpdateComponents(OUIInstallMiniPatchsetInvEntry entry) {
        throw new IllegalStateException(notSupported().getMessage());
    }

    private static OiiiOneoffException notSupported() {
        return new OiiiOneoffException("Patchset updates are not supported by the installer library: it has no "
                                       + StringResource.MINI_PATCHSET_ENTRY_CLASS);
    }
}
