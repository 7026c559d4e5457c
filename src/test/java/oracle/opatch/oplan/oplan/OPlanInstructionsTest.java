/*
 * Runs the planner's apply and rollback for the copied demo bundle 9000 against the copied demo
 * cluster and reads the manual instruction files it writes. oplan passes the operation, the bundle
 * path, RequireExadata=false and a log folder under the temporary directory. instructions collects
 * the files the run lists and checks that each exists. stepsOf reduces the text file to the host
 * and user of every step whose command line matches. The last two tests edit the copied bundle or
 * cluster registry first, then check that the run stops with its error and writes no instructions.
 */
package oracle.opatch.oplan.oplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.ProgramRun;

/**
 * OPlan apply and rollback on a copy of the demo bundle (stubs/demo/bundle/9000), with the demo
 * cluster discovered through the cluster stand-in, and the errors that stop them.
 */
public class OPlanInstructionsTest {

    @TempDir
    Path tmp;

    private Path demo;
    /**
     * Log folder handed to the planner through LogFileDirectory. The validation test lists it to
     * find the log and to confirm that no instruction file was written.
     */
    private Path logs;

    @BeforeEach
    void copyDemo() throws IOException {
        Path from = Paths.get("stubs", "demo");
        demo = tmp.resolve("demo");
        logs = tmp.resolve("logs");
        // Unlike the configuration tests, the bundle folder is copied too, because apply and
        // rollback read demo/bundle/9000.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "grid_home", "bundle"}) {
            try (Stream<Path> files = Files.walk(from.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = demo.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.createDirectories(to.getParent());
                        Files.copy(p, to, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
    }

    private ProgramRun oplan(String operation) throws Exception {
        Path grid = demo.resolve("grid_home");
        Map<String, String> env = new HashMap<String, String>();
        env.put("ORACLE_HOME", grid.toString());
        // Arguments go in this order: operation, bundle path, then the two property tokens. The
        // working directory is tmp itself, not a subfolder.
        return ProgramRun.run(tmp.toFile(), env,
                              new String[] {"-DORACLE_HOME=" + grid,
                                            "-Doracle.installer.invPtrLoc=" + demo.resolve("oraInst.loc")},
                              "oracle.opatch.oplan.oplan.OPlan", operation, demo.resolve("bundle/9000").toString(),
                              "RequireExadata=false", "LogFileDirectory=" + logs);
    }

    /** The instruction files the run lists, which must exist. */
    private List<Path> instructions(ProgramRun r) {
        List<Path> files = new ArrayList<Path>();
        // The \R pattern splits on any line-break sequence, so the scan works whatever line ending
        // the run prints.
        for (String line : r.output.split("\\R")) {
            if (line.startsWith("Instructions: ")) {
                // Everything after the prefix is taken as the path. Each listed file must be a
                // regular file, so a file that is listed but missing fails here.
                Path p = Paths.get(line.substring("Instructions: ".length()));
                assertTrue(Files.isRegularFile(p), p.toString());
                files.add(p);
            }
        }
        return files;
    }

    private void edit(String file, String from, String to) throws IOException {
        Path p = demo.resolve(file);
        String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), file + " holds " + from);
        Files.write(p, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void applyWritesTheStepsOfEveryNode() throws Exception {
        ProgramRun r = oplan("apply");
        List<Path> files = instructions(r);
        // Exactly two files are expected: the text instructions first, then the HTML version.
        assertEquals(2, files.size(), r.output);
        assertTrue(files.get(0).getFileName().toString().matches("apply_MANUAL_instructions_.*\\.txt"), r.output);
        assertTrue(files.get(1).getFileName().toString().matches("apply_MANUAL_instructions_.*\\.html"), r.output);
        // Only the text file is parsed line by line; its second line (index 1) names the cluster
        // and its version.
        List<String> text = Files.readAllLines(files.get(0));
        String user = System.getProperty("user.name");
        String grid = demo.resolve("grid_home").toString();
        String db = demo.resolve("oui_home").toString();
        assertEquals("Cluster democluster, version 11.2.0.3.0", text.get(1));
        // each node's homes get the patches of their type, each step on its node as the home's owner
        assertEquals(Arrays.asList("node1 as user " + user, "node2 as user " + user),
                     stepsOf(text, "    $ " + grid + "/OPatch/opatch napply -local " + demo.resolve("bundle/9000/9001")
                                   + " -invPtrLoc " + grid + "/oraInst.loc -oh " + grid + " -ocmrf /tmp/ocm.rsp"));
        // The database home gets napply from sub-patch 9002, while the grid home gets 9001; both
        // run on each node as the current user.
        assertEquals(Arrays.asList("node1 as user " + user, "node2 as user " + user),
                     stepsOf(text, "    $ " + db + "/OPatch/opatch napply -local " + demo.resolve("bundle/9000/9002")
                                   + " -invPtrLoc " + db + "/oraInst.loc -oh " + db + " -ocmrf /tmp/ocm.rsp"));
        // The rootcrs.pl patch step runs as root on both nodes.
        assertEquals(Arrays.asList("node1 as user root", "node2 as user root"),
                     stepsOf(text, "    $ /usr/bin/perl " + grid + "/crs/install/rootcrs.pl -patch -destcrshome=" + grid));
        // the database is patched once, on the node of its first instance
        assertEquals(Arrays.asList("node1 as user " + user),
                     stepsOf(text, "    SQL> @rdbms/admin/bundle_9000_apply.sql    (stop if the output shows ORA-)"));
        // The HTML version is checked only for its downtime phase heading and a root step on
        // node2.
        String html = Files.readString(files.get(1));
        assertTrue(html.contains("<h2>Phase 2: DOWNTIME</h2>"), html);
        assertTrue(html.contains("On host <b>node2</b> as user <b>root</b>, run:"), html);
    }

    /** "host as user user" of each step that has a line starting with command, in order. */
    private static List<String> stepsOf(List<String> lines, String command) {
        List<String> steps = new ArrayList<String>();
        // Holds the header of the most recent "On host" line. A matching command seen before any
        // header is recorded as null.
        String step = null;
        for (String l : lines) {
            if (l.startsWith("  On host ")) {
                // Strips the 10-character prefix and the ", run:" suffix, so "  On host node2 as
                // user root, run:" gives "node2 as user root". The header must end with ", run:".
                step = l.substring("  On host ".length(), l.length() - ", run:".length());
            } else if (l.startsWith(command)) {
                // One entry is added per matching line, so two matching commands under one header
                // yield the same step twice.
                steps.add(step);
            }
        }
        return steps;
    }

    @Test
    public void rollbackWritesTheStepsOfEveryNode() throws Exception {
        ProgramRun r = oplan("rollback");
        List<Path> files = instructions(r);
        assertEquals(2, files.size(), r.output);
        List<String> text = Files.readAllLines(files.get(0));
        String grid = demo.resolve("grid_home").toString();
        String db = demo.resolve("oui_home").toString();
        String user = System.getProperty("user.name");
        // The first line of the text file names the operation and the bundle id.
        assertTrue(text.get(0).startsWith("Instructions to rollback the patch bundle 9000"), text.get(0));
        List<String> everyNode = Arrays.asList("node1 as user " + user, "node2 as user " + user);
        assertEquals(everyNode, stepsOf(text, "    $ " + grid + "/OPatch/opatch nrollback -local -id 9001 -invPtrLoc "
                                              + grid + "/oraInst.loc -oh " + grid));
        assertEquals(everyNode, stepsOf(text, "    $ " + db + "/OPatch/opatch nrollback -local -id 9002 -invPtrLoc "
                                              + db + "/oraInst.loc -oh " + db));
        // The srvctl prefix ends at "-n ", so each node's own name after it does not prevent a
        // match on both steps.
        assertEquals(everyNode, stepsOf(text, "    $ ORACLE_HOME=" + db + " " + db + "/bin/srvctl start home -o " + db + " -n "));
        // Rollback must not contain any napply for the grid home.
        assertTrue(stepsOf(text, "    $ " + grid + "/OPatch/opatch napply").isEmpty());
    }

    @Test
    public void aBundleTheCatalogLacksIsNotSupported() throws Exception {
        // Adding a crs target next to the rac target in the bundle's bundle.xml gives a bundle
        // with no known automation, so the run reports it and lists no instruction files.
        edit("bundle/9000/bundle.xml", "<target type=\"rac\"/>", "<target type=\"rac\"/><target type=\"crs\"/>");
        ProgramRun r = oplan("apply");
        assertTrue(r.output.contains("This patch is not supported by this version of OPlan: no automation is known for its bundle.xml."),
                   r.output);
        assertTrue(instructions(r).isEmpty(), r.output);
    }

    @Test
    public void aSystemThatFailsValidationIsRefused() throws Exception {
        // a cluster whose ASM has no instances
        edit("grid_home/crs/cluster.registry", "asm.instances=+ASM1@node1,+ASM2@node2", "asm.instances=");
        ProgramRun r = oplan("apply");
        assertTrue(r.output.contains("The system configuration is incomplete: some properties needed for patching are null or empty."),
                   r.output);
        assertTrue(instructions(r).isEmpty(), r.output);
        Path log;
        try (Stream<Path> s = Files.list(logs)) {
            // Takes the first file ending in .log. get() fails the test if the run wrote no log at
            // all.
            log = s.filter(p -> p.getFileName().toString().endsWith(".log")).findFirst().get();
        }
        List<String> lines = Files.readAllLines(log);
        // The log names the incomplete entity on a tab-indented line and, on the next line one tab
        // deeper, the property that failed. at > 0 also requires some line before it.
        int at = lines.indexOf("\tASMCluster{+ASM}:");
        assertTrue(at > 0, String.join("\n", lines));
        assertEquals("\t\tASMinstances", lines.get(at + 1));
        // No file in the log folder has "instructions" in its name, so the refusal came before any
        // instruction file was written.
        assertFalse(Arrays.asList(logs.toFile().list()).stream().anyMatch(n -> n.contains("instructions")));
    }
}
