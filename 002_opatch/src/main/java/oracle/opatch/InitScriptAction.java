package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The class for processing a user requested init script.
 */
public class InitScriptAction
    extends PatchAction implements Cloneable
{
    /**
     * Stays null when the no-arg constructor is used; toString prints "n/a" for the path in that
     * case, but getParentFilePath needs it set.
     */
    File initScriptFile = null;

    public InitScriptAction()
    {
    }

    /**
     * If an init script is not provided, the initialization takes no-op.
     */
    protected void makeNoOp()
    {
        super.noOp = true;
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * If an init script is provided
     * It tries to instantiate a file object to represent init script file.
     * If error occurs or can not find the file, it becomes a no-op action.
     * @param   initScriptLoc - path to the init script.
     */
    public InitScriptAction (String initScriptLoc)
    {
        super(-1);
        try
        {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // below turns into a no-op.
            this.initScriptFile = new File(initScriptLoc);
            // The no-op flag is fixed here, at construction; process() does not re-check whether
            // the file exists.
            if (this.initScriptFile.exists() == false)
            {
                super.noOp = true;
            }
            else
            {
                super.noOp = false;
            }
        }
        catch (Exception e)
        {
            // Any exception, not only I/O ones, ends here, and the action becomes a no-op.
            OLogger.debug(new StringBuffer(
                "InitScriptAction::InitScriptAction(): IOException, set to no-op"));
            super.noOp = true;
        }
    }

    /**
     * process the init script. Returns the exit value from the init-script.
     *
     * @param initOptions
     *    The options passed at command line to be given to init script. This value can be null
     *      if not options specified at command line.
     * @param topLevelOperation
     *		OPatch operation triggered. This can be null.
     * @param topLevelPatchID
     *		PatchID for the ongoing operation. This can be null.
     * @return
     *		exit value of the execution of the init script.
     */
    public int process(String initOptions, String topLevelOperation, String topLevelPatchID)
    {
        // Read before the no-op check. When continuing is not allowed, the script is skipped and 0
        // is returned, just as for a no-op.
        boolean cont = Rules.SystemWrite_continue();
        // Only slot 0 is filled: the whole command line, options included, goes as one string.
        String[] systemCommand = new String[2];
        String runDir;

        SystemCall.ExecReturn ret = null;

        // A no-op returns 0, so the caller sees the same result as a script that ran and exited
        // with 0.
        if (noOp)
        {
            OLogger.debug(new StringBuffer("InitScriptAction::process() is a no-op"));
            return 0;
        }

        StringBuffer tmpB = new StringBuffer("Executing init script file: ");
        tmpB.append(initScriptFile.toString());
        OLogger.debug(tmpB);

        if (!cont)
        {
            StringBuffer buff = new StringBuffer("REPORT: skips executing ");
            buff.append("InitScriptAction::process()");
            OLogger.log(OLogger.FINEST, buff.toString());
            return 0;
        }

        /*
         * Set up the system call to execute the init script.
         * It is like " sh initScriptPath initScriptOptions"
         */
        try
        {
            if (initOptions == null)
            {
                initOptions = "";
            }
            if (OPatchEnv.isWindows())
            {
                // The path is quoted so that cmd treats a path with spaces as one token.
                systemCommand[0] = "cmd /C \""+ initScriptFile.getCanonicalPath() +
                                   "\" " + initOptions;
            }
            else
            {
                // For path /a/b/init.sh and options "-v", this builds "sh /a/b/init.sh -v".
                systemCommand[0] = "sh "+ initScriptFile.getCanonicalPath() +
                                   " " + initOptions;
            }
        } 
        catch(Exception e)
        {
            // Execution goes on after this log; systemCommand[0] then keeps its earlier value.
            OLogger.error("OUI-67034", new Object[]{"getCanonicalPath", e.getMessage()});
        }

        // run dir is the directory where the init script file is.
        runDir = this.initScriptFile.getParent();

        String[] envp = null;
        // The four branches cover the null combinations of operation and patch ID. Both set gives
        // 4 entries, one set gives 3, neither gives 2. ORACLE_HOME and PATH are always present.
        if (topLevelOperation != null && topLevelPatchID != null) {
            envp = new String[4];
            envp[0] = "OPATCH_OPERATION="+ topLevelOperation;
            envp[1] = "OPATCH_PATCHID="+ topLevelPatchID;
            envp[2] = "ORACLE_HOME="+ OPatchEnv.getOracleHome();
            // PATH comes from the OPatch.PATH system property; if it is unset, string
            // concatenation yields "PATH=null".
            envp[3] = "PATH="+ System.getProperty("OPatch.PATH");
        } else if (topLevelOperation == null && topLevelPatchID != null) {
            envp = new String[3];
            envp[0] = "OPATCH_PATCHID="+ topLevelPatchID;
            envp[1] = "ORACLE_HOME="+ OPatchEnv.getOracleHome();
            envp[2] = "PATH="+ System.getProperty("OPatch.PATH");
        } else if (topLevelOperation != null && topLevelPatchID == null) {
            envp = new String[3];
            envp[0] = "OPATCH_OPERATION="+ topLevelOperation;
            envp[1] = "ORACLE_HOME="+ OPatchEnv.getOracleHome();
            envp[2] = "PATH="+ System.getProperty("OPatch.PATH");
        } else {
            envp = new String[2];
            envp[0] = "ORACLE_HOME="+ OPatchEnv.getOracleHome();
            envp[1] = "PATH="+ System.getProperty("OPatch.PATH");
        }

        // Now call the init script file to run.
        SystemCall.setConsoleOutput(true);

        StringBuffer buff = new StringBuffer("Output of init script: ");
        buff.append(initScriptFile.toString());
        OLogger.debug(buff);

        // write a header for the init script execution, on log/console
        String headerStr = OLogger.getString("OUI-67604",new Object[]{systemCommand[0]});
        // The header and tail bracket the script output while console output is switched on.
        OLogger.printlnOnLog(headerStr);

        ret = SystemCall.runtimeExec(systemCommand, envp, runDir);

        Integer tmpI = new Integer(ret.getReturnCode());

        // write a tail-end for the init script execution, on log/console
        String tailStr = OLogger.getString("OUI-67605",new Object[]{tmpI.toString()});
        OLogger.printlnOnLog(tailStr);

        // Console echo is on only for the header, the script run and the tail.
        SystemCall.setConsoleOutput(false);
        
        String outputStr = OLogger.getString("OUI-67102",
            new Object[]{ systemCommand[0], ret.getNormalMessage(), tmpI.toString() });

        // now deal with the resticted commands arguments
        String envVal = OUIReplacer.getEnv("OPATCH_LOG_PREPOST_ARGS");
        // The Boolean(String) constructor gives true only for "true", ignoring case, so a null or
        // any other value hides the command line.
        Boolean boolVal = new Boolean(envVal);
        boolean isCmdToLog = boolVal.booleanValue();

        if (isCmdToLog) {
            OLogger.printlnOnLog(OLogger.INFO, outputStr);
        } else {
            // The command and its options are replaced by a fixed text; the output and exit code
            // are still logged.
            String logStr = OLogger.getString("OUI-67102",
                    new Object[]{ " Command and arguments of init script is restricted to be viewed in log file ", ret.getNormalMessage(), tmpI.toString() });
            OLogger.printlnOnLog(OLogger.INFO, logStr);
        }

        // A failed run is only logged at info level here; the caller decides what to do with the
        // returned code.
        if (!ret.isOK())
        {
            OLogger.info("OUI-67021", new Object[] { ret.getErrorMessage(),
                                                     tmpI.toString() });
        }

        return ret.getReturnCode();
    }

    /**
     * To dump out the info of this action
     * @return string for info
     */
    public String toString()
    {
        String filePath = "n/a";
        if (this.initScriptFile != null) {
            filePath = this.initScriptFile.getPath();
        }
        String header =  "[InitScriptAction:-------------------------------\n";
        StringBuffer sb = new StringBuffer(header);
        sb.append("no-op.=");
        sb.append(this.noOp);
        sb.append(", fileLoc=");
        sb.append(filePath);
        sb.append("\n");
        // Appends the whole script body to the dump. A null file makes FileInputStream throw
        // NullPointerException, which goes to the generic branch below.
        try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(new FileInputStream(this.initScriptFile))))
        {
            String line = "";
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        catch (FileNotFoundException e)
        {
            // No newline is added here, so the closing line follows right after this text.
            sb.append("Init script not present.");
        }
        catch (Exception e)
        {
            sb.append("Error reading the file ");
            sb.append(e.getMessage());
        }
        sb.append("-----------------------------------------------]\n");
        return sb.toString();
    }

    public String getChildPath ()
    {
        return "";
    }

    public String getParentFilePath (String oracleHomePath)
    {
        // oracleHomePath is ignored; the script's absolute path is returned whatever home is
        // passed.
        return this.initScriptFile.getAbsolutePath();
    }

    public String getActionName ()
    {
        return "InitScriptAction";
    }

    public String getActionDesc ()
    {
        return "Run the init script of the patch.";
    }

    public boolean isNewFile(String oracleHomePath, String cookedPatchID,
    			boolean beforeApply)
    {
        // An init script never counts as a new file for the home.
        return false;
    }
}
