package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

// UNWRITTEN: Command line: the session dispatcher OPatchSession, OPatchACL, state manager, version command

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
    private static PatchObject[] triggeredPatchObjects = new PatchObject[0];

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
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void displayHelp()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Returns the OPatch version from the resource version.txt (line "OPATCH_VERSION:&lt;version&gt;"),
     * or "n/a" when it cannot be read. It never throws.
     */
    public static String getVersion()
    {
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
                if (!entry.startsWith("OPATCH_VERSION"))
                {
                    continue;
                }

                StringTokenizer st = new StringTokenizer(entry, ":");
                if (st.hasMoreTokens())
                {
                    st.nextToken();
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
     * Runs the session that the command line asks for.
     */
    public static void main(String[] args)
        throws InvocationTargetException, IllegalAccessException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * With -DOPatch.DEBUG=true, switches the logger to debug mode.
     */
    public static void processDebugEnvironment()
    {
        String debug = System.getProperty("OPatch.DEBUG");

        if (debug != null && debug.equalsIgnoreCase("true"))
        {
            try
            {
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
     * nodes.
     */
    protected void validateConnectStringNodes(String localNode, String[] remoteNodes)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    // ------------------------------------------------------------- modified home bookkeeping

    /**
     * Records that the session has started to change the Oracle Home, so a failure from now on
     * needs a restore.
     */
    public static void setOracleHomeHasBeenModified(OPatchSession session)
    {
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
     * Restores the Oracle Home after a failed session: files and inventory, plugin actions, make,
     * then the delayed plugin actions.
     */
    public static void restoreOH(String oracleHomePath, String cookedPatchID, String sessionName,
                                 boolean printMessage)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean restoreSystemAndInventory(String oracleHomePath, String cookedPatchID,
                                                    boolean restoreInventory)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void restorePluginActions(String oracleHomePath, String cookedPatchID,
                                            PatchObject patchObject, boolean apply,
                                            boolean rollback, boolean delayed)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Runs again the make commands recorded for the patch.
     */
    public static void restoreMake(String oracleHomePath, String cookedPatchID)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Runs the make actions of the patches, unless -no_relink was given.
     */
    public static void runMake(String sessionName, String oracleHomePath, PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Runs the SQL script given with -sqlscript, if any.
     */
    public static void runCustomScript()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
