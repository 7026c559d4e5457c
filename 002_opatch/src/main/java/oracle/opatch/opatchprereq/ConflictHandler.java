package oracle.opatch.opatchprereq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import oracle.opatch.ConflictDetectable;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OUIReplacer;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.UpdateComponent;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 This ConflictHandler check whether a To-Be-Applied oneoff Patch is conflicting with any Oneoff
 Patch that is already installed in a particular OracleHome
 */
public class ConflictHandler extends Object
{

    /**
     * Each flag switches one check. When a flag is off, the is... method returns false, and the
     * check... method returns early.
     */
    private boolean
        activeBugConflict,
        activeGenericConflict,
        activeBugSuperset,
        activeBugSubset;



    /**
     Constructor that initializes to valid bit variables
     */
    public ConflictHandler()
    {
        // activeBugSubset is not assigned here, so the subset check starts disabled while the
        // other three start enabled.
        activeBugConflict     = true;
        activeGenericConflict = true;
        activeBugSuperset     = true;
    }


    /**
     Non-default constructor that initializes to valid bit variables
     */
    public ConflictHandler(boolean valBugConflict,
                           boolean valGenericConflict,
                           boolean valBugSuperset,
                           boolean valBugSubset
        )
    {
        // Each flag turns one check on or off; an inactive check makes its is... method report
        // false.
        activeBugConflict     = valBugConflict;
        activeGenericConflict = valGenericConflict;
        activeBugSuperset     = valBugSuperset;
        activeBugSubset       = valBugSubset;
    }


    /**
     Compares the bug list of an OracleHome oneoff with the bug list of the patch being applied.
     bugsToFix is sorted in place.
     */
    private static int compareBugList(final OneOffEntry ohOneOff, final String applyingPatchID, 
                                      final String[] bugsToFix)
    {

        if(bugsToFix==null && bugsToFix.length<=0)
            return 3;
        // Sorting both lists lets round 1 compare position by position. Without it, {"3","1"}
        // against {"1","3"} would miss the full overlap that returns 0. The caller's array is
        // reordered, so a caller passing the same array for every installed patch sorts an already
        // sorted array after the first call.
        Arrays.sort(bugsToFix);
                                            
        // the return code is one of the following:
        // 0 if two bugLists overlap fully, 
        // 2 if both lists have the same size and share some bugs,
        // 1 if bugsToFix contains all the bugs of bugsFixed,
        // -1 if bugsToFix is contained in bugsFixed,
        // 3 if NONE
        
        //obtain the bug list that each one of the oh patches fixes
        String[] bugsFixed = ohOneOff.getBugIDsFixed();
        
        if (bugsFixed!=null && bugsFixed.length!=0){
            
            // The array returned by getBugIDsFixed is sorted in place as well.
            Arrays.sort(bugsFixed);
            
            // Equal sizes can only give 0, 2 or 3, because rounds 3 and 4 require different sizes.
            // For example, {"1","2"} against {"1","5"} returns 2, and {"4","5"} against {"1","2"}
            // returns 3.
            if (bugsFixed.length == bugsToFix.length){
                //round #1: to compare exact bug string one by one, 
                //and if all of them matches , we can tell we have arrived at a full overlap 
                boolean identical = true;
                for (int j=0; j<bugsFixed.length; j++){
                    if(!bugsFixed[j].equals(bugsToFix[j])){
                        identical = false;
                    }
                }
                if(identical)
                    return 0;
                
                //round #2: If not all bug string's match exactly, we need to check if any matches exists
                for (int j=0; j<bugsToFix.length; j++){
                    String bugToFix = bugsToFix[j];
                    for (int k=0; k<bugsFixed.length; k++){
                        String bugFixed = bugsFixed[k];
                        if (bugToFix.equals(bugFixed)){
                            return 2;
                            }
                    }
                }
            }
            
            //round #3: check if bugsToFix is superset of bugsFixed
            if (bugsToFix.length > bugsFixed.length){
                boolean superset = true;
                for (int j=0; j<bugsFixed.length; j++){
                    boolean found = false;
                    String bugFixed = bugsFixed[j];
                    for (int k=0; k<bugsToFix.length; k++){
                        String bugToFix = bugsToFix[k];
                        if (bugFixed.equals(bugToFix)){
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found){
                        superset = false;
                        break;
                    }
                }
                
                // if all bugs fixed by ohOneOff are found *within* bugsToFix
                if (superset){
                    // Example: bugsToFix {"1","2","3"} against bugsFixed {"1","3"} returns 1.
                    return 1;
                }
            }
            
            //round #4: check if bugsFixed is superset of bugsToFix
            if (bugsToFix.length < bugsFixed.length){
                boolean subset = true;
                for (int j=0; j<bugsToFix.length; j++){
                    boolean found = false;
                    String bugToFix = bugsToFix[j];
                    for (int k=0; k<bugsFixed.length; k++){
                        String bugFixed = bugsFixed[k];
                        if (bugFixed.equals(bugToFix)){
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found){
                        subset = false;
                        break;
                    }
                }
                
                // if all bugs to be fixed are existing within the list of bugs fixed by an onehome oneoff
                if (subset){
                    // Example: bugsToFix {"2"} against bugsFixed {"1","2"} returns -1, which is
                    // the code skipSubset drops on.
                    return -1;
                }
            }
            
            // This is reached for different-size lists that only partly overlap, e.g. bugsToFix
            // {"1","2","3"} against bugsFixed {"1","9"}.
            return 3;
        }
        // An installed patch with no bug list never matches, so it never causes a patch to be
        // skipped.
        return 3;
    }


    /**
     Given an OracleHome and an array of OneOffEntry, we remove those OneOffEntry whose FixedBug list
     is a subset of the FixedBug list of one of the existing OneOffEntry in the OracleHome.
     */
    public static OneOffEntry[] skipSubset(String oracleHomePath,
                                           OneOffEntry[] patchesToApply
        )
    {
        if ( patchesToApply == null || patchesToApply.length == 0)
            return new OneOffEntry[0];
        
        OneOffEntry[]  OHOneOffs = null;
        // If the installed patches cannot be read, or there are none, the input array itself is
        // returned unfiltered.
        try{
            OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }catch(Throwable t){
            if (OHOneOffs == null || OHOneOffs.length == 0)
                return patchesToApply;
        }
        
        if (OHOneOffs == null || OHOneOffs.length == 0)
            return patchesToApply;
        
        ArrayList patchesCanGo = new ArrayList();
        ArrayList patchesFiltered = new ArrayList();
        
        for(int i=0;i<patchesToApply.length;i++){
            
            OneOffEntry eachApplyingPatch = patchesToApply[i];
            String applyingPatchID        = eachApplyingPatch.getID();
            String[] bugsToFix            = eachApplyingPatch.getBugIDsFixed();
            
            // A patch with no bug list is neither kept nor logged, so it is absent from the
            // returned array.
            if (bugsToFix == null || bugsToFix.length == 0)
                continue;
            
            boolean canGo = true;
            // The first installed patch that holds all of this patch's bugs ends the search, so a
            // patch is listed as skipped at most once.
            for(int j=0;j<OHOneOffs.length;j++){
                OneOffEntry ohOneOff = OHOneOffs[j];
                int bugCode = compareBugList(ohOneOff, applyingPatchID, bugsToFix);
                
                // bugsToFix is contained in the bugs fixed by the oh oneoff
                if(bugCode == -1){
                    patchesFiltered.add(eachApplyingPatch);
                    canGo = false;
                    break;
                }
            }
            if(canGo)
                patchesCanGo.add(eachApplyingPatch);
        }
        
        // Log lines are written only when something was dropped, and the second line only when
        // some patch remains.
        if (patchesFiltered.size() >0){
            StringBuffer buff = new StringBuffer("These patches will be skipped ");
            buff.append("because they are subset patches of some patch(es) in the Oracle Home: ");
            for (int i=0; i<patchesFiltered.size(); i++){
                OneOffEntry e = (OneOffEntry)patchesFiltered.get(i);
                String id = e.getID();
                if (i>0){
                    buff.append(",");
                }
                buff.append(id);
            } 
            OLogger.println(buff.toString());
            
            if(patchesCanGo.size()>0){
                buff = new StringBuffer("OPatch continues with these patches: ");
                for (int i=0; i<patchesCanGo.size(); i++){
                    OneOffEntry e = (OneOffEntry)patchesCanGo.get(i);
                    String id = e.getID();
                    if (i>0){
                        buff.append(",");
                    }
                    buff.append(id);
                } 
                OLogger.println(buff.toString());
            }
        }
        
        // Remaining patches keep their input order. The result is empty when every patch is
        // dropped.
        OneOffEntry[] retList = new OneOffEntry[patchesCanGo.size()];
        patchesCanGo.toArray(retList);
        
        return retList;
    }




    /**
     Given an OracleHome and an array of OneOffEntry, we remove those OneOffEntry whose FixedBug list
     is identical to the FixedBug list of an existing OneOffEntry that is already installed.
     */
    public static OneOffEntry[] skipDuplicate(String oracleHomePath,
                                              OneOffEntry[] patchesToApply
        )
    {
        if ( patchesToApply == null || patchesToApply.length == 0)
            return new OneOffEntry[0];
    
        OneOffEntry[]  OHOneOffs = null;
        // If the installed patches cannot be read, or there are none, the input array itself is
        // returned unfiltered.
        try{
            OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }catch(Throwable t){
            if (OHOneOffs == null || OHOneOffs.length == 0)
                return patchesToApply;
        }
        if (OHOneOffs == null || OHOneOffs.length == 0)
            return patchesToApply;
        
        ArrayList patchesCanGo = new ArrayList();
        ArrayList patchesFiltered = new ArrayList();
        
        
        for(int i=0;i<patchesToApply.length;i++){
            
            OneOffEntry eachApplyingPatch = patchesToApply[i];
            String applyingPatchID        = eachApplyingPatch.getID();
            String[] bugsToFix            = eachApplyingPatch.getBugIDsFixed();
            
            // A patch with no bug list is neither kept nor logged, so it is absent from the
            // returned array.
            if (bugsToFix == null || bugsToFix.length == 0)
                continue;
            
            boolean canGo = true;
            for(int j=0;j<OHOneOffs.length;j++){
                OneOffEntry ohOneOff = OHOneOffs[j];
                // Code 0 needs equal sizes and the same bugs after sorting, so {"2","1"}
                // duplicates an installed {"1","2"}.
                int bugCode = compareBugList(ohOneOff, applyingPatchID, bugsToFix);
                
                // both bug lists are identical
                if(bugCode == 0){
                    patchesFiltered.add(eachApplyingPatch);
                    canGo = false;
                    break;
                }
            }
            if(canGo)
                patchesCanGo.add(eachApplyingPatch);
        }
        
        // Log lines are written only when something was dropped, and the second line only when
        // some patch remains.
        if (patchesFiltered.size() >0){
            StringBuffer buff = new StringBuffer("These patches will be skipped ");
            buff.append("because they are duplicates of some patch(es) in the Oracle Home: ");
            for (int i=0; i<patchesFiltered.size(); i++){
                OneOffEntry e = (OneOffEntry)patchesFiltered.get(i);
                String id = e.getID();
                if (i>0){
                    buff.append(",");
                }
                buff.append(id);
            } 
            OLogger.println(buff.toString());
            
            if(patchesCanGo.size()>0){
                buff = new StringBuffer("OPatch continues with these patches: ");
                for (int i=0; i<patchesCanGo.size(); i++){
                    OneOffEntry e = (OneOffEntry)patchesCanGo.get(i);
                    String id = e.getID();
                    if (i>0){
                        buff.append(",");
                    }
                    buff.append(id);
                } 
                OLogger.println(buff.toString());
            }
        }
        
        // Remaining patches keep their input order. The result is empty when every patch is
        // dropped.
        OneOffEntry[] retList = new OneOffEntry[patchesCanGo.size()];
        patchesCanGo.toArray(retList);
        
        return retList;
        
    }


    /**
     checkBugSuperset checks the bug superset condition by comparing the Bugs that will be fixed by the
     to-be-applied patch with the Bugs that are fixed by the OneOffEntry's in the OracleHome. It returns
     the OneOffEntry's whose bugs are all fixed by the to-be-applied patch, otherwise a zero-length list.
     If the check is not active, ohOneOffs is returned unchanged.
     This method also determines those bugsThatSuperset, so that they can be shown
     */
    protected OneOffEntry[] checkBugSuperset(OneOffEntry[] ohOneOffs, 
                                             String[] bugsToFix,
                                             String[] bugsThatSuperset)
    {
        OneOffEntry[] bugSupersetList = new OneOffEntry[0];
        StringBuffer buff = new StringBuffer();
        // Unlike checkBugConflict, an inactive check returns ohOneOffs itself rather than an empty
        // array.
        if(!isActiveBugSuperset())
        {
            return ohOneOffs;
        }        
        if(ohOneOffs!=null && ohOneOffs.length>0){
            boolean flag1 = false;
            boolean flag2 = false;
            ArrayList supersetList = new ArrayList();
            for(int i=0;i<ohOneOffs.length;i++){
                //obtain the bug list that each one of the oh patches fixes
                String bugsFixed[] = ohOneOffs[i].getBugIDsFixed();
                flag1 = true;
                buff = new StringBuffer();
                // An installed patch with an empty bug list passes vacuously and is added to the
                // result.
                for (int j=0; j<bugsFixed.length; j++){
                    flag2 = false;
                    for (int k=0; k<bugsToFix.length; k++){
                        String bugToFix = bugsToFix[k];
                        if (bugsFixed[j].equals(bugToFix)){
                            flag2 = true;
                            buff.append(bugToFix);
                            buff.append(", ");
                        }
                    }
                    if (!flag2){
                        flag1 = false;
                        break;
                    }
                }
                if (flag1){
                    supersetList.add(ohOneOffs[i]);
                    // bugsThatSuperset is indexed by position in ohOneOffs, so it must be at least
                    // that long. Slots of installed patches that do not match keep their old
                    // value.
                    bugsThatSuperset[i] = new String(buff.toString());
                }
                    
            }
            if(supersetList.size()>0)
            {
                bugSupersetList = new OneOffEntry[supersetList.size()];
                supersetList.toArray(bugSupersetList);
            }
        }        
        return bugSupersetList;
    }



    /**
     checkBugSubset checks the bug subset condition by comparing the Bugs that will be fixed by the
     to-be-applied patch with the Bugs that are fixed by the OneOffEntry's in the OracleHome. It returns
     the OneOffEntry's that fix all bugs of the to-be-applied patch, otherwise a zero-length list.
     If the check is not active, ohOneOffs is returned unchanged.
     This method also determines those bugsThatSubset, so that they can be shown
     */
    protected OneOffEntry[] checkBugSubset(OneOffEntry[] ohOneOffs, 
                                           String[]      bugsToFix,
                                           String[]      bugsThatSubset)
    {
        OneOffEntry[] bugSubsetList = new OneOffEntry[0];
        StringBuffer buff = new StringBuffer();
        if(!isActiveBugSubset())
        {
            // Unlike checkBugConflict, an inactive check returns ohOneOffs itself rather than an
            // empty array.
            return ohOneOffs;
        }
        
        if(ohOneOffs!=null && ohOneOffs.length>0){            
            boolean flag1 = false;
            boolean flag2 = false;
            ArrayList subsetList = new ArrayList();
            for(int i=0;i<ohOneOffs.length;i++){
                //obtain the bug list that each one of the oh patches fixes
                String bugsFixed[] = ohOneOffs[i].getBugIDsFixed();
                
                flag1 = true;
                buff = new StringBuffer();
                // An empty bugsToFix makes every installed patch a match.
                for (int j=0; j<bugsToFix.length; j++){
                    flag2 = false;
                    for (int k=0; k<bugsFixed.length; k++){
                        String bugFixed = bugsFixed[k];
                        if (bugsToFix[j].equals(bugFixed)){
                            flag2 = true;
                            buff.append(bugFixed);
                            buff.append(", ");
                        }
                    }
                    if (!flag2){
                        flag1 = false;
                        break;
                    }
                }
                if (flag1){
                    subsetList.add(ohOneOffs[i]);
                    // bugsThatSubset is indexed by position in ohOneOffs, so it must be at least
                    // that long. Slots of installed patches that do not match keep their old
                    // value.
                    bugsThatSubset[i] = new String(buff.toString());
                }
                
            }
            if(subsetList.size()>0)
            {
                bugSubsetList = new OneOffEntry[subsetList.size()];
                subsetList.toArray(bugSubsetList);
            }
        }        
        return bugSubsetList;
    }

    /**
     Returns true if all actions of the given oneoff are contained in patchActions
     */
    protected boolean isFileSuperset(OneOffEntry oneOff, PatchAction[] patchActions)
    {
        StringBuffer buff = new StringBuffer("ConflictHandler::isFileSuperset()");
        OLogger.debug(buff);
        
        PatchAction[] inPatchActions = oneOff.getPatchActions();
        ArrayList al1 = new ArrayList();
        for (int i=0; i<inPatchActions.length; i++){
            al1.add(inPatchActions[i]);
        }
        
        ArrayList al2 = new ArrayList();
        for (int j=0; j<patchActions.length; j++){
            al2.add(patchActions[j]);
        }
        
        // containsAll relies on PatchAction.equals. An oneoff with no actions is always a
        // superset, and repeated actions count once.
        if (al2.containsAll(al1))
            return true;
        return false;
    }

    /**
     This method returns the OneOffEntry's of the OracleHome that share at least one bug
     with bugsToFix and fix the same number of bugs.
     */
    protected OneOffEntry[] checkIdenticalPatch(OneOffEntry[] ohOneOffs, String[] bugsToFix)
    {
        OneOffEntry bugSupersetList[] = new OneOffEntry[0];
        
        // A null ohOneOffs gives an empty array.
        if(ohOneOffs!=null){
            
            boolean flag1 = false;
            boolean flag2 = false;
            
            Vector superlist = new Vector();
            for(int i=0;i<ohOneOffs.length;i++){
                
                //obtain the bug list that each one of the oh patches fixes
                String bugsFixed[] = ohOneOffs[i].getBugIDsFixed();
                flag1 = false;
                for (int j=0; j<bugsFixed.length;j++){
                    flag2 = false;
                    for (int k=0; k<bugsToFix.length; k++){
                        String bugToFix = bugsToFix[k];
                        if (bugsFixed[j].equals(bugToFix)){
                            flag2 = true;
                            break;
                        }
                    }
                    if (flag2){
                        flag1 = true;
                        break;
                    }                       
                }
                // Equal counts plus one shared bug are enough, and the rest of the lists are not
                // compared. Two two-bug lists that share one bug ID count as identical.
                if (flag1){
                    if(bugsToFix.length == bugsFixed.length)
                    {
                        superlist.add(ohOneOffs[i]);
                    }
                }
            }
            bugSupersetList = new OneOffEntry[superlist.size()];
            for(int listIter=0 ; listIter < superlist.size() ; listIter++){
                bugSupersetList[listIter] = (OneOffEntry)superlist.elementAt(listIter);
            }
        }
        return bugSupersetList;
    }

    /**
     This method checks for bug-number based conflict condition. This condition is checked by
     finding out the bugs that are fixed by the ohOneoffs and then checking whether any of these
     Bugs exists in the Bugs that are fixed by the Oneoff to be applied. 
     The bugsThatConflict[] array receives, per conflicting OracleHome patch, the Bugs that are
     fixed by both patches.
     */
    protected OneOffEntry[] checkBugConflict(OneOffEntry[] ohOneOffs,
                                             String[]      bugsToFix,
                                             String[]      bugsThatConflict)
    {
        OneOffEntry bugConflictList[] = new OneOffEntry[0];
        StringBuffer tmpS = new StringBuffer();
        StringBuffer buff = new StringBuffer();
        boolean flag = false;
        
        // When inactive, this returns an empty array, unlike checkBugSuperset and checkBugSubset,
        // which return ohOneOffs.
        if(!isActiveBugConflict())
        {
            OLogger.debug(new StringBuffer("ConflictHandler::isBugConflict: Bug Conflict checking not Active, return NO_BUG_CONFLICT"));
            return bugConflictList;
        }
        
        if(ohOneOffs!=null && ohOneOffs.length>0){
            ArrayList conflictList = new ArrayList();
            for(int i=0;i<ohOneOffs.length;i++){
                //obtain the bug list that each one of the oh patches fixes
                String bugsFixed[] = ohOneOffs[i].getBugIDsFixed();
                flag = false;
                buff = new StringBuffer();
                
                //convert the array into ArrayList
                ArrayList tmpAL1 = new ArrayList();
                for (int j=0; j<bugsFixed.length; j++){
                    tmpAL1.add(bugsFixed[j]);
                }
                
                ArrayList tmpAL2 = new ArrayList();
                for (int j=0; j<bugsToFix.length; j++){
                    tmpAL2.add(bugsToFix[j]);
                }
                
                //check if any element of tmpAL1 is part of tmpAL2
                for(int j=0; j<tmpAL1.size();j++){
                    if (tmpAL2.contains(tmpAL1.get(j))){
                        flag = true;
                        buff.append((String)tmpAL1.get(j));
                        buff.append(", ");                
                    }
                }
                if(flag){
                    tmpS = new StringBuffer("ConflictHandler::checkBugConflict: Adding oneoff ");
                    tmpS.append(ohOneOffs[i].getID());
                    tmpS.append(" to the conflict list");
                    OLogger.debug(tmpS);
                    
                    conflictList.add(ohOneOffs[i]);
                    // bugsThatConflict is indexed by position in ohOneOffs, so it must be at least
                    // that long. Slots of non-conflicting patches keep their old value.
                    bugsThatConflict[i] = new String(buff.toString());
                }
                
            }
            if(conflictList.size()>0)
            {
                bugConflictList = new OneOffEntry[conflictList.size()];
                conflictList.toArray(bugConflictList);
            }
        }
        
        tmpS = new StringBuffer("ConflictHandler::checkBugConflict: conflict list ");
        for(int i=0;i<bugConflictList.length;i++){
            tmpS.append(" ");
            tmpS.append(bugConflictList[i].getID());
        }
        OLogger.debug(tmpS);
        
        return bugConflictList;
    }

    /**
     This method returns true if any of the ohOneoffs fixes a Bug that is also fixed by the
     Oneoff to be applied. 
     The bugsThatConflict[] array receives, per conflicting OracleHome patch, the Bugs that are
     fixed by both patches.
     */
    public boolean isBugConflict(OneOffEntry[] ohOneOffs, String[] bugsToFix, String[] bugsThatConflict) throws BugConflictException
    {
        OneOffEntry bugConflictList[] = new OneOffEntry[0];
        boolean     dlgResult   = false;
        
        try
        {
            if(!isActiveBugConflict())
            {
                OLogger.debug(new StringBuffer("ConflictHandler::isBugConflict: Bug Conflict checking not Active, return NO_BUG_CONFLICT"));
                return dlgResult;
            }
            
            // With no installed patches, the result stays false and bugsThatConflict is not
            // touched.
            if(ohOneOffs!=null && ohOneOffs.length>0){
            
                bugConflictList = checkBugConflict(ohOneOffs, bugsToFix, bugsThatConflict);
                if(bugConflictList.length > 0){
                   dlgResult= true;
                }
                else{
                    dlgResult = false;
                }
            }
            if (dlgResult){  
                OLogger.debug(new StringBuffer("ConflictHandler::isBugConflict: Returning TRUE for bugConflict"));
            }else{
               OLogger.debug(new StringBuffer("ConflictHandler::isBugConflict: Returning FALSE for bugConflict"));
            }
        }
        
        catch(Throwable t)
        {
            // Any failure, including one from checkBugConflict, surfaces as BugConflictException.
            // Only the message and stack trace are copied from the original.
            BugConflictException e = new BugConflictException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
        return dlgResult;
    }


    /**
     isBugSuperset returns true if every OneOffEntry in the OracleHome only fixes Bugs that will also
     be fixed by the to-be-applied patch. It returns false if the check is not active or
     ohOneOffs is empty.
     This method also determines those bugsThatSuperset, so that they can be shown
     */
    public boolean isBugSuperset(OneOffEntry[] ohOneOffs, 
                                 String[]      bugsToFix,
                                 String[]      bugsThatSuperset) throws BugSupersetException
    {
        OneOffEntry bugSupersetList[] = new OneOffEntry[0];
        boolean     dlgResult   = true;
        
        try {
            if(!isActiveBugSuperset())
            {
                return false;
            }
            // Only an empty array returns early. A null ohOneOffs goes on, ohOneOffs.length below
            // throws, and the catch turns that into BugSupersetException.
            if(ohOneOffs!=null && ohOneOffs.length==0)
                return false;
            
            bugSupersetList = checkBugSuperset(ohOneOffs, bugsToFix, bugsThatSuperset);
            ArrayList tmpAL1 = new ArrayList();
            for (int i=0; i<bugSupersetList.length; i++){
                tmpAL1.add(bugSupersetList[i]);
            }
            
            ArrayList tmpAL2 = new ArrayList();
            for (int i=0; i<ohOneOffs.length; i++){
                tmpAL2.add(ohOneOffs[i]);
            }
            
            //check if each element of tmpAL2 is part of tmpAL1
            for(int i=0; i<tmpAL2.size();i++){
                // Membership uses OneOffEntry.equals. checkBugSuperset returns the same objects
                // that ohOneOffs holds, so every covered patch is found.
                if (!tmpAL1.contains(tmpAL2.get(i))){
                    dlgResult = false;
                    return dlgResult;
                }
            }
            
        }
        
        catch(Throwable t)
        {
            BugSupersetException e = new BugSupersetException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
        
        return dlgResult;
    }

    
    /**
     isBugSubset returns true if every OneOffEntry in the OracleHome fixes all Bugs that will be
     fixed by the to-be-applied patch. It returns false if the check is not active or
     ohOneOffs is empty.
     This method also determines those bugsThatSubset, so that they can be shown
     */
    public boolean isBugSubset(OneOffEntry[] ohOneOffs, 
                               String[] bugsToFix, 
                               String[] bugsThatSubset)throws BugSubsetException
    {
        OneOffEntry bugSubsetList[] = new OneOffEntry[0];
        boolean     dlgResult   = true;
        
        try 
        {
        
        
        if(!isActiveBugSubset())
        {
            return false;
        }
        
        // Only an empty array returns early. A null ohOneOffs goes on, ohOneOffs.length below
        // throws, and the catch turns that into BugSubsetException.
        if(ohOneOffs!=null && ohOneOffs.length==0)
              return false;
                
        bugSubsetList = checkBugSubset(ohOneOffs, bugsToFix, bugsThatSubset);
        
        ArrayList tmpAL1 = new ArrayList();
        for (int i=0; i<bugSubsetList.length; i++){
            tmpAL1.add(bugSubsetList[i]);
        }
        
        ArrayList tmpAL2 = new ArrayList();
        for (int i=0; i<ohOneOffs.length; i++){
            tmpAL2.add(ohOneOffs[i]);
        }
        
        //check if each element of tmpAL2 is part of tmpAL1
        for(int i=0; i<tmpAL2.size();i++){
            // Membership uses OneOffEntry.equals. checkBugSubset returns the same objects that
            // ohOneOffs holds, so every covering patch is found.
            if (!tmpAL1.contains(tmpAL2.get(i))){
                dlgResult = false;
                return dlgResult;
            }
        
        
        }
        
    }
        
catch(Throwable t)
{
         BugSubsetException e = new BugSubsetException(t.getMessage());
    e.setStackTrace(t.getStackTrace());
    throw e;
    }

return dlgResult;
}





    /**
     This method compares two string arrays and returns true if they conflict, i.e. both
     are non-empty and equal over the length of the shorter one.
    */
    public static boolean compareFilesForConflict(String[] filesInv, String[] filesPatch)
    {
        boolean result = false;
        
        if(filesInv==null || filesInv.length ==0){
            return false;
        }
        
        if(filesPatch==null || filesPatch.length ==0){
            return false;
        }
        
        result = true;
        
        int lengthToTraverse = 0 ;
        //if any one of the two arrays has minimum length, that'd be the total action set
        //since that's the maximum possible
        lengthToTraverse = (filesInv.length < filesPatch.length) ? filesInv.length : filesPatch.length; 
        
        for(int i = 0; i < lengthToTraverse; i ++)
        {
            //if the actions are not equal, then break
            if(!filesInv[i].equals(filesPatch[i])){
                result = false;
                break;
            }
        }
        
        return result;
    }

    /**
     This method checks for File Content based conflict condition. This condition is checked by
     finding out the destination paths of files that are touched by the ohOneoffs and then checking 
     whether any of these destination path matches the destination path of the files to be touched 
     by the patch that is being applied
     */
    protected static OneOffEntry[] checkFileConflict(String oracleHomePath, 
                                                     OneOffEntry ohOneOffs[], 
                                                     String filesThatConflict[])
    {
        // filesThatConflict is only read here. It holds the files the applying patch will touch
        // and is compared with each installed action's files.
        OneOffEntry fileConflictList[] = new OneOffEntry[0];
        StringBuffer tmpS = new StringBuffer();
        StringBuffer buff = null;        
        
        if(ohOneOffs!=null && ohOneOffs.length>0)
        {
            ArrayList conflictList = new ArrayList();
            for(int i=0;i<ohOneOffs.length;i++)
            {
                
                buff = new StringBuffer();
                String f_patchID = ohOneOffs[i].getID();
                PatchAction piActions[] = ohOneOffs[i].getPatchActions();
                
                //a non-composite patch must define at least one action
                if (!ohOneOffs[i].getIsComposite() && piActions.length == 0)
                {
                    // A non-composite patch with no actions aborts the whole check. A composite
                    // patch with none simply adds no conflict.
                    RuntimeException e = new RuntimeException("No actions defined for patch: "+f_patchID);
                    throw e;
                }
                        
                boolean flag = false;
                for (int j=0; j<piActions.length; j++)
                {
                    tmpS = new StringBuffer("ConflictHandler:checkFileConflict: Action in inventory ");
                    tmpS.append(piActions[j].toString());
                    OLogger.debug(tmpS);
                    
                    // Actions that do not implement ConflictDetectable never cause a file
                    // conflict.
                    if(piActions[j] instanceof ConflictDetectable)
                    {
                        try{
                            ConflictDetectable cdi = (ConflictDetectable)piActions[j];
                            
                            String[] filesj = cdi.filesTouched(oracleHomePath);
                            if(piActions[j] instanceof hotpatchAction)
                            {
                                //handling for hotpatch
                                hotpatchAction hpa = (hotpatchAction)piActions[j];
                                // Each group from processObjectName is compared on its own, and
                                // one matching group is enough to mark the installed patch.
                                String[][] filesjList = hpa.processObjectName(
                                    oracleHomePath,
                                    filesj
                                    );
                                
                                for(int newj=0;newj<filesjList.length;newj++)
                                {
                                    
                                    String[] filesFlat = filesjList[newj];
                                    
                                    tmpS = new StringBuffer("ConflictHandler:isFileConflict: Files to be compared ");
                                    tmpS.append(" Files touched by hotpatch: (");
                                    for(int s=0;s<filesFlat.length;s++){
                                        tmpS.append(" ");
                                        tmpS.append(filesFlat[s]);
                                    }
                                    tmpS.append(") Files to be touched by the patch to be applied: (");
                                    for(int s=0;s<filesThatConflict.length;s++){
                                        tmpS.append(" ");
                                        tmpS.append(filesThatConflict[s]);
                                    }
                                    tmpS.append(")");
                                    OLogger.debug(tmpS);
                                    
                                    boolean fileConflict = compareFilesForConflict(filesFlat, filesThatConflict);
                                    
                                    if(fileConflict)
                                    {
                                        tmpS = new StringBuffer("ConflictHandler:isFileConflict: There is FILE CONFLICT");
                                        OLogger.debug(tmpS);
                                        
                                        flag = true;
                                        for(int fileIter=0;fileIter<filesj.length;fileIter++)
                                        {
                                            buff.append(filesj[fileIter]);
                                            if(fileIter+1 != filesj.length)
                                                buff.append(":");
                                        }
                                        buff.append(",");
                                    }
                                    
                                }
                            }
                            else{
                                //handles all non-hotpatch action
                                tmpS = new StringBuffer("ConflictHandler:checkFileConflict: Files to be compared ");
                                tmpS.append(" Files touched in inventory: (");
                                for(int s=0;s<filesj.length;s++){
                                    tmpS.append(" ");
                                    tmpS.append(filesj[s]);
                                }
                                tmpS.append(") Files to be touched by the patch to be applied: (");
                                for(int s=0;s<filesThatConflict.length;s++){
                                    tmpS.append(" ");
                                    tmpS.append(filesThatConflict[s]);
                                }
                                tmpS.append(")");
                                OLogger.debug(tmpS);
                                
                                
                                boolean fileConflict = compareFilesForConflict(filesj, filesThatConflict);
                                if(fileConflict)
                                {
                                    tmpS = new StringBuffer("ConflictHandler:checkFileConflict: There is FILE CONFLICT");
                                    OLogger.debug(tmpS);
                                    
                                    flag = true;
                                    for(int fileIter=0;fileIter<filesj.length;fileIter++)
                                    {                            
                                        buff.append(filesj[fileIter]);
                                        if(fileIter+1 != filesj.length)
                                            buff.append(":");
                                    }
                                    buff.append(",");
                                }
                            }
                            
                        }
                        catch(Throwable t)
                        {
                            // A failure while reading any action's files stops the whole check.
                            // Only the message and stack trace carry over.
                            RuntimeException re = new RuntimeException(t.getMessage());
                            re.setStackTrace(t.getStackTrace());
                            throw re;
                        }
                        
                    }
                }
                // flag is reset for each installed patch, so a patch enters the list at most once
                // however many of its actions match.
                if(flag)
                    conflictList.add(ohOneOffs[i]);
            }
            if ( conflictList.size()>0)
            {
                fileConflictList = new OneOffEntry[conflictList.size()];
                conflictList.toArray(fileConflictList);
            }
        }
        tmpS = new StringBuffer("ConflictHandler::checkFileConflict: conflict list ");
        for(int i=0;i<fileConflictList.length;i++){
            tmpS.append(" ");
            tmpS.append(fileConflictList[i].getID());
        }
        OLogger.debug(tmpS);
        
        return fileConflictList;
    }


    /**
     * This returns true when checkFileConflict finds an installed patch whose ConflictDetectable
     * actions touch, by compareFilesForConflict, the files in filesThatConflict. A null or empty
     * ohOneOffs gives false. Failures come back as RuntimeException with the original message and
     * trace.
     */
    public static boolean isFileConflict(String oracleHomePath, 
                                         OneOffEntry[] ohOneOffs, 
                                         String[] filesThatConflict)throws RuntimeException
    {
        StringBuffer tmpS = new StringBuffer();
        boolean     dlgResult   = false;
        
        try 
        {                
            if(ohOneOffs!=null && ((ohOneOffs.length>0) & 
               (checkFileConflict(oracleHomePath, ohOneOffs, filesThatConflict).length>0)))
            {
                tmpS = new StringBuffer("ConflictHandler::isFileConflict: Returning TRUE for fileConflict");
                OLogger.debug(tmpS);
                dlgResult =true;
                return dlgResult;
            }
            else
            {
                tmpS = new StringBuffer("ConflictHandler::isFileConflict: Returning FALSE for fileConflict");
                OLogger.debug(tmpS);

                dlgResult = false;
                return dlgResult;
            }

        }

        catch(Throwable t)
        {
            RuntimeException e = new RuntimeException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    
    }

    /**
     This method checks the common file conflict between patch to be applied and the existing 
     patches in the oracle home and return a string containing the conflicting files
     */
    public static String checkCommonConflict(String oracleHomePath, 
                                             OneOffEntry[] oneoffs, 
                                             ConflictDetectable cd)throws RuntimeException
    {
        // filesTouched runs before the conflict check, so a failure here is not rewrapped by
        // isFileConflict.
        String[] filesPath = cd.filesTouched(oracleHomePath);
        String fileList = "";
        StringBuffer buff = new StringBuffer();
        boolean dlgResult = isFileConflict(oracleHomePath,oneoffs, filesPath);
        if(dlgResult)
        {                
            // The result is the applying patch's files joined with ":" plus a trailing ",", so
            // {"bin/x","lib/y"} gives "bin/x:lib/y,". It stays "" when nothing conflicts.
            for(int fileIter=0; fileIter< filesPath.length; fileIter++)
            {
                buff.append(filesPath[fileIter]);
                if(fileIter+1 != filesPath.length)
                {
                    buff.append(":");
                }
            }
            buff.append(",");
            fileList = buff.toString();
        }
        
        
        return fileList;
    }


    /**
    This method checks for (i) file content based conflict condition (ii) conflict between 
    two actions. This condition is checked by finding out the destination paths of files that are touched 
    by the ohOneoffs and then checking whether any of these
    destination path matches the destination path of the files to be touched 
    by the patch that is being applied
    */
    public boolean isGenericConflict(String oracleHomePath, 
                                     OneOffEntry[] ohOneOffs, 
                                     PatchAction[] pActions ,
                                     String[] conflictDetails)throws GenericConflictException
    {
        OneOffEntry genericConflictList[] = null;
        StringBuffer tmpS = new StringBuffer();
        boolean     dlgResult   = false;
        
        try
        {
            if(!isActiveGenericConflict())
            {
                OLogger.debug(new StringBuffer("ConflictHandler::isGenericConflict(): Generic Conflict checking not Active, return NO_GENERIC_CONFLICT"));
                return dlgResult;
            }
            
            // With no installed patches, checkGenericConflict is not called, the result is false,
            // and conflictDetails[0] keeps its old value.
            if(ohOneOffs!=null && ohOneOffs.length>0)
            {
                genericConflictList = checkGenericConflict(oracleHomePath, ohOneOffs, pActions, conflictDetails);
                
                if(genericConflictList.length > 0)
                {
                    dlgResult= true;
                }
                else
                {
                    dlgResult = false;
                }
            }
            
            if(dlgResult)
            {
                tmpS = new StringBuffer("ConflictHandler::isGenericConflict: Returning TRUE for genericConflict");
                OLogger.debug(tmpS);
            }
            else
            {
                tmpS = new StringBuffer("ConflictHandler::isGenericConflict: Returning FALSE for genericConflict");
                OLogger.debug(tmpS);
            }
            
        }
        
        catch(Throwable t)
        {
            GenericConflictException e = new GenericConflictException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
        
        return dlgResult;
    }
    
    /**
    This method checks for (i) file content based conflict condition (ii) conflict between 
    two actions. This condition is checked by finding out the destination paths of files that are touched 
    by the ohOneoffs and then checking whether any of these
    destination path matches the destination path of the files to be touched 
    by the patch that is being applied
    */
    protected OneOffEntry[] checkGenericConflict(String oracleHomePath, 
                                                 OneOffEntry[] oneoffs, 
                                                 PatchAction[] pActions,
                                                 String[] conflictDetails)
    {
        StringBuffer buff = new StringBuffer("ConflictHandler::checkGenericConflict()");
        OLogger.debug(buff);
        
        boolean flag = false;
        buff = new StringBuffer();
        for(int i=0; i<pActions.length; i++)
        {
            PatchAction pAction = pActions[i];
            if(pAction instanceof ConflictDetectable)
            {
                ConflictDetectable cdAction = (ConflictDetectable)pAction;
                String details = cdAction.checkConflict(oracleHomePath,oneoffs);
                // Only a non-empty string counts; null and "" both mean no conflict from that
                // action. Details from several actions are concatenated with no separator.
                if(details!=null && !details.equals(""))
                {
                    buff.append(details);
                    flag = true;
                }
            }
        }
        // conflictDetails[0] is always overwritten, with "" when no action reports anything, so
        // the array needs at least one slot.
        conflictDetails[0] = buff.toString();
        
        // Any reported conflict returns every installed patch; the result does not single out
        // which ones conflict.
        if (flag)
            return oneoffs;
        else
            return new OneOffEntry[0];
    }
    
    /**
    * get the OiiiComponentInstallID object to an installed component. We identify 
    * an installed component as in the patch list through its <b>compName</b> and <b>compVer</b>.
    * @param installComponents an array of installed components
    * @param patchComponent an patch component object that we wish to find the matching
    * component in the installComponents list 
    * @exception NullPointerException The <b>installComponents</b> or <b>patchComponent</b> or
    * the <b>compName</b> or <b>compVersion</b> or both are <b>null</b>. If the either has a null object,
    * we cannot perform the function. The second exception is thrown if we cannot locate
    * a matching ID
    */
    public OiiiCompInstallID getComponentInstallID(InstalledComponent[] installComponents,
                                                   PatchComponent patchComponent) throws NullPointerException
    {
        StringBuffer buff = new StringBuffer();
        if(installComponents==null || patchComponent==null)
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID(): installComponents = ");
            buff.append(installComponents).append(", patchComponent = ").append(patchComponent);
            OLogger.debug(buff);
            // Every failure in this method, including a missing match, is reported as
            // NullPointerException, so callers that tolerate absence have to catch it.
            throw new NullPointerException(buff.toString());
        }
        // make sure that the installComponents list is not empty
        if(installComponents.length == 0 )
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID(): can't look up ");
            buff.append(patchComponent.getName()).append(", ");
            buff.append(patchComponent.getVersion()).append(" because the ");
            buff.append("installed component list is empty.");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        // retrieve the compName and the compVersion from the patchComponent object
        String compName = patchComponent.getName();
        String compVer = patchComponent.getVersion();
        if(compName==null || compVer==null)
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID() gets either null compName ");
            buff.append("or null compVersion: compName = ").append(compName).append(", compVer = ").append(compVer);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        int len = installComponents.length;
        // go through the installed components list
        for(int i=0;i<len;i++){
            InstalledComponent entry =   installComponents[i];
            if(entry==null)
                continue;
            // check if the install id is not null
            OiiiCompInstallID oID = entry.getCompInstallID();
            if(oID==null)
                continue;
            // check if the components names match
            String name = entry.getID();
            // Names are compared without case against entry.getID().
            if(name==null || !name.equalsIgnoreCase(compName))
                continue;
            // if the component names match, check if the version match
            OiiiVersion oVer = new OiiiVersion(entry.getVersion());
            if(oVer==null)
                continue;
            String ver = oVer.getVerString();
            // The entry version goes through OiiiVersion, and its string form is compared to
            // compVer without case. The first matching entry wins.
            if(ver==null || !ver.equalsIgnoreCase(compVer))
                continue;
            // if we come here, then both the component names and versions match
            // so creat and return the CompInstallID object
            // all this needs to be done to generate a versioned request where the 
            // versions passed on are the specific one for that component. 
            OiiiCompInstallID returnOID = new OiiiCompInstallID(compName,
                oVer, OUIReplacer.Platform.getCurrentPlatformVector(), 
                new OiiiVersion("0.0.0.0.0"), 1,
                2, OiiiReleaseLevels.DefaultReleaseLevel());
            return returnOID;
        }

        // if we are here, we could not locate the installComponent
      	buff = new StringBuffer("ConflictHandler.getComponentInstallID(): cannot locate ");
        buff.append("the component install ID: ").append(compName).append(", ").append(compVer);
        throw new NullPointerException(buff.toString());
    }
    
    /**
    * get the OiiiComponentInstallID object to an installed component. We identify 
    * an installed component through its <b>compName</b> and a highest version that lies
    * between the <b>fromVersion</b> and <b>toVersion</b> of the update component.
    * @param installComponents an array of installed components
    * @param updateComp an update component object that we wish to find the matching
    * component in the installComponents list 
    * @exception NullPointerException The <b>installComponents</b> or <b>updateComp</b> or
    * the <b>compName</b> or <b>compVersion</b> or both are <b>null</b>. If the either has a null object,
    * we cannot perform the function. The second exception is thrown if we cannot locate
    * a matching ID
    */
    public OiiiCompInstallID getComponentInstallID(
        InstalledComponent[] installComponents,
        UpdateComponent updateComp) throws NullPointerException
    {
        StringBuffer buff = new StringBuffer();
        if(installComponents==null || updateComp==null)
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID(): installComponents = ");
            buff.append(installComponents).append(", updateComponent = ").append(updateComp);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        // make sure that the installComponents list is not empty
        if(installComponents.length == 0 )
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID(): can't look up ");
            buff.append(updateComp.getCompName()).append(", ");
            buff.append(updateComp.getFromVersion()).append(" because the ");
            buff.append("installed component list is empty.");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        // retrieve the compName and the versions from the updateComp object
        String compName = updateComp.getCompName();
        String compFromVer = updateComp.getFromVersion();
        String compToVer = updateComp.getToVersion();
        if(compName==null || compFromVer==null || compToVer==null)
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID() gets either null compName ");
            buff.append("or null compVersion: compName = ").append(compName);
            buff.append(", compFromVer = ").append(compFromVer);
            buff.append(", compToVer = ").append(compToVer);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        int len = installComponents.length;
        // go through the installed components list
        for(int i=0;i<len;i++){
            InstalledComponent entry =   installComponents[i];
            if(entry==null)
                continue;
            // check if the install id is not null
            OiiiCompInstallID oID = entry.getCompInstallID();
            if(oID==null)
                continue;
            // check if the components names match
            String name = entry.getID();
            if(name==null || !name.equalsIgnoreCase(compName))
                continue;
            // if the component names match, swe extract the install ID of the 
            // highest version
            OiiiVersion oVer = new OiiiVersion(entry.getHighestVersion());
            if(oVer==null)
                continue;
            // chek if the highest version lies within the from/to range
            String ver = oVer.getVerString();
            OiiiVersion fromVer = new OiiiVersion(compFromVer);
            OiiiVersion toVer = new OiiiVersion(compToVer);
            boolean isOK = (fromVer.equals(oVer) || oVer.laterThan(fromVer)) &&
            (toVer.equals(oVer) || toVer.laterThan(oVer));
            // Unlike the PatchComponent variant, the entry's own install ID is returned, and the
            // first entry in range wins.
            if(ver==null || !isOK)
                continue;
            // if we come here, then the component names match and the version is in range
            return oID;
        }

        // if we are here, we could not locate the installComponent
      	buff = new StringBuffer("ConflictHandler.getComponentInstallID(): cannot locate ");
        buff.append("the component install ID in the range of the highest version: ");
        buff.append(compName).append(", ").append(compFromVer).append(", ").append(compToVer);
        throw new NullPointerException(buff.toString());
    }
    
    
    
    
    protected boolean isActiveBugConflict(){
        return activeBugConflict;
    }
    
    protected void setActiveBugConflict(boolean valBugConflict){
        activeBugConflict = valBugConflict;
    }
    
    protected boolean isActiveGenericConflict(){
        return activeGenericConflict;
    }
    
    protected void setActiveGenericConflict(boolean valGenericConflict){
        activeGenericConflict = valGenericConflict;
    }
    
    protected boolean isActiveBugSuperset(){
        return activeBugSuperset;
    }
    
    protected void setActiveBugSuperset(boolean valBugSuperset){
        activeBugSuperset = valBugSuperset;
    }
    
    protected boolean isActiveBugSubset(){
        return activeBugSubset;
    }
    
    protected void setActiveBugSubset(boolean valBugSubset){
        activeBugSubset = valBugSubset;
    }

    
}
