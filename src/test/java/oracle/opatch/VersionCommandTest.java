/*
 * Runs the OPatch main class through ProgramRun for the version command on homes built in a JUnit
 * temporary folder, then checks the printed report and the exit code. saHome and giveOPatch build
 * a home whose OPatch/jlib/opatch.jar holds one version.txt entry, so each test sets the version
 * every home reports, and a folder without that jar is expected to show n/a. reports matches a
 * whole output line made of the home path, one or more spaces and the version. A version that
 * appears anywhere else in the output does not count. Tests that compare homes against a minimum
 * version expect exit code 31 whenever a home falls below the version required.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The version command with -all, -ohs, -v2c and -ph, started as a user would, on homes whose
 * OPatch/jlib/opatch.jar carries a given version; and the exit code and recommendation of a
 * command that fails.
 */
public class VersionCommandTest {

    /**
     * A fresh folder for each test holds the homes, the copied inventory and the patch, and opatch
     * hands it to ProgramRun.
     */
    @TempDir
    Path tmp;

    /** A standalone home; with a version, it holds OPatch/jlib/opatch.jar of that version. */
    private Path saHome(String name, String opatchVersion) throws IOException {
        Path h = tmp.resolve(name);
        Files.createDirectories(h.resolve("sainventory/ContentsXML"));
        // Files.write does not create parent folders, which is why sainventory/ContentsXML is made
        // on the line above.
        Files.write(h.resolve("sainventory/ContentsXML/comps.xml"), "<ONEOFF_LIST/>\n".getBytes());
        Files.write(h.resolve("product.xml"),
                    "<product><name value=\"Demo\"/><version value=\"1.0\"/></product>\n".getBytes());
        // Every home built here gets a jar, so a test that needs a home without OPatch makes a
        // bare folder instead.
        giveOPatch(h, opatchVersion);
        return h;
    }

    /**
     * Writes a jar with a single entry whose one line is OPATCH_VERSION: followed by the version,
     * so 11.2.0.3.0 gives OPATCH_VERSION:11.2.0.3.0. Files.newOutputStream truncates an existing
     * jar, so calling this twice on one home leaves only the last version.
     */
    private static void giveOPatch(Path home, String opatchVersion) throws IOException {
        Path jar = home.resolve("OPatch/jlib/opatch.jar");
        // createDirectories also makes the home folder itself when it does not exist yet, which is
        // how second_home in allReportsEveryHomeOfTheCentralInventory comes to exist at all.
        Files.createDirectories(jar.getParent());
        // Closing the JarOutputStream writes the jar's central directory. Without the
        // try-with-resources the file would not open as a jar.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("oracle/opatch/version.txt"));
            out.write(("OPATCH_VERSION:" + opatchVersion + "\n").getBytes());
        }
    }

    /**
     * Passes the temporary folder as ProgramRun's File argument, no JVM options, and args as
     * OPatch's command line. The result carries output and exitCode.
     */
    private ProgramRun opatch(String... args) throws Exception {
        return ProgramRun.run(tmp.toFile(), new String[0], "oracle.opatch.OPatch", args);
    }

    /** A line of the report: the home, then its version. */
    private static boolean reports(ProgramRun r, Path home, String version) {
        // Pattern.quote keeps the dots of the version and any special characters of the path
        // literal, and (?m) makes ^ and $ match at every line. For home /t/h1 and version
        // 11.2.0.3.0 the pattern matches the line "/t/h1   11.2.0.3.0" but not "/t/h1 11.2.0.3.0
        // ok".
        return Pattern.compile("(?m)^" + Pattern.quote(home.toString()) + " +" + Pattern.quote(version) + "$")
                      .matcher(r.output).find();
    }

    @Test
    void allReportsEveryHomeOfTheCentralInventory() throws Exception {
        // A relative path, so the test only finds stubs/demo when the working directory is the
        // project folder.
        Path demo = Paths.get("stubs", "demo");
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Relativizing against stubs/demo keeps each part's layout, so
                    // stubs/demo/oraInventory/ContentsXML/inventory.xml lands at
                    // tmp/oraInventory/ContentsXML/inventory.xml.
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    // Files.walk yields a folder before its contents, so each folder exists before
                    // the files inside it are written.
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        // ISO-8859-1 maps every byte to one char and back, so the files keep their
                        // bytes whatever their encoding. Only @DEMO@ changes, and it becomes the
                        // temporary folder's path.
                        String text = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                        Files.write(to, text.replace("@DEMO@", tmp.toString()).getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
            }
        }
        // a second home in the central inventory, with an older OPatch
        Path inventory = tmp.resolve("oraInventory/ContentsXML/inventory.xml");
        Path second = tmp.resolve("second_home");
        // The HOME element goes in just before the closing INVENTORY tag. If that exact tag text
        // is absent, replace changes nothing and the second home is never registered.
        String text = new String(Files.readAllBytes(inventory), StandardCharsets.UTF_8);
        Files.write(inventory, text.replace("</INVENTORY>",
            "  <HOME NAME=\"second\" LOC=\"" + second + "\" IDX=\"2\"/>\n</INVENTORY>").getBytes(StandardCharsets.UTF_8));
        Path ouiHome = tmp.resolve("oui_home");
        // The two homes get different versions, so each expected report line can only match its
        // own home.
        giveOPatch(ouiHome, "11.2.0.3.0");
        giveOPatch(second, "11.2.0.2.0");

        // -invPtrLoc points OPatch at the copied oraInst.loc, whose @DEMO@ paths now name the
        // temporary folder.
        ProgramRun r = opatch("version", "-all", "-oh", ouiHome.toString(),
                              "-invPtrLoc", tmp.resolve("oraInst.loc").toString());

        assertTrue(r.output.contains("OPatch version for all Oracle Homes registered in Central Inventory"), r.output);
        assertTrue(reports(r, ouiHome, "11.2.0.3.0"), r.output);
        assertTrue(reports(r, second, "11.2.0.2.0"), r.output);
        assertEquals(0, r.exitCode, r.output);
    }

    @Test
    void ohsReportsTheGivenHomesAndThoseWithoutOPatch() throws Exception {
        Path h1 = saHome("h1", "11.2.0.3.0");
        Path h2 = saHome("h2", "11.2.0.1.0");
        // bare has no OPatch/jlib/opatch.jar, so its version cannot be read and it must be listed
        // with n/a under the heading checked below.
        Path bare = tmp.resolve("bare");
        Files.createDirectories(bare);

        ProgramRun r = opatch("version", "-ohs", h1 + "," + h2 + "," + bare, "-oh", h1.toString());

        assertTrue(reports(r, h1, "11.2.0.3.0"), r.output);
        assertTrue(reports(r, h2, "11.2.0.1.0"), r.output);
        assertTrue(r.output.contains("Cannot retrieve OPatch versions for following Oracle Home(s)"), r.output);
        assertTrue(reports(r, bare, "n/a"), r.output);
        // A home whose version cannot be read does not fail the command; the exit code stays 0.
        assertEquals(0, r.exitCode, r.output);
    }

    @Test
    void v2cPassesAHomeAtOrAboveTheVersion() throws Exception {
        Path h1 = saHome("h1", "11.2.0.3.0");

        // The required version equals the home's version, so equality is enough to pass.
        ProgramRun r = opatch("version", "-v2c", "11.2.0.3.0", "-oh", h1.toString());

        assertTrue(reports(r, h1, "11.2.0.3.0"), r.output);
        assertTrue(r.output.contains("All of the Oracle Home(s) pass the Minimum OPatch Version requirement."), r.output);
        assertEquals(0, r.exitCode, r.output);
    }

    /** A copy of the demo patch 1001 that asks for OPatch 11.2.0.2.0 at least. */
    private Path demoPatchWithMinimum11202() throws IOException {
        Path patch = tmp.resolve("1001");
        Path demoPatch = Paths.get("stubs", "demo", "patches", "1001");
        try (Stream<Path> files = Files.walk(demoPatch)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = patch.resolve(demoPatch.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    // Files.copy without options fails on an existing target. That is fine here
                    // because each test has a fresh folder and calls this once.
                    Files.copy(p, to);
                }
            }
        }
        Path inv = patch.resolve("etc/config/inventory.xml");
        String text = new String(Files.readAllBytes(inv), StandardCharsets.UTF_8);
        // The minimum goes in just before the closing oneoff_inventory tag of the copied patch's
        // inventory.xml.
        Files.write(inv, text.replace("</oneoff_inventory>",
            "  <minimum_opatch_version value=\"11.2.0.2.0\"/>\n</oneoff_inventory>").getBytes(StandardCharsets.UTF_8));
        return patch;
    }

    @Test
    void phTakesTheMinimumFromThePatchAndFailsTheHomesBelowIt() throws Exception {
        Path h1 = saHome("h1", "11.2.0.3.0");
        Path h2 = saHome("h2", "11.2.0.1.0");
        Path patch = demoPatchWithMinimum11202();

        // h1 at 11.2.0.3.0 meets the patch minimum of 11.2.0.2.0 and h2 at 11.2.0.1.0 does not.
        // One failing home is enough to make the whole command exit with 31.
        ProgramRun r = opatch("version", "-ph", patch.toString(), "-ohs", h1 + "," + h2, "-oh", h1.toString());

        assertTrue(reports(r, h1, "11.2.0.3.0"), r.output);
        assertTrue(r.output.contains("The following Oracle Home(s) have opatch version lower than the expected version 11.2.0.2.0"),
                   r.output);
        assertTrue(reports(r, h2, "11.2.0.1.0"), r.output);
        assertTrue(r.output.contains("do not pass the Minimum OPatch Version requirement mentioned by the patch"), r.output);
        assertEquals(31, r.exitCode, r.output);
    }

    @Test
    void v2cAboveTheMinimumOfThePatchIsKept() throws Exception {
        Path h2 = saHome("h2", "11.2.0.2.0");
        Path patch = demoPatchWithMinimum11202();

        // The home at 11.2.0.2.0 meets the patch minimum but not the -v2c value 11.2.0.3.0. Exit
        // code 31 shows that the higher of the two is the one applied.
        ProgramRun r = opatch("version", "-v2c", "11.2.0.3.0", "-ph", patch.toString(), "-oh", h2.toString());

        assertTrue(reports(r, h2, "11.2.0.2.0"), r.output);
        assertEquals(31, r.exitCode, r.output);
    }

    @Test
    void aFailingCommandExitsWithItsStateCodeAndRecommendsAnAction() throws Exception {
        Path h2 = saHome("h2", "11.2.0.1.0");

        // 11.2.0.1.0 is below the required 11.2.0.2.0, so the prerequisite check fails.
        ProgramRun r = opatch("version", "-v2c", "11.2.0.2.0", "-oh", h2.toString());

        assertEquals(31, r.exitCode, r.output);
        assertTrue(r.output.contains("VersionSession failed during prerequisite checks"), r.output);
        // The expected text comes from the resource OPatch itself ships, so the test follows any
        // change to that file.
        assertTrue(r.output.contains("Recommended actions: " + recommendation(31)), r.output);
    }

    /** The action that the shipped opatch_recommend_action.txt gives for the code. */
    private static String recommendation(int code) throws IOException {
        // The name is resolved inside OPatch's package, oracle/opatch. getResourceAsStream returns
        // null when the resource is missing.
        try (InputStream in = OPatch.class.getResourceAsStream("opatch_recommend_action.txt")) {
            // Each line has the form code:action. Splitting on \n leaves a \r on CRLF lines, but
            // trim removes it. The prefix "31:" matches neither "131:" nor "3:".
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith(code + ":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        }
        // Reached only when no line starts with the code.
        throw new AssertionError("no recommendation for " + code);
    }
}
