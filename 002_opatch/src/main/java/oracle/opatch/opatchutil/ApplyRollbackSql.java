/*
 * Runs the delayed SQL and SQL-procedure plugin actions of patches against database instances, in
 * an apply direction (applySql) and a rollback direction (rollbackSql). Each direction gathers
 * patch objects, keeps only those with SQL-related actions and checks the chosen instances against
 * the SID record kept per patch in a SQL property file. Only after that check does it turn on SQL
 * running through OPatchACL and call each action. After all actions succeed, it updates the
 * per-patch property file, runs the patch metadata script for every patch and finally runs the
 * custom SQL script, ignoring its failure. When no patches are given but a SQL script is
 * requested, each direction only runs the custom script.
 */
package oracle.opatch.opatchutil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Properties;

import oracle.opatch.Applicable;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchmdXml;
import oracle.opatch.Rollbackable;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * Holds only static entry points; within this class, instances made by the private constructor are
 * used only as the caller object passed to the OPatchACL setters.
 */
public class ApplyRollbackSql  {

    private ApplyRollbackSql() {

    }

    /**
     * Applies the SQL actions of the patch IDs the user supplied: home check, patch gathering,
     * skip report, instance conflict check, rollback backup of every sqlproc action, then the
     * apply of each action with failures collected, property update, metadata scripts and the
     * custom script. It throws RuntimeException on a failed home check, on no IDs without a SQL
     * script, on unresolvable patches, on instance conflicts without force, or when any action
     * failed.
     */
    protected static void applySql(String oracleHomePath) throws RuntimeException, Exception {
        StringBuffer buff = new StringBuffer("UTIL:ApplyRollbackSql.applySql()");
        OLogger.debug(buff);

        /*
         * throws if the returned result is not PASSED
         */
        PrereqResult resObj = PrereqAPI.checkOracleHome(oracleHomePath);
        // Any status other than PASSED stops the run before any patch is read, and the result's
        // text becomes the exception message.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.PASSED) {
        
            throw new RuntimeException(resObj.toString());
        }
        
        /*
         * Get the list of patches, user may want to apply
         */
        String [] patchIDs =  OPatchEnv.getUserSuppliedPatchIDs();
        
        // With no IDs, the only allowed work is the custom SQL script; without that option the
        // user must name patches with -id.
        if (patchIDs == null || patchIDs.length == 0) {
            if (! OPatchEnv.isSqlScript()) {
                throw new RuntimeException("Please specify patch id(s) with '-id' option.");
            }
            try {
                // SQL running is enabled before the custom script, as on the main path; any
                // exception from either call is swallowed, and the method returns without touching
                // a patch.
                OPatchACL.setRunSql(new ApplyRollbackSql(), true);
                runCustomScript();
            }
            /*
             * a failure of the custom sql script is ignored here
             */
            catch (Exception e) {
                
            }
            return;
        }
        /*
         * This is to add only those patches which satisfy criteria into refinedPatchObjects
         * skipCount to keep track of how many are skipped
         * skipPatchBuff to inform the user patches for which sql related actions are not there.
         */
        boolean isOk = true;
        int skipCount =0;
        // refinedPatchObjects keeps only patches whose isSqlRelatedActions() is true, and every
        // later loop except the metadata-script loop works on this list.
        ArrayList refinedPatchObjects = new ArrayList();
        boolean[] sqlprocExecute = null;
        String msg = "";
        StringBuffer skipPatchBuff = new StringBuffer();
        
        /*
         * in invmode use the list of patches , user has specified.
         */
        if (OPatchEnv.isInvmod()) {
            // In inventory mode each supplied ID is resolved against the home; a failure for any
            // ID aborts the whole run with that ID in the message, so no partial list is used.
            PatchObject [] appliedObj = new PatchObject[patchIDs.length];
            for (int i=0; i< patchIDs.length; i++) {
                try {
                    appliedObj[i] = new PatchObject(oracleHomePath, patchIDs[i]);
                }
                catch(IllegalAccessException e) {
                    buff = new StringBuffer(e.getMessage());
                    buff.append("\n");
                    buff.append("Unable to create patch object for id "+ patchIDs[i]);
                    throw new RuntimeException(buff.toString(), e);
                }
                catch(Exception e) {
                    buff = new StringBuffer(e.getMessage());
                    buff.append("\n");
                    buff.append("Unable to create patch object for id "+ patchIDs[i]);
                    throw new RuntimeException(buff.toString(), e);
                }
                // Patches without SQL-related actions are counted and named in skipPatchBuff, but
                // they stay in patchIDs, so the metadata-script loop at the end still visits them.
                if(!appliedObj[i].isSqlRelatedActions()) {
                    skipCount++;
                    skipPatchBuff.append(patchIDs[i]);
                    skipPatchBuff.append(" ");
                }
                else {
                    refinedPatchObjects.add(appliedObj[i]);
                }
            }
        }
        /*
         * in non invmode use the patche specified.
         * get all the applicable patches from the oracle_home, live patches
         * and use those patches whose ids match with the one the user has supplied.
         *
         * skip the patches whose sql plugin is not there.
         */
        else {
            PatchObject [] noInvObj = null;
            PatchObject singlePatch = null;
            try {
                // Errors from the lookup are only logged; a null or empty result then falls back
                // to the single patch at the -patchloc location.
                noInvObj = OPatchUtilHelper.getPatchesToApply(oracleHomePath, null, "");
            }
            catch (Exception e) {
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
            }
            // The fallback needs a nonempty patch location, and it yields a one-element array
            // whose ID must still match the supplied IDs below.
            if (noInvObj == null || noInvObj.length == 0) {
                String patchLoc = OPatchEnv.getPatchloc();
                if (patchLoc == null || patchLoc.equals("")) {
                    throw new RuntimeException("No patch location(s) specified to apply");
                }
                try {
                    singlePatch = new PatchObject(patchLoc);
                    noInvObj = new PatchObject[1];
                    noInvObj[0] = singlePatch;
                }
                catch(IllegalAccessException e) {
                    OLogger.printStackTrace(e);
                    OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
                    throw new RuntimeException("Unable to create patch object(s)");
                }
                catch(Exception e) {
                    OLogger.printStackTrace(e);
                    OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
                    throw new RuntimeException("Unable to create patch object(s)");
                }
            }
            // Every supplied ID must be among the found IDs: supplied {1,2} against found {1,3}
            // throws, while found {1,2,3} passes with a warning about the extra patch.
            ArrayList idList = new ArrayList();
            ArrayList pidList = new ArrayList();
            
            for (int i=0; i< patchIDs.length; i++) {
                idList.add(patchIDs[i]);
            }
            
            for (int i=0; i< noInvObj.length; i++) {
                pidList.add(noInvObj[i].getPatchID());
            }

            if(pidList.containsAll(idList) == false) {
                msg = OLogger.getString("OUI-67274");
                throw new RuntimeException(msg);
            }
            else if(pidList.size() > idList.size()) {
                //There are some patches in the OracleHome whose id/s are
                //unwanted.
                OLogger.warn("OUI-67275");
            }
            // Only found patches whose ID was supplied are kept, in the order of the found array,
            // not the order of the user's list.
            for(int i=0; i<noInvObj.length; i++) {
                String idVal = noInvObj[i].getPatchID();
                if (idList.contains(idVal)) {
                    if(!noInvObj[i].isSqlRelatedActions()) {
                        skipCount++;
                        skipPatchBuff.append(idVal);
                        skipPatchBuff.append(" ");
                    }
                    else {
                        refinedPatchObjects.add(noInvObj[i]);
                    }
                }
            }
        }
        
        // The count is compared with all supplied IDs: when every one was skipped, one message
        // prints; when only some were, their IDs are passed space-separated into another message.
        // In both cases the run continues.
        if(skipCount == patchIDs.length) {
            msg = OLogger.getString("OUI-67319");
            OLogger.println(msg);
        }
        else if(skipCount != 0) {
            msg = OLogger.getString("OUI-67313", new Object[] { skipPatchBuff.toString().trim() });
            OLogger.println(msg);
        }
        
    // Check the DB before applying sql and sql proc.
      
        String[] sidArray = OPatchEnv.getDBSIDs();
        // Instances come as parallel SID and node arrays, and an instance counts when its node is
        // the local node or empty. For example, SIDs {A,B,C} with nodes {n1,n2,""} on local node
        // n1 give "A,C". dbNodes is read at each SID index.
        String[] dbNodes = OPatchEnv.getDBNodes();
        String lNode = OPatchEnv.getLocalNode();

        StringBuffer sidValue = new StringBuffer();
        for (int sidCount = 0; sidCount < sidArray.length; sidCount++) {
            if(dbNodes[sidCount].equals(lNode) || dbNodes[sidCount].equals("")) {
                sidValue.append(sidArray[sidCount]);
                if (sidCount != sidArray.length -1) {
                    sidValue.append(",");
                }
            }
        }

        // inputSet is the set form of the chosen instances, used to find overlap with the
        // instances already recorded per patch.
        HashSet inputSet = giveSet(sidValue.toString());
        boolean  errorFound = false;
        StringBuffer errorInfo = new StringBuffer();
        Properties pCheck = null;

        // Conflict check: for each kept patch whose property file has RUNSQL true and a nonempty
        // SID list, any instance shared with the input is an error. For example, recorded "A,B"
        // and input "B,C" share B. The header is written once, then one line per conflicting
        // patch.
        for ( int i=0; i<refinedPatchObjects.size(); i++) {

            PatchObject po = (PatchObject)refinedPatchObjects.get(i);

            pCheck = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath,
                                                                po.getCookedPatchID());

            if (pCheck != null) {

                boolean isSqlRun = Boolean.valueOf(pCheck.getProperty("RUNSQL")).booleanValue();

                if (isSqlRun) {

                    String appliedSid = pCheck.getProperty("SID");

                    if (appliedSid != null && !appliedSid.equals("")) {

                        HashSet appliedSet = giveSet(appliedSid);
                        appliedSet.retainAll(inputSet);

                        if (appliedSet.size() != 0) {

                            if (! errorFound) {

                                errorInfo.append(OLogger.getString("OUI-67318"));
                                errorInfo.append("\n");
                                errorInfo.append("Input database instanc(es) are \""+ sidValue.toString() + "\".");
                                errorInfo.append("\n\n");
                                errorFound = true;
                            }
                            errorInfo.append("Database instanc(es) patched by the patch "+ po.getPatchID()
                                             +" are ");
                            errorInfo.append("\"" +appliedSid + "\".");
                            errorInfo.append("\n");
                        }
                    }
                }
            }
        }
        if (errorFound) {

            // With -force the conflict report only goes to the log at INFO level and the run
            // continues; otherwise it becomes the exception message.
            if (! OPatchEnv.isForce()) {

                throw new RuntimeException(errorInfo.toString());
            }
            else {

                OLogger.printlnOnLog(OLogger.INFO, errorInfo.toString());
            }
        }
        try {
            // SQL running is switched on only after the conflict check passed, so a rejected run
            // returns before it is enabled; any exception is rethrown unchanged.
            OPatchACL.setRunSql(new ApplyRollbackSql(), true);
           }
        catch (Exception e) {
            throw e;
        }

        // First pass, finished for every kept patch before any action of the second pass runs. It
        // points OPatchACL at the patch storage directory and prepares the rollback backup for
        // each sqlproc action, so a failure here throws before any SQL action has been applied.
        for (int i=0; i<refinedPatchObjects.size();i++){

            PatchObject backupRollbackPo = (PatchObject)refinedPatchObjects.get(i);

            if (backupRollbackPo == null) {

                throw new RuntimeException ("The patch object is null");
            }

            String patchID = backupRollbackPo.getPatchID();
            String cookedPatchID = backupRollbackPo.getCookedPatchID();
            try {
                    String relativePatchLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
                    // The location set through OPatchACL is this patch's storage directory and is
                    // replaced for each patch in this loop.
                    OPatchACL.setPatchLocation(new ApplyRollbackSql(), relativePatchLoc);
            }
            catch (Exception e) {
                throw e;
            }
            
            msg = OLogger.getString("OUI-67315", new Object[] { patchID });
            OLogger.println(msg);
            ListIterator iter = backupRollbackPo.getAllDelayedPluginActions();
            
            // A null iterator aborts the run, even when earlier patches already had their backups
            // prepared.
            if(iter == null) {

                throw new RuntimeException ("Unable to get plugin actions for the patch : " + patchID);
            }

            while (iter.hasNext()) {
                PatchAction pa = (PatchAction)(iter.next());
                if (pa instanceof sqlprocAction) {

                    sqlprocAction spa = (sqlprocAction)pa;

                    try {
                        // Build the rollback sql for the sql proc and back it up.
                        spa.constructApplyRestoreRollbackBackupSQL(oracleHomePath, cookedPatchID);
                        spa.backupForRollback(oracleHomePath, cookedPatchID);
                    }
                    catch (RuntimeException e) {
                        throw e;
                    }
                }
            }
        }
        StringBuffer errorBuff = new StringBuffer();
        boolean errorFlag = false;
        boolean globalError = false;
        OLogger.println("");
        // Second pass: applies every sql or sqlproc action that is Applicable, in iterator order.
        // A RuntimeException marks that action failed and is collected, and the loop goes on with
        // the next action and patch; other exception types propagate.
        for (int i=0; i<refinedPatchObjects.size();i++) {

            PatchObject applyPo = (PatchObject)refinedPatchObjects.get(i);

            if (applyPo == null) {

                throw new RuntimeException ("The patch object is null");
            }

            String patchID = applyPo.getPatchID();
            String cookedPatchID = applyPo.getCookedPatchID();
            // Each apply call receives this patch's own storage directory as its location
            // argument.
            String relativePatchLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath,cookedPatchID);

            msg = OLogger.getString("OUI-67316", new Object[] { patchID });
            OLogger.println(msg);

            ListIterator iter = applyPo.getAllDelayedPluginActions();

            if(iter == null) {

                throw new RuntimeException ("Unable to get plugin actions for the patch : " + patchID);
            }

            while (iter.hasNext()) {

                PatchAction pa = (PatchAction)(iter.next());
                if ((pa instanceof sqlAction) || (pa instanceof sqlprocAction))
                {
                    if (pa instanceof Applicable)
                    {
                        Applicable aa = (Applicable)pa;
                        buff = new StringBuffer();
                        buff.append(aa.getApplyDescription(oracleHomePath));
                        msg = OLogger.getString("OUI-67124", new Object[] { buff.toString() });
                        OLogger.log(OLogger.FINE, msg);
                        try {
                            aa.apply(oracleHomePath,relativePatchLoc);
                        }
                        catch (RuntimeException e) {
                            pa.setApplyFailed();
                            errorBuff.append(e.getMessage());
                            errorBuff.append("\n");
                            errorFlag = true;
                            // globalError survives the per-patch reset of errorFlag and decides
                            // the final exception after all patches were tried.
                            globalError = true;
                        }
                        
                    }
                }
            }

            // The failures of this patch are printed and the buffers reset, so the next patch's
            // report holds only its own errors; a patch with a failure keeps its property file
            // unchanged.
            if (errorFlag) {
                OLogger.println("\nThe following actions have failed:");
                OLogger.info("OUI-67124", new Object[] { errorBuff.toString() });
                OLogger.println("");
                errorFlag = false;
                errorBuff = new StringBuffer();
            }
            else {
                // Every patch in this list has SQL-related actions, so this branch runs for each
                // patch whose actions all succeeded and rewrites its instance record.
                if (applyPo.isSqlRelatedActions()) {

                    // inputSidValue saves the input list so sidValue can be restored after the
                    // merge below changes it for this patch.
                    String inputSidValue = sidValue.toString();
                    // Get the list of instances

                    Properties inProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
                    boolean isRunSql = false;
                    if (inProp != null) {

                        String runSql = inProp.getProperty("RUNSQL");
                        if (runSql != null && !runSql.equals("")) {

                            isRunSql = Boolean.valueOf(runSql).booleanValue();

                            if(isRunSql) {

                                String inSid = inProp.getProperty("SID");

                                if (inSid != null && !inSid.equals("")) {
                                    // This merges the SIDs recorded for the patch with the input
                                    // SIDs, recorded ones first and duplicates dropped. For
                                    // example, recorded "A,B" and input "B,C" give "A,B,C". The
                                    // result is kept in sidValue only for this patch.
                                    ArrayList combineSid = new ArrayList();
                                    String [] s1 = inSid.split(",");
                                    String [] s2 = sidValue.toString().split(",");
                                    sidValue = new StringBuffer();

                                    for( int j=0; j< s1.length; j++) {

                                        if (!combineSid.contains(s1[j])) {

                                            combineSid.add(s1[j]);
                                            sidValue.append(s1[j]);

                                            if (j != s1.length - 1) {
                                                sidValue.append(",");
                                            }
                                        }
                                    }

                                    for (int j=0; j<s2.length; j++) {

                                        if (!combineSid.contains(s2[j])) {

                                            sidValue.append(",");
                                            combineSid.add(s2[j]);
                                            sidValue.append(s2[j]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The new record always holds RUNSQL true and the SID list built above, either
                    // the input alone or the recorded instances merged with the input;
                    // setupSqlPropertyFile is called before the write.
                    Properties prop = new Properties();

                    prop.setProperty("RUNSQL", "true");
                    prop.setProperty("SID", sidValue.toString());
                    OPatchEnv.setupSqlPropertyFile(oracleHomePath, cookedPatchID);
                    OPatchSessionHelper.setSqlPropertyToFile(prop, oracleHomePath, cookedPatchID);
                    // Restores sidValue to the input list so the next patch merges with the input
                    // only, not with this patch's recorded instances.
                    sidValue = new StringBuffer(inputSidValue);
                }
            }
        }
        //Some or all sql and sql proc have failed
        if (globalError) {
            // The exception comes only after every patch was tried, so the metadata scripts and
            // the custom script run only when all actions succeeded.
            throw new RuntimeException("OPatch util \"applySql\" has failed to apply some or all sql, sql procedure actions.");
        }

        // Runs for every supplied ID, including ones skipped for having no SQL actions. Each patch
        // is created again from the home, and its backup directory is passed as the location in
        // apply mode.
        for  (int i=0; i<patchIDs.length; i++) {

            PatchObject po = new PatchObject(oracleHomePath,patchIDs[i]);
            String originalPatchLoc = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath,po.getCookedPatchID());

            runPatchmdXmlScript(patchIDs[i], oracleHomePath, true, originalPatchLoc,
                                po.getAllIncludedCopyActions(), po.getPatchInventory().isSqlMigrate());
        }
        try {
            // A failure of the custom script is already warned about in runCustomScript and is
            // dropped here, so it never fails the apply.
            runCustomScript();
        }
        catch (RuntimeException e) {
        }

        return;
    }   
    
    /**
     * Rolls back the SQL actions of the patches found for SQL rollback in the home, or of the
     * patch at -patchloc when none are found. Unlike applySql it takes no -id list, and it rejects
     * the run through checkRollbackSid before SQL running is enabled. Each rollback action
     * receives the cooked patch ID, not a storage path.
     */
    protected static void rollbackSql(String oracleHomePath) throws RuntimeException, Exception {
        StringBuffer buff = new StringBuffer("ApplyRollbackSql::rollbackSql()");
        OLogger.debug(buff);
        PatchObject [] rpo = null;
        PatchObject singlePatch = null;
        try {
            // Lookup errors are only logged; a null or empty result falls back to the patch
            // location below.
            rpo = OPatchUtilHelper.getPatchesToRollbackSql(oracleHomePath);
        }
        catch (Exception e) {
            OLogger.printStackTrace(e);
            OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
        }
        
        if (rpo == null || rpo.length == 0) {
            String patchLoc = OPatchEnv.getPatchloc();
            
            // With no location, a run without the SQL script option is an error; with that option
            // only the custom script runs, and its failures are swallowed.
            if (patchLoc == null || patchLoc.equals("")) {
                if (! OPatchEnv.isSqlScript()) {
                    throw new RuntimeException("No patch location(s) specified to rollback");
                }
                else {
                    try {
                        OPatchACL.setRunSql(new ApplyRollbackSql(), true);
                        runCustomScript();
                    }
                    /*
                     * a failure of the custom sql script is ignored here
                     */
                    catch(Exception e) {

                    }

                    return;

                }
            }
            try {
                singlePatch = new PatchObject(patchLoc);
                rpo = new PatchObject[1];
                rpo[0] = singlePatch;
            }
            catch(IllegalAccessException e) {
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
                throw new RuntimeException("Unable to create patch object(s)");
            }
            catch(Exception e) {
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.FINE, e.getMessage());
                throw new RuntimeException("Unable to create patch object(s)");
            }
        }
        String[] sidArray = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();
        String lNode = OPatchEnv.getLocalNode();
        // Here the chosen instances go straight into a set, so duplicates collapse and no comma
        // joining is needed; the node rule is the same as in applySql.
        HashSet sidValue = new HashSet();
        
        for (int sidCount = 0; sidCount < sidArray.length; sidCount++) {
            if(dbNodes[sidCount].equals(lNode) || dbNodes[sidCount].equals("")) {
                sidValue.add(sidArray[sidCount]);
            }
        }

        // Runs a prerequisite check for each SQL-related patch against the chosen instances before
        // anything changes; the first patch that does not pass aborts with the result's text.
        for  (int i=0; i<rpo.length; i++) {
            
            if (rpo[i].isSqlRelatedActions()) {

                PrereqResult resObj = PrereqAPI.checkRollbackSid(oracleHomePath, rpo[i], sidValue, true);

                if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED) {
                    throw new RuntimeException(resObj.toString());
                }
            }
        }
        /*
        * skipCount to keep track of how many are skipped
        * skipPatchBuff to inform the user patches for which sql related actions are not there.
        */
        int skipCount = 0;
        ArrayList refinedRollback = new ArrayList();
        String msg = "";
        StringBuffer skipPatchBuff = new StringBuffer();
        
        // Splits rpo into patches with SQL actions and skipped ones; the skip report compares with
        // rpo.length, so when every patch is skipped only one message prints.
        for(int i=0;i<rpo.length;i++) {
          
            if ( !rpo[i].isSqlRelatedActions() ) {
                skipCount++;
                skipPatchBuff.append(rpo[i].getPatchID());
                skipPatchBuff.append(" ");
            }
            else {
                refinedRollback.add(rpo[i]);
            }
        }
        
        if(skipCount == rpo.length) {
            msg = OLogger.getString("OUI-67319");
            OLogger.println(msg);
        }
        else if(skipCount != 0) {
            msg = OLogger.getString("OUI-67313", new Object[] { skipPatchBuff.toString().trim() });
            OLogger.println(msg);
        }
        try {
            OPatchACL.setRunSql(new ApplyRollbackSql(), true);
        }
        catch (Exception e) {
            throw e;
        }
        StringBuffer errorBuff = new StringBuffer();
        boolean errorFlag = false;
        boolean globalError = false;

        // Rolls back each sql or sqlproc action that is Rollbackable, in iterator order. A
        // RuntimeException marks the action failed and is collected while the loop continues.
        for (int i=0; i<refinedRollback.size(); i++) {

            PatchObject rb = (PatchObject)refinedRollback.get(i);

            if (rb == null) {

                throw new RuntimeException ("The patch object is null");
            }

            String patchID = rb.getPatchID();
            String cookedPatchID = rb.getCookedPatchID();
            msg = OLogger.getString("OUI-67317", new Object[] { patchID });
            OLogger.println(msg);
            ListIterator iter = rb.getAllDelayedPluginActions();

            if(iter == null) {

                throw new RuntimeException ("Unable to get plugin actions for the patch : " + patchID);
            }

            while (iter.hasNext()) {

                PatchAction pa = (PatchAction)(iter.next());
                if ((pa instanceof sqlAction) || (pa instanceof sqlprocAction)) {

                    if (pa instanceof Rollbackable) {

                        Rollbackable roll = (Rollbackable)pa;
                        buff = new StringBuffer();
                        buff.append(roll.getRollbackDescription(oracleHomePath));
                        msg = OLogger.getString("OUI-67124", new Object[] { buff.toString() });
                        OLogger.log(OLogger.FINE, msg);
                        try {
                            roll.rollback(oracleHomePath,cookedPatchID);
                        }
                        catch (RuntimeException e) {
                            pa.setRollbackFailed();
                            errorBuff.append(e.getMessage());
                            errorBuff.append("\n");
                            errorFlag = true;
                        }
                    }
                }
            }
            // A patch with a failed action keeps its instance record; only a patch whose actions
            // all rolled back goes through removeSidFromSqlPropertyFile.
            if (errorFlag) {
                    OLogger.println("\nThe following actions have failed:");
                    OLogger.info("OUI-67124", new Object[] { errorBuff.toString() });
                    OLogger.println("");
                    errorFlag = false;
                    globalError = true;
                    errorBuff = new StringBuffer();
            }
            else {
                if(rb.isSqlRelatedActions()) {
                    OPatchSessionHelper.removeSidFromSqlPropertyFile(oracleHomePath,rb.getCookedPatchID());
                }
            }
        }
        //Some or all sql and sql proc have failed
        if (globalError) {
            throw new RuntimeException("OPatch util \"rollbackSql\" has failed to rollback some or all sql, sql procedure actions.");
        }

        // Metadata scripts run in rollback mode for every patch in rpo, including skipped ones,
        // each with its own patch location.
        for  (int i=0; i<rpo.length; i++) {

            runPatchmdXmlScript(rpo[i].getPatchID(), oracleHomePath, false, rpo[i].getPatchLocation(),
                                rpo[i].getAllIncludedCopyActions(), rpo[i].getPatchInventory().isSqlMigrate());
        }
        try {
          // Any failure of the custom script was already warned about and is dropped here, so it
          // never fails the rollback.
          runCustomScript();
        }
        catch (RuntimeException e) {
        
        }
        
    }
    
    
    // Runs the sql script described by the patch metadata, if sql running is enabled.
    private static void runPatchmdXmlScript(String patchID, String oracleHomePath, boolean apply,
                                        String patchLocation, ListIterator copy, 
                                        boolean sqlMigrate) 
    {
        // mode only fills the message text; the apply flag itself goes to PatchmdXml.
        String mode = "";
        
        if (apply) {
            mode = "apply";
        }
        else {
            mode = "rollback";
        }
        // PatchmdXml receives the apply flag and the copy actions and supplies the script path; a
        // null or empty path, or SQL running being off, means nothing runs.
        PatchmdXml sqlObj = new PatchmdXml(oracleHomePath, patchLocation, apply, copy, patchID);
        String sqlPath = sqlObj.getSqlPath();
        
        if( sqlPath != null && !sqlPath.equals("") && OPatchEnv.isRunSql()){
            try {
               
                OLogger.println(OLogger.getString("OUI-67272", 
                                new Object[]{mode, sqlPath, patchID}));
                OPatchSessionHelper.runSqlScript(sqlPath, sqlMigrate);
            }
            // A failure of this script is only reported as a warning.
            catch (RuntimeException e) {
                // Only a RuntimeException is turned into a warning; the caller's loop then goes on
                // with the next patch.
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                OLogger.warn(OLogger.getString("OUI-67273", 
                            new Object[]{mode, sqlPath, patchID}));
            }
        
        }
    }
    
    /**
     * Runs the session's custom SQL script. On a RuntimeException it logs the trace and a warning
     * naming the script path, then rethrows; all four callers catch and ignore it.
     */
    private static void runCustomScript() throws RuntimeException {
        try {
            OPatchSession.runCustomScript();
        }
        catch (RuntimeException e) {
            OLogger.printStackTrace(e);
            OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
            OLogger.warn("OUI-67266", new Object[] {OPatchEnv.getSqlScriptFilePath()});
            throw e;
        }
    }
    
    /**
     * Splits on commas into a set without trimming, so "A, B" yields "A" and " B"; trailing empty
     * pieces are dropped by split, and an empty input yields a set holding one empty string.
     */
    private static HashSet  giveSet( String in  ) {
        String [] sidValue = in.split(",");
        HashSet setObj = new HashSet();
        for ( int i=0; i<sidValue.length; i++) {
            setObj.add( sidValue[i]);
        }
        return setObj;
    }
}
