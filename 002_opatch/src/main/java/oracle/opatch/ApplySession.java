/*
 * Applies one patch to an Oracle Home. process() picks or loads the PatchObject, and
 * processLocal() runs the prerequisite and conflict checks, backs up the home, rolls back
 * conflicting patches through RollbackSession, changes the files and verifies the result.
 * processRemote() then passes the FP/DP/RC/FR/DR/MP list files built earlier to RAC nodes. File
 * changes go through apply() and modifySystem(), which register the patch in the inventory, run
 * each component's copy, jar, archive, make and plugin actions, write make.txt and a rollback
 * script, and save the inventory. The static calledFromUtil is set by both process() overloads
 * that take a PatchObject, and COMPOSITE_FILTEREDPATCHACTIONS by the one that also takes a
 * HashSet; both switch steps off for N-apply and composite runs and are shared by every instance.
 * Once the home is marked modified, most later failures are rethrown as Error instead of
 * RuntimeException.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictMatrixOutput;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;

/**
 *  This class contains the logics for <i>ApplySession</i>.
 *
 *  To apply a patch in a given ORACLE_HOME, OPatch creates an ApplySession.
 *  OPatch initializes the inventory with a
 *  GenericInventory, and retrieves the PatchObject from a given patch path.
 *  It then runs version/product prereq API calls, and calls the
 *  Rules objects to determine the patches' IDs which need to be rolled back.
 *  If some patches need to be rolled back, it creates a RollbackSession and run
 *  the session.
 *  Then the logics itself perform the following actions:
 * <ul>
 * <li>Shutdown remote node(s), if it is a RAC system.</li>
 * <li>Stop the database.</li>
 * <li>Backup contents of the Oracle Home.</li>
 * <li>Back up inventory files.</li>
 * <li>Back up files for auto-rollback, if the apply session will trigger
 * more patches to be rolled back.
 * <li>Patch remote nodes, if it is a RAC system.</li>
 * <li>Run any prescribed pre-script.</li>
 * <li>Apply files: copy, create jar/ar files, and run make commands.</li>
 * <li>Fix inventory: replace files and properties in inventory with the
 * ones from the current patch.</li>
 * <li>Run any prescribed post-script.</li>
 * <li>Generate a rollback.sh/bat file.</li>
 * <li>When all remote nodes have been patched, report the make commands
 * still to be run on the remote nodes.</li>
 * </ul>
 *
 * 
 * @see oracle.opatch.OPatchSession
 * @see oracle.opatch.Help
 */

public class ApplySession extends OPatchSession implements Help
{
    // Session information.
    private static String sessionName = "ApplySession";
    /**
     * Static, so every ApplySession shares it. The PatchObject overloads of process() set it to
     * true and set it back to false when the inner process() returns. While it is true,
     * processLocal() skips the OCM, SID, init-script, conflict and most prerequisite steps and
     * uses componentPrereqCheck() and UtilSession's auto-rollback list instead. apply() does not
     * save the product XML, and process() skips OPatchSessionHelper.cleanup().
     */
    private static boolean calledFromUtil = false;
    
    // This is initialized in processLocal()
    GenericInventory genericInventory = null;

    // Patches rolled back automatically; set in processLocal().
    private PatchObject[] rolledBackPatcheObjects = new PatchObject[0];

    // patchobject to apply
    private PatchObject APPLY_PATCHOBJECT = null;
    // patchobject to apply, will be used when called from NApply
    private PatchObject NAPPLY_PATCHOBJECT = null;
    
    // make-action, etc. in this HashSet should not be verified during
    // ApplySession. 
    private static HashSet COMPOSITE_FILTEREDPATCHACTIONS = new HashSet();


    /**
     * Passes the session name and read-only flag unchanged to OPatchSession. The patch object
     * comes later, from loadPatchObject() or a process() overload.
     */
    protected ApplySession(String name, boolean readOnly) {
        super(name, readOnly);
    }
    
    /**
     * Debug helper that writes a header line and then one line per entry of the set to standard
     * output, using each entry's toString().
     */
    public static void printPrereqSet(PrereqSet set)
    {
        OneOffEntry[] entries = set.getAllElements();
        System.out.println("printPrereqSet");
        for (int i = 0; i < entries.length; i++) {
            System.out.println("entry is: " + entries[i]);
        }
    }

    /**
     * This method returns the patch object to be applied.
     *
     * @return the PatchObject loaded for apply.
     */
    protected PatchObject getActivePatchObject()
    {
        // Returns the object stored by loadPatchObject(), or null if that has not run. The
        // PatchObject given to a process() overload is kept separately in NAPPLY_PATCHOBJECT and
        // is not returned here.
        return APPLY_PATCHOBJECT;
    }

    /**
     * This method returns the patches rolled back automatically.
     *
     * @return PatchObject[]
     */
    private PatchObject[] getAutoRolledBackPatchObjects()
    {
        // The field starts as an empty array and processLocal() replaces it only with arrays, so
        // this never returns null. On the system-write path the slots are filled one by one as
        // each rollback finishes, so a failure partway leaves the later slots null.
        return rolledBackPatcheObjects;
    }
    
    /**
     * This method creates the rollback script for the patch action
     * it patches.
     * @see oracle.opatch.PatchAction
     * @param cookedPatchID Patch ID with time stamp.
     */
    private void createRollbackFile(String oracleHomePath,
                                    String cookedPatchID,
                                    PatchAction[] patchActions)
        throws IOException
    {
        // Writes a shell or batch script that undoes the applied actions without OPatch. The
        // script has a header that reads ORACLE_HOME and asks for confirmation, three lines
        // appended to the home's history file, one entry per applied Rollbackable action with the
        // home path replaced by the OH variable, and a closing echo. modifySystem() calls it after
        // all actions have run and treats an IOException from it as a warning only.
        StringBuffer buff = new StringBuffer("ApplySession::createRollbackFile()");
        OLogger.debug(buff);
        
        try
            {
                // A null array or a null element arrives as NullPointerException. It is rethrown
                // as an IOException with the same message and stack trace, so modifySystem()'s
                // single IOException handler also covers it.
                OPatchSessionHelper.checkArrayForNull("PatchAction", patchActions);
            }
        catch(java.lang.NullPointerException e)
            {
                IOException ioe = new IOException(e.getMessage());
                ioe.setStackTrace(e.getStackTrace());
                throw ioe;
            }
        
        // isWindow selects the script name, the header style, the variable syntax (%OH% or $OH)
        // and whether $ characters get escaped in the entries.
        boolean isWindow = OPatchEnv.isWindows();
            
        // The script goes into the patch's storage directory, keyed by the cooked ID, for example
        // <storage dir>/rollback.sh on Unix or <storage dir>/rollback.bat on Windows.
        String rbFileLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
        StringBuffer rbFilePath = new StringBuffer(rbFileLoc);
        rbFilePath.append(File.separator);
        if(isWindow)
            {
                // Windows
                rbFilePath.append("rollback.bat");
            }
        else
            {
                rbFilePath.append("rollback.sh");
            }

        buff = new StringBuffer("Creating script \"");
        buff.append(rbFilePath.toString());
        buff.append("\"...");
        // The intended path is logged at FINE before the file is opened, so a failed open still
        // leaves the location in the log.
        OLogger.log(OLogger.FINE, buff.toString());
        File rbFile = new File(rbFilePath.toString());
        
        try
            {
                // FileWriter truncates any earlier script at this path, so a re-apply with the
                // same cooked ID replaces the old entries instead of adding to them.
                FileWriter fw = new FileWriter(rbFile);
                
                if(isWindow)
                    {
                        // Windows
                        buff = new StringBuffer("@echo off\n");
                        // Batch header. With -silent as the first argument it jumps straight to
                        // :PROCEED; otherwise it reads a response, and any answer other than Y or
                        // y exits 0 before any file is touched.
                        buff.append("REM ");
                        buff.append(OLogger.getString("OUI-67213",new Object[]{"2012"}));
                        buff.append("\n\n" );
                        buff.append("echo This script is going to rollback the changes made to system files on\n");
                        buff.append("echo this Oracle Home only. It does not perform any of the following:\n");
                        buff.append("echo - Inventory update\n");
                        buff.append("echo - Running init/pre/post scripts\n");
                        buff.append("echo - Customized steps performed manually by user\n");
                        buff.append("echo Please use this script with supervision from Oracle Technical Support.\n");
                        buff.append("echo To rollback a patch, please use 'opatch rollback'.\n");
                        buff.append("\n echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n\n");
                        buff.append("REM # Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n");
                        buff.append("set OH=%ORACLE_HOME%\n");
                        buff.append("\n");
                        buff.append("REM # Error out if OH is not set\n");
                        buff.append("if NOT \"$OH\" == \"\"  goto MODIFY_FILES\n");
                        buff.append("    echo Oracle Home is not set.\n" );
                        buff.append("    echo Please set env. variable ORACLE_HOME and try again.\n");
                        buff.append("    echo Script failed to proceed.\n");
                        buff.append("    set %ERROR_LEVEL% = 1\n");
                        buff.append("    exit %ERROR_LEVEL%\n");
                        buff.append("\n");
                        buff.append(":MODIFY_FILES\n");
                        buff.append("\n");
                        buff.append("echo About to modify Oracle Home( %OH% )\n");
                        buff.append("echo Do you want to proceed? [Y/N]\n" );
                        buff.append("if \"%1\" == \"-silent\" goto PROCEED\n");
                        buff.append("set /p response= ^>\n" );
                        buff.append("\n" );
                        buff.append("if \"%response%\" == \"Y\" goto PROCEED\n" );
                        buff.append("if \"%response%\" == \"y\" goto PROCEED\n" );
                        buff.append("echo User responded with : %response%\n");
                        buff.append("exit 0;\n");
                        buff.append("\n" );
                        
                        buff.append(":PROCEED\n");
                        buff.append("echo User responded with : Y\n");
                        buff.append("\n");
                    }
                else
                    {
                        // UNIX
                        buff = new StringBuffer("#!/bin/sh\n");
                        buff.append("# " );
                        buff.append(OLogger.getString("OUI-67213",new Object[]{"2012"}));
                        buff.append("\n\n");
                        buff.append("echo This script is going to rollback the changes made to system files on\n");
                        buff.append("echo this Oracle Home only. It does not perform any of the following:\n");
                        buff.append("echo - Inventory update\n");
                        buff.append("echo - Oracle binary re-link\n");
                        buff.append("echo - Running init/pre/post scripts\n");
                        buff.append("echo - Customized steps performed manually by user\n");
                        buff.append("echo Please use this script with supervision from Oracle Technical Support.\n");
                        buff.append("echo To rollback a patch, please use \"'opatch rollback'\".\n" );
                        buff.append(" echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n");
                        buff.append("\n");
                        buff.append("# Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n");
                        buff.append("OH=${ORACLE_HOME}\n");
                        buff.append("\n");
                        buff.append("# Error out if OH is not set\n");
                        buff.append("if [ \"$OH\" = \"\" ]; then\n");
                        buff.append("    echo Oracle Home is not set.\n" );
                        buff.append("    echo Please set env. variable ORACLE_HOME and try again.\n");
                        buff.append("    echo Script failed to proceed.\n");
                        buff.append("    exit 1\n");
                        buff.append("fi\n");
                        buff.append("\n");
                        buff.append("echo \"About to modify Oracle Home( $OH )\"\n" );
                        buff.append("echo \"Do you want to proceed? [Y/N]\"\n");
                        buff.append("if [ \"$1\" = \"-silent\" ]; then\n");
                        buff.append("   response=\"Y\"\n");
                        buff.append("else\n");
                        buff.append("    read response;\n");
                        buff.append("fi\n");
                        buff.append("\n");
                        buff.append("if [ $response = \"y\" ] || [ $response = \"Y\" ]; then\n");
                        buff.append("    echo \"User responded with : Y\"\n");
                        buff.append("else\n");
                        buff.append("    echo \"User responded with : $response\"\n");
                        buff.append("    exit 0\n");
                        buff.append("fi\n");
                        buff.append("\n");
                    }
                fw.write(buff.toString());
                                
                // The three echo lines append the date, the home and the script name to
                // <OH>/<CENTRAL_LOG_DIR>/opatch_history.txt. The OH variable and the date
                // expression (`date` on Unix, %date% %time% on Windows) are written literally for
                // the shell to expand when the script runs.
                String ohLiteral = "";
                StringBuffer dateAndTime = new StringBuffer("Date   Time : ");
                StringBuffer ohPath = new StringBuffer("Oracle Home : ");
                StringBuffer commandLine = new StringBuffer("Command     : ");

                if(OPatchEnv.isWindows())
                    {
                        ohLiteral = "%OH%";
                        ohPath.append(ohLiteral);
                        commandLine.append("rollback.bat");
                        dateAndTime.append("%date% %time%");
                    }
                else
                    {
                        ohLiteral = "$OH";
                        ohPath.append(ohLiteral);
                        commandLine.append("rollback.sh");
                        dateAndTime.append("`date`");
                    }

                StringBuffer historyFilename = new StringBuffer();
                historyFilename.append(ohLiteral);
                historyFilename.append(File.separator);
                historyFilename.append(StringResource.CENTRAL_LOG_DIR);
                historyFilename.append(File.separator);
                historyFilename.append("opatch_history.txt");

                buff = new StringBuffer("\necho ");
                buff.append(dateAndTime);
                buff.append(" >> ");
                buff.append(historyFilename.toString());
                buff.append("\necho ");
                buff.append(ohPath);
                buff.append(" >> ");
                buff.append(historyFilename.toString());
                buff.append("\necho ");
                buff.append(commandLine);
                buff.append(" >> ");
                buff.append(historyFilename.toString());
                buff.append("\n\n");

                fw.write(buff.toString());

                // Only actions that implement Rollbackable and still report isAppliedOK() get an
                // entry. Skipped actions and actions marked failed during modifySystem() therefore
                // add nothing to undo.
                for(int i = 0; i < patchActions.length; i++)
                {
                    PatchAction pa = patchActions[i];
                    if(pa instanceof Rollbackable && (pa.isAppliedOK()))
                    {
                        Rollbackable ra = (Rollbackable)pa;
                        StringBuffer rollbackEntry = new StringBuffer(ra.getRollbackScriptEntry(oracleHomePath, cookedPatchID));
                        String varOH = null;
                        if(isWindow)
                            varOH = "%OH%";
                        else
                            varOH = "$OH";
                        // A trailing / or \ is dropped so that matching works against entries that
                        // continue with a separator. For example, /u01/oh/ becomes /u01/oh, and
                        // /u01/oh/bin/x in an entry then becomes $OH/bin/x. The parameter itself
                        // is reassigned, so later iterations see the trimmed path.
                        if (oracleHomePath.endsWith("/") || oracleHomePath.endsWith("\\"))
                            oracleHomePath = oracleHomePath.substring(0, oracleHomePath.length() - 1);
                        // On Unix each literal $ in the entry becomes \$ so the shell does not
                        // expand it. This runs before $OH is inserted, so the variable added below
                        // stays live. The search restarts at dollarIndex + 2 to step over the
                        // inserted backslash and its $; for example, cp a$b c becomes cp a\$b c.
                        if(!isWindow)
                        {
                            int dollarIndex = rollbackEntry.indexOf("$");
                            while(dollarIndex != -1)
                            {
                                rollbackEntry.insert(dollarIndex,"\\");
                                dollarIndex = rollbackEntry.indexOf("$",dollarIndex + 2);
                            }
                        }
                        // The first occurrence of the home path is always replaced. Later
                        // occurrences are replaced only while each is preceded by a space or
                        // newline, and the loop stops at the first that is not, leaving it and any
                        // after it literal. The first match has already been replaced, so index is
                        // at least 1 inside the loop and charAt(index - 1) stays in range. Example
                        // on Unix with home /oh: "cp /oh/a /oh/b" becomes "cp $OH/a $OH/b".
                        int index = rollbackEntry.indexOf(oracleHomePath);
                        if(index != -1)
                        {
                            rollbackEntry.replace(index,index + oracleHomePath.length(),varOH);
                            index = rollbackEntry.indexOf(oracleHomePath,index);
                        }
                        while(index != -1) 
                        {
                            if(rollbackEntry.charAt(index - 1) == ' ' || rollbackEntry.charAt(index - 1) == '\n')
                            {
                                rollbackEntry.replace(index,index + oracleHomePath.length(),varOH);
                                index = rollbackEntry.indexOf(oracleHomePath,index);
                            }
                            else
                            {
                                break;
                            }
                        }
                        fw.write(rollbackEntry.toString());
                        // Each entry is flushed as it is written, so an exception from a later
                        // action's getRollbackScriptEntry() leaves the earlier entries on disk.
                        fw.flush();
                    }
                }
                // The closing echo is written only after every entry, and the permission change
                // follows the close.
                fw.write("\necho Rollback script completed.\n");
                fw.flush();
                fw.close();

                // The octal literal 0710 is the requested mode; read as Unix permission bits it
                // gives the owner read, write and execute and the group execute only.
                OUIReplacer.changePermission(rbFilePath.toString(),0710);
            }
        catch (IOException e)
            {
                throw e;
            }
    }


    /**
     * Creates and loads the inventory for the home, then records this session as the lock owner
     * through Locker.writeOwnerInfo. Any Throwable from creating or loading is reported once: a
     * plain message for a standalone home, a logged error otherwise. It then sets error code 22
     * and is rethrown as a RuntimeException with the original message and stack trace. A failure
     * to write the lock owner gives code 22 for a standalone home and 24 otherwise.
     */
    protected GenericInventory loadInventory(String oracleHomePath, String patchID)
        throws RuntimeException
    {
        RuntimeException re = null;
        // Local variable that shadows the field of the same name. processLocal() stores the
        // returned value in the field.
        GenericInventory genericInventory = null;

        try
        {
            genericInventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
            genericInventory.load();
        }
        catch(final NullPointerException e)
        {
                // The four handlers differ only in the caught type. NullPointerException,
                // IllegalArgumentException and SecurityException are listed ahead of the catch-all
                // Throwable but get the same treatment.
                if(OPatchEnv.isStandAloneHome())
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    String msg = OLogger.getString("OUI-67260", new Object[] { oracleHomePath });
                    OLogger.println(msg);
                }
                else
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    OLogger.error("OUI-67064", new Object[] { oracleHomePath });
                }
                re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
        }
        catch(final IllegalArgumentException e)
        {
                if(OPatchEnv.isStandAloneHome())
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    String msg = OLogger.getString("OUI-67260", new Object[] { oracleHomePath });
                    OLogger.println(msg);
                }
                else
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    OLogger.error("OUI-67064", new Object[] { oracleHomePath });
                }
                re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
        }
        catch(final SecurityException e)
        {
                if(OPatchEnv.isStandAloneHome())
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    String msg = OLogger.getString("OUI-67260", new Object[] { oracleHomePath });
                    OLogger.println(msg);
                }
                else
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    OLogger.error("OUI-67064", new Object[] { oracleHomePath });
                }
                re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
        }
        catch(final Throwable t)
        {
                if(OPatchEnv.isStandAloneHome())
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    String msg = OLogger.getString("OUI-67260", new Object[] { oracleHomePath });
                    OLogger.println(msg);
                }
                else
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    OLogger.error("OUI-67064", new Object[] { oracleHomePath });
                }
                re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
        }
        
        // The lock owner is recorded under whatever getSessionName() returns; this local shadows
        // the static sessionName field.
        String sessionName = getSessionName();
        try
        {
            Locker.writeOwnerInfo(oracleHomePath, patchID, sessionName);
        }
        catch(final IOException e)
        {
            if(OPatchEnv.isStandAloneHome())
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(22);
                    String msg = OLogger.getString("OUI-67260", new Object[] { oracleHomePath });
                    OLogger.println(msg);
                }
            else
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(24);
                    OLogger.error("OUI-67065", new Object[] { oracleHomePath });
                }
            re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        
        return genericInventory;
    }

    /**
     * Runs the patch's delayed-execution actions after the post-script, one Applicable at a time,
     * and collects failures instead of stopping at the first. If any failed, the combined messages
     * are shown and the user is asked to continue, with No as the default; declining throws them
     * as one RuntimeException. The finally block shuts down every database of the home whatever
     * happens, even when the patch object is null.
     */
    private static void applyDelayedActions(PatchObject apPatchObject, String oracleHomePath)
        throws RuntimeException, Exception
    {
        // errorBuff holds one message per failed action, separated by newlines. The same text is
        // used for the warning and for the exception.
        StringBuffer errorBuff = new StringBuffer();
        StringBuffer msg = new StringBuffer();
        
        StringBuffer  buff = new StringBuffer("ApplySession::applyDelayedActions()");
        OLogger.debug(buff);

        boolean errorFlag = false;
        // mode is fixed to "apply" and only fills message texts, including the log line in
        // finally.
        String  mode = "apply";
        try
            {
                if (apPatchObject == null)
                    throw new RuntimeException("Apply Patch Object is null");
                
                // An empty list prints no banner and runs nothing, but the database shutdown in
                // finally still happens.
                ArrayList pActions = apPatchObject.getDelayedExecutionActions();
                String patchLocation = apPatchObject.getPatchLocation();
                if ( pActions.size() != 0)
                {
                	String printMsg = OLogger.getString("OUI-67269", new Object[] { mode });
                	OLogger.println(printMsg);
                }
                
                for(int j = 0; j < pActions.size(); j++)
                {
                    PatchAction pa = (PatchAction) pActions.get(j);
                    
                    // Delayed actions that are not Applicable are skipped without a message.
                    if(pa instanceof PatchAction && pa instanceof Applicable)
                    {
                        Applicable aa = (Applicable) pa;
                        
                        msg = new StringBuffer();
                        msg.append(aa.getApplyDescription(oracleHomePath));
                        OLogger.onlyLogInfo("OUI-67124", new Object[]{msg.toString()});
                        
                        try
                        {
                            buff = new StringBuffer("   Process Delayed Action ");
                            buff.append(pa.toString());
                            OLogger.debug(buff);
                            aa.apply(oracleHomePath, patchLocation);
                        }
                        catch(RuntimeException e)
                        {
                            // The action is marked failed and the loop continues, so later delayed
                            // actions still run.
                            pa.setApplyFailed();
                            errorBuff.append(e.getMessage());
                            errorBuff.append("\n");
                            errorFlag = true;
                        }
                        
                    }
                }
                
                if(errorFlag)
                {
                    OLogger.println("\nThe following actions have failed:");
                    OLogger.warn("OUI-67124",
                                 new Object[]{errorBuff.toString()});
                    
                    StringBuffer emptyBuff = new StringBuffer("");
                    // An empty prompt buffer is passed because the failure list has already been
                    // printed through the warning.
                    if(!OPatchEnv.proceedWithOperationDefaultNo(emptyBuff))
                    {
                        RuntimeException e = new RuntimeException(errorBuff.toString());
                        throw e;
                    }
                }                
            }
        catch (Exception e)
            {
                throw e;
            }
        finally
            {
                OLogger.debug(new StringBuffer("Shutting down database after " + mode + " of delayed actions"));
                SQLUtilities.shutdownAllDB(oracleHomePath);
            }
    }
    
    //
    //  --- apply ---
    //  Registers the patch in the inventory, modifies the system and
    //  saves the inventory.
    //
    private GenericInventory apply(String oracleHomePath,
                                   PatchObject patchObject,
                                   GenericInventory genericInventory)
        throws RuntimeException
    {
        // Works in three steps whose order matters: register the patch in the in-memory inventory,
        // change the home's files through modifySystem(), and only then save the inventory. A
        // failure while changing files therefore never reaches savePatch(). When
        // Rules.OUIWrite_continue() is false, both inventory steps are skipped and only the files
        // change.
        StringBuffer buff = new StringBuffer("ApplySession::apply()");
        OLogger.debug(buff);

        // Get rules
        boolean cont = Rules.OUIWrite_continue();

        try
            {
                if(cont)
                    {
                        // Update inventory 1 -- update in-memory
                        buff = new StringBuffer("ApplySession::apply() creates one-off entry");
                        OLogger.debug(buff);
                        buff = new StringBuffer("  calling OracleHomeInventory::registerPatch()");
                        // registerPatch() updates only the in-memory inventory; savePatch()
                        // further down writes it to disk.
                        genericInventory.registerPatch(patchObject);
                    }
                else
                    {
                        //
                        // Skip creating the oneoff entry..
                        // 
                        buff = new StringBuffer(" skip creating the oneOff entry");
                        OLogger.debug(buff);
                    }
                
                // Modify the system
                OLogger.debug(new StringBuffer("ApplySession::Apply(): starting system modification"));
                StringBuffer ts = new StringBuffer("Start modifying the system at ");
                OLogger.logTime(ts);
                // Any exception from here is caught at the end of this method, including the one
                // thrown when the user declines after failed actions.
                modifySystem(oracleHomePath, patchObject);
                ts = new StringBuffer("Finish modifying the system at ");
                OLogger.logTime(ts);
                
                // Update inventory 2 -- save to disk
                if(cont)
                    {
                        OPatchStateManagerFactory.getInstance().setCurrentState("Update inventory for apply");
                        OLogger.debug(new StringBuffer("ApplySession::Apply(): save one-off entry to inventory"));
                        // Patch set updates get a visible info line; other patches get only a log
                        // line.
                        if(patchObject.getPatchInventory().isMiniPatchSet())
                        {
                            OLogger.info("OUI-67612", new Object[]{ sessionName, patchObject.getPatchID() });
                        }
                        else
                        {
                            OLogger.onlyLogInfo("OUI-67085", new Object[]{ sessionName, patchObject.getPatchID() });
                        }

                        {
                            // The comps.xml form of the entry is only logged, at FINEST.
                            // savePatch() receives the patch object itself.
                            String compsXMLEntry = patchObject.getOneOffEntryInCompsXML();
                            StringBuffer msg = new StringBuffer("About to use OUI API to add the following entry to inventory:\n");
                            msg.append(compsXMLEntry);
                            OLogger.justlog(OLogger.FINEST, msg.toString());
                        }
                        
                        ts = new StringBuffer("Start saving patch to inventory at ");
                        OLogger.logTime(ts);
                        genericInventory.savePatch(patchObject);
                        ts = new StringBuffer("Finish saving patch to inventory at ");
                        OLogger.logTime(ts);
                        // For a standalone home outside N-apply, the product XML is saved too. If
                        // that fails, the error is logged, restoreProductXML() puts back the copy
                        // backed up for this cooked patch ID, and the apply continues.
                        if(OPatchEnv.isStandAloneHome() && !calledFromUtil)
                            {
                                // The cast requires that a standalone home is always loaded as
                                // SAHomeInventory.
                                SAHomeInventory saHomeInv = (SAHomeInventory) genericInventory;
                                try
                                    {
                                        saHomeInv.saveProductXML();
                                    }
                                catch(RuntimeException e)
                                    {
                                        OLogger.justlog(OLogger.INFO,
                                                        e.getMessage());
                                        OLogger.printStackTrace(e);
                                        String msgInfo = OLogger.getString("OUI-67246");
                                        OLogger.println(msgInfo);
                                        OPatchSessionHelper.restoreProductXML(oracleHomePath,
                                                                              patchObject.getCookedPatchID());
                                    }
                            }
                    }
                else
                    {
                        buff = new StringBuffer(" skip saving oneOff entry to inventory");
                        OLogger.debug(buff);
                        OLogger.info("OUI-67165", new Object[]{sessionName});
                    }
            }
        catch (final Throwable t)
            {
                // Any Throwable, Error included, is folded into one message. Unless
                // Rules.shouldIgnoreErrorToContinue() allows going on, it is rethrown as
                // RuntimeException with the original stack trace. Otherwise it is only warned
                // about and the partly updated inventory is returned.
                buff = new StringBuffer("ApplySession::apply failed");
                String msg = t.getMessage();
                if(msg != null)
                    {
                        buff.append(": ");
                        buff.append(msg);
                    }
                else
                    {
                        buff.append(" (no detail available).");
                    }
                OLogger.debug(buff);
                if (!Rules.shouldIgnoreErrorToContinue ())
                {    
                    RuntimeException re = new RuntimeException(buff.toString());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
                OLogger.warn ("OUI-67124", new Object[]{buff.toString()});                 
            }

        return genericInventory;
    }

    /**
     * Applies the patch's immediate actions component by component, then handles make, then writes
     * the rollback script. Copy, jar, archive and plugin failures are collected rather than
     * stopping the loop. Copy, jar and archive failures set error codes 105, 106 and 107; plugin
     * failures set none. The user decides afterwards whether to go on. Make actions are only
     * gathered during the loop and run together later through runMake().
     */
    private void modifySystem(String oracleHomePath, PatchObject patchObject)
        throws RuntimeException
    {
        String patchLocation = patchObject.getPatchLocation();
        String patchID = patchObject.getPatchID();
        String cookedPatchID = patchObject.getCookedPatchID();
        
        StringBuffer buff = new StringBuffer("ApplySession::modifySystem(): ");
        OLogger.debug(buff);

        PatchComponent[] includedComponents = patchObject.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];

        // A TreeSet keeps the make actions in their natural order and drops any that compare
        // equal. MakeAction must therefore be Comparable, or add() throws ClassCastException.
        TreeSet applicableMakeActions = new TreeSet();
        // noRelink is read once and only passed to Rules.shouldSetMakeActionFailed() for each make
        // action.
        boolean noRelink = OPatchEnv.isNolink();

        StringBuffer msg = new StringBuffer();

        // Here the rule only chooses which info message names each component; the actions below
        // run either way.
        boolean cont = Rules.SystemWrite_continue();

        // Process the patch actions component-wise.
        int includedLen = includedComponents.length;
        buff = new StringBuffer("   There are ");
        buff.append(includedLen);
        buff.append(" components to be processed");
        OLogger.debug(buff);

        StringBuffer errorBuff = new StringBuffer();
        boolean errorFlag = false;

        for(int i = 0; i < includedLen; i++)
            {
                PatchComponent pc = includedComponents[i];
                // Only immediate actions run here. Delayed ones are left for
                // applyDelayedActions(), which runs after the post-script.
                applicablePatchActions = patchObject.getImmediatePatchActionsToExecuteForComponent(pc);
                
                msg = new StringBuffer();
                msg.append(pc.getName());
                msg.append(", ");
                msg.append(pc.getVersion());
                if(cont)
                    OLogger.info("OUI-67044", new Object[]{msg.toString()});
                else
                    OLogger.info("OUI-67119", new Object[]{msg.toString()});

                for(int j = 0; j < applicablePatchActions.length; j++)
                    {
                        PatchAction p = applicablePatchActions[j];
                        // An Applicable action that no longer reports isAppliedOK() is marked
                        // failed and skipped before the type dispatch. Actions that are not
                        // Applicable go straight to the dispatch.
                        if(p instanceof Applicable)
                            {
                                Applicable ap = (Applicable) p;
                                boolean actionApplicable = p.isAppliedOK();
                                if (!actionApplicable)
                                {
                                    buff = new StringBuffer("   Skip not applicable action ");
                                    buff.append(ap.toString());
                                    OLogger.debug(buff);
                                    p.setApplyFailed();
                                    continue;
                                }
                            }

                        // The order of the instanceof tests matters. The CopyAction, JarAction,
                        // ArchiveAction and MakeAction branches are tried before the generic
                        // Applicable branch, which treats whatever is left as a plugin action.
                        if(p instanceof CopyAction)
                            {
                                CopyAction c = (CopyAction) p;
                                try
                                {
                                    buff = new StringBuffer("   Process CopyAction ");
                                    buff.append(c.toString());
                                    OLogger.debug(buff);
                                    c.apply(oracleHomePath, patchLocation);
                                }
                                catch(RuntimeException e)
                                {
                                    OPatchStateManagerFactory.getInstance().setErrorCode(105);
                                    c.setApplyFailed();
                                    errorBuff.append(e.getMessage());
                                    errorBuff.append("\n");
                                    errorFlag = true;
                                }
                            }
                        else if(p instanceof JarAction)
                            {
                                // Duplicate jar actions are skipped without a message. A jar
                                // action that is already patched, or no longer reports
                                // isAppliedOK(), is reported as part of the clubbed actions from
                                // constructJarActionTree() instead of being applied again.
                                JarAction r = (JarAction) p;

                                StringBuffer dst = new StringBuffer(oracleHomePath);
                                dst.append(File.separator);
                                dst.append(r.getJarPath());
                                dst.append(File.separator);
                                dst.append(r.getJarName());

                                String src = r.getChildPath();
                                dst.toString();
                                String value = src;

                                msg = new StringBuffer();
                                msg.append(r.getParentFilePath(oracleHomePath));
                                OLogger.onlyLogInfo("OUI-67048", new Object[]{msg.toString(),
                                                                       r.getClassName()});

                                try
                                {
                                    if(!r.isDuplicate())
                                    {
                                        if ( (!r.isAlreadyPatched()) && (r.isAppliedOK()))
                                            r.apply(oracleHomePath, patchLocation);
                                        else
                                        {
                                            OLogger.printlnOnLogAndVerbose("This jar action is already considered as part of clubbed actions.");
                                        }
                                    }
                                }
                                catch(RuntimeException e)
                                {
                                    OPatchStateManagerFactory.getInstance().setErrorCode(106);
                                    errorBuff.append(e.getMessage());
                                    errorBuff.append("\n");
                                    errorFlag = true;
                                }
                            }
                        else if(p instanceof oracle.opatch.ArchiveAction)
                            {
                                // The cast requires every ArchiveAction to implement Applicable.
                                Applicable a = (Applicable) p;
                                try
                                {
                                    buff = new StringBuffer("   Process ArchiveAction ");
                                    buff.append(p.toString());
                                    OLogger.debug(buff);
                                    a.apply(oracleHomePath, patchLocation);
                                }
                                catch(RuntimeException e)
                                {
                                    OPatchStateManagerFactory.getInstance().setErrorCode(107);
                                    p.setApplyFailed();
                                    errorBuff.append(e.getMessage());
                                    errorBuff.append("\n");
                                    errorFlag = true;
                                }
                            }
                        else if(p instanceof MakeAction)
                            {
                                // Make actions are not run here; they are gathered for make.txt
                                // and runMake(). Rules.shouldSetMakeActionFailed() decides, with
                                // the no-link setting, whether each one is marked failed up front.
                                MakeAction m = (MakeAction) p;
                                applicableMakeActions.add(m);
                                if (Rules.shouldSetMakeActionFailed(m, noRelink))
                                    m.setApplyFailed();
                            }
                        else if(p instanceof PatchAction && p instanceof Applicable)
                            {
                                PatchAction pa = p;
                                Applicable aa = (Applicable)p;
                                
                                msg = new StringBuffer();
                                msg.append(aa.getApplyDescription(oracleHomePath));
                                OLogger.onlyLogInfo("OUI-67124", new Object[]{msg.toString()});
                                
                                try
                                {
                                    buff = new StringBuffer("   Process Plugin Action ");
                                    buff.append(pa.toString());
                                    OLogger.debug(buff);
                                    aa.apply(oracleHomePath, patchLocation);
                                }
                                catch(RuntimeException e)
                                {
                                    pa.setApplyFailed();
                                    errorBuff.append(e.getMessage());
                                    errorBuff.append("\n");
                                    errorFlag = true;
                                }
                                
                            }
                    }
            }
        
        
        // The user sees all failures at once and is asked to continue, with No as the default.
        // Declining throws one RuntimeException holding every message, one per line, which apply()
        // then reports.
        if(errorFlag)
        {
            OLogger.println("\nThe following actions have failed:");
            OLogger.warn("OUI-67124",
                         new Object[]{errorBuff.toString()});
            
            StringBuffer emptyBuff = new StringBuffer("");
            if(!OPatchEnv.proceedWithOperationDefaultNo(emptyBuff))
            {
                RuntimeException e = new RuntimeException(errorBuff.toString());
                throw e;
            }
        }
        
        // if user ask opatch not to run the make steps, don't
        if(!patchObject.shouldInvokeMakeAction())
            {
                buff = new StringBuffer(" nApply, skip running make");
                OLogger.debug(buff);
                
                buff = new StringBuffer("Re-link for the target ");
                buff.append(msg.toString());
                buff.append(" is delayed. It will be done in the end.");
                OLogger.log(OLogger.FINE, buff.toString());
            }
        else
            {
                //
                //  Write make commands to make.txt.  It is done to put the CMD line format 
                // in a file for manual make.  If no make commands specified, 
                // don't create the make.txt
                //
                int makeLen = applicableMakeActions.size();
                String makeFile = null;
                File fMake = null;
                FileWriter fMakeWriter = null;
                // make.txt is created only when at least one make action was gathered.
                // setupPatchStorage() deletes any earlier copy before the apply, and the file is
                // opened in append mode here, so entries accumulate only within this run.
                if(makeLen > 0)
                    {
                        try
                            {
                                // Set up the make.txt
                                buff = new StringBuffer("   creating manual make file ");
                                // getManualMakeFile() may return null, or the file may not be
                                // creatable. Either way fMakeWriter stays null and the loop builds
                                // each entry but writes nothing.
                                makeFile = OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID);
                                buff.append(makeFile);
                                OLogger.debug(buff);
                                
                                if(makeFile != null)
                                    {
                                        fMake = new File(makeFile);
                                        boolean ok = false;
                                        if(!fMake.exists())
                                            {
                                                ok = fMake.createNewFile();
                                            }
                                        else
                                            {
                                                ok = true;
                                            }
                                        
                                        if(ok)
                                            {
                                                boolean append = true;
                                                fMakeWriter = new FileWriter(fMake, append);
                                            }
                                    }
                                
                                // Write out the display strings for the Make Actions.
                                Iterator mkIter = applicableMakeActions.iterator();
                                // Iteration follows the TreeSet order, so make.txt lines come out
                                // in MakeAction's natural order, not in component order.
                                while(mkIter.hasNext())
                                    {
                                        MakeAction ma = (MakeAction) mkIter.next();
                                        msg = new StringBuffer();
                                        msg.append(ma.getMakeTarget());
                                        String[] makeCmdAndDir = ma.getLocalMakeCommandEntryForMakeTxt(oracleHomePath);
                                        String makeCmd = makeCmdAndDir[0];
                                        String chDir = makeCmdAndDir[1];
                                        // Each line has the form cd <dir>;<command>, taken from
                                        // the two-element array
                                        // getLocalMakeCommandEntryForMakeTxt() returns, with the
                                        // command at 0 and the directory at 1. For example,
                                        // directory /oh/lib and command make x give "cd
                                        // /oh/lib;make x".
                                        StringBuffer makeEntry = new StringBuffer("cd");
                                        makeEntry.append(" ");
                                        makeEntry.append(chDir);
                                        makeEntry.append(";");
                                        makeEntry.append(makeCmd);
                                        makeEntry.append("\n");

                                        if(fMakeWriter != null)
                                            {
                                                buff = new StringBuffer("   writing the following entry to make.txt: \"");
                                                buff.append(makeEntry.toString());
                                                buff.append("\"");
                                                OLogger.debug(buff);
                                                fMakeWriter.write(makeEntry.toString());
                                                fMakeWriter.flush();
                                            }
                                    }
                                if(fMakeWriter != null)
                                    fMakeWriter.close();
                            }
                        catch(final IOException e)
                            {
                                // A make.txt failure only warns, because the file is a list for
                                // running make by hand; the database shutdown and runMake() still
                                // follow.
                                buff = new StringBuffer("ApplySession cannot create and write make.txt.  ");
                                buff.append("The list of make actions for manual step cannot be created.");
                                OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                            }
                    }
                
                //
                //  If there is database action, shut down database
                //
                if(OPatchEnv.isRunSql())
                {
                    // With SQL running enabled, the home's databases are shut down before
                    // runMake() runs.
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                }
                
                //
                //  If there are auto-rollback patches, patch objects have been loaded
                // in processLocal(). Include currently applied patch itself.
                //
                PatchObject[] rbPObjs = getAutoRolledBackPatchObjects();
                // runMake() gets the auto-rolled-back patches first and this patch last; for
                // example, two rolled-back patches give a three-element array with this patch at
                // index 2. Without auto-rollback the array is still the initial empty one, so only
                // this patch is passed.
                PatchObject[] patchObjectsTouched = new PatchObject[rbPObjs.length + 1];

                int pIter;
                for(pIter = 0; pIter < rbPObjs.length; pIter++)
                {
                    patchObjectsTouched[pIter] = rbPObjs[pIter];
                }
                patchObjectsTouched[pIter] = patchObject;
                runMake("ApplySession", oracleHomePath, patchObjectsTouched);
            }

        // The system-write rule is checked again rather than reusing cont. The script is built
        // from all of the patch's actions, not from the last component's batch. A write failure
        // only warns that rollback must go through OPatch.
        if(Rules.SystemWrite_continue())
            {
                // Generate the rollback script for this patch.
                try
                    {
                        applicablePatchActions = patchObject.getPatchActions();
                        createRollbackFile(oracleHomePath, cookedPatchID, applicablePatchActions);
                    }
                catch(IOException e)
                    {
                        buff = new StringBuffer("ApplySession cannot create rollback file.  ");
                        buff.append("You will have to use OPatch to roll back the patch ");
                        buff.append(patchID);
                        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                    }
            }

        buff = new StringBuffer("ApplySession::modifySystem() returns");
        OLogger.debug(buff);
    }

    /**
     * This method loads PatchObject from patch location for apply.
     *
     * @param patchLocation The path to the patch location.
     */
    protected void loadPatchObject(String patchLocation)
    {
        // Stores the result in APPLY_PATCHOBJECT. process(String, String) uses that object instead
        // of loading from the patch location when no N-apply object is set.
        StringBuffer buff = new StringBuffer("ApplySession::loadPatchObject()");
        OLogger.debug(buff);

        // Load the Patch Object.
        APPLY_PATCHOBJECT = this.loadAndInitPatchObject(patchLocation);
    }

    // return a fully loaded an initialized PatchObject for Apply.
    private PatchObject loadAndInitPatchObject(String patchLocation)
        throws RuntimeException
    {
        // Loads the patch from its location and rejects it when it lists no bugs to fix (message
        // OUI-67132). It then prints the bug list in verbose mode and attaches readme and script
        // actions for the init, pre and post phases. Any RuntimeException is logged and rethrown
        // unchanged.
        StringBuffer buff = new StringBuffer("ApplySession::loadAndInitPatchObject()");
        OLogger.debug(buff);
        
        PatchObject patchObject = null;
        try
            {
                // loadPatch() failures are RuntimeExceptions and reach the handler at the end
                // unchanged.
                patchObject = PatchObjectUtil.loadPatch(patchLocation);
                
                // A patch without bugs to fix indicates a broken download
                Bug[] bugsToFix = patchObject.getBugsToFix();
                if(bugsToFix.length == 0)
                {
                    String msg = OLogger.getString ("OUI-67132");
                    RuntimeException re = new RuntimeException(msg);
                    throw re;
                }
                
                // The verbose text lists one bug per line: three spaces, the ID, a colon and the
                // description. For example, bug 123 "crash" gives "   123: crash".
                StringBuffer tBuf = new StringBuffer();
                int nBugs = 0;
                for(nBugs = 0; nBugs < bugsToFix.length; nBugs++)
                    {
                        Bug b = bugsToFix[nBugs];
                        tBuf.append("   ");
                        tBuf.append(b.getBugID());
                        tBuf.append(": ");
                        tBuf.append(b.getDesc());
                        tBuf.append("\n");
                    }

                String msg = OLogger.getString("OUI-67216", new Object[]{
                        patchObject.getPatchID(),
                            tBuf.toString()});
                
                OLogger.verbose(this, new StringBuffer(msg));

                // Load other action objects...
                String patchLoc = patchObject.getPatchLocation();

                // Each path is derived from the loaded object's patch location. The actions are
                // stored on the patch object so processLocal() can run the init, pre and post
                // steps in order.
                String preReadMeLoc = PatchObject.getPreReadMeFilePath(patchLoc);
                String postReadMeLoc = PatchObject.getPostReadMeFilePath(patchLoc);
                String initReadMeLoc = PatchObject.getInitReadMeFilePath(patchLoc);
                String initScriptLoc = PatchObject.getInitScriptFilePath(patchLoc);
                String preScriptLoc = PatchObject.getPreScriptFilePath(patchLoc);
                String postScriptLoc = PatchObject.getPostScriptFilePath(patchLoc);
                PreReadMeAction preRead = new PreReadMeAction(preReadMeLoc);
                PreScriptAction preScript = new PreScriptAction(preScriptLoc);
                PostReadMeAction postRead = new PostReadMeAction(postReadMeLoc);
                PostScriptAction postScript = new PostScriptAction(postScriptLoc);
                InitReadMeAction initRead = new InitReadMeAction(initReadMeLoc);
                InitScriptAction initScript = new InitScriptAction(initScriptLoc);

                patchObject.setPreReadMeAction(preRead);
                patchObject.setPreScriptAction(preScript);
                patchObject.setPostReadMeAction(postRead);
                patchObject.setPostScriptAction(postScript);
                patchObject.setInitReadMeAction(initRead);
                patchObject.setInitScriptAction(initScript);
                return patchObject;
                
            }
        catch(RuntimeException e)
            {
                buff = new StringBuffer("ApplySession::process() cannot load PatchObject: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);

                throw e;
            }
    }

    // Sets up the patch storage and patch backup directories for the patch
    // and removes a leftover make.txt.

    private void setupPatchStorage(String oracleHomePath, 
                                   String patchID, String cookedPatchID) 
        throws RuntimeException 
    {
        // Must run before anything is written under the patch's storage area. It records the
        // cooked ID in OPatchEnv and creates the storage and backup directories, throwing if
        // either cannot be made. It also deletes a leftover make.txt, because modifySystem()
        // appends to that file.
        StringBuffer buff = new StringBuffer("ApplySession::setupPatchStorage()");
        OLogger.debug(buff);

        String msg = "";
        //
        //  make sure we have the cookedPatchID set up
        // 
        OPatchEnv.initCookedPatchID(cookedPatchID);

        //
        //  set up .patch_storage/<cooked_patch>/
        //         
        boolean patchStorageCreated = OPatchEnv.setupPatchStorage(oracleHomePath, 
                                                                  cookedPatchID);
        // A missing storage or backup directory stops the apply during preparation, before any
        // backup or file change.
        if (!patchStorageCreated) 
        {
            msg = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, 
                                                         cookedPatchID);
            buff = new StringBuffer("ApplySession was not able to create the patch_storage area: ");
            buff.append(msg);
            OLogger.debug(buff);
            throw new RuntimeException (buff.toString());
        }

        //
        //  This is set up for backing up the org.patch
        // 
        boolean patchStoragePatchSaveArea = OPatchEnv.setupPatchBackup(oracleHomePath, 
                                                                       cookedPatchID);
        if (!patchStoragePatchSaveArea) 
        {
            msg = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, 
                                                        cookedPatchID);
            buff = new StringBuffer("ApplySession was not able to create the patch_storage to save the org. patch: ");
            buff.append(msg);
            OLogger.debug(buff);
            throw new RuntimeException (buff.toString());
        }

        // remove the make.txt if it's already there, since we are going to be
        // applying the patch
        String makeFile = OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID);
        File tmpF = new File(makeFile);
        // The result of delete() is not checked. If the old file stays, modifySystem() appends to
        // it.
        if (tmpF.exists())
            tmpF.delete();
    }

    // save a copy of the patch, except its "files" sub-dir, to the patch backup directory
    private void saveOriginalPatch(String oracleHomePath, String cookedPatchID, 
                                   String patchLocation)
        throws RuntimeException 
    {
        // Wipes the patch backup directory, then copies into it every top-level entry of the patch
        // directory except a sub-directory named files in any letter case. processLocal() later
        // reads the init, pre and post scripts and readmes of auto-rolled-back patches from this
        // backup location.
        StringBuffer buff = new StringBuffer("ApplySession::saveOriginalPatch()");
        OLogger.debug(buff);

        try {
               //  source directory
               File src = new File(patchLocation);
               // dest directory -- the patch backup directory
               String patchBackupDir = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, cookedPatchID); 
               File dst = new File(patchBackupDir);
               boolean debug = true;
               // deleteRecurse removes any earlier backup so only this run's entries remain;
               // setupPatchBackup then recreates the empty directory.
               if (dst.exists()) {
                   SystemCall.deleteRecurse(oracleHomePath,cookedPatchID,dst, debug);
               }
               // create the dest directory
               OPatchEnv.setupPatchBackup(oracleHomePath, cookedPatchID);
               // copy each of the files/folder from src to dst 
               StringBuffer dstPath;
               File tempDst;
               // listFiles() returns null when patchLocation is not a readable directory. The loop
               // then throws NullPointerException, which the handler logs and rethrows.
               for (File originalFile : src.listFiles())
               {
                   // skip the "files" sub-dir
                   if (!originalFile.getName().equalsIgnoreCase("files"))
                   {
                       dstPath = new StringBuffer(patchBackupDir);                       
                       dstPath.append(File.separator);
                       dstPath.append(originalFile.getName());
                       tempDst = new File(dstPath.toString());
                       // For a directory, the target is created with mkdir() before copyRecurse
                       // fills it. A plain file is copied straight to tempDst.
                       if (originalFile.isDirectory())
                           tempDst.mkdir();
                       SystemCall.copyRecurse(originalFile,tempDst, debug);
                   }
               }
        } 
        catch(RuntimeException e) 
        {
            // The message is logged at debug level only, and the original exception is rethrown
            // rather than a new one.
            String msg = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, 
                                                               cookedPatchID);
            buff = new StringBuffer("ApplySession was not able to save the org. patch to ");
            buff.append(msg);
            buff.append(e.getMessage());
            OLogger.debug(buff);
            
            throw e;
        }
    }

    //
    //  Create FP, DP, FR, DR, RC and make.txt files
    //
    private void generateAutoRacFile(String oracleHomePath, 
                                     PatchObject patchObject,
                                     PatchObject[] autorbPatches)
        throws IOException 
    {
        // Builds the list files used to patch remote nodes when auto-rollback happens. It creates
        // FP, DP and RC for the patch being applied, then auto-FP, auto-FR, auto-DR and auto-RC
        // for each patch being rolled back. It merges everything into the -final files and writes
        // a mode file for an apply with auto-rollback. The arguments are checked before the
        // create-RAC-file setting, so a null patch or an empty rollback list fails even when
        // generation is switched off.
        boolean autoRB = true;
        StringBuffer buff = new StringBuffer("generateAutoRacFile() (there is auto-rb)");
        OLogger.debug(buff);

        // A patch object and a non-empty auto-rollback list are required.
        if ((patchObject == null) ||
            (autorbPatches == null) ||
            (autorbPatches.length == 0))
        {    
            buff = new StringBuffer("generateAutoRacFile(auto-rb): null patch object, ");
            buff.append("null or empty auto-rollback patch object list.");
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }

        try {
            // A null element in the rollback list becomes an IOException, which processLocal()
            // wraps as a RuntimeException.
            OPatchSessionHelper.checkArrayForNull("PatchObject", autorbPatches);
        }
        catch(java.lang.NullPointerException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.setStackTrace(e.getStackTrace());
            throw ioe;
        }

        //
        //  Check for user setting for RAC summary files.
        //
        boolean createRacFile = OPatchEnv.isCreateRacFile();
        // Returns after the argument checks when RAC file creation is switched off.
        // processRemote() later prints a message and, in report mode, stops if the rac directory
        // is absent.
        if(!createRacFile) {
            buff = new StringBuffer("Users request no RAC file generation.  Do not create files.");
            OLogger.verbose(this, buff);
            return;
        }
        // 
        //  Variable(s) needed.
        //
        String applyPatchID = patchObject.getPatchID();
        String cookedPatchID = patchObject.getCookedPatchID();
        // The flags for createRacModeFile() record an apply with auto-rollback.
        boolean apply = true, rollback = false, auto_rb = true;
        // 
        //  Generate FP file. 
        //
        try {
            // The comps.xml and one-off paths passed to createFP() and createDP() are built from
            // StringResource.getLiteralOracleHome() rather than oracleHomePath, which is passed
            // separately.
            String compsXML = 
                GenericInventory.getCompsXMLLocation(StringResource.getLiteralOracleHome());
            buff = new StringBuffer("ApplySession:: calling PatchObject to create the FP list: compsXML=\"");
            buff.append(compsXML);
            buff.append("\"");
            OLogger.debug(buff);
            
            // Call FP creation in patch object to form the full path.
            patchObject.createFP(this,
                                 oracleHomePath, cookedPatchID,
                                 applyPatchID, compsXML);
        }
        catch(IOException e) {
            // FP failures set error code 72; DP and RC failures set 75, and each auto-file failure
            // sets 76. Each rethrow is a new IOException holding only the message text.
            OPatchStateManagerFactory.getInstance().setErrorCode(72);
            buff = new StringBuffer("   PatchObject::createFP() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }
        // 
        //  Create DP file.
        //
        try {
            String oneOffs = 
                OPatchEnv.getPatchFilemapInfoLoc(StringResource.getLiteralOracleHome(),
                                                 applyPatchID);
            String patchStorage = 
                OPatchEnv.getPatchStorageDirectoryPath(StringResource.getLiteralOracleHome(),
                                                       cookedPatchID);
            buff = new StringBuffer("ApplySession:: calling PatchObject to create the DP list: oneOffs=\"");
            buff.append(oneOffs);
            buff.append("\", patchStorage=\"");
            buff.append(patchStorage);
            buff.append("\"");
            OLogger.debug(buff);

            // Call DP creation in patch object to form the full path.
            // The address of "this" is for processing status output,
            // for the method does not give out the stream itself.
            patchObject.createDP(this,
                                 oracleHomePath, cookedPatchID,
                                 applyPatchID, oneOffs,
                                 patchStorage);
        }
        catch(IOException e) {
            OPatchStateManagerFactory.getInstance().setErrorCode(75);
            buff = new StringBuffer("   PatchObject::createRacDP() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }
        // 
        //  Create RC file.
        //
        try {
            // RC creation maps both IOException and RuntimeException to error 75 and keeps the
            // kind of each.
            patchObject.createRC(this, 
                                 oracleHomePath, cookedPatchID, 
                                 applyPatchID);
        }
        catch(IOException e) {
            OPatchStateManagerFactory.getInstance().setErrorCode(75);
            buff = new StringBuffer("   PatchObject::createRC() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }
        catch (RuntimeException e) {
            OPatchStateManagerFactory.getInstance().setErrorCode(75);
            buff = new StringBuffer("   PatchObject::createRC() throws RuntimeException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        //
        //  Generate auto-FP, auto-FR, auto-DR and auto-RC files.
        //
        buff = new StringBuffer(" Loop thru all auto-rb patches to generate prop. files");
        OLogger.debug(buff);
        // Each auto-file call gets two cooked IDs: the applying patch's cookedPatchID and the
        // rolled-back patch's own one, plus autoRB = true. The one-offs location passed to
        // createAutoDR() and createAutoRC() is the rolled-back patch's, looked up by its plain ID.
        for (int i = 0; i < autorbPatches.length; i++) {
            PatchObject eachPatch = autorbPatches[i];
            String patchID = eachPatch.getPatchID();
            String patchBeingRollbackWithTimeStamp = eachPatch.getCookedPatchID();
            
            buff = new StringBuffer(" generate files for patch ");
            buff.append(patchID);
            OLogger.debug(buff);
            try {
                String oneOffs = 
                    OPatchEnv.getPatchFilemapInfoLoc(StringResource.getLiteralOracleHome(),
                                                     patchID);
                buff = new StringBuffer("   generating autoFp");
                OLogger.debug(buff);
                eachPatch.createAutoFP(this,
                                       oracleHomePath, cookedPatchID, 
                                       patchID, patchBeingRollbackWithTimeStamp, autoRB);
                
                buff = new StringBuffer("   generating autoFr");
                OLogger.debug(buff);
                eachPatch.createAutoFR(this,
                                       oracleHomePath, cookedPatchID, 
                                       patchID, patchBeingRollbackWithTimeStamp, autoRB);

                buff = new StringBuffer("   generating autoDr");
                OLogger.debug(buff);
                eachPatch.createAutoDR(this,
                                       oracleHomePath, cookedPatchID, 
                                       patchID, oneOffs, autoRB);

                buff = new StringBuffer("   generating autoRc");
                OLogger.debug(buff);
                eachPatch.createAutoRC(this,
                                       oracleHomePath, cookedPatchID, 
                                       patchID, oneOffs, autoRB);
            }
            catch (IOException e) {
                // An IOException keeps its identity and gets error code 76. Any other exception
                // from these calls is wrapped in an IOException without an error code.
                OPatchStateManagerFactory.getInstance().setErrorCode(76);
                buff = new StringBuffer("  IOException during file generation for patch ");
                buff.append(patchID);
                buff.append(", detail: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                throw e;
            }
            catch (Exception e) {
                buff = new StringBuffer("  Exception during file generation for patch ");
                buff.append(patchID);
                buff.append(", detail: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                IOException ioe = new IOException(buff.toString());
                ioe.setStackTrace(e.getStackTrace());
                throw ioe;
            }
        } // end of for loop that creates files.

        //
        //  merge those auto-XX file(s) with the regular ones: FP, DP, FR, DR, RC
        //
        try {
            buff = new StringBuffer("ApplySession:: merging all files into FP-final, DP-final, FR-final, DR-final, RC-final");
            OLogger.debug(buff);
            // Merging takes the rollback list in the order processLocal() passes it, which is
            // after sortOnOverlay().
            RacFileCreator.mergeToFpDpFrDrRcFinal(oracleHomePath, cookedPatchID, 
                                                  applyPatchID, 
                                                  autorbPatches);
        }
        catch (IOException e) {
            throw e;
        }

        // create the mode file
        RacFileCreator.createRacModeFile(oracleHomePath, cookedPatchID,
                                         apply, rollback, auto_rb);    
    }

    private void generateRacFiles(String oracleHomePath, PatchObject patchObject)
        throws IOException 
    {
        // Same FP, DP and RC generation as generateAutoRacFile(), for an apply without
        // auto-rollback. It produces the FP, DP and RC -final files and a mode file with auto_rb
        // false. With RAC file creation off it returns before anything is written.
        StringBuffer buff = new StringBuffer("ApplySession::generateRacFiles()");
        OLogger.debug(buff);

        String cookedPatchID = patchObject.getCookedPatchID();
        String patchID = patchObject.getPatchID();
        boolean apply = true, rollback = false, auto_rb = false;

        //
        //  Check for user setting for RAC summary files.
        //
        boolean createRacFile = OPatchEnv.isCreateRacFile();
        if(!createRacFile) {
            buff = new StringBuffer("Users request no RAC file generation.  Do not create files.");
            OLogger.verbose(this, buff);
            return; 
        }

        // 
        //  Create FP file. Not a snippet but the full path.
        //
        try {
            String compsXML = 
                GenericInventory.getCompsXMLLocation(StringResource.getLiteralOracleHome());
            buff = new StringBuffer("ApplySession:: calling PatchObject to create the FP list: compsXML=\"");
            buff.append(compsXML);
            buff.append("\"");
            OLogger.debug(buff);
            // Call FP creation in patch object to form the full path.
            patchObject.createFP(this,
                                 oracleHomePath,
                                 cookedPatchID, patchID,
                                 compsXML);
        }
        catch(IOException e) {
            buff = new StringBuffer("   PatchObject::createFP() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);

            throw new IOException(buff.toString());
        }
        // 
        //  Create DP file.
        //
        try {
            String oneOffs = 
                OPatchEnv.getPatchFilemapInfoLoc(StringResource.getLiteralOracleHome(),
                                                 patchID);
            String patchStorage = 
                OPatchEnv.getPatchStorageDirectoryPath(StringResource.getLiteralOracleHome(),
                                                       cookedPatchID);
            buff = new StringBuffer("ApplySession:: calling PatchObject to create the DP list: oneOffs=\"");
            buff.append(oneOffs);
            buff.append("\", patchStorage=\"");
            buff.append(patchStorage);
            buff.append("\"");
            OLogger.debug(buff);

            // Call DP creation in patch object to form the full path
            // The address of"this" is for processing status output,
            // for the method does not give out the stream itself.
            patchObject.createDP(this,
                                 oracleHomePath, 
                                 cookedPatchID, patchID, 
                                 oneOffs, patchStorage);
        }
        catch(IOException e) {
            buff = new StringBuffer("   PatchObject::createRacDP() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);

            throw new IOException(buff.toString());
        }
        // 
        //  Create RC file(s).
        //
        try {
            patchObject.createRC(this,
                                 oracleHomePath, 
                                 cookedPatchID, patchID);
        }
        catch(IOException e) {
           buff = new StringBuffer("   PatchObject::createRC() throws IOException: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }

        //
        //  create the -final versions of the files
        //
        try
        {
            buff = new StringBuffer("ApplySession:: creating the FP, DP and RC final");
            OLogger.debug(buff);
            // For this case createFpDpRcFinal() produces the -final files; no FR or DR files
            // exist.
            RacFileCreator.createFpDpRcFinal(oracleHomePath, cookedPatchID, patchID);
        }
        catch (IOException e)
        {
            throw e;
        }

        // create the mode file
        RacFileCreator.createRacModeFile(oracleHomePath, cookedPatchID,
                                         apply, rollback, auto_rb);    
    }


    //
    //  Backup all (copy, jar, ar, make) actions and Create "Restore.sh" file
    // for retrieving those system files afterward
    private void backupPatchActionsAndCreateRestoreFile(String oracleHomePath,
                                                        PatchObject patchObject)
        throws RuntimeException, IOException
    {
        // Prepares what is needed to restore the home if this apply fails: a fresh backup
        // directory, a restore file, copies of the inventory's one-off area, comps.xml and product
        // XML, and the per-action file backups from patchObjectBackupRestore(). When the patch
        // object asks for no restore file, only the per-action backup is done.
        StringBuffer buff = new StringBuffer("ApplySession::backupPatchActionsAndCreateRestoreFile()");
        OLogger.debug(buff);
        
        // Even with restore-file creation disabled, patchObjectBackupRestore() still backs up the
        // files the actions will change, subject to the system-write rule.
        if(!patchObject.shouldCreateRestoreFile())
            {
                buff = new StringBuffer("ApplySession skips creating the restore file ");
                buff.append("per PatchObject's request.");
                OLogger.debug(buff);
                try
                    {
                        patchObjectBackupRestore(oracleHomePath,
                                                 sessionName,
                                                 patchObject);
                    }
                catch(RuntimeException e)
                    {
                        throw e;
                    }
                return;
            }

        OLogger.onlyLogInfo("OUI-67116");
        
        // Get the backup directory the files are put
        String cookedPatchID = patchObject.getCookedPatchID();

        // set when the user chooses to go on after a backup error
        boolean ignoreBackupError = false;
        
        // Create the backup directory.
        String backupPath = OPatchEnv.getBackupDirectoryPath(oracleHomePath, 
                                                             cookedPatchID);
        // debug
        boolean debug = true;
        //  remove it if it exists
        File dir = new File(backupPath);
        // Any earlier backup for the same cooked ID is deleted first, so the restore set holds
        // only this attempt's files.
        if (dir.exists())
            SystemCall.deleteRecurse(oracleHomePath,cookedPatchID,dir, debug);

        // set up the backup
        OPatchEnv.setupPatchRestore(oracleHomePath,
                                    cookedPatchID);
        // remove rac subdir of existing
        boolean createRacFile = OPatchEnv.isCreateRacFile();
        // The rac sub-directory is wiped only when RAC files will be generated again by
        // generateRacFiles() or generateAutoRacFile(). With RAC file creation off it is left in
        // place, and processRemote() checks for it.
        if(!createRacFile) {
            buff = new StringBuffer("Users request no RAC file generation.  Do not clean up sub-dir 'rac'.");
            OLogger.verbose(this, buff);
        }
        else {
            String racPath = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath,
                                                                       cookedPatchID);
            dir = new File(racPath);
            if (dir.exists())
                SystemCall.deleteRecurse(oracleHomePath,cookedPatchID,dir, debug);
        }
            
        try 
        {
            buff = new StringBuffer("ApplySession creates the restore file.");
            OLogger.debug(buff);
            // A failure to create the restore file is warned about and turned into a
            // RuntimeException. processLocal() wraps that again as a restore
            // BackupFailureException.
            OPatchEnv.createRestoreFile(oracleHomePath, cookedPatchID);
        }
        catch (final IOException e)
        {
            OLogger.warn("OUI-67066");
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        // Get rules
        if (Rules.OUIRead_continue())
            {
                // Inventory files are copied only when Rules.OUIRead_continue() holds.
                buff = new StringBuffer("ApplySession: back up Oracle Home inventory");
                OLogger.verbose(this, buff);

                String backupDir = 
                    OPatchEnv.getBackupDirectoryPath(oracleHomePath, 
                                                     cookedPatchID);
                // Sources and destinations use the same inventory-relative locations, once under
                // the home and once under the backup directory, so the backup mirrors the home's
                // layout.
                String oneOffsSrc = 
                    GenericInventory.getOneoffsLocation(oracleHomePath);
                String oneOffsDst = 
                    GenericInventory.getOneoffsLocation(backupDir);
                String contentsXMLSrc =
                    GenericInventory.getCompsXMLLocation(oracleHomePath);
                String contentsXMLDst =
                    GenericInventory.getCompsXMLLocation(backupDir);

                buff = new StringBuffer("ApplySession: back up OracleHome Inventory oneoffs");
                OLogger.verbose(this, buff);
                           
                File srcFile = new File(oneOffsSrc);
                File dstFile = new File(oneOffsDst);

                // A missing source is skipped silently. On a copy failure the error code is set
                // (46 for the one-off area, 47 for comps.xml) and the user is asked whether to go
                // on, with No as the default. Declining rethrows the original exception;
                // ignoreBackupError only holds the answer for the current failure.
                if (srcFile.exists())
                    {
                        try
                            {
                                if (!dstFile.exists())
                                    {
                                        buff  = new StringBuffer("Creating directory \"");
                                        buff.append(dstFile.toString());
                                        buff.append("\"");
                                        OLogger.log(OLogger.FINEST, buff.toString());
                                        // mkdirs() creates every missing parent of the destination
                                        // as well.
                                        dstFile.mkdirs();
                                    }
                                SystemCall.backupRecurse(srcFile, dstFile, debug);
                            }
                        catch (final RuntimeException e)
                            {
                                OPatchStateManagerFactory.getInstance().setErrorCode(46);
                                OLogger.error("OUI-67083", new Object[]{sessionName, oneOffsSrc});
                                buff = new StringBuffer(OLogger.getString("OUI-67083", new Object[]{sessionName, oneOffsSrc}));
                                ignoreBackupError = OPatchEnv.proceedWithOperationDefaultNo(buff);
                                if (!ignoreBackupError)
                                    throw e;
                            }
                    }
                buff = new StringBuffer("ApplySession: back up Oracle Home Inventory comps.xml");
                OLogger.verbose(this, buff);
                srcFile = new File(contentsXMLSrc);
                dstFile = new File(contentsXMLDst);
                if (srcFile.exists()) 
                    {
                        try
                            {
                                SystemCall.backupFile(srcFile, dstFile);
                            }
                        catch (final RuntimeException e)
                            {
                                OPatchStateManagerFactory.getInstance().setErrorCode(47);
                                OLogger.error("OUI-67083", new Object[]{sessionName, contentsXMLSrc});
                                buff = new StringBuffer(OLogger.getString("OUI-67083", new Object[]{sessionName, contentsXMLSrc}));
                                ignoreBackupError = OPatchEnv.proceedWithOperationDefaultNo(buff);
                                if (!ignoreBackupError)
                                    throw e;
                            }
                    }

                // back up the product XML for restore
                try
                    {
                        // A product XML backup failure sets error code 48 and is never offered to
                        // the user as ignorable.
                        OPatchSessionHelper.backupProductXMLForRestore(oracleHomePath,
                                                                       cookedPatchID,
                                                                       sessionName);
                    }
                catch(RuntimeException e)
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(48);
                        throw e;
                    }
            }
        
        try
            {
                // The per-action backup runs after the inventory copies, and a failure in it sets
                // error code 49 before rethrowing.
                patchObjectBackupRestore(oracleHomePath,
                                         sessionName,
                                         patchObject);
            }
        catch(RuntimeException e)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(49);
                throw e;
            }
    }

    private void patchObjectBackupRestore(String oracleHomePath,
                                          String sessionName,
                                          PatchObject patchObject)
        throws RuntimeException
    {
        // Asks the patch object to back up every file its actions will change, but only when the
        // rules allow system writes; otherwise it does nothing. Failures are logged at debug level
        // and rethrown unchanged, so the caller chooses the error code.
        if (Rules.SystemWrite_continue ())
            {
                StringBuffer buff;
                try
                    {
                        buff = new StringBuffer("ApplySession: back up files for system restore");
                        OLogger.verbose(this, buff);
                        // Backup files and directories that will be modified by making patch actions.
                        buff = new StringBuffer("ApplySession: calling PatchObject::backupForRestore()");
                        OLogger.debug(buff);

                        patchObject.backupForRestore(oracleHomePath,
                                                     sessionName);
                    }
                catch(RuntimeException e)
                    {
                        buff = new StringBuffer("   PatchObject::backupForRestore() throws RuntimeException");
                        OLogger.debug(buff);
                        throw e;
                    }
            }
    }

    private GenericInventory wasThisPatchApplied(GenericInventory genericInventory,
                                                 String oracleHomePath,
                                                 String patchLocation)
        throws NoSuchElementException
    {
        // Reloads the inventory when the rules allowed writing it, so verify() sees the entry
        // apply() just saved, then runs verify(). Both failures come back as
        // NoSuchElementException, which processLocal() may downgrade to a warning through
        // Rules.shouldIgnoreErrorToContinue(). verify() releases the inventory for the home in its
        // finally block before this returns the same object.
        StringBuffer buff = new StringBuffer("wasThisPatchApplied()");
        OLogger.debug(buff);

        if(Rules.OUIWrite_continue())
            {
                try 
                    {
                        genericInventory.reload(); 
                    }
                catch (Exception e)
                    {
                        NoSuchElementException ne =
                            new NoSuchElementException(e.getMessage());
                        ne.setStackTrace(e.getStackTrace());
                        throw ne;
                    }
            }

        // Verify the patch against inventory and files.
        try
            {
                verify(genericInventory,
                       oracleHomePath, patchLocation);
            }
        catch(Exception e)
            {
                StringBuffer msg = new StringBuffer("Verification of patch failed: ");
                msg.append(e.getMessage());
                NoSuchElementException ne =
                    new NoSuchElementException(msg.toString());
                ne.setStackTrace(e.getStackTrace());
                throw ne;
            }
        
        return genericInventory;
    }

    /**
     * Verifies that the patch at the given location is applied to the
     * given Oracle Home, loading the Oracle Home inventory first.
     */
    public static boolean verify(String oracleHomePath, String patchLoc)
        throws IOException, Exception
    {
        // Gets the inventory from UtilSession and delegates to the three-argument verify(). Any
        // failure to get the inventory, Error included, is rethrown as a RuntimeException.
        GenericInventory genericInventory = null;
        try
            {
                genericInventory = UtilSession.getGenericInventory(oracleHomePath);
            }
        catch (Throwable t)
            {
                RuntimeException e = new RuntimeException(t.getMessage());
                e.setStackTrace(t.getStackTrace());
                throw e;
            }
        return verify(genericInventory, oracleHomePath, patchLoc);
    }

    /**
     * Verifies that the patch at the given location is registered in the
     * inventory and that its files are present in the Oracle Home.
     */
    public static boolean verify(GenericInventory genericInventory,
                                 String oracleHomePath,
                                 String patchLoc)
        throws IOException, Exception
    {
        // Runs two checks, each of which can be switched off. The patch ID must be registered in
        // the inventory with loadable metadata, and OPatchSessionHelper.verifyPatchAction() must
        // find its copy, jar, archive, plugin and make actions in place. Returns true on success
        // and throws on failure. Skip-verify, report mode and having both checks off return true
        // early. The finally block releases the inventory whenever the try is entered, including
        // the early returns inside it.
        StringBuffer buff = new StringBuffer("VerifyPatch::verify()");
        OLogger.debug(buff);

        boolean patchFound = false;
        boolean patchOK = false;

        // The skip flag is tested before the argument checks, so it returns true even for null
        // paths, and nothing is released on this path.
        if(OPatchEnv.isOPATCH_SKIP_VERIFY())
            {
                OLogger.warn("OUI-67124", new Object[]{"OPatch skips verification as per user's request."});
                return true;
            }

        OLogger.println("\nVerifying the update...");

        if(oracleHomePath == null)
            {
                buff = new StringBuffer("Path to ORACLE_HOME is null.");
                throw new IOException(buff.toString());
            }
        if(patchLoc == null)
            {
                buff = new StringBuffer("Patch location is null.");
                throw new IOException(buff.toString());
            }

        File f = new File(oracleHomePath);
        if(!f.exists())
            {
                buff = new StringBuffer("Path to ORACLE_HOME \"");
                buff.append(oracleHomePath);
                buff.append("\" does not exist.");
                throw new IOException(buff.toString());
            }
        f = new File(patchLoc);
        if(!f.exists())
            {
                buff = new StringBuffer("Path to Patch location \"");
                buff.append(patchLoc);
                buff.append("\" does not exist.");
                throw new IOException(buff.toString());
            }

        try
            {
                // Each of these settings turns off one half of the check.
                boolean noInventory = !OPatchEnv.isInvmod();
                boolean noSysmod = !OPatchEnv.isSysmod();
                boolean isReport = OPatchEnv.isReport();

                OLogger.log(OLogger.FINE, "Loading the patch from  \"" + patchLoc + "\".");
                // The patch is loaded from patchLoc first, so a bad location fails even in report
                // mode or with both checks off.
                PatchObject po = PatchObjectUtil.loadPatch(patchLoc);
                String patchID = po.getPatchID();

                // Report mode returns true right after loading the patch.
                if(isReport)
                    {
                        OLogger.println("Inventory and System verification is performed here.");
                        return true;
                    }
                if(noInventory && noSysmod)
                    {
                        OLogger.println("Inventory and System verification is skipped.");
                        return true;
                    }

                if(!noInventory)
                    {
                        // An inventory check without an inventory object throws a RuntimeException
                        // instead of counting as a failed check.
                        if(genericInventory == null)
                            {
                                buff = new StringBuffer("VerifyPatch() was not able to get a Session.");
                                OLogger.log(OLogger.SEVERE, buff.toString());
                                throw new RuntimeException(buff.toString());
                            }

                        // Search the patch among the installed patches.
                        OneOffEntry[] oneOffs = genericInventory.getInstalledPatches();
                        // IDs are compared ignoring case, and null entries are skipped; the loop
                        // stops at the first match.
                        for(int i = 0; i < oneOffs.length; i++)
                            {
                                OneOffEntry oneOff = oneOffs[i];
                                if(oneOff == null)
                                    continue;
                                String id = oneOff.getID();
                                buff = new StringBuffer("Comparing patch ID ");
                                buff.append(patchID);
                                buff.append(" against ");
                                buff.append(id);
                                OLogger.log(OLogger.FINE, buff.toString());
                                if(id.equalsIgnoreCase(patchID))
                                    {
                                        patchFound = true;
                                        break;
                                    }
                            }

                        if(patchFound)
                            {
                                buff = new StringBuffer("Patch ID ");
                                buff.append(patchID);
                                buff.append(" is registered in Oracle Home inventory.");
                                OLogger.log(OLogger.FINE, buff.toString());

                                // The patch is only found if its meta-data can be loaded too.
                                patchFound = false;
                                String oneOffLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
                                buff = new StringBuffer("Search for patch meta-data under \"");
                                buff.append(oneOffLoc);
                                buff.append("\".");
                                OLogger.log(OLogger.FINE, buff.toString());
                                try
                                    {
                                        PatchObject tmpP = PatchObjectUtil.loadPatch(oracleHomePath, patchID);
                                        buff = new StringBuffer("Successfully loaded the patchobject from \"");
                                        buff.append(oneOffLoc);
                                        buff.append("\", so patch is found properly, its ID is ");
                                        buff.append(tmpP.getPatchID());
                                        OLogger.debug(buff);
                                        patchFound = true;
                                    }
                                catch (Exception e)
                                    {
                                        patchFound = false;
                                    }

                                if(patchFound)
                                    {
                                        buff = new StringBuffer("Inventory check OK: Patch ID ");
                                        buff.append(patchID);
                                        buff.append(" is registered in Oracle Home inventory with proper meta-data.");
                                        OLogger.printlnOnLog(buff.toString());
                                    }
                                else
                                    {
                                        buff = new StringBuffer("Inventory check failed: Patch ID ");
                                        buff.append(patchID);
                                        buff.append(" is registered in Oracle Home inventory but OPatch can't load its meta-data.");
                                        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                                    }
                            }
                        else
                            {
                                buff = new StringBuffer("Inventory check failed: Patch ID ");
                                buff.append(patchID);
                                buff.append(" is NOT registered in Oracle Home inventory.");
                                OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                            }
                    }
                else
                    {
                        OLogger.println("Inventory update verification is skipped.");
                        // With inventory checking off, the inventory half counts as passed.
                        patchFound = true;
                    }

                if(noSysmod)
                    {
                        OLogger.println("Verification of patch actions is skipped.");
                        patchOK = true;
                    }
                else
                    {
                        ArrayList compsToVerify = new ArrayList();
                        // Without an inventory, every optional and required component is verified.
                        // With one, haveComponents() filters the optional components, and those
                        // missing or present at a higher version are left out.
                        if(noInventory)
                            {
                                OLogger.log(OLogger.FINE,
                                            "No_inventory: add all optional and required components and their actions to list to be verified.");
                                PatchComponent[] opCs = po.getOptionalPatchComponents();
                                PatchComponent[] reqCs = po.getRequiredPatchComponents();
                                for(int i = 0; i < opCs.length; i++)
                                    {
                                        PatchComponent c = opCs[i];
                                        compsToVerify.add(c);
                                    }
                                for(int i = 0; i < reqCs.length; i++)
                                    {
                                        PatchComponent c = reqCs[i];
                                        compsToVerify.add(c);
                                    }
                            }
                        else
                            {
                                OLogger.log(OLogger.FINE,
                                            "Add all required components and their actions to list to be verified. Optional components not present in Oracle Home will be filtered out.");
                                PatchComponent[] optPCs = po.getOptionalPatchComponents();
                                PatchComponent[] presentOptComponents =
                                    genericInventory.haveComponents(optPCs,
                                                                    po.getPatchInventory().isMiniPatchSet());
                                // The array is typed PatchComponent[], so missing and
                                // higher-version entries are themselves PatchComponents. That is
                                // why they are tested before the general PatchComponent case,
                                // which is the only one added for verification.
                                for(int i = 0; i < presentOptComponents.length; i++)
                                    {
                                        Object obj = presentOptComponents[i];
                                        if(obj instanceof PatchComponentMissing)
                                            {
                                                PatchComponentMissing missingPc = (PatchComponentMissing) obj;
                                                buff = new StringBuffer("Optional comps. not in OH, no verification: ");
                                                buff.append(missingPc.getName());
                                                buff.append(", ");
                                                buff.append(missingPc.getVersion());
                                                OLogger.debug(buff);
                                            }
                                        else if(obj instanceof PatchComponentHigherVersionFound)
                                            {
                                                PatchComponentHigherVersionFound missingPc =
                                                    (PatchComponentHigherVersionFound) obj;
                                                buff = new StringBuffer("Optional comps. with higer version in OH, no verification: ");
                                                buff.append(missingPc.getName());
                                                buff.append(", ");
                                                buff.append(missingPc.getVersion());
                                                OLogger.debug(buff);
                                            }
                                        else if(obj instanceof PatchComponent)
                                            {
                                                PatchComponent pc = (PatchComponent) obj;
                                                buff = new StringBuffer("VerifyPatch() for ");
                                                buff.append(pc.getName());
                                                buff.append(", ");
                                                buff.append(pc.getVersion());
                                                OLogger.debug(buff);
                                                compsToVerify.add(pc);
                                            }
                                    }
                                PatchComponent[] pcs = po.getRequiredPatchComponents();
                                for(int i = 0; i < pcs.length; i++)
                                    {
                                        PatchComponent pc = pcs[i];
                                        compsToVerify.add(pc);
                                    }
                            }

                        ArrayList copyActionToVerify = new ArrayList();
                        ArrayList jarActionToVerify = new ArrayList();
                        ArrayList arActionToVerify = new ArrayList();
                        ArrayList pluginActionToVerify = new ArrayList();
                        ArrayList makeActionToVerify = new ArrayList();

                        // Actions filtered out for composite patches are not verified.
                        boolean isRemovable = false;
                        // Actions in COMPOSITE_FILTEREDPATCHACTIONS, set for composite runs by
                        // process(..., HashSet), are left out for copy, jar, archive and make.
                        // Plugin actions are not filtered, and only those implementing Verifiable
                        // are kept.
                        if(COMPOSITE_FILTEREDPATCHACTIONS.size() > 0)
                            {
                                isRemovable = true;
                            }

                        for(int i = 0; i < compsToVerify.size(); i++)
                            {
                                PatchComponent pc = (PatchComponent) compsToVerify.get(i);
                                LinkedList cList = pc.getCopyList();
                                LinkedList jList = pc.getJarList();
                                LinkedList aList = pc.getArchiveList();
                                LinkedList mList = pc.getMakeList();
                                LinkedList pList = pc.getPluginList();

                                for(int j = 0; j < cList.size(); j++)
                                    {
                                        CopyAction ca = (CopyAction) cList.get(j);
                                        if(!isRemovable || !COMPOSITE_FILTEREDPATCHACTIONS.contains(ca))
                                            copyActionToVerify.add(ca);
                                    }
                                for(int j = 0; j < jList.size(); j++)
                                    {
                                        JarAction ja = (JarAction) jList.get(j);
                                        if(!isRemovable || !COMPOSITE_FILTEREDPATCHACTIONS.contains(ja))
                                            jarActionToVerify.add(ja);
                                    }
                                for(int j = 0; j < aList.size(); j++)
                                    {
                                        ArchiveAction aa = (ArchiveAction) aList.get(j);
                                        if(!isRemovable || !COMPOSITE_FILTEREDPATCHACTIONS.contains(aa))
                                            arActionToVerify.add(aa);
                                    }
                                for(int j = 0; j < pList.size(); j++)
                                    {
                                        if(pList.get(j) instanceof Verifiable)
                                            {
                                                Verifiable va = (Verifiable) pList.get(j);
                                                pluginActionToVerify.add(va);
                                            }
                                    }
                                for(int j = 0; j < mList.size(); j++)
                                    {
                                        MakeAction ma = (MakeAction) mList.get(j);
                                        if(!isRemovable || !COMPOSITE_FILTEREDPATCHACTIONS.contains(ma))
                                            makeActionToVerify.add(ma);
                                    }
                            }

                        patchOK = OPatchSessionHelper.verifyPatchAction(oracleHomePath, patchLoc,
                                                                        copyActionToVerify,
                                                                        jarActionToVerify,
                                                                        arActionToVerify,
                                                                        pluginActionToVerify,
                                                                        makeActionToVerify,
                                                                        genericInventory);
                        // A false result logs a warning here and then feeds the combined exception
                        // that follows.
                        if(!patchOK)
                            {
                                buff = new StringBuffer("Files check failed: Some files under ORACLE_HOME are not patched. ");
                                buff.append("Please see log file for details.");
                                OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                            }
                        else
                            {
                                buff = new StringBuffer("Files check OK: Files from Patch ID ");
                                buff.append(patchID);
                                buff.append(" are present in Oracle Home.");
                                OLogger.printlnOnLog(buff.toString());
                            }
                    }

                // Both failures are combined into one message. For example, a missing registration
                // plus unpatched files gives "Patch is not found in the Inventory. Files are not
                // updated completely.".
                if(!patchFound || !patchOK)
                    {
                        StringBuffer msg = new StringBuffer();
                        if(!patchFound)
                            msg.append("Patch is not found in the Inventory. ");
                        if(!patchOK)
                            msg.append("Files are not updated completely.");
                        RuntimeException re = new RuntimeException(msg.toString());
                        throw re;
                    }

                buff = new StringBuffer("Patch is found in the inventory and ");
                buff.append("of the patch are present in the system.");
                OLogger.debug(buff);
                return true;
            }
        catch (RuntimeException e)
            {
                throw e;
            }
        finally
            {
                // The release runs on success and on failure once the try is entered. A release
                // failure is only logged, so it cannot replace the original outcome.
                if(genericInventory != null && oracleHomePath != null)
                    {
                        try
                            {
                                genericInventory.release(oracleHomePath);
                            }
                        catch (Throwable t)
                            {
                                OLogger.log(OLogger.WARNING, "ApplySession::verify() failed to release Oracle Home inventory.");
                            }
                    }
            }
    }

    /**
     * Decides which installed patches must be rolled back before this patch goes in, from the
     * conflict matrix PrereqAPI computes between the patch and the home. It throws
     * PrereqFailedException or ExitOPatchException, with an error code, in four cases: the patch
     * is a subset of installed ones; the home already fixes its bugs and the rules say to stop;
     * merge conflicts involve online patches; or the user or rules refuse to go on past a
     * conflict. The result is also stored through OPatchEnv.setConflictPatches().
     */
    protected OneOffEntry[] processConflict(String oracleHomePath, PatchObject patchObject)
        throws PrereqFailedException, ExitOPatchException
    {
        StringBuffer buff = new StringBuffer("ApplySession::processConflict()");
        OLogger.debug(buff);

        String patchType1 = ""; // message type for step 2: patch applied to OH
        String patchType2 = ""; // message type for step 3: patches not applied to OH

        boolean isMiniPatchSet = patchObject.getPatchInventory().isMiniPatchSet();
        // modelCode is compared with SNOWBALL_MODEL_CODE only when the patch type is "snowball",
        // to pick the warning and prompt texts for merge conflicts.
        int modelCode = PatchingModel.returnModelCode(oracleHomePath);

        //
        // determine what message to print in steps 2 and 3 according to
        // whether the patch is a patch set update or an interim patch
        //
        if (isMiniPatchSet)
            patchType1 = patchType2 = "Patch Set Update";
        else
            {
                patchType1 = "Interim patch";
                patchType2 = "Patch";
            }

        String patchID = patchObject.getPatchID();

        // Get the conflict rollback list.                         
        OneOffEntry[] patchToApply = new OneOffEntry[1];
        // The patch is wrapped as a single OneOffEntry, and code further down reads row 0 of the
        // matrix for it.
        patchToApply[0] = patchObject.toOneOffEntry(oracleHomePath);
        
        ConflictMatrixOutput interOutput =
            PrereqAPI.checkConflictAgainstOHWithDetail(oracleHomePath, patchToApply);
        
        PrereqResult.ExecuteStatus interStatus = interOutput.getResult();
        
        PrereqSet patchesToBeMerged =  new PrereqSet();
        PrereqSet patchesNotNeeded =  new PrereqSet();
        PrereqSet patchesThatCanGoNow =  new PrereqSet();
        PrereqSet patchesToBeRolledBack =  new PrereqSet();
        // NOT_EXECUTED always ends the method. processPrereqNotExecuted() throws in every case,
        // and its exception is rewrapped as PrereqFailedException.
        if (interStatus == PrereqResult.ExecuteStatus.NOT_EXECUTED)
            {
                Vector detail = interOutput.getResultDetails();
                try
                    {
                        processPrereqNotExecuted(detail);
                    }
                catch (RuntimeException e)
                    {
                        PrereqFailedException pe = new PrereqFailedException(e.getMessage());
                        pe.setStackTrace(e.getStackTrace());
                        throw pe;
                    }
            } 
        else if (interStatus == PrereqResult.ExecuteStatus.FAILED)
            {
                // On FAILED the matrix supplies four lists. The patch itself joins the not-needed
                // list when it is also listed for rollback. The result of deleting the rollback
                // list from the merge list is added to can-go-now. The patch itself also goes
                // there if it is in both the merge and rollback lists.
                patchesToBeMerged = 
                    new PrereqSet(interOutput.getListOfPatchesToBeMerged());
                
                patchesNotNeeded = 
                    new PrereqSet(interOutput.getListOfPatchesNotNeeded());
                
                patchesThatCanGoNow = 
                    new PrereqSet(interOutput.getListOfPatchesThatCanGoNow());
                
                
                patchesToBeRolledBack = 
                    new PrereqSet(interOutput.getListOfPatchesThatNeedToBeRollback());
                
                // the patch to apply is not needed if it is itself to be rolled back
                if(patchesToBeRolledBack.contains(patchToApply[0]))
                {
                    patchesNotNeeded.add(patchToApply[0]);
                }
                patchesThatCanGoNow  = patchesThatCanGoNow.add(patchesToBeMerged.delete(patchesToBeRolledBack));
                if (patchesToBeMerged.contains(patchToApply[0]) && patchesToBeRolledBack.contains(patchToApply[0]))
                {
                	patchesThatCanGoNow.add(patchToApply[0]);
                }
                // The patch itself is always removed from the merge list, so it is never reported
                // as conflicting with itself.
                patchesToBeMerged.delete(patchToApply[0]);
                
                OLogger.log(OLogger.FINE, interOutput.getConflictDetailsString());
            } 
        else if (interStatus == PrereqResult.ExecuteStatus.PASSED)
            {
                // On PASSED only the patch itself can go, and the other lists stay empty.
                patchesThatCanGoNow = new PrereqSet( patchToApply);
            }
        
        
        // These three flags are taken before the second conflict check and drive every branch that
        // follows.
        boolean needMergeRequest = patchesToBeMerged.size()!=0;
        boolean hasNotNeededPatch = patchesNotNeeded.size()!=0; 
        boolean hasCanGoPatches = patchesThatCanGoNow.size() !=0;

        StringBuffer conflictPatches = new StringBuffer();
        StringBuffer subsetPatches = new StringBuffer();
        // this should check if the case where we have any subset case 
        ConflictMatrixOutput interOutput2 =
            PrereqAPI.checkConflictAgainstOHWithDetail(oracleHomePath, patchToApply);
        PrereqSet patchesToBeRolledBack2 = new PrereqSet(interOutput2.getListOfPatchesThatNeedToBeRollback());
        CompositePatchObject.isCompositeSubset(interOutput2, patchesToBeRolledBack2.getAllElements(), 
                                        patchToApply[0], oracleHomePath, "apply");
            
            
            // Check composite-rollback incapability
            CompositePatchObject.isCompositeAutoRollbackable(patchID, patchesToBeRolledBack.getAllElements(),
                                                             patchesNotNeeded.getAllElements(), oracleHomePath);
             
            // if we found ourselves to be subset of other patches, list the
            // patches in the Oracle Home this patch is a subset of.
            if ( !hasCanGoPatches && patchesNotNeeded.contains(patchToApply[0]) )
            {
                // Reached when nothing can go now and the patch itself is not needed. Each column
                // of row 0 whose conflict type is BUG_SUBSET names an installed superset patch.
                // For example, columns for 111 (BUG_SUBSET) and 222 (another type) give " 111" in
                // the message, then error 56 and a PrereqFailedException.
                int ohOneOffs = interOutput.getColumnLength();
                StringBuffer supersetPatches = new StringBuffer();

                for (int i = 0; i<ohOneOffs; i++ )
                {
                    if( interOutput.getConflictType(0,i) == ConflictMatrixOutput.ConflictType.BUG_SUBSET )
                    {
                        supersetPatches.append(" ");
                        supersetPatches.append(interOutput.getColumnPatchID(0,i));
                    }
                }
                
                OLogger.info("OUI-67072", new Object[] { patchID, supersetPatches.toString(), oracleHomePath } );
                OPatchStateManagerFactory.getInstance().setErrorCode(56);
                PrereqFailedException re = new PrereqFailedException("The patch "+patchID+ " you are trying to apply is a subset patch of patch(es) [ " + supersetPatches.toString() + " ] registered in Oracle Home.");
                throw re;
            }        

        if ( needMergeRequest) // just for merge conflict
        {
            // NOTE: This check now handles both conflict and potential-conflict 
            //       for patch set update and for interim patch
            conflictPatches = new StringBuffer( "");
            // IDs are joined, each with a leading space; for example, merge list 111, 222 gives "
            // 111 222". subsetPatches uses the same format.
            for(int i = 0; i< patchesToBeMerged.size(); i++)
            {
                conflictPatches.append(" ");
                conflictPatches.append((patchesToBeMerged.getElement(i)).getID());
            }

            // Only warn in the snowball case; otherwise record the patches to be merged
            if((patchObject.getPatchType().equals("snowball")) && 
               (modelCode == PatchingModel.SNOWBALL_MODEL_CODE))
            {
                OLogger.warn("OUI-67627", new Object[]{patchID, conflictPatches.toString()});
            }
            else
            {
                OLogger.onlyLogInfo("OUI-67619", new Object[]{patchID, conflictPatches.toString(), 
                                                              oracleHomePath, patchType1});
                OPatchEnv.setOneOffToRoll(patchesToBeMerged.getAllElements());
            }
        }
        if ( hasNotNeededPatch)
        {
            subsetPatches = new StringBuffer("");
            for (int i = 0; i< patchesNotNeeded.size(); i++)
            {
                subsetPatches.append(" ");
                subsetPatches.append((patchesNotNeeded.getElement(i)).getID()) ;
            }
            // The message depends only on whether auto-rollback is switched on for this home; both
            // variants list the not-needed IDs.
            if (Rules.shouldSwitchONAutoRollback(oracleHomePath))
                OLogger.info("OUI-67620", new Object[]{patchID, subsetPatches.toString(), oracleHomePath,
                                                       patchType1} );
            else
                OLogger.info("OUI-67626", new Object[]{patchID, subsetPatches.toString(), oracleHomePath,
                                                       patchType1} );

        }

        // A patch both to be rolled back and not needed means the Oracle Home
        // already has the bugs fixed.
        if (shouldConsiderNoBugSuperSet(patchesNotNeeded.getAllElements(), patchesToBeRolledBack.getAllElements())
                && Rules.shouldErrorOnBugSuperset())
        {
            // shouldConsiderNoBugSuperSet() reports an ID shared by the not-needed and rollback
            // lists. With Rules.shouldErrorOnBugSuperset() this ends OPatch with error 57 as an
            // ExitOPatchException, not a prerequisite failure.
            OPatchStateManagerFactory.getInstance().setErrorCode(57);
            String msg = OLogger.getString("OUI-67078",
                                new Object[]{patchID, subsetPatches.toString(), oracleHomePath});
            throw new ExitOPatchException(msg);
        }

        if (needMergeRequest)
        {
            // Check if hot patches are involved in merge/potential-merge to throw error exit
            if(OPatchSessionHelper.hasHotPatch(new PrereqSet(interOutput.getListOfPatchesToBeMerged())))
            {
                // The online-patch test uses the matrix's original merge list, not
                // patchesToBeMerged, so an online patch counts even if it was dropped from
                // patchesToBeMerged.
                OPatchStateManagerFactory.getInstance().setErrorCode(58);
                OLogger.warn("OUI-67281",
                             new Object[]{ OPatchSessionHelper.getHotPatchIDs(new PrereqSet(interOutput.getListOfPatchesToBeMerged())) });
                PrereqFailedException re = new PrereqFailedException("Some Online Patch(es) has conflicts.");
                throw re;
            }

            // msg becomes the prompt text. It is OUI-67618 or OUI-67628 when there are both merges
            // and not-needed patches, otherwise OUI-67617 or OUI-67627; the snowball variants are
            // chosen as in the first merge block.
            StringBuffer msg = new StringBuffer("");
            if ( needMergeRequest && hasNotNeededPatch)
            {
                if((patchObject.getPatchType().equals("snowball")) && 
                   (modelCode == PatchingModel.SNOWBALL_MODEL_CODE))
                    msg = new StringBuffer (OLogger.getString("OUI-67628",
                                                    new Object[]{patchID, subsetPatches.toString(), conflictPatches.toString()}));
                else
                    msg = new StringBuffer (OLogger.getString("OUI-67618",
                                                    new Object[]{patchID, subsetPatches.toString(), conflictPatches.toString(), patchType2}));
            }
            else  //
            {
                if((patchObject.getPatchType().equals("snowball")) && 
                   (modelCode == PatchingModel.SNOWBALL_MODEL_CODE))
                    msg = new StringBuffer (OLogger.getString("OUI-67627",
                                                              new Object[]{patchID, conflictPatches.toString()}));
                else
                    msg = new StringBuffer (OLogger.getString("OUI-67617",
                                                    new Object[]{patchID,conflictPatches.toString(), patchType2}));
            }
            // With conflict prompting allowed: snowball patches always fail (59); patch set
            // updates prompt with Yes as the default and fail with 60 on refusal; interim patches
            // prompt with No as the default and fail with 61. Otherwise only "singleton" patches
            // may go on, after a default-Yes prompt (62 on refusal), and every other type fails
            // with 63.
            if (Rules.shouldPromptInCaseOfConflict(oracleHomePath))
            {
                if (patchObject.getPatchType().equals("snowball")) 
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(59);
                    buff = new StringBuffer(OLogger.getString("OUI-67091", new Object[]{sessionName}));
                    throw new PrereqFailedException(buff.toString());
                }

                if (isMiniPatchSet)
                {
                    if (!OPatchEnv.proceedWithOperationDefaultYes(msg))
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(60);
                        buff = new StringBuffer(OLogger.getString("OUI-67091", new Object[]{sessionName}));
                        throw new PrereqFailedException(buff.toString());
                    }
                }
                else
                {
                    if (!OPatchEnv.proceedWithOperationDefaultNo(msg))
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(61);
                        buff = new StringBuffer(OLogger.getString("OUI-67091", new Object[]{sessionName}));
                        throw new PrereqFailedException(buff.toString());
                    }
                }
            }
            else
            {
                // Only singleton patches may go on, after confirmation.
                if (!patchObject.getPatchType().equals("singleton") ) 
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(63);
                    buff = new StringBuffer(OLogger.getString("OUI-67091", new Object[]{sessionName}));
                    throw new PrereqFailedException(buff.toString());
                }
                else
                {
                    if (!OPatchEnv.proceedWithOperationDefaultYes(msg))
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(62);
                        buff = new StringBuffer(OLogger.getString("OUI-67091", new Object[]{sessionName}));
                        throw new PrereqFailedException(buff.toString());
                    }
                }
            }
        }
        else if ( hasNotNeededPatch)
        {
            // Check if a valid patch will make an invalid patch valid or not
            if((OPatchSessionHelper.hasHotPatch(patchesThatCanGoNow)) && 
               OPatchSessionHelper.hasNonHotPatch(patchesToBeRolledBack))
            {
                // Without merges, mixing online and regular patches between the can-go and
                // rollback lists is refused either way. An online patch to go while a regular one
                // is rolled back gives 64; the reverse gives 65.
                OPatchStateManagerFactory.getInstance().setErrorCode(64);
                PrereqFailedException re = new PrereqFailedException( OLogger.getString("OUI-67280", new Object[]{
                                    OPatchSessionHelper.getPatchIDs(patchesToBeRolledBack),
                                    OPatchSessionHelper.getHotPatchIDs(patchesThatCanGoNow)}) );
                throw re;
            }

            // Check if an invalid patch will make an valid patch invalid
            if((OPatchSessionHelper.hasNonHotPatch(patchesThatCanGoNow)) && 
               OPatchSessionHelper.hasHotPatch(patchesToBeRolledBack))
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(65);
                String msg = OLogger.getString("OUI-67279", new Object[]{
                        OPatchSessionHelper.getHotPatchIDs(patchesToBeRolledBack),
                            OPatchSessionHelper.getPatchIDs(patchesThatCanGoNow) });
                PrereqFailedException re = new PrereqFailedException(msg);
                throw re;
            }
        }

        // With auto-rollback off, not-needed patches are dropped from the rollback list, but the
        // patch itself stays if it was in both lists. With auto-rollback on, the full list is kept
        // and OUI-67013 is shown if it is not empty. Example: rollback {A, B, P} with not-needed
        // {B, P}, where P is being applied, becomes {A, P}.
        if (!Rules.shouldSwitchONAutoRollback(oracleHomePath))
        {
            boolean isPatchApplyPresent =  false;

            if (patchesToBeRolledBack.contains(patchToApply[0]) && patchesNotNeeded.contains(patchToApply[0]))
                isPatchApplyPresent = true;

            patchesToBeRolledBack = patchesToBeRolledBack.delete(patchesNotNeeded);
            
            if (isPatchApplyPresent)
            {
                patchesToBeRolledBack.add(patchToApply[0]);
            }
            
        }
        else
        {
            if (patchesToBeRolledBack.size() != 0)
                OLogger.info("OUI-67013");
        }

        // The same elements are stored in OPatchEnv and returned; processLocal() treats a
        // non-empty result as needing auto-rollback.
        OPatchEnv.setConflictPatches(patchesToBeRolledBack.getAllElements());
        return patchesToBeRolledBack.getAllElements();
    }
    

    // Returns true if any patch to be rolled back is also in the list of
    // patches that are not needed.
    protected static boolean shouldConsiderNoBugSuperSet(OneOffEntry[] notNeededOneOffs,
                                                         OneOffEntry[] autoRollbackOneOffs)
    {
        // IDs are compared with equals(), so case matters here, unlike in verify(). For example,
        // rollback {"1","2"} and not-needed {"2"} return true at the first shared ID. If either
        // array is empty the result is false.
        for(int i = 0; i < autoRollbackOneOffs.length; i++)
        {
            String autoRollbackID = autoRollbackOneOffs[i].getID();
            for(int j = 0; j < notNeededOneOffs.length; j++)
            {
                if(autoRollbackID.equals(notNeededOneOffs[j].getID()))
                {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Never returns normally. It throws for a null or empty detail, for the first Exception
     * element (keeping its message and stack trace and ignoring anything after it), or after
     * joining every String element. Elements of other types are ignored. For example, detail ["a",
     * "b"] throws "Pre-req. API didn't execute.  Detail: a, b, ".
     */
    protected static void processPrereqNotExecuted(Vector detail)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("ApplySession::processPrereqNotExecuted()");
        OLogger.debug(buff);

        if(detail == null || detail.size() == 0)
            {
                buff = new StringBuffer("Prerequisite API is not executed but no detail is available.");
                OLogger.log(OLogger.SEVERE, buff.toString());
                throw new RuntimeException(buff.toString());
            }
        
        ArrayList list = new ArrayList();
        for(int i = 0; i < detail.size(); i++)
            {
                Object obj = detail.get(i);
                if(obj instanceof Exception)
                    {
                        Exception e = (Exception) obj;
                        buff = new StringBuffer("An exception occured when calling Pre-req. API. Detail: ");
                        buff.append(e.getMessage());
                        OLogger.log(OLogger.SEVERE, buff.toString());
                        RuntimeException re = new RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }
                else if(obj instanceof String)
                    {
                        String s = (String) obj;
                        list.add(s);
                    }
            }

        // Present all the message elements.
        buff = new StringBuffer("Pre-req. API didn't execute.  Detail: ");
        for(int i = 0; i < list.size(); i++)
            {
                String s = (String) list.get(i);
                buff.append(s);
                buff.append(", ");
            }
        OLogger.log(OLogger.SEVERE, buff.toString());
        throw new RuntimeException(buff.toString());
    }
            
    /**
     * Does all the work on the local node in two guarded phases. The first phase only prepares
     * (patch storage, SQL and online property files, inventory, RAC data, prerequisites,
     * conflicts, init scripts). Any failure there becomes a RuntimeException saying the system was
     * not prepared, except PrereqFailedException and ExitOPatchException, which pass through. The
     * second phase backs up, rolls back, applies and verifies; after
     * setOracleHomeHasBeenModified() most of its failures become Error. SQL, property-file and
     * startup steps follow, and the results go back to process() in a LocalInfo.
     */
    protected OPatchSessionHelper.LocalInfo processLocal(Rac rac,
                                                         String patchLocation,
                                                         String oracleHomePath,
                                                         PatchObject patchObject, 
                                                         boolean local,
                                                         boolean minDowntime,
                                                         boolean allNode,
                                                         boolean silent,
                                                         boolean createInterimInventoryFile)
        throws RuntimeException, Error
    {
        String msg=null;
        
        StringBuffer buff = new StringBuffer("ApplySession::processLocal()");
        OLogger.debug(buff);

        buff = new StringBuffer("OPatchEnv:\n");
        buff.append(OPatchEnv.getToString());
        OLogger.debug(buff);
        
        // Initialize variables for later use
        String patchID = "";
        String cookedPatchID = "";

        // Stays empty unless processConflict() or UtilSession supplies patches to roll back; its
        // length sizes every later rollback array.
        OneOffEntry[] oneOffsRollback = new OneOffEntry[0];
        // arp receives the rolled-back patch objects only when they were really rolled back with
        // system writes. It drives the rollback SQL and the property-file updates after the second
        // phase.
        PatchObject[] arp = new PatchObject[0];

        // The three rules are read once here and the local flags decide later steps; apply() and
        // modifySystem() consult Rules again themselves.
        boolean invRead = Rules.OUIRead_continue();
        boolean invWrite = Rules.OUIWrite_continue();
        boolean systemWrite = Rules.SystemWrite_continue();
        boolean needRollback = false;

        // default isShutdown for standalone home case.
        boolean isShutdown = true;
        
        // set the patch loc.
        if(calledFromUtil)
            OPatchEnv.setPatchloc(patchLocation);
        
        // racType is set in the first phase in every case. order stays null, remoteNodes empty and
        // localNode "local system" unless the inventory is read.
        Rac.RacType racType = null;
        Rules.RacPatchOrder order = null;
        String[] remoteNodes = new String[0];
        String localNode = "local system";
        boolean rolling = false;
        
        RacProcessor.MinDowntimeNodeSelection selects = null;

        // Outside N-apply, the patch is registered with OPatchSession as the session patch object.
        if(!calledFromUtil)
            OPatchSession.setSessionPatchObject(patchObject);
        
        try
            {
                if(!calledFromUtil)
                {
                    OLogger.println(OLogger.getString("OUI-67910"));

                    PatchObject[] objArr = new PatchObject[1];
                    objArr[0] = patchObject;

                    try
                        {
                            // A failure from getWlsPatchProfile() is rethrown and reaches the
                            // phase handler's generic case.
                            OPatchSessionHelper.getWlsPatchProfile(objArr);
                        }
                    catch(RuntimeException e)
                        {
                            throw e;
                        }
                }
                patchID = patchObject.getPatchID();
                cookedPatchID = patchObject.getCookedPatchID();
                // isShutdown and rolling come from the patch and steer the shutdown, RAC order and
                // startup logic later on.
                isShutdown = patchObject.isShutdown();
                rolling = patchObject.isRolling();

                try
                    {
                        if(!calledFromUtil)
                        {
                            OPatchSessionHelper.performPatchApplicableProductPrereq(oracleHomePath, patchObject);
                        }
                    }
                catch (PrereqFailedException e)
                    {
                        throw e;
                    }
                
                // Patch storage must exist before the SQL property file, backups, make.txt or the
                // rollback script are written under it.
                setupPatchStorage(oracleHomePath, patchID, cookedPatchID);
                
                // setup the propertyfile for SQL
                if (patchObject.isSqlRelatedActions())
                {
                    // A failed SQL property file setup is only logged, whereas a failed online
                    // property file is fatal with error 21.
                    boolean ok = OPatchEnv.setupSqlPropertyFile(oracleHomePath, cookedPatchID);
                    if (!ok)
                    {
                        buff = new StringBuffer("ApplySession::processLocal()->Problem in setting up sql property file");
                        OLogger.debug(buff);
                    }
                }
                
                // setup the propertyfile for Online Patching
                if (patchObject.isOnlinePatch())
                {
                    boolean ok = OPatchEnv.setupOnlinePropertyFile(oracleHomePath);
                    if (!ok)
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(21);
                        throw new RuntimeException("Unable to setup online patch properties file.");
                    }
                }
                
                //  Retrieve the inventory.
                if (invRead)
                    {
                        OLogger.debug(new StringBuffer("ApplySession::processLocal() load the inventory"));
                        // loadInventory() also records the lock owner. From here on the field
                        // genericInventory holds the loaded inventory.
                        genericInventory = loadInventory(oracleHomePath, patchID);

                        //
                        //  set hashMap variable in CopyAction
                        //
                        HashMap copyHash = OPatchSessionHelper.getCopyActionVer(genericInventory);
                        // The version map built from the inventory is handed to CopyAction through
                        // both setHashMap() and setHashMapEnv() before any copy action runs.
                        CopyAction.setHashMap(copyHash);
                        CopyAction.setHashMapEnv(copyHash);
                        
                        //
                        // Check if the response file loaded and has conflicting
                        // previous OCM selection... throw exp
                        //
                        if (! calledFromUtil )
                        {
                            try
                            {
                               // OCM validation uses the freshly loaded inventory; an OCMException
                               // sets error 25 before it is rethrown.
                               OPatchSessionHelper.validateOCMOption(oracleHomePath, genericInventory); 
                            }
                            catch (OCMException e)
                            {
                                OPatchStateManagerFactory.getInstance().setErrorCode(25);
                                throw e;
                            }
                        }

                        
                        
                        
                        //
                        //  Get rac at this stage to support conflict check later
                        //
                        if(OPatchEnv.isStandAloneHome())
                        {
                            // For a standalone home, Rac.getInstance() gets null. Otherwise the
                            // home info comes from the inventory, which the cast requires to be an
                            // OracleHomeInventory.
                            racType = Rac.getInstance(null);
                        }
                        else
                        {
                            OracleHomeInventory oracleHomeInventory = (OracleHomeInventory) genericInventory;
                            OUIOracleHomeInfo homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();

                            racType = Rac.getInstance(homeInfo);
                        }
                        
                        // get parameters for rac processing
                        order = Rules.getRacPatchOrder(racType, local, rolling,
                                                       minDowntime, allNode, silent);
                        // localNode is also stored in OPatchEnv; the SID filtering at the end of
                        // this method reads it back.
                        remoteNodes = racType.getRemoteNodes();
                        localNode = racType.getLocalNode();
                        OPatchEnv.setLocalNode(localNode);
                        
                    }                        
                else
                    {
                        OLogger.debug(new StringBuffer("ApplySession::processLocal(): no inventory load, no comp. pre-req. check, no conflict check."));
                        buff = new StringBuffer("ApplySession::processLocal(): getting racType with null homeInfo...:\n");
                        OLogger.debug(buff);

                        racType = Rac.getInstance(null);
                        buff = new StringBuffer(racType.getDetail());
                        OLogger.debug(buff);
                    }

                if(!OPatchEnv.isStandAloneHome() && !calledFromUtil)
                {
                    // Connect-string validation uses the node names found above. Without an
                    // inventory read these are "local system" and no remote nodes.
                    validateConnectStringNodes(localNode, remoteNodes);
                }

                if (!calledFromUtil)
                {
                    
                    //
                    //  Check the SIDs given for the databases to be patched.
                    //
                    PatchObject[] applyPatch = new PatchObject[1];
                    applyPatch[0] = patchObject;

                    try
                        {
                            // A failing SID check becomes PrereqFailedException with error 26,
                            // which the phase handler passes on unchanged.
                            OPatchSessionHelper.checkIfSidAddition(oracleHomePath, applyPatch);
                        }                    
                    catch (RuntimeException e)
                        {
                            OPatchStateManagerFactory.getInstance().setErrorCode(26);
                            throw new PrereqFailedException(e.getMessage());
                        }
                    
                    
                    
                    // Run initialization scripts
                    OPatchStateManagerFactory.getInstance().setCurrentState("Init-script processing");
                    
                    
                    buff = new StringBuffer("   Process InitReadMeAction() ");
                    OLogger.debug(buff);
                    // Init order is the readme first, then the init script with the arguments
                    // "-apply <patchID> <init options>"; for example, ID 123 and init option x
                    // give "-apply 123 x". A non-zero return fails the preparation phase.
                    patchObject.getInitReadMeAction().process();
                    InitScriptAction initScript = patchObject.getInitScriptAction();
                    StringBuffer tmpSb  = new StringBuffer("-apply");

                    tmpSb.append(" ");
                    tmpSb.append(patchObject.getPatchID());
                    tmpSb.append(" ");
                    tmpSb.append(OPatchEnv.getInitopt());
                    StringBuffer ts = new StringBuffer("Start the Apply initScript at ");
                    OLogger.logTime(ts);
                    int initReturnVal = initScript.process(tmpSb.toString(),"apply",patchObject.getPatchID());
                    ts = new StringBuffer("Finish the Apply initScript at ");
                    OLogger.logTime(ts);
                    if(initReturnVal != 0)
                        {
                            OLogger.error("OUI-67133", new Object[]{"INIT", Integer.toString(initReturnVal)});
                            RuntimeException preRe = new RuntimeException("Init Script failed.");
                            throw preRe;
                        }
                    
                    try
                        {
                            OPatchStateManagerFactory.getInstance().setCurrentState("Prerequisite for apply");
                            // Apply prerequisites run before conflict detection.
                            // ExitOPatchException and PrereqFailedException pass through
                            // unchanged, and anything else is wrapped as PrereqFailedException.
                            OPatchSessionHelper.runApplyPrereqs(oracleHomePath, 
                                                                new OneOffEntry[] { patchObject.toOneOffEntry(oracleHomePath) },
                                                                applyPatch, new String[]{patchLocation});
                            OPatchStateManagerFactory.getInstance().setCurrentState("Patch conflict detection for apply patch");  
                            oneOffsRollback = processConflict(oracleHomePath, patchObject);
                        }
                    catch (ExitOPatchException e)
                        {
                            throw e;
                        }
                    catch (PrereqFailedException e)
                        {
                            throw e;
                        }
                    catch (Throwable t)
                        {
                            PrereqFailedException pe = new PrereqFailedException(t);
                            throw pe;
                        }
                    
                    // A non-empty rollback list sets needRollback and also OPatchEnv's
                    // need-to-rollback flag.
                    if(oneOffsRollback.length > 0)
                        {
                            needRollback = true;
                            OPatchEnv.setNeedToRollback(true);
                        }
                    OPatchStateManagerFactory.getInstance().printFollowingStates(oracleHomePath, patchObject, genericInventory);
                    
                    OPatchStateManagerFactory.getInstance().setCurrentState("Prerequisite for auto rollback");
                    // prereq for auto-roll back
                    PatchObject[] apPatchObjects = new PatchObject[1];
                    PatchObject[] rbPatchObjects = new PatchObject[oneOffsRollback.length];
                    OneOffEntry[] apOneOffs = new OneOffEntry[1];
                    String[] apPatchLocs = new String[1];
                    
                    apPatchObjects[0] = patchObject;
                    apOneOffs[0] = patchObject.toOneOffEntry(oracleHomePath);
                    apPatchLocs[0] = patchLocation;
                    
                    String r_patchID;
                    
                    // Each conflicting patch is loaded from the home's one-off area so its init
                    // steps can run before anything changes. The rollback itself reloads these
                    // patches further on.
                    for(int rbIter = 0; rbIter < oneOffsRollback.length; rbIter++)
                        {
                            r_patchID = oneOffsRollback[rbIter].getID();
                            rbPatchObjects[rbIter] = PatchObjectUtil.loadPatch(oracleHomePath, r_patchID);
                        }
                    
                    // Init steps of patches to be rolled back come from each patch's backup
                    // directory, which saveOriginalPatch() filled when that patch was applied.
                    // They run with "-rollback <patchID> <init options>", and a non-zero return
                    // fails the same way as the apply init script.
                    for(int rbIter = 0; rbIter < oneOffsRollback.length; rbIter++)
                        {
                            PatchObject po = rbPatchObjects[rbIter];
                            String rollbackCookedPatchID = po.getCookedPatchID();
                            String prevAppliedPatchLocation = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, rollbackCookedPatchID);
                            String initReadMeLoc = PatchObject.getInitReadMeFilePath(prevAppliedPatchLocation);
                            String initScriptLoc = PatchObject.getInitScriptFilePath(prevAppliedPatchLocation);

                            po.setInitReadMeAction(new InitReadMeAction(initReadMeLoc));
                            po.setInitScriptAction(new InitScriptAction(initScriptLoc));
                            po.getInitReadMeAction().process();
                            InitScriptAction rollbackInitScript = po.getInitScriptAction();
                            tmpSb = new StringBuffer("-rollback");
                            tmpSb.append(" ");
                            tmpSb.append(po.getPatchID());
                            tmpSb.append(" ");
                            tmpSb.append(OPatchEnv.getInitopt());
                            ts = new StringBuffer("Start the Rollback init script for Patch \"" + po.getPatchID() + "\" at ");
                            OLogger.logTime(ts);
                            initReturnVal = rollbackInitScript.process(tmpSb.toString(),"rollback",po.getPatchID());
                            ts = new StringBuffer("Finish the Rollback init script for Patch \"" + po.getPatchID() + "\" at ");
                            OLogger.logTime(ts);
                            if(initReturnVal != 0)
                                {
                                    OLogger.error("OUI-67133", new Object[]{"INIT", Integer.toString(initReturnVal)});
                                    RuntimeException preRe = new RuntimeException("Init Script failed.");
                                    throw preRe;
                                }
                        }
                    buff = new StringBuffer("Run all the prereqs related to apply.");
                    OLogger.debug(buff);
                    // Auto-rollback prerequisites see both the patches to remove and the one being
                    // added.
                    OPatchSessionHelper.runAutoRollbackPrereqs(oracleHomePath,
                                                               oneOffsRollback,
                                                               rbPatchObjects,
                                                               apOneOffs);
                    // product prereq for stand alone homes
                    if(OPatchEnv.isStandAloneHome())
                    {
                        try
                        {
                            // Standalone homes also get the general product prerequisite here,
                            // after conflicts are known.
                            OPatchSessionHelper.performProductPrereq(oracleHomePath, patchObject);
                        }
                        catch (PrereqFailedException e)
                        {
                            throw e;
                        }
                        catch (RuntimeException e)
                        {
                            throw e;
                        }
                    }
                }
                else
                {
                    // N-apply branch. The inventory is loaded (a second time if invRead already
                    // loaded it), componentPrereqCheck() may exclude optional components, and the
                    // rollback list comes from UtilSession rather than processConflict().
                    buff = new StringBuffer("ApplySession::processLocal() component pre-req. checks");
                    OLogger.debug(buff);
                    genericInventory = loadInventory(oracleHomePath, patchID);

                    patchObject = componentPrereqCheck(genericInventory, patchObject);
                    buff = new StringBuffer("Getting the autoRollback list from Utils");
                    OLogger.debug(buff);
                    OneOffEntry[] arOneOffs = UtilSession.getAutoRollbackList();

                    if(arOneOffs != null && arOneOffs.length != 0)
                    {
                        needRollback = true;
                        oneOffsRollback = arOneOffs;
                    }
                    
                    //  Composite patch checks
                    CompositePatchObject.isCompositeAutoRollbackable(patchID, oneOffsRollback, oracleHomePath);
                }
                // Club and construct actions here if there are actions to be clubbed
                OPatchSessionHelper.constructJarActionTree(patchObject,oracleHomePath,COMPOSITE_FILTEREDPATCHACTIONS);
                // Jar and archive grouping happens only after every check has passed, with the
                // composite filter; modifySystem() then applies the grouped actions.
                OPatchSessionHelper.clubArchiveActions(patchObject,COMPOSITE_FILTEREDPATCHACTIONS);
            }
        catch (PrereqFailedException e)
            {
                throw e;
            }
        catch (ExitOPatchException e)
            {
                throw e;
            }
        catch (UnsupportedOperationException e)
            {
                // UnsupportedOperationException comes from the platform check in
                // componentPrereqCheck(). The message adds the detected platform ID and each
                // supported platform as "id: desc, ". If the ID cannot be read, the text "(cannot
                // get ID)" is followed by -1.
                buff = new StringBuffer("ApplySession failed to prepare the system. ");
                msg = e.getMessage();
                if(msg != null)
                    buff.append(msg);
                buff.append("\n");

                buff.append("OPatch detects Platform ID ");
                int aruID = -1;
                try
                    {
                        aruID = PatchObjectUtil.getARU_ID(oracleHomePath, genericInventory);
                    }
                catch (Throwable t)
                    {
                        buff.append("(cannot get ID)");
                    }
        
                buff.append(aruID);
                buff.append(" while this patch supports the following platforms: [ ");
                Platform[] ps = patchObject.getPlatforms();
                for(int i = 0; i < ps.length; i++)
                    {
                        Platform p = ps[i];
                        String id = p.getID();
                        String desc = p.getDesc();
                        buff.append(id);
                        buff.append(": ");
                        buff.append(desc);
                        buff.append(", ");
                    }
                buff.append(" ]");
                OLogger.debug(buff);
                RuntimeException re1 = new RuntimeException(buff.toString());
                re1.setStackTrace(e.getStackTrace());
                throw re1;
            }
        catch(Throwable t)
            {
                // Any other failure, Error included, becomes a RuntimeException saying the system
                // was not prepared, and keeps the original stack trace.
                buff = new StringBuffer("ApplySession failed to prepare the system. ");
                msg = t.getMessage();
                if(msg != null)
                    buff.append(msg);
                else
                    buff.append(" No detail available.");
                OLogger.debug(buff);
                RuntimeException re2 = new RuntimeException(buff.toString());
                re2.setStackTrace(t.getStackTrace());
                throw re2;
            }

        // Second phase. From here the home is backed up and changed, and the handlers at the end
        // choose between RuntimeException and Error depending on whether the home was already
        // marked as modified.
        try
            {
                // OCM processing; only OCMException is fatal
                if(!calledFromUtil)
                {
                    OLogger.println(OLogger.getString("OUI-67911"));
                    
                    try
                    {
                        OPatchSessionHelper.processOCM(genericInventory, oracleHomePath);
                    }
                    catch(OCMException excep)
                    {
                        throw excep;
                    }
                    catch(Exception e)
                    {}
                }
                
                // Ask user to shutdown remote nodes
                boolean shouldPromptForShutdown = patchObject.shouldPromptForShutdown();
                // When shutdown prompting is off, an empty MinDowntimeNodeSelection is built so
                // later code always gets a non-null selection.
                if(shouldPromptForShutdown)
                    {
                        buff = new StringBuffer("ApplySession: processes shutdown logics.");
                        OLogger.debug(buff);
                        selects = 
                            RacProcessor.shutDownLogicsForProcessLocal(sessionName, oracleHomePath, rac, racType,
                                                                       order, localNode, remoteNodes, isShutdown,
                                                                       patchObject.getShutdownMsg());
                    }
                else
                    {
                        buff = new StringBuffer("ApplySession: skips shutdown logics ");
                        buff.append("per PatchObject's request or Oracle Home is Stand Alone Home");
                        OLogger.debug(buff);
                        
                        String[] firstSet = new String[0];
                        String[] leftNodes = new String[0];
                        selects = new RacProcessor.MinDowntimeNodeSelection(firstSet, leftNodes);
                    }

                // Session properties record this patch and the IDs to be rolled back whenever
                // anything will be written.
                if(systemWrite || invWrite)
                    {
                        String[] patchIDs = new String[1];
                        patchIDs[0] = patchObject.getPatchID();
                        
                        String[] triggeredPatchIDs = new String[oneOffsRollback.length];
                        for(int i = 0; i < oneOffsRollback.length; i++)
                        {
                            triggeredPatchIDs[i] = oneOffsRollback[i].getID();
                        }
                        OPatchSessionHelper.createSessionProperties(oracleHomePath, getSessionName(), patchObject.getCookedPatchID(), patchIDs, triggeredPatchIDs);
                    }

                // If it is needed to alter the system, save a copy of original patch.
                if(systemWrite)
                    {
                        StringBuffer ts = new StringBuffer("Start saving patch at ");
                        OLogger.logTime(ts);
                        // Later auto-rollbacks of this patch read their scripts and readmes from
                        // this saved copy.
                        saveOriginalPatch(oracleHomePath, cookedPatchID, patchLocation);
                        ts = new StringBuffer("Finish saving patch at ");
                        OLogger.logTime(ts);
                    }
                
                // Back up system files.

                OPatchStateManagerFactory.getInstance().setCurrentState("Back up for restore");
                StringBuffer ts = new StringBuffer("Start backing up system for restore at ");
                if(!calledFromUtil)
                    OLogger.println(OLogger.getString("OUI-67912"));

                OLogger.logTime(ts);
                // N-apply runs skip the restore backup unless the patch has SQL-related actions.
                // Any failure is rethrown as BackupFailureException marked as a restore failure,
                // which the handlers map to RuntimeException.
                if (!calledFromUtil ||
                    patchObject.isSqlRelatedActions())
                    {
                        try
                            { 
                                backupPatchActionsAndCreateRestoreFile(oracleHomePath, patchObject); 
                            }
                        catch (Throwable t)
                            {
                                BackupFailureException b1 = new BackupFailureException("Backup for restore failed. No Actions", t.getCause());
                                b1.setStackTrace(t.getStackTrace());
                                b1.setRestoreFailure();
                                throw b1;
                            }
                    }
                ts = new StringBuffer("Finish backing up system for restore at ");
                OLogger.logTime(ts);                

                // Write the interim inventory file with the patch to apply and
                // the patches to be rolled back.
                if(createInterimInventoryFile)
                {
                    // The interim inventory file and the record file are both recreated and get
                    // the recorded entries; only the interim file then gets the apply and rollback
                    // lines. Lines read <id>:apply:<bugs> or <id>:rollback:<bugs>, with bugs
                    // comma-separated, for example "123:apply:111,222". Any exception while
                    // writing is swallowed.
                    String sInterim = OPatchEnv.getInterimInventoryFileLoc(oracleHomePath);
                    String rInterim = OPatchEnv.getRecordInventoryFileLoc(oracleHomePath);
                    
                    OLogger.printlnOnLog(OLogger.INFO, "******* create file " + sInterim);
                    File fInterim = null;
                    fInterim = new File(sInterim);

                    if ( fInterim.exists() )
                        fInterim.delete();

                    File frInterim = null;
                    frInterim = new File(rInterim);
                    if(frInterim.exists())
                     frInterim.delete();
                    FileWriter fw = null;
                    BufferedWriter interimWrite = null;
                    try
                    {
                        OPatchSessionHelper.writeRecordedEntries(fInterim, "apply", genericInventory);
                        OPatchSessionHelper.writeRecordedEntries(frInterim, "apply", genericInventory);
 
                        fw = new FileWriter(fInterim, true);
                        interimWrite = new BufferedWriter( fw );
                    
                        String comment = "# apply: the patch to be applied.\n";
                        interimWrite.write(comment);
                    
                        StringBuffer line = new StringBuffer();
                        line.append(patchID).append(":apply:");
                        Bug[] bugs = patchObject.getBugsToFix();
                        for (int j = 0; j < bugs.length; j++)
                        {
                              String bID = bugs[j].getBugID();
                      		line.append(bID);
                        		if (j < (bugs.length-1))
                        		    line.append(",");
                        	}
                        	line.append("\n");
                        	interimWrite.write(line.toString());
                        	interimWrite.flush();

                        	comment = "# apply: list of patches to be auto-rolled back.\n";
                        	interimWrite.write(comment);
                        	for (int i = 0; i < oneOffsRollback.length; i++)
                        	{
                        	    line = new StringBuffer();
                        	    OneOffEntry po = oneOffsRollback[i];
                        	    String id = po.getID();
                        	    line.append(id).append(":rollback:");
                            
                                String[] sBugs = po.getBugIDsFixed();
                        	    for (int j = 0; j < sBugs.length; j++)
                        	    {
                        	        String bID = sBugs[j];
                        	        line.append(bID);
                        		    if (j < (sBugs.length-1))
                        	            line.append(",");
                        	    }
                        	    line.append("\n");
                        	    interimWrite.write(line.toString());
                        	    interimWrite.flush();
                        	}
                    	
                        	interimWrite.close();
                        	fw.close();
                	    }
 	                catch ( Exception e )
                    {
                	}
                }

                // If needRollback is true, roll back all auto-rollback patches
                // found above.
                if(needRollback)
                    {
                        // Each conflicting patch is reloaded with its readme and script actions
                        // pointed at its backup copy and, with system writes, backed up for
                        // restore. It is then either rolled back on disk (system writes allowed)
                        // or only dropped from the in-memory inventory.
                        OPatchStateManagerFactory.getInstance().setCurrentState("Patch conflict resolution for apply patch"); 
                        int len = oneOffsRollback.length;
                        rolledBackPatcheObjects = new PatchObject[len];

                        StringBuffer tmpS = new StringBuffer("Following Patches will be rollbacked: ");
                        StringBuffer bugList = new StringBuffer();
                        for(int i = 0; i < oneOffsRollback.length; i++)
                            {
                                bugList.append(" ");
                                bugList.append(oneOffsRollback[i].getID());
                            }
                        tmpS.append(bugList);
                        OLogger.debug(tmpS);

                        if(OPatchEnv.isReport())
                            {
                                buff = new StringBuffer("\n[Report] The following patches ");
                                buff.append("will be rolled back: ");
                                buff.append(bugList.toString());
                                OLogger.println(buff.toString());
                            }

                        PatchObject r_patchObject;
                        PatchObject[] r_patchObjectList = new PatchObject[len];
                        String r_patchID;
                        
                        // Condition all triggered session with flag to do auto-backup,
                        // if the current session to apply is supposed to do a backup for
                        // restoring.
                        if(systemWrite)
                            {
                                OPatchEnv.setAutoRollbackBackup(true);
                            }

                        for(int i = 0; i < len; i++)
                            {
                                r_patchID = oneOffsRollback[i].getID();
                                // Reloaded from the home's one-off area. These objects, not the
                                // ones from the prerequisite step, are the ones rolled back.
                                r_patchObject = PatchObjectUtil.loadPatch(oracleHomePath, r_patchID);

                                String prevAppliedPatchLocation = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath,  
                                                                                                        r_patchObject.getCookedPatchID());                                
                                String preReadMeLoc = PatchObject.getPreReadMeFilePath(prevAppliedPatchLocation);
                                String postReadMeLoc = PatchObject.getPostReadMeFilePath(prevAppliedPatchLocation);
                                String initReadMeLoc = PatchObject.getInitReadMeFilePath(prevAppliedPatchLocation);
                                String preScriptLoc = PatchObject.getPreScriptFilePath(prevAppliedPatchLocation);
                                String postScriptLoc = PatchObject.getPostScriptFilePath(prevAppliedPatchLocation);
                                String initScriptLoc = PatchObject.getInitScriptFilePath(prevAppliedPatchLocation);
                                
                                r_patchObject.setPreReadMeAction(new PreReadMeAction(preReadMeLoc));
                                r_patchObject.setPostReadMeAction(new PostReadMeAction(postReadMeLoc));
                                r_patchObject.setInitReadMeAction(new InitReadMeAction(initReadMeLoc));
                                r_patchObject.setPreScriptAction(new PreScriptAction(preScriptLoc));
                                r_patchObject.setPostScriptAction(new PostScriptAction(postScriptLoc));
                                r_patchObject.setInitScriptAction(new InitScriptAction(initScriptLoc));
                                
                                // In N-apply, the rollback patches run with the fuser check, make,
                                // the shutdown and startup prompts, restore-file creation and the
                                // system-command check all disabled.
                                if(calledFromUtil)
                                    {
                                        r_patchObject.disableFuserCheck();
                                        r_patchObject.disableMakeAction();
                                        r_patchObject.disablePromptForShutdown();
                                        r_patchObject.disablePromptForStartup();
                                        r_patchObject.disableRestoreFileCreation();
                                        r_patchObject.disableSystemCommandCheck();
                                    }
                                r_patchObjectList[i] = r_patchObject;
                                
                                if(systemWrite)
                                    {
                                        boolean calledFromApply = true;
                                        try
                                            {
                                                // A backup failure here sets error 71 and is marked
                                                // as a restore failure. The auto-backup flag is
                                                // cleared before the rethrow so it does not stay
                                                // set.
                                                RollbackSession.backupPatchActionsAndCreateRestoreFile(oracleHomePath, 
                                                                                                    r_patchObject,
                                                                                                    calledFromApply,
                                                                                                    patchObject);
                                            }
                                        catch (Throwable t)
                                            {
                                                OPatchStateManagerFactory.getInstance().setErrorCode(71);
                                                BackupFailureException b1 = new BackupFailureException("Backup for restore failed. No Actions",
                                                                                                       t.getCause());
                                                b1.setStackTrace(t.getStackTrace());
                                                b1.setRestoreFailure();

                                                // disable autobackup flag
                                                OPatchEnv.setAutoRollbackBackup(false);
                                                throw b1;
                                            }
                                    }
                            }                           

                        // Make sure that only one instance of CopyAction is
                        // associated with each group of Archive or Jar actions.
                        for(int i = 0; i < r_patchObjectList.length; i++)
                        {
                            OPatchSessionHelper.clubArchiveActions(r_patchObjectList[i], COMPOSITE_FILTEREDPATCHACTIONS);
                        }

                        if(systemWrite)
                            {
                                // The triggered patch objects go to OPatchSession for a normal
                                // apply, or to MergedPatchObject for N-apply.
                                if(!calledFromUtil)
                                {
                                    OPatchSession.setTriggeredPatchObjects(r_patchObjectList);
                                }
                                else
                                {
                                    MergedPatchObject.setTriggeredPatchObjects(Arrays.asList(r_patchObjectList));
                                }
                                
                                // If there are database action(s), shut down database
                                OLogger.debug(new StringBuffer("Shutting down database after backup up for restore"));
                                // Databases are shut down after the rollback patches are backed up
                                // and before any of them is rolled back.
                                SQLUtilities.shutdownAllDB(oracleHomePath);

                                // auto backup completed so unset the flag
                                OPatchEnv.setAutoRollbackBackup(false);
                                
                                // Create (possible) summary files to aid propgation to remote nodes
                                // if this is a RAC system, or if users ask for the files via
                                // -createracfile.
                                r_patchObjectList = OPatchSessionHelper.sortOnOverlay(r_patchObjectList, false);
                                try
                                {
                                    buff = new StringBuffer("  Creating autoFp, autoFr, and autoDr.");
                                    OLogger.debug(buff);
                                    generateAutoRacFile(oracleHomePath, patchObject,
                                                        r_patchObjectList);
                                    
                                    // This includes patchObject and all auto-roll back patches.
                                    buff = new StringBuffer("  Creating Mp-final.");
                                    OLogger.debug(buff);
                                    
                                    // MP-final covers this patch at index 0 followed by the
                                    // rollback patches; for example, two rollbacks give three
                                    // elements.
                                    int size = 1 + r_patchObjectList.length;
                                    PatchObject[] allPatches = new PatchObject[size];
                                    allPatches[0] = patchObject;
                                    
                                    for(int r = 0; r < r_patchObjectList.length; r++)
                                        {
                                            allPatches[r+1] = r_patchObjectList[r];
                                        }
                                    
                                    OPatchSessionHelper.createMPFinal(oracleHomePath,
                                                                      cookedPatchID,
                                                                      allPatches);
                                }
                                catch (IOException e)
                                {
                                    buff = 
                                        new StringBuffer("Failed to create auto-rollback file/dir/make list: ");
                                    buff.append(e.getMessage());
                                    OLogger.debug(buff);
                                    RuntimeException ex = new RuntimeException(buff.toString());
                                    ex.setStackTrace(e.getStackTrace());
                                    throw ex;
                                }
                                    
                                // Roll back each patch in r_patchObjectList.
                                for(int i = 0; i < len; i++)
                                {
                                    r_patchObject = r_patchObjectList[i];
                                    r_patchID = r_patchObject.getPatchID();
                                    RollbackSession r_session = new RollbackSession(r_patchID, false);

                                    tmpS = new StringBuffer("RollingBack Patch ID: ");
                                    tmpS.append(r_patchObject.getPatchID());
                                    OLogger.debug(tmpS);

                                    // Patch set updates get a visible info line; other patches get
                                    // a log line plus progress text.
                                    if(r_patchObject.getPatchInventory().isMiniPatchSet())
                                    {
                                        OLogger.info("OUI-67615", new Object[]{ sessionName, 
                                                                                       r_patchObject.getPatchID(), 
                                                                                       oracleHomePath } );
                                    }
                                    else
                                    {
                                        OLogger.onlyLogInfo("OUI-67087", new Object[]{ sessionName, 
                                                                                       r_patchObject.getPatchID(), 
                                                                                       oracleHomePath } );
                                        OLogger.println(OLogger.getString("OUI-67914",
                                                                          new Object[]{r_patchObject.getPatchID(),
                                                                                           oracleHomePath}));
                                    }
                                    
                                    boolean calledFromApply = true;
                                    ts = new StringBuffer("Start autoRollback of patch ");
                                    ts.append(r_patchID);
                                    ts.append(" at ");
                                    OLogger.logTime(ts);
                                    // Each rollback patch's jar tree is built just before its
                                    // rollback, with the same composite filter.
                                    OPatchSessionHelper.constructJarActionTree(r_patchObject,
                                                                               oracleHomePath,COMPOSITE_FILTEREDPATCHACTIONS);
                                    r_session.autoRollback(oracleHomePath, genericInventory,
                                                           r_patchObject, localNode, calledFromApply, patchObject);
                                    ts = new StringBuffer("Finish autoRollback of patch ");
                                    ts.append(r_patchID);
                                    ts.append(" at ");
                                    OLogger.logTime(ts);
                                    // A slot is filled only after its rollback succeeds.
                                    rolledBackPatcheObjects[i] = r_patchObject;
                                }
                                // execute all delayed actions for auto-rollback
                                RollbackSession.autoRollbackDelayedActions(true,r_patchObjectList, oracleHomePath);
                                // arp is set only here, so the rollback SQL and property updates
                                // after this phase apply only to patches really rolled back.
                                arp = r_patchObjectList;
                            }
                        else
                            {
                                // Without system writes nothing is rolled back on disk. The list
                                // is kept for processRemote(), and unless sysmod or report mode is
                                // on, each patch is removed from the in-memory inventory.
                                rolledBackPatcheObjects = r_patchObjectList;
                                // Keep the in-memory genericInventory consistent
                                // with the rolled back patches.
                                if(OPatchEnv.isSysmod() ||
                                   OPatchEnv.isReport())
                                    {
                                        // Do nothing.
                                    }
                                else
                                    {
                                        for(int i = 0; i < r_patchObjectList.length; i++)
                                            {
                                                OLogger.info("OUI-67120", new Object[]{sessionName,
                                                                                       r_patchObjectList[i].getPatchID()});
                                                genericInventory.removePatchFromInventoryInMemory(r_patchObjectList[i]);
                                            }
                                    }
                            }
                            OPatchSessionHelper.constructJarActionTree(patchObject,oracleHomePath,COMPOSITE_FILTEREDPATCHACTIONS);
                    }
                else
                    {
                        // Create (possible) summary files to aid propgation to remote nodes
                        // if this is a RAC system, or if users ask for the files via
                        // -createracfile.
                        
                        // If there are database action(s), shut down database
                        OLogger.debug(new StringBuffer("Shutting down database after backup up for restore"));
                        // Without auto-rollback, the databases are shut down and then the RAC
                        // files and MP-final are built for this patch alone. An IOException is
                        // rethrown to the phase handler.
                        SQLUtilities.shutdownAllDB(oracleHomePath);
                        
                        PatchObject[] allPatches = new PatchObject[1];
                        allPatches[0] = patchObject;

                        try
                        {
                            buff = new StringBuffer("ApplySession creates FP and DP file list for non-autorb case.");
                            OLogger.debug(buff);
                            generateRacFiles(oracleHomePath, patchObject);

                            buff = new StringBuffer("ApplySession::createMPFinal() for non-autorb case, use this patch Make Actions to create the file, cooked patchID = ");
                            buff.append(cookedPatchID);
                            OLogger.debug(buff);
                                    
                            OPatchSessionHelper.createMPFinal(oracleHomePath,
                                                              cookedPatchID,
                                                              allPatches);
                        }
                        catch (IOException e)
                        {
                            throw e;
                        }
                    }

                if(needRollback && systemWrite)
                    {
                        // OUI-67166 is shown only when patches were rolled back with system
                        // writes.
                        OLogger.info("OUI-67166", new Object[]{patchID});
                    }
                    
                // Backup any remaining changes needed for roll back.
                OPatchStateManagerFactory.getInstance().setCurrentState("Back up for rollback");
                ts = new StringBuffer("Start backing up system for rollback at ");
                OLogger.logTime(ts);
                if(systemWrite)
                {
                    try
                    {
                        buff = new StringBuffer("ApplySession: back up files for system roll-back");
                        OLogger.log(OLogger.FINE, buff.toString());
                        
                        buff = new StringBuffer("ApplySession: calling PatchObject::backupForRollback()");
                        OLogger.debug(buff);
                    
                        // A failure here becomes a BackupFailureException marked as a rollback
                        // failure, which the handler turns into Error.
                        patchObject.backupForRollback(oracleHomePath, sessionName);
                    }
                    catch(final RuntimeException e)
                    {
                        buff = new StringBuffer("   PatchObject::backupForRollback() throws RuntimeException");
                        OLogger.debug(buff);
                        BackupFailureException b1 = new BackupFailureException(e.getMessage(), e.getCause());
                        b1.setStackTrace(e.getStackTrace());
                        b1.setRollbackFailure();
                        throw b1;
                    }
                }
                ts = new StringBuffer("Finish backing up system for rollback at ");
                OLogger.logTime(ts);                

                //
                // if there is a database action, shut down database
                //
                OLogger.debug(new StringBuffer("Shutting down database after backup up for rollback"));
                // Databases are shut down again after the rollback backup, whether or not system
                // writes are allowed.
                SQLUtilities.shutdownAllDB(oracleHomePath);
                
                if(systemWrite)
                {
                    // After this mark, the handlers below rethrow most failures as Error, once
                    // isOracleHomeHasBeenModified() reports the change.
                    OPatchSession.setOracleHomeHasBeenModified(this);
                }

                // Run the readme, if any.
                String pid = patchObject.getPatchID();
                // The pre readme runs before the pre-script.
                patchObject.getPreReadMeAction().process();
                
                // Run the pre-script, if any.
                OPatchStateManagerFactory.getInstance().setCurrentState("Pre-script processing");
                PreScriptAction preScript = patchObject.getPreScriptAction();
                String preArg = OPatchSessionHelper.getPreScriptActionArgument(pid);
                // The pre-script gets the argument from getPreScriptActionArgument(). A non-zero
                // result is warned about. Error 101 then ends the run if the patch asks to stop on
                // pre-script errors; otherwise the rule for continuing after pre/post errors
                // decides.
                int preReturnVal = preScript.process(preArg,"apply",pid);

                if(preReturnVal != 0)
                {
                    String preMsg = OLogger.getString("OUI-67133", new Object[]{"PRE", Integer.toString(preReturnVal)});
                    OLogger.warn("OUI-67133", new Object[]{"PRE", Integer.toString(preReturnVal)});

                    // The patch may ask to stop when the pre-script fails
                    if(patchObject.isExitIfPreScriptError())
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(101);
                        String exitIfPreErrMsg= OLogger.getString("OUI-67717", new Object[]{patchObject.getPatchID()});
                        RuntimeException exitIfPreErrRe = new RuntimeException(exitIfPreErrMsg);
                        throw exitIfPreErrRe;
                    }

                    // If Users do no ask for continuing, throw an exeception.
                    if (!Rules.shouldContinueInCaseOfPrePostError(""))
                    {
                        RuntimeException preRe = new RuntimeException(preMsg);
                        throw preRe;
                    }
                }
                // Modify the image and save instructions in the
                // current registry.
                OPatchStateManagerFactory.getInstance().setCurrentState("Patch Oracle Home for apply");
                // apply the patch
                genericInventory = apply(oracleHomePath, patchObject, genericInventory);
                // Verify the patch and inventory.
                try
                    {
                        // A verification failure is fatal unless the ignore-errors rule allows
                        // going on, in which case it is only a warning.
                        genericInventory = wasThisPatchApplied(genericInventory, oracleHomePath, patchLocation);
                    }
                catch (NoSuchElementException e)
                    {
                        if (!Rules.shouldIgnoreErrorToContinue ())
                            throw e;
                        
                        msg = e.getMessage();
                        OLogger.warn("OUI-67124", new Object[]{msg});
                    }
                        
                // Print the read me's content to the screen, if any.
                try
                    {
                        // A failing post readme never stops the apply; its message is printed and
                        // the run goes on.
                        PostReadMeAction postRead = patchObject.getPostReadMeAction();
                        postRead.process();
                    }
                catch(Throwable t)
                    {
                        buff = new StringBuffer("ApplySession::processLocal(): PostReadMeAction failed: ");
                        msg = t.getMessage();
                        if(msg != null)
                            buff.append(msg);
                        else
                            buff.append("no detail available");
                        OLogger.println(buff.toString());
                    }
                
                // Run the post-script, if any.
                OPatchStateManagerFactory.getInstance().setCurrentState("Post-script processing");
                PostScriptAction postScript = patchObject.getPostScriptAction();
                String postArg = OPatchSessionHelper.getPostScriptActionArgument(pid);
                // A post-script failure sets error 201 and throws only when the rules say not to
                // continue; otherwise it is a warning.
                int postReturnVal = postScript.process(postArg,"apply",pid);

                if(postReturnVal != 0)
                {
                    String postMsg = OLogger.getString("OUI-67133",new Object[]{"POST",Integer.toString(postReturnVal)});
                    OLogger.warn("OUI-67133",new Object[]{"POST",Integer.toString(postReturnVal)});
                    if (!Rules.shouldContinueInCaseOfPrePostError(""))
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(201);
                        RuntimeException postRe = new RuntimeException(postMsg);
                        throw postRe;
                    }
                }
                
                try
                    {
                        // Delayed actions run last in this phase, after the post-script, and
                        // applyDelayedActions() always ends with a database shutdown.
                        applyDelayedActions(patchObject, oracleHomePath);
                    }
                catch(Exception e)
                    {
                        throw new RuntimeException(e);
                    }
            }
        catch (ExitOPatchException e)
            {
                // An ExitOPatchException marked as a system-modification failure becomes Error
                // once the home is modified, or a new ExitOPatchException with the same stack
                // otherwise. Other ExitOPatchExceptions pass through unchanged.
                if(e.isSysmodFailed())
                    {
                        // If this Oracle Home has been modified or not
                        if(!OPatchSession.isOracleHomeHasBeenModified())
                            {
                                buff = new StringBuffer("Oracle Home is not modified. ");
                                buff.append(e.getMessage());
                                OLogger.debug(buff);
                                ExitOPatchException re1 = new ExitOPatchException(buff.toString());
                                re1.setStackTrace(e.getStackTrace());
                                throw re1;
                            }
                        else
                            {
                                String tmpS = OLogger.getString("OUI-67218",
                                                                new Object[]{"ApplySession", e.getMessage()});
                                throw new Error(tmpS);
                            }
                    }
                else
                    {
                        throw e;
                    }
            }
        catch(BackupFailureException e)
            {
                // Restore-backup failures, for this patch or for a patch to be rolled back, become
                // RuntimeException. A rollback-backup failure becomes Error with message
                // OUI-67218.
                if(e.isRestoreFailure())
                    {
                        buff = new StringBuffer("ApplySession failed to prepare the system. ");
                        buff.append(e.getMessage());
                        OLogger.debug(buff);
                        RuntimeException re1 = new RuntimeException(buff.toString());
                        re1.setStackTrace(e.getStackTrace());
                        throw re1;
                    }
                else
                    {
                        String tmpS = OLogger.getString("OUI-67218",
                                                        new Object[]{"ApplySession", e.getMessage()});
                        throw new Error(tmpS);                        
                    }
            }
        catch (final Throwable t)
            {
                // If this Oracle Home has been modified or not
                if(!OPatchSession.isOracleHomeHasBeenModified())
                    {
                        buff = new StringBuffer("ApplySession failed but Oracle Home has not been modified.");
                        OLogger.debug(buff);
                        RuntimeException re1 = new RuntimeException(buff.toString() + t.getMessage());
                        re1.setStackTrace(t.getStackTrace());
                        throw re1;
                    }
                else
                    {
                        String tmpS = OLogger.getString("OUI-67218",
                                                        new Object[]{"ApplySession", t.getMessage()});
                        throw new Error(tmpS);
                    }
            }

        // Run the custom SQL script if any
        OPatchStateManagerFactory.getInstance().setCurrentState("Run custom SQL file");
        // SQL scripts run only outside N-apply and only when SQL running is enabled. Each
        // rolled-back patch's rollback SQL runs first, read from its backup directory, then this
        // patch's apply SQL. Script failures are logged and warned about but never stop the apply.
        if(!calledFromUtil)
        {

            // arp is empty unless auto-rollback ran with system writes, in which case no rollback
            // SQL runs.
            for (int i=0; i<arp.length && OPatchEnv.isRunSql(); i++)
            {
                String originalPatchLoc = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath,
                                                                                arp[i].getCookedPatchID());
                PatchmdXml rollbackSql = new PatchmdXml(oracleHomePath,
                                                        originalPatchLoc,
                                                        false,
                                                        arp[i].getAllIncludedCopyActions(),
                                                        arp[i].getPatchID());
                String rollbackSqlPath = rollbackSql.getSqlPath();
                // A null or empty SQL path means there is nothing to run for that patch.
                if(rollbackSqlPath != null && !rollbackSqlPath.equals(""))
                {
                    try
                    {
                        OLogger.println(OLogger.getString("OUI-67272", new Object[]{"auto-rollback",
                                                                                    rollbackSqlPath,
                                                                                    arp[i].getPatchID()}));
                        // Each patch's isSqlMigrate() setting is passed along with its script
                        // path.
                        OPatchSessionHelper.runSqlScript(rollbackSqlPath, arp[i].getPatchInventory().isSqlMigrate());
                    }
                    catch(RuntimeException e)
                    {
                        OLogger.printStackTrace(e);
                        OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                        OLogger.warn(OLogger.getString("OUI-67273", new Object[]{"auto-rollback",
                                                                                 rollbackSqlPath,
                                                                                 arp[i].getPatchID()} ));
                    }
                }
            }


            PatchmdXml applySql = new PatchmdXml(oracleHomePath,
                                                 patchLocation,
                                                 true,
                                                 patchObject.getAllIncludedCopyActions(),
                                                 patchObject.getPatchID());
            String applySqlPath = applySql.getSqlPath();
            if(applySqlPath != null && !applySqlPath.equals("") && OPatchEnv.isRunSql())
            {
                try
                {
                    OLogger.println(OLogger.getString("OUI-67272", new Object[]{"apply",
                                                                                applySqlPath,
                                                                                patchObject.getPatchID()}));
                    OPatchSessionHelper.runSqlScript(applySqlPath, patchObject.getPatchInventory().isSqlMigrate());
                }
                catch(RuntimeException e)
                {
                    OLogger.printStackTrace(e);
                    OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                    OLogger.warn(OLogger.getString("OUI-67273", new Object[]{"apply",
                                                                             applySqlPath,
                                                                             patchObject.getPatchID()}));
                }
            }
            
            // The custom script runs even when SQL running is off, and its failure is only a
            // warning.
            try
            {
                OPatchSession.runCustomScript();
            }
            catch (RuntimeException e)
            {
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                OLogger.warn("OUI-67266", new Object[]{OPatchEnv.getSqlScriptFilePath()});
            }
        }
        
        // Update the sql and online property files
        if (!calledFromUtil)
        {
            // SIDs of rolled-back patches with SQL actions are removed from their property files
            // first. Then this patch's SQL property file gets RUNSQL and SID, or RUNSQL=unknown
            // when SQL is not run or the patch has no SQL actions.
            if (OPatchEnv.isRunSql())
            {
                for (int i=0; i<arp.length; i++)
                {
                    if (arp[i].isSqlRelatedActions())
                    {
                        OPatchSessionHelper.removeSidFromSqlPropertyFile(oracleHomePath,
                                                                         arp[i].getCookedPatchID());
                    }
                }
            }

            Properties prop = new Properties();
            
            if (OPatchEnv.isRunSql() && patchObject.isSqlRelatedActions())
            {
                prop.setProperty("RUNSQL", "true");
               	String[] sidArray = OPatchEnv.getDBSIDs();
                String[] dbNodes = OPatchEnv.getDBNodes();
                String lNode = OPatchEnv.getLocalNode();

                StringBuffer sidValue = new StringBuffer();
            
                // Only SIDs whose node is the local node or empty are kept, joined by commas;
                // dbNodes must be at least as long as sidArray. Example: SIDs A, B, C on nodes n1,
                // n2, "" with local node n1 give "A,C". On nodes n1, "", n2 they give "A,B,",
                // trimmed to "A,B".
                for (int sidCount=0; sidCount < sidArray.length; sidCount++)
                {
                    if (dbNodes[sidCount].equals(lNode) ||
                        dbNodes[sidCount].equals(""))
                    {
                        sidValue.append(sidArray[sidCount]);
                        if (sidCount!= (sidArray.length -1))
                            sidValue.append(",");
                    }
                }
                                                                                                                                                                        
                if(sidValue.toString().endsWith(","))
                {
                    String temp = sidValue.toString().substring(0,sidValue.toString().length() - 1);
                    sidValue = new StringBuffer(temp);
                }
            
                prop.setProperty("SID", sidValue.toString());
            }
            else
            {
                prop.setProperty("RUNSQL", "unknown");
            }

            // The SQL property file for this cooked ID is written on every normal apply.
            OPatchSessionHelper.setSqlPropertyToFile(prop, oracleHomePath, patchObject.getCookedPatchID());

            // remove the rolled back patches from the online property file
            Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);            
            // Online property entries of rolled-back patches are removed for the local node. The
            // online property file then records this patch for the local node if it is an online
            // patch.
            OPatchSessionHelper.removeOnlineRollbackSids(onlineProp, arp, OPatchEnv.getLocalNode(), oracleHomePath);

            if(patchObject.isOnlinePatch())
                OPatchSessionHelper.setOnlinePropertyToFile(oracleHomePath, OPatchEnv.getLocalNode(), patchObject.getPatchID());
        }
        //
        //  Start up the nodes shut down for patching.
        //
        boolean shouldPromptForStartup = patchObject.shouldPromptForStartup();
        // Startup uses the same RAC type, order, nodes and isShutdown flag as the shutdown in the
        // second phase.
        if(shouldPromptForStartup)
            {
                buff = new StringBuffer("ApplySession: processes startup logics.");
                OLogger.debug(buff);
                RacProcessor.startupLogicsForProcessLocal(rac, racType, order, localNode, remoteNodes, isShutdown);
            }
        else
            {
                buff = new StringBuffer("ApplySession: skips startup logics ");
                buff.append("per PatchObject's request.");
                OLogger.debug(buff);
            }
        
        OPatchSessionHelper.LocalInfo localInfo = 
            new OPatchSessionHelper.LocalInfo(genericInventory, patchObject, needRollback, racType, selects);
        return localInfo;
    }
    
    /**
     * Propagates the apply to remote RAC nodes by handing RacProcessor.patchRemoteNodes() the
     * -final list files built in processLocal(), with the patch order from Rules. A null inventory
     * is accepted only when inventory updates are off. A null patch object is rejected, and a null
     * element in the rollback array fails. For a non-RAC run it only logs.
     */
    protected void processRemote(String oracleHomePath, 
                                 Rac rac, Rac.RacType racType, 
                                 GenericInventory genericInventory, 
                                 PatchObject patchObject,
                                 boolean autoRollBack, 
                                 PatchObject[] autoRolledBackPatchObjects,
                                 RacProcessor.MinDowntimeNodeSelection selects)
        throws RuntimeException, Error
    {
        StringBuffer buff = new StringBuffer("ApplySession::processRemote()");
        OLogger.debug(buff);

        //load RAC DLLs
        OPatchSessionHelper.loadRACRelatedLibFile();
        
        // check for null arguments
        if(genericInventory == null)
            {
                boolean no_inventory = !OPatchEnv.isInvmod();
                if(genericInventory == null && !no_inventory)
                    {
                        buff.append(" needs a non-null genericInventory");
                        OLogger.debug(buff);
                        throw new RuntimeException(buff.toString());
                    }
            }
        if(patchObject == null)
        {
            buff.append(" needs a non-null patchObject");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
        String cookedPatchID = patchObject.getCookedPatchID();

        try
            {
                // checkArrayForNull() signals a null with NullPointerException, which is rewrapped
                // here as RuntimeException.
                OPatchSessionHelper.checkArrayForNull("PatchObject", autoRolledBackPatchObjects);
            }
        catch(java.lang.NullPointerException e)
            {
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        
        // if the current patch process is a RAC patch process,
        if(Rac.shouldPropagate(racType) || Rac.shouldRemoteRun(racType))
            {
                buff = new StringBuffer("ApplySession::processRemote() will apply the patch on the following nodes: ");
                String localNode = racType.getLocalNode();
                String[] remoteNodes = racType.getRemoteNodes();
                if (remoteNodes != null)
                {
                    for(int i = 0; i < remoteNodes.length; i++)
                    {
                        String node = remoteNodes[i];
                        buff.append(" (node ");
                        buff.append(node);
                        buff.append(")");
                    }
                }
                buff.append(".  RAC mode is: ");
                buff.append(racType.getDetail());

                // local, minDowntime, allNode, rolling, silent
                boolean local = OPatchEnv.isLocal();
                boolean minDT = OPatchEnv.isMinDowntime();
                boolean allNode = OPatchEnv.isAllNode();
                boolean rolling = patchObject.isRolling();
                boolean shutdown = patchObject.isShutdown();
                boolean silent = OPatchEnv.isSilent();

                // decide for the order to apply
                Rules.RacPatchOrder order = Rules.getRacPatchOrder(racType, local, rolling, 
                                                                   minDT, allNode, silent);
                buff.append(".  Applying order is: ");
                buff.append(order.toString());
                OLogger.debug(buff);
                
                try
                    {
                        // Ask each node to apply patch.
                        String FP = null;
                        String DP = null;
                        String FR = null;
                        String DR = null;
                        String MP = null;
                        String RC = null;
                        String patchStorageRac = "";
                        
                        try
                        {
                            patchStorageRac = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
                            boolean createRacFile = OPatchEnv.isCreateRacFile();
                            File f = new File(patchStorageRac);
                            // With RAC file creation off and no rac directory, report mode stops
                            // here. Otherwise the message is printed and the code goes on to
                            // checkPsRac().
                            if(!createRacFile && !f.exists())
                            {
                                buff = new StringBuffer("ApplySession::processRemote() was not able to locate the ");
                                buff.append("directory containing listed files/dirs to be propgated/removed on remote nodes.  ");
                                buff.append("Moreover, since users request that no RAC listed files be generated, ");
                                buff.append("OPatch cannot go on patching remote nodes.  ");

                                if(OPatchEnv.isReport())
                                {
                                    buff.append("Report stops here.");
                                    OLogger.println(buff.toString());
                                    return;
                                } else
                                    OLogger.println(buff.toString());
                            }
                            
                            RacFileCreator.checkPsRac(patchStorageRac);

                            FP = RacFileCreator.getFPFinalName(patchStorageRac);
                            DP = RacFileCreator.getDPFinalName(patchStorageRac);
                            RC = RacFileCreator.getRCFinalName(patchStorageRac);
                            // FR and DR are looked up only when patches were rolled back.
                            // Otherwise they stay null, are left out of the report and are passed
                            // as null.
                            if(autoRollBack)
                            {
                                FR = RacFileCreator.getFRFinalName(patchStorageRac);
                                DR = RacFileCreator.getDRFinalName(patchStorageRac);
                            }
                            MP = RacFileCreator.getMPFinalName(patchStorageRac);
                        }
                        catch (IOException e)
                        {
                            RuntimeException re = new RuntimeException(e.getMessage());
                            re.setStackTrace(e.getStackTrace());
                            throw re;
                        }
                        
                        StringBuffer report = new StringBuffer("OPatch will use the following files to patch remote nodes:\n");
                        if(FP != null)
                        {
                            report.append("   \"");
                            report.append(FP);
                            report.append("\"\n");
                        }
                        if(DP != null)
                        {
                            report.append("   \"");
                            report.append(DP);
                            report.append("\"\n");
                        }
                        if(RC != null)
                        {
                            report.append("   \"");
                            report.append(RC);
                            report.append("\"\n");
                        }
                        if(FR != null)
                        {
                            report.append("   \"");
                            report.append(FR);
                            report.append("\"\n");
                        }
                        if(DR != null)
                        {
                            report.append("   \"");
                            report.append(DR);
                            report.append("\"\n");
                        }
                        if(MP != null)
                        {
                            report.append("   \"");
                            report.append(MP);
                            report.append("\"\n");
                        }

                        OLogger.verbose(this, report);

                        // The following 2 lines are used to tell RAC propagation to patch.
                        boolean apply = true;
                        boolean rollback = false;
                        PatchObject[] patchObjects = new PatchObject[1];
                        patchObjects[0] = patchObject;
                        
                        // The file names, the shutdown flag, the node selection from
                        // processLocal(), both patch lists and the propagate and remote-run
                        // decisions all go to RacProcessor in one call.
                        RacProcessor.patchRemoteNodes(oracleHomePath, remoteNodes, order,
                                                      FP, DP, FR, DR, MP, RC, shutdown,
                                                      sessionName, selects, apply, rollback,
                                                      autoRollBack, patchStorageRac, patchObject.getShutdownMsg(), 
                                                      patchObjects, autoRolledBackPatchObjects, localNode,
                                                      Rac.shouldPropagate(racType),
                                                      Rac.shouldRemoteRun(racType));
                    }
                catch (RuntimeException e)
                    {
                        throw e;
                    }
                catch(Error e)
                    {
                        throw e;
                    }
            }
        else
        {
            buff = new StringBuffer(" not a RAC system, no-op for ApplySession::processRemote()");
            OLogger.debug(buff);
        }
    }

    /**
     * Checks that the patch fits the home for N-apply. The platform is checked first, then the
     * required and optional components as reported by haveComponents(). Missing or higher-version
     * required components fail the check unless errors may be ignored. Such optional components
     * are marked excluded and their Applicable actions marked failed, so they are left out of the
     * apply. Returns the same PatchObject it was given.
     */
    public static PatchObject componentPrereqCheck(GenericInventory oracleHomeInventory,
                                                   PatchObject patchObject)
        throws RuntimeException, IOException, UnsupportedOperationException
    {
        StringBuffer buff = new StringBuffer("ApplyProcess::componentPrereqCheck()");
        OLogger.debug(buff);

        PatchComponent[] presentReqComponents = null;
        PatchComponent[] presentOptComponents = null;
        boolean compMissing = false;
        String patchLoc = patchObject.getPatchLocation();
        String oracleHomePath = oracleHomeInventory.getOracleHomePath();
        String msg = "";

        try
            {
                boolean patchCompatible =
                    PatchObjectUtil.patchApplicableOnPlatform(oracleHomePath,
                                                              oracleHomeInventory, patchObject);

                // An unsupported platform throws UnsupportedOperationException with the text
                // OLogger.error() returns; processLocal() adds the supported platforms to it.
                if(!patchCompatible)
                    {
                        if (!Rules.shouldIgnoreErrorToContinue ())
                        {
                             msg = OLogger.error("OUI-67020",
                                               new Object[]{patchObject.getPatchID(),
                                                            oracleHomeInventory.getOracleHomePath()});            
                            throw new UnsupportedOperationException(msg);
                        }
                        OLogger.warn("OUI-67020", new Object[]{patchObject.getPatchID(),
                                                            oracleHomeInventory.getOracleHomePath()});
                    }
                        
                InstalledComponent[] components = 
                    oracleHomeInventory.getInstalledComponents();
                PatchComponent[] requiredComponents = 
                    patchObject.getRequiredPatchComponents();
                PatchComponent[] optionalComponents =
                    patchObject.getOptionalPatchComponents();

                // Check required components.
                buff = new StringBuffer("ApplySession searches for required compoments.");
                OLogger.debug(buff);
                                    
                presentReqComponents = 
                    oracleHomeInventory.haveComponents(requiredComponents,
                                                       patchObject.getPatchInventory().isMiniPatchSet());
                int missingCount = 0;
                boolean languageNotSupported = false;
                PatchComponent pc;
                StringBuffer missingComps = new StringBuffer();
                // Missing and higher-version entries share one message. For example, missing
                // components a 1.0 and b 2.0 give "[ a, 1.0 ] , [ b, 2.0 ] ". A higher version
                // adds ", higher version <v> found." inside its brackets. The array is typed
                // PatchComponent[], so both marker types are PatchComponents and are tested by
                // subtype.
                for(int i = 0; i < presentReqComponents.length; i++)
                    {
                        Object obj = presentReqComponents[i];
                        if(obj instanceof PatchComponentMissing)
                            {
                                PatchComponentMissing pcMissing =
                                    (PatchComponentMissing) obj;
                                missingCount++;
                                String missingName =
                                    pcMissing.getName();
                                String missingVer =
                                    pcMissing.getVersion();

                                buff = new StringBuffer("Req. comp. not in OH inventory: ");
                                buff.append(missingName);
                                buff.append(", ");
                                buff.append(missingVer);
                                OLogger.debug(buff);

                                if(!compMissing)
                                    missingComps.append("[ ");
                                else
                                    missingComps.append(", [ ");
                                missingComps.append(missingName);
                                missingComps.append(", ");
                                missingComps.append(missingVer);
                                missingComps.append(" ] ");
                                compMissing = true;
                            }
                        else if(obj instanceof PatchComponentHigherVersionFound)
                        {
                            PatchComponentHigherVersionFound pcHigher =
                                (PatchComponentHigherVersionFound) obj;
                            missingCount++;
                            String missingName =
                                pcHigher.getName();
                            String missingVer =
                                pcHigher.getVersion();
                            String higherVer = 
                                pcHigher.getHigerVersion();
                            
                            buff = new StringBuffer("Found a higher component in OH inventory: ");
                            buff.append(missingName);
                            buff.append(", ");
                            buff.append(missingVer);
                            OLogger.debug(buff);
                            
                            if(!compMissing)
                                missingComps.append("[ ");
                            else
                                missingComps.append(", [ ");
                            missingComps.append(missingName);
                            missingComps.append(", ");
                            missingComps.append(missingVer);
                            missingComps.append(", higher version ");
                            missingComps.append(higherVer);
                            missingComps.append(" found. ] ");
                            compMissing = true;
                        }
                    }

                // Unless errors may be ignored, any missing required component fails with
                // OUI-67092 listing them all. Otherwise the check warns and goes on.
                if(compMissing)
                    {
                        buff = new StringBuffer("Required component missing: ");
                        buff.append(missingComps.toString());
                        OLogger.debug(buff);
                        if (!Rules.shouldIgnoreErrorToContinue ())
                            throw new RuntimeException
                                (OLogger.getString("OUI-67092", new Object[]{sessionName,
                                                                         missingComps.toString()}));
                        OLogger.warn("OUI-67092", new Object[]{sessionName,
                                                            missingComps.toString()});
                    }

                // Check optional components.
                buff = new StringBuffer("ApplySession searches for optional compoments.");
                OLogger.debug(buff);

                presentOptComponents = oracleHomeInventory.haveComponents(optionalComponents,
                                                                          patchObject.getPatchInventory().isMiniPatchSet());
                missingCount = 0;
                StringBuffer missingOptionalComps = new StringBuffer();
                boolean hasMissingOptComp = false;
                
                // Relies on haveComponents() returning one entry per optional component in the
                // same order, because optionalComponents[i] is the component excluded when entry i
                // reports missing or higher.
                for(int i = 0; i < presentOptComponents.length; i++)
                    {
                        Object obj = presentOptComponents[i];
                        if(obj instanceof PatchComponentMissing)
                            {
                                PatchComponentMissing pcMissing =
                                    (PatchComponentMissing) obj;
                                missingCount++;
                                String missingName =
                                    pcMissing.getName();
                                String missingVer =
                                    pcMissing.getVersion();

                                buff = new StringBuffer("Opt. comp. not in OH inventory: ");
                                buff.append(missingName);
                                buff.append(", ");
                                buff.append(missingVer);
                                OLogger.debug(buff);

                                if(!hasMissingOptComp)
                                    missingOptionalComps.append("[ ");
                                else
                                    missingOptionalComps.append(", [ ");
                                missingOptionalComps.append(missingName);
                                missingOptionalComps.append(", ");
                                missingOptionalComps.append(missingVer);
                                missingOptionalComps.append(" ] ");
                                hasMissingOptComp = true;

                                // filter out all actions of this optional component.
                                pc = optionalComponents[i];
                                // Excluding the component and failing its Applicable actions is
                                // how the rest of the apply leaves it out; its non-Applicable
                                // actions are not touched.
                                pc.setExcluded();
                                PatchAction[] filteredActions = 
                                    patchObject.getPatchActionsForComponent(pc);
                                for(int j = 0; j < filteredActions.length; j++)
                                {
                                    PatchAction pa = filteredActions[j];
                                    if ( pa instanceof Applicable)
                                        pa.setApplyFailed();
                                }
                            }
                        else if(obj instanceof PatchComponentHigherVersionFound)
                        {
                            PatchComponentHigherVersionFound pcHigher =
                                (PatchComponentHigherVersionFound) obj;
                            missingCount++;
                            String missingName =
                                pcHigher.getName();
                            String missingVer =
                                pcHigher.getVersion();
                            String higherVer =
                                pcHigher.getHigerVersion();
                            
                            buff = new StringBuffer("Found a higher component in OH inventory: ");
                            buff.append(missingName);
                            buff.append(", ");
                            buff.append(missingVer);
                            OLogger.debug(buff);
                            
                            if(!hasMissingOptComp)
                                missingOptionalComps.append("[ ");
                            else
                                missingOptionalComps.append(", [ ");
                            missingOptionalComps.append(missingName);
                            missingOptionalComps.append(", ");
                            missingOptionalComps.append(missingVer);
                            missingOptionalComps.append(", higher version ");
                            missingOptionalComps.append(higherVer);
                            missingOptionalComps.append(" found. ] ");
                            hasMissingOptComp = true;
                            
                            // filter out all actions of this optional component.
                            pc = optionalComponents[i];
                            pc.setExcluded();
                            PatchAction[] filteredActions = 
                                patchObject.getPatchActionsForComponent(pc);
                            for(int j = 0; j < filteredActions.length; j++)
                            {
                                PatchAction pa = filteredActions[j];
                                if ( pa instanceof Applicable)
                                    pa.setApplyFailed();
                            }
                        }
                    }
                // Missing optional components only produce an info message.
                if(hasMissingOptComp)
                    OLogger.info("OUI-67051", new Object[]{sessionName,
                                                                 missingOptionalComps.toString()});
                
                return patchObject;
            }
        catch (RuntimeException e)
            {
                // Only RuntimeExceptions, UnsupportedOperationException included, are logged here;
                // IOException passes through without logging.
                buff = new StringBuffer("ApplySession::componentPrereqCheck() failed: ");
                buff.append(e.getMessage());
                OLogger.debug(buff);
                
                throw e;
            }
    }


    /**
     * This method processes a given PatchObject for composite patches.
     * @see oracle.opatch.ApplySession:process(String, String, PatchObject)
     *
     * @param patchLocation The path to the patch location.
     * @param oracleHomePath The path to the ORACLE_HOME location.
     * @param patchObject a PatchObject.
     * @param filteredPatchActions HashSet of filtered patch actions
     */
    protected void process(String patchLocation,
                           String oracleHomePath,
                           PatchObject patchObject,
                           HashSet filteredPatchActions)
        throws RuntimeException, Error
    {

        // Runs the full apply for an already built patch object in N-apply mode with a composite
        // action filter. It sets NAPPLY_PATCHOBJECT, calledFromUtil and
        // COMPOSITE_FILTEREDPATCHACTIONS, calls process(String, String), and resets all three when
        // that call returns.
        StringBuffer buff = new StringBuffer("ApplySession::process()");
        buff.append(" with a given PatchObject");
        OLogger.debug(buff);

        try
        {
            NAPPLY_PATCHOBJECT = patchObject;
            calledFromUtil = true;
            COMPOSITE_FILTEREDPATCHACTIONS = filteredPatchActions;

            process(patchLocation, oracleHomePath);

            NAPPLY_PATCHOBJECT = null;
            calledFromUtil = false;
            COMPOSITE_FILTEREDPATCHACTIONS = new HashSet();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(Error e)
        {
            throw e;
        }

    }


    /**
     * This method processes a given PatchObject.
     * @see oracle.opatch.ApplySession:process(String, String, PatchObject, HashSet)
     * @see oracle.opatch.OPatchSession:process(String, String)
     *
     * @param patchLocation The path to the patch location.
     * @param oracleHomePath The path to the ORACLE_HOME location.
     * @param patchObject a PatchObject.
     */
    protected void process(String patchLocation,
                           String oracleHomePath,
                           PatchObject patchObject)
        throws RuntimeException, Error
    {
        // Same as the HashSet overload but leaves COMPOSITE_FILTEREDPATCHACTIONS as it is. It sets
        // NAPPLY_PATCHOBJECT and calledFromUtil around process(String, String) and resets them
        // when that call returns.
        StringBuffer buff = new StringBuffer("ApplySession::process()");
        buff.append(" with a given PatchObject");
        OLogger.debug(buff);

        try
            {
                NAPPLY_PATCHOBJECT = patchObject;
                calledFromUtil = true;

                process(patchLocation, oracleHomePath);

                NAPPLY_PATCHOBJECT = null;
                calledFromUtil = false;
            }
        catch(RuntimeException e)
            {
                throw e;
            }
        catch(Error e)
            {
                throw e;
            }
    }

    /**
     * This method processes a patch location for apply.
     *
     * @param patchLocation The path to the patch location.
     * @param oracleHomePath The path to the ORACLE_HOME location.
     */
    protected void process(String patchLocation, String oracleHomePath)
        throws RuntimeException, Error
    {
        // Top-level apply. It picks the patch object (the N-apply object, else one preset by
        // loadPatchObject(), else loaded from patchLocation), announces it, runs processLocal(),
        // and runs processRemote() when RAC propagation applies. It releases the home's lock only
        // after a normal finish. An Error, or N-apply mode, skips the cleanup in finally.
        StringBuffer  buff = new StringBuffer("ApplySession::process()");
        OLogger.debug(buff);
        
        StringBuffer ts = new StringBuffer("Starting Apply Session at ");
        OLogger.logTime(ts);

        GenericInventory genericInventory = null;
        PatchObject patchObject = null;

        //default createInterimInventoryFile will be true when not from NApply
        boolean createInterimInventoryFile = true;

        // set when an Error is thrown; the cleanup is skipped then
        boolean doRestore = false;
        
        try 
        {
            // createInterimInventoryFile is true except for N-apply, where processLocal() does not
            // write the interim inventory file.
            if(NAPPLY_PATCHOBJECT == null)
            {
                if(APPLY_PATCHOBJECT == null)
                {
                    createInterimInventoryFile = true;
                    buff = new StringBuffer("ApplySession::process(): loading patch object.");
                    OLogger.debug(buff);
                    
                     //  Load the Patch Object.
        	         patchObject = loadAndInitPatchObject(patchLocation);
	            }
                else
                {
                    buff = new StringBuffer("ApplySession::process(): using PatchObject from Apply subclass.");
                    OLogger.debug(buff);
                    patchObject = APPLY_PATCHOBJECT;
                }

                // Translation patches are reported only for a normal apply.
                OPatchSessionHelper.printTranslationPatches(new PatchObject[] {patchObject});

	           
            }
            else
            {
                createInterimInventoryFile = false;
                    buff = new StringBuffer("ApplySession::process(): using PatchObject from N-Apply.");
                    OLogger.debug(buff);
                    patchObject = NAPPLY_PATCHOBJECT;
            }
            
            OPatchStateManagerFactory.getInstance().printMandatoryStates(oracleHomePath, patchObject);

            OPatchStateManagerFactory.getInstance().setCurrentState("Oracle Home discovery");
    
            // RAC apply one-off
            Rac rac = new Rac();

            // RAC option is enabled/disabled by opatch.properties or command line override
            // get option values
            boolean local = OPatchEnv.isLocal();
            boolean minDowntime = OPatchEnv.isMinDowntime();
            boolean allNode = OPatchEnv.isAllNode();
            boolean silent = OPatchEnv.isSilent();

            // If the patch is forced to use All Node mode for a rolling or
            // min. downtime apply, reset All Node to true.
            if(patchObject.forceAllNodeMode() &&
               !allNode &&
               (patchObject.isRolling() || minDowntime))
                {
                    // A patch that forces all-node mode and is applied rolling or with minimum
                    // downtime also switches all-node on in OPatchEnv, so processRemote() later
                    // reads the same setting.
                    allNode = true;
                    OPatchEnv.setAllNode(allNode);
                    OLogger.info("OUI-67250");
                }
    
            // Patch set updates print an extra start line (OUI-67915). Every patch then prints
            // OUI-67916 or OUI-67913, depending on whether it is composite.
            if (patchObject.getPatchInventory().isMiniPatchSet())
            {
                OLogger.onlyLogInfo("OUI-67613",
                            new Object[] { sessionName, patchObject.getPatchID(), oracleHomePath });
                OLogger.println(OLogger.getString("OUI-67915",
                                                  new Object[]{patchObject.getPatchID(), oracleHomePath}));
            }
            else
            {
                OLogger.onlyLogInfo("OUI-67086",
                            new Object[] { sessionName, patchObject.getPatchID(), oracleHomePath });
            }

            // Print announcement for the patch being applied to home.
            if(patchObject.getIsComposite())
            {
                OLogger.println(OLogger.getString("OUI-67916",
                                                  new Object[]{patchObject.getPatchID(), oracleHomePath}));
            }
            else
            {
                OLogger.println(OLogger.getString("OUI-67913",
                                                  new Object[]{patchObject.getPatchID(), oracleHomePath}));
            }

            // process local
            ts = new StringBuffer("Starting to apply patch to local system at ");
            OLogger.logTime(ts);
            // processLocal() does all local work, including auto-rollback and verification; a
            // failure there ends process() before any remote work.
            OPatchSessionHelper.LocalInfo localInfo = processLocal(rac, patchLocation, oracleHomePath, 
                                               patchObject, local, minDowntime, allNode,
                                               silent, createInterimInventoryFile);
            ts = new StringBuffer("Finish applying patch to local system at ");
            OLogger.logTime(ts);
            // processLocal() returns its inventory, patch object, rollback flag, RAC type and node
            // selection through LocalInfo, and these replace the local values.
            genericInventory = localInfo.getGenericInventory();
            patchObject = localInfo.getPatchObject(); 
            Boolean needRollback = localInfo.getNeedRollbac();
            Rac.RacType racType = localInfo.getRacType();
            RacProcessor.MinDowntimeNodeSelection selects = localInfo.getSelection();
            
            // process remote
            
            try
                {
                    OPatchStateManagerFactory.getInstance().setCurrentState("RAC propagation");

                    // Process is needed for composite patch, even if has no body
                    boolean patchNoOp = patchObject.isNoOp();

                    if( ( !patchNoOp || patchObject.getIsComposite()) && Rac.shouldPropagate(racType))
                    {
                        String remoteNodes[] = racType.getRemoteNodes();
                        String nodesString = RacProcessor.getNodesString(remoteNodes);
                        // The auto-rolled-back list comes from the field set in processLocal();
                        // when nothing was rolled back the FR and DR files are not used.
                        boolean autoRollBack = needRollback;
                        PatchObject[] autoRolledBackPatchObjects = getAutoRolledBackPatchObjects();

                        ts = new StringBuffer("Starting to apply patch to ");
                        ts.append("remote nodes ");
                        ts.append(nodesString);
                        ts.append(" at ");
                        OLogger.logTime(ts);
                        
                        processRemote(oracleHomePath, rac, racType, genericInventory, 
                                      patchObject, autoRollBack, autoRolledBackPatchObjects,
                                      selects);

                        ts = new StringBuffer("Finish applying patch to ");
                        ts.append("remote nodes at ");
                        OLogger.logTime(ts);

                        // After the remote nodes are patched, the rules may ask to show the make
                        // commands still to be run on them.
                        if(Rules.shouldWarnAboutRemoteRelink(oracleHomePath, patchObject))
                        {
                            String remoteMakeCommands = patchObject.getListOfMakeCmdsOnRemoteNodes(oracleHomePath);
                            OLogger.info("OUI-67151", new Object[]{nodesString, remoteMakeCommands});
                        }
                    }
                }
            catch(Throwable t)
                {
                    // A remote failure does not undo the local apply. It becomes a
                    // RuntimeException with the text from OUI-67081 and the original stack trace.
                    String msg = t.getMessage();
                    buff = new StringBuffer("ApplySession::process(): processRemote() failed.");
                    buff.append("  Do not restore local system.  Ask users to apply patch ");
                    buff.append("on remote node(s) using -local.  Error is: \"");
                    if(msg != null)
                        buff.append(msg);
                    else
                        buff.append("no detail available");
                    buff.append("\"");
                    OLogger.debug(buff);
                    msg = OLogger.error("OUI-67081", new Object[]{msg});
                    RuntimeException e = new RuntimeException(msg);
                    e.setStackTrace(t.getStackTrace());
                    throw e;
                }
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Error e)
        {
            // doRestore is set only for Error, which skips OPatchSessionHelper.cleanup(). A
            // RuntimeException still gets the cleanup unless the run is in N-apply mode.
            doRestore = true;
            throw e;
        }
        finally
        {
            if(!doRestore && !calledFromUtil )
            {
                OPatchSessionHelper.cleanup(oracleHomePath);
            }   
        }
        
        // Reached only when nothing was thrown, so the lock is released only after a successful
        // run.
        Locker.release(oracleHomePath);
        buff = new StringBuffer("ApplySession::process() done");
        OLogger.debug(buff);

        // The completion message is printed only when no N-apply object was used. The PatchObject
        // overloads clear NAPPLY_PATCHOBJECT only after this method returns.
        if(NAPPLY_PATCHOBJECT == null)
            OLogger.println(OLogger.getString("OUI-67917", new Object[]{patchObject.getPatchID()}));
    }

    /**
     * Tells the caller that displayHelp() has text to show.
     */
    public boolean helpPresent(){
        return true;
    }

    /**
     * Logs the apply help text at INFO level, using the standalone-home file or the regular one.
     * getResourceAsStream() resolves the name relative to this class's package. If the resource is
     * missing it returns null, building the reader throws, and the catch prints OUI-67108 with the
     * file name.
     */
    public void displayHelp()
        {
            StringBuffer helpM = new StringBuffer("\n");
            String helpFile = "";

            // Select the help file depending on if this is a SA Home or not.
            if(OPatchEnv.isStandAloneHome())
                helpFile = "apply_sa_help.txt";
            else
                helpFile = "apply_help.txt";

            // Read the txt file and print the content to screen.
            try {
                // Open the help file resource
                InputStream is = this.getClass().getResourceAsStream(helpFile);
                
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                
                // Read File Line By Line
                String thisLine;
                while ((thisLine = br.readLine()) != null)
                {
                    helpM.append(thisLine);
                    helpM.append("\n");
                }
                OLogger.log (OLogger.INFO, helpM.toString());
                
                //Close the input stream
                br.close(); 
                is.close();
            } 
        catch (Exception e) 
            { 
                String msg = OLogger.getString("OUI-67108", new Object[] {helpFile});
                OLogger.println(msg);
            }
        }
}
