/*
 * Calls FMWClient directly against the SOA store of the DomainStandIn to pin down two things:
 * which revision of DemoOrders becomes the default after an undeploy, and when the client refuses.
 * Before each test a revision 3.0 jar is built by rewriting the 2.0 jar, both jars are deployed,
 * and after each test the domain is closed. The store helper reads composite.properties to check
 * the default, each revision's mode, and which keys have disappeared. The undeploy helper builds a
 * fresh client for every call and hands its trailing arguments to
 * setRevisionToUndoDeployComposite.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.opatch.fmwclient.FMWClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Which revision an undeploy takes away and which becomes the default, through FMWClient against
 * the SOA server of the stand-in. Revision 1.0 of DemoOrders is deployed there; each test deploys
 * 2.0 (from patch 4002) and 3.0 on top, so 1.0 and 2.0 end up retired and 3.0 is the default.
 */
public class SoaCompositeUndeployRulesTest {

    @TempDir
    Path tmp;

    private DomainStandIn domain;

    @BeforeEach
    void deployTwoRevisions() throws Exception {
        // Kept in a field so the @AfterEach method can close the same domain.
        domain = DomainStandIn.start(tmp);
        domain.copyDemo(tmp);
        Path jar2 = Path.of("stubs/demo/patches/4002/files/soa/composites/sca_DemoOrders_rev2.0.jar");
        Path jar3 = tmp.resolve("sca_DemoOrders_rev3.0.jar");
        // Copies every entry of the 2.0 jar, round-tripped through a UTF-8 string, and replaces
        // revision="2.0" with revision="3.0", so the same composite declares a new revision.
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar2));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar3))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(new String(in.readAllBytes(), "UTF-8").replace("revision=\"2.0\"", "revision=\"3.0\"").getBytes("UTF-8"));
            }
        }
        client("2.0", jar2).deploy();
        client("3.0", jar3).deploy();
        // Deploying 3.0 last makes it the default; every test starts from this state.
        assertEquals("3.0", store().getProperty("default"));
    }

    @AfterEach
    void stop() {
        domain.close();
    }

    /**
     * Configures a client for one revision of DemoOrders. undo lists the revisions given to
     * setRevisionToUndoDeployComposite. The domain array holds the server URL and admin
     * credentials, followed by two null slots. TEMP_LOCATION keeps the work files under tmp.
     * done() is called before the client is returned.
     */
    private FMWClient client(String revision, Path jar, String... undo) {
        FMWClient c = new FMWClient(new FMWClient.LoggerWrapper());
        c.addSOAComposite("DemoOrders", jar.toString(), revision, false, false);
        c.setRevisionToUndoDeployComposite(undo);
        c.setDomain(new String[] {domain.url, "weblogic", "welcome1", null, null});
        Map<String, String> cp = new HashMap<String, String>();
        cp.put(FMWClient.TEMP_LOCATION, tmp.resolve("work").toString());
        c.setConfigProperties(cp);
        c.done();
        return c;
    }

    private void undeploy(String revision, String... undo) {
        // No file is written at this path before undeploy runs.
        FMWClient c = client(revision, tmp.resolve("unused.jar"), undo);
        try {
            c.undeploy();
        } finally {
            // The client is closed even when undeploy throws, which the assertThrows callers rely
            // on.
            c.close();
        }
    }

    private Properties store() throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(tmp.resolve("appserver/soa-store/default/DemoOrders/composite.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    void theRevisionToUndeployMustComeWithTheOneItReplaced() throws Exception {
        // With no undo list there is no earlier revision to fall back to, so undeploying the
        // default 3.0 is refused.
        RuntimeException e = assertThrows(RuntimeException.class, () -> undeploy("3.0"));
        assertTrue(e.getMessage().contains("OPatch was not able to find a previous revision of the composite"
            + " \"DemoOrders\" to fall back to when revision \"3.0\" is undeployed."), e.getMessage());
        // An undo list of 2.0, 2.0 is refused with the same message, and the mode check after it
        // shows that both refusals left 3.0 active.
        e = assertThrows(RuntimeException.class, () -> undeploy("3.0", "2.0", "2.0"));
        assertTrue(e.getMessage().contains("find a previous revision"), e.getMessage());
        assertEquals("active", store().getProperty("3.0.mode"));

        // the prerequisite of an undeploy takes back only the default revision
        FMWClient c = client("2.0", tmp.resolve("unused.jar"));
        e = assertThrows(RuntimeException.class, () -> c.prereq(false));
        assertTrue(e.getMessage().contains("The revision \"2.0\" of the composite \"DemoOrders\" is not its default revision \"3.0\"."),
            e.getMessage());
        c.close();
    }

    @Test
    void theDefaultFallsBackOnlyWhenTheDefaultIsUndeployed() throws Exception {
        // 2.0 is no longer the default: it goes, 3.0 stays the default and 1.0 stays retired
        undeploy("2.0", "1.0", "2.0");
        Properties p = store();
        assertNull(p.getProperty("2.0.mode"));
        assertEquals("3.0", p.getProperty("default"));
        assertEquals("retired", p.getProperty("1.0.mode"));

        // the revision to fall back to must still be deployed, or nothing is undeployed
        RuntimeException e = assertThrows(RuntimeException.class, () -> undeploy("3.0", "2.0", "3.0"));
        assertTrue(e.getMessage().contains("The previous revision \"2.0\" of the composite \"DemoOrders\" to fall back to is not deployed."),
            e.getMessage());
        assertEquals("3.0", store().getProperty("default"));

        // With undo 1.0, 3.0 the default 3.0 is removed, and 1.0, retired until now, becomes
        // active and the default.
        undeploy("3.0", "1.0", "3.0");
        p = store();
        assertNull(p.getProperty("3.0.mode"));
        assertEquals("1.0", p.getProperty("default"));
        assertEquals("active", p.getProperty("1.0.mode"));
    }
}
