/*
 * Formats each log record as its bare message plus the platform line separator.
 */
package oracle.opatch;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LsInventoryFileFormatter extends Formatter {
    public String format(LogRecord record) {
        return record.getMessage() + System.getProperty("line.separator");
    }
}
