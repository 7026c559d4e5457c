package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;

// UNWRITTEN: Installer inventory: the stand-in library and the home-inventory layer
// UNWRITTEN: Middleware homes: lsdomains, lshomes, checkApplicable, checkInstalledOneOffs; automated apply, rollback, deploy and undeploy

/**
 * What differs between OPatch versions: the commands this version offers, and the calls into the
 * installer inventory and the automation metadata that depend on the version.
 */
public class OPatchVersionSpecific
{
    /**
     * The first arguments accepted as a main command.
     */
    public static final String[] AVAILABLE_MAIN_CMDS = {
        "apply",
        "rollback",
        "lsinventory",
        "lsinv",
        "lspatches",
        "query",
        "version",
        "util",
        "prereq",
        "napply",
        "nrollback"
    };

    /**
     * Public methods of OUSession that must not be run as a util command: helpers, the handlers
     * of the util options, and the methods every object has.
     */
    public static final String[] DISABLED_UTILS = {
        "checkMethod",
        "isReadOnly",
        "defaultOption",
        "defaultArgument",
        "isPatchBaseDirProvided",
        "setPatchBaseDirProvided",
        "isPatchBaseFileProvided",
        "findCompositePatchLocations",
        "isComposite",
        "checkComposite",
        "findCompositeAndErrorOut",
        "xmlinput",
        "cmd",
        "cmd_end",
        "ps",
        "fp",
        "dp",
        "fr",
        "dr",
        "mp",
        "phbasedir",
        "phbasefile",
        "wait",
        "notify",
        "notifyAll",
        "getClass",
        "hashCode",
        "equals",
        "toString"
    };

    public static OiiiInstallOneoffInvEntry createOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector bugsToFix, boolean isRollBackable, Vector langs,
            String uniquePatchID, int oracleHomeIndex) throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void setDescription(String description, OiiiInstallOneoffInvEntry entry)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void setSupersededOneOffsList(Vector subsetPatches, OiiiInstallOneoffInvEntry entry)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OiiiInstallOneoffInvEntry getOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector langs, String uniquePatchID, int oracleHomeIndex)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static Vector getAllOneoffInvEntries(OiiiInstallInventory oiInv,
            OUIOracleHomeInfo oracleHomeInfo)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String getAdditionalOracleHomeProperty(String name, OUIOracleHomeInfo homeInfo)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ParserObject loadAutomationFile(File automationFile)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ParserObject loadAutomationFileStream(InputStream automationStream)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
