package oracle.opatch.opatchprereq;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import oracle.opatch.GenericInventory;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchProperty;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqSession;
import oracle.opatch.SystemCall;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrereqAPI
{

    /**
     * Shared by all calls and never cleared in this class. A path is recorded before it is probed,
     * so a later call skips it and never reports it as active, even if the first probe threw.
     */
    static ArrayList executablesChecked = new ArrayList();
    static String fuserLoc = "";

    /**
     * Returns Array of String(absolute path), each of which represents an
     * active file system executable entry.
     *
     *
     * @param executables
     *                a String array of file system executables that needs to
     *                be checked. These should be absolute path.
     */
    private static String[] getActiveExecutables(String executables[])
            throws RuntimeException
    {
        String result[] = new String[0];
        ArrayList tmpAl = new ArrayList();

        // On Windows the native in-use check is used. Elsewhere the configured fuser command is
        // used.
        if (OPatchEnv.isWindows())
        {
            for (int i = 0; i < executables.length; i++)
            {
                if (!executablesChecked.contains(executables[i]))
                {
                    executablesChecked.add(executables[i]);
                    File fp = new File(executables[i]);

                    if (!fp.exists())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping the check on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as the file does not exitst.");
                        OLogger.debug(buff);
                    }
                    else if (fp.isDirectory())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping the check on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as it is a directory.");
                        OLogger.debug(buff);
                    }
                    else
                    {

                        try
                        {
                            boolean fileIsActive = OiipwWin32NativeCalls
                                    .isFileInUse(executables[i]);
                            if (fileIsActive)
                            {
                                tmpAl.add(executables[i]);
                            }
                        }
                        catch (Exception e)
                        {
                            // The cause's stack trace is kept so the native failure can still be
                            // located. The loop stops at this path, and later paths are not
                            // checked in this call.
                            RuntimeException re = new RuntimeException(e
                                    .getMessage());
                            re.setStackTrace(e.getStackTrace());
                            throw re;
                        } // end try
                    } // end if
                } // end if
            } // end for
        }
        else
        {
            // This local shadows the static fuserLoc. getFuserLocation() still writes the static
            // field as a side effect.
            String fuserLoc = PrereqAPI.getFuserLocation();
            if (fuserLoc == null || fuserLoc.equals(""))
            {
                //log the error in a verbose log
                StringBuffer tmpSb = new StringBuffer("fuser could not be located:");
                tmpSb.append(" ").append(fuserLoc);
                OLogger.verbose(OPatchSession.PREREQ, tmpSb);
                // When no fuser command is configured, the whole input array comes back unchanged.
                // Every executable is then reported as active, including ones already recorded in
                // executablesChecked.
                return executables;
            }
            // Only the first element is filled. The fuser command and the path are passed as one
            // string.
            String systemCommand[] = new String[2];
            for (int i = 0; i < executables.length; i++)
            {
                if (!executablesChecked.contains(executables[i]))
                {
                    executablesChecked.add(executables[i]);
                    File fp = new File(executables[i]);

                    if (!fp.exists())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping invocation of fuser on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as the file does not exitst.");
                        OLogger.debug(buff);
                    }
                    else if (fp.isDirectory())
                    {
                        StringBuffer buff = new StringBuffer(
                                "\nSkipping invocation of fuser on \"");
                        buff.append(executables[i]);
                        buff
                                .append("\" as it is a directory.");
                        OLogger.debug(buff);
                    }
                    else
                    {
                        StringBuffer commSb = new StringBuffer(fuserLoc);
                        commSb.append(" ");
                        commSb.append(executables[i]);
                        systemCommand[0] = commSb.toString();

                        StringBuffer tmpB = new StringBuffer(
                                "PrereqAPI::getActiveExecutables() fuser command set to: ");
                        tmpB.append(systemCommand[0]);
                        OLogger.debug(tmpB);

                        File tmpF = new File(executables[i]);

                        if (tmpF.exists())
                        {
                            // fuser runs in the executable's own directory.
                            String runDir = tmpF.getParent();

                            OLogger.log(OLogger.FINE, "Invoking fuser on \""
                                    + executables[i] + "\"");
                            
                            // append time info in debug
                            StringBuffer ts = new StringBuffer(
                                        "Start fuser command ")
                                        .append(systemCommand[0]).append(
                                                " at ");
                            OLogger.logTime(ts);

                            SystemCall.ExecReturn ret = SystemCall.runtimeExec(
                                    systemCommand, null, runDir);
                            
                            // append time info in debug
                            ts = new StringBuffer(
                                        "Finish fuser command ").append(
                                        systemCommand[0]).append(" at ");
                            OLogger.logTime(ts);

                            tmpB = new StringBuffer(ret.toString());
                            OLogger.debug(tmpB);

                            // A failed run leaves the file out of the result, just like a file
                            // fuser reports as not in use.
                            if (ret.isOK())
                            {
                                String nMesg = ret.getNormalMessage();
                                String eMesg = ret.getErrorMessage();

                                // fuser may write its output to stdout or
                                // stderr, so both are considered.

                                if (nMesg.startsWith(executables[i])
                                        || eMesg.startsWith(executables[i]))
                                {
                                    // The match may come from stdout or stderr, but the PID is
                                    // always taken from the second whitespace-separated word of
                                    // stdout. For example, "/u01/bin/oracle: 4711" splits into
                                    // "/u01/bin/oracle:" and "4711". If stdout is empty, the split
                                    // gives one word and the file is not counted.
                                    String words[] = nMesg.split("\\s+");
                                    if (words.length > 1)
                                    {
                                        // If the output have a PID next to
                                        // the
                                        // process then that file is busy.
                                        Pattern pDigit = Pattern
                                                .compile("^\\d+");
                                        Matcher mDigit = pDigit.matcher(words[1]);
                                        if (mDigit.find())
                                        {
                                            tmpAl.add(executables[i]);
                                        }
                                    } // end if length > 1
                                } // end if nMesg startswith fullfilename
                            } // end if isOk
                        } // end if tmpF exists
                    } // end if
                } // end if
            } // end for
        }

        // Returns an empty array, never null, when no file is found active or every path was
        // skipped.
        if (tmpAl.size() > 0)
        {
            result = new String[tmpAl.size()];
            tmpAl.toArray(result);
        }
        return result;
    }

    /**
     * Gets the fuser command from the OPatch properties, if any.
     *
     * @return java.lang.String return non-empty string if the location of
     *         fuser command is found. Otherwise, returns empty string.
     */
    private static String getFuserLocation()
    {
        OPatchProperty opp = new OPatchProperty();
        if (opp.hasFuserCommand())
        {
            try
            {
                fuserLoc = opp.getFuserCommand();
            }
            catch (Exception e)
            {
                OLogger.printStackTrace(e);
                fuserLoc = "";
            }
        }
        // If the property has no fuser command, this returns whatever an earlier call stored. That
        // is "" until a command has been read, and "" again after a read that threw.
        return fuserLoc;
    }

    // ///////////////////////////////////////////////
    // Simple Checks (One-Off functions)
    // ///////////////////////////////////////////////

    /**
     * Returns the one-off patch element if the specified one-off patch ID is
     * found in installed one_off patch list else returns null if not.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     * @param patchID
     *                - This patchID is used to check in installed one-off list
     *                in the specified Oracle Home
     */

    public static OneOffEntry getInstalledOneOff(
            String oracleHomePath, String patchID) 
            throws Throwable
    {
        GenericInventory genericInventory = null;
        OneOffEntry OHOneOffs[] = null;
        try
        {
            genericInventory = PrereqSession
                    .getGenericInventory(oracleHomePath);
            OHOneOffs = genericInventory.getInstalledPatches();
            // Returns the first entry whose ID equals patchID, or null if none matches. A null
            // patchID throws here.
            for (int i = 0; i < OHOneOffs.length; i++)
            {
                if (patchID.equals(OHOneOffs[i].getID()))
                    return OHOneOffs[i];
            }// end for
        }
        catch (Throwable t)
        {
            throw t;
        } // end try
        return null;
    }

    /**
     * Returns installed one-off patch(es) present in a given Oracle Home.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     */

    public static OneOffEntry[] getInstalledOneOff(
            String oracleHomePath) 
            throws Throwable
    {
        GenericInventory genericInventory = null;
        OneOffEntry OHOneOffs[] = null;
        try
        {
            genericInventory = PrereqSession
                    .getGenericInventory(oracleHomePath);
            OHOneOffs = genericInventory.getInstalledPatches();
            return OHOneOffs;
        }
        catch (Throwable t)
        {
            throw t;
        } // end try
    }

    /**
     * This prereq checks for the existance of given oneoff patch(es) in the
     * Oracle Home.
     *
     * @param oracleHomePath
     *                - Oracle Home path.
     * @param patchIDs
     *                - Array of One-off patch IDs
     * @param installedPatchIDs
     *                - Vector to store patch IDs that are present in the
     *                system.
     * @param notInstalledPatchIDs
     *                - Vector to store patch IDs that are not present in the
     *                system.
     */

    public static PrereqResult checkInstalledOneOffs(
            String oracleHomePath, String patchIDs[],
            Vector installedPatchIDs,
            Vector notInstalledPatchIDs)  
    {

        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkInstalledOneOffs()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();
        OneOffEntry[] OHOneOffs = new OneOffEntry[0];

        // A null or empty list is NOT_EXECUTED, not FAILED, so callers can tell "nothing asked"
        // from "missing patches".
        if (patchIDs == null || patchIDs.length == 0)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("Argument patchIDs is empty");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
            return resObj;
        }
        for(int i=0; i<patchIDs.length; i++)
        {
            boolean maybeLang = false;
            StringTokenizer tk2 = new StringTokenizer(patchIDs[i], "_");
            if(tk2!=null)
            {
                int noTokens = tk2.countTokens();
                if(noTokens >=2)
                {
                    maybeLang = true;
                }
            }
            // IDs with at least two "_"-separated tokens, for example "1234_ja", are replaced in
            // the caller's array by the second value from getPatchFilemapInfoLoc. "1234_" and
            // "_ja" yield one token each and are kept as given.
            if(maybeLang)
            {
                String inputs[] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchIDs[i], true);
                patchIDs[i] = inputs[1];
            }
            maybeLang = false;
        }
        

        try
        {
            OHOneOffs = getInstalledOneOff(oracleHomePath);
        }
        catch (Throwable t)
        {
            buff = new StringBuffer("Throwable occured: "
                    + t.getMessage());
            OLogger.printlnOnLog(buff.toString());
            OLogger
                    .debug(new StringBuffer(
                            "Converting Throwable to RuntimeException"));
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());

            // Execution continues with the empty OHOneOffs. Every ID then goes to
            // notInstalledPatchIDs, and the NOT_EXECUTED status set here is overwritten by FAILED
            // below.
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(re);
        }

        for (int pIter = 0; pIter < patchIDs.length; pIter++)
        {
            boolean thisPatchIsPresent = false;

            for (int oIter = 0; oIter < OHOneOffs.length; oIter++)
            {
                if (OHOneOffs[oIter].getID().equals(patchIDs[pIter]))
                {
                    thisPatchIsPresent = true;
                    installedPatchIDs.add(patchIDs[pIter]);
                    break;
                }
            }
            if (!thisPatchIsPresent)
            {
                buff = new StringBuffer("Skipping patch "
                        + patchIDs[pIter]);
                buff
                        .append(" as it is not present in the Oracle Home.\n");
                OLogger.printlnOnLog(buff.toString());

                notInstalledPatchIDs.add(patchIDs[pIter]);
            }// end if
        }// end for

        // if unsuccessful store the patchIDs for which the execution was
        // is unsuccessful
        if (notInstalledPatchIDs.size() > 0)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            buff = new StringBuffer("\nPatches not installed are:\n");
            buff.append(notInstalledPatchIDs.toString());
            OLogger.printlnOnLog(buff.toString());
            // Error message 30 is printed only in a "prereq" session. In other session types the
            // failure is only logged and returned.
            if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
                ZOPErrorMessage.printErrorMessage(30);
            resObj.addDetail(buff.toString());
        }
        else
        {
            buff = new StringBuffer(
                    "\nAll the specified patches are present in the Oracle Home.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        return resObj;
    }

    /**
     * This prereq checks for the sanity of oracle home path.
     *
     * @param path
     *                - Oracle Home path.
     */
    public static PrereqResult isOHPathOK(
            String path)  
    {

        OLogger.debug(new StringBuffer("PrereqAPI::isOHPathOK()"));
        PrereqResult resObj;

        File fp = new File(path);

        // Existence is checked before absoluteness. A relative path that resolves against the
        // working directory still fails below.
        if (!fp.exists())
        {
            StringBuffer buff = new StringBuffer(
                    "OPatch cannot find ORACLE_HOME (\"");
            buff.append(path);
            buff.append("\")");
            OLogger.debug(buff);
            resObj = new PrereqResult();
            resObj.addDetail(buff.toString());
            resObj
                    .setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }

        // The absolute form is logged so that a relative path can be traced to the directory it
        // resolved against.
        StringBuffer buff = new StringBuffer("User path: ");
        buff.append(path);
        buff.append("\n Absolute path detected: ");
        buff.append(fp.getAbsolutePath());
        OLogger.printlnOnLog(buff.toString());

        if (!fp.isAbsolute())
        {

            StringBuffer buff1 = new StringBuffer(
                    "\nOracle Home Path specified is relative path.");
            buff1
                    .append("\nOPatch cannot work with relative Oracle Home Paths, please specify the absolute path to Oracle Home.");
            OLogger.debug(buff1);
            resObj = new PrereqResult();
            resObj.addDetail(buff1.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            return resObj;
        }

        resObj = new PrereqResult();
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        
        OLogger.debug(new StringBuffer("Prereq isOHPathOK passed"));
        return resObj;
    }

    /**
     * This check returns passed if current OUI version is appliable for given OPatch version, failed otherwise.
     * @param opatchVersion For example: 11.1.0.3.0
     * @param oracleHomePath Oracle Home path, where OUI is located.
     * @return oracle.opatch.opatchprereq.PrereqResult.
     */
    public static PrereqResult isOUIVersionApplicableForOPatch(String opatchVersion, String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer("PrereqAPI::isOUIVersionApplicableForOPatch()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();
        // In a standalone home the check is NOT_EXECUTED, and no version is read.
        if (OPatchEnv.isStandAloneHome()) {
            buff = new StringBuffer("\nOUI version check is skipped ");
            buff.append("because Oracle Home is a standalone home.");
            OLogger.debug(buff);
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            return resObj;
        }
        String ouiVersion = OPatchSDK.getOUIVersion();
        String ouiVerParts[] = ouiVersion.split("\\.");
        String opatchVerParts[] = opatchVersion.split("\\.");
        // A version without a dot, such as "11", leaves fewer than two parts. The check is
        // reported as NOT_EXECUTED rather than FAILED.
        if(ouiVerParts.length<2 || opatchVerParts.length <2)
        {
            buff = new StringBuffer("\nThe version format of OUI/OPatch is not right. Please check OUI and OPatch versions.");
            OLogger.debug(buff); 
            
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            return resObj;
        }
        
        boolean identical = true;
        // Only the first two dot-separated parts are compared, as strings. "11.1.0.6.0" against
        // "11.1.0.3.0" passes, "11.2.0.1.0" against "11.1.0.3.0" does not, and "011" never equals
        // "11".
        for(int i=0; i<2; i++)
        {
            if(!ouiVerParts[i].equals(opatchVerParts[i]))
            {
                identical = false;
                break;
            }
        }
        if(!identical)
        {
            OracleHomeInventory oracleHomeInventory = null;
            try
            {
                // A mismatch is accepted unless the home is an OMS/agent home.
                boolean newIdentical = !identical;
                GenericInventory gi = PrereqSession
                        .getGenericInventory(oracleHomePath);
                oracleHomeInventory = (OracleHomeInventory) gi;
                InstalledComponent ic[] = oracleHomeInventory
                        .getTopLevelInstalledComponents();
                //Check if it is an OMS/AGENT orcle home.
                if(ic != null)
                {
                    
                    for (int i=0; i<ic.length; i++) {
                        InstalledComponent comp = ic[i];
                        // Besides the two exact IDs, any top-level component whose ID merely
                        // contains "oms" or "agent" keeps the mismatch.
                        if(comp.getID().equals("oracle.sysman.top.oms") ||
                                comp.getID().equals("oracle.sysman.top.agent") ||
                                comp.getID().indexOf("oms")!=-1 ||
                                comp.getID().indexOf("agent")!=-1)
                        {
                            newIdentical = identical;
                            break;
                        }
                    }
                }  
                // Skipped if the inventory lookup or the cast throws. The mismatch then stands and
                // the check returns FAILED.
                identical = newIdentical;
            }
            catch (Throwable t)
            {
                OLogger.log(OLogger.INFO, t.getMessage());
            }
            finally
            {
                // oracleHomeInventory is null if getGenericInventory threw. The resulting
                // exception is swallowed here along with any failure to release the lock.
                try
                {
                    oracleHomeInventory.releaseOUILock(oracleHomePath);
                }
                catch (Throwable t)
                {
                }
            }
            
        }
        if(identical)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(new StringBuffer(
                    "Prereq isOUIVersionApplicableForOPatch passed."));
        }
        else
        {
            // Built from the first two OUI parts, e.g. "11.2" from "11.2.0.1.0". Only XML entries
            // whose oui attribute equals this exactly add an OUI-68003 detail.
            String tempOuiVer = ouiVerParts[0] + "." +ouiVerParts[1]; 
            buff = new StringBuffer("\n");  
            buff.append("OPatch version: " + opatchVersion);
            buff.append("\nOUI version: " + ouiVersion);
            buff.append("\nThe OPatch version is not applicable for current home.");
            OLogger.debug(buff); 
            
            resObj.addDetail(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            try
            {

                // The resource is looked up relative to this class's package,
                // oracle/opatch/opatchprereq.
                InputStream istream = new PrereqAPI().getClass()
                        .getResourceAsStream("opatch_oui_applicable_version.xml");
                if (istream == null)
                {
                    StringBuffer sb1 = new StringBuffer(
                            "Cannot load file\"");
                    sb1.append("opatch_oui_applicable_version.xml");
                    sb1.append("\".");
                    throw new RuntimeException(sb1.toString());
                }

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(istream); 
                Node root = doc.getDocumentElement(); 
                NodeList versionList = root.getChildNodes(); 
                for (int i=0; i<versionList.getLength(); i++) {
                    Node versionNode = versionList.item(i);
                    String name = versionNode.getNodeName();
                    // Whitespace between elements shows up as "#text" nodes and is skipped. Any
                    // other node without attributes, such as a comment, ends the scan. Details
                    // already added remain.
                    if(name.equals("#text"))
                    {
                        continue;
                    }
                    NamedNodeMap attrs = versionNode.getAttributes();
                    if (attrs == null) {
                        throw new RuntimeException(
                                "Unable to parse opatch/oui compatible version file");
                    }
                    Node ouiVerNode = attrs.getNamedItem("oui");
                    String ouiVersion1 = ouiVerNode.getNodeValue();
                    Node opatchVerNode = attrs.getNamedItem("opatch");
                    String opatchVersion1 = opatchVerNode.getNodeValue();
                    Node releaseVerNode = attrs.getNamedItem("rel_ver");
                    String release_version = releaseVerNode.getNodeValue();
                    if (tempOuiVer.equals(ouiVersion1))
                    {
                        resObj.addDetail(OLogger.getString("OUI-68003", new Object[] {
                                        ouiVersion1, opatchVersion1, release_version }));
                       
                    }
                } 
                

            } 
            catch (Exception e)
            {
                // Any failure while reading the XML, including a missing oui, opatch or rel_ver
                // attribute, is only logged. The status stays FAILED either way.
                OLogger.debug("Exception occured: " + e.getMessage());
            }//end try 
        }
        return resObj;
    }
    
    /**
     * This check returns passed if the list of patch objects provided does not have more than one 
     * translation patch object for any of the base patches.
     * @param oracleHomePath Oracle Home path, where OUI is located.
     * @param patchObjects - the array of PatchObject which may have several translation patch object included.
     * @return oracle.opatch.opatchprereq.PrereqResult.
     */
    public static PrereqResult checkMultipleTranslationPatches(
            String oracleHomePath,
            PatchObject[] patchObjects)
            
    {
        StringBuffer buff = new StringBuffer(
                "PrereqAPI::checkMultipleTranslationPatches()");
        OLogger.debug(buff);
        
        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = PrereqAPI.checkStandAloneHome(oracleHomePath);
        // PASSED here means the home is a standalone home, where this check does not apply.
        if(standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer(
                    "This Prereq is not applicable on a Stand Alone Home");
            standAloneResObj.addDetail(buff.toString());
            return standAloneResObj;
        }
        
        

        PrereqResult resObj = new PrereqResult();
        // A null array is a FAILED result, while an empty array passes.
        if(patchObjects==null)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            buff = new StringBuffer(
                    "Input list of PatchObjects are 'null'.");
            resObj.addDetail(buff.toString());
            return resObj;
        }
        ArrayList translationIDs = new ArrayList();
        ArrayList duplicates = new ArrayList();
        boolean duplicateFound = false;
        for(int i=0; i<patchObjects.length; i++)
        {
            // Only patches whose inventory says mayBeTranslation() are counted, keyed by their
            // original patch ID.
            if(patchObjects[i].getPatchInventory().mayBeTranslation())
            {
                String patchID = patchObjects[i].getOriginalPatchID();
                
                // Each repeated original patch ID is reported once. For example, IDs A, A, A, B
                // among translation patches give duplicates [A]. An empty array passes.
                if(translationIDs.contains(patchID))
                {
                    if(!duplicates.contains(patchID))
                    {
                        duplicateFound = true;
                        duplicates.add(patchID);
                    }
                }
                translationIDs.add(patchID);
            }
        }
        if(!duplicateFound)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        else
        {
            
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail("The following patch(es) have multiple language translation molecules.\n");
            resObj.addDetail(duplicates.toString());
            resObj.addDetail("\nPlease make sure that there is only one translation molecule given to OPatch for the specified patch(es) in a session.");

        
        }
       
        
        return resObj;
    }//end checkMultipleTranslationPatches()
}
