// Stand-in for the application server's deployment API (not available): builds a deployment
// manager connected to the admin server. It starts and stops an application (or library) through
// the start and stop operations of its deployment in the domain runtime MBean server.
package weblogic.deploy.api.tools;

import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class SessionHelper
{
    public static WebLogicDeploymentManager getRemoteDeploymentManager(String protocol,
        String host, String port, String username, String password)
        throws Exception
    {
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.SECURITY_PRINCIPAL, username);
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
        final JMXConnector jc = JMXConnectorFactory.connect(new JMXServiceURL(protocol, host,
            Integer.parseInt(port), "/jndi/weblogic.management.mbeanservers.domainruntime"), env);
        // Unlike the real helper's deployment manager, this one works by name over JMX, trying an
        // application deployment first and then a library.
        return new WebLogicDeploymentManager()
        {
            public void start(String application) throws Exception
            {
                call(application, "start");
            }

            public void stop(String application) throws Exception
            {
                call(application, "stop");
            }

            private void call(String application, String operation) throws Exception
            {
                MBeanServerConnection mbs = jc.getMBeanServerConnection();
                ObjectName domain = (ObjectName) mbs.getAttribute(
                    new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME), "DomainConfiguration");
                String[] sig = new String[] {"java.lang.String"};
                Object app = mbs.invoke(domain, "lookupAppDeployment", new Object[] {application}, sig);
                if (app == null)
                {
                    app = mbs.invoke(domain, "lookupLibrary", new Object[] {application}, sig);
                }
                if (app == null)
                {
                    throw new Exception("No application \"" + application + "\" is deployed.");
                }
                mbs.invoke((ObjectName) app, operation, null, null);
            }
        };
    }
}
