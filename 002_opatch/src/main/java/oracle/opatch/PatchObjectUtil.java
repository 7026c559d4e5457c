package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchfafmw.OPatchFmwDS;

import org.w3c.dom.Document;

// UNWRITTEN: Patch model and patch loading; the query command
/**
 * Helpers to load a patch: the readers of the XML files under etc/config and the path
 * helpers that the actions use.
 */
public class PatchObjectUtil {

    private static final String ORACLE_HOME_TOKEN = "%ORACLE_HOME%";

    /**
     * Parses an XML file.
     */
    public static Document parseXMLFile(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(file);
    }

    /**
     * Parses an XML stream.
     */
    public static Document parseXMLFile(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(in);
    }

    public static PatchInventory getContentInventory(Document document) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ChecksumEntity[] getContentChecksum(Document document) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static InterviewContextVar[] getContentInterview(Document document) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OPatchFmwDS.DeployDS[] getContentDeploy(Document document) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Takes the %ORACLE_HOME% prefix and the separator after it off a path of the patch
     * metadata, so that the rest is relative to the Oracle home, e.g.
     * "%ORACLE_HOME%/lib" gives "lib". The result uses the platform's separator.
     */
    public static String filterString(String path) {
        if (path == null) {
            return null;
        }
        String s = path.trim();
        if (s.startsWith(ORACLE_HOME_TOKEN)) {
            s = s.substring(ORACLE_HOME_TOKEN.length());
        }
        while (s.startsWith("/") || s.startsWith("\\")) {
            s = s.substring(1);
        }
        return getPlatformDependentPath(s);
    }

    /**
     * @return the path with every '/' or '\' replaced by the platform's separator
     */
    public static String getPlatformDependentPath(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    public static String[] getPlatformDependentPath(String[] paths) {
        if (paths == null) {
            return null;
        }
        String[] result = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            result[i] = getPlatformDependentPath(paths[i]);
        }
        return result;
    }

    /**
     * @return a {child path, parent file path} pair for every file the actions touch
     */
    public static String[][] getFilesTouched(String oracleHomePath, PatchAction[] actions) {
        ArrayList pairs = new ArrayList();
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i] != null) {
                pairs.addAll(actions[i].getFilesTouched(oracleHomePath));
            }
        }
        String[][] filesTouched = new String[pairs.size()][];
        for (int i = 0; i < pairs.size(); i++) {
            filesTouched[i] = (String[]) pairs.get(i);
        }
        return filesTouched;
    }

    public static int getARU_ID(String oracleHomePath, GenericInventory inventory) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static int getIdFromUname(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PatchObject loadPatch(String patchLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PatchObject loadPatch(String oracleHomePath, String patchID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean patchApplicableOnPlatform(String oracleHomePath, GenericInventory inventory,
                                                    PatchObject patchObject) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean patchApplicableOnPlatform(String oracleHomePath, GenericInventory inventory,
                                                    MergedPatchObject patchObject) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
