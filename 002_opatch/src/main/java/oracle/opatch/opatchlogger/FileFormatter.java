package oracle.opatch.opatchlogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log file format: "[time stamp] message" and a line end, for example
 * "[Mar 17, 2012 10:04:12 AM] Patch 1234 is applied.".
 */
public class FileFormatter extends Formatter
{
    /**
     * SimpleDateFormat is not thread-safe. This single instance is shared, so format is
     * synchronized.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d, yyyy h:mm:ss a");

    public synchronized String format(LogRecord record)
    {
        StringBuffer buff = new StringBuffer("[");
        buff.append(dateFormatter.format(new Date(record.getMillis())));
        buff.append("] ");
        buff.append(record.getMessage());
        // The platform line separator ends each record, so one record is one line on every system.
        buff.append(System.getProperty("line.separator"));
        return buff.toString();
    }
}
