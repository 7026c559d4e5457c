/*
 * Runs opatch napply and nrollback end to end on fresh copies of the demo standalone home, and
 * once of the installer home. Each test then checks exit codes, console text, files in the home
 * and the IDs that lsinventory lists. home() and patches() copy the fixtures into the JUnit
 * temporary directory and share a counter so their names stay apart. opatch() and napply() add the
 * home and -silent, and napply() also requires exit code 0; installed() parses lsinventory. Patch
 * 3001 is already in a fresh home, so every expected list holds it.
 */
package oracle.opatch.opatchutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.ProgramRun;

/**
 * "opatch napply" and "opatch nrollback" on copies of the demo standalone home, and once of the
 * installer home. The patches are the demo patches 1001 (bug 1001), 1002 (with an optional
 * component the installer home lacks) and 1003 (bug 1003), and those of
 * src/test/resources/oracle/opatch/opatchutil/napply: 1401 fixes bugs 1001 and 1401, 1402 fixes
 * bug 1001 alone and 1403 bug 1401 alone.
 */
public class NApplyCommandTest {

    @TempDir
    Path tmp;

    /**
     * Bumped by both home() and patches(), so each copy in a test gets its own name: home()
     * followed by patches() gives sa_home0 and patches1.
     */
    private int copies = 0;

    /**
     * Walks in pre-order, so each directory is made before its entries (Files.copy of a directory
     * creates an empty one). The root relativizes to an empty path and becomes to itself, which
     * must not exist yet, because Files.copy without options fails on an existing target.
     */
    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
            }
        }
    }

    private Path home() throws IOException {
        Path home = tmp.resolve("sa_home" + copies++);
        copy(Paths.get("stubs", "demo", "sa_home"), home);
        return home;
    }

    /** A new directory holding copies of the patches. */
    private Path patches(String... ids) throws IOException {
        Path dir = tmp.resolve("patches" + copies++);
        for (String id : ids) {
            Path demo = Paths.get("stubs", "demo", "patches", id);
            // An ID present under stubs/demo/patches is copied from there and any other from the
            // napply test resources, each into dir/<id>. With no IDs the directory is never
            // created.
            copy(Files.exists(demo) ? demo
                 : Paths.get("src", "test", "resources", "oracle", "opatch", "opatchutil", "napply", id),
                 dir.resolve(id));
        }
        return dir;
    }

    private static ProgramRun opatch(Path home, String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        // The home and -silent always come after the caller's arguments.
        all.addAll(Arrays.asList("-oh", home.toString(), "-silent"));
        return ProgramRun.opatch(all.toArray(new String[0]));
    }

    private static ProgramRun napply(Path home, Path dir, String... options) throws Exception {
        List<String> args = new ArrayList<String>(Arrays.asList("napply", dir.toString()));
        args.addAll(Arrays.asList(options));
        ProgramRun run = opatch(home, args.toArray(new String[0]));
        // The output is the failure message, so a failed apply shows opatch's own log.
        assertEquals(0, run.exitCode, run.output);
        return run;
    }

    /** The IDs of the patches lsinventory lists, sorted. */
    private static List<String> installed(Path home) throws Exception {
        ProgramRun run = ProgramRun.opatch("lsinventory", "-oh", home.toString());
        assertEquals(0, run.exitCode, run.output);
        List<String> ids = new ArrayList<String>();
        for (String line : run.output.split("\n")) {
            // "Patch" plus two spaces is seven characters, so the ID runs from index 7 to the next
            // space: "Patch  1001 ..." gives 1001. A matching line needs that space, or indexOf
            // gives -1 and substring throws.
            if (line.startsWith("Patch  ")) {
                ids.add(line.substring(7, line.indexOf(' ', 7)));
            }
        }
        // Sorts as strings, which matches numeric order for IDs of equal length.
        Collections.sort(ids);
        return ids;
    }

    @Test
    void appliesTwoPatchesAndRollsThemBackEachInOneSession() throws Exception {
        Path home = home();
        String demoTxt = new String(Files.readAllBytes(home.resolve("lib/demo.txt")));

        napply(home, patches("1001", "1003"));
        assertEquals(Arrays.asList("1001", "1003", "3001"), installed(home));
        assertFalse(demoTxt.equals(new String(Files.readAllBytes(home.resolve("lib/demo.txt")))));

        // One comma-separated -id makes the rollback a single session, which the script log below
        // relies on.
        ProgramRun run = opatch(home, "nrollback", "-id", "1001,1003");
        assertEquals(0, run.exitCode, run.output);
        assertEquals(Arrays.asList("3001"), installed(home));
        assertEquals(demoTxt, new String(Files.readAllBytes(home.resolve("lib/demo.txt"))));
        assertFalse(Files.exists(home.resolve("bin/demo.sh")));
        // each script of patch 1003 runs once a session
        assertEquals(Arrays.asList("init apply -apply 1003", "pre apply -apply 1003", "post apply -apply 1003",
                                   "init rollback -rollback 1003", "pre rollback -rollback 1003",
                                   "post rollback -rollback 1003"),
                     Files.readAllLines(home.resolve("patch_1003_scripts.log")));
    }

    @Test
    void rollsBackTheInstalledPatchThatAPatchSupersedes() throws Exception {
        Path home = home();
        // 1001 goes in by itself first, so the next napply meets it as an installed patch rather
        // than one of its own.
        napply(home, patches("1001"));

        ProgramRun run = napply(home, patches("1003", "1401"));

        assertTrue(run.output.contains("Patches [ 1001 ] will be rolled back."), run.output);
        assertEquals(Arrays.asList("1003", "1401", "3001"), installed(home));
        assertEquals("1401\n", new String(Files.readAllBytes(home.resolve("lib/demo.txt"))));
    }

    @Test
    void skipsASubsetOfAnInstalledPatch() throws Exception {
        Path home = home();
        napply(home, patches("1401"));

        // -skip_subset must drop 1403 only, while 1003 of the same session is still applied. The
        // absence of lib/napply1403.txt shows that 1403 was not applied.
        ProgramRun run = napply(home, patches("1003", "1403"), "-skip_subset");

        assertTrue(run.output.contains("subset patches of some patch(es) in the Oracle Home: 1403"), run.output);
        assertEquals(Arrays.asList("1003", "1401", "3001"), installed(home));
        assertFalse(Files.exists(home.resolve("lib/napply1403.txt")));
    }

    @Test
    void aPatchWithTheBugsOfAnInstalledOneReplacesItUnlessDuplicatesAreSkipped() throws Exception {
        // Two homes in the same state, so one napply can be compared with and without
        // -skip_duplicate.
        Path skipping = home();
        Path replacing = home();
        napply(skipping, patches("1001"));
        napply(replacing, patches("1001"));

        ProgramRun run = napply(skipping, patches("1003", "1402"), "-skip_duplicate");
        assertTrue(run.output.contains("duplicates of some patch(es) in the Oracle Home: 1402"), run.output);
        assertEquals(Arrays.asList("1001", "1003", "3001"), installed(skipping));

        napply(replacing, patches("1003", "1402"));
        assertEquals(Arrays.asList("1003", "1402", "3001"), installed(replacing));
    }

    @Test
    void rollsBackAPatchWhoseOptionalComponentTheInstallerHomeLacks() throws Exception {
        // The installer home needs its inventory and pointer file beside it in tmp. opatch is
        // called directly because -invPtrLoc must be passed as well.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home"}) {
            copy(Paths.get("stubs", "demo", part), tmp.resolve(part));
        }
        Path home = tmp.resolve("oui_home");
        String invPtrLoc = tmp.resolve("oraInst.loc").toString();

        ProgramRun run = ProgramRun.opatch("napply", patches("1001", "1002").toString(), "-id", "1001,1002",
                                           "-silent", "-oh", home.toString(), "-invPtrLoc", invPtrLoc);
        assertEquals(0, run.exitCode, run.output);
        assertFalse(Files.exists(home.resolve("lib/optional.txt")));

        run = ProgramRun.opatch("nrollback", "-id", "1002", "-silent", "-oh", home.toString(), "-invPtrLoc", invPtrLoc);
        assertEquals(0, run.exitCode, run.output);
        run = ProgramRun.opatch("lsinventory", "-oh", home.toString(), "-invPtrLoc", invPtrLoc);
        // The trailing space keeps a longer ID such as 10010 from matching.
        assertTrue(run.output.contains("Patch  1001 "), run.output);
        assertFalse(run.output.contains("Patch  1002 "), run.output);
    }

    @Test
    void anIdNotAmongThePatchesStopsNApply() throws Exception {
        Path home = home();

        // Uses the plain helper, because napply() would fail the test on the expected non-zero
        // exit. Afterwards the home must still hold only 3001.
        ProgramRun run = opatch(home, "napply", patches("1001").toString(), "-id", "9999");

        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch \"9999\" is invalid (or) doesn't exist among the given individual patches."),
                   run.output);
        assertEquals(Arrays.asList("3001"), installed(home));
    }
}
