package oracle.opatch.opatchlogger;

import java.util.logging.ConsoleHandler;

/**
 * The handler OPatch puts on the root logger. It catches records of other loggers and writes them,
 * time-stamped, to System.err as it is when the handler is created (OPatch has redirected it to
 * the log file by then).
 */
public class MyRootConsoleHandler extends ConsoleHandler
{
    public MyRootConsoleHandler()
    {
        // ConsoleHandler's constructor binds the handler to System.err as it is at this moment.
        super();
        // Replaces the default formatter with the time-stamped one.
        setFormatter(new FileFormatter());
    }
}
