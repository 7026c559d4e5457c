package oracle.opatch;

/**
 * An action that must be run again as a command on the other nodes.
 */
public interface RemoteShellRunCommand
{
    /**
     * Returns the command to run on the other nodes for the given home.
     */
    public String getRemoteCommand(String oracleHomePath, boolean patchApply);
}
