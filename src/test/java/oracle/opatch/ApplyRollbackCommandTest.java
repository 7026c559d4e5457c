/*
 * Runs the apply and rollback commands end to end against fresh copies of the demo homes, one copy
 * per test. Each test first picks a home with standalone() or installer(). These set the demo and
 * home fields that opatch() and patch() read, so those helpers only work after one of them.
 * Variants of patch 1001 are made by copying it under a new id and rewriting its inventory and
 * payload. Each test checks the exit code, the printed messages, file contents and the raw
 * inventory text of the home before and after.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch apply" and "opatch rollback" on copies of the demo homes with the demo patches (1001
 * copies lib/demo.txt; 1002 updates lib/libdemo.a, runs make on lib/demo.mk, which relinks
 * bin/demo, and needs 1001; 1003 has init, pre and post scripts and readmes; 1004 is a patch set
 * update of oracle.server), and with patches made from 1001 for the rules.
 */
public class ApplyRollbackCommandTest {

    /**
     * Every copy a test makes lives under this per-test directory, so no test sees another's
     * changes.
     */
    @TempDir
    Path tmp;

    /**
     * Root of the copied demo tree, set by standalone() or installer().
     */
    private Path demo;
    /**
     * Home-selection options added after every command's own arguments. They must be set before
     * opatch() runs, since it copies them into the argument list.
     */
    private String[] home;

    /** A copy of the standalone home and of the demo patches. */
    private Path standalone() throws IOException {
        demo = LsInventoryCommandTest.copyDemo(tmp, "sa_home", "patches");
        // The standalone home is given by -oh alone, with no inventory pointer.
        home = new String[] {"-oh", demo.resolve("sa_home").toString()};
        return demo.resolve("sa_home");
    }

    /** A copy of the installer home, its central inventory and of the demo patches. */
    private Path installer() throws IOException {
        demo = LsInventoryCommandTest.copyDemo(tmp, "oraInst.loc", "oraInventory", "oui_home", "patches");
        // The installer home also gets -invPtrLoc pointing at the copied oraInst.loc, so the
        // command works on the copied central inventory.
        home = new String[] {"-oh", demo.resolve("oui_home").toString(),
                             "-invPtrLoc", demo.resolve("oraInst.loc").toString()};
        return demo.resolve("oui_home");
    }

    private ProgramRun opatch(String... args) throws Exception {
        // The test's arguments come first and the home options last, e.g. opatch("lsinventory") on
        // the standalone home runs lsinventory -oh <copy>/sa_home.
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        all.addAll(Arrays.asList(home));
        return ProgramRun.opatch(all.toArray(new String[0]));
    }

    private String patch(String id) {
        // Path of a demo patch by id in the copied patches folder, e.g. patch("1001") gives
        // <copy>/patches/1001.
        return demo.resolve("patches").resolve(id).toString();
    }

    /** A patch made from 1001 under the new id, copying the given text as lib/demo.txt. */
    private Path patchFrom1001(String id, String text) throws IOException {
        Path p = demo.resolve("patches").resolve(id);
        // The copy lands under a scratch tree named after the new id, at patches/1001 inside it,
        // and is then moved to patches/<id>, so several made patches never overwrite each other.
        LsInventoryCommandTest.copyDemo(tmp.resolve("made" + id), "patches/1001");
        Files.move(tmp.resolve("made" + id).resolve("patches/1001"), p);
        // Dropped because the payload is rewritten below; deleteIfExists also accepts a patch that
        // has no such file.
        Files.deleteIfExists(p.resolve("etc/config/checksum.xml"));
        // Only the quoted id is replaced, e.g. "1001" becomes "1301", so unquoted occurrences of
        // 1001 stay as they are.
        replace(p.resolve("etc/config/inventory.xml"), "\"1001\"", "\"" + id + "\"");
        // This payload decides what the home's lib/demo.txt holds once the made patch is applied.
        Files.write(p.resolve("files/lib/demo.txt"), text.getBytes(StandardCharsets.UTF_8));
        return p;
    }

    private static void replace(Path f, String from, String to) throws IOException {
        // This is a plain replace of every occurrence, not a regex. If the from text is absent,
        // the file is written back unchanged.
        String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        Files.write(f, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    private static String inventory(Path oh) throws IOException {
        Path sa = oh.resolve("sainventory/ContentsXML/comps.xml");
        // The standalone inventory path is preferred, with inventory/ContentsXML as the fallback.
        // Tests search this raw XML text, so a check such as a quoted "1001" matches that id
        // anywhere in the file.
        return read(Files.exists(sa) ? sa : oh.resolve("inventory/ContentsXML/comps.xml"));
    }

    @Test
    void theCopyPatchIsAppliedListedAndRolledBackOnTheStandaloneHome() throws Exception {
        Path oh = standalone();
        // Kept as bytes so the rollback can be checked to restore the file exactly.
        byte[] original = Files.readAllBytes(oh.resolve("lib/demo.txt"));

        ProgramRun apply = opatch("apply", "-silent", patch("1001"));
        assertEquals(0, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("Patch 1001 successfully applied"), apply.output);
        assertEquals("demo.txt as patched by 1001\n", read(oh.resolve("lib/demo.txt")));

        ProgramRun ls = opatch("lsinventory");
        // The count of two includes a patch the demo home already carries besides 1001. The
        // rollback check below confirms 3001 is still listed.
        assertTrue(ls.output.contains("Interim patches (2) :"), ls.output);
        assertTrue(ls.output.contains("Patch  1001 "), ls.output);

        ProgramRun rollback = opatch("rollback", "-id", "1001", "-silent");
        assertEquals(0, rollback.exitCode, rollback.output);
        assertArrayEquals(original, Files.readAllBytes(oh.resolve("lib/demo.txt")));
        // Rollback removes only the patch named by -id, and the 3001 entry already in the home
        // must survive it.
        assertFalse(inventory(oh).contains("\"1001\""));
        assertTrue(inventory(oh).contains("\"3001\""));
    }

    @Test
    void aSetuidProgramKeepsItsModeWhenAppliedOnTheStandaloneHome() throws Exception {
        Path oh = standalone();
        // Only the mode of this payload matters here; its text is a one-line shell script.
        Path p = patchFrom1001("1501", "#!/bin/sh\n");
        // 04755 is setuid plus rwxr-xr-x. The unix attribute view exists only on file systems that
        // support it.
        Files.setAttribute(p.resolve("files/lib/demo.txt"), "unix:mode", 04755);

        ProgramRun apply = opatch("apply", "-silent", p.toString());
        assertEquals(0, apply.exitCode, apply.output);
        // Masking with 07777 keeps the permission and special bits and drops the file-type bits
        // that unix:mode also carries.
        assertEquals(04755, (Integer) Files.getAttribute(oh.resolve("lib/demo.txt"), "unix:mode") & 07777);
    }

    @Test
    void theArchiveAndMakePatchIsAppliedAndRolledBackOnTheInstallerHome() throws Exception {
        Path oh = installer();
        byte[] lib = Files.readAllBytes(oh.resolve("lib/libdemo.a"));
        byte[] program = Files.readAllBytes(oh.resolve("bin/demo"));
        // 1002 needs 1001, so 1001 goes in first and is left in place.
        assertEquals(0, opatch("apply", "-silent", patch("1001")).exitCode);

        ProgramRun apply = opatch("apply", "-silent", patch("1002"));
        assertEquals(0, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("Stop the demo processes first."), apply.output);
        // ar put the object of the patch in the archive, and make relinked bin/demo from it
        assertEquals("main object as installed with the home\ndemo object of patch 1002\n",
                     read(oh.resolve("bin/demo")));
        // the optional component is not in the home, so its file is not copied
        assertFalse(Files.exists(oh.resolve("lib/optional.txt")));

        ProgramRun rollback = opatch("rollback", "-id", "1002", "-silent");
        assertEquals(0, rollback.exitCode, rollback.output);
        // The archive and the relinked program both return to their exact bytes, so rollback
        // undoes the ar update as well as the make relink.
        assertArrayEquals(lib, Files.readAllBytes(oh.resolve("lib/libdemo.a")));
        assertArrayEquals(program, Files.readAllBytes(oh.resolve("bin/demo")));
        assertFalse(inventory(oh).contains("\"1002\""));
    }

    @Test
    void thePatchSetUpdateRaisesItsComponentUntilItIsRolledBackOnTheInstallerHome() throws Exception {
        Path oh = installer();

        ProgramRun apply = opatch("apply", "-silent", patch("1004"));
        assertEquals(0, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("Applying Patch Set Update '1004'"), apply.output);
        // The update is recorded as a PATCHSET_UPDATE element and raises the component version in
        // the inventory text to 11.2.0.2.0.
        assertTrue(inventory(oh).contains("<PATCHSET_UPDATE"), inventory(oh));
        assertTrue(inventory(oh).contains("VERSION=\"11.2.0.2.0\""), inventory(oh));
        ProgramRun ls = opatch("lsinventory");
        assertTrue(ls.output.contains("Patch Set Update  1004:"), ls.output);

        ProgramRun rollback = opatch("rollback", "-id", "1004", "-silent");
        assertEquals(0, rollback.exitCode, rollback.output);
        assertFalse(inventory(oh).contains("\"1004\""), inventory(oh));
        // After rollback no trace of 11.2.0.2.0 may remain, and the file the update added is gone.
        assertFalse(inventory(oh).contains("11.2.0.2.0"), inventory(oh));
        assertFalse(Files.exists(oh.resolve("lib/demo_psu.txt")));
    }

    @Test
    void theScriptsRunWithTheirArgumentsAndTheReadmesArePrinted() throws Exception {
        Path oh = standalone();

        // Each -init, -pre and -post option list runs up to its matching end marker. The options
        // in between reach that script after the tool's own arguments, e.g. the init script gets
        // apply -apply 1003 -i 1.
        ProgramRun apply = opatch("apply", "-silent", patch("1003"), "-init", "-i", "1", "-opatch_init_end",
                                  "-pre", "-p", "2", "-opatch_pre_end", "-post", "-q", "-opatch_post_end");

        assertEquals(0, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("Readme of demo patch 1003: the init script"), apply.output);
        assertTrue(apply.output.contains("Readme of demo patch 1003: the post script"), apply.output);
        // The log holds one line per script, so the expected text also checks the run order init,
        // pre, post.
        assertEquals("init apply -apply 1003 -i 1\npre apply -apply 1003 -p 2\npost apply -apply 1003 -q\n",
                     read(oh.resolve("patch_1003_scripts.log")));
        assertTrue(Files.exists(oh.resolve("bin/demo.sh")));
    }

    @Test
    void aConflictStopsTheApplyUnlessItIsForced() throws Exception {
        Path oh = standalone();
        // 1301 writes the same lib/demo.txt as 1001, which makes the two conflict.
        patchFrom1001("1301", "demo.txt as patched by 1301\n");
        assertEquals(0, opatch("apply", "-silent", patch("1001")).exitCode);

        // -silent answers "no" to rolling back the patch in conflict
        ProgramRun stopped = opatch("apply", "-silent", patch("1301"));
        // 61 is the exit code this test expects for a conflict stop, and the home must keep 1001's
        // file.
        assertEquals(61, stopped.exitCode, stopped.output);
        assertTrue(stopped.output.contains("Patch [ 1301 ] conflict with patch(es) [  1001 ]"), stopped.output);
        assertEquals("demo.txt as patched by 1001\n", read(oh.resolve("lib/demo.txt")));

        // With -force_conflict the conflicting 1001 is rolled back first, so afterwards only 1301
        // is in the inventory.
        ProgramRun forced = opatch("apply", "-silent", "-force_conflict", patch("1301"));
        assertEquals(0, forced.exitCode, forced.output);
        assertTrue(forced.output.contains("Rolling back interim patch '1001'"), forced.output);
        assertEquals("demo.txt as patched by 1301\n", read(oh.resolve("lib/demo.txt")));
        assertFalse(inventory(oh).contains("\"1001\""));
        assertTrue(inventory(oh).contains("\"1301\""));
    }

    @Test
    void aFailingPostScriptHasTheHomeRestored() throws Exception {
        Path oh = standalone();
        byte[] original = Files.readAllBytes(oh.resolve("lib/demo.txt"));
        // Inventory text before any change, compared after the failed apply.
        String inventory = inventory(oh);
        Path p = patchFrom1001("1401", "demo.txt as patched by 1401\n");
        // A post script runs after the files are copied. This one exits 3, so the apply fails with
        // the home already changed and has to be undone.
        Files.createDirectories(p.resolve("custom/scripts"));
        Files.write(p.resolve("custom/scripts/post"), "#!/bin/sh\nexit 3\n".getBytes(StandardCharsets.UTF_8));

        ProgramRun apply = opatch("apply", "-silent", p.toString());

        // 201 is the exit code expected when apply fails and the restore succeeds. Both the file
        // bytes and the inventory text must match what they were before.
        assertEquals(201, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("OPatch was able to restore your system."), apply.output);
        assertArrayEquals(original, Files.readAllBytes(oh.resolve("lib/demo.txt")));
        assertEquals(inventory, inventory(oh));
    }

    @Test
    void withNoInventoryOnlyTheFilesArePatchedAndRolledBack() throws Exception {
        Path oh = standalone();
        byte[] original = Files.readAllBytes(oh.resolve("lib/demo.txt"));
        String inventory = inventory(oh);

        // -no_inventory changes only the files, so the inventory text stays exactly as it was.
        ProgramRun apply = opatch("apply", "-silent", "-no_inventory", patch("1001"));
        assertEquals(0, apply.exitCode, apply.output);
        assertEquals("demo.txt as patched by 1001\n", read(oh.resolve("lib/demo.txt")));
        assertEquals(inventory, inventory(oh));

        // The inventory holds no record of 1001, so -ph gives the rollback the patch location
        // along with -id.
        ProgramRun rollback = opatch("rollback", "-id", "1001", "-silent", "-no_inventory", "-ph", patch("1001"));
        assertEquals(0, rollback.exitCode, rollback.output);
        assertArrayEquals(original, Files.readAllBytes(oh.resolve("lib/demo.txt")));
    }

    @Test
    void aMissingComponentFailsWithItsExitCodeAndLeavesTheHomeUnlocked() throws Exception {
        Path oh = installer();
        String inventory = inventory(oh);
        Path p = patchFrom1001("1501", "demo.txt as patched by 1501\n");
        // Retargets the patch's actions at a component the home lacks.
        replace(p.resolve("etc/config/actions.xml"), "oracle.server", "oracle.demo.missing");

        ProgramRun apply = opatch("apply", "-silent", p.toString());

        // 39 is the exit code expected for a missing component. Neither the file nor the inventory
        // may change.
        assertEquals(39, apply.exitCode, apply.output);
        assertTrue(apply.output.contains("Required component(s) missing : [ oracle.demo.missing, 11.2.0.1.0 ]"),
                   apply.output);
        assertEquals("demo.txt as installed with the home\n", read(oh.resolve("lib/demo.txt")));
        assertEquals(inventory, inventory(oh));
        // The patch_locked marker must be gone, so this failure path leaves the home unlocked.
        assertFalse(Files.exists(oh.resolve(".patch_storage/patch_locked")));
    }

    @Test
    void reportPrintsThePlanAndChangesNothing() throws Exception {
        Path oh = standalone();
        String inventory = inventory(oh);

        // -report runs without -silent. It prints the plan, here skipping the component, and
        // leaves both the file and the inventory as they were.
        ProgramRun report = opatch("apply", "-report", patch("1001"));

        assertEquals(0, report.exitCode, report.output);
        assertTrue(report.output.contains("Skipping patch component oracle.server, 11.2.0.1.0 and its actions."),
                   report.output);
        assertEquals("demo.txt as installed with the home\n", read(oh.resolve("lib/demo.txt")));
        assertEquals(inventory, inventory(oh));
    }
}
