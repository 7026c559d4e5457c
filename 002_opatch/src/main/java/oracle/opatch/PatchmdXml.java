package oracle.opatch;

import java.io.File;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The SQL script that a patch's patchmd.xml names for apply (sql_script) or rollback
 * (sql_rollback_script).
 *
 * patchmd.xml is one of the files the patch copies into the home. It is read from the patch
 * location (files/&lt;file name&gt;), else from its copy in the home. The script is the attribute
 * defaultValue of the element; a relative path, or one starting with %ORACLE_HOME%, is taken in
 * the home. Example: &lt;sql_script defaultValue="%ORACLE_HOME%/rdbms/admin/fix.sql"/&gt;.
 */
public class PatchmdXml {

    /**
     * Stays "" on every early return below.
     */
    private String sqlPath = "";

    public PatchmdXml(String oracleHomePath, String patchLocation, boolean apply,
                      ListIterator includedCopyActions, String patchID) {
        StringBuffer buff = new StringBuffer("PatchmdXml: looking up the ");
        buff.append(apply ? "apply" : "rollback");
        buff.append(" sql script of patch ").append(patchID);
        OLogger.debug(buff);

        // The lookup advances includedCopyActions. The caller gets the iterator back past the
        // matching action, or at its end.
        File patchmd = findPatchmdXml(oracleHomePath, patchLocation, includedCopyActions);
        if (patchmd == null) {
            return;
        }

        String tag = apply ? StringResource.PATCHMD_XML_APPLY_SCRIPT_TAG
                           : StringResource.PATCHMD_XML_ROLLBACK_SCRIPT_TAG;
        String value = null;
        try {
            Document doc = PatchObjectUtil.parseXMLFile(patchmd);
            // Searches the whole document at any depth and uses the first match.
            NodeList nodes = doc.getElementsByTagName(tag);
            if (nodes.getLength() == 0) {
                // the patch has no script for this mode
                return;
            }
            value = ((Element) nodes.item(0)).getAttribute(StringResource.PATCHMD_XML_DEFAULT_VALUE);
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            OLogger.warn("OUI-67283", new Object[] { patchID });
            return;
        }

        // getAttribute returns "" for a missing defaultValue, so a missing and an empty value both
        // warn here.
        if (value == null || value.trim().equals("")) {
            OLogger.warn("OUI-67284", new Object[] { patchID });
            return;
        }

        String path = value.trim();
        // The token is case-sensitive and replaced only at the start. For example, home
        // "/u01/home" and "%ORACLE_HOME%/rdbms/admin/fix.sql" give
        // "/u01/home/rdbms/admin/fix.sql".
        if (path.startsWith("%ORACLE_HOME%")) {
            path = oracleHomePath + path.substring("%ORACLE_HOME%".length());
        } else if (!new File(path).isAbsolute()) {
            path = oracleHomePath + File.separator + path;
        }
        path = PatchObjectUtil.getPlatformDependentPath(path);

        // The script must exist as a regular file. A directory or a missing file warns and leaves
        // the path "".
        if (!new File(path).isFile()) {
            OLogger.warn("OUI-67282", new Object[] { patchID, path });
            return;
        }
        sqlPath = path;
    }

    /**
     * @return the path of the SQL script, or "" if there is none
     */
    public String getSqlPath() {
        return sqlPath;
    }

    /**
     * The patchmd.xml of the copy actions: the file in the patch, else its copy in the home, or
     * null when no copy action copies a patchmd.xml or neither file exists.
     */
    private static File findPatchmdXml(String oracleHomePath, String patchLocation,
                                       ListIterator includedCopyActions) {
        while (includedCopyActions != null && includedCopyActions.hasNext()) {
            Object action = includedCopyActions.next();
            if (!(action instanceof CopyAction)) {
                continue;
            }
            CopyAction ca = (CopyAction) action;
            if (!StringResource.PATCHMD_XML.equals(ca.getCopyName())) {
                continue;
            }

            // The copy in the patch wins over the one in the home. If neither exists, the search
            // goes on with the next matching action.
            File inPatch = new File(ca.getSourceFile(patchLocation));
            if (inPatch.isFile()) {
                return inPatch;
            }
            File inHome = new File(ca.getParentFilePath(oracleHomePath));
            if (inHome.isFile()) {
                return inHome;
            }
        }
        return null;
    }
}
