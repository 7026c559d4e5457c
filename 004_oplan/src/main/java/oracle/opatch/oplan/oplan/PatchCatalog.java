package oracle.opatch.oplan.oplan;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The shipped catalog of supported bundles: the hash of a bundle.xml mapped to the classpath
 * names of its automation files. The catalog is the resource PatchCatalog.properties next to this
 * class, with lines of the form {@code <hex sha1>=<resource>,<resource>}.
 */
public class PatchCatalog
{
    static final String CATALOG = "oracle/opatch/oplan/oplan/PatchCatalog.properties";

    public static HashMap<BigInteger, List<String>> getAutomationMap()
    {
        HashMap<BigInteger, List<String>> map = new HashMap<BigInteger, List<String>>();
        Properties catalog = new Properties();
        try
        {
            // The resource is looked up through this class's loader. A missing catalog gives null,
            // which becomes an internal error here.
            InputStream is = PatchCatalog.class.getClassLoader().getResourceAsStream(CATALOG);
            if (is == null)
                throw new OPlanInternalException("Patch catalog not found: " + CATALOG);
            try
            {
                catalog.load(is);
            }
            finally
            {
                // Closed in finally, so a failed load does not leave the stream open.
                is.close();
            }
        }
        catch (IOException e)
        {
            throw new OPlanInternalException("Error reading " + CATALOG, e);
        }

        for (String hash : catalog.stringPropertyNames())
        {
            List<String> automations = new ArrayList<String>();
            for (String name : catalog.getProperty(hash).split(","))
            {
                // Blank entries, such as the one after a trailing comma, are dropped. A hash with
                // an empty value maps to an empty list.
                if (name.trim().length() != 0)
                    automations.add(name.trim());
            }
            // Parsed as hexadecimal, so case and leading zeros do not matter: "0aF" and "af" give
            // one key. Of two keys equal as numbers, which is kept is not defined. A key that is
            // not hex throws NumberFormatException.
            map.put(new BigInteger(hash.trim(), 16), automations);
        }
        return map;
    }
}
