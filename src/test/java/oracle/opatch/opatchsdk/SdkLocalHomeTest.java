package oracle.opatch.opatchsdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.util.stream.Stream;

import oracle.opatch.OPatchSDK;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDK as a library on fresh copies of the demo homes: a context on a home, its queries, patch
 * loading, the delta to roll back, file history through OPatchTarget and the static helpers of
 * OPatchSDK.
 */
public class SdkLocalHomeTest {

    @TempDir
    Path tmp;

    private Path oh;
    private String invPtrLoc;

    /** Copies the given parts of stubs/demo into tmp. */
    private void copyDemo(String... parts) throws IOException {
        Path demo = Paths.get("stubs", "demo");
        for (String part : parts) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = tmp.resolve(demo.relativize(p).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target);
                }
            }
        }
    }

    /** A context on a copy of the installer home with its central inventory and the demo patches. */
    private OPatchContext installerHome() throws Exception {
        copyDemo("oraInst.loc", "oraInventory", "oui_home", "patches");
        oh = tmp.resolve("oui_home");
        invPtrLoc = tmp.resolve("oraInst.loc").toString();
        return OPatchContext.getInstance(oh.toString(), invPtrLoc);
    }

    private OPatchPatch patch(String id) throws OPatchException {
        return new OPatchPatch(tmp.resolve("patches").resolve(id).toString());
    }

    private static String[] ids(OPatchPatch[] patches) {
        String[] ids = new String[patches.length];
        for (int i = 0; i < patches.length; i++) {
            ids[i] = patches[i].getPatchId();
        }
        return ids;
    }

    @AfterEach
    void destroy() throws Exception {
        OPatchContext.destroyContextReference();
    }

    @Test
    void aContextIsOnePerHomeUntilDestroyed() throws Exception {
        OPatchContext ctx = installerHome();
        copyDemo("sa_home");
        String sa = tmp.resolve("sa_home").toString();

        assertSame(ctx, OPatchContext.getInstance(oh.toString(), invPtrLoc));
        assertEquals(invPtrLoc, ctx.getInvPtrLocation());
        assertThrows(OPatchException.class, () -> OPatchContext.getInstance(sa, null));

        OPatchContext.destroyContextReference();
        OPatchContext other = OPatchContext.getInstance(sa, null);
        assertEquals(sa, other.getOracleHome());
        assertArrayEquals(new String[] {"3001"}, ids(other.getInstalledActivePatches()));
    }

    @Test
    void aMissingHomeGivesOPatchExceptionAndLeavesNoContext() throws Exception {
        String missing = tmp.resolve("no_home").toString();

        assertThrows(OPatchException.class, () -> OPatchContext.getInstance(missing, null));
        assertThrows(OPatchException.class, () -> OPatchContext.getInstance("  ", null));

        assertEquals(2, installerHome().getInstalledActivePatches().length);
    }

    @Test
    void queriesTheInstallerHome() throws Exception {
        OPatchContext ctx = installerHome();

        assertArrayEquals(new String[] {"2001", "2002"}, ids(ctx.getInstalledActivePatches()));
        assertEquals(0, ctx.getInstalledInactivePatches().length);
        assertEquals(2, ctx.getInstalledProducts().length);
        assertEquals("oracle.server", ctx.getTopLevelInstalledProducts()[0].getName());
        assertEquals(OracleHomeModel.ONEOFF, ctx.getPatchingModel());
        assertEquals("11.2.0.1.5", ctx.getOPatchVersion().toString());
        assertTrue(ctx.getInventoryAsString().contains("Installed Patches(2):"), ctx.getInventoryAsString());
    }

    @Test
    void loadsAPatchFromADirectoryAndFromAZip() throws Exception {
        installerHome();
        Path zip = tmp.resolve("1002.zip");
        Path dir = tmp.resolve("patches");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip));
             Stream<Path> files = Files.walk(dir.resolve("1002"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = dir.relativize(p).toString() + (Files.isDirectory(p) ? "/" : "");
                out.putNextEntry(new ZipEntry(name));
                if (!Files.isDirectory(p)) {
                    out.write(Files.readAllBytes(p));
                }
            }
        }

        OPatchPatch fromDir = patch("1002");
        OPatchPatch fromZip = new OPatchPatch(new ZipInputStream(new FileInputStream(zip.toFile())));

        for (OPatchPatch p : new OPatchPatch[] {fromDir, fromZip}) {
            assertEquals("1002", p.getPatchId());
            assertEquals(2, p.getBugs().length);
            assertEquals("[Linux x86 (46), Linux x86-64 (226)]", java.util.Arrays.toString(p.getPlatforms()));
            assertSame(OPatchPatchModel.ONEOFF, p.getPatchModel());
            assertSame(OPatchPatchType.SINGLETON, p.getPatchType());
            assertEquals(4, p.getActions().length);
            assertEquals(0, p.getFAAutomationMetadata().length);
        }
        OPatchComponent[] comps = fromDir.getComponentsAffected();
        assertEquals("oracle.demo.optional", comps[0].getName());
        assertEquals(1, fromDir.getActions(comps[0]).length);
        assertEquals(3, fromDir.getActions(comps[1]).length);
        assertTrue(fromDir.getActions()[0] instanceof OPatchArchiveAction);
        try (InputStream in = OPatchPatch.getInputStream(new ZipInputStream(new FileInputStream(zip.toFile())),
                                                         "etc/config/inventory.xml")) {
            assertArrayEquals(Files.readAllBytes(dir.resolve("1002/etc/config/inventory.xml")), in.readAllBytes());
        }
    }

    @Test
    void anInstalledPatchAppliedAgainIsInTheDeltaToRollBack() throws Exception {
        OPatchContext ctx = installerHome();
        OPatchPatch again = new OPatchPatch(oh.resolve("inventory/oneoffs/2001").toString());

        assertArrayEquals(new String[] {"2001"}, ids(ctx.getDeltaPatchesToRollBack(new OPatchPatch[] {again, patch("1001")})));
        assertEquals(0, ctx.getDeltaPatchesToRollBack(new OPatchPatch[] {patch("1001")}).length);
    }

    @Test
    void aTargetTellsTheHistoryOfAFile() throws Exception {
        OPatchContext ctx = installerHome();
        OPatchTarget target = new OPatchTarget(ctx);
        String offset = "lib/fix2001.txt";

        OPatchPatch[] history = target.getInstalledPatches(offset);
        assertArrayEquals(new String[] {"2001"}, ids(history));
        assertTrue(target.isPatchApplied(history[0]));
        assertFalse(target.isPatchApplied(patch("1001")));
        String checksum = target.getChecksum(offset, false);
        assertNotEquals(OPatchTarget.UNDEFINED_CHECKSUM, checksum);
        assertEquals(checksum, OPatchTarget.getChecksum(oh.resolve(offset).toString()));
        try (InputStream in = target.getFileStream(history[0], offset)) {
            assertArrayEquals(Files.readAllBytes(oh.resolve(offset)), in.readAllBytes());
        }
        assertThrows(OPatchBackupFileNotFoundException.class, () -> target.getBackupFileStream(history[0], offset));
        assertThrows(OPatchException.class, () -> target.getActionsThatCouldBeApplied(history[0]));
        assertTrue(Files.exists(oh.resolve(".patch_storage/SDKWork.txt")));
    }

    @Test
    void staticHelpersReadTheHomeAndItsPatches() throws Exception {
        installerHome();
        OPatchContext.destroyContextReference();

        assertThrows(RuntimeException.class, () -> OPatchSDK.setOraInstLoc(new String("")));
        OPatchSDK.setOraInstLoc(invPtrLoc);
        assertTrue(OPatchSDK.hasOneOffPatch(oh.toString(), "2002"));
        assertFalse(OPatchSDK.hasOneOffPatch(oh.toString(), "1001"));
        assertEquals(2, OPatchSDK.getAllOneOffEntry(oh.toString()).length);
        assertEquals("1001", OPatchSDK.getOneOffEntry(tmp.resolve("patches/1001").toString()).getID());
        String[][] touched = OPatchSDK.getFilesTouched(oh.toString(), "2001");
        assertEquals(oh.resolve("lib/fix2001.txt").toString(), touched[0][1]);
        assertFalse(OPatchSDK.isNewFile(oh.toString(), "lib/fix2001.txt"));
        String log = OPatchSDK.init(oh.toString());
        OPatchSDK.close();
        assertTrue(log.startsWith(oh.resolve("cfgtoollogs/opatch").toString()), log);
    }
}
