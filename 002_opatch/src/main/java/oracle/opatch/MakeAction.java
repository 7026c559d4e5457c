package oracle.opatch;

import java.io.File;
import java.util.ArrayList;

/**
 * A patch action that relinks binaries by running 'make' with a given make file
 * and target inside a directory relative to the Oracle Home.
 *
 * The make file is located under the change directory, so the full make file
 * path is Oracle Home + change directory + make file.
 */

public class MakeAction  extends PatchAction 
    implements Applicable,RemoteShellRunCommand, StdoutStatus {

  private String changeDirectory;     // unique to this class
  private String makeFile;
  private String makeTarget;          // same, unique to this class
  private String nonApplicableDesc;   // used by getApplicableDesc().

  /**
   * All three strings are required. A null in any of them raises a NullPointerException before
   * anything is stored, and the message names every null argument, not only the first. Only
   * changeDirectory goes through filterString; makeFile and makeTarget are kept as given.
   */
  public MakeAction(PatchComponent pc, String changeDirectory, String makeFile, String makeTarget, int lineNumber) throws Exception {
    super(pc, lineNumber); 
    if ((changeDirectory == null) || (makeFile == null) || (makeTarget == null)) { 
      String errMsg = "The make actions is null";
      if (changeDirectory == null)
        errMsg += "The change directory is null";
      if (makeFile==null)
        errMsg += "The make file is null";
      if (makeTarget == null)
        errMsg += "The make target is null";
      NullPointerException ne = new NullPointerException(errMsg);
      throw ne;
    } // stop if any element is null
    
    try { 
      this.changeDirectory = PatchObjectUtil.filterString(changeDirectory);
      this.makeFile = makeFile;
      this.makeTarget = makeTarget;
    } catch (Exception e) { throw e; } // rethrow it
  } // the constructor
  
  /**
   * Returns the directory inside the Oracle Home in which make is run.
   */
  public String getChangeDirectory() { return changeDirectory; }    

  /**
   * Returns the value of makeFile 
   * Note that the makeFile does not include the path info, if the makefile
   * is located under the changeDirectory
   */
  public String getMakeFile() { return makeFile; }

  /**
   * Returns the value of makeTarget
   */
  public String getMakeTarget() { return makeTarget; }    
    
  /* 
   * to make themself equal, they have to have same makefile, makefile location
   * and target
  */
  public int compareTo(Object o) 
  { 
    // Returns 0 only when change directory, make file and target all match. The line number and
    // the owning component are not compared.
    if (o instanceof MakeAction) {
      MakeAction ma = (MakeAction)o;
      String changeDir = ma.getChangeDirectory();
      String makeFile = ma.getMakeFile();
      String makeTarget = ma.getMakeTarget();
      String myChangeDir = getChangeDirectory();
      String myMakeFile = getMakeFile();
      String myMakeTarget = getMakeTarget();
      if (myChangeDir.equals(changeDir) &&
	  myMakeFile.equals(makeFile) &&
	  myMakeTarget.equals(makeTarget)) { return 0; }
    }

    // A MakeAction that differs here but ranks equal in the superclass gets 1, so two different
    // make actions never compare as 0.
    int superRetCode = super.compareTo(o);
    if (superRetCode == 0) return 1;
    return superRetCode;
  } // end of .. compareTo ...

  /**
   * Returns the parent dir of this MakeAction 
   * This is the directory under which the makeFile resides too.
   * Note that the parent path of this module is the combination of parent-path + change-directory
   */
  public String getParentDirPath(String oracleHomePath) {
    // Example: home /oh and changeDirectory rdbms/lib give /oh/rdbms/lib on Unix.
    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append(File.separator).append(changeDirectory);
    return buff.toString();
  }

  /**
   * Returns the full path of the make file:
   * oracleHomePath + changeDirectory + makeFile
   */
  public String getParentFilePath(String oracleHomePath) 
  { 
    StringBuffer buff = new StringBuffer( getParentDirPath(oracleHomePath) );
    buff.append(File.separator).append(makeFile);
    return buff.toString();
  }    
    
  /**
   * The MakeAction doesn't change the bytes of any file,
   * it just does the relink job; returns the make file and the target path.
   */
  public ArrayList getFilesTouched(String oracleHomePath) {
    // The list holds a single String[2]: the bare make file name, and the full path of the target,
    // e.g. /oh/rdbms/lib/ioracle.
    String[] s = new String[2];
    s[0] = getMakeFile();
    StringBuffer buff = new StringBuffer(getParentDirPath(oracleHomePath));
    buff.append(File.separator).append(getMakeTarget());
    s[1] = buff.toString();
    
    ArrayList a = new ArrayList();
    a.add(s); 
    return a;
  } 
   
  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append("[MakeAction: changeDirectory=\"").append(changeDirectory).append("\", ");
    buff.append("makeFile=\"").append(makeFile).append("\", ");
    buff.append("makeTarget=\"").append(makeTarget).append("\", ");
    buff.append("lineNumber=\"").append(lineNumber).append("\", ");
    // Uses the literal %ORACLE_HOME% as the home, so the printed path needs no real home.
    buff.append("parentPath=\"").append( getParentFilePath("%ORACLE_HOME%") ).append("\" ");
    buff.append("rawMakeAction=\"").append(this.getRawActionEntry()).append("\"" ).append("]");
    return buff.toString();
  }

  /**
   *  returns true for the MakeAction here if make is available, the platform
   *  is not Windows and a readable makefile exists in the change directory
   */
  public boolean applicable(String oracleHomePath, String patchLocation) {
    StringBuffer buff = new StringBuffer("MakeAction::applicable()");
    oracle.opatch.opatchlogger.OLogger.debug(buff);

    // without a make command we cannot do make
    OPatchProperty opp = new OPatchProperty();
    // Checks run in this order: make command present, make command resolvable, not Windows,
    // readable make file, change directory. The first failing check decides the result.
    if (!opp.hasMakeCommand()) { // cannot do make
      buff = new StringBuffer("   cannot locate executable make, hence MakeAction is not applicable.");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
      buff = new StringBuffer("Cannot locate executable 'make', hence the Make Action is not applicable");
      nonApplicableDesc = buff.toString();
      return false;
    }
    buff = new StringBuffer("MakeAction check on make cmd. is OK, will be invoked using \"");
    // A NoSuchMethodException here makes the action not applicable, while getLocalMakeCommand
    // falls back to plain make for the same case.
    try {
      buff.append(opp.getMakeCommand());
    } catch (NoSuchMethodException e) {
      buff.append(e.getMessage());
      buff.append("\", return false, MakeAction not applicable.");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
      nonApplicableDesc = buff.toString();
      return false;
    }
    buff.append("\"");
    oracle.opatch.opatchlogger.OLogger.debug(buff);

    StringBuffer path = new StringBuffer(oracleHomePath);
    path.append(File.separator).append( getChangeDirectory() );
    String changeDir = path.toString();

    path.append(File.separator).append( getMakeFile() );
    String makeFile = path.toString();
    
    File m = new File(makeFile);
    File c = new File(changeDir);
    
    String osName = OPatchEnv.getOSName();

    if ( m == null ) 
    {
      buff = new StringBuffer("    File(makeFile) is NULL");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
    }
    if ( c == null ) 
    {
      buff = new StringBuffer("    File(changeDir) is NULL");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
    }

    // Windows is refused only after the make command checks. This reason goes to the error log and
    // does not go into nonApplicableDesc.
    if ( OPatchEnv.isWindows() ) {
	    // on windows ... we don't do make ...
      oracle.opatch.opatchlogger.OLogger.error("OUI-67001", new Object [] { "Make", changeDir, makeFile, " ", osName } );
      buff = new StringBuffer("MakeAction::applicable() returns false, as action is not applicable");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
      return false;
    }
    
    buff = new StringBuffer("  Action details: makeFile = \"");
    buff.append(makeFile).append("\", changeDirectory = \"");
    buff.append(changeDir).append("\"");
    oracle.opatch.opatchlogger.OLogger.debug(buff);

    if (m.exists() && m.canRead()) {
      boolean mRet = true;
      buff = new StringBuffer("  checking on changeDir of make");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
      // A change directory that does not exist passes this check. Only an existing path that is
      // not a directory fails.
      if (c.exists() && c.isDirectory() == false) {
        buff = new StringBuffer("Make Action: Not a valid directory \""); 
        buff.append(changeDir).append("\"");
        nonApplicableDesc = buff.toString();
        return false;
      }

      buff = new StringBuffer("  Yes, make is applicable");
      oracle.opatch.opatchlogger.OLogger.debug(buff);
      return(mRet);
    } else {
      buff = new StringBuffer( "Make Action: Make file \"");
      buff.append(makeFile).append("\" does not exists or is not readable");
      nonApplicableDesc = buff.toString();
      return(false);  
    }
 } // applicable

  /**
   * run the make, then check its stderr output for known error tags
   */
  public void apply(String oracleHomePath, String patchLocation) throws RuntimeException { 
    StringBuffer buff = new StringBuffer("MakeAction::apply()");
    oracle.opatch.opatchlogger.OLogger.debug(buff);

    // This full make file path is used only in the log line below. Make itself runs with the bare
    // file name from inside runDirPath.
    StringBuffer path = new StringBuffer(oracleHomePath);
    path.append(File.separator).append( getChangeDirectory() );
    path.append(File.separator).append(getMakeFile());
    String makeFile = path.toString();

    String target = makeTarget;

    String msg = "";  // the return message from make, if any
    String[] bundledCmds = getLocalMakeCommand(oracleHomePath);
    String makeCmd = bundledCmds[0];
    String runDirPath = bundledCmds[1];

    boolean ok = true;

    buff = new StringBuffer(" MakeAction: makeFile = \"");
    buff.append(makeFile).append("\", target = \"");
    buff.append(target).append("\", directory = \"");
    buff.append(runDirPath).append("\", makeCmd = \"");
    buff.append(makeCmd).append("\"");
    oracle.opatch.opatchlogger.OLogger.verbose(this, buff);

    try {
        buff = new StringBuffer("MakeAction::apply() calling SystemCall.runMake() with ");
        buff.append("makeCmd=\"").append(makeCmd).append("\", ");
        buff.append("dir=\"").append(runDirPath).append("\"");
        oracle.opatch.opatchlogger.OLogger.debug( buff );
        
        // Make runs only when the rules allow system writes and relinking is not turned off.
        // Otherwise ok stays true and msg stays empty, so the action ends as done.
        boolean systemWrite = Rules.SystemWrite_continue();
        boolean noRelink = OPatchEnv.isNolink();

      if (systemWrite && !noRelink) {
          StringBuffer ts = new StringBuffer("Start invoking 'make' at ");
          ts.append(OPatchACL.invokeOLogger(this, "getCurrentTimeString", null).toString());
          oracle.opatch.opatchlogger.OLogger.logTime(ts);
          SystemCall.ExecReturn ret = SystemCall.runMake(this, makeCmd, runDirPath);
          ts = new StringBuffer("Finish invoking 'make' at ");
          oracle.opatch.opatchlogger.OLogger.logTime(ts);
          buff = new StringBuffer(ret.toString());
          oracle.opatch.opatchlogger.OLogger.debug(buff);
          ok = ret.isOK();
          buff = new StringBuffer(ret.toString());
          oracle.opatch.opatchlogger.OLogger.debug(buff);
          oracle.opatch.opatchlogger.OLogger.debug(new StringBuffer("MakeAction::apply() done"));
          
          msg = ret.getErrorMessage();
      } else {
          buff = new StringBuffer("MakeAction::apply() skips running command ");
          buff.append(makeCmd).append(" on directory ").append(runDirPath);
          oracle.opatch.opatchlogger.OLogger.debug(buff);
      }
    } catch (RuntimeException e) {
      // A RuntimeException is rethrown unchanged. The checked IllegalAccessException below is
      // wrapped in a RuntimeException that keeps only its message.
      ok = false;
      oracle.opatch.opatchlogger.OLogger.warn("OUI-67200", new Object[] { makeCmd, e.getMessage() });
      throw e;
    } catch (IllegalAccessException e2) {
      ok = false;
      oracle.opatch.opatchlogger.OLogger.warn("OUI-67200", new Object[] { makeCmd, e2.getMessage() });
      throw new RuntimeException(e2.getMessage());
    }
    // A failed make aborts the action, with its stderr text as the exception message.
    if (ok == false) {
      oracle.opatch.opatchlogger.OLogger.warn("OUI-67200", new Object[] { makeCmd, msg } );
      throw new RuntimeException(msg);
    }

    // it's ok, check the stderr 
    int errorID = Rules.isErrorTagPresentInMakeStdErr(msg);
    // A successful make can still print error tags on stderr. A tag that is found only raises a
    // warning and does not fail the action. errorID indexes StringResource.ERROR_STRINGS, and -1
    // means no tag.
    if (errorID != -1) {
      buff = new StringBuffer("Stderr output:\n");
      buff.append(msg);
      oracle.opatch.opatchlogger.OLogger.warn("OUI-67215", new Object[] { StringResource.ERROR_STRINGS[errorID], buff.toString()});
    }
    
    buff = new StringBuffer(" Make Action done");
    oracle.opatch.opatchlogger.OLogger.verbose(this, buff);
  }

  /**
   * Describes why the action is not applicable, along with the owning
   * component, the make target and the full path to the make file.
   */
  public String getApplicableDesc(String oracleHomePath, String owningComp) {
    // Meant to follow applicable() returning false, because nonApplicableDesc is assigned only
    // there and is null before that.
    String [] bundledCmds = getLocalMakeCommand(oracleHomePath);
    String makeCmd = bundledCmds[0];

    String makeTarget = getMakeTarget();
      
    StringBuffer completePathToMakeFile = new StringBuffer(oracleHomePath);
    completePathToMakeFile.append(File.separator).append( getChangeDirectory() );
    completePathToMakeFile.append(File.separator).append( getMakeFile() );
           
    String desc = nonApplicableDesc + "\n" +
              oracle.opatch.opatchlogger.OLogger.getString("OUI-67155", new Object [] { owningComp, makeTarget, completePathToMakeFile});
    return desc;
  }

  /**
   * Always false: running make is not counted as creating a file.
   */
  public boolean isNewFile(String oracleHomePath, String cookedPatchID, boolean beforeApply) {
      return false;
  }
  
  /**
   * Returns { make command, directory to run it in, unused }
   */
  protected String[] getLocalMakeCommand(String oracleHomePath) {
    OPatchProperty opp = new OPatchProperty();
    String MAKE = "";
    try {
      MAKE = opp.getMakeCommand();
    } catch (NoSuchMethodException e) {
      // fall back to plain make
      MAKE = "make ";
    }
    
    // the parent dir ... is dir under which the changeDirectory exists  
    // this is not really used by this method ...    
    String parentDir = this.getParentDirPath(oracleHomePath); 

    StringBuffer chdir = new StringBuffer(oracleHomePath);
    chdir.append(File.separator).append(getChangeDirectory());

    String makeFileNoPath = this.getMakeFile();
    StringBuffer makeFileWithPath = new StringBuffer(chdir.toString());
    makeFileWithPath.append(File.separator).append(makeFileNoPath);

    String target = this.getMakeTarget();

    // Example with MAKE = make, home /oh, changeDirectory rdbms/lib, file ins_rdbms.mk and target
    // ioracle: [0] = "make -f ins_rdbms.mk ioracle ORACLE_HOME=/oh", [1] = "/oh/rdbms/lib". The -f
    // name carries no path, so [0] only works when run from [1].
    StringBuffer buff = new StringBuffer(MAKE);
    buff.append(" -f ").append(makeFileNoPath);
    buff.append(" ").append(target);
    buff.append(" ").append("ORACLE_HOME=");
    buff.append(oracleHomePath);
    
    String[] bundledCommands = new String[3];
    bundledCommands[0] = buff.toString();
    bundledCommands[1] = chdir.toString();
    return (bundledCommands);
  }

   /**
   * This method is to return the make entry ... suitably prepared to be written into the 
   * make.txt entries, using $ORACLE_HOME instead of the actual path
   */
  protected String[] getLocalMakeCommandEntryForMakeTxt(String oracleHomePath) { 
    OPatchProperty opp = new OPatchProperty();
    String MAKE = "";
    try {
      MAKE = opp.getMakeCommand();
    } catch (NoSuchMethodException e) {
      // fall back to plain make
      MAKE = "make ";
    }
    
    // the parent dir ... is dir under which the changeDirectory exists  
    // this is not really used by this method ...    
    String parentDir = this.getParentDirPath(oracleHomePath); 

    // The literal $ORACLE_HOME is left for the shell to expand when the entry runs, so the
    // recorded line holds no real home path.
    StringBuffer chdir = new StringBuffer("$ORACLE_HOME");
    chdir.append(File.separator).append(getChangeDirectory());

    String makeFileNoPath = this.getMakeFile();
    // the variable is not used ...
    StringBuffer makeFileWithPath = new StringBuffer(chdir.toString());
    makeFileWithPath.append(File.separator).append(makeFileNoPath);

    String target = this.getMakeTarget();

    // With MAKE = make this gives "make -f ins_rdbms.mk ioracle ORACLE_HOME=$ORACLE_HOME", to be
    // run in $ORACLE_HOME/rdbms/lib.
    StringBuffer buff = new StringBuffer(MAKE);
    buff.append(" -f ").append(makeFileNoPath);
    buff.append(" ").append(target);
    buff.append(" ").append("ORACLE_HOME=");
    buff.append("$ORACLE_HOME");
    
    String[] bundledCommands = new String[3];
    bundledCommands[0] = buff.toString();
    bundledCommands[1] = chdir.toString();
    return (bundledCommands);
  } 

  /**
   * Does nothing for the make action.
   */
  public void runRemoteCommand(String oracleHomePath, boolean patchApply, String patchID,
							   String[] remoteNodes, String localNode) 
	throws RuntimeException
  {
  }
  public String getRemoteCommand(String oracleHomePath, boolean patchApply)
  {
      // This form adds no failure marker.
      return getRemoteCommand(oracleHomePath, patchApply, false);
  }
  public String getRemoteCommand(String oracleHomePath, boolean patchApply, boolean withEchoPostFix) {
    StringBuffer tmp = new StringBuffer("getRemoteCommand()");
    oracle.opatch.opatchlogger.OLogger.debug( tmp );
    String[] bundledCmds = getLocalMakeCommand(oracleHomePath);
    String cmd = bundledCmds[0];
    String chDir = bundledCmds[1];

    // Example: "cd /oh/rdbms/lib; make -f ins_rdbms.mk ioracle ORACLE_HOME=/oh".
    StringBuffer buff = new StringBuffer("cd ");
    buff.append(chDir).append("; ").append(cmd);
    
    // the entry gets a marker on stderr so a failed make can be detected
    if (withEchoPostFix) {
      // With || the echo runs only when make exits non-zero, and >&2 sends the marker to stderr.
      buff.append(" || echo REMOTE_MAKE_FAILED::>&2");
    }
    tmp = new StringBuffer("  getRemoteCommand() returns \"");
    tmp.append(buff.toString()).append("\"");
    oracle.opatch.opatchlogger.OLogger.debug( tmp );         
    return buff.toString();
  }

  /**
   * getRollbackScriptEntry() ..
   * under unix ... make
   */
  public String getRollbackScriptEntry(String oracleHomePath, String cookedPatchID) throws NullPointerException {
	  oracle.opatch.opatchlogger.OLogger.debug(new StringBuffer("MakeAction::getRollbackScriptEntry() begins"));
	  // The entry starts with a newline and ends with a blank line, which keeps it apart from the
	  // lines around it in the script.
	  StringBuffer rollbackStr = new StringBuffer("\n");

	  StringBuffer buff = new StringBuffer(oracleHomePath).append(File.separator);
	  buff.append(getChangeDirectory()).toString();
	  buff.append(File.separator).append(getMakeFile()); 
	  String makeFile = buff.toString();

	  String target = makeTarget;

	  String msg = "";  // the return message from make, if any
	  boolean ok = true;
	  String cmd = null;
	  String [] cmds = {cmd};  

	  if (OPatchEnv.isWindows()) {
		  // On Windows the entry only prints the make file with type. Nothing is rebuilt.
		  cmd = "cmd /C type "+makeFile;
		  rollbackStr.append(cmd);
	 	  rollbackStr.append("\n");
	  }
	  else
	  {
		  // Uses plain make with the full make file path and no cd, so the line runs from any
		  // directory. The configured make command is not consulted here.
		  buff = new StringBuffer("make -f ");
		  buff.append(makeFile).append(" ").append(target);
		  buff.append(" ").append("ORACLE_HOME=");
		  buff.append(oracleHomePath);
		  cmd = buff.toString();
		  rollbackStr.append(cmd);
	 	  rollbackStr.append("\n");
	  }
	  rollbackStr.append("\n");
	  oracle.opatch.opatchlogger.OLogger.debug(new StringBuffer("MakeAction::getRollbackScriptEntry() done"));
	  return rollbackStr.toString();
  }

  /**
   * to display the sys. std. output 
   */  
  public void printStdout(SystemCall.ExecReturn ret) {
    String cmd = ret.getCommand();
    int retCode = ret.getReturnCode();
    String stdoutMsg = ret.getNormalMessage();
    String stderrMsg = ret.getErrorMessage();
        
    StringBuffer tmp = new StringBuffer("\nMake result:\n");
    tmp.append("  Command: ").append(cmd).append("\n");
    tmp.append("  Returned code: ").append(retCode).append("\n");
    tmp.append("  Stdout output:\n").append(stdoutMsg).append("\n");
    tmp.append("  Stderr output:\n").append(stderrMsg).append("\n");
    	
    oracle.opatch.opatchlogger.OLogger.verbose("MakeAction", tmp);
  }
  
  public boolean equals(Object o)
  {
      // Equal when make file, change directory and target match, the same rule as compareTo
      // returning 0. The line number and the component do not count.
      if (o instanceof MakeAction) {
          // get my info,
          String myMakeFile = getMakeFile();
          String myPath = getChangeDirectory();
          String myTarget = getMakeTarget();
          
          MakeAction ma = (MakeAction) o;
          
          String itMakeFile = ma.getMakeFile();
          String itPath = ma.getChangeDirectory();
          String itTarget = ma.getMakeTarget();
          
          if (myMakeFile.equals(itMakeFile) && 
                  myPath.equals(itPath) && 
                  myTarget.equals(itTarget))
          {
              return true;
          }
      }
      return false;
  }
  
  public int hashCode()
  {
      // Built only from the three lengths, so equal actions always hash alike, as equals requires.
      // Lengths 12, 7 and 9 give ((17*37+12)*37+7)*37+9 = 877797.
      int result = 17; 
      result = 37*result+makeFile.length();
      result = 37*result+makeTarget.length();
      result = 37*result+changeDirectory.length();
      return result;
  }

public String getActionName() {
	return "MakeAction";
}

public String getActionDesc()
{
    return "Build the binaries for the given target.";
}

public String getApplyDescription(String oracleHomePath)
{
    return "Build the binaries for the given target.";
}

public String getChildPath()
{
    return "";
}

  /**
   * MakeAction test
   1. we need to check for the makeFile
   2. target
   3. shell command exec.
   */
  public static void main(String[] args) {
    // Manual test. On Windows applicable() returns false, so apply() is not reached there. Any
    // exception is printed, not thrown.
    String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";
    String patchLocation  = "C:\\OPatch\\0118482";
    String changeDir = "tmp";
    String makeFile = "ins_rdbms.mk";
    String makeTarget = "ioracle";   // make -f abc.mk ioracle
    
    if (!OPatchEnv.isWindows()) {
    	oracleHomePath = "/private/user_local/10g_home1";
        patchLocation = "/private/devuser/OPatch/Code/OPatch/0118482";
        changeDir = oracleHomePath + File.separator + "rdbms/lib";
        makeFile = "ins_rdbms.mk";
        makeTarget = "ioracle";   // make -f abc.mk ioracle
    }

    int lineNumber = 0;

    try {
      // The component passed here is null and goes to the superclass constructor as is.
      MakeAction ma = new MakeAction(null, changeDir, makeFile, makeTarget, lineNumber);
      OPatchACL.invokeOLogger(ma, "setDebug", new Object[] { true });
      
      String [] bundledCmds = ma.getLocalMakeCommand(oracleHomePath);
      String makeCmd = bundledCmds[0];
      String runDir  = bundledCmds[1];
      
      System.out.println("Make Command: \"" + makeCmd + "\" under \"" + runDir + "\"");
          boolean applicable = ma.applicable(oracleHomePath, patchLocation);
          if (applicable) { ma.apply(oracleHomePath, patchLocation); }
    } catch (Exception e) {
      System.out.println("ERROR: "+e.getMessage());
    }
  }

}
