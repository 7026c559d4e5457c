/*
 * Holds the run's configuration as string properties and exposes typed getters for it, such as
 * files, flags, log levels, execution mode and operation. On construction, reflection gathers
 * every public method tagged with AProperty into a name-to-getter table. getProperty routes a
 * tagged name to its getter and any other name to the raw properties. Several getters compute a
 * value on first use and write it back into the same Properties object, so later reads return it
 * unchanged. The patch bundle is loaded lazily from a bundle.xml stream or from the bundle
 * location, then extended with the RAC and GI patch lists.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.Operation;

public class OPlanEnv
{
   private Logger logger = Logger.getLogger(OPlanEnv.class.getName());
   /**
    * Maps each AProperty name to its getter. It is filled once by the constructor and must exist
    * before setProperties or getProperty run.
    */
   HashMap<String, Method> specialProperties;

  public static enum ExecutionMode { MANUAL, GC }

   /** @see collectProperties() */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD})
  public static @interface AProperty {
    String value();
  }

  /**
   * getMethods returns only public methods, inherited ones and those of a subclass included, so a
   * tagged getter must be public to be found. If two methods carry the same name, the one met last
   * wins, and getMethods gives no fixed order.
   */
  private void collectProperties() {
    specialProperties = new HashMap<String, Method>();
    for (Method m: this.getClass().getMethods()) {
      AProperty ann = m.getAnnotation(AProperty.class);
      if (ann!=null) {
        specialProperties.put(ann.value(), m);
        logger.finest("Found property " + ann.value());
      }
    }
  }

  /**
   * Only reached through getProperty after a containsKey check; a name missing from the table
   * would leave the method null and fail on invoke. A getter's typed result is turned into text
   * with toString, so a Boolean true becomes "true" and a File becomes its path.
   */
  private String getSpecialProperty(String propName) {
    logger.fine("Getting special property: " + propName);
    Method m = specialProperties.get(propName);
    try {
      // Invoked with no arguments, so a tagged method must take no parameters or invoke throws
      // IllegalArgumentException, which is not caught here. A null return from the getter gives
      // null. An exception thrown inside the getter, such as
      // OPlanUserException, arrives wrapped as an OPlanInternalException.
      Object o = m.invoke(this);
      return o == null ? null : o.toString();
    } catch (IllegalAccessException e) {
      throw new OPlanInternalException(e);
    } catch (InvocationTargetException e) {
      throw new OPlanInternalException(e);
    }
  }

  public OPlanEnv() {
    super();
    collectProperties();
  }

   Properties props = new Properties();

   /**
    * The given object is kept by reference rather than copied, so the caching getters below also
    * write their values into the caller's Properties. Every entry must have a String key and a
    * String value, or an internal exception is thrown. An unknown name is only logged as a warning
    * and stays readable through getProperty.
    */
   public void setProperties(Properties props) {
      this.props = props;
      for (Map.Entry<Object, Object> e: this.props.entrySet()) {
        Object key = e.getKey();
        Object value = e.getValue();
        if (!(key instanceof String)) {
          throw new OPlanInternalException("Non-string property key");
        }
        String skey = (String) key;
        if (!(value instanceof String)) {
          throw new OPlanInternalException("Non-string property value of "+skey);
        }

        // Do we recognize this as a valid property name?
        if (!specialProperties.containsKey(skey)) {
          logger.warning("Unrecognized property \""+skey+"\"");
        }
      }
   }

   /**
    * For example, with ConfigureOCM unset, getProperty("ConfigureOCM") runs getConfigureOCM and
    * returns "true". For an untagged key Foo=bar it logs and returns "bar", or null when the key
    * is unset.
    */
   public String getProperty(String propName)
   {
     if (specialProperties.containsKey(propName)) {
       return getSpecialProperty(propName);
     }
     logger.config("Unrecognized property reference "+propName);
     return props.getProperty(propName);
   }

   /**
    * A relative value is resolved against the JVM working directory. An unset property is an
    * internal error, while a missing path is a user error, and the existence check runs only when
    * require_exists is true.
    */
   protected File getRequiredFileProperty(String propName, boolean require_exists)
   {
      String value = props.getProperty(propName);
      if (value==null) throw new OPlanInternalException(propName+" is required, but not set.");
      File f = new File(value).getAbsoluteFile();
      if ((require_exists)&&(!f.exists())) {
        throw new OPlanUserException("FILE_PROPERTY_DNE", propName, f.getAbsolutePath());
      }
      return f;
   }


    /**
     * When the property is unset, default_value is returned exactly as passed, neither made
     * absolute nor checked for existence. A set value gets the same resolution and check as a
     * required file property.
     */
    protected File getOptionalFileProperty(String propName, File default_value, boolean require_exists)
  {
     String value = props.getProperty(propName);
     if (value==null) return default_value;
     File f = new File(value).getAbsoluteFile();
     if ((require_exists)&&(!f.exists())) {
       throw new OPlanUserException("FILE_PROPERTY_DNE", propName, f.getAbsolutePath());
     }
     return f;
  }

    /**
     * A directory counts as a patch only when it contains etc/config/inventory.xml.
     */
    private boolean validPatch (File patchLocation){
      boolean isPatchValid = true;
      File inventoryXml = new File(patchLocation,"etc/config/inventory.xml");
      if (!inventoryXml.exists()){
          isPatchValid = false;
      }
      return isPatchValid;
    }
    /**
     * Returns null, not an empty list, when the property is unset, so callers check containsKey or
     * null first. Entries are split on commas and are not trimmed. For "/p/1,/p/2", each path is
     * made absolute, must exist and must pass validPatch. The first failure throws, so no partial
     * list is returned.
     */
    protected List<File> getListOfPatchesForTargetProperty(String propName) {
      List<File> patchLocations = new ArrayList<File>();
      if (props.getProperty(propName) == null)
          return null;
      String patchLocs[] = props.getProperty(propName).split(",");
      for (String patchLoc : patchLocs) {
          File patchLocation = new File(patchLoc).getAbsoluteFile();
          if (!patchLocation.exists()) {
            throw new OPlanUserException("FILE_PROPERTY_DNE", propName, patchLocation.getAbsolutePath());
          }
          if (!validPatch(patchLocation))
            throw new OPlanUserException("NOT_ONE_OFF_PATCH", patchLocation);
          patchLocations.add(patchLocation);
      }
      return patchLocations;
    }
    @AProperty("OPlanLocation")
    public File getOPlanLocation() {
      return getOptionalFileProperty("OPlanLocation", new File("$ORACLE_HOME/OPatch/oplan/oplan"), true);
    }

    @AProperty("ConfigXML")
    public File getConfigXML()
    {
        // Taken from the OPlan singleton's log info rather than from the properties.
        return OPlan.getInstance().getLogInfo().getConfigXml().getAbsoluteFile();
    }

    /**
     * On first call the current local time, formatted as yyyy-MM-dd-HH-mm-ss, is stored under
     * SessionID, so every later call in the run returns that same value.
     */
    @AProperty("SessionID")
    public String getSessionID() {
      String propName = "SessionID";
      if (!props.containsKey(propName)) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String datestr = sdf.format(new Date());
        props.put(propName, datestr);
      }
      return props.getProperty(propName);
    }

   /**
    * Asks the OPlan singleton's product driver for the local host name. getLocalHost calls this
    * only when LocalHost is not already set.
    */
   static String checkLocalHost() {
     return OPlan.getInstance().getProductDriver().getLocalInfo().getLocalHostName();
   }
   @AProperty("LocalHost")
   public String getLocalHost() {
       String propName = "LocalHost";
       if (!props.containsKey(propName)) {
         props.put(propName, checkLocalHost());
       }
       return props.getProperty(propName);
   }

   @AProperty("OracleHome")
   public File getTargetHome()
   {
     // Must be set and must exist. The log-directory getters depend on this too.
     return getRequiredFileProperty("OracleHome", true);
   }

   @AProperty("OPlanVersion")
   public String getOPlanVersion() {
       return props.getProperty("OPlanVersion", "No Version Info");
   }

   @AProperty("UserInvokingOplan")
   public String getUserInvokingOplan() {
       return props.getProperty("UserInvokingOplan");
   }

   @AProperty("RootUser")
   public String getRootUser() {
       return props.getProperty("RootUser", "root");
   }

   @AProperty("TmpFilesDir")
   public File getTmpFilesDir()
   {
       return getOptionalFileProperty("TmpFilesDir", new File("/tmp"), false);
   }

   @AProperty("ConfigureOCM")
   public boolean getConfigureOCM()
   {
       // Boolean.parseBoolean gives true only for "true" in any case, so any other text, such as
       // "yes", reads as false.
       return Boolean.parseBoolean(props.getProperty("ConfigureOCM", "true"));
   }

   @AProperty("ExecutionMode")
   public ExecutionMode getExecutionMode()
   {
        // valueOf needs the exact constant name, so "gc" or " GC" fails and becomes a user
        // exception naming the bad value.
        String executionMode = props.getProperty("ExecutionMode");
        
        // defaults to MANUAL when the property is not set
        if (executionMode == null)
          executionMode = ExecutionMode.MANUAL.toString();
        
        try {
          return ExecutionMode.valueOf(executionMode);
          } catch (IllegalArgumentException e) {
            throw new OPlanUserException("EXECUTION_MODE_NOT_RECOGNIZED" , executionMode);
          }
  }


   @AProperty("BundlePatchLocation")
  public File getBundlePatchloc()
    {
      // Once the bundle is loaded, its root takes precedence over the property. After a
      // stream-based load that root comes from BundlePatchLocation without the existence check.
      if (patchBundle != null)
      {
        return patchBundle.getBundleRoot();
      }
     return getRequiredFileProperty("BundlePatchLocation", true);
   }

  @AProperty("RACPatchLocations")
  public List<File> getRACPatchLocations() {
    return getListOfPatchesForTargetProperty("RACPatchLocations");
  }

  @AProperty("GIPatchLocations")
  public List<File> getGIPatchLocations() {
    return getListOfPatchesForTargetProperty("GIPatchLocations");
  }

    /**
     * The order is the bundle location first, then RAC, then GI, each in the order listed in its
     * property. The containsKey guards are needed because those getters return null when unset.
     */
    public List<File> getAllPatchLocs()
    {
      List<File> allPatchLocs = new ArrayList<File>();
      allPatchLocs.add(getBundlePatchloc());

      if (props.containsKey("RACPatchLocations"))
      {
        for (File racPatchLoc : getRACPatchLocations())
          allPatchLocs.add(racPatchLoc);
      }
      if (props.containsKey("GIPatchLocations"))
      {
        for (File giPatchLoc : getGIPatchLocations())
          allPatchLocs.add(giPatchLoc);
      }
      return allPatchLocs;
    }

    @AProperty("AllPatchLocations")
    public String getAllPatchLocations()
    {
        // The value is built and cached on first call, with ", " after every entry, including the
        // last. A bundle /b plus RAC patch /r gives "/b, /r, ".
        String propName = "AllPatchLocations";
        String allPatchLocs = "";
        if (!props.containsKey(propName)) {
            for (File patchLoc : getAllPatchLocs())
            {
              allPatchLocs = allPatchLocs + patchLoc.getAbsolutePath() + ", ";
            }
          props.put(propName, allPatchLocs);
        }
        return props.getProperty(propName);
    }

   /**
    * Same property as the bundle location, but the path need not exist. It is used as the bundle
    * root when bundle.xml is read from a stream.
    */
   public File getDummyPatchloc()
    {
     return getRequiredFileProperty("BundlePatchLocation", false);
   }

    @AProperty("PatchID")
   public String getPatchID() {
        String propName = "PatchID";
        if (!props.containsKey(propName)) {
          // This loads the patch bundle if needed. The ID is the name of the bundle root
          // directory.
          props.put(propName, getPatchBundle().getPatchId());
        }
        return props.getProperty(propName);
    }

    @AProperty("PatchIDs")
    public String getPatchIDs()
    {
        String propName = "PatchIDs";
        if (!props.containsKey(propName)) {
            // Joined with "," and no space, unlike AllPatchLocations. A bundle root named 100 plus
            // RAC patch /x/200 gives "100,200". RAC entries come before GI entries.
            String patchIds = getPatchID();
            if (props.containsKey("RACPatchLocations")) {
                for (File racPatch : getRACPatchLocations()) {
                    patchIds = patchIds + "," + racPatch.getName() ;
                }
            }
            if (props.containsKey("GIPatchLocations")) {
                for (File giPatch : getGIPatchLocations()) {
                    patchIds = patchIds + "," + giPatch.getName();
                }
            }
            props.put(propName, patchIds);
        }
        return props.getProperty(propName);
    }

    @AProperty("Operation")
    public Operation getOperation() {
      String propName = "Operation";
      // Defaults to "apply" and is trimmed before lookup. An unknown value becomes an internal
      // exception here, whereas a bad ExecutionMode becomes a user exception.
      String value = props.getProperty(propName, "apply");
      try {
        return Operation.fromValue(value.trim());
      } catch (IllegalArgumentException e) {
        throw new OPlanInternalException("The value \"" + value + "\" is not valid for " + propName + ".");
      }
    }
  
    public File getTargetHomeLogDir() {
        // Resolved under OracleHome, so OracleHome must be set and must exist.
        return new File(getTargetHome(), "cfgtoollogs/oplan");
    }

    @AProperty("LogFileDirectory")
    public File getLogDir()
    {
      // The default is computed as an argument before the property is looked at, so OracleHome
      // must be valid even when LogFileDirectory is set. Only the default directory is created
      // strictly, with failure as a user error and ownership copied from its parent. For a custom
      // directory the mkdirs result is ignored.
      File dir = getOptionalFileProperty("LogFileDirectory", getTargetHomeLogDir(), false);
      if(dir.equals(this.getTargetHomeLogDir())){
          if (!dir.exists()) {
              boolean created = dir.mkdirs();
              if (!created) {
                  throw new OPlanUserException("DIRECTORY_CREATION_FAILED", dir.getAbsolutePath());
              } else {
                  IOUtils.copyOwnerGroup(dir.getParentFile(), dir);
              }
          }
      }
      else{
          dir.mkdirs();
      }
      return dir;
    }

    /**
     * Lets callers test for the snapshot before getConfigurationSnapshot, which throws when it is
     * unset.
     */
    public boolean hasConfigurationSnapshot()
    {
        return props.containsKey("ConfigurationSnapshot");
    }

  @AProperty("ConfigurationSnapshot")
  public File getConfigurationSnapshot()
  {
    return getRequiredFileProperty("ConfigurationSnapshot", true);
  }

    public boolean getRequireExadata() {
        return Boolean.parseBoolean(props.getProperty("RequireExadata", "true"));
    }

  @AProperty("SelectivePatchingEnabled")
  public boolean selectivePatchingEnabled() {
    return Boolean.parseBoolean(props.getProperty("SelectivePatchingEnabled", "false"));
  }

    public boolean getRequire_11_2_0_2() {
        // Defaults to true when unset, and parses like the other boolean flags.
        return Boolean.parseBoolean(props.getProperty("Require_11.2.0.2", "true"));
    }

    /**
     * Returns null when BundleHash is unset, which PatchBundle treats as "no command-line
     * override". The value is hexadecimal, so "ff" becomes 255. Non-hex text makes the BigInteger
     * constructor throw NumberFormatException, which is not caught here.
     */
    public BigInteger getBundleHash() {
      if (!props.containsKey("BundleHash")) return null;
      return new BigInteger(props.getProperty("BundleHash"), 16);
    }

    @AProperty("MinimumOPatchVersion")
    public String getMinimumOPatchVersion() {
      return props.getProperty("MinimumOPatchVersion", "11.2.0.1.5");
    }

    @AProperty("ConsoleLogLevel")
    public Level getConsoleLogLevel() {
      // Level.parse takes a level name or an integer value. The defaults are OFF for the console
      // and CONFIG for the log file.
      String prop = props.getProperty("ConsoleLogLevel", Level.OFF.getName());
      return Level.parse(prop.trim());
    }

    @AProperty("LogFileLevel")
    public Level getLogFileLevel() {
      String prop = props.getProperty("LogFileLevel", Level.CONFIG.getName());
      return Level.parse(prop.trim());
    }
  

    // Optional stream to read bundle.xml from instead of the bundle location.
    InputStream bundleXMLStream = null;
    /**
     * Must be set before the first getPatchBundle call, because the bundle is built only once.
     */
    public void setBundleXMLStream(InputStream bundleXMLStream) { this.bundleXMLStream = bundleXMLStream; }
  
    PatchBundle patchBundle = null;
    /**
     * Loads the bundle once and keeps it in patchBundle, so the RAC and GI additions below are
     * made a single time. A configured stream takes precedence over reading bundle.xml from the
     * bundle location. The extra patches are added to the bundle's live "rac" and "crs" lists,
     * which changes what getPatchIds and getPatchesForHomeType report.
     */
    public PatchBundle getPatchBundle() {
        logger.entering(this.getClass().getName(), "getPatchBundle");
        if (patchBundle != null) return patchBundle;
        if (bundleXMLStream!=null) {
          patchBundle = PatchBundle.getBundle(this.getDummyPatchloc(), bundleXMLStream);
        } else {
          patchBundle = PatchBundle.getBundle(this.getBundlePatchloc());
        }
          //adding rac patches to the patch bundle , if any
        if (getRACPatchLocations() != null && !getRACPatchLocations().isEmpty()) {
            for (File patch : getRACPatchLocations()) {
                logger.log(Level.FINE, "Adding RAC patch" + patch + " to the patch map");
                patchBundle.getPatchMap().get("rac").add(patch);
            }
        }
          //adding crs patches to the bundle map , if any
        if (getGIPatchLocations() != null && !getGIPatchLocations().isEmpty()) {
            for (File patch : getGIPatchLocations()) {
                logger.log(Level.FINE, "Adding GI patch" + patch + " to the patch map");
                patchBundle.getPatchMap().get("crs").add(patch);
            }
        }
        logger.exiting(this.getClass().getName(), "getPatchBundle");
        return patchBundle;
    }

    Map<Automation, URL> automationFileMap = null;
    public Map<Automation, URL> getAutomationFileMap() {
        return automationFileMap;
    }
    public void setAutomationFileMap(Map<Automation, URL> automationFileMap) {
        this.automationFileMap = automationFileMap;
    }

}
