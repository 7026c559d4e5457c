/*
 * Writes a new version for one component of an Oracle home into the central inventory through OUI.
 * upgradeVersion first checks a write rule, then casts the held inventory to OracleHomeInventory
 * and parses and validates the version string. It then checks by reflection that
 * OiiiInstallInventory offers an updateCompVersion method, calls it with the home's index, and
 * saves the install inventory. Failures surface as RuntimeException, while a missing OUI method
 * only logs a warning and returns.
 */
package oracle.opatch;

import java.lang.reflect.Method;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiVersion;

public class OUIUpgradeCompVersion
{

    private GenericInventory gInventory = null;
    private String oracleHomePath = null;

    // Constructor of the class
    public OUIUpgradeCompVersion(GenericInventory gInventory, 
        String oracleHomePath)
    {
        this.gInventory = gInventory;
        this.oracleHomePath = oracleHomePath;
    }
    
    /*
     * This method will call the OUI's update API to update the central
     * inventory with the new version details of the given component.
     */
    public void upgradeVersion(String intComponent, String version)
    {
        StringBuffer buff = 
            new StringBuffer("OUIUpgradeCompVersion::upgradeVersion() called");    
        // When the write rule says not to continue, the method returns without touching the
        // inventory and raises no error.
        if(!Rules.OUIWrite_continue())
            return;
            
        if (gInventory != null)
        {
            // The cast assumes the inventory given to the constructor is an OracleHomeInventory;
            // any other GenericInventory throws ClassCastException here.
            OracleHomeInventory ouiInv = (OracleHomeInventory)gInventory;
            OUIInstallInventory oInstallInv = ouiInv.getOUIInstallInventory();
            OUIOracleHomeInfo oOracleInfo = ouiInv.getOUIOracleHomeInfo();
            
            OiiiVersion oVer = OUIVersion.getVerObj(version);
            if (oVer == null)
            {
                throw new RuntimeException("\nIllegal version given for update. Please provide a valid version.");
            }
            String chkVersion = oVer.getVerString();
            
            // A version object can be built yet yield a null or empty string, so both cases are
            // rejected the same way as a null object.
            if (chkVersion == null || chkVersion.equals(""))
            {
                throw new RuntimeException("\nIllegal version given for update. Please provide a valid version.");
            }
            
            int homeIndex = oOracleInfo.getIndex();
            OiiiInstallInventory installInvObj = oInstallInv.getInstallInvObject();

            OLogger.log(OLogger.FINE, "Home Index is : "+homeIndex);
            OLogger.log(OLogger.FINE, "Version is : "+version);
            OLogger.log(OLogger.FINE, "Component is : "+intComponent);
        
            boolean success = true;

            OLogger.println(OLogger.getString("OUI-67607", 
                    new Object[] {version, 
                                  intComponent, 
                                  oracleHomePath}));
            
            // proceed only if this OUI provides updateCompVersion
            try
            {
				// The lookup matches by name only, ignoring case and parameter types; the direct
				// call below runs only when the loaded OUI library has some updateCompVersion
				// method, otherwise the method warns and returns without writing.
				Class chkClass = Class.forName("oracle.sysman.oii.oiii.OiiiInstallInventory");
				Method[] methods = chkClass.getMethods();
				boolean foundFlag = false;
				for(int i=0; i<methods.length;i++)
				{
					if (methods[i].getName().equalsIgnoreCase("updateCompVersion"))
					{
						foundFlag = true;
						break;
					}
				}
                if(!foundFlag)
				{
                    OLogger.warn("OUI-67124", new Object[] {"OPatch cannot execute this utility because of no OUI support."});
                    return;
				}					
                // The inventory is saved right after the update call returns, so a false result is
                // still saved before the check below throws.
                success = installInvObj.updateCompVersion(intComponent, oVer, homeIndex);            
                ouiInv.getOUIInstallAreaControl().saveInstallInventory();
            }
            catch(Exception e)
            {
                // Rewraps with the original message and stack trace, so checked exceptions from
                // the update or the save leave as unchecked ones.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
            
            if (!success)
            {
                throw new RuntimeException("\nUpgrade of OPatch version was not successful.");
            }
        }
        else
        {
            throw new RuntimeException("\nOPatch got a null Home Inventory session object.");
        }        
    }
    
    public static void main(String[] args)
    {
    }
}
