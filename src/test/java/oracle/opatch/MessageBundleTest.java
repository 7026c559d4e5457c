/*
 * Checks the message resources in two ways. The first scans source trees for quoted message keys
 * and looks each one up. The second compares the English base bundle with each listed translation
 * by key set and by the {n} placeholders of each message. The scan lists directories under the
 * working directory, so it depends on the test starting where those source trees sit.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.opatch.opatchlogger.OLogger;

import org.junit.jupiter.api.Test;

/**
 * The message bundles: every message key the code names can be looked up, and the English base
 * bundle matches its translations.
 */
public class MessageBundleTest {

    /**
     * OPatchResID only declares names for keys, many of them unused; OUI-15042 is a key of the
     * installer's prerequisite library, looked up in its own bundle.
     */
    @Test
    public void everyKeyInTheCodeResolves() throws IOException {
        // Lookups run under English, and the previous default is restored in finally, so the test
        // neither depends on the machine's locale nor changes it for later tests.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        // Matches a key only as a whole string literal with its quotes: OUI- followed by exactly
        // five digits; a key built from pieces is not found.
        Pattern key = Pattern.compile("\"(OUI-\\d{5})\"");
        List<String> missing = new ArrayList<String>();
        // A sorted set, so each key is looked up once however many files name it; its size is the
        // count checked at the end.
        Set<String> seen = new TreeSet<String>();
        try (Stream<Path> parts = Files.list(Paths.get(System.getProperty("user.dir")))) {
            for (Path part : (Iterable<Path>) parts::iterator) {
                Path src = part.resolve("src/main/java");
                // Only directories named 00, a digit and an underscore followed by anything, and
                // holding src/main/java, are scanned; every other entry is skipped.
                if (!part.getFileName().toString().matches("00\\d_.*") || !Files.isDirectory(src)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(src)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        // Skips the file that only declares key names.
                        if (!f.toString().endsWith(".java") || f.endsWith("oracle/opatch/OPatchResID.java")) {
                            continue;
                        }
                        // ISO-8859-1 maps every byte to a character, so reading never fails on a
                        // source file in another encoding, and the ASCII keys match either way.
                        for (String line : Files.readAllLines(f, StandardCharsets.ISO_8859_1)) {
                            Matcher m = key.matcher(line);
                            while (m.find()) {
                                // Lines that start with * or // are skipped, as is the excluded
                                // key. seen.add comes last, so a key is recorded and looked up
                                // only once it has passed the other tests.
                                if (!line.trim().startsWith("*") && !line.trim().startsWith("//")
                                        && !m.group(1).equals("OUI-15042") && seen.add(m.group(1))) {
                                    try {
                                        // The catch expects a key that cannot be found to surface
                                        // as MissingResourceException; collecting it instead of
                                        // failing at once lets one run list every missing key.
                                        OLogger.getString(m.group(1));
                                    } catch (java.util.MissingResourceException e) {
                                        missing.add(m.group(1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            Locale.setDefault(saved);
        }
        // Guards against a scan that found almost nothing, such as a run started from another
        // directory, which would let the empty-missing check pass with nothing checked.
        assertTrue(seen.size() > 400, "keys found: " + seen.size());
        assertEquals(Collections.emptyList(), missing);
    }

    /** The English text keeps the keys and the {n} arguments of every translation. */
    @Test
    public void englishBaseHasTheKeysAndArgumentsOfEveryTranslation() throws Exception {
        // The base bundle class is created directly, so its own entries are read rather than a
        // bundle that ResourceBundle.getBundle picks by the default locale.
        ResourceBundle en = new OPatchRuntimeRes();
        for (String lang : new String[] { "de", "es", "fr", "it", "pt_BR", "zh_CN" }) {
            // Each translation is loaded by class name from the suffix list, so covering a new
            // language means adding its suffix there.
            ResourceBundle tr = (ResourceBundle) Class.forName("oracle.opatch.OPatchRuntimeRes_" + lang)
                    .getDeclaredConstructor().newInstance();
            // The key sets must be equal both ways: a key found only in English fails just as a
            // key found only in a translation does.
            assertEquals(tr.keySet(), en.keySet(), lang);
            for (String k : tr.keySet()) {
                // The placeholders are compared as sets, so order and repetition don't matter:
                // "{1} of {0}" equals "{0} then {1}", but a dropped {2} fails.
                assertEquals(arguments(tr.getString(k)), arguments(en.getString(k)), lang + " " + k);
            }
        }
    }

    /**
     * Collects the distinct {n} tokens of a message in text order, so {10} sorts before {2}; a
     * message without placeholders gives an empty set.
     */
    private static Set<String> arguments(String message) {
        Set<String> args = new TreeSet<String>();
        Matcher m = Pattern.compile("\\{\\d+\\}").matcher(message);
        while (m.find()) {
            args.add(m.group());
        }
        return args;
    }
}
