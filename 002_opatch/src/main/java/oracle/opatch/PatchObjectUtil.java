/*
 * Reads the XML files under a patch's etc/config into model objects and supplies the path,
 * platform and loading helpers that the actions use. getContentInventory fills a new
 * PatchInventory field by field, and the checksum, interview and deploy readers build arrays in
 * document order. All the readers go through the private child, children, value and flag helpers,
 * which look only at direct children and fall back to a default when an element or attribute is
 * missing. The platform check compares a patch's platform ids with the home's id from getARU_ID,
 * which may set a platform-validation flag in OPatchEnv as a side effect.
 */
package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers to load a patch: the readers of the XML files under etc/config and the path
 * helpers that the actions use.
 * <p>
 * The XML files keep their values in attributes. In inventory.xml an id is attribute
 * "number" (patch_id, reference_id, bug, bug_id), a single value is attribute "value"
 * (for example {@code <patch_type value="singleton"/>}, {@code <deinstallable value="true"/>}),
 * and a product, system component or application has attribute "name" (and "shutdown")
 * with one {@code <version value=".."/>} child per version.
 */
public class PatchObjectUtil {

    /**
     * Matched case-sensitively and only at the start of a trimmed path, so "%oracle_home%/lib"
     * keeps its token.
     */
    private static final String ORACLE_HOME_TOKEN = "%ORACLE_HOME%";

    /**
     * Parses an XML file.
     */
    public static Document parseXMLFile(File file) throws Exception {
        // A default factory is neither namespace-aware nor validating, so element names are
        // compared as written, prefixes included.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(file);
    }

    /**
     * Parses an XML stream.
     */
    public static Document parseXMLFile(InputStream in) throws Exception {
        // No system id is passed, so the document gets no file: URI and getContentInventory skips
        // its composite.xml lookup for such a document.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(in);
    }

    /**
     * Reads etc/config/inventory.xml (root oneoff_inventory).
     */
    public static PatchInventory getContentInventory(Document document) {
        Element root = document.getDocumentElement();
        // The check runs before any field is set, so a wrong root yields no partly filled
        // PatchInventory.
        if (root == null || !root.getNodeName().equals(StringResource.XML_INVENTORY)) {
            throw new RuntimeException("The inventory file does not start with <"
                                       + StringResource.XML_INVENTORY + ">");
        }
        PatchInventory inv = new PatchInventory();

        // The newer patch id tag is tried first and the older one is the fallback; if neither is
        // present, patchID keeps its default "".
        Element id = child(root, StringResource.XML_TAG_PATCH_ID_NEW);
        if (id == null) {
            id = child(root, StringResource.XML_TAG_PATCH_ID_OLD);
        }
        if (id != null) {
            // DOM getAttribute returns "" for a missing attribute, so trim never sees null here.
            inv.patchID = id.getAttribute(StringResource.XML_TAG_NUMBER).trim();
        }
        // An element that is present but has no value attribute leaves the default in place;
        // value="" replaces it with "".
        inv.pseNumber = value(root, StringResource.XML_TAG_PATCH_IDENTIFIER, inv.pseNumber);

        Element date = child(root, StringResource.XML_TAG_DATE_OF_PATCH);
        // Missing date attributes come back as "", so the two date strings are built even from a
        // partly filled date_of_patch element.
        if (date != null) {
            String year = date.getAttribute(StringResource.XML_TAG_YEAR);
            String month = date.getAttribute(StringResource.XML_TAG_MONTH);
            String day = date.getAttribute(StringResource.XML_TAG_DAY);
            String time = date.getAttribute(StringResource.XML_TAG_TIME);
            String zone = date.getAttribute(StringResource.XML_TAG_ZONE);
            inv.setCreationTime(year, month, day, time, zone);
            // e.g. "12 Dec 2026, 10:30:00 hrs", the form PrereqAPI compares dates in
            inv.setRawCreationDate(day + " " + month + " " + year + ", " + time);
            // e.g. "Dec_12_2026_10_30_00", used in directory names
            String clock = time.replaceAll("hrs", "").trim();
            // Each character that is not an ASCII letter or digit becomes one underscore, so
            // "10:30:00 hrs" minus "hrs" gives "10:30:00", then "10_30_00"; only lowercase "hrs"
            // is removed.
            inv.setFormatCreationDate((month + "_" + day + "_" + year + "_" + clock)
                                      .replaceAll("[^A-Za-z0-9]", "_"));
        }

        // For a missing list element, child returns null and children returns an empty array, so
        // the list simply stays empty; this holds for every list read below.
        Element[] list = children(child(root, StringResource.XML_TAG_BASE_BUGS), StringResource.XML_TAG_BUG);
        for (int i = 0; i < list.length; i++) {
            inv.bugsToFix.add(new Bug(list[i].getAttribute(StringResource.XML_TAG_NUMBER),
                                      list[i].getAttribute(StringResource.XML_TAG_DESCRIPTION)));
        }
        list = children(child(root, StringResource.XML_TAG_OS_PLATFORMS), StringResource.XML_TAG_PLATFORM);
        for (int i = 0; i < list.length; i++) {
            inv.supportedPlatforms.add(new Platform(list[i].getAttribute(StringResource.XML_TAG_NAME),
                                                    list[i].getAttribute(StringResource.XML_TAG_ID)));
        }
        // Executable paths are stored as written, with no %ORACLE_HOME% stripping or separator
        // change.
        list = children(child(root, StringResource.XML_TAG_EXECUTABLES), StringResource.XML_TAG_EXECUTABLE);
        for (int i = 0; i < list.length; i++) {
            inv.executablesList.add(list[i].getAttribute(StringResource.XML_TAG_EXECUTABLE_PATH));
        }

        // For each flag, an absent element or value attribute keeps the default, and a present
        // value yields true only if it matches XML_TAG_TRUE. Any other text gives false, which for
        // rollbackable turns its default true into false.
        inv.instanceShutdown = flag(root, StringResource.XML_TAG_INSTANCE_SHUTDOWN, inv.instanceShutdown);
        inv.instanceShutdownMessage = value(root, StringResource.XML_TAG_INSTANCE_SHUTDOWN_MESSAGE,
                                            inv.instanceShutdownMessage);
        inv.rollingPatch = flag(root, StringResource.XML_TAG_ROLLING_PATCH, inv.rollingPatch);
        inv.rollbackable = flag(root, StringResource.XML_TAG_ROLLBACKABLE, inv.rollbackable);
        inv.cannotAutoRollback = flag(root, StringResource.XML_TAG_CANNOT_AUTOROLLBACK, inv.cannotAutoRollback);
        inv.exitIfPreScriptError = flag(root, StringResource.XML_TAG_EXIT_IF_PRESCRIPT_ERROR,
                                        inv.exitIfPreScriptError);
        inv.sqlMigrate = flag(root, StringResource.XML_TAG_SQL_MIGRATE, inv.sqlMigrate);
        inv.auto = flag(root, StringResource.XML_TAG_AUTO, inv.auto);
        inv.translatable = flag(root, StringResource.XML_TAG_PATCH_TRANSLATABLE, inv.translatable);

        // String values are trimmed; an empty patch language is stored as "" and getPatchLanguage
        // then reports "en".
        inv.minOPatchVersion = value(root, StringResource.XML_TAG_MIN_OPATCH_VERSION, inv.minOPatchVersion);
        inv.patchDescription = value(root, StringResource.XML_TAG_PATCH_DESCRIPTION, inv.patchDescription);
        inv.bundleDescription = value(root, StringResource.XML_TAG_BUNDLE_DESCRIPTION, inv.bundleDescription);
        inv.patchLanguage = value(root, StringResource.XML_TAG_PATCH_LANGUAGE, inv.patchLanguage);
        inv.patchModel = value(root, StringResource.XML_TAG_PATCH_MODEL, inv.patchModel);
        // isMiniPatchSet compares this value with the patchset update type ignoring case, so "PSU"
        // and "psu" both count.
        inv.patchType = value(root, StringResource.XML_TAG_PATCH_TYPE, inv.patchType);
        inv.productFamily = value(root, StringResource.XML_TAG_PRODUCT_FAMILY, inv.productFamily);
        inv.applicableProductType = value(root, StringResource.XML_TAG_APPLICABLE_PRODUCT,
                                          inv.applicableProductType);

        // The pairs are appended to the lists already held by inv, in document order, with one
        // NameVersionPair per product, component or application element.
        readNameVersionPairs(inv, inv.productsList, root, StringResource.XML_TAG_PRODUCTS,
                             StringResource.XML_TAG_PRODUCT_DETAILS);
        readNameVersionPairs(inv, inv.systemComponentList, root, StringResource.XML_TAG_SYSTEM_COMPONENT_LIST,
                             StringResource.XML_TAG_SYSTEM_COMPONENT);
        readNameVersionPairs(inv, inv.applicationShutdownList, root,
                             StringResource.XML_TAG_APPLICATION_SHUTDOWN_LIST, StringResource.XML_TAG_APPLICATION);

        // Each id is trimmed, and an entry without the id attribute adds "" rather than being
        // skipped.
        readIds(inv.prereqOneOffs, root, StringResource.XML_TAG_PREREQ_ONEOFFS, StringResource.XML_TAG_PREREQ,
                StringResource.XML_TAG_ONEOFF_ID);
        readIds(inv.coreqOneOffs, root, StringResource.XML_TAG_COREQ_ONEOFFS, StringResource.XML_TAG_COREQ,
                StringResource.XML_TAG_ONEOFF_ID);
        readIds(inv.overLayOneOffs, root, StringResource.XML_TAG_OVERLAY_ONEOFFS, StringResource.XML_TAG_OVERLAY,
                StringResource.XML_TAG_ONEOFF_ID);
        // Prereq bugs take their id from the number attribute, not the oneoff id attribute used by
        // the three lists above.
        readIds(inv.prereqBugs, root, StringResource.XML_TAG_PATCH_PREREQ_BUGS, StringResource.XML_TAG_PATCH_BUG_ID,
                StringResource.XML_TAG_NUMBER);

        // A WLS prereq counts as required unless its attribute equals XML_WLS_OPTIONAL exactly. A
        // missing attribute reads as "", so that entry is required.
        list = children(child(root, StringResource.XML_TAG_WLS_PREREQ_ONEOFFS), StringResource.XML_TAG_PREREQ);
        for (int i = 0; i < list.length; i++) {
            String optReq = list[i].getAttribute(StringResource.XML_TAG_WLS_OPT_REQ);
            inv.wlsPrereqOneOffs.add(new WLSPatch(list[i].getAttribute(StringResource.XML_TAG_ONEOFF_ID),
                                                  !StringResource.XML_WLS_OPTIONAL.equals(optReq)));
        }
        // In the same way, an update component is required unless its attribute equals
        // XML_ACTIONS_COMP_REQUIRED_NO, compared case-sensitively.
        list = children(child(root, StringResource.XML_TAG_UPDATE_COMPS), StringResource.XML_TAG_UPDATE);
        for (int i = 0; i < list.length; i++) {
            String optReq = list[i].getAttribute(StringResource.XML_TAG_COMPONENT_OPT_REQ);
            inv.updateComps.add(new UpdateComponent(list[i].getAttribute(StringResource.XML_TAG_NAME),
                                                    list[i].getAttribute(StringResource.XML_TAG_FROM_VERSION),
                                                    list[i].getAttribute(StringResource.XML_TAG_TO_VERSION),
                                                    !StringResource.XML_ACTIONS_COMP_REQUIRED_NO.equals(optReq)));
        }

        // a constituent of an applied composite keeps composite.xml, with its active field,
        // next to inventory.xml
        String uri = document.getDocumentURI();
        // This runs only for documents parsed from a file. The parent of inventory.xml is the
        // etc/config directory, and readActiveField is given the composite.xml path there whether
        // or not that file exists.
        if (uri != null && uri.startsWith("file:")) {
            File etcConfig = new File(java.net.URI.create(uri)).getParentFile();
            inv.constituentActiveField = CompositePatchObject.readActiveField(
                new File(etcConfig, "composite.xml").getPath());
        }

        // The log line uses PatchInventory.toString, so it shows the id, type, language, bugs,
        // platform count, flags and raw date.
        OLogger.debug(new StringBuffer("PatchObjectUtil::getContentInventory() " + inv));
        return inv;
    }

    /**
     * Reads checksum.xml: {@code <checksum_info><file path=".." checksum=".."/></checksum_info>}.
     */
    public static ChecksumEntity[] getContentChecksum(Document document) {
        // Only direct children of the root with that name are read, in document order; missing
        // path or checksum attributes come back as "".
        Element[] files = children(document.getDocumentElement(), StringResource.XML_CHECKSUM_FILE);
        ChecksumEntity[] entities = new ChecksumEntity[files.length];
        for (int i = 0; i < files.length; i++) {
            entities[i] = new ChecksumEntity(files[i].getAttribute(StringResource.XML_CHECKSUM_PATH_ATTRIBUTE),
                                             files[i].getAttribute(StringResource.XML_CHECKSUM_ATTRIBUTE));
        }
        return entities;
    }

    /**
     * Reads sequence.xml: {@code <Interview><variable Name=".." Prompt=".." required="true"
     * value=".." env="true" HideResponse="true"/></Interview>}. A variable is asked for when it
     * has a Prompt.
     */
    public static InterviewContextVar[] getContentInterview(Document document) {
        // A variable with an empty Prompt gets false for its sixth argument. The last argument is
        // the negation of the visibility attribute, so it is true unless that attribute matches
        // XML_TAG_TRUE.
        Element[] vars = children(document.getDocumentElement(), StringResource.XML_TAG_INTERVIEW_VARIABLE);
        InterviewContextVar[] result = new InterviewContextVar[vars.length];
        for (int i = 0; i < vars.length; i++) {
            Element v = vars[i];
            String prompt = v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_DESC);
            result[i] = new InterviewContextVar(v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_NAME),
                    prompt,
                    v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_VALUE).toCharArray(),
                    isTrue(v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_REQD)),
                    isTrue(v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_ENV)),
                    !prompt.equals(""),
                    !isTrue(v.getAttribute(StringResource.INTERVIEW_VARIABLE_ATTR_VISIBLE)));
        }
        return result;
    }

    /**
     * Reads deploy.xml: {@code <deployDS>} holds {@code <J2EE-Deploy>} and
     * {@code <SOAComposite-Deploy>} groups of {@code <deploy>} entries, each with the
     * attributes name, path, application_name, composite_name, revision, redeploy, restart,
     * activate and design_changes.
     */
    public static OPatchFmwDS.DeployDS[] getContentDeploy(Document document) {
        // All J2EE deploy entries come before all SOA composite entries, each in document order,
        // and every DeployDS records the tag name of its group.
        ArrayList result = new ArrayList();
        String[] types = {StringResource.XML_TAG_J2EE_DEPLOY, StringResource.XML_TAG_SOA_COMPOSITE_DEPLOY};
        Element root = document.getDocumentElement();
        for (int t = 0; t < types.length; t++) {
            Element[] groups = children(root, types[t]);
            for (int g = 0; g < groups.length; g++) {
                Element[] entries = children(groups[g], StringResource.XML_TAG_DEPLOY);
                for (int i = 0; i < entries.length; i++) {
                    Element e = entries[i];
                    OPatchFmwDS.DeployDS ds = new OPatchFmwDS.DeployDS(types[t]);
                    ds.setName(e.getAttribute(StringResource.XML_TAG_DEPLOY_NAME));
                    ds.setPath(e.getAttribute(StringResource.XML_TAG_DEPLOY_PATH));
                    ds.setApplicationName(e.getAttribute(StringResource.XML_TAG_DEPLOY_APPLICATION_NAME));
                    ds.setCompositeName(e.getAttribute(StringResource.XML_TAG_DEPLOY_COMPOSITE_NAME));
                    ds.setRevision(e.getAttribute(StringResource.XML_TAG_DEPLOY_REVISION));
                    ds.setRedeploy(isTrue(e.getAttribute(StringResource.XML_TAG_REDEPLOY)));
                    ds.setRestart(isTrue(e.getAttribute(StringResource.XML_TAG_RESTART)));
                    ds.setActivate(isTrue(e.getAttribute(StringResource.XML_TAG_ACTIVATE)));
                    ds.setDesignChanges(isTrue(e.getAttribute(StringResource.XML_TAG_DESIGN_CHANGES)));
                    result.add(ds);
                }
            }
        }
        return (OPatchFmwDS.DeployDS[]) result.toArray(new OPatchFmwDS.DeployDS[result.size()]);
    }

    /**
     * Null-safe; surrounding blanks and letter case are ignored, so " TRUE " counts, while "yes"
     * or "" does not.
     */
    private static boolean isTrue(String s) {
        return s != null && s.trim().equalsIgnoreCase(StringResource.XML_TAG_TRUE);
    }

    /**
     * @return the first child element of parent with that name, or null
     */
    private static Element child(Element parent, String name) {
        // Only the first match in document order is returned, so if an element such as patch_type
        // appears twice, the second is ignored.
        Element[] list = children(parent, name);
        return (list.length == 0) ? null : list[0];
    }

    /**
     * @return the child elements of parent with that name; none for a null parent
     */
    private static Element[] children(Element parent, String name) {
        // Only direct child elements with exactly this name are kept; text, comment and deeper
        // nested elements are skipped.
        ArrayList list = new ArrayList();
        if (parent != null) {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node n = nodes.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                    list.add(n);
                }
            }
        }
        return (Element[]) list.toArray(new Element[list.size()]);
    }

    /**
     * @return the value attribute of the child element, or the default when there is none
     */
    private static String value(Element parent, String name, String defaultValue) {
        Element e = child(parent, name);
        // hasAttribute separates a missing attribute, which returns the default, from an empty
        // one, which returns "".
        if (e == null || !e.hasAttribute(StringResource.XML_TAG_VALUE)) {
            return defaultValue;
        }
        return e.getAttribute(StringResource.XML_TAG_VALUE).trim();
    }

    private static boolean flag(Element parent, String name, boolean defaultValue) {
        // Null is passed as the default so that flag can tell an absent value from a present but
        // false one.
        String s = value(parent, name, null);
        return (s == null) ? defaultValue : isTrue(s);
    }

    /**
     * Entries are added to the caller's list, so calling this twice on the same list would
     * duplicate them.
     */
    private static void readIds(ArrayList ids, Element root, String listName, String name, String attr) {
        Element[] list = children(child(root, listName), name);
        for (int i = 0; i < list.length; i++) {
            ids.add(list[i].getAttribute(attr).trim());
        }
    }

    private static void readNameVersionPairs(PatchInventory inv, ArrayList pairs, Element root,
                                             String listName, String name) {
        // Version strings are stored untrimmed, unlike ids; an element without version children
        // gets an empty list.
        Element[] list = children(child(root, listName), name);
        for (int i = 0; i < list.length; i++) {
            ArrayList versions = new ArrayList();
            Element[] vers = children(list[i], StringResource.XML_TAG_VERSION);
            for (int j = 0; j < vers.length; j++) {
                versions.add(vers[j].getAttribute(StringResource.XML_TAG_VALUE));
            }
            // NameVersionPair is an inner class, so it must be created through its enclosing
            // PatchInventory instance, inv.
            pairs.add(inv.new NameVersionPair(list[i].getAttribute(StringResource.XML_TAG_NAME), versions,
                                              isTrue(list[i].getAttribute(StringResource.XML_TAG_SHUTDOWN))));
        }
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
        // Example: "  %ORACLE_HOME%\lib/x " is trimmed, loses its token and then its leading
        // backslash, giving "lib/x" on Unix and "lib\x" on Windows; a path without the token, such
        // as "/lib", also becomes "lib".
        if (s.startsWith(ORACLE_HOME_TOKEN)) {
            s = s.substring(ORACLE_HOME_TOKEN.length());
        }
        // Every leading separator is removed, so "%ORACLE_HOME%//lib" still gives "lib".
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
        // Both kinds of separator are mapped, so on Unix "a\b" becomes "a/b" as well.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Returns a new array; null elements stay null because the single-path version returns null
     * for them.
     */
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
        // A null actions array or null action is skipped, so no actions give an empty array.
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i] != null) {
                pairs.addAll(actions[i].getFilesTouched(oracleHomePath));
            }
        }
        String[][] filesTouched = new String[pairs.size()][];
        for (int i = 0; i < pairs.size(); i++) {
            // Each element from an action's getFilesTouched must be a String[], or this cast
            // throws ClassCastException.
            filesTouched[i] = (String[]) pairs.get(i);
        }
        return filesTouched;
    }

    /**
     * @return the ARU platform id of the home: -DOPatch.PLATFORM_ID if given, else the
     * installer inventory's id for an installer home, else the id in the standalone home's
     * platform.xml, else the id of this machine
     */
    public static int getARU_ID(String oracleHomePath, GenericInventory inventory) {
        // A user-supplied id wins, but a non-numeric one is only logged and the lookup falls
        // through to the inventory.
        String userID = OPatchEnv.getUserDefinedPlatformID();
        if (!userID.equals("")) {
            try {
                return Integer.parseInt(userID.trim());
            } catch (NumberFormatException e) {
                OLogger.printStackTrace(e);
            }
        }
        // For an installer home whose home info is null, the platform.xml branch is not tried and
        // the id comes from Uname.
        if (inventory instanceof OracleHomeInventory) {
            OUIOracleHomeInfo homeInfo = ((OracleHomeInventory) inventory).getOUIOracleHomeInfo();
            if (homeInfo != null) {
                return homeInfo.getARUID();
            }
        } else {
            PlatformXMLSA platformXML = OPatchEnv.getPlatformObject();
            if (platformXML != null) {
                int id = platformXML.getStoredPlatformID();
                // Only a positive stored id is used; 0 or a negative id falls through to Uname
                // without setting the validation flag.
                if (id > 0) {
                    // PrereqAPI falls back to Uname when this id does not match
                    OPatchEnv.setPlatformValidationFromPlatformXML(true);
                    return id;
                }
            }
        }
        return getIdFromUname(oracleHomePath);
    }

    public static int getIdFromUname(String oracleHomePath) {
        return Uname.getOSID(oracleHomePath);
    }

    /**
     * Loads the patch at a location.
     *
     * @throws RuntimeException with the reason when the patch cannot be loaded
     */
    public static PatchObject loadPatch(String patchLocation) {
        // Runtime exceptions pass through unchanged, while checked ones are rethrown as a
        // RuntimeException with the same message and stack trace.
        try {
            return new PatchObject(patchLocation);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * Loads an installed patch of the home.
     *
     * @throws RuntimeException with the reason when the patch cannot be loaded
     */
    public static PatchObject loadPatch(String oracleHomePath, String patchID) {
        // Same wrapping as the single-location loadPatch, here for a patch installed in the given
        // home.
        try {
            return new PatchObject(oracleHomePath, patchID);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * @return true if the patch is generic (platform id 0 or 2000) or names the home's platform
     */
    public static boolean patchApplicableOnPlatform(String oracleHomePath, GenericInventory inventory,
                                                    PatchObject patchObject) {
        // Both overloads only gather the patch's platforms and share applicableOnPlatform.
        return applicableOnPlatform(oracleHomePath, inventory, patchObject.getPlatforms());
    }

    public static boolean patchApplicableOnPlatform(String oracleHomePath, GenericInventory inventory,
                                                    MergedPatchObject patchObject) {
        return applicableOnPlatform(oracleHomePath, inventory, patchObject.getPlatforms());
    }

    private static boolean applicableOnPlatform(String oracleHomePath, GenericInventory inventory,
                                                Platform[] platforms) {
        // Generic ids are checked first, so for a generic patch getARU_ID is never called and its
        // platform-validation flag is not set; null entries are skipped.
        for (int i = 0; i < platforms.length; i++) {
            String id = (platforms[i] == null) ? null : platforms[i].getID();
            if (PrereqResource.GENERIC_PLATFORM_ID[0].equals(id)
                    || PrereqResource.GENERIC_PLATFORM_ID[1].equals(id)) {
                return true;
            }
        }
        // The home id is compared as a string, so id 123 matches only a platform id of exactly
        // "123". An empty platform list reaches this line and returns false.
        String aruID = String.valueOf(getARU_ID(oracleHomePath, inventory));
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i] != null && aruID.equals(platforms[i].getID())) {
                return true;
            }
        }
        return false;
    }
}
