/*
 * Writes a copy of a zip-format archive with every entry's time set to one value. updateTime opens
 * the source and destination files and hands both streams to restamp. restamp copies entry by
 * entry and calls itself on the bytes of any entry whose name looks like an archive, so archives
 * nested at any depth are restamped in memory. Only after the copy is written and both files are
 * closed does the destination file get the same time.
 */
package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes a copy of an archive in which every entry, including the entries of archives nested
 * in it, carries one given modification time.
 */
public class UpdateTimeStamp
{
    /**
     * The match is case-insensitive because isArchive lowercases the name first, so "LIB.JAR"
     * counts as an archive.
     */
    private static final String[] ARCHIVE_SUFFIXES = {".jar", ".zip", ".war", ".ear", ".rar"};

    /**
     * @return true when the name ends with an archive suffix (.jar, .zip, .war, .ear, .rar)
     */
    public static boolean isArchive(String name)
    {
        if (name == null)
            return false;
        String lower = name.toLowerCase();
        for (int i = 0; i < ARCHIVE_SUFFIXES.length; i++)
        {
            if (lower.endsWith(ARCHIVE_SUFFIXES[i]))
                return true;
        }
        return false;
    }

    /**
     * Copy the archive src to dst, giving every entry (recursively) and dst itself the time.
     *
     * @throws RuntimeException when the archive cannot be read or written
     */
    public static void updateTime(String src, String dst, long time) throws RuntimeException
    {
        File dstFile = new File(dst);
        // FileOutputStream cannot create a file whose parent directory is missing, so the
        // directories above dst are made first.
        if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists())
            dstFile.getParentFile().mkdirs();

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            // Any IOException from reading or writing, including a malformed archive, is rethrown
            // as a RuntimeException that keeps the cause.
            restamp(in, out, time);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unable to update the time stamps of \"" + src + "\": "
                                       + e.getMessage(), e);
        }
        finally
        {
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
        // This runs after both streams are closed, so no later write to dst can move its time
        // again.
        dstFile.setLastModified(time);
    }

    private static void restamp(InputStream in, OutputStream out, long time) throws IOException
    {
        ZipInputStream zin = new ZipInputStream(in);
        ZipOutputStream zout = new ZipOutputStream(out);
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null)
        {
            byte[] data = readAll(zin);
            // A directory entry is never restamped as an archive, even when its name is, for
            // example, "x.jar/".
            if (!entry.isDirectory() && isArchive(entry.getName()))
            {
                ByteArrayOutputStream nested = new ByteArrayOutputStream();
                // The nested archive is rebuilt in a byte buffer, so its whole content is held in
                // memory at each level of nesting.
                restamp(new ByteArrayInputStream(data), nested, time);
                data = nested.toByteArray();
            }

            ZipEntry newEntry = new ZipEntry(entry.getName());
            newEntry.setTime(time);
            if (entry.getComment() != null)
                newEntry.setComment(entry.getComment());
            // ZipOutputStream requires the size, compressed size and CRC of a STORED entry before
            // putNextEntry. An entry using any other method takes the stream's default and is
            // written deflated.
            if (entry.getMethod() == ZipEntry.STORED)
            {
                CRC32 crc = new CRC32();
                crc.update(data);
                newEntry.setMethod(ZipEntry.STORED);
                newEntry.setSize(data.length);
                newEntry.setCompressedSize(data.length);
                newEntry.setCrc(crc.getValue());
            }
            zout.putNextEntry(newEntry);
            zout.write(data);
            zout.closeEntry();
        }
        // finish rather than close writes the central directory but leaves the underlying stream
        // open, so the caller's own close, or a nested buffer, still works.
        zout.finish();
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int len;
        while ((len = in.read(chunk)) != -1)
            buff.write(chunk, 0, len);
        return buff.toByteArray();
    }
}
