package oracle.opatch.opatchfafmw;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import stubs.appserver.AppServer;

/**
 * The application-server stand-in running in the test's JVM on a copy of the demo domain, at free
 * ports, with fast starts and stops. {@link #copyDemo} copies the demo homes and the stand-in's
 * files into a folder and points them at that folder and at the stand-in.
 */
public final class DomainStandIn implements AutoCloseable {

    public final int adminPort;
    public final String url;
    private final AppServer server;

    private DomainStandIn(AppServer server, int adminPort) {
        this.server = server;
        this.adminPort = adminPort;
        // Same form as the fixed demo URL that copyDemo replaces with this one.
        this.url = "t3://127.0.0.1:" + adminPort;
    }

    /** Starts the demo domain; overrides are pairs of description keys and values. */
    public static DomainStandIn start(Path dir, String... overrides) throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/demo/appserver/domain.properties"))) {
            p.load(in);
        }
        int adminPort = freePort();
        p.setProperty("server.AdminServer.listenPort", "" + adminPort);
        p.setProperty("machine.machine1.nodeManagerPort", "" + freePort());
        p.setProperty("server.soa_server1.listenPort", "" + freePort());
        // the composite store that copyDemo copies
        p.setProperty("soaStore", dir.resolve("appserver/soa-store").toString());
        p.setProperty("transitionMillis", "100");
        // Overrides are applied after the defaults, so they win. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < overrides.length; i += 2) {
            p.setProperty(overrides[i], overrides[i + 1]);
        }
        Path desc = dir.resolve("domain-" + adminPort + ".properties");
        try (OutputStream out = Files.newOutputStream(desc)) {
            p.store(out, null);
        }
        return new DomainStandIn(AppServer.start(desc.toFile()), adminPort);
    }

    public String state(String server) {
        return this.server.state(server);
    }

    public void close() {
        server.stop();
    }

    /**
     * Copies oraInst.loc, oraInventory, oui_home, mw_home and appserver from stubs/demo into dir,
     * with @DEMO@ and the relative stubs/demo paths made dir, and the admin URL made this one.
     */
    public void copyDemo(Path dir) throws IOException {
        Path demo = Paths.get("stubs", "demo");
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "mw_home", "appserver"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path to = dir.resolve(demo.relativize(f).toString());
                    if (Files.isDirectory(f)) {
                        Files.createDirectories(to);
                    } else {
                        String text = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1)
                            .replace("@DEMO@", dir.toString()).replace("stubs/demo", dir.toString())
                            .replace("t3://127.0.0.1:7001", url);
                        Files.write(to, text.getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
            }
        }
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system pick any free port. The socket is closed before the port is used.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
