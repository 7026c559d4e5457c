/*
 * Saves the configuration of a copied demo cluster with the planner's saveConfig command and
 * compares configurations with configurationCompare. The comparisons are either between two saved
 * files or between a saved file and the cluster discovered live from the copied home. copyDemo
 * gives every test a fresh copy, so edits to the registry or to saved files stay within that test.
 * All runs go through oplan with the run folder as working directory, where relative names such as
 * saved.xml resolve. Differences are checked in the log file whose path the run prints.
 */
package oracle.opatch.oplan.oplan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.ProgramRun;

/**
 * The planner saves the configuration of the demo cluster (stubs/demo) and compares
 * configurations: two saved ones, or a saved one with the live cluster.
 */
public class OPlanConfigurationTest {

    static final String SAME = "The two system configurations are the same.";
    static final String DIFFERENT = "The two system configurations are different.";

    @TempDir
    Path tmp;

    /**
     * Copied cluster files: grid_home, oui_home, the inventory and its pointer file.
     */
    Path demo;
    /**
     * Working directory of every planner run, so saved.xml and changed.xml live here.
     */
    Path run;

    @BeforeEach
    void copyDemo() throws IOException {
        Path from = Paths.get("stubs", "demo");
        demo = tmp.resolve("demo");
        run = Files.createDirectory(tmp.resolve("run"));
        // Only these four parts of stubs/demo are copied, and no bundle, because the configuration
        // commands need just the cluster and its inventory.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "grid_home"}) {
            try (Stream<Path> files = Files.walk(from.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Relativizing against stubs/demo keeps each part's own folder name. For
                    // example, stubs/demo/grid_home/crs/cluster.registry becomes
                    // demo/grid_home/crs/cluster.registry.
                    Path to = demo.resolve(from.relativize(p).toString());
                    // A directory is created itself, and a file gets its parent created first, so
                    // the copy below never targets a missing folder.
                    Files.createDirectories(Files.isDirectory(p) ? to : to.getParent());
                    if (!Files.isDirectory(p)) {
                        Files.copy(p, to, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
    }

    /** OPlan with ORACLE_HOME set to the demo cluster home, as the environment and as the property the driver reads. */
    ProgramRun oplan(String... args) throws Exception {
        Path home = demo.resolve("grid_home");
        Map<String, String> env = new HashMap<String, String>();
        env.put("ORACLE_HOME", home.toString());
        // The home is set both in the environment and as a system property, and the inventory
        // pointer names the copied oraInst.loc, so discovery reads the copy rather than
        // stubs/demo.
        return ProgramRun.run(run.toFile(), env,
                              new String[] {"-DORACLE_HOME=" + home,
                                            "-Doracle.installer.invPtrLoc=" + demo.resolve("oraInst.loc")},
                              "oracle.opatch.oplan.oplan.OPlan", args);
    }

    static String log(ProgramRun r) throws IOException {
        // The run prints "Log file location: <path>". The match stops at the first whitespace, so
        // a path containing a space would be cut short.
        Matcher m = Pattern.compile("Log file location: (\\S+)").matcher(r.output);
        assertTrue(m.find(), r.output);
        return new String(Files.readAllBytes(Paths.get(m.group(1))), StandardCharsets.UTF_8);
    }

    static void replace(Path file, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // The check fails at once when the text to change is absent, so a later assertion cannot
        // pass on a file that was never changed.
        assertTrue(text.contains(from), file + " holds " + from);
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    void saveConfig() throws Exception {
        // A relative name resolves in run, which the isRegularFile check below relies on.
        ProgramRun r = oplan("saveConfig", "saved.xml", "RequireExadata=false");
        assertTrue(r.output.contains("Wrote the system configuration to saved.xml"), r.output);
        assertTrue(Files.isRegularFile(run.resolve("saved.xml")), r.output);
    }

    @Test
    public void saveThenCompareWithItselfAndWithAChangedCopy() throws Exception {
        saveConfig();

        ProgramRun same = oplan("configurationCompare", "saved.xml", "saved.xml");
        assertTrue(same.output.contains(SAME), same.output);

        Files.copy(run.resolve("saved.xml"), run.resolve("changed.xml"));
        // Renaming the single-instance database sales in the copy leaves one entity on each side
        // that the other lacks, and the two log lines check exactly that.
        replace(run.resolve("changed.xml"), "<string>sales</string>", "<string>sales2</string>");
        ProgramRun different = oplan("configurationCompare", "saved.xml", "changed.xml");
        assertTrue(different.output.contains(DIFFERENT), different.output);
        String log = log(different);
        assertTrue(log.contains("not found in the second system onfiguration = [SIDatabase-sales]"), log);
        assertTrue(log.contains("not found in the first system configuration = [SIDatabase-sales2]"), log);
    }

    @Test
    public void saveConfigToAFolderThatIsMissingIsReported() throws Exception {
        // The folder missing does not exist under run, so the write fails and the run reports the
        // failure instead of the success line.
        ProgramRun r = oplan("saveConfig", "missing/saved.xml", "RequireExadata=false");
        assertTrue(r.output.contains("Failed to write system configuration file missing/saved.xml"), r.output);
        assertTrue(!r.output.contains("Wrote the system configuration"), r.output);
    }

    @Test
    public void compareWithTheLiveCluster() throws Exception {
        saveConfig();

        // A property token in the second position leaves the second XML unset, so the saved file
        // is compared with the cluster discovered from the copied home.
        ProgramRun same = oplan("configurationCompare", "saved.xml", "RequireExadata=false");
        assertTrue(same.output.contains(SAME), same.output);

        // Dropping node2 from the listener's node list changes the live cluster, so the saved
        // listener entity no longer has a match on the live side.
        replace(demo.resolve("grid_home/crs/cluster.registry"), "listener.LISTENER.nodes=node1,node2",
                "listener.LISTENER.nodes=node1");
        ProgramRun different = oplan("configurationCompare", "saved.xml", "RequireExadata=false");
        assertTrue(different.output.contains(DIFFERENT), different.output);
        assertTrue(log(different).contains("not found in the second system onfiguration = [OracleListener-LISTENER]"));
    }
}
