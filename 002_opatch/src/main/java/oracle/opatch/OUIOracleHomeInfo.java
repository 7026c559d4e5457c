package oracle.opatch;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

/**
 * This class contains the wrapper for the Oracle Home information.
 * 
 * @see oracle.sysman.oii.oiii.OiiiOracleHomeInfo 
 */
public class OUIOracleHomeInfo
{
	/**
	 * Wrapped OUI home record. Every getter delegates to it, so a null passed to the constructor
	 * fails on first use.
	 */
	OiiiOracleHomeInfo oInfo = null;
	
	public OUIOracleHomeInfo(OiiiOracleHomeInfo oHI)
	{
		oInfo = oHI;
	}
	
	/**
	 * Returns the OiiiOracleHomeInfo object associated with this wrapper.
	 * @return OiiiOracleHomeInfo	The OiiiOracleHomeInfo object.
	 */	
	public OiiiOracleHomeInfo getOiiiOracleHomeInfo()
	{
		return oInfo;
	}
	
	/**
 	 * Returns whether the Oracle Home is a CRS home or not.
 	 * @return boolean Returns true if this Oracle Home is a CRS home, false otherwise. 
 	 */	
	public boolean isCRSHome()
	{
		return oInfo.isCRSHome();
	}
	
	/**
	 * Returns the name of the associated Oracle Home.
	 * @return String	String containing the name of the Oracle Home.
	 */		
	public String getName()
	{
		return oInfo.getName();
	}
	
	/**
	 * Returns the full path to the Oracle Home.
	 * @return String	String containing the full path of the Oracle Home.
	 */	
	public String getLocation()
	{
		return oInfo.getLocation();
	}
	
	/**
	 * Returns the Vector of Strings containing all the node names in an Oracle Home
	 * @return Vector of Strings.
	 */		
	public Vector getNodeList()
	{
		return oInfo.getNodeList();
	}
	
	/**
	 * Returns the local node name.
	 * @return String	String containing the local node name.
	 */	
	public String getLocalNode()
	{
		return oInfo.getLocalNode();
	}
	
	/**
	 * Returns the ARU ID for the product that this Oracle Home corresponds to.
	 * @return int	The ARU ID of the product in this Oracle Home.
	 */		
	public int getARUID()
	{
		return oInfo.getARUID();
	}
	
	/**
	 * Returns the index of this OUIOracleHomeInfo object.
	 * @return int	The index of this OUIOracleHomeInfo object.
	 */	
	public int getIndex()
	{
		return oInfo.getIndex();
	}
	
	/**
	 * Returns the GUID for the Oracle Home.
	 * @return String - GUID for the Oracle Home.
	 */	
	public String getHomeGUID()
	{
		// Exposed as getHomeGUID but delegates to OUI's getGUID.
		return oInfo.getGUID();
	}
	
	/**
	 * Given a specific property name, return the value of the associated property in the
	 * Oracle Home.
	 * @param name Name of the property whose value is to be retrieved.
	 * @return The value of the property requested.
	 */
	public String getPropertyValue (String name) {
		// Passes this wrapper rather than the raw OUI object, so the version-specific helper can
		// use any wrapper method.
		return OPatchVersionSpecific.getAdditionalOracleHomeProperty(name,this);
	}	
}
