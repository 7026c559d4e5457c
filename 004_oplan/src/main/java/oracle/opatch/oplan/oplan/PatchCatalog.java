package oracle.opatch.oplan.oplan;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

/**
 * The shipped catalog of supported bundles: the hash of a bundle.xml mapped to the classpath
 * names of its automation files.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class PatchCatalog
{
    public static HashMap<BigInteger, List<String>> getAutomationMap()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
