/*
 * Loads and filters the patches an OPatch util session works on, prepares and cleans each patch's
 * storage area, and prints restore and relink advice. Patch objects come either from the patch
 * storage of an Oracle home or from patch directories named by the session's base-dir list or
 * single patch location. Composite patches are expanded into their constituents, and each object
 * gets readme and script actions attached through OPatchACL. The storage-area helpers all derive
 * their paths from getUtilSessionPatchStorageLocation, so the directory made by
 * createUtilSessionPatchStorageLocation has to exist before createAndUpdatePatchList writes
 * patchlist.txt into it. Two static fields hold the one-offs chosen for auto rollback and whether
 * that list has been handed out, and every caller in the process shares them.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.GenericInventory;
import oracle.opatch.InitReadMeAction;
import oracle.opatch.InitScriptAction;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.PatchingModel;
import oracle.opatch.PostReadMeAction;
import oracle.opatch.PostScriptAction;
import oracle.opatch.PreReadMeAction;
import oracle.opatch.PreScriptAction;
import oracle.opatch.Rac;
import oracle.opatch.RacProcessor;
import oracle.opatch.Rules;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * Holds only static helpers. The private constructor still runs where an instance is handed to
 * OPatchACL as the party setting a patch's actions, and in main.
 */
public class OPatchUtilHelper {

    /**
     * Pairs a pre-script action with the ID of the patch it belongs to. The fields and constructor
     * are package-private, so only code in this package fills or reads them.
     */
    public static class PreScriptBuff {
        PreScriptAction action;
        String patchID;

        PreScriptBuff(PreScriptAction a, String id) {
            this.action = a;
            this.patchID = id;
        }
    }

    /**
     * Same pairing as PreScriptBuff, for a post-script action and its patch ID.
     */
    public static class PostScriptBuff {
        PostScriptAction action;
        String patchID;

        PostScriptBuff(PostScriptAction a, String id) {
            this.action = a;
            this.patchID = id;
        }
    }

    /**
     * Same pairing again, for an init-script action and its patch ID.
     */
    public static class InitScriptBuff {
        InitScriptAction action;
        String patchID;

        InitScriptBuff(InitScriptAction a, String id) {
            this.action = a;
            this.patchID = id;
        }
    }


    /**
     * One-offs chosen for automatic rollback. It starts as an empty array rather than null, so
     * before any setter call isAutoRollbackNeeded answers false and getAutoRollbackPatchObjects
     * returns an empty array. setAutoRollbackOneOffs stores the caller's array itself, so later
     * changes to that array show up here too.
     */
    private static OneOffEntry[] autoRollbackOneOffs = new OneOffEntry[0];
    /**
     * Set to true by the first getAutoRollbackOneOffsIfNotRead call. Nothing in this class clears
     * it, so the list is handed out once per process.
     */
    private static boolean readAutoRollbackList = false;

    private OPatchUtilHelper() {
    }

    /**
     * Checks anything only when the RUNSQL option is off. For each patch it reads the SQL property
     * file stored under the home for its cooked ID. A RUNSQL value of true either marks the patch
     * as an error or raises a warning, as Rules.shouldTryToErrorOutOnRunSql decides. The whole
     * list is scanned before anything is reported, so one exception names every offending patch
     * ID, each followed by a space. Example: patches A (RUNSQL=true) and B (no property file) with
     * the error rule on give the message "A " plus the session type.
     */
    public static void validateRunSqlOption(
            String oracleHomePath,
            PatchObject[] patchObjects,
            String sessionType) throws RuntimeException {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::validateRunSqlOption()");
        OLogger.debug(buff);

        boolean isRunSqlError = false;
        boolean isWarnError = false;

        StringBuffer patchNo = new StringBuffer("");


        if (!OPatchEnv.isRunSql()) {
            PatchObject rbPo = null;
            for (int i = 0; i < patchObjects.length; i++) {
                rbPo = patchObjects[i];
                // A null entry stops the scan at once, before any IDs collected so far are
                // reported.
                if (rbPo == null) {
                    throw new RuntimeException("PatchObject is null");
                }
                Properties p = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, rbPo.getCookedPatchID());
                // A null Properties means there are no stored SQL settings for this patch, so it
                // is skipped. Boolean.valueOf also treats a missing RUNSQL key as false.
                if (p != null) {
                    boolean propSqlValue = Boolean.valueOf(p.getProperty("RUNSQL"));
                    if (propSqlValue) {
                        boolean shouldErrorOut = Rules.shouldTryToErrorOutOnRunSql();
                        if (shouldErrorOut) {
                            patchNo.append(rbPo.getPatchID());
                            patchNo.append(" ");
                            isRunSqlError = true;
                        } else {
                            isWarnError = true;
                        }
                    }
                }
            }
        }
        // An error takes precedence. Once any patch was marked, the exception is thrown and no
        // warning is logged, even if other patches only warranted one.
        if (isRunSqlError) {
            String errorMsg = OLogger.getString("OUI-67267", new Object[]{patchNo.toString(), sessionType});
            throw new RuntimeException(errorMsg);
        } else {
            if (isWarnError) {
                OLogger.warn("OUI-67268", new Object[]{patchNo.toString(), sessionType});
            }
        }
    }

    /**
     * Appends a block describing one patch to patchlist.txt in the storage area for cookedPatchID;
     * on the first call the file is created and starts with a line naming the session. The
     * directory must already exist, as made by createUtilSessionPatchStorageLocation, because
     * createNewFile throws IOException when the parent directory is missing.
     */
    public static void createAndUpdatePatchList(String oracleHomePath,
                                                String cookedPatchID,
                                                PatchObject po,
                                                String sessionName) throws IOException {

        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
        StringBuffer fileName = new StringBuffer(loc);
        fileName.append(File.separator);
        fileName.append("patchlist.txt");
        StringBuffer buff = new StringBuffer("createAndUpdatePatchList() on \"");
        buff.append(fileName.toString()).append("\"");
        OLogger.debug(buff);

        FileWriter fw = null;
        BufferedWriter bw = null;
        File file = new File(fileName.toString());
        StringBuffer line = null;
        if (!file.exists()) { // create a new file as patchlist.txt
            // Either a false return from createNewFile or a file still missing afterwards is
            // reported as an IOException carrying the path.
            boolean ok = file.createNewFile();
            if (!ok || !file.exists()) {
                buff = new StringBuffer("Can't create file to hold list of patches: \"");
                buff.append(fileName.toString()).append("\"");
                OLogger.debug(buff);
                IOException e =
                    new IOException(buff.toString());
                throw e;
            }
            try {
                // The header goes through the same writer that then receives the patch block
                // below, so a new file holds the header followed directly by the first block.
                fw = new FileWriter(file);
                bw = new BufferedWriter(fw);
                line = new StringBuffer("User invokes OPatch via \"");
                line.append(sessionName).append("\" to process the following patches:\n");
                bw.write(line.toString());
            } catch (IOException e) {
                throw e; // let caller handles it
            }

        }
        // bw is still null only when the file already existed. Opening in append mode keeps
        // earlier patch blocks, so calling this for several patches of one session builds a single
        // list.
        if (bw == null) {
            // file exists already; open it for appending.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
        }

        // Each block is three lines after a blank line, e.g. Patch ID: 123, Patch Location:
        // "/stage/123" and Patch storage area: "<storage dir>". The storage path is asked of
        // OPatchEnv with the patch's own cooked ID, not with the cookedPatchID parameter that
        // picked the file.
        try {
            line = new StringBuffer("\nPatch ID: ");
            line.append(po.getPatchID()).append("\n");
            bw.write(line.toString());
            line = new StringBuffer("Patch Location: \"");
            line.append(po.getPatchLocation()).append("\"\n");
            bw.write(line.toString());
            String logLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, po.getCookedPatchID());
            line =
                new StringBuffer("Patch storage area: \"");
            line.append(logLoc).append("\"\n");
            bw.write(line.toString());
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing in finally flushes the buffered lines even when a write throws. The
            // BufferedWriter is closed before the FileWriter it wraps.
            bw.close();
            fw.close();
        }
    }

    /**
     * Return the location of restore.sh or restore.bat
     */
    public static String getRestoreLoc(String oracleHomePath, String cookedPatchID) {
        // Example: for cooked ID p123 the result is <storage dir>/p123/restore.sh on Unix-like
        // hosts and <storage dir>\p123\restore.bat on Windows. cleanupBackupArea picks the same
        // file name with the same OPatchEnv.isWindows test.
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
        StringBuffer restore = new StringBuffer(loc);
        restore.append(File.separator);

        if (OPatchEnv.isWindows()) {
            restore.append("restore.bat");
        } else {
            restore.append("restore.sh");
        }
        return restore.toString();
    }

    /**
     * Return the location of make.txt
     */
    private static String getMakeTxtLoc(String oracleHomePath, String cookedPatchID) {
        // make.txt sits next to the restore script in the same per-patch directory. It is created
        // only on non-Windows hosts, so on Windows this path may not exist.
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
        StringBuffer makeLoc = new StringBuffer(loc);
        makeLoc.append(File.separator);
        makeLoc.append("make.txt");
        return makeLoc.toString();
    }

    /**
     * Return the location of backup directory.
     */
    public static String getBackupLoc(String oracleHomePath, String cookedPatchID) {
        // The backup directory is a sibling of make.txt and the restore script under the per-patch
        // storage directory.
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
        StringBuffer backupLoc = new StringBuffer(loc);
        backupLoc.append(File.separator);
        backupLoc.append("backup");
        return backupLoc.toString();
    }

    /**
     * create patch storage location using oracleHomePath and cookedPatchID
     */
    public static void createUtilSessionPatchStorageLocation(String oracleHomePath,
                                                             String cookedPatchID) throws RuntimeException {
        // Builds the per-patch storage area in a fixed order. The directory comes first, since
        // every later entry lives inside it, then an empty make.txt (non-Windows only), an empty
        // restore script, and the backup directory. Files left from an earlier session are deleted
        // and recreated empty, so calling this twice for one cooked ID resets them. Every failure
        // surfaces as a RuntimeException whose message names the path.
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer("Try to mkdir on \"");
        buff.append(loc).append("\"");
        OLogger.debug(buff);
        File f = new File(loc);
        if (!f.exists()) {
            boolean ok = false;
            buff = new StringBuffer("File not exit.  Create new file.");
            OLogger.debug(buff);
            ok = f.mkdirs(); // takes care of intermediate dirs
            // A false return from mkdirs or a directory still missing afterwards both abort here,
            // before any file inside it is attempted.
            if (!ok || !f.exists()) {
                buff = new StringBuffer("File didn't get created or error code returned.");
                OLogger.debug(buff);
                buff = new StringBuffer("Can't create patch_storage loc. for ");
                buff.append(cookedPatchID).append(" using \"");
                buff.append(loc).append("\".");
                throw new RuntimeException(buff.toString());
            }
        }

        // create make.txt for relinking (non-Windows only)
        if (!OPatchEnv.isWindows()) {
            String makeLoc = getMakeTxtLoc(oracleHomePath, cookedPatchID);
            f = new File(makeLoc);
            // Deleting first leaves an empty make.txt even when one already held content. Without
            // the delete, createNewFile would return false and leave the old file untouched.
            if (f.exists()) {
                f.delete();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                buff = new StringBuffer("Can't create make file \"");
                buff.append(makeLoc).append("\". : ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                throw re;
            }
        }

        // create restore.bat or .sh
        String restore = getRestoreLoc(oracleHomePath, cookedPatchID);
        f = new File(restore);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            buff = new StringBuffer("Can't create restore file \"");
            buff.append(restore).append("\". : ");
            buff.append(e.getMessage());
            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }

        // create backup directory
        String backup = getBackupLoc(oracleHomePath, cookedPatchID);
        f = new File(backup);
        // File.delete removes a directory only when it is empty. A backup directory that still
        // holds files survives this step, and mkdirs then leaves it in place with its contents.
        if (f.exists()) {
            f.delete();
        }

        try {
            f.mkdirs();
        } catch (Exception e) {
            buff = new StringBuffer("Can't create backup direcotry \"");
            buff.append(backup).append("\". : ");
            buff.append(e.getMessage());
            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }
    }

    /**
     * return PatchStorageDirectoryPath + cookedPatchID
     */
    public static String getUtilSessionPatchStorageLocation(String oracleHomePath,
                                                            String cookedPatchID) {
        // Every location helper above builds on this path, so changing it moves patchlist.txt,
        // make.txt, the restore script and the backup directory together. Example: storage path S
        // and cooked ID p123 give S + separator + p123. Neither argument is checked, and
        // StringBuffer turns a null cooked ID into the text null as the last segment.
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        StringBuffer buff = new StringBuffer(patchStorage);
        buff.append(File.separator).append(cookedPatchID);
        return buff.toString();
    }

    /**
     * The advice text, including the quoted psLoc, is passed as the single argument of message
     * OUI-67124. restoreInstruction and warnRestoreMessage use the same key; only the wording
     * differs between the three.
     */
    public static void makeFailureAdvise(String sessionName, String psLoc) {
        StringBuffer buff = new StringBuffer("\n");
        buff.append("Oraclel binary re-links failed.  You can ");
        buff.append("either manually restore the ORACLE_HOME ");
        buff.append("or resolve issues and invoke re-links again using the file make.txt (Unix only)\n");
        buff.append("OPatch has not and won't restore your ORACLE_HOME.\n");
        buff.append("The make.txt is located under \n\"");
        buff.append(psLoc).append("\"\n");

        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }

    /**
     * Lists the manual restore steps, restore script first and then make.txt, and points at psLoc
     * for both files.
     */
    public static void restoreInstruction(String sessionName, String psLoc) {
        StringBuffer buff = new StringBuffer("\n");
        buff.append("To restore the ORACLE_HOME, do the following: \n");
        buff.append(" - run restore.[sh,bat]\n");
        buff.append(" - run make.txt (Unix only)\n");
        buff.append("These files are located under \n\"");
        buff.append(psLoc).append("\"\n");

        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }

    /**
     * ok selects the text. True says the session restored the home and asks the user to verify it
     * against the restore script and make.txt; false asks them to run both themselves. Either way
     * the text starts with sessionName and ends with psLoc in quotes.
     */
    public static void warnRestoreMessage(String sessionName,
                                          String psLoc,
                                          boolean ok) {
        StringBuffer buff = new StringBuffer("\n" + sessionName);
        if (ok) {
            buff.append(" restored the home. Please check your ORACLE_HOME to make sure: \n");
            buff.append("  - files are restored properly.\n");
            buff.append("  - binaries are re-linked correctly.\n");
            buff.append("(use restore.[sh,bat] and make.txt (Unix only) as a reference. ");
            buff.append("They are located under \n\"");
            buff.append(psLoc).append("\"\n");
        } else {
            buff.append(" was not able to restore the home.  Please invoke the following scripts:\n");
            buff.append("  - restore.[sh,bat]\n");
            buff.append("  - make.txt (Unix only)\n");
            buff.append("to restore the ORACLE_HOME.  They are located under \n\"");
            buff.append(psLoc).append("\"\n");
        }

        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }

    /**
     * Returns a patch object, given an ORACLE_HOME path and a patch ID
     *
     * @param oracleHomePath Full path to ORACLE_HOME
     * @param patchID        Patch ID
     * @return A PatchObject loaded with info from a patch already
     *         stored in the OPatch patch storage location.
     * @throws RuntimeException if the patch can't be loaded.
     */
    private static PatchObject loadPatchObject(String sessionName,
                                               String oracleHomePath,
                                               String patchID) throws RuntimeException {
        // Loads a patch already recorded in the home's patch storage through
        // PatchObjectUtil.loadPatch. It then switches off the make action, the shutdown and
        // startup prompts and restore-file creation on the object before returning it. Any
        // Throwable, Errors included, is logged as OUI-67100 with the session name and the filemap
        // location. It is rethrown as a RuntimeException carrying the original message and stack
        // trace but no cause.
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadPatchObject()");
        OLogger.debug(buff);
        PatchObject patchObject = null;
        // Starts as an empty string so the error message still has a value when
        // getPatchFilemapInfoLoc itself throws.
        String patchLoc = "";
        try {
            buff = new StringBuffer(" loading patch from ");
            patchLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
            buff.append(patchLoc);   //Loading Patch from $PATCH_LOC
            OLogger.debug(buff);

            patchObject = PatchObjectUtil.loadPatch(oracleHomePath, patchID);

            // disable make action
            buff = new StringBuffer(" PatchObject::disableMakeAction()");
            OLogger.debug(buff);
            patchObject.disableMakeAction();

            // disable prompt for shutdown
            buff = new StringBuffer(" PatchObject::disablePromptForShutdown()");
            OLogger.debug(buff);
            patchObject.disablePromptForShutdown();

            // disable prompt for startup
            buff = new StringBuffer(" PatchObject::disablePromptForStartup()");
            OLogger.debug(buff);
            patchObject.disablePromptForStartup();

            // disable opatch restore file
            buff = new StringBuffer(" PatchObject::disableRestoreFileCreation()");
            OLogger.debug(buff);

            patchObject.disableRestoreFileCreation();
        } catch (Throwable t) {
            OLogger.error("OUI-67100", new Object[]{sessionName, patchLoc});
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        return patchObject;
    }

    private static PatchObject loadPatchObject(String sessionName, String patchLoc)
        throws RuntimeException {
        // Same steps and error wrapping as the overload above, but the patch is read from a
        // directory the caller gives, and that path is what the OUI-67100 message reports.
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadPatchObject()");
        OLogger.debug(buff);
        PatchObject patchObject = null;
        try {
            buff = new StringBuffer(" loading patch from ");
            buff.append(patchLoc);   //Loading Patch from $PATCH_LOC
            OLogger.debug(buff);
            patchObject = PatchObjectUtil.loadPatch(patchLoc);
            // disable make action
            buff = new StringBuffer(" PatchObject::disableMakeAction()");
            OLogger.debug(buff);
            patchObject.disableMakeAction();

            // disable prompt for shutdown
            buff = new StringBuffer(" PatchObject::disablePromptForShutdown()");
            OLogger.debug(buff);
            patchObject.disablePromptForShutdown();

            // disable prompt for startup
            buff = new StringBuffer(" PatchObject::disablePromptForStartup()");
            OLogger.debug(buff);
            patchObject.disablePromptForStartup();

            // disable opatch restore file
            buff = new StringBuffer(" PatchObject::disableRestoreFileCreation()");
            OLogger.debug(buff);

            patchObject.disableRestoreFileCreation();
        } catch (Throwable t) {
            OLogger.error("OUI-67100", new Object[]{sessionName, patchLoc});
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        return patchObject;
    }


    /**
     * This method should be used for wrapping an exception thrown from
     * pre-req.  If the pre-req. invocation is not successful, then it
     * can be due to either the call skipped or exception occured.
     * For exception accurred, the detail should be extracted.
     */
    protected static void processPrereqNotExecuted(Vector detail)
        throws RuntimeException {
        // Always ends in a RuntimeException. A null or empty detail gives a generic message.
        // Otherwise the first Exception found is rethrown with its message and stack trace,
        // dropping any strings seen before it. With no Exception, every String entry is joined
        // into one message, and entries of other types are ignored.
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::processPrereqNotExecuted()");
        OLogger.debug(buff);
        if (detail == null || detail.size() == 0) {
            buff =
                    new StringBuffer("Pre-req. API not executed but no detail is available.");
            OLogger.log(OLogger.SEVERE, buff.toString());
            throw new RuntimeException(buff.toString());
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < detail.size(); i++) {
            Object obj = detail.get(i);
            if (obj instanceof Exception) {
                Exception e = (Exception)obj;
                buff = new StringBuffer("An exception occured when calling Pre-req. API. Detail: ");
                buff.append(e.getMessage());
                OLogger.log(OLogger.SEVERE, buff.toString());
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
            if (obj instanceof String) {
                String s = (String)obj;
                list.add(s);
            }
        }
        // Each string is followed by ", ", so details ["skipped", "no home"] give "Pre-req. API
        // didn't execute.  Detail: skipped, no home, ".
        buff = new StringBuffer("Pre-req. API didn't execute.  Detail: ");
        for (int i = 0; i < list.size(); i++) {
            String s = (String)list.get(i);
            buff.append(s).append(", ");
        }
        OLogger.log(OLogger.SEVERE, buff.toString());
        throw new RuntimeException(buff.toString());
    }

    /**
     * Return a list of patch IDs for rollback: either the user supplied
     * patch IDs or the single rollback patch ID.
     */
    protected static String[] getPatchesToRollback() throws RuntimeException {
        // User-supplied patch IDs win whenever there is at least one. Only when there are none is
        // the single rollback patch ID used, and a null or empty one is an error. The initial
        // empty array is replaced by the very next assignment.
        String[] list = new String[0];
        list = OPatchEnv.getUserSuppliedPatchIDs();
        if (list != null && list.length != 0) {
            // no work to do; list set already
        } else {
            String patchID = OPatchEnv.getRollbackPatchid();
            if (patchID == null || patchID.equals("")) {
                throw new RuntimeException("Can't get the patch ID.");
            } else {
                list = new String[1];
                list[0] = patchID;
            }
        }
        return list;
    }

    /**
     * Return a list of patches for rollback with out using inventory
     * information.
     */
    public static PatchObject[] getPatchesToRollbackNoInv(String oracleHomePath)
        throws Exception, FileNotFoundException, IOException {
        // Passing null one-offs and an empty session name makes getPatchesToApply read every patch
        // from the base-dir list or the single patch location. The result therefore reflects patch
        // directories, not the inventory, and is an empty array when neither source is set.
        return getPatchesToApply(oracleHomePath, null, "");
    }

    protected static PatchObject[] getPatchesToRollbackSql(String oracleHomePath) throws Exception, FileNotFoundException, IOException {
        PatchObject[] pObjs = null;
        try {
            // Each catch only rethrows, so callers see the same exceptions as when calling
            // getPatchesToApply directly.
            pObjs = getPatchesToApply(oracleHomePath, null, "");
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }

        return pObjs;
    }

    /**
     * Return a list of PatchObjects.
     */
    public static PatchObject[] getPatchesToApply(String oracleHomePath,
                                                  OneOffEntry[] oneOffs,
                                                  String sessionName) throws Exception, FileNotFoundException, IOException {
        // Collects patch objects from one of two sources: the base-dir list when a base directory
        // or file was given, otherwise the single patch location. With neither, an empty array is
        // returned. When oneOffs is non-null, the loaded patches are further narrowed to those
        // one-offs. The result is reordered for snowball homes unless the user supplied patch IDs.
        PatchObject[] pObjs = new PatchObject[0];
        if (oneOffs == null) {
            if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided()) {
                // load a list of patches from dir-list.
                String[] patchLocs = null;
                try {
                    patchLocs = OUSession.parseBaseDirListFile();
                } catch (Exception e) {
                    throw e;
                }

                try {

                    ArrayList pObjsList = new ArrayList();
                    ArrayList filteredSet = new ArrayList();
                    ArrayList compositeList = new ArrayList();

                    for (int i = 0; i < patchLocs.length; i++) {

                        // A composite directory is expanded into its constituents in the order its
                        // composite file lists them. Only plain patches are de-duplicated by patch
                        // ID through filteredSet, with the first location for an ID winning.
                        if (PQSession.isComposite(patchLocs[i])) {
                            compositeList.add(patchLocs[i]);
                            String compositeXMLLoc = CompositePatchObject.getCompositeFilePath(patchLocs[i]);
                            String[] subPatchIDs = CompositePatchObject.getConstituentList(compositeXMLLoc);
                            new File(patchLocs[i]).list();
                            //The first step is to load all the sub-patches listed in the composite
                            HashMap allSubPatches = new HashMap();
                            for (int k = 0; k < subPatchIDs.length; k++) {
                                String subPatchLoc = patchLocs[i] + File.separator + subPatchIDs[k];
                                // Sub-patches are keyed by the ID read from each loaded patch, not
                                // by directory name.
                                PatchObject pObject = loadAndInitPatchObject(sessionName, subPatchLoc);
                                allSubPatches.put(pObject.getPatchID(), pObject);
                            }
                            //Now add the correct patch objects for the subpatches
                            for (int k = 0; k < subPatchIDs.length; k++) {
                                // Looking up by constituent name makes a mismatch an error.
                                // Constituent 123 holding a patch with ID 124 leaves no entry for
                                // 123, and S_OPATCH_GET_COMPOSITE_ERROR names the composite
                                // directory.
                                PatchObject correctSubPatch = (PatchObject)allSubPatches.get(subPatchIDs[k]);
                                if (correctSubPatch == null) {
                                    String errorMsg = OLogger.getString("S_OPATCH_GET_COMPOSITE_ERROR", new Object[]{patchLocs[i]});
                                    RuntimeException e = new RuntimeException(errorMsg);
                                    throw e;
                                }
                                pObjsList.add(correctSubPatch);
                            }
                        } else {
                            PatchObject pObject = loadAndInitPatchObject(sessionName, patchLocs[i]);
                            if (!filteredSet.contains(pObject.getPatchID())) {
                                pObjsList.add(pObject);
                                filteredSet.add(pObject.getPatchID());
                            }
                        }
                    }

                    // At most one composite patch is allowed per list. The check runs only after
                    // every location has loaded, so a loading failure surfaces before this error.
                    // The error lists each composite location on its own line.
                    if (compositeList.size() > 1) {
                        String compositeString = "";
                        for (int j = 0; j < compositeList.size(); j++) {
                            compositeString = compositeString + "\n" + compositeList.get(j);
                        }
                        String errorMsg = OLogger.getString("OUI-67951", new Object[]{compositeString});
                        throw new RuntimeException(errorMsg);
                    }
                    pObjs = new PatchObject[pObjsList.size()];
                    pObjsList.toArray(pObjs);
                } catch (Exception e) {
                    throw e;
                }
            } else {
                String patchLoc = OPatchEnv.getPatchloc();
                // A missing or empty patch location leaves the empty array in place, so callers
                // receive zero patches rather than an exception.
                if (patchLoc == null || patchLoc.equals("")) {
                    // not patch loc.  This could be a case for rollback
                } else {
                    pObjs = new PatchObject[1];
                    pObjs[0] = loadAndInitPatchObject(sessionName, patchLoc);
                }
            }
        } else {
            if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided()) {
                String[] patchLocs = null;
                try {
                    patchLocs = OUSession.parseBaseDirListFile();
                } catch (Exception e) {
                    throw e;
                }

                try {
                    ArrayList pList = new ArrayList();
                    ArrayList pObjsList = new ArrayList();
                    ArrayList filteredSet = new ArrayList();
                    ArrayList compositeList = new ArrayList();

                    for (int i = 0; i < patchLocs.length; i++) {
                        if (PQSession.isComposite(patchLocs[i])) {
                            compositeList.add(patchLocs[i]);
                            String compositeXMLLoc = CompositePatchObject.getCompositeFilePath(patchLocs[i]);
                            String[] subPatchIDs = CompositePatchObject.getConstituentList(compositeXMLLoc);
                            new File(patchLocs[i]).list();
                            //The first step is to load all the sub-patches listed in the composite
                            HashMap allSubPatches = new HashMap();
                            for (int k = 0; k < subPatchIDs.length; k++) {
                                String subPatchLoc = patchLocs[i] + File.separator + subPatchIDs[k];
                                PatchObject pObject = loadAndInitPatchObject(sessionName, subPatchLoc);
                                allSubPatches.put(pObject.getPatchID(), pObject);
                            }
                            //Now add the correct patch objects for the subpatches
                            for (int k = 0; k < subPatchIDs.length; k++) {
                                PatchObject correctSubPatch = (PatchObject)allSubPatches.get(subPatchIDs[k]);
                                if (correctSubPatch == null) {
                                    String errorMsg = OLogger.getString("S_OPATCH_GET_COMPOSITE_ERROR", new Object[]{patchLocs[i]});
                                    RuntimeException e = new RuntimeException(errorMsg);
                                    throw e;
                                }
                                pObjsList.add(correctSubPatch);
                            }
                        } else {
                            PatchObject pObj = loadAndInitPatchObject(sessionName, patchLocs[i]);
                            if (!filteredSet.contains(pObj.getPatchID())) {
                                pObjsList.add(pObj);
                                filteredSet.add(pObj.getPatchID());
                            }
                        }
                    }
                    if (compositeList.size() > 1) {
                        String compositeString = "";
                        for (int j = 0; j < compositeList.size(); j++) {
                            compositeString = compositeString + "\n" + compositeList.get(j);
                        }
                        String errorMsg = OLogger.getString("OUI-67951", new Object[]{compositeString});
                        throw new RuntimeException(errorMsg);
                    }

                    // Keeps each loaded patch whose ID matches any one-off, in the order the
                    // patches were loaded, not the order of oneOffs. Example: loaded A, B, C with
                    // one-offs C and A gives A, C.
                    for (int i = 0; i < pObjsList.size(); i++) {
                        PatchObject pObj = (PatchObject)pObjsList.get(i);
                        for (int j = 0; j < oneOffs.length; j++) {
                            if (pObj.getPatchID().equals(oneOffs[j].getID())) {
                                pList.add(pObj);
                                break;
                            }
                        }
                    }

                    // The count must match exactly. A one-off with no loaded patch throws, and so
                    // does a one-off ID given twice, since A, A finds A only once. The array is
                    // sized by oneOffs.length, which equals pList's size once this check passes.
                    if (pList.size() != oneOffs.length) {
                        RuntimeException re =
                            new RuntimeException("Unable to get the PatchObjects to the given oneOffs.");
                        throw re;
                    }

                    pObjs = new PatchObject[oneOffs.length];
                    pList.toArray(pObjs);
                } catch (Exception e) {
                    throw e;
                }

            } else {
                String patchLoc = OPatchEnv.getPatchloc();
                if (patchLoc == null || patchLoc.equals("")) {
                    // not patch loc.  This could be a case for rollback
                } else {
                    pObjs = new PatchObject[1];
                    pObjs[0] = loadAndInitPatchObject(sessionName, patchLoc);
                }
            }
        }

        // Snowball ordering applies to the result of every path, including the single-location and
        // empty cases. When the user named patch IDs, the order is left as built.
        int modelCode = PatchingModel.returnModelCode(oracleHomePath);
        if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE &&
            !OPatchEnv.isUserSuppliedPatchIDs()) {
            pObjs = OPatchSessionHelper.sortForApplySnowballs(pObjs);
        }
        return pObjs;
    }

    /**
     * Loads a stored patch by ID, then builds the pre, init and post readme and script actions
     * from file paths derived from the patch's own location. All six are attached through
     * OPatchACL, with a fresh helper instance as the caller. RuntimeExceptions are logged at debug
     * level and rethrown. An IllegalAccessException from OPatchACL is caught, and the object is
     * still returned with whatever actions were set before it.
     */
    private static PatchObject loadAndInitPatchObject(String sessionName,
                                                      String oracleHomePath,
                                                      String patchID) {
        StringBuffer buff =
            new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject()");
        OLogger.debug(buff);
        PatchObject patchObject = null;
        try {
            patchObject = loadPatchObject(sessionName, oracleHomePath, patchID);
            String patchLoc = patchObject.getPatchLocation();
            String preReadMeLoc = PatchObject.getPreReadMeFilePath(patchLoc);
            String initReadMeLoc = PatchObject.getInitReadMeFilePath(patchLoc);
            String postReadMeLoc = PatchObject.getPostReadMeFilePath(patchLoc);
            String preScriptLoc = PatchObject.getPreScriptFilePath(patchLoc);
            String initScriptLoc = PatchObject.getInitScriptFilePath(patchLoc);
            String postScriptLoc = PatchObject.getPostScriptFilePath(patchLoc);

            PreReadMeAction preRead = new PreReadMeAction(preReadMeLoc);
            PreScriptAction preScript = new PreScriptAction(preScriptLoc);
            PostReadMeAction postRead = new PostReadMeAction(postReadMeLoc);
            PostScriptAction postScript = new PostScriptAction(postScriptLoc);
            InitReadMeAction initRead = new InitReadMeAction(initReadMeLoc);
            InitScriptAction initScript = new InitScriptAction(initScriptLoc);
            OPatchACL.setPreReadMeAction(new OPatchUtilHelper(), preRead, patchObject);
            OPatchACL.setPreScriptAction(new OPatchUtilHelper(), preScript, patchObject);
            OPatchACL.setPostReadMeAction(new OPatchUtilHelper(), postRead, patchObject);
            OPatchACL.setPostScriptAction(new OPatchUtilHelper(), postScript, patchObject);
            OPatchACL.setInitReadMeAction(new OPatchUtilHelper(), initRead, patchObject);
            OPatchACL.setInitScriptAction(new OPatchUtilHelper(), initScript, patchObject);
        } catch (RuntimeException e) {
            buff =
                    new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject cannot load PatchObject: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw e;
        } catch (IllegalAccessException e) {
        }
        return patchObject;
    }

    /**
     * Public counterpart of the overload above, for a patch directory on disk. The action file
     * paths come from the location the loaded object reports, not from patchLocation directly.
     */
    public static PatchObject loadAndInitPatchObject(String sessionName, String patchLocation) {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject()");
        OLogger.debug(buff);
        PatchObject patchObject = null;
        try {
            patchObject = loadPatchObject(sessionName, patchLocation);
            String patchLoc = patchObject.getPatchLocation();
            String preReadMeLoc = PatchObject.getPreReadMeFilePath(patchLoc);
            String initReadMeLoc = PatchObject.getInitReadMeFilePath(patchLoc);
            String postReadMeLoc = PatchObject.getPostReadMeFilePath(patchLoc);
            String preScriptLoc = PatchObject.getPreScriptFilePath(patchLoc);
            String initScriptLoc = PatchObject.getInitScriptFilePath(patchLoc);
            String postScriptLoc = PatchObject.getPostScriptFilePath(patchLoc);
            PreReadMeAction preRead = new PreReadMeAction(preReadMeLoc);
            PreScriptAction preScript = new PreScriptAction(preScriptLoc);
            PostReadMeAction postRead = new PostReadMeAction(postReadMeLoc);
            PostScriptAction postScript = new PostScriptAction(postScriptLoc);
            InitReadMeAction initRead = new InitReadMeAction(initReadMeLoc);
            InitScriptAction initScript = new InitScriptAction(initScriptLoc);
            OPatchACL.setPreReadMeAction(new OPatchUtilHelper(), preRead, patchObject);
            OPatchACL.setPreScriptAction(new OPatchUtilHelper(), preScript, patchObject);
            OPatchACL.setPostReadMeAction(new OPatchUtilHelper(), postRead, patchObject);
            OPatchACL.setPostScriptAction(new OPatchUtilHelper(), postScript, patchObject);
            OPatchACL.setInitReadMeAction(new OPatchUtilHelper(), initRead, patchObject);
            OPatchACL.setInitScriptAction(new OPatchUtilHelper(), initScript, patchObject);
        } catch (RuntimeException e) {
            buff =
                    new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject cannot load PatchObject: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw e;
        } catch (IllegalAccessException e) {
        }
        return patchObject;
    }




    /**
     * Return a list of OneOffEntry objects for the patches to apply.
     */
    public static OneOffEntry[] getPatchesToApply(
        String oracleHomePath,
        String sessionName) throws Exception, FileNotFoundException, IOException {
        // Loads the session's patches with no one-off filter and converts them with
        // getOneOffObjects, so a conversion failure shows up as a null result.
        PatchObject[] pObjs =
            getPatchesToApply(oracleHomePath, null, sessionName);
        return getOneOffObjects(oracleHomePath, pObjs);
    }

    /**
     * Converts each patch to a OneOffEntry for this home. When PrereqAPI reports the same ID as
     * installed, its applied date is copied over. Any Throwable during the loop is logged, and
     * null is returned instead of a partly filled array. pObjs must be non-null, since its length
     * is read before the try.
     */
    public static OneOffEntry[] getOneOffObjects(String oracleHomePath,
                                                 PatchObject[] pObjs) {
        OneOffEntry[] oneOffs = new OneOffEntry[pObjs.length];
        try {
            for (int i = 0; i < pObjs.length; i++) {
                oneOffs[i] = pObjs[i].toOneOffEntry(oracleHomePath);
                OneOffEntry installedOneOff = PrereqAPI.getInstalledOneOff(oracleHomePath, oneOffs[i].getID());
                if (installedOneOff != null) {
                    oneOffs[i].setAppliedDate(installedOneOff.getAppliedDate());
                }
            }
            return oneOffs;
        } catch (Throwable t) {
            OLogger.printlnOnLogAndVerbose(t.getMessage());
            return (OneOffEntry[])null;
        }
    }

    /**
     * Return a list of PatchObjects to the given list of patch IDs.
     * The list of patch objects are to be rollback.
     */
    protected static PatchObject[] getPatchesToRollback(
        String oracleHomePath,
        String[] patchIDs,
        String sessionName) throws RuntimeException, FileNotFoundException, IOException,
                                   Exception {
        // Builds rollback objects for patchIDs in one of two ways. When Rules says to check the
        // inventory, each ID is loaded from patch storage in the given order. Otherwise a base
        // directory or file is required, and the patch directories it names stand in for the
        // inventory.
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::getPatchObjects(String[] ids)");
        OLogger.debug(buff);
        if (patchIDs == null || patchIDs.length == 0) {
            buff =
                    new StringBuffer("Can't construct list of PatchObject. ");
            buff.append("Given list of patch IDs is either Null or empty.");
            OLogger.debug(buff);
            RuntimeException e = new RuntimeException(buff.toString());
            throw e;
        }

        PatchObject[] patchObjects = new PatchObject[patchIDs.length];
        if (Rules.shouldCheckIfInventoryHasPatches()) {
            for (int i = 0; i < patchIDs.length; i++) {
                String patchID = patchIDs[i];
                // A null ID aborts with its index, e.g. position 1 for [A, null]; earlier entries
                // were already loaded by then.
                if (patchID == null) {
                    buff =
                            new StringBuffer("Can't construct list of PatchObject. ");
                    buff.append("One of the patch ID at position ");
                    buff.append(i).append(" in the given list is Null.");
                    OLogger.debug(buff);
                    RuntimeException e = new RuntimeException(buff.toString());
                    throw e;
                }

                buff = new StringBuffer("Loading patch ID " + patchID);
                String patchLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
                PatchObject po = loadAndInitPatchObject(sessionName, oracleHomePath, patchID);
                buff = new StringBuffer("Loading the patch object from ");
                buff.append(patchLoc);
                OLogger.debug(buff);
                patchObjects[i] = po;   //Filling patchObjects array with patch info.
            }
        } else {
            ArrayList patchIds = new ArrayList();
            for (int i = 0; i < patchIDs.length; i++) {
                patchIds.add(patchIDs[i]);
            }
            int pIter = 0;
            // This mode has no other place to find patch contents. The empty branch lets execution
            // continue, and the else throws.
            if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided()) {
                // load a list of patches from dir-list.
            } else { // rollback in this case needs to be thrown as exception
                RuntimeException re = new RuntimeException("The patch location cannot be " +
                                                           "found as -no_inventory is used alone.");
                throw re;
            }
            String[] patchLocs = null;
            try {
                patchLocs = OUSession.parseBaseDirListFile();
            } catch (Exception e) {
                throw e;
            }
            try {
                ArrayList pObjsList = new ArrayList();
                ArrayList filteredSet = new ArrayList();
                // Loads every location and de-duplicates by patch ID, keeping the first location
                // for an ID.
                for (int i = 0; i < patchLocs.length; i++) {
                    PatchObject pObj =
                        loadAndInitPatchObject(sessionName, patchLocs[i]);
                    if (!filteredSet.contains(pObj.getPatchID())) {
                        filteredSet.add(pObj.getPatchID());
                        pObjsList.add(pObj);  // a list of all patches from patch locs
                    }
                }
                // compare pObjsList with patchIds
                for (int i = 0; i < pObjsList.size(); i++) {
                    PatchObject pObj = (PatchObject)pObjsList.get(i);
                    if (patchIds.contains(pObj.getPatchID())
                        && (pIter < patchIds.size())) {
                        patchObjects[pIter++] = pObj;
                    } else {
                        buff = new StringBuffer("The patch location \"");
                        buff.append(patchLocs[i]).append("\" is for patch ID: \"");
                        buff.append(pObj.getPatchID()).append("\", which is not specified in the rollback list.\n");
                        buff.append("So, skipping this patch location.\n");
                        OLogger.log(OLogger.FINE, buff.toString());
                    }
                }
                // A requested ID without a location leaves pIter short and throws. An ID listed
                // twice, like A and A, can be matched only once and fails the same way.
                if (pIter < patchIds.size()) {    // not able to get all the patch objects
                    RuntimeException re = new RuntimeException("The patch location of all the patch IDs " +
                                                               "are not specified.");
                    throw re;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return patchObjects;
    }

    // if shutdown is true, it is for shutdown
    // if shutdown is false, it is for startup
    // shutdownMsg is the message for asking user to shutdown or start up
    public static RacProcessor.MinDowntimeNodeSelection promptForShutdown(
        String oracleHomePath,
        GenericInventory genericInventory,
        String sessionName,
        boolean rolling,
        boolean shutdown,
        String shutdownMsg) {
        // Resolves the RAC type. A standalone home uses Rac.getInstance(null); otherwise the home
        // info comes from the inventory, which must be an OracleHomeInventory for the cast to
        // succeed, and a null inventory gives null home info. The patch order is derived from the
        // local, min-downtime, all-node and silent options plus rolling. RacProcessor then runs
        // the shutdown or startup prompt for the local and remote nodes and returns its node
        // selection.
        Rac rac = new Rac();
        Rac.RacType racType;
        if (OPatchEnv.isStandAloneHome()) {
            racType = Rac.getInstance(null);
        } else {
            OUIOracleHomeInfo homeInfo = null;
            OracleHomeInventory oracleHomeInventory =
                (OracleHomeInventory)genericInventory;
            if (oracleHomeInventory != null) {
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            racType = Rac.getInstance(homeInfo);
        }
        boolean local = OPatchEnv.isLocal();
        boolean minDowntime = OPatchEnv.isMinDowntime();
        boolean allNode = OPatchEnv.isAllNode();
        boolean silent = OPatchEnv.isSilent();

        String localNode = racType.getLocalNode();
        String[] remoteNodes = racType.getRemoteNodes();

        Rules.RacPatchOrder order =
            Rules.getRacPatchOrder(racType, local, rolling, minDowntime, allNode,
                                   silent);
        return RacProcessor.shutDownLogicsForProcessLocal(sessionName, oracleHomePath, rac, racType, order,
                                                          localNode, remoteNodes, shutdown, shutdownMsg);
    }

    /**
     * Resolves the RAC type the same way as promptForShutdown, but with rolling fixed to false and
     * shutdown fixed to true. It hands the result to RacProcessor.startupLogicsForProcessLocal and
     * returns no node selection.
     */
    public static void promptForStartup(String oracleHomePath,
                                        GenericInventory genericInventory) {
        Rac rac = new Rac();
        RacProcessor.MinDowntimeNodeSelection selects = null;

        Rac.RacType racType;
        if (OPatchEnv.isStandAloneHome()) {
            racType = Rac.getInstance(null);
        } else {
            OUIOracleHomeInfo homeInfo = null;
            OracleHomeInventory oracleHomeInventory =
                (OracleHomeInventory)genericInventory;
            if (oracleHomeInventory != null) {
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            racType = Rac.getInstance(homeInfo);
        }
        boolean local = OPatchEnv.isLocal();
        boolean minDowntime = OPatchEnv.isMinDowntime();
        boolean allNode = OPatchEnv.isAllNode();
        boolean silent = OPatchEnv.isSilent();
        boolean rolling = false;   // value is for startup
        boolean shutdown = true;

        String localNode = racType.getLocalNode();
        String[] remoteNodes = racType.getRemoteNodes();

        Rules.RacPatchOrder order =
            Rules.getRacPatchOrder(racType, local, rolling, minDowntime, allNode,
                                   silent);
        RacProcessor.startupLogicsForProcessLocal(rac, racType, order, localNode,
                                                  remoteNodes, shutdown);
    }

    /**
     * Checks that the merged patch applies to this home's platform. An incompatible patch raises
     * UnsupportedOperationException with the OUI-67020 text, unless Rules allows continuing past
     * errors, in which case the same message is logged as a warning. UnsupportedOperationException
     * passes through unchanged, while any other Exception is wrapped in a RuntimeException that
     * keeps it as the cause. The merged patch object passed in is the one returned.
     */
    public static MergedPatchObject componentPrereqCheck(GenericInventory genericInventory,
                                                         MergedPatchObject mergedPatchObject) throws RuntimeException, IOException,
                                                                                                     UnsupportedOperationException {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::componentPrereqCheck()");
        OLogger.debug(buff);

        PatchComponent[] presentReqComponents = null;
        PatchComponent[] presentOptComponents = null;
        boolean compMissing = false;
        String oracleHomePath = genericInventory.getOracleHomePath();
        String msg = "";
        try {
            boolean patchCompatible =
                PatchObjectUtil.patchApplicableOnPlatform(oracleHomePath,genericInventory,mergedPatchObject);

            if (!patchCompatible) {
                if (!Rules.shouldIgnoreErrorToContinue()) {
                    // throw an exception
                    msg =
                            OLogger.error("OUI-67020", new Object[] { mergedPatchObject.getPatchID(), oracleHomePath });
                    // The string that OLogger.error returns for OUI-67020 becomes the exception
                    // message.
                    throw new UnsupportedOperationException(msg);
                } else {
                    OLogger.warn("OUI-67020", new Object[] { mergedPatchObject.getPatchID(), oracleHomePath });
                }
            }

            genericInventory.getInstalledComponents();
            // required components
            mergedPatchObject.getRequiredPatchComponents();
            // optional components
            mergedPatchObject.getOptionalPatchComponents();
            buff =
                    new StringBuffer("ApplySession searches for required compoments.");
            OLogger.debug(buff);
        } catch (UnsupportedOperationException e) {
            throw e;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage(), e);
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        return mergedPatchObject;
    }


    /**
     * Maps patch objects to their locations in the same order; a null array gives null.
     */
    public static String[] getPatchLocs(PatchObject[] pObjs) {
        if (pObjs != null) {
            String[] patchLocs = new String[pObjs.length];
            for (int i = 0; i < pObjs.length; i++) {
                patchLocs[i] = pObjs[i].getPatchLocation();
            }
            return patchLocs;
        } else {
            return null;
        }
    }

    /**
     * Stores the given array reference. Passing null makes isAutoRollbackNeeded false, while
     * getAutoRollbackPatchObjects needs a non-null array because it reads the length.
     */
    protected static void setAutoRollbackOneOffs(OneOffEntry[] oneOffs) {
        autoRollbackOneOffs = oneOffs;
    }

    protected static OneOffEntry[] getAutoRollbackOneOffs() {
        return autoRollbackOneOffs;
    }

    /**
     * The method does return a non-null value only once.
     */
    public static OneOffEntry[] getAutoRollbackOneOffsIfNotRead() {
        // The first caller gets the list, even an empty one; every later caller gets null. The
        // flag is set before returning and is never reset here.
        if (readAutoRollbackList) {
            return null;
        } else {
            readAutoRollbackList = true;
            return autoRollbackOneOffs;
        }
    }

    /**
     * Return an array of PatchObjects, loaded with info from a patch
     * already downloaded to OPatch file storage location; that is
     * loaded with info for each patch in AutoRollbackOneOffs.
     */
    public static PatchObject[] getAutoRollbackPatchObjects(
        String oracleHomePath) {
        // Loads each auto-rollback one-off from patch storage under the session name NApply, in
        // list order. It goes through loadPatchObject, so prompts and the make action are switched
        // off but no readme or script actions are attached, unlike loadAndInitPatchObject. A load
        // failure throws, and no partial array is returned.
        PatchObject[] patchObjects =
            new PatchObject[autoRollbackOneOffs.length];
        for (int i = 0; i < autoRollbackOneOffs.length; i++) {
            String patchID = autoRollbackOneOffs[i].getID();
            OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
            PatchObject po = loadPatchObject("NApply", oracleHomePath, patchID);
            patchObjects[i] = po;
        }
        return patchObjects;
    }

    /**
     * Return a true if one or more one-offs existing in autoRollbackOneOffs.
     */
    public static boolean isAutoRollbackNeeded() {
        // Null and empty both mean no auto rollback; only an array with at least one entry gives
        // true.
        return autoRollbackOneOffs == null ? false : autoRollbackOneOffs.length == 0 ?
               false : true;
    }


    /**
     * Create files for rac to move files around as needed.
     */
    protected static void generateRacFiles(String oracleHomePath,
                                           PatchObject[] apPatchObjects,
                                           String cookedPatchID, String sessionName) throws IOException {
        // Writes the RAC helper files for the cooked patch ID in a fixed sequence. First come the
        // copy and remove lists for directories and files, built from the given patches, then a
        // make file, and last a mode file built from the session name alone. An exception from any
        // step leaves the later files unwritten.
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::generateRacFiles()");
        OLogger.debug(buff);

        RacFileMerger.createCopyDir(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createCopyFile(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createRemoveDir(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createRemoveFile(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createMakeFile(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createModeFile(oracleHomePath, cookedPatchID, sessionName);
    }

    /**
     * Removes the restore and relink leftovers in one patch's storage directory: the backup, rac
     * and scratch subdirectories, the restore script for this platform and, unless -no_relink was
     * given, make.txt. Other entries such as patchlist.txt stay. A path that is missing or not a
     * directory is left alone.
     */
    protected static void cleanupBackupArea(String oracleHomePath,
                                            String dirToBeDeleted) {
        // dirToBeDeleted is the <backup area>/patch#
        File dFile = new File(dirToBeDeleted);
        if (dFile.exists() && dFile.isDirectory()) {
            String backupDirPath =
                dFile.getAbsolutePath() + File.separator + "backup";
            File backupDirFile = new File(backupDirPath);
            String restoreFile = "";
            if (OPatchEnv.isWindows()) {
                restoreFile = "restore.bat";
            } else {
                restoreFile = "restore.sh";
            }
            String restoreFilePath =
                dFile.getAbsolutePath() + File.separator + restoreFile;
            File restoreFileObj = new File(restoreFilePath);
            String makeFilePath =
                dFile.getAbsolutePath() + File.separator + "make.txt";
            File makeFileObj = new File(makeFilePath);

            String racDirPath =
                dFile.getAbsolutePath() + File.separator + "rac";
            File racDirObj = new File(racDirPath);

            String scratchDirPath =
                dFile.getAbsolutePath() + File.separator + "scratch";
            File scratchDirObj = new File(scratchDirPath);

            if (backupDirFile.exists()) {
                OPatchSessionHelper.deleteRecurse(backupDirPath);
            }
            if (racDirObj.exists()) {
                OPatchSessionHelper.deleteRecurse(racDirPath);
            }
            if (scratchDirObj.exists()) {
                OPatchSessionHelper.deleteRecurse(scratchDirPath);
            }
            if (restoreFileObj.exists()) {
                OPatchSessionHelper.deleteRecurse(restoreFilePath);
            }
            // With -no_relink, make.txt is kept and a message says so, whether or not the file
            // exists.
            if (OPatchEnv.isNolink()) {
                OLogger.println("Option -no_relink is specified, so OPatch will not clean up the make file.");
            } else if (makeFileObj.exists()) {
                OPatchSessionHelper.deleteRecurse(makeFilePath);
            }
        }
    }

    /**
     * Cleans every patch directory under the home's patch storage and reports the storage size
     * before cleanup and, outside report mode, after it. A missing storage area is reported and
     * nothing else happens.
     */
    protected static void cleanupBackupArea(String oracleHomePath) {
        // check that the patch storage area exists
        String patchStorage =
            OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        File psFile = new File(patchStorage);
        if (!psFile.exists()) {
            OLogger.println("No patch storage area for given Oracle Home.");
            return;
        }

        try {
            // A size failure is only reported; cleanup goes on either way.
            long sizeBefore = PrereqAPI.getDirSize(psFile);
            OLogger.println("Size of directory \"" + patchStorage +
                            "\" before cleanup is " + sizeBefore + " bytes.");
        } catch (Exception e) {
            OLogger.println("Unable to get info on total size of \"" +
                            patchStorage + "\" in bytes.");
        }

        // Clean up every entry under the patch storage area; the
        // NApply and NRollback directories contain further patches.
        File[] dirList = psFile.listFiles();
        // Only one level under NApply and NRollback is visited. storage/NApply/456 is cleaned, but
        // directories nested deeper inside it are not treated as patch areas. NApply and NRollback
        // themselves also pass through the per-directory cleanup.
        for (int i = 0; i < dirList.length; i++) {
            File currentFile = dirList[i];
            cleanupBackupArea(oracleHomePath, currentFile.getAbsolutePath());
            String dirName = currentFile.getName();
            if (dirName.equals("NApply") ||
                dirName.equals("NRollback")) {
                File[] dList = currentFile.listFiles();
                for (int j = 0; j < dList.length; j++) {
                    File cFile = dList[j];
                    cleanupBackupArea(oracleHomePath, cFile.getAbsolutePath());
                }
            }
        }

        // the size after cleanup is not reported in report mode
        if (!OPatchEnv.isReport()) {
            try {
                long sizeAfter =
                    PrereqAPI.getDirSize(new File(patchStorage));
                OLogger.println("Size of directory \"" + patchStorage +
                                "\" after cleanup is " + sizeAfter + " bytes.");
            } catch (Exception e) {
                OLogger.println("Unable to get info on total size of \"" +
                                patchStorage + "\" in bytes.");
            }
        }

    }


    /**
     * Only constructs a helper; the arguments are ignored.
     */
    public static void main(String[] args) {
        new OPatchUtilHelper();
    }
}
