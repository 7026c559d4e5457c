package oracle.opatch.opatchfafmw;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import oracle.opatch.opatchlogger.OLogger;

// util lsdomains: prints the domains configured from a middleware home.
public class lsdomains
{
    /**
     * Prints the domains of the middleware home, or only those configured from userOracleHome
     * when it is not null.
     */
    public static void lsdomains(String userOracleHome, String mwHome)
    {
        OLogger.debug(new StringBuffer("oracle.opatch.opatchfafmw::lsdomains()"));
        HashSet domains = FmwHelper.getDomainOracleHomeMap(null, null, userOracleHome, mwHome);
        String from = (userOracleHome != null) ? "Oracle Home \"" + userOracleHome + "\""
            : "Middleware Home \"" + mwHome + "\"";

        // A null set is handled like an empty one.
        if (domains == null || domains.size() == 0)
        {
            OLogger.println("\nNo domains are configured from the " + from + ".");
            return;
        }

        OLogger.println("\nThe following domains are configured from the " + from + ":\n");
        // Entries are "name;path" strings, printed in name order.
        Iterator iter = new TreeSet(domains).iterator();
        while (iter.hasNext())
        {
            String[] s = ((String)iter.next()).split(";");
            // Each entry must contain a ";", otherwise s[1] throws ArrayIndexOutOfBoundsException.
            OLogger.println(" Domain Name = \"" + s[0] + "\" Path = \"" + s[1] + "\"");
        }
        OLogger.println("");
    }
}
