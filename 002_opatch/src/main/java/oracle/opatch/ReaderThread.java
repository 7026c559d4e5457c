package oracle.opatch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Drains one output stream of a child process on its own thread, so that a full pipe never
 * blocks the child. The text read is left in outputString, one line per line read.
 */
class ReaderThread extends Thread
{
    /**
     * When true, every line read is written into the log of the thread that created the reader.
     */
    static boolean printOnLog = true;

    /**
     * When true, every line read is also echoed on the console as it arrives.
     */
    static boolean printConsole = false;

    /**
     * Everything read from the stream; complete once the thread has been joined.
     */
    String outputString = "";

    private InputStreamReader reader;
    private Thread parent;

    ReaderThread(InputStreamReader reader, String name)
    {
        super(name);
        this.reader = reader;
        // Captured at construction, so lines go to the log of the creating thread, not this one's.
        this.parent = Thread.currentThread();
    }

    public void run()
    {
        StringBuffer buff = new StringBuffer();
        // The flags are read once at start; changing them later does not affect a reader already
        // running.
        boolean log = printOnLog;
        boolean console = printConsole;
        try
        {
            BufferedReader in = new BufferedReader(reader);
            String line;
            while ((line = in.readLine()) != null)
            {
                // Lines are joined with "\n" and there is no trailing newline, so "a", "b" gives
                // "a\nb".
                if (buff.length() > 0)
                    buff.append("\n");
                buff.append(line);
                if (log)
                    OLogger.writeLog(parent, OLogger.INFO, line);
                if (console)
                    System.out.println(line);
            }
            in.close();
        }
        catch (IOException e)
        {
            OLogger.writeLog(parent, OLogger.INFO,
                             getName() + ": error reading the stream: " + e.getMessage());
        }
        // Also set after a read error, keeping whatever was read before it.
        outputString = buff.toString();
    }
}
