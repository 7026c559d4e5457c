package oracle.opatch;

/**
 * Thrown when backing up the system fails. A restore failure happens before the Oracle Home is
 * changed; a rollback failure happens while backing up the files to be patched.
 */
public class BackupFailureException extends RuntimeException
{
    private boolean restoreFailure = false;
    private boolean rollbackFailure = false;

    public BackupFailureException(String s, Throwable cause)
    {
        super(s, cause);
    }

    public boolean isRestoreFailure()
    {
        return restoreFailure;
    }

    /**
     * The two flags exclude each other, so the last setter called wins. A new exception has
     * neither flag set.
     */
    public void setRestoreFailure()
    {
        restoreFailure = true;
        rollbackFailure = false;
    }

    public void setRollbackFailure()
    {
        rollbackFailure = true;
        restoreFailure = false;
    }
}
