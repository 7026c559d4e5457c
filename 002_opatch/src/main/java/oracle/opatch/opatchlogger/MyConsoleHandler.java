package oracle.opatch.opatchlogger;

import java.util.logging.ConsoleHandler;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;

/**
 * The console handler of OPatch. Unlike ConsoleHandler it writes to standard output, and to the
 * stream that is System.out at the time of each record, so a redirection of System.out made after
 * the handler was created is followed.
 */
public class MyConsoleHandler extends ConsoleHandler
{
    public synchronized void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }

        String msg = null;
        try
        {
            msg = getFormatter().format(record);
        }
        catch (Exception e)
        {
            reportError(null, e, ErrorManager.FORMAT_FAILURE);
            return;
        }

        System.out.print(msg);
        System.out.flush();
    }

    public void flush()
    {
        System.out.flush();
    }

    /**
     * Pushes everything written so far out to standard output.
     */
    public void flushToStdOutput()
    {
        flush();
    }
}
