/*
 * Runs lifecycle actions on one SOA composite of a cloned FA configuration: a prerequisite check,
 * a start and a stop. The constructor binds the action to a cloned config instance, a composite
 * and a WebLogic domain through bindToClone. Each lifecycle method then runs the same stages:
 * confirm the binding and a non-empty composite name, open a per-operation log file, lock the
 * Oracle home, get an FMW client built from constructMap's environment, and call the client. Each
 * failing stage records a failed prerequisite step on the action, and every failure is rethrown as
 * one exception carrying the root cause's message and stack trace. The finally blocks unlock the
 * home and close the log and the client, and start and stop also record the execution context.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.SOAComposite;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;

/**
 * State such as the failed prerequisite step, the failed closing step, the log file names and the
 * bound flag is kept through inherited setters and getters, so each lifecycle method resets the
 * steps it reports before it runs.
 */
public class OPatchSOACompositeLifecycleAction extends OPatchFAAutomationAction
{
    /**
     * Set only by bindToClone after a sanity check against the config instance. It is null until
     * then, and the name and revision getters turn a null composite into an empty string.
     */
    private SOAComposite composite = null;
    /**
     * Supplies the admin server connection and the domain name used in log file names.
     * constructMap dereferences it without a null check, and each lifecycle method calls
     * constructMap only after the bound check has passed.
     */
    private WLDomain domainInfo = null;

    public OPatchSOACompositeLifecycleAction(OPatchFAClonedConfigInstance instance, SOAComposite composite, WLDomain domain) throws OPatchException
    {
        // Construction fails with OPatchException when binding fails, so a constructed action has
        // passed both sanity checks.
        bindToClone(instance, domain, composite);
    }

    /**
     * Builds the environment passed to the FMW client: homes and admin server connection details.
     */
    @Override
    protected Map constructMap()
    {
        Map<String, Object> env = new HashMap<String, Object>();
        WLAdminServer adminServer = domainInfo.getWLAdminServer();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();
        
        env.put("OPatch.ORACLE_HOME", getOracleHome());
        env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
        env.put("AdminServerURL", adminURL+":"+new Integer(adminPort).toString());
        // The password goes into the map as a char array rather than a String.
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);
        return env;
    }
  
    public String getCompositeName()
    {
        // A null composite yields an empty name, which the lifecycle methods reject at their name
        // check.
        if(composite != null)
        {
            return OPatchUtils.norm(composite.getName());
        } else
        {
            return "";
        }
    }

    public String getRevision()
    {
        // An empty revision is left out by toString and becomes "default" in log file names.
        if(composite != null)
        {
            return OPatchUtils.norm(composite.getRevisionId());
        } else
        {
            return "";
        }
    }
    
    /**
     * A null config instance is rejected outright. Otherwise the domain and the composite must
     * both pass the sanity check against the instance. Only then are the bound flag and both
     * fields set, so a failed bind leaves the earlier values in place.
     */
    protected void bindToClone(OPatchFAClonedConfigInstance faInstance, WLDomain domainInfo, SOAComposite composite) throws OPatchException
    {
        if(faInstance == null)
        {
            throw new OPatchException("Please provide a non-null <OPatchFAClonedConfigInstance> object.");
        }
        if(OPatchUtils.checkFAObjectSanity(faInstance,domainInfo) && OPatchUtils.checkFAObjectSanity(faInstance,composite))
        {
            setBoundToConfigInstance(true);
            this.domainInfo = domainInfo;
            this.composite = composite;
        } else
        {
            throw new OPatchException("The system model object could not be binded to cloned config instances.");
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer("[SOA Composite Life Cycle Action:");
        buff.append(" Composite Name = " + getCompositeName());
        // Example: name OrderComp and revision 2 give "[SOA Composite Life Cycle Action: Composite
        // Name = OrderComp, Revision = 2 ]". With an empty revision the revision part is left out.
        if(getRevision() != null && !getRevision().equals(""))
        {
            buff.append(", Revision = " + getRevision());
        }
        buff.append(" ]");
        return buff.toString();
    }

    /**
     * Runs the prerequisite check for the composite, and only PREREQ_COMPOSITE_LIFECYCLE is
     * accepted. Each failing stage records its own failed step before rethrowing, so
     * getFailedPrereqStep shows which stage failed.
     */
    protected void doPrereq(OPatchFAOperation operation) throws OPatchException
    {
        OPatchStepOperation failedStep = null;
        // Clears the step left by any earlier run, so a stale failure is not reported.
        setFailedPrereqStep(null);
    
        FMWClient client = null;
        // The home path is read before any check; the finally block unlocks it only when this run
        // locked it.
        String oracleHomePath = getOracleHome();
        boolean homeLocked = false;
        getWrapperPatch();
        String logFile = "";
        
        // The log file name is reset to empty first, so a failure before the log is created does
        // not leave a name from an earlier run.
        setLogFile(logFile);
        OPatchException oe = null;
        try {

            // Checked first, so that no log file, lock or client is created for an unbound action.
            if(!isArtifactBoundtoConfigInstance())
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchException(errorMsg);
            }

            String compositeCheckName = getCompositeName();
            if(compositeCheckName == null || compositeCheckName.equals(""))
            {
                String errorMsg = "Please give a valid composite name that is non-empty.";
                String stepMsg = "Check if composite name is empty or <null>";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_COMPOSITE_NAME_INPUT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchException(errorMsg);
            }
    
            String domainName = "";
            if(domainInfo != null)
            {
                domainName = OPatchUtils.norm(domainInfo.getName());
            }

            String revision = getRevision();
            // An empty revision becomes "default" so the log name keeps its shape. For example,
            // composite OrderComp with no revision and domain dom1 gives
            // Prereq_CompositeLifeCycle_OrderComp_default_dom1.
            if(revision == null || revision.equals(""))
            {
                revision = "default";
            }
            
            try {
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(), "Prereq_CompositeLifeCycle_"+getCompositeName()+"_"+revision+"_"+domainName,true);
                setLogFile(logFile);
            } catch (Throwable t)
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                // The original Throwable is rethrown so that its cause chain is still there for
                // the root-cause walk in the outer catch.
                throw t;
            }

            try {
                OPatchUtils.lockHome(oracleHomePath);
                // Set only after a successful lock, so the finally block never unlocks a home that
                // this run did not lock.
                homeLocked = true;
            } catch (Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \""+oracleHomePath+"\"";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }

            try {
                // The environment map is built here, after the bind check, because constructMap
                // needs the domain's admin server.
                client = FMWClientFactory.getClient(this,constructMap(),null);
            } catch(Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                throw t;
            }
            
            try {
            
                // Any other operation value is recorded as a failed CHECK_OPERATION_SUPPORTED step
                // and logged before the exception is raised.
                if (operation == OPatchFAOperation.PREREQ_COMPOSITE_LIFECYCLE)
                {
                    client.prereq();
                } else
                {
                    String errorMsg = "OPatch does not support the operation \""+operation.toString()+"\" for this artifact.";
                    String stepMsg = "Check if operation \""+operation.toString()+"\" is supported.";
                    failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg, null);
                    setFailedPrereqStep(failedStep);
                    OLogger.justlog(OLogger.INFO,failedStep.toString());
                    OPatchException re = new OPatchException(errorMsg);
                    throw re;
                }
            } catch(Throwable t)
            {
                // The wrapper takes the original's stack trace, and the outer catch then turns it
                // into the final exception.
                OPatchException re = new OPatchException("OPatch fails in prereq on the artifact. "+t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
        } catch (Throwable e)
        {
            // Report the root cause of the failure
            Throwable t = e;
            // Walks to the deepest cause, so the saved exception carries the innermost message and
            // stack. When there is no cause, the caught exception itself is used.
            while(t.getCause() != null)
            {
                t = t.getCause();
            }
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;    
        } finally {
            // Runs on success and on failure alike, including when client is still null because a
            // stage before client creation failed.
            OPatchUtils.updatePrereq(client,this);                            
            
            // An unlock failure is recorded as a failed closing step and logged but not thrown, so
            // it cannot replace the exception saved in oe.
            try {
                if(homeLocked && !oracleHomePath.equals(""))
                {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch(Throwable t) 
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());
            }

            // The log and the client are closed before the saved exception is rethrown, so both
            // are released on every path.
            OPatchUtils.closeLogFile();
            if(client != null)
            {
                client.close();
            }
        
            if(oe != null)
            {
                throw oe;
            }
            
        }
    }

    /**
     * Starts the composite through the FMW client, using the same bind, name, log, lock and client
     * stages as doPrereq. It throws OPatchStartException and also clears any earlier failed
     * closing step. After the start call, the client's prerequisite results are applied.
     */
    protected void start() throws OPatchStartException
    {
        FMWClient client = null;
        OPatchStartException os = null;
        boolean updatePrereqFailure = false;
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        // Stays empty until the bind and name checks pass, so an early failure skips the unlock in
        // the finally block.
        String oracleHomePath = "";
        boolean homeLocked = false;
        String logFile = "";
        
        try {
            if(!isArtifactBoundtoConfigInstance())
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStartException(errorMsg);
            }

            String compositeCheckName = getCompositeName();
            if(compositeCheckName == null || compositeCheckName.equals(""))
            {
                String errorMsg = "Please give a valid composite name that is non-empty.";
                String stepMsg = "Check if composite name is empty or <null>";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_COMPOSITE_NAME_INPUT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStartException(errorMsg);
            }
    
            oracleHomePath = getOracleHome();
            try {
                String revision = getRevision();
                if(revision == null || revision.equals(""))
                {
                    revision = "default";
                }
                String domainName = "";
                if(domainInfo != null)
                {
                    domainName = OPatchUtils.norm(domainInfo.getName());
                }
                // Example: composite OrderComp with no revision and domain dom1 gives
                // Start_Composite_OrderComp_Revision_default_dom1.
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(), "Start_Composite_"+getCompositeName()+"_"+"Revision"+"_"+revision+"_"+domainName,true);     
                setLogFile(logFile);
            } catch (Throwable t)     
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
    	        throw t;
            }

            try {
                OPatchUtils.lockHome(oracleHomePath);
                homeLocked = true;
            } catch (Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \""+oracleHomePath+"\"";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());

    	        throw t;
            }

            try {
                client = FMWClientFactory.getClient(this,constructMap(),null);
            } catch(Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                    
    	        throw t;
            }
        
            client.startComposite();
            OPatchUtils.updatePrereq(client,this);
            // Marks that the prerequisite results were applied, so the catch block does not apply
            // them a second time.
            updatePrereqFailure = true;     
        
            // updatePrereq may record a failed step from the client's results. A step present here
            // turns a completed start call into a failure, which the catch below converts.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if(prereqStep != null)
            {
                throw new OPatchStartException("OPatch failed in prerequisite checks prior to start composite operation.");
            }
        } catch(Throwable e)
        {
            Throwable t = e;
            // Applies the prerequisite results when the failure came before the normal call.
            // Client may still be null at this point.
            if(!updatePrereqFailure)
            {
                OPatchUtils.updatePrereq(client,this);
                updatePrereqFailure = true;
            }
            // Uses the root cause's message and stack, as doPrereq does, but wraps them in
            // OPatchStartException.
            while(t.getCause() != null)
            {
                t = t.getCause();
            }
            OPatchStartException re = new OPatchStartException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            os = re;
        }    finally {
            
            try {
                // An unlock failure becomes a failed closing step and is only logged, so the saved
                // start exception still wins.
                if(homeLocked && !oracleHomePath.equals(""))
                {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch(Throwable t) 
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());
            }

            OPatchUtils.closeLogFile();

            // The branch depends on whether any stage recorded a failed prerequisite step. On both
            // branches the client is closed and any saved exception is rethrown last.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            
            if(prereqStep != null)
            {
                if(client != null)
                {
                    client.close();
                }
    
                if(os != null)
                {
                    throw os;
                }
            } else
            {
                // Record the execution context only when no prerequisite step failed
                OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.START_COMPOSITE);
                // The inherited execLog value is passed in before the context is logged and read
                // back afterwards, so execLog ends up holding whatever log name
                // logExecutionContext left.
                setExecLogFile(execLog);
                OPatchUtils.logExecutionContext(oracleHomePath,getOperatingFAContext(),OPatchFATarget.getLifeCycleTimeStamp(), this);
                execLog = getExecLogFile();
                if(client != null)
                {
                    client.close();
                }
                // A failure that recorded no failed prerequisite step still reaches the caller
                // here, after the execution context has been logged.
                if(os != null)
                {                    
                    throw os;
                }

            }
        }

    }

    /**
     * Stops the composite using the same stages, state handling and finally logic as start. It
     * calls stopComposite and records STOP_COMPOSITE in the execution context.
     */
    protected void stop() throws OPatchStopException
    {
        FMWClient client = null;
        OPatchStopException os = null;
        boolean updatePrereqFailure = false;
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        String oracleHomePath = "";
        boolean homeLocked = false;
        String logFile = "";
       
        try {
            if(!isArtifactBoundtoConfigInstance())
            {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStartException(errorMsg);
            }

            String compositeCheckName = getCompositeName();
            if(compositeCheckName == null || compositeCheckName.equals(""))
            {
                String errorMsg = "Please give a valid composite name that is non-empty.";
                String stepMsg = "Check if composite name is empty or <null>";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_COMPOSITE_NAME_INPUT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                throw new OPatchStopException(errorMsg);
            }
    
            // Read only after the bind and name checks pass, so an early failure leaves it empty
            // and skips the unlock.
            oracleHomePath = getOracleHome();
            
            try {
                String revision = getRevision();
                if(revision == null || revision.equals(""))
                {
                    revision = "default";
                }
                
                String domainName = "";
                if(domainInfo != null)
                {
                    domainName = OPatchUtils.norm(domainInfo.getName());
                }
                // Example: composite OrderComp with revision 3 and no bound domain gives
                // Stop_Composite_OrderComp_Revision_3_.
                logFile = OPatchUtils.initLogFile(oracleHomePath, OPatchFATarget.getLifeCycleTimeStamp(), "Stop_Composite_"+getCompositeName()+"_"+"Revision"+"_"+revision+"_"+domainName,true);     
                setLogFile(logFile);
            } catch (Throwable t)     
            {
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);    
                throw t;
            }

            try {
                OPatchUtils.lockHome(oracleHomePath);
                homeLocked = true;
            } catch (Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \""+oracleHomePath+"\"";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());
    
                throw t;
            }

            try {
                client = FMWClientFactory.getClient(this,constructMap(),null);
            } catch(Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
    
                throw t;
            }

            client.stopComposite();
            OPatchUtils.updatePrereq(client,this);
            // Prevents the catch block from applying the prerequisite results a second time.
            updatePrereqFailure = true;
            
            // A failed step recorded by updatePrereq turns a completed stop call into a failure.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if(prereqStep != null)
            {
        	    throw new OPatchStopException("OPatch failed in prerequisite checks prior to stop composite operation.");
            }
        } catch(Throwable e)
        {
            Throwable t = e;
            if(!updatePrereqFailure)
            {
                // Reached when the failure came before the normal updatePrereq call, possibly with
                // a null client.
                OPatchUtils.updatePrereq(client,this);
                updatePrereqFailure = true;
            }

            // Every failure, whatever its type, leaves this method as an OPatchStopException built
            // from the root cause.
            while(t.getCause() != null)
    	    {
                t = t.getCause();
    	    }
            OPatchStopException re = new OPatchStopException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
    	    os = re;
        } finally {
            
            try {
                // An unlock failure is recorded as a closing step and logged but not thrown.
                if(homeLocked && !oracleHomePath.equals(""))
                {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch(Throwable t) 
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \""+oracleHomePath+"\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage()); re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO,failedStep.toString());
            }

            OPatchUtils.closeLogFile();

            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if(prereqStep != null)
            {
                if(client != null)
                {
                    client.close();
                }
    
                if(os != null)
                {
                    throw os;
                }
            } else
            {
                // Record the execution context only when no prerequisite step failed
                OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.STOP_COMPOSITE);
                // As in start, execLog is handed to the context logger and then refreshed from
                // getExecLogFile.
                setExecLogFile(execLog);
                OPatchUtils.logExecutionContext(oracleHomePath,getOperatingFAContext(),OPatchFATarget.getLifeCycleTimeStamp(), this);
                execLog = getExecLogFile();
                if(client != null)
                {
                    client.close();
                }
                // A saved failure that left no prerequisite step is still rethrown after the
                // context is logged and the client is closed.
                if(os != null)
                {
                    throw os;
                }
            }
        }
    }
    

}
