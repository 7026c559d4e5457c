// Part of the stand-in for the application server (not available): the SOA side of a server that
// soa-infra is targeted to. Its listen port carries both the RMI registry of its runtime MBean
// server (reached over "t3"; it holds the composite life-cycle MBean and EDNConfig) and HTTP for
// the composite deployer (POST /soa-infra/deployer?command=...), told apart by the first bytes of
// each connection. The composites are kept on disk in the store directory named by "soaStore" in
// the domain description: <store>/<partition>/<name>/composite.properties holds the default
// revision and each revision's mode and state, <revision>.jar the archive as deployed and
// <revision>-updates.jar its runtime updates, if it has any. A resource bundle (an archive
// without composite.xml) is kept as <store>/<partition>/resourcebundles/<file>.
package stubs.appserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXConnectorServer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

final class SoaServer
{
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final AppServer a;
    private final AppServer.Server server;
    private final AppServer.Domain domain;
    private final File store;
    private Registry registry;
    private JMXConnectorServer connector;

    SoaServer(AppServer a, AppServer.Domain domain, AppServer.Server server, File store)
    {
        this.a = a;
        this.domain = domain;
        this.server = server;
        this.store = store;
    }

    void start() throws Exception
    {
        // The registry is created through the Port factory, so RMI and HTTP share the one listen
        // port, and that factory binds to the loopback address only: unlike a real server
        // listening on its configured address, this one accepts only local connections.
        registry = LocateRegistry.createRegistry(server.listenPort, null, new Port(this));
        MBeanServer rt = MBeanServerFactory.newMBeanServer();
        Exported.Beans beans = new Exported.Beans(rt);
        beans.register(new CompositeLifecycle(this),
            "oracle.soa.config:name=soa-infra,type=CompositeLifecycleConfig");
        beans.register(new EdnConfig(), "oracle.soa.config:name=edn,type=EDNConfig");
        connector = a.bind(registry, AppServer.RUNTIME, rt);
        AppServer.print("soa-infra on server " + server.name + " at t3://" + LOOPBACK.getHostAddress()
            + ":" + server.listenPort + ", composites in " + store);
    }

    void stop()
    {
        try
        {
            connector.stop();
        }
        catch (Exception e)
        {
            // already stopped
        }
        try
        {
            UnicastRemoteObject.unexportObject(registry, true);
        }
        catch (Exception e)
        {
            // already gone
        }
    }

    // ------------------------------------------------------------------ the composite store

    /**
     * A composite DN "partition/name!revision" as {partition, name, revision}; the revision is
     * null when the DN has none.
     */
    private static String[] dn(String compositeDN) throws Exception
    {
        int slash = compositeDN.indexOf('/');
        if (slash <= 0) throw new Exception("Malformed composite DN \"" + compositeDN + "\".");
        int bang = compositeDN.indexOf('!', slash);
        return new String[] {compositeDN.substring(0, slash),
            compositeDN.substring(slash + 1, (bang < 0) ? compositeDN.length() : bang),
            (bang < 0) ? null : compositeDN.substring(bang + 1)};
    }

    private File dir(String partition, String name)
    {
        return new File(new File(store, partition), name);
    }

    private static Properties load(File dir) throws IOException
    {
        Properties p = new Properties();
        File f = new File(dir, "composite.properties");
        if (f.isFile())
        {
            InputStream in = new FileInputStream(f);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
        }
        return p;
    }

    private static void save(File dir, Properties p) throws IOException
    {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        OutputStream out = new FileOutputStream(new File(dir, "composite.properties"));
        try
        {
            p.store(out, "A composite of the SOA server stand-in: default revision, mode and state of each revision");
        }
        finally
        {
            out.close();
        }
    }

    // The revisions of a composite, in order.
    private static List<String> revisions(Properties p)
    {
        TreeSet<String> set = new TreeSet<String>();
        for (String k : p.stringPropertyNames())
        {
            if (k.endsWith(".mode")) set.add(k.substring(0, k.length() - ".mode".length()));
        }
        return new ArrayList<String>(set);
    }

    /**
     * The composite of the DN; its revision, if the DN has one, must be deployed.
     */
    private Properties composite(String[] dn) throws Exception
    {
        Properties p = load(dir(dn[0], dn[1]));
        if (p.isEmpty() || (dn[2] != null && p.getProperty(dn[2] + ".mode") == null))
        {
            throw new Exception("The composite " + dn[0] + "/" + dn[1] + ((dn[2] == null) ? "" : "!" + dn[2])
                + " is not deployed.");
        }
        return p;
    }

    /**
     * Sets the mode or state of the DN's revision to value; a null key makes it the default.
     */
    private synchronized void set(String compositeDN, String key, String value) throws Exception
    {
        String[] dn = dn(compositeDN);
        if (dn[2] == null) throw new Exception("The composite DN \"" + compositeDN + "\" has no revision.");
        Properties p = composite(dn);
        p.setProperty((key == null) ? "default" : dn[2] + "." + key, (key == null) ? dn[2] : value);
        save(dir(dn[0], dn[1]), p);
        AppServer.print("composite " + compositeDN + ": " + ((key == null) ? "made the default revision"
            : key + " " + value));
    }

    /**
     * The composite life-cycle MBean of soa-infra.
     */
    public static final class CompositeLifecycle
    {
        private final SoaServer soa;

        CompositeLifecycle(SoaServer soa)
        {
            this.soa = soa;
        }

        /**
         * Ready while the server runs.
         */
        public boolean isSOAPlatformReady()
        {
            return AppServer.RUNNING.equals(soa.server.runtime.getState());
        }

        /**
         * "" when the composite has no default revision.
         */
        public String getDefaultCompositeRevision(String compositeDN) throws Exception
        {
            synchronized (soa)
            {
                return soa.composite(dn(compositeDN)).getProperty("default", "");
            }
        }

        public String listDeployedComposites() throws Exception
        {
            synchronized (soa)
            {
                StringBuffer buff = new StringBuffer();
                int i = 0;
                for (String partition : names(soa.store))
                {
                    for (String name : names(new File(soa.store, partition)))
                    {
                        Properties p = load(soa.dir(partition, name));
                        for (String rev : revisions(p))
                        {
                            buff.append(++i + ". " + name + "[" + rev + "] partition=" + partition
                                + ", mode=" + p.getProperty(rev + ".mode") + ", state="
                                + p.getProperty(rev + ".state") + ", isDefault="
                                + rev.equals(p.getProperty("default")) + "\n");
                        }
                    }
                }
                return buff.toString();
            }
        }

        private static String[] names(File dir)
        {
            String[] n = dir.list();
            if (n == null) return new String[0];
            Arrays.sort(n);
            return n;
        }

        public void startComposite(String compositeDN) throws Exception
        {
            soa.set(compositeDN, "state", "on");
        }

        public void stopComposite(String compositeDN) throws Exception
        {
            soa.set(compositeDN, "state", "off");
        }

        public void retireComposite(String compositeDN) throws Exception
        {
            soa.set(compositeDN, "mode", "retired");
        }

        public void activateComposite(String compositeDN) throws Exception
        {
            soa.set(compositeDN, "mode", "active");
        }

        public void assignDefaultComposite(String compositeDN) throws Exception
        {
            soa.set(compositeDN, null, null);
        }

        /**
         * "mode state" of each deployed revision the DN names (all revisions of a DN without one),
         * or of every revision of the composites of that name.
         */
        public String[] findComposites(String compositeDN, String compositeName) throws Exception
        {
            synchronized (soa)
            {
                List<String> found = new ArrayList<String>();
                List<String[]> dns = new ArrayList<String[]>();
                if (compositeDN != null) dns.add(dn(compositeDN));
                if (compositeName != null)
                {
                    for (String partition : names(soa.store))
                    {
                        dns.add(new String[] {partition, compositeName, null});
                    }
                }
                for (String[] dn : dns)
                {
                    Properties p = load(soa.dir(dn[0], dn[1]));
                    for (String rev : revisions(p))
                    {
                        if (dn[2] == null || dn[2].equals(rev))
                        {
                            found.add(p.getProperty(rev + ".mode") + " " + p.getProperty(rev + ".state"));
                        }
                    }
                }
                return found.toArray(new String[0]);
            }
        }
    }

    /**
     * Event delivery of the event network: Paused is 1 while delivery is paused, 0 otherwise.
     */
    public static final class EdnConfig
    {
        private int paused = 0;

        public synchronized int getPaused()
        {
            return paused;
        }

        public synchronized void setPaused(int paused)
        {
            this.paused = paused;
            AppServer.print("EDN event delivery " + ((paused == 0) ? "resumed" : "paused"));
        }
    }

    // ------------------------------------------------------------------ the deployer over HTTP

    /**
     * An answer other than 200 with its text.
     */
    private static final class Refused extends Exception
    {
        final int code;

        Refused(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    private void http(Socket s)
    {
        try
        {
            InputStream in = s.getInputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = line(in); !h.equals(""); h = line(in))
            {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            String length = headers.get("content-length");
            // The body is read only as far as Content-Length says, and a request without that
            // header gets an empty body; a chunked body, which an HTTP/1.1 server accepts, is not
            // decoded here.
            byte[] body = in.readNBytes((length == null) ? 0 : Integer.parseInt(length));
            int code = 200;
            byte[] answer;
            try
            {
                answer = request(request, headers.get("authorization"), body);
            }
            catch (Refused e)
            {
                code = e.code;
                answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
            }
            catch (Exception e)
            {
                code = 500;
                answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + code + " " + ((code == 200) ? "OK" : "Error") + "\r\nContent-Length: "
                + answer.length + "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
            out.write(answer);
            out.flush();
        }
        catch (Exception e)
        {
            // the client went away
        }
        finally
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }

    private static String line(InputStream in) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
        {
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private byte[] request(String[] request, String authorization, byte[] body) throws Exception
    {
        if (request.length < 2 || !"POST".equals(request[0]) || !request[1].startsWith("/soa-infra/deployer"))
        {
            throw new Refused(404, "No such resource: " + Arrays.toString(request));
        }
        // Only the domain's admin user and password are accepted, and only as an exact Basic
        // authorization header, whereas a real server would check the credentials against its
        // security realm.
        String expected = "Basic " + Base64.getEncoder().encodeToString((domain.adminUser + ":"
            + domain.adminPassword).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(authorization)) throw new Refused(401, "Authentication failed: invalid user name or password.");
        Map<String, String> q = new HashMap<String, String>();
        int mark = request[1].indexOf('?');
        if (mark >= 0)
        {
            for (String pair : request[1].substring(mark + 1).split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String command = String.valueOf(q.get("command"));
        synchronized (this)
        {
            if ("deploy".equals(command)) return deploy(q, body);
            String compositeDN = q.get("compositeDN");
            if (compositeDN == null) throw new Refused(400, "No compositeDN for the command \"" + command + "\".");
            String[] dn = dn(compositeDN);
            if (dn[2] == null) throw new Refused(400, "The composite DN \"" + compositeDN + "\" has no revision.");
            Properties p;
            try
            {
                p = composite(dn);
            }
            catch (Exception e)
            {
                throw new Refused(404, e.getMessage());
            }
            File dir = dir(dn[0], dn[1]);
            File updates = new File(dir, dn[2] + "-updates.jar");
            if ("undeploy".equals(command))
            {
                new File(dir, dn[2] + ".jar").delete();
                updates.delete();
                p.remove(dn[2] + ".mode");
                p.remove(dn[2] + ".state");
                if (dn[2].equals(p.getProperty("default"))) p.remove("default");
                save(dir, p);
                AppServer.print("composite " + compositeDN + ": undeployed");
                return new byte[0];
            }
            if ("export_composite".equals(command))
            {
                if (!"NONE".equals(q.get("updateType")))
                {
                    throw new Refused(400, "The stand-in exports composites only as deployed (updateType NONE).");
                }
                return Files.readAllBytes(new File(dir, dn[2] + ".jar").toPath());
            }
            if ("export_updates".equals(command))
            {
                if (!updates.isFile()) throw new Refused(404, "The composite " + compositeDN + " has no runtime updates.");
                return Files.readAllBytes(updates.toPath());
            }
            if ("import_updates".equals(command))
            {
                Files.write(updates.toPath(), body);
                AppServer.print("composite " + compositeDN + ": runtime updates imported");
                return new byte[0];
            }
        }
        throw new Refused(400, "Unknown command \"" + command + "\".");
    }

    /**
     * Deploys the archive: a composite by the name and revision in its composite.xml, otherwise a
     * resource bundle. A new revision is active and on; it becomes the default when forceDefault
     * is set or the composite has no default.
     */
    private byte[] deploy(Map<String, String> q, byte[] body) throws Exception
    {
        String partition = (q.get("partition") == null) ? "default" : q.get("partition");
        String file = (q.get("sar") != null) ? q.get("sar") : q.get("ear");
        if (file == null || body.length == 0) throw new Refused(400, "No archive to deploy.");
        Element composite = null;
        ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(body));
        for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry())
        {
            if (e.getName().equals("composite.xml"))
            {
                composite = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(z.readAllBytes())).getDocumentElement();
            }
        }
        if (composite == null)
        {
            File rb = new File(new File(store, partition), "resourcebundles");
            if (!rb.isDirectory() && !rb.mkdirs()) throw new IOException("Cannot create " + rb);
            Files.write(new File(rb, new File(file).getName()).toPath(), body);
            AppServer.print("resource bundle " + file + " deployed to partition " + partition);
            return new byte[0];
        }
        String name = composite.getAttribute("name");
        String revision = composite.getAttribute("revision");
        String compositeDN = partition + "/" + name + "!" + revision;
        if (name.equals("") || revision.equals("")) throw new Refused(400, file + ": composite.xml has no name or revision.");
        File dir = dir(partition, name);
        Properties p = load(dir);
        if (p.getProperty(revision + ".mode") != null && !Boolean.parseBoolean(q.get("overwrite")))
        {
            throw new Refused(409, "The composite " + compositeDN + " is already deployed.");
        }
        p.setProperty(revision + ".mode", "active");
        p.setProperty(revision + ".state", "on");
        if (Boolean.parseBoolean(q.get("forceDefault")) || p.getProperty("default") == null)
        {
            p.setProperty("default", revision);
        }
        save(dir, p);
        Files.write(new File(dir, revision + ".jar").toPath(), body);
        AppServer.print("composite " + compositeDN + ": deployed" + (revision.equals(p.getProperty("default"))
            ? " as the default revision" : ""));
        return new byte[0];
    }

    // ------------------------------------------------------------------ the shared port

    /**
     * Hands the RMI runtime the connections that speak JRMP (they start "JRMI") and serves the
     * others as HTTP.
     */
    static final class Port implements RMIServerSocketFactory
    {
        private final SoaServer soa;

        Port(SoaServer soa)
        {
            this.soa = soa;
        }

        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 50, LOOPBACK)
            {
                public Socket accept() throws IOException
                {
                    while (true)
                    {
                        final Peeking s = new Peeking();
                        implAccept(s);
                        if (s.jrmp()) return s;
                        new Thread(() -> soa.http(s), "appserver-soa-http").start();
                    }
                }
            };
        }

        public boolean equals(Object o)
        {
            return o instanceof Port && ((Port) o).soa == soa;
        }

        public int hashCode()
        {
            return soa.hashCode();
        }
    }

    /**
     * A connection whose first bytes can be looked at before they are read.
     */
    static final class Peeking extends Socket
    {
        private PushbackInputStream in;

        public synchronized InputStream getInputStream() throws IOException
        {
            if (in == null) in = new PushbackInputStream(super.getInputStream(), 4);
            return in;
        }

        boolean jrmp()
        {
            try
            {
                // The first four bytes are awaited for at most ten seconds; a client that sends
                // nothing in that time is treated as HTTP rather than RMI.
                setSoTimeout(10000);
                PushbackInputStream pin = (PushbackInputStream) getInputStream();
                byte[] head = pin.readNBytes(4);
                pin.unread(head);
                setSoTimeout(0);
                return Arrays.equals(head, "JRMI".getBytes(StandardCharsets.US_ASCII));
            }
            catch (IOException e)
            {
                return false;
            }
        }
    }
}
