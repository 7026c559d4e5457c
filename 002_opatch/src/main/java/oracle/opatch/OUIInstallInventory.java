package oracle.opatch;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiix.OiixLanguage;

/**
 * This class contains the wrapper for the installation inventory.
 * 
 * @see oracle.sysman.oii.oiii.OiiiInstallInventory 
 */
public class OUIInstallInventory
{
	/**
	 * Wrapped OUI inventory that every method below delegates to. It is set only by the
	 * constructor, so a null passed there fails on the first delegated call.
	 */
	OiiiInstallInventory oiInv = null;
	/**
	 * Return codes of chooseOUIEntryMethodToInvoke. They describe which lang and UID setters the
	 * loaded OUI offers, not which values the caller passed.
	 */
	private static final int  LANG_DEFINED    = 1;
	private static final int  UID_DEFINED     = 2;
	private static final int  LANG_UID_DEFINED= 3;
	private static final int  NO_LANG_UID_DEFINED= 4;
	
	public OUIInstallInventory(OiiiInstallInventory oiI)
	{
		oiInv = oiI;
	}
	
	public OiiiInstallInventory getInstallInvObject() 
	{
		return oiInv;
	}	
	
	/**
 	 * Returns the OUIOracleHomeInfo object for the specified Oracle Home.
 	 * @param oracleHomePath	The Oracle Home full path.
     	 * @return OUIOracleHomeInfo	The OUIOracleHomeInfo object.
 	 */		 
	public OUIOracleHomeInfo getHomeWithLocation(String oracleHomePath) 
	{
		// Each call builds a new wrapper, so two calls for the same path give distinct objects
		// around whatever OUI returns.
		return new OUIOracleHomeInfo(oiInv.getHomeWithLocation(oracleHomePath));
	}
	
	/**
 	 * Returns a vector containing OUIOracleHomeInfo objects for each Oracle Home.
 	 * @return Vector	The vector of OUIOracleHomeInfo objects.
 	 */		 
	public Vector getHomes()
	{
		Vector homes = oiInv.getHomes();
		Vector returnHomes = new Vector();
		// Wraps each OiiiOracleHomeInfo in order, so the result has the same size and order as the
		// OUI list.
		for(int i=0; i<homes.size(); i++)
		{
			OiiiOracleHomeInfo ooi = (OiiiOracleHomeInfo) homes.get(i);
			OUIOracleHomeInfo ouioi = new OUIOracleHomeInfo(ooi);
			returnHomes.add(ouioi);
		}
		return returnHomes;
	}
	
	/**
 	 * Given the specified paramters, returns the a OiiiInstallOneoffInvEntry entry object.
 	 * @param patchID	The specified patch ID.
 	 * @param bugsToFix	The Vector of bugs fixed.
 	 * @param isRollBackable	The specified rollable status.
 	 * @param oracleHomeName	The Oracle Home where the patch exists.
 	 * @param uniquePatchID The unique String ID with which certain patches can be operated on.
 	 * @param patchDescription The description of the patch.
 	 * @param langs The vector of languages to which this patch is applicable.
 	 * @param oracleHomeIndex	The index of the Oracle Home where the patch exists.
 	 * @param subsetPatches The Vector of old patches that are superseded.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 * @return OiiiInstallOneoffInvEntry	The created OiiiInstallOneoffInvEntry object.
 	 */	
 	
 	public OiiiInstallOneoffInvEntry createOneoffInvEntry(
 		String patchID, 
 		Vector bugsToFix, 
 		boolean isRollBackable,
 		String oracleHomeName,
 		String uniquePatchID,
 		String patchDescription,
 		Vector langs,
 		int oracleHomeIndex,
 		Vector subsetPatches) 
 		throws OiiiOneoffException
 	{
 		OiiiInstallOneoffInvEntry retEntry = null;
 		boolean lang = false;
 		boolean uid = false;
 		
 		// A null or empty vector and a null or empty string count as "not given". When neither is
 		// given, the chooser returns NO_LANG_UID_DEFINED without any reflection.
 		if (langs != null && langs.size() != 0)
 			lang = true;
 		if (uniquePatchID != null && !uniquePatchID.equals(""))
 			uid = true;
 		
 		int  methodToInvoke = chooseOUIEntryMethodToInvoke(lang,uid);

 		// Any lang or UID support routes to the version-specific factory, which takes
 		// oracleHomeIndex. Only the plain path uses oracleHomeName, so each path ignores the other
 		// home argument.
 		if (methodToInvoke == LANG_DEFINED ||
 			methodToInvoke == UID_DEFINED ||
 			methodToInvoke == LANG_UID_DEFINED) 
 		{
 			retEntry = OPatchVersionSpecific.createOneoffInvEntry(oiInv,patchID,
 				bugsToFix,isRollBackable,langs,uniquePatchID,oracleHomeIndex);
 		}
 		else
 		{
 			retEntry = oiInv.createOneoffInvEntry(patchID, bugsToFix, isRollBackable, oracleHomeName);
 		}
 		
 		// Description and superseded list are set only after the entry exists and only on an OUI
 		// exposing the matching method. Empty values are skipped, so the entry keeps its default.
 		if (canGetDescForInvEntry())
 		{
 			if (patchDescription != null && !patchDescription.equals(""))
 				OPatchVersionSpecific.setDescription(patchDescription,retEntry); 		
 		}
 		
 		if (canSetSubsetPatchesForInvEntry())
 		{
 			if (subsetPatches != null && subsetPatches.size() != 0)
				OPatchVersionSpecific.setSupersededOneOffsList(subsetPatches,retEntry); 			
 		}	
 		
 		return retEntry;
 	}
 	
 	/**
 	 * Given the specified paramters, returns the a OUIInstallMiniPatchsetInvEntry entry object.
 	 * @param patchsetID	The specified patch ID.
 	 * @param bugsToFix	The Vector of bugs fixed.
 	 * @param isRollBackable	The specified rollable status.
 	 * @param oracleHomeName	The Oracle Home where the patch exists.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 * @return OUIInstallMiniPatchsetInvEntry	The created object.
 	 */	
 	
 	public OUIInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(
 		String patchsetID, 
 		Vector bugsToFix, 
 		boolean isRollBackable,
 		String oracleHomeName) 
 		throws OiiiOneoffException
 	{
 		OUIInstallMiniPatchsetInvEntry miniEntry =
 			new OUIInstallMiniPatchsetInvEntry(patchsetID,bugsToFix,isRollBackable,oracleHomeName,oiInv);
 		return miniEntry;
 	}
 	
 	/**
 	 * Adds the specified OiiiInstallOneoffInvEntry to the specified Oracle Home's installation inventory.
 	 * @param entry	The OiiiInstallOneoffInvEntry to add.
 	 * @param oracleHomeName	The Oracle Home to add the entry to.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 */	 	
	public void addOneoffInvEntry(OiiiInstallOneoffInvEntry entry, String oracleHomeName) throws OiiiOneoffException 
	{ 
		// The XML location is overridden only for entries that carry languages. Other entries keep
		// the location OUI assigns. It must be set before the entry is handed to oiInv below.
		if (canGetLangsForInvEntry())
		{
			Vector langs = entry.getLangs();
			if (langs != null && langs.size() != 0)
			{
				// Layout is oneoffs/<id>_<langs>[_<uid>]/ with a trailing separator. For example,
				// ID 1234, language string L and UID U1 give "oneoffs/1234_L_U1/" on Unix, or
				// "oneoffs/1234_L/" with no UID.
				String relPath = "oneoffs" + 
					File.separator + entry.getID() + "_" + OiixLanguage.vectToStr(entry.getLangs());
				if (canGetUniqueIDForInvEntry())
				{
					String uniqID = entry.getUniqID();
					if (uniqID != null && !uniqID.equals(""))
					{
						relPath += ("_"+uniqID+File.separator);		
					}
					else
						relPath += File.separator;
				} 
				else
					relPath += File.separator;
								
				entry.setXmlInventoryLocation(relPath);
			}
		}
	
		oiInv.addOneoffInvEntry(entry, oracleHomeName);
	}
	
 	/**
 	 * Adds the specified OUIInstallMiniPatchsetInvEntry to the specified Oracle Home's installation inventory.
 	 * @param entry	The OUIInstallMiniPatchsetInvEntry to add.
 	 * @param oracleHomeName	The Oracle Home to add the entry to.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 */	 	
	public void addMiniPatchsetInvEntry(OUIInstallMiniPatchsetInvEntry entry, String oracleHomeName) throws OiiiOneoffException 
	{ 		
		entry.addMiniPatchsetInvEntry(oracleHomeName,oiInv);
	}	

	/**
	 * Retrieves an oneoff from the inventory. 
	 * @param patchID
	 * @param langs
	 * @param uniquePatchID
	 * @param oracleHomeIndex
	 * @param oracleHomePath - Used for checking if the home is a snowball
	 * @return The OiiiInstallOneoffInvEntry containing these properties
	 * @throws OiiiOneoffException
	 */
	public OiiiInstallOneoffInvEntry getOneoffInvEntry(
		String patchID,
		Vector langs, 
		String uniquePatchID, 
		int oracleHomeIndex, 
		String oracleHomePath) throws OiiiOneoffException
	{ 
		boolean uid = false;
		boolean lang = false;
		if (langs != null && langs.size() != 0) lang = true;
		if (uniquePatchID != null && !uniquePatchID.equals("")) uid = true;
		int methodToInvoke = chooseOUIEntryMethodToInvoke(lang,uid);
		OiiiInstallOneoffInvEntry entry = null;
		if (methodToInvoke == LANG_DEFINED ||
			methodToInvoke == LANG_UID_DEFINED ||
			methodToInvoke == UID_DEFINED) 
		{
			entry = OPatchVersionSpecific.getOneoffInvEntry(oiInv,patchID,langs,uniquePatchID,oracleHomeIndex);
			// Model code 2 is what this code treats as a snowball home.
			boolean isSnowball = (PatchingModel.returnModelCode(oracleHomePath) == PatchingModel.SNOWBALL_MODEL_CODE);
			// Entries written without language or UID are found only by patch ID. That retry is
			// skipped for snowball homes, so a miss there returns null.
			if (entry == null && !isSnowball) {
				//This could be an old multilanguage patch, let us try to get the patch
				//by ignoring the language and UID
				entry = oiInv.getOneoffInvEntry(patchID,oracleHomeIndex);
			}
		}
		else 
		{
			entry = oiInv.getOneoffInvEntry(patchID,oracleHomeIndex);
		}	
		return entry;	
	}	
	
 	/**
 	 * Retrieves an oneoff from the inventory. 
 	 * @param patchID The specified patch ID.
 	 * @param langs The languages for which the patch was applied.
 	 * @param uniquePatchID The specified unique patch ID.
 	 * @param oracleHomeName The name of the Oracle Home where the patch exists.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation. 	   	
 	 * @return OiiiInstallOneoffInvEntry The oneoff entry.
 	 */	  	
	public OiiiInstallOneoffInvEntry getOneoffInvEntry(
		String patchID,
		Vector langs, 
		String uniquePatchID, 
		String oracleHomeName) throws OiiiOneoffException
	{	
		boolean uid = false;
		boolean lang = false;
		if (langs != null && langs.size() != 0)
			lang = true;
		if (uniquePatchID != null && !uniquePatchID.equals(""))
			uid = true;
						
		int methodToInvoke = chooseOUIEntryMethodToInvoke(lang,uid);
		
		// UID_DEFINED alone is not handled here. With UID support but no language support, the
		// lookup goes by name and the uniquePatchID is ignored.
		if (methodToInvoke == LANG_DEFINED ||
			methodToInvoke == LANG_UID_DEFINED) 
		{
			// The home index comes from passing oracleHomeName to getHomeWithLocation, so on this
			// path the value must match a home location.
			return oiInv.getOneoffInvEntry(patchID,langs, uniquePatchID,oiInv.getHomeWithLocation(oracleHomeName).getIndex());
		}

		return oiInv.getOneoffInvEntry(patchID,oracleHomeName);		
	}	

	/**
 	 * Retrieves an minipatchset from the inventory. 
 	 * @param patchsetID The specified patch ID.
 	 * @param oracleHomeIndex	The index of the Oracle Home where the patch exists.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation. 	 	 	   	
 	 * @return OUIInstallMiniPatchsetInvEntry The minipatchset entry.
 	 */	  	
	public OUIInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(
		String patchsetID,
		int oracleHomeIndex) throws OiiiOneoffException
	{  		
		OUIInstallMiniPatchsetInvEntry miniEntry = 
			OUIInstallMiniPatchsetInvEntry.getMiniPatchsetInvEntry(patchsetID,oracleHomeIndex,oiInv);
		return miniEntry;
	}
	
	/**
 	 * Removes the specified OiiiInstallOneoffInvEntry from the specified Oracle Home's installation inventory.
 	 * @param entry	OiiiInstallOneoffInvEntry to remove.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 */
	public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry entry) throws OiiiOneoffException 
	{ 
		oiInv.removeOneoffInvEntry(entry); 
	}

	/**
 	 * Removes the specified OUIInstallMiniPatchsetInvEntry from the specified Oracle Home's installation inventory.
 	 * @param entry	OUIInstallMiniPatchsetInvEntry to remove.
 	 * @throws OiiiOneoffException Exception thrown while attempting to perform the operation.
 	 */
	public void removeMiniPatchsetInvEntry(OUIInstallMiniPatchsetInvEntry entry) throws OiiiOneoffException 
	{ 
		entry.removeMiniPatchsetInvEntry(oiInv);
	}

	/**
 	 * Retrieves a vector of OiiiInstallCompInvEntry objects that describe the specified component.
 	 * @param compName	The specified component.
 	 * @param oracleHomeIndex	The index of the Oracle Home where the component exists.
 	 * @return Vector	The vector of component inventory entries.
 	 */	 	
	public Vector getCompInvEntries(String compName, int oracleHomeIndex) 
	{ 
		return oiInv.getCompInvEntries(compName, oracleHomeIndex); 
	}
	
	/**
 	 * Retrieves a vector of all the components in an Oracle Home.
 	 * @param homeIndex The index of the Oracle Home.
 	 * @return Vector	The vector of component names with all the component information.
 	 */					
	public Vector getAllCompsVect(int homeIndex)
	{
		return oiInv.getAllCompsVect(homeIndex);
	}
	
	/**
 	 * Returns all the oneoff inventory entries from the specified Oracle Home.
 	 * @param oracleHomeInfo	The OUIOracleHomeInfo object corresponding to the specified Oracle Home.
 	 * @return Vector	The vector of OiiiInstallOneoffInvEntry entries.
 	 */					 	
	public Vector getAllOneoffInvEntries(OUIOracleHomeInfo oracleHomeInfo)
	{
		return OPatchVersionSpecific.getAllOneoffInvEntries(oiInv, oracleHomeInfo);
	}

	/**
 	 * Returns all the minipatchset inventory entries from the specified Oracle Home.
 	 * @param oracleHomeIndex	The index of the Oracle Home where the patch exists.
 	 * @return Vector	The vector of minipatchset inventory entries.
 	 */					 	
	public  Vector getAllMiniPatchsetInvEntries(int oracleHomeIndex)
	{
		// Returns an empty vector, never null, when OUI lacks minipatchset support, so callers can
		// iterate without a check.
		if (checkIfMiniPatchsetFunctional()) {
			return OUIInstallMiniPatchsetInvEntry.getAllMiniPatchsetInvEntries(oracleHomeIndex,oiInv);
		}
		else
			return new Vector();
	}
	
	/**
 	 * Checks if the component is the highest version returned by PSU.
 	 * @param compName The component name.
 	 * @param oracleHomeIndex The index of the Oracle Home where the component exists.
 	 * @return boolean Returns true if this component is the highest version returned by PSU, false otherwise.
 	 */					 	
	public boolean isHighestVersionReturnedByPSU(String compName, int oracleHomeIndex)
	{
		// Needs the isComponentInPatchSetUpdate method that checkIfMiniPatchsetFunctional probes
		// for.
		return oiInv.isComponentInPatchSetUpdate(compName, oracleHomeIndex);
	}		
	
	/**
 	 * Determines if MiniPatchset functionality was implemented in OUI.
 	 * @return boolean	true if it was implemented false otherwise.
 	 */		 	
	public static boolean checkIfMiniPatchsetFunctional()
	{
		// Both conditions are required: the minipatchset entry class must load, and
		// OiiiInstallInventory must expose isComponentInPatchSetUpdate. A missing class yields
		// false instead of an exception.
		try
		{
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry");
			if (chkClass != null)
			{
				chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallInventory");
				Method [] methods = chkClass.getMethods();
				boolean foundFlag = false;
				for (int i=0; i<methods.length; i++)
				{
					// Matches by name only, with any signature. getMethods covers public and
					// inherited methods. Reflection is redone on every call.
					if (methods[i].getName().equals("isComponentInPatchSetUpdate"))
					{
						foundFlag = true;
						break;
					}
				}
				return foundFlag;
			}
			else
				return false;			
		}	
		catch(ClassNotFoundException cnfE)
		{
			 return false;
		}
	}
	
	/**
 	 * Determines if the getUniqID method is present in OUI.
 	 * @return boolean	true if found false otherwise.
 	 */		 
	public static boolean canGetUniqueIDForInvEntry()
	{
		try
		{
			// Probes OiiiOneoffInvEntry, not OiiiInstallOneoffInvEntry, so the answer depends on
			// the public methods of that class.
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiOneoffInvEntry");
			boolean getUniq = false;
			if (chkClass != null)
			{
				Method [] methods = chkClass.getMethods();
				for (int i=0; i<methods.length; i++)
				{
					if (methods[i].getName().equals("getUniqID"))
					{
						getUniq = true;
						break;
					}
				}
			}
			return getUniq;
		}	
		catch(ClassNotFoundException cnfE)
		{
			 return false;
		}
	}

	/**
 	 * Determines if the setDescription method is present in OUI.
 	 * @return boolean	true if found false otherwise.
 	 */		 
	public static boolean canGetDescForInvEntry()
	{
		try
		{
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiOneoffInvEntry");
			boolean getLang = false;
			if (chkClass != null)
			{
				Method [] methods = chkClass.getMethods();
				for (int i=0; i<methods.length; i++)
				{
					if (methods[i].getName().equals("setDescription"))
					{
						getLang = true;
						break;
					}
				}
			}
			return getLang;
		}	
		catch(ClassNotFoundException cnfE)
		{
			 return false;
		}
	}	

	/**
 	 * Determines if the setSupersededOneOffsList method is present in OUI.
 	 * @return boolean	true if found false otherwise.
 	 */		 
	public static boolean canSetSubsetPatchesForInvEntry()
	{
		try
		{
			// Unlike the other probes, this one inspects OiiiInstallOneoffInvEntry.
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry");
			boolean setSupercede = false;
			if (chkClass != null)
			{
				Method [] methods = chkClass.getMethods();
				for (int i=0; i<methods.length; i++)
				{
					if (methods[i].getName().equals("setSupersededOneOffsList"))
					{
						setSupercede = true;
						break;
					}
				}
			}
			return setSupercede;
		}	
		catch(ClassNotFoundException cnfE)
		{
			 return false;
		}
	}		
	
	/**
 	 * Determines if the getLangs method is present in OUI.
 	 * @return boolean	true if found false otherwise.
 	 */		 
	public static boolean canGetLangsForInvEntry()
	{
		try
		{
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiOneoffInvEntry");
			boolean getLang = false;
			if (chkClass != null)
			{
				Method [] methods = chkClass.getMethods();
				for (int i=0; i<methods.length; i++)
				{
					if (methods[i].getName().equals("getLangs"))
					{
						getLang = true;
						break;
					}
				}
			}
			return getLang;
		}	
		catch(ClassNotFoundException cnfE)
		{
			 return false;
		}
	}	
	
	/**
 	 * Chooses the proper method of OiiiOneoffInvEntry to invoke based on the availability.
 	 * @param langDefined	Is the language used by the patch set.
 	 * @param uidDefined	Is the UID defined by the patch set.
 	 * @return int Return code indicating the appropriate method to invoke.
 	 */		 
	public static int chooseOUIEntryMethodToInvoke(boolean langDefined, boolean uidDefined)
	{
		try
		{
			// No reflection is needed when the caller has neither value, so older OUI versions
			// take the plain path cheaply.
			if (langDefined == false && uidDefined == false)
				return NO_LANG_UID_DEFINED;
			
			boolean lang = false;
			boolean uid = false;
			Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiOneoffInvEntry");
			if (chkClass != null)
			{
				Method [] methods = chkClass.getMethods();
				// No break, because both setLangs and setUniqID are searched in one pass.
				for (int i=0; i<methods.length; i++)
				{
					if (methods[i].getName().equals("setLangs"))
					{
						lang = true;
					}

					if (methods[i].getName().equals("setUniqID"))
					{
						uid = true;
					}					
				}
			}
			else
				return NO_LANG_UID_DEFINED;		
			
			// The result reflects OUI capability, not the request. For example, langDefined=true
			// and uidDefined=false still return LANG_UID_DEFINED when both setters exist.
			if (lang == true && uid == true)
				return LANG_UID_DEFINED;

			if (lang == true)
				return LANG_DEFINED;
				
			// When only setUniqID exists, UID_DEFINED is returned even if just languages were
			// requested.
			if (uid == true)
				return UID_DEFINED;

		}	
		catch(ClassNotFoundException cnfE)
		{
			 return NO_LANG_UID_DEFINED;
		}
		
		// Reached when neither setter exists, so callers fall back to the patch-ID-only OUI calls.
		return NO_LANG_UID_DEFINED;
	}		
}
