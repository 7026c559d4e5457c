/*
 * Runs a patch's pre script as an external process and reports the outcome. The path constructor
 * only checks that the script exists and sets the no-op flag when it does not; nothing is read or
 * run until process() is called. process() builds a one-element command line and an environment
 * array. It then either only reports them, when system writes are not allowed, or runs the script
 * from its own directory through SystemCall and returns the exit code. toString reads the script
 * text anew on each call.
 */
package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the pre script of a patch, if the script exists.
 */
public class PreScriptAction extends PatchAction implements Cloneable
{
    /**
     * Script path from the path constructor; it is null after the no-argument constructor, and
     * toString then shows fileLoc=n/a.
     */
    File preScriptFile = null;
    public PreScriptAction()
    {
        super();
    }
    protected void makeNoOp()
    {
        noOp = true;
    }


    public Object clone()
    throws CloneNotSupportedException
    {

        return(super.clone());
    }


    /**
     * return false, since the pre script is operated outside OPatch
     */
    public boolean isNewFile(String oracleHomePath,String cookedPatchID, boolean beforeApply)
    {
        return false;
    }

    public PreScriptAction(
        String preScriptLoc)
    {
        super(-1);
        try
        {
            // Only existence is checked here; the file is first opened when it is run or when
            // toString reads it.
            preScriptFile = new File(preScriptLoc);

            if (!preScriptFile.exists())
            {
                //
                // Set to noOp and jusrt skip running the script.
                noOp     = true;
            }
            else
            {
                //
                // run the script.
                noOp = false;

            }
        }
        catch (Exception e)
        {
        	OLogger.debug(new StringBuffer("PreScriptAction::PreScriptAction(): IOException, set to no-op"));
            noOp = true;
        }
    }

    /**
     * Executes the script.
     */

    public int process(String preOptions,
                       String topLevelOperation,
                       String topLevelPatchID)
    {
        // Read before the no-op test; a false value later switches the method to report-only mode.
        // Both a no-op and report mode return 0, so callers see them the same as a script that
        // exited with 0.
        boolean cont = Rules.SystemWrite_continue();
        if (noOp)
        {
           OLogger.debug(new StringBuffer("PreScriptAction::process() is a no-op"));
           return 0;
        }

        StringBuffer tmpB = new StringBuffer();
        StringBuffer ts   = new StringBuffer("Start the Apply preScript at ");
        OLogger.logTime(ts);
        tmpB     = new StringBuffer("Executing pre script file: ");
        tmpB.append(this.preScriptFile.toString());
        OLogger.debug(tmpB);
        SystemCall.ExecReturn ret = null;

        String  [] systemCommand = new String[1];

        //
        // prepare system command
        //
        //

        try
        {
          // The whole command, script path and options together, is one string in a one-element
          // array. On Windows the path is quoted for cmd /C; elsewhere it is passed to sh
          // unquoted, so preOptions "-rollback 132334" with script /p/pre.sh gives "sh /p/pre.sh
          // -rollback 132334".
          if (OPatchEnv.isWindows())
          {
            systemCommand[0] = "cmd /C "+ "\""
                + preScriptFile.getCanonicalPath() + "\" " + preOptions;
          }
          else
          {
            systemCommand[0] = "sh " + preScriptFile.getCanonicalPath()
                + " " + preOptions;
          }
        }
        catch (Exception e)
        {
            OLogger.error("OUI-67034",new Object[]{"getCanonicalPath",e.getMessage()});
        }
        // The script runs with its own directory as the working directory, so relative paths
        // inside it resolve against the folder that holds it.
        String    runDir        = preScriptFile.getParent();

        String [] envp = null;

        //
        // Passed in the instance env to the scripts.
        //
        if (topLevelOperation != null && topLevelPatchID != null)
        {
            //
            // top level operation contains info about the top
            // level operation the preScript is running. The top
            // level operation might be apply/rollback/conflict_detect
            // for example. The following KVs' go into preScript.
            //
            envp = new String[4];
            // Each branch gives ORACLE_HOME and PATH, plus OPATCH_OPERATION and OPATCH_PATCHID for
            // whichever of the two arguments is non-null; main's call with "rollback" and "12345"
            // takes this four-entry branch.
            envp[0] = "OPATCH_OPERATION=" + topLevelOperation;
            envp[1] = "OPATCH_PATCHID=" + topLevelPatchID;
            envp[2] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
            // PATH is taken from the OPatch.PATH system property, not from this process's
            // environment.
            envp[3] = "PATH=" + System.getProperty("OPatch.PATH");

        }
        else if (topLevelOperation == null && topLevelPatchID != null)
        {
            //
            // Here topLevelPatchID is non-null because it
            // needs to be put in the envp.
            envp = new String[3];
            envp[0] = "OPATCH_PATCHID=" + topLevelPatchID;
            envp[1] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
            envp[2] = "PATH=" + System.getProperty("OPatch.PATH");
        }
        else if (topLevelOperation != null && topLevelPatchID == null)
        {
            //
            // Here topLevelOperation is non-null because it
            // needs to go into the envp.
            envp = new String[3];
            envp[0] = "OPATCH_OPERATION=" + topLevelOperation;
            envp[1] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();
            envp[2] = "PATH=" + System.getProperty("OPatch.PATH");
        }
        else // topLevelOperation == null && topLevelPatchID == null
        {
            //
            // Do not put anything in the envp. Instead just keep it
            // with KVs' originally required.
            //
            envp = new String[2];
            envp[0] = "ORACLE_HOME=" + OPatchEnv.getOracleHome();;
            envp[1] = "PATH=" + System.getProperty("OPatch.PATH");
        }

        // The command and environment are built before this test so that report mode can print
        // exactly what would have been run.
        if (!cont)
        {  //an out-going-write process, skip executing and treat as success
            StringBuffer buff = new StringBuffer("REPORT: skips executing PreScriptAction::process()");
            OLogger.log(OLogger.FINEST,buff.toString());

            buff = new StringBuffer("Report: command is [");
            // Each entry is followed by ", ", so a one-element command prints as "Report: command
            // is [sh /p/pre.sh -x, ], env is [...]".
            for (int i=0;systemCommand != null && i< systemCommand.length;i++)
            {
               buff.append(systemCommand[i]).append(", ");
            }
            buff.append("], env is [");
            for (int i=0;envp != null && i< envp.length;i++)
            {
               buff.append(envp[i]).append(", ");
            }
            buff.append("]");
            OLogger.println(buff.toString());

            return 0;
        }

        // output the message to stdout directly
        SystemCall.setConsoleOutput(true);
        //
        // Give the word Output of pre script so that the outputs
        // of the script are distinguished from other log messages.
        StringBuffer buff = new StringBuffer("Output of pre script: ");
        buff.append(this.preScriptFile.toString());
        OLogger.debug(buff);
        String headerStr = OLogger.getString("OUI-67604", new Object[]
                                             {systemCommand[0]});
        OLogger.printlnOnLog(headerStr);
        // Console output is switched on only around this call, so the script's own output reaches
        // stdout between the header line and the return-code line.
        ret = SystemCall.runtimeExec(systemCommand, envp, runDir);
        Integer tmpI = new Integer(ret.getReturnCode());
        String tailStr = OLogger.getString("OUI-67605",new Object [] {tmpI.toString()});
        OLogger.printlnOnLog(tailStr);
        SystemCall.setConsoleOutput(false);
        String outputStr = OLogger.getString("OUI-67102", new Object[]
                                             {systemCommand[0], ret.getNormalMessage(),tmpI.toString()});
        String logStr;
        // new Boolean(String) is true only for "true" in any letter case, so an unset variable or
        // any other value hides the command line and logs the fixed placeholder text instead.
        String envVal = OUIReplacer.getEnv("OPATCH_LOG_PREPOST_ARGS");
        Boolean boolVal = new Boolean(envVal);
        boolean isCmdToLog = boolVal.booleanValue();
        if (isCmdToLog)
        {
            OLogger.printlnOnLog(OLogger.INFO, outputStr);
        } else
        {
            logStr = OLogger.getString("OUI-67102",
                                       new Object[]
                                       {
                                       " Command and arguments of pre/post scripts is restricted to be viewed in log file ",
                                       ret.getNormalMessage(),
                                       tmpI.toString()});
            OLogger.printlnOnLog(OLogger.INFO, logStr);
        }
        // A failed script is only reported at info level; the method still returns the code and
        // leaves the decision to the caller.
        if (!ret.isOK())
        {
            OLogger.info("OUI-67021",new Object [] { ret.getErrorMessage(), tmpI.toString()});
        }

        ts = new StringBuffer("Finish the Apply preScript at ");
        OLogger.logTime(ts);

        return ret.getReturnCode();
    }

    public java.lang.String toString()
    {
        java.lang.String filePath = "n/a";
        if (preScriptFile != null)
        {
            filePath = preScriptFile.getPath();
        }
        java.lang.String   header = "[PreScriptAction:-------------------------------\n";

        java.lang.StringBuffer sb = new java.lang.StringBuffer(header);

        sb.append("no-op.=");
        sb.append(noOp);
        sb.append(", fileLoc=");
        sb.append(filePath);
        sb.append("\n");

        //
        // cat the pre script.
        //
        try
        {
        	// The file is opened fresh on every call; a missing script gives the not-present
        	// message, any other failure gives the error text, and the frame lines are added
        	// either way.
        	java.io.BufferedReader br =
                new java.io.BufferedReader(new java.io.InputStreamReader(
                        new java.io.FileInputStream(preScriptFile)));
        	java.lang.String line = "";
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        catch (java.io.FileNotFoundException fnfe)
        {
            sb.append("Pre script is not present.");
        }
        catch (Exception e)
        {
            sb.append("Error reading file ");
            sb.append( e.getMessage());
        }

        sb.append("-----------------------------------------------]\n");
        return sb.toString();
    }

    public String getChildPath()
    {
        return "";
    }

    public String getParentFilePath(String oracleHomePath)
    {
        // oracleHomePath is ignored; the result is the script's own absolute path.
        return preScriptFile.getAbsolutePath();
    }

    public String getActionName()
    {
        return "PreScriptAction";
    }

    public String getActionDesc()
    {
        return "Run the pre script of the patch.";
    }


    public static void main(String[] args)
    {
        try
        {
            // Debug logging is turned on through OPatchACL; refused access is ignored.
            OPatchACL.invokeOLogger(new PreScriptAction(), "setDebug", new Object[]
                                    {new Boolean(true)});
        } catch (IllegalAccessException iae)
        {
            // ignored
        }

        String fileLoc  = "C:\\projects\\opatch\\patches\\300100\\custom\\"
            + "scripts\\pre.bat";
        PreScriptAction preScriptAction = new PreScriptAction(fileLoc);
        // Runs the script at a fixed path with an operation and a patch ID, then prints the flag,
        // the path and the script text.
        preScriptAction.process("-rollback 132334","rollback","12345");
        String postScriptContent = preScriptAction.toString();
        System.out.println(postScriptContent);
    }
}
