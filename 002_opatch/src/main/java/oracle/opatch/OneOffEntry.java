/*
 * Holds the metadata of one patch: its identifiers, bugs fixed, files touched, actions, required
 * and optional components, prerequisite, corequisite and overlay lists, and platform, product and
 * shutdown settings. Entries are built from a Patch or through two long constructors that turn
 * null array arguments into empty arrays, so the other methods can read array lengths directly.
 * For a composite patch, combineConstituent first sets id from the last name in
 * constituentActiveField. It then concatenates the constituents' bugs, file rows and actions in
 * the given order and merges their components by ID. Equality and hashing go by id, while sorting
 * goes by applied date or numeric patchID, in a direction read from OPatchEnv. The SQL queries
 * load properties keyed by cookedID and report SQL paths or procedure names only when RUNSQL is
 * true.
 */
package oracle.opatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;

/**
 * The entity that represents a oneoff
 *
 */
public class OneOffEntry implements Cloneable, Comparable {

    /**
     * Only the first full constructor sets this; the Patch constructor and the shorter full
     * constructor leave it false, and combineConstituent does not change it.
     */
    private boolean isComposite =  false;

    /**
     * Three identifiers are kept apart: id is what equals, hashCode and getID use and what
     * combineConstituent overwrites, patchID is what toString prints and what compareTo parses in
     * patch-ID order, and cookedID is the key passed when loading SQL properties.
     * relativePatchLocation starts as an empty string, and the full constructors also turn a null
     * argument into one.
     */
    private String patchID,
                   id,
                   cookedID,
                   pse,
                   relativePatchLocation = "",
                   creationZone,
                   creationDate;
    /**
     * Each row describes one touched file; toString prints a name and path only for rows of
     * exactly two strings. Starting empty lets length reads work before any assignment.
     */
    private String [][] filesTouched = new String[0][0];
    /**
     * Bug objects in order; combineConstituent replaces this with the constituents' arrays joined
     * end to end in constituent order.
     */
    private Bug [] bugsFixed = new Bug[0];
    /**
     * rollbackable defaults to true, but every full constructor overwrites it with its argument;
     * getRollbackableDesc turns it into the text "true" or "false".
     */
    private boolean rollbackable = true,
                    rolling;

    /**
     * getExecutedSql and getProceduresTouched filter this array by action type, and
     * combineConstituent replaces it with the joined actions of all constituents.
     */
    private PatchAction [] patchActions = new PatchAction[0];
    /**
     * Stored and returned by reference; clone hands the same object to the copy.
     */
    private ParserObject parserObject = null;
    /**
     * Components split by their required flag; getAllComponents returns the required ones first,
     * and combineConstituent rebuilds both arrays from a merge keyed by component ID.
     */
    private PatchComponent [] reqdComponents = new PatchComponent[0],
                              optComponents = new PatchComponent[0];
    /**
     * These arrays and wlsPrereqOneOffs have no initializer. The two full constructors replace
     * a null with an empty array, and the Patch constructor sets them empty. After the
     * no-argument constructor, prereqOneOffs, coreqOneOffs, prereqBugs and wlsPrereqOneOffs are null.
     */
    private String [] prereqOneOffs,
                      coreqOneOffs,
                      overLayOneOffs,
                      prereqBugs;
    /**
     * toString prints each element's patch ID and required flag.
     */
    private WLSPatch[] wlsPrereqOneOffs;

    /**
     * Read through isInstanceShutdown and isCannotAutoRollbackable, and carried into clones by
     * clone.
     */
    private boolean isShutdown,
                    cannotAutoRollback;
    private String instanceShutdownMsg;

    /**
     * NameVersionPair is an inner class, so its elements belong to some OneOffEntry instance;
     * outside code creates them through getNameVersionPairObject.
     */
    private NameVersionPair[] systemComponentList = new NameVersionPair[0];
    private NameVersionPair[] applicationShutdownList = new NameVersionPair[0];
    /**
     * The default "singleton" survives only the no-argument and Patch constructors; the full
     * constructors assign their argument as given, null included. patchModel and patchLanguage
     * below follow the same rule.
     */
    private String patchType = "singleton";
    private String productFamily;
    private OPatchFmwDS.DeployDS[] deployList = new OPatchFmwDS.DeployDS[0];
    private InterviewContextVar[] interviewList = new InterviewContextVar[0];

    /**
     * Set from the productType constructor argument and returned by getProductType.
     */
    private String producType;
    private Date appliedDate;
    private boolean auto,
                    translatable,
                    exitIfPreScriptError,
                    couldBeTranslation;
    private String patchDesc;
    private String bundleDesc;
    private String patchModel = "one-off";
    /**
     * Together with id, this decides equals, compared ignoring case, so "en" and "EN" match.
     */
    private String patchLanguage = "en";
    private String minOPatchVersion = "";

    private NameVersionPair[] productsList = new NameVersionPair[0];
    private Platform[] supportedPlatforms = new Platform[0];
    private String [] executables = new String[0];
    private boolean onlinePatch = false;
    private boolean portalPatch = false;
    private boolean miniPatchSet = false;

    /**
     * Checksum entries; clone copies the array but keeps the same element objects.
     */
    private ChecksumEntity[] cke = new ChecksumEntity[0];
    private UpdateComponent[] updateCompsList = new UpdateComponent[0];
    /**
     * No constructor or setter in this class assigns this, so every entry, clones included, keeps
     * "English".
     */
    private String language = "English";
    /* Full date string */
    private String initDateStr = "";

    /* This variable is applicable only when isComposite
     * is true.
     * It contains a comma separated list of
     * patches in proper sequence, with their
     * corresponding constituent activeFiles properties.
     */
    private String constituentActiveField = null;


    /**
     * Leaves every field at its declared initializer or the Java default; toString and clone read
     * the lengths of the array fields, so these need values before those calls.
     */
    protected OneOffEntry() {
    }


    /**
     * Returns the internal array itself, so writing to its elements changes this entry; the other
     * array getters in this class behave the same way.
     */
    public PatchAction []  getPatchActions(){
        return patchActions;
    }

    /**
     * Stores the array as given, with none of the null-to-empty replacement the constructors
     * perform; combineConstituent, getExecutedSql and clone all read its length.
     */
    public void setPatchActions(PatchAction [] pa){
        patchActions=pa;
    }

    /**
     * Builds an entry from a patch, taking its ID, the bugs it fixes
     * and its overlay patches.
     */
    protected OneOffEntry(Patch patch) {
        // Only id, bugsFixed and overLayOneOffs come from the patch. The prereq, coreq, prereq bug
        // and WLS prereq arrays start empty; patchID and every other field keep their declared
        // defaults. Each bug ID becomes a Bug with an empty second argument.
        id = patch.getPatchID();
        String[] patchBugsFixed = patch.getBugFixes();
        String[] overlayPatches = patch.getOverlayPatches();
        Bug[] bugsFixed = new Bug[patchBugsFixed.length];
        for(int i=0; i < patchBugsFixed.length; i++){
            Bug b = new Bug(patchBugsFixed[i], "");
            bugsFixed[i] = b;
        }
        this.bugsFixed = bugsFixed;
        // Stored as returned by the patch, with no null replacement, while isOverlay and toString
        // read its length.
        this.overLayOneOffs = overlayPatches;
        this.prereqOneOffs = new String[0];
        this.coreqOneOffs = new String[0];
        this.prereqBugs = new String[0];
        this.wlsPrereqOneOffs = new WLSPatch[0];
    }


    /**
     * Stores every scalar as given, null included, and replaces each null array argument with a
     * fresh empty array, so later length reads and loops see zero elements. relativePatchLocation
     * and initDateStr become "" when null. Non-null arrays are kept by reference, not copied, so
     * the caller and the entry share them. This variant also takes constituentActiveField,
     * isComposite and the bundle description, and it is the one clone calls.
     */
    public OneOffEntry(String constituentActiveField,
				boolean isComposite,
                          String patchID,
                          String id,
                          String pse,
                          String cookedID,
                          Date appliedDate,
                          Bug [] bugsFixed,
                          String [][] filesTouched,
                          PatchAction [] patchActions,
                          String creationZone,
                          String creationDate,
                          boolean rollbackable,
                          String [] prereqOneOffs,
                          WLSPatch [] wlsPrereqOneOffs,
                          String [] coreqOneOffs,
                          String [] overLayOneOffs,
                          String [] executables,
                          Platform[] supportedPlatforms,
                          boolean isShutdown,
                          String instanceShutdownMsg ,
                          boolean rolling,
                          String patchType,
                          String productFamily,
                          PatchComponent[] reqdComps,
                          PatchComponent[] optComps,
                          NameVersionPair[] sysList,
                          NameVersionPair[] appList,
                          String productType,
                          NameVersionPair[] productsList,
                          String relativePatchLocation,
                          boolean onlinePatch,
                          boolean portalPatch,
                          boolean miniPatchSet,
                          UpdateComponent[] updateCompsList,
                          OPatchFmwDS.DeployDS[] deployList,
                          InterviewContextVar[] interviewList,
                          boolean auto,
                          boolean translatable,
                          String patchDescription,
                          String bundleDescription,
                          String patchModel,
                          String patchLanguage,
                          String [] prereqBugs,
                          boolean couldBeTranslation,
                          ParserObject parser,
                          String minOPatchVersion,
                          ChecksumEntity[] cke,
                          boolean cannotAutoRollback,
                          boolean exitIfPreScriptError,
                          String initDateStr){

        this.constituentActiveField = constituentActiveField;
    	this.isComposite = isComposite;
        this.patchID=patchID;
        this.id=id;
        this.pse=pse;
        this.cookedID=cookedID;
        this.appliedDate=appliedDate;
        this.creationZone=creationZone;
        this.creationDate=creationDate;
        this.rollbackable=rollbackable;
        this.isShutdown=isShutdown;
        this.instanceShutdownMsg=instanceShutdownMsg;
        this.rolling=rolling;
        this.patchType=patchType;
        this.producType=productType;
        this.patchDesc=patchDescription;
        this.bundleDesc=bundleDescription;
        this.patchModel=patchModel;
        this.patchLanguage=patchLanguage;
        this.onlinePatch=onlinePatch;
        this.portalPatch = portalPatch;
        this.auto=auto;
        this.translatable=translatable;
        this.exitIfPreScriptError = exitIfPreScriptError;
        this.couldBeTranslation=couldBeTranslation;
        this.miniPatchSet=miniPatchSet;
        this.productFamily = productFamily;
        this.parserObject=parser;
        this.minOPatchVersion=minOPatchVersion;
        this.cannotAutoRollback=cannotAutoRollback;

        // From here on, each array argument goes through the same check: null becomes a new empty
        // array of the matching type, and anything else is stored as is.
        if(updateCompsList==null){
            this.updateCompsList = new UpdateComponent[] {};
        } else{
            this.updateCompsList=updateCompsList;
        }

        if(deployList==null){
            this.deployList = new OPatchFmwDS.DeployDS[] {};
        } else{
            this.deployList=deployList;
        }
        if(cke==null){
            this.cke = new ChecksumEntity[] {};
        } else{
            this.cke=cke;
        }

        if(interviewList==null){
            this.interviewList = new InterviewContextVar[] {};
        } else{
            this.interviewList=interviewList;
        }

        if(bugsFixed==null){
            this.bugsFixed = new Bug[] {};
        } else{
            this.bugsFixed=bugsFixed;
        }

        if(filesTouched==null){
            this.filesTouched= new String[][] {};
        } else{
            this.filesTouched=filesTouched;
        }

        if(patchActions==null){
            this.patchActions= new PatchAction[] {};
        } else{
            this.patchActions=patchActions;
        }

        if(prereqOneOffs==null){
            this.prereqOneOffs= new String[] {};
        } else{
            this.prereqOneOffs=prereqOneOffs;
        }

        if(wlsPrereqOneOffs==null){
            this.wlsPrereqOneOffs= new WLSPatch[] {};
        } else{
            this.wlsPrereqOneOffs=wlsPrereqOneOffs;
        }
        
        if(coreqOneOffs==null){
            this.coreqOneOffs= new String[] {};
        } else{
            this.coreqOneOffs=coreqOneOffs;
        }

        if(overLayOneOffs==null){
            this.overLayOneOffs= new String[] {};
        } else{
            this.overLayOneOffs=overLayOneOffs;
        }

        if(prereqBugs==null){
            this.prereqBugs= new String[] {};
        } else{
            this.prereqBugs=prereqBugs;
        }

        if(executables==null){
            this.executables= new String[] {};
        } else{
            this.executables=executables;
        }

        if(supportedPlatforms==null){
            this.supportedPlatforms= new Platform[] {};
        } else{
            this.supportedPlatforms=supportedPlatforms;
        }

        if(reqdComps==null){
            this.reqdComponents= new PatchComponent[] {};
        } else{
            this.reqdComponents=reqdComps;
        }

        if(optComps==null){
            this.optComponents= new PatchComponent[] {};
        } else{
            this.optComponents=optComps;
        }

        if(sysList==null){
            this.systemComponentList= new NameVersionPair[] {};
        } else{
            this.systemComponentList=sysList;
        }
        if(appList==null){
            this.applicationShutdownList= new NameVersionPair[] {};
        } else{
            this.applicationShutdownList=appList;
        }
        if(productsList==null){
            this.productsList= new NameVersionPair[] {};
        } else{
            this.productsList=productsList;
        }

        // Keeps getRelativePatchLocation from returning null, matching the field's empty-string
        // default.
        if(relativePatchLocation==null){
            this.relativePatchLocation= "";
        } else{
            this.relativePatchLocation=relativePatchLocation;
        }
        
        // initDateStr follows the same rule as the arrays, so getInitDateStr returns "" rather
        // than null for entries built here, until setInitDateStr stores something else.
        if(initDateStr==null) {
            this.initDateStr="";
        } else {
        this.initDateStr=initDateStr;
        }
    }


    /**
     * Same null handling as the longer constructor, but without constituentActiveField,
     * isComposite and bundleDescription. Those keep null, false and null, so getActiveConstituent
     * and combineConstituent need setConstituentActiveField to be called first on such an entry.
     */
    public OneOffEntry(String patchID,
                          String id,
                          String pse,
                          String cookedID,
                          Date appliedDate,
                          Bug [] bugsFixed,
                          String [][] filesTouched,
                          PatchAction [] patchActions,
                          String creationZone,
                          String creationDate,
                          boolean rollbackable,
                          String [] prereqOneOffs,
                          WLSPatch [] wlsPrereqOneOffs,
                          String [] coreqOneOffs,
                          String [] overLayOneOffs,
                          String [] executables,
                          Platform[] supportedPlatforms,
                          boolean isShutdown,
                          String instanceShutdownMsg ,
                          boolean rolling,
                          String patchType,
                          String productFamily,
                          PatchComponent[] reqdComps,
                          PatchComponent[] optComps,
                          NameVersionPair[] sysList,
                          NameVersionPair[] appList,
                          String productType,
                          NameVersionPair[] productsList,
                          String relativePatchLocation,
                          boolean onlinePatch,
                          boolean portalPatch,
                          boolean miniPatchSet,
                          UpdateComponent[] updateCompsList,
                          OPatchFmwDS.DeployDS[] deployList,
                          InterviewContextVar[] interviewList,
                          boolean auto,
                          boolean translatable,
                          String patchDescription,
                          String patchModel,
                          String patchLanguage,
                          String [] prereqBugs,
                          boolean couldBeTranslation,
                          ParserObject parser,
                          String minOPatchVersion,
                          ChecksumEntity[] cke,
                          boolean cannotAutoRollback,
                          boolean exitIfPreScriptError,
                          String initDateStr){



        this.patchID=patchID;
        this.id=id;
        this.pse=pse;
        this.cookedID=cookedID;
        this.appliedDate=appliedDate;
        this.creationZone=creationZone;
        this.creationDate=creationDate;
        this.rollbackable=rollbackable;
        this.isShutdown=isShutdown;
        this.instanceShutdownMsg=instanceShutdownMsg;
        this.rolling=rolling;
        this.patchType=patchType;
        this.producType=productType;
        this.patchDesc=patchDescription;
        this.patchModel=patchModel;
        this.patchLanguage=patchLanguage;
        this.onlinePatch=onlinePatch;
        this.portalPatch = portalPatch;
        this.auto=auto;
        this.translatable=translatable;
        this.exitIfPreScriptError = exitIfPreScriptError;
        this.couldBeTranslation=couldBeTranslation;
        this.miniPatchSet=miniPatchSet;
        this.productFamily = productFamily;
        this.parserObject=parser;
        this.minOPatchVersion=minOPatchVersion;
        this.cannotAutoRollback=cannotAutoRollback;

        // As in the longer constructor, each array argument below is replaced by an empty array
        // when null and otherwise stored by reference.
        if(updateCompsList==null){
            this.updateCompsList = new UpdateComponent[] {};
        } else{
            this.updateCompsList=updateCompsList;
        }

        if(deployList==null){
            this.deployList = new OPatchFmwDS.DeployDS[] {};
        } else{
            this.deployList=deployList;
        }
        if(cke==null){
            this.cke = new ChecksumEntity[] {};
        } else{
            this.cke=cke;
        }

        if(interviewList==null){
            this.interviewList = new InterviewContextVar[] {};
        } else{
            this.interviewList=interviewList;
        }

        if(bugsFixed==null){
            this.bugsFixed = new Bug[] {};
        } else{
            this.bugsFixed=bugsFixed;
        }

        if(filesTouched==null){
            this.filesTouched= new String[][] {};
        } else{
            this.filesTouched=filesTouched;
        }

        if(patchActions==null){
            this.patchActions= new PatchAction[] {};
        } else{
            this.patchActions=patchActions;
        }

        if(prereqOneOffs==null){
            this.prereqOneOffs= new String[] {};
        } else{
            this.prereqOneOffs=prereqOneOffs;
        }

		if(wlsPrereqOneOffs==null){
            this.wlsPrereqOneOffs= new WLSPatch[] {};
        } else{
            this.wlsPrereqOneOffs=wlsPrereqOneOffs;
        }
        
        if(coreqOneOffs==null){
            this.coreqOneOffs= new String[] {};
        } else{
            this.coreqOneOffs=coreqOneOffs;
        }

        if(overLayOneOffs==null){
            this.overLayOneOffs= new String[] {};
        } else{
            this.overLayOneOffs=overLayOneOffs;
        }

        if(prereqBugs==null){
            this.prereqBugs= new String[] {};
        } else{
            this.prereqBugs=prereqBugs;
        }

        if(executables==null){
            this.executables= new String[] {};
        } else{
            this.executables=executables;
        }

        if(supportedPlatforms==null){
            this.supportedPlatforms= new Platform[] {};
        } else{
            this.supportedPlatforms=supportedPlatforms;
        }

        if(reqdComps==null){
            this.reqdComponents= new PatchComponent[] {};
        } else{
            this.reqdComponents=reqdComps;
        }

        if(optComps==null){
            this.optComponents= new PatchComponent[] {};
        } else{
            this.optComponents=optComps;
        }

        if(sysList==null){
            this.systemComponentList= new NameVersionPair[] {};
        } else{
            this.systemComponentList=sysList;
        }
        if(appList==null){
            this.applicationShutdownList= new NameVersionPair[] {};
        } else{
            this.applicationShutdownList=appList;
        }
        if(productsList==null){
            this.productsList= new NameVersionPair[] {};
        } else{
            this.productsList=productsList;
        }

        if(relativePatchLocation==null){
            this.relativePatchLocation= "";
        } else{
            this.relativePatchLocation=relativePatchLocation;
        }
        
        if(initDateStr==null){
            this.initDateStr = "";
        } else {
            this.initDateStr = initDateStr;
        }
    }

    /**
     * This method combines all the data members of a composite patch. The resulting
     * oneoffentry object should provide a merged view of all the components of the
     * composite patch. The following are the points with respect to functionality
     * implemented within this method :
     *
     * 1. Bugs Fixed
     * 2. Files Touched
     * 3. Components
     * 4. Patch Actions
     *
     * @param oneoffs    - all the patch oneoffentries which form a part of the
     *                     composite patch, in the order used for applying the patch.
     */
    public void combineConstituent(OneOffEntry[] oneoffs)
    {
        // ---------------------
        // Initial Computations
        // ---------------------
        int newBugLength = 0;
        int newActionsLength = 0;
        int newPatchActionLength = 0;

        // get the id of the active constituent field
        id = getActiveConstituent();


        // Get the size of arrays needed to store the patch actions and bugs fixed
        for( int i = 0; i < oneoffs.length; i++ )
        {
            // By this point id has already been replaced by the last name in
            // constituentActiveField, so this entry's equals and hashCode now follow that name.
            // The totals are plain sums: constituents with 2 and 3 bugs give newBugLength 5.
            newBugLength += oneoffs[i].bugsFixed.length;
            newPatchActionLength += oneoffs[i].getPatchActions().length;
            newActionsLength += oneoffs[i].filesTouched.length;
        }

        // -----------------
        // Combine Files Touched
        // -----------------
        String[][] newFilesTouched = new String[newActionsLength][];
        int counter = 0;

        // create new array combining all the constituents's files touched.
        for (int i = 0; i < oneoffs.length; i++) {
            for (int j = 0; j < oneoffs[i].filesTouched.length; j++) {
                // Each row is copied into a fresh array, so the combined filesTouched shares no
                // row arrays with the constituents. Rows are appended in constituent order, and
                // counter ends at newActionsLength.
                newFilesTouched[counter] = new String[oneoffs[i].filesTouched[j].length];
                System.arraycopy(
                    oneoffs[i].filesTouched[j],
                    0,
                    newFilesTouched[counter],
                    0,
                    oneoffs[i].filesTouched[j].length
                );
                counter++;
            }
        }
        // set the files touched to the above array
        this.filesTouched = newFilesTouched;

        // ---------------------
        // Combine Bugs Fixed
        // ---------------------
        Bug [] newBugsFixed = new Bug[newBugLength];
        int startIndex = 0;
        int currentIndex = 0;

        for( int j = 0; j < oneoffs.length; j++ )
        {
            startIndex = currentIndex;
            // startIndex trails currentIndex: with bug counts 2 and 3, the first constituent fills
            // slots 0-1 and the second fills slots 2-4. The Bug objects themselves are shared, not
            // duplicated.
            System.arraycopy(
                oneoffs[j].bugsFixed,
                0,
                newBugsFixed,
                startIndex,
                oneoffs[j].bugsFixed.length
            );
            currentIndex += oneoffs[j].bugsFixed.length;
        }
        this.bugsFixed = newBugsFixed;
        // Reset so the action concatenation below also starts at slot 0, reusing startIndex and
        // currentIndex in the same way.
        currentIndex = 0;

        // ---------------------
        // Combine Patch Actions
        // ---------------------
        PatchAction [] newPatchActions =  new PatchAction[newPatchActionLength];
        for( int j = 0; j < oneoffs.length; j++ )
        {
            startIndex = currentIndex;
            // Actions keep constituent order, so every action of the first constituent precedes
            // those of the next; each action object is then referenced by both its constituent and
            // this entry.
            System.arraycopy(
                oneoffs[j].patchActions,
                0,
                newPatchActions,
                startIndex,
                oneoffs[j].patchActions.length
            );
            currentIndex += oneoffs[j].patchActions.length;
        }
        this.patchActions = newPatchActions;

        // ---------------------------
        // Combine Optional Components
        // ---------------------------
        HashMap patchComponents = new HashMap();
        // One map keyed by component ID collects both optional and required components from every
        // constituent. The first component seen for an ID is stored as the constituent's own
        // object, not a copy.
        for(int i = 0; i < oneoffs.length; i++) {
            for(int j = 0; j < oneoffs[i].getOptionalComponents().length; j++) {
                PatchComponent currentComponent = oneoffs[i].getOptionalComponents()[j];
                if (patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    // mergeTwoComponents changes the stored object in place and returns that same
                    // object, so the map already holds the merged result without another put.
                    // Because the stored object came from an earlier constituent, that
                    // constituent's component changes too.
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }

            // --------------------------
            // Combine Required Components
            // --------------------------
            for(int j = 0; j < oneoffs[i].getRequiredComponents().length; j++) {
                // Same merge for required components. Merging sets required when either side is,
                // so an ID that is optional in one constituent and required in another ends up in
                // the required array.
                PatchComponent currentComponent = oneoffs[i].getRequiredComponents()[j];
                if (patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
        }

        // convert the collection into an array of patch components
        Collection c = patchComponents.values();
        // HashMap iteration order is unspecified, so the order of the resulting component arrays
        // does not follow constituent order.
        Iterator it = c.iterator();
        ArrayList<PatchComponent> optionalComponents = new ArrayList<PatchComponent>();
        ArrayList<PatchComponent> requiredComponents = new ArrayList<PatchComponent>();

        while(it.hasNext()) {
            PatchComponent currentComponent = (PatchComponent)it.next();
            PatchAction[] actions = currentComponent.getAllActions();
            for (int i = 0; i < actions.length; i++) {
            }
            // The split reads the merged required flag directly from the field, so it reflects any
            // promotion made during merging.
            if(currentComponent.required) {
                requiredComponents.add(currentComponent);
            } else {
                optionalComponents.add(currentComponent);
            }
        }

		PatchComponent[] optComponents = new PatchComponent[optionalComponents.size()];
		PatchComponent[] reqdComponents = new PatchComponent[requiredComponents.size()];
		// Both arrays are presized to exactly the list sizes, so toArray fills and returns the
		// same arrays.
		optComponents = optionalComponents.toArray(optComponents);
		reqdComponents = requiredComponents.toArray(reqdComponents);

		this.optComponents = optComponents;
		this.reqdComponents = reqdComponents;
    }

    /**
     * Merges c2 into c1 and returns c1 itself; c2 is only read. The required flag becomes true if
     * either component is required and never goes back to false. Each of the archive, copy, jar,
     * make and plugin lists is replaced by a new LinkedList holding c1's entries followed by c2's.
     * Duplicates are kept, so a jar listed in both components appears twice in the result.
     */
    private static PatchComponent mergeTwoComponents(PatchComponent c1, PatchComponent c2) {
        PatchComponent mergedComponent = c1;

        // check and modify the required status of the merged patch
        if (!mergedComponent.isRequired() && c2.isRequired()) {
            mergedComponent.required = true;
        }

        // modify archivelist
        LinkedList newArchiveList = new LinkedList();
        newArchiveList.addAll(c1.getArchiveList());
        newArchiveList.addAll(c2.getArchiveList());
        mergedComponent.archiveList = newArchiveList;

        // modify copyList
        LinkedList newCopyList = new LinkedList();
        newCopyList.addAll(c1.getCopyList());
        newCopyList.addAll(c2.getCopyList());
        mergedComponent.copyList = newCopyList;

        // modify jarlist
        LinkedList newJarList = new LinkedList();
        newJarList.addAll(c1.getJarList());
        newJarList.addAll(c2.getJarList());
        mergedComponent.jarList = newJarList;

        // modify makelist
        LinkedList newMakeList = new LinkedList();
        newMakeList.addAll(c1.getMakeList());
        newMakeList.addAll(c2.getMakeList());
        mergedComponent.makeList = newMakeList;

        // modify pluginlist
        LinkedList newPluginList = new LinkedList();
        newPluginList.addAll(c1.getPluginList());
        newPluginList.addAll(c2.getPluginList());
        mergedComponent.pluginList = newPluginList;

        return mergedComponent;
    }

    /**
     * This method combines all the data members of a composite patch. The resulting
     * oneoffentry object should provide a merged view of all the components of the
     * composite patch. The following are the points with respect to functionality
     * implemented within this method :
     *
     * 1. Bugs Fixed
     * 2. Files Touched
     * 3. Components
     * 4. Patch Actions
     *
     * @param oneoffs    - all the patch oneoffentries which form a part of the
     *                     composite patch, in the order used for applying the patch.
     */
    public void combineConstituent(ArrayList<OneOffEntry> oneoffs)
    {
        // ---------------------
        // Initial Computations
        // ---------------------
        int newBugLength = 0;
        int newActionsLength = 0;
        int newPatchActionLength = 0;

        // get the id of the active constituent field
        id = getActiveConstituent();


        // Get the size of arrays needed to store the patch actions and bugs fixed
        for( int i = 0; i < oneoffs.size(); i++ )
        {
            // Same steps as the array overload, with entries read through get(i). An empty list
            // leaves files, bugs, actions and both component arrays empty, but id is still
            // replaced from constituentActiveField.
            newBugLength += oneoffs.get(i).bugsFixed.length;
            newPatchActionLength += oneoffs.get(i).patchActions.length;
            newActionsLength += oneoffs.get(i).filesTouched.length;
        }

        // -----------------
        // Combine Files Touched
        // -----------------
        String[][] newFilesTouched = new String[newActionsLength][];
        int counter = 0;

        // create new array combining all the constituents's files touched.
        for (int i = 0; i < oneoffs.size(); i++) {
            for (int j = 0; j < oneoffs.get(i).filesTouched.length; j++) {
                // Each row is again copied into its own new array, in constituent order.
                newFilesTouched[counter] = new String[oneoffs.get(i).filesTouched[j].length];
                System.arraycopy(
                    oneoffs.get(i).filesTouched[j],
                    0,
                    newFilesTouched[counter],
                    0,
                    oneoffs.get(i).filesTouched[j].length
                );
                counter++;
            }
        }
        // set the files touched to the above array
        this.filesTouched = newFilesTouched;

        // ---------------------
        // Combine Bugs Fixed
        // ---------------------
        Bug [] newBugsFixed = new Bug[newBugLength];
        int startIndex = 0;
        int currentIndex = 0;

        for( int j = 0; j < oneoffs.size(); j++ )
        {
            startIndex = currentIndex;
            System.arraycopy(
                oneoffs.get(j).bugsFixed,
                0,
                newBugsFixed,
                startIndex,
                oneoffs.get(j).bugsFixed.length
            );
            currentIndex += oneoffs.get(j).bugsFixed.length;
        }
        this.bugsFixed = newBugsFixed;
        currentIndex = 0;

        // ---------------------
        // Combine Patch Actions
        // ---------------------
        PatchAction [] newPatchActions =  new PatchAction[newPatchActionLength];
        for( int j = 0; j < oneoffs.size(); j++ )
        {
            OneOffEntry currentEntry = oneoffs.get(j);
            startIndex = currentIndex;
            // currentEntry.patchActions is read directly, the same array getPatchActions returns.
            System.arraycopy(
                currentEntry.patchActions,
                0,
                newPatchActions,
                startIndex,
                currentEntry.patchActions.length
            );
            currentIndex += currentEntry.patchActions.length;
        }
        this.patchActions = newPatchActions;

        // ---------------------------
        // Combine Optional Components
        // ---------------------------
        HashMap patchComponents = new HashMap();
        for(int i = 0; i < oneoffs.size(); i++) {
            OneOffEntry currentEntry = oneoffs.get(i);
            for(int j = 0; j < currentEntry.getOptionalComponents().length; j++) {
                PatchComponent currentComponent = currentEntry.getOptionalComponents()[j];
                if (patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    // As in the array overload, the merge mutates the component already stored in
                    // the map, which belongs to an earlier constituent.
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }

            // --------------------------
            // Combine Required Components
            // --------------------------
            for(int j = 0; j < currentEntry.getRequiredComponents().length; j++) {
                PatchComponent currentComponent = currentEntry.getRequiredComponents()[j];
                if (patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
        }

        // convert the collection into an array of patch components
        Collection c = patchComponents.values();
        Iterator it = c.iterator();
        ArrayList<PatchComponent> optionalComponents = new ArrayList<PatchComponent>();
        ArrayList<PatchComponent> requiredComponents = new ArrayList<PatchComponent>();

        while(it.hasNext()) {
            PatchComponent currentComponent = (PatchComponent)it.next();
            // Split by the merged required flag; as above, HashMap order decides the order within
            // each array.
            if(currentComponent.required) {
                requiredComponents.add(currentComponent);
            } else {
                optionalComponents.add(currentComponent);
            }
        }

		PatchComponent[] optComponents = new PatchComponent[optionalComponents.size()];
		PatchComponent[] reqdComponents = new PatchComponent[requiredComponents.size()];
		optComponents = optionalComponents.toArray(optComponents);
		reqdComponents = requiredComponents.toArray(reqdComponents);

		this.optComponents = optComponents;
		this.reqdComponents = reqdComponents;
    }

    /**
     * After combineConstituent, this returns the active constituent's name rather than the value
     * given to the constructor.
     */
    public String getID(){
        return id;
    }

    /**
     * Returned separately from getID; compareTo parses this value in patch-ID order, and toString
     * prints it.
     */
    public String getPatchID(){
        return patchID;
    }

    public String getPSENumber(){
        return pse;
    }

    public String getPatchDesc(){
        return patchDesc;
    }

    public String getBundleDesc(){
        return bundleDesc;
    }

    public String getMinOPatchVersion(){
        return minOPatchVersion;
    }

    public String getPatchLanguage() {
        return patchLanguage;
    }

    public String getPatchModel() {
        return patchModel;
    }

    public ChecksumEntity[] getChecksumList(){
        return cke;
    }

    public OPatchFmwDS.DeployDS[] getDeployList(){
        return deployList;
    }

    public InterviewContextVar[] getInterviewList(){
        return interviewList;
    }

    public boolean isRollbackable(){

        return rollbackable;

    }

    /**
     * Maps the rollbackable flag to the strings "true" and "false".
     */
    public String getRollbackableDesc(){
    	if(rollbackable == true){
    	    return "true";
    	} else {
    		return "false";
    	}
    }

    public boolean isMiniPatchSet(){
        return miniPatchSet;
    }

    public Date getAppliedDate(){
        return appliedDate;
    }

    public boolean isAuto(){
        return auto;
    }

    public boolean isTranslatable(){
        return translatable;
    }

    public boolean couldBeTranslation(){
        return couldBeTranslation;
    }

    protected void setUpdateCompsList( UpdateComponent [] uc ) {
       updateCompsList = uc;
    }

    protected UpdateComponent[] getUpdateCompsList(){
        return updateCompsList;
    }

    public void setAppliedDate(Date date) {
        this.appliedDate = date;
    }

    public String getCreationDate(){
        return creationDate;
    }

    public String getCreationZone(){
        return creationZone;
    }

    /**
     * Builds a parallel array of bug IDs: slot i holds the ID of bugsFixed[i], and a null Bug
     * leaves slot i null rather than holding an empty string. Debug log lines mark the call and
     * report how many slots were returned.
     */
    public String[] getBugIDsFixed(){
        StringBuffer buff = new StringBuffer("OneOffEntry::getBugIDsFixed()");
        OLogger.debug(buff);
        int len = bugsFixed != null? bugsFixed.length : 0;
        String[] bugs = new String[len];
        for(int i=0; i < bugsFixed.length; i++){
            Bug bug = bugsFixed[i];
            String id = "";
            if(bug != null){
                id = bug.getBugID();
                bugs[i] = id;
            }
        }
        buff = new StringBuffer("OneOffEntry::getBugIDsFixed() returns ");
        buff.append(len);
        buff.append(" bugs.");
        OLogger.debug(buff);

        return bugs;
    }

    public Bug [] getBugsFixed(){

        return bugsFixed;

    }

    public String getRelativePatchLocation(){
        return relativePatchLocation;
    }

    /**
     * Returns the stored rows themselves, not a copy.
     */
    public String [][] getFilesTouched(String oracleHomePath){

        return filesTouched;

    }

    /**
     * Returns an empty array unless the SQL properties loaded for this home and cookedID exist and
     * their RUNSQL value parses as true. Boolean.valueOf accepts only "true" in any letter case,
     * so "yes" or "1" count as false. When RUNSQL is true, the result lists, in action order, the
     * parent file path of each sqlAction whose isApply() is true.
     */
    public String [] getExecutedSql(String oracleHomePath){

        String cookedPatchID = getCookedPatchID();
        ArrayList dstPath = new ArrayList();
        Properties prop = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath,cookedPatchID);
        if(prop != null){
            String runSql = prop.getProperty("RUNSQL");
            if(runSql != null && !runSql.equals("")){
                boolean isRunSql = (Boolean.valueOf(runSql)).booleanValue();
                if(isRunSql == true){
                    // Iterates the current actions, which for a composite entry are the merged
                    // actions left by combineConstituent.
                    PatchAction pa [] = patchActions;
                    for(int i = 0; i < pa.length; i++){
                        if(pa[i] instanceof sqlAction){
                            sqlAction sa = (sqlAction)pa[i];
                            if(sa.isApply()){
                                String dstLocation = sa.getParentFilePath(oracleHomePath);
                                dstPath.add(dstLocation);
                            }
                        }
                    }
                    // An enabled RUNSQL with no applying sqlAction gives an empty array, the same
                    // result as the disabled cases.
                    String [] retStr = new String[dstPath.size()];
                    dstPath.toArray(retStr);
                    return retStr;
                }
                else{
                    return new String[0];
                }
            }
            else{
                return new String[0];
            }
        }
        else{
            return new String[0];
        }
    }

    /**
     * We need to print all the procedures in PRE AND POST patch scripts
     * but some procedures could be the same, so to print them all we need
     * to remove the duplicates. At the same time we need to follow our
     * standard message format and not go over the output screen width.
     * Thus the pagination/maxScreenLength needed.
     */
    public String getProceduresTouched(String oracleHomePath) {
        // get the RUNSQL value, if not set, then don't do anything.
        String cookedPatchID = getCookedPatchID();
        // Same RUNSQL gate as getExecutedSql: with no properties, no RUNSQL, an empty value or
        // anything other than "true", the method returns an empty string.
        Properties prop = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        ArrayList procList = new ArrayList();
        // procList holds the display strings, some with a newline prefix, while cleanList holds
        // the raw names used for the duplicate check.
        ArrayList cleanList = new ArrayList();
        // maxScreenLength is needed to align the output to a fixed width, like
        // our other patch meta-data.
        int maxScreenLength = 74;

        if (prop != null) {
            String runSql = prop.getProperty("RUNSQL");
            if (runSql != null && !runSql.equals("")){
                boolean isRunSql = Boolean.valueOf(runSql).booleanValue();
                if (isRunSql) {
                    PatchAction pa[] = patchActions;
                    int tempLength = 0; // Temp length. This is used to determine if a long procedure name needs to be on the next line.
                    int totalCount = 0;
                    for (int i = 0; i < pa.length; i++) {
                        if (pa[i] instanceof sqlprocAction) {
                            sqlprocAction spa = (sqlprocAction) pa[i];
                            ArrayList procActionList = spa.getProcedureList();
                            for (int j = 0; j < procActionList.size(); j++) {
                                String procedure = (String) procActionList.get(j);
                                // The check runs across every sqlprocAction, so a procedure listed
                                // in both the pre and post scripts appears once, at its first
                                // position.
                                if (!cleanList.contains(procedure)) {
                                    cleanList.add(procedure);
                                    // tempLength += 3 accounts for the separator,
                                    // like this "procName1, procName2,",
                                    // so that we can tell when we'll need to
                                    // insert a newline and do a pagination.
                                    tempLength += procedure.length();
                                    if (j != 0 || j != procActionList.size() || (j == procActionList.size() && i != pa.length - 1)) {
                                        tempLength += 3;
                                    }
                                    // Each new name adds its length plus 3 to the running width.
                                    // Once the total passes 74, the name gets a newline and five
                                    // spaces in front and the count restarts at 0. With three
                                    // names of 30 characters the widths go 33, 66 and 99, so the
                                    // third name starts a new line.
                                    if (tempLength > maxScreenLength) {
                                        StringBuffer buff = new StringBuffer("\n     ");
                                        procedure = buff.append(procedure).toString();
                                        tempLength = 0;
                                    }
                                    // procList gets the possibly prefixed form, while cleanList
                                    // kept the raw name, so the prefix never affects the duplicate
                                    // check.
                                    procList.add(procedure);
                                }
                            }
                        }
                    }
                    // ArrayList.toString gives "[a, b, c]"; the brackets become spaces and trim
                    // removes them, leaving "a, b, c" with any inserted newlines kept inside.
                    String returnList = procList.toString();
                    returnList = returnList.replace('[', ' ');
                    returnList = returnList.replace(']', ' ');
                    returnList = returnList.trim();
                    return returnList;
                }
            }
        }
        return "";
    }

    public PatchComponent[] getAllComponents(){
        PatchComponent [] reqdComps = reqdComponents;
        PatchComponent [] optComps = optComponents;
        PatchComponent [] allComps = new PatchComponent[reqdComps.length+optComps.length];
        int i=0;
        // i ends at reqdComps.length, so optional components follow all required ones: with 2
        // required and 3 optional, they fill indices 0-1 and 2-4.
        for(;i<reqdComps.length; i++){
            allComps[i]=reqdComps[i];
        }
        for(int j=0; j<optComps.length; j++){
            allComps[i+j]=optComps[j];
        }
        return allComps;
    }


    /**
     * Builds the copy through the longer constructor instead of Object.clone, so it carries over
     * composite state and the bundle description. Scalars, the Date and the parser object are
     * shared, and each array is copied one level deep.
     */
    public Object clone(){
        // To handle single objects
        String   constituentActiveField    = this.constituentActiveField;
        boolean isComposite                = this.isComposite;
        String   patchID                   = this.patchID;
        String   id                        = this.id;
        String   pse                       = this.pse;
        String   cookedID                  = this.cookedID;
        Date     appliedDate               = this.appliedDate;
        String   creationDate              = this.creationDate;
        String   creationZone              = this.creationZone;
        String   instanceShutdownMsg       = this.instanceShutdownMsg;
        boolean  rolling                   = this.rolling;
        boolean  rollbackable              = this.rollbackable;
        boolean  auto                      = this.auto;
        boolean  translatable              = this.translatable;
        boolean  exitIfPreScriptError      = this.exitIfPreScriptError;
        boolean  couldBeTranslation        = this.couldBeTranslation;
        boolean  instanceShutdown          = this.isShutdown;
        boolean  miniPatchSet              = this.miniPatchSet;
        boolean  cannotRollback            = this.cannotAutoRollback;
        String   patchType                 = this.patchType;
        String   patchDesc                 = this.patchDesc;
        String   bundleDesc                = this.bundleDesc;
        String   patchLanguage             = this.patchLanguage;
        String   patchModel                = this.patchModel;
        String   productFamily             = this.productFamily;
        String   productType               = this.producType;
        String   relativePatchLocation     = this.relativePatchLocation;
        String   minOPatchVersion          = this.minOPatchVersion;

        //To handle arrays and objects
        Bug[]       bugs                   = this.bugsFixed.clone();
        UpdateComponent[] updateCompsList  = this.updateCompsList.clone();
        String[][]  filesTouched           = this.filesTouched.clone();
        String[]    prereqOneOffs          = this.prereqOneOffs.clone();
        WLSPatch[] wlsPrereqOneOffs         = this.wlsPrereqOneOffs.clone();      
        String[]    coreqOneOffs           = this.coreqOneOffs.clone();
        String[]    overLayOneOffs         = this.overLayOneOffs.clone();
        String[]    prereqBugs             = this.prereqBugs.clone();
        PatchAction[] patchActions         = this.patchActions.clone();
        Platform[] suppPlatforms           = this.supportedPlatforms.clone();
        String[] executables               = this.executables.clone();
        PatchComponent[] reqdComps         = this.reqdComponents.clone();
        PatchComponent[] optComps          = this.optComponents.clone();
        InterviewContextVar[] interviewList = this.interviewList.clone();
        OPatchFmwDS.DeployDS[] deployList  = this.deployList.clone();
        ChecksumEntity[] cke = this.cke.clone();
        NameVersionPair[] sysList          = this.systemComponentList.clone();
        NameVersionPair[] appList          = this.applicationShutdownList.clone();
        NameVersionPair[] productsList     = this.productsList.clone();
        ParserObject parser                = this.parserObject;

        String   initDateStr                = this.initDateStr;
        // The language field is not a constructor parameter, so the copy keeps its declared
        // default; onlinePatch and portalPatch are passed straight from the fields.
        OneOffEntry oneOffEntry = new OneOffEntry(constituentActiveField,
            isComposite,
             patchID,
             id,
             pse,
             cookedID,
             appliedDate,
             bugs,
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
             instanceShutdownMsg ,
             rolling,
             patchType,
             productFamily,
             reqdComps,
             optComps,
             sysList,
             appList,
             productType,
             productsList,
             relativePatchLocation,
             onlinePatch,
             portalPatch,
             miniPatchSet,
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
             couldBeTranslation,
             parser,
             minOPatchVersion,
             cke ,
             cannotRollback,
             exitIfPreScriptError,
             initDateStr);
        return oneOffEntry;
    }

    public String getInitDateStr() {
        return this.initDateStr;
    }

    /**
     * Unlike the constructors, this stores a null argument as given.
     */
    public void setInitDateStr(String initDateStr) {
        this.initDateStr = initDateStr;
    }


    /**
     * Prints the OneOffEntry
     */
    public String toString(){
        // Builds one line from patchID (under the label id), the description, model, language,
        // flags and dates. Each Bug's toString follows with no separator between bugs, so every
        // Bug element must be non-null.
        StringBuffer buff = new StringBuffer("[OneOffEntry: ");
        buff.append("id= ");
        buff.append(patchID);
        buff.append("description= ");
        buff.append(patchDesc);
        buff.append("Patch Model= ");
        buff.append(patchModel);
        buff.append("Language supported= ");
        buff.append(patchLanguage);
        buff.append("Is Auto?= ");
        buff.append(isAuto());
        buff.append("Is Translatatble?=");
        buff.append(isTranslatable());
        buff.append(", appliedDate= ");
        buff.append(appliedDate);
        buff.append(", creationDate= ");
        buff.append(creationDate);


        buff.append(", ");
        Object obj = null;
        for(int i=0; i < bugsFixed.length; i++){
            Bug bug = bugsFixed[i];
            buff.append(bug.toString());
        }

        buff.append(", ");

        // A null or empty filesTouched prints a warning instead of rows. A row prints its name and
        // path only when it has exactly two strings; other rows print just empty brackets.
        int fEntryLen = (filesTouched!=null? filesTouched.length : 0);
        if(fEntryLen==0) {
            buff.append("\n * Warning: no filemap entries available.");

        }
        else{


            for(int iFileEntry=0; iFileEntry<fEntryLen; iFileEntry++) {
                String [] eachPath = filesTouched[iFileEntry];
                int fPathLen = ( eachPath!= null? eachPath.length:0);
                buff.append("[Files Touched: ");
                if(fPathLen==2) {
                    String K1 = eachPath[0];
                    String K2 = eachPath[1];
                    buff.append("name: ");
                    buff.append(K1);
                    buff.append(" , path: ");
                    buff.append(K2);
                }
                buff.append(" ]");

            }
        }

        // Closes the bracket opened by "[OneOffEntry: ". The dependency lists below follow it,
        // each printed only when non-empty, and each array must be non-null.
        buff.append(" ]");


        if(prereqOneOffs.length > 0){
            buff.append(" [ Prereq OneOffs: ");
            for(int iter=0; iter<prereqOneOffs.length;iter++){
                buff.append(prereqOneOffs[iter]);
                buff.append(" ");
            }
            buff.append(" ]");
        }

        if(prereqBugs.length > 0){
            buff.append(" [ Prereq Bugs: ");
            for(int iter=0; iter<prereqBugs.length;iter++){
                buff.append(prereqBugs[iter]);
                buff.append(" ");
            }
            buff.append(" ]");
        }

		// Each WLS prerequisite prints its patch ID and whether it is required.
		if(wlsPrereqOneOffs.length >0){
			buff.append(" [ WLS Prereq OneOffs: ");
			for(int iter=0; iter<wlsPrereqOneOffs.length;iter++){
					buff.append("[Patch ID="+wlsPrereqOneOffs[iter].getPatchID());
					buff.append(" Required="+wlsPrereqOneOffs[iter].isRequired());
					buff.append("]   ");
				}
				buff.append(" ]");
		}


        if(coreqOneOffs.length > 0){
            buff.append(" [ Coreq OneOffs: ");
            for(int iter=0; iter<coreqOneOffs.length;iter++){
                buff.append(coreqOneOffs[iter]);
                buff.append(" ");
            }
            buff.append(" ]");
        }

        if(overLayOneOffs.length > 0){
            buff.append(" [ Overlay OneOffs: ");
            for(int iter=0; iter<overLayOneOffs.length;iter++){
                buff.append(overLayOneOffs[iter]);
                buff.append(" ");
            }
            buff.append(" ]");
        }

        return buff.toString();
    }

    /**
      * The OneOffEntry objects are considered equal if the IDs and the
      * patch languages are the same, ignoring case.
      */
    public boolean equals(Object o) {

        // Returns false for null as well, because instanceof is false for null.
        if(!(o instanceof OneOffEntry)) {
            return false;
        }

        String myID = getID();
        OneOffEntry oneOff = (OneOffEntry) o;
        String itsID = oneOff.getID();
        String itsLanguage = oneOff.getPatchLanguage();
        String myLanguage = getPatchLanguage();

        // myID and myLanguage are dereferenced, so they must be non-null on this entry, while a
        // null ID or language on the other entry just yields false. For example, ID "123" with
        // languages "en" and "EN" is equal.
        if(myID.equalsIgnoreCase(itsID) && myLanguage.equalsIgnoreCase(itsLanguage)) {
            return true;
        } else {
            return false;
        }
     }

    /**
     * Returns an hash code for this OneOff
     * @return   int   hashcode
     */
     public int hashCode() {
        // Only getID() is used. A numeric ID gives 37*17 + value; for example "123" gives 629 +
        // 123 = 752. A null ID, a non-numeric ID, or one outside the int range fails to parse and
        // leaves 17.
        int result = 17;
        String myID = getID();
        int id=12;

        try{
           id = Integer.parseInt(myID);
           // Non-numeric IDs all hash to 17, so IDs that differ only in case still hash alike and
           // entries equal under equals keep equal hashes; the language is not used.
           result = 37*result + id;
        }catch(NumberFormatException e){}
        return result;
   }

   /**
    * Orders by patchID when OPatchEnv.isLsinv_patch_id() is true and by applied date otherwise,
    * then reverses the result when the matching order setting is "desc".
    */
   public int compareTo(Object p) {
      if(p instanceof OneOffEntry){
         if(OPatchEnv.isLsinv_patch_id()){
            //Compare them by their Patch_id.
            String xPatchID = this.getPatchID();
            String yPatchID = ((OneOffEntry)p).getPatchID();

            int ret = 0;
            //Only overwrite the return value when they are both numbers.
            try{
               // Both IDs are parsed as long, so "9" and "10" give -1, where string order would
               // put "10" first. If either ID fails to parse, the exception is logged and ret
               // stays 0, so the two entries compare as equal.
               long intPatchIDx = Long.parseLong(xPatchID);
               long intPatchIDy = Long.parseLong(yPatchID);
               if(intPatchIDx < intPatchIDy){
                  ret = -1;
               }else if(intPatchIDx > intPatchIDy){
                  ret = 1;
               }else{
                  ret = 0;
               }
            }catch(Exception e ){
               OLogger.printStackTrace(e);
               //on a parse failure, log it and keep the return value.
            }

            //Handle the order now.
            String sortOption = OPatchEnv.getLsinv_patch_id_order();
            // Any order setting other than "desc", ignoring case, returns ret as it is; "desc"
            // swaps -1 and 1 and keeps 0.
            if(sortOption.compareToIgnoreCase("desc") != 0){
                return ret;               //asc
            }
            else if( ret == 0 ){
                return 0;
            }else if( ret == 1 ){        // ret == 1 ==> x > y
                return -1;
            }else if( ret == -1 ){       // ret == -1 ==> x < y
                return 1;
            }
         }else{
            //Compare them by applied date. (default)
            Date itsDate = ((OneOffEntry)p).getAppliedDate();
            Date myDate = this.getAppliedDate();
            // Both applied dates must be non-null. In desc order only results of exactly 1 or -1
            // are swapped; any other value falls through to the final return.
            int ret = myDate.compareTo(itsDate);

            String sortOption = OPatchEnv.getLsinv_patch_order();
            if(sortOption.compareToIgnoreCase("desc") != 0){
                return ret;               //asc
            }
            else if( ret == 0 ){
                return 0;
            }else if( ret == 1 ){
                return -1;
            }else if( ret == -1 ){
                return 1;
            }
         }
      }
      // Reached when p is not a OneOffEntry, and by any desc-order result other than -1, 0 or 1.
      return -1;
   }

    public String [] getOverLayPatchIDs(){
        return overLayOneOffs;
    }

    public String[] getPrereqPatchIDs(){
        return prereqOneOffs;
    }

    public String[] getPrereqBugIDs(){
        return prereqBugs;
    }

    public WLSPatch[] getWlsPrereqPatchIDs(){
        return wlsPrereqOneOffs;
    }

    public String[] getCoreqPatchIDs(){
        return coreqOneOffs;
    }

    public String[] getExecutables(){
        return executables;
    }

    public Platform[] getSupportedPlatforms(){
        return supportedPlatforms;
    }

    public UpdateComponent[] getUpdateComps(){
        return updateCompsList;
    }

    public NameVersionPair[] getSystemComponentList(){
        return systemComponentList;
    }

    public NameVersionPair[] getApplicationShutdownList(){
        return applicationShutdownList;
    }

    public NameVersionPair[] getProducts(){
        return productsList;
    }

    public ParserObject getParserObject(){
        return parserObject;
    }

    public String getPatchType(){
        return patchType;
    }

    public String getProductFamily(){
        return productFamily;
    }

    public String getProductType(){
        return producType;
    }

   /**
    * Key for the SQL property lookup in getExecutedSql and getProceduresTouched.
    */
   public String getCookedPatchID(){
       return cookedID;
   }

    public boolean isInstanceShutdown() {
        return isShutdown;
    }

    public boolean isRolling(){
        return rolling;
    }

    public boolean isOnlinePatch(){
        return onlinePatch;
    }

    public boolean isPortalPatch(){
        return portalPatch;
    }

    public String getInstanceShutdownMessage(){
        return instanceShutdownMsg;
    }

    public PatchComponent[] getRequiredComponents(){
        return reqdComponents;
    }

    public boolean isCannotAutoRollbackable() {
        return cannotAutoRollback;
    }

    public PatchComponent[] getOptionalComponents() {
        return optComponents;
    }

    /**
     * A abstraction of naming and versioning.
     * Each Product/ProductDependency will have a name
     * and possibly one or more versions.
     */
    public class NameVersionPair implements Cloneable {
        private String name;
        private ArrayList version;
        private boolean shutdown;

        /**
         * Wraps the single version in a new list, and shutdown starts false.
         */
        public NameVersionPair(String name, String ver){
            this.name=name;
            this.version=new ArrayList();
            this.version.add(ver);
            this.shutdown=false;
        }

        /**
         * Keeps the caller's list itself, so a later addVersion also changes that list.
         */
        public NameVersionPair(String name, ArrayList ver){
            this.name=name;
            this.version=ver;
            this.shutdown=false;
        }

        public NameVersionPair(String name, String ver, boolean shutdown){
            this.name=name;
            this.version=new ArrayList();
            this.version.add(ver);
            this.shutdown=shutdown;
        }

        public NameVersionPair(String name, ArrayList ver, boolean shutdown){
            this.name=name;
            this.version=ver;
            this.shutdown=shutdown;
        }

        public String getName(){ return name; }

        public ArrayList getVersions(){
            return version;
        }

        protected void setName(String val){
            name = val;
        }

        protected void setVersions(ArrayList ver){
            version=ver;
        }

        /**
         * Appends to the current list, which may be the one passed to a constructor or to
         * setVersions.
         */
        protected void addVersion(String ver){
            version.add(ver);
        }

        public boolean isShutdown(){
            return shutdown;
        }

        /**
         * Copies the version list into a new ArrayList holding the same String objects, so adding
         * to one pair's list leaves the other unchanged. Every element must be a String or the
         * cast fails. The copy belongs to the same enclosing entry as the original.
         */
        public Object clone(){
            String name=this.name;
            ArrayList versions = new ArrayList();
            for(int i=0;i<this.version.size();i++){
                String version=(String)this.version.get(i);
                versions.add(version);
            }
            NameVersionPair nvp = new NameVersionPair(name, versions, this.shutdown);
            return nvp;
        }
    }

    // API for NameVersionPair objects
    public NameVersionPair getNameVersionPairObject(String name, ArrayList versions){
        // Binds the new pair to this entry and keeps the given list by reference, with shutdown
        // false.
        return new NameVersionPair(name, versions);
    }

    public NameVersionPair getNameVersionPairObject(String name, ArrayList versions, boolean shutdown){
        // Same, with the given shutdown flag.
        return new NameVersionPair(name, versions, shutdown);
    }

    public boolean getIsComposite(){
		return isComposite;
	}

	public String getConstituentActiveField(){
		return this.constituentActiveField;
	}

    /**
     * This method assumes that the constituent
     * active field has a value. This also assumes
     * that it is a valid value.
     */
	public String getActiveConstituent(){
		// Takes the text after the last comma, or the whole value when there is no comma.
		// "p1,p2,p3" gives "p3", "p1" gives "p1", and a trailing comma gives an empty string.
		int index = this.constituentActiveField.lastIndexOf(",");
		if(index == -1) {
		    return this.constituentActiveField;
		}
		return this.constituentActiveField.substring(index + 1);
	}

	public void setConstituentActiveField(String val){
		this.constituentActiveField = val;
	}

    /**
     * A utility method to figure out
     * if a given patchID is an overlay
     * of self
     */
    public boolean isOverlay(String patchID){
        // Matching uses case-sensitive String.equals, unlike OneOffEntry.equals. The argument must
        // be non-null because its equals is called, while null entries in the overlay array simply
        // fail to match.
        String[] overlayIDs = this.getOverLayPatchIDs();
        for(int i=0;i<overlayIDs.length;i++){
            String currPatchID=overlayIDs[i];
            if(patchID.equals(currPatchID)){
                return true;
            }
        }
        return false;
    }

}
