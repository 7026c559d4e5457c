package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs sql on the database instances of the home through sqlplus. The sqlplus program is the
 * one named in the OPatch properties files. The script is fed on standard input, so no password
 * shows on a command line.
 */
public class SQLUtilities
{
    /**
     * Instances this session had to start, SID -> the user and password used to start them.
     * shutdownAllDB shuts down exactly these.
     */
    private static HashMap startedSids = new HashMap();

    /**
     * Run one sql file on one instance, then exit sqlplus.
     *
     * @param oracleHomePath the home of the instance
     * @param sqlFile the sql file to run
     * @param user the user to connect as; empty or null connects "/ as sysdba"
     * @param passwd the password of the user
     * @param sid the instance
     * @return the output and exit code of sqlplus
     * @throws RuntimeException when sqlplus is not known
     */
    public static SystemCall.ExecReturn runSqlScript(String oracleHomePath,
                                                     String sqlFile,
                                                     String user,
                                                     String passwd,
                                                     String sid)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("SQLUtilities::runSqlScript() file \"");
        buff.append(sqlFile);
        buff.append("\" on \"");
        buff.append(sid);
        buff.append("\"");
        OLogger.debug(buff);

        StringBuffer input = new StringBuffer();
        // "@" makes sqlplus run the file as a script; runSqlplus adds the connect line before it
        // and exit after it.
        input.append("@");
        input.append(sqlFile);
        input.append("\n");
        return runSqlplus(oracleHomePath, input.toString(), user, passwd, sid);
    }

    /**
     * Make sure the instance is up. A down instance is started ("startup migrate" when
     * sqlMigrate) and remembered, so that shutdownAllDB stops it again.
     *
     * @return true when the instance is up afterwards
     */
    public static boolean startupDB(String oracleHomePath,
                                    boolean sqlMigrate,
                                    String user,
                                    String passwd,
                                    String sid)
        throws RuntimeException
    {
        SystemCall.ExecReturn ret = runSqlplus(oracleHomePath,
                                               "select status from v$instance;\n",
                                               user, passwd, sid);
        String out = ret.getNormalMessage() == null ? "" : ret.getNormalMessage();
        String err = detectOraError(out);
        // With no ORA line, the result rests on the sqlplus exit code alone; the status value
        // itself is not examined.
        if (err.equals(""))
        {
            return ret.isOK();
        }
        // ORA-01034: ORACLE not available, ORA-27101: shared memory realm does not exist
        if (err.indexOf("ORA-01034") < 0 && err.indexOf("ORA-27101") < 0)
        {
            // Any other ORA error leaves the state unknown; no start is attempted.
            OLogger.debug(new StringBuffer("SQLUtilities::startupDB() cannot check \"" + sid + "\": " + err));
            return false;
        }

        OLogger.printlnOnLog(OLogger.INFO, "Starting up the database instance \"" + sid + "\"");
        String cmd = sqlMigrate ? "startup migrate\n" : "startup\n";
        ret = runSqlplus(oracleHomePath, cmd, user, passwd, sid);
        out = ret.getNormalMessage() == null ? "" : ret.getNormalMessage();
        err = detectOraError(out);
        // A start counts only when sqlplus exits OK and prints no ORA line.
        if (!ret.isOK() || !err.equals(""))
        {
            OLogger.debug(new StringBuffer("SQLUtilities::startupDB() failed for \"" + sid + "\": " + err));
            return false;
        }
        // Only instances this call started are recorded, so shutdownAllDB never stops one that was
        // already up. Slot 0 is the home, 1 the user, 2 the password. The key is the SID alone, so
        // a later start of the same SID replaces the entry.
        startedSids.put(sid, new String[]{oracleHomePath, user, passwd});
        return true;
    }

    /**
     * Shut down ("shutdown immediate") every instance that startupDB started. Nothing happens
     * when none was started.
     */
    public static void shutdownAllDB(String oracleHomePath)
    {
        if (startedSids.isEmpty())
            return;

        // The keys are copied first because the loop removes entries; removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        ArrayList sids = new ArrayList(startedSids.keySet());
        for (Iterator it = sids.iterator(); it.hasNext(); )
        {
            String sid = (String) it.next();
            String[] info = (String[]) startedSids.get(sid);
            OLogger.printlnOnLog(OLogger.INFO, "Shutting down the database instance \"" + sid + "\"");
            try
            {
                // The home and login saved at startup are used, not the argument.
                SystemCall.ExecReturn ret = runSqlplus(info[0], "shutdown immediate\n",
                                                       info[1], info[2], sid);
                if (!ret.isOK())
                {
                    OLogger.printlnOnLog(OLogger.INFO, "Shutdown of \"" + sid + "\" failed: "
                                         + ret.getErrorMessage());
                }
            }
            catch (RuntimeException e)
            {
                OLogger.printlnOnLog(OLogger.INFO, "Shutdown of \"" + sid + "\" failed: "
                                     + e.getMessage());
            }
            // The entry is removed even when the shutdown failed, so a later call does not retry
            // it.
            startedSids.remove(sid);
        }
    }

    /**
     * @return the lines of the output that carry an ORA-nnnnn error, one per line, or "" when
     *         there is none
     */
    public static String detectOraError(String output)
    {
        if (output == null)
            return "";
        StringBuffer errors = new StringBuffer();
        String[] lines = output.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            // matches() needs the whole line, hence the leading and trailing ".*". For example,
            // "ERROR: ORA-01034: ORACLE not available" is kept, trimmed.
            if (lines[i].matches(".*ORA-[0-9]{5}.*"))
            {
                if (errors.length() > 0)
                    errors.append("\n");
                errors.append(lines[i].trim());
            }
        }
        return errors.toString();
    }

    /**
     * Run sqlplus silently with no login, connect, feed the statements, then exit.
     */
    private static SystemCall.ExecReturn runSqlplus(String oracleHomePath,
                                                    String statements,
                                                    String user,
                                                    String passwd,
                                                    String sid)
        throws RuntimeException
    {
        String sqlplus;
        try
        {
            sqlplus = new OPatchProperty().getSqlplusCommand();
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e.getMessage());
        }

        StringBuffer input = new StringBuffer("connect ");
        // A null or empty user connects through operating system authentication as sysdba.
        if (user == null || user.equals(""))
        {
            input.append("/ as sysdba");
        }
        else
        {
            input.append(user);
            input.append("/");
            input.append(passwd == null ? "" : passwd);
            // Only the user SYS, in any case, gets "as sysdba".
            if (user.equalsIgnoreCase("sys"))
                input.append(" as sysdba");
        }
        input.append("\n");
        input.append(statements);
        // Without exit, sqlplus would wait for more input after the statements.
        input.append("exit\n");

        // -S suppresses banners, and /nolog starts without a login, so the connect line on
        // standard input does it.
        String[] cmd = new String[]{sqlplus + " -S /nolog"};
        String[] envp = new String[]{"ORACLE_SID=" + sid, "ORACLE_HOME=" + oracleHomePath};
        // The program runs in the home when that directory exists; otherwise null is passed as the
        // working directory.
        String runDir = new File(oracleHomePath).exists() ? oracleHomePath : null;
        return SystemCall.runtimeExec(cmd, envp, runDir, input.toString(), false);
    }
}
