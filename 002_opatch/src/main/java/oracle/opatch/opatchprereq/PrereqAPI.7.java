package oracle.opatch.opatchprereq;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.Applicable;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OUIReplacer;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rollbackable;
import oracle.opatch.SystemCall;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Static prerequisite checks for patching an Oracle Home. Each check returns a PrereqResult set to
 * PASSED, FAILED or NOT_EXECUTED, with detail text for the user.
 */
public class PrereqAPI  {

    /**
     * Checks the patching model first, then each patch's components, actions and online-patch
     * limits. A FAILED or NOT_EXECUTED component check, or a no-op patch, stops at once and skips
     * any later patches. Action and online-version failures only mark the result, so the remaining
     * patches are still checked and their details add up in one result.
     */
    public static PrereqResult checkApplicable(String oracleHomePath, 
                                         PatchObject[] patchObjects)
    {
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkApplicable() -> checking patching model...");
        OLogger.debug(buff);
        // A FAILED model check is returned as it is. Any other status of that check is not kept in
        // the result of this method.
        PrereqResult patchModelResObj = checkPatchingModel(oracleHomePath, patchObjects);
        if(patchModelResObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            return patchModelResObj;
        }
        PrereqResult resObj     = new PrereqResult ();

        buff =  new StringBuffer 
                    ("PrereqAPI::checkApplicable() checking if each Component/Action is applicable or not");
        OLogger.debug(buff);
        
        for (int pIter = 0; pIter < patchObjects.length; pIter++) {

        	// A new, empty Vector for each patch. checkComponents receives it, and the action and
        	// online-version loops below read it afterwards. Only components left in it are
        	// checked further.
        	Vector includedPatchComponents = new Vector();
            try {
				PrereqResult compResObj = 
				    checkComponents(oracleHomePath, patchObjects[pIter], includedPatchComponents);
				// NOT_EXECUTED is passed up unchanged rather than turned into FAILED, so the
				// caller can tell "could not check" from "not applicable".
				if (compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                    buff = new StringBuffer ("Prereq checkComponents returned without execution. ");
                    buff.append("So, checkApplicable returning without execution.");
					OLogger.printlnOnLog(buff.toString ());
					return (compResObj);
				} else if (compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED) { 
					// The numbered error message is printed only in a prereq session. Other
					// session types get only the detail text and the log.
					if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
			    		ZOPErrorMessage.printErrorMessage (45);
					}
                    buff = new StringBuffer ("Prereq checkComponents failed. ");
                    buff.append("So, checkApplicable returning without execution.");
					OLogger.printlnOnLog(buff.toString ());
					return (compResObj);
				}
			} catch (NoOpPatchException e) {
				// A no-op patch fails the whole check, even when earlier patches passed.
				resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
				resObj.addDetail("Patch \"" + patchObjects[pIter].getPatchID() + "\" is a no-op patch.");
				return resObj;
			}
            

	        buff = new StringBuffer ("\nThe patch components are applicable.");
            buff.append("\nProceeding for the patch actions checks.");
	        OLogger.verbose(OPatchSession.PREREQ, buff);
	        
	        // get patch location
	        String patchLocation = patchObjects[pIter].getPatchLocation ();
    
	        // now get Patch Actions for each component
    		PatchAction[] includedPatchActions = new PatchAction[0];
    		// Collected over all included components of this patch, so one failure report can list
    		// every non-applicable action.
    		ArrayList nonApplicableActions = new ArrayList ();
	        for (int i = 0; i < includedPatchComponents.size(); i++) {

	            PatchComponent pc       = (PatchComponent)(includedPatchComponents.elementAt (i));
                // Replaced for each component. Only the inner loop below uses the array.
                includedPatchActions    = patchObjects[pIter].getPatchActionsForComponent(pc);
	
                // collect the actions that are not applicable
                for (int j = 0; j < includedPatchActions.length; j++) {
                    
                    PatchAction pa = (PatchAction) includedPatchActions[j];
                    
                    if (pa instanceof Applicable) {
                    	Applicable ap =  (Applicable) pa;   
                        boolean actionApplicable = ap.applicable(oracleHomePath, patchLocation);
                        if (!actionApplicable) {
                        	nonApplicableActions.add(ap);
                        }
                    }
                }

	        }

	        
	        // Header is "\nPatch <id>:\n", followed by one applicability description per line.
	        if (nonApplicableActions.size() > 0) {
                buff = 
                    new StringBuffer ("\nPatch " + 
                                       patchObjects[pIter].getPatchID () + ":\n");

	        	for (int i = 0; i < nonApplicableActions.size(); i++) {
	        		Object obj = nonApplicableActions.get(i);
	        		
	        		if (obj instanceof Applicable) {
	        			Applicable ap = (Applicable)obj;
	        			// The owning component description stays empty when the item is not also a
	        			// PatchAction.
	        			String owningComp = "";
	        			if (obj instanceof PatchAction) {
	        				PatchAction pa = (PatchAction)obj;
	        				owningComp = pa.getOwningComponentDesc();
	        			}
	            		String desc = ap.getApplicableDesc(oracleHomePath, owningComp);
	            		
	            		buff.append(desc);
	            		buff.append("\n");
	        		}
	        		
	        	}	        	
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString ());
                if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
                	ZOPErrorMessage.printErrorMessage (46);
                }
                OLogger.printlnOnLog(buff.toString ());
	        }
            
            // Online patches are not allowed for 11.1 components on Windows or for 10.x components
            if(patchObjects[pIter].isOnlinePatch())  {
                for (int i = 0; i < includedPatchComponents.size(); i++) {

                    PatchComponent pc = (PatchComponent)(includedPatchComponents.elementAt (i));
                     String pCompVersion = pc.getVersion();

                    if (pCompVersion.startsWith("11")) {
                        if (pCompVersion.startsWith("11.1")) {
                            // If Windows Platform
                            if(OPatchEnv.isWindows()) {
                                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                                resObj.addDetail("Online Patches for Windows cannot "+
                                        "support the component version specified in patch metadata.\n");
                            }
                        }
                    } 
                    else if (pCompVersion.startsWith("10")) {
                        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                        resObj.addDetail("Online Patches cannot " +
                                "support the component version specified in patch metadata.\n");
                    }
                }
            }       
        } 

		// PASSED is set only when no step above set FAILED. The result is not reset between
		// patches.
		if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
	        buff = new StringBuffer 
	                    ("\nAll the patches components, actions are applicable.");
	        OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkApplicable Passed"));
        }
             
        return (resObj);
    }

    /**
     * Fails when any given patch is flagged as one that cannot be auto rolled back. The offending
     * patch IDs are listed in the detail.
     */
    public static PrereqResult checkAutoRollbackablePatch(String oracleHomePath, 
    		PatchObject[] patchObjects)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkAutoRollbackablePatch()");
        OLogger.debug(buff);
                
        ArrayList arrCannotAutoRollbackOneOffs = new ArrayList();
        for (int rbIter = 0; rbIter < patchObjects.length; rbIter++) {
            if(patchObjects[rbIter].isCannotAutoRollback()) {
                    arrCannotAutoRollbackOneOffs.add(patchObjects[rbIter].getPatchID());
            }            
        }
        
        // Get the list of one-off IDs that cannot be auto rolled back and print
        if(arrCannotAutoRollbackOneOffs.size() > 0) {
            // Joins the IDs with commas and no trailing comma. For example, "111" and "222" become
            // "111,222".
            String r_patchIDs = "";
            for(int cannotRbIter = 0; cannotRbIter < arrCannotAutoRollbackOneOffs.size(); cannotRbIter++) {
                r_patchIDs += (String)arrCannotAutoRollbackOneOffs.get(cannotRbIter);
                if(! (cannotRbIter == (arrCannotAutoRollbackOneOffs.size()-1)) ) {
                    r_patchIDs += ",";
                }
            }
            resObj.addDetail(OLogger.getString("OUI-67716", new Object[]{r_patchIDs}));
            resObj.setResult (PrereqResult.ExecuteStatus.FAILED);
        }


        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer 
                ("\nAll the specified patches can be auto rolled back.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkAutoRollbackablePatch Passed"));

        }

        return (resObj);
    }    
    

    /**
     * Checks, for each patch, whether all its actions can be rolled back. In invmod mode it first
     * checks that no installed one-offs depend on a patchset update being rolled back. Failing to
     * load the inventory gives NOT_EXECUTED, and a null inventory gives FAILED.
     */
    public static PrereqResult checkRollbackable(String oracleHomePath, 
                                           PatchObject[] patchObjects)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkRollbackable()");
        OLogger.debug(buff);
        
        GenericInventory genericInventory = null;
        try {
        	genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " + t.getMessage()));
            resObj.addDetail(t); 
            return resObj;
        }
        
        if(genericInventory == null) {
            buff = new StringBuffer ("Unable to get a Generic Inventory Session object");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }
        boolean errorFlag = false;
        
        buff = new StringBuffer();
        // Only in invmod mode, and only for patches whose inventory is a mini patch set.
        if(OPatchEnv.isInvmod()) {
            for(int pObjIter = 0; pObjIter < patchObjects.length; pObjIter++) {
                if(patchObjects[pObjIter].getPatchInventory().isMiniPatchSet()) {
                    String patchID = patchObjects[pObjIter].getPatchID();
                    buff.append(" ");
                		    
                    String oneoffList = "";
                    // Element 0 is a Boolean saying whether rollback is allowed. When it is false,
                    // element 1 is the String list of dependent one-offs reported to the user.
                    Object obj[] = genericInventory.canRollBackPatchsetUpdate (patchID);
                        Boolean bool = (Boolean)obj[0];                    
                        if ( !bool.booleanValue()) 
                        {
                            oneoffList = (String)obj[1];
                            errorFlag = true;
                            buff.append(patchID + ": " + "\"" + oneoffList + "\"");
                            buff.append("\n\n");
                        }
                    }
                }

                if(errorFlag) {
                    StringBuffer errBuff = new StringBuffer 
                        ("The following Patchset Updates cannot be rolled back because");
                    errBuff.append (
                            " installed oneoffs are dependent on them. \nPlease check " +
                            "<Patchset Updates>:<Installed Oneoffs> below.\n");
                    errBuff.append (buff.toString());
		    resObj.addDetail(errBuff.toString ());
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                }
            }

            // A FAILED or NOT_EXECUTED Fusion Apps result is returned in place of resObj. Any
            // patchset-update detail gathered above is then not part of the returned result.
            PrereqResult fAppsResObj = checkRollbackableForFusionApps(oracleHomePath, patchObjects);
            if(fAppsResObj.getResult() == PrereqResult.ExecuteStatus.FAILED || fAppsResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                return fAppsResObj;
            }


            // Each patch gets its own buffer. It is added as detail only when that patch has at
            // least one action that cannot be rolled back.
            for (int pobjIter = 0; pobjIter < patchObjects.length; pobjIter++) {


                buff = new StringBuffer 
                    ("\nPatch " + patchObjects[pobjIter].getPatchID() + ":\n");

                // get Patch Components from patch object
                PatchComponent[] includedPatchComponents = 
                    patchObjects[pobjIter].getIncludedPatchComponents();

                // now get Patch Actions for each component
                PatchAction[] includedPatchActions = new PatchAction[0];
                ArrayList nonRollbackableActions = new ArrayList ();

                boolean actionRollbackable;

                // Actions are asked about rollback by the cooked patch ID, not the plain patch ID.
                String cookedPatchID = 
                    patchObjects[pobjIter].getCookedPatchID ();

                for (int i = 0; i < includedPatchComponents.length; i++) {

                    // for the component 
                    PatchComponent pc = includedPatchComponents[i];

                    includedPatchActions = 
                        patchObjects[pobjIter].getPatchActionsForComponent(pc);

                    // collect the actions that cannot be rolled back
                    for (int j = 0; j < includedPatchActions.length; j++) {
                        PatchAction pa = (PatchAction) includedPatchActions[j];

                        if (pa instanceof Rollbackable) {
                            Rollbackable rp = (Rollbackable) pa;
                            actionRollbackable = 
                                rp.rollbackable(oracleHomePath, cookedPatchID);                         
                            if (!actionRollbackable) {
                                nonRollbackableActions.add(rp);
                                String owningComp = pa.getOwningComponentDesc();
                                String desc = rp.getRollbackableDesc(oracleHomePath, owningComp);
                                buff.append(desc);
                                buff.append("\n");
                            }
                        }
                    }
                }

                // if there are non-rollbackable actions
                if (nonRollbackableActions.size() > 0) {
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                    resObj.addDetail(buff.toString ());
		    OLogger.printlnOnLog(buff.toString ());
                } else {
                    buff = new StringBuffer 
                        ("\nPatch " + patchObjects[pobjIter].getPatchID() + ":\n");
                    buff.append("All the actions are rollbackable.");
                    OLogger.verbose(OPatchSession.PREREQ, buff);
                }


            }
            // PASSED only if neither the patchset-update check nor any action check failed. On
            // failure, the error message is printed only in a prereq session.
            if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                buff = new StringBuffer 
                    ("\nAll the specified patches can be rolled back.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                OLogger.debug(new StringBuffer ("Prereq checkRollbackable Passed"));
             }
			else if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
				ZOPErrorMessage.printErrorMessage (42);
			}

            return (resObj);
        }


      /**
       * Windows only; on other systems it returns PASSED without running anything. It runs oradim
       * from the home's bin directory and fails if any running service's image lies under the
       * Oracle Home. A missing executable or a failed run gives NOT_EXECUTED, not FAILED.
       */
      public static PrereqResult checkActiveServices(String oracleHomePath)
      {
          StringBuffer buff = new StringBuffer ("PrereqAPI::checkActiveServices()");
          OLogger.debug(buff);
          
          PrereqResult resObj = new PrereqResult ();
          
          if (!OPatchEnv.isWindows()) {
              buff = new StringBuffer ("OS is not Windows, so this check is a no-op.");
              OLogger.log(OLogger.INFO, buff.toString());
              
              resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
              return (resObj);
          }
          
          StringBuffer execPath = new StringBuffer(oracleHomePath);
          execPath.append(File.separator);
          execPath.append("bin");

          execPath.append(File.separator);
          execPath.append("oradim.exe");
          
          File execFile = new File(execPath.toString());
          
          if(!execFile.exists()) {
              buff = new StringBuffer ("Executable \"");
              buff.append(execPath.toString());
              buff.append ("\" was not found in the Oracle Home, so not checking for active services.");
              OLogger.debug(buff);
              
              resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
              resObj.addDetail(buff.toString());
              return (resObj);
          }
      
          SystemCall.ExecReturn ret = null;
          String[] systemCommand = new String[2];
          
          // The executable and its arguments are passed as one string in the first element of the
          // command array.
          buff = new StringBuffer (execPath.toString());
          buff.append(" -ex services enum with image ");
          
          systemCommand[0] = buff.toString();
          
          buff = new StringBuffer ("PrereqAPI::checkActiveServices() command to check for active services in");
          buff.append(systemCommand[0]);
          OLogger.debug(buff);
          
          String runDir = execFile.getParent();
          
          buff = new StringBuffer ("Invoking \""); 
          buff.append(execPath);
          buff.append("\" to find active services"); 
          OLogger.verbose(OPatchSession.PREREQ, buff); 
          
          // Only ORACLE_HOME is passed as environment to the child process. The working directory
          // is the bin directory.
          String[] envp = new String[1];
          envp[0] = "ORACLE_HOME=" + oracleHomePath;
          
          StringBuffer ts = new StringBuffer("Start oradim command ");
          ts.append(systemCommand[0]);
          ts.append(" at ");
          OLogger.logTime(ts);
          
          ret = SystemCall.runtimeExec(systemCommand,envp, runDir);
          
          ts = new StringBuffer("Finish oradim command ");
          ts.append(systemCommand[0]);
          ts.append(" at ");
          OLogger.logTime(ts);
          
          buff = new StringBuffer (ret.toString());
          OLogger.debug(buff);
          
          // check if command ran OK
          if (!ret.isOK()) {
              String eMesg = ret.getErrorMessage();
              
              buff = new StringBuffer ("Failed to execute the command.\n");
              buff.append (eMesg);
              OLogger.debug(buff);
              
              resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
              resObj.addDetail(buff.toString());
              return (resObj);
          }

          // get the standard message
          String nMesg = ret.getNormalMessage();

          // Starts as PASSED, so empty or blank output means no active services.
          resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      
          if(nMesg != null && !nMesg.equals("")) {      
              // Splitting on single CR or LF characters leaves empty entries for CRLF endings. The
              // length check below skips them.
              String[] nMesgLines = nMesg.split("[\n\r]");

              // Loop through each line
              // If the first column is RUNNING and the image lies in the Oracle Home,
              // report the service named in the second column
              for(int nIndex=0; nIndex<nMesgLines.length; nIndex++) {
                  // Columns are split on whitespace runs: status, service name, image path. A line
                  // with leading blanks gets an empty first column and will not match.
                  String[] lineData = nMesgLines[nIndex].split("[ \t\n\f\r]+");
                  
                  // skip empty or incomplete lines
                  if (lineData.length < 3) {
                      continue;
                  }
                  
                  // all string comparisons are case insensitive
                  String lowerCaseOH = oracleHomePath.toLowerCase();
                  String column1 = lineData[0];
                  String column2 = lineData[1];
                  String column3 = lineData[2].toLowerCase();
                  
                  // Case-insensitive prefix match of the image path against the home path. For
                  // example, "c:\ora\home\bin\oracle.exe" matches the home "C:\Ora\Home".
                  if (column1.compareToIgnoreCase("RUNNING") == 0 && column3.startsWith(lowerCaseOH)) {
                      // The header is added only on the first match. Each later match adds just
                      // the service name.
                      if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
                          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                          resObj.addDetail("The following services are active:\n");
                      }
                      resObj.addDetail(column2+"\n");
                  }

              }
          }
          
        return (resObj);
        
    }
    
    /**
     * Fails when files the patch touches (Windows only) or its executables are in use. A
     * RuntimeException while gathering them gives NOT_EXECUTED.
     */
    public static PrereqResult checkActiveFilesAndExecutables(String oracleHomePath,
            PatchObject pObj)
    {
        PrereqResult resObj = new PrereqResult ();
        
        StringBuffer buff = 
            new StringBuffer ("PrereqAPI::checkActiveFilesAndExecutables()");
        OLogger.debug(buff);
        
        String[] activeExec = new String[0];

        // Must come before the Windows branch. A stand-alone home on Windows returns PASSED with
        // an explanatory detail and is not checked at all.
        if((OPatchEnv.isWindows()) && (OPatchEnv.isStandAloneHome()))
        {
				resObj.addDetail("Oracle Home is a Stand-Alone home. This feature is not available on windows for Stand-alone homes.");
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                return resObj;
        }
        if (OPatchEnv.isWindows()) {
            // Check for active files for windows case.

            buff = new StringBuffer ("\nChecking if the files to be patched are active...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            String [] activeFiles = new String[0];
                
            // get the fileList touched by each patch
			try {
				// The touched-file list comes from the patch's one-off entry for this home.
				OneOffEntry oneOff = pObj.toOneOffEntry( oracleHomePath );
			
				String[][] filesTouched =  oneOff.getFilesTouched( oracleHomePath );

				activeFiles = getActiveFiles(filesTouched);

				String[] executables = pObj.getExecutables(oracleHomePath);
				
				activeExec = getActiveExecutables ( executables );
			} catch(RuntimeException e) {
				resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(e);
                buff = new StringBuffer("Exception occured: " + e.getMessage());
				OLogger.printlnOnLog(buff.toString());
                return resObj;
			} 

            // if there are Files/Component
            // set the result to fail
            // and add the fileList to the return Obj 
            if (activeFiles.length > 0) {
                // One file per line, with no newline after the last.
                StringBuffer tmpS= new StringBuffer   
                    ("\nFollowing files are active :\n");
                for(int i = 0; i < activeFiles.length; i++){
                    tmpS.append(activeFiles[i]);
                    if((i+1) != activeFiles.length) 
                      tmpS.append("\n");
                }
                resObj.addDetail(tmpS.toString ());
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                OLogger.printlnOnLog(tmpS.toString ());
            } else {
                buff = new StringBuffer ("\nThere are no active files.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
            }
        
        } else {
            // FOR UNIX            
            buff = new StringBuffer ("\nInvoking fuser on the executable list...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            // On Unix only the executables are checked; touched files are not.
            try {

                String[] executables  = pObj.getExecutables(oracleHomePath);
                activeExec = getActiveExecutables ( executables );
            } catch(RuntimeException e) {
				resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
				resObj.addDetail(e);
				buff = new StringBuffer("Exception occured: " + e.getMessage());
				OLogger.printlnOnLog(buff.toString ());
				return resObj;
            }
        }
                 
        // Runs for both platforms, after the platform-specific branch.
        if (activeExec.length > 0) {
            StringBuffer tmpS= new StringBuffer 
                ("\n\nFollowing executables are active :\n");
            for(int i = 0; i < activeExec.length; i++){
                tmpS.append(activeExec[i]);
                if((i+1) != activeExec.length) 
                  tmpS.append("\n");
            }
            resObj.addDetail(tmpS.toString ());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            OLogger.printlnOnLog(tmpS.toString ());
        } else {
            buff = new StringBuffer ("\nThere are no active executables.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
        }
        
		// PASSED only if neither the file check nor the executable check set FAILED.
		if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer ("Prereq checkActiveFilesAndExecutables Passed"));
		}

        return (resObj);
    }
    
    public static PrereqResult checkUserAdminPrivilege(String oracleHomePath) {
        PrereqResult resObj = new PrereqResult();
        
        StringBuffer buff = new StringBuffer ("PrereqAPI::checkUserAdminPrivilege()");
        OLogger.debug(buff);
        
        // Root access fails this check. Any other user passes.
        if (OUIReplacer.isRootAccess(oracleHomePath)) {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail("User has root access. OPatch cannot be executed with root access.");
            return resObj;
        }
        
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        return resObj;
    }
    
    public static PrereqResult checkForCRSHomeIfRAC(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkForCRSHomeIfRAC()");
        OLogger.debug(buff);
        
        // Nothing to check if the Oracle Home is a Stand-Alone home.
        if(OPatchEnv.isStandAloneHome()) {
                 // A stand-alone home returns with a detail only and no status set, so the caller
                 // sees whatever status a new PrereqResult carries.
                 PrereqResult resObj = new PrereqResult();
                 resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                 return resObj;
        }
        
        return RacPrereqAPI.checkForCRSHomeIfRAC(oracleHomePath);
    }
    
    public static PrereqResult checkRACNodeList(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRACNodeList()");
        OLogger.debug(buff);
        
        // Same stand-alone short cut as checkForCRSHomeIfRAC: detail only, no status set.
        if(OPatchEnv.isStandAloneHome()) {
                    PrereqResult resObj = new PrereqResult();
                    resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                    return resObj;
        }
            return RacPrereqAPI.checkRACNodeList(oracleHomePath);
        
    }
    
    public static PrereqResult checkRemoteCommandInvocable(String oracleHomePath) {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRemoteCommandInvocable()");
        OLogger.debug(buff);
        
        // Same stand-alone short cut: detail only, no status set. Only RAC homes are checked
        // further.
        if(OPatchEnv.isStandAloneHome()) {
                    PrereqResult resObj = new PrereqResult();
                    resObj.addDetail("Oracle Home is a Stand-Alone home. It has nothing to do with RAC.");
                    return resObj;
        }
        
        return RacPrereqAPI.checkRemoteCommandInvocable(oracleHomePath);
    }

}
