package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the command line as a user would, on a standalone home, for help and syntax errors.
 */
public class CommandLineHelpTest {

    @TempDir
    File home;

    private ProgramRun opatch(String... args) throws Exception {
        return ProgramRun.run(home, new String[] {"-DOPatch.ORACLE_HOME=" + home.getPath()}, "oracle.opatch.OPatch", args);
    }

    @Test
    public void helpPrintsTheGeneralAndTheCommandHelp() throws Exception {
        ProgramRun r = opatch("-help");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("Usage: opatch [ -help ] [ -fmw ] [ command ]"), r.output);

        // a home without an installer inventory gets the standalone twin
        r = opatch("lsinventory", "-help");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("List the interim patches of a standalone home."), r.output);
    }

    @Test
    public void syntaxErrorsExitWithTheSyntaxErrorCode() throws Exception {
        ProgramRun r = opatch("frobnicate");
        assertEquals(14, r.exitCode, r.output);
        assertTrue(r.output.contains("1st argument must be one of the following:\n   apply\n"), r.output);

        r = opatch("lsinventory", "-all", "-detail");
        assertEquals(14, r.exitCode, r.output);
        assertTrue(r.output.contains("\"-all\" or \"-detail\", but not both"), r.output);
    }
}
