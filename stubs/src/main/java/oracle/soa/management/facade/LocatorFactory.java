// Stand-in for the SOA server's management facade (not available): connects a locator to the SOA server named in the JNDI properties.
package oracle.soa.management.facade;

import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import oracle.soa.management.util.CompositeFilter;

public class LocatorFactory
{
    /**
     * The provider URL is "t3://host:port/soa-infra". Without a principal in the properties the
     * identity of the last "t3" login is used.
     */
    public static Locator createLocator(Hashtable jndiProps) throws Exception
    {
        URI uri = new URI((String) jndiProps.get(Context.PROVIDER_URL));
        final JMXServiceURL url = new JMXServiceURL("t3", uri.getHost(), uri.getPort(),
            "/jndi/weblogic.management.mbeanservers.runtime");
        final Hashtable<String, Object> env = new Hashtable<String, Object>();
        if (jndiProps.get(Context.SECURITY_PRINCIPAL) != null)
        {
            env.put(Context.SECURITY_PRINCIPAL, jndiProps.get(Context.SECURITY_PRINCIPAL));
            env.put(Context.SECURITY_CREDENTIALS, jndiProps.get(Context.SECURITY_CREDENTIALS));
        }
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
        return new Locator()
        {
            // Each match comes back as "mode state".
            public List<Composite> getComposites(CompositeFilter filter) throws Exception
            {
                JMXConnector jc = JMXConnectorFactory.connect(url, env);
                try
                {
                    MBeanServerConnection mbs = jc.getMBeanServerConnection();
                    Set<ObjectName> names = mbs.queryNames(
                        new ObjectName("*:type=CompositeLifecycleConfig,*"), null);
                    if (names.isEmpty()) throw new Exception("soa-infra is not available on " + url);
                    String[] found = (String[]) mbs.invoke(names.iterator().next(), "findComposites",
                        new Object[] {filter.getCompositeDN(), filter.getCompositeName()},
                        new String[] {String.class.getName(), String.class.getName()});
                    List<Composite> list = new ArrayList<Composite>();
                    for (int i = 0; i < found.length; i++)
                    {
                        final String[] modeAndState = found[i].split(" ");
                        list.add(new Composite()
                        {
                            public String getMode()
                            {
                                return modeAndState[0];
                            }

                            public String getState()
                            {
                                return modeAndState[1];
                            }
                        });
                    }
                    return list;
                }
                finally
                {
                    jc.close();
                }
            }
        };
    }
}
