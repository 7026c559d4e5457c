/*
 * Drives the OPatch main class through ProgramRun for patch 4001 on a copied middleware home while
 * DomainStandIn runs the demo domain in the test's JVM. Each test first starts DomainStandIn,
 * because copyDemo writes that instance's admin URL into the copied files. It then writes
 * fmw.properties with the AdminServerURL lines removed. Every OPatch run appends the same home,
 * inventory, middleware home, silent and property-file options after the command's own words.
 * assertRestarted checks both the printed STOP-then-START sequence and that ms2 and ms3 end up
 * RUNNING.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The middleware patch 4001 on soa_home of a copy of the demo middleware home, against the
 * application-server stand-in: "apply -auto", "rollback -auto", "util deploy" and "util undeploy".
 * Its automation restarts the servers of demo_app (ms2 and ms3). The answers file names no admin
 * server, so OPatch finds it through the domain registry.
 */
public class MiddlewareAutoPatchTest {

    @TempDir
    Path tmp;

    private Path soaHome;

    /**
     * Runs before each test but copies only patch 4001. The homes, inventory and domain files
     * arrive later through start.
     */
    @BeforeEach
    void copyPatch() throws Exception {
        Path from = Paths.get("stubs/demo/patches/4001");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = tmp.resolve("patches/4001").resolve(from.relativize(p).toString());
                // Folders are not copied as entries. They come into being as parents of the files
                // inside them.
                Files.createDirectories(to.getParent());
                if (!Files.isDirectory(p)) {
                    Files.copy(p, to);
                }
            }
        }
        // This path only exists once start has run copyDemo on the temporary folder.
        soaHome = tmp.resolve("mw_home/soa_home");
    }

    private ProgramRun opatch(String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        // The shared options go after the command's own words, so "apply <patch> -auto" still
        // leads the command line.
        all.addAll(Arrays.asList("-oh", soaHome.toString(), "-invPtrLoc", tmp.resolve("oraInst.loc").toString(),
            "-mw_home", tmp.resolve("mw_home").toString(), "-silent", "-property_file", tmp.resolve("fmw.properties").toString()));
        String[] jvm = {"-DOPatch.WL_HOME=" + tmp.resolve("mw_home/wlserver")};
        // Unlike VersionCommandTest, null is passed as ProgramRun's File argument. WL_HOME reaches
        // OPatch only as a JVM option.
        return ProgramRun.run(null, jvm, "oracle.opatch.OPatch", all.toArray(new String[0]));
    }

    private DomainStandIn start() throws Exception {
        // The order matters: copyDemo rewrites the default admin URL into d.url, which exists only
        // after DomainStandIn.start has picked free ports.
        DomainStandIn d = DomainStandIn.start(tmp);
        d.copyDemo(tmp);
        // Dropping every line starting with AdminServerURL means the answers file names no admin
        // server, so OPatch has to find it on its own.
        List<String> answers = Files.readAllLines(tmp.resolve("appserver/fmw.properties")).stream()
            .filter(l -> !l.startsWith("AdminServerURL")).collect(Collectors.toList());
        Files.write(tmp.resolve("fmw.properties"), answers);
        return d;
    }

    private static void assertRestarted(ProgramRun r, DomainStandIn d) {
        // The exact text, newlines included, requires START to follow a completed STOP with
        // nothing printed between them.
        assertTrue(r.output.contains("Operation \"STOP\" completed.\nRunning operation \"START\"...\nOperation \"START\" completed."), r.output);
        assertEquals("RUNNING", d.state("ms2"));
        assertEquals("RUNNING", d.state("ms3"));
    }

    @Test
    void applyAutoPatchesTheHomeAndRestartsTheServersAndRollbackAutoUndoesIt() throws Exception {
        try (DomainStandIn d = start()) {
            ProgramRun r = opatch("apply", tmp.resolve("patches/4001").toString(), "-auto");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("Patch 4001 successfully applied"), r.output);
            // The BIP artifact is skipped by the automation, yet the apply still puts the report
            // file into the home, as the check below shows.
            assertTrue(r.output.contains("OPatch skips BIP artifact as it is not supported by command line."), r.output);
            assertRestarted(r, d);
            assertTrue(Files.exists(soaHome.resolve("bip/reports/demo_report.xdo")));

            // The rollback must also restart the servers, remove the report file and drop the
            // patch's entry under inventory/oneoffs.
            r = opatch("rollback", "-id", "4001", "-auto");
            assertEquals(0, r.exitCode, r.output);
            assertRestarted(r, d);
            assertFalse(Files.exists(soaHome.resolve("bip/reports/demo_report.xdo")));
            assertFalse(Files.exists(soaHome.resolve("inventory/oneoffs/4001")));
        }
    }

    @Test
    void deployAndUndeployFollowAPlainApplyAndRollback() throws Exception {
        try (DomainStandIn d = start()) {
            // Apply without -auto, so the later deploy does the restart.
            assertEquals(0, opatch("apply", tmp.resolve("patches/4001").toString()).exitCode);

            // Undeploy is refused while patch 4001 is still in the home's inventory.
            ProgramRun r = opatch("util", "undeploy", "-ph", tmp.resolve("patches/4001").toString());
            assertNotEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("Patch is still in inventory. Please rollback the patch first."), r.output);

            r = opatch("util", "deploy", "-id", "4001");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("OPatch command 'deploy' done."), r.output);
            assertRestarted(r, d);

            assertEquals(0, opatch("rollback", "-id", "4001").exitCode);
            // After the rollback the same undeploy succeeds and restarts ms2 and ms3.
            r = opatch("util", "undeploy", "-ph", tmp.resolve("patches/4001").toString());
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("OPatch command 'undeploy' done."), r.output);
            assertRestarted(r, d);
        }
    }
}
