/*
 * Keeps one cached view of the OUI inventory for a single home. getInstance checks the path, locks
 * the home through Locker and collects the OUI session, install area control, install inventory
 * and home info. load then turns OUI's raw component, one-off and Patch Set Update entries into
 * InstalledComponent and OneOffEntry lists, and the query methods hand out clones of those lists.
 * The two haveComponents overloads compare a patch's components with what is installed. Changes go
 * through the inner InventoryUpdate in two steps: an in-memory register or remove, then a disk
 * save or delete that only works after that step ran on the same object. release and
 * releaseOUILock drop the lock and the cached instance.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOneoffInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixLanguage;

/**
 OracleHomeInventory wraps OUI's inventory session, install area control,
 install inventory and Oracle Home info for one Oracle Home, and exposes
 OPatch primitive classes such as InstalledComponent and OneOffEntry.

 A single instance is cached for the current Oracle Home path.
*/
public class OracleHomeInventory extends GenericInventory
{
    /**
     * Cached instance shared by all callers. InventoryUpdate reaches the OUI objects through this
     * field, not through its enclosing instance. getInstance sets it; release and releaseOUILock
     * clear it.
     */
    private static OracleHomeInventory oracleHomeInventory = null;

    /**
     * Path the cached instance was built for. getInstance compares it with String.equals, so two
     * different spellings of one directory build a new instance. Both release methods reset it to
     * an empty string.
     */
    private static String    oracleHomePath     = null;

    /**
     * Session returned by Locker when the home was locked or the lock was reused;
     * oInventorySession below is taken from it.
     */
    private InventorySession    inventorySession        = null;

    /**
     * OUI handles filled in by lock() in this order. oracleHomeInfo stays null when the path is
     * not among OUI's homes, and load() then refuses to run.
     */
    private OUIInventorySession    oInventorySession    = null;
    private OUIInstallAreaControl  installAreaControl   = null;
    private OUIInstallInventory     installInventory    = null;
    private OUIOracleHomeInfo       oracleHomeInfo      = null;

    // raw data from OUI
    private Vector  rawInstalledProducts = null;
    /**
     * Raw vectors from the latest load(): one-off entries from getAllOneoffInvEntries and Patch
     * Set Update entries from getAllMiniPatchsetInvEntries, both for this home's index. They serve
     * only as input to the cooked list.
     */
    private Vector  rawOneOffList        = null;
    private Vector  rawMiniPatchsetList  = null;

    // cooked data to OPatch primitive classes
    private List    cookedInstalledProducts = null;
    /**
     * Holds OneOffEntry objects for one-offs and for Patch Set Updates alike, in the order load()
     * added them. The getters hand out clones rather than these objects.
     */
    private List    cookedOneOffs           = null;

    /**
     * Carries the OUI entry found or created by the in-memory step over to the disk step. There is
     * one per instance, so both steps of a patch operation must go through the same instance.
     */
    private InventoryUpdate         ohInvUpdate = null;

    /**
     * Protected and called by lock(). The empty cooked lists make the getters return empty arrays
     * until load() fills them.
     */
    protected OracleHomeInventory()
    {
        this.cookedInstalledProducts = new LinkedList();
        this.cookedOneOffs           = new LinkedList();
        this.ohInvUpdate             = new InventoryUpdate();
    }

    /**
     * Returns the cached instance without locking or checking the path. The value is null before a
     * successful getInstance and after either release method.
     */
    public static OracleHomeInventory getSetOracleHomeInventory()
    {
        return OracleHomeInventory.oracleHomeInventory;
    }

    /**
     * Reads the static field, so every instance reports the path of the latest getInstance, or an
     * empty string after a release.
     */
    @Override
    public String getOracleHomePath()
    {
        return OracleHomeInventory.oracleHomePath;
    }

    /**
     * Performs the inventory changes for one patch. entry holds a one-off and miniEntry a Patch
     * Set Update. registerPatch or removePatchFromOuiInMemory sets one of them, and savePatch or
     * removePatchFromDiskAndSaveOUIToDisk only checks that one is set. Callers must therefore pair
     * the calls in that order on the same object.
     */
    public class InventoryUpdate
    {
        /**
         * One-off entry that registerPatch created or removePatchFromOuiInMemory looked up.
         * registerPatch sets it to null when the patch is a Patch Set Update.
         */
        OiiiInstallOneoffInvEntry     entry      = null;

        /**
         * Patch Set Update counterpart of entry. registerPatch sets it to null when the patch is a
         * one-off.
         */
        OUIInstallMiniPatchsetInvEntry     miniEntry     = null;

        /**
         * @param patchObject - patch to save
         * Saves the patch meta files to the inventory and writes the
         * registered OUI inventory to disk.  The patch must have been
         * registered before this call.
         */
        protected void savePatch(String oracleHomePath, PatchObject patchObject)
            throws Throwable
        {
            // Set from Rules.OUIWrite_continue() before the inventory write. When false, the OUI
            // write is skipped.
            boolean cont = true;

            StringBuffer buff =
                new StringBuffer("OracleHomeInventory.InventoryUpdate"
                                 + "::savePatch()");
            OLogger.debug(buff);

            // entry and miniEntry are set by registerPatch or removePatchFromOuiInMemory on this
            // InventoryUpdate, and registerPatch clears the other one. Any earlier such call
            // therefore satisfies this check.
            if (entry == null && miniEntry == null)
            {
                // Error code 116 is recorded in the shared state before the throw, so it is set no
                // matter which handler catches the exception.
                OPatchStateManagerFactory.getInstance().setErrorCode(116);
                OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                                ".InventoryUpdate::savePatch()" +
                                                " gets a null OiiiInstallOneoffInvEntry" +
                                                " (or) OiiiInstallMiniPatchsetInvEntry entry object"));
                throw new NullPointerException("OracleHomeInventory" +
                                                ".InventoryUpdate::savePatch()" +
                                                " gets a null OiiiInstallOneoffInvEntry" +
                                                " entry (or) OiiiInstallMiniPatchsetInvEntry entry, probably because" +
                                                " caller has not called to register the patch yet");
            }

            patchObject.getPatchLocation();
            String patchID       = patchObject.getPatchID();

            try
            {
                // ohPatchLocToSave only feeds the debug message. The save itself is done by
                // HomeInventoryHelper, working from the home path and the patch object.
                String ohPatchLocToSave =
                    OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);

                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::savePatch() will save patch actions" +
                                     " & inventory to ");
                buff.append(ohPatchLocToSave);
                OLogger.debug(buff);

                // Meta files are written before the OUI inventory. If this helper throws,
                // saveInstallInventory is not reached and the on-disk OUI inventory stays as it
                // was.
                HomeInventoryHelper.savePatchMetaFileToInventory(oracleHomePath,
                                            patchObject);

                // now, OUI has required info, let's write it back
                OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                               ".InventoryUpdate::savePatch()" +
                                               " calling OUI saveInstallInventory()"));
                // When the rules refuse the OUI write, the entry that registerPatch added stays in
                // memory only. The only trace of the skip is a FINEST log line.
                cont = Rules.OUIWrite_continue();
                if (cont)
                {
                    // Writes the whole install inventory through the cached instance's install
                    // area control. That in-memory inventory already holds the entry added by
                    // registerPatch.
                    OracleHomeInventory.oracleHomeInventory.installAreaControl.saveInstallInventory();
                }
                else
                {
                    buff = new StringBuffer("REPORT: OracleHomeInventory" +
                                            "::savePatch(): skip calling");
                    buff.append(" OUI saveInstallInventory()");
                    OLogger.log(OLogger.FINEST, buff.toString());
                }
            } catch (RuntimeException e)
            {
                throw e;
            }

            OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                            ".InventoryUpdate::savePatch()" +
                                            " returns"));
        }

        /**
         * @param node - node the call is made for
         * @param patchObject - patch to remove
         * Deletes the patch's files under the inventory and writes the
         * OUI inventory to disk.  The patch must have been removed from
         * the in-memory inventory before this call.
         */
        protected void removePatchFromDiskAndSaveOUIToDisk(String node,
                                    String oracleHomePath,
                                    PatchObject patchObject)
            throws Throwable
        {
            StringBuffer buff =
                new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                 "::deletePatch()");
            OLogger.debug(buff);
            // node appears only in the log; all file and inventory work below is on the local
            // home.
            buff.append(" is called with node ");
            buff.append(node);
            OLogger.debug(buff);


            // Same precondition as savePatch: removePatchFromOuiInMemory must have found the entry
            // on this object first. Unlike savePatch, no error code is set here.
            if (entry == null && miniEntry == null)
            {
                OLogger.debug(new StringBuffer("OracleHomeInventory" +
                "" + ".InventoryUpdate::deletePatch()" +
                                " gets a null OiiiInstallOneoffInvEntry" +
                " (or) OiiiInstallMiniPatchsetInvEntry entry" +
                " object"));
                throw new NullPointerException("OracleHomeInventory" +
                "" + ".InventoryUpdate::deletePatch()" +
                                " gets a null OiiiInstallOneoffInvEntry" +
                " entry (or) OiiiInstallMiniPatchsetInvEntry," +
                " probably because" +
                " caller has not called to remove the patch yet");
            }

            patchObject.getPatchLocation();
            String patchID       = patchObject.getPatchID();

            try
            {
                // The patch's file map directory under the inventory. It is deleted below, with
                // any failure only logged.
                String ohPatchLocToSave =
                    OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);

                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::deletePatch() will delete patch" +
                                     " actions" +
                                     " & inventory under ");
                buff.append(ohPatchLocToSave);
                OLogger.debug(buff);

                // if we cannot do it, it's ok, we just have extra disk file to
                // use up some disk space but would not affect OUI inventory
                try
                {
                    HomeInventoryHelper.removePatchDirectoryStructure(ohPatchLocToSave);
                } catch (Exception e)
                {
                    buff =
                        new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                         "::deletePatch() failed to delete files" +
                                         " from ");
                    buff.append(ohPatchLocToSave);
                    OLogger.debug(buff);
                }

                // now, OUI has required info, let's write it back
                OLogger.debug(new StringBuffer("OracleHomeInventory" +
                "" + ".InventoryUpdate::deletePatch()" +
                                               " calling OUI saveInstallInventory()"));
                // Unlike savePatch, this write is not gated by Rules.OUIWrite_continue(). The
                // removal therefore reaches the OUI inventory on disk whether or not the file
                // deletion above succeeded.
                OracleHomeInventory.oracleHomeInventory.installAreaControl.saveInstallInventory();
            } catch (Throwable t)
            {
                throw t;
            }

            OLogger.debug(new StringBuffer("OracleHomeInventory" +
            "" + ".InventoryUpdate::deletePatch()" +
                                            " returns"));
        }

        /**
         * @param patchObject - patch to register
         * This method will register patch into inventory, but not save
         * it to disk
         */
        protected void registerPatch(PatchObject patchObject)
            throws NullPointerException, IllegalAccessException, Exception
        {
            // Installed one-offs whose fixed bugs are a strict subset of this patch's bugs; only
            // createOneoffInvEntry receives them.
            Vector subsetPatches = null;
            StringBuffer buff =
                new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                 "::registerPatch()");

            // Preconditions are checked in this order: the patch, the cached instance with its
            // install inventory, then the installed component list. Each failure logs and throws
            // NullPointerException.
            if (patchObject == null)
            {
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::registerActions() gets ");
                buff.append(" null PatchObject");
                OLogger.debug(buff);
                throw new NullPointerException(buff.toString());
            }

            if (OracleHomeInventory.oracleHomeInventory == null ||
                OracleHomeInventory.oracleHomeInventory.installInventory
                ==null)
            {
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::registerActions()");
                buff.append(" gets null oracleHomeInventory");
                buff.append("or or null installInventory");
                OLogger.debug(buff);
                throw new NullPointerException(buff.toString());
            }

            // Cloned components from the cooked list. Each patch component is matched against them
            // to find its OUI install ID.
            InstalledComponent[] installedComponents =
                OracleHomeInventory.oracleHomeInventory.getInstalledComponents();
            if (installedComponents == null)
            {
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::registerActions()");
                buff.append(" gets null InstallComponent[]");
                OLogger.debug(buff);
                throw new NullPointerException(buff.toString());
            }

            // now create the patch so that OUI can save it
            String oracleHomeName = null;
            int    oracleHomeIndex = -1;
            // Name and index come from the cached home info. If reading them throws, the values
            // stay null and -1, and the check further down turns that into a NullPointerException.
            try
            {
                oracleHomeName =
                    OracleHomeInventory.oracleHomeInventory.oracleHomeInfo.getName();
                oracleHomeIndex =
                    OracleHomeInventory.oracleHomeInventory.oracleHomeInfo.getIndex();
            } catch (Throwable t)
            { // just protect, ignore
            }

            // getOriginalPatchID gives the ID handed to OUI. The PSE number becomes uniquePatchID,
            // and only createOneoffInvEntry receives it together with the description.
            String   patchID             = patchObject.getOriginalPatchID();
            Vector   bugsToFix           = patchObject.getBugsToFixVector();
            boolean  isRollBackable      = patchObject.isRollBackable();
            boolean  isMiniPatchset      = patchObject.getPatchInventory().isMiniPatchSet();
            String   uniquePatchID       = patchObject.getPatchInventory().getPSENumber();
            String patchDescription      = patchObject.getPatchInventory().getPatchDescription();
            Vector   langs               = new Vector();

            /*
             * Collect the installed one-offs whose fixed bugs are a strict
             * subset of the bugs fixed by the current patch, and pass them
             * to OUI along with the new entry.
             */
            subsetPatches                = new Vector();
            String language              = patchObject.getPatchInventory().getPatchLanguage();
            // English gives an empty language vector; any other language string is split into a
            // vector by OiixLanguage.strToVect.
            if( !language.equals("en") )
            {
                langs = OiixLanguage.strToVect(language);
            }

            Vector installedOneOffList  = OracleHomeInventory.oracleHomeInventory
                                                    .installInventory
                                                    .getAllOneoffInvEntries(
                                    OracleHomeInventory.oracleHomeInventory
                                    .oracleHomeInfo);
            Iterator itr                 = installedOneOffList.iterator();
            while(itr.hasNext())
            {
                Object obj               = itr.next();
                if(obj instanceof OiiiInstallOneoffInvEntry)
                {
                    OiiiInstallOneoffInvEntry invEntry =
                        (OiiiInstallOneoffInvEntry)obj;
                    Vector bugsFixed = invEntry.getBugs();
                    // Example for a patch fixing bugs 101, 102 and 103: an installed one-off
                    // fixing 101 and 102 is collected. One fixing all three is not, because equal
                    // sizes rule out a strict subset. One fixing no bugs is skipped by the size
                    // check.
                    if( bugsToFix.containsAll(bugsFixed) &&
                        (bugsToFix.size() != 0) && (bugsFixed.size() != 0) &&
                        (bugsToFix.size() != bugsFixed.size()) )
                    {
                        subsetPatches.add(invEntry);
                    }
                }
            }

            buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                    "::registerPatch() with patch ID " +
                                    patchID);
            OLogger.debug(buff);
            // This check comes after the subset scan, which already used the home info. A missing
            // name or index still stops registration before any OUI entry is created.
            if (oracleHomeName == null || oracleHomeIndex == -1 ||
                patchID == null || bugsToFix == null )
            {
                buff = new StringBuffer("OracleHomeInventory" +
                                        ".InventoryUpdate::registerPatch() gets ");
                buff.append("a null object: " +
                            "oracleHomeName = " + oracleHomeName +
                            ", index = " + oracleHomeIndex +
                            ", bugsToFix = " + bugsToFix );
                OLogger.debug(buff);
                throw new NullPointerException(buff.toString());
            }

            try
            {
                // A Patch Set Update sets miniEntry and a one-off sets entry. The other field
                // is cleared so an earlier entry on this InventoryUpdate is not touched.
                if (isMiniPatchset)
                {
                    entry = null;
                    buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                            "::registerPatch() calling OUI createMiniPatchsetInvEntry()");
                    OLogger.debug(buff);
                    // createMiniPatchsetInvEntry takes only the ID, bugs, rollback flag and home
                    // name. The unique ID, description, languages, home index and subset list go
                    // to the one-off call alone.
                    miniEntry =
                        OracleHomeInventory.oracleHomeInventory
                            .installInventory.createMiniPatchsetInvEntry
                                (
                                    patchID,
                                    bugsToFix,                // bugsFixed
                                    isRollBackable,           // isRollbackable
                                    oracleHomeName            // oracleHomeName2
                                 );
                }
                else
                {
                    miniEntry = null;
                    buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                            "::registerPatch() calling OUI createOneoffInvEntry()");
                    OLogger.debug(buff);
                    entry =
                        OracleHomeInventory.oracleHomeInventory
                            .installInventory.createOneoffInvEntry
                                (
                                    patchID,
                                    bugsToFix,                // bugsFixed
                                    isRollBackable,           // isRollbackable
                                    oracleHomeName,           // oracleHomeName2
                                    uniquePatchID,
                                    patchDescription,
                                    langs,
                                    oracleHomeIndex,
                                    subsetPatches
                                 );
                }
            } catch (OiiiOneoffException ex)
            {
                // The OUI failure is rethrown as RuntimeException carrying OUI's stack trace and
                // quoted message. No error code is set at this stage.
                OLogger.printStackTrace(ex);
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::registerPatch() fails to createOneoffEnvEntry (or) createMiniPatchsetInvEntry: " +
                                     "\""+ ex.getMessage()+"\"");
                OLogger.debug(buff);
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(ex.getStackTrace());
                throw(re);
            }

            // Catches OUI returning null without an exception. At this point at most one of the
            // two fields can be non-null, because the branch taken cleared the other.
            if (entry == null && miniEntry == null)
            {
                buff = new StringBuffer("OracleHomeInventory" +
                                        ".InventoryUpdate::registerPatch()" +
                                        ", createOneOff (or) createMiniPatchset... returns null");
                OLogger.debug(buff);
                throw new NullPointerException(buff.toString());
            }

            // add the installed components this patch applies to as base components
            PatchComponent[] patchComponents =
                patchObject.getIncludedPatchComponents();
            // Runs only for one-offs, since the loop condition stops when entry is null. Each
            // patch component that maps to an installed component becomes a base component paired
            // with this home's index; unmatched and null components are skipped.
            for (int i = 0; i < patchComponents.length && entry != null; i++)
            {
                PatchComponent eachPatchComp = patchComponents[i];
                if (eachPatchComp == null) { continue; }

                ConflictHandler conflictHandler = new ConflictHandler();
                OiiiCompInstallID compInstallID =
                    conflictHandler.getComponentInstallID(installedComponents, eachPatchComp);
                if (compInstallID == null) { continue; }

                OiiiCompIdOhPair oPair =
                    new OiiiCompIdOhPair(compInstallID, oracleHomeIndex);

                if (entry != null)
                    entry.addBaseComp(oPair);

                patchObject.getPatchActionsForComponent(eachPatchComp);
            }

            // add the included update components to the Patch Set Update entry
            if (miniEntry != null)
            {
                // Only update components marked included are recorded;
                // haveComponents(UpdateComponent[]) sets that flag from the installed version
                // range. Each is added with its from and to versions and the string from
                // getReqOptString. A null list adds nothing.
                ArrayList updateComps = patchObject.getPatchInventory().getUpdateCompsList();
                for (int uc = 0; updateComps != null && uc < updateComps.size(); uc++)
                {
                    UpdateComponent upComp = (UpdateComponent)updateComps.get(uc);
                    if (!upComp.isIncluded()) { continue; }
                    ConflictHandler conflictHandler = new ConflictHandler();
                    OiiiCompInstallID compInstallID =
                        conflictHandler.getComponentInstallID(installedComponents, upComp);
                    if (compInstallID != null)
                    {
                        OiiiCompIdOhPair oPair =
                            new OiiiCompIdOhPair(compInstallID, oracleHomeIndex);
                        OiiiVersion fromVersion = new OiiiVersion(upComp.getFromVersion());
                        OiiiVersion toVersion = new OiiiVersion(upComp.getToVersion());
                        upComp.isRequired();
                        String required = upComp.getReqOptString();
                        miniEntry.addBaseComp(oPair , fromVersion, toVersion, required);
                    }
                }
            }

            // now, OUI has required info, let's write it back
            try
            {
                buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                        "::registerPatch() calling OUI addOneoffInvEntry");
                OLogger.debug(buff);
                // Adds the entry to OUI's in-memory inventory; savePatch later writes it to disk.
                // A failure in either branch sets error code 103.
                if (isMiniPatchset)
                {
                    OracleHomeInventory.oracleHomeInventory.installInventory.addMiniPatchsetInvEntry
                        (miniEntry, oracleHomeName);
                }
                else
                {
                    OracleHomeInventory.oracleHomeInventory.installInventory
                        .addOneoffInvEntry(entry, oracleHomeName);
                }
            } catch (OiiiOneoffException e)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(103);
                OLogger.printStackTrace(e);
                buff =
                    new StringBuffer("OracleHomeInventory::registerPatch()" +
                                     ", addOneoff.. throws OiiiOneoffExp");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                // The OUI exception becomes a RuntimeException with OUI's message and stack trace.
                // Any other exception is rethrown unchanged after the same error code and logging.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            } catch (Exception e)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(103);
                OLogger.printStackTrace(e);
                buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                        "::registerPatch()" +
                                        ", addOneoff.. throws Exception");
                OLogger.debug(buff);
                throw e;
            }

            OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                            ".InventoryUpdate::registerPatch()" +
                                            " returns"));
        }

        /**
         * @param patchObject - patch to remove
         * This method will remove patch from inventory, but not save
         * it to disk and not delete it on disk
         */
        protected void removePatchFromOuiInMemory(PatchObject patchObject)
            throws NullPointerException, IllegalAccessException, Exception
        {
            OLogger.debug(new StringBuffer("OracleHomeInventory" +
            "" + ".InventoryUpdate::removePatch()"));

            // Same preconditions as registerPatch, checked in the same order.
            if (patchObject == null)
            {
                throw new NullPointerException("OracleHomeInventory" +
                "" + ".InventoryUpdate::removePatch()" +
                                                " gets null patchObject");
            }

            if (OracleHomeInventory.oracleHomeInventory == null ||
                OracleHomeInventory.oracleHomeInventory.installInventory
                ==null)
            {
                throw new NullPointerException("OracleHomeInventory" +
                "" + ".InventoryUpdate::removePatch()" +
                                                " gets null oracleHomeInventory" +
                " or null installInventory");
            }

            InstalledComponent[] installedComponents =
                OracleHomeInventory.oracleHomeInventory.getInstalledComponents();
            if (installedComponents == null)
            {
                throw new NullPointerException("OracleHomeInventory" +
                "" + ".InventoryUpdate::removePatch()" +
                                                " gets null InstallComponents[]");
            }

            String oracleHomeName = null;
            int    oracleHomeIndex = -1;
            // Local path used for the OUI one-off lookup. It stays an empty string if reading the
            // home info throws.
            String oracleHomePath = "";
            try
            {
                oracleHomeName =
                    OracleHomeInventory.oracleHomeInventory.oracleHomeInfo.getName();
                oracleHomeIndex =
                    OracleHomeInventory.oracleHomeInventory.oracleHomeInfo.getIndex();
                oracleHomePath = OracleHomeInventory.oracleHomeInventory.getOracleHomePath();
            } catch (Throwable t)
            { // just protect, ignore
            }

            // The lookup key is built the same way as in registerPatch: the original patch ID, the
            // PSE number as unique ID, and the language vector, which is empty for English.
            String   patchID             = patchObject.getOriginalPatchID();
            String   uid                 = patchObject.getPatchInventory().getPSENumber();
            Vector   bugsToFix           = patchObject.getBugsToFixVector();
            patchObject.isRollBackable();
            boolean  isMiniPatchset      = patchObject.getPatchInventory().isMiniPatchSet();
            Vector   langs               = new Vector();
            String language              = patchObject.getPatchInventory().getPatchLanguage();
            if( !language.equals("en") )
            {
                langs = OiixLanguage.strToVect(language);
            }


            StringBuffer buff =
                new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                 "::removePatch() with patch ID " +
                                 patchID);
            OLogger.debug(buff);
            if (oracleHomeName == null || oracleHomeIndex == -1 ||
                patchID == null || bugsToFix == null )
            {
                buff = new StringBuffer("OracleHomeInventory.InventoryUpdate::removePatch() gets ");
                buff.append("a null object: " +
                            "oracleHomeName = " + oracleHomeName +
                            ", index = " + oracleHomeIndex +
                            ", bugsToFix = " + bugsToFix );
                OLogger.debug(buff);
                throw new NullPointerException("OracleHomeInventory.InventoryUpdate::removePatch() gets null Oracle Home path, null patchID, or null bugsToFix vector");
            }

            // look up the existing inventory entry of the patch
            try
            {
                // A Patch Set Update is found by ID and home index alone, while a one-off also
                // needs languages, unique ID and home path. Neither branch clears the other field,
                // so a value left there by an earlier call on this object stays set.
                if (isMiniPatchset)
                {
                    buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                            "::removePatch() calling OUI createMiniPatchsetInvEntry()");
                    OLogger.debug(buff);
                    miniEntry =
                        OracleHomeInventory.oracleHomeInventory
                            .installInventory.getMiniPatchsetInvEntry
                                (
                                    patchID,
                                    oracleHomeIndex
                                 );
                }
                else
                {
                    buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                            "::removePatch() calling OUI createOneoffInvEntry()");
                    OLogger.debug(buff);
                    entry =
                        OracleHomeInventory.oracleHomeInventory
                            .installInventory.getOneoffInvEntry
                                (
                                    patchID,
                                    langs,
                                    uid,
                                    oracleHomeIndex,
                                    oracleHomePath
                                 );
                }
            } catch (OiiiOneoffException ex)
            {
                // The lookup failure is wrapped in a RuntimeException that keeps OUI's stack
                // trace.
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::removePatch() fails to getOneoffEnvEntry: " +
                                     "\""+ ex.getMessage()+"\"");
                OLogger.debug(buff);
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(ex.getStackTrace());
                throw(re);
            }

            // A null from the lookup is turned into a NullPointerException here, before anything
            // is removed.
            if (entry == null && miniEntry == null)
            {
                buff = new StringBuffer("OracleHomeInventory" +
                                        ".InventoryUpdate::removePatch()" +
                                        ", getOneOff (or) get MiniPatchset... returns null");
                OLogger.debug(buff);
                throw new NullPointerException("OracleHomeInventory" +
                                               ".InventoryUpdate::removePatch(): " +
                                               "new entry was created as null by OUI");
            }

            // now remove the entry from OUI's in-memory inventory
            try
            {
                buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                        "::removePatch() calling OUI removeOneoffInvEntry");
                OLogger.debug(buff);
                // Only OUI's in-memory inventory changes here. removePatchFromDiskAndSaveOUIToDisk
                // must follow to delete the patch files and write the inventory to disk.
                if (isMiniPatchset)
                {
                    OracleHomeInventory.oracleHomeInventory.installInventory
                        .removeMiniPatchsetInvEntry (miniEntry);
                }
                else
                {
                    OracleHomeInventory.oracleHomeInventory.installInventory
                        .removeOneoffInvEntry(entry);
                }
            } catch (OiiiOneoffException e)
            {
                buff =
                    new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                     "::removePatch(), removeOneoff.. throws OiiiOneoffExp");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            } catch (Exception e)
            {
                buff = new StringBuffer("OracleHomeInventory.InventoryUpdate" +
                                        "::removePatch(), removeOneoff.. throws Exception");
                OLogger.debug(buff);
                throw e;
            }

            OLogger.debug(new StringBuffer("OracleHomeInventory" +
            "" + ".InventoryUpdate::removePatch()" +
                                            " returns"));
        }
    }

    /**
     * Returns the cached instance when it was built for the same path string; otherwise it builds
     * and locks a new one and replaces the cache. Null, empty or missing paths are rejected before
     * the lock is touched. When Rules.shouldLock() is false, lock returns null, so null is both
     * cached and returned.
     */
    protected static OracleHomeInventory getInstance(String oracleHomePath,
                                                     String patchID,
                                                     OPatchSession newSession)
        throws NullPointerException, SecurityException, Throwable
    {
        if (oracleHomePath == null || oracleHomePath.equals(""))
        {
            throw new NullPointerException("OracleHomeInventory" +
                                           "::getInstance() got a null" +
                                           " oracleHomePath");
        }

        // check if it is a valid location
        File testHome = new File(oracleHomePath);
        // Checks existence only; a plain file at this path also passes.
        if (!testHome.exists())
        {
            throw new IllegalArgumentException("The given Oracle Home path \"" +
                                               oracleHomePath + "\" does not exist.");
        }

        // if we have a cached copy and it is for this oracleHomePath, use it
        if (OracleHomeInventory.oracleHomeInventory != null &&
            OracleHomeInventory.oracleHomePath.equals(oracleHomePath))
        {
            return OracleHomeInventory.oracleHomeInventory;
        }

        try
        {
            // If creation throws, neither static field is assigned, and the earlier cached
            // instance and path stay in place.
            OracleHomeInventory.oracleHomeInventory = createInventoryObj(oracleHomePath,
                                                                         patchID,
                                                                         newSession);
            OracleHomeInventory.oracleHomePath = oracleHomePath;
        } catch (SecurityException e)
        {
            throw e;
        } catch (NullPointerException e)
        {
            throw e;
        } catch (Throwable t)
        {
            throw t;
        }
        return OracleHomeInventory.oracleHomeInventory;
    }

    /**
     * Asks OUI whether the given Patch Set Update can be rolled back.
     */
    @Override
    public Object[] canRollBackPatchsetUpdate(String    patchID)
        throws RuntimeException
    {
        // Looks up the Patch Set Update by ID and this home's index, then asks that entry whether
        // it can be rolled back against this home and inventory. The Object[] is OUI's answer,
        // passed through unchanged. A lookup failure and a missing entry both become
        // RuntimeException.
        StringBuffer buff =
            new StringBuffer("OracleHomeInventory" +
                             "::canRollBackPatchsetUpdate()");
            OLogger.debug(buff);
        OUIInstallMiniPatchsetInvEntry miniEntry        = null;
        try
        {
            miniEntry                  = installInventory.getMiniPatchsetInvEntry
                (
                    patchID,
                    oracleHomeInfo.getIndex()
                );
        } catch (OiiiOneoffException e)
        {
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }
        if(miniEntry != null)
        {
            Object[] obj    = null;
            try
            {
                obj             = miniEntry.canRollBackMiniPatchset
                                                (
                                                 oracleHomeInfo,
                                                 installInventory
                                                );
            } catch(RuntimeException e)
            {
                OLogger.println(e.getMessage());
                throw e;
            }
            return obj;
        }
        else
            throw new RuntimeException("OUIInstallMiniPatchsetInvEntry object is returned as null");
    }

    /**
     * Returns an array parallel to componentsToCheck. Slot i holds the original component when a
     * matching installed version, and where needed every language, is present. Otherwise it holds
     * a PatchComponentMissing, PatchComponentHigherVersionFound or PatchComponentMissingLang
     * saying why. A null array, a null element or an unreadable inventory throws.
     */
    @Override
    public PatchComponent[] haveComponents(PatchComponent[] componentsToCheck,
                                           boolean isMiniPatchset)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OracleHomeInventory::haveComponents()");
        OLogger.debug(buff);

        if (componentsToCheck == null)
        {
            buff.append(" gets a null parameter componentsToCheck");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // An empty input returns the same array object, not a new one.
        if (componentsToCheck.length == 0)
        {
            buff.append(" gets an empty list.  Nothing to do, return empty list back.");
            OLogger.debug(buff);
            return componentsToCheck;
        }

        if (OracleHomeInventory.oracleHomeInventory == null)
        {
            buff.append(": the OracleHomeInventory.oracleHomeInventory object is NULL.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        int size = componentsToCheck.length;
        PatchComponent[] presentComponents = new PatchComponent[size];
        buff = new StringBuffer("  there are ");
        buff.append(size);
        buff.append(" components to check.");
        OLogger.debug(buff);

        for (int i = 0; i < size; i++)
        {
            PatchComponent pc = componentsToCheck[i];
            if (pc == null)
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents()" +
                                        " gets a null entry inside array componentsToCheck");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }
            String compName      = pc.getID();
            String searchVersion = pc.getVersion();
            boolean required      = pc.isRequired();
            buff = new StringBuffer("  Patch Component (component to check) is \"");
            buff.append(compName);
            buff.append("\", \"");
            buff.append(searchVersion);
            buff.append("\", required = \"");
            buff.append(required);
            buff.append("\"");
            OLogger.debug(buff);

            // Reference install ID built from the patch component's name and version and the
            // current platform vector. It is used for the version comparison and for canReplace;
            // the other constructor arguments are fixed.
            OiiiCompInstallID refCid =
                new OiiiCompInstallID(compName, new OiiiVersion(searchVersion),
                                      OUIReplacer.Platform.getCurrentPlatformVector(),
                                      new OiiiVersion("0.0.0.0.0"),
                                      1,
                                      2,
                                      OiiiReleaseLevels.DefaultReleaseLevel());
            // Best qualifying installed version for this component; it starts as null again for
            // each component.
            OiiiVersion oVersion = null;
            // Ends up holding the languages of the last non-null inventory entry visited. The
            // language check below compares the patch's languages with it.
            Vector oLang = new Vector();
            int oracleHomeIndex = OracleHomeInventory.oracleHomeInventory
                .oracleHomeInfo.getIndex();
            // Returns every inventory entry with this name in this home. Null aborts the whole
            // check as an unreadable inventory; an empty vector means the component is not
            // installed.
            Vector compEntries = this.installInventory
                .getCompInvEntries(compName, oracleHomeIndex);
            if (compEntries == null)
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents() : ");
                buff.append("the home has no inventory");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }

            if (compEntries.size() == 0)
            {
                // An empty result records the component as missing. The loop below then does
                // nothing, and the later oVersion == null branch records the same result again.
                PatchComponentMissing missingPC = new PatchComponentMissing(compName,
                                                                            searchVersion,
                                                                            required);
                presentComponents[i] = missingPC;
            }
            else
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents() : ");
                buff.append("installInventory.getCompInvEntries() on \"");
                buff.append(compName);
                buff.append("\", homeIndex = \"");
                buff.append(oracleHomeIndex);
                buff.append("\" returns ");
                buff.append(compEntries.size());
                buff.append(" components.");
                OLogger.debug(buff);
            }

            for (int j = 0; j < compEntries.size(); j++)
            {
                OiiiVersion comVersion = null;
                OiiiVersion orgVersion = null; //Note that this is only used for non Patch Set Updates.
                OiiiCompInstallID id   = null;

                Object obj = compEntries.elementAt(j);
                OiiiInstallCompInvEntry cie = (OiiiInstallCompInvEntry)obj;

                if (cie != null) {
                    id = cie.getCompInstallID();
                    oLang = cie.getLanguages();

                    if (id != null) {
                        orgVersion = id.getVersion();

                        buff = new StringBuffer("    \nProcess installed component \"");
                        buff.append(id.getName());
                        buff.append("\", version \"");

                        // When OUI reports Patch Set Update support and this patch is not one, an
                        // entry without a patch entry is compared at its highest version. Example:
                        // an entry whose id says 1.0 but whose getHighestCompVersion is 1.2
                        // compares as 1.2. The id is changed so that canReplace below also sees
                        // 1.2.
                        if (this.installInventory.checkIfMiniPatchsetFunctional() &&
                            !isMiniPatchset)
                        {
                            // With a patch entry the id already carries the version to use;
                            // otherwise find the highest version for the conflict check.
                            if (cie.getPatchInvEntry() != null)
                            {
                                comVersion = id.getVersion();
                                buff.append(comVersion);
                            }
                            else
                            {
                                comVersion = cie.getHighestCompVersion();
                                id.setVersion(comVersion); //we update the id Version here
                                buff.append(comVersion);
                            }
                        }
                        else
                        {
                            comVersion = id.getVersion();
                            buff.append(comVersion.getVerString());
                        }

                        buff.append("\"");
                        OLogger.debug(buff);

                        // Only entries whose comp type is 1 or 2 are compared; any other type is
                        // logged and skipped.
                        if (id.getCompType() == 1 ||
                            id.getCompType() == 2)
                        {
                            buff = new StringBuffer("    Check installed product: ");
                            buff.append("name=\"");
                            buff.append(id.getName());
                            buff.append("\", ver=\"");
                            buff.append(comVersion);
                            buff.append("\"");
                            OLogger.debug(buff);

                            buff = new StringBuffer("    Installed Comp >< Patch Comp: \n");
                            buff.append("      Installed Comp Version later than Patch Comp = ");
                            buff.append(comVersion.laterThan(refCid.getVersion()));
                            buff.append("\n");
                            buff.append("      Installed Comp can replace Patch Comp = ");
                            buff.append(id.canReplace(refCid, OUIReplacer.Platform
                                                      .getCurrentPlatform()));
                            OLogger.debug(buff);

                            // True when the installed version equals or follows the patch version.
                            // Example: installed 1.2 against patch 1.0 gives true; installed 0.9
                            // gives false.
                            boolean installedIDEqualOrLater = (comVersion.equals(refCid.getVersion())) ||(comVersion.laterThan(refCid.getVersion()));
                            buff =
                                new StringBuffer("      Install Comp Version equals " +
                                                 "or is later than Patch Comp: ");
                            buff.append(installedIDEqualOrLater);
                            OLogger.debug(buff);

                            // A candidate must be equal or later, able to replace the reference on
                            // this platform, and later than the best so far. The later-than test
                            // uses cie.getVersion(), while the stored value is comVersion.
                            if (installedIDEqualOrLater &&
                                id.canReplace(refCid, OUIReplacer.Platform.getCurrentPlatform()) &&
                                (oVersion == null || cie.getVersion().laterThan(oVersion)))
                            {
                                buff = new StringBuffer("    Found a laterThan " +
                                                        "(or the same) of \"");
                                buff.append(searchVersion);
                                buff.append("\" as \"");
                                buff.append(cie.getVersion());
                                buff.append("\".  Save this version \"");
                                oVersion = comVersion;
                                buff.append(oVersion);
                                buff.append("\"");
                                OLogger.debug(buff);
                            }
                        }
                        else
                        {
                            buff = new StringBuffer("   It's not of type OiiiCompType.COMPONENT or OiiiCompType.COMPONENT, skip.");
                            OLogger.debug(buff);
                        }
                    } else {
                        buff = new StringBuffer("OracleHomeInventory::haveComponents() ");
                        buff.append("got a null OiiiCompInstallID from InstalledComponent entry.");
                        OLogger.debug(buff);
                    }
                } else {
                    buff = new StringBuffer("OracleHomeInventory::haveComponents() ");
                    buff.append("got a null OiiiCompInvEntry cie entry.");
                    OLogger.debug(buff);
                }
                // Note that this is only used for non Patch Set Updates.
                // Reset to original version so that id is not modified
                id.setVersion(orgVersion);
            }

            if (oVersion != null)
            {
                String foundVersion = oVersion.getVerString();
                // if the version string is the same, OK
                if (searchVersion.equals(foundVersion))
                {
                    buff = new StringBuffer("inventoryHasThisComponent(): component/version found");
                    buff.append("\nBut, let's check if it is language compatible");
                    OLogger.debug(buff);

                    // Language coverage is enforced only when the home's model code equals
                    // SNOWBALL_MODEL_CODE and the patch lists languages. Example: a patch for fr
                    // and de on a home whose entry lists only fr gives PatchComponentMissingLang,
                    // carrying the found version.
                    Vector patchLangs = OiixLanguage.strToVect(pc.getLanguage());
                    boolean isSnowBall = (PatchingModel.returnModelCode(oracleHomePath) == PatchingModel.SNOWBALL_MODEL_CODE);

                    // if the patch is not mlang, consider it as ok.
                    if ((patchLangs == null || patchLangs.size() == 0) ||
                        !isSnowBall)
                    {
                        presentComponents[i] = pc;
                    }
                    else if (oLang.containsAll(patchLangs))
                    {
                        presentComponents[i] = pc;
                    }
                    else
                    {
                        PatchComponentMissingLang missingLangPC = new PatchComponentMissingLang(compName, foundVersion, required,
                                                                                                pc.getLanguage(),
                                                                                                oLang);
                        presentComponents[i] = missingLangPC;
                    }
                } else
                {
                    buff = new StringBuffer("inventoryHasThisComponent() found the component with higher version: ");
                    buff.append("searchVersion = \"");
                    buff.append(searchVersion);
                    buff.append("\", foundVersion = \"");
                    buff.append(foundVersion);
                    buff.append("\" --> declare not found then.");

                    PatchComponentHigherVersionFound higherPC = new PatchComponentHigherVersionFound(compName,
                                                                                                     searchVersion,
                                                                                                     foundVersion,
                                                                                                     required);
                    presentComponents[i] = higherPC;
                }
            } else
            {
                // No entry qualified: all were of another type, older than the patch version, or
                // not replaceable on this platform.
                PatchComponentMissing missingPC = new PatchComponentMissing(compName,
                                                                            searchVersion,
                                                                            required);
                presentComponents[i] = missingPC;
            }
        }
        return presentComponents;
    }


    /*
     * Patchset Update method
     * This method is used to validate the UpdateComponent and Check if the
     * component version falls within the range
     * from_version to to_version.
     * @param UpdateComponent[] componentsToCheck.
     *                           Checks in the current Oracle Home Inventory
     *                           for the listed min and max version components.*/
    @Override
    public void haveComponents(UpdateComponent[] componentsToCheck)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OracleHomeInventory::haveComponents()");
        buff.append("\nThis method will validate on UpdateComponents of Patchset update");
        OLogger.debug(buff);

        if (componentsToCheck == null)
        {
            buff.append(" gets a null parameter componentsToCheck");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // An empty input returns without changing any included flag.
        if (componentsToCheck.length == 0)
        {
            buff.append(" gets an empty list.  Nothing to do.");
            OLogger.debug(buff);
            return;
        }

        if (OracleHomeInventory.oracleHomeInventory == null)
        {
            buff.append(": the OracleHomeInventory.oracleHomeInventory object is NULL.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        int size = componentsToCheck.length;
        UpdateComponent[] presentComponents = new UpdateComponent[size];
        buff = new StringBuffer("  there are ");
        buff.append(size);
        buff.append(" upgrade components to check.");
        OLogger.debug(buff);
        // Required components out of range are collected in errBuff and thrown together after
        // every component has been processed, so every processed component has its included flag
        // set first. A required component that is not installed at all throws at once instead,
        // stopping before the rest.
        boolean anyError = false;
        StringBuffer errBuff = new StringBuffer();

        for (int i = 0; i < size; i++)
        {
            UpdateComponent uc = componentsToCheck[i];
            if (uc == null)
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents()" +
                                        " gets a null entry inside array componentsToCheck");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }
            String compName      = uc.getCompName();
            String searchVersion = uc.getFromVersion();
            String toVersion = uc.getToVersion();
            // to_version is parsed once here; from_version becomes the version of the reference ID
            // below.
            OiiiVersion toUpgradeVersion = new OiiiVersion(toVersion);
            OiiiVersion highestVersion = null;

            boolean required      = uc.isRequired();
            buff = new StringBuffer("  Patch Set Update Component (component to check) is \"");
            buff.append(compName);
            buff.append("\", \"");
            buff.append(searchVersion);
            buff.append("\", required = \"");
            buff.append(required);
            buff.append("\"");
            OLogger.debug(buff);

            OiiiCompInstallID refCid =
                new OiiiCompInstallID(compName, new OiiiVersion(searchVersion),
                                      OUIReplacer.Platform.getCurrentPlatformVector(),
                                      new OiiiVersion("0.0.0.0.0"),
                                      1,
                                      2,
                                      OiiiReleaseLevels.DefaultReleaseLevel());

            int oracleHomeIndex = OracleHomeInventory.oracleHomeInventory
                    .oracleHomeInfo.getIndex();
            Vector compEntries = this.installInventory
                    .getCompInvEntries(compName, oracleHomeIndex);

            if (compEntries == null)
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents() : ");
                buff.append("the home has no inventory");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }

            if (compEntries.size() == 0)
            {
                // If Patch Set Update component compName is required component but
                // not found in oracle home then report error
                if (uc.isRequired())
                {
                    buff = new StringBuffer("Patch Set Update component name \""+uc.getCompName()+ "\"");
                    buff.append(" and version \""+uc.getFromVersion()+"\" is required but");
                    buff.append("\nis not found in the Oracle Home.\n");
                    throw new RuntimeException(buff.toString());
                }
                // If Patch Set Update component compName is optional component but not
                // found in oracle home then ignore.
                uc.setIncluded(false);
                buff = new StringBuffer("Optional Patch Set Update component name \""+uc.getCompName()+ "\"");
                buff.append(" and version \""+uc.getFromVersion()+"\" is");
                buff.append("\nnot found in the Oracle Home. This component is ignored for upgrade.\n");
                OLogger.printlnOnLogAndVerbose(buff.toString());
                continue;
            }
            else
            {
                buff = new StringBuffer("OracleHomeInventory::haveComponents() : ");
                buff.append("installInventory.getCompInvEntries() on ");
                buff.append("\", homeIndex = \"");
                buff.append(oracleHomeIndex);
                buff.append("\" returns ");
                buff.append(compEntries.size());
                buff.append(" components.");
                OLogger.debug(buff);
            }

            OiiiVersion updateCompVersion = refCid.getVersion();
            OiiiVersion oVersion = null;

            // highestVersion is overwritten by each entry of type 1 or 2. With several such
            // entries it reflects the last one in OUI's order, not the largest, and the range test
            // uses that value.
            for (int j = 0; j < compEntries.size(); j++)
            {
                OiiiInstallCompInvEntry instCompInvEntry = (OiiiInstallCompInvEntry)compEntries.get(j);

                OiiiCompInstallID id = instCompInvEntry.getCompInstallID();
                if( id == null )
                {
                    buff = new StringBuffer("Got a null OiiiCompInstallID object. Ignoring it...");
                    OLogger.debug(buff);
                    continue;
                }
                if (id.getCompType() == 1 ||
                    id.getCompType() == 2)
                {
                    OiiiVersion currentVersion = instCompInvEntry.getVersion();

                    buff = new StringBuffer("    Check installed product: ");
                    buff.append("name=\"");
                    buff.append(id.getName());
                    buff.append("\", ver=\"");
                    buff.append(id.getVersion());
                    buff.append("\"");
                    OLogger.debug(buff);

                    // With Patch Set Update support, an entry without a patch entry is judged by
                    // its highest recorded version; otherwise the install ID's version is used.
                    if (this.installInventory.checkIfMiniPatchsetFunctional())
                    {
                        // With a patch entry the id already carries the version to use;
                        // otherwise find the highest version.
                        if (instCompInvEntry.getPatchInvEntry() != null)
                        {
                            highestVersion = id.getVersion();
                        }
                        else
                        {
                            highestVersion = instCompInvEntry.getHighestCompVersion();
                        }
                    }
                    else
                    {
                        highestVersion = id.getVersion();
                    }

                    // oVersion follows the latest current version among the entries and is only
                    // logged; the range test below does not read it.
                    boolean installedIDEqualOrLater =
                        (currentVersion.equals(refCid.getVersion())) ||
                        (currentVersion.laterThan(refCid.getVersion()));
                    if (installedIDEqualOrLater)
                    {
                        if ( id.canReplace(refCid, OUIReplacer.Platform.getCurrentPlatform())
                                && ( (oVersion == null) || currentVersion.laterThan(oVersion) )
                            )
                        {
                            buff = new StringBuffer("Got current version of the component as \""
                                                    + currentVersion + "\"");
                            OLogger.debug(buff);
                            // oVersion will be the current version of the component.
                            oVersion = currentVersion;
                        }
                    }
                    else
                    {
                        if ( (oVersion == null) || currentVersion.laterThan(oVersion) )
                        {
                            buff = new StringBuffer("Got current version of the component as \""
                                                    + currentVersion + "\"");
                            OLogger.debug(buff);
                            // oVersion will be the current version of the component.
                            oVersion = currentVersion;
                        }
                    }
                }
                else
                {
                    buff = new StringBuffer("   It's not of type OiiiCompType.COMPONENT or OiiiCompType.COMPONENT, skip.");
                    OLogger.debug(buff);
                }
            }

            /*
             * Check if the current version of component in inventory is within
             * range from_version to to_version.
             */
            OiiiVersion fromUpgradeVersion = updateCompVersion;

            // Inclusive range from_version <= highestVersion <= to_version. Example with from 1.0
            // and to 1.4: an installed 1.0, 1.2 or 1.4 is included; 0.9 or 1.5 is excluded, which
            // is an error only for a required component.
            if ( ( fromUpgradeVersion.equals(highestVersion) ||
                   highestVersion.laterThan(fromUpgradeVersion) ) &&
                 ( toUpgradeVersion.equals(highestVersion) ||
                   toUpgradeVersion.laterThan(highestVersion) )
               )
            {
                // this is a valid upgrade.
                buff = new StringBuffer("This component is considered for upgrade.");
                OLogger.debug(buff);
                // registerPatch reads this flag later to decide which update components go into
                // the Patch Set Update entry.
                uc.setIncluded(true);
            }
            else
            {
                uc.setIncluded(false);
                if (uc.isRequired())
                {
                    buff = new StringBuffer( "Required component name \""+uc.getCompName()+ "\" "+
                                             "and version \""+ highestVersion+"\" does not fall \n"+
                                             "in the range of "+"Patch Set Update"+"'s"+
                                             " from_version \""+uc.getFromVersion()+"\" and to_version \""+ uc.getToVersion()+"\" for this component." );
                    anyError = true;
                    errBuff.append(buff.toString());
                    errBuff.append("\n");
                }
                else
                {
                    buff = new StringBuffer( "Optional component name \""+uc.getCompName()+ "\" "+
                                             "and version \""+ highestVersion+"\" does not fall \n"+
                                             "in the range of "+"Patch Set Update"+"'s"+
                                             " from_version \""+uc.getFromVersion()+"\" and to_version \""+
                                             uc.getToVersion()+"\" for this component." );
                    buff.append ("\nThis component is ignored for upgrade");
                    OLogger.printlnOnLogAndVerbose(buff.toString());
                }
            }
        }

        if (anyError)
        {
            // One exception lists every required component that fell outside its range, one per
            // line.
            throw new RuntimeException(errBuff.toString());
        }
    }

    /*
     * Releases the lock on the Oracle Home and clears the cached inventory.
     */
    @Override
    public void release(String oracleHomePath) throws Throwable
    {
        // Frees the home lock through Locker and drops the cache, so the next getInstance builds
        // and locks a new instance. Does nothing when no instance is cached. The lock released is
        // chosen by the parameter, not by the cached path. If Locker throws, the cache is kept.
        try
        {
            if (oracleHomeInventory != null)
            {
                Locker.release(oracleHomePath);
                OracleHomeInventory.oracleHomePath = "";
                oracleHomeInventory = null;
            }
        } catch (Throwable t)
        {
            OLogger.debug(new StringBuffer("OracleHomeInventory::release() failed"));
            throw t;
        }
    }

    /*
     * Releases the OUI lock, disposes the install area control and clears
     * the cached inventory.
     */
    public void releaseOUILock(String oracleHomePath) throws Throwable
    {
        // Like release, but it releases the OUI lock and disposes the install area control first.
        // The cache is cleared only when both calls return normally.
        try
        {
            if (oracleHomeInventory != null)
            {
                Locker.releaseOUILock(oracleHomePath);
                oracleHomeInventory.getOUIInstallAreaControl().dispose();
                oracleHomeInventory = null;
                OracleHomeInventory.oracleHomePath = "";
            }
        } catch (Throwable t)
        {
            OLogger.debug(new StringBuffer("OracleHomeInventory::release() failed"));
            throw t;
        }
    }

    /**
     * Helper method for getting specific installed translation patch coming
     * from oneoffs that we have knowledge of.
     */
    public OneOffEntry getLatestTranslationPatch(String patchID,
                                                 String language)
        throws RuntimeException
    {
        // Clone them first
        OneOffEntry[] oneoffList = getInstalledPatches();

        // Returns the first match in getInstalledPatches order, which is sorted and in model 2
        // already lacks the strict-subset one-offs. Returns null when nothing matches.
        for (int i = 0; i < oneoffList.length; i++)
        {
            String origPatchID      = oneoffList[i].getPatchID();
            String oneOffLanguage   = oneoffList[i].getPatchLanguage();

            if (oneoffList[i].couldBeTranslation() &&
                oneOffLanguage.equals(language) &&
                origPatchID.equals(patchID)
               )
            {
                return oneoffList[i];
            }
        }

        return (OneOffEntry)null; // not found
    }


    /**
     * Implementation of the abstract class, get OPatch equivalent
     * LsInventory.OneOffEntry[]
     */
    @Override
    public OneOffEntry[] getInstalledPatches() throws RuntimeException
    {
        // Clone them first
        OneOffEntry[] oneOffs = null;
        // Entries are cloned so callers cannot change the cached ones. An element that is not a
        // OneOffEntry leaves a null slot, because the index still advances.
        ListIterator listIter = this.cookedOneOffs.listIterator();
        int size              = (this.cookedOneOffs == null)? 0:this.cookedOneOffs.size();

        oneOffs = new OneOffEntry[size];
        int i = 0;
        while ( listIter.hasNext() )
        {
            Object obj = listIter.next();
            if (obj instanceof OneOffEntry)
            {
                OneOffEntry entry = (OneOffEntry)obj;
                oneOffs[i] = (OneOffEntry)entry.clone();
            }
            i++;
        }

        // In patching model 2, drop one-offs whose bugs are a strict subset
        // of the bugs of another installed one-off
        int patchingModel = PatchingModel.returnModelCode(this.oracleHomePath);
        // Example: A fixes bugs 1 and 2, B fixes 1, 2 and 3. A is a subset of B but not a
        // superset, so A is dropped and B kept. If both fix 1 and 2, each is a subset and a
        // superset of the other, so both stay. Every ordered pair is checked, n times (n - 1)
        // checks for n entries.
        if( patchingModel == PatchingModel.SNOWBALL_MODEL_CODE)
        {
            ArrayList filteredOneOffList = new ArrayList();
            boolean doNotAdd             = false;
            boolean errorFlag            = false;
            for(int k=0;k<oneOffs.length;k++)
            {
                OneOffEntry curOneOff   = oneOffs[k];
                for(int j=0;j<oneOffs.length;j++)
                {
                    if(j!=k)
                    {
                        OneOffEntry consideredOneOff = oneOffs[j];
                        String[] bugsFirstOneOff     = curOneOff.getBugIDsFixed();
                        String[] bugsThatSuperset    = new String[1];
                        String[] bugsThatSubset      = new String[1];
                        OneOffEntry toPatch[]        = {consideredOneOff};

                        ConflictHandler conflictHandler = new ConflictHandler
                            (true, true, true, true);
                        try
                        {
                            // check if the curOneOff bugs are a strict subset of the considered one-off's bugs
                            if( conflictHandler.isBugSubset(toPatch,bugsFirstOneOff,bugsThatSuperset)
                                && !conflictHandler.isBugSuperset(toPatch,bugsFirstOneOff,bugsThatSubset) )
                            {
                                doNotAdd = true;
                            }
                        }
                        catch (Exception e)
                        {
                            OLogger.printStackTrace(e);
                            errorFlag = true;
                        }
                    }
                }
                if(!doNotAdd)
                    filteredOneOffList.add(curOneOff);
                else
                    doNotAdd = false;
            }
            // if we couldn't complete the process without errors, we shouldn't modify the oneoff list
            if( ! errorFlag )
            {
                oneOffs = new OneOffEntry[filteredOneOffList.size()];
                filteredOneOffList.toArray(oneOffs);
            }
        }
        // Arrays.sort needs mutually comparable entries; the order is OneOffEntry's natural order.
        Arrays.sort(oneOffs);
        return oneOffs;
    }

    /**
     * Implementation of the abstract class, get OPatch equivalent
     * LsInventory.OneOffEntry[]
     */
    @Override
    public OneOffEntry[] getInactivePatches() throws RuntimeException
    {
        // Returns the cached entries that have no equal entry, by OneOffEntry.equals, in
        // getInstalledPatches' result. In model 2 these are the strict-subset one-offs that method
        // drops. When nothing was dropped, including after a failed subset check, the result is
        // empty by that comparison.
        OneOffEntry[] subsetOneOffs = null;
        ArrayList subsetList = new ArrayList();
        OneOffEntry[] supersetOneOffs = null;

        // Clone them first
        OneOffEntry[] oneOffs = null;
        ListIterator listIter = this.cookedOneOffs.listIterator();
        int size              = (this.cookedOneOffs == null)? 0:this.cookedOneOffs.size();

        oneOffs = new OneOffEntry[size];
        int i = 0;
        while ( listIter.hasNext() )
        {
            Object obj = listIter.next();
            if (obj instanceof OneOffEntry)
            {
                OneOffEntry entry = (OneOffEntry)obj;
                oneOffs[i] = (OneOffEntry)entry.clone();
            }
            i++;
        }

        supersetOneOffs = getInstalledPatches();
        for( int k=0 ; k<oneOffs.length ; k++)
        {
            boolean subset = true;
            for ( int j=0 ; j<supersetOneOffs.length ; j++ )
            {
                if ( oneOffs[k].equals(supersetOneOffs[j]) )
                {
                    subset = false;
                    break;
                }
            }
            if(subset)
                subsetList.add(oneOffs[k]);
        }
        subsetOneOffs = new OneOffEntry[subsetList.size()];
        subsetList.toArray(subsetOneOffs);

        Arrays.sort(subsetOneOffs);
        return subsetOneOffs;

    }


    /**
     * Implementation of the abstract class, get LsInventory.product[]
     */
    @Override
    public InstalledComponent[] getInstalledComponents() throws RuntimeException
    {
        // Same cloning as getInstalledPatches. The array length equals the size of the cached
        // list.
        InstalledComponent[] list = null;
        ListIterator listIter = this.cookedInstalledProducts.listIterator();
        int size              = (this.cookedInstalledProducts == null)? 0:this.cookedInstalledProducts.size();


        list = new InstalledComponent[size];
        int i = 0;
        while ( listIter.hasNext() )
        {
            Object obj = listIter.next();
            if (obj instanceof InstalledComponent)
            {
                InstalledComponent c = (InstalledComponent)obj;
                list[i] = (InstalledComponent)c.clone();
            }
            i++;
        }
        return list;
    }

    /**
     * Implementation of the abstract class, get LsInventory.product[]
     */
    @Override
    public InstalledComponent[] getTopLevelInstalledComponents() throws RuntimeException
    {
        // Keeps only top-level components, cloned and packed, so the array has no null slots.
        InstalledComponent[] list = null;
        ListIterator listIter = this.cookedInstalledProducts.listIterator();
        int i = 0;
        ArrayList tmpList = new ArrayList();
        while ( listIter.hasNext() )
        {
            Object obj = listIter.next();
            if (obj instanceof InstalledComponent)
            {
                InstalledComponent c = (InstalledComponent)obj;
                if (c != null && c.isTopLevel())
                {
                    InstalledComponent tmp = (InstalledComponent)c.clone();
                    tmpList.add(tmp);
                }
            }
        }

        int size              = tmpList.size();
        list = new InstalledComponent[size];
        for (int k = 0; k < size; k++)
        {
            InstalledComponent c = (InstalledComponent)tmpList.get(k);
            list[k] = c;
        }
        return list;
    }




    /** for debugging only, dump out internal content of oracleHomeInventory */
    @Override
    public String toString()
    {
        // Debug dump only. The Patch Set Update raw list and ohInvUpdate are not part of it.
        StringBuffer buff = new StringBuffer("[");
        buff.append(getClass().getName());
        buff.append(", oracleHomePath=");
        buff.append(OracleHomeInventory.oracleHomePath);
        buff.append(",");

        buff.append(" OUIInventorySession inventorySession=[");
        buff.append(this.oInventorySession);
        buff.append("],");

        buff.append(" OUIInstallAreaControl installAreaControl=[");
        buff.append(this.installAreaControl);
        buff.append("],");

        buff.append(" OUIInstallInventory installInventory=[");
        buff.append(this.installInventory);
        buff.append("],");

        buff.append(" OUIOracleHomeInfo oracleHomeInfo=[");
        buff.append(this.oracleHomeInfo);
        buff.append("],");

        buff.append(" Vector installedProducts=[");
        buff.append(this.rawInstalledProducts);
        buff.append("],");

        buff.append(" Vector rawOneOffList=[");
        buff.append(this.rawOneOffList);
        buff.append("],");

        buff.append(" Cooked installedProducts=[");
        if (this.cookedInstalledProducts == null)
        {
            buff.append("null");
        } else
        {
            ListIterator listIter = this.cookedInstalledProducts.listIterator();

            while ( listIter.hasNext() )
            {
                Object obj = listIter.next();
                if (obj instanceof InstalledComponent)
                {
                    InstalledComponent instComp = (InstalledComponent)obj;
                    buff.append(instComp.toString());
                }
            }
        }


        buff.append(" Cooked oneOffList=[");
        if (this.cookedOneOffs == null)
        {
            buff.append("null");
        } else
        {
            ListIterator listIter = this.cookedOneOffs.listIterator();

            while ( listIter.hasNext() )
            {
                Object obj = listIter.next();
                if (obj instanceof OneOffEntry)
                {
                    OneOffEntry entry = (OneOffEntry)obj;
                    buff.append(entry.toString());
                }
            }
        }

        buff.append("],");

        buff.append(" ]");
        return buff.toString();
    }

    public OUIOracleHomeInfo getOUIOracleHomeInfo()
    {
        return this.oracleHomeInfo;
    }

    public OUIInstallAreaControl getOUIInstallAreaControl()
    {
        return this.installAreaControl;
    }

    public OUIInventorySession getOUIInventorySession()
    {
        return this.oInventorySession;
    }

    public OUIInstallInventory getOUIInstallInventory()
    {
        return this.installInventory;
    }

    @Override
    public InventorySession getInventorySession()
    {
        return this.inventorySession;
    }

    /**
     * Returns false when the home info is missing, that is, when lock() did not find this path
     * among OUI's homes.
     */
    public boolean isCRSHome()
    {
        if (oracleHomeInfo != null)
        {
            if (oracleHomeInfo.getOiiiOracleHomeInfo() != null)
            {
                return oracleHomeInfo.isCRSHome();
            }
        }
        return false;
    }

    //---------------------------- Locking Section --------------------

    private static OracleHomeInventory lock(String oracleHomePath,
                                            String patchID,
                                            OPatchSession newSession)
    throws SecurityException, IllegalAccessException, NullPointerException
    {
        // Takes or reuses the home lock and builds an unloaded instance around the resulting
        // session. Returns null without locking when Rules.shouldLock() is false. A lock owned by
        // a session in this process is reused. A lock with no owner in this process is taken over
        // when it is corrupted, left by the same patch ID, or met by a read-only session;
        // otherwise SecurityException is thrown.
        OracleHomeInventory oracleHomeInventory = null;

        boolean shouldLock = Rules.shouldLock();

        OUIInventorySession oInventorySession               = null;
        InventorySession    inventorySession                = null;

        if (!shouldLock)
        {
            return null;
        }

        boolean isLock = false;

        try
        {
            isLock = Locker.isLock(oracleHomePath);
        } catch (IllegalAccessException e)
        {
            throw e;
        }

        StringBuffer buff = new StringBuffer("OracleHomeInventory::lock()");

        OPatchSession currentSession = Locker.getOwnerSession();
        // case 1: if there is no lock
        if (!isLock)
        {
            // lock file does not exist, creates one
            try
            {
                inventorySession    = Locker.lock(oracleHomePath, newSession);
            } catch (RuntimeException e)
            {
                buff = new StringBuffer("Locker::lock() fails: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                throw e;
            }
        } else if (currentSession == null)
        {
            // lock file exists but is not owned by a session in this process:
            // it is either an orphan lock file left by an earlier session
            // or a corrupted one

            String leftPatchID = null;
            boolean samePatchIDSession = false;
            try
            {
                // An IOException leaves leftPatchID null, which the branches below treat as an
                // owner with no known patch ID.
                leftPatchID = Locker.getOwnerPatchID(oracleHomePath);
            } catch (IOException e)
            {
            }

            // "".equalsIgnoreCase(null) is false, so only an empty recorded ID counts as
            // corrupted. The file is then released and locked again for this session.
            if ("".equalsIgnoreCase(leftPatchID))
            {
                buff = new StringBuffer("OracleHomeInventory detected a corrupted lock file, re-use it");
                OLogger.debug(buff);
                Locker.release(oracleHomePath);
                inventorySession = Locker.lock(oracleHomePath, newSession);
            } else if (newSession.isReadWrite())
            {
                buff = new StringBuffer("OracleHomeInventory detected an orphan lock file, ");
                buff.append("probably left by a previous failed OPatch Session ");
                if (leftPatchID != null)
                {
                    buff.append("(patch ID = ");
                    buff.append(leftPatchID);
                    buff.append(")");
                    OLogger.debug(buff);
                    // The comparison ignores case, so an ID recorded in different letter case
                    // still counts as the same patch.
                    if (leftPatchID.equalsIgnoreCase(patchID))
                    {
                        buff = new StringBuffer("Lock file left by the same patch ID, ");
                        buff.append("OPatch will try re-using the lock file.");
                        OLogger.debug(buff);
                        Locker.release(oracleHomePath);

                        inventorySession = Locker.lock(oracleHomePath, newSession);
                    }
                    else
                    {
                        buff = new StringBuffer("Lock file left by a different patch, ");
                        buff.append("OPatch will not try re-using the lock file.");
                        OLogger.debug(buff);
                        throw new SecurityException(buff.toString());
                    }
                } else
                {
                    OLogger.debug(buff);
                    throw new SecurityException(buff.toString());
                }

            } else
            {
                // read only session: go on with the existing lock file but with a warning
                OLogger.warn("OUI-67076");
                // The existing lock file is left as it is; Locker.lock is called for the read-only
                // session after the warning.
                inventorySession = Locker.lock(oracleHomePath, newSession);
            }
        }
        else
        {
            // The lock is already held in this process, so its inventory session is reused instead
            // of locking again.
            inventorySession = Locker.getInventorySession();
        }

        // Created before the session check. The OUI handles are attached in order, and any null
        // throws before the instance is returned.
        oracleHomeInventory = new OracleHomeInventory();

        OUIOracleHomeInfo oracleHomeInfo = null;

        if (inventorySession == null)
        {
            StringBuffer msg =
                new StringBuffer("OracleHomeInventory" +
                                 "::createInventoryObj() gets a null Inventory" +
                                 "Session object");
            OLogger.debug(msg);
            NullPointerException e = new NullPointerException(msg.toString());
            throw e;
        }
        oracleHomeInventory.inventorySession    = inventorySession;
        oracleHomeInventory.oInventorySession   = inventorySession.getOUIInventorySession();

        oInventorySession = oracleHomeInventory.oInventorySession;
        OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                       "::createInventoryObj() gets" +
                                       " OUIInstallAreaControl object"));

        // get OUIInstallAreaControl
        OUIInstallAreaControl installAreaControl =
            oInventorySession.getInstallAreaControl();
        if (installAreaControl == null)
        {
            StringBuffer msg =
                new StringBuffer("OracleHomeInventory" +
                                 "::createInventoryObj() gets a null" +
                                 " OUIInstallAreaControl object");
            OLogger.debug(msg);
            NullPointerException e = new NullPointerException(msg.toString());
            throw e;
        }
        oracleHomeInventory.installAreaControl = installAreaControl;

        OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                       "::createInventoryObj() gets" +
                                       " OUIInstallInventory object"));
        // get OUIInstallInventory
        OUIInstallInventory installInv =
            installAreaControl.getInstallInventory();
        if (installInv == null)
        {
            StringBuffer msg =
                new StringBuffer("OracleHomeInventory" +
                                 "::createInventoryObj() gets a null" +
                                 " OUIInstallInventory object");
            NullPointerException e = new NullPointerException(msg.toString());
            OLogger.debug(msg);
            throw e;
        }
        oracleHomeInventory.installInventory = installInv;

        OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                       "::createInventoryObj() gets" +
                                       " OUIOracleHomeInfo object"));
        // get OUIOracleHomeInfo; it is left null if the home is not found,
        // in which case the caller prints the homes listed in the inventory
        oracleHomeInfo = installInv.getHomeWithLocation(oracleHomePath);
        // Home info is kept only when its inner OUI home info is present as well.
        if (oracleHomeInfo != null)
        {
            if (oracleHomeInfo.getOiiiOracleHomeInfo() != null)
            {
                oracleHomeInventory.oracleHomeInfo = oracleHomeInfo;
            }
        }
        return oracleHomeInventory;
    }

    private static OracleHomeInventory createInventoryObj(String oracleHomePath,
                                                          String patchID,
                                                          OPatchSession newSession)
    throws SecurityException, IllegalAccessException, NullPointerException, Throwable
    {
        // Wraps lock(). Returns null when locking is switched off. When the path is not a known
        // home, it prints the list of homes but still returns the instance, and load() fails later
        // on the missing home info.
        OracleHomeInventory oracleHomeInventory = null;
        StringBuffer buff = new StringBuffer("OracleHomeInventory::createInventoryObj()");

        OLogger.debug(buff);

        try
        {
            buff.append(" gets OUIInventorySession object");
            OLogger.debug(buff);

            try
            {
                oracleHomeInventory = OracleHomeInventory.lock(oracleHomePath,
                                                               patchID,
                                                               newSession);
            } catch (IllegalAccessException e)
            {
                throw e;
            } catch (NullPointerException e)
            {
                throw e;
            } catch (SecurityException e)
            {
                throw e;
            }
            if (oracleHomeInventory == null)
            {
                return null;
            }

            OUIOracleHomeInfo oracleHomeInfo = oracleHomeInventory.oracleHomeInfo;
            if (oracleHomeInfo == null || oracleHomeInfo.getOiiiOracleHomeInfo() == null)
            {
                buff = new StringBuffer("   OracleHomeInfo::lock() fails, " +
                                        "and there is no retry supported.");
                OLogger.debug(buff);
            }
            OUIInstallInventory installInventory = oracleHomeInventory.installInventory;

            if (oracleHomeInfo == null || oracleHomeInfo.getOiiiOracleHomeInfo() == null)
            {
                // we can continue, but we won't be able to even use oracleHomeInfo
                printListOfHomes(oracleHomePath, installInventory);
            }

            OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                           "::createInventoryObj() construction" +
                                           " done"));
            return oracleHomeInventory;
        } catch (IllegalAccessException e)
        {
            throw e;
        } catch (NullPointerException e)
        {
            throw e;
        } catch (SecurityException e)
        {
            throw e;
        } catch (Throwable t)
        {
            buff = new StringBuffer("OracleHomeInventory::createInventoryObj() gets" +
                                    " an error: " + t.getMessage());
            OLogger.debug(buff);
            throw t;
        }
    }

    public static String getGUID(String oracleHomePath) throws Throwable
    {
        // Finds the home in the cached inventory whose location string equals the path exactly and
        // returns its GUID; returns an empty string when none matches. With no cached instance it
        // throws RuntimeException, which the catch below logs and rethrows like any other failure.
        StringBuffer buff = new StringBuffer("OracleHomeInventory::getGUID()");
        OLogger.debug(buff);

        String homeLoc = "";

        try
        {
            OLogger.printlnOnLogAndVerbose("Given Oracle Home is : " + oracleHomePath);
            if (oracleHomeInventory != null)
            {
                Vector homes =
                    oracleHomeInventory.getOUIInstallInventory().getHomes();
                if (homes != null)
                {
                    Iterator iter = homes.iterator();
                    while (iter.hasNext())
                    {
                        Object obj = iter.next();
                        if (obj instanceof OUIOracleHomeInfo)
                        {
                            OUIOracleHomeInfo home = (OUIOracleHomeInfo)obj;
                            if (home != null)
                            {
                                if (home.getOiiiOracleHomeInfo() != null)
                                {
                                    homeLoc = home.getLocation();
                                    if (homeLoc.equals(oracleHomePath))
                                    {
                                        OLogger.printlnOnLogAndVerbose("Home matched... GUID found");
                                        return home.getOiiiOracleHomeInfo().getGUID();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                throw new RuntimeException("The Oracle Home Inventory object to get Oracle Home details is null.");
            }
        }
        catch (Throwable t)
        {
            OLogger.printlnOnLogAndVerbose("Exception occurred : " + t.getMessage());
            throw t;
        }

        return "";
    }

//---------------------------- Utility Section --------------------

    /** just print out a list of OracleHomeInfo if we fail */
    private static void printListOfHomes(String oracleHomePath, OUIInstallInventory installInventory)
        throws Throwable
    {
        // Gathers the name and location of every readable home and prints them once, after the
        // loop. A failure partway through therefore prints nothing and is rethrown.
        StringBuffer buff = new StringBuffer("printListOfHomes()");
        StringBuffer tmp = new StringBuffer("OracleHomeInventory::createInventoryObj() " +
                                            "gets a null OUIOracleHomeInfo object");
        OLogger.debug(tmp);

        try
        {
            OLogger.debug(new StringBuffer("OracleHomeInventory::createInventoryObj()" +
                                           " tries to print a list of Oracle Homes on this system"));
            Vector homes = installInventory.getHomes();
            if (homes != null)
            {
                Iterator iter = homes.iterator();
                buff = new StringBuffer("OracleHomeInventory::createInventoryObj()" +
                                        " Your Oracle Home path: \"");
                buff.append(oracleHomePath);
                buff.append("\"");
                OLogger.debug(buff);

                buff = new StringBuffer("List of Homes on this system:\n");
                StringBuffer eachHome = null;
                while (iter.hasNext())
                {
                    Object obj = iter.next();
                    if (obj instanceof OUIOracleHomeInfo)
                    {
                        OUIOracleHomeInfo home = (OUIOracleHomeInfo)obj;
                        if (home != null && home.getOiiiOracleHomeInfo() != null)
                        {
                            String homeName  = home.getName();
                            String homeLoc   = home.getLocation();
                            eachHome = new StringBuffer("\n  Home name= ");
                            eachHome.append(homeName);
                            eachHome.append(", Location= \"");
                            eachHome.append(homeLoc);
                            eachHome.append("\"");
                            buff.append(eachHome);
                        } else
                        {
                            OLogger.debug(new StringBuffer("OracleHomeInventory::" +
                                                           "createInventoryObj() gets a null" +
                                                           " OUIOracleHomeInfo object from list of homes"));

                        }
                    } else
                    { // object is not OUIOracleHomeInfo
                        OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                                       "::createInventoryObj()" +
                                                       " gets an object NOT" +
                                                       " of type OUIOracleHomeInfo"));
                    }
                }
            } else
            {
                OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                               "::createInventoryObj()" +
                                               " gets a null Vector of Oracle Homes on this system"));
            }
        } catch (Throwable t)
        {
            OLogger.debug(new StringBuffer("OracleHomeInventory" +
                                           "::createInventoryObj()" +
                                           " cannot print the list of Oracle " +
                                           "Homes on this system"));
            throw t;
        }

        OLogger.println(buff.toString());
    }

//---------------------------- Private Section --------------------

    /**
     * Reloads the inventory data; a NullPointerException from load() is
     * rethrown as RuntimeException.
     */
    @Override
    public void reload() throws RuntimeException
    {
        // Only a NullPointerException from load() is converted, keeping its message and stack
        // trace; other runtime exceptions pass through unchanged.
        try
        {
            load();
        } catch (NullPointerException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /** Builds the installed components and one-off entries from OUI's raw data */
    @Override
    public void load() throws NullPointerException
    {
        // Rebuilds both cooked lists from OUI for this home: components first, then one-offs, then
        // Patch Set Updates appended to the same list. Needs home info with its inner OUI object.
        // A null vector from OUI throws before either cooked list is cleared.
        StringBuffer buff = new StringBuffer("OracleHomeInventory::load()");
        OLogger.debug(buff);

        // Null here means lock() did not find this path among OUI's homes, or found it without
        // inner home info.
        if (this.oracleHomeInfo == null || this.oracleHomeInfo.getOiiiOracleHomeInfo() == null)
        {
            throw new NullPointerException("OracleHomeInventory gets null oracleHomeInfo");
        }

        buff.append(" gets a Vector of all product entries");
        OLogger.debug(buff);

        // get raw products info from OUI

        int homeIndex = this.oracleHomeInfo.getIndex();
        this.rawInstalledProducts = this.installInventory.
            getAllCompsVect(homeIndex);
        // OUI capability flags that decide below whether language and unique-ID suffixes are
        // built.
        boolean langSupported
            = this.installInventory.canGetLangsForInvEntry();
        boolean uniqIDSupported
            = this.installInventory.canGetUniqueIDForInvEntry();

        if (this.rawInstalledProducts == null)
        {
            NullPointerException e
                = new NullPointerException("OracleHomeInventory gets a null Vector of " +
                                           "installed products");
            throw e;
        }

        OLogger.debug(new StringBuffer("OracleHomeInventory::load() gets a " +
                                        "Vector of all one-off entries"));

        // get raw one-off info from OUI
        this.rawOneOffList = this.installInventory.getAllOneoffInvEntries(this.oracleHomeInfo);

        if (this.rawOneOffList == null)
        {
            NullPointerException e
                = new NullPointerException("OracleHomeInventory gets a null Vector of " +
                                           "one-off entries");
            throw e;
        }

        // get rawMiniPatchsetList
        this.rawMiniPatchsetList = this.installInventory.getAllMiniPatchsetInvEntries(homeIndex);

        if (this.rawMiniPatchsetList == null)
        {
            NullPointerException e
                = new NullPointerException("OracleHomeInventory gets a null Vector of " +
                                           "Patchset Update entries");
            throw e;
        }

        Iterator iter = this.rawInstalledProducts.iterator();

        // Cleared before refilling so that reload() does not duplicate entries. A failure while
        // building components leaves this list only partly filled.
        this.cookedInstalledProducts.clear();

        while (iter.hasNext())
        {
            String name    = null;
            String desc    = null;
            String id      = null;
            String version = null;

            Object obj = iter.next();
            if (obj instanceof OiiiCompInvEntry)
            {
                OiiiInstallCompInvEntry eachProduct = (OiiiInstallCompInvEntry)obj;

                try
                {
                    // A NullPointerException from the constructor is logged and rethrown, which
                    // ends load at this point.
                    InstalledComponent instComp = new InstalledComponent(eachProduct);
                    this.cookedInstalledProducts.add(instComp);
                } catch (NullPointerException e)
                {
                    OLogger.debug(new StringBuffer("OracleHomeInventory::load()" +
                                                   " cannot construct InstallComponent"));
                    throw e;
                }
            }
        }

        OLogger.debug(new StringBuffer("OracleHomeInventory::load() begins " +
                                       "to process raw data from OUI to build up OPatch " +
                                       "primitive classes"));

        iter = this.rawOneOffList.iterator();

        // need to turn installedOneOffs into a list of OneOffEntries
        String eachOneOffPatchNumber = null;
        Date eachOneOffAppliedDate = (Date)null;
        String patchLanguage = "";


        this.cookedOneOffs.clear();

        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof OiiiInstallOneoffInvEntry)
            {
                OiiiInstallOneoffInvEntry invEntry = (OiiiInstallOneoffInvEntry)obj;
                OiiiOneoffInstallID installID = invEntry.getID();

                if (installID != null)
                {
                    eachOneOffPatchNumber = installID.getID();
                    eachOneOffAppliedDate = invEntry.getTimestamp();
                    if (langSupported) {
                        Vector installedLangs = invEntry.getLangs();
                        if ((installedLangs != null) &&
                            (installedLangs.size() != 0))
                        {
                            // Example: ID 123 with language fr and unique ID 9 becomes 123_fr_9,
                            // or 123_fr when unique IDs are unsupported or empty. An English entry
                            // keeps 123.
                            patchLanguage = OiixLanguage.vectToStr(installedLangs);

                            // translation patches are keyed by "<id>_<lang>[_<uniqueID>]"
                            if (!patchLanguage.equals("en"))
                            {
                                eachOneOffPatchNumber += "_" + patchLanguage;

                                if (uniqIDSupported) {
                                    String uniqID = invEntry.getUniqID();
                                    if ((uniqID != null) && (!uniqID.equals(""))) {
                                        eachOneOffPatchNumber += "_" + uniqID;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An entry is added only when it has both a patch number and an applied date.
            // Otherwise the missing ones are logged and both values are reset.
            if (eachOneOffPatchNumber != null && eachOneOffAppliedDate != null)
            {
                // HomeInventoryHelper builds the entry from the home path and the ID, suffixed
                // where applicable. The applied date then comes from OUI's timestamp.
                OneOffEntry cookedOneOff =
                    HomeInventoryHelper.getOneOffEntry(this.oracleHomePath,
                                                       eachOneOffPatchNumber);
                cookedOneOff.setAppliedDate(eachOneOffAppliedDate);
                this.cookedOneOffs.add(cookedOneOff);
            } else
            {
                if (eachOneOffPatchNumber   == null)
                {
                    OLogger.debug(new StringBuffer("OracleHomeInventory::load()" +
                                                   " gets a null patchNumber"));
                }

                if (eachOneOffAppliedDate == null)
                {
                    OLogger.debug(new StringBuffer("OracleHomeInventory::load()" +
                                                   " gets a null appliedTime"));
                }
                eachOneOffPatchNumber   = null;
                eachOneOffAppliedDate = null;
            }
        }

        iter = this.rawMiniPatchsetList.iterator();

        while (iter.hasNext())
        {
            Object obj = iter.next();
            OUIInstallMiniPatchsetInvEntry invEntry = null;
            OiiiOneoffInstallID installID     = null;
            UpdateComponent[] uc = null;

            if (obj instanceof OUIInstallMiniPatchsetInvEntry)
            {
                invEntry    = (OUIInstallMiniPatchsetInvEntry)obj;
                installID   = invEntry.getInstallID();
                if (installID != null)
                {
                    // Patch Set Update entries also carry their update components, which are set
                    // on the cooked entry along with the applied date.
                    eachOneOffPatchNumber   = invEntry.getID(installID);
                    eachOneOffAppliedDate   = invEntry.getTimeStamp();
                    uc                      = OUIInstallMiniPatchsetInvEntry.getUpdateComponents(invEntry);
                }
            }

            if (eachOneOffPatchNumber != null && eachOneOffAppliedDate != null)
            {
                OneOffEntry cookedOneOff =
                    HomeInventoryHelper.getOneOffEntry(this.oracleHomePath,
                                                       eachOneOffPatchNumber);
                cookedOneOff.setAppliedDate(eachOneOffAppliedDate);
                cookedOneOff.setUpdateCompsList(uc);
                this.cookedOneOffs.add(cookedOneOff);
            }
            else
            {
                if (eachOneOffPatchNumber   == null)
                {
                    OLogger.debug(new StringBuffer("OracleHomeInventory::load()" +
                                                   " gets a null patchNumber"));
                }

                if (eachOneOffAppliedDate == null)
                {
                    OLogger.debug(new StringBuffer("OracleHomeInventory::load()" +
                                                   " gets a null appliedTime"));
                }
                eachOneOffPatchNumber = null;
                eachOneOffAppliedDate = null;
            }
        }
    }

    @Override
    protected OPatchSDK.OracleHome[] getOracleHomes()
    {
        // Converts each home OUI lists into an OracleHome with name, location and index, keeping
        // OUI's order. Any element of another type makes the result empty. A thrown error returns
        // whatever array had been built by then.
        StringBuffer buff = new StringBuffer("OracleHomeInventory" +
                                             "::getOracleHomes()");
        OLogger.debug(buff);

        Vector homeList = new Vector();


        OPatchSDK.OracleHome[] oracleHomes = new OPatchSDK.OracleHome[0];


        try
        {
            homeList = this.installInventory.getHomes();

            // convert to OracleHome class
            if (homeList != null)
            {
                int size = homeList.size();
                oracleHomes = new OPatchSDK.OracleHome[size];
                for (int i = 0; i < size; i ++)
                {
                    Object obj = homeList.get(i);
                    if (obj instanceof OUIOracleHomeInfo)
                    {
                        OUIOracleHomeInfo homeInfo = (OUIOracleHomeInfo)obj;
                        String name         = homeInfo.getName();
                        String loc          = homeInfo.getLocation();
                        int    index        = homeInfo.getIndex();

                        OPatchSDK.OracleHome oh = new OPatchSDK.OracleHome(name, loc, index);
                        oracleHomes[i] = oh;
                    } else
                    {
                        // not what we want
                        buff = new StringBuffer("  error," +
                                                " object not of type OUIOracleHomeInfo");
                        OLogger.debug(buff);
                                // if we can't decide, return an empty array
                        return new OPatchSDK.OracleHome[0];
                    }

                }
            }

            return oracleHomes;

        } catch (Throwable t)
        { // at this time, ignore exception
            buff.append(", got exception while calling installInventory.getHomes()");
            OLogger.debug(buff);
        }

        return oracleHomes;
    }

    /**
     * Copies the local component XML file and then the one-offs tree to a remote node, with
     * timings logged only in debug mode. A RuntimeException from either copy becomes an Error
     * carrying the original stack trace.
     */
    protected void propagateLocalInventoryToNode(String node) throws Error
    {
        String oracleHomePath = this.getOracleHomePath();

        String compsXML       = getCompsXMLLocation(oracleHomePath);
        String localOneoffs      = getOneoffsLocation(oracleHomePath);


        StringBuffer buff = new StringBuffer("OracleHomeInventory" +
                                             "::propagateLocalInventoryToNode():" +
                                             " copy file \"");
        buff.append(compsXML);
        buff.append("\" and \"");
        buff.append(localOneoffs);
        buff.append("\" to remote node \"");
        buff.append(node);
        buff.append("\"");
        OLogger.debug(buff);

        // gotta use reflection to get the verbose value from OLogger
        boolean debug = false;
        try
        {
            // The debug flag is read by reflection through OPatchACL; if access is refused, debug
            // stays false.
            debug = new Boolean(OPatchACL
                .invokeOLogger(this,
                    "isDebug", null).toString()
                ).booleanValue();
        } catch (IllegalAccessException e) { /* i cannot possibly access this method */ }


        try
        {
            if (debug)
            {
                 Date d = new Date();
                 StringBuffer tmp = new StringBuffer("  start copyDirsToNode()" +
                                                     " at ");
                 tmp.append(d.toString());
                 OLogger.debug(tmp);
            }

            // The XML file is copied first, so if that copy fails the one-offs tree is not copied.
            Rac.srvmCopyPatchFile(node, compsXML);
            Rac.srvmCopyOneoffsRecursive(node, localOneoffs);

            if (debug)
            {
                 Date d = new Date();
                 StringBuffer tmp = new StringBuffer("  end copyDirsToNode() at ");
                 tmp.append(d.toString());
                 OLogger.debug(tmp);
            }

        } catch (RuntimeException e)
        {
            buff.append(", failed: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            Error er = new Error(buff.toString());
            er.setStackTrace(e.getStackTrace());
            throw er;
        }
    }




//---------------------------- on-disk persistence of patch and inventory --------------------
    @Override
    public void savePatch(PatchObject patchObject) throws Throwable
    {
        // Disk step after registerPatch. The static path is passed along as the home to write to.
        ohInvUpdate.savePatch(this.oracleHomePath, patchObject);
    }

    @Override
    public void removePatchFromDiskAndSaveInventoryToDisk(String node, PatchObject patchObject)
    throws Throwable
    {
        // Disk step after removePatchFromInventoryInMemory; the entry that step found is still
        // held in ohInvUpdate.
        ohInvUpdate.removePatchFromDiskAndSaveOUIToDisk(node, this.oracleHomePath, patchObject);
    }

//---------------------------- 2 important steps to maintain in-memory inventory info --------------------

    @Override
    public void registerPatch(PatchObject patchObject)
        throws NullPointerException, IllegalAccessException, Exception
    {
        // In-memory step only. The created entry stays in ohInvUpdate for the later savePatch.
        ohInvUpdate.registerPatch(patchObject);
    }

    @Override
    public void removePatchFromInventoryInMemory(PatchObject patchObject)
        throws NullPointerException, IllegalAccessException, Exception
    {
        // In-memory removal only. The entry it finds is kept in ohInvUpdate for the later disk
        // step.
        ohInvUpdate.removePatchFromOuiInMemory(patchObject);
    }

    public static void main(String[] args)
    {
        // Standalone listing run for a fixed home path. It gets the instance with the LSINVENTORY
        // session, prepares a log file in the patch storage directory, and prints the installed
        // patches and products. Errors are printed rather than thrown.
        String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";
        StringBuffer buff =
            new StringBuffer("OracleHomeInventory::main()" +
                             " instantiates OracleHomeInventory object");
        OLogger.debug(buff);

        OracleHomeInventory oracleHomeInventory = null;

        try
        {
            try
            {
                String patchID = "";
                // The patch ID is empty. lock() uses the ID only to compare with the owner of an
                // orphan lock in a read-write session.
                oracleHomeInventory = OracleHomeInventory.getInstance(
                                                                      oracleHomePath,
                                                                      patchID,
                                                                      OPatchSession.LSINVENTORY);
                // need to call in oracleHomeInventory, as it has lock.
                String fileName = OPatchACL
                    .invokeOLogger(oracleHomeInventory,
                                   "getLogFileName",
                                   null).toString();
                String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
                buff = new StringBuffer(patchStorageDirPath);
                buff.append(File.separator);
                buff.append(fileName);
                File logFile = new File(buff.toString());

                boolean ok = true;
                // The file is created when missing; FileWriter then opens it and truncates any
                // earlier content.
                if (!logFile.exists())
                {
                    ok = logFile.createNewFile();
                }
                FileWriter writer = new FileWriter(logFile);
                PrintWriter printWriter = new PrintWriter(writer);

                OneOffEntry[] oneOffs = oracleHomeInventory.getInstalledPatches();
                LsInventoryPrinter.printInstalledPatches(oracleHomePath, oneOffs, true, oracleHomePath);

                InstalledComponent[] comps = oracleHomeInventory.getInstalledComponents();
                String header = "OracleHomeInventory::main Installed Product";
                LsInventoryPrinter.printInstalledComponents_CompName_Version (comps,
                                                                              header);

                printWriter.flush();
                printWriter.close();
            } catch (Throwable t)
            {
                OLogger.println("OracleHomeInventory::main() gets an error");
                OLogger.println(t.getMessage());
            }
        }catch (Throwable e)
        {
             throw e;
        }
    }
}
