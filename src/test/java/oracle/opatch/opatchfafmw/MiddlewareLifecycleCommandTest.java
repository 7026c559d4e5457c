/*
 * Runs the oracle.opatch.OPatch main class through ProgramRun with the util stop and start verbs,
 * then asks the DomainStandIn for each server's state to see what the command changed. Each test
 * starts a DomainStandIn in the JUnit temporary directory and copies the demo homes there before
 * any command runs. The util helper points every run at that same copy. Closing the domain through
 * try-with-resources ends its server at the end of each test, also when an assertion fails.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch util start|stop" on the demo installer home and middleware home, answered with
 * -silent -property_file, against the application-server stand-in.
 */
public class MiddlewareLifecycleCommandTest {

    @TempDir
    Path tmp;

    /**
     * Builds the arguments as "util", then the caller's verb and options, then the home, inventory
     * pointer, middleware home and silent property-file options, all resolved inside tmp; copyDemo
     * must have filled tmp first.
     */
    private ProgramRun util(String... args) throws Exception {
        List<String> all = new ArrayList<String>();
        all.add("util");
        all.addAll(Arrays.asList(args));
        all.addAll(Arrays.asList("-oh", tmp.resolve("oui_home").toString(),
            "-invPtrLoc", tmp.resolve("oraInst.loc").toString(), "-mw_home", tmp.resolve("mw_home").toString(),
            "-silent", "-property_file", tmp.resolve("appserver/fmw.properties").toString()));
        return ProgramRun.run(null, new String[0], "oracle.opatch.OPatch", all.toArray(new String[0]));
    }

    @Test
    void stopsAndStartsAServer() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            d.copyDemo(tmp);
            ProgramRun r = util("stop", "-targets", "ms1", "-target_type", "fmwServer");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("OPatch command 'stop' done."), r.output);
            // Only ms1 was targeted, so ms2 still RUNNING shows the stop did not reach the other
            // server of the domain.
            assertEquals("SHUTDOWN", d.state("ms1"));
            assertEquals("RUNNING", d.state("ms2"));

            r = util("start", "-targets", "ms1", "-target_type", "fmwServer");
            assertEquals(0, r.exitCode, r.output);
            assertEquals("RUNNING", d.state("ms1"));
        }
    }

    @Test
    void reportPrintsTheStepsAndChangesNothing() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            d.copyDemo(tmp);
            // With -report each step is printed with a [Skip] prefix, and the RUNNING states
            // checked below show that neither server was stopped.
            ProgramRun r = util("stop", "-targets", "ms1,ms2", "-target_type", "fmwServer", "-report");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("[Skip] Stop the managed server \"ms1\""), r.output);
            assertTrue(r.output.contains("[Skip] Stop the managed server \"ms2\""), r.output);
            assertEquals("RUNNING", d.state("ms1"));
            assertEquals("RUNNING", d.state("ms2"));
        }
    }

    @Test
    void anUnknownServerIsReported() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            d.copyDemo(tmp);
            // ms9 is not a server of demo_domain, so the run must exit non-zero with a message
            // naming both the server and the domain.
            ProgramRun r = util("stop", "-targets", "ms9", "-target_type", "fmwServer");
            assertNotEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains(
                "The server \"ms9\" is not configured in the domain \"demo_domain\" or has no servers."), r.output);
        }
    }
}
