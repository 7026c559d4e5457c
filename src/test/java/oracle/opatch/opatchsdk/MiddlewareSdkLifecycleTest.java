/*
 * Drives the server lifecycle and configuration calls of OPatchFATarget against a DomainStandIn,
 * with a context on the copied installer home. open starts the domain with optional state
 * overrides and builds a model of demo_domain: its admin server, a node manager, and the managed
 * servers ms1, ms2 and ms9. It then clones that model into the end-point instances the tests index
 * into. Each test runs its body through inOwnThread and calls close in a finally block, which
 * destroys the context and stops the domain.
 */
package oracle.opatch.opatchsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.fafmw.NodeManager;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import model.fafmw.WLServer;

import oracle.opatch.opatchfafmw.DomainStandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDK's middleware calls on the demo installer home against the application-server
 * stand-in: servers started side by side, and a server configuration attribute set and read.
 */
public class MiddlewareSdkLifecycleTest {

    @TempDir
    Path tmp;

    private DomainStandIn domain;
    private OPatchFATarget target;
    private OPatchFAClonedConfigInstance instance;
    /**
     * The clones follow the order of the list built in open: 0 is the domain, 1 the node manager,
     * and 2 to 4 the servers ms1, ms2 and ms9.
     */
    private List<AbstractBaseTarget> clones;

    private void open(String... overrides) throws Exception {
        // overrides go to DomainStandIn.start as key, value pairs, for example server.ms1.state
        // followed by SHUTDOWN.
        domain = DomainStandIn.start(tmp, overrides);
        domain.copyDemo(tmp);
        OPatchContext ctx = OPatchContext.getInstance(tmp.resolve("oui_home").toString(),
            tmp.resolve("oraInst.loc").toString());
        target = new OPatchFATarget(ctx, "");
        WLDomain d = new WLDomain();
        d.setName("demo_domain");
        WLAdminServer admin = new WLAdminServer();
        admin.setName("AdminServer");
        // The admin URL carries only the host; the port comes from the running domain's adminPort.
        admin.setURL("t3://127.0.0.1");
        admin.setPort(domain.adminPort);
        admin.setUserName("weblogic");
        admin.setPassword("welcome1");
        d.setWLAdminServer(admin);
        NodeManager nm = new NodeManager();
        nm.setName("machine1");
        nm.setUsername("nmadmin");
        nm.setPassword("nmwelcome1");
        List<AbstractBaseTarget> all = new ArrayList<AbstractBaseTarget>(Arrays.asList(d, nm));
        // ms9 is put in the model even though the domain does not configure it, so the
        // configuration test can reach the unknown-server error.
        for (String s : new String[] {"ms1", "ms2", "ms9"}) {
            WLServer server = new WLServer();
            server.setName(s);
            all.add(server);
        }
        instance = target.cloneConfigInstance(new OPatchFAConfigInstance(all));
        clones = instance.getEndPointInstances();
    }

    private void close() throws Exception {
        OPatchContext.destroyContextReference();
        if (domain != null) {
            domain.close();
        }
    }

    /**
     * Runs the body in a thread of its own: the SDK sets up the calling thread's logger for its
     * log files, which the other tests in this JVM must not inherit.
     */
    static void inOwnThread(Executable body) throws Throwable {
        // Unlike the helper in the BIP test, this one does not destroy the context; each test's
        // close does that.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                body.execute();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        t.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Test
    void startServersStartsTwoServersSideBySide() throws Throwable {
        inOwnThread(() -> {
            // Both servers start out SHUTDOWN, so RUNNING afterwards can only come from
            // startServers.
            open("server.ms1.state", "SHUTDOWN", "server.ms2.state", "SHUTDOWN");
            try {
                OPatchJEELifecycleAction[] actions = new OPatchJEELifecycleAction[2];
                for (int i = 0; i < 2; i++) {
                    // Clones 2 and 3 are ms1 and ms2; each action pairs one server with the shared
                    // domain and node manager.
                    actions[i] = new OPatchJEELifecycleAction(instance,
                        (WLServer) clones.get(2 + i), (WLDomain) clones.get(0), (NodeManager) clones.get(1));
                }
                target.startServers(actions);
                assertEquals("RUNNING", domain.state("ms1"));
                assertEquals("RUNNING", domain.state("ms2"));
            } finally {
                close();
            }
        });
    }

    @Test
    void setsAndReadsAServerConfigAttribute() throws Throwable {
        inOwnThread(() -> {
            open();
            try {
                WLDomain d = (WLDomain) clones.get(0);
                WLServer ms1 = (WLServer) clones.get(2);
                target.setManagedServerConfigAttribute(d, ms1, OPatchManagedServerConfigProperties.NOTES, "patched");
                assertEquals("patched", target.getManagedServerConfigAttribute(d, ms1,
                    OPatchManagedServerConfigProperties.NOTES));

                // Clone 4 is ms9. Setting an attribute on it fails, and the message names both the
                // server and the domain.
                OPatchException e = assertThrows(OPatchException.class, () -> target.setManagedServerConfigAttribute(d,
                    (WLServer) clones.get(4), OPatchManagedServerConfigProperties.LISTEN_PORT, "9001"));
                assertEquals("Server name \"ms9\" does not match with any servers of the domain \"demo_domain\".",
                    e.getMessage());
            } finally {
                close();
            }
        });
    }
}
