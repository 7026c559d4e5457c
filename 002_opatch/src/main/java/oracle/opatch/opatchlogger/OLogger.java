/*
 * A per-thread logging front end: every static method looks up the calling thread's OLoggerImpl
 * through a ThreadLocal and forwards console, error-stream and file output to it. Messages are
 * either literal text or keys resolved in resource bundles, using the locale from the
 * OPatch.LOCALE system property and filled in with MessageFormat. log() routes each message by
 * level, and for messages above WARNING that start with "OUI-67" it derives an exit code and
 * records it through OPatchACL. Each new thread's OLoggerImpl is numbered and stored in threadMap
 * under that thread. One thread is remembered as the first thread, and child threads can take over
 * a parent's OLoggerImpl. The class also builds log and lsinventory file paths from that number
 * and a timestamp.
 */
package oracle.opatch.opatchlogger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;

/**
 * OLogger is our own logging facility. It utilizes java.util.logging package to provide
 * console, file, precise log messages with date and time instructions.
 *
 */
public class OLogger
{
    // one OLoggerImpl per thread, registered in threadMap under the creating thread
    private static ThreadLocal   threadLocal = new ThreadLocal()
    {
        // Runs on a thread's first threadLocal.get(). Every static method here calls get(), so the
        // first logging call of any kind from a new thread creates, numbers and registers a fresh
        // OLoggerImpl for it.
        protected OLoggerImpl initialValue()
        {
            OLoggerImpl impl = new OLoggerImpl();
            // The counter, firstThread and the HashMap are shared by all threads, so the class
            // lock keeps the numbering unique and the map consistent when several threads start
            // logging at once.
            synchronized (OLogger.class)
            {
                threadCounter++;
                // firstThread is set once. In command-line mode it is whichever thread logs first.
                // Otherwise a thread named "main" is skipped, and the first thread with any other
                // name is chosen.
                if (firstThread == null)
                {
                    if (isOPatchCmdLineMode()) firstThread = Thread.currentThread();
                    else if (!Thread.currentThread().getName().equals("main"))
                    {
                        firstThread = Thread.currentThread();
                    }
                }
                // The ID is the counter after the increment, so the first thread gets 1 and the
                // next one 2. It later appears in file names as "_1", "_2".
                impl.setExtendLogID(threadCounter);
                threadMap.put(Thread.currentThread(), impl);
            }
            return impl;
        }
    };

    /**
     * The thread that isFirstThread() compares against. It stays null until initialValue picks
     * one.
     */
    static Thread                firstThread   = null;

    /**
     * Set by managedByParentThread. It is one static value, so once true it makes isFirstThread()
     * return true on every thread until a later call resets it.
     */
    private static boolean       isFirstThread = false;

    /**
     * Maps each Thread to the OLoggerImpl created for it, so writeLog can reach another thread's
     * logger. Access in this class goes through synchronized code on OLogger.class.
     */
    static HashMap               threadMap     = new HashMap();
    /**
     * Counts the OLoggerImpl objects created so far. It is only changed while holding the class
     * lock.
     */
    private static Integer       threadCounter = new Integer(0);

    /**
     * Must be set before the first logging call if it is to affect which thread becomes
     * firstThread.
     */
    private static boolean       isCmdLineMode = true;

    /**
     * Writes to the file log of the given thread's OLoggerImpl rather than the caller's. If that
     * thread has never logged it has no map entry, and the message is dropped without error.
     */
    public static synchronized void writeLog(Thread t, int level, String str)
    {
        OLoggerImpl specfiedOLogger = (OLoggerImpl) threadMap.get(t);
        if (specfiedOLogger != null) specfiedOLogger.justlog(level, str);
    }

    /**
     * Appends the current time to the caller's buffer, which the caller keeps, then writes the
     * whole entry to the file log at INFO.
     */
    public static void logTime(StringBuffer entry)
    {
        String timeStamp = getCurrentTimeString();
        entry.append(timeStamp);
        printlnOnLog(INFO, entry.toString());
    }

    /**
     * The indent shows nesting: none for a null caller or a session, two spaces for a component
     * and four for an action. Any other caller type also gets no indent. The result goes through
     * log() at FINE, so it reaches the console only when the console level is FINE or lower.
     */
    public static void verbose(Object caller, StringBuffer buff)
    {
        StringBuffer indent = new StringBuffer("");
        if (caller == null || caller instanceof OPatchSession) // print out without indent
        {
        }
        else if (caller instanceof PatchComponent)
        {
            // add 2 spaces to show it's not at the session level
            indent.append("  ");
        }
        else if (caller instanceof PatchAction)
        {
            // add 4 spaces to show it's not at the pComp,session level
            indent.append("    ");
        }

        StringBuffer output = new StringBuffer(indent.toString());
        output.append(buff.toString());
        log(FINE, output.toString());
    }

    /**
     * Main routing method. SEVERE goes to the error stream, and other levels go to the console if
     * they reach the thread's console level. Every message is also written to the file log, and
     * above WARNING an "OUI-67" prefix can set the OPatch exit code.
     */
    public static void log(int level, String msg)
    {
        String msgStr = msg;

        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        // collect the OPatch exit code from "OUI-67xxx" messages above WARNING level
        if (level > WARNING)
        {
            String strP = msg;
            int opatchExitCode = 0;
            // The prefix check needs at least 10 characters so that both substring(4,9) and the
            // later substring(10) stay in range.
            if (msg != null && msg.startsWith("OUI-67") && msg.length() >= 10)
            {
                // Takes the five digits after "OUI-". For example, "OUI-67073…" gives "67073", and
                // the line below turns it into exit code 73.
                strP = msg.substring(4,9);
                try
                {
                    int i = Integer.parseInt(strP);
                    // Codes of 67000 or less, and any text that fails to parse, leave the exit
                    // code at 0. The code is still written below when the state order is 0.
                    if (i > 67000)
                    {
                        opatchExitCode = i - 67000;
                    }
                }
                catch (Throwable t)
                {
                }

                // only set the exit code while the current state has order 0
                try
                {
                    // The exit code is recorded only when the current state's order is 0. An
                    // IllegalAccessException from OPatchACL is ignored, which leaves the exit code
                    // unchanged.
                    if (OPatchACL.getStateOrder(new OLogger(), OPatchStateManagerFactory.getInstance().getCurrentState()) == 0)
                    {
                        OPatchACL.setOpatchExitCode(new OLogger(), opatchExitCode);
                    }
                }
                catch (IllegalAccessException ee)
                {
                }
            }

        }

        // Drops the first 10 characters, the message ID plus the character after it, so console
        // output shows only the text. For WARNING and above, the file log keeps the full message
        // with its ID.
        if (msg != null && msg.startsWith("OUI-67") && msg.length() >= 10) msgStr = msg.substring(10);

        // SEVERE goes to the error stream, other levels to the console if they reach the console level
        if (level == SEVERE) printlnOnError(msgStr);
        else if (level >= currentOLoggerImpl.getLogLevel())
        {
            printlnOnConsole(msgStr);
        }

        // anyway, internal message will still be logged here
        if (level >= WARNING) justlog(level, msg);
        else justlog(level, msgStr);
    }

    /**
     * Writes "key:" followed by the resolved text only to the file log, never to the console, and
     * returns that same string. An IllegalArgumentException, which MessageFormat throws for a
     * malformed pattern, is replaced by a fallback text naming the level and key. Missing keys are
     * not caught here.
     */
    private static String onlylogres(int level, String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(key));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, key): level=");
            str.append(level);
            str.append(", key=");
            str.append(key);

        }
        justlog(level, str.toString());

        return str.toString();
    }

    /**
     * Same as above, but the resolved text has objs substituted into its {0}, {1}… placeholders.
     */
    private static String onlylogres(int level, String key, Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, key, objs): level=");
            str.append(level);
            str.append(", key=");
            str.append(key);

        }
        justlog(level, str.toString());

        return str.toString();
    }

    /**
     * Looks the key up only in the named bundle sRes instead of the default bundle list. The
     * fallback text also names sRes.
     */
    private static String onlylogres(int level, String sRes, String key, Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(sRes, key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, sRes, key, objs): level=");
            str.append(level);
            str.append(", sRes=");
            str.append(sRes);
            str.append(", key=");
            str.append(key);
        }
        justlog(level, str.toString());

        return str.toString();
    }

    /**
     * Named-bundle variant without arguments. The message is written to the file log exactly as
     * the other overloads do.
     */
    private static String onlylogres(int level, String sRes, String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(sRes, key));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, sRes, key): level=");
            str.append(level);
            str.append(", sRes=");
            str.append(sRes);
            str.append(", key=");
            str.append(key);

        }
        justlog(level, str.toString());

        return str.toString();
    }

    // convert the system setting OPatch.LOCALE to Locale object.
    private static Locale getSystemLocale()
    {
        // An unset or empty property falls back to the JVM default locale.
        String localeStr = System.getProperty("OPatch.LOCALE");
        if (localeStr == null || localeStr.equals(""))
        {
            return Locale.getDefault();
        }
        // Splits on underscores into language, country and variant. For example, "en_US" gives
        // Locale("en","US") and "ja" gives Locale("ja"). More than three parts fall through to the
        // default locale.
        String[] strs = localeStr.split("_");
        if (strs == null || strs.length == 0)
        {
            return Locale.getDefault();
        }
        else if (strs.length == 1)
        {
            return new Locale(strs[0]);
        }
        else if (strs.length == 2)
        {
            return new Locale(strs[0], strs[1]);
        }
        else if (strs.length == 3)
        {
            return new Locale(strs[0], strs[1], strs[2]);
        }

        return Locale.getDefault();
    }

    /**
     * Get Resource Bundle from specific package path
     *
     * @param sRes - Package path
     * @param key  - key value for the resource
     * @return key value taken from resource bundle
     * @throws MissingResourceException
     */
    protected static String getString(String sRes, String key)
    {
        // Reads the locale property on every lookup, so a change to OPatch.LOCALE takes effect on
        // the next message. getBundle throws MissingResourceException for an unknown bundle, and
        // getString throws it for a missing key.
        ResourceBundle rb = ResourceBundle.getBundle(sRes, getSystemLocale());

        return rb.getString(key);
    }

    /**
     * Get Resource Bundle from default path (hard code for now)
     *
     * @param key
     * @return key  value taken from resource bundle
     * @throws MissingResourceException
     */
    public static String getString(String key)
    {
        // entries in the below list of bundles are hardcoded. Any need to add a resource bundle to
        // list must be added here.
        String[] defaultBundles = new String[] { "oracle.opatch.OPatchRuntimeRes",
                "oracle.opatch.opatchutil.OPatchUtilRuntimeRes",
                "oracle.opatch.opatchactions.OPatchActionsRuntimeRes",
                "oracle.opatch.NonTranslatedRuntimeRes",
                "oracle.opatch.opatchprereq.OPatchPrereqRuntimeRes" };

        // Bundles are tried in array order and the first one that has the key wins. A key defined
        // in two bundles therefore always resolves from the earlier one.
        for (int i = 0; i < defaultBundles.length; i++)
        {
            try
            {
                return getString(defaultBundles[i], key);
            }
            // key not in this bundle, try the next one
            catch (MissingResourceException e)
            {
                continue;
            }
        }

        // Reached only when no listed bundle has the key. The exception names the first bundle as
        // its class.
        throw new MissingResourceException("Resource not found in default bundles",
                defaultBundles[0], key);
    }

    public static String getString(String key, Object[] objs)
    {
        // A key with no placeholders comes back unchanged except for MessageFormat's quote
        // handling, where a single quote is an escape character.
        return MessageFormat.format(getString(key), objs);
    }

    protected static String getString(String sRes, String key, Object[] objs)
    {
        return MessageFormat.format(getString(sRes, key), objs);
    }

    /**
     * Unlike onlylogres, this prints the resolved text without the "key:" prefix, both on the
     * console and at INFO in the file log.
     */
    public static void printlnres(String key)
    {
        StringBuffer str = null;
        try
        {
            str = new StringBuffer(getString(key));
        }
        catch (IllegalArgumentException e)
        {
            str = new StringBuffer();
            str.append("Matching message not found in the Resource Bundle, printlnres(key): key=");
            str.append(key);

        }

        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    public static void printlnres(String key, Object[] objs)
    {
        StringBuffer str = null;
        try
        {
            str = new StringBuffer(getString(key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str = new StringBuffer();
            str
                    .append("Matching message not found in the Resource Bundle, printlnres(key, objs): key=");
            str.append(key);

        }

        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    public static void println(String str)
    {
        printlnOnConsole(str);
        justlog(INFO, str);
    }

    /**
     * When the console level is FINE or lower, log(FINE) both shows the message and writes it to
     * the file. Otherwise the message is only written to the file, at INFO, so it is not lost.
     */
    public static void printlnOnLogAndVerbose(String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        // verbose console level: show it; otherwise only write it to the log at info level
        if (currentOLoggerImpl.getLogLevel() <= FINE) log(FINE, s);
        else justlog(INFO, s);
    }

    /**
     * Same as println: console and INFO file log.
     */
    public static void printlnInNonAPIMode(String s)
    {
        println(s);
    }

    /**
     * log value with level as FINEST. Can use this log level to print debug information depending
     * on the debug level been set.
     *
     * @param sb
     */
    public static void debug(StringBuffer sb)
    {
        debug(sb.toString());
    }

    /**
     * log value with level as FINEST. Can use this log level to print debug information depending
     * on the debug level been set.
     *
     * @param msg
     */
    public static void debug(String msg)
    {
        // In debug mode, meaning the console level is FINEST or lower, the message goes through
        // log() so it also reaches the console. Otherwise it goes only to the OLoggerImpl's debug
        // log path.
        if (isDebug()) log(FINEST, msg);
        else justDebugLog(msg);
    }

    /**
     * Like println, but the console output has no line break.
     */
    public static void print(String str)
    {
        printOnConsole(str);
        justlog(INFO, str);
    }

    /**
     * These four methods write a SEVERE entry to the file log only and return the text. The
     * error() methods instead go through the OLoggerImpl's logres.
     */
    public static String logError(String key)
    {
        return onlylogres(SEVERE, key);
    }

    public static String logError(String key, Object[] objs)
    {
        return onlylogres(SEVERE, key, objs);
    }

    public static String logError(String sRes, String key, Object[] objs)
    {
        return onlylogres(SEVERE, sRes, key, objs);
    }

    public static String logError(String sRes, String key)
    {
        return onlylogres(SEVERE, sRes, key);
    }

    protected static String getLogFileName()
    {
        // With thread ID 1 this gives "opatch", then the timestamp, then "_1.log". Threads that
        // start in the same second therefore still get different names.
        StringBuffer buff = new StringBuffer("opatch");
        buff.append(getFormatTimeStamp() + "_" + getThreadID());

        buff.append(".log");
        return buff.toString();
    }

    // this is called before OLogger is activated. Returns the file name where log should be stored
    // for LsInventory
    protected static String getOutputFileNameForLsInvAllNodes(String oracleHomePath, String fileName)
    {
        // Creates the patch storage directory if needed. If mkdirs fails it returns an empty
        // string, so callers must treat "" as "no location".
        String patchStorageLocation = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

        String completePath = "";
        boolean dirVal = true;
        File file = new File(patchStorageLocation);
        if (!file.exists()) dirVal = file.mkdirs();

        if (!dirVal) return completePath;

        StringBuffer buff = new StringBuffer(patchStorageLocation);
        buff.append(File.separator);
        buff.append(fileName);

        completePath = buff.toString();

        return completePath;
    }

    protected static String getOutputFileNameForLsInv(String oracleHomePath, String sessionType)
    {
        StringBuffer file = getOutputFileName(oracleHomePath, sessionType);

        // "lsinventory -all_nodes" runs another lsinventory on the local node, which can start in
        // the same second: it gets the name with "_2" (and so on) added.
        String base = file.toString();
        // Adds "_2", "_3" and so on until no .txt file with that name exists. For example, if
        // base.txt and base_2.txt exist, the result is base_3.txt. The suffix is always added to
        // the original base, not to the last candidate.
        for (int n = 2; new File(file.toString() + ".txt").exists(); n++)
        {
            file = new StringBuffer(base).append("_").append(n);
        }
        file.append(".txt");

        return file.toString();
    }

    protected static String getOutputFileNameForLsInvXML(String oracleHomePath, String sessionType)
    {
        // Unlike the .txt name, no existing-file check is made here, so a same-second name can
        // match an existing file.
        StringBuffer file = getOutputFileName(oracleHomePath, sessionType);

        file.append(".xml");

        return file.toString();
    }

    private static StringBuffer getOutputFileName(String oracleHomePath, String sessionType)
    {
        String fileLocation = "";
        try
        {
            // If OPatchACL refuses access, the exception's stack trace goes to the file log and
            // the location stays an empty string.
            fileLocation = OPatchACL.getLsInvOutputFileLocation(new OLogger(), oracleHomePath);
        }
        catch (IllegalAccessException e)
        {
            OLogger.printStackTrace(e);
        }
        StringBuffer buff = new StringBuffer(fileLocation);
        String dir = buff.toString();
        File file = new File(dir);
        boolean ok = true;
        if (!file.exists()) ok = file.mkdirs();

        buff.append(File.separator);
        // The result is the directory, a separator, the session type and the timestamp, with no
        // extension. Each caller appends its own.
        buff.append(sessionType);

        buff.append(getFormatTimeStamp());
        return buff;
    }

    public static String getFormatTimeStamp()
    {
        String s = "";
        try
        {
            s = getSafeFormatTimeStamp();
        }
        catch (Throwable t)
        {
            // Any failure in building the timestamp, including errors, yields the fixed name
            // "default_log", so file-name building never throws because of it.
            s = "default_log";
        }

        return s;
    }

    protected static String getOUIInstallTime()
    {
        try
        {
            String fileName = getTimeString();

            // The time string is split on spaces into six tokens: weekday, month, day, time, zone
            // and year. They are rearranged as "year.month.day time zone". If there are fewer
            // tokens, nextToken throws, the catch below handles it, and the result is an empty
            // string.
            StringTokenizer tokenizer = new StringTokenizer(fileName, " ");
            tokenizer.countTokens();
            tokenizer.nextToken(); // get WDAY
            String month = tokenizer.nextToken();
            String date = tokenizer.nextToken();
            String time = tokenizer.nextToken();
            String zone = tokenizer.nextToken();
            String year = tokenizer.nextToken();

            StringBuffer buff = new StringBuffer(year);
            buff.append(".");
            buff.append(month);
            buff.append(".");
            buff.append(date);
            buff.append(" ");
            buff.append(time);
            buff.append(" ");
            buff.append(zone);

            return buff.toString();
        }
        catch (Throwable t)
        {
            return "";
        }
    }

    // get log file absolute path name with a parent directory and file timestamp name
    protected static String getSpecifiedLogFileLocation(String oracleHomePath, String patchIDTimeStamp,
            String keyword)
    {
        String logFileLoc = "";
        try
        {
            // An IllegalAccessException leaves the base location empty. The path is then built
            // from the separator and the remaining parts.
            logFileLoc = OPatchACL.getLogFileLocation(new OLogger(), oracleHomePath);
        }
        catch (IllegalAccessException e)
        {
        }
        StringBuffer fileNamePath = new StringBuffer(logFileLoc);
        fileNamePath.append(File.separator);
        fileNamePath.append(patchIDTimeStamp);
        fileNamePath.append(File.separator);
        // create tmp file location here
        File tmpFileLoc = new File(fileNamePath.toString());

        if (!tmpFileLoc.exists())
        {
            // mkdir creates only the last directory level, so the log location itself must already
            // exist for this to succeed. The result of mkdir is not checked.
            tmpFileLoc.mkdir();
        }

        fileNamePath.append(keyword);

        // The keyword, timestamp and thread ID make the name unique per thread, following the same
        // pattern as getLogFileName.
        fileNamePath.append(getFormatTimeStamp() + "_" + getThreadID());
        fileNamePath.append(".log");

        return fileNamePath.toString();
    }

    public static void printStackTrace(Throwable t)
    {
        StackTraceElement[] stackTrace = t.getStackTrace();
        String msgStr = null;
        // Each line is built from a message key and written to the file log at INFO only: first
        // the exception's toString(), then one entry per stack frame.
        msgStr = getString("OUI-67032", new Object[]
        { t.toString() });

        justlog(INFO, msgStr);
        // write the stack trace of the exception
        for (int i = 0; i < stackTrace.length; i++)
        {
            msgStr = getString("OUI-67038", new Object[]
            { stackTrace[i].toString() });
            justlog(INFO, msgStr);
        }
    }

    public String toString()
    {
        // Each call below goes through threadLocal, so calling toString() on a thread that has not
        // logged yet registers a new OLoggerImpl for it.
        int logLevel = getLogFileLevel();
        boolean debug = isDebug();
        String defLogFile = getLogFileName();
        String ct = getCurrentTimeString();
        String ft = getFormatTimeStamp();

        StringBuffer buff = new StringBuffer("[OLogger:  debug= ");
        buff.append(debug);
        buff.append(", logLevel= ");
        buff.append(logLevel);
        buff.append(", logFileName= ");
        buff.append(defLogFile);
        buff.append(", current time= ");
        buff.append(ct);
        buff.append(", format time= ");
        buff.append(ft);
        buff.append("]");

        return buff.toString();
    }

    public static void flushBufferToStdOutput()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        // Flushing applies only when the console handler is a MyConsoleHandler, since the cast
        // fails for any other Handler type. A thread with no console handler is skipped.
        if (currentOLoggerImpl.getConsoleHandler() != null)
            ((MyConsoleHandler) currentOLoggerImpl.getConsoleHandler()).flushToStdOutput();
    }

    /**
     * Both overloads write "key:" plus the text to the file log at INFO, without console output.
     */
    public static void onlyLogInfo(String key)
    {
        onlylogres(INFO, key);
    }

    public static void onlyLogInfo(String key, Object[] objs)
    {
        onlylogres(INFO, key, objs);
    }

    // the first thread, or a thread managed by it, counts as the first thread
    protected static boolean isFirstThread()
    {
        // True for the recorded first thread itself. The shared flag also covers threads that
        // adopted its logger through managedByParentThread.
        boolean isFirst = (firstThread != null) && Thread.currentThread().equals(firstThread);

        return isFirst || isFirstThread;
    }

    // let the current thread share the logger of the given parent thread
    protected static void managedByParentThread(Thread main)
    {
        // If the parent has a registered logger, the current thread shares it, and therefore its
        // log file, levels and thread ID. A parent that never logged leaves the current thread
        // unchanged. Calling this before the thread logs anything avoids creating and numbering a
        // separate OLoggerImpl for it.
        if (threadMap.get(main) != null)
        {
            threadLocal.set(threadMap.get(main));

            if (firstThread != null)
                OLogger.isFirstThread = OLogger.firstThread.equals(main);
        }

    }

    public static void setOPatchCmdLineMode(boolean in)
    {
        // Affects only the choice of firstThread, and only before it has been set.
        isCmdLineMode = in;
    }

    public static boolean isOPatchCmdLineMode()
    {
        return isCmdLineMode;
    }

    public static void printlnOnLog(String s)
    {
        printlnOnLog(INFO, s);
    }

    public static boolean isDebug()
    {
        // Debug mode is defined by the console level of the calling thread's OLoggerImpl being
        // FINEST or lower.
        return getLogLevel() <= FINEST;
    }

    protected static void setDebug(boolean debug)
    {
        // Passing false changes nothing, so debug mode cannot be switched off through this method.
        if (debug)
        {
            setLogLevel(FINEST);
            setLogFileLevel(FINEST);
        }
    }

    public static int getThreadID()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        // Returns the number given to the OLoggerImpl when it was created. A thread that shares a
        // parent's OLoggerImpl therefore returns the parent's number.
        return currentOLoggerImpl.getExtendLogID();
    }

    public static String getLogFileLocation()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        return currentOLoggerImpl.getLogFileLocation();
    }

    public static String getDebugLogFileLocation()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();

        return currentOLoggerImpl.getDebugLogFileLocation();
    }

    /**
     * These constants are the int values of java.util.logging levels, from OFF (Integer.MAX_VALUE)
     * and SEVERE (1000) down to FINEST (300). Comparisons such as level >= WARNING follow that
     * order.
     */
    public static final int    SEVERE       = Level.SEVERE.intValue();
    /**
     * The *_OPTION strings are the option names matching each level.
     */
    public static final String SEVERE_OPTION= "Severe";
    public static final int    WARNING      = Level.WARNING.intValue();
    public static final String WARNING_OPTION= "Warning";
    public static final int    INFO         = Level.INFO.intValue();
    public static final String INFO_OPTION  = "Info";
    public static final int    CONFIG       = Level.CONFIG.intValue();
    public static final String CONFIG_OPTION= "Config";
    public static final int    FINE         = Level.FINE.intValue();
    public static final String FINE_OPTION  = "Fine";
    public static final int    FINER        = Level.FINER.intValue();
    public static final String FINER_OPTION = "Finer";
    public static final int    FINEST       = Level.FINEST.intValue();
    public static final String FINEST_OPTION= "Finest";
    public static final int    OFF          = Level.OFF.intValue();
    public static final String OFF_OPTION  = "Off";

    /**
     * Instances are created only inside this class. The static methods pass a new instance to
     * OPatchACL as the caller, and main makes one to print.
     */
    private OLogger()
    {

    }

    /**
     * All the init and reInit overloads set up only the calling thread's OLoggerImpl. Other
     * threads keep their own OLoggerImpl unless they adopted this one through
     * managedByParentThread.
     */
    public static void initJavaLogger(String oracleHomePath, String javaFileName,
            String consoleLevelStr, String fileLevelStr, boolean plainFileFormat) throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, javaFileName, consoleLevelStr,
                fileLevelStr, plainFileFormat);
    }

    protected static void initJavaLogger(String oracleHomePath, String cookedPatchID,
            String keyword, String consoleLevelStr, String fileLevelStr, boolean printLogFile,
            boolean plainFileFormat) throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, cookedPatchID, keyword, consoleLevelStr,
                fileLevelStr, printLogFile, plainFileFormat);
    }

    protected static void initJavaLogger(String oracleHomePath, String consoleLevelStr,
            String fileLevelStr) throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initJavaLogger(oracleHomePath, consoleLevelStr, fileLevelStr);
    }

    public static void reInitJavaLogger(String logFileLocation, String consoleLevelStr,
            String fileLevelStr, boolean plainFileFormat) throws Exception
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.reInitJavaLogger(logFileLocation, consoleLevelStr, fileLevelStr,
                plainFileFormat);
    }

    /**
     * Inits OUI Checker log file.
     *
     * @param oracleHomePath
     * :: (String) OH Path
     * @throws IOException
     */
    protected static void initOUICheckerLogFile(String oracleHomePath) throws IOException
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.initOUICheckerLogFile(oracleHomePath);
    }

    protected static void closeDiskLogFile()
    {
    }

    protected static void closeLogFile()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.closeLogFile();
    }

    protected static void resetWarningList()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.resetWarningList();
    }

    /**
     * Synchronized on the class together with writeLog and justDebugLog. Direct file-log writes
     * made through these methods therefore do not interleave.
     */
    public static synchronized void justlog(int level, final String msg)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.justlog(level, msg);
    }

    public static synchronized void justDebugLog(String msg)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.justDebugLog(msg);

    }

    /**
     * Console and error-stream output is forwarded to the calling thread's OLoggerImpl without the
     * class lock.
     */
    public static void printlnOnConsole(String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnConsole(s);
    }

    public static void printOnConsole(String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printOnConsole(s);
    }

    public static void printlnOnError(String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnError(s);
    }

    public static void printlnOnLog(int level, String s)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printlnOnLog(level, s);
    }

    /**
     * Unlike logError, these four methods delegate to the OLoggerImpl's logres with SEVERE and
     * return its result.
     */
    public static String error(String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, key);
    }

    public static String error(String key, Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, key, objs);
    }

    public static String error(String sRes, String key, Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, sRes, key, objs);
    }

    public static String error(String sRes, String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.logres(SEVERE, sRes, key);
    }

    /**
     * The warn overloads return the OLoggerImpl's result. resetWarningList, getWarningListLength
     * and the printWarningList methods act on the same per-thread OLoggerImpl.
     */
    public static String warn(String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(key);
    }

    public static String warn(String key, Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(key, objs);
    }

    public static String warn(String sRes, String key, Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(sRes, key, objs);
    }

    public static String warn(String sRes, String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.warn(sRes, key);
    }

    /**
     * The info overloads discard the string returned by logres.
     */
    public static void info(String key)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.logres(INFO, key);
    }

    public static void info(String key, Object[] objs)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.logres(INFO, key, objs);
    }

    private static String getSafeFormatTimeStamp()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getSafeFormatTimeStamp();
    }

    protected static void setCurrentLogLevel(int currentLogLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setCurrentLogLevel(currentLogLevel);
    }

    protected static int getLogLevel()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getLogLevel();
    }

    protected static void setLogLevel(int logLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLogLevel(logLevel);
    }

    protected static int getLogFileLevel()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getLogFileLevel();
    }

    protected static void setLogFileLevel(int logFileLevel)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLogFileLevel(logFileLevel);
    }

    protected static void setEnableConsoleLater(boolean b)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setEnableConsoleLater(b);
    }

    protected static String getTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getTimeString();
    }

    protected static void setTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setTimeString();
    }

    protected static String getCurrentTimeString()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getCurrentTimeString();
    }

    protected static void setLsInventoryFileHandler(FileHandler lsInvFH)
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.setLsInventoryFileHandler(lsInvFH);
    }

    protected static int getWarningListLength()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        return currentOLoggerImpl.getWarningListLength();
    }

    public static void disableConsoleOutput()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.disableConsoleOutput();

    }

    public static void enableConsoleOutput()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.enableConsoleOutput();

    }

    static void printWarningList()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printWarningList();
    }

    static void printWarningListOnLog()
    {
        OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
        currentOLoggerImpl.printWarningListOnLog();
    }

    /**
     * Prints the state summary from toString(). As a side effect it registers the main thread's
     * OLoggerImpl.
     */
    public static void main(String[] args)
    {
        System.out.println("OLogger::main()");
        OLogger olog = new OLogger();
        System.out.println(olog.toString());
    }

    /**
     * Adds or removes the handler only on the calling thread's OLoggerImpl.
     */
    protected static void addHandler(Handler handler) {
    	OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
    	currentOLoggerImpl.addHandler(handler);
    }

    protected static void rmHandler(Handler handler) {
    	OLoggerImpl currentOLoggerImpl = (OLoggerImpl) threadLocal.get();
    	currentOLoggerImpl.rmHandler(handler);
    }
}
