package oracle.opatch.opatchfafmw;

import java.util.HashSet;

// UNWRITTEN: Middleware homes: lsdomains, lshomes, checkApplicable, checkInstalledOneOffs; automated apply, rollback, deploy and undeploy
// Reads the domain registry of a middleware home.
public final class FmwHelper
{
    private FmwHelper()
    {
    }

    /**
     * Given an Oracle home: the domains configured from it, as "name;path" strings, or null when
     * the home is not registered. Given a domain and a middleware home: the Oracle home paths the
     * domain uses.
     */
    public static HashSet getDomainOracleHomeMap(String domain, String domainDir,
        String oracleHome, String mwHome)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The admin server URL of the domain, as "protocol://host:port".
     */
    public static String getAdminURL(String domain)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
