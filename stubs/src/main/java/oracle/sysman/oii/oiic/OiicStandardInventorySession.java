// Stand-in for the installer's inventory library (not available): a session on the central inventory found through
// the oraInst.loc pointer; a read-write session holds the writer lock.
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

/**
 * The pointer file is OiipgPropertyLoader.getUnixPtrFileLoc(); its inventory_loc names the
 * central inventory directory. A read-write session creates <inventory>/locks/writer.lock,
 * holding the caller's name and version, and fails while another session holds that file
 * locked; endSession deletes it. A read-only session takes no lock and cannot save.
 */
public class OiicStandardInventorySession
{
    private String callerName;
    private String callerVersion;
    private File lockFile;
    private FileChannel lockChannel;
    private OiicInstallAreaControl control;

    public OiicStandardInventorySession(String callerName, String callerVersion)
    {
        this.callerName = callerName;
        this.callerVersion = callerVersion;
    }

    /** mode 1 opens the inventory read-write; any other mode (0, 2) read-only. */
    public void initSession(int mode)
        throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException
    {
        String ptrFile = OiipgPropertyLoader.getUnixPtrFileLoc();
        if (!new File(ptrFile).canRead())
        {
            throw new OiiiInventoryDoesNotExistException("Cannot read the inventory pointer file " + ptrFile);
        }
        String invLoc = new OiipgPropertyLoader().getLocationFileLoc(ptrFile);
        if (invLoc == null || invLoc.length() == 0
            || !new File(invLoc, "ContentsXML" + File.separator + "inventory.xml").isFile())
        {
            throw new OiiiInventoryDoesNotExistException("No central inventory at \"" + invLoc
                                                         + "\" named by " + ptrFile);
        }
        if (mode == 1)
        {
            File lock = new File(invLoc, "locks" + File.separator + "writer.lock");
            lock.getParentFile().mkdirs();
            // The file is locked while the session lasts, so a file left by a process that ended
            // holds nothing, as with the installer's own lock.
            FileChannel channel = FileChannel.open(lock.toPath(), StandardOpenOption.CREATE,
                                                   StandardOpenOption.WRITE);
            FileLock held = null;
            try
            {
                held = channel.tryLock();
            }
            catch (OverlappingFileLockException e)
            {
            }
            if (held == null)
            {
                channel.close();
                String owner = "";
                try
                {
                    owner = new String(Files.readAllBytes(lock.toPath())).trim();
                }
                catch (IOException e)
                {
                }
                throw new OiitTargetLockNotAvailableException("The central inventory " + invLoc
                    + " is locked by another session (" + owner + "); lock file " + lock);
            }
            lockFile = lock;
            lockChannel = channel;
            channel.truncate(0);
            channel.write(ByteBuffer.wrap((callerName + " " + callerVersion + "\n").getBytes()));
        }
        try
        {
            control = new OiicInstallAreaControl(new OiiiInstallInventory(invLoc), mode != 1);
        }
        catch (IOException e)
        {
            endSession();
            throw e;
        }
    }

    /** The control of the open session, or null before initSession and after endSession. */
    public OiicInstallAreaControl getInstallAreaControl()
    {
        return control;
    }

    /** Releases the writer lock, if this session holds it. */
    public void endSession()
    {
        if (lockFile != null)
        {
            lockFile.delete();
            lockFile = null;
            try
            {
                lockChannel.close();
            }
            catch (IOException e)
            {
            }
        }
        control = null;
    }
}
