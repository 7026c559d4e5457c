package oracle.opatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/*
 * Static helpers that restore and back up product.xml, run product and prerequisite checks,
 * collect make actions, verify patch actions, and clean up patch storage.
 */
public class OPatchSessionHelper {

    public static void restoreProductXML(String oracleHome, String cookedPatchID) {

        // Outside a standalone home this method does nothing.
        if (OPatchEnv.isStandAloneHome()) {
            StringBuffer buff = null;
            buff =
                    new StringBuffer(
                            "Apply/nApply::OPatchSessionHelper: restore product.xml if needed");
            OLogger.debug(buff);

            PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);
            PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

            // check if the product xml is corrupted and backup is available
            //
            // restore product.xml
            String productXMLLoc = OPatchEnv.getSaProductXMLLocation(oracleHome);
            // Restore only when the file exists but fails validation. A missing file, or one that
            // must be recreated, falls through to the delete branch instead.
            if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED
                    && prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                String backupProductXMLLoc =
                        OPatchEnv.getBackupProductXMLPath(oracleHome, cookedPatchID);
                File productXMLFile = new File(productXMLLoc);
                File backupProductXMLFile = new File(backupProductXMLLoc);
                try {
                    // The arguments are the reverse of those in backupProductXMLForRestore, so the
                    // copy saved there is written back over the live product.xml.
                    SystemCall.backupFile(backupProductXMLFile, productXMLFile);
                } catch (RuntimeException excep) {
                    OLogger.printStackTrace(excep);
                    String restoreFailInfo =
                            OLogger.getString(
                                    "OUI-67258",
                                    new Object[] {backupProductXMLLoc, productXMLLoc});
                    OLogger.println(restoreFailInfo);
                }
            }
            // if product xml is reported absent or has to be created,
            // then just delete product xml
            else if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.FAILED
                    || OPatchEnv.isProductXMLCreationNeeded()) {
                File fDel = new File(productXMLLoc);
                if (fDel.exists()) {
                    boolean closeFunc = true;
                    try {
                        // Opening a FileOutputStream on the file truncates it to zero length
                        // before the delete. If opening or closing throws, closeFunc becomes false
                        // and the step is reported as failed even when the delete succeeds.
                        new FileOutputStream(fDel).close();
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                        closeFunc = false;
                    }
                    boolean ok = fDel.delete();
                    // Success is logged only when both the truncation and the delete worked;
                    // otherwise OUI-67258 is printed and the method returns normally.
                    if (ok && closeFunc) {
                        buff = new StringBuffer("\nRestoration of product.xml is done successfully.");
                        OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    } else {

                        StringBuffer msgBuf =
                                new StringBuffer("Not able to delete : " + productXMLLoc + "\n");
                        OLogger.printlnOnLog(OLogger.INFO, msgBuf.toString());
                        String restoreFailInfo =
                                OLogger.getString("OUI-67258");
                        OLogger.println(restoreFailInfo);
                    }
                }
            }
        } // end of standalone
    }

    public static void backupProductXMLForRestore(
            String oracleHome, String cookedPatchID, String cmdName) throws RuntimeException {
        // Outside a standalone home no backup is taken and no prompt is shown.
        if (OPatchEnv.isStandAloneHome()) {
            StringBuffer buff = null;
            buff =
                    new StringBuffer(
                            "Apply/NApply::OPatchSessionHelper: back up product.xml file if exists & invalid");
            OLogger.debug(buff);

            PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);
            // if valid exists so no case for restore
            if (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED) {
                return;
            }

            // everything else is backupable as it can be simple exists
            // it can be valid and invalid
            // so back up in all situations
            String productXMLLoc = OPatchEnv.getSaProductXMLLocation(oracleHome);

            // A null or empty location skips the backup silently, without prompting.
            if (productXMLLoc != null && !productXMLLoc.equals("")) {
                String backupProductXMLLoc =
                        OPatchEnv.getBackupProductXMLPath(oracleHome, cookedPatchID);
                File productXMLFile = new File(productXMLLoc);
                File backupProductXMLFile = new File(backupProductXMLLoc);
                try {
                    SystemCall.backupFile(productXMLFile, backupProductXMLFile);
                } catch (RuntimeException e) {
                    OLogger.printStackTrace(e);
                    // prompt user
                    buff =
                            new StringBuffer(
                                    OLogger.getString(
                                            "OUI-67257",
                                            new Object[] {cmdName, productXMLLoc}));
                    // Declining the prompt (the default is yes) rethrows the original exception,
                    // so the caller's operation stops. Accepting it continues without a backup.
                    boolean ignoreBackupError = OPatchEnv.proceedWithOperationDefaultYes(buff);
                    if (!ignoreBackupError) {
                        throw e;
                    }
                }
            }
        }
    }

    // return true value is create
    // return false is not create
    protected static boolean productXMLCreationCheck(boolean invMod, String oracleHome) {

        // When Rules.OUIWrite_continue() is false, creation is never requested, whatever the state
        // of product.xml.
        if (!Rules.OUIWrite_continue()) {
            return false;
        }

        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        // if it is not existing then create
        if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.FAILED
                || prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            return true;
        }

        // only check for corruption and create corresponding product.xml

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        // file was present but invalid
        if (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.FAILED
                || prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            return true;
        }

        return false;
    }

    /*
     * both product and version are found
     */
    private static boolean isPatchInventoryProductCheck(String oracleHome) {

        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        boolean productPresence =
                (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED);
        boolean productValidity =
                (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED);

        // proper inventory is found
        if (productPresence && productValidity) {
            return true;
        }

        return false;
    }

    private static void checkPatchInventoryProductMatch(
            PatchObject patchObject, String oracleHome) throws PrereqFailedException {
        StringBuffer buff = new StringBuffer();
        OLogger.log(OLogger.FINE, "Running Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\"...\n");

        PrereqResult prereqResult = PrereqAPI.checkPatchInventoryProductMatch(oracleHome, patchObject);
        if (prereqResult.getResult() == PrereqResult.ExecuteStatus.PASSED) {
            return;
        }

        // Any status other than NOT_EXECUTED or FAILED leaves the prefix empty, and the exception
        // carries only the result text.
        if (prereqResult.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            buff = new StringBuffer("Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\" could not be executed.");
        } else if (prereqResult.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\" failed.");
        }
        // report the error information of the check
        buff.append(prereqResult.toString());
        buff.append("\n");

        PrereqFailedException prereqEx = new PrereqFailedException(buff.toString());
        throw prereqEx;
    }

    // this always takes action
    private static void performProductVersionSelection(PatchObject patchObject, String oracleHome)
            throws RuntimeException {

        String msg = "";
        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        boolean productPresence =
                (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED);
        boolean productValidity =
                (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED);

        // The reason is printed first: present but invalid (OUI-67235) or absent (OUI-67241).
        // OUI-67236 is then always printed, because this path always prompts.
        if (productPresence && !productValidity) {
            msg = OLogger.getString("OUI-67235");
            OLogger.println(msg);
        } else if (!productPresence) {
            msg = OLogger.getString("OUI-67241");
            OLogger.println(msg);
        }

        msg = OLogger.getString("OUI-67236");
        OLogger.println(msg);
        /*
         * Current process to select any version
         * user is prompted for user input always.
         */
        ArrayList productList = patchObject.getProductsList();
        if (productList != null && productList.size() != 0) {
            // Array create variables
            ArrayList product = new ArrayList();
            ArrayList version = new ArrayList();
            // retrieve products and get versions list
            for (int i = 0; i < productList.size(); i++) {
                PatchInventory.NameVersionPair nv = (PatchInventory.NameVersionPair) productList.get(i);
                String productName = nv.getName();
                ArrayList arrayVer = nv.getVersions();

                // The two lists are parallel, with one entry per product/version pair. For
                // example, product A with versions 1 and 2 yields product [A, A] and version [1,
                // 2].
                for (int j = 0; j < arrayVer.size(); j++) {
                    String versionName = (String) arrayVer.get(j);
                    product.add(productName);
                    version.add(versionName);
                }
            }

            String selProduct = "", selVersion = "";
            // run-loop where user gives version choice
            boolean noRepeat = false;
            try {
                // The user is prompted again until promptUserSelections returns true. A
                // RuntimeException from the prompt ends the loop and propagates to the caller.
                while (!noRepeat) {
                    noRepeat =
                            OPatchEnv.promptUserSelections(
                                    product, version, oracleHome);
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // The choice is read back from OPatchEnv rather than returned by the prompt. It is
            // echoed only when both the product and the version are non-empty.
            selProduct = OPatchEnv.getSelectedProduct();
            selVersion = OPatchEnv.getSelectedVersion();
            // print selection to user
            if ((!selProduct.equals("")) && (!selVersion.equals(""))) {
                msg = OLogger.getString("OUI-67243", new Object[] {selProduct, selVersion});
                OLogger.println(msg);
            }
        } else {
            // A patch that lists no products cannot offer a selection, so it aborts with a
            // RuntimeException.
            msg = OLogger.getString("OUI-67237");
            RuntimeException e = new RuntimeException(msg);
            throw e;
        }
    }

    public static void performPatchApplicableProductPrereq(
            String oracleHomePath, PatchObject patchObject) throws PrereqFailedException {
        OLogger.log(OLogger.FINE, "Running Prerequisite check \"" + "CheckApplicableProduct" + "\"...\n");
        PrereqResult resObj = PrereqAPI.checkApplicableProduct(oracleHomePath, patchObject);

        OLogger.debug(
                new StringBuffer(
                        "OPatch checks if the patch is applicable on this home product type"));
        // Only FAILED and NOT_EXECUTED throw. PASSED or any other status returns normally.
        if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            // it cannot match so set error message
            StringBuffer buff =
                    new StringBuffer("Prerequisite check \"" + "CheckApplicableProduct" + "\" failed.\n");
            buff.append(resObj.toString());
            buff.append("\n");

            throw new PrereqFailedException(buff.toString());
        } else if (resObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            // it cannot match so set error message
            StringBuffer buff =
                    new StringBuffer("Prerequisite check \"" + "CheckApplicableProduct" + "\" could not be executed.\n");
            buff.append(resObj.toString());
            buff.append("\n");

            throw new PrereqFailedException(buff.toString());
        }
    }

    public static void cleanupPatchStorage(String oracleHome, String cookedPatchID) {
        // clean up scratch and backup directories of the patch storage
        // " patch_storage_dir/" + cookedPatchID+"/backup/"
        StringBuffer backup =
                new StringBuffer(
                        OPatchEnv.getPatchStorageDirectoryPath(oracleHome, cookedPatchID));
        backup.append(File.separator);
        // scratch copies the shared prefix before "backup" is appended, giving <storage>/scratch
        // and <storage>/backup as siblings.
        StringBuffer scratch = new StringBuffer(backup.toString());
        scratch.append("scratch");
        backup.append("backup");

        File f = new File(scratch.toString());
        boolean debug = true;
        // Only these two subdirectories are removed, and a missing one is skipped. Anything else
        // under the patch storage directory stays.
        if (f.exists()) {
            SystemCall.deleteRecurse(oracleHome, cookedPatchID, f, debug);
        }

        f = new File(backup.toString());
        if (f.exists()) {
            SystemCall.deleteRecurse(oracleHome, cookedPatchID, f, debug);
        }

    }

    public static void performProductPrereq(String oracleHomePath, PatchObject patchObject)
            throws PrereqFailedException, RuntimeException {

        // Now proceed for the product prereq checks
        String sessionType = OPatchEnv.getSessionType();

        // Product checks run only in "util" and "apply" sessions. The session type must be
        // non-null, because equals is called on it.
        if (!sessionType.equals("util")
                && (!(sessionType.equals("apply")))) {
            return;
        }

        // To continue as product checks are performed in these modes only
        boolean invMod = OPatchEnv.isInvmod();
        boolean create = productXMLCreationCheck(invMod, oracleHomePath);

        // this is case one
        if (create == false) {
            try {
                // The product match check runs only when product.xml is both present and valid.
                // Otherwise the method returns without checking.
                if (isPatchInventoryProductCheck(oracleHomePath)) {
                    checkPatchInventoryProductMatch(patchObject, oracleHomePath);
                }
            } catch (PrereqFailedException e) {
                throw e;
            }
            return;
        }
        // Proceed to create product.xml for all cases else fall
        try {

            // no product available, or product available but invalid
            OPatchEnv.setProductXMLCreationNeeded(true);
            performProductVersionSelection(patchObject, oracleHomePath);

        } catch (RuntimeException e) {
            throw e;
        }
    } // end of function

    public static MakeAction[] getIncludedMakeActions(
            String oracleHome, PatchObject[] patchObjects) {

        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getIncludedMakeAction()");
        OLogger.debug(buff);

        ArrayList orderedList = new ArrayList();
        // A null array is treated like an empty one and yields a zero-length result rather than an
        // exception.
        int size = (patchObjects != null) ? patchObjects.length : 0;

        MakeAction[] includedMakeActions = new MakeAction[0];
        // if patchobjects array is null or zero size just return zero sized object
        if (size == 0) {
            buff = new StringBuffer("PatchObject array is null or of size 0");
            OLogger.debug(buff);
            return includedMakeActions;
        }

        // include normal implicit MakeActions of the patch
        ArrayList skipList = new ArrayList();
        for (int i = 0; i < size; i++) {
            PatchObject patchObject = patchObjects[i];
            String patchLoc = patchObject.getPatchLocation();
            // add included patch actions to the orderedActionList
            PatchComponent[] pcs = patchObject.getIncludedPatchComponents();
            for (int j = 0; j < pcs.length; j++) {
                PatchComponent pc = pcs[j];
                PatchAction[] pas = patchObject.getPatchActionsForComponent(pc);

                for (int k = 0; k < pas.length; k++) {
                    PatchAction pa = pas[k];
                    // Only actions that are MakeAction, Applicable and already applied OK are
                    // candidates, and each must also be applicable to this home and patch
                    // location.
                    if (pa instanceof MakeAction && pa instanceof Applicable && pa.isAppliedOK()) {
                        MakeAction ma = (MakeAction) pa;
                        Applicable app = (Applicable) (pa);
                        if (app.applicable(oracleHome, patchLoc)) {
                            // contains() relies on MakeAction equality. The first occurrence
                            // across all patches keeps its place in the order, and each later
                            // equal action goes to skipList instead.
                            if (!orderedList.contains(ma)) {
                                orderedList.add(ma);
                            } else {
                                skipList.add(ma);
                            }
                        }
                    }
                }
            }
        }

        size = orderedList.size();
        // retrieve unique MakeActions from orderedList
        includedMakeActions = new MakeAction[size];
        for (int i = 0; i < size; i++) {
            Object item = orderedList.get(i);
            // Only MakeActions are added to orderedList above, so every slot is filled from the
            // cast.
            if (item instanceof MakeAction) {
                includedMakeActions[i] = (MakeAction) item;
            } else {
                buff = new StringBuffer("MergedPatchObject::getIncludedMakeActions() :");
                buff.append("failed to retrieve MakeAction.");
                throw new RuntimeException(buff.toString());
            }
        }

        // Skipped duplicates are only logged, listed by make target, each followed by ", ". They
        // are not returned.
        if (skipList.size() > 0) {
            // we skip these
            StringBuffer msg = new StringBuffer("The following re-links will ");
            msg.append("eventually be skipped because they are duplicates: ");

            for (int i = 0; i < skipList.size(); i++) {
                Object item = skipList.get(i);
                // we surely have make actions inside
                if (item instanceof MakeAction) {
                    MakeAction ma = (MakeAction) item;
                    msg.append(ma.getMakeTarget()).append(", ");
                }
            }
            OLogger.printlnOnLog(msg.toString());
        }

        return includedMakeActions;
    }

    public static boolean verifyPatchAction(
            String oracleHome,
            String patchLoc,
            ArrayList copyActionToVerify,
            ArrayList jarActionToVerify,
            ArrayList arActionToVerify,
            ArrayList pluginActionToVerify,
            ArrayList makeActionToVerify,
            GenericInventory genericInventory)
            throws IOException {
        // ok is overwritten by each individual check. The returned value depends only on whether
        // any failure was recorded.
        boolean ok = true;
        int size;
        ArrayList failAction = new ArrayList();

        size = copyActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying copy files.");
            OLogger.printlnOnLog("   verifying " + size + " copy files.");
            for (int i = 0; i < size; i++) {

                CopyAction ca = (CopyAction) copyActionToVerify.get(i);
                ok = ca.verify(oracleHome, patchLoc);

                if (!ok) {
                    failAction.add(ca);
                }
            }
        }

        size = jarActionToVerify.size();
        // This runs even when there are no jar actions. Results are keyed by class name, and a
        // class with no entry (null) counts as verified.
        HashMap result = JarActionHelper.verify(oracleHome, patchLoc);
        if (size > 0) {
            for (int i = 0; i < jarActionToVerify.size(); i++) {

                JarAction ja = (JarAction) jarActionToVerify.get(i);
                StringBuffer buff = new StringBuffer("Verifying Jar Action: ");
                buff.append(ja.toString());
                OLogger.log(OLogger.FINEST, buff.toString());

                Boolean verified = (Boolean) result.get(ja.getClassName());
                if ((verified != null) && (verified.booleanValue() == false)) {
                    failAction.add(ja);
                }
            }
        }

        size = arActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying archive files.");
            OLogger.printlnOnLog("   verifying " + size + " archive files.");
            for (int i = 0; i < arActionToVerify.size(); i++) {
                ArchiveAction aa = (ArchiveAction) arActionToVerify.get(i);
                ok = aa.verify(oracleHome, patchLoc);
                if (!ok) {
                    long arSizeDiff = aa.getSizeDiff();    // Get the difference
                    boolean needToRecord = true;
                    // A failed archive check with a size difference of exactly 4 is not counted as
                    // a failure when the platform value is one of the three listed; it is only
                    // logged. Any other difference, or any other platform, is recorded as usual.
                    if (arSizeDiff == 4) {
                        int currentPlatformValue = PatchObjectUtil.getARU_ID(oracleHome, genericInventory);
                        if (currentPlatformValue == 23
                                || currentPlatformValue == 173
                                || currentPlatformValue == 267) {
                            // known issue on these platforms, so don't record it
                            String msg =
                                    "Verification of 'ar' actions failed. "
                                            + "This is a known issue for this platform. Please check the "
                                            + "note 353150.1 on \"https://myoraclesupport.oracle.com\" for further information.";
                            OLogger.printlnOnLogAndVerbose(msg);
                            needToRecord = false;
                        }
                        // For other platforms follow the normal routine
                    }
                    // The size difference is reset on every failed archive action, whether or not
                    // it is recorded, so a later read of getSizeDiff sees 0.
                    aa.setSizeDiff(0L);
                    if (needToRecord) {
                        failAction.add(aa);
                    }
                }
            }
        }

        size = pluginActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying plugin actions.");
            OLogger.printlnOnLog("   verifying " + size + " plugin actions.");
            for (int i = 0; i < pluginActionToVerify.size(); i++) {
                Verifiable verifiable = (Verifiable) pluginActionToVerify.get(i);
                ok = verifiable.verify(oracleHome, patchLoc);
                if (!ok) {
                    failAction.add(verifiable);
                }
            }
        }

        size = failAction.size();
        int nCopyFail = 0;
        int nJarFail = 0;
        int nArchiveFail = 0;
        int nPluginFail = 0;
        if (size > 0) {
            // The instanceof order decides the bucket. An item that is both a CopyAction and
            // Verifiable counts as a copy failure, not a plugin failure.
            for (int i = 0; i < size; i++) {
                Object item = failAction.get(i);
                if (item instanceof CopyAction) {
                    nCopyFail++;
                } else if (item instanceof JarAction) {
                    nJarFail++;
                } else if (item instanceof ArchiveAction) {
                    nArchiveFail++;
                } else if (item instanceof Verifiable) {
                    nPluginFail++;
                }
            }
        }
        // Cleanup runs before the failures are reported. A verify directory is removed only for a
        // category with zero failures, so jar or archive failures leave their directory in place.
        cleanupPatchStorageVerify(oracleHome, nJarFail, nArchiveFail);

        if (size > 0) {
            if (nCopyFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nCopyFail);
                buff.append(" copy files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nJarFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nJarFail);
                buff.append(" jar files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nArchiveFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nArchiveFail);
                buff.append(" archive files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nPluginFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nPluginFail);
                buff.append(" plugin actions that are not performed properly.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            // One recorded failure of any kind makes the whole verification return false.
            ok = false;
        } else {
            ok = true;
        }

        return ok;
    }

    private static void cleanupPatchStorageVerify(
            String oracleHome, int nJarFail, int nArchiveFail) {

        // remove the jar verification directory if no jar error is found
        try {
            if (nJarFail == 0) {
                String cleanDir = OPatchEnv.getPatchStorageVeirifyDirectoryPathForJar(oracleHome);
                String verifyDir = "verify";
                File dirToDelete = new File(cleanDir);
                StringBuffer buff = new StringBuffer("Cleaning up \"");
                buff.append(dirToDelete);
                buff.append("\" under \"");
                buff.append(oracleHome);
                buff.append("\", \"");
                buff.append(verifyDir);
                buff.append("\".");
                OLogger.log(OLogger.FINE, buff.toString());
                SystemCall.deleteRecurse(oracleHome, verifyDir, dirToDelete, true);
            }
        } catch (Throwable t) {
        }

        // remove ar directory after verification
        // if no error is found
        try {
            if (nArchiveFail == 0) {
                String cleanDir = OPatchEnv.getPatchStorageVeirifyDirectoryPathForArchive(oracleHome);
                String verifyDir = "verify";
                File dirToDelete = new File(cleanDir);
                StringBuffer buff = new StringBuffer("Cleaning up \"");
                buff.append(dirToDelete);
                buff.append("\" under \"");
                buff.append(oracleHome);
                buff.append("\", \"");
                buff.append(verifyDir);
                buff.append("\".");
                OLogger.log(OLogger.FINE, buff.toString());
                SystemCall.deleteRecurse(oracleHome, verifyDir, dirToDelete, true);
            }
        } catch (Throwable t) {
        }
    }
}
