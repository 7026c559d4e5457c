/*
 * Drives the plan tool through one OPlan instance per thread. main parses the command line and
 * then saves a configuration snapshot, compares two configurations, or builds apply and/or
 * rollback plans. Plan building runs through process. process loads the environment properties and
 * sets up logging, then collects a SystemInstance through a product driver. That driver is a live
 * CRS driver, or a dummy one reading a snapshot file. process then writes the configuration to
 * XML, validates it, and builds one ExecutionPlan per selected automation over a shared
 * ConfigGraph before generating readmes. The driver, system instance, graph, environment and log
 * info are cached on the instance. setUpLogs must run before anything reads getLogInfo.
 */
package oracle.opatch.oplan.oplan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;

import oracle.opatch.oplan.SIValidationFilterForPatching;
import oracle.opatch.oplan.cmdtranslator.BuiltinCommandFactory;
import oracle.opatch.oplan.cmdtranslator.CommandFactory;
import oracle.opatch.oplan.engine.SequencingEngine;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;
import oracle.opatch.oplan.readme.ReadmeFactory;
import oracle.opatch.oplan.util.OPlanBundle;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.osysmodel.driver.crs.CrsProductDriver;
import oracle.osysmodel.driver.crs.DummyProductDriver;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.osysmodel.utils.configdiff.ConfigDiff;
import oracle.osysmodel.utils.configdiff.ConfigDiffException;
import oracle.osysmodel.utils.validator.Validator;

public class OPlan
{
  /**
   * Per-instance logger; main and the static helpers use their own Logger lookups instead.
   */
  Logger logger = Logger.getLogger(OPlan.class.getName());

  /**
   * Whether OPlan runs standalone, outside opatch.
   */
  boolean runningStandalone  = true;

  protected final ReadmeFactory readmeFactory = new ReadmeFactory();
  /**
   * Instances come only from getInstance, which ties each one to the calling thread.
   */
  private OPlan()
  {
    // Empty constructor.  Should not explicitly call.  Use getInstance
  }

  /**
   * Holds a weak reference, so a thread's instance can be collected once no caller keeps a strong
   * reference; the next getInstance then builds a fresh instance with empty caches and logs not
   * set up.
   */
  private static ThreadLocal<WeakReference<OPlan>> oplanThreadLocal = new ThreadLocal<WeakReference<OPlan>>();

  /**
   * Returns the current thread's instance, creating and registering a new one when none was set or
   * the previous one was collected.
   */
  public static OPlan getInstance()
  {
    // The outer check covers a thread never given an instance or cleared by cleanupThreadContext;
    // the inner check covers a referent already collected.
    if ((oplanThreadLocal.get() == null) || (oplanThreadLocal.get().get() == null))
    {
      Logger.getLogger(OPlan.class.getName()).fine("OPlan instance is null, hence initializing new and keeping it in thread context");
      oplanThreadLocal.set(new WeakReference<OPlan>(new OPlan()));
    }
    return oplanThreadLocal.get().get();
  }

  /**
   * Restore the current thread context with this OPlan instance.
   */
  public void restoreThreadContext()
  {
    logger.fine("Restoring thread context.");
    // Lets a holder of this instance re-attach it to the current thread, for example after
    // cleanupThreadContext or on another thread, so getInstance there returns it again.
    oplanThreadLocal.set(new WeakReference<OPlan>(this));
  }

  /**
   * Nuke the OPlan instance for current thread.
   */
  public void cleanupThreadContext()
  {
    logger.fine("Cleaningup thread context.");
    // With the slot null, the next getInstance on this thread creates a new instance.
    oplanThreadLocal.set(null);
  }

  /**
   * Detaches the thread context and strips every root-logger handler. That includes the
   * FileHandler added by setUpLogs and any console handler, and it affects logging process-wide,
   * not just this instance.
   */
  public void cleanup()
  {
    cleanupThreadContext();

    // It will make sure we don't try to use a closed file handler after
    // a cleanup call.
    Logger rootLogger = Logger.getLogger("");
    // Logger.getHandlers returns an array, so removing handlers inside the loop does not disturb
    // the iteration.
    for(Handler h : rootLogger.getHandlers())
    {
      rootLogger.removeHandler(h);
    }

  }

  /**
   * Runs cleanup when the collector finalizes the instance; the thread-local cleared there belongs
   * to whichever thread runs the finalizer.
   */
  @Override
  protected void finalize()
  {
    cleanup();
  }

  /**
   * Stays null until setUpLogs succeeds; getLogInfo callers, including error paths, depend on that
   * call having been made.
   */
  LogInfo logInfo = null;

  public LogInfo getLogInfo()
  {
    return logInfo;
  }

  /**
   * Makes setUpLogs run once per instance, so repeated process calls on one instance add only one
   * FileHandler.
   */
  boolean logsSetup = false;


  public void setUpLogs()
  {
    if (logsSetup)
      return;

    Logger rootLogger = Logger.getLogger("");

    // Console and component levels are changed only when no external logging configuration is
    // named by system property, leaving such a configuration in control.
    if ((!(System.getProperty("java.util.logging.config.file") != null)) &&
     (!(System.getProperty("java.util.logging.config.class") != null)))
    {
      // The console level is changed only when the root holds exactly one handler and it is a
      // ConsoleHandler.
      if ((rootLogger.getHandlers().length == 1) && (rootLogger.getHandlers()[0] instanceof ConsoleHandler))
      {
        rootLogger.getHandlers()[0].setLevel(env.getConsoleLogLevel());
      }
      // Let the component loggers log everything; the console and file
      // handlers filter by their own levels.
      Logger.getLogger("oracle.opatch").setLevel(Level.ALL);
      Logger.getLogger(ConfigDiff.class.getPackage().getName()).setLevel(Level.ALL);
      Logger.getLogger(BaseClass.class.getPackage().getName()).setLevel(Level.ALL);
    }

    // Reads the log directory from env, so env.setProperties must come first; process and
    // configCompare both do that before calling here.
    logInfo = new LogInfo(env.getLogDir());

    File logFile = logInfo.getLogFile().getAbsoluteFile();
    try
    {
      // A failure to open the log file becomes a user-facing error carrying the cause's message
      // and the intended path.
      FileHandler fh = new FileHandler(logFile.getAbsolutePath());
      fh.setFormatter(new SimpleFormatter());
      fh.setLevel(env.getLogFileLevel());
      rootLogger.addHandler(fh);
    }
    catch (IOException e)
    {
      throw new OPlanUserException(e, "UNABLE_TO_CREATE_LOGFILE", e.getMessage(), logFile.getAbsolutePath());
    }

    // Set only after the handler is attached, so a failed attempt can be retried on the same
    // instance.
    logsSetup = true;

  }

  /**
   * Holds the plan properties; filled by setProperties at the start of each entry point.
   */
  OPlanEnv env = new OPlanEnv();
  public OPlanEnv getOPlanEnv()
  {
    return env;
  }

  CommandFactory cmdFactory = new BuiltinCommandFactory();
  /**
   * Cached driver, system instance and graph; each is built lazily on first use unless injected
   * through its setter.
   */
  ProductDriver productDriver;
  SystemInstance systemInstance;

  ConfigGraph configGraph;

  public CommandFactory getCommandFactory()
  {
    return cmdFactory;
  }

  public ProductDriver getProductDriver()
  {
    return loadProductDriver();
  }

  public void setProductDriver(ProductDriver pd)
  {
    productDriver = pd;
  }

  /**
   * Reuses the cached driver if present. Otherwise it builds a live CRS driver from the
   * environment's requirements, or a dummy driver over the configured snapshot when one exists.
   * The result is cached either way.
   */
  private ProductDriver loadProductDriver()
  {
    if (productDriver != null)
      return productDriver;

    // load the product driver onto memory
    if (!env.hasConfigurationSnapshot())
    {
      productDriver = new CrsProductDriver(env.getRequireExadata(), env.getRequire_11_2_0_2(),
        env.getMinimumOPatchVersion());
    }
    else
    {
      productDriver = new DummyProductDriver(env.getConfigurationSnapshot());
    }

    return productDriver;
  }

  /**
   * Logs a write failure instead of throwing, so process goes on even when the configuration copy
   * cannot be saved.
   */
  public void tryWriteConfig(SystemInstance si , File configFile)
  {
    try
    {
      si.writeFile(configFile);
    }
    catch (FileNotFoundException e)
    {
      logger.log(Level.SEVERE, "Failed to write system configuration file" , e);
    }
  }

  /**
   * Unlike tryWriteConfig, a write failure here aborts with an internal exception, since the
   * snapshot file is the whole output. The collected instance is not cached in systemInstance.
   */
  public void makeConfigSnapshot(File snapshotFile)
  {
    setUpLogs();
    
    // load the product driver onto memory
    productDriver = loadProductDriver();
    // collect info using driver and write collected info to xml
    SystemInstance si = productDriver.constructConfigGraph();
    try
    {
      si.writeFile(snapshotFile);
    }
    catch (FileNotFoundException e)
    {
      throw new OPlanInternalException("Failed to write system configuration file " + snapshotFile, e);
    }
  }

  public void setSystemInstance(SystemInstance si)
  {
    systemInstance = si;
  }

  /**
   * Builds the SystemInstance once through the product driver and caches it. User exceptions are
   * caught first so they pass through unchanged, and driver exceptions are mapped by type.
   * Anything else is wrapped with the log path, which requires setUpLogs to have run.
   */
  public  SystemInstance getSystemInstance()
  {
    if (systemInstance == null)
    {
      // load the product driver onto memory
      productDriver = loadProductDriver();
      try
      {
        systemInstance = productDriver.constructConfigGraph();
      }
      catch (OPlanUserException e)
      {
        throw e;
      }
      catch (ProductDriverException e)
      {
        throw getResolvedProductDriverException(e);
      }
      catch (Exception e)
      {
        throw new OPlanUserException(e, "COULD_NOT_COLLECT_PRODUCT_INFO", e.getLocalizedMessage(),
          getLogInfo().getLogFile().getAbsolutePath());
      }
    }
    return systemInstance;
    
  }

  public void setConfigGraph(ConfigGraph cg)
  {
    configGraph = cg;
  }

  /**
   * Builds the graph once; after that the argument is ignored and the cached graph is returned.
   */
  public ConfigGraph getConfigGraph(SystemInstance si)
  {
    if (configGraph == null)
    {
      // The assert fires only with assertions enabled; the explicit check below rejects null
      // either way.
      assert (si != null);

      if (si == null)
        throw new IllegalArgumentException("SystemInstance cannot be null");

      Host localhost = null;
      // The local host is passed only when a driver has been loaded; otherwise the graph is
      // created with a null host.
      if (productDriver != null)
        localhost = productDriver.getLocalInfo().getLocalHost();

      configGraph = ConfigGraph.createConfigGraph(si, localhost);
    }
    return configGraph;
  }

  public ConfigGraph getConfigGraph()
  {
    return getConfigGraph(getSystemInstance());
  }

  /**
   * Compares a snapshot file against a second snapshot file, or against the live system when the
   * second path is null. It prints a same/different verdict and logs the details;
   * ConfigDiffException propagates to the caller.
   */
  public void configCompare(String firstConfigxml, String secondConfigxml, Properties planProps)
    throws ConfigDiffException
  {
    env.setProperties(planProps);
    setUpLogs();

    // getAbsoluteFile resolves a relative path against the working directory.
    ProductDriver firstProductDriver =
      new DummyProductDriver(new File(firstConfigxml).getAbsoluteFile());
    SystemInstance si1 = null;
    SystemInstance si2 = null;
    try
    {
      si1 = firstProductDriver.constructConfigGraph();
    }
    catch (ProductDriverException e)
    {
      throw getResolvedProductDriverException(e);
    }
    
    ProductDriver secondProductDriver;
    if(secondConfigxml != null)
    {
      secondProductDriver =
        new DummyProductDriver(new File(secondConfigxml).getAbsoluteFile());
    }
    else
    {
      secondProductDriver = new CrsProductDriver(env.getRequireExadata(), env.getRequire_11_2_0_2(),
        env.getMinimumOPatchVersion());
    }
    
    try
    {
      si2 = secondProductDriver.constructConfigGraph();
    }
    catch (ProductDriverException e)
    {
      throw getResolvedProductDriverException(e);
    }

    // Printed only after both configurations load, so a load failure reports its error without the
    // processing banner.
    printProcessMessage();
    logger.log(Level.CONFIG, "Starting configuration compare...");

    ConfigDiff configDiffResult =
      ConfigDiff.getInstance(si1, si2, null);
    
    configDiffResult.diff();
    
    // The console gets only the verdict; the equivalence map and the entities unmatched in each
    // direction go to the log at INFO.
    if (configDiffResult.isDifferent())
    {
      print2Console(OPlanBundle.getMessage(OPlan.class, "CONFIGDIFFERENT"));
      
      logger.log(Level.INFO, "The two system configurations are different.");
      logger.log(Level.INFO,
        "Equivalent entitites in the two system configuration = " +
        configDiffResult.getEqualsMap());
      logger.log(Level.INFO,
        "Entities present in first system configuration not found in the second system onfiguration = " +
        configDiffResult.getSourceEntitiesNotFoundInDestination());
      logger.log(Level.INFO,
        "Entities present in second system configuration not found in the first system configuration = " +
        configDiffResult.getDestinationEntitiesNotFoundInSource());
    }
    else
    {
      print2Console(OPlanBundle.getMessage(OPlan.class, "CONFIGSAME"));

      logger.log(Level.INFO, "The two system configurations are same.");
      logger.log(Level.INFO,
        "Equivalent entitites in the two system configuration = " +
        configDiffResult.getEqualsMap());
    }
  }

  public void process(Properties planProps)
  {
    env.setProperties(planProps);

    setUpLogs();
    printProcessMessage();

    SystemInstance si = getSystemInstance();
    
    logger.finest("Starting: Serialize config to xml.");
    // Writes the collected configuration to the path LogInfo provides, alongside the log.
    tryWriteConfig(si, logInfo.getConfigXml());
    logger.finest("End: Serialize config to xml.");
    
    /*
     * Validation of the system config, as per the requirements of OPatch.
     */
    Validator val = new Validator(si);
    // Validates only the objects the patching filter names; failures map each target to the getter
    // methods that returned null or empty.
    val.validate(SIValidationFilterForPatching.getObjectsToValidate());
    if (!val.isSuccessful())
    {
      StringBuilder message = new StringBuilder("Following properties are null or empty: ");
      for (AbstractBaseTarget abt : val.getFailedResultMap().keySet())
      {
        message.append("\n\t"+abt.getClass().getSimpleName()+
          "{"+abt.getName()+"}:");
        for (Method meth : val.getFailedResultMap().get(abt))
        {
          String name = meth.getName();
          // Strips a leading get so the report names the property, for example getHostName becomes
          // HostName; other names are kept as they are.
          name = name.startsWith("get") ? name.substring(3) : name;
          message.append("\n\t\t"+name);
        }
      }
      message.append("\n\n");
      logger.severe(message.toString());
      // Looks up the log path through getInstance, which yields this object while the thread
      // context still holds it.
      throw new OPlanUserException("VALIDATION_FAILURE_MESSAGE",OPlan.getInstance().getLogInfo().getLogFile().getAbsolutePath());
    }
    
    Map<Automation, URL> autos = AutomationSelection.selectAutomation();
    // Stores the selection in env so later steps can find the source URL of each automation.
    env.setAutomationFileMap(autos);

    List<ExecutionPlan> execPlans = new ArrayList<ExecutionPlan>();

    // Builds one execution plan per selected automation, all sequenced over the same cached config
    // graph.
    for(Automation auto: autos.keySet())
    {
      logger.config("Generating execplan for " + OPlanUtils.getAutomationInfo(auto));
      SequencingEngine engine =
          new SequencingEngine(getConfigGraph(si), auto);
      ExecutionPlan execPlan = engine.getExecutionPlan();
      execPlans.add(execPlan);
    }

    logger.finest("Starting: generating readme(s) for the execution plan");
    // All plans are handed over together with the graph.
    ReadmeFactory.getInstance().generateReadme(execPlans, getConfigGraph(si));
    logger.finest("End: generating readme(s) for the execution plan");
  }

  /**
   * Because ALL_OPERATIONS runs process twice on one instance, this flag keeps the banner from
   * printing twice.
   */
  private boolean processMessagePrinted = false;
  protected void printProcessMessage()
  {
    if (processMessagePrinted)
      return;

    System.out.println("\n\n");
    System.out.println(OPlanBundle.getMessage(OPlan.class, "PROCESSING"));
    System.out.println("\n");
    // Reads logInfo, so setUpLogs must already have run.
    System.out.println(OPlanBundle.getMessage(OPlan.class, "OPLAN_LOG_FILE_LOCATION",
      logInfo.getLogFile().getAbsolutePath()) + "\n\n");

    processMessagePrinted = true;
  }

  protected void printFileLocations()
  {
    logger.finest("Starting: printing plan summary");
    try
    {
      // An IOException while printing the summary is logged and does not abort the run.
      getLogInfo().printLogSummary();
    }
    catch (IOException e)
    {
      logger.log(Level.SEVERE, "Could not print summary", e);
    }
    logger.finest("End: printing plan summary");
  }

  /**
   * Scans the bundled versioninfo.txt and returns the remainder of the first line starting with
   * the prefix. If no line matches, or reading fails, an internal exception is thrown.
   */
  public static String getVersionInfo()
  {
    InputStream is = 
      OPlan.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/oplan/versioninfo.txt");
    BufferedReader b = new BufferedReader(new InputStreamReader(is));
    String prefix = "oplan version: ";

    try
    {
      for(String line = b.readLine(); line != null ; line = b.readLine())
      {
        if(line.startsWith(prefix))
          return line.substring(prefix.length());
      }    
      throw new OPlanInternalException("OPlan Version not found in versioninfo.txt");
    }
    catch (IOException e)
    {
      throw new OPlanInternalException("Error reading versioninfo.txt", e);
    }
  }

  public static void main(String args[])
  {
    Logger logger = Logger.getLogger(OPlan.class.getName());
    CommandLineParsing cmdparser = new CommandLineParsing(args);
    
    try
    {
      // Any parse failure, of any throwable type, prints its message and the help text, then ends
      // without creating an instance.
      cmdparser.parseCommandLine();
    }
    catch (Throwable e)
    {
      String mes = e.getMessage();
      System.out.println(OPlanBundle.getMessage(
              OPlan.class, "INVALID_ARGUMENT_ERROR", mes != null ? mes : ""));
      cmdparser.printHelp();
      return;
    }
    
    try
    {
      // HELP and VERSION end the run before an instance is created or properties are read.
      if (cmdparser.getCommandLineOptions() != null)
      {
        switch(cmdparser.getCommandLineOptions())
        {
          case HELP:
            cmdparser.printHelp();
            return;
          case VERSION:
            CommandLineParsing.printVersionInfo();
            return;
        }
      }
      
      // else cmd line args correct, continue.
      OPlan oPlan = OPlan.getInstance();

      
      // Starts from the parsed properties and adds ORACLE_HOME and the tool version.
      Properties planProps = new Properties();
      if (cmdparser.getPlanProps() != null)
        planProps.putAll(cmdparser.getPlanProps());
      addDefaultProperties(planProps);
      
      switch(cmdparser.getCommandLineAction())
      {
        case SAVE_CONFIG:
          oPlan.saveConfigurationSnapshot(planProps, cmdparser);
          break;
        case CONFIGDIFF:
          String firstConfigxml  = cmdparser.getConfigCompareFirstXML();
          String secondConfigxml = cmdparser.getConfigCompareSecondXML();
          oPlan.configCompare(firstConfigxml, secondConfigxml, planProps);
          break;
        case ALL_OPERATIONS:
          // Each plan action passes the bundle location through the properties.
          planProps.put("BundlePatchLocation", cmdparser.getBundlePatchLocation());
          // Apply and then rollback share one Properties object; each step overwrites Operation
          // before calling process.
          oPlan.generateApplySteps(planProps);
          oPlan.generateRollBackSteps(planProps);
          logger.fine("Printing instructions locations.");
          oPlan.printFileLocations();
          break;
        case APPLY:
          planProps.put("BundlePatchLocation", cmdparser.getBundlePatchLocation());
          oPlan.generateApplySteps(planProps);
          logger.fine("Printing instructions locations.");
          oPlan.printFileLocations();
          break;
        case ROLLBACK:
          planProps.put("BundlePatchLocation", cmdparser.getBundlePatchLocation());
          oPlan.generateRollBackSteps(planProps);
          logger.fine("Printing instructions locations.");
          oPlan.printFileLocations();
          break;
      }
      
      // Reached only on success; every action has set up logs by this point, so LogInfo is
      // non-null.
      cmdparser.setFilePermissions(oPlan.getLogInfo().getLogDir());
    }
    catch (OPlanUserException e)
    {
      // don't print stack trace for this exception
      System.out.println(e.getLocalizedMessage());
      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
    }
    catch (Throwable e)
    {
      if (e.getMessage() != null)
        System.out.println("Caught exception: " + e.getMessage());
      else
        System.out.println("Caught exception: " + e.getClass().getName());

      // LogInfo is null when the failure came before setUpLogs, so the hint is skipped.
      if (OPlan.getInstance().getLogInfo() != null)
      {
        System.out.println("Check " + OPlan.getInstance().getLogInfo().getLogFile() +
          " for details.");
      }
      
      logger.log(Level.SEVERE, "Terminated by exception", e);
    }
  }

  private void saveConfigurationSnapshot(Properties planProps,
                                         CommandLineParsing cmdparser)
  {
    logger.fine("Writing configuration to XML: " + cmdparser.getSaveConfigurationXML());
    // Acts on the thread's current instance, which main obtained through getInstance.
    OPlan.getInstance().getOPlanEnv().setProperties(planProps);
    OPlan.getInstance().makeConfigSnapshot(new File(cmdparser.getSaveConfigurationXML()));
    System.out.println();
    System.out.println(OPlanBundle.getMessage(OPlan.class, "WROTE_CONFIGURATION_TO_FILE",
                                              cmdparser.getSaveConfigurationXML()));
    System.out.println();
  }
  
  private void generateApplySteps(Properties planProps)
  {
    logger.fine("Starting: Generate apply instructions");
    planProps.put("Operation", "apply");
    OPlan.getInstance().process(planProps);
    logger.fine("End: Generate apply instructions");
  }
  
  private void generateRollBackSteps(Properties planProps)
  {
    logger.fine("Starting: Generate rollback instructions");
    planProps.put("Operation", "rollback");
    OPlan.getInstance().process(planProps);
    logger.fine("End: Generate rollback instructions");
  }
  
  /**
   * Adds OracleHome only when the variable exists. It always adds the version, which throws if
   * versioninfo.txt lacks the version line.
   */
  protected static void addDefaultProperties(Properties planProps)
  {
    // ORACLE_HOME may be unset; System.getenv then returns null and the property is not set.
    String oracleHome = System.getenv("ORACLE_HOME");
    if (oracleHome != null)
      planProps.put("OracleHome", oracleHome);
    planProps.put("OPlanVersion", getVersionInfo());
  }

  /**
   * Like addDefaultProperties but adds only the version.
   */
  public static void addVersion(Properties planProps)
  {
    planProps.put("OPlanVersion", getVersionInfo());
  }

  /**
   * Turns a driver failure into a user exception keyed by its type. The default case also names
   * the log file, so logs must be set up before it is reached.
   */
  public RuntimeException getResolvedProductDriverException(ProductDriverException e)
  {
    switch (e.getType())
    {
      case IncompatibleProductVersion :
        return new OPlanUserException(e, "IncompatibleProductVersion-PD-Exception", e.getMessage());
      case ConfigurationNotSupported :
        return new OPlanUserException(e, "ConfigurationNotSupported-PD-Exception", e.getMessage());
      default:
        return new OPlanUserException(e, "COULD_NOT_COLLECT_PRODUCT_INFO", e.getMessage(),
          getLogInfo().getLogFile().getAbsolutePath());
    }
  }
  
  public ReadmeFactory getReadmeFactory()
  {
    return readmeFactory;
  }
  
  /**
   * @return the runningStandalone
   */
  public boolean isRunningStandalone()
  {
    return runningStandalone;
  }
  /**
   * @param runningStandalone the runningStandalone to set
   */
  public void setRunningStandalone(boolean runningStandalone)
  {
    this.runningStandalone = runningStandalone;
  }
  
  /**
   * Writes straight to standard output, bypassing the logging handlers.
   */
  public static void print2Console(String message)
  {
    System.out.println(message);
  } 

}
