package oracle.opatch.opatchfafmw;

import java.util.Locale;

/**
 * Output sink of the middleware operations. Callers subclass it (FMWClient.LoggerWrapper) and
 * override what they need. By default there is no log file: log-file lines are dropped, console
 * lines go to standard output and warnings to standard error.
 */
public class FMWLogger
{
    /**
     * Locale of the messages from {@link oracle.opatch.opatchfafmw.rb.RB}; null means the default
     * locale.
     */
    public Locale locale()
    {
        return null;
    }

    /**
     * Logger.setLogger reads this once when the logger is installed, so a later change has no
     * effect.
     */
    public boolean debug()
    {
        return false;
    }

    public void printOnConsole(String s)
    {
        System.out.println(s);
    }

    /**
     * Logger's debug, info, warning and error lines all come here, so they are dropped unless this
     * is overridden.
     */
    public void printInLogFile(String s)
    {
    }

    public void printInMainLogFile(String s)
    {
    }

    public void printWarnMessage(String s)
    {
        System.err.println(s);
    }

    public void close()
    {
    }
}
