/*
 * Runs the tool's main class in separate JVMs against a copied cluster home. The remote nodes are
 * plain folders under rac_nodes, chosen through the cluster.nodes.dir and cluster.localnode
 * properties. Each test starts from a fresh copy made in copyDemo and may widen it to three nodes
 * with a patch that needs instances shut down. It then checks the printed steps in order with
 * assertInOrder and the demo.txt contents on each node. Silent runs go through ProgramRun, while
 * interactive ones start a raw process whose standard input is fed "y" answers.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Patching the demo cluster home (stubs/demo/rac_home, on node1 and node2) across its nodes, and
 * the util commands that reach the nodes. The remote nodes are folders of a copy of
 * stubs/demo/rac_nodes, which the cluster stand-in is pointed at with -Dcluster.nodes.dir.
 */
public class ClusterHomeCommandTest {

    /**
     * Contents of lib/demo.txt before and after patch 1001, compared after read() trims them.
     */
    private static final String ORIGINAL = "demo.txt as installed with the home";
    private static final String PATCHED = "demo.txt as patched by 1001";

    @TempDir
    Path tmp;

    /**
     * The local node's home; node2Home is node2's copy inside rac_nodes.
     */
    private Path home;
    private Path node2Home;

    @BeforeEach
    void copyDemo() throws IOException {
        Path demo = Paths.get("stubs", "demo");
        // Copies only the parts these tests use and keeps their relative paths, e.g.
        // stubs/demo/rac_home/lib/demo.txt lands at tmp/rac_home/lib/demo.txt.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "rac_home", "rac_nodes", "patches/1001"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                // The cast lets a plain for loop walk the stream, so an IOException from copy
                // propagates instead of having to be caught inside a lambda.
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = tmp.resolve(demo.relativize(p).toString());
                    Files.createDirectories(target.getParent());
                    // Folders are created only as parents of files, so empty folders are not
                    // recreated in the copy.
                    if (!Files.isDirectory(p)) {
                        // COPY_ATTRIBUTES carries file attributes over, such as permissions where
                        // the file system has them.
                        Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        home = tmp.resolve("rac_home");
        node2Home = tmp.resolve("rac_nodes/node2/rac_home");
    }

    private String[] jvm() {
        return new String[] {"-Dcluster.nodes.dir=" + tmp.resolve("rac_nodes"), "-Dcluster.localnode=node1"};
    }

    private List<String> args(String... args) {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        // Home and central inventory options go last on every command.
        all.addAll(Arrays.asList("-oh", home.toString(), "-invPtrLoc", tmp.resolve("oraInst.loc").toString()));
        return all;
    }

    private ProgramRun opatch(File dir, String... args) throws Exception {
        return ProgramRun.run(dir, jvm(), "oracle.opatch.OPatch", args(args).toArray(new String[0]));
    }

    private ProgramRun applySilent(String... options) throws Exception {
        List<String> args = new ArrayList<String>(Arrays.asList("apply", "-silent"));
        args.addAll(Arrays.asList(options));
        // Runs from inside the patch folder with no patch path in the arguments, so the tool has
        // to take the patch from its working directory.
        return opatch(tmp.resolve("patches/1001").toFile(), args.toArray(new String[0]));
    }

    /** apply without -silent, every question answered "y" on the standard input. */
    private String applyAnsweringYes(String... options) throws Exception {
        // A raw process with the test's own JVM and class path is used so the test can write to
        // the program's standard input.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(jvm()));
        cmd.add("oracle.opatch.OPatch");
        List<String> apply = new ArrayList<String>(Arrays.asList("apply"));
        apply.addAll(Arrays.asList(options));
        cmd.addAll(args(apply.toArray(new String[0])));
        Process p = new ProcessBuilder(cmd).directory(tmp.resolve("patches/1001").toFile())
            .redirectErrorStream(true).start();
        // plenty of answers are offered, until the program ends
        Thread answers = new Thread(() -> {
            try (OutputStream in = p.getOutputStream()) {
                // 4096 answers per write, written 20 times, gives 81920 "y" lines in all.
                byte[] yes = "y\n".repeat(4096).getBytes();
                for (int i = 0; i < 20; i++) {
                    in.write(yes);
                }
            } catch (IOException ended) {
                // the program ended before reading all the answers
            }
        });
        answers.start();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child. The
        // error stream is merged into it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        // Joined after the exit so the writer thread has finished before the output is returned.
        answers.join();
        return out;
    }

    /** A patch that wants the instances shut down, on a home with a third node. */
    private void shutdownPatchOnThreeNodes() throws IOException {
        // Switches the patch to want instances shut down, so an apply without -silent stops to ask
        // about them.
        edit("patches/1001/etc/config/inventory.xml", "<instance_shutdown value=\"false\"/>",
             "<instance_shutdown value=\"true\"/>");
        // Registers node3 in the central inventory next to node2.
        edit("oraInventory/ContentsXML/inventory.xml", "<NODE NAME=\"node2\"/>",
             "<NODE NAME=\"node2\"/><NODE NAME=\"node3\"/>");
        Path node3 = tmp.resolve("rac_nodes/node3/rac_home");
        // node3 gets a copy of node2's home, making node2 and node3 the remote nodes.
        try (Stream<Path> files = Files.walk(node2Home)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = node3.resolve(node2Home.relativize(p).toString());
                Files.createDirectories(target.getParent());
                if (!Files.isDirectory(p)) {
                    Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    private void edit(String file, String from, String to) throws IOException {
        Path f = tmp.resolve(file);
        String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        // Fails if the expected text is absent, so a change in the demo files cannot turn the edit
        // into a silent no-op.
        assertTrue(text.contains(from), text);
        Files.write(f, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path p) throws IOException {
        // Trimmed, so comparisons ignore the trailing newline.
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8).trim();
    }

    /** Each text appears in the output, after the one before it. */
    private static void assertInOrder(String out, String... texts) {
        // Each search starts after the end of the previous match, so texts must appear in the
        // given order and a repeated text must appear that many times, e.g. finding "ab" at 3
        // moves the start to 5.
        int at = 0;
        for (String text : texts) {
            int found = out.indexOf(text, at);
            assertTrue(found >= 0, "\"" + text + "\" missing after position " + at + " in:\n" + out);
            at = found + text.length();
        }
    }

    @Test
    void applyAndRollbackChangeTheHomeOnBothNodes() throws Exception {
        ProgramRun apply = applySilent();

        assertEquals(0, apply.exitCode, apply.output);
        assertInOrder(apply.output, "Patching in all-node mode.", "Patching files on node 'node2'...",
                      "Patch 1001 successfully applied");
        assertEquals(PATCHED, read(home.resolve("lib/demo.txt")));
        assertEquals(PATCHED, read(node2Home.resolve("lib/demo.txt")));
        // The remote copy's own inventory records 1001 too, not only its files.
        assertTrue(read(node2Home.resolve("inventory/ContentsXML/comps.xml")).contains("REF_ID=\"1001\""));

        // Rollback runs from tmp, outside the patch folder, and names the patch by -id.
        ProgramRun rollback = opatch(tmp.toFile(), "rollback", "-id", "1001", "-silent");

        assertEquals(0, rollback.exitCode, rollback.output);
        assertEquals(ORIGINAL, read(home.resolve("lib/demo.txt")));
        assertEquals(ORIGINAL, read(node2Home.resolve("lib/demo.txt")));
        assertFalse(read(node2Home.resolve("inventory/ContentsXML/comps.xml")).contains("REF_ID=\"1001\""));
    }

    @Test
    void localApplyChangesThisNodeOnly() throws Exception {
        // -local patches node1 and leaves node2's copy untouched.
        ProgramRun run = applySilent("-local");

        assertEquals(0, run.exitCode, run.output);
        assertFalse(run.output.contains("Patching files on node"), run.output);
        assertEquals(PATCHED, read(home.resolve("lib/demo.txt")));
        assertEquals(ORIGINAL, read(node2Home.resolve("lib/demo.txt")));
    }

    @Test
    void reportOnlyNamesTheRemoteNodes() throws Exception {
        // -createracFile keeps the lists that bring the apply to the remote nodes
        ProgramRun run = applySilent("-report", "-createracFile");

        // In report mode the remote node is only named: no .patch_storage appears there and its
        // file stays original.
        assertEquals(0, run.exitCode, run.output);
        assertInOrder(run.output, "[Report: skip patching node 'node2']", "Patch 1001 successfully applied");
        assertFalse(run.output.contains("Patching files on node"), run.output);
        assertFalse(Files.exists(node2Home.resolve(".patch_storage")));
        assertEquals(ORIGINAL, read(node2Home.resolve("lib/demo.txt")));
    }

    @Test
    void rollingPatchesOneNodeAfterTheOther() throws Exception {
        shutdownPatchOnThreeNodes();

        // No mode option is given, yet the run reports rolling mode once the patch wants instances
        // shut down.
        String out = applyAnsweringYes();
        assertInOrder(out, "Patching in rolling mode.",
                      "on the local system.", "Is the local system ready for patching?",
                      "The local system has been patched. You can restart",
                      "The node 'node2' will be patched next.", "on 'node2'.", "Is the node ready for patching?",
                      "Patching files on node 'node2'...", "The node 'node2' has been patched.",
                      "The node 'node3' will be patched next.", "Patching files on node 'node3'...",
                      "The node 'node3' has been patched.", "Patch 1001 successfully applied");
        assertEquals(PATCHED, read(tmp.resolve("rac_nodes/node3/rac_home/lib/demo.txt")));
    }

    @Test
    void rollingPatchTakesItsAnswersFromOneClosedInput() throws Exception {
        shutdownPatchOnThreeNodes();
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(jvm()));
        cmd.add("oracle.opatch.OPatch");
        cmd.addAll(args("apply"));
        Process p = new ProcessBuilder(cmd).directory(tmp.resolve("patches/1001").toFile())
            .redirectErrorStream(true).start();
        // Only ten answers, and the input is closed before any output is read. The run must still
        // take every node prompt from this one stream and exit with 0.
        try (OutputStream in = p.getOutputStream()) {
            in.write("y\n".repeat(10).getBytes());
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, p.waitFor(), out);
        assertInOrder(out, "Is the node ready for patching?", "The node 'node3' has been patched.",
                      "Patch 1001 successfully applied");
        assertEquals(PATCHED, read(tmp.resolve("rac_nodes/node3/rac_home/lib/demo.txt")));
    }

    @Test
    void minimumDowntimePatchesTheFirstHalfWithTheLocalNode() throws Exception {
        shutdownPatchOnThreeNodes();

        // -minimize_downtime splits the nodes into two sets: node2 is patched together with the
        // local node1 first, then node3.
        String out = applyAnsweringYes("-minimize_downtime");
        assertInOrder(out, "Patching in minimize downtime mode.",
                      "running out of this ORACLE_HOME on node1 node2.", "Are the nodes ready for patching?",
                      "OPatch is about to patch the first set of nodes 'node2'.",
                      "Patching files on node 'node2'...",
                      "The nodes node2 and the local system have been patched.",
                      "running out of this Oracle Home on node3.", "Are the nodes ready?",
                      "Please start up Oracle instances running out of this Oracle Home on node1 node2.",
                      "Patching files on node 'node3'...",
                      "Please start up Oracle instances running out of this Oracle Home on node3.",
                      "Patch 1001 successfully applied");
        assertEquals(PATCHED, read(tmp.resolve("rac_nodes/node3/rac_home/lib/demo.txt")));
    }

    @Test
    void aNodeThatIsDownStopsThePropagation() throws Exception {
        Files.move(tmp.resolve("rac_nodes/node2"), tmp.resolve("node2.down"));

        ProgramRun run = applySilent();

        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("OPatch failed to copy files to the remote nodes node2. Detail: "
                                       + "Node node2 is not alive."), run.output);
        assertTrue(run.output.contains("Please run the patch again on each remote node with the -local option."),
                   run.output);
        // The local home stays patched; only the propagation failed, and the message tells the
        // user to finish each remote node with -local.
        assertEquals(PATCHED, read(home.resolve("lib/demo.txt")));
    }

    @Test
    void lsinventoryAllNodesListsEveryNode() throws Exception {
        ProgramRun run = opatch(tmp.toFile(), "lsinventory", "-all_nodes");

        assertEquals(0, run.exitCode, run.output);
        // Each node gets its own section, local node first, before the checksum part.
        assertInOrder(run.output, "Installed Patch List(s)", "Node Name : node1",
                      "Node Name : node2", "Binary & Checksum Information");
        assertFalse(run.output.contains("does not match"), run.output);

        // same size, other checksum
        Files.writeString(node2Home.resolve("bin/oracle"), "server binarY\n");
        // The replacement keeps the file size, so the mismatch message shows that checksums, not
        // just sizes, are compared against node1.
        ProgramRun other = opatch(tmp.toFile(), "lsinventory", "-all_nodes");
        assertTrue(other.output.contains("does not match with that of node1 (local node) : \nnode2"), other.output);
    }

    @Test
    void utilCopiesAndRemovesListedFilesOnTheNode() throws Exception {
        Path list = tmp.resolve("files.txt");
        // The list names files through $ORACLE_HOME, which is resolved against each node's home.
        Files.write(list, "$ORACLE_HOME/lib/extra.txt\n".getBytes(StandardCharsets.UTF_8));
        Files.write(home.resolve("lib/extra.txt"), "extra\n".getBytes(StandardCharsets.UTF_8));

        ProgramRun copy = opatch(tmp.toFile(), "util", "copylistedfiles", "-fp", list.toString(),
                                 "-remote_nodes", "node2");
        assertEquals(0, copy.exitCode, copy.output);
        assertEquals("extra", read(node2Home.resolve("lib/extra.txt")));

        ProgramRun remove = opatch(tmp.toFile(), "util", "removelistedfiles", "-fr", list.toString(),
                                   "-remote_nodes", "node2");
        assertEquals(0, remove.exitCode, remove.output);
        assertFalse(Files.exists(node2Home.resolve("lib/extra.txt")));
        // Removal touches only the remote node; the local file stays.
        assertTrue(Files.exists(home.resolve("lib/extra.txt")));
    }

    @Test
    void utilUpdatesTheNodeAndRunsTheMakeCommandsFromThePatchStorage() throws Exception {
        // A patch storage folder 1001_x whose rac subfolder holds the copy list, the remove list
        // and MP, the make commands.
        Path rac = home.resolve(".patch_storage/1001_x/rac");
        Files.createDirectories(rac);
        Files.write(home.resolve("lib/new.txt"), "new\n".getBytes(StandardCharsets.UTF_8));
        Files.write(rac.resolve("copy-files-patch"), "$ORACLE_HOME/lib/new.txt\n".getBytes(StandardCharsets.UTF_8));
        Files.write(rac.resolve("remove-files-patch"), "$ORACLE_HOME/lib/demo.txt\n".getBytes(StandardCharsets.UTF_8));
        // The make command writes its working directory to made.txt, which shows where it ran.
        Files.write(rac.resolve("MP"), "cd $ORACLE_HOME/lib; pwd > made.txt\n".getBytes(StandardCharsets.UTF_8));

        ProgramRun update = opatch(tmp.toFile(), "util", "updateremotenodes", "-ps", "1001_x",
                                   "-remote_nodes", "node2");
        assertEquals(0, update.exitCode, update.output);
        assertEquals("new", read(node2Home.resolve("lib/new.txt")));
        assertFalse(Files.exists(node2Home.resolve("lib/demo.txt")));

        ProgramRun make = opatch(tmp.toFile(), "util", "runremotemake", "-ps", "1001_x",
                                 "-remote_nodes", "node2");
        assertEquals(0, make.exitCode, make.output);
        // made.txt holds node2's lib folder and is absent locally, so the command ran on the
        // remote copy only.
        assertEquals(node2Home.resolve("lib").toString(), read(node2Home.resolve("lib/made.txt")));
        assertFalse(Files.exists(home.resolve("lib/made.txt")));
    }

    @Test
    void utilIsSharedTellsASharedHomeFromCopies() throws Exception {
        // While node2 has its own copy, the home counts as not shared.
        ProgramRun copies = opatch(tmp.toFile(), "util", "isshared");
        assertEquals(0, copies.exitCode, copies.output);
        assertTrue(copies.output.contains("is not shared: the nodes node2 have their own copy."), copies.output);

        Path node2 = tmp.resolve("rac_nodes/node2");
        try (Stream<Path> files = Files.walk(node2)) {
            // Reverse order deletes files before the folders that hold them.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(node2);
        // node2's home becomes a symbolic link to the local home, so both nodes see the same
        // folder.
        Files.createSymbolicLink(node2.resolve("rac_home"), home);

        ProgramRun shared = opatch(tmp.toFile(), "util", "isshared");
        assertEquals(0, shared.exitCode, shared.output);
        assertTrue(shared.output.contains("is shared by the local node node1 and the nodes node2."), shared.output);
    }

    @Test
    void utilLsinvracNamesTheNodes() throws Exception {
        // lsinvrac prints the cluster layout: whether the home is multi-node, then the local and
        // remote node names.
        ProgramRun run = opatch(tmp.toFile(), "util", "lsinvrac");

        assertEquals(0, run.exitCode, run.output);
        assertInOrder(run.output, "The Oracle Home is part of a multi-node RAC setup.",
                      "Local node : node1", "Remote nodes : node2");
    }
}
