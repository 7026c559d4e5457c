/*
 * Provides OPatch logging on top of java.util.logging: one named Logger carries a file handler and
 * a console handler, and their separate levels decide what reaches the log file and what reaches
 * the console. The initJavaLogger variants and reInitJavaLogger choose a log file, rebuild the
 * handlers through initLogger, and redirect System.out and System.err into a wrapper stream. They
 * keep the first real streams seen so enableConsoleOutput can hand them back. Output methods send
 * a message to one side only by setting the other handlers to OFF for the call and then restoring
 * their levels. Warnings logged through warn are also collected and can be replayed as a numbered
 * list at the end of a run.
 */
package oracle.opatch.opatchlogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchprereq.OPatchChecks;
import oracle.sysman.oip.oipc.oipcl.OipclPrereqLogger;

public class OLoggerImpl
{
    /**
     * When true, enableConsoleOutput keeps routing through the command-line stream even after
     * closeLogFile, instead of putting the original System streams back.
     */
    private boolean enableConsoleLater = false;
    private int extendLogID = 0;
    // Used to store warning messages, to print them at the end of an operation
    private ArrayList warningList = new ArrayList();
    StringBuffer buff = new StringBuffer();
    FileWriter logFile = null;

    /**
     * The console streams captured before the first redirection; guarded by streamBackup and used
     * to restore or reattach the real console.
     */
    private PrintStream originalOutStream = null;
    private PrintStream originalErrStream = null;
    /**
     * Set by the first initializer that backs up System.out and System.err. Later calls skip the
     * backup because System.out is then already the redirected wrapper, and saving it would lose
     * the real console.
     */
    private boolean streamBackup = false;
    /**
     * Fixed at construction and replaced only by setTimeString, so getTimeString and
     * getSafeFormatTimeStamp report this moment rather than the current time.
     */
    private Date date = new Date();

    /**
     * Created only by the three-argument initJavaLogger in command-line mode. disableConsoleOutput
     * and enableConsoleOutput dereference it in that mode, so that initializer must have run
     * first.
     */
    private CmdLinePrintStream cmdLineStream = null;
    private SDKPrintStream sdkStream = null;
    /**
     * Set by closeLogFile. enableConsoleOutput then restores the original System streams unless
     * enableConsoleLater is set.
     */
    private boolean logFileClosed = false;

    // Full path to the log file
    private String logFileLocation = "";
    private String debugLogFileLocation = "";
    /**
     * Read by justlog and justDebugLog and closed by closeLogFile when non-null.
     */
    private FileHandler debugFH = null;

    /**
     * Logger.getLogger returns the same Logger for the same name, so instances built on threads
     * with the same name share one logger and its handlers.
     */
    private Logger logger = Logger.getLogger(Thread.currentThread().getName());
    /**
     * The JVM-wide root logger. The initializers strip its handlers, which affects every logger
     * that forwards records to it.
     */
    private Logger rootLogger = Logger.getLogger("");
    /**
     * The main log file handler, closed and rebuilt by each initLogger call.
     */
    private FileHandler fh = null;
    /**
     * Most output methods test this for null to tell whether the Java logger has been set up, and
     * otherwise fall back to System.out.
     */
    private ConsoleHandler ch = null;
    /**
     * Supplied through setLsInventoryFileHandler; receives setLogFileLevel changes and is closed
     * by closeLogFile.
     */
    protected FileHandler lsinvFH = null;
    // for logging in OUI
    protected FileHandler OUIFH = null;

    protected String getTimeString()
    {
      return this.date.toString();
    }

    protected void setTimeString()
    {
      Date myDate = new Date();
      this.date = myDate;
    }

    protected String getCurrentTimeString()
    {
      // Unlike getTimeString, this reads the clock on every call.
      Date date = new Date();
      return date.toString();
    }
      
    ConsoleHandler getConsoleHandler()                                                                                                 
   {
        return ch;
   }

    int getExtendLogID()
    {
        return extendLogID;
    }

    void setExtendLogID(int logID)
    {
        extendLogID = logID;
    }

    FileHandler getCurrentFileHandler()
    {
        return fh;
    }
    
    protected void setEnableConsoleLater(boolean enable)
    {
      enableConsoleLater = enable;
    }
    
    /**
     * Saves the active console level in currentLogLevel so enableConsoleOutput can restore it,
     * then silences both the level field and the console handler.
     */
    protected void disableConsoleOutput()
    {
      if (ch != null)
      {
        int tmpLogLevel = logLevel;
        currentLogLevel = tmpLogLevel;
        logLevel = OLogger.OFF;
        ch.setLevel(Level.OFF);                                                                                                                                                
      }
      // In command-line mode the wrapper stream is re-installed with null console targets, which
      // detaches it from the saved original streams; cmdLineStream must already exist.
      if (OLogger.isOPatchCmdLineMode())
      {
        cmdLineStream.setConsoleOut(null);
        cmdLineStream.setConsoleErr(null);
        System.setOut(cmdLineStream);
        System.setErr(cmdLineStream);
      }
    }
    
    /**
     * Restores the level saved by disableConsoleOutput through the OLogger facade. Nothing happens
     * at all while ch is null.
     */
    protected void enableConsoleOutput()
    {
      if (ch != null)
      {
        OLogger.setLogLevel(currentLogLevel);
        // Once closeLogFile has run, the real streams are put back directly unless
        // enableConsoleLater is set. Otherwise, in command-line mode, the wrapper is pointed back
        // at the saved streams.
        if (logFileClosed && !enableConsoleLater)
        {
          System.setOut(originalOutStream);
          System.setErr(originalErrStream);
        }
        else if (OLogger.isOPatchCmdLineMode())
        {
           cmdLineStream.setConsoleOut(originalOutStream);
          cmdLineStream.setConsoleErr(originalErrStream);
          System.setOut(cmdLineStream);
          System.setErr(cmdLineStream);
        }
      }
    }

    /**
     * Prints each collected warning through OLogger.println, numbered from one by its list
     * position, so two String entries print as "1) ..." and "2) ...". A non-String entry is
     * skipped but still uses up its number. An empty list prints nothing, not even the separator
     * lines.
     */
    void printWarningList()
    {
        int len = warningList.size();
        String[] list = new String[len];
        StringBuffer buff = null;

        if (len > 0)
        {
            OLogger.println("--------------------------------------------------------------------------------");
            OLogger.println("The following warnings have occurred during OPatch execution:");

            for (int i = 0; i < len; i++)
            {
                Object obj = warningList.get(i);

                if (obj instanceof String)
                {
                    buff = new StringBuffer(String.valueOf(i + 1));
                    buff.append(")");
                    buff.append(" ");
                    buff.append(((String)obj));

                    OLogger.println(buff.toString());
                }
            }

            OLogger.println("--------------------------------------------------------------------------------");
        }
    }

    /**
     * Produces the same numbered listing as printWarningList, but sends it through
     * OLogger.printlnOnLog instead of OLogger.println.
     */
    void printWarningListOnLog()
    {
        int len = warningList.size();
        String[] list = new String[len];
        StringBuffer buff = null;

        if (len > 0)
        {
            OLogger.printlnOnLog("--------------------------------------------------------------------------------");
            OLogger.printlnOnLog("The following warnings have occurred during OPatch execution:");

            for (int i = 0; i < len; i++)
            {
                Object obj = warningList.get(i);

                if (obj instanceof String)
                {
                    buff = new StringBuffer(String.valueOf(i + 1));
                    buff.append(")");
                    buff.append(" ");
                    buff.append(((String)obj));

                    OLogger.printlnOnLog(buff.toString());
                }
            }

            OLogger.printlnOnLog("--------------------------------------------------------------------------------");
        }
    }



    /**
     * Current console level. initLogger and setLogLevel set it, and disableConsoleOutput forces it
     * to OFF.
     */
    private int logLevel = OLogger.INFO;
    // current default log level
    private int currentLogLevel = OLogger.INFO;

    /**
     * Level applied to the file handlers. setLogFileLevel changes it, and printlnOnError resets fh
     * to it.
     */
    private int logFileLevel = OLogger.INFO;
    private int defaultLogLevel = OLogger.INFO;

    /**
     * Indexed directly by the OLogger level constants, so those constants must lie between zero
     * and OLogger.SEVERE. OFF has no slot here but does have one in levelStrMap.
     */
    static String[] levelStr = new String[OLogger.SEVERE + 1];
    /**
     * Maps each OLogger level constant to the name of the matching java.util.logging level, which
     * Level.parse turns back into a Level. Every level int passed to the handler setters must be a
     * key here, because a missing key gives null and Level.parse(null) throws
     * NullPointerException.
     */
    static Map<Integer, String> levelStrMap = new HashMap();

    static
    {
        levelStr[OLogger.FINEST] = Level.FINEST.getLocalizedName();
        levelStr[OLogger.FINER] = Level.FINER.getLocalizedName();
        levelStr[OLogger.FINE] = Level.FINE.getLocalizedName();
        levelStr[OLogger.CONFIG] = Level.CONFIG.getLocalizedName();
        levelStr[OLogger.INFO] = Level.INFO.getLocalizedName();
        levelStr[OLogger.WARNING] = Level.WARNING.getLocalizedName();
        levelStr[OLogger.SEVERE] = Level.SEVERE.getLocalizedName();

        levelStrMap.put(OLogger.FINEST, Level.FINEST.getLocalizedName());
        levelStrMap.put(OLogger.FINER, Level.FINER.getLocalizedName());
        levelStrMap.put(OLogger.FINE, Level.FINE.getLocalizedName());
        levelStrMap.put(OLogger.CONFIG, Level.CONFIG.getLocalizedName());
        levelStrMap.put(OLogger.INFO, Level.INFO.getLocalizedName());
        levelStrMap.put(OLogger.WARNING, Level.WARNING.getLocalizedName());
        levelStrMap.put(OLogger.SEVERE, Level.SEVERE.getLocalizedName());
        levelStrMap.put(OLogger.OFF, Level.OFF.getLocalizedName());
    }

    /*
     * Set up or re-set up console Handler and file Handler.
     * This method is to be called everytime that logLevel and javaFileName are changed.
     */
    private void initLogger(String javaFileName, String consoleLevelStr, String fileLevelStr) throws Exception
    {
        this.logFileLocation = javaFileName;

        // user specified
        int userSpecifiedConsoleLevel = OPatchACL.getConsoleLogLevel(this);
        int userSpecifiedFileLevel = OPatchACL.getFileLogLevel(this);

        // default
        Level consoleLevel = Level.parse(consoleLevelStr);
        // Both names are parsed before any handler is touched, so an unknown name throws
        // IllegalArgumentException while the existing handlers are still in place.
        Level fileLevel = Level.parse(fileLevelStr);

        // A zero from OPatchACL falls back to the default parsed from the string argument, whose
        // Level.intValue() is stored as is. Whichever value is kept must be a levelStrMap key when
        // the handlers are set up below.
        if (userSpecifiedConsoleLevel == 0)
        {
          this.logLevel = consoleLevel.intValue();
        }
        else
        {
          this.logLevel = userSpecifiedConsoleLevel;
        }

        if (userSpecifiedFileLevel == 0)
        {
          this.logFileLevel = fileLevel.intValue();
        }
        else
        {
          this.logFileLevel = userSpecifiedFileLevel;
        }

        // Keeps records from this logger away from the root handlers.
        logger.setUseParentHandlers(false);

        // Every handler is dropped from both the root logger and this logger before new ones are
        // added, so repeated calls never stack duplicate handlers. The old file handler is closed
        // to release its file.
        Handler[] rootHandlers = rootLogger.getHandlers();
        for (int index = 0; index < rootHandlers.length; index++)
          rootLogger.removeHandler(rootHandlers[index]);

        Handler[] handlers = logger.getHandlers();
        for (int index = 0; index < handlers.length; index++)
          logger.removeHandler(handlers[index]);
        if (fh != null)
          fh.close();

        // The logger passes everything through, which leaves all filtering to each handler's own
        // level.
        logger.setLevel(Level.ALL);

        // FileHandler default is true, append log
        fh = new FileHandler(javaFileName, true);
        ch = new MyConsoleHandler();
        // The console and the file filter independently. For example, with the console at WARNING
        // and the file at FINEST, an INFO record is written to the file only.
        fh.setLevel(Level.parse(levelStrMap.get(logFileLevel)));
        ch.setLevel(Level.parse(levelStrMap.get(logLevel))); // this is the real console
        ch.setFormatter(new ConsoleFormatter());
        logger.addHandler(fh);
        logger.addHandler(ch);
    }

    /**
     * Records the caller-chosen file in OPatchEnv before anything else, so the location is set
     * even if setup then fails. initLogger runs before the formatter is chosen because fh must
     * exist first.
     */
    protected void initJavaLogger(String oracleHomePath, String javaFileName, String consoleLevelStr, String fileLevelStr, boolean plainFileFormat) throws Exception
    {
        OPatchEnv.setLogFileLocationSpecified(true);
        OPatchEnv.setSpecifiedLogFileLocation(javaFileName);
        try
        {
          initLogger(javaFileName, consoleLevelStr, fileLevelStr);
          // FileHandler default is true, append log
          if (plainFileFormat)
          {
            fh.setFormatter(new PlainFileFormatter());
          }
          else
          {
            fh.setFormatter(new FileFormatter());
          }
          File javaLogFile = new File(javaFileName);
          PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile,true));
          if(!streamBackup)
          {
            this.originalOutStream = System.out;
            this.originalErrStream = System.err;
            this.streamBackup = true;
          }
          // Both System.out and System.err go to one SDKPrintStream over the log file opened for
          // append, next to the FileHandler that writes to the same path.
          sdkStream = new SDKPrintStream(systemOut);
          System.setOut(sdkStream);
          System.setErr(sdkStream);
          // initLogger has just emptied the root logger, so a fresh MyRootConsoleHandler gives
          // records from other loggers an output again.
          ConsoleHandler rootCH = new MyRootConsoleHandler();
          rootLogger.addHandler(rootCH);
        }
        catch (IllegalArgumentException e)
        {
          // A bad level name or any other IllegalArgumentException is printed and swallowed here.
          // An IOException from opening the file propagates to the caller.
          e.printStackTrace();
        }
    }


    /**
     * Builds the file name from the Oracle home, patch ID and keyword through OLogger, then
     * follows the same steps as the five-argument variant, with the option of announcing the log
     * path.
     */
    protected void initJavaLogger(String oracleHomePath, String cookedPatchID, String keyword, String consoleLevelStr, String fileLevelStr, boolean printLogFile, boolean plainFileFormat) throws Exception
    {
        String javaFileName =  OLogger.getSpecifiedLogFileLocation(oracleHomePath, cookedPatchID, keyword);
        OPatchEnv.setLogFileLocationSpecified(true);
        OPatchEnv.setSpecifiedLogFileLocation(javaFileName);
        try
        {
          Level consoleLevel = Level.parse(consoleLevelStr);

          initLogger(javaFileName, consoleLevelStr, fileLevelStr);
          // The notice appears only when printLogFile is set and the console level is OFF or SDK
          // mode is on. It is printed before the redirection below, so it goes to whatever
          // System.out is at entry rather than to the new wrapper.
          if (consoleLevel.intValue() == OLogger.OFF || OPatchEnv.isOPatchSDKMode())
          {
            if (printLogFile)
            {
              System.out.println("Please monitor OPatch log file: " + javaFileName);
            }
          }

          // FileHandler default is true, append log
          if (plainFileFormat)
          {
            fh.setFormatter(new PlainFileFormatter());
          }
          else
          {
            fh.setFormatter(new FileFormatter());
          }
          File javaLogFile = new File(javaFileName);
          PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile,true));
          if(!streamBackup)
          {
            this.originalOutStream = System.out;
            this.originalErrStream = System.err;
            this.streamBackup = true;
          }
          sdkStream = new SDKPrintStream(systemOut);
          System.setOut(sdkStream);
          System.setErr(sdkStream);
          ConsoleHandler rootCH = new MyRootConsoleHandler();
          rootLogger.addHandler(rootCH);
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
    }



    /**
     * Default-location initializer. OPatchACL supplies the directory and file name, and the
     * directory is created when missing. If it cannot be created, an Exception is thrown before
     * any handler changes.
     */
    protected void initJavaLogger(String oracleHomePath, String consoleLevelStr, String fileLevelStr) throws Exception
    {
        OPatchEnv.setLogFileLocationSpecified(false);
        String fileLoc = OPatchACL.getLogFileLocation(this, oracleHomePath);
        File dirPath = new File(fileLoc);
        boolean ok = true;
        if (!dirPath.exists())
        {
          ok = dirPath.mkdirs();
        }
        if(!ok)
          throw new Exception("Unable to create directory for log location.");
        String javaFileName = OPatchACL.getLogFileForJavaLog(this, oracleHomePath);
        try
        {
          Level consoleLevel = Level.parse(consoleLevelStr);
          initLogger(javaFileName, consoleLevelStr, fileLevelStr);
          if (consoleLevel.intValue() == OLogger.OFF || OPatchEnv.isOPatchSDKMode())
          {
            System.out.println("Please monitor OPatch log file: " + javaFileName);
          }
          // FileHandler default is true, append log
          fh.setFormatter(new FileFormatter());
          File javaLogFile = new File(javaFileName);
          // In command-line mode the streams go to a CmdLinePrintStream built from the saved
          // originals and the file name, and the root logger gets a plain ConsoleHandler. This is
          // the only place cmdLineStream is created.
          if (OLogger.isOPatchCmdLineMode())
          {
            if(!streamBackup)
            {
              originalOutStream = System.out;
              originalErrStream = System.err;
              streamBackup = true;
            }
            cmdLineStream = new CmdLinePrintStream(originalOutStream, originalErrStream, javaFileName);
            System.setOut(cmdLineStream);
            System.setErr(cmdLineStream);
            ConsoleHandler rootCH = new ConsoleHandler();
            rootLogger.addHandler(rootCH);
          }
          else
          {
            PrintStream systemOut = new PrintStream (new FileOutputStream(javaLogFile, true));
            // Outside command-line mode the default file is then recorded in OPatchEnv as
            // specified, replacing the false value set at entry.
            OPatchEnv.setLogFileLocationSpecified(true);
            OPatchEnv.setSpecifiedLogFileLocation(javaFileName);
            if(!streamBackup)
            {
              this.originalOutStream = System.out;
              this.originalErrStream = System.err;
              this.streamBackup = true;
            }
            sdkStream = new SDKPrintStream(systemOut);
            System.setOut(sdkStream);
            System.setErr(sdkStream);
            ConsoleHandler rootCH = new MyRootConsoleHandler();
            rootLogger.addHandler(rootCH);
          }
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
    }


    /**
     * Points logging at an existing regular file and throws if the path is missing or is a
     * directory. Unlike the initJavaLogger variants, it neither updates OPatchEnv nor adds a root
     * console handler, so the root logger is left with none after initLogger clears it.
     */
    protected void reInitJavaLogger(String logFileLocation, String consoleLevelStr, String fileLevelStr, boolean plainFileFormat) throws Exception
    {
      File logFile = new File(logFileLocation);
      if(!logFile.exists() || logFile.isDirectory())
      {
        throw new Exception("Log file location is invalid.");
      }
      String javaFileName = logFileLocation;
      try
      {
        initLogger(javaFileName, consoleLevelStr, fileLevelStr);
        // FileHandler default is true, append log
        if (plainFileFormat)
        {
          fh.setFormatter(new PlainFileFormatter());
        }
        else
        {
          fh.setFormatter(new FileFormatter());
        }
        File javaLogFile = new File(javaFileName);
       PrintStream systemOut = new PrintStream(new FileOutputStream(javaLogFile, true));
       if(!streamBackup)
       {
         this.originalOutStream = System.out;
         this.originalErrStream = System.err;
         this.streamBackup = true;
       }
       sdkStream  = new SDKPrintStream(systemOut);
       System.setOut(sdkStream);
       System.setErr(sdkStream);
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
    }


    /**
     * Sets up the separate OUIFH file handler used by printlnOnLog, clearing root and logger
     * handlers as initLogger does but leaving fh and ch unchanged. An IllegalAccessException from
     * OPatchACL is swallowed and the names keep their initial values. If the directory cannot be
     * created, the method returns without a handler.
     */
    protected void initOUICheckerLogFile(String oracleHomePath) throws IOException
    {
      String fileName = "";
      String fileLoc = "";
      try
      {
        fileName = OPatchACL.getLogFileNameAndLocation(this, oracleHomePath);
        fileLoc = OPatchACL.getLogFileLocation(this, oracleHomePath);
      }
      catch(IllegalAccessException e)
      {
      }
      File javaLogFile = new File(fileName);
      File dirPath = new File(fileLoc);
      boolean ok = true;
      if (!dirPath.exists())
      {
        ok = dirPath.mkdirs();
      }
      if(ok)
      {
        try
        {
          // Initialize Logger
          logger.setUseParentHandlers(false);
          Handler[] rootHandlers  = Logger.getLogger("").getHandlers();
          Logger rootLogger = Logger.getLogger("");
          for (int index = 0; index < rootHandlers.length; index++)
              rootLogger.removeHandler(rootHandlers[index]);
          Handler[] handlers = logger.getHandlers();
          for (int index = 0; index < handlers.length; index++)
            logger.removeHandler(handlers[index]);
          logger.setLevel(Level.ALL);
          OUIFH = new FileHandler(fileName, true);
          // The new handler takes the current logFileLevel, which must be a levelStrMap key.
          OUIFH.setLevel(Level.parse(levelStrMap.get(logFileLevel)));
          OUIFH.setFormatter(new FileFormatter());
          logger.addHandler(OUIFH);
        }
        catch(IOException e)
        {
          throw e;
        }
      }
    }


    /**
     * Detaches and closes each of the four file handlers that is set, then empties the root
     * logger. ch stays attached to the logger.
     */
    protected void closeLogFile()
    {
      try
      {
        if(fh != null)
        {
          logger.removeHandler(fh);
          fh.close();
        }

        if (lsinvFH != null)
        {
          logger.removeHandler(lsinvFH);
          lsinvFH.close();
        }

        if (OUIFH != null)
        {
          logger.removeHandler(OUIFH);
          OUIFH.close();
        }

        if (debugFH != null)
        {
          logger.removeHandler(debugFH);
          debugFH.close();
        }


        Handler[] rootHandlers  = Logger.getLogger("").getHandlers();
        Logger rootLogger = Logger.getLogger("");
        for (int index = 0; index < rootHandlers.length; index++)
        {
          rootLogger.removeHandler(rootHandlers[index]);
        }
        // Reached only when every step above succeeded. A Throwable thrown earlier skips the
        // remaining closes and leaves this flag false, which changes how enableConsoleOutput
        // restores streams.
        logFileClosed = true;
      }
      catch (Throwable t)
      {
        // do nothing
      }

    }
   



   // write to file only.
    protected void justlog(int level, String message)
    {
     // Mutes every ConsoleHandler and saves its level in handlerMap, so the record reaches only
     // the other handlers. The saved levels are put back afterwards.
     HashMap handlerMap = new HashMap();
     Handler[] handlers = logger.getHandlers();
     Handler hand = null;
     for (int i = 0; i < handlers.length; i++)
     {
       hand = handlers[i];
       if((hand != null) && (hand instanceof ConsoleHandler))
       {
         handlerMap.put(hand, hand.getLevel());
         hand.setLevel(Level.OFF);
       }
     }
     // only log if any of the three file handlers exists
     if ((fh != null) || (OUIFH != null) || (debugFH != null))
     {
       // The level int is looked up in levelStrMap, so it must be one of the OLogger constants;
       // for example, OLogger.WARNING yields Level.WARNING.
       logger.log(Level.parse(levelStrMap.get(Integer.valueOf(level))), message);
     }

     // Each muted handler gets back exactly the level it had, so a console at WARNING before the
     // call is at WARNING again afterwards.
     Iterator itr = handlerMap.entrySet().iterator();

     while(itr.hasNext())
     {
       Map.Entry entry = (Map.Entry)itr.next();
       hand = (Handler)entry.getKey();
       hand.setLevel((Level)entry.getValue());
     }
    }

   // write java log file only.
    protected void justDebugLog(String message)
    {
     // Leaves enabled only FINEST-level FileHandlers and handlers that are neither console nor
     // file handlers, then logs at FINEST. For example, a FileHandler at INFO is set to OFF for
     // the call and back to INFO afterwards.
     HashMap handlerMap = new HashMap();
     Handler[] handlers = logger.getHandlers();
     Handler hand = null;
     for (int i = 0; i < handlers.length; i++)
     {
       hand = handlers[i];
       if((hand != null) && (hand instanceof ConsoleHandler))
       {
         handlerMap.put(hand, hand.getLevel());
         hand.setLevel(Level.OFF);
       }
       
       // exclude file handlers that are not at FINEST level
       else if (hand instanceof FileHandler)
       {
          if (hand.getLevel() != Level.FINEST)
          {
            handlerMap.put(hand, hand.getLevel());
           hand.setLevel(Level.OFF);
          }
       }
     }
     // Nothing is logged unless debugFH is set, even when other FINEST handlers exist.
     if (debugFH != null)
     {
       logger.log(Level.FINEST, message);
     }

     Iterator itr = handlerMap.entrySet().iterator();

     while(itr.hasNext())
     {
       Map.Entry entry = (Map.Entry)itr.next();
       hand = (Handler)entry.getKey();
       hand.setLevel((Level)entry.getValue());
     }
    }


    protected void resetWarningList()
    {
        warningList = new ArrayList();
    }

    /**
     * Mirrors justlog: every FileHandler is muted and the text is logged at INFO, so only the
     * console and any other handlers receive it. The text therefore obeys the console level; with
     * ch at WARNING or OFF, it is filtered out.
     */
    private void outputToConsole(String s, boolean newLine)
    {
      HashMap handlerMap = new HashMap();
      Handler[] handlers = logger.getHandlers();
      Handler hand = null;
      for (int i = 0; i < handlers.length; i++)
      {
        hand = handlers[i];
        if((hand != null) && (hand instanceof FileHandler))
        {
          handlerMap.put(hand, hand.getLevel());
          hand.setLevel(Level.OFF);
        }
      }
      // printlnOnConsole and printOnConsole differ only in whether "\n" is appended to the text
      // itself.
      if (newLine)
      {
        s = s + "\n";
      }
      logger.log(Level.INFO, s);
      Iterator itr = handlerMap.entrySet().iterator();
      while(itr.hasNext())
      {
        Map.Entry entry = (Map.Entry)itr.next();
        hand = (Handler)entry.getKey();
        hand.setLevel((Level)entry.getValue());
      }
    }

    protected void printlnOnConsole(String s)
    {
      // Routes through the logger when ch exists, so the console level applies. Before any
      // initializer has run, the text goes straight to System.out.
      if (ch != null)
      {
        outputToConsole(s, true);
      }
      else
      {
        System.out.println(s);
      }
    }

    protected void printOnConsole(String s)
    {
      if (ch != null)
      {
        outputToConsole(s, false);
      }
      else
      {
        System.out.print(s);
      }
    }

  /**
   * Sends the text at SEVERE with fh muted, so it reaches ch and any other attached handler but
   * not the main log file. fh is then set to logFileLevel rather than to the level it had before.
   * Does nothing while fh is null.
   */
  protected void printlnOnError(String s)
  {
     if(null != fh)
    {
      fh.setLevel(Level.OFF);
      logger.log(Level.SEVERE, s + "\n");
      fh.setLevel(Level.parse(levelStrMap.get(logFileLevel)));
    }
  }


protected void printlnOnLog(int level, String s)
    {
     // Boolean.getBoolean is true only when the system property equals "true", ignoring case. On
     // that path the OUI file handler is created on first use, with any failure leaving OUIFH
     // null, and the text is also handed to OipclPrereqLogger.
     boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI"); 
     if (calledFromOUI)
     {
       if (OUIFH == null)
       {
         try
         {
           initOUICheckerLogFile(OPatchEnv.getOracleHome());
         }
         catch (IOException e)
         {
           OUIFH = null;
         }
         catch (Exception e)
         {
           OUIFH = null;
         }
       }
       OipclPrereqLogger.logText(s);
      // Each call on this path resets the file level, to FINEST in debug mode and INFO otherwise,
      // which overrides any earlier setLogFileLevel.
      if (OPatchChecks.inDebugMode())
      {
        setLogFileLevel(OLogger.FINEST);
      }
      else
      {
        setLogFileLevel(OLogger.INFO);
      }
       justlog(level, s);
     }
     else
     {
       justlog(level, s);
     }
    }



    /**
     * Resolves the key through OLogger and logs "key:text". For a key K resolving to T, the logged
     * line and the return value are both "K:T". A missing resource (an IllegalArgumentException)
     * gives "K:" followed by a diagnostic naming the level and key instead of throwing.
     */
    protected String logres(int level, String key)
    {
      StringBuffer result = new StringBuffer(key);
      result.append(":");
      try
      {
        result.append(OLogger.getString(key));
      }
      catch(IllegalArgumentException e)
      {
        result.append("Matching message not found in the Resource Bundle, logres(level, key): level=");
        result.append(level);
        result.append(", key=");
        result.append(key);
      }
      OLogger.log(level, result.toString());

      return result.toString();
    }

    /**
     * Works like logres(level, key) but formats objs into the resolved message.
     */
    protected String logres(int level, String key, Object[] objs)
    {
        StringBuffer result = new StringBuffer(key);
        result.append(":");
        try
        {
          result.append(OLogger.getString(key, objs));
        }
        catch(IllegalArgumentException e)
        {
          result.append("Matching message not found in the Resource Bundle, logres(level, key, objs): level=");
          result.append(level);
          result.append(", key=");
          result.append(key);
        }

        OLogger.log(level, result.toString());

        return result.toString();
    }

    /**
     * Looks the key up in the resource named sRes, and the fallback text also reports sRes. The
     * prefix is still the key alone.
     */
    protected String logres(int level, String sRes, String key, Object[] objs)
    {
        StringBuffer result = new StringBuffer(key);
        result.append(":");
        try
        {
          result.append(OLogger.getString(sRes, key, objs));
        }
        catch(IllegalArgumentException e)
        {
          result.append("Matching message not found in the Resource Bundle, logres(level, sRes, key, objs): level=");
          result.append(level);
          result.append(", sRes=");
          result.append(sRes);
          result.append(", key=");
          result.append(key);
        }

        OLogger.log(level, result.toString());

        return result.toString();
    }

    protected String logres(int level, String sRes, String key)
    {
        StringBuffer result = new StringBuffer(key);
        result.append(":");
        try
        {
          result.append(OLogger.getString(sRes, key));
        }
        catch(IllegalArgumentException e)
        {
          result.append("Matching message not found in the Resource Bundle, logres(level, sRes, key): level=");
          result.append(level);
          result.append(", sRes=");
          result.append(sRes);
          result.append(", key=");
          result.append(key);
        }

        OLogger.log(level, result.toString());

        return result.toString();
    }

    protected String warn(String key)
    {
        // Logs at WARNING and keeps the returned "key:text" string so printWarningList can repeat
        // it later. The list only grows until resetWarningList replaces it.
        String message = logres(OLogger.WARNING, key);
        this.warningList.add(message);

        return message;
    }

    protected String warn(String key, Object[] objs)
    {
        String message = logres(OLogger.WARNING, key, objs);
        this.warningList.add(message);

        return message;
    }

    protected String warn(String sRes, String key, Object[] objs)
    {
        String message = logres(OLogger.WARNING, sRes, key, objs);
        this.warningList.add(message);

        return message;

    }

    protected String warn(String sRes, String key)
    {
        String message = logres(OLogger.WARNING, sRes, key);
        this.warningList.add(message);

        return message;
    }

    protected String getSafeFormatTimeStamp()
    {
      try
      {
        // Formats the stored date, not the current time, with hyphens between time fields and an
        // AM/PM marker after the seconds. Any Throwable yields an empty string instead.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm-ssa");
        return dateFormatter.format(this.date);
      }
      catch(Throwable t)
      {
        // do nothing
      }

      return "";
    }

  /**
   * Changes only the console handler, and the value must be a levelStrMap key, OFF included.
   * Before ch exists only the field changes, and initLogger later overwrites it.
   */
  protected void setLogLevel(int logLevel)
    {
      if (this.ch != null)
      {
        this.ch.setLevel(Level.parse(levelStrMap.get(Integer.valueOf(logLevel))));
      }
      this.logLevel = logLevel;
      // DO NOT CHANGE THE LOG FILE LEVEL
    }

  /**
   * Applies to fh, OUIFH and lsinvFH but not to debugFH. The stored value is what printlnOnError
   * and initOUICheckerLogFile reapply later.
   */
  protected void setLogFileLevel(int logFileLevel)
  {
    if (this.fh != null)
    {
      fh.setLevel(Level.parse(levelStrMap.get(Integer.valueOf(logFileLevel))));
    }

    if (OUIFH != null)
    {
      OUIFH.setLevel(Level.parse(levelStrMap.get(Integer.valueOf(logFileLevel))));
    }

    if (this.lsinvFH != null)
    {
      lsinvFH.setLevel(Level.parse(levelStrMap.get(Integer.valueOf(logFileLevel))));
    }

    this.logFileLevel = logFileLevel;
  }
  
  protected int getLogFileLevel()
  {
    return this.logFileLevel;
  }

  protected void setCurrentLogLevel(int currentLogLevel)
  {
    // Sets the level that enableConsoleOutput will restore, without changing the console now.
    this.currentLogLevel = currentLogLevel;
  }
  protected int getLogLevel()
  {
    return this.logLevel;
  }

    protected void setLsInventoryFileHandler(FileHandler handler)
    {
        // Only stores the handler; this method does not attach it to the logger, which addHandler
        // does.
        lsinvFH = handler;
    }

    protected String getLogFileLocation()
    {
      return this.logFileLocation;
    }

    protected String getDebugLogFileLocation()
    {
      return this.debugLogFileLocation;
    }

    protected int getWarningListLength()
    {
      return warningList.size();
    }

    protected void addHandler(Handler handler)
    {
      // Null is ignored, so callers can pass handler fields that may still be unset.
      if(null != handler)
      {
        logger.addHandler(handler);
      }
    }

    protected void rmHandler(Handler handler)
    {
      if(null != handler)
      {
        logger.removeHandler(handler);
      }
    }
}
