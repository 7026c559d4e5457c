// Stand-in for the installer's inventory library (not available): the process environment and the current
// user, uid and group (asked of the system's id command).
package oracle.sysman.oii.oiix;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OiixEnvironmentOps
{
    public static String getEnv(String name)
    {
        return System.getenv(name);
    }

    /**
     * A running JVM cannot change its own environment, so nothing here reaches child processes.
     * The value is therefore not kept either: getEnv goes on reporting the process environment,
     * and callers that want a child to see a value must pass it in the child's environment.
     */
    public static void setEnv(String name, String value)
    {
    }

    /** The real user id of this process. */
    public static int ssgetUidux() throws OiixException
    {
        try
        {
            return Integer.parseInt(runId(new String[] {"id", "-u"}));
        }
        catch (NumberFormatException e)
        {
            throw new OiixException(e);
        }
    }

    /** The name of the user this process runs as. */
    public static String ssgetUidNameux() throws OiixException
    {
        return runId(new String[] {"id", "-un"});
    }

    /** The name of the given user's primary group. */
    public static String ssgetCurrentActiveUserGroupux(String userName) throws OiixException
    {
        return runId(new String[] {"id", "-gn", userName});
    }

    private static String runId(String[] cmd) throws OiixException
    {
        try
        {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = r.readLine();
            r.close();
            int rc = p.waitFor();
            if (rc != 0 || line == null)
            {
                throw new OiixException("\"" + String.join(" ", cmd) + "\" failed with exit code "
                                        + rc + (line != null ? ": " + line : ""));
            }
            return line.trim();
        }
        catch (OiixException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new OiixException(e);
        }
    }
}
