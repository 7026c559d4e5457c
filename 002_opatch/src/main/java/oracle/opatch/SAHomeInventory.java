/*
 * Manages a standalone Oracle home inventory kept under the home's sainventory directory.
 * getInstance checks the home path and, when Rules require locking, acquires or reuses the home
 * lock through Locker, then binds the resulting InventorySession to a new instance. load reads
 * product and one-off data through the SAInventorySession and turns them into InstalledComponent
 * and OneOffEntry lists, which the getters copy into sorted arrays. Patch changes happen in two
 * stages: registerPatch or removePatchFromInventoryInMemory first changes the in-memory one-off
 * entries, then savePatch or removePatchFromDiskAndSaveInventoryToDisk checks that state and
 * writes it to disk. The home path and the last created instance are static, so every instance
 * shares them.
 */
package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.opatch.opatchlogger.OLogger;

public class SAHomeInventory extends GenericInventory {

    /**
     * Last instance returned by getInstance, which may be null when no lock was required. release
     * reads this field to decide whether a lock is held, and clears it after releasing.
     */
    private static SAHomeInventory saHomeInventory = null;
    /**
     * Static, so every instance reports the path given to the most recent successful getInstance
     * call, not the path it was created with.
     */
    private static String oracleHomePath = "";

    /**
     * Assigned only inside lock, so instances built any other way hold null here, and every method
     * that calls getInventorySession().getSAInventorySession() would then fail.
     */
    private InventorySession inventorySession = null;
    /**
     * Holds at most one InstalledComponent, built by load from a present and valid product.xml.
     */
    private List cookedInstalledProducts = null;
    /**
     * OneOffEntry objects built by load, one for each one-off whose patch ID, applied date and
     * metadata could all be read.
     */
    private List cookedOneOffs = null;

    /**
     * Static, so the invalid product.xml warning in load is printed at most once per JVM, not once
     * per load or reload.
     */
    private static boolean supressWarnMsg = false;

    /**
     * Constructor is kept protected. Use getInstance method to get HomeInventory object.
     */
    protected SAHomeInventory()
    {
        // The lists start empty rather than null, so the getters return empty arrays before the
        // first load and load can clear them without a null check.
        this.cookedInstalledProducts= new LinkedList();
        this.cookedOneOffs = new LinkedList();
    }


    /**
     * * This static method checks and creates a lock (if rule says so) and returns SA HomeInventory object.
     * @param oracleHomePath
     * @param patchID
     * @param newSession
     * @return
     */
    private static SAHomeInventory lock(String oracleHomePath, String patchID, OPatchSession newSession)
    throws IllegalAccessException, RuntimeException, NullPointerException, SecurityException
    {
        // Local, so it does not touch the static field; getInstance stores the result there.
        SAHomeInventory saHomeInventory = null;

        // The file sainventory is not always present under OH
        // On less times, the patch storage may not be valid even if existed
        StringBuffer saInventory = new StringBuffer(oracleHomePath);
        saInventory.append(File.separator);
        saInventory.append("sainventory");

        String saInvDir = saInventory.toString();
        String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        File patchStorageDir = new File(patchStorageDirPath);
        // When patch storage exists and no further validation is pending, a missing or
        // non-directory sainventory is treated as fatal and raises a RuntimeException with message
        // OUI-67231.
        boolean needValidation = OPatchEnv.getPatchStoragePresentValid();
        // With patch storage available and no validation needed, sainventory must be present
        if (patchStorageDir.exists() && !needValidation)
        {
            File saInvDirFile = new File(saInvDir);
            if( !saInvDirFile.exists() || !saInvDirFile.isDirectory()){
                String msg = OLogger.getString(
                        "OUI-67231",
                        new Object[] {patchStorageDirPath, saInventory});
    
                throw new RuntimeException(msg);
            }
        }
        // When the rules say no lock is needed, the method returns null before any lock check.
        // createInventoryObj and getInstance pass that null straight to the caller, so callers
        // must handle a null inventory.
        boolean	shouldLock = Rules.shouldLock();
        InventorySession saSession = null;

        if ( !shouldLock ) {
            return (SAHomeInventory) null;
        }

        boolean	isLock = false;

        /*
         * Lock the SA. See whether you are the owner first.
         */


        try {
            // IllegalAccessException means the lock file could not be read and is rethrown. It
            // stops the method before any lock is taken.
            isLock = Locker.isLock(oracleHomePath);
        }
        catch (IllegalAccessException e) {
            // could not access the lock file.
            throw e;

        }

        StringBuffer buff = new StringBuffer("SAHomeInventory::lock()");
        OLogger.debug(buff);

        // Read before the branch below. A non-null owner means the current process already holds
        // the lock, so its session is reused rather than locking again.
        OPatchSession currentSession = Locker.getOwnerSession();

        // No lock exists yet. A failure here is only logged, so saSession stays null and the null
        // check after the branches turns it into a NullPointerException.
        if (!isLock) {

            // Locker::lock() may throw RuntimeException
            try {
                saSession = Locker.lock(oracleHomePath, newSession);
            } catch (RuntimeException e) {
                buff = new StringBuffer("Locker::lock() fails: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);
            }



        } else {

            // The lock exists but this process holds no owner session, for example when it was
            // left by another run. The owner patch ID stored with the lock decides what happens
            // next.
            if (currentSession == null) {
                // is the same application?
                // OPatch CLI is run in two different boxes;  the session objects will be different.

                // find about the lock file.
                String leftPatchID = null;
                boolean samePatchIDSession = false;
                try {
                    // An IOException leaves leftPatchID null. A read-write session then fails with
                    // SecurityException below, and a read-only session falls to the warning
                    // branch.
                    leftPatchID = Locker.getOwnerPatchID(oracleHomePath);
                } catch (IOException e) {
                    /* this should not happen
                     * we do not quit since it is not harmful except the quality of information
                     */
                }

                // An empty recorded patch ID is treated as a corrupted lock. It is released and
                // taken again for this session, and a failed relock is rethrown, unlike the
                // first-lock case.
                if (leftPatchID != null && leftPatchID.equalsIgnoreCase("")) {
                    buff = new StringBuffer("SAHomeInventory detected a corrupted lock file, re-use it");
                    OLogger.debug(buff);

                    // release the lock file
                    // but lock the SA again
                    Locker.release(oracleHomePath);
                    try {
                        saSession = Locker.lock(oracleHomePath, newSession);
                    }
                    catch (RuntimeException e) {
                        buff = new StringBuffer("Locker::lock() fails: ");
                        buff.append(e.getMessage());
                        OLogger.debug(buff);
                        throw e;
                    }
                } else if (newSession.isReadWrite()) {

                    buff = new StringBuffer("SAHomeInventory detected an orphan lock file, ");
                    buff.append("probably left by a previous failed OPatch Session ");

                    if ( leftPatchID == null ) {
                        OLogger.debug(buff);
                        throw new SecurityException( buff.toString() );
                    }

                    buff.append("(patch ID = ");
                    buff.append(leftPatchID);
                    buff.append(")");
                    OLogger.debug(buff);
                    if( ! leftPatchID.equalsIgnoreCase(patchID) ) {
                        buff = new StringBuffer("Lock file left by a different patch, ");
                        buff.append("OPatch will not try re-using the lock file.");
                        OLogger.debug(buff);
                        throw new SecurityException( buff.toString() );
                    } else {
                        buff = new StringBuffer("Lock file left by the same patch ID, ");
                        buff.append("OPatch will try re-using the lock file.");
                        OLogger.debug(buff);
                        // The old lock is released before relocking so that Locker.lock starts
                        // from a free lock. Any failure of the relock is logged and rethrown.
                        Locker.release(oracleHomePath);
                        try {
                            saSession = Locker.lock(oracleHomePath, newSession);
                        }
                        catch (RuntimeException e) {
                            buff = new StringBuffer("Locker::lock() fails: ");
                            buff.append(e.getMessage());
                            OLogger.debug(buff);
                            throw e;
                        }
                    }
                } else {

                    // A session that is not read-write logs warning OUI-67076 and calls
                    // Locker.lock without releasing the existing lock first. Any failure is
                    // rethrown.
                    OLogger.warn("OUI-67076");
                    try {
                        saSession = Locker.lock(oracleHomePath, newSession);
                    }
                    catch (RuntimeException e) {
                        buff = new StringBuffer("Locker::lock() fails: ");
                        buff.append(e.getMessage());
                        OLogger.debug(buff);
                        throw e;
                    }
                }
            } else {
                // This process already owns the lock, so the InventorySession already held by
                // Locker is reused.
                saSession = Locker.getInventorySession();
            }

        } // end of NOT isLock

        saHomeInventory= new SAHomeInventory();

        // Covers every path that ended without a session, such as a swallowed first-lock failure
        // or Locker returning null. In that case the caller gets a NullPointerException, not a
        // half-built inventory.
        if (saSession == null) {
            StringBuffer msg = new StringBuffer("SAHomeInventory::createInventoryObj() gets a null InventorySession object");
            OLogger.debug(msg);
            NullPointerException e = new NullPointerException(msg.toString());
            throw e;
        }

        saHomeInventory.inventorySession = saSession;

        return saHomeInventory;
    }


    /**
     * Create the SA inventory object. at first get the sainventorysession object then create
     * the same session-wise a new HomeInventory.
     *
     * @return Homeinventory object
     */

    private static SAHomeInventory createInventoryObj(String oracleHomePath, String patchID, OPatchSession newSession)
    throws SecurityException, IllegalAccessException, NullPointerException, Throwable {

        // Delegates to lock and rethrows its checked and runtime exceptions unchanged, returning
        // null when locking was not required.
        SAHomeInventory saHomeInventory = null;

        /*****
         * First Get InventorySession  Object according to current running session.
         */

        StringBuffer buff = new StringBuffer("");

        buff.append(" gets SAInventorySession object");
        OLogger.debug(buff);

        try {
            saHomeInventory = lock(oracleHomePath, patchID, newSession);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NullPointerException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        }

        if (saHomeInventory == null)
            return null;

        return saHomeInventory;
    } //-- end of createInventory method.

    /**
     * The path must be non-null, non-empty and exist on disk, or this throws NullPointerException
     * or IllegalArgumentException. Either one is thrown before any lock is attempted.
     */
    public static SAHomeInventory getInstance(String oracleHomePath, String patchID, OPatchSession newSession)
    throws NullPointerException, SecurityException, Throwable {

        if ((oracleHomePath == null) || oracleHomePath.equals("")) {
            throw new NullPointerException("SAHomeInventory::getInstance() got a null oracleHomePath");
        } else {
            // Verify the existence of HOME path
            File testHome = new File(oracleHomePath);
            if (!testHome.exists()) {
                throw new IllegalArgumentException("SAHomeInventory::getInstance(): the given path \"" + oracleHomePath + "\" does not exist");
            }

            try {

                // The static instance is replaced with each call, possibly by null. The static
                // home path changes only when creation does not throw, so a failed call leaves the
                // previous path in place.
                saHomeInventory = createInventoryObj(oracleHomePath, patchID, newSession);
                SAHomeInventory.oracleHomePath = oracleHomePath;

            } catch (SecurityException e) {
                throw e;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable t) {
                throw t;
            }

            return saHomeInventory;
        }
    }

    /**
     * Returns ORACLE_Home path for this inventory.
     *
     * @return
     */
    public String getOracleHomePath() {
        return oracleHomePath;
    }

    /**
     * Returns the given array itself. No component filtering is done for a standalone home, so
     * every requested component counts as present.
     */
    public PatchComponent[] haveComponents(PatchComponent[] componentsToCheck, boolean isMiniPatchset) throws RuntimeException {
	return componentsToCheck;
    }

    /**
     * Does nothing; it accepts any input and throws nothing.
     */
    public void haveComponents (UpdateComponent [] uc) throws RuntimeException 
    {

    } // Finish haveComponents

    /**
     * This method is used to delete the lock file.
     * @return void
     */
    public void release (String oracleHomePath) throws Throwable
    {
        // Releases the lock only while the static instance is set, then clears it. A second call,
        // or a call after getInstance returned null, does nothing. The path argument, not the
        // stored home path, selects the lock to release.
        try {

            if (saHomeInventory != null) {
                Locker.release (oracleHomePath);

                saHomeInventory = null;
            } // end of if (saHomeInventory != null)

        } catch (Throwable t) {
            OLogger.debug(new StringBuffer ("SAHomeInventory::release() failed"));

            // The failure is logged and rethrown; the static instance stays set, so a later call
            // will try the release again.
            throw t;
        }
    }

    /**
     * Returns clones, so callers can change the returned entries without affecting the cooked
     * list. The array is sorted using OneOffEntry's natural ordering.
     */
    public OneOffEntry[] getInstalledPatches() throws RuntimeException {
        OneOffEntry[] oneOffs = null;
        ListIterator listIter = cookedOneOffs.listIterator();
        // The array length equals the list size. Because i advances for every element, each entry
        // keeps its list position before the sort.
        int size = (cookedOneOffs == null) ? 0 : cookedOneOffs.size();
        oneOffs = new OneOffEntry[size];
        int i = 0;

        while (listIter.hasNext()) 
        {
            Object obj = listIter.next();

            if ( obj instanceof OneOffEntry ) 
            {
                OneOffEntry entry = (OneOffEntry)obj;
                oneOffs[i] = (OneOffEntry)entry.clone();
            }
            i++;
        }
        Arrays.sort(oneOffs);
        return oneOffs;
    }




    /**
     * A standalone home keeps no inactive patches, so this always returns an empty array.
     */
    public OneOffEntry[] getInactivePatches() throws RuntimeException 
    {
        return new OneOffEntry[0];
    }


    /**
     * Has no separate nested-component view, so it returns the same array as the top-level query.
     */
    public InstalledComponent[] getInstalledComponents() throws RuntimeException {

        InstalledComponent ic[] = getTopLevelInstalledComponents();
        return ic;
    }

    /**
     * Unlike getInstalledPatches, this returns the cooked InstalledComponent objects themselves,
     * not copies. After load the array has zero or one element.
     */
    public InstalledComponent[] getTopLevelInstalledComponents() throws RuntimeException {

        InstalledComponent[] ic = null;
        ListIterator listIter = this.cookedInstalledProducts.listIterator();
        int size = this.cookedInstalledProducts.size();
        ic = new InstalledComponent[size];
        int i = 0;

        while (listIter.hasNext()) 
        {
            Object obj = listIter.next();
            if ( obj instanceof InstalledComponent ) 
            {
                ic[i] = (InstalledComponent) obj;
            }
            i++;
        }

        Arrays.sort(ic);
        return ic;
    }

    public String toString() {

        StringBuffer buff = new StringBuffer("[");

        buff.append(getClass().getName());
        buff.append(", oracleHomePath=");
        // Reads the static path, so it shows the path shared by all instances.
        buff.append(this.oracleHomePath);
        buff.append(",");

        buff.append(" SAInventorySession inventorySession=[");
        // Requires a bound inventory session; called on an instance without one, this line throws
        // instead of returning a string.
        buff.append(getInventorySession().getSAInventorySession());
        buff.append("],");

        buff.append("\n");

        buff.append(" Cooked installedProducts=[");
        if (this.cookedInstalledProducts == null){
          buff.append("null");
        }
        else{
          ListIterator listIter = this.cookedInstalledProducts.listIterator();

          while (listIter.hasNext())
          {
                Object obj = listIter.next();
                if ( obj instanceof InstalledComponent )
                {
                    InstalledComponent instComp = (InstalledComponent)obj;
                    buff.append(instComp.toString());
                }
          }
        }

        buff.append(" Cooked oneOffList=[");
        if (this.cookedOneOffs == null){
          buff.append("null");
        }
        else{
          ListIterator listIter = this.cookedOneOffs.listIterator();

          while (listIter.hasNext())
          {
                Object obj = listIter.next();
                if ( obj instanceof OneOffEntry )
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

    /**
     * Saves the meta information of a registered patch and commits the one-off information to disk.
     *
     * @param patchObject PatchObject
     */
    public void savePatch(PatchObject patchObject) throws Throwable {
        // Must follow registerPatch for the same patch ID, since the session's registration check
        // below rejects unregistered patches.
        StringBuffer buff = new StringBuffer("");
        buff.append("SAHomeInventory::savePatch called");
        OLogger.debug(buff);

        if (patchObject == null) {
            throw new NullPointerException("SAHomeInventory::savePatch gets null patchObject");
        } else {
            SAInventorySession saSession = getInventorySession().getSAInventorySession();
            String patchId = patchObject.getPatchID();

            // to write patch information, first the session should have this patch registered
            boolean reg = true;
            try {
                // A NullPointerException from the check is rethrown with error code 118 recorded
                // in the state manager. A false result is reported with code 119.
                reg = saSession.checkPatchIdRegister(patchId);
            } catch (NullPointerException e) {
                OPatchStateManagerFactory.getInstance().setErrorCode(118);
                buff = new StringBuffer("");
                buff
                .append("SAHomeInventory::savePatch cannot save this Patch")
                .append("\n");
                buff
                .append(
                "SAInventorySession has found error while checking for patch register\n");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                throw new NullPointerException (buff.toString ());
            }

            if (!reg) {
                OPatchStateManagerFactory.getInstance().setErrorCode(119);
                throw new NullPointerException("SAHomeInventory::savePatch--> Patch " + patchId + " is not registered " + "in the SA Inventory memory");
            }

            // write inventory operations for this patch
            try {

                // This location is only logged; the metadata is saved by HomeInventoryHelper from
                // the home path and patch object.
                String ohPatchLocToSave = OPatchEnv.getPatchFilemapInfoLoc(getOracleHomePath(), patchId);

                buff = new StringBuffer("SAHomeInventory:savePatch() will save patch actions & inventory to ");
                buff.append(ohPatchLocToSave);

                OLogger.debug(buff);

                // The patch metadata file is written whatever the rule says next, so it can exist
                // on disk even when the one-off commit is skipped.
                HomeInventoryHelper.savePatchMetaFileToInventory(getOracleHomePath(),
                                                                 patchObject);

                // Checks SystemRequirements / Prereqs rule for write
                boolean cont = Rules.OUIWrite_continue();

                // IF ANY ONEOFFINFO change detected, make sure its persisted to disk
                if (cont) {
                    // The one-off changes reach disk only when the write rule allows it. Otherwise
                    // the in-memory registration stays uncommitted, and no error is raised.
                    saSession.commitToDiskOneOffInformation();
                }

            } catch (RuntimeException e) {
                buff = new StringBuffer("");
                buff.append("SAHomeInventory::savePatch found exception while commit operation");

                OLogger.debug(buff);
                // Only RuntimeException is caught here; it is logged and rethrown with no error
                // code set.
                throw e;
            }

        }
    }

    /**
     * Removes the stored structure of a patch that is no longer registered in memory
     * and commits the one-off information to disk.
     */
    public void  removePatchFromDiskAndSaveInventoryToDisk (String node, PatchObject patchObject) throws Throwable {
        // The opposite of savePatch: it must run after removePatchFromInventoryInMemory, because a
        // patch that is still registered is rejected.
        StringBuffer buff = new StringBuffer("");
        buff.append("SAHomeInventory::removePatchFromDiskandSaveInventoryToDisk called");
        OLogger.debug(buff);

        if (patchObject == null) {
            throw new NullPointerException("SAHomeInventory::savePatch gets null patchObject");
        } else {
            SAInventorySession saSession = getInventorySession().getSAInventorySession();
            String patchId = patchObject.getPatchID();

            // to remove patch information, the session should have this patch de-registered
            boolean  reg = false;
            try {
                // The initial value false means no registration; a true result means the in-memory
                // removal has not happened, and the method stops with NullPointerException.
                reg = saSession.checkPatchIdRegister(patchId);
            } catch (NullPointerException e) {
                buff = new StringBuffer("");
                buff
                .append("SAHomeInventory::removePatchFromDiskAndSaveInventoryToDisk cannot save this Patch")
                .append("\n");
                buff
                .append(
                "SAInventorySession has found error while checking for patch register\n");
                buff.append(e.getMessage());
                OLogger.debug(buff);

                throw new NullPointerException (buff.toString ());
            }

            if (reg) {
                throw new NullPointerException("SAHomeInventory::removePatchFromDiskAndSaveInventoryToDisk Patch " + patchId + " is not de-registered in the SA Inventory memory");
            }

            String ohPatchLocToSave = patchObject.getPatchLocation();

            try {

                // The location to delete comes from the home path and patch ID, not from the patch
                // object's own location.
                ohPatchLocToSave = OPatchEnv.getPatchFilemapInfoLoc(getOracleHomePath(), patchId);

                buff = new StringBuffer("SAHomeInventory::removePatchFromDiskAndSaveInventoryToDisk will delete patch actions & inventory under ");
                buff.append(ohPatchLocToSave);

                OLogger.debug(buff);

                try {
                    // A failed delete is only logged. The commit below still runs, so the
                    // inventory can show the patch removed while its files remain.
                    HomeInventoryHelper.removePatchDirectoryStructure(ohPatchLocToSave);
                } catch (Exception e) {
                    buff = new StringBuffer("SAHomeInventory::removePatchFromDiskAndSaveInventoryToDisk has failed to delete patch structure");
                    buff.append(ohPatchLocToSave);
                    OLogger.debug(buff);
                }

                // IF ANY ONEOFFINFO change detected, make sure its persisted to disk
                try {
                    // Unlike savePatch, this commit runs without checking Rules.OUIWrite_continue,
                    // and its failure is rethrown.
                    saSession.commitToDiskOneOffInformation();
                } catch (RuntimeException e) {
                    buff = new StringBuffer("");
                    buff.append("SAHomeInventory::removePatchFromDiskAndSaveInventoryToDisk found exception while commit operation");

                    OLogger.debug(buff);
                    throw e;
                }

            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * The API will insert an one-off entry into the SA inventory memory.
     */
    public void registerPatch(PatchObject patchObject)
    throws NullPointerException, IllegalAccessException, Exception {
        StringBuffer buff = new StringBuffer("");
        buff.append("SAHomeInventory::regsiterPatch called");
        OLogger.debug(buff);
        if (patchObject == null) {
            buff = new StringBuffer("SAHomeInventory::registerPatch gets ");
            buff.append(" null PatchObject");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }

        // Check for Patch Object and load inventory classes
        String patchId = patchObject.getPatchID();
        // The rollback flag is stored with the in-memory entry, along with the ID.
        boolean rollBackable = patchObject.isRollBackable();

        // A null or empty ID is rejected with RuntimeException before the session is touched.
        if (patchId != null && !patchId.equals("")) {
            SAInventorySession saSession = getInventorySession().getSAInventorySession();
            try {
                // A session RuntimeException is recorded as error code 104, then rethrown as
                // IllegalAccessException that keeps the original message and stack trace.
                saSession.addInMemoryOneOffEntry(patchId, rollBackable);
            } catch (RuntimeException e) {
                OPatchStateManagerFactory.getInstance().setErrorCode(104);

                buff = new StringBuffer("SAHomeInventory::registerPatch got exception from SAInventorySession");
                OLogger.debug(buff);
                StringBuffer errorBuff = new StringBuffer(buff.toString());
                errorBuff.append("\n");
                errorBuff.append(e.getMessage());
                IllegalAccessException re = new IllegalAccessException(errorBuff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        } else {
            buff = new StringBuffer("SAHomeInventory::registerPatch gets null or empty Patch Id");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
    }

    /**
     * The API will remove an one-off entry from the SA inventory memory.
     */
    public void removePatchFromInventoryInMemory(PatchObject patchObject)
    throws NullPointerException, IllegalAccessException, Exception {
        StringBuffer buff = new StringBuffer("");
        buff.append("SAHomeInventory::removePatchFromInventoryInMemory called");
        OLogger.debug(buff);
        if (patchObject == null) {
            buff = new StringBuffer("SAHomeInventory::removePatchFromInventoryInMemory gets ");
            buff.append(" null PatchObject");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }

        // Check for Patch Object and load inventory classes
        String patchId = patchObject.getPatchID();

        // Same checks as registerPatch, but a session failure here sets no error code.
        if (patchId != null && !patchId.equals("")) {
            SAInventorySession saSession = getInventorySession().getSAInventorySession();
            try {
                // Only the in-memory entry is removed; removePatchFromDiskAndSaveInventoryToDisk
                // must follow to change the disk.
                saSession.removeInMemoryOneOffEntry(patchId);
            } catch (RuntimeException e) {
                buff = new StringBuffer("SAHomeInventory::registerPatch got exception from SAInventorySession");
                OLogger.debug(buff);
                StringBuffer errorBuff = new StringBuffer(buff.toString());
                errorBuff.append("\n");
                errorBuff.append(e.getMessage());
                IllegalAccessException re = new IllegalAccessException(errorBuff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        } else {
            buff = new StringBuffer("SAHomeInventory::removePatchFromInventoryInMemory gets null or empty Patch Id");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
    }

    /**
     * This method refershes the inventory by re-loading the home information.
     *
     * @throws RuntimeException
     */
    public void reload() throws RuntimeException {
        try {
            // Converts the NullPointerException from load into a RuntimeException with the same
            // message and stack trace. After a failure the cooked lists may be partly rebuilt.
            load();
        } catch(NullPointerException e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    public Object[] canRollBackPatchsetUpdate(String patchID)
    {
        // Always returns a two-element array with both slots null.
        return new Object[2];
    }

    /**
     * This method loads the SAHomeInventory contents for current Oracle_home.
     * cooked* global objects will be initialized from the product.xml information
     * and the one-off entries registered in the SA inventory.
     */
    public void load() throws NullPointerException
    {
        StringBuffer buff = new StringBuffer("SAHomeInventory::Load starts");
        OLogger.debug(buff);

        ArrayList entryList  = null;

        // Every failure in load is reported as NullPointerException, including a missing session,
        // a failed access-info read, a failed product and one-off read, and a null entry list.
        SAInventorySession saSession =
            getInventorySession().getSAInventorySession();

        if (saSession == null) {
            NullPointerException re =
                new NullPointerException("SAHomeInventory::load gets null SAInventorySession object");

            throw re;
        }

        // Step 1: Get the oracleHome
        String oracleHome = getOracleHomePath();

        StringBuffer saHome  = new StringBuffer(oracleHome);
        saHome.append(File.separator);
        saHome.append("sainventory");
        String saHomePath;
       try
        {
            // "n/a" marks a missing or non-directory sainventory, and any exception while checking
            // counts as missing too.
            File saHomeFile = new File(saHome.toString());
            if (saHomeFile.exists() && saHomeFile.isDirectory())
                saHomePath = saHome.toString();
            else
                saHomePath = "n/a";
        }
        catch(Exception e)
        {
              saHomePath = "n/a";
        }

	boolean readOnly = false;
		
	try
	{		
	    // Any RuntimeException here stops load with NullPointerException before either cooked list
	    // is cleared.
	    readOnly = saSession.getSessionAccessInfo(); 
	}
	catch(RuntimeException e)
	{  
	    OLogger.printStackTrace(e);
            throw new NullPointerException(e.getMessage());
         }

	 // The OUI-67230 message is printed only when sainventory is missing and the flag returned by
	 // getSessionAccessInfo is false.
	 if(  saHomePath.equals("n/a") && !readOnly ) 
	 {             
	     String msgInfo = OLogger.getString("OUI-67230", new Object[] {saHome});
	     OLogger.println(msgInfo);
	 }

        // Step 2: Get the InventorySession file and check availability
        // Step 3: Step through the InventorySession and cook Up inventory
        try {
            // A failed read also stops load before either cooked list is cleared, so the
            // previously loaded contents stay visible through the getters.
            entryList = saSession.loadProductOneOffInfo(oracleHome);
        } catch (RuntimeException e) {
            StringBuffer errorBuff = new StringBuffer("SAHomeInventory::load()");
            errorBuff.append("fails to load product, one off information :\n");
            errorBuff.append(e.getMessage());
            NullPointerException re = new NullPointerException(errorBuff.toString());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        if (entryList == null) {
            NullPointerException re =
                new NullPointerException("SAHomeInventory::load gave null one off list");
            throw re;
        }

        String product = "";
        String[] version = new String[1];

        // Cleared before the product check, so when product.xml is missing or invalid the list
        // stays empty and getInstalledComponents returns an empty array.
        this.cookedInstalledProducts.clear();

        // Check if there is one product xml file present
        // if so create a installed component object.
        if (saSession.getProductXMLPresence()) {

            // Product-xml file was found. Retrieve Information
            // and check if it is valid.
            if ( saSession.getProductXMLValidity()) // it is valid
            {
                // Store Product information.
                product = saSession.getProduct();
                // A one-element array, because InstalledComponent takes the version as an array.
                version[0] = saSession.getVersion();
                InstalledComponent compObj =
                    new InstalledComponent(product, version, true);
                this.cookedInstalledProducts.add(compObj);
            } else {
                // 	PRODUCT XML FILE IS NOT A VALID
                OPatchEnv.setProductLoc ("");

                // Warn once, except in a prereq session
                String session = OPatchEnv.getSessionType(); 

                // The warning is skipped in prereq sessions and, once printed, for the rest of the
                // JVM. The product location is reset to empty in every case.
                if (!supressWarnMsg && !session.equals("prereq")) {
		    OLogger.warn ("OUI-67228");                    
           	    supressWarnMsg = true; 
		}

             }
        }

        // Let us cook up oneoff inventory information
        // this.cookedOneOffs should be populated for each element of oneOffList.
        this.cookedOneOffs.clear();

        // The one-off list was cleared just above, so an empty entry list leaves no installed
        // patches.
        if (entryList.size() == 0) return;

        for (int i=0; i < entryList.size(); i++) {

            String eachOneOffPatchNumber = null;
            String eachOneOffAppliedDate = null;
            java.util.Date appliedDate = null;

            // Entries are read by index from the list returned by the session; i runs from 0 to
            // size-1.
            eachOneOffPatchNumber = saSession.getPatchId(entryList, i);

            eachOneOffAppliedDate = saSession.getInstallTime(entryList, i);

            // Make sure one offNumber and appliedDates are not null or empty Strings.
            if ((eachOneOffPatchNumber == null ) || eachOneOffPatchNumber.equals("") ||
                (eachOneOffAppliedDate == null) || eachOneOffAppliedDate.equals("")) {
                  // An entry missing its patch ID or applied date is only logged and never added
                  // to cookedOneOffs.
                  if ((eachOneOffPatchNumber == null ) || eachOneOffPatchNumber.equals("")) {
                        eachOneOffPatchNumber = null;
                        OLogger.debug(new StringBuffer("SAHomeInventory::load() gets a null or empty patchNumber"));
                  }
                  if ((eachOneOffAppliedDate == null) || eachOneOffAppliedDate.equals("")) {
                        eachOneOffAppliedDate = null;
                        OLogger.debug(new StringBuffer("SAHomeInventory::load() gets a null or empty appliedDate"));
                  }
            } else {
                // Apply the date format to appliedDate
                try {

                    // The applied date must have three space-separated tokens: a date matching the
                    // year.abbreviated-month.day pattern, a time in HH:mm:ss form, and a zone ID.
                    // The date and time are joined again and parsed in the named zone, so with
                    // zone UTC the stored Date marks that wall-clock time in UTC. Extra tokens are
                    // ignored.
                    SimpleDateFormat  dateFormatter =
                        new SimpleDateFormat("yyy.MMM.dd HH:mm:ss");

                    StringTokenizer tokenizer =
                        new StringTokenizer(eachOneOffAppliedDate, " ");

                    String date = tokenizer.nextToken();
                    String time = tokenizer.nextToken();
                    // Fewer than three tokens makes nextToken throw. The catch below then skips
                    // the entry.
                    String zone = tokenizer.nextToken();

                    StringBuffer timeBuff = new StringBuffer(date);
                    timeBuff.append(" ");
                    timeBuff.append(time);
                    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an
                    // unknown zone shifts the parsed time rather than failing.
                    dateFormatter.setTimeZone(TimeZone.getTimeZone(zone));

                    // The month abbreviation is parsed in the default locale, and any parse
                    // failure skips only this patch.
                    appliedDate = dateFormatter.parse(timeBuff.toString());
                } catch (Exception e) {
                    StringBuffer tBuff = new StringBuffer("SAHomeInventory::load() : ");
                    tBuff.append("got exception while parsing applied date for patch \"");
                    tBuff.append(eachOneOffPatchNumber);
                    tBuff.append("\"");

                    OLogger.debug(tBuff);
                    // end of catch
                    continue;
                }

                // Get OneOffEntry
                try {
                    OneOffEntry cookedOneOff =
                        HomeInventoryHelper.getOneOffEntry(oracleHomePath, eachOneOffPatchNumber);
                    cookedOneOff.setAppliedDate(appliedDate);

                    // Added only after both the date and the metadata succeed, so each cooked
                    // entry has its applied date set.
                    this.cookedOneOffs.add(cookedOneOff);
                } catch (RuntimeException re) {
                    // catch the exception and continue.
                    StringBuffer tBuff = new StringBuffer("SAHomeInventory::load() : ");
                    tBuff.append("got exception while reading the patch \"");
                    tBuff.append(eachOneOffPatchNumber);
                    tBuff.append("\"");

                    // A patch whose metadata cannot be read is logged and skipped, and the loop
                    // goes on with the next entry.
                    OLogger.debug(tBuff);
                    // end of catch
                    continue;
                }
            } // end of else of appliedDate checks

        } // end of oneoffList step-through loop
        // At this point cookedOneOffs is filled with actual runtime values
    }

    public InventorySession getInventorySession() {
        return this.inventorySession;
    }

    /**
     * A standalone home is exposed as a single OracleHome labelled "SAHome" with index 0, using
     * the shared static path.
     */
    protected OPatchSDK.OracleHome[] getOracleHomes() {
        OPatchSDK.OracleHome[] ohs = null;
        ohs = new OPatchSDK.OracleHome[1];
        String oracleHome = getOracleHomePath();
        OPatchSDK.OracleHome oh = new OPatchSDK.OracleHome("SAHome", oracleHome, 0);
        ohs[0] = oh;
        return ohs;
    }

    /**
     * This method is for s SA extention to create product.xml file in
     * case the user has selected a product and version.
     */

    public void saveProductXML() throws RuntimeException {
      StringBuffer buff = new StringBuffer("SAHomeInventory::saveProductXML() called");
      OLogger.debug(buff);
      String selProduct = OPatchEnv.getSelectedProduct();
      String selVersion = OPatchEnv.getSelectedVersion();

      // product.xml is written only when both the selected product and the selected version are
      // non-empty. Otherwise only a debug note is logged and nothing is written.
      if( !selProduct.equals("") && !selVersion.equals("") )
      {
       String msgInfo = OLogger.getString("OUI-67244");
       OLogger.println(msgInfo);

       SAInventorySession saSession = null;
       String oracleHomePath = this.getOracleHomePath();

       try
       {
        saSession = (this.inventorySession).getSAInventorySession();
        // A RuntimeException here is rethrown with context and the original as its cause, and no
        // success message is printed.
        saSession.commitProductXMLInformation ( oracleHomePath, selProduct, selVersion );

       }
       catch (RuntimeException e)
       {
         buff = new StringBuffer ("SAHomeInventory::saveProductXML() - ");
         buff.append("Failed to commit information to product.xml");
         buff.append("\n");
         buff.append(e.getMessage());

         RuntimeException re = new RuntimeException(buff.toString(),e);
         throw re;
       }

       buff = new StringBuffer ("SAHomeInventory::saveProductXML() returns");
       OLogger.debug(buff);
       // The success message gives the home path followed by product.xml, built here and not
       // returned by the session.
       StringBuffer successMsg = new StringBuffer( oracleHomePath );
       successMsg.append( File.separator );
       successMsg.append("product.xml");

       msgInfo = OLogger.getString("OUI-67245", new Object[] {successMsg.toString()});
       OLogger.println(msgInfo);
      } else {
          buff = new StringBuffer ("No selected product / version to create product.xml file");
          buff.append ("\n") ;
          buff.append ("Valid product.xml may be present or user may have quit product.xml creation");
          OLogger.debug(buff);
      }

    }

    public static void main(String[] args) {
    }
}
