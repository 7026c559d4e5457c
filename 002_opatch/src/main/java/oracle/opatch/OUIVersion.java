package oracle.opatch;

import java.util.ResourceBundle;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;

/** 
 * Version encompasses 3 rules:
 *  1. Getting the current OUI Version
 *  2. Checking whether current OUI is compatible
 *  3. Utility APIs to mask the last digit of the version (as version unit)
 *
 */
public class OUIVersion
{
    /** Passed parameter is the version string used to create Version obj
     *  
     * @param version version String
     * @return Version obj
     * 
     */
    protected static OiiiVersion getVerObj(String version)
    {
        // Callers still check the result for null and for an empty version string before using it.
        return new OiiiVersion(version);
    }

    protected static String maskLastVersionDigit(String input)
    {
        return OiiiVersion.maskLastVersionDigit(input);
    }    
    /** This function check the OUIVersion resource bundle and return 
     *  the Version Object for OUI, if it cannot be read then it
     *  returns null
     * @return Version Object
     */
    private static OiiiVersion getCurrentOUIVersion()
    {
        OiiiVersion ver = null;
        try
        {
            // Reads the OUIVersion bundle from the class path and its INSTALLER_VERSION key; a
            // missing bundle or key, or any other failure, gives null.
            ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
            ver = new OiiiVersion(
                oResBundle.getString("INSTALLER_VERSION"));
        }
        catch (Throwable t)
        {

        }
        return ver;
    }// getCurrentOUIVersion

    /** This functions returns the OUI Installer version 
     * 
     * 
     * @return the OUI Version string or "n/a" if error occur or not readable
     */
    public static String getOUIVersion()
    {
        String version = "n/a";
        // In a standalone home the bundle is never read and the answer is always n/a.
        if (OPatchEnv.isStandAloneHome())
            return version;

        try
        {
            OiiiVersion curVer = getCurrentOUIVersion();
            if (curVer != null)
                version = curVer.getVerString();
        }
        catch (Throwable t)
        {

        }
        return version;
    }// getOUIVersion

    /** This function tells whether the current installer version is
     * at least 10.2
     * 
     * @return true if current OUI version is at least 10.2
     *          false if OUI is below 10.2 or any other reason it cannot
     *          tell.
     */
    public static boolean isOUICompatible()
    {
        // Standalone homes, an unreadable version and any exception all give false.
        if (OPatchEnv.isStandAloneHome())
            return false;
            
        boolean compat = false;
        StringBuffer buff = new StringBuffer("OUIVersion::isOUICompatible()\n");

        try
        {
            OiiiVersion reqVer = new OiiiVersion("10.2");
            OiiiVersion curVer = getCurrentOUIVersion();
            
            buff = new StringBuffer(" reqVer = ");
            buff.append(reqVer.getVerString());
            OLogger.debug(buff);

            if (curVer != null)
            {
                buff = new StringBuffer(" curVer = ");
                buff.append(curVer.getVerString());
                OLogger.debug(buff);
                boolean curLaterThan = curVer.laterThan(reqVer);
                boolean curEqual = curVer.equals(reqVer);
                // At least 10.2 means later than or equal to it, as decided by OiiiVersion, so
                // 10.2 itself passes.
                compat = curVer.laterThan(reqVer) || curVer.equals(reqVer);
                buff = new StringBuffer(" Current Ver later than required? :");
                buff.append(curLaterThan);    
                OLogger.debug(buff);
                
                buff = new StringBuffer(" Current Ver equals required? :");
                buff.append(curEqual);    

                OLogger.debug(buff);
            }
        }
        catch (Throwable t)
        {

        }
        return compat;
    }

    /** This function tells whether the current installer version is
     * at least the given version
     * 
     * @return true if current OUI version is at least inputOUIVersion
     *          false if OUI is below it or any other reason it cannot
     *          tell.
     */
    public static boolean isOUIGoodForErrEnvVar(String inputOUIVersion)
    {
        // Same test as isOUICompatible against a minimum given by the caller; an exception while
        // building reqVer also gives false.
        if (OPatchEnv.isStandAloneHome())
            return false;
            
        boolean compat = false;

        StringBuffer buff = new StringBuffer("OUIVersion::isOUIGoodForErrEnvVar()\n");

        try
        {
            OiiiVersion reqVer = new OiiiVersion(inputOUIVersion);
            OiiiVersion curVer = getCurrentOUIVersion();
            
            buff = new StringBuffer(" reqVer For using getEnv() = ");
            buff.append(reqVer.getVerString());
            OLogger.debug(buff);

            if (curVer != null)
            {
                buff = new StringBuffer(" curVer = ");
                buff.append(curVer.getVerString());
                OLogger.debug(buff);
                boolean curLaterThan = curVer.laterThan(reqVer);
                boolean curEqual = curVer.equals(reqVer);
                compat = curVer.laterThan(reqVer) || curVer.equals(reqVer);
                buff = new StringBuffer(" Current Ver later than required? :");
                buff.append(curLaterThan);    
                OLogger.debug(buff);
                
                buff = new StringBuffer(" Current Ver equals required? :");
                buff.append(curEqual);    

                OLogger.debug(buff);
            }
        }
        catch (Throwable t)
        {

        }
        return compat;
    }

}// end of class
