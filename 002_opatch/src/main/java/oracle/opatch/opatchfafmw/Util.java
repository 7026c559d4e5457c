package oracle.opatch.opatchfafmw;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Small file and string helpers of the middleware operations.
 */
final class Util
{
    /**
     * Private constructor: only the static helpers are meant to be used.
     */
    private Util()
    {
    }

    /**
     * null gives "", anything else is trimmed.
     */
    static String norm(String s)
    {
        return (s == null) ? "" : s.trim();
    }

    static boolean existFile(String path)
    {
        // A null path counts as missing instead of throwing. exists is also true for a directory.
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a plain file if it is there; a missing file is not an error.
     */
    static void deleteFile(String path)
    {
        if (path == null) return;
        File f = new File(path);
        // isFile is false for a missing path and for a directory, so neither is deleted or logged.
        // Only a failed delete of an existing file warns.
        if (f.isFile() && !f.delete())
        {
            Logger.logw("Could not delete the file \"" + path + "\"");
        }
    }

    /**
     * Copies one file, replacing the target. Returns false and logs the cause on failure.
     */
    static boolean copyFile(String from, String to)
    {
        try
        {
            // Without REPLACE_EXISTING, an existing target would throw FileAlreadyExistsException,
            // an IOException, and the copy would return false.
            Files.copy(new File(from).toPath(), new File(to).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException e)
        {
            Logger.loge(e);
            return false;
        }
    }

    /**
     * The directory &lt;base&gt;/&lt;name&gt;, created if missing. Returns base itself when the
     * directory cannot be created.
     */
    static String getTempLocation(String base, String name)
    {
        File dir = new File(base, name);
        // An existing directory is reused, and mkdirs also creates missing parents. For example,
        // base "/tmp" with name "x" gives "/tmp/x", or "/tmp" itself when creation fails.
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            Logger.logw("Could not create the directory \"" + dir.getPath() + "\"; using \"" + base + "\"");
            return base;
        }
        return dir.getPath();
    }
}
