package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResource;

/**
 * The lock of a home for one OPatch session (lock file <home>/.patch_storage/patch_locked
 * with the owner's patch ID and session name) and the inventory session that goes with
 * it: a standalone session for a standalone home, an installer inventory session
 * otherwise.
 */
public class Locker {

    /**
     * The state is static, so a process holds one home lock at a time, and a second lock()
     * replaces what the first recorded.
     */
    private static OPatchSession ownerSession = null;
    private static InventorySession inventorySession = null;
    // true when this process created the lock file, so release(oh, false) may delete it
    private static boolean lockFileCreated = false;
    // true when lock() created .patch_storage; release() removes it again while it is empty
    private static boolean storageCreated = false;

    private static File getLockFile(String oracleHomePath) {
        return new File(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath),
                        PrereqResource.PATCH_LOCK_FILE);
    }

    /**
     * True while any session's lock file exists, not only one made by this process. A
     * SecurityException from the check comes out as IllegalAccessException.
     */
    public static boolean isLock(String oracleHomePath) throws IllegalAccessException {
        try {
            return getLockFile(oracleHomePath).exists();
        } catch (SecurityException e) {
            throw new IllegalAccessException(e.getMessage());
        }
    }

    /**
     * Creates the lock file if it is absent (a lock file left by another session stays as
     * it is) and opens the inventory session of the home for the given session.
     */
    public static InventorySession lock(String oracleHomePath, OPatchSession session) {
        StringBuffer buff = new StringBuffer("Locker::lock() ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        File lockFile = getLockFile(oracleHomePath);
        boolean created = false;
        boolean dirCreated = false;
        try {
            // mkdir() is true only when this call made .patch_storage; that decides whether a
            // failure or release() removes it. If the parent is missing, mkdir() fails and
            // createNewFile() then throws.
            dirCreated = lockFile.getParentFile().mkdir();
            // False when the file is already there; the lock is then not recorded as created, so
            // release(oh, false) leaves it.
            created = lockFile.createNewFile();
        } catch (IOException e) {
            // Undo only what this call made; deleting a directory fails while it holds anything.
            if (dirCreated)
                lockFile.getParentFile().delete();
            throw new RuntimeException("Cannot create the lock file " + lockFile.getPath() +
                                       ": " + e.getMessage());
        }

        boolean readOnly = !session.isReadWrite();
        OUIInventorySession ouiSession = null;
        SAInventorySession saSession = null;
        try {
            if (OPatchEnv.isStandAloneHome()) {
                saSession = new SAInventorySession(OPatchEnv.getCallerName(),
                                                   OPatchEnv.getCallerVersion(), readOnly);
            } else {
                ouiSession = OUISessionManager.getOUIInventorySession(oracleHomePath, readOnly,
                                 OPatchEnv.getCallerName(), OPatchEnv.getCallerVersion());
            }
        } catch (RuntimeException e) {
            // A failed inventory session leaves the home as it was: the lock file and directory go
            // only if this call created them.
            if (created)
                lockFile.delete();
            if (dirCreated)
                lockFile.getParentFile().delete();
            throw e;
        }

        // Recorded only after both steps succeed, so a failed lock() leaves the earlier values in
        // place.
        ownerSession = session;
        lockFileCreated = created;
        storageCreated = dirCreated;
        inventorySession = new InventorySession(ouiSession, saSession);
        return inventorySession;
    }

    public static OPatchSession getOwnerSession() {
        return ownerSession;
    }

    /**
     * @return the patch ID written by writeOwnerInfo (first line of the lock file), or ""
     *         when none was written
     */
    public static String getOwnerPatchID(String oracleHomePath) throws IOException {
        // Throws FileNotFoundException when the home has no lock file.
        BufferedReader br = new BufferedReader(new FileReader(getLockFile(oracleHomePath)));
        try {
            String line = br.readLine();
            return (line == null) ? "" : line.trim();
        } finally {
            br.close();
        }
    }

    public static InventorySession getInventorySession() {
        return inventorySession;
    }

    public static void writeOwnerInfo(String oracleHomePath, String patchID, String sessionName)
        throws IOException {
        // Replaces the whole file: patch ID on the first line, session name on the second, as
        // getOwnerPatchID reads them.
        FileWriter fw = new FileWriter(getLockFile(oracleHomePath));
        try {
            fw.write(patchID + "\n" + sessionName + "\n");
        } finally {
            fw.close();
        }
    }

    /**
     * Forced, so the lock file is deleted even when another session created it.
     */
    public static void release(String oracleHomePath) {
        release(oracleHomePath, true);
    }

    /**
     * Ends the inventory session taken by lock() and deletes the lock file: always when
     * force is set, otherwise only when this process created it. A .patch_storage that lock()
     * created goes with it while nothing else was put there.
     */
    public static void release(String oracleHomePath, boolean force) {
        StringBuffer buff = new StringBuffer("Locker::release() ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        // The standalone session is ended directly; the installer session is released through the
        // manager by caller name and version.
        if (inventorySession != null) {
            if (inventorySession.getSAInventorySession() != null)
                inventorySession.getSAInventorySession().endSession();
            if (inventorySession.getOUIInventorySession() != null)
                OUISessionManager.releaseInventorySession(OPatchEnv.getCallerName(),
                                                          OPatchEnv.getCallerVersion());
        }
        if (force || lockFileCreated) {
            File lockFile = getLockFile(oracleHomePath);
            lockFile.delete();
            // Deleting a directory fails while anything else is in it, so a populated
            // .patch_storage stays.
            if (storageCreated)
                lockFile.getParentFile().delete();
        }

        // Reset even when nothing was deleted, so a second release(oh, false) deletes nothing.
        ownerSession = null;
        inventorySession = null;
        lockFileCreated = false;
        storageCreated = false;
    }

    /**
     * Releases the home as release(oracleHomePath, false) does and ends the installer
     * inventory session, which frees the central inventory.
     */
    public static void releaseOUILock(String oracleHomePath) {
        release(oracleHomePath, false);
        InventorySessionManager.endInventorySession();
    }
}
