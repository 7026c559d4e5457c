package oracle.opatch;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helper routines for patch session work: finding higher constituents,
 * writing the history file, computing and committing checksums, translation
 * relationships, and version comparison.
 */
public class OPatchSessionHelper
{

    /**
     * This method returns a set of Constituent IDs that is of higher priority
     * than the constituent ID passed in.  Higher priority in this case refers to
     * a higher level of constituency in a Snowball Patch.
     *
     * @param  constituentID
     *         The String value of the Constituent ID for which it is required to know
     *         the Constituent IDs of all higher priority.
     *
     * @param  oracleHomePath
     *         The Oracle Home whose inventory is searched.
     *
     * @return  HashSet of String Values referring to field getID in OneOffEntry.
     *
     * @see  OneOffEntry
     */
    public static HashSet getHigherConstituents(String constituentID, String oracleHomePath)
    {
        GenericInventory genericInventory;
        try
        {
            // Any failure, Errors included, comes out as a RuntimeException with a fixed message.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }
        catch(Throwable e)
        {
            throw new RuntimeException("Problem loading generic inventory in getHigherConstituents() function.");
        }
        OneOffEntry [] installedPatches = genericInventory.getInstalledPatches();
        HashSet higherConstituents = new HashSet();

        // Seed bed for traversing the snowball tree.
        ArrayList nonUniqueHigherConstituents = new ArrayList();

        // Find the absolutely primary higher constituents (in first level of the tree).
        // These will then trigger traversal.
        for(int i=0; i<installedPatches.length; i++)
        {
            String[] overlays = installedPatches[i].getOverLayPatchIDs();
            for(int j=0; j<overlays.length; j++)
            {
                // Only composite patches count. A plain one-off that overlays the constituent is
                // not a higher constituent.
                if(installedPatches[i].getIsComposite() &&
                   overlays[j].equals(constituentID))
                {
                    /*
                     * Hits occur when we find any installed patch which is a
                     * snowball and overlays the given constituent.
                     */
                    nonUniqueHigherConstituents.add(installedPatches[i]);
                }
            }
        }

        // The list is a work queue that grows while it is walked. currentIndex moves over entries
        // appended in earlier passes, and the loop ends when it reaches the end without new hits
        // being added.
        int currentIndex = 0;

        // Now traverse the tree and find the max out.
        // We will start from that seed discovered in previous step.
        while(currentIndex < nonUniqueHigherConstituents.size())
        {
            // Already visited ... Nothing to do.
            if(higherConstituents.contains(nonUniqueHigherConstituents.get(currentIndex)))
            {
                currentIndex++;
                continue;
            }

            // If not visited, add it to the visited set.
            higherConstituents.add( ((OneOffEntry)nonUniqueHigherConstituents.get(currentIndex)).getID());

            // Look who knows this guy, and add them too in the likely list of higher
            // constituents.
            for(int i=0; i<installedPatches.length; i++)
            {
                // Check knowledge of each installed constituent about the currently
                // discovered higher constituent.
                String[] overlays = installedPatches[i].getOverLayPatchIDs();
                for(int j=0; j<overlays.length; j++)
                {
                    if(installedPatches[i].getIsComposite() &&
                       overlays[j].equals(((OneOffEntry)nonUniqueHigherConstituents.get(currentIndex)).getID()))
                    {
                        // Hit occured ...
                        nonUniqueHigherConstituents.add(installedPatches[i]);
                    }
                }
            }
            // Move to the next node in the tree ...
            currentIndex++;
        }

        // higherConstituents is the final result ...
        return higherConstituents;
    }

    /**
     * Method to log opatch activity in history file
     *
     * @param  oracleHomePath
     *         The full path of the top level Oracle Home where the log directory is
     *         seated.
     *
     * @param  args[] to get the command line values
     */
    public static void updateHistoryFile(String oracleHomePath, String [] args)
    {
        StringBuffer logDir = new StringBuffer(oracleHomePath);
        logDir.append(File.separator);
        logDir.append(oracle.opatch.StringResource.CENTRAL_LOG_DIR);
        StringBuffer historyFilename = new StringBuffer(logDir.toString());
        historyFilename.append(File.separator);
        historyFilename.append("opatch_history.txt");

        StringBuffer buff = new StringBuffer("\n");
        buff.append("Date & Time : "+new Date().toString());
        buff.append("\nOracle Home : "+oracleHomePath);
        buff.append("\nOPatch Ver. : "+OPatchSession.getVersion());
        buff.append("\nCurrent Dir : "+System.getProperty("user.dir"));
        buff.append("\nCommand     : ");
        // We don't want to log all the commands. Basically ignore -pre -post etc.
        boolean ignoreFlag = false;
        // "-pre", "-post" or "-init" (any case) turns skipping on, and the flag itself is not
        // logged. While skipping, every argument is dropped, and only "-opatch_pre_end" turns
        // skipping off again. That marker is not logged either.
        for (int i = 0; i < args.length; i++)
        {
            if ( (!args[i].equalsIgnoreCase("-pre")) && !ignoreFlag) // ignore pre
            {
                if ( (!args[i].equalsIgnoreCase("-post")) && !ignoreFlag) // ignore post
                {
                    if ( (!args[i].equalsIgnoreCase("-init")) && !ignoreFlag) // ignore init
                    {
                        buff.append(args[i]);
                        buff.append(" ");
                    }
                    else
                    {
                        if(args[i].equalsIgnoreCase("-opatch_init_end"))
                            ignoreFlag = false;
                        else
                            ignoreFlag = true;
                    }

                }
                else
                {
                    if(args[i].equalsIgnoreCase("-opatch_post_end"))
                        ignoreFlag = false;
                    else
                        ignoreFlag = true;
                }
            }
            else
            {
                if(args[i].equalsIgnoreCase("-opatch_pre_end"))
                    ignoreFlag = false;
                else
                    ignoreFlag = true;

            }
        }
        buff.append("\n");
        try
        {
            File logDirFile = new File(logDir.toString());
            // The result of mkdirs is not checked. If the directory still cannot be made, opening
            // the writer throws and the message below is printed.
            if(!logDirFile.exists())
                logDirFile.mkdirs();
            // Open in append mode so earlier history is kept.
            FileWriter historyFile = new FileWriter(historyFilename.toString(), true);

            historyFile.write(buff.toString());
            historyFile.close();
        }
        catch (Exception e)
        {
            // Failures are only printed, so updating the history never stops the caller.
            System.out.println("OPatch could not create/open history file for writing : "+historyFilename.toString());
            System.out.println(e.getMessage());
        }
    }

    /**
     * This method receives the string parameter to a file name
     * (fullpath) and computes the checksum of its canonical file.
     *
     * @param filePath
     *         String - Fully qualified filename.
     *
     * @see  LsInventorySession
     * @return
     *   the checksum string
     */
    public static String computeChecksum(String filePath) throws IOException
    {

        File f = new File(filePath);
        // Canonicalising resolves ".." and symbolic links, so the checksum is of the file actually
        // reached. It can itself throw IOException.
        f = f.getCanonicalFile();

        String checksum = LsInventorySession.getCheckSum(f);

        return checksum;
    }

    /**
     * Computes the checksums of the given entities and writes them to an XML file.
     *
     * @param checksumLoc
     *        Path where the XML file must be written.
     *
     * @param cse
     *        Array of ChecksumEntity. Tells the info necessary for computation
     *
     * @param oracleHomePath
     *        Oracle home path used as a prefix if the relative path is used for
     *        computation.
     */
    public static void commitChecksumXML(String checksumLoc, ChecksumEntity [] cse, String oracleHomePath) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::commitChecksumXML()");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        DocumentBuilderFactory factoryObj ;
        Document docObj = null;
        DocumentBuilder builderObj = null;
        Node root = null;
        FileOutputStream fout=null;
        File f = new File(checksumLoc);

        try
        {
            // With a null or empty array nothing is computed or written, and any file already at
            // checksumLoc is left as it is.
            if( (cse!=null) && (cse.length!=0) )
            {
                OLogger.printlnOnLogAndVerbose("Trying to compute checksum as specified in the patch");
                for(int i=0;i<cse.length;i++)
                {
                    (cse[i]).setComputeFilePath( oracleHomePath ) ;
                    String comPath = cse[i].getComputeFilePath();
                    File computeObj = new File(comPath);

                    //use the computeObj to check for its existence
                    if(computeObj.exists())
                    {
                        cse[i].setChecksum();
                    }
                    else
                    {
                        // A missing file is logged as a warning and skipped.
                        OLogger.warn("OUI-67124",new Object[]{"\nFile \"" + comPath   + "\" does not exist. So, checksum computation for this file is skipped."});
                    }
                    OLogger.printlnOnLogAndVerbose((cse[i]).toString());
                }//for

                // The file is created before the XML is built so the catch block can remove it on
                // any later failure. If it already exists, createNewFile returns false and the
                // stream below overwrites it.
                f.createNewFile();
                factoryObj = DocumentBuilderFactory.newInstance();
                builderObj = factoryObj.newDocumentBuilder();
                docObj = builderObj.newDocument();

                Element myElement = docObj.createElement("checksum_info");
                docObj.appendChild(myElement);

                root = docObj.getDocumentElement();
                DOMSource source = new DOMSource(root);

                if(root == null)
                    throw new RuntimeException("<root node> is null for checksum computation. Failed to compute checksum");

                // Append the child element for each checksum found.
                String next = "\n";
                Node txt = null;
                // A file that was missing above still gets a file element here, carrying whatever
                // getChecksum returns for it.
                for (int i=0; i<cse.length; i++)
                {
                    String path=(cse[i]).getComputeFilePath();
                    File file = new File(path);
                    String checkSumObj = (cse[i]).getChecksum() ;

                    Element child = docObj.createElement("file");
                    child.setAttribute("path", path);
                    child.setAttribute("checksum", checkSumObj);
                    // A newline text node before each element and one after the last puts each
                    // file element on its own line, since the transformer adds no indentation.
                    txt = docObj.createTextNode(next);
                    root.appendChild(txt);
                    root.appendChild(child);
                }
                //append the last newline to get the document nice.
                txt = docObj.createTextNode(next);
                root.appendChild(txt);

                TransformerFactory tFactory = TransformerFactory.newInstance();
                Transformer transformer = null;
                transformer =  tFactory.newTransformer();
                fout = new FileOutputStream(f);
                StreamResult output = new StreamResult(fout);
                transformer.transform(source, output);
            }//if
        }catch(Exception e){
            // Every failure, including the RuntimeException for a null root, ends here and is not
            // rethrown. The caller is only told through the log and by the file being removed.
            OLogger.printStackTrace(e);
            OLogger.warn("OUI-67648");
            if (f.exists())
            {
                boolean ok = f.delete();
                if (ok)
                {
                    OLogger.printlnOnLogAndVerbose("Deleted the checksum file due to failure : " + checksumLoc);
                }
                else
                {
                    OLogger.printlnOnLogAndVerbose("Not able to remove the checksum file : " + checksumLoc + ". This file could be corrupted.");
                }
            }
        } finally {
            try{
                if (fout != null) fout.close();
            }catch(Exception e){
                OLogger.printStackTrace(e);
            }
        }
    }

    /**
     * This method is used to return an array of BaseTransReln objects. Each
     * element in the array represents the translatable relation with its base
     * patch.
     *
     * @param  oracleHomePath
     *         The full path of the Oracle Home.
     *
     * @param oneoffs
     *        The one-offs in context. All these one-offs will be checked to see
     *        if they are translation patches with some base patches.
     *
     * @return BaseTransReln
     *         The base and its translation patch.
     *
     * @see  BaseTransReln
     * @see  OracleHomeInventory
     */
    public static BaseTransReln[] getBaseTransRelationship(String oracleHomePath, OneOffEntry [] oneoffs)
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getBaseTransRelationship()");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        // A null or empty input returns this empty array, never null.
        BaseTransReln [] btreln = new BaseTransReln[0];

        // Empty and null array handling ...
        if(oneoffs == null)
            return btreln;
        if(oneoffs.length == 0)
            return btreln;

        // Translation-Base relations are arbitrary in number.
        ArrayList relation = new ArrayList();

        for(int i=0; i<oneoffs.length; i++)
        {
            if(! oneoffs[i].couldBeTranslation())
                continue;

            buff = new StringBuffer("Checking if the patch \""+ oneoffs[i].getPatchID() + "\" is really a translation patch?");
            oracle.opatch.opatchlogger.OLogger.debug(buff);

            // The current oneoff may be a snowball patch and can have multiple prereq
            // patches as part of the snowball patch. Check for every prereq oneoff
            // if it is translatable.
            String [] prereqIDs = oneoffs[i].getPrereqPatchIDs();

            // Without prerequisites the patch is recorded once with an "n/a" base. No lookup is
            // done.
            if( (prereqIDs == null) || (prereqIDs.length == 0) )
            {
                // The current oneoff has no prereq id ... May be a single base or a single translation patch.
                // Just keep it as it is.
                BaseTransReln btr = new BaseTransReln("n/a", oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                relation.add(btr);
                continue;
            }

            boolean anyBase = false;
            for(int j=0; j<prereqIDs.length; j++)
            {
                buff = new StringBuffer("Check for the prerequisite patch \"" + prereqIDs[j] + "\"");
                oracle.opatch.opatchlogger.OLogger.debug(buff);

                OneOffEntry baseOneOff = null;
                try
                {
                    // Any failure of the home lookup, Errors included, is treated the same as the
                    // patch not being installed.
                    baseOneOff = PrereqAPI.getInstalledOneOff(oracleHomePath, prereqIDs[j]);
                }
                catch(Throwable t)
                {
                    baseOneOff = null;
                }

                if(baseOneOff == null)
                {
                    buff = new StringBuffer("Failed to get the Patch ID "+ "\"" + prereqIDs[j] + "\"" + " from the OH.");
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                    // When the home lookup fails, the prerequisite is searched among the patches
                    // in hand by getID(). If it is found there, it counts as a base even if it is
                    // not translatable. That suppresses the "n/a" entry but adds no relation for
                    // it.
                    for(int l=0; l<oneoffs.length; l++)
                    {
                        if(prereqIDs[j].equals(oneoffs[l].getID()))
                        {
                            baseOneOff = oneoffs[l];
                            anyBase = true;

                            buff = new StringBuffer("Retrieved the patch ID \"" + prereqIDs[j] + "\" from patches in hand.");
                            oracle.opatch.opatchlogger.OLogger.debug(buff);

                            break;
                        }
                    }
                }

                if(baseOneOff == null)
                    continue;

                if(baseOneOff.isTranslatable())
                {
                    buff = new StringBuffer("Prerequisite patch ID \"" + baseOneOff.getPatchID() + "\" is translatable...");
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                    // Each translatable prerequisite adds its own relation, so one snowball patch
                    // can appear several times in the result.
                    BaseTransReln btr = new BaseTransReln(prereqIDs[j], oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                    buff = new StringBuffer("Added trans-base relation --> " + btr.toString());
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                    relation.add(btr);
                    anyBase = true;
                }

            } // for(int j=0; j<prereqIDs.length; j++) ends.

            // A candidate with no base found still yields exactly one entry, with "n/a" as the
            // base ID.
            if(!anyBase)
            {
                // No base patch was found: record the relation without a base patch ID.
                String id = "n/a";

                BaseTransReln btr = new BaseTransReln(id, oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                relation.add(btr);
            }
        } // for(int i=0; i<oneoffs.length; i++) ends.

        btreln = new BaseTransReln[relation.size()];
        relation.toArray(btreln);

        return btreln;

    } // getBaseTransRelationship() ends.

    /**
     * Prints a message to STDOUT which talks about the translation
     * patches present in the list of patches, patchObjects, which have
     * been accepted for application.
     *
     * @param  patchObjects
     *         The array of all local patches on which OPatch is to be
     *         applied.
     */
    public static void printTranslationPatches(PatchObject [] patchObjects)
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::printTranslationPatches()");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        boolean entered=false;

        // Only a null array is rejected. Each element and its patch inventory are used without
        // checks.
        if (patchObjects==null)
        {
            throw new RuntimeException("Input Patch Object array is null");
        }

        for(int i=0; i<patchObjects.length; i++)
        {
            if (patchObjects[i].getPatchInventory().mayBeTranslation())
            {
                entered = true;
                OLogger.print(new StringBuilder().append("Patch \"").append(patchObjects[i].getOriginalPatchID()).append("\" supports ").
                append("language \"").
                append(patchObjects[i].getPatchInventory().getPatchLanguage()).
                append("\" and will ").
                append("be referred as \"").
                append(patchObjects[i].getPatchID()).
                append("\".\n").
                toString());
            }
        }

        // The trailing blank line is printed only when at least one translation patch was
        // reported.
        if(entered)
            OLogger.println("");
    }//printTranslationPatches

    /**
     * To keep track of all the available Snowball Copy Actions  across all the
     * installed patches and their respective file versions
     *
     * @param  genericInventory
     *         GenericInventory
     *
     * @return  This method returns a HashMap with a key copyAction and keyValue
     *          as file version.
     *
     * @see  OneOffEntry
     */
    public static HashMap getCopyActionVer(GenericInventory genericInventory)
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getCopyActionVer)");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        HashMap copyActMap = new HashMap();
        OneOffEntry [] installedOneOffs = genericInventory.getInstalledPatches();

        buff = new StringBuffer("Constructing HashTable of all installed Snowball Copy Actions with their versions...");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        for(int i=0; installedOneOffs!=null && i<installedOneOffs.length; i++)
        {
            OneOffEntry myOneOff = installedOneOffs[i];

            PatchAction [] pa = myOneOff.getPatchActions(); // This will get all the patch actions

            for(int j=0; pa!=null && j<pa.length; j++)
            {
                PatchAction paIndiv = pa[j];
                if(!(paIndiv instanceof CopyAction))
                    continue;

                CopyAction key = (CopyAction)paIndiv;
                String value = key.getFileVersion() ;

                // Only snowball copy actions that carry a file version take part. All others are
                // left out of the map entirely.
                if (!key.isSnowBallCopyAction()) continue;
                if (!key.isHasFileVersion())
                {
                    continue;  //to revisit file version might be null for non snowball cas.
                }
                // Two copy actions share an entry only if CopyAction's equals and hashCode treat
                // them as equal. On a tie (0) the version seen first is kept.
                if(copyActMap.containsKey(key))
                {

                    // It's not new ... entry exists already ...
                    String presentValue = (String)copyActMap.get(key);
                    //0 stands for equal, -1 for the first argument less than the second, and 1 for it being greater.
                    int retVal = isGreaterDecimal(presentValue, value);
                    if(retVal == 0 || retVal == 1)
                    {
                        // Existing version is equal or greater: keep it.
                        buff = new StringBuffer("Copy Action " + key.toString() + " version is already greater --> " + presentValue + ".");
                        buff.append("\nWe will no replace with this version "+ value + ".");
                        oracle.opatch.opatchlogger.OLogger.debug(buff);

                        continue;
                    }

                    // Newer version found: replace the existing entry.
                    buff = new StringBuffer("Replace this copy action's " + key.toString() + " with this version" + value);
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                }

                // Store the entry (new or replaced) ...
                copyActMap.put(key, value);
                key.addCopyActToPatchID(myOneOff.getPatchID());

                buff = new StringBuffer("Updated KEY " + key.toString() + " with the version " + value + "...");
                oracle.opatch.opatchlogger.OLogger.debug(buff);

            } // for(int j=0; j<pa.length; j++) ends.

        } // for(int i=0; i<installedOneOffs.length; i++) ends.

        return copyActMap;
    } // getCopyActionVer() ends.

    /**
     * Compares two strings that represent decimal values of the form
     * "int.decimal". Returns -1, 0 or 1 as the first argument is considered
     * smaller than, equal to, or greater than the second.
     *
     * A null value is treated as an empty string, and an empty string is
     * smaller than any non-empty value.
     *
     * This function is used when computing the hashmap consisting of the highest
     * versions of copy actions.
     */
    public static int isGreaterDecimal(String firstDecimal, String secondDecimal)
    {

        if (firstDecimal == null) firstDecimal="";
        if (secondDecimal == null) secondDecimal="";

        // Text that is equal after trimming returns 0 before any parsing, so two nulls or two
        // blanks are equal. "1.50" and "1.5" only come out equal after padding.
        if (firstDecimal.trim().equals(secondDecimal.trim()))
            return 0;
        if (firstDecimal.trim().equals("")) //one but not other can be blank
            return -1;
        if (secondDecimal.trim().equals(""))  //one but not other can be blank
            return 1;

        String firstNo = firstDecimal;
        String secondNo = secondDecimal;


        //If we reached here, there is no case of one or the other decimals
        //being empty string.
        //At this point, we can assume that we have two positive decimals.
        String firstIntPart="";
        String firstDecimalPart="";
        String secondIntPart = "";
        String secondDecimalPart = "";
        String [] firstNoParts;
        String [] secondNoParts;

        // Each non-blank value must contain a dot followed by at least one character. "7" or "7."
        // yields no second part, and indexing it throws ArrayIndexOutOfBoundsException. Parts
        // after a second dot are ignored, so "1.2.3" and "1.2.4" compare as equal.
        firstNoParts = firstNo.split("\\.");
        secondNoParts = secondNo.split("\\.");

        firstIntPart = firstNoParts[0];
        firstDecimalPart = firstNoParts[1];
        secondIntPart = secondNoParts[0];
        secondDecimalPart = secondNoParts[1];

        // Pad the int parts with leading zeroes and the decimal parts with
        // trailing zeroes so both have equal length.
        int firstIntLength = firstIntPart.length();
        int secondIntLength = secondIntPart.length();
        // Int parts get leading zeroes and decimal parts trailing zeroes so both have the same
        // length, which makes a digit-by-digit scan match numeric order. For "10.5" against "9.45"
        // the int parts become "10" and "09", and the result is 1. For "1.5" against "1.45" the
        // decimals become "50" and "45", again 1.
        String zeroStr = getExtraZeroes(Math.abs(firstIntLength - secondIntLength));
        if (firstIntLength > secondIntLength)
            secondIntPart = zeroStr + secondIntPart;
        else if (firstIntLength < secondIntLength)
            firstIntPart = zeroStr + firstIntPart;

        int firstDecimalLength = firstDecimalPart.length();
        int secondDecimalLength = secondDecimalPart.length();
        zeroStr = getExtraZeroes(Math.abs(firstDecimalLength - secondDecimalLength));
        if (firstDecimalLength > secondDecimalLength)
            secondDecimalPart = secondDecimalPart + zeroStr;
        else if (firstDecimalLength < secondDecimalLength)
            firstDecimalPart = firstDecimalPart + zeroStr;

        //now compare the intPart of both of them.
        for (int i=0;i<firstIntPart.length();i++) {
            char x = firstIntPart.charAt(i);
            char y = secondIntPart.charAt(i);
            // Subtracting 48 maps '0'..'9' to 0..9. Other characters give values outside that
            // range but are still compared.
            int xInt = x - 48;
            int yInt = y - 48;
            if (xInt > yInt)
                return 1;
            else if (xInt < yInt)
                return -1;
        }

        //we have same int number till decimal point. Now let us compare decimal part.
        for (int i=0;i<firstDecimalPart.length();i++) {
            char x = firstDecimalPart.charAt(i);
            char y = secondDecimalPart.charAt(i);
            int xDecimal = x - 48;
            int yDecimal = y - 48;
            if (xDecimal > yDecimal)
                return 1;
            else if (xDecimal < yDecimal)
                return -1;
        }

        //Everything is same, then both firstDecimal and secondDecimal are equal.
        return 0;
    }

    /**
     * Returns length zeroes. For 0 it returns an empty string, which leaves the padded value
     * unchanged.
     */
    private static String getExtraZeroes(int length) {
        String zeroStr = "";
        for (int i=0;i<length;i++) {
            zeroStr = zeroStr + "0";
        }
        return zeroStr;

    }

    /**
     * This method is working only if the given oracle home path exists
     * in the inventory.
     *
     * @param  oracleHomePath
     *         The full path to a valid Oracle Home (complete).
     *
     * @return patching model
     */
    protected static String getHomePatchingModel(String oracleHomePath)
    {
        // For standalone home, it is assumed that the oracle home would be
        // one-off home.
        if(OPatchEnv.isStandAloneHome())
        {
            return "one-off";
        }

        GenericInventory gInv = null;
        OracleHomeInventory ohInv = null;

        try
        {
            // A failed load or a failed cast to OracleHomeInventory becomes a RuntimeException
            // carrying only the message.
            gInv = PrereqSession.getGenericInventory(oracleHomePath);
            ohInv = (OracleHomeInventory) gInv;
        }
        catch(Throwable t)
        {
            throw new RuntimeException(t.getMessage());
        }

        // Paths are compared as exact strings, so a trailing separator or a different spelling of
        // the same directory raises the exception below.
        if(ohInv.getOracleHomePath().equals(oracleHomePath))
        {
            // Recognised values are returned as stored, so "SNOWBALL" comes back in upper case.
            // Anything else, empty or missing, falls back to "one-off".
            String setPatchModel = ohInv.getOUIOracleHomeInfo().getPropertyValue("PATCHING_MODEL");
            if(setPatchModel==null || setPatchModel.equals(""))
                return "one-off";
            else if(setPatchModel.equalsIgnoreCase("one-off"))
                return setPatchModel;
            else if(setPatchModel.equalsIgnoreCase("snowball"))
                return setPatchModel;
            else
                return "one-off";
        }
        else
        {
            throw new RuntimeException("Given Oracle Home Path and Oracle Home Inventory set is not consistent.");
        }
    }//getHomePatchingModel


    public static void clubArchiveActions(PatchObject po) {
    	oracle.opatch.opatchlogger.OLogger.debug(new StringBuffer("OPatchSessionHelper::clubArchiveActions() called"));
    	HashMap archives = new HashMap();
    	PatchComponent [] includedComponents = po.getIncludedPatchComponents();
    	for (int i=0;i<includedComponents.length;i++) {
    		PatchComponent pc = includedComponents[i];
    		PatchAction[] applicablePatchActions = po.getImmediatePatchActionsToExecuteForComponent(pc);
    		for (int j=0;j<applicablePatchActions.length;j++) {

    			PatchAction p = applicablePatchActions[j];
    			if (p instanceof ArchiveAction) {

    				ArchiveAction aa = (ArchiveAction) p;
    				String archive = aa.getRelativeArchivePath();
    				// The first action seen for an archive path receives every later one through
    				// club(). The map is local, so the only lasting effect is on those first
    				// actions, and component and action order decides which one that is.
    				if (archives.containsKey(archive))
    				{

    					ArchiveAction presentArchiveAction = (ArchiveAction) archives.get(archive);
    					presentArchiveAction.club(aa);
    				}
    				else
    				{
    					archives.put(archive,aa);
    				}
    			}
    		}
    	}
    }

} /* class Ends. */
