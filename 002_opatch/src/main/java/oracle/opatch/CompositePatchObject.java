package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictMatrixOutput;
import oracle.opatch.opatchprereq.PrereqAPI;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Composite patches: a patch whose etc/config/composite.xml names its constituent patches in
 * order. Each constituent is the sub-directory named after its patch ID, and the last one is the
 * active constituent, which stands for the whole composite:
 * <pre>
 * &lt;sequence&gt;
 *   &lt;constituent number="1201"/&gt;
 *   &lt;constituent number="1202"/&gt;
 * &lt;/sequence&gt;
 * </pre>
 * Once the composite is applied, every constituent keeps a copy of composite.xml in its
 * inventory directory, with the active field {@code <active value="1202"/>}: the active
 * constituents of the composites the patch has been applied with, comma separated, the current
 * one last. Rolling back the current active constituent takes its last entry away again.
 */
public class CompositePatchObject {

    public static String getCompositeFilePath(String patchLocation) {
        return PatchObject.getCompositeFilePath(patchLocation);
    }

    /** etc/config/composite.xml of the installed patch in the home's inventory. */
    public static String getCompositeFilePathFromOH(String oracleHomePath, String patchID) {
        return getCompositeFilePath(OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID));
    }

    /**
     * Returns the composite.xml path of the location; the location is a composite when that file
     * exists. A composite must name its constituents, and each one must be a sub-directory that
     * holds inventory.xml and actions.xml.
     *
     * @throws RuntimeException when the composite is not well formed
     */
    public static String validateComposite(String patchLocation) {
        String compositeXml = getCompositeFilePath(patchLocation);
        // Without composite.xml the location is a plain patch. The path is still returned, so
        // callers must check that the file exists.
        if (!new File(compositeXml).exists()) {
            return compositeXml;
        }
        String[] constituents = getConstituentList(compositeXml);
        // A composite.xml that lists no constituent is rejected.
        if (constituents.length == 0) {
            throw new RuntimeException(OLogger.getString("OUI-67923"));
        }
        for (int i = 0; i < constituents.length; i++) {
            String loc = patchLocation + File.separator + constituents[i];
            // Each constituent must be a sub-directory named after its ID.
            if (!new File(PatchObject.getInventoryFilePath(loc)).exists()
                || !new File(PatchObject.getActionFilePath(loc)).exists()) {
                throw new RuntimeException(OLogger.getString("OUI-67950"));
            }
        }
        return compositeXml;
    }

    /**
     * The constituent IDs of a composite.xml, in apply order.
     *
     * @throws RuntimeException when the file is missing or cannot be read, or a constituent has
     *         no number
     */
    public static String[] getConstituentList(String compositeXmlLocation) {
        Element root = readRoot(compositeXmlLocation);
        ArrayList ids = new ArrayList();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // Only direct children named constituent count, so the active element is skipped. The
            // file order is the apply order.
            if (n.getNodeType() == Node.ELEMENT_NODE
                && n.getNodeName().equals(StringResource.XML_COMPOSITE_CONSTITUENT)) {
                String id = ((Element) n).getAttribute(StringResource.XML_TAG_NUMBER).trim();
                // One blank number fails the whole list.
                if (id.equals("")) {
                    throw new RuntimeException(OLogger.getString("OUI-67923"));
                }
                ids.add(id);
            }
        }
        return (String[]) ids.toArray(new String[ids.size()]);
    }

    /**
     * The active field of an installed patch, or null when the patch is not a constituent of an
     * applied composite.
     */
    public static String getActiveField(String oracleHomePath, String patchID) {
        return readActiveField(getCompositeFilePathFromOH(oracleHomePath, patchID));
    }

    /**
     * The active field kept in a composite.xml, or null when there is no such file or it has no
     * active field.
     */
    static String readActiveField(String compositeXmlLocation) {
        if (!new File(compositeXmlLocation).exists()) {
            return null;
        }
        Element root = readRoot(compositeXmlLocation);
        // This searches the whole tree, and only the first active element is read.
        NodeList nodes = root.getElementsByTagName(StringResource.XML_COMPOSITE_ACTIVE);
        if (nodes.getLength() == 0) {
            return null;
        }
        String field = ((Element) nodes.item(0)).getAttribute(StringResource.XML_TAG_VALUE).trim();
        // An empty value counts the same as no active field.
        return field.equals("") ? null : field;
    }

    /**
     * The active constituent that stands for the composite the installed patch belongs to; a
     * patch that is no constituent is its own active constituent.
     */
    public static String getActiveConstituent(String oracleHomePath, String patchID) {
        String field = getActiveField(oracleHomePath, patchID);
        // For example, the field 1202,1305 gives 1305.
        return (field == null) ? patchID : lastOf(field);
    }

    /**
     * All installed constituents of the composite whose active constituent is patchID, in the
     * order to roll them back (the reverse of the apply order).
     */
    public static ArrayList getCompositeAutoRBOrder(String patchID, String oracleHomePath) {
        // The sequence is read from patchID's own inventory copy of composite.xml.
        String[] sequence = getConstituentList(getCompositeFilePathFromOH(oracleHomePath, patchID));
        ArrayList order = new ArrayList();
        // The walk runs backwards, so the list comes out in rollback order.
        for (int i = sequence.length - 1; i >= 0; i--) {
            String field = getActiveField(oracleHomePath, sequence[i]);
            // This keeps the constituents whose current composite is patchID. Those that a later
            // composite has taken over are left out.
            if (field != null && lastOf(field).equals(patchID)) {
                order.add(sequence[i]);
            }
        }
        return order;
    }

    /**
     * The installed constituents that came in with the composite whose active constituent is
     * patchID, in rollback order. Constituents that an earlier composite brought stay.
     */
    public static String[] getConstituentsToRollback(String oracleHomePath, String patchID) {
        ArrayList all = getCompositeAutoRBOrder(patchID, oracleHomePath);
        ArrayList result = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            // The field is non-null here, because getCompositeAutoRBOrder kept only constituents
            // with a field. It equals patchID only when the constituent came with patchID's
            // composite alone. For example, 1202 is rolled back, while 1102,1202 stays.
            if (getActiveField(oracleHomePath, (String) all.get(i)).equals(patchID)) {
                result.add(all.get(i));
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * The installed constituents of the composite whose active constituent is patchID that an
     * earlier composite brought: they stay when patchID is rolled back.
     */
    public static String[] getConstituentsToNotRollback(String oracleHomePath, String patchID) {
        ArrayList all = getCompositeAutoRBOrder(patchID, oracleHomePath);
        ArrayList result = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            // This is the complement of getConstituentsToRollback on the same list.
            if (!getActiveField(oracleHomePath, (String) all.get(i)).equals(patchID)) {
                result.add(all.get(i));
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Takes the current active constituent off the active field of an installed constituent; the
     * one before it becomes active again, and the sequence ends with it.
     */
    public static void subtractActiveXMLField(String oracleHomePath, String patchID) {
        String compositeXml = getCompositeFilePathFromOH(oracleHomePath, patchID);
        String field = readActiveField(compositeXml);
        // With a single entry there is no earlier composite, so nothing is written.
        if (field == null || field.indexOf(",") == -1) {
            throw new RuntimeException("Patch " + patchID
                                       + " has no earlier composite to return to.");
        }
        // For example, 1102,1202 becomes 1102, which is active again.
        field = field.substring(0, field.lastIndexOf(","));
        String active = lastOf(field);
        String[] sequence = getConstituentList(compositeXml);
        ArrayList kept = new ArrayList();
        // The sequence is cut after the earlier active constituent. If that constituent is not in
        // this sequence, the whole sequence is kept.
        for (int i = 0; i < sequence.length; i++) {
            kept.add(sequence[i]);
            if (sequence[i].equals(active)) {
                break;
            }
        }
        writeCompositeXml(compositeXml, (String[]) kept.toArray(new String[kept.size()]), field);
    }

    /**
     * Records in the inventory that the installed constituents of the sequence belong to the
     * composite whose active constituent is the last of the sequence.
     */
    public static void updateConstituents(String oracleHomePath, String[] sequence) {
        // The sequence must not be empty, and its last ID is the active constituent.
        String active = sequence[sequence.length - 1];
        for (int i = 0; i < sequence.length; i++) {
            String loc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, sequence[i]);
            // Constituents without an etc/config directory in the inventory are not installed and
            // are skipped.
            if (!new File(PatchObject.getEtcConfigPath(loc)).isDirectory()) {
                continue;
            }
            String field = getActiveField(oracleHomePath, sequence[i]);
            if (field == null) {
                field = active;
            } else if (!lastOf(field).equals(active)) {
                field = field + "," + active;
            }
            // The whole new sequence replaces the constituent list kept before.
            writeCompositeXml(getCompositeFilePath(loc), sequence, field);
        }
    }

    /**
     * The constituents of the composite at baseDir in apply order, each marked with the
     * composite's active constituent.
     */
    public static OneOffEntry[] getConstituentsInOrder(String baseDir, String oracleHomePath,
                                                       String sessionName) {
        String[] ids = getConstituentList(getCompositeFilePath(baseDir));
        OneOffEntry[] entries = new OneOffEntry[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String loc = baseDir + File.separator + ids[i];
            try {
                entries[i] = new PatchObject(loc).toOneOffEntry(oracleHomePath);
            } catch (Exception e) {
                OLogger.error("OUI-67100", new Object[]{sessionName, loc});
                // Only the message and the stack are kept. The exception type and cause are
                // dropped.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
            // Every entry is marked with the last ID, which is the composite's active constituent.
            entries[i].setConstituentActiveField(ids[ids.length - 1]);
        }
        return entries;
    }

    /**
     * The patches that are not installed in the home yet; constituents already installed (by an
     * earlier composite) are left out.
     */
    public static OneOffEntry[] GetNonIdenticalPatch(OneOffEntry[] patches, String oracleHomePath)
        throws Exception {
        ArrayList result = new ArrayList();
        for (int i = 0; i < patches.length; i++) {
            OneOffEntry installed = null;
            try {
                // Any Throwable, Errors included, becomes a plain Exception carrying the original
                // stack.
                installed = PrereqAPI.getInstalledOneOff(oracleHomePath, patches[i].getID());
            } catch (Throwable t) {
                Exception e = new Exception(t.getMessage());
                e.setStackTrace(t.getStackTrace());
                throw e;
            }
            if (installed == null) {
                result.add(patches[i]);
            } else {
                OLogger.printlnOnLog("Sub-patch " + patches[i].getID()
                                     + " is already installed in the Oracle Home: skip it.");
            }
        }
        return (OneOffEntry[]) result.toArray(new OneOffEntry[result.size()]);
    }

    /** A constituent of an applied composite is not rolled back to make way for patchID. */
    public static void isCompositeAutoRollbackable(String patchID, OneOffEntry[] patchesToRollback,
                                                   String oracleHomePath) {
        checkNoConstituent(patchID, patchesToRollback, oracleHomePath);
    }

    /**
     * A constituent of an applied composite is neither rolled back nor found not needed to make
     * way for patchID.
     */
    public static void isCompositeAutoRollbackable(String patchID, OneOffEntry[] patchesToRollback,
                                                   OneOffEntry[] patchesNotNeeded,
                                                   String oracleHomePath) {
        checkNoConstituent(patchID, patchesToRollback, oracleHomePath);
        checkNoConstituent(patchID, patchesNotNeeded, oracleHomePath);
    }

    /** The patch to apply may not need a constituent of an applied composite rolled back. */
    public static void isCompositeSubset(ConflictMatrixOutput conflictOutput,
                                         OneOffEntry[] patchesToRollback, OneOffEntry patchToApply,
                                         String oracleHomePath, String sessionName) {
        checkNoConstituent(patchToApply.getID(), patchesToRollback, oracleHomePath);
    }

    /**
     * @throws RuntimeException (OUI-67901) naming the composite and its sub-patches among the
     *         patches
     */
    private static void checkNoConstituent(String patchID, OneOffEntry[] patches,
                                           String oracleHomePath) {
        String active = null;
        StringBuffer subPatches = new StringBuffer();
        // A null array counts as empty.
        for (int i = 0; patches != null && i < patches.length; i++) {
            String field = getActiveField(oracleHomePath, patches[i].getID());
            if (field != null) {
                // All constituents found are listed, but only the active constituent of the last
                // one found is named.
                active = lastOf(field);
                if (subPatches.length() > 0) {
                    subPatches.append(",");
                }
                subPatches.append(patches[i].getID());
            }
        }
        if (active != null) {
            throw new RuntimeException(OLogger.getString("OUI-67901",
                                       new Object[]{patchID, active, subPatches.toString()}));
        }
    }

    private static String lastOf(String field) {
        // A field with no comma is returned whole.
        return field.substring(field.lastIndexOf(",") + 1);
    }

    private static Element readRoot(String compositeXmlLocation) {
        File file = new File(compositeXmlLocation);
        if (!file.exists()) {
            throw new RuntimeException(OLogger.getString("OUI-67909",
                                                         new Object[]{compositeXmlLocation}));
        }
        try {
            return PatchObjectUtil.parseXMLFile(file).getDocumentElement();
        } catch (Exception e) {
            RuntimeException re = new RuntimeException("Cannot read " + compositeXmlLocation
                                                       + ": " + e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    private static void writeCompositeXml(String compositeXmlLocation, String[] sequence,
                                          String activeField) {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<");
        xml.append(StringResource.XML_COMPOSITE_SEQUENCE).append(">\n");
        for (int i = 0; i < sequence.length; i++) {
            xml.append("  <").append(StringResource.XML_COMPOSITE_CONSTITUENT).append(" ");
            xml.append(StringResource.XML_TAG_NUMBER).append("=\"").append(sequence[i]);
            xml.append("\"/>\n");
        }
        xml.append("  <").append(StringResource.XML_COMPOSITE_ACTIVE).append(" ");
        xml.append(StringResource.XML_TAG_VALUE).append("=\"").append(activeField).append("\"/>\n");
        xml.append("</").append(StringResource.XML_COMPOSITE_SEQUENCE).append(">\n");
        try {
            // The file is overwritten entirely, and the sequence and active field are always
            // written together.
            FileWriter fw = new FileWriter(compositeXmlLocation);
            fw.write(xml.toString());
            fw.close();
        } catch (IOException e) {
            RuntimeException re = new RuntimeException("Cannot write " + compositeXmlLocation
                                                       + ": " + e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
