package oracle.opatch;

/**
 * An action whose result is a file that must be copied to the other nodes.
 */
public interface RemoteShellPropagate
{
    /**
     * Returns the path of the file to copy for the given home.
     */
    public String getFilePathToPropagate(String oracleHomePath) throws RuntimeException;
}
