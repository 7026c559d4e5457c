/*
 * Runs a BI Publisher deployable artifact through two entry points, deploy and the prereq-only
 * doPrereq, and both follow one pattern. Each opens a log file for the artifact and runs
 * validation steps, each of which records a failed step through setFailedPrereqStep before it
 * throws. Each then gets an FMWClient from FMWClientFactory with the merged interview and dynamic
 * properties, and runs it. Both read the BI home, the original patch location and the dynamic
 * properties set through the setters, and both require a successful bindToClone, so callers must
 * set all of these first. Failures are reduced to their root cause and rethrown only after the
 * finally block has done its cleanup.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import model.fafmw.BI;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.opatchlogger.OLogger;

/**
 * BI deployment action object.
 * This subclass provides necessary methods to invoke/execute
 * a BI deployment action defined in a deployable artifact instance.<br>
 *
 */

public class OPatchBIPDeployAction extends OPatchDeployAction implements Cloneable
{
    /**
     * Model element stored by bindToClone when the sanity check passes; the bound flag set with it
     * is what deploy and doPrereq test.
     */
    private BI biObject = null;
    /**
     * Must be set and must exist as a directory before deploy or doPrereq get past their checks;
     * constructMap passes it to the client as OPATCH.PATCH_ARCHIVE_ROOT.
     */
    private String originalPatchLocation = "";
    private static int count = 0;
    /**
     * Extra client properties, merged after the interview properties when the client is built, so
     * on a duplicate key the value here wins. It starts empty, so the merge works even if the
     * setter is never called.
     */
    private Properties dynamicProp = new Properties();
    /**
     * Must name an existing directory before deploy or doPrereq proceed; with the empty default
     * both stop with a CHECK_BI_HOME failed step.
     */
    private String biHome = "";
    private OPatchBIPDeployAction()
    {
    }

    /**
     * Builds the action from an automation element, which goes unchanged to the base class
     * constructor.
     */
    protected OPatchBIPDeployAction(AutomationElement auto_el)
    {
        super(auto_el);
    }

    /**
     * Displays the string representation of this object.
     */

    public String toString()
    {
        return super.toString();
    }

    /**
     * Sets the BIPublisher properties in this deployment action.
     * @param dynamicProp <code>java.util.Properties</code> object containing
     *                    the BIPublisher properties.
     */
    public void setDynamicProperties(Properties dynamicProp)
    {
        // Stores the caller's object itself, so later changes the caller makes are seen when the
        // client is built. A null here makes client creation fail as a CHECK_FA_CLIENT step, and
        // makes clone throw NullPointerException.
        this.dynamicProp = dynamicProp;
    }

    /**
     * Returns all BI Publisher properties of this deployment action.
     * @return <code>java.util.Properties</code> object containing the
     *         BI Publisher properties.
     */
    public Properties getDynamicProperties()
    {
        return dynamicProp;
    }

    /**
     * Sets the BI home with no check; a bad path only surfaces when deploy or doPrereq test it as
     * an existing directory.
     */
    public void setBIHome(String biHome)
    {
        this.biHome = biHome;
    }

    /**
     * Returns the Oracle Home of Business Intelligence.
     * This is a mandatory attribute for the deploy or prereq operations of this deployment action.
     * @return String containing the value of Business intelligence Oracle Home.
     */
    public String getBIHome()
    {
        return biHome;
    }

    /**
     * Sets the absolute path of the original patch location for this BI artifact.
     * @param originalPatchLocation Absolute location of the patch as a String.
     */
    public void setOriginalPatchLocation(String originalPatchLocation)
    {
        this.originalPatchLocation = originalPatchLocation;
    }

    /**
     * Returns the absolute path of the original patch location of this BI artifact.
     * @return String containing the absolute path of the original patch location of this BI artifact.
     */
    public String getOriginalPatchLocation()
    {
        return originalPatchLocation;
    }

    /**
     * Builds the client environment: the common components home and the patch archive root are put
     * first and the base class map is added last. If the base map holds either key, its value
     * replaces the one set here.
     */
    protected Map constructMap()
    {
        Map env = new HashMap();
        Map superEnv = super.constructMap();
        env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
        env.put("OPATCH.PATCH_ARCHIVE_ROOT", originalPatchLocation);
        env.putAll(superEnv);
        return env;
    }

    /**
     * This methods executes the deploy sequence of steps on the implementation
     * objects of this deployment action at runtime.
     * @return void
     * @throws OPatchDeployException Exception indicating a failure in deploy action execution.
     */
    public void deploy()
    throws OPatchDeployException
    {
        // Stays null when the failure comes before client creation, and is then passed as null to
        // updatePrereq and updateExecutionContext.
        FMWClient client = null;
        OPatchStepOperation failedStep = null;
        // Clears failed steps left by an earlier run, because the finally block decides whether to
        // record the execution context by whether a prereq step failed during this call.
        setFailedPrereqStep(null);
        setFailedClosingStep(null);
        // Set once updatePrereq has run, so the catch block does not run it a second time.
        boolean updatePrereqFailure = false;
        String oracleHomePath = "";
        // Set only after lockHome succeeds, so a failed lock is never followed by an unlock in the
        // finally block.
        boolean homeLocked = false;
        String logFile = "";
        // Holds the wrapped failure so it can be thrown from the finally block after cleanup
        // rather than from the catch.
        OPatchDeployException de = null;
        try
        {
            // Set the log file name.
            oracleHomePath = getOracleHome();
            OPatchPatch patch = getWrapperPatch();
            try
            {
                // The wrapper patch supplies the log timestamp, so without it no log name can be
                // built and deploy stops at its first step.
                if (patch == null)
                    throw new OPatchDeployException("Log file cannot be " +
                                 "created because OPatch does not know the source patch for this artifact.");
                String fileName = OPatchUtils.norm(getDeployFileName());
                // The log name is built from the Oracle home, the patch's timestamp and
                // Deploy_BIP_ followed by the normalised deploy file name.
                logFile = OPatchUtils.initLogFile(oracleHomePath,
                                                  patch.getLogTimeStamp(),
                                                  "Deploy_BIP_" + fileName, true);
                setLogFile(logFile);
            }
            catch (Throwable t)
            {
                String stepMsg = "Check if log file is created properly" +
                                 " for the operation.";
                // The step keeps the original message, which may be null, while the full throwable
                // is wrapped as the step's exception.
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_INIT_LOG_FILE,
                               stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                // Rethrows the original failure; the outer catch reduces it to its root cause.
                throw t;
            }

            // Check if instance object is bound to the object.
            if (!isArtifactBoundtoConfigInstance())
            {
                // Reached when bindToClone has not succeeded on this object; the check runs before
                // the base prereq, so an unbound artifact never reaches it.
                String errorMsg = "Please bind the FA config instance " +
                                  "object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point " +
                                 "instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(
                                           OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT,
                                           stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }

            // Ensure that the super prereq runs fine.
            super.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);

            // It is now safe to lock the oracle home
            try
            {
                // Locked only after the bind check and the base class prereq for PREREQ_DEPLOY
                // have passed. That call is the base doPrereq, not this class's override, so no
                // client prereq runs in deploy. Every later failure leaves the home locked until
                // the finally block unlocks it.
                OPatchUtils.lockHome(oracleHomePath);
                homeLocked = true;
            }
            catch (Throwable t)
            {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" +
                                  oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can lock the Oracle Home \"" +
                                 oracleHomePath + "\"";
                // The lock failure is copied as message and stack trace rather than chained, so
                // the failed step holds no cause chain.
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_LOCK_HOME,
                               stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw t;
            }

            // Check if the BIP location is given.
            if (originalPatchLocation == null || originalPatchLocation.equals(""))
            {
                String errorMsg = "Please set the correct patch location " +
                                  "for the BIP artifact using setOriginalPatchLocation() API.";
                String stepMsg = "Check if original patch location is set in the artifact.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_SET,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }
            // A set path must also exist as a directory; a plain file at that path fails this
            // check too.
            File f = new File(originalPatchLocation);
            if (!f.exists() || !f.isDirectory())
            {
                String errorMsg = "The original patch location set for BIP artifact " +
                                  "does not exist (or) is not a directory. Please check " +
                                  "the location \"" + originalPatchLocation + "\".";
                String stepMsg = "Check if original patch location is accessible.";
                failedStep = OPatchUtils.constructFailedStep(
                          OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_VALIDITY,
                          stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }

            // A missing BI home and an invalid one are both recorded under the same CHECK_BI_HOME
            // step and differ only in their messages.
            if (biHome == null || biHome.equals(""))
            {
                String errorMsg = "Please set the correct BI home for " +
                                  "the BIP artifact using setBIHome() API.";
                String stepMsg = "Check if BI Oracle Home is set.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BI_HOME,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }
            f = new File(biHome);
            if (!f.exists() || !f.isDirectory())
            {
                String errorMsg = "The location set for BI home does not " +
                                  "exist (or) is not a directory. Please check the location \"" +
                                  biHome + "\".";
                String stepMsg = "Check if BI location is valid.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BI_HOME,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }

            // Check for mandatory interview keys.
            OPatchInterviewAction[] interAction = getInterviewElements();
            // Collects the keys of required interview elements whose normalised default value is
            // empty. For example, required keys A and B both left blank give the message The
            // mandatory keys "[A, B]" ..., and deploy stops before any client is made.
            ArrayList mandatoryKeysNotFilled = new ArrayList();
            if (interAction != null)
            {
                for (int k = 0; k < interAction.length; k++)
                {
                    // Null entries and optional elements are skipped; only the default value is
                    // inspected, so a required key counts as filled only once it carries a
                    // default.
                    if ((interAction[k] != null) && interAction[k].isRequired())
                    {
                        String value = interAction[k].getDefaultValue();
                        value = OPatchUtils.norm(value);
                        if (value.equals(""))
                        {
                            mandatoryKeysNotFilled.add(interAction[k].getKey());
                        }
                    }
                }
            }
            // All missing keys are reported together in one failed step rather than one step per
            // key.
            if (mandatoryKeysNotFilled.size() != 0)
            {
                String errorMsg = "The mandatory keys \"" +
                                  mandatoryKeysNotFilled.toString() +
                                  "\" in the interview are not filled for this artifact.";
                String stepMsg = "Check if mandatory keys are given for this artifact.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_MANDATORY_INTERVIEW_VALUES_GIVEN,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchDeployException(errorMsg);
            }

            // It is safe to try and get the client now
            try
            {
                // Interview properties go in first and dynamic properties second, so for a key
                // present in both the client gets the dynamic value.
                Properties p = new Properties();
                p.putAll(getInterviewProperties());
                p.putAll(getDynamicProperties());
                // constructMap is evaluated at this point, so the client sees the patch location
                // and common components home as they are now.
                client = FMWClientFactory.getClient(this, constructMap(), p);
            }
            catch (Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client " +
                                  "for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact " +
                                 "execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_FA_CLIENT,
                               stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw t;
            }
            // After the client deploys, updatePrereq updates this action from the client. If a
            // failed prereq step is recorded after that, deploy still reports failure even though
            // client.deploy returned normally.
            client.deploy();
            OPatchUtils.updatePrereq(client, this);
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            updatePrereqFailure = true;
            // Thrown after updatePrereqFailure is set, so the catch below only wraps it and does
            // not call updatePrereq again.
            if (prereqStep != null)
                throw new OPatchDeployException("OPatch failed in prerequisite checks prior to deploy.");
        }
        catch (Throwable e)
        {
            // Walks down to the innermost cause and rethrows its message and stack trace as an
            // OPatchDeployException. For example, a RuntimeException wrapping an
            // OPatchDeployException with message m surfaces as a new OPatchDeployException with
            // message m.
            Throwable t = e;
            if (!updatePrereqFailure)
            {
                // Runs only when the failure came before the explicit prereq check, so client may
                // still be null here.
                OPatchUtils.updatePrereq(client, this);
                updatePrereqFailure = true;
            }
            while (t.getCause() != null)
            {
                t = t.getCause();
            }
            OPatchDeployException re =
                    new OPatchDeployException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            de = re;
        }
        finally
        {
            try
            {
                // Unlocks whatever the outcome, but only if this call took the lock. An unlock
                // failure is recorded as a closing step and does not replace the main failure.
                if (homeLocked && !oracleHomePath.equals(""))
                    OPatchUtils.unlockHome(oracleHomePath);
            }
            catch (Throwable t)
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" +
                                  oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_UNLOCK_HOME,
                               stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            // The log file is closed on every path, before the branch on the failed prereq step.
            OPatchUtils.closeLogFile();
            // When a prereq step failed, the execution context is neither updated nor logged. The
            // client is closed, the stored failure, if any, is thrown, and otherwise the method
            // returns.
            OPatchStepOperation prereqStep = getFailedPrereqStep();
            if (prereqStep != null)
            {
                if (client != null)
                    client.close();
                if (de != null)
                    throw de;
                return;
            }
            // Reached only when no prereq step is recorded. client can still be null here if a
            // failure before client creation recorded no failed prereq step.
            OPatchUtils.updateExecutionContext(client, this, OPatchFAOperation.DEPLOY);
            OPatchUtils.logExecutionContext(oracleHomePath,
                                            getOperatingFAContext(), "",
                                            this);
            if (client != null)
                client.close();
            // Thrown only after the execution context is written, so a deploy failure that is not
            // a prereq failure is still recorded in that context.
            if (de != null)
                throw de;
        }
    }

    /**
     * Lets callers run only the base class prereq checks, since a call to doPrereq on this object
     * reaches the override below.
     */
    protected void invokeSuperPrereq(OPatchFAOperation operation)
    throws OPatchException
    {
        super.doPrereq(operation);
    }

    /**
     * Prereq-only counterpart of deploy, with the same log, bind, base prereq, path, BI home,
     * interview and client steps. It differs in these ways: it does not lock the home, names the
     * log Prereq_BIP_, throws OPatchException, accepts only PREREQ_DEPLOY, and ends with
     * client.prereq(true) instead of client.deploy.
     */
    protected void doPrereq(OPatchFAOperation operation)
    throws OPatchException
    {
        OPatchStepOperation failedStep = null;
        // Clears any failed prereq step left from an earlier run; unlike deploy, the failed
        // closing step is not cleared here.
        setFailedPrereqStep(failedStep);
        FMWClient client = null;
        OPatchException oe = null;
        String oracleHomePath = getOracleHome();
        boolean homeLocked = false;
        OPatchPatch patch = getWrapperPatch();
        String logFile = "";
        // Resets the stored log file name, so a failure before log creation leaves no earlier name
        // behind.
        setLogFile(logFile);
        try
        {
            // Set the log file name.
            try
            {
                if (patch == null)
                    throw new OPatchDeployException("Log file cannot be " +
                                 "created because OPatch does not know the source patch for this artifact.");
                String fileName = OPatchUtils.norm(getDeployFileName());
                logFile = OPatchUtils.initLogFile(oracleHomePath,
                                                  patch.getLogTimeStamp(),
                                                  "Prereq_BIP_" + fileName, true);
                setLogFile(logFile);
            }
            catch (Throwable t)
            {
                String stepMsg = "Check if log file is created properly" +
                                 " for the operation.";
                String errorMsg = t.getMessage();
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_INIT_LOG_FILE,
                               stepMsg, errorMsg, new RuntimeException(t));
                setFailedPrereqStep(failedStep);
                throw t;
            }

            // Check if instance object is bound to the object.
            if (!isArtifactBoundtoConfigInstance())
            {
                // Stops before the base prereq when bindToClone has not succeeded.
                String errorMsg = "Please bind the FA config instance " +
                                  "object to the artifact using bindToClone() API.";
                String stepMsg = "Check if artifact is bound to required end point " +
                                 "instances from Cloned Configuration instance.";
                failedStep = OPatchUtils.constructFailedStep(
                                           OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT,
                                           stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }

            // Ensure common prereqs are run first before more is executed.
            super.doPrereq(operation);

            // Check if the BIP location is given.
            if (originalPatchLocation == null || originalPatchLocation.equals(""))
            {
                // Reached after the base prereq for the same operation has passed; from here the
                // checks match those in deploy.
                String errorMsg = "Please set the correct patch location " +
                                  "for the BIP artifact using setOriginalPatchLocation() API.";
                String stepMsg = "Check if original patch location is set in the artifact.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_SET,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            File f = new File(originalPatchLocation);
            if (!f.exists() || !f.isDirectory())
            {
                String errorMsg = "The original patch location set for BIP artifact " +
                                  "does not exist (or) is not a directory. Please check " +
                                  "the location \"" + originalPatchLocation + "\".";
                String stepMsg = "Check if original patch location is accessible.";
                failedStep = OPatchUtils.constructFailedStep(
                          OPatchFAStep.CHECK_BIP_ORIGINAL_PATCH_LOCATION_VALIDITY,
                          stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            if (biHome == null || biHome.equals(""))
            {
                String errorMsg = "Please set the correct BI home for the " +
                                  "BIP artifact using setBIHome() API.";
                String stepMsg = "Check if BI Oracle Home is set.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BI_HOME,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }
            f = new File(biHome);
            if (!f.exists() || !f.isDirectory())
            {
                String errorMsg = "The location set for BI home does not " +
                                  "exist (or) is not a directory. Please check the location \"" +
                                  biHome + "\".";
                String stepMsg = "Check if BI location is valid.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_BI_HOME,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }

            // Check for mandatory interview keys.
            OPatchInterviewAction[] interAction = getInterviewElements();
            // Same rule as in deploy: required elements whose normalised default is empty are
            // listed together and stop the run.
            ArrayList mandatoryKeysNotFilled = new ArrayList();
            if (interAction != null)
            {
                for (int k = 0; k < interAction.length; k++)
                {
                    if ((interAction[k] != null) && interAction[k].isRequired())
                    {
                        String value = interAction[k].getDefaultValue();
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
                String errorMsg = "The mandatory keys \"" +
                                  mandatoryKeysNotFilled.toString() +
                                  "\" in the interview are not filled for this artifact.";
                String stepMsg = "Check if mandatory keys are given for this artifact.";
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_MANDATORY_INTERVIEW_VALUES_GIVEN,
                               stepMsg, errorMsg, null);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw new OPatchException(errorMsg);
            }

            // It is safe to try and get the client
            try
            {
                // Same merge order as in deploy: dynamic properties override interview properties
                // on a shared key.
                Properties p = new Properties();
                p.putAll(getInterviewProperties());
                p.putAll(getDynamicProperties());
                client = FMWClientFactory.getClient(this, constructMap(), p);
            }
            catch (Throwable t)
            {
                String errorMsg = "OPatch failed to get the FMW client " +
                                  "for artifact execution (Internal OPatch issue)";
                String stepMsg = "Check if OPatch can get the client for artifact " +
                                 "execution";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_FA_CLIENT,
                               stepMsg, errorMsg, re);
                setFailedPrereqStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
                throw t;
            }

            // It should be safe to execute prereq now.
            try
            {
                // The operation is checked only after the client is built. Any operation other
                // than PREREQ_DEPLOY is recorded as CHECK_OPERATION_SUPPORTED and rejected.
                if (operation != OPatchFAOperation.PREREQ_DEPLOY)
                {
                    String errorMsg = "OPatch does not support the operation \"" +
                                      operation.toString() + "\" for this artifact.";
                    String stepMsg = "Check if operation \"" +
                                     operation.toString() + "\" is supported.";
                    failedStep = OPatchUtils.constructFailedStep(
                                              OPatchFAStep.CHECK_OPERATION_SUPPORTED,
                                              stepMsg, errorMsg, null);
                    setFailedPrereqStep(failedStep);
                    OLogger.justlog(OLogger.INFO, failedStep.toString());
                    OPatchException re = new OPatchException(errorMsg);
                    throw re;
                }
                client.prereq(true);
            }
            catch (Throwable t)
            {
                // Any failure in this block, including an unsupported operation, gets a fixed
                // prefix on its message, and its stack trace is copied. The wrapper is built from
                // a message and is not chained to t.
                OPatchException re = new OPatchException("OPatch fails in " +
                                     "prereq on the artifact. " + t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
        }
        catch (Throwable e)
        {
            // Same reduction as in deploy: the innermost cause supplies the message and stack
            // trace of the OPatchException kept for the finally block.
            Throwable t = e;
            while (t.getCause() != null)
            {
                t = t.getCause();
            }
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            oe = re;
        }
        finally
        {
            // Runs on every path, success or failure, with client null if creation was never
            // reached; deploy instead calls updatePrereq in its body or its catch.
            OPatchUtils.updatePrereq(client, this);
            try
            {
                if (homeLocked && !oracleHomePath.equals(""))
                    OPatchUtils.unlockHome(oracleHomePath);
            }
            catch (Throwable t)
            {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" +
                                  oracleHomePath + "\"";
                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                failedStep = OPatchUtils.constructFailedStep(
                               OPatchFAStep.CHECK_UNLOCK_HOME,
                               stepMsg, errorMsg, re);
                setFailedClosingStep(failedStep);
                OLogger.justlog(OLogger.INFO, failedStep.toString());
            }
            // The log and the client are closed before the stored failure is thrown, so cleanup
            // comes before the exception.
            OPatchUtils.closeLogFile();
            if (client != null)
                client.close();
            if (oe != null)
                throw oe;
        }
    }

    /**
     * This methods performs the necessary model related bindings and sanity tests.
     * @param faInstance Cloned Configuration instance of this Oracle Home product instance for which the
     *                   artifact needs to be executed.
     * @param biObject Object of type <code>BI</code> that defines the XML element under this product
     *                 <code>BI</code> element.
     * @return void
     * @throws OPatchException Exception indicating a failure in binding the cloned configuration instance
     *                 with the artifact being run.
     */
    public void bindToClone(OPatchFAClonedConfigInstance faInstance, BI biObject)
           throws OPatchException
    {
        // A null instance is rejected before the sanity check; a null BI object is passed to
        // checkFAObjectSanity as it is.
        if (faInstance == null)
            throw new OPatchException("Please provide a non-null " +
                                      "<OPatchFAClonedConfigInstance> object.");
        // The bound flag and the stored BI object change only when the sanity check passes, so a
        // failed check leaves any earlier binding in place.
        if (OPatchUtils.checkFAObjectSanity(faInstance, biObject))
        {
            setBoundToConfigInstance(true);
            this.biObject = biObject;
        }
        else
        {
            throw new OPatchException("The system model object could not " +
                                      "be binded to cloned config instances.");
        }
    }

    /**
     * super.clone supplies the base copy. The BI home and patch location are reassigned, and since
     * strings are immutable, sharing them is fine. The dynamic properties are cloned so that
     * changes on the copy do not reach the original. A null dynamic properties object throws
     * NullPointerException here.
     */
    public Object clone()
    {
        OPatchBIPDeployAction bip = (OPatchBIPDeployAction) super.clone();
        bip.setBIHome(getBIHome());
        bip.setOriginalPatchLocation(getOriginalPatchLocation());
        Properties prop = getDynamicProperties();
        bip.setDynamicProperties((Properties) prop.clone());
        return bip;
    }
}
