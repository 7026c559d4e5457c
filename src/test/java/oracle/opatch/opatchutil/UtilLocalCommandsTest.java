/*
 * Runs the opatch util subcommands that act on a local home, each in its own process, and checks
 * exit codes, console text and the files they write or remove in the home and its .patch_storage.
 * Before every test, copyInstallerHome rebuilds the installer home, inventory, pointer file and
 * patches in tmp. It also writes a properties file naming the stub database client directory. home
 * and invPtr then feed opatch() and opatchWith(), which launch OPatch from tmp with those two
 * options appended. Tests that need a changed environment or typed input start the process
 * themselves.
 */
package oracle.opatch.opatchutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.opatch.OPatchEncrypt;
import oracle.opatch.ProgramRun;

/**
 * The util commands that work on the local home, run as "opatch util ..." on a copy of the demo
 * installer home (patches 2001 and 2002 installed) or of the demo standalone home. The patches
 * 1301 (copy and make), 1302 (sql) and 1303 (online) are in src/test/resources; the database
 * client is the sqlplus stand-in of stubs/bin, named in a properties file of the launch directory.
 */
public class UtilLocalCommandsTest {

    /**
     * Name of a storage directory for patch 1001. restoreoh finds it through the SessionID of the
     * session properties file that the test writes.
     */
    private static final String STORAGE_1001 = "1001_Jan_15_2026_10_30_00";

    @TempDir
    Path tmp;

    /**
     * Set before every test: the installer home, and the pointer file that opatchWith() always
     * passes.
     */
    private Path home;
    private Path invPtr;

    /**
     * Walks in pre-order, so each directory exists before its entries. The destination must not
     * exist yet, because Files.copy fails on an existing target.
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
    void copyInstallerHome() throws IOException {
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home", "patches"}) {
            copy(Paths.get("stubs", "demo", part), tmp.resolve(part));
        }
        // The util test patches go in beside the demo ones, so patch(id) resolves every ID under
        // tmp/patches.
        for (String id : new String[] {"1301", "1302", "1303"}) {
            copy(Paths.get("src", "test", "resources", "oracle", "opatch", "opatchutil", id),
                 tmp.resolve("patches").resolve(id));
        }
        // opatch runs with tmp as its working directory, where this file is written. The client
        // path is made absolute because a relative one would resolve against tmp instead of the
        // project.
        Files.write(tmp.resolve("properties"),
                    ("sqlplus=" + Paths.get("stubs", "bin").toAbsolutePath() + "\n").getBytes());
        home = tmp.resolve("oui_home");
        invPtr = tmp.resolve("oraInst.loc");
    }

    private String patch(String id) {
        return tmp.resolve("patches").resolve(id).toString();
    }

    private Path storage() {
        return home.resolve(".patch_storage");
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** opatch with the arguments on the installer home, started in tmp. */
    private ProgramRun opatch(String... args) throws Exception {
        return opatchWith(new String[0], args);
    }

    private ProgramRun opatchWith(String[] jvmOptions, String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList(args));
        // Subcommand options come first, then this test's home and inventory pointer.
        all.addAll(Arrays.asList("-oh", home.toString(), "-invPtrLoc", invPtr.toString()));
        // jvmOptions let a test set system properties for the run, as the installocm test does.
        return ProgramRun.run(tmp.toFile(), jvmOptions, "oracle.opatch.OPatch", all.toArray(new String[0]));
    }

    private void applied(ProgramRun run) {
        assertEquals(0, run.exitCode, run.output);
        // Exit code 0 alone is not enough; the output must also report the apply.
        assertTrue(run.output.contains("successfully applied"), run.output);
    }

    @Test
    void verifyPassesOnAnAppliedPatchAndReportsAChangedFile() throws Exception {
        applied(opatch("apply", patch("1001"), "-silent"));

        ProgramRun run = opatch("util", "verify", "-ph", patch("1001"));
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Patch has been verified successfully."), run.output);

        // Overwriting a file that the patch copied makes verify count one unpatched copy file.
        // This run's exit code is not checked, only its text.
        Files.write(home.resolve("lib/demo.txt"), "changed\n".getBytes());
        run = opatch("util", "verify", "-ph", patch("1001"));
        assertTrue(run.output.contains("There are 1 copy files under ORACLE_HOME that are not patched."), run.output);
        assertTrue(run.output.contains("are not patched by patch 1001"), run.output);
        assertFalse(run.output.contains("verified successfully"), run.output);
    }

    @Test
    void cleanupWithNothingToCleanSaysSo() throws Exception {
        Path sa = tmp.resolve("sa_home");
        copy(Paths.get("stubs", "demo", "sa_home"), sa);

        // Run without the helper so that no -invPtrLoc is passed for the standalone home.
        ProgramRun run = ProgramRun.run(tmp.toFile(), new String[0], "oracle.opatch.OPatch",
                                        "util", "cleanup", "-silent", "-oh", sa.toString());

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("before cleanup is 0 bytes."), run.output);
        assertTrue(run.output.contains("Backup area for restore has been cleaned up."), run.output);
        assertFalse(Files.exists(sa.resolve(".patch_storage")));
    }

    /** Makes a storage directory as a failed session leaves it. */
    private Path storageDir(Path parent, String name) throws IOException {
        // Every storage directory gets the same layout of one-line files. assertCleaned splits
        // that layout into what cleanup must remove and what it must keep.
        Path dir = parent.resolve(name);
        for (String sub : new String[] {"files/lib", "original_patch/etc", "backup/lib", "scratch", "rac"}) {
            Files.createDirectories(dir.resolve(sub));
        }
        for (String file : new String[] {"files/lib/demo.txt", "backup/lib/demo.txt", "rac/mode.txt",
                                         "restore.sh", "make.txt", "rollback.sh"}) {
            Files.write(dir.resolve(file), "x\n".getBytes());
        }
        return dir;
    }

    private static void assertCleaned(Path dir) {
        // The failure message names the path that is wrong.
        for (String gone : new String[] {"backup", "scratch", "rac", "restore.sh", "make.txt"}) {
            assertFalse(Files.exists(dir.resolve(gone)), dir + "/" + gone);
        }
        for (String kept : new String[] {"files/lib/demo.txt", "original_patch/etc", "rollback.sh"}) {
            assertTrue(Files.exists(dir.resolve(kept)), dir + "/" + kept);
        }
    }

    @Test
    void cleanupKeepsWhatRollbackNeeds() throws Exception {
        Path one = storageDir(storage(), "2001_Apr_6_2026_12_00_00");
        Path other = storageDir(storage(), "2002_Mar_30_2026_12_00_00");
        // The third directory sits under NApply, to show that cleanup also reaches napply
        // sessions.
        Path inNApply = storageDir(storage().resolve("NApply"), "2026-05-04_09-00-00AM");

        // -ps names one storage directory by its folder name, and the first directory must come
        // through untouched.
        ProgramRun run = opatch("util", "cleanup", "-ps", other.getFileName().toString(), "-silent");
        assertEquals(0, run.exitCode, run.output);
        assertCleaned(other);
        assertTrue(Files.exists(one.resolve("backup")), "-ps cleans only the given directory");

        // Without -ps every storage directory is cleaned. -no_relink keeps make.txt, so the test
        // deletes it in both remaining directories before assertCleaned, which expects it gone.
        run = opatch("util", "cleanup", "-silent", "-no_relink");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(Files.exists(one.resolve("make.txt")), "-no_relink keeps make.txt");
        Files.delete(one.resolve("make.txt"));
        assertCleaned(one);
        Files.delete(inNApply.resolve("make.txt"));
        assertCleaned(inNApply);
    }

    @Test
    void restoreohPutsBackTheFilesOfAnInterruptedApply() throws Exception {
        Path lib = home.resolve("lib");
        // Simulates an apply stopped halfway. The home file holds new text and the backup holds
        // the original. The session file names the apply, its storage directory and the patch.
        Files.write(lib.resolve("demo.txt"), "half patched\n".getBytes());
        // The backup mirrors the home-relative path: lib/demo.txt under backup.
        Path backup = storage().resolve(STORAGE_1001).resolve("backup/lib");
        Files.createDirectories(backup);
        Files.write(backup.resolve("demo.txt"), "original\n".getBytes());
        Files.write(storage().resolve("LatestOPatchSession.properties"),
                    ("SessionName=apply\nSessionID=" + STORAGE_1001 + "\nPatchID=1001\nTriggeredPatchID=\n").getBytes());

        ProgramRun run = opatch("util", "restoreoh", "-ph", patch("1001"));

        assertEquals(0, run.exitCode, run.output);
        assertEquals("original\n", read(lib.resolve("demo.txt")));
    }

    @Test
    void checkComponentsPassesForAPatchOfTheHomesComponents() throws Exception {
        ProgramRun run = opatch("util", "checkComponents", "-ph", patch("1002"));

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Prereq \"checkComponents\" passed"), run.output);
    }

    @Test
    void lsfilesListsTheFilesAPatchTouches() throws Exception {
        ProgramRun run = opatch("util", "lsfiles", "-ph", patch("1002"));

        assertEquals(0, run.exitCode, run.output);
        // lsfiles works from the patch directory given by -ph and prints each file as name -->
        // absolute path in the home.
        assertTrue(run.output.contains("Files touched by patch 1002:"), run.output);
        assertTrue(run.output.contains("optional.txt --> " + home.resolve("lib/optional.txt")), run.output);
        assertTrue(run.output.contains(" --> " + home.resolve("lib/libdemo.a")), run.output);
    }

    @Test
    void lsinvfilesListsTheFilesTheInventoryRecords() throws Exception {
        // lsinvfiles takes its list from the inventory by ID. 2001 is installed too but must not
        // appear.
        ProgramRun run = opatch("util", "lsinvfiles", "-id", "2002");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Files touched by patch 2002:\n   fix2002.txt --> " + home.resolve("lib/fix2002.txt")),
                   run.output);
        assertFalse(run.output.contains("patch 2001"), run.output);
    }

    @Test
    void loadxmlAcceptsWellFormedXmlOnly() throws Exception {
        ProgramRun run = opatch("util", "loadxml", "-xmlinput", patch("1001") + "/etc/config/actions.xml");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("XML file is OK."), run.output);

        Path bad = tmp.resolve("bad.xml");
        // An unclosed copy element makes the document ill-formed, which must give a non-zero exit.
        Files.write(bad, "<oneoff_actions><copy></oneoff_actions>".getBytes());
        run = opatch("util", "loadxml", "-xmlinput", bad.toString());
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("is not valid"), run.output);
    }

    @Test
    void runlocalmakeRerunsTheMakeOfAPatchAppliedWithoutRelink() throws Exception {
        // A makefile whose relink target appends to relinked.txt; make requires the tab before the
        // recipe. Applying with -no_relink leaves that file unwritten until runlocalmake runs.
        Files.write(home.resolve("lib/util.mk"), "relink:\n\techo relinked >> relinked.txt\n".getBytes());
        applied(opatch("apply", patch("1301"), "-silent", "-no_relink"));
        assertFalse(Files.exists(home.resolve("lib/relinked.txt")));

        // -ps must match the storage directory name that the apply created. relinked.txt turns up
        // in lib, the directory that holds the makefile.
        ProgramRun run = opatch("util", "runlocalmake", "-ps", "1301_May_4_2026_09_00_00");

        assertEquals(0, run.exitCode, run.output);
        assertEquals("relinked\n", read(home.resolve("lib/relinked.txt")));
    }

    @Test
    void runanycommandRunsTheCommandOnTheNodes() throws Exception {
        ProgramRun run = opatch("util", "runanycommand");
        // Without -cmd the command must refuse to run.
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("-cmd option should be used to specify the command to run."), run.output);

        // node2 is simulated by the cluster stand-in as the folder nodes/node2
        Path node2 = tmp.resolve("nodes/node2");
        Files.createDirectories(node2);
        Map<String, String> env = new HashMap<String, String>();
        env.put("CLUSTER_NODES_DIR", tmp.resolve("nodes").toString());
        // The tokens between -cmd and -cmd_end form one command, touch ran.txt, which must run
        // inside node2's folder.
        run = ProgramRun.run(tmp.toFile(), env, new String[0], "oracle.opatch.OPatch",
                             "util", "runanycommand", "-cmd", "touch", "ran.txt", "-cmd_end", "-remote_nodes", "node2",
                             "-oh", home.toString(), "-invPtrLoc", invPtr.toString());
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Running \"touch ran.txt\" on node \"node2\""), run.output);
        assertTrue(Files.exists(node2.resolve("ran.txt")));
    }

    @Test
    void updateopatchversionRecordsThisVersionInTheInventory() throws Exception {
        Path comps = home.resolve("inventory/ContentsXML/comps.xml");
        // Adds a COMP entry for the tool, with an older version, just before the ONEOFF_LIST line.
        // The match needs that line indented by two spaces, or replace changes nothing.
        Files.write(comps, read(comps).replace("  <ONEOFF_LIST>",
            "  <COMP INT_NAME=\"oracle.swd.opatch\" EXT_NAME=\"OPatch\" VERSION=\"11.2.0.1.0\" DESC=\"\""
            + " TOP_LEVEL=\"false\" LANGS=\"en\"/>\n  <ONEOFF_LIST>").getBytes());

        ProgramRun run = opatch("util", "updateopatchversion");

        assertEquals(0, run.exitCode, run.output);
        // (?s) lets .* cross line ends, and [^>]* keeps the name and the version inside the same
        // COMP element.
        assertTrue(read(comps).matches("(?s).*<COMP[^>]*INT_NAME=\"oracle.swd.opatch\"[^>]*VERSION=\"11.2.0.1.5\".*"),
                   read(comps));
    }

    @Test
    void checkminimumopatchversionComparesWithThePatch() throws Exception {
        ProgramRun run = opatch("util", "checkminimumopatchversion", "-ph", patch("1001"), "-version", "11.2.0.1.5");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Is patch compatible with the given user input version? : true"), run.output);
    }

    @Test
    void installocmInstallsAndConfiguresTheBundledOcm() throws Exception {
        Path ocm = tmp.resolve("opatch/ocm");
        Files.createDirectories(ocm);
        // A zip holding only a shell script: explicit directory entries make the folders, and
        // putNextEntry closes the previous entry itself. The script writes its arguments to
        // setup.log beside it and creates emCCR there.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(ocm.resolve("ocm.zip")))) {
            zip.putNextEntry(new ZipEntry("ccr/"));
            zip.putNextEntry(new ZipEntry("ccr/bin/"));
            zip.putNextEntry(new ZipEntry("ccr/bin/setupCCR"));
            zip.write("echo \"setupCCR $*\" > \"$(dirname \"$0\")/setup.log\"\ntouch \"$(dirname \"$0\")/emCCR\"\n"
                      .getBytes());
            zip.closeEntry();
        }
        Path response = tmp.resolve("ocm.rsp");
        Files.write(response, "response\n".getBytes());

        // OPatch.RUNNING_DIR points at tmp/opatch, so the command finds ocm/ocm.zip under it.
        ProgramRun run = opatchWith(new String[] {"-DOPatch.RUNNING_DIR=" + tmp.resolve("opatch")},
                                    "util", "installocm", "-silent", "-ocmrf", response.toString());

        assertEquals(0, run.exitCode, run.output);
        // The log under home/ccr/bin proves two things: the zip was unpacked into the home, and
        // the script was called with the response file.
        assertEquals("setupCCR -R " + response + " -S OPatch -V 11.2.0.1.5\n",
                     read(home.resolve("ccr/bin/setup.log")));
    }

    @Test
    void encryptvalueEncryptsTheValueTypedIn() throws Exception {
        // Launched directly because the value is typed on standard input, and the helpers give no
        // way to write it.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), "oracle.opatch.OPatch",
            "util", "encryptvalue", "-oh", home.toString(), "-invPtrLoc", invPtr.toString()));
        Process p = new ProcessBuilder(cmd).directory(tmp.toFile()).redirectErrorStream(true).start();
        // Closing standard input after the line marks end of input for the command.
        try (OutputStream in = p.getOutputStream()) {
            in.write("secret value\n".getBytes());
        }
        // readAllBytes returns only when the process closes its output, so waitFor then just
        // collects the exit code.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);

        String prefix = "Encrypted value is :";
        int at = out.indexOf(prefix);
        assertTrue(at >= 0, out);
        // The token is the text after the prefix up to the first whitespace, so it must follow the
        // colon directly; a leading space would make it empty.
        String encrypted = out.substring(at + prefix.length()).split("\\s")[0];
        assertFalse(encrypted.contains("secret"), encrypted);
        // Decrypting with the same home path must give back the typed text.
        assertEquals("secret value", OPatchEncrypt.performOperation(OPatchEncrypt.DECRYPT, encrypted, home.toString()));
    }

    @Test
    void applysqlAndRollbacksqlRunThePatchSqlThroughTheClient() throws Exception {
        applied(opatch("apply", patch("1302"), "-silent"));
        Path log = home.resolve("sqlplus.log");
        Path sqlProperties = storage().resolve("1302_May_4_2026_09_00_00/sqlproperties");

        // The connect string splits on colons. As the expected log shows, the first field becomes
        // ORACLE_SID and the next two become the user and password of the connect line.
        ProgramRun run = opatch("util", "applysql", "-id", "1302", "-connectString", "orcl:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        String sql = read(log);
        assertTrue(sql.contains("ORACLE_SID=orcl\nconnect scott/tiger\n@" + home.resolve("sql/fix1302.sql")
                                + "\nupdate demo set fixed = 1302;"), sql);
        // applysql records the instance in the patch's sqlproperties in storage, and rollbacksql
        // must remove it.
        assertTrue(read(sqlProperties).contains("SID=orcl"), read(sqlProperties));

        // Deleting the log means the next check sees only the rollback's client input.
        Files.delete(log);
        run = opatch("util", "rollbacksql", "-id", "1302", "-ph", patch("1302"), "-connectString", "orcl:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(read(log).contains("@" + home.resolve("sql/fix1302.sql")), read(log));
        assertFalse(read(sqlProperties).contains("SID=orcl"), read(sqlProperties));
    }

    @Test
    void applysqlOfTwoPatchesRecordsForEachOnlyItsOwnInstances() throws Exception {
        // 1304: a copy of 1302 with its own id and sql file
        Path p1304 = tmp.resolve("patches/1304");
        copy(tmp.resolve("patches/1302"), p1304);
        for (String xml : new String[] {"etc/config/inventory.xml", "etc/config/actions.xml"}) {
            // Every 1302 in both XML files becomes 1304, and the sql file is renamed to match,
            // giving a second patch.
            Files.write(p1304.resolve(xml), read(p1304.resolve(xml)).replace("1302", "1304").getBytes());
        }
        Files.move(p1304.resolve("files/sql/fix1302.sql"), p1304.resolve("files/sql/fix1304.sql"));
        applied(opatch("apply", patch("1302"), "-silent"));
        applied(opatch("apply", patch("1304"), "-silent"));

        ProgramRun run = opatch("util", "applysql", "-id", "1302", "-connectString", "orcl:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        // The second run names both patches with the instance other, after 1302 has already been
        // run for orcl.
        run = opatch("util", "applysql", "-id", "1302,1304", "-connectString", "other:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);

        // Instances accumulate comma-separated in run order, so 1302 holds orcl,other, while 1304,
        // run once, holds only other.
        assertTrue(read(storage().resolve("1302_May_4_2026_09_00_00/sqlproperties")).contains("SID=orcl,other\n"));
        String props1304 = read(storage().resolve("1304_May_4_2026_09_00_00/sqlproperties"));
        assertTrue(props1304.contains("SID=other\n"), props1304);
    }

    @Test
    void enableAndDisableOnlinePatchOnTheInstancesOfThisNode() throws Exception {
        Path log = home.resolve("sqlplus.log");
        Path online = storage().resolve("OnlinePatch.properties");

        ProgramRun run = opatch("util", "enableonlinepatch", "-ph", patch("1303"), "-connectString", "orcl:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(read(log).contains("oradebug patch install fix1303.pch;\noradebug patch enable fix1303.pch;"), read(log));
        // OnlinePatch.properties at the storage root keeps one <id>_ONLINE_SID entry per patch.
        // Disable empties the value rather than dropping the key.
        assertTrue(read(online).contains("1303_ONLINE_SID=orcl"), read(online));

        run = opatch("util", "disableonlinepatch", "-ph", patch("1303"), "-connectString", "orcl:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(read(log).contains("oradebug patch disable fix1303.pch\noradebug patch remove fix1303.pch;"), read(log));
        assertTrue(read(online).contains("1303_ONLINE_SID=\n"), read(online));
    }

    @Test
    void enableonlinepatchFailsWhenAnInstanceCannotBePatched() throws Exception {
        // a client that finds the instance up but fails the oradebug script
        Files.createDirectories(tmp.resolve("bin"));
        Path failing = tmp.resolve("bin/sqlplus");
        // The script reads its input line by line. It answers any oradebug line with an ORA error
        // and exit code 3, and exits 0 on a line starting with exit.
        Files.write(failing, ("#!/bin/sh\nwhile read -r line; do\n  case \"$line\" in\n"
                              + "    *oradebug*) echo 'ORA-00600: internal error'; exit 3 ;;\n"
                              + "    exit*) exit 0 ;;\n  esac\ndone\n").getBytes());
        failing.toFile().setExecutable(true);
        // Rewriting the properties file swaps this client in for the stub.
        Files.write(tmp.resolve("properties"), ("sqlplus=" + tmp.resolve("bin") + "\n").getBytes());

        ProgramRun run = opatch("util", "enableonlinepatch", "-ph", patch("1303"), "-connectString", "orcl:scott:tiger:");

        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Online patch 1303 could not be enabled on some database instances."), run.output);
        // A failed enable must not record any instance.
        assertFalse(Files.exists(storage().resolve("OnlinePatch.properties")));
    }
}
