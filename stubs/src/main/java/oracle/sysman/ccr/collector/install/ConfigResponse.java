// Stand-in for the support-registration collector's install library (not available): writes the
// response file that the collector's setup reads.
package oracle.sysman.ccr.collector.install;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigResponse
{
    /**
     * Writes the response file at responseFileLocation (a properties file). It names the
     * collector's top-level directory and holds no registration account, so the setup that reads
     * it registers nothing anywhere.
     *
     * @throws Exception when no location is given or the file cannot be written
     */
    public static void createResponseFile(String responseFileLocation, String topLevelDir)
        throws Exception
    {
        if (responseFileLocation == null || responseFileLocation.equals(""))
        {
            throw new Exception("No location is given for the response file.");
        }

        File responseFile = new File(responseFileLocation);
        File parent = responseFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
        {
            throw new Exception("Cannot create the directory of the response file \""
                                + responseFileLocation + "\".");
        }

        Properties response = new Properties();
        response.setProperty("TOP_LEVEL_DIR", (topLevelDir == null) ? "" : topLevelDir);

        FileOutputStream out = new FileOutputStream(responseFile);
        try
        {
            response.store(out, "Response file for the setup of the collector");
        }
        finally
        {
            out.close();
        }
    }
}
