// Stand-in for the SOA server's deployment client (not available): sends composite export and import requests over HTTP to the SOA server.
package oracle.integration.platform.blocks.deploy.servlet;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import oracle.fabric.deploy.jaxb2.UpdateType;

public class CompositeStoreClient
{
    private final URL url;
    private String username;
    private String password;
    private String command;
    private UpdateType updateType;
    private String compositeDN;
    private String jarFile;
    private String errorMsg;

    public CompositeStoreClient(URL url)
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

    public void setUpdateType(UpdateType updateType)
    {
        this.updateType = updateType;
    }

    public void setCompositeDN(String compositeDN)
    {
        this.compositeDN = compositeDN;
    }

    public void setJarFile(String jarFile)
    {
        this.jarFile = jarFile;
    }

    /**
     * export_composite and export_updates write what the server sends into the jar file;
     * import_updates uploads the jar file. Returns the HTTP response code.
     */
    public int sendRequest() throws IOException
    {
        DeployerRequest r = new DeployerRequest();
        r.params.put("command", command);
        r.params.put("compositeDN", compositeDN);
        r.params.put("updateType", (updateType == null) ? null : updateType.name());
        boolean upload = "import_updates".equals(command);
        if (upload) r.body = Files.readAllBytes(new File(jarFile).toPath());
        int code = r.send(url, username, password);
        errorMsg = r.errorMsg;
        if (r.answer != null && !upload) Files.write(new File(jarFile).toPath(), r.answer);
        return code;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
