package oracle.opatch;

import java.util.HashSet;

/**
 * Read-only view of the middleware settings kept in OPatchEnv, for the middleware code outside
 * this package. "User specified" means given on the command line (-oh, -mw_home).
 */
public final class OPatchFmwEnv
{
    /**
     * Only static accessors; no instance is made.
     */
    private OPatchFmwEnv()
    {
    }

    /**
     * The home OPatch works on; getUserSpecifiedOH() returns only what -oh gave.
     */
    public static String getOracleHome()
    {
        return OPatchEnv.getOracleHome();
    }

    public static String getUserSpecifiedOH()
    {
        return OPatchEnv.getCmdOracleHome();
    }

    public static boolean isUserSpecifiedOH()
    {
        String oh = OPatchEnv.getCmdOracleHome();
        // A null, empty or all-blank -oh counts as not given, so getUserSpecifiedOH() can return "
        // " while this returns false.
        return oh != null && !oh.trim().equals("");
    }

    /**
     * From -mw_home, the environment or OPatch.MW_HOME, in that order; "" when none is set.
     */
    public static String getMwHome()
    {
        return OPatchEnv.getMiddlewareHome();
    }

    public static String getUserSpecifiedMWH()
    {
        return OPatchEnv.getCmdMiddlewareHome();
    }

    public static boolean isUserSpecifiedMWH()
    {
        String mwh = OPatchEnv.getCmdMiddlewareHome();
        // Same rule as isUserSpecifiedOH(): a blank -mw_home counts as not given.
        return mwh != null && !mwh.trim().equals("");
    }

    public static String getWlHome()
    {
        return OPatchEnv.getWlsHome();
    }

    public static String getFmwDomainName()
    {
        return OPatchEnv.getFMWDomainName();
    }

    public static String getFmwDomainDir()
    {
        return OPatchEnv.getFMWDomainDir();
    }

    public static HashSet getFmwTargetList()
    {
        return OPatchEnv.getFMWTargetList();
    }

    public static String getCmdTargetType()
    {
        return OPatchEnv.getFMWCmdTargetType();
    }

    public static String getCmdCompositeName()
    {
        return OPatchEnv.getFMWCompositeName();
    }

    public static String getCmdCompositeRevision()
    {
        return OPatchEnv.getFMWCompositeRevision();
    }

    /**
     * The patch IDs given with -id.
     */
    public static String[] getPatchIDs()
    {
        // The IDs come back as OPatchEnv holds them; no copy or check is made here.
        return OPatchEnv.getUserSuppliedPatchIDs();
    }

    /**
     * true when -allhomes was given.
     */
    public static boolean isAll()
    {
        return OPatchEnv.isutil_all();
    }

    /**
     * The patch location given with -ph.
     */
    public static String getFmwPatchLoc()
    {
        return OPatchEnv.getPatchloc();
    }

    /**
     * true when -auto was given.
     */
    public static boolean isAuto()
    {
        return OPatchEnv.getisAuto();
    }
}
