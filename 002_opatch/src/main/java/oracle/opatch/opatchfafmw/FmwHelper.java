package oracle.opatch.opatchfafmw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Reads the domain registry of a middleware home. The registry
 * &lt;MW_HOME&gt;/domain-registry.properties maps each domain name to the domain's directory, and
 * &lt;domain dir&gt;/config/domain.properties gives the domain's admin server URL (adminURL) and
 * the Oracle Homes it was configured from (homes, separated by commas). Relative paths are taken
 * against the middleware home. The middleware home is the one given, else the one OPatch knows
 * (-mw_home, MW_HOME, OPatch.MW_HOME), else the parent of the Oracle Home.
 */
public final class FmwHelper
{
    public static final String REGISTRY_FILE = "domain-registry.properties";

    public static final String DOMAIN_CONFIG_FILE = "config" + File.separator + "domain.properties";

    private FmwHelper()
    {
    }

    /**
     * Given an Oracle home: the domains configured from it, as "name;path" strings, or null when
     * the home is not registered. Given a domain (by name or directory) and a middleware home: the
     * Oracle home paths the domain uses, or null when the domain is not registered. Given none of
     * them: every domain of the middleware home as "name;path" strings, or null without a
     * registry.
     */
    public static HashSet getDomainOracleHomeMap(String domain, String domainDir,
        String oracleHome, String mwHome)
    {
        String mw = getMwHome(mwHome, oracleHome);
        TreeMap domains = readRegistry(mw);
        if (domains == null)
        {
            return null;
        }

        // A blank name or directory counts as not given. A non-null Oracle home takes precedence
        // over both.
        boolean byDomain = !norm(domain).equals("") || !norm(domainDir).equals("");
        // A relative Oracle home is taken against the current directory, not the middleware home.
        String ohPath = (oracleHome == null) ? null : absolute(null, oracleHome);
        HashSet result = new HashSet();
        boolean found = false;
        Iterator it = domains.keySet().iterator();
        while (it.hasNext())
        {
            String name = (String)it.next();
            String path = (String)domains.get(name);
            if (ohPath != null)
            {
                // Both sides come from absolute(), so they compare in the same normalized form.
                if (getHomes(mw, path).contains(ohPath))
                {
                    result.add(name + ";" + path);
                }
            }
            else if (!byDomain)
            {
                result.add(name + ";" + path);
            }
            else if (name.equals(norm(domain)) || samePath(path, domainDir))
            {
                result.addAll(getHomes(mw, path));
                found = true;
            }
        }

        // A home is registered when some domain uses it; a domain when the registry names it.
        if ((ohPath != null) ? result.size() == 0 : (byDomain && !found))
        {
            return null;
        }
        return result;
    }

    /**
     * The admin server URL of the domain, as "protocol://host:port", or null when the domain or
     * its URL is not registered.
     */
    public static String getAdminURL(String domain)
    {
        String mw = getMwHome(null, OPatchFmwEnv.getOracleHome());
        TreeMap domains = readRegistry(mw);
        if (domains == null || domains.get(domain) == null)
        {
            return null;
        }
        // A missing or unreadable domain.properties reads as empty, so this yields null rather
        // than throwing.
        return readDomainConfig((String)domains.get(domain)).getProperty("adminURL");
    }

    private static String getMwHome(String mwHome, String oracleHome)
    {
        if (!norm(mwHome).equals(""))
        {
            return mwHome;
        }
        String mw = OPatchFmwEnv.getMwHome();
        if (!norm(mw).equals(""))
        {
            return mw;
        }
        String oh = (oracleHome == null) ? OPatchFmwEnv.getOracleHome() : oracleHome;
        // Example: Oracle home /u01/mw/oracle_common gives middleware home /u01/mw.
        return (oh == null) ? "" : new File(absolute(null, oh)).getParent();
    }

    /**
     * Domain names mapped to absolute domain directories, or null without a readable registry.
     */
    private static TreeMap readRegistry(String mw)
    {
        File registry = new File(mw, REGISTRY_FILE);
        OLogger.debug(new StringBuffer("FmwHelper: reading the domain registry " + registry));
        if (!registry.isFile())
        {
            return null;
        }
        Properties p = load(registry);
        if (p == null)
        {
            return null;
        }
        TreeMap domains = new TreeMap();
        // The TreeMap keeps the domains sorted by name, so they are always visited in name order.
        Iterator it = p.stringPropertyNames().iterator();
        while (it.hasNext())
        {
            String name = (String)it.next();
            // Values are trimmed and taken against the middleware home, e.g.
            // "user_projects/domains/d1" becomes "<mw>/user_projects/domains/d1".
            domains.put(name, absolute(mw, p.getProperty(name).trim()));
        }
        return domains;
    }

    private static Properties readDomainConfig(String domainPath)
    {
        Properties p = load(new File(domainPath, DOMAIN_CONFIG_FILE));
        return (p == null) ? new Properties() : p;
    }

    private static HashSet getHomes(String mw, String domainPath)
    {
        HashSet homes = new HashSet();
        // A missing "homes" key splits into one blank entry, which the check below skips, giving
        // an empty set.
        String[] list = norm(readDomainConfig(domainPath).getProperty("homes")).split(",");
        for (int i = 0; i < list.length; i++)
        {
            if (!list[i].trim().equals(""))
            {
                homes.add(absolute(mw, list[i].trim()));
            }
        }
        return homes;
    }

    private static Properties load(File f)
    {
        Properties p = new Properties();
        InputStream in = null;
        try
        {
            in = new FileInputStream(f);
            p.load(in);
            return p;
        }
        catch (IOException e)
        {
            // A null result is treated by callers as an unregistered or empty file.
            OLogger.debug(new StringBuffer("FmwHelper: cannot read " + f + ": " + e.getMessage()));
            return null;
        }
        finally
        {
            try
            {
                // A failure to close is ignored, because the properties are already loaded.
                if (in != null) in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * The path made absolute (a relative one taken against base, or the current directory when
     * base is null) and without "." or ".." parts, as the inventory gives home locations.
     */
    private static String absolute(String base, String path)
    {
        File f = new File(path);
        if (!f.isAbsolute() && base != null)
        {
            f = new File(base, path);
        }
        // normalize() only removes "." and ".." by text and does not follow links, unlike the
        // canonical paths in samePath.
        return f.getAbsoluteFile().toPath().normalize().toString();
    }

    private static boolean samePath(String a, String b)
    {
        if (norm(b).equals(""))
        {
            return false;
        }
        try
        {
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private static String norm(String s)
    {
        return (s == null) ? "" : s.trim();
    }
}
