/*
 * Keeps an in-memory record of one-off patches and of the installed product and version for one
 * home directory, backed by two XML files: sainventory/ContentsXML/comps.xml and product.xml. A
 * session starts with one registered caller and may bind more, and its caller list doubles as the
 * liveness flag, so after endSession() most calls throw. loadProductOneOffInfo must run first: it
 * finds or creates comps.xml, records the home, parses entries into the Entry list and classifies
 * product.xml. The add and remove methods then register or de-register records, and
 * commitToDiskOneOffInformation rewrites comps.xml with registered records only.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every field, the caller list included, belongs to one instance, so constructing a second session
 * starts an independent caller list and inventory state rather than joining this one.
 */
public class SAInventorySession
{
    /**
     * List of InMemoryEntry records. null means nothing has been loaded or the last comps.xml
     * parse failed: adds and removes then do nothing and checkPatchIdRegister throws. An empty
     * list means comps.xml was absent, empty or freshly created. Each load replaces the list, so
     * uncommitted edits are dropped.
     */
    private ArrayList Entry=null;
    /**
     * CallerInfo registrations, non-null for as long as the session is live. checkSessionExistence
     * tests only this field. endSession() sets it to null for good, because bindSession will not
     * recreate it.
     */
    private ArrayList callerInfoArray=null;
    /**
     * product and version are filled only by parseProductXML from the value attributes of the name
     * and version tags. A value stored before a later parse error stays, so read them together
     * with getProductXMLValidity.
     */
    private String product="";
    private String version="";
    /**
     * -1 until getSaProductXMLLocation first classifies product.xml, then one of the three
     * constants below; the presence and validity getters turn it into booleans.
     */
    private int productXMLValue=-1;
    /**
     * setProductXMLValue accepts only these three values and silently ignores anything else.
     */
    private final int PRODUCT_XML_PRESENT_VALID=1;
    private final int PRODUCT_XML_PRESENT_INVALID=2;
    private final int PRODUCT_XML_NOT_PRESENT=3;
    /**
     * Set only when getSACompsLocation finds a readable comps.xml or creates one.
     * commitToDiskOneOffInformation reuses it instead of taking a path, so a commit depends on an
     * earlier successful load.
     */
    private String oracleHomePath="";

    private SAInventorySession()
    {
        // should never be invoked
        // non-default constructor to be used for object instantiation
    }


  /**
    *  Creates a session and registers the given caller with it.
    *  @param callerName
    *  @param callerVersion
    *  @param accessFlag
    */

     public SAInventorySession(String callerName,
                                                   String callerVersion, boolean accessFlag)
     {
            // Logs the call, then creates the caller list and registers the first caller. The null
            // check always succeeds here because the field starts as null, so each new object owns
            // a fresh list.
            StringBuffer   buff=new StringBuffer("");
            buff.append("Constructor SAInventorySession called");
            buff.append("with caller name : "+callerName);
            buff.append("  with Caller version : "+callerVersion);
            OLogger.debug(buff);
            if (callerInfoArray==null)
            {
                callerInfoArray=new ArrayList();
            }
            // accessFlag is stored as CallerInfo.readOnly, so passing true registers a read-only
            // caller, which loadProductOneOffInfo will not allow to create the inventory
            // structure.
            CallerInfo callerObject=new CallerInfo(callerName, callerVersion, accessFlag);
            callerInfoArray.add(callerObject);
            buff=new StringBuffer("Constructor SAInventorySession returns");
            OLogger.debug(buff);
     } // constructor close

   /**
    * Releases the session for all registered callers.
    */

    protected void endSession()
    {
            // Ending is idempotent: a second call sees the null list and returns at once.
            // Afterwards every method that calls checkSessionExistence throws, except toString,
            // which reports a released session.
            StringBuffer   buff=new StringBuffer("SAInventorySession::endSession called");
            OLogger.debug(buff);
            if (callerInfoArray==null)
                return;
            else
                callerInfoArray=null;
            buff=new StringBuffer("SAInventorySession::endSession returns");
     }

     /**
      * Drops registrations whose name and version both equal the given pair, compared with equals.
      * callerName and callerVersion must therefore be non-null whenever any caller is registered.
      * The list object itself stays, so the session remains live even with no caller left, and
      * getSessionAccessInfo then throws for every caller.
      */
     protected void endSession(String callerName, String callerVersion)
     {
            StringBuffer   buff=new StringBuffer("SAInventorySession::endSession called with callerName : "+callerName
                        +" and with callerVersion : "+callerVersion);
            OLogger.debug(buff);
            if (callerInfoArray==null)
                return;

            for (int i=0; i<callerInfoArray.size(); i++)
            {
                    CallerInfo obj=(CallerInfo)callerInfoArray.get(i);
                    if (callerName.equals(obj.getCallerName()) && callerVersion.equals(obj.getCallerVersion()))
                    {
                            callerInfoArray.remove(i);
                    }
            }
            buff=new StringBuffer("SAInventorySession::endSession returns");
            OLogger.debug(buff);
     }

     /**
      * Adds another caller to a live session; on an ended session it returns without effect and
      * cannot revive it. Duplicates are not checked, and getSessionAccessInfo takes the first
      * matching registration, so a later bind with the same name and version but another flag does
      * not change access.
      */
     protected void bindSession(String callerName, String callerVersion, boolean accessFlag)
     {
            StringBuffer   buff=new StringBuffer("SAInventorySession::bindSession called with caller name : "+callerName+
                                ", caller version : "+callerVersion+", accessFlag : "+accessFlag);
            OLogger.debug(buff);
            if (callerInfoArray==null)
                return;
            CallerInfo callerObject=new CallerInfo(callerName, callerVersion, accessFlag);
            callerInfoArray.add(callerObject);
            buff=new StringBuffer("SAInventorySession::bindSession returns");
            OLogger.debug(buff);
     }

     /**
      * Finds the access flag of the current caller, as reported by OPatchEnv.getCallerName and
      * getCallerVersion, with a linear scan in bind order; the first equal name and version pair
      * wins. true means read-only. It throws when the session has ended or when no registration
      * matches, and loadProductOneOffInfo wraps either case in its own RuntimeException.
      */
     protected boolean getSessionAccessInfo() throws RuntimeException
     {
            if (callerInfoArray==null)
                throw new RuntimeException("Attempted to get access information from 'null' callerInfoArray");
            String currentCallerName=OPatchEnv.getCallerName();
            String currentCallerVersion=OPatchEnv.getCallerVersion();
            for (int i=0; i<callerInfoArray.size();i++)
            {
                    CallerInfo callerObj=(CallerInfo)callerInfoArray.get(i);
                    if ((callerObj.getCallerName().equals(currentCallerName)) && (callerObj.getCallerVersion().equals(currentCallerVersion)))
                    {
                            return (callerObj.getCallerAccess());
                    }
            }

            //no match
            throw new RuntimeException("No match for the currently registered caller Name, caller Version \nCannot get Access Info (RO/RW) for the current caller");
     } // getSessionAccessInfo() ends

    /**
     * Builds a multi-line report of the callers, of each in-memory entry numbered from 1
     * (de-registered ones included, since InMemoryEntry.toString prints their flag) and of the
     * product.xml state. Product and version are printed only when both presence and validity are
     * true, because these fields may hold partial values after a failed parse.
     */
    public String toString()
    {
            // validity check
            boolean rightSessionInvocation=checkSessionExistence();
            if (rightSessionInvocation==false)
            {
                    StringBuffer   buff=new StringBuffer("Attempted to call with non existent session."+
                        " The session object has been completely released");
                    return buff.toString();
            }

            // valid session
            Iterator myItr=callerInfoArray.iterator();
            StringBuffer   buff=new StringBuffer("");
            buff.append("\n SESSION CALLER, VERSION INFORMATION ::: \n");
            while (myItr.hasNext())
            {
                    CallerInfo callerObject=(CallerInfo)myItr.next();
                    buff.append("\nCaller Name : "+callerObject.getCallerName()+"  Caller Version : "+callerObject.getCallerVersion());
            }
            buff.append("\n");
            // A null Entry here means no load yet or a failed parse. An empty list still takes the
            // else branch and prints only the header.
            if (Entry==null)
            {
                    buff.append("\n [ No Entry Objects ] ");
            }
            else
            {
                    buff.append("\n ENTRY OBJECTS ::: \n");
                    InMemoryEntry sEntry=null;
                    for (int i=0; i<Entry.size(); i++)
                    {
                            buff.append("\n");
                            buff.append("Oneoff : "+(i+1)+" in memory ::::\n");
                            buff.append("\n");
                            sEntry=(InMemoryEntry)Entry.get(i);
                            buff.append(sEntry);
                            buff.append("\n");
                    }
            } // end of Entry!=null
            buff.append("\n\n");
            // Before any load productXMLValue is -1, which reads as presence true and validity
            // false, so the product lines below are skipped.
            boolean x=getProductXMLPresence();
            boolean y=getProductXMLValidity();
            buff.append("Product XML Presence : "+x);
            buff.append("\nProduct XML Validity : "+y);
            buff.append("\n");
            if (x==true && y==true)
            {
                    buff.append("\n Installed Product, Version ::: \n");
                    buff.append("Product : "+getProduct());
                    buff.append("\nVersion : "+getVersion());
            }
            return buff.toString();
    } // end of toString()

    /**
     * The one liveness test used by the load, edit and commit methods; it returns false only after
     * endSession() has set the caller list to null.
     */
    private boolean checkSessionExistence()
    {
            StringBuffer   buff=new StringBuffer("SAInventorySession::checkSessionExistence() called");
            OLogger.debug(buff);
            if (callerInfoArray==null)
                return false;
            else
                return true;
    } // end of checkSessionExistence()

    private void setProduct(String product)
    {
            this.product=product;
    }

    private void setVersion(String version)
    {
            this.version=version;
    }

    public String getProduct()
    {
            return product;
    }

    public String getVersion()
    {
            return version;
    } // end of public String getVersion()

    /**
     * Keeps productXMLValue within the three constants. An unknown value leaves the earlier state
     * unchanged and raises no error.
     */
    private void setProductXMLValue(int val)
    {
            if (val!=PRODUCT_XML_PRESENT_VALID && val!=PRODUCT_XML_PRESENT_INVALID && val!=PRODUCT_XML_NOT_PRESENT)
                return;
            else
                productXMLValue=val;
    } // end of private void setProductXMLValue()

    /**
     * Returns false only for PRODUCT_XML_NOT_PRESENT. A file marked invalid still counts as
     * present, and so does the initial -1.
     */
    public boolean getProductXMLPresence()
    {
            if (productXMLValue== PRODUCT_XML_NOT_PRESENT)
                return false;
            else
                return true;
    } // end of public boolean getProductXMLPresence()

    /**
     * True only for PRODUCT_XML_PRESENT_VALID; invalid, absent and the initial -1 all give false.
     */
    public boolean getProductXMLValidity()
    {
            if (productXMLValue==PRODUCT_XML_PRESENT_VALID)
                return true;
            else if (productXMLValue==PRODUCT_XML_PRESENT_INVALID)
                return false;
            else
                return false;
    } // end of public boolean getProductXMLValidity()

    private void setOracleHome(String oracleHomePath)
    {
            this.oracleHomePath=oracleHomePath;
    } // end of private void setOracleHome()

    /**
     * Read by commitToDiskOneOffInformation to locate comps.xml again without a path argument; it
     * holds an empty string until getSACompsLocation succeeds once.
     */
    private String getOracleHome()
    {
            return oracleHomePath;
    } // end of private String getOracleHome()

   /**
    * <b>Method</b> name :  getPatchId<br>
    * <b>Description</b> : <br>
    * This method retrieves the patch id of a registered inventory entry at index <br>
    * <b>Returns</b> the patch id, or an empty string if there is no registered entry at index
    * @param inEntry
    * @param index
    */
     protected String getPatchId(ArrayList inEntry, int index)
     {
            // A null list, or an index at or past its size, yields the empty string before get is
            // called. The list passed in is usually the one loadProductOneOffInfo returned.
            if (inEntry==null)
                return "";
            else if (index>=inEntry.size())
                return "";
            // Because the element is tested with instanceof, a list holding other types gives an
            // empty id instead of a ClassCastException. De-registered records are hidden the same
            // way, so an empty result does not tell the cases apart.
            Object obj=inEntry.get(index);
            if (obj instanceof InMemoryEntry)
            {
                    InMemoryEntry sEntry=(InMemoryEntry)obj;
                    if (sEntry.isRegisterValue()==false)
                        return "";
                    else
                        return sEntry.getPatchID();
            }
            else
                return "";
     } // end of getPatchId()

     /**
      * Same lookup rules as getPatchId: a null list, an index at or past the end, a foreign
      * element or a de-registered record gives the empty string. Otherwise it returns the stored
      * INSTALL_TIME text, in whatever form comps.xml or getCompsInstallTime supplied.
      */
     protected String getInstallTime(ArrayList inEntry, int index)
     {
            if (inEntry==null)
                return "";
            else if (index>=inEntry.size())
                return "";
            Object obj=inEntry.get(index);
            if (obj instanceof InMemoryEntry)
            {
                    InMemoryEntry sEntry=(InMemoryEntry)obj;
                    if (sEntry.isRegisterValue()==false)
                        return "";
                    else
                    {
                            String installDate=sEntry.getPatchInstallDate();
                            return installDate;
                    }
            }
            else
                    return "";
     } // end of getInstallTime()

     /**
      * Mirrors getPatchId but answers false for every miss, so false cannot tell a
      * non-rollbackable patch from a missing or de-registered one.
      */
     protected boolean getRollBackable(ArrayList inEntry, int index)
     {
            if (inEntry==null)
                return false;
            else if (index>=inEntry.size())
                return false;
            Object obj=inEntry.get(index);
            if (obj instanceof InMemoryEntry)
            {
                    InMemoryEntry sEntry=(InMemoryEntry)obj;
                    if (sEntry.isRegisterValue()==false)
                        return false;
                    else
                    {
                            boolean rollBack=sEntry.isRollBackable();
                            return rollBack;
                    }
            }
            else
                    return false;
     } // end of getRollBackable()

    /**
     * Preconditions are checked in order: a live session, a non-empty patchId and a loaded Entry
     * list, and each failure throws. The scan then returns true at the first registered record
     * with an equal id. Example: after id 42 is added twice, the list holds a de-registered and a
     * registered record for it, and the answer is true.
     */
    protected boolean checkPatchIdRegister(String patchId) throws RuntimeException
    {
            if (checkSessionExistence()==false)
                throw new RuntimeException("Invalid session call. Tried to invoke with an invalidated session");
            else if (patchId==null || patchId.equals(""))
                throw new RuntimeException("patchId given is null or empty");
            else if (Entry==null)
                throw new RuntimeException("Entry List is null. Load SAInventory is not done");
            else
            {
                    boolean reg=false;
                    // Each stored record is cast to InMemoryEntry and its id compared with equals.
                    // Ids loaded from comps.xml are at worst empty strings, because missing
                    // attributes read as empty.
                    for (int i=0; i<Entry.size();i++)
                    {
                       InMemoryEntry sEntry=(InMemoryEntry)Entry.get(i);
                       String retrieveId=sEntry.getPatchID();
                       if (retrieveId.equals(patchId))
                       {
                             if (sEntry.isRegisterValue()==true)
                                return true;
                       }
                    } // end of for
                    return reg;
            } // end of else where Entry is not null
    }

    /**
     * Builds home/sainventory/ContentsXML/comps.xml and returns that path when the file exists and
     * is readable, recording the home for later commits. An existing but unreadable file throws
     * RuntimeException. A missing file throws SAInvStructNotPresentException unless
     * firstTimeCreation is true; then the directories and an empty file are created, the home is
     * recorded and the empty string is returned instead of the path, so callers must treat an
     * empty result as a new, empty comps.xml.
     */
    private String getSACompsLocation(String oracleHomePath, boolean firstTimeCreation) throws IOException, SecurityException, RuntimeException, SAInvStructNotPresentException
    {
        StringBuffer buff=new StringBuffer("");
        buff.append("getSACompsLocation:: called");
        OLogger.debug(buff);
        StringBuffer compsSALocation=new StringBuffer("");
        compsSALocation.append(oracleHomePath);
        compsSALocation.append(File.separator);
        compsSALocation.append("sainventory");
        compsSALocation.append(File.separator);
        compsSALocation.append("ContentsXML");
        // fdir is taken before the file name is appended, so it names the ContentsXML directory
        // that mkdirs may need to create.
        File fdir=new File(compsSALocation.toString());
        compsSALocation.append(File.separator);
        compsSALocation.append("comps.xml");
        String finalCompsSALocation=compsSALocation.toString();
        boolean success=false;
        //convert strings to the actual filename
        File f=new File(finalCompsSALocation);
        // check whether the file exists
        if (f.exists())
        {
            // check for readability, whether the file exists only
            // if the file can then be read
            if (f.canRead())
            {
                buff=new StringBuffer("File exists & is readable : ");
                buff.append(finalCompsSALocation);
                OLogger.debug(buff);
                // The home is recorded here rather than by callers, so each successful lookup,
                // including the one inside commit, resets oracleHomePath to the path it used.
                setOracleHome(oracleHomePath); //Setting up the oracleHome for proper commit to disk
                return finalCompsSALocation;
            }
            else
            {
                    buff=new StringBuffer("file present but not readable");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
        } // end of if
        // else comps.xml is non-existent
        if (firstTimeCreation==true)
        {
            // creates the entire SAInventory Structure needed
            try
            {
                // first make the directories
                success=fdir.mkdirs();
                // mkdirs also returns false when the directories already exist, so failure means
                // only a path that is still missing or is not a directory.
                if (success==false)
                {
                    if (!(fdir.exists()) || !(fdir.isDirectory()))
                    {
                        buff=new StringBuffer("sainventory directory structure creation failed");
                        OLogger.debug(buff);
                        throw new RuntimeException(buff.toString());
                    }
                }
                // createNewFile returns false if the file has appeared since the exists check
                // above, and that case is treated as an error rather than reused.
                success=f.createNewFile();
                if (success==false)
                {
                        buff=new StringBuffer("sainventory's comps.xml"+
                                    " - file creation failed");
                        OLogger.debug(buff);
                     throw new RuntimeException(buff.toString());
                }
                setOracleHome(oracleHomePath); //Setting up the oracleHome for proper commit to disk
                buff=new StringBuffer("File structure created successfully : ");
                buff.append(finalCompsSALocation);
                OLogger.debug(buff);
            }
            catch(IOException e)
            {
                    // Both catches log and rethrow the same exception object, so
                    // loadProductOneOffInfo still sees the original type and message inside its
                    // wrapper.
                    buff=new StringBuffer("IOException thrown while creating comps.xml structure");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    throw e;
            }
             catch(SecurityException e)
            {
                    buff=new StringBuffer("SecurityException thrown while creating comps.xml structure");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    throw e;
            }

        } // end of if firstTimeCreation==true for first time creation
        else
        {
                // Reached only for a missing comps.xml when creation is not allowed.
                // loadProductOneOffInfo catches this type on its own and goes on with an empty
                // list.
                buff=new StringBuffer("File could not be created or read as SAInvStructure is absent :"+finalCompsSALocation);
                                OLogger.debug(buff);
                                throw new SAInvStructNotPresentException(buff.toString());
        }
        // comps.xml has just been created
        return "";
    } // end of private String getSACompsLocation

    /**
    * <b>Method</b> name : getSAProductXMLLocation<br>
    * <b>Description</b> : <br>
    * This method gets the oracle home passed from OPatch and appends to it
    * file separator, product.xml initializes Session's product.xml specific
    * <code>status variables</code>
    * <b>Returns</b> String
    * @param  oracleHomePath
    */
     private String getSaProductXMLLocation(String oracleHomePath)
     {
            StringBuffer buff=new StringBuffer("SAInventorySession::getSaProductXMlLocation called");
            OLogger.debug(buff);
            StringBuffer productXMLLocation=new StringBuffer("");
            productXMLLocation.append(oracleHomePath);
            productXMLLocation.append(File.separator);
            productXMLLocation.append("product.xml");
            File f=new File(productXMLLocation.toString());
            // Besides returning a path, this overwrites productXMLValue: a readable file gives
            // VALID, a missing one NOT_PRESENT, and an unreadable one PRESENT_INVALID. The empty
            // string is returned in the last two cases. VALID here means only readable, and
            // loadProductOneOffInfo downgrades it if parsing then fails.
            if (f.exists() && f.canRead())
                setProductXMLValue(this.PRODUCT_XML_PRESENT_VALID);
            else
            {
                        if (!(f.exists()))
                            setProductXMLValue(this.PRODUCT_XML_NOT_PRESENT);
                        else if (!(f.canRead()))
                            setProductXMLValue(this.PRODUCT_XML_PRESENT_INVALID);
                        return "";
            }
            return productXMLLocation.toString();
     } // end of private String getSaProductXMlLocation(String oracleHomePath)

    /** <b>Method</b> name :  loadProductOneOffInfo<br>
    * <b>Description</b> : <br>
    * This method loads an in memory copy of the comps xml of sainventory<br>
    * @param oracleHomePath
    * @throws RuntimeException
    * @throws ProductXMLException
    */

    protected ArrayList loadProductOneOffInfo(String oracleHomePath) throws RuntimeException, ProductXMLException
    {
            // Steps run in a fixed order: session check, access lookup, comps.xml location, entry
            // parse, then product.xml classification and parse. The list returned is the Entry
            // field itself, so changes made through it change the session's records.
            String compsXMLLoc="";
            // Set when comps.xml is proven absent in a read-only session, so the parse step below
            // is skipped rather than run on a path that was never returned.
            boolean noFurtherCompsXMLCheck=false;
            StringBuffer buff=new StringBuffer("SAInventorySession::loadProductOneoffInfo called");
            OLogger.debug(buff);
            if (checkSessionExistence()==false)
            {
                    buff=new StringBuffer("Tried to invoke SAInventorySession::loadProductOneoffInfo with an invalidated session");
                    OLogger.debug(buff);

                    throw new RuntimeException(buff.toString());
            }

            try
            {
                // Starts as read-only and is overwritten unless getSessionAccessInfo throws.
                boolean readOnly=true;
                try
                {
                    // The rethrown exception reaches the RuntimeException catch of the outer try,
                    // so a missing caller registration comes out wrapped in the same message as a
                    // file failure.
                    readOnly=getSessionAccessInfo();
                }
                catch(RuntimeException e)
                {
                    throw e;
                }

                // Only a caller registered as read-write may create the directory tree and an
                // empty comps.xml. For a read-only caller a missing file raises
                // SAInvStructNotPresentException.
                if (readOnly==false)
                    compsXMLLoc=getSACompsLocation(oracleHomePath, true);
                else
                    compsXMLLoc=getSACompsLocation(oracleHomePath, false);
            }
            catch (SAInvStructNotPresentException e)
            {
                    buff=new StringBuffer("No SAInventory structure present, No permission from"+
                            " SAInventorySession::loadOneOffProductInfo() to create because of RO Session");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    noFurtherCompsXMLCheck=true; // because already comps.xml absence proven
                    // A read-only session without an inventory still gets an empty, usable list,
                    // so adds and registration checks work; only a commit later needs the files.
                    Entry=new ArrayList();
            } // end 1st of catch
            catch (IOException e)
            {
                    buff=new StringBuffer("Unable to find or create or load SA's comps.xml"+
                                " under ORACLE_HOME "+oracleHomePath);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(),e);
                    throw re;
            }
            catch (SecurityException e)
            {
                    buff=new StringBuffer("Unable to find or create or load SA's comps.xml"+
                                    " under ORACLE_HOME "+oracleHomePath);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(),e);
                    throw re;
            }
            catch (RuntimeException e)
            {
                    buff=new StringBuffer("Unable to find or create or load SA's comps.xml"+
                        " under ORACLE_HOME "+oracleHomePath);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                throw re;
            }

            if (noFurtherCompsXMLCheck==false)
            {
                    // if control gets here, comps got either created or existent
                    // it needs to be loaded now to our session object
                    File f=new File(compsXMLLoc);
                    // A zero length covers an existing empty file and also the empty string
                    // returned after fresh creation, because a File built from an empty path
                    // reports length 0. Either way no XML parse is tried.
                    if (f.length()==0)
                        Entry=new ArrayList();
                    else
                    {
                        try
                        {
                            parseSACompsXML(compsXMLLoc);
                        }
                        catch(RuntimeException e)
                        {
                                // On a parse failure Entry goes back to null, so add, remove and
                                // commit become no-ops and checkPatchIdRegister throws until a
                                // later load succeeds.
                                Entry=null;
                                buff=new StringBuffer("Unable to load SA Home's comps.xml "+compsXMLLoc);
                                buff.append("\n");
                                buff.append(e.getMessage());
                                OLogger.debug(buff);
                                RuntimeException re=new RuntimeException(buff.toString(), e);
                                throw re;
                        } // end of runtime exception block
                    } // end of XML file size !=0
            } // end of noFurtherCompsXMLCheck==false if

            // Phase where product version can be ascertained from product.xml
            // parse the product XML(if any)
            String productXMLLoc=getSaProductXMLLocation(oracleHomePath);
            // This phase runs whatever the comps.xml step found, provided that step did not throw.
            // An empty location means getSaProductXMLLocation has already recorded the file as
            // absent or unreadable.
            if (productXMLLoc==null || productXMLLoc.equals(""))
            {
                // did not go further into the subprogram because
                // product.xml file not present or not readable
            }
            else
            {
                    try
                    {
                        parseProductXML(productXMLLoc);
                    }
                    catch (ProductXMLException e)
                    {
                            buff=new StringBuffer("OPatch finds that the product.xml is present but invalid : "+productXMLLoc);
                            buff.append("\n");
                            buff.append(e.getMessage());
                            OLogger.debug(buff);
                            // A bad product.xml never fails the load; it is only recorded as
                            // present but invalid, and the comps.xml entries are still returned.
                            setProductXMLValue(PRODUCT_XML_PRESENT_INVALID);
                    } // end of catch ProductXMLException
            } // end of else [productXMLLoc existent and not null or ""]
            buff=new StringBuffer("SAInventorySession::loadProductOneOffInfo returns");
            OLogger.debug(buff);
            return Entry;
    }// end of loadProductOneOffInfo()

     /**
      * Parses comps.xml into a fresh Entry list. The root must be ONEOFF_LIST, and every non-text
      * child must be an ONEOFF element without element children, whose data sits in the REF_ID,
      * ROLLBACK, XML_INV_LOC, ACT_INST_VER and INSTALL_TIME attributes. Any violation throws
      * RuntimeException. An XML comment or processing instruction between entries is also a
      * non-text node, so it is rejected as a wrong child tag.
      */
     private void parseSACompsXML(String compsXMLLoc) throws RuntimeException
     {
            StringBuffer buff=new StringBuffer("SAInventorySession::parseSACompsXML called");
            OLogger.debug(buff);
            DocumentBuilderFactory factoryObj=DocumentBuilderFactory.newInstance();
            DocumentBuilder builderObj=null;
            Document docObj=null;
            File f=new File(compsXMLLoc);
            // Readability is checked up front, so a permission problem gets its own message
            // instead of surfacing as a parser IOException.
            if (f.canRead()==false)
            {
                    buff=new StringBuffer("Unable to read [no read permission] "+compsXMLLoc);
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            try
            {
                // no external entities or external DTDs are resolved
                factoryObj.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factoryObj.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factoryObj.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builderObj=factoryObj.newDocumentBuilder();
                docObj=builderObj.parse(f);
            }
            catch (ParserConfigurationException e)
            {
                    buff=new StringBuffer("Parsing error in : "+compsXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            catch (SAXException e)
            {
                    buff=new StringBuffer("Parsing error in : "+compsXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            catch (IOException e)
            {
                    buff=new StringBuffer("Parsing error in : "+compsXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            // if the control gets to here then it is because
            // the comps xml has been parsed successfully into a
            // document tree object
            Node root=docObj.getDocumentElement();
            // The root name must match ONEOFF_LIST exactly, case included. Both checks run before
            // Entry is touched, so a bad root leaves the earlier list in place until the caller
            // resets it.
            if (root==null)
            {
                    buff=new StringBuffer("Null Root value while parsing XML File : "+compsXMLLoc);
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            else if (root.getNodeName().equals("ONEOFF_LIST")==false)
            {
                    buff=new StringBuffer("invalid Root : "+root.getNodeName()+" in : "+
                                    compsXMLLoc);
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            // else valid root  & not null
            short nodeVal;
            String tagVal;
            Node myCurNode=null;

            NodeList allChild=root.getChildNodes();
            // Replaced before the loop. Each failure inside the loop sets Entry to null before
            // throwing, so callers never see a partly filled list.
            Entry=new ArrayList();
            for (int i=0; i<allChild.getLength();i++)
            {
                    myCurNode=allChild.item(i);
                    nodeVal=myCurNode.getNodeType();
                    if (nodeVal!=3)
                    {
                            // text nodes between tags are skipped,
                            // all data of comps.xml is in attributes
                            tagVal=myCurNode.getNodeName();
                            if (tagVal.equals("ONEOFF")==false)
                            {
                                    Entry=null;
                                    buff=new StringBuffer("Wrong child Tag : "
                                        +tagVal+" for : "+compsXMLLoc);
                                    throw new RuntimeException(buff.toString());
                            }
                            else // control reaches only if childs of root are all "ONEOFF"
                            {
                                    // check if legal tag or not ?
                                    NodeList deepChilds=myCurNode.getChildNodes();
                                    Node test=null;
                                    short nodeValTest;
                                    for (int j=0; j<deepChilds.getLength(); j++)
                                    {
                                        test=deepChilds.item(j);
                                        nodeValTest=test.getNodeType();
                                        if (nodeValTest!=3)
                                        {
                                            // atrribute nodes do not come "here"
                                            // to this childNodes
                                            Entry=null;
                                            buff=new StringBuffer("invalid child for : "
                                                    +tagVal+" in : "+compsXMLLoc);
                                            OLogger.debug(buff);
                                            throw new RuntimeException(buff.toString());
                                        } // end of if nodeValTest!=3
                                    } // end of for j child traversal
                                    // here only if valid subtag
                                    Element e=(Element)myCurNode;
                                    // getAttribute returns an empty string for a missing
                                    // attribute, so absent fields load as empty strings, not null.
                                    String patchID=e.getAttribute("REF_ID");
                                    String rollBack=e.getAttribute("ROLLBACK");
                                    String invLoc=e.getAttribute("XML_INV_LOC");
                                    String version=e.getAttribute("ACT_INST_VER");
                                    String installTime=e.getAttribute("INSTALL_TIME");
                                    boolean roll=false;
                                    // Only the exact text T marks the entry rollbackable; F and
                                    // any other value, a missing attribute included, give false.
                                    if (rollBack.equals("T"))
                                        roll=true;
                                    else if (rollBack.equals("F"))
                                        roll=false;
                                    // loaded entries are registered
                                    InMemoryEntry sEntry=new InMemoryEntry(patchID, roll,
                                                            installTime, version,
                                                            invLoc, true);
                                    buff=new StringBuffer("New entry in memory :: \n\n");
                                    Entry.add(sEntry);
                                    buff.append(sEntry);
                                    OLogger.debug(buff);
                            } // else - non subtag present
                    } // end of if nodeVal!=3
            }  // end of i level traversal for loop

            buff=new StringBuffer("SAInventorySession::parseSACompsXML returns");
            OLogger.debug(buff);
            return;
     } // end of parseSACompsXML


     /**
      * Accepts a product root whose non-text children are exactly one name and one version
      * element, in any order, each with no element children and a non-empty value attribute;
      * anything else throws ProductXMLException. A missing file returns quietly and leaves product
      * and version untouched. Values are stored as each tag is read, so a later error can leave
      * one of them already changed.
      */
     private void parseProductXML(String productXMLLoc) throws ProductXMLException
     {
            StringBuffer buff=new StringBuffer("SAInventorySession::parseProductXML called");
            OLogger.debug(buff);
            DocumentBuilderFactory factoryObj=DocumentBuilderFactory.newInstance();
            DocumentBuilder builderObj=null;
            Document docObj=null;
            File f=new File(productXMLLoc);
            // The only caller invokes this after the location check has found the file readable,
            // so this branch matters only if the file disappears in between.
            if (f.exists()==false)
            {
                    return;
            }

            else if (f.canRead()==false)
            {
                    buff=new StringBuffer("product.xml file cannot be read [no read permission] : "+productXMLLoc);
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            // it comes here only when file exists and readable
            try
            {
                // no external entities or external DTDs are resolved
                factoryObj.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factoryObj.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factoryObj.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builderObj=factoryObj.newDocumentBuilder();
                docObj=builderObj.parse(f);
            }
            catch (ParserConfigurationException e)
            {
                    buff=new StringBuffer("Parser configuration error before parsing product.xml file");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            catch (SAXException e)
            {
                    buff=new StringBuffer("Parsing error for : "+productXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            catch (IOException e)
            {
                    buff=new StringBuffer("Parsing error for : "+productXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            // if the control gets to here then it is because
            // the product.xml has been parsed successfully into a
            // document tree object
            Node root=docObj.getDocumentElement();
            if (root==null)
            {
                    buff=new StringBuffer("Parsing error [root is null] for : "+productXMLLoc);
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            else if (root.getNodeName().equals("product")==false)
            {
                    buff=new StringBuffer("Parsing error [root tag is invalid] for : "+productXMLLoc);
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            }
            // else valid root  & not null

            NodeList allChild=root.getChildNodes();
            // Each flag rejects a repeated tag inside the loop and, after it, proves that the tag
            // was seen.
            boolean oneTimeCheckName=false, oneTimeCheckVersion=false;
            String tagVal;
            Node myCurNode=null;
            short nodeVal;
            for (int i=0; i<allChild.getLength(); i++)
            {
                    myCurNode=allChild.item(i);
                    nodeVal=myCurNode.getNodeType();
                    if (nodeVal!=3)
                    {
                        // text nodes between tags are skipped,
                        // all data of product.xml is in attributes
                        tagVal=myCurNode.getNodeName();
                        if (tagVal.equals("name")==true)
                        {
                                if (oneTimeCheckName==true)
                                {
                                    buff=new StringBuffer("More than one product name specification exists : "+productXMLLoc);
                                    OLogger.debug(buff);
                                    throw new ProductXMLException(buff.toString());
                                }
                                // else - continue normal operation
                                // check for valid sub tags or not
                                NodeList deepChilds=myCurNode.getChildNodes();
                                Node test=null;
                                short nodeValTest;
                                for (int j=0; j<deepChilds.getLength(); j++)
                                {
                                        test=deepChilds.item(j);
                                        nodeValTest=test.getNodeType();
                                        if (nodeValTest!=3)
                                        {
                                            // atrribute nodes do not come "here"
                                            // to this childNodes
                                            buff=new StringBuffer("Child tag(s) for 'name' tag exists : "+
                                                                " "+productXMLLoc);
                                            OLogger.debug(buff);
                                            throw new ProductXMLException(buff.toString());
                                        } // end of if nodeValTest!=3
                                } // end of for j child traversal
                                // here only if valid subtag
                                oneTimeCheckName=true;
                                Element e=(Element)myCurNode;
                                // An absent value attribute reads as an empty string, so a name
                                // tag without one is rejected here rather than stored as empty.
                                String p=e.getAttribute("value");
                                if (p==null || p.equals(""))
                                {
                                        buff=new StringBuffer("Attribute key for product may be wrong  "+productXMLLoc);
                                        OLogger.debug(buff);
                                        throw new ProductXMLException(buff.toString());
                                }
                                else
                                    setProduct(p);
                        } // end of valid name tag
                        else if (tagVal.equals("version")==true)
                        {
                                if (oneTimeCheckVersion==true)
                                {
                                    buff=new StringBuffer("More than one version specified : "+productXMLLoc);
                                    OLogger.debug(buff);
                                    throw new ProductXMLException(buff.toString());
                                }
                                // else - continue normal operation
                                // check for valid sub tags or not
                                NodeList deepChilds=myCurNode.getChildNodes();
                                Node test=null;
                                short nodeValTest;
                                for (int j=0; j<deepChilds.getLength(); j++)
                                {
                                        test=deepChilds.item(j);
                                        nodeValTest=test.getNodeType();
                                        if (nodeValTest!=3)
                                        {
                                                // atrribute nodes do not come "here"
                                                // to this childNodes
                                                buff=new StringBuffer("Child tag(s) for 'version' tag exists : "+
                                                            " "+productXMLLoc);
                                                OLogger.debug(buff);
                                                throw new ProductXMLException(buff.toString());
                                        } // end of if nodeValTest!=3
                                } // end of for j child traversal
                                // here only if valid subtag
                                oneTimeCheckVersion=true;
                                Element e=(Element)myCurNode;
                                String v=e.getAttribute("value");
                                if (v==null || v.equals(""))
                                {
                                        buff=new StringBuffer("Attribute key for version may be wrong  "+productXMLLoc);
                                        OLogger.debug(buff);
                                        throw new ProductXMLException(buff.toString());
                                }
                                else
                                    setVersion(v);
                        } // end of valid version tag
                        else
                        {
                                    // Any other element name lands here, and so does a comment or
                                    // processing instruction node, because only text nodes are
                                    // skipped above.
                                    buff=new StringBuffer("Wrong child tag(s) for 'product' tag exists : "+
                                                            " "+productXMLLoc);
                                    OLogger.debug(buff);
                                    throw new ProductXMLException(buff.toString());
                        } // end of wrong tag-
                    } // end of if nodeVal!=3
            }  // end of i level traversal for loop

            // Example: a file with two name tags fails at the second one, while a file with a name
            // tag but no version tag gets through the loop and fails here.
            if (oneTimeCheckName==false || oneTimeCheckVersion==false)
            {
                    buff=new StringBuffer("Either product or version not uniquely matched");
                    OLogger.debug(buff);
                    throw new ProductXMLException(buff.toString());
            } // end of open layer checking
            buff=new StringBuffer("SAInventorySession::parseProductXML returns");
            OLogger.debug(buff);
            return;
     }// end of parseProductXML()

     /**
      * Rearranges the standard Date.toString form, EEE MMM dd HH:mm:ss zzz yyyy, into yyyy.MMM.dd
      * HH:mm:ss zzz by reading its six space-separated tokens in order and dropping the first. The
      * time and zone come from the JVM default time zone, as Date.toString uses it.
      */
     private static String getCompsInstallTime()
     {
            try
            {
                String myDate=new Date().toString();
                StringTokenizer tokenizer=new StringTokenizer(myDate, " ");
                tokenizer.countTokens();
                // skip the day of week
                tokenizer.nextToken();
                String month=tokenizer.nextToken();
                String date=tokenizer.nextToken();

                String time=tokenizer.nextToken();

                String zone=tokenizer.nextToken();

                String year=tokenizer.nextToken();

                StringBuffer buff=new StringBuffer(year);
                buff.append(".");
                buff.append(month);
                buff.append(".");
                buff.append(date);

                buff.append(" ");
                buff.append(time);
                buff.append(" ");
                buff.append(zone);

                return buff.toString();
            }
            catch(Throwable t)
            {
            }
            // an empty install time is returned if the date cannot be split up
            return "";
     }

    /** <b>Method</b> name :  addInMemoryOneOffEntry<br>
    * <b>Description</b> : <br>
    * This method adds a registered in memory entry for the given oneoff,
    * de-registering any earlier entries of the same oneoff<br>
    * @param patchId
    * @param rollBackable
    */
    protected void addInMemoryOneOffEntry(String patchId, boolean rollBackable) throws RuntimeException
    {
            StringBuffer buff=new StringBuffer("SAInventorySession::addInMemoryOneOffEntry called");
            OLogger.debug(buff);
            if (checkSessionExistence()==false)
            {
                    buff=new StringBuffer("Tried to invoke SAInventorySession::addInMemoryOneOffEntry with an invalidated session");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }

            // Unlike checkPatchIdRegister, an unloaded list is a silent no-op rather than an
            // error, so without an earlier loadProductOneOffInfo the add is lost.
            if (Entry==null)
            {
                    // nothing has been loaded into memory
                    return;
            }

            // A null or empty id is ignored too, without logging.
            if (patchId==null || patchId.equals(""))
            {
                    return;
            }
            else
            {
                    // first before adding make sure that no other registered entry
                    // for the same oneoff is left, so the list has not more
                    // than one registered record for an unique one-off
                    InMemoryEntry obj=null;
                    // Each earlier record with the same id is de-registered but kept in the list.
                    // removeInMemoryOneOffEntry itself de-registers every match, so further calls
                    // from this loop only set the flag again.
                    for (int i=0; i<Entry.size(); i++)
                    {
                            obj=(InMemoryEntry)Entry.get(i);
                            String retrievePatchId=obj.getPatchID();
                            if (retrievePatchId.equals(patchId))
                            {
                                        buff=new StringBuffer("Removing : "+patchId+" in memory");
                                        OLogger.debug(buff);
                                        removeInMemoryOneOffEntry(retrievePatchId);
                            }
                    }
            } // end of else
            //Now add only one new record for this patch
            String version=OPatchEnv.getCallerVersion();
            // invLoc is a relative path with a trailing separator: with a slash separator, patch
            // 123 gives oneoffs/123/.
            buff=new StringBuffer("oneoffs");
            buff.append(File.separator);
            buff.append(patchId);
            buff.append(File.separator);
            String invLoc=buff.toString();
            // The install time is taken now, at add time, and a later commit writes this same
            // string.
            String installTime=getCompsInstallTime();
            InMemoryEntry obj=new InMemoryEntry(patchId, rollBackable, installTime,
                                                        version, invLoc, true);
            // Appended at the end, after any de-registered copies. Commit writes registered
            // records in list order, so loaded patches come first and added ones follow in the
            // order they were added.
            Entry.add(obj);
            buff=new StringBuffer("InMemoryEntry Added ::\n");
            buff.append(obj);
            OLogger.debug(buff);
            buff=new StringBuffer("SAInventorySession::addInMemoryOneOffEntry returns");
            OLogger.debug(buff);
    } // end addInMemoryOneOffEntry


    /**
     * De-registers rather than deletes: every record with an equal id keeps its place with
     * register set to false. The getters and checkPatchIdRegister skip such records, and commit
     * leaves them out of comps.xml. An unknown id, an empty id or an unloaded list changes
     * nothing; only an ended session throws.
     */
    protected void removeInMemoryOneOffEntry(String patchId) throws RuntimeException
    {
            StringBuffer buff=new StringBuffer("SAInventorySession::removeInMemoryOneOffEntry called");
            OLogger.debug(buff);
            if (checkSessionExistence()==false)
            {
                    buff=new StringBuffer("Tried to invoke SAInventorySession::removeInMemoryOneOffEntry with an invalidated session");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            if (patchId==null || patchId.equals(""))
            {
                    buff=new StringBuffer("Patchid is null or empty");
                    buff.append("\nSAInventorySession::removeInmemoryOneOffEntry returns");
                    OLogger.debug(buff);
                    return;
            }
            if (Entry==null)
            {
                    // nothing to remove, since no in memory records
                    buff=new StringBuffer("In memory entry list is null");
                    buff.append("\nSAInventorySession::removeInmemoryOneOffEntry returns");
                    OLogger.debug(buff);
                    return;
            }
            InMemoryEntry obj=null;
            for (int i=0; i<Entry.size(); i++)
            {
                    obj=(InMemoryEntry)Entry.get(i);
                    String retrievePatchId=obj.getPatchID();
                    if (retrievePatchId.equals(patchId))
                    {
                            obj.setRegisterValue(false);
                            buff=new StringBuffer("This entry record is de-registered");
                            buff.append("\n");
                            buff.append(obj);
                            OLogger.debug(buff);
                    } // end of main deregistering entry
            }
            buff=new StringBuffer("SAInventorySession::removeInmemoryOneOffEntry returns");
            OLogger.debug(buff);
            return;
    } // removeInMemoryOneOff()

  /** <b>Method</b> name :  commitToDiskOneOffInformation<br>
    * <b>Description</b> : <br>
    * This method commits updated information of oneoff patch ids, last
    * installed dates, their rollback status, into the disk <br>
    */
    protected void commitToDiskOneOffInformation() throws RuntimeException
    {
            StringBuffer buff=new StringBuffer("SAInventorySession::commitToDiskOneOffInformation called");
            OLogger.debug(buff);
            if (checkSessionExistence()==false)
            {
                    buff=new StringBuffer("Tried to invoke SAInventorySession::removeInMemoryOneOffEntry with an invalidated session");
                    OLogger.debug(buff);

                    throw new RuntimeException(buff.toString());
            }


            // Both early returns leave the file untouched. A list loaded empty to which one patch
            // is added and then removed has size 1, so it goes on to the all-de-registered case
            // below.
            if (Entry==null)
            {
                    // nothing loaded, nothing to commit
                    buff=new StringBuffer("Null entry list encountered");
                    buff.append("\n");
                    buff.append("SAInventorySession::commitToDiskOneOffInformation returns");
                    OLogger.debug(buff);
                    return;
            }
            // An empty list returns here without writing, so a file that already holds records
            // stays as it is.
            if (Entry.size()==0)
            {
                    // entry list is initialized but empty
                    buff=new StringBuffer("entry list is not null but there are no in memory entry objects");
                    buff.append("\n");
                    buff.append("SAInventorySession::commitToDiskOneOffInformation returns");
                    OLogger.debug(buff);
                    return;
            }
            String compsXMLLoc="";
            try
            {
                    // With false, a missing comps.xml is not recreated here. Its
                    // SAInvStructNotPresentException, like any other failure, is wrapped in a
                    // RuntimeException by the catch below.
                    compsXMLLoc=getSACompsLocation(getOracleHome(), false); // oracleHomePath is set by loading the one-off information first
            }
            catch(Exception e)
            {
                    buff=new StringBuffer("Exception caught while trying to get comps.xml location");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            if (compsXMLLoc.equals(""))
            {
                    buff=new StringBuffer("compsXML Location is empty");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            // check for write permission in loaded file
            File f=new File(compsXMLLoc);
            // Write permission is tested before the stream opens, so a read-only file fails
            // without being truncated.
            if (f.canWrite()==false)
            {
                    buff=new StringBuffer("Unable to commit to File [no write permission]: "+compsXMLLoc);
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }
            FileOutputStream fout=null;
            try
            {
                // Opening the stream truncates comps.xml at once; its new content is produced only
                // by the transform further down.
                fout=new FileOutputStream(f);
            }
            catch (IOException e)
            {
                    buff=new StringBuffer("unable to write to comps.xml file : "+compsXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            InMemoryEntry curEntry=null;
            // noFalse counts de-registered records. When it equals the list size nothing would be
            // written, so the file is recreated empty instead.
            int noFalse=0;
            for (int i=0; i<Entry.size(); i++)
            {
                    curEntry=(InMemoryEntry)Entry.get(i);
                    if (curEntry.isRegisterValue()==false)
                        noFalse++;
            } // end of for for getting no. of de-registered entries
            // Example: three records, all removed, give noFalse 3 of 3 and take this branch; two
            // of three give 2 and fall through to the XML rewrite.
            if (noFalse==Entry.size()) // because the comps.xml file will be empty now
            {
                    buff=new StringBuffer("All entries are seen to be de-registered");
                    buff.append("\n");
                    buff.append("going to create comps.xml afresh");
                    OLogger.debug(buff);
                    try
                    {
                        fout.close();
                    }
                    catch(IOException e)
                    {
                            buff=new StringBuffer("Failed to close the comps.xml file");
                            buff.append("\n");
                            buff.append(e.getMessage());
                            OLogger.debug(buff);
                    }
                    // Deleting the file and then calling getSACompsLocation with true rebuilds an
                    // empty comps.xml, which the next load reads as an empty list because of its
                    // zero length. The in-memory list is not cleared, so its de-registered records
                    // remain until that load.
                    f.delete();
                    try
                    {
                        getSACompsLocation(getOracleHome(), true);
                        return;
                    } // end of try for making structure
                    catch(Exception e)
                    {
                            buff=new StringBuffer("unable to commit changes to disk (case of fresh comps.xml file)");
                            buff.append("\n");
                            buff.append(e.getMessage());
                            OLogger.debug(buff);
                            RuntimeException re=new RuntimeException(buff.toString(), e);
                            throw re;
                    }
            } // end of noFalse==Entry.size()

            // Initialization of a dom XML tree
            DocumentBuilderFactory factoryObj=DocumentBuilderFactory.newInstance();
            DocumentBuilder builderObj=null;
            Document docObj=null;

            try
            {
                // Only newDocument is used here and nothing is parsed, so this builder needs none
                // of the entity settings used when reading.
                builderObj=factoryObj.newDocumentBuilder();
            }
            catch (ParserConfigurationException e)
            {
                    buff=new StringBuffer("Unable to create XML tree for commit - parsing error");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            try
            {
                docObj=builderObj.newDocument();
            }
            catch (Exception e)
            {
                    buff=new StringBuffer("Unable to create XML tree for commit - parsing error");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }


            // Only now initialize into creating content
            Element myElement=docObj.createElement("ONEOFF_LIST");
            docObj.appendChild(myElement);
            Node root=docObj.getDocumentElement();
            if (root==null)
            {
                    buff=new StringBuffer("Unable to commit changes to disk");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }

            // The root element, not the document, is the transform source; it holds all the
            // content appended below.
            DOMSource source = new DOMSource(root);

            String patchID, invLoc, installTime, version, roll;
            boolean rollBack;
            Node txt;
            Element child;
            String next;
            // Each registered record becomes one ONEOFF element with the five attributes
            // parseSACompsXML reads, preceded by a newline-and-space text node so that the file
            // holds one record per line. A de-registered record adds neither element nor text.
            for (int k=0; k<Entry.size(); k++)
            {
                    next="\n ";
                    txt=docObj.createTextNode(next);
                    child=docObj.createElement("ONEOFF");
                    curEntry=(InMemoryEntry)Entry.get(k);
                    if (curEntry.isRegisterValue()==true)
                    {
                            patchID=curEntry.getPatchID();
                            rollBack=curEntry.isRollBackable();
                            invLoc=curEntry.getInventoryLocation();
                            version=curEntry.getSWVersion();
                            installTime=curEntry.getPatchInstallDate();
                            roll="";
                            // The boolean is written back as T or F; parseSACompsXML reads T as
                            // true and anything else as false.
                            if (rollBack==true)
                                roll="T";
                            else
                                roll="F";

                            child.setAttribute("REF_ID",patchID);
                            child.setAttribute("ROLLBACK",roll);
                            // the inventory location is a relative path like : oneoffs/<patch id>/
                            child.setAttribute("XML_INV_LOC",invLoc);
                            child.setAttribute("ACT_INST_VER",version);
                            child.setAttribute("INSTALL_TIME",installTime);
                            root.appendChild(txt);
                            root.appendChild(child);
                    } // end of if (true)
            }// end of for(k): only registered records are flushed to disk
            // now for the final newline character required line in the comps.xml
                    txt=docObj.createTextNode("\n");
                    root.appendChild(txt);
            TransformerFactory tFactory=TransformerFactory.newInstance();
            Transformer transformer=null;

            try     {
                transformer=tFactory.newTransformer();
            }
            catch (TransformerConfigurationException e)
            {
                    buff=new StringBuffer("Failed to commit changes to SA's comps.xml");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            StreamResult output = new StreamResult(fout);
            try
            {
                // The helper receives the transformer and the target path before transform runs,
                // so any setup it applies takes effect for this write.
                OPatchSessionHelper.setFileEncodingValue(transformer, compsXMLLoc);
                transformer.transform(source,output);
            }
            catch (TransformerException e)
            {
                    buff=new StringBuffer("Failed to commit changes to SA's comps.xml");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            try
            {
                // A failure to close is logged at info level with its stack trace but not
                // rethrown, so the commit returns normally.
                fout.close();
            }
            catch(IOException e)
            {
                    buff=new StringBuffer("Failed to close the comps.xml file");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    OLogger.printStackTrace(e);
            }
            buff=new StringBuffer("SAInventorySession::commitToDiskOneOffInformation returns");
            OLogger.debug(buff);
    } // end commit

  /** <b>Method</b> name :  commitProductXMLInformation<br>
    * <b>Description</b> : <br>
    * This method writes the selected or installed<br>
    * product, version afresh into the product.xml file<br>
    * of the given oracle home<br>
    * @param oracleHomePath
    * @param selProduct
    * @param selVersion
    */
    protected void commitProductXMLInformation(String oracleHomePath, String selProduct, String selVersion) throws RuntimeException
    {
            StringBuffer buff=new StringBuffer("SAInventorySession::commitProductXMLInformation() called");
            OLogger.debug(buff);
            // No live session is needed and Entry is not touched; only a non-empty home path is
            // required.
            if (oracleHomePath == null || oracleHomePath.equals(""))
            {
                    buff=new StringBuffer("\nsupplied Oracle Home is empty or null");
                    OLogger.debug(buff);
                    RuntimeException e=new RuntimeException(buff.toString());
                    throw e;
            }
            // Called for its path, but it also rewrites productXMLValue from the file as it is
            // before this overwrite. Neither that state nor product and version are refreshed
            // after writing, so the getters reflect the new file only after the next load.
            String productXMLLoc=getSaProductXMLLocation(oracleHomePath);
            if (productXMLLoc==null || productXMLLoc.equals(""))
            {
                    // make the product.xml location here
                    StringBuffer productXMLLocation=new StringBuffer(oracleHomePath);
                    productXMLLocation.append(File.separator);
                    productXMLLocation.append("product.xml");
                    productXMLLoc=productXMLLocation.toString();
            }
            File f=new File(productXMLLoc);
            // The existing file is deleted and recreated rather than truncated. If the delete
            // fails, the file is still there, createNewFile returns false and the method throws.
            if (f.exists()==true)
            {
                    // delete it since will be written over
                    f.delete();
            }
            // if the control gets here, then product.xml file will be written afresh

            try
            {
                boolean success=f.createNewFile();
                if (success==false)
                {
                        buff=new StringBuffer("\ncreation of product.xml file failed");
                        OLogger.debug(buff);
                     throw new RuntimeException(buff.toString());
                }
            }
            catch(IOException e)
            {
                    buff=new StringBuffer("\ncreation of product.xml file failed");
                    buff.append("\n");
                    buff.append(e.getMessage());
                 RuntimeException re=new RuntimeException(buff.toString(),e);
                 throw re;
            }
            catch(SecurityException e)
            {
                    buff=new StringBuffer("\ncreation of product.xml file failed");
                    buff.append("\n");
                    buff.append(e.getMessage());
                 RuntimeException re=new RuntimeException(buff.toString(),e);
                 throw re;
            }

            // Initialization of a dom XML tree
            DocumentBuilderFactory factoryObj=DocumentBuilderFactory.newInstance();
            DocumentBuilder builderObj=null;
            Document docObj=null;

            try
            {
                builderObj=factoryObj.newDocumentBuilder();
            }
            catch (ParserConfigurationException e)
            {
                    buff=new StringBuffer("Unable to create Product XML tree for commit - parsing error");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            try
            {
                docObj=builderObj.newDocument();
            }
            catch (Exception e)
            {
                    buff=new StringBuffer("Unable to create Product XML tree for commit - parsing error");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }

            // Only now initialize into creating content
            Element myElement=docObj.createElement("product");
            docObj.appendChild(myElement);
            Node root=docObj.getDocumentElement();
            if (root==null)
            {
                    buff=new StringBuffer("Unable to commit changes of selected product, "+
                                        "version to product.xml file");
                    buff.append("\nroot object of the XML is null");
                    OLogger.debug(buff);
                    throw new RuntimeException(buff.toString());
            }

            DOMSource source = new DOMSource(root);

            Element child;
            String next;
            Node txt;


            // The layout written, a product root holding one name and one version element with
            // value attributes, matches what parseProductXML accepts. An empty selProduct or
            // selVersion is still written, but that parser later rejects it and the file is marked
            // present but invalid.
            next=" \n ";
            txt=docObj.createTextNode(next);
            root.appendChild(txt);
            child=docObj.createElement("name");
            child.setAttribute("value", selProduct);
            root.appendChild(child);

            next=" \n ";
            txt=docObj.createTextNode(next);
            root.appendChild(txt);
            child=docObj.createElement("version");
            child.setAttribute("value", selVersion);
            root.appendChild(child);

            next="\n";
            txt=docObj.createTextNode(next);
            root.appendChild(txt);

            TransformerFactory tFactory=TransformerFactory.newInstance();
            Transformer transformer=null;
            FileOutputStream fout=null;

            try     {
                transformer=tFactory.newTransformer();
            }
            catch (TransformerConfigurationException e)
            {
                    buff=new StringBuffer("Failed to commit changes to SA's product.xml");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            try
            {
                // The stream is opened only after the DOM tree and transformer are ready, so a
                // failure before this point leaves the newly created file empty.
                fout=new FileOutputStream(f);
            }
            catch (IOException e)
            {
                    buff=new StringBuffer("unable to write to product.xml .xml file : "+productXMLLoc);
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            StreamResult output = new StreamResult(fout);
            try
            {
                OPatchSessionHelper.setFileEncodingValue(transformer, productXMLLoc);
                transformer.transform(source,output);
            }
            catch (TransformerException e)
            {
                    buff=new StringBuffer("Failed to commit changes to SA's product.xml");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re=new RuntimeException(buff.toString(), e);
                    throw re;
            }
            try
            {
                // As in the comps.xml commit, a failure to close is logged with its stack trace
                // and not rethrown.
                fout.close();
            }
            catch(IOException e)
            {
                    buff=new StringBuffer("Failed to close the product.xml file");
                    buff.append("\n");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    OLogger.printStackTrace(e);
            }
            buff=new StringBuffer("SAInventorySession::commitProductXMLInformation() returns");
            OLogger.debug(buff);
            return;
    } // end of commitProductXMLInformation()


    /**
     * Package-private inner class holding one registration: caller name, caller version and an
     * access flag where true means read-only.
     */
    class CallerInfo
     {
            private String callerName="";
            private String callerVersion="";
            private boolean readOnly=true;
            private CallerInfo() // should never be called
            {
            }
            protected CallerInfo(String callerName, String callerVersion, boolean readOnly)
            {
                    this.callerName=callerName;
                    this.callerVersion=callerVersion;
                    this.readOnly=readOnly;
            }
            protected String getCallerName()
            {
                    return this.callerName;
            }
            protected String getCallerVersion()
            {
                    return this.callerVersion;
            }
            /**
             * Returns the flag exactly as given to the constructor; getSessionAccessInfo passes it
             * on as the read-only answer.
             */
            protected boolean getCallerAccess()
            {
                    return	this.readOnly;
            }
     }
/**
 * One comps.xml record plus a register flag. Records are not deleted from the Entry list during a
 * session: de-registration only clears the flag, and only registered records are returned by the
 * session's getters or written by commit.
 */
class InMemoryEntry
{
    private String patchId="";
    private String swVersion="";
    private boolean rollBackable=false;
    private String patchInstallDate="";
    /**
     * false by default, but each construction shown passes true. removeInMemoryOneOffEntry is the
     * only caller of setRegisterValue.
     */
    private boolean register=false;
    /**
     * Relative inventory path such as oneoffs/id/, written back as the XML_INV_LOC attribute.
     */
    private String invLoc="";
    private InMemoryEntry()
    {
    } // should never be called
    public InMemoryEntry(String patchId, boolean rollBackable, String patchInstallDate,
                            String swVersion, String invLoc, boolean register)
    {
        this.patchId=patchId;
        this.rollBackable=rollBackable;
        this.patchInstallDate=patchInstallDate;
        this.swVersion=swVersion;
        this.invLoc = invLoc;
        this.register = register;
    }

    protected boolean isRegisterValue()
    {
        return register;
    }

    protected void setRegisterValue(boolean register)
    {
        this.register=register;
    }

    protected boolean isRollBackable()
    {
        return rollBackable;
    }

    protected String getInventoryLocation()
    {
        return invLoc;
    }

    protected String getPatchInstallDate()
    {
        return patchInstallDate;
    }

    protected String getPatchID()
    {
        return patchId;
    }

    protected String getSWVersion()
    {
        return swVersion;
    }

    /**
     * Six labelled lines with no trailing newline, used in debug logs and in the session report,
     * which adds its own separators.
     */
    public String toString()
    {
        StringBuffer myBuff=new StringBuffer("");
        myBuff.append("PatchId : "+(this.getPatchID()));
        myBuff.append("\nOneoff location : "+(this.getInventoryLocation()));
        myBuff.append("\nVersion : "+(this.getSWVersion()));
        myBuff.append("\nInstalled date : "+(this.getPatchInstallDate()));
        myBuff.append("\nIsRollbackable : "+(this.isRollBackable()));
        myBuff.append("\nIsRegistered : "+(this.isRegisterValue()));
        return myBuff.toString();
    } // end of toString()

} // end of InMemoryEntry



/**
 * Demonstration run against a fixed home directory. The second constructor call builds a separate
 * session that is discarded, so session1 keeps only its own first caller. accessFlag is true, so
 * the caller is read-only and no load here creates the inventory structure.
 */
public static void main(String args[]) throws Exception
{

SAInventorySession session1=new SAInventorySession("OPatch", "10.2.0.2", true);
new SAInventorySession("OPatch", "10.2.0.3", true);
System.out.println(session1);
session1.loadProductOneOffInfo("/scratch/demo_user/oracle/product/10.2.0/db_1");
session1.commitToDiskOneOffInformation();

// Reloading replaces Entry and would drop any uncommitted edits; the commit just before has
// already flushed or skipped them.
session1.loadProductOneOffInfo("/scratch/demo_user/oracle/product/10.2.0/db_1");
session1.addInMemoryOneOffEntry("456789", false);
session1.addInMemoryOneOffEntry("300200", true);
session1.commitToDiskOneOffInformation();

// Added after the previous commit and committed on its own. Each commit rewrites the whole file,
// so if both succeed it holds both earlier patches and this one.
session1.addInMemoryOneOffEntry("1010299", false);
session1.commitToDiskOneOffInformation();
System.out.println(session1);

// The final load reads the file back, so the last report shows records as parsed from disk, each
// marked registered.
session1.loadProductOneOffInfo("/scratch/demo_user/oracle/product/10.2.0/db_1");
System.out.println(session1);
}

} //end of SAInventorySession
