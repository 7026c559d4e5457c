// Stand-in for the SOA server's deployment library (not available): tells whether a deployed composite carries customizations that a merge must keep.
package oracle.integration.platform.blocks.deploy.merge;

import java.io.File;

// UNWRITTEN: Middleware: SOA composites
public class MergeManagerUtil
{
    public static boolean isJdevCustomizationRequired(File compositeJar, File newJar)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
