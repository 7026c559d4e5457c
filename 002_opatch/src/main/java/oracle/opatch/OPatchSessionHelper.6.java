package oracle.opatch;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;

public class OPatchSessionHelper {

    /**
     * Lists every action that cannot be rolled back and asks whether to go on. The default answer
     * is no, and declining throws a RuntimeException whose text comes from OUI-67164.
     */
    static void promptUserForNonRollbackableActions(String oracleHomePath,
        String patchID, String cookedPatchID, String caller,
        Rollbackable[] nonRollbackableActions)
        throws RuntimeException {
        StringBuffer buff = new StringBuffer(
            "OPatchSessionHelper::promptUserForNonRollbackableActions().");
        OLogger.debug(buff);
        // The buffer is reused: after the debug line it collects one description per line.
        buff = new StringBuffer();
        for (int i = 0; i < nonRollbackableActions.length; i++) {
            Object obj = nonRollbackableActions[i];
            // The array is typed Rollbackable, so this test is false only for a null element. Null
            // entries are skipped rather than failing the prompt.
            if (obj instanceof Rollbackable) {
                Rollbackable ra = (Rollbackable) obj;

                // Only a PatchAction supplies an owning component. Any other action is described
                // with an empty one.
                String owningComp = "";
                if (obj instanceof PatchAction) {
                    PatchAction pa = (PatchAction) obj;
                    owningComp = pa.getOwningComponentDesc();
                }
                String desc =
                    ra.getRollbackableDesc(oracleHomePath, owningComp);
                buff.append(desc);
                buff.append("\n");
            }
        }
        OLogger.println(
            "\n--------------------------------------------------------------------------------");
        OLogger.warn("OUI-67088", new Object[] { caller, patchID,
            buff.toString() });
        // The exception text is built from the same caller, patch ID and descriptions shown in the
        // warning.
        String tmpS =
            OLogger.getString("OUI-67164", new Object[] { caller, patchID,
                buff.toString() });
        boolean ignoreBackupError =
            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer());
        if (!ignoreBackupError) {
            throw new RuntimeException(tmpS);
        }
    }

    /**
     * Same flow as for non-rollbackable actions, except each description is built from the cooked
     * patch ID and the refusal text comes from OUI-67163.
     */
    static void promptUserForNonRestorableActions(String oracleHomePath,
        String patchID, String cookedPatchID, String caller,
        Restorable[] nonRestorableActions)
        throws RuntimeException {
        StringBuffer buff =
            new StringBuffer(
                "OPatchSessionHelper::promptUserForNonRestorableActions.");
        OLogger.debug(buff);


        buff = new StringBuffer();

        for (int i = 0; i < nonRestorableActions.length; i++) {
            Object obj = nonRestorableActions[i];
            // Null entries fail this test and are left out of the list.
            if (obj instanceof Restorable) {
                Restorable ra = (Restorable) obj;
                String desc =
                    ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID);
                buff.append(desc);
                buff.append("\n");
            }
        }
        OLogger.warn("OUI-67084", new Object[] { caller, patchID,
            buff.toString() });
        String tmpS =
            OLogger.getString("OUI-67163", new Object[] { caller, patchID,
                buff.toString() });
        boolean ignoreBackupError =
            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer());
        if (!ignoreBackupError) {
            throw new RuntimeException(tmpS);
        }
    }

    /**
     * Throws for a null array, or at the first null element, naming the array type. For a null
     * third PatchObject the message is "Array of PatchObject has a null element at index 2". An
     * empty array passes.
     */
    public static void checkArrayForNull(String arrayType, Object[] array)
        throws NullPointerException {
        StringBuffer buff = new StringBuffer("Array of ");
        buff.append(arrayType);
        if (array == null) {
            buff.append(" is null");
            throw new NullPointerException(buff.toString());
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                buff.append(" has a null element at index ");
                buff.append(i);
                throw new NullPointerException(buff.toString());
            }
        }
    }

    public static void createMPFinal(String oracleHomePath, String cookedPatchID,
        PatchObject[] patchObjects) throws IOException {
        StringBuffer buff = new StringBuffer("createMPFinal()");
        OLogger.debug(buff);


        // patchObjects must be non-null because its length is read first. An empty list is
        // rejected with the same message as a missing cooked ID.
        if ((patchObjects.length == 0) || (cookedPatchID == null) ||
            (cookedPatchID.equals(""))) {
            buff =
                new StringBuffer("createMPFinal: null or blank cooked patch ID.");
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }



        // A null element is rethrown as an IOException with the original stack trace, so callers
        // handle a single exception type.
        try {
            OPatchSessionHelper.checkArrayForNull("PatchObject", patchObjects);
        }
        catch (NullPointerException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.setStackTrace(e.getStackTrace());
            throw ioe;
        }

        boolean createRacFile = OPatchEnv.isCreateRacFile();
        // With RAC file creation off, no merge happens. The notice is printed only when the home's
        // model code is not 2.
        if (!createRacFile) {
            int homePatchingModel =
                PatchingModel.returnModelCode(oracleHomePath);
            if (homePatchingModel != 2) {
                buff =
                    new StringBuffer(
                        "Users request no RAC file generation.  Do not create MP files.");
                OLogger.println(buff.toString());
            }
            return;
        }


        try {
            buff = new StringBuffer(" generating merged make commands for ");
            buff.append(cookedPatchID);
            OLogger.debug(buff);

            RacFileCreator.mergeMakeActions(oracleHomePath, cookedPatchID,
                patchObjects);
            return;
        }
        catch (IOException e) {
            buff = new StringBuffer("createMPFinal() failed to generate final make file: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            // The failure is logged at debug level and rethrown unchanged.
            throw e;
        }
    }

    /**
     * Removes the patch unzip area. An unset or empty location is skipped. Any exception is
     * swallowed, so a failed cleanup never stops the caller.
     */
    protected static void cleanupPatchUnzipArea() {
        try {
            // remove all the content of the unzip area
            String path = OPatchEnv.getPatchUnzipLocation();
            if ((path != null) && !(path.equals(""))) {
                StringBuffer buff =
                    new StringBuffer("Cleaning up the directory : \"");
                buff.append(path);
                buff.append("\"...");
                OLogger.debug(buff);
                deleteRecurse(path);
            }
        }
        catch (Exception e) {
            // cleanup failures are ignored
        }
    }

    /**
     * Deletes a file, or a directory recursively.
     * @param pathToBeDeleted <String> path of the file or directory to be deleted.
     */
    public static void deleteRecurse(String pathToBeDeleted) {
        boolean ok = true;
        StringBuffer tmpSb = new StringBuffer();
        File fpToBeDeleted = new File(pathToBeDeleted);
        // A missing path is not an error; the method simply returns.
        if (!fpToBeDeleted.exists()) {
            return;
        }
        // delete the path
        // if the path is file
        if (!fpToBeDeleted.isDirectory()) {
            // don't do the delete if report mode (fake)
            if (!OPatchEnv.isReport()) {
                // In report mode nothing is deleted, but ok stays true, so the log still says the
                // file was deleted.
                ok = fpToBeDeleted.delete();
            }
            if (!ok) {
                OLogger.printlnOnLogAndVerbose("File \"" + pathToBeDeleted +
                    "\" could not be deleted");
            } else {
                OLogger.printlnOnLogAndVerbose("Deleted the file \"" +
                    pathToBeDeleted + "\"");
            }
            return;
        }
        if (fpToBeDeleted.isDirectory()) {
            OLogger.printlnOnLogAndVerbose("Deleting the directory \"" +
                pathToBeDeleted + "\"");

            File[] lfiles = fpToBeDeleted.listFiles();
            File tmpF = null;
            // listFiles() returns null when the directory cannot be read. The guard then skips the
            // children, and the delete below fails and is only logged.
            for (int i = 0; lfiles != null && i < lfiles.length; i++) {
                // Each child path is rebuilt from this directory, the separator and the child's
                // name before recursing.
                tmpSb = new StringBuffer(fpToBeDeleted.toString());
                tmpSb.append(File.separator);
                tmpSb.append(lfiles[i].getName());
                // Children are removed before their directory because File.delete() fails on a
                // non-empty directory.
                deleteRecurse(tmpSb.toString());
            }
            if (!OPatchEnv.isReport()) {
                ok = fpToBeDeleted.delete();
            }
            // Delete failures are only logged. Callers cannot tell whether anything remained.
            if (!ok) {
                OLogger.printlnOnLogAndVerbose("Directory \"" +
                    pathToBeDeleted + "\" could not be deleted (FAILURE)");
            } else {
                OLogger.printlnOnLogAndVerbose("Deleted the directory \"" +
                    pathToBeDeleted + "\"");
            }
            return;
        }
    }

    /**
     * Runs the rollback prerequisite checks in a fixed order and stops at the first failure. A
     * failure sets the state manager's error code and throws PrereqFailedException. NOT_EXECUTED
     * counts as a failure for every check except the last.
     */
    public static void runRollbackPrereqs(String oracleHomePath,
        PatchObject[] rbPatchObjects)
        throws PrereqFailedException {
        StringBuffer buff = new StringBuffer();
        // rbOneOffs holds one entry per patch, at the same index as rbPatchObjects. It feeds the
        // input-value, hot-patch and superset checks.
        OneOffEntry[] rbOneOffs = new OneOffEntry[rbPatchObjects.length];
        for (int i = 0; i < rbPatchObjects.length; i++) {
            rbOneOffs[i] = rbPatchObjects[i].toOneOffEntry(oracleHomePath);
        }

        OLogger.printlnOnLog("\nRunning prerequisite checks...");
        // Each block re-reads Rules. A check runs only while its gate still holds when that block
        // is reached.
        if (Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckForInputValues\" ...");

            PrereqResult chkRes =
                PrereqAPI.checkForInputValues(oracleHomePath, rbOneOffs);

            if (chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(35);
                buff =
                    new StringBuffer("Prerequisite check \"CheckForInputValues\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckForInputValues\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "Input values is present for the all the actions of the given patches.");
        }

        // The database instance check is needed only when the set contains a hot patch.
        if (Rules.SystemWrite_continue() &&
            hasHotPatch(new PrereqSet(rbOneOffs))) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckDBInstanceUp\" ...");

            PrereqResult chkRes = PrereqAPI.checkDBInstanceUp(oracleHomePath);

            if (chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(36);
                buff =
                    new StringBuffer("Prerequisite check \"CheckDBInstanceUp\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckDBInstanceUp\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "The specified DB Instances are up and running.");
        }

        if (Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckSystemCommandAvailable\" ...");

            for (int i = 0; i < rbPatchObjects.length; i++) {

                PrereqResult sysCmdRes =
                    PrereqAPI.checkSystemCommandAvailable(oracleHomePath,
                        rbPatchObjects[i].toOneOffEntry(oracleHomePath),
                        rbPatchObjects[i].getExecutables(oracleHomePath));

                if (sysCmdRes.getResult() ==
                    PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                    sysCmdRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    OPatchStateManagerFactory.getInstance().setErrorCode(37);
                    buff =
                            new StringBuffer("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    buff.append(sysCmdRes.toString());
                    OLogger.println(buff.toString());
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    throw pe;
                }
                OLogger.log(OLogger.FINE,
                    "All the required system commands are present.");
            }
        }

        // The whole active-files check is skipped when isOPATCH_NO_FUSER() is true. Individual
        // patches can also opt out through isSkipActiveFilesCheck().
        if (Rules.SystemWrite_continue() && !OPatchEnv.isOPATCH_NO_FUSER()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckActiveFilesAndExecutables\" ...");

            for (int i = 0; i < rbPatchObjects.length; i++) {
                if (rbPatchObjects[i].isSkipActiveFilesCheck()) {
                    buff =
                            new StringBuffer(rbPatchObjects[i].getPatchID());
                    buff.append(
                        " : Prerequisite 'checkActiveFilesAndExecutables' is skipped for this patch.");
                    OLogger.debug(buff);
                } else {

                    PrereqResult activeFilesRes =
                        PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath,
                                                                 rbPatchObjects[i]);
                    if (activeFilesRes.getResult() ==
                        PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                        activeFilesRes.getResult() ==
                        PrereqResult.ExecuteStatus.FAILED) {
                        OPatchStateManagerFactory.getInstance().setErrorCode(41);
                        buff =
                                new StringBuffer("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        buff.append(activeFilesRes.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe =
                            new PrereqFailedException("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        throw pe;
                    }
                    OLogger.log(OLogger.FINE, "None of the executables are active.");
                }
            }
        }

        if ((Rules.OUIRead_continue()) && (Rules.SystemWrite_continue())) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackSid\"...");
            String[] dbSids = OPatchEnv.getDBSIDs();
            String[] dbNodes = OPatchEnv.getDBNodes();
            String localNode = OPatchEnv.getLocalNode();
            HashSet sidInfo = new HashSet();
            for (int i = 0; (dbSids != null) && (dbNodes != null) &&
                     i < dbSids.length; i++) {
                // dbNodes is indexed in step with dbSids, so it must hold at least as many entries
                // as dbSids. A SID is kept when its node is the local node or blank. If either
                // array is null, the set stays empty.
                if (dbNodes[i].equals(localNode) ||
                    dbNodes[i].equals("")) {
                    sidInfo.add(dbSids[i]);
                }
            }
            boolean isWarn = false;
            for (int i = 0; i < rbPatchObjects.length; i++) {
                // The SID check runs only when SQL is to be run or the patch is an online patch.
                // Other patches are passed over silently.
                if (OPatchEnv.isRunSql() ||
                    rbPatchObjects[i].isOnlinePatch()) {
                    // The SID subset value is cleared before each patch, so the value read after
                    // the check belongs to that patch alone.
                    OPatchEnv.setSIDSubsetValue("");
                    PrereqResult sidCheck =
                        PrereqAPI.checkRollbackSid(oracleHomePath,
                            rbPatchObjects[i], sidInfo, false);
                    if (sidCheck.getResult() ==
                        PrereqResult.ExecuteStatus.FAILED ||
                        sidCheck.getResult() ==
                        PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                        buff =
                                new StringBuffer("Prerequisite check \"CheckRollbackSid\" failed.\n");
                        buff.append("\nPatch ID: " +
                            rbPatchObjects[i].getPatchID() + "\n");
                        buff.append(sidCheck.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe =
                            new PrereqFailedException("Prerequisite check " +
                                                      "\"CheckRollbackSid\" failed.");
                        throw pe;
                    } else {
                        String getSid = OPatchEnv.getSIDSubsetValue();
                        if (!getSid.equals("")) {
                            OLogger.println("");
                            OLogger.println("PatchID: " +
                                rbPatchObjects[i].getPatchID());
                            // An online patch and a run-sql patch report the same SID subset under
                            // different warning messages.
                            if (rbPatchObjects[i].isOnlinePatch()) {
                                OLogger.warn("OUI-67287",
                                             new Object[] { getSid });
                                isWarn = true;
                            } else {
                                OLogger.warn("OUI-67264",
                                             new Object[] { getSid });
                                isWarn = true;
                            }
                        }
                    }
                }
            }
            // Warnings from all patches lead to a single prompt. With force the default answer is
            // yes, otherwise no. Declining aborts the rollback.
            if (isWarn) {
                boolean yesNo = false;
                if (OPatchEnv.isForce()) {
                    yesNo =
                            OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(""));
                } else {
                    yesNo =
                            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer(""));
                }
                if (!yesNo) {
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check " +
                                                  "\"CheckRollbackSid\" failed as per user request");
                    throw pe;
                }
                // The subset value is cleared only after the user agrees to continue.
                OPatchEnv.setSIDSubsetValue("");
            }
        }

        if ((Rules.OUIRead_continue()) && (Rules.SystemWrite_continue())) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckRollbackable\" ...");


            PrereqResult fAppsResObj = null;
            // rollback check on the input patch list for Fusion Apps
            fAppsResObj =
                    PrereqAPI.checkRollbackableForFusionApps(oracleHomePath,
                                                             rbPatchObjects);

            if (fAppsResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
                fAppsResObj.getResult() ==
                PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff = new StringBuffer("Prerequisite check \"CheckRollbackable\" failed on input rollback patch list.");
                buff.append(fAppsResObj.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("\nPrerequisite check \"CheckRollbackable\" failed " +
                                              "on input rollback patch list.");
                throw pe;
            }

            OLogger.log(OLogger.FINE, "All the input rollback patches can be rolled back together.");

            PrereqResult applicableRes =
                PrereqAPI.checkRollbackable(oracleHomePath, rbPatchObjects);
            if (applicableRes.getResult() ==
                PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff =
                        new StringBuffer("Prerequisite check \"CheckRollbackable\" failed.");
                buff.append(applicableRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckRollbackable\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "All the actions of the given patches are rollbackable.");
        }

        // Dependents are checked whenever OUIRead allows, regardless of SystemWrite.
        if (Rules.OUIRead_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckPatchRollbackDependents\" ...");

            String[] oneOffIDs = new String[rbPatchObjects.length];
            for (int i = 0; i < rbPatchObjects.length; i++) {
                oneOffIDs[i] = rbPatchObjects[i].getPatchID();
            }

            PrereqResult result =
                PrereqAPI.checkPatchRollbackDependents(oracleHomePath,
                    oneOffIDs);
            if (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                result.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff =
                        new StringBuffer("Prerequisite check \"CheckPatchRollbackDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckPatchRollbackDependents\" failed.");
                throw pe;
            }

            OLogger.log(OLogger.FINE,
                "All the required patch(es) are present in the Oracle Home.");

            int patchingModel = PatchingModel.returnModelCode(oracleHomePath);
            // The superset-subset check runs only for homes whose patching model code is 2.
            if (patchingModel == 2) {


                result =
                        PrereqAPI.checkSupersetRollbacks(oracleHomePath, rbOneOffs);
                if (result.getResult() ==
                    PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                    result.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    OPatchStateManagerFactory.getInstance().
                                                                     setErrorCode(43);
                    buff =
                            new StringBuffer("Prerequisite check \"CheckPatchSupersetRollbacks\" failed.");
                    buff.append(result.toString());
                    OLogger.println(buff.toString());
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check \"CheckPatchSupersetRollbacks\" failed.");
                    throw pe;
                }

                OLogger.log(OLogger.FINE,
                    "There are no superset - subset combinations to be rolled back.");
            }
        }
        // This check is not gated by Rules, so it runs whenever all earlier checks pass.
        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
        PrereqResult pr =
            PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, rbPatchObjects);
        // Only FAILED stops here. Unlike every earlier check, NOT_EXECUTED lets the rollback
        // continue.
        if (pr.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            OPatchStateManagerFactory.getInstance().setErrorCode(31);
            buff =
                    new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            buff.append(pr.toString());
            OLogger.println(buff.toString());
            throw new PrereqFailedException("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
        }
        OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");
        }
}
