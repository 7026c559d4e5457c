package oracle.opatch;

/**
 * An action whose effect on a home can be backed up and rolled back.
 */
public interface Rollbackable
{
    public boolean rollbackable(String oracleHomePath, String cookedPatchID);

    /**
     * Takes the same home and cooked patch ID that rollback later receives.
     */
    public void backupForRollback(String oracleHomePath, String cookedPatchID) throws RuntimeException;

    public void rollback(String oracleHomePath, String cookedPatchID) throws RuntimeException;

    /**
     * Text for this action's entry in a rollback script.
     */
    public String getRollbackScriptEntry(String oracleHomePath, String cookedPatchID);

    public String getRollbackableDesc(String oracleHomePath, String owningComp);

    public String getBackupForRollbackDesc(String oracleHomePath);

    public String getRollbackDescription(String oracleHomePath);
}
