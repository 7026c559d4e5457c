/*
 * Calls single steps of apply and rollback directly instead of through the command line.
 * SCM.processOCM installs a collector from a zip in the running directory's ocm folder. PatchmdXml
 * resolves the SQL script that a patch's patchmd.xml names for apply or rollback. The running
 * directory is handed to the step through the OPatch.RUNNING_DIR system property, which
 * runningDir() sets and the after-each hook clears, so no test sees another's setting.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Steps of apply and rollback taken one by one: the OCM step and the SQL script that a patch's
 * patchmd.xml names.
 */
public class ApplyRollbackStepsTest {

    @TempDir
    Path tmp;

    /**
     * System properties are global to the JVM. Left set, this one would point later tests at a
     * deleted temporary folder.
     */
    @AfterEach
    void clearRunningDir() {
        System.clearProperty("OPatch.RUNNING_DIR");
    }

    private static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    /** A zip with the directories of the file and the file, as zip -r makes it. */
    private static void zip(Path zip, String name, String text) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            // Adds a directory entry for every prefix ending in a slash, e.g. ccr/bin/setupCCR
            // gives ccr/, ccr/bin/ and then the file. A name without a slash, such as readme.txt,
            // gets the file entry only.
            for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
                out.putNextEntry(new ZipEntry(name.substring(0, i + 1)));
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    /** An OPatch directory whose ocm/ holds the given file, set as the running directory. */
    private Path runningDir(String name) throws IOException {
        // createDirectories returns the ocm folder, and its parent is the running directory. The
        // returned path is where the caller puts the zip; for "none" nothing is ever written
        // there.
        Path running = Files.createDirectories(tmp.resolve("OPatch-" + name).resolve("ocm")).getParent();
        System.setProperty("OPatch.RUNNING_DIR", running.toString());
        return running.resolve("ocm").resolve(name);
    }

    @Test
    void theOcmStepInstallsAndConfiguresTheCollectorBundledWithOPatch() throws Exception {
        Path oh = Files.createDirectories(tmp.resolve("oh"));
        // the collector's setup keeps what it is given and leaves the collector configured
        zip(runningDir("ocm.zip"), "ccr/bin/setupCCR",
            "#!/bin/sh\ncd \"$(dirname \"$0\")\"\necho \"$@\" > setup.args\ncp \"$2\" setup.response\ntouch emCCR\n");

        // Per the checks below, the step unpacks the collector into the home and runs setupCCR.
        // The fake setup records its arguments and copies its response file into ccr/bin.
        SCM.processOCM(oh.toString());

        Path bin = oh.resolve("ccr/bin");
        assertTrue(Files.exists(bin.resolve("emCCR")));
        // The recorded argument line is split on spaces: -R comes first, the response file path
        // second and OPatch fourth.
        String[] args = read(bin.resolve("setup.args")).trim().split(" ");
        assertEquals("-R", args[0]);
        assertEquals("OPatch", args[3]);
        Properties response = new Properties();
        try (InputStream in = Files.newInputStream(bin.resolve("setup.response"))) {
            response.load(in);
        }
        // The response file sets TOP_LEVEL_DIR to the home's ccr folder.
        assertEquals(oh.resolve("ccr").toString(), response.getProperty("TOP_LEVEL_DIR"));
        // the response file written for the setup is removed afterwards
        assertFalse(Files.exists(tmp.resolve(args[1])));
    }

    @Test
    void theOcmStepSkipsAGenericOPatchAndStopsAnOPatchWithoutOcm() throws Exception {
        Path oh = Files.createDirectories(tmp.resolve("oh"));
        // A zip without the collector's setup is treated as a generic bundle, so the step returns
        // without creating ccr in the home.
        zip(runningDir("generic.zip"), "readme.txt", "generic");
        SCM.processOCM(oh.toString());
        assertFalse(Files.exists(oh.resolve("ccr")));

        // Nothing is written for "none", so the ocm folder stays empty and the step throws
        // OCMException.
        runningDir("none");
        assertThrows(OCMException.class, () -> SCM.processOCM(oh.toString()));
    }

    /** A patch with a copy action for patchmd.xml, whose text is given. */
    private PatchObject patchWithPatchmd(String patchmd) throws Exception {
        // A fresh copy of 1001 under p, so editing its actions file touches no other copy.
        Path p = LsInventoryCommandTest.copyDemo(tmp.resolve("p"), "patches/1001").resolve("patches/1001");
        Path actions = p.resolve("etc/config/actions.xml");
        // Inserts a copy action before the closing oracle.server tag, which makes patchmd.xml one
        // of the copy actions handed to PatchmdXml.
        Files.write(actions, read(actions).replace("</oracle.server>",
            "  <copy name=\"patchmd.xml\" path=\"%ORACLE_HOME%/sql\" file_name=\"sql/patchmd.xml\"/>\n"
            + "  </oracle.server>").getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(p.resolve("files/sql"));
        Files.write(p.resolve("files/sql/patchmd.xml"), patchmd.getBytes(StandardCharsets.UTF_8));
        return new PatchObject(p.toString());
    }

    @Test
    void patchmdXmlNamesTheScriptOfTheModeWhenItIsInTheHome() throws Exception {
        // Creates oh/sql and passes its parent as the home, so %ORACLE_HOME%/sql/fix.sql maps to
        // the fix.sql written here.
        Path oh = Files.createDirectories(tmp.resolve("oh/sql"));
        Files.write(oh.resolve("fix.sql"), "select 1;".getBytes(StandardCharsets.UTF_8));
        String ohPath = oh.getParent().toString();
        PatchObject po = patchWithPatchmd("<patchmd>\n"
            + "  <sql_script defaultValue=\"%ORACLE_HOME%/sql/fix.sql\"/>\n"
            + "  <sql_rollback_script defaultValue=\"sql/unfix.sql\"/>\n"
            + "</patchmd>\n");
        String loc = po.getPatchLocation();

        // true selects the apply script and false the rollback one. The apply path has
        // %ORACLE_HOME% replaced by the home.
        assertEquals(oh.resolve("fix.sql").toString(),
                     new PatchmdXml(ohPath, loc, true, po.getAllIncludedCopyActions(), "1001").getSqlPath());
        // the rollback script is not in the home
        assertEquals("", new PatchmdXml(ohPath, loc, false, po.getAllIncludedCopyActions(), "1001").getSqlPath());

        // Once unfix.sql exists, the relative sql/unfix.sql resolves against the home. An existing
        // file is what turns the empty result into a path.
        Files.write(oh.resolve("unfix.sql"), "select 2;".getBytes(StandardCharsets.UTF_8));
        assertEquals(oh.resolve("unfix.sql").toString(),
                     new PatchmdXml(ohPath, loc, false, po.getAllIncludedCopyActions(), "1001").getSqlPath());
    }
}
