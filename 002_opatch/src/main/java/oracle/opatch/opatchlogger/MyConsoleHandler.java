package oracle.opatch.opatchlogger;

import java.io.PrintStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;

/**
 * The console handler of OPatch. Unlike ConsoleHandler it writes to standard output: the stream
 * that is System.out when the handler is created, before OLoggerImpl redirects System.out to the
 * log file. Console messages so reach the console only; OLogger writes them to the log file itself.
 */
public class MyConsoleHandler extends ConsoleHandler
{
    /**
     * Captured once at construction, so later reassignments of System.out do not reach this
     * handler.
     */
    private PrintStream out = System.out;

    public synchronized void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }

        String msg = null;
        try
        {
            // A failing formatter is reported to the ErrorManager and the record is dropped,
            // instead of the logging call throwing.
            msg = getFormatter().format(record);
        }
        catch (Exception e)
        {
            reportError(null, e, ErrorManager.FORMAT_FAILURE);
            return;
        }

        out.print(msg);
        // Flushed per record, so no console message waits in a buffer.
        out.flush();
    }

    public void flush()
    {
        out.flush();
    }

    /**
     * Pushes everything written so far out to standard output.
     */
    public void flushToStdOutput()
    {
        flush();
    }
}
