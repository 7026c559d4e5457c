package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The base of every OPatch command session, and the dispatcher that runs the session the command
 * line asks for. Each command has one session object, kept in the constants below.
 */
public class OPatchSession
{
    // OPatch version, read once from version.txt
    private static String version = null;

    // bookkeeping for the restore that follows a failure of apply or rollback
    private static OPatchSession modifyingSession = null;
    private static PatchObject sessionPatchObject = null;
    /**
     * Kept non-null, so restoreSessionPluginActions() loops over it without a check;
     * setTriggeredPatchObjects() keeps this true.
     */
    private static PatchObject[] triggeredPatchObjects = new PatchObject[0];

    /**
     * The second argument is readOnly, so apply, rollback, util and the two deploy sessions are
     * read-write. main() tells sessions apart by identity (==), and a session that is none of
     * these objects matches no branch there and ends as a success with nothing run.
     */
    public static final ApplySession APPLY = new ApplySession("apply", false);
    public static final OPatchSession APPLYDEPLOY = new OPatchSession("applydeploy", false);
    public static final RollbackSession ROLLBACK = new RollbackSession("rollback", false);
    public static final OPatchSession ROLLBACKDEPLOY = new OPatchSession("rollbackdeploy", false);
    public static final VersionSession VERSION = new VersionSession("version", true);
    public static final LsInventorySession LSINVENTORY = new LsInventorySession("lsinventory", true);
    public static final LsPatchesSession LSPATCHES = new LsPatchesSession("lspatches", true);
    public static final QuerySession QUERY = new QuerySession("query", true);
    public static final OPatchSession FMW = new OPatchSession("fmw", true);
    public static final UtilSession UTIL = new UtilSession("util", false);
    public static final PrereqSession PREREQ = new PrereqSession("prereq", true);

    /**
     * An empty name makes displayHelp() use opatch_help.txt.
     */
    private String sessionName = "";
    protected boolean readOnly = true;

    public OPatchSession()
    {
    }

    protected OPatchSession(String name, boolean readOnly)
    {
        this.sessionName = name;
        this.readOnly = readOnly;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isReadWrite()
    {
        return !isReadOnly();
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public boolean helpPresent()
    {
        return true;
    }

    /**
     * Prints the help of this session: opatch_help.txt for the session with no name, otherwise
     * &lt;name&gt;_help.txt, such as fmw_help.txt or applydeploy_help.txt.
     */
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        // Example: "applydeploy" gives "applydeploy_help.txt", looked up beside this class in the
        // oracle.opatch package.
        String helpFile = sessionName.equals("") ? "opatch_help.txt" : sessionName + "_help.txt";
        try
        {
            // A missing resource gives null here, and the InputStreamReader constructor then
            // throws NullPointerException, which the catch reports as OUI-67108.
            InputStream is = OPatchSession.class.getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null)
            {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            br.close();
            OLogger.println(helpM.toString());
        }
        catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108", new Object[] { helpFile });
            OLogger.println(msg);
        }
    }

    /**
     * Returns the OPatch version from the resource version.txt (line "OPATCH_VERSION:&lt;version&gt;"),
     * or "n/a" when it cannot be read. It never throws.
     */
    public static String getVersion()
    {
        // The result, "n/a" included, is cached, so version.txt is read at most once per run
        // unless two threads race here; both would then read the same value.
        if (version == null)
        {
            version = readVersion();
        }
        return version;
    }

    private static String readVersion()
    {
        String ver = "n/a";

        try
        {
            InputStream is = OPatchSession.class.getResourceAsStream("version.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry = null;

            // the first OPATCH_VERSION line that has a value counts
            while ((entry = br.readLine()) != null)
            {
                // Any line starting with the prefix matches, so a line like "OPATCH_VERSION_X:..."
                // is taken as well.
                if (!entry.startsWith("OPATCH_VERSION"))
                {
                    continue;
                }

                // Only the second ':' token is kept, trimmed: "OPATCH_VERSION: 1.2 " gives "1.2",
                // and "a:1.2:3" gives "1.2".
                StringTokenizer st = new StringTokenizer(entry, ":");
                if (st.hasMoreTokens())
                {
                    st.nextToken();
                    // "OPATCH_VERSION:" alone has one token and is skipped. "OPATCH_VERSION:  "
                    // has a blank second token and ends the search with an empty version, not
                    // "n/a".
                    if (st.hasMoreTokens())
                    {
                        ver = st.nextToken().trim();
                        break;
                    }
                }
            }
            br.close();
        }
        catch (Throwable t)
        {
            // no version file: "n/a"
        }

        return ver;
    }

    /**
     * Runs the session that the command line asks for: parses the arguments, starts the log,
     * reports syntax and argument errors, prints help when asked, prints the header and calls the
     * session's process(). A failure of the session is reported here; its exit code is the error
     * code of the state the failure happened in, or the one the message sets. In SDK mode the
     * failure is thrown on to the caller.
     */
    public static void main(String[] args)
        throws InvocationTargetException, IllegalAccessException
    {
        // Nameless, so it shows opatch_help.txt; it is also the object passed to the reflective
        // logger calls.
        OPatchSession caller = new OPatchSession();

        // with no command at all there is nothing to parse: show the general help
        if (args == null || args.length == 0)
        {
            caller.displayHelp();
            return;
        }

        // null when no command matched; help, OUI-67255 or an error is then shown below.
        OPatchSession session = CmdLineParser.parse(args);

        String oracleHomePath = OPatchEnv.getOracleHome();
        // With no session the log file is named for the empty session name.
        String sessionName = (session == null) ? "" : session.getSessionName();

        // the log file name is made from these
        OPatchEnv.setSessionName(sessionName);
        OPatchEnv.setSpecifiedOLoggerPatchLoc(OPatchEnv.getPatchloc());
        OPatchEnv.setSpecifiedOLoggerPatchID(OPatchEnv.getRollbackPatchid());

        // Runs before the log levels are read, so debug mode can count toward them.
        processDebugEnvironment();

        // start the log with the levels the command line asked for (-verbose, -loglevel, debug);
        // errors are printed through it, so it comes before the checks below
        String consoleLevel = Level.parse(String.valueOf(
            OPatchACL.invokeOLogger(caller, "getLogLevel", null))).getName();
        String fileLevel = Level.parse(String.valueOf(
            OPatchACL.invokeOLogger(caller, "getLogFileLevel", null))).getName();
        // In SDK mode nothing goes to the console; the file level is kept.
        if (OPatchEnv.isOPatchSDKMode())
        {
            consoleLevel = Level.OFF.getName();
        }
        OPatchACL.invokeOLogger(caller, "setTimeString", null);
        OPatchACL.invokeOLogger(caller, "initJavaLogger",
                                new Object[] { oracleHomePath, consoleLevel, fileLevel });

        // the parser may flag an error and still return a session
        if (OPatchEnv.isSyntaxError())
        {
            OLogger.error("OUI-67014", new Object[] { OPatchEnv.getSyntaxErrorMsg() });
            return;
        }
        if (OPatchEnv.isArgumentError())
        {
            OLogger.error("OUI-67135", new Object[] { OPatchEnv.getArgumentErrorMsg() });
            return;
        }

        // FMW help wins over every later check, even when no session was parsed.
        if (OPatchEnv.isFmwHelp())
        {
            FMW.displayHelp();
            return;
        }
        if (session == null)
        {
            if (OPatchEnv.isHelp())
            {
                caller.displayHelp();
            }
            else
            {
                OLogger.info("OUI-67255");
            }
            return;
        }
        // The fmw session has no branch below; it only ever shows its help.
        if (OPatchEnv.isHelp() || session == FMW)
        {
            session.displayHelp();
            return;
        }

        OPatchEnv.printOPatchHeader();

        // a standalone home reads its environment from a script, see OUIReplacer.getEnv()
        if (OPatchEnv.isStandAloneHome())
        {
            // The script is run once and deleted right after.
            File envScript = new File(OPatchEnv.getLogFileLocation(oracleHomePath),
                                      StringResource.getEnvScriptName());
            OUIReplacer.runEnvScript(envScript.getPath());
            envScript.delete();
        }

        String className = session.getClass().getName();
        // "oracle.opatch.ApplySession" becomes "ApplySession"; APPLYDEPLOY and ROLLBACKDEPLOY both
        // report "OPatchSession".
        className = className.substring(className.lastIndexOf('.') + 1);
        boolean ok = false;

        try
        {
            if (session == APPLY)
            {
                APPLY.process(OPatchEnv.getPatchloc(), oracleHomePath);
            }
            else if (session == ROLLBACK)
            {
                ROLLBACK.process(OPatchEnv.getPatchloc(), OPatchEnv.getRollbackPatchid(),
                                 oracleHomePath);
            }
            else if (session == VERSION)
            {
                VERSION.process(oracleHomePath);
            }
            else if (session == LSINVENTORY)
            {
                LSINVENTORY.process(oracleHomePath);
            }
            else if (session == LSPATCHES)
            {
                LSPATCHES.process(oracleHomePath);
            }
            else if (session == QUERY)
            {
                QUERY.process(OPatchEnv.getPatchloc());
            }
            else if (session == UTIL)
            {
                UTIL.process(oracleHomePath, OPatchEnv.getUtilOption());
            }
            else if (session == PREREQ)
            {
                PREREQ.process(oracleHomePath, OPatchEnv.getPrereqOption());
            }
            else if (session == APPLYDEPLOY)
            {
                FMWHandler.apply();
            }
            else if (session == ROLLBACKDEPLOY)
            {
                FMWHandler.rollback();
            }
            // Set only when process() returns without throwing; every catch below leaves it false.
            ok = true;
        }
        catch (PrereqFailedException e)
        {
            OLogger.error("OUI-67074", new Object[] { className, e.getMessage() });
            OLogger.info("OUI-67035");
            if (OPatchEnv.isOPatchSDKMode())
                throw e;
        }
        catch (ExitOPatchException e)
        {
            OLogger.error("OUI-67005", new Object[] { className, e.getMessage() });
            OLogger.info("OUI-67035");
            if (OPatchEnv.isOPatchSDKMode())
                throw e;
        }
        catch (Error e)
        {
            // if the session changed the home before it failed, put the home back
            OLogger.error("OUI-67073", new Object[] { className, e.getMessage() });
            // True only after setOracleHomeHasBeenModified() was called with a non-null session.
            if (isOracleHomeHasBeenModified())
            {
                OLogger.info("OUI-67036");
                String cookedPatchID = OPatchEnv.getCookedPatchID();
                try
                {
                    // product.xml is restored before the files and inventory. Any failure of
                    // either is logged as OUI-67115 and not thrown, so the original Error is still
                    // the one rethrown in SDK mode.
                    OPatchSessionHelper.restoreProductXML(oracleHomePath, cookedPatchID);
                    // sessionName is the parsed one; for a session other than apply or rollback
                    // restoreOH() throws, and the catch below logs OUI-67115.
                    restoreOH(oracleHomePath, cookedPatchID, sessionName, true);
                }
                catch (Throwable t)
                {
                    OLogger.error("OUI-67115", new Object[] { oracleHomePath });
                }
            }
            else
            {
                OLogger.info("OUI-67035");
            }
            if (OPatchEnv.isOPatchSDKMode())
                throw e;
        }
        catch (RuntimeException e)
        {
            // Only this branch prints the stack trace, and it does not restore the home.
            OLogger.printStackTrace(e);
            OLogger.error("OUI-67073", new Object[] { className, e.getMessage() });
            OLogger.info("OUI-67035");
            if (OPatchEnv.isOPatchSDKMode())
                throw e;
        }

        // a failed session does not leave the home locked by the lock file it created
        if (!ok)
        {
            // After a failure in SDK mode the rethrow leaves main() first, so the lock is not
            // released and the warnings are not printed here.
            Locker.release(oracleHomePath, false);
        }

        // Warnings are printed after success and failure alike; OUI-67008 is shown only after
        // success.
        boolean warnings = ((Integer) OPatchACL.invokeOLogger(caller, "getWarningListLength", null))
                           .intValue() > 0;
        OPatchACL.invokeOLogger(caller, "printWarningList", null);

        if (ok)
        {
            if (warnings)
            {
                OLogger.info("OUI-67008");
            }
            // the session is over: its states no longer decide the exit code
            OPatchStateManagerFactory.getInstance().setInitialState();
        }
    }

    /**
     * With -DOPatch.DEBUG=true, switches the logger to debug mode.
     */
    public static void processDebugEnvironment()
    {
        // Any value other than "true" in any case, or no property, leaves debug off.
        String debug = System.getProperty("OPatch.DEBUG");

        if (debug != null && debug.equalsIgnoreCase("true"))
        {
            try
            {
                // A refused call leaves debug off and the run goes on.
                OPatchACL.invokeOLogger(new OPatchSession(), "setDebug", new Object[] { Boolean.TRUE });
            }
            catch (IllegalAccessException e)
            {
                // ignored
            }
        }
    }

    /**
     * Checks that the nodes named in -connectString are the local node or one of the remote
     * nodes. An entry with no node stands for the local node.
     */
    protected void validateConnectStringNodes(String localNode, String[] remoteNodes)
    {
        // getDBNodes() must not return null here.
        String[] dbNodes = OPatchEnv.getDBNodes();

        for (int i = 0; i < dbNodes.length; i++)
        {
            String node = dbNodes[i];
            // Example: with localNode "n1" and entries {"", "n1", "n2"}, only "n2" has to be among
            // the remote nodes.
            if (node == null || node.equals("") || node.equals(localNode))
            {
                continue;
            }

            boolean found = false;
            // A null remoteNodes means every non-local node fails the check.
            for (int j = 0; remoteNodes != null && j < remoteNodes.length; j++)
            {
                if (node.equals(remoteNodes[j]))
                {
                    found = true;
                }
            }

            if (!found)
            {
                StringBuffer buff = new StringBuffer("The node \"");
                buff.append(node);
                buff.append("\" given in the connect string is neither the local node nor one of ");
                buff.append("the remote nodes of this Oracle Home.");
                OLogger.debug(buff);
                // The first unknown node stops the check; later ones are not looked at.
                throw new RuntimeException(buff.toString());
            }
        }
    }

    // ------------------------------------------------------------- modified home bookkeeping

    /**
     * Records that the session has started to change the Oracle Home, so a failure from now on
     * needs a restore.
     */
    public static void setOracleHomeHasBeenModified(OPatchSession session)
    {
        // Passing null clears the mark, and a later Error then skips the restore in main().
        modifyingSession = session;
    }

    public static boolean isOracleHomeHasBeenModified()
    {
        return modifyingSession != null;
    }

    public static void setSessionPatchObject(PatchObject patchObject)
    {
        sessionPatchObject = patchObject;
    }

    public static void setTriggeredPatchObjects(PatchObject[] patchObjects)
    {
        triggeredPatchObjects = (patchObjects == null) ? new PatchObject[0] : patchObjects;
    }

    // ------------------------------------------------------------- restore and make

    /**
     * Restores the Oracle Home after a failed apply or rollback: files and inventory, plugin
     * actions, make, then the delayed plugin actions, for the session patch and, after an
     * apply, the patches it rolled back.
     */
    public static void restoreOH(String oracleHomePath, String cookedPatchID, String sessionName,
                                 boolean printMessage)
    {
        if (printMessage)
        {
            OLogger.info("OUI-67110");
        }

        // The name is compared, not the session object, so any session named "apply" or "rollback"
        // qualifies.
        boolean apply = sessionName.equals(APPLY.getSessionName());
        boolean rollback = sessionName.equals(ROLLBACK.getSessionName());
        // Thrown outside the try below, so this reaches the caller instead of being logged as
        // OUI-67115 here.
        if (!apply && !rollback)
        {
            StringBuffer buff = new StringBuffer("Restore is supported for apply and rollback sessions only.");
            buff.append("\nGiven session is \"" + sessionName + "\" an unsupported session.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        try
        {
            // files and inventory first; if that fails no plugin action is restored
            if (!restoreSystemAndInventory(oracleHomePath, cookedPatchID, true))
            {
                OLogger.error("OUI-67115", new Object[] { oracleHomePath });
                return;
            }

            // Normal plugin actions are restored before make and the delayed ones after it.
            restoreSessionPluginActions(oracleHomePath, cookedPatchID, apply, rollback, false);

            // Make is never run again on Windows; with -no_relink it is skipped with OUI-67217.
            if (!OPatchEnv.isWindows())
            {
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    restoreMake(oracleHomePath, cookedPatchID);
                }
            }

            restoreSessionPluginActions(oracleHomePath, cookedPatchID, apply, rollback, true);

            // databases are shut down only after every restore step has finished
            SQLUtilities.shutdownAllDB(oracleHomePath);

            OLogger.info("OUI-67037");
        }
        catch (Throwable t)
        {
            // No step of the restore is thrown to the caller; a failure only ends the remaining
            // steps.
            OLogger.printStackTrace(t);
            OLogger.error("OUI-67115", new Object[] { oracleHomePath });
        }
    }

    private static void restoreSessionPluginActions(String oracleHomePath, String cookedPatchID,
                                                    boolean apply, boolean rollback,
                                                    boolean delayed)
    {
        // With no session patch, only the patches rolled back by an apply are restored.
        if (sessionPatchObject != null)
        {
            restorePluginActions(oracleHomePath, cookedPatchID, sessionPatchObject, apply,
                                 rollback, delayed);
        }

        // the patches rolled back by an apply are put back as well
        if (apply)
        {
            // These are restored with apply and rollback both true, whatever the session passed.
            for (int i = 0; i < triggeredPatchObjects.length; i++)
            {
                restorePluginActions(oracleHomePath, cookedPatchID, triggeredPatchObjects[i],
                                     true, true, delayed);
            }
        }
    }

    /**
     * Copies the files saved in the backup area of the patch back into the Oracle Home and, when
     * restoreInventory is true, puts back the interim inventory file from its record copy.
     * Returns false when the files could not be restored.
     */
    public static boolean restoreSystemAndInventory(String oracleHomePath, String cookedPatchID,
                                                    boolean restoreInventory)
    {
        String backupLoc = OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID);

        OLogger.log(OLogger.FINE, "\nRestoring files...");

        // When neither rule lets writing go on, nothing is restored and true is still returned.
        if (Rules.OUIWrite_continue() || Rules.SystemWrite_continue())
        {
            File backupDir = new File(backupLoc);
            // a true result from copyRecurse means a copy failed
            if (backupDir.exists()
                && SystemCall.copyRecurse(backupDir, new File(oracleHomePath), true, false))
            {
                OLogger.info("OUI-67214");
                return false;
            }

            if (restoreInventory)
            {
                // interimInv is the source, the record copy; restoreInv is the target, the interim
                // inventory file.
                File interimInv = new File(OPatchEnv.getRecordInventoryFileLoc(oracleHomePath));
                File restoreInv = new File(OPatchEnv.getInterimInventoryFileLoc(oracleHomePath));

                if (interimInv.exists())
                {
                    try
                    {
                        SystemCall.copyFile(interimInv, restoreInv);
                    }
                    catch (RuntimeException e)
                    {
                        OLogger.info("OUI-67214");
                        OLogger.printStackTrace(e);
                        return false;
                    }
                }
                else
                {
                    // A missing record copy is only logged; the method still returns true.
                    OLogger.log(OLogger.INFO, "Unable to get \"" + interimInv.getPath()
                                + "\" for restore.");
                }
            }
        }

        return true;
    }

    /**
     * Restores the plugin actions of the patch that can be restored: the normal ones, or the
     * delayed ones when delayed is true.
     */
    public static void restorePluginActions(String oracleHomePath, String cookedPatchID,
                                            PatchObject patchObject, boolean apply,
                                            boolean rollback, boolean delayed)
    {
        ListIterator actions = delayed ? patchObject.getAllDelayedPluginActions()
                                       : patchObject.getAllNormalPluginActions();

        while (actions.hasNext())
        {
            Object action = actions.next();
            // Actions that are not Restorable are skipped, as are those whose restorable() says
            // false.
            if (action instanceof Restorable)
            {
                Restorable ra = (Restorable) action;
                if (ra.restorable(oracleHomePath, cookedPatchID))
                {
                    StringBuffer buff = new StringBuffer("Restoring plugin action: ");
                    buff.append(ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID));
                    OLogger.debug(buff);
                    ra.restore(oracleHomePath, cookedPatchID, apply, rollback, cookedPatchID);
                }
            }
        }
    }

    /**
     * Runs again the make commands recorded for the patch in make.txt, one "cd &lt;dir&gt;;&lt;command&gt;"
     * a line with $ORACLE_HOME standing for the home. The commands that fail are reported for
     * the user to run by hand.
     */
    public static void restoreMake(String oracleHomePath, String cookedPatchID)
    {
        String makeFile = OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID);
        File fMake = new File(makeFile);
        // No make file means no make was recorded; there is nothing to warn about.
        if (!fMake.exists())
        {
            OLogger.debug(new StringBuffer("OPatchSession::restoreMake(): no make file ").append(makeFile));
            return;
        }

        StringBuffer failed = new StringBuffer("");
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(fMake));
            String line;
            while ((line = br.readLine()) != null)
            {
                int sep = line.indexOf(';');
                // Lines not starting with "cd " or with no ';' are skipped silently. Example: home
                // "/oh" and "cd $ORACLE_HOME/lib; make x" give dir "/oh/lib" and command "make x".
                // Only the first ';' splits, so the command may hold more.
                if (!line.startsWith("cd ") || sep == -1)
                {
                    continue;
                }
                String dir = line.substring(3, sep).trim().replace("$ORACLE_HOME", oracleHomePath);
                String cmd = line.substring(sep + 1).trim().replace("$ORACLE_HOME", oracleHomePath);

                OLogger.log(OLogger.FINE, "Running \"" + cmd + "\" in \"" + dir + "\"");
                SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[] { cmd }, dir);
                if (!ret.isOK())
                {
                    // The line is kept as written, $ORACLE_HOME included, for the user to run by
                    // hand.
                    failed.append(line).append("\n");
                }
            }
            br.close();
        }
        catch (Exception e)
        {
            // A read error stops at that line: later lines are not run, and failures so far are
            // not reported as OUI-67112.
            OLogger.printStackTrace(e);
            OLogger.warn("OUI-67113", new Object[] { makeFile });
            return;
        }

        if (failed.length() > 0)
        {
            OLogger.warn("OUI-67112", new Object[] { failed.toString(), makeFile });
        }
    }

    /**
     * Runs the make actions of the patches, unless -no_relink was given. A make that fails has
     * already been reported as a warning by its action; the others still run.
     */
    public static void runMake(String sessionName, String oracleHomePath, PatchObject[] patchObjects)
    {
        StringBuffer buff = new StringBuffer(sessionName);
        buff.append(" runs make");
        OLogger.debug(buff);

        MakeAction[] makeActions = OPatchSessionHelper.getIncludedMakeActions(oracleHomePath,
                                                                              patchObjects);
        for (int i = 0; i < makeActions.length; i++)
        {
            MakeAction ma = makeActions[i];
            // Checked for each action, so every skipped target is announced with OUI-67056.
            if (OPatchEnv.isNolink())
            {
                OLogger.info("OUI-67056", new Object[] { ma.getMakeTarget() });
                continue;
            }

            OLogger.info("OUI-67050", new Object[] { ma.getMakeTarget() });
            try
            {
                ma.apply(oracleHomePath, OPatchEnv.getPatchloc());
            }
            catch (RuntimeException e)
            {
                buff = new StringBuffer("make for target ");
                buff.append(ma.getMakeTarget()).append(" failed: ").append(e.getMessage());
                OLogger.debug(buff);
            }
        }
    }

    /**
     * Runs the SQL script given with -sqlscript, if any.
     */
    public static void runCustomScript()
    {
        if (OPatchEnv.isSqlScript())
        {
            String script = OPatchEnv.getSqlScriptFilePath();
            OLogger.printlnres("OUI-67265", new Object[] { script });
            OPatchSessionHelper.runSqlScript(script, false);
        }
    }
}
