package oracle.opatch.opatchprereq;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.PatchComponentMissingLang;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PrereqSession;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus;

/**
 * Static prerequisite checks run against an Oracle Home; each returns a PrereqResult or a boolean.
 */
public class PrereqAPI {

    /**
     * Stops early as NOT_EXECUTED on a stand-alone home and as FAILED on a null array or a model
     * mismatch. It then runs two conflict passes, first against installed singleton patches and
     * then against earlier incoming singleton patches, and adds one message per pass that found a
     * conflict.
     */
    public static PrereqResult checkPatchingModel(String oracleHomePath,
                                                  PatchObject[] patchObjects)
        {
          StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchingModel()");
          OLogger.debug(buff);
              
          PrereqResult standAloneResObj = new PrereqResult();
          standAloneResObj = PrereqAPI.checkStandAloneHome(oracleHomePath);
          // PASSED from checkStandAloneHome means the home is treated as stand-alone, so that
          // success becomes NOT_EXECUTED here. A FAILED result there (not stand-alone) lets this
          // check go on.
          if(standAloneResObj.getResult() == ExecuteStatus.PASSED)
          {
              standAloneResObj.setResult(ExecuteStatus.NOT_EXECUTED);
              buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
              standAloneResObj.addDetail(buff.toString());
              return standAloneResObj;
          }
            
        PrereqResult resObj = new PrereqResult();
        // A null array fails, but an empty array is allowed: every loop is skipped and the result
        // ends PASSED unless reading the installed patches fails.
        if (patchObjects == null)
        {
            String msg = "'null'";
            resObj.setResult(ExecuteStatus.FAILED);
            buff =
                new StringBuffer("Input list of PatchObjects are " + msg + ".");
            resObj.addDetail(buff.toString());
            return resObj;
        }//if
        
        // check each patch's model type against home's model type
        int homePatchModel = PatchingModel.returnModelCode(oracleHomePath);

        
        // find out if any patch's model doesn't match the home's patching type
        StringBuffer failedPatches = new StringBuffer("");
        
        for (int i = 0; i < patchObjects.length; i++)
        {
            // get the patch model type
            String modelType =
                patchObjects[i].getPatchInventory().getPatchModel();
            int modelCode = PatchingModel.getModelCodeRep(modelType);
            
            // check the patch model type against home's model type
            if (modelCode != homePatchModel)
            {
                // this patch is not valid for the patching model in home
                failedPatches.append(" ");
                failedPatches.append(patchObjects[i].getPatchID());
            }
            
        }//for

        // Each mismatch adds " " plus the ID, so mismatches 101 and 202 give " 101 202". Any
        // non-empty text means at least one patch has the wrong model.
        if (!failedPatches.toString().equals(""))
        {
            String msg =
                OLogger.getString("OUI-67640", new Object[] { oracleHomePath,
                                                              PatchingModel.getModelType(homePatchModel),
                                                              failedPatches.toString()
            });
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(msg);
            return resObj;
        }//if
        
        // the conflict checks below only apply to patching model code 2
        if (homePatchModel != 2)
        {
            // Every earlier failure path in this method has already returned, so this branch
            // reports PASSED.
            if (resObj.getResult() != ExecuteStatus.FAILED)
            {
                // passed
                resObj.setResult(ExecuteStatus.PASSED);
            }//if
            return resObj;
        }//if
        
        // need to check snowball patch - one-off conflicts        
        
        OneOffEntry[] OHOneOffs = new OneOffEntry[0];
        // If reading the installed patches fails, OHOneOffs stays the empty array. The first pass
        // then finds nothing, but the method keeps going and the result stays FAILED with the
        // wrapped error as its detail.
        try {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        } catch (Throwable t) {
            buff = new StringBuffer("Throwable occured: " + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger.debug(new StringBuffer("Converting Throwable to RuntimeException"));
            // The wrapper carries the original message and stack trace so the detail still shows
            // where the Throwable came from.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(re);
            //re contains the stack trace of t
        }

         //Hashmap mapping patchobject to a list of one-offs that would be 
         //touched by the patch
         HashMap compTouch = new HashMap();
         
         //Check if an incoming non-singleton patch would touch a component belonging
         //to an installed singleton patch, over components common to both (same name
         //and version)
         for(int i=0;i<patchObjects.length;i++) {
             PatchObject curObj = patchObjects[i];
             if(curObj.getPatchType().equalsIgnoreCase("singleton"))
             {
                //incoming singleton patches are not checked here
                 continue;
             }
             
             PatchComponent[] curComp = curObj.getPatchComponents();
             ArrayList touchedOneOffs = new ArrayList();

             for(int j=0;j<OHOneOffs.length;j++) {
                 OneOffEntry installedOneOff = OHOneOffs[j];
                 if(!installedOneOff.getPatchType().equalsIgnoreCase("singleton"))
                 {
                     //only installed singleton patches are considered
                     continue;
                 }
                 
                 PatchComponent[] installedComp = installedOneOff.getAllComponents();
                 ArrayList intersect = findIntersectionComps(curComp,installedComp);
                 
                 //a patch is not compared with itself
                 if(intersect != null && intersect.size()!=0
                     && !installedOneOff.getID().equals(curObj.getPatchID()))
                 {
                    touchedOneOffs.add(installedOneOff);
                    OLogger.printlnOnLogAndVerbose("Installed singleton patch \""
                                                   +installedOneOff.getID()+"\" "
                                                   +"is being touched by incoming "
                                                   +"patch \""+curObj.getPatchID()+"\""
                                                   +" by components.");
                    OLogger.printlnOnLogAndVerbose("The component(s) touched : "
                                                   +intersect.toString());
                 }
                 
             }
             
             //if any OHOneOffs is going to be touched directly by the patch
             //then we add that patchObj, and the OHOneOffs that it would touch
             if(touchedOneOffs.size()!=0) {
                 // Only patches that touch at least one installed singleton become keys, so every
                 // list starts non-empty.
                 compTouch.put(curObj,touchedOneOffs);
             }
             
         }
         
         //Now cross-check if we have a collision issue here                 
         Set keys = compTouch.keySet();
         Iterator itr = keys.iterator();
         ConflictHandler ch = new ConflictHandler(true,true,true,true);
         while(itr.hasNext())
         {
             // Only snowball patches can clear a touched one-off by fixing all of its bugs. Other
             // non-singleton types keep every entry they touched.
             PatchObject patchKey = (PatchObject) itr.next();
             if(!patchKey.getPatchType().equalsIgnoreCase("snowball"))
             {
                 continue;
             }
             ArrayList patchValue = (ArrayList) compTouch.get(patchKey);
             
             // The loop runs over this array copy so that removing entries from patchValue does
             // not shift the indexes being walked.
             OneOffEntry[] patchOneOff = new OneOffEntry[patchValue.size()];
             patchValue.toArray(patchOneOff);
             for(int q=0;q<patchOneOff.length;q++)
             {
                 try {
                     // Any exception from the subset test fails the whole check at once, and the
                     // incoming-patch pass never runs.
                     if (ch.isBugSubset(
                         new OneOffEntry[] { patchKey.toOneOffEntry(oracleHomePath) }, 
                         patchOneOff[q].getBugIDsFixed(), new String[1])
                         )
                     {
                         //the snowball patch fixes all bugs of the touched one-off,
                         //so the one-off is removed from the touch list
                         patchValue.remove(patchValue.indexOf(patchOneOff[q]));
                         OLogger.printlnOnLogAndVerbose("The touched one-off \""+
                         patchOneOff[q].getID()+"\" is being removed from the "+
                         " component touched list");
                         OLogger.printlnOnLogAndVerbose("This is because, patch "+
                         "\""+patchKey.getPatchID()+"\" is a superset of \""+
                         patchOneOff[q].getID()+"\"");
                         
                     }
                 } catch (Exception e) {
                     OLogger.printStackTrace(e);
                     resObj.setResult(ExecuteStatus.FAILED);
                     resObj.addDetail(e.getMessage());
                     return resObj;
                 }
             }
             // Replacing the value of an existing key is not a structural change to the HashMap,
             // so the keySet iterator stays valid.
             compTouch.put(patchKey,patchValue);
         }
             
         
         
         //Now at this stage, if a particular patch still touches at least
         //one one-off, then we have a conflict scenario
         keys = compTouch.keySet();
         itr = keys.iterator();
         HashSet lockingOneOffs = new HashSet();
         HashSet affectedPatches = new HashSet();
        
         boolean errFlag = false;    //to indicate if anything is conflicting or not
         while(itr.hasNext())
         {
             PatchObject pKey = (PatchObject) itr.next();
             ArrayList lockOneOffs = (ArrayList)compTouch.get(pKey);
             // Snowball pruning can empty a list, and such a patch no longer counts as
             // conflicting.
             if((lockOneOffs != null) && lockOneOffs.size()!=0){
                 errFlag = true;
                 affectedPatches.add(pKey.getPatchID());
                 
                 for(int q=0;q<lockOneOffs.size();q++)
                 {
                     OneOffEntry curLockOneOff = (OneOffEntry)lockOneOffs.get(q);
                     lockingOneOffs.add(curLockOneOff.getID());
                 }
             }
         }
         
         // The HashSets remove duplicate IDs, and their printed order is unspecified. The result
         // is marked FAILED, but the method goes on so the second pass can add its own message.
         if(errFlag) {
             String msg =
                 OLogger.getString("OUI-67646", new Object[] { 
                                                              affectedPatches.toString(),
                                                              lockingOneOffs.toString()
                 });
             resObj.setResult(ExecuteStatus.FAILED);
             resObj.addDetail(msg);
         }
         
         //Now that we have done the OHOneOffs conflicts check, we need to do
         //Incoming patch conflict check
         compTouch = new HashMap();
         // compTouch starts empty again so first-pass conflicts are not reported a second time
         // under the incoming-patch message.
         for(int i=0;i<patchObjects.length;i++) {
             PatchObject curObj = patchObjects[i];
             if(curObj.getPatchType().equalsIgnoreCase("singleton"))
             {
                //incoming singleton patches are not checked here
                 continue;
             }
             PatchComponent[] curComp = curObj.getPatchComponents();
             ArrayList touchedOneOffs = new ArrayList();
             for(int j=0;j<patchObjects.length;j++) {
                 // Each pair is looked at once: a non-singleton patch is compared only with
                 // singleton patches listed before it.
                 if((i == j) || (j > i))
                 {
                     //don't test patch with itself, and only compare with
                     //patches earlier in the list
                     continue;
                 }
                 // Earlier incoming patches are converted to OneOffEntry so they go through the
                 // same component and bug checks as installed ones.
                 OneOffEntry installedOneOff = patchObjects[j].toOneOffEntry(oracleHomePath);
                 if(!installedOneOff.getPatchType().equalsIgnoreCase("singleton"))
                 {
                     //we are only dealing with singleton patches in the incoming list
                     continue;
                 }
                                  
                 PatchComponent[] installedComp = installedOneOff.getAllComponents();
                 ArrayList intersect = findIntersectionComps(curComp,installedComp);

                 if(intersect != null && intersect.size()!=0 && 
                    !installedOneOff.getID().equals(curObj.getPatchID()))
                 {
                    touchedOneOffs.add(installedOneOff);
                    OLogger.printlnOnLogAndVerbose("Incoming singleton patch \""
                                                   +installedOneOff.getID()+"\" would be touched by "
                                                   +"incoming "
                                                   +"patch \""+curObj.getPatchID()+"\""
                                                   +" by components.");
                    OLogger.printlnOnLogAndVerbose("The component(s) touched  : "
                                                   +intersect.toString());
                 }
             }
             
             if(touchedOneOffs.size()!=0) {
                 compTouch.put(curObj,touchedOneOffs);
             }
             
         }
        
        //Now cross-check if we have a collision issue here
        keys = compTouch.keySet();
        itr = keys.iterator();
        ch = new ConflictHandler(true,true,true,true);
        while(itr.hasNext())
        {
            PatchObject patchKey = (PatchObject) itr.next();
            if(!patchKey.getPatchType().equalsIgnoreCase("snowball"))
            {
                continue;
            }
            ArrayList patchValue = (ArrayList) compTouch.get(patchKey);
            
            OneOffEntry[] patchOneOff = new OneOffEntry[patchValue.size()];
            patchValue.toArray(patchOneOff);
            for(int q=0;q<patchOneOff.length;q++)
            {
                try {
                    if (ch.isBugSubset(
                        new OneOffEntry[] { patchKey.toOneOffEntry(oracleHomePath) }, 
                        patchOneOff[q].getBugIDsFixed(), new String[1])
                        )
                    {
                        //the snowball patch fixes all bugs of the touched one-off,
                        //so the one-off is removed from the touch list
                        patchValue.remove(patchValue.indexOf(patchOneOff[q]));
                        OLogger.printlnOnLogAndVerbose("The touched one-off \""+
                        patchOneOff[q].getID()+"\" is being removed from the "+
                        " component touched list");
                        OLogger.printlnOnLogAndVerbose("This is because, patch "+
                        "\""+patchKey.getPatchID()+"\" is a superset of \""+
                        patchOneOff[q].getID()+"\"");
                        
                    }
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                    resObj.setResult(ExecuteStatus.FAILED);
                    resObj.addDetail(e.getMessage());
                    return resObj;
                }
            }
            compTouch.put(patchKey,patchValue);
        }
           
        keys = compTouch.keySet();
        itr = keys.iterator();
        // The sets and flag are cleared so the second message lists only conflicts among incoming
        // patches.
        lockingOneOffs = new HashSet();
        affectedPatches = new HashSet();
        errFlag = false;    //to indicate if anything is conflicting or not
        while(itr.hasNext())
        {
            PatchObject pKey = (PatchObject) itr.next();
            ArrayList lockOneOffs = (ArrayList)compTouch.get(pKey);
            if((lockOneOffs != null) && lockOneOffs.size()!=0){
                errFlag = true;
                affectedPatches.add(pKey.getPatchID());
                
                for(int q=0;q<lockOneOffs.size();q++)
                {
                    OneOffEntry curLockOneOff = (OneOffEntry)lockOneOffs.get(q);
                    lockingOneOffs.add(curLockOneOff.getID());
                }
            }
        }
        
        if(errFlag) {
            String msg =
                OLogger.getString("OUI-67647", new Object[] { 
                                                             affectedPatches.toString(),
                                                             lockingOneOffs.toString()
            });
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(msg);
        }
        
        // PASSED only if neither pass nor the installed-patch read marked the result FAILED.
        if (resObj.getResult() != ExecuteStatus.FAILED)
        {
            // passed
            resObj.setResult(ExecuteStatus.PASSED);
        }//if
        
        return resObj;
    }//checkPatchingModel
    
    /**
     * Returns the components of x whose name and version both equal those of some entry in y. The
     * list is never null and is empty when either array is null. For x = {A 1.0, B 2.0} and y = {A
     * 1.0, B 3.0}, the result is [A 1.0]. An x entry that matches several y entries is added once
     * per match.
     */
    private static ArrayList findIntersectionComps(PatchComponent[] x,PatchComponent[] y){
        ArrayList intersect = new ArrayList();
        if(x==null && y==null)
            return intersect;
        if(x==null || y==null)
            return intersect;
        for(int i=0;i<x.length;i++){
            for(int j= 0;j<y.length;j++){
                if(x[i].getName().equals(y[j].getName()) && 
                   x[i].getVersion().equals(y[j].getVersion())){
                    intersect.add(x[i]);
                }
            }
        }
        return intersect;       
    }

    /**
     * Checks if a patch has none of its optional components present in the Oracle Home.
     * A patch with required components is never a no-op patch.
     * @param oracleHomePath The Oracle Home Path in which this patch would need to be applied.
     * @param patchObject The patch object that is being applied.
     * @return Boolean true if patch is no-op, false if not.
     */
    public static boolean isNoOpPatch(String oracleHomePath, PatchObject patchObject)
    {

        OracleHomeInventory oracleHomeInventory = null;
        patchObject.getPatchID();

        StringBuffer buff=
            new StringBuffer("Check if patch \"" + patchObject.getPatchID() + "\" ");
        buff.append(" is a no-op patch.");
        OLogger.printlnOnLogAndVerbose(buff.toString());
        // Any failure here, including the exception raised for a stand-alone home, makes the
        // method answer false, so a stand-alone home never reports a no-op patch.
        try
        {
            GenericInventory gi =
                PrereqSession.getGenericInventory(oracleHomePath);
            if (OPatchEnv.isStandAloneHome())
            {
                //not supported yet
                String msg = "PrereqAPI::isNoOpPatch() not supported on SA Oracle Home yet";
                OLogger.println(msg);
                throw new RuntimeException(msg);
            }
            else
            {
                oracleHomeInventory = (OracleHomeInventory)gi;
            }//else
        }//try
        catch (Throwable t)
        {
            return false;
        }//catch

        PatchComponent[] requiredComponents =
            patchObject.getRequiredPatchComponents();
         PatchComponent[] optionalComponents =
                patchObject.getOptionalPatchComponents();

        // get components in OH
        PatchComponent[] presentOptComponents =
                oracleHomeInventory.haveComponents(optionalComponents,
                                                   patchObject.getPatchInventory().isMiniPatchSet());

        // This runs only after haveComponents has been called for the optional components, so that
        // call happens even for patches this line rejects.
        if(requiredComponents.length > 0) {
            OLogger.log(OLogger.FINE, "We have required comps greater than zero, so returning false for no-op patch \""+patchObject.getPatchID()+"\"");
            //i.e. this patch has required components
            //incoming patch is not a no-op patch
            return false;
        }

        boolean compMissing = false;
        int missingReqCount = 0;
        boolean langNotSupported = false;

        StringBuffer missingComps = new StringBuffer();
        ArrayList missingOptionalComps = new ArrayList();
        StringBuffer missingLangs = new StringBuffer();

        // Only the three marker types count as missing; any other entry returned by haveComponents
        // is taken as present.
        for(int i=0;i<presentOptComponents.length;i++)
        {
            //collect the optional components that are missing, lack the language
            //or are found with a higher version in the Oracle Home
            Object obj = presentOptComponents[i];
            if(obj instanceof PatchComponentMissingLang)
            {
                    PatchComponentMissingLang pcMissingLang = (
                           PatchComponentMissingLang)obj;
                    String name = pcMissingLang.getName();
                    String ver = pcMissingLang.getVersion();
                    String lang = pcMissingLang.getLanguage();

                    buff =
                        new StringBuffer("Optional Comp present but has no language " +
                                         "support for the patch: ");
                    buff.append(name);
                    buff.append(", ");
                    buff.append(ver);
                    buff.append(", ");
                    buff.append(lang);
                    OLogger.printlnOnLogAndVerbose(buff.toString());

                    // Entries are joined as "[ ... ] , [ ... ] ", so the first one gets no leading
                    // comma.
                    if (!langNotSupported)
                    {
                        missingLangs.append("[ ");
                    }//if
                    else
                    {
                        missingLangs.append(", [ ");
                    }//else

                    missingLangs.append(name);
                    missingLangs.append(", ");
                    missingLangs.append(ver);
                    missingLangs.append(", ");
                    missingLangs.append("language required but not installed = \"" +
                                        lang + "\"");
                    missingLangs.append(" ] ");
                    langNotSupported = true;

                    missingOptionalComps.add((PatchComponent)obj);
                }//if
                else if (obj instanceof PatchComponentMissing)
                {
                    PatchComponentMissing pcMissing = (PatchComponentMissing)obj;
                    missingReqCount++;
                    String missingName = pcMissing.getName();
                    String missingVer = pcMissing.getVersion();

                    buff =
                        new StringBuffer("Opt. comp. not in OH inventory: " );
                    buff.append(missingName);
                    buff.append(", ");
                    buff.append(missingVer);
                    OLogger.printlnOnLogAndVerbose(buff.toString());

                    // Two missing components a 1.0 and b 2.0 produce "[ a, 1.0 ] , [ b, 2.0 ] ".
                    if (!compMissing)
                    {
                        missingComps.append("[ ");
                    }//if
                    else
                    {
                        missingComps.append(", [ ");
                    }//else

                    missingComps.append(missingName);
                    missingComps.append(", ");
                    missingComps.append(missingVer);
                    missingComps.append(" ] ");
                    compMissing = true;

                    missingOptionalComps.add((PatchComponent)obj);
                }//else if
			else if (obj instanceof PatchComponentHigherVersionFound)
            {
                PatchComponentHigherVersionFound pcHigher = (
                        PatchComponentHigherVersionFound)obj;
                missingReqCount++;
                String missingName = pcHigher.getName();
                String missingVer = pcHigher.getVersion();
                String higherVer = pcHigher.getHigerVersion();

                buff = new StringBuffer("Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.printlnOnLogAndVerbose(buff.toString());

                if (!compMissing)
                {
                    missingComps.append("[ ");
                }//if
                else
                {
                    missingComps.append(", [ ");
                }//else

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(", higher version ");
                missingComps.append(higherVer);
                missingComps.append(" found. ] ");
                compMissing = true;

                missingOptionalComps.add((PatchComponent)obj);

            }//else if
        }//for

        if (compMissing)
        {
            OLogger.printlnOnLogAndVerbose(missingComps.toString());
        }//if

        if (langNotSupported)
        {
            OLogger.printlnOnLogAndVerbose(missingLangs.toString());
        }//if

        int missingCount = missingOptionalComps.size();
        int optCount = optionalComponents.length;
        // A patch with no required and no optional components gives 0 == 0 and is reported as a
        // no-op. Three optional components with all three missing also give true, while two of
        // three missing give false.
        if(missingCount == optCount)
        {
            //if none of the components in the list are present
            //then it is a no-op patch
            return true;
        }
        else if(missingCount == 0)
        {
            return false;
        }
        else
        {
            return false;
        }

    }//isNoOpPatch

	/**
	 * Checks if a patch has any of its required components missing from the Oracle Home.
     * @param oracleHomePath The Oracle Home Path in which this patch would need to be applied.
	 * @param patchObject The patch object that is being applied.
     * @param missingRequiredComps The Vector that will be populated by the missing required patch components.
	 * @return Boolean true if a required component is missing, false if not.
	 */
	public static boolean isRequiredComponentMissing(String oracleHomePath, PatchObject patchObject, Vector missingRequiredComps)
	{

		OracleHomeInventory oracleHomeInventory = null;
		String patchID = patchObject.getPatchID();

		StringBuffer buff = new StringBuffer("Check if patch ");
		buff.append(patchID).append(" required a component that is not in OH.");
		OLogger.debug(buff);
		try
		{
			GenericInventory gi = PrereqSession.getGenericInventory(oracleHomePath);
			// On a stand-alone home no required component is reported missing.
			if (OPatchEnv.isStandAloneHome())
			{
				//should NOT be checking for stand alone home
				buff = new StringBuffer("PrereqAPI::isRequiredComponentMissing() will skip SA Oracle Home.");
				OLogger.debug(buff);
                return false;
			}//if
			else
			{
				oracleHomeInventory = (OracleHomeInventory)gi;
			}//else
		}//try
		catch (Throwable t)
		{
            RuntimeException e =
                new RuntimeException(t.getMessage());
            e.setStackTrace(e.getStackTrace());
		}//catch
		PatchComponent[] requiredComponents = patchObject.getRequiredPatchComponents();
		// get components in OH
		PatchComponent[] presentReqComponents =
			oracleHomeInventory.haveComponents(requiredComponents, patchObject.getPatchInventory().isMiniPatchSet());
		boolean compMissing = false;
		int missingReqCount = 0;
		StringBuffer missingComps = new StringBuffer();
		// Only absent components and components found at a higher version count here. An entry for
		// a missing language does not.
		for(int i=0;i<presentReqComponents.length;i++)
		{
			Object obj = presentReqComponents[i];
			if (obj instanceof PatchComponentMissing)
			{
				PatchComponentMissing pcMissing = (
						PatchComponentMissing)obj;
				missingReqCount++;
				String missingName = pcMissing.getName();
				String missingVer = pcMissing.getVersion();
				buff = new StringBuffer("Req. comp. not in OH inventory: ");
				buff.append(missingName);
				buff.append(", ");
				buff.append(missingVer);
				OLogger.debug(buff);
				if (!compMissing)
				{
					missingComps.append("[ ");
				}//if
				else
				{
					missingComps.append(", [ ");
				}//else

				missingComps.append(missingName);
				missingComps.append(", ");
				missingComps.append(missingVer);
				missingComps.append(" ] ");
				compMissing = true;
				// The caller's Vector is appended to, not cleared, so entries build up if the same
				// Vector is passed again. The return value reflects only this call.
				missingRequiredComps.add((PatchComponent)obj);
			}//if
			else if (obj instanceof PatchComponentHigherVersionFound)
			{
				PatchComponentHigherVersionFound pcHigher = (
						PatchComponentHigherVersionFound)obj;
				missingReqCount++;
				String missingName = pcHigher.getName();
				String missingVer = pcHigher.getVersion();
				String higherVer = pcHigher.getHigerVersion();
				buff = new StringBuffer("Found a higher component in OH inventory: ");
				buff.append(missingName);
				buff.append(", ");
				buff.append(missingVer);
				OLogger.debug(buff);
				if (!compMissing)
				{
					missingComps.append("[ ");
				}//if
				else
				{
					missingComps.append(", [ ");
				}//else
				missingComps.append(missingName);
				missingComps.append(", ");
				missingComps.append(missingVer);
				missingComps.append(", higher version ");
				missingComps.append(higherVer);
				missingComps.append(" found. ] ");
				compMissing = true;
				missingRequiredComps.add((PatchComponent)obj);
			}//else if
		}//for
		return compMissing;
	}//isRequiredComponentMissing
    
    /**
     * The OUI location comes from OPatch.OUI_LOCATION. A null or blank value falls back to
     * <oh>/oui. The directory must exist and hold every file in REQUIRED_JLIBS under jlib; with an
     * empty list, the directory alone is enough.
     */
    private static boolean checkOUI(String oh) {
      String oui = System.getProperty("OPatch.OUI_LOCATION");
      if(oui == null || oui.trim().length() == 0) {
        oui = oh + File.separator+"oui";
      }
      if(!(new File(oui)).isDirectory()) {
        return false;
      }
      String[] jlibs = StringResource.REQUIRED_JLIBS;
      for(int i=0; i<jlibs.length; i++) {
        if(!(new File(oui+File.separator+"jlib"+File.separator+jlibs[i])).isFile()) {
          return false;
        }
      }
      return true;
    }

    /**
     * PASSED means the home is treated as stand-alone. That is true when sainventory comps.xml
     * exists, unless both inventory comps.xml and a non-blank OUI location are also present. It is
     * also true when neither comps.xml exists.
     */
    public static PrereqResult checkStandAloneHome(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff;
        
        buff =
            new StringBuffer("PrereqAPI::checkStandAloneHome())");
        OLogger.debug(buff);
       
        // x: the OUI inventory's comps.xml exists. y: the sainventory comps.xml exists. z: a
        // non-blank OUI location was given.
        boolean x = new File(oracleHomePath+File.separator+ "inventory" 
                                 + File.separator + "ContentsXML" +
                                  File.separator + "comps.xml").exists();
        boolean y = new File(oracleHomePath+File.separator+ "sainventory" 
                                 + File.separator + "ContentsXML" +
                                  File.separator + "comps.xml").exists();
        String oui = System.getProperty("OPatch.OUI_LOCATION");
        boolean z = (oui != null && oui.trim().length() > 0);

        if(!y) {
            if(x) {
                resObj.setResult(ExecuteStatus.FAILED);
                resObj.addDetail("Oracle Home is not a Stand-Alone Home.");
                // The missing-OUI-jar detail is added only on this non-stand-alone path. The
                // result is already FAILED either way.
                if(!checkOUI(oracleHomePath)) {
                  resObj.addDetail(
                     new Exception(
                        "OPatch was not able to find OUI jars to load them runtime. Please provide valid oui location using 'oui_loc' option."
                      )
                    );
                }
            }
            else {
                // Neither inventory was found, yet the home still counts as stand-alone. A given
                // OUI location only adds an exception detail here and does not change the result.
                resObj.setResult(ExecuteStatus.PASSED);
                if(oui != null && oui.trim().length() > 0) {
                  resObj.addDetail(
                      new Exception(
                          "OPatch could not find OUI based inventory in the Oracle Home. But, OUI location is provided using 'oui_loc' option. Please check the inventory of the Oracle Home and run OPatch again."
                        )
                  );
                }
            }
        }
        else {
            // Finding both an OUI inventory and a given OUI location next to sainventory fails the
            // check, even though y alone would mean stand-alone.
            if(z && x) {
                resObj.setResult(ExecuteStatus.FAILED);
                resObj.addDetail(
                    new Exception(
                           "OPatch was able to find OUI inventory and valid OUI for this home. Please remove 'sainventory' directory from Oracle home and try again."
                           )
                );
            }
            else {
                resObj.setResult(ExecuteStatus.PASSED);
            }
        }
        
        return resObj;
    }
    
   
}//PrereqAPI
