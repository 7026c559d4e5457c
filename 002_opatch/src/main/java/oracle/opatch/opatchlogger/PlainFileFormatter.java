package oracle.opatch.opatchlogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log file format without time stamps: the message and a line end.
 */
public class PlainFileFormatter extends Formatter
{
    public String format(LogRecord record)
    {
        StringBuffer buff = new StringBuffer();
        // The raw message: record parameters are not substituted.
        buff.append(record.getMessage());
        // The platform line separator ends each record.
        buff.append(System.getProperty("line.separator"));
        return buff.toString();
    }
}
