package oracle.opatch.opatchfafmw;

import java.util.Properties;

import weblogic.management.configuration.NodeManagerMBean;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Talks to the node manager of one server's machine.
final class NodeManagerClient
{
    // The last failure talking to the node manager, or null.
    Exception excep;

    NodeManagerClient(NodeManagerMBean nm, String domainName, String domainHome, String nmUser,
        String nmPassword, String serverName, Properties startProperties)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The server's state as the node manager knows it; null when it cannot be reached.
     */
    String getState()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    void done()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
