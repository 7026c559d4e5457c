package oracle.opatch.opatchlogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Console format: the message only. The callers add the line end themselves.
 */
public class ConsoleFormatter extends Formatter
{
    public String format(LogRecord record)
    {
        // getMessage is the raw text, so record parameters such as {0} are not filled in, and no
        // line end is added.
        return record.getMessage();
    }
}
