package oracle.opatch;

import java.io.IOException;

// UNWRITTEN: lsinventory and lspatches on standalone and installer homes
/**
 * The lock of a home for one OPatch session (lock file <home>/.patch_storage/patch_locked
 * with the owner's patch ID and session name) and the inventory session that goes with
 * it: a standalone session for a standalone home, an installer inventory session
 * otherwise.
 */
public class Locker {

    public static boolean isLock(String oracleHomePath) throws IllegalAccessException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static InventorySession lock(String oracleHomePath, OPatchSession session) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OPatchSession getOwnerSession() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String getOwnerPatchID(String oracleHomePath) throws IOException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static InventorySession getInventorySession() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void writeOwnerInfo(String oracleHomePath, String patchID, String sessionName)
        throws IOException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void release(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void release(String oracleHomePath, boolean force) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void releaseOUILock(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
