// Stand-in for the SOA server's deployment library (not available): merges the customizations of a deployed composite into a new composite jar.
package oracle.integration.platform.blocks.deploy.merge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A three-way merge of the runtime updates of a deployed composite: each updated file is kept for
 * the new composite when the new composite left that file as the deployed one had it (or neither
 * has it), and dropped when the new composite changed or removed it. The kept updates make the
 * result jar.
 */
public class MergeManager
{
    private final File compositeJar;
    private final File newJar;
    private final File customizationJar;
    private final File resultJar;
    private File logFile = null;
    private int level = 0;
    private boolean append = false;

    public MergeManager(File compositeJar, File newJar, File customizationJar, File resultJar)
    {
        this.compositeJar = compositeJar;
        this.newJar = newJar;
        this.customizationJar = customizationJar;
        this.resultJar = resultJar;
    }

    /**
     * The merge log is XML; at level 1 and above it lists each updated file and what became of it.
     */
    public void setLogging(File logFile, int level, boolean append)
    {
        this.logFile = logFile;
        this.level = level;
        this.append = append;
    }

    public void merge()
    {
        StringBuffer log = new StringBuffer("<merge composite=\"" + compositeJar + "\" new=\""
            + newJar + "\" customizations=\"" + customizationJar + "\" result=\"" + resultJar + "\">\n");
        try
        {
            ZipFile base = new ZipFile(compositeJar);
            ZipFile next = new ZipFile(newJar);
            ZipFile updates = new ZipFile(customizationJar);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(resultJar));
            try
            {
                for (Enumeration<? extends ZipEntry> en = updates.entries(); en.hasMoreElements();)
                {
                    ZipEntry e = en.nextElement();
                    if (e.isDirectory()) continue;
                    boolean keep = Arrays.equals(read(base, e.getName()), read(next, e.getName()));
                    if (keep)
                    {
                        out.putNextEntry(new ZipEntry(e.getName()));
                        out.write(read(updates, e.getName()));
                        out.closeEntry();
                    }
                    if (level > 0)
                    {
                        log.append("  <entry name=\"" + e.getName() + "\" action=\""
                            + (keep ? "kept" : "dropped: changed by the new composite") + "\"/>\n");
                    }
                }
            }
            finally
            {
                out.close();
                base.close();
                next.close();
                updates.close();
            }
            log.append("</merge>\n");
            if (logFile != null)
            {
                Writer w = new FileWriter(logFile, append);
                try
                {
                    w.write(log.toString());
                }
                finally
                {
                    w.close();
                }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The merge works in memory and leaves no work files behind, so there is nothing to remove.
     */
    public void clean()
    {
    }

    // The content of the entry, or null when the jar has none.
    private static byte[] read(ZipFile z, String name) throws IOException
    {
        ZipEntry e = z.getEntry(name);
        if (e == null) return null;
        InputStream in = z.getInputStream(e);
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            in.close();
        }
    }
}
