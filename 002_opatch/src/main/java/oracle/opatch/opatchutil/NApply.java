package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import oracle.opatch.ApplySession;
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
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.opatch.opatchprereq.ConflictMatrixOutput;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;

/*
 * This class applies a list of patches (or the constituents of a composite patch) to the Oracle
 * Home in one session.
 *
 * Basic logic of N-Apply (the mirror of N-Rollback):
 *   A) Get the patches from the base directory (or base file), filtered by -id.
 *   B) Drop the duplicates and subsets of installed patches the user asks to skip, and the
 *      constituents of a composite that are already installed.
 *   C) Check the patches against each other and against the Oracle Home: patches that conflict
 *      stop the session, patches not needed are skipped, installed patches they supersede are
 *      rolled back automatically (by the first ApplySession).
 *   D) Merge the patches into a MergedPatchObject, prompt for shutdown and back up the home.
 *   E) Call ApplySession::process(PatchObject) for each patch.
 *   F) Run the consolidated make, the SQL and the post actions; record the composite.
 *   G) Prompt for start up and patch the remote nodes.
 */
public class NApply extends NSession {
  /**
   * Session name shared by the merged patch object, its patch storage directory, the session
   * properties and the RAC file generation, so they all resolve to the same location.
   */
  private static final String sessionName = OPatchEnv.getNApplySessionName();

  /**
   * Instances are only created inside this class, as the caller handed to the OPatchACL calls that
   * switch local mode and invoke the apply session.
   */
  private NApply() {
  }

  /**
   * Throws a RuntimeException when it stops before any patch is applied, or when the home was
   * restored after a failure. Throws an Error when the home could not be restored, or when the
   * first apply fails with an Error.
   */
  protected static void process(String oracleHomePath) throws RuntimeException, Error {
    StringBuffer buff = new StringBuffer("NApply::process() on \"");
    buff.append(oracleHomePath);
    buff.append("\"");
    OLogger.debug(buff);

    // Set before any validation, so everything later in this session sees N-Apply mode.
    OPatchEnv.setNApply(true);
    // Read before local mode is forced on below, so the user's setting can be put back before the
    // remote nodes are patched.
    boolean isLocal = OPatchEnv.isLocal();

    // 1) -auto is not implemented in N-Apply.
    if (OPatchFmwEnv.isAuto()) {
      throw new RuntimeException(OLogger.getString("OUI-67331", new Object[]{"napply"}));
    }

    GenericInventory genericInventory = null;
    RacProcessor.MinDowntimeNodeSelection selects = null;

    if (!OPatchEnv.isStandAloneHome()) {
      validateConnectStringNodes(oracleHomePath);
    }

    // 2) Get the patches to apply, and the composite among their locations.
    PatchObject[] patchObjects = null;
    String compositeLoc = null;
    String[] patchLocs = new String[0];
    try {
      patchObjects = OPatchUtilHelper.getPatchesToApply(oracleHomePath, null, sessionName);
      // patchLocs and compositeLoc are filled only from a base directory or base file. Otherwise
      // compositeLoc stays null and no composite handling happens.
      if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided()) {
        patchLocs = OUSession.parseBaseDirListFile();
        compositeLoc = PQSession.allowOnlyOneComposite(patchLocs);
      }
    } catch (RuntimeException e) {
      // A RuntimeException passes through unchanged. Checked exceptions are wrapped with their
      // stack trace.
      throw e;
    } catch (Exception e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    if (patchObjects == null || patchObjects.length == 0) {
      throw new RuntimeException(OLogger.getString("OUI-67306", new Object[]{"NApply", "apply"}));
    }
    // A composite must be the only location given.
    if (compositeLoc != null && patchLocs.length > 1) {
      throw new RuntimeException(OLogger.getString("OUI-67906"));
    }

    // 3) Open (and lock) the Oracle Home inventory.
    if (Rules.OUIRead_continue()) {
      try {
        genericInventory = UtilSession.getGenericInventory(oracleHomePath);
      } catch (Throwable t) {
        RuntimeException e = new RuntimeException(t.getMessage());
        e.setStackTrace(t.getStackTrace());
        throw e;
      }
    }

    OneOffEntry[] oneOffs = OPatchUtilHelper.getOneOffObjects(oracleHomePath, patchObjects);
    if (oneOffs == null) {
      throw new RuntimeException("NApply was not able to read the patches to apply.");
    }
    OLogger.println(OLogger.getString("OUI-67310", new Object[]{idList(oneOffs, "   ")}));

    // 4) Skip what the user asks to skip, and constituents already installed.
    if (OPatchEnv.isSkipDuplicate()) {
      oneOffs = ConflictHandler.skipDuplicate(oracleHomePath, oneOffs);
    }
    if (OPatchEnv.isSkipSubset()) {
      oneOffs = ConflictHandler.skipSubset(oracleHomePath, oneOffs);
    }
    if (compositeLoc != null) {
      try {
        // Drops the constituents of the composite that are already installed.
        oneOffs = CompositePatchObject.GetNonIdenticalPatch(oneOffs, oracleHomePath);
      } catch (Exception e) {
        throw new RuntimeException(OLogger.getString("OUI-67904"));
      }
      // Every constituent already installed gets its own message, ahead of the general empty check
      // below.
      if (oneOffs.length == 0) {
        throw new RuntimeException(OLogger.getString("OUI-67905"));
      }
    }
    // The skip options can empty the list, too.
    if (oneOffs.length == 0) {
      throw new RuntimeException(OLogger.getString("OUI-67305"));
    }

    PrereqSet toApply = new PrereqSet(oneOffs);
    // Hot and non-hot patches, or patch set updates and one-offs, are not applied together.
    if (OPatchSessionHelper.hasHotPatch(toApply) && OPatchSessionHelper.hasNonHotPatch(toApply)) {
      throw new RuntimeException(OLogger.getString("OUI-67320", new Object[]{
                OPatchSessionHelper.getHotPatchIDs(toApply),
                OPatchSessionHelper.getNonHotPatchIDs(toApply), "napply"}));
    }
    if (OPatchSessionHelper.hasMiniPatchset(toApply) && OPatchSessionHelper.hasNormalOneoffs(toApply)) {
      throw new RuntimeException(OLogger.getString("OUI-67326", new Object[]{
                OPatchSessionHelper.getNonMiniPatchSetIDs(toApply),
                OPatchSessionHelper.getMiniPatchSetIDs(toApply)}));
    }

    // 5) Conflicts among the given patches: the ones that conflict with each other, or are a
    //    subset of another one in the list, are left out. The constituents of a composite go
    //    together.
    if (compositeLoc == null) {
      // Only without a composite: its constituents are applied together and are not checked
      // against each other.
      ConflictMatrixOutput intra =
              oracle.opatch.opatchprereq.PrereqAPI.checkConflictAmongPatchesWithDetail(
                      oracleHomePath, toApply.getAllElements());
      if (intra.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
        OPatchUtilHelper.processPrereqNotExecuted(intra.getResultDetails());
      }
      PrereqSet merge = new PrereqSet(intra.getListOfPatchesToBeMerged());
      PrereqSet notNeeded = new PrereqSet(intra.getListOfPatchesNotNeeded());
      if (merge.size() > 0) {
        OLogger.println(OLogger.getString("OUI-67308", new Object[]{idList(merge.getAllElements(), "   ")}));
      }
      if (notNeeded.size() > 0) {
        OLogger.println(OLogger.getString("OUI-67309", new Object[]{idList(notNeeded.getAllElements(), "   ")}));
      }
      // Patches to be merged and patches not needed are both removed from the set to apply.
      toApply = toApply.delete(merge).delete(notNeeded);
    }

    // 6) Conflicts against the Oracle Home.
    PrereqSet rollback = new PrereqSet();
    // When the inventory may not be read, the home check is skipped: nothing is rolled back and
    // toApply stays as it is.
    if (toApply.size() > 0 && Rules.OUIRead_continue()) {
      ConflictMatrixOutput inter =
              oracle.opatch.opatchprereq.PrereqAPI.checkConflictAgainstOHWithDetailSkipMissingComps(
                      oracleHomePath, sessionName, toApply.getAllElements());
      if (inter.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
        OPatchUtilHelper.processPrereqNotExecuted(inter.getResultDetails());
      }
      PrereqSet merge = new PrereqSet(inter.getListOfPatchesToBeMerged());
      // A patch conflicting with the home stops the session before any change is made to it.
      if (merge.size() > 0) {
        OLogger.println(OLogger.getString("OUI-67301", new Object[]{idList(merge.getAllElements(), " ")}));
        throw new RuntimeException(OLogger.getString("OUI-67305"));
      }
      PrereqSet canGo = new PrereqSet(inter.getListOfPatchesThatCanGoNow());
      // Whatever is not cleared to go now is reported and skipped. For example, toApply {A, B, C}
      // with canGo {A, C} drops B.
      PrereqSet notNeeded = toApply.delete(canGo);
      if (notNeeded.size() > 0) {
        OLogger.println(OLogger.getString("OUI-67302", new Object[]{idList(notNeeded.getAllElements(), "   ")}));
      }
      toApply = toApply.delete(notNeeded);
      rollback = new PrereqSet(inter.getListOfPatchesThatNeedToBeRollback());
    }

    if (toApply.size() == 0) {
      throw new RuntimeException(OLogger.getString("OUI-67305"));
    }
    // A composite goes in whole: if any constituent was dropped above, the session stops.
    if (compositeLoc != null && toApply.size() != oneOffs.length) {
      throw new RuntimeException(OLogger.getString("OUI-67920"));
    }

    // The auto-rollback list is taken by the first ApplySession of this session.
    OneOffEntry[] rbOneOffs = rollback.getAllElements();
    // Must be set before getAutoRollbackPatchObjects is called below, and before the first
    // ApplySession, which takes this list.
    OPatchUtilHelper.setAutoRollbackOneOffs(rbOneOffs);
    if (rbOneOffs.length > 0) {
      OLogger.println(OLogger.getString("OUI-67303", new Object[]{idList(rbOneOffs, " ")}));
    }
    OLogger.println(OLogger.getString("OUI-67304", new Object[]{idList(toApply.getAllElements(), "   ")}));

    // The patch objects to apply, in the order of the given list.
    ArrayList apList = new ArrayList();
    // Keeps the order of the given list, not the order of the prereq set.
    for (int i = 0; i < patchObjects.length; i++) {
      if (toApply.contains(patchObjects[i].getPatchID())) {
        apList.add(patchObjects[i]);
      }
    }
    PatchObject[] apPatchObjects = (PatchObject[]) apList.toArray(new PatchObject[apList.size()]);
    // Rebuilt from the filtered objects, so apOneOffs lines up with apPatchObjects.
    OneOffEntry[] apOneOffs = OPatchUtilHelper.getOneOffObjects(oracleHomePath, apPatchObjects);
    PatchObject[] rbPatchObjects = OPatchUtilHelper.getAutoRollbackPatchObjects(oracleHomePath);

    // 7) Prerequisite checks for the patches to apply and the patches to roll back.
    try {
      OPatchSessionHelper.runApplyPrereqs(oracleHomePath, apOneOffs, apPatchObjects,
              OPatchUtilHelper.getPatchLocs(apPatchObjects));
      OPatchSessionHelper.runAutoRollbackPrereqs(oracleHomePath, rbOneOffs, rbPatchObjects, apOneOffs);
    } catch (PrereqFailedException e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    try {
      OPatchUtilHelper.validateRunSqlOption(oracleHomePath, apPatchObjects, "apply");
    } catch (RuntimeException e) {
      throw new RuntimeException("NApply: " + e.getMessage(), e);
    }

    // 8) Merge the patches into one patch object, which drives the single backup, the
    //    shutdown/startup prompts and the consolidated make.
    MergedPatchObject mPo = new MergedPatchObject(sessionName);
    for (int i = 0; i < apPatchObjects.length; i++) {
      OLogger.log(OLogger.FINE, "Create a merged patch using patch " + apPatchObjects[i].getPatchID());
      // true merges a patch to apply, false a patch to roll back.
      mPo.merge(oracleHomePath, apPatchObjects[i], true);
    }
    for (int i = 0; i < rbPatchObjects.length; i++) {
      mPo.merge(oracleHomePath, rbPatchObjects[i], false);
    }
    if (genericInventory != null) {
      try {
        // The returned object replaces mPo.
        mPo = OPatchUtilHelper.componentPrereqCheck(genericInventory, mPo);
      } catch (IOException e) {
        RuntimeException re = new RuntimeException(e.getMessage());
        re.setStackTrace(e.getStackTrace());
        throw re;
      }
    }

    // 9) Collect clones of the pre/post/init actions of each patch and disable them on the
    //    patch, so that N-Apply runs each of them only once, before or after all patches.
    ArrayList preReadMes = new ArrayList();
    ArrayList preScripts = new ArrayList();
    ArrayList postReadMes = new ArrayList();
    ArrayList postScripts = new ArrayList();
    ArrayList initReadMes = new ArrayList();
    ArrayList initScripts = new ArrayList();
    for (int i = 0; i < apPatchObjects.length; i++) {
      PatchObject po = apPatchObjects[i];
      String id = po.getPatchID();
      try {
        // Cloned before disablePrePostInit below, so the copies keep the actions the patch will no
        // longer run itself.
        if (!po.getPreReadMeAction().isNoOp()) {
          preReadMes.add(po.getPreReadMeAction().clone());
        }
        if (!po.getPreScriptAction().isNoOp()) {
          preScripts.add(new OPatchUtilHelper.PreScriptBuff(
                  (PreScriptAction) po.getPreScriptAction().clone(), id));
        }
        if (!po.getPostReadMeAction().isNoOp()) {
          postReadMes.add(po.getPostReadMeAction().clone());
        }
        if (!po.getPostScriptAction().isNoOp()) {
          postScripts.add(new OPatchUtilHelper.PostScriptBuff(
                  (PostScriptAction) po.getPostScriptAction().clone(), id));
        }
        if (!po.getInitReadMeAction().isNoOp()) {
          initReadMes.add(po.getInitReadMeAction().clone());
        }
        if (!po.getInitScriptAction().isNoOp()) {
          initScripts.add(new OPatchUtilHelper.InitScriptBuff(
                  (InitScriptAction) po.getInitScriptAction().clone(), id));
        }
      } catch (CloneNotSupportedException e) {
        throw new RuntimeException("NApply not able to clone Pre/Post/Init Actions: " + e.getMessage());
      }
      po.disablePrePostInit();
    }

    // The INIT actions run before the shutdown prompt and before the backup. A failing INIT script
    // stops the session without any restore.
    for (int i = 0; i < initReadMes.size(); i++) {
      ((InitReadMeAction) initReadMes.get(i)).process();
    }
    for (int i = 0; i < initScripts.size(); i++) {
      OPatchUtilHelper.InitScriptBuff initBuff = (OPatchUtilHelper.InitScriptBuff) initScripts.get(i);
      int initReturnVal = initBuff.action.process(
              OPatchSessionHelper.getInitScriptActionArgument(initBuff.patchID), "apply", initBuff.patchID);
      // A non-zero return only warns when the rules allow going on after a pre/post error;
      // otherwise it stops the session.
      if (initReturnVal != 0) {
        String initMsg = OLogger.getString("OUI-67133", new Object[]{"INIT", Integer.toString(initReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"INIT", Integer.toString(initReturnVal)});
        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          throw new RuntimeException(initMsg);
        }
      }
    }

    // 10) Prompt the user for shutdown.
    try {
      selects = mPo.promptForShutdown(oracleHomePath, genericInventory);
    } catch (ExitOPatchException e) {
      OLogger.println("UtilSession: NApply exits on user's request.");
      throw e;
    }

    // Record the list of patches to be applied in the interim inventory file.
    File fInterim = new File(OPatchEnv.getInterimInventoryFileLoc(oracleHomePath));
    File frInterim = new File(OPatchEnv.getRecordInventoryFileLoc(oracleHomePath));
    // Deleted first because the list below is appended, and entries from an earlier session must
    // not remain.
    if (fInterim.exists()) {
      fInterim.delete();
    }
    if (frInterim.exists()) {
      frInterim.delete();
    }
    try {
      OPatchSessionHelper.writeRecordedEntries(fInterim, "napply", genericInventory);
      OPatchSessionHelper.writeRecordedEntries(frInterim, "napply", genericInventory);
      // Append mode keeps what writeRecordedEntries has just written.
      BufferedWriter interimWrite = new BufferedWriter(new FileWriter(fInterim, true));
      interimWrite.write("# napply: list of patches to be applied.\n");
      for (int i = 0; i < apPatchObjects.length; i++) {
        // One line per patch, for example "P1:apply:B1,B2" for patch P1 fixing bugs B1 and B2. A
        // patch with no bugs gives "P1:apply:".
        StringBuffer line = new StringBuffer(apPatchObjects[i].getPatchID()).append(":apply:");
        Bug[] bugs = apPatchObjects[i].getBugsToFix();
        for (int j = 0; j < bugs.length; j++) {
          line.append(bugs[j].getBugID());
          if (j < bugs.length - 1) {
            line.append(",");
          }
        }
        interimWrite.write(line.append("\n").toString());
      }
      interimWrite.close();
    } catch (Exception e) {
    }

    // 11) Back up for restore; every restoreOH call below depends on this backup.
    String cookedPatchID = mPo.getCookedPatchID();
    // The backup is made before any patch is applied; every restoreOH call below relies on it.
    OPatchUtilHelper.createUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);
    mPo.backupForRestore(oracleHomePath, genericInventory);

    // Session properties are written only when system or inventory writes are allowed.
    if (Rules.SystemWrite_continue() || Rules.OUIWrite_continue()) {
      String[] patchIDs = new String[apPatchObjects.length];
      for (int i = 0; i < apPatchObjects.length; i++) {
        patchIDs[i] = apPatchObjects[i].getPatchID();
      }
      String[] triggeredPatchIDs = new String[rbOneOffs.length];
      for (int i = 0; i < rbOneOffs.length; i++) {
        triggeredPatchIDs[i] = rbOneOffs[i].getID();
      }
      OPatchSessionHelper.createSessionProperties(oracleHomePath, sessionName, cookedPatchID,
              patchIDs, triggeredPatchIDs);
    }

    try {
      // Per-patch sessions run in local mode; the user's setting is put back before the remote
      // nodes are processed.
      OPatchACL.setLocal(new NApply(), true);
    } catch (IllegalAccessException e) {
    }

    // Passed to the restore warning so it can name the storage location.
    String psLoc = OPatchUtilHelper.getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);

    for (int i = 0; i < preReadMes.size(); i++) {
      ((PreReadMeAction) preReadMes.get(i)).process();
    }
    for (int i = 0; i < preScripts.size(); i++) {
      OPatchUtilHelper.PreScriptBuff preBuff = (OPatchUtilHelper.PreScriptBuff) preScripts.get(i);
      int preReturnVal = preBuff.action.process(
              OPatchSessionHelper.getPreScriptActionArgument(preBuff.patchID), "apply", preBuff.patchID);
      // A failing PRE script stops the session without restoreOH; no patch has been applied yet.
      if (preReturnVal != 0) {
        String preMsg = OLogger.getString("OUI-67133", new Object[]{"PRE", Integer.toString(preReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"PRE", Integer.toString(preReturnVal)});
        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          throw new RuntimeException(preMsg);
        }
      }
    }

    // 12) Apply each patch. Once one is applied, a failure restores the Oracle Home.
    OLogger.debug(new StringBuffer("\nNApply: begins applying each patch..."));
    // Stays false until the first patch is applied. A RuntimeException from that first patch is
    // rethrown without a restore, but an Error always restores.
    boolean doRestore = false;
    for (int i = 0; i < apPatchObjects.length; i++) {
      PatchObject po = apPatchObjects[i];

      // Shutdown, startup, make, fuser and system-command checks, and restore-file creation are
      // done once for the merged object.
      po.disableFuserCheck();
      // Each of these steps runs once for the merged patch object instead of once per patch.
      po.disableMakeAction();
      po.disablePromptForShutdown();
      po.disablePromptForStartup();
      po.disableRestoreFileCreation();
      po.disableSystemCommandCheck();

      OLogger.println("\nApplying patch " + po.getPatchID() + "...\n");

      try {
        OPatchUtilHelper.createAndUpdatePatchList(oracleHomePath, cookedPatchID, po, sessionName);
      } catch (Exception e) {
      }

      ApplySession applySession = OPatchSession.APPLY;
      try {
        // The new NApply instance is the caller that OPatchACL checks.
        OPatchACL.processApply(new NApply(), applySession, po.getPatchLocation(),
                oracleHomePath, po, new HashSet());
        doRestore = true;
      } catch (IllegalAccessException e) {
        RuntimeException re = new RuntimeException(
                "NApply doesn't have permission to invoke ApplySession::process(). " + e.getMessage());
        re.setStackTrace(e.getStackTrace());
        throw re;
      } catch (RuntimeException e) {
        // restoreOnFailure itself throws an Error when the restore fails. Otherwise it returns
        // what to throw here.
        throw restoreOnFailure(oracleHomePath, mPo, psLoc, doRestore, e);
      } catch (Error e) {
        throw restoreOnFailure(oracleHomePath, mPo, psLoc, true, e);
      }
    }
    OLogger.log(OLogger.FINE, "\nDone with applying all patches.\n");

    // 13) The consolidated make of the merged patch object.
    try {
      // Any failure of the consolidated make, checked or not, restores the home.
      mPo.invokeConsolidatedMake(oracleHomePath, apPatchObjects);
    } catch (Throwable e) {
      throw restoreOnFailure(oracleHomePath, mPo, psLoc, true, e);
    }

    // The apply SQL of each patch.
    for (int i = 0; OPatchEnv.isRunSql() && i < apPatchObjects.length; i++) {
      PatchmdXml applySql = new PatchmdXml(oracleHomePath, apPatchObjects[i].getPatchLocation(), true,
              apPatchObjects[i].getAllIncludedCopyActions(), apPatchObjects[i].getPatchID());
      String applySqlPath = applySql.getSqlPath();
      // Patches without an apply SQL path are skipped.
      if (applySqlPath == null || applySqlPath.equals("")) {
        continue;
      }
      try {
        OLogger.println(OLogger.getString("OUI-67272", new Object[]{
                  "apply", applySqlPath, apPatchObjects[i].getPatchID()}));
        OPatchSessionHelper.runSqlScript(applySqlPath,
                apPatchObjects[i].getPatchInventory().isSqlMigrate());
      } catch (RuntimeException e) {
        OLogger.printStackTrace(e);
        OLogger.warn(OLogger.getString("OUI-67273", new Object[]{
                  "apply", applySqlPath, apPatchObjects[i].getPatchID()}));
      }
    }

    // The global custom script.
    try {
      // A failing custom script only warns.
      OPatchSession.runCustomScript();
    } catch (RuntimeException e) {
      OLogger.printStackTrace(e);
      OLogger.warn("OUI-67266", new Object[]{OPatchEnv.getSqlScriptFilePath()});
    }

    // Post readmes and post scripts.
    for (int i = 0; i < postReadMes.size(); i++) {
      ((PostReadMeAction) postReadMes.get(i)).process();
    }
    for (int i = 0; i < postScripts.size(); i++) {
      OPatchUtilHelper.PostScriptBuff postBuff = (OPatchUtilHelper.PostScriptBuff) postScripts.get(i);
      int postReturnVal = postBuff.action.process(
              OPatchSessionHelper.getPostScriptActionArgument(postBuff.patchID), "apply", postBuff.patchID);
      if (postReturnVal != 0) {
        String postMsg = OLogger.getString("OUI-67133", new Object[]{"POST", Integer.toString(postReturnVal)});
        OLogger.warn("OUI-67133", new Object[]{"POST", Integer.toString(postReturnVal)});
        // Unlike a PRE failure, a POST failure restores the home, because the patches are already
        // in.
        if (!Rules.shouldContinueInCaseOfPrePostError("")) {
          throw restoreOnFailure(oracleHomePath, mPo, psLoc, true, new RuntimeException(postMsg));
        }
      }
    }

    // 14) Record in the inventory that the constituents form the composite.
    if (compositeLoc != null && Rules.OUIWrite_continue()) {
      try {
        CompositePatchObject.updateConstituents(oracleHomePath,
                CompositePatchObject.getConstituentList(CompositePatchObject.getCompositeFilePath(compositeLoc)));
      } catch (RuntimeException e) {
        throw restoreOnFailure(oracleHomePath, mPo, psLoc, true, e);
      }
    }

    // 15) Prompt for startup, then patch the remote nodes with the user's local mode.
    mPo.promptForStartup(oracleHomePath, genericInventory);
    try {
      // Puts back the local mode read at the start. processRemote reads OPatchEnv.isLocal() when
      // it picks the patch order.
      OPatchACL.setLocal(new NApply(), isLocal);
    } catch (IllegalAccessException e) {
    }
    // A standalone home has no remote nodes.
    if (!OPatchEnv.isStandAloneHome()) {
      processRemote(oracleHomePath, selects, apPatchObjects, rbPatchObjects, mPo);
    }

    // Remove all interim files.
    OPatchSessionHelper.cleanup(oracleHomePath);

    if (genericInventory != null) {
      try {
        // Releases the inventory opened in step 3.
        genericInventory.release(oracleHomePath);
      } catch (Throwable t) {
        RuntimeException re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
        throw re;
      }
    }
  }

  /**
   * Restores the Oracle Home after a failure once patches have been processed. Returns what to
   * throw: an Error when the home could not be restored, else a RuntimeException; without
   * doRestore the failure is returned as it is.
   */
  private static RuntimeException restoreOnFailure(String oracleHomePath, MergedPatchObject mPo,
          String psLoc, boolean doRestore, Throwable t) throws Error {
    // Callers pass false only together with a RuntimeException, which is returned unchanged.
    if (!doRestore) {
      if (t instanceof RuntimeException) {
        return (RuntimeException) t;
      }
      throw (Error) t;
    }
    OLogger.debug(new StringBuffer("Some patches have been processed --> treat as Error."));
    // The restore warning is given whether or not the restore succeeded.
    boolean ok = mPo.restoreOH(oracleHomePath);
    OPatchUtilHelper.warnRestoreMessage(sessionName, psLoc, ok);
    // An Error tells the caller the home may be left partly patched.
    if (!ok) {
      Error err = new Error(t.getMessage());
      err.setStackTrace(t.getStackTrace());
      throw err;
    }
    if (t instanceof RuntimeException) {
      return (RuntimeException) t;
    }
    // A checked Throwable, such as one from the consolidated make, is wrapped with its stack
    // trace.
    RuntimeException re = new RuntimeException(t.getMessage());
    re.setStackTrace(t.getStackTrace());
    return re;
  }

  /** The IDs of the patches, each preceded by the separator. */
  private static String idList(OneOffEntry[] oneOffs, String separator) {
    // For example, IDs 1 and 2 with "   " give "   1   2". An empty array gives "".
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < oneOffs.length; i++) {
      buff.append(separator).append(oneOffs[i].getID());
    }
    return buff.toString();
  }

  // Patch the remote nodes with the RAC files of the merged patch.
  protected static void processRemote(String oracleHomePath,
          RacProcessor.MinDowntimeNodeSelection selects,
          PatchObject[] applyPatchObjects,
          PatchObject[] autoRollbackPatchObjects,
          MergedPatchObject mPo) throws RuntimeException {
    OLogger.debug(new StringBuffer("NApply::processRemote()"));
    OPatchSessionHelper.loadRACRelatedLibFile();

    String cookedPatchID = mPo.getCookedPatchID();
    Rac.RacType racType = null;
    // Reads the home's node information only when the inventory may be read; otherwise the node
    // setup comes from null.
    if (Rules.OUIRead_continue()) {
      OUIOracleHomeInfo homeInfo = null;
      try {
        GenericInventory gi = PrereqSession.getGenericInventory(oracleHomePath);
        homeInfo = ((OracleHomeInventory) gi).getOUIOracleHomeInfo();
      } catch (Throwable t) {
        RuntimeException e = new RuntimeException(t.getMessage());
        e.setStackTrace(t.getStackTrace());
        throw e;
      }
      racType = Rac.getInstance(homeInfo, true);
    } else {
      racType = Rac.getInstance(null);
    }

    // With neither propagation nor remote runs there is nothing to do on the nodes.
    if (!Rac.shouldPropagate(racType) && !Rac.shouldRemoteRun(racType)) {
      OLogger.debug(new StringBuffer(" not a RAC system, no-op for NApply::processRemote()"));
      return;
    }

    try {
      OPatchUtilHelper.generateRacFiles(oracleHomePath, applyPatchObjects, cookedPatchID, sessionName);
    } catch (IOException e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }

    boolean rolling = mPo.isRolling();
    boolean minDT = OPatchEnv.isMinDowntime();
    boolean allNode = OPatchEnv.isAllNode();
    try {
      // All-node mode is forced only when the merged patch asks for it, it is not already on, and
      // rolling or minimum-downtime patching was going to be used. Both the env flag and the local
      // value are updated, so the order below uses it.
      if (mPo.forceAllNodeMode() && !allNode && (rolling || minDT)) {
        allNode = true;
        OPatchACL.setAllNode(new NApply(), true);
        OLogger.info("OUI-67250");
      }
    } catch (IllegalAccessException e) {
    }
    // OPatchEnv.isLocal() here is the user's setting, which the caller restored before calling
    // this method.
    Rules.RacPatchOrder order = Rules.getRacPatchOrder(racType, OPatchEnv.isLocal(), rolling,
            minDT, allNode, OPatchEnv.isSilent());

    String patchStorageRac = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
    // The missing directory stops remote patching only when RAC file creation is turned off. It is
    // reported, not thrown.
    if (!OPatchEnv.isCreateRacFile() && !new File(patchStorageRac).exists()) {
      OLogger.println("NApply::processRemote() was not able to locate the directory containing "
              + "listed files/dirs to be propagated/removed on remote nodes.  Moreover, since "
              + "users request that no RAC listed files be generated, OPatch cannot go on "
              + "patching remote nodes.  ");
      return;
    }
    try {
      RacFileCreator.checkPsRac(patchStorageRac);
      RacProcessor.patchRemoteNodes(oracleHomePath, racType.getRemoteNodes(), order,
              RacFileCreator.getFPFinalName(patchStorageRac),
              RacFileCreator.getDPFinalName(patchStorageRac),
              RacFileCreator.getFRFinalName(patchStorageRac),
              RacFileCreator.getDRFinalName(patchStorageRac),
              RacFileCreator.getMPFinalName(patchStorageRac),
              RacFileCreator.getRCFinalName(patchStorageRac),
              mPo.isShutdown(), sessionName, selects, true, false,
              autoRollbackPatchObjects.length > 0, patchStorageRac, mPo.getShutdownMsg(),
              applyPatchObjects, autoRollbackPatchObjects, racType.getLocalNode(),
              Rac.shouldPropagate(racType), Rac.shouldRemoteRun(racType));
    } catch (IOException e) {
      RuntimeException re = new RuntimeException(e.getMessage());
      re.setStackTrace(e.getStackTrace());
      throw re;
    }
  }
}
