/*
 * These tests run opatch apply, napply and rollback commands through ProgramRun against a copied
 * standalone home, then judge the outcome by exit code, command output, lsinventory text and
 * marker files under lib. copyHomeAndComposite runs before each test and copies both the home and
 * the composite into that test's temporary directory, so no test sees another's changes. opatch()
 * adds the home and silent flags to every command, and succeeds() also requires exit code 0. Some
 * tests build smaller composites of sub-patch 1501 alone by writing their own
 * etc/config/composite.xml.
 */
package oracle.opatch.opatchutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.ProgramRun;

/**
 * "opatch apply" and "opatch rollback" of the composite patch of
 * src/test/resources/oracle/opatch/opatchutil/composite (sub-patches 1501 and 1502, 1502 active)
 * on a copy of the demo standalone home.
 */
public class CompositePatchCommandTest {

    @TempDir
    Path tmp;

    private Path home;
    private Path composite;

    /**
     * Every path is copied, directories included: copying a directory creates an empty one, and
     * the walk lists it before its contents, so the children land inside it; for example
     * stubs/demo/sa_home/lib/x goes to tmp/sa_home/lib/x.
     */
    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
            }
        }
    }

    @BeforeEach
    void copyHomeAndComposite() throws IOException {
        home = tmp.resolve("sa_home");
        copy(Paths.get("stubs", "demo", "sa_home"), home);
        composite = tmp.resolve("composite");
        copy(Paths.get("src", "test", "resources", "oracle", "opatch", "opatchutil", "composite"), composite);
    }

    /**
     * The caller's arguments come first, followed by -oh, the home path and -silent; for example
     * ("rollback", "-id", "1502") becomes six elements.
     */
    private ProgramRun opatch(String... args) throws Exception {
        String[] all = new String[args.length + 3];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-oh";
        all[args.length + 1] = home.toString();
        all[args.length + 2] = "-silent";
        return ProgramRun.opatch(all);
    }

    private ProgramRun succeeds(String... args) throws Exception {
        ProgramRun run = opatch(args);
        // The command output serves as the failure message, so a failing run shows what opatch
        // printed.
        assertEquals(0, run.exitCode, run.output);
        return run;
    }

    private String lsinventory() throws Exception {
        return succeeds("lsinventory").output;
    }

    @Test
    void appliesACompositeAndRollsBackAllItsSubPatches() throws Exception {
        succeeds("apply", composite.toString());

        String inventory = lsinventory();
        // The composite is listed under its active patch 1502, with 1501 appearing only as its
        // sub-patch and never as a patch of its own.
        assertTrue(inventory.contains("Patch  1502"), inventory);
        assertTrue(inventory.contains("Sub-patch  1501; \"Sub-patch 1501\""), inventory);
        assertFalse(inventory.contains("Patch  1501"), inventory);
        assertTrue(Files.exists(home.resolve("lib/composite1501.txt")));

        // Rolling back a sub-patch on its own is refused with a non-zero exit code.
        ProgramRun run = opatch("rollback", "-id", "1501");
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("The patch id 1501 is a sub-patch of the active composite 1502."), run.output);

        // With -all_subpatches, rolling back 1502 removes both patches and both marker files.
        succeeds("rollback", "-id", "1502", "-all_subpatches");
        inventory = lsinventory();
        assertFalse(inventory.contains("1501"), inventory);
        assertFalse(inventory.contains("1502"), inventory);
        assertFalse(Files.exists(home.resolve("lib/composite1501.txt")));
        assertFalse(Files.exists(home.resolve("lib/composite1502.txt")));
    }

    @Test
    void napplyWithNoLocationAppliesTheCompositeOfTheCurrentDirectory() throws Exception {
        // The process starts in the composite's directory and napply gets no patch location, so
        // the composite applied is the one in the working directory.
        ProgramRun run = ProgramRun.run(composite.toFile(), new String[0], "oracle.opatch.OPatch",
                                        "napply", "-oh", home.toString(), "-silent");
        assertEquals(0, run.exitCode, run.output);

        String inventory = lsinventory();
        assertTrue(inventory.contains("Patch  1502"), inventory);
        assertTrue(inventory.contains("Sub-patch  1501; \"Sub-patch 1501\""), inventory);
        assertTrue(Files.exists(home.resolve("lib/composite1501.txt")));
    }

    @Test
    void listsACompositeOfASinglePatchThatNeedsAnInstalledOne() throws Exception {
        Path single = tmp.resolve("single");
        copy(composite.resolve("1501"), single.resolve("1501"));
        Path inventoryXml = single.resolve("1501/etc/config/inventory.xml");
        // A prereq_oneoffs entry naming 3001 is inserted just before the closing tag of 1501's
        // inventory.xml.
        Files.write(inventoryXml, new String(Files.readAllBytes(inventoryXml)).replace("</oneoff_inventory>",
                    "<prereq_oneoffs><prereq oneoff_id=\"3001\"/></prereq_oneoffs></oneoff_inventory>").getBytes());
        Files.createDirectories(single.resolve("etc/config"));
        // The sequence lists only 1501, so the composite consists of one patch.
        Files.write(single.resolve("etc/config/composite.xml"),
                    "<sequence><constituent number=\"1501\"/></sequence>".getBytes());
        succeeds("apply", single.toString());

        String inventory = lsinventory();
        // A composite of one patch is recorded as that patch itself, not as a sub-patch.
        assertTrue(inventory.contains("Patch  1501"), inventory);
        assertFalse(inventory.contains("Sub-patch  1501;"), inventory);
    }

    @Test
    void rollingBackALaterCompositeKeepsWhatAnEarlierOneBrought() throws Exception {
        Path earlier = tmp.resolve("earlier");
        copy(composite.resolve("1501"), earlier.resolve("1501"));
        Files.createDirectories(earlier.resolve("etc/config"));
        Files.write(earlier.resolve("etc/config/composite.xml"),
                    "<sequence><constituent number=\"1501\"/></sequence>".getBytes());
        // A composite holding only 1501 is applied first.
        succeeds("apply", earlier.toString());

        ProgramRun run = succeeds("apply", composite.toString());
        // Since 1501 is already installed, the second apply lists only 1502 as applied now.
        assertTrue(run.output.contains("Patches that will be applied now are :\n   1502"), run.output);

        // Without -all_subpatches the rollback removes 1502 alone, and the output says 1501
        // remains, as the inventory and its marker file confirm.
        run = succeeds("rollback", "-id", "1502");
        assertTrue(run.output.contains("1501 and all its fixes will still remain"), run.output);
        String inventory = lsinventory();
        assertTrue(inventory.contains("Patch  1501"), inventory);
        assertFalse(inventory.contains("1502"), inventory);
        assertTrue(Files.exists(home.resolve("lib/composite1501.txt")));
    }
}
