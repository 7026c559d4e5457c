/*
 * Builds the summary text for the "Patch Oracle Home for apply" step by counting the actions that
 * finished. For each included component it walks the actions returned for that component and
 * counts those that implement Applicable and report isAppliedOK. Copy and make actions are counted
 * one per action. Archive and jar actions are also grouped by archive or jar name. The counts then
 * become clauses joined by ";\n" and closed with a period.
 */
package oracle.opatch;

import java.util.HashMap;
import java.util.Map;

import oracle.opatch.opatchlogger.OLogger;

/* OHPatchForApplyState is the state that patches the Oracle Home for apply */
class OHPatchForApplyState extends OPatchState
{
	public OHPatchForApplyState()
	{
		// Passes the step title and the INFO log level, with fixed numeric arguments, to the
		// OPatchState constructor.
		super(10, 102, 114 , "Patch Oracle Home for apply", OLogger.INFO, false);
	}
	protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
	{
		
		StringBuffer buff = new StringBuffer(""); 
        patchObject.getPatchLocation();
        patchObject.getPatchID();
		PatchComponent[] includedComponents = patchObject.getIncludedPatchComponents();
		PatchAction[] applicablePatchActions = new PatchAction[0];
        int len = includedComponents.length;
        int copyFileNumber=0;
        int makeFileNumber=0;
        // Keyed by archive name, so its size is the number of distinct libraries while
        // archiveFileNumber counts every archive action; two actions on the same library give size
        // 1 and count 2.
        Map archiveObjectMap = new HashMap();
        int archiveFileNumber=0;
        Map jarObjectMap = new HashMap();
        int jarFileNumber=0;
        
        
        for (int i=0; i< len;i++){
        	PatchComponent pc = includedComponents[i];
            applicablePatchActions = patchObject.getImmediatePatchActionsToExecuteForComponent(pc);
			for ( int j = 0; j < applicablePatchActions.length; j ++ ) {
	            // count only the actions that were applied ok
				PatchAction p = applicablePatchActions[j];
				boolean actionApplicable = false;
				if (p instanceof Applicable) {
	  	    		Applicable ap = (Applicable) p;
	  	            // Actions that did not apply OK are left out of the summary, as are actions
	  	            // that are not Applicable.
	  	            actionApplicable = p.isAppliedOK();
	  	        if (actionApplicable) {
	  	                if (p instanceof CopyAction) {
                             copyFileNumber++;
                         } else if (p instanceof JarAction) {
                             jarObjectMap.put(((JarAction)p).getJarName(), p);
                             jarFileNumber++;                          
                         } else if (p instanceof ArchiveAction) {
                             archiveObjectMap.put(((ArchiveAction)p).getArchiveName(), p);
                             archiveFileNumber++;                            
                         } else if (p instanceof MakeAction) {
                             makeFileNumber++;
                         }
	  	        }
				}
			}
        }
        
        
        if (copyFileNumber!=0){
        	buff.append("Copy "+copyFileNumber+" file(s) to Oracle Home");
        	// A separator is added only when a later clause will follow, so the text never ends in
        	// ";\n" before the period.
        	if (archiveFileNumber+jarFileNumber+makeFileNumber!=0)
        		buff.append(";\n");
        }
        if (archiveFileNumber!=0){
        	buff.append("Archive "+archiveObjectMap.size()+ " library file(s) with "+archiveFileNumber+" Object file(s)");
        	if (jarFileNumber+makeFileNumber!=0)
        		buff.append(";\n");
        }
       if (jarFileNumber!=0){
       		buff.append("Archive "+jarObjectMap.size()+ " jar file(s) with "+jarFileNumber+" class file(s)");
       		 if (makeFileNumber!=0)
       		 	buff.append(";\n");
       }
        if (makeFileNumber!=0){
        	buff.append("Do "+makeFileNumber+" relink(s)");        	
        }
        // The period is always appended, so a patch with no counted actions yields just "."; three
        // copies and two makes yield "Copy 3 file(s) to Oracle Home;\nDo 2 relink(s).".
        buff.append(".");
        
        return buff.toString(); 
	}
}
