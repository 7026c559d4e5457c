// Stand-in for the BI server's patch framework (not available): moves report artifacts between an exploded patch and the BI home.
package oracle.as.biapps.patch.framework.opatch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Each relative path names one artifact: deploy copies &lt;explodedPatchRoot&gt;/files/&lt;path&gt;
 * (the patch's payload) to &lt;biHome&gt;/&lt;path&gt;, undeploy removes &lt;biHome&gt;/&lt;path&gt;.
 */
public class OpatchEntryPoint
{
    public static void deploy(File biHome, File explodedPatchRoot,
        String[] relativePaths, String patchID, Properties interviewProps)
        throws Exception
    {
        checkHome(biHome);
        for (int i = 0; i < relativePaths.length; i++)
        {
            File from = new File(new File(explodedPatchRoot, "files"), relativePaths[i]);
            if (!from.isFile())
                throw new IOException("The artifact \"" + relativePaths[i] + "\" of patch "
                    + patchID + " is not in the patch: \"" + from + "\" does not exist.");
            File to = new File(biHome, relativePaths[i]);
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void undeploy(File biHome, File explodedPatchRoot,
        String[] relativePaths, String patchID, Properties interviewProps)
        throws Exception
    {
        checkHome(biHome);
        for (int i = 0; i < relativePaths.length; i++)
        {
            File f = new File(biHome, relativePaths[i]);
            if (f.exists() && !f.delete())
                throw new IOException("The artifact \"" + f + "\" could not be removed.");
        }
    }

    private static void checkHome(File biHome) throws IOException
    {
        if (!biHome.isDirectory())
            throw new IOException("The BI home \"" + biHome + "\" is not a directory.");
    }
}
