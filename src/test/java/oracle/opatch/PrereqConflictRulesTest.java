/*
 * Feeds patches generated by PrereqCommandTest.patch to the conflict and identical-patch checks
 * against a fresh copy of the demo installer home. It then matches the verdict lines and exit
 * codes. Each patch is chosen by how its bugs and files overlap the installed ones: one shared
 * bug, a shared file, all of an installed patch's bugs plus more, or only some of them. -phBaseDir
 * passes a directory of several patches, and -ph passes one patch.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The conflict rules of the prereq checks, on a copy of the demo installer home: 2001 changes
 * lib/fix2001.txt of oracle.server and fixes bug 2001; 2002 changes lib/fix2002.txt of
 * oracle.rdbms and fixes bugs 2002 and 2102.
 */
public class PrereqConflictRulesTest {

    @TempDir
    Path tmp;

    private Path demo;

    /**
     * Each test gets its own copy in tmp; the generated patches go into sibling directories such
     * as tmp/new, outside the home.
     */
    @BeforeEach
    void copyDemo() throws Exception {
        demo = PrereqCommandTest.copyInstallerHome(tmp);
    }

    @Test
    void eachKindOfConflictWithTheHome() throws Exception {
        Path dir = tmp.resolve("new");
        // 4001 shares bug 2002 with installed 2002 but not 2102, so it is a bug conflict. 4002
        // writes lib/fix2001.txt, the file that 2001 changes, so it is a file conflict. 4003 holds
        // both bugs of 2002 and one more, so it is a superset. 4004 holds only 2102, so it is a
        // subset.
        PrereqCommandTest.patch(dir, "4001", "oracle.rdbms", "x4001.txt", "2002", "4001");
        PrereqCommandTest.patch(dir, "4002", "oracle.server", "fix2001.txt", "4002");
        PrereqCommandTest.patch(dir, "4003", "oracle.rdbms", "x4003.txt", "2002", "2102", "4003");
        PrereqCommandTest.patch(dir, "4004", "oracle.rdbms", "x4004.txt", "2102");

        ProgramRun run = PrereqCommandTest.prereq(demo, "CheckConflictAgainstOHWithDetail", "-phBaseDir", dir.toString());

        // One conflicting patch is enough for exit code 40, yet all four verdicts are printed in
        // the same run.
        assertEquals(40, run.exitCode, run.output);
        assertTrue(run.output.contains("ZOP-40: The patch(es) has conflicts"), run.output);
        assertTrue(run.output.contains("Patch 4001 has Bug Conflict with 2002. Conflicting bugs are: 2002\n"), run.output);
        assertTrue(run.output.contains("Patch 4002 has Generic Conflict with 2001. Conflicting files are: "
                                       + demo.resolve("oui_home/lib/fix2001.txt")), run.output);
        assertTrue(run.output.contains("Patch 4003 is a superset of 2002. Bugs are: 2002, 2102\n"), run.output);
        assertTrue(run.output.contains("Patch 4004 is a subset of 2002. Bugs are: 2102\n"), run.output);
    }

    @Test
    void aSupersetReplacesTheInstalledPatchAndASubsetIsNotNeeded() throws Exception {
        // Alone, the superset passes the plain check, which names installed 2002 as the patch to
        // be rolled back.
        Path superset = PrereqCommandTest.patch(tmp.resolve("new"), "4003", "oracle.rdbms", "x.txt", "2002", "2102", "4003");
        ProgramRun run = PrereqCommandTest.prereq(demo, "CheckConflictAgainstOH", "-ph", superset.toString());
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Prereq \"checkConflictAgainstOH\" passed."), run.output);
        assertTrue(run.output.contains("will be rolled back from Oracle Home on application of the patches in the given list : \n2002\n"), run.output);

        // Reusing tmp/new works because 4004 gets its own subdirectory; the subset fails the
        // detailed check with 40 and is listed as not required.
        Path subset = PrereqCommandTest.patch(tmp.resolve("new"), "4004", "oracle.rdbms", "x.txt", "2102");
        run = PrereqCommandTest.prereq(demo, "CheckConflictAgainstOHWithDetail", "-ph", subset.toString());
        assertEquals(40, run.exitCode, run.output);
        assertTrue(run.output.contains("not required, as they are subset of the patches in Oracle Home or subset of the patches in the given list : \n4004\n"), run.output);
    }

    @Test
    void twoPatchesFixingOneBugConflictAmongThemselves() throws Exception {
        Path dir = tmp.resolve("new");
        // Both new patches fix bug 5000, which no installed patch fixes, so the conflict lies only
        // between them and the output asks for a merged patch.
        PrereqCommandTest.patch(dir, "4001", "oracle.rdbms", "x4001.txt", "5000", "4001");
        PrereqCommandTest.patch(dir, "4006", "oracle.rdbms", "x4006.txt", "5000", "4006");

        ProgramRun run = PrereqCommandTest.prereq(demo, "CheckConflictAmongPatches", "-phBaseDir", dir.toString());
        assertEquals(40, run.exitCode, run.output);
        assertTrue(run.output.contains("get the merged patch of the patches : \n4001, 4006\n"), run.output);

        // The demo patches directory has no such overlap; the list of patches is matched only as a
        // prefix starting with 1001, 1002, 1003.
        run = PrereqCommandTest.prereq(demo, "CheckConflictAmongPatches", "-phBaseDir", demo.resolve("patches").toString());
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("applied now without any conflicts are : \n1001, 1002, 1003, "), run.output);
    }

    @Test
    void aPatchAlreadyInTheHomeIsIdenticalUnlessItIsLater() throws Exception {
        // Rebuilds installed 2002 as a patch, taking its metadata from the home's copy and its
        // payload from the home file, so it matches the installed one.
        Path same = tmp.resolve("same/2002");
        PrereqCommandTest.copy(demo.resolve("oui_home/inventory/oneoffs/2002/etc"), same.resolve("etc"));
        PrereqCommandTest.copy(demo.resolve("oui_home/lib/fix2002.txt"), same.resolve("files/lib/fix2002.txt"));
        // No exit code is asserted for this check; the verdict is read from the output only.
        ProgramRun run = PrereqCommandTest.prereq(demo, "CheckForIdenticalPatchInOracleHome", "-ph", same.toString());
        assertTrue(run.output.contains("Prereq \"checkForIdenticalPatchInOracleHome\" failed."), run.output);
        assertTrue(run.output.contains("already installed in the Oracle Home.\n [2002]\nPlease roll back"), run.output);

        // A generated 2002 with the same bugs and file but its own metadata is not treated as
        // identical, so the check passes and reports a rollback and re-apply.
        Path later = PrereqCommandTest.patch(tmp.resolve("later"), "2002", "oracle.rdbms", "fix2002.txt", "2002", "2102");
        run = PrereqCommandTest.prereq(demo, "CheckForIdenticalPatchInOracleHome", "-ph", later.toString());
        assertTrue(run.output.contains("Prereq \"checkForIdenticalPatchInOracleHome\" passed."), run.output);
        assertTrue(run.output.contains("OPatch would rollback the patches and re-apply the later ones."), run.output);
    }

    @Test
    void aLaterPatchIsNotIdenticalOnAGermanMachine() throws Exception {
        Path later = PrereqCommandTest.patch(tmp.resolve("later"), "2002", "oracle.rdbms", "fix2002.txt", "2002", "2102");
        // Starts the main class with German as the default language and country; the check must
        // still pass for the later patch, and the verdict line is matched in English.
        ProgramRun run = ProgramRun.run(null, new String[] {"-Duser.language=de", "-Duser.country=DE"}, "oracle.opatch.OPatch",
            "prereq", "CheckForIdenticalPatchInOracleHome", "-ph", later.toString(),
            "-oh", demo.resolve("oui_home").toString(), "-invPtrLoc", demo.resolve("oraInst.loc").toString());
        assertTrue(run.output.contains("Prereq \"checkForIdenticalPatchInOracleHome\" passed."), run.output);
    }
}
