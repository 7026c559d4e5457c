/*
 * Builds a patch bundle from bundle.xml text read from a file in the bundle directory or from a
 * stream. The whole text is kept so it can be hashed later. A SAX handler fills a map from target
 * type to patch directories and records the automation hash and required OPlan version attributes.
 * The required version is checked against the running one right after parsing. getAutomationHash
 * then picks a hash from the command line, the bundle's own attribute or the SHA-1 of the text. It
 * checks that hash against a static catalog, from which getAutomationFiles resolves class-loader
 * resource URLs. Parsing must finish before any hash method runs, because those methods read
 * fields that parsing sets.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.opatch.oplan.OPlanException;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PatchBundle {

    private Logger logger = Logger.getLogger(PatchBundle.class.getName());
    String bundleXMLContent;
    File bundleRoot;
    /**
     * Maps a target type to its patch directories. The same map is handed out by getPatchMap and
     * is changed in place by the parse handler and by OPlanEnv.
     */
    Map<String, List<File>> patches = new HashMap<String, List<File>>();
    String requiredOplanVersion;
    String automationHash;
    /**
     * Set during parsing when the running OPlan version is newer than the bundle requires. It
     * decides how a hash overridden in bundle.xml is treated.
     */
    boolean higherOplanVersion = false;

    public String getPatchId() {
        return bundleRoot.getName();
    }
    
    /**
     * Accepts any name ending in automation.xml, such as "automation.xml" itself or
     * "db_automation.xml".
     */
    static class AutomationFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return name.endsWith("automation.xml");
        }
    }

    /**
     * Returns an empty list for an unknown type. Otherwise it returns the directory names of that
     * type's patches in map order.
     */
    public List<String> getPatchIds(String type){
        ArrayList<String> ids = new ArrayList<String>();

        logger.log(Level.INFO , "There patches " + ids + " found in the bundle for home type: " + type);
        if (patches.get(type) == null) {
          return ids;
        }
        for (File f : patches.get(type))
        {
            ids.add(f.getName());
        }
        return ids;
    }

    public Map<String, List<File>> getPatchMap() {
      return patches;
    }
    
    public File getBundleRoot() {
        return bundleRoot;
    }

    /**
     * An unknown type gives an immutable empty list. A known type gives the live list from the
     * map.
     */
    public List<File> getPatchesForHomeType(String type) {
      List<File> ret = patches.get(type);
      if (ret==null) { return Collections.emptyList(); }
      return ret;
    }

    /**
     * Hashes the text's bytes in the platform default charset. Signum 1 keeps the value
     * non-negative, so toString(16) gives the plain hex digest without leading zeros.
     */
    BigInteger getHash(String bundlecontent)
    {
        logger.entering(PatchBundle.class.getName(), "getFileHash");

        try
        {
            MessageDigest md = MessageDigest.getInstance("sha1");

            byte buff[] = bundlecontent.getBytes();
            md.update(buff);
            logger.exiting(PatchBundle.class.getName(), "getFileHash");

            return new BigInteger(1, md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new OPlanInternalException(e.getMessage(), e);
        }
    }

    /**
     * Loaded once when the class is initialized. It maps each supported bundle hash to the
     * resource names of its automation files.
     */
    static HashMap<BigInteger, List<String>> automations;

    static {
      automations = PatchCatalog.getAutomationMap();
    }

    public BigInteger getAutomationHash() {
      return getAutomationHashFromString(this.bundleXMLContent);
    }
    
    /**
     * Reads the named file under bundleRoot and runs the same hash selection on its content.
     */
    BigInteger getAutomationHash(String fileName) {
      try {
        return getAutomationHashFromString(IOUtils.getContent(new FileInputStream(new File(bundleRoot,fileName))).toString());
      } catch (FileNotFoundException e) {
          throw new OPlanException("bundle.xml not found", e);
      } catch (IOException e) {
          throw new OPlanException("Exception while reading bundle.xml", e);
      }
    }

    BigInteger getAutomationHashFromString(String bundleXML) {
      logger.config("Searching for automations hash for " + bundleRoot.getAbsolutePath());
      
      // A BundleHash from OPlanEnv wins outright. The computed hash and the hash attribute in
      // bundle.xml are then not used at all.
      BigInteger hash = OPlan.getInstance().getOPlanEnv().getBundleHash();
      if (hash == null) {
        logger.fine("Hash key was not overridden from cmd line.");
        hash = getHash(bundleXML);
        BigInteger overrideHash = null;
                
        // A hash attribute that is not valid hex is reported and ignored, and the computed hash is
        // kept.
        if (automationHash != null) {
          try {
            overrideHash = new BigInteger(automationHash, 16);
          } catch (NumberFormatException e) {
            logger.log(Level.SEVERE, "Automation hash key overridden in bundle.xml is invalid: "+automationHash,e);
            System.out.println("\nERROR: Automation hash key overridden in patch bundle.xml is invalid ("+automationHash+")\nAttempting to proceed further.");
          }
        }        
        if (overrideHash != null) {
          logger.fine("Patch overrides automation hash with: " + overrideHash.toString(16));

          // Same oplan version: use the overridden hash only if it is known.
          // Higher oplan version: use the overridden hash only if the computed one is unknown.
          if (!higherOplanVersion) {
            // For example, a computed hash A that is unknown and an override B that is known gives
            // B. At a newer OPlan version, a known A is kept even when B is given.
            if (automations.containsKey(overrideHash)) {
              logger.fine("Same oplan version found: overridden hash is recognized by this version. Proceeding with hash:" +
                          overrideHash.toString(16));
              hash = overrideHash;
            }
          } else {
            if (!automations.containsKey(hash)) {
              logger.fine("Higher version of oplan found but, does not match any known bundle hash. Going to try overridden hash");
              hash = overrideHash;
            }
          }
        }
      }
      logger.config("Got bundle hash " + hash.toString(16));

      // Whichever hash was chosen, it must be in the catalog, or the patch is rejected as not
      // supported.
      if (!automations.containsKey(hash)) {
        throw new OPlanUserException("PATCH_NOT_SUPPORTED");
      }
      return hash;
    }
    
    public List<URL> getAutomationFiles() {
        logger.config("Searching for automations for " + bundleRoot.getAbsolutePath());
        BigInteger hash = getAutomationHash();
        List<String> auto_names = automations.get(hash);
        // Every catalog name is looked up as a class-loader resource, in catalog order.
        List<URL> automationFiles = new ArrayList<URL>(auto_names.size());
        for (String autoname: auto_names) {
          URL url = this.getClass().getClassLoader().getResource(autoname);
          automationFiles.add(url);
          logger.finest("Automation URL:"+url);
        }
        return automationFiles;
    }

  /**
   * Each entity element sets curFile relative to base. Each target element that follows adds that
   * file under its type, so one entity with targets "rac" and "crs" appears in both lists. A
   * target before any entity is an error. An automation element writes its hash and oplan-version
   * attributes straight into the bundle.
   */
  static class EntityHandler extends DefaultHandler {
        File base;

        public void setFile(File base) {
            this.base = base;
        }

        Map<String,List<File>> patches;

        File curFile = null;
        public Map<String, List<File>> getPatches() {
            return patches;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (qName.equals("entity")) {
                String v= attributes.getValue("location");
                if (v==null) {
                    throw new SAXException("Encountered \"entity\" element with no location attribute in bundle.xml");
                }
                curFile = new File(base, v);
            } else if (qName.equals("target")) {

                String v= attributes.getValue("type");
                if (v==null) {
                    throw new SAXException("Encountered \"target\" element with no type attribute in bundle.xml");
                }
                if (curFile==null) {
                    throw new SAXException("Encountered \"target\" element before \"entity\" element in bundle.xml");
                }
                if (!patches.containsKey(v)) {
                    patches.put(v, new ArrayList<File>());
                }
                patches.get(v).add(curFile);
            } else if (qName.equals("automation")) {
                pb.automationHash = attributes.getValue("hash");
                pb.requiredOplanVersion = attributes.getValue("oplan-version");
            }
        }
        /**
         * Must be called before parsing, because patches and pb are null until it is.
         */
        private void setPatchBundle(PatchBundle bundle) {
            patches = bundle.getPatchMap();
            pb = bundle;
        }
        PatchBundle pb;

    }

    public static PatchBundle parseBundleXml(File bundleRoot, String bundlexml, PatchBundle bundle)
    {
        final Logger logger = Logger.getLogger(PatchBundle.class.getName());
        logger.entering(PatchBundle.class.getName(), "parseBundleXml");

        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Turning off external general and parameter entities stops the parser from loading
            // files or URLs named inside bundle.xml.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            EntityHandler eh = new EntityHandler();
            eh.setFile(bundleRoot);
            eh.setPatchBundle(bundle);
            sp.parse(new InputSource(new StringReader(bundlexml)), eh);
            // check oplan version - if required oplan version in bundle.xml is higher then
            // inform user to upgrade oplan. if lower then proceed with path of lower version.
            if (bundle.requiredOplanVersion != null) {

                // A positive result means the running OPlan is newer, so the flag is set. A
                // negative result stops the run with an upgrade request. Equal versions change
                // nothing. The check is skipped when there is no oplan-version attribute.
                int ver = OUIDriver.compareOPatchVersion(OPlan.getInstance().getOPlanEnv().getOPlanVersion(), bundle.requiredOplanVersion);
                if (ver > 0) {
                    bundle.higherOplanVersion = true;
                } else if (ver < 0) {
                    logger.severe("Older version of oplan found. Recommending to upgrade.");
                    throw new OPlanUserException("PLEASE_UPGRADE_OPLAN", bundle.requiredOplanVersion,
                            OPlan.getInstance().getOPlanEnv().getOPlanVersion());
                }
            }
            logger.exiting(PatchBundle.class.getName(), "parseBundleXml");

            return bundle;
        } catch (SAXException e) {
            // SAX and IO failures are wrapped in OPlanException. OPlanUserException thrown above
            // is not caught here and propagates unchanged.
            throw new OPlanException(e);
        } catch (ParserConfigurationException e) {
            throw new OPlanInternalException(e); 
        } catch (IOException e) {
            throw new OPlanException(e);
        }

    }

    // if oneoff then this will fail...
    public static PatchBundle getBundle(File patchLocation) {
      // Reads bundle.xml directly inside patchLocation.
      return getBundleFromFile(patchLocation, "bundle.xml");
    }

    public static PatchBundle getBundle(File patchBaseLocation, InputStream bundleXMLInputStream) {
      return getBundleFromStream(patchBaseLocation, bundleXMLInputStream);
    }


    static PatchBundle getBundleFromFile(File location, String bundleFileName) {
        final Logger logger = Logger.getLogger(PatchBundle.class.getName());
        logger.entering(PatchBundle.class.getName(), "getBundle");

        File bundlexml = new File(location, bundleFileName);

        if (bundlexml.exists()) {
            logger.log(Level.CONFIG, "Found a bundle");

            FileInputStream fis;
            try {
                // The file exists but still could not be opened, for example when it is
                // unreadable. The failure is logged and null is returned to the caller instead of
                // a bundle.
                fis = new FileInputStream(bundlexml);
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, null, e);
                return null;
            }
            return getBundleFromStream(location, fis);
        }
        else {
            // With no bundle.xml, the location is treated as a one-off patch and rejected.
            throw new OPlanUserException("ONEOFFS_NOT_SUPPORTED");
        }
    }

    static PatchBundle getBundleFromStream(File location, InputStream bundleXMLIS) {
        final Logger logger = Logger.getLogger(PatchBundle.class.getName());
        logger.entering(PatchBundle.class.getName(), "getBundleFromFile");
        PatchBundle b = new PatchBundle();
        // bundleRoot must be set before parsing, because getPatchId and the hash logging read it.
        b.bundleRoot = location;

        try
        {
          // The whole stream is read into a string first, so exactly these characters are both
          // parsed and later hashed.
          b.bundleXMLContent = IOUtils.getContent(bundleXMLIS).toString();
        } catch (IOException e) {
          throw new OPlanException("Exception while copying bundle.xml content to string", e);
        }

        parseBundleXml(location,b.bundleXMLContent,b);

        for (Map.Entry<String, List<File>> e : b.patches.entrySet()) {
          String target = e.getKey();
          for( File f: e.getValue()) {
            logger.config("Found patch " + f.getAbsolutePath() + " for target " + target);
          }
        }
        logger.exiting(PatchBundle.class.getName(), "getBundleFromFile");
        return b;
    }
}
