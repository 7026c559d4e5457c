package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.sysman.oii.oiix.OiixPathOps;

/*

 # Summary
 # This class is the main launching program for OPatch
 # In additions to launching, it is checking system settings such as
 # ORACLE_HOME and the user privilege etc (not root)

 # ====================================================================
 */

public class OPatch
{

    private final static String ohJavaPropertyOption =
            "OPatch.ORACLE_HOME";

    /**
     * Runs when the class loads, before main. Any NoClassDefFoundError here exits with 255; the
     * JRE hint is printed only when the missing class is CharSequence, otherwise the stack trace
     * is printed.
     */
    static
    {
        try
        {

            // try to see if we are with JRE 1.4.x
            // if not, tell the user and exit
            StringBuffer testJre14 = new StringBuffer("");
            testJre14.append(OPatchSession.getVersion());

            // CharSequence is introduced in 1.4
            testJre14 = new StringBuffer(testJre14.toString());

        } catch (NoClassDefFoundError e)
        {

            String msg = e.getMessage();

            if (msg.indexOf("CharSequence") != -1)
            System.out
                    .println("\nPlease make sure you are running OPatch with JRE version 1.4 or later.");

            else
            e.printStackTrace();
            System.exit(255);
        }
    }

    // message prefixes for failures when launching the session
    static final String ILLEGAL_ARGUMENT = "Illegal Argument: ";
    static final String ILLEGAL_ACCESS = "Illegal Access: ";
    static final String INVOCATION_EXCEPTION = "Invocation Exception: ";

    static final int ERROR = 1;
    static final int OK = 0;

    // exit code when the OUI version is not applicable for this OPatch
    static final int OUI_VERSION_NOTAPPLICABLE_ERROR = 0x13;

    // this is use as a map: given a particular opatch exit code
    // we would like to print some "recommendation" information
    // read from opatch_recommend_action.txt ("<code>:<action>" per line)
    private String getRecommendAction(int exitCode)
    {
        String recommendActionStr = "";
        String errorCodeStr = "";

        // A missing resource makes the reader construction throw, so the result is "" and no
        // recommendation is printed.
        try
        {
            InputStream is = getClass().getResourceAsStream(
                    "opatch_recommend_action.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry = null;

            // Each line is "<code>:<action>". For exitCode 73, the line "73:Check the log " yields
            // "Check the log". Only the text up to the next ':' is used. A non-numeric code makes
            // parseInt throw, and the catch below then returns "".
            while ((entry = br.readLine()) != null)
            {
                StringTokenizer st = new StringTokenizer(entry, ":");

                // empty line - continue
                if (false == st.hasMoreTokens())
                {
                    continue;
                } else
                {
                    errorCodeStr = st.nextToken();

                    // got matcher - read in recommendation string
                    if ((exitCode == Integer.parseInt(errorCodeStr)) && st.hasMoreTokens())
                    {
                        recommendActionStr = st.nextToken();
                        recommendActionStr = recommendActionStr.trim();
                        break;
                    }
                }
            }
            br.close();

            return recommendActionStr;
        } catch (Throwable t)
        {
        }

        return recommendActionStr;
    }

    private String retrieveOPatchVersion()
    {
        String fileName = "version.txt";
        String ver = "n/a";

        try
        {
            InputStream is = getClass().getResourceAsStream("version.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry = null;

            // Only the first line starting with OPATCH_VERSION that has a value after ':' counts.
            // "OPATCH_VERSION: 1.2 " gives "1.2". If there is no such line, or reading fails, the
            // result stays "n/a".
            while ((entry = br.readLine()) != null)
            {
                // ignore lines other than the version entry
                if (false == entry
                        .startsWith("OPATCH_VERSION"))
                {
                    continue;
                }

                StringTokenizer st = new StringTokenizer(entry, ":");

                // empty line - continue
                if (false == st.hasMoreTokens())
                {
                    continue;
                } else
                {
                    // we just sneak by the first token - this has "OPATCH_VERSION"
                    // as appeared in version.txt
                    st.nextToken();

                    // we should be set to read the valid version!
                    if (st.hasMoreTokens())
                    {
                        ver = st.nextToken();
                        ver = ver.trim();
                        break;
                    }
                }
            }
            br.close();
        } catch (Throwable t)
        {
            StringBuffer buff = new StringBuffer(
                    "OPatchEnv::getOPatchVersion() cannot read embed version file "
                            + fileName);

            // no-op - just dump to opatch.log!
            OLogger.debug(buff);
        }

        return ver;
    }

    protected static void setupEnvironment(String oracleHomePath)
    {
        if (!OPatchEnv.isStandAloneHome())
        {
            // Get the ouiLocation
            StringBuffer ouiLocation = null;

            String cmdOuiLocation = System
                    .getProperty("OPatch.OUI_LOCATION");

            // A blank OPatch.OUI_LOCATION is treated like an unset one. For home "/u01/oh" the OUI
            // location becomes "/u01/oh/oui", and the library location becomes
            // "/u01/oh/oui/lib/<platform dir>" in native form.
            if (cmdOuiLocation == null || cmdOuiLocation.trim().length() == 0)
            {
                ouiLocation = new StringBuffer(oracleHomePath);
                ouiLocation.append(File.separator);
                ouiLocation.append("oui");
            } else
            {
                ouiLocation = new StringBuffer(cmdOuiLocation);
            }

            // Init OUI
            System.setProperty("oracle.installer.oui_loc", ouiLocation
                    .toString());

            System.setProperty("oracle.installer.startup_location",
                    ouiLocation.toString());

            // native library location: <oui>/lib/<platform>
            String sLibraryLoc = OiixPathOps.concatPath(ouiLocation.toString(),
                    "lib");

            String dirName = OUIReplacer.Platform
                    .getCurrentPlatformDirectoryName();
            sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc, dirName);
            sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc);
            System.setProperty("oracle.installer.library_loc", sLibraryLoc);
        }

        /*
         *  read bundled and user properties from startup, save them for later use
         */

        OPatchProperty dummy = new OPatchProperty();
        Properties userProp = OPatchProperty.getUserProperty();
        Properties bundledProp = dummy.getBundledProperty();

        // merge, with user prevailed
        Properties mergedProp = OPatchProperty.mergeProperties(userProp,
                bundledProp);

        OPatchEnv.setOPatchProperties(mergedProp);
    }

    /**
     * Prints only when the OPatch.DEBUG property equals "true", ignoring case.
     */
    private static void catReleaseDate()
    {
        // read debug properties
        String debug = System.getProperties().getProperty(
                "OPatch.DEBUG");

        if (debug != null && debug.equalsIgnoreCase("true"))
        {
            StringBuffer releaseDate = new StringBuffer(
                    "Internal Release Version: ");
            releaseDate.append("March 17, 2012");
            System.out.println(releaseDate.toString());
        }
    }

    /**
     * Entry point: checks ORACLE_HOME and the environment, then runs the OPatch session.
     */
    public static void main(String[] args)
    {
        OPatch opatch = new OPatch();

        // Obtain the ORACLE_HOME
        OPatchSession session = null;
        String oracleHomePath = null;
        String originalCmd = "";

        String commandName = "";

        StringBuffer opatchVersion = new StringBuffer("");
        opatchVersion.append(OPatchSession.getVersion());

        if (args != null && args.length >= 1)
        {
            commandName = args[0];

            StringBuffer cmdArg = new StringBuffer();
            // Each argument is followed by a space, so {"apply","-silent"} gives "apply -silent "
            // with a trailing space.
            for (int i = 0; i < args.length; i++)
            {
                cmdArg.append(args[i]).append(" ");
            }
            originalCmd = cmdArg.toString();

            /* precondition to print simple version info:
            the command can only be version (-all, -help etc will not print version)
            */

            boolean simpleVersionCmd = true;
            // Any of -all, -help, -h, -ohs, -ph or -v2c anywhere in the arguments disables the
            // short version output. A lone "-" is ignored because of the length check.
            for (int i = 0; i < args.length; i++)
            {
                if (args[i].startsWith("-") && args[i].length() > 1)
                {
                    String subArg = args[i].substring(1);

                    if (subArg.equals("all") || subArg.equals("help")
                            || subArg.equals("h") || subArg.equals("ohs")
                            || subArg.equals("ph") || subArg.equals("v2c"))
                    {
                        simpleVersionCmd = false;
                    }
                }
            }

            // This shortcut exits before ORACLE_HOME is looked up, so "version" works without a
            // home.
            if (args[0].equals("version") && simpleVersionCmd)
            {
                StringBuffer version = new StringBuffer("OPatch Version: ");
                version.append(opatch.retrieveOPatchVersion());

                System.out.println(version.toString());
                catReleaseDate();
                System.exit(OK);
            }
        }
        Properties properties = System.getProperties();
        // The OPatch.ORACLE_HOME property is the default home. A -oh argument below overrides it.
        String OH = properties.getProperty(ohJavaPropertyOption);

        if (OH != null)
        {
            oracleHomePath = OH;
        }

        StringBuffer option = new StringBuffer("-");
        option.append("oh");
        String optionOH = option.toString();

        option = new StringBuffer("-");
        option.append("no_inventory");

        /* 
         * Check if the user passed in a OH path from the command line.
         */
        if (args != null)
        {
            // The loop does not stop at the first match, so the last "-oh <path>" wins. A trailing
            // "-oh" with no value is ignored.
            for (int i = 0; i < args.length; i++)
            {
                String arg = args[i];

                // Found "-oh", check if it has argument or not
                if (arg != null && arg.equals(optionOH))
                {
                    // Argument exists
                    if (i + 1 < args.length)
                    {
                        String oh = args[i + 1];

                        // null check
                        if (oh != null)
                        {
                            // update the oracleHomePath with the -oh
                            oracleHomePath = oh;
                            // Set system property so that runtime (background)
                            // can sync
                            System.setProperty(ohJavaPropertyOption, oh);
                        }
                    }
                    // Argument does not exist, do nothing
                }
            }
        }

        // An empty home is rejected just like a missing one. This happens before any prereq check
        // uses the path.
        if (oracleHomePath == null || oracleHomePath.equals(""))
        {
            System.out
                    .println("OPatch cannot obtain the ORACLE_HOME value, exiting.");
            System.out
                    .println("(Please set ORACLE_HOME in the environment or use -oh option)");
            System.exit(ERROR);
        }

        /* call to prereq to see if this an SA home, if yes enable the global switch */
        PrereqResult result = PrereqAPI.checkStandAloneHome(oracleHomePath);
        // Any Exception among the details aborts with 255, even when the result would have passed.
        Vector resultDetail = result.getResultDetails();
        if (resultDetail != null)
        {
            for (int i = 0; i < resultDetail.size(); i++)
            {
                Object obj = resultDetail.elementAt(i);
                if (obj instanceof Exception)
                {
                    Exception e = (Exception) obj;
                    System.out.println(e.getMessage());
                    System.exit(255);
                }
            }
        }

        if (result.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            System.setProperty("OPatch.SA_HOME", "true");
            // Must be set before setupEnvironment below, which skips all OUI location setup for
            // standalone homes.
            OPatchEnv.setStandAloneHome(true);
        }

        // common startup env set up
        setupEnvironment(oracleHomePath);

        // OPatch must not be run by root
        if (OUIReplacer.isRootAccess(oracleHomePath))
        {
            System.out
                    .println("The user is root. OPatch cannot continue if the user is root.");
            System.exit(255);
        }

        // store the originalCmd into opatch env
        OPatchEnv.setOriginalCommand(originalCmd);

        // Check if the -oh value is a valid OH path
        result = PrereqAPI.isOHPathOK(oracleHomePath);

        // On failure, each detail is printed as a String before exiting with ERROR.
        if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            Vector resDetails = result.getResultDetails();
            for (int i = 0; i < resDetails.size(); i++)
            {
                System.out.println((String) resDetails.get(i));
            }
            System.exit(ERROR);
        }

        /*
         * For OUI version check
         * Check the root version(oui and it's deps) to see if they are applicable for the running OPatch version
         */
        result = PrereqAPI.isOUIVersionApplicableForOPatch(opatch
                .retrieveOPatchVersion(), oracleHomePath);
        // OUI version failure uses its own exit code, 0x13 (19), rather than ERROR, so callers can
        // tell it apart.
        if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            Vector resDetails = result.getResultDetails();
            for (int i = 0; i < resDetails.size(); i++)
            {
                System.out.println((String) resDetails.get(i));
            }
            System.exit(OUI_VERSION_NOTAPPLICABLE_ERROR);
        }

        /* 
         * Append the commandline parameters to the history file
         */
        OPatchSessionHelper.updateHistoryFile(oracleHomePath, args);

        int exitCode = 0;

        try
        {
            if (session == null)
            {
                session = new OPatchSession();
            }

            // Print out version information       
            if (!commandName.equals("lspatches"))
            { 
                // The version banner is suppressed for lspatches only.
                Object[] os = new Object[] { OPatchSession.getVersion(), OLogger.getString("OUI-67213", new Object[] { "2012" }) };
                OLogger.printlnres("OUI-67089", os);
            }

            // Run the command 
            try
            {
                OPatchSession.main(args);
            } catch (InvocationTargetException e)
            {
                System.out.println(INVOCATION_EXCEPTION + e.getMessage());
                // Each of these is printed with its prefix and then rethrown, so the outer catch
                // still logs it and sets the exit code.
                throw e;
            } catch (IllegalAccessException e)
            {
                System.out.println(ILLEGAL_ACCESS + e.getMessage());
                throw e;
            } catch (IllegalArgumentException e)
            {
                System.out.println(ILLEGAL_ARGUMENT + e.getMessage());
                throw e;
            }
        } catch (Throwable t)
        {

            // by default, invalid as force exit with error
            try
            {
                OLogger.printStackTrace(t);
            } catch (Throwable tlog)
            {
                t.printStackTrace();
            }

            // An uncaught Throwable never ends with exit code 0: the code recorded in OPatchEnv is
            // kept if non-zero, otherwise 255 is used.
            exitCode = OPatchEnv.getOpatchExitCode();
            if (exitCode == 0)
            {
                // set the exitCode to an error since some Exception is not handled
                exitCode = 255;
            }

        } finally
        {
            // Cleanup and log closing run on success and on failure alike, and always before the
            // System.exit below.
            OPatchSessionHelper.cleanupPatchUnzipArea();

            // call closeLogFile() in finally even if the state is FAILED and no rollback has been done.
            try
            {
                // IllegalAccessException is swallowed so that a failure to close the log leaves
                // the exit code unchanged.
                OPatchACL.invokeOLogger(opatch, "closeLogFile", null);
            } catch (IllegalAccessException e1)
            {
                // ignored
            }
        }

        // After a normal return, the exit code comes from OPatchEnv, where the session records it.
        if (exitCode == 0)
        {
            exitCode = OPatchEnv.getOpatchExitCode();
        }

        // print out some recommended information if we have a non-zero exit code and
        // the state machine is not in its initial state
        if (exitCode != 0
                && OPatchStateManagerFactory.getInstance().getCurrentState()
                        .getStateOrder() != 0)
        {
            // only if the exit was not requested by the user

            if (!OPatchEnv.isExitWithUserReq())
            {
                String recommendAction = opatch.getRecommendAction(exitCode);
                if (!(recommendAction.equals("")))
                {
                    StringBuffer recommendBuff = new StringBuffer(
                            "\nRecommended actions: ");
                    recommendBuff.append(opatch.getRecommendAction(exitCode));
                    OLogger.println(recommendBuff.toString());
                }
            }
        }

        System.exit(exitCode);
    }
}
