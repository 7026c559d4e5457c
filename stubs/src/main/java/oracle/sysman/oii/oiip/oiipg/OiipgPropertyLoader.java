// Stand-in for the installer's inventory library (not available): finds the inventory pointer file
// (oraInst.loc) and the central inventory it names.
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class OiipgPropertyLoader
{
    /**
     * The pointer file: the oracle.installer.invPtrLoc system property when set, else
     * /etc/oraInst.loc on Linux and AIX, else /var/opt/oracle/oraInst.loc.
     */
    public static String getUnixPtrFileLoc()
    {
        String loc = System.getProperty("oracle.installer.invPtrLoc");
        if (loc != null && loc.trim().length() > 0)
        {
            return loc;
        }
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("linux") || os.startsWith("aix"))
        {
            return "/etc/oraInst.loc";
        }
        return "/var/opt/oracle/oraInst.loc";
    }

    /** The central inventory named by the default pointer file. */
    public String getLocationFileLoc() throws IOException
    {
        return getLocationFileLoc(getUnixPtrFileLoc());
    }

    /**
     * The inventory_loc value of the given pointer file, or null when it has none. A relative
     * value is taken against the directory of the pointer file and returned absolute.
     */
    public String getLocationFileLoc(String ptrFile) throws IOException
    {
        Properties prop = new Properties();
        FileInputStream fis = new FileInputStream(ptrFile);
        try
        {
            prop.load(fis);
        }
        finally
        {
            fis.close();
        }
        String loc = prop.getProperty("inventory_loc");
        if (loc == null)
        {
            return null;
        }
        loc = loc.trim();
        if (loc.length() > 0 && !new File(loc).isAbsolute())
        {
            File dir = new File(ptrFile).getAbsoluteFile().getParentFile();
            loc = dir.toPath().resolve(loc).normalize().toString();
        }
        return loc;
    }
}
