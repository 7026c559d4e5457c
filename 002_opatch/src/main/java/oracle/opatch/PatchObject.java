package oracle.opatch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.Vector;

import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.portalAction;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiFileMapFileEntry;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;

import org.w3c.dom.Document;

/**
 * Patch object representation.
 * This class has methods that enable to load a patch stored in disk, to load knowledge of actions needed to be taken
 * and to organize the application of the patch
 */

public class PatchObject {

    /////////////////////////////////////////////////////////
    //          START INSTANCE MEMBERS                     //
    /////////////////////////////////////////////////////////

    /**
     * Action file containing the actions to be performed
     */
    private File actionFile;

    /**
     * Inventory file containing metadata about the patch,  for instance bug numbers, prereqs, etc.
     */
    private File inventoryFile;

    /**
     * Deploy file (deploy.xml) of the patch
     */
    private File deployFile;

    /**
     * Interview file (sequence.xml) of the patch
     */
    private File interviewFile;

    /**
     * Checksum file (checksum.xml) of the patch
     */
    private File checksumFile;

    /**
     * Metadata holder
     */
    private PatchInventory patchInventory;

    /**
     * Patch location as provided by the client or resolved by the system.
     */
    private String patchLocation;

    /**
     * Whether all pre/post/init actions have been disabled.
     */
    private boolean allPrePostDisabled = false;

    /**
     * An object representation of the readme preprocessed task.
     */
    private PreReadMeAction preReadMeAction = new PreReadMeAction();

    /**
     * An object representation of the readme post task.
     */
    private PostReadMeAction postReadMeAction = new PostReadMeAction();

    /**
     * An object representation of the readme init task.
     */
    private InitReadMeAction initReadMeAction = new InitReadMeAction();

    /**
     * An object representation of the init task.
     */
    private InitScriptAction initScriptAction = new InitScriptAction();

    /**
     * An object representation of the pre task.
     */
    private PreScriptAction preScriptAction = new PreScriptAction();

    /**
     * An object representation of the post task.
     */
    private PostScriptAction postScriptAction = new PostScriptAction();

    /**
     * JAR classloader instance. Used to create custom actions instances if needed.
     */
    private JarClassLoader oextJarLoader = null;

    /**
     * Tells whether this patch object has_known/contain an external plugin JAR
     */
    private boolean hasExternalJar = false;

    /**
     * parser object that gets the parser information
     */
    private ParserObject parserObject = null;

    /**
     *  Hashmap containing the information for clubbed jarfiles
     */
    protected HashMap clubbedJars = new HashMap();

    /**
     * Array of checksum entity objects
     */
    private ChecksumEntity[] cke = new ChecksumEntity[0];

    /**
     * Array of Deploy entity objects
     */
    private OPatchFmwDS.DeployDS[] deployDsObj = new OPatchFmwDS.DeployDS[0];

    /**
     * Array of Interview context variables
     */
    private InterviewContextVar[] interviewObj = new InterviewContextVar[0];

    /**
     * composite patch info
     */
    private boolean isComposite = false;

    /**
     * A Date object initialized at the load of this class.
     */
    private static Date initDate = new Date();

    /**
     * tells whether this patch object has a FuserCheck
     */
    private boolean checkFuser = true;

    /**
     * tells whether this patch object has a checkSystemCommand action
     */
    private boolean checkSystemCommand = true;

    /**
     * tells whether this patch object has promptForShutdown action
     */
    private boolean promptForShutdown = true;

    /**
     * tells whether this patch object has promptForStartup action
     */
    private boolean promptForStartup = true;

    /**
     * Tells whether this patch object has a createRestoreFile action
     */
    private boolean createRestoreFile = true;

    /**
     * Tells whether this patch object has an invokeMakeAction
     */
    private boolean invokeMakeAction = true;

    /**
     * Raw action entry
     */
    private final String[] rawActionEntry = new String[]{"<oneoff_actions>", "</oneoff_actions>"};

    /**
     * The following constants are the placeholders of the comps.xml entry templates.
     */
    private final String TO_BE_REPLACED_PATCH_ID = "TO_BE_REPLACED_PATCH_ID";
    /**
     * Each placeholder must appear exactly once in a template. It must also not occur inside any
     * value that is substituted before it, because getOneOffEntryInCompsXML fills the slots one
     * after another with replaceFirst in a fixed order.
     */
    private final String TO_BE_REPLACED_ROLLBACK = "TO_BE_REPLACED_ROLLBACK";
    private final String TO_BE_REPLACED_XML_LOC = "TO_BE_REPLACED_XML_LOC";
    private final String TO_BE_REPLACED_ACT_INST_VER = "TO_BE_REPLACED_ACT_INST_VER";
    private final String TO_BE_REPLACED_INSTALLED_TIME = "TO_BE_REPLACED_INSTALLED_TIME";
    private final String TO_BE_REPLACED_COMP_NAME_LIST = "TO_BE_REPLACED_COMP_NAME_LIST";
    private final String TO_BE_REPLACED_BUG_LIST = "TO_BE_REPLACED_BUG_LIST";

    /**
     * Template for the tag of the oneoff xml.
     */
    private final String COMPS_XML_ONE_OFF[] = {
            "<ONEOFF REF_ID=\"",
            TO_BE_REPLACED_PATCH_ID,
            "\" ",
            "ROLLBACK=\"",
            TO_BE_REPLACED_ROLLBACK,
            "\" ",
            "XML_INV_LOC=\"",
            TO_BE_REPLACED_XML_LOC,
            "\" ",
            "ACT_INST_VER=\"",
            TO_BE_REPLACED_ACT_INST_VER,
            "\" ",
            "INSTALL_TIME=\"",
            TO_BE_REPLACED_INSTALLED_TIME,
            "\">",
            "\n",
            "   <DESC></DESC>",
            "\n",
            "   <REF_LIST>",
            "\n",
            TO_BE_REPLACED_COMP_NAME_LIST,
            "   </REF_LIST>",
            "\n",
            "   <BUG_LIST>",
            "\n",
            TO_BE_REPLACED_BUG_LIST,
            "   </BUG_LIST>",
            "\n",
            "   <FILE_LIST/>",
            "\n",
            "</ONEOFF>",
            "\n"
    };


    /**
     * Template for the tag of the update patchset xml.
     */
    private final String COMPS_XML_PATCHSET_UPDATE[] = {
            "<PATCHSET_UPDATE REF_ID=\"",
            TO_BE_REPLACED_PATCH_ID,
            "\" ",
            "ROLLBACK=\"",
            TO_BE_REPLACED_ROLLBACK,
            "\" ",
            "XML_INV_LOC=\"",
            TO_BE_REPLACED_XML_LOC,
            "\" ",
            "ACT_INST_VER=\"",
            TO_BE_REPLACED_ACT_INST_VER,
            "\" ",
            "INSTALL_TIME=\"",
            TO_BE_REPLACED_INSTALLED_TIME,
            "\">",
            "\n",
            "   <DESC></DESC>",
            "\n",
            "   <REF_LIST>",
            "\n",
            TO_BE_REPLACED_COMP_NAME_LIST,
            "   </REF_LIST>",
            "\n",
            "   <BUG_LIST>",
            "\n",
            TO_BE_REPLACED_BUG_LIST,
            "   </BUG_LIST>",
            "\n",
            "   <FILE_LIST/>",
            "\n",
            "</PATCHSET_UPDATE>",
            "\n",
    };


    /*
     * This boolean indicates if the actions files has sqlAction or sqlprocAction or not.
     */
    private boolean isSqlRelatedActions = false;

    /*
     * Does this Patch contains hotpatch actions?
     */
    private boolean isOnlinePatch = false;

    /*
     * Does this Patch contains portal actions?
     */
    private boolean isPortalPatch = false;

    /////////////////////////////////////////////////////////
    //          END INSTANCE MEMBERS                       //
    /////////////////////////////////////////////////////////

    /**
     * Turns off all pre/post/init operations (program applying the patch is responsible to execute these operations
     * itself).
     */
    public void disablePrePostInit() {
        // All six pre, post and init actions are made no-ops together. Setters called later can
        // still install new action objects, and they do not clear the flag below.
        preReadMeAction.makeNoOp();
        preScriptAction.makeNoOp();
        postReadMeAction.makeNoOp();
        postScriptAction.makeNoOp();
        initScriptAction.makeNoOp();
        initReadMeAction.makeNoOp();

        allPrePostDisabled = true;
    }

    /**
     * Tells whether pre/post operations have been disabled.
     *
     * @return whether pre/post operations have been disabled.
     */
    public boolean isAllPrePostDisabled() {
        return allPrePostDisabled;
    }

    /**
     * Gets if patch is composite
     *
     * @return val True if The patch is a composite patch
     */
    public boolean getIsComposite() {
        return isComposite;
    }

    /**
     * Sets this PatchObject as a composite patch
     *
     * @param val True for composite patch
     */
    public void setIsComposite(boolean val) {
        isComposite = val;
    }

    /**
     * Gets the {@link PatchInventory}, which reflects to the data of {@code inventory.xml}.
     *
     * @return the PatchInventory
     */
    public PatchInventory getPatchInventory() {
        return patchInventory;
    }

    /**
     * Returns if the patch has hotpatch actions in it.
     *
     * @return true if the patch object contains hotpatch actions - false otherwise
     */
    public boolean isOnlinePatch() {
        return isOnlinePatch;
    }

    /**
     * Returns if the patch has portal actions in it.
     *
     * @return true if the patch object contains portal actions - false otherwise
     */
    protected boolean isPortalPatch() {
        return isPortalPatch;
    }

    /**
     * Gets an array ChecksumEntity objects.
     * Each ChecksumEntity is an instance containing key-value pair. The key is a relative path of a file.
     * The value corresponds to the hexa representation of the checksum of the file.
     *
     * @return ChecksumEntity[]
     */
    public ChecksumEntity[] getChecksumList() {
        return cke;
    }

    /**
     * Gets an array of filecopy objects. Each filecopy is a representation of a <DS> element
     * found in the deploy.xml file of the patch. example:
     * <p/>
     * <DS><C>true</C><D>from</D><S>data45.java</S><T>to</T></DS>
     *
     * @return array of filecopy objects
     */
    public OPatchFmwDS.DeployDS[] getDeployList() {
        return deployDsObj;
    }

    /**
     * get the array of interview variables information contained in the sequence.xml.
     *
     * @return array of interview variables contained in the sequence.xml
     */
    public InterviewContextVar[] getInterviewList() {
        return interviewObj;
    }

    /**
     * Tells whether this patch object has wls prereqs.
     *
     * @return whether this patch object has wls prereqs.
     */
    public boolean hasWlsPrereqOneOffs() {
        // This is false when no inventory is loaded yet, as well as when the list is null or
        // empty.
        if ((patchInventory != null) &&
                (patchInventory.wlsPrereqOneOffs != null) &&
                (patchInventory.wlsPrereqOneOffs.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * This method returns the created year in the String format
     *
     * @return the creation year of the patch
     */
    protected String getCreationYear() {
        // The creation getters read inventory fields directly, so they require a loaded inventory.
        return patchInventory.creationYear;
    }

    /**
     * This method returns the created month in String format
     *
     * @return the creation month of the patch
     */
    protected String getCreationMonth() {
        return patchInventory.creationMonth;
    }

    /**
     * Returns the date (day of the month) when the patch was created.
     *
     * @return the date the patch was created
     */
    protected String getCreationDay() {
        return patchInventory.creationDay;
    }

    /**
     * Returns the time when the patch was created.
     *
     * @return the time when the patch was made
     */
    protected String getCreationTime() {
        return patchInventory.creationTime;
    }

    /**
     * Returns the time-zone when the patch was created.
     *
     * @return the creation timezone of the patch object.
     */
    protected String getCreationZone() {
        return patchInventory.creationZone;
    }

    /**
     * Builds the comps.xml entry of this patch.
     *
     * @return the entry, or "n/a" if it cannot be built
     */
    protected String getOneOffEntryInCompsXML() {
        try {
            // Patch id from inventory.
            String patchID = getPatchID();
            // ROLLBACK
            String rollback = isRollBackable() ? "T" : "F";
            // xml inventory location
            StringBuffer buff = new StringBuffer("oneoffs");
            buff.append(File.separator);
            // On Windows the separator is written twice because this text later goes through
            // replaceFirst, whose replacement string treats a backslash as an escape character.
            // For patch 12345 the buffer holds oneoffs\\12345\\ and the finished entry reads
            // oneoffs\12345\. On other platforms the separator is a slash, which replaceFirst
            // leaves alone, so it is written once.
            if (OPatchEnv.isWindows())
                buff.append(File.separator);
            buff.append(patchID);
            buff.append(File.separator);
            if (OPatchEnv.isWindows())
                buff.append(File.separator);

            String xmlInvLoc = buff.toString();

            // install time
            String installTime = OPatchACL.invokeOLogger(this, "getOUIInstallTime", null).toString();
            // oui version
            String ouiVer = OPatchSDK.getOUIVersion();

            Bug[] bugList = getBugsToFix();
            // all bug xml entries
            StringBuffer allBugXMLEntries = new StringBuffer();

            // Each bug becomes a line such as "     <BUG>12345</BUG>" followed by a newline. The
            // template places the list right after a newline and before the closing tag, so every
            // entry must end with its own newline.
            for (int i = 0; i < bugList.length; i++) {
                StringBuffer bugXMLEntry = new StringBuffer("     <BUG>");
                Bug bug = bugList[i];
                String bugID = bug.getBugID();
                bugXMLEntry.append(bugID);
                bugXMLEntry.append("</BUG>");
                bugXMLEntry.append("\n");
                allBugXMLEntries.append(bugXMLEntry.toString());
            }

            // all comps xml entries
            PatchComponent[] comps = getIncludedPatchComponents();
            ArrayList updateComps = this.getPatchInventory().getUpdateCompsList();
            StringBuffer allCompXMLEntries = new StringBuffer();
            // The home index is always 0 in these entries.
            String homeIndex = "0";
            boolean isMiniPatchset = this.getPatchInventory().isMiniPatchSet();
            // A mini patchset lists its update components with FROM_VER and TO_VER and uses the
            // PATCHSET_UPDATE template. Any other patch lists its included components with a
            // single VER and uses the ONEOFF template. This branch must stay paired with the
            // template choice below.
            if (isMiniPatchset) { // add update components xml entry
                for (int i = 0; i < updateComps.size(); i++) {
                    UpdateComponent uc = (UpdateComponent) updateComps.get(i);
                    String compName = uc.getCompName();
                    String fromVersion = uc.getFromVersion();
                    String toVersion = uc.getToVersion();
                    StringBuffer compXMLEntry = new StringBuffer("      <REF NAME=\"");
                    compXMLEntry.append(compName);
                    compXMLEntry.append("\" FROM_VER=\"");
                    compXMLEntry.append(fromVersion);
                    compXMLEntry.append("\" TO_VER=\"");
                    compXMLEntry.append(toVersion);
                    compXMLEntry.append("\" HOME_IDX=\"");
                    compXMLEntry.append(homeIndex);
                    compXMLEntry.append("\"/>");
                    compXMLEntry.append("\n");
                    allCompXMLEntries.append(compXMLEntry.toString());
                }
            } else { // add traditional xml components
                for (int i = 0; i < comps.length; i++) {
                    PatchComponent pc = comps[i];
                    String compName = pc.getName();
                    String compVer = pc.getVersion();
                    StringBuffer compXMLEntry = new StringBuffer("      <REF NAME=\"");
                    compXMLEntry.append(compName);
                    compXMLEntry.append("\" VER=\"");
                    compXMLEntry.append(compVer);
                    compXMLEntry.append("\" HOME_IDX=\"");
                    compXMLEntry.append(homeIndex);
                    compXMLEntry.append("\"/>");
                    compXMLEntry.append("\n");
                    allCompXMLEntries.append(compXMLEntry.toString());
                }
            }

            StringBuffer compsEntry = new StringBuffer();

            if (isMiniPatchset) {
                for (int i = 0; i < COMPS_XML_PATCHSET_UPDATE.length; i++) {
                    compsEntry.append(COMPS_XML_PATCHSET_UPDATE[i]);
                }
            } else {
                for (int i = 0; i < COMPS_XML_ONE_OFF.length; i++) {
                    compsEntry.append(COMPS_XML_ONE_OFF[i]);
                }
            }

            String tmp = compsEntry.toString();
            // replaceFirst reads each placeholder as a regular expression and each value as a
            // replacement pattern. The placeholders are plain letters and underscores and each
            // occurs exactly once per template, so each call fills one slot. The values go in
            // unescaped, which is why the Windows separators above are doubled.
            tmp = tmp.replaceFirst(TO_BE_REPLACED_PATCH_ID, patchID);
            tmp = tmp.replaceFirst(TO_BE_REPLACED_ROLLBACK, rollback);
            tmp = tmp.replaceFirst(TO_BE_REPLACED_XML_LOC, xmlInvLoc);
            tmp = tmp.replaceFirst(TO_BE_REPLACED_ACT_INST_VER, ouiVer);
            tmp = tmp.replaceFirst(TO_BE_REPLACED_INSTALLED_TIME, installTime);
            tmp = tmp.replaceFirst(TO_BE_REPLACED_BUG_LIST, allBugXMLEntries.toString());
            tmp = tmp.replaceFirst(TO_BE_REPLACED_COMP_NAME_LIST, allCompXMLEntries.toString());

            return tmp;
        } catch (Throwable t) {
            // Any failure in the lookups above yields the literal n/a instead of a partial entry,
            // and no exception reaches the caller.
            return "n/a";
        }
    }


    /**
     * @param oracleHomePath oracle home loc
     * @return patch_storage rac file area of this patch
     */
    public String getRacFileArea(String oracleHomePath) {
        // This uses the cooked ID, so the directory name carries the language and creation-date
        // suffixes.
        String cookedPatchID = getCookedPatchID();
        String path =
                OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
        return path;
    }

    /**
     * Returns the raw action entries of the patch, used by {@link #actionsToXML()}.
     *
     * @return String[]
     *         String array of constants that represent tags such as <oneoff_actions> ... </oneoff_actions> pair
     *         ( for {@link #rawActionEntry} )
     */
    protected String[] getRawActionEntry() {
        return rawActionEntry;
    }

    /**
     * Contains the {@link PatchComponent} objects found in the XML file {@code actions.xml}.
     */
    LinkedList componentList = new LinkedList();

    /**
     * A mocking empty list, which is used for certain internal methods.
     */
    LinkedList emptyList = new LinkedList();

    /**
     * Default constructor of {@code PatchObject}, which is <b>protected</b>
     * because it can only be subclassed.
     */
    protected PatchObject() {
    }

    /**
     * Patch id as found in the patch inventory.
     * { @link patchInventory }, {@link PatchInventory#patchID}.
     *
     * @return root ID
     *         patch id.
     */
    public String getOriginalPatchID() {
        // With no inventory the result is the empty string. Only an inventory whose patchID is
        // null makes this throw.
        String patchID = "";
        if (patchInventory != null) {
            patchID = patchInventory.patchID;
        }
        if (patchID == null) {
            throw new RuntimeException("Patch ID is null.");
        } else {
            return patchID;
        }
    }

    /**
     * The real patch id, considering there may be translations using the same patch id
     *
     * @return the patch id, with language and PSE number appended for translations
     */
    public String getPatchID() {
        // A translation appends its language and, when there is one, the PSE number: patch 12345
        // in fr with PSE 678 gives 12345_fr_678, and without a PSE 12345_fr. With no inventory the
        // result is empty.
        String patchID = "";
        if (patchInventory != null) {
            if (patchInventory.mayBeTranslation()) {
                String uniqID = patchInventory.getPSENumber();
                if (uniqID != null && !uniqID.equals("")) {
                    patchID = patchInventory.patchID + "_" + patchInventory.getPatchLanguage() + "_" + uniqID;
                } else {
                    patchID = patchInventory.patchID + "_" + patchInventory.getPatchLanguage();
                }
            } else {
                patchID = patchInventory.patchID;
            }
        }
        if (patchID == null) {
            throw new RuntimeException("Patch ID is null.");
        } else {
            return patchID;
        }
    }

    /**
     * Gets the {@code this.patchLocation} filed.
     *
     * @return patch location
     */
    public String getPatchLocation() {
        // Never returns null; a patch built from streams has no location and reports the bare
        // separator.
        if (patchLocation != null) {
            return patchLocation;
        } else {
            return File.separator;
        }
    }

    /**
     * Tells whether the patch is rollbackable
     * { @link patchInventory }, {@link PatchInventory#rollbackable}.
     *
     * @return whether the patch is rollbackable
     */
    public boolean isRollBackable() {
        return patchInventory.rollbackable;
    }

    /**
     * Tells whether the patch cannot be rolled back automatically.
     * { @link patchInventory }, {@link PatchInventory#cannotAutoRollback}.
     *
     * @return whether the patch cannot be rolled back automatically
     */
    public boolean isCannotAutoRollback() {
        return patchInventory.cannotAutoRollback;
    }

    /**
     * Tells whether to fail or not when prescript is failed.
     * { @link patchInventory }, {@link PatchInventory#exitIfPreScriptError}.
     *
     * @return whether to exit if the prescript fails
     */
    public boolean isExitIfPreScriptError() {
        return patchInventory.exitIfPreScriptError;
    }

    /**
     * Returns the bugs of the patch as an array of {@link Bug}.
     * { @link patchInventory }, {@link PatchInventory#bugsToFix}.
     *
     * @return Bug[]
     * the list of Bug objects to be fixed. Each Bug represents, a one-off bug that may be included as
     * a direct/indirect bug in the patch (patch ID).
     */
    public Bug[] getBugsToFix() {
        Bug[] bugsToFix = new Bug[0];
        ListIterator li = patchInventory.bugsToFix.listIterator();

        // A fresh iterator has no previous element, so this test is only an emptiness check.
        if (!li.hasNext() && !li.hasPrevious()) {
            return bugsToFix;
        } else {
            int size = patchInventory.bugsToFix.size();
            bugsToFix = new Bug[size];
        }

        int i = 0;

        while (li.hasNext()) {
            Object obj = li.next();
            if (obj instanceof Bug) {
                Bug bug = (Bug) obj;
                bugsToFix[i] = bug;
            } else {
                // A non-Bug entry gets a bug with ID 0. This keeps the array length equal to the
                // list size and every slot non-null.
                bugsToFix[i] = new Bug("0", "");
            }
            i++;
        }
        return bugsToFix;
    }

    /**
     * Returns the bugs of the patch as an array of String literal.
     *
     * @return array of bugs
     * @see PatchObject#getBugsToFix()
     */
    public String[] getBugsToFixAsString() {
        Bug[] b = getBugsToFix();
        String[] bStr = new String[b.length];
        for (int i = 0; i < bStr.length; i++) {
            bStr[i] = b[i].getBugID();
        }
        return bStr;
    }


    /**
     * Returns the executables as an array or Strings.
     * { @link patchInventory }, {@link PatchInventory#executablesList}.
     *
     * @param oracleHomePath the oracle home
     * @return array of executables as strings
     */
    public String[] getExecutables(String oracleHomePath) {

        String[] executables = new String[0];
        // Any exception returns the array as far as it got. Entries not yet reached keep their raw
        // inventory form, and a missing list yields an empty array. Example: home /u01/oh and
        // bin/oracle give /u01/oh/bin/oracle on Unix.
        try {
            executables = new String[patchInventory.executablesList.size()];
            patchInventory.executablesList.toArray(executables);
            // go through each executable and prefix it with the ORACLE_HOME location
            for (int i = 0; i < executables.length; i++) {
                // take out the exec
                String tmpS = executables[i];
                tmpS = PatchObjectUtil.filterString(tmpS);

                StringBuffer tmpSb = new StringBuffer(oracleHomePath);
                tmpSb.append(File.separator);
                tmpSb.append(tmpS);
                executables[i] = tmpSb.toString();
            }
        } catch (Exception e) {
        }

        return executables;
    }

    /**
     * Returns the executables as an array or Strings.
     * { @link patchInventory }, {@link PatchInventory#executablesList}.
     *
     * @return array of executables as strings
     */
    public String[] getExecutables() {

        String[] executables = new String[0];
        try {
            executables = new String[patchInventory.executablesList.size()];
            patchInventory.executablesList.toArray(executables);
            // go through each executable and prefix it with %ORACLE_HOME%
            for (int i = 0; i < executables.length; i++) {
                // take out the exec
                String tmpS = executables[i];
                // This form keeps the literal %ORACLE_HOME% token and does not filter the entry:
                // bin/oracle becomes %ORACLE_HOME%/bin/oracle on Unix.
                StringBuffer tmpSb = new StringBuffer("%ORACLE_HOME%");
                tmpSb.append(File.separator);
                tmpSb.append(tmpS);
                executables[i] = tmpSb.toString();
            }
        } catch (Exception e) {
        }
        return executables;
    }

    /**
     * Disables the fuser check for this patch.
     */
    public void disableFuserCheck() {
        checkFuser = false;
    }

    /**
     * Returns the prerequisite one-offs as an array of Strings.
     * { @link patchInventory }, {@link PatchInventory#prereqOneOffs}
     *
     * @return array of Strings containing prerequisite one-offs.
     */
    public String[] getPrereqOneOffs() {
        return patchInventory.getPrereqOneOffs();
    }

    /**
     * Returns the prereq wls one-offs as a list.
     * { @link patchInventory }, {@link PatchInventory#wlsPrereqOneOffs}
     *
     * @return wlsPrereqOneOffs, which are wls one offs. (prereqs)
     */
    public WLSPatch[] getWlsPrereqOneOffs() {
        return patchInventory.getWlsPrereqOneOffs();
    }

    /**
     * Returns the coreq one-offs as an array of Strings.
     * { @link patchInventory }, {@link PatchInventory#coreqOneOffs}
     *
     * @return array of Strings containing coreq one-offs.
     */
    public String[] getCoreqOneOffs() {
        return patchInventory.getCoreqOneOffs();
    }

    /**
     * Returns the overlay one-offs as an array of Strings.
     * { @link patchInventory }, {@link PatchInventory#overlayOneOffs}
     *
     * @return array of Strings containing overlay one-offs.
     */
    public String[] getOverLayOneOffs() {
        return patchInventory.getOverLayOneOffs();
    }

    /**
     * Returns the bugs as a vector.
     * { @link patchInventory }, {@link PatchInventory#bugsToFix}
     *
     * @return vector of the IDs of the bugs to fix.
     */
    public Vector getBugsToFixVector() {
        Vector bugsToFix = new Vector();
        ListIterator li = patchInventory.bugsToFix.listIterator();

        // Unlike getBugsToFix, entries that are not Bug objects are dropped, so the vector can be
        // shorter than the inventory list.
        if (!li.hasNext() && !li.hasPrevious()) {
            return bugsToFix;
        }
        while (li.hasNext()) {
            Object obj = li.next();
            if (obj instanceof Bug) {
                Bug bug = (Bug) obj;
                bugsToFix.add(bug.getBugID());
            }
        }

        return bugsToFix;
    }

    /**
     * Returns an array of the patch components. If the patch does not contain
     * a directory tree containing components (classes etc) zero length array is returned
     *
     * @return PatchComponent[]
     *         array of patch components.
     */
    public PatchComponent[] getPatchComponents() {
        // The array is sized from the whole list but filled only with PatchComponent entries, in
        // list order.
        int size = componentList.size();
        PatchComponent[] list = new PatchComponent[size];
        ListIterator listIter = componentList.listIterator();
        Object obj;
        int i = 0;
        while (listIter.hasNext()) {
            obj = listIter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent c = (PatchComponent) obj;
                list[i++] = c;
            }
        }
        return list;
    }

    /**
     * Returns an array of the INCLUDED patch components. If the patch does not contain
     * a directory tree containing components (classes etc) zero length array is returned
     *
     * @return PatchComponent[]
     *         array of patch components.
     */
    public PatchComponent[] getIncludedPatchComponents() {
        PatchComponent[] rawList = getPatchComponents();

        // now only keep the ones NOT excluded
        int count = 0;
        // Two passes are made: the first counts so that the result array has no empty slots, the
        // second copies in the original order.
        for (int i = 0; i < rawList.length; i++) {
            PatchComponent pc = rawList[i];
            if (!pc.isExcluded()) {
                count = count + 1;
            }
        }

        PatchComponent[] cookedList = new PatchComponent[count];

        int j = 0;
        for (int i = 0; i < rawList.length; i++) {
            PatchComponent pc = rawList[i];
            if (!pc.isExcluded()) {
                cookedList[j++] = pc;
            }
        }

        return cookedList;
    }

    /**
     * Returns an array of the MANDATORY/REQUIRED patch components. If the patch does not contain
     * a directory tree containing components (classes etc) zero length array is returned.
     * That is, return only the "required" patch components.
     *
     * @return PatchComponent[]
     *         array of patch components.
     */
    public PatchComponent[] getRequiredPatchComponents() {
        // Required and optional components split the same list by isRequired, so together they
        // cover every component. Exclusion is not considered here.
        PatchComponent[] list = new PatchComponent[0];
        ListIterator listIter = componentList.listIterator();
        int count = 0;
        Object obj;
        while (listIter.hasNext()) {
            obj = listIter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent c = (PatchComponent) obj;
                if (c.isRequired()) {
                    count = count + 1;
                }
            }
        }
        list = new PatchComponent[count];
        listIter = componentList.listIterator();
        int index = 0;
        int i = 0;
        while (listIter.hasNext()) {
            obj = listIter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent c = (PatchComponent) obj;
                if (c.isRequired()) {
                    list[index++] = c;
                }
            }
            i++;
        }
        return list;
    }

    /**
     * Returns an array of the OPTIONAL patch components. If the patch does not contain
     * a directory tree containing components (classes etc) zero length array is returned
     * That is, returns only the "optional" components of a patch/
     *
     * @return PatchComponent[]
     *         array of patch components.
     */
    public PatchComponent[] getOptionalPatchComponents() {
        PatchComponent[] list = new PatchComponent[0];
        ListIterator listIter = componentList.listIterator();
        int count = 0;
        Object obj;
        while (listIter.hasNext()) {
            obj = listIter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent c = (PatchComponent) obj;
                if (!c.isRequired()) {
                    count = count + 1;
                }
            }
        }
        list = new PatchComponent[count];
        listIter = componentList.listIterator();
        int index = 0;
        int i = 0;
        while (listIter.hasNext()) {
            obj = listIter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent c = (PatchComponent) obj;
                if (!c.isRequired()) {
                    list[index++] = c;
                }
            }
            i++;
        }
        return list;
    }

    /**
     * Returns an array of all actions needed to be taken to apply a patch to a component.
     *
     * @param c
     * @return array of all actions needed to be taken to apply a patch to a component.
     */
    public PatchAction[] getPatchActionsForComponent(PatchComponent c) {
        return getAllActions(c);
    }

    /**
     * Returns the actions of a component that are not delayed.
     *
     * @param c
     * @return patch action
     */
    public PatchAction[] getImmediatePatchActionsToExecuteForComponent(PatchComponent c) {
        return getAllImmediateExecutableActions(c);
    }

    /**
     * To get all the delayed actions
     * to execute them later on
     *
     * @return list of PatchAction objects
     */
    public ArrayList getDelayedExecutionActions() {
        PatchAction paArray[] = getAllActions();
        ArrayList delayedPatchActions = new ArrayList();

        for (int i = 0; i < paArray.length; i++) {
            // Duplicates are judged by PatchAction.equals, and the first occurrence in sorted
            // order is kept.
            if (paArray[i].isExecutionDelayed() && !delayedPatchActions.contains(paArray[i])) {
                delayedPatchActions.add(paArray[i]);
            }
        }
        return delayedPatchActions;
    }

    /**
     * @param oracleHomePath
     * @return the make actions applicable to the given oracle home
     */
    protected MakeAction[] getAplicableMakeActions(String oracleHomePath) {
        String patchLoc = getPatchLocation();
        ArrayList makes = new ArrayList();
        PatchAction[] pas = getAllActions();
        // Only make actions applicable to this home and this patch location are returned, in the
        // sorted order of getAllActions. Unlike getAllMakeActionsNonDup, duplicates are not
        // removed.
        for (int i = 0; i < pas.length; i++) {
            PatchAction pa = pas[i];
            if (pa instanceof MakeAction) {
                MakeAction ma = (MakeAction) pa;
                if (ma.applicable(oracleHomePath, patchLoc)) {
                    makes.add(ma);
                }
            }
        }
        int size = makes.size();
        MakeAction[] makeActions = new MakeAction[size];
        for (int i = 0; i < size; i++) {
            MakeAction ma = (MakeAction) makes.get(i);
            makeActions[i] = ma;
        }
        return makeActions;
    }

    /**
     * Tells whether this patch object is rolling or not.
     *
     * @return TRUE|FALSE.
     */
    public boolean isRolling() {
        return patchInventory.rollingPatch;
    }

    /**
     * same as is rolling but returns the result as true or false
     *
     * @return "true" or "false"
     */
    protected String getRollingString() {
        if (patchInventory.rollingPatch) {
            return "true";
        }
        return "false";
    }

    /**
     * Tells whether this patch object is SqlMigration or not.
     *
     * @return TRUE|FALSE.
     */
    public boolean isSqlMigrate() {
        return patchInventory.isSqlMigrate();
    }

    // for tracking prompt for db start action
    public void disablePromptForStartup() {
        promptForStartup = false;
    }

    protected boolean shouldPromptForStartup() {
        StringBuffer buff = new StringBuffer("PatchObject::shouldPromptForStartup() = ");
        buff.append(promptForStartup);
        OLogger.debug(buff);
        return promptForStartup;
    }

    // for tracking prompt for db stop action
    public void disablePromptForShutdown() {
        promptForShutdown = false;
    }

    protected boolean shouldPromptForShutdown() {
        StringBuffer buff = new StringBuffer("PatchObject::shouldPromptForShutdown() = ");
        buff.append(promptForShutdown);
        OLogger.debug(buff);
        return promptForShutdown;
    }

    /**
     * Tells whether this patch object requires some applications to be shutdown or not
     *
     * @return TRUE|FALSE
     */
    public boolean isShutdown() {
        return patchInventory.instanceShutdown;
    }

    /**
     * same as is shutdown but returns the result as true or false
     *
     * @return TRUE|FALSE.
     */
    protected String getShutdownString() {
        if (patchInventory.instanceShutdown) {
            return "true";
        }
        return "false";
    }

    public boolean isSkipActiveFilesCheck() {
        // Any plugin action named hotpatchAction turns the check off. The match is on the action
        // name, whereas loading marks online patches by the hotpatchAction class.
        ListIterator pa = getAllPluginActions();
        while (pa.hasNext()) {
            PatchAction p = (PatchAction) pa.next();
            if (p.getActionName().equals("hotpatchAction")) {
                StringBuffer buff = new StringBuffer("PatchObject::isSkipActiveFilesCheck() = ");
                buff.append("true");
                OLogger.debug(buff);

                return true;
            }
        }

        return false;
    }

    public boolean forceAllNodeMode() {
        // This is the same test as isSkipActiveFilesCheck: a plugin action named hotpatchAction
        // forces all-node mode.
        ListIterator pa = getAllPluginActions();
        while (pa.hasNext()) {
            PatchAction p = (PatchAction) pa.next();
            if (p.getActionName().equals("hotpatchAction")) {
                StringBuffer buff = new StringBuffer("PatchObject::isAllNodeMode() = ");
                buff.append("true");
                OLogger.debug(buff);

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the shutdown message as specified in readme file.
     *
     * @return message to display
     */
    public String getShutdownMsg() {
        return patchInventory.instanceShutdownMessage;
    }

    /**
     * Returns the patch type
     *
     * @return patch type
     */
    public String getPatchType() {
        return patchInventory.patchType;
    }

    /**
     * Tells whether this patch object is snowball patch or not
     *
     * @return TRUE|FALSE
     */
    protected boolean isSnowballPatch() {
        // This compares case-insensitively, unlike createPatchObject and doProductValidation.
        if (patchInventory.patchType.equalsIgnoreCase("snowball")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the product family of the patch object
     *
     * @return the product family of the patch object
     */
    public String getProductFamily() {
        return patchInventory.productFamily;
    }

    /**
     * @return whether the actions contain sqlAction or sqlprocAction
     */
    public boolean isSqlRelatedActions() {
        return isSqlRelatedActions;
    }

    /**
     * Returns the product type of the patch object
     *
     * @return the product type of the patch object
     */
    public String getProductType() {
        return patchInventory.applicableProductType;
    }

    /**
     * Returns System Component List
     *
     * @return the system component list
     */
    public ArrayList getSystemComponentList() {
        return patchInventory.systemComponentList;
    }

    /**
     * Returns Application shutdown List
     *
     * @return the application shutdown list
     */
    public ArrayList getApplicationShutdownList() {
        return patchInventory.applicationShutdownList;
    }

    /**
     * Returns the products list of the patch object
     *
     * @return the products list of the patch object
     */
    public ArrayList getProductsList() {
        return patchInventory.productsList;
    }

    /**
     * Replaces the patch inventory by a new one holding only the given products list.
     *
     * @param pList
     */
    protected void setProductsList(ArrayList pList) {
        // The old inventory is discarded entirely, so the patch ID, the bugs and every other
        // inventory field take the values of a new PatchInventory.
        patchInventory = new PatchInventory();
        patchInventory.setProductsList(pList);
    }

    /**
     * @return patch actions
     */
    protected PatchAction[] getPatchActions() {
        return getAllActions();
    }

    /**
     * @return ParserObject
     *         so that we can use it as a black box which will provide the parse information
     */
    public ParserObject getParserObject() {
        return parserObject;
    }

    public void setParserObject(ParserObject parserObject) {
        this.parserObject = parserObject;
    }

    /**
     * Returns patch object as a String object.
     *
     * @return String
     *         string representing patch object
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Needs a loaded inventory, because getCookedPatchID and the inventory's own toString are
        // called on it.
        StringBuffer buff = new StringBuffer("[PatchObject: loc.= ");
        buff.append(patchLocation);
        buff.append(", ");
        buff.append(", patch ID= ");
        buff.append(getPatchID());
        buff.append(", cooked patch ID= ");
        buff.append(getCookedPatchID());
        buff.append(",  ");

        PatchComponent pc = null;
        LinkedList list = componentList;
        String returnString = "\n";

        // A null entry in the component list stops the listing at that point and logs an error
        // instead of failing toString.
        try {
            for (int i = 0; i < list.size(); i++) {
                pc = (PatchComponent) list.get(i);
                returnString += pc.toString() + "\n";
            }
        } catch (NullPointerException e) {
            OLogger.error("OUI-67022", new Object[]{"All of actions are empty !!!"});
        }

        buff.append(returnString);
        buff.append(" Plugin-actions=");
        buff.append(hasExternalJar);
        buff.append("\n");
        buff.append(patchInventory.toString());
        buff.append(" ]");

        return buff.toString();
    }

    /**
     * The patch-relative paths below are joined with File.separator. For location /p,
     * getActionFilePath gives /p/etc/config/actions.xml.
     */
    protected static String getEtcPath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append("etc");
        return buff.toString();
    }

    protected static String getEtcConfigPath(String patchLocation) {
        String etc = getEtcPath(patchLocation);
        StringBuffer buff = new StringBuffer(etc);
        buff.append(File.separator);
        buff.append("config");
        return buff.toString();
    }

    public static String getActionFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("actions.xml");
        return buff.toString();
    }


    /**
     * @param patchLocation
     * @return composite.xml location
     */
    protected static String getCompositeFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("composite.xml");
        return buff.toString();
    }

    /**
     * @param patchLocation
     * @return deploy.xml location
     */
    public static String getDeployFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("deploy.xml");
        return buff.toString();
    }

    /**
     * find the interview file - which is sequence.xml in the etc/config subdirectory of the patch
     *
     * @param patchLocation
     * @return sequence.xml location
     */
    protected static String getInterviewFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("sequence.xml");
        return buff.toString();
    }


    /**
     * find the em.xml file in the etc/config subdirectory of the patch
     *
     * @param patchLocation
     * @return em.xml location
     */
    protected static String getEmXmlFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("em.xml");
        return buff.toString();
    }

    public static String getInventoryFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("inventory.xml");
        return buff.toString();
    }

    /**
     * Returns the path to automation.xml files
     *
     * @param patchLocation path of the patch
     * @return String
     *         path of automation.xml file. No check here.
     */
    public static String getAutomationFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("automation.xml");
        return buff.toString();
    }


    /**
     * Returns the path to checksum.xml files
     *
     * @param patchLocation path of the patch
     * @return String
     *         path of checksum.xml file. No check here.
     */
    public static String getChecksumFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("checksum.xml");
        return buff.toString();
    }


    /**
     * Name of the folder containing flat acions.
     *
     * @param patchLocation
     * @return String
     *         path of the flat actions
     */
    public static String getActionWithOutXMLFilePath(String patchLocation) {
        // The flat directory forms, etc/config/actions and etc/config/inventory, are the fallback
        // createPatchObject uses when the XML files are absent.
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("actions");
        return buff.toString();
    }

    /**
     * Name of the folder containing flat inventory
     *
     * @param patchLocation
     * @return String
     *         path of the flat inventory
     */
    public static String getInventoryWithOutXMLFilePath(String patchLocation) {
        String etcConfig = getEtcConfigPath(patchLocation);
        StringBuffer buff = new StringBuffer(etcConfig);
        buff.append(File.separator);
        buff.append("inventory");
        return buff.toString();
    }

    /**
     * @param patchLocation
     * @return String
     *         path of the jlib directory
     */
    protected static String getJlibPath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append("jlib");
        return buff.toString();
    }

    protected static String getExternalJarFilePath(String patchLocation) {
        String jlib = getJlibPath(patchLocation);
        StringBuffer buff = new StringBuffer(jlib);
        buff.append(File.separator);
        buff.append("oext.jar");
        return buff.toString();
    }

    public static String getInitReadMeFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        // No separator is inserted, so the resource constant is appended to the location exactly
        // as it stands. The readme and script paths below follow the same rule.
        buff.append(StringResource.PATCH_CUSTOM_README_INIT);
        return buff.toString();
    }


    public static String getInitScriptFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        // The script name depends on the platform the tool runs on, not on the patch.
        if (OPatchEnv.isWindows()) {
            buff.append(StringResource.PATCH_CUSTOM_WINDOWS_INIT);
        } else {
            buff.append(StringResource.PATCH_CUSTOM_UNIX_INIT);
        }
        return buff.toString();
    }

    public static String getPreReadMeFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(StringResource.PATCH_CUSTOM_README_PRE);
        return buff.toString();
    }

    /**
     * @param patchLocation
     * @return script location
     */
    public static String getPreScriptFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        if (OPatchEnv.isWindows()) {
            buff.append(StringResource.PATCH_CUSTOM_WINDOWS_PRE);
        } else {
            buff.append(StringResource.PATCH_CUSTOM_UNIX_PRE);
        }
        return buff.toString();
    }

    public static String getPostReadMeFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(StringResource.PATCH_CUSTOM_README_POST);
        return buff.toString();
    }


    public static String getPostScriptFilePath(String patchLocation) {
        StringBuffer buff = new StringBuffer(patchLocation);
        if (OPatchEnv.isWindows()) {
            buff.append(StringResource.PATCH_CUSTOM_WINDOWS_POST);
        } else {
            buff.append(StringResource.PATCH_CUSTOM_UNIX_POST);
        }
        return buff.toString();
    }

    /**
     * Creates a patch object for a patch ID of an oracle home. The patch is read either from the
     * inventory filemap area, from the patch location set in the environment, or from the patch
     * found among the patches of the home with the same ID.
     *
     * @param oracleHomePath specified oracle home loc
     * @param patchID        specified patch id
     * @throws IllegalAccessException IllegalAccessException
     */
    public PatchObject(String oracleHomePath, String patchID)
            throws IllegalAccessException, Exception {

        StringBuffer buff = new StringBuffer("PatchObject(oracleHomePath,patchID)");
        OLogger.debug(buff);

        boolean insideOH = true;
        boolean match = false;
        String tmpPatchLoc = "";
        String patchLocation = "";
        String msg = "";


        // A patch is found in one of three places, in this order of preference: the inventory
        // filemap info area when Rules asks for it, a patch location set in the environment, or a
        // search of the home's patches by ID. Only the first keeps insideOH true, which makes
        // createPatchObject read patch files from the rollback storage area and clear the checksum
        // file paths.
        if (Rules.shouldReadPatchFromInv(patchID)) {
            patchLocation = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
        } else {
            String envPatchLoc = OPatchEnv.getPatchloc();
            if (envPatchLoc != null && !envPatchLoc.equals("")) {
                patchLocation = envPatchLoc;
                // The environment location is loaded as a patch outside the home. The loaded ID is
                // then compared with the requested one, because that location may hold a different
                // patch; a mismatch is reported and thrown.
                createPatchObject(patchLocation, false, oracleHomePath);
                // Need to check the patch ID here because this REAL patch ID may not equal to the VIRTUAL patch ID.
                String pID = this.getPatchID();

                if (!pID.equals(patchID)) {
                    msg = OLogger.getString("OUI-67274");
                    OLogger.println(msg);
                    throw new Exception(msg);
                }

                // Returns here so that the load at the end of the constructor does not run a
                // second time.
                return;
            } else {

                try {
                    PatchObject[] pb = OPatchSessionHelper.getUtilPatchObjectsForNoInv(oracleHomePath);
                    // look for the patch loc. based on the patch id
                    for (int i = 0; i < pb.length; i++) {
                        String inID = pb[i].getPatchID();
                        if (inID.equals(patchID)) {
                            patchLocation = pb[i].getPatchLocation();
                            match = true;
                            break;
                        }
                    }

                    if (!match) {
                        msg = OLogger.getString("OUI-67274");
                        OLogger.println(msg);
                        throw new Exception(msg);
                    }


                } catch (Exception e) {
                    // Any failure, including the no-match exception thrown just above, is logged
                    // and not rethrown. The load below then runs with an empty location.
                    OLogger.printStackTrace(e);
                    // Do not throw the MAYBE real Exception.
                    patchLocation = "";
                }

                // Patches found by the search live outside the home, so their files are read from
                // the patch itself and not from patch storage.
                insideOH = false;
            }
        }

        createPatchObject(patchLocation, insideOH, oracleHomePath);
    }

    /**
     * Creates a patch object from a patch location
     * Throws an IllegalAccessException if the location specified is not a valid patch location.
     *
     * @param patchLocation
     * @throws IllegalAccessException
     */
    public PatchObject(String patchLocation)
            throws IllegalAccessException, Exception {

        OLogger.debug("PatchObject::PatchObject() Patch location is " + patchLocation);
        StringBuffer buff = new StringBuffer("PatchObject(patchLocation)");
        OLogger.debug(buff);

        createPatchObject(patchLocation, false, null);
    }

    /**
     * Loads this patch object from the given patch location.
     *
     * @param patchLocation  the patch location
     * @param insideOH       whether the patch is inside some oracle home
     * @param oracleHomePath the oracle home path
     * @throws IllegalAccessException in general indicates a issue with patchlocation provided
     * @throws Exception              for any other exception during the call
     */
    public void createPatchObject(String patchLocation, boolean insideOH, String oracleHomePath)
            throws IllegalAccessException, Exception {

        try {
            OLogger.debug("PatchObject::createPatchObject() Patch location is "
                    + patchLocation);

            // The location is first converted to platform form and then made canonical. If
            // canonicalizing fails, the platform form is kept and loading continues with it.
            patchLocation = PatchObjectUtil.getPlatformDependentPath(patchLocation);
            OLogger.debug("PatchObject::createPatchObject() patch location is "
                    + patchLocation);

            // normalize the patchLocation if it is relative path.
            try {
                patchLocation = new File(patchLocation).getCanonicalPath();
            } catch (Exception e) {
                OLogger.printStackTrace(e);
            }

            String actionsFileName = getActionFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the actions file "
                    + actionsFileName));

            String inventoryFileName = getInventoryFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the inventory file "
                    + inventoryFileName));

            String automationFileName = getAutomationFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the automation.xml file "
                    + automationFileName));

            String checksumFileName = getChecksumFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the checksum.xml file "
                    + checksumFileName));

            // looks for automation.xml, actions.xml and inventory.xml

            File actionFile = new File(actionsFileName);
            File inventoryFile = new File(inventoryFileName);
            File automationFile = new File(automationFileName);
            File checksumFile = new File(checksumFileName);

            // check if the automation.xml file exists
            if (automationFile == null || !automationFile.exists() || !automationFile.canRead()) {
                OLogger.debug("PatchObject::createPatchObject() automation file " + automationFileName
                        + " does not exist or is not readable");
            }


            // If either XML file is missing, both paths switch to the flat directory forms
            // together. The pair is never mixed, for example actions.xml with a flat inventory
            // directory. This first test looks only at existence; readability is checked in the
            // next step.
            if (actionFile == null || !actionFile.exists() || inventoryFile == null
                    || !inventoryFile.exists()) {
                actionsFileName = getActionWithOutXMLFilePath(patchLocation);
                inventoryFileName = getInventoryWithOutXMLFilePath(patchLocation);

                OLogger.debug(new StringBuffer("PatchObject::PatchObject now looks for the actions file "
                        + actionsFileName));
                OLogger.debug(new StringBuffer("PatchObject::PatchObject now looks for the inventory file "
                        + inventoryFileName));

                actionFile = new File(actionsFileName);
                inventoryFile = new File(inventoryFileName);
            }

            // From here on, a pair that exists but cannot be read counts as missing. Before
            // failing, a location under <home>/inventory/oneoffs (sainventory for a standalone
            // home) is rebuilt from the inventory filemap.
            if ((actionFile == null) || !actionFile.exists() || !actionFile.canRead() ||
                    (inventoryFile == null) || !inventoryFile.exists() || !inventoryFile.canRead()) {
                // Check if the patch is coming from OUI inventory
                StringBuffer buff = new StringBuffer(OPatchEnv.getOracleHome());
                buff.append(File.separator);
                if (!OPatchEnv.isStandAloneHome())
                    buff.append("inventory");
                else
                    buff.append("sainventory");

                buff.append(File.separator);
                buff.append("oneoffs");

                if (patchLocation.startsWith(buff.toString())) {
                    // build the inventory and actions.xml object from the inventory
                    buff = new StringBuffer(OPatchEnv.getOracleHome());
                    buff.append(File.separator);
                    if (!OPatchEnv.isStandAloneHome())
                        buff.append("inventory");
                    else
                        buff.append("sainventory");
                    buff.append(File.separator);
                    buff.append("filemap");
                    File fMap = new File(buff.toString());
                    OLogger.log(OLogger.FINE, "Loading the information from inventory/filemap.");
                    if (fMap.exists() && fMap.isDirectory()) {
                        // The patch ID is the last path segment. <home>/inventory/oneoffs/12345/
                        // loses its trailing separator and yields 12345. The filemap directory
                        // must exist for this route; without it the diagnostics below run instead.
                        if (patchLocation.endsWith(File.separator)) {
                            patchLocation = patchLocation.substring(0, patchLocation.length() - 1);
                        }

                        int index = patchLocation.lastIndexOf(File.separator);
                        String patchID = "";
                        if (index != -1) {
                            patchID = patchLocation.substring(index + 1);
                            loadOneOffFromInv(patchID);
                            return;
                        } else {
                            // A location with no separator at all cannot supply a patch ID.
                            throw new IllegalAccessException("Unable to load the patchObject from inventory/filemap");
                        }
                    }
                }

                // provide a friendlier message for composite patch input

                boolean hasUw = false;
                boolean hasObj = false;
                boolean hasSubMWDir = false;

                // The steps from here on only choose a clearer error message. An FA patch
                // directory named N is recognised by entries containing N_MW, objN.xml and
                // uwN.xml; for 12345 these would be 12345_MW, obj12345.xml and uw12345.xml. The
                // match is by substring, so longer names that contain them also count.
                File patchLocFile = new File(patchLocation);
                String patchLocName = patchLocFile.getName();
                String subDirs[] = patchLocFile.list();
                String subPatchLoc = "";

                for (int i = 0; subDirs != null && i < subDirs.length; i++) {
                    if (subDirs[i].indexOf(patchLocName + "_MW") != -1) {
                        hasSubMWDir = true;
                        subPatchLoc = patchLocation + File.separator + subDirs[i];
                    }

                    if (subDirs[i].indexOf("obj" + patchLocName + ".xml") != -1) {
                        hasObj = true;
                    }

                    if (subDirs[i].indexOf("uw" + patchLocName + ".xml") != -1) {
                        hasUw = true;
                    }
                }

                // One level down means the parent directory holds a complete actions and inventory
                // pair, in either XML or flat form. The message then points at the parent's
                // canonical path.
                String parentDir = new File(patchLocation).getParent();
                boolean isOneLevelDown = false;

                if (parentDir != null) {
                    actionsFileName = getActionFilePath(parentDir);
                    inventoryFileName = getInventoryFilePath(parentDir);

                    File pactionFile = new File(actionsFileName);
                    File pinventoryFile = new File(inventoryFileName);

                    if (pactionFile.exists() && pinventoryFile.exists()) {
                        isOneLevelDown = true;
                        try {
                            parentDir = (new File(patchLocation)).getParentFile().getCanonicalPath();
                        } catch (java.io.IOException e) {
                            OLogger.printStackTrace(e);
                        }
                    } else {
                        actionsFileName = getActionWithOutXMLFilePath(parentDir);
                        inventoryFileName = getInventoryWithOutXMLFilePath(parentDir);

                        pactionFile = new File(actionsFileName);
                        pinventoryFile = new File(inventoryFileName);

                        if (pactionFile.exists() && pinventoryFile.exists()) {
                            isOneLevelDown = true;
                            try {
                                parentDir = (new File(patchLocation)).getParentFile().getCanonicalPath();
                            } catch (java.io.IOException e) {
                                OLogger.printStackTrace(e);
                            }
                        }
                    }
                }

                StringBuffer errorMsg = new StringBuffer("PatchObject constructor: ");
                // The message is chosen in this order: unreadable files, then FA patch, then one
                // level down, then plain missing files. The FA hint also requires the _MW
                // sub-directory to hold an XML actions and inventory pair.
                if (actionFile != null && inventoryFile != null) {
                    if (actionFile.exists() && inventoryFile.exists()) {
                        if (!actionFile.canRead() || !inventoryFile.canRead()) {
                            errorMsg.append("Input file \"");
                            errorMsg.append(actionFile);
                            errorMsg.append("\" or \"");
                            errorMsg.append(inventoryFile);
                            errorMsg.append("\" is not readable.");
                        }
                    } else {
                        boolean isFAPatch = false;

                        if (hasUw && hasObj && hasSubMWDir) {
                            String faActionFileName = getActionFilePath(subPatchLoc);
                            String faInventoryFileName = getInventoryFilePath(subPatchLoc);

                            File faActionFile = new File(faActionFileName);
                            File faInventoryFile = new File(faInventoryFileName);

                            if (faActionFile.exists() && faInventoryFile.exists()) {
                                isFAPatch = true;
                            }
                        }

                        if (isFAPatch) {
                            errorMsg.append("This is FA patch. ");
                            errorMsg.append("Please point patch location to sub-dir \"");
                            errorMsg.append(subPatchLoc);
                            errorMsg.append("\" which is an patch singleton.");
                        } else if (isOneLevelDown) {
                            errorMsg.append("Current patch location is one-level down. ");
                            errorMsg.append("Please point patch location to \"");
                            errorMsg.append(parentDir);
                            errorMsg.append("\" and retry.");
                        } else {
                            errorMsg.append("Input file \"");
                            errorMsg.append(actionFile);
                            errorMsg.append("\" or \"");
                            errorMsg.append(inventoryFile);
                            errorMsg.append("\" does not exist.");
                        }
                    }
                } else {
                    errorMsg.append("Input file is null");
                }
                // The error is always an IllegalAccessException, which is the type this method
                // uses to signal a bad patch location.
                throw new IllegalAccessException(errorMsg.toString());
            }

            String deployFilePath = getDeployFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the deploy file "
                    + deployFilePath));
            String interviewFilePath = getInterviewFilePath(patchLocation);

            OLogger.debug(new StringBuffer("PatchObject::PatchObject looks for the interview file "
                    + interviewFilePath));

            File deployFile = new File(deployFilePath);
            // check if the deploy.xml file exists
            if (deployFile != null) {
                if (!deployFile.exists()) {
                    OLogger.debug("PatchObject::createPatchObject() deploy actions file "
                            + deployFilePath + " does not exist");

                }
                if (!deployFile.canRead()) {
                    OLogger.debug("PatchObject::createPatchObject() deploy actions file "
                            + deployFilePath + " unreadable");
                }
            } else {
                OLogger.debug("PatchObject::createPatchObject() deploy actions file "
                        + deployFilePath + " (File object null)");
            }

            File interviewFile = new File(interviewFilePath);
            if (interviewFile != null) {
                if (!interviewFile.exists()) {
                    OLogger.debug("PatchObject::createPatchObject() interview file "
                            + interviewFilePath + " does not exist or is not readable");
                }
                if (!interviewFile.canRead()) {
                    OLogger.debug("PatchObject::createPatchObject() deploy actions file "
                            + interviewFilePath + " unreadable");
                }
            } else {
                OLogger.debug("PatchObject::createPatchObject() deploy actions file "
                        + interviewFilePath + " (File object null)");
            }

            // Every File field and the location must be set before the loads below, because those
            // loads read the fields rather than the locals of this method.
            this.deployFile = deployFile;
            this.interviewFile = interviewFile;

            this.actionFile = actionFile;
            this.inventoryFile = inventoryFile;
            this.parserObject = OPatchVersionSpecific.loadAutomationFile(automationFile);
            this.patchLocation = patchLocation;

            // Load order matters. The plugin jar comes first because loadActionFile passes its
            // class loader to the actions parser. The inventory must be in place before
            // getCookedPatchID is called below. Checksums must be loaded before the insideOH loop
            // clears their paths. Actions must be loaded before the language, snowball and
            // validation steps, which all walk them.
            loadExternalJars();
            loadInventoryFile();
            loadDeployFile();
            loadInterviewFile();
            loadChecksumFile(checksumFile);

            // Make sure there is no checksum computation.
            if (insideOH) {
                for (int j = 0; j < cke.length; j++) {
                    cke[j].setComputeFilePath("");
                }
            }

            String patchFilesLocation = null;
            // This must be inside patch_storage folder
            if (insideOH) {
                String cookedID = getCookedPatchID();
                patchFilesLocation =
                        OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedID);
            }
            // this must be from the patch folders
            else {
                patchFilesLocation =
                        OPatchEnv.getPatchFilesDirectoryPath(patchLocation);
            }

            loadActionFile(patchFilesLocation);

            // A non-null constituent field marks the patch as composite. This load only ever sets
            // the flag and never clears it.
            if (patchInventory.constituentActiveField != null) {
                isComposite = true;
            }

            // now let us set the language of the patch components
            PatchComponent[] pc = this.getIncludedPatchComponents();
            // Every included component takes the patch's language. Excluded components keep
            // whatever language they already had.
            for (int i = 0; i < pc.length; i++) {
                PatchComponent indivPC = pc[i];
                indivPC.setLanguage(this.getPatchInventory().getPatchLanguage());
            }

            // now let us set the isSnowBallCopyAction field of the CopyAction
            String patchType = getPatchType();
            // This is an exact, case-sensitive match on snowball, whereas isSnowballPatch ignores
            // case.
            if (patchType.equals("snowball")) {
                ListIterator cas = getAllCopyActions();
                while (cas.hasNext()) {
                    CopyAction a = (CopyAction) cas.next();
                    a.setSnowBallCopyAction(true);
                }
            }

            // Validation runs last because it inspects the loaded actions. Its RuntimeException is
            // rewrapped below as a plain Exception carrying only the message.
            doProductValidation();
        } catch (Exception e) {
            // An IllegalAccessException is re-created from its message alone, so callers can still
            // tell a bad location apart from other failures, but the original stack is dropped.
            // Other exceptions that have a cause are wrapped around that cause; the rest keep only
            // their message.
            if (e instanceof IllegalAccessException) {
                throw new IllegalAccessException(e.getMessage());
            } else {
                if (e.getCause() != null) {
                    throw new Exception("Unexpected error : \n" + e.getCause().toString(), e.getCause());
                } else {
                    throw new Exception(e.getMessage());
                }
            }
        }
    }

    /**
     * Do Product Validation
     *
     * @throws RuntimeException RuntimeException
     */
    protected void doProductValidation() throws RuntimeException {
        StringBuffer buff = new StringBuffer("PatchObject::doProductValidation()");
        OLogger.debug(buff);

        PatchInventory pInv = getPatchInventory();

        StringBuffer errBuff = new StringBuffer("");
        StringBuffer patchBuff = new StringBuffer("Patch " + "\"" + getOriginalPatchID() + "\"" + ":\n");

        // Only fusionapps patches are validated; every other product family passes unchecked. All
        // problems are collected first and then reported together in one exception, headed by the
        // original patch ID.
        if (pInv.productFamily.equalsIgnoreCase("fusionapps")) {
            // do the following validations for fusion
            String patchType = getPatchType();
            if (patchType.equals("snowball")) {
                // 1. snowball patches cannot have overlay definition

                String[] overlay = pInv.getOverLayOneOffs();
                if (overlay != null && overlay.length != 0) {
                    errBuff.append("Fusion Applications patch cannot have overlay definitions.\n");
                }
            }
            // 2. Base patch cannot have any other actions other than copy actions
            PatchAction[] pActions = this.getPatchActions();
            // The first action that is not a copy action adds the message once, and the scan stops
            // there.
            for (int i = 0; i < pActions.length; i++) {
                if (!(pActions[i] instanceof CopyAction)) {
                    errBuff.append("Patch cannot have any other actions apart from copy action(s).\n");
                    break;
                }
            }

            // 3. Base patch cannot have any other language apart from "en"
            if (pInv.isTranslatable() && !pInv.getPatchLanguage().equals("en")) {
                errBuff.append("Base patch cannot support any other language apart from "
                        + "\"en\"" + ".\n");
            }

            // 4. all snowball patches must have copy actions with file versions
            if (patchType.equals("snowball")) {
                ListIterator cas = getAllCopyActions();
                // The missing-version message is appended once for each copy action that lacks a
                // version, so it can repeat in the report.
                while (cas.hasNext()) {
                    CopyAction a = (CopyAction) cas.next();
                    String ver = a.getFileVersion();
                    if (ver == null || ver.equals("")) {
                        errBuff.append("Some (or) all copy actions of this patch do not have file versions.\n");
                    }
                }
            }

            // patchModel and PatchType values
            String patchModel = pInv.getPatchModel();

            // Patch Model Validation
            if (!(patchModel.equals("snowball"))) {
                // Fusion patches must use the snowball model even when their type is singleton.
                errBuff.append("Patch does not have a valid patching model.\n");
            }

            // Patch Type validation ( singleton / snowball)
            if (!patchType.equals("snowball") && !patchType.equals("singleton")) {
                errBuff.append("Patch does not have a valid patch type.\n");
            }
        }

        if (!errBuff.toString().equals("")) {
            String msg = patchBuff.toString() + errBuff.toString();
            OLogger.println(msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Loads the checksum entries from a checksum.xml stream.
     *
     * @param checkStream
     * @throws Exception
     */
    public void loadChecksumStream(InputStream checkStream) throws Exception {
        try {
            // The entries from the stream replace any checksum entries loaded earlier.
            Document checksumDocument = PatchObjectUtil.parseXMLFile(checkStream);
            ChecksumEntity[] ckObject = PatchObjectUtil.getContentChecksum(checksumDocument);
            cke = ckObject;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Loads the deploy entries from a deploy.xml stream.
     *
     * @param deployStream
     * @throws Exception
     */
    public void loadDeployStream(InputStream deployStream) throws Exception {
        try {
            Document deployDocument = PatchObjectUtil.parseXMLFile(deployStream);
            OPatchFmwDS.DeployDS[] dsObject = PatchObjectUtil.getContentDeploy(deployDocument);
            // The entries from the stream replace any deploy entries loaded earlier.
            deployDsObj = dsObject;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Creates a patch object from inventory, actions and plugin jar streams.
     *
     * @param inventoryStream
     * @param actionsStream
     * @param oextJarStream
     * @throws Exception
     */
    public PatchObject(InputStream inventoryStream, InputStream actionsStream, InputStream oextJarStream)
            throws Exception {
        try {
            // A patch built from streams has no files and no location. getPatchLocation then
            // reports the bare separator, and the actions parser gets an empty patch files
            // location.
            actionFile = null;
            inventoryFile = null;
            patchLocation = null;
            Document iDocument = PatchObjectUtil.parseXMLFile(inventoryStream);
            patchInventory = PatchObjectUtil.getContentInventory(iDocument);
            // load plugin jar stream, if such jar exists.
            if (oextJarStream != null) {
                JarClassLoader jarLoader = new JarClassLoader(oextJarStream);
                if (jarLoader != null) {
                    this.hasExternalJar = true;
                    this.oextJarLoader = jarLoader;
                }
            }
            ActionsFileParser afp = new ActionsFileParser(actionsStream, oextJarLoader, "");
            componentList = afp.parseActionsContent();

            // Plugin actions are scanned once to set the sql, online and portal flags. The flags
            // are only ever raised, never reset.
            ListIterator pluginInformation = getAllPluginActions();
            while (pluginInformation.hasNext()) {
                PatchAction pa = (PatchAction) pluginInformation.next();
                if (pa instanceof sqlAction || pa instanceof sqlprocAction)
                    isSqlRelatedActions = true;
                if (pa instanceof hotpatchAction)
                    isOnlinePatch = true;
                if (pa instanceof portalAction)
                    isPortalPatch = true;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Loads the modelled inventory file for this PatchObject.
     *
     * @throws Exception for any kind of exeception that may be thrown while loading the inventory file.
     */
    private void loadInventoryFile() throws Exception {
        try {
            Document document = PatchObjectUtil.parseXMLFile(inventoryFile);
            patchInventory = PatchObjectUtil.getContentInventory(document);
        } catch (Exception e) {
            OLogger.debug(new StringBuffer("PatchObject::loadInventoryFile() returns exception"));
            OLogger.error("OUI-67022", new Object[]{e.getMessage()});
            throw e;
        }
    }

    /**
     * Loads the modelled deploy file for this PatchObject.
     *
     * @throws Exception for any kind of exeception that may be thrown while loading the deploy file.
     */
    private void loadDeployFile() throws Exception {
        // A missing deploy.xml leaves the empty default array in place, while a directory at that
        // path is an error.
        File deployFile = this.deployFile;
        if (deployFile != null && deployFile.exists()) {
            if (deployFile.isDirectory()) {
                OLogger.debug(new StringBuffer("PatchObject::loadDeployFile() returns exception"));
                OLogger.error("OUI-67022", new Object[]{"Deploy file of the patch is a directory."});
                throw new Exception("Deploy file of the patch is a directory.");
            } else {
                try {
                    Document document = PatchObjectUtil.parseXMLFile(deployFile);
                    OPatchFmwDS.DeployDS[] dsObject =
                            PatchObjectUtil.getContentDeploy(document);
                    deployDsObj = dsObject;
                } catch (Exception e) {
                    OLogger.debug(new StringBuffer("PatchObject::loadDeployFile() returns exception"));
                    OLogger.error("OUI-67022", new Object[]{e.getMessage()});
                    throw e;
                }
            }
        }
    }

    /**
     * Loads the modelled interview file sequence.xml for this PatchObject.
     *
     * @throws Exception for any kind of exeception that may be thrown while loading the interview file.
     */
    private void loadInterviewFile() throws Exception {
        File interviewFile = this.interviewFile;
        // A missing sequence.xml leaves the empty default array in place, while a directory at
        // that path is an error.
        if (interviewFile != null && interviewFile.exists()) {
            if (interviewFile.isDirectory()) {
                OLogger.debug(new StringBuffer("PatchObject::loadInterviewFile() returns exception"));
                OLogger.error("OUI-67022", new Object[]{"Interview file of the patch is a directory."});
                throw new Exception("Interview file of the patch is a directory.");
            } else {
                try {
                    Document document = PatchObjectUtil.parseXMLFile(interviewFile);
                    InterviewContextVar[] icv =
                            PatchObjectUtil.getContentInterview(document);
                    interviewObj = icv;
                } catch (Exception e) {
                    OLogger.debug(new StringBuffer("PatchObject::loadInterviewFile() returns exception"));
                    OLogger.error("OUI-67022", new Object[]{e.getMessage()});
                    throw e;
                }
            }
        }
    }


    /**
     * Loads the modelled actions file  (actions.xml) for this PatchObject.
     *
     * @param patchFilesLocation
     * @throws Exception for any kind of exeception that may be thrown while loading the actions file.
     */
    private void loadActionFile(String patchFilesLocation) throws Exception {
        try {
            ActionsFileParser afp = new ActionsFileParser(this.actionFile, oextJarLoader, patchFilesLocation);
            componentList = afp.parseActionsContent();

            // This is the same flag scan as in the stream constructor, and the two must be kept in
            // step.
            ListIterator pluginInformation = getAllPluginActions();
            while (pluginInformation.hasNext()) {
                PatchAction pa = (PatchAction) pluginInformation.next();
                if (pa instanceof sqlAction || pa instanceof sqlprocAction)
                    isSqlRelatedActions = true;

                if (pa instanceof hotpatchAction)
                    isOnlinePatch = true;

                if (pa instanceof portalAction)
                    isPortalPatch = true;
            }

        } catch (Exception e) {
            OLogger.debug(new StringBuffer("PatchObject::loadActionFile() returns exception"));
            throw e;
        }
    }


    /**
     * Loads the modelled checksum.xml file for this PatchObject.
     *
     * @throws Exception for any kind of exeception that may be thrown while loading the checksum file.
     */
    private void loadChecksumFile(File checksum) throws Exception {
        try {
            // A missing checksum.xml, or a directory in its place, leaves the existing entries
            // untouched.
            if (!checksum.exists() || checksum.isDirectory()) {
                return;
            } else {
                Document document = PatchObjectUtil.parseXMLFile(checksum);
                cke = PatchObjectUtil.getContentChecksum(document);
            }
        } catch (Exception e) {
            OLogger.debug(new StringBuffer("PatchObject::loadChecksumFile() returns exception"));
            OLogger.error("Checksum XML File could not be parsed", new Object[]{e.getMessage()});
            throw e;
        }
    }

    /**
     * Loads the plugin jar of the patch, if there is one.
     */
    private void loadExternalJars() {
        String jarLocation = getExternalJarFilePath(patchLocation);
        File jarFile = new File(jarLocation);
        // Without jlib/oext.jar the loader stays null and hasExternalJar stays false. The actions
        // parser then receives a null loader.
        if (jarFile.exists()) {
            JarClassLoader jarLoader = new JarClassLoader(jarLocation);
            if (jarLoader != null) {
                this.hasExternalJar = true;
                this.oextJarLoader = jarLoader;
            }
        }
    }


    ////////////////////////////////////////////////////
    //   START PATCHACTION ITERATION METHODS          //
    ////////////////////////////////////////////////////

    /**
     * Iterates over copy actions of a patch component.
     *
     * @param component
     * @return ListIterator
     *         iterator over copy actions of a patch component
     */
    private ListIterator getCopyActions(PatchComponent component) throws NullPointerException {
        // A null component yields an iterator over the shared empty list, never null.
        if (component == null)
            return emptyList.listIterator();

        return component.getCopyList().listIterator();
    }

    /**
     * Iterates over jar actions of a patch component.
     *
     * @param component
     * @return ListIterator
     *         iterator over jar actions of a patch component
     */
    private ListIterator getJarActions(PatchComponent component) throws NullPointerException {
        if (component == null)
            return emptyList.listIterator();

        return component.getJarList().listIterator();
    }

    /**
     * Iterates over archive actions of a patch component.
     *
     * @param component
     * @return ListIterator
     *         iterator over archive actions of a patch component
     */
    private ListIterator getArchiveActions(PatchComponent component) throws NullPointerException {
        if (component == null)
            return emptyList.listIterator();

        return component.getArchiveList().listIterator();
    }

    /**
     * Iterates over make actions of a patch component.
     *
     * @param component
     * @return ListIterator
     *         iterator over make actions of a patch component
     */
    private ListIterator getMakeActions(PatchComponent component) {
        if (component == null)
            return emptyList.listIterator();

        return component.getMakeList().listIterator();
    }

    /**
     * Iterates over plugin actions of a patch component.
     *
     * @param component
     * @return ListIterator
     *         iterator over plugin actions of a patch component
     */
    private ListIterator getPluginActions(PatchComponent component) {
        if (component == null)
            return emptyList.listIterator();

        return component.getPluginList().listIterator();
    }

    /**
     * @param patchComponent
     * @return all immediate actions
     */
    private PatchAction[] getAllImmediateExecutableActions(PatchComponent patchComponent) {
        // The result keeps the sorted order of getAllActions(component), with the delayed actions
        // removed.
        PatchAction[] paArray = getAllActions(patchComponent);
        PatchAction[] paImmediateExecArr = null;
        ArrayList interPatchActions = new ArrayList();

        for (int i = 0; i < paArray.length; i++) {
            PatchAction pa = paArray[i];
            if (!pa.isExecutionDelayed()) {
                interPatchActions.add(pa);
            }
        }

        paImmediateExecArr = new PatchAction[interPatchActions.size()];
        interPatchActions.toArray(paImmediateExecArr);

        return paImmediateExecArr;
    }

    /**
     * Collects all actions of a patch component.
     *
     * @param patchComponent
     * @return sorted array of all actions of a patch component
     */
    private PatchAction[] getAllActions(PatchComponent patchComponent) {
        int size = 0;
        // A null component yields an empty array.
        if (patchComponent == null)
            return (PatchAction[]) emptyList.toArray(new PatchAction[size]);

        // The array is sized by actionsSize(). That value must equal the combined size of the five
        // lists for every slot to be filled.
        size = patchComponent.actionsSize();
        PatchAction[] arrPatchAction = new PatchAction[size];

        LinkedList copyActions = patchComponent.getCopyList();
        LinkedList jarActions = patchComponent.getJarList();
        LinkedList archiveActions = patchComponent.getArchiveList();
        LinkedList makeActions = patchComponent.getMakeList();
        LinkedList pluginActions = patchComponent.getPluginList();

        LinkedList allActions = new LinkedList();

        // The actions are concatenated in the order copy, jar, archive, make, plugin. Arrays.sort
        // on objects is stable, so actions that compare equal under PatchAction's ordering keep
        // this order in the result.
        allActions.addAll(copyActions);
        allActions.addAll(jarActions);
        allActions.addAll(archiveActions);
        allActions.addAll(makeActions);
        allActions.addAll(pluginActions);

        ListIterator listIterator = allActions.listIterator();

        Object obj;
        int index = 0;
        while (listIterator.hasNext()) {
            obj = listIterator.next();
            if (obj instanceof PatchAction) {
                PatchAction pa = (PatchAction) obj;
                arrPatchAction[index++] = (PatchAction) obj;
            }
        }
        // sort the array
        Arrays.sort(arrPatchAction);

        return arrPatchAction;
    }

    /**
     * Collects all actions of a patch.
     *
     * @return sorted array of all actions of a patch
     */
    public PatchAction[] getAllActions() throws NullPointerException {

        // The size comes from actionsSize() summed over all components. It must match the number
        // of actions the five iterators return.
        ListIterator iter = componentList.listIterator();
        int size = 0;
        Object obj;
        while (iter.hasNext()) {
            obj = iter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent pc = (PatchComponent) obj;
                size += pc.actionsSize();
            }
        }

        PatchAction[] actions = new PatchAction[size];

        ListIterator copyList = getAllCopyActions();
        ListIterator archiveList = getAllArchiveActions();
        ListIterator jarList = getAllJarActions();
        ListIterator makeList = getAllMakeActions();
        ListIterator pluginList = getAllPluginActions();

        int index = 0;

        // The array is filled in the order copy, jar, archive, make, plugin, and the stable sort
        // below keeps that order for actions that compare equal. Plugin entries are added with a
        // cast and no type test, unlike the four kinds before them.
        while (copyList.hasNext()) {
            obj = copyList.next();
            if (obj instanceof CopyAction) {
                CopyAction ca = (CopyAction) obj;
                actions[index++] = ca;
            }
        }

        while (jarList.hasNext()) {
            obj = jarList.next();
            if (obj instanceof JarAction) {
                JarAction ja = (JarAction) obj;
                actions[index++] = ja;
            }
        }

        while (archiveList.hasNext()) {
            obj = archiveList.next();
            if (obj instanceof ArchiveAction) {
                ArchiveAction ar = (ArchiveAction) obj;
                actions[index++] = ar;
            }
        }

        while (makeList.hasNext()) {
            obj = makeList.next();
            if (obj instanceof MakeAction) {
                MakeAction ma = (MakeAction) obj;
                actions[index++] = ma;
            }
        }

        while (pluginList.hasNext()) {
            obj = pluginList.next();
            actions[index++] = (PatchAction) obj;
        }

        Arrays.sort(actions);

        return actions;
    }

    /**
     * Method returns the applied actions of the non-excluded components
     *
     * @return array of patch actions that are included for patch application
     */
    public PatchAction[] getAllIncludedActions() {
        // get the included patch components
        ListIterator iter = componentList.listIterator();
        // Unlike getAllActions, this uses each component's own getAllActions, skips excluded
        // components and keeps only the actions that were applied successfully. The result is not
        // sorted here.
        ArrayList actions = new ArrayList();
        Object obj;
        while (iter.hasNext()) {
            obj = iter.next();
            if (obj instanceof PatchComponent) {
                PatchComponent pc = (PatchComponent) obj;
                if (!pc.isExcluded()) {
                    PatchAction[] pActions = pc.getAllActions();
                    for (int i = 0; i < pActions.length; i++) {
                        if (pActions[i].isAppliedOK()) {
                            actions.add(pActions[i]);
                        }
                    }
                }
            }
        }

        PatchAction[] actionsList = new PatchAction[actions.size()];
        actions.toArray(actionsList);

        return actionsList;
    }

    /**
     * Iterates over all copy actions of a patch.
     *
     * @return ListIterator
     *         iterator over all copy actions of a patch
     */
    public ListIterator getAllIncludedCopyActions() {
        // This delegates to getAllCopyActions, which also returns the copy actions of excluded
        // components.
        return this.getAllCopyActions();
    }


    /**
     * Iterates over all copy actions of a patch.
     *
     * @return ListIterator
     *         iterator over all copy actions of a patch
     */
    private ListIterator getAllCopyActions() {
        LinkedList linkedList = new LinkedList();
        try {

            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {
                    ListIterator iter = ((PatchComponent) component).getCopyList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        if (obj instanceof CopyAction) {
                            linkedList.add((CopyAction) obj);
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
        }
        // A NullPointerException during collection ends the scan, and the actions gathered up to
        // that point are still returned. The same holds for the other collectors below.
        return linkedList.listIterator();
    }

    /**
     * Iterates over all jar actions of a patch.
     *
     * @return ListIterator
     *         iterator over all jar actions of a patch
     */
    private ListIterator getAllJarActions() {
        LinkedList linkedList = new LinkedList();
        try {

            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {
                    ListIterator iter = ((PatchComponent) component).getJarList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        if (obj instanceof JarAction) {
                            linkedList.add((JarAction) obj);
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * Iterates over all archive actions of a patch.
     *
     * @return ListIterator
     *         iterator over all archive actions of a patch
     */
    private ListIterator getAllArchiveActions() {
        LinkedList linkedList = new LinkedList();
        try {
            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);
                if (component instanceof PatchComponent) {
                    ListIterator iter = ((PatchComponent) component).getArchiveList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        if (obj instanceof ArchiveAction) {
                            linkedList.add((ArchiveAction) obj);
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * Iterates over all make actions of a patch.
     *
     * @return ListIterator
     *         iterator over all make actions of a patch
     */
    private ListIterator getAllMakeActions() {
        LinkedList linkedList = new LinkedList();
        try {

            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {
                    ListIterator iter = ((PatchComponent) component).getMakeList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        if (obj instanceof MakeAction) {
                            linkedList.add((MakeAction) obj);
                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * @return array of MakeActions
     *         non-duplicate
     */
    private MakeAction[] getAllMakeActionsNonDup() {
        MakeAction[] makes = new MakeAction[0];
        ArrayList array = new ArrayList();
        ListIterator listIter = getAllMakeActions();
        while (listIter.hasNext()) {
            Object obj = listIter.next();
            if (obj instanceof MakeAction) {
                MakeAction ma = (MakeAction) obj;
                array.add(ma);
            }
        }

        // remove duplicates.
        if (array.size() > 0) {
            // This removes duplicates.
            TreeSet makeSet = new TreeSet();
            for (int i = 0; i < array.size(); i++) {
                MakeAction ma = (MakeAction) array.get(i);
                if (!makeSet.contains(ma)) {
                    makeSet.add(ma);
                }
            }

            // put the resulting nonduplicate make actions into an array
            int setSize = makeSet.size();
            makes = new MakeAction[setSize];
            Iterator iter = makeSet.iterator();
            int i = 0;
            while (iter.hasNext()) {
                MakeAction ma = (MakeAction) iter.next();
                makes[i] = ma;
                i++;
            }
        }
        return makes;
    }

    /**
     * Iterates over all plugin actions of a patch.
     *
     * @return ListIterator
     *         iterator over all plugin actions of a patch
     */
    public ListIterator getAllPluginActions() {
        LinkedList linkedList = new LinkedList();
        try {
            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {

                    ListIterator iter = ((PatchComponent) component).getPluginList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        linkedList.add(obj);
                    }

                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * Iterates over all non-delayed plugin actions of a patch.
     *
     * @return ListIterator
     *         iterator over all non-delayed plugin actions of a patch
     */
    protected ListIterator getAllNormalPluginActions() {
        LinkedList linkedList = new LinkedList();
        try {

            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {

                    ListIterator iter = ((PatchComponent) component).getPluginList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        PatchAction pa = (PatchAction) obj;
                        if (pa instanceof PatchAction) {
                            // A null entry is skipped by the instanceof test; only non-delayed
                            // actions are kept.
                            if (!pa.isExecutionDelayed()) {
                                linkedList.add(obj);
                            }
                        }
                    }

                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * Iterates over all delayed plugin actions of a patch, without duplicates.
     *
     * @return ListIterator
     *         iterator over all delayed plugin actions of a patch
     */
    public ListIterator getAllDelayedPluginActions() {
        LinkedList linkedList = new LinkedList();
        try {

            int length = componentList.size();
            Object component;
            Object obj = null;
            for (int i = 0; i < length; i++) {
                component = componentList.get(i);

                if (component instanceof PatchComponent) {

                    ListIterator iter = ((PatchComponent) component).getPluginList().listIterator();
                    while (iter.hasNext()) {
                        obj = iter.next();
                        PatchAction pa = (PatchAction) obj;
                        if (pa instanceof PatchAction) {
                            if (pa.isExecutionDelayed()) {
                                // Duplicates are judged by equals, and the first delayed
                                // occurrence is the one kept.
                                if (!linkedList.contains(pa)) {
                                    linkedList.add(obj);
                                }
                            }
                        }
                    }

                }
            }
        } catch (NullPointerException npe) {
        }
        return linkedList.listIterator();
    }

    /**
     * Iterates over all patch components.
     *
     * @return ListIterator
     *         iterator over all components needed to be patched
     */
    private ListIterator getComponents() {
        return componentList.listIterator();
    }

    /**
     * Method returns an array of platforms that are supported by this patch
     *
     * @return Platform[]
     *         array of platforms that are supported by this patch
     */
    public Platform[] getPlatforms() {
        Platform[] platforms = new Platform[0];
        LinkedList plist = patchInventory.supportedPlatforms;
        // An empty platform list yields a zero-length array, never null.
        if (plist.size() == 0) {
            return platforms; // return zero length
        }
        platforms = new Platform[plist.size()];
        plist.toArray(platforms);

        return platforms;
    }

    //////////////////////////////////////////////////////
    //   END PATCHACTION ITERATION METHODS              //
    //////////////////////////////////////////////////////

    //////////////////////////////////////////////////////
    //   START PATCHACTION GET rawActionEntry           //
    //////////////////////////////////////////////////////

    /**
     * Returns the PatchAction object
     * The Patch Action must have the same line number
     * from the actions.xml
     * { @link PatchAction#getLineNumber()}.
     *
     * @param line line number
     * @return PatchAction
     */
    protected PatchAction getPatchAction(int line) throws NoSuchElementException {
        PatchAction[] patchActions = getAllActions();
        // The first action in sorted order that has this line number is returned.
        for (int i = 0; i < patchActions.length; i++) {
            PatchAction p = patchActions[i];
            if (p.getLineNumber() == line) {
                return p;
            }
        }
        throw new NoSuchElementException("PatchObject::getPatchAction(line) cannot find such action");
    }

    /**
     * Gets the name of the very first PatchComponent at the top level
     *
     * @return name
     *         the very first PatchComponent in the actions.xml file
     */
    protected String getTopLevelComponentName() throws RuntimeException {
        PatchComponent[] patchComps = getPatchComponents();
        // Only the first component in actions.xml order counts. A null name throws instead of
        // being returned.
        if (patchComps != null && patchComps[0] != null) {
            PatchComponent pc = patchComps[0];
            String name = pc.getName();
            if (name != null) {
                return name;
            }
        }
        String msg = "PatchObject::getTopLevelComponentName() cannot get the name of the 1st component in actions file.";
        throw new RuntimeException(msg);
    }

    /**
     * Gets the version of the 1st PatchComponent at the top level
     *
     * @return version
     *         the version of the 1st PatchComponent at the top level
     */
    protected String getTopLevelComponentVersion() throws RuntimeException {
        PatchComponent[] patchComps = getPatchComponents();
        if (patchComps != null && patchComps[0] != null) {
            PatchComponent pc = patchComps[0];
            String ver = pc.getVersion();
            if (ver != null) {
                return ver;
            }
        }
        String msg = "PatchObject::getTopLevelComponentVersion() cannot get the version of the 1st component in actions file.";
        throw new RuntimeException(msg);
    }

    /*
    formatted creation time of the patch
     */
    protected String getFormatCreationTimeString() {
        return patchInventory.getFormatCreationDate();
    }

    /*
    raw creation time of the patch
     */
    protected String getRawCreationTimeString() {
        return patchInventory.getRawCreationDate();
    }

    /**
     * @return post readme action
     */
    public PostReadMeAction getPostReadMeAction() {
        return postReadMeAction;
    }

    public void setPostReadMeAction(PostReadMeAction postReadMeAction) {

        StringBuffer tmp = new StringBuffer("PatchObject::setPostReadMeAction: ");
        // A null argument leaves the current action in place; it is logged, not rejected. The
        // other setters below follow the same rule.
        if (postReadMeAction == null) {
            tmp.append(" got a null postReadMeAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(postReadMeAction.toString());
        OLogger.debug(tmp);
        this.postReadMeAction = postReadMeAction;
    }

    public PostScriptAction getPostScriptAction() {
        return postScriptAction;
    }

    public void setPostScriptAction(PostScriptAction postScriptAction) {
        StringBuffer tmp = new StringBuffer("PatchObject::setPostScriptAction: ");
        if (postScriptAction == null) {
            tmp.append("get a null postScriptAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(postScriptAction.toString());
        OLogger.debug(tmp);
        this.postScriptAction = postScriptAction;
    }

    public PreReadMeAction getPreReadMeAction() {
        return preReadMeAction;
    }

    public void setPreReadMeAction(PreReadMeAction preReadMeAction) {
        StringBuffer tmp = new StringBuffer("PatchObject::setPreReadMeAction: ");
        if (preReadMeAction == null) {
            tmp.append("get a null preReadMeAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(preReadMeAction.toString());
        OLogger.debug(tmp);
        this.preReadMeAction = preReadMeAction;
    }

    public PreScriptAction getPreScriptAction() {
        return preScriptAction;
    }

    public void setPreScriptAction(PreScriptAction preScriptAction) {
        StringBuffer tmp = new StringBuffer("PatchObject::setPreScriptAction: ");
        if (preScriptAction == null) {
            tmp.append("get a null preScriptAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(preScriptAction.toString());
        OLogger.debug(tmp);
        this.preScriptAction = preScriptAction;
    }

    public InitReadMeAction getInitReadMeAction() {
        return initReadMeAction;
    }

    public void setInitReadMeAction(InitReadMeAction initReadMeAction) {
        StringBuffer tmp = new StringBuffer("PatchObject::setInitReadMeAction: ");
        if (initReadMeAction == null) {
            tmp.append("get a null initReadMeAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(initReadMeAction.toString());
        OLogger.debug(tmp);
        this.initReadMeAction = initReadMeAction;
    }

    public InitScriptAction getInitScriptAction() {
        return initScriptAction;
    }

    public void setInitScriptAction(InitScriptAction initScriptAction) {
        StringBuffer tmp = new StringBuffer("PatchObject::setInitScriptAction: ");
        if (initScriptAction == null) {
            tmp.append("get a null initScriptAction, will be no-op.");
            OLogger.debug(tmp);
            return;
        }
        tmp.append(initScriptAction.toString());
        OLogger.debug(tmp);
        this.initScriptAction = initScriptAction;
    }

    protected static boolean isThereInitScript(String patchLoc) {
        // This checks existence only, using the platform-specific script name.
        String fileName = getInitScriptFilePath(patchLoc);
        File f = new File(fileName);
        return f.exists();
    }

    protected static boolean isTherePreScript(String patchLoc) {
        String fileName = getPreScriptFilePath(patchLoc);
        File f = new File(fileName);
        return f.exists();
    }

    protected static boolean isTherePostScript(String patchLoc) {
        String fileName = getPostScriptFilePath(patchLoc);
        File f = new File(fileName);
        return f.exists();
    }

    /**
     * Get the patch ID with the language (for translations) and the formatted creation date appended.
     *
     * @return cooked version of the patch id
     */
    public String getCookedPatchID() {
        String formatTimeStamp = patchInventory.getFormatCreationDate();
        String patchID = patchInventory.patchID;

        // Example: patch 12345, a translation in ja, with formatted creation date D, gives
        // 12345_ja_D. An untranslated patch without a date stays 12345. Unlike getPatchID, no PSE
        // number is added.
        String s = (formatTimeStamp != null) ? formatTimeStamp : "";

        StringBuffer buff = new StringBuffer(patchID);

        if (patchInventory.mayBeTranslation()) {
            buff.append("_");
            buff.append(patchInventory.getPatchLanguage());
        }

        if (!s.equals("")) {
            buff.append("_");
            buff.append(s);
        }
        return buff.toString();
    }

    /**
     * Returns TRUE if the patch has no required component and no included optional component.
     *
     * @return whether the patch is a no-op
     */
    protected boolean isNoOp() {
        // first check any required components
        PatchComponent[] reqComps = this.getRequiredPatchComponents();
        // Any required component means the patch does something. Otherwise it is a no-op unless at
        // least one optional component is still included.
        if (reqComps.length != 0) {
            return false;
        }

        // next check if any optional have been checked
        PatchComponent[] optComps = this.getOptionalPatchComponents();
        boolean noOp = true;
        for (int i = 0; i < optComps.length; i++) {
            PatchComponent pc = optComps[i];
            boolean included = !pc.excluded;
            if (included) {
                noOp = false;
            }
        }

        return noOp;
    }


    /**
     * Disables the check of system command actions.
     */
    public void disableSystemCommandCheck() {
        checkSystemCommand = false;
    }

    /**
     * @param patchID
     * @return true|false
     */
    protected boolean isOverlay(String patchID) {
        String[] overlayIDs = this.getOverLayOneOffs();
        for (int i = 0; i < overlayIDs.length; i++) {
            // The IDs must match exactly; no prefix or suffix matching is done.
            if (patchID.equals(overlayIDs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serializes the applied actions of the included components into the raw actions XML form.
     */
    protected String actionsToXML() {
        StringBuffer buff = new StringBuffer();

        // gather the appication oneoffs
        String[] rawActionEntry = getRawActionEntry();
        // Index 0 opens the outer tag and index 1 closes it. Subclasses that override
        // getRawActionEntry must keep this two-element layout.
        String beginOneoff = rawActionEntry[0];
        String endOneoff = rawActionEntry[1];

        PatchComponent[] incComponents = this.getIncludedPatchComponents();

        buff.append(beginOneoff);
        buff.append("\n");

        for (int i = 0; i < incComponents.length; i++) {
            PatchComponent incComponent = incComponents[i];
            PatchAction[] appliedActions = getPatchActionsForComponent(incComponent);

            String[] rawCmpEntry = incComponent.getRawActionEntry();
            String beginComp = "";
            String endComp = "";
            // A component that lacks either half of its raw entry is skipped entirely, including
            // all of its actions.
            if (rawCmpEntry != null &&
                    rawCmpEntry[0] != null &&
                    rawCmpEntry[1] != null) {
                beginComp = rawCmpEntry[0];
                endComp = rawCmpEntry[1];
            } else {
                continue;
            }

            buff.append("   ");
            buff.append(beginComp);
            buff.append("\n");

            // Within a component, each make action is written once, as judged by compareTo. Every
            // other applied action is written for each occurrence. The output is the outer tag,
            // then component tags indented three spaces and actions indented six, one per line.
            TreeSet set = new TreeSet();
            for (int j = 0; j < appliedActions.length; j++) {
                PatchAction action = appliedActions[j];
                boolean aOK = action.isAppliedOK();
                if (aOK) {
                    if (action instanceof MakeAction) {
                        MakeAction ma = (MakeAction) action;
                        if (set.contains(ma)) {
                            continue;
                        } else {
                            set.add(ma);
                        }
                    }

                    String rawEntry = action.getRawActionEntry();
                    buff.append("      ");
                    buff.append(rawEntry);
                    buff.append("\n");
                }
            }

            buff.append("   ");
            buff.append(endComp);
            buff.append("\n");
        }
        buff.append(endOneoff);
        buff.append("\n");

        return buff.toString();
    }

    /**
     * @param oracleHomePath
     * @return boolean
     */
    protected boolean hasApplicableMakeActions(String oracleHomePath) {
        String patchLocation = this.getPatchLocation();
        // This uses the deduplicated make actions; the first applicable one settles the answer.
        MakeAction[] makeActions = getAllMakeActionsNonDup();

        for (int i = 0; i < makeActions.length; i++) {
            MakeAction ma = makeActions[i];
            if (ma.applicable(oracleHomePath, patchLocation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtains the list of make commands that need to run on a
     * remote machine
     *
     * @param oracleHomePath
     * @return list of commands
     */
    protected String getListOfMakeCmdsOnRemoteNodes(String oracleHomePath) {
        String patchLocation = this.getPatchLocation();
        // This uses the deduplicated make actions in sorted order. Each applicable one adds its
        // remote command, with the flag true as createRC uses for apply sessions, on a line of its
        // own.
        MakeAction[] makeActions = getAllMakeActionsNonDup();
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < makeActions.length; i++) {
            MakeAction ma = makeActions[i];
            if (ma.applicable(oracleHomePath, patchLocation)) {
                buff.append(ma.getRemoteCommand(oracleHomePath, true));
                buff.append("\n");
            }
        }
        return buff.toString();
    }

    /**
     * Tells whether the patch has archive actions but no make action.
     *
     * @return true|false
     */
    protected boolean hasArchiveButNoMakeActions() {
        int nArchiveActions = 0;
        boolean hasMake = false;

        PatchAction[] pas = getAllActions();
        for (int i = 0; i < pas.length; i++) {
            PatchAction pa = pas[i];
            if (pa instanceof ArchiveAction) {
                nArchiveActions++;
            } else if (pa instanceof MakeAction) {
                hasMake = true;
            }
        }
        // True only when there is at least one archive action and no make action at all, whether
        // applicable or not.
        return (nArchiveActions > 0 && !hasMake);
    }

    // lets delegate to the alternative signature
    protected void backupForRestore(String oracleHomePath, String sessionName) throws RuntimeException {
        backupForRestore(oracleHomePath, sessionName, this);
    }


    /**
     * @param oracleHomePath
     * @param sessionName
     * @param b_patchObject
     * @throws RuntimeException
     */
    public void backupForRestore(String oracleHomePath,
                                 String sessionName,
                                 PatchObject b_patchObject)
            throws RuntimeException {

        StringBuffer buff = new StringBuffer("PatchObject::backupForRestore()");
        OLogger.debug(buff);

        // Backups are filed under the cooked ID of b_patchObject, which may differ from this
        // patch's own. When the two differ, this patch's cooked ID is recorded as the
        // auto-rollback ID; when they match, that ID is cleared to the empty string.
        String cookedPatchID = b_patchObject.getCookedPatchID();
        String patchID = getPatchID();
        PatchComponent[] includedPatchComponents = getIncludedPatchComponents();
        int nComps = includedPatchComponents.length;
        int nActions = getPatchActions().length;

        if (!cookedPatchID.equals(this.getCookedPatchID())) {
            OPatchEnv.setAutoRollbackPatchID(this.getCookedPatchID());
        } else {
            OPatchEnv.setAutoRollbackPatchID("");
        }

        // The delay notice goes to the log only, and never in nApply or nRollback mode.
        if (Rules.shouldWarnAboutBackupForRestoreDelay(nActions) &&
                (!OPatchEnv.isNApply() && !OPatchEnv.isNRollback())) {
            OLogger.onlyLogInfo("OUI-67117", new Object[]{patchID});
        }

        // The first pass only classifies. Actions are deduplicated by their backup description, so
        // two actions that describe the same backup are checked once.
        TreeSet set = new TreeSet();
        ArrayList backupList = new ArrayList();
        ArrayList nonRestorableActions = new ArrayList();

        for (int i = 0; i < nComps; i++) {

            PatchComponent pc = includedPatchComponents[i];
            PatchAction[] includedPatchActions = this.getPatchActionsForComponent(pc);
            Restorable ra = null;
            for (int j = 0; j < includedPatchActions.length; j++) {
                PatchAction pa = includedPatchActions[j];

                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer("  Action is not applicable, will not ");
                    buff.append("try to back it up for restore: ");
                    OLogger.debug(buff);
                } else if (pa instanceof Restorable) {
                    try {
                        ra = (Restorable) pa;
                        buff = new StringBuffer("  Checking on Restorable action \"");
                        String desc = ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID);
                        buff.append(desc);
                        buff.append("\"");
                        OLogger.debug(buff);
                        String key = desc;

                        if (!set.contains(key)) {
                            buff = new StringBuffer(" Checking if action is Restorable");
                            OLogger.debug(buff);
                            if (ra.restorable(oracleHomePath, cookedPatchID)) {
                                buff = new StringBuffer("  Add Restorable action to a list to be backed up.");
                                OLogger.debug(buff);
                                backupList.add(ra);
                            } else {
                                buff = new StringBuffer("  Add non-Restorable action to error list.");
                                OLogger.debug(buff);
                                nonRestorableActions.add(ra);
                            }
                            set.add(key);
                        } else {
                            buff = new StringBuffer("  Skip duplicate Restorable action");
                            OLogger.debug(buff);
                        }
                    } catch (RuntimeException e) {
                        // The description of a failed action is not added to the set, so a later
                        // action with the same description is checked again.
                        OLogger.printStackTrace(e);
                        // in nApply/nRollback only sqlproc actions are added to the non-restorable list
                        if (OPatchEnv.isNApply() || OPatchEnv.isNRollback()) {
                            if (pa instanceof sqlprocAction) {
                                nonRestorableActions.add(ra);
                            }
                        } else {
                            nonRestorableActions.add(ra);
                        }
                    }
                }
            }
        }

        int nonRes = nonRestorableActions.size();
        if (nonRes > 0) {
            // The user is asked whether to continue. Declining throws, which stops the method
            // before any backup is taken.
            warnUserAboutBackupForRestoreFailure(oracleHomePath,
                    sessionName,
                    patchID,
                    cookedPatchID,
                    nonRestorableActions,
                    "OUI-67084");
        }

        // iterate through the backup list and backup all patchactions.
        nonRestorableActions  = new ArrayList();
        // The second pass performs the backups. Failures are gathered afresh and reported under a
        // different message key, again with the option to stop.
        for (int i = 0; i < backupList.size(); i++) {
            Object obj = backupList.get(i);
            PatchAction dummy = (PatchAction)obj;
            if (obj instanceof Restorable) {
                Restorable restoreAction = (Restorable) obj;
                try {
                    restoreAction.backupForRestore(oracleHomePath, cookedPatchID);
                } catch (RuntimeException e) {
                    OLogger.printStackTrace(e);
                    // in nApply/nRollback only sqlproc actions are added to the non-restorable list
                    if (OPatchEnv.isNApply() || OPatchEnv.isNRollback()) {
                        if (dummy instanceof sqlprocAction) {
                            nonRestorableActions.add(restoreAction);
                        }
                    } else {
                        nonRestorableActions.add(restoreAction);
                    }
                }
            }
        }

        nonRes = nonRestorableActions.size();
        if (nonRes > 0) {
            warnUserAboutBackupForRestoreFailure(oracleHomePath,
                    sessionName,
                    patchID,
                    cookedPatchID,
                    nonRestorableActions,
                    "OUI-67159");
        }


        // The rollback script and the files area are copied only in ordinary apply or rollback
        // mode.
        if (OPatchEnv.isNApply()) {
            // no logic for now.
        } else if (OPatchEnv.isNRollback()) {
            // no logic for now.
        } else {

            // take the rollback.bat or rollback.sh from the patch storage area of the patch
            // and back it up into the backup area under .patch_storage

            StringBuffer srcScriptLoc = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID));

            if (OPatchEnv.isWindows()) {
                srcScriptLoc.append(File.separator);
                srcScriptLoc.append("rollback.bat");
            } else {
                srcScriptLoc.append(File.separator);
                srcScriptLoc.append("rollback.sh");
            }

            // The destination layout is <backup dir>/<patch storage name>/<cooked ID>/rollback.sh,
            // or rollback.bat on Windows.
            StringBuffer dstScriptLoc = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));

            dstScriptLoc.append(File.separator);
            dstScriptLoc.append(OPatchEnv.getPatchStorageName());
            dstScriptLoc.append(File.separator);
            dstScriptLoc.append(cookedPatchID);
            if (OPatchEnv.isWindows()) {
                dstScriptLoc.append(File.separator);
                dstScriptLoc.append("rollback.bat");
            } else {
                dstScriptLoc.append(File.separator);
                dstScriptLoc.append("rollback.sh");
            }

            File srcScriptFile = new File(srcScriptLoc.toString());
            File dstScriptFile = new File(dstScriptLoc.toString());

            // make a back of rollback.[bat/sh] scripts
            if (srcScriptFile.exists() && srcScriptFile.canRead()) {
                // A missing or unreadable source script is only logged; it does not stop the
                // backup.
                SystemCall.backupFile(srcScriptFile, dstScriptFile);
            } else {
                buff = new StringBuffer("PatchObject::backupForRestore() source file \"");
                buff.append(srcScriptLoc.toString() + "\" not exist, do not back up");
                OLogger.debug(buff);
            }

            // back up the rollback "files" area of the patch
            // to <backup dir>/<patch storage name>/{PATCH_ID}/files

            // first setup the source area of the restore items
            String srcRollbackLocation = OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID);

            // now setup the destination area of the restore items
            StringBuffer dstRollbackLocation_sb = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
            dstRollbackLocation_sb.append(File.separator);
            dstRollbackLocation_sb.append(OPatchEnv.getPatchStorageName());
            dstRollbackLocation_sb.append(File.separator);
            dstRollbackLocation_sb.append(cookedPatchID);
            dstRollbackLocation_sb.append(File.separator);
            dstRollbackLocation_sb.append("files");

            String dstRollbackLocation = dstRollbackLocation_sb.toString();

            File srcRollback = new File(srcRollbackLocation);
            File dstRollback = new File(dstRollbackLocation);

            buff = new StringBuffer("PatchObject::backupForRestore(): Backing up ");
            buff.append(srcRollbackLocation + " to " + dstRollbackLocation);
            OLogger.debug(buff);

            if (srcRollback.isDirectory() && srcRollback.canRead()) {

                // A plain file in the destination's place is deleted so that mkdirs can create the
                // directory.
                if (dstRollback.exists() && dstRollback.isFile()) {
                    dstRollback.delete();
                }

                if (!dstRollback.exists()) {
                    dstRollback.mkdirs();
                }

                // now copy it
                if (SystemCall.copyRecurse(srcRollback, dstRollback, true, true)) {
                    // A true result from copyRecurse is taken as failure and aborts the backup. A
                    // missing or unreadable source area is skipped without any error.
                    throw new RuntimeException("Could not backup for restore 'files' area under .patch_storage");
                }
            }


        }

        buff = new StringBuffer("PatchObject::backupForRestore() done");
        OLogger.debug(buff);

    }


    /**
     * These are simple wrapper methods to warnUserAboutBackupFailure
     *
     * @param oracleHomePath
     * @param sessionName
     * @param patchID
     * @param cookedPatchID
     * @param nonRestorableActions
     * @param resourceKey
     * @throws RuntimeException
     */
    private void warnUserAboutBackupForRestoreFailure(String oracleHomePath,
                                                      String sessionName,
                                                      String patchID,
                                                      String cookedPatchID,
                                                      ArrayList nonRestorableActions,
                                                      String resourceKey) throws RuntimeException {
        // Code 1 makes the warning list restore descriptions from the Restorable interface.
        warnUserAboutBackupFailure(1,
                oracleHomePath,
                sessionName,
                patchID,
                cookedPatchID,
                nonRestorableActions,
                resourceKey);
    }


    private void warnUserAboutBackupForRollbackFailure(String oracleHomePath,
                                                       String sessionName,
                                                       String patchID,
                                                       String cookedPatchID,
                                                       ArrayList nonRollbackableActions,
                                                       String resourceKey)
            throws RuntimeException {
        // Code 2 makes the warning list rollback descriptions from the Rollbackable interface.
        warnUserAboutBackupFailure(2,
                oracleHomePath,
                sessionName,
                patchID,
                cookedPatchID,
                nonRollbackableActions,
                resourceKey);

    }


    /**
     * Warns the user about actions that could not be backed up and asks whether to continue.
     *
     * @param code           1 for restore backup failures, 2 for rollback backup failures
     * @param oracleHomePath
     * @param sessionName
     * @param patchID
     * @param cookedPatchID
     * @param problemActions
     * @param resourceKey
     * @throws RuntimeException if the user does not want to continue
     */
    private void warnUserAboutBackupFailure(
            int code,
            String oracleHomePath,
            String sessionName,
            String patchID,
            String cookedPatchID,
            ArrayList problemActions,
            String resourceKey) throws RuntimeException {
        StringBuffer buff = new StringBuffer("PatchObject::warnUserAboutBackupFailure()");
        OLogger.debug(buff);

        // The numbering follows the position in the list, so an entry that does not implement the
        // expected interface leaves a gap (1 and 3 are listed when the second does not). A null
        // list gives an empty listing.
        int nonRes = problemActions != null ? problemActions.size() : 0;
        StringBuffer outputBuff = new StringBuffer();
        for (int i = 0; i < nonRes; i++) {
            Object obj = problemActions.get(i);
            if (code == 1) {
                if (obj instanceof Restorable) {
                    Restorable ra = (Restorable) obj;
                    String desc = ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID);
                    outputBuff.append((i + 1) + ") " + desc);
                    outputBuff.append("\n");
                }
            } else if (code == 2) {
                if (obj instanceof Rollbackable) {
                    Rollbackable rb = (Rollbackable) obj;
                    String desc = rb.getBackupForRollbackDesc(oracleHomePath);
                    outputBuff.append((i + 1) + ") " + desc);
                    outputBuff.append("\n");
                }
            }
        }

        OLogger.printlnOnConsole("  ");
        OLogger.warn(resourceKey,
                new Object[]{sessionName, patchID, outputBuff.toString()});

        /*
         * By default the answer is no
         */
        buff = new StringBuffer();
        // The prompt defaults to no. A pending SQL database error adds an extra explanation to the
        // prompt text.
        if (OPatchEnv.isSqlDBError()) {
            buff = new StringBuffer(OLogger.getString("OUI-67262"));
        }

        boolean ignoreBackupError = OPatchEnv.proceedWithOperationDefaultNo(buff);

        if (!ignoreBackupError) {
            buff = new StringBuffer("User requested not to continue.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        } else {
            // Continuing past a SQL database error clears that error and switches off the run-SQL
            // setting.
            if (OPatchEnv.isSqlDBError()) {
                OPatchEnv.setSqlDBError(false);
                OPatchEnv.setRunSql(false);
            }
        }
    }


    /**
     * @param oracleHomePath
     * @param sessionName
     * @throws RuntimeException
     */
    protected void backupForRollback(String oracleHomePath,
                                     String sessionName)
            throws RuntimeException {

        StringBuffer buff = new StringBuffer("PatchObject::backupForRollback()");
        OLogger.debug(buff);

        // Unlike backupForRestore, this always uses this patch's own cooked ID and applies no
        // restorability test. Every applied Rollbackable with a description not seen before is
        // queued.
        String cookedPatchID = this.getCookedPatchID();
        String patchID = getPatchID();
        PatchComponent[] includedPatchComponents = getIncludedPatchComponents();
        int nComps = includedPatchComponents.length;
        int nActions = getPatchActions().length;

        if (Rules.shouldWarnAboutBackupForRollbackDelay(nActions)) {
            OLogger.onlyLogInfo("OUI-67161", new Object[]{patchID});
        }

        TreeSet set = new TreeSet();
        ArrayList backupList = new ArrayList();
        ArrayList nonRollbackableActions = new ArrayList();

        for (int i = 0; i < nComps; i++) {

            PatchComponent pc = includedPatchComponents[i];
            PatchAction[] includedPatchActions = this.getPatchActionsForComponent(pc);
            Rollbackable ra = null;
            for (int j = 0; j < includedPatchActions.length; j++) {
                PatchAction pa = includedPatchActions[j];

                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer("  Action is not applicable, will not ");
                    buff.append("try to back it up for roll-back: ");
                    OLogger.debug(buff);
                } else if (pa instanceof Rollbackable) {

                    try {
                        ra = (Rollbackable) pa;
                        buff = new StringBuffer("  Checking on Rollbackable action \"");
                        String desc = ra.getRollbackableDesc(oracleHomePath, cookedPatchID);
                        buff.append(desc);
                        buff.append("\"");
                        OLogger.debug(buff);

                        String key = desc;

                        if (!set.contains(key)) {
                            buff = new StringBuffer(" Checking if action is Rollbackable");
                            OLogger.debug(buff);
                            buff = new StringBuffer("  Add action to a list to be backed up for rollback.");
                            OLogger.debug(buff);
                            backupList.add(ra);
                            set.add(key);
                        } else {
                            buff = new StringBuffer("  Skip duplicate Rollbackable action");
                            OLogger.debug(buff);
                        }

                    } catch (RuntimeException e) {
                        nonRollbackableActions.add(ra);
                    }
                }
            }
        }

        int nonRes = nonRollbackableActions.size();
        if (nonRes > 0) {
            warnUserAboutBackupForRollbackFailure(oracleHomePath,
                    sessionName,
                    patchID,
                    cookedPatchID,
                    nonRollbackableActions,
                    "OUI-67088");
        }

        // iterate through the backup list and backup all patchactions.
        nonRollbackableActions = new ArrayList();
        for (int i = 0; i < backupList.size(); i++) {
            Object obj = backupList.get(i);
            if (obj instanceof Rollbackable) {
                Rollbackable rollbackAction = (Rollbackable) obj;
                try {
                    // Several jar actions can share one jar (clubbed jars). An action whose jar
                    // was already tried is skipped, because an earlier action in this loop already
                    // backed up the shared jar. Otherwise every action the jar backup reports in
                    // its failure map is listed, which can include actions other than this one.
                    if (rollbackAction instanceof JarAction) {
                        JarAction ja = (JarAction) obj;
                        HashMap failedObj = new HashMap(); // stores the backup-problem-action
                        if (ja.isTriedToBackUp()) {
                            // Already backup-ed. So must be clubbed.
                            failedObj = new HashMap();
                        } else {
                            failedObj = ja.backupForRollback(oracleHomePath, cookedPatchID, this);
                        }

                        Iterator keys = failedObj.keySet().iterator();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            JarAction jarAction = ((JarAction) failedObj.get(key));
                            nonRollbackableActions.add(jarAction);
                        }
                    } else {
                        rollbackAction.backupForRollback(oracleHomePath, cookedPatchID);
                    }
                } catch (RuntimeException e) {
                    // put the action which failed to back up in the nonRollbackableActions arraylist
                    nonRollbackableActions.add(rollbackAction);
                }
            }
        }

        nonRes = nonRollbackableActions.size();
        if (nonRes > 0) {
            warnUserAboutBackupForRollbackFailure(oracleHomePath,
                    sessionName,
                    patchID,
                    cookedPatchID,
                    nonRollbackableActions,
                    "OUI-67160");
        }

        buff = new StringBuffer("PatchObject::backupForRollback() done");
        OLogger.debug(buff);
    }

    ////////////////////////////////////////////////////////////
    //  START SERIALIZATION METHODS FOR REMOTE PROPAGATION    //
    //  this uses the rac folder                              //
    ////////////////////////////////////////////////////////////


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param oneOffsIDLoc
     * @param patchStorageIDLoc
     * @throws java.io.IOException
     */
    protected void createDP(ApplySession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID,
                            String oneOffsIDLoc,
                            String patchStorageIDLoc)
            throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createDP()");
        OLogger.debug(buff);
        try {

            File file = RacFileCreator.createDP(oracleHomePath, cookedPatchID, patchID);

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // the first line should be the location of oneoffs/<PatchID>
            // the second line should be the location of the of .patch_storage/<<patch_id>>
            if (Rules.OUIWrite_continue()) {
                // Line one is the oneoffs/<ID> location and line two is the .patch_storage/<ID>
                // location. When OUI writes are off, the storage location is the only line.
                bw.write(oneOffsIDLoc);
                bw.write("\n");
            }
            bw.write(patchStorageIDLoc);
            bw.write("\n");
            bw.flush();

            bw.close();
            fw.close();

        } catch (IOException e) {
            throw e;
        }

    }


    /**
     * create the list only applicable for rollback session
     *
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param patchStorageIDLoc
     * @throws IOException
     */
    protected void createDP(RollbackSession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID,
                            String patchStorageIDLoc) throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createDP()");
        OLogger.debug(buff);
        try {

            File file = RacFileCreator.createDP(oracleHomePath, cookedPatchID, patchID);

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // the line should be the location of the of .patch_storage/<<patch_id>>
            bw.write(patchStorageIDLoc);
            bw.write("\n");
            bw.flush();

            bw.close();
            fw.close();

        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * create the DR file for a rollback session
     *
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param oneOffsIDLoc
     * @throws IOException
     */
    protected void createDR(RollbackSession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID,
                            String oneOffsIDLoc) throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createDR()");
        OLogger.debug(buff);
        try {

            File file = RacFileCreator.createDR(oracleHomePath, cookedPatchID, patchID);

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // the first line should be the location of oneoffs/<PatchID>
            if (Rules.OUIWrite_continue()) {
                bw.write(oneOffsIDLoc);
            }
            // The newline is written even when the location is not. The file therefore always
            // holds exactly one line, which is empty when OUI writes are off.
            bw.write("\n");
            bw.flush();

            bw.close();
            fw.close();

        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param oneOffsIDLoc
     * @param autoRB
     * @throws IOException
     */
    protected void createAutoDR(ApplySession session,
                                String oracleHomePath,
                                String cookedPatchID,
                                String patchID,
                                String oneOffsIDLoc,
                                boolean autoRB) throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createAutoDR()");
        OLogger.debug(buff);
        try {

            buff = new StringBuffer("  calling createAutoDR()");
            OLogger.debug(buff);
            File file = RacFileCreator.createAutoDR(oracleHomePath, cookedPatchID, patchID);

            // The file is created before the autoRB test. It therefore exists, as RacFileCreator
            // left it, even when nothing is written.
            if (!autoRB) {
                buff = new StringBuffer(" there is no auto-rollback.  Do not write anything to the file.");
                OLogger.debug(buff);
                return;
            }

            // A null location is an error only when auto-rollback is on.
            if (oneOffsIDLoc == null) {
                // raise an exception.
                buff = new StringBuffer("Null oneoffs/<ID> location");
                OLogger.debug(buff);
                throw new IOException(buff.toString());
            }
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            if (Rules.OUIWrite_continue()) {
                bw.write(oneOffsIDLoc);
            }
            bw.write("\n");
            bw.flush();

            bw.close();
            fw.close();

        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param compsXML
     * @throws IOException
     */
    protected void createFP(OPatchSession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID,
                            String compsXML) throws IOException {

        File file = null;
        try {
            StringBuffer buff = new StringBuffer("PatchObject::createFP()");
            OLogger.debug(buff);

            PatchAction[] patchActions = getPatchActions();

            file = RacFileCreator.createFP(oracleHomePath, cookedPatchID, patchID);


            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // place the interim inventory entry in here
            StringBuffer interimLine = new StringBuffer();
            // File layout: first the interim inventory path under the literal oracle home token,
            // then one propagated path per distinct applied action, then the comps.xml entry if
            // there is one, and for composite patches the inventory.xml path of each constituent
            // in the home's filemap info area.
            interimLine.append(StringResource.getLiteralOracleHome());
            interimLine.append(File.separator);
            interimLine.append(OPatchEnv.getPatchStorageName());
            interimLine.append(File.separator);
            interimLine.append("interim_inventory.txt");
            interimLine.append("\n");
            bw.write(interimLine.toString());
            // now write the actual list of files that will be copied across onto remote nodes

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {
                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer filePath = new StringBuffer("");

                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {
                    // Collect the non-duplicate copy/jar/archive/plugin actions from the action set.
                    if (pa instanceof CopyAction) {
                        // The first matching type wins, in the order copy, archive, jar, then
                        // plugin propagation. An action of none of these types writes nothing.
                        CopyAction ca = (CopyAction) pa;
                        buff = new StringBuffer(" serialize Copy Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ca.getFilePathToPropagate(StringResource.getLiteralOracleHome()));

                        // In a rollback, files that the patch added are skipped, so they are not
                        // copied to remote nodes.
                        if (session instanceof RollbackSession) {
                            buff = new StringBuffer(" caller is RollbackSession: checking \"");
                            buff.append(filePath.toString());
                            buff.append("\" if this is a file (new file will not be copied to remote nodes).");
                            OLogger.debug(buff);
                            boolean newFile = ca.isNewFile(oracleHomePath, cookedPatchID, false);
                            if (newFile) {
                                buff = new StringBuffer(" skip new file");
                                continue;
                            }
                        }

                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        // Paths are deduplicated as strings, after the oracle home token is put
                        // in, across all action types together.
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Copy Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof ArchiveAction) {
                        ArchiveAction aa = (ArchiveAction) pa;
                        buff = new StringBuffer(" serialize Archive Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(aa.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Archive Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof JarAction) {
                        JarAction ja = (JarAction) pa;
                        buff = new StringBuffer(" serialize Jar Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ja.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Jar Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof RemoteShellPropagate) {
                        RemoteShellPropagate ra = (RemoteShellPropagate) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ra.getFilePathToPropagate(StringResource.getLiteralOracleHome()));

                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        // A path enters the set only when it is written. When system writes are
                        // disabled, nothing is written and no duplicates are tracked.
                        set.add(filePath.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(filePath.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        filePath.append("\n");
                        bw.write(filePath.toString());
                        bw.flush();
                        write = false;
                    }
                }
            }

            // persist the xml entry in this file
            if (compsXML != null && !compsXML.equals("") &&
                    Rules.OUIWrite_continue()) {
                bw.write(compsXML);
                bw.write("\n");
            }
            // if the patch is a composite patch - write out the location of the inventory files of
            // the constituent patches
            if (this.getIsComposite()) {
                // The constituent list is read from the composite.xml in the patch location, so a
                // composite patch needs a real location here.
                String compositePatchLocation = getCompositeFilePath(this.getPatchLocation());
                if (compositePatchLocation != null && !compositePatchLocation.equals("")) {
                    String[] patchIDs = CompositePatchObject.getConstituentList(compositePatchLocation);
                    if (patchIDs != null) {
                        for (int i = 0; i < patchIDs.length; i++) {
                            // the constituent patches are located in the filemap info area of the oracle home
                            String fileMapLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchIDs[i]);
                            String inventoryXMLLocation = getInventoryFilePath(fileMapLoc);
                            bw.write(inventoryXMLLocation);
                            bw.write("\n");
                        }
                    }
                }
            }
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param patchBeingRollbackWithTimeStamp
     * @param autoRB
     * @throws java.io.IOException
     */
    protected void createAutoFP(
            ApplySession session,
            String oracleHomePath,
            String cookedPatchID,
            String patchID,
            String patchBeingRollbackWithTimeStamp,
            boolean autoRB) throws IOException {

        try {
            StringBuffer buff = new StringBuffer("PatchObject::createAutoFP()");
            OLogger.debug(buff);

            PatchAction[] patchActions = getPatchActions();

            File file = RacFileCreator.createAutoFP(oracleHomePath, cookedPatchID, patchID);

            // Without auto-rollback nothing is written, but the file has already been created.
            if (!autoRB) {
                buff = new StringBuffer(" there is no auto-rollback.  Do not write anything to the file.");
                OLogger.debug(buff);
                return;
            }

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {
                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer filePath = new StringBuffer("");

                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {

                    // Collect the non-duplicate copy/jar/archive/plugin actions from the action set.
                    if (pa instanceof CopyAction) {
                        CopyAction ca = (CopyAction) pa;
                        buff = new StringBuffer(" serialize Copy Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ca.getFilePathToPropagate(StringResource.getLiteralOracleHome()));

                        // new files of the patch being rolled back are skipped
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" if this is a file (new file will not be copied to remote nodes).");
                        OLogger.debug(buff);
                        // New files are judged against the patch being rolled back, identified by
                        // its timestamped ID, not against this patch.
                        boolean newFile = ca.isNewFile(oracleHomePath, patchBeingRollbackWithTimeStamp, false);
                        if (newFile) {
                            buff = new StringBuffer(" skip new file");
                            continue;
                        }

                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Copy Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof ArchiveAction) {
                        ArchiveAction aa = (ArchiveAction) pa;
                        buff = new StringBuffer(" serialize Archive Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(aa.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Archive Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof JarAction) {
                        JarAction ja = (JarAction) pa;
                        buff = new StringBuffer(" serialize Jar Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ja.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate Jar Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else if (pa instanceof RemoteShellPropagate) {
                        RemoteShellPropagate ra = (RemoteShellPropagate) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        filePath = new StringBuffer(ra.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                        buff = new StringBuffer(" checking \"");
                        buff.append(filePath.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(filePath.toString())) {
                            buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                            buff.append(filePath.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        set.add(filePath.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(filePath.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        filePath.append("\n");
                        bw.write(filePath.toString());
                        bw.flush();
                        write = false;
                    }
                }
            }
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            throw e;
        }

    }


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param patchBeingRollbackWithTimeStamp
     * @param autoRB
     * @throws IOException
     */
    protected void createAutoRC(
            ApplySession session,
            String oracleHomePath,
            String cookedPatchID,
            String patchID,
            String patchBeingRollbackWithTimeStamp,
            boolean autoRB) throws IOException {

        try {
            StringBuffer buff = new StringBuffer("PatchObject::createAutoRC()");
            OLogger.debug(buff);

            PatchAction[] patchActions = getPatchActions();

            File file = RacFileCreator.createAutoRC(oracleHomePath, cookedPatchID, patchID);

            if (!autoRB) {
                buff = new StringBuffer(" there is no auto-rollback.  Do not write anything to the file.");
                OLogger.debug(buff);
                return;
            }

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {
                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer cmd = new StringBuffer("");


                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {
                    // Collect the non-duplicate remote commands from the action set.
                    if (pa instanceof MakeAction) {
                        buff = new StringBuffer(" nothing to do for make Action");
                        OLogger.debug(buff);
                    } else if (pa instanceof RemoteShellRunCommand) {
                        RemoteShellRunCommand rc = (RemoteShellRunCommand) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        // This passes false, the same flag createRC uses for a rollback session.
                        cmd = new StringBuffer(rc.getRemoteCommand(StringResource.getLiteralOracleHome(), false));
                        buff = new StringBuffer(" checking \"");
                        buff.append(cmd.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(cmd.toString())) {
                            buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                            buff.append(cmd.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            write = false;
                            continue;
                        } else {
                            write = true;
                        }
                    } else {
                        // Actions that run no remote command are skipped.
                        continue;
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        set.add(cmd.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(cmd.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        cmd.append("\n");
                        bw.write(cmd.toString());
                        bw.flush();
                        write = false;
                    }
                }
            } // end for all actions.

            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * only create FR (fileRollback) for rollback
     *
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @throws IOException
     */
    protected void createFR(RollbackSession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID)
            throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createFR()");
        OLogger.debug(buff);
        try {

            PatchAction[] patchActions = getPatchActions();

            File file = RacFileCreator.createFR(oracleHomePath, cookedPatchID, patchID);


            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // place the interim inventory entry in here
            StringBuffer interimLine = new StringBuffer();
            interimLine.append(StringResource.getLiteralOracleHome());
            interimLine.append(File.separator);
            interimLine.append(OPatchEnv.getPatchStorageName());
            interimLine.append(File.separator);
            interimLine.append("interim_inventory.txt");
            interimLine.append("\n");
            bw.write(interimLine.toString());

            // now write the list of new files of the patch

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {
                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer filePath = new StringBuffer("");

                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {

                    // Collect the non-duplicate copy/plugin actions from the action set.
                    if (pa instanceof CopyAction) {
                        CopyAction ca = (CopyAction) pa;
                        buff = new StringBuffer(" serialize Copy Action");
                        OLogger.debug(buff);
                        // Only files the patch added are listed, from copy actions and plugin
                        // propagation actions. Files that already existed are left out.
                        boolean newFile = ca.isNewFile(oracleHomePath, cookedPatchID, false);

                        buff = new StringBuffer(" checking if \"");
                        buff.append(filePath.toString());
                        buff.append("\" to see if it's a new file.");
                        write = false;
                        if (newFile) {
                            filePath = new StringBuffer(ca.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                            buff = new StringBuffer(" checking \"");
                            buff.append(filePath);
                            buff.append("\" for duplicate.");
                            OLogger.debug(buff);
                            if (set.contains(filePath.toString())) {
                                buff = new StringBuffer(" skip duplicate Copy Action \"");
                                buff.append(filePath);
                                buff.append("\"");
                                OLogger.debug(buff);
                                continue;
                            } else {
                                write = true;
                            }
                        }
                    } else if (pa instanceof RemoteShellPropagate) {
                        RemoteShellPropagate ra = (RemoteShellPropagate) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        boolean newFile = pa.isNewFile(oracleHomePath, cookedPatchID, false);

                        buff = new StringBuffer(" checking if \"");
                        buff.append(filePath.toString());
                        buff.append("\" to see if it's a new file.");
                        write = false;
                        if (newFile) {
                            filePath = new StringBuffer(ra.getFilePathToPropagate(StringResource.getLiteralOracleHome()));

                            buff = new StringBuffer(" checking \"");
                            buff.append(filePath);
                            buff.append("\" for duplicate.");
                            OLogger.debug(buff);
                            if (set.contains(filePath.toString())) {
                                buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                                buff.append(filePath);
                                buff.append("\"");
                                OLogger.debug(buff);
                                continue;
                            } else {
                                write = true;
                            }
                        }
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        set.add(filePath.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(filePath.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        filePath.append("\n");
                        bw.write(filePath.toString());
                        bw.flush();
                        write = false;
                    }
                }
            }
            bw.flush();
            bw.close();
            fw.close();
            set.clear();

        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * @param session
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @param patchBeingRollbackWithTimeStamp
     * @param autoRB
     * @throws IOException
     */
    protected void createAutoFR(
            ApplySession session,
            String oracleHomePath,
            String cookedPatchID,
            String patchID,
            String patchBeingRollbackWithTimeStamp,
            boolean autoRB) throws IOException {

        StringBuffer buff = new StringBuffer("PatchObject::createAutoFR()");
        OLogger.debug(buff);
        try {

            PatchAction[] patchActions = getPatchActions();

            File file = RacFileCreator.createAutoFR(oracleHomePath, cookedPatchID, patchID);

            if (!autoRB) {
                buff = new StringBuffer(" there is no auto-rollback.  Do not write anything to the file.");
                OLogger.debug(buff);
                return;
            }

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // now write the list of new files of the patch being rolled back

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {
                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer filePath = new StringBuffer("");

                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {

                    // Collect the non-duplicate copy/plugin actions from the action set.
                    if (pa instanceof CopyAction) {
                        CopyAction ca = (CopyAction) pa;
                        buff = new StringBuffer(" serialize Copy Action");
                        OLogger.debug(buff);
                        // New files are judged against the patch being rolled back, identified by
                        // its timestamped ID, not against this patch.
                        boolean newFile = ca.isNewFile(oracleHomePath, patchBeingRollbackWithTimeStamp, false);
                        buff = new StringBuffer(" checking if \"");
                        buff.append(filePath.toString());
                        buff.append("\" to see if it's a new file.");
                        write = false;
                        if (newFile) {
                            filePath = new StringBuffer(ca.getFilePathToPropagate(StringResource.getLiteralOracleHome()));
                            buff = new StringBuffer(" checking \"");
                            buff.append(filePath);
                            buff.append("\" for duplicate.");
                            OLogger.debug(buff);
                            if (set.contains(filePath.toString())) {
                                buff = new StringBuffer(" skip duplicate Copy Action \"");
                                buff.append(filePath);
                                buff.append("\"");
                                OLogger.debug(buff);
                                continue;
                            } else {
                                write = true;
                            }
                        }
                    } else if (pa instanceof RemoteShellPropagate) {
                        RemoteShellPropagate ra = (RemoteShellPropagate) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        boolean newFile = pa.isNewFile(oracleHomePath, patchBeingRollbackWithTimeStamp, false);

                        buff = new StringBuffer(" checking if \"");
                        buff.append(filePath.toString());
                        buff.append("\" to see if it's a new file.");
                        write = false;
                        if (newFile) {
                            filePath = new StringBuffer(ra.getFilePathToPropagate(StringResource.getLiteralOracleHome()));

                            buff = new StringBuffer(" checking \"");
                            buff.append(filePath);
                            buff.append("\" for duplicate.");
                            OLogger.debug(buff);
                            if (set.contains(filePath.toString())) {
                                buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                                buff.append(filePath);
                                buff.append("\"");
                                OLogger.debug(buff);
                                continue;
                            } else {
                                write = true;
                            }
                        }
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        set.add(filePath.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(filePath.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        filePath.append("\n");
                        bw.write(filePath.toString());
                        bw.flush();
                        write = false;
                    }
                }
            }
            bw.flush();
            bw.close();
            fw.close();
            set.clear();

        } catch (IOException e) {
            throw e;
        }
    }


    /**
     * create RC (ReMoteCommand)
     *
     * @param oracleHomePath
     * @param cookedPatchID
     * @param patchID
     * @throws IOException
     * @throws RuntimeException
     */
    protected void createRC(OPatchSession session,
                            String oracleHomePath,
                            String cookedPatchID,
                            String patchID)
            throws IOException, RuntimeException {

        File file = null;
        try {

            StringBuffer buff = new StringBuffer("PatchObject::createRC()");

            OLogger.debug(buff);

            PatchAction[] patchActions = getPatchActions();

            file = RacFileCreator.createRC(oracleHomePath, cookedPatchID, patchID);

            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);

            // now write the actual list of commands that will be executed onto remote nodes

            TreeSet set = new TreeSet();
            for (int i = 0; i < patchActions.length; i++) {

                PatchAction pa = patchActions[i];
                boolean write = false;
                StringBuffer cmd = new StringBuffer("");

                buff = new StringBuffer(" Checking on PatchAction::isAppliedOK()");
                OLogger.debug(buff);
                if (!pa.isAppliedOK()) {
                    buff = new StringBuffer(" Skip non-applicable PatchAction \"");
                    buff.append(pa.getRawActionEntry());
                    buff.append("\"");
                    OLogger.debug(buff);
                } else {
                    // Collect the non-duplicate remote commands from the action set.
                    if (pa instanceof MakeAction) {
                        buff = new StringBuffer(" make actions are tracked separately.");
                        OLogger.debug(buff);
                    } else if (pa instanceof RemoteShellRunCommand) {
                        RemoteShellRunCommand rc = (RemoteShellRunCommand) pa;
                        buff = new StringBuffer(" serialize plugin patch Action");
                        OLogger.debug(buff);
                        // Apply sessions use the flag true and rollback sessions use false. For
                        // any other session cmd stays empty, so a single blank line is written
                        // once and then deduplicated.
                        if (session instanceof ApplySession) {
                            cmd = new StringBuffer(rc.getRemoteCommand(StringResource.getLiteralOracleHome(), true));
                        } else if (session instanceof RollbackSession) {
                            cmd = new StringBuffer(rc.getRemoteCommand(StringResource.getLiteralOracleHome(), false));
                        }
                        buff = new StringBuffer(" checking \"");
                        buff.append(cmd.toString());
                        buff.append("\" for duplicate.");
                        OLogger.debug(buff);
                        if (set.contains(cmd.toString())) {
                            buff = new StringBuffer(" skip duplicate plugin patch Action \"");
                            buff.append(cmd.toString());
                            buff.append("\"");
                            OLogger.debug(buff);
                            continue;
                        } else {
                            write = true;
                        }
                    } else {
                        continue;
                    }

                    // write the non-duplicate entry
                    if (write && Rules.SystemWrite_continue()) {
                        set.add(cmd.toString());
                        buff = new StringBuffer(" - write Patch Action entry \"");
                        buff.append(cmd.toString());
                        buff.append("\" to file");
                        OLogger.debug(buff);
                        cmd.append("\n");
                        bw.write(cmd.toString());
                        bw.flush();
                        write = false;
                    }
                }
            } // end for all actions.

            boolean apply = session instanceof ApplySession;
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    ///////////////////////////////////////////////////////////
    // END SERIALIZE METHODS FOR REMOTE PROPAGTION           //
    ///////////////////////////////////////////////////////////

    /**
     * Converts this patch object to a {@link OneOffEntry}.
     *
     * @return OneOffEntry
     */
    public OneOffEntry toOneOffEntry(String oracleHomePath) {

        // Requires a loaded inventory with a bug list. Most other inventory lists are read below
        // without null checks.
        if (patchInventory == null || patchInventory.bugsToFix == null) {
            RuntimeException e = new RuntimeException("Null member PatchInventory");
            throw e;
        }

        OneOffEntry dummyOneOff = new OneOffEntry();

        // id from obtained from patch object. This is the "real" root patch id.
        String id = this.getPatchID();
        String patchID = this.getOriginalPatchID();
        String pse = patchInventory.getPSENumber();
        boolean auto = patchInventory.isAuto();
        boolean translatable = patchInventory.isTranslatable();
        boolean mayBeTranslation = patchInventory.mayBeTranslation();
        boolean exitIfPreScriptError = patchInventory.isExitIfPreScriptError();
        String patchDesc = patchInventory.getPatchDescription();
        String bundleDesc = patchInventory.getBundleDescription();
        String patchModel = patchInventory.getPatchModel();
        String minOPatchVersion = patchInventory.getMinOPatchVersion();
        // This is the class-load time, so every entry built in one run carries the same string.
        String initDateStr = getInitDateStr();
        ChecksumEntity[] cke = this.cke;


        // if internal model xml doesn't have the patch model - use "one-off"
        if (patchModel == null || patchModel.equals("")) {
            patchModel = "one-off";
        }

        String patchLanguage = patchInventory.getPatchLanguage();

        UpdateComponent[] updateCompsList = new UpdateComponent[patchInventory.updateComps.size()];

        // set the pseNumber to empty string
        if (pse == null)
            pse = "";

        String cookedID = this.getCookedPatchID();

        // the appliedDate is the current date
        Date appliedDate = new Date();
        PatchAction[] patchActions = getPatchActions();

        PatchComponent[] reqdComponents = this.getRequiredPatchComponents();
        PatchComponent[] optComponents = this.getOptionalPatchComponents();

        // obtain the files touched information from the patchactions
        String[][] filesTouched = PatchObjectUtil.getFilesTouched(oracleHomePath, patchActions);


        String creationZone = patchInventory.creationZone;
        String creationDate = patchInventory.getRawCreationDate();
        boolean rollbackable = patchInventory.rollbackable;

        Bug[] bugsFixed = new Bug[patchInventory.bugsToFix.size()];
        String[] prereqOneOffs = patchInventory.getPrereqOneOffs();
        WLSPatch[] wlsPrereqOneOffs = patchInventory.getWlsPrereqOneOffs();
        String[] coreqOneOffs = patchInventory.getCoreqOneOffs();
        String[] overLayOneOffs = patchInventory.getOverLayOneOffs();
        String[] prereqBugs = patchInventory.getPrereqBugList();
        String[] executables = new String[patchInventory.executablesList.size()];
        Platform[] suppPlatforms = new Platform[patchInventory.supportedPlatforms.size()];

        boolean instanceShutdown = patchInventory.instanceShutdown;
        String instanceShutdownMsg = patchInventory.instanceShutdownMessage;

        boolean rolling = patchInventory.rollingPatch;
        boolean isMiniPatchSet = patchInventory.isMiniPatchSet();
        String patchType = patchInventory.patchType;
        boolean cannotAutoRollback = patchInventory.cannotAutoRollback;

        // get the ParserObject
        ParserObject parser = this.getParserObject();

        // if the patch type is unspecified - use "singleton"
        if (patchType == null || patchType.equals(""))
            patchType = "singleton";

        // get the product family we are dealing with
        String productFamily = patchInventory.productFamily;

        // get the product type we are dealing with
        String productType = patchInventory.applicableProductType;
        String patchLocation = this.getPatchLocation();

        OPatchFmwDS.DeployDS[] deployList = this.getDeployList();
        InterviewContextVar[] interviewList = this.getInterviewList();

        OneOffEntry.NameVersionPair[] systemComponentList = new OneOffEntry.NameVersionPair[patchInventory.systemComponentList.size()];
        OneOffEntry.NameVersionPair[] applicationList = new OneOffEntry.NameVersionPair[patchInventory.applicationShutdownList.size()];
        OneOffEntry.NameVersionPair[] productsList = new OneOffEntry.NameVersionPair[patchInventory.productsList.size()];

        // The arrays were sized to their lists above, so toArray fills them in place. A list entry
        // of another type fails with ArrayStoreException.
        patchInventory.bugsToFix.toArray(bugsFixed);
        patchInventory.supportedPlatforms.toArray(suppPlatforms);
        patchInventory.updateComps.toArray(updateCompsList);

        for (int i = 0; i < executables.length; i++) {
            String exec = (String) patchInventory.executablesList.get(i);
            // The executable is stored with the bare ORACLE_HOME token: bin/oracle becomes
            // ORACLE_HOME/bin/oracle on Unix. This differs from the %ORACLE_HOME% form that
            // getExecutables() returns.
            exec = "ORACLE_HOME" + File.separator + exec;

            executables[i] = exec;
        }

        for (int j = 0; j < applicationList.length; j++) {
            PatchInventory.NameVersionPair obj = (PatchInventory.NameVersionPair) patchInventory.applicationShutdownList.get(j);
            OneOffEntry.NameVersionPair oObj = dummyOneOff.getNameVersionPairObject(obj.getName(),
                    obj.getVersions(), obj.isShutdown());

            applicationList[j] = oObj;
        }

        for (int i = 0; i < systemComponentList.length; i++) {
            PatchInventory.NameVersionPair obj = (PatchInventory.NameVersionPair) patchInventory.systemComponentList.get(i);
            OneOffEntry.NameVersionPair oObj = dummyOneOff.getNameVersionPairObject(obj.getName(),
                    obj.getVersions(), obj.isShutdown());

            systemComponentList[i] = oObj;
        }

        // Products carry no shutdown flag, unlike applications and system components.
        for (int i = 0; i < productsList.length; i++) {
            PatchInventory.NameVersionPair obj = (PatchInventory.NameVersionPair) patchInventory.productsList.get(i);
            OneOffEntry.NameVersionPair oObj = dummyOneOff.getNameVersionPairObject(obj.getName(),
                    obj.getVersions());

            productsList[i] = oObj;
        }


        // check on the constituent list

        String constituentActiveField = patchInventory.constituentActiveField;


        OneOffEntry oneOffEntry =
                new OneOffEntry(constituentActiveField,
                        isComposite,
                        patchID,
                        id,
                        pse,
                        cookedID,
                        appliedDate,
                        bugsFixed,
                        filesTouched,
                        patchActions,
                        creationZone,
                        creationDate,
                        rollbackable,
                        prereqOneOffs,
                        wlsPrereqOneOffs,
                        coreqOneOffs,
                        overLayOneOffs,
                        executables,
                        suppPlatforms,
                        instanceShutdown,
                        instanceShutdownMsg,
                        rolling,
                        patchType,
                        productFamily,
                        reqdComponents,
                        optComponents,
                        systemComponentList,
                        applicationList,
                        productType,
                        productsList,
                        patchLocation,
                        this.isOnlinePatch(),
                        this.isPortalPatch(),
                        isMiniPatchSet,
                        updateCompsList,
                        deployList,
                        interviewList,
                        auto,
                        translatable,
                        patchDesc,
                        bundleDesc,
                        patchModel,
                        patchLanguage,
                        prereqBugs,
                        mayBeTranslation,
                        parser,
                        minOPatchVersion,
                        cke,
                        cannotAutoRollback,
                        exitIfPreScriptError,
                        initDateStr);
        return oneOffEntry;
    }

    /*
     *  (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {

        if (obj instanceof PatchObject) {
            String myPatchID = getPatchID();
            String myCreationDate = getCreationDay();

            PatchObject it = (PatchObject) obj;
            String itPatchID = it.getPatchID();
            String itCreationDate = it.getCreationDay();

            // Two patches are equal when their patch IDs, including translation suffixes, and
            // their creation days match. Month and year are not compared.
            if (myPatchID.equals(itPatchID) && myCreationDate.equals(itCreationDate)) {
                return true;
            }
        }
        return false;
    }

    /*
     *  (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {

        int result = 17;

        // Example: 2 bugs, 5 actions and 1 component give ((17*37+2)*37+5)*37+1 = 864025.
        result = 37 * result + getBugsToFix().length; // two unequal objects can be in the same bucket
        result = 37 * result + getAllActions().length; // two unequal objects can be in the same bucket
        result = 37 * result + getPatchComponents().length; // two unequal objects can be in the same bucket
        return result;

    }

    /**
     * Tells whether this patch doesn't want the creation of a restore file.
     */
    public void disableRestoreFileCreation() {
        createRestoreFile = false;
    }

    /**
     * @return whether a restore file should be created
     */
    protected boolean shouldCreateRestoreFile() {
        StringBuffer buff = new StringBuffer("PatchObject::shouldCreateRestoreFile() = ");
        buff.append(createRestoreFile);
        OLogger.debug(buff);
        return createRestoreFile;
    }

    /**
     * Disables the invocation of make actions.
     */
    public void disableMakeAction() {
        invokeMakeAction = false;
    }

    /**
     * Builds this patch object from the OUI inventory entry of the patch.
     *
     * @param patchID
     * @throws RuntimeException
     */
    protected void loadOneOffFromInv(String patchID) throws RuntimeException {
        String oracleHome = OPatchEnv.getOracleHome();

        OracleHomeInventory oracleHomeInventory = null;

        try {
            oracleHomeInventory =
                    OracleHomeInventory.getInstance(oracleHome,
                            patchID,
                            OPatchSession.PREREQ);
        } catch (Throwable t) {
            // The original stack trace is copied onto the RuntimeException so the real failure
            // point stays visible.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

        OUIInstallInventory inventory = oracleHomeInventory.getOUIInstallInventory();
        OUIOracleHomeInfo homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
        OiiiInstallOneoffInvEntry oEntry = null;
        try {
            oEntry = inventory.getOneoffInvEntry(patchID,
                    new Vector(),
                    "",
                    homeInfo.getName());
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        Vector bugsFixedVector = oEntry.getBugs();

        PatchInventory patchInventory = new PatchInventory();

        // The inventory entry holds only bug IDs, so every bug gets the same fixed description.
        for (int bIter = 0; bIter < bugsFixedVector.size(); bIter++) {
            Bug bug = new Bug((String) bugsFixedVector.get(bIter), "No description available.");
            patchInventory.bugsToFix.add(bug);
        }
        patchInventory.patchID = patchID;
        // Blank creation fields mean getCookedPatchID adds no date suffix for this object.
        patchInventory.setCreationTime("", "", "", "", "");
        patchInventory.setRawCreationDate("");
        patchInventory.setFormatCreationDate("");

        Platform platform = new Platform("Generic", "0");
        patchInventory.supportedPlatforms.add(platform);

        Vector files = oEntry.getFilesPatched();
        LinkedList compsList = new LinkedList();
        // Every file is attached to one required component named Unknown, version 0.0.
        PatchComponent patchComp = new PatchComponent("Unknown", "0.0", true);

        for (int j = 0; j < files.size(); j++) {
            OiiiFileMapFileEntry entry = (OiiiFileMapFileEntry) files.get(j);
            String child = entry.getFilePath();
            String parent = entry.getOwnerFilePath();
            String parentDirPath = entry.getParentDirPath();

            StringBuffer buff = null;

            // A file with an owner becomes an archive or jar action. A file without one becomes a
            // copy action.
            if (parent != null) {
                buff = new StringBuffer("Processing entry");
                buff.append(" - Parent :");
                buff.append(parent);
                buff.append("   child :");
                buff.append("\n" + child);
                OLogger.debug(buff);

                if (parent.endsWith(File.separator))
                    parent = parent.substring(0, parent.length() - 1);

                int index = parent.lastIndexOf(File.separator);

                String name = "";
                String path = "";
                if (index != -1) {
                    name = parent.substring(index + 1);
                    // path is the owner's directory relative to the home, so the owner path must
                    // start with the home path. Example: home /u01/oh, owner /u01/oh/lib/libx.a
                    // and child y.o give name libx.a, path /lib and entry /lib/libx.a/y.o.
                    path = parent.substring(oracleHome.length(), index);
                }

                if (!child.startsWith(File.separator))
                    child = File.separator + child;

                String childName = path + File.separator + name + child;

                try {
                    buff = new StringBuffer("Adding entry; ");
                    buff.append("name: " + "\"" + name + "\"");
                    buff.append(" path: " + "\"" + path + "\"");
                    buff.append(" child: " + "\"" + childName + "\"");
                    buff.append("\n");
                    OLogger.printlnOnLog(buff.toString());
                    // an object file inside an archive is added as an ARCHIVE ACTION,
                    // anything else with a parent as a JAR ACTION
                    if (childName.endsWith("o") && name.endsWith("a")) {
                        // Only the last characters are tested. libx.a with y.o matches, as would
                        // any owner ending in a combined with any entry ending in o.
                        ArchiveAction aa = new ArchiveAction(null, name, path, childName, j);
                        aa.setBuiltFrom101Home(true);
                        patchComp.archiveList.add(aa);
                    } else {
                        JarAction ja = new JarAction(null, name, path, childName, j);
                        ja.setBuiltFrom101Home(true);
                        patchComp.jarList.add(ja);
                    }
                } catch (Exception e) {
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
            } else {
                // An entry with neither an owner nor a parent directory cannot be placed and
                // aborts the load.
                if (parentDirPath == null) {
                    RuntimeException re = new RuntimeException("Unable to get the files touched entry properly.");
                    throw re;
                }

                buff = new StringBuffer("Processing entry");
                buff.append(" - ParentDirPath : ");
                buff.append(parentDirPath);
                buff.append("   child : ");
                buff.append(child);
                OLogger.debug(buff);

                String name = "";
                String path = parentDirPath;
                if (child.endsWith(File.separator))
                    child = child.substring(0, child.length() - 1);

                // Example: child lib/x.so with parent directory lib gives name x.so and fileName
                // lib/x.so.
                int index = child.lastIndexOf(File.separator);
                if (index != -1) {
                    name = child.substring(index + 1);
                }

                String fileName = path + File.separator + name;
                try {
                    buff = new StringBuffer("Adding entry; ");
                    buff.append("name: " + "\"" + name + "\"");
                    buff.append(" path: " + "\"" + path + "\"");
                    buff.append(" fileName: " + "\"" + fileName + "\"");
                    buff.append("\n");
                    OLogger.printlnOnLog(buff.toString());
                    CopyAction ca = new CopyAction(null, name, path, fileName, j);
                    ca.setBuiltFrom101Home(true);
                    patchComp.copyList.add(ca);
                } catch (Exception e) {
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
            }
        }

        compsList.add(patchComp);
        // The component list and the inventory are assigned only after every file entry has been
        // processed. A failure part way through therefore leaves this object's earlier state
        // untouched.
        componentList = compsList;
        this.patchInventory = patchInventory;
    }

    /**
     * Tells whether make actions should be invoked.
     *
     * @return -
     */
    protected boolean shouldInvokeMakeAction() {
        return invokeMakeAction;
    }

    /**
     * @return the class load date formatted as MMM_dd_yyyy_HH_mm_ss
     */
    protected static String getInitDateStr() {
        // The fields are the English month abbreviation, day, year, then the 24-hour hour, minute
        // and second, joined by underscores. English month names are used whatever the default
        // locale is. initDate is fixed when the class loads, so every call returns the same
        // string.
        DateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.ENGLISH);
        return dateFormat.format(initDate);
    }
}
