package oracle.opatch.opatchprereq;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIInstallAreaControl;
import oracle.opatch.OUIInstallInventory;
import oracle.opatch.OUIInventorySession;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OUISessionManager;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PrereqSession;
import oracle.opatch.ROSessionException;
import oracle.opatch.RWSessionException;
import oracle.opatch.SAHomeInventory;
import oracle.opatch.SAInventorySession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus;

/** 
 * 
 * This is APIContainer for handling APIs of prereqs
 */
public class PrereqAPI 
{

	/**
         * This function processes through the One-off Patch Inventory and
	 * verifies whether the patch to be Rolled Back was indeed the last one
         * applied to the Oracle Fusion Applications Oracle Home
         * 
         * @param oracleHomePath         The Oracle Home from which the patch
         * is to be rolled back
         * @param patchObjects           The Patch to be rolled back
	 * @return PrereqResult
         */

	public static PrereqResult checkRollbackableForFusionApps(String oracleHomePath, PatchObject[] patchObjects)
	{
		/*
		1. Get the Generic Inventory of the home
		2. Find the oldest applied date among the selected patches that are installed
		3. Fail if any other installed patch was applied at or after that date
		4. Else Pass
		*/

		PrereqResult resObj = new PrereqResult();
		StringBuffer buff = new StringBuffer("PrereqAPI::checkRollbackableForFusionApps()");
		OLogger.debug(buff);

        try {
			int modelCode = PatchingModel.returnModelCode(oracleHomePath);
			// Model codes 1 and -1 skip the check and pass.
			if(modelCode == 1 ||  modelCode == -1 ) {
				resObj.setResult(ExecuteStatus.PASSED);
				return resObj;
			}

        	GenericInventory genericInventory = null;
        	try  {
            	genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        	} catch(Throwable t) {
            	// An exception while loading the inventory gives NOT_EXECUTED, while a null
            	// inventory gives FAILED.
            	resObj.setResult(ExecuteStatus.NOT_EXECUTED);
				OLogger.debug(new StringBuffer("Throwable occured: " + t.getMessage()));
				resObj.addDetail(t);
            	return resObj;
        	}
	
       		if(genericInventory == null) {
				buff = new StringBuffer("Unable to get a Generic Inventory Session object");
            	resObj.addDetail(buff.toString());
            	resObj.setResult(ExecuteStatus.FAILED);
            	return resObj;
        	}

			OneOffEntry selectedoneoffs[] = new OneOffEntry[patchObjects.length];
			
			for(int pObjIter = 0; pObjIter < patchObjects.length; pObjIter++)  {
            	selectedoneoffs[pObjIter] = patchObjects[pObjIter].toOneOffEntry(oracleHomePath);
			}

			OneOffEntry[] installedoneoffs = genericInventory.getInstalledPatches();
			// Starts at the current time, so if no selected patch is installed, only patches
			// applied at or after now would count as newer.
			Date oldest = new Date();
			
			// Only selected patches that are installed count towards the oldest date
			for(int i = 0; i < installedoneoffs.length; i++)  {

				for(int j = 0; j < selectedoneoffs.length; j++)  {
					if(selectedoneoffs[j].equals(installedoneoffs[i])) {
						// The installed entry takes the selected entry's place, so the applied
						// date below is read from the inventory entry.
						selectedoneoffs[j] = installedoneoffs[i];
						Date appliedDate = selectedoneoffs[j].getAppliedDate();
						oldest = appliedDate.before(oldest) ? appliedDate : oldest;
					}
				}

			}

			StringBuffer listOfNewerPatches = new StringBuffer("");
			boolean newerPatchesFound = false;
			boolean isSelected = false;

			for(int i = 0; i < installedoneoffs.length; i++)  {

				// A patch applied at exactly the oldest date counts as newer unless it is one of
				// the selected patches.
				if(!installedoneoffs[i].getAppliedDate().before(oldest)) {
					isSelected = true;
					for(int j = 0; j < selectedoneoffs.length; j++)  {
						if(selectedoneoffs[j].equals(installedoneoffs[i])) {
							isSelected = false;
							break;
						}
					}
					if(isSelected) {
						newerPatchesFound = true;
						listOfNewerPatches.append(installedoneoffs[i].getID());
						listOfNewerPatches.append(" ");
					}
				}

			}

			if(newerPatchesFound) {
            	String msg = OLogger.getString("OUI-67641", new Object[] {listOfNewerPatches.toString()});
            	resObj.addDetail(msg);
            	resObj.setResult(ExecuteStatus.FAILED);
			}

			if(resObj.getResult() != ExecuteStatus.FAILED) {
            	resObj.setResult(ExecuteStatus.PASSED);
			}

        } catch (Exception e) {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
			OLogger.debug(new StringBuffer("Throwable occured: " + e.getMessage()));
			resObj.addDetail(e);
        	return resObj;
        }

		return resObj;
	}

    /**
    * Computes the disk space of a directory
    * @return long
    */ 
    public static long getDirSize(File path) 
    {
        // total size
        long size = 0;
        // all files and sub-directories
        Iterator path_iterator = Arrays.asList(path.listFiles()).iterator();
        // The path must be a listable directory. Directories add only the sizes of the files
        // beneath them.
        while (path_iterator.hasNext()) {
            File current_file = (File)path_iterator.next();
            if (current_file.isFile()) {
                // if file, measure its size and move on
                size += current_file.length();
            } else {
                // if directory, get size of all files inside
                size += getDirSize(current_file);
            }
        }
        return size;
    }


    /**
     *  To get the OUIInventorySession instance
     *  
     * @return OUIInventorySession
     */
    protected static OUIInventorySession getROInvSession(String oracleHomePath) {

            try {
                // The only difference from getRWInvSession is that true is passed here. The catch
                // clauses just rethrow, so every exception reaches the caller unchanged.
                return OUISessionManager.getOUIInventorySession(oracleHomePath,true,PQSession.getSessionName(),PQSession.getSessionVersion());
            } catch (RWSessionException e) {
                throw e;
            } catch (ROSessionException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            }
        
    }

    /**
    *  To get the OUIInventorySession instance
    *  
    * @return OUIInventorySession
    */
    protected static OUIInventorySession getRWInvSession(String oracleHomePath) {

            try {
                return OUISessionManager.getOUIInventorySession(oracleHomePath,false,PQSession.getSessionName(),PQSession.getSessionVersion());
            } catch (RWSessionException e) {
                throw e;
            } catch (ROSessionException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            }
        
    }

    public static String[] getProductVersion(String oracleHomePath)  {
    
	GenericInventory genericInventory = null;
        String[] obj = new String[2];
        try {
          genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch(Throwable t)  {
            StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");
            OLogger.debug(failBuff);
            // On failure both entries are empty strings, never null. Index 0 holds the product and
            // index 1 the version.
            obj[0] = "";
            obj[1] = "";
            return obj;
        }
        // The cast requires a stand-alone home inventory. Any other inventory throws
        // ClassCastException to the caller, since only the load is guarded.
        SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
        SAInventorySession saSession = saHomeInv.getInventorySession().getSAInventorySession();
        String product = saSession.getProduct();
        String version = saSession.getVersion();
        obj[0] = product;
        obj[1] = version;
    
        return obj;
    
    }

    /*
    *  To get the OUIOracleHomeInfo instance for a given ORACLE_HOME to be patched
    * @param oracleHomePath  ORACLE_HOME to be patched
    * @return OUIOracleHomeInfo
    */
    protected static OUIOracleHomeInfo getOracleHomeInfo(String oracleHomePath, OUIInventorySession inventorySession)
    {
        
        OUIInstallAreaControl installAreaControl = inventorySession.getInstallAreaControl();
        OUIInstallInventory installInventory = installAreaControl.getInstallInventory();
        // The home is matched by its location string, so the path must be in the same form the
        // inventory stores.
        OUIOracleHomeInfo oracleHomeInfo = installInventory.getHomeWithLocation(oracleHomePath);

        return oracleHomeInfo;
        
    }

    /**
     *  To get all the OUIOracleHomeInfo instances
     * @param oracleHomePath
     * @param inventorySession
     * @return
     */
    protected static Vector getAllOracleHomes(String oracleHomePath, OUIInventorySession inventorySession)
    {
        
        OUIInstallAreaControl installAreaControl = inventorySession.getInstallAreaControl();
        OUIInstallInventory installInventory = installAreaControl.getInstallInventory();

        return installInventory.getHomes();
    }


    /**
     *  To release all instances of OUIInventory
     */
    protected static void releaseInvSession()
    {
        // Released by session name and version, the same pair both getters use to obtain a
        // session.
        OUISessionManager.releaseInventorySession(PQSession.getSessionName(),PQSession.getSessionVersion());
    }

	/**
    * This routine provides the functionality to check whether there
    * are any no-op patches in the Patch List.
    * @param oracleHomePath   Oracle Home where the One-off patch
    *                         is to be applied.
	* @param patchObjects	  List of patches that you are trying to case an apply.
    * @return PrereqResult
    */

	public static PrereqResult checkNoOpPatches(String oracleHomePath, PatchObject[] patchObjects, Vector store)  {

		StringBuffer buff = new StringBuffer("PrereqAPI::checkNoOpPatches()");
		OLogger.debug(buff);

		PrereqResult resObj = new PrereqResult();
		boolean noOpPatchFound = false;
		Vector snowBallNoOpList = new Vector();
		PatchObject[] checkSnowBallNoOpList = new PatchObject[0];

		if(patchObjects == null) {		
    		resObj.setResult(ExecuteStatus.FAILED);
			resObj.addDetail("Input array of PatchObjects is null.");
			return resObj;
		}			

		PrereqResult standAloneResObj = new PrereqResult();

		// A PASSED stand-alone check means this prereq does not apply. That result object is
		// returned with its status changed, so its own details are kept.
		standAloneResObj = checkStandAloneHome(oracleHomePath);

		if(standAloneResObj.getResult() == ExecuteStatus.PASSED) {
			
			standAloneResObj.setResult(ExecuteStatus.NOT_EXECUTED);
			buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
			standAloneResObj.addDetail(buff.toString());

			return standAloneResObj;
		}

		int modelCode = PatchingModel.returnModelCode(oracleHomePath);
		
		StringBuffer listOfNoOpPatches = new StringBuffer("The following no-op. patches have no components compatible with that of the Oracle Home to patch.\n");

		for(int i = 0; i < patchObjects.length; i++)  {
		
        	String patchID = patchObjects[i].getPatchID();

			boolean isNoOp = isNoOpPatch(oracleHomePath, patchObjects[i]);

			if(isNoOp) {
				noOpPatchFound = true;
				listOfNoOpPatches.append(" ");
				listOfNoOpPatches.append(patchID);
				// IDs of no-op patches are added to the caller's store. Under model code 2,
				// checkFileVersions gets the same store.
				store.add(patchID);
			} else {
				snowBallNoOpList.add(patchObjects[i]);
			}

		}

		// The list is never null. If every patch is no-op, checkSnowBallNoOpList stays an empty
		// array and is still passed on.
		if(snowBallNoOpList != null && snowBallNoOpList.size() != 0) {
			checkSnowBallNoOpList = new PatchObject[snowBallNoOpList.size()];
			snowBallNoOpList.toArray(checkSnowBallNoOpList);
        }


        // For model codes other than 2, only the no-op check applies. Model code 2 also runs the
        // file-version check on the patches that remain.
        if(modelCode != 2) {
            if(noOpPatchFound) {
                resObj.addDetail(listOfNoOpPatches.toString());
                resObj.setResult(ExecuteStatus.FAILED);
                return resObj;
            } else {
                OLogger.printlnOnLogAndVerbose("None of the selected patches are no-op. patches..");
    			resObj.setResult(ExecuteStatus.PASSED);    
                return resObj;
            }
        } else {
			StringBuffer listOfNoOpSnowball = new StringBuffer();
			if(noOpPatchFound) {
				listOfNoOpSnowball.append(listOfNoOpPatches.toString());
				listOfNoOpSnowball.append("\n");
			}

			// The remaining patches are also checked against the file versions in the home
			PrereqResult sbFileVersions = checkFileVersions(oracleHomePath, checkSnowBallNoOpList, store);

			if(sbFileVersions.getResult() == ExecuteStatus.FAILED) {

				noOpPatchFound = true;

				Vector result = sbFileVersions.getResultDetails();
		
				for(int k = 0; k < result.size(); k++)  {
					// Every detail of a failed file-version result is cast to String, so such
					// details must be Strings.
					listOfNoOpSnowball.append((String)result.get(k));
				}

			}

			if(noOpPatchFound) {
				resObj.addDetail(listOfNoOpSnowball.toString());
				resObj.setResult(ExecuteStatus.FAILED);
				return resObj;
			} else {
                OLogger.printlnOnLogAndVerbose("None of the selected patch(es) are no-op. patch(es)");
				resObj.setResult(ExecuteStatus.PASSED);
				return resObj;
			}
		}

	}

	/**
	 * This function will compare the incoming Arraylist of patches against
	 * installed patches in a given oracle home. If the patches in the
	 * incoming Arraylist path are installed, the actions are taken 
	 * based on the precedence criteria.
	 *
	 * @param oh Oracle Home
	 * @param exitPatches when patches are same and should not be applied.
	 * @param pIs Incoming patch list.
	 * @return Prereq Result
	 */
	public static PrereqResult checkIdenticalPatch(String oh, ArrayList exitPatches, OneOffEntry[] pIs)
	{
		StringBuffer buff = new StringBuffer("PrereqAPI::checkIdenticalPatch()");
		OLogger.debug(buff);

		PrereqResult pr = new PrereqResult();
		
		int modelCode = PatchingModel.returnModelCode(oh);

		// True only when the system property is set to "true", ignoring case.
		boolean calledFromOUI = Boolean.getBoolean("oracle.opatch.opatchprereq.calledFromOUI");

		// Return if incoming patches is null or empty
		if(pIs == null || pIs.length == 0) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
			String msg = "Empty List of incoming patches.";
			pr.addDetail(msg);	
			buff.setLength(0);
			OLogger.debug(buff.append(msg)); 	
			return pr; 
		}

		// Check for Duplicate UID in incoming patches
		HashMap hm = new HashMap();
     	StringBuffer sb = null;
     	for(int i=0; i< pIs.length; i++) {
			String uidPi = norm(pIs[i].getPSENumber()); 
			if(!"".equals(uidPi)) {
				String idPi = norm(pIs[i].getID());
         		if(hm.containsKey(uidPi)) {
                         	((ArrayList)hm.get(uidPi)).add(idPi);
                 	}
                	else { 
                         	ArrayList list = new ArrayList();
						 	list.add(idPi);
							hm.put(uidPi, list);
                 	}
		 	}
     	}

     	Set set = hm.keySet();
     	Iterator it = set.iterator();
     	while(it.hasNext()) {
             	ArrayList list = (ArrayList)hm.get(it.next());
             	if(list.size() > 1) {
				     sb = (sb == null)? (sb = new StringBuffer(list.toString())): 
					 sb.append("\n").append(list.toString());
		     	}
     	}

		// The home path is normalized and checked only after the incoming patches have been
		// scanned.
		oh = norm(oh);
		if("".equals(oh)) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
			String msg = "Invalid Oracle Home Path."; 
			pr.addDetail(msg); 
			buff.setLength(0);
			OLogger.debug(buff.append(msg));
			return pr; 
		}
		
		OneOffEntry[] pOHs = null;
		try {
			pOHs = getInstalledOneOff(oh);
		} catch (Throwable t) {
			pr.setResult(ExecuteStatus.NOT_EXECUTED); 
        	OLogger.printlnOnLog("Exception occured while getting patches installed in Oracle Home \n" +
				t.getMessage());
			pr.addDetail(new Exception(t));
			return pr; 		
		}
		
		// Return if there is no patch installed in Oracle Home.
		if(pOHs == null || pOHs.length == 0) {
			pr.setResult(ExecuteStatus.PASSED); 
			String msg = "No patch installed in Oracle Home. Skipping check.";
			pr.addDetail(msg); 
			buff.setLength(0);
			OLogger.debug(buff.append(msg));
			return pr; 
		}

		// Create data structures to store UIDs and Creation Dates of installed patches
		int size = pOHs.length;
		// hm1, hm2 and hm4 map installed ID to UID, creation date and creation zone; hm3 maps UID
		// back to ID. Entries with an empty ID or UID are left out, and when an ID repeats the
		// last entry wins.
		HashMap hm1 = new HashMap(size), hm2 = new HashMap(size), hm3 = new HashMap(size), hm4 = new HashMap(size);
		
		for(int i=0; i<size; i++) { 
			if(pOHs[i] != null) {
				String id = norm(pOHs[i].getID()), uid = norm(pOHs[i].getPSENumber());		
				String cd = norm(pOHs[i].getCreationDate()), zd = norm(pOHs[i].getCreationZone()); 		
				if(!"".equals(id)) { hm1.put(id, uid); hm2.put(id, cd); hm4.put(id, zd); }		
				if(!"".equals(uid)) { hm3.put(uid, id); }		
			} 
		}
		
		// Bit 1 marks a warning (incoming patch newer, model code not 2), bit 2 an exit (same
		// patch already installed, or newer under model code 2), and bit 4 an error (incoming
		// patch older). The checks further down use >=, so an error outranks an exit, which
		// outranks a warning.
		int status = 0;
		// Slots 1 to 3 feed printWarningMessages and slots 0 and 4 feed getErrorMessages. Nothing
		// in this method fills slot 0. The array needs at least 5 entries, or both helpers return
		// an empty string.
		StringBuffer[] msgs = new StringBuffer[5];
		boolean silent = (OPatchEnv.isSilent() || calledFromOUI);

		for(int i=0; i<pIs.length; i++) {
			OneOffEntry pi = pIs[i]; 
			String idPi = norm(pi.getID()), uidPi = norm(pi.getPSENumber()), cdPi = norm(pi.getCreationDate()), zdPi = norm(pi.getCreationZone()); 
	
			String uidPoh = (String)hm1.get(idPi);
		
			// An incoming ID that is not installed always passes, whatever its UID. The debug line
			// is only written when its UID is not installed either.
			if(uidPoh == null) {
				String idPr = (String)hm3.get(uidPi);
				if(idPr == null) {
					buff.setLength(0);
					OLogger.debug(buff.append("PREREQ_CHECK_ID_MISSING_UID_MISSING [PASS] Pi [").append(idPi).append("]"));
				}
			} else if(uidPi.equals(uidPoh) && !"".equals(uidPi)) {
					status |= 2;
					msgs[1] = (msgs[1] == null)?  new StringBuffer(idPi) : msgs[1].append(" ").append(idPi); 
					buff.setLength(0); 
					OLogger.debug(buff.append("PREREQ_CHECK_PATCH_FOUND_IN_OH [EXIT] Pi [").append(idPi).append("]"));
					exitPatches.add(pi);
			} else {
				String cdPoh = (String)hm2.get(idPi), zdPoh = (String)hm4.get(idPi);
				// Reached when the ID is installed but the UIDs differ or are empty, so creation
				// dates decide. Equal dates count as the same patch, just as matching UIDs do.
				long cmp = compareDate(cdPi, zdPi, cdPoh, zdPoh); 
		
				if(cmp == 0) {
					status |= 2;
					msgs[1] = (msgs[1] == null)?  new StringBuffer(idPi) : msgs[1].append(" ").append(idPi);
					buff.setLength(0); 
					OLogger.debug(buff.append("PREREQ_CHECK_PATCH_FOUND_IN_OH [EXIT] Pi [").append(idPi).append("]"));
					exitPatches.add(pi);
				} else if(cmp > 0) {
					if(modelCode == 2) {
						status |= 2;
						msgs[2] = (msgs[2] == null)?  new StringBuffer(idPi) : msgs[2].append(" ").append(idPi); 
						buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_GT_OH [EXIT] Pi [").append(idPi);
						buff.append("], [cdPi,cdPoh] [").append(cdPi).append(",").append(cdPoh).append("]");
						exitPatches.add(pi);
						OLogger.debug(buff);
					} else {
						status |= 1;
						msgs[3] = (msgs[3] == null)?  new StringBuffer(idPi) : msgs[3].append(" ").append(idPi); 
				 		buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_GT_OH_SILENT [WARN] Pi ["); buff.append(idPi); buff.append("], [cdPi,cdPoh] ["); buff.append(cdPi).append(",").append(cdPoh).append("]");
						OLogger.debug(buff);
					}
				} else {
					status |= 4;
					msgs[4] = (msgs[4] == null)?  new StringBuffer(idPi) : msgs[4].append(" ").append(idPi); 
					buff.setLength(0); buff.append("PREREQ_CHECK_UNEQUAL_UID_I_LT_OH [ERROR] Pi ["); buff.append(idPi); buff.append("], [cdPi,cdPoh] ["); buff.append(cdPi).append(",").append(cdPoh).append("]");
					OLogger.debug(buff);
					
				}
			} 
		}

		String retMsg = "";

		if(OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
			retMsg = printWarningMessages(msgs, true) +  getErrorMessages(msgs); 
		} else  {
		
			boolean shouldPrint = true;

			// With several incoming patches, warnings are printed only when every one of them is
			// an exit. For example, 3 incoming with 2 exits prints nothing, while a single
			// incoming patch always prints.
			if(exitPatches.size() != pIs.length && pIs.length != 1) { shouldPrint = false; }
			if(calledFromOUI) { shouldPrint = false; }

			String warnMsg = printWarningMessages(msgs, shouldPrint);
			// Outside a prereq session, warning text is only returned to the caller when called
			// from OUI. Otherwise the caller gets the error text alone.
			if(calledFromOUI) 
						retMsg = warnMsg;
		
			retMsg = retMsg +  getErrorMessages(msgs); 
		} 

		buff.setLength(0); OLogger.debug(buff.append("Error Messages").append(retMsg));
		if(status >= 4)  {
			pr.setResult(ExecuteStatus.FAILED);
		} else if(status >= 2) {
			if(calledFromOUI) {
				pr.setResult(ExecuteStatus.FAILED);
			}  else if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
				buff.setLength(0); OLogger.debug(buff.append("Error Messages[ExitOpatchException]").append(retMsg));	
				// In a non-prereq session not driven by OUI, an exit status throws instead of
				// returning. exitPatches has already been filled by this point.
				throw new ExitOPatchException(retMsg);
			} else {
				pr.setResult(ExecuteStatus.FAILED);
			}
		} else {
			pr.setResult(ExecuteStatus.PASSED);
		}
		
		// The message is added even when it is empty.
		pr.addDetail(retMsg);	
		
		return pr;
	}
	

	// Print warning messages if the flag is true
	
	private static String printWarningMessages(StringBuffer[] msgs, boolean shouldPrint) {
		String s = "";
		if(msgs != null && msgs.length >= 5) {
			if(msgs[1] != null) { 
				// In a prereq session nothing is logged, but the text is still returned.
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67632", new Object[] {msgs[1]});
				}
				s = s + OLogger.getString("OUI-67632", new Object[] {msgs[1]}); 
			}
			if(msgs[2] != null) { 
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67633", new Object[] {msgs[2]});
				}
				s = s + OLogger.getString("OUI-67633", new Object[] {msgs[2]});
			}
			if(msgs[3] != null) { 
				if(!OPatchEnv.getSessionType().equalsIgnoreCase("prereq")) {
					if(shouldPrint) OLogger.warn("OUI-67634", new Object[] {msgs[3]});
				}
				s = s + OLogger.getString("OUI-67634", new Object[] {msgs[3]});
			}
		} 
		return s;
	}

	// Retrieve all the Error Messages 
	
	private static String getErrorMessages(StringBuffer[] msgs) {
		String s = "";
		if(msgs != null && msgs.length >= 5) {
			if(msgs[0] != null) { s = s + OLogger.getString("OUI-67631", new Object[] {msgs[0]}); }
			if(msgs[4] != null) { s = s + OLogger.getString("OUI-67638", new Object[] {msgs[4]}); }
		} 
		return s;
	}

	private static String norm(String s) {
		// Turns null into an empty string and trims whitespace, so map lookups and equality checks
		// never see null.
		return s == null?  "" :  s.trim();
	}

	private static long compareDate(String s1, String z1, String s2, String z2) {
		// A new formatter on each call means no SimpleDateFormat state is shared. Month names are
		// parsed in the default locale.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss 'hrs'"); 
		long l1 = 0;
		try {
			// A zone ID that TimeZone does not recognize falls back to GMT.
			df.setTimeZone(TimeZone.getTimeZone(z1));
		} catch (Exception e) {
			OLogger.printStackTrace(e);
		} 
		try {
			l1 = df.parse(s1).getTime(); 
		} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		long l2 = 0;
		try {
      		df.setTimeZone(TimeZone.getTimeZone(z2));
     	} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		try {
      		l2 = df.parse(s2).getTime();
     	} catch (Exception e) {
			OLogger.printStackTrace(e);
		}
		// An unparsable date or zone leaves its side at 0, the epoch, so the sign still decides.
		// An unreadable incoming date against a valid installed one gives a negative result and
		// the error path; two unreadable dates give 0 and count as the same patch.
		return l1 - l2; 
	} 

}
