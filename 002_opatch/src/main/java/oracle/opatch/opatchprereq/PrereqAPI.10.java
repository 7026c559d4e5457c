package oracle.opatch.opatchprereq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/*
 * Static checks that compare one-off patches with each other and with an Oracle home,
 * plus a helper that collects the patch actions of the present components.
 */
public class PrereqAPI {


  /* Check conflicts among the list of patches in oneOffEntry[] */
  public static ConflictOutput checkConflictAmongPatches(String oracleHomePath, OneOffEntry[] oneOffEntry)
  {
    // Patches are checked in input order, each only against the patches accepted into B so far.
    // Input order therefore decides which patch of a pair is compared against which.
    ConflictOutput resObj = new ConflictOutput();

    /* Work Set Nomenclature is as follows
     * oneOffEntry[] is A
     * PrereqSets of non-conflicting patches     : B
     * PrereqSets of conflicting patches   : C
     * PrereqSets of subset patches        : D
     */

    StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictAmongPatches()");
    OLogger.debug(buff);

    // Parallel to oneOffEntry: entry j holds the already accepted patches that oneOffEntry[j]
    // conflicts with.
    PrereqSet[] conflictsList = new PrereqSet[oneOffEntry.length];

    PrereqSet B = new PrereqSet();
    PrereqSet C = new PrereqSet();
    PrereqSet D = new PrereqSet();
    OneOffEntry newElement = null;
    int a_Length = oneOffEntry.length;

    // prepare common call parameters
    String filesThatConflict[] = null;
    String bugsThatSuperset[] = null;
    String bugsThatConflict[] = null;
    String bugsThatSubset[] = null;
    OneOffEntry[] ckList = null;
    boolean newElemNotNeeded = false;

    // create conflict handler instance
    ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);
    
    HashMap super_sub = new HashMap();

    for(int j=0; j<a_Length; j++) 
    {
      newElement = oneOffEntry[j];
      
      buff = new StringBuffer("Checking conflicts for patch : ");
      buff.append(newElement.getID());
      OLogger.debug(buff);
      newElemNotNeeded = false;
      conflictsList[j] = new PrereqSet();

      // find oneOffEntry[j]'s conflict with existing one in B and put the elements in 
      // conflicting list
      // test elements in B if it conflict with A one by one
      OneOffEntry[] old_B = B.getAllElements();
      // old_B is a snapshot, so deleting from B inside this loop does not change the iteration.
      // The new patch is compared with every snapshot entry, even after it has been found to be a
      // subset of one.
      for (int i=0; i<old_B.length; i++) 
      {
        // prepare temp oneOffEntry for conflict check
        ckList = new OneOffEntry[1];
        filesThatConflict = new String[1];
        bugsThatSuperset = new String[1];
        bugsThatConflict = new String[1];
        bugsThatSubset = new String[1];
        ckList[0] = old_B[i];
        String[] bugsToFix = newElement.getBugIDsFixed();
        try
        {
          // The checks run in a fixed order: bug superset, bug subset, bug conflict, generic file
          // conflict. Only the first one that matches applies to a pair.
          if (conflictHandler.isBugSuperset(ckList, bugsToFix, bugsThatSuperset)) 
          {
            // A superset by bugs whose files are not a superset is only logged; the old patch is
            // still replaced.
            if (!conflictHandler.isFileSuperset(ckList[0], newElement.getPatchActions()))
            {
              OLogger.debug(OLogger.getString("OUI-67644", new Object[] {newElement.getID(), ckList[0].getID()}));
            }
            // The superseded older patch moves from B to D, so later patches are not compared with
            // it.
            OneOffEntry subSetElement = old_B[i];
            D.add(subSetElement);
            B.delete(subSetElement);
            // When the replaced patch was in a conflict, the new superset takes its place in C,
            // and super_sub moves that patch's recorded subsets to the new key and adds the patch
            // itself. Example: P1 conflicts with P2, so C={P1,P2}. P3 supersets P1, giving
            // C={P2,P3} and super_sub {P3:{P1}}. P4 then supersets P3, giving super_sub
            // {P4:{P1,P3}}.
            if(C.contains(subSetElement))
            {
              C.delete(subSetElement);
              C.add(newElement);               
              //Update super_sub when the superset patch ID changes.
              Set myKeys = super_sub.keySet();
              Iterator itr = myKeys.iterator();
              // If no key matches, value stays empty and only subSetElement is recorded under the
              // new key.
              HashSet value = new HashSet();
              while(itr.hasNext())
              {
                OneOffEntry curKey = (OneOffEntry) itr.next();
                // Keys are matched by equals alone while scanning, so this lookup does not depend
                // on hashCode.
                if(curKey.equals(subSetElement))
                {
                  value = (HashSet) super_sub.get(curKey);
                  super_sub.remove(curKey);
                  break;
                }
              }
              HashSet newValue = new HashSet();
              OneOffEntry newKey = newElement;
              if ((value != null) && (value.size() != 0))
              newValue.addAll(value);
              newValue.add(subSetElement);
              super_sub.put(newKey, newValue);             
            }
            OLogger.printlnOnLog("Patch " + newElement.getID() + " is superset of " + old_B[i].getID());
          }
          else if (conflictHandler.isBugSubset(ckList, bugsToFix, bugsThatSubset)) 
          {
            // The new patch goes to D and is kept out of B, but the remaining old_B entries are
            // still checked against it.
            D.add(newElement);
            newElemNotNeeded = true;
            OLogger.printlnOnLog("Patch " + newElement.getID() + " is subset of " + old_B[i].getID());
          }
          else if (conflictHandler.isBugConflict(ckList, bugsToFix, bugsThatConflict)) 
          {
            // A bug conflict counts only if Rules says so; otherwise both patches stay in B.
            if (Rules.shouldErrorOnConflictAmongPatches(newElement, old_B[i], oracleHomePath)) 
            {
              C.add(old_B[i]);
              C.add(newElement);
              conflictsList[j].add(old_B[i]);
              OLogger.printlnOnLog("Patch " + newElement.getID() + " has Bug conflict with " + old_B[i].getID());
            }
            else
            {
              OLogger.printlnOnLog(new StringBuilder().append("Bug Conflict ignored between Patches ").append("\"").append(newElement.getID()).append("\" and ").append("\"").append(old_B[i].getID()).append("\"").append(" because patching model is ").append("snowball").toString());
            }
          }
          else if (conflictHandler.isGenericConflict(oracleHomePath, ckList, newElement.getPatchActions(), filesThatConflict)) 
          {
            if (Rules.shouldErrorOnConflictAmongPatches(newElement, old_B[i], oracleHomePath)) 
            {
              C.add(old_B[i]);
              C.add(newElement);
              conflictsList[j].add(old_B[i]);
              OLogger.printlnOnLog("Patch " + newElement.getID() + " has Generic conflict with " + old_B[i].getID());
            }
            else
            {
              OLogger.printlnOnLog(new StringBuilder().append("Generic Conflict ignored between Patches ").append("\"").append(newElement.getID()).append("\" and ").append("\"").append(old_B[i].getID()).append("\"").append(" because patching model is ").append("snowball").toString());
            }
          }
        } 
        catch(BugSupersetException e) {
          resObj.addDetail(e);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          OLogger.printlnOnLog("BugSupersetException occured : " + e.getMessage());
          return resObj;
        } 
        catch(BugSubsetException e) {
          resObj.addDetail(e);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          OLogger.printlnOnLog("BugSubsetException occured : " + e.getMessage());
          return resObj;
        } catch(BugConflictException e) {
          resObj.addDetail(e);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          OLogger.printlnOnLog("BugConflictException occured : " + e.getMessage());
          return resObj;
        } catch(GenericConflictException e) {
          resObj.addDetail(e);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          OLogger.printlnOnLog("GenericConflictException occured : " + e.getMessage());
          return resObj;
        }
      }
      if (!newElemNotNeeded) // else newElement is subset of some other patch and it should not be added to B
      {
        B.add(newElement);
        OLogger.debug(new StringBuffer("Patch " + newElement.getID() + " is not subset of any other patch processed till now"));      
      }
    }

    // A conflict needs two patches, so a lone entry left after superset replacement is treated as
    // non-conflicting.
    if (C.size() == 1)
    {
      // a single patch left in C is moved back to B
      B.add(C.getElement(0));
      C.delete(0);  
    }
    // Rewrites each patch's conflict list so that any patch which has since been superseded is
    // replaced by its superset, without adding the superset twice. Example: conflictsList[1]={P1}
    // with super_sub {P3:{P1}} becomes {P3}. super_sub is never null here; only the size test
    // matters.
    if ((super_sub != null) && (super_sub.size() != 0))
    {
      for(int j=0; j<a_Length; j++)
      {
        Set myKeys = super_sub.keySet();
        Iterator itr = myKeys.iterator();
        while(itr.hasNext())
        {
          OneOffEntry curKey = (OneOffEntry) itr.next(); 
          HashSet curValues = (HashSet) super_sub.get(curKey);
          Iterator itr1 = curValues.iterator();
          while(itr1.hasNext())
          {
            OneOffEntry subsetVal = (OneOffEntry) itr1.next();
            if (conflictsList[j].contains(subsetVal))
            {
              OLogger.printlnOnLog(new StringBuilder().append("Delete this subset patch \"").append(subsetVal.getID()).append("\" from the ").append("Conflict list of \"").append(oneOffEntry[j].getID()).append("\"").toString());
              conflictsList[j].delete(subsetVal);
              if(!conflictsList[j].contains(curKey))
              {
                OLogger.printlnOnLog(new StringBuilder().append("Add this superset patch \"").append(curKey.getID()).append("\" to the ").append("Conflict list of \"").append(oneOffEntry[j].getID()).append("\"").toString());
                conflictsList[j].add(curKey);
              }
            }
          }
        }
      }
    }
    // Passed Patch Update needs to subtract the conflicting patches

    resObj.update(B.delete(C), C, D);

    // processOverLay receives the rewritten conflict lists and its returned object replaces
    // resObj.
    resObj = processOverLay(oneOffEntry, resObj, conflictsList, oracleHomePath);

    //set the prereq result to be passed or failed
    if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
      OneOffEntry[] conflictList = resObj.getListOfPatchesToBeMerged();
      if (conflictList!=null && conflictList.length != 0) {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      } 
      else
      {
        // A NOT_EXECUTED result set earlier is not overwritten by PASSED.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.NOT_EXECUTED) {
          resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
      }
    }

    return resObj;
  }

  /* Checks for conflict of each oneOffEntry[i] against the oracleHomePath */
  public static ConflictOutput checkConflictAgainstOH(String oracleHomePath, OneOffEntry[] oneOffEntry)
  {
    // Both installed patches and the new ones go through the same pairwise checks. New patches are
    // compared with installed patches and with the earlier new patches that were accepted.
    StringBuffer buff = new StringBuffer("PrereqAPI::checkConflictAgainstOH()");
    OLogger.debug(buff);

    OneOffEntry newElement = null;
    OneOffEntry[] OHOneOffs = null;
    ConflictOutput resObj = new ConflictOutput();

    // Get the oneoffs installed in OracleHome 
    try {
      // Any Throwable while reading the installed patches ends the check with NOT_EXECUTED. It is
      // wrapped in an Exception that keeps its message and stack trace.
      OHOneOffs = getInstalledOneOff(oracleHomePath);
    } catch(Throwable t) { 
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED); 
      buff = new StringBuffer("Throwable Occured: " + t.getMessage());
      buff.append("\nThe throwable is converted into Exception and stored in Result Object.");
      OLogger.printlnOnLog(buff.toString());
      Exception e = new Exception(t.getMessage());
      e.setStackTrace(t.getStackTrace());

      resObj.addDetail(e);
      return resObj; 
    }

    // Only builds a debug log line; an empty patch list produces none.
    if (oneOffEntry.length != 0) {
      StringBuffer tBuf = new StringBuffer("\nList of patches on which the InterConflict prereq runs are :\n");
      int oLen = oneOffEntry.length;
      for(int i=0; i<oLen; i++) {
        tBuf.append(oneOffEntry[i].getID());
        if(i != (oLen - 1)) {
          tBuf.append(", ");
        }
      }
      OLogger.debug(tBuf);
    }

    // Prepare one-off lists
    PrereqSet patchesInOH = new PrereqSet(OHOneOffs);
    PrereqSet[] conflictsList = new PrereqSet[oneOffEntry.length];
    PrereqSet B = new PrereqSet(OHOneOffs);
    PrereqSet C = new PrereqSet();
    PrereqSet D = new PrereqSet();
    // R tracks Oracle home patches that are superseded or conflicting
    PrereqSet R = new PrereqSet();
    int a_Length = oneOffEntry.length;

    // prepare common call parameters
    String filesThatConflict[] = null;
    String bugsThatSuperset[] = null;
    String bugsThatConflict[] = null;
    String bugsThatSubset[] = null;
    OneOffEntry[] ckList = null;
    boolean newElemNotNeeded = false;

    // create conflict handler instance
    ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);

    HashMap super_sub = new HashMap();

    for(int j=0; j<a_Length; j++) 
    {
      newElement = oneOffEntry[j];
      newElemNotNeeded = false;
      conflictsList[j] = new PrereqSet();

        // find oneOffEntry[j]'s conflict with existing one in B and put the elements in 
        // conflicting list
        // test elements in B if it conflict with A one by one
        OneOffEntry[] old_B = B.getAllElements();
        for (int i=0; i<old_B.length; i++) 
        {
          // prepare temp oneOffEntry for conflict check
          ckList = new OneOffEntry[1];
          filesThatConflict = new String[1];
          bugsThatSuperset = new String[1];
          bugsThatConflict = new String[1];
          bugsThatSubset = new String[1];
          ckList[0] = old_B[i];
          String[] bugsToFix = newElement.getBugIDsFixed();
          try
          {
            if (conflictHandler.isBugSuperset(ckList, bugsToFix, bugsThatSuperset)) 
            {
              if (!conflictHandler.isFileSuperset(ckList[0], newElement.getPatchActions()))
              {
                OLogger.debug(OLogger.getString("OUI-67644", new Object[] {newElement.getID(),ckList[0].getID()}));
              }
              OneOffEntry subSetElement = old_B[i];
              B.delete(subSetElement);
              // An installed patch superseded by a new one is recorded in R.
              if(patchesInOH.contains(subSetElement))
              {
                R.add(subSetElement);
              }
              if(C.contains(subSetElement))
              {
                C.delete(subSetElement);
                C.add(newElement);
                //Update super_sub when the superset patch ID changes.
                Set myKeys = super_sub.keySet();
                Iterator itr = myKeys.iterator();
                HashSet value = new HashSet();
                while(itr.hasNext())
                {
                  OneOffEntry curKey = (OneOffEntry) itr.next();
                  if(curKey.equals(subSetElement))
                  {
                    value = (HashSet) super_sub.get(curKey);
                    super_sub.remove(curKey);
                    break;
                  }
                }
                HashSet newValue = new HashSet();
                OneOffEntry newKey = newElement;
                if ((value != null) && (value.size() != 0))
                newValue.addAll(value);
                newValue.add(subSetElement);
                super_sub.put(newKey, newValue);  
              }
              // An installed patch superseded by a new patch with the same ID leaves patchesInOH
              // instead of going to D, so it is not reported as a superseded subset.
              if(patchesInOH.contains(subSetElement) && subSetElement.getID().equals(newElement.getID()))
              {
                patchesInOH.delete(subSetElement);
              }
              else
              {
                D.add(subSetElement);     
              }
              OLogger.printlnOnLog("Patch " + newElement.getID() + " is superset of " + old_B[i].getID());
            }
            else if (conflictHandler.isBugSubset(ckList, bugsToFix, bugsThatSubset)) 
            {
              D.add(newElement);
              newElemNotNeeded = true;      
              OLogger.printlnOnLog("Patch " + newElement.getID() + " is subset of " + old_B[i].getID());
            }
            else if (conflictHandler.isBugConflict(ckList, bugsToFix, bugsThatConflict)) 
            {
              // Against the Oracle home the rule is shouldErrorOnConflict, not the among-patches
              // rule.
              if (Rules.shouldErrorOnConflict(newElement, old_B[i], oracleHomePath)) 
              {
                C.add(old_B[i]);
                C.add(newElement);
                // Only installed patches that conflict are recorded in R; conflicting new patches
                // are not.
                if(patchesInOH.contains(old_B[i]))
                {
                  R.add(old_B[i]);
                }
                conflictsList[j].add(old_B[i]);
                OLogger.printlnOnLog("Patch " + newElement.getID() + " has Bug Conflict with " + old_B[i].getID());
              }
              else
              {
                OLogger.printlnOnLog(new StringBuilder().append("Bug Conflict ignored between Patches ").append("\"").append(newElement.getID()).append("\" and ").append("\"").append(old_B[i].getID()).append("\"").append(" because patching model is ").append("snowball").toString());
              }
            }
            else if (conflictHandler.isGenericConflict(oracleHomePath, ckList, newElement.getPatchActions(), filesThatConflict)) 
            {
              if (Rules.shouldErrorOnConflict(newElement, old_B[i], oracleHomePath)) 
              {
                C.add(old_B[i]);
                C.add(newElement);
                if(patchesInOH.contains(old_B[i]))
                {
                  R.add(old_B[i]);
                }
                conflictsList[j].add(old_B[i]);
                OLogger.printlnOnLog("Patch " + newElement.getID() + " has Generic Conflict with " + old_B[i].getID());
              }
              else
              {
                OLogger.printlnOnLog(new StringBuilder().append("Generic Conflict ignored between Patches ").append("\"").append(newElement.getID()).append("\" and ").append("\"").append(old_B[i].getID()).append("\"").append(" because patching model is ").append("snowball").toString());
              }
            }
          } 
          catch(BugSupersetException e) {
            resObj.addDetail(e);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("BugSupersetException occured : " + e.getMessage());
            return resObj;
          } 
          catch(BugSubsetException e) {
            resObj.addDetail(e);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("BugSubsetException occured : " + e.getMessage());
            return resObj;
          } catch(BugConflictException e) {
            resObj.addDetail(e);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("BugConflictException occured : " + e.getMessage());
            return resObj;
          } catch(GenericConflictException e) {
            resObj.addDetail(e);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("GenericConflictException occured : " + e.getMessage());
            return resObj;
          }
        }
        if (!newElemNotNeeded) {
          B.add(newElement);
          OLogger.printlnOnLog("Patch " + newElement.getID() + " is not subset of any other patch processed till now");
        }
    } 

    if (C.size() == 1)
    {
      // a single patch left in C is moved back to B
      B.add(C.getElement(0));
      C.delete(0);  
    }
    if ((super_sub != null) && (super_sub.size() != 0))
    {
      for(int j=0; j<a_Length; j++)
      {
        Set myKeys = super_sub.keySet();
        Iterator itr = myKeys.iterator();
        while(itr.hasNext())
        {
          OneOffEntry curKey = (OneOffEntry) itr.next(); 
          HashSet curValues = (HashSet) super_sub.get(curKey);
          Iterator itr1 = curValues.iterator();
          while(itr1.hasNext())
          {
            OneOffEntry subsetVal = (OneOffEntry) itr1.next();
            if (conflictsList[j].contains(subsetVal))
            {
              OLogger.printlnOnLog(new StringBuilder().append("Delete this subset patch \"").append(subsetVal.getID()).append("\" from the ").append("Conflict list of \"").append(oneOffEntry[j].getID()).append("\"").toString());
              conflictsList[j].delete(subsetVal);
              if(!conflictsList[j].contains(curKey))
              {
                OLogger.printlnOnLog(new StringBuilder().append("Add this superset patch \"").append(curKey.getID()).append("\" to the ").append("Conflict list of \"").append(oneOffEntry[j].getID()).append("\"").toString());
                conflictsList[j].add(curKey);
              }
            }
          }
        }
      }
    }
    
    // Passed, Conflict and Subset Patch partial update 
    PrereqSet tmp = B.delete(patchesInOH);
    resObj.update(tmp.delete(C), C, D, R);
    
    resObj = processOverLay(oneOffEntry, resObj, conflictsList, oracleHomePath);

    //set the prereq result to be passed or failed
    if (OPatchEnv.getSessionType().equals("prereq")) {
      OneOffEntry[] conflictList = resObj.getListOfPatchesToBeMerged();
      if (conflictList!=null && conflictList.length != 0) {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      } 
      else
      {
        if (resObj.getResult() != PrereqResult.ExecuteStatus.NOT_EXECUTED) {
          resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
      }
    }
    return resObj;
  }

  // Collects the patch actions of the one-off's components that are present in the Oracle home
  public static PatchAction[] getAllValidPatchActions(String oracleHomePath, OneOffEntry oneoffEntry)
  {
    StringBuffer buff = new StringBuffer("PrereqAPI::getAllValid");

    // Stays empty if anything below throws, since the Throwable is caught and only logged.
    PatchAction[] patchActions = new PatchAction[0];

    try {
      OracleHomeInventory oracleHomeInventory = (OracleHomeInventory)UtilSession.getGenericInventory(oracleHomePath);

      // Check whether the one-off is a mini patchset
      boolean isMiniPatchset = oneoffEntry.isMiniPatchSet();

      // Retrieve instances of all components installed in the Oracle home
      oracleHomeInventory.getInstalledComponents();

      // Retrieve one-off's all the required and optional components info
      PatchComponent[] requiredComponents = oneoffEntry.getRequiredComponents();
      PatchComponent[] optionalComponents = oneoffEntry.getOptionalComponents();

      // Filter out components in the patch not presented in the Oracle home
      PatchComponent[] presentOptComponents = oracleHomeInventory.haveComponents(optionalComponents, isMiniPatchset);
      PatchComponent[] presentReqComponents = oracleHomeInventory.haveComponents(requiredComponents, isMiniPatchset);

      // Order all present components with the required ones first,
      // followed by the optional ones
      ArrayList presentComponentList = new ArrayList();
      // Required components come before optional ones. For each component, actions are collected
      // in the order copy, jar, archive, plugin, so the returned array follows the same order.
      Object obj = null;
      buff = new StringBuffer("  Retrieve all required Comps: ");
      for (int k = 0; k < presentReqComponents.length; k++) {
        obj = (Object) presentReqComponents[k];
        if ( !(obj instanceof PatchComponentMissing) && 
             !(obj instanceof PatchComponentHigherVersionFound)) {
          PatchComponent pc = (PatchComponent)obj;
          buff.append(pc.getName()).append(":").append(pc.getVersion());
          presentComponentList.add(obj);
        }
      }
      OLogger.debug(buff);
      buff = new StringBuffer("  Retrieve all optional Comps: ");
      for(int k = 0; k < presentOptComponents.length; k++) {
        obj = (Object) presentOptComponents[k];
        if ( !(obj instanceof PatchComponentMissing) && 
             !(obj instanceof PatchComponentHigherVersionFound)) {
          PatchComponent pc = (PatchComponent)obj;
          buff.append(pc.getName()).append(":").append(pc.getVersion());
          presentComponentList.add(obj);
        }
      }
      OLogger.debug(buff);

      // get patch actions
      ArrayList patchActionsList = new ArrayList();
      for (int k = 0; k < presentComponentList.size(); k++) {
        obj = presentComponentList.get(k);
        if (obj instanceof PatchComponent) {
          PatchComponent pc = (PatchComponent)obj;
          LinkedList list = pc.getCopyList();
          Iterator iter = list.iterator();
          while(iter.hasNext()) {
            obj = iter.next();
            // List entries that are not PatchAction objects are skipped.
            if(obj instanceof PatchAction) {
              patchActionsList.add((PatchAction)obj);
            }
          }
          list = pc.getJarList();
          iter = list.iterator();
          while(iter.hasNext()) {
            obj = iter.next();
            if(obj instanceof PatchAction) {
              patchActionsList.add((PatchAction)obj);
            }
          }
          list = pc.getArchiveList();
          iter = list.iterator();
          while(iter.hasNext()) {
            obj = iter.next();
            if(obj instanceof PatchAction) {
              patchActionsList.add((PatchAction)obj);
            }
          }
          list = pc.getPluginList();
          iter = list.iterator();
          while(iter.hasNext()) {
            obj = iter.next();
            if(obj instanceof PatchAction) {
              patchActionsList.add((PatchAction)obj);
            }
          }
        }
      }

      // Assign Patch Action object array to return value
      int len = patchActionsList.size();
      PatchAction[] presentActions = new PatchAction[len];
      patchActionsList.toArray(presentActions);

      patchActions = presentActions;
      buff = new StringBuffer("  Use PatchActions belong to above ");
      buff.append("PatchComponent for file-conflict check.");
      OLogger.debug(buff);
    } catch (Throwable t) {
      buff = new StringBuffer("  Not able to get patch object. ");
      buff.append("Return all PatchActions for all components: ");
      buff.append(t.getMessage());
      OLogger.debug(buff);
    }
    return patchActions;
  }
}
