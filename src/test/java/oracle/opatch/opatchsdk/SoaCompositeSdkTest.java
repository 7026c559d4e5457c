package oracle.opatch.opatchsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import model.common.AbstractBaseTarget;
import model.fafmw.SOAComposite;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.opatchfafmw.DomainStandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDK's SOA calls on the demo SOA home against the application-server stand-in, whose SOA
 * server holds revision 1.0 of the composite DemoOrders: revision 2.0 from patch 4002 deployed and
 * taken back, the patch's resource bundle deployed, and 2.0 deployed from the home without a patch.
 */
public class SoaCompositeSdkTest {

    /**
     * JUnit injects a fresh directory for each test, so every test starts from an unmodified copy
     * of the demo tree and patch.
     */
    @TempDir
    Path tmp;

    /**
     * All four fields are filled by open() and are null before it runs.
     */
    private DomainStandIn domain;
    private OPatchFATarget target;
    private WLDomain wlDomain;
    private OPatchFAClonedConfigInstance instance;

    private void open() throws Exception {
        domain = DomainStandIn.start(tmp);
        domain.copyDemo(tmp);
        copy(Path.of("stubs/demo/patches/4002"), tmp.resolve("patches/4002"));
        // The context is rooted at the copied SOA home, and close() releases it through
        // destroyContextReference.
        OPatchContext ctx = OPatchContext.getInstance(tmp.resolve("mw_home/soa_home").toString(),
            tmp.resolve("oraInst.loc").toString());
        target = new OPatchFATarget(ctx, "");
        WLDomain d = new WLDomain();
        d.setName("demo_domain");
        WLAdminServer admin = new WLAdminServer();
        admin.setName("AdminServer");
        admin.setURL("t3://127.0.0.1");
        admin.setPort(domain.adminPort);
        admin.setUserName("weblogic");
        admin.setPassword("welcome1");
        d.setWLAdminServer(admin);
        List<AbstractBaseTarget> all = new ArrayList<AbstractBaseTarget>(Arrays.asList(d));
        instance = target.cloneConfigInstance(new OPatchFAConfigInstance(all));
        // Actions are bound to this endpoint taken from the cloned instance, not to the WLDomain
        // built above; the cast relies on the domain being the first endpoint.
        wlDomain = (WLDomain) instance.getEndPointInstances().get(0);
    }

    /**
     * Files.walk lists each directory before its contents, so directories exist before files are
     * copied into them; the root relativizes to an empty path and resolves to the destination
     * itself.
     */
    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(t);
                } else {
                    // Files.copy without options throws if the target already exists, so the
                    // destination tree must not already contain these files.
                    Files.copy(f, t);
                }
            }
        }
    }

    /**
     * The properties file is read again on each call so that assertions see the store as it is
     * after the latest action.
     */
    private Properties composite() throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(tmp.resolve("appserver/soa-store/default/DemoOrders/composite.properties"))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Only the name and revision are set, and isSOACompositeUp is given this descriptor.
     */
    private static SOAComposite model(String name, String revision) {
        SOAComposite c = new SOAComposite();
        c.setName(name);
        c.setRevisionId(revision);
        return c;
    }

    private void close() throws Exception {
        OPatchContext.destroyContextReference();
        if (domain != null) {
            domain.close();
        }
    }

    @Test
    void deploysTheCompositeOfAPatchAndTakesItBack() throws Throwable {
        MiddlewareSdkLifecycleTest.inOwnThread(() -> {
            open();
            try {
                OPatchPatch patch = new OPatchPatch(tmp.resolve("patches/4002").toString());
                OPatchFAAutomationAction[] artifacts = target.getPrePatchArtifactsList(patch);
                OPatchSOADeployAction soa = null;
                // If several SOA deploy actions are listed, the last one found is kept.
                for (OPatchFAAutomationAction a : artifacts) {
                    if (a instanceof OPatchSOADeployAction) {
                        soa = (OPatchSOADeployAction) a;
                    }
                }
                assertNotNull(soa);
                // Binding has to happen before deploy() or undoDeploy() is called.
                soa.bindToClone(instance, wlDomain);
                soa.deploy();
                // A null failed step means that deployment stopped at no prerequisite step.
                assertNull(soa.getFailedPrereqStep());

                Properties p = composite();
                // Deploying makes 2.0 the default and marks 1.0 as retired rather than removing
                // it.
                assertEquals("2.0", p.getProperty("default"));
                assertEquals("retired", p.getProperty("1.0.mode"));
                Path store = tmp.resolve("appserver/soa-store/default/DemoOrders");
                // the plan of 1.0 went with 2.0, and so did the run-time update that 2.0 left alone
                try (ZipFile z = new ZipFile(store.resolve("2.0.jar").toFile())) {
                    assertNotNull(z.getEntry("configplan.xml"));
                }
                try (ZipFile z = new ZipFile(store.resolve("2.0-updates.jar").toFile())) {
                    assertTrue(new String(z.getInputStream(z.getEntry("orders.properties")).readAllBytes())
                        .contains("approval.limit=5000"));
                }
                assertTrue(target.isSOACompositeUp(wlDomain, model("DemoOrders", "2.0")));
                assertTrue(target.isSOAInfrastructureReady(wlDomain));

                // Taking the deployment back restores 1.0 as the active default, removes the mode
                // entry for 2.0 and deletes its jar.
                soa.undoDeploy();
                p = composite();
                assertEquals("1.0", p.getProperty("default"));
                assertEquals("active", p.getProperty("1.0.mode"));
                assertNull(p.getProperty("2.0.mode"));
                assertFalse(Files.exists(store.resolve("2.0.jar")));
            } finally {
                close();
            }
        });
    }

    @Test
    void undeployingACompositeThatWasNeverDeployedRecordsTheFailedStep() throws Throwable {
        MiddlewareSdkLifecycleTest.inOwnThread(() -> {
            open();
            try {
                OPatchPatch patch = new OPatchPatch(tmp.resolve("patches/4002").toString());
                OPatchSOADeployAction soa = null;
                for (OPatchFAAutomationAction a : target.getPrePatchArtifactsList(patch)) {
                    if (a instanceof OPatchSOADeployAction) {
                        soa = (OPatchSOADeployAction) a;
                    }
                }
                assertNotNull(soa);
                soa.bindToClone(instance, wlDomain);
                // Undoing before any deploy throws, and the action records the step that looks up
                // a previous revision to fall back to.
                assertThrows(OPatchUnDeployException.class, soa::undoDeploy);
                assertEquals(OPatchFAStep.SOA_GET_PREVIOUS_REVISION_TO_FALL_BACK, soa.getFailedPrereqStep().getStep());
                // The failed undo leaves the default revision at 1.0.
                assertEquals("1.0", composite().getProperty("default"));
            } finally {
                close();
            }
        });
    }

    @Test
    void deploysAResourceBundleAndAStandaloneComposite() throws Throwable {
        MiddlewareSdkLifecycleTest.inOwnThread(() -> {
            open();
            try {
                OPatchPatch patch = new OPatchPatch(tmp.resolve("patches/4002").toString());
                for (OPatchFAAutomationAction a : target.getPrePatchArtifactsList(patch)) {
                    // Every resource bundle action in the patch is bound and deployed in turn.
                    if (a instanceof OPatchSOARbDeployAction) {
                        ((OPatchSOARbDeployAction) a).bindToClone(instance, wlDomain);
                        ((OPatchSOARbDeployAction) a).deploy();
                    }
                }
                assertTrue(Files.exists(tmp.resolve("appserver/soa-store/default/resourcebundles/DemoOrdersBundle.jar")));

                // a composite jar in the home, deployed without a patch
                Path jar = tmp.resolve("mw_home/soa_home/soa/composites/sca_DemoOrders_rev2.0.jar");
                Files.createDirectories(jar.getParent());
                // The jar is taken from the patch's files so that the home holds revision 2.0
                // without the patch being applied.
                Files.copy(tmp.resolve("patches/4002/files/soa/composites/sca_DemoOrders_rev2.0.jar"), jar);
                // The handle receives the jar's file name and its directory relative to the home.
                OPatchStandAloneSOADeployAction sa = (OPatchStandAloneSOADeployAction) target.getStandAloneExecutionHandle(
                    OPatchStandAloneOperations.STAND_ALONE_SOA_COMPOSITE_DEPLOY, jar.getFileName().toString(), "soa/composites");
                // The composite's name and revision are set on the handle before it is bound and
                // deployed.
                sa.setSOACompositeName("DemoOrders");
                sa.setSOACompositeRevision("2.0");
                sa.bindToClone(instance, wlDomain);
                sa.deploy();
                assertEquals("2.0", composite().getProperty("default"));
                assertEquals("retired", composite().getProperty("1.0.mode"));
            } finally {
                close();
            }
        });
    }
}
