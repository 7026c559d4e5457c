package oracle.opatch.opatchfafmw;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.opatch.opatchfafmw.rb.RB;

/**
 * Static logging facade of the middleware operations. It writes through the FMWLogger installed
 * by the last ContextBuilder that was given one; until then through a plain FMWLogger.
 * debug mirrors that logger's debug() at the time it was installed.
 */
final class Logger
{
    /**
     * Copied from FMWLogger.debug() in setLogger. It lets callers skip building debug strings.
     */
    static boolean debug = false;

    private static FMWLogger logger = new FMWLogger();

    private Logger()
    {
    }

    /**
     * A null logger leaves the current one in place.
     */
    static void setLogger(FMWLogger l)
    {
        if (l == null) return;
        logger = l;
        debug = l.debug();
    }

    static void debug(String s)
    {
        // Debug lines go only to the log file, and only while the flag is set.
        if (debug) logger.printInLogFile("[DEBUG] " + s);
    }

    static void logi(String s)
    {
        logger.printInLogFile(s);
    }

    static void logw(String s)
    {
        logger.printInLogFile("[WARNING] " + s);
    }

    static void loge(String s)
    {
        logger.printInLogFile("[ERROR] " + s);
    }

    static void loge(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        // The whole stack trace is written as one log-file entry.
        logger.printInLogFile("[ERROR] " + sw.toString());
    }

    /**
     * Console message. Whether it also goes to a log file is up to the installed FMWLogger.
     */
    static void log(String s)
    {
        logger.printOnConsole(s);
    }

    static void log(RB.Entry e, Object... args)
    {
        log(getString(e, args));
    }

    static void warn(RB.Entry e, Object... args)
    {
        String s = getString(e, args);
        // A warning goes to both the log file and the warning stream.
        logger.printInLogFile("[WARNING] " + s);
        logger.printWarnMessage(s);
    }

    /**
     * Logs the message and throws it as an FMWException; this never returns normally.
     */
    static void error(RB.Entry e, Object... args) throws FMWException
    {
        String s = getString(e, args);
        loge(s);
        throw new FMWException(s);
    }

    static String getString(RB.Entry e, Object... args)
    {
        Locale locale = logger.locale();
        if (locale == null) locale = Locale.getDefault();
        ResourceBundle rb = ResourceBundle.getBundle(RB.class.getName(), locale);
        // The bundle key is the entry's enum name. MessageFormat needs single quotes doubled in
        // the bundle text, and fills {0}, {1} from args.
        return new MessageFormat(rb.getString(e.name()), locale).format(args);
    }
}
