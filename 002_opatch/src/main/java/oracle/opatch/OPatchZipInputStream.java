package oracle.opatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

/**
 * A ZipInputStream that can also tell the unix permission bits of every entry. The bits are not
 * in the local entry headers, so they are read from the central directory of the zip file itself.
 */
public class OPatchZipInputStream extends ZipInputStream
{
    private static final int END_SIG = 0x06054b50;
    private static final int CEN_SIG = 0x02014b50;
    private static final int END_SIZE = 22;
    private static final int CEN_SIZE = 46;
    private static final int UNIX_HOST = 3;

    private String zipFileName;

    public OPatchZipInputStream(InputStream in, String zipFileName)
    {
        super(in);
        this.zipFileName = zipFileName;
    }

    /**
     * Returns a map from entry name to the Integer permission bits of that entry. Entries not
     * made on a unix host get 0755 for directories and 0644 for files.
     */
    public HashMap getPermissionInfo() throws IOException
    {
        HashMap map = new HashMap();
        RandomAccessFile raf = new RandomAccessFile(zipFileName, "r");
        try
        {
            long length = raf.length();
            // The end record is at the end, followed by a comment of at most 64k.
            int tail = (int) Math.min(length, END_SIZE + 0xFFFF);
            byte[] buf = new byte[tail];
            raf.seek(length - tail);
            raf.readFully(buf);

            int end = -1;
            // Scans backwards from the last offset where a whole 22-byte record still fits.
            for (int i = tail - END_SIZE; i >= 0; i--)
            {
                if (getInt(buf, i) == END_SIG)
                {
                    end = i;
                    break;
                }
            }
            if (end < 0)
                throw new IOException("No end of central directory in " + zipFileName);

            // End record fields: total entries at +10, directory size at +12, directory offset at
            // +16. Masking keeps the 32-bit values unsigned.
            int count = getShort(buf, end + 10);
            long cenSize = getInt(buf, end + 12) & 0xFFFFFFFFL;
            long cenOffset = getInt(buf, end + 16) & 0xFFFFFFFFL;

            byte[] cen = new byte[(int) cenSize];
            raf.seek(cenOffset);
            raf.readFully(cen);

            int pos = 0;
            for (int n = 0; n < count; n++)
            {
                // Checked before any read so a truncated or misplaced directory fails as an
                // IOException, not as an index error.
                if (pos + CEN_SIZE > cen.length || getInt(cen, pos) != CEN_SIG)
                    throw new IOException("Bad central directory in " + zipFileName);

                // The high byte of "version made by" names the host system that wrote the entry.
                int host = (getShort(cen, pos + 4) >> 8) & 0xFF;
                int nameLen = getShort(cen, pos + 28);
                int extraLen = getShort(cen, pos + 30);
                int commentLen = getShort(cen, pos + 32);
                // For unix hosts, the high 16 bits of the external attributes hold the file mode.
                long extAttr = getInt(cen, pos + 38) & 0xFFFFFFFFL;
                String name = new String(cen, pos + CEN_SIZE, nameLen, StandardCharsets.UTF_8);

                // Mode 0100755 gives extAttr 0x81ED0000; shifted, that is 0x81ED, and masking with
                // 07777 leaves 0755. The file type bits are dropped, and setuid, setgid and sticky
                // are kept.
                int perm = (int) ((extAttr >> 16) & 07777);
                if (host != UNIX_HOST || perm == 0)
                    perm = name.endsWith("/") ? 0755 : 0644;

                map.put(name, new Integer(perm));
                // The next header follows this entry's variable-length name, extra field and
                // comment.
                pos += CEN_SIZE + nameLen + extraLen + commentLen;
            }
        }
        finally
        {
            raf.close();
        }
        return map;
    }

    /**
     * Zip fields are little-endian; the result is an unsigned 16-bit value.
     */
    private static int getShort(byte[] b, int off)
    {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }

    private static int getInt(byte[] b, int off)
    {
        // The result is negative when the top bit is set, so callers mask it to a long.
        return getShort(b, off) | (getShort(b, off + 2) << 16);
    }
}
