package oracle.opatch;

/**
 * An action that can tell which files it touches, for conflict detection.
 */
public interface ConflictDetectable
{
    /**
     * The files this action touches in the given home, compared with other actions to find
     * conflicts.
     */
    public String[] filesTouched(String oracleHomePath) throws RuntimeException;

    public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs) throws RuntimeException;
}
