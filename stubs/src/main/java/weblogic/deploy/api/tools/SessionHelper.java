// Stand-in for the application server's deployment API (not available): builds a deployment manager connected to the admin server.
package weblogic.deploy.api.tools;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
public class SessionHelper
{
    public static WebLogicDeploymentManager getRemoteDeploymentManager(String protocol,
        String host, String port, String username, String password)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
