package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.PatchComponent;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * OPatchDeployAction represents the deploy action of the patch.This class provides the APIs for retrieving the
 * information related to deploy operation.
 *
 * @see OPatchAction
 * @see OPatchActionOperation
 * @see OPatchPatch
 */
public class OPatchDeployAction extends OPatchFAAutomationAction implements Cloneable {

    protected DeployActionEl dael = null;

    protected OPatchDeployAction(AutomationElement auto_el) {
        super(auto_el);
        // The element passed in is expected to be a DeployActionEl. Any other AutomationElement
        // fails here with ClassCastException.
        this.dael = (DeployActionEl) (Object) auto_el;
    }

    protected OPatchDeployAction() {
    }

    /**
     * Get the complete map with the values of the key attributes based on the type of the automation action
     */
    protected Map constructMap() {
        return super.constructMap();
    }

    /**
     * The checks run in a fixed order: bound home, enclosing patch, home lock, then either the
     * installed-patch checks or the dry-run checks. Each failure records a failed prereq step and
     * logs it before throwing.
     */
    protected void doPrereq(OPatchFAOperation operation) throws OPatchException {
        String oracleHomePath = getOracleHome();
        boolean homeLocked = false;
        OPatchException ex = null;
        OPatchStepOperation step = null;
        String errorMsg = "";
        String stepMsg = "";

        // This check must come before locking, because the finally block calls equals on the path
        // and would throw NullPointerException on a null home.
        if (oracleHomePath == null || oracleHomePath.equals("")) {
            errorMsg =
                    "OPatch was not able to find out the Oracle Home for which this artifact needs to be mapped.";
            stepMsg = "Find if artifact is mapped to OH.";
            step =
                    OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ORACLE_HOME_BIND_TO_ARTIFACT, stepMsg, errorMsg,
                                                    null);
            this.setFailedPrereqStep(step);
            OLogger.justlog(OLogger.INFO, step.toString());

            throw new OPatchException(errorMsg);
        }

        OPatchPatch patch = getWrapperPatch();

        if (patch == null) {
            errorMsg =
                    "OPatch was not able to find out the patch to which this artifact is mapped.";
            stepMsg = "Check if there is a patch associated with the artifact.";
            step =
                    OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ENCLOSED_PATCH_FOR_ARTIFACT, stepMsg, errorMsg,
                                                    null);
            this.setFailedPrereqStep(step);
            OLogger.justlog(OLogger.INFO, step.toString());

            throw new OPatchException(errorMsg);
        }
        
        try {
            try {
                try {
                    // If locking fails, the exception is rethrown and caught by the outer catch,
                    // and the finally block does not unlock the home.
                    OPatchUtils.lockHome(oracleHomePath);
                    homeLocked = true;
                } catch (OPatchException e) {
                    errorMsg = "Not able to lock the Oracle Home \"" + oracleHomePath + "\"";
                    stepMsg = "Check if we are able to lock the Oracle Home.";
                    // The original stack trace is copied onto a RuntimeException so the failed
                    // step keeps it. The OPatchException itself is rethrown unchanged.
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    step =
                            OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg,
                                                            re);
                    this.setFailedPrereqStep(step);
                    OLogger.justlog(OLogger.INFO, step.toString());

                    throw e;
                }

                // run prereq against the current Oracle Home
                if (!this.isDryRun()) {
                    // In a real run the patch must already be applied to this home, and the
                    // artifact's file must have been copied by it.
                    if (!OPatchUtils.isApplied(patch, oracleHomePath)) {
                        errorMsg =
                                "OPatch requires that Patch \"" + patch.getPatchLanguageId() + "\" be " +
                                "installed in Oracle Home \"" + oracleHomePath + "\" for the FA operation \"" +
                                operation.toString() + "\"";
                        stepMsg = "Check if FA Patch is installed.";
                        step =
                                OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_PATCH_INSTALLED, stepMsg,
                                                                errorMsg, null);
                        this.setFailedPrereqStep(step);
                        OLogger.justlog(OLogger.INFO, step.toString());

                        throw new OPatchException(errorMsg);
                    } else {
                        // This starts as true, so only an explicit false from isFileCopied rejects
                        // the artifact. An exception there is reported separately as a
                        // verification failure.
                        boolean fileCopied = true;
                        try {
                            fileCopied = OPatchUtils.isFileCopied(patch, this, oracleHomePath);
                        } catch (Exception e) {
                            errorMsg =
                                    "OPatch was not able to verify if the artifact was copied during the installation of the patch " +
                                    "\"" + patch.getPatchLanguageId() + "\"";
                            stepMsg = "Check if the artifact file is copied.";
                            RuntimeException r = new RuntimeException(e.getMessage());
                            r.setStackTrace(e.getStackTrace());
                            step =
                                    OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg,
                                                                    errorMsg, r);
                            this.setFailedPrereqStep(step);
                            OLogger.justlog(OLogger.INFO, step.toString());

                            OPatchException re = new OPatchException(errorMsg);
                            re.setStackTrace(e.getStackTrace());

                            throw re;
                        }

                        if (!fileCopied) {
                            errorMsg =
                                    "OPatch will not able to deploy this artifact as the corresponding file was not copied " +
                                    "during installation of the patch \"" + patch.getPatchLanguageId() + "\"";
                            stepMsg = "Check if the artifact file is copied.";
                            step =
                                    OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg,
                                                                    errorMsg, null);
                            this.setFailedPrereqStep(step);
                            OLogger.justlog(OLogger.INFO, step.toString());

                            throw new OPatchException(errorMsg);
                        }
                    }
                }
                // if dry run, then we just check if the COPY action can be performed by the patch or not
                else {
                    // In a dry run nothing is installed yet. The actions are taken from the
                    // components that PrereqAPI accepts for this home, and collected across all of
                    // them.
                    Vector includedPC = new Vector();
                    PrereqAPI.checkComponents(this.getOracleHome(), patch.po, includedPC);

                    Vector validActions = new Vector();
                    for (int i = 0; i < includedPC.size(); i++) {
                        PatchComponent validPC = (PatchComponent) includedPC.get(i);
                        OPatchComponent oPC = new OPatchComponent(validPC);
                        OPatchAction[] oa = patch.getActions(oPC);
                        
                        for (int j = 0; j < oa.length; j++) {
                            validActions.add(oa[j]);
                        }
                    }

                    // An empty set means no patch action applies to this home, so there is nothing
                    // to deploy.
                    if (validActions.size() == 0) {
                        errorMsg =
                                "OPatch will not able to deploy this artifact " +
                                "as there are no valid patch actions to be applied for the Oracle Home.";
                        stepMsg = "Check if copy action can be performed.";
                        step =
                                OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg,
                                                                errorMsg, null);
                        this.setFailedPrereqStep(step);
                        OLogger.justlog(OLogger.INFO, step.toString());

                        throw new OPatchException(errorMsg);
                    }

                    // Since this is snowball patch, check if the copy action exist or not
                    // and check for version and if this does not exist fail the dry run
                    
                    if (patch.getPatchType() == OPatchPatchType.SNOWBALL) {
                        OPatchCopyAction copyAct = null;
                        for (int k = 0; k < validActions.size(); k++) {
                            OPatchAction act = (OPatchAction) validActions.get(k);
                            if (act instanceof OPatchCopyAction) {
                                OPatchCopyAction copy = (OPatchCopyAction)act;
                                String cp1 = copy.getCompleteFilePath(oracleHomePath);
                                String cp2 = this.getCompleteDeployFilePath();
                                // Canonical paths are compared so that different spellings of the
                                // same file, such as relative segments or links, still match. If
                                // several actions match, the last one wins.
                                String cp1Can = new File(cp1).getCanonicalPath();
                                String cp2Can = new File(cp2).getCanonicalPath();
                                
                                // if we have a equivalent copy action found
                                if (cp1Can.equals(cp2Can)) {
                                    copyAct = (OPatchCopyAction)act;
                                }
                            }
                        }
                        
                        // since we did not find a equivalent copy action
                        // fail the operation as we cannot deploy
                        if (copyAct == null) {
                            errorMsg =
                                      "OPatch will not able to deploy this artifact " +
                                      "as there is no equivalent copy action in the patch.";
                            stepMsg = "Check for the presence of copy action in the patch.";
                            step =
                                      OPatchUtils.constructFailedStep((OPatchFAStep.CHECK_ARTIFACT_COPY), stepMsg,
                                                           errorMsg, null);
                            this.setFailedPrereqStep(step);
                            OLogger.justlog(OLogger.INFO, step.toString());
                            throw new OPatchException(errorMsg);
                        }
    
                        
                        // run the prereq for the version in the copy action
                       if (!PrereqAPI.checkFileVersion(oracleHomePath, copyAct.getCopyAction())) {
                           errorMsg =
                                     "OPatch will not able to deploy this artifact " +
                                     "as the equivalent copy action has version less than or equal to the ones installed " +
                                     "in Oracle Home.";
                           stepMsg = "Check if copy action can be performed.";
                           step =
                                     OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg,
                                                                     errorMsg, null);
                           this.setFailedPrereqStep(step);
                           OLogger.justlog(OLogger.INFO, step.toString());

                           throw new OPatchException(errorMsg);
                      }
                    } // end of snowball
                }    
            } catch (Throwable t) {
                // Every failure, checked or not, becomes an OPatchException with the original
                // message and stack trace. It is thrown only after the unlock attempt.
                OPatchException oe = new OPatchException(t.getMessage());
                oe.setStackTrace(t.getStackTrace());
                ex = oe;
            }
        } finally {
            try {
                // An empty home was never locked, and a null home has already caused a throw
                // before the try.
                if (homeLocked && !oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch (Throwable t) {
                // A failure to unlock is only logged and is not recorded as the failed prereq
                // step. It never hides the earlier exception, and when there is none the method
                // still returns normally.
                errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
                stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                step =
                        OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg,
                                                        re);
                OLogger.justlog(OLogger.INFO, step.toString());
            }

            if (ex != null) {
                throw ex;
            }
        }
    }
    
    /**
     * Get the deploy file name of this OPatchDeployAction object
     *
     * @return The deploy file name of this object
     */
    public String getDeployFileName() {
        return dael.getDeployFileName();
    }

    /**
     * Get the deploy file path  based of this OPatchDeployAction object. This corresponds to the
     * Path field that looks in the inventory. This pathis usually relative or complete and hece is used in
     * conjunction with the getCompleteDeployFilePath method.
     *
     * @return The deploy file path
     */
    public String getDeployFilePath() {
        return dael.getDeployPath();
    }


    /**
     * Get the complete deploy path  based of this OPatchDeployAction object. This essentially
     * calls the API getDeployFilePath and getOracleHome internally to construct the complete
     * path. In true sense same as OPatchCopyAction method getCompleteCopyFilePath
     *
     * @return The complete deploy file path
     */
    public String getCompleteDeployFilePath() throws OPatchException {
        String fullPath = "";
        try {
            String oracleHomePath = this.getOracleHome();
            String filePath = getDeployFilePath();
            String fileName = getDeployFileName();
            // Any failure while building the path, including a missing home, comes back as an
            // OPatchException that carries the original stack trace.
            fullPath = FMWClientFactory.sanitizePath(oracleHomePath, filePath, fileName);
        } catch (Exception e) {
            OPatchException re = new OPatchException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        return fullPath;
    }

    /**
     * Get the SOA composite name, currently applied only for SOA deploy type
     *
     * @return The SOA composite name, null if there is no SOA composite name attribute for the
     *         current OPatchDeployAction object
     */
    protected String getSOACompositeName() {
        return dael.getSOADeployCompositeName();
    }

    /**
     * Get the SOA deploy revision ID associated with this OPatchDeployAction. This is currently applicable
     * only to OSB/SOA deploy action types
     *
     * @return The revision ID
     */
    protected String getSOADeployRevision() {
        return dael.getSOADeployRevision();
    }

    /**
     * Get the string presentation of this OPatchDeployAction object
     *
     * @return The string presentation of this object
     */
    public String toString() {
        String strOutput = dael.toString();
        String oh = getOracleHome();
        // The %ORACLE_HOME% placeholder is replaced only when a non-empty home is bound. Otherwise
        // the placeholder stays in the text as written.
        if (oh != null && !oh.equals("")) {
            strOutput = strOutput.replace("%ORACLE_HOME%", oh);
        }

        return strOutput;

    }

    /**
     * The element is cloned so the copy does not share its DeployActionEl with the original. The
     * empty instance created just before is discarded.
     */
    public Object clone() {
        OPatchDeployAction oda = (OPatchDeployAction) super.clone();
        DeployActionEl dEl = new DeployActionEl();

        dEl = (DeployActionEl) dael.clone();
        oda.dael = dEl;

        return oda;
    }

}
