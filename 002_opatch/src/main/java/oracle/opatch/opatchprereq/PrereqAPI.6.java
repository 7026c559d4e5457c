package oracle.opatch.opatchprereq;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import oracle.opatch.CopyAction;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PrereqSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * API for Checking Prereqisites for patches.
 */

public class PrereqAPI
{

  //API to check copy action versions with OracleHome's version
  
  public static boolean checkFileVersion(String oracleHomePath,
                                            CopyAction copy)
    throws Throwable
  {
    int modelCode =PatchingModel.returnModelCode(oracleHomePath);
    
    if(modelCode == 2)
    {
      GenericInventory genericInventory = null;
      try
      {
        genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
      }
      catch(Throwable t)
      {
        // Rethrown unchanged, so the caller sees the inventory failure itself.
        throw t;
      }

      if (genericInventory == null)
  
      {
        throw new RuntimeException(
                "Unable to get a Generic Inventory Session object");
      }

    
    
      HashMap copyActionVersions = 
        OPatchSessionHelper.getCopyActionVer(genericInventory);
      String srcVer  = copy.getFileVersion();
      // Null when the home has no recorded version for this copy action; the comparison below
      // receives that null as is.
      String destVer = (String)copyActionVersions.get(copy);
      int retVal = -1;
     
      retVal = OPatchSessionHelper.isGreaterDecimal(srcVer,destVer);

      if(retVal == 1 && retVal != 0)
        return true;
      else
        return false;
    }
    else
      return true;
  }
  
  /**
   * Flags "snowball" patches whose copy actions would change nothing. A no-op patch has every copy
   * action not newer than the home or than another selected patch. Flagged IDs are appended to
   * patchesIDsToRemove, which must be non-null once any patch is flagged.
   */
  public static PrereqResult checkFileVersions(String oracleHomePath,
                                                 PatchObject[] patchObjects ,
                                                 Vector patchesIDsToRemove)
  {
    StringBuffer buff = new StringBuffer("PrereqAPI::checkFileVersions()");
    OLogger.debug(buff);

    PrereqResult standAloneResObj  = new PrereqResult();
    standAloneResObj = checkStandAloneHome(oracleHomePath);
 
    // PASSED here means the home is stand-alone, and this prereq is then reported as NOT_EXECUTED.
    if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
    {
      standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      buff = new StringBuffer("This Prereq is not applicable on a Stand Alone" +
                              " Home");
      standAloneResObj.addDetail(buff.toString());
      return standAloneResObj;
    }

    PrereqResult resObj  = new PrereqResult();

    int modelCode =PatchingModel.returnModelCode(oracleHomePath);
    if(modelCode != 2) 
    {
      buff = new StringBuffer("The Oracle Home " + "\"" +
                              oracleHomePath + "\" does not support \"" + 
                              PatchingModel.getModelType(
                              2) + "\"");
      buff.append("\nThis prereq is not applicable for this home.");
      resObj.addDetail(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);

      return resObj;
    }
    PrereqResult patchModelResObj = 
      checkPatchingModel(oracleHomePath,
                         patchObjects);
    if(patchModelResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
       patchModelResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
    {
      return patchModelResObj;
    }

    // This null check comes after checkPatchingModel, which has already been given the same array.
    if(patchObjects == null)
    {
      resObj.addDetail(
        "Could not create OPatch based Patch Objects based on the input.");
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      return resObj;
    }

    GenericInventory genericInventory = null;
    try
    {
      genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
    }
    catch(Throwable t)
    {
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      OLogger.debug(new StringBuffer("Throwable occured: " + t.getMessage()));
      resObj.addDetail(t);
      return resObj;
    }

    if (genericInventory == null)
    {
      buff = new StringBuffer("Unable to get a Generic Inventory Session" +
                              " object");
      resObj.addDetail(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      return resObj;
    }


    HashMap copyActionVersions = 
      OPatchSessionHelper.getCopyActionVer(genericInventory);
    HashMap patchIDs = CopyAction.getCopyActionPatchIds();
 
    boolean errorFlag = false;
    boolean addFlag = false;
    StringBuffer errorBuff = new StringBuffer();
 
    OLogger.printlnOnLogAndVerbose("\nThis Prereq will check only for copy actions " +
                                  "(file version) of present components " +
                                  "(mentioned by patches) in Oracle Home.");
    OLogger.printlnOnLogAndVerbose("For component & file related checks, Please use " +
                                  "'opatch prereq checkApplicable'.\n");

    //Compare each patch's copy versions with those in Oracle Home and keep the non no-op patches
    ArrayList filteredPatchObjects = new ArrayList();
    // First pass, in array order. Each newer version is written back into copyActionVersions. A
    // later patch is then compared against the highest version seen so far, so a later patch
    // carrying the same version as an earlier one counts as a no-op here.
    for (int i = 0; i < patchObjects.length; i++)
    {
      String patchType = patchObjects[i].getPatchType();

      //Skip if the patch is not a Fusion Apps patch.
      if(!patchType.equals("snowball"))
      {
        OLogger.printlnOnLogAndVerbose("Patch \"" + 
                                 patchObjects[i].getPatchID() +
                                 "\" is ignored as it is not a \"" + 
                                  "Fusion Applications patch" + "\"" + ".");
      }
      else
      {
        OLogger.printlnOnLogAndVerbose("Verifying if Patch \"" + 
                                 patchObjects[i].getPatchID() +
                                 "\" has some file versions " +
                                 "greater than the one " +
                                 "installed in Oracle Home and " +
                                 "among patch(es)...");

        // Only actions for components present in the home are checked, so files of absent
        // components never make a patch a no-op.
        PatchAction[] pa = getPatchActionsForPresentComponents(oracleHomePath,
                             OPatchEnv.getSessionType(),
                             patchObjects[i].toOneOffEntry(oracleHomePath));

        long copyCount =0;
        long noOpCount =0;
        for (int j = 0; pa != null && j < pa.length; j++)
        {
          if (pa[j] instanceof CopyAction)
          {
            copyCount = copyCount + 1;
            CopyAction ca = (CopyAction) pa[j];
            String srcVer  = ca.getFileVersion();
            String destVer = (String)copyActionVersions.get(ca);

            OLogger.log(OLogger.FINE, "File for the copy action is : " + 
                                ca.getParentFilePath(oracleHomePath));
            OLogger.log(OLogger.FINE, 
                                "Source Version of the copy action is : " + 
                                srcVer);
            OLogger.log(OLogger.FINE, 
                               "Destination Version of the copy action is : " + 
                               ((destVer == null)?"No version available":destVer));

            int retVal = -1;
           
            retVal = OPatchSessionHelper.isGreaterDecimal(srcVer,destVer);
            // Any result other than 1 counts as not newer, which the log text calls "lesser or
            // equal".
            if (retVal != 1)
            {
              noOpCount = noOpCount + 1;
              OLogger.printlnOnLogAndVerbose( "Copy action " + "\"" +
                                       ca.getParentFilePath(oracleHomePath) + 
                                       "\"" + " has version " + "\"" +
                                       srcVer + "\" lesser or equal to version " +
                                       "\""  + destVer + "\" of the same file" +
                                       " touched by patch " + "\"" + 
                                       patchIDs.get(ca)+ "\"" +  
                                        " in Oracle Home.");

            }
            else
            {
              OLogger.printlnOnLogAndVerbose("Set copy action " + 
                            "\"" + ca.getParentFilePath(oracleHomePath)+"\"" +
                            "version as "+ "\"" + srcVer + "\"" + " in the map.");
              // Raises the bar for all patches after this one in both passes.
              copyActionVersions.put(ca,srcVer);
              OLogger.printlnOnLogAndVerbose("Copy action " + "\"" +
                                       ca.getParentFilePath(oracleHomePath) + 
                                       "\"" + " from patch " + "\"" + 
                                       patchObjects[i].getPatchID()+ "\"" + 
                                       " has version " + "\"" + 
                                       srcVer + "\"" +
                                       " set in map as it is now the higher version." );
            }
          }
        }
        // A patch with no copy actions for present components is never a no-op, because copyCount
        // must be non-zero.
        if(copyCount == noOpCount && copyCount != 0)
        {
          OLogger.printlnOnLogAndVerbose("Patch " + 
                                   "\"" + patchObjects[i].getPatchID() +
                                   "\"" + " is a no-op. patch. based on file versions."); 
          errorFlag = true;   
          errorBuff.append(patchObjects[i].getPatchID() + " ");
          patchesIDsToRemove.add(patchObjects[i].getPatchID());   
        }
        else
        {
          // Only patches that survive the first pass are compared against each other below, so no
          // patch ID is added to patchesIDsToRemove twice.
          filteredPatchObjects.add(patchObjects[i]);
        }
      }
    }

    // Second pass: each surviving patch is checked against the map, which now holds the highest
    // version from the home and from every snowball patch.
    for (int i = 0; i < filteredPatchObjects.size(); i++)
    {
      // With a single survivor there is no other patch to lose to, so the pass is skipped. The
      // size never changes inside this loop.
      if(filteredPatchObjects.size() == 1)
      {
        break;
      }
      PatchObject po = (PatchObject)filteredPatchObjects.get(i);
      PatchAction[] pa = getPatchActionsForPresentComponents(oracleHomePath,
                             OPatchEnv.getSessionType(),
                             po.toOneOffEntry(oracleHomePath));
      long copyCount =0;
      long noOpCount =0;
      for (int j = 0; pa != null && j < pa.length; j++)
      {
        if (pa[j] instanceof CopyAction)
        {
          copyCount = copyCount + 1;
          CopyAction ca = (CopyAction) pa[j];
          String srcVer  = ca.getFileVersion();
          String destVer = (String)copyActionVersions.get(ca);
          OLogger.log(OLogger.FINE, "File for the copy action is : " + 
                                ca.getParentFilePath(oracleHomePath)); 
          OLogger.log(OLogger.FINE, "Source Version of the copy action is : " + 
                           srcVer);
          OLogger.log(OLogger.FINE, "Destination Version of the copy action is : " + 
                           ((destVer == null)?"No version available":destVer));
          
          int retVal = -1;
                     
          retVal = OPatchSessionHelper.isGreaterDecimal(srcVer,destVer);

          // Both 1 and 0 are treated as not lower. A patch that set the map value itself compares
          // equal to it and must not be flagged; only a strictly lower version, in the log's
          // words, counts here.
          if (retVal != 1 && retVal != 0)
          {
            noOpCount = noOpCount +1;
            OLogger.log(OLogger.FINE,"Copy action " + "\"" + 
                                ca.getParentFilePath(oracleHomePath) + 
                                "\"" + " has version " + "\"" +
                                srcVer + "\"" + " lesser than version " +
                                "\""  + destVer + "\"" + " among patches" );
            
          }
        }
      }
      if(copyCount == noOpCount && copyCount != 0)
      {
        OLogger.printlnOnLogAndVerbose("Patch " + 
                                 "\"" + po.getPatchID() +
                                 "\"" + " is a no-op. patch. based on file versions."); 
        errorFlag = true;   
        errorBuff.append(po.getPatchID() + " ");
        patchesIDsToRemove.add(po.getPatchID());      
      }
    }

    // Either pass can set errorFlag. errorBuff then lists the flagged IDs, each followed by a
    // space.
    if (errorFlag)
    {
      buff = new StringBuffer("The following no-op. \"" + "Fusion Applications" + "\"" +
                              " patch(es) have all copy version(s) less or " +
                              "equal to version(s) installed in" + 
                              "\nOracle Home (or) among selected patch(es)."); 
      buff.append("\n " + errorBuff.toString());
      buff.append("\nPlease refer log file for more details.");
      
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
  
    if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);

    return resObj;    
  }
  
  //API to check CheckOneOffSuperset.
  public static PrereqResult checkOneOffSuperset(String oracleHomePath,
                                                 PatchObject[] patchObjects)
  {
    StringBuffer buff = new StringBuffer("PrereqAPI::checkOneOffSuperset()");
    OLogger.debug(buff);

    PrereqResult standAloneResObj  = new PrereqResult();
    standAloneResObj = checkStandAloneHome(oracleHomePath);
 
    if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
    {
      standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      buff = new StringBuffer("This Prereq is not applicable on a Stand Alone" +
                              " Home");
      standAloneResObj.addDetail(buff.toString());
      return standAloneResObj;
    }

    PrereqResult resObj = new PrereqResult();

    int modelCode =PatchingModel.returnModelCode(oracleHomePath);
    if(modelCode != 2)
    {
      buff = new StringBuffer("The Oracle Home " + "\"" +
                              oracleHomePath + "\" does not support \"" +
                              PatchingModel.getModelType(
                              2) + "\"");
      buff.append("\nThis prereq is not applicable for this home.");
      resObj.addDetail(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);

      return resObj;
    }
    PrereqResult patchModelResObj = 
      checkPatchingModel(oracleHomePath, patchObjects);
    if(patchModelResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
       patchModelResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
    {
      return patchModelResObj;
    }
   
    if(patchObjects == null)
    {
      resObj.addDetail("Could not create OPatch based " +
                       "Patch Objects based on the input.");
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      return resObj;
    }
    
    // The first patch that cannot be converted fails the whole check, and no patch is verified.
    OneOffEntry[] inOneOffs = new OneOffEntry[patchObjects.length];
    for(int i = 0; i < patchObjects.length; i++)
    {
      try
      {
        inOneOffs[i] = patchObjects[i].toOneOffEntry(oracleHomePath);
      }
      catch(RuntimeException e)
      {
        OLogger.printStackTrace(e);
        resObj.addDetail(e.getMessage());
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        return resObj;
      }
    }
    //Collect all installed one-offs from oracle home
    OneOffEntry[] installedOneOffs = new OneOffEntry[0];
    try
    {
      installedOneOffs = getInstalledOneOff(oracleHomePath);
    }
    catch(Throwable t)
    {
      buff = new StringBuffer("Throwable occured: " + t.getMessage());
      OLogger.printlnOnLog(buff.toString());
      OLogger.debug(
       new StringBuffer("Converting Throwable to RuntimeException"));
      // Keeps the message and stack trace of the original Throwable; the Throwable itself is not
      // attached as the cause.
      RuntimeException re = new RuntimeException(t.getMessage());
      re.setStackTrace(t.getStackTrace());
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(re);
      return resObj;
    }

    boolean errorFlag = false;
    StringBuffer errorBuff = new StringBuffer();
 
  for(int oneOffIdx = 0; oneOffIdx < inOneOffs.length; oneOffIdx++)
  {
    boolean isSuperset = false;
    boolean isConflict = false;
    String patchType = inOneOffs[oneOffIdx].getPatchType();
    OLogger.println("Verifying if \"" + inOneOffs[oneOffIdx].getID() + "\"" +
                    " is a one-off superset...");

    // Unlike checkFileVersions, a non-snowball patch here fails the check instead of being
    // skipped.
    if(!patchType.equals("snowball"))
    {
      errorFlag = true;
      OLogger.printlnOnLogAndVerbose("Patch " + "\"" + inOneOffs[oneOffIdx].getID()+
                               "\"" + " is not a " + "\"" + 
                               "Fusion Applications patch" + "\"" + 
                               ". This patch is not a one-off buster (superset)."); 
      errorBuff.append(inOneOffs[oneOffIdx].getID() + " ");
      continue;
    }

    OneOffEntry curOneOff = inOneOffs[oneOffIdx];

    // Only installed patches of type "singleton" are compared. If there are none, isSuperset stays
    // false and the patch fails.
    for(int j=0; j < installedOneOffs.length; j++)
    {
      String installedPatchType = installedOneOffs[j].getPatchType();
      if(installedPatchType.equals("singleton"))
      {
        OneOffEntry consideredOneOff = installedOneOffs[j];

        //Conflict Handler - Superset check (Bugnumber).
        String[] bugsFirstOneOff = curOneOff.getBugIDsFixed();
        // Single-slot output arrays for the conflict handler; their contents are not read
        // afterwards.
        String[] bugsThatSuperset = new String[1];
        String[] bugsThatConflict = new String[1];
        String[] filesThatConflict = new String[1];
        OneOffEntry[] toPatch = new OneOffEntry[1];
        toPatch[0] = consideredOneOff;

        ConflictHandler conflictHandler =
             new ConflictHandler(true, true, true, true);
        try
        {
          // The superset check comes first; a bug conflict is tested only when that fails, and a
          // file conflict only when neither matched. isSuperset and isConflict accumulate across
          // all singleton patches.
          if(conflictHandler.isBugSuperset(toPatch, bugsFirstOneOff,
                                                  bugsThatSuperset))
          {
            isSuperset = true;
            OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " +
                                     "\"" + curOneOff.getID()+ "\"" +
                                     " supercedes " + "the " +
                                    "singleton" +
                                    " patch " + "\"" +
                                     consideredOneOff.getID() +  "\"" + ".");                             
          }
          else if(conflictHandler.isBugConflict(toPatch,
                                           bugsFirstOneOff, bugsThatConflict))
          {
            isConflict = true;
            OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " +
                                     "\"" + curOneOff.getID()+ "\"" +
                                     " conflicts " + "with " +
                                    "singleton" +
                                    " patch " + "\"" + 
                                    consideredOneOff.getID()+ "\"" + "."); 
            
          }
          else
          {
            if(conflictHandler.isGenericConflict(oracleHomePath, 
                                             toPatch, curOneOff.getPatchActions(),
                                             filesThatConflict))
            {
              isConflict = true;
              OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " +
                                       "\"" + curOneOff.getID()+ "\"" +
                                       " conflicts " + "with " +
                                      "singleton" +
                                      " patch " + "\"" + 
                                      consideredOneOff.getID()+ "\"" + ".");
              
            }
          }
        }
        catch(Exception e)
        {
          OLogger.printStackTrace(e);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e.getMessage());
          return resObj;
        }
      }
    }

    if(isSuperset && !isConflict)
    {
      OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " + 
                               "\""+curOneOff.getID() +"\"" +   
                               " is a one-off superset.");  
    }

    // A conflict with any singleton patch fails the patch even if it supersedes others.
    if(isConflict)
    {
      OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " +
                               "\"" + curOneOff.getID() + "\"" +
                               " is " + "not a one-off superset as it has " + 
                               "conflict(s) with " + 
                               "singleton" + 
                               " patch(es)."); 
      errorFlag = true;
      errorBuff.append(inOneOffs[oneOffIdx].getID() + " ");
    }
    else if(!isSuperset)
    {
      OLogger.printlnOnLogAndVerbose("The Fusion Applications Patch ID " +
                               "\""+curOneOff.getID() + "\"" +
                               " is " + "not a one-off superset as it does " +
                               "not supercede any " + 
                               "singleton" + 
                               " patch(es)."); 
                
      errorFlag = true;
      errorBuff.append(inOneOffs[oneOffIdx].getID() + " ");
    }

  }

  if (errorFlag)
  {
    buff = new StringBuffer("\nThe following patch(es) are not one-off " + 
                            "superset(s).\n");
    buff.append(errorBuff.toString());
    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
    resObj.addDetail(buff.toString());
    resObj.addDetail("\nPlease refer log file for more details.");
  }
  
  // resObj starts fresh and is only set to FAILED through errorFlag, so this reaches PASSED
  // exactly when no patch was flagged.
  if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
  {
    OLogger.println("All the given patch(es) are one-off superset(s).");
    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
  }

  return resObj;
    
 }
}
