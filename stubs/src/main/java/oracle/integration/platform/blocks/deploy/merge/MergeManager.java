// Stand-in for the SOA server's deployment library (not available): merges the customizations of a deployed composite into a new composite jar.
package oracle.integration.platform.blocks.deploy.merge;

import java.io.File;

// UNWRITTEN: Middleware: SOA composites
public class MergeManager
{
    public MergeManager(File compositeJar, File newJar, File customizationJar, File resultJar)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void setLogging(File logFile, int level, boolean append)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void merge()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void clean()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
