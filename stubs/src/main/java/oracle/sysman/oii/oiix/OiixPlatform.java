// Stand-in for the installer's inventory library (not available): the platform this program runs on, taken
// from the os.name and os.arch system properties.
package oracle.sysman.oii.oiix;

import java.util.Vector;

/**
 * Installer platform ids, the ones the calling code knows: 46 Linux, 227 Linux on POWER,
 * 610 AIX, and 0 (unknown) for any other system.
 */
public class OiixPlatform
{
    public static int getCurrentPlatform()
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        String arch = System.getProperty("os.arch", "").toLowerCase();
        if (os.startsWith("linux"))
        {
            if (arch.startsWith("ppc"))
            {
                return 227;
            }
            return 46;
        }
        if (os.startsWith("aix"))
        {
            return 610;
        }
        return 0;
    }

    /** The current platform id as the only element (an Integer). */
    public static Vector getCurrentPlatformVector()
    {
        Vector v = new Vector();
        v.add(Integer.valueOf(getCurrentPlatform()));
        return v;
    }

    /**
     * The name of the per-platform directory (for native libraries): the lower-case system
     * name without spaces, with "64" added on a 64-bit system, for example "linux64".
     */
    public static String getCurrentPlatformDirectoryName()
    {
        String os = System.getProperty("os.name", "").toLowerCase().replace(" ", "");
        String arch = System.getProperty("os.arch", "");
        return arch.indexOf("64") >= 0 ? os + "64" : os;
    }

    public static String getCurrentPlatformOSName()
    {
        return System.getProperty("os.name");
    }
}
