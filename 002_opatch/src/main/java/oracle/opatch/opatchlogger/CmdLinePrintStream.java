package oracle.opatch.opatchlogger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The stream System.out and System.err are set to on the command line: everything printed goes to
 * the log file and, while console output is enabled, to the console as well.
 */
public class CmdLinePrintStream extends PrintStream
{
    private TeeStream tee;

    public CmdLinePrintStream(PrintStream out, PrintStream err, String logFile)
        throws FileNotFoundException
    {
        // The log file is opened for appending, so output of earlier runs is kept. A path that
        // cannot be opened throws FileNotFoundException.
        this(new TeeStream(out, err, new FileOutputStream(logFile, true)));
    }

    private CmdLinePrintStream(TeeStream tee)
    {
        // With autoflush, println and byte-array writes flush the tee at once, so the log file and
        // the console stay current.
        super(tee, true);
        this.tee = tee;
    }

    /**
     * null stops the console copy.
     */
    public void setConsoleOut(PrintStream out)
    {
        // Flushing first drains buffered output to the old console before the switch.
        flush();
        tee.consoleOut = out;
    }

    public void setConsoleErr(PrintStream err)
    {
        flush();
        tee.consoleErr = err;
    }

    /**
     * Writes each byte to the log file and to the console stream, when there is one.
     */
    private static class TeeStream extends OutputStream
    {
        PrintStream consoleOut;
        PrintStream consoleErr;
        OutputStream logStream;

        TeeStream(PrintStream out, PrintStream err, OutputStream logStream)
        {
            this.consoleOut = out;
            this.consoleErr = err;
            this.logStream = logStream;
        }

        public void write(int b) throws IOException
        {
            // Every byte reaches the log file first. The console copy is made only while
            // consoleOut is set.
            logStream.write(b);
            if (consoleOut != null)
            {
                consoleOut.write(b);
            }
        }

        public void write(byte[] b, int off, int len) throws IOException
        {
            logStream.write(b, off, len);
            if (consoleOut != null)
            {
                consoleOut.write(b, off, len);
            }
        }

        public void flush() throws IOException
        {
            logStream.flush();
            if (consoleOut != null)
            {
                consoleOut.flush();
            }
        }

        public void close() throws IOException
        {
            flush();
            // Only the log file is closed. The console stream is flushed but left open.
            logStream.close();
        }
    }
}
