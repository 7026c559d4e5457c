package oracle.opatch.opatchfafmw;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;

import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// JMX connections to the servers of a domain. The domain runtime service connection is shared
// until close().
final class JMXConnection
{
    // The connector behind the shared domain runtime service, or null.
    private static JMXConnector domainRuntimeConnector = null;

    private JMXConnection()
    {
    }

    static JMXConnector getConnector(String protocol, String host, int port, String user,
        String password, String mbeanServerName) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    static MBeanServerConnection getConnection(JMXConnector connector) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * null is allowed. A failure to close is only logged.
     */
    static void closeConnector(JMXConnector connector)
    {
        if (connector == null) return;
        try
        {
            connector.close();
        }
        catch (IOException e)
        {
            Logger.loge(e);
        }
    }

    static DomainRuntimeServiceMBean getDomainRuntimeService(String protocol, String host,
        int port, String user, String password)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Closes the shared domain runtime connection, if one is open.
     */
    static void close()
    {
        closeConnector(domainRuntimeConnector);
        domainRuntimeConnector = null;
    }

    static String getHomeGUID(String protocol, String host, int port, String user,
        String password)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
