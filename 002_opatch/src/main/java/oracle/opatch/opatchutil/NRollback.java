/*
 * Rolls back several installed patches from one Oracle home in a single session, and then on the
 * remote RAC nodes. process checks the requested IDs against the inventory, loads and orders a
 * PatchObject for each one, and merges them into one MergedPatchObject. That merged object owns
 * the shutdown and startup prompts, the file backup, the consolidated make and the restore of the
 * home. Each init, pre and post action is cloned from its patch and run once for the whole set,
 * while RollbackSession rolls back the patches one by one with those steps turned off per patch. A
 * failure once the home has changed calls restoreOH: the caller gets an Error if the restore
 * failed and a RuntimeException if it worked. processRemote uses the RAC file lists stored under
 * the merged patch to repeat the rollback on other nodes, and runPrereqs groups three prerequisite
 * checks.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import oracle.opatch.Bug;
import oracle.opatch.CompositePatchObject;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.GenericInventory;
import oracle.opatch.InitReadMeAction;
import oracle.opatch.InitScriptAction;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PatchmdXml;
import oracle.opatch.PostReadMeAction;
import oracle.opatch.PostScriptAction;
import oracle.opatch.PreReadMeAction;
import oracle.opatch.PreScriptAction;
import oracle.opatch.PrereqFailedException;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rac;
import oracle.opatch.RacFileCreator;
import oracle.opatch.RacProcessor;
import oracle.opatch.RollbackSession;
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;

/*
 * This class rolls back a list of patches from Oracle Home.
 *
 * Basic logic of N-Rollback:
 *   A) Check to see if given patches can be rolled back
 *   B) Merge the individual patches into a MergedPatchObject.
 *   C) Prompt user for shutdown.
 *   D) Backup those files that will be affected by the rollback action.
 *   E) Call RollbackSession::process(PatchObject) for each patch to be rolled
 *      back.
 *   F) Run the consolidated make command (invokeConsolidatedMake()).
 *   G) Prompt for start up
 */
public class NRollback extends NSession {
  /**
   * Name of the merged session. It names the MergedPatchObject and is passed to the patch loading,
   * patch-list, session-property, RAC-file, remote-node and restore-warning helpers.
   */
  private static final String sessionName
          = OPatchEnv.getNRollbackSessionName();

  /**
   * Package-visible static reference to the shared OPatchSession.UTIL instance.
   */
  static OPatchSession NRollbackSession = OPatchSession.UTIL;

  /**
   * Private, so no code outside the class can create an instance. The instances created inside
   * this class are passed as the caller argument to OPatchACL.setLocal, setAllNode and
   * processRollback.
   */
  private NRollback() {
  }

  /* N-Rollback consists of the following steps:
   *   1) Make sure user specifies list of patches to be rolled back.
   *   2) Open (and lock) the oracle home inventory.
   *   3) Cook a MergedPatchObject and back up the files for restore.
   *   4) Construct a "rollbackable" PatchObject from user-specified patch.
   *   5) Invoke RollbackSession::process(PatchObject).
   *   6) Release the inventory.
   */
  protected static void process(String oracleHomePath)
          throws RuntimeException, Error {
    StringBuffer buff = new StringBuffer("NRollback::process() on \"");
    buff.append(oracleHomePath);
    buff.append("\"");
    OLogger.debug(buff);

    // Sets N-Rollback mode before any validation, and this method never clears it, so even a run
    // rejected below leaves the flag set.
    OPatchEnv.setNRollback(true);
    // Keeps the caller's local flag, because setLocal(true) further down forces local mode during
    // the local rollback. The flag is put back before processRemote, which reads
    // OPatchEnv.isLocal() again.
    boolean isLocal = OPatchEnv.isLocal();

    // 1) -auto is not implemented in N-Rollback.
    if (OPatchFmwEnv.isAuto()) {
      // -auto is rejected before the inventory is touched, using message OUI-67331 filled with
      // "nrollback".
      String AutoErrorMsg = OLogger.getString(
              "OUI-67331", new Object[]{"nrollback"});
      throw new RuntimeException(AutoErrorMsg);
    }

    // 2) Make sure user specifies a list of patches to be rolled back
    String[] patchesToRollback = null;
    // Stays null when Rules.OUIRead_continue() is false. It is still passed to
    // excludeMissingOptionalComponents, promptForShutdown, backupForRestore and promptForStartup,
    // and only the final release skips a null value.
    GenericInventory genericInventory = null;
    // Filled by promptForShutdown and handed unchanged to processRemote for the remote-node phase.
    RacProcessor.MinDowntimeNodeSelection selects = null;

    // Connect-string nodes are validated only for non-standalone homes, and this happens before
    // the patch list is read.
    if (!OPatchEnv.isStandAloneHome()) {
      validateConnectStringNodes(oracleHomePath);
    }

    // Start as empty arrays and are replaced on every path that reaches the merge step.
    String[] rbPatchIDs = new String[0];
    PatchObject[] rbPatchObjects = new PatchObject[0];

    try {
      buff = new StringBuffer(" getting a list of patches to be n-rolled back.");
      OLogger.debug(buff);

      // Any RuntimeException from parsing the IDs is replaced below by a usage hint. The new
      // exception keeps the original stack trace but not the original exception as its cause.
      patchesToRollback = OPatchUtilHelper.getPatchesToRollback();
    } catch (RuntimeException e) {
      buff = new StringBuffer("You need to specify a list of patch ID ");
      buff.append("separated by commas.  For example: ");
      buff.append("-id 1,2,3,4");
      OLogger.debug(buff);

      RuntimeException re = new RuntimeException(buff.toString());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    // A null or empty list stops the run with OUI-67306 before the inventory is opened.
    if (patchesToRollback == null || patchesToRollback.length == 0) {
      buff = new StringBuffer(OLogger.getString(
              "OUI-67306", new Object[]{"NRollback", "rollback"}));
      OLogger.debug(buff);

      throw new RuntimeException(buff.toString());
    }

    // 3) Check for duplicate patches to be rolled back
    TreeSet set = new TreeSet();
    for (int i = 0; i < patchesToRollback.length; i++) {
      String id = patchesToRollback[i];
      buff = new StringBuffer("Patch to roll back: ");
      buff.append(id);

      OLogger.log(OLogger.FINE, buff.toString());

      if (set.contains(id)) {
        buff = new StringBuffer("You have specified patch ID ");
        buff.append(id);
        buff.append(" more than once.");

        OLogger.debug(buff);

        throw new RuntimeException(buff.toString());
      }

      set.add(id);
    }

    // 4) Check that the patches to be rolled back are installed.
    if (Rules.OUIRead_continue()) {
      OLogger.log(OLogger.FINE, "Lock the home to access inventory.");

      try {
        // Opens the home inventory, which is released at the very end of this method. Any
        // Throwable is turned into a RuntimeException that keeps its message and stack trace.
        genericInventory = UtilSession.getGenericInventory(
                oracleHomePath);
      } catch (Throwable t) {
        RuntimeException e = new RuntimeException(t.getMessage());
        e.setStackTrace(t.getStackTrace());
        throw e;
      }

      if (genericInventory == null) {
        buff = new StringBuffer("NRollback::process() "
                + "was not able to get a Session.");
        OLogger.debug(buff);

        throw new RuntimeException(buff.toString());
      }

      // When this rule is off, the requested IDs skip the installed check and the translation
      // lookup and go straight to loading.
      if (Rules.shouldCheckIfInventoryHasPatches()) {
        OLogger.log(OLogger.FINE, "Running pre-requisite checks on "
                + "patches to be rolled back.");

        Vector notInstalledPatches = new Vector();
        Vector installedPatches = new Vector();
        // Passes two empty vectors that the prerequisite call fills: installedPatches with IDs
        // present in the home, notInstalledPatches with the rest. Both are read after the call.
        PrereqResult result =
                PrereqAPI.checkInstalledOneOffs(
                        oracleHomePath, patchesToRollback,
                        installedPatches, notInstalledPatches);

        // Either a null result or a null status ends the run, because no decision can be made on
        // it.
        if (result == null || result.getResult() == null) {
          buff = new StringBuffer("NRollback::process(): "
                  + "PrereqResult is NULL.");
          OLogger.debug(buff);

          throw new RuntimeException(
                  "Prereq checkInstalledOneOffs returned null.");
        }

        // NOT_EXECUTED is handed to processPrereqNotExecuted with the result details, and any
        // RuntimeException it raises is passed on unchanged.
        if (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
          Vector detail = result.getResultDetails();

          try {
            OPatchUtilHelper.processPrereqNotExecuted(detail);
          } catch (RuntimeException e) {
            throw e;
          }
        } else if (result.getResult() == PrereqResult.ExecuteStatus.FAILED) {
          int size = notInstalledPatches.size();
          if (size <= 0) {
            OLogger.println("Prereq. API failed but no detail is available.");

            RuntimeException re
                    = new RuntimeException("NRollback failed in prereq phase. ");
            throw re;
          } else {
            StringBuffer inactive_buff = new StringBuffer("");
            StringBuffer uninst_buff = new StringBuffer("");

            // The inactive patches are fetched once. Each not-installed ID is compared with them
            // ignoring case: matches go to the OUI-67637 list, the others to the OUI-67307 list,
            // and entries that are not Strings are skipped.
            OneOffEntry[] inactiveOneOffs = genericInventory.getInactivePatches();
            for (int i = 0; i < size; i++) {
              Object obj = notInstalledPatches.get(i);

              if (obj instanceof String) {
                String patchID = (String) obj;

                boolean inactive = false;

                for (int j = 0; j < inactiveOneOffs.length; j++) {
                  OneOffEntry inactive_oneoff = inactiveOneOffs[j];
                  String inactiveID = inactive_oneoff.getID();
                  if (inactiveID.equalsIgnoreCase(patchID)) {
                    inactive = true;
                    break;
                  }
                }

                if (inactive) {
                  inactive_buff.append(patchID).append(",");
                } else {
                  uninst_buff.append(patchID).append(",");
                }
              }
            }

            // substring drops the trailing comma. For not-installed IDs A and B, with B inactive,
            // uninst_buff "A," prints as "A" and inactive_buff "B," prints as "B".
            if (uninst_buff.length() > 0) {
              String msg = OLogger.getString(
                      "OUI-67307", new Object[]{uninst_buff.substring(0, uninst_buff.length() - 1)});
              OLogger.println(msg);
            }

            if (inactive_buff.length() > 0) {
              String msg = OLogger.getString("OUI-67637",
                      new Object[]{inactive_buff.substring(0, inactive_buff.length() - 1)});
              OLogger.println(msg);
            }
          }
        }

        if (!OPatchEnv.isCompositeRollback()) {
        }

        // Bail out if no installed patch is left to roll back.
        if (installedPatches == null || installedPatches.size() == 0) {
          buff = new StringBuffer("Prereq. API succeeds but no patch ");
          buff.append("is available for rollback.");

          OLogger.debug(buff);

          RuntimeException e = new RuntimeException(buff.toString());
          throw e;
        }

        // The installed IDs are kept in the order the prerequisite call returned them. Each one
        // must be a String or the run stops.
        rbPatchIDs = new String[installedPatches.size()];
        for (int i = 0; i < installedPatches.size(); i++) {
          Object obj = installedPatches.get(i);
          if (!(obj instanceof String)) {
            buff = new StringBuffer("Prereq vector does not contain patchID.");
            OLogger.debug(buff);

            RuntimeException e = new RuntimeException(buff.toString());
            throw e;
          }

          String patchID = (String) obj;

          // For a translation patch, roll back the latest installed
          // translation patch of the same original patch and language.
          if (!OPatchEnv.isStandAloneHome()) {
            // The cast assumes that a non-standalone home always gives an OracleHomeInventory.
            OracleHomeInventory ohi = ((OracleHomeInventory) genericInventory);
            PatchObject po = null;
            try {
              // If the PatchObject cannot be built, the stack trace is logged and the ID is kept
              // as it is.
              po = new PatchObject(oracleHomePath, patchID);
            } catch (Exception e) {
              OLogger.printStackTrace(e);
            }
            // For a possible translation patch, the ID is swapped for the latest installed
            // translation of the same original patch ID and language. If none is found, the ID
            // stays as it was.
            if (po != null && po.getPatchInventory().mayBeTranslation()) {
              OneOffEntry oneoff =
                      ohi.getLatestTranslationPatch(po.getOriginalPatchID(), po.getPatchInventory().getPatchLanguage());
              if (oneoff != null) {
                patchID = oneoff.getID();
              }
            }
          }

          rbPatchIDs[i] = patchID;
        }
      } else {
        rbPatchIDs = patchesToRollback;
      }
    } else {
      rbPatchIDs = patchesToRollback;
    }

    buff = new StringBuffer("Construct a list of patch objects to roll back...");
    OLogger.log(OLogger.FINE, buff.toString());
    OLogger.log(OLogger.FINE, "Loading patches from Oracle Home inventory.");

    // The patching model decides the order below: ONEOFF sorts the PatchObjects by overlay, and
    // SNOWBALL sorts their OneOffEntry forms and maps the result back.
    int modelCode = PatchingModel.returnModelCode(oracleHomePath);

    try {
      // Builds the PatchObjects for the final IDs, then drops from each patch the optional
      // components the inventory lacks. The inventory may be null here when OUI reads are off.
      rbPatchObjects = OPatchUtilHelper.getPatchesToRollback(
              oracleHomePath, rbPatchIDs, sessionName);
      for (int i = 0; i < rbPatchObjects.length; i++) {
        RollbackSession.excludeMissingOptionalComponents(genericInventory, rbPatchObjects[i]);
      }
      if (modelCode == PatchingModel.ONEOFF_MODEL_CODE) {
        rbPatchObjects = OPatchSessionHelper.sortOnOverlay(
                rbPatchObjects, false);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    // OneOffEntry views of the loaded patches, used for the snowball sort, the printed list and
    // the mix checks.
    OneOffEntry[] oneoffs =
            OPatchUtilHelper.getOneOffObjects(
                    oracleHomePath, rbPatchObjects);
    // This one-element array is only a placeholder, because both branches below replace it.
    OneOffEntry[] sortOneoffs = new OneOffEntry[1];
    if (modelCode == PatchingModel.SNOWBALL_MODEL_CODE) {
      sortOneoffs =
              OPatchSessionHelper.sortForRollbackSnowballs(oneoffs);
      PatchObject[] sortPo = new PatchObject[sortOneoffs.length];

      // Each sorted entry is matched to the PatchObject with the same ID and, ignoring case, the
      // same language. For patch 100 in "en" and "fr", each sorted entry gets its own object. If
      // nothing matches, the slot stays null and the merge loop rejects it.
      for (int k = 0; k < sortOneoffs.length; k++) {
        OneOffEntry o = sortOneoffs[k];
        for (int q = 0; q < rbPatchObjects.length; q++) {
          PatchObject po = rbPatchObjects[q];
          if (o.getID().equals(po.getPatchID())
                  && o.getPatchLanguage().equalsIgnoreCase(po.getPatchInventory().getPatchLanguage())) {
            sortPo[k] = po;
          }
        }
      }

      rbPatchObjects = sortPo;
    } else {
      sortOneoffs = oneoffs;
    }

    // Prints each ID with three leading spaces, in the final rollback order.
    buff = new StringBuffer("");
    for (int i = 0; i < sortOneoffs.length; i++) {
      buff.append("   ");
      buff.append(sortOneoffs[i].getID());
    }
    String msg = OLogger.getString("OUI-67322",
            new Object[]{buff.toString()});
    OLogger.println(msg);

    // Wraps the sorted entries so the two mix checks below can look at the whole set at once.
    PrereqSet patchesToRollbackSet = new PrereqSet(sortOneoffs);

    // Hot patches and non-hot patches cannot be rolled back together. OUI-67321 lists both groups
    // of IDs.
    if (OPatchSessionHelper.hasHotPatch(patchesToRollbackSet)
            && OPatchSessionHelper.hasNonHotPatch(patchesToRollbackSet)) {
      RuntimeException re = new RuntimeException(
              OLogger.getString("OUI-67321", new Object[]{
                        OPatchSessionHelper.getHotPatchIDs(patchesToRollbackSet),
                        OPatchSessionHelper.getNonHotPatchIDs(patchesToRollbackSet),
                        "nrollback"}));
      throw re;
    }

    // Mini-patchsets cannot be mixed with normal one-offs either, and OUI-67327 names both groups.
    if (OPatchSessionHelper.hasMiniPatchset(patchesToRollbackSet)
            && OPatchSessionHelper.hasNormalOneoffs(patchesToRollbackSet)) {
      RuntimeException re = new RuntimeException(
              OLogger.getString("OUI-67327", new Object[]{
                        OPatchSessionHelper.getNonMiniPatchSetIDs(
                                patchesToRollbackSet),
                        OPatchSessionHelper.getMiniPatchSetIDs(
                                patchesToRollbackSet),
                        "nrollback"}));
      throw re;
    }

    try {
      // The SQL options are checked for the rollback mode. A failure is rethrown with an
      // "NRollback: " prefix and the original exception as its cause.
      OPatchUtilHelper.validateRunSqlOption(oracleHomePath,
              rbPatchObjects, "rollback");
    } catch (RuntimeException e) {
      throw new RuntimeException("NRollback: " + e.getMessage(), e);
    }

    // One merged object collects every patch. Its cooked patch ID names the shared storage, the
    // backup and the RAC directory used later.
    MergedPatchObject mPo = new MergedPatchObject(sessionName);
    StringBuffer rbListMsg
            = new StringBuffer("The following patch(es) will be rolled back: ");
    for (int i = 0; i < rbPatchObjects.length; i++) {
      PatchObject po = rbPatchObjects[i];
      // A null slot, which can come from the snowball mapping, stops the run before anything is
      // merged.
      if (po == null) {
        buff = new StringBuffer("NRollback: a PatchObject is Null.");
        throw new RuntimeException(buff.toString());
      }

      OLogger.log(OLogger.FINE, "Create a merged patch using patch "
              + po.getPatchID());

      mPo.merge(oracleHomePath, po, true);

      String id = po.getPatchID();
      rbListMsg.append(id).append("  ");
    }

    // Empty unless this is a composite rollback of only some sub-patches. In that case the active
    // composite's constituents are split into those kept, which are updated later, and those
    // rolled back.
    String[] constituentsToUpdate = new String[0];
    String[] constituentsToRollback = new String[0];

    if (OPatchEnv.isCompositeRollback() && !OPatchEnv.isAll_Subpatches()) {
      constituentsToUpdate = CompositePatchObject.getConstituentsToNotRollback(
              oracleHomePath, OPatchEnv.getCompositeActiveID());
      constituentsToRollback = CompositePatchObject.getConstituentsToRollback(
              oracleHomePath, OPatchEnv.getCompositeActiveID());
    }

    buff = new StringBuffer("\n");
    buff.append(sessionName);
    buff.append(": backed-up files are under \"");

    // The backup location comes from the merged cooked ID, not from the cooked IDs of the
    // individual patches.
    String loc = OPatchEnv.getPatchStorageDirectoryPath(
            oracleHomePath, mPo.getCookedPatchID());
    buff.append(loc);
    buff.append("\"\n");

    OLogger.log(OLogger.FINE, buff.toString());

    // 6) Collect clones of the pre/post/init actions of each patch and
    //    disable them on the patch, so that N-Rollback runs each of them
    //    only once, before or after all patches are processed.
    ArrayList preReadMes = new ArrayList();
    ArrayList preScripts = new ArrayList();
    ArrayList postReadMes = new ArrayList();
    ArrayList postScripts = new ArrayList();
    ArrayList initReadMes = new ArrayList();
    ArrayList initScripts = new ArrayList();

    for (int i = 0; i < rbPatchObjects.length; i++) {
      PatchObject po = rbPatchObjects[i];

      // Load the Pre/Post/Init actions from the patch backup location.
      String id = po.getPatchID();
      String eachCookedID = po.getCookedPatchID();
      // Each patch's actions are rebuilt from the backup directory of that patch's own cooked ID.
      String prevAppliedPatchLocation = OPatchEnv.getPatchBackupDirectoryPath(
              oracleHomePath, eachCookedID);
      String preReadMeLoc
              = PatchObject.getPreReadMeFilePath(prevAppliedPatchLocation);
      String postReadMeLoc
              = PatchObject.getPostReadMeFilePath(prevAppliedPatchLocation);
      String initReadMeLoc
              = PatchObject.getInitReadMeFilePath(prevAppliedPatchLocation);
      String preScriptLoc
              = PatchObject.getPreScriptFilePath(prevAppliedPatchLocation);
      String postScriptLoc
              = PatchObject.getPostScriptFilePath(prevAppliedPatchLocation);
      String initScriptLoc
              = PatchObject.getInitScriptFilePath(prevAppliedPatchLocation);

      // These setters replace any actions the PatchObject already had, so only the backed-up files
      // decide what runs.
      po.setPreReadMeAction(new PreReadMeAction(preReadMeLoc));
      po.setPostReadMeAction(new PostReadMeAction(postReadMeLoc));
      po.setPreScriptAction(new PreScriptAction(preScriptLoc));
      po.setPostScriptAction(new PostScriptAction(postScriptLoc));
      po.setInitReadMeAction(new InitReadMeAction(initReadMeLoc));
      po.setInitScriptAction(new InitScriptAction(initScriptLoc));

      // Clone All non-null Actions.
      PreReadMeAction preRead = po.getPreReadMeAction();
      PreScriptAction preScript = po.getPreScriptAction();
      PostReadMeAction postRead = po.getPostReadMeAction();
      PostScriptAction postScript = po.getPostScriptAction();
      InitReadMeAction initRead = po.getInitReadMeAction();
      InitScriptAction initScript = po.getInitScriptAction();

      try {
        // Only actions that are present and not no-ops are cloned. Script clones are stored with
        // their patch ID because the script argument and the process call both need it, while
        // readme clones are stored on their own.
        if (preRead != null && !preRead.isNoOp()) {
          PreReadMeAction preReadMeClone = (PreReadMeAction) preRead.clone();
          preReadMes.add(preReadMeClone);
        }
        if (preScript != null && !preScript.isNoOp()) {
          PreScriptAction preScriptClone = (PreScriptAction) preScript.clone();
          OPatchUtilHelper.PreScriptBuff preBuff
                  = new OPatchUtilHelper.PreScriptBuff(
                          preScriptClone, id);
          preScripts.add(preBuff);
        }
        if (postRead != null && !postRead.isNoOp()) {
          PostReadMeAction postReadMeClone
                  = (PostReadMeAction) postRead.clone();
          postReadMes.add(postReadMeClone);
        }
        if (postScript != null && !postScript.isNoOp()) {
          PostScriptAction postScriptClone
                  = (PostScriptAction) postScript.clone();
          OPatchUtilHelper.PostScriptBuff postBuff
                  = new OPatchUtilHelper.PostScriptBuff(
                          postScriptClone, id);
          postScripts.add(postBuff);
        }
        if (initRead != null && !initRead.isNoOp()) {
          InitReadMeAction initReadMeClone
                  = (InitReadMeAction) initRead.clone();
          initReadMes.add(initReadMeClone);
        }
        if (initScript != null && !initScript.isNoOp()) {
          InitScriptAction initScriptClone
                  = (InitScriptAction) initScript.clone();
          OPatchUtilHelper.InitScriptBuff initBuff
                  = new OPatchUtilHelper.InitScriptBuff(
                          initScriptClone, id);
          initScripts.add(initBuff);
        }
      } catch (CloneNotSupportedException e) {
        buff
                = new StringBuffer("NRollback not able to clone Pre/Post/Init Actions: ");
        buff.append(e.getMessage());
        throw new RuntimeException(buff.toString());
      }

      // Disable all pre/post/init of the patch so that RollbackSession
      // does not run them.
      po.disablePrePostInit();
      buff = new StringBuffer("N-Rollback: Disable all pre/post/init of patch ");
      buff.append(id).append(" so that they wont run as OPatch ");
      buff.append("processes each patch.");
      OLogger.debug(buff);
    }

    // Run all init readmes and init scripts first.
    for (int i = 0; i < initReadMes.size(); i++) {
      InitReadMeAction readme = (InitReadMeAction) initReadMes.get(i);
      readme.process();
    }
    for (int i = 0; i < initScripts.size(); i++) {
      OPatchUtilHelper.InitScriptBuff initBuff
              = (OPatchUtilHelper.InitScriptBuff) initScripts.get(i);
      InitScriptAction script = initBuff.action;
      String patchID = initBuff.patchID;
      String arg
              = OPatchSessionHelper.getInitScriptActionArgumentForRollBack(patchID);
      // A non-zero exit code logs OUI-67133 with "INIT" and the code. It then stops the run unless
      // the rules allow going on, with no restore, because backupForRestore has not run yet.
      int initReturnVal = script.process(arg, "rollback", patchID);

      if (initReturnVal != 0) {
        String initMsg = OLogger.getString("OUI-67133", new Object[]{
                  "INIT", Integer.toString(initReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"INIT",
                  Integer.toString(initReturnVal)});

        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          RuntimeException initRe = new RuntimeException(initMsg);
          throw initRe;
        }
      }
    }

    // Run the prereqs related to rollback against all the patches.
    buff = new StringBuffer("Run all the prereqs related to rollback.");
    OLogger.debug(buff);
    // Rollback prerequisites are checked for all patches at once, before the user is asked to shut
    // down.
    OPatchSessionHelper.runRollbackPrereqs(oracleHomePath,
            rbPatchObjects);

    // 7) Print the patches to be rolled back and prompt user for shutdown.
    try {
      OLogger.println(rbListMsg.toString());

      // Each list is built with a leading comma that substring(1) removes. Constituents {"A","B"}
      // give ",A,B", which prints as "A,B", and the bug IDs of all patches are joined the same
      // way.
      if (OPatchEnv.isCompositeRollback()) {
        if (constituentsToUpdate.length > 0) {
          String nonRollbackPatches = "";
          String rollbackPatches = "";
          for (int x = 0; x < constituentsToUpdate.length; x++) {
            nonRollbackPatches = nonRollbackPatches + "," + constituentsToUpdate[x];
          }
          for (int x = 0; x < constituentsToRollback.length; x++) {
            rollbackPatches = rollbackPatches + "," + constituentsToRollback[x];
          }
          OLogger.println(OLogger.getString("OUI-67929",
                  new Object[]{nonRollbackPatches.substring(1), rollbackPatches.substring(1)}));
        } else {
          OLogger.println(OLogger.getString("OUI-67930"));
        }

        String bugsToRollbackList = "";
        for (int x = 0; x < rbPatchObjects.length; x++) {
          Bug[] bugsFixed = rbPatchObjects[x].getBugsToFix();
          for (int y = 0; y < bugsFixed.length; y++) {
            bugsToRollbackList = bugsToRollbackList + "," + bugsFixed[y].getBugID();
          }
        }
        bugsToRollbackList = bugsToRollbackList.substring(1);
        OLogger.println(OLogger.getString("OUI-67928",
                new Object[]{bugsToRollbackList}));

      }
      // Returns the node selection that processRemote uses for remote patching. If the user
      // declines, ExitOPatchException is printed and passed on.
      selects = mPo.promptForShutdown(oracleHomePath, genericInventory);
    } catch (ExitOPatchException e) {
      buff = new StringBuffer("UtilSession: NRollback exits on user's request.");
      OLogger.println(buff.toString());
      throw e;
    } catch (RuntimeException e) {
      throw e;
    }

    // Record the list of patches to be rolled back in the interim
    // inventory file.
    String sInterim
            = OPatchEnv.getInterimInventoryFileLoc(oracleHomePath);
    String rInterim
            = OPatchEnv.getRecordInventoryFileLoc(oracleHomePath);
    File fInterim = new File(sInterim);
    if (fInterim.exists()) {
      fInterim.delete();
    }

    File frInterim = new File(rInterim);
    if (frInterim.exists()) {
      frInterim.delete();
    }

    FileWriter fw = null;
    BufferedWriter interimWrite = null;

    try {
      OPatchSessionHelper.writeRecordedEntries(fInterim, "nrollback", genericInventory);
      OPatchSessionHelper.writeRecordedEntries(frInterim, "nrollback", genericInventory);

      // Opened in append mode so the recorded entries written just before are kept.
      fw = new FileWriter(fInterim, true);
      interimWrite = new BufferedWriter(fw);

      String comment = "# nrollback: list of patches to be rolled back.\n";
      interimWrite.write(comment);

      for (int i = 0; i < rbPatchObjects.length; i++) {
        StringBuffer line = new StringBuffer();

        PatchObject po = rbPatchObjects[i];
        String id = po.getPatchID();

        line.append(id).append(":rollback:");
        Bug[] bugs = po.getBugsToFix();
        for (int j = 0; j < bugs.length; j++) {
          String bID = bugs[j].getBugID();
          line.append(bID);
          if (j < bugs.length - 1) {
            line.append(",");
          }
        }
        line.append("\n");

        interimWrite.write(line.toString());
        interimWrite.flush();
      }
      interimWrite.close();
      fw.close();

    } catch (Exception e) {
    }

    String cookedPatchID = mPo.getCookedPatchID();
    try {
      // Creates the merged storage directory, then saves the affected files. This has to happen
      // before any patch is rolled back, because every later restoreOH call depends on this
      // backup.
      OPatchUtilHelper.createUtilSessionPatchStorageLocation(
              oracleHomePath, cookedPatchID);

      mPo.backupForRestore(oracleHomePath, genericInventory);
    } catch (RuntimeException e) {
      throw e;
    }

    // Session properties are written only when system or OUI writes are allowed, and no triggered
    // patch IDs are passed.
    if (Rules.SystemWrite_continue()
            || Rules.OUIWrite_continue()) {
      String[] patchIDs = new String[rbPatchObjects.length];
      for (int i = 0; i < rbPatchObjects.length; i++) {
        patchIDs[i] = rbPatchObjects[i].getPatchID();
      }

      String[] triggeredPatchIDs = null;
      OPatchSessionHelper.createSessionProperties(
              oracleHomePath, sessionName, mPo.getCookedPatchID(),
              patchIDs, triggeredPatchIDs);
    }

    try {
      // Forces local mode while this node is rolled back. A refused ACL call is ignored.
      OPatchACL.setLocal(new NRollback(), true);
    } catch (IllegalAccessException e) {
    }

    // Storage location named in the restore warnings printed after any failure.
    String psLoc = OPatchUtilHelper.getUtilSessionPatchStorageLocation(
            oracleHomePath, mPo.getCookedPatchID());

    // -- Start of rollback
    buff = new StringBuffer("\nNRollback: begins rolling back each patch...");
    OLogger.debug(buff);

    // Becomes true once at least one patch has been rolled back,
    // so that a later failure restores the Oracle Home.
    boolean doRestore = false;

    int i = 0;
    // Run the pre readmes and pre scripts.
    for (i = 0; i < preReadMes.size(); i++) {
      PreReadMeAction readme = (PreReadMeAction) preReadMes.get(i);
      readme.process();
    }
    int preReturnVal = 0;
    for (i = 0; i < preScripts.size(); i++) {
      OPatchUtilHelper.PreScriptBuff preBuff
              = (OPatchUtilHelper.PreScriptBuff) preScripts.get(i);
      PreScriptAction script = preBuff.action;
      String patchID = preBuff.patchID;
      String arg
              = OPatchSessionHelper.getPreScriptActionArgumentForRollBack(patchID);
      preReturnVal = script.process(arg, "rollback", patchID);

      if (preReturnVal != 0) {
        String preMsg = OLogger.getString("OUI-67133", new Object[]{
                  "PRE", Integer.toString(preReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"PRE",
              Integer.toString(preReturnVal)});

        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          RuntimeException preRe = new RuntimeException(preMsg);
          throw preRe;
        }
      }
    }

    // Roll back each patch.
    for (i = 0; i < rbPatchObjects.length;) {
      if (i > 0) {
        doRestore = true;
      }

      PatchObject po = rbPatchObjects[i];

      String patchID = po.getPatchID();
      String patchLoc = po.getPatchLocation();

      // The merged object runs the single shutdown and startup prompts and the consolidated make,
      // and it already made the backup, so each patch turns these steps off.
      po.disableFuserCheck();
      po.disableMakeAction();
      po.disablePromptForShutdown();

      po.disablePromptForStartup();
      po.disableRestoreFileCreation();
      po.disableSystemCommandCheck();

      buff = new StringBuffer("\nRolling back patch ");
      buff.append(patchID);
      buff.append("...\n");

      OLogger.println(buff.toString());

      buff = new StringBuffer("Calling RollbackSession::process() ");
      buff.append(" with a PatchObject.");
      OLogger.debug(buff);

      try {
        // Records this patch in the merged session's patch list. Any failure is dropped.
        OPatchUtilHelper.createAndUpdatePatchList(oracleHomePath, mPo.getCookedPatchID(), po, sessionName);
      } catch (Exception e) {
      }

      RollbackSession rollbackSession = OPatchSession.ROLLBACK;
      try {
        // Rolls back one patch through the OPatchACL gate, with this class as the caller.
        OPatchACL.processRollback(
                new NRollback(), rollbackSession, patchLoc,
                patchID, oracleHomePath, po);
        i++;
      } catch (IllegalAccessException e) {
        buff = new StringBuffer(
                "NRollback doesn't have permission to invoke RollbckSession::process(). ");
        buff.append(e.getMessage());
        RuntimeException re = new RuntimeException(buff.toString());
        re.setStackTrace(e.getStackTrace());
        throw re;
      } catch (RuntimeException e) {
        // With three patches, a failure on the second has i = 1 and triggers restoreOH. A failure
        // on the first patch is rethrown without a restore, and a failed restore raises an Error
        // that keeps the original stack trace.
        if (doRestore) {
          buff = new StringBuffer("Some patches have been processed --> treat as Error.");
          OLogger.debug(buff);

          boolean ok = mPo.restoreOH(oracleHomePath);

          OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);

          if (!ok) {
            Error err = new Error(e.getMessage());
            err.setStackTrace(e.getStackTrace());
            throw err;
          } else {
            throw e;
          }
        } else {
          throw e;
        }
      } catch (Error e) {
        // An Error always triggers a restore, even on the first patch. It stays an Error only if
        // the restore also failed.
        boolean ok = mPo.restoreOH(oracleHomePath);

        OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);

        if (!ok) {
          throw e;
        } else {
          RuntimeException re = new RuntimeException(e.getMessage());
          re.setStackTrace(e.getStackTrace());
          throw re;
        }
      }

    }

    OLogger.log(OLogger.FINE, "\nDone with rolling back all patches.\n");

    // Run the consolidated make command of the merged patch object; the
    // make actions of the individual patches have been disabled.
    try {
      // One make over all rolled-back patches replaces the per-patch make turned off above. Any
      // Throwable restores the home.
      mPo.invokeConsolidatedMake(oracleHomePath,
              rbPatchObjects);
    } catch (Throwable e) {
      boolean ok = mPo.restoreOH(oracleHomePath);

      OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);

      if (!ok) {
        Error err = new Error(e.getMessage());
        err.setStackTrace(e.getStackTrace());
        throw err;
      } else {
        RuntimeException re = new RuntimeException(e.getMessage());
        re.setStackTrace(e.getStackTrace());
        throw re;
      }
    }

    // Run the rollback SQL of each patch.
    for (int sqlIndex = 0;
            sqlIndex < rbPatchObjects.length;
            sqlIndex++) {
      // Without the run-SQL option no rollback SQL runs at all.
      if (!OPatchEnv.isRunSql()) {
        break;
      }

      String originalPatchLoc = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, rbPatchObjects[sqlIndex].getCookedPatchID());
      // The SQL path is read from the patch metadata in the patch's backup directory. A null or
      // empty path skips that patch.
      PatchmdXml rollbackSql
              = new PatchmdXml(oracleHomePath,
                      originalPatchLoc, false,
                      rbPatchObjects[sqlIndex].getAllIncludedCopyActions(),
                      rbPatchObjects[sqlIndex].getPatchID());

      String rollbackSqlPath = rollbackSql.getSqlPath();
      if (rollbackSqlPath == null || rollbackSqlPath.equals("")) {
        continue;
      }

      try {
        OLogger.println(OLogger.getString("OUI-67272", new Object[]{
                  "rollback", rollbackSqlPath,
                  rbPatchObjects[sqlIndex].getPatchID()}));

        // A SQL failure is only logged and warned about with OUI-67273, with no restore, and the
        // next patch's SQL still runs.
        OPatchSessionHelper.runSqlScript(rollbackSqlPath,
                rbPatchObjects[sqlIndex].getPatchInventory().isSqlMigrate());
      } catch (RuntimeException e) {
        OLogger.printStackTrace(e);
        OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
        OLogger.warn(OLogger.getString("OUI-67273", new Object[]{
                  "rollback", rollbackSqlPath,
                  rbPatchObjects[sqlIndex].getPatchID()}));
      }
    }

    // Run the global custom script.
    try {
      // A failing custom script only warns with OUI-67266 and does not stop the run.
      OPatchSession.runCustomScript();
    } catch (RuntimeException e) {
      OLogger.printStackTrace(e);
      OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
      OLogger.warn("OUI-67266", new Object[]{
              OPatchEnv.getSqlScriptFilePath()});
    }

    // Remove online rollback sids from the online property.
    Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
    // Removes the rolled-back patches' online entries for the local node.
    OPatchSessionHelper.removeOnlineRollbackSids(onlineProp, rbPatchObjects, OPatchEnv.getLocalNode(), oracleHomePath);

    // Remove the sids of the rolled back patches from the sql property.
    if (OPatchEnv.isRunSql()) {
      // Only patches with SQL-related actions have their cooked ID removed from the SQL property
      // file.
      for (int sidIndex = 0; sidIndex < rbPatchObjects.length; sidIndex++) {
        if (rbPatchObjects[sidIndex].isSqlRelatedActions()) {
          OPatchSessionHelper.removeSidFromSqlPropertyFile(oracleHomePath,
                  rbPatchObjects[sidIndex].getCookedPatchID());
        }
      }
    }

    int postReturnVal = 0;

    // Run the post readmes.
    for (int postReadMeIndex = 0;
            postReadMeIndex < postReadMes.size(); postReadMeIndex++) {
      PostReadMeAction readme =
              (PostReadMeAction) postReadMes.get(postReadMeIndex);
      readme.process();
    }

    // Run the post scripts.
    for (int postScriptIndex = 0; postScriptIndex < postScripts.size();
            postScriptIndex++) {
      OPatchUtilHelper.PostScriptBuff postBuff
              = (OPatchUtilHelper.PostScriptBuff) postScripts.get(postScriptIndex);
      PostScriptAction script = postBuff.action;
      String patchID = postBuff.patchID;
      String arg
              = OPatchSessionHelper.getPostScriptActionArgumentForRollBack(patchID);
      // Unlike the pre scripts, a post script failure that the rules do not allow to pass restores
      // the home. The result is an Error if the restore failed and a RuntimeException if it
      // worked.
      postReturnVal = script.process(arg, "rollback", patchID);

      if (postReturnVal != 0) {
        String postMsg = OLogger.getString("OUI-67133", new Object[]{
                  "POST", Integer.toString(postReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"POST",
              Integer.toString(postReturnVal)});

        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          boolean ok = mPo.restoreOH(oracleHomePath);
          OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);

          if (!ok) {
            throw new Error(postMsg);
          } else {
            throw new RuntimeException(postMsg);
          }
        }
      }
    }

    int constituentIndex = 0;
    // Runs only for a partial composite rollback, updating the active field of each kept
    // constituent. Any failure restores the home.
    while (constituentIndex < constituentsToUpdate.length) {
      try {
        CompositePatchObject.subtractActiveXMLField(oracleHomePath, constituentsToUpdate[constituentIndex]);
      } catch (RuntimeException e) {
        buff = new StringBuffer("Some patches have been processed --> treat as Error.");
        OLogger.debug(buff);

        boolean ok = mPo.restoreOH(oracleHomePath);

        OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);

        if (!ok) {
          Error err = new Error(e.getMessage());
          err.setStackTrace(e.getStackTrace());
          throw err;
        } else {
          throw e;
        }
      }
      constituentIndex++;
    }

    // Prompt for startup.
    mPo.promptForStartup(oracleHomePath, genericInventory);

    // Restore the local mode and process the remote nodes.
    try {
      // Puts back the local flag saved at the start, so processRemote sees the caller's setting.
      OPatchACL.setLocal(new NRollback(), isLocal);
    } catch (IllegalAccessException e) {
    }
    if (!OPatchEnv.isStandAloneHome()) {
      processRemote(oracleHomePath, selects, rbPatchObjects, mPo);
    }

    // Remove all interim files.
    OPatchSessionHelper.cleanup(oracleHomePath);

    if (genericInventory != null) {
      try {
        // Releases the inventory opened at the start. A failure to release is turned into a
        // RuntimeException.
        genericInventory.release(oracleHomePath);
      } catch (Throwable t) {
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        throw re;
      }
    }
  }

  // process remote nodes here
  protected static void processRemote(String oracleHomePath,
          RacProcessor.MinDowntimeNodeSelection selects,
          PatchObject[] rollbackPatchObjects,
          MergedPatchObject mPo)
          throws RuntimeException {
    // buff is reused below as the prefix of the missing-inventory message.
    StringBuffer buff = new StringBuffer("NRollback::processRemote()");
    OLogger.debug(buff);

    // Load RAC related Properties
    OPatchSessionHelper.loadRACRelatedLibFile();

    OracleHomeInventory oracleHomeInventory = null;
    String cookedPatchID = mPo.getCookedPatchID();

    Rac.RacType racType = null;

    try {
      // A standalone home is rejected here. That RuntimeException, like any other Throwable, is
      // caught below and wrapped again with its message kept.
      GenericInventory gi = PrereqSession.getGenericInventory(
              oracleHomePath);
      if (OPatchEnv.isStandAloneHome()) {
        String msg = "NRollback::processRemote() not supported on SA Oracle Home yet";
        OLogger.println(msg);
        throw new RuntimeException(msg);
      }
      oracleHomeInventory = (OracleHomeInventory) gi;
    } catch (Throwable t) {
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }

    // && binds tighter than ||, so this reads (OUIRead && inventory null) || patches null. The run
    // stops only when the inventory is null and the invmod flag is set, and a null inventory
    // without that flag goes on.
    if (Rules.OUIRead_continue() && oracleHomeInventory == null
            || rollbackPatchObjects == null) {
      boolean no_inventory = !OPatchEnv.isInvmod();

      if (oracleHomeInventory == null && !no_inventory) {
        buff.append(" needs a non-null oracleHomeInventory and patchObject");
        OLogger.debug(buff);
        throw new RuntimeException(buff.toString());
      }
    }

    try {
      // Writes the file lists for the remote nodes under the merged patch storage. An IOException
      // becomes a RuntimeException.
      OPatchUtilHelper.generateRacFiles(oracleHomePath,
              rollbackPatchObjects, cookedPatchID, sessionName);
    } catch (IOException e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    // The RAC type comes from the home info when OUI reads are allowed, and from
    // Rac.getInstance(null) otherwise.
    if (Rules.OUIRead_continue()) {
      OUIOracleHomeInfo homeInfo
              = oracleHomeInventory.getOUIOracleHomeInfo();
      racType = Rac.getInstance(homeInfo, true);
    } else {
      racType = Rac.getInstance(null);
    }

    // When the RAC type neither propagates nor runs remotely, the method ends in the else branch
    // with no remote work.
    if (Rac.shouldPropagate(racType)
            || Rac.shouldRemoteRun(racType)) {
      buff = new StringBuffer("NRollback::processRemote() will roll back the ");
      buff.append("patch on the following nodes: ");
      String localNode = racType.getLocalNode();
      String[] remoteNodes = racType.getRemoteNodes();
      // A null remote-node array only shortens the debug text, and it is still passed to
      // patchRemoteNodes.
      if (remoteNodes != null) {
        for (int i = 0; i < remoteNodes.length; i++) {
          String node = remoteNodes[i];
          buff.append(" (node ");
          buff.append(node);
          buff.append(")");
        }
      }

      buff.append(".  RAC mode is: ");
      buff.append(racType.getDetail());

      boolean local = OPatchEnv.isLocal();
      boolean minDT = OPatchEnv.isMinDowntime();
      boolean rolling = mPo.isRolling();
      boolean shutdown = mPo.isShutdown();
      boolean allNode = OPatchEnv.isAllNode();
      boolean silent = OPatchEnv.isSilent();

      try {
        // When the merged patches require all-node mode under rolling or minimum-downtime
        // patching, all-node is turned on for this run and OUI-67250 is logged. The local flag
        // feeds the patch order below.
        if (mPo.forceAllNodeMode() && !allNode) {
          if (rolling || minDT) {
            allNode = true;
            OPatchACL.setAllNode(new NRollback(), true);
            OLogger.info("OUI-67250");
          }
        }
      } catch (IllegalAccessException e) {
      }

      // The patching order comes from the RAC type together with the local, rolling,
      // minimum-downtime, all-node and silent flags.
      Rules.RacPatchOrder order = Rules.getRacPatchOrder(racType,
              local, rolling, minDT, allNode, silent);

      buff.append(".  Patching order is: ");
      buff.append(order.toString());

      OLogger.debug(buff);

      try {
        String FP = null;
        String DP = null;
        String FR = null;
        String DR = null;
        String MP = null;
        String RC = null;
        String patchStorageRac = "";
        try {
          // RAC directory under the patch storage of the merged patch.
          patchStorageRac
                  = OPatchEnv.getPatchStorageRacDirectoryPath(
                          oracleHomePath, cookedPatchID);

          boolean createRacFile = OPatchEnv.isCreateRacFile();

          File f = new File(patchStorageRac);

          // If RAC files must not be created and the directory is missing, the method prints why
          // and returns. The local rollback already done is kept.
          if (!createRacFile && !f.exists()) {
            buff = new StringBuffer("NRollback::processRemote() was not able ");
            buff.append("to locate the directory containing listed ");
            buff.append("files/dirs to be propagated/removed on remote ");
            buff.append("nodes.  Moreover, since users request ");
            buff.append("that no RAC listed files be generated, ");
            buff.append("OPatch cannot go on patching remote nodes.  ");

            OLogger.println(buff.toString());

            return;
          }

          // Checks the RAC directory, then looks up the final names of the six list files. An
          // IOException becomes a RuntimeException.
          RacFileCreator.checkPsRac(patchStorageRac);
          FP = RacFileCreator.getFPFinalName(patchStorageRac);
          DP = RacFileCreator.getDPFinalName(patchStorageRac);
          FR = RacFileCreator.getFRFinalName(patchStorageRac);
          DR = RacFileCreator.getDRFinalName(patchStorageRac);
          MP = RacFileCreator.getMPFinalName(patchStorageRac);
          RC = RacFileCreator.getRCFinalName(patchStorageRac);
        } catch (IOException e) {
          RuntimeException re = new RuntimeException(e.getMessage());
          re.setStackTrace(e.getStackTrace());
          throw re;
        }

        // Log the files used to patch the remote nodes.
        StringBuffer report
                = new StringBuffer("OPatch will use the following files ");
        report.append("to patch remote nodes:\n");
        // Only names that are not null are listed, in the order FP, RC, DP, FR, DR, MP.
        if (FP != null) {
          report.append("   \"");
          report.append(FP);
          report.append("\"\n");
        }
        if (RC != null) {
          report.append("   \"");
          report.append(RC);
          report.append("\"\n");
        }
        if (DP != null) {
          report.append("   \"");
          report.append(DP);
          report.append("\"\n");
        }
        if (FR != null) {
          report.append("   \"");
          report.append(FR);
          report.append("\"\n");
        }
        if (DR != null) {
          report.append("   \"");
          report.append(DR);
          report.append("\"\n");
        }
        if (MP != null) {
          report.append("   \"");
          report.append(MP);
          report.append("\"\n");
        }

        OLogger.log(OLogger.FINE, report.toString());

        // apply false, rollback true and autoRollBack false mark this remote run as a plain
        // rollback.
        boolean apply = false;
        boolean rollback = true;
        boolean autoRollBack = false;
        // The node selection from the shutdown prompt, the shutdown message and the local node are
        // passed along, together with the two RAC flags checked above.
        RacProcessor.patchRemoteNodes(oracleHomePath, remoteNodes,
                order, FP, DP, FR, DR, MP, RC, shutdown,
                sessionName, selects, apply, rollback, autoRollBack,
                patchStorageRac, mPo.getShutdownMsg(),
                rollbackPatchObjects, null, localNode,
                Rac.shouldPropagate(racType),
                Rac.shouldRemoteRun(racType));
      } catch (RuntimeException e) {
        throw e;
      } catch (Error e) {
        throw e;
      }
    } else {
      buff = new StringBuffer(" not a RAC system, "
              + "no-op for NRollback::processRemote()");
      OLogger.debug(buff);

      return;
    }
  }

  // Run prereqs related to patch rollback.
  private static void runPrereqs(String oracleHomePath,
          PatchObject[] rbPatchObjects) throws PrereqFailedException {
    // Runs three checks in order. Each one stops the method with a PrereqFailedException when its
    // result is NOT_EXECUTED or FAILED, after printing the result.
    StringBuffer buff = new StringBuffer();

    if (Rules.SystemWrite_continue()) {
      // i grows only after a patch passes and failure throws, so each loop either checks every
      // patch or stops at the first failing one.
      for (int i = 0; i < rbPatchObjects.length;) {
        PrereqResult sysCmdRes =
                PrereqAPI.checkSystemCommandAvailable(
                        oracleHomePath,
                        rbPatchObjects[i].toOneOffEntry(oracleHomePath),
                        rbPatchObjects[i].getExecutables(oracleHomePath));

        if (sysCmdRes.getResult()
                == PrereqResult.ExecuteStatus.NOT_EXECUTED
                || sysCmdRes.getResult()
                == PrereqResult.ExecuteStatus.FAILED) {
          buff = new StringBuffer(
                  "\nPre-requiste \"CheckSystemCommandAvailable\" failed.");
          buff.append(sysCmdRes.toString());

          OLogger.println(buff.toString());

          // For this case, OPatch should not even continue.
          PrereqFailedException pe
                  = new PrereqFailedException(
                          "Prereq checkSystemCommandAvailable failed.");
          throw pe;
        } else {
          OLogger.log(OLogger.FINE, "All the required system "
                  + "commands are present.");

          i++;
        }
      }
    }

    if (Rules.SystemWrite_continue()) {
      // Checks each patch for active files and executables, again only when system writes are
      // allowed.
      for (int i = 0; i < rbPatchObjects.length;) {
        PrereqResult activeFilesRes
                = PrereqAPI.checkActiveFilesAndExecutables(
                        oracleHomePath, rbPatchObjects[i]);

        if (activeFilesRes.getResult()
                == PrereqResult.ExecuteStatus.NOT_EXECUTED
                || activeFilesRes.getResult()
                == PrereqResult.ExecuteStatus.FAILED) {
          buff = new StringBuffer("\nPre-requiste "
                  + "\"CheckActiveFilesAndExecutables\" failed.");
          buff.append(activeFilesRes.toString());

          OLogger.println(buff.toString());

          PrereqFailedException pe =
                  new PrereqFailedException(
                          "Prereq checkActiveFilesAndExecutables failed.");
          throw pe;
        } else {
          OLogger.log(OLogger.FINE, "None of the executables "
                  + "are active.");

          i++;
        }
      }
    }

    if (Rules.OUIRead_continue() &&
            Rules.SystemWrite_continue()) {
      // The last check covers all patches in one call and needs both OUI reads and system writes
      // to be allowed.
      PrereqResult applicableRes
              = PrereqAPI.checkRollbackable(
                      oracleHomePath, rbPatchObjects);

      if (applicableRes.getResult()
              == PrereqResult.ExecuteStatus.NOT_EXECUTED
              || applicableRes.getResult()
              == PrereqResult.ExecuteStatus.FAILED) {
        buff = new StringBuffer(
                "\nPre-requiste \"CheckApplicable\" failed.");
        buff.append(applicableRes.toString());

        OLogger.println(buff.toString());

        PrereqFailedException pe =
                new PrereqFailedException(
                        "Prereq checkApplicable failed.");
        throw pe;
      } else {
        OLogger.log(OLogger.FINE, "All the actions of the "
                + "given patches are applicable.");
      }
    }
  }
}
