// Stand-in for the installer's inventory library (not available): file permissions as octal mode bits.
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

public class OiixFileOps
{
    /** Owner, group and others bits in the order of the mode: rwxrwxrwx = 0777. */
    private static final PosixFilePermission[] BITS = {
        PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
        PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE,
        PosixFilePermission.OTHERS_EXECUTE};

    /** The permission bits of the file, for example 493 (0755). */
    public static int getPermission(String fileName)
    {
        try
        {
            Set perms = Files.getPosixFilePermissions(Paths.get(fileName));
            int mode = 0;
            for (int i = 0; i < BITS.length; i++)
            {
                if (perms.contains(BITS[i]))
                {
                    mode |= 1 << (BITS.length - 1 - i);
                }
            }
            return mode;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets the file's permission bits (the low nine bits of perm, for example 0755). */
    public static void changePermission(String fileName, int perm)
    {
        Set perms = new HashSet();
        for (int i = 0; i < BITS.length; i++)
        {
            if ((perm & (1 << (BITS.length - 1 - i))) != 0)
            {
                perms.add(BITS[i]);
            }
        }
        try
        {
            Files.setPosixFilePermissions(Paths.get(fileName), perms);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
