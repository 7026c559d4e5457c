package oracle.opatch.opatchfafmw;

import java.util.HashSet;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;

// util lshomes: prints the Oracle homes a domain uses.
public class lshomes
{
    /**
     * Prints the homes of homePaths, or only those the domain (given by name or directory) uses.
     * The domain is looked up in the registry of userMwHome (null: the middleware home OPatch
     * knows). oracleHome is not used.
     */
    public static void lshomes(String oracleHome, String[] homePaths, String domain,
        String domainDir, String userMwHome)
    {
        OLogger.debug(new StringBuffer("oracle.opatch.opatchfafmw::lshomes()"));
        // A non-blank name wins over the directory. A blank or null name falls back to domainDir.
        String theDomain = (domain != null && !domain.trim().equals("")) ? domain : domainDir;
        boolean byDomain = (theDomain != null) && !theDomain.trim().equals("");
        HashSet domainHomes = null;

        if (byDomain)
        {
            // domain and domainDir are passed on as given. A null set means the domain is unknown
            // and throws; an empty set just lists no homes.
            domainHomes = FmwHelper.getDomainOracleHomeMap(domain, domainDir, null, userMwHome);
            if (domainHomes == null)
            {
                throw new RuntimeException("The domain \"" + theDomain
                    + "\" is not configured in the Middleware Home.");
            }
        }

        Vector homes = new Vector();
        // A null homePaths is treated as no homes.
        for (int i = 0; homePaths != null && i < homePaths.length; i++)
        {
            // Without a domain every given home is listed. With one, a path is listed only if it
            // exactly equals an entry of domainHomes.
            if (!byDomain || domainHomes.contains(homePaths[i]))
            {
                homes.add(homePaths[i]);
            }
        }

        String of = byDomain ? "used by the domain \"" + theDomain + "\"" : "in the Middleware Home";
        if (homes.size() == 0)
        {
            OLogger.println("\nNo Oracle Homes " + of + ".");
            return;
        }
        OLogger.println("\nThe following Oracle Homes are " + of + " (" + homes.size() + "):\n");
        for (int i = 0; i < homes.size(); i++)
        {
            OLogger.println(" " + homes.get(i));
        }
        OLogger.println("");
    }
}
