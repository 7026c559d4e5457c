// Stand-in for the SOA server's management API (not available): composite life-cycle calls made over the JDK's JMX to the SOA server.
package oracle.fabric.management.deployedcomposites;

import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import oracle.fabric.management.deployedcomposites.mbean.Status;

/**
 * The calls go to the composite life-cycle MBean in the runtime MBean server of the SOA server
 * last given to initConnection, reached over "t3". Composites are named by their DN,
 * "partition/name!revision".
 */
public class CompositeManager
{
    private static JMXConnector connector = null;
    private static MBeanServerConnection connection = null;

    /**
     * Connects to the SOA server at host:port, closing the connection made before.
     */
    public static synchronized void initConnection(String host, String port, String username,
        String password) throws Exception
    {
        if (connector != null)
        {
            try
            {
                connector.close();
            }
            catch (Exception e)
            {
                // the server may already be gone
            }
            connector = null;
            connection = null;
        }
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.SECURITY_PRINCIPAL, username);
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
        connector = JMXConnectorFactory.connect(new JMXServiceURL("t3", host,
            Integer.parseInt(port), "/jndi/weblogic.management.mbeanservers.runtime"), env);
        connection = connector.getMBeanServerConnection();
    }

    /**
     * null when the SOA server has no composite life-cycle MBean.
     */
    public static ObjectName getCompositeLifeCycleMBean() throws Exception
    {
        Set<ObjectName> names = connection().queryNames(
            new ObjectName("*:type=CompositeLifecycleConfig,*"), null);
        return names.isEmpty() ? null : names.iterator().next();
    }

    public static Status getSOAPlatformStatus(ObjectName lifeCycleMBean) throws Exception
    {
        return new Status(((Boolean) connection().getAttribute(lifeCycleMBean,
            "SOAPlatformReady")).booleanValue());
    }

    /**
     * compositeDN is "partition/name".
     */
    public static String getDefaultCompositeRevision(ObjectName lifeCycleMBean,
        String compositeDN) throws Exception
    {
        return (String) call(lifeCycleMBean, "getDefaultCompositeRevision", compositeDN);
    }

    /**
     * One line for each deployed revision, e.g. "1. Orders[1.0] partition=default ...".
     */
    public static String listDeployedComposites(ObjectName lifeCycleMBean) throws Exception
    {
        return (String) connection().invoke(lifeCycleMBean, "listDeployedComposites",
            new Object[0], new String[0]);
    }

    public static void startComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        call(lifeCycleMBean, "startComposite", compositeDN);
    }

    public static void stopComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        call(lifeCycleMBean, "stopComposite", compositeDN);
    }

    public static void retireComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        call(lifeCycleMBean, "retireComposite", compositeDN);
    }

    public static void activateComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        call(lifeCycleMBean, "activateComposite", compositeDN);
    }

    public static void assignDefaultComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        call(lifeCycleMBean, "assignDefaultComposite", compositeDN);
    }

    private static Object call(ObjectName lifeCycleMBean, String operation, String compositeDN)
        throws Exception
    {
        return connection().invoke(lifeCycleMBean, operation, new Object[] {compositeDN},
            new String[] {String.class.getName()});
    }

    private static synchronized MBeanServerConnection connection() throws Exception
    {
        if (connection == null) throw new IllegalStateException("No connection to a SOA server: call initConnection first.");
        return connection;
    }
}
