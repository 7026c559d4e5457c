/*
 * Runs the rules-engine host class in its own JVM against a fresh copy of the demo installer home
 * and a newly built patch, then reads the check results it prints. Each test copies the home with
 * the PrereqCommandTest helpers and builds one patch under tmp/new. It then passes the home
 * directory, the inventory pointer and the patch path as the three program arguments.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example host of the rules-engine checks (oracle.sysman.oip.oipc.oipcr.MapRulesEngine) runs
 * checkComponents and checkConflictAgainstOH on a copy of the demo installer home.
 */
public class PrereqRulesEngineTest {

    /**
     * JUnit gives each test a new empty directory, so both tests can copy the demo home and build
     * a patch at the same relative paths without seeing each other's files.
     */
    @TempDir
    Path tmp;

    @Test
    void theEngineRunsTwoChecksFromItsSessionContext() throws Exception {
        Path demo = PrereqCommandTest.copyInstallerHome(tmp);
        // The last two ids, 2002 and 4001, are the same pair the merged-patch line below expects.
        Path conflicting = PrereqCommandTest.patch(tmp.resolve("new"), "4001", "oracle.rdbms", "x.txt", "2002", "4001");

        ProgramRun run = ProgramRun.run(null, new String[0], "oracle.sysman.oip.oipc.oipcr.MapRulesEngine",
                                        demo.resolve("oui_home").toString(),
                                        demo.resolve("oraInst.loc").toString(), conflicting.toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("checkComponents: passed\n"), run.output);
        assertTrue(run.output.contains("checkConflictAgainstOH: failed\n"), run.output);
        // The merged list comes on the line after its label, with the ids comma-separated.
        assertTrue(run.output.contains("get the merged patch of the patches : \n2002, 4001\n"), run.output);
    }

    @Test
    void aPatchAlreadyInstalledFailsTheConflictCheckWhenDuplicatesAreNotSkipped() throws Exception {
        Path demo = PrereqCommandTest.copyInstallerHome(tmp);
        // Patch 2001 reuses an id the demo home already holds, as the test name says.
        Path again = PrereqCommandTest.patch(tmp.resolve("new"), "2001", "oracle.server", "fix2001.txt", "2001");

        ProgramRun run = ProgramRun.run(null, new String[0], "oracle.sysman.oip.oipc.oipcr.MapRulesEngine",
                                        demo.resolve("oui_home").toString(),
                                        demo.resolve("oraInst.loc").toString(), again.toString());

        assertEquals(0, run.exitCode, run.output);
        // A failed check still leaves the exit code at 0, so the result is read from the printed
        // line alone.
        assertTrue(run.output.contains("checkConflictAgainstOH: failed\n"), run.output);
    }
}
