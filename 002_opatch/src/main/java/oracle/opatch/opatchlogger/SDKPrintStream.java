package oracle.opatch.opatchlogger;

import java.io.PrintStream;

/**
 * The stream System.out and System.err are set to when OPatch runs as a library or writes to a
 * given log file: everything printed goes to the log file stream, flushed at each line end.
 */
public class SDKPrintStream extends PrintStream
{
    public SDKPrintStream(PrintStream out)
    {
        // With autoflush, every byte-array write also flushes, not only line ends.
        super(out, true);
    }
}
