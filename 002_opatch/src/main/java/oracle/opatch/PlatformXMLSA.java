package oracle.opatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Keeps a positive platform ID in memory and in an XML file whose root element is "platform" and
 * whose "id" attribute holds the ID. The two-argument constructor writes the file, and
 * getStoredPlatformID reads it on first use.
 */
class PlatformXMLSA {

  // Platform ID value stored
  private int storedPlatformID = 0;

  // Flag to indicate if platform ID is stored in this
  // object
  private boolean isPlatformIDStored = false;

  // Location of file to store the Platform ID.
  private String platformFileLocation = "";

  // Backup location for platform.xml
  private String backupPlatformFileLocation = "";

  // Private Constructor
  private PlatformXMLSA() {
  }

  public String getPlatformFileLocation() {
     return platformFileLocation;
  }

  public void setBackupPlatformFileLocation(String input)
  {
     this.backupPlatformFileLocation = input;
  }
  // Public constructor to create new instance with
  // a retrieved platform ID
  public PlatformXMLSA(String platformFileLocation) {
    // Only records the location. The ID is parsed from the file the first time getStoredPlatformID
    // is called.
    this.platformFileLocation = platformFileLocation;
  }

  /**
   * Public constructor to initialize object with
   * platform ID value and write it to the given file.
   * When the given platform ID is not positive, a RuntimeException
   * is raised.
   *
   * An existing file is backed up, replaced, and restored if
   * writing the new file fails.
   *
   * @param platformID
   * @param platformFileLocation
   * @throws RuntimeException
   */
  public PlatformXMLSA(int platformID, String platformFileLocation) throws RuntimeException {

     // Declared outside the try so that the catch block can restore the backup and the finally
     // block can delete it.
     File f = null;
     File backupFile = null;
     boolean backedUp = false;
     StringBuffer buff;
  try
  {
    // Debug time
    buff = new StringBuffer(
        "PlatformXMLSA constructor called to " +
        "create : " + platformFileLocation
    );
    OLogger.debug(buff);

    // Exception if invalid platform ID
    if (platformID <= 0) {
      // Zero is rejected as well. The reader uses 0 to mean "no ID", so only values of 1 or more
      // are ever written.
      throw new RuntimeException("Platform Id Value given as "
          + "input is negative");
    }

    // If file is existing, back it up and remove it
    f = new File(platformFileLocation);
    // When no file exists, no backup is made and backedUp stays false, so a later failure restores
    // nothing.
    if (f.exists()) {
      if (!f.canWrite()) {
        throw new RuntimeException("Cannot write to file : "
                             + platformFileLocation);
      }
      else
      {
        //backup the file at $ORACLE_HOME/<timestamp>
        StringBuffer backupFileLocation = new StringBuffer();

        String oracleHomePath = OPatchEnv.getOracleHome();

        backupFileLocation.append(oracleHomePath);
        backupFileLocation.append(File.separator);

        // The backup is placed directly in the Oracle home and named by the current formatted
        // timestamp.
        backupFileLocation.append(OLogger.getFormatTimeStamp());

        backupFile = new File(backupFileLocation.toString());

        //Backup the file now
        try
        {
          SystemCall.backupFile( f, backupFile);
          // Set only after the copy returns without an exception. The outer catch relies on this
          // flag to decide whether a restore is possible.
          backedUp = true;
          this.setBackupPlatformFileLocation( backupFileLocation.toString());
        }
        catch( RuntimeException e)
        {
          OLogger.printStackTrace(e);
        }

        // A failed backup aborts before the original is deleted, so the existing file is left as
        // it was.
        if( backedUp == false ) {
          throw new RuntimeException( "Unable to backup : "+platformFileLocation);
        }

        try
        {
          //Now delete the platform file before creating new one
          boolean delSuccess = f.delete();

          if (!delSuccess) {
            throw new RuntimeException("Not able to remove existing file : "
                + platformFileLocation);
          }
        }
        catch (SecurityException e) {
          OLogger.printStackTrace(e);
          throw new RuntimeException( "Not able to remove existing file : "
                              + platformFileLocation , e);
        }
      }
    }

    try {
      // The boolean result is ignored. Only an exception counts as failure here.
      f.createNewFile();
    }
    catch (IOException e) {
      OLogger.printStackTrace(e);
      throw new RuntimeException("IOExeption while trying to create : "
                 + platformFileLocation
                 );
    }
    catch (SecurityException e) {
      OLogger.printStackTrace(e);
      throw new RuntimeException("SecurityExeption while trying to create : "
                 + platformFileLocation
                 );
    }

    // Open the file for commit
    // First create the XML DOM tree
    DocumentBuilderFactory factoryObj = DocumentBuilderFactory.newInstance();
    DocumentBuilder builderObj        = null;
    Document docObj                   = null;
    try {

          builderObj = factoryObj.newDocumentBuilder();

    } catch (ParserConfigurationException e) {

          buff = new StringBuffer("Unable to create XML tree for commit - parsing error");
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.printStackTrace( e);
          RuntimeException re =  new RuntimeException(buff.toString(), e);
          throw re;

    }
    try
    {
      docObj = builderObj.newDocument();
    }
    catch( Exception e)
    {
      buff = new StringBuffer("Unable to create XML tree for commit - parsing error");
      buff.append("\n");
      buff.append(e.getMessage());
      OLogger.printStackTrace( e);
      RuntimeException re =  new RuntimeException(buff.toString(), e);
      throw re;
    }

    // The finished document is <platform id="N"/>. For example, platformID 233 gives id="233".
    Element myElement = docObj.createElement("platform");
    docObj.appendChild(myElement);

    Node root = docObj.getDocumentElement();
    if (root == null) {
      buff = new StringBuffer("Unable to commit changes to disk as root is null for : "
                          + platformFileLocation);
      OLogger.printlnOnLog(OLogger.INFO,buff.toString());
      throw new RuntimeException(buff.toString());
    }

    // Dom Document Construction is over.
    // Now create a stream the DOM can write to
    DOMSource source = new DOMSource(root);
    Element eRoot = (Element) root;
    // The DOMSource made above refers to the same root node, so this attribute is still included
    // in the output.
    eRoot.setAttribute("id", (new Integer(platformID)).toString());

    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer     = null;

    try {

          transformer = tFactory.newTransformer();

    } catch (TransformerConfigurationException e) {

          buff = new StringBuffer("Failed to commit changes :"
                            + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.printStackTrace(e);
          RuntimeException re = new RuntimeException(buff.toString(), e);
          throw re;
    }

    FileOutputStream fout = null;

    try {

          fout = new FileOutputStream(f);

    } catch (FileNotFoundException e) {

          buff = new StringBuffer("File is not created at all : "
                            + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.printStackTrace(e);
          RuntimeException re = new RuntimeException(buff.toString(), e);
          throw re;
    } catch (IOException e) {

          buff = new StringBuffer("IOException when tried to open output stream for : "
                            + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.printStackTrace(e);
          RuntimeException re = new RuntimeException(buff.toString(), e);
          throw re;
    }

    StreamResult output = new StreamResult(fout);

    try {

         // The output encoding is set from the target path before transform writes anything.
         OPatchSessionHelper.setFileEncodingValue(transformer, platformFileLocation);
         transformer.transform(source, output);

    } catch (TransformerException e) {

          buff = new StringBuffer("Failed to commit changes :"
                            + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.debug(buff);
          RuntimeException re = new RuntimeException(buff.toString(), e);
          throw re;
    }
    try {
       // A close failure is only logged. The constructor still completes and the ID is stored.
       fout.close();
    }
    catch( IOException e)
    {
       buff = new StringBuffer("Failed to close :"
                            + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.debug(buff);
          OLogger.printlnOnLog(OLogger.INFO,buff.toString());
          OLogger.printStackTrace(e);
    }

  //Try block
  } catch( RuntimeException e)
  {
    // Every RuntimeException from the try block lands here, including the ones thrown above. The
    // backup is copied back over the target only if it was actually made, and then the original
    // exception is rethrown.
    if( backedUp == true)
    {
      try
      {
        //Dont delete backup, just restore it.
        SystemCall.backupFile(backupFile, f);
      }
      catch( RuntimeException excep)
      {
        OLogger.printStackTrace(excep);
        OLogger.printlnOnLog(OLogger.INFO,"Not able to restore : "+platformFileLocation);
      }
    }
    throw e;
  }
  //finally block
  finally
  {
     //always delete the backup file
     try
     {
        // Runs on both success and failure, so the timestamped copy never outlives the call unless
        // the delete itself fails.
        if( backupFile != null )
        {
          boolean ok = backupFile.delete();
          if( ok == false )
          {
             OLogger.printlnOnLog(OLogger.INFO,"Not able to delete backedup file :"+this.backupPlatformFileLocation);
          }
        }
     }
     catch( SecurityException se)
     {
       OLogger.printStackTrace(se);
     }

  }
  // Store the ID in memory
  isPlatformIDStored = true;
  // Reached only when the try block completed. On failure the exception propagates and the object
  // is never created.
  storedPlatformID = platformID;
  this.platformFileLocation = platformFileLocation;

  // Debugging
  buff = new StringBuffer( toString());

  OLogger.debug(buff);
  } // Of Public Constructor

  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append("Platform file : " + platformFileLocation);
    buff.append("\n");
    buff.append("Platform Id stored : " + storedPlatformID);
    buff.append("\n");
    buff.append("Is Platform Id stored in memory? "
                         + isPlatformIDStored);
    buff.append("\n");

    return buff.toString();
  } // of toString()

  /**
   * Returns the stored patform ID. If it is not available in memory
   * this method attempts to read it from the platform file.
   *
   * If returned value is 0, the file is missing or unreadable, or no
   * valid positive integer value is present in the XML file
   *
   * @return the platform ID, or 0 if it cannot be retrieved
   */
  public int getStoredPlatformID() {
    // Once a value is cached, the file is never read again, so later edits to it are not seen by
    // this instance.
    if (isPlatformIDStored) {
      StringBuffer buff = new StringBuffer(this.toString());
      buff.append("\n Retrieved platform id wihout any parsing");
      OLogger.debug(buff);
      return storedPlatformID;
    }

    // Create the DOM tree
    DocumentBuilderFactory factoryObj = DocumentBuilderFactory.newInstance();
    DocumentBuilder builderObj        = null;
    File f = new File(platformFileLocation);

    // Check if file exists
    if (!f.exists()) {
      OLogger.printlnOnLog(OLogger.INFO,"No File by name : " + platformFileLocation);
      return 0;
    }

    // Check if is readable
    if (!f.canRead()) {
      OLogger.printlnOnLog(OLogger.INFO,"Cannot read the file : " + platformFileLocation);
      return 0;
    }

    // Do not resolve external entities or DTDs while parsing
    try {
          // These stop external entities and DTDs from being fetched while parsing. If the parser
          // does not support a feature, the exception is logged and parsing continues with the
          // factory defaults.
          factoryObj.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factoryObj.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factoryObj.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
          OLogger.printStackTrace(e);
    }

    Document docObj = null;
    try {

          builderObj = factoryObj.newDocumentBuilder();

    }

    catch (ParserConfigurationException e) {

          StringBuffer buff = new StringBuffer("Parser configuration error before parsing : "
                                         + platformFileLocation);
          buff.append("\n");
          buff.append(e.getMessage());
          OLogger.printStackTrace(e);
          OLogger.printlnOnLog(OLogger.INFO,buff.toString());
          return 0;
    }

    try {

           docObj = builderObj.parse(f);

    }
    catch (SAXException e) {

           StringBuffer buff = new StringBuffer("Parsing error for file : " + platformFileLocation);
           buff.append("\n");
           buff.append(e.getMessage());
           OLogger.printStackTrace(e);
           OLogger.printlnOnLog(OLogger.INFO,buff.toString());
           return 0;
    }

    catch (IOException e) {
           StringBuffer buff = new StringBuffer("Parsing error for file : " + platformFileLocation);
           buff.append("\n");
           buff.append(e.getMessage());
           OLogger.printStackTrace(e);
           OLogger.printlnOnLog(OLogger.INFO,buff.toString());
           return 0;
    }

    Node root = docObj.getDocumentElement();
    if (root == null) {
      StringBuffer buff1 = new StringBuffer(
          "Parsing error [root is null] for : " + platformFileLocation
      );
      OLogger.printlnOnLog(OLogger.INFO,buff1.toString());
      return 0;
    }

    // A root element with any other name yields 0, with nothing logged.
    if (root.getNodeName().equals("platform")) {
      Element eRoot = (Element) root;
      String strID  = eRoot.getAttribute("id");
      int intID     = 0;

      try {
        // A missing attribute comes back as an empty string, which fails to parse and returns 0.
        intID = Integer.parseInt(strID);
      } catch (NumberFormatException e) {
        OLogger.printStackTrace(e);
        OLogger.printlnOnLog(OLogger.INFO,"Invalid Platform Id value retrieved "
                       + ": " + strID);
        // String Platform Id is different.
        return 0;
      }

      // If invalid int value
      if (intID <= 0) {
        // Non-positive values are not cached, so every later call parses the file again.
        return 0;
      }

      storedPlatformID = intID;
      isPlatformIDStored = true;

      StringBuffer buff1 = new StringBuffer(this.toString());
      buff1.append("\n");
      buff1.append("Retrieved platform id by parsing : " + platformFileLocation);
      OLogger.debug(buff1);

      return intID;
    }

    return 0;
  } // Of getStoredPlatformID()

} // of PlatformXMLSA
