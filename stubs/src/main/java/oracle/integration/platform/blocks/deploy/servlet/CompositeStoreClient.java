// Stand-in for the SOA server's deployment client (not available): sends composite export and import requests over HTTP to the SOA server.
package oracle.integration.platform.blocks.deploy.servlet;

import java.io.IOException;
import java.net.URL;

import oracle.fabric.deploy.jaxb2.UpdateType;

// UNWRITTEN: Middleware: SOA composites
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

    // Returns the HTTP response code.
    public int sendRequest() throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
