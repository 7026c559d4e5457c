package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.opatch.opatchlogger.OLogger;

@SuppressWarnings("unchecked")
public class OPatchSessionHelper {
    /**
     * This routine takes as input an array of PatchObject objects which
     * represent the individual patches. It checks to see if for each of the
     * patches in the input list, the OPatch version being used is sufficient.
     * If the OPatch version being used is not adequate for even one of the
     * patches in the list, this routine throws a RuntimeException.
     * <p>
     * If even 1 patch object in the input is found to be null, this routine
     * throws a runtime exception.
     * 
     * @param patchObjects
     *            an array of {@link PatchObject PatchObject}s.
     * @param rawCurVersion
     *            current OPatch version in the format x.y.z.a
     * @throws RuntimeException
     *             (i) if the OPatch version being used is inadequate for
     *             patching at least one of the input objects, or if (ii) one
     *             of the minimum versions or the current version is invalid
     */
    public static void checkMinOPatchVersions(PatchObject[] patchObjects,
            String rawCurVersion) throws RuntimeException {
        StringBuffer buff = new StringBuffer(
                "OPatchSessionHelper::checkMinOPatchVersions()");
        OLogger.debug(buff);

        if (patchObjects == null) {
            throw new RuntimeException(
                    "Got null array of Patch Objects as input");
        }

        String[] patchIDs = new String[patchObjects.length];
        String[] minVersions = new String[patchObjects.length];
        long[] longVal = new long[patchObjects.length];
        StringBuffer sb = null;
        String[] versionList = new String[patchObjects.length];
        StringBuffer requiredVersions = new StringBuffer();

        // fetch the min OPatch version for each of the input patch objects.
        for (int i = 0; i < patchObjects.length; i++) {
            if (patchObjects[i] == null) {
                throw new RuntimeException("\nGot a null patch object");
            }

            patchIDs[i] = patchObjects[i].getPatchID();

            String minOPatchVersion = patchObjects[i].getPatchInventory()
                    .getMinOPatchVersion();
            versionList[i] = minOPatchVersion;
            if (minOPatchVersion == null || minOPatchVersion.equals("")) {
                minVersions[i] = "";
            } else {
                minVersions[i] = minOPatchVersion.replaceAll("\\.", "");
                try {
                    long x = Long.parseLong(minVersions[i]);
                    longVal[i] = x;
                } catch (NumberFormatException e) {
                    OLogger.printStackTrace(e);
                    throw new RuntimeException("\nPatch ID " + patchIDs[i]
                            + " has an invalid minimum OPatch version.");
                }
                requiredVersions.append("Patch ").append(patchIDs[i]);
                requiredVersions.append(" requires OPatch version ");
                requiredVersions.append(minOPatchVersion).append(".\n");
            }
        }

        // rawCurVersion must not be null; it is dereferenced here with no check.
        String curVersion = rawCurVersion.replaceAll("\\.", "");

        boolean errFlag = false;
        try {
            Long.parseLong(curVersion);
        } catch (NumberFormatException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("\nCurrent OPatch version is invalid.");
        }
        boolean verVal = false;
        for (int i = 0; i < minVersions.length; i++) {
            try {
                // The comparison uses the raw dotted strings, not the dot-stripped digits.
                // Stripping and parsing above only reject non-numeric versions. Any exception from
                // the comparison becomes one generic error, so the caller cannot tell which patch
                // caused it.
                verVal = compareVersion(rawCurVersion, versionList[i]);
                if (verVal == false) {
                    if (sb == null) {
                        sb = new StringBuffer("\n");
                    } else {
                        sb.append("\n");
                    }

                    sb.append("Patch ").append(patchIDs[i]).append(
                            " requires OPatch version ");
                    sb.append(versionList[i]).append(".");
                    errFlag = true;
                }
            } catch (Exception e) {
                OLogger.printStackTrace(e);
                throw new RuntimeException(
                        "\nError while comparing the versions.");
            }
        }

        // Every patch is checked before this throw, so the message lists all patches needing a
        // newer OPatch, not just the first. When errFlag is true, sb is non-null, because both are
        // set in the same branch.
        if (errFlag) {
            StringBuffer err = new StringBuffer("\n\n");
            err.append("The OPatch being used has version ");
            err.append(rawCurVersion).append(" while ");
            err
                    .append(
                            "the following patch(es) require higher versions: ")
                    .append(sb.toString()).append("\n");
            err
                    .append("Please download latest OPatch from My Oracle Support.\n");
            throw new RuntimeException(err.toString());
        }
    }

    /**
     * This method checks if the patches contains WLS prereqs. If yes, then checks
     * If BEA home is available in search path.
     * @param patchObjects
     * @throws RuntimeException
     */
    public static void getWlsPatchProfile(PatchObject[] patchObjects)
            throws RuntimeException {
        StringBuffer buff = new StringBuffer(
                "OPatchSessionHelper::getWlsPatchProfile()");
        OLogger.debug(buff);
        if (patchObjects == null) {
            throw new RuntimeException(
                    "Got null array of Patch Objects as input.");
        }
        boolean errFlag = false;
        boolean isWLS = false;

        // Starts with a space and each ID adds a trailing space, for example " 123 456 ". This is
        // shown inside quotes in the error text.
        buff = new StringBuffer(" ");
        StringBuffer errBuff = new StringBuffer();

        for (int i = 0; i < patchObjects.length; i++) {
            if (patchObjects[i] == null) {
                throw new RuntimeException("\nGot a null patch object");
            }

            // This flag is used to get the full installed patch profile from
            // bsu command
            if (patchObjects[i].hasWlsPrereqOneOffs()) {
                isWLS = true;
                buff.append(patchObjects[i].getPatchID() + " ");
            }
        }

        // No patch has WLS prerequisites, so bsu is neither located nor run.
        if (!isWLS) {
            return;
        }

        String bsuCommand = OPatchEnv.getBsuCommandPath();
        File bsuFile = new File(bsuCommand);

        // In silent mode nobody can answer a prompt, so a missing bsu command aborts with the list
        // of patches that need WLS prerequisites.
        if (bsuFile == null || !bsuFile.exists() || bsuFile.isDirectory()) {
            errBuff
                    .append("\nThe following patch(es) lists WLS patch(es) as prerequisites. ");
            errBuff.append("\n");
            errBuff.append("\"" + buff.toString() + "\"");
            if (OPatchEnv.isSilent()) {
                errBuff.append(OLogger.getString("OUI-67611"));
                throw new RuntimeException(errBuff.toString());
            }

            OLogger.printlnOnLog(OLogger.INFO, errBuff.toString());

            // prompt for WLS home and continue.
            errBuff = new StringBuffer(OLogger.getString("OUI-67610"));

            // Loops until the entered home yields an existing, non-directory bsu command. After a
            // bad entry, any answer other than "y" or "Y" aborts.
            while (true) {
                OLogger.println(errBuff.toString());
                BufferedReader stdin = new BufferedReader(
                        new InputStreamReader(System.in));
                String input = "";
                try {
                    input = stdin.readLine();
                    input = input.trim();
                    bsuCommand = OPatchEnv.getBsuCommandPath(input);
                    bsuFile = new File(bsuCommand);
                    if (bsuFile == null || !bsuFile.exists()
                            || bsuFile.isDirectory()) {
                        OLogger
                                .println(OLogger
                                        .getString(
                                                "OUI-67609",
                                                new Object[] {
                                                        input, "(y|n)" }));

                        String yesNo = stdin.readLine();
                        yesNo = yesNo.trim();

                        if (!(yesNo.equals("y") || yesNo.equals("Y"))) {
                            throw new RuntimeException(OLogger
                                    .getString("OUI-67611"));
                        }
                    } else {
                        // The BEA home is recorded only after a valid bsu command is found at the
                        // entered path.
                        OPatchEnv.setBeaHome(true);
                        OPatchEnv.setBeaHomePath(input);
                        break; // set BEA home and come out
                    }
                } catch (IOException e) {
                    OLogger.printStackTrace(e);
                    throw new RuntimeException(e.getMessage());
                }
            }
        }

        // get full wls patch profile
        StringBuffer completeCmd = new StringBuffer(bsuCommand);
        completeCmd.append(" ");
        completeCmd.append("-report");
        // Get the argument to profile_mask
        String profileMask = OPatchEnv.getProfileMask();
        if ((profileMask != null) && (!profileMask.equals(""))) {
            completeCmd.append(" ");
            completeCmd.append("-profile_mask=");
            completeCmd.append(profileMask);
        }

        String[] cmd = new String[1];
        String runDir = OPatchEnv.getBsuCommandDirectoryPath();
        if (OPatchEnv.isWindows()) {
            // On Windows the whole command line, including -report and -profile_mask, runs through
            // cmd /C inside one pair of quotes.
            cmd[0] = "cmd /C \"" + completeCmd.toString() + "\"";
        } else {
            cmd[0] = completeCmd.toString();
        }

        SystemCall.ExecReturn ret = null;

        // Report mode only prints the command. bsu is not run, and the WLS prerequisite list in
        // OPatchEnv is left unchanged.
        if (OPatchEnv.isReport()) {
            OLogger.println("[Report: Skip calling \"" + cmd[0] + "\" under \""
                    + runDir + "\"]");
            return;
        }

        // log the command
        OLogger.printlnOnLogAndVerbose("Invoking \"" + cmd[0] + "\" under \""
                + runDir + "\"");
        OLogger.println(OLogger.getString("OUI-67608", new Object[] { OPatchEnv
                .getBeaHomePath() }));

        ret = SystemCall.runtimeExec(cmd, runDir);
        try {

            String bsuOutput = ret.getNormalMessage();
            String delimiter = "\n";
            String[] tokens = bsuOutput.split(delimiter);
            String patchIDStr = "Patch ID";
            String patchsetIDStr = "Patch Set ID";
            ArrayList wlsOneoffs = new ArrayList();

            OLogger.justlog(OLogger.INFO, bsuOutput);

            if (tokens != null) {
                for (int i = 0; i < tokens.length; i++) {
                    String token = tokens[i];
                    if (token != null) {
                        // Matches bsu report lines where a label is followed by a run of dots and
                        // then one value, such as "  Patch ID........ABCD  ". The "Patch Set ID"
                        // label cannot match p1, because p1 requires "Patch ID" right after the
                        // leading whitespace.
                        Pattern p1 = Pattern.compile("\\s*" + patchIDStr
                                + "\\.+\\s*\\S+\\s*");
                        Pattern p2 = Pattern.compile("\\s*" + patchsetIDStr
                                + "\\.+\\s*\\S+\\s*");
                        Matcher m1 = p1.matcher(token);
                        Matcher m2 = p2.matcher(token);
                        if (m1.matches() || m2.matches()) {
                            // Splitting on runs of dots turns "  Patch ID........ABCD  " into "
                            // Patch ID" and "ABCD  ". The label part is dropped below, and the
                            // trimmed value "ABCD" becomes a WLSPatch.
                            String[] partStr = token.split("\\.+");
                            for (int j = 0; partStr != null && j < partStr.length; j++) {
                                if ((partStr[j] != null)
                                        && (!partStr[j].trim().equals(
                                                patchIDStr))
                                        && (!partStr[j].trim().equals(
                                                patchsetIDStr))) {
                                    if (m1.matches()) {
                                        OLogger
                                                .printlnOnLogAndVerbose("Patch found in WLS home is : "
                                                        + partStr[j].trim());
                                    } else if (m2.matches()) {
                                        OLogger
                                                .printlnOnLogAndVerbose("Patchset found in WLS home is : "
                                                        + partStr[j].trim());
                                    }
                                    WLSPatch wp = new WLSPatch(
                                            partStr[j].trim(), true);
                                    wlsOneoffs.add(wp);
                                }
                            }
                        }
                    }
                }
            }

            // Fill the WlsOnoffs in OPatchEnv
            OPatchEnv.setWlsPrereqOneOffsList(wlsOneoffs);

        } catch (Exception e) {
            OLogger.printStackTrace(e);
            // Only the message is rethrown; the stack trace goes to the log.
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * This routine writes the patches installed in the Oracle Home as
     * recorded entries into the given file.
     * @param interimInvObj
     * @param session
     * @param genericInventory
     */
    public static void writeRecordedEntries(File interimInvObj,
            String session, GenericInventory genericInventory) {
        if (interimInvObj == null) {
            return;
        }

        if (genericInventory == null) {
            return;
        }

        FileWriter fw = null;
        BufferedWriter interimWrite = null;
        try {
            // FileWriter replaces any existing content. A null file or inventory returns before
            // this point, leaving the file untouched.
            fw = new FileWriter(interimInvObj);
            interimWrite = new BufferedWriter(fw);

            // write comment
            String comment = "# " + session + ": list of patches installed in Oracle Home.\n";
            interimWrite.write(comment);

            OneOffEntry[] installedOneOffs = genericInventory.getInstalledPatches();
            for (int i = 0; i < installedOneOffs.length; i++) {
                StringBuffer line = new StringBuffer();
                OneOffEntry po = installedOneOffs[i];
                String id = po.getID();
                // Each line is "<id>:recorded:<bugs>", for example "123:recorded:1,2". A patch
                // with no bugs gives "123:recorded:".
                line.append(id).append(":recorded:");

                String bugs[] = po.getBugIDsFixed();
                for (int j = 0; j < bugs.length; j++) {
                    String bID = bugs[j];
                    line.append(bID) ;
                    if (j < bugs.length - 1) {
                        line.append(",");
                    }
                }

                line.append("\n");

                interimWrite.write(line.toString());
                interimWrite.flush();
            }

            interimWrite.close();
            fw.close();
        }
        catch (Exception e) {
            OLogger.printStackTrace(e);
        }
    }

    public static void validateOCMOption(String oracleHomePath,
            GenericInventory gInv) throws OCMException {
        StringBuffer buff = new StringBuffer(
                "OPatchSesionHelper::validateOCMOption()");
        OLogger.debug(buff);

        // Not do OCM for SDK mode.
        if (OPatchEnv.isOPatchSDKMode()) {
            OLogger.justlog(OLogger.INFO,
                    "OCM validation is skipped for SDK mode.");
            return;
        }

        // Model code 2 is the home model logged as 'snowball'; OCM is not checked for it.
        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        // Not do OCM for 'snowball' type home.
        if (homePatchingModel == 2) {
            OLogger.justlog(OLogger.INFO,
                    "OCM validation is skipped for 'snowball' OH model.");
            return;
        }

        boolean shouldValidateFirstLevel;
        // OCM is required only in silent runs without an OCM response file, outside report mode,
        // and when EM OCM skip is off.
        shouldValidateFirstLevel = OPatchEnv.isSilent()
                && (!OPatchEnv.isOCMResponseFile()) && (!OPatchEnv.isReport())
                && !OPatchEnv.isEmOcmSkip();

        // EBS homes are exempt outside the middleware case. In the middleware case they are exempt
        // only when the home needs its own OCM configuration.
        if (!Rules.shouldDoMiddlewareHomeOCM()) {
            shouldValidateFirstLevel = shouldValidateFirstLevel
                    && !SCM.isEBSHome(oracleHomePath);
        } else {
            // Middleware OCM world
            if (SCM.needToConfigureOHInMiddleware(gInv)) {
                // if not an EBITS Home
                shouldValidateFirstLevel = shouldValidateFirstLevel
                        && !SCM.isEBSHome(oracleHomePath);
            }
        }

        if (shouldValidateFirstLevel) {
            String runningDir = System.getProperty("OPatch.RUNNING_DIR");

            boolean shouldValidateSecondLevel = true;

            if (!Rules.shouldDoMiddlewareHomeOCM()) {
                shouldValidateSecondLevel = shouldValidateSecondLevel
                        && (!SCM.isInstalled(oracleHomePath) || !SCM
                                .isConfigured(oracleHomePath));
            } else {
                // middleware ocm world test on parent utils
                String parentCCR = OPatchEnv.getMiddlewareHome()
                        + File.separator + "utils";

                // In the middleware case the shared "utils" under the middleware home is checked
                // first. If it is installed and configured, the home itself is checked only when
                // it needs its own configuration.
                shouldValidateSecondLevel = shouldValidateSecondLevel
                        && (!SCM.isInstalled(parentCCR) || !SCM
                                .isConfigured(parentCCR));

                if (!shouldValidateSecondLevel
                        && SCM.needToConfigureOHInMiddleware(gInv)) {
                    shouldValidateSecondLevel = !SCM.isInstalled(oracleHomePath)
                            || !SCM.isConfigured(oracleHomePath);
                }
            }

            // The error is raised only when this OPatch bundles OCM, and the message points to the
            // response-file utility.
            if (shouldValidateSecondLevel
                    && SCM.isOCMBundledOPatch(runningDir, oracleHomePath)) {
                String utilityPath = SCM.getRespUtilityPath(runningDir);
                buff = new StringBuffer(OLogger.getString("OUI-67300",
                                new Object[] { utilityPath }));
                OCMException re = new OCMException(buff.toString());
                throw re;
            }
        }
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the init script is being invoked
     */
    public static String getInitScriptActionArgument(String patchID) {
        // For patch "123" and options "-x" the result is "-apply 123 -x". The same "<action> <id>
        // <options>" shape is used by the pre and post variants below.
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getInitopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the init script is being invoked
     */
    public static String getInitScriptActionArgumentForRollBack(String patchID) {
        // Same shape as the apply argument, with "-rollback" as the action.
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getInitopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the pre script is being invoked
     */
    public static String getPreScriptActionArgument(String patchID) {
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPreopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the pre script is being invoked
     */
    public static String getPreScriptActionArgumentForRollBack(String patchID) {
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPreopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the post script is being invoked
     */
    public static String getPostScriptActionArgument(String patchID) {
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPostopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the post script is being invoked
     */
    public static String getPostScriptActionArgumentForRollBack(String patchID) {
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPostopt());
        return tmpSb.toString();
    }
    
    protected static String getInstancesPatched(String oracleHomePath,
            String patchID,
            boolean install,
            String nodeName)
    {
        StringBuffer buff        = new StringBuffer();
        Properties   p           = null;
        boolean      continueForRAC = true;
        
        if (OPatchEnv.isStandAloneHome()) {
            return "";
        }
        
        // nodeName must be non-null; the local call passes "". A non-empty name reads that node's
        // file and returns before the RAC fan-out below, so the recursive calls for remote nodes
        // stop after one level.
        if (!(nodeName.equals(""))) {
            continueForRAC = false;
            // retrieve file from specified node and delete file and pass p
            
            String srcOnlineFile  = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
            String destOnlineFile = "";
            // The remote file is copied into patch storage as "<node>_OnlinePatch.properties" and
            // deleted after reading. A failed delete is only logged.
            buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
            buff.append(File.separator);
            buff.append(nodeName);
            buff.append("_");
            buff.append("OnlinePatch.properties");
            destOnlineFile  = buff.toString();
            
            try {                    
                boolean isFileExists = RacSrvm.isFileExistsOnNode(nodeName, srcOnlineFile);
                if (!isFileExists) {
                    return "";
                }
                RacSrvm.transferFileFromNode(nodeName, srcOnlineFile, destOnlineFile);
                File f = new File(destOnlineFile);
                p = getOnlinePropertyFromSpecifiedFileObj(f, destOnlineFile);
                boolean ok = f.delete();
                if (!ok) { OLogger.printlnOnLog(OLogger.INFO, "Not able to delete file \"" +destOnlineFile+ "\""); }
                
            }
            catch (Exception e) {
                OLogger.printStackTrace(e);
                return "Not able to get Instances patched for this online patch";
            }
        }
        else {
            p = getOnlinePropertyFromFile(oracleHomePath);
        }
        
        // A missing properties file is reported as an error only on install; on rollback the
        // result is empty.
        if (p == null) {
            if (install) {
                return "Not able to get Instances patched for this online patch";
            } else {
                return "";
            }
        }
        
        StringBuffer sidKey  = new StringBuffer(patchID);
        sidKey.append("_ONLINE_SID");
        
        // The value is a comma-separated SID list stored under the key "<patchID>_ONLINE_SID".
        String sids = p.getProperty(sidKey.toString());
        if ((sids == null) || (sids.equals(""))) {
            if (install) {
                return "There are no Instances patched for this online patch";
            } else {
                return "";
            }
        }
        else {
            ArrayList sidList   = new ArrayList();
            ArrayList cleanList = new ArrayList();
            ArrayList finalList = new ArrayList();
            
            String[] sidStr = sids.split(",");
            
            for (int i=0; i<sidStr.length; i++) {
                sidList.add(sidStr[i]);
            }
            
            // The count starts at the "node: " prefix width. Each new SID adds its length plus 3.
            // For node "" and SIDs "orcl1,orcl2" the count goes 2, 10, 18.
            int tempLength = (nodeName != null) ? nodeName.length()+2 : 0;
            int maxScreenLength = 74;

            for (int j=0; j<sidList.size(); j++) {
                String sid = (String) sidList.get(j);
                
                // Duplicate SIDs are dropped, keeping the first occurrence and the original order.
                if (!(cleanList.contains(sid))) 
                {
                    cleanList.add(sid);

                    tempLength += (sid.length());
                    if (j != sidList.size()) 
                                                // we are appending comma and space for all the strings
                                                // and it comes putting comma and space for last entry.
                    {                           // last comma and space doesn't matter.
                        tempLength += 3;
                    }
                    
                    // Once the running width passes 74, this SID starts a new line indented by
                    // five spaces, and the count restarts at 0.
                    if (tempLength > maxScreenLength) // if the line gets longer than maxScreenLength then
                                                                 // we need to print in new line.
                    {
                        buff = new StringBuffer("\n     ");
                        buff.append(sid);
                        sid  = buff.toString();
                        tempLength = 0;
                    }

                    finalList.add(sid);
                }
            }
            
            // ArrayList.toString gives "[a, b]". The brackets become spaces and are trimmed,
            // leaving "a, b".
            String returnList = finalList.toString();
            returnList = returnList.replace('[',' ');
            returnList= returnList.replace(']',' ');
            returnList = returnList.trim();

            if (!(nodeName.equals(""))) {
                buff = new StringBuffer(nodeName);
                buff.append(": "); 
                buff.append(returnList);
                returnList = buff.toString();
            }
            
            if (continueForRAC == false)
                return returnList;
            
            GenericInventory genericInventory           = null;
            OracleHomeInventory oracleHomeInventory     = null;
            OUIOracleHomeInfo   homeInfo                = null;
            new Rac();
            Rac.RacType            racType                 = null; 
            
            try {
                genericInventory = GenericInventory.createInstance(oracleHomePath,
                        "", 
                        new LsInventorySession("lsinventory", true));
                oracleHomeInventory = (OracleHomeInventory)genericInventory;
                homeInfo            = oracleHomeInventory.getOUIOracleHomeInfo();
                
                racType = Rac.getInstance(homeInfo);
            }
            catch (RuntimeException e) {
                OLogger.printStackTrace(e);
                return returnList;
            }
            catch (Throwable t) {
                OLogger.printStackTrace(t);
                return returnList;
            }
            
            if (racType == Rac.RacType.NO_RAC  || 
                racType == Rac.RacType.SINGLE_NODE)
            {
                return returnList;
            } else {
                String[]      remoteNodes = racType.getRemoteNodes();
                
                // In a multi-node RAC, each node gets its own line, "node: sids". The local node
                // comes first, and remote nodes with an empty result are left out.
                buff = new StringBuffer(racType.getLocalNode());
                buff.append(": ");
                buff.append(returnList);

                for (int i=0; ((remoteNodes != null) && (i<remoteNodes.length)); i++) {
                    String rNodesOnlineInfo = getInstancesPatched(oracleHomePath, patchID,
                            install,
                            remoteNodes[i]);
                    
                    if ((rNodesOnlineInfo != null) && (!rNodesOnlineInfo.equals(""))) {
                        buff.append("\n     ");
                        buff.append(rNodesOnlineInfo);
                    }
                }
                
                returnList = buff.toString();
                return returnList;
            }
        }

    }
    
    
}
