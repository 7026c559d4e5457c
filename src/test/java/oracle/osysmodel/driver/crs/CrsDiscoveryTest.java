/*
 * Discovers the copied demo two-node cluster by running TestCrsDriver as a separate program, which
 * prints the entities it finds and writes billi.system.instance to its working directory. That
 * snapshot is then read back through DummyProductDriver to check the cluster, nodes, databases,
 * instances, listener and their homes, and to check that writing the model reproduces the file.
 * Another test runs OPatch util saveconfigurationsnapshot on the copied grid home and checks the
 * lines it writes. The last test edits the copied registry or inventory and checks the errors for
 * a home discovery cannot resolve. copyDemo makes a fresh copy before each test, so edits never
 * reach stubs/demo.
 */
package oracle.osysmodel.driver.crs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import model.SystemInstance;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.OracleListener;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.db_crs.SIDatabase;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Discovery of the demo two-node cluster (a copy of stubs/demo: cluster registry in grid_home/crs,
 * homes in the demo central inventory) through TestCrsDriver, and its snapshot read back.
 */
public class CrsDiscoveryTest {

    @TempDir
    Path tmp;

    private Path demo;
    private Path run;

    @BeforeEach
    void copyDemo() throws IOException {
        Path from = Paths.get("stubs", "demo");
        demo = tmp.resolve("demo");
        run = Files.createDirectory(tmp.resolve("run"));
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "grid_home"}) {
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

    private ProgramRun discover() throws Exception {
        // No environment map is passed: the home and the inventory pointer reach the driver only
        // as system properties.
        return ProgramRun.run(run.toFile(),
                              new String[] {"-DORACLE_HOME=" + demo.resolve("grid_home"),
                                            "-Doracle.installer.invPtrLoc=" + demo.resolve("oraInst.loc")},
                              "oracle.osysmodel.driver.crs.test.TestCrsDriver");
    }

    private void edit(String file, String from, String to) throws IOException {
        Path p = demo.resolve(file);
        String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), file + " holds " + from);
        Files.write(p, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void testCrsDriverPrintsTheEntitiesAndWritesTheSnapshot() throws Exception {
        ProgramRun r = discover();
        assertEquals(0, r.exitCode, r.output);
        List<String> lines = Arrays.asList(r.output.split("\\R"));
        // Counting starts at the "get system instance success" line so that earlier output is
        // ignored. Each leaf entity must then appear exactly twice, matching the two nodes.
        int start = lines.indexOf("get system instance success");
        assertTrue(start >= 0, r.output);
        for (String leaf : new String[] {"Host", "HAS", "ASMInstance", "RACDBInstance", "OracleListener"}) {
            assertEquals(2, Collections.frequency(lines.subList(start, lines.size()), leaf), leaf + " in " + r.output);
        }
        assertTrue(lines.contains("Host Ip null Host Name node1"), r.output);
        // The snapshot lands in run, the driver's working directory.
        assertTrue(new File(run.toFile(), "billi.system.instance").isFile());
    }

    @Test
    public void snapshotHoldsTheClusterAndIsReadBackByTheSnapshotDriver() throws Exception {
        // This test runs discovery itself and requires exit code 0 before it reads the snapshot.
        assertEquals(0, discover().exitCode);
        File snapshot = run.resolve("billi.system.instance").toFile();
        DummyProductDriver driver = new DummyProductDriver(snapshot);
        SystemInstance si = driver.constructConfigGraph();

        // getTargetsOfType returns a list, and the test expects a single cluster at index 0.
        CRSCluster cluster = si.getTargetsOfType(CRSCluster.class).get(0);
        assertEquals("democluster", cluster.getClusterName());
        assertEquals(2, cluster.getNodes().size());
        assertEquals("+ASM", cluster.getASMCluster().getName());
        RACDatabase orcl = cluster.getDbRAC().get(0);
        assertEquals("orcl", orcl.getDatabaseName());
        assertEquals("11.2.0.1.0", orcl.getVersion());
        RACDBInstance second = orcl.getDbInstances().get(1);
        assertEquals("orcl2", second.getInstanceName());
        // assertSame requires that the instance refer to the very node object the cluster holds,
        // not just an equal one.
        assertSame(cluster.getNodes().get(1), second.getHost());
        // each node has its own copy of the database home, typed from its top-level component
        OracleHome dbHome = second.getRuns_from();
        assertEquals(demo.resolve("oui_home").toString(), dbHome.getPath());
        assertEquals("rac", dbHome.getHomeType());
        // The two instances run from the same path but have different home ids, so each node has
        // its own home object.
        assertNotEquals(orcl.getDbInstances().get(0).getRuns_from().getId(), dbHome.getId());
        SIDatabase sales = cluster.getDbSI().get(0);
        assertSame(cluster.getNodes().get(0), sales.getHost());
        OracleListener listener = si.getTargetsOfType(OracleListener.class).get(0);
        OracleHome gridHome = listener.getRuns_from();
        assertEquals("crs", gridHome.getHomeType());
        assertEquals("11.2.0.3.0", gridHome.getVersionOPatch());
        assertEquals("/u01/app/grid", gridHome.getOracleBaseLocation());
        assertEquals(System.getProperty("user.name"), gridHome.getOwner());
        assertEquals("oracle.crs", gridHome.getTopLevelOUI().get(0).getName());
        // the host whose name sorts first is the local one
        assertEquals("node1", driver.getLocalInfo().getLocalHostName());

        File again = tmp.resolve("again.xml").toFile();
        // Writing the model read from the snapshot must give the same text as the snapshot, so
        // reading and writing round-trip without change.
        si.writeFile(again);
        assertEquals(Files.readString(snapshot.toPath()), Files.readString(again.toPath()));
    }

    @Test
    public void utilSaveConfigurationSnapshotWritesTheLocalHomes() throws Exception {
        Path grid = demo.resolve("grid_home");
        // Runs the OPatch main class with no JVM options, giving the home and inventory pointer as
        // command arguments instead.
        ProgramRun r = ProgramRun.run(run.toFile(), new String[0], "oracle.opatch.OPatch",
                                      "util", "saveconfigurationsnapshot", "-oh", grid.toString(),
                                      "-invPtrLoc", demo.resolve("oraInst.loc").toString());
        // The snapshot is written under the grid home's cfgtoollogs/opatch/sysconfig, not in the
        // working directory.
        Path config = grid.resolve("cfgtoollogs/opatch/sysconfig/configData.txt");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("The configuration snapshot file is saved on the location: " + config), r.output);
        String owner = System.getProperty("user.name");
        // Expects one line per home, each as "<type>_home=<path>", version and owner separated by
        // tabs, with the crs home first and then the rac home.
        assertEquals(Arrays.asList("crs_home=" + grid + "\tversion=11.2.0.3.0\towner=" + owner,
                                   "rac_home=" + demo.resolve("oui_home") + "\tversion=11.2.0.1.0\towner=" + owner),
                     Files.readAllLines(config));
    }

    @Test
    public void homeMissingFromTheInventoryOrWithoutOracleBaseIsAnError() throws Exception {
        // Pointing sales to other_home, which does not exist in the copy or its inventory, makes
        // discovery fail with a nonzero exit and no snapshot.
        edit("grid_home/crs/cluster.registry", "db.sales.home=../../oui_home", "db.sales.home=../../other_home");
        ProgramRun r = discover();
        assertNotEquals(0, r.exitCode);
        assertTrue(r.output.contains("Error: Crs Driver could not collect information about the Oracle home: "
                                     + demo.resolve("other_home") + " on node1"), r.output);
        assertTrue(!new File(run.toFile(), "billi.system.instance").exists());

        // The first edit is undone so that only the second fault remains. Renaming the ORACLE_BASE
        // property in inventory.xml then leaves the grid home without a readable Oracle base.
        edit("grid_home/crs/cluster.registry", "db.sales.home=../../other_home", "db.sales.home=../../oui_home");
        edit("oraInventory/ContentsXML/inventory.xml", "NAME=\"ORACLE_BASE\"", "NAME=\"OTHER\"");
        r = discover();
        assertNotEquals(0, r.exitCode);
        assertTrue(r.output.contains("Error: Crs Driver could not collect the Oracle Base information about the Oracle Home: "
                                     + demo.resolve("grid_home") + " on node1"), r.output);
    }
}
