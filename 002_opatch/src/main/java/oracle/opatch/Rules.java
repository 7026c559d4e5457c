package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchFmwPointer;

/**
 * This Class holds in-house rules on certain decision making.
 * Each method implements the default behavior of one decision.
 */

public class Rules
{

  /**
   * Decides whether a failure detected in a MakeAction should mark it
   * as failed.
   *
   * @param   ma a specific MakeAction
   * @param   noRelink - if relink is done in this session
   *
   * @returns whether a failure detected in MakeAction would
   * recommend for asking rollback
   */
  public static boolean shouldSetMakeActionFailed(MakeAction ma,
                                                  boolean noRelink)
  {
    // Always false, so a make failure never marks the action failed, whatever noRelink is.
    return false;
  }
  /*
   * when no-bug-superset is set
   *
   * return true; mark this patch with error since it won't be
   *              installed any way
   *        false; mark this patch with warning, continue anyway
   */
  public static boolean shouldErrorOnBugSuperset()
  {
    // True turns a bug superset into an error; false leaves it as a warning.
    return OPatchEnv.isNoBugSuperset();
  }

  /*
   * when skip-subset is set
   *
   * return true; skip the patch
   *        false; mark the patch with error
   */
  public static boolean shouldSkipSubset()
  {
    return OPatchEnv.isSkipSubset();
  }

  /*
   * when skip-duplicate is set
   *
   * return true; skip the patch
   *        false; mark the patch with error
   */
  public static boolean shouldSkipDuplicate()
  {
    return OPatchEnv.isSkipDuplicate();
  }


  public static boolean shouldIgnoreConflict()
  {
    return OPatchEnv.isIgnoreConflict();
  }

  /**
   * Decides if asks user whether fix the conflict, if true, then ask
   *  if no explicity specified in cmdline
   */
  public static boolean shouldPromptInCaseOfConflict(String oracleHomePath) {
    boolean force = OPatchEnv.isForce();
    boolean forceConflict = OPatchEnv.isForceConflict();

    // A prompt happens only when neither force nor force-conflict was given; oracleHomePath is not
    // consulted.
    return ((!force) && (!forceConflict));
  }

  /**
   * This method is a helper function for MakeAction
   */

  public static boolean shouldCreateProductByForceSilent()
  {
    // False only when force and silent are both set.
    boolean forceSilent = OPatchEnv.isForce() && OPatchEnv.isSilent();
    return (!forceSilent);
  }

  public static boolean shouldCreateProductBySilent()
  {
    // False only when silent is set without force.
    boolean forcesilent = OPatchEnv.isSilent() && (!OPatchEnv.isForce());
    return (!forcesilent);
  }
  /**
    * This method is used in PrePost action. If prepatch (or postpatch) returns
    * non-zero value, that means there is something wrong. Weather or not user
    * should continue is a business. In OPatch code, it prompts to the user
    * asking if he wants to continue. Business should decide if they want
    * OPatch to follow this, or abort the OPatch run.
    *
    *  IF shouldContinueInCaseOfPrePostError() returns true, then continue OPatch
    * run,
    *
    *  IF shouldContinueInCaseOfPrePostError() returns false, then stop the OPatch
    * run.
    *
    */
  public static boolean shouldContinueInCaseOfPrePostError(String msg) {
    boolean result = true;

    // With force, the prompt defaults to Yes; without it, the prompt defaults to No. The prompt's
    // answer always replaces the initial true.
    if (OPatchEnv.isForce()) {
      // set defaultReturn = true, means user want to make Yes as default;
      result = OPatchEnv.proceedWithOperationDefaultYes(
                     new StringBuffer(msg));
    } else { // default mode, prompt to user
      result = OPatchEnv.proceedWithOperationDefaultNo(
                     new StringBuffer(msg));
    }

    return result;
  }

  /**
    * Decides whether a system error in PrePost Action should be ignored
    * to continue.
    */
  public static boolean shouldIgnoreErrorToContinue() {
    // Always false, so a system error in PrePost never continues silently.
    return false;
  }

  public static boolean OUIRead_continue()
  {
    // Returns false only when the inventory is not being modified and no inventory exists; this is
    // the same test as shouldLock.
    boolean no_inventory = !OPatchEnv.isInvmod();
    boolean invExists = OPatchEnv.isInvExists();
    if (no_inventory) {
      if (invExists) {
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  public static boolean OUIWrite_continue()
  {
    boolean no_inventory = !OPatchEnv.isInvmod();
    boolean report = OPatchEnv.isReport();
    OPatchEnv.isInvExists();

    // Report mode blocks inventory writes before the invmod setting is even looked at.
    if (report)
      return false;

    if (no_inventory)
      return false;

    return true;
  }

  public static boolean SystemWrite_continue()
  {
    boolean no_sysmod = !OPatchEnv.isSysmod();
    boolean report = OPatchEnv.isReport();

    // Report mode blocks system writes, even when sysmod is set.
    if (report)
      return false;

    if (no_sysmod)
      return false;

    return true;
  }

  public static boolean shouldSwitchONAutoRollback(String oracleHomePath)
  {
    int modelCode = PatchingModel.returnModelCode(oracleHomePath);
    // Only model code 2 turns auto rollback off; 1 and any unknown code keep it on.
    if (modelCode == PatchingModel.ONEOFF_MODEL_CODE)
    {
      return true;
    }
    else if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE)
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public static boolean
    shouldMergedOneOffsInHand(String oracleHomePath)
  {
    int modelCode = PatchingModel.returnModelCode(oracleHomePath);
    // Only model code 2 stops merged one-offs from being handled in hand.
    if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE)
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Check to see if patch conflicts should be errored out
   * Used only when the patch is 'inhand'
   *
   * @param   incomingPatch - incoming patch
   * @param   insidePatch - patch conflicting/subset with incoming patch
   * @param   oracleHomePath - path for checking patching model
   */
  public static boolean
    shouldErrorOnConflict(OneOffEntry incomingPatch, OneOffEntry insidePatch,
                          String oracleHomePath)
  {
    int modelCode = PatchingModel.returnModelCode(oracleHomePath);
    if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE)
    {
      boolean ignoreConflict = false;
      String incomingPatchType = incomingPatch.getPatchType();
      String insidePatchType = insidePatch.getPatchType();
      // Under model code 2, a conflict is tolerated only when the patch already inside is a
      // snowball and the incoming one is a snowball or a singleton.
      if ((incomingPatchType.equals("snowball") &&
           insidePatchType.equals("snowball")) ||
          (incomingPatchType.equals("singleton") &&
           insidePatchType.equals("snowball")))
      {
       // snowball patch had precedence over singleton
        ignoreConflict = true;
      }
      return !ignoreConflict;
    }
    else
    {
      // For every model code other than 2, a conflict is always an error.
      return true;
    }
  }

  /**
   * Check to see if patch conflicts should be errored out
   * Used when 'merged' and specifically 'among patches'
   *
   * @param   incomingPatch - incoming patch
   * @param   insidePatch - patch conflicting/subset with incoming patch
   * @param   oracleHomePath - path for checking patching model
   */
  public static boolean
    shouldErrorOnConflictAmongPatches(OneOffEntry incomingPatch,
                         OneOffEntry insidePatch,
                         String oracleHomePath)
  {
    int modelCode = PatchingModel.returnModelCode(oracleHomePath);
    if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE)
    {
      boolean ignoreConflict = false;
      String incomingPatchType = incomingPatch.getPatchType();
      String insidePatchType = insidePatch.getPatchType();
      // Unlike shouldErrorOnConflict, this also tolerates an incoming snowball against a singleton
      // inside, so any pair involving a snowball passes.
      if ((incomingPatchType.equals("snowball") &&
           insidePatchType.equals("snowball")) ||
          (incomingPatchType.equals("singleton") &&
           insidePatchType.equals("snowball")) ||
          (insidePatchType.equals("singleton") &&
           incomingPatchType.equals("snowball")))
      {
       // snowball patch had precedence over singleton
       // snowball patch had precedence over snowball
        ignoreConflict = true;
      }
      return !ignoreConflict;
    }
    else
    {
      // For every model code other than 2, a conflict among patches is always an error.
      return true;
    }
  }
  /**
   * Decides whether the jar of the given JarAction is shared by more than
   * one patch in the clubbed jars of the patch object.
   * Only jars in the first level directory under <Oracle_Home> are handled.
   */
  public static boolean
    isPatchingDiffForJarAction(PatchObject po, JarAction ja, String oracleHomePath) {
    /* multi-level jars are not handled */
    if (ja.isMultiLevel()) {
      return false;
    }

    HashMap hm = po.clubbedJars;

    if ((hm.isEmpty() == false) && (hm.size() != 0)) {
      // The key is built as <home>/<jarPath>/<jarName>, and it must match the key format used when
      // clubbedJars was filled.
      StringBuffer dst = new StringBuffer(oracleHomePath);
      dst.append(File.separator);
      dst.append(ja.getJarPath());
      dst.append(File.separator);
      dst.append(ja.getJarName());

      ArrayList myList = (ArrayList)hm.get(dst.toString());
      // The jar counts as shared only when two or more patches list it; a single entry or no entry
      // returns false.
      if (myList != null && myList.size() > 1) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }

  }

  /**
   * This method is used to check if the makefile rule,
   * called mkPatch, is required, based on the version of the caller.
   * @return true if mkPatch is required, false otherwise.
   */
  public static boolean isMkPatchRequired()
  {
    // Windows never runs make, so mkPatch is never required there.
    if(OPatchEnv.isWindows())
      return false;
    String rawCurVersion = OPatchEnv.getCallerVersion();
    // Split the version into its dotted parts.
    // e.g. 11.1.0.1.1 becomes 11, 1, 0, 1, 1; a missing part counts as 0.
    // Then, compare the parts one by one against the minimum version.
    String[] curParts = rawCurVersion.split("\\.");
    String minVersion = "11.2.0.1.1";
    String[] minParts = minVersion.split("\\.");
    try
    {
      int n = Math.max(curParts.length, minParts.length);
      for (int i = 0; i < n; i++)
      {
        long cur = (i < curParts.length) ? Long.parseLong(curParts[i]) : 0;
        long min = (i < minParts.length) ? Long.parseLong(minParts[i]) : 0;
        if (cur != min)
          return cur < min;
      }
    }
    catch (NumberFormatException e)
    {
      OLogger.printStackTrace(e);
      // A caller version that is not purely digits and dots falls back to requiring mkPatch.
      return true;
    }
    return false;
  }

  public static boolean SystemRead_continue()
  {
    return true;
  }


  /**
   * Apply:
   *   shouldRead = shouldReadPatchFromInv(patchID)
   * Rollback:
   *   shouldRead = shouldReadPatchFromInv(rollbackID)
   */
  public static boolean shouldReadPatchFromInv(String inID)
  {
    // Outside invmod mode, patch IDs the user supplied are not read back from the inventory. The
    // match is exact and case-sensitive.
    if (!OPatchEnv.isInvmod())
    {
      String[] patchIDs = OPatchEnv.getUserSuppliedPatchIDs();

      if ((patchIDs != null) && (patchIDs.length > 0)) {
        // skip reading a patch the user supplied
        for(int i = 0; i < patchIDs.length; i++) {
          if (inID.equals(patchIDs[i])) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Decide if need to checkIfInventoryHasPatches
   * It will do check when running in invmod mode.
   * Otherwise it will skip
   */
  public static boolean shouldCheckIfInventoryHasPatches()
  {
    boolean no_inventory = !OPatchEnv.isInvmod();
    return (!no_inventory);
  }

  /**
   * A fixed set of four instances behind a private constructor, so callers can compare orders with
   * ==.
   */
  public static class RacPatchOrder
  {

    String order;

    private RacPatchOrder(String order)
    {
      this.order = order;
    }

    public final static RacPatchOrder LOCAL =
                            new RacPatchOrder("LOCAL");
    public final static RacPatchOrder MIN_DOWN_TIME =
                            new RacPatchOrder("MIN_DOWN_TIME");
    public final static RacPatchOrder ROLLING =
                            new RacPatchOrder("ROLLING");
    public final static RacPatchOrder ALL_NODES =
                            new RacPatchOrder("ALL_NODES");

    @Override
    public String toString()
    {
      StringBuffer buff = new StringBuffer();
      buff.append(order);
      // The suffix depends on the current silent setting, not on which constant this is.
      boolean silent = OPatchEnv.isSilent();
      if (silent)
      {
        buff.append(" [-silent used, patch order was changed to ");
        buff.append("ALL_NODES");
        buff.append("]");
      }

      return buff.toString();
    }
  }

  public static RacPatchOrder getRacPatchOrder(Rac.RacType racType,
                                               boolean local,
                                               boolean rolling,
                                               boolean minDowntime,
                                               boolean allNode,
                                               boolean silent)
  {
    // An explicit local request wins over everything, even on a multi-node RAC.
    if (local)
    {
      return RacPatchOrder.LOCAL;
    }
    if (racType == Rac.RacType.NO_RAC ||
        racType == Rac.RacType.SINGLE_NODE)
    {
      return RacPatchOrder.LOCAL;
    }
    else
    {
      // Precedence is all-nodes, then min-downtime, then rolling. With silent, min-downtime and
      // rolling become ALL_NODES, which is what the suffix in RacPatchOrder.toString reports.
      if (allNode)
      {
        return RacPatchOrder.ALL_NODES;
      }
      else if (minDowntime)
      {
        if (silent)
        {
          return RacPatchOrder.ALL_NODES;
        }
        else
        {
          return RacPatchOrder.MIN_DOWN_TIME;
        }
      }
      else if (rolling)
      {
        if (silent)
        {
          return RacPatchOrder.ALL_NODES;
        }
        else
        {
          return RacPatchOrder.ROLLING;
        }
      }
      else // default is ALL_NODES
      {
        return RacPatchOrder.ALL_NODES;
      }
    }
  }

  /* Inventory Lsinv
   * Print all oracle home items? If false, only product information is
   * printed.
   */
  protected static boolean printHomes(boolean optAll,
                            boolean optProduct,
                            boolean optMatch,
                            boolean optPatch,
                            boolean optDetail)
  {
    // Only optAll decides; the other flags are ignored.
    return optAll;
  }


  protected static boolean printByBugsFixed(boolean optAll,
                            boolean optProduct,
                            boolean optMatch,
                            boolean optPatch,
                            boolean optDetail, boolean optBugsFixed)
  {
    return optBugsFixed;
  }

  protected static boolean printLangPatch(boolean optAll,
                            boolean optProduct,
                            boolean optMatch,
                            boolean optPatch,
                            boolean optDetail, boolean transPatch)
  {
    return transPatch;
  }
  /* Inventory Lsinv
   * print all products-level items? If false, only top-level
   * product-level items are printed.
   */
  protected static boolean printAllProducts(boolean optAll,
                                boolean optProduct,
                                boolean optMatch,
                                boolean optPatch, boolean optDetail)
  {
    // All product-level items are printed only with detail and without -patch.
    return (!optPatch) && optDetail;
  }

  /**
   * print top-level products descriptions?
   */
  protected static boolean printTopLevelProducts(boolean optAll,
                                 boolean optProduct,
                                 boolean optMatch,
                                 boolean optPatch, boolean optDetail)
  {
    return (!optPatch);
  }

  /**
   * Print one-off patches or not?
   */
  protected static boolean printOneOffs(boolean optAll,
                                        boolean optProduct,
                                        boolean optMatch,
                                        boolean optPatch, boolean optDetail,
                                        boolean optBugsFixed,
                                        boolean optLangPatch)
  {
    // Bugs-fixed or translation-patch listing replaces the one-off listing.
    return ((!optBugsFixed) && (!optLangPatch));
  }

  /**
   * Decide detailed information by options
   */
  protected static boolean printDetails(boolean optAll,
                                        boolean optProduct,
                                        boolean optMatch,
                                        boolean optPatch, boolean optDetail,
                                        boolean optBugsFixed,
                                        boolean optLangPatch)
  {
    // Details need -detail, and are suppressed by the bugs-fixed or translation-patch listing.
    return ((optDetail) && (!optBugsFixed) && (!optLangPatch));
  }

  /**
   * Print out matched products for any inventory item?
   */
  protected static boolean printMatchedProducts(boolean optAll,
                                                boolean optProduct,
                                                boolean optMatch,
                                                boolean optPatch,
                                                boolean optDetail)
  {
    return optMatch;
  }

  /* lsinv/apply
   * print product-level information about an installed one-off patch?
   */
  protected static boolean printInstalledPatchInfo(boolean specifiedID,
                                                   boolean specifiedLoc,
                                                   boolean required,
                                                   boolean bugs,
                                                   boolean verify,
                                                   boolean queryFile)
  {
    // A given location means a staged patch, so installed info is shown only without a location,
    // verify or query file.
    return (!specifiedLoc) && (!verify) && (!queryFile);
  }


  protected static boolean printStagedPatchInfo(boolean specifiedID,
                                                boolean specifiedLoc,
                                                boolean required,
                                                boolean bugs,
                                                boolean verify,
                                                boolean queryFile)
  {
    // Staged info is shown for a location unless verify is set, in which case verifyStagedPatch
    // covers it.
    return specifiedLoc && (!verify);
  }

  protected static boolean shouldVerifyPatchExist(boolean specifiedID,
                                                  boolean specifiedLoc,
                                                  boolean required,
                                                  boolean bugs,
                                                  boolean verify,
                                                  boolean queryFile)
  {
    // Verifying existence needs a patch ID; verifying with a location goes to verifyStagedPatch
    // instead.
    return verify && specifiedID;
  }
  protected static boolean shouldQueryFile(boolean specifiedID,
                                                  boolean specifiedLoc,
                                                  boolean required,
                                                  boolean bugs,
                                                  boolean verify,
                                                  boolean queryFile)
  {
    return queryFile;
  }

  protected static boolean verifyStagedPatch(boolean specifiedID,
                                                boolean specifiedLoc,
                                                boolean required,
                                                boolean bugs,
                                                boolean verify,
                                                boolean queryFile)
  {
    return specifiedLoc && verify;
  }

  protected static boolean shouldPromptForShutdownStartup(boolean shutdown,
                                             boolean sysMod)
  {
    // A prompt happens only when shutdown is requested and system modification is allowed.
    if(shutdown==true && sysMod==true)
      return true;
    else
      return false;
  }


  /**
  *  This method to send a warning to the user using restore
  *  for too many "to be" patches.
  */
  protected static boolean shouldWarnAboutBackupForRestoreDelay (int nComponents)
  {
    // Any positive count warns; zero or negative does not.
    return (0 < nComponents);
  }

  protected static boolean shouldWarnAboutBackupForRollbackDelay (int nComponents)
  {
    // Any positive count warns; zero or negative does not.
    return (0 < nComponents);
  }

  /*
   *  IF shouldLock() returns true, OPatch will try to lock Oracle Home and
   *                   update central inventory(if being set)
   *
   *  IF shouldLock() returns false, OPatch will NOT do anything about
   *                   locking OH and central inventory
   */
  protected static boolean shouldLock() {
    boolean noInvMod = !OPatchEnv.isInvmod();
    boolean invExists = OPatchEnv.isInvExists();
    // Locking is skipped only when the inventory is not being modified and no inventory exists.
    if (noInvMod) {
      if (invExists) {
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Decides if the patch object should not support auto rollback
   * (where it is done by OPatch). By default auto rollback is supported.
   *
   * see shouldNotSupportAutoRollback(Rac rac, Rac.RacType type,
   *     PatchObject patchObj)
   * @param    bugSuperSet, true if bug superset
   * @param    bugConflict, true if bug-conflict
   * @param    fileConflict, true if file conflict
   * @param    rac, rac object
   * @param    racType, rac type
   * @param    patchObj, patchobject containing oracle home and patchID
   *
   * @return   true if opatch does not support auto-rollback, false otherwise
   * @see      Rules.shouldNotSupportAutoRollback()
   */
  protected static boolean shouldNotSupportAutoRollback(
                               boolean bugSuperSet, boolean bugConflict,
                               boolean fileConflict, Rac rac,
                               Rac.RacType racType,
                               PatchObject patchObj)
  {
    // Always false, so auto rollback stays supported; only the decision is logged.
    StringBuffer buff =
                new StringBuffer("shouldNotSupportAutoRollback() returns false");
    OLogger.debug(buff);
    return false;
  }

  public static boolean shouldDoMiddlewareHomeOCM()
  {
    String mwHome = OPatchEnv.getMiddlewareHome();
    // OCM needs a non-empty middleware home that contains registry.dat; either missing returns
    // false before the FMW option check runs.
    if (mwHome == null || mwHome.equals("")) return false;
    StringBuffer registryFilePath = new StringBuffer(mwHome);
    registryFilePath.append(File.separator);
    registryFilePath.append("registry.dat");
    File registryFile = new File(registryFilePath.toString());
    if(!registryFile.exists()) return false;

    // The option code is 4 when the user gave the middleware home, otherwise 0.
    boolean noMwInstall = OPatchFmwPointer.isFmwUserOptionsError(OPatchFmwEnv.isUserSpecifiedMWH()? 4 : 0);

    return (mwHome != null && !mwHome.equals("") && !noMwInstall);
  }

  /**
   * Decides if the patch object should not support auto rollback
   * (where it is done by OPatch). By default auto rollback is supported.
   *
   * See also:
   * shouldNotSupportAutoRollback(boolean bugSuperSet, boolean bugConflict,
   *                              boolean fileConflict, Rac rac,
   *                              Rac.RacType racType, PatchObject patchObj)
   *
   *
   * @param  rac, rac object
   * @param  racType, rac type
   * @param  patchObj, patchobject containing oracle home and patchID
   *
   * @return   true if opatch does not support auto-rollback, false otherwise
   */
  protected static boolean shouldNotSupportAutoRollback(
                               Rac rac,
                               Rac.RacType racType,
                               PatchObject patchObj)
  {
    // Always false, so auto rollback stays supported for every RAC type.
    return false;
  }
  /**
   * This method is to provide an option to disable the RAC prereqs (whether
   * OPatch should perform RAC prereqs or not)
   * By default it is set to true.
   * @return   whether RAC prereqs should be done or not
   *
   */
  protected static boolean shouldCheckRACPrereq()
  {
    // Always true, so RAC prereqs always run.
    return true;
  }

  /**
   * NT will not do make at all.
   * Running with no-link will also skip the call to make.
   */
  protected static boolean shouldRunMake()
  {
    // For NT, we do nothing.
    if (OPatchEnv.isWindows())
      return false;
    if(OPatchEnv.isNolink())
      return false;
    boolean systemWrite = SystemWrite_continue();
    return (systemWrite);
  }

  /**
   * We warn the user on the likely relink required on the remote node
   * whenever relink is enabled (!isNolink) and a relink make rule is
   * specified in the opatch object.
   *
   * @param   oracleHomePath - the remote home to check for relink actions
   * @param   po - patch obj to check for patch actions
   */
  protected static boolean
    shouldWarnAboutRemoteRelink(String oracleHomePath, PatchObject po)
  {
    // No make means no relink warning, so the patch object is not consulted for Windows, no-link
    // or report runs.
    if (!shouldRunMake())
    {
      return false;
    }

    // check that make actions exist in the patch obj
    if (!po.hasApplicableMakeActions(oracleHomePath))
    {
      return false;
    }

    return true;
  }

  /**
   * Decides if the the fuser should be searched and invoked by opatch
   * @params   executables, list of executables needing fuser
   * @return   true if fuser needs to be invoked and false otherwise.
   * Usage of fuser is switched OFF for Windows platforms and whenever user
   * wants it to be switched OFF.
   * OPatch users can switch OFF fuser by setting OPATCH_NO_FUSER.
   * If the executable list is empty or null, execution of fuser is skipped.
   */
  public static boolean shouldSearchOrInvokeFuser(String[] executables)
  {
    // 1. on windows the use of fuser is switched OFF.
    // 2. user switches off the use of fuser
    // 3. no executables
    // fuser will not be used.
    StringBuffer buff = new StringBuffer("Rules::shouldSearchOrInvokeFuser()");
    OLogger.debug(buff);
    boolean userSetOPATCH_NO_FUSER = OPatchEnv.isOPATCH_NO_FUSER();
    // Checks run in this order: Windows, then OPATCH_NO_FUSER, then a non-empty executable list;
    // null and empty lists both return false.
    if (OPatchEnv.isWindows())
    {
      buff = new StringBuffer("  This is Windows, return false.");
      OLogger.debug(buff);
      return false;
    }
    else if (userSetOPATCH_NO_FUSER)
    {
      buff = new StringBuffer("  user set OPATCH_NO_FUSER, ");
      buff.append("return false.");
      OLogger.debug(buff);
      return false;
    }
    else if ((executables != null) && (executables.length > 0))
    {
      buff = new StringBuffer("  user didn't set OPATCH_NO_FUSER and ");
      buff.append("executable list is > 0, return true.");
      OLogger.debug(buff);
      return true;
    }
    else
    {
      buff = new StringBuffer("  user didn't set OPATCH_NO_FUSER but ");
      buff.append("executable list is either null or empty, return false.");
      OLogger.debug(buff);
      return false;
    }
  }


  protected static boolean shouldCreateRacFile()
  {
    boolean isCreateRacFile = OPatchEnv.isCreateRacFile();
    OPatchEnv.isReport();
    return isCreateRacFile;
  }

  public static boolean shouldTryToErrorOutOnRunSql()
  {
    // Force suppresses the SQL error-out attempt.
    if (OPatchEnv.isForce()) {
      return false;
    }

    return true;
  }

  /*
   * automatable = isAutomatable(PatchObject po);
   *
   * @param po PatchObjec of the oracleHome you wanto apply/rollback.
   *
   */
  // The criteria for this function
  //
  //  Description:
  //  If the home is not standalone, the product is FMW or FA AND Auto flag
  //  is set to true then it should be treated as automatable.
  //  All other products are not automatable.
  public static boolean isAutomatable(PatchObject po)
  {

    // A standalone home is never automatable, whatever its product family.
    if(OPatchEnv.isStandAloneHome())
    {
      return false;
    }

    String productFamily = po.getProductFamily();
    // The family match ignores case; the patch inventory's auto flag then decides.
    if(productFamily.equalsIgnoreCase("fmw") || productFamily.equalsIgnoreCase("fusionapps"))
    {
      return po.getPatchInventory().isAuto();
    }else{
      return false;
    }
  }

  /*
   * Returns true if a caller requests a prompt or pause on node failures.
   *
   * @param nodes - nodes
   */
  protected static boolean
    shouldPauseOnErrorOnNodes(String[] nodes)
  {
    // Always true, even for a null or empty node list.
    return true;
  }


  /*
   * Returns the index of the error information type present in the
   * make stderr.
   */

  public static int isErrorTagPresentInMakeStdErr(String stderrMsg) {
    // Null or empty stderr reports -1, the same as no tag found.
    if (stderrMsg == null || stderrMsg.equals("")) {
      return -1;
    }
    String toLowerMsg = stderrMsg.toLowerCase();
    int keyIndex = 0;
    for (int i=0; i< StringResource.ERROR_STRINGS.length; i++) {
      // The search restarts from 0 for every tag: a miss sets keyIndex to -1, which String.indexOf
      // treats as 0. The result is the first tag in ERROR_STRINGS order that occurs anywhere, not
      // the tag that occurs earliest in the message. Tags must be lower case to match.
      keyIndex = toLowerMsg.indexOf(StringResource.ERROR_STRINGS[i], keyIndex);
      if (keyIndex != -1) {
        // report the first found tag
        return i;
      }
    }
    return -1;
  }
  /**
   * Retrive the info about the in-house Rules, it will call the rule
   * methods to get the info
   */
  @Override
  public String toString() {
    // The summary shows the rules as they evaluate for the current OPatchEnv settings.
    boolean shouldLock = shouldLock();
    boolean ouiRead = OUIRead_continue();
    boolean ouiWrite = OUIWrite_continue();
    boolean systemWrite = SystemWrite_continue();
    boolean systemRead = SystemRead_continue();

    boolean optAll = OPatchEnv.isLsinv_all();
    boolean optXML = OPatchEnv.isLsinv_xml();

    boolean optMatch = OPatchEnv.isLsinv_match();
    boolean optPatch = OPatchEnv.isLsinv_patch();
    boolean optDetail = OPatchEnv.isLsinv_detail();

    boolean optBugsFixed = OPatchEnv.isSortByBugsFixed();
    boolean optLangPatch = OPatchEnv.isTransPatch();

    // The -xml flag fills the optProduct slot, but none of these rules read optProduct, so the
    // results do not depend on it.
    printHomes( optAll, optXML, optMatch,
                optPatch, optDetail);

    boolean printAllProduct = printAllProducts(optAll, optXML, optMatch,
                                                optPatch, optDetail);

    boolean printTopLevel = printTopLevelProducts(optAll, optXML, optMatch,
                                                  optPatch, optDetail);

    printMatchedProducts(optAll, optXML, optMatch,
                         optPatch, optDetail);

    boolean printPatch = printOneOffs(optAll, optXML, optMatch,
                                      optPatch, optDetail, optBugsFixed,
                                      optLangPatch);

    boolean printDetail = printDetails(optAll, optXML, optMatch,
                                      optPatch, optDetail, optBugsFixed,
                                      optLangPatch);

    boolean printByBugsFixed = printByBugsFixed(optAll, optXML, optMatch,
                                     optPatch, optDetail, optBugsFixed);

    boolean printLanguagePatches = printLangPatch(optAll, optXML, optMatch,
                                                  optPatch, optDetail,
                                                  optLangPatch);



    StringBuffer buff = new StringBuffer("[Rules: ");
    buff.append("should lock OH and Central Inv.= ");
    buff.append(shouldLock);
    buff.append(", read from OUI= ");
    buff.append(ouiRead);
    buff.append(", write to OUI= ");
    buff.append(ouiWrite);
    buff.append(", read from system= ");
    buff.append(systemRead);
    buff.append(", write to system= ");
    buff.append(systemWrite);
    buff.append(", -all= ");
    buff.append(optAll);
    buff.append(", -xml= ");
    buff.append(optXML);
    buff.append(", -match= ");
    buff.append(optMatch);
    buff.append(", -patch= ");
    buff.append(optPatch);
    buff.append(", -detail= ");
    buff.append(optDetail);

    buff.append(", print patch = ");
    buff.append(printPatch);
    buff.append(", print all prods = ");
    buff.append(printAllProduct);
    buff.append(", print top-level prod = ");
    buff.append(printTopLevel);
    buff.append(", print detail = ");
    buff.append(printDetail);

    buff.append(", print by-bugs fixed = ");
    buff.append(printByBugsFixed);
    buff.append(", print translation patches = ");
    buff.append(printLanguagePatches);

    buff.append(" ]");

    return buff.toString();
  }

  public static void main(String args[])
  {
    System.out.println("Rules::main()");
    // Prints the rule summary for the current environment settings.
    Rules rule = new Rules();
    String str = rule.toString();
    System.out.println(str);
  }
}
