/*
 * Tests deploy and undeploy of BI publisher report files, both through the SDK action objects and
 * through FMWClient. open copies the demo homes and patch 4020 into tmp, opens a context on
 * soa_home and reads the patch's pre-patch BIP actions. It binds each action to a cloned BI target
 * whose root is the chosen BI home, so that the actions and the client work on the same directory.
 * Each test runs in its own thread through inOwnThread, which also destroys the context there. The
 * no_bi_home runs name a directory that the copy never creates, which drives the failure paths.
 */
package oracle.opatch.opatchsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import model.common.AbstractBaseTarget;
import model.fafmw.BI;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchfafmw.OPatchStepAdapter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BI publisher reports of the demo patch 4020 deployed by the SDK from the patch into a copy
 * of the demo BI home, before the patch is applied to soa_home of the demo middleware home, and
 * taken away again through the client's undeploy.
 */
public class MiddlewareBipDeployTest {

    @TempDir
    Path tmp;

    private Path biHome;
    private Path patchDir;
    /**
     * Filled by open with one entry per pre-patch artifact of patch 4020, in the order the target
     * returns them. The tests expect two, with the sales report first.
     */
    private OPatchBIPDeployAction[] actions;

    /** Opens the SDK on the copied soa_home and binds the patch's BI actions to a BI instance. */
    private void open(String biHomeName) throws Exception {
        Path demo = Paths.get("stubs", "demo");
        // bi_home is copied but no_bi_home is not, so open("no_bi_home") leaves biHome pointing at
        // a path that does not exist.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "mw_home", "patches/4020", "bi_home"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    if (!Files.isDirectory(p)) {
                        Files.copy(p, to);
                    }
                }
            }
        }
        biHome = tmp.resolve(biHomeName);
        patchDir = tmp.resolve("patches/4020");
        OPatchContext ctx = OPatchContext.getInstance(tmp.resolve("mw_home/soa_home").toString(),
            tmp.resolve("oraInst.loc").toString());
        OPatchFATarget target = new OPatchFATarget(ctx, tmp.resolve("mw_home/oracle_common").toString());
        OPatchFAAutomationAction[] pre = target.getPrePatchArtifactsList(new OPatchPatch(patchDir.toString()));
        BI bi = new BI();
        bi.setName("bi1");
        bi.setRoot(biHome.toString());
        bi.setOracle_instance("instance1");
        List<AbstractBaseTarget> all = new ArrayList<AbstractBaseTarget>(Arrays.asList(bi));
        // Cloning gives the end-point instances the actions bind to; the list holds only the BI,
        // so index 0 is that BI.
        OPatchFAClonedConfigInstance instance = target.cloneConfigInstance(new OPatchFAConfigInstance(all));
        actions = new OPatchBIPDeployAction[pre.length];
        // Each action gets the clone, the BI home and the original patch location, so deploy reads
        // reports from patchDir and writes them under biHome.
        for (int i = 0; i < pre.length; i++) {
            actions[i] = (OPatchBIPDeployAction) pre[i];
            actions[i].bindToClone(instance, (BI) instance.getEndPointInstances().get(0));
            actions[i].setBIHome(biHome.toString());
            actions[i].setOriginalPatchLocation(patchDir.toString());
        }
    }

    private String report(String name) throws Exception {
        // Trimming keeps a trailing newline in a report file from breaking the equality checks.
        return new String(Files.readAllBytes(biHome.resolve("bip/reports/" + name))).trim();
    }

    /** The client of the two reports, as the SDK builds it for deploy, with the given BI home. */
    private FMWClient client(String home) {
        FMWClient c = new FMWClient(new FMWClient.LoggerWrapper());
        for (String name : new String[] {"sales_report.xdo", "hr_report.xdo"}) {
            // Each report is added with its source file inside the patch, its path relative to the
            // BI home, and that home.
            c.addBIP(name, patchDir.resolve("files/bip/reports/" + name).toString(), "bip/reports/" + name, home);
        }
        Map<String, String> cp = new HashMap<String, String>();
        cp.put(FMWClient.ORACLE_HOME, tmp.resolve("mw_home/soa_home").toString());
        cp.put(FMWClient.PATCH_LOCATION, patchDir.toString());
        cp.put(FMWClient.PATCH_ID, "4020");
        c.setConfigProperties(cp);
        c.done();
        return c;
    }

    /**
     * Runs the body in a thread of its own: the SDK sets up the calling thread's logger for its
     * log files, which the other tests in this JVM must not inherit.
     */
    private static void inOwnThread(Executable body) throws Throwable {
        // A one-element array lets the lambda pass a failure back. Reading it after join is safe,
        // because join makes the worker's writes visible to this thread.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                try {
                    body.execute();
                } finally {
                    // The context is destroyed before any failure is recorded, so even a failing
                    // body leaves no context behind for the next test.
                    OPatchContext.destroyContextReference();
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        t.join();
        if (failure[0] != null) {
            // Rethrowing on the test thread lets JUnit report the worker's assertion failure as
            // this test's failure.
            throw failure[0];
        }
    }

    @Test
    void deploysAReportAndUndeploysTheReports() throws Throwable {
        inOwnThread(() -> {
            open("bi_home");
            assertEquals(2, actions.length);
            // Only the first action runs, so hr_report.xdo must still be absent.
            actions[0].deploy();
            assertEquals("sales report of patch 4020", report("sales_report.xdo"));
            assertFalse(Files.exists(biHome.resolve("bip/reports/hr_report.xdo")));

            FMWClient c = client(biHome.toString());
            // prereq(false) runs before undeploy. The undeploy removes the deployed sales report
            // but keeps welcome.xdo, which was in the BI home before any patch.
            c.prereq(false);
            c.undeploy();
            assertFalse(Files.exists(biHome.resolve("bip/reports/sales_report.xdo")));
            assertEquals("report that was in the BI home before any patch", report("welcome.xdo"));
        });
    }

    @Test
    void anUndeployThatFailsFailsTheClient() throws Throwable {
        inOwnThread(() -> {
            open("no_bi_home");
            FMWClient c = client(biHome.toString());
            // Without a prereq call, undeploy on the missing home fails with the short message
            // "[BIP] Undeploy failed".
            RuntimeException e = assertThrows(RuntimeException.class, c::undeploy);
            assertEquals("[BIP] Undeploy failed", e.getMessage());
        });
    }

    @Test
    void theMultipleDeployDeploysBothReports() throws Throwable {
        inOwnThread(() -> {
            open("bi_home");
            OPatchMultipleBIPDeploy multiple = new OPatchMultipleBIPDeploy(actions);
            multiple.setBIHome(biHome.toString());
            multiple.setOriginalPatchLocation(patchDir.toString());
            multiple.deploy();
            assertEquals("sales report of patch 4020", report("sales_report.xdo"));
            assertEquals("hr report of patch 4020", report("hr_report.xdo"));
        });
    }

    @Test
    void aMissingBiHomeStopsTheDeployAndFailsTheClientsCheck() throws Throwable {
        inOwnThread(() -> {
            open("no_bi_home");
            // The action fails at its own BI home check and records CHECK_BI_HOME as the failed
            // step. For the same home, the client's prereq(true) records a different step and
            // message, and neither call creates the directory.
            OPatchDeployException e = assertThrows(OPatchDeployException.class, actions[0]::deploy);
            assertEquals("The location set for BI home does not exist (or) is not a directory. Please check "
                + "the location \"" + biHome + "\".", e.getMessage());
            assertEquals(OPatchFAStep.CHECK_BI_HOME, actions[0].getFailedPrereqStep().getStep());

            FMWClient c = client(biHome.toString());
            RuntimeException re = assertThrows(RuntimeException.class, () -> c.prereq(true));
            OPatchStepAdapter step = c.getFailedPrereqStep();
            assertEquals(OPatchFAStep.CHECK_BIP_DEPLOYMENT_CAN_PROCEED, step.getStep());
            assertEquals("The BI home \"" + biHome + "\" does not exist or is not a directory.", re.getMessage());
            assertTrue(Files.notExists(biHome));
        });
    }
}
