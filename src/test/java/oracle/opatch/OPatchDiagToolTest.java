/*
 * Runs the diagnostics tool's main class on a fresh copy of the demo installer home for each test.
 * installerHome must run first: it sets demo and oh, which diag reads, and it records the
 * checksums that scanoh compares the payload against. diag appends the inventory pointer option
 * and passes the home to the tool as a -D system property.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The diagnostics tool oracle.opatch.diagtool.OPatchDiag on a copy of the demo installer home,
 * where patch 2002 is installed and put lib/fix2002.txt into the home.
 */
public class OPatchDiagToolTest {

    @TempDir
    Path tmp;

    /**
     * demo and oh are set by installerHome and stay null until it runs, so calling diag before it
     * fails.
     */
    private Path demo;
    private Path oh;

    /** Copies the installer home and records the checksums that apply records for patch 2002. */
    private void installerHome() throws Exception {
        demo = LsInventoryCommandTest.copyDemo(tmp.resolve("demo"), "oraInst.loc", "oraInventory", "oui_home");
        oh = demo.resolve("oui_home");
        // The checksums are recorded from the payload as it is now, so any later edit to
        // lib/fix2002.txt counts as a change.
        OPatchSessionHelper.commitChecksumXML(oh.resolve("inventory/oneoffs/2002/etc/config/checksum.xml").toString(),
            new ChecksumEntity[] {new ChecksumEntity("lib/fix2002.txt", null)}, oh.toString());
    }

    /**
     * Appends -invPtrLoc and the copied pointer file after the given words; for example,
     * diag("scanoh") runs scanoh -invPtrLoc <demo>/oraInst.loc, with the home supplied only
     * through the -D option.
     */
    private ProgramRun diag(String... args) throws Exception {
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-invPtrLoc";
        all[args.length + 1] = demo.resolve("oraInst.loc").toString();
        return ProgramRun.run(null, new String[] {"-DOPatchDiag.ORACLE_HOME=" + oh},
                              "oracle.opatch.diagtool.OPatchDiag", all);
    }

    @Test
    void printsItsHelp() throws Exception {
        installerHome();

        ProgramRun run = diag("-help");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Usage: opatchdiag <command> [options]"), run.output);
    }

    @Test
    void scanohReportsMatchingFilesAndThenTheChangedOne() throws Exception {
        installerHome();
        Path file = oh.resolve("lib/fix2002.txt");

        ProgramRun run = diag("scanoh");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch 2002:\n   Unchanged: " + file + "\n"), run.output);

        Files.write(file, "changed\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        run = diag("scanoh");
        // After the payload is changed the test expects exit code 205, together with a Changed
        // line and a warning that names the file, where the untouched home gave 0.
        assertEquals(205, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch 2002:\n   Changed:   " + file + "\n"), run.output);
        assertTrue(run.output.contains("opatchdiag Warning : The file \"" + file
                                       + "\" of patch 2002 was changed after the patch was applied."), run.output);
    }

    @Test
    void copyCopiesTheListedFilesIntoTheHome() throws Exception {
        installerHome();
        Path saved = tmp.resolve("fix2002.txt");
        Files.write(saved, "saved\n".getBytes(StandardCharsets.UTF_8));
        Path list = tmp.resolve("copy_list.txt");
        // The list has one source and destination pair per line, with the destination relative to
        // the home; the line starting with # is expected to be ignored.
        Files.write(list, ("# source destination\n" + saved + " lib/fix2002.txt\n").getBytes(StandardCharsets.UTF_8));

        ProgramRun run = diag("copy", list.toString());

        assertEquals(0, run.exitCode, run.output);
        // The destination ends up holding exactly the saved text, so the copy replaced the file
        // rather than appending to it.
        assertEquals("saved\n", new String(Files.readAllBytes(oh.resolve("lib/fix2002.txt")), StandardCharsets.UTF_8));
    }
}
