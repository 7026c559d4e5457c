package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Loads classes and resources out of one jar file (a patch's jlib/oext.jar, or a jar of
 * the installer). The jar is read into memory when the loader is made; a jar that cannot
 * be read gives a loader with no entries.
 */
public class JarClassLoader extends ClassLoader {

    private HashMap entries = new HashMap();

    public JarClassLoader(String jarPath) {
        // loadClass asks this parent first, so a class the parent can load is never taken from the
        // jar.
        super(JarClassLoader.class.getClassLoader());
        InputStream in = null;
        try {
            in = new FileInputStream(jarPath);
            // If reading fails partway, the entries read so far are kept.
            readJar(in);
        } catch (IOException e) {
            OLogger.debug(new StringBuffer("JarClassLoader cannot read \"" + jarPath + "\": "
                                           + e.getMessage()));
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The stream is neither closed here nor by the JarInputStream; the caller still owns it.
     */
    public JarClassLoader(InputStream jarStream) {
        super(JarClassLoader.class.getClassLoader());
        try {
            readJar(jarStream);
        } catch (IOException e) {
            OLogger.debug(new StringBuffer("JarClassLoader cannot read the jar stream: "
                                           + e.getMessage()));
        }
    }

    private void readJar(InputStream in) throws IOException {
        JarInputStream jar = new JarInputStream(in);
        JarEntry entry;
        byte[] buff = new byte[2048];
        while ((entry = jar.getNextJarEntry()) != null) {
            // Directories get no entry, so getResourceAsStream gives null for a directory name.
            if (entry.isDirectory()) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            // read gives -1 at the end of the current entry, not the end of the jar.
            while ((n = jar.read(buff)) > 0) {
                out.write(buff, 0, n);
            }
            // The whole entry is held in memory. A later entry with the same name replaces an
            // earlier one.
            entries.put(entry.getName(), out.toByteArray());
        }
    }

    /**
     * @return the resource name of a properties file, e.g. "OUIVersion.properties"
     */
    public String formatPropertiesName(String baseName) {
        return baseName + ".properties";
    }

    /**
     * @return the entry of the jar with that name, or null if the jar has none
     */
    public InputStream getResourceAsStream(String name) {
        // Only this jar is searched, never the parent, and the name must match the entry name
        // exactly.
        byte[] data = (byte[]) entries.get(name);
        if (data == null) {
            return null;
        }
        return new ByteArrayInputStream(data);
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        // For example "a.b.C" is looked up as the entry "a/b/C.class".
        byte[] data = (byte[]) entries.get(name.replace('.', '/') + ".class");
        if (data == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, data, 0, data.length);
    }
}
