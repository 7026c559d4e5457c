package oracle.opatch.opatchprereq;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.Rules;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchlogger.OLogger;

public class PrereqAPI {

    /*
     *
     * checkRemoteCopyAndRemove
     *
     * - Delegates to the RAC prereq unless the Oracle Home is a stand-alone home.
     */
    public static PrereqResult checkRemoteCopyAndRemove(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRemoteCopyAndRemove()");
        OLogger.debug(buff);

        // A stand-alone home returns a result with only this detail and no status set.
        if (OPatchEnv.isStandAloneHome()) {
            PrereqResult resObj = new PrereqResult();
            resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
            return resObj;
        }

        return RacPrereqAPI.checkRemoteCopyAndRemove(oracleHomePath);
    }

    /*
     *
     * checkConflictWithPatchsetUpdate()
     *
     * -  Checks every incoming patch that is not a mini patch set citizen against
     *    the mini patch sets installed in the Oracle Home:
     *      - a bug superset is okay
     *      - a bug subset, bug conflict or generic conflict is an error
     */
    public static PrereqResult checkConflictWithPatchsetUpdate(String oracleHomePath,
                                                               OneOffEntry[] oneoffEntry, String sessionName) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictWithPatchsetUpdate()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();

        // Step 0. Check for standalone homes
        if (OPatchEnv.isStandAloneHome()) {
            // On a stand-alone home this check passes without reading any patches.
            resObj.addDetail("This prereq is not applicable on a Stand Alone Home");
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            return resObj;
        }

        // Step 1. Validate the input
        if (oneoffEntry == null) {
            // A null array is a FAILED result, not NOT_EXECUTED.
            resObj.addDetail("Got a null entry of one off object array");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }

        OneOffEntry[] OHOneOffs = null;

        try {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            // The result stores Exceptions, so the Throwable is rewrapped with the same message
            // and stack trace. The original is not chained as the cause.
            buff = new StringBuffer("Throwable Occured: " + t.getMessage());
            buff.append("\nThe throwable is converted into Exception and stored in Result Object.");
            OLogger.printlnOnLog(buff.toString());
            Exception e = new Exception(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            resObj.addDetail(e);
            return resObj;
        }

        ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);

        OneOffEntry incomingPatch = null;
        OneOffEntry installedPatch = null;
        boolean isError = false;
        StringBuffer errBuff = new StringBuffer("\n");

        // An empty input array passes.
        for (int i = 0; i < oneoffEntry.length; i++) {
            incomingPatch = oneoffEntry[i];

            // Check MiniPatchSet Flag. If it is a MiniPatchSet Citizen, Do nothing
            if (incomingPatch.isMiniPatchSet()) {
                continue;
            }

            String[] bugsToFix = incomingPatch.getBugIDsFixed();

            PatchAction[] patchActions = getAllValidPatchActions(oracleHomePath, incomingPatch);

            OneOffEntry[] ckList = null;

            for (int j = 0; j < OHOneOffs.length; j++) {
                installedPatch = OHOneOffs[j];

                // Check MiniPatchSet Flag
                if (!installedPatch.isMiniPatchSet()) {
                    continue;
                }

                // These one-element arrays are out-parameters that the handler fills with the
                // matching bug or file list.
                String[] bugsThatSuperset = new String[1];
                String[] bugsThatConflict = new String[1];
                String[] filesThatConflict = new String[1];
                String[] bugsThatSubset = new String[1];

                ckList = new OneOffEntry[1];
                ckList[0] = installedPatch;

                if (isOverLayOneOffs(incomingPatch, installedPatch)) {
                    continue;
                }

                try {
                    // Order matters here. A superset is accepted before subset, bug and file
                    // conflicts are looked at, so a superset patch is never reported for a file
                    // conflict.
                    if (conflictHandler.isBugSuperset(ckList, bugsToFix, bugsThatSuperset)) {
                        continue;
                    } else if (conflictHandler.isBugSubset(ckList, bugsToFix, bugsThatSubset)) {
                        isError = true;

                        // Subset, bug conflict and file conflict all give the same message. Errors
                        // are collected over every pair and the result is set only after both
                        // loops end.
                        errBuff.append(OLogger.getString("OUI-67614", new Object[]{incomingPatch.getID(), installedPatch.getID()}));
                        errBuff.append("\n");

                        continue;
                    } else if (conflictHandler.isBugConflict(ckList, bugsToFix, bugsThatConflict)) {
                        isError = true;

                        errBuff.append(OLogger.getString("OUI-67614", new Object[]{incomingPatch.getID(), installedPatch.getID()}));
                        errBuff.append("\n");

                        continue;
                    } else if (conflictHandler.isGenericConflict(oracleHomePath, ckList, patchActions, filesThatConflict)) {
                        isError = true;

                        errBuff.append(OLogger.getString("OUI-67614", new Object[]{incomingPatch.getID(), installedPatch.getID()}));
                        errBuff.append("\n");

                        continue;
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printStackTrace(e);
                    OLogger.printlnOnLog("Exception occured : " + e.getMessage());
                    return resObj;
                }
            }
        }

        //set the return value
        if (isError) {
            resObj.addDetail(errBuff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        } else {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }

        return resObj;
    }

    /*
     *
     *  Builds the conflict matrix of the given patches against themselves and
     *  the patches installed in the Oracle Home.
     */
    public static ConflictMatrixOutput checkConflictAgainstOHWithDetailSkipMissingComps(String oracleHomePath,
                                                                                        String sessionName,
                                                                                        OneOffEntry[] oneOffEntry) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictAgainstOHWithDetailSkipMissingComps()");
        OLogger.debug(buff);

        // Step 1. Get the patches installed in the Oracle Home
        OneOffEntry[] OHOneOffs = null;

        // This 1x1 placeholder only carries the error result when reading the installed patches
        // fails. It is replaced by the full matrix once both lists are known.
        ConflictMatrixOutput resObj = new ConflictMatrixOutput(1, 1);

        try {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("Throwable Occured: " + t.getMessage());
            buff.append("\nThe throwable is converted into Exception and stored in Result Object.");
            OLogger.printlnOnLog(buff.toString());
            Exception e = new Exception(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            resObj.addDetail(e);
            return resObj;
        }

        buff = new StringBuffer("\nNumber of Oneoffs in the Oracle Home : ");
        buff.append(OHOneOffs.length);
        OLogger.verbose(OPatchSession.PREREQ, buff);



        /*
         *    Step2. Consolidate the incoming patches and the OH patches
         *    into one list to check against
         */
        OneOffEntry[] mergedOneOffList = null;
        int mIter = 0;

        if (Rules.shouldMergedOneOffsInHand(oracleHomePath)) {
            // The incoming patches come first and the Oracle Home patches after, so column index i
            // refers to incoming patch i.
            mergedOneOffList = new OneOffEntry[oneOffEntry.length + OHOneOffs.length];

            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                mergedOneOffList[mIter++] = oneOffEntry[oIter];
            }

            for (int oIter = 0; oIter < OHOneOffs.length; oIter++) {
                mergedOneOffList[mIter++] = OHOneOffs[oIter];
            }
        } else {
            /*
             * Only the singleton patches of the input list are taken in,
             * together with all OH patches
             */
            int reqdOneOffs = 0;

            // This count must use the same singleton filter as the fill loop below. Otherwise the
            // array gets null slots or overflows.
            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                if (oneOffEntry[oIter].getPatchType().equalsIgnoreCase("singleton")) {
                    reqdOneOffs++;
                }
            }

            mergedOneOffList = new OneOffEntry[OHOneOffs.length + reqdOneOffs];

            for (int oIter = 0; oIter < oneOffEntry.length; oIter++) {
                if (oneOffEntry[oIter].getPatchType().equalsIgnoreCase("singleton")) {
                    mergedOneOffList[mIter++] = oneOffEntry[oIter];
                }
            }

            for (int oIter = 0; oIter < OHOneOffs.length; oIter++) {
                mergedOneOffList[mIter++] = OHOneOffs[oIter];
            }
        }

       /*
        *  Now, a one to one check will be made against everyone
        */
        resObj = new ConflictMatrixOutput(oneOffEntry.length, mergedOneOffList.length);

        // Take over the patch lists from the simple conflict check
        ConflictOutput simpleResult = checkConflictAgainstOHSkipMissingComps(oracleHomePath,
                sessionName, oneOffEntry);
        // The four patch lists are taken unchanged from the simple check and are not derived from
        // this matrix.
        resObj.setListOfPatchesToBeMerged(simpleResult.getListOfPatchesToBeMerged());
        resObj.setListOfPatchesThatCanGoNow(simpleResult.getListOfPatchesThatCanGoNow());
        resObj.setListOfPatchesNotNeeded(simpleResult.getListOfPatchesNotNeeded());
        resObj.setListOfPatchesThatNeedToBeRollback(simpleResult.getListOfPatchesThatNeedToBeRollback());

        String[] filesThatConflict = null;
        String[] bugsThatSuperset = null;
        String[] bugsThatConflict = null;
        String[] bugsThatSubset = null;

        OneOffEntry[] ckList = null;
        OneOffEntry newElement = null;
        // This set tells which entries of the merged list are installed in the Oracle Home. The
        // overlay rule differs for those entries.
        PrereqSet patchesInOH = new PrereqSet(OHOneOffs);

        ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);


        for (int i = 0; i < oneOffEntry.length; i++) {
            newElement = oneOffEntry[i];

            buff = new StringBuffer("Checking conflicts for patch: ");
            buff.append(newElement.getID());
            OLogger.printlnOnLog(buff.toString());

            // patch actions of the components present in the Oracle Home
            PatchAction[] patchActions = getPatchActionsForPresentComponents(oracleHomePath, sessionName, newElement);

            for (int j = 0; j < mergedOneOffList.length; j++) {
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

                // Row and column IDs are set before the identical and overlay skips, so skipped
                // cells still name both patches.
                resObj.setColumnPatchID(i, j, mergedOneOffList[j].getID());
                resObj.setRowPatchID(i, j, newElement.getID());

                // Identity, not equals, marks a patch checked against itself. In the merged case
                // incoming patch i sits at column i, and in the singleton-only case only singleton
                // patches meet themselves. Either way the cell is tagged IDENTICAL_PATCH and
                // nothing else is checked.
                if (newElement == mergedOneOffList[j]) {
                    resObj.setConflictType(i, j, ConflictMatrixOutput.ConflictType.IDENTICAL_PATCH);
                    continue;
                }

                // A patch not in the Oracle Home counts as an overlay in either direction. An
                // installed patch is skipped only when the incoming patch overlays it, not the
                // reverse.
                if (!patchesInOH.contains(mergedOneOffList[j])) {
                    if (isOverLayOneOffs(newElement, mergedOneOffList[j]) ||
                            isOverLayOneOffs(mergedOneOffList[j], newElement)) {
                        continue;
                    }
                } else if (isOverLayOneOffs(newElement, mergedOneOffList[j])) {
                    // This is for the patches installed on Oracle Home
                    continue;
                }

                try {
                    if (conflictHandler.isBugSuperset(ckList, bugsToFix, bugsThatSuperset)) {
                        // The handler's list may end in ", ". It is trimmed before splitting so no
                        // empty trailing element appears. For example, "111, 222, " becomes "111,
                        // 222", which splits into "111" and " 222", keeping the leading space on
                        // later elements.
                        if (bugsThatSuperset[0].endsWith(", ")) {
                            bugsThatSuperset[0] = bugsThatSuperset[0].substring(0, bugsThatSuperset[0].length() - 2);
                        }

                        String[] bugsThatSupersetList = bugsThatSuperset[0].split(",");
                        resObj.add(i, j, bugsThatSupersetList, ConflictMatrixOutput.ConflictType.BUG_SUPERSET);

                        buff = new StringBuffer("Patch ");
                        buff.append(newElement.getID());
                        buff.append(" is Superset of ");
                        buff.append(mergedOneOffList[j].getID());
                        OLogger.printlnOnLog(buff.toString());
                    } else if (conflictHandler.isBugSubset(ckList, bugsToFix, bugsThatSubset)) {
                        if (bugsThatSubset[0].endsWith(", ")) {
                            bugsThatSubset[0] =
                            bugsThatSubset[0].substring(0, bugsThatSubset[0].length() - 2);
                        }

                        String[] bugsThatSubsetList = bugsThatSubset[0].split(",");
                        resObj.add(i, j, bugsThatSubsetList, ConflictMatrixOutput.ConflictType.BUG_SUBSET);

                        buff = new StringBuffer("Patch ");
                        buff.append(newElement.getID());
                        buff.append(" is Subset of ");
                        buff.append(mergedOneOffList[j].getID());
                        OLogger.printlnOnLog(buff.toString());
                    } else if (conflictHandler.isBugConflict(ckList, bugsToFix, bugsThatConflict)) {

                        // A bug conflict is recorded only if the rules call for an error and the
                        // snowball/singleton exemption does not apply. Otherwise the cell stays
                        // without a conflict entry and the skip is only logged.
                        if (Rules.shouldErrorOnConflict(newElement, mergedOneOffList[j], oracleHomePath) &&
                                !shouldIgnoreConflictSBOneOff(oneOffEntry, newElement, mergedOneOffList[j], OHOneOffs)) {
                            if (bugsThatConflict[0].endsWith(", ")) {
                                bugsThatConflict[0] = bugsThatConflict[0].substring(0, bugsThatConflict[0].length() - 2);
                            }
                            String[] bugsThatConflictList = bugsThatConflict[0].split(",");
                            resObj.add(i, j, bugsThatConflictList, ConflictMatrixOutput.ConflictType.BUG_CONFLICT);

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
                        } else {
                            OLogger.printlnOnLogAndVerbose("Bug Conflict ignored between " +
                                    newElement.getID() +
                                    " and " +
                                    mergedOneOffList[j].getID() + "" +
                                    " because patching model is " + "snowball");
                        }
                    } else if (conflictHandler.isGenericConflict(oracleHomePath, ckList, patchActions, filesThatConflict)) {
                        // A file conflict is recorded under the same rule and exemption as a bug
                        // conflict.
                        if (Rules.shouldErrorOnConflict(newElement, mergedOneOffList[j], oracleHomePath) &&
                                !shouldIgnoreConflictSBOneOff(oneOffEntry, newElement, mergedOneOffList[j], OHOneOffs)) {

                            // Unlike the bug lists, the file list is split as returned, with no
                            // trailing ", " trimmed first.
                            String[] filesThatConflictList = filesThatConflict[0].split(",");
                            resObj.add(i, j, filesThatConflictList, ConflictMatrixOutput.ConflictType.GENERIC_CONFLICT);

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
                        } else {
                            OLogger.printlnOnLogAndVerbose("Generic Conflict ignored between " +
                                    newElement.getID() +
                                    " and " +
                                    mergedOneOffList[j].getID() + "" +
                                    " because patching model is " + "snowball");
                        }
                    }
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
                } catch (RuntimeException e) {
                    resObj.addDetail(e);
                    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                    OLogger.printlnOnLog("FileConflictException occured : " + e.getMessage());
                    return resObj;
                }
            }
        }

        // Only in a prereq session does the result follow the to-be-merged list from the simple
        // check. An empty or null list passes unless the result is already NOT_EXECUTED, and a
        // non-empty list fails. Matrix cells never set the result.
        if (OPatchEnv.getSessionType().equals("prereq")) {
            OneOffEntry[] conflictList = resObj.getListOfPatchesToBeMerged();
            if (conflictList == null || conflictList.length == 0) {
                if (resObj.getResult() != PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                }
            } else {
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            }
        }

        // Any result other than FAILED, including one never set, is turned into PASSED here.
        // FAILED can only come from the prereq-session block above.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("\nThere are no conflicts/supersets.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer("Prereq checkConflictAgainstOHWithDetailSkipMissingComps() Passed"));
        } else if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
            // The error message is printed only for a failure in a prereq session.
            ZOPErrorMessage.printErrorMessage(40);
        }

        return resObj;
    }

    /**
     * If the first oneoff is a snowball patch and the second is a singleton patch,
     * the first oneoff comes no later than the second in the given list
     * and the second oneoff is not installed on the Oracle Home, conflicts between them are ignored.
     */
    private static boolean shouldIgnoreConflictSBOneOff(OneOffEntry[] oneoffs, OneOffEntry first, OneOffEntry second, OneOffEntry[] ohOneOffs) {
        if (first.getPatchType().equalsIgnoreCase("snowball") && second.getPatchType().equalsIgnoreCase("singleton")) {
            // Both positions default to 0, so a patch absent from the list counts as index 0. With
            // duplicates by equals, the last match wins. For example, if the second patch is
            // absent and the first is at index 2, then 2 > 0 and the conflict is kept.
            int firstPosition = 0;
            int secondPosition = 0;
            for (int i = 0; i < oneoffs.length; i++) {
                if (oneoffs[i].equals(first)) {
                    firstPosition = i;
                }
                if (oneoffs[i].equals(second)) {
                    secondPosition = i;
                }
            }
            //first comes after second, should not ignore conflict
            if (firstPosition > secondPosition) {
                return false;
            }
            //second oneoff is in oh, should not ignore conflict
            for (int i = 0; i < ohOneOffs.length; i++) {
                if (ohOneOffs[i].equals(second)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
