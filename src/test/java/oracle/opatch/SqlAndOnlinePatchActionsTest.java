/*
 * Builds patches on the fly, then applies and rolls them back with opatch in a child JVM against
 * fresh copies of the demo standalone or installer home. It checks the logs and state files that
 * the database-side programs leave in that home. @BeforeEach writes a new properties file for each
 * test. standalone() and installer() copy a demo home into a new numbered subdirectory, so one
 * test can use several homes. patch() writes actions.xml, an inventory.xml taken from demo patch
 * 1001, and the payload files.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch apply" and "rollback" of patches with the plugin actions sql, hotpatch, onewaycopy and
 * portal, on copies of the demo homes. The database-side programs are the stand-ins of stubs/bin,
 * named in a properties file given with -property_file; they write their logs and the state of
 * the instances into the home they run in.
 */
public class SqlAndOnlinePatchActionsTest {

    @TempDir
    Path tmp;

    /**
     * Written fresh before each test and passed to every opatch run through -property_file.
     */
    private Path properties;
    /**
     * Numbers the home copies demo0, demo1 and so on; it starts at 0 in each test because JUnit
     * makes a new instance per test method.
     */
    private int copies = 0;

    @BeforeEach
    void properties() throws IOException {
        // sqlplus and ptlpatch both point to stubs/bin, made absolute so the child JVM finds it
        // whatever its working directory.
        String bin = Paths.get("stubs", "bin").toAbsolutePath().toString();
        properties = Files.writeString(tmp.resolve("properties"),
                                       "sqlplus=" + bin + "\nptlpatch=" + bin + "\n");
    }

    @Test
    void sqlRunsOncePerInstanceOnApplyAndTheRollbackSqlOnRollback() throws Exception {
        Path home = standalone();
        // fix.sql runs only on apply and undo.sql only on rollback, following their apply and
        // rollback attributes.
        Path patch = patch("5001", "    <sql name=\"fix.sql\" file_path=\"rdbms/admin\" apply=\"true\" rollback=\"false\"/>\n"
                                   + "    <sql name=\"undo.sql\" file_path=\"rdbms/admin\" apply=\"false\" rollback=\"true\"/>\n",
                           "rdbms/admin/fix.sql", "update t set v = 1;\n", "rdbms/admin/undo.sql", "update t set v = 0;\n");

        // Both entries leave the user and password empty, so each SID is expected to connect / as
        // sysdba.
        ProgramRun run = opatch(home, "apply", patch.toString(), "-runSql", "-connectString", "sid1::,sid2::");
        assertEquals(0, run.exitCode, run.output);
        String log = Files.readString(home.resolve("sqlplus.log"));
        String fix = "@" + home.resolve("rdbms/admin/fix.sql") + "\nupdate t set v = 1;\n";
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of occurrences; 2 means the file ran once per SID.
        assertEquals(2, log.split(fix, -1).length - 1, log);
        assertTrue(log.contains("ORACLE_SID=sid1\nconnect / as sysdba\n" + fix), log);
        assertTrue(log.contains("ORACLE_SID=sid2\nconnect / as sysdba\n" + fix), log);
        assertFalse(log.contains("undo.sql"), log);
        // The SIDs that the sql ran on are recorded in the storage directory of the patch.
        assertTrue(Files.readString(storage(home, "5001").resolve("sqlproperties")).contains("SID=sid1,sid2\n"));

        // Removes the apply log so the rollback assertions see only what rollback wrote.
        Files.delete(home.resolve("sqlplus.log"));
        // Rollback names the patch by -id and needs -runSql and the connect string again to run
        // undo.sql.
        run = opatch(home, "rollback", "-id", "5001", "-runSql", "-connectString", "sid1::,sid2::");
        assertEquals(0, run.exitCode, run.output);
        log = Files.readString(home.resolve("sqlplus.log"));
        String undo = "@" + home.resolve("rdbms/admin/undo.sql") + "\nupdate t set v = 0;\n";
        assertTrue(log.contains("ORACLE_SID=sid1\nconnect / as sysdba\n" + undo), log);
        assertTrue(log.contains("ORACLE_SID=sid2\nconnect / as sysdba\n" + undo), log);
        assertFalse(log.contains("fix.sql"), log);
    }

    @Test
    void sqlRunsOnlyWithRunSqlAndOnlyOnTheInstancesOfThisNode() throws Exception {
        String actions = "    <sql name=\"fix.sql\" file_path=\"rdbms/admin\" apply=\"true\" rollback=\"true\"/>\n";
        Path patch = patch("5002", actions, "rdbms/admin/fix.sql", "update t set v = 1;\n");

        // without -runSql the file is only copied into the home
        Path home = standalone();
        ProgramRun run = opatch(home, "apply", patch.toString(), "-connectString", "sid1::");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("The sql file \"fix.sql\" was not run, because -runSql was not given."), run.output);
        assertTrue(Files.exists(home.resolve("rdbms/admin/fix.sql")));
        assertFalse(Files.exists(home.resolve("sqlplus.log")));

        // an instance of another node is left out; each instance connects as its own user
        home = standalone();
        // Each entry's colon-separated fields are SID, user, password and node. sid2 names the
        // node faraway and is expected to be skipped, while sid3 gives a user and password instead
        // of the sysdba default.
        run = opatch(home, "apply", patch.toString(), "-runSql", "-connectString", "sid1::,sid2:::faraway,sid3:scott:tiger:");
        assertEquals(0, run.exitCode, run.output);
        String log = Files.readString(home.resolve("sqlplus.log"));
        String fix = "@" + home.resolve("rdbms/admin/fix.sql");
        assertTrue(log.contains("ORACLE_SID=sid1\nconnect / as sysdba\n" + fix), log);
        assertTrue(log.contains("ORACLE_SID=sid3\nconnect scott/tiger\n" + fix), log);
        assertFalse(log.contains("sid2"), log);
        // Only sid1 and sid3 are recorded, matching the instances the log shows.
        assertTrue(Files.readString(storage(home, "5002").resolve("sqlproperties")).contains("SID=sid1,sid3\n"));
    }

    @Test
    void oraErrorsOfTheSqlFailTheApplyAndTheHomeIsRestored() throws Exception {
        Path home = standalone();
        Path patch = patch("5003", "    <sql name=\"bad.sql\" file_path=\"rdbms/admin\" apply=\"true\" rollback=\"true\"/>\n",
                           "rdbms/admin/bad.sql", "update missing set v = 1;\nprompt ORA-00942: table or view does not exist\n");

        ProgramRun run = opatch(home, "apply", patch.toString(), "-runSql", "-connectString", "sid1::,sid2::");

        // Any nonzero exit code is accepted; only the messages are checked.
        assertNotEquals(0, run.exitCode, run.output);
        String bad = home.resolve("rdbms/admin/bad.sql").toString();
        for (String sid : new String[] {"sid1", "sid2"}) {
            assertTrue(run.output.contains("OPatch found ORA errors while running the sql file \"" + bad
                                           + "\" on the database with SID \"" + sid + "\"\nError Information : \n"
                                           + "ORA-00942: table or view does not exist"), run.output);
        }
        assertTrue(run.output.contains("ApplySession failed in the system modification phase"), run.output);
        assertTrue(run.output.contains("OPatch was able to restore your system."), run.output);
        // The inventory no longer naming 5003 shows that the restore undid the apply.
        assertFalse(Files.readString(home.resolve("sainventory/ContentsXML/comps.xml")).contains("5003"));
    }

    @Test
    void onlinePatchIsEnabledOnTheRunningInstanceAndRemovedOnRollback() throws Exception {
        Path home = installer();
        Files.writeString(home.resolve("bin/oracle"), "server binary\n");
        Path patch = patch("5004", "    <hotpatch name=\"bug5004.pch\" path=\"hpatch\" filename=\"hpatch/bug5004.pch\""
                                   + " object_name=\"lib/libdemo.a/demo.o\" modified_function=\"demo\"/>\n",
                           "hpatch/bug5004.pch", "online fix\n");
        // Holds a <id>_ONLINE_SID entry per patch listing the instances that carry its online
        // patch.
        Path online = home.resolve(".patch_storage/OnlinePatch.properties");
        // The file where instance sid1 lists its online patches and their states.
        Path instance = home.resolve("oradebug-sid1.patches");

        ProgramRun run = opatch(home, "apply", patch.toString(), "-connectString", "sid1::");
        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Applying the online patch \"bug5004.pch\" to the database instance \"sid1\"..."), run.output);
        assertTrue(Files.readString(online).contains("5004_ONLINE_SID=sid1\n"), Files.readString(online));
        assertEquals("bug5004.pch ENABLED\n", Files.readString(instance));

        run = opatch(home, "rollback", "-id", "5004", "-connectString", "sid1::");
        assertEquals(0, run.exitCode, run.output);
        // After rollback the key stays but its value is empty.
        assertTrue(Files.readString(online).contains("5004_ONLINE_SID=\n"), Files.readString(online));
        // The list of the instance becomes empty, so the patch was removed from sid1.
        assertEquals("", Files.readString(instance));
    }

    @Test
    void onlinePatchWithoutObjectNamesIsApplied() throws Exception {
        Path home = installer();
        Files.writeString(home.resolve("bin/oracle"), "server binary\n");
        // Same action as for 5004 but with no object_name attribute.
        Path patch = patch("5008", "    <hotpatch name=\"bug5008.pch\" path=\"hpatch\" filename=\"hpatch/bug5008.pch\""
                                   + " modified_function=\"demo\"/>\n",
                           "hpatch/bug5008.pch", "online fix\n");

        ProgramRun run = opatch(home, "apply", patch.toString(), "-connectString", "sid1::");

        assertEquals(0, run.exitCode, run.output);
        assertEquals("bug5008.pch ENABLED\n", Files.readString(home.resolve("oradebug-sid1.patches")));
    }

    @Test
    void onlinePatchThatAnInstanceCannotInstallFailsTheApply() throws Exception {
        Path home = installer();
        Files.writeString(home.resolve("bin/oracle"), "server binary\n");
        // sid1 already lists bug5005.pch as ENABLED before the apply, and the assertions below
        // expect the install on that instance to fail.
        Files.writeString(home.resolve("oradebug-sid1.patches"), "bug5005.pch ENABLED\n");
        Path patch = patch("5005", "    <hotpatch name=\"bug5005.pch\" path=\"hpatch\" filename=\"hpatch/bug5005.pch\""
                                   + " object_name=\"lib/libdemo.a/demo.o\" modified_function=\"demo\"/>\n",
                           "hpatch/bug5005.pch", "online fix\n");

        ProgramRun run = opatch(home, "apply", patch.toString(), "-connectString", "sid1::");

        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Applying the online patch \"bug5005.pch\" to the database instance \"sid1\" failed:"),
                   run.output);
        assertTrue(run.output.contains("Apply of Online Patch failed on some SIDs."), run.output);
        assertTrue(run.output.contains("OPatch was able to restore your system."), run.output);
    }

    @Test
    void onewayCopyStaysAfterRollback() throws Exception {
        Path home = standalone();
        // The onewaycopy action puts lib/oneway.txt into the home.
        Path patch = patch("5006", "    <onewaycopy name=\"oneway.txt\" path=\"lib\" file_name=\"lib/oneway.txt\"/>\n",
                           "lib/oneway.txt", "kept\n");

        ProgramRun run = opatch(home, "apply", patch.toString());
        assertEquals(0, run.exitCode, run.output);
        assertEquals("kept\n", Files.readString(home.resolve("lib/oneway.txt")));

        // Rollback removes 5006 from the inventory, yet the copied file keeps its text.
        run = opatch(home, "rollback", "-id", "5006");
        assertEquals(0, run.exitCode, run.output);
        assertFalse(Files.readString(home.resolve("sainventory/ContentsXML/comps.xml")).contains("5006"));
        assertEquals("kept\n", Files.readString(home.resolve("lib/oneway.txt")));
    }

    @Test
    void portalPatchRunsThePortalToolWithTheOptionsAndThePerlOfTheHome() throws Exception {
        Path home = installer();
        Files.createDirectories(home.resolve("oui/lib"));
        // Of the two version directories, the expected PERL5LIB below names 5.10.0.
        Files.createDirectories(home.resolve("perl/lib/5.8.3"));
        Files.createDirectories(home.resolve("perl/lib/5.10.0"));
        Files.createDirectories(home.resolve("perl/bin"));
        // An empty file is enough here, since only its path appears in the expected log.
        Files.writeString(home.resolve("perl/bin/perl"), "");
        Path patch = patch("5007", "    <portal patch_name=\"portal/p5007\"/>\n", "portal/p5007/fix.sql", "begin null; end;\n");

        ProgramRun run = opatch(home, "apply", patch.toString(),
                                "-ptlSchema", "portal", "-ptlPassword", "secret", "-ptlConnect", "db:1521:orcl");
        assertEquals(0, run.exitCode, run.output);
        run = opatch(home, "rollback", "-id", "5007",
                     "-ptlSchema", "portal", "-ptlPassword", "secret", "-ptlConnect", "db:1521:orcl");
        assertEquals(0, run.exitCode, run.output);

        // The environment line that ptlpatch logs after each call, built from the perl and oui/lib
        // of the home.
        String perl = "PERL_BIN=" + home.resolve("perl/bin/perl") + " PERL5LIB=" + home.resolve("perl/lib/5.10.0")
                      + " LD_LIBRARY_PATH=" + home.resolve("oui/lib") + "\n";
        // Apply passes -z with the files/portal/p5007 directory of the patch, and rollback passes
        // -deinstall -b with the patch id. Both calls carry -s, -p and -c from the options, in
        // that order.
        assertEquals("ptlpatch -z " + patch.resolve("files/portal/p5007") + " -s portal -p secret -c db:1521:orcl\n" + perl
                     + "ptlpatch -deinstall -b 5007 -s portal -p secret -c db:1521:orcl\n" + perl,
                     Files.readString(home.resolve("ptlpatch.log")));
    }

    /**
     * Runs opatch on the home with the properties file, -silent and, for the installer home, its
     * inventory pointer; ORACLE_HOME names the home.
     */
    private ProgramRun opatch(Path home, String... options) throws Exception {
        // Copies the options into an ArrayList because the list from Arrays.asList has a fixed
        // size and would reject addAll.
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        args.addAll(Arrays.asList("-oh", home.toString(), "-property_file", properties.toString(), "-silent"));
        // Only the installer copy has oraInst.loc beside the home, so a standalone home runs
        // without -invPtrLoc.
        Path invPtr = home.resolveSibling("oraInst.loc");
        if (Files.exists(invPtr)) {
            args.addAll(Arrays.asList("-invPtrLoc", invPtr.toString()));
        }
        Map<String, String> env = new HashMap<String, String>();
        // Sets ORACLE_HOME in the environment of the child to this home, over any value the parent
        // has.
        env.put("ORACLE_HOME", home.toString());
        return ProgramRun.run(null, env, new String[0], "oracle.opatch.OPatch", args.toArray(new String[0]));
    }

    private Path standalone() throws IOException {
        // Each call copies into a new demoN directory and bumps the counter after using it, so the
        // first call in a test gives demo0.
        return LsInventoryCommandTest.copyDemo(tmp.resolve("demo" + copies++), "sa_home").resolve("sa_home");
    }

    private Path installer() throws IOException {
        // Copies the inventory pointer and the inventory along with oui_home, so the pointer sits
        // beside the returned home where opatch() looks for it.
        return LsInventoryCommandTest.copyDemo(tmp.resolve("demo" + copies++), "oraInst.loc", "oraInventory", "oui_home")
                                     .resolve("oui_home");
    }

    /** A patch for the demo product with the actions and, in pairs, its files and their text. */
    private Path patch(String id, String actions, String... files) throws IOException {
        // The patch directory is tmp/<id>, so a second patch with the same id in one test would
        // write over the same files.
        Path patch = tmp.resolve(id);
        Path config = Files.createDirectories(patch.resolve("etc/config"));
        // All actions go under one oracle.server element at version 11.2.0.1.0.
        Files.writeString(config.resolve("actions.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<oneoff_actions>\n"
            + "  <oracle.server version=\"11.2.0.1.0\" opt_req=\"R\">\n" + actions + "  </oracle.server>\n</oneoff_actions>\n");
        String inventory = Files.readString(Path.of("stubs/demo/patches/1001/etc/config/inventory.xml"));
        // Every occurrence of the string 1001 in the demo inventory becomes the new id, not only
        // the patch id.
        Files.writeString(config.resolve("inventory.xml"), inventory.replace("1001", id));
        // Files come as path and text pairs, so i steps by 2; an odd count makes files[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2) {
            Path file = patch.resolve("files").resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        return patch;
    }

    /** The storage directory that apply made for the patch. */
    private static Path storage(Path home, String id) throws IOException {
        try (Stream<Path> dirs = Files.list(home.resolve(".patch_storage"))) {
            // Matches names that start with the id and an underscore, so id 500 cannot match a
            // directory of 5001; get() throws when none exists.
            return dirs.filter(d -> d.getFileName().toString().startsWith(id + "_")).findFirst().get();
        }
    }
}
