package oracle.opatch.opatchprereq;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIInstallInventory;
import oracle.opatch.PatchInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.PrereqSession;
import oracle.opatch.SAHomeInventory;
import oracle.opatch.SAInventorySession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Static prerequisite checks on an Oracle Home. Each returns a PrereqResult: PASSED, FAILED, or
 * NOT_EXECUTED when the check cannot run or does not apply to the home.
 */
public class PrereqAPI
{

    /**
     * API to check for presence of product.xml file.
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkProductXMLPresence(String oracleHomePath)
    {
	PrereqResult resObj =new PrereqResult();
	StringBuffer buff = new StringBuffer("PrereqAPI::checkProductXMLPresence");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if (standAloneResObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq could be executed only on a Stand Alone Home");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}	
	GenericInventory genericInventory = null;
	try{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	// The cast relies on the stand-alone check above having passed for this home.
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = (SAInventorySession) 
	    saHomeInv.getInventorySession().getSAInventorySession();
	boolean productPresence = saSession.getProductXMLPresence();
	if (productPresence)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq checkProductXMLPresence passed");
	    OLogger.debug(buff);
	}
	else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	    StringBuffer failBuff = new StringBuffer
		("product.xml file is not present in Oracle Home");   
	    resObj.addDetail(failBuff.toString());
	}
	return resObj;
    }
    
    /**
     * API to check for validity of product.xml file.
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkProductXMLValidity(String oracleHomePath)
    {
	StringBuffer buff = new StringBuffer("PrereqAPI::checkProductXMLValidity");
	OLogger.debug(buff);
	// The presence check already covers the stand-alone test, so a non-stand-alone home returns
	// NOT_EXECUTED here as well.
	PrereqResult  presenceResObj = checkProductXMLPresence(oracleHomePath);
	if(presenceResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
	   presenceResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
	    return presenceResObj;    
	PrereqResult resObj =new PrereqResult();
	GenericInventory genericInventory = null;
	try
	{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = (SAInventorySession) 
	    saHomeInv.getInventorySession().getSAInventorySession();
	boolean productValid = saSession.getProductXMLValidity();
	if (productValid)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq checkProductXMLValidity passed");
	    OLogger.debug(buff);
	}
	else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	    StringBuffer failBuff = new StringBuffer
		("product.xml file is not valid in Oracle Home");   
	    resObj.addDetail(failBuff.toString());
	}
	return resObj;
    }
    /**
     * API to check Fusion Apps Compatible
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */
    public static PrereqResult checkFusionAppsCompatible(String oracleHomePath)
    {
	StringBuffer buff = new StringBuffer("PrereqAPI::checkFusionAppsCompatible()");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
	{
	    // This check is the inverse of the product.xml checks: it applies only to non-stand-alone
	    // homes. The PASSED stand-alone result is reused and turned into NOT_EXECUTED, so any
	    // details it already holds are kept.
	    standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
	    standAloneResObj.addDetail(buff.toString());
	    return standAloneResObj;
	}
	PrereqResult resObj =new PrereqResult();
	int patchingModel = PatchingModel.returnModelCode(oracleHomePath);
	// Only patching model code 2 requires all four OUI inventory capabilities. Every other model
	// code passes without checking them.
	if(patchingModel == 2)
	{
	    if(OUIInstallInventory.canGetLangsForInvEntry() && OUIInstallInventory.canGetDescForInvEntry() && OUIInstallInventory.canGetUniqueIDForInvEntry() && OUIInstallInventory.canSetSubsetPatchesForInvEntry())
	    {
		resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    } else
	    {
		String msg = OLogger.getString("OUI-67645");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(msg);
	    }
	} else
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	}
	return resObj;
    }
    
    
    
    
    /**
     * Checks that a non-stand-alone home supports any Patch Set Updates among the given patches. A
     * null array fails outright.
     */
    public static PrereqResult checkPatchsetUpdateCompatible(String oracleHomePath, PatchObject patchObjects[])
    {
        StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchsetUpdateCompatible()");
        OLogger.debug(buff);
        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = checkStandAloneHome(oracleHomePath);
        // This check applies only to non-stand-alone homes, like checkFusionAppsCompatible.
        if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");
            standAloneResObj.addDetail(buff.toString());
            return standAloneResObj;
        }
        PrereqResult resObj = new PrereqResult();
        if(patchObjects == null)
        {
            buff = new StringBuffer("PatchObject Array is null");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        boolean isMiniPatchset = false;
        StringBuffer patches = new StringBuffer();
        // Collects the IDs of mini patch sets as a space-prefixed list, e.g. " 111 222", for the
        // failure message.
        for(int i = 0; i < patchObjects.length; i++)
            if(patchObjects[i].getPatchInventory().isMiniPatchSet())
            {
                isMiniPatchset = true;
                patches.append(" ");
                patches.append(patchObjects[i].getPatchID());
            }

        // With no Patch Set Update among the patches the check does not apply, but it reports
        // PASSED rather than NOT_EXECUTED so that it does not block.
        if(!isMiniPatchset)
        {
            buff = new StringBuffer("There are no Patch Set Update(s). This prereq is not applicable");
            buff.append(" for the given patches.");
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            resObj.addDetail(buff.toString());
            return resObj;
        }
        boolean isCompat = OUIInstallInventory.checkIfMiniPatchsetFunctional();
        if(isCompat)
        {
            buff = new StringBuffer("Given Oracle Home is Patch Set Update compatible.");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        } else
        {
            buff = new StringBuffer("\nGiven Oracle Home and the following Patch Set Update(s) are not compatible.");
            buff.append(" OPatch needs OUI support for \nPatch Set Update(s).");
            buff.append("\nThe Patch Set Update(s) are \"" + patches.toString() + "  \".");
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        }
        return resObj;
    }
    
    /**
     * API to check whether platform id and version of both product.xml and patch's inventory match
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @param  patchObject PatchObject Object
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */    
    public static PrereqResult checkPatchInventoryProductMatch(String oracleHomePath,
							       PatchObject patchObject)
    {
	PrereqResult resObj =new PrereqResult();
	String msg = "";
	StringBuffer buff = new StringBuffer("PrereqAPI::checkPatchInventoryProductMatch");
	OLogger.debug(buff);
	// Checking whether on stand alone or composite 
	PrereqResult standAloneResObj =new PrereqResult();
	standAloneResObj = checkStandAloneHome(oracleHomePath);
	if (standAloneResObj.getResult() != PrereqResult.ExecuteStatus.PASSED){
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("This Prereq could be executed only on a Stand Alone Home");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	//Check for presence and validity of product.xml on stand alone home
	PrereqResult productXMLPresenceResObj = checkProductXMLPresence(oracleHomePath);
	// The validity check repeats the presence check internally. Only the combination of both
	// passing matters here.
	PrereqResult productXMLValidityResObj = checkProductXMLValidity(oracleHomePath);
	if (productXMLPresenceResObj.getResult() != PrereqResult.ExecuteStatus.PASSED ||
	    productXMLValidityResObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("File product.xml is not present or not valid");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	GenericInventory genericInventory = null;
	try
	{
	    genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
	}
	catch(Throwable t)
	{
	    StringBuffer failBuff = new StringBuffer("Unable to load the inventory for the given Home");   
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(failBuff.toString());
	    return resObj;
	}
	SAHomeInventory saHomeInv = (SAHomeInventory)genericInventory;
	SAInventorySession  saSession = (SAInventorySession) 
	    saHomeInv.getInventorySession().getSAInventorySession();
	String product = saSession.getProduct();
	String version = saSession.getVersion();
	ArrayList productList = patchObject.getProductsList();
	// A patch with no product list cannot be matched, so the check is skipped rather than failed.
	if (productList == null || productList.size() == 0 )
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    buff = new StringBuffer("There is no product list in the patch's inventory");
	    resObj.addDetail(buff.toString());
	    return resObj;
	}
	for (int i=0; i<productList.size(); i++ )
	{
	    PatchInventory.NameVersionPair nv = 
		(PatchInventory.NameVersionPair)productList.get(i);
	    String productName = nv.getName();
	    ArrayList arrayVer = nv.getVersions();
	    for  (int j=0; j<arrayVer.size(); j++)
	    {
		String versionName = (String)arrayVer.get(j);
		// The first exact, case-sensitive match of both product name and version passes. The order
		// of the list does not affect the outcome.
		if (product.equals(productName) && version.equals(versionName))
		{
		    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		    buff = new StringBuffer("Prereq checkPatchInventoryProductMatch passed");
		    OLogger.debug(buff);
		    return resObj;
		    
		}
	    }
	}
	// Reached only when no name/version pair in the patch inventory matched the home's
	// product.xml.
	resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
	msg = OLogger.getString("OUI-67233");
	resObj.addDetail(msg);
	return resObj;
    }
    
    /**
     * API to Check Rollback SID
     *
     * @param  oracleHomePath  the target Oracle Home path
     * @param  patchObject PatchObject Object
     * @param  inputSet inputSet required for database connection
     * @param  overrideDefault if true user is providing sids which will override defaults (not from previous patch installation)
     * @return PrereqResult object.
     * @see    oracle.opatch.opatchprereq.PrereqResult
     * @see    oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus
     */    
    public static PrereqResult checkRollbackSid(String oracleHomePath, PatchObject patchObject,HashSet inputSet, boolean overrideDefault)
    {
	
	// Checks that the SIDs given for rollback agree with those recorded in the patch's
	// sqlproperties file at apply time.
	PrereqResult resObj =new PrereqResult();
	StringBuffer buff = new StringBuffer("PrereqAPI::CheckRollbackSid()");
	OLogger.debug(buff);    
	if(patchObject == null) 
	{	
	    buff = new StringBuffer("Given patch object is null");
	    resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
	    resObj.addDetail(buff.toString());
	    return resObj;
	} 
	/*--------------------------------------------------------------------------
	  The Sid check is only needed for sql or online patches.
	  -------------------------------------------------------------------------*/
	boolean proceedFurther = patchObject.isSqlRelatedActions() || patchObject.isOnlinePatch(); 
	// Patches with neither SQL actions nor online mode never use SIDs, so rollback needs no SID
	// check.
	if(!proceedFurther)//there is no need to thru this prereq
	{
	    resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	    buff = new StringBuffer("Prereq CheckRollbackSid passed");
	    OLogger.debug(buff);
	    return resObj;
	}
	
	// From here resObj is the object returned by checkOracleHome, so any details it holds stay in
	// the result that this method later marks PASSED or FAILED.
	resObj=checkOracleHome(oracleHomePath);
	if ((resObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)||(resObj.getResult() == PrereqResult.ExecuteStatus.FAILED))
	{
	    return resObj;
	}    
	// An empty SID set is accepted only for online patches. SQL-only patches need at least one
	// SID.
	if(inputSet == null || inputSet.size() == 0)
	{
	    // Sids are required unless this is an online patch.
	    if(!patchObject.isOnlinePatch())// not an online patch
	    {
		buff = new StringBuffer("No SIDs found. Please provide valid SIDs to connect to database.");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }	
		    
        }// input set null
        
	// Online patches hand the whole check to checkOnlinePatchRollbackSid, even with a null or
	// empty inputSet, and skip the sqlproperties file below.
	if (patchObject.isOnlinePatch())
        {
       	    Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
            String onlineFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
	    boolean remote = true;
	    resObj = checkOnlinePatchRollbackSid(patchObject, inputSet, onlineProp, onlineFilePath, oracleHomePath,
						 remote, OPatchEnv.getLocalNode());
            return resObj;
            
        }
	String cookedPatchID = patchObject.getCookedPatchID();
	String patchID = patchObject.getPatchID();
	String sqlPropertyFile = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
	File f = new File(sqlPropertyFile);
	// An existing file must be readable before its RUNSQL and SID properties are trusted for the
	// comparison.
	if(f.exists()) 
	{
	    if(!f.canRead()) 
	    {
		buff = new StringBuffer("The sqlproperties file \"" + sqlPropertyFile + "\" is not readable");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }	    
	    Properties sqlProps = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);	    
	    boolean sqlpropValue = Boolean.valueOf(sqlProps.getProperty("RUNSQL")).booleanValue(); 
	    /* 
	       If it happens that patch didn't wanted to run sql scripts during patch activation
	     */
	    if (!sqlpropValue && (sqlpropValue || !overrideDefault) ) 
	    {
		buff = new StringBuffer
		    ("Since the apply of patch \"" + patchID + "\" has not used any SIDs,");
		buff.append("\nthe rollback of \"" + patchID + "\" doesn't have any effect in using these SIDs.");
		resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		resObj.addDetail(buff.toString());
		OLogger.debug(buff);
		return resObj;	
		
	    }	    

	    String appliedSid = (String)sqlProps.getProperty("SID");
	    // RUNSQL was used, or was overridden, but no SID was recorded, so the input SIDs have
	    // nothing to match.
	    if(appliedSid == null || appliedSid.equals(""))
	    {
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		buff= new StringBuffer 
		    ("There are no SIDs defined to check with the input SIDs.");
		resObj.addDetail(buff.toString());
		OLogger.debug(buff);
		return resObj;
	    }
	    // Compare the sid string against the input set
	    HashSet applySet = new HashSet();
	    // Tokens are split on commas only and are not trimmed, so "orcl, test" yields " test",
	    // which will not equal an input of "test". Duplicate SIDs collapse in the set.
	    StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
	    while (strTok.hasMoreTokens()) 	    
	    {
		String temp =(String)strTok.nextToken();
		applySet.add(temp);
	    }
	    /**
	     * If the input set is a proper subset of the applied sids,
	     * the applied sid list is stored globally once.
	     */
	    boolean leaveOut=false;
	    // The input set is never null or empty here, because those cases returned above or went to
	    // the online branch. Equal sets pass. A proper subset also passes, through leaveOut.
	    // Example: applied "orcl,test" with input {orcl} passes, but input {orcl,prod} fails with
	    // OUI-67263.
	    if (applySet.containsAll(inputSet)) 
	    {
		if(!(applySet.equals(inputSet))) 
		{
		    // The full applied SID list is stored only while the global value is still empty, so
		    // the first proper-subset match wins and later calls never overwrite it.
		    if (OPatchEnv.getSIDSubsetValue().equals(""))
		    {		
			OPatchEnv.setSIDSubsetValue(appliedSid);
			resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
		    }    
		    leaveOut=true;
		}
	    }
	    if(!(inputSet.equals(applySet)) && (!leaveOut)) 
	    {
		buff = new StringBuffer(OLogger.getString
					("OUI-67263",new Object[] { appliedSid }));
		OLogger.debug(buff);    
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }
	    
	}
	else // properties file doesn't exists
	{
	    // If overrideDefault is true, then sid check always required. otherwise, not.
	    if(overrideDefault)
	    {
		buff = new StringBuffer
		    ("There is not 'sqlproperties' file at the location ");
		buff.append("" + "\"" + sqlPropertyFile + "\"" + "");
		resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
		resObj.addDetail(buff.toString());
		return resObj;
	    }// end of over ride
	}// end else
		    

	// Reached when the SID sets matched, when the input was a proper subset, or when no
	// sqlproperties file exists and overrideDefault is false.
	resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
	buff = new StringBuffer("Prereq CheckRollbackSid passed");
	OLogger.debug(buff);
	return resObj;
    }//  end checkRollbackSid	
    
}
