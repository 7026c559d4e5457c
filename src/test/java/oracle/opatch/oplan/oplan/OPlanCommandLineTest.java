/*
 * Runs the planner's main class as a separate program through ProgramRun and checks its console
 * output for the help and version commands, for a surplus argument and for an unset home. It also
 * drives CommandLineParsing in-process to check how property tokens are split from positional
 * arguments, and which argument lists are rejected with IllegalArgumentException. Every run uses
 * the JUnit temporary folder as its working directory.
 */
package oracle.opatch.oplan.oplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.ProgramRun;

/**
 * The planner's command line: help, version and its argument errors.
 */
public class OPlanCommandLineTest {

    @TempDir
    File tmp;

    /**
     * The home goes only into the environment map, with no JVM options, so a test that passes null
     * exercises the run with no usable ORACLE_HOME.
     */
    static ProgramRun oplan(File dir, String oracleHome, String... args) throws Exception {
        Map<String, String> env = new HashMap<String, String>();
        env.put("ORACLE_HOME", oracleHome);
        return ProgramRun.run(dir, env, new String[0], "oracle.opatch.oplan.oplan.OPlan", args);
    }

    @Test
    public void helpAndVersion() throws Exception {
        ProgramRun help = oplan(tmp, null, "help");
        assertTrue(help.output.contains("configurationCompare <first.xml> [<second.xml>]"), help.output);
        assertTrue(help.output.contains("saveConfig <file.xml>"), help.output);

        ProgramRun version = oplan(tmp, null, "version");
        assertEquals("OPlan Version: 11.2.0.1.5", version.output.trim());
    }

    @Test
    public void badArgumentPrintsTheErrorAndTheHelp() throws Exception {
        // configurationCompare takes a first XML and an optional second one, as the help text
        // shows, so a third file fails parsing. The output then starts with the error and still
        // carries the usage text.
        ProgramRun r = oplan(tmp, tmp.getPath(), "configurationCompare", "a.xml", "b.xml", "c.xml");
        assertTrue(r.output.startsWith("Invalid arguments: too many arguments for configurationCompare"), r.output);
        assertTrue(r.output.contains("Usage: oplan <command>"), r.output);
    }

    @Test
    public void missingOracleHomeStopsBeforeAnyLog() throws Exception {
        ProgramRun r = oplan(tmp, null, "configurationCompare", "a.xml");
        assertTrue(r.output.startsWith("Caught exception: OracleHome is required, but not set."), r.output);
        // Because no text starting with "Check " appears, the run ended at the home check before
        // printing anything later.
        assertTrue(!r.output.contains("Check "), r.output);
    }

    @Test
    public void propertiesAreSplitFromTheArguments() {
        CommandLineParsing p = new CommandLineParsing(new String[] {
            "configurationCompare", "/x/a=b.xml", "LogFileDirectory=/tmp/l", "Require_11.2.0.2=false" });
        p.parseCommandLine();
        assertEquals(CommandLineParsing.CommandLineAction.CONFIGDIFF, p.getCommandLineAction());
        assertEquals("/x/a=b.xml", p.getConfigCompareFirstXML());
        assertNull(p.getConfigCompareSecondXML());
        assertEquals("/tmp/l", p.getPlanProps().getProperty("LogFileDirectory"));
        assertEquals("false", p.getPlanProps().getProperty("Require_11.2.0.2"));
    }

    @Test
    public void parseErrors() {
        // Rejected cases are no command at all, the command name in the wrong case, saveConfig
        // without its file, apply given only "A=b", version with an extra argument, and rollback
        // with two positional arguments.
        String[][] bad = { {}, { "configurationcompare", "a.xml" }, { "saveConfig" }, { "apply", "A=b" },
                           { "version", "x" }, { "rollback", "a", "b" } };
        for (String[] args : bad) {
            // The joined arguments label each assertion, so a failure names the argument list that
            // was accepted.
            assertThrows(IllegalArgumentException.class, () -> new CommandLineParsing(args).parseCommandLine(),
                         String.join(" ", args));
        }
    }
}
