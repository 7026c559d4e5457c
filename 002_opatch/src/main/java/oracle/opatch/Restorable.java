package oracle.opatch;

/**
 * An action whose effect can be undone within the session that made it.
 */
public interface Restorable
{
    public boolean restorable(String oracleHomePath, String cookedPatchID);

    public void backupForRestore(String oracleHomePath, String cookedPatchID) throws RuntimeException;

    /**
     * sessionID ties the undo to the session that made the change.
     */
    public void restore(String oracleHomePath, String sessionID, boolean apply, boolean rollback,
                        String cookedPatchID) throws RuntimeException;

    public String getBackupForRestoreDesc(String oracleHomePath, String cookedPatchID);
}
