package oracle.opatch.opatchprereq;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.PatchComponentMissingLang;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;

public class PrereqAPI{

    public static PatchAction[] getPatchActionsForPresentComponents(String oracleHomePath,
                                                                    String sessionName,
                                                                    OneOffEntry oneOffEntry)
    {
        PatchAction[] patchActions = new PatchAction[0];
        StringBuffer buff = new StringBuffer("getPatchActionsForPresentComponents(): ");
        buff.append("return PatchAction[] for present components.");
        OLogger.debug(buff);
        try
        {

            // This default is returned if any later step throws, so the caller then gets every
            // action of the entry.
            patchActions = oneOffEntry.getPatchActions();

            OneOffEntry tmpEntries[] = new OneOffEntry[1];

            tmpEntries[0] = oneOffEntry;
            PatchObject[] pos = OPatchUtilHelper.getPatchesToApply(oracleHomePath, tmpEntries, sessionName);

            // getPatchesToApply is given one entry, so its first result is used. An empty result
            // throws and triggers the fallback.
            PatchObject patchObjectToApply = pos[0];

            OracleHomeInventory oracleHomeInventory = null;

            // The session name is compared case-insensitively. Any name other than "prereq" uses
            // the util session's inventory.
            if (sessionName.equalsIgnoreCase("prereq"))
                oracleHomeInventory = (OracleHomeInventory)
                    PrereqSession.getGenericInventory(oracleHomePath);
            else
                oracleHomeInventory = (OracleHomeInventory)
                    UtilSession.getGenericInventory(oracleHomePath);

            boolean isMiniPatchset = patchObjectToApply.getPatchInventory().isMiniPatchSet();

            oracleHomeInventory.getInstalledComponents();
            PatchComponent[] requiredComponents = patchObjectToApply.getRequiredPatchComponents();
            PatchComponent[] optionalComponents = patchObjectToApply.getOptionalPatchComponents();
            PatchComponent[] presentOptComponents =
                oracleHomeInventory.haveComponents(optionalComponents, isMiniPatchset);
            PatchComponent[] presentReqComponents = oracleHomeInventory.haveComponents(requiredComponents,
                                                                                       isMiniPatchset);

            java.util.ArrayList presentComponentList = new java.util.ArrayList();
            buff = new StringBuffer("  Retrieve all required Comps: ");
            for (int k = 0; k < presentReqComponents.length; k++)
            {
                Object obj = presentReqComponents[k];
                // haveComponents returns marker objects for missing, language-missing and
                // higher-version components. These are skipped so only components actually present
                // contribute actions.
                if (obj instanceof PatchComponentMissingLang)
                    continue;
                else if (obj instanceof PatchComponentMissing)
                    continue;
                else if (obj instanceof PatchComponentHigherVersionFound)
                    continue;

                PatchComponent pc = (PatchComponent)obj;
                buff.append(pc.getName()).append(":").append(pc.getVersion());

                presentComponentList.add(obj);
            }
            OLogger.debug(buff);
            buff = new StringBuffer("  Retrieve all optional Comps: ");
            for (int k = 0; k < presentOptComponents.length; k++)
            {
                Object obj = presentOptComponents[k];
                if (obj instanceof PatchComponentMissingLang)
                    continue;
                else if (obj instanceof PatchComponentMissing)
                    continue;
                else if (obj instanceof PatchComponentHigherVersionFound)
                    continue;

                PatchComponent pc = (PatchComponent)obj;
                buff.append(pc.getName()).append(":").append(pc.getVersion());
                presentComponentList.add(obj);
            }

            OLogger.debug(buff);

            java.util.ArrayList patchActionsList = new java.util.ArrayList();
            // Actions are gathered per component in this order: copy, jar, archive, plugin.
            // Required components come before optional ones. List entries that are not PatchAction
            // are ignored.
            for (int k = 0; k < presentComponentList.size(); k++)
            {
                Object obj = presentComponentList.get(k);
                if (obj instanceof PatchComponent)
                {
                    PatchComponent pc = (PatchComponent)obj;

                    java.util.LinkedList list = pc.getCopyList();
                    java.util.Iterator iter = list.iterator();
                    while (iter.hasNext())
                    {
                        obj = iter.next();
                        if (obj instanceof PatchAction)
                            patchActionsList.add((PatchAction)obj);
                    }

                    list = pc.getJarList();
                    iter = list.iterator();
                    while (iter.hasNext())
                    {
                        obj = iter.next();
                        if (obj instanceof PatchAction)
                            patchActionsList.add((PatchAction)obj);
                    }

                    list = pc.getArchiveList();
                    iter = list.iterator();
                    while (iter.hasNext())
                    {
                        obj = iter.next();
                        if (obj instanceof PatchAction)
                            patchActionsList.add((PatchAction)obj);
                    }

                    list = pc.getPluginList();
                    iter = list.iterator();
                    while (iter.hasNext())
                    {
                        obj = iter.next();
                        if (obj instanceof PatchAction)
                            patchActionsList.add((PatchAction)obj);

                    }

                }

            }

            int len = patchActionsList.size();
            PatchAction[] presentActions = new PatchAction[len];
            patchActionsList.toArray(presentActions);
            patchActions = presentActions;
            buff = new StringBuffer("  Use PatchActions belong to above ");
            buff.append("PatchComponent for file-conflict check.");
            OLogger.debug(buff);

        }

        catch (Throwable t)
        {
            // The Throwable is only logged and not rethrown.
            buff = new StringBuffer("  Not able to get patch object. ");
            buff.append("Return all PatchActions for all components: ");
            buff.append(t.getMessage());
            OLogger.debug(buff);
        }

        return patchActions;
    }

    /**
     * Check oneoffEntry conflicts against the given oracleHome's inventory and
     * the OneOffEntry[] array order.
     * @param oracleHomePath: the path of the oraclehome:String.
     * @param sessionName: the sessionName for which to do conflict check.
     * "prereq" uses the prereq session's inventory, any other name the util session's.
     * @param oneOffEntry: the one off entry of array type passed in by user.
     * @return - ConflictOutput.
     */
    public static ConflictOutput checkConflictAgainstOHSkipMissingComps(String oracleHomePath, String sessionName,
                                    OneOffEntry[] oneOffEntry) {
        StringBuffer buff = new StringBuffer("PrereqAPI:checkConflictAgainstOHSkipMissingComps()");
        OLogger.debug(buff);
        OneOffEntry newElement = null;
        OneOffEntry[] OHOneOffs = null;
        ConflictOutput resObj = new ConflictOutput();
    try {
       OHOneOffs = getInstalledOneOff(oracleHomePath);

    } catch(Throwable t) {
            // Without the installed one-off list there is nothing to compare against, so the check
            // is not run. The Throwable is wrapped in an Exception with the same message and stack
            // trace.
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("Throwable Occured: " + t.getMessage());
            buff.append("\nThe throwable is converted into Exception " +
                    "and stored in Result Object.");
            OLogger.printlnOnLog(buff.toString());
            Exception e
                = new Exception(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            resObj.addDetail(e);
            return resObj;
          }

 if(oneOffEntry.length != 0) {
         StringBuffer tBuf
          = new StringBuffer("\nList of patches on which the " +
           "InterConflict prereq runs are :\n");
         int oLen = oneOffEntry.length;
     for(int i = 0; i < oLen; i++) {
           tBuf.append(oneOffEntry[i].getID());
           if(i != (oLen - 1)) tBuf.append(", ");
     }
     OLogger.debug(tBuf);
         }

        // patchesInOH tracks the installed patches and is used at the end to remove them again. B
        // starts with the installed patches and gains every new entry that is not a subset.
        PrereqSet patchesInOH = new PrereqSet(OHOneOffs);
        PrereqSet conflictsList[]
                = new PrereqSet[oneOffEntry.length];
        PrereqSet B = new PrereqSet(OHOneOffs);
        // C collects conflicting patches, D patches not needed, and R installed patches to roll
        // back.
        PrereqSet C = new PrereqSet();
        PrereqSet D = new PrereqSet();
        PrereqSet R = new PrereqSet();
    int a_Length = oneOffEntry.length;
    OneOffEntry ckList[] = null;

    PatchAction[] pActions;

    // We are storing the conflicting file information.
    // Not used till now.
        String filesThatConflict[] = null;

    // This array will hold the superset list.
        String bugsThatSuperset[] = null;

    // This array will hold the conflict list.
        String bugsThatConflict[] = null;

    // This array will hold the subset list.
        String bugsThatSubset[] = null;

    boolean newElemNotNeeded = false;

    ConflictHandler conflictHandler
      = new ConflictHandler(true, true, true, true);

            /**
     * This HashMap will map the parent patch to a set of other
     * patches for which it is a parent.
     */
    HashMap super_sub = new HashMap();
        for(int j = 0; j < a_Length; j++)
    {
            newElement = oneOffEntry[j];
      newElemNotNeeded = false;

      // Only actions of components present in the home are used for file checks. On failure this
      // falls back to all of the entry's actions.
      pActions = getPatchActionsForPresentComponents( oracleHomePath,
                                                      sessionName,
                                                      newElement);
            conflictsList[j] = new PrereqSet();

      OneOffEntry old_B[] = B.getAllElements();

      for(int i = 0; i < old_B.length; i++)
      {

          ckList = (new OneOffEntry[1]);
          filesThatConflict = (new String[1]);
          bugsThatSuperset = (new String[1]);
          bugsThatConflict = (new String[1]);
          bugsThatSubset = (new String[1]);

          ckList[0] = old_B[i];

          String[] bugsToFix
          = newElement.getBugIDsFixed();

                try
        {
        // The checks run in a fixed order: bug superset, bug subset, bug conflict, generic file
        // conflict. Only the first one that holds is acted on, so a superset or subset pair is
        // never tested for a file conflict.
        if(conflictHandler.isBugSuperset(ckList, bugsToFix,
                bugsThatSuperset))
                    {
                    if( !(conflictHandler.isFileSuperset(ckList[0],
                                        pActions)))
                    {
                       OLogger.debug(
                           OLogger.getString(
                               "OUI-67644",
                               new Object [] {newElement.getID(),
                                              ckList[0].getID()}));
                    }

                        // Physically Removing the patch ckList[0].getId() from B.
                        OneOffEntry subSetElement = old_B[i];
                        B.delete(subSetElement);
                        if (patchesInOH.contains(subSetElement)) {
                              R.add(subSetElement);
                        }

                        // The superseded patch was in a conflict pair, so its place in C goes to
                        // the new superset, and its super_sub entry moves to the new key. Example:
                        // A conflicts with X, so C={A,X}. P then supersedes A, giving C={X,P} and
                        // super_sub P->{A}. If Q later supersedes P, the result is C={X,Q} and
                        // super_sub Q->{A,P}, and key P is removed.
                        if(C.contains(subSetElement))
                        {
                              C.delete(subSetElement);
                              C.add(newElement);

                           // Code added to handle the composite Conflictlists.
                           Set myKeys = super_sub.keySet();

                           Iterator itr = myKeys.iterator();
                           HashSet value = new HashSet();
                           while(itr.hasNext()) {
                                OneOffEntry curKey = (OneOffEntry) itr.next();
                                if(curKey.equals(subSetElement)) {
                                    value = (HashSet) super_sub.get(curKey);
                                    super_sub.remove(curKey);
                                    break;
                                }
                           }
                           HashSet newValue = new HashSet();
                           OneOffEntry newKey = newElement;
                           // value stays an empty set when the superseded patch had no entry of
                           // its own, so only subSetElement is carried over.
                           if(value != null && value.size() != 0) {
                                newValue.addAll(value);
                           }
                           newValue.add(subSetElement);
                           super_sub.put(newKey, newValue);
                        }

                        // Re-applying a patch with the same ID as an installed one drops the
                        // installed copy from patchesInOH. It then stays out of D and out of the
                        // final subtraction of installed patches. A superseded patch with a
                        // different ID goes to D as not needed.
                        if(patchesInOH.contains(subSetElement)
                          && (subSetElement.getID()).equals(
                                newElement.getID())
                          )
                                    patchesInOH.delete(subSetElement);
                        else
                  D.add(subSetElement);
                            OLogger.printlnOnLog("Patch "
                                + newElement.getID()
                    + " is superset of "
                    + old_B[i].getID());
                    }
            else if(conflictHandler.isBugSubset(ckList, bugsToFix,
                bugsThatSubset))
                    {
                  // The new entry's fixes are all covered by a patch already in B, so it is marked
                  // not needed. The loop still goes on comparing it with the remaining patches in
                  // B.
                  D.add(newElement);
            newElemNotNeeded = true;

                            OLogger.printlnOnLog("Patch "
                                + newElement.getID()
                    + " is subset of "
                    + old_B[i].getID());
                    }
          else if(conflictHandler.isBugConflict(ckList, bugsToFix,
                bugsThatConflict))
                    {
            // When Rules allows the conflict, nothing is recorded in C, R or conflictsList and the
            // pair is only logged.
            if(Rules.shouldErrorOnConflict(newElement, old_B[i], oracleHomePath))
            {
                  C.add(old_B[i]);
                  C.add(newElement);

                  if (patchesInOH.contains(old_B[i])) {
                              R.add(old_B[i]);
                        }

                  // conflictsList[j] holds only the patches that raised an error-level conflict
                  // with entry j. processOverLay relies on it to decide whether an overlay
                  // resolves the conflict.
                  conflictsList[j].add(old_B[i]);
                            OLogger.printlnOnLog("Patch "
                                + newElement.getID()
                    + " has Bug Conflict with "
                    + old_B[i].getID());
                    }
            else
            {
                OLogger.printlnOnLog(
                  "Bug Conflict ignored between Patches \"" +
                  newElement.getID() + "\" and \"" + old_B[i].getID() + "\"" +
                  " because patching model is " + "snowball");
            }
                    }
            else if( conflictHandler.isGenericConflict(oracleHomePath,
                ckList, pActions, filesThatConflict))
                    {
            if (Rules.shouldErrorOnConflict(newElement, old_B[i], oracleHomePath))
            {
            C.add(old_B[i]);
            C.add(newElement);

            if (patchesInOH.contains(old_B[i])) {
                                R.add(old_B[i]);
                          }

            conflictsList[j].add(old_B[i]);
            OLogger.printlnOnLog("Patch " + newElement.getID()
                + " has Generic Conflict with "
                + old_B[i].getID());
            }
            else
            {
            OLogger.printlnOnLog(
              "Generic Conflict ignored between Patches \"" +
              newElement.getID() + "\" and \"" + old_B[i].getID() + "\"" +
              " because patching model is " + "snowball");
            }

                    }
        }
        catch(BugSupersetException e)
        {
                // Any exception from the conflict handler ends the whole check with NOT_EXECUTED.
                // The result then carries only the exception and none of the partial sets.
                resObj.addDetail(e);
                resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                     OLogger.printlnOnLog("BugSupersetException occured : " + e.getMessage());
                     return resObj;
            }
         catch(BugSubsetException e)
         {
            resObj.addDetail(e);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("BugSubsetException occured : " + e.getMessage());
                     return resObj;
         }
         catch(BugConflictException e)
         {
               resObj.addDetail(e);
               resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
               OLogger.printlnOnLog("BugConflictException occured : "  + e.getMessage());
           return resObj;
               }
         catch(GenericConflictException e)
         {
               resObj.addDetail(e);
               resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                     OLogger.printlnOnLog("GenericConflictException occured : " + e.getMessage());
           return resObj;
         }
        }


      // A patch found to be a subset is never added to B, so later entries are not compared
      // against it.
      if(!newElemNotNeeded)
            {
                        B.add(newElement);
                            OLogger.printlnOnLog("Patch " + newElement.getID()
                + " is not subset of any other patch processed till now");
        }
    }


    // Examine the Conflictlist and the super_sub table to change the
    // ConflictOutput codes.

    if(C.size() == 1) {
      // A single patch left in the conflict set has no partner, so it goes back to the applicable
      // set B.
      B.add(C.getElement(0));
      C.delete(0);
    }

    if( (super_sub != null) && (super_sub.size() != 0) ) {
      // There has been some entries in the supersets which are used
      // for all the composite patches. Lets process them.

      for(int j = 0; j < a_Length; j++)
      {
        // For every entry, each subset patch in its conflict list is replaced by the superset that
        // took its place. Example: if entry j conflicted with A and super_sub has P->{A}, the list
        // changes from {A} to {P}.
        Set myKeys = super_sub.keySet();

        Iterator itr = myKeys.iterator();
        while(itr.hasNext()) {
          OneOffEntry curKey = (OneOffEntry) itr.next();
          HashSet curValues
            = (HashSet) super_sub.get(curKey);
          Iterator itr1 = curValues.iterator();
          while(itr1.hasNext()) {
            OneOffEntry subsetVal =
              (OneOffEntry) itr1.next();
            if((conflictsList[j]).contains(subsetVal)) {
              OLogger.printlnOnLog(
                 "Delete this subset patch "
                 + "\"" + subsetVal.getID()
                 + "\" from the " +
                   "Conflict list of \""
                 + oneOffEntry[j].getID()
                 + "\"");
              (conflictsList[j]).delete(subsetVal);
              if(!((conflictsList[j]).contains(curKey)) ) {
                OLogger.printlnOnLog(
                    "Add this superset patch "
                   + "\"" + curKey.getID()
                   + "\" to the " +
                     "Conflict list of \""
                   + oneOffEntry[j].getID()
                   + "\"");
                (conflictsList[j]).add(curKey);
              }
            }
          }
        }
      }

    }
    // Patches in our list that are already installed are removed from it.
        PrereqSet tmp = B.delete(patchesInOH);
        // update gets, in order: B minus the still-installed patches minus the conflict set, then
        // the conflict set C, the not-needed set D, and the installed patches to roll back R.
        resObj.update(tmp.delete(C), C, D, R);
    //this processOverLay will update resObj
      // after successfully considering the Overlay logic.
        resObj = processOverLay(oneOffEntry, resObj, conflictsList,
                                oracleHomePath);

        return resObj;

    }

    /**
     * Returns the given one-offs minus every one whose ID appears in the overlay list of any of
     * them.
     */
    protected static OneOffEntry[] filterOverLaidOneOffs(OneOffEntry[] oneOffs)
    {
    PrereqSet filterList = new PrereqSet(oneOffs);

    for(int i = 0; i < oneOffs.length; i++)
        {
      String overLaidPatchIDs[] = oneOffs[i].getOverLayPatchIDs();
      filterList.delete(overLaidPatchIDs);
    }

    return filterList.getAllElements();
    }

    /**
     * To get all the composite patches that need to be rollbacked.
     * This will be needed for the meaningful output for the failed
     * prereqs.
     */

    public static ArrayList CompositesBeingRollbacked(
           OneOffEntry[] oneoffs)
    {

    // A null array gives null rather than an empty list. The list holds IDs, not entries.
    if (oneoffs == null)
            return null;

    ArrayList list_of_composites = new ArrayList();
    for (int i = 0; i < oneoffs.length; i++) {

        if (oneoffs[i].getIsComposite()) {
      list_of_composites.add(oneoffs[i].getID());
        }
    }

    return list_of_composites;
    }

    /**
     * This processes the Overlay infomation and modifies the returned
     * object appropriately.
     * This will have the logic to query the oracle home and update
     * the output.
     *
     * Parameters:
     * oneOffEntry         -->  One-off Entries that are to be applied
     * cOutput             -->  Object that needs to be processed and
     *                          propagated back with update.
     * conflictingOneOffs  -->  Array structure to hold the list of
     *                          One-offs that conflict with the same
     *                          patch in the Oneoffs To Be Applied
     * oracleHomePath      -->  The path of the Oracle Home that needs
     *                          to be queried.
     */
    protected static ConflictOutput processOverLay(
                OneOffEntry[] oneOffEntry,
                ConflictOutput cOutput,
                PrereqSet[] conflictingOneOffs,
                String oracleHomePath
                )
    {


    PrereqSet mergeList =
        new PrereqSet(cOutput.getListOfPatchesToBeMerged());
      PrereqSet autoRollbackList =
        new PrereqSet(cOutput.getListOfPatchesThatNeedToBeRollback());
    PrereqSet notNeededList =
        new PrereqSet(cOutput.getListOfPatchesNotNeeded());
      PrereqSet canGoNowList =
    new PrereqSet(cOutput.getListOfPatchesThatCanGoNow());

    if (oneOffEntry.length != conflictingOneOffs.length)
             {
            }

    for(int i = 0; i < oneOffEntry.length; i++)
        {

            /**
             * Get the IDs of all the patches that are overTaken by
             * this patch.
             */
            String overLaidPatchIDs[] = oneOffEntry[i].getOverLayPatchIDs();

            /**
             * If no patch is being over laid by this patch, then
             * there is no need to query the OH.
             */
            if(overLaidPatchIDs == null || overLaidPatchIDs.length == 0)
                continue;
            else
            {
                /**
                 * If the condition is satisfied that this patch's id
                 * is present in mergeList, then there must be some
        * merge list that has to be removed from the mergeList and
        *
        * If not all the patches in the mergelist of this patch
        * (intersection) that conflict with other patches, then
        * it is not possible to over-lay for the lower patches.
        *
        * Then it is an error.
                 */
                if(mergeList.contains(oneOffEntry[i]))
                {
          /**
      * This will check that to what all previously processed(and
      * not processed) patches this raises a conflict condition with.
      * This is needed to check that the list that we are extracting
      * as merge-list from this patch could resolve the conflict-list
      * of other patches as well.
      * If not, then it is still an error condition.
      *
                     * The Boolean variable below will stop processing
                     * the patch as merge list if at any place the cross
                     * check with the merge list of other patches fails
                     * at this.
          */
                    boolean continueAsFoundError = false;

          // Only overlaid patches that are also in the merge list matter for the cross-check.
          String intersectList[] = mergeList.intersect(overLaidPatchIDs);

          // Only entries after i are checked. If any of them conflicts with an overlaid patch it
          // does not overlay itself, entry i stays in the merge list.
          for(int cIter = (i + 1); cIter < conflictingOneOffs.length; cIter++)
                    {
            /**
                       * This looks for all the conflict list of other
                       * one-offs and finds out if it has some entry in
                       * the intersect list above.
                       */
            String intersectListOfOtherOneoff[]
              = conflictingOneOffs[cIter].intersect(intersectList);
            String overLaidPatchIDsOfOtherOneoff[]
             = oneOffEntry[cIter].getOverLayPatchIDs();

            if(intersectListOfOtherOneoff == null
                || intersectListOfOtherOneoff.length == 0)
                {
                  /**
                         * If there is no intersection of others file-
                         * set with this candidate for a patch to be
                         * 'merged', then continue.
                         */
                        continue;
                    }


            /**
                   * If there is an intersectlist and even if one entry
                   * in that list is not in the over-lay list of
             * the other patch, then it has to be an error condition.
             */
            for(int ioIter = 0;
               ioIter < intersectListOfOtherOneoff.length;
               ioIter++)
            {
              // The intersection entry must be matched by ID in the other entry's overlay list.
              boolean present = false;
              for(int ooIter = 0; ooIter < overLaidPatchIDsOfOtherOneoff.length; ooIter++)
              {
                if(overLaidPatchIDsOfOtherOneoff[ooIter].equals(
                    intersectListOfOtherOneoff[ioIter]))
                      present = true;
              }

                    if(present)
                  continue;
                else
                {
                  continueAsFoundError = true;
                              break;
                }

            }

            // Check if processing is stopped because of error.

            if(continueAsFoundError == true)
            {
              break;
            }
                }  // EOF of cIter Loop.

          // This continue also skips the not-needed/rollback cleanup further down for this entry.
          if(continueAsFoundError == true)
            continue;

          // Confirmed the match with the others check list.


          // Need to mark both Merg-List and RollBackList for removal.
          autoRollbackList.delete(intersectList);
          // All overlay IDs leave the merge list, while only those in the intersection leave the
          // rollback list.
          mergeList.delete(overLaidPatchIDs);

                    /**
                     * If in the deletion of the set of over laid patches,
                     * there have been some constituent of a composite
                     * patch that is being deleted from the Merg-List or
                     * from the rollback list, then the conflictingOneOff
                     * structure for this one-off needs to be cross
                     * checked and that composite needs to be simply
                     * ignored.
                     */
                    OneOffEntry allConflictingOneoffs[] = conflictingOneOffs[i].getAllElements();
          // A composite in this entry's conflict list stops counting as a conflict when one of its
          // higher constituents in the Oracle home is overlaid by this entry.
          for(int k = 0; k < allConflictingOneoffs.length; k++)
                    {
            if(!allConflictingOneoffs[k].getIsComposite())
              continue;

            // Get the Compster(s) that contain this composite as a constituents.
            HashSet higherConstituents = OPatchSessionHelper.getHigherConstituents(allConflictingOneoffs[k].getID(), oracleHomePath);
            int indexOfMerge = -1;
            for(int l = 0; l < overLaidPatchIDs.length; l++) {
              if(higherConstituents.contains(overLaidPatchIDs[l])) {
                indexOfMerge = l;
                break;
              }
            }

            if(indexOfMerge > -1) {
              // The composite is over-laid, so it no longer conflicts.
              conflictingOneOffs[i].delete(allConflictingOneoffs[k]);
              mergeList.delete(allConflictingOneoffs[k]);
              autoRollbackList.delete(allConflictingOneoffs[k]);
             }
                    }

          // Every remaining conflict of this entry is overlaid, so it needs no merge. It can be
          // applied unless it was already found not needed.
          if( conflictingOneOffs[i].isIn(overLaidPatchIDs) )
                    {
            /**
             * Means that the list that is made to conflict is
             * completely resolved in the overLayPatchIDs list.
             * This is, therefore, a successful result of the
             * search and no need for additional automatic action
             * for rollbacking inferior patches.
             */

            mergeList.delete(oneOffEntry[i]);

      if(!notNeededList.contains(oneOffEntry[i]))
      canGoNowList.add(oneOffEntry[i]);
                    }

        } // EOF of if condition to check whether the
          // list of over-laying One-offs has to be
          // looked-into or not.

            /**
             * The patches that are over laid by this Patch and are in
             * both the notNeeded list and the rollback list are
             * removed from both lists.
             */
      for(int j = 0; j < overLaidPatchIDs.length; j++)
            {
        // An overlaid patch that is in both lists is dropped from both. A patch in only one of
        // them keeps its place.
        if(notNeededList.contains(overLaidPatchIDs[j])
                  && autoRollbackList.contains(overLaidPatchIDs[j]))
                    {
                    notNeededList.delete(overLaidPatchIDs[j]);
                    autoRollbackList.delete(overLaidPatchIDs[j]);
                    }
            }

    }
    }

    // Also need to add those who weren't any where.
    for(int o = 0; o < oneOffEntry.length; o++)
    {
      String pID = oneOffEntry[o].getID();
      // Entries that are neither to be merged nor unneeded are applicable now.
      if(!mergeList.contains(pID) && !notNeededList.contains(pID))
            {
        canGoNowList.add(oneOffEntry[o]);
            }
        }

        /**
         * If this ends up as having a single entry in the merge list
         * then better to add that entry to the canGoNow list and delete
         * that item from merge list.
         */
    if(mergeList.size() == 1)
        {
      // One patch left to merge has nothing to merge with, so it is moved to the can-go-now list.
      canGoNowList.add(mergeList.getElement(0));
      mergeList.delete(0);

    }

    // PASSED is set only when nothing is left to merge, skip or roll back. Otherwise the result
    // given by the caller is kept.
    if( (mergeList.size() == 0)
         && (notNeededList.size() == 0)
         && (autoRollbackList.size() == 0)
         )
        {
            cOutput.setResult(PrereqResult.ExecuteStatus.PASSED);
        }

    cOutput.setListOfPatchesNotNeeded(notNeededList.getAllElements());
      cOutput.setListOfPatchesThatNeedToBeRollback(autoRollbackList.getAllElements());
    cOutput.setListOfPatchesToBeMerged(mergeList.getAllElements());
      cOutput.setListOfPatchesThatCanGoNow(canGoNowList.getAllElements());
      return cOutput;
    }


    /**
     * internal function to check if particular
     * stringPath is valid or not, returns
     * false if it is null, empty or does not exist,
     * else return true
     */
    private static boolean checkPath(String path)
    {
      boolean tbd = true;
      // A null or empty path counts as invalid before the file system is checked.
      if(path == null || path.length() == 0)
        {
          tbd = false;
      }
      else
      {
        File fp = new File(path);
        if (!fp.exists()) {
          tbd = false;
      }
      }

      return tbd;
    }

    /**
     * On the windows platform, checks which of the given files are
     * currently in use. Files that do not exist and directories are
     * skipped. The string array has to contain follwing structure/format
     *
     * files[i][1] = file path
   *
   * It uses the API provided by the
   * oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls class
   * defined for isFileInUse(final String fname) method
     *
     * @param String[][] files : The main files array.
     * @return The String[] array containing those very files that are alive.
     */
    private static String[] getActiveFiles(String[][] files)
                                      throws RuntimeException
    {
      String result[] = new String[0];
      ArrayList tmpAl = new ArrayList();

      // On other platforms no file is checked and an empty array is returned.
      if(OPatchEnv.isWindows())
        {
          for(int i = 0; i < files.length; i++)
        {
          // Only column 1 of each row is read.
          File fp = new File(files[i][1]);
          if  (!fp.exists())
            {
              StringBuffer buff = new StringBuffer("\nSkipping the check on ") ;
              buff.append("\"").append(files[i][1]).append("\"");
              buff.append(" as the file does not exitst.");
              OLogger.debug(buff);
            }
          else if (fp.isDirectory())
            {
              StringBuffer buff = new StringBuffer("\nSkipping the check on ") ;
              buff.append("\"").append(files[i][1]).append("\"");
              buff.append(" as it is a directory.");
              OLogger.debug(buff);
            }
          else
            {
              try
            {
                  // This call can throw an exception
                  boolean fileIsActive = OiipwWin32NativeCalls.isFileInUse(files[i][1]);
                  if(fileIsActive)
                      tmpAl.add(files[i][1]);
            }
          catch(Exception e)
            {
              // The first failing check aborts the scan, and files after it are not examined. The
              // message and stack trace are kept.
              RuntimeException re = new RuntimeException(e.getMessage());
              re.setStackTrace(e.getStackTrace());
              throw re;
            }
          }
          }
        }

      // The result is never null, and is empty when no file is in use.
      if(tmpAl.size() > 0)
        {
      result = new String[tmpAl.size()];
      tmpAl.toArray(result);
        }

      return result;
    }
}
