// Stand-in for the application server and its node manager (not available): one small program
// that reads a domain description (a properties file, see stubs/demo/appserver/domain.properties)
// and serves the domain's MBeans over the JDK's JMX on 127.0.0.1 only: the domain runtime
// service, the domain configuration, servers, clusters, machines, node managers, app deployments,
// server life cycles with their tasks, and the edit service. The MBean servers are bound in an RMI
// registry at the admin server's listen port, under the names the "t3" transport looks up. Each
// machine's node manager answers on its own port. Servers change state when they are started or
// stopped; no real server runs. Each change is printed on standard output. The servers that
// soa-infra is targeted to also serve the SOA side (see SoaServer), with the composites kept in
// the directory "soaStore" (relative to the description's folder).
package stubs.appserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;
import javax.security.auth.Subject;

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
import weblogic.management.mbeanservers.runtime.RuntimeServiceMBean;
import weblogic.management.runtime.DomainRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;

/**
 * Builds the Domain object graph from the description properties once, then serves three MBean
 * servers through RMI connectors that accept only the adminUser and adminPassword credentials.
 * ServerRuntime moves a server through STARTING or SHUTTING_DOWN to its end state on one daemon
 * timer after transitionMillis. Each state change goes through changed(), which exports the JMX
 * connectors when the admin server reaches RUNNING and removes them when it goes to SHUTTING_DOWN
 * or SHUTDOWN. The node manager threads and the edit service's ConfigurationManager act on the
 * same Server objects; edits reach them only when save() is followed by activate().
 */
public final class AppServer
{
    static final String RUNNING = "RUNNING";
    static final String SHUTDOWN = "SHUTDOWN";
    static final String STARTING = "STARTING";
    static final String SHUTTING_DOWN = "SHUTTING_DOWN";

    static final String DOMAIN_RUNTIME = "weblogic.management.mbeanservers.domainruntime";
    static final String EDIT = "weblogic.management.mbeanservers.edit";
    static final String RUNTIME = "weblogic.management.mbeanservers.runtime";

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final Properties desc;
    private final Domain domain;
    private final long transitionMillis;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
        r -> { Thread t = new Thread(r, "appserver-timer"); t.setDaemon(true); return t; });
    private Registry registry;
    private final List<JMXConnectorServer> connectors = new ArrayList<JMXConnectorServer>();
    private final List<ServerSocket> nodeManagers = new ArrayList<ServerSocket>();
    private final File base;
    private final List<SoaServer> soaServers = new ArrayList<SoaServer>();

    /**
     * java stubs.appserver.AppServer &lt;domain description&gt; serves the domain until killed.
     * java stubs.appserver.AppServer storeUserConfig &lt;config file&gt; &lt;key file&gt;
     * &lt;user&gt; &lt;password&gt; writes a credential file pair.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length == 5 && "storeUserConfig".equals(args[0]))
        {
            storeUserConfig(args[1], args[2], args[3], args[4]);
            return;
        }
        if (args.length != 1)
        {
            System.err.println("Usage: AppServer <domain description file>\n"
                + "       AppServer storeUserConfig <config file> <key file> <user> <password>");
            System.exit(2);
        }
        start(new File(args[0]));
    }

    /**
     * Reads the description and starts serving it. Servers without a state in the description
     * start RUNNING.
     */
    public static AppServer start(File description) throws Exception
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(description);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        AppServer s = new AppServer(p, description.getAbsoluteFile().getParentFile());
        s.serve();
        return s;
    }

    private AppServer(Properties desc, File base) throws Exception
    {
        this.desc = desc;
        this.base = base;
        this.transitionMillis = Long.parseLong(desc.getProperty("transitionMillis", "500"));
        this.domain = new Domain(this);
    }

    private String get(String key)
    {
        String v = desc.getProperty(key);
        if (v == null) throw new IllegalArgumentException("The domain description has no \"" + key + "\"");
        return v.trim();
    }

    private String get(String key, String def)
    {
        return desc.getProperty(key, def).trim();
    }

    private List<String> list(String key)
    {
        List<String> l = new ArrayList<String>();
        for (String s : get(key, "").split(","))
        {
            if (!s.trim().equals("")) l.add(s.trim());
        }
        return l;
    }

    private void serve() throws Exception
    {
        if (System.getProperty("java.rmi.server.hostname") == null)
        {
            System.setProperty("java.rmi.server.hostname", LOOPBACK.getHostAddress());
        }
        Server admin = domain.servers.get(domain.adminServerName);
        registry = LocateRegistry.createRegistry(admin.listenPort, null, new Loopback());
        for (Machine m : domain.machines.values())
        {
            final ServerSocket ss = new ServerSocket(m.nodeManager.port, 50, LOOPBACK);
            nodeManagers.add(ss);
            final Machine machine = m;
            Thread t = new Thread(() -> nodeManager(ss, machine), "appserver-nm-" + m.name);
            t.start();
        }
        if (RUNNING.equals(admin.runtime.state)) exportJMX();
        print("domain " + domain.name + ": admin server " + admin.name + " at t3://"
            + LOOPBACK.getHostAddress() + ":" + admin.listenPort + " (" + admin.runtime.state + ")");
        for (Machine m : domain.machines.values())
        {
            print("node manager of machine " + m.name + " at " + LOOPBACK.getHostAddress() + ":"
                + m.nodeManager.port);
        }
        for (Server s : domain.servers.values())
        {
            print("server " + s.name + ": " + s.runtime.state);
        }
        File store = new File(get("soaStore", "soa-store"));
        if (!store.isAbsolute()) store = new File(base, store.getPath());
        AppDeployment soaInfra = domain.apps.get("soa-infra");
        for (int i = 0; soaInfra != null && i < soaInfra.targets.length; i++)
        {
            TargetMBean t = soaInfra.targets[i];
            for (ServerMBean sm : (t instanceof Cluster) ? ((Cluster) t).members : new ServerMBean[] {(Server) t})
            {
                SoaServer soa = new SoaServer(this, domain, (Server) sm, store);
                soa.start();
                soaServers.add(soa);
            }
        }
    }

    /**
     * Stops serving: closes the JMX connectors, the registry and the node manager ports.
     */
    public void stop()
    {
        unexportJMX();
        try
        {
            UnicastRemoteObject.unexportObject(registry, true);
        }
        catch (Exception e)
        {
            // already gone
        }
        for (ServerSocket ss : nodeManagers)
        {
            try
            {
                ss.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
        for (SoaServer soa : soaServers)
        {
            soa.stop();
        }
        timer.shutdownNow();
    }

    /**
     * The life-cycle state of a server.
     */
    public String state(String server)
    {
        return domain.servers.get(server).runtime.getState();
    }

    private synchronized void exportJMX() throws Exception
    {
        if (!connectors.isEmpty()) return;
        MBeanServer drs = MBeanServerFactory.newMBeanServer();
        new Exported.Beans(drs).register(new DomainRuntimeService(domain),
            DomainRuntimeServiceMBean.OBJECT_NAME);
        MBeanServer edit = MBeanServerFactory.newMBeanServer();
        new Exported.Beans(edit).register(new EditService(domain), EditServiceMBean.OBJECT_NAME);
        MBeanServer rt = MBeanServerFactory.newMBeanServer();
        new Exported.Beans(rt).register(new RuntimeService(domain), RuntimeServiceMBean.OBJECT_NAME);
        bind(DOMAIN_RUNTIME, drs);
        bind(EDIT, edit);
        bind(RUNTIME, rt);
    }

    private void bind(String name, MBeanServer mbs) throws Exception
    {
        connectors.add(bind(registry, name, mbs));
    }

    /**
     * Serves the MBean server as name in the registry, for the admin user only.
     */
    JMXConnectorServer bind(Registry registry, String name, MBeanServer mbs) throws Exception
    {
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator()
        {
            public Subject authenticate(Object credentials)
            {
                String[] c = (credentials instanceof String[]) ? (String[]) credentials : null;
                if (c == null || c.length != 2 || !domain.adminUser.equals(c[0])
                    || !domain.adminPassword.equals(c[1]))
                {
                    throw new SecurityException("Authentication failed: invalid user name or password.");
                }
                return new Subject(true, Collections.singleton(new JMXPrincipal(c[0])),
                    Collections.emptySet(), Collections.emptySet());
            }
        });
        RMIJRMPServerImpl impl = new RMIJRMPServerImpl(0, null, new Loopback(), env);
        RMIConnectorServer cs = new RMIConnectorServer(new JMXServiceURL("service:jmx:rmi://"
            + LOOPBACK.getHostAddress()), env, impl, mbs);
        cs.start();
        registry.rebind(name, impl.toStub());
        return cs;
    }

    private synchronized void unexportJMX()
    {
        for (JMXConnectorServer cs : connectors)
        {
            try
            {
                cs.stop();
            }
            catch (IOException e)
            {
                // already stopped
            }
        }
        connectors.clear();
        for (String name : new String[] {DOMAIN_RUNTIME, EDIT, RUNTIME})
        {
            try
            {
                registry.unbind(name);
            }
            catch (Exception e)
            {
                // not bound
            }
        }
    }

    /**
     * The admin server serves JMX exactly while it is RUNNING.
     */
    void changed(Server s, String from, String to)
    {
        print("server " + s.name + ": " + from + " -> " + to);
        if (!s.name.equals(domain.adminServerName)) return;
        try
        {
            if (RUNNING.equals(to)) exportJMX();
            if (SHUTTING_DOWN.equals(to) || SHUTDOWN.equals(to)) unexportJMX();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static void print(String s)
    {
        System.out.println("[appserver] " + s);
        System.out.flush();
    }

    // One request per connection: COMMAND TAB domain TAB server TAB user TAB password, with STAT,
    // START or KILL; the answer is OK TAB state or ERR TAB message.
    private void nodeManager(ServerSocket ss, Machine machine)
    {
        while (!ss.isClosed())
        {
            try (Socket s = ss.accept())
            {
                String line = new BufferedReader(new InputStreamReader(s.getInputStream(),
                    "UTF-8")).readLine();
                String answer;
                try
                {
                    answer = "OK\t" + nodeManagerRequest(machine, (line == null) ? new String[0]
                        : line.split("\t", -1));
                }
                catch (Exception e)
                {
                    answer = "ERR\t" + e.getMessage();
                }
                Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                w.write(answer + "\n");
                w.flush();
            }
            catch (IOException e)
            {
                // the port was closed, or the client went away
            }
        }
    }

    private String nodeManagerRequest(Machine machine, String[] r) throws Exception
    {
        if (r.length != 5) throw new Exception("Malformed request.");
        if (!domain.name.equals(r[1])) throw new Exception("Unknown domain \"" + r[1] + "\".");
        if (!domain.nmUser.equals(r[3]) || !domain.nmPassword.equals(r[4]))
        {
            throw new Exception("Access to the domain \"" + r[1] + "\" is denied: invalid Node Manager user name or password.");
        }
        Server s = domain.servers.get(r[2]);
        if (s == null || s.machine != machine)
        {
            throw new Exception("Server \"" + r[2] + "\" is not configured on machine \""
                + machine.name + "\".");
        }
        if ("START".equals(r[0])) s.runtime.start();
        else if ("KILL".equals(r[0])) s.runtime.kill();
        else if (!"STAT".equals(r[0])) throw new Exception("Unknown command \"" + r[0] + "\".");
        return s.runtime.getState();
    }

    static final class Loopback implements RMIServerSocketFactory
    {
        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 50, LOOPBACK);
        }

        public boolean equals(Object o)
        {
            return o instanceof Loopback;
        }

        public int hashCode()
        {
            return 1;
        }
    }

    /**
     * Writes the credential pair that the project's WeblogicSecurity reads: an AES key as hex in
     * the key file, and the user name and password encrypted with it, as hex, in the config file.
     */
    static void storeUserConfig(String configFile, String keyFile, String user, String password)
        throws Exception
    {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        Properties p = new Properties();
        p.setProperty("username", hex(c.doFinal(user.getBytes("UTF-8"))));
        p.setProperty("password", hex(c.doFinal(password.getBytes("UTF-8"))));
        OutputStream out = new FileOutputStream(configFile);
        try
        {
            p.store(out, "Credentials for the application-server stand-in");
        }
        finally
        {
            out.close();
        }
        out = new FileOutputStream(keyFile);
        try
        {
            out.write((hex(key) + "\n").getBytes("UTF-8"));
        }
        finally
        {
            out.close();
        }
    }

    private static String hex(byte[] b)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < b.length; i++)
        {
            buff.append(Character.forDigit((b[i] >> 4) & 0xF, 16));
            buff.append(Character.forDigit(b[i] & 0xF, 16));
        }
        return buff.toString();
    }

    // ------------------------------------------------------------------ the domain

    /**
     * The domain configuration, read from the description.
     */
    public static final class Domain implements DomainMBean
    {
        final String name;
        final String rootDirectory;
        final String homeGUID;
        final String adminServerName;
        final String adminUser;
        final String adminPassword;
        final String nmUser;
        final String nmPassword;
        final Map<String, Machine> machines = new LinkedHashMap<String, Machine>();
        final Map<String, Server> servers = new LinkedHashMap<String, Server>();
        final Map<String, Cluster> clusters = new LinkedHashMap<String, Cluster>();
        final Map<String, AppDeployment> apps = new LinkedHashMap<String, AppDeployment>();
        final ConfigurationManager configurationManager = new ConfigurationManager(this);

        Domain(AppServer a)
        {
            name = a.get("name");
            rootDirectory = a.get("rootDirectory", "");
            homeGUID = a.get("homeGUID", "");
            adminServerName = a.get("adminServer");
            adminUser = a.get("adminUser");
            adminPassword = a.get("adminPassword");
            nmUser = a.get("nodeManagerUser");
            nmPassword = a.get("nodeManagerPassword");
            for (String m : a.list("machines"))
            {
                String k = "machine." + m + ".";
                machines.put(m, new Machine(m, new NodeManager(a.get(k + "nodeManagerType", "Plain"),
                    a.get(k + "nodeManagerAddress", LOOPBACK.getHostAddress()),
                    Integer.parseInt(a.get(k + "nodeManagerPort")))));
            }
            for (String s : a.list("servers"))
            {
                String k = "server." + s + ".";
                String machine = a.get(k + "machine", "");
                if (!"".equals(machine) && machines.get(machine) == null)
                {
                    throw new IllegalArgumentException("Server " + s + ": unknown machine " + machine);
                }
                servers.put(s, new Server(a, s, a.get(k + "listenAddress", ""),
                    Integer.parseInt(a.get(k + "listenPort")), machines.get(machine),
                    a.get(k + "state", RUNNING)));
            }
            if (servers.get(adminServerName) == null)
            {
                throw new IllegalArgumentException("The admin server " + adminServerName + " is not among the servers");
            }
            for (String c : a.list("clusters"))
            {
                List<Server> members = new ArrayList<Server>();
                for (String s : a.list("cluster." + c + ".servers"))
                {
                    members.add(servers.get(s));
                }
                clusters.put(c, new Cluster(c, members.toArray(new ServerMBean[0])));
            }
            for (String d : a.list("apps"))
            {
                List<TargetMBean> targets = new ArrayList<TargetMBean>();
                for (String t : a.list("app." + d + ".targets"))
                {
                    targets.add(servers.containsKey(t) ? servers.get(t) : clusters.get(t));
                }
                apps.put(d, new AppDeployment(d, targets.toArray(new TargetMBean[0]),
                    Boolean.parseBoolean(a.get("app." + d + ".library", "false"))));
            }
        }

        public String getName()
        {
            return name;
        }

        public String getAdminServerName()
        {
            return adminServerName;
        }

        public String getRootDirectory()
        {
            return rootDirectory;
        }

        public ServerMBean[] getServers()
        {
            return servers.values().toArray(new ServerMBean[0]);
        }

        public ServerMBean lookupServer(String name)
        {
            return servers.get(name);
        }

        public ClusterMBean lookupCluster(String name)
        {
            return clusters.get(name);
        }

        public AppDeploymentMBean lookupAppDeployment(String name)
        {
            AppDeployment d = apps.get(name);
            return (d == null || d.library) ? null : d;
        }

        public AppDeploymentMBean lookupLibrary(String name)
        {
            AppDeployment d = apps.get(name);
            return (d == null || !d.library) ? null : d;
        }

        public String toString()
        {
            return "Domain " + name;
        }
    }

    public static final class Machine implements MachineMBean
    {
        final String name;
        final NodeManager nodeManager;

        Machine(String name, NodeManager nodeManager)
        {
            this.name = name;
            this.nodeManager = nodeManager;
        }

        public String getName()
        {
            return name;
        }

        public NodeManagerMBean getNodeManager()
        {
            return nodeManager;
        }
    }

    public static final class NodeManager implements NodeManagerMBean
    {
        final String type;
        final String address;
        final int port;

        NodeManager(String type, String address, int port)
        {
            this.type = type;
            this.address = address;
            this.port = port;
        }

        public String getNMType()
        {
            return type;
        }

        public String getListenAddress()
        {
            return address;
        }

        public int getListenPort()
        {
            return port;
        }
    }

    public static final class ServerStart implements ServerStartMBean
    {
        public Properties getBootProperties()
        {
            return new Properties();
        }

        public Properties getStartupProperties()
        {
            return new Properties();
        }
    }

    /**
     * One server's configuration; its life cycle is {@link #runtime}.
     */
    public static final class Server implements ServerMBean
    {
        final String name;
        String listenAddress;
        int listenPort;
        String notes = "";
        final Machine machine;
        final ServerStart serverStart = new ServerStart();
        final ServerRuntime runtime;

        Server(AppServer a, String name, String listenAddress, int listenPort, Machine machine,
            String state)
        {
            this.name = name;
            this.listenAddress = listenAddress;
            this.listenPort = listenPort;
            this.machine = machine;
            this.runtime = new ServerRuntime(a, this, state);
        }

        public String getName()
        {
            return name;
        }

        public String getType()
        {
            return "Server";
        }

        /**
         * Always true in this stub, unlike WebLogic, where the listen port of a server can be
         * disabled in its configuration.
         */
        public boolean isListenPortEnabled()
        {
            return true;
        }

        public String getListenAddress()
        {
            return listenAddress;
        }

        public int getListenPort()
        {
            return listenPort;
        }

        public String getNotes()
        {
            return notes;
        }

        public MachineMBean getMachine()
        {
            return machine;
        }

        public ServerStartMBean getServerStart()
        {
            return serverStart;
        }

        /**
         * A fixed value in this stub; in WebLogic the KeyStores attribute is set per server, and
         * DemoIdentityAndDemoTrust is only its default.
         */
        public String getKeyStores()
        {
            return "DemoIdentityAndDemoTrust";
        }

        public String getCustomTrustKeyStoreType()
        {
            return null;
        }

        public String getCustomTrustKeyStoreFileName()
        {
            return null;
        }

        /**
         * Sets an attribute that the edit service changed.
         */
        void apply(String attribute, Object value)
        {
            if ("ListenAddress".equals(attribute)) listenAddress = (String) value;
            if ("ListenPort".equals(attribute)) listenPort = ((Integer) value).intValue();
            if ("Notes".equals(attribute)) notes = (String) value;
        }

        public String toString()
        {
            return "Server " + name;
        }
    }

    public static final class Cluster implements ClusterMBean
    {
        final String name;
        final ServerMBean[] members;

        Cluster(String name, ServerMBean[] members)
        {
            this.name = name;
            this.members = members;
        }

        public String getName()
        {
            return name;
        }

        public String getType()
        {
            return "Cluster";
        }

        public ServerMBean[] getServers()
        {
            return members.clone();
        }
    }

    /**
     * An application or library, and whether it is started.
     */
    public static final class AppDeployment implements AppDeploymentMBean
    {
        final String name;
        final TargetMBean[] targets;
        final boolean library;
        private String state = "ACTIVE";

        AppDeployment(String name, TargetMBean[] targets, boolean library)
        {
            this.name = name;
            this.targets = targets;
            this.library = library;
        }

        public String getName()
        {
            return name;
        }

        public TargetMBean[] getTargets()
        {
            return targets.clone();
        }

        public synchronized String getState()
        {
            return state;
        }

        public synchronized void start()
        {
            set("ACTIVE");
        }

        public synchronized void stop()
        {
            set("PREPARED");
        }

        private void set(String to)
        {
            print("application " + name + ": " + state + " -> " + to);
            state = to;
        }
    }

    // ------------------------------------------------------------------ domain runtime

    public static final class DomainRuntimeService implements DomainRuntimeServiceMBean
    {
        private final Domain domain;
        private final DomainRuntime runtime;

        DomainRuntimeService(Domain domain)
        {
            this.domain = domain;
            this.runtime = new DomainRuntime(domain);
        }

        public DomainRuntimeMBean getDomainRuntime()
        {
            return runtime;
        }

        public DomainMBean getDomainConfiguration()
        {
            return domain;
        }
    }

    public static final class DomainRuntime implements DomainRuntimeMBean
    {
        private final Domain domain;

        DomainRuntime(Domain domain)
        {
            this.domain = domain;
        }

        public ServerLifeCycleRuntimeMBean lookupServerLifeCycleRuntime(String name)
        {
            Server s = domain.servers.get(name);
            return (s == null) ? null : s.runtime;
        }
    }

    /**
     * The life cycle of one server. A start or stop takes transitionMillis.
     */
    public static final class ServerRuntime implements ServerLifeCycleRuntimeMBean
    {
        private final AppServer a;
        private final Server server;
        String state;

        ServerRuntime(AppServer a, Server server, String state)
        {
            this.a = a;
            this.server = server;
            this.state = state;
        }

        public synchronized String getState()
        {
            return state;
        }

        public synchronized String getIPv4URL(String protocol)
        {
            if (!RUNNING.equals(state)) return null;
            String host = "".equals(server.listenAddress) ? LOOPBACK.getHostAddress()
                : server.listenAddress;
            return protocol + "://" + host + ":" + server.listenPort;
        }

        /**
         * Always null in this stub, whatever the listen address, while WebLogic gives a URL for a
         * running server that listens on an IPv6 address.
         */
        public String getIPv6URL(String protocol)
        {
            return null;
        }

        public synchronized ServerLifeCycleTaskRuntimeMBean start()
        {
            return change(SHUTDOWN, STARTING, RUNNING, "start");
        }

        public synchronized ServerLifeCycleTaskRuntimeMBean shutdown()
        {
            return change(RUNNING, SHUTTING_DOWN, SHUTDOWN, "shutdown");
        }

        /**
         * Stops the server at once, whatever it is doing.
         */
        synchronized void kill()
        {
            if (!SHUTDOWN.equals(state)) set(SHUTDOWN);
        }

        private Task change(String from, String via, final String to, String what)
        {
            if (!from.equals(state))
            {
                throw new IllegalStateException("Cannot " + what + " server " + server.name
                    + " in state " + state + ".");
            }
            final Task task = new Task(what + " " + server.name);
            set(via);
            a.timer.schedule(() -> {
                synchronized (ServerRuntime.this)
                {
                    if (via.equals(state)) set(to);
                }
                task.done(to.equals(getState()) ? "TASK COMPLETED" : "FAILED");
            }, a.transitionMillis, TimeUnit.MILLISECONDS);
            return task;
        }

        private void set(String to)
        {
            String from = state;
            state = to;
            a.changed(server, from, to);
        }
    }

    public static final class Task implements ServerLifeCycleTaskRuntimeMBean
    {
        private final String description;
        private String status = "TASK IN PROGRESS";
        private boolean running = true;

        Task(String description)
        {
            this.description = description;
        }

        public synchronized boolean isRunning()
        {
            return running;
        }

        public synchronized String getStatus()
        {
            return status;
        }

        synchronized void done(String status)
        {
            this.status = status;
            running = false;
        }

        public String toString()
        {
            return description;
        }
    }

    public static final class RuntimeService implements RuntimeServiceMBean
    {
        private final Domain domain;

        RuntimeService(Domain domain)
        {
            this.domain = domain;
        }

        public String getHomeGUID()
        {
            return domain.homeGUID;
        }
    }

    // ------------------------------------------------------------------ edit service

    public static final class EditService implements EditServiceMBean
    {
        private final Domain domain;

        EditService(Domain domain)
        {
            this.domain = domain;
        }

        public ConfigurationManager getConfigurationManager()
        {
            return domain.configurationManager;
        }
    }

    /**
     * One edit session at a time. Changes made under it are kept apart until activate() puts
     * them into the domain; cancelEdit() drops them.
     */
    public static final class ConfigurationManager
    {
        private final Domain domain;
        private final Map<String, EditServer> editServers = new HashMap<String, EditServer>();
        private final List<Object[]> changes = new ArrayList<Object[]>();
        private boolean editing = false;
        private boolean saved = false;

        ConfigurationManager(Domain domain)
        {
            this.domain = domain;
        }

        /**
         * Waits up to waitMillis for the edit lock; returns the editable domain.
         */
        public synchronized EditDomain startEdit(Integer waitMillis, Integer timeoutMillis)
            throws EditTimedOutException, InterruptedException
        {
            // The timeoutMillis argument is ignored in this stub, so the lock is held until
            // activate() or cancelEdit(). WebLogic releases the edit lock on its own once that
            // timeout passes.
            long end = System.currentTimeMillis() + waitMillis.intValue();
            while (editing && System.currentTimeMillis() < end)
            {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            if (editing) throw new EditTimedOutException("The edit lock is held by another session.");
            editing = true;
            saved = false;
            changes.clear();
            return new EditDomain(this);
        }

        public synchronized void cancelEdit()
        {
            changes.clear();
            editing = false;
            notifyAll();
        }

        public synchronized void save() throws NotEditorException, ValidationException
        {
            check();
            for (Object[] c : changes)
            {
                if ("ListenPort".equals(c[1]))
                {
                    int port = ((Integer) c[2]).intValue();
                    if (port < 1 || port > 65535)
                    {
                        throw new ValidationException("ListenPort " + port + " is not between 1 and 65535.");
                    }
                }
            }
            saved = true;
        }

        public synchronized Object activate(Long timeoutMillis) throws NotEditorException
        {
            // Returns null and ignores timeoutMillis in this stub, whereas WebLogic's activate
            // returns an ActivationTaskMBean that tracks the activation.
            check();
            if (saved)
            {
                for (Object[] c : changes)
                {
                    ((Server) c[0]).apply((String) c[1], c[2]);
                    print("server " + ((Server) c[0]).name + ": " + c[1] + " = " + c[2]);
                }
            }
            changes.clear();
            editing = false;
            notifyAll();
            return null;
        }

        synchronized EditServer lookup(String name)
        {
            Server s = domain.servers.get(name);
            if (s == null) return null;
            EditServer e = editServers.get(name);
            if (e == null)
            {
                e = new EditServer(this, s);
                editServers.put(name, e);
            }
            return e;
        }

        synchronized void change(Server s, String attribute, Object value) throws NotEditorException
        {
            check();
            changes.add(new Object[] {s, attribute, value});
            saved = false;
        }

        private void check() throws NotEditorException
        {
            if (!editing) throw new NotEditorException("No edit session is open.");
        }
    }

    public static final class EditDomain
    {
        private final ConfigurationManager cm;

        EditDomain(ConfigurationManager cm)
        {
            this.cm = cm;
        }

        public EditServer lookupServer(String name)
        {
            return cm.lookup(name);
        }
    }

    /**
     * A server as the edit service shows it: its attributes can be set.
     */
    public static final class EditServer
    {
        private final ConfigurationManager cm;
        private final Server server;

        EditServer(ConfigurationManager cm, Server server)
        {
            this.cm = cm;
            this.server = server;
        }

        public String getName()
        {
            return server.name;
        }

        public void setListenAddress(String v) throws NotEditorException
        {
            cm.change(server, "ListenAddress", v);
        }

        public void setListenPort(Integer v) throws NotEditorException
        {
            cm.change(server, "ListenPort", v);
        }

        public void setNotes(String v) throws NotEditorException
        {
            cm.change(server, "Notes", v);
        }
    }
}
