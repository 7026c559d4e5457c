/*
 * Works directly on the process-wide OPatchStateManagerFactory and OPatchEnv in the test JVM. Each
 * test changes that shared state, so @AfterEach resets the current state, the database node list
 * and the standalone flag. The tests cover four rules. Every state name passed to setCurrentState
 * in the sources must resolve. The exit code must follow a state and its error codes. restoreOH
 * must rebuild a home. Connect-string nodes must be validated.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the dispatcher rests on: the states and the exit code they give, the restore of a
 * home after a failed session, and the check of the connect-string nodes.
 */
public class SessionDispatcherTest {

    @TempDir
    Path tmp;

    /**
     * The factory comes from getInstance and is shared across tests, so any state set here stays
     * until it is reset.
     */
    private final OPatchStateManagerFactory states = OPatchStateManagerFactory.getInstance();

    @AfterEach
    void backToTheInitialState() {
        states.setInitialState();
        OPatchEnv.setDBNodes(new String[0]);
        OPatchEnv.setStandAloneHome(false);
    }

    @Test
    void everyStateTheCodeMovesToExists() throws IOException {
        // Captures the string literal that opens each setCurrentState call; calls whose first
        // argument is not a literal are not matched.
        Pattern call = Pattern.compile("setCurrentState\\(\\s*\"([^\"]*)\"");
        Set<String> names = new TreeSet<String>();
        try (Stream<Path> parts = Files.list(Paths.get("."))) {
            for (Path part : (Iterable<Path>) parts::iterator) {
                Path src = part.resolve("src/main/java");
                // Only top-level directories whose names start with 00 and that hold a
                // src/main/java tree are scanned.
                if (!part.getFileName().toString().startsWith("00") || !Files.isDirectory(src)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(src)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        if (f.toString().endsWith(".java")) {
                            // ISO-8859-1 maps every byte to one char, so any file reads without a
                            // decoding error and ASCII state names match unchanged.
                            Matcher m = call.matcher(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
                            while (m.find()) {
                                names.add(m.group(1));
                            }
                        }
                    }
                }
            }
        }
        // Guards against a scan that finds nothing, for example when the working directory is not
        // the project root; the loop below would then pass without checking anything.
        assertFalse(names.isEmpty());

        for (String name : names) {
            // Resetting before each name checks every move from the initial state, not from the
            // state the previous name left.
            states.setInitialState();
            states.setCurrentState(name);
            assertEquals(name, states.getCurrentState().getStateName());
            // Order 0 belongs to the initial state, as the next test asserts, so a positive order
            // shows the name selected a real state.
            assertTrue(states.getCurrentState().getStateOrder() > 0, name);
        }
    }

    @Test
    void theExitCodeIsTheStateErrorCodeUntilTheSessionEnds() {
        assertEquals(0, states.getCurrentState().getStateOrder());
        OPatchEnv.setOpatchExitCode(0);

        // Entering this state is expected to set the exit code to 30.
        states.setCurrentState("Prerequisite for apply");
        assertEquals(30, OPatchEnv.getOpatchExitCode());
        // 41 is accepted and replaces 30, while 105 on the next call is not.
        states.setErrorCode(41);
        assertEquals(41, OPatchEnv.getOpatchExitCode());
        // a code outside the range of the state is ignored
        states.setErrorCode(105);
        assertEquals(41, OPatchEnv.getOpatchExitCode());
        states.setErrorCode(30);

        // Returning to the initial state brings the exit code back to 0.
        states.setInitialState();
        assertEquals(0, OPatchEnv.getOpatchExitCode());
    }

    @Test
    void restoreOHPutsBackTheSavedFilesAndRunsMakeAgain() throws IOException {
        OPatchEnv.setStandAloneHome(true);
        Path oh = tmp.resolve("oh");
        String cookedID = "1001_Jan_15_2026_10_30_00";
        // The storage directory is .patch_storage/<cookedID>, and backup/ mirrors home-relative
        // paths, so backup/lib/libx.so is expected to restore lib/libx.so.
        Path storage = oh.resolve(".patch_storage").resolve(cookedID);
        Files.createDirectories(storage.resolve("backup/lib"));
        Files.write(storage.resolve("backup/lib/libx.so"), "before".getBytes());
        Files.createDirectories(oh.resolve("lib"));
        Files.write(oh.resolve("lib/libx.so"), "patched".getBytes());
        // The make line touches lib/relinked, which gives the test a visible sign that the line
        // was run with $ORACLE_HOME pointing at this home.
        Files.write(storage.resolve("make.txt"), "cd $ORACLE_HOME/lib;touch $ORACLE_HOME/lib/relinked\n".getBytes());

        OPatchSession.restoreOH(oh.toString(), cookedID, "apply", true);

        assertEquals("before", new String(Files.readAllBytes(oh.resolve("lib/libx.so"))));
        assertTrue(Files.exists(oh.resolve("lib/relinked")));
    }

    @Test
    void aConnectStringNodeOutsideTheHomeNodesIsRefused() {
        OPatchSession session = new OPatchSession();

        // Both node1 and node2 are among the home nodes, and the empty entry does not stop this
        // call from passing.
        OPatchEnv.setDBNodes(new String[] {"", "node1", "node2"});
        session.validateConnectStringNodes("node1", new String[] {"node2"});

        // node2 is missing from this list, so the same call must throw.
        OPatchEnv.setDBNodes(new String[] {"node1", "node3"});
        assertThrows(RuntimeException.class,
                     () -> session.validateConnectStringNodes("node1", new String[] {"node2"}));
    }
}
