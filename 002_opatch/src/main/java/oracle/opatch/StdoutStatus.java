package oracle.opatch;

/**
 * An action that reports the output of the program it ran.
 */
public interface StdoutStatus
{
    /**
     * Receives the result of the program run, including its output.
     */
    public void printStdout(SystemCall.ExecReturn ret);
}
