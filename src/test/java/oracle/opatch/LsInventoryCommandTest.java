/*
 * Runs "opatch lsinventory" as a program on fresh copies of the demo standalone home and the demo
 * installer home, then checks the console output, the saved output and the XML output, sorting,
 * option conflicts and an existing lock. The copies counter gives every copy its own directory, so
 * several runs in one test never share a home. installer always puts the options first and then
 * -oh and -invPtrLoc for its own copy of the home.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch lsinventory" on copies of the demo standalone home (patch 3001) and the demo installer
 * home (patch 2001 applied after 2002). Each run gets its own copy: the output file under
 * cfgtoollogs is named after the second the run starts.
 */
public class LsInventoryCommandTest {

    @TempDir
    Path tmp;

    /**
     * The counter is added to the directory name, so in one test the first copy goes to "sa0" or
     * "oui0", the next to "...1", and so on.
     */
    private int copies = 0;

    /** Copies the given parts of stubs/demo into a new directory under tmp. */
    static Path copyDemo(Path to, String... parts) throws IOException {
        Path demo = Paths.get("stubs", "demo");
        for (String part : parts) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                // Files.walk yields each directory before its contents. Files.copy of a directory
                // creates an empty directory, and creating the parent first covers the top of each
                // part. The return value is "to", not the copied part.
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(demo.relativize(p).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target);
                }
            }
        }
        return to;
    }

    private Path standalone() throws IOException {
        return copyDemo(tmp.resolve("sa" + copies++), "sa_home").resolve("sa_home");
    }

    /** lsinventory with the options on a new copy of the installer home and its inventory. */
    private ProgramRun installer(String... options) throws Exception {
        Path demo = copyDemo(tmp.resolve("oui" + copies++), "oraInst.loc", "oraInventory", "oui_home");
        List<String> args = new ArrayList<String>(Arrays.asList("lsinventory"));
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("-oh", demo.resolve("oui_home").toString(),
                                  "-invPtrLoc", demo.resolve("oraInst.loc").toString()));
        return ProgramRun.opatch(args.toArray(new String[0]));
    }

    private static void assertBefore(String first, String second, String out) {
        // If first is missing, or second is missing (indexOf gives -1), the check fails, so both
        // strings must appear and in the right order.
        assertTrue(out.indexOf(first) >= 0 && out.indexOf(first) < out.indexOf(second), out);
    }

    @Test
    void listsTheStandaloneHome() throws Exception {
        Path home = standalone();

        ProgramRun run = ProgramRun.opatch("lsinventory", "-oh", home.toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Demo Standalone Product                                              11.2.0.1.0"), run.output);
        assertTrue(run.output.contains("Interim patches (1) :"), run.output);
        assertTrue(run.output.contains("Patch  3001         : applied on Sun Apr 12 11:20:00 UTC 2026"), run.output);
        // Exactly one file is saved for the run, and its whole text also appears in the console
        // output.
        try (Stream<Path> outputs = Files.list(home.resolve("cfgtoollogs/opatch/lsinv"))) {
            List<Path> saved = outputs.collect(java.util.stream.Collectors.toList());
            assertEquals(1, saved.size());
            // the saved output reads as the console does, line for line
            String text = new String(Files.readAllBytes(saved.get(0)), StandardCharsets.UTF_8);
            assertTrue(text.contains("Interim patches (1) :\n\nPatch  3001") && run.output.contains(text), text);
        }
        // Listing the home does not create .patch_storage.
        assertFalse(Files.exists(home.resolve(".patch_storage")));
    }

    @Test
    void listsTheInstallerHomeInDetail() throws Exception {
        ProgramRun run = installer("-detail");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Installed Products (2)"), run.output);
        assertTrue(run.output.contains("Oracle Database 11g RDBMS                                            11.2.0.1.0"), run.output);
        assertTrue(run.output.contains("Interim patches (2) :"), run.output);
        // With -detail, each patch's bugs are listed on one comma-separated line.
        assertTrue(run.output.contains("     2002, 2102\n"), run.output);
        assertTrue(run.output.contains("/oui_home/lib/fix2002.txt"), run.output);
    }

    @Test
    void matchListsOnlyTheMatchingComponents() throws Exception {
        ProgramRun run = installer("-match", "RDBMS");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("There are 1 products installed that match 'RDBMS'"), run.output);
        assertTrue(run.output.contains("oracle.rdbms (Oracle Database 11g RDBMS)"), run.output);
    }

    @Test
    void xmlGoesToANewFileAndAnExistingOneNeedsForce() throws Exception {
        Path xml = tmp.resolve("out/inventory.xml");

        // The parent directory "out" does not exist yet, and the run creates it together with the
        // file.
        ProgramRun run = installer("-xml", xml.toString());
        assertEquals(0, run.exitCode, run.output);
        String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
        assertTrue(text.contains("<component internal_name=\"oracle.rdbms\" name=\"Oracle Database 11g RDBMS\""), text);
        assertTrue(text.contains("<bug number=\"2102\" description=\"Demo: second bug of the kernel patch\"/>"), text);

        run = installer("-xml", xml.toString());
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Cannot use file \"" + xml + "\" to generate XML output."), run.output);

        Files.write(xml, new byte[0]);
        // With -force, the existing file, here emptied, is overwritten.
        run = installer("-xml", xml.toString(), "-force");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(Files.size(xml) > 0);
    }

    @Test
    void patchesAndBugsAreSortedAsAsked() throws Exception {
        // 2002 was applied first; without options the patches come newest first: 2001, 2002
        assertBefore("Patch  2002", "Patch  2001", installer("-patch", "asc").output);
        // By apply time in ascending order, 2002 comes first. By patch id in descending order,
        // 2002 also comes first because 2002 > 2001.
        assertBefore("Patch  2002", "Patch  2001", installer("-patch_id", "desc").output);
        // The leading line break matches a bug number only at the start of a line, not inside
        // "Patch  2002" or ", 2102".
        assertBefore("\n2002 ", "\n2102 ", installer("-bugs_fixed", "asc").output);
        assertBefore("\n2102 ", "\n2002 ", installer("-bugs_fixed", "desc").output);
    }

    @Test
    void allAndDetailDoNotGoTogether() throws Exception {
        ProgramRun run = ProgramRun.opatch("lsinventory", "-all", "-detail", "-oh", standalone().toString());

        assertEquals(14, run.exitCode, run.output);
        assertTrue(run.output.contains("Please use \"-all\" or \"-detail\", but not both."), run.output);
    }

    @Test
    void aLockLeftByAnotherRunIsWarnedAboutAndKept() throws Exception {
        Path home = standalone();
        Path lock = Files.createDirectories(home.resolve(".patch_storage")).resolve("patch_locked");
        // The lock left by another run holds some content. The run warns that it cannot create its
        // own lock, still lists the home, and leaves this file exactly as it was.
        Files.write(lock, "9999\napply\n".getBytes(StandardCharsets.UTF_8));

        ProgramRun run = ProgramRun.opatch("lsinventory", "-oh", home.toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("could not create a lock file"), run.output);
        assertTrue(run.output.contains("Patch  3001"), run.output);
        assertEquals("9999\napply\n", new String(Files.readAllBytes(lock), StandardCharsets.UTF_8));
    }
}
