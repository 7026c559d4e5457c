/*
 * Copies the demo installer home, its central inventory and the oraInst.loc pointer into a
 * temporary directory, and works on them through OUISessionManager. Tests read components and
 * one-offs, add, save and remove a one-off, update a component version, and check the writer lock.
 * Every change is saved on a writable session and then released, and a new read-only session is
 * opened to check what was written. OPatchEnv holds the installer mode and the inventory pointer,
 * and the inventory session is shared state, so it is ended after each test.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Stream;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer home of stubs/demo, its central inventory and pointer, read and written through
 * OUISessionManager and the OUI wrappers.
 */
public class InstallerInventoryTest {

    private static final String CALLER = "InstallerInventoryTest";

    @TempDir
    Path tmp;

    private String oh;

    @BeforeEach
    void copyDemo() throws IOException {
        Path demo = Paths.get("stubs", "demo");
        for (String part : new String[] {"oraInst.loc", "oraInventory", "oui_home"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Files are rewritten with @DEMO@ replaced by the temporary path, so that
                    // paths recorded in the inventory point at this copy. ISO_8859_1 maps every
                    // byte to one character and back, so no other bytes change.
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        String text = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                        Files.write(to, text.replace("@DEMO@", tmp.toString()).getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
            }
        }
        oh = tmp.resolve("oui_home").toString();
        // Switching off standalone mode and pointing at the copied oraInst.loc makes the session
        // manager read the copied inventory instead of any other one.
        OPatchEnv.setStandAloneHome(false);
        OPatchEnv.setInvPtrLoc(tmp.resolve("oraInst.loc").toString());
    }

    @AfterEach
    void endSessions() {
        // Ending the session here also clears any lock or open session left by a test that failed
        // before it could release.
        OUISessionManager.endSession();
    }

    private OUIInstallAreaControl open(boolean readOnly) {
        // The caller name and version given here must match the ones given to release, which frees
        // this session.
        return OUISessionManager.getOUIInventorySession(oh, readOnly, CALLER, "1.0").getInstallAreaControl();
    }

    private void release() {
        OUISessionManager.releaseInventorySession(CALLER, "1.0");
    }

    @Test
    void loadsTheInstallerHomeThroughTheSessionManager() {
        OUIInstallInventory inv = open(true).getInstallInventory();
        OUIOracleHomeInfo home = inv.getHomeWithLocation(oh);
        assertEquals("OraDb11g_home1", home.getName());
        Vector comps = inv.getAllCompsVect(home.getIndex());
        String[] loaded = new String[comps.size()];
        for (int i = 0; i < loaded.length; i++) {
            InstalledComponent c = new InstalledComponent((OiiiInstallCompInvEntry) comps.get(i));
            loaded[i] = c.getID() + " " + c.getVersion() + " " + c.isTopLevel();
        }
        // Components come back in inventory order: the top-level server first, then rdbms.
        assertEquals(Arrays.asList("oracle.server 11.2.0.1.0 true", "oracle.rdbms 11.2.0.1.0 false"),
                     Arrays.asList(loaded));
        assertEquals(2, inv.getAllOneoffInvEntries(home).size());
        // An unknown location still returns a home wrapper. Its underlying home information is
        // null.
        assertEquals(null, inv.getHomeWithLocation(tmp.resolve("other_home").toString()).getOiiiOracleHomeInfo());
        release();
    }

    @Test
    void addsAOneOffSavesItAndRemovesIt() throws Exception {
        OUIInstallAreaControl control = open(false);
        OUIInstallInventory inv = control.getInstallInventory();
        OUIOracleHomeInfo home = inv.getHomeWithLocation(oh);
        OiiiInstallOneoffInvEntry entry = inv.createOneoffInvEntry("1001", new Vector(Arrays.asList("111", "222")),
            true, home.getName(), "U7", "demo fix", new Vector(), home.getIndex(), new Vector());
        // A one-off must name the component it applies to. Here that is the rdbms component, taken
        // from the same home.
        OiiiInstallCompInvEntry rdbms = (OiiiInstallCompInvEntry) inv.getCompInvEntries("oracle.rdbms", home.getIndex()).get(0);
        entry.addBaseComp(new OiiiCompIdOhPair(rdbms.getCompInstallID(), home.getIndex()));
        inv.addOneoffInvEntry(entry, home.getName());
        control.saveInstallInventory();
        release();

        inv = open(true).getInstallInventory();
        Vector oneoffs = inv.getAllOneoffInvEntries(home);
        // The new one-off is listed after the two demo one-offs, at index 2, and it has a
        // timestamp once it has been saved.
        assertEquals(3, oneoffs.size());
        OiiiInstallOneoffInvEntry read = (OiiiInstallOneoffInvEntry) oneoffs.get(2);
        assertEquals("1001", read.getID().getID());
        assertEquals(Arrays.asList("111", "222"), read.getBugs());
        assertEquals("U7", read.getUniqID());
        assertNotNull(read.getTimestamp());
        assertNotNull(inv.getOneoffInvEntry("1001", new Vector(), "", home.getName()));
        release();

        control = open(false);
        inv = control.getInstallInventory();
        // Removal uses the other lookup, by home index and location. Afterwards the one-off count
        // is back to 2 and the components are unchanged.
        inv.removeOneoffInvEntry(inv.getOneoffInvEntry("1001", null, null, home.getIndex(), oh));
        control.saveInstallInventory();
        release();

        inv = open(true).getInstallInventory();
        assertEquals(2, inv.getAllOneoffInvEntries(home).size());
        assertEquals(2, inv.getAllCompsVect(home.getIndex()).size());
        release();
    }

    @Test
    void aSecondWriterIsAskedToWaitThenRefused() throws Exception {
        // Retry, delay, silent mode and System.out are global. They are saved here and restored in
        // finally so that later tests in the same JVM see the original values.
        int retry = OPatchEnv.getRetry();
        int delay = OPatchEnv.getDelay();
        boolean silent = OPatchEnv.isSilent();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        OiicStandardInventorySession other = new OiicStandardInventorySession("other", "2.0");
        // A second, separate inventory session keeps the inventory held, so the writable open
        // below cannot get it.
        other.initSession(1);
        try {
            OPatchEnv.setRetry(2);
            // Two retries with no delay make the refusal come at once. Silent mode stops the run
            // from waiting for input, and the printed wait message is captured.
            OPatchEnv.setDelay(0);
            OPatchEnv.setSilent(true);
            System.setOut(new PrintStream(printed, true));
            RuntimeException e = assertThrows(RuntimeException.class, () -> open(false));
            assertTrue(e.getMessage().contains("locked by another session (other 2.0)"), e.getMessage());
        } finally {
            System.setOut(out);
            OPatchEnv.setRetry(retry);
            OPatchEnv.setDelay(delay);
            OPatchEnv.setSilent(silent);
            other.endSession();
        }
        assertTrue(printed.toString().contains(OLogger.getString("OUI-67126")), printed.toString());

        File lock = tmp.resolve("oraInventory/locks/writer.lock").toFile();
        open(false);
        // Holding a writable session creates writer.lock. Release alone leaves the file, and only
        // endSession deletes it.
        assertTrue(lock.exists());
        release();
        OUISessionManager.endSession();
        assertFalse(lock.exists());
    }

    @Test
    void upgradeCompVersionWritesTheNewVersion() {
        OUIInstallAreaControl control = open(false);
        OUIInstallInventory inv = control.getInstallInventory();
        OUIOracleHomeInfo home = inv.getHomeWithLocation(oh);
        // the inventory of the home as OracleHomeInventory.getInstance would give it
        OracleHomeInventory ohInv = new OracleHomeInventory() {
            public OUIInstallInventory getOUIInstallInventory() { return inv; }
            public OUIOracleHomeInfo getOUIOracleHomeInfo() { return home; }
            public OUIInstallAreaControl getOUIInstallAreaControl() { return control; }
        };
        new OUIUpgradeCompVersion(ohInv, oh).upgradeVersion("oracle.rdbms", "11.2.0.4.0");
        assertThrows(RuntimeException.class,
                     () -> new OUIUpgradeCompVersion(ohInv, oh).upgradeVersion("oracle.absent", "1.0"));
        release();

        Vector comps = open(true).getInstallInventory().getAllCompsVect(home.getIndex());
        // The reread shows that upgradeVersion saved its change. Only rdbms changed, and the
        // server component keeps its version.
        assertEquals("11.2.0.1.0", new InstalledComponent((OiiiInstallCompInvEntry) comps.get(0)).getVersion());
        assertEquals("11.2.0.4.0", new InstalledComponent((OiiiInstallCompInvEntry) comps.get(1)).getVersion());
        release();
    }

    @Test
    void installerVersionIsComparedPartByPart() {
        // the stand-in library is 11.2.0.3.0
        assertTrue(OUIVersion.isOUIGoodForErrEnvVar("10.2.0.4.0"));
        assertTrue(OUIVersion.isOUIGoodForErrEnvVar("9.2"));
        assertTrue(OUIVersion.isOUIGoodForErrEnvVar("11.2.0.3"));
        assertFalse(OUIVersion.isOUIGoodForErrEnvVar("11.2.0.10.0"));
        assertFalse(OUIVersion.isOUIGoodForErrEnvVar("12.1"));
    }
}
