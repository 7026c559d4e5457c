// Stand-in for the application server's JMX client transport (not available): the "t3" protocol,
// carried over the JDK's RMI connector. t3://host:port/jndi/<name> is the RMI connector bound as
// <name> in the registry at host:port. Like the server's client, it keeps the identity it was
// last given, and a connection made without a user name uses that identity.
package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class ClientProvider implements JMXConnectorProvider
{
    private static volatile String[] identity = null;

    public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment)
        throws IOException
    {
        String path = url.getURLPath();
        if (!path.startsWith("/jndi/"))
        {
            throw new MalformedURLException("No /jndi/<name> in " + url);
        }
        JMXServiceURL rmi = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + url.getHost()
            + ":" + url.getPort() + "/" + path.substring("/jndi/".length()));

        // The user and password come as the naming context's principal and credentials.
        Map<String, Object> env = new HashMap<String, Object>(environment);
        Object user = env.get(Context.SECURITY_PRINCIPAL);
        Object password = env.get(Context.SECURITY_CREDENTIALS);
        if (user != null || password != null)
        {
            identity = new String[] {
                (user == null) ? "" : user.toString(), (password == null) ? "" : password.toString() };
        }
        if (identity != null)
        {
            env.put(JMXConnector.CREDENTIALS, identity.clone());
        }
        return JMXConnectorFactory.newJMXConnector(rmi, env);
    }
}
