/*
 * Connects over JMX to the admin server of a WebLogic domain and answers questions about the
 * domain's configuration and runtime state. setupJMXConnection caches the domain runtime service,
 * runtime bean and configuration bean, and most lookups read through those cached beans, so that
 * call must come first. setServerConfigAttribute and getServerConfigAttribute instead open and
 * close their own connectors on every call, and the setter also takes the edit lock. The SOA
 * composite manager and the deployment manager are built on first request and cached. The admin
 * server's node manager client is kept only after connectedToNM has checked it.
 */
package oracle.opatch.opatchfafmw;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

import oracle.opatch.OPatchException;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.opatchfafmw.rb.RB;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;
import weblogic.deploy.api.tools.SessionHelper;
import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.MachineMBean;
import weblogic.management.configuration.NodeManagerMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.configuration.ServerStartMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;
import weblogic.management.mbeanservers.edit.EditServiceMBean;
import weblogic.management.mbeanservers.edit.EditTimedOutException;
import weblogic.management.mbeanservers.edit.NotEditorException;
import weblogic.management.mbeanservers.edit.ValidationException;
import weblogic.management.runtime.DomainRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;

public final class Domain
{
    /**
     * Connection settings for the admin server, fixed at construction and reused by every
     * connector, deployment manager and SOA manager built here.
     */
    private final String protocol;
    private final String host;
    private final String username;
    private final String password;
    private final int port;

    /**
     * Node manager credentials stay null until setNMCredential is called, checkNMCredential
     * normalises them in place, and getNMClient passes them to each client it builds.
     */
    private String nmUsername;
    private String nmPassword;

    /**
     * These are null until setupJMXConnection runs, so any method that reads drt or dc before then
     * fails with a NullPointerException.
     */
    private DomainRuntimeServiceMBean drs;
    private DomainRuntimeMBean drt;
    private DomainMBean dc;

    /**
     * Lazily filled caches; getAdminServerState also overwrites adminServerName on each call.
     */
    private String adminServerName;
    private String domainName;
    private String domainHome;

    /**
     * scm and wdm are created on first request and then reused, while nmc is stored only by
     * connectedToNM and only for the admin server.
     */
    private SOACompositeManager scm;
    private NodeManagerClient nmc;
    private WebLogicDeploymentManager wdm;
    /**
     * Only setupJMXConnection sets this to true here; connected(boolean) lets callers change it.
     */
    private boolean connected;

    Domain(String protocol, String host, int port,
        String username, String password)
    {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    void setNMCredential(String nmUsername, String nmPassword)
    {
        this.nmUsername = nmUsername;
        this.nmPassword = nmPassword;
    }

    void setupJMXConnection()
    {
        // drs must be obtained before the runtime and configuration beans, which are both read
        // from it.
        drs = JMXConnection.getDomainRuntimeService(protocol, host, port,
            username, password);
        drt = drs.getDomainRuntime();
        dc = drs.getDomainConfiguration();
        // Runs only after all three lookups return, so a failed connection leaves the flag
        // unchanged.
        connected(true);
    }

    String getAdminServerName()
    {
        if (adminServerName == null)
            adminServerName = dc.getAdminServerName();
        return adminServerName;
    }

    String getHost()
    {
        return host;
    }

    int getPort()
    {
        return port;
    }

    String getProtocol()
    {
        return protocol;
    }

    String getAdminServerState()
    {
        // Unlike getAdminServerName, this re-reads the name from the configuration every time and
        // refreshes the cache.
        adminServerName = dc.getAdminServerName();
        ServerLifeCycleRuntimeMBean adminBean =
            getServerLifeCycleRuntimeMBean(adminServerName);

        return adminBean.getState();
    }

    String getDomainName()
    {
        if (domainName == null) domainName = dc.getName();
        return domainName;
    }

    String getDomainHome()
    {
        if (domainHome == null) domainHome = dc.getRootDirectory();
        return domainHome;
    }

    // Gets All Server MBeans
    public static ObjectName[] getServerMBeans(
        MBeanServerConnection mbs)
        throws Exception
    {
        // Uses the raw connection and attribute names rather than the typed proxies, so it works
        // on any connection passed in, including the short-lived connectors opened by the
        // attribute methods.
        ObjectName drsName = new ObjectName(
            DomainRuntimeServiceMBean.OBJECT_NAME);
        ObjectName domainconfig = (ObjectName)mbs.getAttribute(
            drsName, "DomainConfiguration");
        ObjectName[] servers = (ObjectName[])
            mbs.getAttribute(domainconfig, "Servers");

        return servers;
    }

    // Sets the config values for a server.
    public void setServerConfigAttribute(String server, String attribute,
        String    attrValue, String objType, boolean errorOnPrevEdit)
        throws Exception
    {
        // Both connectors are opened per call and closed in the outer finally, whichever path the
        // method takes.
        JMXConnector jc = null;
        JMXConnector editJc = null;
        ObjectName on = null;
        MBeanServerConnection mbs = null;
        Object value = null;
        try
        {
            // startEdit waits up to 60000 ms for the lock and keeps it for at most 120000 ms, and
            // activate waits up to 120000 ms for the change to take effect.
            Integer waitTimeToEdit = new Integer(60000);
            Integer timeOut = new Integer(120000);
            Long longTimeOut = new Long(120000L);
            // Connect to DomainRuntimeMBean
            jc = JMXConnection.getConnector(protocol, host, port, username, password,
                "weblogic.management.mbeanservers.domainruntime");
            mbs = JMXConnection.getConnection(jc);

            ObjectName[] servers = getServerMBeans(mbs);
            boolean serverFound = false;
            String dName = getDomainName();

            // Servers are matched by their Name attribute; only the first match is edited, and the
            // break at the end of the body stops the scan.
            for (int i = 0; i < servers.length; i++)
            {
                String name = (String)mbs.getAttribute(servers[i], "Name");

                if (!name.equals(server)) continue;

                serverFound = true;

                // In order to modify domain config, we must acquire
                // the WebLogic edit lock
                editJc = JMXConnection.getConnector(protocol, host, port, username, password,
                        "weblogic.management.mbeanservers.edit");

                // The edit connector is opened only once a matching server is found, so editJc
                // stays null when there is no match.
                ObjectName editService = new ObjectName(EditServiceMBean.OBJECT_NAME);
                MBeanServerConnection editMbs = JMXConnection.getConnection(editJc);
                ObjectName cfgMgr = (ObjectName)editMbs.getAttribute(editService, "ConfigurationManager");

                // When the caller does not want an earlier unfinished edit to cause an error, that
                // edit is cancelled first so that startEdit can take the lock.
                if (!errorOnPrevEdit)
                {
                    editMbs.invoke(cfgMgr, "cancelEdit", null, null);
                }

                // Set only after startEdit returns, so the finally block cancels an edit only when
                // this call holds the lock.
                boolean myEdit = false;
                String msg = "";
                // Tag added to every error message, for example "[server=ms1,domain=dom1]".
                String serverDomain = "[server=" + server + ",domain=" + dName + "]";
                try
                {
                    // acquire the edit lock
                    ObjectName domainConfigRoot = (ObjectName)
                        editMbs.invoke(cfgMgr, "startEdit",
                        new Object[] { waitTimeToEdit, timeOut },
                        new String[] { "java.lang.Integer",
                            "java.lang.Integer" });
                    myEdit = true;

                    // get Server configuration root
                    ObjectName serverConfig = (ObjectName)editMbs.invoke(domainConfigRoot,
                        "lookupServer", new Object[] { server },
                        new String[] { "java.lang.String" });

                    // create new value
                    Class clazz = Class.forName(objType);
                    Class paramType = Class.forName("java.lang.String");
                    Constructor ctor = clazz.getConstructor(paramType);
                    Object newValue = ctor.newInstance(attrValue);

                    // Modify config object
                    editMbs.setAttribute(serverConfig, new Attribute(attribute, newValue));

                    // Save Config
                    editMbs.invoke(cfgMgr, "save", null, null);

                    // Activated changes
                    ObjectName task = (ObjectName) editMbs.invoke(cfgMgr, "activate",
                        new Object[] {longTimeOut}, new String[] {"java.lang.Long"});
                }
                catch (MBeanException e)
                {
                    // The edit service wraps its failures, so the target exception is unwrapped
                    // and mapped to a message for the three known edit errors. Any other cause
                    // gives an Exception with an empty message. Each rethrown Exception keeps the
                    // cause's stack trace but not the cause itself.
                    Exception excep = e.getTargetException();

                    if (excep instanceof EditTimedOutException)
                    {
                        msg = "OPatch encountered 'edit timeout' exception while trying to set the attribute \""
                          + attribute + "\" value " + serverDomain + ".";
                    }
                    else if (excep instanceof ValidationException)
                    {
                        msg = "OPatch encountered 'validation' error while trying to save changes for \""
                           + attribute + "\" value " + serverDomain + ".";
                    }
                    else if (excep instanceof NotEditorException)
                    {
                        msg = "OPatch was not able to open 'edit mode' for \""
                              + attribute + "\" value " + serverDomain + ".";
                    }
                    Exception ex = new Exception(msg);
                    ex.setStackTrace(excep.getStackTrace());
                    throw ex;
                }
                catch (AttributeNotFoundException e)
                {
                    msg = "OPatch was not able to find an attribute by name \""
                            + attribute + "\" " + serverDomain + ".";
                    Exception ex = new Exception(msg);
                    ex.setStackTrace(e.getStackTrace());
                    throw ex;
                }
                catch (NoSuchMethodException e)
                {
                    msg = "OPatch was not able to set attribute value \""
                            + attrValue + "\" for the attribute \"" + attribute
                            + "\" " + serverDomain + ". Please check if value conforms "
                            + "to the type \"" + objType + "\"";
                    Exception ex = new Exception(msg);
                    ex.setStackTrace(e.getStackTrace());
                    throw ex;
                }
                finally
                {
                    // Runs on success as well as on failure, so the lock this call took is always
                    // released through cancelEdit.
                    if (myEdit)
                    {
                        editMbs.invoke(cfgMgr, "cancelEdit", null, null);
                    }
                }
                break;
            }
            // Reached without a match only when no server in the domain has the requested name.
            if (!serverFound)
            {
                throw new Exception("Server name \"" + server
                    + "\" does not match with any servers of the domain \""
                    + dName + "\".");
            }
        }
        catch (Exception e)
        {
            // Exceptions pass through unchanged, while other Throwables such as Errors are turned
            // into an Exception with the same message and trace, so callers only need to handle
            // Exception.
            throw e;
        }
        catch (Throwable t)
        {
            Exception e = new Exception(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
        finally
        {
            // Both connectors are closed on every path; editJc is still null here when no server
            // matched.
            JMXConnection.closeConnector(jc);
            JMXConnection.closeConnector(editJc);
        }
    }

    // Get the config values for a server.
    public Object getServerConfigAttribute(String server,
        String attribute) throws Exception
    {
        // Reads the attribute from the domain runtime server's configuration view, without any
        // edit lock.
        JMXConnector jc = null;
        ObjectName on = null;
        MBeanServerConnection mbs = null;
        Object value = null;
        try
        {
            // Connect to DomainRuntimeMBean
            jc = JMXConnection.getConnector(protocol, host, port, username, password,
                "weblogic.management.mbeanservers.domainruntime");
            mbs = JMXConnection.getConnection(jc);

            ObjectName[] servers = getServerMBeans(mbs);
            String dName = getDomainName();
            boolean serverFound = false;
            String msg = "";
            String serverDomain = "[server=" + server + ",domain=" + dName + "]";

            for (int i = 0; i < servers.length; i++)
            {
                String name = (String)mbs.getAttribute(servers[i], "Name");

                if (!name.equals(server)) continue;

                serverFound = true;
                try
                {
                    // The value is returned as whatever type the MBean attribute has, and the
                    // caller must cast it.
                    value = mbs.getAttribute(servers[i], attribute);
                }
                catch (AttributeNotFoundException e)
                {
                    msg = "OPatch was not able to find an attribute by name \""
                                + attribute + "\" " + serverDomain + ".";
                    Exception ex = new Exception(msg);
                    ex.setStackTrace(e.getStackTrace());
                    throw ex;
                }
                break;
            }
            if (!serverFound)
            {
                throw new Exception("Server name \"" + server
                    + "\" does not match with any servers of the domain \""
                    + dName + "\".");
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            JMXConnection.closeConnector(jc);
        }
        // No match throws above, so a null here means the attribute itself was null.
        return value;
    }

    ServerLifeCycleRuntimeMBean getServerLifeCycleRuntimeMBean(String name)
    {
        return drt.lookupServerLifeCycleRuntime(name);
    }

    AppDeploymentMBean getAppDeploymentMBean(String name)
    {
        // Falls back to the library lookup, so the name can be a deployed application or a
        // library; the result is null when neither exists.
        Object o = dc.lookupAppDeployment(name);
        if (o == null)
        {
            o = dc.lookupLibrary(name);
        }

        return (AppDeploymentMBean) o;
    }

    /**
     * Resolves a target name to its servers according to type, and returns null when the name is
     * not found or a deployment has no targets.
     */
    ServerMBean[] getServers(String t, FMWContext.Type type)
    {
        switch (type)
        {
        case SERVER:
            ServerMBean server = dc.lookupServer(t);
            if (server != null) return new ServerMBean[] {server};
            break;
        case CLUSTER:
            ClusterMBean cluster = dc.lookupCluster(t);
            if (cluster != null) return cluster.getServers();
            break;
        case CONTAINER:
            AppDeploymentMBean adm = getAppDeploymentMBean(t);
            if (adm != null)
            {
                TargetMBean[] targets = adm.getTargets();

                if (targets != null && targets.length > 0)
                {
                    // For a deployment, a Server target is added directly and any other target is
                    // treated as a cluster and expanded to its members. Duplicates are kept, so
                    // targets ms1 and a cluster holding ms1 and ms2 give [ms1, ms1, ms2].
                    List<ServerMBean> list = new ArrayList<ServerMBean>(targets.length);

                    for (TargetMBean target : targets)
                    {
                        if ("Server".equals(target.getType()))
                        {
                            list.add(dc.lookupServer(target.getName()));
                        }
                        else
                        {
                            ServerMBean[] members = dc.lookupCluster(target.getName()).getServers();
                            if (members != null && members.length > 0)
                            {
                                list.addAll(Arrays.asList(members));
                            }
                        }
                    }

                    return list.toArray(new ServerMBean[0]);
                }
            }

            break;
        }

        return null;
    }

    /**
     * Result is cached after the first successful build. Candidates are the servers that host the
     * "soa-infra" deployment.
     */
    public SOACompositeManager getSOACompositeManager()
    {
        if (scm != null) return scm;

        ServerMBean[] servers =
            getServers("soa-infra", FMWContext.Type.CONTAINER);
        if (servers == null || servers.length == 0) return null;

        String host = null;
        int port = -1;
        String name = null;
        boolean foundAnyServer = false;
        String serverURL;

        // Each running server with its listen port enabled and a t3 URL overwrites host and port,
        // and the scan stops at the first server on this machine. If none is local, the last
        // parsed server is used and name stays null.
        for (ServerMBean server : servers)
        {
            ServerLifeCycleRuntimeMBean serverLC =
                getServerLifeCycleRuntimeMBean(server.getName());

            if (!server.isListenPortEnabled() || !"RUNNING".equals(
                serverLC.getState())) continue;

            // We prefer IPv4 always, otherwise use IPv6
            serverURL = serverLC.getIPv4URL("t3");
            if (serverURL == null || serverURL.equals(""))
            {
                serverURL = serverLC.getIPv6URL("t3");
                // Move with next server
                if (serverURL == null || serverURL.equals("")) continue;
            }

            // serverURL is of the form "t3://host:port"
            try
            {
                // TODO: ipv6 onwards this string format might be changed,
                // so need to tackle
                StringTokenizer urlArr = new StringTokenizer(serverURL, ":");
                // token 1 is t3/t3s
                urlArr.nextToken();
                // token 2 is //host
                host = urlArr.nextToken().substring(2);
                // token 3 is the port
                port = Integer.parseInt(urlArr.nextToken());

            }
            catch (Throwable t)
            {
                // A URL that cannot be parsed is logged and the loop moves on to the next
                // candidate server.
                Logger.logi(
                    "Not able to get SOA Server details due to tokenizer/parsing exceptions. Trying another server...");
                Logger.loge(new RuntimeException(t));
                continue;
            }
            Logger.logi("SOA Server identified with 'RUNNING' state and listen port enabled  --> Protocol:t3 host:" + host + " port:" + port );

            foundAnyServer = true;

            if (isLocalHost(host))
            {
                name = server.getName();
                break;
            }
        }

        // Each check reports through Logger.error. port stays -1 when no server URL was parsed, so
        // the port check catches that case.
        if (!foundAnyServer) Logger.error(RB.Entry.SOA_SERVER_NOT_FOUND);

        host = Util.norm(host);
        if ("".equals(host)) Logger.error(RB.Entry.SOA_SERVER_HOST_NOT_SPECIFIED,
            Util.norm(name));

        if (port <= 0) Logger.error(RB.Entry.SOA_SERVER_PORT_NOT_SPECIFIED,
            Util.norm(name));
        
        Logger.logi("SOA Server identified for current request  --> Protocol:t3 host:" + host + " port:" + port );

        // The SOA manager connects with the admin server's own username and password.
        scm = new SOACompositeManager(host, port, username, password);
        return scm;
    }

    /**
     * A null or empty host counts as local. Otherwise both names are resolved and compared with
     * InetAddress.equals, which compares IP addresses, so two names for the same address match.
     * Any lookup failure is logged and gives false.
     */
    private boolean isLocalHost(String host)
    {
        try
        {
            if (host == null || host.equals(""))
            {
                Logger.debug("Since host is empty, OPatch till take this as 'local host'.");
                return true;
            }

            InetAddress local = InetAddress.getLocalHost();
            if (Logger.debug)
            {
                Logger.debug("Local Host Name [" + local.getHostName() + "] IP [" + local.getHostAddress() + "]");
            }

            InetAddress other = InetAddress.getByName(host);
            if (Logger.debug)
            {
                Logger.debug("Server Host Name [" + other.getHostName() + "] IP [" + other.getHostAddress() + "]");
            }

            return local.equals(other);
        }
        catch (Exception e)
        {
            Logger.loge(e);
            return false;
        }
    }

    /**
     * Returns true only when the server's listen port is enabled and either its listen address is
     * local (an empty address counts as local) or a non-empty commonHomeGUID equals the home GUID
     * fetched from that server over t3.
     */
    boolean isAssociatedWithCurrentOH(String commonHomeGUID, String serverName)
    {
        ServerMBean server = dc.lookupServer(serverName);
        if (server.isListenPortEnabled())
        {
            if (isLocalHost(server.getListenAddress()))
            {
                return true;
            }
            else if (!"".equals(commonHomeGUID))
            {
                String homeGUID = JMXConnection.getHomeGUID("t3",
                    server.getListenAddress(), server.getListenPort(), username, password);
                if (commonHomeGUID.equals(homeGUID))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both values are normalised and written back. Error code 127 is stored for a missing username
     * and 128 for a missing password before each is reported.
     */
    void checkNMCredential()
    {
        nmUsername = Util.norm(nmUsername);
        if ("".equals(nmUsername))
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(127);
            Logger.error(RB.Entry.NODE_MANAGER_USERNAME_NOT_SPECIFIED);
        }

        nmPassword = Util.norm(nmPassword);
        if ("".equals(nmPassword))
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(128);
            Logger.error(RB.Entry.NODE_MANAGER_PASSWORD_NOT_SPECIFIED);
        }
    }

    /**
     * This local nmc hides the field of the same name.
     */
    boolean connectedToNM(String serverName) throws OPatchException
    {
        NodeManagerClient nmc = getNMClient(serverName);
        if (nmc == null) return false;
        
        String state = nmc.getState();
        if (Logger.debug)
        {
            Logger.debug("Node Manager State of Server [" + serverName + "] [" + state + "]");
        }
        
        // A null state means the client could not reach the node manager, so the client's recorded
        // exception, if it has one, is rethrown as an OPatchException with the same message and
        // trace.
        if (state == null)
        {
            OPatchException e = new OPatchException();
            if (nmc.excep != null)
            {
                e = new OPatchException(nmc.excep.getMessage());
                e.setStackTrace(nmc.excep.getStackTrace());
            }
            throw e;
        }
        
        // Only the admin server's client is kept for later use through getNMClient(); clients for
        // other servers are closed with done() once checked.
        if (serverName.equals(getAdminServerName()))
        {
            this.nmc = nmc;
        }
        else
        {
            nmc.done();
        }
        
        return true;
    }

    /**
     * The server needs both a machine and a node manager configured, otherwise the problem is
     * logged and thrown as an OPatchException.
     */
    private NodeManagerClient getNMClient(String serverName) throws OPatchException
    {
        StringBuffer buff = new StringBuffer();
        ServerMBean server = dc.lookupServer(serverName);

        MachineMBean machine = server.getMachine();
        if (machine == null)
        {
            buff = new StringBuffer("Machine not configured for server [" + serverName + "]");
            Logger.loge(buff.toString());
            throw new OPatchException(buff.toString());
        }

        NodeManagerMBean nm = machine.getNodeManager();
        if (nm == null)
        {
            buff = new StringBuffer("Node Manager not configured for server [" + serverName + "]");
            Logger.loge(buff.toString());
            throw new OPatchException(buff.toString());
        }

        Properties p = null;

        // Only the admin server gets start properties: its boot properties are used first, and
        // startup properties are added with putAll, so startup values win when a key appears in
        // both. Other servers get null.
        if (serverName.equals(getAdminServerName()))
        {
            ServerStartMBean ss = server.getServerStart();

            Properties bp = ss.getBootProperties();
            if (bp != null) p = bp;

            Properties sup = ss.getStartupProperties();
            if (sup != null)
            {
                if (p == null)
                {
                    p = sup;
                }
                else
                {
                    p.putAll(sup);
                }
            }
        }

        String type = nm.getNMType();
        // A node manager type that is missing or SSL needs the trust store settings before the
        // client connects.
        if (type == null || "SSL".equalsIgnoreCase(type)) {
            setTrustKeyStore(server);
        }

        return new NodeManagerClient(nm, getDomainName(), getDomainHome(), nmUsername, nmPassword,
                serverName, p);
    }

    /**
     * The text after the first "And" names the trust store; for example
     * "CustomIdentityAndCustomTrust" has "And" at index 14 and gives "CustomTrust". A value
     * without "And", or one that starts with it, sets nothing. The values go into system
     * properties, which apply to the whole JVM and so to later connections in the same process.
     */
    private void setTrustKeyStore(ServerMBean server)
    {
        // KeyStores : CustomIdentity, CustomIdentityAndJavaStandardTrust
        // e.g. CustomIdentityAndCustomTrust, CustomIdentityAndDemoTrust
        String keyStores = Util.norm(server.getKeyStores());
        if (Logger.debug)
        {
            Logger.debug("KeyStores for Server [" + server.getName() + "] [" + keyStores + "]");
        }

        // Find out if there is a "And"
        int i = keyStores.indexOf("And");
        if (i > 0)
        {
            // Get the trust key store
            String trustKeyStore = keyStores.substring(i+3);
            if (Logger.debug)
            {
                Logger.debug("TrustKeyStore for Server [" + server.getName() + "] [" + trustKeyStore + "]");
            }

            if (trustKeyStore != null)
            {
                System.setProperty("weblogic.security.TrustKeyStore", trustKeyStore);
            }

            // Custom Trust
            if ("CustomTrust".equals(trustKeyStore))
            {
                String type = server.getCustomTrustKeyStoreType();
                if (type != null)
                {
                    System.setProperty("weblogic.security.CustomTrustKeyStoreType",
                        server.getCustomTrustKeyStoreType());
                }

                String file = server.getCustomTrustKeyStoreFileName();
                if (file != null)
                {
                    System.setProperty("weblogic.security.CustomTrustKeyStoreFileName",
                        server.getCustomTrustKeyStoreFileName());
                }
            }
        }
    }

    /**
     * Returns the admin server's client stored by connectedToNM, or null if that has not yet
     * succeeded.
     */
    NodeManagerClient getNMClient()
    {
        return nmc;
    }

    /**
     * Built lazily from the admin server's connection settings. On failure, error code 130 is
     * stored, the error is reported and wdm stays null, so the next call tries again.
     */
    WebLogicDeploymentManager getWebLogicDeploymentManager()
    {
        if (wdm == null)
        {
            try
            {
                if (Logger.debug)
                {
                    Logger.debug("Getting new DeploymentManager.");
                }

                wdm = SessionHelper.getRemoteDeploymentManager(protocol, host, "" + port,
                    username, password);

                if (Logger.debug)
                {
                    Logger.debug("Got DeploymentManager.");
                }
            }
            catch (Exception e)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(130);
                Logger.error(RB.Entry.ERROR_IN_GETTING_DM);
            }
        }
        return wdm;
    }

    void connected(boolean connected)
    {
        this.connected = connected;
    }

    boolean connected()
    {
        return connected;
    }
}
