/*
 * Runs the lspatches command through ProgramRun on copies of the demo homes and checks the exit
 * code and the printed text. installerHome copies the demo pointer file, central inventory and
 * home into the per-test directory and returns the -oh and -invPtrLoc options. args appends those
 * options after the command words. Every test builds its own copy, so the payload edit in the
 * verify test cannot reach the other tests.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch lspatches" on copies of the demo homes and of demo patch 1002.
 */
public class LsPatchesCommandTest {

    /**
     * JUnit gives each test method its own empty directory here, so each test copies the demo home
     * afresh and may change files in it.
     */
    @TempDir
    Path tmp;

    /**
     * Returns four elements in a fixed order, -oh and its path and then -invPtrLoc and its path;
     * the verify test reads the home back as element 1, so the pairs must keep this order.
     */
    private String[] installerHome() throws Exception {
        Path demo = LsInventoryCommandTest.copyDemo(tmp.resolve("demo"), "oraInst.loc", "oraInventory", "oui_home");
        return new String[] {"-oh", demo.resolve("oui_home").toString(),
                             "-invPtrLoc", demo.resolve("oraInst.loc").toString()};
    }

    /**
     * Puts the command words first and the home options last. For example, args(home, "lspatches",
     * "-id", "2002") gives lspatches -id 2002 -oh <home> -invPtrLoc <loc>, an array as long as
     * both inputs together.
     */
    private static String[] args(String[] home, String... args) {
        String[] all = new String[args.length + home.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(home, 0, all, args.length, home.length);
        return all;
    }

    @Test
    void listsTheInstalledPatchesWithTheirBugs() throws Exception {
        ProgramRun run = ProgramRun.opatch(args(installerHome(), "lspatches", "-bugs"));

        // Passing the output as the message makes a failed assertion show what the command
        // printed.
        assertEquals(0, run.exitCode, run.output);
        // Each line holds the patch ID, its description and its fixed bugs joined by semicolons,
        // with the bugs separated by commas, so 2002 fixes 2002 and 2102; both lines must appear
        // next to each other in this order.
        assertTrue(run.output.contains("2001;Demo installed patch of the server;2001\n"
                                       + "2002;Demo installed patch of the kernel;2002,2102\n"), run.output);
    }

    @Test
    void showsTheMetadataOfOneInstalledPatch() throws Exception {
        // With -id the assertions expect the labelled detail form of one installed patch rather
        // than the semicolon list.
        ProgramRun run = ProgramRun.opatch(args(installerHome(), "lspatches", "-id", "2002", "-bugs"));

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch ID:          2002\n"), run.output);
        assertTrue(run.output.contains("Applied on:        Thu Apr 02 09:15:00 UTC 2026\n"), run.output);
        // Component lines are indented three spaces and end with whether the component is required
        // or optional.
        assertTrue(run.output.contains("   oracle.rdbms 11.2.0.1.0 (required)\n"), run.output);
    }

    @Test
    void showsAStagedPatchAndThePatchesItNeeds() throws Exception {
        // The staged patch and the standalone home go into separate subdirectories; the directory
        // that copyDemo returns is resolved by the same relative name that was copied.
        Path patch = LsInventoryCommandTest.copyDemo(tmp.resolve("staged"), "patches/1002").resolve("patches/1002");
        Path home = LsInventoryCommandTest.copyDemo(tmp.resolve("sa"), "sa_home").resolve("sa_home");

        // Here the first argument after lspatches is a patch directory rather than an option, and
        // -required is expected to add the prerequisite line checked below.
        ProgramRun run = ProgramRun.opatch("lspatches", patch.toString(), "-required", "-oh", home.toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch ID:          1002\n"), run.output);
        assertTrue(run.output.contains("   oracle.demo.optional 11.2.0.1.0 (optional)\n"), run.output);
        assertTrue(run.output.contains("Prerequisite patches: 1001\n"), run.output);
    }

    @Test
    void verifyFindsAPayloadFileChangedAfterApply() throws Exception {
        String[] home = installerHome();
        // home[1] is the value that follows -oh in the array from installerHome.
        Path oh = Path.of(home[1]);
        Path file = oh.resolve("lib/fix2002.txt");
        // the checksums that apply records for the patch
        OPatchSessionHelper.commitChecksumXML(oh.resolve("inventory/oneoffs/2002/etc/config/checksum.xml").toString(),
            new ChecksumEntity[] {new ChecksumEntity("lib/fix2002.txt", null)}, oh.toString());

        // With the checksum file written and the payload untouched, -verify exits 0 and reports
        // the patch as registered.
        ProgramRun run = ProgramRun.opatch(args(home, "lspatches", "-id", "2002", "-verify"));
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Inventory check OK: Patch ID 2002 is registered"), run.output);

        // Appending to the payload changes its content after the checksums were recorded, so the
        // second run must exit nonzero and name the file by its full path.
        Files.write(file, "changed\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        run = ProgramRun.opatch(args(home, "lspatches", "-id", "2002", "-verify"));
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("The patch file \"" + file + "\" of the patch [ 2002 ] was modified after applying."),
                   run.output);
    }
}
