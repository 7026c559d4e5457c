package oracle.opatch;

import java.util.ArrayList;
import java.util.Vector;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;

/**
 * Runs the prerequisite checks for an apply session. Each failure logs the check's result, usually
 * sets a numeric error code on the state manager, and ends in an exception.
 */
public class OPatchSessionHelper {

    /**
     * The order matters. Format and version checks abort on the first failure. The system and
     * applicability checks are grouped, and their failures are thrown together at three
     * checkpoints. Checks gated by Rules.OUIRead_continue or Rules.SystemWrite_continue are
     * skipped when the gate returns false.
     */
    public static void runApplyPrereqs(String oracleHomePath,
                                       OneOffEntry[] apOneOffs,
                                       PatchObject[] apPatchObjects,
                                       String[] apPatchLocs) throws PrereqFailedException {
        // StringBuffer to hold the error buffer
        StringBuffer buff = new StringBuffer();

        // 1. Run prereq for the patch/patchset
        OLogger.printlnOnLog("\nRunning prerequisite checks...");
        // Every check in this block throws at once on failure, so a later check never runs against
        // patches that failed an earlier one.
        if( Rules.OUIRead_continue() )
        {
            // Run check for OPatch minimum version requirement
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
            PrereqResult pr1 = PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, apPatchObjects);
            if (pr1.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                buff = new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
                buff.append(pr1.toString());
                OLogger.println(buff.toString());

                // Codes 31 and 32 identify the min-version and patching-model failures.
                // CheckForIdenticalPatchInOracleHome and CheckFileVersionFormat throw without
                // setting any code.
                OPatchStateManagerFactory.getInstance().setErrorCode(31);
                throw new PrereqFailedException
                        ("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");
            }

            // Run check for verifying the patch format
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchingModel\" ...");
            PrereqResult pr2 = PrereqAPI.checkPatchingModel(oracleHomePath, apPatchObjects);
            if (pr2.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                // Prereq failed. Terminate the current operation
                buff = new StringBuffer("Prerequisite check \"CheckPatchingModel\" failed.");
                buff.append(pr2.toString());
                OLogger.println(buff.toString());

                OPatchStateManagerFactory.getInstance().setErrorCode(32);
                throw new PrereqFailedException
                        ("Prerequisite check \"CheckPatchingModel\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Prerequisite check \"CheckPatchingModel\" passed.");
            }

            // Check if the patches are already present in the Oracle Home
            if (!OPatchEnv.getSessionType().equals("util")
                    && !OPatchEnv.getUtilOption().equals("napply")) {
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckForIdenticalPatchInOracleHome\" ...");
                // An empty list is passed as the second argument, so the patches are compared only
                // against the Oracle Home and apOneOffs.
                PrereqResult pr3 = PrereqAPI.checkIdenticalPatch(oracleHomePath, new ArrayList<>(), apOneOffs);
                if (pr3.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Terminate the current operation
                    buff = new StringBuffer("Prerequisite check \"CheckForIdenticalPatchInOracleHome\" failed.");
                    buff.append(pr3.toString());
                    OLogger.println(buff.toString());

                    throw new PrereqFailedException
                            ("Prerequisite check \"CheckForIdenticalPatchInOracleHome\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "Prerequisite check \"CheckForIdenticalPatchInOracleHome\" passed.");
                }
            }

            // Run check for the file version format
            if( Rules.OUIRead_continue() )
            {
                PrereqResult checkVersionFormat =
                        PrereqAPI.checkFileVersionFormat(oracleHomePath, apPatchObjects);
                if( checkVersionFormat.getResult() == PrereqResult.ExecuteStatus.FAILED )
                {
                    // Prereq failed. Terminate the current operation
                    buff = new StringBuffer("Prerequisite check \"CheckFileVersionFormat\" failed.");
                    buff.append( checkVersionFormat.toString() );
                    OLogger.println(buff.toString());
                    throw new PrereqFailedException
                            ("Prerequisite check \"CheckFileVersionFormat\" failed.");
                }
                else {
                    OLogger.log(OLogger.FINE, "Prerequisite check \"CheckFileVersionFormat\" passed.");
                }

                Vector noOpPatches = new Vector();
                PrereqResult NoOp = PrereqAPI.checkNoOpPatches(oracleHomePath, apPatchObjects,noOpPatches);
                // A FAILED result here only stops the run when every given patch is a no-op. When
                // only some are, the no-op ones stay in the list and the checks continue.
                if(NoOp.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    // Stop only when every given patch is a no-op
                    if( noOpPatches.size() == apPatchObjects.length) {
                        // NO-Op Patch check
                        if( apPatchObjects.length == 1 ) {
                            // This exits through ExitOPatchException rather than
                            // PrereqFailedException, and it sets no error code.
                            throw new ExitOPatchException
                            ("\nPatch \"" + apPatchObjects[0].getPatchID() +
                                    "\" is not needed since it has no fixes for this Oracle Home." +
                                    " Please see log file for details.");
                        }
                        else {
                            throw new ExitOPatchException
                            ("\nAll patches \"" + noOpPatches.toString() +
                                    "\" are not needed since they have no fixes for this Oracle Home." +
                                    " Please see log file for details.");
                        }
                    }
                }
                else{
                    // There are some (or) all patches that are not no-ops
                    OLogger.log(OLogger.FINE, "There are some (or) all patches that are not no-ops.");
                }
            }

            // Check if all the Patchset Updates can be applied
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchsetUpdateCompatible\" ...");
            PrereqResult patchsetCompat =
                    PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath, apPatchObjects);
            if( patchsetCompat.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(33);
                buff = new StringBuffer("Prerequisite check \"CheckPatchsetUpdateCompatible\" failed.");
                buff.append(patchsetCompat.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckPatchsetUpdateCompatible\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "All the Patch Set Updates are compatible.");
            }

            // Check if all the Patch Set Updates have proper components to be upgraded
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchsetUpdateComponents\" ...");
            PrereqResult updateCompResult =
                    PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath, apPatchObjects);
            if( updateCompResult.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(33);
                buff = new StringBuffer("Prerequisite check \"CheckPatchsetUpdateComponents\" failed.");
                buff.append(updateCompResult.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckPatchsetUpdateComponents\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "All the Patchset Updates have proper components to be upgraded..");
            }

           // Check if the FusionApps patch is compatible with OUI
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckFusionAppsCompatible\" ...");
            PrereqResult fAppsCompat =
                    PrereqAPI.checkFusionAppsCompatible(oracleHomePath);
            if( fAppsCompat.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(34);
                buff = new StringBuffer("Prerequisite check \"CheckFusionAppsCompatible\" failed.");
                buff.append(fAppsCompat.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckFusionAppsCompatible\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "OPatch is compatible with OUI for Fusion Apps patching.");
            }
        }

        // Checks from here on do not throw at once. Each failure sets errFlag and adds a line to
        // errBuff, and the collected messages are thrown together at the next checkpoint (the
        // errFlag tests further down). That way one run reports every failing check in a group
        // instead of only the first.
        boolean errFlag = false;
        StringBuffer errBuff = new StringBuffer();
        // The four checks under SystemWrite (input values, DB instance, space, commands) all run
        // before any of them is reported.
        if ( Rules.SystemWrite_continue() )
        {
            // 1. Check for input values
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckForInputValues\" ...");
            PrereqResult chkRes = PrereqAPI.checkForInputValues(oracleHomePath, apOneOffs);

            // For the system checks, NOT_EXECUTED counts as a failure, the same as FAILED. The
            // fail-fast checks above only treat FAILED as a failure.
            if ( chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(35);
                buff = new StringBuffer("Prerequisite check \"CheckForInputValues\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckForInputValues\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Input values is present for the all the actions of the given patches.");
            }
        }

        //2. Check database status when OPatch has hotpatch in its argument.
        if ( Rules.SystemWrite_continue() && hasHotPatch(new PrereqSet(apOneOffs))) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckDBInstanceUp\" ...");
            PrereqResult chkRes = PrereqAPI.checkDBInstanceUp(oracleHomePath);

            if ( chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(36);
                buff = new StringBuffer("Prerequisite check \"CheckDBInstanceUp\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("\nPrerequisite check \"CheckDBInstanceUp\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "The specified DB Instances are up and running.");
            }
        }

        // 3. Check if there is enough space in the system
        if ( Rules.SystemWrite_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckSystemSpace\" ...");
            //If OPATCH_SKIP_VERIFY_SPACE is set to TRUE, we should skip the prerequisite check "CheckSystemSpace"
            if(OPatchEnv.isOPATCH_SKIP_VERIFY_SPACE()){
                OLogger.log(OLogger.FINE, "Skip checking for system space.");
            }
            else {
                PrereqResult sysSpaceRes = PrereqAPI.checkSystemSpace(oracleHomePath, apOneOffs, apPatchLocs);

                if (sysSpaceRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                        || sysSpaceRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Record the error
                    buff = new StringBuffer("Prerequisite check \"CheckSystemSpace\" failed.");
                    buff.append(sysSpaceRes.toString());
                    OLogger.println(buff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckSystemSpace\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "Enough system space is available.");
                }
            }
        }


        // 4. Check if the required system commands are available
        if ( Rules.SystemWrite_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckSystemCommandAvailable\" ...");
            // apOneOffs and apPatchObjects are read with the same index, so the two arrays must be
            // parallel. apPatchObjects needs at least as many entries as apOneOffs, or this loop
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < apOneOffs.length; i++) {
                PrereqResult sysCmdRes = PrereqAPI.checkSystemCommandAvailable
                        (oracleHomePath, apOneOffs[i], apPatchObjects[i].getExecutables(oracleHomePath));

                // The result is checked per one-off, so several failures can each log and each add
                // a line to errBuff.
                if (sysCmdRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                        || sysCmdRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Record the error
                    OPatchStateManagerFactory.getInstance().setErrorCode(37);
                    buff = new StringBuffer("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    buff.append(sysCmdRes.toString());
                    OLogger.println(buff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckSystemCommandAvailable\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "All the required system commands are present.");
                }
            }
        }
        // First checkpoint. Input values, DB instance, space and command failures are thrown
        // together here, before any platform or component check runs. The error code left set is
        // the one from the last failing check that set one. CheckSystemSpace sets none.
        if( errFlag ) {
            //Error condition, we need to raise exception
            throw new PrereqFailedException(errBuff.toString());
        }

        // checkPatchApplicableOnCurrentPlatform
        if( Rules.OUIRead_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" ...");
            PrereqResult platRes = PrereqAPI.checkPatchApplicableOnCurrentPlatform
                    (oracleHomePath, apPatchObjects);

            if ( platRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || platRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(38);
                buff = new StringBuffer("Prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" failed.");
                buff.append(platRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                // The platform failure is only recorded here. It is reported at the next
                // checkpoint, together with any component failures.
                errBuff.append("Prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" failed.");
            } else {
                OLogger.log(OLogger.FINE, "All the given patches are applicable on the current platform.");
            }

        }

        // 5. Check the component & action
        if( Rules.OUIRead_continue() )
        {
            // With system write allowed, CheckApplicable runs on every patch. Otherwise only the
            // components of each patch are checked, and no system-level action check is made.
            if( Rules.SystemWrite_continue() ) {
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckApplicable\" ...");
                boolean applicableFlag = true;  // Default is true
                // buff is reset to empty so it can gather the CheckApplicable results of all
                // patches before they are logged once.
                buff = new StringBuffer("");
                for (int pIter = 0; pIter < apPatchObjects.length; pIter++) {

                    // Each patch is checked alone in a single-element array, so one failure does
                    // not hide the others. Every failing result is appended to buff before the one
                    // combined report.
                    PrereqResult applicableRes = PrereqAPI.checkApplicable(oracleHomePath, new PatchObject[]{apPatchObjects[pIter]});
                    if (applicableRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                            || applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                        applicableFlag = false;
                        buff.append(applicableRes.toString());
                    }
                }

                if (applicableFlag) {
                    OLogger.log(OLogger.FINE, "All the components & actions of the given patches are applicable.");
                } else {
                    // Prereq failed. Record the error
                    StringBuffer finalErrorBuff =
                            new StringBuffer("Prerequisite check \"CheckApplicable\" failed.");
                    finalErrorBuff.append(buff.toString());
                    OLogger.println(finalErrorBuff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckApplicable\" failed.");
                }
            }
            else {
                for (int pIter = 0; pIter < apPatchObjects.length; pIter++) {
                    Vector includedPatchComponents = new Vector();
                    try {

                        PrereqResult compResObj = PrereqAPI.checkComponents
                                (oracleHomePath, apPatchObjects[pIter], includedPatchComponents);
                        if( compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                                || compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ) {

                            buff = new StringBuffer("\nPrerequisite check \"CheckComponents\" failed for the patch ID \""
                                    + apPatchObjects[pIter].getPatchID() + "\"");
                            buff.append( compResObj.toString() );
                            errFlag = true;
                            errBuff.append("\n" + buff.toString());
                        }
                    }
                    catch( Exception e) {
                        buff = new StringBuffer(e.getMessage() );
                        PrereqFailedException pe = new PrereqFailedException (buff.toString());
                        throw pe;
                    }
                }
            }
        }
        // Second checkpoint. Code 39 overwrites any code set just before, such as 38 from the
        // platform check. errBuff can still hold the platform failure alongside CheckApplicable or
        // CheckComponents failures.
        if( errFlag ) {
            //Error condition, we need to raise exception
            OPatchStateManagerFactory.getInstance().setErrorCode(39);
            throw new PrereqFailedException(errBuff.toString());
        }

        //Further continue with other possible errors
        // 6. Check if there is auto-rollback of oneoffs due to a PSU
        if( Rules.OUIRead_continue() )
        {
            PrereqResult autoRollbackResult =
                    PrereqAPI.checkConflictWithPatchsetUpdate( oracleHomePath,
                            apOneOffs,
                            OPatchEnv.getSessionType() );

            // Only FAILED stops the run here. A check that was not executed lets the apply go on.
            if (autoRollbackResult.getResult() == PrereqResult.ExecuteStatus.FAILED) { // no need to check NOT_EXECUTED
                OPatchStateManagerFactory.getInstance().setErrorCode(40);
                buff = new StringBuffer("Prerequisite check \"checkConflictWithPatchsetUpdate\" failed.");
                buff.append(autoRollbackResult.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"checkConflictWithPatchsetUpdate\" failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "No auto-rollback of Patchset Updates due to oneoffs has been checked.");
            }
        }

        // 7. Check active files and executables that are need to be used by the patch
        if( Rules.SystemWrite_continue() )
        {
            /* Skip this check when 'fuser' is absent */
            if (!OPatchEnv.isOPATCH_NO_FUSER()) {
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckActiveFilesAndExecutables\" ...");
                for (int i = 0; i < apPatchObjects.length; i++) {
                    if (apPatchObjects[i].isSkipActiveFilesCheck() == true) {
                        /* skip the checkActiveFilesAndExecutables prereq */
                        buff = new StringBuffer(apPatchObjects[i].getPatchID());
                        buff.append(" : Prerequisite 'checkActiveFilesAndExecutables' is skipped for this patch.");
                        OLogger.debug(buff);
                    } else {
                        PrereqResult activeFilesRes =
                                PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath, apPatchObjects[i]);

                        if (activeFilesRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                                || activeFilesRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                            // Prereq failed. Record the error
                            OPatchStateManagerFactory.getInstance().setErrorCode(41);
                            buff = new StringBuffer("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                            buff.append(activeFilesRes.toString());
                            OLogger.println(buff.toString());
                            errFlag = true;
                            errBuff.append("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        } else {
                            OLogger.log(OLogger.FINE, "None of the executables are active.");
                        }
                    }
                }
            }
        }


        // checkPatchApplyDependents
        if( Rules.OUIRead_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchApplyDependents\" ...");
            PrereqResult result =
                    PrereqAPI.checkPatchApplyDependents(oracleHomePath, apOneOffs);

            // Failure of the dependents check skips the optional WLS patch prompt below. The
            // prompt is only shown once all required dependents are present.
            if ( result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || result.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(42);
                buff = new StringBuffer("Prerequisite check \"CheckPatchApplyDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckPatchApplyDependents\" failed.");
            } else {
                StringBuffer wlsMsg = new StringBuffer("\n");
                StringBuffer wlsOneOff = new StringBuffer(" ");
                boolean hasMissingWlsPrereqs = false;
                for(int i=0;i<apOneOffs.length;i++){
                    // Only patches that are both optional (not required) and missing are
                    // collected. wp may be null, and then this patch adds nothing. wlsOneOff is
                    // reset for each one-off so IDs do not carry over between patches.
                    WLSPatch[] wp = apOneOffs[i].getWlsPrereqPatchIDs();
                    boolean curRndMissing = false;
                    wlsOneOff = new StringBuffer(" ");
                    for(int j=0;wp!=null && j < wp.length;j++){
                        if(!wp[j].isRequired() && wp[j].isMissing()){
                            hasMissingWlsPrereqs = true;
                            curRndMissing = true;
                            wlsOneOff.append(wp[j].getPatchID()+" ");
                        }
                    }
                    if(curRndMissing){
                        wlsMsg.append("The patch [ "+apOneOffs[i].getID()+" ] "+
                                "needs optional WLS patch(es) ["+wlsOneOff.toString()+"] "+
                                "that are not installed.");
                        wlsMsg.append("\n");
                    }
                }

                if(hasMissingWlsPrereqs){
                    StringBuffer informMsg = new StringBuffer();
                    informMsg.append(wlsMsg);
                    // The user is asked whether to continue, with yes as the default. A no ends
                    // the operation with an unchecked exception that has an empty message, not
                    // with PrereqFailedException.
                    boolean YesNo = OPatchEnv.proceedWithOperationDefaultYes(informMsg);
                    if(YesNo == false){
                        throw new RuntimeException("");
                    }
                }else{

                    OLogger.log(OLogger.FINE, "All the required patch(es) are present in" +
                            " the Oracle Home.");
                }
            }
        }


        // This check runs even when neither Rules gate allows continuing. It is the only check in
        // this method with no gate.
        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMultipleTranslationPatches\" ...");
        {
            PrereqResult result =
                    PrereqAPI.checkMultipleTranslationPatches(oracleHomePath, apPatchObjects);

            if ( result.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(44);
                buff = new StringBuffer("Prerequisite check \"CheckMultipleTranslationPatches\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckMultipleTranslationPatches\" failed.");
            }
        }

        // Last checkpoint. It covers failures from active files, apply dependents and translation
        // patches. Reaching the end of the method without an exception means every check that ran
        // has passed.
        if( errFlag ) {
            //Error condition, we need to raise exception
            throw new PrereqFailedException(errBuff.toString());
        }
    }

}
