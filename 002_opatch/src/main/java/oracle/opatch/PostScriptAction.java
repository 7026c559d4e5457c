package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import oracle.opatch.opatchlogger.OLogger;

/**
 * PostScriptAction runs the post script of a patch.
 */
public class PostScriptAction extends PatchAction
implements Cloneable
{
   //******************************************************
   //********** Variables *********************************
   //******************************************************

   /**
    * the full path of the post script file
    */
   File postScriptFile = null;

   //******************************************************
   //********** Constructors ******************************
   //******************************************************

   /**
    * Default constructor.
    */
   public PostScriptAction()
   {
   }

   public void makeNoOp()
   {
      noOp = true;
   }

   public Object clone()
      throws CloneNotSupportedException
   {
      return super.clone();
   }

   /**
    * Constructor.
    *
    * @param postScriptLoc: The location of the post script to be executed.
    */
   public PostScriptAction(String postScriptLoc)
   {
      super(-1);
      try
      {
         postScriptFile = new File(postScriptLoc);
         // Existence is checked only once, at construction. process does not check again before
         // running the script.
         if (!postScriptFile.exists())
            noOp = true;
         else
            noOp = false;
      }
      catch (Exception e)
      {
         OLogger.debug(new StringBuffer("PostScriptAction::PostScriptAction(): " +
                            "IOException, set to no-op"));
         noOp = true;
      }
   }

   //******************************************************
   //********** Public Methods  ***************************
   //******************************************************
   /**
    * Runs the post script with the given options.
    * In report mode the command is only printed.
    *
    * @return the return code of the script, or 0 if it was not run.
    */
   public int process(String    postOptions,
                      String    topLevelOperation,
                      String    topLevelPatchID)
   {
      // Read before the noOp test. When false, process only prints the command and environment and
      // returns 0 without running anything.
      boolean cont = Rules.SystemWrite_continue();

      if (noOp)
      {
         OLogger.debug(new StringBuffer("PostScriptAction::process() is a no-op"));
         return 0;
      }

      //start timer
      StringBuffer ts = new StringBuffer("Start the Apply postScript at ");
      OLogger.logTime(ts);

      StringBuffer tmpB = new StringBuffer("Executing post script file: ");
      tmpB.append(postScriptFile.toString());
      OLogger.debug(tmpB);
      SystemCall.ExecReturn ret = null;
      String[] systemCommand = new String[1];
      try
      {
        // The command is a single string made of the interpreter, the script path and postOptions.
        // The path is quoted only on Windows.
        if(OPatchEnv.isWindows())
          systemCommand[0] = "cmd /C \"" + postScriptFile.getCanonicalPath() + "\" " + postOptions;
        else
          systemCommand[0] = "sh " + postScriptFile.getCanonicalPath() + " " + postOptions;
      }
      catch (Exception e)
      {
        // On failure the error is logged and processing continues, leaving systemCommand[0] null.
        OLogger.error("OUI-67034", new Object[]{"getCanonicalPath", e.getMessage()});
      }

      String runDir = postScriptFile.getParent();
      String[] envp = null;
      // The child gets only these variables. For example, "apply" and "12345" give four entries:
      // OPATCH_OPERATION=apply, OPATCH_PATCHID=12345, ORACLE_HOME and PATH. Each null argument
      // drops its own variable.
      if ((topLevelOperation != null) && (topLevelPatchID != null))
      {
          envp = new String[4];
          envp[0] = "OPATCH_OPERATION=" + topLevelOperation;
          envp[1] = "OPATCH_PATCHID=" + topLevelPatchID;
          envp[2] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
          // PATH is taken from the OPatch.PATH system property, not from this process's
          // environment.
          envp[3] = "PATH=" + System.getProperty("OPatch.PATH");
      }
      else
      if((topLevelOperation == null) && (topLevelPatchID != null))
      {
          envp = new String[3];
          envp[0] = "OPATCH_PATCHID=" + topLevelPatchID;
          envp[1] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
          envp[2] = "PATH=" + System.getProperty("OPatch.PATH");
      }
      else
      if((topLevelOperation != null) && (topLevelPatchID == null))
      {
          envp = new String[3];
          envp[0] = "OPATCH_OPERATION=" + topLevelOperation;
          envp[1] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
          envp[2] = "PATH=" + System.getProperty("OPatch.PATH");
      }
      else
      {
          envp = new String[2];
          envp[0] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
          envp[1] = "PATH=" + System.getProperty("OPatch.PATH");
      }

      // print out command
      if (!cont)
      {
         StringBuffer buff = new StringBuffer("REPORT: skips executing PostScriptAction::process()");
         OLogger.log(OLogger.FINEST, buff.toString());

         buff = new StringBuffer("Report: command is [");
         for (int i = 0; ((systemCommand != null) && (i < systemCommand.length)) ; i ++)
         {
            buff.append(systemCommand[i]).append(", ");
         }
         buff.append("], env is [");
         for (int i = 0; ((envp != null) && (i < envp.length)) ; i ++)
         {
            buff.append(envp[i]).append(", ");
         }
         buff.append("]");
         OLogger.println(buff.toString());
         return 0;
      }

      // Console output is switched on only around the script run and switched off again before the
      // result is logged.
      SystemCall.setConsoleOutput(true);

      StringBuffer buff = new StringBuffer("Output of post script: ");
      buff.append(postScriptFile.toString());
      OLogger.debug(buff);
      String headerStr = OLogger.getString("OUI-67604", new Object[]{systemCommand[0]});
      OLogger.printlnOnLog(headerStr);
      // The script runs in its own directory, with only the envp variables built above.
      ret = SystemCall.runtimeExec(systemCommand, envp, runDir);
      Integer tmpI = new Integer(ret.getReturnCode());
      String tailStr = OLogger.getString("OUI-67605",new Object[]{tmpI.toString()});
      OLogger.printlnOnLog(tailStr);

      SystemCall.setConsoleOutput(false);
      String outputStr = OLogger.getString("OUI-67102",new Object[]{systemCommand[0],ret.getNormalMessage(), tmpI.toString()});
      //Write pre/post args to log file if env OPATCH_LOG_PREPOST_ARGS is set to true
      //If this env variable is set to true then prepost args will be logged in log file otherwise they will be suppressed

      String envVal = OUIReplacer.getEnv("OPATCH_LOG_PREPOST_ARGS");
      // Boolean(String) is true only for "true", ignoring case. A null or any other value keeps
      // the command and its arguments out of the log.
      Boolean boolVal = new Boolean(envVal);
      boolean isCmdToLog = boolVal.booleanValue();
      if(isCmdToLog == true)
      {
        OLogger.printlnOnLog(OLogger.INFO,outputStr);
      }
      else
      {
         String logStr = OLogger.getString("OUI-67102",new Object[]{" Command and arguments of pre/post scripts is restricted to be viewed in log file ",ret.getNormalMessage(),tmpI.toString()});
        OLogger.printlnOnLog(OLogger.INFO,logStr);
      }
      // The error output and return code are shown to the user, but the return code is still
      // passed back unchanged.
      if (!ret.isOK())
         OLogger.info("OUI-67021",new Object[]
           {ret.getErrorMessage(), tmpI.toString()});

      //end timer
      ts = new StringBuffer("Finish the Apply postScript at ");
      OLogger.logTime(ts);

      // A no-op or report-mode run also returns 0, so callers cannot tell those cases apart from a
      // successful run.
      return ret.getReturnCode();
   }

  /**
   * Postscript is not a file.
   * @param oracleHomePath Oracle home path.
   * @param cookedPatchID Cooked patch id.
   * @param beforeApply If it is used in the Before Apply.
   * @return Is it a new file or not.
   */

   public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                             boolean beforeApply)
   {
      return false;
   }

   public String toString()
   {
      String filePath = "n/a";
      if (postScriptFile != null)
         filePath = postScriptFile.getPath();

      String header = "[PostScriptAction:------------------------------\n";
      StringBuffer sb = new StringBuffer(header);
      sb.append("no-op.=");
      sb.append(noOp);
      sb.append(", fileLoc=");
      sb.append(filePath);
      sb.append("\n");
      // Includes the whole script text in the result. A missing file adds a note instead of
      // throwing.
      try
      {
         BufferedReader br = new BufferedReader(
            new InputStreamReader(new FileInputStream(postScriptFile)));
         String line=  "";
         while((line=br.readLine())!=null) {
            sb.append(line);
            sb.append("\n");
         }
      }
      catch(FileNotFoundException e)
      {
         sb.append("Post script not present.");
      }
      catch (Exception e)
      {
         sb.append("Error reading file ");
         sb.append(e.getMessage());
      }

      sb.append("-----------------------------------------------]\n");
      return sb.toString();
   }

   /**
    * Get the child file path.
    * @return The child path.
    */
   public String getChildPath()
   {
      return "";
   }

   /**
    * Get the absolute path of parent file.
    * @param oracleHomePath Oracle home path.
    * @return The absolute parent file path.
    */
   public String getParentFilePath(String oracleHomePath)
   {
      // Needs the one-argument constructor, because postScriptFile is null after the default one.
      return postScriptFile.getAbsolutePath();
   }

   /**
    * Get the basic action name.
    * @return The action name.
    */
   public String getActionName()
   {
      return "PostScriptAction";
   }

   /**
    * Get the action description for the usage of action.
    * @return The action's description.
    */
   public String getActionDesc()
   {
      return "Run the post script of the patch.";
   }

   /**
    * main is for the test
    */
   public static void main(String[] args)
   {
      try{ OPatchACL.invokeOLogger(new PostScriptAction(), "setDebug", new Object[]{ new Boolean(true)}); }catch(IllegalAccessException e){}
      String fileLoc = "C:\\projects\\opatch\\patches\\300100\\custom\\scripts\\post.bat";
      PostScriptAction postScriptAction = new PostScriptAction(fileLoc);
      postScriptAction.process("-apply 12345" ,"apply", "12345");
      String postScriptContent = postScriptAction.toString();
      System. out .println(postScriptContent);
   }
}
