package oracle.opatch;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * Prerequisite helpers for a patch session. They check that the database SIDs on this node match
 * the SIDs an installed patch was applied to, and run the prerequisite checks for patches that are
 * rolled back automatically before an apply.
 */
public class OPatchSessionHelper 
{

    /**
     * Reports installed online patches whose recorded SIDs differ from the local SIDs. Returns an
     * empty string when nothing differs, and also when the online property file gives no
     * properties, since then there is nothing to compare.
     */
    private static String checkIfSidAdditionForOnlinePatches( PatchObject[] apPatchObjects, HashSet sidInfo, OneOffEntry[] oneoffs, String oracleHomePath )
    {

        StringBuffer consMessage = new StringBuffer(""); 
        StringBuffer buff = new StringBuffer();
        String invokeUtil = "enableOnlinePatch";

        Properties onlineProp = getOnlinePropertyFromFile(oracleHomePath);
        if (onlineProp == null)
        {
            return consMessage.toString();        
        }

        for (int i=0; i< apPatchObjects.length; i++)
        {
            if (apPatchObjects[i].isOnlinePatch())  
            {
                //check for sure patch is already applied or not.
                for (int j=0; oneoffs != null && j <oneoffs.length; j++)
                {
                    // Only patches already present among the installed one-offs are compared. A
                    // patch that is not yet installed has no recorded SIDs.
                    if (oneoffs[j].getCookedPatchID().equals(apPatchObjects[i].getCookedPatchID()))
                    {
                        String patchID = apPatchObjects[i].getPatchID();
                        StringBuffer sidKey = new StringBuffer(patchID);
                        // The key uses the plain patch ID, not the cooked one. Patch "12345" is
                        // looked up as "12345_ONLINE_SID", with a value such as "orcl1,orcl2".
                        sidKey.append("_ONLINE_SID");
                        String appliedSid = onlineProp.getProperty(sidKey.toString());
                        if (appliedSid == null) appliedSid = "";

                        //break the SIDs in to array
                        HashSet applySet = new HashSet();
                        if (appliedSid != null)
                        {
                            // Empty tokens are skipped, and the set ignores order and repeats, so
                            // "orcl2,orcl1,orcl1" equals the local set {orcl1, orcl2}.
                            StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
                            while (strTok.hasMoreTokens())
                            {
                                String temp = (String)strTok.nextToken();
                                applySet.add(temp);
                            }
                        }
                        // A mismatch is reported only when both sets are non-empty. A patch with
                        // no recorded SIDs, or a node with no local SIDs, passes here.
                        if (sidInfo.size() != 0 && !sidInfo.equals(applySet)  && applySet.size() != 0)  
                        {   //if both sets are equals, then its fine
                            buff = new StringBuffer( OLogger.getString("OUI-67288", new Object[]{apPatchObjects[i].getPatchID(), appliedSid, invokeUtil}));
                            consMessage.append(buff);
                            consMessage.append("\n");
                        }
                    }
                }
            }
        }

        return consMessage.toString();

    }


    /**
     * Reports installed SQL patches whose recorded SIDs differ from the local SIDs. It does
     * nothing unless SQL running is enabled for this session.
     */
    private static String checkIfSidAddtionForSqlPatches( PatchObject[] apPatchObjects, HashSet sidInfo, OneOffEntry[] oneoffs, String oracleHomePath )
    {

        StringBuffer consMessage = new StringBuffer(""); 
        StringBuffer buff= new StringBuffer();
        String invokeUtil = "applySql";

        if (OPatchEnv.isRunSql() == false)
        {
            return consMessage.toString();
        }

        for (int i=0; i< apPatchObjects.length; i++)
        {
            if (apPatchObjects[i].isSqlRelatedActions())
            {
                //check for sure patch is already applied or not.
                for (int j=0; oneoffs != null && j <oneoffs.length; j++)
                {
                    if (oneoffs[j].getCookedPatchID().equals(apPatchObjects[i].getCookedPatchID()))
                    {
                        String sqlPropertyFile = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, apPatchObjects[i].getCookedPatchID());
                        File f = new File(sqlPropertyFile);
                        // A patch without a readable SQL property file is skipped without a
                        // message.
                        if (f.exists() == true && f.canRead() == true)
                        {
                            Properties p = getSqlPropertyFromFile(oracleHomePath, apPatchObjects[i].getCookedPatchID());
                            // A null property set ends the scan of installed entries for this
                            // patch only. The outer loop goes on with the next patch.
                            if (p == null) break;
                            // A missing RUNSQL value gives false, and only "true" in any letter
                            // case gives true.
                            boolean sqlpropValue = (Boolean.valueOf( p.getProperty("RUNSQL"))).booleanValue();
                            if (sqlpropValue)
                            {
                                String appliedSid = p.getProperty("SID");
                                if (appliedSid == null) appliedSid = "";

                                //break the SIDs in to array
                                HashSet applySet = new HashSet();
                                StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
                                while (strTok.hasMoreTokens())
                                {
                                    String temp = (String)strTok.nextToken();
                                    applySet.add(temp);
                                }

                                // Unlike the online check, an empty recorded SID list still counts
                                // as a mismatch when local SIDs exist.
                                if (sidInfo.size() != 0 && !sidInfo.equals(applySet))  //if both sets are equals, then its fine
                                {
                                    buff = new StringBuffer( OLogger.getString("OUI-67288", new Object[]{apPatchObjects[i].getPatchID(), appliedSid, invokeUtil}));
                                    consMessage.append(buff);
                                    consMessage.append("\n");
                                }
                            }
                        }
                    }   
                }
            }
        }

        return consMessage.toString();

    }

    /**
     * Builds the set of SIDs served by this node and fails with every SIDmismatch found, SQL
     * messages first and online ones after. A failure to read the installed one-offs is rethrown
     * as a RuntimeException with only its message.
     */
    public static void checkIfSidAddition(String oracleHomePath, PatchObject[] apPatchObjects) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("checkIfSidAddition()");
        OLogger.debug(buff);
        // get db sid list.
        String[] dbSids = OPatchEnv.getDBSIDs();
        // get db node list.
        String[] dbNodes = OPatchEnv.getDBNodes();
        // get local node name.
        String localNode = OPatchEnv.getLocalNode();
        // process the sid info.
        HashSet sidInfo = new HashSet();
        // dbNodes is read at the same index as dbSids, so it must be at least as long. A SID whose
        // node is the local node or blank is taken as local. With SIDs {orcl1, orcl2}, nodes
        // {node1, node2} and local node node1, the set is {orcl1}.
        for (int i=0; dbSids != null && dbNodes != null && i<dbSids.length; i++)
        {
            if (dbNodes[i].equals(localNode) || dbNodes[i].equals(""))
            {
                sidInfo.add(dbSids[i]);
            }
        }

        OneOffEntry[] oneoffs = null;
        // get installed one offs
        try
        {
            oneoffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }
        catch (Throwable t)
        {
            OLogger.printStackTrace(t);
            throw new RuntimeException(t.getMessage());
        }

        StringBuffer consMessage = new StringBuffer("");
        String sqlError= checkIfSidAddtionForSqlPatches(apPatchObjects, sidInfo, oneoffs, oracleHomePath);
        consMessage.append(sqlError);
        String onlineError = checkIfSidAdditionForOnlinePatches(apPatchObjects, sidInfo, oneoffs, oracleHomePath);
        consMessage.append(onlineError);
        if ( !consMessage.toString().equals(""))
        {
            throw new RuntimeException(consMessage.toString());
        }
        return;
    }


    /*
     * run prerequisite checks for auto-rollback.
     */
    public static void runAutoRollbackPrereqs(String oracleHomePath, OneOffEntry[] autorbOneOffs, PatchObject[] rbPatchObjects, 
        OneOffEntry[] apOneOffs) throws PrereqFailedException
    {
        StringBuffer buff = new StringBuffer();
        // check if the given patches are auto rollbackable.
        PrereqResult autoRollbackCheck = PrereqAPI.checkAutoRollbackablePatch(oracleHomePath, rbPatchObjects);
        // Only FAILED stops here. NOT_EXECUTED passes, while most later checks treat it as a
        // failure too.
        if (autoRollbackCheck.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            buff = new StringBuffer("Prerequisite check \"CheckAutoRollbackablePatch\" for auto-rollback patches failed.");
            buff.append(autoRollbackCheck.toString());
            OLogger.println(buff.toString());
            PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckAutoRollbackablePatch\" for auto-rollback patches failed.");
            throw pe;
        }
        OLogger.log(OLogger.FINE, "All the patch(es) can be auto rolled back.");

        // Check the sids for the given patches, which need to be rolled back automatically.
        if (Rules.OUIRead_continue() && Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackSid\" on auto-rollback patches...");
            // get db sid list.
            String[] dbSids = OPatchEnv.getDBSIDs();
            // get db node list.
            String[] dbNodes = OPatchEnv.getDBNodes();
            // get local node name.
            String localNode = OPatchEnv.getLocalNode();
            // process the sid info.
            HashSet sidInfo = new HashSet();
            for (int i=0; dbSids != null && dbNodes != null && i<dbSids.length; i++) {
                if (dbNodes[i].equals(localNode) || dbNodes[i].equals("")) {
                    sidInfo.add(dbSids[i]);
                }
            }
            boolean isWarn = false;
            for (int i=0; i<rbPatchObjects.length; i++) {
                //runsql=true or it is an online patch
                if (( OPatchEnv.isRunSql() || rbPatchObjects[i].isOnlinePatch())) {
                    // The subset value is read back after the check, so clearing it first keeps a
                    // value left by an earlier patch from being reported for this one.
                    OPatchEnv.setSIDSubsetValue("");
                    PrereqResult sidCheck = PrereqAPI.checkRollbackSid(oracleHomePath, rbPatchObjects[i], 
                        sidInfo, false);   
                    if ( (sidCheck.getResult() == PrereqResult.ExecuteStatus.FAILED) || (sidCheck.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)) {
                        buff = new StringBuffer("Prerequisite check \"CheckRollbackSid\" failed.");
                        buff.append(sidCheck.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckRollbackSid\" failed.");
                        throw pe;
                    } else {
                        String getSid = OPatchEnv.getSIDSubsetValue();

                        if (!getSid.equals("")) {
                            OLogger.println("");
                            OLogger.println("PatchID: " + rbPatchObjects[i].getPatchID());
                            if ( rbPatchObjects[i].isOnlinePatch() ) {
                                OLogger.warn("OUI-67287", new Object[] { getSid });
                                isWarn = true;
                            } else {
                                OLogger.warn("OUI-67264", new Object[] { getSid });
                                isWarn = true;
                            }
                        }
                    }
                }
            }
            if (isWarn) {
                boolean yesNo = false;
                // With force the prompt defaults to yes, otherwise to no. Declining aborts the
                // rollback.
                if (OPatchEnv.isForce()) {
                    yesNo = OPatchEnv.proceedWithOperationDefaultYes(
                            new StringBuffer(""));      
                } else {
                    yesNo = OPatchEnv.proceedWithOperationDefaultNo(
                            new StringBuffer(""));
                }
                if (!yesNo) {
                    PrereqFailedException pe = new PrereqFailedException(
                            "Prerequisite check \"CheckRollbackSid\" on "
                            + "auto-rollback failed as per user request");
                    throw pe;
                }
                // Cleared so the subset value does not outlive this prerequisite step.
                OPatchEnv.setSIDSubsetValue("");
            }
        }


        // check if the actions are rollbackable.
        if (Rules.OUIRead_continue() && Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackable\" on auto-rollback patches ...");
            PrereqResult applicableRes = PrereqAPI.checkRollbackable( oracleHomePath, 
                                                                      rbPatchObjects);
            if ((applicableRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                 || (applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check \"CheckRollbackable\" on auto-rollback patches failed.");
                buff.append(applicableRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckRollbackable\" on auto-rollback patches failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "All the actions of the given patches are rollbackable.");
            }
        }

        // Skipped when there are no auto-rollback one-offs.
        if (Rules.OUIRead_continue() && autorbOneOffs != null && autorbOneOffs.length > 0) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchRollbackDependents\" for auto-rollback patches ...");
            String[] oneOffIDs = new String[autorbOneOffs.length];

            for (int i=0; i<autorbOneOffs.length; i++) {
               oneOffIDs[i] = autorbOneOffs[i].getID(); 
            }

            PrereqResult result = PrereqAPI.checkPatchRollbackDependents( oracleHomePath, oneOffIDs);
            if ( (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                  || (result.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check \"CheckPatchRollbackDependents\" for auto-rollback patches failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException(
                    "Prerequisite check \"CheckPatchRollbackDependents\" " +
                    "for auto-rollback patches failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "All the required patch(es) are present in the Oracle Home.");
            }
        }

        // Runs regardless of the Rules gates. Only FAILED stops the run.
        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
        PrereqResult pr2 = PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, rbPatchObjects);
        if ( pr2.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            buff.append(pr2.toString());
            OLogger.println(buff.toString());
            throw new PrereqFailedException("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
        }
        OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");

        //check the prerequisite dependencies of the patches to be applied.
        if (Rules.OUIRead_continue()) {
            OLogger.log( OLogger.FINE, "\nRunning prerequisite check "
                         + "\"CheckPatchApplyDependents\" ...");
            PrereqResult result = PrereqAPI.checkPatchApplyDependents(
                                                  oracleHomePath, apOneOffs);
            if ( (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                  || (result.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check "
                                        + "\"CheckPatchApplyDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException(
                    "Prerequisite check \"CheckPatchApplyDependents\" failed.");
                throw pe;
            }

            StringBuffer wlsMsg = new StringBuffer("\n");
            StringBuffer wlsOneOff = new StringBuffer(" ");
            boolean hasMissingWlsPrereqs = false;
            // getWlsPrereqPatchIDs may return null, which means there are no WLS prerequisites.
            for (int i=0; i<apOneOffs.length; i++) {
                WLSPatch[] wp = apOneOffs[i].getWlsPrereqPatchIDs();

                boolean curRndMissing = false;
                // Reset for each one-off so each message line lists only that one-off's missing
                // patches.
                wlsOneOff = new StringBuffer(" ");
                for (int j=0; wp != null && j<wp.length; j++) {
                    // Only optional WLS patches that are missing are collected. For one-off 111
                    // missing optional 222 and 333 the line reads "The patch [ 111 ] needs
                    // optional WLS patch(es) [ 222 333 ] that are not installed."
                    if (!wp[j].isRequired() && wp[j].isMissing()) {
                       hasMissingWlsPrereqs = true;
                       curRndMissing = true;
                       wlsOneOff.append(wp[j].getPatchID() + " ");
                    }
                }
                if (curRndMissing) {
                   wlsMsg.append("The patch [ " + apOneOffs[i].getID() + " ] " +
                                 "needs optional WLS patch(es) [" +
                                 wlsOneOff.toString() + "] that are not installed.");
                   wlsMsg.append("\n");
                }
            }

            if (hasMissingWlsPrereqs) {
                StringBuffer informMsg = new StringBuffer();
                informMsg.append(wlsMsg);
                // The prompt defaults to yes. Declining aborts with a RuntimeException that has an
                // empty message.
                boolean YesNo = OPatchEnv.proceedWithOperationDefaultYes(informMsg);
                if (!YesNo) {
                    throw new RuntimeException("");
                }
            } 

            //get all the prerequisite ids.
            ArrayList prereqIds = new ArrayList();
            for (int i=0; i<apOneOffs.length; i++) {
                String[] pOneOffs = apOneOffs[i].getPrereqPatchIDs();
                // getPrereqPatchIDs must not return null here, since its length is read directly.
                for (int c=0; c<pOneOffs.length; c++) {
                    prereqIds.add(pOneOffs[c]);
                }
            }
            String[] prereqOneOffs = new String[prereqIds.size()];
            prereqIds.toArray(prereqOneOffs);

            //fail if a prerequisite patch is one of the auto-rollback patches.
            StringBuffer commonIDs = new StringBuffer();
            boolean foundCommon = false;
            // A prerequisite of a patch being applied must not be one of the patches being rolled
            // back, or the apply would remove its own prerequisite.
            for (int j=0; j<prereqOneOffs.length; j++) {
                for (int k=0; k<autorbOneOffs.length; k++) {
                    if (prereqOneOffs[j].equals(autorbOneOffs[k].getID())) {
                        foundCommon = true;
                        commonIDs.append(prereqOneOffs[j]);
                        commonIDs.append(" ");
                    }
                }
                // The test sits inside the loop over prerequisites, so the first prerequisite that
                // matches stops the run. The listed IDs cover only that prerequisite, repeated
                // once for each matching auto-rollback entry.
                if (foundCommon) {
                    OLogger.println("The following prerequisite patch(es) "
                                + "are having conflicts or are subsets of "
                                + "the given patch(es). "
                                + "Please contact Oracle Support Services.");
                    OLogger.println(commonIDs.toString());
                    PrereqFailedException pe = new PrereqFailedException(
                        "Prerequisite check \"CheckPatchApplyDependents\" failed.");
                    throw pe;
                } else {
                    OLogger.log( OLogger.FINE, "All the required patch(es) "
                             + "are present in the Oracle Home.");
                }
            }
        }
        
    }

}
