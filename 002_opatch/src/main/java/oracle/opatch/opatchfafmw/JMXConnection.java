package oracle.opatch.opatchfafmw;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;
import weblogic.management.mbeanservers.runtime.RuntimeServiceMBean;

// JMX connections to the servers of a domain. The domain runtime service connection is shared
// until close().
final class JMXConnection
{
    // The connector behind the shared domain runtime service, or null.
    private static JMXConnector domainRuntimeConnector = null;
    /**
     * Protocol, host, port, user and password of the open service. A change in any of them opens a
     * new connection.
     */
    private static String domainRuntimeKey = null;
    private static DomainRuntimeServiceMBean domainRuntimeService = null;

    private JMXConnection()
    {
    }

    /**
     * Connects to the MBean server of that name at protocol://host:port, e.g.
     * "weblogic.management.mbeanservers.domainruntime".
     */
    static JMXConnector getConnector(String protocol, String host, int port, String user,
        String password, String mbeanServerName) throws IOException
    {
        JMXServiceURL url = new JMXServiceURL(protocol, host, port, "/jndi/" + mbeanServerName);
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.SECURITY_PRINCIPAL, Util.norm(user));
        env.put(Context.SECURITY_CREDENTIALS, Util.norm(password));
        // Lets JMXConnectorFactory find WebLogic's protocol providers, e.g. for t3.
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
        if (Logger.debug)
        {
            Logger.debug("Connecting to " + url);
        }
        return JMXConnectorFactory.connect(url, env);
    }

    static MBeanServerConnection getConnection(JMXConnector connector) throws IOException
    {
        return connector.getMBeanServerConnection();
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

    /**
     * The domain runtime service of the admin server. The connection is opened on the first call
     * and shared by later calls for the same server and user until close().
     */
    static synchronized DomainRuntimeServiceMBean getDomainRuntimeService(String protocol,
        String host, int port, String user, String password)
    {
        String key = protocol + "://" + host + ":" + port + "/" + user + "/" + password;
        if (domainRuntimeService != null && key.equals(domainRuntimeKey))
        {
            return domainRuntimeService;
        }
        // The old connection is dropped before the new one is tried. After a failure all three
        // fields stay null.
        close();
        try
        {
            JMXConnector jc = getConnector(protocol, host, port, user, password,
                "weblogic.management.mbeanservers.domainruntime");
            domainRuntimeService = (DomainRuntimeServiceMBean) view(getConnection(jc),
                new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME),
                DomainRuntimeServiceMBean.class);
            // The connector and key are stored only after the view exists, so a half-made
            // connection is never reused.
            domainRuntimeConnector = jc;
            domainRuntimeKey = key;
            return domainRuntimeService;
        }
        catch (Exception e)
        {
            Logger.loge(e);
            // The message gives the server address without the credentials.
            throw new RuntimeException("OPatch was not able to connect to the Admin Server at \""
                + protocol + "://" + host + ":" + port + "\": " + e.getMessage(), e);
        }
    }

    /**
     * Closes the shared domain runtime connection, if one is open.
     */
    static synchronized void close()
    {
        closeConnector(domainRuntimeConnector);
        domainRuntimeConnector = null;
        domainRuntimeKey = null;
        domainRuntimeService = null;
    }

    /**
     * The GUID of the Oracle home the server at host:port runs from, read from its runtime MBean
     * server; null when it cannot be read.
     */
    static String getHomeGUID(String protocol, String host, int port, String user,
        String password)
    {
        // Opens its own short-lived connection, separate from the shared one, and always closes it
        // below.
        JMXConnector jc = null;
        try
        {
            jc = getConnector(protocol, host, port, user, password,
                "weblogic.management.mbeanservers.runtime");
            return (String) getConnection(jc).getAttribute(
                new ObjectName(RuntimeServiceMBean.OBJECT_NAME), "HomeGUID");
        }
        catch (Exception e)
        {
            // Any failure gives null, including an attribute that is not a String.
            Logger.loge(e);
            return null;
        }
        finally
        {
            closeConnector(jc);
        }
    }

    /**
     * A typed view of one MBean: a getter with no arguments reads the attribute, any other method
     * invokes the operation of that name. Object names in the results come back as views of the
     * declared type.
     */
    static Object view(final MBeanServerConnection mbs, final ObjectName on, Class type)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
                {
                    String name = m.getName();
                    // Object methods are answered locally without a remote call. equals is
                    // identity, hashCode and toString come from the object name.
                    if (m.getDeclaringClass() == Object.class)
                    {
                        if (name.equals("equals")) return Boolean.valueOf(proxy == args[0]);
                        if (name.equals("hashCode")) return Integer.valueOf(on.hashCode());
                        return on.toString();
                    }
                    Object result;
                    try
                    {
                        // Only methods with no arguments read attributes: getState reads "State",
                        // isRunning reads "Running". A method named just "get" invokes an
                        // operation.
                        if (args == null && name.startsWith("get") && name.length() > 3)
                        {
                            result = mbs.getAttribute(on, name.substring(3));
                        }
                        else if (args == null && name.startsWith("is") && name.length() > 2)
                        {
                            result = mbs.getAttribute(on, name.substring(2));
                        }
                        else
                        {
                            // The signature uses the declared parameter class names, e.g.
                            // "java.lang.String" or "int".
                            Class[] types = m.getParameterTypes();
                            String[] signature = new String[types.length];
                            for (int i = 0; i < types.length; i++)
                            {
                                signature[i] = types[i].getName();
                            }
                            result = mbs.invoke(on, name, args, signature);
                        }
                    }
                    catch (MBeanException e)
                    {
                        // Unwraps the MBean's own exception so callers see its message and cause.
                        Exception t = e.getTargetException();
                        throw new RuntimeException(t.getMessage(), t);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                    return wrap(mbs, result, m.getReturnType());
                }
            });
    }

    private static Object wrap(MBeanServerConnection mbs, Object result, Class type)
    {
        // Only interface return types become views. A method declared to return ObjectName gets
        // the name unchanged.
        if (result instanceof ObjectName && type.isInterface())
        {
            return view(mbs, (ObjectName) result, type);
        }
        if (result instanceof ObjectName[] && type.isArray()
            && type.getComponentType().isInterface())
        {
            ObjectName[] names = (ObjectName[]) result;
            Object views = Array.newInstance(type.getComponentType(), names.length);
            for (int i = 0; i < names.length; i++)
            {
                Array.set(views, i, view(mbs, names[i], type.getComponentType()));
            }
            return views;
        }
        return result;
    }
}
