package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;

/**
 * This class contains the APIs/functionality required to
 * deploy multiple BIP artifacts in the patch. 
 */
public class OPatchMultipleBIPDeploy extends OPatchFAAutomationAction implements Cloneable
{ 
    private OPatchBIPDeployAction biActions[] = new OPatchBIPDeployAction[0];
    private Properties dynamicProp            = new Properties();
    private String biHome                     = "";
    private String originalPatchLocation      = "";
    
    /**
     * This will get the BIP actions to be deployed as part of this action
     * 
     * @return BIPDeployActions, the list of actions to be deployed
     */
    public OPatchBIPDeployAction[] getBIPDeployActions()
    {
        return biActions;
    }
    
    /**
     * This will construct the BIP multiple action object
     * 
     * @param biActions, the individual actions to be deployed as part of this action
     * 
     * @throws OPatchException
     */
    public OPatchMultipleBIPDeploy(OPatchBIPDeployAction biActions[]) throws OPatchException
    {
        // An empty array is rejected because every later step reads element 0 for shared settings.
        if ((biActions == null) || (biActions.length == 0))
        {
            throw new OPatchException("Input array of BIP actions cannot be <null> or empty.");
        }
        
        ArrayList validate = new ArrayList();
        String oh = null;
        for (int i = 0; i < biActions.length; i++)
        {
            oh = biActions[i].getOracleHome();
            // The three loops below enforce one rule: every child must share the same Oracle Home,
            // wrapper patch and common components home. A value counts as differing if it is not
            // yet in the list and the list is non-empty. Matching uses equals(), so two null
            // values count as equal. Example: homes {A, A, B} fail on the third element.
            if (!validate.contains(oh) && validate.size() != 0)
            {
                throw new OPatchException("All BIP actions must be targeted for the same Oracle Home.");
            }
            
            if (!validate.contains(oh))
            {
                validate.add(oh);
            }
        }
        
        // Set the Oracle Home here
        setOracleHomePath(biActions[0].getOracleHome());        
        
        validate.clear();
        OPatchPatch patch = null;
        for (int i = 0; i < biActions.length; i++)
        {
            patch = biActions[i].getWrapperPatch();
            if (!validate.contains(patch) && validate.size() != 0)
            {
                throw new OPatchException("All BIP actions must come from the same patch.");
            }
            
            if (!validate.contains(patch))
            {
                validate.add(patch);
            }
        }
        
        // Set the patch here
        setWrapperPatch(biActions[0].getWrapperPatch());
                
        validate.clear();
        String chome = null;
        for (int i = 0; i < biActions.length; i++)
        {
            chome = biActions[i].getCommonComponentsHome();
            if (!validate.contains(chome) && validate.size() != 0)
            {
                throw new OPatchException("All BIP actions must have the same value for common components home.");
            }
            
            if (!validate.contains(chome))
            {
                validate.add(chome);
            }
        }
       
        // Set the CCH
        setCommonComponentsHome(biActions[0].getCommonComponentsHome());
        
        validate.clear();
        // This loop computes true only if every child is a dry run, but the result is never stored
        // on this object.
        boolean dryRun = true;
        for (int i = 0; i < biActions.length; i++)
        {
            dryRun = dryRun && biActions[i].isDryRun();
        }
       
        // Clone the interview list of the first action
        OPatchInterviewAction interviewList[] = biActions[0].getInterviewElements();
        OPatchInterviewAction clonedInterviewList[] = new OPatchInterviewAction[interviewList.length];
        for (int i = 0; i < clonedInterviewList.length; i++)
        {
            clonedInterviewList[i] = (OPatchInterviewAction)interviewList[i].clone();
        }
        
        setInterviewList(clonedInterviewList);
        
        // Construct the object
        this.biActions = biActions;
        
        // Set Fusion App context from the first action
        setOperatingFAContext(biActions[0].getOperatingFAContext());
        
        setConfigLogFile(biActions[0].getConfigLogFile());
        setExecLogFile(biActions[0].getExecLogFile());
    }
    
    /**
     * This will set the dynamic properties, if any, which can be set to the deployment action on the fly and
     * then used as a substitution variable value in the interviewedProperties in OPatch.
     * 
     * Note: It has no affect on the interviewed properties, other than keeping a track of it.
     * 
     * @param dynamicProp, the dynamically set properties which can be used from deployment perspective but for which no questions are asked
     */
    public void setDynamicProperties(Properties dynamicProp)
    {
        // Each child gets its own clone of the properties, while this object keeps the caller's
        // instance itself. Later edits to that instance therefore change what
        // getDynamicProperties() returns, but not what the children hold.
        this.dynamicProp = dynamicProp;
        for (int i = 0; i < biActions.length; i++)
        {
            biActions[i].setDynamicProperties((Properties)dynamicProp.clone());
        }
    }
    
    /**
     * This will return the dynamic properties, if any, which can be set to the deployment action on the fly and
     * then used as a substitution variable value in the interviewedProperties in OPatch.
     * 
     * Note: It has no affect on the interviewed properties, other than keeping a track of it.
     * 
     * @return Properties, the dynamically set properties which can be used from deployment perspective but for which no questions are asked
     */
    public Properties getDynamicProperties()
    {
        return this.dynamicProp;
    }
    
    /**
     * This will set the BI Home for the deployment
     * 
     * Note: This function *MUST* be called before invoking deploy() on OPatch
     * 
     * @param biHome, the BI Home to use
     */
    public void setBIHome(String biHome)
    {
        // The value is pushed to every child as well, so the children match the combined action.
        // deploy() and doPrereq() reject an empty or nonexistent directory.
        this.biHome = biHome;
        for (int i = 0; i < biActions.length; i++)
        {
            biActions[i].setBIHome(this.biHome);
        }
    }
    
    /**
     * This will get the BI Home set for the deployment
     * 
     * @return String, the BI Home value "", if not set
     */
    public String getBIHome()
    {
        return this.biHome;
    }
    
    /**
     * This will set the original setup patch location as required by BIP to patch artifacts
     * 
     * @param originalPatchLocation, the original patch setup location from which the deployment happens
     */
    public void setOriginalPatchLocation(String originalPatchLocation)
    {
        // The value is propagated to every child. deploy() and doPrereq() reject an empty value or
        // a path that is not an existing directory.
        this.originalPatchLocation = originalPatchLocation;
        for (int i = 0; i < biActions.length; i++)
        {
            biActions[i].setOriginalPatchLocation(this.originalPatchLocation);
        }
    }
    
    /**
     * This will get the original setup patch location as required by BIP to patch artifacts
     * 
     * @return String, the original patch setup location from which the deployment happens "", if not set
     */
    public String getOriginalPatchLocation()
    {
        return this.originalPatchLocation;
    }
    
    
    /**
     * The first child's entries are added last, so where keys clash they override the superclass
     * map. Only the first child contributes, which relies on the shared-settings rule checked in
     * the constructor.
     */
    protected Map constructMap()
    {
        Map env = new HashMap();
        Map superEnv = super.constructMap();      
        env.putAll(superEnv);
        env.putAll(biActions[0].constructMap());
        return env;
    }
    
    /**
     * This constructor takes no arguments and leaves biActions as an empty array. Any use of
     * constructMap() on such an instance would fail on element 0.
     */
    private OPatchMultipleBIPDeploy()
    {}
    
    public String toString()
    {
        // The children's strings are joined with newlines, with no newline after the last one.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < biActions.length; i++)
        {
            buff.append(biActions[i].toString());
            
            if (i != (biActions.length - 1))
            {
                buff.append("\n");
            }
        }
        return buff.toString();
    }
    
    /**
     * This will deploy the BIP artifacts
     * 
     * @throws OPatchDeployException, exception thrown if the deployment of the BIP artifacts fails
     */
    public void deploy() throws OPatchDeployException
    {
        FMWClient client = null;
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        boolean updatePrereqFailure = false;
        String oracleHomePath = "";
        boolean homeLocked = false;
        String logFile = "";
        
        OPatchDeployException de = null;
        try
        {
            oracleHomePath    = getOracleHome();
            OPatchPatch patch = getWrapperPatch();
            
            try
            {
                if (patch == null)
                {
                   throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
                }
                // The log file is keyed to the patch's timestamp, so a null wrapper patch stops
                // the run before anything else happens. The failure is recorded as a prerequisite
                // step and then passed to the outer handler.
                logFile = OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(), "Deploy_Multiple_BIP", true);
                setLogFile(logFile);
            }
            catch (Throwable t)
            {
                String stepMsg   = "Check if log file is created properly for the operation.";
                String errorMsg  = t.getMessage();
                failedStep       = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                throw t;
            }
            
            // First check if the artifacts are bound to the clone configuration instance            
            boolean isFailed = false;
            String errorMsg  = null;
            String stepMsg   = null;
            StringBuffer failBuffer = new StringBuffer("");
            
            // Every child is checked before any failure is reported, so a single message lists all
            // the unbound artifacts together.
            for (int i = 0; i < biActions.length; i++)
            {
                OLogger.justlog(OLogger.INFO, "Checking bind for artifact: " + biActions[i].toString());
                if (!biActions[i].isArtifactBoundtoConfigInstance())
                {
                    failBuffer.append(biActions[i].toString());
                    failBuffer.append("\n");
                    isFailed = true;
                }
            }
            
            if (isFailed)
            {
                errorMsg = "Failed artifacts: " + failBuffer.toString();
                stepMsg   = "Check if artifact(s) are bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog( OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }
            
            // Now run the super prereq for each of the actions
            isFailed = false;
            failBuffer = new StringBuffer("");
            for (int i = 0; i < biActions.length; i++)
            {
                try
                {
                    OLogger.justlog( OLogger.INFO, "Running core prerequisites for artifact: " + biActions[i].toString());
                    // Each child's core prerequisites are run in turn, and failures are collected
                    // rather than stopping at the first. An artifact is named in the message only
                    // if it recorded a failed step, so the list can be empty even when isFailed is
                    // true.
                    biActions[i].invokeSuperPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                catch (OPatchException e)
                {
                    isFailed = true;
                    if (biActions[i].getFailedPrereqStep() != null)
                    {
                        failBuffer.append(biActions[i].toString());
                        failBuffer.append("\n");
                    }
                }
            }
            
            if (isFailed)
            {
                StringBuffer err = new StringBuffer("OPatch failed in consolidated core deployment prerequisites. Please check individual action prerequisite failure.\n");   
                err.append("Failed artifacts: " + failBuffer.toString());
                stepMsg = "Check if core pre-requisites for individual BI actions have passed.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_CONSOLIDATED_CORE_PREREQS, stepMsg, err.toString(), null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                OPatchException oe = new OPatchException(err.toString());
                throw oe;
            }
            
            // Now considering this is the deployment scenario, lets capture lock / unlock functionality here
            isFailed = false;
            failBuffer = new StringBuffer("");
            try
            {
               // The lock is taken only after the per-child checks have passed. From here on,
               // finally unlocks it.
               OPatchUtils.lockHome(oracleHomePath);
               homeLocked = true;
            }
            catch (Throwable t)
            {
               errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
               stepMsg  = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
               RuntimeException re = new RuntimeException(t.getMessage());
               re.setStackTrace(t.getStackTrace());
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw t;
            }
            
            // Now check for BI specific thing for predeploy            
            // Validate if the original patch location has been set
            if (originalPatchLocation == null || originalPatchLocation.equals(""))
            {
               errorMsg  = "Please set the correct patch location for the BIP artifact using setOriginalPatchLocation() API.";
               stepMsg   = "Check if original patch location is set in the artifact.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_SET, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchDeployException(errorMsg);
            }
            
            // Now check if that location is a directory and actually exists            
            File f = new File(originalPatchLocation);
            if (!f.exists() || !f.isDirectory())
            {
               errorMsg  = "The original patch location set for BIP artifact does not exist (or) is not a directory. Please check the location \"" + originalPatchLocation + "\".";
               stepMsg   = "Check if original patch location is accessible.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_VALIDITY, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchDeployException(errorMsg);
            }
            
            // Now do the BI Home check here  
            if (this.biHome == null || this.biHome.equals(""))
            {
               errorMsg  = "Please set the correct BI home for the BIP artifact using setBIHome() API.";
               stepMsg   = "Check if BI Oracle Home is set.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BI_HOME, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchDeployException(errorMsg);
            }
            
            // Now check if that location is a directory and actually exists            
            f = new File(this.biHome);
            if (!f.exists() || !f.isDirectory())
            {
               errorMsg  = "The location set for BI home does not exist (or) is not a directory. Please check the location \"" + this.biHome + "\".";
               stepMsg   = "Check if BI location is valid.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BI_HOME, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchDeployException(errorMsg);
            }
            
            // Take a look at the interview keys and see if we have been able to fill the values here or not
            OPatchInterviewAction[] interAction = getInterviewElements();
            ArrayList mandatoryKeysNotFilled = new ArrayList();
            if (interAction != null)
            {
               String value = "";
               for (int k = 0; k < interAction.length; k++)
               {
                  if (interAction[k] == null)
                  {
                     continue;
                  }
                            
                  // A required key counts as filled only if its normalized default value is
                  // non-empty. Null entries in the array are skipped.
                  if (interAction[k].isRequired())
                  {
                     value = interAction[k].getDefaultValue();
                     value = OPatchUtils.norm(value);
                     if (value.equals(""))
                     {
                        mandatoryKeysNotFilled.add(interAction[k].getKey());
                     }
                  }
               }
            }
                        
            if (mandatoryKeysNotFilled.size() != 0)
            {
               errorMsg = "The mandatory keys \"" + mandatoryKeysNotFilled.toString() + "\" in the interview are not filled for this artifact.";
               stepMsg   = "Check if mandatory keys are given for this artifact.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_MANDATORY_INTERVIEW_VALUES_GIVEN, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchDeployException(errorMsg);
            }
            
            try
            {
               Properties p = new Properties();
               // Dynamic properties are added after the interview answers, so on a key clash the
               // dynamic value wins.
               p.putAll(getInterviewProperties());
               p.putAll(getDynamicProperties());
               client = FMWClientFactory.getClient(this, constructMap(), p);
            }
            catch (Throwable t)
            {
               errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
               stepMsg   = "Check if OPatch can get the client for artifact execution";
               RuntimeException re = new RuntimeException(t.getMessage());
               re.setStackTrace(t.getStackTrace());
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
               setFailedPrereqStep(failedStep);
               OLogger.justlog( OLogger.INFO, failedStep.toString());
               throw t;
            }
            
            client.deploy();
            OPatchUtils.updatePrereq(client, this);
            updatePrereqFailure = true;
            
            // client.deploy() can complete while updatePrereq still records a failed prerequisite
            // from the client. That case is turned into a deploy failure here.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if (prereqStep != null)
            {
               throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
            }
        }
        catch (Throwable t)
        {
            // updatePrereq must run exactly once per deploy. The flag is set right after the
            // success-path call, so a failure thrown after that point (such as the prereq-step
            // check) does not record the prerequisites a second time. Here client may still be
            // null if the failure came before the client was built.
            if (!updatePrereqFailure)
            {
               OPatchUtils.updatePrereq(client, this);
               updatePrereqFailure = true;
            }
            // Any throwable, including errors, is turned into an OPatchDeployException. It keeps
            // the original message and stack trace and is rethrown only after cleanup.
            OPatchDeployException re = new OPatchDeployException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            de = re;
        }
        finally
        {
            try
            {
               // The home is unlocked only when this call locked it. A failure in unlockHome is
               // recorded as a closing step and never replaces the main error.
               if (homeLocked && !oracleHomePath.equals(""))
               {
                  OPatchUtils.unlockHome(oracleHomePath);
               }
            }
            catch (Throwable t)
            {
               String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
               String stepMsg  = "Check if OPatch can unlock the Oracle Home.";
               RuntimeException re = new RuntimeException(t.getMessage());
               re.setStackTrace(t.getStackTrace());
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
               setFailedClosingStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            
            OPatchUtils.closeLogFile();
            // A recorded prerequisite failure means nothing was deployed, so the execution context
            // is neither updated nor logged. The client is still closed and any captured error is
            // rethrown; with no captured error the method returns normally.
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
                
                return;
            }
            
            OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);
            OPatchUtils.logExecutionContext(oracleHomePath, getOperatingFAContext(), "", this);
            
            if (client != null)
            {
                client.close();
            }
            
            if (de != null)
            {
                throw de;
            }
        }
    }
    
    /**
     * This will run the prereq on the super class and the individual components
     * 
     * @param operation, the operation being deployed
     * 
     * @throws OPatchException
     */
    protected void doPrereq(OPatchFAOperation operation) throws OPatchException
    {
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep(null);
        FMWClient client = null;
        OPatchException oe = null;
        String oracleHomePath = getOracleHome();
        boolean homeLocked = false;
        OPatchPatch patch = getWrapperPatch();
        String logFile = "";
        // The log file is reset before starting, so a failure to create the log leaves no stale
        // path from an earlier run.
        setLogFile("");        
        try
        {            
            try
            {
                if (patch == null)
                {
                   throw new OPatchException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
                }
                logFile = OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(), "Prereq_Multiple_BIP", true);
                setLogFile(logFile);
            }
            catch (Throwable t)
            {
                String stepMsg   = "Check if log file is created properly for the operation.";
                String errorMsg  = t.getMessage();
                failedStep       = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                throw t;
            }
            
            // First check if the artifacts are bound to the clone configuration instance
            boolean isFailed = false;
            String errorMsg  = null;
            String stepMsg   = null;
            StringBuffer failBuffer = new StringBuffer("");
            
            for (int i = 0; i < biActions.length; i++)
            {
                OLogger.justlog(OLogger.INFO, "Checking bind for artifact: " + biActions[i].toString());
                if (!biActions[i].isArtifactBoundtoConfigInstance())
                {
                    failBuffer.append(biActions[i].toString());
                    failBuffer.append("\n");
                    isFailed = true;
                }
            }
            
            if (isFailed)
            {
                errorMsg = "Failed artifacts: " + failBuffer.toString();
                stepMsg   = "Check if artifact(s) are bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            
            // Now run the super prereq for each of the actions
            isFailed = false;
            failBuffer = new StringBuffer("");
            for (int i = 0; i < biActions.length; i++)
            {
                try
                {
                    OLogger.justlog(OLogger.INFO, "Running core prerequisites for artifact: " + biActions[i].toString());
                    biActions[i].invokeSuperPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                catch (OPatchException e)
                {
                    isFailed = true;
                    if (biActions[i].getFailedPrereqStep() != null)
                    {
                        failBuffer.append(biActions[i].toString());
                        failBuffer.append("\n");
                    }
                }
            }
            
            if (isFailed)
            {
                StringBuffer err = new StringBuffer("OPatch failed in consolidated core deployment prerequisites.\n");  
                err.append("Failed artifacts:" + failBuffer.toString());
                stepMsg = "Check if core pre-requisites for individual BI actions have passed.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_CONSOLIDATED_CORE_PREREQS, stepMsg, err.toString(), null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                OPatchException failedPrereq = new OPatchException(err.toString());
                throw failedPrereq;
            }
                        
            // Now check for BI specific thing for predeploy
            // Validate if the original patch location has been set
            if (originalPatchLocation == null || originalPatchLocation.equals(""))
            {
               errorMsg  = "Please set the correct patch location for the BIP artifact using setOriginalPatchLocation() API.";
               stepMsg   = "Check if original patch location is set in the artifact.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_SET, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchException(errorMsg);
            }
            
            // Now check if that location is a directory and actually exists            
            File f = new File(originalPatchLocation);
            if (!f.exists() || !f.isDirectory())
            {
               errorMsg  = "The original patch location set for BIP artifact does not exist (or) is not a directory. Please check the location \"" + originalPatchLocation + "\".";
               stepMsg   = "Check if original patch location is accessible.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_VALIDITY, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchException(errorMsg);
            }        

            // Now do the BI Home check here  
            if (this.biHome == null || this.biHome.equals(""))
            {
               errorMsg  = "Please set the correct BI home for the BIP artifact using setBIHome() API.";
               stepMsg   = "Check if BI Oracle Home is set.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BI_HOME, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchException(errorMsg);
            }
            
            // Now check if that location is a directory and actually exists            
            f = new File(this.biHome);
            if (!f.exists() || !f.isDirectory())
            {
               errorMsg  = "The location set for BI home does not exist (or) is not a directory. Please check the location \"" + this.biHome + "\".";
               stepMsg   = "Check if BI location is valid.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_BI_HOME, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchException(errorMsg);
            }            
            
            // Take a look at the interview keys and see if we have been able to fill the values here or not
            OPatchInterviewAction[] interAction = getInterviewElements();
            ArrayList mandatoryKeysNotFilled = new ArrayList();
            if (interAction != null)
            {
               String value = "";
               for (int k = 0; k < interAction.length; k++)
               {
                  if (interAction[k] == null)
                  {
                     continue;
                  }
                            
                  if (interAction[k].isRequired())
                  {
                     value = interAction[k].getDefaultValue();
                     value = OPatchUtils.norm(value);
                     if (value.equals(""))
                     {
                        mandatoryKeysNotFilled.add(interAction[k].getKey());
                     }
                  }
               }
            }
                        
            if (mandatoryKeysNotFilled.size() != 0)
            {
               errorMsg = "The mandatory keys \"" + mandatoryKeysNotFilled.toString() + "\" in the interview are not filled for this artifact.";
               stepMsg   = "Check if mandatory keys are given for this artifact.";
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_MANDATORY_INTERVIEW_VALUES_GIVEN, stepMsg, errorMsg, null);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw new OPatchException(errorMsg);
            }
            
            try
            {
               Properties p = new Properties();
               p.putAll(getInterviewProperties());
               p.putAll(getDynamicProperties());
               client = FMWClientFactory.getClient(this, constructMap(), p);
            }
            catch (Throwable t)
            {
               errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
               stepMsg   = "Check if OPatch can get the client for artifact execution";
               RuntimeException re = new RuntimeException(t.getMessage());
               re.setStackTrace(t.getStackTrace());
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
               setFailedPrereqStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
               throw t;
            }
            
            try
            {
               // Only PREREQ_DEPLOY is accepted. Any other operation is rejected after the client
               // already exists, so the finally block still closes that client.
               if (operation != OPatchFAOperation.PREREQ_DEPLOY)
               {
                  errorMsg = "OPatch does not support the operation \"" + operation.toString() + "\" for this artifact.";
                  stepMsg   = "Check if operation \"" + operation.toString() + "\" is supported.";
                  failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg, null);
                  setFailedPrereqStep(failedStep);
                  OLogger.justlog(OLogger.INFO, failedStep.toString());
                  OPatchException re = new OPatchException(errorMsg);
                  throw re;
               }
               client.prereq(true);
            }
            catch (Throwable t)
            {
               // Every failure in this block, including the unsupported-operation case, is
               // rewrapped with a prefixed message. It is then wrapped once more by the outer
               // catch, which keeps the message and stack trace.
               OPatchException re = new OPatchException("OPatch fails in prereq on the artifact. " + t.getMessage());
               re.setStackTrace(t.getStackTrace());
               throw re;
            }            
        }
        catch (Throwable t)
        {
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;
        }
        finally
        {
            // In doPrereq, updatePrereq always runs in finally, with a null client when the
            // failure came before the client was created.
            OPatchUtils.updatePrereq(client, this);
            
            // doPrereq never locks the home, so it does not unlock it either.
            try
            {
               if (homeLocked && !oracleHomePath.equals(""))
               {
                  OPatchUtils.unlockHome(oracleHomePath);
               }
            }
            catch (Throwable t)
            {
               String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
               String stepMsg  = "Check if OPatch can unlock the Oracle Home.";
               RuntimeException re = new RuntimeException(t.getMessage());
               re.setStackTrace(t.getStackTrace());
               failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
               setFailedClosingStep(failedStep);
               OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            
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
     * This will provide a clone of this action instance
     * 
     * @return OPatchMultipleBIPDeploy, the cloned object
     */
    public Object clone()
    {
        // The superclass clone may share references, so the BI home, dynamic properties, patch
        // location and child actions are reassigned here. Order matters: the setters push values
        // into bip.biActions, which at this point is still the shared array of this instance, so
        // these calls also write into this object's own child actions before the array is replaced
        // below.
        OPatchMultipleBIPDeploy bip = (OPatchMultipleBIPDeploy)super.clone();
        bip.setBIHome(getBIHome());
        Properties prop = getDynamicProperties();
        bip.setDynamicProperties((Properties)prop.clone());
        bip.setOriginalPatchLocation(getOriginalPatchLocation());
        
        // Individual BIP actions
        bip.biActions = new OPatchBIPDeployAction[this.biActions.length];
        for (int i = 0; i < this.biActions.length; i++)
        {
            bip.biActions[i] = (OPatchBIPDeployAction)this.biActions[i].clone();
        }
        return bip;
    }
}
