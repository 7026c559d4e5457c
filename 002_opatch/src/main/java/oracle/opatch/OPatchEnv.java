/*
 * Keeps the state of one patching run in static fields. That state covers command-line options,
 * the chosen home directory, the inventory pointer, session and log names, the database lists and
 * the node lists, all read and written through static accessors. The class also builds the paths
 * under the home's .patch_storage directory and creates some of them on demand. It prompts on
 * standard input, with fixed answers in silent mode, writes the restore script and prints the
 * session header. Class loading finds the default inventory pointer and publishes it as a system
 * property, so the order of the field initializers matters. getOracleHome caches the first
 * non-empty home it finds, so the home setters must run before its first call.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;

/**
 *
 * OPatchEnv class contains most environment variables.
 *
 */
public class OPatchEnv {

    /**
     * Milliseconds spent blocked in waitForUserInput, summed over all prompts of the run;
     * silent-mode pauses are not added because that path returns before any timing starts.
     */
    private static long totalTimeSpentOnUserInput = 0;

    /**
     * One reader over System.in shared by every prompt: a BufferedReader may read ahead past the
     * current line, so a fresh reader per prompt could swallow input the user already typed for
     * the next question.
     */
    static final BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Candidate homes from each source are kept apart so getOracleHome can apply its precedence
     * and getToString can show each one; oracleHome holds the resolved or explicitly set value,
     * and once it is non-empty getOracleHome returns it unchanged.
     */
    private static String envOracleHome       = "";
    private static String cmdOracleHome        = "";
    private static String rspOracleHome        = "";
    private static String oracleHome        = "";
    /**
     * Read once at class load. isWindows, isLinux and the default inventory pointer lookup depend
     * on it, and it must be initialized before oraInstLoc below, because static field initializers
     * run in textual order and oraInstLoc calls isWindows.
     */
    private static String osName            = System.getProperties().getProperty("os.name");

    /**
     * Header values captured by printOPatchHeader for later reporting; hProductLoc is set through
     * setProductLoc when a stand-alone home has a readable product.xml.
     */
    protected static String hOracleHome          = "";
    protected static String hCentralInv          = "";
    protected static String hOPatchVer           = "";
    protected static String hOUIVer              = "";
    protected static String hOUILoc              = "";
    protected static String hLogLoc              = "";
    private static String hProductLoc           = "";


    // Indicates whether the patch_storage dir
    // was created by this OPatch session.
    private static boolean isPatchStorageCreatedBySession = false;

    // References oraInst.loc file
    private static String oraInstLoc        = getDefault_OraInst();
    /**
     * Name of the per-home storage directory; every storage path built below starts with
     * <home>/.patch_storage, so home /u01/db gives /u01/db/.patch_storage.
     */
    private static final String PATCH_STORAGE_DIRECTORY = ".patch_storage";

    // Patch backup location for restore
    public static final String BACKUP_DIRECTORY    = "backup";
    // Patch backup location for rollback
    private static final String FILES_DIRECTORY     = "files";
    /**
     * Subdirectory of .patch_storage/<cookedPatchID> that holds a copy of the whole patch;
     * getPatchBackupDirectoryPath joins it and setupPatchBackup creates it.
     */
    private static final String PATCH_BACKUP        = "original_patch";
    public static final String PATCH_SCRATCH       = "scratch";

    /**
     * The rac subdirectory and its mode.txt file, joined by getPatchStorageRacDirectoryPath and
     * getPatchStorageRacModeFile into <home>/.patch_storage/<id>/rac/mode.txt.
     */
    private static final String PATCH_RAC           = "rac";
    private static final String PATCH_RAC_FILE      = "mode.txt";
    // Patch verify location
    public static final String VERIFY_DIRECTORY        = "verify";

    /**
     * Leaf names under .patch_storage/verify, chosen by getPatchStorageVerifyDirectoryPath from
     * the concrete PatchAction type; the jar and archive names are also used by the two fixed-type
     * helpers.
     */
    private static final String VERIFY_JAR_SUBDIR       = "jar";
    private static final String VERIFY_AR_SUBDIR        = "archive";
    private static final String VERIFY_COPY_SUBDIR      = "copy";
    private static final String VERIFY_MAKE_SUBDIR      = "make";
    private static final String VERIFY_PRE_SUBDIR       = "pre";
    private static final String VERIFY_POST_SUBDIR      = "post";

    /**
     * Used when the action matches none of the six tested types, including a null action, since
     * instanceof is false for null.
     */
    private static final String VERIFY_GENERIC_SUBDIR   = "generic"; // default

    /**
     * Public session names, also returned by getNApplySessionName and getNRollbackSessionName.
     */
    public static final String N_APPLY_SESSION_NAME      = "NApply";
    public static final String N_ROLLBACK_SESSION_NAME   = "NRollback";

    // Patch is unzipped to this location
    public static final String PATCH_UNZIP_LOCATION  = "patch_unzip";

    public static final int COMPOSITE = 1;
    public static final int NAPPLY_BUNDLE = 2;
    public static final int COMBO = 3;

    // Session information
    private static String sessionType = "";
    private static String sessionName = "";
    private static String specifiedOLoggerPatchLoc = "";
    private static String specifiedOLoggerPatchID = "";
    private static boolean logFileLocationSpecified = false;
    private static String specifiedLogFileLocation = "";
    private static String cmdlineSessionLogFileLocation = "";

    private static boolean help        = false;
    private static boolean fmwHelp     = false;
    private static String jreLoc       = "";
    private static String jdkLoc       = "";

    // By default turn on both System and Inventory modification
    private static boolean sysmod   = true;
    private static boolean invmod   = true;

    private static boolean verbose  = false;
    private static boolean silent   = false;
    private static boolean isBeaHome = false;

    /**
     * maxLockingWait is computed once at class load as 120 * 30 = 3600. Later setDelay or setRetry
     * calls do not recompute it; only setMaxLockingWait changes it.
     */
    private static int delay             = 2 * 60;
    private static int retry             = 30;
    private static int maxLockingWait    = delay * retry;

    // this is to specify that -cleanup option has been passed from cmd line
    private static boolean isCleanupCmdLine = false;

    private static boolean force   = false;
    private static boolean force_conflict = false;

    private static boolean invPtrLocSpecified = false;

    private static String saSelectedProduct = "";
    private static String saSelectedVersion = "";

    // config.txt file location
    private static String configFile = "";

    private static boolean local     = false;

    private static boolean minDowntime = false;
    
    private static boolean allNode = false;
    
    private static String preopt        = "";
    private static String initopt       = "";
    private static String postopt       = "";
    private static boolean nolink          = false;

    private static boolean patchChecksum = false;

    /**
     * Seconds slept before a silent-mode prompt returns its fixed answer; multiplied by 1000 for
     * Thread.sleep.
     */
    private static int SILENT_PAUSE = 3;  // seconds between input prompts when running in silent mode

    /**
     * Patch location as given; the first call to getPatchloc that extracts a .zip replaces it with
     * the extracted directory.
     */
    private static String patchloc = "";
    private static String lsInvRegExpression = "";
    private static String cookedPatchID = "";

    // OPatch options as read from the command line.
    private static boolean version_all           = false;
    private static String version_v2c            = "";
    /**
     * Stays null until setVersionOhs receives a non-empty array.
     */
    private static String[] version_ohs             = null;

    private static boolean lsinv_all             = false;
    private static boolean lsinv_detail          = false;
    private static boolean lsinv_xml             = false;

    private static boolean trans_patch           = false;

    private static String lsinv_xml_loc          = "";
    private static boolean lsinv_patch           = false;
    /**
     * Sort orders for the listing options, kept as plain strings; the defaults are "desc" for
     * patches and bugs and "asc" for patch IDs.
     */
    private static String lsinv_patch_order      = "desc";
    private static boolean lsinv_patch_id        = false;
    private static String lsinv_patch_id_order   = "asc";
    private static boolean lsinv_inactive          = false;

    private static boolean isSortByBugsFixed     = false;
    private static String lsinv_bug_order        = "desc";
    private static boolean lsinv_match = false;
    private static boolean report                = false;
    private static boolean syntaxError           = false;
    private static String  syntaxErrorMsg        = "";
    private static boolean argError              = false;
    private static String  argErrorMsg           = "";
    /**
     * Component name reported by getUpdateComponent until setUpdateComponent(String) replaces it.
     */
    private static String updateComponent        = "oracle.swd.opatch";
    private static String updateVersion          = "";

    // lsp options
    private static boolean util_all               = false;
    private static String lsp_queryfile           = "";
    private static boolean lsp_Required           = false;
    private static boolean lsp_Verified           = false;
    private static boolean lsp_bugs               = false;
    private static boolean all_Subpatches         = false;
    private static String activeCompositeID       = "";
    private static int patchFormat                = 0;
    private static String compositeXMLPath        = "";
    private static String utilOption              = "";
    private static String prereqOption            = "";
    private static String beaHome                 = "";
    private static String profileMask             = "";
    private static String bsuOutput               = "";
    /**
     * Raw ArrayList; getWlsPrereqOneOffsList hands out an array snapshot of it rather than the
     * list itself.
     */
    private static ArrayList wlsPrereqOneOffsList = new ArrayList();
    private static boolean noBugSuperSet          = false;
    private static boolean skipSubset             = false;
    private static boolean skipDuplicate          = false;
    private static boolean ignoreConflict         = false;
    private static boolean ignoreMissingComponent = false;
    private static String userInputVersion        = "";
    private static boolean groupByDate                   = false;

    // FMW options
    private static String[] remoteNodes           = new String[0];
    /**
     * These start as empty arrays rather than null, so the length checks in the getters work
     * before any setter runs.
     */
    private static String[] patchIDs              = new String[0];
    private static FMWClient[] allClients         = new FMWClient[0];
    private static ArrayList ToBeRolledBackPatchIDs = new ArrayList();

    /**
     * Result of the most recent getSkipPlatformId call; isPlatformSkip only reports it, so it
     * stays false until that method has run.
     */
    private static boolean isPlatformSkipValueValid = false;

    /**
     * localNode is the node the user supplied and detectedLocalNode the one recorded by
     * setLocalNode; getUserSuppliedLocalNode and getLocalNode read them separately.
     */
    private static String localNode      = "";
    private static String detectedLocalNode ="";

    // True if user wants to install files on a CFS
    private static boolean isCFS = false;

    private static boolean createRacFile = true;

    // The user supplied file name for opatch.properties
    private static String propertyFile = "";

    /**
     * Source for the SKIP_VERIFY, SKIP_VERIFY_SPACE, SKIP_VERIFY_PLATFORM and OPatch.PATH lookups.
     * It starts empty, so those lookups report their defaults until setOPatchProperties supplies
     * loaded values.
     */
    private static Properties opatchProperties = new Properties();
    private static Properties envVariables = null;

    // OCM related parameters
    private static boolean ocmResponseFile        = false;
    private static String ocmResponseFileLoc = "";
    private static boolean isOcmRespFileDelete = false;

    // RAC type for the session
    private static Rac.RacType racType = null;

    private static boolean isEmOcmSkip = false;

    private static int opatchExitCode = 0;
    private static boolean inventoryExists=true;

    // Denotes whether the home we are operating on
    // is a stand-alone product home.
    private static boolean saHome = false;

    // Answer texts for prompts
    private static final String autoAns = " (auto-answered by -force, -silent)";
    /**
     * Answer texts: autoYes or autoNo are printed for silent prompts, userYes or userNo are logged
     * as the final answer, and autoAns and choiceValue are used by promptUserSelections.
     */
    private static final String autoYes = "Y (auto-answered by -silent)";
    private static final String autoNo = "N (auto-answered by -silent)";
    private static final String userYes = "User Responded with: Y";
    private static final String userNo = "User Responded with: N";
    private static final String choiceValue = "User Responded with: ";

    // Denotes whether the patch has been unzipped or not
    private static boolean patchUnzipped = false;

    // Denotes the base directory for nApply/nRollback sessions.
    private static String nApplyBaseDir = "";

    // Denotes the unmangled command line parameters
    private static String originalCommand = "";

    /**
     * Database details are kept as four separate arrays; their setters and getters copy element by
     * element, so callers never share a stored array.
     */
    private static String[] databaseUserNames = new String[0];
    private static String[] databasePasswds   = new String[0];
    private static String[] databaseSIDs      = new String[0];
    private static String[] databaseNodes     = new String[0];

    // runSql is false by default
    private static boolean runSql = false;

    // sqlMigrate is false by default
    private static boolean sqlMigrate = false;

    // This is to allow the cmd line passed invPtrLoc to be tested
    // for accessibility without affecting the above invPtrLoc
    // You can essentially restore the above invPtrLoc any time
    // by calling the method setInvPtrLoc() with this parameter
    // as arg.
    private static String userSpecifiedInvPtrLoc = "";

    private static boolean needProductXMLCreation = false;

    private static boolean isPlatformValidationByPlatformXML = false;

    private static PlatformXMLSA platformObject = null;

    private static boolean isAutoRollback = false;

    private static String autoRollbackCookedPatchID = "";

    private static boolean dbError = false;

    private static String subsetSIDInfo="";

    private static boolean isNApply = false;
    private static boolean isNRollback = false;
    private static boolean isCompositeRollback = false;
    private static boolean isSqlScript = false;
    private static String sqlScriptFile = "";

    private static String ptlSchema = "";

    private static String ptlPassword = "";

    private static String ptlConnect = "";

    private static HashSet sidInfo=new HashSet();

    private static String portalPatchID = "";

    private static boolean isRollingPatch   = false;
    private static boolean isPortalPatch    = false;
    private static boolean isOnlinePatch    = false;
    private static boolean isComponent      = false;
    private static boolean isBaseBug        = false;
    private static boolean isAutoPatch      = false;
    private static boolean isTranslatablePatch= false;
    private static boolean isPatchModel       = false;
    private static boolean isPatchLanguage      = false;
    private static boolean isGetProductFamily = false;
    private static boolean isOs               = false;
    private static boolean isDate             = false;
    private static boolean isSqlAction        = false;
    /**
     * The only display flag in this group that defaults to true.
     */
    private static boolean isQueryAll         = true;
    private static boolean isGetPatchType     = false;
    private static boolean isPatchsetUpdate     = false;
    private static boolean isUpdateComponent    = false;
    private static boolean javaLog = true;
    private static int consoleLogLevel = 0;
    private static int fileLogLevel = 0;
    private static boolean isNeedToRollback         = false;
    private static boolean isOPatchSDKApplyRollback = false;
    private static boolean isRunTimeExecMessageNeeded = true;
    private static boolean isAuto            = false;

    private static HashSet targetList         = null;
    private static String cmdTargetType = null;
    private static String compositeName = null;
    private static String compositeRev = null;
    private static String domaindir      = null;
    private static String domainname      = null;
    private static String wlsHome        = null;
    private static String cmdMiddlewareHome = "";
    private static String envMiddlewareHome = "";
    private static String theMiddlewareHome = "";
    /**
     * Becomes true the first time a yes/no prompt ends in no, and nothing here clears it; see
     * isExitWithUserReq.
     */
    private static boolean exitWithUserReq = false;

    private static OneOffEntry[] patchesToRoll = new OneOffEntry[0];
    private static OneOffEntry[] conflictPatches = new OneOffEntry[0];
    

    static {
        // This block runs after the field initializers above, so oraInstLoc already holds the
        // result of getDefault_OraInst ("", "n/a" or a readable path) when it is published as
        // oracle.installer.invPtrLoc; setInvPtrLoc republishes the same property later.
        String key = "oracle.installer.clusterEnabled";
        String value = "false";
        System.getProperties().setProperty(key, value);
        key = "oracle.installer.invPtrLoc";
        System.setProperty(key, oraInstLoc);
    }

    /**
     * All state is static; the only instances are the throwaway ones handed to
     * OPatchACL.invokeOLogger.
     */
    private OPatchEnv() {}

    public static String getInterimInventoryFileLoc(String oracleHomePath)
    {
        // Plain string join with no existence check; home /u01/db gives
        // /u01/db/.patch_storage/interim_inventory.txt.
        StringBuffer fInterim = new StringBuffer();
        fInterim.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        fInterim.append(File.separator);
        fInterim.append("interim_inventory.txt");
        return fInterim.toString();
    }

    public static String getRecordInventoryFileLoc(String oracleHomePath)
    {
        // Same layout as the interim file: home /u01/db gives
        // /u01/db/.patch_storage/record_inventory.txt, and nothing is created.
        StringBuffer fInterim = new StringBuffer();
        fInterim.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        fInterim.append(File.separator);
        fInterim.append("record_inventory.txt");
        return fInterim.toString();
    }

    public static void setFMWClients(FMWClient[] allClients) {
        OPatchEnv.allClients = allClients;
    }

    public static FMWClient[] getFMWClients() {
        return allClients ;
    }

    /**
     * javaLog also decides whether getOpatchExitCode consults the state manager.
     */
    public static void setJavaLog(boolean javaLog) {
        OPatchEnv.javaLog = javaLog;
    }

    public static boolean isJavaLog() {
        return javaLog;
    }

    public static boolean isNeedToRollback() {
        return isNeedToRollback;
    }

    public static void setNeedToRollback(boolean needToRollback) {
        isNeedToRollback = needToRollback;
    }

    protected static int getConsoleLogLevel() {
        return consoleLogLevel;
    }

    protected static void setConsoleLogLevel(int logLevel) {
        consoleLogLevel = logLevel;
    }
    protected static int getFileLogLevel() {
        return fileLogLevel;
    }

    protected static void setFileLogLevel(int logLevel) {
        fileLogLevel = logLevel;
    }

    public static String getModeFileName() {
        return PATCH_RAC_FILE;
    }

    public static String getOriginalCommand() {
        return originalCommand;
    }

    public static void setOriginalCommand(String s) {
        originalCommand = s;
    }

    /**
     * setAutoMode and resetAutoMode toggle the isAuto flag read by getisAuto.
     */
    protected static void setAutoMode() {
        isAuto = true;
    }

    protected static void resetAutoMode() {
        isAuto = false;
    }

    protected static void setRacType(Rac.RacType racType) {
        OPatchEnv.racType = racType;
    }

    protected static Rac.RacType getRacType() {
        return racType;
    }

    protected static void setFMWTargetList(HashSet targets) {
        targetList = targets;
    }
    protected static void setFMWCmdTargetType(String cmdTargetType) {
        OPatchEnv.cmdTargetType = cmdTargetType;
    }

    protected static void setFMWCompositeName(String compositeName) {
        OPatchEnv.compositeName = compositeName;
    }

    protected static void setFMWCompositeRevision(String compositeRev) {
        OPatchEnv.compositeRev = compositeRev;
    }

    public static void setFMWDomainName(String domainname) {
        OPatchEnv.domainname = domainname;
    }

    protected static void setFMWDomainDir(String domaindir) {
        OPatchEnv.domaindir = domaindir;
    }

    public static void setOneOffToRoll(OneOffEntry[] oEntry) {
        patchesToRoll = oEntry;
    }

    public static OneOffEntry[] getOneOffToRoll() {
        return patchesToRoll ;
    }

    public static OneOffEntry[] getConflictPatches() {
        return conflictPatches;
    }

    public static void setConflictPatches(OneOffEntry[] oEntry) {
         conflictPatches = oEntry;
    }

    protected static void setUserInputVersion(String version) {
        userInputVersion = version;
    }
    public static String getUserInputVersion() {
        return userInputVersion ;
    }

    protected static void setWlsHome(String webLogicHome) {
        // Trim, then drop every trailing separator, so on Unix " /u01/wls// " becomes "/u01/wls".
        // A null argument throws from trim. The two middleware setters below use the same steps.
        String tmpS = webLogicHome;
        tmpS = tmpS.trim();
        while (tmpS.endsWith(File.separator)) {
            tmpS = tmpS.substring(0, tmpS.length()-1);
        }
        wlsHome  = tmpS;
    }

    protected static void setCmdMiddlewareHome(String cmdMiddlewareHome) {
        String tmpS = cmdMiddlewareHome;
        tmpS = tmpS.trim();
        while (tmpS.endsWith(File.separator)) {
            tmpS = tmpS.substring(0, tmpS.length()-1);
        }
        OPatchEnv.cmdMiddlewareHome  = tmpS;
    }

    protected static void setEnvMiddlewareHome(String envMiddlewareHome) {
        String tmpS = envMiddlewareHome;
        tmpS = tmpS.trim();
        while (tmpS.endsWith(File.separator)) {
            tmpS = tmpS.substring(0, tmpS.length()-1);
        }
        OPatchEnv.envMiddlewareHome  = tmpS;
    }

    public static HashSet getFMWTargetList() {
        return targetList;
    }

    static String getFMWCmdTargetType() {
        return  cmdTargetType;
    }

    static String getFMWCompositeName() {
        return  compositeName;
    }

    static String getFMWCompositeRevision() {
        return  compositeRev;
    }

    protected static String getCmdMiddlewareHome() {
        return cmdMiddlewareHome;
    }

    protected static String getEnvMiddlewareHome() {
        return envMiddlewareHome;
    }

    public static String getMiddlewareHome() {
        // Precedence: the command-line value, then the environment value, then the OPatch.MW_HOME
        // system property, then "". For example, cmd "" and env "/mw" give "/mw". Both stored
        // values were already trimmed by their setters.
        if (!cmdMiddlewareHome.trim().equals("")) {
            return cmdMiddlewareHome;
        } else if (!envMiddlewareHome.trim().equals("")) {
            return envMiddlewareHome;
        } else {
            String sysPropMwHome = System.getProperty("OPatch.MW_HOME");

            if (sysPropMwHome == null)
            {
                sysPropMwHome = "";
            }
            return sysPropMwHome;
        }
    }

    public static String getFMWDomainDir() {
        return domaindir ;
    }

    public static String getFMWDomainName() {
        return  domainname;
    }

    public static String getWlsHome() {
        return wlsHome;
    }

    protected static boolean getisAuto() {
        return isAuto;
    }

    public static String getTmpDir() {
        // Fixed per platform; the java.io.tmpdir property is not consulted.
        String tmpDir = "/tmp";
        if (isWindows()) {
            tmpDir = "C:\\temp";
        }
        return tmpDir;
    }

    protected static boolean isTransPatch()
    {
        return trans_patch;
    }
    protected static void setTransPatch(boolean in)
    {
        trans_patch=in;
    }

    protected static void queryAll(boolean in)
    {
        isQueryAll=in;
    }
    protected static boolean isQueryAll()
    {
        return isQueryAll;
    }

    protected static boolean isComponent()
    {
        return isComponent;
    }

    protected static void showComponent(boolean in)
    {
        isComponent=in;
    }

    protected static boolean isBaseBug()
    {
        return isBaseBug;
    }

    protected static void showBaseBug(boolean in)
    {
        isBaseBug=in;
    }

    protected static boolean isAutoPatch() {
        return isAutoPatch;
    }

    protected static void setAutoPatch(boolean in) {
        isAutoPatch=in;
    }

    protected static boolean isTranslatablePatch() {
        return isTranslatablePatch;
    }

    protected static void setTranslatablePatch(boolean in) {
        isTranslatablePatch=in;
    }

    protected static boolean isPatchModel() {
        return isPatchModel;
    }

    protected static void setPatchModel(boolean in) {
        isPatchModel=in;
    }

    protected static boolean isPatchLanguage() {
        return isPatchLanguage;
    }

    protected static void setPatchLanguage(boolean in) {
        isPatchLanguage=in;
    }

    protected static boolean isDate() {
        return isDate;
    }

    protected static void showDate(boolean in) {
        isDate=in;
    }

    protected static boolean isOS() {
        return isOs;
    }

    protected static void showOS(boolean in) {
        isOs=in;
    }

    protected static boolean isRollingPatch() {
        return isRollingPatch;
    }

    protected static void showRollingPatch(boolean in) {
        isRollingPatch=in;
    }

    protected static boolean isPatchType() {
        return isGetPatchType;
    }

    protected static void showPatchType(boolean in) {
        isGetPatchType = in;
    }

    protected static boolean isProductFamily() {
        return isGetProductFamily;
    }

    protected static void showProductFamily(boolean in) {
        isGetProductFamily=in;
    }


    protected static boolean isOnlinePatch() {
        return isOnlinePatch;
    }

    protected static void showOnlinePatch(boolean in) {
        isOnlinePatch=in;
    }

    protected static boolean isPortalPatch() {
        return isPortalPatch;
    }

    protected static void showPortalPatch(boolean in) {
        isPortalPatch=in;
    }

    protected static boolean isSqlAction() {
        return isSqlAction;
    }

    protected static void showSqlPresence(boolean in) {
        isSqlAction=in;
    }

    protected static boolean isPatchsetUpdate() {
        return isPatchsetUpdate ;
    }

    protected static void setPatchsetUpdate(boolean in) {
        isPatchsetUpdate = in;
    }

    protected static boolean isUpdateComponent() {
        return isUpdateComponent ;
    }

    protected static void setUpdateComponent(boolean in) {
        isUpdateComponent = in;
    }

    protected static boolean isSortByBugsFixed() {
        return isSortByBugsFixed;
    }

    protected static void setSortByBugsFixed(boolean in) {
        isSortByBugsFixed = in;
    }

    public static void setOPatchSDKMode(boolean in) {
        isOPatchSDKApplyRollback = in;
    }

    public static boolean isOPatchSDKMode() {
        return isOPatchSDKApplyRollback;
    }

    public static String getUpdateComponent() { return updateComponent; }
    static void setUpdateComponent(String in) { updateComponent = in; }

    public static String getUpdateVersion() { return OPatchSession.getVersion() ; }
    static void setUpdateVersion(String in) { updateVersion = in; }

    public static boolean isRunTimeExecMessageNeeded() {
        return isRunTimeExecMessageNeeded ;
    }

    public static void setRunTimeExecMessageNeeded( boolean in) {
        isRunTimeExecMessageNeeded= in ;
    }

    /**
     * <home>/.patch_storage/OnlinePatch.properties, the file setupOnlinePropertyFile creates.
     */
    public static String getOnlinePropertyFilePath(String oracleHomePath)
    {
        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath);
        StringBuffer buff = new StringBuffer(patchStorage);
        buff.append(File.separator);
        buff.append("OnlinePatch.properties");
        return buff.toString();
    }

    /**
     * <home>/.patch_storage/<cookedPatchID>/sqlproperties, the file setupSqlPropertyFile writes;
     * the backup variant below names the copy made there before a reapply.
     */
    public static String getSqlPropertyFilePath(String oracleHomePath, String cookedPatchID)
    {
        String cookedDirPath = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer sqlPropertyFilePath = new StringBuffer(cookedDirPath);
        sqlPropertyFilePath.append(File.separator);
        sqlPropertyFilePath.append("sqlproperties");
        return sqlPropertyFilePath.toString();
    }

    public static String getBackupSqlPropertyFilePath(String oracleHomePath, String cookedPatchID)
    {
        String cookedDirPath = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer backupSqlPropertyFilePath = new StringBuffer(cookedDirPath);
        backupSqlPropertyFilePath.append(File.separator);
        backupSqlPropertyFilePath.append("backup_sqlproperties");
        return backupSqlPropertyFilePath.toString();
    }

    protected static void setPortalPatchID(String patchID)
    {
        portalPatchID=patchID;
    }

    public static String getPortalPatchID()
    {
        return portalPatchID;
    }

    public static void setSidInformation(HashSet in)
    {
        sidInfo = in;
    }

    public static HashSet getSidInformation()
    {
        return sidInfo;
    }

    protected static long getTotalTimeSpentOnUserInput() {
        return totalTimeSpentOnUserInput;
    }

    public static String getOracleHome() throws NoSuchElementException {
        // Resolution order: a value already held in oracleHome is returned as is. Otherwise the
        // -oh value, then the environment value, is cached into oracleHome. Only when both are
        // empty is the OPatch.ORACLE_HOME system property returned, and that value is not cached.
        String oraHome = System.getProperty("OPatch.ORACLE_HOME");
        if(oraHome==null)
            oraHome= "";
        if(!oracleHome.equals("") )
            return oracleHome;

        // All three sources empty means no home can be found; callers such as getToString,
        // setPlatformObject and getPatchUnzipLocation pass this unchecked exception on.
        if(cmdOracleHome.equals("") && envOracleHome.equals("") && oraHome.equals("") ) {
            throw new NoSuchElementException("Cannot get any Oracle Home from cmd-line or environment");
        }

        if( !cmdOracleHome.equals(""))
            oracleHome = cmdOracleHome;
        if(oracleHome.equals("") && !envOracleHome.equals(""))
            oracleHome = envOracleHome;
        // Example: cmd "" and env "/u01/db" cache and return "/u01/db". A later setEnvOracleHome
        // call no longer changes the result, because the cached field is checked first.
        return oracleHome.equals("") ? oraHome : oracleHome;
    }

    public static boolean isAutoRollbackBackup() {
        return isAutoRollback;
    }

    public static void setAutoRollbackBackup(boolean in) {
        isAutoRollback = in;
    }

    public static String getAutoRollbackCookedPatchID() {
        return autoRollbackCookedPatchID;
    }

    public static void setAutoRollbackPatchID(String in) {
        autoRollbackCookedPatchID = in ;
    }

    public static void setNApply(boolean in){
        isNApply = in;
    }

    public static boolean isNApply(){
        return isNApply;
    }

    public static void setNRollback(boolean in){
        isNRollback = in ;
    }

    public static boolean isNRollback(){
        return isNRollback;
    }

    public static void setCompositeRollback(boolean in){
        isCompositeRollback = in ;
    }

    public static boolean isCompositeRollback(){
        return isCompositeRollback;
    }

    protected static boolean isProductXMLCreationNeeded() {
        return needProductXMLCreation;
    }

    protected static void setProductXMLCreationNeeded(boolean input) {
        needProductXMLCreation = input;
    }

    public static String getPtlSchema() {
        return ptlSchema ;
    }

    public static String getPtlPassword() {
        return ptlPassword;
    }

    public static String getPtlConnect() {
        return ptlConnect;
    }

    public static void setPtlSchema(String in) {
        ptlSchema = in ;
    }


    public static void setPtlPassword(String in) {
        ptlPassword = in;
    }

    public static void setPtlConnect(String in) {
        ptlConnect = in;
    }

    // Method to setup environment info
    protected static void setEnvInfo(Properties p) {
        // Store all environment variables
    envVariables = p;
    }

    // Method to get environment info
    protected static Properties getEnvInfo() {
        return envVariables;
    }

    protected static boolean getPatchStoragePresentValid() {
        return isPatchStorageCreatedBySession;
    }

    public static boolean isPlatformValidationFromPlatformXML() {
        return isPlatformValidationByPlatformXML;
    }

    public static void setPlatformValidationFromPlatformXML(boolean input) {
        isPlatformValidationByPlatformXML = input;
    }

    public static void setPlatformObject(PlatformXMLSA in) {
        String platformFileLocation = in.getPlatformFileLocation();
        String platformXMLLocation = OPatchEnv.getPlatformXMLLocation(OPatchEnv.getOracleHome());
        if(platformFileLocation.equals(platformXMLLocation)) {
            platformObject = in;
        } else {
            platformObject = null;
        }
    }

    public static PlatformXMLSA getPlatformObject() {
        return platformObject;
    }

    public static String getPlatformXMLLocation(String oracleHomePath) {
        StringBuffer platformXMLLocation = new StringBuffer(oracleHomePath);
        platformXMLLocation.append(File.separator);
        platformXMLLocation.append("platform.xml");
        return platformXMLLocation.toString();
    }

    protected static void setOCMResponseFileLoc(String loc)
    {
        // A null location is ignored; once a location is set the flag stays true, because nothing
        // here clears it.
        if (loc != null)
        {
            ocmResponseFileLoc = loc;
            ocmResponseFile = true;
        }
    }

    protected static String getOCMResponseFileLoc()
    {
        return ocmResponseFileLoc;
    }

    protected static boolean isOCMResponseFile()
    {
        return ocmResponseFile;
    }

    protected static void setEmOcmFlag(boolean in)
    {
        isEmOcmSkip=in;
    }

    protected static boolean isEmOcmSkip()
    {
        return isEmOcmSkip;
    }

    protected static void setOcmResponseFileDelete(boolean in)
    {
        isOcmRespFileDelete = in;
    }

    public static boolean isOcmRespFileDelete()
    {
        return isOcmRespFileDelete;
    }

    protected static void setPatchStoragePresentValid(boolean val) {
        isPatchStorageCreatedBySession = val;
    }

    protected static boolean isPatchChecksum()
    {
        return patchChecksum;
    }

    protected static void setPatchChecksum(boolean val)
    {
        patchChecksum = val;
    }

    protected static boolean isUserSuppliedCFS()
    {
        return isCFS;
    }

    protected static void setUserSuppliedCFS(boolean b)
    {
        isCFS = b;
    }

    protected static boolean isUserSuppliedLocalNode()
    {
        // Null and the empty string both count as not supplied.
        if ((localNode == null) || (localNode.equals("")))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    protected static String getProductLoc()
    {
        return hProductLoc;
    }

    protected static void setProductLoc(String productLoc)
    {
        hProductLoc = productLoc;
    }



    protected static String getSelectedProduct()
    {
        return saSelectedProduct;
    }

    protected static String getSelectedVersion()
    {
        return saSelectedVersion;
    }

    protected static void setSelectedProductVersion(String product, String version)
    {
        saSelectedProduct = product;
        saSelectedVersion = version;
    }

    public static String getUserSuppliedLocalNode()
    {
        return localNode;
    }

    protected static void setUserSuppliedLocalNode(String node )
    {
        localNode = node;
    }

    public static boolean isUserSuppliedRemoteNodes()
    {
        // False when the array is null, empty, or its first slot is null; later slots are not
        // checked.
        if ((remoteNodes == null) || (remoteNodes.length == 0) || (remoteNodes[0]==null))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static String[] getUserSuppliedRemoteNodes()
    {
        // Returns a copy, so the caller cannot modify the stored node list.
        String[] retVal = new String[remoteNodes.length];
        for (int i=0; i<remoteNodes.length; i++)
        {
            retVal[i] = remoteNodes[i];
        }
        return retVal;
    }

    protected static void setUserSuppliedRemoteNodes(String[] nodes)
    {
        if (nodes == null)
        {
            remoteNodes = null;
        }
        else
        {
            // The incoming array is copied too; a null argument stores null, which
            // isUserSuppliedRemoteNodes then reports as not supplied.
            remoteNodes = new String[nodes.length];
            for (int i=0; i<nodes.length; i++)
            {
                remoteNodes[i] = nodes[i];
            }
        }
    }

    /**
     * Besides copying, this strips a trailing "_en" from each stored ID in place, so "9999_en"
     * becomes "9999" both in the result and in patchIDs. getRollbackPatchid does the same for the
     * first entry.
     */
    public static String[] getUserSuppliedPatchIDs()
    {
        String[] retVal = new String[patchIDs.length];
        for (int i=0; i<patchIDs.length; i++)
        {
            String subStr = "_en";
            if ( patchIDs[i].endsWith(subStr) )
            {
                int lastIndex = patchIDs[i].lastIndexOf(subStr);
                if ( lastIndex != -1 )
                  patchIDs[i] = patchIDs[i].substring(0, lastIndex) ;
            }
            retVal[i] = patchIDs[i];
        }
        return retVal;
    }

    protected static void setUserSuppliedPatchIDs(String[] ids)
    {
        // Stored by reference, unlike the node and database setters, which copy.
        patchIDs = ids;
    }

    public static boolean isUserSuppliedPatchIDs()
    {
        if ((patchIDs == null) || (patchIDs.length == 0))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static void setToBeRolledBackPatchIDs(ArrayList ids)
    {
        ToBeRolledBackPatchIDs = ids;
    }

    public static ArrayList getToBeRolledBackPatchIDs()
    {
        return ToBeRolledBackPatchIDs;
    }

    protected static String getUserDefinedPlatformID()
    {
        // A missing property and an empty one both give "".
        String id = System.getProperties().getProperty("OPatch.PLATFORM_ID");
        if ((id == null) || (id.equals("")))
        {
            return "";
        }
        else
        {
            return id;
        }
    }

    /**
     * Reads OPatch.SKIP_VERIFY_PLATFORM from opatchProperties and records in
     * isPlatformSkipValueValid whether it parsed. Missing or "" gives -1 and false, "abc" fails
     * parseInt and gives -1 and false, and "23" gives 23 and true. Call this before
     * isPlatformSkip.
     */
    protected static int getSkipPlatformId()
    {
        int platformId = -1;
        String platformString = null;
        try
        {
            platformString = opatchProperties.getProperty("OPatch.SKIP_VERIFY_PLATFORM");
        }
        catch (Exception e)
        {
            isPlatformSkipValueValid = false;
            return platformId;
        }
        if ((platformString == null) || (platformString.equals("")))
        {
            isPlatformSkipValueValid = false;
            return -1;
        }
        else
        {
            try
            {
                StringBuffer buff = new StringBuffer("OPatchEnv::getSkipPlatformId() ");
                buff.append("parse the string ");
                buff.append(platformString);
                OLogger.debug(buff);
                platformId = Integer.parseInt(platformString);
            }
            catch (NumberFormatException e)
            {
                isPlatformSkipValueValid = false;
                return -1;
            }
            isPlatformSkipValueValid = true;
            return platformId;
        }
    }


    protected static boolean isPlatformSkip()
    {
        return isPlatformSkipValueValid;
    }

    /**
     * Records the detected node, not the user-supplied one; getUserSuppliedLocalNode reads the
     * other field.
     */
    protected static void setLocalNode(String localNode)
    {
        detectedLocalNode = localNode;
    }

    public static String getLocalNode()
    {
        return detectedLocalNode;
    }

    protected static boolean isOPATCH_NO_FUSER()
    {
        // Read from JVM system properties, unlike SKIP_VERIFY and SKIP_VERIFY_SPACE below, which
        // come from opatchProperties. compareToIgnoreCase accepts "TRUE" or "True"; any other
        // text, such as "yes", gives false.
        String setStr = System.getProperties().getProperty("OPatch.NO_FUSER");
        if (setStr == null)
        {
            return false;
        }
        return (setStr.compareToIgnoreCase("true") == 0);
    }

    protected static boolean isOPATCH_SKIP_VERIFY()
    {
        // Taken from opatchProperties rather than system properties; a missing key gives false.
        String setStr = opatchProperties.getProperty("OPatch.SKIP_VERIFY");
        if (setStr == null)
        {
            return false;
        }
        return (setStr.compareToIgnoreCase("true") == 0);
    }

    protected static boolean isOPATCH_SKIP_VERIFY_SPACE()
    {
        String setStr = opatchProperties.getProperty("OPatch.SKIP_VERIFY_SPACE");
        if (setStr == null)
        {
            return false;
        }
        return (setStr.compareToIgnoreCase("true") == 0);
    }

    protected static int getRetry() {
        return retry;
    }

    protected static int getMaxLockingWait() {
        return maxLockingWait;
    }

    /**
     * The only way to change maxLockingWait after class load, since it is not derived again from
     * delay and retry.
     */
    protected static void setMaxLockingWait(int i)
    {
        maxLockingWait = i;
    }

    protected static int getDelay() {
        return  delay;
    }

    public static String[] getDBSIDs()
    {
        // Copy out, so the caller gets its own array of SIDs.
        String[] retVal = new String[databaseSIDs.length];
        for (int i=0; i<databaseSIDs.length; i++)
        {
            retVal[i] = databaseSIDs[i];
        }
        return retVal;
    }

    protected static void setDBSids(String[] sids)
    {
        // A null array throws at sids.length; the incoming values are copied, so later changes to
        // the caller's array do not reach databaseSIDs.
        databaseSIDs = new String[sids.length];
        for (int i=0; i<sids.length; i++)
        {
            databaseSIDs[i] = sids[i];
        }
    }

    public static String[] getDBUsers()
    {
        String[] retVal = new String[databaseUserNames.length];
        for (int i=0; i<databaseUserNames.length; i++)
        {
            retVal[i] = databaseUserNames[i];
        }
        return retVal;
    }

    public static boolean isRunSql()
    {
        return runSql;
    }

    public static boolean isSqlScript()
    {
        return isSqlScript;
    }

    public static String getSqlScriptFilePath()
    {
        return sqlScriptFile;
    }

    protected static void setRunSql(boolean value)
    {
        runSql = value;
    }

    protected static void setSqlScriptPresence(boolean in)
    {
        isSqlScript = in;
    }

    protected static void setSqlScriptFilePath(String in)
    {
        sqlScriptFile = in;
    }

    public static boolean isSqlMigrate()
    {
        return sqlMigrate;
    }

    protected static void setSqlMigrate(boolean value)
    {
        // Only true is stored, so once set the flag cannot be turned off through this setter.
        if (value)
        {
            sqlMigrate = value;
        }
    }

    protected static void setDBUsers(String[] dbUnames)
    {
        databaseUserNames = new String[dbUnames.length];
        for (int i=0; i<dbUnames.length; i++)
        {
            databaseUserNames[i] = dbUnames[i];
        }
    }

    public static String[] getDBPasswds()
    {
        String[] retVal = new String[databasePasswds.length];
        for (int i=0; i<databasePasswds.length; i++)
        {
            retVal[i] = databasePasswds[i];
        }
        return retVal;
    }

    protected static void setDBPasswds(String[] dbPasswds)
    {
        databasePasswds = new String[dbPasswds.length];
        for (int i=0; i<dbPasswds.length; i++)
        {
            databasePasswds[i] = dbPasswds[i];
        }
    }

    public static String[] getDBNodes()
    {
        String[] retVal = new String[databaseNodes.length];
        for (int i=0; i<databaseNodes.length; i++)
        {
            retVal[i] = databaseNodes[i];
        }
        return retVal;
    }

    protected static void setDBNodes(String[] dbNodes)
    {
        databaseNodes = new String[dbNodes.length];
        for (int i=0; i<dbNodes.length; i++)
        {
            databaseNodes[i] = dbNodes[i];
        }
    }

    protected static boolean isRetry() {
        // A retry count of zero still counts as retrying; only a negative count disables it.
        return (getRetry() >= 0);
    }

    protected static boolean isReadOnlySession()
    {
    // Hard-coded result regardless of any option.
    return true;
    }

    public static boolean isLocal() {
        return local;
    }

    public static String getCallerName() {
        return "OPatch";
    }

    public static String getCallerVersion() {
        return OPatchSession.getVersion();
    }

    protected static String getLogFileLocation(String baseDir)
    {
        // Side effect: creates <baseDir>/<central log dir> with mkdirs when it is missing. The
        // mkdirs result is ignored, so the returned path may not exist if creation failed.
        StringBuffer logFileLoc = new StringBuffer(baseDir);
        logFileLoc.append(File.separator);
        logFileLoc.append(StringResource.CENTRAL_LOG_DIR);
        File f= new File(logFileLoc.toString());
        if( !f.exists() ) {
            f.mkdirs();
        }
        return logFileLoc.toString();
    }

    protected static String getLsInvOutputFileLocation(String baseDir)
    {
        // Goes through getLogFileLocation, so the log directory is created first; the result is
        // <baseDir>/<log dir>/lsinv.
        StringBuffer fileLoc = new StringBuffer(getLogFileLocation(baseDir));
        fileLoc.append(File.separator);
        fileLoc.append("lsinv");
        return fileLoc.toString();
    }

    protected static String getLogFileNameAndLocation(String baseDir)
    {
        // An explicit log location short-circuits everything, including the
        // cmdlineSessionLogFileLocation update at the end.
        if(logFileLocationSpecified)
            return specifiedLogFileLocation;
        String logFileLoc = getLogFileLocation(baseDir);
        String fileName = "";
        try
        {
            // The default file name comes from OLogger's getLogFileName, called by method name
            // through OPatchACL; an access failure is rethrown as an unchecked exception.
            fileName = OPatchACL.invokeOLogger(new OPatchEnv(), "getLogFileName", null).toString();
        }
        catch(IllegalAccessException e1)
        {
            throw new RuntimeException(e1.getMessage());
        }
        StringBuffer fileNamePath = new StringBuffer(logFileLoc);
        fileNamePath.append(File.separator);

        // See if it's a patch application/rollback related.
        boolean valid = false;
        // 2 possible patch name here
        // 1)orginal patch id
        // 2)original patch id and timestamp
        StringBuffer patchIDTimeStamp = new StringBuffer("");
        // Only apply, rollback, deploy and undeploy sessions (in any case) get a per-patch
        // subdirectory; every other session name uses the default file name directly.
        if(sessionName.equalsIgnoreCase("apply") || sessionName.equalsIgnoreCase("rollback")
           || sessionName.equalsIgnoreCase("deploy") || sessionName.equalsIgnoreCase("undeploy"))
        {
            valid = true;
            if(sessionName.equalsIgnoreCase("apply") ||
               sessionName.equalsIgnoreCase("undeploy"))
            {
                // Get the full path to the patch zip file.
                String tmpPatchLoc = "";
                File   specifiedPatchFile = null;
                try
                {
                    // Uses the canonical path when it resolves and the absolute path otherwise;
                    // both start from the location recorded by setSpecifiedOLoggerPatchLoc.
                    specifiedPatchFile = new File(specifiedOLoggerPatchLoc);
                    tmpPatchLoc = specifiedPatchFile.getCanonicalPath();
                }
                catch(IOException e)
                {
                    specifiedPatchFile = new File(specifiedOLoggerPatchLoc);
                    tmpPatchLoc = specifiedPatchFile.getAbsolutePath();
                }
                try
                {
                    PatchObject po = new PatchObject(tmpPatchLoc);
                    // The subdirectory name is <original patch id>_<init date string>. If the
                    // patch cannot be loaded, valid turns false and the partly built name is
                    // discarded.
                    patchIDTimeStamp.append(po.getOriginalPatchID());
                    // to add the timestamp
                    patchIDTimeStamp.append("_");
                    patchIDTimeStamp.append(PatchObject.getInitDateStr());
                }
                catch(Exception e)
                {
                    valid = false;
                }
            }
            else
            {
                // this is rollback or deploy
                // we need to get the patch from the home by its id.
                try
                {
                    // For rollback and deploy sessions, the patch is looked up inside baseDir by
                    // the ID from setSpecifiedOLoggerPatchID.
                    PatchObject po = new PatchObject(baseDir, specifiedOLoggerPatchID);
                    patchIDTimeStamp.append(po.getOriginalPatchID());
                    // to add the timestamp
                    patchIDTimeStamp.append("_");
                    patchIDTimeStamp.append(PatchObject.getInitDateStr());
                }
                catch(Exception e)
                {
                    valid = false;
                }
            }
        }
        // Example: an apply of patch 123 with date string D gives <log
        // dir>/123_D/apply<timestamp>_<thread id>.log. mkdir is enough because getLogFileLocation
        // already created the parent.
        if (valid)
        {
            // we need to create a sub directory
            fileNamePath.append(patchIDTimeStamp.toString());
            fileNamePath.append(File.separator);
            File tmpFile = new File(fileNamePath.toString());
            if(!tmpFile.exists())
            {
                tmpFile.mkdir();
            }
            fileNamePath.append(sessionName.toLowerCase());
            fileNamePath.append(OLogger.getFormatTimeStamp() + "_" + OLogger.getThreadID());
            fileNamePath.append(".log");
        }
        else
        {
            fileNamePath.append(fileName);
        }
        // Recorded so getCmdlineSessionLogFileLocation can report the file chosen for this
        // session.
        cmdlineSessionLogFileLocation = fileNamePath.toString();
        return fileNamePath.toString();
    }

    protected static String getLogFileForJavaLog(String baseDir)
    {
        // Same name and the same side effects as getLogFileNameAndLocation, including directory
        // creation and the recorded session path.
        String logFile = getLogFileNameAndLocation(baseDir);

        StringBuffer javaLog = new StringBuffer(logFile);
        return javaLog.toString();
    }

    protected static String getOUILocation() {
        // Gives "n/a" until setOUILocation has published a location.
        String ouiLoc = System.getProperty("oracle.installer.oui_loc");
        if (ouiLoc == null) ouiLoc = "n/a";
        return ouiLoc;
    }

    protected static void setOUILocation(String oracleHomePath, String invPtrLoc)
    {
        // Both installer properties are pointed at <home>/oui, so home /u01/db gives /u01/db/oui
        // for each.
        StringBuffer ouiLocation = new StringBuffer(oracleHomePath);
        ouiLocation.append(File.separator);
        ouiLocation.append("oui");

        StringBuffer buff = new StringBuffer("OPatchEnv.setOUILocation() ");
        buff.append("to ");
        buff.append(ouiLocation.toString());
        OLogger.debug(buff);
        System.setProperty("oracle.installer.oui_loc", ouiLocation.toString());
        System.setProperty("oracle.installer.startup_location", ouiLocation.toString());
    }

    public static boolean isInvmod() {
        return invmod;
    }

    protected static void setInvmod(boolean invmod) {
        OPatchEnv.invmod = invmod;
    }

    protected static boolean isSysmod() {
        return sysmod;
    }

    protected static void setSysmod(boolean sysmod) {
        OPatchEnv.sysmod = sysmod;
    }

    public static String getSpecifiedOLoggerPatchLoc()
    {
        return specifiedOLoggerPatchLoc;
    }

    public static void setSpecifiedOLoggerPatchLoc(String specifiedOLoggerPatchLoc)
    {
        OPatchEnv.specifiedOLoggerPatchLoc = specifiedOLoggerPatchLoc;
    }

    public static String getSpecifiedOLoggerPatchID()
    {
        return specifiedOLoggerPatchID;
    }

    public static void setSpecifiedOLoggerPatchID(String specifiedOLoggerPatchID)
    {
        OPatchEnv.specifiedOLoggerPatchID = specifiedOLoggerPatchID;
    }

    public static String getSessionName() {
        return sessionName;
    }

    public static void setSessionName(String sessionName) {
        OPatchEnv.sessionName = sessionName;
    }

    public static boolean isLogFileLocationSpecified()
    {
        return logFileLocationSpecified;
    }

    public static void setLogFileLocationSpecified(boolean in)
    {
        logFileLocationSpecified = in;
    }

    public static String getSpecifiedLogFileLocation()
    {
        return specifiedLogFileLocation;
    }

    public static void setSpecifiedLogFileLocation(String specifiedLogFileLocation)
    {
        OPatchEnv.specifiedLogFileLocation = specifiedLogFileLocation;
    }

    public static String getCmdlineSessionLogFileLocation()
    {
        return cmdlineSessionLogFileLocation;
    }

    public static void setCmdlineSessionLogFileLocation(String cmdlineSessionLogFileLocation)
    {
        OPatchEnv.cmdlineSessionLogFileLocation = cmdlineSessionLogFileLocation;
    }

    public static String getSessionType() {
        return sessionType;
    }

    public static void setSessionType(String sessionType) {
        OPatchEnv.sessionType = sessionType;
    }

    /**
     * Defaults to true; setInvExists records otherwise.
     */
    protected static boolean isInvExists()
    {
        return inventoryExists;
    }

    protected static void setInvExists(boolean value)
    {
        inventoryExists = value;
    }
    protected static String getJdkLoc() {
        return jdkLoc;
    }

    protected static boolean isJdkOptionSpecified() {
        // True exactly when setJdkLoc stored a non-empty value.
        return !jdkLoc.equals("");
    }

    protected static String getJarCommandLoc()
    {
        // Joins jdkLoc with the platform's jar suffix from StringResource and returns the absolute
        // path only if that file exists; otherwise "".
        if(jdkLoc != null && !jdkLoc.equals("") )
        {
            StringBuffer cmd = new StringBuffer(jdkLoc);
            if( isWindows() ) {
                cmd.append(StringResource.JDK_BIN_JAR_CMD_WINDOWS);
            } else {
                cmd.append(StringResource.JDK_BIN_JAR_CMD_UNIX);
            }
            File f = new File(cmd.toString());
            if(f.exists()) {
                return f.getAbsolutePath();
            }
            return "";
        }
        return "";
    }
    protected static boolean isJarCommandAvailable(String baseDir)
    {
        // Appends the same platform suffix to baseDir and checks only that the file exists, not
        // that it runs.
        if( baseDir == null ) {
            return false;
        }
        StringBuffer jar = new StringBuffer(baseDir);
        if( isWindows() ) {
            jar.append(StringResource.JDK_BIN_JAR_CMD_WINDOWS);
        } else {
            jar.append(StringResource.JDK_BIN_JAR_CMD_UNIX);
        }
        File f = new File(jar.toString());
        return f.exists();
    }

    protected static boolean isJarCommandAvailable()
    {
        // Delegates to OPatchProperty.getJarCommand for the resolved home. Any exception,
        // including NoSuchElementException from getOracleHome, is logged and counted as
        // unavailable.
        String jar = null;
         OPatchProperty opp  = new OPatchProperty();
        try{
            jar = opp.getJarCommand(getOracleHome());
        }catch(Exception e){
            StringBuffer buff = new StringBuffer("OPatchProperty::getJarCommand() raised exception");
            buff.append(" so returning false");
            OLogger.debug(buff);
            return false;
        }
        if(jar == null || jar.equals(""))
            return false;
        else
            return true;
    }

    protected static String getJarCommand_ExtractOption()
    {
        // The jar command is looked up once in isJarCommandAvailable and again here. The trailing
        // space in " -xf " lets callers append the archive path directly, as in "<jar> -xf " +
        // "a.jar".
        if(isJarCommandAvailable())
        {
             OPatchProperty opp = new OPatchProperty();
            String jar = null;
            try{
                jar = opp.getJarCommand(getOracleHome());
           }catch(Exception e){
                StringBuffer buff = new StringBuffer("OPatchProperty::getJarCommand() raised exception");
                buff.append(" so returning empty string");
                OLogger.debug(buff);
                return "";
           }
            StringBuffer jarCmd_XF = new StringBuffer(jar);
            jarCmd_XF.append(" -xf ");
            StringBuffer buff = new StringBuffer("getJarCommand_ExtractOption(): \"");
            buff.append(jarCmd_XF.toString());
            buff.append("\"");
            OLogger.debug(buff);
            return jarCmd_XF.toString();
        }
        else
            return "";
    }

    protected static String getJarCommand_UpdateOption()
    {
        // Same flow as the extract variant, but it appends " -uf " so callers can append the
        // archive to update.
        if(isJarCommandAvailable())
        {   OPatchProperty opp = new OPatchProperty();
            String jar = null;
            try{
                jar = opp.getJarCommand(getOracleHome());
           }catch(Exception e){
                StringBuffer buff = new StringBuffer("OPatchProperty::getJarCommand() raised exception");
                buff.append(" so returning empty string");
                OLogger.debug(buff);
                return "";
           }
            StringBuffer jarCmd_UF = new StringBuffer(jar);
            jarCmd_UF.append(" -uf ");
            StringBuffer buff = new StringBuffer("getJarCommand_UpdateOption(): \"");
            buff.append(jarCmd_UF.toString());
            buff.append("\"");
            OLogger.debug(buff);
            return jarCmd_UF.toString();
        }
        else
            return "";
    }

    protected static void setJdkLoc(String jdkloc) {
        jdkLoc = jdkloc;
    }

    protected static String getJreLoc() { return jreLoc; }

    protected static void setJreLoc(String jreLoc) { OPatchEnv.jreLoc = jreLoc; }

    /**
     * Trims and strips trailing separators before storing, so " /u01/db/ " becomes "/u01/db". A
     * value set here is what getOracleHome returns from then on.
     */
    protected static void setOracleHome(String oracleHome) { String tmpS = oracleHome;
    tmpS = tmpS.trim();
    while (tmpS.endsWith(File.separator))
    {
        tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchEnv.oracleHome = tmpS;
    }

    protected static String getCmdOracleHome() { return cmdOracleHome; }

    /**
     * Same normalization; getOracleHome gives this source the highest priority when nothing is
     * cached yet.
     */
    protected static void setCmdOracleHome(String cmdOracleHome) { String tmpS = cmdOracleHome;
    tmpS = tmpS.trim();
    while (tmpS.endsWith(File.separator))
    {
        tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchEnv.cmdOracleHome = tmpS;
    }

    protected static String getEnvOracleHome() { return envOracleHome; }

    protected static void setEnvOracleHome(String envOracleHome) { String tmpS = envOracleHome;
    tmpS = tmpS.trim();
    while (tmpS.endsWith(File.separator))
    {
        tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchEnv.envOracleHome = tmpS;
    }

    protected static String getRspOracleHome() { return rspOracleHome; }

    protected static void setRspOracleHome(String rspOracleHome) { String tmpS = rspOracleHome;
    tmpS = tmpS.trim();
    while (tmpS.endsWith(File.separator))
    {
        tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchEnv.rspOracleHome = tmpS;
    }

    /**
     * Only turns the flag on; nothing here resets it.
     */
    protected static boolean isInvPtrLocSpecified() {
        return invPtrLocSpecified;
    }

    protected static void  setInvPtrLocSpecified()  {
        invPtrLocSpecified = true;
    }

    public static String getUserSpecifiedInvPtrLoc()
    {
        return userSpecifiedInvPtrLoc;
    }

    public static void setUserSpecifiedInvPtrLoc(String input)
    {
        userSpecifiedInvPtrLoc = input ;
    }

    public static String getInvPtrLoc() {
        return oraInstLoc;
    }

    protected static String getAbsoluteInvPtrLoc() {
        // The canonical form resolves relative parts and links; on IOException the result is "".
        File f = new File(oraInstLoc);
        if( f == null ) return "";
        String absOraInstLoc= "";
        try
        {
            absOraInstLoc = f.getCanonicalPath();
        }
        catch(IOException e )
        {
            absOraInstLoc = "";
        }
        return absOraInstLoc;
    }

    protected static void setInvPtrLoc(String invPtrLoc) {
        // The user's value is always recorded for error messages, but oraInstLoc takes it only if
        // the file exists and is readable. Otherwise oraInstLoc becomes "", which
        // printOPatchHeader reports when isInvPtrLocSpecified is also true.
        if(invPtrLoc != null && !invPtrLoc.equals(""))
        {
            setUserSpecifiedInvPtrLoc(invPtrLoc);
            File f = new File(invPtrLoc);
            if( f.exists() && f.canRead())
            {
                oraInstLoc = invPtrLoc;
            }
            else oraInstLoc = "";
        }
        else {
            oraInstLoc = "";
        }
        // Republished on every call, so code reading the system property sees the same value as
        // getInvPtrLoc.
        System.setProperty("oracle.installer.invPtrLoc", oraInstLoc);
    }

    protected static boolean isVerbose() {
        return verbose;
    }

    protected static void setVerbose(boolean verbose) {
        OPatchEnv.verbose = verbose;
    }

    public static boolean isSilent() {
        return silent;
    }

    protected static void setSilent(boolean silent) {
        OPatchEnv.silent = silent;
    }

    public static boolean isForce() {
        return force;
    }

    protected static void setForce(boolean force) {
        OPatchEnv.force = force;
    }

    public static boolean isForceConflict() {
        return force_conflict;
    }

    public static void setForceConflict(boolean force_conflict) {
        OPatchEnv.force_conflict = force_conflict;
    }

    protected static void setLocal(boolean local) {
        OPatchEnv.local = local;
    }

    public static String getPatchIdForApplySql()
    {
        return getRollbackPatchid();
    }

    public static String getRollbackPatchid() {
        // Returns the first patch ID with a trailing "_en" stripped, and also rewrites
        // patchIDs[0]; "" when no IDs were given. For example, {"12345_en","6789"} gives "12345".
        if( patchIDs.length > 0 )
        {
            String subStr = "_en";
            if ( patchIDs[0].endsWith(subStr) )
            {
                int lastIndex = patchIDs[0].lastIndexOf(subStr);
                if ( lastIndex != -1 )
                  patchIDs[0] = patchIDs[0].substring(0, lastIndex) ;
            }
            return patchIDs[0];
        }
        return "";
    }

    protected static void setRollbackPatchid(String givenID) {
        // Replaces any earlier list with a one-element array.
        patchIDs = new String[1];
        patchIDs[0] = givenID;
    }

    protected static void setPatchloc(String patchloc) {
        OPatchEnv.patchloc = patchloc;
    }

    /**
     * The ID used in the .patch_storage/<id> paths built by getToString and passed to the path
     * helpers.
     */
    public static String getCookedPatchID() {
        return cookedPatchID;
    }

    protected static void initCookedPatchID(String cookedPatchID) {
        OPatchEnv.cookedPatchID = cookedPatchID;
    }

    protected static String getPostopt() {
        return postopt;
    }

    protected static void setPostopt(String postopt) {
        OPatchEnv.postopt = postopt;
    }

    public static String getPreopt() {
        return preopt;
    }

    protected static void setPreopt(String preopt) {
        OPatchEnv.preopt = preopt;
    }

    protected static String getInitopt() {
        return initopt;
    }

    protected static void setInitopt(String initopt) {
        OPatchEnv.initopt = initopt;
    }

    protected static void setVersionAll(boolean versionAll)
    {
        version_all = versionAll;
    }
    protected static boolean isVersionAll()
    {
        return version_all ;
    }

    protected static void setVersionV2c(String v2c) {
        version_v2c = v2c;
    }

    protected static void setVersionOhs(String[] ohs)
    {
        // Null or empty input leaves the previous value in place.
        if(ohs != null && ohs.length !=0 )
        {
            version_ohs = new String[0];
            version_ohs = ohs;
        }
    }

    protected static String getVersionV2c() {
        return version_v2c;
    }

    protected static String[] getVersionOhs() {
        return version_ohs;
    }

    protected static boolean isLsinv_all() {
        return lsinv_all;
    }

    protected static boolean isLsinv_detail()
    {
        return lsinv_detail;
    }

    protected static boolean isLsinv_inactive() {
        return lsinv_inactive;
    }

    protected static void setLsinv_inactive(boolean lsinv_inactive)
    {
        OPatchEnv.lsinv_inactive = lsinv_inactive;
    }

    protected static boolean isLsinv_patch()
    {
        return lsinv_patch;
    }

    protected static boolean isLsinv_patch_id()
    {
        return lsinv_patch_id;
    }

    protected static boolean isLsinv_xml() {
        return lsinv_xml;
    }

    static void setLsinv_xml(boolean b) {
        lsinv_xml = b;
    }

    static String getLsinv_xml_loc() {
        return lsinv_xml_loc;
    }

    static void setLsinv_xml_loc(String s) {
        lsinv_xml_loc = s;
    }

    static void setNoBugSuperset(boolean b) {
        noBugSuperSet = b;
    }

    public static boolean isNoBugSuperset() {
        return noBugSuperSet;
    }

    public static void setIgnoreConflict(boolean b)
    {
        ignoreConflict = b;
    }

    public static boolean isIgnoreConflict()
    {
        return ignoreConflict;
    }

    static void setIgnoreMissingComponent(boolean b) {
        ignoreMissingComponent = b;
    }

    public static boolean isIgnoreMissingComponent() {
        return ignoreMissingComponent;
    }

    static void setGroupByDate(boolean b) {
        groupByDate = b;
    }

    public static boolean isGroupByDate() {
        return groupByDate;
    }

    public static boolean isSkipSubset()
    {
        return skipSubset;
    }

    public static void setSkipSubset(boolean b)
    {
        skipSubset = b;
    }

    public static boolean isSkipDuplicate()
    {
        return skipDuplicate;
    }

    public static void setSkipDuplicate(boolean b)
    {
        skipDuplicate = b;
    }

    public static String getNApplyBaseDir ()
    {
        return nApplyBaseDir;
    }

    protected static void setNApplyBaseDir(String completePath)
    {
        nApplyBaseDir = completePath;
    }

    protected static boolean isLsinv_match()
    {
        return lsinv_match;
    }

    static void setLsInv_match(boolean b)
    {
        lsinv_match = b;
    }

    protected static String getLsInvRegExpression()
    {
        return lsInvRegExpression;
    }

    protected static void setLsInvRegExpression(String exp)
    {
        lsInvRegExpression = exp;
    }

    protected static void setLsinv_all(boolean lsinv_all) {
        OPatchEnv.lsinv_all = lsinv_all;
    }


    protected static void setUtil_all(boolean util_all) {
       OPatchEnv.util_all = util_all;
    }
    protected static boolean isutil_all() {
        return util_all;
    }

    protected static void setLsinv_detail(boolean lsinv_detail)
    {
        OPatchEnv.lsinv_detail = lsinv_detail;
    }

    protected static void setLsinv_patch(boolean lsinv_patch)
    {
        OPatchEnv.lsinv_patch = lsinv_patch;
    }

    protected static void setLsinv_patch_order(String order)
    {
        lsinv_patch_order = order  ;
    }

    protected static String getLsinv_patch_order()
    {
        return lsinv_patch_order ;
    }

    protected static void setLsinv_patch_id(boolean lsinv_patch_id)
    {
        OPatchEnv.lsinv_patch_id = lsinv_patch_id;
    }

    protected static void setLsinv_patch_id_order(String order)
    {
        lsinv_patch_id_order = order  ;
    }

    protected static String getLsinv_patch_id_order() {
        return lsinv_patch_id_order;
    }

    protected static void setLsinv_bug_order(String order)
    {
        lsinv_bug_order = order  ;
    }

    protected static String getLsinv_bug_order() {
        return lsinv_bug_order ;
    }

    protected static String getLsp_queryfile() {
        return lsp_queryfile;
    }

    protected static void setLsp_queryfile(String lspQueryfile) {
        lsp_queryfile = lspQueryfile;
    }

    protected static boolean isLsp_Required() {
        return lsp_Required;
    }

    protected static void setLsp_Required(boolean lspRequired) {
        lsp_Required = lspRequired;
    }

    protected static boolean isLsp_Verified() {
        return lsp_Verified;
    }

    protected static void setLsp_Verified(boolean lspVerified) {
        lsp_Verified = lspVerified;
    }

    protected static boolean isLsp_bugs() {
        return lsp_bugs;
    }

    protected static void setLsp_bugs(boolean lspBugs) {
        lsp_bugs = lspBugs;
    }

    protected static int getPatchFormat() {
        return patchFormat ;
    }

    protected static void setPatchFormat(int inPatchFormat) {
        patchFormat = inPatchFormat ;
    }

    protected static String getCompositeXMLPath()
    {
        return compositeXMLPath;
    }

    protected static void setCompositeXMLPath(String compositeXMLFilePath)
    {
        compositeXMLPath = compositeXMLFilePath;
    }

    public static String getCompositeActiveID() {
        return activeCompositeID;
    }

    public static void setCompositeActiveID(String compositeID) {
        activeCompositeID = compositeID;
    }

    public static boolean isAll_Subpatches() {
        return all_Subpatches;
    }

    public static void setAll_Subpatches(boolean allSubpatches) {
        all_Subpatches = allSubpatches;
    }

    protected static boolean isHelp() {
        return help;
    }

    protected static void setHelp(boolean help) {
        OPatchEnv.help = help;
    }

    protected static void setFmwHelp(boolean help) {
        OPatchEnv.fmwHelp = help;
    }

    protected static boolean isFmwHelp() {
        return fmwHelp;
    }

    protected static void setRetry(int retry) {
        OPatchEnv.retry = retry;
    }

    protected static void setDelay(int delay) {
        OPatchEnv.delay = delay;
    }

    public static boolean isReport() {
        return report;
    }

    protected static void setReport(boolean b) {
        report = b;
    }

    protected static String getOSName() {
        return osName;
    }

    protected static boolean isLinux()
    {
        String osName = getOSName();
        // Exact match ignoring case, so an os.name with any extra text is not treated as Linux
        // here.
        return (osName.equalsIgnoreCase("linux"));
    }

    public static boolean isWindows()
    {
        // Matches os.name values such as "Windows 10" or "windows xp": the whole string must start
        // with W or w followed by "indow".
        return osName.matches("[W|w]indows*.*")? true:false;
    }

    public static String getPatchStorageName()
    {
        return PATCH_STORAGE_DIRECTORY;
    }

    public static String getPatchStorageScriptPath(String oracleHomePath, String cookedPatchID)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(getPatchStorageName());
        buff.append(File.separator);
        buff.append(cookedPatchID);
        buff.append(File.separator);
        buff.append("dbScripts");
        return buff.toString();
    }

    public static String getPatchStorageDirectoryPath(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(getPatchStorageName());
        return buff.toString();
    }

    /**
     * Fixed-type variants of getPatchStorageVerifyDirectoryPath: <home>/.patch_storage/verify/jar
     * here and .../verify/archive below.
     */
    public static String getPatchStorageVeirifyDirectoryPathForJar(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        String actionType = VERIFY_JAR_SUBDIR;

        buff.append(File.separator);
        buff.append(getPatchStorageName());
        buff.append(File.separator);
        buff.append(OPatchEnv.VERIFY_DIRECTORY);
        buff.append(File.separator);
        buff.append(actionType);
        return buff.toString();
    }

    public static String getPatchStorageVeirifyDirectoryPathForArchive(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        String actionType = VERIFY_AR_SUBDIR;

        buff.append(File.separator);
        buff.append(getPatchStorageName());
        buff.append(File.separator);
        buff.append(OPatchEnv.VERIFY_DIRECTORY);
        buff.append(File.separator);
        buff.append(actionType);
        return buff.toString();
    }

    public static String getPatchStorageVerifyDirectoryPath(String oracleHomePath, PatchAction pa)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        String actionType = VERIFY_GENERIC_SUBDIR;

        // The first matching instanceof wins, so if one action type extends another, the earlier
        // test decides. For example, a CopyAction on home /u01/db gives
        // /u01/db/.patch_storage/verify/copy.
        if(pa instanceof CopyAction) {
            actionType = VERIFY_COPY_SUBDIR;
        }
        else
        if(pa instanceof JarAction) {
            actionType = VERIFY_JAR_SUBDIR;
        } else
        if(pa instanceof ArchiveAction) {
            actionType = VERIFY_AR_SUBDIR;
        } else
        if(pa instanceof MakeAction) {
            actionType = VERIFY_MAKE_SUBDIR;
        } else
        if(pa instanceof PreScriptAction) {
            actionType = VERIFY_PRE_SUBDIR;
        } else
        if(pa instanceof PostScriptAction) {
            actionType = VERIFY_POST_SUBDIR;
        }

        buff.append(File.separator);
        buff.append(getPatchStorageName());
        buff.append(File.separator);
        buff.append(OPatchEnv.VERIFY_DIRECTORY);
        buff.append(File.separator);
        buff.append(actionType);
        return buff.toString();
    }

    public static String getPatchStorageDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        // <home>/.patch_storage/<cookedPatchID>, the parent of the backup, files, scratch,
        // original_patch, rac and dbScripts subdirectories built below.
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(PATCH_STORAGE_DIRECTORY);
        buff.append(File.separator);
        buff.append(cookedPatchID);
        return buff.toString();
    }

    public static String getRacSubdirName()
    {
        return PATCH_RAC;
    }

    public static String getNApplySessionName()
    {
        return N_APPLY_SESSION_NAME;
    }

    public static String getNRollbackSessionName()
    {
        return N_ROLLBACK_SESSION_NAME;
    }

    public static String getPatchStorageRacDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(PATCH_STORAGE_DIRECTORY);
        buff.append(File.separator);
        buff.append(cookedPatchID);
        buff.append(File.separator);
        buff.append(PATCH_RAC);
        return buff.toString();
    }

    protected static String getPatchStorageRacModeFile(String oracleHomePath, String cookedPatchID)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(PATCH_STORAGE_DIRECTORY);
        buff.append(File.separator);
        buff.append(cookedPatchID);
        buff.append(File.separator);
        buff.append(PATCH_RAC);
        buff.append(File.separator);
        buff.append(PATCH_RAC_FILE);
        return buff.toString();
    }

    /**
     * Single-argument variant for callers that already hold the rac directory path.
     */
    public static String getPatchStorageRacModeFile(String patchStorageRacDir)
    {
        StringBuffer buff = new StringBuffer(patchStorageRacDir);
        buff.append(File.separator);
        buff.append(PATCH_RAC_FILE);
        return buff.toString();
    }

    public static boolean isCreateRacFile()
    {
        return createRacFile;
    }

    protected static void setCreateRacFile(boolean b)
    {
        createRacFile = b;
    }

    public static String getBackupDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        String backupDir = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer(backupDir);
        buff.append(File.separator);
        buff.append(BACKUP_DIRECTORY);
        return buff.toString();
    }

    /**
     * <home>/.patch_storage/<id>/backup/product.xml, inside the same backup area the restore
     * script copies from.
     */
    public static String getBackupProductXMLPath(String oracleHomePath, String cookedPatchID)
    {
        String productXMLBackup = getBackupDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer(productXMLBackup);
        buff.append(File.separator);
        buff.append("product.xml");
        return buff.toString();
    }

    public static String getPatchBackupDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        String backupDir = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer(backupDir);
        buff.append(File.separator);
        buff.append(PATCH_BACKUP);
        return buff.toString();
    }

    /**
     * Unlike the other path helpers, this one creates the scratch directory when it is missing;
     * the mkdirs result is not checked.
     */
    public static String getPatchScratchDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        String backupDir = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer(backupDir);
        buff.append(File.separator);
        buff.append(PATCH_SCRATCH);
        File fileScratch = new File(buff.toString());
        if(! fileScratch.exists())
        {
            fileScratch.mkdirs();
        }
        return buff.toString();
    }

    /**
     * True when the directory already exists or mkdirs created it; false only when creation
     * failed.
     */
    protected static boolean setupPatchBackup(String oracleHomePath, String cookedPatchID)
    {
        String patchStorage = getPatchBackupDirectoryPath(oracleHomePath, cookedPatchID);
        File f = new File(patchStorage);
        boolean ok = true;
        if(!f.exists())
        ok = f.mkdirs();
        return ok;
    }

    public static boolean setupScriptStorage(String oracleHomePath, String cookedPatchID)
    {
        // .patch_storage and the backup directory must be set up first; only then is dbScripts
        // created under <home>/.patch_storage/<id>.
        boolean ok = true ;
        ok = setupPatchStorage(oracleHomePath, cookedPatchID);
        if(!ok)
        {
            return false;
        }

        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer scriptStorage = new StringBuffer(patchStorage);
        scriptStorage.append(File.separator);
        scriptStorage.append("dbScripts");
        File f = new File(scriptStorage.toString());
        ok = true;
        if(!f.exists())
        ok = f.mkdirs();
        return ok;
    }

    protected static boolean setupPatchRestore(String oracleHomePath, String cookedPatchID)
    {
        String patchStorage = getBackupDirectoryPath(oracleHomePath, cookedPatchID);
        File f = new File(patchStorage);
        boolean ok = true;
        if(!f.exists())
        ok = f.mkdirs();
        return ok;
    }

    /**
     * The files subdirectory of the patch's storage, the area the restore script deletes.
     */
    public static String getRollbackDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        String backupDir = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer buff = new StringBuffer(backupDir);
        buff.append(File.separator);
        buff.append(FILES_DIRECTORY);
        return buff.toString();
    }

    /**
     * Joined relative to a patch directory rather than a home: <patchLocation>/files.
     */
    public static String getPatchFilesDirectoryPath(String patchLocation)
    {
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append(FILES_DIRECTORY);
        return buff.toString();
    }

    protected static String getRestoreFileLPath(String oracleHomePath, String cookedPatchID)
    {
        // restore.bat on Windows and restore.sh elsewhere, directly under the patch's storage
        // directory.
        boolean isWindow = isWindows();
        String rbFileLoc = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer rtFilePath =  new StringBuffer(rbFileLoc);
        rtFilePath.append(File.separator);
        if(isWindow)
            rtFilePath.append("restore.bat");
        else
            rtFilePath.append("restore.sh");
        return rtFilePath.toString();
    }

    /**
     * <home>/.patch_storage/<id>/make.txt.
     */
    public static String getManualMakeFile(String oracleHomePath, String cookedPatchID)
    {
        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer makeFile = new StringBuffer(patchStorage);
        makeFile.append(File.separator);
        makeFile.append("make.txt");
        return makeFile.toString();
    }

    /**
     * Example: autorb ID 111 and cooked ID 222_X give
     * <home>/.patch_storage/222_X/make_autorb_111.txt.
     */
    protected static String getManualAutoRollbackMakeFile(String oracleHomePath, String autorbPatchID, String cookedPatchID)
    {
        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer makeFile = new StringBuffer(patchStorage);
        makeFile.append(File.separator);
        makeFile.append("make_autorb_");
        makeFile.append(autorbPatchID);
        makeFile.append(".txt");
        return makeFile.toString();
    }

    /**
     * mkdirs here also creates missing parents, unlike the two-argument setupPatchStorage, and it
     * does not mark the storage as created by this session.
     */
    public static boolean setupPatchStorage(String oracleHomePath)
    {
        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath);
        File f = new File(patchStorage);
        boolean ok = true;
        if(!f.exists())
            ok = f.mkdirs();
        return ok;
    }

    public static boolean setupOnlinePropertyFile(String  oracleHomePath)
    {
         // An existing file is left untouched and reported as true; a new file gets the single
         // entry PATCH_ID=unknown. Properties.store also writes a timestamp comment line at the
         // top.
         boolean ok = setupPatchStorage(oracleHomePath);
         if(!ok)
            return false;
         String onlinePropertyFilePath = getOnlinePropertyFilePath(oracleHomePath);
         File f = new File(onlinePropertyFilePath);
         if(f.exists()) {
             return true;
         }
         try {
             ok = f.createNewFile();
             if(!ok) {
                return false;
             }
         } catch (Exception e) {
             OLogger.printStackTrace(e);
             return false;
         }

         Properties prop = new Properties();
         prop.setProperty("PATCH_ID" , "unknown" );
         try {
             FileOutputStream fout = new FileOutputStream(f);
             prop.store(fout, null);
             fout.close();
         } catch (Exception e){
             OLogger.printStackTrace(e);
             return false;
         }
         return true;
    }


    public static boolean setupSqlPropertyFile(String oracleHomePath, String cookedPatchID)
    {
        String cookedDirPath = new String ("");
        // Needs .patch_storage and the backup directory first; then it either backs up an existing
        // sqlproperties file or creates a fresh one.
        boolean ok = setupPatchStorage(oracleHomePath, cookedPatchID);

        if (ok)
        {
            cookedDirPath = getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        }
        else
        {
            return false;
        }

        StringBuffer sqlPropertyFilePath = new StringBuffer(cookedDirPath);
        sqlPropertyFilePath.append(File.separator);
        sqlPropertyFilePath.append("sqlproperties");

        File f = new File(sqlPropertyFilePath.toString());
        // When the file exists, a copy goes to backup_sqlproperties for a later rollback and the
        // current file is kept as is. A RuntimeException during the copy makes the whole setup
        // report false.
        if(f.exists())
        {
            // every time we setup the propertyFile for an apply
            // we should create a backup of it first that
            // a rollback may use
            // Keep a copy of the current properties
            StringBuffer backupFile = new StringBuffer(cookedDirPath);
            backupFile.append(File.separator);
            backupFile.append("backup_sqlproperties");
            File bf = new File(backupFile.toString());
            try
            {
                SystemCall.backupFile(f, bf);
            }
            catch(RuntimeException e)
            {
                OLogger.printStackTrace(e);
                return false;
            }
            return true;
        }
        try {
             ok = f.createNewFile();
             if(!ok) {
                return false;
             }
         } catch (Exception e) {
             OLogger.printStackTrace(e);
             return false;
         }

        // A new file starts with RUNSQL=unknown and SID=unknown.
        Properties prop = new Properties();
        prop.setProperty("RUNSQL" , "unknown" );
        prop.setProperty("SID" , "unknown" );

        try {
            FileOutputStream fout = new FileOutputStream(f);
            prop.store(fout, null);
            fout.close();
        } catch (Exception e){
             OLogger.printStackTrace(e);
             return false;
        }

        return true;
    }

    protected static boolean setupPatchStorage(String oracleHomePath, String cookedPatchID)
    {
        // mkdir (not mkdirs) creates only .patch_storage itself, so the home must already exist.
        // isPatchStorageCreatedBySession is set only when this call creates the directory, so
        // getPatchStoragePresentValid can tell whether this session made it.
        String patchStorage = getPatchStorageDirectoryPath(oracleHomePath);
        File f = new File(patchStorage);
        boolean ok = true;
        if(!f.exists())
        {
            ok = f.mkdir();
            if(!ok)
                return false;
            setPatchStoragePresentValid(true);
        }

        // The backup directory is created with its parents. If storage already existed, the return
        // value reflects only this step.
        String backup = getBackupDirectoryPath(oracleHomePath, cookedPatchID);
        f = new File(backup);
        if(!f.exists()) {
            ok = f.mkdirs();
        }

        return ok;
    }

    public static String[] getPatchFilemapInfoLoc(String oracleHomePath, String patchID,
                                                  boolean firstPattern)
    {
        // With firstPattern false, the exact <home>/<inventory>/oneoffs/<id> path is returned
        // without touching the disk.
        String patchDir = getPatchFilemapInfoLoc(oracleHomePath, patchID);
        if(!firstPattern)
            return new String[]{patchDir, patchID};

        // When the exact directory is missing, oneoffs is scanned for the first subdirectory whose
        // name starts with the ID, and its full path and name are returned. For example, ID 123
        // with only oneoffs/123_A present returns {".../oneoffs/123_A", "123_A"}. File.list has no
        // guaranteed order.
        File f = new File(patchDir);
        if(!f.exists()) {
            File fParent = f.getParentFile();
            if(fParent == null || !fParent.exists())
                return new String[]{patchDir, patchID};
            String parentPath = "";
            try{
                parentPath = fParent.getCanonicalPath();
            } catch (IOException e){
                return new String[]{patchDir, patchID};
            }
            String[]entities = fParent.list(null);
            for(int i = 0; i < entities.length; i++)
            {
               String fullPath = parentPath + File.separator + entities[i];
               File fp = new File(fullPath);
               if(fp.isDirectory() && entities[i].startsWith(patchID)) {
                  patchID = entities[i];
                  return new String[]{fullPath, entities[i]};
               }
            }
            return new String[]{patchDir, patchID};
        }
        else
        {
            return new String[]{patchDir, patchID};
        }
    }

    public static String getPatchFilemapInfoLoc(String oracleHomePath, String patchID)
    {
        String oh = null;
        // A null home becomes "", so the result then starts with the separator.
        if( oracleHomePath == null ) oh = "";
        else oh = oracleHomePath;
        StringBuffer buff = new StringBuffer(oh);
        buff.append(File.separator);
        // Stand-alone homes keep oneoffs under sainventory, other homes under inventory.
        if(!isStandAloneHome())
            buff.append("inventory");
        else
            buff.append("sainventory");

        buff.append(File.separator);
        buff.append("oneoffs");
        buff.append(File.separator);
        buff.append(patchID) ;
        return buff.toString();
    }

    public static String getPatchloc() {
        // Extracts at most once, while patchUnzipped is false and a location is set. A directory
        // is returned as is. A .zip file is extracted under <home>/.patch_storage/patch_unzip and
        // patchloc is switched to its top-level directory. Anything else throws.
        if(!patchUnzipped && !OPatchEnv.patchloc.equals(""))
        {
            File f = new File(patchloc);
            if(!f.isDirectory())
            {
                if(patchloc.endsWith(".zip"))
                {
                    // we need to extract it first.
                    String extractLoc = getPatchUnzipLocation();
                    String topLevelDir = "";
                    try
                    {
                        // ZipUtilities.unzip returns the name of the top-level directory it
                        // created, which is appended to the extraction root below.
                        topLevelDir = ZipUtilities.unzip(patchloc,
                                                        extractLoc);
                    }
                    catch(RuntimeException re)
                    {
                        StringBuffer buff = new StringBuffer("Unable to extract the zip file : ");
                        buff.append(patchloc);
                        OLogger.println(buff.toString());
                        throw re;
                    }

                    String fullPath = extractLoc + File.separator + topLevelDir;
                    f = new File(fullPath);
                    // Setting patchUnzipped here makes later calls return the extracted path
                    // without extracting again.
                    if(f.exists() && f.isDirectory())
                    {
                        // It's a valid patch dir
                        // update to patchloc for future use.
                        patchloc = fullPath;
                        // update flag
                        patchUnzipped = true;
                    }
                    else
                    {
                        StringBuffer tBuff = new StringBuffer("The location \"");
                        tBuff.append(patchloc);
                        tBuff.append("\" is not a valid patch zip file. ");
                        tBuff.append("Its extraction ");
                        tBuff.append("did not create a directory.");
                        OLogger.println(tBuff.toString());
                        RuntimeException re = new RuntimeException(tBuff.toString());
                        throw re;
                    }
                }
                else
                {
                    // The location is neither a directory nor a name ending in .zip: the detail is
                    // logged and a generic exception is thrown.
                    StringBuffer tBuff = new StringBuffer("The location \"");
                    tBuff.append(patchloc);
                    tBuff.append("\" is not a directory or a valid patch zip file. ");
                    OLogger.println(tBuff.toString());
                    RuntimeException re = new RuntimeException("Invalid patch location.");
                    throw re;
                }
            }
        }
        return OPatchEnv.patchloc;
    }


    /**
     * The boolean passed on is the answer used in silent mode; interactive answers always come
     * from the user.
     */
    public static boolean proceedWithOperationDefaultNo(StringBuffer buff)
    {
        return proceedWithOperation(buff, false);
    }

    public static boolean proceedWithOperationDefaultYes(StringBuffer buff)
    {
        return proceedWithOperation(buff, true);
    }

    public static boolean proceedWithOperationDefaultNo(String question) {
        return proceedWithOperation(question, false);
    }

    public static boolean proceedWithOperationDefaultYes(String question) {
        return proceedWithOperation(question, true);
    }

    private static boolean proceedWithOperation(StringBuffer buff, boolean silentResult)
    {
        boolean result = false;
        // The question and the "[y|n]" hint are inserted into the message with key OUI-67057
        // before printing.
        String str = OLogger.getString("OUI-67057", new Object[] {buff.toString(),
                                                            "[y|n]"});
        OLogger.println(str);

        // Silent mode waits SILENT_PAUSE seconds, then takes silentResult without reading input;
        // any Throwable during the pause is swallowed.
        if (isSilent())
        {
            try
            {
                Thread.sleep( SILENT_PAUSE * 1000 );
            }
            catch(Throwable t) {}

            result = silentResult;

            // This local hides the static autoAns field; it holds the silent-mode text for the
            // chosen answer.
            String autoAns = result ? autoYes : autoNo;
            OLogger.println(autoAns);
        }
        else
        {
            result = waitForUserYesNo();
        }

        if(result)
        {
            // Reassigning the parameter changes only the local reference; the caller's buffer
            // keeps its question text.
            buff = new StringBuffer(userYes);
            OLogger.log(OLogger.INFO, buff.toString());
        }
        else
        {
            buff = new StringBuffer(userNo);
            OLogger.log(OLogger.INFO, buff.toString());
        }
        // A single no anywhere in the run leaves exitWithUserReq true for the rest of the run.
        if(!exitWithUserReq)
        {
            exitWithUserReq = !result;
        }
        return result;
    }


    private static boolean proceedWithOperation(String question, boolean silentResult) {
        boolean result = false;
        // Same flow as the StringBuffer overload, but the question is printed exactly as given,
        // with no message formatting.
        OLogger.println(question);

        if (isSilent())
        {
            try
            {
                Thread.sleep( SILENT_PAUSE * 1000 );
            }
            catch(Throwable t) {}

            result = silentResult;

            String autoAns = result ? autoYes : autoNo;
            OLogger.println(autoAns);
        }
        else
        {
            result = waitForUserYesNo();
        }
        if(result)
        {
            StringBuffer buff = new StringBuffer(userYes);
            OLogger.log(OLogger.INFO, buff.toString());
        }
        else
        {
            StringBuffer buff = new StringBuffer(userNo);
            OLogger.log(OLogger.INFO, buff.toString());
        }
        if(!exitWithUserReq )
        {
            exitWithUserReq = !result;
        }
        return result;
    }


    protected static String waitForUserInput() {
        String result = "";

        // Silent mode returns "" after the pause without reading, and the pause is not added to
        // totalTimeSpentOnUserInput.
        if (isSilent())
        {
            try
            {
                Thread.sleep( SILENT_PAUSE * 1000 );
            }
            catch(Throwable t) {}
            return result;
        }

        BufferedReader stdin = stdinReader;
        try {
            StringBuffer ts = new StringBuffer("Start to wait for user-input at ");
            OLogger.logTime(ts);

            long then = System.currentTimeMillis();
            // readLine blocks until a line arrives and returns null at end of input; that null is
            // passed on to the caller.
            result = stdin.readLine();
            long now = System.currentTimeMillis();

            ts = new StringBuffer("Finish waiting for user-input at ");
            OLogger.logTime(ts);

            long elapsedTime =  now - then;
            // Only the blocking read is timed, so the total excludes the surrounding logging.
            totalTimeSpentOnUserInput += elapsedTime;

        } catch (IOException e) {
          // An IOException is logged and the method returns "" as if the user had pressed Enter.
          OLogger.error("OUI-67016");
        }

        return result;
    }

    /**
     * Accepts Y, YES, N or NO in any letter case, with no trimming, so " y" is rejected and the
     * prompt repeats. The loop ends only on one of these four words, or at end of input, which
     * counts as no.
     */
    protected static boolean waitForUserYesNo() {
        boolean result = false;

        while (true)
        {
            String s = waitForUserInput();
            String answer = "";
            if (s == null)
            {
                result = false;
                break;
            }
            answer = s.toUpperCase();
            if (answer.equals("Y") || answer.equals("YES"))
            {
                result = true;

                break;
            }

            if (answer.equals("N") || answer.equals("NO"))
            {
                result = false;

                break;
            }

            OLogger.println("Could not recognize input. Please re-enter.");
        }

        return result;
    }

    protected static boolean waitForUserEnter() {
        boolean result = false;

        // The line read is discarded; the method returns true in every case, silent or not.
        waitForUserInput();
        result = true;

        return result;
    }

    public static boolean isSqlDBError()
    {
        return dbError;
    }

    public static void setSqlDBError(boolean in)
    {
        dbError = in;
    }

    public static String getSIDSubsetValue()
    {
        return subsetSIDInfo;
    }

    public static void setSIDSubsetValue(String in)
    {
        StringBuffer buff=new StringBuffer();
        // Empty input resets the value; otherwise the new value is appended after two spaces. For
        // example, "" then "orcl" then "db2" leaves "  orcl  db2", with leading spaces.
        if(in.equals(""))
        {
            subsetSIDInfo = in;
        }
        else
        {
            buff.append(subsetSIDInfo);
            buff.append("  ");
            buff.append(in);
            subsetSIDInfo = buff.toString();
        }
    }

    /**
     * Lists each product/version pair numbered from 1, adds one extra option numbered size + 1,
     * then obtains a choice. It returns true when a listed product is chosen and stored, or when
     * the extra option is confirmed. version needs at least as many entries as product.
     */
    protected static boolean promptUserSelections(ArrayList product,
                                                  ArrayList version, String oracleHomePath)
        throws RuntimeException
    {
        String input = "";
        int intInput = -1;
        String msg = "";

        StringBuffer buff = new StringBuffer("OPatchEnv::promptUserSelections called");
        OLogger.debug(buff);
        msg = OLogger.getString("OUI-67238");
        OLogger.println(msg);
        OLogger.println("\nChoice\t\t\t\tProduct\t\t\t\tVersion");
        OLogger.println("------\t\t\t\t-------\t\t\t\t-------");

        // Column widths are the lengths of the header words "Choice" (6) and "Product" (7). For
        // example, choice "1" gets 6 - 1 + 26 = 31 spaces, product "DB" gets 7 - 2 + 25 = 30, and
        // a 10-character product gets 25 - 3 = 22.
        int choiceSize = 6;
        int productSize = 7;

        int i = 0;

        for(; i < product.size(); i++)
        {
            int newLengthC = 0;
            int newLengthP = 0;

            String p = (String)product.get(i);
            String v = (String)version.get(i);
            String choice = new Integer(i+1).toString();

            int tabSize = 26;
            if(choice.length() < choiceSize )
                newLengthC = choiceSize - choice.length() + tabSize;
            else if(choice.length() >  choiceSize)
                newLengthC = tabSize - (choice.length() - choiceSize);
            else
                newLengthC = tabSize;
            tabSize = 25;
            if( p.length() < productSize)
                newLengthP = productSize - p.length() + tabSize;
            else if( p.length() > productSize)
                newLengthP = tabSize - (p.length() - productSize);
            else
                newLengthP = tabSize;
            OLogger.println((i+1) + getSpaceString(newLengthC) + p +
                                     getSpaceString(newLengthP) + v) ;
        }
        OLogger.println("");

        msg = OLogger.getString("OUI-67240");
        // After the loop, i equals product.size(), so i + 1 numbers the extra option; with two
        // products it is 3.
        OLogger.println((i+1) + ". " + msg);

        msg = OLogger.getString("OUI-67239", new Object[] {new Integer(i+1).toString()});
        OLogger.println(msg);

        BufferedReader stdin = stdinReader;
        try
        {
            buff = new StringBuffer("");
            // If Rules.shouldCreateProductByForceSilent is false, the extra option is chosen
            // automatically and tagged with the auto-answer text. Otherwise, if
            // shouldCreateProductBySilent is true, a number is read from standard input. Otherwise
            // the run stops with an exception naming <home>/product.xml.
            if(!Rules.shouldCreateProductByForceSilent())
            {
                msg = OLogger.getString("OUI-67247");
                OLogger.log(OLogger.FINE, msg);
                intInput = i + 1;
                buff.append(autoAns);
            }
            else if( Rules.shouldCreateProductBySilent() )
            {
                input = stdin.readLine();
                // parseInt rejects null (end of input), blank input and surrounding spaces with
                // NumberFormatException, which is handled below as an invalid choice.
                intInput = Integer.parseInt(input);

            }
            else
            {
                StringBuffer silentMsg = new StringBuffer(oracleHomePath);
                silentMsg.append(File.separator);
                silentMsg.append("product.xml");
                msg = OLogger.getString("OUI-67234", new Object[]{silentMsg.toString()});
                throw new RuntimeException(msg);
            }
            OLogger.println(choiceValue + intInput + buff.toString());

            // The valid range is 1 to i + 1; 0, negatives and larger numbers print the
            // invalid-choice message and return false.
            if(intInput < 1 || intInput > (i + 1))
            {
                msg = OLogger.getString("OUI-67242");
                OLogger.println(msg);
                return false;
            }
            else if(intInput == (i+1))
            {
                // The extra option asks for confirmation with default yes; no product or version
                // is stored on this path.
                msg = OLogger.getString("OUI-67259", new Object[]{"[y|n]"});
                boolean result = proceedWithOperationDefaultYes(msg);
                if(result)
                {
                    msg = OLogger.getString("OUI-67249");
                    OLogger.println(msg);
                    return true;
                }
                else
                    return false;
            }

            // Choices are numbered from 1, so the list index is the choice minus one.
            String selProduct = (String)product.get(intInput-1);
            String selVersion = (String)version.get(intInput-1);
            buff = new StringBuffer("Selected product : ");
            buff.append(selProduct);
            buff.append("\nSelected version : ");
            buff.append(selVersion);
            OLogger.debug(buff);
            setSelectedProductVersion(selProduct, selVersion);
            return true;
        }
        catch(IOException e)
        {
            // Only read failures become exceptions; a non-numeric answer returns false in the next
            // handler.
            buff = new StringBuffer("Unable to parse the input given");
            buff.append("\n");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException(buff.toString(), e);
            throw re;
        }
        catch(NumberFormatException  ne)
        {
            OLogger.println(choiceValue + input);
            msg = OLogger.getString("OUI-67242");
            OLogger.println(msg);
            return false;
        }
    }

    protected static String getSpaceString(int size)
    {
        // A size of zero or less yields "", so a product name longer than 32 characters gets no
        // padding before its version.
        StringBuffer buff = new StringBuffer("");
        for(int i = 0; i < size; i++)
            buff.append(" ");
        return buff.toString();
    }

    protected static boolean isSyntaxError()
    {
        return syntaxError;
    }

    protected static String getSyntaxErrorMsg()
    {
        return syntaxErrorMsg;
    }

    protected static boolean isArgumentError() {
        return argError;
    }

    protected static String getArgumentErrorMsg() {
        return argErrorMsg;
    }

    protected static void setSyntaxError(boolean syntaxError) {
        OPatchEnv.syntaxError = syntaxError;
    }

    protected static void setSyntaxErrorMsg(String msg) {
        OPatchEnv.syntaxErrorMsg = msg;
    }

    /**
     * Sets the flag and its message together; the argument-error pair below works the same way.
     */
    protected static void setSyntaxError(boolean syntaxError, String msg) {
        setSyntaxError(syntaxError);
        setSyntaxErrorMsg(msg);
    }

    protected static void setArgumentError(boolean argError) {
        OPatchEnv.argError = argError;
    }

    protected static void setArgumentErrorMsg(String msg) {
        OPatchEnv.argErrorMsg = msg;
    }

    protected static void setArgumentError(boolean argError, String msg) {
        setArgumentError(argError);
        setArgumentErrorMsg(msg);
    }

    public static boolean isNolink() {
        return nolink;
    }

    protected static void setNolink(boolean b) {
        nolink = b;
    }

    public static boolean isMinDowntime() {
        return  minDowntime;
    }

    protected static void setMinDowntime(boolean b) {
        minDowntime = b;
    }
    
    
    public static boolean isAllNode()
    {
    return  allNode;
    }

    protected static void setAllNode(boolean b)
    {
    allNode= b;
    }


    protected static void setUtilOption(String option) {
        utilOption = option;
    }

    public static String getUtilOption() {
        return utilOption;
    }

    public static boolean isBeaHome() {
        return isBeaHome;
    }

    public static void setBeaHome(boolean in) {
        isBeaHome = in;
    }

    public static boolean isCleanupCmdLine() {
        return isCleanupCmdLine;
    }

    public static void setCleanupCmdLine(boolean in) {
        isCleanupCmdLine = in;
    }

    public static String getBeaHomePath() {
        // Uses the explicit beaHome path when set, otherwise the getMiddlewareHome precedence of
        // command line, environment, then system property.
        if(beaHome != null && !beaHome.equals("") ) {
            return beaHome;
        }
        else {
            return getMiddlewareHome();
        }
    }

    public static void setBeaHomePath(String in) {
        beaHome = in;
    }

    public static void setProfileMask(String s) {
        profileMask = s;
    }

    public static String getProfileMask() {
        return profileMask;
    }

    public static String getBsuCommandPath()
    {
        StringBuffer buff = new StringBuffer(getBeaHomePath());
        return getBsuCommandPath(buff.toString());
    }

    public static String getBsuCommandPath(String middlewareHome)
    {
        // <mw>/utils/bsu/bsu.cmd on Windows and bsu.sh elsewhere; "" when the file does not exist,
        // unlike getBsuCommandDirectoryPath, which never checks.
        StringBuffer buff = new StringBuffer(middlewareHome);
        buff.append(File.separator);
        buff.append("utils");
        buff.append(File.separator);
        buff.append("bsu");
        buff.append(File.separator);
        if( isWindows() ) {
            buff.append("bsu.cmd");
        } else {
            buff.append("bsu.sh");
        }
        File f = new File(buff.toString());
        if(f.exists())
        {
            return buff.toString();
        }
        else
        {
            return "";
        }
    }

    public static String getBsuCommandDirectoryPath()
    {
        StringBuffer buff = new StringBuffer(getBeaHomePath());
        buff.append(File.separator);
        buff.append("utils");
        buff.append(File.separator);
        buff.append("bsu");
        return buff.toString();
    }

    public static String getBsuOutput() {
        return bsuOutput;
    }

    public static Object[] getWlsPrereqOneOffsList()
    {
        // toArray returns a new array, so callers cannot change the stored list through it.
        return wlsPrereqOneOffsList.toArray();
    }

    public static void setWlsPrereqOneOffsList(ArrayList in)
    {
        wlsPrereqOneOffsList = in;
    }

    protected static void setPrereqOption(String option) {
        prereqOption = option;
    }

    protected static String getPrereqOption() {
        return prereqOption;
    }

    /**
     * The instance form delegates to the static builder, so it reports the same shared state from
     * any instance.
     */
    public String toString() {
        return getToString();
    }

    protected static String getToString() {
        // Building this string is not read-only: getOracleHome may throw when no home is known,
        // getPatchloc may extract a zipped patch, and getRollbackPatchid may rewrite patchIDs[0].
        StringBuffer sb = new StringBuffer();
        sb.append("[OPatchEnv: ");
        sb.append("OracleHome=\"");sb.append(getOracleHome()); sb.append("\"");
        sb.append(", force= ");sb.append(isForce());
        sb.append(", report= ");sb.append(isReport());
        sb.append(", inv. mod.= ");sb.append(isInvmod()); sb.append(", system mod.= ");sb.append(isSysmod());
        sb.append(", local mode= ");sb.append(isLocal());
        sb.append(", lsinv all= ");sb.append(isLsinv_all());
        sb.append(", lsinv detail= ");sb.append(isLsinv_detail());
        sb.append(", lsinv patch= ");sb.append(isLsinv_patch());
        sb.append(", nolink= ");sb.append(isNolink());
        sb.append(", Retry="); sb.append(getRetry()); sb.append(", Delay=");sb.append(getDelay());
        sb.append(", CallerName=");sb.append(getCallerName()); sb.append(", CallerVersion=");sb.append(getCallerVersion());
        sb.append(", SessionType=");sb.append(getSessionType());
        sb.append(", JdkLoc=");sb.append(getJdkLoc());
        sb.append(", JreLoc=");sb.append(getJreLoc());
        sb.append(", OracleHome via -oh=");sb.append(getCmdOracleHome());
        sb.append(", OracleHome via env.="); sb.append(getEnvOracleHome());
        sb.append(", OracleHome via response file="); sb.append(getRspOracleHome());
        sb.append(", OPatch recognised InvPtrLoc=");sb.append(getInvPtrLoc());
        sb.append(", User specified InvPtrLoc=");sb.append(getUserSpecifiedInvPtrLoc());
        sb.append(", No relink="); sb.append(isNolink());
        sb.append(", Patch ID used in Rollback=");sb.append(getRollbackPatchid());
        sb.append(", Patch ID with OPack timestamp=");sb.append(getCookedPatchID());
        sb.append(", PreOpt="); sb.append(getPreopt());
        sb.append(", PostOpt=");sb.append(getPostopt());
        sb.append(", OSName=");sb.append(getOSName());
        sb.append(", IsWindows="); sb.append(isWindows());
        sb.append(", .patch_storage="); sb.append(getPatchStorageDirectoryPath(getOracleHome()));
        sb.append(", .patch_storage/<ID>=");
           sb.append(getPatchStorageDirectoryPath(getOracleHome(),
                                                  getCookedPatchID()));
        sb.append(", Whole patch is saved to=");
           sb.append(getPatchBackupDirectoryPath(getOracleHome(),
                                                 getCookedPatchID()));
        sb.append(", Backup for Restore path=");
           sb.append(getBackupDirectoryPath(getOracleHome(),
                                            getCookedPatchID()));
        sb.append(", Backup for Rollback path=");
           sb.append(getRollbackDirectoryPath(getOracleHome(),
                                              getCookedPatchID()));
        sb.append(", FilesMap info from=");
           sb.append(getPatchFilemapInfoLoc(getOracleHome(), "<Patch_ID>"));
        sb.append(", PatchLoc="); sb.append(getPatchloc());
        sb.append(", SyntaxErrorMsg="); sb.append(getSyntaxErrorMsg());
        sb.append(" ]");
        return sb.toString();
    }

    protected static String getDefault_OraInst() {
        // Only a readable default oraInst.loc is returned.
        String oraInstLoc="";
        try {
            // Windows returns "n/a" at once and skips the readability check. Elsewhere the
            // platform code picks the default path, which is returned only if the file exists and
            // is readable; otherwise the result is "".
            if(isWindows()) {
                // OIIP handles this for Windows
                oraInstLoc = "n/a";
                return oraInstLoc;
            }
            switch(OUIReplacer.Platform.getCurrentPlatform()) {
                case 46 :
                    oraInstLoc = "/etc/oraInst.loc";
                    break;
                case 198 :
                case 227 :
                case 610 :
                    oraInstLoc = "/etc/oraInst.loc";
                    break;
                default:
                    oraInstLoc = "/var/opt/oracle/oraInst.loc";
                    break;
            }
            if(oraInstLoc == null)
                return "";
            File f = new File(oraInstLoc);
            // Only return the file if it is readable
            if(f.exists() && f.canRead()) {
                return oraInstLoc;
            }
        } catch (Exception e) {
            // This runs during class initialization through the oraInstLoc field, so an exception
            // here is logged and "" is returned rather than failing class loading.
            OLogger.printlnOnLog("Exception occured while getting the default oraInst.loc");
        }
        return "";
    }

    public static String getCentralInvLoc(String oraInstLocFile)
    {
        // On Windows the location comes from OiipgPropertyLoader. Elsewhere the pointer file is
        // read as a Java properties file and its inventory_loc key is returned, so a file
        // containing inventory_loc=/u01/inv yields "/u01/inv".
        OiipgPropertyLoader loader = new OiipgPropertyLoader();
        String centralInvLoc = "n/a";
        try {
             if(isWindows())
                 centralInvLoc = loader.getLocationFileLoc();
            else
            {
                Properties prop = new Properties();
                FileInputStream fis = new FileInputStream(oraInstLocFile);
                prop.load(fis);
                String key = "inventory_loc";
                centralInvLoc = prop.getProperty(key);
                fis.close();
            }

        } catch (Throwable t) {
            OLogger.printlnOnLog("Exception occured while getting the central inventory location.");
        }
        // A missing key, an empty value and any Throwable all end up as "n/a", which
        // printOPatchHeader treats as a bad pointer.
        if(centralInvLoc == null || centralInvLoc.equals(""))
            centralInvLoc = "n/a";
        return centralInvLoc;
    }

    protected static String getSaProductXMLLocation(String oracleHomePath) {
        // <home>/product.xml only when that file exists and is readable; "" otherwise.
        StringBuffer productXMLLocation = new StringBuffer("");
        productXMLLocation.append(oracleHomePath);
        productXMLLocation.append(File.separator);
        productXMLLocation.append("product.xml");
        File f = new File(productXMLLocation.toString());
        if( f.exists() && f.canRead()) {
            return productXMLLocation.toString();
        }
        else {
            return "";
        }
    }

    protected static void dumpEnvironmentVariables() {
        // Unset properties show as "null" in the dump, since StringBuffer.append writes that text
        // for a null String.
        Properties prop = System.getProperties();
        if(prop != null) {
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String invPtrLoc = prop.getProperty("oracle.installer.invPtrLoc");
            String loc = prop.getProperty("oracle.installer.oui_loc");
            String libLoc = prop.getProperty("oracle.installer.library_loc");
            String startup = prop.getProperty("oracle.installer.startup_location");
            String id = prop.getProperty("OPatch.PLATFORM_ID");
            String os = prop.getProperty("os.name");
            String noFuser = prop.getProperty("OPatch.NO_FUSER");
            String skipVerify = prop.getProperty("OPatch.SKIP_VERIFY");
            String skipVerifySpace = prop.getProperty("OPatch.SKIP_VERIFY_SPACE");
            String clusterAble = prop.getProperty("oracle.installer.clusterEnabled");
            String tracingEnabled = prop.getProperty("TRACING.ENABLED");
            String tracingLevel = prop.getProperty("TRACING.LEVEL");
            String debug = prop.getProperty("OPatch.DEBUG");
            String mwHome = prop.getProperty("OPatch.MW_HOME");
            String wlHome = prop.getProperty("OPatch.WL_HOME");
            String mwCommonHome    = prop.getProperty("OPatch.COMMON_COMPONENTS_HOME");

            StringBuffer buff = new StringBuffer("Environment:\n");
            buff.append("   ");buff.append("OPatch.ORACLE_HOME");buff.append("=");buff.append(oh);buff.append("\n");
            buff.append("   ");buff.append("oracle.installer.invPtrLoc");buff.append("=");buff.append(invPtrLoc);buff.append("\n");
            buff.append("   ");buff.append("oracle.installer.oui_loc");buff.append("=");buff.append(loc);buff.append("\n");
            buff.append("   ");buff.append("oracle.installer.library_loc");buff.append("=");buff.append(libLoc);buff.append("\n");
            buff.append("   ");buff.append("oracle.installer.startup_location");buff.append("=");buff.append(startup);buff.append("\n");
            buff.append("   ");buff.append("OPatch.PLATFORM_ID");buff.append("=");buff.append(id);buff.append("\n");
            buff.append("   ");buff.append("os.name");buff.append("=");buff.append(os);buff.append("\n");
            buff.append("   ");buff.append("OPatch.NO_FUSER");buff.append("=");buff.append(noFuser);buff.append("\n");
            buff.append("   ");buff.append("OPatch.SKIP_VERIFY");buff.append("=");buff.append(skipVerify);buff.append("\n");
            buff.append("   ");buff.append("OPatch.SKIP_VERIFY_SPACE");buff.append("=");buff.append(skipVerifySpace);buff.append("\n");
            buff.append("   ");buff.append("oracle.installer.clusterEnabled");buff.append("=");buff.append(clusterAble);buff.append("\n");
            buff.append("   ");buff.append("TRACING.ENABLED");buff.append("=");buff.append(tracingEnabled);buff.append("\n");
            buff.append("   ");buff.append("TRACING.LEVEL");buff.append("=");buff.append(tracingLevel);buff.append("\n");
            buff.append("   ");buff.append("OPatch.DEBUG");buff.append("=");buff.append(debug);buff.append("\n");
            // Print out the current version of opatch
            buff.append("   ");buff.append("OPATCH_VERSION");buff.append("=");buff.append(OPatchSession.getVersion());buff.append("\n");
            buff.append("   ");buff.append("Bundled OPatch Property File");buff.append("=");buff.append("properties");buff.append("\n");
            // Print out minimum OUI version
            buff.append("   ");buff.append("Minimum OUI version: ");
            buff.append("10.2");
            buff.append("\n");
            // Print the value of OPatch.PATH
            buff.append("   ");buff.append("OPatch.PATH");buff.append("=");buff.append(opatchProperties.getProperty("OPatch.PATH"));buff.append("\n");
            buff.append("Stand-Alone home : ");
            buff.append(OPatchEnv.isStandAloneHome());
            buff.append("\n");
            buff.append("   ");buff.append("OPatch.MW_HOME");buff.append("=");buff.append(mwHome);buff.append("\n");
            buff.append("   ");buff.append("OPatch.WL_HOME");buff.append("=");buff.append(wlHome);buff.append("\n");
            buff.append("   ");buff.append("OPatch.COMMON_COMPONENTS_HOME");buff.append("=");buff.append(mwCommonHome);buff.append("\n\n");

            // The debug flag is read from OLogger through OPatchACL. In debug mode the block is
            // printed on the console; otherwise it is only logged at FINE. An access failure
            // leaves isDebug false.
            boolean isDebug = false;
            try
            {
              isDebug = Boolean.valueOf(OPatchACL.invokeOLogger(new OPatchEnv(),
                                                                  "isDebug",
                                                                  null).toString())
                                                                  .booleanValue();
            }
            catch(IllegalAccessException e){}
            if(isDebug)
                OLogger.println(buff.toString());
            else
                OLogger.log(OLogger.FINE, buff.toString());
        }
    }

    private static boolean checkNeededHeaderValidation()
    {
        String sessionType = OPatchEnv.getSessionType();
        String prereqOption  = "";
        // Validation is skipped only for a prereq session whose option, compared in lower case, is
        // checkstandalonehome or checkapplicableproduct; every other session type validates.
        if(sessionType == null || !sessionType.equals("prereq"))
        {
            return true;
        }
        else
        {
            prereqOption = OPatchEnv.getPrereqOption().toLowerCase();
            if(prereqOption != null && prereqOption.equals("checkstandalonehome"))
            {
                return false;
            }
            if(prereqOption != null && prereqOption.equals("checkapplicableproduct"))
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Computes the log file, saves header values into the h* fields, dumps the environment and
     * prints one of three headers: stand-alone home, inventory updates off, or regular. In the
     * regular branch an unreadable or unparsable inventory pointer throws when validation is
     * needed and is only logged otherwise.
     */
    public static void printOPatchHeader() throws RuntimeException {
        String oracleHomePath = OPatchEnv.getOracleHome();
        // getLogFileNameAndLocation runs here, so the session log path is chosen, its directories
        // created and the path recorded before anything is printed.
        String logFile = getLogFileNameAndLocation(oracleHomePath);

        String opatchVer = OPatchSession.getVersion();
        boolean noInventory = !OPatchEnv.isInvmod();

        String ouiLoc = getOUILocation();

        boolean needValidation = checkNeededHeaderValidation();

        // The history file path is <home>/<log dir>/opatch_history.txt, with a trailing newline
        // for the log line.
        String historyLoc = OPatchEnv.getLogFileLocation(oracleHomePath) + File.separator + "opatch_history.txt" + "\n";

        // Save these header values for later use
        OPatchEnv.hOracleHome = oracleHomePath; OPatchEnv.hOPatchVer = opatchVer;
        OPatchEnv.hLogLoc = logFile; OPatchEnv.hOUILoc = ouiLoc;

        // Dump environment variables
        dumpEnvironmentVariables();

        if(isStandAloneHome())
        {
            // With inventory updates off, a stand-alone home shows "n/a" for the inventory and
            // product locations and returns without any pointer checks.
            if(noInventory)
            {
                OLogger.info("OUI-67226", new Object[] {oracleHomePath, "n/a", opatchVer,
                "n/a", logFile});
                OLogger.log(OLogger.INFO, "Patch history file: " + historyLoc);
                // Always return here
                return;
            }
            // Overwrite inventory location to product loc.
            String productXMLLocation = OPatchEnv.getSaProductXMLLocation(oracleHomePath);
            // A readable product.xml is recorded through setProductLoc; otherwise the header shows
            // "n/a".
            if(productXMLLocation != null && !productXMLLocation.equals(""))
                OPatchEnv.setProductLoc(productXMLLocation);
            else
                productXMLLocation = "n/a";

            StringBuffer saHome = new StringBuffer(oracleHomePath);
            saHome.append(File.separator);
            saHome.append("sainventory");
            String saHomePath = "";
            try
            {
                // The sainventory path is shown only if it exists as a directory; any failure
                // while checking also gives "n/a".
                File f = new File(saHome.toString());
                if(f.exists() && f.isDirectory())
                {
                    saHomePath = saHome.toString();
                }
                else
                {
                    saHomePath = "n/a";
                }
            }
            catch(Exception e)
            {
                saHomePath = "n/a";
            }
            OLogger.info("OUI-67226", new Object[] {oracleHomePath, saHomePath, opatchVer,
                                                productXMLLocation, logFile});
            OLogger.log(OLogger.INFO, "Patch history file: " + historyLoc);
        }
        else if(noInventory)
        {
            OLogger.info("OUI-67077", new Object[] {oracleHomePath,
                                                "n/a","n/a", "n/a",
                                                opatchVer, "n/a", "n/a", logFile});
            OLogger.log(OLogger.INFO, "Patch history file: " + historyLoc);
        }
        else
        {
            OiiiVersion ver = null;

            // Dump env. vars.
            dumpEnvironmentVariables();
            try {
                // The installer version comes from the OUIVersion resource bundle key
                // INSTALLER_VERSION; any failure leaves it "n/a".
                ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
                ver = new OiiiVersion(oResBundle.getString("INSTALLER_VERSION"));
            } catch (Throwable t) {
                OLogger.printlnOnLog("Exception occured while getting the OUI version.");
            }
            String ouiVer =  (ver!=null) ? ver.getVerString() : "n/a";
            OPatchEnv.hOUIVer = ouiVer;

            String oraInstLoc = OPatchEnv.getInvPtrLoc();
            String centralInvLoc = "";
            StringBuffer centralInvDisplay = null;
            // The user gave a pointer file (isInvPtrLocSpecified), but setInvPtrLoc rejected it
            // and left oraInstLoc "".
            if(OPatchEnv.isInvPtrLocSpecified() && oraInstLoc.equals("")) {
                // We're looking at an error situation.
                // The OraInst.loc file supplied was not readable for some reason.
                String userSupply = OPatchEnv.getUserSpecifiedInvPtrLoc();
                String error = OLogger.getString("OUI-67106",
                                                 new Object[] {userSupply});
                if(needValidation)
                {
                    OLogger.error("OUI-67106", new Object[] {userSupply});
                    throw new RuntimeException(error);
                }
                else
                {
                    OLogger.printlnOnLog(OLogger.INFO, error);
                }
            }

            boolean badInvPtrLoc = false;
            // The central inventory location is read from the pointer file. "n/a" from that read,
            // or an empty pointer, marks the pointer as bad; this is reported after the header is
            // printed.
            if( !oraInstLoc.equals(""))
            {
                // The inventory location is retrieved by
                // reading the oraInst.loc file used.
                centralInvLoc = getCentralInvLoc(oraInstLoc);
                centralInvDisplay = new StringBuffer(centralInvLoc);
                if(centralInvLoc.equals("n/a")) {
                    // Some error occured in parsing the inv. loc.
                    badInvPtrLoc = true;
                }
            } else {
                badInvPtrLoc = true;
                centralInvDisplay = new StringBuffer("n/a");
                // When validation is needed and there is no pointer, the header shows "n/a" as the
                // log file.
                if( needValidation )
                {
                    logFile = "n/a";
                }
            }

            OPatchEnv.hCentralInv = centralInvDisplay.toString();

            // Get MW Home information
            String mwHome = "n/a";
            // The middleware home is resolved and canonicalized only when isBeaHome is set; a
            // failed canonicalization keeps the path as resolved.
            if(OPatchEnv.isBeaHome())
            {
                mwHome = getMiddlewareHome();
                File mwHomeDir = new File(mwHome);
                try
                {
                  mwHome = mwHomeDir.getCanonicalPath();
                }
                catch (Exception ex)
                {}
            }

            // The full detail, including ouiLoc, goes only to the log; the console message is
            // built without the ouiLoc argument.
            OLogger.onlyLogInfo("OUI-67077", new Object[] { oracleHomePath,
                                            centralInvDisplay.toString(), oraInstLoc,
                                            opatchVer, ouiVer, ouiLoc, logFile });
            OLogger.printlnOnConsole(OLogger.getString("OUI-67918", new Object[] {oracleHomePath, centralInvDisplay.toString(), oraInstLoc, opatchVer, ouiVer, logFile}));
            OLogger.printlnOnLog("Patch history file: " + historyLoc);
            // Report Middleware Home information
            if (!mwHome.equals("n/a"))
            {
                OLogger.println("");
                OLogger.println("OPatch detects the Middleware Home as \"" + mwHome + "\"\n");
            }

            // Report on discrepency
            if(badInvPtrLoc) {
                // Reported after the header so the user sees the paths first; when validation is
                // needed the run stops here with an exception.
                String msg = OLogger.getString("OUI-67104");
                if( needValidation )
                {
                    OLogger.error("OUI-67104");
                    throw new RuntimeException(msg);
                }
                else
                {
                    OLogger.printlnOnLog(OLogger.INFO, msg);
                }
            }
        }
    }

    protected static int getOpatchExitCode()
    {
        // With javaLog on, the state manager's current error code takes over once the current
        // state's order is non-zero; at order 0, and whenever javaLog is off, the stored code is
        // returned.
        if (OPatchEnv.javaLog == true)
        {
            if(OPatchStateManagerFactory.getInstance().getCurrentState().getStateOrder() == 0 )
            {
                return opatchExitCode;
            }
            else
            {
                return OPatchStateManagerFactory.getInstance().getCurrentState().getCurrentErrorCode();
            }
        }
        else
        {
            return opatchExitCode;
        }
    }

    protected static void setOpatchExitCode(int opatchExitCode)
    {
        // At state order 0 the given code is stored; otherwise the argument is ignored and the
        // current state's error code is stored instead.
        if(OPatchStateManagerFactory.getInstance().getCurrentState().getStateOrder() == 0 )
        {
            OPatchEnv.opatchExitCode = opatchExitCode;
        }
        else
        {
            OPatchEnv.opatchExitCode =OPatchStateManagerFactory.getInstance().getCurrentState().getCurrentErrorCode();
        }

    }

    public static String getConfigFile() {
        return OPatchEnv.configFile;
    }

    protected static void setConfigFile(String configFile) {
        OPatchEnv.configFile = configFile;
    }

    protected static String getPropertyFile() {
        return OPatchEnv.propertyFile;
    }

    protected static void setPropertyFile(
        String propertyFile) {
        OPatchEnv.propertyFile = propertyFile;
    }

    public static Properties getOPatchProperties() {
        return OPatchEnv.opatchProperties;
    }

    protected static void setOPatchProperties(Properties opatchProperty) {
        opatchProperties = opatchProperty;
    }
    public static boolean isStandAloneHome()
    {
        return OPatchEnv.saHome;
    }

    protected static void setStandAloneHome(boolean homeType)
    {
        OPatchEnv.saHome = homeType;
    }

    public static String getPatchUnzipLocation()
    {
        // <home>/.patch_storage/patch_unzip, the extraction root used by getPatchloc;
        // getOracleHome may throw here.
        StringBuffer buff = new StringBuffer(getPatchStorageDirectoryPath(OPatchEnv.getOracleHome()));
        buff.append(File.separator);
        buff.append(OPatchEnv.PATCH_UNZIP_LOCATION);
        return buff.toString();

    }

    public static String getSessionProperties(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(getPatchStorageDirectoryPath(oracleHomePath));
        buff.append(File.separator);
        buff.append("LatestOPatchSession.properties");
        return buff.toString();
    }

    /**
     * Writes restore.sh or restore.bat into .patch_storage/<cookedPatchID>. The script reads
     * ORACLE_HOME into OH and asks for confirmation unless its first argument is -silent. It then
     * appends three lines to the history file, deletes the files area and copies the backup area
     * over the home. Its paths use $OH or %OH%, so it acts on whichever home that variable names.
     */
    protected static void createRestoreFile(String oracleHomePath,
                                            String cookedPatchID) throws IOException
    {
        StringBuffer buff = new StringBuffer("OPatchEnv::createRestoreFile() ");
        OLogger.debug(buff);
        // Create the restore file for the patch.
        // get file path through a util method
        String rtFilePath = getRestoreFileLPath(oracleHomePath, cookedPatchID);
        buff = new StringBuffer("  creating file ");
        buff.append(rtFilePath);
        OLogger.debug(buff);
        buff = new StringBuffer("Creating script \"");
        buff.append(rtFilePath);
        buff.append("\"...");
        OLogger.log(OLogger.FINE, buff.toString());

        File rbFile = new File(rtFilePath);

        // The content for the restore script
        boolean isWindow = isWindows();

        try {
            FileWriter fw = new FileWriter(rbFile);
            // Replace the Oracle Home prefix of the paths with the script variable.
            StringBuffer restoreArea =
                new StringBuffer(getBackupDirectoryPath(oracleHomePath, cookedPatchID));
            StringBuffer rollbackArea =
                new StringBuffer(getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
            String varOH = null;
            if(isWindows())
                varOH = "%OH%";
            else
                varOH = "$OH";
            // One trailing slash or backslash is dropped so the prefix matches the joined paths,
            // which have exactly one separator after the home.
            if(oracleHomePath.endsWith("/") || oracleHomePath.endsWith("\\"))
            {
                oracleHomePath = oracleHomePath.substring(0, oracleHomePath.length() - 1);
            }
            // The first occurrence of the home is replaced unconditionally; later ones only when
            // preceded by a space or newline. For example, home /u01/db and id 123_X turn
            // /u01/db/.patch_storage/123_X/backup into $OH/.patch_storage/123_X/backup.
            int index = restoreArea.indexOf(oracleHomePath);
            if(index != -1) {
                restoreArea.replace(index,
                                    (index + oracleHomePath.length()),
                                    varOH);
                index = restoreArea.indexOf(oracleHomePath, index);
            }
            for(;index != -1;) {
                if( (restoreArea.charAt(index-1) == ' ') ||
                    restoreArea.charAt(index-1) == '\n')
                {
                    restoreArea.replace(index,
                                        (index + oracleHomePath.length()),
                                        varOH);
                    index = restoreArea.indexOf(oracleHomePath, index);
                }
                else
                {
                    break;
                }
            }

            // The same replacement applied to the files area that the script deletes.
            index = rollbackArea.indexOf(oracleHomePath);
            if(index != -1) {
                rollbackArea.replace(index,
                                     (index + oracleHomePath.length()),
                                     varOH);
                index = rollbackArea.indexOf(oracleHomePath, index);
            }
            for(;index != -1;) {
                if( (rollbackArea.charAt(index-1) == ' ') ||
                    rollbackArea.charAt(index-1) == '\n')
                {
                    rollbackArea.replace(index,
                                         (index + oracleHomePath.length()),
                                         varOH);
                    index = rollbackArea.indexOf(oracleHomePath, index);
                }
                else
                {
                    break;
                }
            }
            // Lines written to the history file
            String ohLiteral = "";
            StringBuffer dateAndTime = new StringBuffer("Date   Time : ");
            StringBuffer ohPath = new StringBuffer("Oracle Home : ");
            StringBuffer commandLine = new StringBuffer("Command     : ");
            if(isWindows())
            {
                ohLiteral = "%OH%";
                ohPath.append(ohLiteral);
                commandLine.append("restore.bat");
                dateAndTime.append("%date% %time%");
            }
            else
            {
                ohLiteral = "$OH";
                ohPath.append(ohLiteral);
                commandLine.append("restore.sh");
                dateAndTime.append("`date`");
            }
            // History lines are written relative to the home variable, as $OH/<log
            // dir>/opatch_history.txt, using the separator of the platform running this code.
            StringBuffer historyFilename = new StringBuffer();
            historyFilename.append(ohLiteral);
            historyFilename.append(File.separator);
            String dirName = StringResource.CENTRAL_LOG_DIR;
            historyFilename.append(dirName);
            historyFilename.append(File.separator);
            historyFilename.append("opatch_history.txt");

            // Each echo appends one line to the history file; the date comes from the shell when
            // the script runs (`date` on Unix, %date% %time% on Windows).
            StringBuffer hBuff = new StringBuffer("\necho ");
            hBuff.append(dateAndTime);
            hBuff.append(" >> ");
            hBuff.append(historyFilename.toString());
            hBuff.append("\necho ");
            hBuff.append(ohPath);
            hBuff.append(" >> ");
            hBuff.append(historyFilename.toString());
            hBuff.append("\necho ");
            hBuff.append(commandLine);
            hBuff.append(" >> ");
            hBuff.append(historyFilename.toString());
            hBuff.append("\n\n");
            // Write the script content
            if(isWindow) {
                // Windows body: rmdir /S /Q removes the files area, then xcopy /E /Y /C copies the
                // backup tree over %OH%; /C makes xcopy continue past errors.
                buff = new StringBuffer("@echo off\n");
                buff.append("REM ");
                buff.append(OLogger.getString("OUI-67213", new Object[] {"2012"}));
                buff.append("\n\n");
                buff.append("echo This script is going to restore the Oracle Home to the previous state.\n");
                buff.append("echo It does not perform any of the following:\n");
                buff.append("echo - Running init/pre/post scripts\n");
                buff.append("echo - Customized steps performed manually by user\n");
                buff.append("echo Please use this script with supervision from Oracle Technical Support.\n\n");
                buff.append("\n\n");
                buff.append("REM # Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n");
                buff.append("set OH=%ORACLE_HOME%\n\n");
                buff.append("REM # Error out if OH is not set\n");
                buff.append("if NOT \"%OH%\" == \"\"  goto MODIFY_FILES");
                buff.append("\n");
                buff.append("    echo Oracle Home is not set.");
                buff.append("\n");
                buff.append("    echo Please set env. variable ORACLE_HOME and try again.");
                buff.append("\n");
                buff.append("    echo Script failed to proceed.");
                buff.append("\n");
                buff.append("    set %ERROR_LEVEL% = 1");
                buff.append("\n");
                buff.append("    exit %ERROR_LEVEL%");
                buff.append("\n\n");
                buff.append(":MODIFY_FILES");
                buff.append("\n\n");
                buff.append("echo About to modify Oracle Home( %OH% )\n");
                buff.append("echo Do you want to proceed? [Y/N]\n");
                buff.append("if \"%1\" == \"-silent\" goto PROCEED\n");
                buff.append("set /p response= ^>\n\n");
                buff.append("if \"%response%\" == \"Y\" goto PROCEED\n");
                buff.append("if \"%response%\" == \"y\" goto PROCEED\n");
                buff.append("echo User responded with : %response%\n");
                buff.append("exit 0;\n\n");
                buff.append(":PROCEED");
                buff.append("\n");
                buff.append("echo User responded with : Y");
                buff.append("\n\n");
                buff.append("\n\n");
                buff.append(hBuff);
                buff.append("rmdir /S /Q ");
                buff.append(rollbackArea.toString());
                buff.append("\n\n");
                buff.append("xcopy ");
                buff.append(restoreArea.toString());
                buff.append(File.separator);
                buff.append("*.*");
                buff.append(" ");
                buff.append(varOH);
                buff.append(" /E /Y /C");
                buff.append("\n");
            } else {
                // Unix body: the answer must be y or Y; anything else prints the reply and exits
                // with status 0 without changing files.
                buff = new StringBuffer("#!/bin/sh\n");
                buff.append("# ");
                buff.append(OLogger.getString("OUI-67213", new Object[] {"2012"}));
                buff.append("\n\n");
                buff.append("echo This script is going to restore the Oracle Home to the previous state.\n");
                buff.append("echo It does not perform any of the following:\n");
                buff.append("echo - Running init/pre/post scripts\n");
                buff.append("echo - Oracle binary re-link\n");
                buff.append("echo - Customized steps performed manually by user\n");
                buff.append("echo Please use this script with supervision from Oracle Technical Support.\n\n");
                buff.append("\n\n");
                buff.append("# Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n");
                buff.append("OH=${ORACLE_HOME}\n\n");
                buff.append("# Error out if OH is not set\n");
                buff.append("if [ \"$OH\" = \"\" ]; then");
                buff.append("\n");

                buff.append("    echo Oracle Home is not set.");
                buff.append("\n");
                buff.append("    echo Please set env. variable ORACLE_HOME and try again.");
                buff.append("\n");
                buff.append("    echo Script failed to proceed.");
                buff.append("\n");
                buff.append("    exit 1");
                buff.append("\n");
                buff.append("fi");
                buff.append("\n\n");
                buff.append("echo \"About to modify Oracle Home( $OH )\"\n");
                buff.append("echo \"Do you want to proceed? [Y/N]\"\n");
                buff.append("if [ \"$1\" = \"-silent\" ]; then\n");
                buff.append("   response=\"Y\"");
                buff.append("\n");
                buff.append("else");
                buff.append("\n");
                buff.append("    read response;\n");
                buff.append("fi");
                buff.append("\n\n");
                buff.append("if [ $response = \"y\" ] || [ $response = \"Y\" ]; then\n");
                buff.append("    echo \"User responded with : Y\"");
                buff.append("\n");
                buff.append("else");
                buff.append("\n");
                buff.append("    echo \"User responded with : $response\"");
                buff.append("\n");
                buff.append("    exit 0");
                buff.append("\n");
                buff.append("fi");
                buff.append("\n\n");
                buff.append("\n\n");
                buff.append(hBuff);
                // The leading backslash on rm, ls and cp makes the shell skip any aliases for
                // those commands.
                buff.append("\\rm -rf ");
                buff.append(rollbackArea.toString());
                buff.append("\n\n");
                buff.append("cd ");
                buff.append(restoreArea.toString());
                buff.append("\n");
                buff.append("for dname in \"`\\ls -1A`\" ; do");
                buff.append("\n");
                buff.append("    \\cp -fR $dname ");
                buff.append(varOH);
                buff.append(" ;");
                buff.append("\n");
                buff.append("done");
                buff.append("\n");
            }
            // A closing echo line is appended after the body so the script reports completion.
            fw.write(buff.toString());
            fw.write("\necho Restore script completed.\n");
            fw.flush();
            fw.close();
            // 0710 is a Java octal literal (decimal 456), handed to OUIReplacer.changePermission
            // for the new script.
            OUIReplacer.changePermission(rtFilePath, 0710);
        } catch(IOException e) {
            // The catch rethrows unchanged, so an IOException reaches the caller and may leave a
            // partly written script behind.
            throw e;
        }
    }

    /**
     * Indicates whether the user replied 'n' to one or more questions.
     *
     * This will be set to true if at least one question is asked in which
     * the user replies 'n'. This will not be set to true if the user
     * is simply asked to accept some info.
     *
     * The appropriate place to check this condition is after a command
     * is executed. If this value is true, it is up to the caller to decide
     * whether the op is to proceed or not.
     */
    protected static boolean isExitWithUserReq()
    {
        return exitWithUserReq;
    }

}
