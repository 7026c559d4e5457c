// Stand-in for the installer's inventory library (not available): free disk space.
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;

public class OiipgFileSystem
{
    /**
     * True when the file system holding path (or its nearest existing parent) has at least
     * bytes of space usable by this process.
     */
    public static boolean isSpaceAvailable(long bytes, String path)
    {
        File f = new File(path).getAbsoluteFile();
        while (f != null && !f.exists())
        {
            f = f.getParentFile();
        }
        if (f == null)
        {
            return false;
        }
        return f.getUsableSpace() >= bytes;
    }
}
