/*
 * Runs prerequisite checks, start and stop for one WebLogic server taken from a cloned
 * configuration instance, using an FMW client built from admin-server and node-manager details.
 * The constructor binds the server, domain and node manager through bindToClone, which also
 * registers the server under its domain in the config context; doPrereq, start and stop each
 * refuse to run without that binding. Each operation follows one order: create a per-operation log
 * file, lock the Oracle home, get a client, make the client call, then in finally unlock, close
 * the log and close the client. Start and stop also write execution and config context logs unless
 * a prerequisite step failed, and any failure surfaces as one exception carrying the innermost
 * cause's message.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.NodeManager;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import model.fafmw.WLServer;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchJEELifecycleAction extends OPatchFAAutomationAction {

    /**
     * Null makes getTargetName return the empty string, which leaves the server part of log file
     * names empty.
     */
    private WLServer server = null;
    /**
     * Source of the admin-server URL, port and credentials in constructMap, which uses it without
     * a null check.
     */
    private WLDomain domainInfo = null;
    /**
     * Source of the node manager credentials in constructMap, also used without a null check.
     */
    private NodeManager nm = null;
    /**
     * Set only by doPrereq so getClient can hand it out; start and stop keep their client in a
     * local variable.
     */
    private FMWClient client;
    /**
     * Read only in doPrereq's finally block; start and stop close their client whatever this
     * holds.
     */
    private boolean noCloseConnection = false;

  /**
   * Binding happens here, so a null instance or a failed sanity check throws OPatchException and
   * no object is built.
   */
  public OPatchJEELifecycleAction(OPatchFAClonedConfigInstance instance, WLServer server,
                                  WLDomain domainInfo, NodeManager nm) throws OPatchException
  {
      super();
      bindToClone(instance,domainInfo,nm,server);
  }

  /**
   * Returning "" rather than null keeps string concatenation in log names and toString from
   * producing "null".
   */
  public String getTargetName()
  {
      if (server == null )
          return "";
      return server.getName();
  }

  public WLDomain getBoundDomain()
  {
      return this.domainInfo;
  }

  protected WLServer getBoundServer()
  {
      return this.server;
  }

  /**
   * Builds the environment map handed to FMWClientFactory: both homes, the admin URL with the port
   * appended, and admin and node manager credentials. A URL X and port 7001 give "X:7001".
   * Passwords go in as char arrays, not strings. A null admin server, node manager or password
   * throws NullPointerException here.
   */
  protected Map constructMap()
  {
      // populate the connection details; the client creates the connection itself
      Map env = new HashMap();
      WLAdminServer adminServer = this.domainInfo.getWLAdminServer();
      String adminURL = adminServer.getURL();
      int adminPort = adminServer.getPort();
      String adminPassword = adminServer.getPassword();
      String adminUserName = adminServer.getUserName();
      String nmUserName = nm.getUsername();
      String nmPassword = nm.getPassword();

      env.put("OPatch.ORACLE_HOME", getOracleHome());
      env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
      env.put("AdminServerURL", adminURL + ":" + (new Integer(adminPort)).toString());
      env.put("AdminPassword", adminPassword.toCharArray());
      env.put("AdminUser", adminUserName);
      env.put("NodeManagerUser", nmUserName);
      env.put("NodeManagerPassword", nmPassword.toCharArray());

    return env;
  }

  /**
   * For a server named ms1 this yields "[JEE Life Cycle Action:Server Name  = ms1]".
   */
  public String toString() {

      StringBuffer buff = new StringBuffer("[JEE Life Cycle Action:");

      buff.append("Server Name  = " + this.getTargetName() + "]");

      return buff.toString();
  }

  /**
   * All three sanity checks must pass before any field changes, so a rejected binding throws and
   * leaves the earlier binding and bound flag untouched.
   */
  protected void bindToClone(OPatchFAClonedConfigInstance faInstance,
          WLDomain domainInfo, NodeManager nm, WLServer server)
          throws OPatchException {
      if ( faInstance == null )
          throw new OPatchException("Please provide a non-null <OPatchFAClonedConfigInstance> object.");
      if (!OPatchUtils.checkFAObjectSanity(faInstance,domainInfo) || 
              !OPatchUtils.checkFAObjectSanity(faInstance,nm) ||
              !OPatchUtils.checkFAObjectSanity(faInstance,server)           
      )
      {
	      throw new OPatchException("The system model object could not be binded to cloned config instances.");
      }
      
      this.setBoundToConfigInstance(true);
      this.domainInfo = domainInfo;
      this.nm = nm;
      this.server = server;
      // also load the internal variables
      // get the config context
      OPatchFAConfigContext con = OPatchFATarget.getConfigContext();
      // When OPatchFATarget has no context yet, a new one is created and used for the registration
      // below.
      if ( con == null)
      {
	     // no config context yet, create one
	     con = new OPatchFAConfigContext();
      } 
      // The domain is added before the lookup so getWLDomain can find its wrapper; if the lookup
      // still returns null, the server is not registered.
      con.addConfigWLDomain(domainInfo);
      OPatchConfigWLDomain domWrap =  con.getWLDomain(domainInfo);
      if ( domWrap != null)
         domWrap.addManagedServer(server);      
  }    
  
    /**
     * Runs the client's prereq for this server and accepts only PREREQ_JEE_LIFECYCLE. Each failing
     * stage records its own failed step before rethrowing: bind, log init, lock, client or
     * unsupported operation. The outer catch turns any failure into one OPatchException. Unlike
     * start and stop, the client is stored in a field, closed only when noCloseConnection is
     * false, and no execution or config context is written.
     */
    protected void doPrereq(OPatchFAOperation operation) throws OPatchException {
        OPatchStepOperation failedStep = null;
        // reset the remembered prereq step
        setFailedPrereqStep(null);
        FMWClient client = null;
        // Here the home is read before the bind check; start and stop read it only after the check
        // passes.
        String oracleHomePath = this.getOracleHome();
        boolean homeLocked = false;
        this.getWrapperPatch();
        String logFile = "";
        // An empty name is set up front, so a failure before initLogFile does not leave the
        // previous call's log name in place.
        setLogFile(logFile);
        OPatchException oe = null;
        try
        {
            if ( !isArtifactBoundtoConfigInstance() )
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchException(errorMsg);
            }
            String domainName = "";
            if ( this.domainInfo != null)
                domainName = OPatchUtils.norm(this.domainInfo.getName());
            // first succesfully initialize the log file
            // if possible
            try{
                // The name joins operation, server and normalized domain: server ms1 in domain D
                // gives "Prereq_Server_ms1_" followed by the normalized D. An unbound domain
                // leaves that last part empty.
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(),
                        ("Prereq_Server_" + this.getTargetName() + "_" + domainName),
                        getDisplayLogFile());
                setLogFile(logFile);
            }catch(Throwable t)
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                // Rethrowing after recording the step lets the outer catch build the final
                // exception while the step stays available to callers.
                throw t;
            }
            // lock the home
            try
            {
                OPatchUtils.lockHome(oracleHomePath);
                // Set only after lockHome succeeds, so finally unlocks only a home this call
                // actually locked.
                homeLocked = true;
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath  + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // get the client
            try
            {
                client = FMWClientFactory.getClient(this, this.constructMap(),null);
                // set the private variable of this object
                this.client = client;
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // execute the prereq
            try
            {
                // Any other operation records CHECK_OPERATION_SUPPORTED and throws, so
                // client.prereq is never called for it.
                if (operation != OPatchFAOperation.PREREQ_JEE_LIFECYCLE)
                {
                    // unsupported operation
                    String errorMsg = "OPatch does not support the operation \"" +
                                        operation.toString() + "\" for this artifact.";
                    String stepMsg = "Check if operation \"" + operation.toString() + "\" is supported.";
                    failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg,
                                                                 null );
                    setFailedPrereqStep(failedStep);
                    OLogger.justlog(OLogger.INFO,failedStep.toString());
                    // ignore further processing. throw an exception to jump to the finally block
                    OPatchException re = new OPatchException(errorMsg);
                    throw re;                    
                }
                client.prereq();
            }catch(Throwable t)
            {
                // Wraps every failure in this block, including the unsupported-operation
                // exception, and adds a fixed prefix to its message.
                OPatchException re = new OPatchException("OPatch fails in prereq on the artifact. " + t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }            
        }catch(Throwable e)
        {
            // Follows getCause to the innermost throwable and copies its message and stack trace
            // into a new OPatchException. The exception is held in oe and thrown only at the end
            // of finally, so cleanup always runs first.
            Throwable t = e;        	
            while(t.getCause() != null)
            {
               t = t.getCause(); // inspect for an internal cause.
            }
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;
        }finally
        {            
            // update the log files
            OPatchUtils.updatePrereq(client, this);
            // unlock the home
            try
            {
                // An unlock failure is recorded as a closing step and logged, and does not replace
                // the pending exception.
                if ( homeLocked && !oracleHomePath.equals("") )
                    OPatchUtils.unlockHome(oracleHomePath);
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath  + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException (t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());
            }            
            // close the log file
            OPatchUtils.closeLogFile();
            // With noCloseConnection true, the open client stays reachable through getClient.
            if( !noCloseConnection && (client != null) )
                client.close();
            if ( oe != null)
                throw oe;
        }
    }
    
    /**
     * Returns the client from the latest successful getClient call in doPrereq, or null if
     * doPrereq never got that far.
     */
    protected FMWClient getClient()
    {
        return this.client;
    }
    
    protected void setNoCloseConnection(boolean noClose)
    {
        this.noCloseConnection = noClose;
    }

  /**
   * Starts the bound server through a new client, using the same bind, log, lock and client stages
   * as doPrereq. After client.start, updatePrereq runs, and any failed prereq step it leaves makes
   * the call fail. Finally has two endings. With a failed prereq step it only closes the client
   * and rethrows. Otherwise it records the execution and config contexts before closing.
   */
  protected void start() throws OPatchStartException {
      FMWClient client = null;
      OPatchStartException os = null;
      boolean updatePrereqFailure = false;
      OPatchStepOperation failedStep = null;
      // reset the remembered prereq step
      setFailedPrereqStep(null);
      // reset any prevailing closing step failure
      setFailedClosingStep(null);
      // Stays empty until the bind check passes, and the unlock in finally skips an empty path.
      String oracleHomePath = "";
      boolean homeLocked = false;
      String logFile = "";      
      try
      {
            if ( !isArtifactBoundtoConfigInstance() )
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStartException(errorMsg);
            }          
            oracleHomePath = this.getOracleHome();
            String domainName = "";
            if ( this.domainInfo != null)
                domainName = OPatchUtils.norm(this.domainInfo.getName());
            // first succesfully initialize the log file
            // if possible
            try{
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(),
                        ("Start_Server_" + this.getTargetName() + "_" + domainName),
                        getDisplayLogFile());
                setLogFile(logFile);
            }catch(Throwable t)
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                throw t;
            }
            // lock the home
            try
            {
                OPatchUtils.lockHome(oracleHomePath);
                homeLocked = true;
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath  + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // get the client
            try
            {
                client = FMWClientFactory.getClient(this, this.constructMap(),null);
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // start the server
            client.start();
            // update the log files
            OPatchUtils.updatePrereq(client, this);
            // Marks that updatePrereq has already run, so the catch block does not call it again.
            updatePrereqFailure = true;
            OPatchStepOperation prereqStep = this.getFailedPrereqStep();
            if ( prereqStep != null)
            {
                // Thrown inside try so it goes through the same unwrapping and finally handling as
                // every other failure.
                throw new OPatchStartException("OPatch failed in prerequisite checks prior to start operation.");
            }
      }catch(Throwable e)
      {
          Throwable t = e;
          // Collects prereq results when the failure came before the post-start update; client may
          // be null then.
          if ( !updatePrereqFailure)
          {
              OPatchUtils.updatePrereq(client, this);
              updatePrereqFailure = true;
          }
          // Unwraps to the innermost cause and holds an OPatchStartException with its message and
          // stack trace in os for finally to throw.
          while (t.getCause() != null)
          {
              t = t.getCause(); // inspect for an internal cause
          }
          OPatchStartException re = new OPatchStartException(t.getMessage());
          re.setStackTrace(t.getStackTrace());
          os = re;
      }finally 
      {
          // unlock the home
          try
          {
              if ( homeLocked && !oracleHomePath.equals("") )
                  OPatchUtils.unlockHome(oracleHomePath);
          }catch(Throwable t)
          {
              String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath  + "\"";
              String stepMsg = "Check if OPatch can unlock the Oracle Home.";
              RuntimeException re = new RuntimeException(t.getMessage());
              re.setStackTrace(t.getStackTrace());
              failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
              setFailedClosingStep(failedStep);
          }          
          OPatchUtils.closeLogFile();
          // updating the log files at the end.
          // in case of any prereq failure, we do not
          // get the logs and just close the client
          OPatchStepOperation prereqStep = this.getFailedPrereqStep();
          // A failed step from any stage skips execution and config logging entirely; the client
          // is closed and os, when set, is thrown.
          if ( prereqStep != null )
          {
              if( client != null)
                  client.close();
              if ( os != null )
                  throw os;                  
              return;
          }
          // update the execution context
          OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.JEE_SERVER_START);
          this.setExecLogFile(this.execLog);
          OPatchUtils.logExecutionContext(oracleHomePath, this.getOperatingFAContext(), 
                          OPatchFATarget.getLifeCycleTimeStamp(), this );
          this.execLog = this.getExecLogFile();
          // update the config context
          boolean failure = false;
          // failure is true exactly when an exception is pending, so the config context records
          // the start as failed.
          if ( os != null)
              failure = true;
          // Passes true here, where stop passes false, along with the failure flag.
          OPatchUtils.updateConfig(this.domainInfo, this.server, true, failure);
          this.setConfigLogFile(this.configLog);
          OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget.getConfigContext(),
                                       OPatchFATarget.getLifeCycleTimeStamp(), this);
          this.configLog = this.getConfigLogFile();
          // close the client connection
          if( client != null)
                  client.close();
          // Thrown last so unlocking, logging and closing all finish before the caller sees the
          // failure.
          if ( os != null )
              throw os;
      }
      
  }

  /**
   * Follows start step for step but calls client.stop, names its log "Stop_Server_", records
   * JEE_SERVER_STOP and passes false to updateConfig. Failures surface as OPatchStopException.
   */
  protected void stop() throws OPatchStopException
  {
      FMWClient client = null;
      OPatchStopException os = null;
      boolean updatePrereqFailure = false;
      OPatchStepOperation failedStep = null;
      // reset the remembered prereq step
      setFailedPrereqStep(null);
      // reset any prevailing closing step failure
      setFailedClosingStep(null);
      String oracleHomePath = "";
      boolean homeLocked = false;
      String logFile = "";      
      try
      {
            if ( !isArtifactBoundtoConfigInstance() )
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStopException(errorMsg);
            }          
            oracleHomePath = this.getOracleHome();
            String domainName = "";
            if ( this.domainInfo != null)
                domainName = OPatchUtils.norm(this.domainInfo.getName());
            // first succesfully initialize the log file
            // if possible
            try{
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(),
                        ("Stop_Server_" + this.getTargetName() + "_" + domainName),
                        getDisplayLogFile());
                setLogFile(logFile);
            }catch(Throwable t)
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                throw t;
            }
            // lock the home
            try
            {
                OPatchUtils.lockHome(oracleHomePath);
                homeLocked = true;
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath  + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // get the client
            try
            {
                client = FMWClientFactory.getClient(this, this.constructMap(),null);
            }catch(Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }            
            // stop the server
            client.stop();
            // update the log files
            OPatchUtils.updatePrereq(client, this);
            updatePrereqFailure = true;
            OPatchStepOperation prereqStep = this.getFailedPrereqStep();
            if ( prereqStep != null)
            {
                throw new OPatchStopException("OPatch failed in prerequisite checks prior to stop operation.");
            }
      }catch(Throwable e)
      {
          Throwable t = e;
          // As in start, prereq results are still collected when the failure came before the
          // post-stop update.
          if ( !updatePrereqFailure)
          {
              OPatchUtils.updatePrereq(client, this);
              updatePrereqFailure = true;
          }
          while (t.getCause() != null)
          {
              t = t.getCause(); // inspect for an internal cause
          }
          OPatchStopException re = new OPatchStopException(t.getMessage());
          re.setStackTrace(t.getStackTrace());
          os = re;
      }finally 
      {
          // unlock the home
          try
          {
              if ( homeLocked && !oracleHomePath.equals("") )
                  OPatchUtils.unlockHome(oracleHomePath);
          }catch(Throwable t)
          {
              String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath  + "\"";
              String stepMsg = "Check if OPatch can unlock the Oracle Home.";
              RuntimeException re = new RuntimeException(t.getMessage());
              re.setStackTrace(t.getStackTrace());
              failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
              setFailedClosingStep(failedStep);
          }          
          OPatchUtils.closeLogFile();
          // updating the log files at the end.
          // in case of any prereq failure, we do not
          // get the logs and just close the client
          OPatchStepOperation prereqStep = this.getFailedPrereqStep();
          // Any recorded failed step ends the call here without writing execution or config
          // context.
          if ( prereqStep != null )
          {
              if( client != null)
                  client.close();
              if ( os != null )
                  throw os;                  
              return;
          }
          // update the execution context
          OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.JEE_SERVER_STOP);
          this.setExecLogFile(this.execLog);
          OPatchUtils.logExecutionContext(oracleHomePath, this.getOperatingFAContext(), 
                          OPatchFATarget.getLifeCycleTimeStamp(), this );
          this.execLog = this.getExecLogFile();
          // update the config context
          boolean failure = false;
          if ( os != null)
              failure = true;
          // Passes false where start passes true, and marks the stop as failed when os is pending.
          OPatchUtils.updateConfig(this.domainInfo, this.server, false, failure);
          this.setConfigLogFile(this.configLog);
          OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget.getConfigContext(),
                                       OPatchFATarget.getLifeCycleTimeStamp(), this);
          this.configLog = this.getConfigLogFile();
          // close the client connection
          if( client != null)
                  client.close();
          if ( os != null )
              throw os;
      }
  }

}
