package oracle.opatch.opatchprereq;

import java.io.File;

import oracle.opatch.OPatchEnv;

/**
 * PrereqResource includes structures for prereq, default values of variable key/value.
 *
 * Path object of JDK, OUI includes jars PrereqResource::JDK_BIN_PATH/OUI_JLIB_PATH<p>
 * 
 * Key of bundle for prereq session : PrereqResource::PREREQ_SESSION_NAME<p>
 * String object of OUI version, value of query PrereqResource::OUI_VERSION_BUNDLE_KEY<p>
 */
public class PrereqResource{

	/**
	 * PREREQ_SESSION_NAME is a name of bundle for OPatchPrereq module.
	 */
	public static final String PREREQ_SESSION_NAME="OPatchPrereq";
	/**
	 * JDK_PATH 
	 * JDK_BIN_PATH 
	 * OUI_PATH 
	 * OUI_JLIB_PATH 
	 * JLIB_DIR 
	 */
	public static final String JDK_PATH="jdk";
	/**
	 * Relative path built with the platform separator: jdk/bin on Unix, jdk\bin on Windows.
	 */
	public static final String JDK_BIN_PATH=JDK_PATH+File.separator+"bin";
	public static final String OUI_PATH="oui";
	public static final String OUI_JLIB_PATH=OUI_PATH+File.separator+"jlib";
	public static final String JLIB_DIR="jlib";

	/**
	 * A String constant OUI_VERSION_BUNDLE_KEY = "OUIVersion".
	 */
	public static final String OUI_VERSION_BUNDLE_KEY="OUIVersion";
	
	/**
	 * A String constant OUI_VERSION_INIT_KEY = "INSTALLER_VERSION".
	 */
	public static final String OUI_VERSION_INIT_KEY="INSTALLER_VERSION";

	/**
	 * A String constant INVENTORY_LOC_TAG = "inventory_loc".
	 */
	public static final String INVENTORY_LOC_TAG="inventory_loc";
	
	/**
         * A String constant COMPS_XML_FILENAME = "comps.xml".
         */
        public static final String COMPS_XML_FILENAME="comps.xml";
	
	  /**
         * A String constant ETC_CONFIG_PATH = "etc"+File.separator+"config".
         */
	public static final String ETC_CONFIG_PATH="etc"+File.separator+"config";
 	/**
 	 * A String constant ACTIONS_FILE_NAME = "actions"
 	 */
 	public static final String ACTIONS_FILE_NAME="actions";

	/**
	 * A String constant INVENTORY_FILE_NAME = "inventory".
	 */
	public static final String INVENTORY_FILE_NAME="inventory";

	/**
	 * A String constant ACTIONS_FILE_XML = "actions.xml".
	 */
	public static final String ACTIONS_FILE_XML="actions.xml";

	/**
	 * A String constant INVENTORY_FILE_XML = "inventory.xml".
	 */
	public static final String INVENTORY_FILE_XML="inventory.xml";

	/**
	 * CUSTOM_SCRIPTS_PATH
	 */
	public static final String CUSTOM_SCRIPTS_PATH=
		"custom"+File.separator+"scripts";
 
	/**
	 * Always oraInst.loc
	 */
	public static final String ORAINST_FILENAME="oraInst.loc";

	/**
	 * A String array constant GENERIC_PLATFORM_ID = {"0", "2000"}.
	 */
	public static final String[] GENERIC_PLATFORM_ID={ "0", "2000"};

 	/**
 	 * Possible locations of fuser.
 	 */
	public static final String[] fuserLocList={ "/usr/sbin", 
                "/usr/local/sbin", "/sbin"};
 	
	/**
         * Store the PATCH_LOCK_FILE name
         */
	public static final String PATCH_LOCK_FILE="patch_locked";

	/**
	 * The leading dot is part of the name.
	 */
	public static final String PATCH_STORAGE   =  ".patch_storage";
	
	/**
	 * These are bare jar file names with no directory.
	 */
	public static final String[]  reqdLibs          =  {
		"OraInstaller.jar",
		"srvm.jar",
		"share.jar",
                "xmlparserv2.jar"
	};
	public final static String[]  optionalLibs      =  { "OraPrereq.jar" };

	/**
	 * Store the INVENTORY_ONEOFFS.
	 */
	public static final String INVENTORY_ONEOFFS=
		"inventory"+File.separator+"oneoffs";

	/**
	 * A String constant LISTING_FILE_NAME = "prereq_files_propogation_list.txt".
	 */
	public static final String LISTING_FILE_NAME="prereq_files_propogation_list.txt";
	/**
	 * A String constant FINAL_COPY_FILE_NAME = prereq_copy_instantiated.txt".
	 */
	public static final String FINAL_COPY_FILE_NAME="prereq_copy_instantiated.txt";
	/**
         * A String constant FINAL_REMOVE_FILE_NAME = "prereq_remove_instantiated.txt".
         */
	public static final String FINAL_REMOVE_FILE_NAME="prereq_remove_instantiated.txt";
        /**
         * A String constant FILE_TO_PROPOGATE = "prereq_testing.txt".
         */
        public static final String FILE_TO_PROPOGATE="prereq_testing.txt";
	/**
	 * A String constant CONTENTSXML = "ContentsXML".
	 */
	public static final String CONTENTSXML="ContentsXML";

	/**
	 * A String constant INVENTORY_XML = "inventory.xml".
	 */
	public static final String INVENTORY_XML="inventory.xml";

	/**
	 * key name for sessioncontext in bundle
	 */
	public static final String SessionContext="sessioncontext";

	/**
	 * key name for Oracle Home in bundle
	 */
	public static final String ORACLE_HOME="ORACLE_HOME";
	
	/**
	 * key name for Latest Patch In The Input List
	 */
	public static final String OPATCH_PATCH_ID="OPATCH_PATCH_ID";

	/**
	 * key name for Location of The Latest Patch In The Input List
	 */
	public static final String OPATCH_PATCH_LOCATION="OPATCH_PATCH_LOCATION";
	
	/**
	 * key name for Base Directory of The Input List
	 */
	public static final String OPATCH_PATCH_BASE_DIR="OPATCH_PATCH_BASE_DIR";

	/**
	 * key name for Base File of The Input List
	 */
	public static final String OPATCH_PATCH_BASE_FILE="OPATCH_PATCH_BASE_FILE";

       /**
        * key name to ignore duplicate patch
        */
	public static final String OPATCH_SKIP_DUPLICATE="OPATCH_SKIP_DUPLICATE";

       /**
        * key name to ignore conflict among patches
        */
	public static final String OPATCH_SKIP_CONFLICT="OPATCH_SKIP_CONFLICT";

       /**
        * key name to ignore subset patch
        */
	public static final String OPATCH_SKIP_SUBSET="OPATCH_SKIP_SUBSET";

       /**
        * key name to force conflict among patches
        */
	public static final String OPATCH_FORCE_CONFLICT="OPATCH_FORCE_CONFLICT";

       /**
        * key name to custom oui location
        */
	public static final String OPATCH_CUSTOM_OUI_LOCATION="OPATCH_CUSTOM_OUI_LOCATION";

       /**
        * key name to custom java dir location
        */
	public static final String OPATCH_CUSTOM_JAVA_DIR_LOCATION="OPATCH_CUSTOM_JAVA_DIR_LOCATION";

       /**
        * key name to specify the remote nodes list
        */
	public static final String OPATCH_REMOTE_NODES="OPATCH_REMOTE_NODES";

	/**
	 * Windows related Strings
	 */
	public static final String WINDOWS_ACTIVE_SERVICE_DETECTOR="oradim.exe";

	/**
	 * The leading and trailing spaces are part of the value.
	 */
	public static final String COMMAND_FOR_DETECTION=
		" -ex services enum with image ";

	/**
	 * getInventoryContentsXML
	 * @return contentsxml
	 */
	public static final String getInventoryContentsXML(){
		// A relative path: inventory/ContentsXML, or sainventory/ContentsXML for a standalone home
		// (with the platform separator).
		StringBuffer inventoryPath=new StringBuffer("");
		if(OPatchEnv.isStandAloneHome()){
			inventoryPath.append("sainventory");
		}else{
			inventoryPath.append(INVENTORY_FILE_NAME);
		}
		inventoryPath.append(File.separator);
		inventoryPath.append(CONTENTSXML);
		return inventoryPath.toString();
	}
	/**
	 * get prescriptfile name
	 * @return prescriptfile name
	 */
	public static final String getPreScriptFileName(){
		// Windows uses the .bat suffix.
		if (OPatchEnv.isWindows()) {
		       // On Windows the script names carry .bat, and elsewhere they have no suffix.
		       return "pre.bat";
		} else {
		       return "pre";
		}
	}
	/**
	 * getpostscriptfile name
	 * @return post script file name
	 */
	public static final String getPostScriptFileName(){
		// Windows uses the .bat suffix.
		if (OPatchEnv.isWindows()) {
		       return "post.bat";
		} else {
		       return "post";
		}
	}
}
