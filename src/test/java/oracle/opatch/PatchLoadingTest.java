/*
 * Builds PatchObject from copies of demo patch directories and checks what the loader reads. That
 * covers components with their numbered actions, the one-off entry, the errors for bad input, and
 * whether a patch fits a platform. copyDemoPatch gives each test its own copy under the temporary
 * directory. writeActions overwrites that copy's action file so a test can feed the loader chosen
 * XML. Two tests set system properties the loader reads and clear them in finally, so the values
 * never reach other tests.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import oracle.opatch.opatchactions.onewaycopyAction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading a patch directory: etc/config/actions.xml through ActionsFileParser and
 * etc/config/inventory.xml through PatchObjectUtil, as new PatchObject(dir) joins them.
 */
public class PatchLoadingTest {

    @TempDir
    Path tmp;

    /**
     * Mirrors stubs/demo/patches/<id> into tmp/<id>; the walk lists a directory before its
     * contents, so each directory exists before its files are copied. The source path is relative,
     * so the test must start from the directory that holds stubs.
     */
    private Path copyDemoPatch(String id) throws IOException {
        Path from = Paths.get("stubs", "demo", "patches", id);
        Path to = tmp.resolve(id);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string avoids mixing Path objects of different
                // file systems.
                Path dst = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dst);
                } else {
                    Files.copy(p, dst);
                }
            }
        }
        return to;
    }

    /**
     * Replaces the whole file, wrapping the given component elements in the root element; callers
     * pass the inner XML with its own newlines.
     */
    private Path writeActions(Path patch, String components) throws IOException {
        Path file = patch.resolve("etc/config/actions.xml");
        Files.write(file, ("<oneoff_actions>\n" + components + "</oneoff_actions>\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Turns each action into its simple class name, @ and its line number, so a copy action
     * numbered 4 becomes CopyAction@4 and a whole list compares with one assertArrayEquals.
     */
    private static String[] kinds(PatchAction[] actions) {
        String[] k = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            k[i] = actions[i].getClass().getSimpleName() + "@" + actions[i].getLineNumber();
        }
        return k;
    }

    @Test
    void readsComponentsActionsAndInventory() throws Exception {
        PatchObject po = new PatchObject(copyDemoPatch("1002").toString());

        PatchComponent[] req = po.getRequiredPatchComponents();
        PatchComponent[] opt = po.getOptionalPatchComponents();
        assertEquals("oracle.server", req[0].getName());
        assertEquals("11.2.0.1.0", req[0].getVersion());
        assertEquals("oracle.demo.optional", opt[0].getName());
        // The numbering runs on across components: the required component's actions are 1 to 3,
        // and the optional component's copy is 4.
        assertArrayEquals(new String[] {"ArchiveAction@1", "JarAction@2", "MakeAction@3"},
                          kinds(req[0].getAllActions()));
        assertArrayEquals(new String[] {"CopyAction@4"}, kinds(opt[0].getAllActions()));
        // A component's raw entry is its opening and closing tags as two strings, while an
        // action's raw entry is its single element text.
        assertArrayEquals(new String[] {"<oracle.server version=\"11.2.0.1.0\" opt_req=\"R\">", "</oracle.server>"},
                          req[0].getRawActionEntry());
        assertEquals("<jar name=\"demo.jar\" path=\"%ORACLE_HOME%/jlib\" class_name=\"jlib/demo.jar/demo/Hello.class\"/>",
                     req[0].getAllActions()[1].getRawActionEntry());

        // The home passed here also prefixes the executable path checked last, so bin/demo becomes
        // /oh/bin/demo.
        OneOffEntry entry = po.toOneOffEntry("/oh");
        assertEquals("1002", entry.getID());
        assertEquals("50002", entry.getPSENumber());
        assertArrayEquals(new String[] {"1002", "1102"}, entry.getBugIDsFixed());
        // The patch lists two platforms, and the second has ID 226, the value under which the
        // platform test below accepts this patch.
        assertEquals(2, entry.getSupportedPlatforms().length);
        assertEquals("226", entry.getSupportedPlatforms()[1].getID());
        assertArrayEquals(new String[] {"1001"}, entry.getPrereqPatchIDs());
        assertTrue(entry.isInstanceShutdown());
        assertFalse(entry.isRolling());
        assertTrue(entry.isRollbackable());
        assertEquals("Stop the demo processes first.", entry.getInstanceShutdownMessage());
        assertEquals("saoui", entry.getProductType());
        assertEquals("3 Feb 2026, 08:05:10 hrs", entry.getCreationDate());
        // The cooked ID joins the patch ID with the parts of the creation date, using underscores
        // where the date has spaces, commas and colons.
        assertEquals("1002_Feb_3_2026_08_05_10", po.getCookedPatchID());
        assertEquals("/oh/bin/demo", po.getExecutables("/oh")[0]);
    }

    @Test
    void numbersActionsInFileOrderAcrossKindsAndComponents() throws Exception {
        Path patch = copyDemoPatch("1001");
        // Mixes copy, make and onewaycopy elements in one component, so the numbering is seen to
        // follow file order rather than grouping by kind.
        writeActions(patch,
                "  <oracle.server version=\"11.2.0.1.0\" opt_req=\"R\">\n"
                + "    <copy name=\"a\" path=\"%ORACLE_HOME%/lib\" file_name=\"lib/a\"/>\n"
                + "    <make change_dir=\"%ORACLE_HOME%/lib\" make_file=\"m.mk\" make_target=\"t\"/>\n"
                + "    <onewaycopy name=\"b\" path=\"%ORACLE_HOME%/lib\" file_name=\"lib/b\"/>\n"
                + "    <copy name=\"c\" path=\"%ORACLE_HOME%/lib\" file_name=\"lib/c\"/>\n"
                + "  </oracle.server>\n"
                + "  <oracle.rdbms version=\"11.2.0.1.0\">\n"
                + "    <copy name=\"d\" path=\"%ORACLE_HOME%/rdbms\" file_name=\"rdbms/d\"/>\n"
                + "  </oracle.rdbms>\n");
        PatchObject po = new PatchObject(patch.toString());

        PatchComponent[] comps = po.getPatchComponents();
        assertArrayEquals(new String[] {"CopyAction@1", "MakeAction@2", "onewaycopyAction@3", "CopyAction@4"},
                          kinds(comps[0].getAllActions()));
        // onewaycopy also shows up as the component's first plugin action, while it stays third in
        // getAllActions.
        assertTrue(comps[0].getPluginList().get(0) instanceof onewaycopyAction);
        // no opt_req means required; the numbering goes on in the next component
        assertTrue(comps[1].isRequired());
        // The second component's copy is numbered 5, after the four actions of the first
        // component.
        assertArrayEquals(new String[] {"CopyAction@5"}, kinds(comps[1].getAllActions()));
    }

    @Test
    void refusesAPatchWithoutItsMetadataOrWithABrokenAction() throws Exception {
        Path patch = copyDemoPatch("1001");
        // Without its metadata file, the patch directory can no longer be loaded.
        Files.delete(patch.resolve("etc/config/inventory.xml"));
        // the program always runs with a home, which the loader looks at before it fails
        System.setProperty("OPatch.ORACLE_HOME", tmp.toString());
        try {
            IllegalAccessException missing =
                assertThrows(IllegalAccessException.class, () -> new PatchObject(patch.toString()));
            // Only a fragment of the message is checked, so the wording around it can change.
            assertTrue(missing.getMessage().contains("does not exist"), missing.getMessage());
        } finally {
            // Clearing the property in finally keeps this home setting from reaching other tests
            // even when an assertion fails.
            System.clearProperty("OPatch.ORACLE_HOME");
        }

        Path other = copyDemoPatch("1003");
        // A copy element without file_name must fail, with a message naming the null file name.
        writeActions(other, "  <oracle.server version=\"1\"><copy name=\"a\" path=\"%ORACLE_HOME%/lib\"/></oracle.server>\n");
        Exception noFileName = assertThrows(Exception.class, () -> new PatchObject(other.toString()));
        assertTrue(noFileName.getMessage().contains("The file name is null"), noFileName.getMessage());

        // An element name that matches no action kind is rejected, with the name quoted in the
        // message.
        writeActions(other, "  <oracle.server version=\"1\"><nosuch name=\"a\"/></oracle.server>\n");
        Exception unknown = assertThrows(Exception.class, () -> new PatchObject(other.toString()));
        assertTrue(unknown.getMessage().contains("Unknown action \"nosuch\""), unknown.getMessage());
    }

    @Test
    void aGenericPatchFitsEveryPlatformAndAnotherOnlyItsOwn() throws Exception {
        // 1001 serves as the generic patch and 1002 as the platform-bound one, as the assertions
        // below expect.
        PatchObject generic = new PatchObject(copyDemoPatch("1001").toString());
        PatchObject linux = new PatchObject(copyDemoPatch("1002").toString());
        String home = tmp.toString();
        try {
            // In this test the current platform comes from this property, which is cleared in
            // finally.
            System.setProperty("OPatch.PLATFORM_ID", "226");
            assertTrue(PatchObjectUtil.patchApplicableOnPlatform(home, null, generic));
            assertTrue(PatchObjectUtil.patchApplicableOnPlatform(home, null, linux));
            System.setProperty("OPatch.PLATFORM_ID", "912");
            assertTrue(PatchObjectUtil.patchApplicableOnPlatform(home, null, generic));
            // Under 912 the platform-bound patch no longer fits, while the generic one still does;
            // under 226 both fit.
            assertFalse(PatchObjectUtil.patchApplicableOnPlatform(home, null, linux));
        } finally {
            System.clearProperty("OPatch.PLATFORM_ID");
        }
    }
}
