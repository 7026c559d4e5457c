/*
 * Wraps one installer mini-patchset inventory entry and forwards calls to it. A wrapper is made in
 * one of two ways: the public constructor asks an inventory to create a new entry for a home name,
 * or the static lookups wrap entries an inventory already holds. Adding, removing and the rollback
 * check go through the inventory passed in, together with the wrapped entry. getUpdateComponents
 * turns the entry's raw string arrays into UpdateComponent objects.
 */
package oracle.opatch;

import java.util.Date;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOneoffInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * This class contains the wrapper for the installer's patchset update (mini patchset)
 * inventory entry, StringResource.MINI_PATCHSET_ENTRY_CLASS.
 *
 * @see oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry
 */
public class OUIInstallMiniPatchsetInvEntry {

    /** Wrapped OUI entry that every method below delegates to. */
    private OiiiInstallMiniPatchsetInvEntry entry = null;

    public OUIInstallMiniPatchsetInvEntry(String patchsetID, Vector bugsToFix,
                                          boolean isRollBackable, String oracleHomeName,
                                          OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        // An OiiiOneoffException from the inventory propagates out of the constructor, so no
        // wrapper is built without an entry.
        entry = inventory.createMiniPatchsetInvEntry(patchsetID, bugsToFix, isRollBackable, oracleHomeName);
    }

    /**
     * Used only by the static lookups below, to wrap existing entries without creating new ones.
     */
    private OUIInstallMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry entry) {
        this.entry = entry;
    }

    public void addBaseComp(OiiiCompIdOhPair pair, OiiiVersion fromVersion,
                            OiiiVersion toVersion, String reqOpt) {
        entry.addBaseComp(pair, fromVersion, toVersion, reqOpt);
    }

    public void addMiniPatchsetInvEntry(String oracleHomeName, OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        inventory.addMiniPatchsetInvEntry(entry, oracleHomeName);
    }

    public void removeMiniPatchsetInvEntry(OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        inventory.removeMiniPatchsetInvEntry(entry);
    }

    public OiiiOneoffInstallID getInstallID() {
        return entry.getID();
    }

    /**
     * Does not touch the wrapped entry; it reads the ID from the argument. So
     * getID(getInstallID()) gives this entry's patch ID string.
     */
    public String getID(OiiiOneoffInstallID installID) {
        return installID.getID();
    }

    public Date getTimeStamp() {
        return entry.getTimestamp();
    }

    /**
     * A patchset update can be rolled back when no installed one-off was applied on top of the
     * component versions it set.
     * @return {Boolean can roll back, String dependent one-offs separated by spaces}
     */
    public Object[] canRollBackMiniPatchset(OUIOracleHomeInfo oracleHomeInfo,
                                            OUIInstallInventory inventory) {
        // The one-offs that depend on this patchset are fetched for one home only, by that home's
        // index.
        Vector oneoffs = inventory.getInstallInvObject().getOneoffsOnMiniPatchset(entry, oracleHomeInfo.getIndex());
        StringBuffer ids = new StringBuffer();
        // Separators go only between IDs. For example, one-offs "1" and "2" give {FALSE, "1 2"},
        // and no one-offs give {TRUE, ""}.
        for (int i = 0; i < oneoffs.size(); i++) {
            if (i > 0)
                ids.append(" ");
            ids.append(((OiiiInstallOneoffInvEntry) oneoffs.get(i)).getID().getID());
        }
        return new Object[] { Boolean.valueOf(oneoffs.isEmpty()), ids.toString() };
    }

    /**
     * @return the entry, or null when the home has no patchset update with this ID
     */
    public static OUIInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String patchsetID,
                                                                         int oracleHomeIndex,
                                                                         OiiiInstallInventory inventory)
        throws OiiiOneoffException {
        OiiiInstallMiniPatchsetInvEntry found = inventory.getMiniPatchsetInvEntry(patchsetID, oracleHomeIndex);
        return (found != null) ? new OUIInstallMiniPatchsetInvEntry(found) : null;
    }

    /**
     * @return the home's patchset updates, or null when the home has no inventory
     */
    public static Vector getAllMiniPatchsetInvEntries(int oracleHomeIndex,
                                                      OiiiInstallInventory inventory) {
        // A null result from the inventory is passed on as null. An empty vector gives an empty
        // vector, so callers can tell the two apart.
        Vector all = inventory.getAllMiniPatchsetInvEntries(oracleHomeIndex);
        if (all == null)
            return null;
        Vector entries = new Vector();
        for (int i = 0; i < all.size(); i++)
            entries.add(new OUIInstallMiniPatchsetInvEntry((OiiiInstallMiniPatchsetInvEntry) all.get(i)));
        return entries;
    }

    public static UpdateComponent[] getUpdateComponents(OUIInstallMiniPatchsetInvEntry miniEntry) {
        // Reads the argument's private entry field directly. Each element is a String array of at
        // least four items: the first three go to UpdateComponent in order.
        Vector refs = miniEntry.entry.getUpdateComps();
        UpdateComponent[] updateComps = new UpdateComponent[refs.size()];
        for (int i = 0; i < refs.size(); i++) {
            String[] ref = (String[]) refs.get(i);
            // The fourth item marks the component as required only when it equals
            // XML_ACTIONS_COMP_REQUIRED_YES. Any other value, including null, gives not required.
            updateComps[i] = new UpdateComponent(ref[0], ref[1], ref[2],
                                                 StringResource.XML_ACTIONS_COMP_REQUIRED_YES.equals(ref[3]));
        }
        return updateComps;
    }
}
