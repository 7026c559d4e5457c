/*
 * Uses the OPatch SDK as a library on private copies of the demo homes in a JUnit temporary
 * directory. Most tests call installerHome, which copies the installer home, its inventory and the
 * demo patches, then opens an OPatchContext on that copy. The patch, foreignPatch and ownPatch
 * helpers build OPatchPatch objects from those copies or from edited variants of patch 1001. Only
 * one context stays open at a time, so @AfterEach destroys it after every test, and some tests
 * destroy it midway to switch homes. Tests that change a home compare its files before and after
 * apply and rollback.
 */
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.util.stream.Stream;

import oracle.opatch.OPatchSDK;
import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDK as a library on fresh copies of the demo homes: a context on a home, its queries, patch
 * loading, conflicts, file history, prerequisites, apply and rollback through OPatchTarget (and
 * the example program), and the static helpers of OPatchSDK.
 */
public class SdkLocalHomeTest {

    @TempDir
    Path tmp;

    /**
     * Set by installerHome or directly by a test. The helpers and assertions that resolve files in
     * the home read it.
     */
    private Path oh;
    private String invPtrLoc;

    /** Copies the given parts of stubs/demo into tmp. */
    private void copyDemo(String... parts) throws IOException {
        Path demo = Paths.get("stubs", "demo");
        for (String part : parts) {
            // Directories are passed to Files.copy as well, which creates them empty. Files.copy
            // throws when the target already exists, so a part may be copied only once per test.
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
        // The patches part holds every demo patch; patch, foreignPatch and ownPatch all read from
        // it.
        copyDemo("oraInst.loc", "oraInventory", "oui_home", "patches");
        oh = tmp.resolve("oui_home");
        invPtrLoc = tmp.resolve("oraInst.loc").toString();
        return OPatchContext.getInstance(oh.toString(), invPtrLoc);
    }

    private OPatchPatch patch(String id) throws OPatchException {
        return new OPatchPatch(tmp.resolve("patches").resolve(id).toString());
    }

    /**
     * Patch 1009, a copy of 1001 for another platform whose action needs a component the home
     * lacks.
     */
    private OPatchPatch foreignPatch() throws IOException, OPatchException {
        // Edits only the copied metadata of 1001. The id becomes 1009 in inventory.xml, the
        // generic platform entry is swapped for another platform, and actions.xml names the
        // component oracle.absent. As a result, both the platform check and the component check
        // fail for this patch.
        Path from = tmp.resolve("patches/1001/etc/config");
        Path to = Files.createDirectories(tmp.resolve("foreign/1009/etc/config"));
        Files.createDirectories(tmp.resolve("foreign/1009/files"));
        Files.writeString(to.resolve("inventory.xml"), Files.readString(from.resolve("inventory.xml"))
            .replace("1001", "1009").replace("name=\"Generic\" id=\"0\"", "name=\"HP-UX Itanium\" id=\"197\""));
        Files.writeString(to.resolve("actions.xml"), Files.readString(from.resolve("actions.xml"))
            .replace("oracle.server", "oracle.absent"));
        // The patch root is two levels above etc/config, which is foreign/1009.
        return new OPatchPatch(to.getParent().getParent().toString());
    }

    /** Zips base/top into base/top.zip with stored, empty directory entries, as zip tools do. */
    private static Path zip(Path base, String top) throws IOException {
        Path zip = base.resolve(top + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip));
             Stream<Path> files = Files.walk(base.resolve(top))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(p)) {
                    // ZipOutputStream rejects a STORED entry whose size and CRC are not set, so
                    // both are set to zero for the empty directory.
                    ZipEntry dir = new ZipEntry(base.relativize(p) + "/");
                    dir.setMethod(ZipEntry.STORED);
                    dir.setSize(0);
                    dir.setCrc(0);
                    out.putNextEntry(dir);
                } else {
                    // Entry names are relative to base, so they start with top; for example,
                    // 1002/etc/config/inventory.xml.
                    out.putNextEntry(new ZipEntry(base.relativize(p).toString()));
                    out.write(Files.readAllBytes(p));
                }
            }
        }
        return zip;
    }

    /**
     * Keeps the order in which the SDK returned the patches, so assertArrayEquals also checks that
     * order.
     */
    private static String[] ids(OPatchPatch[] patches) {
        String[] ids = new String[patches.length];
        for (int i = 0; i < patches.length; i++) {
            ids[i] = patches[i].getPatchId();
        }
        return ids;
    }

    @AfterEach
    void destroy() throws Exception {
        // Runs after failing tests too, so the next test's getInstance opens its own copy.
        OPatchContext.destroyContextReference();
    }

    @Test
    void aContextIsOnePerHomeUntilDestroyed() throws Exception {
        OPatchContext ctx = installerHome();
        copyDemo("sa_home");
        String sa = tmp.resolve("sa_home").toString();

        // A second getInstance on the same home returns the very same object. Asking for another
        // home while this one is open throws.
        assertSame(ctx, OPatchContext.getInstance(oh.toString(), invPtrLoc));
        assertEquals(invPtrLoc, ctx.getInvPtrLocation());
        assertThrows(OPatchException.class, () -> OPatchContext.getInstance(sa, null));

        // After the destroy, a context on the standalone home opens with a null inventory pointer
        // and sees only patch 3001.
        OPatchContext.destroyContextReference();
        OPatchContext other = OPatchContext.getInstance(sa, null);
        assertEquals(sa, other.getOracleHome());
        assertArrayEquals(new String[] {"3001"}, ids(other.getInstalledActivePatches()));
    }

    @Test
    void aMissingHomeGivesOPatchExceptionAndLeavesNoContext() throws Exception {
        String missing = tmp.resolve("no_home").toString();

        // Neither a missing directory nor a blank path leaves a context behind, because
        // installerHome can still open one right afterwards.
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
        Path dir = tmp.resolve("patches");
        Path zip = zip(dir, "1002");

        OPatchPatch fromDir = patch("1002");
        // The zipped copy is read from a stream, and the loop checks that both sources give the
        // same metadata.
        OPatchPatch fromZip = new OPatchPatch(new ZipInputStream(new FileInputStream(zip.toFile())));

        for (OPatchPatch p : new OPatchPatch[] {fromDir, fromZip}) {
            assertEquals("1002", p.getPatchId());
            assertEquals(2, p.getBugs().length);
            assertEquals("[Linux x86 (46), Linux x86-64 (226)]", Arrays.toString(p.getPlatforms()));
            assertSame(OPatchPatchModel.ONEOFF, p.getPatchModel());
            assertSame(OPatchPatchType.SINGLETON, p.getPatchType());
            assertEquals(4, p.getActions().length);
            assertEquals(0, p.getFAAutomationMetadata().length);
        }
        // comps[0] is the optional component with one action, and comps[1] holds the other three,
        // four in all, as getActions reports.
        OPatchComponent[] comps = fromDir.getComponentsAffected();
        assertEquals("oracle.demo.optional", comps[0].getName());
        assertEquals(1, fromDir.getActions(comps[0]).length);
        assertEquals(3, fromDir.getActions(comps[1]).length);
        assertTrue(fromDir.getActions()[0] instanceof OPatchArchiveAction);
        // The entry is named without the 1002/ prefix that the zip gives its entries, and the
        // bytes read must match the file on disk.
        try (InputStream in = OPatchPatch.getInputStream(new ZipInputStream(new FileInputStream(zip.toFile())),
                                                         "etc/config/inventory.xml")) {
            assertArrayEquals(Files.readAllBytes(dir.resolve("1002/etc/config/inventory.xml")), in.readAllBytes());
        }
    }

    @Test
    void aPatchGivesItsCreationTimeOnAGermanMachine() throws Exception {
        installerHome();
        Locale saved = Locale.getDefault();
        // The default locale is changed only around the parse and restored in finally, so other
        // tests keep theirs. The expected instant is fixed, so the creation time must come out the
        // same under any locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(Instant.parse("2026-03-20T16:45:00Z"), patch("1003").getCreationTime().toInstant());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void conflictsGiveTheDeltaToRollBackAndTheConflictResults() throws Exception {
        OPatchContext ctx = installerHome();
        // Loads the installed copy of 2001 from the home's inventory/oneoffs as a patch object.
        OPatchPatch again = new OPatchPatch(oh.resolve("inventory/oneoffs/2001").toString());

        // Offering 2001 again together with 1001 gives 2001 as the delta to roll back; offering
        // 1001 alone gives none.
        assertArrayEquals(new String[] {"2001"}, ids(ctx.getDeltaPatchesToRollBack(new OPatchPatch[] {again, patch("1001")})));
        assertEquals(0, ctx.getDeltaPatchesToRollBack(new OPatchPatch[] {patch("1001")}).length);

        // a partial patch 4001 described by a map file, against the patches of a zip's oneoffs
        OPatchPatch foreign = foreignPatch();
        // base is tmp/zipped. foreignPatch must run before the move below, because it reads
        // patches/1001, which the move takes away.
        Path base = Files.createDirectories(tmp.resolve("zipped/oneoffs")).getParent();
        Files.move(tmp.resolve("patches/1001"), base.resolve("oneoffs/1001"));
        Path zip = zip(base, "oneoffs");
        // The map describes patch 4001 touching lib/demo.txt. Patch 1001 in the zip ships the same
        // file, which gives the single file conflict with 1001.
        Path map = Files.write(tmp.resolve("map.txt"),
            "BAPTA_PSE=4001\nBAPTA_BUGS=4001\nBAPTA_FILES=lib/demo.txt\n".getBytes(StandardCharsets.UTF_8));
        Path work = Files.createDirectories(tmp.resolve("work"));
        OPatchSDK.ConflictResult[] results = OPatchSDK.checkConflict(oh.toString(), zip.toString(), map.toString(), work.toString());
        assertEquals(1, results.length);
        assertEquals("1001", results[0].getPatchID());
        assertSame(OPatchSDK.ConflictResult.ConflictType.FILE_CONFLICT, results[0].getConflictType());

        // prereqs run after it test the patches set for them, not those of the conflict check
        OPatchTarget target = new OPatchTarget(ctx);
        ctx.setPrereqPatchesToTest(new OPatchPatch[] {foreign}, true);
        // The foreign patch's platform is not the current one, so the platform check fails even
        // though the conflict check ran in between.
        assertEquals(OPatchTarget.FAILED, target.checkPatchApplicableOnCurrentPlatform().getStatusCode());
    }

    @Test
    void checksConflictsAgainstAStreamedZip() throws Exception {
        installerHome();
        Path base = Files.createDirectories(tmp.resolve("zipped/oneoffs")).getParent();
        Files.move(tmp.resolve("patches/1001"), base.resolve("oneoffs/1001"));
        // directory entries written like file entries, so their size is not recorded before the data
        Path zip = base.resolve("oneoffs.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip));
             Stream<Path> files = Files.walk(base.resolve("oneoffs"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Directory names end in a slash and get no data written.
                out.putNextEntry(new ZipEntry(base.relativize(p) + (Files.isDirectory(p) ? "/" : "")));
                if (!Files.isDirectory(p)) {
                    out.write(Files.readAllBytes(p));
                }
            }
        }
        Path map = Files.write(tmp.resolve("map.txt"),
            "BAPTA_PSE=4001\nBAPTA_BUGS=4001\nBAPTA_FILES=lib/demo.txt\n".getBytes(StandardCharsets.UTF_8));
        Path work = Files.createDirectories(tmp.resolve("work"));

        OPatchSDK.ConflictResult[] results = OPatchSDK.checkConflict(oh.toString(), zip.toString(), map.toString(), work.toString());
        assertEquals(1, results.length);
        assertSame(OPatchSDK.ConflictResult.ConflictType.FILE_CONFLICT, results[0].getConflictType());
    }

    @Test
    void aTargetTellsTheHistoryOfAFile() throws Exception {
        OPatchContext ctx = installerHome();
        OPatchTarget target = new OPatchTarget(ctx);
        String offset = "lib/fix2001.txt";

        // Given a file path relative to the home, getInstalledPatches returns the patches that
        // touched that file, here only 2001.
        OPatchPatch[] history = target.getInstalledPatches(offset);
        assertArrayEquals(new String[] {"2001"}, ids(history));
        assertTrue(target.isPatchApplied(history[0]));
        assertFalse(target.isPatchApplied(patch("1001")));
        // The checksum from the target must be a defined value and must equal the static checksum
        // computed from the file's full path.
        String checksum = target.getChecksum(offset, false);
        assertNotEquals(OPatchTarget.UNDEFINED_CHECKSUM, checksum);
        assertEquals(checksum, OPatchTarget.getChecksum(oh.resolve(offset).toString()));
        try (InputStream in = target.getFileStream(history[0], offset)) {
            assertArrayEquals(Files.readAllBytes(oh.resolve(offset)), in.readAllBytes());
        }
        // No backup of this file is kept for 2001, so the backup stream throws a specific
        // exception while the current-file stream works.
        assertThrows(OPatchBackupFileNotFoundException.class, () -> target.getBackupFileStream(history[0], offset));
        assertThrows(OPatchException.class, () -> target.getActionsThatCouldBeApplied(history[0]));
        assertTrue(Files.exists(oh.resolve(".patch_storage/SDKWork.txt")));
    }

    @Test
    void runsTheApplyAndRollbackPrereqs() throws Throwable {
        OPatchContext ctx = installerHome();
        OPatchTarget target = new OPatchTarget(ctx);

        ctx.setPrereqPatchesToTest(new OPatchPatch[] {patch("1001")}, true);
        // The raw HashMap is keyed by prerequisite. With 1001 all 27 checks pass, and the count
        // catches any check that is added or dropped.
        HashMap results = target.runAllApplyPrereqs(false);
        assertEquals(27, results.size());
        for (Object check : results.values()) {
            assertEquals(OPatchTarget.PASSED, ((OPatchTarget.StatusCheck) check).getStatusCode(), check.toString());
        }
        assertTrue(Files.exists(Paths.get(target.getLastSessionLogFile())));

        ctx.setPrereqPatchesToTest(new OPatchPatch[] {foreignPatch()}, true);
        // Passing true turns a failed check into a FailedPrereqException, whose message names the
        // prerequisite, here CHECK_PATCH_APPLICABLE.
        FailedPrereqException e = assertThrows(FailedPrereqException.class, () -> target.runAllApplyPrereqs(true));
        assertEquals("Prerequisite CHECK_PATCH_APPLICABLE failed.", e.getMessage());

        // Index 1 of the installed patches is 2002, by the order queriesTheInstallerHome shows.
        // Here false goes with rollback prerequisites, where true went with apply.
        ctx.setPrereqPatchesToTest(new OPatchPatch[] {ctx.getInstalledActivePatches()[1]}, false);
        results = target.runAllRollbackPrereqs(false);
        assertEquals(OPatchTarget.PASSED,
            ((OPatchTarget.StatusCheck) results.get(OPatchPatchPrereq.CHECK_INSTALLED_ONE_OFFS)).getStatusCode());
    }

    @Test
    void prereqResultsMapToStatusCodes() throws Exception {
        OPatchContext ctx = installerHome();
        OPatchTarget target = new OPatchTarget(ctx);
        OPatchPatch foreign = foreignPatch();

        // one result: passed or failed, with the details
        assertEquals(OPatchTarget.PASSED, target.checkIfOHLockedForPatching().getStatusCode());
        // A lock file in .patch_storage makes the lock check fail, and the result text carries the
        // 9999 written into it.
        Files.writeString(oh.resolve(".patch_storage/patch_locked"), "9999\napply\n");
        OPatchTarget.StatusCheck locked = target.checkIfOHLockedForPatching();
        assertEquals(OPatchTarget.FAILED, locked.getStatusCode());
        assertTrue(locked.getResult().contains("9999"), locked.getResult());
        // Removed so the checks below do not see a locked home.
        Files.delete(oh.resolve(".patch_storage/patch_locked"));

        // a result for each patch: all passed passes, any failed fails, none is not executed
        ctx.setPrereqPatchesToTest(new OPatchPatch[] {foreign}, true);
        assertEquals(OPatchTarget.FAILED, target.checkComponents().getStatusCode());
        // 1001 passes and the foreign patch fails, so the combined result is FAILED.
        ctx.setPrereqPatchesToTest(new OPatchPatch[] {patch("1001"), foreign}, true);
        assertEquals(OPatchTarget.FAILED, target.checkComponents().getStatusCode());
        assertEquals(OPatchTarget.FAILED, target.checkPatchApplicableOnCurrentPlatform().getStatusCode());
        ctx.setPrereqPatchesToTest(new OPatchPatch[0], true);
        // An empty patch array gives NOT_EXECUTED, not PASSED.
        assertEquals(OPatchTarget.NOT_EXECUTED, target.checkComponents().getStatusCode());
    }

    @Test
    void appliesAndRollsBackThroughTheTarget() throws Throwable {
        copyDemo("sa_home", "patches");
        oh = tmp.resolve("sa_home");
        OPatchContext ctx = OPatchContext.getInstance(oh.toString(), null);
        ctx.setNoDelay(true);
        OPatchTarget target = new OPatchTarget(ctx);
        OPatchPatch p = patch("1001");
        String before = Files.readString(oh.resolve("lib/demo.txt"));

        // on a standalone home only the check for an installer home fails, and no lock is left
        ctx.setPrereqPatchesToTest(new OPatchPatch[] {p}, true);
        // The standalone home holds patch 3001 and no central inventory; the checks run on it all
        // the same.
        HashMap results = target.runAllApplyPrereqs(false);
        assertEquals(OPatchTarget.FAILED,
            ((OPatchTarget.StatusCheck) results.get(OPatchPatchPrereq.CHECK_IF_PROPER_OUI_HOME)).getStatusCode());
        assertEquals(OPatchTarget.PASSED, ((OPatchTarget.StatusCheck)
            results.get(OPatchPatchPrereq.CHECK_IF_ORACLE_HOME_ALREADY_LOCKED_FOR_PATCHING)).getStatusCode());
        assertFalse(Files.exists(oh.resolve(".patch_storage/patch_locked")));

        target.apply(p);
        // 1001 comes before 3001 in the installed list, so index 0 below is the patch just
        // applied.
        assertArrayEquals(new String[] {"1001", "3001"}, ids(ctx.getInstalledActivePatches()));
        assertEquals(Files.readString(tmp.resolve("patches/1001/files/lib/demo.txt")), Files.readString(oh.resolve("lib/demo.txt")));
        // The backup holds lib/demo.txt as it was before the apply.
        try (InputStream in = target.getBackupFileStream(ctx.getInstalledActivePatches()[0], "lib/demo.txt")) {
            assertEquals(before, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        target.rollback(p);
        assertArrayEquals(new String[] {"3001"}, ids(ctx.getInstalledActivePatches()));
        assertEquals(before, Files.readString(oh.resolve("lib/demo.txt")));
    }

    /** A copy of patch 1001 under the given id that adds its own file, lib/f5001.txt for 5001. */
    private OPatchPatch ownPatch(String id) throws IOException, OPatchException {
        // Replaces 1001 and demo.txt in all three metadata files. For id 5001 the patch therefore
        // ships lib/f5001.txt containing "5001", and no two of these patches touch the same file.
        Path from = tmp.resolve("patches/1001/etc/config");
        Path to = Files.createDirectories(tmp.resolve("own/" + id + "/etc/config"));
        for (String xml : new String[] {"inventory.xml", "actions.xml", "checksum.xml"}) {
            Files.writeString(to.resolve(xml), Files.readString(from.resolve(xml))
                .replace("1001", id).replace("demo.txt", "f" + id + ".txt"));
        }
        Files.writeString(Files.createDirectories(tmp.resolve("own/" + id + "/files/lib")).resolve("f" + id + ".txt"), id);
        return new OPatchPatch(to.getParent().getParent().toString());
    }

    /** The sorted ids of the installed patches, then the own files present in the home. */
    private String state(OPatchContext ctx) throws Exception {
        // Sorting makes the string independent of the order the context returns. With none of the
        // 500x patches applied it reads "2001 2002 |".
        String[] ids = ids(ctx.getInstalledActivePatches());
        Arrays.sort(ids);
        StringBuffer buff = new StringBuffer(String.join(" ", ids) + " |");
        for (String id : new String[] {"5001", "5002", "5003"}) {
            if (Files.exists(oh.resolve("lib/f" + id + ".txt"))) {
                buff.append(" f" + id);
            }
        }
        return buff.toString();
    }

    @Test
    void oneTargetRunsOperationsInARow() throws Exception {
        OPatchContext ctx = installerHome();
        ctx.setNoDelay(true);
        OPatchTarget target = new OPatchTarget(ctx);
        OPatchPatch p1 = ownPatch("5001"), p2 = ownPatch("5002"), p3 = ownPatch("5003");

        // NApply installs both patches in one call. The steps below mix single and multiple
        // operations on one target, and each must see the state the step before it left.
        target.NApply(new OPatchPatch[] {p1, p2});
        assertEquals("2001 2002 5001 5002 | f5001 f5002", state(ctx));
        target.apply(p3);
        assertEquals("2001 2002 5001 5002 5003 | f5001 f5002 f5003", state(ctx));
        target.rollback(p3);
        assertEquals("2001 2002 5001 5002 | f5001 f5002", state(ctx));
        target.NApply(new OPatchPatch[] {p3});
        assertEquals("2001 2002 5001 5002 5003 | f5001 f5002 f5003", state(ctx));
        // Rolling back all three in one call returns the home to its two original patches, with
        // none of the f500x files left.
        target.NRollback(new OPatchPatch[] {p1, p2, p3});
        assertEquals("2001 2002 |", state(ctx));
    }

    @Test
    void theExampleProgramAppliesAndRollsBackOnTheInstallerHome() throws Exception {
        copyDemo("oraInst.loc", "oraInventory", "oui_home", "patches");
        Path home = tmp.resolve("oui_home");
        String before = Files.readString(home.resolve("lib/demo.txt"));

        // Passes the home, the patch directory and the inventory pointer as arguments. The output
        // is matched line by line, including the newlines.
        ProgramRun run = ProgramRun.run(null, new String[0], "oracle.opatch.opatchsdk.OPatchSDKExample",
            home.toString(), tmp.resolve("patches/1001").toString(), tmp.resolve("oraInst.loc").toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Installed patches (2): 2001 2002\n"
            + "Loaded patch 1001: Demo patch with one copy action\n"), run.output);
        assertTrue(run.output.contains("Apply prerequisites passed.\n"), run.output);
        assertTrue(run.output.contains("After apply (3): 1001 2001 2002\n"), run.output);
        assertTrue(run.output.contains("After rollback (2): 2001 2002\n"), run.output);
        // After its apply and rollback the example leaves lib/demo.txt as it found it.
        assertEquals(before, Files.readString(home.resolve("lib/demo.txt")));
    }

    @Test
    void staticHelpersReadTheHomeAndItsPatches() throws Exception {
        installerHome();
        // The static helpers below run with no context open.
        OPatchContext.destroyContextReference();

        assertThrows(RuntimeException.class, () -> OPatchSDK.setOraInstLoc(new String("")));
        OPatchSDK.setOraInstLoc(invPtrLoc);
        assertTrue(OPatchSDK.hasOneOffPatch(oh.toString(), "2002"));
        assertFalse(OPatchSDK.hasOneOffPatch(oh.toString(), "1001"));
        assertEquals(2, OPatchSDK.getAllOneOffEntry(oh.toString()).length);
        assertEquals("1001", OPatchSDK.getOneOffEntry(tmp.resolve("patches/1001").toString()).getID());
        // In each row of getFilesTouched, index 1 holds the full path of a file the patch touched.
        String[][] touched = OPatchSDK.getFilesTouched(oh.toString(), "2001");
        assertEquals(oh.resolve("lib/fix2001.txt").toString(), touched[0][1]);
        assertFalse(OPatchSDK.isNewFile(oh.toString(), "lib/fix2001.txt"));
        // init returns a log file path under the home's cfgtoollogs/opatch, and close runs before
        // that path is checked.
        String log = OPatchSDK.init(oh.toString());
        OPatchSDK.close();
        assertTrue(log.startsWith(oh.resolve("cfgtoollogs/opatch").toString()), log);
    }
}
