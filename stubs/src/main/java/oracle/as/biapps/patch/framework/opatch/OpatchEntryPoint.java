// Stand-in for the BI server's patch framework (not available): moves report artifacts between an exploded patch and the BI home.
package oracle.as.biapps.patch.framework.opatch;

import java.io.File;
import java.util.Properties;

// UNWRITTEN: Middleware: BI publisher artifacts and LDIF deployment
public class OpatchEntryPoint
{
    public static void undeploy(File oracleHome, File explodedPatchRoot,
        String[] relativePaths, String patchID, Properties interviewProps)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
