// Stand-in for the SOA server's deployment client (not available): sends a deploy or undeploy request over HTTP to the SOA server.
package oracle.integration.platform.blocks.deploy.servlet;

import java.io.IOException;
import java.net.URL;

// UNWRITTEN: Middleware: SOA composites
public class CompositeDeployerClient
{
    private final URL url;
    private String username;
    private String password;
    private String command;
    private String partition;
    private String compositeDN;
    private String deployPlan;
    private String ear;
    private String sar;
    private boolean overwrite;
    private boolean forceDefault;
    private String errorMsg;

    public CompositeDeployerClient(URL url)
    {
        this.url = url;
    }

    public void setBasicAuth(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setPartition(String partition)
    {
        this.partition = partition;
    }

    public void setCompositeDN(String compositeDN)
    {
        this.compositeDN = compositeDN;
    }

    public void setDeployPlan(String deployPlan)
    {
        this.deployPlan = deployPlan;
    }

    public void setEar(String ear)
    {
        this.ear = ear;
    }

    public void setSar(String sar)
    {
        this.sar = sar;
    }

    public void setOverwrite(boolean overwrite)
    {
        this.overwrite = overwrite;
    }

    public void setForceDefault(boolean forceDefault)
    {
        this.forceDefault = forceDefault;
    }

    // Returns the HTTP response code, or -1 when the request timed out.
    public int sendRequest() throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
