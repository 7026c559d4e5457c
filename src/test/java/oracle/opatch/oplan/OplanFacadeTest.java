/*
 * Builds an OplanFacade for the demo bundle 9000 against a configuration that OPlan saves from
 * copies of the demo cluster homes. The tests check the generated plan's phases, steps and
 * resolved commands, and its HTML and plain text renderings. Setup runs once per class: it copies
 * the homes into a static temporary directory, runs saveConfig in a separate process and reads the
 * result into si. Each test makes its own facade and keeps it in the field, so dropThePlanner can
 * clean up the thread context afterwards.
 */
package oracle.opatch.oplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import model.SystemInstance;

import oracle.opatch.ProgramRun;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.Strategy;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OplanFacade on the demo bundle, for the demo cluster as OPlan saved its configuration.
 */
public class OplanFacadeTest {

    /**
     * Static, so JUnit makes one directory for the whole class, and the homes copied in setup
     * serve every test.
     */
    @TempDir
    static Path tmp;

    static Path demo;
    static File bundle;
    static SystemInstance si;

    OplanFacade facade;

    @BeforeAll
    static void discoverTheDemoCluster() throws Exception {
        Path from = Paths.get("stubs", "demo");
        demo = tmp.resolve("demo");
        // Directories are created explicitly and files are copied with their attributes. Paths
        // keep their part name, so the grid home lands at demo/grid_home.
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
        // the configuration a caller has at hand, saved by OPlan from the cluster stand-in
        Path grid = demo.resolve("grid_home");
        Path saved = tmp.resolve("config.xml");
        // The grid home is given both as ORACLE_HOME in the environment and as a system property,
        // along with the copied pointer file. saveConfig then writes the configuration to
        // config.xml, with logs going under tmp.
        ProgramRun r = ProgramRun.run(tmp.toFile(), Collections.singletonMap("ORACLE_HOME", grid.toString()),
                                      new String[] {"-DORACLE_HOME=" + grid,
                                                    "-Doracle.installer.invPtrLoc=" + demo.resolve("oraInst.loc")},
                                      "oracle.opatch.oplan.oplan.OPlan", "saveConfig", saved.toString(),
                                      "RequireExadata=false", "LogFileDirectory=" + tmp.resolve("logs"));
        // The file must exist before it is read; if it does not, the run's output explains why.
        assertTrue(Files.isRegularFile(saved), r.output);
        si = SystemInstance.readFile(saved.toFile());
        // Absolute, because expected commands embed the bundle path, such as <bundle>/9001.
        bundle = from.resolve("bundle/9000").toAbsolutePath().toFile();
    }

    /**
     * Runs after every test, so each test must assign facade. All three do, two through facade()
     * and one directly.
     */
    @AfterEach
    void dropThePlanner() {
        facade.cleanupThreadContext();
    }

    private OplanFacade facade() throws IOException {
        // Every facade here plans an in-place rolling apply with the manual strategy, reading
        // bundle.xml from the bundle directory.
        facade = new OplanFacade(bundle, new FileInputStream(new File(bundle, "bundle.xml")), si, DeploymentType.IN_PLACE,
                                 DeploymentSubType.ROLLING_UPGRADE, Operation.APPLY, Strategy.MANUAL);
        return facade;
    }

    /** The steps of the plan made from actions of the type. */
    private static List<ExecutionStep> steps(ExecutionPlan plan, String actionType) {
        // Keeps plan order across phases, so get(0) is the first step of the type and get(1) the
        // second.
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        for (ExecutionPhase phase : plan.getExecutionPhase()) {
            for (ExecutionStep step : phase.getExecutionStep()) {
                if (actionType.equals(step.getActionType())) {
                    steps.add(step);
                }
            }
        }
        return steps;
    }

    @Test
    public void planPhasesAndFiles() throws Exception {
        OplanFacade f = facade();
        assertTrue(f.isSupported());
        ExecutionPlan plan = f.generateExecutionPlan();
        List<PhaseType> types = new ArrayList<PhaseType>();
        for (ExecutionPhase phase : plan.getExecutionPhase()) {
            types.add(phase.getAutomationPatchingPhase().getPhaseType());
        }
        assertEquals(Arrays.asList(PhaseType.PREREQUISITE, PhaseType.DOWNTIME, PhaseType.POST_DOWNTIME), types);
        List<ExecutionPhase> downtime = f.getExecutionPhasesOfType(PhaseType.DOWNTIME);
        assertEquals(1, downtime.size());
        // stop and start of the two database homes, stop, patch and restart of the four homes of two nodes
        assertEquals(2 + 2 + 4 + 2 + 2, downtime.get(0).getExecutionStep().size());
        // a calling program runs the plan unattended
        String grid = demo.resolve("grid_home").toString();
        // The first apply step runs the grid home's opatch napply with -local on directory 9001 of
        // the bundle, followed by the pointer file, the home and -silent.
        ExecutionStep apply = steps(plan, "apply").get(0);
        assertEquals(grid + "/OPatch/opatch napply -local " + bundle + "/9001 -invPtrLoc " + grid + "/oraInst.loc -oh "
                     + grid + " -silent", apply.getCommand().get(0).getValue());

        File html = tmp.resolve("apply.html").toFile();
        f.writePlanToHTML(html);
        String page = Files.readString(html.toPath());
        assertTrue(page.contains("<h1>Instructions to apply the patch bundle 9000: IN-PLACE ROLLING-UPGRADE, strategy MANUAL</h1>"), page);
        assertTrue(page.contains("<h2>Phase 3: POST-DOWNTIME</h2>"), page);

        File steps = tmp.resolve("apply.txt").toFile();
        f.writePlanAsDiffableOutput(steps);
        List<String> lines = Files.readAllLines(steps.toPath());
        assertEquals("automation operation=apply type=IN-PLACE sub-type=ROLLING-UPGRADE strategy=MANUAL", lines.get(0));
        assertEquals("phase PREREQUISITE", lines.get(1));
        // Each step line is indented two spaces under its phase. The user is the one running the
        // test, who owns the copied homes.
        assertEquals("  step prereq host=node1 user=" + System.getProperty("user.name"), lines.get(2));
        // Command lines are indented four spaces and can carry a stop condition after the command
        // text.
        assertTrue(lines.contains("    sql: @rdbms/admin/bundle_9000_apply.sql    (stop if the output shows ORA-)"), lines.toString());
    }

    @Test
    public void referencesInAStepAreResolvedInItsContext() throws Exception {
        ExecutionPlan plan = facade().generateExecutionPlan();
        String grid = demo.resolve("grid_home").toString();
        // %OracleHome.path% in the environment, the source and the readme; run-as given as root
        List<ExecutionStep> stop = steps(plan, "StopCluster");
        assertEquals(2, stop.size());
        assertEquals("node2", stop.get(1).getHost().getHostName());
        assertEquals("root", stop.get(1).getUser().getValue());
        assertEquals("ORACLE_HOME=" + grid + " " + grid + "/bin/crsctl stop crs", stop.get(1).getCommand().get(0).getValue());
        assertEquals("Stop the cluster stack running from " + grid + ".", stop.get(1).getDescription());
        // no run-as: the owner of the home, %OracleHome.owner%
        assertEquals(System.getProperty("user.name"), steps(plan, "apply").get(0).getUser().getValue());
        // %RACDatabase.databaseName% of the target, and %PatchID%, a property of the planner
        ExecutionStep sql = steps(plan, "LoadSql").get(0);
        assertEquals("Load the SQL changes of the bundle into the database orcl.", sql.getDescription());
        assertEquals("@rdbms/admin/bundle_9000_apply.sql", sql.getCommand().get(1).getValue());
        // Command 1 of the LoadSql step is typed SQL, matching the sql: line of the text
        // rendering.
        assertEquals(ExecutionStep.Command.CommandType.SQL, sql.getCommand().get(1).getType());
    }

    @Test
    public void aBundleTheCatalogLacksIsNotSupported() throws Exception {
        // A catalog that is just an empty bundle element. The field is still set, so
        // dropThePlanner has a facade to clean up.
        facade = new OplanFacade(bundle, new ByteArrayInputStream("<bundle/>".getBytes()), si, DeploymentType.IN_PLACE,
                                 DeploymentSubType.ROLLING_UPGRADE, Operation.APPLY, Strategy.MANUAL);
        assertFalse(facade.isSupported());
    }
}
