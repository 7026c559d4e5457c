package oracle.opatch.opatchprereq;
import java.util.ArrayList;
import java.util.Vector;
import oracle.opatch.CompositePatchObject;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rules;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;

public class PrereqAPI
{
  static ArrayList executablesChecked= new ArrayList();
  static String fuserLoc = "";


  /**
   * Holds only static checks and is never instantiated.
   */
  private PrereqAPI()
  {
  }




  /**
   * This API is to check if all the prereq patches are present in the
   * Oracle Home or in the given list of patches.
   * @param   oneOffEntry patches whose prereqs are checked
   * @param   oracleHomePath HOME to check
   * @return  ArrayList : Contains the ID's of prereq patches which are not
   *          available.
   */
  public static ArrayList checkCompositePrereq(OneOffEntry oneOffEntry[],
                                               String oracleHomePath)
  {
    ArrayList output = new ArrayList();
    OneOffEntry[] OHOneOffs= null;
    try
    {
      OHOneOffs = getInstalledOneOff(oracleHomePath);
    }
    catch (Throwable e)
    {
      // Any Throwable is rethrown unchecked, keeping its message and stack trace, so that callers
      // need not declare it. The original is not attached as the cause.
      OLogger.debug(new StringBuffer("Converting Throwable to RuntimeException"));
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    //Make a full list of all OneOff's
    String availableOneOffs[] = new String[(OHOneOffs.length + oneOffEntry.length)];
    int index=0;

    for (index = 0; index < OHOneOffs.length; index++)
      availableOneOffs[index] = OHOneOffs[index].getID();

    for (index = OHOneOffs.length; index < (oneOffEntry.length + OHOneOffs.length);  index++)
      availableOneOffs[index] = oneOffEntry[index-OHOneOffs.length].getID();

    for (int i=0; i< oneOffEntry.length;i++)
    {
      String[] patchPrereqs = oneOffEntry[i].getPrereqPatchIDs();
      // Patches with a null or empty prereq list need nothing.
      if (patchPrereqs!= null && patchPrereqs.length!=0){
        for (int j=0; j<patchPrereqs.length; j++)
        {
          boolean patchFound = false;
          for (int k=0; k<availableOneOffs.length; k++)
          {
            // IDs must match exactly. If two incoming patches need the same missing ID, it is
            // added once for each of them.
            if (patchPrereqs[j].equals(availableOneOffs[k]))
            {
              patchFound = true;
              break;
            }
          }
          if (!patchFound)
            output.add(patchPrereqs[j]);
        }
      }
    }
    // An empty list means every prereq was found.
    return output;
  } /* End of method checkCompositePrereq() */

  /**
   * Works out which installed patches would be rolled back to apply patchesToApply. Returns
   * NOT_EXECUTED whenever a step cannot decide, FAILED when any patch would be rolled back, and
   * PASSED otherwise.
   */
  public static PrereqResult checkAutoRollbackPatches(String oracleHomePath, OneOffEntry[] patchesToApply)
  {
    PrereqResult resObj = new PrereqResult();
    PrereqSet patchesToBeMerged  = new PrereqSet();
    PrereqSet patchesNotNeeded = new PrereqSet();
    PrereqSet patchesThatCanGoNow = new PrereqSet();
    ConflictMatrixOutput intraOutput = null;
    ConflictMatrixOutput interOutput = null;

    StringBuffer dBuff = new StringBuffer("N-Apply: check if patchesToApply is empty.");
    OLogger.debug(dBuff);

    // A null or empty list cannot be checked.
    if (patchesToApply == null || patchesToApply.length == 0)
    {
      dBuff = new StringBuffer(OLogger.getString("OUI-67306", new Object[]{"UtilSession", "check"}));
      OLogger.debug(dBuff);
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(dBuff);
      return resObj;
    }

    //initialized to false, will be set to true
    //if all the patches in the list are composite patches.
    boolean isComposite = false;

    //number of composite patches read. If some of the patches are composite patches
    //but not all then the check is not executed.
    int compositeCounter=0;

    //check for constituents only if it a Composite Patch list
    //i.e. all the patches in it are composite patches
    //this will allow the conventional patches check to take place.
    for (int i=0; i < patchesToApply.length; i++)
    {
      if (patchesToApply[i].getIsComposite())
        compositeCounter++;
    }

    // The list must be all composite or all conventional. A mix is not checked, and a list with no
    // composites takes the conventional path.
    if (compositeCounter == patchesToApply.length)
    {
        isComposite = true;
    }
    else if (compositeCounter > 0)
    {
      String error_msg = OLogger.getString("OUI-67906");
        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(error_msg);
      return resObj;
    }

    if (isComposite)
    {
      // The composite entries are replaced by their constituents, read in order from the N-Apply
      // base directory. Every later step works on constituents.
      patchesToApply = CompositePatchObject.getConstituentsInOrder(OPatchEnv.getNApplyBaseDir(), oracleHomePath, "util");
    }

    PrereqSet patchesToApplySet = new PrereqSet(patchesToApply);
    //Pre-req check for Hot Patches/MiniPatchSets
    if (OPatchSessionHelper.hasHotPatch(patchesToApplySet) && OPatchSessionHelper.hasNonHotPatch(patchesToApplySet))
    {
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(OLogger.getString("OUI-67320", new Object[]{OPatchSessionHelper.getHotPatchIDs(patchesToApplySet),
                                                                   OPatchSessionHelper.getNonHotPatchIDs(patchesToApplySet),
                                                                   "util getautorollback"}));
      return resObj;
    }
    else if (OPatchSessionHelper.hasMiniPatchset(patchesToApplySet)&& OPatchSessionHelper.hasNormalOneoffs(patchesToApplySet))
    {
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(OLogger.getString("OUI-67326", new Object[]{OPatchSessionHelper.getNonMiniPatchSetIDs(patchesToApplySet),
                                                                   OPatchSessionHelper.getMiniPatchSetIDs(patchesToApplySet),
                                                                   "util getautorollback"}));
      return resObj;
    }

    try
    {
      // The translation-patch check uses this array. It is built before identical patches are
      // filtered, so it covers the full list.
      PatchObject[] initialApplyPatchObjects = OPatchUtilHelper.getPatchesToApply(oracleHomePath, patchesToApply, "util");

      ArrayList identicalPatches= new ArrayList();
      if (isComposite)
      {
        try
        {
          // Identical constituents are dropped here. An exception sets error code 130, and a list
          // that becomes empty sets error code 56. Both return NOT_EXECUTED.
          patchesToApply = CompositePatchObject.GetNonIdenticalPatch(patchesToApply, oracleHomePath);
        }
        catch (Exception e)
        {
          String errorMsg = OLogger.getString("OUI-67904");
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(errorMsg);
          OPatchStateManagerFactory.getInstance().setErrorCode(130);
          return resObj;
        }
        if (patchesToApply.length == 0)
        {
          String errorMsg = OLogger.getString("OUI-67905");
          OPatchStateManagerFactory.getInstance().setErrorCode(56);
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(errorMsg);
          return resObj;
        }
      }
      else
      {
        try
        {
          // A failed identical-patch check is thrown so that the catch below can filter the
          // identical patches and continue. Because the throw leaves this block, the
          // translation-patch check runs only when no identical patch was found.
          PrereqResult idPatch = checkIdenticalPatch(oracleHomePath, identicalPatches, patchesToApply);
          if (idPatch.getResult() == PrereqResult.ExecuteStatus.FAILED)
          {
              dBuff = new StringBuffer("Prerequisite check \"CheckForIdenticalPatchInOracleHome\" failed.");
              dBuff.append(idPatch.toString());
              throw new ExitOPatchException(dBuff.toString());
          }

          PrereqResult transPatch = checkMultipleTranslationPatches(oracleHomePath, initialApplyPatchObjects);
          if (transPatch.getResult() == PrereqResult.ExecuteStatus.FAILED)
          {
            dBuff = new StringBuffer("Prerequisite check \"CheckMultipleTranslationPatches\" failed.");
            dBuff.append(transPatch.toString());
            OLogger.debug(dBuff);
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(dBuff);
            return resObj;
          }
        }
        catch (ExitOPatchException e)
        {
          // The call returns only when every patch is already identical in the home. Otherwise the
          // identical ones are printed as skipped, removed from the list, and the remaining
          // patches go on to the conflict checks.
          if ( identicalPatches.size() == patchesToApply.length)
          {
            OLogger.println(e.getMessage());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e.getMessage());
            return resObj;
          }
          else
          {
            PrereqSet p1 = new PrereqSet(patchesToApply);
            PrereqSet p2 =
              new PrereqSet((OneOffEntry[]) identicalPatches.toArray(new OneOffEntry[identicalPatches.size()]));
            OLogger.printlnOnLog(OLogger.INFO, "Patches to apply -> " + p1.toString());
            OLogger.printlnOnLog(OLogger.INFO, "Identical patches to filter -> " + p2.toString());

            OLogger.println("\nThe following patches are identical and are skipped:");
            OLogger.println(p2.toString());

            p1 = p1.delete(p2);
            patchesToApply = p1.getAllElements();
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any other exception from building or filtering the patch list ends the check as
      // NOT_EXECUTED, with the exception as detail.
      OLogger.printStackTrace(e);
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(e);
      return resObj;
    }

    // The session type is set to "util" before the conflict checks run.
    OPatchEnv.setSessionType("util");

    intraOutput = checkConflictAmongPatchesWithDetail(oracleHomePath, patchesToApply);

    PrereqResult.ExecuteStatus intraStatus = intraOutput.getResult();
    // A NOT_EXECUTED intra-check result only logs here. The inter check still runs on
    // patchesToApply unchanged.
    if (intraStatus == PrereqResult.ExecuteStatus.NOT_EXECUTED){
      dBuff = new StringBuffer("CompositeApply: PrereqAPI.checkConflictAmongPatchesWithDetail() returns NOT_EXECUTED.");
      OLogger.debug(dBuff);
      try {
        dBuff = new StringBuffer("CompositeApply: calling OPatchUtilHelper.processPrereqNotExecuted");
        OLogger.debug(dBuff);
      } catch (RuntimeException e) {
        throw e;
      }
    } else if  (intraStatus == PrereqResult.ExecuteStatus.FAILED){

      // For a composite, an intra-conflict failure is only logged. Its constituents still go to
      // the inter check as a whole.
      if (isComposite)
      {
        dBuff = new StringBuffer("CompositeApply: PrereqAPI.checkConflictAmongPatchesWithDetail() returns FAILED.Check composite patch for intra-conflict amongst singletons.");
        OLogger.debug(dBuff);
        try {
          dBuff = new StringBuffer("CompositeApply: calling OPatchUtilHelper.processPrereqNotExecuted for Composite Patch");
          OLogger.debug(dBuff);
        } catch (RuntimeException e) {
          throw e;
        }
      }
      else //singleton case
      {

        String msg = "";
        int modelCode = PatchingModel.returnModelCode(oracleHomePath);
        patchesToBeMerged= new PrereqSet(intraOutput.getListOfPatchesToBeMerged());
        patchesNotNeeded = new PrereqSet(intraOutput.getListOfPatchesNotNeeded());
        patchesThatCanGoNow = new PrereqSet(intraOutput.getListOfPatchesThatCanGoNow());
        // From here on, only the patches that can go now are checked against the home. The merge
        // and not-needed sets carry over into the inter step.
        patchesToApply = patchesThatCanGoNow.getAllElements();


        // If no patch can go now, warnings list the patches that must be merged and those not
        // needed, and the check returns NOT_EXECUTED.
        if (patchesThatCanGoNow.size() == 0)
        {
          dBuff = new StringBuffer("N-Apply: patchesThatCanGoNow's size = 0 ");
          OLogger.debug(dBuff);
          if (patchesToBeMerged.size() != 0)
          {
            dBuff = new StringBuffer("N-Apply: patchesToBeMerged's size = 0 ");
            OLogger.debug(dBuff);
            dBuff = new StringBuffer ("");
            OLogger.println("");
            for (int i=0; i < patchesToBeMerged.size(); i++)
            {
              dBuff.append("   ");
              String id = patchesToBeMerged.getElement(i).getID();
              dBuff.append(id);
              // Model code 2 is fusion apps, where each patch's type is also printed.
              if (modelCode == 2){  //It is fusion apps
                if (patchesToBeMerged.getElement(i).getPatchType().equals("snowball")){
                  OLogger.println(new StringBuilder().append("Patch \"").append(id).append("\" is a \"").append("Fusion Applications").append("\" patch.").toString());
                } else if (patchesToBeMerged.getElement(i).getPatchType().equals("singleton")){
                  OLogger.println(new StringBuilder().append("Patch \"").append(id).append("\" is a \"").append("singleton").append("\" patch.").toString());
                }
              }
            }
            OLogger.warn(
              "OUI-67301",
              new Object[]{dBuff.toString()});
          } //PatchesToBeMerged check
          if (patchesNotNeeded.size() != 0)
          {
            dBuff = new StringBuffer("N-Apply: patchesToBeMerged's size != 0 ");
            OLogger.debug(dBuff);

             dBuff = new StringBuffer ("");
             for (int i=0; i < patchesNotNeeded.size(); i++)
             {
               dBuff.append("   ");
               dBuff.append(patchesNotNeeded.getElement(i).getID());
             }
             OLogger.warn(
               "OUI-67302",
               new Object[]{dBuff.toString()});

          } //End of patchesNotNeeded check

          msg = OLogger.getString("OUI-67305");
          resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(msg);
          return resObj;

        } //End of patchesThatCanGoNow
        else // positive case
        {
          dBuff = new StringBuffer("N-Apply: patchesThatCanGoNow's size > 0 ");
          OLogger.debug(dBuff);


          if (patchesToBeMerged.size() > 0)
          { // An attempt to print the list of patches to be merged

            dBuff = new StringBuffer("N-Apply: patchesToBeMerged's size > 0 ");
            OLogger.debug(dBuff);

            dBuff = new StringBuffer ("");
            OLogger.println("");
            for (int i=0; i < patchesToBeMerged.size(); i++)
            {
              dBuff.append("   ");
              String id = patchesToBeMerged.getElement(i).getID();
              dBuff.append(id);
              if (modelCode == 2){  //It is fusion apps
                if (patchesToBeMerged.getElement(i).getPatchType().equals("snowball")){
                  OLogger.println(new StringBuilder().append("Patch \"").append(id).append("\" is a \"").append("Fusion Applications").append("\" patch.").toString());
                } else if (patchesToBeMerged.getElement(i).getPatchType().equals("singleton")){
                  OLogger.println(new StringBuilder().append("Patch \"").append(id).append("\" is a \"").append("singleton").append("\" patch.").toString());
                }
              }
            }
            msg = OLogger.getString(
              "OUI-67308", new Object[]{dBuff.toString()});
            OLogger.println(msg);

          } // patchesToBeMerged check
          if (patchesNotNeeded.size() > 0)
          { // An attempt to print the list of patches NOT to apply
            dBuff = new StringBuffer("N-Apply: patchesNotNeeded's size > 0 ");
            OLogger.debug(dBuff);

            dBuff = new StringBuffer ("");
            for (int i=0; i < patchesNotNeeded.size(); i++)
            {
              dBuff.append("   ");
              dBuff.append(patchesNotNeeded.getElement(i).getID());
            }
            msg = "Skip these patches because they are subset of other patches in the list:" +
                       dBuff.toString();
            OLogger.println(msg);
          } // patchesNotNeeded check

          dBuff = new StringBuffer ("");
          for (int i=0; i < patchesThatCanGoNow.size(); i++)
          {
            dBuff.append("   ");
            dBuff.append(patchesThatCanGoNow.getElement(i).getID());
          }
          msg = "Proceed with these patches:" + dBuff.toString();
          OLogger.println(msg);
        } // patchesThatCanGoNow check
      } // End of conflict check for singleton
    } //End of INTRA-patches conflict check


    //Start INTERCHECK to check patches against OracleHome via the interOutput variable.
    OneOffEntry[] compositePatch = null;
    if (isComposite)
    {
      //combine patchesToApply into a single element array, using
      //combineConstituent() on its last element.
      //This single patch array is then passed to the
      //pre-req API checkConflictAgainstOHWithDetail() for Inter conflict check.
      compositePatch = new OneOffEntry[1];
      // The last constituent carries the whole composite into the inter check. combineConstituent
      // is called on that entry itself, so the entry in patchesToApply is changed too. The array
      // is never empty here, because an empty list already returned at the identical-patch check.
      compositePatch[0] = patchesToApply[patchesToApply.length - 1];
      compositePatch[0].combineConstituent(patchesToApply);

      interOutput = PrereqAPI.checkConflictAgainstOHWithDetail(oracleHomePath, compositePatch);
    }
    else
    {
      // Conventional patches use the variant that skips components missing from the home.
      interOutput = PrereqAPI.checkConflictAgainstOHWithDetailSkipMissingComps(oracleHomePath,
                                                               "util",
                                                               patchesToApply);
    }
    PrereqResult.ExecuteStatus interStatus = interOutput.getResult();
    PrereqSet patchesToBeRolledBack = new PrereqSet();

    if (interStatus == PrereqResult.ExecuteStatus.NOT_EXECUTED)
    {
      Vector detail = interOutput.getResultDetails();
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      StringBuffer buff = new StringBuffer();
      if (detail == null || detail.size() == 0)
      {
        buff = new
          StringBuffer("Prerequisite API is not executed but no detail is available.");
        OLogger.log(OLogger.SEVERE, buff.toString());
        resObj.addDetail(buff.toString());
        return resObj;
      }
      else
      {
        ArrayList list = new ArrayList();
        // The first Exception in the details ends the loop and is the only item reported. String
        // details are joined, each followed by ", ".
        for (int i = 0; i < detail.size(); i++)
        {
          Object obj      = detail.get(i);
          if (obj instanceof Exception)
          {
            Exception e = (Exception) obj;
            buff = new StringBuffer("An exception occured when calling Pre-req. API. Detail: ");
            buff.append(e.getMessage());
            OLogger.log(OLogger.SEVERE, buff.toString());
            resObj.addDetail(buff.toString());
            return resObj;
          }
          else if (obj instanceof String)
          {
            String   s = (String) obj;
            list.add(s);
          }
        }
        buff = new StringBuffer("Pre-req. API didn't execute.  Detail: ");
        for (int i = 0; i < list.size(); i++)
        {
          String   s = (String) list.get(i);
          buff.append(s);
          buff.append(", ");
        }
        OLogger.log(OLogger.SEVERE, buff.toString());
        resObj.addDetail(buff.toString());
        return resObj;
      }
    }
    else if (interStatus == PrereqResult.ExecuteStatus.FAILED)
    {
      PrereqSet interPatchesToBeMerged = new PrereqSet(interOutput.getListOfPatchesToBeMerged());
      PrereqSet interPatchesNotNeeded = new PrereqSet(interOutput.getListOfPatchesNotNeeded());
      PrereqSet interPatchesThatCanGoNow = new PrereqSet(interOutput.getListOfPatchesThatCanGoNow());
      PrereqSet interPatchesToBeRollback = new PrereqSet(interOutput.getListOfPatchesThatNeedToBeRollback());

      // On an inter-check failure, the can-go set from the intra check is replaced by the inter
      // result, and the rollback list is taken only from the inter result.
      patchesThatCanGoNow = interPatchesThatCanGoNow;
      patchesToBeMerged = patchesToBeMerged.add(interPatchesToBeMerged);
      patchesNotNeeded = patchesNotNeeded.add(interPatchesNotNeeded);
      patchesToBeRolledBack = interPatchesToBeRollback;
      // Inter-check merge candidates that are not also marked for rollback join the patches that
      // can go now. The merged and not-needed sets keep their intra-check entries and add the
      // inter ones.
      patchesThatCanGoNow = patchesThatCanGoNow.add(interPatchesToBeMerged.delete(interPatchesToBeRollback));
    }
    else
    {
      // A PASSED inter check means every remaining patch can go now.
      patchesThatCanGoNow = new PrereqSet(patchesToApply);
    }

    // Unless the Rules enable auto-rollback for this home, the rollback list is recomputed:
    // patches not needed are dropped from it, and any patch both able to go now and marked for
    // rollback is added back. For example, rollback {A,B,C}, not needed {B}, can go {C,D} gives
    // {A,C}.
    if ((patchesToBeRolledBack.size() > 0) && !Rules.shouldSwitchONAutoRollback(oracleHomePath))
    {
      OneOffEntry[] toApplyOneOffs = patchesThatCanGoNow.getAllElements();
      PrereqSet toApply            = new PrereqSet(toApplyOneOffs);
      toApply.retain(patchesToBeRolledBack);
      patchesToBeRolledBack = patchesToBeRolledBack.delete (patchesNotNeeded);
      patchesToBeRolledBack = patchesToBeRolledBack.add(toApply);
    }
    PrereqSet interPatchesToBeRollback = patchesToBeRolledBack;
    // A non-empty rollback list makes the result FAILED, with the conflict details and the IDs
    // separated by commas, for example "A,B". Otherwise the result is PASSED.
    if (interPatchesToBeRollback.size() > 0)
    {
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      StringBuffer msg = new StringBuffer(interOutput.getConflictDetailsString() + "\n\n");

      OneOffEntry elements[] = interPatchesToBeRollback.getAllElements();
      msg.append("Following patch(es) will be rolled back: ");
      for (int i = 0; i < elements.length; i++)
      {
        msg.append(elements[i].getID());
        msg.append(i == elements.length - 1 ? "" : ",");
      }
      resObj.addDetail(msg.toString());
    }
    else
    {
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
    }
    return resObj;
  }




  /**
   * A standalone home accepts product types "sa" and "saoui". Any other home accepts "oui",
   * "saoui" or an empty type. A null patch object is NOT_EXECUTED.
   */
  public static PrereqResult checkApplicableProduct(String oracleHomePath,
                                                    PatchObject patchObject)
  {
    PrereqResult resObj = new PrereqResult();
    PrereqResult standAloneResObj = new PrereqResult();
    String msg= "";

    if (patchObject == null)
    {
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      msg= OLogger.getString("OUI-67075");
      resObj.addDetail(msg);
      return resObj;
    }
    String patchApplicableType    = patchObject.getProductType();

    StringBuffer buff = new StringBuffer("PrereqAPI::checkApplicableProduct");
    OLogger.debug(buff);

    standAloneResObj = checkStandAloneHome(oracleHomePath);
    if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
    {
      //Stand alone Home
      if (!patchApplicableType.equals("sa") && !patchApplicableType.equals("saoui"))
      {
        msg= OLogger.getString("OUI-67232");
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(msg);
      }
      else
      {
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        buff = new StringBuffer("Prereq checkApplicableProduct passed");
        OLogger.debug(buff);
      }
    }
    else if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
    {
      //Non-Stand alone Home
      if (!patchApplicableType.equals("oui")
            && !patchApplicableType.equals("saoui")
            && !patchApplicableType.equals(""))
      {
        msg= OLogger.getString("OUI-67232");
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(msg);
      }
      else
      {
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        buff = new StringBuffer("Prereq checkApplicableProduct passed");
        OLogger.debug(buff);
      }
    }
    return resObj;
  } /* End of method checkApplicableProduct */


  /**
   * This method is used to do some basic checks on a stand alone Oracle Home.
   * Checks done include:
   *    1. can the inventory for the given home be loaded
   *    2. is product.xml present
   *    3. is product.xml valid
   */
  public static PrereqResult checkProductXML(String oracleHomePath)
  {
    PrereqResult resObj           = new PrereqResult();
    StringBuffer buff             = new StringBuffer("PrereqAPI::checkProductXML");
    OLogger.debug(buff);

    //This check runs only on a StandAlone Home
    PrereqResult standAloneResObj = new PrereqResult();
    standAloneResObj= checkStandAloneHome(oracleHomePath);

    if( standAloneResObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
    {
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      buff = new
        StringBuffer("This Prereq could be executed only on a Stand Alone Home");
      resObj.addDetail(buff.toString());
      return resObj;
    }

    //Check if we can load the inventory for the given home
    GenericInventory genericInventory= null;
    try
    {
      // The inventory is loaded only to prove that it can be, and failure is NOT_EXECUTED.
      genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
    }
    catch (Throwable t)
    {
      OLogger.printStackTrace(t);
      StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");
      resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
      resObj.addDetail(failBuff.toString());
      return resObj;
    }

    //Check for the presence of product.xml in the HOME
    PrereqResult productXMLObj      = new PrereqResult();
    // Validity is checked only when product.xml is present.
    productXMLObj=checkProductXMLPresence(oracleHomePath);
    if(productXMLObj.getResult() !=PrereqResult.ExecuteStatus.PASSED)
    {
      return productXMLObj;
    }

    //Check the validity of product.xml
    productXMLObj=checkProductXMLValidity(oracleHomePath);

    return productXMLObj;
  }   // End of checkProductXML

} /** END of class PrereqAPI ***/
