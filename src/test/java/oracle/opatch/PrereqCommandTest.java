/*
 * Runs prereq checks on a fresh copy of the demo installer home for each test and asserts the exit
 * codes and printed text. The static helpers are shared with the conflict-rules tests. copy and
 * copyInstallerHome set up the home, patch writes a minimal patch directory, and prereq builds the
 * command line and runs it. A check takes the home alone, a patch path with -ph, or installed IDs
 * with -id.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch prereq" on a copy of the demo installer home (patches 2001 and 2002 installed), one
 * test for each kind of input of a check: the home only, patches, and installed patch IDs.
 */
public class PrereqCommandTest {

    @TempDir
    Path tmp;

    private Path demo;

    /** Copies the file or tree from to the path to. */
    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
            }
        }
    }

    /** Copies the installer home of stubs/demo, its central inventory, pointer and patches to dir. */
    static Path copyInstallerHome(Path dir) throws IOException {
        // Each part lands beside the others under dir, which is returned so a caller can write
        // demo = copyInstallerHome(tmp).
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "patches"}) {
            copy(Paths.get("stubs", "demo", part), dir.resolve(part));
        }
        return dir;
    }

    /** Writes a patch with one copy action of files/lib/file for the component, fixing the bugs. */
    static Path patch(Path dir, String id, String component, String file, String... bugs) throws IOException {
        Path p = dir.resolve(id);
        Files.createDirectories(p.resolve("etc/config"));
        Files.createDirectories(p.resolve("files/lib"));
        // getBytes without a charset uses the platform default; the content is plain ASCII either
        // way.
        Files.write(p.resolve("files/lib/" + file), "fix\n".getBytes());
        StringBuffer inv = new StringBuffer("<oneoff_inventory>\n  <patch_id number=\"" + id + "\"/>\n");
        inv.append("  <date_of_patch year=\"2026\" month=\"May\" day=\"1\" time=\"10:00:00 hrs\" zone=\"UTC\"/>\n");
        inv.append("  <base_bugs>\n");
        for (String bug : bugs) {
            inv.append("    <bug number=\"" + bug + "\" description=\"bug " + bug + "\"/>\n");
        }
        inv.append("  </base_bugs>\n  <os_platforms><platform name=\"Generic\" id=\"0\"/></os_platforms>\n");
        inv.append("  <patch_type value=\"singleton\"/>\n  <product_family value=\"db\"/>\n</oneoff_inventory>\n");
        Files.write(p.resolve("etc/config/inventory.xml"), inv.toString().getBytes());
        // The component is written as required (opt_req R) at version 11.2.0.1.0, the version the
        // component check prints when the component is missing.
        String actions = "<oneoff_actions>\n  <" + component + " version=\"11.2.0.1.0\" opt_req=\"R\">\n"
            + "    <copy name=\"" + file + "\" path=\"%ORACLE_HOME%/lib\" file_name=\"lib/" + file + "\"/>\n"
            + "  </" + component + ">\n</oneoff_actions>\n";
        Files.write(p.resolve("etc/config/actions.xml"), actions.getBytes());
        return p;
    }

    /** Runs "opatch prereq <check> <options>" on the installer home copied to demo. */
    static ProgramRun prereq(Path demo, String check, String... options) throws Exception {
        // The order is prereq, the check name, its options and then the home options; for example,
        // prereq(demo, "CheckInstalledOneOffs", "-id", "2001,2002") runs prereq
        // CheckInstalledOneOffs -id 2001,2002 -oh ... -invPtrLoc ....
        List<String> args = new ArrayList<String>(Arrays.asList("prereq", check));
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("-oh", demo.resolve("oui_home").toString(),
                                  "-invPtrLoc", demo.resolve("oraInst.loc").toString()));
        return ProgramRun.opatch(args.toArray(new String[0]));
    }

    /**
     * Runs before each test, after JUnit has made tmp, so every test starts from an unchanged
     * home.
     */
    @BeforeEach
    void copyDemo() throws IOException {
        demo = copyInstallerHome(tmp);
    }

    @Test
    void aLockedHomeFailsWithTheLockCode() throws Exception {
        ProgramRun run = prereq(demo, "CheckIfOHLockedForPatching");
        assertEquals(0, run.exitCode, run.output);
        // The check name is echoed in lower case when invoked and in lower-camel form when
        // reported, so both spellings are matched.
        assertTrue(run.output.contains("Invoking prereq \"checkifohlockedforpatching\""), run.output);
        assertTrue(run.output.contains("Prereq \"checkIfOHLockedForPatching\" passed."), run.output);

        Files.createDirectories(demo.resolve("oui_home/.patch_storage"));
        // With this lock file under .patch_storage in place, the same check fails with exit code
        // 41.
        Files.write(demo.resolve("oui_home/.patch_storage/patch_locked"), "2001\napply\n".getBytes());
        run = prereq(demo, "CheckIfOHLockedForPatching");
        assertEquals(41, run.exitCode, run.output);
        assertTrue(run.output.contains("ZOP-41: The patch file has lock status."), run.output);
        assertTrue(run.output.contains("Prereq \"checkIfOHLockedForPatching\" failed."), run.output);
    }

    @Test
    void aPatchNeedsItsRequiredComponentsInTheHome() throws Exception {
        ProgramRun run = prereq(demo, "CheckComponents", "-ph", demo.resolve("patches/1002").toString());
        assertEquals(0, run.exitCode, run.output);
        // A missing optional component is reported but does not fail the check.
        assertTrue(run.output.contains("Patch 1002: Optional component(s) missing : [ oracle.demo.optional"), run.output);
        assertTrue(run.output.contains("Prereq \"checkComponents\" passed."), run.output);
        // the check released the inventory and the lock of the home
        assertFalse(Files.exists(demo.resolve("oui_home/.patch_storage/patch_locked")));

        // A generated patch whose only required component is not in the home; a missing required
        // component fails the check with 45.
        Path missing = patch(tmp.resolve("new"), "4005", "oracle.missing", "x.txt", "4005");
        run = prereq(demo, "CheckComponents", "-ph", missing.toString());
        assertEquals(45, run.exitCode, run.output);
        assertTrue(run.output.contains("Prereq \"checkComponents\" failed."), run.output);
        assertTrue(run.output.contains("Patch 4005: Required component(s) missing : [ oracle.missing, 11.2.0.1.0 ]"), run.output);
    }

    @Test
    void installedIDsMustAllBeInTheHome() throws Exception {
        // -id takes a comma-separated list, and every ID in it must be installed for the check to
        // pass.
        ProgramRun run = prereq(demo, "CheckInstalledOneOffs", "-id", "2001,2002");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Prereq \"checkInstalledOneOffs\" passed."), run.output);

        run = prereq(demo, "CheckInstalledOneOffs", "-id", "2001,9999");
        assertEquals(30, run.exitCode, run.output);
        // Only the absent ID is listed: 2001 is installed but 9999 is not, which gives exit code
        // 30.
        assertTrue(run.output.contains("Patches not installed are:\n[9999]"), run.output);
    }

    @Test
    void anUnknownCheckPrintsTheHelpAndTheError() throws Exception {
        ProgramRun run = prereq(demo, "CheckNothing");
        // An unknown check name exits with 14 and prints the usage text before the error.
        assertEquals(14, run.exitCode, run.output);
        assertTrue(run.output.contains("Checks on installed patches (-id):"), run.output);
        assertTrue(run.output.contains("Unrecognized prereq check."), run.output);
    }
}
