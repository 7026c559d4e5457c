package oracle.opatch.opatchprereq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.Rules;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Prerequisite checks run before patching. These cover conflicts between patches and the home's
 * patch lock file.
 */
public class PrereqAPI {

    /**
     * Builds a row-per-patch matrix of each in-hand patch against the merged list of patches.
     * Results are PASSED, FAILED (prereq session only) or NOT_EXECUTED.
     */
    public static ConflictMatrixOutput checkConflictAgainstOHWithDetail(
            String oracleHomePath, OneOffEntry[] oneOffEntry) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictAgainstOHWithDetail()");
        OLogger.debug(buff);

        OneOffEntry[] OHOneOffs = null;

        ConflictMatrixOutput resObj = new ConflictMatrixOutput(1, 1);

        try {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            // Any failure reading the home's patches, including errors that are not Exceptions,
            // returns NOT_EXECUTED. The matrix here is the 1x1 placeholder.
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);

            buff = new StringBuffer("Throwable Occured: " + t.getMessage());
            buff.append("\nThe throwable is converted into Exception and stored in Result Object.");
            OLogger.printlnOnLog(buff.toString());

            // The Throwable is rewrapped as an Exception that keeps its message and stack trace,
            // because the detail list is given an Exception.
            Exception e = new Exception(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            resObj.addDetail(e);
            return resObj;
        }

        buff = new StringBuffer("\nNumber of Oneoffs in the Oracle Home : ");
        buff.append(OHOneOffs.length);
        OLogger.verbose(OPatchSession.PREREQ, buff);

        /* Merging two lists */
        OneOffEntry[] mergedOneOffList = null;
        int mIter = 0;
        // Columns list the in-hand patches first, then the installed ones. Example: 2 in hand and
        // 3 installed gives 5 columns, with the identical cells at (0,0) and (1,1).
        if ( Rules.shouldMergedOneOffsInHand(oracleHomePath) )
        {
            mergedOneOffList = new OneOffEntry[(oneOffEntry.length + OHOneOffs.length)];
            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                mergedOneOffList[mIter++] = oneOffEntry[oIter];
            }
            for (int oIter = 0; oIter < OHOneOffs.length; oIter++) {
                mergedOneOffList[mIter++] = OHOneOffs[oIter];
            }
        }
        else
        {
            // only the singleton patches in hand are merged with the installed ones
            int reqdOneOffs = 0;
            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                if ( oneOffEntry[oIter].getPatchType().equalsIgnoreCase("singleton") ) {
                    reqdOneOffs++;
                }
            }
            mergedOneOffList = new OneOffEntry[(OHOneOffs.length + reqdOneOffs)];
            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                if ( oneOffEntry[oIter].getPatchType().equalsIgnoreCase("singleton") ) {
                    mergedOneOffList[mIter++] = oneOffEntry[oIter];
                }
            }
            for (int oIter = 0; oIter < OHOneOffs.length; oIter++) {
                mergedOneOffList[mIter++] = OHOneOffs[oIter];
            }
        }

        /* Nothing to compare against */
        if (mergedOneOffList.length == 0) {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            return resObj;
        }

        // The placeholder is replaced here. Rows are the in-hand patches and columns are the
        // merged list, so the matrix size is oneOffEntry.length by mergedOneOffList.length.
        resObj = new ConflictMatrixOutput(oneOffEntry.length, mergedOneOffList.length);

        /* Copy the lists of the simple conflict check */
        ConflictOutput simpleResult = checkConflictAgainstOH(oracleHomePath, oneOffEntry);
        resObj.setListOfPatchesToBeMerged(simpleResult.getListOfPatchesToBeMerged());
        resObj.setListOfPatchesThatCanGoNow(simpleResult.getListOfPatchesThatCanGoNow());
        resObj.setListOfPatchesNotNeeded(simpleResult.getListOfPatchesNotNeeded());
        resObj.setListOfPatchesThatNeedToBeRollback(simpleResult.getListOfPatchesThatNeedToBeRollback());

        /* Initializations */
        String[] filesThatConflict = null;
        String[] bugsThatSuperset = null;
        String[] bugsThatConflict = null;
        String[] bugsThatSubset = null;

        OneOffEntry[] ckList = null;

        OneOffEntry newElement = null;

        // Built from the installed patches only. It tells installed columns apart from in-hand
        // ones for the overlay rule below.
        PrereqSet patchesInOH = new PrereqSet(OHOneOffs);
        ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);
        ArrayList subsetPatches = new ArrayList();


        for (int i = 0; i < oneOffEntry.length; i++) {

            newElement = oneOffEntry[i];
            buff = new StringBuffer("Checking conflicts for patch: ");
            buff.append(newElement.getID());
            OLogger.printlnOnLog(buff.toString());

            /* Checking newElement with every patch of the merged list */
            for (int j = 0; j < mergedOneOffList.length; j++) {
                // Fresh one-element arrays are made for every pair. The handler writes its result
                // into slot 0, and reusing them would carry one pair's bug or file list into the
                // next cell.
                ckList = new OneOffEntry[1];
                filesThatConflict = new String[1];
                bugsThatSuperset = new String[1];
                bugsThatConflict = new String[1];
                bugsThatSubset = new String[1];
                ckList[0] = mergedOneOffList[j];
                String[] bugsToFix = newElement.getBugIDsFixed();

                buff = new StringBuffer("Checking conflicts/supersets for patch: ");
                buff.append(newElement.getID());
                buff.append(" with patch:");
                buff.append(mergedOneOffList[j].getID());
                OLogger.printlnOnLog(buff.toString());

                resObj.setColumnPatchID(i, j, mergedOneOffList[j].getID());
                resObj.setRowPatchID(i, j, newElement.getID());

                /* Skip if this is the same patch */
                if (newElement == mergedOneOffList[j]) {
                    resObj.setConflictType(i, j,
                            ConflictMatrixOutput.ConflictType.IDENTICAL_PATCH);
                    continue;
                }

                //If the patch is already installed in the OH and if it is in overlay relationship with the patch being checked, then ignore the conflict/supersets check between those two.
                if
                (
                    patchesInOH.contains( mergedOneOffList[j] )
                    ?
                    !isOverLayOneOffs( newElement, mergedOneOffList[j] )
                    :
                    ( !isOverLayOneOffs( newElement, mergedOneOffList[j] ) && !isOverLayOneOffs( mergedOneOffList[j], newElement ) )
                )
                {
                    /* Check if newElement contains bugfix supersets of
                     * the fixes of the other patch
                     */
                    try {
                        // The four checks run in a fixed order: superset, subset, bug conflict,
                        // then file conflict. The first match wins, so each cell records at most
                        // one relationship. Reordering them changes which type a pair is reported
                        // under.
                        if (conflictHandler.isBugSuperset(ckList, bugsToFix,
                                bugsThatSuperset)) {
                            // remove the trailing separator
                            if (bugsThatSuperset[0].endsWith(", ")) {
                                bugsThatSuperset[0] = bugsThatSuperset[0].substring(0,
                                        bugsThatSuperset[0].length() - 2);
                            }

                            String[] bugsThatSupersetList = bugsThatSuperset[0].split(",");
                            resObj.add(i, j, bugsThatSupersetList,
                                    ConflictMatrixOutput.ConflictType.BUG_SUPERSET);

                            buff = new StringBuffer("Patch ");
                            buff.append(newElement.getID());
                            buff.append(" is Superset of ");
                            buff.append(mergedOneOffList[j].getID());
                            OLogger.printlnOnLog(buff.toString());
                        } // end isSuperset
                        else if (conflictHandler.isBugSubset(ckList, bugsToFix, bugsThatSubset)) {
                            // remove the trailing separator
                            if (bugsThatSubset[0].endsWith(", ")) {
                                bugsThatSubset[0] = bugsThatSubset[0].substring(0,
                                        bugsThatSubset[0].length() - 2);
                            }
                            String[] bugsThatSubsetList = bugsThatSubset[0].split(",");
                            resObj.add(i, j, bugsThatSubsetList,
                                    ConflictMatrixOutput.ConflictType.BUG_SUBSET);

                            buff = new StringBuffer("Patch ");
                            buff.append(newElement.getID());
                            buff.append(" is Subset of ");
                            buff.append(mergedOneOffList[j].getID());
                            OLogger.printlnOnLog(buff.toString());

                            // ArrayList.contains uses equals(), so a patch that is a subset of
                            // several columns is counted once.
                            if (!subsetPatches.contains(oneOffEntry[i])) {
                                subsetPatches.add(oneOffEntry[i]);
                            }
                        } else if (conflictHandler.isBugConflict(ckList, bugsToFix,
                                bugsThatConflict)) {
                            /*
                             * Check if newElement contains conflicting
                             * bugfixes
                             */

                            //check if should error on conflict
                            if (Rules.shouldErrorOnConflict(
                                    newElement,
                                    mergedOneOffList[j],
                                    oracleHomePath)
                                    && !shouldIgnoreConflictSBOneOff(
                                    oneOffEntry,
                                    newElement,
                                    mergedOneOffList[j],
                                    OHOneOffs)) {
                                // remove the trailing separator
                                if (bugsThatConflict[0].endsWith(", ")) {
                                    bugsThatConflict[0] = bugsThatConflict[0].substring(0,
                                            bugsThatConflict[0].length() - 2);
                                }
                                // split the bugs
                                String[] bugsThatConflictList = bugsThatConflict[0].split(",");

                                resObj.add(i, j, bugsThatConflictList,
                                        ConflictMatrixOutput.ConflictType.BUG_CONFLICT);

                                buff = new StringBuffer("Patch ");
                                buff.append(newElement.getID());
                                buff.append(" has Bug Conflict with ");
                                buff.append(mergedOneOffList[j].getID());
                                buff.append(". Conflicting bugs are :\n");

                                for (int k = 0; k < bugsThatConflictList.length; k++) {
                                    buff.append(bugsThatConflictList[k]);
                                    buff.append(" ");
                                }
                                OLogger.printlnOnLog(buff.toString());
                            }
                        } else if (conflictHandler.isGenericConflict(
                                oracleHomePath, ckList,
                                newElement.getPatchActions(),
                                filesThatConflict)) {
                            /*
                             * Check if newElement contains conflicting file paths
                             */

                            //check if should error on conflict
                            if (Rules.shouldErrorOnConflict(
                                    newElement,
                                    mergedOneOffList[j],
                                    oracleHomePath)
                                    && !shouldIgnoreConflictSBOneOff(
                                    oneOffEntry,
                                    newElement,
                                    mergedOneOffList[j],
                                    OHOneOffs)) {
                                // split the files
                                String[] filesThatConflictList = filesThatConflict[0].split(",");

                                resObj.add(i, j, filesThatConflictList,
                                        ConflictMatrixOutput.ConflictType.GENERIC_CONFLICT);

                                buff = new StringBuffer("Patch ");
                                buff.append(newElement.getID());
                                buff.append(" has Generic Conflict with ");
                                buff.append(mergedOneOffList[j].getID());
                                buff.append(". Conflicting files are :\n");

                                for (int k = 0; k < filesThatConflictList.length; k++) {
                                    buff.append(filesThatConflictList[k]);
                                    buff.append("\n");
                                }
                                OLogger.printlnOnLog(buff.toString());
                            }
                        } // end checkGenericConflict
                    } catch (BugSupersetException e) {
                        resObj.addDetail(e);
                        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                        OLogger.printlnOnLog("BugSupersetException occured : " + e.getMessage());
                        return resObj;
                    } catch (BugSubsetException e) {
                        resObj.addDetail(e);
                        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                        OLogger.printlnOnLog("BugSubsetException occured : " + e.getMessage());
                        return resObj;
                    } catch (BugConflictException e) {
                        resObj.addDetail(e);
                        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                        OLogger.printlnOnLog("BugConflictException occured : " + e.getMessage());
                        return resObj;
                    } catch (GenericConflictException e) {
                        resObj.addDetail(e);
                        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                        OLogger.printlnOnLog("GenericConflictException occured : " + e.getMessage());
                        return resObj;
                    }
                }
            } // End of for looping each item in mergedOneOffList
        } // End of for looping oneOffEntry

        if (OPatchEnv.getSessionType().equals("prereq")) {
            OneOffEntry[] conflictList = resObj.getListOfPatchesToBeMerged();
            if (!(conflictList == null || conflictList.length == 0)) {
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            } else if (subsetPatches.size() == oneOffEntry.length) {
                // if every patch is subset
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            } else if (resObj.getResult() != PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            }
        }

        // Only the prereq session can set FAILED above. In any other session this block always
        // ends in PASSED, and conflicts are reported only through the matrix and the copied lists.
        // Pass or fail rests on the simple check's to-be-merged list and the subset count, not on
        // the matrix cells.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("\nThere are no conflicts/supersets.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            /* Prereq Test Passed */
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer("Prereq checkConflictAgainstOHWithDetail Passed"));
        } else {
            if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")){
                // The error message is printed only in a prereq session. Other callers see FAILED
                // only in the result.
                ZOPErrorMessage.printErrorMessage(40);
            }
        }
        return resObj;
    } // end checkConflictAgainstOHWithDetail


    /**
     * Compares every in-hand patch with every other in-hand patch and builds an n by n matrix. The
     * installed patches are not used here.
     */
    public static ConflictMatrixOutput checkConflictAmongPatchesWithDetail(
            String oracleHomePath,
            OneOffEntry[] oneOffEntry) {

        ConflictMatrixOutput resObj = new ConflictMatrixOutput(
                oneOffEntry.length,
                oneOffEntry.length);

        StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictAmongPatchesWithDetail()");
        OLogger.debug(buff);

        ConflictOutput simpleResult = PrereqAPI.checkConflictAmongPatches(oracleHomePath, oneOffEntry);
        resObj.setListOfPatchesToBeMerged(simpleResult.getListOfPatchesToBeMerged());
        resObj.setListOfPatchesThatCanGoNow(simpleResult.getListOfPatchesThatCanGoNow());
        resObj.setListOfPatchesNotNeeded(simpleResult.getListOfPatchesNotNeeded());
        resObj.setListOfPatchesThatNeedToBeRollback(simpleResult.getListOfPatchesThatNeedToBeRollback());

        /* Initializations */
        OneOffEntry newElement = null;
        String[] filesThatConflict = null;
        String[] bugsThatSuperset = null;
        String[] bugsThatConflict = null;
        String[] bugsThatSubset = null;
        OneOffEntry[] ckList = null;
        ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);
        ArrayList subsetPatches = new ArrayList();

        for (int i = 0; i < oneOffEntry.length; i++) {

            newElement = oneOffEntry[i];
            buff = new StringBuffer("Checking conflicts for patch : ");
            buff.append(newElement.getID());
            OLogger.printlnOnLog(buff.toString());

            /* Checking newElement with every patch of the list */
            for (int j = 0; j < oneOffEntry.length; j++) {
                ckList = new OneOffEntry[1];
                filesThatConflict = new String[1];
                bugsThatSuperset = new String[1];
                bugsThatConflict = new String[1];
                bugsThatSubset = new String[1];
                ckList[0] = oneOffEntry[j];

                String[] bugsToFix = newElement.getBugIDsFixed();

                resObj.setColumnPatchID(i, j, oneOffEntry[j].getID());
                resObj.setRowPatchID(i, j, newElement.getID());

                /* Skip if this is the same patch */
                if (oneOffEntry[i].equals(oneOffEntry[j])) {
                    resObj.setConflictType(i, j,
                            ConflictMatrixOutput.ConflictType.IDENTICAL_PATCH);
                    continue;
                }

                /*
                 * if a patch is overlay on the other, then there is no need for the other conflict checks.
                 */
                if (isOverLayOneOffs(newElement, oneOffEntry[j]) ||
                        isOverLayOneOffs(oneOffEntry[j], newElement)) {
                    continue;
                }
                try {
                    /*
                     * Check if newElement contains bugfix supersets of
                     * the fixes of the other patch
                     */
                    if
                            (
                            conflictHandler.isBugSuperset(
                                    ckList,
                                    bugsToFix,
                                    bugsThatSuperset)
                            ) {
                        // remove the trailing separator
                        if (bugsThatSuperset[0].endsWith(", ")) {
                            bugsThatSuperset[0] = bugsThatSuperset[0].substring(0,
                                    bugsThatSuperset[0].length() - 2);
                        }

                        String[] bugsThatSupersetList = bugsThatSuperset[0].split(",");

                        resObj.add(i, j, bugsThatSupersetList,
                                ConflictMatrixOutput.ConflictType.BUG_SUPERSET);

                        buff = new StringBuffer("Patch ");
                        buff.append(newElement.getID());
                        buff.append(" is Superset of ");
                        buff.append(oneOffEntry[j].getID());
                        OLogger.printlnOnLog(buff.toString());
                    } // end isSuperset
                    else if
                            (
                            conflictHandler.isBugSubset(
                                    ckList,
                                    bugsToFix,
                                    bugsThatSubset)
                            ) {
                        // remove the trailing separator
                        if (bugsThatSubset[0].endsWith(", ")) {
                            bugsThatSubset[0] = bugsThatSubset[0].substring(0,
                                    bugsThatSubset[0].length() - 2);
                        }
                        String[] bugsThatSubsetList = bugsThatSubset[0].split(",");

                        resObj.add(i, j, bugsThatSubsetList,
                                ConflictMatrixOutput.ConflictType.BUG_SUBSET);

                        buff = new StringBuffer("Patch ");
                        buff.append(newElement.getID());
                        buff.append(" is Subset of ");
                        buff.append(oneOffEntry[j].getID());
                        OLogger.printlnOnLog(buff.toString());

                        if (!subsetPatches.contains(oneOffEntry[i])) {
                            subsetPatches.add(oneOffEntry[i]);
                        }
                    } else if
                            (conflictHandler.isBugConflict(
                                    ckList,
                                    bugsToFix,
                                    bugsThatConflict)) {
                        /*
                         * Check if newElement contains conflicting
                         * bugfixes
                         */
                        //check if should error on conflict
                        if (Rules.shouldErrorOnConflictAmongPatches(
                                newElement,
                                oneOffEntry[j],
                                oracleHomePath)) {
                            // remove the trailing separator
                            if (bugsThatConflict[0].endsWith(", ")) {
                                bugsThatConflict[0] = bugsThatConflict[0].substring(0,
                                        bugsThatConflict[0].length() - 2);
                            }

                            // split the bugs
                            String[] bugsThatConflictList = bugsThatConflict[0].split(",");

                            resObj.add(i, j, bugsThatConflictList,
                                    ConflictMatrixOutput.ConflictType.BUG_CONFLICT);

                            buff = new StringBuffer("Patch ");
                            buff.append(newElement.getID());
                            buff.append(" has Bug Conflict with ");
                            buff.append(oneOffEntry[j].getID());
                            buff.append(". Conflicting bugs are :\n");

                            for (int k = 0; k < bugsThatConflictList.length; k++) {
                                buff.append(bugsThatConflictList[k]);
                                buff.append(" ");
                            }
                            OLogger.printlnOnLog(buff.toString());
                        }
                    } else if
                            (conflictHandler.isGenericConflict(
                                    oracleHomePath,
                                    ckList,
                                    newElement.getPatchActions(),
                                    filesThatConflict)) {

                        /*
                         * Check if newElement contains conflicting file
                         * paths
                         */

                        // check if should error on conflict
                        if (Rules.shouldErrorOnConflictAmongPatches(
                                newElement,
                                oneOffEntry[j],
                                oracleHomePath)) {
                            // split the files
                            String[] filesThatConflictList = filesThatConflict[0].split(",");

                            resObj.add(i, j, filesThatConflictList,
                                    ConflictMatrixOutput.ConflictType.GENERIC_CONFLICT);

                            buff = new StringBuffer("Patch ");
                            buff.append(newElement.getID());
                            buff.append(" has Generic Conflict with ");
                            buff.append(oneOffEntry[j].getID());
                            buff.append(". Conflicting files are :\n");

                            for (int k = 0; k < filesThatConflictList.length; k++) {
                                buff.append(filesThatConflictList[k]);
                                buff.append("\n");
                            }
                            OLogger.printlnOnLog(buff.toString());
                        }
                    }
                } catch (BugSupersetException e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printlnOnLog("BugSupersetException occured : " + e.getMessage());
                    return resObj;
                }
                catch (BugSubsetException e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printlnOnLog("BugSubsetException occured : " + e.getMessage());
                    return resObj;
                }
                catch (BugConflictException e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printlnOnLog("BugConflictException occured : " + e.getMessage());
                    return resObj;
                }
                catch (GenericConflictException e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printlnOnLog("GenericConflictException occured : " + e.getMessage());
                    return resObj;
                } // catch
            }
        } // for

        // The same outcome rules apply as in the home check. FAILED can only be set in a prereq
        // session.
        if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
            OneOffEntry[] conflictList = resObj.getListOfPatchesToBeMerged();
            if (!(conflictList == null || conflictList.length == 0)) {
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            } else if (subsetPatches.size() == oneOffEntry.length) {
                // if every patch is subset
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            } else if (resObj.getResult() != PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            }
        }

        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("\nThere are no conflicts/supersets.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            /* Prereq Test Passed */
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer("Prereq checkConflictAmongPatchesWithDetail Passed"));
        } else {
            if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
                ZOPErrorMessage.printErrorMessage(40);
            }
        }
        return resObj;
    } // checkConflictAmongPatchesWithDetail


    /**
     * Returns true only when newElem itself lists oldElem's ID among its overlay IDs. The relation
     * is directional, and the ID match is exact and case-sensitive.
     */
    public static boolean isOverLayOneOffs(
            OneOffEntry newElem,
            OneOffEntry oldElem) {
        boolean isOverLay = false;

        String[] overLayIds = newElem.getOverLayPatchIDs();

        // An empty overlay list means the patch overlays nothing.
        for (int i = 0; i < overLayIds.length; i++) {
            if (overLayIds[i].equals(oldElem.getID())) {
                return true;
            }
        }

        return isOverLay;
    }

    /**
     * <b>Prerequisite</b> <br>
     * Check if the lock file occurs in ORACLE_HOME/.patch_storage
     *
     * @param oracleHomePath
     *                the path of the Oracle_Home
     * @return PrereqResult Object
     **/
    public static PrereqResult checkIfOHLockedForPatching(String oracleHomePath) {
        // Only the existence of ORACLE_HOME/.patch_storage/patch_locked decides the result. The
        // file's contents are read just for the details and the log.
        PrereqResult resObj = new PrereqResult();
        OLogger.debug(new StringBuffer("PrereqAPI::checkIfOHLockedForPatching()"));

        /* Initializations */
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(".patch_storage");
        buff.append(File.separator);
        buff.append("patch_locked");

        File lockFile = new File(buff.toString());

        /* Check if lock file exists */
        if (lockFile.exists()) {
            buff = new StringBuffer("Lock file exists, with contents:\n");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            // The message is printed only in a prereq session. Other sessions still get FAILED in
            // the result.
            if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")){
                ZOPErrorMessage.printErrorMessage(41);
            }
            /*
             * Read the contents of the file
             * Add them to the details in the result object
             * for easy log processing
             */
            try {
                FileReader fr = new FileReader(lockFile);
                BufferedReader br = new BufferedReader(fr);
                String line = br.readLine();

                while (line != null) {
                    // Each line is stored as its own detail with its newline restored, and the
                    // same text is logged as one block.
                    resObj.addDetail(line + "\n");
                    buff.append(line + "\n");
                    line = br.readLine();
                }

                OLogger.printlnOnLog(buff.toString());
            } catch (IOException e) {
                /*
                 * Print exception details
                 * Add them to details
                 */
                resObj.addDetail(e);

                buff = new StringBuffer("Exception occured: ");
                buff.append(e.getMessage());

                OLogger.printlnOnLog(buff.toString());
            }
        } else /* Passed */ {
            buff = new StringBuffer("\nOracle Home is free and can be used for patching.");
            OLogger.verbose(OPatchSession.PREREQ, buff);

            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer("Prereq checkIfOHLockedForPatching Passed"));
            return resObj;
        }

        return resObj;
    } // end checkIfOHLockedForPatching

}
