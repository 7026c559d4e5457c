/*
 * Runs external commands and performs file-system chores (directory creation, file copy and
 * backup, recursive copy and delete, touch, file creation) for the patching tool, logging each
 * step through OLogger. Every runtimeExec overload funnels into the five-argument form. That form
 * builds an environment array, starts the process with Runtime.exec, drains stdout and stderr on
 * two ReaderThreads, optionally feeds stdin, waits, and packs code and output into an ExecReturn.
 * MkDirs, runArchive, runMake and runPatchGen first ask Rules.SystemWrite_continue(); when it is
 * false they only log a REPORT line and return a success result. The copy helpers share one
 * 1024-byte streaming loop; on non-Windows hosts they carry permissions via OUIReplacer and, by
 * default, the source's modification time.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import oracle.opatch.opatchlogger.OLogger;

public class SystemCall {

    /**
     * Captured during class initialization, so it holds whichever thread first loaded SystemCall,
     * not necessarily the thread calling these methods.
     */
    static Thread mainThread = Thread.currentThread();

    /**
     * A class designed to return results from system execution.
     */
    public static class ExecReturn {
        /**
         * String[] representing a command sent to call Runtime.exec()
         */
        String[] systemCommand;

        /**
         * Error message
         */
        String errorMessage;

        /**
         * Normal messages
         */
        String normalMessage;

        /** the return code from system exec.*/
        int retCode;

        /** whether the systemCommand exec. succeeded */
        boolean ok;

        /**
         * Constructor.
         *
         * @param cmd command to be executed.
         */
        public ExecReturn(String[] cmd) {
            // A new result reports success with empty messages until setReturnCode is called, so
            // paths that return it untouched (the Windows skip in runArchive, a skipped make or
            // patchgen) read as success.
            systemCommand = cmd;
            errorMessage  = "";
            normalMessage = "";
            retCode = 0;
            ok = true;
        }

        /**
         * Each element is followed by a newline, so {"make -f x.mk"} yields "make -f x.mk\n"; a
         * null array yields a fixed placeholder text instead of throwing.
         */
        public String getCommand() {
	        if (systemCommand!=null) {
	            StringBuffer cmd = new StringBuffer();
	            for ( int i=0; i < systemCommand.length; i++ ) {
	                cmd.append(systemCommand[i]);
	                cmd.append("\n");
	            }
	            return cmd.toString();
	        } else {
                return "Command not intialized";
            }
        }

        public String getErrorMessage() { return errorMessage; }
        public String getNormalMessage() { return normalMessage; }
        public int getReturnCode() { return retCode; }
        public boolean isOK() { return ok; }

        protected void setErrorMessage(String msg) {
            errorMessage = msg;
        }
        protected void setNormalMessage(String msg) {
            normalMessage = msg;
        }
        /**
         * ok is derived only from the code: 0 gives true, and anything else, including the -1 used
         * for local failures, gives false.
         */
        protected void setReturnCode(int c) {
            retCode = c;
            if ( retCode == 0 ) {
                ok = true;
            } else {
                ok = false;
            }
        }

        @Override
        public String toString() {
            // Non-null elements are quoted and comma-separated inside parentheses; null elements
            // are left out of the list.
            StringBuffer buff = new StringBuffer(
                                        "[SystemCall.ExecReturn: ");
            buff.append( "systemCommand= (" );
            if ( systemCommand == null ) {
                buff.append("null");
            } else {
                for ( int i=0; i < systemCommand.length; i++ ) {
                    String cmd = systemCommand[i];
                    if ( cmd != null ) {
                        buff.append( "\"" );
                        buff.append( cmd );
                        buff.append( "\"" );

                        if ( i != systemCommand.length -1 ) {
                            buff.append( ", " );
                        }
                    }
                }
                buff.append( ")");
            }
            buff.append( ", errMsg= " );
            buff.append( errorMessage );
            buff.append( ", normalMsg= ");
            buff.append( normalMessage);
            buff.append( ", return code= " );
            buff.append( retCode );
            buff.append( ", exec. ok= " );
            buff.append( ok );
            buff.append( "]");
            return buff.toString();
        }
    }



    /**
     * mkdir -p.
     *
     * @param dirsPath
     *
     * @return ExecReturn holding the error message and return code
     */
    private static ExecReturn MkDirs(String dirsPath) {
        // This array is only a label for the result and logs; the directories are made with
        // File.mkdirs(), not by running a shell command.
        String[] cmd = { "mkdir -p on Unix, mkdir on Windows using Java File::mkdirs()" };
        ExecReturn ret = new ExecReturn( cmd );

        // When system writes are disabled this is a dry run: a REPORT line is logged only if the
        // directory is missing, nothing is created, and success (code 0) is returned.
        boolean cont = Rules.SystemWrite_continue();

        if ( ! cont ) {
            File test = new File( dirsPath );
            if ( ! test.exists() ) {
                if ( OPatchEnv.isWindows() ) {
                    StringBuffer tmp = new StringBuffer( "REPORT: mkdir ");
                    tmp.append( dirsPath );
                    OLogger.log(OLogger.FINE, tmp.toString());
                } else {
                    StringBuffer tmp = new StringBuffer( "REPORT: mkdir -p ");
                    tmp.append( dirsPath );
                    OLogger.log(OLogger.FINE, tmp.toString());
                }
            }

            ret.setErrorMessage( "" );
            ret.setNormalMessage(
                        "Ops. not executed because no system mod. is requested");
            ret.setReturnCode( 0 );
            return ret;
        }


        File dirs = new File( dirsPath );
        // mkdirs() returns false whenever it created nothing, including when the directory already
        // existed, so that case leaves code -1 with no error text; only a directory that is still
        // absent afterwards gets the "mkdir fails" message.
        boolean ok = dirs.mkdirs();
        if ( ok ) {
            ret.setReturnCode( 0 );
        } else {
            ret.setReturnCode( -1 );
        }
        if ( dirs.exists() ) {
        } else {
            ret.setReturnCode( -1 );
            StringBuffer tmp = new StringBuffer( "mkdir fails for " );
            tmp.append(dirs.getAbsolutePath());
            ret.setErrorMessage( tmp.toString());
            ret.setNormalMessage("");
        }
        return ret;
    }


    /**
     * Execute one system command.
     *
     * @param systemCommand a string that can be parsed to one system command
     * @return ExecReturn
     */
    public static ExecReturn runtimeExec(String systemCommand) {
        // No run directory is given, so the child starts in this process's working directory.
        String[] systemCommands = new String[1];
        systemCommands[0] = systemCommand;
        String runDir = null;
        return runtimeExec(systemCommands, runDir);
    } // End runtimeExec()


    /**
     * Execute system commands.
     *
     * @param systemCommand a string that can be parsed to one system command
     * @return ExecReturn
     */
    public static ExecReturn runtimeExec(
                                String[] systemCommand, String runDir) {

        // A null envp means no caller-supplied variables are added beyond ORACLE_HOME, PATH and
        // the collected environment.
        String[] envp = null;
        return runtimeExec(systemCommand, envp, runDir);
    }


   /**
     * Execute system commands.
     *
     * @param systemCommand a string that can be parsed to one system command.
     * @param envp -- additional environment settings that will be used by
     *                  this runtime exec().
     * @return ExecReturn.
     */
    public static ExecReturn runtimeExec(
                                String[] systemCommand,
                                String[] envp, String runDir) {
        // No stdin data is piped, and the disk log file is left open while the command runs.
        return runtimeExec(systemCommand, envp, runDir, null, false);
    }


    /**
     * Execute system commands.
     *
     * @param systemCommand a string that need to be executed.
     * @param envp -- additional environment settings that will be used by
     *                  this runtime exec().
     * @return ExecReturn.
     */
    public static ExecReturn runtimeExec(
                                  String[] systemCommand,
                                  String[] envp,
                                  String runDir,
                                  String inputString,
                                  boolean coroutineLogging) {

        ExecReturn ret = null;
        StringBuffer buff = new StringBuffer();
        boolean passEnvp = true; // By default, pass env. to system call
        // Supplies OPatch.PATH; a null value changes both the array size below and whether PATH is
        // pushed through OUIReplacer.
        Properties opatchProperty = OPatchEnv.getOPatchProperties();

        String ohValue = "";
        try{
            // If the Oracle home cannot be resolved the value stays empty, so specialEnvp gets
            // "ORACLE_HOME=" and the OUIReplacer call for ORACLE_HOME is skipped.
            ohValue = OPatchEnv.getOracleHome();
        } catch(Exception e) {
            OLogger.printStackTrace(e);
            ohValue = "";
        }
        // If OPatch.PATH is unset, no special PATH entry is added, and the OUI setEnv call
        // below is skipped.
        String pathValue = opatchProperty.getProperty("OPatch.PATH");
        // Slot 0 is always ORACLE_HOME; a second slot is allocated only for PATH, e.g. size 2 when
        // OPatch.PATH is "/usr/bin:/bin", otherwise 1.
        String[] specialEnvp = new String[(pathValue != null) ? 2 : 1];
        //---------------------------------
        // ORACLE_HOME is taken explicitly from getOracleHome()
        // and put to the newly allocated env array
        //---------------------------------
        buff = new StringBuffer("ORACLE_HOME");
        buff.append("=");
        buff.append(ohValue);
        specialEnvp[0] = buff.toString();

        //----------------------------------
        // PATH is taken from the OPatch properties
        //----------------------------------
        if (pathValue != null) {
            buff = new StringBuffer( "PATH" );
            buff.append("=");
            buff.append( pathValue );
            specialEnvp[1] = buff.toString();
        }

        // A null command returns code 0 with a placeholder command string and starts no process;
        // the environment prepared above is not used.
        if ( systemCommand == null ) {
            // this should not happen
            // but let's handle it for robustness sake
            String[] tmp = {"Null Command given by caller" };
            ret = new ExecReturn( tmp );

            ret.setErrorMessage("");
            ret.setNormalMessage("");
            ret.setReturnCode( 0 );
            return ret;
        }
        // From here on the result carries the caller's array, so getCommand() and toString() show
        // every element, even though only the first is executed.
        ret = new ExecReturn( systemCommand );

        // Set the env row by caller
        if (envp != null) {
            // Precondition: every caller entry contains '='. It is split at the first '=', so
            // "A=b=c" gives key "A" and value "b=c"; an entry without '=' makes substring throw
            // here, before the try block, so the exception reaches the caller.
            for (int eIter = 0 ; eIter < envp.length; eIter++) {
                String src = envp[eIter];
                int index = src.indexOf("=");
                int len = src.length();
                String key = src.substring(0, index);
                String value = src.substring((index + 1), len);
                buff = new StringBuffer("Setting env with key=\"");
                buff.append(key);
                buff.append(", value=\"");
                buff.append(value);
                buff.append("\"");
                OLogger.debug(buff);
                OUIReplacer.setEnv(key, value);
            }
        }


        //-----------------------------------------------
        // Set ORACLE_HOME and PATH through OUI
        //-----------------------------------------------
        if (ohValue != null && !ohValue.equals("")) {
            OUIReplacer.setEnv("ORACLE_HOME", ohValue);
        }
        if (pathValue != null && !pathValue.equals("")) {
            OUIReplacer.setEnv("PATH", pathValue);
        }
        //-----------------------------------------------
        // Check if env vars set through OUI can be read back;
        // if so, skip passing the env array to the system call
        //-----------------------------------------------
        if (!OPatchEnv.isStandAloneHome()) {
            String opatchTestOUIEnvApi = "TRUE";

            OUIReplacer.setEnv("OPATCH_TEST_ENV_API", opatchTestOUIEnvApi);
            String opatchTestOUIEnvApiRead = OUIReplacer.getEnv("OPATCH_TEST_ENV_API");
            if ( opatchTestOUIEnvApi.equals(opatchTestOUIEnvApiRead)) {
                passEnvp = false;
            }
        }
        if(passEnvp) {
            // Pass env. to system call
            Properties p = OPatchEnv.getEnvInfo();
            if (p != null) {
                // The array is sized for every property plus caller and special entries, e.g. 40
                // properties, 2 caller entries and PATH set give 40 + 2 + 2 = 44 slots.
                Enumeration e = p.propertyNames();
                int arrayCount = 0;
                int count = 0;
                String[] newEnvp = null;
                if (envp != null) {
                  arrayCount = envp.length;
                }
                if (specialEnvp != null) {
                    arrayCount += specialEnvp.length;
                }
                arrayCount += p.size();
                // (1) prepare newEnvp[]
                newEnvp = new String[arrayCount];
                while(e.hasMoreElements()) {
                    // Skip keys that cannot be read as strings
                    String key = "";
                    try {
                      // Keys that are not Strings throw ClassCastException here and are skipped,
                      // so their slots are never filled.
                      key = (String)e.nextElement();
                    }
                    catch(Exception excep) {
                      continue;
                    }
                    String value = "";
                    // verify ORACLE_HOME and PATH
                    if ((key.trim()).equals("ORACLE_HOME") && (ohValue != null) && !(ohValue.equals(""))) {
                        value = ohValue;
                    }
                    else if ((key.trim()).equals("PATH") && (pathValue != null) && !(pathValue.equals(""))) {
                        value = pathValue;
                    }
                    else {
                        value = p.getProperty(key);
                    }
                    // A missing value still yields an entry, written as "KEY=" with an empty
                    // value.
                    if (value == null) {
                         StringBuffer valueBuff = new StringBuffer("");
                         value = valueBuff.toString();
                    }
                    StringBuffer input = new StringBuffer(key);
                    input.append("=");
                    input.append(value);

                    newEnvp[count++] = input.toString();
                }

                // (2) copy the caller's env to newEnvp[]
                if (envp != null ) {
                    // Caller entries follow all property entries. ORACLE_HOME, and PATH when
                    // set, from specialEnvp are always appended last.
                    for (int i=0; i < envp.length; i++) {
                      newEnvp[count++] = envp[i];
                    }
                }

                // (3) copy the special env to newEnvp[]
                if (specialEnvp != null ) {
                    for (int i=0; i < specialEnvp.length; i++) {
                      newEnvp[count++] = specialEnvp[i];
                    }
                }
                // Reset envp to newEnvp
                envp = newEnvp;
            } else {
                // Fall back to default
                passEnvp  = true;
            }
        }
        Runtime runTime = Runtime.getRuntime();
        int retValue = -1;
        try {
            Process process = null;

            // close the disk logging file before running the command
            if (coroutineLogging) {
                // The log file is closed through OPatchACL reflection before the child starts;
                // nothing in this method reopens it.
                OPatchACL.invokeOLogger(new SystemCall(),"closeDiskLogFile",
                                    null);
            }

            // Only systemCommand[0] is executed, and Runtime.exec splits that single string on
            // whitespace, so an argument containing spaces cannot be kept together and any further
            // array elements are ignored.
            if (runDir != null) {
                File tmpF = new File(runDir);
                if (passEnvp) { // Pass the modified envp
                    process = runTime.exec(systemCommand[0], envp, tmpF);
                }
                else { // Pass null env
                    process = runTime.exec(systemCommand[0], null, tmpF);
                }
            }
            else {
                if (passEnvp) { // Pass the modified envp
                    process = runTime.exec(systemCommand[0], envp);
                }
                else { // Pass null env
                    process = runTime.exec(systemCommand[0]);
                }
            }
            // Both output pipes are drained on their own threads so a child that writes a lot
            // cannot block on a full pipe while this thread waits for it; the thread named
            // "InputStream" reads the child's stdout.
            InputStreamReader errorStream = new InputStreamReader(process.getErrorStream());
            InputStreamReader inputStream = new InputStreamReader(process.getInputStream());
            ReaderThread rerror = new ReaderThread(errorStream, "ErrorStream");
            ReaderThread rinput = new ReaderThread(inputStream, "InputStream");


            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): GOING to start thread to read Input Stream"));
            rinput.start();
            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): Started thread to read Input Stream"));
            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): GOING to start thread to read Error Stream"));
            rerror.start();
            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): Started thread to read Error Stream"));

            // stdin data is written only after the reader threads are started
            if( inputString != null ) {
                    OLogger.debug(new
                      StringBuffer("SystemCall:RuntimeExec(cmds, runDir): Piping inputString to stdin"));
                    // Closing the writer after the flush closes the child's stdin, which gives it
                    // end-of-file once it has read inputString.
                    PrintWriter pw = new PrintWriter ( process.getOutputStream());
                    pw.print(inputString);
                    pw.flush();
                    pw.close();
            }
           

            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): GOING into process.waitFor()"));
            // Blocks until the child exits; the reader threads may still be consuming buffered
            // output at that point, hence the joins below.
            retValue = process.waitFor();
            OLogger.debug(new
              StringBuffer("SystemCall:RuntimeExec(cmds, runDir): process.waitFor() is OVER"));
            try {

                // Wait until threads are finished, so we get the complete stream outputs
                rerror.join();
                OLogger.debug(new
                  StringBuffer("SystemCall:RuntimeExec(cmds, runDir): Error stream thread joined successfully"));
                rinput.join();
                OLogger.debug(new
                  StringBuffer("SystemCall:RuntimeExec(cmds, runDir): Input stream thread joined successfully"));

                // outputString is read only after both joins, so it holds everything each thread
                // collected; stdout goes to the normal message and stderr to the error message.
                ret.setNormalMessage(rinput.outputString);
                ret.setErrorMessage(rerror.outputString);
            } catch (InterruptedException ie) {}
            ret.setReturnCode(retValue);
        } catch (Throwable t) {
            // Any failure, such as exec failing to find the program, is reported as code -1 with
            // the throwable's message copied into both message fields; no exception leaves this
            // method from inside this block.
            ret.setErrorMessage(t.getMessage());
            ret.setNormalMessage(t.getMessage());
            ret.setReturnCode(-1);
        }

        return ret;
    }


    /**
     * Copy one file (srcPath) to another (dstPath).
     *
     * @param srcPath -- source file to be copied, could be an abs path.
     * @param dstPath -- where to copy, could be an abs path.
     */
    public static void copyFile(File srcPath, File dstPath)
        throws RuntimeException {

        try {
            // A null CopyAction means the copy gets the source's permission on non-Windows hosts
            // and the source's modification time.
            copyFile(srcPath, dstPath, null);
        } catch (RuntimeException e) {
            throw e;
        }
    }


    /**
     * Copy one file (srcPath) to another (dstPath).
     *
     * @param srcPath -- source file to be copied, could be an abs path.
     * @param dstPath -- where to copy, could be an abs path.
     */
    public static void copyFile(File srcPath, File dstPath, CopyAction copyAction)
        throws RuntimeException {

        StringBuffer tmp = new StringBuffer( "SystemCall::copyFile()" );
        String  src = srcPath.getPath();
        String  dst = dstPath.getPath();

        boolean updateTimeStamp = false;
        boolean retainPermission = false;

        if(copyAction != null)
        {
            updateTimeStamp = copyAction.isUpdateTimeStamp();
            retainPermission = copyAction.isRetainPermission();
        }

        // Records whether the destination existed before the call; it must be captured here
        // because the createNewFile below makes exists() true.
        boolean dstNotExist = false;

        if ( ! dstPath.exists()) {
            dstNotExist = true;
            try {
                // Missing parent directories and an empty destination file are created first. A
                // destination with no parent path makes getParentFile() return null, and that
                // failure is rethrown as a RuntimeException with the original stack trace.
                dstPath.getParentFile().mkdirs();
                dstPath.createNewFile();
            } catch (Exception e) {
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        OLogger.debug(tmp);

        tmp.append( ": copy file " );
        tmp.append( src );
        tmp.append( " to " );
        tmp.append( dst );
        OLogger.debug(tmp);

        try {
            InputStream  in;
            OutputStream out;
            int finalPerm = 0;
            boolean permUnknown = false;

            if ( ! OPatchEnv.isWindows()) {
                // Get the permission to apply to the copy
                if(retainPermission && !dstNotExist)
                {
                    try {
                        finalPerm = OUIReplacer.getPermission(dstPath.toString());
                    } catch (RuntimeException e) {
                        tmp = new StringBuffer("Getting permission of destination file \"");
                        tmp.append(dstPath.toString());
                        tmp.append("\" failed. ");
                        OLogger.debug(tmp.toString());
                        OLogger.warn("OUI-67729", new Object[] { dstPath.toString() });
                        permUnknown = true;
                    }
                }
                else
                {
                    // A failure reading the source mode is not caught here; it reaches the outer
                    // catch and aborts before any bytes are written.
                    finalPerm = OUIReplacer.getPermission(srcPath.toString());
                }
            }

            in  = new FileInputStream  (srcPath);
            out = new FileOutputStream (dstPath);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read() returns -1 at end of file, which ends the loop; each chunk writes only the
            // len bytes actually read.
            while ( ( len = in.read(buf) ) > 0 ) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            // The mode is applied after the content is written. A failed change is warned about
            // only when retainPermission is set and is otherwise ignored.
            if ( ! OPatchEnv.isWindows() && !permUnknown) {
                try
                {
                    OUIReplacer.changePermission(dstPath.toString(), finalPerm);
                } catch (RuntimeException e) {
                    if(retainPermission)
                    {
                        tmp = new StringBuffer("Changing permission of file \"");
                        tmp.append(srcPath.toString());
                        tmp.append("\" failed.");
                        OLogger.debug(tmp.toString());

                        OLogger.warn("OUI-67729", new Object[] { dstPath.toString() });
                    }
                }
            }

            // By default the copy takes the source's modification time; with updateTimeStamp set
            // it keeps the time of the write.
            if(!updateTimeStamp)
            {
                // lastModified() will return in unit of millisec.
                long time = srcPath.lastModified();
                dstPath.setLastModified(time);
            }
        } catch(Throwable t) {
            // Every failure, including a missing or unreadable source, becomes a RuntimeException
            // with the original message and stack trace; the destination may already have been
            // created or truncated by then.
            tmp = new StringBuffer( "SystemCall::copyFile() failed, " );
            tmp.append( t.getMessage());
            OLogger.debug(tmp);
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    } // End copyFile(File, File, CopyAction)



    /**
     * Copies like copyFile but with no options: on non-Windows hosts the source mode is always
     * copied and a failure to read or set it aborts with a RuntimeException, and the source
     * modification time is always applied.
     */
    public static void backupFile(File srcPath, File dstPath)
        throws RuntimeException {

        StringBuffer tmp = new StringBuffer( "SystemCall::backupFile()" );
        String  src = srcPath.getPath();
        String  dst = dstPath.getPath();

        if ( ! dstPath.exists()) {
            try {
                dstPath.getParentFile().mkdirs();
                dstPath.createNewFile();
            } catch (Exception e) {
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        OLogger.debug(tmp);

        tmp.append( ": back up file " );
        tmp.append( src );
        tmp.append( " to " );
        tmp.append( dst );
        OLogger.debug(tmp);

        try {
            InputStream  in  = new FileInputStream  (srcPath);
            OutputStream out = new FileOutputStream (dstPath);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ( ( len = in.read(buf) ) > 0 ) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            if ( ! OPatchEnv.isWindows()) {
                int perm = OUIReplacer.getPermission(srcPath.toString());
                OUIReplacer.changePermission(dstPath.toString(), perm);
            }

            // lastModified() will return in unit of millisec.
            long time = srcPath.lastModified();
            dstPath.setLastModified(time);
        } catch(Throwable t) {
            tmp = new StringBuffer( "SystemCall::backupFile() failed, " );
            tmp.append( t.getMessage());
            OLogger.debug(tmp);
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    }


    /**
     * Copy the InventoryFile.
     *
     * This function is designed to make a plain copy of .InventoryFile.
     * Timestamp of the copied File is maintained.
     *
     * @param srcPath -- source file to be copied, could be an abs path.
     * @param dstPath -- where to copy, could be an abs path.
     */
    protected static void copyInventoryFile(File srcPath, File dstPath)
        throws RuntimeException {

        StringBuffer tmp = new StringBuffer("SystemCall::copyInventoryFile()");
        OLogger.debug(tmp);

        String  src = srcPath.getPath();
        String  dst = dstPath.getPath();

        tmp.append( ": copy file " );
        tmp.append( src );
        tmp.append( " to " );
        tmp.append( dst );
        OLogger.debug(tmp);

        try {
            // Unlike copyFile and backupFile, no parent directories are created; FileOutputStream
            // creates the file itself but fails if its directory is missing, which surfaces as a
            // RuntimeException.
            InputStream in = new FileInputStream (srcPath);
            OutputStream out = new FileOutputStream (dstPath);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ( ( len = in.read(buf) ) > 0 ) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            if ( ! OPatchEnv.isWindows()) {
                int perm = OUIReplacer.getPermission(srcPath.toString());
                OUIReplacer.changePermission(dstPath.toString(), perm);
            }

            // lastModified() will return in unit of millisec.
            long time = srcPath.lastModified();
            dstPath.setLastModified(time);
        } catch(Throwable t) {
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    } // End copyInventoryFile(File, File)

    protected static void copyRecurse(File srcF, File dstF, boolean debug)
        throws RuntimeException  {
        // errOut is true, so the first failure in a file copy is thrown rather than collected, and
        // the boolean result is dropped.
        copyRecurse(srcF, dstF, debug, true);
    }
    /**
     * Recursively copy files from srcDir to dstDir.
     *
     * @param srcF -- source directory or file name, could be an abs path.
     * @param dstF -- where to copy into, could be an abs path.
     * @param debug -- debug flag.
     * @param errOut -- flag to decide whether errors should be launched or held until the end
     *
     * @return boolean -- flag indicating if any error happened
     */
    protected static boolean copyRecurse(File srcF, File dstF, boolean debug, boolean errOut)
        throws RuntimeException {
        // The result is sticky: once any nested copy reports an error it stays true. With errOut
        // false, failures are recorded and the walk goes on; with errOut true, the first one is
        // thrown.
        StringBuffer tmp = new StringBuffer( "SystemCall::copyRecurse()" );
        StringBuffer tmpSb = null;
        String  srcPath = srcF.getPath();
        String  dstPath = dstF.getPath();
        boolean errorHasHappened = false;

        if ( debug ) {
            tmp.append(": from " );
            tmp.append(srcPath);
            tmp.append(" to ");
            tmp.append(dstPath);
            OLogger.debug(tmp);
        }

        boolean cont = true;

        if ( ! cont ) {
            if ( debug ) {
                tmp = new StringBuffer( "REPORT: Users request no system modification, skip recursive copy from ");
                tmp.append(srcPath);
                tmp.append("  to  ");
                tmp.append(dstPath);
                OLogger.log(OLogger.FINE, tmp.toString());
            }
            return errorHasHappened;
        }



        try {
            //---
            // (1) Just copy if copying file to file
            //---
            if ( (!srcF.isDirectory()) && (!dstF.isDirectory()) ){
                // Also covers a destination that does not exist yet, since isDirectory() is false
                // for it; copyFile then creates it as a file.
                copyFile(srcF, dstF);
                return errorHasHappened;
            }

            //---
            // (2) Just copy if copying file to dir
            //---
            if ( (!srcF.isDirectory()) && (dstF.isDirectory()) ){
                // A file copied into a directory keeps its name, e.g. src "/a/x.so" and dst "/b"
                // give "/b/x.so".
                tmpSb = new StringBuffer(dstF.toString()) ;
                tmpSb.append(File.separator);
                tmpSb.append(srcF.getName());
                copyFile(srcF, new File(tmpSb.toString()));
                return errorHasHappened;
            }
        } catch (Throwable e) {
            // With errOut false the failure is only flagged; the checks below cannot match a
            // non-directory source, so the method ends by returning true.
            errorHasHappened = true;
            if(errOut) {
               RuntimeException re = new RuntimeException(e.getMessage());
               re.setStackTrace(e.getStackTrace());
               throw re;
            }
        }
        //---
        // (3) Just return if dir to a file
        //---
        if ( (srcF.isDirectory()) && (!dstF.isDirectory()) ){
            return errorHasHappened;
        }

        //---
        // (4) dir to dir, recursive
        //---
        if ( (srcF.isDirectory()) && (dstF.isDirectory()) ){
            File[] lfiles = srcF.listFiles();
            File tmpF = null;
            for(int i =0; i<lfiles.length; i++){
                if(lfiles[i].isDirectory()){
                    tmpSb = new StringBuffer(dstF.toString()) ;
                    tmpSb.append(File.separator);
                    tmpSb.append(lfiles[i].getName());
                    tmpF = new File(tmpSb.toString()) ;

                    // A matching subdirectory is created when missing. If mkdir fails, the whole
                    // walk returns the flag gathered so far, without marking this failure and
                    // without copying the remaining entries.
                    if(!tmpF.exists()){
                        if (!tmpF.mkdir()){
                            return errorHasHappened;
                        }
                    }
                }else{
                    // Plain files pass the parent destination itself, so branch (2) of the
                    // recursive call appends the file name.
                    tmpF = dstF ;
                }

                // Nested calls pass debug false, so only the top-level call logs its from/to
                // paths.
                boolean retVal = copyRecurse(lfiles[i], tmpF, false, errOut);
                // If there have been an error stick to it..
                errorHasHappened = errorHasHappened?true:retVal;
            }
            return errorHasHappened;
        }
        return errorHasHappened;
   } // End of copyRecurse().


   /**
    * Follows the same four cases as copyRecurse but returns no error flag. Top-level files go
    * through copyFile, and entries inside a directory go through copyRecurse with errOut true, so
    * the first failure is thrown to the caller.
    */
   protected static void backupRecurse(File srcF, File dstF, boolean debug)
        throws RuntimeException  {

        StringBuffer tmp = new StringBuffer( "SystemCall::backupRecurse()" );
        StringBuffer tmpSb = null;
        String  srcPath = srcF.getPath();
        String  dstPath = dstF.getPath();
        if ( debug ) {
            tmp.append(": from " );
            tmp.append(srcPath);
            tmp.append(" to ");
            tmp.append(dstPath);
            OLogger.debug(tmp);
        }

        //---
        // (1) Just copy if copying file to file
        //---
        if ( (!srcF.isDirectory()) && (!dstF.isDirectory()) ){
            copyFile(srcF, dstF);
            return;
        }

        //---
        // (2) Just copy if copying file to dir
        //---
        if ( (!srcF.isDirectory()) && (dstF.isDirectory()) ){
            tmpSb = new StringBuffer(dstF.toString()) ;
            tmpSb.append(File.separator);
            tmpSb.append(srcF.getName());
            copyFile(srcF, new File(tmpSb.toString()));
            return;
        }

        //---
        // (3) Just return if dir to a file
        //---
        if ( (srcF.isDirectory()) && (!dstF.isDirectory()) ){
            return;
        }

        //---
        // (4) dir to dir, recursive
        //---
        if ( (srcF.isDirectory()) && (dstF.isDirectory()) ){
            File[] lfiles = srcF.listFiles();
            File tmpF = null;
            for(int i =0; i<lfiles.length; i++){
                if(lfiles[i].isDirectory()){
                    tmpSb = new StringBuffer(dstF.toString()) ;
                    tmpSb.append(File.separator);
                    tmpSb.append(lfiles[i].getName());
                    tmpF = new File(tmpSb.toString()) ;

                    if(!tmpF.exists()){
                        if (!tmpF.mkdir()){
                            return;
                        }
                    }
                }else{
                    tmpF = dstF ;
                }

                copyRecurse(lfiles[i], tmpF, false);
            }
            return;
        }

    } // End of backupRecurse().

    protected static void deleteRecurse(
                                String localOracleHome,
                                String patchID,
                                File src, boolean debug)
        throws RuntimeException {

        StringBuffer tmp = new StringBuffer( "SystemCall::deleteRecurse(): " );
        tmp.append( src.toString());

        if ( debug ) {
            OLogger.debug(tmp);
        }

        String srcPath = src.getPath();
        // Deletion is confined to the patch storage directory of the given home and patch ID. The
        // check is a plain string prefix on getPath(), so a path spelled differently, such as a
        // relative one, is ignored and nothing is deleted.
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(
                                                            localOracleHome,
                                                            patchID);

        StringBuffer strCheck = new StringBuffer( patchStorage );

        if ( debug ) {
            tmp = new StringBuffer(
                "SystemCall::deleteRecurse() check if the dir. to be deleted is ");
            tmp.append("a sub-directory of ");
            tmp.append(strCheck.toString());
            OLogger.debug(tmp);
        }
        if ( ! srcPath.startsWith(strCheck.toString())) {
            if ( debug ) {
                tmp = new StringBuffer(
                    "SystemCall::deleteRecurse() is called to delete " );
                tmp.append(
                    "some dir. outside OH/.patch_storage/<ID>.  Ignore delete request." );
                OLogger.debug(tmp);
            }
            return;
        }

        deleteRecurse(src, debug);
    } // End of deleteRecurse(String, String, File, boolean).

    /**
     * Deletes depth-first: children before their directory, because File.delete() fails on a
     * non-empty directory. The boolean results of delete() are ignored, so a failure is neither
     * logged nor thrown.
     */
    protected static void deleteRecurse(File src, boolean debug) {

        StringBuffer tmp = new StringBuffer( "SystemCall::deleteRecurse(): " );
        tmp.append( src.toString());

        if ( debug ) {
            OLogger.debug(tmp);
        }

        StringBuffer tmpSb = null;

        // A path that does not exist ends the recursion quietly, which also makes repeated calls
        // harmless.
        if ( ! src.exists()) {
            // exit recursion
            return;
        }

        //---
        // (1) just delete file
        //---
        if ( ! src.isDirectory()) {
            src.delete();
            return;
        }

        //---
        // (2) dir, recursive call
        //---
        if (src.isDirectory()) {
            File[] lfiles = src.listFiles();
            File tmpF = null;
            for (int i=0; i < lfiles.length; i++) {
                // The child path is rebuilt from src plus the entry name, which names the same
                // file as lfiles[i].
                tmpSb = new StringBuffer(src.toString()) ;
                tmpSb.append(File.separator);
                tmpSb.append(lfiles[i].getName());
                tmpF = new File(tmpSb.toString()) ;
                deleteRecurse(tmpF, debug);
            }
            src.delete();
            return;
        }
    } // End of deleteRecurse(File, boolean).


   protected static void touch(String filePath)
   {
       StringBuffer buff = new StringBuffer("SystemCall::touch(");
       buff.append(filePath);
       buff.append(")");

       OLogger.debug(buff);

       File file = new File(filePath);

       // Only an existing, writable regular file is touched; unlike Unix touch, a missing file is
       // not created and directories are skipped.
       if(file.exists() && file.canWrite() && file.isFile()) {
           long lastModTime = file.lastModified();
           Date date = new Date(lastModTime);
           buff = new StringBuffer(filePath);
           buff.append(" old time: ");
           buff.append(date.toString());

           OLogger.debug(buff);
           long newModTime = System.currentTimeMillis();

           // The new time is the current wall-clock time in milliseconds; a refused change is
           // logged as an error and not thrown.
           if (!file.setLastModified(newModTime)) {
               OLogger.error("SystemCaller::touch(): Can't change modified time of file" + filePath);
           } else {

               Date newDate = new Date(file.lastModified());
               buff = new StringBuffer(filePath);
               buff.append(" new time: ");
               buff.append(newDate.toString());
               OLogger.debug(buff);
           }
       }
   }

    /**
     * Run the command to archive some file.
     * @param oracleHomePath OH path.
     * @param src file to be archived.
     * @param dst archive to add the file to.
     *
     * @return ExecReturn  -- result of the archive command.
     */
    protected static ExecReturn runArchive(
                                String oracleHomePath,
                                String src,
                                String dst) {

        // Should we invoke the ar command
        boolean cont = Rules.SystemWrite_continue();
        // The archive tool comes from OPatch properties. Options and paths are appended as " -rc
        // dst src", so a base command "ar" with dst "/oh/lib/libx.a" and src "/tmp/y.o" gives "ar
        // -rc /oh/lib/libx.a /tmp/y.o".
        OPatchProperty opp = new OPatchProperty();
        StringBuffer archiveCommand = null;
        try {
                archiveCommand =
                        new StringBuffer(opp.getArchiveCommand());
        } catch (Exception e) {
                // Just ignore
        }
        archiveCommand.append(" -rc");
        archiveCommand.append(" ");
        archiveCommand.append(dst);
        archiveCommand.append(" ");
        archiveCommand.append(src);
        String cmd = archiveCommand.toString();

        StringBuffer buff = new StringBuffer( "SystemCall::runArchive(), set archive command to \"");
        buff.append(cmd);
        buff.append("\"");

        OLogger.debug(buff);

        OLogger.log(OLogger.FINE,
                  "Executing '" + cmd + "'");

        String[] cmds = { cmd };

        ExecReturn ret = new ExecReturn( cmds );

        // On Windows the command is never run, whatever the system-write setting, and the
        // untouched success result is returned.
        if ( OPatchEnv.isWindows()) {
            StringBuffer winCmd = new StringBuffer(
                "SystemCall::runArchive() on Windows: skip invoking \"");
            winCmd.append( buff.toString());
            winCmd.append("\"");
            OLogger.debug(winCmd);
            return ret;
        }

        if (cont) {
            try {
                buff = new StringBuffer(
                        "SystemCall::runArchive() on Unix, invoking \"");
                buff.append(cmd);
                buff.append("\"");

                OLogger.debug(buff);

                // Passed as one string, so Runtime.exec splits it on whitespace; the archive and
                // member paths must not contain spaces.
                ret  = runtimeExec(cmd);
            } catch (RuntimeException e) {
                throw e;
            }
        } else {
            buff = new StringBuffer( "REPORT: skip invoking \"" );
            buff.append( cmd );
            buff.append("\"");
            OLogger.log(OLogger.FINEST, buff.toString());
        }

        return ret;
    }


    /**
     * Make a makefile target
     */
    protected static ExecReturn runMake(StdoutStatus caller,
                                String makeCmd, String runDirPath )
        throws RuntimeException {
        // Should we invoke make command
        boolean cont = Rules.SystemWrite_continue();

        StringBuffer buff = new StringBuffer(
                        "SystemCall::runMake(): \"" );

        buff.append( makeCmd );
        buff.append("\" under \"");
        buff.append( runDirPath );
        buff.append("\"");
        OLogger.debug(buff);

        String[] cmds = { makeCmd };
        ExecReturn ret = new ExecReturn( cmds );

        OLogger.debug(buff);

        if ( cont ) {
            try {
                // The make command runs with runDirPath as its working directory; printStdout
                // receives the result only when the command actually ran.
                ret = runtimeExec( cmds, runDirPath );
                caller.printStdout( ret );
            } catch (RuntimeException e) {
                throw e; // let the caller handle this
            }
        } else {
            buff = new StringBuffer( "REPORT: skip invoking \"" );
            buff.append( makeCmd );
            buff.append("\"");
            OLogger.log(OLogger.FINEST, buff.toString());
        }

        return ret;
    }


    /**
     * Run a patchgen command.
     */
    protected static ExecReturn runPatchGen( String patchgenCmd )
        {
        // Should we invoke patchgen command
        boolean cont = Rules.SystemWrite_continue();

        StringBuffer buff = new StringBuffer(
                        "SystemCall::runPatchGen(): \"" );

        buff.append( patchgenCmd );
        buff.append("\"");
        OLogger.debug(buff);

        String[] cmds = { patchgenCmd.toString() };
        ExecReturn ret = new ExecReturn( cmds );

        OLogger.debug(buff);

        if ( cont ) {
            try {
                // Runs with no run directory, so patchgen starts in this process's working
                // directory; a skipped run returns the default success result.
                ret = runtimeExec( patchgenCmd.toString());
            } catch (RuntimeException e) {
                throw e; // let the caller handle this
            }
        } else {
            buff = new StringBuffer( "REPORT: skip invoking \"" );
            buff.append( patchgenCmd.toString() );
            buff.append("\"");
            OLogger.log(OLogger.FINEST, buff.toString());
        }

        return ret;
    }

    public static boolean createNewFile(String filePath)
        throws RuntimeException {

        File newFile = new File(filePath);

        // Returns true only when this call created the file and false when it already existed. Any
        // failure inside the try, including the mkdirs failure thrown there, is rethrown with the
        // generic "failed to create file" message, so the mkdirs detail is only in the debug log.
        String parentDirName = newFile.getParent();
        File parentFile = new File(parentDirName);

        if ( ! newFile.exists()) {
            try {
                if (!parentFile.exists()) {
                    boolean ok = parentFile.mkdirs();
                    if (!ok) {
                        StringBuffer buff = new StringBuffer(
                            "SystemCall::createNewFile(String) cannot mkdirs on ");
                        buff.append(parentFile.getPath());
                        OLogger.debug(buff);
                        throw new RuntimeException(buff.toString());
                    }
                }
                newFile.createNewFile();
            } catch (Exception e) {
                StringBuffer buff = new StringBuffer(
                        "SystemCall::createNewFile(String) failed to create file  ");
                buff.append(filePath);
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }
            return true;
        }

        return false;
    }

   public static void main(String[] args) {
       // disable debug
       try {
           // Turns debug logging off through OPatchACL reflection before running a sample fuser
           // command in a fixed directory; only element 0 of the array is read by runtimeExec.
           OPatchACL.invokeOLogger(new SystemCall(),
                               "setDebug",
                               new Object[] { false });
       } catch (IllegalAccessException e) {
           // do nothing
       }
       String[] sysComm = new String[2];

       sysComm[0] = "/usr/sbin/fuser /private/phi_local/home10.1.0.2/lib/bin/sqlplux";

       SystemCall.runtimeExec(sysComm,
            "/private/phi_local/home10.1.0.2/lib/bin");
   }

    /**
     * Sets a static field on ReaderThread, so the choice is shared by all later runtimeExec calls
     * in this JVM.
     */
    public static void setOPatchLogOutput(boolean value) {
        ReaderThread.printOnLog = value;
    }

    /**
     * Also a static ReaderThread field, shared by every later command run in this JVM.
     */
    public static void setConsoleOutput(boolean value) {
        ReaderThread.printConsole = value;
    }
} // End public class SystemCall
