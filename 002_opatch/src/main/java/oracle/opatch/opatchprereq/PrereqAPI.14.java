package oracle.opatch.opatchprereq;
import java.util.ArrayList;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rac;
import oracle.opatch.SQLUtilities;
import oracle.opatch.SystemCall;
import oracle.opatch.WLSPatch;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.portalAction;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchlogger.OLogger;

public class PrereqAPI  {

    /*
     * Fails if any of the patches to be rolled back together is a superset
     * of another one of them.
     *
     * @param oracleHomePath the Oracle home
     * @param oneoffs the patches to be rolled back
     *
     * @return a PrereqResult object with the appropriate result.
     */
    public static PrereqResult checkSupersetRollbacks(
                                String oracleHomePath, OneOffEntry[] oneoffs)
    {
        StringBuffer buff = new StringBuffer(
                                "PrereqAPI::checkSupersetRollbacks()");
        OLogger.debug(buff);
        // buff is reused: first as the log header, then as the header of the failure message.
        buff = new StringBuffer(
                  "OPatch does not allow rollback of " +
                  "superset-subset patches together.\n" );

        PrereqResult resObj = new PrereqResult();

        // No need to do the following checks in case of single patch rollback
        if (oneoffs != null && oneoffs.length == 1) {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            return resObj;
        }

        for (int i=0;i<oneoffs.length;i++) {
            OneOffEntry curOneOff = oneoffs[i];
            // Every ordered pair (i, j) with i != j is tested, so both directions are checked.
            // Three patches give six checks.
            for (int j=0; j<oneoffs.length ; j++) {
                if(j!=i) {
                    OneOffEntry consideredOneOff = oneoffs[j];

                    String[] bugsFirstOneOff = curOneOff.getBugIDsFixed();
                    String[] bugsThatSuperset = new String[1];
                    OneOffEntry[] toPatch = {consideredOneOff};

                    boolean verbose = true;
                    boolean isPredefined = true;
                    boolean checkPatchPlatform = true;
                    boolean checkPatchSuperset = true;

                    // A new handler with every flag set is built for each pair.
                    ConflictHandler conflictHandler = new
                                         ConflictHandler (verbose,
                                    isPredefined,
                                    checkPatchPlatform,
                                    checkPatchSuperset);
                    try
                    {
                        boolean cofR =  conflictHandler.isBugSuperset(
                                  toPatch,bugsFirstOneOff,bugsThatSuperset);
                        // A match does not stop the loops, so every superset pair is listed in the
                        // final message.
                        if(cofR == true)
                        {
                            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                            buff.append("Patch \""+curOneOff.getID()+
                                         "\" is a superset of Patch \""+
                                          consideredOneOff.getID()+"\".");
                            buff.append("\n");
                        }
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                        resObj.addDetail(e.getMessage());
                        return resObj;
                    }
                }
            }
        }

        // The failure message is attached only when at least one superset pair was found.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                return resObj;
        }

        resObj.addDetail(buff.toString());
        return resObj;
    }


    /*
     * Checks the prerequisites of the patches to be applied, treating the
     * given patches as already rolled back.
     *
     * @param oracleHomePath the Oracle home
     * @param oneOffs the patches to be applied
     * @param rollbackPatchIDList IDs of the patches to be rolled back
     * @return a PrereqResult object with the appropriate result.
     */
    public static PrereqResult checkPatchApplyDependents(
        String oracleHomePath, OneOffEntry[] oneOffs,
        String[] rollbackPatchIDList)
    {
        // IDs are trimmed, and blank and duplicate entries are dropped, e.g. {" 101", "101", ""}
        // becomes ["101"].
        ArrayList patchIds = new ArrayList();
        for (int i=0; i<rollbackPatchIDList.length; i++)
        {
            String id = rollbackPatchIDList[i].trim();
            if (id != null && !id.equals("") && !patchIds.contains(id)) {
                patchIds.add(id);
            }
        }
        // Stored in shared OPatchEnv state so the two-argument overload sees it. The list stays
        // set after this call returns.
        OPatchEnv.setToBeRolledBackPatchIDs(patchIds);
        PrereqResult resObj = checkPatchApplyDependents(oracleHomePath, oneOffs);
        return resObj;
    }


    /*
     * Checks that the prerequisite WLS patches, patches and bug fixes of the
     * patches to be applied are present.
     */
    public static PrereqResult checkPatchApplyDependents(
                            String oracleHomePath, OneOffEntry[] oneOffs)
    {
        StringBuffer buff = new StringBuffer
            ("PrereqAPI::checkPatchApplyDependents()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();
        OneOffEntry[] installedOneOffs = null;
        String[] prereqOneOffs = null;
        String[] requiredBugList = new String[0];
        WLSPatch[] wlsPrereqOneOffs = null;
        String[] bugList = new String[0];
        // When to-be-rolled-back IDs are set in OPatchEnv, those patches are removed from the
        // installed list. Prerequisites are then judged as if the rollback had already happened.
        ArrayList simulateRBPatchIDs = OPatchEnv.getToBeRolledBackPatchIDs();
        try {
            installedOneOffs = getInstalledOneOff(oracleHomePath);
            if (! (simulateRBPatchIDs == null || simulateRBPatchIDs.size() == 0) )
            {
                ArrayList oneoffList = new ArrayList();
                for (int i=0; i < installedOneOffs.length; i++)
                {
                    String installedPatchID = installedOneOffs[i].getID();
                    if (! simulateRBPatchIDs.contains(installedPatchID))
                    {
                        oneoffList.add(installedOneOffs[i]);
                    }
                }
                installedOneOffs = new OneOffEntry[oneoffList.size()];
                oneoffList.toArray(installedOneOffs);
            }
        } catch(Throwable t) {
            buff = new StringBuffer("Throwable occured: " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger.debug(new StringBuffer
                        ("Converting Throwable to RuntimeException"));
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(re);
            return resObj;
        }
        OneOffEntry[] combinedOneOffs =
                          new OneOffEntry[installedOneOffs.length+
                                                  oneOffs.length];
        for(int i=0;i<installedOneOffs.length;i++) {
            combinedOneOffs[i] = installedOneOffs[i];
        }
        int remCount = 0;
        for(int i=installedOneOffs.length;i<combinedOneOffs.length;i++) {
            combinedOneOffs[i] = oneOffs[remCount];
            remCount++;
        }

        // Each patch to apply is checked on its own. Failures add one detail per kind of missing
        // item and the loop goes on, so all problems are reported together.
        for(int oIter = 0;oIter<oneOffs.length;oIter++) {


            prereqOneOffs = oneOffs[oIter].getPrereqPatchIDs();
            wlsPrereqOneOffs= oneOffs[oIter].getWlsPrereqPatchIDs();
            requiredBugList = oneOffs[oIter].getPrereqBugIDs();

            StringBuffer missingOneOffs = new StringBuffer();
            StringBuffer missingWlsOneOffs = new StringBuffer();
            StringBuffer missingBugs = new StringBuffer();

            boolean prereqNotPresent = false;
            boolean wlsPrereqNotPresent = false;
            boolean bugsNotPresent = false;
            // addedOne puts commas only between required missing WLS IDs, e.g. "A,B".
            boolean addedOne = false;

            // required wls prereqs have to be installed
            for (int i=0;i<wlsPrereqOneOffs.length;i++) {
                WLSPatch requiredWlsOneOff = wlsPrereqOneOffs[i];
                boolean found = false;
                // The WLS patches present are taken from OPatchEnv, not from the Oracle home
                // inventory.
                Object[] wlsList = OPatchEnv.getWlsPrereqOneOffsList();
                for (int wIndex=0;wIndex<wlsList.length;wIndex++) {
                    WLSPatch installedWlsOneOff = (WLSPatch)wlsList[wIndex];
                    if(requiredWlsOneOff.equals(installedWlsOneOff)) {
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    if (requiredWlsOneOff.isRequired()) {
                        wlsPrereqNotPresent = true;
                        if (addedOne) {
                            missingWlsOneOffs.append(",");
                        }
                        missingWlsOneOffs.append(requiredWlsOneOff.getPatchID());
                        addedOne = true;
                    } else {
                        OLogger.println(
                                "Patch " + oneOffs[oIter].getID() + ": " +
                                "Optional prerequisite WLS patch(es) \"" +
                                requiredWlsOneOff.getPatchID() + "\" is " +
                                "not present in the WLS Home.");
                    }

                    // Every missing WLS prerequisite is flagged on its WLSPatch object, optional
                    // or not. Only required ones fail the check; optional ones are just printed.
                    requiredWlsOneOff.setMissing(true);
                }
            }

            if(wlsPrereqNotPresent) {
                buff = new StringBuffer
                    ("\nThe Patch "+oneOffs[oIter].getID() +
                                " requires that WLS patch(es)");
                buff.append(" \"" + missingWlsOneOffs + "\" ");
                buff.append("be installed.");
                OLogger.debug(buff);
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail( buff.toString());
            }





            // check for required prerequisite patches
            for(int i=0;i<prereqOneOffs.length;i++) {
                boolean found = false;
                for(int j=0;j<installedOneOffs.length;j++) {
                    if(prereqOneOffs[i].equals(installedOneOffs[j].getID())) {
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    for(int k=0;k<oneOffs.length;k++) {
                        if(prereqOneOffs[i].equals(oneOffs[k].getID())) {
                            found = true;
                            break;
                        }
                    }
                }
                if(!found) {
                    prereqNotPresent = true;
                    // Missing IDs are space-separated, so the message reads "[ 101 102 ]".
                    missingOneOffs.append(prereqOneOffs[i]);
                    missingOneOffs.append(" ");

                }
            }
            if(prereqNotPresent) {
                buff = new StringBuffer("Interim patch "+oneOffs[oIter].getID());
                buff.append(" requires prerequisite patch(es) [ ");
                buff.append(missingOneOffs);
                buff.append("] which are not present in the Oracle Home.\n");
                buff.append("Apply prerequisite patch(es) [ ");
                buff.append(missingOneOffs);
                buff.append("] before applying interim patch " +
                                 oneOffs[oIter].getID() + " .");
                OLogger.debug(buff);
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(  buff.toString());
            }

            // check for prerequisite bug fixes
            for(int i=0;i<requiredBugList.length;i++) {
                boolean found = false;
                for(int j=0;j<installedOneOffs.length;j++) {
                    String[] bugsCur = installedOneOffs[j].getBugIDsFixed();
                    for(int k=0;k<bugsCur.length;k++) {
                        if(requiredBugList[i].equals(bugsCur[k])) {
                            found = true;
                            break;
                        }
                    }
                }
                if(!found) {
                    for(int l=0;l<oneOffs.length;l++) {
                        if(l!=oIter) {
                            String[] bugsCur = oneOffs[l].getBugIDsFixed();
                            for(int k=0;k<bugsCur.length;k++) {
                                if(requiredBugList[i].equals(bugsCur[k])) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if(!found) {
                    bugsNotPresent = true;
                    missingBugs.append(requiredBugList[i]);
                    missingBugs.append(" ");

                }
            }
            if(bugsNotPresent) {
                buff = new StringBuffer
                        ("Required prerequisite bug fix(es) [ ");
                buff.append(missingBugs);
                buff.append("] for patch '");
                buff.append(oneOffs[oIter].getID());
                buff.append( "' are not present in the Oracle Home." );
                OLogger.debug(buff);
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(  buff.toString());
            }
        }

        // FAILED set for any patch sticks; PASSED is set only if no patch failed.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        return resObj;
    }

    /*
     * Verifies the dependents for the patch.
     *
     */
    public static PrereqResult checkPatchRollbackDependents(
                                    String oracleHomePath, 
                                    String[] oneOffIDs)
    {
        StringBuffer buff = new StringBuffer
                ("PrereqAPI::checkPatchRollbackDependents()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();

        OneOffEntry[] installedOneOffs = null;
        try {
            installedOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            buff = new StringBuffer("Throwable occured: " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger.debug(new StringBuffer
                        ("Converting Throwable to RuntimeException"));
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(re);
            return resObj;
        }

        // Only requested IDs that are actually installed are kept, in inventory order. Requested
        // IDs not in the inventory are dropped without a message.
        ArrayList arrListOfOneOffs = new ArrayList();
        for (int i=0; i<installedOneOffs.length; i++)
        {
            for (int j=0; j<oneOffIDs.length; j++)
            {
                if (oneOffIDs[j].equals(installedOneOffs[i].getID()))
                {
                    arrListOfOneOffs.add(installedOneOffs[i]);
                    break;
                }
            }
        }
        OneOffEntry[] listOfOneOffs =
            (OneOffEntry[]) arrListOfOneOffs.toArray(
                                        new OneOffEntry[arrListOfOneOffs.size()]);
 
        OneOffEntry[] dependents =
            OPatchSessionHelper.getCompleteDependentRollbackList(
                                    listOfOneOffs, installedOneOffs);

        // Equal lengths are read as "no further installed patches depend on the requested ones".
        // Any extra entry in dependents fails the check.
        if (dependents.length == listOfOneOffs.length)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        } else {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            StringBuffer msg = new StringBuffer
                          ("OPatch will not roll back patch(es) \"");
            // The message lists the requested IDs exactly as given, including any that are not
            // installed.
            for (int o=0; o<oneOffIDs.length; o++){
                msg.append(oneOffIDs[o]);
                if (o != oneOffIDs.length -1 )
                    msg.append(",");
            }
            msg.append("\" until you have rolled back dependent " +
                       "patch(es) \"");
            boolean addedOne = false;
            // Lists only the dependents that were not themselves requested, comma-separated, e.g.
            // "103,104".
            for (int i=0; i<dependents.length; i++){
                String pID = dependents[i].getID();
                boolean found = false;
                for (int j=0; j<oneOffIDs.length; j++)
                {
                    if (pID.equals(oneOffIDs[j]))
                        found = true;
                }
                if (!found)
                {
                    if (addedOne) {
                        msg.append(",");
                    }
                    msg.append(dependents[i].getID());
                    addedOne = true;
                }
            }
            msg.append("\".\n");
            resObj.addDetail(  msg.toString());
        }
        return resObj;
    }

    /*
     * check for the presence of input optional values required by
     * optional actions present in the patch
     * Errors would be caught only for actions such as HotPatch,
     * Sql, SqlProc and Portal
     *
     */
    public static PrereqResult checkForInputValues(
                         String oracleHomePath,
                         OneOffEntry[] oneoffs)
    {
        StringBuffer buff = new StringBuffer
                ("PrereqAPI::checkForInputValues()");
        OLogger.debug(buff);

        StringBuffer patchInfo = new StringBuffer("");
        boolean inputFault = false;

        PrereqResult resObj = new PrereqResult();
        buff = new StringBuffer("");

        for(int i=0;i<oneoffs.length;i++) {
            PatchAction [] pActions = oneoffs[i].getPatchActions();
            patchInfo = new StringBuffer
                     (" Patch " + oneoffs[i].getID() + " : \n");

            for (int j=0;j<pActions.length;j++) {
                if(pActions[j] instanceof hotpatchAction) {
                    // Online (hot) patching always needs database SIDs. SQL and SQL procedure
                    // actions need them only when SQL running is enabled.
                    String [] sids = OPatchEnv.getDBSIDs();
                    if(sids == null || sids.length == 0) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        buff.append("   Online patching requires -connectString"+
                                    " option.\n");
                        inputFault = true;
                    }
                } else if(pActions[j] instanceof sqlAction
                      ||  pActions[j] instanceof sqlprocAction) {
                    if(OPatchEnv.isRunSql()) {
                        String [] sids = OPatchEnv.getDBSIDs();
                        if(sids == null || sids.length == 0) {
                            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                            buff.append("   Sql patching requires -connectString"+
                                        " option.\n");
                            inputFault = true;
                        }
                    }
                } else if(pActions[j] instanceof portalAction) {
                    // Each portal value is checked separately, so every missing option gets its
                    // own line.
                    String ptlSchema = OPatchEnv.getPtlSchema();
                    if(ptlSchema == null || ptlSchema.equals("")) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        buff.append("   Portal patching requires -ptlSchema"+
                                    " option.\n");
                        inputFault = true;
                    }

                    String ptlPassword = OPatchEnv.getPtlPassword();
                    if(ptlPassword == null || ptlPassword.equals("")) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        buff.append("   Portal patching requires -ptlPassword"+
                                    " option.\n");
                        inputFault = true;
                    }

                    String ptlConnect = OPatchEnv.getPtlConnect();
                    if(ptlConnect == null || ptlConnect.equals("")) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        buff.append("   Portal patching requires -ptlConnect"+
                                    " option.\n");
                        inputFault = true;
                    }
                }
            }
            // One detail is added per patch with missing input: a "Patch <id> :" header followed
            // by one line per failing action. A patch with two hot patch actions repeats the same
            // line.
            if(inputFault) {
                buff.append("\n");
                patchInfo.append(buff);
                inputFault = false;
                resObj.addDetail(  patchInfo.toString());
            }
            // Reset so messages from one patch never carry into the next.
            patchInfo = new StringBuffer();
            buff = new StringBuffer();
        }

        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }

        return resObj;
    }


    /*
     * This method is used to check if the given DB Instances are up.
     */
    public static PrereqResult checkDBInstanceUp( String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer
                ("PrereqAPI::checkDBInstanceUp()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();

        String localNode = "";
        String[] remoteNodes = {};

        try{
            // Any failure loading the inventory ends as NOT_EXECUTED with a generic message, and
            // the Throwable itself is not kept.
            OUIOracleHomeInfo oracleHomeInfo = null;
            try{
                OracleHomeInventory ohInventory =
                        (OracleHomeInventory)PrereqSession.getGenericInventory(oracleHomePath);
                oracleHomeInfo = getOracleHomeInfo(oracleHomePath, ohInventory.getOUIInventorySession());
            } catch (Throwable t) {
                StringBuffer failBuff = new StringBuffer
                    ("Unable to load the inventory for the given Home");
                resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(  failBuff.toString());
                return resObj;
            }

            // This Rac instance is used only to build the report written to the log.
            Rac rac = new Rac();
            Rac.RacType racType = null;
            try {
                racType = Rac.getInstance(oracleHomeInfo);
            } catch (RuntimeException e) {
                resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(  e);
                buff = new StringBuffer("Exception occured");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
                return resObj;
            }

            buff = new StringBuffer(racType.getDetail());
            OLogger.debug(buff);

            String racReport = rac.toString(oracleHomeInfo);
            OLogger.printlnOnLog(racReport);

            // NO_RAC with the NODE_LIST_DETECTED_PATCH_LOCAL diagnosis means node detection could
            // not be trusted. The check stops as NOT_EXECUTED rather than guess which SIDs are
            // local.
            if (racType == Rac.RacType.NO_RAC &&
                racType.getRacDiagCode() ==
                    Rac.RacDiagCode.NODE_LIST_DETECTED_PATCH_LOCAL) {
                buff = new StringBuffer(
                       "\nOPatch found issues in detecting the local node and" +
                       " remote_nodes. ");
                buff.append("This could be because of one or more of the " +
                            "following:\n");
                buff.append("   a) Problems with the clusterware detection." +
                            "\n");
                buff.append("   b) Problems getting the local node name.\n");
                buff.append("   c) Problems getting the remote node names.\n");
                buff.append("   d) Values passed to -local_node or " +
                            "-remote_nodes options are not valid.\n");
                buff.append("Please check the setup and run " +
                            "'opatch lsinventory' to get the node names.\n");
                resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(  buff.toString());
                return resObj;
            }

            // Only a multi-node setup sets localNode and remoteNodes. The remote nodes are only
            // logged.
            if(racType == Rac.RacType.MULTIPLE_NODE) {
                localNode = racType.getLocalNode();
                remoteNodes = racType.getRemoteNodes();
                buff = new StringBuffer("\nLocal Node : "+localNode);
                if(remoteNodes!=null) {
                    buff.append("\nRemote Nodes : ");
                    for(int i=0;i<remoteNodes.length;i++) {
                        buff.append(remoteNodes[i]);
                        buff.append("   ");
                    }
                }
                OLogger.verbose(OPatchSession.PREREQ, buff);
            }

        } catch (RuntimeException e){
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(  e);
            buff = new StringBuffer("Exception occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
        }


        // These four arrays are read as parallel, all indexed by the same SID position i.
        String dbSids[] = OPatchEnv.getDBSIDs();
        String dbUsers[] = OPatchEnv.getDBUsers();
        String dbPasswds[] = OPatchEnv.getDBPasswds();
        String dbNodes[] = OPatchEnv.getDBNodes();

        // With no SIDs, only a detail is added. No result is set on this path, so it is neither
        // PASSED nor FAILED.
        if(dbSids == null || dbSids.length < 1) {
            resObj.addDetail( "OnlinePatch : Database SIDs are not " +
                    "provided."  );
        } else {
            boolean allSIDsPassed = true;
            String sqlFilePath = null;
            try{
                // The status script is created once and run against each checked SID. Failing to
                // create it ends the check as NOT_EXECUTED.
                sqlFilePath = createSQLFileForStatusCheck(oracleHomePath);
            } catch (Exception e){
                resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(  e);
                return resObj;
            }
            for(int i=0;i<dbSids.length;i++) {
                // A SID is checked only when its node is blank or equals localNode. SIDs bound to
                // other nodes are skipped and never count against the result. localNode is
                // non-empty only for MULTIPLE_NODE, so elsewhere only SIDs without a node are
                // checked.
                if(dbNodes[i] == null || dbNodes[i].equals("") ||
                        dbNodes[i].equals(localNode) ) {
      		            SystemCall.ExecReturn ret = SQLUtilities.runSqlScript(
                        oracleHomePath,sqlFilePath,
                                        dbUsers[i],dbPasswds[i],dbSids[i]);
                    boolean ok = ret.isOK();
                    if(!ok) {
                        String msg = ret.getErrorMessage();
                        // When the script reports no error text, its normal output is shown
                        // instead.
                        if(msg.equals("")) {
                            msg = ret.getNormalMessage();
                        }
                        resObj.addDetail( "DB Instance \"" +
                                dbSids[i] + "\" : "+msg);
                        allSIDsPassed = false;
                    } else {
                        String normalOutput = ret.getNormalMessage();
                        // ORA-01034 in the output of a script that otherwise ran is the only case
                        // that marks the result FAILED. The instance is reported as down or the
                        // SID as invalid.
                        String searchStr = "ORA-01034";
                        int ind = normalOutput.indexOf(searchStr);
                        if(ind != -1) {
                            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                            resObj.addDetail(
                                "DB Instance \"" + dbSids[i] +
                                "\" is down or the given SID is invalid.\n");
                        } else {
                            // Any other ORA- code adds a detail and clears allSIDsPassed, but does
                            // not set FAILED, so the check ends without a PASSED result.
                            String oraStr = "ORA-";
                            ind = normalOutput.indexOf(oraStr);
                            if(ind != -1) {
                                resObj.addDetail(
                                    "DB Instance \"" + dbSids[i] +
                    "\" : Unknown error occured. See log file for details.");
                                OLogger.printlnOnLog(
                                    "DB Instance \"" + dbSids[i] +
                    "\" : Unknown error occured.");
                                OLogger.printlnOnLog(normalOutput);
                                allSIDsPassed  = false;
                            } else {
                                OLogger.printlnOnLog("DB Instance \"" +
                                    dbSids[i] +
                                "\" is up.\n");
                            }
                        }
                    }
                }
            }

            // PASSED only when no SID reported ORA-01034 and every checked SID ran cleanly. A
            // script failure or an unknown ORA- error leaves the result neither PASSED nor FAILED.
            if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED && allSIDsPassed) {
                    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            }

        }

        return resObj;
    }
}
