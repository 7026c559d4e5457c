/*
 * Runs the OPatch main class as its own program against a fresh copy of the demo standalone home,
 * and checks the exit code and console text for help requests and syntax errors. Each test goes
 * through opatch, which gives ProgramRun.run the copied home's directory and a -D setting of
 * OPatch.ORACLE_HOME that points at the same copy. The shared stubs directory is only ever read.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the command line as a user would, on the standalone demo home, for help and syntax
 * errors.
 */
public class CommandLineHelpTest {

    /**
     * JUnit gives each test a new empty directory here and deletes it afterwards, so every test
     * starts from an unmodified home.
     */
    @TempDir
    Path tmp;

    private Path home;

    @BeforeEach
    void copyDemoHome() throws IOException {
        Path from = Paths.get("stubs/demo/sa_home");
        home = tmp.resolve("sa_home");
        // Files.walk lists the root first and each directory before its contents, so every target
        // directory exists before its files are copied. The root relativizes to an empty path, so
        // the first copy creates home itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, home.resolve(from.relativize(f).toString()));
            }
        }
    }

    private ProgramRun opatch(String... args) throws Exception {
        return ProgramRun.run(home.toFile(), new String[] {"-DOPatch.ORACLE_HOME=" + home}, "oracle.opatch.OPatch", args);
    }

    @Test
    public void helpPrintsTheGeneralAndTheCommandHelp() throws Exception {
        ProgramRun r = opatch("-help");
        // Passing the console output as the failure message shows what the program printed when an
        // assertion fails.
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("Usage: opatch [ -help ] [ -fmw ] [ command ]"), r.output);

        // a standalone home gets the standalone twin of the command help
        r = opatch("lsinventory", "-help");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("List the interim patches of a standalone home."), r.output);
    }

    @Test
    public void syntaxErrorsExitWithTheSyntaxErrorCode() throws Exception {
        ProgramRun r = opatch("frobnicate");
        // An unknown command and the conflicting -all and -detail pair both end with exit code 14.
        assertEquals(14, r.exitCode, r.output);
        assertTrue(r.output.contains("1st argument must be one of the following:\n   apply\n"), r.output);

        r = opatch("lsinventory", "-all", "-detail");
        assertEquals(14, r.exitCode, r.output);
        assertTrue(r.output.contains("\"-all\" or \"-detail\", but not both"), r.output);
    }
}
