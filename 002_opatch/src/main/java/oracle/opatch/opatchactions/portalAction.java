package oracle.opatch.opatchactions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.Applicable;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIReplacer;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Rollbackable;
import oracle.opatch.Rules;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Action that patches the portal repository through the ptlpatch tool.
 */
public class portalAction extends PatchAction
   implements Applicable, Rollbackable {
  /**
   * Keeps the portal patch relative location.
   */
  private String portalPatchRelativeLocation = "";

  /**
   * Keeps portal patch absolute location. This is portalpatch loc + patchLoc
   */
  private String portalAbsLocation = "";

    /**
     * Keeps nonApplicable description for this action.
     */
    private String nonApplicableDesc = "";

    /**
     * Keeps nonRollbackable description for this action.
     */
    private String nonRollbackableDesc = "";

  /**
   * Portal patch error message
   */
  private static StringBuffer setupErrorMessage = new StringBuffer();

  /**
   * To remember if there was a portal patch setup problem
   */
  private static boolean isSetupError = false;

  /**
   * ORACLE_HOME and the settings made below, as "name=value", or null when there are none:
   * setEnv does not reach the ptlpatch tool, so they are given in its environment array.
   */
  private static String[] ptlEnvp = null;

  /*
   * Sets LD_LIBRARY_PATH, PERL_BIN and PERL5LIB from the Oracle Home
   * so that the ptlpatch tool can run perl.
   */
  static {
    // Setup errors do not stop class loading. Each failure sets isSetupError and adds one line to
    // setupErrorMessage, and the remaining steps still run.
    isSetupError = false;
    try {
      OLogger.debug(new StringBuffer(
        "Setting perl related environment variables for portal action..."));
      String oracleHome = "";
      String msg = "";
      oracleHome = OUIReplacer.getEnv("ORACLE_HOME");
      ArrayList ptlEnv = new ArrayList();
      if ((oracleHome != null) && !oracleHome.equals("")) {
        ptlEnv.add("ORACLE_HOME=" + oracleHome);
        StringBuffer ldLibPath = new StringBuffer(oracleHome);
        ldLibPath.append(File.separator);
        ldLibPath.append("oui");
        ldLibPath.append(File.separator);
        ldLibPath.append("lib");
        File fld = new File(ldLibPath.toString());
        if (fld.exists() && fld.isDirectory()) {
          String ld = OUIReplacer.getEnv("LD_LIBRARY_PATH");
          // The existing value comes first, then oui/lib. For example, "/usr/lib" and "/u01/oh"
          // give "LD_LIBRARY_PATH=/usr/lib:/u01/oh/oui/lib" on Unix. With no existing value, only
          // the oui/lib path is given.
          ptlEnv.add("LD_LIBRARY_PATH=" + ((ld == null || ld.equals("")) ? "" : ld + File.pathSeparator) + ldLibPath);
          OUIReplacer.setEnv("LD_LIBRARY_PATH", ldLibPath.toString(), true);
        }
        else {
          isSetupError = true;
          msg = "Unable to set the environment variable \"LD_LIBRARY_PATH\" properly";
          setupErrorMessage.append(msg);
          setupErrorMessage.append("\n");
          OLogger.debug(setupErrorMessage);
        }

        String APACHE = "Apache";
        String BIN = "bin";
        String PERL = "perl";
        String LIB = "lib";
        boolean apache = false;

        // perl is looked up either directly under the Oracle Home
        // or under its Apache directory
        StringBuffer testPerlFile = new StringBuffer(oracleHome);
        // The two candidates are <home>/perl/bin/perl and <home>/Apache/perl/bin/perl. The first
        // is preferred when both exist.
        StringBuffer testApacheFile = new StringBuffer(oracleHome);
        StringBuffer remain = new StringBuffer();
        remain.append(File.separator);
        remain.append(PERL);
        remain.append(File.separator);
        remain.append(BIN);
        remain.append(File.separator);
        remain.append(PERL);
        testApacheFile.append(File.separator);
        testApacheFile.append(APACHE);
        testPerlFile.append(remain);
        testApacheFile.append(remain);
        File f1 = new File(testPerlFile.toString());
        File f2 = new File(testApacheFile.toString());
        if (f1.exists() && f1.isFile()) {
          OUIReplacer.setEnv("PERL_BIN", testPerlFile.toString());
          ptlEnv.add("PERL_BIN=" + testPerlFile);
        }
        else if (f2.exists() && f2.isFile()) {
          OUIReplacer.setEnv("PERL_BIN", testApacheFile.toString());
          ptlEnv.add("PERL_BIN=" + testApacheFile);
          apache = true;
        }
        else {
          isSetupError = true;
          msg = "Unable to set the environment variable \"PERL_BIN\" properly";
          setupErrorMessage.append(msg);
          setupErrorMessage.append("\n");
          OLogger.debug(setupErrorMessage);
        }

        StringBuffer common = new StringBuffer(oracleHome);
        // The library directory follows whichever perl was found: Apache/perl/lib only when the
        // Apache copy was chosen, otherwise perl/lib, including when no perl was found.
        if (apache) {
          common.append(File.separator);
          common.append(APACHE);
        }
        common.append(File.separator);
        common.append(PERL);
        common.append(File.separator);
        common.append(LIB);
        File fLib = new File(common.toString());
        String[] fList = new String[0];
        if (fLib.isDirectory()) {
          FilenameFilter myFilter = new findPerlLibDir();
          try {
            fList = fLib.list(myFilter);
          }
          catch (Exception e) {
            isSetupError = true;
            msg = "Unable to get the recent library of perl";
            setupErrorMessage.append(msg);
            setupErrorMessage.append("\n");
            setupErrorMessage.append(e.getMessage());
            OLogger.debug(setupErrorMessage);
          }
          // The chosen directory comes from the filter's static field, which is filled while
          // list() calls accept on each entry. It is not taken from fList.
          String libDirName = findPerlLibDir.getAcceptedString();
          if ((libDirName != null) && !libDirName.equals("")) {
            common.append(File.separator);
            common.append(libDirName);
            OUIReplacer.setEnv("PERL5LIB", common.toString());
            ptlEnv.add("PERL5LIB=" + common);
          }
          else {
            isSetupError = true;
            msg = "Unable to get the recent library of perl";
            setupErrorMessage.append(msg);
            setupErrorMessage.append("\n");
            OLogger.debug(setupErrorMessage);
          }
        }
        else {
          isSetupError = true;
          msg = "The library path of perl is not a directory";
          setupErrorMessage.append(msg);
          setupErrorMessage.append("\n");
          OLogger.debug(setupErrorMessage);
        }

        String ldOutput = OUIReplacer.getEnv("LD_LIBRARY_PATH");
        String binOutput = OUIReplacer.getEnv("PERL_BIN");
        String libOutput = OUIReplacer.getEnv("PERL5LIB");
        OLogger.debug(new StringBuffer("LD_LIBRARY_PATH = " + ldOutput));
        OLogger.debug(new StringBuffer("PERL_BIN = " + binOutput));
        OLogger.debug(new StringBuffer("PERL5LIB = " + libOutput));
        // ORACLE_HOME is always the first entry. The other entries are present only for the steps
        // that succeeded. ptlEnvp stays null when ORACLE_HOME is unset or an exception is raised
        // before this line.
        ptlEnvp = (String[]) ptlEnv.toArray(new String[0]);
      }
      else {
        isSetupError = true;
        msg = "Oracle Home environment value is not set";
        setupErrorMessage.append(msg);
        setupErrorMessage.append("\n");
        OLogger.debug(setupErrorMessage);
      }
    }
    catch (Exception e) {
      String excepMsg = "";
      isSetupError = true;
      excepMsg = "Unable to setup perl envrionment variables for portal action";
      setupErrorMessage.append(excepMsg);
      setupErrorMessage.append("\n");
      setupErrorMessage.append(e.getMessage());
      OLogger.debug(setupErrorMessage);
    }
  }

  /**
   * Default constructor.
   */
  private portalAction()
  {
  }

  /**
   * This is the constructor that's used by the OPatch Framework when the
   * Action constants objects are to be populated via the patch description
   * XML file.
   * 
   * @param argNames [in], ArrayList Names of the arguments defined in the
   * xml. It lists all the names defined for an action.
   * <pre><action_argument name="patch_name">...</action_argument></pre>
   * @param argValues [in], ArrayList Value of the argument defined in
   * the xml. It lists all the values defined for an action.
   * <pre><action_argument name="patch_name">val</action_argument></pre>
   * @param lineNumber [in], Integer to be treated as int line number
   * @exception Exception, This action cannot be instantiated for some reason.
   * @exception RuntimeException, If the arguments are null or do not match
   * @exception NullPointerException, If the portal patch name is null.
   */
  public portalAction(PatchComponent pc, ArrayList argNames,
    ArrayList argValues, Integer lineNumber)
    throws RuntimeException, NullPointerException, Exception {


    super(pc, lineNumber.intValue());

    if ((argNames == null) || (argValues == null)) {
      throw new RuntimeException(
        "Argument inputs are NULL for portal action");
    }

    if (argNames.size() != argValues.size()) {
      throw new RuntimeException(
        "Argument names and their values don't match numerically"
          + " for portal action.");
    }

    String patchFilesLocation = "";

    // Names and values are paired by index. Unknown names are ignored, and a repeated name keeps
    // its last value. A non-String entry fails the cast, and a null name fails at equals.
    for (int i = 0; i < argNames.size(); i++) {
      String argName = (String) argNames.get(i);
      String argValue = (String) argValues.get(i);


      if (argName.equals("patch_name")) {
        portalPatchRelativeLocation = argValue;
      }

        if (argName.equals("PATCH_FILES_LOCATION_TAG")) {
            patchFilesLocation = argValue;
      }

    }


    // patch_name is required. PATCH_FILES_LOCATION_TAG is not, and stays empty when absent.
    if (!((portalPatchRelativeLocation != null)
      && (!portalPatchRelativeLocation.equals("")))) {

      StringBuffer errMsg = new StringBuffer("The portal action is null");
      errMsg.append("\n");
      errMsg.append("The portal patch name is null");
      NullPointerException ne = new NullPointerException(errMsg.toString());
      throw ne;
    }

    // Reset the portal patch location to the platform dependent path
    String portalFilePath = "";

    try {
        portalFilePath =
            PatchObjectUtil.getPlatformDependentPath(portalPatchRelativeLocation);
    }
    catch (Exception e) {
      throw e;
    }

    // A null or empty converted path keeps the name as given.
    if ((portalFilePath != null) && !portalFilePath.equals("")) {
      portalPatchRelativeLocation = portalFilePath;
    }



    // With no PATCH_FILES_LOCATION_TAG the result starts with a separator, e.g. "/portal/p.zip".
    // With "/stage/files" it is "/stage/files/portal/p.zip".
    StringBuffer loc = new StringBuffer(patchFilesLocation);
    loc.append(File.separator);
    loc.append(portalPatchRelativeLocation);
    portalAbsLocation = loc.toString();

  }



  /**
   * Gives the portal patch relative location.
   * @return String Relative portal patch location.
   */
  protected String getPortalPatchLocation() {
    return portalPatchRelativeLocation;
  }

  /**
   * Get the portal patch absolute location.
   * @return String Absolute portal patch location.
   */
  protected String getPortalAbsoluteLocation() {
    return portalAbsLocation;
  }


    /**
     * Builds patchLocation/files/<relative location>, e.g. "/stage/1234" and "portal/p.zip" give
     * "/stage/1234/files/portal/p.zip". applicable, apply and toString use this path. The
     * description methods use portalAbsLocation, which is built from PATCH_FILES_LOCATION_TAG
     * instead.
     */
    protected String getAbsolutePortalPatchLocation( String patchLocation ) {
        StringBuffer absPortalLoc = new StringBuffer( patchLocation );
        absPortalLoc.append( File.separator );
        absPortalLoc.append("files");
        absPortalLoc.append( File.separator );
        absPortalLoc.append( getPortalPatchLocation() );

        return absPortalLoc.toString();
    }



    /**
     * Get the action description in human readable format.
     * @return String Human readable format.
     */
    public String toString() {
        StringBuffer buff =
            new StringBuffer("   Patch the portal repository home with ");
        String patchLoc = OPatchEnv.getPatchloc();
        buff.append("\"" + getAbsolutePortalPatchLocation(patchLoc) + "\"");

        return(buff.toString());
    }




    /**
     * Removes every path segment equal to the ptlpatch script name and rejoins the rest, giving
     * the directory the tool is run from. Example on Unix: "/oh/portal/ptlpatch.csh" splits into
     * "", "oh", "portal" and "ptlpatch.csh", and yields "/oh/portal". A path without the script
     * name comes back unchanged, except that a trailing separator is dropped by split.
     */
    public static String getRunDirectory(String ptlPatchLoc) {
        String ptlCmd = getPtlCommand();
        // Pattern.quote is needed because on Windows the separator is a backslash, which split
        // would otherwise read as a regex escape.
        String parts[] = ptlPatchLoc.split(Pattern.quote(File.separator));
        StringBuffer buff = new StringBuffer("");
        for ( int i = 0; i < parts.length; i++ ) {
            if (!(parts[i].equals(ptlCmd))) {
                buff.append( parts[i] );
                // No separator is added before the script segment, so the result does not end with
                // one.
                if ((i+1 < parts.length) && !(parts[i+1].equals(ptlCmd)))
                    buff.append(File.separator);
            }
        }
        return buff.toString();
    }


    private static String getPtlCommand() {
        StringBuffer buff = new StringBuffer("ptlpatch");
        buff.append(".csh");
        return(buff.toString());
    }

    /**
     * Returns the interpreter named on the first line that starts with "#!" after trimming, e.g.
     * "#!/bin/csh -f" gives "/bin/csh". A missing or unreadable file, or one with no such line,
     * gives "csh".
     */
    public static String getCshLocation(String ptlLocation) {
        String cshLoc = "csh";
        // Read the "#!" line of the script to find the shell to run it with,
        // falling back to "csh".
        FileReader fRead = null;
        BufferedReader bRead = null;
        String inputLine = "";
        try {
            fRead = new FileReader(ptlLocation);
        }
        catch (FileNotFoundException e) {
            OLogger.printStackTrace(e);
            return(cshLoc);
        }
        try {
            bRead = new BufferedReader(fRead);
            do {
                inputLine = bRead.readLine();
                if (inputLine == null) {
                    return(cshLoc);
                }
                inputLine = inputLine.trim();
            } while (!inputLine.startsWith("#!"));
        }
        catch (IOException e) {
            OLogger.printStackTrace(e);
            return(cshLoc);
        }
        // After trimming, the line starts with "#!", so the first token is the one that matches.
        String parts[] = inputLine.split("\\s+");
        for ( int i = 0; i < parts.length; i++ ) {
            if (parts[i].startsWith("#!")) {
                cshLoc = parts[i].replaceFirst("#!", "");
                return(cshLoc);
            }
        }

        return(cshLoc);
    }


    /**
     * Checks whether this action is applicable  before apply is called.
     * It also sets the error message if this action is determined to be
     * not applicable for the patch.
     * @param oracleHomePath Oracle Home where to apply
     * @param patchLocation Patch location which has the code
     * @return boolean true if all is fine and it is applicable
     */
    public boolean applicable(String oracleHomePath, String patchLocation) {

        StringBuffer buff = new StringBuffer("portalAction::applicable()");
        OLogger.debug(buff);


        // When SystemWrite_continue() is false, the checks are skipped and the action reports
        // applicable. apply then returns without running the tool.
        if (!Rules.SystemWrite_continue()) {
            return true;
        }


        // Check the patch bundle location
        String absPortalLoc = getAbsolutePortalPatchLocation(patchLocation);
        File f = new File( absPortalLoc );
        if (!f.exists()) {
            buff = new StringBuffer(
                "The patch bundle for portal repository patching \""
                + absPortalLoc + "\"");
            buff.append(" does not exist.");
            // nonApplicableDesc is the reason later reported by getApplicableDesc.
            nonApplicableDesc = buff.toString();
            return( false );
        }


        String ptlPatchToolLoc = "";
        try {
            ptlPatchToolLoc = OPatchSessionHelper.getPtlToolLocation();
        }
        catch (Exception e) {
            buff =
                new StringBuffer("The ptlpatch tool to apply the patch could not be "
                                 + "accessed.");
            buff.append("\n");
            buff.append(e.getMessage());
            OLogger.printStackTrace(e);
            nonApplicableDesc = buff.toString();
            return( false );
        }

        f = new File( ptlPatchToolLoc );
        if (!f.exists()) {
            buff =
                new StringBuffer("The ptlpatch tool to apply the patch does not exist "
                                 + "\"" + ptlPatchToolLoc + "\"");
            nonApplicableDesc = buff.toString();
            return( false );
        }
        return(true);

    }


    public void apply(String oracleHomePath, String patchLocation)
    throws RuntimeException {
        StringBuffer buff = new StringBuffer("portalAction::apply()");
        OLogger.debug(buff);

        if (!Rules.SystemWrite_continue()) {
            return;
        }

        String errorMsg = getApplyFailureDescription();

        StringBuffer runCmd = new StringBuffer();
        SystemCall.ExecReturn ret = null;

        String ptlLocation = "";
        try {
            ptlLocation = OPatchSessionHelper.getPtlToolLocation();
            runCmd.append(ptlLocation);
        }
        catch (Exception e) {
        }
        
        // ptlpatch.csh -z /<full path to patch files> -s <schema> -p
        // <password> -c <connect string> 

        runCmd.append(" -z ");
        runCmd.append(getAbsolutePortalPatchLocation(patchLocation));
        runCmd.append(" -s ");
        runCmd.append(OPatchEnv.getPtlSchema());
        runCmd.append(" -p ");
        runCmd.append(OPatchEnv.getPtlPassword());
        runCmd.append(" -c ");
        runCmd.append(OPatchEnv.getPtlConnect());

        String runDir = getRunDirectory(ptlLocation);
        String cmd[] = null;
        cmd = new String[1];

        // The whole command is one string. On Unix it is prefixed with the interpreter from the
        // script's "#!" line; on Windows it is wrapped in cmd /C with quotes. Both run in the
        // script's directory with ptlEnvp as the environment.
        if (!OPatchEnv.isWindows()) {
            String cshLoc = getCshLocation(ptlLocation);
            cmd[0] = cshLoc + " " + runCmd.toString();
            ret = SystemCall.runtimeExec(cmd, ptlEnvp, runDir);
        }
        else {
            cmd[0] = "cmd /C \"" + runCmd.toString() + "\"";
            ret = SystemCall.runtimeExec(cmd, ptlEnvp, runDir);
        }

        // Error reporting
        if (!ret.isOK()) {
            buff = new StringBuffer(errorMsg);
            buff.append("\n");
            buff.append(
                "Failure in ptlpatch tool script execution (for APPLY), Message reported:");
            buff.append("\n");
            buff.append(ret.getNormalMessage());
            buff.append("\n");
            buff.append(ret.getErrorMessage());
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());


            // The tool's own output goes only to the log. The exception carries the generic
            // OUI-67524 text with the operation name.
            buff = new StringBuffer(OLogger.getString("OUI-67524",
                                                      new Object[]{"apply"}));
            throw( new RuntimeException(buff.toString()) );
        }

    }

    /**
     * Gets the description of the pre-requisite. This is displayed
     * only if applicable() returned false. This is called by the
     * OPatch Action framework for logging of what failed where.
     * @param oracleHomePath, The Oracle Home path
     * @param owningComponent, The component that owns this action
     * @return String, The description
     */
    public String getApplicableDesc(String oracleHomePath,
                                   String  owningComponent) {


        // Arguments are the failure reason, the owning component and the absolute location built
        // in the constructor, in that order.
        String desc = OLogger.getString("OUI-67522",
                                        new Object[]{nonApplicableDesc,
                                        owningComponent,
                                        getPortalAbsoluteLocation()});

        return desc;
    }


    /**
     * Human readable description of the action
     * @param oracleHomePath The oracle home where to apply
     * @return String The description
     */
    public String getApplyDescription(String oracleHomePath) {
        return ("Applying the portal repository patch \"" +
                        getPortalAbsoluteLocation() + "\"");

    }

    /**
     * Human readable failure message
     * @return String The description
     */
    private String  getApplyFailureDescription() {

        StringBuffer failureMsg = new StringBuffer(
            "Apply of portal respository patch failed for");
        failureMsg.append(" \"" + getPortalAbsoluteLocation() + "\"");
        return failureMsg.toString();
    }


    /**
     * Checks whether this action is rollbackable  before rollback is called.
     * It also sets the error message if this action is determined to be
     * not rollbackable for the patch.
     * @param oracleHomePath which has the code
     * @param cookedPatchID to lookat to rollback
     * @return boolean true if all is fine and it is rollbackable
     */
    public boolean rollbackable(String oracleHomePath, String cookedPatchID) {
        StringBuffer buff = new StringBuffer("portalAction::rollbackable()");
        OLogger.debug(buff);

        // As in applicable, a false SystemWrite_continue() reports rollbackable without checking,
        // and rollback then returns without running the tool.
        if (!Rules.SystemWrite_continue()) {
            return true;
        }

        String ptlPatchToolLoc = "";
        try {
            ptlPatchToolLoc = OPatchSessionHelper.getPtlToolLocation();
        }
        catch (Exception e) {
            buff =
                new StringBuffer("The ptlpatch tool to rollback the patch could not be "
                                 + "accessed.");
            buff.append("\n");
            buff.append(e.getMessage());
            OLogger.printStackTrace(e);
            nonRollbackableDesc = buff.toString();
            return( false );
        }

        // Only the tool is checked here, since rollback passes the patch ID rather than the patch
        // bundle.
        File f = new File( ptlPatchToolLoc );
        if (!f.exists()) {
            buff =
                new StringBuffer("The ptlpatch tool to rollback the patch does not exist "
                                 + "\"" + ptlPatchToolLoc + "\"");
            nonRollbackableDesc = buff.toString();
            return( false );
        }
        return(true);

    }


    public void rollback(String oracleHomePath, String cookedPatchID)
    throws RuntimeException {
        StringBuffer buff = new StringBuffer("portalAction::rollback()");
        OLogger.debug(buff);

        if (!Rules.SystemWrite_continue()) {
            return;
        }

        StringBuffer runCmd = new StringBuffer();
        SystemCall.ExecReturn ret = null;

        String ptlLocation = "";
        try {
            ptlLocation = OPatchSessionHelper.getPtlToolLocation();
            runCmd.append(ptlLocation);
        }
        catch (Exception e) {
        }
        
        // ptlpatch.csh -deinstall -b <patch bug number> -s <schema> -p
        // <password> -c <connect string> 

        runCmd.append(" ");
        runCmd.append("-deinstall");
        runCmd.append(" -b ");
        // Rollback identifies the patch by OPatchEnv.getPortalPatchID(), not by the files used for
        // apply.
        runCmd.append(OPatchEnv.getPortalPatchID());
        runCmd.append(" -s ");
        runCmd.append(OPatchEnv.getPtlSchema());
        runCmd.append(" -p ");
        runCmd.append(OPatchEnv.getPtlPassword());
        runCmd.append(" -c ");
        runCmd.append(OPatchEnv.getPtlConnect());

        String runDir = getRunDirectory(ptlLocation);
        String cmd[] = null;
        cmd = new String[1];

        if (!OPatchEnv.isWindows()) {
            String cshLoc = getCshLocation(ptlLocation);
            cmd[0] = cshLoc + " " + runCmd.toString();
            ret = SystemCall.runtimeExec(cmd, ptlEnvp, runDir);
        }
        else {
            cmd[0] = "cmd /C \"" + runCmd.toString() + "\"";
            ret = SystemCall.runtimeExec(cmd, ptlEnvp, runDir);
        }

        // Error reporting
        if (!ret.isOK()) {
            buff = new StringBuffer(
                "Failure in ptlpatch tool script execution (for ROLLBACK), Message reported:");
            buff.append("\n");
            buff.append(ret.getNormalMessage());
            buff.append("\n");
            buff.append(ret.getErrorMessage());
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            buff = new StringBuffer(OLogger.getString("OUI-67524",
                                                      new Object[]{"rollback"}));
            throw( new RuntimeException(buff.toString()) );
        }

    }

    /**
     * Gives the entries that will go into the _rollbackScript.sh, if any.
     * @param oracleHomePath is the Oracle Home directory
     * @param cookedPatchID which has the code that was applied already
     * @exception RuntimeException This action cannot return data for
     * some reason.
     * @return Strings of filename list separated by space
     */
    public String getRollbackScriptEntry(String oracleHomePath,
                                         String cookedPatchID)
        throws RuntimeException {

      // PortalAction does not add rollback script entries
      return("");

    } //getRollbackScriptEntry



    /**
     * Backs up the action for purposes of rollback.
     * @param oracleHomePath is the Oracle Home directory
     * @param cookedPatchID which has the code to be applied already
     * @exception RuntimeException This action cannot be rolled back each
     * for some reason.
     */
    public void backupForRollback(String oracleHomePath, String cookedPatchID)
        throws RuntimeException {
    }

    /**
     * Gets the description of the rollback prerequisite. This is
     * displayed only if rollbackable() returned false.
     * This is called by the OPatch Action framework for logging of
     * what failed where.
     * @param oracleHomePath, The Oracle Home path
     * @param owningComponent, The component that owns this action
     * @return String, The description
     */
    public String getRollbackableDesc(String oracleHomePath,
                                   String  owningComponent) {

        String desc = OLogger.getString("OUI-67523",
                                        new Object[]{nonRollbackableDesc,
                                        owningComponent,
                                        OPatchEnv.getPortalPatchID()});
          return desc;
    }

    /**
     * This will return the description for backup taking.
     * @param oracleHomePath, The Oracle Home Path used
     * @return Strings to be shown for this action
     */
    public String getBackupForRollbackDesc(String oracleHomePath) {
        return ("");
    } //getBackupForRollbackDesc

    /**
     * Human readable description of the action
     * @param oracleHomePath, The oracle home point where the operation happens
     * @return String The description
     */
    public String getRollbackDescription(String oracleHomePath) {
        return ("Rolling back the portal repository patch \"" +
                        OPatchEnv.getPortalPatchID() + "\"");

    }



    /**
     * Figures out if this is a new file in a way
     *
     * @param oracleHomePath, To get the Oracle Home path
     * @param cookedPatchID, the patch information that is used to
     * get helping information for decisions
     * @param beforeApply, apply time or not signifies the yes or no,
     * respectively
     * @return boolean false it is not a new file
     */
    public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                             boolean beforeApply) {
        return(false);
    }




    /**
     * Tells where the child file getting touched is.
     * @return String Empty, this action touches no child file
     */
    public String getChildPath() {
        return "";
    }



    /**
     * Tells where the parent directory of the file getting touched is.
     * @param oracleHomePath, To get the Oracle Home path, given as input
     * @return String Empty, this action touches no file
     */
    public String getParentFilePath(String oracleHomePath) {

        return("");

    } //getParentFilePath



    /**
     * @return String Empty action name
     */
    public String getActionName() {
        return("");
    }

    /**
     * @return String Empty action description
     */
    public String getActionDesc() {
        return ("");

    } // getActionDesc

    /*
     * Filter that loops through the directory and remembers the
     * perl library directory with the highest version number
     */
    static class findPerlLibDir implements FilenameFilter
    {
      /**
       * Both fields are static, so the best version found survives across filter instances and
       * listings. The setup block lists one directory once.
       */
      private static String currentAccepted = "";
      private static ArrayList tokenInt = new ArrayList();

      protected static String getAcceptedString() {
        return currentAccepted;
      }

      /**
       * Accepts every subdirectory whose name matches p2 and records in currentAccepted the
       * highest version seen, comparing parts as integers. Example over 5.6.1, 5.8.0 and 5.10 in
       * that order: 5.6.1 is taken first, 5.8.0 wins because 8 > 6, then 5.10 wins because 10 > 8.
       * The comparison is numeric, not by text.
       */
      public boolean accept( File dir, String name) {
        String path="";
        try {
          // If the canonical path cannot be resolved, the entry is rejected and the recorded
          // version is left as it was.
          path = dir.getCanonicalPath();
        }catch(Exception e) {
          OLogger.printStackTrace(e);
          return false;
        }

        StringBuffer fullPath = new StringBuffer(path);
        fullPath.append(File.separator);
        fullPath.append(name);
        File f = new File(fullPath.toString());

        if(f.isDirectory()) {
          boolean matched = false;
          //check for any non-number characters
          //if something is not a number combination
          //then dont return true

          Pattern p1 = Pattern.compile("\\.");
          // p2 rejects names that do not start with digits, such as site_perl, before any integer
          // parsing happens.
          Pattern p2 = Pattern.compile("\\d+[\\.\\d+]*");
          Matcher m = null;

          m = p2.matcher(name);
          matched = m.matches();
          if(matched) {

            String portions[] = p1.split(name);
            // The first matching name is taken without comparison, as is any name after setIntList
            // left the list empty.
            if(tokenInt.size() == 0) {
              setIntList(portions);
              currentAccepted = name;
              return true;
            }
            // Parts are compared left to right. The first part that differs decides, and equal
            // parts move on to the next one.
            for(int i = 0; i < portions.length; i ++) {
              int x = Integer.parseInt(portions[i]);
              int y = -1;

              Integer bY = null;
              try {
                bY = (Integer)tokenInt.get(i);
              }
              catch (IndexOutOfBoundsException e) {
                setIntList(portions);
                currentAccepted = name;
                return true;
              }
              y = bY.intValue();
              if(x > y) {
                setIntList(portions);
                currentAccepted = name;
                return true;
              }
              else if(x < y) {
                // Older versions are still accepted into the list() result. Only currentAccepted
                // decides which directory is used.
                return true;
              }
            } //end of for
          }
          else {
            return false;
          }
          // Reached when every part equals the recorded one and the name has no more parts, e.g.
          // 5.8 after 5.8.3. The recorded name is kept.
          return true;
        }

        return false;
      }

      /**
       * Replaces the recorded parts with those of the new winner. If a part does not parse as an
       * int, the list is left empty, so the next matching name is taken without comparison.
       */
      private static void setIntList(String portion[]) {
        tokenInt = new ArrayList();
        try {
          for(int j = 0;j < portion.length; j++) {
            tokenInt.add(new Integer(Integer.parseInt(portion[j])));
          }
        }
        catch(NumberFormatException e) {
          OLogger.printStackTrace(e);
          tokenInt = new ArrayList();
        }
      }
    }
  
    /**
     * No files are counted for backup, consistent with backupForRollback doing nothing.
     */
    public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID)
      throws RuntimeException
    { return 0;}


}
