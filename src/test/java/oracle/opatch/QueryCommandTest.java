/*
 * Copies demo patch 1002 into a temporary directory and runs opatch query -all on it, with an
 * empty directory as -oh. It then checks excerpts of the printed bugs, platforms, optional
 * components, actions and rolling flag.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch query -all &lt;patch&gt;" on a copy of demo patch 1002.
 */
public class QueryCommandTest {

    @TempDir
    Path tmp;

    @Test
    void queryAllPrintsWhatThePatchHolds() throws Exception {
        Path from = Paths.get("stubs", "demo", "patches", "1002");
        Path patch = tmp.resolve("1002");
        // Files.walk yields the root first and each directory before its children, so Files.copy
        // creates every directory before any file in it is copied. The root relativizes to an
        // empty path and becomes tmp/1002 itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, patch.resolve(from.relativize(p).toString()));
            }
        }
        Path home = Files.createDirectories(tmp.resolve("home"));

        ProgramRun run = ProgramRun.opatch("query", "-all", patch.toString(), "-oh", home.toString());

        assertEquals(0, run.exitCode, run.output);
        String out = run.output;
        assertTrue(out.contains("   1102: Demo: second bug of the same patch"), out);
        assertTrue(out.contains("   226: Linux x86-64"), out);
        assertTrue(out.contains(" List of optional components:\n   oracle.demo.optional:  11.2.0.1.0"), out);
        // The make action is expected with the -oh directory substituted both in the cd line and
        // in the ORACLE_HOME value.
        assertTrue(out.contains("   Update jlib/demo.jar with jlib/demo.jar/demo/Hello.class\n"
                                + "   cd " + home + "/lib\n"
                                + "     ; make -f demo.mk demo ORACLE_HOME=" + home), out);
        assertTrue(out.contains(" Patch is a rolling patch: false"), out);
    }
}
