/*
 * Runs the OPatch main class through ProgramRun for the util commands that list domains, list
 * homes, test whether a patch applies and test which patches are installed, on a copy of the demo
 * inventory, middleware home and patch 4001. The opatch helper always passes the inventory pointer
 * and middleware home, and always passes both WL_HOME and ORACLE_HOME as JVM options. It adds -oh
 * only when asOption is true, and the tests compare runs with and without that option. Expected
 * report lines are built from the copied paths, so they hold wherever the temporary folder lies.
 * checkInstalledOneOffsReportsEachHomeOfTheDomain applies patch 4001 to soa_home before it checks
 * the installed patches.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch util lsdomains|lshomes|checkApplicable|checkInstalledOneOffs" on a copy of the demo
 * middleware home: homes oracle_common and soa_home, domains demo_domain (both homes) and
 * base_domain (oracle_common), and the middleware patch 4001 for soa_home.
 */
public class MiddlewareHomeCommandTest {

    @TempDir
    Path tmp;

    private Path mw;

    @BeforeEach
    void copyDemo() throws IOException {
        Path demo = Paths.get("stubs", "demo");
        // Only these four parts are copied, and patch 4001 lands at tmp/patches/4001.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "mw_home", "patches/4001"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    // Folders come into being as parents of the files inside them, never as copied
                    // entries.
                    Files.createDirectories(to.getParent());
                    if (!Files.isDirectory(p)) {
                        Files.copy(p, to);
                    }
                }
            }
        }
        mw = tmp.resolve("mw_home");
    }

    /** Runs opatch on the middleware home; the Oracle home is -oh, or oh given as a property when asOption is false. */
    private ProgramRun opatch(String oh, boolean asOption, String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        all.addAll(Arrays.asList("-invPtrLoc", tmp.resolve("oraInst.loc").toString(), "-mw_home", mw.toString()));
        // Without -oh, the ORACLE_HOME JVM option is the only place the home is named.
        if (asOption) {
            all.addAll(Arrays.asList("-oh", mw.resolve(oh).toString()));
        }
        String[] jvm = {"-DOPatch.WL_HOME=" + mw.resolve("wlserver"), "-DOPatch.ORACLE_HOME=" + mw.resolve(oh)};
        return ProgramRun.run(null, jvm, "oracle.opatch.OPatch", all.toArray(new String[0]));
    }

    private String domainLine(String name) {
        // Each domain line starts with a space and quotes both the name and the path under
        // user_projects/domains.
        return " Domain Name = \"" + name + "\" Path = \"" + mw.resolve("user_projects/domains/" + name) + "\"";
    }

    @Test
    void lsdomainsListsTheDomainsOfTheMiddlewareHomeOrOfTheGivenHome() throws Exception {
        ProgramRun r = opatch("soa_home", false, "util", "lsdomains");
        assertEquals(0, r.exitCode, r.output);
        // Without -oh every domain of the middleware home is listed, with base_domain on the line
        // directly before demo_domain.
        assertTrue(r.output.contains(domainLine("base_domain") + "\n" + domainLine("demo_domain")), r.output);

        // With -oh the list is narrowed to the domains configured from soa_home, which leaves out
        // base_domain.
        r = opatch("soa_home", true, "util", "lsdomains");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("configured from the Oracle Home \"" + mw.resolve("soa_home") + "\""), r.output);
        assertTrue(r.output.contains(domainLine("demo_domain")), r.output);
        assertFalse(r.output.contains("base_domain"), r.output);
    }

    @Test
    void lshomesListsTheHomesTheDomainUses() throws Exception {
        ProgramRun r = opatch("soa_home", true, "util", "lshomes", "-domain", "base_domain");
        assertEquals(0, r.exitCode, r.output);
        // base_domain uses only oracle_common, so the count is 1 and soa_home must not appear as
        // its own line.
        assertTrue(r.output.contains("used by the domain \"base_domain\" (1):\n\n " + mw.resolve("oracle_common") + "\n"), r.output);
        assertFalse(r.output.contains("\n " + mw.resolve("soa_home") + "\n"), r.output);
    }

    @Test
    void checkApplicableTellsTheHomesThePatchAppliesToFromTheOthers() throws Exception {
        // Without -oh the patch is tested against every home of the middleware home.
        ProgramRun r = opatch("soa_home", false, "util", "checkApplicable", "-ph", tmp.resolve("patches/4001").toString());
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("The patch 4001 can be applied to the following homes (1):\n" + mw.resolve("soa_home")), r.output);
        assertTrue(r.output.contains("The patch 4001 cannot be applied to any of following homes.\n" + mw.resolve("oracle_common")), r.output);
        // This warning is expected because oracle_common is among the homes the patch cannot be
        // applied to.
        assertTrue(r.output.contains("OUI-67124:Some of the Oracle Homes under the Middleware Home"), r.output);
    }

    @Test
    void checkInstalledOneOffsReportsEachHomeOfTheDomain() throws Exception {
        // Applies patch 4001 to soa_home only, so the installed and not-installed lists below
        // differ.
        ProgramRun r = opatch("soa_home", true, "apply", tmp.resolve("patches/4001").toString(), "-silent");
        assertEquals(0, r.exitCode, r.output);

        // Without -domain the homes of the middleware home are checked, giving soa_home as
        // installed and oracle_common as missing 4001.
        r = opatch("soa_home", false, "util", "checkInstalledOneOffs", "-id", "4001");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("The patches 4001 are installed in the following homes (1):\n" + mw.resolve("soa_home")), r.output);
        assertTrue(r.output.contains("not all installed in the following homes (1):\n" + mw.resolve("oracle_common") + " (not installed: 4001)"), r.output);

        // base_domain uses only oracle_common, so the installed heading is absent and only the
        // not-installed line remains.
        r = opatch("soa_home", false, "util", "checkInstalledOneOffs", "-id", "4001", "-domain", "base_domain");
        assertEquals(0, r.exitCode, r.output);
        assertFalse(r.output.contains("are installed in the following homes"), r.output);
        assertTrue(r.output.contains(mw.resolve("oracle_common") + " (not installed: 4001)"), r.output);
    }
}
