// Stand-in for the SOA server's deployment-plan tool (not available): extracts a deployment plan from a composite archive and attaches one to it.
package oracle.soa.deployplan;

import java.io.IOException;

// UNWRITTEN: Middleware: SOA composites
public class DeployManager
{
    private boolean verbose;

    public DeployManager()
    {
    }

    public void setVerbose(boolean verbose)
    {
        this.verbose = verbose;
    }

    public void extractPlan(String sar, String plan) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void attachPlan(String sar, String plan, boolean overwrite) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
