// Stand-in for the SOA server's deployment client (not available): sends a deploy or undeploy request over HTTP to the SOA server.
package oracle.integration.platform.blocks.deploy.servlet;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.soa.deployplan.DeployManager;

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

    /**
     * Sends the command; a deploy uploads the SAR (or EAR) with the deployment plan, if one is
     * set, attached to it. Returns the HTTP response code, or -1 when no HTTP answer came.
     */
    public int sendRequest() throws IOException
    {
        DeployerRequest r = new DeployerRequest();
        r.params.put("command", command);
        r.params.put("partition", partition);
        r.params.put("compositeDN", compositeDN);
        String archive = (sar != null) ? sar : ear;
        if (archive != null)
        {
            r.params.put((sar != null) ? "sar" : "ear", new File(archive).getName());
            r.params.put("overwrite", "" + overwrite);
            r.params.put("forceDefault", "" + forceDefault);
            File upload = new File(archive);
            if (deployPlan != null)
            {
                upload = File.createTempFile("sca_", ".jar");
                Files.copy(new File(archive).toPath(), upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
                new DeployManager().attachPlan(upload.getPath(), deployPlan, true);
            }
            r.body = Files.readAllBytes(upload.toPath());
            if (deployPlan != null) upload.delete();
        }
        int code = r.send(url, username, password);
        errorMsg = r.errorMsg;
        return code;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
