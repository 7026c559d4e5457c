// Stand-in for the SOA server's deployment-plan tool (not available): extracts a deployment plan from a composite archive and attaches one to it.
package oracle.soa.deployplan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A composite archive carries its deployment plan as the entry "configplan.xml".
 */
public class DeployManager
{
    private static final String PLAN = "configplan.xml";

    private boolean verbose;

    public DeployManager()
    {
    }

    public void setVerbose(boolean verbose)
    {
        this.verbose = verbose;
    }

    /**
     * Writes the plan of the archive to the plan file; an archive without a plan gives no file.
     */
    public void extractPlan(String sar, String plan) throws IOException
    {
        ZipFile z = new ZipFile(sar);
        try
        {
            ZipEntry e = z.getEntry(PLAN);
            if (e == null)
            {
                if (verbose) System.out.println("No deployment plan in " + sar);
                return;
            }
            InputStream in = z.getInputStream(e);
            try
            {
                Files.copy(in, new File(plan).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                in.close();
            }
            if (verbose) System.out.println("Extracted the deployment plan of " + sar + " to " + plan);
        }
        finally
        {
            z.close();
        }
    }

    /**
     * Puts the plan into the archive. An archive that has a plan keeps it unless overwrite.
     */
    public void attachPlan(String sar, String plan, boolean overwrite) throws IOException
    {
        File archive = new File(sar);
        File part = new File(sar + ".part");
        ZipFile z = new ZipFile(archive);
        try
        {
            if (z.getEntry(PLAN) != null && !overwrite)
            {
                throw new IOException(sar + " already has a deployment plan.");
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(part));
            try
            {
                for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();)
                {
                    ZipEntry e = en.nextElement();
                    if (e.getName().equals(PLAN)) continue;
                    out.putNextEntry(new ZipEntry(e.getName()));
                    InputStream in = z.getInputStream(e);
                    try
                    {
                        in.transferTo(out);
                    }
                    finally
                    {
                        in.close();
                    }
                    out.closeEntry();
                }
                out.putNextEntry(new ZipEntry(PLAN));
                Files.copy(new File(plan).toPath(), out);
                out.closeEntry();
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            part.delete();
            throw e;
        }
        finally
        {
            z.close();
        }
        Files.move(part.toPath(), archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (verbose) System.out.println("Attached the deployment plan " + plan + " to " + sar);
    }
}
