package oracle.opatch;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The model of a patch's etc/config/inventory.xml (root oneoff_inventory), filled by
 * PatchObjectUtil.getContentInventory. The fields are package-visible: PatchObject and
 * the parser read and write them directly.
 */
public class PatchInventory {

    String patchID = "";
    String pseNumber = "";
    /**
     * Defaults hold when inventory.xml lacks the element or its value attribute; any present value
     * other than "true" turns a true default such as this one into false.
     */
    boolean rollbackable = true;
    boolean cannotAutoRollback = false;
    boolean exitIfPreScriptError = false;
    boolean rollingPatch = false;
    boolean instanceShutdown = false;
    String instanceShutdownMessage = "";
    boolean sqlMigrate = false;
    boolean auto = false;
    boolean translatable = false;

    /** Bug objects of base_bugs. */
    LinkedList bugsToFix = new LinkedList();
    /** Paths of executables, relative to the Oracle home. */
    ArrayList executablesList = new ArrayList();
    /** Platform objects of os_platforms. */
    LinkedList supportedPlatforms = new LinkedList();
    /** UpdateComponent objects of update_components (patchset updates only). */
    ArrayList updateComps = new ArrayList();
    /** WLSPatch objects of wls_prereq_oneoffs. */
    ArrayList wlsPrereqOneOffs = new ArrayList();
    /** Ids (String) of prereq_oneoffs, coreq_oneoffs, overlay_oneoffs and prereq_bugs. */
    ArrayList prereqOneOffs = new ArrayList();
    ArrayList coreqOneOffs = new ArrayList();
    ArrayList overLayOneOffs = new ArrayList();
    ArrayList prereqBugs = new ArrayList();
    /** NameVersionPair objects. */
    ArrayList systemComponentList = new ArrayList();
    ArrayList applicationShutdownList = new ArrayList();
    ArrayList productsList = new ArrayList();

    /**
     * Kept when inventory.xml has no patch_type value; isMiniPatchSet compares against it ignoring
     * case.
     */
    String patchType = "singleton";
    String productFamily = "";
    /** "", "sa", "oui" or "saoui". */
    String applicableProductType = "";
    String patchDescription = "";
    String bundleDescription = "";
    String patchLanguage = "en";
    String patchModel = "";
    String minOPatchVersion = "";
    /** Not null only for a composite patch. */
    String constituentActiveField = null;

    String creationYear = "";
    String creationMonth = "";
    String creationDay = "";
    String creationTime = "";
    String creationZone = "";
    private String rawCreationDate = "";
    private String formatCreationDate = "";

    public String getPSENumber() {
        return pseNumber;
    }

    public String getPatchDescription() {
        return patchDescription;
    }

    public String getBundleDescription() {
        return bundleDescription;
    }

    /**
     * @return the language of the patch; "en" when inventory.xml names none
     */
    public String getPatchLanguage() {
        // An empty value attribute in inventory.xml stores "" here, so the default has to be
        // applied again on read.
        if (patchLanguage == null || patchLanguage.equals("")) {
            return "en";
        }
        return patchLanguage;
    }

    public String getPatchModel() {
        return patchModel;
    }

    public String getMinOPatchVersion() {
        return minOPatchVersion;
    }

    public String[] getPrereqOneOffs() {
        // toArray throws ArrayStoreException if any entry is not a String; readIds adds only
        // Strings. The same holds for the three getters below.
        return (String[]) prereqOneOffs.toArray(new String[prereqOneOffs.size()]);
    }

    public String[] getCoreqOneOffs() {
        return (String[]) coreqOneOffs.toArray(new String[coreqOneOffs.size()]);
    }

    public String[] getOverLayOneOffs() {
        return (String[]) overLayOneOffs.toArray(new String[overLayOneOffs.size()]);
    }

    public String[] getPrereqBugList() {
        return (String[]) prereqBugs.toArray(new String[prereqBugs.size()]);
    }

    public WLSPatch[] getWlsPrereqOneOffs() {
        // Entries must be WLSPatch objects for the same reason.
        return (WLSPatch[]) wlsPrereqOneOffs.toArray(new WLSPatch[wlsPrereqOneOffs.size()]);
    }

    public ArrayList getUpdateCompsList() {
        // Returns the list itself, so changes made by the caller show in this inventory.
        return updateComps;
    }

    /**
     * @return true for a patchset update (patch_type "psu")
     */
    public boolean isMiniPatchSet() {
        return StringResource.PATCHSET_UPDATE_TYPE.equalsIgnoreCase(patchType);
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    /**
     * @return true if the patch is in a language other than English, so it may be the
     * translation of another patch
     */
    public boolean mayBeTranslation() {
        // Ignores case, so "EN" counts as English; an empty language counts as English too.
        return !getPatchLanguage().equalsIgnoreCase("en");
    }

    public boolean isSqlMigrate() {
        return sqlMigrate;
    }

    public boolean isExitIfPreScriptError() {
        return exitIfPreScriptError;
    }

    public String getRawCreationDate() {
        return rawCreationDate;
    }

    public void setRawCreationDate(String date) {
        rawCreationDate = date;
    }

    /**
     * @return the creation date in the form used in .patch_storage directory names
     */
    public String getFormatCreationDate() {
        return formatCreationDate;
    }

    public void setFormatCreationDate(String date) {
        formatCreationDate = date;
    }

    /**
     * Only stores the parts; the raw and formatted dates are set separately and are not recomputed
     * here.
     */
    public void setCreationTime(String year, String month, String day, String time, String zone) {
        creationYear = year;
        creationMonth = month;
        creationDay = day;
        creationTime = time;
        creationZone = zone;
    }

    public void setProductsList(ArrayList productsList) {
        // Replaces the list the parser filled, so products read from inventory.xml are dropped
        // when this is called after parsing.
        this.productsList = productsList;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("[PatchInventory: id= ");
        buff.append(patchID);
        buff.append(", type= ").append(patchType);
        buff.append(", language= ").append(getPatchLanguage());
        // Bugs print through their own toString, while platforms print as a count only.
        buff.append(", bugs= ").append(bugsToFix);
        buff.append(", platforms= ").append(supportedPlatforms.size());
        buff.append(", rollbackable= ").append(rollbackable);
        buff.append(", rolling= ").append(rollingPatch);
        buff.append(", shutdown= ").append(instanceShutdown);
        buff.append(", created= ").append(rawCreationDate);
        buff.append(" ]");
        return buff.toString();
    }

    /**
     * A name with one or more versions (a product, a system component or an
     * application to shut down).
     */
    public class NameVersionPair {
        private String name;
        private ArrayList versions;
        private boolean shutdown;

        /**
         * The versions list is kept by reference, not copied.
         */
        public NameVersionPair(String name, ArrayList versions, boolean shutdown) {
            this.name = name;
            this.versions = versions;
            this.shutdown = shutdown;
        }

        public String getName() {
            return name;
        }

        public ArrayList getVersions() {
            return versions;
        }

        public boolean isShutdown() {
            return shutdown;
        }
    }
}
