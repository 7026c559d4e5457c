package oracle.opatch.opatchprereq;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OneOffEntry;
import oracle.opatch.opatchlogger.OLogger;

/**
 * ConflictOutput includes the detailed information about patch conflict.
 *
 * Utility interfaces
 * protected void update(PrereqSet pToGo, PrereqSet pHavingConflict, PrereqSet pNotNeeded, PrereqSet pRollback) - update the result.
 * protected void update(PrereqSet pToGo, PrereqSet pHavingConflict, PrereqSet pNotNeeded) - update the result. This is for compatibility.
 *
 * Major interfaces
 * public OneOffEntry[] getListOfPatchesToBeMerged() - get the patches to be merged
 * public OneOffEntry[] getListOfPatchesThatCanGoNow() - get the patches that can be applied now
 * public OneOffEntry[] getListOfPatchesNotNeeded() - get the patches that not needed
 * public OneOffEntry[] getListOfPatchesThatNeedToBeRollback() - get the patches that need to be rollback
 *
 * Utility interfaces
 * protected void setListOfPatchesToBeMerged(OneOffEntry[] patchesToBeMerged) - set the patches to be merged
 * protected void setListOfPatchesThatCanGoNow(OneOffEntry[] patches) - set the patches that can be applied now
 * protected void setListOfPatchesNotNeeded(OneOffEntry[] patches) - set the patches that not needed
 * protected void setListOfPatchesThatNeedToBeRollback(OneOffEntry[] patches) - set the patches that need to be rollback
 * public String toString() - get the output detail
 */
public class ConflictOutput extends PrereqResult {
	/**
	 * Set true by the four-argument update, which also takes a rollback list, and false by the
	 * three-argument one.
	 */
	private boolean interConflict = false;
	
	// following lists has mutual intersetion
	private PrereqSet patchesToGoIn = new PrereqSet();
	
    private PrereqSet patchesHavingConflicts = new PrereqSet();
	
	private PrereqSet patchesNotNeeded = new PrereqSet();
	
	/**
	 * The three-argument update replaces this with a new empty set, so no rollback list from an
	 * earlier call survives.
	 */
	private PrereqSet patchesToRollback = new PrereqSet();

	/**
	 * No-arg constructor for ConflictOutput.
	 */
	ConflictOutput() {
	}

	/**
	 * Sets all the data for the detailed information about patch conflict.
	 * @param pToGo Patches that can go in
	 * @param pHavingConflict Patches that can go in, but have inter-dependency
	 * @param pNotNeeded Patches that are not needed to go in, beacuse of subset
	 * @param pRollback Patches that need to be rollbacked.
	 */
	protected void update(PrereqSet pToGo, PrereqSet pHavingConflict,PrereqSet pNotNeeded, PrereqSet pRollback){
		// The sets are stored as given, not rebuilt. pToGo does not affect the result: it passes
		// only when the conflict, not-needed and rollback sets are all empty.
		interConflict = true;
		patchesToGoIn = pToGo;
		patchesHavingConflicts = pHavingConflict;
		patchesNotNeeded = pNotNeeded;
		patchesToRollback = pRollback;

		if(patchesHavingConflicts.size() == 0 &&
		   patchesNotNeeded.size() ==0 &&
		   patchesToRollback.size() == 0 ) {
			setResult(PrereqResult.ExecuteStatus.PASSED);
		} else {
			setResult(PrereqResult.ExecuteStatus.FAILED);
		}
	}

       /**
         * Update the control flags for iC, iSubSet, iDuplicate. This method
         * shall only be called at the end of the ConflictCheck operation.
         * This method will override the result.
         * 
         * This methd only has an effect if OUI calls it.
         * The system property oracle.opatch.opatchprereq.calledFromOUI indicates that it has been called from OUI
         * @param isIgnoreConflict whether conflicts among patches are ignored
         * @param isIgnoreDuplicate whether duplicate patches are ignored
         * @param isIgnoreSubset whether subset patches are ignored
         */
       protected void update(boolean isIgnoreConflict, boolean isIgnoreDuplicate, boolean isIgnoreSubset) {
        // Boolean.getBoolean is true only when the system property is set to "true" (case
        // ignored). An unset property gives false.
        boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");
        OLogger.printlnOnLog(OLogger.INFO, "Called from oracle.opatch.opatchprereq.ConflictOUtput::update()");
        OLogger.printlnOnLog(OLogger.INFO, "Is it called from OUI? : "  + calledFromOUI);
        // Outside OUI the result from the earlier update stands unchanged.
        if (!calledFromOUI ) return ; 
        //initializing the structure
        PrereqSet finalPatchList    = patchesToGoIn;
		OLogger.printlnOnLog( OLogger.INFO, "ConflictOutput::Update() has 'ignoreConflict'" + "->" + isIgnoreConflict + ", 'ignore" +
				"Duplicate'->" + isIgnoreDuplicate + ", 'ignoreSubset'->" + isIgnoreSubset + "");
        PrereqResult.ExecuteStatus oldRes = getResult();
        boolean isModifiedToFail = false;
        // Used only to hold the status as each step changes it. It starts at the old result and is
        // copied back at the end.
        ConflictOutput newResultObj = new ConflictOutput();
        
        newResultObj.setResult(oldRes);  
        
             //first check for ignore conflict
             if(patchesHavingConflicts.size() != 0) {
            	 OLogger.printlnOnLog(OLogger.INFO, "There are conflicting patches.");
                if(isIgnoreConflict) {
                    if (OPatchEnv.isForceConflict()) {
                		// With force conflict, patches being rolled back are dropped from the
                		// final list and the conflicting patches are added.
                		finalPatchList 	= finalPatchList.delete (patchesToRollback );
                		finalPatchList	= finalPatchList.add ( patchesHavingConflicts );
                    }
                    OLogger.printlnOnLog(OLogger.INFO, "Conflict between patches needs to be ignored.");
                     newResultObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                } 
                else {
                     isModifiedToFail = true;
                }                
             }
             // Check for each subset patch there must be a superset patch which is being rolled back
             PrereqSet properSubsetHandList = patchesNotNeeded.delete(patchesToRollback);
             if( properSubsetHandList.size() != 0 ) {
            	 OLogger.printlnOnLog(OLogger.INFO, "There are subset patches.");
                if ( isIgnoreSubset && !isModifiedToFail ) {
                    OLogger.printlnOnLog(OLogger.INFO, "Subset patches needs to be ignored.");
                    newResultObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                } 
                else {
                      newResultObj.setResult(oldRes);      
                      isModifiedToFail = true;
                }
             }
             // If each of dup patches in the input are in rollback list that can be ignored
             if( patchesToGoIn.isIntersect( patchesToRollback)){
            	 OLogger.printlnOnLog(OLogger.INFO, "There are duplicate patches.");
                 if(isIgnoreDuplicate && !isModifiedToFail) {
                    // Duplicates are taken out of the final list, which the empty-list check below
                    // relies on.
                    finalPatchList  	= finalPatchList.delete(patchesToRollback);
                    OLogger.printlnOnLog(OLogger.INFO, "Duplicate Patches needs to be ignored");
                    newResultObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                 } 
                 else {
                      newResultObj.setResult(oldRes);
                      isModifiedToFail = true;
                 }
             }

             // For each superset patch to be rolled back there must be a corresponding 
             // subset or duplicate
             if( patchesToRollback.isIntersect(patchesNotNeeded) || patchesToGoIn.isIntersect(patchesToRollback)){
            	 OLogger.printlnOnLog(OLogger.INFO, "There are superset patches");
                  if(!isModifiedToFail) {
                  	    OLogger.printlnOnLog(OLogger.INFO, "Superset patches needs to be ignored");
                        newResultObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                  } 
                  else 
                        newResultObj.setResult(oldRes);   
             }     
             // An empty final list fails whatever the ignore flags say. Example: every patch to go
             // in is also in the rollback list, and duplicates are ignored.
             if(finalPatchList.size() == 0) newResultObj.setResult(PrereqResult.ExecuteStatus.FAILED);
             setResult(newResultObj.getResult());      
       }

	
	/**
	 * Sets all the data for the detailed information about patch conflict.
	 * @param pToGo Patches that can go in
	 * @param pHavingConflict Patches that can go in, but have inter-dependency
	 * @param pNotNeeded Patches that are not needed to go in, beacuse of subset
	 */
	protected void update(PrereqSet pToGo, PrereqSet pHavingConflict,PrereqSet pNotNeeded){
		// Only conflicts and subsets decide this result, because there is no rollback list.
		interConflict = false;
		patchesToGoIn = pToGo;
		patchesHavingConflicts = pHavingConflict;
		patchesNotNeeded = pNotNeeded;
		patchesToRollback = new PrereqSet();
		
		if(patchesHavingConflicts.size() == 0 &&
		   patchesNotNeeded.size() ==0 ) {
			setResult(PrereqResult.ExecuteStatus.PASSED);
		} else {
			setResult(PrereqResult.ExecuteStatus.FAILED);
		}
	}	
	
	/**
	 * Returns the patches that has conflict among them
	 * @return Patches that has conflict among them
	 */
	public OneOffEntry[] getListOfPatchesToBeMerged(){
	        // The patches to be merged are the conflicting ones.
	        return patchesHavingConflicts.getAllElements();    
	        
	}
	/**
	 * Returns the patches that can be applied now
	 * @return The patches that can be applied now
	 */
	public OneOffEntry[] getListOfPatchesThatCanGoNow(){
		return patchesToGoIn.getAllElements();
	}
	
	/**
	 * Returns the patches that are not needed to be applied now
	 * @return The patches that are not needed to be applied now
	 */
	public OneOffEntry[] getListOfPatchesNotNeeded(){
		return patchesNotNeeded.getAllElements();
	}
	
	/**
	 * Returns the patches that need to be rollback
	 * @return The patches that need to be rollback
	 */
	public OneOffEntry[] getListOfPatchesThatNeedToBeRollback(){
		return patchesToRollback.getAllElements();
	}
	
	/**
	 * 
	 * @param patchesToBeMerged Patches that are to be merged.
	 */
	protected void setListOfPatchesToBeMerged(OneOffEntry[] patchesToBeMerged){
		// The setters do not recompute the result, so it still reflects the last update.
		this.patchesHavingConflicts = new PrereqSet( patchesToBeMerged );
	}
	
	/**
	 * 
	 * @param patches Patches that can be applied now.
	 */
	protected void setListOfPatchesThatCanGoNow(OneOffEntry[] patches){
		this.patchesToGoIn = new PrereqSet( patches );
	}
	
	/**
	 * 
	 * @param patches Patches that are not needed.
	 */
	protected void setListOfPatchesNotNeeded(OneOffEntry[] patches){
		this.patchesNotNeeded = new PrereqSet( patches );
	}
	
	/**
	 * 
	 * @param patches Patches that need to be rollbacked.
	 */
	protected void setListOfPatchesThatNeedToBeRollback(OneOffEntry[] patches){
		this.patchesToRollback = new PrereqSet( patches );
	}
	
	
	/**
	 * Builds the summary of the conflict analysis.
	 */
	public String toString() {
		// Starts with the base result details. toString may reassign patchesToGoIn and
		// patchesToRollback, so later getters and a second toString can see the adjusted sets.
		StringBuffer buff = new StringBuffer(super.toString());

		buff.append( "\nSummary of Conflict Analysis:\n");
		
		
		// These arrays are what gets printed. Each adjustment below refreshes the arrays it
		// changes. The conflict and subset arrays keep these first values.
		OneOffEntry[] patchesToBeMerged = getListOfPatchesToBeMerged();
		OneOffEntry[] patchesNotNeeded = getListOfPatchesNotNeeded();
        OneOffEntry[] patchesThatCanGoNow = getListOfPatchesThatCanGoNow();
        OneOffEntry[] patchesToBeRollbacked = getListOfPatchesThatNeedToBeRollback();
		
        boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");
        
        // Conflicts are always shown outside OUI. Under OUI they are hidden when conflicts are
        // ignored or forced.
        boolean shouldDisplayConflict = !OPatchEnv.isIgnoreConflict() &&
        								!OPatchEnv.isForceConflict();
        shouldDisplayConflict = shouldDisplayConflict || !calledFromOUI;
        OLogger.debug("Should display conflict? " + shouldDisplayConflict);
        
        // Subsets are always shown outside OUI. Under OUI they are hidden when subsets are
        // skipped.
        boolean shouldDisplaySubset = !OPatchEnv.isSkipSubset();
        shouldDisplaySubset = shouldDisplaySubset || !calledFromOUI;
        OLogger.debug("Should display subset? " + shouldDisplaySubset);
        
        // Duplicates are removed only under OUI with skip-duplicate set.
        boolean shouldRemoveDuplicates = OPatchEnv.isSkipDuplicate();
        shouldRemoveDuplicates = shouldRemoveDuplicates && calledFromOUI;
        OLogger.debug("Should remove duplicates? " + shouldRemoveDuplicates);
        
        
        OLogger.debug("Initial 'to Go' Patches -> " + patchesToGoIn.toString());
        OLogger.debug("Initial 'to Rollback' patches -> " + patchesToRollback.toString());
        OLogger.debug("Initial 'conflict' patches -> " + patchesHavingConflicts.toString());
        
        
        PrereqSet goIn = null;
        PrereqSet getOut = null;
        
        // The first branch handles an initial non-empty can-go list, the second an empty one.
        // Force conflict is applied in both.
        if(patchesThatCanGoNow.length != 0) {
        	if(OPatchEnv.isIgnoreConflict() && calledFromOUI) {
        		// Only the printed list loses the conflicting patches. patchesToGoIn itself is not
        		// reassigned here.
        		goIn = patchesToGoIn.delete(patchesHavingConflicts);
        		patchesThatCanGoNow = goIn.getAllElements();
        		
        		OLogger.debug("Modified 'to Go' list after Skip Conflict -> " + patchesToGoIn.toString());
        	}
        	
        	if(OPatchEnv.isForceConflict() && calledFromOUI) {
        		// Conflicting patches that are not being rolled back are added. Any of them that
        		// conflict with each other in the Oracle home are then removed again.
        		if( patchesHavingConflicts.isIntersect(patchesToRollback)) {
        			PrereqSet conflictHandPatches = patchesHavingConflicts.delete(patchesToRollback);
        			patchesToGoIn 	= patchesToGoIn.add( conflictHandPatches );
        			// patches that conflict among themselves still cannot go in
        			ConflictMatrixOutput intraOutput = PrereqAPI.checkConflictAmongPatchesWithDetail(
            				OPatchEnv.getOracleHome(), conflictHandPatches.getAllElements());
        			PrereqSet intraConflictPatches = new PrereqSet( intraOutput.getListOfPatchesToBeMerged() );
        			patchesToGoIn = patchesToGoIn.delete(intraConflictPatches);
            	}
            	else patchesToGoIn = patchesToGoIn.delete(patchesHavingConflicts);	        		
        		
        		OLogger.debug("Modified 'to Go' list after Force Conflict -> " + patchesToGoIn.toString());
        		patchesThatCanGoNow = patchesToGoIn.getAllElements();
        	}
        	
        	if(shouldRemoveDuplicates && calledFromOUI) {
        		// getOut must be taken before patchesToGoIn is reassigned. With to-go {A,B} and
        		// rollback {B,C}, this order gives {A} and {C}. The reverse order would leave B in
        		// the rollback list.
        		getOut = patchesToRollback.delete(patchesToGoIn);
        		goIn = null;
        		goIn = patchesToGoIn.delete(patchesToRollback);
        		
        		patchesToGoIn = goIn;
        		patchesToRollback = getOut;
        		
        		OLogger.debug("Modified 'to Go' list after Remove Duplicates -> " + patchesToGoIn.toString());
        		OLogger.debug("Modified 'to rollback' list after Remove Duplicates -> " + 
        					  patchesToRollback.toString());
        		
        		patchesToBeRollbacked = getOut.getAllElements();
        		patchesThatCanGoNow   = goIn.getAllElements();
        	}        	
            if(patchesThatCanGoNow.length != 0)
        		buff.append( "\nPatches that can be applied now without any conflicts are : \n");
		
        	for(int i=0;i<patchesThatCanGoNow.length;i++){
    			buff.append( patchesThatCanGoNow[i].getID());
    			if( (i+1) == patchesThatCanGoNow.length )
    				buff.append("\n");
    			else 
    				buff.append(", ");	
    		}

    		// In this branch the no-patches line appears only under OUI.
    		if(patchesThatCanGoNow.length==0 && calledFromOUI)
    			buff.append( "\nThere are no patches that can be applied now.\n");
        	
        }    
        else {
        	if(OPatchEnv.isForceConflict()  && calledFromOUI) {
        		if( patchesHavingConflicts.isIntersect(patchesToRollback)) {
        			// Unlike the first branch, all conflicting patches are added first, and then
        			// the rollback patches are removed.
        			patchesToGoIn 	= patchesToGoIn.add(patchesHavingConflicts);
        			patchesToGoIn	= patchesToGoIn.delete(patchesToRollback);
        			ConflictMatrixOutput intraOutput 
        				= PrereqAPI.checkConflictAmongPatchesWithDetail(OPatchEnv.getOracleHome(),
        						patchesHavingConflicts.delete(patchesToRollback).getAllElements());
        			
        			PrereqSet intraConflictPatches = new PrereqSet(intraOutput.getListOfPatchesToBeMerged());
        			patchesToGoIn = patchesToGoIn.delete(intraConflictPatches);
        		}
        		else{
        			patchesToGoIn 	= patchesToGoIn.delete(patchesHavingConflicts);	
        		}
        		
        		OLogger.debug("Modified 'to Go' list after Force Conflict -> " + patchesToGoIn.toString());
        		patchesThatCanGoNow = patchesToGoIn.getAllElements();
        	}
        	
            if(patchesThatCanGoNow.length != 0)
                    buff.append( "\nPatches that can be applied now without any conflicts are : \n");
        
            for(int i=0;i<patchesThatCanGoNow.length;i++){
                    buff.append( patchesThatCanGoNow[i].getID());
                    if( (i+1) == patchesThatCanGoNow.length )
                            buff.append("\n");
                    else 
                            buff.append(", ");      
            }

            // Here the message depends on the set, not the printed array.
            if(patchesToGoIn.size()==0)
                    buff.append( "\nThere are no patches that can be applied now.\n");
        }

		if(patchesToBeMerged.length != 0 && shouldDisplayConflict ){
			buff.append("\nFollowing patches have conflicts. ");
			buff.append("Please contact Oracle Support and get the merged patch of the patches : \n");
			for(int i=0;i<patchesToBeMerged.length;i++){
				buff.append( patchesToBeMerged[i].getID());
				if( (i+1) == patchesToBeMerged.length )
						buff.append("\n");
				else 
					buff.append(", ");	
			}			
		}
		
		if(patchesNotNeeded.length != 0 && shouldDisplaySubset ){
			buff.append("\nFollowing patches are not required, " );
			buff.append( "as they are subset of the patches in Oracle Home or subset of the patches in the given list : \n");
			for(int i=0;i<patchesNotNeeded.length;i++){
				buff.append( patchesNotNeeded[i].getID());
				if( (i+1) == patchesNotNeeded.length )
						buff.append("\n");
				else
					buff.append(", ");	
			}	
		}

                if(patchesToBeRollbacked.length != 0)
	       {
                    // Under OUI without force conflict, patches that are both conflicting and
                    // being rolled back are not listed for rollback.
                    if(!OPatchEnv.isForceConflict() && calledFromOUI)
                    {
                        getOut = patchesToRollback.delete(patchesHavingConflicts);
                        OLogger.debug("Modified 'to rollback' list if there is no force conflict -> " + patchesToRollback.toString());
                        patchesToBeRollbacked = getOut.getAllElements();    
                    
                    } 
                    /*Need to re-check, if the size is > 0 */
                    if(patchesToBeRollbacked.length != 0 )
                    {	
                        buff.append("\nFollowing patches will be rolled back from Oracle Home on application of the patches in the given list : \n");
                        for(int i=0;i<patchesToBeRollbacked.length;i++){
                            buff.append( patchesToBeRollbacked[i].getID());
                            if( (i+1) == patchesToBeRollbacked.length )
                                buff.append("\n");
                            else
                                buff.append(", ");     
                        }
                    }     
		}

		return buff.toString();
	}
	
}
