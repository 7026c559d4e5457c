package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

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

    /**
     * A new entry for the home of the given index, with the languages and unique ID set.
     */
    public static OiiiInstallOneoffInvEntry createOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector bugsToFix, boolean isRollBackable, Vector langs,
            String uniquePatchID, int oracleHomeIndex) throws OiiiOneoffException
    {
        String oracleHomeName = null;
        Vector homes = oiInv.getHomes();
        for (int i = 0; i < homes.size(); i++)
        {
            OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)homes.get(i);
            if (home.getIndex() == oracleHomeIndex)
            {
                oracleHomeName = home.getName();
            }
        }
        if (oracleHomeName == null)
        {
            throw new OiiiOneoffException("No Oracle Home with index " + oracleHomeIndex + " in the inventory");
        }
        OiiiInstallOneoffInvEntry entry =
            oiInv.createOneoffInvEntry(patchID, bugsToFix, isRollBackable, oracleHomeName);
        entry.setLangs(langs);
        entry.setUniqID(uniquePatchID);
        return entry;
    }

    public static void setDescription(String description, OiiiInstallOneoffInvEntry entry)
    {
        entry.setDescription(description);
    }

    /**
     * Records the superseded one-offs (OiiiInstallOneoffInvEntry objects) by their patch IDs.
     */
    public static void setSupersededOneOffsList(Vector subsetPatches, OiiiInstallOneoffInvEntry entry)
    {
        Vector ids = new Vector();
        for (int i = 0; i < subsetPatches.size(); i++)
        {
            ids.add(((OiiiInstallOneoffInvEntry)subsetPatches.get(i)).getID().getID());
        }
        entry.setSupersededOneOffsList(ids);
    }

    public static OiiiInstallOneoffInvEntry getOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector langs, String uniquePatchID, int oracleHomeIndex)
        throws OiiiOneoffException
    {
        return oiInv.getOneoffInvEntry(patchID, langs, uniquePatchID, oracleHomeIndex);
    }

    public static Vector getAllOneoffInvEntries(OiiiInstallInventory oiInv,
            OUIOracleHomeInfo oracleHomeInfo)
    {
        return oiInv.getAllOneoffInvEntries(oracleHomeInfo.getIndex());
    }

    public static String getAdditionalOracleHomeProperty(String name, OUIOracleHomeInfo homeInfo)
    {
        return homeInfo.getOiiiOracleHomeInfo().getAdditionalOracleHomeProperty(name);
    }

    public static ParserObject loadAutomationFile(File automationFile)
    {
        // a patch without etc/config/automation.xml has no automation
        if (automationFile == null || !automationFile.exists())
            return null;
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ParserObject loadAutomationFileStream(InputStream automationStream)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
