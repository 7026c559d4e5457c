/*
 * Runs "opatch query -get_base_bug" on copies of the demo standalone home and patch 1001, then
 * checks where the log file goes, what it holds and which lines reach the console. The copies are
 * made fresh before each test into JUnit's temporary directory. query always puts the command, the
 * patch path and -oh first, and appends any extra options after them.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A command on a standalone home writes its log under the home, and the console shows the
 * messages at the level the command line chose.
 */
public class CommandLoggingTest {

    @TempDir
    Path tmp;

    private Path home;
    private Path patch;

    @BeforeEach
    void copyDemoData() throws IOException {
        home = copy(Paths.get("stubs/demo/sa_home"), tmp.resolve("sa_home"));
        patch = copy(Paths.get("stubs/demo/patches/1001"), tmp.resolve("1001"));
    }

    private ProgramRun query(String... options) throws Exception {
        String[] args = new String[options.length + 5];
        args[0] = "query";
        args[1] = "-get_base_bug";
        args[2] = patch.toString();
        args[3] = "-oh";
        args[4] = home.toString();
        System.arraycopy(options, 0, args, 5, options.length);
        // The working directory is tmp and no -D settings are passed, so the program can find the
        // home only through -oh.
        return ProgramRun.run(tmp.toFile(), new String[0], "oracle.opatch.OPatch", args);
    }

    @Test
    void aCommandWritesItsLogAndTheConsoleStillGetsItsLines() throws Exception {
        ProgramRun r = query();
        assertEquals(0, r.exitCode, r.output);

        // The path is taken from the console line that reports the log file, so the test does not
        // depend on how the file is named.
        Matcher m = Pattern.compile("Log file location\\s*: (\\S+)").matcher(r.output);
        assertTrue(m.find(), r.output);
        Path log = Paths.get(m.group(1));
        assertEquals(home.resolve("cfgtoollogs/opatch"), log.getParent());
        assertTrue(r.output.contains("Oracle Home            : " + home), r.output);

        // the header is written once, time-stamped; console lines are not copied into the log
        String text = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one is exactly the
        // number of occurrences: "x A y A" splits into 3 pieces, which gives 2.
        assertEquals(1, text.split("Oracle Home Inventory", -1).length - 1, text);
        // With (?s) the dot also matches line breaks, so the whole log must start with a bracketed
        // timestamp, a space, a line break and the Oracle Home line.
        assertTrue(text.matches("(?s)\\[[^\\]]+\\] \\nOracle Home +: .*"), text);
    }

    @Test
    void verboseAndLoglevelChangeWhatTheConsoleShows() throws Exception {
        String fine = "Specified Patch Shiphome is valid.";
        assertFalse(query().output.contains(fine));
        // This message is printed only when -verbose is given.
        assertTrue(query("-verbose").output.contains(fine));

        ProgramRun quiet = query("-loglevel", "WARNING");
        assertEquals(0, quiet.exitCode, quiet.output);
        // At WARNING level even the log location line is left out of the console output.
        assertFalse(quiet.output.contains("Log file location"), quiet.output);
    }

    /**
     * Because Files.walk yields the root first, the target directory "to" is created by the first
     * copy and does not need to exist beforehand.
     */
    private static Path copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, to.resolve(from.relativize(f).toString()));
            }
        }
        return to;
    }
}
