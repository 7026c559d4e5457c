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
import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import oracle.opatch.OUIInstallInventory;
import oracle.opatch.PatchInventory;
import oracle.opatch.SAHomeInventory;
import oracle.opatch.SAInventorySession;
import java.math.BigDecimal;
import oracle.opatch.OPatchSession;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.Rac;
import oracle.opatch.RacSrvm;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import java.io.InputStream;
import java.util.ResourceBundle;
import oracle.opatch.JarClassLoader;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OUIInventorySession;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Platform;
import oracle.opatch.ROSessionException;
import oracle.opatch.RWSessionException;
import oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus;
import oracle.sysman.oii.oiii.OiiiVersion;
import java.util.Iterator;
import java.util.regex.Pattern;
import oracle.opatch.Applicable;
import oracle.opatch.ArchiveAction;
import oracle.opatch.CopyAction;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchProperty;
import oracle.opatch.PatchComponent;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.portalAction;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import java.util.HashMap;
import oracle.opatch.OUIReplacer;
import oracle.opatch.Rollbackable;
import oracle.opatch.SystemCall;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Set;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.UtilSession;
import oracle.opatch.PatchComponentMissingLang;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import java.util.regex.Matcher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import oracle.opatch.InstalledComponent;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import oracle.opatch.StringResource;
import oracle.opatch.SQLUtilities;
import oracle.opatch.WLSPatch;
import java.io.FileWriter;
import java.util.Locale;
import oracle.opatch.UpdateComponent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import oracle.opatch.OUIInstallAreaControl;
import oracle.opatch.OUISessionManager;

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
              if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE){  //It is fusion apps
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
              if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE){  //It is fusion apps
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



    /**
     * API to check for presence of product.xml file.
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkProductXMLPresence(String oracleHomePath)
    {
	PrereqResult resObj =new PrereqResult();
	StringBuffer buff = new StringBuffer("PrereqAPI::checkProductXMLPresence");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if (standAloneResObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq could be executed only on a Stand Alone Home");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}	
	GenericInventory genericInventory = null;
	try{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	// The cast relies on the stand-alone check above having passed for this home.
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = 
	    saHomeInv.getInventorySession().getSAInventorySession();
	boolean productPresence = saSession.getProductXMLPresence();
	if (productPresence)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq checkProductXMLPresence passed");
	    OLogger.debug(buff);
	}
	else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	    StringBuffer failBuff = new StringBuffer
		("product.xml file is not present in Oracle Home");   
	    resObj.addDetail(failBuff.toString());
	}
	return resObj;
    }
    
    /**
     * API to check for validity of product.xml file.
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkProductXMLValidity(String oracleHomePath)
    {
	StringBuffer buff = new StringBuffer("PrereqAPI::checkProductXMLValidity");
	OLogger.debug(buff);
	// The presence check already covers the stand-alone test, so a non-stand-alone home returns
	// NOT_EXECUTED here as well.
	PrereqResult  presenceResObj = checkProductXMLPresence(oracleHomePath);
	if(presenceResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
	   presenceResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
	    return presenceResObj;    
	PrereqResult resObj =new PrereqResult();
	GenericInventory genericInventory = null;
	try
	{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = 
	    saHomeInv.getInventorySession().getSAInventorySession();
	boolean productValid = saSession.getProductXMLValidity();
	if (productValid)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq checkProductXMLValidity passed");
	    OLogger.debug(buff);
	}
	else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	    StringBuffer failBuff = new StringBuffer
		("product.xml file is not valid in Oracle Home");   
	    resObj.addDetail(failBuff.toString());
	}
	return resObj;
    }
    /**
     * API to check Fusion Apps Compatible
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkFusionAppsCompatible(String oracleHomePath)
    {
	StringBuffer buff = new StringBuffer("PrereqAPI::checkFusionAppsCompatible()");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
	{
	    // This check is the inverse of the product.xml checks: it applies only to non-stand-alone
	    // homes. The PASSED stand-alone result is reused and turned into NOT_EXECUTED, so any
	    // details it already holds are kept.
	    standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
	    standAloneResObj.addDetail(buff.toString());
	    return standAloneResObj;
	}
	PrereqResult resObj =new PrereqResult();
	int patchingModel = PatchingModel.returnModelCode(oracleHomePath);
	// Only patching model code 2 requires all four OUI inventory capabilities. Every other model
	// code passes without checking them.
	if(patchingModel == PatchingModel.SNOWBALL_MODEL_CODE)
	{
	    if(OUIInstallInventory.canGetLangsForInvEntry() && OUIInstallInventory.canGetDescForInvEntry() && OUIInstallInventory.canGetUniqueIDForInvEntry() && OUIInstallInventory.canSetSubsetPatchesForInvEntry())
	    {
		resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    } else
	    {
		String msg = OLogger.getString("OUI-67645");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(msg);
	    }
	} else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	}
	return resObj;
    }
    
    
    
    
    /**
     * Checks that a non-stand-alone home supports any Patch Set Updates among the given patches. A
     * null array fails outright.
     */
    public static PrereqResult checkPatchsetUpdateCompatible(String oracleHomePath, PatchObject patchObjects[])
    {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchsetUpdateCompatible()");
        OLogger.debug(buff);
        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = checkStandAloneHome(oracleHomePath);
        // This check applies only to non-stand-alone homes, like checkFusionAppsCompatible.
        if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
            standAloneResObj.addDetail(buff.toString());
            return standAloneResObj;
        }
        PrereqResult resObj = new PrereqResult();
        if(patchObjects == null)
        {
            buff = new StringBuffer("PatchObject Array is null");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        boolean isMiniPatchset = false;
        StringBuffer patches = new StringBuffer();
        // Collects the IDs of mini patch sets as a space-prefixed list, e.g. " 111 222", for the
        // failure message.
        for(int i = 0; i < patchObjects.length; i++)
            if(patchObjects[i].getPatchInventory().isMiniPatchSet())
            {
                isMiniPatchset = true;
                patches.append(" ");
                patches.append(patchObjects[i].getPatchID());
            }

        // With no Patch Set Update among the patches the check does not apply, but it reports
        // PASSED rather than NOT_EXECUTED so that it does not block.
        if(!isMiniPatchset)
        {
            buff = new StringBuffer("There are no Patch Set Update(s). This prereq is not applicable");
            buff.append(" for the given patches.");
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        boolean isCompat = OUIInstallInventory.checkIfMiniPatchsetFunctional();
        if(isCompat)
        {
            buff = new StringBuffer("Given Oracle Home is Patch Set Update compatible.");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        } else
        {
            buff = new StringBuffer("\nGiven Oracle Home and the following Patch Set Update(s) are not compatible.");
            buff.append(" OPatch needs OUI support for \nPatch Set Update(s).");
            buff.append("\nThe Patch Set Update(s) are \"" + patches.toString() + "  \".");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        }
        return resObj;
    }
    
    /**
     * API to check whether platform id and version of both product.xml and patch's inventory match
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @param  patchObject PatchObject Object
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */    
    public static PrereqResult checkPatchInventoryProductMatch(String oracleHomePath,
							       PatchObject patchObject)
    {
	PrereqResult resObj =new PrereqResult();
	String msg = "";
	StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchInventoryProductMatch");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if (standAloneResObj.getResult() != PrereqResult.ExecuteStatus.PASSED){
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq could be executed only on a Stand Alone Home");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	//Check for presence and validity of product.xml on stand alone home
	PrereqResult productXMLPresenceResObj = checkProductXMLPresence(oracleHomePath);
	// The validity check repeats the presence check internally. Only the combination of both
	// passing matters here.
	PrereqResult productXMLValidityResObj = checkProductXMLValidity(oracleHomePath);
	if (productXMLPresenceResObj.getResult() != PrereqResult.ExecuteStatus.PASSED ||
	    productXMLValidityResObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("File product.xml is not present or not valid");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	GenericInventory genericInventory = null;
	try
	{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = 
	    saHomeInv.getInventorySession().getSAInventorySession();
	String product = saSession.getProduct();
	String version = saSession.getVersion();
	ArrayList productList = patchObject.getProductsList();
	// A patch with no product list cannot be matched, so the check is skipped rather than failed.
	if (productList == null || productList.size() == 0 )
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("There is no product list in the patch's inventory");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	for (int i=0; i<productList.size(); i++ )
	{
	    PatchInventory.NameVersionPair nv = 
		(PatchInventory.NameVersionPair)productList.get(i);
	    String productName = nv.getName();
	    ArrayList arrayVer = nv.getVersions();
	    for  (int j=0; j<arrayVer.size(); j++)
	    {
		String versionName = (String)arrayVer.get(j);
		// The first exact, case-sensitive match of both product name and version passes. The order
		// of the list does not affect the outcome.
		if (product.equals(productName) && version.equals(versionName))
		{
		    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		    buff = new StringBuffer("Prereq checkPatchInventoryProductMatch passed");
		    OLogger.debug(buff);
		    return resObj;
		    
		}
	    }
	}
	// Reached only when no name/version pair in the patch inventory matched the home's
	// product.xml.
	resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	msg = OLogger.getString("OUI-67233");
	resObj.addDetail(msg);
	return resObj;
    }
    
    /**
     * API to Check Rollback SID
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @param  patchObject PatchObject Object
     * @param  inputSet inputSet required for database connection
     * @param  overrideDefault if true user is providing sids which will override defaults (not from previous patch installation)
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */    
    public static PrereqResult checkRollbackSid(String oracleHomePath, PatchObject patchObject,HashSet inputSet, boolean overrideDefault)
    {
	
	// Checks that the SIDs given for rollback agree with those recorded in the patch's
	// sqlproperties file at apply time.
	PrereqResult resObj =new PrereqResult();
	StringBuffer buff = new StringBuffer("PrereqAPI::CheckRollbackSid()");
	OLogger.debug(buff);    
	if(patchObject == null) 
	{	
	    buff = new StringBuffer("Given patch object is null");
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(buff.toString());
	    return resObj;
	} 
	/*--------------------------------------------------------------------------
	  The Sid check is only needed for sql or online patches.
	  -------------------------------------------------------------------------*/
	boolean proceedFurther = patchObject.isSqlRelatedActions() || patchObject.isOnlinePatch(); 
	// Patches with neither SQL actions nor online mode never use SIDs, so rollback needs no SID
	// check.
	if(!proceedFurther)//there is no need to thru this prereq
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq CheckRollbackSid passed");
	    OLogger.debug(buff);
	    return resObj;
	}
	
	// From here resObj is the object returned by checkOracleHome, so any details it holds stay in
	// the result that this method later marks PASSED or FAILED.
	resObj=checkOracleHome(oracleHomePath);
	if ((resObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)||(resObj.getResult() == PrereqResult.ExecuteStatus.FAILED))
	{
	    return resObj;
	}    
	// An empty SID set is accepted only for online patches. SQL-only patches need at least one
	// SID.
	if(inputSet == null || inputSet.size() == 0)
	{
	    // Sids are required unless this is an online patch.
	    if(!patchObject.isOnlinePatch())// not an online patch
	    {
		buff = new StringBuffer("No SIDs found. Please provide valid SIDs to connect to database.");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }	
		    
        }// input set null
        
	// Online patches hand the whole check to checkOnlinePatchRollbackSid, even with a null or
	// empty inputSet, and skip the sqlproperties file below.
	if (patchObject.isOnlinePatch())
        {
       	    Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
            String onlineFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
	    boolean remote = true;
	    resObj = checkOnlinePatchRollbackSid(patchObject, inputSet, onlineProp, onlineFilePath, oracleHomePath,
						 remote, OPatchEnv.getLocalNode());
            return resObj;
            
        }
	String cookedPatchID = patchObject.getCookedPatchID();
	String patchID = patchObject.getPatchID();
	String sqlPropertyFile = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
	File f = new File(sqlPropertyFile);
	// An existing file must be readable before its RUNSQL and SID properties are trusted for the
	// comparison.
	if(f.exists()) 
	{
	    if(!f.canRead()) 
	    {
		buff = new StringBuffer("The sqlproperties file \"" + sqlPropertyFile + "\" is not readable");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }	    
	    Properties sqlProps = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);	    
	    boolean sqlpropValue = Boolean.valueOf(sqlProps.getProperty("RUNSQL")).booleanValue(); 
	    /* 
	       If it happens that patch didn't wanted to run sql scripts during patch activation
	     */
	    if (!sqlpropValue && (sqlpropValue || !overrideDefault) ) 
	    {
		buff = new StringBuffer
		    ("Since the apply of patch \"" + patchID + "\" has not used any SIDs,");
		buff.append("\nthe rollback of \"" + patchID + "\" doesn't have any effect in using these SIDs.");
		resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		resObj.addDetail(buff.toString());
		OLogger.debug(buff);
		return resObj;	
		
	    }	    

	    String appliedSid = sqlProps.getProperty("SID");
	    // RUNSQL was used, or was overridden, but no SID was recorded, so the input SIDs have
	    // nothing to match.
	    if(appliedSid == null || appliedSid.equals(""))
	    {
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		buff= new StringBuffer 
		    ("There are no SIDs defined to check with the input SIDs.");
		resObj.addDetail(buff.toString());
		OLogger.debug(buff);
		return resObj;
	    }
	    // Compare the sid string against the input set
	    HashSet applySet = new HashSet();
	    // Tokens are split on commas only and are not trimmed, so "orcl, test" yields " test",
	    // which will not equal an input of "test". Duplicate SIDs collapse in the set.
	    StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
	    while (strTok.hasMoreTokens()) 	    
	    {
		String temp = strTok.nextToken();
		applySet.add(temp);
	    }
	    /**
	     * If the input set is a proper subset of the applied sids,
	     * the applied sid list is stored globally once.
	     */
	    boolean leaveOut=false;
	    // The input set is never null or empty here, because those cases returned above or went to
	    // the online branch. Equal sets pass. A proper subset also passes, through leaveOut.
	    // Example: applied "orcl,test" with input {orcl} passes, but input {orcl,prod} fails with
	    // OUI-67263.
	    if (applySet.containsAll(inputSet)) 
	    {
		if(!(applySet.equals(inputSet))) 
		{
		    // The full applied SID list is stored only while the global value is still empty, so
		    // the first proper-subset match wins and later calls never overwrite it.
		    if (OPatchEnv.getSIDSubsetValue().equals(""))
		    {		
			OPatchEnv.setSIDSubsetValue(appliedSid);
			resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		    }    
		    leaveOut=true;
		}
	    }
	    if(!(inputSet.equals(applySet)) && (!leaveOut)) 
	    {
		buff = new StringBuffer(OLogger.getString
					("OUI-67263",new Object[] { appliedSid }));
		OLogger.debug(buff);    
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }
	    
	}
	else // properties file doesn't exists
	{
	    // If overrideDefault is true, then sid check always required. otherwise, not.
	    if(overrideDefault)
	    {
		buff = new StringBuffer
		    ("There is not 'sqlproperties' file at the location ");
		buff.append("" + "\"" + sqlPropertyFile + "\"" + "");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }// end of over ride
	}// end else
		    

	// Reached when the SID sets matched, when the input was a proper subset, or when no
	// sqlproperties file exists and overrideDefault is false.
	resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	buff = new StringBuffer("Prereq CheckRollbackSid passed");
	OLogger.debug(buff);
	return resObj;
    }//  end checkRollbackSid	
    


    /**
     * Checks the SIDs given as input for the rollback of an online patch against the
     * SIDs recorded for the patch in the online properties.<br>
     * When called with remote=true on a multi-node RAC, the online properties file of
     * every remote node is fetched and the check is repeated for the SIDs of that node.<br>
     * On a single node RAC or no RAC system, the node list must hold only the local node.
     */
    public static PrereqResult checkOnlinePatchRollbackSid(
            PatchObject po, HashSet inputSet, Properties onlineProp ,
            String filePath, String oracleHomePath, boolean remote, String nodeName )
    {

        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer();

        // A missing properties object fails the check. nodeName must not be null anywhere in this
        // method, since it is compared with equals; an empty name leaves the node out of the
        // messages.
        if( onlineProp ==  null )
        {
            buff = new StringBuffer("\nUnable to get property values from properties file of the Online patch.\n");
            if( ! nodeName.equals("") )
            {
                buff.append("The node name is \""+nodeName+"\".\n");
            }
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        String patchID = po.getPatchID() ;

        // The key is the patch ID followed by "_ONLINE_SID", e.g. patch 1234 reads
        // "1234_ONLINE_SID".
        StringBuffer sidKey = new StringBuffer(patchID) ;
        sidKey.append("_ONLINE_SID") ;

        String appliedSid = onlineProp.getProperty( sidKey.toString() );


        // Input SIDs can never match when nothing is recorded for the patch, so this fails at
        // once.
        if(  inputSet.size() != 0   &&   (appliedSid == null || appliedSid.equals("") ) )
        {
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            buff = new StringBuffer("\nThere are no SIDs defined to check with the input SIDs.\n");
            if( ! nodeName.equals("") )
            {
                buff.append("The node name, where failure occurred, is \""+nodeName+"\".\n");
            }
            resObj.addDetail(buff.toString());

            OLogger.debug(buff);
            return resObj;
        }


        HashSet applySet = new HashSet() ;
        if (appliedSid != null)
        {
            // The recorded value is a comma separated list, so "s1,s2" gives {s1,s2}.
            // StringTokenizer drops empty tokens, so "s1,,s2" gives the same set. Blanks around a
            // name are kept and make it a different SID.
            StringTokenizer strTok = new StringTokenizer(appliedSid , ",");
            while(strTok.hasMoreTokens())
            {
                String temp = strTok.nextToken();
                applySet.add(temp) ;
            }
        }

        boolean leaveOut = false;

        // A strict, non-empty subset of the recorded SIDs passes. The full recorded list is stored
        // through OPatchEnv.setSIDSubsetValue, with the node name in brackets when one is given,
        // and leaveOut keeps the mismatch check below from failing it. For example, recorded
        // "a,b,c" with input {a,b} on node "n2" stores "a,b,c(n2) ".
        if(applySet.containsAll(inputSet) && ! applySet.equals(inputSet) && inputSet.size() != 0 )
        {
            buff = new StringBuffer(appliedSid);
            if(!nodeName.equals(""))
            {
                buff.append("(");
                buff.append(nodeName);
                buff.append(") ");
                appliedSid = buff.toString();
            }
            OPatchEnv.setSIDSubsetValue(appliedSid);
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            leaveOut = true;

        }



        // Equal sets skip this block. An empty input fails only when SIDs are recorded; with none
        // recorded, both sets are empty and equal, so the check goes on as passed.
        if( ! inputSet.equals( applySet )  )
        {
            if( inputSet.size() == 0 )
            {
                buff = new StringBuffer("\nNo input SIDs found. Please provide valid SIDs to check for rollback condition.\n");

                if( ! nodeName.equals("") )
                {
                    buff.append("The node name, where failure occurred, is \""+nodeName+"\".\n");
                }

                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }

            if( leaveOut == false )
            {
                // This is reached when the recorded value holds only commas, such as ",,". No SIDs
                // were parsed, so the message shows an empty list rather than the raw value.
                if( applySet.size() == 0 )
                {
                    appliedSid = "" ;
                }

                buff = new StringBuffer( OLogger.getString("OUI-67286", new Object[] {appliedSid}) );

                if( ! nodeName.equals("") )
                {
                    buff.append("\nThe node name, where failure occurred, is \""+nodeName+"\".\n");
                }

                OLogger.debug( buff ) ;

                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }


        }



        // Nested calls for remote nodes always pass false and end here.
        if( ! remote )   /* Check for one node only, also used by the recursive calls for the remote nodes */
        {
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            return resObj;
        }
        else   /* Check the SIDs of all remote nodes */
        {
            GenericInventory genericInventory = null;

            OracleHomeInventory oracleHomeInventory = null;

            OUIOracleHomeInfo homeInfo = null;

            // If this fails, homeInfo stays null and is still passed to Rac.getInstance below.
            try {
                genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
                oracleHomeInventory = (OracleHomeInventory) genericInventory;
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            catch( Throwable t ) {
                OLogger.printStackTrace(t) ;
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(t.getMessage());
                resObj.addDetail("\nNot able to check prereq \"CheckRollbackSid\" for online patch in RAC.\n");
            }

            new Rac();
            Rac.RacType racType = null;
            try
            {
                racType = Rac.getInstance(homeInfo);
            }
            catch(RuntimeException e)
            {
                OLogger.printStackTrace(e);
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(e.getMessage());
                resObj.addDetail("\nNot able to check prereq \"CheckRollbackSid\" for online patch in RAC.\n");
            }


            String [] dbSids  = OPatchEnv.getDBSIDs() ;
            String [] dbNodes = OPatchEnv.getDBNodes() ;

            String localNode = OPatchEnv.getLocalNode();


            String [] filePaths = new String [dbNodes.length] ;

            // A null racType, left when Rac.getInstance throws, is neither NO_RAC nor SINGLE_NODE
            // and so takes the multi-node path.
            if(racType != Rac.RacType.NO_RAC && racType != Rac.RacType.SINGLE_NODE)
            {
                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    if ( ! dbNodes[i].equals (localNode) && ! dbNodes[i].equals("") )
                    {
                        // Each remote node's online properties file is copied to "<patch storage
                        // dir>/<node>_OnlinePatch.properties", e.g. node "rac2" gives
                        // ".../rac2_OnlinePatch.properties". The node prefix keeps the copies of
                        // different nodes apart.
                        String srcOnlineFile = OPatchEnv.getOnlinePropertyFilePath( oracleHomePath );
                        buff = new StringBuffer( OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath) );
                        buff.append( File.separator ) ;
                        buff.append( dbNodes[i] );
                        buff.append( "_" );
                        buff.append( "OnlinePatch.properties" );

                        String destOnlineFile = buff.toString() ;

                        // filePaths[i] holds the copy for dbNodes[i]. Entries that are skipped get
                        // "" so that cleanUpFiles leaves them alone.
                        filePaths[i] = destOnlineFile ;

                        try
                        {
                            boolean isFileExists = RacSrvm.isFileExistsOnNode( dbNodes[i] ,  srcOnlineFile );
                            if( isFileExists )
                            {
                                RacSrvm.transferFileFromNode( dbNodes[i] ,  srcOnlineFile ,  destOnlineFile );
                            }
                            else
                            {
                                // A missing file on any remote node fails the whole check before
                                // any SIDs are compared.
                                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                                buff = new StringBuffer("\nThe file \""+srcOnlineFile+"\" is not present in the node \""+dbNodes[i]+"\".") ;
                                buff.append("\nNot able to get applied SIDs for this node.\n");
                                resObj.addDetail( buff.toString()  );

                                return resObj;
                            }
                        }
                        catch(Exception e)
                        {
                            OLogger.printStackTrace( e );
                            buff = new StringBuffer("Failed to execute prereq \"CheckRollbackSid\" on remote node \""+dbNodes[i]+"\"") ;
                            buff.append("\nPlease refer log file for details.\n");
                            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                            resObj.addDetail( buff.toString()  );
                            return resObj;
                        }
                    }
                    else
                    {
                        filePaths[i] = "" ;
                    }
                }


                HashSet sidInfo = null;

                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    sidInfo = new HashSet() ;
                    String nName = dbNodes[i];

                    if ( ! nName.equals (localNode) && ! nName.equals("") )
                    {
                        // dbSids and dbNodes are read as parallel arrays, where dbSids[j] belongs
                        // to dbNodes[j], so dbNodes must be at least as long as dbSids. For nodes
                        // {n1,n2,n2} and SIDs {s1,s2,s3}, node n2 is checked with {s2,s3}.
                        for( int j=0; j < dbSids.length; j++)
                        {
                            if( dbNodes[ j ].equals( nName ))
                            {
                                sidInfo.add( dbSids[j] );
                            }
                        }

                        File f = null;
                        try
                        {
                            f = new File( filePaths[i ] );
                        }
                        catch(NullPointerException e)
                        {
                            OLogger.printStackTrace( e );
                            buff = new StringBuffer("Not able to get file \""+filePaths[i]+"\" in RAC mode") ;
                            OLogger.printlnOnLog(OLogger.INFO, buff.toString());


                            continue;
                        }


                        Properties prop = OPatchSessionHelper.getOnlinePropertyFromSpecifiedFileObj(f , filePaths[i] );

                        // The nested call runs with remote=false, so it only compares the sets and
                        // returns without reaching this branch again. The node name makes its
                        // messages name the node, and its result replaces resObj.
                        resObj = checkOnlinePatchRollbackSid( po , sidInfo , prop , filePaths[i] , oracleHomePath , false, dbNodes[i] );
                        if( resObj.getResult() == PrereqResult.ExecuteStatus.FAILED )
                        {
                            // The copied files are deleted before returning, both on failure here
                            // and on success below.
                            cleanUpFiles( filePaths ) ;
                            return resObj;
                        }

                    }
                }

                cleanUpFiles( filePaths );

                resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                return resObj;
            }
            else  // for single node RAC or no RAC, the node list must contain only the local node.
            {
                boolean remoteNodeCount = false ;
                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    if ( ! dbNodes[i].equals (localNode) && ! dbNodes[i].equals("") )
                    {
                        remoteNodeCount = true ;
                    }
                }

                // On a single node or non-RAC home, any node name other than the local one or ""
                // fails the check.
                if( remoteNodeCount == true )
                {
                    resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                    buff = new StringBuffer("\nOPatch detects single node RAC (or) no RAC system.");
                    buff.append("\nUser cannot give remote node list(s) as input.\n");
                    resObj.addDetail( buff.toString() );
                    return resObj;
                }
                else
                {
                    resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                    return resObj;
                }

            }

        }

    }


    /**
     * Deletes each copied properties file. Empty entries are skipped, and entries must not be
     * null. A file that cannot be deleted is only logged at INFO, and the loop goes on.
     */
    private static void cleanUpFiles( String [] filePaths )
    {
        File f = null;
        StringBuffer buff = new StringBuffer();
        for ( int i=0; filePaths != null && i < filePaths.length; i++)
        {
            f = null;

            if( ! filePaths[i].equals("") )
            {
                try
                {
                    f = new File( filePaths[i] );
                }
                catch(Exception e)
                {
                    OLogger.printStackTrace(e);
                    
                    continue;
                }

                boolean ok = f.delete();
                if( ! ok )
                {
                    buff = new StringBuffer("Unable to delete the file \""+filePaths[i]+"\"");
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                }
            }
        }
    }



    /**
     * This method checks the following <br>
     * 1. if ORACLE_HOME is correct/valid<br>
     * 2. if ORACLE_HOME is a directory<br>
     * 3. if ORACLE_HOME is readable<br>
     * 4. if ORACLE_HOME is write-able<br>
     * 5. checks if inventory contents are showing up in ORACLE_HOME
     */
    public static PrereqResult checkOracleHome(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkOracleHome()");
        OLogger.debug(buff);

        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
        
        buff = new StringBuffer("\nOracle Home path( "+oracleHomePath+" ) is valid.");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        File ohDir = new File(oracleHomePath);
        //check for whether the oracle home is a directory
        if(ohDir.isDirectory())
        {
            //check for oracle home being readable/write-able
            if(ohDir.canRead() && ohDir.canWrite())
            {
                buff = new StringBuffer("\nOracle Home is readable and write-able.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
            }
            else
            {
                buff = new StringBuffer("Oracle Home is not readable/write-able.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }
        }
        else  // oracle home is not a directory
        {
            buff = new StringBuffer("Oracle Home is not a directory.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
        
        buff = new StringBuffer("\nChecking for inventory files...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        //check for inventory files
        buff = new StringBuffer(oracleHomePath);
        // The file checked is <ORACLE_HOME>/<inventory contents dir>/comps.xml.
        buff.append(File.separator).append(PrereqResource.getInventoryContentsXML()).append(File.separator).append("comps.xml");

        File compsFile = new File(buff.toString());
        //check for comps.xml in the inventory contents directory
        if(compsFile.exists())
        {
            // Read and write problems are both recorded before the final status is set, so one run
            // can report both.
            if(!compsFile.canRead())
            {
                buff = new StringBuffer("File comps.xml is not readable");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
            }
            if(!compsFile.canWrite())
            {
                buff = new StringBuffer("File comps.xml is not write-able");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
            }
        }
        else  // comps.xml does not exist
        {
            buff = new StringBuffer("File comps.xml does not exists.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
        }
        // PASSED is set only when none of the comps.xml checks above marked the result FAILED.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) // if inventory files exist and are read-able and write-able
        {
            buff = new StringBuffer("\nVerified inventory files.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            buff = new StringBuffer("Prereq checkOracleHome Passed");
            OLogger.debug(buff);
        }
        return resObj;
    }

    /**
     * This method checks the following <br>
     * 1. if ORACLE_HOME is correct/valid<br>
     * 2. if the JDK directory (OPatch.JDK_HOME or ORACLE_HOME/jdk) exists<br>
     * 3. if the bin directory of that JDK exists
     */
    public static PrereqResult checkJDK(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkJDK()");
        OLogger.debug(buff);

        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        buff = new StringBuffer("\nOracle Home Path is valid.");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        buff = new StringBuffer("\nChecking for JDK in the Oracle Home...");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        // The OPatch.JDK_HOME system property overrides ORACLE_HOME/jdk; an empty value counts as
        // unset.
        String customJDKPath = System.getProperty("OPatch.JDK_HOME");
        if(customJDKPath != null && !customJDKPath.equals(""))
        {
            buff = new StringBuffer(customJDKPath);
        }
        else
        {
            buff = new StringBuffer(oracleHomePath);
            buff.append(File.separator).append("jdk");
        }

        File jdkDir = new File(buff.toString());
        if(jdkDir.exists() && jdkDir.isDirectory())
        {
            // This uses the same override as above. A custom JDK is checked at <JDK>/bin, while
            // the default uses ORACLE_HOME plus PrereqResource.JDK_BIN_PATH.
            if(customJDKPath != null && !customJDKPath.equals(""))
            {
                buff = new StringBuffer(customJDKPath);
                buff.append(File.separator).append("bin");
            }
            else
            {
                buff = new StringBuffer(oracleHomePath);
                buff.append(File.separator).append(PrereqResource.JDK_BIN_PATH);
            }

            File jdkBinDir = new File(buff.toString());
            if(jdkBinDir.exists() && jdkBinDir.isDirectory())
            {
                buff = new StringBuffer("\nJDK exists in the Oracle Home.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                buff = new StringBuffer("Prereq checkJDK Passed");
                OLogger.debug(buff);
                return resObj;
            }
            else  // jdk bin directory is missing
            {
                // buff still holds the bin path built above, so the message names the directory
                // that was tested.
                buff = new StringBuffer("jdk's bin directory \""+buff.toString()+"\" does not exist in the Oracle Home.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }
        }
        else  // jdk directory is missing
        {
            // buff still holds the JDK directory path at this point.
            buff = new StringBuffer("JDK directory \""+buff.toString()+"\" is not present in the Oracle Home.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
    }

    /**
     * This method checks the following <br>
     * 1. estimate the total space for the patches that are to be applied<br>
     * 2. make sure atleast that much space is available on the disk.
     */
    public static PrereqResult checkSystemSpace(String oracleHomePath, OneOffEntry[] oneOff, String[] patchLocation)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkSystemSpace() ");
        OLogger.debug(buff);
        // A stand-alone home passes without any space being estimated.
        if(OPatchEnv.isStandAloneHome())
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            return resObj;
        }

        long spaceNeeded = 0;

        buff = new StringBuffer("\nFinding the total space needed...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        if(OPatchEnv.isStandAloneHome())
        {
            resObj.addDetail("Oracle Home is a Stand-Alone home. This feature is not supported for this kind of homes.");
            return resObj;
        }

        // oneOff[k] and patchLocation[k] describe the same patch, so patchLocation must be at
        // least as long as oneOff.
        for(int k = 0; k < oneOff.length; k++)
        {
            //get the atomic tasks of this patch
            PatchAction [] patchActions = oneOff[k].getPatchActions();

            for(int i = 0; i < patchActions.length; i++)
            {
                PatchAction pa = patchActions[i];
                //get space needed for each action
                spaceNeeded += pa.getSpaceNeeded(patchLocation[k]);
            }

            File patchLocFile = new File(patchLocation[k]);
            // if the patch location exists
            if(patchLocFile.exists())
            {
                //add its size as well
                spaceNeeded += getDirSize(patchLocFile);
            }
        }
        //double the space needed
        spaceNeeded *= 2;
        // The byte count is split into whole megabytes (the bits above 20) and the remainder (the
        // low 20 bits), which is scaled by 2^-20. For 3670016 bytes, 3670016 >> 20 = 3 and 524288
        // * 2^-20 = 0.5, giving 3.5 MB.
        long decimal = spaceNeeded & 0xFFFFF;
        double mg = (double)(spaceNeeded >> 20);
        mg = mg + (double)decimal * Math.pow(2, -20);
        BigDecimal bd = new BigDecimal(mg);
        // The value is rounded half up to three decimals for the log and failure messages only;
        // the space test itself uses the exact byte count.
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        OLogger.printlnOnLog("Space Needed : " + bd.doubleValue() + "MB" );
        // This line logs bytes, unlike the MB line above.
        buff = new StringBuffer("\nTotal space needed for the patches are: ").append(spaceNeeded);
        OLogger.verbose(OPatchSession.PREREQ, buff);

        buff = new StringBuffer("\nChecking if enough space is present on the disk...");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        // spaceNeeded is passed in bytes and already doubled.
        if(!OiipgFileSystem.isSpaceAvailable(spaceNeeded, oracleHomePath))
        {
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            buff = new StringBuffer("Required amount of space(");
            buff.append(bd.doubleValue()).append("MB) is not available.");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
            return resObj;
        }
        buff = new StringBuffer("\nRequired amount of space is availale on the disk.");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        resObj.setResult( PrereqResult.ExecuteStatus.PASSED);
        OLogger.debug(new StringBuffer("Prereq checkSystemSpace Passed"));
        return resObj;
    }

    /**
     * This method checks if the array of library files passed as 
     * argument exist under ORACLE_HOME/oui/jlib (or the jlib of OPatch.OUI_LOCATION) or not.
     */
    public static PrereqResult checkRequiredLibs(String oracleHomePath, String[] requiredLibs)
    {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRequiredLibs()");

        OLogger.debug(buff);
        // checkStandAloneHome passing means the home is stand-alone, where this prereq does not
        // apply. This is tested before the path check, so a stand-alone home never reaches it.
        PrereqResult standAloneResult = PrereqAPI.checkStandAloneHome(oracleHomePath);
        if(standAloneResult.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n").append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }
        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // A null or empty list yields NOT_EXECUTED rather than PASSED.
        if(requiredLibs == null || requiredLibs.length == 0)
        {
            buff = new StringBuffer("Required Libs list is empty");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        buff = new StringBuffer("\nChecking if ORACLE_HOME/oui/jlib exists...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        // The OPatch.OUI_LOCATION system property replaces ORACLE_HOME/oui, and an empty value
        // counts as unset. jlib is looked up under whichever location is chosen.
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        StringBuffer ouiLocation = new StringBuffer();
        if (cmdOuiLocation != null && !cmdOuiLocation.equals("")) {
            ouiLocation.append(cmdOuiLocation);
        } else {
            ouiLocation.append(oracleHomePath).append(File.separator).append("oui"); 
        }
        StringBuffer ouiJlib = new StringBuffer(ouiLocation);
        ouiJlib.append(File.separator).append("jlib");
        File testOuiJlib = new File(ouiJlib.toString());
        if(!testOuiJlib.exists())
        {
            buff = new StringBuffer(ouiJlib.toString()).append(" directory does not exists." );
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // Every library is checked even after a failure, so all the missing ones are listed in the
        // details.
        for(int i=0;i<requiredLibs.length;i++)
        {
            String testLib = ouiJlib.toString() + File.separator + requiredLibs[i];
            buff = new StringBuffer("\nChecking for ").append(requiredLibs[i]).append("...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            File fp = new File(testLib);
            // A library must be an existing, readable file that is not a directory.
            if(!fp.exists() || fp.isDirectory() || !fp.canRead())
            {
                buff = new StringBuffer(testLib).append(" is not present/readable or is a directory.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString());
            }
        }
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            buff = new StringBuffer("\nAll the required libs are present");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkRequiredLibs Passed");
            OLogger.debug(buff);
        }
        return resObj;
    }


    /*-----------------------------------------------------------------------
     Checking Methods
     -----------------------------------------------------------------------*/

    /**-----------------------------------------------------------------------
     checkOUIVersionCompatible
     @param Oracle Home Path
     @return Result object
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOUIVersionCompatible(
            String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOUIVersionCompatible()");
        OLogger.debug(buff);

        // A stand-alone home makes this prereq NOT_EXECUTED rather than FAILED.
        PrereqResult standAloneResult = checkStandAloneHome(oracleHomePath);
        if (standAloneResult.getResult() == ExecuteStatus.PASSED) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }

        boolean result = false;
        // Boolean.getBoolean is true only when the system property is set to "true", ignoring
        // case. An unset property means the version is read from the OUIVersion bundle on the
        // classpath.
        boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");

        OiiiVersion reqVer = null;
        OiiiVersion curVer = null;
        String curVerString = "";
        try {
            reqVer = new OiiiVersion(OPatchSDK.getOUIVersionRequired());
            if (calledFromOUI) {
                buff = new StringBuffer(oracleHomePath);
                buff.append(File.separator);
                buff.append(PrereqResource.OUI_JLIB_PATH);
                buff.append(File.separator);
                // When called from OUI, the version comes from the first required jar under the
                // home's OUI jlib directory, so it reflects the target home rather than the
                // running classpath.
                buff.append(PrereqResource.reqdLibs[0]);

                JarClassLoader jarLoader = new JarClassLoader(buff.toString());
                String propertiesFileName = jarLoader.formatPropertiesName("OUIVersion");
                InputStream in = jarLoader.getResourceAsStream(propertiesFileName);
                Properties ouiProperties = new Properties();
                // A missing properties resource leaves the set empty, so INSTALLER_VERSION is
                // null. The resulting failure is handled by the Throwable catch below.
                if (in != null) {
                    ouiProperties.load(in);
                }
                curVerString = ouiProperties.getProperty("INSTALLER_VERSION");
            }
            else {
                ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
                curVerString = oResBundle.getString("INSTALLER_VERSION");
            }

            curVer = new OiiiVersion(curVerString);
            if (curVer != null) {
                // Passes when the installed OUI is the same version as the required one or a later
                // one.
                result = curVer.laterThan(reqVer) || curVer.equals(reqVer);
            }
        } catch (Throwable t) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(t);
            buff = new StringBuffer("Exception occured : " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
        }
        if (result) {
            buff = new StringBuffer("\nThe required version of OUI is present in the Oracle Home.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOUIVersionCompatible Passed");
            OLogger.debug(buff);
            return resObj;
        }
        else {
            buff = new StringBuffer("Required version of OUI is not present.");
            // curVer is non-null here, since the try block completed without an exception.
            buff.append("The available version is " + curVer.getVerString());
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
    }

    /**-----------------------------------------------------------------------
     checkOUILocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOUILocation(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOUILocation()");
        OLogger.debug(buff);

        PrereqResult standAloneResult = checkStandAloneHome(oracleHomePath);
        if (standAloneResult.getResult() == ExecuteStatus.PASSED) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }

        //check to see oracleHomePath has valid chars or not
        if (!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // The OPatch.OUI_LOCATION system property overrides the default location, and an empty
        // value is treated as unset. Otherwise the location is the home plus "oui", e.g. /u01/oh
        // becomes /u01/oh/oui on Unix.
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        StringBuffer ouiLocation = new StringBuffer();
        if (cmdOuiLocation != null && !cmdOuiLocation.equals("")) {
            ouiLocation.append(cmdOuiLocation);
        }
        else {
            ouiLocation.append(oracleHomePath);
            ouiLocation.append(File.separator);
            ouiLocation.append("oui");
        }
        File ouiPath = new File(ouiLocation.toString());

        // A plain file with the OUI name does not count; the location must be an existing
        // directory.
        if (ouiPath.exists() && ouiPath.isDirectory()) {
            buff = new StringBuffer("\nORACLE_HOME/oui exists.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOUILocation Passed");
            OLogger.debug(buff);
            return resObj;
        }
        buff = new StringBuffer("OUI is not present in the given Oracle Home.");
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
        return resObj;
    }

    /**-----------------------------------------------------------------------
     checkOraInstLocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkOraInstLocation(String oraInstLocation) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkOraInstLocation()");
        OLogger.debug(buff);

        // Unlike the OUI checks, the stand-alone test here uses the global environment rather than
        // the given path.
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("OPatch finds that the Oracle Home is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home.");
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        // On Windows the check passes without adding any detail.
        if (OPatchEnv.isWindows()) {
            buff = new StringBuffer("There is no oraInst.loc file for Windows."
                    + " So skipping this prereq check.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.PASSED);
            return resObj;
        }
        // An invalid path counts as FAILED here, whereas checkOUILocation reports NOT_EXECUTED for
        // the same condition.
        if (!checkPath(oraInstLocation)) {
            buff = new StringBuffer(oraInstLocation + " is not valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        File oraInstFile = new File(oraInstLocation);
        // canRead() is false for a path that does not exist, so a missing file fails here just
        // like a directory or an unreadable file.
        if (!oraInstFile.isDirectory() && oraInstFile.canRead()) {
            buff = new StringBuffer("\nThe file \"");
            buff.append(oraInstLocation);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkOraInstLocation Passed");
            OLogger.debug(buff);
        }
        else {
            buff = new StringBuffer(oraInstLocation + " is not readable.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        return resObj;
    }

    /**-----------------------------------------------------------------------
     checkCentralInventoryLocation
     -----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryLocation(
            String centralInventoryLoc) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkCentralInventoryLocation()");
        OLogger.debug(buff);
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("OPatch finds that the Oracle Home is Stand Alone.");
            buff.append("\n");
            buff.append("This prereq is not applicable on a Stand Alone Home.");
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        buff = new StringBuffer("\nChecking if the central inventory location exists...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        File fp = new File(centralInventoryLoc);
        // exists() also accepts a plain file. In that case the inventory.xml path beneath it
        // cannot exist, and the check fails in the branch below.
        if (fp.exists()) {
            buff = new StringBuffer(centralInventoryLoc);
            buff.append(File.separator);
            buff.append("ContentsXML");
            buff.append(File.separator);
            buff.append("inventory.xml");
            File f = new File(buff.toString());

            buff = new StringBuffer("\nChecking for ");
            buff.append(f.getAbsolutePath());
            buff.append("...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            if (f.exists()) {
                if (!f.canRead()) {
                    buff = new StringBuffer(f.getAbsolutePath());
                    buff.append(" is not readable.");
                    OLogger.printlnOnLog(buff.toString());
                    resObj.addDetail(buff.toString());
                    resObj.setResult(ExecuteStatus.FAILED);
                }
            }
            else {
                buff = new StringBuffer(f.getAbsolutePath());
                buff.append(" does not exists.");
                // A missing inventory.xml is logged only at debug level, unlike the other failures
                // here; the caller still gets it as a detail.
                OLogger.debug(buff);
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
        }
        else {
            buff = new StringBuffer("Directory does not exist : ");
            buff.append(centralInventoryLoc);
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        // Only the failure branches set a result, so reaching here without FAILED means the
        // directory exists and ContentsXML/inventory.xml exists and is readable. That is promoted
        // to PASSED.
        if (resObj.getResult() != ExecuteStatus.FAILED) {
            OLogger.debug(new StringBuffer("Prereq checkCentralInventoryLocation Passed"));
            resObj.setResult(ExecuteStatus.PASSED);
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkCentralInventoryForOH
     ----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryForOH(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkCentralInventoryForOH()");
        OLogger.debug(buff);

        if (OPatchEnv.isStandAloneHome()) {
            // The stand-alone case adds only a detail and sets no result, so callers see whatever
            // result PrereqResult starts with.
            resObj.addDetail("Oracle Home is a Stand-Alone home." +
                    " It has nothing to do with the central inventory.");
            return resObj;
        }

        try {
            // creating ROSession
            OUIInventorySession inventorySession = getROInvSession(oracleHomePath);
            OUIOracleHomeInfo oracleHomeInfo = getOracleHomeInfo(oracleHomePath, inventorySession);

            // The session is released before the info is examined, so the decision below rests
            // only on the object already obtained.
            releaseInvSession();

            // The home counts as registered only when both the info object and its inner Oiii info
            // are non-null.
            if ((oracleHomeInfo != null) && (oracleHomeInfo.getOiiiOracleHomeInfo() != null)) {
                buff = new StringBuffer("\nOracle Home is registered with the given Central Inventory.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(ExecuteStatus.PASSED);
                OLogger.printlnOnLog("Prereq checkCentralInventoryForOH Passed");
            }
            else {
                buff = new StringBuffer(oracleHomePath);
                buff.append(" is not registered with the given Central Inventory");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
        } catch (ROSessionException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("ROSessionException occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        } catch (RWSessionException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("RWSessionException occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        } catch (RuntimeException e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("Exception occured");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkCentralInventoryForRWSession
     ----------------------------------------------------------------------*/

    public static PrereqResult checkCentralInventoryForRWSession(
            String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkCentralInventoryForRWSession()");
        OLogger.debug(buff);
        if (OPatchEnv.isStandAloneHome()) {
            resObj.addDetail("Oracle Home is a Stand-Alone home."
                    + " It has nothing to do with the central inventory.");
            return resObj;
        }
        try {
            buff = new StringBuffer("\nCreating a Read-Write session ...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            try {
                // Passes a retry value of 0 before the read-write session is opened. If the call
                // is refused with IllegalAccessException, the check goes ahead with whatever retry
                // setting was already in effect.
                OPatchACL.setRetry(new PrereqAPI(), 0);
            } catch (IllegalAccessException e) {
                // ignored
            }
            // creating RWSession
            OUIInventorySession inventorySession = getRWInvSession(oracleHomePath);
            OUIOracleHomeInfo oracleHomeInfo = getOracleHomeInfo(oracleHomePath, inventorySession);

            // Only a null info object fails here. The inner Oiii info that
            // checkCentralInventoryForOH also requires is not tested.
            if (oracleHomeInfo == null) {
                buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
                buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
                buff.append("\nAlso, verify if the given Central Inventory is correct.");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                resObj.setResult(ExecuteStatus.FAILED);
            }
            else {
                buff = new StringBuffer("\nSession was created and got the information about the given Oracle Home.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(ExecuteStatus.PASSED);
                OLogger.debug(new StringBuffer("Prereq checkCentralInventoryForRWSession Passed"));
            }
            // releasing RWSession
            releaseInvSession();
        } catch (ROSessionException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        } catch (RWSessionException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        } catch (RuntimeException e) {
            resObj.setResult(ExecuteStatus.FAILED);
            buff = new StringBuffer("Unable to create a RW session with the given Central Inventory.");
            buff.append("\nVerify if there are proper permissions or is it locked by some other instance?");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
        }
        return resObj;
    }

    /** -----------------------------------------------------------------------
     checkPatchApplicableOnCurrentPlatform
     ----------------------------------------------------------------------*/

    public static PrereqResult checkPatchApplicableOnCurrentPlatform(
            String oracleHomePath, PatchObject[] patchObjects) {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchApplicableOnCurrentPlatform()");
        OLogger.debug(buff);

        GenericInventory genericInventory = null;
        try {
            // If the inventory cannot be loaded, no patch is examined and the check reports
            // NOT_EXECUTED.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            OLogger.printlnOnLog("Throwable occured: " + t.getMessage());
            resObj.addDetail(t);
            return resObj;
        }

        //we first assume passed and set back to failed if one of the patches fail the check.
        resObj.setResult(ExecuteStatus.PASSED);

        for (int pIter = 0; pIter < patchObjects.length; pIter++) {
            buff = new StringBuffer("Reading the platforms for patch");
            buff.append(patchObjects[pIter].getPatchID());
            OLogger.debug(buff);

            Platform[] platforms = patchObjects[pIter].getPlatforms();
            boolean success = false;
            int aru_id = 0;
            // A patch with an empty platform list ends the whole check at once with NOT_EXECUTED.
            // Patches after it are not examined, and a FAILED result from an earlier patch is
            // replaced.
            if (platforms.length == 0) {
                resObj.setResult(ExecuteStatus.NOT_EXECUTED);
                buff = new StringBuffer("List of platforms the patch (");
                buff.append(patchObjects[pIter].getPatchID());
                buff.append(" ) applicable is Empty");
                OLogger.printlnOnLog(buff.toString());
                resObj.addDetail(buff.toString());
                return resObj;
            }

            // Generic Platform ID's: let's check these first and see if they are used
            for (int i = 0; i < platforms.length; i++) {
                // Either of the two generic IDs makes the patch applicable everywhere, so the ARU
                // lookup is skipped for that patch.
                if (platforms[i].getID().equals(PrereqResource.GENERIC_PLATFORM_ID[0])
                        || platforms[i].getID().equals(PrereqResource.GENERIC_PLATFORM_ID[1])) {
                    success = true;
                    buff = new StringBuffer("\nGenereic Platform ID " + platforms[i].getID());
                    buff.append("is specified for patch : ");
                    buff.append(patchObjects[pIter].getPatchID());
                    OLogger.verbose(OPatchSession.PREREQ, buff);
                    buff = new StringBuffer("Prereq checkPatchApplicableOnCurrentPlatform Passed on patch :");
                    buff.append(patchObjects[pIter].getPatchID());
                    OLogger.printlnOnLog(buff.toString());
                    break;
                }
            }
            if (!success) {
                try {
                    // Any failure while reading the ARU ID is treated as 0. That sends this patch
                    // to the "is negative" FAILED branch below instead of aborting the check.
                    aru_id = PatchObjectUtil.getARU_ID(oracleHomePath, genericInventory);
                } catch (Throwable t) {
                    aru_id = 0;
                }

                if (aru_id > 0) {
                    boolean dontStopUnlessWeFindASolution = true;
                    StringBuffer sbAru = new StringBuffer();
                    String sAru = "";
                    // The loop runs a second pass only after the stand-alone fallback below has
                    // replaced aru_id with the Uname-derived ID. Clearing the platform.xml flag
                    // before that is what keeps the fallback condition false on the next pass and
                    // ends the loop. The flag lives in OPatchEnv, so it stays cleared for the
                    // remaining patches and for later calls.
                    while (dontStopUnlessWeFindASolution) {
                        sbAru = new StringBuffer();
                        sbAru.append(aru_id);
                        sAru = sbAru.toString();
                        for (int i = 0; i < platforms.length; i++) {
                            // Platform IDs are compared as decimal strings built from aru_id. For
                            // example, aru_id 23 matches only "23", never "023". There is no
                            // break, so a list that repeats a matching ID logs the pass once per
                            // entry.
                            if (platforms[i].getID().equals(sAru)) {
                                success = true;
                                buff = new StringBuffer("\nPatch ");
                                buff.append(patchObjects[pIter]);
                                buff.append(" : Platform ID matched is ");
                                buff.append(sAru);
                                OLogger.verbose(OPatchSession.PREREQ, buff);
                                buff = new StringBuffer("Prereq checkPatchApplicableOnCurrentPlatform Passed for patch : ");
                                buff.append(patchObjects[pIter].getPatchID());
                                OLogger.printlnOnLog(buff.toString());
                            }
                        }

                        // finding a platform match in platform.xml failed, if this is the case, we should fall back to Uname
                        if (!success &&
                                OPatchEnv.isStandAloneHome() &&
                                OPatchEnv.isPlatformValidationFromPlatformXML()) {
                            buff = new StringBuffer("ARU_ID (no match) got from platform.xml is : "+ sAru);
                            buff.append("\n");
                            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                            OLogger.printlnOnLog(OLogger.INFO, "Failed to get ARU match from platform.xml");
                            OLogger.printlnOnLog(OLogger.INFO, "Falling back to Uname class...");

                            // This must happen before the loop condition is re-evaluated;
                            // otherwise a Uname ID that also fails to match would send the loop
                            // back here again.
                            OPatchEnv.setPlatformValidationFromPlatformXML(false);

                            aru_id = PatchObjectUtil.getIdFromUname(oracleHomePath);
                            // A Uname ID of zero or less ends the search with FAILED. Because
                            // aru_id is then not positive, the mismatch report after the loop is
                            // skipped, so this patch gets only this one detail.
                            if (aru_id <= 0) {
                                if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                                    resObj.setResult(ExecuteStatus.FAILED);
                                }
                                buff = new StringBuffer("ARU_ID got for patch ( ");
                                buff.append(patchObjects[pIter].getPatchID());
                                buff.append(" ) is negative");
                                buff.append("\n");
                                buff.append("For Stand Alone, tried all possible ways of platform check...");
                                buff.append("\nNo platform match occurred.\n");
                                OLogger.printlnOnLog(buff.toString());
                                resObj.addDetail(buff.toString());
                                dontStopUnlessWeFindASolution = false;
                            }
                        }
                        else {
                            dontStopUnlessWeFindASolution = false;
                        }
                    }

                    if (!success && aru_id > 0) {
                        if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                            resObj.setResult(ExecuteStatus.FAILED);
                            buff = new StringBuffer("Patch ( ");
                            buff.append(patchObjects[pIter].getPatchID());
                            buff.append(" ) is not applicable on current platform.\n");
                            buff.append("Platform ID needed is : ");
                            buff.append(sAru);
                            buff.append("\nPlatform IDs supported by patch are: ");
                            for (int i = 0; i < platforms.length; i++) {
                                buff.append(platforms[i].getID() + " ");
                            }
                            OLogger.debug(buff);
                            resObj.addDetail(buff.toString());
                        }
                    }
                }
                else {
                    if (resObj.getResult() != ExecuteStatus.NOT_EXECUTED) {
                        resObj.setResult(ExecuteStatus.FAILED);
                    }
                    buff = new StringBuffer("ARU_ID got for patch ( ");
                    buff.append(patchObjects[pIter].getPatchID());
                    buff.append(" ) is negative");
                    OLogger.printlnOnLog(buff.toString());
                    resObj.addDetail(buff.toString());
                }
            }
        }
        return resObj;
    }


  /***************************************************************************
   * This checks if the patch Shiphome is valid or not.The valid structure need
   * to be validated here.
   *
   * @return PrereqResult, represents the result object.
   * It also logs the result of this prereq.
   **************************************************************************/
  public static PrereqResult checkPatchShipHome(String[] patchLocation)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff =
      new StringBuffer("PrereqAPI::checkPatchShipHome()");
    OLogger.debug(buff);
    for (int i = 0; i < patchLocation.length; i++)
    {
      if (!checkPath(patchLocation[i]))
      {
        buff = new StringBuffer("Patch Location does not exists.");
        buff.append(patchLocation[i]);
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(buff.toString());
        // A missing location stops the whole check at once with NOT_EXECUTED. This overwrites any
        // FAILED result recorded for earlier locations in the array.
        return resObj;
      }
      File pLoc = (new File(patchLocation[i]));
      if (!pLoc.isDirectory())
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        buff = new StringBuffer(patchLocation[i]);
        buff.append(" is not a valid directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.addDetail(buff.toString());
        // A location that exists but is not a directory fails the check, and the loop moves on to
        // the next location instead of returning. Later locations are still checked and reported.
        continue;
      }

      buff = new StringBuffer(patchLocation[i]);
      buff.append(File.separator);
      buff.append(PrereqResource.ETC_CONFIG_PATH);
      File pLocEtcConfig = (new File(buff.toString()));
      if (pLocEtcConfig.exists() && pLocEtcConfig.isDirectory())
      {
        String actionsPath = buff.toString() + File.separator + "actions";
        String xmlActionsPath = buff.toString() + File.separator +
          "actions.xml";
        File actionsFile = new File(actionsPath);
        File xmlActionsFile = new File(xmlActionsPath);
        if (!actionsFile.exists() && !xmlActionsFile.exists())
        {
          // Inside this branch neither file exists, so this test is always true. The reported path
          // is always actions.xml, never the plain actions file.
          if (!xmlActionsFile.exists())
            actionsPath = xmlActionsPath;
          buff = new StringBuffer(actionsPath + " does not exists.");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(buff.toString());
        }
        else
        {
          // When both the plain and the XML actions files exist, the XML one is the only one
          // checked for readability.
          if (xmlActionsFile.exists())
          {
            actionsPath = xmlActionsPath;
            actionsFile = xmlActionsFile;
          }
          if (!actionsFile.canRead())
          {
            buff = new StringBuffer(actionsPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
          }
          else
          {
            buff = new StringBuffer("\nFile \"");
            buff.append(actionsPath);
            buff.append("\" is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }

        String inventoryPath = pLocEtcConfig.getAbsolutePath() + File.separator +
              "inventory";
        String xmlInventoryPath = pLocEtcConfig.getAbsolutePath() + File.separator +
          "inventory.xml";
        File inventoryFile = new File(inventoryPath);
        File xmlInventoryFile = new File(xmlInventoryPath);
        if (!inventoryFile.exists() && !xmlInventoryFile.exists())
        {
          // Inside this branch both inventory files are missing, so the message always names
          // inventory.xml.
          if (!xmlInventoryFile.exists())
            inventoryPath = xmlInventoryPath;
          buff = new StringBuffer(inventoryPath + " does not exists.");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(buff.toString());
        }
        else
        {
          // When both inventory files exist, inventory.xml takes precedence, just as actions.xml
          // does above.
          if (xmlInventoryFile.exists())
          {
            inventoryPath = xmlInventoryPath;
            inventoryFile= xmlInventoryFile;
          }
          if (!inventoryFile.canRead())
          {
            buff = new StringBuffer(inventoryPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
          }
          else
          {
            buff = new StringBuffer("\nFile \"");
            buff.append(inventoryPath);
            buff.append("\" is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }

      }
      else
      {
        // Here buff still holds the patch location joined with ETC_CONFIG_PATH, so the message
        // names the config directory that was expected.
        buff =
          new StringBuffer(buff.toString() +
                           " path does not exist or is not a directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
      }
      // check the custom scripts folder
      buff = new StringBuffer(patchLocation[i]);
      buff.append(File.separator);
      buff.append(PrereqResource.CUSTOM_SCRIPTS_PATH);
      File pLocCustomScripts = (new File(buff.toString()));

      // A missing custom scripts folder is not a failure. Only a path that exists but is not a
      // directory fails, as handled in the else-if below.
      if (pLocCustomScripts.exists() && pLocCustomScripts.isDirectory())
      {
        String prePath = buff.toString() + File.separator +
          PrereqResource.getPreScriptFileName();
        String postPath = buff.toString() + File.separator +
          PrereqResource.getPostScriptFileName();

        File preFile = new File(prePath);
        // A missing pre script only means the patch has no pre actions. It is logged, but the
        // result is left unchanged. An existing but unreadable script does fail.
        if (preFile.exists())
        {
          if (!preFile.canRead())
          {
            buff = new StringBuffer(prePath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff);
          }
          else
          {
            buff = new StringBuffer("\nScript \"");
            buff.append(prePath);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }
        else
        {
          buff = new StringBuffer("\nThere is no pre script.");
          buff.append(" Patch doesnot perform any pre actions.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          //no prereq related... ; only logging.
          OLogger.printlnOnLog("Script does not exists : " + prePath);
        }

        File postFile = new File(postPath);
        // The post script follows the same rule as the pre script: absent is fine, unreadable
        // fails.
        if (postFile.exists())
        {
          if (!postFile.canRead())
          {
            buff = new StringBuffer(postPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff);
          }
          else
          {
            buff = new StringBuffer("\nScript \"");
            buff.append(postPath);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }
        else
        {
          buff = new StringBuffer("\nThere is no post script.");
          buff.append(" Patch doesnot perform any post actions.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          OLogger.printlnOnLog("Script does not exists : " + postPath);
        }
      }
      else if (pLocCustomScripts.exists() && !pLocCustomScripts.isDirectory())
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        buff = new StringBuffer(pLocCustomScripts.getAbsolutePath());
        buff.append(" path is not a directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.addDetail(buff.toString());
      }

    }
    // Any result that was not marked FAILED becomes PASSED here. This includes the initial state
    // of a fresh PrereqResult, so an empty patchLocation array passes.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nSpecified Patch Shiphome is valid.");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkPatchShipHome" +
                                     " Passed"));
    }
    else
    {
      // The numbered error message is printed only when the session type is "prereq". Other
      // sessions get only the result details and the log lines.
      if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
      {
        ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.CHECK_PATCH_SHIPHOME);
      }
    }
    return resObj;
  }

  /**
   * This checks if the system commands needed by the provided one-off are
   * available or not.
   * @param oracleHomePath Oracle Home path
   * @param oneOff, OneOffEntry of the patch under question
   * @param executables, executables used to decide whether fuser is needed
   * @return PrereqResult, represents the result object.
   **/
  public static PrereqResult checkSystemCommandAvailable(String oracleHomePath, 
                                                         OneOffEntry oneOff, 
                                                         String[] executables)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff = new StringBuffer("PrereqAPI::checkSystemCommandAvailable()");
    OLogger.debug(buff);
    
    PatchAction[] actions = oneOff.getPatchActions();
    
    
    boolean needArchive = false;
    boolean needSqlplus = false;
    boolean needPtlPatch = false;
    boolean needMake = false;
    boolean needFuser = false;
    boolean needMkPatch = false;
    
    // The has flags start as true, so a command that is not needed can never cause a failure. Only
    // the commands that are needed are actually probed below.
    boolean hasSqlplus = true;
    boolean hasArchive = true;

    boolean hasPtlPatch = true;
    boolean hasMake = true;
    boolean hasFuser = true;
    boolean hasMkPatch = true;
    
    // Whether fuser is needed depends only on the executables passed in, not on the patch actions.
    needFuser = Rules.shouldSearchOrInvokeFuser(executables);
    
    for(int i = 0; i < actions.length; i++)
    {
      PatchAction pa = actions[i];
      
      // Archive and make actions require commands only off Windows. On Windows these action types
      // add no command requirement.
      if((pa instanceof ArchiveAction) && (!OPatchEnv.isWindows()))
      {
        needArchive = true;
      }
      else if((pa instanceof MakeAction)  && (!OPatchEnv.isWindows()))
      {
        needMake = true;
      }
      else if(pa instanceof hotpatchAction)
      {
        // A hot patch needs sqlplus every time. It needs mkpatch only when Rules says so. Each
        // hotpatch action reassigns needMkPatch from the same call.
        needMkPatch = Rules.isMkPatchRequired();
        needSqlplus = true;
      }
      else if((pa instanceof sqlAction) || (pa instanceof sqlprocAction))
      {
        needSqlplus = true;
      }
      else if(pa instanceof portalAction)
      {
        needPtlPatch = true;
      }
    }//end for action
    

    // Each probe below runs only when the matching need flag is set. The lookups go through
    // OPatchProperty.
    OPatchProperty opp = new OPatchProperty();
    String cmd = "";
    boolean cmdNotFound = false;
    
    if (needFuser)
    {
      hasFuser = opp.hasFuserCommand();
      buff = new StringBuffer("\nFuser command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needArchive)
    {
      hasArchive = opp.hasArchiveCommand();
      buff = new StringBuffer("\nArchive command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needMake)
    {
      hasMake = opp.hasMakeCommand();
      buff = new StringBuffer("\nMake commands is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if(needMkPatch)
    {
      hasMkPatch = opp.hasMkPatchCommand();
      buff = new StringBuffer("\nMkpatch command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needSqlplus)
    {
      hasSqlplus = opp.hasSqlplusCommand();
      buff = new StringBuffer("\nSqlplus command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if(needPtlPatch)
    {
      hasPtlPatch = opp.hasPtlpatchCommand();
      buff = new StringBuffer("\nPtlpatch command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    // This need/have table is written only to the debug log. The failure details are added
    // separately below, one per missing command.
    buff = new StringBuffer();
    buff.append("\nPatchObject:  Patch will need to following commands:\n");
    buff.append("--------------------------------------------------------------------\n");
    buff.append("  Need    fuser   archive   make   mkpatch   sqlplus    ptlpatch\n");
    buff.append("          ");
    buff.append(needFuser);
    buff.append("    ");
    buff.append(needArchive);
    buff.append("    ");
    buff.append(needMake);
    buff.append("    ");
    buff.append(needMkPatch);
    buff.append("    ");
    buff.append(needSqlplus);
    buff.append("    ");
    buff.append(needPtlPatch);
    buff.append("\n");
    buff.append("--------------------------------------------------------------------\n");
    buff.append("  Have    fuser   archive   make   mkpatch   sqlplus    ptlpatch\n");
    buff.append("          ");
    buff.append(hasFuser);
    buff.append("    ");
    buff.append(hasArchive);
    buff.append("    ");
    buff.append(hasMake);
    buff.append("    ");
    buff.append(hasMkPatch);
    buff.append("    ");
    buff.append(hasSqlplus);
    buff.append("    ");
    buff.append(hasPtlPatch);
    buff.append("\n");
    
    OLogger.debug(buff);
    
    // Every missing command is reported, not just the first. The result stays FAILED once any
    // check sets it.
    if (!hasFuser)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralFuserCommand());
      OLogger.printlnOnLog(buff.toString());
      
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    if (!hasArchive)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralArchiveCommand());
      OLogger.printlnOnLog(buff.toString());
      
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    if (!hasMake)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralMakeCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if (!hasMkPatch)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralMkPatchCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if (!hasSqlplus)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralSqlplusCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if(!hasPtlPatch)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralPtlpatchCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    // If nothing was needed, or everything needed was found, the result becomes PASSED.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nAll the required commands are available.");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkSystemCommandAvailable" +
                                     " Passed"));
    }
    
    return resObj;    
  }

  /**
   * This checks if each Action is applicable for the OracleHome or not, 
   * and ignore missing optional components.
   * @param oracleHomePath Oracle Home path
   * @param patchObjects PatchObjects, represents the patches
   * @return PrereqResult, represents the result object.
   *
   **/
  public static PrereqResult checkApplicableIgnoreMisingOptionalComp(String oracleHomePath,
                                                      PatchObject[] patchObjects)
  {
    PrereqResult resObj = new PrereqResult();
    // The result starts as PASSED and is only ever changed to FAILED, so one failing patch fails
    // the whole check.
    resObj.resultValue = PrereqResult.ExecuteStatus.PASSED;

    StringBuffer buff =
      new StringBuffer("PrereqAPI::checkApplicableIgnoreMisingOptionalComp()" + 
                       " checking if ");
    buff.append("each Action is applicable or not. Ignore missing ");
    buff.append("optional comps.");
    OLogger.debug(buff);
    buff = new StringBuffer("");
    boolean ok = true;

    Vector presentComponents = new Vector();

    ArrayList nonApplicableActions = new ArrayList();

    for (int i = 0; i < patchObjects.length; i++)
    {
      PatchObject patchObject = patchObjects[i];
      String patchLocation = patchObject.getPatchLocation();
      String patchID = patchObject.getPatchID();
      // report only this patch's non-applicable actions
      nonApplicableActions.clear();

      buff = new StringBuffer("checkApplicableIgnoreMisingOptionalComp() ");
      buff.append("on patch ").append(patchID);
      OLogger.debug(buff);

      // A fresh vector is made for each patch, so components found for one patch do not carry over
      // to the next.
      presentComponents = new Vector();
      //return value of components checking is not used here,
      //as optional comps are ignored.
      checkOptionalComponents(oracleHomePath, patchObject,
                           presentComponents);

      // Only actions of components found present are tested for applicability. Actions of missing
      // optional components are skipped entirely.
      for (Iterator iter = presentComponents.iterator(); iter.hasNext(); )
      {
        Object obj = iter.next();
        if (obj instanceof PatchComponent)
        {
          PatchComponent pc = (PatchComponent) obj;
          //get only the actions that have a chance to be executed.
          PatchAction [] presentPatchActions = patchObject.
            getPatchActionsForComponent(pc);
          for (int j = 0; j < presentPatchActions.length; j++)
          {
            PatchAction pa = presentPatchActions[j];
            // Actions that do not implement Applicable are treated as always applicable.
            if (pa instanceof Applicable)
            {
              Applicable ap = (Applicable) pa;
              boolean actionApplicable = ap.applicable(oracleHomePath, patchLocation);
              if (!actionApplicable)
              {
                nonApplicableActions.add(ap);
              }
            }
          }
        } //end if instanceof
      }

      if (nonApplicableActions.size() > 0)
      {
        buff = new StringBuffer("\nPatch " + patchID + ":\n");

        for (int j = 0; j < nonApplicableActions.size(); j++)
        {
          Object obj = nonApplicableActions.get(j);
          if (obj instanceof Applicable)
          {
            Applicable ap = (Applicable) obj;

            // If an action is not a PatchAction, an empty owning component description is passed
            // to getApplicableDesc.
            String owningComp = "";
            if (obj instanceof PatchAction)
            {
              PatchAction pa = (PatchAction) obj;
              owningComp = pa.getOwningComponentDesc();
            }
            String desc = ap.getApplicableDesc(oracleHomePath, owningComp);
            buff.append(desc).append("\n");
          }
        }

        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
        // In a prereq session, error 46 is printed once for each patch that has non-applicable
        // actions, not once overall.
        if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
        {
          ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.ACTIONS_NOT_APPLICABLE);
        }
        OLogger.printlnOnLog(buff.toString());
      } //end if
    } //end each patch

    return resObj;
  } //end checkApplicableIgnoreMissingOptioanlComp

  /**
   * This checks if the components for each of the provided patch objects are
   * installed or not.
   * @param oracleHomePath Oracle Home path
   * @param patchObjects PatchObjects, represents the patches
   * @return PrereqResult, represents the result object.
   * It also logs the result of this prereq.
   **/
  public static PrereqResult checkComponents(String oracleHomePath,
                                             PatchObject[] patchObjects)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff = new StringBuffer(
      "PrereqAPI::checkComponents() checking " + 
      "if each Component is valid or not.");

    for (int pIter = 0; pIter < patchObjects.length; pIter++)
    {
      PrereqResult compResObj;
      Vector includedPatchComponents = new Vector();
      try
      {
        compResObj = checkComponents(oracleHomePath, patchObjects[pIter], 
                            includedPatchComponents);
                            
        // A NOT_EXECUTED result from any single patch is returned as is. Failures already
        // collected for earlier patches are dropped, and later patches are not checked.
        if(compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
        {
          buff = new StringBuffer(
            "Prereq checkComponents returned without execution. ");
          OLogger.printlnOnLog(buff.toString());
          return compResObj; 
        }  

        // On FAILED, the remaining patches are still checked, so every patch's component problems
        // are gathered into one result.
        if (compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
          if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
          {
            ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.COMPS_NOT_APPLICABLE);
          }
          buff = new StringBuffer("Prereq " + "checkComponents" + " failed. ");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(compResObj.getResultDetails());
        }
      }
      catch (NoOpPatchException e)
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail("Patch \"" + patchObjects[pIter].getPatchID() + 
        "\" is a no-op patch.");
      }
    }

    // The result is PASSED only if no patch failed. An empty patchObjects array also passes.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nAll the patches components are installed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkComponent" + " Passed"));

    }

    return resObj;
  }
  
  /**
   * Check if file Version format is correct.
   * @param oracleHomePath the location of Oracle Home
   * @param patchObjects an array of PatchObject.
   * @return result of prereq. Can be 2 type.
   * <table border="1"> <tr> <td>result</td> <td>additional detail</td> </tr>
   * <tr> <td>{@link PrereqResult.ExecuteStatus#PASSED PASSED}</td>
   * <td>null</td> </tr>
   * <tr>
   * <td>{@link PrereqResult.ExecuteStatus#FAILED FAILED}</td>
   * <td>message indicates why it failed. </td>
   * </tr>
   * </table>
   */
  public static PrereqResult checkFileVersionFormat(String oracleHomePath,
                                                    PatchObject[] patchObjects)
  {
    StringBuffer buff = new StringBuffer(
      "PrereqAPI::checkFileVersionFormat()");
    OLogger.debug(buff);
    PrereqResult checkFormatResObj = new PrereqResult();
    // A null array fails, rather than passing as an empty one would.
    if (patchObjects == null)
    {
      checkFormatResObj.addDetail("Could not create OPatch based Patch Objects based on the input.");
      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      return checkFormatResObj;

    }
    boolean errorFlag = false;
    StringBuffer errorVerFormat = new StringBuffer("[ ");
    for (int i = 0; i < patchObjects.length; i++)
    {
      String patchType = patchObjects[i].getPatchType();
      // Only patches of type "snowball" are checked. Every other type is logged as ignored and
      // cannot cause a failure.
      if(patchType.equals("snowball"))
      {
        OLogger.printlnOnLogAndVerbose("Verifying if Patch \"" + 
                                       patchObjects[i].getPatchID() + "\" has proper file versions format.");
        PatchAction[] pa = 
          getPatchActionsForPresentComponents(oracleHomePath,
                                             OPatchEnv.getSessionType(),
                                             patchObjects[i].toOneOffEntry(oracleHomePath));
        // A null action array is tolerated and treated as having no actions.
        for (int j = 0; pa != null && j < pa.length; j++)
        {
          if (pa[j] instanceof CopyAction)
          {
            CopyAction ca = (CopyAction)pa[j];
            String fileVer = ca.getFileVersion();
            OLogger.printlnOnLogAndVerbose("File Version of the copy action \"" + 
              ca.getParentFilePath(oracleHomePath) + "\" is:" + fileVer);
        
            // The whole version string must match, with digits, one dot, then digits. "12.1"
            // passes. "12", "12.1.0" and "v12.1" fail.
            if (!Pattern.matches("\\d+\\.\\d+", fileVer))
            {
              // The patch ID is appended once per bad copy action. A patch with two bad files
              // shows up twice, as in "[ 123 123 ] ".
              errorVerFormat.append(patchObjects[i].getPatchID() + " ");
              OLogger.printlnOnLogAndVerbose("Copy action \"" + 
                ca.getParentFilePath(oracleHomePath) + "\" has error version format.");
              errorFlag = true;
            }   
          }
        }
      }
      else
        OLogger.printlnOnLogAndVerbose("Patch \"" + patchObjects[i].getPatchID() + "\" is ignored " +
              "as it is not a \"" + "Fusion Applications patch" +"\".");
    }
    errorVerFormat.append("] ");
    // Without any bad version, the detail stays empty and the bracketed ID list is not used.
    if (errorFlag)
    {
      buff = new StringBuffer("The file version format of copy actions ");
      buff.append("is not right for the following patch(es) ");
      buff.append(errorVerFormat.toString());
      buff.append(".\n" + 
                  "Please contact Oracle Support for further details.");

      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      checkFormatResObj.addDetail(buff.toString());
    }
    else
    {
      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.PASSED);
    }
    return checkFormatResObj;
  }
  


  //API to check copy action versions with OracleHome's version
  
  public static boolean checkFileVersion(String oracleHomePath,
                                            CopyAction copy)
    throws Throwable
  {
    int modelCode =PatchingModel.returnModelCode(oracleHomePath);
    
    if(modelCode == PatchingModel.SNOWBALL_MODEL_CODE)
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
    if(modelCode != PatchingModel.SNOWBALL_MODEL_CODE) 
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
    if(modelCode != PatchingModel.SNOWBALL_MODEL_CODE)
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


    /**
     * Checks the patching model first, then each patch's components, actions and online-patch
     * limits. A FAILED or NOT_EXECUTED component check, or a no-op patch, stops at once and skips
     * any later patches. Action and online-version failures only mark the result, so the remaining
     * patches are still checked and their details add up in one result.
     */
    public static PrereqResult checkApplicable(String oracleHomePath, 
                                         PatchObject[] patchObjects)
    {
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkApplicable() -> checking patching model...");
        OLogger.debug(buff);
        // A FAILED model check is returned as it is. Any other status of that check is not kept in
        // the result of this method.
        PrereqResult patchModelResObj = checkPatchingModel(oracleHomePath, patchObjects);
        if(patchModelResObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            return patchModelResObj;
        }
        PrereqResult resObj     = new PrereqResult ();

        buff =  new StringBuffer 
                    ("PrereqAPI::checkApplicable() checking if each Component/Action is applicable or not");
        OLogger.debug(buff);
        
        for (int pIter = 0; pIter < patchObjects.length; pIter++) {

        	// A new, empty Vector for each patch. checkComponents receives it, and the action and
        	// online-version loops below read it afterwards. Only components left in it are
        	// checked further.
        	Vector includedPatchComponents = new Vector();
            try {
				PrereqResult compResObj = 
				    checkComponents(oracleHomePath, patchObjects[pIter], includedPatchComponents);
				// NOT_EXECUTED is passed up unchanged rather than turned into FAILED, so the
				// caller can tell "could not check" from "not applicable".
				if (compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                    buff = new StringBuffer ("Prereq checkComponents returned without execution. ");
                    buff.append("So, checkApplicable returning without execution.");
					OLogger.printlnOnLog(buff.toString ());
					return (compResObj);
				} else if (compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED) { 
					// The numbered error message is printed only in a prereq session. Other
					// session types get only the detail text and the log.
					if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
			    		ZOPErrorMessage.printErrorMessage (ZOPErrorMessage.COMPS_NOT_APPLICABLE);
					}
                    buff = new StringBuffer ("Prereq checkComponents failed. ");
                    buff.append("So, checkApplicable returning without execution.");
					OLogger.printlnOnLog(buff.toString ());
					return (compResObj);
				}
			} catch (NoOpPatchException e) {
				// A no-op patch fails the whole check, even when earlier patches passed.
				resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
				resObj.addDetail("Patch \"" + patchObjects[pIter].getPatchID() + "\" is a no-op patch.");
				return resObj;
			}
            

	        buff = new StringBuffer ("\nThe patch components are applicable.");
            buff.append("\nProceeding for the patch actions checks.");
	        OLogger.verbose(OPatchSession.PREREQ, buff);
	        
	        // get patch location
	        String patchLocation = patchObjects[pIter].getPatchLocation ();
    
	        // now get Patch Actions for each component
    		PatchAction[] includedPatchActions = new PatchAction[0];
    		// Collected over all included components of this patch, so one failure report can list
    		// every non-applicable action.
    		ArrayList nonApplicableActions = new ArrayList ();
	        for (int i = 0; i < includedPatchComponents.size(); i++) {

	            PatchComponent pc       = (PatchComponent)(includedPatchComponents.elementAt (i));
                // Replaced for each component. Only the inner loop below uses the array.
                includedPatchActions    = patchObjects[pIter].getPatchActionsForComponent(pc);
	
                // collect the actions that are not applicable
                for (int j = 0; j < includedPatchActions.length; j++) {
                    
                    PatchAction pa = includedPatchActions[j];
                    
                    if (pa instanceof Applicable) {
                    	Applicable ap =  (Applicable) pa;   
                        boolean actionApplicable = ap.applicable(oracleHomePath, patchLocation);
                        if (!actionApplicable) {
                        	nonApplicableActions.add(ap);
                        }
                    }
                }

	        }

	        
	        // Header is "\nPatch <id>:\n", followed by one applicability description per line.
	        if (nonApplicableActions.size() > 0) {
                buff = 
                    new StringBuffer ("\nPatch " + 
                                       patchObjects[pIter].getPatchID () + ":\n");

	        	for (int i = 0; i < nonApplicableActions.size(); i++) {
	        		Object obj = nonApplicableActions.get(i);
	        		
	        		if (obj instanceof Applicable) {
	        			Applicable ap = (Applicable)obj;
	        			// The owning component description stays empty when the item is not also a
	        			// PatchAction.
	        			String owningComp = "";
	        			if (obj instanceof PatchAction) {
	        				PatchAction pa = (PatchAction)obj;
	        				owningComp = pa.getOwningComponentDesc();
	        			}
	            		String desc = ap.getApplicableDesc(oracleHomePath, owningComp);
	            		
	            		buff.append(desc);
	            		buff.append("\n");
	        		}
	        		
	        	}	        	
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString ());
                if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
                	ZOPErrorMessage.printErrorMessage (ZOPErrorMessage.ACTIONS_NOT_APPLICABLE);
                }
                OLogger.printlnOnLog(buff.toString ());
	        }
            
            // Online patches are not allowed for 11.1 components on Windows or for 10.x components
            if(patchObjects[pIter].isOnlinePatch())  {
                for (int i = 0; i < includedPatchComponents.size(); i++) {

                    PatchComponent pc = (PatchComponent)(includedPatchComponents.elementAt (i));
                     String pCompVersion = pc.getVersion();

                    if (pCompVersion.startsWith("11")) {
                        if (pCompVersion.startsWith("11.1")) {
                            // If Windows Platform
                            if(OPatchEnv.isWindows()) {
                                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                                resObj.addDetail("Online Patches for Windows cannot "+
                                        "support the component version specified in patch metadata.\n");
                            }
                        }
                    } 
                    else if (pCompVersion.startsWith("10")) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        resObj.addDetail("Online Patches cannot " +
                                "support the component version specified in patch metadata.\n");
                    }
                }
            }       
        } 

		// PASSED is set only when no step above set FAILED. The result is not reset between
		// patches.
		if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
	        buff = new StringBuffer 
	                    ("\nAll the patches components, actions are applicable.");
	        OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkApplicable Passed"));
        }
             
        return (resObj);
    }

    /**
     * Fails when any given patch is flagged as one that cannot be auto rolled back. The offending
     * patch IDs are listed in the detail.
     */
    public static PrereqResult checkAutoRollbackablePatch(String oracleHomePath, 
    		PatchObject[] patchObjects)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkAutoRollbackablePatch()");
        OLogger.debug(buff);
                
        ArrayList arrCannotAutoRollbackOneOffs = new ArrayList();
        for (int rbIter = 0; rbIter < patchObjects.length; rbIter++) {
            if(patchObjects[rbIter].isCannotAutoRollback()) {
                    arrCannotAutoRollbackOneOffs.add(patchObjects[rbIter].getPatchID());
            }            
        }
        
        // Get the list of one-off IDs that cannot be auto rolled back and print
        if(arrCannotAutoRollbackOneOffs.size() > 0) {
            // Joins the IDs with commas and no trailing comma. For example, "111" and "222" become
            // "111,222".
            String r_patchIDs = "";
            for(int cannotRbIter = 0; cannotRbIter < arrCannotAutoRollbackOneOffs.size(); cannotRbIter++) {
                r_patchIDs += (String)arrCannotAutoRollbackOneOffs.get(cannotRbIter);
                if(! (cannotRbIter == (arrCannotAutoRollbackOneOffs.size()-1)) ) {
                    r_patchIDs += ",";
                }
            }
            resObj.addDetail(OLogger.getString("OUI-67716", new Object[]{r_patchIDs}));
            resObj.setResult (PrereqResult.ExecuteStatus.FAILED);
        }


        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer 
                ("\nAll the specified patches can be auto rolled back.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkAutoRollbackablePatch Passed"));

        }

        return (resObj);
    }    
    

    /**
     * Checks, for each patch, whether all its actions can be rolled back. In invmod mode it first
     * checks that no installed one-offs depend on a patchset update being rolled back. Failing to
     * load the inventory gives NOT_EXECUTED, and a null inventory gives FAILED.
     */
    public static PrereqResult checkRollbackable(String oracleHomePath, 
                                           PatchObject[] patchObjects)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkRollbackable()");
        OLogger.debug(buff);
        
        GenericInventory genericInventory = null;
        try {
        	genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " + t.getMessage()));
            resObj.addDetail(t); 
            return resObj;
        }
        
        if(genericInventory == null) {
            buff = new StringBuffer ("Unable to get a Generic Inventory Session object");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }
        boolean errorFlag = false;
        
        buff = new StringBuffer();
        // Only in invmod mode, and only for patches whose inventory is a mini patch set.
        if(OPatchEnv.isInvmod()) {
            for(int pObjIter = 0; pObjIter < patchObjects.length; pObjIter++) {
                if(patchObjects[pObjIter].getPatchInventory().isMiniPatchSet()) {
                    String patchID = patchObjects[pObjIter].getPatchID();
                    buff.append(" ");
                		    
                    String oneoffList = "";
                    // Element 0 is a Boolean saying whether rollback is allowed. When it is false,
                    // element 1 is the String list of dependent one-offs reported to the user.
                    Object obj[] = genericInventory.canRollBackPatchsetUpdate (patchID);
                        Boolean bool = (Boolean)obj[0];                    
                        if ( !bool.booleanValue()) 
                        {
                            oneoffList = (String)obj[1];
                            errorFlag = true;
                            buff.append(patchID + ": " + "\"" + oneoffList + "\"");
                            buff.append("\n\n");
                        }
                    }
                }

                if(errorFlag) {
                    StringBuffer errBuff = new StringBuffer 
                        ("The following Patchset Updates cannot be rolled back because");
                    errBuff.append (
                            " installed oneoffs are dependent on them. \nPlease check " +
                            "<Patchset Updates>:<Installed Oneoffs> below.\n");
                    errBuff.append (buff.toString());
		    resObj.addDetail(errBuff.toString ());
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                }
            }

            // A FAILED or NOT_EXECUTED Fusion Apps result is returned in place of resObj. Any
            // patchset-update detail gathered above is then not part of the returned result.
            PrereqResult fAppsResObj = checkRollbackableForFusionApps(oracleHomePath, patchObjects);
            if(fAppsResObj.getResult() == PrereqResult.ExecuteStatus.FAILED || fAppsResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                return fAppsResObj;
            }


            // Each patch gets its own buffer. It is added as detail only when that patch has at
            // least one action that cannot be rolled back.
            for (int pobjIter = 0; pobjIter < patchObjects.length; pobjIter++) {


                buff = new StringBuffer 
                    ("\nPatch " + patchObjects[pobjIter].getPatchID() + ":\n");

                // get Patch Components from patch object
                PatchComponent[] includedPatchComponents = 
                    patchObjects[pobjIter].getIncludedPatchComponents();

                // now get Patch Actions for each component
                PatchAction[] includedPatchActions = new PatchAction[0];
                ArrayList nonRollbackableActions = new ArrayList ();

                boolean actionRollbackable;

                // Actions are asked about rollback by the cooked patch ID, not the plain patch ID.
                String cookedPatchID = 
                    patchObjects[pobjIter].getCookedPatchID ();

                for (int i = 0; i < includedPatchComponents.length; i++) {

                    // for the component 
                    PatchComponent pc = includedPatchComponents[i];

                    includedPatchActions = 
                        patchObjects[pobjIter].getPatchActionsForComponent(pc);

                    // collect the actions that cannot be rolled back
                    for (int j = 0; j < includedPatchActions.length; j++) {
                        PatchAction pa = includedPatchActions[j];

                        if (pa instanceof Rollbackable) {
                            Rollbackable rp = (Rollbackable) pa;
                            actionRollbackable = 
                                rp.rollbackable(oracleHomePath, cookedPatchID);                         
                            if (!actionRollbackable) {
                                nonRollbackableActions.add(rp);
                                String owningComp = pa.getOwningComponentDesc();
                                String desc = rp.getRollbackableDesc(oracleHomePath, owningComp);
                                buff.append(desc);
                                buff.append("\n");
                            }
                        }
                    }
                }

                // if there are non-rollbackable actions
                if (nonRollbackableActions.size() > 0) {
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                    resObj.addDetail(buff.toString ());
		    OLogger.printlnOnLog(buff.toString ());
                } else {
                    buff = new StringBuffer 
                        ("\nPatch " + patchObjects[pobjIter].getPatchID() + ":\n");
                    buff.append("All the actions are rollbackable.");
                    OLogger.verbose(OPatchSession.PREREQ, buff);
                }


            }
            // PASSED only if neither the patchset-update check nor any action check failed. On
            // failure, the error message is printed only in a prereq session.
            if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                buff = new StringBuffer 
                    ("\nAll the specified patches can be rolled back.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                OLogger.debug(new StringBuffer ("Prereq checkRollbackable Passed"));
             }
			else if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
				ZOPErrorMessage.printErrorMessage (ZOPErrorMessage.PATCH_NOT_ROLLBACK);
			}

            return (resObj);
        }


      /**
       * Windows only; on other systems it returns PASSED without running anything. It runs oradim
       * from the home's bin directory and fails if any running service's image lies under the
       * Oracle Home. A missing executable or a failed run gives NOT_EXECUTED, not FAILED.
       */
      public static PrereqResult checkActiveServices(String oracleHomePath)
      {
          StringBuffer buff = new StringBuffer ("PrereqAPI::checkActiveServices()");
          OLogger.debug(buff);
          
          PrereqResult resObj = new PrereqResult ();
          
          if (!OPatchEnv.isWindows()) {
              buff = new StringBuffer ("OS is not Windows, so this check is a no-op.");
              OLogger.log(OLogger.INFO, buff.toString());
              
              resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
              return (resObj);
          }
          
          StringBuffer execPath = new StringBuffer(oracleHomePath);
          execPath.append(File.separator);
          execPath.append("bin");

          execPath.append(File.separator);
          execPath.append("oradim.exe");
          
          File execFile = new File(execPath.toString());
          
          if(!execFile.exists()) {
              buff = new StringBuffer ("Executable \"");
              buff.append(execPath.toString());
              buff.append ("\" was not found in the Oracle Home, so not checking for active services.");
              OLogger.debug(buff);
              
              resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
              resObj.addDetail(buff.toString());
              return (resObj);
          }
      
          SystemCall.ExecReturn ret = null;
          String[] systemCommand = new String[2];
          
          // The executable and its arguments are passed as one string in the first element of the
          // command array.
          buff = new StringBuffer (execPath.toString());
          buff.append(" -ex services enum with image ");
          
          systemCommand[0] = buff.toString();
          
          buff = new StringBuffer ("PrereqAPI::checkActiveServices() command to check for active services in");
          buff.append(systemCommand[0]);
          OLogger.debug(buff);
          
          String runDir = execFile.getParent();
          
          buff = new StringBuffer ("Invoking \""); 
          buff.append(execPath);
          buff.append("\" to find active services"); 
          OLogger.verbose(OPatchSession.PREREQ, buff); 
          
          // Only ORACLE_HOME is passed as environment to the child process. The working directory
          // is the bin directory.
          String[] envp = new String[1];
          envp[0] = "ORACLE_HOME=" + oracleHomePath;
          
          StringBuffer ts = new StringBuffer("Start oradim command ");
          ts.append(systemCommand[0]);
          ts.append(" at ");
          OLogger.logTime(ts);
          
          ret = SystemCall.runtimeExec(systemCommand,envp, runDir);
          
          ts = new StringBuffer("Finish oradim command ");
          ts.append(systemCommand[0]);
          ts.append(" at ");
          OLogger.logTime(ts);
          
          buff = new StringBuffer (ret.toString());
          OLogger.debug(buff);
          
          // check if command ran OK
          if (!ret.isOK()) {
              String eMesg = ret.getErrorMessage();
              
              buff = new StringBuffer ("Failed to execute the command.\n");
              buff.append (eMesg);
              OLogger.debug(buff);
              
              resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
              resObj.addDetail(buff.toString());
              return (resObj);
          }

          // get the standard message
          String nMesg = ret.getNormalMessage();

          // Starts as PASSED, so empty or blank output means no active services.
          resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      
          if(nMesg != null && !nMesg.equals("")) {      
              // Splitting on single CR or LF characters leaves empty entries for CRLF endings. The
              // length check below skips them.
              String[] nMesgLines = nMesg.split("[\n\r]");

              // Loop through each line
              // If the first column is RUNNING and the image lies in the Oracle Home,
              // report the service named in the second column
              for(int nIndex=0; nIndex<nMesgLines.length; nIndex++) {
                  // Columns are split on whitespace runs: status, service name, image path. A line
                  // with leading blanks gets an empty first column and will not match.
                  String[] lineData = nMesgLines[nIndex].split("[ \t\n\f\r]+");
                  
                  // skip empty or incomplete lines
                  if (lineData.length < 3) {
                      continue;
                  }
                  
                  // all string comparisons are case insensitive
                  String lowerCaseOH = oracleHomePath.toLowerCase();
                  String column1 = lineData[0];
                  String column2 = lineData[1];
                  String column3 = lineData[2].toLowerCase();
                  
                  // Case-insensitive prefix match of the image path against the home path. For
                  // example, "c:\ora\home\bin\oracle.exe" matches the home "C:\Ora\Home".
                  if (column1.compareToIgnoreCase("RUNNING") == 0 && column3.startsWith(lowerCaseOH)) {
                      // The header is added only on the first match. Each later match adds just
                      // the service name.
                      if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                          resObj.addDetail("The following services are active:\n");
                      }
                      resObj.addDetail(column2+"\n");
                  }

              }
          }
          
        return (resObj);
        
    }
    
    /**
     * Fails when files the patch touches (Windows only) or its executables are in use. A
     * RuntimeException while gathering them gives NOT_EXECUTED.
     */
    public static PrereqResult checkActiveFilesAndExecutables(String oracleHomePath,
            PatchObject pObj)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkActiveFilesAndExecutables()");
        OLogger.debug(buff);
        
        String[] activeExec = new String[0];

        // Must come before the Windows branch. A stand-alone home on Windows returns PASSED with
        // an explanatory detail and is not checked at all.
        if((OPatchEnv.isWindows()) && (OPatchEnv.isStandAloneHome()))
        {
				resObj.addDetail("Oracle Home is a Stand-Alone home. This feature is not available on windows for Stand-alone homes.");
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                return resObj;
        }
        if (OPatchEnv.isWindows()) {
            // Check for active files for windows case.

            buff = new StringBuffer ("\nChecking if the files to be patched are active...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            String [] activeFiles = new String[0];
                
            // get the fileList touched by each patch
			try {
				// The touched-file list comes from the patch's one-off entry for this home.
				OneOffEntry oneOff = pObj.toOneOffEntry( oracleHomePath );
			
				String[][] filesTouched =  oneOff.getFilesTouched( oracleHomePath );

				activeFiles = getActiveFiles(filesTouched);

				String[] executables = pObj.getExecutables(oracleHomePath);
				
				activeExec = getActiveExecutables ( executables );
			} catch(RuntimeException e) {
				resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(e);
                buff = new StringBuffer("Exception occured: " + e.getMessage());
				OLogger.printlnOnLog(buff.toString());
                return resObj;
			} 

            // if there are Files/Component
            // set the result to fail
            // and add the fileList to the return Obj 
            if (activeFiles.length > 0) {
                // One file per line, with no newline after the last.
                StringBuffer tmpS= new StringBuffer   
                    ("\nFollowing files are active :\n");
                for(int i = 0; i < activeFiles.length; i++){
                    tmpS.append(activeFiles[i]);
                    if((i+1) != activeFiles.length) 
                      tmpS.append("\n");
                }
                resObj.addDetail(tmpS.toString ());
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                OLogger.printlnOnLog(tmpS.toString ());
            } else {
                buff = new StringBuffer ("\nThere are no active files.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
            }
        
        } else {
            // FOR UNIX            
            buff = new StringBuffer ("\nInvoking fuser on the executable list...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            // On Unix only the executables are checked; touched files are not.
            try {

                String[] executables  = pObj.getExecutables(oracleHomePath);
                activeExec = getActiveExecutables ( executables );
            } catch(RuntimeException e) {
				resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
				resObj.addDetail(e);
				buff = new StringBuffer("Exception occured: " + e.getMessage());
				OLogger.printlnOnLog(buff.toString ());
				return resObj;
            }
        }
                 
        // Runs for both platforms, after the platform-specific branch.
        if (activeExec.length > 0) {
            StringBuffer tmpS= new StringBuffer 
                ("\n\nFollowing executables are active :\n");
            for(int i = 0; i < activeExec.length; i++){
                tmpS.append(activeExec[i]);
                if((i+1) != activeExec.length) 
                  tmpS.append("\n");
            }
            resObj.addDetail(tmpS.toString ());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            OLogger.printlnOnLog(tmpS.toString ());
        } else {
            buff = new StringBuffer ("\nThere are no active executables.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
        }
        
		// PASSED only if neither the file check nor the executable check set FAILED.
		if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkActiveFilesAndExecutables Passed"));
		}

        return (resObj);
    }
    
    public static PrereqResult checkUserAdminPrivilege(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        
        StringBuffer buff = new StringBuffer ("PrereqAPI::checkUserAdminPrivilege()");
        OLogger.debug(buff);
        
        // Root access fails this check. Any other user passes.
        if (OUIReplacer.isRootAccess(oracleHomePath)) {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail("User has root access. OPatch cannot be executed with root access.");
            return resObj;
        }
        
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        return resObj;
    }
    
    public static PrereqResult checkForCRSHomeIfRAC(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkForCRSHomeIfRAC()");
        OLogger.debug(buff);
        
        // Nothing to check if the Oracle Home is a Stand-Alone home.
        if(OPatchEnv.isStandAloneHome()) {
                 // A stand-alone home returns with a detail only and no status set, so the caller
                 // sees whatever status a new PrereqResult carries.
                 PrereqResult resObj = new PrereqResult();
                 resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                 return resObj;
        }
        
        return RacPrereqAPI.checkForCRSHomeIfRAC(oracleHomePath);
    }
    
    public static PrereqResult checkRACNodeList(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRACNodeList()");
        OLogger.debug(buff);
        
        // Same stand-alone short cut as checkForCRSHomeIfRAC: detail only, no status set.
        if(OPatchEnv.isStandAloneHome()) {
                    PrereqResult resObj = new PrereqResult();
                    resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                    return resObj;
        }
            return RacPrereqAPI.checkRACNodeList(oracleHomePath);
        
    }
    
    public static PrereqResult checkRemoteCommandInvocable(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRemoteCommandInvocable()");
        OLogger.debug(buff);
        
        // Same stand-alone short cut: detail only, no status set. Only RAC homes are checked
        // further.
        if(OPatchEnv.isStandAloneHome()) {
                    PrereqResult resObj = new PrereqResult();
                    resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                    return resObj;
        }
        
        return RacPrereqAPI.checkRemoteCommandInvocable(oracleHomePath);
    }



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
            ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.CONFLICT_ERROR);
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


    /**
     * Builds a row-per-patch matrix of each in-hand patch against the merged list of patches.
     * Results are PASSED, FAILED or NOT_EXECUTED.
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

        /* Copy the result and the lists of the simple conflict check */
        ConflictOutput simpleResult = checkConflictAgainstOH(oracleHomePath, oneOffEntry);
        resObj.setResult(simpleResult.getResult());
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

        // In a prereq session the result is decided above; in any other session it is the simple
        // check's, FAILED when some patch conflicts, is not needed or is to be rolled back. Pass or
        // fail rests on those lists and the subset count, not on the matrix cells.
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
                ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.CONFLICT_ERROR);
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
                ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.CONFLICT_ERROR);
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
                ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.PATCH_LOCK_ERROR);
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


    /**
     * Shared by all calls and never cleared in this class. A path is recorded before it is probed,
     * so a later call skips it and never reports it as active, even if the first probe threw.
     */

    /**
     * Returns Array of String(absolute path), each of which represents an
     * active file system executable entry.
     *
     *
     * @param executables
     *                a String array of file system executables that needs to
     *                be checked. These should be absolute path.
     */
    private static String[] getActiveExecutables(String executables[])
            throws RuntimeException
    {
        String result[] = new String[0];
        ArrayList tmpAl = new ArrayList();

        // On Windows the native in-use check is used. Elsewhere the configured fuser command is
        // used.
        if (OPatchEnv.isWindows())
        {
            for (int i = 0; i < executables.length; i++)
            {
                if (!executablesChecked.contains(executables[i]))
                {
                    executablesChecked.add(executables[i]);
                    File fp = new File(executables[i]);

                    if (!fp.exists())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping the check on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as the file does not exitst.");
                        OLogger.debug(buff);
                    }
                    else if (fp.isDirectory())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping the check on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as it is a directory.");
                        OLogger.debug(buff);
                    }
                    else
                    {

                        try
                        {
                            boolean fileIsActive = OiipwWin32NativeCalls
                                    .isFileInUse(executables[i]);
                            if (fileIsActive)
                            {
                                tmpAl.add(executables[i]);
                            }
                        }
                        catch (Exception e)
                        {
                            // The cause's stack trace is kept so the native failure can still be
                            // located. The loop stops at this path, and later paths are not
                            // checked in this call.
                            RuntimeException re = new RuntimeException(e
                                    .getMessage());
                            re.setStackTrace(e.getStackTrace());
                            throw re;
                        } // end try
                    } // end if
                } // end if
            } // end for
        }
        else
        {
            // This local shadows the static fuserLoc. getFuserLocation() still writes the static
            // field as a side effect.
            String fuserLoc = PrereqAPI.getFuserLocation();
            if (fuserLoc == null || fuserLoc.equals(""))
            {
                //log the error in a verbose log
                StringBuffer tmpSb = new StringBuffer("fuser could not be located:");
                tmpSb.append(" ").append(fuserLoc);
                OLogger.verbose(OPatchSession.PREREQ, tmpSb);
                // When no fuser command is configured, the whole input array comes back unchanged.
                // Every executable is then reported as active, including ones already recorded in
                // executablesChecked.
                return executables;
            }
            // Only the first element is filled. The fuser command and the path are passed as one
            // string.
            String systemCommand[] = new String[2];
            for (int i = 0; i < executables.length; i++)
            {
                if (!executablesChecked.contains(executables[i]))
                {
                    executablesChecked.add(executables[i]);
                    File fp = new File(executables[i]);

                    if (!fp.exists())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping invocation of fuser on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as the file does not exitst.");
                        OLogger.debug(buff);
                    }
                    else if (fp.isDirectory())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping invocation of fuser on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as it is a directory.");
                        OLogger.debug(buff);
                    }
                    else
                    {
                        StringBuffer commSb = new StringBuffer(fuserLoc);
                        commSb.append(" ");
                        commSb.append(executables[i]);
                        systemCommand[0] = commSb.toString();

                        StringBuffer tmpB = new StringBuffer(
                                "PrereqAPI::getActiveExecutables() fuser command set to: ");
                        tmpB.append(systemCommand[0]);
                        OLogger.debug(tmpB);

                        File tmpF = new File(executables[i]);

                        if (tmpF.exists())
                        {
                            // fuser runs in the executable's own directory.
                            String runDir = tmpF.getParent();

                            OLogger.log(OLogger.FINE, "Invoking fuser on \""
                                    + executables[i] + "\"");
                            
                            // append time info in debug
                            StringBuffer ts = new StringBuffer(
                                        "Start fuser command ")
                                        .append(systemCommand[0]).append(
                                                " at ");
                            OLogger.logTime(ts);

                            SystemCall.ExecReturn ret = SystemCall.runtimeExec(
                                    systemCommand, null, runDir);
                            
                            // append time info in debug
                            ts = new StringBuffer(
                                        "Finish fuser command ").append(
                                        systemCommand[0]).append(" at ");
                            OLogger.logTime(ts);

                            tmpB = new StringBuffer(ret.toString());
                            OLogger.debug(tmpB);

                            // A failed run leaves the file out of the result, just like a file
                            // fuser reports as not in use.
                            if (ret.isOK())
                            {
                                String nMesg = ret.getNormalMessage();
                                String eMesg = ret.getErrorMessage();

                                // fuser may write its output to stdout or
                                // stderr, so both are considered.

                                if (nMesg.startsWith(executables[i])
                                        || eMesg.startsWith(executables[i]))
                                {
                                    // The match may come from stdout or stderr, but the PID is
                                    // always taken from the second whitespace-separated word of
                                    // stdout. For example, "/u01/bin/oracle: 4711" splits into
                                    // "/u01/bin/oracle:" and "4711". If stdout is empty, the split
                                    // gives one word and the file is not counted.
                                    String words[] = nMesg.split("\\s+");
                                    if (words.length > 1)
                                    {
                                        // If the output have a PID next to
                                        // the
                                        // process then that file is busy.
                                        Pattern pDigit = Pattern
                                                .compile("^\\d+");
                                        Matcher mDigit = pDigit.matcher(words[1]);
                                        if (mDigit.find())
                                        {
                                            tmpAl.add(executables[i]);
                                        }
                                    } // end if length > 1
                                } // end if nMesg startswith fullfilename
                            } // end if isOk
                        } // end if tmpF exists
                    } // end if
                } // end if
            } // end for
        }

        // Returns an empty array, never null, when no file is found active or every path was
        // skipped.
        if (tmpAl.size() > 0)
        {
            result = new String[tmpAl.size()];
            tmpAl.toArray(result);
        }
        return result;
    }

    /**
     * Gets the fuser command from the OPatch properties, if any.
     *
     * @return java.lang.String return non-empty string if the location of
     *         fuser command is found. Otherwise, returns empty string.
     */
    private static String getFuserLocation()
    {
        OPatchProperty opp = new OPatchProperty();
        if (opp.hasFuserCommand())
        {
            try
            {
                fuserLoc = opp.getFuserCommand();
            }
            catch (Exception e)
            {
                OLogger.printStackTrace(e);
                fuserLoc = "";
            }
        }
        // If the property has no fuser command, this returns whatever an earlier call stored. That
        // is "" until a command has been read, and "" again after a read that threw.
        return fuserLoc;
    }

    // ///////////////////////////////////////////////
    // Simple Checks (One-Off functions)
    // ///////////////////////////////////////////////

    /**
     * Returns the one-off patch element if the specified one-off patch ID is
     * found in installed one_off patch list else returns null if not.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     * @param patchID
     *                - This patchID is used to check in installed one-off list
     *                in the specified Oracle Home
     */

    public static OneOffEntry getInstalledOneOff(
            String oracleHomePath, String patchID) 
            throws Throwable
    {
        GenericInventory genericInventory = null;
        OneOffEntry OHOneOffs[] = null;
        try
        {
            genericInventory = PrereqSession
                    .getGenericInventory(oracleHomePath);
            OHOneOffs = genericInventory.getInstalledPatches();
            // Returns the first entry whose ID equals patchID, or null if none matches. A null
            // patchID throws here.
            for (int i = 0; i < OHOneOffs.length; i++)
            {
                if (patchID.equals(OHOneOffs[i].getID()))
                    return OHOneOffs[i];
            }// end for
        }
        catch (Throwable t)
        {
            throw t;
        } // end try
        return null;
    }

    /**
     * Returns installed one-off patch(es) present in a given Oracle Home.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     */

    public static OneOffEntry[] getInstalledOneOff(
            String oracleHomePath) 
            throws Throwable
    {
        GenericInventory genericInventory = null;
        OneOffEntry OHOneOffs[] = null;
        try
        {
            genericInventory = PrereqSession
                    .getGenericInventory(oracleHomePath);
            OHOneOffs = genericInventory.getInstalledPatches();
            return OHOneOffs;
        }
        catch (Throwable t)
        {
            throw t;
        } // end try
    }

    /**
     * This prereq checks for the existance of given oneoff patch(es) in the
     * Oracle Home.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     * @param patchIDs
     *                - Array of One-off patch IDs
     * @param installedPatchIDs
     *                - Vector to store patch IDs that are present in the
     *                system.
     * @param notInstalledPatchIDs
     *                - Vector to store patch IDs that are not present in the
     *                system.
     */

    public static PrereqResult checkInstalledOneOffs(
            String oracleHomePath, String patchIDs[],
            Vector installedPatchIDs,
            Vector notInstalledPatchIDs)  
    {

        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkInstalledOneOffs()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();
        OneOffEntry[] OHOneOffs = new OneOffEntry[0];

        // A null or empty list is NOT_EXECUTED, not FAILED, so callers can tell "nothing asked"
        // from "missing patches".
        if (patchIDs == null || patchIDs.length == 0)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("Argument patchIDs is empty");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
            return resObj;
        }
        for(int i=0; i<patchIDs.length; i++)
        {
            boolean maybeLang = false;
            StringTokenizer tk2 = new StringTokenizer(patchIDs[i], "_");
            if(tk2!=null)
            {
                int noTokens = tk2.countTokens();
                if(noTokens >=2)
                {
                    maybeLang = true;
                }
            }
            // IDs with at least two "_"-separated tokens, for example "1234_ja", are replaced in
            // the caller's array by the second value from getPatchFilemapInfoLoc. "1234_" and
            // "_ja" yield one token each and are kept as given.
            if(maybeLang)
            {
                String inputs[] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchIDs[i], true);
                patchIDs[i] = inputs[1];
            }
            maybeLang = false;
        }
        

        try
        {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        }
        catch (Throwable t)
        {
            buff = new StringBuffer("Throwable occured: "
                    + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger
                    .debug(new StringBuffer(
                            "Converting Throwable to RuntimeException"));
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());

            // Execution continues with the empty OHOneOffs. Every ID then goes to
            // notInstalledPatchIDs, and the NOT_EXECUTED status set here is overwritten by FAILED
            // below.
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(re);
        }

        for (int pIter = 0; pIter < patchIDs.length; pIter++)
        {
            boolean thisPatchIsPresent = false;

            for (int oIter = 0; oIter < OHOneOffs.length; oIter++)
            {
                if (OHOneOffs[oIter].getID().equals(patchIDs[pIter]))
                {
                    thisPatchIsPresent = true;
                    installedPatchIDs.add(patchIDs[pIter]);
                    break;
                }
            }
            if (!thisPatchIsPresent)
            {
                buff = new StringBuffer("Skipping patch "
                        + patchIDs[pIter]);
                buff
                        .append(" as it is not present in the Oracle Home.\n");
                OLogger.printlnOnLog(buff.toString());

                notInstalledPatchIDs.add(patchIDs[pIter]);
            }// end if
        }// end for

        // if unsuccessful store the patchIDs for which the execution was
        // is unsuccessful
        if (notInstalledPatchIDs.size() > 0)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            buff = new StringBuffer("\nPatches not installed are:\n");
            buff.append(notInstalledPatchIDs.toString());
            OLogger.printlnOnLog(buff.toString());
            // Error message 30 is printed only in a "prereq" session. In other session types the
            // failure is only logged and returned.
            if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
                ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.PATCH_NOT_INSTALLED);
            resObj.addDetail(buff.toString());
        }
        else
        {
            buff = new StringBuffer(
                    "\nAll the specified patches are present in the Oracle Home.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        return resObj;
    }

    /**
     * This prereq checks for the sanity of oracle home path.
     *
     * @param path
     *                - Oracle Home path.
     */
    public static PrereqResult isOHPathOK(
            String path)  
    {

        OLogger.debug(new StringBuffer("PrereqAPI::isOHPathOK()"));
        PrereqResult resObj;

        File fp = new File(path);

        // Existence is checked before absoluteness. A relative path that resolves against the
        // working directory still fails below.
        if (!fp.exists())
        {
            StringBuffer buff = new StringBuffer(
                    "OPatch cannot find ORACLE_HOME (\"");
            buff.append(path);
            buff.append("\")");
            OLogger.debug(buff);
            resObj = new PrereqResult();
            resObj.addDetail(buff.toString());
            resObj
                    .setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }

        // The absolute form is logged so that a relative path can be traced to the directory it
        // resolved against.
        StringBuffer buff = new StringBuffer("User path: ");
        buff.append(path);
        buff.append("\n Absolute path detected: ");
        buff.append(fp.getAbsolutePath());
        OLogger.printlnOnLog(buff.toString());

        if (!fp.isAbsolute())
        {

            StringBuffer buff1 = new StringBuffer(
                    "\nOracle Home Path specified is relative path.");
            buff1
                    .append("\nOPatch cannot work with relative Oracle Home Paths, please specify the absolute path to Oracle Home.");
            OLogger.debug(buff1);
            resObj = new PrereqResult();
            resObj.addDetail(buff1.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }

        resObj = new PrereqResult();
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        
        OLogger.debug(new StringBuffer("Prereq isOHPathOK passed"));
        return resObj;
    }

    /**
     * This check returns passed if current OUI version is appliable for given OPatch version, failed otherwise.
     * @param opatchVersion For example: 11.1.0.3.0
     * @param oracleHomePath Oracle Home path, where OUI is located.
     * @return oracle.opatch.opatchprereq.PrereqResult.
     */
    public static PrereqResult isOUIVersionApplicableForOPatch(String opatchVersion, String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer("PrereqAPI::isOUIVersionApplicableForOPatch()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();
        // In a standalone home the check is NOT_EXECUTED, and no version is read.
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("\nOUI version check is skipped ");
            buff.append("because Oracle Home is a standalone home.");
            OLogger.debug(buff);
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            return resObj;
        }
        String ouiVersion = OPatchSDK.getOUIVersion();
        String ouiVerParts[] = ouiVersion.split("\\.");
        String opatchVerParts[] = opatchVersion.split("\\.");
        // A version without a dot, such as "11", leaves fewer than two parts. The check is
        // reported as NOT_EXECUTED rather than FAILED.
        if(ouiVerParts.length<2 || opatchVerParts.length <2)
        {
            buff = new StringBuffer("\nThe version format of OUI/OPatch is not right. Please check OUI and OPatch versions.");
            OLogger.debug(buff); 
            
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            return resObj;
        }
        
        boolean identical = true;
        // Only the first two dot-separated parts are compared, as strings. "11.1.0.6.0" against
        // "11.1.0.3.0" passes, "11.2.0.1.0" against "11.1.0.3.0" does not, and "011" never equals
        // "11".
        for(int i=0; i<2; i++)
        {
            if(!ouiVerParts[i].equals(opatchVerParts[i]))
            {
                identical = false;
                break;
            }
        }
        if(!identical)
        {
            OracleHomeInventory oracleHomeInventory = null;
            try
            {
                // A mismatch is accepted unless the home is an OMS/agent home.
                boolean newIdentical = !identical;
                GenericInventory gi = PrereqSession
                        .getGenericInventory(oracleHomePath);
                oracleHomeInventory = (OracleHomeInventory) gi;
                InstalledComponent ic[] = oracleHomeInventory
                        .getTopLevelInstalledComponents();
                //Check if it is an OMS/AGENT orcle home.
                if(ic != null)
                {
                    
                    for (int i=0; i<ic.length; i++) {
                        InstalledComponent comp = ic[i];
                        // Besides the two exact IDs, any top-level component whose ID merely
                        // contains "oms" or "agent" keeps the mismatch.
                        if(comp.getID().equals("oracle.sysman.top.oms") ||
                                comp.getID().equals("oracle.sysman.top.agent") ||
                                comp.getID().indexOf("oms")!=-1 ||
                                comp.getID().indexOf("agent")!=-1)
                        {
                            newIdentical = identical;
                            break;
                        }
                    }
                }  
                // Skipped if the inventory lookup or the cast throws. The mismatch then stands and
                // the check returns FAILED.
                identical = newIdentical;
            }
            catch (Throwable t)
            {
                OLogger.log(OLogger.INFO, t.getMessage());
            }
            finally
            {
                // oracleHomeInventory is null if getGenericInventory threw. The resulting
                // exception is swallowed here along with any failure to release the lock.
                try
                {
                    oracleHomeInventory.releaseOUILock(oracleHomePath);
                }
                catch (Throwable t)
                {
                }
            }
            
        }
        if(identical)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer(
                    "Prereq isOUIVersionApplicableForOPatch passed."));
        }
        else
        {
            // Built from the first two OUI parts, e.g. "11.2" from "11.2.0.1.0". Only XML entries
            // whose oui attribute equals this exactly add an OUI-68003 detail.
            String tempOuiVer = ouiVerParts[0] + "." +ouiVerParts[1]; 
            buff = new StringBuffer("\n");  
            buff.append("OPatch version: " + opatchVersion);
            buff.append("\nOUI version: " + ouiVersion);
            buff.append("\nThe OPatch version is not applicable for current home.");
            OLogger.debug(buff); 
            
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            try
            {

                // The resource is looked up relative to this class's package,
                // oracle/opatch/opatchprereq.
                InputStream istream = new PrereqAPI().getClass()
                        .getResourceAsStream("opatch_oui_applicable_version.xml");
                if (istream == null)
                {
                    StringBuffer sb1 = new StringBuffer(
                            "Cannot load file\"");
                    sb1.append("opatch_oui_applicable_version.xml");
                    sb1.append("\".");
                    throw new RuntimeException(sb1.toString());
                }

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(istream); 
                Node root = doc.getDocumentElement(); 
                NodeList versionList = root.getChildNodes(); 
                for (int i=0; i<versionList.getLength(); i++) {
                    Node versionNode = versionList.item(i);
                    String name = versionNode.getNodeName();
                    // Whitespace between elements shows up as "#text" nodes and is skipped. Any
                    // other node without attributes, such as a comment, ends the scan. Details
                    // already added remain.
                    if(name.equals("#text"))
                    {
                        continue;
                    }
                    NamedNodeMap attrs = versionNode.getAttributes();
                    if (attrs == null) {
                        throw new RuntimeException(
                                "Unable to parse opatch/oui compatible version file");
                    }
                    Node ouiVerNode = attrs.getNamedItem("oui");
                    String ouiVersion1 = ouiVerNode.getNodeValue();
                    Node opatchVerNode = attrs.getNamedItem("opatch");
                    String opatchVersion1 = opatchVerNode.getNodeValue();
                    Node releaseVerNode = attrs.getNamedItem("rel_ver");
                    String release_version = releaseVerNode.getNodeValue();
                    if (tempOuiVer.equals(ouiVersion1))
                    {
                        resObj.addDetail(OLogger.getString("OUI-68003", new Object[] {
                                        ouiVersion1, opatchVersion1, release_version }));
                       
                    }
                } 
                

            } 
            catch (Exception e)
            {
                // Any failure while reading the XML, including a missing oui, opatch or rel_ver
                // attribute, is only logged. The status stays FAILED either way.
                OLogger.debug("Exception occured: " + e.getMessage());
            }//end try 
        }
        return resObj;
    }
    
    /**
     * This check returns passed if the list of patch objects provided does not have more than one 
     * translation patch object for any of the base patches.
     * @param oracleHomePath Oracle Home path, where OUI is located.
     * @param patchObjects - the array of PatchObject which may have several translation patch object included.
     * @return oracle.opatch.opatchprereq.PrereqResult.
     */
    public static PrereqResult checkMultipleTranslationPatches(
            String oracleHomePath,
            PatchObject[] patchObjects)
            
    {
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkMultipleTranslationPatches()");
        OLogger.debug(buff);
        
        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = PrereqAPI.checkStandAloneHome(oracleHomePath);
        // PASSED here means the home is a standalone home, where this check does not apply.
        if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer(
                    "This Prereq is not applicable on a Stand Alone Home");
            standAloneResObj.addDetail(buff.toString());
            return standAloneResObj;
        }
        
        

        PrereqResult resObj = new PrereqResult();
        // A null array is a FAILED result, while an empty array passes.
        if(patchObjects==null)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            buff = new StringBuffer(
                    "Input list of PatchObjects are 'null'.");
            resObj.addDetail(buff.toString());
            return resObj;
        }
        ArrayList translationIDs = new ArrayList();
        ArrayList duplicates = new ArrayList();
        boolean duplicateFound = false;
        for(int i=0; i<patchObjects.length; i++)
        {
            // Only patches whose inventory says mayBeTranslation() are counted, keyed by their
            // original patch ID.
            if(patchObjects[i].getPatchInventory().mayBeTranslation())
            {
                String patchID = patchObjects[i].getOriginalPatchID();
                
                // Each repeated original patch ID is reported once. For example, IDs A, A, A, B
                // among translation patches give duplicates [A]. An empty array passes.
                if(translationIDs.contains(patchID))
                {
                    if(!duplicates.contains(patchID))
                    {
                        duplicateFound = true;
                        duplicates.add(patchID);
                    }
                }
                translationIDs.add(patchID);
            }
        }
        if(!duplicateFound)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        else
        {
            
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail("The following patch(es) have multiple language translation molecules.\n");
            resObj.addDetail(duplicates.toString());
            resObj.addDetail("\nPlease make sure that there is only one translation molecule given to OPatch for the specified patch(es) in a session.");

        
        }
       
        
        return resObj;
    }//end checkMultipleTranslationPatches()


    /**
     * Stops early as NOT_EXECUTED on a stand-alone home and as FAILED on a null array or a model
     * mismatch. It then runs two conflict passes, first against installed singleton patches and
     * then against earlier incoming singleton patches, and adds one message per pass that found a
     * conflict.
     */
    public static PrereqResult checkPatchingModel(String oracleHomePath,
                                                  PatchObject[] patchObjects)
        {
          StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchingModel()");
          OLogger.debug(buff);
              
          PrereqResult standAloneResObj = new PrereqResult();
          standAloneResObj = PrereqAPI.checkStandAloneHome(oracleHomePath);
          // PASSED from checkStandAloneHome means the home is treated as stand-alone, so that
          // success becomes NOT_EXECUTED here. A FAILED result there (not stand-alone) lets this
          // check go on.
          if(standAloneResObj.getResult() == ExecuteStatus.PASSED)
          {
              standAloneResObj.setResult(ExecuteStatus.NOT_EXECUTED);
              buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
              standAloneResObj.addDetail(buff.toString());
              return standAloneResObj;
          }
            
        PrereqResult resObj = new PrereqResult();
        // A null array fails, but an empty array is allowed: every loop is skipped and the result
        // ends PASSED unless reading the installed patches fails.
        if (patchObjects == null)
        {
            String msg = "'null'";
            resObj.setResult(ExecuteStatus.FAILED);
            buff =
                new StringBuffer("Input list of PatchObjects are " + msg + ".");
            resObj.addDetail(buff.toString());
            return resObj;
        }//if
        
        // check each patch's model type against home's model type
        int homePatchModel = PatchingModel.returnModelCode(oracleHomePath);

        
        // find out if any patch's model doesn't match the home's patching type
        StringBuffer failedPatches = new StringBuffer("");
        
        for (int i = 0; i < patchObjects.length; i++)
        {
            // get the patch model type
            String modelType =
                patchObjects[i].getPatchInventory().getPatchModel();
            int modelCode = PatchingModel.getModelCodeRep(modelType);
            
            // check the patch model type against home's model type
            if (modelCode != homePatchModel)
            {
                // this patch is not valid for the patching model in home
                failedPatches.append(" ");
                failedPatches.append(patchObjects[i].getPatchID());
            }
            
        }//for

        // Each mismatch adds " " plus the ID, so mismatches 101 and 202 give " 101 202". Any
        // non-empty text means at least one patch has the wrong model.
        if (!failedPatches.toString().equals(""))
        {
            String msg =
                OLogger.getString("OUI-67640", new Object[] { oracleHomePath,
                                                              PatchingModel.getModelType(homePatchModel),
                                                              failedPatches.toString()
            });
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(msg);
            return resObj;
        }//if
        
        // the conflict checks below only apply to patching model code 2
        if (homePatchModel != PatchingModel.SNOWBALL_MODEL_CODE)
        {
            // Every earlier failure path in this method has already returned, so this branch
            // reports PASSED.
            if (resObj.getResult() != ExecuteStatus.FAILED)
            {
                // passed
                resObj.setResult(ExecuteStatus.PASSED);
            }//if
            return resObj;
        }//if
        
        // need to check snowball patch - one-off conflicts        
        
        OneOffEntry[] OHOneOffs = new OneOffEntry[0];
        // If reading the installed patches fails, OHOneOffs stays the empty array. The first pass
        // then finds nothing, but the method keeps going and the result stays FAILED with the
        // wrapped error as its detail.
        try {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            buff = new StringBuffer("Throwable occured: " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger.debug(new StringBuffer("Converting Throwable to RuntimeException"));
            // The wrapper carries the original message and stack trace so the detail still shows
            // where the Throwable came from.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(re);
            //re contains the stack trace of t
        }

         //Hashmap mapping patchobject to a list of one-offs that would be 
         //touched by the patch
         HashMap compTouch = new HashMap();
         
         //Check if an incoming non-singleton patch would touch a component belonging
         //to an installed singleton patch, over components common to both (same name
         //and version)
         for(int i=0;i<patchObjects.length;i++) {
             PatchObject curObj = patchObjects[i];
             if(curObj.getPatchType().equalsIgnoreCase("singleton"))
             {
                //incoming singleton patches are not checked here
                 continue;
             }
             
             PatchComponent[] curComp = curObj.getPatchComponents();
             ArrayList touchedOneOffs = new ArrayList();

             for(int j=0;j<OHOneOffs.length;j++) {
                 OneOffEntry installedOneOff = OHOneOffs[j];
                 if(!installedOneOff.getPatchType().equalsIgnoreCase("singleton"))
                 {
                     //only installed singleton patches are considered
                     continue;
                 }
                 
                 PatchComponent[] installedComp = installedOneOff.getAllComponents();
                 ArrayList intersect = findIntersectionComps(curComp,installedComp);
                 
                 //a patch is not compared with itself
                 if(intersect != null && intersect.size()!=0
                     && !installedOneOff.getID().equals(curObj.getPatchID()))
                 {
                    touchedOneOffs.add(installedOneOff);
                    OLogger.printlnOnLogAndVerbose("Installed singleton patch \""
                                                   +installedOneOff.getID()+"\" "
                                                   +"is being touched by incoming "
                                                   +"patch \""+curObj.getPatchID()+"\""
                                                   +" by components.");
                    OLogger.printlnOnLogAndVerbose("The component(s) touched : "
                                                   +intersect.toString());
                 }
                 
             }
             
             //if any OHOneOffs is going to be touched directly by the patch
             //then we add that patchObj, and the OHOneOffs that it would touch
             if(touchedOneOffs.size()!=0) {
                 // Only patches that touch at least one installed singleton become keys, so every
                 // list starts non-empty.
                 compTouch.put(curObj,touchedOneOffs);
             }
             
         }
         
         //Now cross-check if we have a collision issue here                 
         Set keys = compTouch.keySet();
         Iterator itr = keys.iterator();
         ConflictHandler ch = new ConflictHandler(true,true,true,true);
         while(itr.hasNext())
         {
             // Only snowball patches can clear a touched one-off by fixing all of its bugs. Other
             // non-singleton types keep every entry they touched.
             PatchObject patchKey = (PatchObject) itr.next();
             if(!patchKey.getPatchType().equalsIgnoreCase("snowball"))
             {
                 continue;
             }
             ArrayList patchValue = (ArrayList) compTouch.get(patchKey);
             
             // The loop runs over this array copy so that removing entries from patchValue does
             // not shift the indexes being walked.
             OneOffEntry[] patchOneOff = new OneOffEntry[patchValue.size()];
             patchValue.toArray(patchOneOff);
             for(int q=0;q<patchOneOff.length;q++)
             {
                 try {
                     // Any exception from the subset test fails the whole check at once, and the
                     // incoming-patch pass never runs.
                     if (ch.isBugSubset(
                         new OneOffEntry[] { patchKey.toOneOffEntry(oracleHomePath) }, 
                         patchOneOff[q].getBugIDsFixed(), new String[1])
                         )
                     {
                         //the snowball patch fixes all bugs of the touched one-off,
                         //so the one-off is removed from the touch list
                         patchValue.remove(patchValue.indexOf(patchOneOff[q]));
                         OLogger.printlnOnLogAndVerbose("The touched one-off \""+
                         patchOneOff[q].getID()+"\" is being removed from the "+
                         " component touched list");
                         OLogger.printlnOnLogAndVerbose("This is because, patch "+
                         "\""+patchKey.getPatchID()+"\" is a superset of \""+
                         patchOneOff[q].getID()+"\"");
                         
                     }
                 } catch (Exception e) {
                     OLogger.printStackTrace(e);
                     resObj.setResult(ExecuteStatus.FAILED);
                     resObj.addDetail(e.getMessage());
                     return resObj;
                 }
             }
             // Replacing the value of an existing key is not a structural change to the HashMap,
             // so the keySet iterator stays valid.
             compTouch.put(patchKey,patchValue);
         }
             
         
         
         //Now at this stage, if a particular patch still touches at least
         //one one-off, then we have a conflict scenario
         keys = compTouch.keySet();
         itr = keys.iterator();
         HashSet lockingOneOffs = new HashSet();
         HashSet affectedPatches = new HashSet();
        
         boolean errFlag = false;    //to indicate if anything is conflicting or not
         while(itr.hasNext())
         {
             PatchObject pKey = (PatchObject) itr.next();
             ArrayList lockOneOffs = (ArrayList)compTouch.get(pKey);
             // Snowball pruning can empty a list, and such a patch no longer counts as
             // conflicting.
             if((lockOneOffs != null) && lockOneOffs.size()!=0){
                 errFlag = true;
                 affectedPatches.add(pKey.getPatchID());
                 
                 for(int q=0;q<lockOneOffs.size();q++)
                 {
                     OneOffEntry curLockOneOff = (OneOffEntry)lockOneOffs.get(q);
                     lockingOneOffs.add(curLockOneOff.getID());
                 }
             }
         }
         
         // The HashSets remove duplicate IDs, and their printed order is unspecified. The result
         // is marked FAILED, but the method goes on so the second pass can add its own message.
         if(errFlag) {
             String msg =
                 OLogger.getString("OUI-67646", new Object[] { 
                                                              affectedPatches.toString(),
                                                              lockingOneOffs.toString()
                 });
             resObj.setResult(ExecuteStatus.FAILED);
             resObj.addDetail(msg);
         }
         
         //Now that we have done the OHOneOffs conflicts check, we need to do
         //Incoming patch conflict check
         compTouch = new HashMap();
         // compTouch starts empty again so first-pass conflicts are not reported a second time
         // under the incoming-patch message.
         for(int i=0;i<patchObjects.length;i++) {
             PatchObject curObj = patchObjects[i];
             if(curObj.getPatchType().equalsIgnoreCase("singleton"))
             {
                //incoming singleton patches are not checked here
                 continue;
             }
             PatchComponent[] curComp = curObj.getPatchComponents();
             ArrayList touchedOneOffs = new ArrayList();
             for(int j=0;j<patchObjects.length;j++) {
                 // Each pair is looked at once: a non-singleton patch is compared only with
                 // singleton patches listed before it.
                 if((i == j) || (j > i))
                 {
                     //don't test patch with itself, and only compare with
                     //patches earlier in the list
                     continue;
                 }
                 // Earlier incoming patches are converted to OneOffEntry so they go through the
                 // same component and bug checks as installed ones.
                 OneOffEntry installedOneOff = patchObjects[j].toOneOffEntry(oracleHomePath);
                 if(!installedOneOff.getPatchType().equalsIgnoreCase("singleton"))
                 {
                     //we are only dealing with singleton patches in the incoming list
                     continue;
                 }
                                  
                 PatchComponent[] installedComp = installedOneOff.getAllComponents();
                 ArrayList intersect = findIntersectionComps(curComp,installedComp);

                 if(intersect != null && intersect.size()!=0 && 
                    !installedOneOff.getID().equals(curObj.getPatchID()))
                 {
                    touchedOneOffs.add(installedOneOff);
                    OLogger.printlnOnLogAndVerbose("Incoming singleton patch \""
                                                   +installedOneOff.getID()+"\" would be touched by "
                                                   +"incoming "
                                                   +"patch \""+curObj.getPatchID()+"\""
                                                   +" by components.");
                    OLogger.printlnOnLogAndVerbose("The component(s) touched  : "
                                                   +intersect.toString());
                 }
             }
             
             if(touchedOneOffs.size()!=0) {
                 compTouch.put(curObj,touchedOneOffs);
             }
             
         }
        
        //Now cross-check if we have a collision issue here
        keys = compTouch.keySet();
        itr = keys.iterator();
        ch = new ConflictHandler(true,true,true,true);
        while(itr.hasNext())
        {
            PatchObject patchKey = (PatchObject) itr.next();
            if(!patchKey.getPatchType().equalsIgnoreCase("snowball"))
            {
                continue;
            }
            ArrayList patchValue = (ArrayList) compTouch.get(patchKey);
            
            OneOffEntry[] patchOneOff = new OneOffEntry[patchValue.size()];
            patchValue.toArray(patchOneOff);
            for(int q=0;q<patchOneOff.length;q++)
            {
                try {
                    if (ch.isBugSubset(
                        new OneOffEntry[] { patchKey.toOneOffEntry(oracleHomePath) }, 
                        patchOneOff[q].getBugIDsFixed(), new String[1])
                        )
                    {
                        //the snowball patch fixes all bugs of the touched one-off,
                        //so the one-off is removed from the touch list
                        patchValue.remove(patchValue.indexOf(patchOneOff[q]));
                        OLogger.printlnOnLogAndVerbose("The touched one-off \""+
                        patchOneOff[q].getID()+"\" is being removed from the "+
                        " component touched list");
                        OLogger.printlnOnLogAndVerbose("This is because, patch "+
                        "\""+patchKey.getPatchID()+"\" is a superset of \""+
                        patchOneOff[q].getID()+"\"");
                        
                    }
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                    resObj.setResult(ExecuteStatus.FAILED);
                    resObj.addDetail(e.getMessage());
                    return resObj;
                }
            }
            compTouch.put(patchKey,patchValue);
        }
           
        keys = compTouch.keySet();
        itr = keys.iterator();
        // The sets and flag are cleared so the second message lists only conflicts among incoming
        // patches.
        lockingOneOffs = new HashSet();
        affectedPatches = new HashSet();
        errFlag = false;    //to indicate if anything is conflicting or not
        while(itr.hasNext())
        {
            PatchObject pKey = (PatchObject) itr.next();
            ArrayList lockOneOffs = (ArrayList)compTouch.get(pKey);
            if((lockOneOffs != null) && lockOneOffs.size()!=0){
                errFlag = true;
                affectedPatches.add(pKey.getPatchID());
                
                for(int q=0;q<lockOneOffs.size();q++)
                {
                    OneOffEntry curLockOneOff = (OneOffEntry)lockOneOffs.get(q);
                    lockingOneOffs.add(curLockOneOff.getID());
                }
            }
        }
        
        if(errFlag) {
            String msg =
                OLogger.getString("OUI-67647", new Object[] { 
                                                             affectedPatches.toString(),
                                                             lockingOneOffs.toString()
            });
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(msg);
        }
        
        // PASSED only if neither pass nor the installed-patch read marked the result FAILED.
        if (resObj.getResult() != ExecuteStatus.FAILED)
        {
            // passed
            resObj.setResult(ExecuteStatus.PASSED);
        }//if
        
        return resObj;
    }//checkPatchingModel
    
    /**
     * Returns the components of x whose name and version both equal those of some entry in y. The
     * list is never null and is empty when either array is null. For x = {A 1.0, B 2.0} and y = {A
     * 1.0, B 3.0}, the result is [A 1.0]. An x entry that matches several y entries is added once
     * per match.
     */
    private static ArrayList findIntersectionComps(PatchComponent[] x,PatchComponent[] y){
        ArrayList intersect = new ArrayList();
        if(x==null && y==null)
            return intersect;
        if(x==null || y==null)
            return intersect;
        for(int i=0;i<x.length;i++){
            for(int j= 0;j<y.length;j++){
                if(x[i].getName().equals(y[j].getName()) && 
                   x[i].getVersion().equals(y[j].getVersion())){
                    intersect.add(x[i]);
                }
            }
        }
        return intersect;       
    }

    /**
     * Checks if a patch has none of its optional components present in the Oracle Home.
     * A patch with required components is never a no-op patch.
     * @param oracleHomePath The Oracle Home Path in which this patch would need to be applied.
     * @param patchObject The patch object that is being applied.
     * @return Boolean true if patch is no-op, false if not.
     */
    public static boolean isNoOpPatch(String oracleHomePath, PatchObject patchObject)
    {

        OracleHomeInventory oracleHomeInventory = null;
        patchObject.getPatchID();

        StringBuffer buff=
            new StringBuffer("Check if patch \"" + patchObject.getPatchID() + "\" ");
        buff.append(" is a no-op patch.");
        OLogger.printlnOnLogAndVerbose(buff.toString());
        // Any failure here, including the exception raised for a stand-alone home, makes the
        // method answer false, so a stand-alone home never reports a no-op patch.
        try
        {
            GenericInventory gi =
                PrereqSession.getGenericInventory(oracleHomePath);
            if (OPatchEnv.isStandAloneHome())
            {
                //not supported yet
                String msg = "PrereqAPI::isNoOpPatch() not supported on SA Oracle Home yet";
                OLogger.println(msg);
                throw new RuntimeException(msg);
            }
            else
            {
                oracleHomeInventory = (OracleHomeInventory)gi;
            }//else
        }//try
        catch (Throwable t)
        {
            return false;
        }//catch

        PatchComponent[] requiredComponents =
            patchObject.getRequiredPatchComponents();
         PatchComponent[] optionalComponents =
                patchObject.getOptionalPatchComponents();

        // get components in OH
        PatchComponent[] presentOptComponents =
                oracleHomeInventory.haveComponents(optionalComponents,
                                                   patchObject.getPatchInventory().isMiniPatchSet());

        // This runs only after haveComponents has been called for the optional components, so that
        // call happens even for patches this line rejects.
        if(requiredComponents.length > 0) {
            OLogger.log(OLogger.FINE, "We have required comps greater than zero, so returning false for no-op patch \""+patchObject.getPatchID()+"\"");
            //i.e. this patch has required components
            //incoming patch is not a no-op patch
            return false;
        }

        boolean compMissing = false;
        int missingReqCount = 0;
        boolean langNotSupported = false;

        StringBuffer missingComps = new StringBuffer();
        ArrayList missingOptionalComps = new ArrayList();
        StringBuffer missingLangs = new StringBuffer();

        // Only the three marker types count as missing; any other entry returned by haveComponents
        // is taken as present.
        for(int i=0;i<presentOptComponents.length;i++)
        {
            //collect the optional components that are missing, lack the language
            //or are found with a higher version in the Oracle Home
            Object obj = presentOptComponents[i];
            if(obj instanceof PatchComponentMissingLang)
            {
                    PatchComponentMissingLang pcMissingLang = (
                           PatchComponentMissingLang)obj;
                    String name = pcMissingLang.getName();
                    String ver = pcMissingLang.getVersion();
                    String lang = pcMissingLang.getLanguage();

                    buff =
                        new StringBuffer("Optional Comp present but has no language " +
                                         "support for the patch: ");
                    buff.append(name);
                    buff.append(", ");
                    buff.append(ver);
                    buff.append(", ");
                    buff.append(lang);
                    OLogger.printlnOnLogAndVerbose(buff.toString());

                    // Entries are joined as "[ ... ] , [ ... ] ", so the first one gets no leading
                    // comma.
                    if (!langNotSupported)
                    {
                        missingLangs.append("[ ");
                    }//if
                    else
                    {
                        missingLangs.append(", [ ");
                    }//else

                    missingLangs.append(name);
                    missingLangs.append(", ");
                    missingLangs.append(ver);
                    missingLangs.append(", ");
                    missingLangs.append("language required but not installed = \"" +
                                        lang + "\"");
                    missingLangs.append(" ] ");
                    langNotSupported = true;

                    missingOptionalComps.add((PatchComponent)obj);
                }//if
                else if (obj instanceof PatchComponentMissing)
                {
                    PatchComponentMissing pcMissing = (PatchComponentMissing)obj;
                    missingReqCount++;
                    String missingName = pcMissing.getName();
                    String missingVer = pcMissing.getVersion();

                    buff =
                        new StringBuffer("Opt. comp. not in OH inventory: " );
                    buff.append(missingName);
                    buff.append(", ");
                    buff.append(missingVer);
                    OLogger.printlnOnLogAndVerbose(buff.toString());

                    // Two missing components a 1.0 and b 2.0 produce "[ a, 1.0 ] , [ b, 2.0 ] ".
                    if (!compMissing)
                    {
                        missingComps.append("[ ");
                    }//if
                    else
                    {
                        missingComps.append(", [ ");
                    }//else

                    missingComps.append(missingName);
                    missingComps.append(", ");
                    missingComps.append(missingVer);
                    missingComps.append(" ] ");
                    compMissing = true;

                    missingOptionalComps.add((PatchComponent)obj);
                }//else if
			else if (obj instanceof PatchComponentHigherVersionFound)
            {
                PatchComponentHigherVersionFound pcHigher = (
                        PatchComponentHigherVersionFound)obj;
                missingReqCount++;
                String missingName = pcHigher.getName();
                String missingVer = pcHigher.getVersion();
                String higherVer = pcHigher.getHigerVersion();

                buff = new StringBuffer("Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.printlnOnLogAndVerbose(buff.toString());

                if (!compMissing)
                {
                    missingComps.append("[ ");
                }//if
                else
                {
                    missingComps.append(", [ ");
                }//else

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(", higher version ");
                missingComps.append(higherVer);
                missingComps.append(" found. ] ");
                compMissing = true;

                missingOptionalComps.add((PatchComponent)obj);

            }//else if
        }//for

        if (compMissing)
        {
            OLogger.printlnOnLogAndVerbose(missingComps.toString());
        }//if

        if (langNotSupported)
        {
            OLogger.printlnOnLogAndVerbose(missingLangs.toString());
        }//if

        int missingCount = missingOptionalComps.size();
        int optCount = optionalComponents.length;
        // A patch with no required and no optional components gives 0 == 0 and is reported as a
        // no-op. Three optional components with all three missing also give true, while two of
        // three missing give false.
        if(missingCount == optCount)
        {
            //if none of the components in the list are present
            //then it is a no-op patch
            return true;
        }
        else if(missingCount == 0)
        {
            return false;
        }
        else
        {
            return false;
        }

    }//isNoOpPatch

	/**
	 * Checks if a patch has any of its required components missing from the Oracle Home.
     * @param oracleHomePath The Oracle Home Path in which this patch would need to be applied.
	 * @param patchObject The patch object that is being applied.
     * @param missingRequiredComps The Vector that will be populated by the missing required patch components.
	 * @return Boolean true if a required component is missing, false if not.
	 */
	public static boolean isRequiredComponentMissing(String oracleHomePath, PatchObject patchObject, Vector missingRequiredComps)
	{

		OracleHomeInventory oracleHomeInventory = null;
		String patchID = patchObject.getPatchID();

		StringBuffer buff = new StringBuffer("Check if patch ");
		buff.append(patchID).append(" required a component that is not in OH.");
		OLogger.debug(buff);
		try
		{
			GenericInventory gi = PrereqSession.getGenericInventory(oracleHomePath);
			// On a stand-alone home no required component is reported missing.
			if (OPatchEnv.isStandAloneHome())
			{
				//should NOT be checking for stand alone home
				buff = new StringBuffer("PrereqAPI::isRequiredComponentMissing() will skip SA Oracle Home.");
				OLogger.debug(buff);
                return false;
			}//if
			else
			{
				oracleHomeInventory = (OracleHomeInventory)gi;
			}//else
		}//try
		catch (Throwable t)
		{
            RuntimeException e =
                new RuntimeException(t.getMessage());
            e.setStackTrace(e.getStackTrace());
		}//catch
		PatchComponent[] requiredComponents = patchObject.getRequiredPatchComponents();
		// get components in OH
		PatchComponent[] presentReqComponents =
			oracleHomeInventory.haveComponents(requiredComponents, patchObject.getPatchInventory().isMiniPatchSet());
		boolean compMissing = false;
		int missingReqCount = 0;
		StringBuffer missingComps = new StringBuffer();
		// Only absent components and components found at a higher version count here. An entry for
		// a missing language does not.
		for(int i=0;i<presentReqComponents.length;i++)
		{
			Object obj = presentReqComponents[i];
			if (obj instanceof PatchComponentMissing)
			{
				PatchComponentMissing pcMissing = (
						PatchComponentMissing)obj;
				missingReqCount++;
				String missingName = pcMissing.getName();
				String missingVer = pcMissing.getVersion();
				buff = new StringBuffer("Req. comp. not in OH inventory: ");
				buff.append(missingName);
				buff.append(", ");
				buff.append(missingVer);
				OLogger.debug(buff);
				if (!compMissing)
				{
					missingComps.append("[ ");
				}//if
				else
				{
					missingComps.append(", [ ");
				}//else

				missingComps.append(missingName);
				missingComps.append(", ");
				missingComps.append(missingVer);
				missingComps.append(" ] ");
				compMissing = true;
				// The caller's Vector is appended to, not cleared, so entries build up if the same
				// Vector is passed again. The return value reflects only this call.
				missingRequiredComps.add((PatchComponent)obj);
			}//if
			else if (obj instanceof PatchComponentHigherVersionFound)
			{
				PatchComponentHigherVersionFound pcHigher = (
						PatchComponentHigherVersionFound)obj;
				missingReqCount++;
				String missingName = pcHigher.getName();
				String missingVer = pcHigher.getVersion();
				String higherVer = pcHigher.getHigerVersion();
				buff = new StringBuffer("Found a higher component in OH inventory: ");
				buff.append(missingName);
				buff.append(", ");
				buff.append(missingVer);
				OLogger.debug(buff);
				if (!compMissing)
				{
					missingComps.append("[ ");
				}//if
				else
				{
					missingComps.append(", [ ");
				}//else
				missingComps.append(missingName);
				missingComps.append(", ");
				missingComps.append(missingVer);
				missingComps.append(", higher version ");
				missingComps.append(higherVer);
				missingComps.append(" found. ] ");
				compMissing = true;
				missingRequiredComps.add((PatchComponent)obj);
			}//else if
		}//for
		return compMissing;
	}//isRequiredComponentMissing
    
    /**
     * The OUI location comes from OPatch.OUI_LOCATION. A null or blank value falls back to
     * <oh>/oui. The directory must exist and hold every file in REQUIRED_JLIBS under jlib; with an
     * empty list, the directory alone is enough.
     */
    private static boolean checkOUI(String oh) {
      String oui = System.getProperty("OPatch.OUI_LOCATION");
      if(oui == null || oui.trim().length() == 0) {
        oui = oh + File.separator+"oui";
      }
      if(!(new File(oui)).isDirectory()) {
        return false;
      }
      String[] jlibs = StringResource.REQUIRED_JLIBS;
      for(int i=0; i<jlibs.length; i++) {
        if(!(new File(oui+File.separator+"jlib"+File.separator+jlibs[i])).isFile()) {
          return false;
        }
      }
      return true;
    }

    /**
     * PASSED means the home is treated as stand-alone. That is true when sainventory comps.xml
     * exists, unless both inventory comps.xml and a non-blank OUI location are also present. It is
     * also true when neither comps.xml exists.
     */
    public static PrereqResult checkStandAloneHome(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff;
        
        buff =
            new StringBuffer("PrereqAPI::checkStandAloneHome())");
        OLogger.debug(buff);
       
        // x: the OUI inventory's comps.xml exists. y: the sainventory comps.xml exists. z: a
        // non-blank OUI location was given.
        boolean x = new File(oracleHomePath+File.separator+ "inventory" 
                                 + File.separator + "ContentsXML" +
                                  File.separator + "comps.xml").exists();
        boolean y = new File(oracleHomePath+File.separator+ "sainventory" 
                                 + File.separator + "ContentsXML" +
                                  File.separator + "comps.xml").exists();
        String oui = System.getProperty("OPatch.OUI_LOCATION");
        boolean z = (oui != null && oui.trim().length() > 0);

        if(!y) {
            if(x) {
                resObj.setResult(ExecuteStatus.FAILED);
                resObj.addDetail("Oracle Home is not a Stand-Alone Home.");
                // The missing-OUI-jar detail is added only on this non-stand-alone path. The
                // result is already FAILED either way.
                if(!checkOUI(oracleHomePath)) {
                  resObj.addDetail(
                     new Exception(
                        "OPatch was not able to find OUI jars to load them runtime. Please provide valid oui location using 'oui_loc' option."
                      )
                    );
                }
            }
            else {
                // Neither inventory was found, yet the home still counts as stand-alone. A given
                // OUI location only adds an exception detail here and does not change the result.
                resObj.setResult(ExecuteStatus.PASSED);
                if(oui != null && oui.trim().length() > 0) {
                  resObj.addDetail(
                      new Exception(
                          "OPatch could not find OUI based inventory in the Oracle Home. But, OUI location is provided using 'oui_loc' option. Please check the inventory of the Oracle Home and run OPatch again."
                        )
                  );
                }
            }
        }
        else {
            // Finding both an OUI inventory and a given OUI location next to sainventory fails the
            // check, even though y alone would mean stand-alone.
            if(z && x) {
                resObj.setResult(ExecuteStatus.FAILED);
                resObj.addDetail(
                    new Exception(
                           "OPatch was able to find OUI inventory and valid OUI for this home. Please remove 'sainventory' directory from Oracle home and try again."
                           )
                );
            }
            else {
                resObj.setResult(ExecuteStatus.PASSED);
            }
        }
        
        return resObj;
    }
    
   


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
                        boolean isSuperset =  conflictHandler.isBugSuperset(
                                  toPatch,bugsFirstOneOff,bugsThatSuperset);
                        // A match does not stop the loops, so every superset pair is listed in the
                        // final message.
                        if(isSuperset == true)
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


    /**
     * to create a SQL file required to check for db status.
     */

    private static String createSQLFileForStatusCheck(String oracleHomePath)
    {
        // The file is written into the patch storage directory of the given home, under the fixed
        // name db_status.sql.
        StringBuffer buff = new StringBuffer(
            OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        buff.append(File.separator);
        buff.append("db_status.sql");

        StringBuffer cmds = new StringBuffer();
        cmds.append("select * from dual");
        cmds.append(";\nexit;\n");
        try {
            File f = new File(buff.toString());
            // createNewFile does nothing if the file already exists. The second check turns a file
            // that still does not exist into an unchecked error that names the path.
            if( !f.exists()){
                f.createNewFile();
            }

            if (!f.exists()) {
                throw new RuntimeException("Cannot create \"" +
                    buff.toString() + "\"");
            }
            // FileWriter truncates an existing file, so after each call it holds exactly the query
            // and the exit statement.
            FileWriter fw = new FileWriter(f);
            fw.write(cmds.toString());
            fw.close();
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, with the IOException as the cause.
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
        return buff.toString();
    }

    public static PrereqResult checkOPatchMinVersionRequirement(
        String oracleHomePath,
        PatchObject     [] patchObjects

    )
    {
        PrereqResult resObj = new PrereqResult();

        // Uses the caller version from OPatchEnv as the version to check against.
        resObj =  checkOPatchMinVersionRequirement(oracleHomePath,
                                                   patchObjects,
                                                   OPatchEnv.getCallerVersion()
                                                   );
        return resObj;
    }

    /**
     * Only a RuntimeException from checkMinOPatchVersions turns into FAILED, with its message as
     * detail. Other throwables propagate to the caller.
     */
    public static PrereqResult checkOPatchMinVersionRequirement(String oracleHomePath,
                                                                PatchObject[] patchObjects,
                                                                String version)
    {
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkOPatchMinVersionRequirement()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();

        try
        {
            OPatchSessionHelper.checkMinOPatchVersions(patchObjects, version);
        }
        catch(RuntimeException e)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(e.getMessage());
        }


        // A result not set to FAILED above is marked PASSED.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            buff=new StringBuffer("\nAll patches can be applied using this OPatch.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);

            OLogger.debug(
                                new StringBuffer("Prereq " +
                                    "checkOPatchMinVersionRequirement" +
                                " Passed"));
        }
        return resObj;
    }

    /**
     * This API is used to check whether all the components required by patchset
     * update are present in the oracle home inventory.
     */


    public static PrereqResult checkPatchsetUpdateComponents(String oracleHomePath,
                                                             PatchObject[] patchObjects)

    {
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkPatchsetUpdateComponents()");
        OLogger.debug(buff);

        /*
         * First to check if this is not a Stand Alone Home.
         * If this is a Stand Alone Home, then return NOT_EXECUTED
         */

        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = checkStandAloneHome(oracleHomePath);

        // checkStandAloneHome returning PASSED means the home is stand-alone. In that case this
        // check is reported as NOT_EXECUTED, not PASSED.
        if (standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);

            buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");

            standAloneResObj.addDetail(buff.toString());

            return standAloneResObj;
        }

        PrereqResult resObj = new PrereqResult();

        if (patchObjects==null)
        {
            buff =
                new StringBuffer("PatchObject Array is null");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }

        /*
         * First check if the environment is propr to apply the patches.
         * If the patchset update is compatible to the installed patches
         * or not
         */

        PrereqResult isCompat = new PrereqResult();
        isCompat = checkPatchsetUpdateCompatible(oracleHomePath,
                                          patchObjects);

        // If the compatibility check did not run or failed, its result is returned as is. Any
        // detail already recorded in resObj is dropped.
        if (isCompat.getResult() ==
            PrereqResult.ExecuteStatus.NOT_EXECUTED ||
            isCompat.getResult() ==
            PrereqResult.ExecuteStatus.FAILED
           ) {
            return isCompat;
        }

        GenericInventory genericInventory = null;
        try {
            // Any Throwable from fetching the inventory, Errors included, gives NOT_EXECUTED
            // rather than FAILED. The Throwable itself is kept as the detail.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " +
                t.getMessage()));
            resObj.addDetail(t);
            return resObj;
        }

        genericInventory.
            getInstalledComponents();

        // to check all the components in all the Patchset Updates
        for (int i = 0; i < patchObjects.length; i++)
        {

            // to be executed only for Patchset Updates
            if (patchObjects[i].getPatchInventory().isMiniPatchSet())
            {

                // get all the update components of the patch
                ArrayList updateComp = patchObjects[i].getPatchInventory().getUpdateCompsList();
                // The list entries are cast to UpdateComponent. Any other type throws
                // ClassCastException.
                UpdateComponent[] uc = new UpdateComponent[updateComp.size()];
                for (int j=0; j<updateComp.size(); j++)
                {
                    UpdateComponent upObj = (UpdateComponent)updateComp.get(j);
                    uc[j] = upObj;
                }
                // Each Patch Set Update is checked on its own. A failure records that patch's ID
                // and the loop continues, so missing components for every update are reported
                // together.
                try
                {
                    /* just call haveComponents().
                     * Don't need to use the return values as
                     * it throws a RuntimeException here only if some
                     * components are missing.
                     */
                   genericInventory.
                       haveComponents(uc);
                }
                catch(RuntimeException e)
                {
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);

                    OLogger.debug(new StringBuffer("Exception occurred " +
                        e.getMessage()));
                    resObj.addDetail("\nPatch Set Update " +
                                     patchObjects[i].getPatchID() +
                                     ": " + e.getMessage() +
                                     "\n");
                }

                boolean isAnyUpdateComp=false;
                boolean checkZeroComp = false;

                for (int j=0; j<updateComp.size(); j++)
                {
                    UpdateComponent upObj = (UpdateComponent)updateComp.get(j);
                    if (upObj.isIncluded())
                    { isAnyUpdateComp=true; }
                }

                if(!isAnyUpdateComp && checkZeroComp)
                {
                    buff = new StringBuffer("Patch Set Update \""+
                                        patchObjects[i].getPatchID() +
                                        "\": There are zero components " +
                                        "to be upgraded in the Oracle Home.\n" +
                                        "Patchset Update requires component version upgrade.\n");
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                    resObj.addDetail(buff.toString());
                }
            }
        }

        // PASSED only if no Patch Set Update recorded a failure above.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED )
        {
            buff=new StringBuffer("\nAll the components to be upgraded can be done successfully.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(
                    new StringBuffer(
                        "Prereq checkPatchsetUpdateComponents Passed"));
        }
        return resObj;
    }

    /**
     *    checks all the required components whether it is patchable or not
     *
     */
    public static PrereqResult checkComponents(String
                                               oracleHomePath,
                                               PatchObject patchObject,
                                               Vector includedPC)
        throws NoOpPatchException
    {
        // Splits the patch's required and optional components into present and problem entries.
        // Present ones go to includedPC. Missing, higher-version or language-less required
        // components make the result FAILED. The same problems in optional components only exclude
        // the component, mark its applicable actions as apply-failed, and print a notice. Throws
        // NoOpPatchException when nothing would be applied.
        StringBuffer buff = new StringBuffer("PrereqAPI::checkComponents()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();

        PatchComponent[] presentReqComponents = null;
        PatchComponent[] presentOptComponents = null;
        boolean compMissing = false;
        String msg = "";

        GenericInventory genericInventory = null;
        try {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " +
                t.getMessage()));
            // Unlike the other checks, only the message is kept as detail here, not the Throwable.
            resObj.addDetail(t.getMessage());
            return resObj;
        }
        InstalledComponent[] installedComponents = null;

        installedComponents = genericInventory.getInstalledComponents();
        PatchComponent[] requiredComponents = patchObject.
            getRequiredPatchComponents();
        PatchComponent[] optionalComponents = patchObject.
            getOptionalPatchComponents();
        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for required compoments.");
        OLogger.debug(buff);

        // Each returned entry is either the component itself or a marker type describing why it
        // cannot be patched.
        presentReqComponents = genericInventory.haveComponents(
            requiredComponents,
            patchObject.getPatchInventory().isMiniPatchSet());

        // check if all the required components are present in OracleHome
        int missingReqCount = 0;
        StringBuffer missingComps = new StringBuffer();
        StringBuffer missingLangs1 = new StringBuffer();
        StringBuffer missingLangs = new StringBuffer();
        boolean langNotSupported = false;
        for (int i = 0; i < presentReqComponents.length; i++)
        {
            Object obj = presentReqComponents[i];
            // PatchComponentMissingLang is tested before PatchComponentMissing. An entry that
            // matches both types is therefore reported as a language gap, not as a missing
            // component.
            if ((obj instanceof PatchComponentMissingLang))
            {
                PatchComponentMissingLang pcMissingLang =
                    (PatchComponentMissingLang) obj;
                String name = pcMissingLang.getName();
                String ver = pcMissingLang.getVersion();
                String lang = pcMissingLang.getLanguage();
                String desc = "";
                // The description stays empty when no installed component has an ID equal to the
                // component name.
                for (int j = 0; j < installedComponents.length; j++)
                {
                    if (installedComponents[j].getID().equals(name))
                    {
                        desc = installedComponents[j].getName();
                        break;
                    }
                }

                OLogger.println("Languag(es) supported by component \"" + name
                    + "\", version \"" + ver + "\" are " +
                    pcMissingLang.getSupportedLangs().toString());

                buff = new StringBuffer("Req. Comp present but has no language support for the patch: ");
                buff.append(name);
                buff.append(", ");
                buff.append(ver);
                buff.append(", ");
                buff.append(lang);
                OLogger.debug(buff);

                // The first entry opens with "[ " and later ones with ", [ ". For two language
                // gaps this gives "[ a (A), 1.0 ], [ b (B), 2.0 ]".
                if (langNotSupported==false)
                    missingLangs.append("[ ");
                else
                    missingLangs.append(", [ ");

                missingLangs.append(name);
                missingLangs.append(" (");
                missingLangs.append(desc);
                missingLangs.append("), ");
                missingLangs.append(ver);
                missingLangs.append(" ]");
                // This list has no separator between entries, for example "[fr (French)][de
                // (German)]". The display name follows the JVM default locale.
                missingLangs1.append("[");
                missingLangs1.append(lang);
                missingLangs1.append(" (");
                missingLangs1.append(new Locale(lang).getDisplayLanguage());
                missingLangs1.append(")]");
                langNotSupported = true;
                missingReqCount++;
            } else if( (obj instanceof PatchComponentMissing) ){
                PatchComponentMissing pcMissing
                    = (PatchComponentMissing) obj;
                missingReqCount++;
                String missingName = pcMissing.getName();
                String missingVer  = pcMissing.getVersion();
                buff = new StringBuffer("Req. comp. not in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                // Missing and higher-version entries share one list and one first-entry flag. For
                // example, "[ a, 1.0 ] , [ b, 2.0, higher version 3.0 found. ] ".
                if( compMissing == false )
                    missingComps.append("[ ");
                else
                    missingComps.append(", [ ");

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(" ] ");
                compMissing = true;
            } else if ((obj instanceof PatchComponentHigherVersionFound)){
                PatchComponentHigherVersionFound pcHigher =
                    (PatchComponentHigherVersionFound) obj;
                missingReqCount++;
                String missingName = pcHigher.getName();
                String missingVer  = pcHigher.getVersion();
                String higherVer   = pcHigher.getHigerVersion();
                buff = new StringBuffer("Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if( compMissing == false )
                    missingComps.append("[ ");
                else
                    missingComps.append(", [ ");

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(", higher version ");
                missingComps.append(higherVer);
                missingComps.append(" found. ] ");
                compMissing = true;
            }
            else {
                // Any entry that is not one of the three marker types is cast to PatchComponent
                // and appended to includedPC. Another type would throw ClassCastException here.
                // includedPC belongs to the caller and is only appended to, never cleared.
                includedPC.add((PatchComponent)obj);
            }
        } // end of for loop

        // Missing components and missing language support can both be present. The result then
        // carries two separate details.
        if( compMissing == true){
            buff = new StringBuffer("Patch "+ patchObject.getPatchID()
                                                            + ": "
                                                            + "Required "
                                + "component(s) missing : ");
            buff.append(missingComps.toString());
            OLogger.debug(buff);
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        if (langNotSupported)
        {
            buff =
                    new StringBuffer("Patch "+ patchObject.getPatchID()
                                                                + ": "
                                                                + "Required "
                                    + "component(s) "+
                                    missingLangs.toString() + " present, but "+
                                    "no language support: ");
                buff.append("language required but not installed = " +
                missingLangs1.toString() + "");
                OLogger.debug(buff);
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString());
        }

        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for optional compoments.");
        OLogger.debug(buff);

        // Optional components are checked even when the required check already failed, so their
        // exclusion side effects still happen.
        presentOptComponents = genericInventory.haveComponents(
            optionalComponents,
            patchObject.getPatchInventory().isMiniPatchSet());

        // check if all the optional components are there, then only apply them
        // NOte: if any one of the optional component  is missing/older then skip it
        int missingOptCount = 0;
        StringBuffer missingOptionalComps = new StringBuffer();
        boolean hasMissingOptComp = false;
        // The language flags and buffers from the required pass are reset, so optional messages do
        // not repeat required entries.
        langNotSupported = false;
        missingLangs.setLength(0);
        missingLangs1.setLength(0);
        for (int i = 0; i < presentOptComponents.length; i++)
        {
            Object obj = presentOptComponents[i];
            if ((obj instanceof PatchComponentMissingLang))
            {
                PatchComponentMissingLang pcMissingLang =
                    (PatchComponentMissingLang) obj;
                String name = pcMissingLang.getName();
                String ver = pcMissingLang.getVersion();
                String lang = pcMissingLang.getLanguage();
                String desc = "";
                for (int j = 0; j < installedComponents.length; j++)
                {
                    if (installedComponents[j].getID().equals(name))
                    {
                        desc = installedComponents[j].getName();
                        break;
                    }
                }

                OLogger.println("Languages supported by component \"" + name
                    + "\", version \"" + ver + "\" are " +
                    pcMissingLang.getSupportedLangs().toString());

                buff = new StringBuffer("Optional. Comp present but has no language support for the patch: ");
                buff.append(name);
                buff.append(", ");
                buff.append(ver);
                buff.append(", ");
                buff.append(lang);
                OLogger.debug(buff);

                if (langNotSupported==false)
                    missingLangs.append("[ ");
                else
                    missingLangs.append(", [ ");

                missingLangs.append(name);
                missingLangs.append(" (");
                missingLangs.append(desc);
                missingLangs.append("), ");
                missingLangs.append(ver);
                missingLangs.append(" ]");
                missingLangs1.append("[");
                missingLangs1.append(lang);
                missingLangs1.append(" (");
                missingLangs1.append(new Locale(lang).getDisplayLanguage());
                missingLangs1.append(")]");
                langNotSupported = true;
                missingOptCount++;

                // Indexing optionalComponents by i assumes haveComponents returns one entry per
                // input component, in the same order. If that stops holding, the wrong component
                // gets excluded.
                PatchComponent pc = optionalComponents[i];

                // Exclusion and apply-failed marking change the shared PatchComponent and
                // PatchAction objects, so they last beyond this call. Only actions that are
                // Applicable are marked; other action types are left alone.
                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }
            } else if (obj instanceof PatchComponentMissing)
            {
                PatchComponentMissing pcMissing
                    = (PatchComponentMissing) obj;
                missingOptCount++;
                String missingName = pcMissing.getName();
                String missingVer = pcMissing.getVersion();
                buff = new StringBuffer("Opt. comp. not in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if (hasMissingOptComp == false)
                    missingOptionalComps.append("[ ");
                else
                    missingOptionalComps.append(", [ ");

                missingOptionalComps.append(missingName);
                missingOptionalComps.append(", ");
                missingOptionalComps.append(missingVer);
                missingOptionalComps.append(" ] ");
                hasMissingOptComp = true;

                PatchComponent pc = optionalComponents[i];

                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }
            } else if ((obj instanceof PatchComponentHigherVersionFound))
            {
                PatchComponentHigherVersionFound pcHigher =
                    (PatchComponentHigherVersionFound) obj;
                missingOptCount++;
                String missingName = pcHigher.getName();
                String missingVer = pcHigher.getVersion();
                String higherVer = pcHigher.getHigerVersion();
                buff = new StringBuffer(
                    "Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if (hasMissingOptComp == false)
                    missingOptionalComps.append("[ ");
                else
                    missingOptionalComps.append(", [ ");

                missingOptionalComps.append(missingName);
                missingOptionalComps.append(", ");
                missingOptionalComps.append(missingVer);
                missingOptionalComps.append(", higher version ");
                missingOptionalComps.append(higherVer);
                missingOptionalComps.append(" found. ] ");
                hasMissingOptComp = true;

                PatchComponent pc = optionalComponents[i];

                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }

            } else
            {
                includedPC.add((PatchComponent) obj);
            }
        } // end of for loop

        // Optional problems never change the result. The notice is printed only when the session
        // type is not "util", compared without regard to case.
        if (hasMissingOptComp == true)
        {
            buff = new StringBuffer("Patch " + patchObject.getPatchID()
                + ": " + "Optional "
                + "component(s) missing : ");
            buff.append(missingOptionalComps.toString());
            if(!OPatchEnv.getSessionType().equalsIgnoreCase("util")){
                OLogger.printlnInNonAPIMode(buff.toString());
            }
        }
        if (langNotSupported)
        {
            buff =
                    new StringBuffer("Patch " + patchObject.getPatchID()
                + ": " + "Optional " +
                "component(s) " +
                missingLangs.toString() + " present but no language support: ");
            buff.append("language required but not installed = " +
                missingLangs1.toString() + "");
            if(!OPatchEnv.getSessionType().equalsIgnoreCase("util")){
                OLogger.printlnInNonAPIMode(buff.toString());
            }
        }

        // The NO-OP test runs after the required-component result is built and after optional
        // components are excluded. The exception therefore replaces a FAILED result, and those
        // exclusions stay in place. For example, with 0 required and 3 optional components of
        // which 3 are missing or lack a language, 3 - 3 = 0 and the patch is rejected. Zero
        // required and zero optional components also gives 0.
        if (requiredComponents.length == 0 &&
            ( (optionalComponents.length - missingOptCount) == 0))
        {
            buff =
                new StringBuffer("Patch has 0 required components. ");
            buff.append("And all the optional components are missing.\n");
            buff.append("So, it is termed as NO-OP patch.");
            OLogger.debug(buff);
            throw new NoOpPatchException(
                "Patch has no applicable components. ");
        }

        // PASSED unless a required component problem set FAILED above.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(
                                new StringBuffer("Prereq " +
                                    "checkComponents" +
                                " Passed"));
        }

        return resObj;
    }




    /**
     *    checks all the optional components whether it is patchable or not
     */
    protected static PrereqResult checkOptionalComponents(String oracleHomePath,
                                                    PatchObject patchObject,
                                                    Vector includedPC)
    {
        // Logs optional components that are missing or at a higher version and collects the
        // present ones into includedPC. Unlike checkComponents, it neither excludes components nor
        // marks actions, and it has no separate PatchComponentMissingLang branch.
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkOptionalComponents()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();


        PatchComponent [] presentOptComponents = null;
        boolean compMissing = false;
        String msg="";

        OracleHomeInventory oracleHomeInventory = null;
        try {
            GenericInventory gi =
                PrereqSession.getGenericInventory(oracleHomePath);
             // The stand-alone check comes after the inventory fetch. The exception thrown here is
             // caught just below, so a stand-alone home gives NOT_EXECUTED with this message,
             // after it is printed.
             if( OPatchEnv.isStandAloneHome()){
                 msg = "PrereqAPI::checkOptionalComponents() not supported on SA Oracle Home yet";
                 OLogger.println( msg);
                 throw new RuntimeException(msg);
             }
             // A failed cast to OracleHomeInventory is also caught below and reported as
             // NOT_EXECUTED.
             oracleHomeInventory = (OracleHomeInventory)gi;
        } catch (Throwable t) {
             resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
             OLogger.debug(new StringBuffer("Throwable occured: " +
                 t.getMessage()));
             resObj.addDetail(t);
             return resObj;
        }

        oracleHomeInventory.getInstalledComponents();

        PatchComponent [] optionalComponents = patchObject.
            getOptionalPatchComponents();

        int missingReqCount = 0;
         StringBuffer missingComps = new StringBuffer();

        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for optional compoments.");
        OLogger.debug(buff);

        presentOptComponents =
            oracleHomeInventory.haveComponents(optionalComponents,
                                               patchObject.getPatchInventory().isMiniPatchSet());

        // log the missing or higher optional components and collect the present ones
        int missingOptCount = 0;
        StringBuffer missingOptionalComps = new StringBuffer();
        boolean hasMissingOptComp = false;

        for( int i= 0; i< presentOptComponents.length; i++){
             Object obj = presentOptComponents[i]; // opt component can be PatchComponent,
                                              // PatchComponentMissing or PatchComponentHigherVersionFound
             if( obj instanceof  PatchComponentMissing ){
                   PatchComponentMissing pcMissing
                   = (PatchComponentMissing) obj;
                   missingOptCount++;
                   String missingName = pcMissing.getName();
                   String missingVer  = pcMissing.getVersion();
                    buff = new StringBuffer("Opt. comp. not in OH inventory: ");
                    buff.append(missingName);
                    buff.append(", ");
                    buff.append(missingVer);
                    OLogger.debug(buff);

                   if( hasMissingOptComp == false )
                       missingOptionalComps.append("[ ");
                   else
                       missingOptionalComps.append(", [ ");

                   missingOptionalComps.append(missingName);
                   missingOptionalComps.append(", ");
                   missingOptionalComps.append(missingVer);
                   missingOptionalComps.append(" ] ");
                   hasMissingOptComp = true;
            }  else if ( (obj instanceof PatchComponentHigherVersionFound )){
                   PatchComponentHigherVersionFound pcHigher =
                       (PatchComponentHigherVersionFound) obj;
                   missingOptCount++;
                   String missingName = pcHigher.getName();
                   String missingVer  = pcHigher.getVersion();
                   String higherVer   = pcHigher.getHigerVersion();
                   buff = new StringBuffer("Found a higher component in OH inventory: ");
                   buff.append(missingName);
                   buff.append(", ");
                   buff.append(missingVer);
                   OLogger.debug(buff);

                   if( hasMissingOptComp == false )
                       missingOptionalComps.append("[ ");
                   else
                       missingOptionalComps.append(", [ ");

                   missingOptionalComps.append(missingName);
                   missingOptionalComps.append(", ");
                   missingOptionalComps.append(missingVer);
                   missingOptionalComps.append(", higher version ");
                   missingOptionalComps.append(higherVer);
                   missingOptionalComps.append(" found. ] ");
                   hasMissingOptComp = true;
            } else {
                        includedPC.add((PatchComponent)obj);
             }
        } // end of for loop

        // Once the inventory is obtained, the result is always PASSED. Missing or higher-version
        // optional components only reach the debug log and are left out of includedPC.
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED );
        return resObj;
    }



	/**
         * This function processes through the One-off Patch Inventory and
	 * verifies whether the patch to be Rolled Back was indeed the last one
         * applied to the Oracle Fusion Applications Oracle Home
         * 
         * @param oracleHomePath         The Oracle Home from which the patch
         * is to be rolled back
         * @param patchObjects           The Patch to be rolled back
	 * @return PrereqResult
         */

	public static PrereqResult checkRollbackableForFusionApps(String oracleHomePath, PatchObject[] patchObjects)
	{
		/*
		1. Get the Generic Inventory of the home
		2. Find the oldest applied date among the selected patches that are installed
		3. Fail if any other installed patch was applied at or after that date
		4. Else Pass
		*/

		PrereqResult resObj = new PrereqResult();
		StringBuffer buff = new StringBuffer("PrereqAPI::checkRollbackableForFusionApps()");
		OLogger.debug(buff);

        try {
			int modelCode = PatchingModel.returnModelCode(oracleHomePath);
			// Model codes 1 and -1 skip the check and pass.
			if(modelCode == PatchingModel.ONEOFF_MODEL_CODE ||  modelCode == -1 ) {
				resObj.setResult(ExecuteStatus.PASSED);
				return resObj;
			}

        	GenericInventory genericInventory = null;
        	try  {
            	genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        	} catch(Throwable t) {
            	// An exception while loading the inventory gives NOT_EXECUTED, while a null
            	// inventory gives FAILED.
            	resObj.setResult(ExecuteStatus.NOT_EXECUTED);
				OLogger.debug(new StringBuffer("Throwable occured: " + t.getMessage()));
				resObj.addDetail(t);
            	return resObj;
        	}
	
       		if(genericInventory == null) {
				buff = new StringBuffer("Unable to get a Generic Inventory Session object");
            	resObj.addDetail(buff.toString());
            	resObj.setResult(ExecuteStatus.FAILED);
            	return resObj;
        	}

			OneOffEntry selectedoneoffs[] = new OneOffEntry[patchObjects.length];
			
			for(int pObjIter = 0; pObjIter < patchObjects.length; pObjIter++)  {
            	selectedoneoffs[pObjIter] = patchObjects[pObjIter].toOneOffEntry(oracleHomePath);
			}

			OneOffEntry[] installedoneoffs = genericInventory.getInstalledPatches();
			// Starts at the current time, so if no selected patch is installed, only patches
			// applied at or after now would count as newer.
			Date oldest = new Date();
			
			// Only selected patches that are installed count towards the oldest date
			for(int i = 0; i < installedoneoffs.length; i++)  {

				for(int j = 0; j < selectedoneoffs.length; j++)  {
					if(selectedoneoffs[j].equals(installedoneoffs[i])) {
						// The installed entry takes the selected entry's place, so the applied
						// date below is read from the inventory entry.
						selectedoneoffs[j] = installedoneoffs[i];
						Date appliedDate = selectedoneoffs[j].getAppliedDate();
						oldest = appliedDate.before(oldest) ? appliedDate : oldest;
					}
				}

			}

			StringBuffer listOfNewerPatches = new StringBuffer("");
			boolean newerPatchesFound = false;
			boolean isSelected = false;

			for(int i = 0; i < installedoneoffs.length; i++)  {

				// A patch applied at exactly the oldest date counts as newer unless it is one of
				// the selected patches.
				if(!installedoneoffs[i].getAppliedDate().before(oldest)) {
					isSelected = true;
					for(int j = 0; j < selectedoneoffs.length; j++)  {
						if(selectedoneoffs[j].equals(installedoneoffs[i])) {
							isSelected = false;
							break;
						}
					}
					if(isSelected) {
						newerPatchesFound = true;
						listOfNewerPatches.append(installedoneoffs[i].getID());
						listOfNewerPatches.append(" ");
					}
				}

			}

			if(newerPatchesFound) {
            	String msg = OLogger.getString("OUI-67641", new Object[] {listOfNewerPatches.toString()});
            	resObj.addDetail(msg);
            	resObj.setResult(ExecuteStatus.FAILED);
			}

			if(resObj.getResult() != ExecuteStatus.FAILED) {
            	resObj.setResult(ExecuteStatus.PASSED);
			}

        } catch (Exception e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
			OLogger.debug(new StringBuffer("Throwable occured: " + e.getMessage()));
			resObj.addDetail(e);
        	return resObj;
        }

		return resObj;
	}

    /**
    * Computes the disk space of a directory
    * @return long
    */ 
    public static long getDirSize(File path) 
    {
        // total size
        long size = 0;
        // all files and sub-directories
        Iterator path_iterator = Arrays.asList(path.listFiles()).iterator();
        // The path must be a listable directory. Directories add only the sizes of the files
        // beneath them.
        while (path_iterator.hasNext()) {
            File current_file = (File)path_iterator.next();
            if (current_file.isFile()) {
                // if file, measure its size and move on
                size += current_file.length();
            } else {
                // if directory, get size of all files inside
                size += getDirSize(current_file);
            }
        }
        return size;
    }


    /**
     *  To get the OUIInventorySession instance
     *  
     * @return OUIInventorySession
     */
    protected static OUIInventorySession getROInvSession(String oracleHomePath) {

            try {
                // The only difference from getRWInvSession is that true is passed here. The catch
                // clauses just rethrow, so every exception reaches the caller unchanged.
                return OUISessionManager.getOUIInventorySession(oracleHomePath,true,PQSession.getSessionName(),PQSession.getSessionVersion());
            } catch (RWSessionException e) {
                throw e;
            } catch (ROSessionException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            }
        
    }

    /**
    *  To get the OUIInventorySession instance
    *  
    * @return OUIInventorySession
    */
    protected static OUIInventorySession getRWInvSession(String oracleHomePath) {

            try {
                return OUISessionManager.getOUIInventorySession(oracleHomePath,false,PQSession.getSessionName(),PQSession.getSessionVersion());
            } catch (RWSessionException e) {
                throw e;
            } catch (ROSessionException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            }
        
    }

    public static String[] getProductVersion(String oracleHomePath)  {
    
	GenericInventory genericInventory = null;
        String[] obj = new String[2];
        try {
          genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch(Throwable t)  {
            StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");
            OLogger.debug(failBuff);
            // On failure both entries are empty strings, never null. Index 0 holds the product and
            // index 1 the version.
            obj[0] = "";
            obj[1] = "";
            return obj;
        }
        // The cast requires a stand-alone home inventory. Any other inventory throws
        // ClassCastException to the caller, since only the load is guarded.
        SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
        SAInventorySession saSession = saHomeInv.getInventorySession().getSAInventorySession();
        String product = saSession.getProduct();
        String version = saSession.getVersion();
        obj[0] = product;
        obj[1] = version;
    
        return obj;
    
    }

    /*
    *  To get the OUIOracleHomeInfo instance for a given ORACLE_HOME to be patched
    * @param oracleHomePath  ORACLE_HOME to be patched
    * @return OUIOracleHomeInfo
    */
    protected static OUIOracleHomeInfo getOracleHomeInfo(String oracleHomePath, OUIInventorySession inventorySession)
    {
        
        OUIInstallAreaControl installAreaControl = inventorySession.getInstallAreaControl();
        OUIInstallInventory installInventory = installAreaControl.getInstallInventory();
        // The home is matched by its location string, so the path must be in the same form the
        // inventory stores.
        OUIOracleHomeInfo oracleHomeInfo = installInventory.getHomeWithLocation(oracleHomePath);

        return oracleHomeInfo;
        
    }

    /**
     *  To get all the OUIOracleHomeInfo instances
     * @param oracleHomePath
     * @param inventorySession
     * @return
     */
    protected static Vector getAllOracleHomes(String oracleHomePath, OUIInventorySession inventorySession)
    {
        
        OUIInstallAreaControl installAreaControl = inventorySession.getInstallAreaControl();
        OUIInstallInventory installInventory = installAreaControl.getInstallInventory();

        return installInventory.getHomes();
    }


    /**
     *  To release all instances of OUIInventory
     */
    protected static void releaseInvSession()
    {
        // Released by session name and version, the same pair both getters use to obtain a
        // session.
        OUISessionManager.releaseInventorySession(PQSession.getSessionName(),PQSession.getSessionVersion());
    }

	/**
    * This routine provides the functionality to check whether there
    * are any no-op patches in the Patch List.
    * @param oracleHomePath   Oracle Home where the One-off patch
    *                         is to be applied.
	* @param patchObjects	  List of patches that you are trying to case an apply.
    * @return PrereqResult
    */

	public static PrereqResult checkNoOpPatches(String oracleHomePath, PatchObject[] patchObjects, Vector store)  {

		StringBuffer buff = new StringBuffer("PrereqAPI::checkNoOpPatches()");
		OLogger.debug(buff);

		PrereqResult resObj = new PrereqResult();
		boolean noOpPatchFound = false;
		Vector snowBallNoOpList = new Vector();
		PatchObject[] checkSnowBallNoOpList = new PatchObject[0];

		if(patchObjects == null) {		
    		resObj.setResult(ExecuteStatus.FAILED);
			resObj.addDetail("Input array of PatchObjects is null.");
			return resObj;
		}			

		PrereqResult standAloneResObj = new PrereqResult();

		// A PASSED stand-alone check means this prereq does not apply. That result object is
		// returned with its status changed, so its own details are kept.
		standAloneResObj = checkStandAloneHome(oracleHomePath);

		if(standAloneResObj.getResult() == ExecuteStatus.PASSED) {
			
			standAloneResObj.setResult(ExecuteStatus.NOT_EXECUTED);
			buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
			standAloneResObj.addDetail(buff.toString());

			return standAloneResObj;
		}

		int modelCode = PatchingModel.returnModelCode(oracleHomePath);
		
		StringBuffer listOfNoOpPatches = new StringBuffer("The following no-op. patches have no components compatible with that of the Oracle Home to patch.\n");

		for(int i = 0; i < patchObjects.length; i++)  {
		
        	String patchID = patchObjects[i].getPatchID();

			boolean isNoOp = isNoOpPatch(oracleHomePath, patchObjects[i]);

			if(isNoOp) {
				noOpPatchFound = true;
				listOfNoOpPatches.append(" ");
				listOfNoOpPatches.append(patchID);
				// IDs of no-op patches are added to the caller's store. Under model code 2,
				// checkFileVersions gets the same store.
				store.add(patchID);
			} else {
				snowBallNoOpList.add(patchObjects[i]);
			}

		}

		// The list is never null. If every patch is no-op, checkSnowBallNoOpList stays an empty
		// array and is still passed on.
		if(snowBallNoOpList != null && snowBallNoOpList.size() != 0) {
			checkSnowBallNoOpList = new PatchObject[snowBallNoOpList.size()];
			snowBallNoOpList.toArray(checkSnowBallNoOpList);
        }


        // For model codes other than 2, only the no-op check applies. Model code 2 also runs the
        // file-version check on the patches that remain.
        if(modelCode != PatchingModel.SNOWBALL_MODEL_CODE) {
            if(noOpPatchFound) {
                resObj.addDetail(listOfNoOpPatches.toString());
                resObj.setResult(ExecuteStatus.FAILED);
                return resObj;
            } else {
                OLogger.printlnOnLogAndVerbose("None of the selected patches are no-op. patches..");
    			resObj.setResult(ExecuteStatus.PASSED);    
                return resObj;
            }
        } else {
			StringBuffer listOfNoOpSnowball = new StringBuffer();
			if(noOpPatchFound) {
				listOfNoOpSnowball.append(listOfNoOpPatches.toString());
				listOfNoOpSnowball.append("\n");
			}

			// The remaining patches are also checked against the file versions in the home
			PrereqResult sbFileVersions = checkFileVersions(oracleHomePath, checkSnowBallNoOpList, store);

			if(sbFileVersions.getResult() == ExecuteStatus.FAILED) {

				noOpPatchFound = true;

				Vector result = sbFileVersions.getResultDetails();
		
				for(int k = 0; k < result.size(); k++)  {
					// Every detail of a failed file-version result is cast to String, so such
					// details must be Strings.
					listOfNoOpSnowball.append((String)result.get(k));
				}

			}

			if(noOpPatchFound) {
				resObj.addDetail(listOfNoOpSnowball.toString());
				resObj.setResult(ExecuteStatus.FAILED);
				return resObj;
			} else {
                OLogger.printlnOnLogAndVerbose("None of the selected patch(es) are no-op. patch(es)");
				resObj.setResult(ExecuteStatus.PASSED);
				return resObj;
			}
		}

	}

	/**
	 * This function will compare the incoming Arraylist of patches against
	 * installed patches in a given oracle home. If the patches in the
	 * incoming Arraylist path are installed, the actions are taken 
	 * based on the precedence criteria.
	 *
	 * @param oh Oracle Home
	 * @param exitPatches when patches are same and should not be applied.
	 * @param pIs Incoming patch list.
	 * @return Prereq Result
	 */
	public static PrereqResult checkIdenticalPatch(String oh, ArrayList exitPatches, OneOffEntry[] pIs)
	{
		StringBuffer buff = new StringBuffer("PrereqAPI::checkIdenticalPatch()");
		OLogger.debug(buff);

		PrereqResult pr = new PrereqResult();
		
		int modelCode = PatchingModel.returnModelCode(oh);

		// True only when the system property is set to "true", ignoring case.
		boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");

		// Return if incoming patches is null or empty
		if(pIs == null || pIs.length == 0) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
			String msg = "Empty List of incoming patches.";
			pr.addDetail(msg);	
			buff.setLength(0);
			OLogger.debug(buff.append(msg)); 	
			return pr; 
		}

		// Check for Duplicate UID in incoming patches
		HashMap hm = new HashMap();
     	StringBuffer sb = null;
     	for(int i=0; i< pIs.length; i++) {
			String uidPi = norm(pIs[i].getPSENumber()); 
			if(!"".equals(uidPi)) {
				String idPi = norm(pIs[i].getID());
         		if(hm.containsKey(uidPi)) {
                         	((ArrayList)hm.get(uidPi)).add(idPi);
                 	}
                	else { 
                         	ArrayList list = new ArrayList();
						 	list.add(idPi);
							hm.put(uidPi, list);
                 	}
		 	}
     	}

     	Set set = hm.keySet();
     	Iterator it = set.iterator();
     	while(it.hasNext()) {
             	ArrayList list = (ArrayList)hm.get(it.next());
             	if(list.size() > 1) {
				     sb = (sb == null)? (sb = new StringBuffer(list.toString())): 
					 sb.append("\n").append(list.toString());
		     	}
     	}

		// The home path is normalized and checked only after the incoming patches have been
		// scanned.
		oh = norm(oh);
		if("".equals(oh)) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
			String msg = "Invalid Oracle Home Path."; 
			pr.addDetail(msg); 
			buff.setLength(0);
			OLogger.debug(buff.append(msg));
			return pr; 
		}
		
		OneOffEntry[] pOHs = null;
		try {
			pOHs = getInstalledOneOff(oh);
		} catch (Throwable t) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
        	OLogger.printlnOnLog("Exception occured while getting patches installed in Oracle Home \n" +
				t.getMessage());
			pr.addDetail(new Exception(t));
			return pr; 		
		}
		
		// Return if there is no patch installed in Oracle Home.
		if(pOHs == null || pOHs.length == 0) {
			pr.setResult(ExecuteStatus.PASSED); 
			String msg = "No patch installed in Oracle Home. Skipping check.";
			pr.addDetail(msg); 
			buff.setLength(0);
			OLogger.debug(buff.append(msg));
			return pr; 
		}

		// Create data structures to store UIDs and Creation Dates of installed patches
		int size = pOHs.length;
		// hm1, hm2 and hm4 map installed ID to UID, creation date and creation zone; hm3 maps UID
		// back to ID. Entries with an empty ID or UID are left out, and when an ID repeats the
		// last entry wins.
		HashMap hm1 = new HashMap(size), hm2 = new HashMap(size), hm3 = new HashMap(size), hm4 = new HashMap(size);
		
		for(int i=0; i<size; i++) { 
			if(pOHs[i] != null) {
				String id = norm(pOHs[i].getID()), uid = norm(pOHs[i].getPSENumber());		
				String cd = norm(pOHs[i].getCreationDate()), zd = norm(pOHs[i].getCreationZone()); 		
				if(!"".equals(id)) { hm1.put(id, uid); hm2.put(id, cd); hm4.put(id, zd); }		
				if(!"".equals(uid)) { hm3.put(uid, id); }		
			} 
		}
		
		// Bit 1 marks a warning (incoming patch newer, model code not 2), bit 2 an exit (same
		// patch already installed, or newer under model code 2), and bit 4 an error (incoming
		// patch older). The checks further down use >=, so an error outranks an exit, which
		// outranks a warning.
		int status = 0;
		// Slots 1 to 3 feed printWarningMessages and slots 0 and 4 feed getErrorMessages. Nothing
		// in this method fills slot 0. The array needs at least 5 entries, or both helpers return
		// an empty string.
		StringBuffer[] msgs = new StringBuffer[5];
		boolean silent = (OPatchEnv.isSilent() || calledFromOUI);

		for(int i=0; i<pIs.length; i++) {
			OneOffEntry pi = pIs[i]; 
			String idPi = norm(pi.getID()), uidPi = norm(pi.getPSENumber()), cdPi = norm(pi.getCreationDate()), zdPi = norm(pi.getCreationZone()); 
	
			String uidPoh = (String)hm1.get(idPi);
		
			// An incoming ID that is not installed always passes, whatever its UID. The debug line
			// is only written when its UID is not installed either.
			if(uidPoh == null) {
				String idPr = (String)hm3.get(uidPi);
				if(idPr == null) {
					buff.setLength(0);
					OLogger.debug(buff.append("PREREQ_CHECK_ID_MISSING_UID_MISSING [PASS] Pi [").append(idPi).append("]"));
				}
			} else if(uidPi.equals(uidPoh) && !"".equals(uidPi)) {
					status |= 2;
					msgs[1] = (msgs[1] == null)?  new StringBuffer(idPi) : msgs[1].append(" ").append(idPi); 
					buff.setLength(0); 
					OLogger.debug(buff.append("PREREQ_CHECK_PATCH_FOUND_IN_OH [EXIT] Pi [").append(idPi).append("]"));
					exitPatches.add(pi);
			} else {
				String cdPoh = (String)hm2.get(idPi), zdPoh = (String)hm4.get(idPi);
				// Reached when the ID is installed but the UIDs differ or are empty, so creation
				// dates decide. Equal dates count as the same patch, just as matching UIDs do.
				long cmp = compareDate(cdPi, zdPi, cdPoh, zdPoh); 
		
				if(cmp == 0) {
					status |= 2;
					msgs[1] = (msgs[1] == null)?  new StringBuffer(idPi) : msgs[1].append(" ").append(idPi);
					buff.setLength(0); 
					OLogger.debug(buff.append("PREREQ_CHECK_PATCH_FOUND_IN_OH [EXIT] Pi [").append(idPi).append("]"));
					exitPatches.add(pi);
				} else if(cmp > 0) {
					if(modelCode == PatchingModel.SNOWBALL_MODEL_CODE) {
						status |= 2;
						msgs[2] = (msgs[2] == null)?  new StringBuffer(idPi) : msgs[2].append(" ").append(idPi); 
						buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_GT_OH [EXIT] Pi [").append(idPi);
						buff.append("], [cdPi,cdPoh] [").append(cdPi).append(",").append(cdPoh).append("]");
						exitPatches.add(pi);
						OLogger.debug(buff);
					} else {
						status |= 1;
						msgs[3] = (msgs[3] == null)?  new StringBuffer(idPi) : msgs[3].append(" ").append(idPi); 
				 		buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_GT_OH_SILENT [WARN] Pi ["); buff.append(idPi); buff.append("], [cdPi,cdPoh] ["); buff.append(cdPi).append(",").append(cdPoh).append("]");
						OLogger.debug(buff);
					}
				} else {
					status |= 4;
					msgs[4] = (msgs[4] == null)?  new StringBuffer(idPi) : msgs[4].append(" ").append(idPi); 
					buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_LT_OH [ERROR] Pi ["); buff.append(idPi); buff.append("], [cdPi,cdPoh] ["); buff.append(cdPi).append(",").append(cdPoh).append("]");
					OLogger.debug(buff);
					
				}
			} 
		}

		String retMsg = "";

		if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
			retMsg = printWarningMessages(msgs, true) +  getErrorMessages(msgs); 
		} else  {
		
			boolean shouldPrint = true;

			// With several incoming patches, warnings are printed only when every one of them is
			// an exit. For example, 3 incoming with 2 exits prints nothing, while a single
			// incoming patch always prints.
			if(exitPatches.size() != pIs.length && pIs.length != 1) { shouldPrint = false; }
			if(calledFromOUI) { shouldPrint = false; }

			String warnMsg = printWarningMessages(msgs, shouldPrint);
			// Outside a prereq session, warning text is only returned to the caller when called
			// from OUI. Otherwise the caller gets the error text alone.
			if(calledFromOUI) 
						retMsg = warnMsg;
		
			retMsg = retMsg +  getErrorMessages(msgs); 
		} 

		buff.setLength(0); OLogger.debug(buff.append("Error Messages").append(retMsg));
		if(status >= 4)  {
			pr.setResult(ExecuteStatus.FAILED);
		} else if(status >= 2) {
			if(calledFromOUI) {
				pr.setResult(ExecuteStatus.FAILED);
			}  else if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
				buff.setLength(0); OLogger.debug(buff.append("Error Messages[ExitOpatchException]").append(retMsg));	
				// In a non-prereq session not driven by OUI, an exit status throws instead of
				// returning. exitPatches has already been filled by this point.
				throw new ExitOPatchException(retMsg);
			} else {
				pr.setResult(ExecuteStatus.FAILED);
			}
		} else {
			pr.setResult(ExecuteStatus.PASSED);
		}
		
		// The message is added even when it is empty.
		pr.addDetail(retMsg);	
		
		return pr;
	}
	

	// Print warning messages if the flag is true
	
	private static String printWarningMessages(StringBuffer[] msgs, boolean shouldPrint) {
		String s = "";
		if(msgs != null && msgs.length >= 5) {
			if(msgs[1] != null) { 
				// In a prereq session nothing is logged, but the text is still returned.
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67632", new Object[] {msgs[1]});
				}
				s = s + OLogger.getString("OUI-67632", new Object[] {msgs[1]}); 
			}
			if(msgs[2] != null) { 
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67633", new Object[] {msgs[2]});
				}
				s = s + OLogger.getString("OUI-67633", new Object[] {msgs[2]});
			}
			if(msgs[3] != null) { 
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67634", new Object[] {msgs[3]});
				}
				s = s + OLogger.getString("OUI-67634", new Object[] {msgs[3]});
			}
		} 
		return s;
	}

	// Retrieve all the Error Messages 
	
	private static String getErrorMessages(StringBuffer[] msgs) {
		String s = "";
		if(msgs != null && msgs.length >= 5) {
			if(msgs[0] != null) { s = s + OLogger.getString("OUI-67631", new Object[] {msgs[0]}); }
			if(msgs[4] != null) { s = s + OLogger.getString("OUI-67638", new Object[] {msgs[4]}); }
		} 
		return s;
	}

	private static String norm(String s) {
		// Turns null into an empty string and trims whitespace, so map lookups and equality checks
		// never see null.
		return s == null?  "" :  s.trim();
	}

	private static long compareDate(String s1, String z1, String s2, String z2) {
		// A new formatter on each call means no SimpleDateFormat state is shared. Month names are
		// parsed in English, whatever the default locale is.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss 'hrs'", Locale.ENGLISH); 
		long l1 = 0;
		try {
			// A zone ID that TimeZone does not recognize falls back to GMT.
			df.setTimeZone(TimeZone.getTimeZone(z1));
		} catch (Exception e) {
			OLogger.printStackTrace(e);
		} 
		try {
			l1 = df.parse(s1).getTime(); 
		} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		long l2 = 0;
		try {
      		df.setTimeZone(TimeZone.getTimeZone(z2));
     	} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		try {
      		l2 = df.parse(s2).getTime();
     	} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		// An unparsable date or zone leaves its side at 0, the epoch, so the sign still decides.
		// An unreadable incoming date against a valid installed one gives a negative result and
		// the error path; two unreadable dates give 0 and count as the same patch.
		return l1 - l2; 
	} 

} /** END of class PrereqAPI ***/
