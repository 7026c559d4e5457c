package oracle.opatch.opatchprereq;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;
import oracle.opatch.GenericInventory;
import oracle.opatch.JarClassLoader;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSession;
import oracle.opatch.OUIInventorySession;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Platform;
import oracle.opatch.PrereqSession;
import oracle.opatch.ROSessionException;
import oracle.opatch.RWSessionException;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * Static prereq checks, each returning a new PrereqResult. PASSED and FAILED give the outcome;
 * NOT_EXECUTED means the check does not apply to this home or could not be carried out. The class
 * holds no state, and an instance is created only to pass to OPatchACL.setRetry.
 */
public class PrereqAPI {

    /*-----------------------------------------------------------------------
     Checking Methods
     -----------------------------------------------------------------------*/

    /**-----------------------------------------------------------------------
     checkOUIVersionCompatible
     @param Oracle Home Path
     @return Result object
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOUIVersionCompatible(
            String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOUIVersionCompatible()");
        OLogger.debug(buff);

        // A stand-alone home makes this prereq NOT_EXECUTED rather than FAILED.
        PrereqResult standAloneResult = checkStandAloneHome(oracleHomePath);
        if (standAloneResult.getResult() == ExecuteStatus.PASSED) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }

        boolean result = false;
        // Boolean.getBoolean is true only when the system property is set to "true", ignoring
        // case. An unset property means the version is read from the OUIVersion bundle on the
        // classpath.
        boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");

        OiiiVersion reqVer = null;
        OiiiVersion curVer = null;
        String curVerString = "";
        try {
            reqVer = new OiiiVersion(OPatchSDK.getOUIVersionRequired());
            if (calledFromOUI) {
                buff = new StringBuffer(oracleHomePath);
                buff.append(File.separator);
                buff.append(PrereqResource.OUI_JLIB_PATH);
                buff.append(File.separator);
                // When called from OUI, the version comes from the first required jar under the
                // home's OUI jlib directory, so it reflects the target home rather than the
                // running classpath.
                buff.append(PrereqResource.reqdLibs[0]);

                JarClassLoader jarLoader = new JarClassLoader(buff.toString());
                String propertiesFileName = jarLoader.formatPropertiesName("OUIVersion");
                InputStream in = jarLoader.getResourceAsStream(propertiesFileName);
                Properties ouiProperties = new Properties();
                // A missing properties resource leaves the set empty, so INSTALLER_VERSION is
                // null. The resulting failure is handled by the Throwable catch below.
                if (in != null) {
                    ouiProperties.load(in);
                }
                curVerString = ouiProperties.getProperty("INSTALLER_VERSION");
            }
            else {
                ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
                curVerString = oResBundle.getString("INSTALLER_VERSION");
            }

            curVer = new OiiiVersion(curVerString);
            if (curVer != null) {
                // Passes when the installed OUI is the same version as the required one or a later
                // one.
                result = curVer.laterThan(reqVer) || curVer.equals(reqVer);
            }
        } catch (Throwable t) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(t);
            buff = new StringBuffer("Exception occured : " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
        }
        if (result) {
            buff = new StringBuffer("\nThe required version of OUI is present in the Oracle Home.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOUIVersionCompatible Passed");
            OLogger.debug(buff);
            return resObj;
        }
        else {
            buff = new StringBuffer("Required version of OUI is not present.");
            // curVer is non-null here, since the try block completed without an exception.
            buff.append("The available version is " + curVer.getVerString());
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
    }

    /**-----------------------------------------------------------------------
     checkOUILocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOUILocation(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOUILocation()");
        OLogger.debug(buff);

        PrereqResult standAloneResult = checkStandAloneHome(oracleHomePath);
        if (standAloneResult.getResult() == ExecuteStatus.PASSED) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }

        //check to see oracleHomePath has valid chars or not
        if (!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // The OPatch.OUI_LOCATION system property overrides the default location, and an empty
        // value is treated as unset. Otherwise the location is the home plus "oui", e.g. /u01/oh
        // becomes /u01/oh/oui on Unix.
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        StringBuffer ouiLocation = new StringBuffer();
        if (cmdOuiLocation != null && !cmdOuiLocation.equals("")) {
            ouiLocation.append(cmdOuiLocation);
        }
        else {
            ouiLocation.append(oracleHomePath);
            ouiLocation.append(File.separator);
            ouiLocation.append("oui");
        }
        File ouiPath = new File(ouiLocation.toString());

        // A plain file with the OUI name does not count; the location must be an existing
        // directory.
        if (ouiPath.exists() && ouiPath.isDirectory()) {
            buff = new StringBuffer("\nORACLE_HOME/oui exists.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOUILocation Passed");
            OLogger.debug(buff);
            return resObj;
        }
        buff = new StringBuffer("OUI is not present in the given Oracle Home.");
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
        return resObj;
    }

    /**-----------------------------------------------------------------------
     checkOraInstLocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOraInstLocation(String oraInstLocation) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOraInstLocation()");
        OLogger.debug(buff);

        // Unlike the OUI checks, the stand-alone test here uses the global environment rather than
        // the given path.
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("OPatch finds that the Oracle Home is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home.");
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        // On Windows the check passes without adding any detail.
        if (OPatchEnv.isWindows()) {
            buff = new StringBuffer("There is no oraInst.loc file for Windows."
                    + " So skipping this prereq check.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.PASSED);
            return resObj;
        }
        // An invalid path counts as FAILED here, whereas checkOUILocation reports NOT_EXECUTED for
        // the same condition.
        if (!checkPath(oraInstLocation)) {
            buff = new StringBuffer(oraInstLocation + " is not valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        File oraInstFile = new File(oraInstLocation);
        // canRead() is false for a path that does not exist, so a missing file fails here just
        // like a directory or an unreadable file.
        if (!oraInstFile.isDirectory() && oraInstFile.canRead()) {
            buff = new StringBuffer("\nThe file \"");
            buff.append(oraInstLocation);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOraInstLocation Passed");
            OLogger.debug(buff);
        }
        else {
            buff = new StringBuffer(oraInstLocation + " is not readable.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        return resObj;
    }

    /**-----------------------------------------------------------------------
     checkCentralInventoryLocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryLocation(
            String centralInventoryLoc) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkCentralInventoryLocation()");
        OLogger.debug(buff);
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("OPatch finds that the Oracle Home is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home.");
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        buff = new StringBuffer("\nChecking if the central inventory location exists...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        File fp = new File(centralInventoryLoc);
        // exists() also accepts a plain file. In that case the inventory.xml path beneath it
        // cannot exist, and the check fails in the branch below.
        if (fp.exists()) {
            buff = new StringBuffer(centralInventoryLoc);
            buff.append(File.separator);
            buff.append("ContentsXML");
            buff.append(File.separator);
            buff.append("inventory.xml");
            File f = new File(buff.toString());

            buff = new StringBuffer("\nChecking for ");
            buff.append(f.getAbsolutePath());
            buff.append("...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            if (f.exists()) {
                if (!f.canRead()) {
                    buff = new StringBuffer(f.getAbsolutePath());
                    buff.append(" is not readable.");
                    OLogger.printlnOnLog(buff.toString());
                    resObj.addDetail(buff.toString());
                    resObj.setResult(ExecuteStatus.FAILED);
                }
            }
            else {
                buff = new StringBuffer(f.getAbsolutePath());
                buff.append(" does not exists.");
                // A missing inventory.xml is logged only at debug level, unlike the other failures
                // here; the caller still gets it as a detail.
                OLogger.debug(buff);
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
        }
        else {
            buff = new StringBuffer("Directory does not exist : ");
            buff.append(centralInventoryLoc);
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        // Only the failure branches set a result, so reaching here without FAILED means the
        // directory exists and ContentsXML/inventory.xml exists and is readable. That is promoted
        // to PASSED.
        if (resObj.getResult() != ExecuteStatus.FAILED) {
            OLogger.debug(new StringBuffer("Prereq checkCentralInventoryLocation Passed"));
            resObj.setResult(ExecuteStatus.PASSED);
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkCentralInventoryForOH
     ----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryForOH(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkCentralInventoryForOH()");
        OLogger.debug(buff);

        if (OPatchEnv.isStandAloneHome()) {
            // The stand-alone case adds only a detail and sets no result, so callers see whatever
            // result PrereqResult starts with.
            resObj.addDetail("Oracle Home is a Stand-Alone home." +
                    " It has nothing to do with the central inventory.");
            return resObj;
        }

        try {
            // creating ROSession
            OUIInventorySession inventorySession = getROInvSession(oracleHomePath);
            OUIOracleHomeInfo oracleHomeInfo = getOracleHomeInfo(oracleHomePath, inventorySession);

            // The session is released before the info is examined, so the decision below rests
            // only on the object already obtained.
            releaseInvSession();

            // The home counts as registered only when both the info object and its inner Oiii info
            // are non-null.
            if ((oracleHomeInfo != null) && (oracleHomeInfo.getOiiiOracleHomeInfo() != null)) {
                buff = new StringBuffer("\nOracle Home is registered with the given Central Inventory.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(ExecuteStatus.PASSED);
                OLogger.printlnOnLog("Prereq checkCentralInventoryForOH Passed");
            }
            else {
                buff = new StringBuffer(oracleHomePath);
                buff.append(" is not registered with the given Central Inventory");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
        } catch (ROSessionException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("ROSessionException occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        } catch (RWSessionException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("RWSessionException occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        } catch (RuntimeException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("Exception occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkCentralInventoryForRWSession
     ----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryForRWSession(
            String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkCentralInventoryForRWSession()");
        OLogger.debug(buff);
        if (OPatchEnv.isStandAloneHome()) {
            resObj.addDetail("Oracle Home is a Stand-Alone home."
                    + " It has nothing to do with the central inventory.");
            return resObj;
        }
        try {
            buff = new StringBuffer("\nCreating a Read-Write session ...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            try {
                // Passes a retry value of 0 before the read-write session is opened. If the call
                // is refused with IllegalAccessException, the check goes ahead with whatever retry
                // setting was already in effect.
                OPatchACL.setRetry(new PrereqAPI(), 0);
            } catch (IllegalAccessException e) {
                // ignored
            }
            // creating RWSession
            OUIInventorySession inventorySession = getRWInvSession(oracleHomePath);
            OUIOracleHomeInfo oracleHomeInfo = getOracleHomeInfo(oracleHomePath, inventorySession);

            // Only a null info object fails here. The inner Oiii info that
            // checkCentralInventoryForOH also requires is not tested.
            if (oracleHomeInfo == null) {
                buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
                buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
                buff.append("\nAlso, verify if the given Central Inventory is correct.");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
            else {
                buff = new StringBuffer("\nSession was created and got the information about the given Oracle Home.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(ExecuteStatus.PASSED);
                OLogger.debug(new StringBuffer("Prereq checkCentralInventoryForRWSession Passed"));
            }
            // releasing RWSession
            releaseInvSession();
        } catch (ROSessionException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        } catch (RWSessionException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        } catch (RuntimeException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkPatchApplicableOnCurrentPlatform
     ----------------------------------------------------------------------*/

    public static PrereqResult checkPatchApplicableOnCurrentPlatform(
            String oracleHomePath, PatchObject[] patchObjects) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchApplicableOnCurrentPlatform()");
        OLogger.debug(buff);

        GenericInventory genericInventory = null;
        try {
            // If the inventory cannot be loaded, no patch is examined and the check reports
            // NOT_EXECUTED.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("Throwable occured: " + t.getMessage());
            resObj.addDetail(t);
            return resObj;
        }

        //we first assume passed and set back to failed if one of the patches fail the check.
        resObj.setResult(ExecuteStatus.PASSED);

        for (int pIter = 0; pIter < patchObjects.length; pIter++) {
            buff = new StringBuffer("Reading the platforms for patch");
            buff.append(patchObjects[pIter].getPatchID());
            OLogger.debug(buff);

            Platform[] platforms = patchObjects[pIter].getPlatforms();
            boolean success = false;
            int aru_id = 0;
            // A patch with an empty platform list ends the whole check at once with NOT_EXECUTED.
            // Patches after it are not examined, and a FAILED result from an earlier patch is
            // replaced.
            if (platforms.length == 0) {
                resObj.setResult(ExecuteStatus.NOT_EXECUTED);
                buff = new StringBuffer("List of platforms the patch (");
                buff.append(patchObjects[pIter].getPatchID());
                buff.append(" ) applicable is Empty");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                return resObj;
            }

            // Generic Platform ID's: let's check these first and see if they are used
            for (int i = 0; i < platforms.length; i++) {
                // Either of the two generic IDs makes the patch applicable everywhere, so the ARU
                // lookup is skipped for that patch.
                if (platforms[i].getID().equals(PrereqResource.GENERIC_PLATFORM_ID[0])
                        || platforms[i].getID().equals(PrereqResource.GENERIC_PLATFORM_ID[1])) {
                    success = true;
                    buff = new StringBuffer("\nGenereic Platform ID " + platforms[i].getID());
                    buff.append("is specified for patch : ");
                    buff.append(patchObjects[pIter].getPatchID());
                    OLogger.verbose(OPatchSession.PREREQ, buff);
                    buff = new StringBuffer("Prereq checkPatchApplicableOnCurrentPlatform Passed on patch :");
                    buff.append(patchObjects[pIter].getPatchID());
                    OLogger.printlnOnLog(buff.toString());
                    break;
                }
            }
            if (!success) {
                try {
                    // Any failure while reading the ARU ID is treated as 0. That sends this patch
                    // to the "is negative" FAILED branch below instead of aborting the check.
                    aru_id = PatchObjectUtil.getARU_ID(oracleHomePath, genericInventory);
                } catch (Throwable t) {
                    aru_id = 0;
                }

                if (aru_id > 0) {
                    boolean dontStopUnlessWeFindASolution = true;
                    StringBuffer sbAru = new StringBuffer();
                    String sAru = "";
                    // The loop runs a second pass only after the stand-alone fallback below has
                    // replaced aru_id with the Uname-derived ID. Clearing the platform.xml flag
                    // before that is what keeps the fallback condition false on the next pass and
                    // ends the loop. The flag lives in OPatchEnv, so it stays cleared for the
                    // remaining patches and for later calls.
                    while (dontStopUnlessWeFindASolution) {
                        sbAru = new StringBuffer();
                        sbAru.append(aru_id);
                        sAru = sbAru.toString();
                        for (int i = 0; i < platforms.length; i++) {
                            // Platform IDs are compared as decimal strings built from aru_id. For
                            // example, aru_id 23 matches only "23", never "023". There is no
                            // break, so a list that repeats a matching ID logs the pass once per
                            // entry.
                            if (platforms[i].getID().equals(sAru)) {
                                success = true;
                                buff = new StringBuffer("\nPatch ");
                                buff.append(patchObjects[pIter]);
                                buff.append(" : Platform ID matched is ");
                                buff.append(sAru);
                                OLogger.verbose(OPatchSession.PREREQ, buff);
                                buff = new StringBuffer("Prereq checkPatchApplicableOnCurrentPlatform Passed for patch : ");
                                buff.append(patchObjects[pIter].getPatchID());
                                OLogger.printlnOnLog(buff.toString());
                            }
                        }

                        // finding a platform match in platform.xml failed, if this is the case, we should fall back to Uname
                        if (!success &&
                                OPatchEnv.isStandAloneHome() &&
                                OPatchEnv.isPlatformValidationFromPlatformXML()) {
                            buff = new StringBuffer("ARU_ID (no match) got from platform.xml is : "+ sAru);
                            buff.append("\n");
                            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                            OLogger.printlnOnLog(OLogger.INFO, "Failed to get ARU match from platform.xml");
                            OLogger.printlnOnLog(OLogger.INFO, "Falling back to Uname class...");

                            // This must happen before the loop condition is re-evaluated;
                            // otherwise a Uname ID that also fails to match would send the loop
                            // back here again.
                            OPatchEnv.setPlatformValidationFromPlatformXML(false);

                            aru_id = PatchObjectUtil.getIdFromUname(oracleHomePath);
                            // A Uname ID of zero or less ends the search with FAILED. Because
                            // aru_id is then not positive, the mismatch report after the loop is
                            // skipped, so this patch gets only this one detail.
                            if (aru_id <= 0) {
                                if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                                    resObj.setResult(ExecuteStatus.FAILED);
                                }
                                buff = new StringBuffer("ARU_ID got for patch ( ");
                                buff.append(patchObjects[pIter].getPatchID());
                                buff.append(" ) is negative");
                                buff.append("\n");
                                buff.append("For Stand Alone, tried all possible ways of platform check...");
                                buff.append("\nNo platform match occurred.\n");
                                OLogger.printlnOnLog(buff.toString());
                                resObj.addDetail(buff.toString());
                                dontStopUnlessWeFindASolution = false;
                            }
                        }
                        else {
                            dontStopUnlessWeFindASolution = false;
                        }
                    }

                    if (!success && aru_id > 0) {
                        if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                            resObj.setResult(ExecuteStatus.FAILED);
                            buff = new StringBuffer("Patch ( ");
                            buff.append(patchObjects[pIter].getPatchID());
                            buff.append(" ) is not applicable on current platform.\n");
                            buff.append("Platform ID needed is : ");
                            buff.append(sAru);
                            buff.append("\nPlatform IDs supported by patch are: ");
                            for (int i = 0; i < platforms.length; i++) {
                                buff.append(platforms[i].getID() + " ");
                            }
                            OLogger.debug(buff);
                            resObj.addDetail(buff.toString());
                        }
                    }
                }
                else {
                    if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                        resObj.setResult(ExecuteStatus.FAILED);
                    }
                    buff = new StringBuffer("ARU_ID got for patch ( ");
                    buff.append(patchObjects[pIter].getPatchID());
                    buff.append(" ) is negative");
                    OLogger.printlnOnLog(buff.toString());
                    resObj.addDetail(buff.toString());
                }
            }
        }
        return resObj;
    }

}
