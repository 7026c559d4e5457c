/*
 * Builds an OracleHome model object for each Oracle Home that the local OUI inventory lists, and
 * fills it with data from the inventory, from files in the home and from external commands.
 * getLocalInfo drives the flow: initOUI turns ORACLE_HOME into installer system properties and
 * opens a session, which is kept in osis; writeHomeInfo copies the inventory fields; the static
 * helpers add the central inventory location, the OPatch version, ORACLE_BASE and the owner;
 * endSession then closes the session. Helper failures are wrapped in ProductDriverException.
 * getLocalInfo drops a home when its inventory location, ORACLE_BASE or owner step throws, but
 * keeps it when only the OPatch step fails.
 */
package oracle.osysmodel.driver.crs.productdriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.OUIComponent;
import model.common.OracleHome;

import oracle.osysmodel.driver.crs.AbstractCrsProductDriver;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;

public class OUIDriver {

    /**
     * Only instance code such as writeHomeInfo uses this logger; the static methods build their
     * own logger from the same class name.
     */
    private Logger logger = Logger.getLogger(OUIDriver.class.getName());

    /**
     * Compare two OPatch versions.  OPatch versions have a dot delimited format so they must be compared
     * using this routine rather than a string compare.
     *
     * @param anOPatchVersion    An OPatch version string
     * @param anotherOPatchVersion  Another OPatch version string
     * @return  0 if they are the same version, -1 if anotherOPatchVersion is greater,
     *          and 1 if anOPatchVersion is greater.
     */
    public static int compareOPatchVersion(String anOPatchVersion, String anotherOPatchVersion) {
        // The result is 1 only when laterThan holds and 0 only when equals holds; every other
        // outcome, including versions that satisfy neither test, returns -1.
        OiiiVersion version = new OiiiVersion(anOPatchVersion);
        OiiiVersion otherVersion = new OiiiVersion(anotherOPatchVersion);
        if (version.laterThan(otherVersion)) {
            return 1;
        } else if (version.equals(otherVersion)) {
            return 0;
        }
        return -1;
    }

    /**
     * Interrogates the local OUI inventory about which Oracle Homes exist on this host.
     *
     * @return A collection of {@link OracleHome} that contain information found local to this host.
     */
    public static List<OracleHome> getLocalInfo() {
        // This method is static, so it cannot use the instance logger field.
        Logger logger = Logger.getLogger(OUIDriver.class.getName());
        // The driver instance carries the session in osis from initOUI until endSession, so both
        // calls must go through this one object.
        OUIDriver driver = new OUIDriver();
        // initOUI must run before anything touches the inventory, because it sets the system
        // properties and opens the session. The inventory is fetched once and also passed to
        // writeHomeInfo for component lookups.
        OiiiInstallInventory II = driver.initOUI().getInstallAreaControl().getInstallInventory();
        List<OracleHome> homes = new ArrayList<OracleHome>();
        // getHomes yields untyped objects, so each one is cast to OiiiOracleHomeInfo below.
        for (Object oraHome : II.getHomes()) {
            OracleHome home = new OracleHome();
            // The id is random on each call, so the same home gets a different id on every run.
            home.setId("ID_" + UUID.randomUUID().toString());
            // The platform and description set here stay only when ohi is null; otherwise
            // writeHomeInfo overwrites them with inventory values.
            home.setPlatform("linux");
            home.setType(home.getClass().getName());
            home.setDescription("A " + home.getType());
            OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo) oraHome;
            // This absolute path is the base for the later oraInst.loc, opatch and orabase
            // lookups.
            home.setPath(new File(ohi.getLocation()).getAbsolutePath());
            home.setInstalledSWComponents(new ArrayList<>());
            driver.writeHomeInfo(home, ohi, II);
            // oraInst.loc is looked up directly under the home directory.
            File inventoryPointer = new File(home.getPath(), "oraInst.loc");
            try {
                // A missing file or a missing inventory_loc line logs a warning and skips to the
                // next home, so this home is left out of the result.
                home.setCentralInvPtr(readCentralInventoryLocation(inventoryPointer));
            } catch (Exception e) {
                logger.log(Level.WARNING, "Unable to read central inventory file from " + inventoryPointer.getPath(), e);
                continue;
            }
            try {
                // This step alone does not skip the home. checkOpatchVersion also returns null
                // without throwing when OPatch is absent.
                home.setVersionOPatch(checkOpatchVersion(home.getPath()));
            } catch (Exception e) {
                logger.log(Level.WARNING, "Unable to collect OPatch Version from " + home.getPath(), e);
                // do not continue here. We may still get the other stuff.
            }
            try {
                // A null ORACLE_BASE returned without an exception still keeps the home. Only an
                // exception, such as one from the orabase fallback, skips it.
                home.setOracleBaseLocation(checkOracleBase(home.getPath()));
            } catch (Exception e) {
                logger.log(Level.WARNING, "Unable to get ORACLE_BASE for " + home.getPath(), e);
                continue;
            }
            try{
                // The owner reported is the owner of the oraInst.loc file, not of the home
                // directory.
                home.setOwner(checkFileOwner(new File(home.getPath(),"oraInst.loc")));
            }catch(Exception e){
                logger.log(Level.WARNING,"Unable to get owner for " + home.getPath(),e);
                continue;
            }
            homes.add(home);
            logger.finest("Found Local Home:" + ohi.getLocation());
        }
        // Ends the session opened by initOUI and clears osis.
        driver.endSession();

        return homes;
    }

    /**
     * This is the fallback for checkOracleBase. It runs ORACLE_HOME/bin/orabase and returns the
     * first line of its stdout, or null when the binary does not exist or prints nothing.
     */
    private static String _checkOracleBase(String oracleHome) {
        Logger logger = Logger.getLogger(OUIDriver.class.getName());
        logger.entering(AbstractCrsProductDriver.class.getName(),"checkOracleBase");
        if (!new File(oracleHome+"/bin/orabase").exists()){
            logger.log(Level.FINE,oracleHome+"/bin/orabase could not be found for OracleHome at "+oracleHome);
            return null;
        }
        try {
            String basePath = null;
            // Only stdout is read. The exit status is never checked.
            Process p = Runtime.getRuntime().exec(new String[]{oracleHome + "/bin/orabase"});
            BufferedReader orabaseStdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                basePath = orabaseStdout.readLine();
                logger.fine(oracleHome + " has ORACLE_BASE " + basePath);
                logger.exiting(AbstractCrsProductDriver.class.getName(),"checkOracleBase");

                return basePath;
            } finally {
                orabaseStdout.close();
            }
        }
        catch(IOException e){
            // An IOException from starting the process or from reading its output becomes an
            // Unknown-type ProductDriverException, which propagates through checkOracleBase to its
            // caller.
            throw new ProductDriverException(e.getMessage(),e, ProductDriverException.Type.Unknown);
        }

     }

    /**
     * Asks the OUI inventory for the home's ORACLE_BASE property first. Any exception on that path
     * falls back to the orabase command.
     */
    public static String checkOracleBase(String oracleHome){
        Logger logger = Logger.getLogger(OUIDriver.class.getName());
        logger.entering(OUIDriver.class.getName(),"checkOracleBase");
        // Opens its own session, separate from osis.
        OiicStandardInventorySession session = new OiicStandardInventorySession("invcloner","9.0.1.1");
        try{
            // A failed init is only logged; any exception in the lookup block below then sends
            // control to the command fallback.
            session.initSession(2);
            }
            catch(Exception e){
                logger.log(Level.WARNING,"Could not create an Inventory Session",e);
            }

        String basePath = null;
        try {
            OiiiInstallInventory inventory = session.getInstallAreaControl().getInstallInventory();
            // If this lookup returns null, the next line throws NullPointerException, and the
            // catch turns that into the fallback as well.
            OiiiOracleHomeInfo homeInfo = inventory.getHomeWithLocation(oracleHome);
            basePath = homeInfo.getAdditionalOracleHomeProperty("ORACLE_BASE");

            // The session is ended on both the success path and the failure path. On failure it
            // ends before the fallback runs.
            session.endSession();
        }
        catch(Exception e){
            session.endSession();
            logger.log(Level.WARNING,"Could not get ORACLE_BASE for "+oracleHome+" via OUI API.",e);
            logger.info("Going to attempt getting ORACLE_BASE using command for"+oracleHome);
             // Exceptions from the fallback are not caught here; they reach the caller.
             basePath = _checkOracleBase(oracleHome);
        }
        // A found value is logged at INFO and a null at FINE.
        if (basePath != null)
            logger.log(Level.INFO, "ORACLE_BASE for " + oracleHome + " is " + basePath);
        else
            logger.log(Level.FINE, "ORACLE_BASE for " + oracleHome + " is " + basePath);

        logger.exiting(OUIDriver.class.getName(),"checkOracleBase");

        return basePath;

    }

    /**
     * This does the dirty work involved in fetching the OPatch version string.
     *
     * @param oracleHome    the location of this Oracle Home
     * @return              the fetch version string
     */
    public static String checkOpatchVersion(String oracleHome) {
        Logger logger = Logger.getLogger(OUIDriver.class.getName());
        logger.entering(OUIDriver.class.getName(),"checkOpatchVersion");
        // A missing opatch executable returns null, not an exception.
        if (!new File(oracleHome + "/OPatch/opatch").exists()) {
            logger.log(Level.FINE,"OPatch/opatch could not be found for OracleHome at "+oracleHome);
            return null;
        }
        try {
            String opatchVersion = null;
            logger.log(Level.FINEST,"Executing OPatch/opatch version for OracleHome at "+oracleHome);
            // Runs "opatch version" and scans stdout for the first line that starts with the
            // prefix. For example, "OPatch Version: 12.2.0.1.17" yields "12.2.0.1.17".
            Process p = Runtime.getRuntime().exec(new String[]{oracleHome + "/OPatch/opatch", "version"});
            BufferedReader opatchVersionStdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                String line = opatchVersionStdout.readLine();
                final String VERSION_PREFIX = "OPatch Version: ";
                while (line != null) {
                    if (line.startsWith(VERSION_PREFIX)) {
                        opatchVersion = line.substring(VERSION_PREFIX.length());
                        logger.fine(oracleHome+" has OPatch Version "+opatchVersion);
                        logger.exiting(OUIDriver.class.getName(),"checkOpatchVersion");

                        return opatchVersion;
                    }
                    line = opatchVersionStdout.readLine();
                }
                // Reached when no line matches, so the result is null.
                return opatchVersion;
            } finally {
                opatchVersionStdout.close();
            }
        }catch(IOException e){
                // I/O failures become Unknown-type exceptions.
                throw new ProductDriverException(e.getMessage(),e,ProductDriverException.Type.Unknown);
            }
        }

    /**
     * Read the oraInst.loc file to find out where the central inventory is.
     *
     * @param inventoryPointer the oraInst.loc file in the home
     * @return    path to central inventory
     */
      static String readCentralInventoryLocation(File inventoryPointer) {
        // Returns the text after the first line that begins exactly with inventory_loc=. For
        // example, "inventory_loc=/u01/app/oraInventory" gives "/u01/app/oraInventory". The match
        // is case-sensitive and anchored at the line start, so indented lines do not match.
        try{
        BufferedReader orainstBistr = new BufferedReader(new FileReader(inventoryPointer));
        try {
            String line = orainstBistr.readLine();
            final String INVENTORY_LOC = "inventory_loc=";
            while (line != null) {
                if (line.startsWith(INVENTORY_LOC)) {
                    return line.substring(INVENTORY_LOC.length());
                }
                line = orainstBistr.readLine();
            }
            // This exception is not an IOException, so the outer catch lets it pass through with
            // its UnableToCollectKnownInformation type.
            throw new ProductDriverException("Couldn't find inventory_loc in " + inventoryPointer.getAbsolutePath(),ProductDriverException.Type.UnableToCollectKnownInformation);
        } finally {
            orainstBistr.close();
        }
        }catch(IOException e){
            throw new ProductDriverException(e.getMessage(),e,ProductDriverException.Type.Unknown);
        }
    }

    /**
     * Runs ls -ld on the file and returns the third whitespace-separated field of the first output
     * line.
     */
    public static String checkFileOwner(File file){
        ProcessBuilder pb = new ProcessBuilder();
        //-ld returns details about the file/dir itself, rather than ls-ing the contents
        pb.command("/bin/ls", "-ld", file.getAbsolutePath());
        try {
            Process lsProcess = pb.start();
            // waitFor blocks until ls exits. A nonzero status turns the first stderr line, with
            // any leading "/bin/ls:" removed, into the exception message.
            if (lsProcess.waitFor() != 0) {
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(lsProcess.getErrorStream()));
                String errline = errorReader.readLine();
                final String LS_PREFIX = "/bin/ls:";
                if (errline.startsWith(LS_PREFIX)) {
                    errline = errline.substring(LS_PREFIX.length());
                }
                throw new ProductDriverException("Failed to check OH owner:" + errline, ProductDriverException.Type.UnableToCollectKnownInformation);
            }

            BufferedReader outReader = new BufferedReader(new InputStreamReader(lsProcess.getInputStream()));
            String line = outReader.readLine();
            // The split is on runs of whitespace. For example, "-rw-r--r-- 1 oracle oinstall 56
            // ..." splits into fields whose index 2 is "oracle".
            String[] splitLine = line.split("\\s+");
            if(splitLine.length<3){
                throw new ProductDriverException("ls did not return the expected number of fields",ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            //owner of file is the 3rd list item
            return splitLine[2];
        } catch (IOException e) {
            // Both I/O and interruption are wrapped as Unknown-type exceptions.
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        } catch (InterruptedException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }

    /**
     * The constructor is private, so instances are created only inside this class, as getLocalInfo
     * does.
     */
    private OUIDriver(){}


    /**
     * Holds the session from startSession until endSession sets it back to null.
     */
    OiicStandardInventorySession osis = null;

    /**
     * Create an OUI Session to interact with the local HOST.
     * @return the started session
     */
    OiicStandardInventorySession startSession(){

       // A lock that is not available maps to ProductApiException. I/O errors and a missing
       // inventory map to Unknown.
       OiicStandardInventorySession session = new OiicStandardInventorySession("OUISM", "1.0");
       try {
          session.initSession(0);
       } catch (OiitTargetLockNotAvailableException e) {
          throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
       } catch (IOException e) {
          throw new ProductDriverException(e, ProductDriverException.Type.Unknown);
       } catch (OiiiInventoryDoesNotExistException e) {
          throw new ProductDriverException(e, ProductDriverException.Type.Unknown);
       }
       // The session is stored so that endSession can close it later.
       osis = session;
       return session;
    }

    void endSession(){
        osis.endSession();
        osis = null;
    }

    /**
     * These are the directory names and system property keys that initOUI fills in.
     */
    String OUI_DIR = "oui";
    String SYSTEM_PROPERTY_OUI_LOC = "oracle.installer.oui_loc";
    String SYSTEM_PROPERTY_STARTUP_LOC = "oracle.installer.startup_location";
    String LIB_DIR = "lib";
    String SYSTEM_PROPERTY_LIB_LOC = "oracle.installer.library_loc";

    OiicStandardInventorySession initOUI(){

        // The environment variable wins over a system property of the same name. An empty value
        // counts as unset, and if both are unset a RuntimeException is thrown.
        String oracleHome = System.getenv("ORACLE_HOME");
        if (oracleHome == null || oracleHome.equals("")) {
           oracleHome = System.getProperty("ORACLE_HOME");
           if (oracleHome == null || oracleHome.equals("")) {
              throw new RuntimeException("Please set the ORACLE_HOME environment variable to the "
                      + "location of the Grid Infrastructure (GI) Home.");
           }
        }
        // Writes the chosen value back as a system property, so code reading the property sees it
        // even when it came from the environment.
        System.setProperty("ORACLE_HOME", oracleHome);
        // For example, ORACLE_HOME=/u01/grid sets oui_loc and startup_location to "/u01/grid/oui"
        // and library_loc to "/u01/grid/oui/lib/" plus the platform directory, in native form. All
        // of these are set before startSession runs at the end.
        StringBuffer buffer = new StringBuffer(oracleHome);
        buffer.append(File.separator);
        buffer.append(OUI_DIR);
        System.setProperty(SYSTEM_PROPERTY_OUI_LOC, buffer.toString());
        System.setProperty(SYSTEM_PROPERTY_STARTUP_LOC, buffer.toString());
        String nativeLibraryLocation = OiixPathOps.concatPath(buffer.toString(), LIB_DIR);
        nativeLibraryLocation = OiixPathOps.concatPath(nativeLibraryLocation, OiixPlatform
              .getCurrentPlatformDirectoryName());
        nativeLibraryLocation = OiixPathOps.getNativeForm(nativeLibraryLocation);
        System.setProperty(SYSTEM_PROPERTY_LIB_LOC, nativeLibraryLocation);

        return startSession();
    }


    // update Home Data
    void writeHomeInfo(OracleHome home, OiiiOracleHomeInfo ohi, OiiiInstallInventory II){

        // With no inventory entry, the home keeps the values the caller already set.
        if(ohi == null){
            logger.finest("No information for home at "+home.getPath()+ " in OUI inventory");
            return;
        }
        // The description becomes the inventory location, replacing the text set by the caller.
        home.setPlatform(ohi.getARUIDDescription());
        home.setDescription(ohi.getLocation());

        // set name
        home.setName(ohi.getUniqueName());
        home.setHomeName(home.getName());
        home.setDisplayName(home.getName());

        // set home GUID
        home.setHomeGuid(ohi.getGUID());

        // A new list is created on each call, replacing any earlier components.
        home.setTopLevelOUI(new ArrayList<OUIComponent>());

        // Top-level components are looked up by this home's inventory index. Each one gets a fresh
        // random id and the component's version string.
        for(OiiiCompInstallID comp : (Vector<OiiiCompInstallID>)II.getTopLevelComps(ohi.getIndex())){
            OUIComponent c = new OUIComponent();
            c.setName(comp.getName());
            c.setId(UUID.randomUUID().toString());
            c.setType(OUIComponent.class.getName());
            c.setDescription(comp.getName());
            c.setDisplayName(comp.getName());
            c.setVersion(comp.getVersion().getVerString());
            home.getTopLevelOUI().add(c);
            logger.finest("Added Component:"+c.getName());
        }
        logger.finest("Added OUI Info to:"+home.getName());
    }

    public static void main() throws Exception{

    }

}
