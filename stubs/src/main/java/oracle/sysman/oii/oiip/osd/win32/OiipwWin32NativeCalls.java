// Stand-in for the installer's inventory library (not available): native file calls of Windows systems.
package oracle.sysman.oii.oiip.osd.win32;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class OiipwWin32NativeCalls
{
    /**
     * True when another process holds the file so that it cannot be opened for writing or
     * locked exclusively; a missing file is not in use.
     */
    public static boolean isFileInUse(String fileName) throws IOException
    {
        if (!new File(fileName).exists())
        {
            return false;
        }
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(fileName, "rw");
            FileLock lock = raf.getChannel().tryLock();
            if (lock == null)
            {
                return true;
            }
            lock.release();
            return false;
        }
        catch (OverlappingFileLockException e)
        {
            return true;
        }
        catch (FileNotFoundException e)
        {
            return true;
        }
        finally
        {
            if (raf != null)
            {
                raf.close();
            }
        }
    }
}
