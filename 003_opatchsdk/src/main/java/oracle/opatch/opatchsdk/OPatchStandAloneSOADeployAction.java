/*
 * Deploys one SOA composite into a bound WebLogic domain, or runs prerequisite checks for that
 * deploy. A caller sets the composite name and revision at most once each, binds a domain with
 * bindToClone, then calls deploy or doPrereq. Each operation opens a log file, checks the binding,
 * gets an FMWClient from FMWClientFactory using the admin server settings built by constructMap,
 * and runs the client. The first failing step is recorded through setFailedPrereqStep, and the
 * root-cause exception is held until cleanup (unlock, log close, client close) is done. Only
 * deploy locks the Oracle home and writes execution and config context records, and it writes
 * these even when the deploy itself fails.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchfafmw.SOAComposite;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchStandAloneSOADeployAction
  extends OPatchStandAloneDeployAction
{
/**
 * An empty string marks the name as unset, which is what the set-once check in setSOACompositeName
 * looks for.
 */
private String            soaCompositeName  = "";
/**
 * An empty string marks the revision as unset, as checked in setSOACompositeRevision.
 */
private String            soaCompositeRevision = "";
/**
 * Set only by a successful bindToClone; constructMap reads it without a null check, so it must be
 * bound first.
 */
private WLDomain          domainInfo;
/**
 * Sent to the client under CompRevisionsToUndoDeploy; it is only ever the empty array it starts as
 * here.
 */
private String[] revHistory = new String[0];


  protected OPatchStandAloneSOADeployAction(String deployName,
                                            String relativeDeployPath)
  {
    super(deployName, relativeDeployPath);
  }

  protected Map constructMap()
  {

  Map env = new HashMap();
  Map superEnv = super.constructMap();
  env.putAll(superEnv);

  WLAdminServer adminServer = domainInfo.getWLAdminServer();

  String adminURL = adminServer.getURL();
  int adminPort = adminServer.getPort();
  String adminPassword = adminServer.getPassword();
  String adminUserName = adminServer.getUserName();

  env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
  env.put("AdminServerURL",adminURL+":"+new Integer(adminPort).toString());
  env.put("AdminPassword",adminPassword.toCharArray());
  env.put("AdminUser", adminUserName);
  env.put("CompRevisionsToUndoDeploy", revHistory);
  return env;
  }

  /**
   * Set-once: a second call throws once the name is non-empty. Setting "" leaves it unset, and a
   * null argument makes the next call throw NullPointerException on the equals check.
   */
  public void setSOACompositeName(String  soaCompositeName)
    throws OPatchException
  {
    if (!this.soaCompositeName.equals("" ))
    {
      throw
        new OPatchException("Please do not set the SOA composite name more than once (in the same object).");
    }
    else
    {
      this.soaCompositeName = soaCompositeName;
    }
  }

  /**
   * Set-once like setSOACompositeName: a second call throws once a non-empty revision has been
   * stored.
   */
  public void setSOACompositeRevision(String revision)
    throws OPatchException
  {
    if (!(soaCompositeRevision.equals("") ))
    {
      throw
        new OPatchException("Please do not set the SOA composite revision more than once (in the same object).");
    }
    else
    {
      soaCompositeRevision = revision;
    }

  }

  public String getSOACompositeName()
  {
    return soaCompositeName;
  }

  public String getSOACompositeRevision()
  {
    return soaCompositeRevision;
  }

  public WLDomain getBoundDomain()
  {
    return domainInfo;
  }

  /**
   * A null faInstance throws at once. The artifact is marked bound and domainInfo is stored only
   * when OPatchUtils.checkFAObjectSanity accepts the pair. Otherwise it throws and leaves the
   * earlier binding state unchanged.
   */
  public void bindToClone(OPatchFAClonedConfigInstance faInstance, WLDomain domainInfo)
    throws OPatchException
  {
    if (faInstance == null)
    {
      throw new OPatchException("Please provide a non-null <OPatchFAClonedConfigInstance> object.");
    }

    if (OPatchUtils.checkFAObjectSanity(faInstance, domainInfo))
    {
      setBoundToConfigInstance(true);
      this.domainInfo = domainInfo;
      return;
    }

    throw new OPatchException("The system model object could not be binded to cloned config instances.");
  }

  /**
   * Runs these steps in order: log file, binding check, Oracle home lock, client creation, client
   * deploy, then prerequisite result. A failed setup step records its OPatchFAStep as the failed
   * prerequisite step and rethrows. The catch block keeps the root cause as an
   * OPatchDeployException. The finally block unlocks and closes the log, then branches on whether
   * a prerequisite step failed.
   */
  public void deploy()
    throws OPatchDeployException
  {

    FMWClient client = null;
    OPatchStepOperation failedStep = null;
    // Clears both step slots first, so results left by an earlier call on this object cannot be
    // mistaken for failures of this run.
    setFailedPrereqStep(failedStep);
    setFailedClosingStep(failedStep);
    String oracleHomePath = "";
    String logFile = "";
    // True once OPatchUtils.updatePrereq has run, so the catch block does not call it a second
    // time after the success path already has.
    boolean updatePrereqFailure = false;
    boolean homeLocked = false;
    OPatchDeployException de = null;

    try
    {
      oracleHomePath = OPatchUtils.norm(getOracleHome());

      // Initiate log file for this operation
      try
      {
        String compName = OPatchUtils.norm(getSOACompositeName());
        String domainName = "";
        if (domainInfo != null)
        {
          domainName = OPatchUtils.norm(domainInfo.getName());
        }
        // The log name joins the normalized composite and domain names. Composite "Order" in
        // domain "soa_domain" gives "Deploy_Composite_Order_soa_domain", and with no domain bound
        // it ends in "Deploy_Composite_Order_".
        logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getStandAloneDeployTimeStamp(), "Deploy_Composite_" + compName + "_" + domainName, true);
        setLogFile(logFile);
      }
      catch (Throwable t)
      {
        String stepMsg = "Check if log file is created properly for the operation.";
        String errorMsg = t.getMessage();
        // Here the original Throwable is kept as the cause. The later setup steps instead copy the
        // message and stack trace into a new RuntimeException that has no cause.
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
        setFailedPrereqStep(failedStep);
        throw t;
      }

      // The binding is checked before the home is locked, so an unbound artifact never takes the
      // lock, and constructMap never sees a null domainInfo.
      if (!isArtifactBoundtoConfigInstance())
      {
        String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
        String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
        setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw new OPatchDeployException(errorMsg);
      }

      // Acquire OH lock
      try
      {
        OPatchUtils.lockHome(oracleHomePath);
        // The flag is set only after lockHome returns, so the finally block releases only a lock
        // this call actually took.
        homeLocked = true;
      }
      catch (Throwable t)
      {
        String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
        String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
        setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw t;
      }

      // Get client for FA
      try
      {
        client = FMWClientFactory.getClient(this, constructMap(), getInterviewProperties());
      }
      catch (Throwable t)
      {
        String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
        String stepMsg = "Check if OPatch can get the client for artifact execution";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        setFailedPrereqStep(failedStep);
        throw t;
      }

      // Actual deploy begins
      // The client encapsulates the deploy operation
      client.deploy();
        // Update the Prereq object with the failed step and user messages
        OPatchUtils.updatePrereq(client, this);
        updatePrereqFailure = true;
        OPatchStepOperation prereqStep = getFailedPrereqStep();
        // A failed step recorded by updatePrereq from the client's results turns an otherwise
        // normal deploy return into an exception.
        if (prereqStep != null)
        {
          throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
        }
    }
    catch (Throwable e)
    {
      // Runs updatePrereq if the success path did not reach it, then unwraps to the innermost
      // cause. For example, a RuntimeException wrapping an IOException("x") becomes
      // OPatchDeployException("x") with the IOException's stack trace.
      Throwable t = e;
      if (!updatePrereqFailure)
      {
        // Update the Prereq object with the failed step and user messages
        OPatchUtils.updatePrereq(client, this);
        updatePrereqFailure = true;
      }
      while (t.getCause() != null)
      {
        t = t.getCause();
      }
      OPatchDeployException re = new OPatchDeployException(t.getMessage());
      re.setStackTrace(t.getStackTrace());
      de = re;
      // Rethrow saved exception later
    }
    finally
    {
      // Free OH lock
      try
      {
        // An unlock failure is recorded as the failed closing step and logged, but it is not
        // thrown. A deploy error saved in de still wins.
        if (homeLocked && !oracleHomePath.equals(""))
        {
          OPatchUtils.unlockHome(oracleHomePath);
        }
      }
      catch (Throwable t)
      {
        String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
        String stepMsg = "Check if OPatch can unlock the Oracle Home.";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
        setFailedClosingStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
      }

      OPatchUtils.closeLogFile();
      // When any prerequisite or setup step failed, only the client is closed. The execution and
      // config context records are skipped, and the call ends with the saved exception, or returns
      // normally if none was saved.
      OPatchStepOperation prereqStep = getFailedPrereqStep();
      if (prereqStep != null)
      {
        if (client != null)
        {
          client.close();
        }
        if (de != null)
        {
          throw de;
        }
        else
        {
          return;
        }
      }

      // Update in-memory exec context in the artifact object about this deploy operation
      OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);
      setExecLogFile(execLog);

      // Save the exec context object to cloned instance inventory
      OPatchUtils.logExecutionContext(oracleHomePath, getOperatingFAContext(), OPatchFATarget.getStandAloneDeployTimeStamp(), this);
      // Refreshing as there can be a new log file
      execLog = getExecLogFile();

      // Even if deploy was not successful, there can be some operations that have taken place due to which config changes can occur
      if (client != null)
      {
        // The default revision before and after the deploy comes from the client, so the domain
        // config reflects what actually changed, even after a failure.
        SOAComposite s = client.getSOAComposite();
        String revBeforeDeploy = s.getDefaultRevisionBeforeDeploy();
        String revAfterDeploy = s.getDefaultRevisionAfterDeploy();
        String soaCompName = s.getName();
        boolean failure = false;
        if (de != null)
        {
          failure = true;
        }
        // failure is true exactly when an exception was saved; the client's SOA host and port are
        // passed along with the revisions.
        OPatchUtils.updateConfig(domainInfo, soaCompName, revBeforeDeploy, revAfterDeploy, failure, client.getSOAHost(), client.getSOAPort());
        setConfigLogFile(configLog);

        // Save the config context object to cloned instance inventory even if the deploy was not successful
        // Why? Because there can be a config change on the cloned instance because of the deploy operation
        OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget.getConfigContext(), OPatchFATarget.getStandAloneDeployTimeStamp(), this);

        // Refresh (in case more stuff has been written to the file during log config operations)
        configLog = getConfigLogFile();
        client.close();
      }
      // The saved root-cause exception is thrown from the finally block only after every piece of
      // cleanup and context logging has run.
      if (de != null)
      {
        throw de;
      }
    }
  }

  /**
   * Runs only the client's prereq check; PREREQ_DEPLOY is the only operation supported. Unlike
   * deploy, it never locks the home and writes no execution or config context. updatePrereq runs
   * in finally on every path, even when client is still null.
   */
  protected void doPrereq(OPatchFAOperation operation)
    throws OPatchException
  {

    OPatchStepOperation failedStep = null;
    setFailedPrereqStep(failedStep);
    FMWClient client = null;
    // The home is never locked in this method, so unlockHome in finally runs only if homeLocked is
    // set.
    String oracleHomePath = getOracleHome();
    boolean homeLocked = false;
    String logFile = "";
    // Resets the log file path before the new one is opened, so a failed init leaves no path from
    // a previous run.
    setLogFile(logFile);
    OPatchException oe = null;

    try
    {
      // Initiate log file for this operation
      try
      {
        String compName = OPatchUtils.norm(getSOACompositeName());
        String domainName = "";
        if (domainInfo != null)
        {
          domainName = OPatchUtils.norm(domainInfo.getName());
        }
        // Same naming as deploy with a "Prereq_Composite_" prefix, e.g.
        // "Prereq_Composite_Order_soa_domain".
        logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getStandAloneDeployTimeStamp(), "Prereq_Composite_" + compName + "_" + domainName, true);
        setLogFile(logFile);
      }
      catch (Throwable t)
      {
        String stepMsg = "Check if log file is created properly for the operation.";
        String errorMsg = t.getMessage();
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
        setFailedPrereqStep(failedStep);
        throw t;
      }

      if (!isArtifactBoundtoConfigInstance())
      {
        String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
        String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
        setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw new OPatchException(errorMsg);
      }

      // Get client for FA
      try
      {
        client = FMWClientFactory.getClient(this, constructMap(), getInterviewProperties());
      }
      catch (Throwable t)
      {
        String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
        String stepMsg = "Check if OPatch can get the client for artifact execution";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
        setFailedPrereqStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
        throw t;
      }


      // Execute prereqs
      try
      {
        // Any other operation records CHECK_OPERATION_SUPPORTED as the failed step and throws
        // before the client is used.
        if (operation == OPatchFAOperation.PREREQ_DEPLOY)
        {
          // Invoke prereq on the FMW client
          client.prereq(true);
        }
        else
        {
          String errorMsg = "OPatch does not support the operation \"" + operation.toString() + "\" for this artifact.";
          String stepMsg = "Check if operation \"" + operation.toString() + "\" is supported.";
          failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg, null);
          setFailedPrereqStep(failedStep);
          OLogger.justlog(OLogger.INFO, failedStep.toString());
          OPatchException re = new OPatchException(errorMsg);
          throw re;
        }
      }
      catch (Throwable t)
      {
        // The new exception has no cause, so the outer unwrap stops here and the message keeps
        // this prefix. A client error "m" becomes "OPatch fails in prereq on the artifact. m".
        OPatchException re = new OPatchException("OPatch fails in prereq on the artifact. " + t.getMessage());
        re.setStackTrace(t.getStackTrace());
        throw re;
      }
    }
    catch (Throwable e)
    {
      // Exceptions rethrown from the log-init and client steps still carry their causes, so those
      // reduce to the innermost message and stack trace.
      Throwable t = e;
      while (t.getCause() != null)
      {
        t = t.getCause();
      }
      OPatchException re = new OPatchException(t.getMessage());
      re.setStackTrace(t.getStackTrace());
      oe = re;
      // Rethrow saved exception later
    }
    finally
    {
      // Update the Prereq object with the failed step and user messages
      OPatchUtils.updatePrereq(client, this);
      // Free OH lock
      try
      {
        if (homeLocked && !(oracleHomePath.equals("")))
        {
          OPatchUtils.unlockHome(oracleHomePath);
        }
      }
      catch (Throwable t)
      {
        String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
        String stepMsg = "Check if OPatch can unlock the Oracle Home.";
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
        setFailedClosingStep(failedStep);
        OLogger.justlog(OLogger.INFO, failedStep.toString());
      }

      // The log is closed before the client, and the saved exception is thrown only after both are
      // closed.
      OPatchUtils.closeLogFile();
      if (client != null)
      {
        client.close();
      }
      if (oe != null)
      {
        throw oe;
      }
    }
  }

  /**
   * The name and revision go through the set-once setters on the copy from the parent clone; an
   * OPatchException from them is caught and not reported.
   */
  public Object clone()
  {
    OPatchStandAloneSOADeployAction dAction = (OPatchStandAloneSOADeployAction) super.clone();
    try
    {
      dAction.setSOACompositeName(this.getSOACompositeName());
      dAction.setSOACompositeRevision(this.getSOACompositeRevision());
    }
    catch (OPatchException e)
    {
    }
    return dAction;
  }

  /**
   * Produces one line such as "[SOA Composite Deploy: fileName = a.jar, filePath = /p/a.jar,
   * compositeName = Order, revision = 1.0]".
   */
  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    String fileName = getDeployFileName();
    String filePath = getCompleteDeployFilePath();
    String compositeName = getSOACompositeName();
    String compositeRevision = getSOACompositeRevision();

    buff.append("[SOA Composite Deploy: fileName = " + fileName + "");
    buff.append(", filePath = " + filePath + ", compositeName = " + compositeName + "");
    buff.append(", revision = " + compositeRevision + "]");
    return buff.toString();
  }
}
