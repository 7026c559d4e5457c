/*
 * Each test runs the opatch command line against its own copy of the demo standalone home and
 * checks the archives it changed by reading them back in memory. The setup method gives the home a
 * three-entry jlib/demo.jar and a lib/app.ear that nests web.war. A test builds a patch directory
 * with patch(), whose actions come from jar() or literal sharedlibrary markup. It then runs
 * opatch(), which always targets that home, and compares zip entries through entries() or
 * warEntries().
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch apply", "rollback" and "lspatches -verify" of patches with jar and sharedlibrary
 * actions, on a copy of the demo standalone home given a jar and an ear with a war inside.
 */
public class JarActionCommandTest {

    /**
     * JUnit makes a new directory for each test and removes it afterwards, so homes and patch
     * directories with the same id never meet across tests.
     */
    @TempDir
    Path tmp;

    private Path home;

    @BeforeEach
    void home() throws IOException {
        home = LsInventoryCommandTest.copyDemo(tmp.resolve("demo"), "sa_home").resolve("sa_home");
        Files.createDirectories(home.resolve("jlib"));
        // Keep.class is never named by any patch, so it shows that entries outside the actions
        // survive an apply.
        Files.write(home.resolve("jlib/demo.jar"), zip("demo/Hello.class", "old Hello", "demo/World.class", "old World",
                                                       "demo/Keep.class", "keep"));
        // The war is built as bytes first and stored as the ear entry "web.war", which is the
        // inner name the 4002 patch addresses.
        byte[] war = zip("WEB-INF/classes/demo/Page.class", "old Page", "WEB-INF/web.xml", "<web/>");
        Files.write(home.resolve("lib/app.ear"), zip("META-INF/application.xml", "<app/>", "web.war", war));
    }

    @Test
    void oneLevelJarIsPatchedBackedUpAndRolledBack() throws Exception {
        // The entries are held as a sorted name-to-text map, so the later comparison ignores entry
        // order and zip metadata.
        Map<String, String> original = entries(Files.readAllBytes(home.resolve("jlib/demo.jar")));
        // Three actions hit one jar; New.class is not in it, so the patch adds an entry as well as
        // replacing two.
        Path patch = patch("4001", jar("demo.jar", "jlib", "jlib/demo.jar/demo/Hello.class")
                                   + jar("demo.jar", "jlib", "jlib/demo.jar/demo/World.class")
                                   + jar("demo.jar", "jlib", "jlib/demo.jar/demo/New.class"),
                           "jlib/demo.jar/demo/Hello.class", "new Hello", "jlib/demo.jar/demo/World.class", "new World",
                           "jlib/demo.jar/demo/New.class", "new New");

        ProgramRun run = opatch("apply", patch.toString(), "-silent");
        assertEquals(0, run.exitCode, run.output);
        Map<String, String> patched = entries(Files.readAllBytes(home.resolve("jlib/demo.jar")));
        assertEquals("new Hello", patched.get("demo/Hello.class"));
        assertEquals("new World", patched.get("demo/World.class"));
        assertEquals("new New", patched.get("demo/New.class"));
        assertEquals("keep", patched.get("demo/Keep.class"));
        // the replaced entries are kept for rollback; a new one gets an empty file
        Path files = storage("4001").resolve("files/jlib/demo.jar/demo");
        assertEquals("old Hello", Files.readString(files.resolve("Hello.class")));
        assertEquals(0, Files.size(files.resolve("New.class")));

        run = opatch("rollback", "-id", "4001", "-silent");
        assertEquals(0, run.exitCode, run.output);
        // Equal maps also prove that rollback removed the added New.class, not just restored the
        // two replaced entries.
        assertEquals(original, entries(Files.readAllBytes(home.resolve("jlib/demo.jar"))));
    }

    @Test
    void classInAWarInsideAnEarIsPatchedVerifiedAndRolledBack() throws Exception {
        byte[] original = Files.readAllBytes(home.resolve("lib/app.ear"));
        // The jar name "app.ear:web.war" names the war inside the ear, and the class_name path
        // runs through both archive names.
        Path patch = patch("4002", jar("app.ear:web.war", "lib", "lib/app.ear/web.war/WEB-INF/classes/demo/Page.class"),
                           "lib/app.ear/web.war/WEB-INF/classes/demo/Page.class", "new Page");

        ProgramRun run = opatch("apply", patch.toString(), "-silent");
        assertEquals(0, run.exitCode, run.output);
        byte[] patched = Files.readAllBytes(home.resolve("lib/app.ear"));
        assertEquals("new Page", warEntries(patched).get("WEB-INF/classes/demo/Page.class"));
        assertEquals("<web/>", warEntries(patched).get("WEB-INF/web.xml"));

        // Verify passes right after apply because the home holds the patch's Page.class text.
        run = opatch("lspatches", patch.toString(), "-verify");
        assertEquals(0, run.exitCode, run.output);
        // Putting the unpatched ear back makes Page.class old again, so verify must fail with a
        // nonzero exit and the files-check message.
        Files.write(home.resolve("lib/app.ear"), original);
        run = opatch("lspatches", patch.toString(), "-verify");
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Files check failed: Some files under ORACLE_HOME"), run.output);

        // The patched ear goes back so rollback starts from the applied state rather than from the
        // ear the verify step left.
        Files.write(home.resolve("lib/app.ear"), patched);
        run = opatch("rollback", "-id", "4002", "-silent");
        assertEquals(0, run.exitCode, run.output);
        // Only the war's entries are compared, because a rewritten ear need not match the original
        // byte for byte.
        assertEquals(warEntries(original), warEntries(Files.readAllBytes(home.resolve("lib/app.ear"))));
    }

    @Test
    void sharedLibraryActionIsAppliedAndRolledBack() throws Exception {
        // The sharedlibrary action names the jar and class with jarName and className, not the
        // name and class_name attributes that jar() writes.
        Path patch = patch("4003", "    <sharedlibrary name=\"demolib\" path=\"%ORACLE_HOME%/jlib\" jarName=\"demo.jar\""
                                   + " className=\"jlib/demo.jar/demo/Hello.class\"/>\n",
                           "jlib/demo.jar/demo/Hello.class", "shared Hello");

        ProgramRun run = opatch("apply", patch.toString(), "-silent");
        assertEquals(0, run.exitCode, run.output);
        assertEquals("shared Hello", entries(Files.readAllBytes(home.resolve("jlib/demo.jar"))).get("demo/Hello.class"));

        run = opatch("rollback", "-id", "4003", "-silent");
        assertEquals(0, run.exitCode, run.output);
        assertEquals("old Hello", entries(Files.readAllBytes(home.resolve("jlib/demo.jar"))).get("demo/Hello.class"));
    }

    @Test
    void sharedLibraryActionOnAJarCutShortIsNotBackedUpForRollback() throws Exception {
        // the jar ends inside the data of its first entry, demo/Hello.class
        Files.write(home.resolve("jlib/demo.jar"), Arrays.copyOf(Files.readAllBytes(home.resolve("jlib/demo.jar")), 50));
        Path patch = patch("4005", "    <sharedlibrary name=\"demolib\" path=\"%ORACLE_HOME%/jlib\" jarName=\"demo.jar\""
                                   + " className=\"jlib/demo.jar/demo/Hello.class\"/>\n",
                           "jlib/demo.jar/demo/Hello.class", "shared Hello");

        // Apply must fail with the rollback-backup message, because the cut jar's Hello.class
        // cannot be saved.
        ProgramRun run = opatch("apply", patch.toString(), "-silent");
        assertNotEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("ApplySession for patch ID '4005': the following actions cannot be backed up"
                                       + " for patch rollback:"), run.output);
    }

    @Test
    void jarActionForAJarTheHomeLacksIsNotApplicable() throws Exception {
        // jlib/none.jar is never created, so the destination of the action is missing.
        Path patch = patch("4004", jar("none.jar", "jlib", "jlib/none.jar/demo/Hello.class"),
                           "jlib/none.jar/demo/Hello.class", "new Hello");

        ProgramRun run = opatch("apply", patch.toString(), "-silent");
        assertNotEquals(0, run.exitCode, run.output);
        // The expected text is matched exactly, including the component name and version from
        // actions.xml and the entry path with its leading slash.
        String jar = home.resolve("jlib/none.jar").toString();
        assertTrue(run.output.contains("Jar Action: Destination File \"" + jar + "\" does not exists or is not writeable\n"
                                       + "'oracle.server, 11.2.0.1.0': Cannot update the file '" + jar
                                       + "' with '/demo/Hello.class'"), run.output);
    }

    /**
     * The caller's arguments come first and "-oh" with this test's home is appended, so every run
     * targets the copied home.
     */
    private ProgramRun opatch(String... args) throws Exception {
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-oh";
        all[args.length + 1] = home.toString();
        return ProgramRun.opatch(all);
    }

    private static String jar(String name, String path, String className) {
        // The path is relative to %ORACLE_HOME%; class_name doubles as the file's path under the
        // patch's files directory.
        return "    <jar name=\"" + name + "\" path=\"%ORACLE_HOME%/" + path + "\" class_name=\"" + className + "\"/>\n";
    }

    /** A patch for the demo product with the actions and, in pairs, its files and their text. */
    private Path patch(String id, String actions, String... files) throws IOException {
        Path patch = tmp.resolve(id);
        Path config = Files.createDirectories(patch.resolve("etc/config"));
        // All actions sit under one required component, oracle.server 11.2.0.1.0, which the
        // expected error text of the 4004 test repeats.
        Files.writeString(config.resolve("actions.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<oneoff_actions>\n"
            + "  <oracle.server version=\"11.2.0.1.0\" opt_req=\"R\">\n" + actions + "  </oracle.server>\n</oneoff_actions>\n");
        // The stub path is relative to the working directory, and every "1001" in the copied
        // inventory becomes the new id.
        String inventory = Files.readString(Path.of("stubs/demo/patches/1001/etc/config/inventory.xml"));
        Files.writeString(config.resolve("inventory.xml"), inventory.replace("1001", id));
        // Files come in name/text pairs, so an odd count throws on files[i + 1]; each file lands
        // under files/ at the given path.
        for (int i = 0; i < files.length; i += 2) {
            Path file = patch.resolve("files").resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        return patch;
    }

    /** The storage directory that apply made for the patch. */
    private Path storage(String id) throws IOException {
        // Storage directories start with the id and an underscore; the underscore keeps id "400"
        // from matching "4001_", and get() throws when apply made none.
        try (Stream<Path> dirs = Files.list(home.resolve(".patch_storage"))) {
            return dirs.filter(d -> d.getFileName().toString().startsWith(id + "_")).findFirst().get();
        }
    }

    /** A zip of the entries given in pairs: name, then text or bytes. */
    private static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object data = entries[i + 1];
                // Byte arrays, such as the war, are stored as given; any other value must be a
                // String and is stored as UTF-8 text.
                out.write(data instanceof byte[] ? (byte[]) data : ((String) data).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> entries(byte[] zip) throws IOException {
        return entries(new ByteArrayInputStream(zip), null);
    }

    /** The entries of the web.war inside the ear. */
    private static Map<String, String> warEntries(byte[] ear) throws IOException {
        return entries(new ByteArrayInputStream(ear), "web.war");
    }

    /**
     * With nested null, every entry is read as UTF-8 text into a sorted map. Otherwise entries are
     * skipped until one is named nested, whose bytes are parsed as a zip and only its entries are
     * returned. When no entry has that name, the map comes back empty.
     */
    private static Map<String, String> entries(InputStream in, String nested) throws IOException {
        Map<String, String> entries = new TreeMap<String, String>();
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // The bytes are read for every entry, even skipped ones; readAllBytes stops at the
                // end of the current entry.
                byte[] data = zin.readAllBytes();
                if (nested == null) {
                    entries.put(e.getName(), new String(data, StandardCharsets.UTF_8));
                } else if (e.getName().equals(nested)) {
                    return entries(new ByteArrayInputStream(data), null);
                }
            }
        }
        return entries;
    }
}
