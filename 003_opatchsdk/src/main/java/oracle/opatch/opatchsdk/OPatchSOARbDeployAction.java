/*
 * Deploys a SOA composite artifact to a WebLogic domain that is bound from a cloned config
 * instance, and runs its prerequisite checks. bindToClone must succeed first: it stores the domain
 * and sets the bound flag, and both deploy and doPrereq check that flag. constructMap turns the
 * domain's admin server details into the environment that FMWClientFactory uses to build the
 * client. Both operations open a per-run log, record failures as failed prereq or closing steps,
 * and close the log and client in finally. They then rethrow a fresh exception that carries the
 * root cause's message and stack; deploy also holds a home lock and records execution and config
 * context.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.opatchfafmw.SOAComposite;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchSOARbDeployAction
    extends OPatchDeployAction
    implements Cloneable
{

    /**
     * Stays null until bindToClone succeeds; constructMap dereferences it without a check, so
     * calling constructMap on an unbound action throws NullPointerException.
     */
    private WLDomain domainInfo = null;

    protected OPatchSOARbDeployAction(AutomationElement auto_el) {
        super(auto_el);
    }

    protected OPatchSOARbDeployAction() {
        super();
    }

    /**
     * Returns null until bindToClone has succeeded.
     */
    protected WLDomain getBoundDomain(){
        return this.domainInfo;
    }

    @Override
    public String toString(){
        return super.toString();
    }

    @Override
    protected Map constructMap()
    {
        // Superclass entries are copied in first, so the admin keys put below replace any
        // superclass entry with the same key.
        Map env = new HashMap();
        // Common code
        Map superEnv = super.constructMap();
        env.putAll(superEnv);

        WLAdminServer adminServer = domainInfo.getWLAdminServer();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();

        env.put("OPatch.COMMON_COMPONENTS_HOME",getCommonComponentsHome());
        // The port is joined to the URL with a colon: URL "host" and port 7001 give "host:7001".
        env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
        // The password is stored as a char array, not a String, so whatever reads "AdminPassword"
        // must expect char[]; a null password throws NullPointerException here.
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);

        return env;
    }

    public void bindToClone(
        OPatchFAClonedConfigInstance faInstance, WLDomain domainInfo)
        throws OPatchException
    {
        // Only faInstance is null-checked here; domainInfo goes to checkFAObjectSanity as given.
        if (faInstance == null) {
            throw new OPatchException("Please provide a non-null <OPatchFAClonedConfigInstance> object.");
        }
        // The flag and domain are set only when the sanity check passes; on failure an exception
        // is thrown and any earlier binding is left as it was.
        if (OPatchUtils.checkFAObjectSanity(faInstance, domainInfo)) {
            setBoundToConfigInstance(true);
            this.domainInfo = domainInfo;
            return;
        }
        throw new OPatchException("The system model object could not be binded to cloned config instances.");
    }

    public void deploy()
        throws OPatchDeployException
    {
        FMWClient client = null;
        OPatchStepOperation failedStep = null;
        // Clears failed steps from any earlier run, because the finally block treats any failed
        // prereq step as a reason to skip recording execution context.
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        // Stays empty until getOracleHome returns; the finally block reads an empty path as "home
        // unknown" and skips the unlock.
        String oracleHomePath = "";
        String logFile = "";
        // Records whether updatePrereq has already run, so the catch block does not call it a
        // second time.
        boolean updatePrereqFailure = false;
        boolean homeLocked = false;
        OPatchDeployException de = null;
        try {
            oracleHomePath = getOracleHome();

            OPatchPatch patch = getWrapperPatch();
            try{
                if (patch == null) {
                    throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
                }
                String fileName = OPatchUtils.norm(this.getDeployFileName());
                String domainName = "";
                if (domainInfo != null) {
                    domainName = OPatchUtils.norm(domainInfo.getName());
                }
                // The log name joins the "Deploy_SOARb_" prefix, the normalized deploy file name
                // and the normalized domain name; with no bound domain the name ends in "_".
                logFile= OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(),"Deploy_SOARb_" + fileName + "_" + domainName,true);
                this.setLogFile(logFile);
            }
            catch(Throwable t){
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg,new RuntimeException(t));
                this.setFailedPrereqStep(failedStep);
            }
            if (!isArtifactBoundtoConfigInstance()) {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg,null);
                this.setFailedPrereqStep(failedStep);
                OLogger.log(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }
            // Calls the superclass check directly, so the client-level prereq in this class's own
            // doPrereq does not run during deploy.
            super.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
            try {
                OPatchUtils.lockHome(oracleHomePath);
                // Set only after lockHome returns, so a failed lock is never followed by an unlock
                // in finally.
                homeLocked = true;
            }
            catch (Throwable t) {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg,re);
                this.setFailedPrereqStep(failedStep);
                OLogger.log(OLogger.INFO, failedStep.toString());
                throw t;
            }

            try {
                // The client is built only after the home is locked, from the map built here by
                // constructMap.
                client = FMWClientFactory.getClient(this, constructMap(),
                                                    getInterviewProperties());
            }
            catch (Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg,re);
                this.setFailedPrereqStep(failedStep);
                OLogger.log(OLogger.INFO, failedStep.toString());
                throw t;
            }
            client.deploy();
            // updatePrereq can record a failed prereq step reported by the client after the
            // deploy; any such step turns this run into a failure.
            OPatchUtils.updatePrereq(client, this);
            updatePrereqFailure = true;
            failedStep = this.getFailedPrereqStep();
            if (failedStep != null) {
                throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
            }
        }
        catch (Throwable e) {
            Throwable t = e;
            // Ensures the client's prereq state is collected exactly once, even when the failure
            // happened before client.deploy.
            if (updatePrereqFailure == false){
                OPatchUtils.updatePrereq(client, this);
                updatePrereqFailure = true;
            }
            // Walks down to the deepest cause: a RuntimeException wrapping an IOException("disk
            // full") gives an OPatchDeployException("disk full") with the IOException's stack.
            while (t.getCause() != null) {
                t = t.getCause();
            }
            OPatchDeployException re = new OPatchDeployException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            de = re;
        }
        finally {
            try {
                // Unlocks only when this call acquired the lock and the home path is known.
                if (homeLocked && !oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            }
            catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg,re);
                this.setFailedClosingStep(failedStep);
                OLogger.log(OLogger.INFO, failedStep.toString());
            }

            // The log is closed before any context is written, so later logging does not go to
            // this run's log file.
            OPatchUtils.closeLogFile();

            // Any failed prereq step ends the run here: the client is closed and the pending error
            // is rethrown, and neither execution nor config context is recorded.
            failedStep = this.getFailedPrereqStep();
            if (failedStep != null) {
                if (client != null) {
                    client.close();
                }
                if (de != null) throw de;
                return;
            }
            // Reached only without a failed prereq step; execution context is recorded even if a
            // later failure set de.
            OPatchUtils.updateExecutionContext(client, this,
                                               OPatchFAOperation.DEPLOY);
            OPatchUtils.logExecutionContext(oracleHomePath,getOperatingFAContext(), "", this);
            if (client != null) {
                // Store the config context
                SOAComposite s = client.getSOAComposite();
                String rbPath = s.getPath();
                boolean failure = false;
                // A deploy failure is passed on to updateConfig as a flag instead of skipping the
                // update.
                if(de != null) failure = true;
                OPatchUtils.updateConfig(this.domainInfo, rbPath, failure, client.getSOAHost(),
                                  client.getSOAPort());
                // Config context is logged only when the source patch is known, since its log
                // timestamp is needed.
                if(this.getWrapperPatch() != null)
                    OPatchUtils.logConfigContext(oracleHomePath,
                            OPatchFATarget.getConfigContext(),
                            this.getWrapperPatch().
                            getLogTimeStamp(), this);
                client.close();
            }
            if (de != null) throw de;
        }
    }

    /**
     * Runs the same binding, log and client setup as deploy but never locks the home, and ends by
     * asking the client for its prereq check.
     */
    @Override
    protected void doPrereq(OPatchFAOperation operation)
            throws OPatchException {
        OPatchStepOperation failedStep = null;
        setFailedPrereqStep(null);
        FMWClient client = null;
        OPatchException oe = null;
        boolean homeLocked = false;
        String oracleHomePath = getOracleHome();
        OPatchPatch patch = getWrapperPatch();
        String logFile = "";
        // Resets the log path before each run, so a failed log setup does not leave the previous
        // run's path in place.
        setLogFile("");
        try {
            try{
                if (patch == null) {
                    throw new OPatchDeployException("Log file cannot be created because OPatch does not know the source patch for this artifact.");
                }
                String fileName = OPatchUtils.norm(this.getDeployFileName());
                String domainName = "";
                if (domainInfo != null) {
                    domainName = OPatchUtils.norm(domainInfo.getName());
                }
                // The "Prereq_SOARb_" prefix keeps these logs apart from the "Deploy_SOARb_" logs
                // of deploy.
                logFile= OPatchUtils.initLogFile(oracleHomePath, patch.getLogTimeStamp(),"Prereq_SOARb_"+ fileName +"_" + domainName,true);
                setLogFile(logFile);
            }
            catch(Throwable t){
                String stepMsg = "Check if log file is created properly for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, stepMsg, errorMsg,new RuntimeException(t));
                this.setFailedPrereqStep(failedStep);
            }
            if (!isArtifactBoundtoConfigInstance()) {
                String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg,null);
                this.setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            // The superclass checks run before the client is created, so a failure there means no
            // client is built.
            super.doPrereq(operation);
            try {
                client = FMWClientFactory.getClient(this, constructMap(),
                                                    getInterviewProperties());
            }
            catch (Throwable t) {
                String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg,re);
                this.setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw t;
            }
            try {
                // Only PREREQ_DEPLOY is accepted; any other operation is recorded as
                // CHECK_OPERATION_SUPPORTED and fails before the client is asked to check
                // anything.
                if (operation != OPatchFAOperation.PREREQ_DEPLOY) {
                    String errorMsg = "OPatch does not support the operation \"" +
                                      operation.toString() +
                                      "\" for this artifact.";
                    String stepMsg = "Check if operation \"" +
                                     operation.toString() +
                                     "\" is supported.";
                    failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED , stepMsg,errorMsg, null);
                    this.setFailedPrereqStep(failedStep);
                    OLogger.justlog(OLogger.INFO, failedStep.toString());
                    OPatchException re = new OPatchException(errorMsg);
                    throw re;
                } else {
                    client.prereq(true);
                }
            }
            catch (Throwable t) {
                // This message carries a prefix, but the outer catch then replaces the exception
                // with one built from the deepest cause's message.
                OPatchException re = new OPatchException(
                        "OPatch fails in prereq on the artifact. " + t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }

        }
        catch (Throwable e) {
            Throwable t = e;
            while (t.getCause() != null) {
                t = t.getCause();
            }

            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;
        }
        finally {
            // Runs on every path, including when client creation failed and client is still null.
            OPatchUtils.updatePrereq(client, this);
            try {
                // The unlock is attempted only if this method locked the home, which it never does.
                if (homeLocked && !oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            }
            catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg,re);
                this.setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            OPatchUtils.closeLogFile();
            // The client is closed after the log, and the stored exception is rethrown only after
            // both are closed.
            if (client != null) {
                client.close();
            }
            if (oe != null) throw oe;
        }
    }

    @Override
    public Object clone()
    {
    // Adds no copying of its own; the copy carries only what the superclass clone carries over.
    OPatchSOARbDeployAction soaRb = (OPatchSOARbDeployAction)super.clone();
    return soaRb;
    }

}
