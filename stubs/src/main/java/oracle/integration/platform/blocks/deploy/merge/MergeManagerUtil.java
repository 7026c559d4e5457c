// Stand-in for the SOA server's deployment library (not available): tells whether a deployed composite carries customizations that a merge must keep.
package oracle.integration.platform.blocks.deploy.merge;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MergeManagerUtil
{
    /**
     * true when the deployed composite has design-time customizations (entries under
     * "mdssys/cust/") that the new composite jar does not have: they must be merged by hand.
     */
    public static boolean isJdevCustomizationRequired(File compositeJar, File newJar)
    {
        try
        {
            ZipFile deployed = new ZipFile(compositeJar);
            ZipFile next = new ZipFile(newJar);
            try
            {
                for (Enumeration<? extends ZipEntry> en = deployed.entries(); en.hasMoreElements();)
                {
                    String name = en.nextElement().getName();
                    if (name.startsWith("mdssys/cust/") && next.getEntry(name) == null) return true;
                }
                return false;
            }
            finally
            {
                deployed.close();
                next.close();
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
