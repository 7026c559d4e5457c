/*
 * Static helpers that the apply, rollback, listing and utility sessions call between their steps.
 * They walk inventory relations (composite constituents, translation bases, rollback dependents,
 * overlay order), run prerequisite checks through PrereqAPI in a fixed order while recording error
 * codes on the state manager, and prepare copy, archive, jar and make actions for execution and
 * verification. Other helpers read and rewrite the properties files that record which database
 * SIDs an online or SQL patch was applied to, back up and restore product.xml for standalone
 * homes, and extend the class path at run time. Shared state lives outside the class: OPatchEnv
 * settings, inventories loaded per home, the clubbedJars map on each PatchObject and the static
 * JarActionTree root, so jar clubbing must run before the jar tree is built. Failures mostly
 * surface as RuntimeException or PrereqFailedException, while the file-writing helpers log and
 * carry on.
 */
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
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import oracle.opatch.opatchext.SecurePrompter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.StringTokenizer;
import javax.xml.transform.OutputKeys;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchprereq.PrereqSet;
import java.util.Vector;
import java.util.Arrays;
import java.util.TreeSet;
import oracle.opatch.opatchprereq.ConflictHandler;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import oracle.opatch.opatchutil.OUSession;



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
        // The search covers only the patches that the inventory returned by PrereqSession lists as
        // installed for this home. Patches that are only being applied in the current run are not
        // seen.
        GenericInventory genericInventory;
        try
        {
            // Any Throwable from loading the inventory, Errors included, becomes a
            // RuntimeException with fixed text, so the underlying cause is not attached to it.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }
        catch(Throwable e)
        {
            throw new RuntimeException("Problem loading generic inventory in getHigherConstituents() function.");
        }
        OneOffEntry [] installedPatches = genericInventory.getInstalledPatches();
        // The returned set holds patch IDs as given by OneOffEntry.getID, not the entries
        // themselves. An empty set means no installed composite patch overlays the constituent,
        // either directly or through other composites.
        HashSet higherConstituents = new HashSet();

        // Seed bed for traversing the snowball tree.
        ArrayList nonUniqueHigherConstituents = new ArrayList();

        // Find the absolutely primary higher constituents (in first level of the tree).
        // These will then trigger traversal.
        for(int i=0; i<installedPatches.length; i++)
        {
            // First pass: every installed composite entry whose overlay list names constituentID
            // directly becomes a starting node of the breadth-first walk below.
            String[] overlays = installedPatches[i].getOverLayPatchIDs();
            for(int j=0; j<overlays.length; j++)
            {
                // Both tests sit inside the overlay loop, so a composite that lists the same ID
                // twice among its overlays is queued twice. The walk accepts repeats in its queue.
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

        // nonUniqueHigherConstituents acts as a queue that keeps growing while it is read.
        // currentIndex marks the next entry to expand, and each new hit is appended at the end and
        // expanded in its turn.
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
                // Second level: any composite that overlays the entry now being expanded is also
                // higher, so it is appended for later expansion. Example: composite A overlays C
                // and composite B overlays A. Called with C, the first pass queues A, expanding A
                // queues B, and the result holds the IDs of A and B.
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
        // Builds <oracleHomePath>/<CENTRAL_LOG_DIR>/opatch_history.txt with the platform
        // separator. The directory part is kept on its own so it can be created below if it is
        // missing.
        StringBuffer logDir = new StringBuffer(oracleHomePath);
        logDir.append(File.separator);
        logDir.append(oracle.opatch.StringResource.CENTRAL_LOG_DIR);
        StringBuffer historyFilename = new StringBuffer(logDir.toString());
        historyFilename.append(File.separator);
        historyFilename.append("opatch_history.txt");

        // Each entry starts with a newline, so runs appended to the same file are separated by a
        // blank line. The block records the time, home, tool version, working directory and the
        // filtered command.
        StringBuffer buff = new StringBuffer("\n");
        buff.append("Date & Time : "+new Date().toString());
        buff.append("\nOracle Home : "+oracleHomePath);
        buff.append("\nOPatch Ver. : "+OPatchSession.getVersion());
        // user.dir is the JVM's working directory, which is the directory the command was started
        // from.
        buff.append("\nCurrent Dir : "+System.getProperty("user.dir"));
        buff.append("\nCommand     : ");
        // We don't want to log all the commands. Basically ignore -pre -post etc.
        boolean ignoreFlag = false;
        // Filters the arguments. -pre, -post and -init (in any case) start a region that is left
        // out of the logged command together with the arguments after it, until a closing marker
        // clears ignoreFlag. Example: apply -pre a b -opatch_pre_end -silent is logged as "apply
        // -silent ".
        for (int i = 0; i < args.length; i++)
        {
            if ( (!args[i].equalsIgnoreCase("-pre")) && !ignoreFlag) // ignore pre
            {
                if ( (!args[i].equalsIgnoreCase("-post")) && !ignoreFlag) // ignore post
                {
                    if ( (!args[i].equalsIgnoreCase("-init")) && !ignoreFlag) // ignore init
                    {
                        // Each kept argument is followed by one space, so the logged command line
                        // ends with a space.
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
            // mkdirs also creates any missing parent directories. Its result is not checked; a
            // directory that still cannot be created shows up as the FileWriter failure handled
            // below.
            File logDirFile = new File(logDir.toString());
            if(!logDirFile.exists())
                logDirFile.mkdirs();
            // Open in append mode so earlier history is kept.
            FileWriter historyFile = new FileWriter(historyFilename.toString(), true);

            historyFile.write(buff.toString());
            historyFile.close();
        }
        catch (Exception e)
        {
            // A history-file problem is printed on standard output and swallowed, so the patch
            // operation that called this method goes on. Only the message is shown, not the stack
            // trace.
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
        // getCanonicalFile resolves relative parts and '.' or '..' segments, and also symbolic
        // links where the platform supports them, so different paths to one file give the same
        // checksum input. It can throw IOException, which passes to the caller.
        f = f.getCanonicalFile();

        // The digest itself comes from LsInventorySession.getCheckSum on the canonical file; this
        // method adds only path normalisation.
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
        // f is the target XML file. It is also the file the catch block removes when any step
        // fails, so a half-written checksum file is not left behind.
        File f = new File(checksumLoc);

        try
        {
            // A null or empty array writes nothing, creates no file and logs no warning.
            if( (cse!=null) && (cse.length!=0) )
            {
                OLogger.printlnOnLogAndVerbose("Trying to compute checksum as specified in the patch");
                for(int i=0;i<cse.length;i++)
                {
                    (cse[i]).setComputeFilePath( oracleHomePath ) ;
                    // setComputeFilePath is called with the home just before this, so the path
                    // read here is the one the entity resolved against oracleHomePath, as the
                    // parameter describes for relative paths. The write loop below reads the same
                    // value.
                    String comPath = cse[i].getComputeFilePath();
                    File computeObj = new File(comPath);

                    //use the computeObj to check for its existence
                    if(computeObj.exists())
                    {
                        // A checksum is computed only for files that exist. A missing file is
                        // warned about, yet still gets a file element below carrying whatever
                        // getChecksum returns for an entity whose setChecksum was not called.
                        cse[i].setChecksum();
                    }
                    else
                    {
                        // A missing file is logged as a warning and skipped.
                        OLogger.warn("OUI-67124",new Object[]{"\nFile \"" + comPath   + "\" does not exist. So, checksum computation for this file is skipped."});
                    }
                    // Each entity is logged after processing, whether its file was found or
                    // skipped.
                    OLogger.printlnOnLogAndVerbose((cse[i]).toString());
                }//for

                // createNewFile returns false, without an error, when the file already exists. The
                // FileOutputStream opened later truncates the file in either case.
                f.createNewFile();
                factoryObj = DocumentBuilderFactory.newInstance();
                builderObj = factoryObj.newDocumentBuilder();
                docObj = builderObj.newDocument();

                Element myElement = docObj.createElement("checksum_info");
                docObj.appendChild(myElement);

                root = docObj.getDocumentElement();
                // The DOMSource wraps the root element, not the whole Document, so the transformer
                // writes that element's tree. Children appended later are still included, because
                // the source is read only when the transform runs.
                DOMSource source = new DOMSource(root);

                // This exception, like every other Exception in the try, is caught below, so none
                // escapes the method. Callers learn of a failure only through the warning and the
                // removed file.
                if(root == null)
                    throw new RuntimeException("<root node> is null for checksum computation. Failed to compute checksum");

                // Append the child element for each checksum found.
                String next = "\n";
                Node txt = null;
                // Entities are written in array order, one element each, including those whose
                // file was missing.
                for (int i=0; i<cse.length; i++)
                {
                    String path=(cse[i]).getComputeFilePath();
                    File file = new File(path);
                    String checkSumObj = (cse[i]).getChecksum() ;

                    Element child = docObj.createElement("file");
                    child.setAttribute("path", path);
                    child.setAttribute("checksum", checkSumObj);
                    // A newline text node goes before each file element and one more after the
                    // last. Each element therefore starts on its own line without turning on
                    // transformer indentation.
                    txt = docObj.createTextNode(next);
                    root.appendChild(txt);
                    root.appendChild(child);
                }
                //append the last newline to get the document nice.
                txt = docObj.createTextNode(next);
                root.appendChild(txt);

                // A default Transformer makes an identity copy of the DOM to the stream and uses
                // its own default output encoding; setFileEncodingValue from this class is not
                // applied here.
                TransformerFactory tFactory = TransformerFactory.newInstance();
                Transformer transformer = tFactory.newTransformer();
                // The stream is created only after the DOM is complete, and the finally block
                // closes it whether or not the transform succeeds.
                fout = new FileOutputStream(f);
                StreamResult output = new StreamResult(fout);
                transformer.transform(source, output);
            }//if
        }catch(Exception e){
            // Any failure, from computing checksums to writing the XML, is logged and reported as
            // warning OUI-67648 instead of being thrown.
            OLogger.printStackTrace(e);
            OLogger.warn("OUI-67648");
            // Removal of the partial file is attempted only if the file exists, and its outcome is
            // only logged.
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

        // A zero-length array is returned for null or empty input, so callers can loop over the
        // result without a null check.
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
            // Only entries that report couldBeTranslation are examined. Other patches get no
            // BaseTransReln at all, so the result can be shorter than the input.
            if(! oneoffs[i].couldBeTranslation())
                continue;

            buff = new StringBuffer("Checking if the patch \""+ oneoffs[i].getPatchID() + "\" is really a translation patch?");
            oracle.opatch.opatchlogger.OLogger.debug(buff);

            // The current oneoff may be a snowball patch and can have multiple prereq
            // patches as part of the snowball patch. Check for every prereq oneoff
            // if it is translatable.
            String [] prereqIDs = oneoffs[i].getPrereqPatchIDs();

            // With no prerequisites there is nothing to link. The patch is recorded with the base
            // ID "n/a" together with its own patch ID, ID, language, applied date and PSE number.
            if( (prereqIDs == null) || (prereqIDs.length == 0) )
            {
                // The current oneoff has no prereq id ... May be a single base or a single translation patch.
                // Just keep it as it is.
                BaseTransReln btr = new BaseTransReln("n/a", oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                relation.add(btr);
                continue;
            }

            // anyBase becomes true once a prerequisite resolves to an entry that counts: either a
            // translatable base found in the home, or any match among the given one-offs. If it
            // stays false, one "n/a" relation is added after the loop.
            boolean anyBase = false;
            for(int j=0; j<prereqIDs.length; j++)
            {
                buff = new StringBuffer("Check for the prerequisite patch \"" + prereqIDs[j] + "\"");
                oracle.opatch.opatchlogger.OLogger.debug(buff);

                OneOffEntry baseOneOff = null;
                try
                {
                    // The home's inventory is asked first. Any Throwable from the lookup is
                    // treated the same as not found.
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

                    // Fallback: the prerequisite may be among the patches handled in this run
                    // rather than installed. The match is on getID, and finding it sets anyBase
                    // before its translatability is even tested.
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

                // A prerequisite found nowhere is skipped, with only the debug message above as a
                // trace.
                if(baseOneOff == null)
                    continue;

                // One relation is added per translatable prerequisite, so a patch with two
                // translatable bases yields two relations. Example: prerequisites B1 (installed,
                // translatable) and B2 (not found) give (B1, T). If B1 were not translatable and
                // came from the inventory, the result would be ("n/a", T).
                if(baseOneOff.isTranslatable())
                {
                    buff = new StringBuffer("Prerequisite patch ID \"" + baseOneOff.getPatchID() + "\" is translatable...");
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                    BaseTransReln btr = new BaseTransReln(prereqIDs[j], oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                    buff = new StringBuffer("Added trans-base relation --> " + btr.toString());
                    oracle.opatch.opatchlogger.OLogger.debug(buff);

                    relation.add(btr);
                    anyBase = true;
                }

            } // for(int j=0; j<prereqIDs.length; j++) ends.

            // A patch whose prerequisites produced no relation still appears once, with "n/a" as
            // its base.
            if(!anyBase)
            {
                // No base patch was found: record the relation without a base patch ID.
                String id = "n/a";

                BaseTransReln btr = new BaseTransReln(id, oneoffs[i].getPatchID(), oneoffs[i].getID(), oneoffs[i].getPatchLanguage(), oneoffs[i].getAppliedDate(), oneoffs[i].getPSENumber());
                relation.add(btr);
            }
        } // for(int i=0; i<oneoffs.length; i++) ends.

        // Relations keep the order in which they were found: input order first, then prerequisite
        // order within each patch.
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

        // A null array is rejected. Null elements inside the array are not checked for.
        if (patchObjects==null)
        {
            throw new RuntimeException("Input Patch Object array is null");
        }

        for(int i=0; i<patchObjects.length; i++)
        {
            // Selection uses the patch inventory's mayBeTranslation, while
            // getBaseTransRelationship uses the one-off's couldBeTranslation.
            if (patchObjects[i].getPatchInventory().mayBeTranslation())
            {
                entered = true;
                // Both IDs are printed because the message tells the user that the patch given as
                // getOriginalPatchID will be referred to by getPatchID.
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

        // A single blank line closes the block, and only when at least one patch was printed.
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

        // Keys are CopyAction objects, so whether actions from two patches share one entry depends
        // on CopyAction's equals and hashCode. Each value is the highest file version seen for
        // that key.
        HashMap copyActMap = new HashMap();
        OneOffEntry [] installedOneOffs = genericInventory.getInstalledPatches();

        buff = new StringBuffer("Constructing HashTable of all installed Snowball Copy Actions with their versions...");
        oracle.opatch.opatchlogger.OLogger.debug(buff);

        // Both loops accept a null array of patches or of actions and treat it as empty.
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
                // The version is read before the filters below, but only entries that pass both
                // filters use it.
                String value = key.getFileVersion() ;

                // Only snowball copy actions that carry a file version take part; all other copy
                // actions are skipped without a log message.
                if (!key.isSnowBallCopyAction()) continue;
                if (!key.isHasFileVersion())
                {
                    continue;  //to revisit file version might be null for non snowball cas.
                }
                if(copyActMap.containsKey(key))
                {

                    // It's not new ... entry exists already ...
                    String presentValue = (String)copyActMap.get(key);
                    //0 stands for equal, -1 for the first argument less than the second, and 1 for it being greater.
                    int retVal = isGreaterDecimal(presentValue, value);
                    // A result of 0 or 1 from isGreaterDecimal(stored, new) keeps the stored
                    // version. Example: stored "1.10" and new "1.9": the fraction digits are
                    // padded to "10" and "90", 1 < 9 gives -1, so the stored value is replaced by
                    // "1.9".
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
                // The current patch's ID is recorded on the action being processed, whether that
                // action created the entry or raised its version.
                key.addCopyActToPatchID(myOneOff.getPatchID());

                buff = new StringBuffer("Updated KEY " + key.toString() + " with the version " + value + "...");
                oracle.opatch.opatchlogger.OLogger.debug(buff);

            } // for(int j=0; j<pa.length; j++) ends.

        } // for(int i=0; i<installedOneOffs.length; i++) ends.

        // The map is new for each call. The CopyAction objects in it are the inventory's own, and
        // they now carry the patch IDs added above.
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

        // Nulls become empty strings, so two nulls, or a null and a blank value, compare as equal.
        if (firstDecimal == null) firstDecimal="";
        if (secondDecimal == null) secondDecimal="";

        if (firstDecimal.trim().equals(secondDecimal.trim()))
            return 0;
        // A blank value sorts below any non-blank one: ("", "1.0") gives -1 and ("1.0", "") gives
        // 1.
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

        // Both values are expected to have the form digits.digits. Only the parts before and after
        // the first dot are compared; any further dot-separated parts are ignored.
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
        // The shorter integer part gets leading zeros so both parts have the same length and
        // compare digit by digit like numbers: "12" against "3" becomes "12" against "03".
        String zeroStr = getExtraZeroes(Math.abs(firstIntLength - secondIntLength));
        if (firstIntLength > secondIntLength)
            secondIntPart = zeroStr + secondIntPart;
        else if (firstIntLength < secondIntLength)
            firstIntPart = zeroStr + firstIntPart;

        int firstDecimalLength = firstDecimalPart.length();
        int secondDecimalLength = secondDecimalPart.length();
        // The shorter fraction gets trailing zeros, which keeps its value: "5" against "45"
        // becomes "50" against "45", so "1.5" is greater than "1.45".
        zeroStr = getExtraZeroes(Math.abs(firstDecimalLength - secondDecimalLength));
        if (firstDecimalLength > secondDecimalLength)
            secondDecimalPart = secondDecimalPart + zeroStr;
        else if (firstDecimalLength < secondDecimalLength)
            firstDecimalPart = firstDecimalPart + zeroStr;

        //now compare the intPart of both of them.
        for (int i=0;i<firstIntPart.length();i++) {
            char x = firstIntPart.charAt(i);
            char y = secondIntPart.charAt(i);
            // Subtracting 48, the code of the character '0', turns a digit character into its
            // value. Any other character is compared by the same code offset.
            int xInt = x - 48;
            int yInt = y - 48;
            if (xInt > yInt)
                return 1;
            else if (xInt < yInt)
                return -1;
        }

        //we have same int number till decimal point. Now let us compare decimal part.
        for (int i=0;i<firstDecimalPart.length();i++) {
            // Reached only when the integer parts are equal. Example: "2.05" against "2.5": the
            // integers tie at 2, the fractions "05" and "50" differ at the first digit, and 0 < 5
            // gives -1.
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
     * Returns length zeros. A length of zero gives the empty string, which the callers get when
     * both parts already have the same length.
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
            // A standalone home skips the inventory entirely and is reported as "one-off".
            return "one-off";
        }

        GenericInventory gInv = null;
        OracleHomeInventory ohInv = null;

        try
        {
            gInv = PrereqSession.getGenericInventory(oracleHomePath);
            // The cast sits inside the try, so a ClassCastException is also turned into a
            // RuntimeException that carries only its message.
            ohInv = (OracleHomeInventory) gInv;
        }
        catch(Throwable t)
        {
            throw new RuntimeException(t.getMessage());
        }

        // The path must match the inventory's home path exactly as a string. A differently spelled
        // path to the same directory counts as inconsistent and throws below.
        if(ohInv.getOracleHomePath().equals(oracleHomePath))
        {
            // Mapping: a missing, empty or unrecognised PATCHING_MODEL gives "one-off". "one-off"
            // or "snowball" in any case is returned as stored, so "SNOWBALL" comes back in upper
            // case and callers should compare ignoring case.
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


    /**
     * Groups the archive actions this patch will run by relative archive path. The first action
     * met for a path becomes the holder, and each later action for the same path is handed to it
     * through club.
     */
    public static void clubArchiveActions(PatchObject po) {
    	oracle.opatch.opatchlogger.OLogger.debug(new StringBuffer("OPatchSessionHelper::clubArchiveActions() called"));
    	// archives is local and discarded on return; the lasting effect is only what club does to
    	// the holder actions.
    	HashMap archives = new HashMap();
    	PatchComponent [] includedComponents = po.getIncludedPatchComponents();
    	for (int i=0;i<includedComponents.length;i++) {
    		PatchComponent pc = includedComponents[i];
    		// Only the immediate actions of each included component are considered, in component
    		// order and then action order. That order decides which action becomes the holder.
    		PatchAction[] applicablePatchActions = po.getImmediatePatchActionsToExecuteForComponent(pc);
    		for (int j=0;j<applicablePatchActions.length;j++) {

    			PatchAction p = applicablePatchActions[j];
    			if (p instanceof ArchiveAction) {

    				ArchiveAction aa = (ArchiveAction) p;
    				String archive = aa.getRelativeArchivePath();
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



    /**
     * Same grouping as the overload above, except that actions in filteredPatchActions are left
     * out entirely: they neither become holders nor get clubbed into one.
     */
    public static void clubArchiveActions(PatchObject po,
                                          HashSet filteredPatchActions) {
        OLogger.debug(new StringBuffer("OPatchSessionHelper::clubArchiveActions() called"));
        HashMap archives = new HashMap();
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        for (int i = 0; i < includedComponents.length; i++) {
            PatchComponent pc = includedComponents[i];
            PatchAction[] applicablePatchActions = po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof ArchiveAction) {
                    ArchiveAction aa = (ArchiveAction) p;
                    String archive = aa.getRelativeArchivePath();
                    // Membership is tested with the set's equals and hashCode on the action
                    // objects.
                    if (!filteredPatchActions.contains(aa)) { //if filtered, do nothing
                        if (archives.containsKey(archive)) {
                            ((ArchiveAction) archives.get(archive)).club(aa);
                        } else {
                            archives.put(archive, aa);
                        }
                    }
                }
            }
        }
    }

    /**
     * Arrange all One Level Jar actions to club them later
     */
    public static void clubAllOneLevelJarActions(PatchObject po,
                                                 String oracleHomePath,
                                                 HashSet filteredPatchActions) {
        // Fills po.clubbedJars, a map on the patch object from full jar path to the list of
        // single-level jar actions that target that jar. The map is not cleared here, so repeated
        // calls for the same patch object add to what is already in it.
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::clubAllOneLevelJarActions() called");
        OLogger.debug(buff);

        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        // In this loop we iterate and gather jar actions for later clubbing
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) { //only jar actions
                    JarAction ja = (JarAction) p;
                    // Filtered actions and multi-level jar actions are excluded, so only
                    // single-level ones are grouped for clubbing.
                    if (!filteredPatchActions.contains(ja) &&
                        !ja.isMultiLevel()) {
                        // The key is <oracleHomePath>/<jar path>/<jar name>. For example, home /h,
                        // path lib and name a.jar give /h/lib/a.jar.
                        StringBuffer key = new StringBuffer(oracleHomePath);
                        key.append(File.separator);
                        key.append(ja.getJarPath());
                        key.append(File.separator);
                        key.append(ja.getJarName());
                        String jarKey = key.toString();
                        if (po.clubbedJars.containsKey(jarKey)) {
                            ArrayList presentValue =
                                (ArrayList) po.clubbedJars.get(jarKey);
                            // contains uses JarAction.equals. An action equal to one already
                            // listed is not added again but is flagged as duplicate.
                            // constructJarActionTree later skips flagged actions, so this method
                            // must run before the tree is built.
                            if (!presentValue.contains(ja)) {
                                presentValue.add(ja);
                            } else {
                                ja.setDuplicate(true);
                            }
                            // The list was changed in place, so putting it back under the same key
                            // has no further effect.
                            po.clubbedJars.put(jarKey, presentValue);
                        } else {
                            ArrayList newValue = new ArrayList();
                            newValue.add(ja);
                            po.clubbedJars.put(jarKey, newValue);
                        }
                    }
                }
            }
        }
        //After clubbing let us just see what we have been able to achieve.
        Set jaSet = po.clubbedJars.keySet();
        Iterator itr = jaSet.iterator();
        OLogger.log(OLogger.FINE,
                    "\nLet us see if we can club jar actions and patch.");
        while (itr.hasNext()) {
            String myKey = (String) itr.next();
            ArrayList listAct = (ArrayList) po.clubbedJars.get(myKey);
            OLogger.log(OLogger.FINE, "Jar Path -> " + myKey);
            OLogger.log(OLogger.FINE,
                        "--- Clubbed Actions for this Jar Path -> ");
            for (int i = 0; i < listAct.size(); i++) {
                JarAction ja = (JarAction) listAct.get(i);
                OLogger.log(OLogger.FINE, ja.getChildPath());
            }
            OLogger.log(OLogger.FINE, "\n");
        }
    }

    /**
     * Arrange all One Level Jar actions to club them later
     */
    public static void clubAllOneLevelJarActions(PatchObject po,
                                                 String oracleHomePath) {
        // Same as the overload above but without a filter set, so every single-level jar action of
        // the included components is grouped into po.clubbedJars.
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::clubAllOneLevelJarActions() called");
        OLogger.debug(buff);

        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        // In this loop we iterate and gather jar actions for later clubbing
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) { //only jar actions
                    JarAction ja = (JarAction) p;
                    if (!ja.isMultiLevel()) {
                        StringBuffer key = new StringBuffer(oracleHomePath);
                        key.append(File.separator);
                        key.append(ja.getJarPath());
                        key.append(File.separator);
                        key.append(ja.getJarName());
                        String jarKey = key.toString();
                        if (po.clubbedJars.containsKey(jarKey)) {
                            ArrayList presentValue =
                                (ArrayList) po.clubbedJars.get(jarKey);
                            // Duplicates are flagged in the same way, and that flag is what lets
                            // constructJarActionTree skip them.
                            if (!presentValue.contains(ja)) {
                                presentValue.add(ja);
                            } else {
                                ja.setDuplicate(true);
                            }
                            po.clubbedJars.put(jarKey, presentValue);
                        } else {
                            ArrayList newValue = new ArrayList();
                            newValue.add(ja);
                            po.clubbedJars.put(jarKey, newValue);
                        }
                    }
                }
            }
        }
        //After clubbing let us just see what we have been able to achieve.
        Set jaSet = po.clubbedJars.keySet();
        Iterator itr = jaSet.iterator();
        OLogger.log(OLogger.FINE,
                    "\nLet us see if we can club jar actions and patch.");
        while (itr.hasNext()) {
            String myKey = (String) itr.next();
            ArrayList listAct = (ArrayList) po.clubbedJars.get(myKey);
            OLogger.log(OLogger.FINE, "Jar Path -> " + myKey);
            OLogger.log(OLogger.FINE,
                        "--- Clubbed Actions for this Jar Path -> ");
            for (int i = 0; i < listAct.size(); i++) {
                JarAction ja = (JarAction) listAct.get(i);
                OLogger.log(OLogger.FINE, ja.getChildPath());
            }
            OLogger.log(OLogger.FINE, "\n");
        }
    }

    public static void constructJarActionTree(PatchObject po,
                                              String oracleHomePath) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::constructJarActionTree() called");
        OLogger.debug(buff);
        // JarActionTree's root is static shared state. Clearing its children first keeps nodes
        // from a previously processed patch out of this patch's tree.
        JarActionTree.getRoot().setChilds(null);
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) {
                    JarAction ja = (JarAction) p;
                    // Actions flagged as duplicate by clubAllOneLevelJarActions are left out, so
                    // the clubbing step has to run first for the flag to have any effect.
                    if (!ja.isDuplicate()) {
                        buff = new StringBuffer("Adding Jar Action: " + ja.toString());
                        OLogger.debug(buff.toString());
                        // Every non-duplicate jar action, single-level or multi-level, is added
                        // under the shared root together with the home path.
                        JarActionTree.addJarActionNodes(oracleHomePath, ja,
                                                        JarActionTree.getRoot());
                    }
                }
            }
        }
    }

    /**
     * Filtered variant: besides duplicates it also leaves out actions in filteredPatchActions, and
     * it resets the same shared root before building.
     */
    public static void constructJarActionTree(PatchObject po,
                                              String oracleHomePath,
                                              HashSet filteredPatchActions) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::constructJarActionTree() called");
        OLogger.debug(buff);
        JarActionTree.getRoot().setChilds(null);
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) {
                    JarAction ja = (JarAction) p;
                    if (!filteredPatchActions.contains(ja) &&
                        !ja.isDuplicate()) {
                        buff = new StringBuffer("Adding Jar Action: " + ja.toString());
                        OLogger.debug(buff.toString());
                        JarActionTree.addJarActionNodes(oracleHomePath, ja,
                                                        JarActionTree.getRoot());
                    }
                }
            }
        }
    }

    /**
     * Runs configuration through SCM unless the run is in SDK mode or the home uses the snowball
     * model. Which SCM path is taken depends on Rules.shouldDoMiddlewareHomeOCM.
     */
    public static void processOCM(GenericInventory genericInventory,
                                  String oracleHomePath) throws OCMException,
                                                                Exception {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::processOCM()");
        OLogger.debug(buff);
        if (OPatchEnv.isOPatchSDKMode()) {
            OLogger.justlog(OLogger.INFO, "OCM install-config is skipped for SDK mode.");
            return;
        }

        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        // model code 2 is a 'snowball' home
        if (homePatchingModel == PatchingModel.SNOWBALL_MODEL_CODE) {
            OLogger.justlog(OLogger.INFO, "OCM install-config is skipped as the home is 'snowball'.");
            return;
        }

        try {
            // In the middleware case SCM starts from the middleware home and also gets the
            // inventory; otherwise only the home path is passed.
            if (Rules.shouldDoMiddlewareHomeOCM()) {
                OLogger.justlog(OLogger.INFO,
                                "Need to look into Middleware Home to configure OCM");
                String mwHome = OPatchFmwEnv.getMwHome();
                SCM.processMiddlewareOCM(mwHome, oracleHomePath,
                                         genericInventory);
            } else {
                OLogger.justlog(OLogger.INFO,
                                "Need to look only in the OUI based Oracle Home to configure OCM");
                SCM.processOCM(oracleHomePath);
            }
        } catch (OCMException excep) {
            // OCMException is rethrown unchanged so callers can tell configuration failures apart.
            // Any other Exception is only logged, and the method then returns normally.
            throw excep;
        } catch(Exception e){
            OLogger.printStackTrace(e);
        } finally {
            // This runs in finally, so when OPatchEnv asks for it the file <patch
            // storage>/ocmRespFile is removed whether configuration succeeded, failed or was
            // rethrown.
            if (OPatchEnv.isOcmRespFileDelete()) {
                StringBuffer ocmRespFile = new StringBuffer();
                ocmRespFile.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
                ocmRespFile.append(File.separator);
                ocmRespFile.append("ocmRespFile");

                boolean ocmDelSuccess = SCM.deleteResponseFile(ocmRespFile.toString());
                // A failed delete is only logged, as message OUI-67299.
                if (!ocmDelSuccess) {
                    OLogger.printlnOnLog(OLogger.INFO,
                            OLogger.getString("OUI-67299", new Object[]{ocmRespFile.toString()}));
                }
            }
        }
    }

    /**
     * Fills each InterviewContextVar in this order: file-path properties for the admin and
     * node-manager credentials, any value already set, the environment for env variables, the
     * OPatch properties of the same name, and finally an interactive prompt. In silent mode
     * missing values are collected and reported in one exception.
     */
    public static void interviewUser(InterviewContextVar[] icv,
                                     HashMap defaultVals) throws RuntimeException {

        //Since this is not a UI component, we speak over a text based interface.
        //When -silent option is given to the opatch utility, we do not prompt
        //-instead we read the values from the properties.

        try {
            StringBuffer buff =
                new StringBuffer("OPatchSessionHelper::interviewUser()");
            OLogger.debug(buff);
            // A null or empty array is rejected before any property is read.
            if (icv == null || icv.length == 0) {
                throw new RuntimeException("Got corrupt Interview Object as input.");
            }

            // sb collects the names of values missing in silent mode. It stays null when nothing
            // is missing.
            StringBuffer sb = null;

            /**
             * Handle the weblogic config file and key file in here. if the value
             * is already present in the properties file then go ahead and populate the
             * Interview variable with that. if isSilent is true then just pick it up from
             * the properties file. if isSilent is false i.e. interactive mode and value
             * present in properties file then also populate that into Interview Var.
             */
            //Look at the properties passed
            Properties userProps = OPatchEnv.getOPatchProperties();

            //check the weblogic config and key file
            String userConfigFile = userProps.getProperty("userConfigFile");
            String userKeyFile = userProps.getProperty("userKeyFile");

            //check the nm config and key file
            String nmConfigFile = userProps.getProperty("NodeManagerConfigFile");
            String nmKeyFile = userProps.getProperty("NodeManagerKeyFile");

            //userConfigFile, userKeyFile are must to be set.
            if (userConfigFile != null && userConfigFile.trim().length() > 0) {
                // Config file set but key file blank: silent mode records userKeyFile as missing.
                // Interactive mode records nothing here and leaves both variables to the
                // per-variable loop below.
                if (userKeyFile == null || userKeyFile.trim().length() <= 0) {

                    if (OPatchEnv.isSilent()) {
                        sb = new StringBuffer("userKeyFile");
                    }
                } else {
                    //set userConfig and userKey
                    for (int i = 0; i < icv.length; i++) {
                        InterviewContextVar curObj = icv[i];
                        String var = curObj.getContextVarName();

                        if ("userConfigFile".equals(var)) {
                            curObj.setContextVarValue(userConfigFile.trim().toCharArray());
                        } else if ("userKeyFile".equals(var)) {
                            curObj.setContextVarValue(userKeyFile.trim().toCharArray());
                        }
                    }


                    userProps.setProperty("AdminUser", userConfigFile.trim());
                    userProps.setProperty("AdminPassword", userKeyFile.trim());
                }
            }
            else{
                // Config file blank: in silent mode the message names userConfigFile, plus
                // userKeyFile when that is blank too, giving "userConfigFile, userKeyFile".
                if (OPatchEnv.isSilent()) {

                    if (userKeyFile != null && userKeyFile.trim().length() > 0) {
                        sb = new StringBuffer("userConfigFile");
                    }else{
                        sb = new StringBuffer("userConfigFile").append(", ").append("userKeyFile");                        
                    }
                }
            }

            //NodeManagerConfigFile, NodeManagerKeyFile are must to be set.

            String error = null;

            // The node-manager pair follows the same rules, but is recorded in error instead of sb
            // and mirrored into the NodeManagerUsername and NodeManagerPassword properties.
            if (nmConfigFile != null && nmConfigFile.trim().length() > 0) {
                if (nmKeyFile == null || nmKeyFile.trim().length() <= 0) {

                    if (OPatchEnv.isSilent()) {
                        error = "NodeManagerKeyFile";
                    }
                } else {
                    //set nmConfig and nmkey
                    for (int i = 0; i < icv.length; i++) {
                        InterviewContextVar curObj = icv[i];
                        String var = curObj.getContextVarName();

                        if ("NodeManagerConfigFile".equals(var)) {
                            curObj.setContextVarValue(nmConfigFile.trim().toCharArray());
                        } else if ("NodeManagerKeyFile".equals(var)) {
                            curObj.setContextVarValue(nmKeyFile.trim().toCharArray());
                        }
                    }


                    userProps.setProperty("NodeManagerUsername", nmConfigFile.trim());
                    userProps.setProperty("NodeManagerPassword", nmKeyFile.trim());
                }
            }
            else{
                if (OPatchEnv.isSilent()) {
                    if (nmKeyFile != null && nmKeyFile.trim().length() > 0) {
                        error = "NodeManagerConfigFile";
                    }else{
                        error = "NodeManagerConfigFile, NodeManagerKeyFile";                        
                    }
                }
            }

            // The node-manager part is appended after a bare comma: sb "userKeyFile" and error
            // "NodeManagerConfigFile" give "userKeyFile,NodeManagerConfigFile".
            if (error != null) {
                if (sb == null) {
                    sb = new StringBuffer(error);
                } else {
                    sb = sb.append(",").append(error);
                }
	    	}


            for (int i = 0; i < icv.length; i++) {
                // getContextVarValue must not return null at this point, because the String
                // constructor just below needs an array. An empty array means the variable has no
                // value yet.
                InterviewContextVar curObj = icv[i];
                // defaultVals may be null, i.e you don't expect defaults to be
                // populated for various Patch Prereqs & User Prompt Execution
                // Hence just checking for null before setting value to a context
                // var explicitly
                String val = new String(curObj.getContextVarValue()); // an IC variable might have an initialized value as well
                String var = curObj.getContextVarName();
                String desc = curObj.getContextVarDesc();
                boolean isVisible = curObj.isVisible();

                //An env variable without a value yet picks it up from the environment
                if (curObj.isEnv() && val.equals("")) {
                    OLogger.println("Trying to get value for \"" + var + "\" from the environment...");
                    // The environment value replaces the empty one and is also the value the
                    // prompt check below sees. A non-empty environment value therefore means no
                    // prompt for that variable.
                    val = OUIReplacer.getEnv(curObj.getContextVarName());
                    curObj.setContextVarValue(val.toCharArray());
                }

                //If neither prepop from env happen nor a default value is populated already
                if (curObj.isPrompt() && val.equals("")) {
                    // A prompt variable that is still empty takes a non-blank OPatch property of
                    // the same name, trimmed.
                    String valueFromUserProps = userProps.getProperty(var);
                    if (valueFromUserProps != null && valueFromUserProps.trim().length() > 0) {
                        
                        curObj.setContextVarValue(valueFromUserProps.trim().toCharArray());
                        
                    } else {
                        if (OPatchEnv.isSilent()) {
                            // The four credential property names are never listed as missing,
                            // because their values come from the config and key file properties
                            // handled above.
                            if(!"AdminUser".equals(var) && !"AdminPassword".equals(var) && 
                               !"NodeManagerUsername".equals(var) && !"NodeManagerPassword".equals(var) ){
                                if (sb == null) {
                                    sb = new StringBuffer(var);
                                } else {
                                    sb.append(", ").append(var);
                                }
                            }
                        } else {
                            try {
                                // Interactive mode prompts with the variable's description. The
                                // default comes from defaultVals keyed by variable name (none when
                                // defaultVals is null), and input is echoed or hidden according to
                                // isVisible.
                                char[] secureStr = SecurePrompter.readResponse(desc,(defaultVals!=null?
                                                                               (String)defaultVals.get(var):null), isVisible);
                                // Now set the value
                                curObj.setContextVarValue(secureStr);
                            } catch (RuntimeException e) {
                                throw e;
                            }
                            
                        }
                    }

                }

                char[] secureVal = curObj.getContextVarValue();

                // Checked after every source was tried. A required variable that is still empty
                // throws at once, in silent mode too, before the collected missing names are
                // reported.
                if (curObj.isRequired() &&
                    (secureVal == null || secureVal.length == 0)) {
                    throw new RuntimeException("\nYou cannot have a null (or) empty value for this variable \"" +
                                               var + "\"");
                }
            }

            // Silent-mode gaps surface only here, after all variables were processed, as one
            // OUI-67715 message listing them.
            if ( sb != null ) {
				throw new RuntimeException (OLogger.getString("OUI-67715", new Object[]{sb.toString()}));
			}

        } catch (RuntimeException e) {
            throw e;
        }
    }
    
    /**
     * The new version must be equal or greater than the old version. 
     */
    private static boolean compareVersion(String s1, String s2) throws Exception {
        // s1 is the running version and must not be blank; s2 is the required minimum.
        if(s1==null || s1.trim().length()==0) {
            throw new Exception("Current OPatch version is invalid.");
        }
        
        // No stated minimum means any running version is enough.
        if(s2==null || s2.trim().length()==0) {
            return true;
        }
        
        String[] va1 = s1.split("\\.");
        String[] va2 = s2.split("\\.");
        int i=0;
        int min = va1.length < va2.length ? va1.length : va2.length;
        int x,y;
        while( i < min ) {
            x = Integer.parseInt(va1[i]);
            y = Integer.parseInt(va2[i]);
            if( x > y ) {
                return true;
            } else if( x < y ) {
                return false;
            }
            i++;
        }
        // When the common parts are equal, a current version with at least as many parts passes:
        // "11.2" against "11.2.0" is false, and "11.2.0" against "11.2" is true.
        return va1.length >= va2.length;
    }
    
    /**
     * Takes the caller version from OPatchEnv as the current version.
     */
    public static void checkMinOPatchVersions(PatchObject[] patchObjects) throws RuntimeException {
        checkMinOPatchVersions(patchObjects, OPatchEnv.getCallerVersion());
    }

    /**
     * This routine takes as input an array of PatchObject objects which
     * represent the individual patches. It checks to see if for each of the
     * patches in the input list, the OPatch version being used is sufficient.
     * If the OPatch version being used is not adequate for even one of the
     * patches in the list, this routine throws a RuntimeException.
     * <p>
     * If even 1 patch object in the input is found to be null, this routine
     * throws a runtime exception.
     * 
     * @param patchObjects
     *            an array of {@link PatchObject PatchObject}s.
     * @param rawCurVersion
     *            current OPatch version in the format x.y.z.a
     * @throws RuntimeException
     *             (i) if the OPatch version being used is inadequate for
     *             patching at least one of the input objects, or if (ii) one
     *             of the minimum versions or the current version is invalid
     */
    public static void checkMinOPatchVersions(PatchObject[] patchObjects,
            String rawCurVersion) throws RuntimeException {
        StringBuffer buff = new StringBuffer(
                "OPatchSessionHelper::checkMinOPatchVersions()");
        OLogger.debug(buff);

        if (patchObjects == null) {
            throw new RuntimeException(
                    "Got null array of Patch Objects as input");
        }

        // These arrays run parallel to patchObjects and use the same indexes.
        String[] patchIDs = new String[patchObjects.length];
        String[] minVersions = new String[patchObjects.length];
        long[] longVal = new long[patchObjects.length];
        StringBuffer sb = null;
        String[] versionList = new String[patchObjects.length];
        StringBuffer requiredVersions = new StringBuffer();

        // fetch the min OPatch version for each of the input patch objects.
        for (int i = 0; i < patchObjects.length; i++) {
            if (patchObjects[i] == null) {
                throw new RuntimeException("\nGot a null patch object");
            }

            patchIDs[i] = patchObjects[i].getPatchID();

            String minOPatchVersion = patchObjects[i].getPatchInventory()
                    .getMinOPatchVersion();
            versionList[i] = minOPatchVersion;
            // A patch with no minimum is stored as "", and compareVersion then lets it pass as
            // long as the current version is not blank.
            if (minOPatchVersion == null || minOPatchVersion.equals("")) {
                minVersions[i] = "";
            } else {
                minVersions[i] = minOPatchVersion.replaceAll("\\.", "");
                try {
                    long x = Long.parseLong(minVersions[i]);
                    longVal[i] = x;
                } catch (NumberFormatException e) {
                    OLogger.printStackTrace(e);
                    throw new RuntimeException("\nPatch ID " + patchIDs[i]
                            + " has an invalid minimum OPatch version.");
                }
                requiredVersions.append("Patch ").append(patchIDs[i]);
                requiredVersions.append(" requires OPatch version ");
                requiredVersions.append(minOPatchVersion).append(".\n");
            }
        }

        // The current version is validated the same way before any comparison.
        String curVersion = rawCurVersion.replaceAll("\\.", "");

        boolean errFlag = false;
        try {
            Long.parseLong(curVersion);
        } catch (NumberFormatException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("\nCurrent OPatch version is invalid.");
        }
        boolean verVal = false;
        // Every patch is checked, so the error can list all patches whose minimum is above the
        // current version and not just the first.
        for (int i = 0; i < minVersions.length; i++) {
            try {
                verVal = compareVersion(rawCurVersion, versionList[i]);
                if (verVal == false) {
                    if (sb == null) {
                        sb = new StringBuffer("\n");
                    } else {
                        sb.append("\n");
                    }

                    sb.append("Patch ").append(patchIDs[i]).append(
                            " requires OPatch version ");
                    sb.append(versionList[i]).append(".");
                    errFlag = true;
                }
            } catch (Exception e) {
                // Any exception from compareVersion, such as one for a non-numeric part, ends the
                // check with a generic error.
                OLogger.printStackTrace(e);
                throw new RuntimeException(
                        "\nError while comparing the versions.");
            }
        }

        // sb is non-null whenever errFlag is set, because the loop sets both together.
        if (errFlag) {
            StringBuffer err = new StringBuffer("\n\n");
            err.append("The OPatch being used has version ");
            err.append(rawCurVersion).append(" while ");
            err
                    .append(
                            "the following patch(es) require higher versions: ")
                    .append(sb.toString()).append("\n");
            err
                    .append("Please download latest OPatch from My Oracle Support.\n");
            throw new RuntimeException(err.toString());
        }
    }

    /**
     * This method checks if the patches contains WLS prereqs. If yes, then checks
     * If BEA home is available in search path.
     * @param patchObjects
     * @throws RuntimeException
     */
    public static void getWlsPatchProfile(PatchObject[] patchObjects)
            throws RuntimeException {
        StringBuffer buff = new StringBuffer(
                "OPatchSessionHelper::getWlsPatchProfile()");
        OLogger.debug(buff);
        if (patchObjects == null) {
            throw new RuntimeException(
                    "Got null array of Patch Objects as input.");
        }
        boolean errFlag = false;
        boolean isWLS = false;

        buff = new StringBuffer(" ");
        StringBuffer errBuff = new StringBuffer();

        // Collects the IDs of the patches that have WLS prerequisite one-offs into buff, space
        // separated after a leading space, for the message below.
        for (int i = 0; i < patchObjects.length; i++) {
            if (patchObjects[i] == null) {
                throw new RuntimeException("\nGot a null patch object");
            }

            // This flag is used to get the full installed patch profile from
            // bsu command
            if (patchObjects[i].hasWlsPrereqOneOffs()) {
                isWLS = true;
                buff.append(patchObjects[i].getPatchID() + " ");
            }
        }

        // If no patch has such prerequisites, nothing is run and the prerequisite list in
        // OPatchEnv is left as it was.
        if (!isWLS) {
            return;
        }

        String bsuCommand = OPatchEnv.getBsuCommandPath();
        File bsuFile = new File(bsuCommand);

        // When the report command is not an existing regular file, silent mode fails at once.
        // Interactive mode instead asks for a home in which to look for the command.
        if (bsuFile == null || !bsuFile.exists() || bsuFile.isDirectory()) {
            errBuff
                    .append("\nThe following patch(es) lists WLS patch(es) as prerequisites. ");
            errBuff.append("\n");
            errBuff.append("\"" + buff.toString() + "\"");
            if (OPatchEnv.isSilent()) {
                errBuff.append(OLogger.getString("OUI-67611"));
                throw new RuntimeException(errBuff.toString());
            }

            OLogger.printlnOnLog(OLogger.INFO, errBuff.toString());

            // prompt for WLS home and continue.
            errBuff = new StringBuffer(OLogger.getString("OUI-67610"));

            // Loops until a home containing the command is given. After each bad path the user
            // must answer y or Y to try again; any other answer ends with an exception.
            while (true) {
                OLogger.println(errBuff.toString());
                BufferedReader stdin = OPatchEnv.stdinReader;
                String input = "";
                try {
                    input = stdin.readLine();
                    input = input.trim();
                    bsuCommand = OPatchEnv.getBsuCommandPath(input);
                    bsuFile = new File(bsuCommand);
                    if (bsuFile == null || !bsuFile.exists()
                            || bsuFile.isDirectory()) {
                        OLogger
                                .println(OLogger
                                        .getString(
                                                "OUI-67609",
                                                new Object[] {
                                                        input, "(y|n)" }));

                        String yesNo = stdin.readLine();
                        yesNo = yesNo.trim();

                        if (!(yesNo.equals("y") || yesNo.equals("Y"))) {
                            throw new RuntimeException(OLogger
                                    .getString("OUI-67611"));
                        }
                    } else {
                        // A valid home is recorded in OPatchEnv before the report runs, so the
                        // message below and later steps use it.
                        OPatchEnv.setBeaHome(true);
                        OPatchEnv.setBeaHomePath(input);
                        break; // set BEA home and come out
                    }
                } catch (IOException e) {
                    OLogger.printStackTrace(e);
                    throw new RuntimeException(e.getMessage());
                }
            }
        }

        // get full wls patch profile
        StringBuffer completeCmd = new StringBuffer(bsuCommand);
        completeCmd.append(" ");
        completeCmd.append("-report");
        // Get the argument to profile_mask
        String profileMask = OPatchEnv.getProfileMask();
        if ((profileMask != null) && (!profileMask.equals(""))) {
            completeCmd.append(" ");
            completeCmd.append("-profile_mask=");
            completeCmd.append(profileMask);
        }

        // Passed as a one-element array that holds the whole command line. On Windows it is
        // wrapped as cmd /C "..." so the shell runs it.
        String[] cmd = new String[1];
        String runDir = OPatchEnv.getBsuCommandDirectoryPath();
        if (OPatchEnv.isWindows()) {
            cmd[0] = "cmd /C \"" + completeCmd.toString() + "\"";
        } else {
            cmd[0] = completeCmd.toString();
        }

        SystemCall.ExecReturn ret = null;

        // Report mode prints the command it would run and returns before running it, so no
        // prerequisite list is set.
        if (OPatchEnv.isReport()) {
            OLogger.println("[Report: Skip calling \"" + cmd[0] + "\" under \""
                    + runDir + "\"]");
            return;
        }

        // log the command
        OLogger.printlnOnLogAndVerbose("Invoking \"" + cmd[0] + "\" under \""
                + runDir + "\"");
        OLogger.println(OLogger.getString("OUI-67608", new Object[] { OPatchEnv
                .getBeaHomePath() }));

        // Runs in the command's own directory. Only the normal output is parsed, and the return
        // status is not checked here.
        ret = SystemCall.runtimeExec(cmd, runDir);
        try {

            String bsuOutput = ret.getNormalMessage();
            String delimiter = "\n";
            String[] tokens = bsuOutput.split(delimiter);
            String patchIDStr = "Patch ID";
            String patchsetIDStr = "Patch Set ID";
            ArrayList wlsOneoffs = new ArrayList();

            OLogger.justlog(OLogger.INFO, bsuOutput);

            if (tokens != null) {
                for (int i = 0; i < tokens.length; i++) {
                    String token = tokens[i];
                    if (token != null) {
                        // Matches lines made of a label, one or more dots, then one token, such as
                        // "  Patch ID.....ABC1" or "  Patch Set ID...XYZ".
                        Pattern p1 = Pattern.compile("\\s*" + patchIDStr
                                + "\\.+\\s*\\S+\\s*");
                        Pattern p2 = Pattern.compile("\\s*" + patchsetIDStr
                                + "\\.+\\s*\\S+\\s*");
                        Matcher m1 = p1.matcher(token);
                        Matcher m2 = p2.matcher(token);
                        if (m1.matches() || m2.matches()) {
                            // Splitting on runs of dots separates label and value: "  Patch
                            // ID.....ABC1" gives "  Patch ID" and "ABC1". Parts equal to a label
                            // are skipped, and each other trimmed part becomes a WLSPatch.
                            String[] partStr = token.split("\\.+");
                            for (int j = 0; partStr != null && j < partStr.length; j++) {
                                if ((partStr[j] != null)
                                        && (!partStr[j].trim().equals(
                                                patchIDStr))
                                        && (!partStr[j].trim().equals(
                                                patchsetIDStr))) {
                                    if (m1.matches()) {
                                        OLogger
                                                .printlnOnLogAndVerbose("Patch found in WLS home is : "
                                                        + partStr[j].trim());
                                    } else if (m2.matches()) {
                                        OLogger
                                                .printlnOnLogAndVerbose("Patchset found in WLS home is : "
                                                        + partStr[j].trim());
                                    }
                                    WLSPatch wp = new WLSPatch(
                                            partStr[j].trim(), true);
                                    wlsOneoffs.add(wp);
                                }
                            }
                        }
                    }
                }
            }

            // Fill the WlsOnoffs in OPatchEnv
            OPatchEnv.setWlsPrereqOneOffsList(wlsOneoffs);

        } catch (Exception e) {
            // Parsing errors are logged and rethrown as RuntimeException with the same message.
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * This routine writes the patches installed in the Oracle Home as
     * recorded entries into the given file.
     * @param interimInvObj
     * @param session
     * @param genericInventory
     */
    public static void writeRecordedEntries(File interimInvObj,
            String session, GenericInventory genericInventory) {
        // Nothing is written when either argument is null, and the file is left as it was.
        if (interimInvObj == null) {
            return;
        }

        if (genericInventory == null) {
            return;
        }

        FileWriter fw = null;
        BufferedWriter interimWrite = null;
        try {
            // Opened without append, so the file is replaced on every call.
            fw = new FileWriter(interimInvObj);
            interimWrite = new BufferedWriter(fw);

            // write comment
            String comment = "# " + session + ": list of patches installed in Oracle Home.\n";
            interimWrite.write(comment);

            OneOffEntry[] installedOneOffs = genericInventory.getInstalledPatches();
            for (int i = 0; i < installedOneOffs.length; i++) {
                StringBuffer line = new StringBuffer();
                OneOffEntry po = installedOneOffs[i];
                String id = po.getID();
                // Line format is <id>:recorded:<bugs>, with bugs separated by commas. ID 123
                // fixing bugs 1 and 2 gives "123:recorded:1,2", and a patch with no bugs gives
                // "123:recorded:".
                line.append(id).append(":recorded:");

                String bugs[] = po.getBugIDsFixed();
                for (int j = 0; j < bugs.length; j++) {
                    String bID = bugs[j];
                    line.append(bID) ;
                    if (j < bugs.length - 1) {
                        line.append(",");
                    }
                }

                line.append("\n");

                interimWrite.write(line.toString());
                // Flushed after every line, so lines already written reach the file even if a
                // later entry fails.
                interimWrite.flush();
            }

            interimWrite.close();
            fw.close();
        }
        catch (Exception e) {
            // Errors are logged and not rethrown.
            OLogger.printStackTrace(e);
        }
    }

    /**
     * Throws OCMException when a silent run would need configuration that is not yet in place and
     * no response file was given. Every other case returns quietly.
     */
    public static void validateOCMOption(String oracleHomePath,
            GenericInventory gInv) throws OCMException {
        StringBuffer buff = new StringBuffer(
                "OPatchSesionHelper::validateOCMOption()");
        OLogger.debug(buff);

        // Not do OCM for SDK mode.
        if (OPatchEnv.isOPatchSDKMode()) {
            OLogger.justlog(OLogger.INFO,
                    "OCM validation is skipped for SDK mode.");
            return;
        }

        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        // Not do OCM for 'snowball' type home.
        if (homePatchingModel == PatchingModel.SNOWBALL_MODEL_CODE) {
            OLogger.justlog(OLogger.INFO,
                    "OCM validation is skipped for 'snowball' OH model.");
            return;
        }

        boolean shouldValidateFirstLevel;
        // First level: the check matters only in silent mode, without a response file, outside
        // report mode and without the skip flag.
        shouldValidateFirstLevel = OPatchEnv.isSilent()
                && (!OPatchEnv.isOCMResponseFile()) && (!OPatchEnv.isReport())
                && !OPatchEnv.isEmOcmSkip();

        // Outside the middleware case, homes for which SCM.isEBSHome is true are excluded as well.
        // In the middleware case that exclusion applies only when the home itself needs
        // configuring in the middleware home.
        if (!Rules.shouldDoMiddlewareHomeOCM()) {
            shouldValidateFirstLevel = shouldValidateFirstLevel
                    && !SCM.isEBSHome(oracleHomePath);
        } else {
            // Middleware OCM world
            if (SCM.needToConfigureOHInMiddleware(gInv)) {
                // if not an EBITS Home
                shouldValidateFirstLevel = shouldValidateFirstLevel
                        && !SCM.isEBSHome(oracleHomePath);
            }
        }

        if (shouldValidateFirstLevel) {
            String runningDir = System.getProperty("OPatch.RUNNING_DIR");
            // as in SCM.processOCM, an unset running directory stands for the home
            if (runningDir == null || runningDir.equals("")) {
                runningDir = oracleHomePath;
            }

            boolean shouldValidateSecondLevel = true;

            if (!Rules.shouldDoMiddlewareHomeOCM()) {
                // Second level: validation is needed when configuration is either not installed or
                // not configured in the home.
                shouldValidateSecondLevel = shouldValidateSecondLevel
                        && (!SCM.isInstalled(oracleHomePath) || !SCM
                                .isConfigured(oracleHomePath));
            } else {
                // middleware ocm world test on parent utils
                String parentCCR = OPatchEnv.getMiddlewareHome()
                        + File.separator + "utils";

                // In the middleware case the utils directory under the middleware home is checked
                // first. If that is installed and configured, the home itself is checked only when
                // SCM says it needs its own configuration.
                shouldValidateSecondLevel = shouldValidateSecondLevel
                        && (!SCM.isInstalled(parentCCR) || !SCM
                                .isConfigured(parentCCR));

                if (!shouldValidateSecondLevel
                        && SCM.needToConfigureOHInMiddleware(gInv)) {
                    shouldValidateSecondLevel = !SCM.isInstalled(oracleHomePath)
                            || !SCM.isConfigured(oracleHomePath);
                }
            }

            // The exception is raised only when the running OPatch bundles the configuration tool,
            // and its message names the response-file utility path.
            if (shouldValidateSecondLevel
                    && SCM.isOCMBundledOPatch(runningDir, oracleHomePath)) {
                String utilityPath = SCM.getRespUtilityPath(runningDir);
                buff = new StringBuffer(OLogger.getString("OUI-67300",
                                new Object[] { utilityPath }));
                OCMException re = new OCMException(buff.toString());
                throw re;
            }
        }
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the init script is being invoked
     */
    public static String getInitScriptActionArgument(String patchID) {
        // Builds "-apply <patchID> <init options>". Patch 123 with options "-x" gives "-apply 123
        // -x", and empty options leave a trailing space.
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getInitopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the init script is being invoked
     */
    public static String getInitScriptActionArgumentForRollBack(String patchID) {
        // Rollback form of the same argument: "-rollback <patchID> <init options>".
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getInitopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the pre script is being invoked
     */
    public static String getPreScriptActionArgument(String patchID) {
        // Same layout as the init argument, using the pre-script options from OPatchEnv.
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPreopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the pre script is being invoked
     */
    public static String getPreScriptActionArgumentForRollBack(String patchID) {
        // Rollback form with the pre-script options: "-rollback <patchID> <pre options>".
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPreopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate apply option parameter.
     * @param patchID ID for which the post script is being invoked
     */
    public static String getPostScriptActionArgument(String patchID) {
        // Same layout, using the post-script options from OPatchEnv.
        StringBuffer tmpSb = new StringBuffer("-apply");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPostopt());
        return tmpSb.toString();
    }

    /**
     * This routine is used to generate rollback option parameter.
     * @param patchID ID for which the post script is being invoked
     */
    public static String getPostScriptActionArgumentForRollBack(String patchID) {
        // Rollback form with the post-script options: "-rollback <patchID> <post options>".
        StringBuffer tmpSb = new StringBuffer("-rollback");
        tmpSb.append(" ");
        tmpSb.append(patchID);
        tmpSb.append(" ");
        tmpSb.append(OPatchEnv.getPostopt());
        return tmpSb.toString();
    }
    
    /**
     * Returns a printable list of the database instances (SIDs) recorded for an online patch. The
     * local node reads the home's online property file, and a named node reads a copy fetched from
     * that node. For a local call on a multi-node cluster, the local list is followed by one line
     * per remote node.
     */
    protected static String getInstancesPatched(String oracleHomePath,
            String patchID,
            boolean install,
            String nodeName)
    {
        StringBuffer buff        = new StringBuffer();
        Properties   p           = null;
        // continueForRAC is cleared for a named node, so the remote-node part at the end runs only
        // for the local call and the recursion stops after one level.
        boolean      continueForRAC = true;
        
        if (OPatchEnv.isStandAloneHome()) {
            return "";
        }
        
        // nodeName must not be null here; "" selects the local file.
        if (!(nodeName.equals(""))) {
            continueForRAC = false;
            // retrieve file from specified node and delete file and pass p
            
            String srcOnlineFile  = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
            String destOnlineFile = "";
            // The remote file is copied to <patch storage>/<node>_OnlinePatch.properties, read,
            // and then deleted again.
            buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
            buff.append(File.separator);
            buff.append(nodeName);
            buff.append("_");
            buff.append("OnlinePatch.properties");
            destOnlineFile  = buff.toString();
            
            try {                    
                boolean isFileExists = RacSrvm.isFileExistsOnNode(nodeName, srcOnlineFile);
                // A node with no online property file has nothing to report.
                if (!isFileExists) {
                    return "";
                }
                RacSrvm.transferFileFromNode(nodeName, srcOnlineFile, destOnlineFile);
                File f = new File(destOnlineFile);
                p = getOnlinePropertyFromSpecifiedFileObj(f, destOnlineFile);
                boolean ok = f.delete();
                if (!ok) { OLogger.printlnOnLog(OLogger.INFO, "Not able to delete file \"" +destOnlineFile+ "\""); }
                
            }
            catch (Exception e) {
                OLogger.printStackTrace(e);
                // Transfer and read failures produce a message string instead of an exception, so
                // the caller's listing still prints.
                return "Not able to get Instances patched for this online patch";
            }
        }
        else {
            p = getOnlinePropertyFromFile(oracleHomePath);
        }
        
        // Missing or unreadable properties: during install a message is returned, otherwise the
        // empty string, so rollback listings leave the patch out.
        if (p == null) {
            if (install) {
                return "Not able to get Instances patched for this online patch";
            } else {
                return "";
            }
        }
        
        // SIDs are stored under <patchID>_ONLINE_SID as a comma-separated list.
        StringBuffer sidKey  = new StringBuffer(patchID);
        sidKey.append("_ONLINE_SID");
        
        String sids = p.getProperty(sidKey.toString());
        if ((sids == null) || (sids.equals(""))) {
            if (install) {
                return "There are no Instances patched for this online patch";
            } else {
                return "";
            }
        }
        else {
            ArrayList sidList   = new ArrayList();
            ArrayList cleanList = new ArrayList();
            ArrayList finalList = new ArrayList();
            
            String[] sidStr = sids.split(",");
            
            for (int i=0; i<sidStr.length; i++) {
                sidList.add(sidStr[i]);
            }
            
            // tempLength counts characters on the current output line. It starts with room for a
            // "<node>: " prefix, so a local call starts at 2.
            int tempLength = (nodeName != null) ? nodeName.length()+2 : 0;
            int maxScreenLength = 74;

            for (int j=0; j<sidList.size(); j++) {
                String sid = (String) sidList.get(j);
                
                // Duplicates are dropped, keeping the first occurrence.
                if (!(cleanList.contains(sid))) 
                {
                    cleanList.add(sid);

                    tempLength += (sid.length());
                    if (j != sidList.size()) 
                                                // we are appending comma and space for all the strings
                                                // and it comes putting comma and space for last entry.
                    {                           // last comma and space doesn't matter.
                        tempLength += 3;
                    }
                    
                    // Each SID adds its length plus 3. Once the count passes 74, the SID goes on a
                    // new line indented by five spaces and the count restarts at zero. Example,
                    // local call with ten-character SIDs: 15, 28, 41, 54, 67, then 80 > 74, so the
                    // sixth SID starts a new line.
                    if (tempLength > maxScreenLength) // if the line gets longer than maxScreenLength then
                                                                 // we need to print in new line.
                    {
                        buff = new StringBuffer("\n     ");
                        buff.append(sid);
                        sid  = buff.toString();
                        tempLength = 0;
                    }

                    finalList.add(sid);
                }
            }
            
            // ArrayList.toString gives "[a, b]"; the brackets become spaces and are trimmed away,
            // leaving "a, b".
            String returnList = finalList.toString();
            returnList = returnList.replace('[',' ');
            returnList= returnList.replace(']',' ');
            returnList = returnList.trim();

            // A named node's list is prefixed with "<node>: ".
            if (!(nodeName.equals(""))) {
                buff = new StringBuffer(nodeName);
                buff.append(": "); 
                buff.append(returnList);
                returnList = buff.toString();
            }
            
            if (continueForRAC == false)
                return returnList;
            
            GenericInventory genericInventory           = null;
            OracleHomeInventory oracleHomeInventory     = null;
            OUIOracleHomeInfo   homeInfo                = null;
            new Rac();
            Rac.RacType            racType                 = null; 
            
            try {
                // A fresh inventory is loaded for the cluster details. Any failure falls back to
                // returning the local list alone.
                genericInventory = GenericInventory.createInstance(oracleHomePath,
                        "", 
                        new LsInventorySession("lsinventory", true));
                oracleHomeInventory = (OracleHomeInventory)genericInventory;
                homeInfo            = oracleHomeInventory.getOUIOracleHomeInfo();
                
                racType = Rac.getInstance(homeInfo);
            }
            catch (RuntimeException e) {
                OLogger.printStackTrace(e);
                return returnList;
            }
            catch (Throwable t) {
                OLogger.printStackTrace(t);
                return returnList;
            }
            
            // No cluster, or a single node: the local list is returned as it is, without a node
            // prefix.
            if (racType == Rac.RacType.NO_RAC  || 
                racType == Rac.RacType.SINGLE_NODE)
            {
                return returnList;
            } else {
                String[]      remoteNodes = racType.getRemoteNodes();
                
                // Multi-node: the local list gets the local node name as prefix, and each remote
                // node's non-empty result follows on its own indented line.
                buff = new StringBuffer(racType.getLocalNode());
                buff.append(": ");
                buff.append(returnList);

                for (int i=0; ((remoteNodes != null) && (i<remoteNodes.length)); i++) {
                    String rNodesOnlineInfo = getInstancesPatched(oracleHomePath, patchID,
                            install,
                            remoteNodes[i]);
                    
                    if ((rNodesOnlineInfo != null) && (!rNodesOnlineInfo.equals(""))) {
                        buff.append("\n     ");
                        buff.append(rNodesOnlineInfo);
                    }
                }
                
                returnList = buff.toString();
                return returnList;
            }
        }

    }
    
    


    /**
     *  Returns a listing of the instances patched for online patches that are
     *  recorded in the online property file but are no longer installed.
     */
    protected static String getInstancesPatchedForRolledBackPatches(String oracleHomePath, ArrayList installedIDs) {
        StringBuffer buff = new StringBuffer("");

        if (OPatchEnv.isStandAloneHome()) {
            return "";
        }

        // Get the entire list from online property file.
        Properties p = getOnlinePropertyFromFile(oracleHomePath);
        if (p == null) {
            return "";
        }

        // PATCH_ID holds every online patch ID recorded in this file, separated by commas.
        String onlineIDs = p.getProperty("PATCH_ID");
        if (onlineIDs == null || onlineIDs.equals("")) {
            return "";
        }

        // Create a list of rolled back online patches by subtracting installed IDs from onlineIDs list.
        ArrayList onlineIdList = new ArrayList();
        String[] onlinePatches = onlineIDs.split(",");
        for (int i = 0; i < onlinePatches.length; i++) {
            onlineIdList.add(onlinePatches[i]);
        }

        ArrayList notInstalledOnlineIDs = new ArrayList();
        // Removing the installed IDs leaves the online patches that are recorded but no longer
        // installed, that is, rolled back. installedIDs must be a non-null collection of the same
        // ID strings.
        onlineIdList.removeAll(installedIDs);
        notInstalledOnlineIDs = onlineIdList;

        // For each patchIDs get the instance information from "getInstancesPatched" method.
        // If instance values are there and are non-nulls then take it for the final list.
        for (int i = 0; notInstalledOnlineIDs != null && i < notInstalledOnlineIDs.size(); i++) {
            String id = (String) notInstalledOnlineIDs.get(i);
            // install=false makes missing data come back as "", so such patches are left out of
            // the listing.
            String sidInfo = getInstancesPatched(oracleHomePath, id, false, "");
            if (sidInfo != null && !sidInfo.equals("")) {
                // Each patch contributes an indented block: "Patch ID : <id>", "Instances:" and
                // then its SID listing.
                buff.append("\n" + "   " + "Patch ID :" + " " + id);
                buff.append("\n" + "   " + "Instances:");
                buff.append("\n" + "     " + sidInfo);
                buff.append("\n");
            }
        }

        StringBuffer tag = new StringBuffer("");
        // The heading is added only when at least one block was produced; otherwise the result is
        // "".
        if (!buff.toString().equals("")) {
            tag.append("\n" +
                    "List of Instances patched for the following rolled back online patch(es):");
        }

        tag.append(buff);

        return tag.toString();
    }

    /**
     * Reads the whole file into one string using the platform default charset. Open and read
     * failures become RuntimeException with the cause attached.
     */
    public static String readTextFile(String fileName) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer();
        BufferedReader readFile = null;
        try
        {
            readFile = new BufferedReader(new FileReader(fileName));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        char[] charArray = new char[1024];
        int numChars = 0;
        try
        {
            // read returns -1 at end of file. Each chunk of up to 1024 chars is appended in the
            // order read.
            while ((numChars = readFile.read(charArray)) > -1)
            {
                buff.append(String.valueOf(charArray, 0, numChars));
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        return buff.toString();
    }

    public static PatchObject[] getUtilPatchObjectsForNoInv(String oracleHomePath) throws Exception, FileNotFoundException,
            IOException {
        // Delegates to OPatchUtilHelper for homes without an inventory; its exceptions pass
        // through unchanged.
        return OPatchUtilHelper.getPatchesToRollbackNoInv(oracleHomePath);
    }

    /*
    Method to retrieve the location to execute the ptltool binary.
     */
    public static String getPtlToolLocation() throws Exception
    {
        OPatchProperty prop = new OPatchProperty();
        String ptlToolLoc = "";
        try
        {
            // The location comes from OPatchProperty.getPtlpatchCommand, and any exception reaches
            // the caller unchanged.
            ptlToolLoc = prop.getPtlpatchCommand();
            return ptlToolLoc;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Loads the per-patch SQL properties file whose path OPatchEnv derives from the home and the
     * cooked patch ID. Returns null when the file is missing, unreadable or fails to load.
     */
    public static Properties getSqlPropertyFromFile(String oracleHomePath, String cookedPatchID)
    {
        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
        File f = new File(sqlPropertyFilePath);
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(sqlPropertyFilePath);
            p.load(fin);
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    public static Properties getOnlinePropertyFromFile(String oracleHomePath)
    {

        // Same contract for the home's online patch properties file: null when it is missing,
        // unreadable or cannot be loaded.
        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(onlinePropertyFilePath);
            p.load(fin);
            fin.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    public static Properties getOnlinePropertyFromSpecifiedFileObj(File f, String filePath)
    {
        // The checks use f while the stream opens filePath, so both must name the same file.
        // getInstancesPatched builds f from the same path string.
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(filePath);
            p.load(fin);
            fin.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    public static void setOnlinePropertyToFile(String oracleHomePath, Properties p, String nodeName)
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::setOnlinePropertyToFile()");
        OLogger.debug(buff);

        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        // Only an existing file is rewritten. When the file is missing nothing is created, and the
        // changes in p are not saved.
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(onlinePropertyFilePath);
            // store rewrites the whole file from p, so every key has to be in p already.
            // Properties.store still writes its own timestamp comment line when the comment is
            // null.
            p.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            // A write failure becomes a warning naming the node and the file; the caller is not
            // told through an exception.
            OLogger.printStackTrace(e);
            buff = new StringBuffer("Unable to commit changes to the online patch properties file ");
            buff.append("for the node \"" + nodeName + "\"");
            buff.append("\nThe online patch properties file is located at \"" + onlinePropertyFilePath + "\"");
            buff.append("\nPlease see log file for details.");

            OLogger.warn("OUI-67124", new Object[]{buff.toString()});
        }
    }

    /**
     * Records that patchID was applied online to the SIDs of nodeName. The new SIDs go in front of
     * those already stored under <patchID>_ONLINE_SID, and the patch ID is added to PATCH_ID if it
     * is not there yet.
     */
    public static void setOnlinePropertyToFile(String oracleHomePath, String nodeName, String patchID)
            throws RuntimeException
    {
        Properties newOnlineProp = new Properties();
        StringBuffer buff = new StringBuffer();

        Properties oldOnlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        // Unlike the other overload, a missing or unreadable file is an error here.
        if (oldOnlineProp == null)
        {
            throw new RuntimeException("Unable to setup the online properties file for the node \""
                    + nodeName + "\"");
        }

        //First read the patchID information from the property file.
        String patchIDs = oldOnlineProp.getProperty("PATCH_ID");

        //Now populate SID information to the property file.

        String[] sidArray = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();

        StringBuffer sidValue = new StringBuffer();
        // dbNodes runs parallel to the SID list. A SID is taken if its node is nodeName, or if it
        // has no node and nodeName is the local node. Example: SIDs [a, b, c], nodes [n1, "", n2],
        // nodeName n1 as local node give "a,b," before trimming.
        for (int sidCount = 0; sidCount < sidArray.length; sidCount++) {
            String localNode = OPatchEnv.getLocalNode();
            /* select only that SID for which node name is mentioned and is equal to current node.
            Or those SIDs for which node name is not mentioned and indended local node is local node i.e. current machine.
            */
            if (dbNodes[sidCount].equals(nodeName)) {
                sidValue.append(sidArray[sidCount]);
                sidValue.append(",");
            } else if (dbNodes[sidCount].equals("") && nodeName.equals(localNode)) {
                sidValue.append(sidArray[sidCount]);
                sidValue.append(",");
            }
        }

        // Drops the trailing comma the loop leaves behind.
        if (sidValue.toString().endsWith(","))
        {
            String temp = sidValue.toString().substring(0, sidValue.toString().length() - 1);
            sidValue = new StringBuffer(temp);
        }

        String sidKey = "";
        buff = new StringBuffer(patchID);
        buff.append("_ONLINE_SID");
        sidKey = buff.toString();

        String oldSids = oldOnlineProp.getProperty(sidKey.toString());
        if (oldSids == null) {
            oldSids = "";
        }

        // Stored SIDs are appended after the new ones without removing repeats: new "a,b" and
        // stored "b,c" give "a,b,b,c".
        if (!oldSids.equals(""))
        {
            sidValue.append(",");
            sidValue.append(oldSids);
        }

        // newOnlineProp is the loaded object itself, so the updates below change the properties
        // that were just read.
        newOnlineProp = oldOnlineProp;

        //Append the patch ID to the existing comma separated list unless it is already there.
        if (patchIDs != null && !patchIDs.equals("") && !(patchIDs.equals("unknown"))) {
            String existingIDs = patchIDs;

            buff = new StringBuffer(existingIDs);
            String pattern1 = "," + patchID + ",";
            String pattern2 = "," + patchID;
            String pattern3 = patchID + ",";
            String pattern4 = patchID;
            // For a multi-entry list, both the list and the pattern are framed by commas so only
            // whole IDs match. List "1,12,3" with patch "2" becomes ",1,12,3,", which lacks ",2,",
            // so 2 is added. A single-entry list is compared whole.
            boolean addPatchID = true;

            //If existing value does not contain at least one comma,
            //then it is a 1 length comma separated list: hence simple checks.
            if (existingIDs.indexOf(",") != -1)
            {
                //If existingPatchIDs length is greater than 1
                //then search for the patch in the comma separated list.
                addPatchID = (("," + existingIDs + ",").indexOf(pattern1) == -1);
            }
            else
            {
                addPatchID = !existingIDs.equals(pattern4);
            }

            if (addPatchID) {
                buff.append(",");
                buff.append(patchID);
            }
            newOnlineProp.setProperty("PATCH_ID", buff.toString());
        } else {
            newOnlineProp.setProperty("PATCH_ID", patchID);
        }

        // The SID key is written every time, as "" when this node contributed no SIDs and none
        // were stored.
        newOnlineProp.setProperty(sidKey, sidValue.toString());

        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        // The path is resolved again; as in the other overload, a file that no longer exists is
        // not recreated.
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(onlinePropertyFilePath);
            newOnlineProp.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            buff = new StringBuffer("Unable to commit changes to the online patch properties file ");
            buff.append("for the node \"" + nodeName + "\"");
            buff.append("\nThe online patch properties file is located at \"" + onlinePropertyFilePath + "\"");
            buff.append("\nPlease see log file for details.");

            OLogger.warn("OUI-67124", new Object[]{buff.toString()});
        }
    }

    /**
     * For each online patch being rolled back, removes this node's SIDs from <patchID>_ONLINE_SID
     * in oldOnlineProp. The whole property set is written back to the home's file after each
     * patch.
     */
    public static void removeOnlineRollbackSids(Properties oldOnlineProp, PatchObject[] po, String nodeName, String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; po != null && i < po.length; i++)
        {
            if (po[i].isOnlinePatch() && oldOnlineProp != null)
            {
                //this is an online patch. Get the online aplied SIDs from node property.
                StringBuffer sidKey = new StringBuffer(po[i].getPatchID());
                sidKey.append("_ONLINE_SID");
                String sidValues = oldOnlineProp.getProperty(sidKey.toString());
                // Nothing stored for this patch: the patch is logged and skipped.
                if (sidValues == null || sidValues.equals(""))
                {
                    buff = new StringBuffer("Not able to remove SIDs from online patch properties file ");
                    buff.append("for node " + nodeName);
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    continue;
                }

                ArrayList appliedSet = new ArrayList(); //Represents the applied set of sids
                // StringTokenizer skips empty tokens, so "a,,b" yields only a and b.
                StringTokenizer strTok = new StringTokenizer(sidValues, ",");
                while (strTok.hasMoreTokens())
                {
                    String temp = strTok.nextToken();
                    appliedSet.add(temp);
                }

                //Now compare this set with the set of sids for this node supplied by the user.
                ArrayList rollbackSet = new ArrayList();
                String[] dbSids = OPatchEnv.getDBSIDs();
                String[] dbNodes = OPatchEnv.getDBNodes();
                String localNode = OPatchEnv.getLocalNode();
                // Uses the same node selection as when the SIDs were recorded: an explicit node
                // equal to nodeName, or a blank node while nodeName is the local node. Null node
                // entries are skipped.
                for (int j = 0; dbSids != null && j < dbSids.length; j++)
                {
                    if (dbNodes[j] != null)
                    {
                        if (dbNodes[j].equals(nodeName))
                        {
                            rollbackSet.add(dbSids[j]);
                        }
                        else if (dbNodes[j].equals("") && localNode.equals(nodeName))
                        {
                            rollbackSet.add(dbSids[j]);
                        }
                    }
                }

                // If no SIDs belong to this node, the stored value is left untouched and nothing
                // is written.
                if (rollbackSet.size() == 0)
                {
                    //Nothing to remove for this node.
                    continue;
                }

                // removeAll drops every occurrence, so a SID stored twice is removed completely.
                // Example: stored "a,b,b,c" and node SIDs [b] give "a,c".
                appliedSet.removeAll(rollbackSet);

                StringBuffer newSids = new StringBuffer("");
                for (int j = 0; j < appliedSet.size(); j++) {
                    newSids.append((String) appliedSet.get(j));
                    if (j != (appliedSet.size() - 1)) {
                        newSids.append(",");
                    }
                }
                //Store the remaining applied sids for the node.
                oldOnlineProp.setProperty(sidKey.toString(), newSids.toString());
                // Writes through the first setOnlinePropertyToFile overload, which only rewrites a
                // file that already exists.
                OPatchSessionHelper.setOnlinePropertyToFile(oracleHomePath, oldOnlineProp, nodeName);

            }
            else if (oldOnlineProp == null)
            {
                // Reached for every patch, online or not, whenever oldOnlineProp is null. A
                // non-online patch is passed over silently when properties are present.
                buff = new StringBuffer("Got online patch property as NULL for the node " + nodeName);
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                continue;
            }
        }
    }

    /**
     * Writes p to the per-patch SQL properties file. When p's RUNSQL is not true, the stored SID
     * list is first copied into p so earlier SID records are kept.
     */
    public static void setSqlPropertyToFile(Properties p, String oracleHomePath, String cookedPatchID)
    {
        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
        Properties presentProp = getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        String sid = "";
        if (presentProp != null) {
            sid = presentProp.getProperty("SID");
        }

        if (sid != null && !sid.equals("")) {
            String futureRunSql = p.getProperty("RUNSQL");
            // Boolean.valueOf is true only for "true" in any case, so a missing RUNSQL reads as
            // false.
            boolean isFutureRunSql = Boolean.valueOf(futureRunSql).booleanValue();
            if (!isFutureRunSql) {
                p.setProperty("SID", sid);
            }
        }

        File f = new File(sqlPropertyFilePath);
        // Only an existing file is rewritten.
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(sqlPropertyFilePath);
            p.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
        }
    }

    /**
     * Removes the SIDs of the local node, and those with no node, from the SID list in the patch's
     * SQL properties file.
     */
    public static void removeSidFromSqlPropertyFile(String oracleHomePath, String cookedPatchID)
    {
        Properties presentProp = getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        String sid = "";
        if (presentProp != null) {
            sid = presentProp.getProperty("SID");
        } else {
            // No readable file means nothing to do.
            return;
        }

        String[] dbSids = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();

        ArrayList rollbackSet = new ArrayList();
        for (int j = 0; dbSids != null && j < dbSids.length; j++) {
            // dbNodes must run parallel to dbSids and hold no null entries. Local-node and
            // unassigned SIDs are the ones this run rolls back.
            if (dbNodes[j].equals(localNode) || dbNodes[j].equals("")) {
                rollbackSet.add(dbSids[j]);
            }
        }

        ArrayList appliedSet = new ArrayList();
        if (sid != null && !sid.equals("")) {
            StringTokenizer strTok = new StringTokenizer(sid, ",");
            while (strTok.hasMoreTokens()) {
                String temp = strTok.nextToken();
                appliedSet.add(temp);
            }
        }

        // No SIDs given for this node: the file is not rewritten.
        if (rollbackSet.size() == 0) {
            return;
        }

        // Example: stored "a,b,c" with local SIDs [b, d] leaves "a,c"; given SIDs that are not
        // stored are ignored.
        appliedSet.removeAll(rollbackSet);
        StringBuffer newSids = new StringBuffer("");
        for (int j = 0; j < appliedSet.size(); j++) {
            newSids.append((String) appliedSet.get(j));
            if (j != (appliedSet.size() - 1)) {
                newSids.append(",");
            }
        }

        // Only SID changes; every other key is written back as it was loaded.
        presentProp.setProperty("SID", newSids.toString());

        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);

        File f = new File(sqlPropertyFilePath);
        if (!f.exists()) {
            return;
        }
        try {
            FileOutputStream fout = new FileOutputStream(sqlPropertyFilePath);
            presentProp.store(fout, null);
            fout.close();
        } catch (Exception e) {
            OLogger.printStackTrace(e);
        }
    }

    /**
     * Runs the given SQL file on each configured SID that belongs to this node or to no node,
     * starting each database first. The first failure stops the loop with an exception.
     */
    public static void runSqlScript(String sqlFilePath, boolean sqlMigrate) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::runSqlScript()");
        OLogger.debug(buff);
        // Nothing happens unless SQL running is turned on in OPatchEnv.
        if (!OPatchEnv.isRunSql())
        {
            return;
        }

        // Rules.SystemWrite_continue gates this step too, as it does the other system-changing
        // steps.
        if (Rules.SystemWrite_continue())
        {
            String[] dbSids = OPatchEnv.getDBSIDs();
            String[] dbUsers = OPatchEnv.getDBUsers();
            String[] dbPasswds = OPatchEnv.getDBPasswds();
            String[] dbNodes = OPatchEnv.getDBNodes();
            // SIDs are required once SQL running is on. Users, passwords and nodes are read as
            // arrays parallel to the SIDs.
            if (dbSids == null || dbSids.length < 1)
            {
                RuntimeException re = new RuntimeException("Custom sql script execution : Database SIDs are not provided.");
                throw re;
            }

            String localNode = OPatchEnv.getLocalNode();
            for (int sidIter = 0; sidIter < dbSids.length; sidIter++)
            {
                // A SID whose node is null, empty or the local node is processed; SIDs of other
                // nodes are left to runs on those nodes.
                if (dbNodes[sidIter] == null || dbNodes[sidIter].equals("") || dbNodes[sidIter].equals(localNode))
                {
                    SystemCall.ExecReturn ret = null;
                    String oracleHomePath = OPatchEnv.getOracleHome();
                    try
                    {
                        // Startup uses the migrate setting from OPatchEnv, and a false result
                        // counts as an error for that SID.
                        if (!SQLUtilities.startupDB(oracleHomePath, OPatchEnv.isSqlMigrate(), dbUsers[sidIter], dbPasswds[sidIter], dbSids[sidIter]))
                        {
                            RuntimeException re = new RuntimeException("Unable to startup the DB \"" + dbSids[sidIter] + "\"");
                            throw re;
                        }
                        ret = SQLUtilities.runSqlScript(oracleHomePath, sqlFilePath, dbUsers[sidIter], dbPasswds[sidIter], dbSids[sidIter]);
                    }
                    catch (Exception e)
                    {
                        // Any failure is wrapped with the SID and the script path, keeping the
                        // underlying exception as its cause.
                        buff = new StringBuffer(e.getMessage());
                        OLogger.debug(buff);
                        buff.append("\n");
                        buff.append("Failed to execute the sql script \"" + sqlFilePath + "\"" + " on db instance \"" + dbSids[sidIter] + "\"");
                        throw new RuntimeException(buff.toString(), e);
                    }
                }
            }
        }
    }

    /**
     * Creates the platform description object for platformID from the platform.xml location that
     * OPatchEnv gives for the home.
     */
    public static PlatformXMLSA constructPlatformXML(int platformID, String oracleHomePath) throws RuntimeException {
        String platformXMLLocation = "";
        PlatformXMLSA platformInfo = null;

        // Only positive IDs are accepted; zero is rejected as well.
        if (platformID <= 0)
        {
            throw new RuntimeException("Platform Id Value given as input is negative");
        }

        //Determine the location of the platform.xml.
        platformXMLLocation = OPatchEnv.getPlatformXMLLocation(oracleHomePath);

        // Create the PlatformXMLSA object that represents the OPatch's platform.xml file.
        try
        {
            platformInfo = new PlatformXMLSA(platformID, platformXMLLocation);
        }
        catch (RuntimeException e)
        {
            // Construction errors are logged and then rethrown unchanged.
            OLogger.printStackTrace(e);
            throw e;
        }

        return platformInfo;
    }

    /**
     * Sets the transformer's output encoding to the JVM default file.encoding, so the XML
     * declaration and the bytes written follow that encoding. A null transformer is ignored, and
     * an unset property leaves the transformer's default in place.
     */
    public static void setFileEncodingValue(Transformer trans, String inFilePath) {
        if (trans == null) {
            return;
        }
        String defaultEncodingName = System.getProperty("file.encoding");
        if (defaultEncodingName == null || defaultEncodingName.equals("")) {
            OLogger.printlnOnLog(OLogger.INFO, "Failed to get Encoding Value from machine before writing " + inFilePath);
        } else {
            OLogger.printlnOnLog(OLogger.INFO, "Registered Encoding value is : " + defaultEncodingName + " for the " + "file " + inFilePath);
            trans.setOutputProperty(OutputKeys.ENCODING, defaultEncodingName);
        }
    }


    /**
     * For standalone homes only, puts product.xml back in order: an invalid file is replaced from
     * the per-patch backup, and a file that was absent before or had to be created is deleted.
     */
    public static void restoreProductXML(String oracleHome, String cookedPatchID) {

        if (OPatchEnv.isStandAloneHome()) {
            StringBuffer buff = null;
            buff =
                    new StringBuffer(
                            "Apply/nApply::OPatchSessionHelper: restore product.xml if needed");
            OLogger.debug(buff);

            PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);
            PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

            // check if the product xml is corrupted and backup is available
            //
            // restore product.xml
            String productXMLLoc = OPatchEnv.getSaProductXMLLocation(oracleHome);
            // Present but invalid: the backup made by backupProductXMLForRestore is copied back
            // over the file. SystemCall.backupFile takes the source first and the target second,
            // so here the backup is the source.
            if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED
                    && prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                String backupProductXMLLoc =
                        OPatchEnv.getBackupProductXMLPath(oracleHome, cookedPatchID);
                File productXMLFile = new File(productXMLLoc);
                File backupProductXMLFile = new File(backupProductXMLLoc);
                try {
                    SystemCall.backupFile(backupProductXMLFile, productXMLFile);
                } catch (RuntimeException excep) {
                    // A failed restore is logged and reported with OUI-67258 naming both paths; it
                    // does not stop the caller.
                    OLogger.printStackTrace(excep);
                    String restoreFailInfo =
                            OLogger.getString(
                                    "OUI-67258",
                                    new Object[] {backupProductXMLLoc, productXMLLoc});
                    OLogger.println(restoreFailInfo);
                }
            }
            // if product xml is reported absent or has to be created,
            // then just delete product xml
            else if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.FAILED
                    || OPatchEnv.isProductXMLCreationNeeded()) {
                // Absent before, or created by this run as isProductXMLCreationNeeded reports: the
                // file now present is removed.
                File fDel = new File(productXMLLoc);
                if (fDel.exists()) {
                    boolean closeFunc = true;
                    try {
                        // Opening a FileOutputStream truncates the file, so the file is left empty
                        // even if the delete below fails.
                        new FileOutputStream(fDel).close();
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                        closeFunc = false;
                    }
                    boolean ok = fDel.delete();
                    // Success is reported only when both the truncation and the deletion worked.
                    if (ok && closeFunc) {
                        buff = new StringBuffer("\nRestoration of product.xml is done successfully.");
                        OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    } else {

                        StringBuffer msgBuf =
                                new StringBuffer("Not able to delete : " + productXMLLoc + "\n");
                        OLogger.printlnOnLog(OLogger.INFO, msgBuf.toString());
                        String restoreFailInfo =
                                OLogger.getString("OUI-67258");
                        OLogger.println(restoreFailInfo);
                    }
                }
            }
        } // end of standalone
    }

    /**
     * Standalone homes only: copies product.xml to the per-patch backup path when it is not valid,
     * so that restoreProductXML can put it back.
     */
    public static void backupProductXMLForRestore(
            String oracleHome, String cookedPatchID, String cmdName) throws RuntimeException {
        if (OPatchEnv.isStandAloneHome()) {
            StringBuffer buff = null;
            buff =
                    new StringBuffer(
                            "Apply/NApply::OPatchSessionHelper: back up product.xml file if exists & invalid");
            OLogger.debug(buff);

            PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);
            // if valid exists so no case for restore
            if (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED) {
                return;
            }

            // everything else is backupable as it can be simple exists
            // it can be valid and invalid
            // so back up in all situations
            String productXMLLoc = OPatchEnv.getSaProductXMLLocation(oracleHome);

            // Backup is attempted only when OPatchEnv gives a non-empty product.xml location.
            if (productXMLLoc != null && !productXMLLoc.equals("")) {
                String backupProductXMLLoc =
                        OPatchEnv.getBackupProductXMLPath(oracleHome, cookedPatchID);
                File productXMLFile = new File(productXMLLoc);
                File backupProductXMLFile = new File(backupProductXMLLoc);
                try {
                    // Here product.xml is the source and the backup path is the target.
                    SystemCall.backupFile(productXMLFile, backupProductXMLFile);
                } catch (RuntimeException e) {
                    OLogger.printStackTrace(e);
                    // prompt user
                    buff =
                            new StringBuffer(
                                    OLogger.getString(
                                            "OUI-67257",
                                            new Object[] {cmdName, productXMLLoc}));
                    // A failed backup asks the user whether to continue, with yes as default.
                    // Declining rethrows the copy error.
                    boolean ignoreBackupError = OPatchEnv.proceedWithOperationDefaultYes(buff);
                    if (!ignoreBackupError) {
                        throw e;
                    }
                }
            }
        }
    }

    // return true value is create
    // return false is not create
    protected static boolean productXMLCreationCheck(boolean invMod, String oracleHome) {

        // Returns true when product.xml has to be created: inventory writes are allowed, and the
        // file is absent, invalid, or one of the checks could not run.
        if (!Rules.OUIWrite_continue()) {
            return false;
        }

        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        // if it is not existing then create
        if (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.FAILED
                || prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            return true;
        }

        // only check for corruption and create corresponding product.xml

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        // file was present but invalid
        if (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.FAILED
                || prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            return true;
        }

        return false;
    }

    /*
     * both product and version are found
     */
    private static boolean isPatchInventoryProductCheck(String oracleHome) {

        // True only when product.xml is both present and valid, which is the case where
        // performProductPrereq checks the patch against it.
        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        boolean productPresence =
                (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED);
        boolean productValidity =
                (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED);

        // proper inventory is found
        if (productPresence && productValidity) {
            return true;
        }

        return false;
    }

    private static void checkPatchInventoryProductMatch(
            PatchObject patchObject, String oracleHome) throws PrereqFailedException {
        StringBuffer buff = new StringBuffer();
        // Passes silently on PASSED. NOT_EXECUTED and FAILED throw PrereqFailedException carrying
        // the result details.
        OLogger.log(OLogger.FINE, "Running Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\"...\n");

        PrereqResult prereqResult = PrereqAPI.checkPatchInventoryProductMatch(oracleHome, patchObject);
        if (prereqResult.getResult() == PrereqResult.ExecuteStatus.PASSED) {
            return;
        }

        if (prereqResult.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            buff = new StringBuffer("Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\" could not be executed.");
        } else if (prereqResult.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("Prerequisite check \"" + "CheckPatchInventoryProductMatch" + "\" failed.");
        }
        // report the error information of the check
        buff.append(prereqResult.toString());
        buff.append("\n");

        PrereqFailedException prereqEx = new PrereqFailedException(buff.toString());
        throw prereqEx;
    }

    // this always takes action
    private static void performProductVersionSelection(PatchObject patchObject, String oracleHome)
            throws RuntimeException {

        // Asks the user every time to pick a product and version from those the patch lists, after
        // saying why (product.xml invalid or missing). The choice is stored in OPatchEnv.
        String msg = "";
        PrereqResult prereqResultPresence = PrereqAPI.checkProductXMLPresence(oracleHome);

        PrereqResult prereqResultValidity = PrereqAPI.checkProductXMLValidity(oracleHome);

        boolean productPresence =
                (prereqResultPresence.getResult() == PrereqResult.ExecuteStatus.PASSED);
        boolean productValidity =
                (prereqResultValidity.getResult() == PrereqResult.ExecuteStatus.PASSED);

        if (productPresence && !productValidity) {
            msg = OLogger.getString("OUI-67235");
            OLogger.println(msg);
        } else if (!productPresence) {
            msg = OLogger.getString("OUI-67241");
            OLogger.println(msg);
        }

        msg = OLogger.getString("OUI-67236");
        OLogger.println(msg);
        /*
         * Current process to select any version
         * user is prompted for user input always.
         */
        ArrayList productList = patchObject.getProductsList();
        if (productList != null && productList.size() != 0) {
            // Array create variables
            ArrayList product = new ArrayList();
            ArrayList version = new ArrayList();
            // retrieve products and get versions list
            for (int i = 0; i < productList.size(); i++) {
                // Flattens the name-version pairs into two parallel lists with one row per
                // version: product P with versions 1.0 and 2.0 gives product [P, P] and version
                // [1.0, 2.0].
                PatchInventory.NameVersionPair nv = (PatchInventory.NameVersionPair) productList.get(i);
                String productName = nv.getName();
                ArrayList arrayVer = nv.getVersions();

                for (int j = 0; j < arrayVer.size(); j++) {
                    String versionName = (String) arrayVer.get(j);
                    product.add(productName);
                    version.add(versionName);
                }
            }

            String selProduct = "", selVersion = "";
            // run-loop where user gives version choice
            boolean noRepeat = false;
            try {
                // promptUserSelections is called again until it returns true; an exception from it
                // ends the loop and propagates.
                while (!noRepeat) {
                    noRepeat =
                            OPatchEnv.promptUserSelections(
                                    product, version, oracleHome);
                }
            } catch (RuntimeException e) {
                throw e;
            }
            selProduct = OPatchEnv.getSelectedProduct();
            selVersion = OPatchEnv.getSelectedVersion();
            // print selection to user
            if ((!selProduct.equals("")) && (!selVersion.equals(""))) {
                msg = OLogger.getString("OUI-67243", new Object[] {selProduct, selVersion});
                OLogger.println(msg);
            }
        } else {
            // A patch that lists no products cannot be matched, so the operation fails.
            msg = OLogger.getString("OUI-67237");
            RuntimeException e = new RuntimeException(msg);
            throw e;
        }
    }

    public static void performPatchApplicableProductPrereq(
            String oracleHomePath, PatchObject patchObject) throws PrereqFailedException {
        OLogger.log(OLogger.FINE, "Running Prerequisite check \"" + "CheckApplicableProduct" + "\"...\n");
        // FAILED and NOT_EXECUTED both stop the operation; any other result passes.
        PrereqResult resObj = PrereqAPI.checkApplicableProduct(oracleHomePath, patchObject);

        OLogger.debug(
                new StringBuffer(
                        "OPatch checks if the patch is applicable on this home product type"));
        if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            // it cannot match so set error message
            StringBuffer buff =
                    new StringBuffer("Prerequisite check \"" + "CheckApplicableProduct" + "\" failed.\n");
            buff.append(resObj.toString());
            buff.append("\n");

            throw new PrereqFailedException(buff.toString());
        } else if (resObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED) {
            // it cannot match so set error message
            StringBuffer buff =
                    new StringBuffer("Prerequisite check \"" + "CheckApplicableProduct" + "\" could not be executed.\n");
            buff.append(resObj.toString());
            buff.append("\n");

            throw new PrereqFailedException(buff.toString());
        }
    }

    /**
     * Deletes the scratch and backup directories under <patch storage>/<cooked patch ID>;
     * directories that do not exist are skipped.
     */
    public static void cleanupPatchStorage(String oracleHome, String cookedPatchID) {
        // clean up scratch and backup directories of the patch storage
        // " patch_storage_dir/" + cookedPatchID+"/backup/"
        StringBuffer backup =
                new StringBuffer(
                        OPatchEnv.getPatchStorageDirectoryPath(oracleHome, cookedPatchID));
        backup.append(File.separator);
        // scratch copies the shared prefix before backup gets its own name appended.
        StringBuffer scratch = new StringBuffer(backup.toString());
        scratch.append("scratch");
        backup.append("backup");

        File f = new File(scratch.toString());
        boolean debug = true;
        if (f.exists()) {
            SystemCall.deleteRecurse(oracleHome, cookedPatchID, f, debug);
        }

        f = new File(backup.toString());
        if (f.exists()) {
            SystemCall.deleteRecurse(oracleHome, cookedPatchID, f, debug);
        }

    }

    /**
     * Runs only for apply and util sessions. If product.xml needs no creation, the patch is
     * matched against a present and valid product.xml; otherwise creation is flagged and the user
     * picks a product and version.
     */
    public static void performProductPrereq(String oracleHomePath, PatchObject patchObject)
            throws PrereqFailedException, RuntimeException {

        // Now proceed for the product prereq checks
        String sessionType = OPatchEnv.getSessionType();

        // sessionType must not be null; every other session type skips the product checks.
        if (!sessionType.equals("util")
                && (!(sessionType.equals("apply")))) {
            return;
        }

        // To continue as product checks are performed in these modes only
        boolean invMod = OPatchEnv.isInvmod();
        boolean create = productXMLCreationCheck(invMod, oracleHomePath);

        // this is case one
        if (create == false) {
            // create is also false when inventory writes are not allowed. The presence and
            // validity test here limits the match check to a product.xml that can be read.
            try {
                if (isPatchInventoryProductCheck(oracleHomePath)) {
                    checkPatchInventoryProductMatch(patchObject, oracleHomePath);
                }
            } catch (PrereqFailedException e) {
                throw e;
            }
            return;
        }
        // Proceed to create product.xml for all cases else fall
        try {

            // no product available, or product available but invalid
            OPatchEnv.setProductXMLCreationNeeded(true);
            // The creation flag is set just before selection; restoreProductXML reads it later to
            // remove a product.xml that this run created.
            performProductVersionSelection(patchObject, oracleHomePath);

        } catch (RuntimeException e) {
            throw e;
        }
    } // end of function

    /**
     * Collects the make actions that applied OK and apply to this home, in patch, then component,
     * then action order. Equal actions from later patches are dropped and listed in the log.
     */
    public static MakeAction[] getIncludedMakeActions(
            String oracleHome, PatchObject[] patchObjects) {

        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getIncludedMakeAction()");
        OLogger.debug(buff);

        ArrayList orderedList = new ArrayList();
        // Null or empty input returns an empty array.
        int size = (patchObjects != null) ? patchObjects.length : 0;

        MakeAction[] includedMakeActions = new MakeAction[0];
        // if patchobjects array is null or zero size just return zero sized object
        if (size == 0) {
            buff = new StringBuffer("PatchObject array is null or of size 0");
            OLogger.debug(buff);
            return includedMakeActions;
        }

        // include normal implicit MakeActions of the patch
        ArrayList skipList = new ArrayList();
        for (int i = 0; i < size; i++) {
            PatchObject patchObject = patchObjects[i];
            String patchLoc = patchObject.getPatchLocation();
            // add included patch actions to the orderedActionList
            PatchComponent[] pcs = patchObject.getIncludedPatchComponents();
            for (int j = 0; j < pcs.length; j++) {
                PatchComponent pc = pcs[j];
                PatchAction[] pas = patchObject.getPatchActionsForComponent(pc);

                for (int k = 0; k < pas.length; k++) {
                    PatchAction pa = pas[k];
                    // An action must be a MakeAction, implement Applicable and report isAppliedOK.
                    // applicable is then asked with the home and this patch's location.
                    if (pa instanceof MakeAction && pa instanceof Applicable && pa.isAppliedOK()) {
                        MakeAction ma = (MakeAction) pa;
                        Applicable app = (Applicable) (pa);
                        if (app.applicable(oracleHome, patchLoc)) {
                            // Uniqueness is by MakeAction.equals. The first occurrence keeps its
                            // place, so relink order follows patch order.
                            if (!orderedList.contains(ma)) {
                                orderedList.add(ma);
                            } else {
                                skipList.add(ma);
                            }
                        }
                    }
                }
            }
        }

        size = orderedList.size();
        // retrieve unique MakeActions from orderedList
        includedMakeActions = new MakeAction[size];
        for (int i = 0; i < size; i++) {
            Object item = orderedList.get(i);
            if (item instanceof MakeAction) {
                includedMakeActions[i] = (MakeAction) item;
            } else {
                buff = new StringBuffer("MergedPatchObject::getIncludedMakeActions() :");
                buff.append("failed to retrieve MakeAction.");
                throw new RuntimeException(buff.toString());
            }
        }

        // Skipped duplicates only produce a log line, which keeps a trailing ", ".
        if (skipList.size() > 0) {
            // we skip these
            StringBuffer msg = new StringBuffer("The following re-links will ");
            msg.append("eventually be skipped because they are duplicates: ");

            for (int i = 0; i < skipList.size(); i++) {
                Object item = skipList.get(i);
                // we surely have make actions inside
                if (item instanceof MakeAction) {
                    MakeAction ma = (MakeAction) item;
                    msg.append(ma.getMakeTarget()).append(", ");
                }
            }
            OLogger.printlnOnLog(msg.toString());
        }

        return includedMakeActions;
    }

    /**
     * Verifies copy, jar, archive and plugin actions after patching and counts failures by kind.
     * It removes the verification directories for kinds that had no failures and returns false if
     * any failure was recorded.
     */
    public static boolean verifyPatchAction(
            String oracleHome,
            String patchLoc,
            ArrayList copyActionToVerify,
            ArrayList jarActionToVerify,
            ArrayList arActionToVerify,
            ArrayList pluginActionToVerify,
            ArrayList makeActionToVerify,
            GenericInventory genericInventory)
            throws IOException {
        boolean ok = true;
        int size;
        ArrayList failAction = new ArrayList();

        // Each list must be non-null; an empty list skips its kind.
        size = copyActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying copy files.");
            OLogger.printlnOnLog("   verifying " + size + " copy files.");
            for (int i = 0; i < size; i++) {

                CopyAction ca = (CopyAction) copyActionToVerify.get(i);
                // ok is reused and overwritten by each verification; only failAction decides the
                // final result.
                ok = ca.verify(oracleHome, patchLoc);

                if (!ok) {
                    failAction.add(ca);
                }
            }
        }

        size = jarActionToVerify.size();
        // Jar verification runs once for the whole home and patch, even when no jar actions are
        // listed. Results are keyed by class name, and an action with no entry counts as verified.
        HashMap result = JarActionHelper.verify(oracleHome, patchLoc);
        if (size > 0) {
            for (int i = 0; i < jarActionToVerify.size(); i++) {

                JarAction ja = (JarAction) jarActionToVerify.get(i);
                StringBuffer buff = new StringBuffer("Verifying Jar Action: ");
                buff.append(ja.toString());
                OLogger.log(OLogger.FINEST, buff.toString());

                Boolean verified = (Boolean) result.get(ja.getClassName());
                if ((verified != null) && (verified.booleanValue() == false)) {
                    failAction.add(ja);
                }
            }
        }

        size = arActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying archive files.");
            OLogger.printlnOnLog("   verifying " + size + " archive files.");
            for (int i = 0; i < arActionToVerify.size(); i++) {
                ArchiveAction aa = (ArchiveAction) arActionToVerify.get(i);
                ok = aa.verify(oracleHome, patchLoc);
                if (!ok) {
                    // A failed archive verification whose size difference is exactly 4, on one of
                    // the three listed platform IDs, is logged and not counted as a failure.
                    long arSizeDiff = aa.getSizeDiff();    // Get the difference
                    boolean needToRecord = true;
                    if (arSizeDiff == 4) {
                        int currentPlatformValue = PatchObjectUtil.getARU_ID(oracleHome, genericInventory);
                        if (currentPlatformValue == 23
                                || currentPlatformValue == 173
                                || currentPlatformValue == 267) {
                            // known issue on these platforms, so don't record it
                            String msg =
                                    "Verification of 'ar' actions failed. "
                                            + "This is a known issue for this platform. Please check the "
                                            + "note 353150.1 on \"https://myoraclesupport.oracle.com\" for further information.";
                            OLogger.printlnOnLogAndVerbose(msg);
                            needToRecord = false;
                        }
                        // For other platforms follow the normal routine
                    }
                    // The size difference is reset after each failure, so a stale value does not
                    // carry into a later verification of this action.
                    aa.setSizeDiff(0L);
                    if (needToRecord) {
                        failAction.add(aa);
                    }
                }
            }
        }

        size = pluginActionToVerify.size();
        if (size > 0) {
            OLogger.log(OLogger.FINE, "\n   verifying plugin actions.");
            OLogger.printlnOnLog("   verifying " + size + " plugin actions.");
            for (int i = 0; i < pluginActionToVerify.size(); i++) {
                // Plugin actions are checked only through the Verifiable interface.
                Verifiable verifiable = (Verifiable) pluginActionToVerify.get(i);
                ok = verifiable.verify(oracleHome, patchLoc);
                if (!ok) {
                    failAction.add(verifiable);
                }
            }
        }

        size = failAction.size();
        int nCopyFail = 0;
        int nJarFail = 0;
        int nArchiveFail = 0;
        int nPluginFail = 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Object item = failAction.get(i);
                // The instanceof order decides the bucket, so an object that is both a CopyAction
                // and Verifiable counts as a copy failure.
                if (item instanceof CopyAction) {
                    nCopyFail++;
                } else if (item instanceof JarAction) {
                    nJarFail++;
                } else if (item instanceof ArchiveAction) {
                    nArchiveFail++;
                } else if (item instanceof Verifiable) {
                    nPluginFail++;
                }
            }
        }
        // Cleanup runs before the failure summary. The jar or archive verification directories are
        // kept only when that kind had failures.
        cleanupPatchStorageVerify(oracleHome, nJarFail, nArchiveFail);

        if (size > 0) {
            if (nCopyFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nCopyFail);
                buff.append(" copy files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nJarFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nJarFail);
                buff.append(" jar files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nArchiveFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nArchiveFail);
                buff.append(" archive files under ORACLE_HOME that are not patched.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            if (nPluginFail > 0) {
                StringBuffer buff = new StringBuffer("There are ");
                buff.append(nPluginFail);
                buff.append(" plugin actions that are not performed properly.");
                OLogger.log(OLogger.SEVERE, buff.toString());
            }
            // Any recorded failure makes the result false, after each kind's count is logged at
            // SEVERE.
            ok = false;
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * Deletes the jar and archive verification directories independently. Any Throwable from
     * either deletion is ignored, so cleanup cannot fail the verification.
     */
    private static void cleanupPatchStorageVerify(
            String oracleHome, int nJarFail, int nArchiveFail) {

        // remove the jar verification directory if no jar error is found
        try {
            if (nJarFail == 0) {
                String cleanDir = OPatchEnv.getPatchStorageVeirifyDirectoryPathForJar(oracleHome);
                String verifyDir = "verify";
                File dirToDelete = new File(cleanDir);
                StringBuffer buff = new StringBuffer("Cleaning up \"");
                buff.append(dirToDelete);
                buff.append("\" under \"");
                buff.append(oracleHome);
                buff.append("\", \"");
                buff.append(verifyDir);
                buff.append("\".");
                OLogger.log(OLogger.FINE, buff.toString());
                // deleteRecurse is given the home and the name "verify" along with the directory
                // to remove.
                SystemCall.deleteRecurse(oracleHome, verifyDir, dirToDelete, true);
            }
        } catch (Throwable t) {
        }

        // remove ar directory after verification
        // if no error is found
        try {
            if (nArchiveFail == 0) {
                String cleanDir = OPatchEnv.getPatchStorageVeirifyDirectoryPathForArchive(oracleHome);
                String verifyDir = "verify";
                File dirToDelete = new File(cleanDir);
                StringBuffer buff = new StringBuffer("Cleaning up \"");
                buff.append(dirToDelete);
                buff.append("\" under \"");
                buff.append(oracleHome);
                buff.append("\", \"");
                buff.append(verifyDir);
                buff.append("\".");
                OLogger.log(OLogger.FINE, buff.toString());
                SystemCall.deleteRecurse(oracleHome, verifyDir, dirToDelete, true);
            }
        } catch (Throwable t) {
        }
    }


    /**
     * Lists the actions that cannot be rolled back, warns with OUI-67088 and asks whether to
     * continue, with no as default. Declining throws a RuntimeException carrying OUI-67164 with
     * the same details.
     */
    static void promptUserForNonRollbackableActions(String oracleHomePath,
        String patchID, String cookedPatchID, String caller,
        Rollbackable[] nonRollbackableActions)
        throws RuntimeException {
        StringBuffer buff = new StringBuffer(
            "OPatchSessionHelper::promptUserForNonRollbackableActions().");
        OLogger.debug(buff);
        buff = new StringBuffer();
        for (int i = 0; i < nonRollbackableActions.length; i++) {
            Object obj = nonRollbackableActions[i];
            // Null elements fail this test and are skipped.
            if (obj instanceof Rollbackable) {
                Rollbackable ra = (Rollbackable) obj;

                String owningComp = "";
                // The owning component description exists only for PatchAction objects; other
                // actions pass an empty string.
                if (obj instanceof PatchAction) {
                    PatchAction pa = (PatchAction) obj;
                    owningComp = pa.getOwningComponentDesc();
                }
                String desc =
                    ra.getRollbackableDesc(oracleHomePath, owningComp);
                buff.append(desc);
                buff.append("\n");
            }
        }
        OLogger.println(
            "\n--------------------------------------------------------------------------------");
        OLogger.warn("OUI-67088", new Object[] { caller, patchID,
            buff.toString() });
        String tmpS =
            OLogger.getString("OUI-67164", new Object[] { caller, patchID,
                buff.toString() });
        // The prompt text is empty because the warning above has already printed the details.
        boolean ignoreBackupError =
            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer());
        if (!ignoreBackupError) {
            throw new RuntimeException(tmpS);
        }
    }

    /**
     * Same flow for actions whose backup cannot be restored, using OUI-67084 and OUI-67163. The
     * descriptions are built with the cooked patch ID.
     */
    static void promptUserForNonRestorableActions(String oracleHomePath,
        String patchID, String cookedPatchID, String caller,
        Restorable[] nonRestorableActions)
        throws RuntimeException {
        StringBuffer buff =
            new StringBuffer(
                "OPatchSessionHelper::promptUserForNonRestorableActions.");
        OLogger.debug(buff);


        buff = new StringBuffer();

        for (int i = 0; i < nonRestorableActions.length; i++) {
            Object obj = nonRestorableActions[i];
            if (obj instanceof Restorable) {
                Restorable ra = (Restorable) obj;
                String desc =
                    ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID);
                buff.append(desc);
                buff.append("\n");
            }
        }
        OLogger.warn("OUI-67084", new Object[] { caller, patchID,
            buff.toString() });
        String tmpS =
            OLogger.getString("OUI-67163", new Object[] { caller, patchID,
                buff.toString() });
        boolean ignoreBackupError =
            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer());
        if (!ignoreBackupError) {
            throw new RuntimeException(tmpS);
        }
    }

    /**
     * Throws NullPointerException for a null array, or for the first null element, with a message
     * such as "Array of PatchObject has a null element at index 2".
     */
    public static void checkArrayForNull(String arrayType, Object[] array)
        throws NullPointerException {
        StringBuffer buff = new StringBuffer("Array of ");
        buff.append(arrayType);
        if (array == null) {
            buff.append(" is null");
            throw new NullPointerException(buff.toString());
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                buff.append(" has a null element at index ");
                buff.append(i);
                throw new NullPointerException(buff.toString());
            }
        }
    }

    /**
     * Merges the patches' make actions into the final make file through RacFileCreator, unless RAC
     * file creation is turned off.
     */
    public static void createMPFinal(String oracleHomePath, String cookedPatchID,
        PatchObject[] patchObjects) throws IOException {
        StringBuffer buff = new StringBuffer("createMPFinal()");
        OLogger.debug(buff);


        // An empty array, or a null or blank cooked ID, is reported as IOException.
        if ((patchObjects.length == 0) || (cookedPatchID == null) ||
            (cookedPatchID.equals(""))) {
            buff =
                new StringBuffer("createMPFinal: null or blank cooked patch ID.");
            OLogger.debug(buff);
            throw new IOException(buff.toString());
        }



        try {
            // A null element is reported as IOException with the NullPointerException's message
            // and stack trace, so callers handle only one exception type.
            OPatchSessionHelper.checkArrayForNull("PatchObject", patchObjects);
        }
        catch (NullPointerException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.setStackTrace(e.getStackTrace());
            throw ioe;
        }

        boolean createRacFile = OPatchEnv.isCreateRacFile();
        // With RAC file creation off nothing is generated. The notice is printed only for homes
        // that do not use the snowball model.
        if (!createRacFile) {
            int homePatchingModel =
                PatchingModel.returnModelCode(oracleHomePath);
            if (homePatchingModel != PatchingModel.SNOWBALL_MODEL_CODE) {
                buff =
                    new StringBuffer(
                        "Users request no RAC file generation.  Do not create MP files.");
                OLogger.println(buff.toString());
            }
            return;
        }


        try {
            buff = new StringBuffer(" generating merged make commands for ");
            buff.append(cookedPatchID);
            OLogger.debug(buff);

            RacFileCreator.mergeMakeActions(oracleHomePath, cookedPatchID,
                patchObjects);
            return;
        }
        catch (IOException e) {
            // The failure is logged at debug level and rethrown unchanged.
            buff = new StringBuffer("createMPFinal() failed to generate final make file: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw e;
        }
    }

    /**
     * Deletes the patch unzip area when one is configured; every exception is swallowed.
     */
    protected static void cleanupPatchUnzipArea() {
        try {
            // remove all the content of the unzip area
            String path = OPatchEnv.getPatchUnzipLocation();
            if ((path != null) && !(path.equals(""))) {
                StringBuffer buff =
                    new StringBuffer("Cleaning up the directory : \"");
                buff.append(path);
                buff.append("\"...");
                OLogger.debug(buff);
                deleteRecurse(path);
            }
        }
        catch (Exception e) {
            // cleanup failures are ignored
        }
    }

    /**
     * Deletes a file, or a directory recursively.
     * @param pathToBeDeleted <String> path of the file or directory to be deleted.
     */
    public static void deleteRecurse(String pathToBeDeleted) {
        // ok starts true, so in report mode nothing is deleted and yet each path is logged as
        // deleted.
        boolean ok = true;
        StringBuffer tmpSb = new StringBuffer();
        File fpToBeDeleted = new File(pathToBeDeleted);
        // A path that does not exist is a no-op.
        if (!fpToBeDeleted.exists()) {
            return;
        }
        // delete the path
        // if the path is file
        if (!fpToBeDeleted.isDirectory()) {
            // don't do the delete if report mode (fake)
            if (!OPatchEnv.isReport()) {
                ok = fpToBeDeleted.delete();
            }
            if (!ok) {
                OLogger.printlnOnLogAndVerbose("File \"" + pathToBeDeleted +
                    "\" could not be deleted");
            } else {
                OLogger.printlnOnLogAndVerbose("Deleted the file \"" +
                    pathToBeDeleted + "\"");
            }
            return;
        }
        if (fpToBeDeleted.isDirectory()) {
            OLogger.printlnOnLogAndVerbose("Deleting the directory \"" +
                pathToBeDeleted + "\"");

            // Children go first because File.delete removes only empty directories. listFiles
            // returns null on an I/O error, and the loop then treats the directory as having no
            // children.
            File[] lfiles = fpToBeDeleted.listFiles();
            File tmpF = null;
            for (int i = 0; lfiles != null && i < lfiles.length; i++) {
                tmpSb = new StringBuffer(fpToBeDeleted.toString());
                tmpSb.append(File.separator);
                tmpSb.append(lfiles[i].getName());
                deleteRecurse(tmpSb.toString());
            }
            if (!OPatchEnv.isReport()) {
                ok = fpToBeDeleted.delete();
            }
            // A directory whose children could not all be removed fails here and is logged as
            // FAILURE; no exception is raised.
            if (!ok) {
                OLogger.printlnOnLogAndVerbose("Directory \"" +
                    pathToBeDeleted + "\" could not be deleted (FAILURE)");
            } else {
                OLogger.printlnOnLogAndVerbose("Deleted the directory \"" +
                    pathToBeDeleted + "\"");
            }
            return;
        }
    }

    /**
     * Runs the rollback checks in a fixed order. Each failing check prints its details, sets an
     * error code on the state manager and throws PrereqFailedException at once, so later checks do
     * not run.
     */
    public static void runRollbackPrereqs(String oracleHomePath,
        PatchObject[] rbPatchObjects)
        throws PrereqFailedException {
        StringBuffer buff = new StringBuffer();
        // The patch objects are converted to inventory entries once, for the checks that take
        // entries.
        OneOffEntry[] rbOneOffs = new OneOffEntry[rbPatchObjects.length];
        for (int i = 0; i < rbPatchObjects.length; i++) {
            rbOneOffs[i] = rbPatchObjects[i].toOneOffEntry(oracleHomePath);
        }

        OLogger.printlnOnLog("\nRunning prerequisite checks...");
        // Rules.SystemWrite_continue and Rules.OUIRead_continue gate each check by what the
        // current mode may touch; a check outside its gate is skipped, not failed.
        if (Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckForInputValues\" ...");

            PrereqResult chkRes =
                PrereqAPI.checkForInputValues(oracleHomePath, rbOneOffs);

            if (chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(35);
                buff =
                    new StringBuffer("Prerequisite check \"CheckForInputValues\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckForInputValues\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "Input values is present for the all the actions of the given patches.");
        }

        // The database-instance check runs only when at least one patch is an online patch.
        if (Rules.SystemWrite_continue() &&
            hasHotPatch(new PrereqSet(rbOneOffs))) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckDBInstanceUp\" ...");

            PrereqResult chkRes = PrereqAPI.checkDBInstanceUp(oracleHomePath);

            if (chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(36);
                buff =
                    new StringBuffer("Prerequisite check \"CheckDBInstanceUp\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckDBInstanceUp\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "The specified DB Instances are up and running.");
        }

        if (Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckSystemCommandAvailable\" ...");

            // checkSystemCommandAvailable is called per patch, with that patch's executables.
            for (int i = 0; i < rbPatchObjects.length; i++) {

                PrereqResult sysCmdRes =
                    PrereqAPI.checkSystemCommandAvailable(oracleHomePath,
                        rbPatchObjects[i].toOneOffEntry(oracleHomePath),
                        rbPatchObjects[i].getExecutables(oracleHomePath));

                if (sysCmdRes.getResult() ==
                    PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                    sysCmdRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    OPatchStateManagerFactory.getInstance().setErrorCode(37);
                    buff =
                            new StringBuffer("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    buff.append(sysCmdRes.toString());
                    OLogger.println(buff.toString());
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    throw pe;
                }
                OLogger.log(OLogger.FINE,
                    "All the required system commands are present.");
            }
        }

        // Skipped entirely when OPATCH_NO_FUSER is set; patches that ask for it skip the check one
        // by one.
        if (Rules.SystemWrite_continue() && !OPatchEnv.isOPATCH_NO_FUSER()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckActiveFilesAndExecutables\" ...");

            for (int i = 0; i < rbPatchObjects.length; i++) {
                if (rbPatchObjects[i].isSkipActiveFilesCheck()) {
                    buff =
                            new StringBuffer(rbPatchObjects[i].getPatchID());
                    buff.append(
                        " : Prerequisite 'checkActiveFilesAndExecutables' is skipped for this patch.");
                    OLogger.debug(buff);
                } else {

                    PrereqResult activeFilesRes =
                        PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath,
                                                                 rbPatchObjects[i]);
                    if (activeFilesRes.getResult() ==
                        PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                        activeFilesRes.getResult() ==
                        PrereqResult.ExecuteStatus.FAILED) {
                        OPatchStateManagerFactory.getInstance().setErrorCode(41);
                        buff =
                                new StringBuffer("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        buff.append(activeFilesRes.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe =
                            new PrereqFailedException("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        throw pe;
                    }
                    OLogger.log(OLogger.FINE, "None of the executables are active.");
                }
            }
        }

        if ((Rules.OUIRead_continue()) && (Rules.SystemWrite_continue())) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackSid\"...");
            String[] dbSids = OPatchEnv.getDBSIDs();
            String[] dbNodes = OPatchEnv.getDBNodes();
            String localNode = OPatchEnv.getLocalNode();
            // sidInfo holds the SIDs of this node: those whose node is the local node or blank.
            // dbSids and dbNodes are parallel arrays.
            HashSet sidInfo = new HashSet();
            for (int i = 0; (dbSids != null) && (dbNodes != null) &&
                     i < dbSids.length; i++) {
                if (dbNodes[i].equals(localNode) ||
                    dbNodes[i].equals("")) {
                    sidInfo.add(dbSids[i]);
                }
            }
            boolean isWarn = false;
            for (int i = 0; i < rbPatchObjects.length; i++) {
                // The SID check applies when SQL running is on or the patch is an online patch.
                if (OPatchEnv.isRunSql() ||
                    rbPatchObjects[i].isOnlinePatch()) {
                    // checkRollbackSid reports SIDs through OPatchEnv's SID subset value, so that
                    // value is cleared before each call and read afterwards.
                    OPatchEnv.setSIDSubsetValue("");
                    PrereqResult sidCheck =
                        PrereqAPI.checkRollbackSid(oracleHomePath,
                            rbPatchObjects[i], sidInfo, false);
                    if (sidCheck.getResult() ==
                        PrereqResult.ExecuteStatus.FAILED ||
                        sidCheck.getResult() ==
                        PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                        buff =
                                new StringBuffer("Prerequisite check \"CheckRollbackSid\" failed.\n");
                        buff.append("\nPatch ID: " +
                            rbPatchObjects[i].getPatchID() + "\n");
                        buff.append(sidCheck.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe =
                            new PrereqFailedException("Prerequisite check " +
                                                      "\"CheckRollbackSid\" failed.");
                        throw pe;
                    } else {
                        String getSid = OPatchEnv.getSIDSubsetValue();
                        // A non-empty subset produces a warning, OUI-67287 for online patches and
                        // OUI-67264 otherwise, and all warnings share the one prompt below.
                        if (!getSid.equals("")) {
                            OLogger.println("");
                            OLogger.println("PatchID: " +
                                rbPatchObjects[i].getPatchID());
                            if (rbPatchObjects[i].isOnlinePatch()) {
                                OLogger.warn("OUI-67287",
                                             new Object[] { getSid });
                                isWarn = true;
                            } else {
                                OLogger.warn("OUI-67264",
                                             new Object[] { getSid });
                                isWarn = true;
                            }
                        }
                    }
                }
            }
            // One prompt covers every warned patch, defaulting to yes under force and to no
            // otherwise. Declining fails the check.
            if (isWarn) {
                boolean yesNo = false;
                if (OPatchEnv.isForce()) {
                    yesNo =
                            OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(""));
                } else {
                    yesNo =
                            OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer(""));
                }
                if (!yesNo) {
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check " +
                                                  "\"CheckRollbackSid\" failed as per user request");
                    throw pe;
                }
                OPatchEnv.setSIDSubsetValue("");
            }
        }

        if ((Rules.OUIRead_continue()) && (Rules.SystemWrite_continue())) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckRollbackable\" ...");


            PrereqResult fAppsResObj = null;
            // rollback check on the input patch list for Fusion Apps
            fAppsResObj =
                    PrereqAPI.checkRollbackableForFusionApps(oracleHomePath,
                                                             rbPatchObjects);

            if (fAppsResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ||
                fAppsResObj.getResult() ==
                PrereqResult.ExecuteStatus.NOT_EXECUTED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff = new StringBuffer("Prerequisite check \"CheckRollbackable\" failed on input rollback patch list.");
                buff.append(fAppsResObj.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("\nPrerequisite check \"CheckRollbackable\" failed " +
                                              "on input rollback patch list.");
                throw pe;
            }

            OLogger.log(OLogger.FINE, "All the input rollback patches can be rolled back together.");

            PrereqResult applicableRes =
                PrereqAPI.checkRollbackable(oracleHomePath, rbPatchObjects);
            if (applicableRes.getResult() ==
                PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff =
                        new StringBuffer("Prerequisite check \"CheckRollbackable\" failed.");
                buff.append(applicableRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckRollbackable\" failed.");
                throw pe;
            }
            OLogger.log(OLogger.FINE,
                "All the actions of the given patches are rollbackable.");
        }

        if (Rules.OUIRead_continue()) {
            OLogger.log(OLogger.FINE,
                "\nRunning prerequisite check \"CheckPatchRollbackDependents\" ...");

            // Dependents are looked up by getPatchID here, while the auto-rollback variant uses
            // getID.
            String[] oneOffIDs = new String[rbPatchObjects.length];
            for (int i = 0; i < rbPatchObjects.length; i++) {
                oneOffIDs[i] = rbPatchObjects[i].getPatchID();
            }

            PrereqResult result =
                PrereqAPI.checkPatchRollbackDependents(oracleHomePath,
                    oneOffIDs);
            if (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                result.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                OPatchStateManagerFactory.getInstance().setErrorCode(43);
                buff =
                        new StringBuffer("Prerequisite check \"CheckPatchRollbackDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe =
                    new PrereqFailedException("Prerequisite check \"CheckPatchRollbackDependents\" failed.");
                throw pe;
            }

            OLogger.log(OLogger.FINE,
                "All the required patch(es) are present in the Oracle Home.");

            int patchingModel = PatchingModel.returnModelCode(oracleHomePath);
            // Homes using the snowball model also check for superset and subset patches being
            // rolled back together.
            if (patchingModel == PatchingModel.SNOWBALL_MODEL_CODE) {


                result =
                        PrereqAPI.checkSupersetRollbacks(oracleHomePath, rbOneOffs);
                if (result.getResult() ==
                    PrereqResult.ExecuteStatus.NOT_EXECUTED ||
                    result.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    OPatchStateManagerFactory.getInstance().
                                                                     setErrorCode(43);
                    buff =
                            new StringBuffer("Prerequisite check \"CheckPatchSupersetRollbacks\" failed.");
                    buff.append(result.toString());
                    OLogger.println(buff.toString());
                    PrereqFailedException pe =
                        new PrereqFailedException("Prerequisite check \"CheckPatchSupersetRollbacks\" failed.");
                    throw pe;
                }

                OLogger.log(OLogger.FINE,
                    "There are no superset - subset combinations to be rolled back.");
            }
        }
        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
        // The minimum-version check runs outside every gate. Only FAILED stops the rollback;
        // NOT_EXECUTED passes.
        PrereqResult pr =
            PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, rbPatchObjects);
        if (pr.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            OPatchStateManagerFactory.getInstance().setErrorCode(31);
            buff =
                    new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            buff.append(pr.toString());
            OLogger.println(buff.toString());
            throw new PrereqFailedException("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
        }
        OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");
        }


    /**
     * Builds one message per already-installed online patch whose recorded SIDs differ from this
     * node's SIDs. Returns "" when there is no online property file or no mismatch.
     */
    private static String checkIfSidAdditionForOnlinePatches( PatchObject[] apPatchObjects, HashSet sidInfo, OneOffEntry[] oneoffs, String oracleHomePath )
    {

        StringBuffer consMessage = new StringBuffer(""); 
        StringBuffer buff = new StringBuffer();
        String invokeUtil = "enableOnlinePatch";

        Properties onlineProp = getOnlinePropertyFromFile(oracleHomePath);
        if (onlineProp == null)
        {
            return consMessage.toString();        
        }

        for (int i=0; i< apPatchObjects.length; i++)
        {
            if (apPatchObjects[i].isOnlinePatch())  
            {
                //check for sure patch is already applied or not.
                for (int j=0; oneoffs != null && j <oneoffs.length; j++)
                {
                    // A patch counts as already installed when an installed entry has the same
                    // cooked patch ID.
                    if (oneoffs[j].getCookedPatchID().equals(apPatchObjects[i].getCookedPatchID()))
                    {
                        String patchID = apPatchObjects[i].getPatchID();
                        StringBuffer sidKey = new StringBuffer(patchID);
                        sidKey.append("_ONLINE_SID");
                        String appliedSid = onlineProp.getProperty(sidKey.toString());
                        if (appliedSid == null) appliedSid = "";

                        //break the SIDs in to array
                        HashSet applySet = new HashSet();
                        if (appliedSid != null)
                        {
                            StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
                            while (strTok.hasMoreTokens())
                            {
                                String temp = strTok.nextToken();
                                applySet.add(temp);
                            }
                        }
                        // An empty set on either side is accepted; any other difference is
                        // reported. Example: recorded "a,b" and current {a} produce an OUI-67288
                        // message naming enableOnlinePatch.
                        if (sidInfo.size() != 0 && !sidInfo.equals(applySet)  && applySet.size() != 0)  
                        {   //if both sets are equals, then its fine
                            buff = new StringBuffer( OLogger.getString("OUI-67288", new Object[]{apPatchObjects[i].getPatchID(), appliedSid, invokeUtil}));
                            consMessage.append(buff);
                            consMessage.append("\n");
                        }
                    }
                }
            }
        }

        return consMessage.toString();

    }


    /**
     * SQL counterpart: for installed patches with SQL actions whose properties file has RUNSQL set
     * to true, reports SID lists that differ from this node's. Nothing is checked unless SQL
     * running is on.
     */
    private static String checkIfSidAddtionForSqlPatches( PatchObject[] apPatchObjects, HashSet sidInfo, OneOffEntry[] oneoffs, String oracleHomePath )
    {

        StringBuffer consMessage = new StringBuffer(""); 
        StringBuffer buff= new StringBuffer();
        String invokeUtil = "applySql";

        if (OPatchEnv.isRunSql() == false)
        {
            return consMessage.toString();
        }

        for (int i=0; i< apPatchObjects.length; i++)
        {
            if (apPatchObjects[i].isSqlRelatedActions())
            {
                //check for sure patch is already applied or not.
                for (int j=0; oneoffs != null && j <oneoffs.length; j++)
                {
                    if (oneoffs[j].getCookedPatchID().equals(apPatchObjects[i].getCookedPatchID()))
                    {
                        String sqlPropertyFile = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, apPatchObjects[i].getCookedPatchID());
                        File f = new File(sqlPropertyFile);
                        if (f.exists() == true && f.canRead() == true)
                        {
                            Properties p = getSqlPropertyFromFile(oracleHomePath, apPatchObjects[i].getCookedPatchID());
                            // A properties file that fails to load ends the scan over installed
                            // entries for this patch.
                            if (p == null) break;
                            boolean sqlpropValue = (Boolean.valueOf( p.getProperty("RUNSQL"))).booleanValue();
                            if (sqlpropValue)
                            {
                                String appliedSid = p.getProperty("SID");
                                if (appliedSid == null) appliedSid = "";

                                //break the SIDs in to array
                                HashSet applySet = new HashSet();
                                StringTokenizer strTok = new StringTokenizer(appliedSid, ",");
                                while (strTok.hasMoreTokens())
                                {
                                    String temp = strTok.nextToken();
                                    applySet.add(temp);
                                }

                                // Unlike the online check, an empty recorded list is compared as
                                // well: recorded "" against current {a} produces a message naming
                                // applySql.
                                if (sidInfo.size() != 0 && !sidInfo.equals(applySet))  //if both sets are equals, then its fine
                                {
                                    buff = new StringBuffer( OLogger.getString("OUI-67288", new Object[]{apPatchObjects[i].getPatchID(), appliedSid, invokeUtil}));
                                    consMessage.append(buff);
                                    consMessage.append("\n");
                                }
                            }
                        }
                    }   
                }
            }
        }

        return consMessage.toString();

    }

    /**
     * Fails the operation when SQL or online patches that are already installed would get a SID
     * list different from the one recorded. Both kinds of messages are gathered and thrown
     * together.
     */
    public static void checkIfSidAddition(String oracleHomePath, PatchObject[] apPatchObjects) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("checkIfSidAddition()");
        OLogger.debug(buff);
        // get db sid list.
        String[] dbSids = OPatchEnv.getDBSIDs();
        // get db node list.
        String[] dbNodes = OPatchEnv.getDBNodes();
        // get local node name.
        String localNode = OPatchEnv.getLocalNode();
        // process the sid info.
        HashSet sidInfo = new HashSet();
        // The node selection matches the rollback checks: local node or blank node.
        for (int i=0; dbSids != null && dbNodes != null && i<dbSids.length; i++)
        {
            if (dbNodes[i].equals(localNode) || dbNodes[i].equals(""))
            {
                sidInfo.add(dbSids[i]);
            }
        }

        OneOffEntry[] oneoffs = null;
        // get installed one offs
        try
        {
            // Any Throwable while reading the installed patches becomes a RuntimeException with
            // its message.
            oneoffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }
        catch (Throwable t)
        {
            OLogger.printStackTrace(t);
            throw new RuntimeException(t.getMessage());
        }

        StringBuffer consMessage = new StringBuffer("");
        String sqlError= checkIfSidAddtionForSqlPatches(apPatchObjects, sidInfo, oneoffs, oracleHomePath);
        consMessage.append(sqlError);
        String onlineError = checkIfSidAdditionForOnlinePatches(apPatchObjects, sidInfo, oneoffs, oracleHomePath);
        consMessage.append(onlineError);
        if ( !consMessage.toString().equals(""))
        {
            throw new RuntimeException(consMessage.toString());
        }
        return;
    }


    /*
     * run prerequisite checks for auto-rollback.
     */
    public static void runAutoRollbackPrereqs(String oracleHomePath, OneOffEntry[] autorbOneOffs, PatchObject[] rbPatchObjects, 
        OneOffEntry[] apOneOffs) throws PrereqFailedException
    {
        // Checks the patches to be rolled back automatically so that apOneOffs can be applied:
        // auto-rollback eligibility, SID subsets, rollbackability, dependents and minimum version,
        // then the dependencies of the incoming patches. Each failure throws at once.
        StringBuffer buff = new StringBuffer();
        // check if the given patches are auto rollbackable.
        PrereqResult autoRollbackCheck = PrereqAPI.checkAutoRollbackablePatch(oracleHomePath, rbPatchObjects);
        // Only FAILED counts here; NOT_EXECUTED passes.
        if (autoRollbackCheck.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            buff = new StringBuffer("Prerequisite check \"CheckAutoRollbackablePatch\" for auto-rollback patches failed.");
            buff.append(autoRollbackCheck.toString());
            OLogger.println(buff.toString());
            PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckAutoRollbackablePatch\" for auto-rollback patches failed.");
            throw pe;
        }
        OLogger.log(OLogger.FINE, "All the patch(es) can be auto rolled back.");

        // Check the sids for the given patches, which need to be rolled back automatically.
        if (Rules.OUIRead_continue() && Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackSid\" on auto-rollback patches...");
            // get db sid list.
            String[] dbSids = OPatchEnv.getDBSIDs();
            // get db node list.
            String[] dbNodes = OPatchEnv.getDBNodes();
            // get local node name.
            String localNode = OPatchEnv.getLocalNode();
            // process the sid info.
            HashSet sidInfo = new HashSet();
            for (int i=0; dbSids != null && dbNodes != null && i<dbSids.length; i++) {
                if (dbNodes[i].equals(localNode) || dbNodes[i].equals("")) {
                    sidInfo.add(dbSids[i]);
                }
            }
            boolean isWarn = false;
            for (int i=0; i<rbPatchObjects.length; i++) {
                //runsql=true or it is an online patch
                if (( OPatchEnv.isRunSql() || rbPatchObjects[i].isOnlinePatch())) {
                    OPatchEnv.setSIDSubsetValue("");
                    PrereqResult sidCheck = PrereqAPI.checkRollbackSid(oracleHomePath, rbPatchObjects[i], 
                        sidInfo, false);   
                    if ( (sidCheck.getResult() == PrereqResult.ExecuteStatus.FAILED) || (sidCheck.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)) {
                        buff = new StringBuffer("Prerequisite check \"CheckRollbackSid\" failed.");
                        buff.append(sidCheck.toString());
                        OLogger.println(buff.toString());
                        PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckRollbackSid\" failed.");
                        throw pe;
                    } else {
                        String getSid = OPatchEnv.getSIDSubsetValue();

                        if (!getSid.equals("")) {
                            OLogger.println("");
                            OLogger.println("PatchID: " + rbPatchObjects[i].getPatchID());
                            if ( rbPatchObjects[i].isOnlinePatch() ) {
                                OLogger.warn("OUI-67287", new Object[] { getSid });
                                isWarn = true;
                            } else {
                                OLogger.warn("OUI-67264", new Object[] { getSid });
                                isWarn = true;
                            }
                        }
                    }
                }
            }
            if (isWarn) {
                boolean yesNo = false;
                if (OPatchEnv.isForce()) {
                    yesNo = OPatchEnv.proceedWithOperationDefaultYes(
                            new StringBuffer(""));      
                } else {
                    yesNo = OPatchEnv.proceedWithOperationDefaultNo(
                            new StringBuffer(""));
                }
                if (!yesNo) {
                    PrereqFailedException pe = new PrereqFailedException(
                            "Prerequisite check \"CheckRollbackSid\" on "
                            + "auto-rollback failed as per user request");
                    throw pe;
                }
                OPatchEnv.setSIDSubsetValue("");
            }
        }


        // check if the actions are rollbackable.
        if (Rules.OUIRead_continue() && Rules.SystemWrite_continue()) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckRollbackable\" on auto-rollback patches ...");
            PrereqResult applicableRes = PrereqAPI.checkRollbackable( oracleHomePath, 
                                                                      rbPatchObjects);
            if ((applicableRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                 || (applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check \"CheckRollbackable\" on auto-rollback patches failed.");
                buff.append(applicableRes.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException("Prerequisite check \"CheckRollbackable\" on auto-rollback patches failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "All the actions of the given patches are rollbackable.");
            }
        }

        // Skipped when there are no auto-rollback entries; the IDs come from getID.
        if (Rules.OUIRead_continue() && autorbOneOffs != null && autorbOneOffs.length > 0) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchRollbackDependents\" for auto-rollback patches ...");
            String[] oneOffIDs = new String[autorbOneOffs.length];

            for (int i=0; i<autorbOneOffs.length; i++) {
               oneOffIDs[i] = autorbOneOffs[i].getID(); 
            }

            PrereqResult result = PrereqAPI.checkPatchRollbackDependents( oracleHomePath, oneOffIDs);
            if ( (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                  || (result.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check \"CheckPatchRollbackDependents\" for auto-rollback patches failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException(
                    "Prerequisite check \"CheckPatchRollbackDependents\" " +
                    "for auto-rollback patches failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "All the required patch(es) are present in the Oracle Home.");
            }
        }

        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
        PrereqResult pr2 = PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, rbPatchObjects);
        if ( pr2.getResult() == PrereqResult.ExecuteStatus.FAILED) {
            buff = new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            buff.append(pr2.toString());
            OLogger.println(buff.toString());
            throw new PrereqFailedException("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
        }
        OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");

        //check the prerequisite dependencies of the patches to be applied.
        if (Rules.OUIRead_continue()) {
            OLogger.log( OLogger.FINE, "\nRunning prerequisite check "
                         + "\"CheckPatchApplyDependents\" ...");
            // Apply dependents are checked for the incoming patches, which must not be null.
            PrereqResult result = PrereqAPI.checkPatchApplyDependents(
                                                  oracleHomePath, apOneOffs);
            if ( (result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
                  || (result.getResult() == PrereqResult.ExecuteStatus.FAILED) ) {
                buff = new StringBuffer("Prerequisite check "
                                        + "\"CheckPatchApplyDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException(
                    "Prerequisite check \"CheckPatchApplyDependents\" failed.");
                throw pe;
            }

            StringBuffer wlsMsg = new StringBuffer("\n");
            StringBuffer wlsOneOff = new StringBuffer(" ");
            boolean hasMissingWlsPrereqs = false;
            // Missing optional WLS prerequisites only prompt, with yes as default. Declining
            // throws a RuntimeException with an empty message.
            for (int i=0; i<apOneOffs.length; i++) {
                WLSPatch[] wp = apOneOffs[i].getWlsPrereqPatchIDs();

                boolean curRndMissing = false;
                wlsOneOff = new StringBuffer(" ");
                for (int j=0; wp != null && j<wp.length; j++) {
                    if (!wp[j].isRequired() && wp[j].isMissing()) {
                       hasMissingWlsPrereqs = true;
                       curRndMissing = true;
                       wlsOneOff.append(wp[j].getPatchID() + " ");
                    }
                }
                if (curRndMissing) {
                   wlsMsg.append("The patch [ " + apOneOffs[i].getID() + " ] " +
                                 "needs optional WLS patch(es) [" +
                                 wlsOneOff.toString() + "] that are not installed.");
                   wlsMsg.append("\n");
                }
            }

            if (hasMissingWlsPrereqs) {
                StringBuffer informMsg = new StringBuffer();
                informMsg.append(wlsMsg);
                boolean YesNo = OPatchEnv.proceedWithOperationDefaultYes(informMsg);
                if (!YesNo) {
                    throw new RuntimeException("");
                }
            } 

            //get all the prerequisite ids.
            ArrayList prereqIds = new ArrayList();
            // Gathers every prerequisite ID of the incoming patches; autorbOneOffs must not be
            // null at this point.
            for (int i=0; i<apOneOffs.length; i++) {
                String[] pOneOffs = apOneOffs[i].getPrereqPatchIDs();
                for (int c=0; c<pOneOffs.length; c++) {
                    prereqIds.add(pOneOffs[c]);
                }
            }
            String[] prereqOneOffs = new String[prereqIds.size()];
            prereqIds.toArray(prereqOneOffs);

            //fail if a prerequisite patch is one of the auto-rollback patches.
            StringBuffer commonIDs = new StringBuffer();
            boolean foundCommon = false;
            // The first prerequisite that is also in the auto-rollback list fails the check, after
            // printing the matching IDs; the other prerequisites are only logged.
            for (int j=0; j<prereqOneOffs.length; j++) {
                for (int k=0; k<autorbOneOffs.length; k++) {
                    if (prereqOneOffs[j].equals(autorbOneOffs[k].getID())) {
                        foundCommon = true;
                        commonIDs.append(prereqOneOffs[j]);
                        commonIDs.append(" ");
                    }
                }
                if (foundCommon) {
                    OLogger.println("The following prerequisite patch(es) "
                                + "are having conflicts or are subsets of "
                                + "the given patch(es). "
                                + "Please contact Oracle Support Services.");
                    OLogger.println(commonIDs.toString());
                    PrereqFailedException pe = new PrereqFailedException(
                        "Prerequisite check \"CheckPatchApplyDependents\" failed.");
                    throw pe;
                } else {
                    OLogger.log( OLogger.FINE, "All the required patch(es) "
                             + "are present in the Oracle Home.");
                }
            }
        }
        
    }



    /**
     * Runs the apply checks in groups. The read-only checks throw at once. The system checks
     * (input values, database instance, space, commands) collect failures and throw together.
     * Platform and applicability checks do the same with error code 39, and the remaining checks
     * collect into a final throw.
     */
    public static void runApplyPrereqs(String oracleHomePath,
                                       OneOffEntry[] apOneOffs,
                                       PatchObject[] apPatchObjects,
                                       String[] apPatchLocs) throws PrereqFailedException {
        // StringBuffer to hold the error buffer
        StringBuffer buff = new StringBuffer();

        // 1. Run prereq for the patch/patchset
        OLogger.printlnOnLog("\nRunning prerequisite checks...");
        if( Rules.OUIRead_continue() )
        {
            // Run check for OPatch minimum version requirement
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMinimumOPatchVersion\" ...");
            PrereqResult pr1 = PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, apPatchObjects);
            if (pr1.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                buff = new StringBuffer("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
                buff.append(pr1.toString());
                OLogger.println(buff.toString());

                OPatchStateManagerFactory.getInstance().setErrorCode(31);
                throw new PrereqFailedException
                        ("Prerequisite check \"CheckMinimumOPatchVersion\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Prerequisite check \"CheckMinimumOPatchVersion\" passed.");
            }

            // Run check for verifying the patch format
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchingModel\" ...");
            PrereqResult pr2 = PrereqAPI.checkPatchingModel(oracleHomePath, apPatchObjects);
            if (pr2.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                // Prereq failed. Terminate the current operation
                buff = new StringBuffer("Prerequisite check \"CheckPatchingModel\" failed.");
                buff.append(pr2.toString());
                OLogger.println(buff.toString());

                OPatchStateManagerFactory.getInstance().setErrorCode(32);
                throw new PrereqFailedException
                        ("Prerequisite check \"CheckPatchingModel\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Prerequisite check \"CheckPatchingModel\" passed.");
            }

            // Check if the patches are already present in the Oracle Home
            if (!OPatchEnv.getSessionType().equals("util")
                    && !OPatchEnv.getUtilOption().equals("napply")) {
                // Skipped for util sessions and for napply.
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckForIdenticalPatchInOracleHome\" ...");
                // The identical-patch check receives an empty list as its second argument along
                // with the incoming entries.
                PrereqResult pr3 = PrereqAPI.checkIdenticalPatch(oracleHomePath, new ArrayList<>(), apOneOffs);
                if (pr3.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Terminate the current operation
                    buff = new StringBuffer("Prerequisite check \"CheckForIdenticalPatchInOracleHome\" failed.");
                    buff.append(pr3.toString());
                    OLogger.println(buff.toString());

                    throw new PrereqFailedException
                            ("Prerequisite check \"CheckForIdenticalPatchInOracleHome\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "Prerequisite check \"CheckForIdenticalPatchInOracleHome\" passed.");
                }
            }

            // Run check for the file version format
            if( Rules.OUIRead_continue() )
            {
                PrereqResult checkVersionFormat =
                        PrereqAPI.checkFileVersionFormat(oracleHomePath, apPatchObjects);
                if( checkVersionFormat.getResult() == PrereqResult.ExecuteStatus.FAILED )
                {
                    // Prereq failed. Terminate the current operation
                    buff = new StringBuffer("Prerequisite check \"CheckFileVersionFormat\" failed.");
                    buff.append( checkVersionFormat.toString() );
                    OLogger.println(buff.toString());
                    throw new PrereqFailedException
                            ("Prerequisite check \"CheckFileVersionFormat\" failed.");
                }
                else {
                    OLogger.log(OLogger.FINE, "Prerequisite check \"CheckFileVersionFormat\" passed.");
                }

                // noOpPatches is filled by the check with the patches that have nothing to change
                // in this home.
                Vector noOpPatches = new Vector();
                // A FAILED no-op result stops the run only when every patch is a no-op, through
                // ExitOPatchException, whose wording depends on whether one or several patches
                // were given. Partial no-ops proceed.
                PrereqResult NoOp = PrereqAPI.checkNoOpPatches(oracleHomePath, apPatchObjects,noOpPatches);
                if(NoOp.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    // Stop only when every given patch is a no-op
                    if( noOpPatches.size() == apPatchObjects.length) {
                        // NO-Op Patch check
                        if( apPatchObjects.length == 1 ) {
                            throw new ExitOPatchException
                            ("\nPatch \"" + apPatchObjects[0].getPatchID() +
                                    "\" is not needed since it has no fixes for this Oracle Home." +
                                    " Please see log file for details.");
                        }
                        else {
                            throw new ExitOPatchException
                            ("\nAll patches \"" + noOpPatches.toString() +
                                    "\" are not needed since they have no fixes for this Oracle Home." +
                                    " Please see log file for details.");
                        }
                    }
                }
                else{
                    // There are some (or) all patches that are not no-ops
                    OLogger.log(OLogger.FINE, "There are some (or) all patches that are not no-ops.");
                }
            }

            // Check if all the Patchset Updates can be applied
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchsetUpdateCompatible\" ...");
            // Both Patch Set Update checks share error code 33 and throw at once.
            PrereqResult patchsetCompat =
                    PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath, apPatchObjects);
            if( patchsetCompat.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(33);
                buff = new StringBuffer("Prerequisite check \"CheckPatchsetUpdateCompatible\" failed.");
                buff.append(patchsetCompat.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckPatchsetUpdateCompatible\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "All the Patch Set Updates are compatible.");
            }

            // Check if all the Patch Set Updates have proper components to be upgraded
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchsetUpdateComponents\" ...");
            PrereqResult updateCompResult =
                    PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath, apPatchObjects);
            if( updateCompResult.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(33);
                buff = new StringBuffer("Prerequisite check \"CheckPatchsetUpdateComponents\" failed.");
                buff.append(updateCompResult.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckPatchsetUpdateComponents\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "All the Patchset Updates have proper components to be upgraded..");
            }

           // Check if the FusionApps patch is compatible with OUI
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckFusionAppsCompatible\" ...");
            PrereqResult fAppsCompat =
                    PrereqAPI.checkFusionAppsCompatible(oracleHomePath);
            if( fAppsCompat.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Terminate the current operation
                OPatchStateManagerFactory.getInstance().setErrorCode(34);
                buff = new StringBuffer("Prerequisite check \"CheckFusionAppsCompatible\" failed.");
                buff.append(fAppsCompat.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"CheckFusionAppsCompatible\" failed.");
                throw pe;
            }
            else {
                OLogger.log(OLogger.FINE, "OPatch is compatible with OUI for Fusion Apps patching.");
            }
        }

        // errFlag and errBuff gather failures so several checks can be reported in one exception.
        // A set errFlag always leads to a throw at the end of its group, so each later group
        // starts with errFlag false.
        boolean errFlag = false;
        StringBuffer errBuff = new StringBuffer();
        if ( Rules.SystemWrite_continue() )
        {
            // 1. Check for input values
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckForInputValues\" ...");
            PrereqResult chkRes = PrereqAPI.checkForInputValues(oracleHomePath, apOneOffs);

            if ( chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(35);
                buff = new StringBuffer("Prerequisite check \"CheckForInputValues\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckForInputValues\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "Input values is present for the all the actions of the given patches.");
            }
        }

        //2. Check database status when OPatch has hotpatch in its argument.
        if ( Rules.SystemWrite_continue() && hasHotPatch(new PrereqSet(apOneOffs))) {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckDBInstanceUp\" ...");
            PrereqResult chkRes = PrereqAPI.checkDBInstanceUp(oracleHomePath);

            if ( chkRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || chkRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(36);
                buff = new StringBuffer("Prerequisite check \"CheckDBInstanceUp\" failed.");
                buff.append(chkRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("\nPrerequisite check \"CheckDBInstanceUp\" failed.");
            }
            else {
                OLogger.log(OLogger.FINE, "The specified DB Instances are up and running.");
            }
        }

        // 3. Check if there is enough space in the system
        if ( Rules.SystemWrite_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckSystemSpace\" ...");
            //If OPATCH_SKIP_VERIFY_SPACE is set to TRUE, we should skip the prerequisite check "CheckSystemSpace"
            if(OPatchEnv.isOPATCH_SKIP_VERIFY_SPACE()){
                OLogger.log(OLogger.FINE, "Skip checking for system space.");
            }
            else {
                PrereqResult sysSpaceRes = PrereqAPI.checkSystemSpace(oracleHomePath, apOneOffs, apPatchLocs);

                if (sysSpaceRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                        || sysSpaceRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Record the error
                    buff = new StringBuffer("Prerequisite check \"CheckSystemSpace\" failed.");
                    buff.append(sysSpaceRes.toString());
                    OLogger.println(buff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckSystemSpace\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "Enough system space is available.");
                }
            }
        }


        // 4. Check if the required system commands are available
        if ( Rules.SystemWrite_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckSystemCommandAvailable\" ...");
            // apOneOffs and apPatchObjects are paired by index, so both must have the same length
            // and order.
            for (int i = 0; i < apOneOffs.length; i++) {
                PrereqResult sysCmdRes = PrereqAPI.checkSystemCommandAvailable
                        (oracleHomePath, apOneOffs[i], apPatchObjects[i].getExecutables(oracleHomePath));

                if (sysCmdRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                        || sysCmdRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                    // Prereq failed. Record the error
                    OPatchStateManagerFactory.getInstance().setErrorCode(37);
                    buff = new StringBuffer("Prerequisite check \"CheckSystemCommandAvailable\" failed.");
                    buff.append(sysCmdRes.toString());
                    OLogger.println(buff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckSystemCommandAvailable\" failed.");
                } else {
                    OLogger.log(OLogger.FINE, "All the required system commands are present.");
                }
            }
        }
        if( errFlag ) {
            //Error condition, we need to raise exception
            throw new PrereqFailedException(errBuff.toString());
        }

        // checkPatchApplicableOnCurrentPlatform
        if( Rules.OUIRead_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" ...");
            PrereqResult platRes = PrereqAPI.checkPatchApplicableOnCurrentPlatform
                    (oracleHomePath, apPatchObjects);

            if ( platRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || platRes.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(38);
                buff = new StringBuffer("Prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" failed.");
                buff.append(platRes.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckPatchApplicableOnCurrentPlatform\" failed.");
            } else {
                OLogger.log(OLogger.FINE, "All the given patches are applicable on the current platform.");
            }

        }

        // 5. Check the component & action
        if( Rules.OUIRead_continue() )
        {
            // With system writes allowed each patch gets the full checkApplicable; otherwise only
            // its components are checked.
            if( Rules.SystemWrite_continue() ) {
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckApplicable\" ...");
                boolean applicableFlag = true;  // Default is true
                buff = new StringBuffer("");
                for (int pIter = 0; pIter < apPatchObjects.length; pIter++) {

                    PrereqResult applicableRes = PrereqAPI.checkApplicable(oracleHomePath, new PatchObject[]{apPatchObjects[pIter]});
                    if (applicableRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                            || applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                        applicableFlag = false;
                        buff.append(applicableRes.toString());
                    }
                }

                if (applicableFlag) {
                    OLogger.log(OLogger.FINE, "All the components & actions of the given patches are applicable.");
                } else {
                    // Prereq failed. Record the error
                    StringBuffer finalErrorBuff =
                            new StringBuffer("Prerequisite check \"CheckApplicable\" failed.");
                    finalErrorBuff.append(buff.toString());
                    OLogger.println(finalErrorBuff.toString());
                    errFlag = true;
                    errBuff.append("\nPrerequisite check \"CheckApplicable\" failed.");
                }
            }
            else {
                for (int pIter = 0; pIter < apPatchObjects.length; pIter++) {
                    Vector includedPatchComponents = new Vector();
                    try {

                        PrereqResult compResObj = PrereqAPI.checkComponents
                                (oracleHomePath, apPatchObjects[pIter], includedPatchComponents);
                        if( compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                                || compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED ) {

                            buff = new StringBuffer("\nPrerequisite check \"CheckComponents\" failed for the patch ID \""
                                    + apPatchObjects[pIter].getPatchID() + "\"");
                            buff.append( compResObj.toString() );
                            errFlag = true;
                            errBuff.append("\n" + buff.toString());
                        }
                    }
                    catch( Exception e) {
                        buff = new StringBuffer(e.getMessage() );
                        PrereqFailedException pe = new PrereqFailedException (buff.toString());
                        throw pe;
                    }
                }
            }
        }
        // Error code 39 is set only here, after the platform and applicability failures have been
        // collected.
        if( errFlag ) {
            //Error condition, we need to raise exception
            OPatchStateManagerFactory.getInstance().setErrorCode(39);
            throw new PrereqFailedException(errBuff.toString());
        }

        //Further continue with other possible errors
        // 6. Check if there is auto-rollback of oneoffs due to a PSU
        if( Rules.OUIRead_continue() )
        {
            PrereqResult autoRollbackResult =
                    PrereqAPI.checkConflictWithPatchsetUpdate( oracleHomePath,
                            apOneOffs,
                            OPatchEnv.getSessionType() );

            if (autoRollbackResult.getResult() == PrereqResult.ExecuteStatus.FAILED) { // no need to check NOT_EXECUTED
                OPatchStateManagerFactory.getInstance().setErrorCode(40);
                buff = new StringBuffer("Prerequisite check \"checkConflictWithPatchsetUpdate\" failed.");
                buff.append(autoRollbackResult.toString());
                OLogger.println(buff.toString());
                PrereqFailedException pe = new PrereqFailedException
                        ("Prerequisite check \"checkConflictWithPatchsetUpdate\" failed.");
                throw pe;
            } else {
                OLogger.log(OLogger.FINE, "No auto-rollback of Patchset Updates due to oneoffs has been checked.");
            }
        }

        // 7. Check active files and executables that are need to be used by the patch
        if( Rules.SystemWrite_continue() )
        {
            /* Skip this check when 'fuser' is absent */
            if (!OPatchEnv.isOPATCH_NO_FUSER()) {
                OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckActiveFilesAndExecutables\" ...");
                for (int i = 0; i < apPatchObjects.length; i++) {
                    if (apPatchObjects[i].isSkipActiveFilesCheck() == true) {
                        /* skip the checkActiveFilesAndExecutables prereq */
                        buff = new StringBuffer(apPatchObjects[i].getPatchID());
                        buff.append(" : Prerequisite 'checkActiveFilesAndExecutables' is skipped for this patch.");
                        OLogger.debug(buff);
                    } else {
                        PrereqResult activeFilesRes =
                                PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath, apPatchObjects[i]);

                        if (activeFilesRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                                || activeFilesRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
                            // Prereq failed. Record the error
                            OPatchStateManagerFactory.getInstance().setErrorCode(41);
                            buff = new StringBuffer("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                            buff.append(activeFilesRes.toString());
                            OLogger.println(buff.toString());
                            errFlag = true;
                            errBuff.append("Prerequisite check \"CheckActiveFilesAndExecutables\" failed.");
                        } else {
                            OLogger.log(OLogger.FINE, "None of the executables are active.");
                        }
                    }
                }
            }
        }


        // checkPatchApplyDependents
        if( Rules.OUIRead_continue() )
        {
            OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckPatchApplyDependents\" ...");
            PrereqResult result =
                    PrereqAPI.checkPatchApplyDependents(oracleHomePath, apOneOffs);

            if ( result.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                    || result.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(42);
                buff = new StringBuffer("Prerequisite check \"CheckPatchApplyDependents\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckPatchApplyDependents\" failed.");
            } else {
                // When dependents pass, missing optional WLS prerequisites produce one message for
                // all patches and a prompt that defaults to yes. Declining throws a
                // RuntimeException with an empty message.
                StringBuffer wlsMsg = new StringBuffer("\n");
                StringBuffer wlsOneOff = new StringBuffer(" ");
                boolean hasMissingWlsPrereqs = false;
                for(int i=0;i<apOneOffs.length;i++){
                    WLSPatch[] wp = apOneOffs[i].getWlsPrereqPatchIDs();
                    boolean curRndMissing = false;
                    wlsOneOff = new StringBuffer(" ");
                    for(int j=0;wp!=null && j < wp.length;j++){
                        if(!wp[j].isRequired() && wp[j].isMissing()){
                            hasMissingWlsPrereqs = true;
                            curRndMissing = true;
                            wlsOneOff.append(wp[j].getPatchID()+" ");
                        }
                    }
                    if(curRndMissing){
                        wlsMsg.append("The patch [ "+apOneOffs[i].getID()+" ] "+
                                "needs optional WLS patch(es) ["+wlsOneOff.toString()+"] "+
                                "that are not installed.");
                        wlsMsg.append("\n");
                    }
                }

                if(hasMissingWlsPrereqs){
                    StringBuffer informMsg = new StringBuffer();
                    informMsg.append(wlsMsg);
                    boolean YesNo = OPatchEnv.proceedWithOperationDefaultYes(informMsg);
                    if(YesNo == false){
                        throw new RuntimeException("");
                    }
                }else{

                    OLogger.log(OLogger.FINE, "All the required patch(es) are present in" +
                            " the Oracle Home.");
                }
            }
        }


        OLogger.log(OLogger.FINE, "\nRunning prerequisite check \"CheckMultipleTranslationPatches\" ...");
        {
            // Runs whatever the Rules gates say. Only FAILED is recorded, with error code 44.
            PrereqResult result =
                    PrereqAPI.checkMultipleTranslationPatches(oracleHomePath, apPatchObjects);

            if ( result.getResult() == PrereqResult.ExecuteStatus.FAILED ) {
                // Prereq failed. Record the error
                OPatchStateManagerFactory.getInstance().setErrorCode(44);
                buff = new StringBuffer("Prerequisite check \"CheckMultipleTranslationPatches\" failed.");
                buff.append(result.toString());
                OLogger.println(buff.toString());
                errFlag = true;
                errBuff.append("Prerequisite check \"CheckMultipleTranslationPatches\" failed.");
            }
        }

        // Active-file, dependents and translation failures are reported together here.
        if( errFlag ) {
            //Error condition, we need to raise exception
            throw new PrereqFailedException(errBuff.toString());
        }
    }


  /**
   * Returns true if any of the patches in 'patches' is a mini patchset.
   */
  public static boolean hasMiniPatchset(PrereqSet patches)
  {
    // Stops at the first match; an empty set gives false.
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isMiniPatchSet())
        return true;
    }
    return false;
  }

  public static boolean hasNormalOneoffs(PrereqSet patches)
  {
    // True as soon as one entry is not a mini patchset; together with hasMiniPatchset this tells a
    // mixed set from a uniform one.
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isMiniPatchSet())
        return true;
    }
    return false;
  }

  public static boolean hasHotPatch(PrereqSet patches)
  {
    // Online patches are those for which isOnlinePatch is true. The prerequisite runners use this
    // to decide whether to run the database-instance check.
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isOnlinePatch())
        return true;
    }
    return false;
  }

  public static boolean hasNonHotPatch(PrereqSet patches)
  {
    // True as soon as one entry is not an online patch; an empty set gives false.
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isOnlinePatch())
        return true;
    }
    return false;
  }

  public static String getMiniPatchSetIDs(PrereqSet patches)
  {
    // Each matching ID is preceded by one space, as in " 11 12"; no match gives "".
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isMiniPatchSet())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  public static String getNonMiniPatchSetIDs(PrereqSet patches)
  {
    // Same format as getMiniPatchSetIDs, listing the entries that are not mini patchsets.
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isMiniPatchSet())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  public static String getHotPatchIDs(PrereqSet patches)
  {
    // Same format, listing the online patches.
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isOnlinePatch())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  public static String getPatchIDs(PrereqSet patches)
  {
    // Lists every entry in set order, each preceded by a space.
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      str.append(" ");
      str.append(patches.getElement(i).getID());
    }
    return str.toString();
  }

  public static String getNonHotPatchIDs(PrereqSet patches)
  {
    // Same format, listing the entries that are not online patches.
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isOnlinePatch())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

    /**
     * Expands the patches to roll back with every installed patch that depends on them, directly
     * or through other dependents. The result is ordered so that dependents come before the
     * patches they depend on.
     */
    public static OneOffEntry[] getCompleteDependentRollbackList (OneOffEntry[] oneOffs, OneOffEntry[] installedOneOffs)
    {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::getCompleteDependentRollbackList()");

        OLogger.debug(buff);

        ArrayList finalList = new ArrayList();
        ArrayList intermediateList = new ArrayList();

        // intermediateList is the work list; an entry leaves it only once all of its dependents
        // are in finalList.
        for(int i = 0; i < oneOffs.length; i++)
        {
            intermediateList.add(oneOffs[i]);
        }

        for(int ilIter = 0; ilIter < intermediateList.size(); ilIter ++)
        {
            OneOffEntry entry = (OneOffEntry) intermediateList.get(ilIter);
            // Dependents are computed against installedOneOffs by getDependentOneOffs.
            OneOffEntry[] dependents = getDependentOneOffs (entry,
                                         installedOneOffs);
            // A patch whose only dependent is itself is added as it is.
            if ((dependents.length == 1) &&
                (entry.getID().equals (dependents[0].getID())))
            {
                finalList.add(entry);
            }
            else
            {
                int presentInFinal = 0;

                for (int dIter = 0; dIter < dependents.length; dIter++)
                {
                    // A dependent still waiting in the work list is moved to its end, so it is
                    // processed before this entry is tried again.
                    if (intermediateList.contains(dependents[dIter]))
                    {
                        int index = intermediateList.indexOf(dependents[dIter]);
                        intermediateList.remove(index);
                        intermediateList.add(dependents[dIter]);
                    }
                    else
                    {
                        if (!finalList.contains(dependents[dIter]))
                        {
                            finalList.add(dependents[dIter]);
                            presentInFinal++;
                        }
                        else
                        {
                            presentInFinal++;
                        }
                    }
                }

                // All dependents placed: the entry is removed from the work list and appended
                // after them. Example: rolling back A while installed B depends on A puts B in
                // finalList and then A, giving [B, A].
                if (presentInFinal == dependents.length)
                {
                    int size = intermediateList.size();
                    intermediateList.remove(ilIter);

                    // When, in a list of 1 item, the above is executed with the remove
                    // then intermediateList becomes 0 and .size() returns 0. So the
                    // ilIter has to be decremented by 1 only for lists of more than 1
                    // item. Else this coud cause unexpected behaviour

                    if ((size != 1) && ((size-1) == ilIter))
                    {
                        ilIter --;
                    }
                    ilIter --;
                    finalList.add(entry);
                }

                // When the current index is the last one in the work list, the scan restarts from
                // the front so that moved or waiting entries are visited again.
                if (ilIter + 1 == intermediateList.size())
                {
                    ilIter = -1;
                }
            }
        }
        // In inventory-modifying mode an empty result is treated as an error.
        if (OPatchEnv.isInvmod() && finalList.size() == 0)
        {
            RuntimeException re = new RuntimeException( "Unable to determine the patch dependents." );
            throw re;
        }

        OneOffEntry[] returnOneOffs = new OneOffEntry[finalList.size()];
        finalList.toArray(returnOneOffs);

        return returnOneOffs;
    }

    /**
     * An installed patch depends on oneOff when it names it as a prerequisite or overlay, lists
     * one of its fixed bugs as a prerequisite bug, or fixes a proper superset of its bugs
     * according to ConflictHandler. Each installed patch is listed at most once.
     */
    private static OneOffEntry[] getDependentOneOffs (OneOffEntry oneOff,
                                                      OneOffEntry[] installedOneOffs)
    {
        ArrayList dependents = new ArrayList();

        for (int i = 0; i < installedOneOffs.length; i++)
        {
            String[] prereqOneOffIDs = installedOneOffs[i].getPrereqPatchIDs();
            String[] overLayOneOffIDs = installedOneOffs[i].getOverLayPatchIDs();
            String[] installedBugs = installedOneOffs[i].getPrereqBugIDs();

            for (int j = 0; j < prereqOneOffIDs.length; j++)
            {
                if (prereqOneOffIDs[j].equals(oneOff.getID()))
                {
                    if (!dependents.contains(installedOneOffs[i]))
                    {
                        dependents.add(installedOneOffs[i]);
                    }
                }
            }

            for (int k = 0; k < overLayOneOffIDs.length; k++)
            {
                if (overLayOneOffIDs[k].equals(oneOff.getID()))
                {
                    if (!dependents.contains(installedOneOffs[i]))
                    {
                        dependents.add(installedOneOffs[i]);
                    }
                }
            }

            // Any bug fixed by oneOff that appears among the installed patch's prerequisite bugs
            // makes that patch a dependent.
            String[] rollbackBugList = oneOff.getBugIDsFixed();

            for (int l = 0; l < rollbackBugList.length; l++)
            {
                for (int m = 0; m < installedBugs.length; m++)
                {
                    if (rollbackBugList[l].equals(installedBugs[m]))
                    {
                        if (!dependents.contains(installedOneOffs[i]))
                        {
                            dependents.add(installedOneOffs[i]);
                        }
                    }
                }
            }

            String[] bugsInstalled = installedOneOffs[i].getBugIDsFixed();
            String[] bugsThatSuperset = new String[1];
            OneOffEntry[] toPatch =
                new OneOffEntry[] { oneOff };

            ConflictHandler conflictHandler = new ConflictHandler(true,
              true,
              true,
              true);

            try
            {
                // A superset that is also a subset means the bug lists are equal, which does not
                // count as a dependency; identical entries are excluded before that.
                if(!isIdentical(oneOff, installedOneOffs[i]) &&
                   conflictHandler.isBugSuperset(toPatch, bugsInstalled, bugsThatSuperset))
                   /* since we are trying to find patches with
                      super sets, creat a new array then pass it
                      to isBugSubset and ignore the results
                   */
                {
                    if(!conflictHandler.isBugSubset(toPatch, bugsInstalled, new String[1]))
                    {
                        if (!dependents.contains(installedOneOffs[i]))
                        {
                            dependents.add(installedOneOffs[i]);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception from ConflictHandler is logged and rethrown as RuntimeException.
                OLogger.printStackTrace(e);
                //should not reach here; rethrown as a runtime exception.
                throw new RuntimeException(e.getMessage());
            }
        }
        OneOffEntry[] returnOneOffs = new OneOffEntry[dependents.size()];
        dependents.toArray(returnOneOffs);

        return returnOneOffs;
    }

    /**
     * @return true if those patches are identical
     */
    protected static boolean isIdentical(OneOffEntry o1, OneOffEntry o2) {

        // Whether two entries are identical is decided by OneOffEntry.equals.
        if (o1.equals(o2)) {
            return true;
        } else {
            return false;
        }
    }

    public static OneOffEntry[] sortForRollbackSnowballs(OneOffEntry[] oneoffs)
    {
       StringBuffer buff =
           new StringBuffer("OPatchSessionHelper::sortForRollbackSnowballs()");
       OLogger.debug(buff);

       // Null, empty and single-element inputs are returned untouched.
       if (oneoffs == null || oneoffs.length == 0 || oneoffs.length == 1)
       {
           buff.append(" oneoffs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return oneoffs;
       }

       // Arrays.sort uses OneOffEntry's natural ordering and sorts the given array in place, and
       // that same array is returned.
       Arrays.sort(oneoffs);

       return oneoffs;
    }

    /**
     * Sorts patches into six buckets and keeps input order inside each: snowball translatable,
     * snowball non-translation, snowball translation, then the same three for non-snowball
     * patches. The result is a new array.
     */
    public static PatchObject[] sortForApplySnowballs(PatchObject[] pObjs)
    {
       StringBuffer buff =
           new StringBuffer("OPatchSessionHelper::sortForApplySnowballs()");

       if (pObjs == null || pObjs.length == 0 || pObjs.length == 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       ArrayList pList = new ArrayList();

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getPatchID());
       }
       OLogger.debug(buff);

       ArrayList newList = new ArrayList();
       ArrayList transList = new ArrayList();
       ArrayList langList = new ArrayList();
       ArrayList otherList = new ArrayList();
       ArrayList singletonTransList = new ArrayList();
       ArrayList singletonOtherList = new ArrayList();
       ArrayList singletonLangList = new ArrayList();

       PatchObject po = null;

       for(int i = 0; i < pList.size(); i++)
       {
           po = (PatchObject) pList.get(i);

           // The tests run top-down, so a patch that is both translatable and possibly a
           // translation lands in the translatable bucket.
           if(po.isSnowballPatch() && po.getPatchInventory().isTranslatable())
           {
               transList.add(po);
           }
           else if(po.isSnowballPatch() && !po.getPatchInventory().mayBeTranslation())
           {
               otherList.add(po);
           }
           else if(po.isSnowballPatch() && po.getPatchInventory().mayBeTranslation())
           {
               langList.add(po);
           }
           else if(!po.isSnowballPatch() && po.getPatchInventory().isTranslatable())
           {
               singletonTransList.add(po);
           }
           else if(!po.isSnowballPatch() && !po.getPatchInventory().mayBeTranslation())
           {
               singletonOtherList.add(po);
           }
           else
           {
               // Remaining case: non-snowball patches that may be translations.
               singletonLangList.add(po);
           }
       }

       newList.addAll(transList);
       newList.addAll(otherList);
       newList.addAll(langList);
       newList.addAll(singletonTransList);
       newList.addAll(singletonOtherList);
       newList.addAll(singletonLangList);

       PatchObject[] sortList = new PatchObject[newList.size()];
       buff = new StringBuffer ("Sorted list (after snowball order) is : ");
       for (int i = 0; i < newList.size(); i++)
       {
           sortList[i] = (PatchObject) newList.get(i);
           buff.append(" ").append(sortList[i].getPatchID());
       }
       OLogger.debug(buff);

       return sortList;
    }

    /**
     * Moves each overlay patch after the patch it overlays. For rollback the result is reversed so
     * overlays come first, and circular overlays throw.
     */
    public static PatchObject[] sortOnOverlay(PatchObject[] pObjs,
        boolean forApply)
    {
       boolean isOverlay      = false;
       StringBuffer buff = new StringBuffer(
           "OPatchSessionHelper::sortOnOverlay()");

       ArrayList pList = new ArrayList();

       if(pObjs == null || pObjs.length == 0 || pObjs.length== 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getPatchID());
       }
       OLogger.debug(buff);

       int moveTo  = -1;

       for(int i = 0; i < pList.size(); i++)
       {
           moveTo  = -1;
           // For p at index i, moveTo ends as the index of the last patch p overlays if that patch
           // comes after p, and as -1 if the last one found comes before p.
           for(int j = 0; j < pList.size(); j++)
           {
               PatchObject p = (PatchObject) pList.get(i);
               PatchObject q = (PatchObject) pList.get(j);

               if(!p.equals(q) && p.isOverlay(q.getPatchID()))
               {
                   isOverlay  = true;
                   if(i >  j)
                   {
                       moveTo = -1;
                   }
                   else
                   {
                       moveTo = j;
                   }
                   // Two patches that overlay each other cannot be ordered, so the sort stops with
                   // an exception.
                   if(q.isOverlay(p.getPatchID()))
                   {
                       // Circular overlay - but how do we not get a loop
                       // with it?  Return to the user an error.
                       buff = new StringBuffer(
                           "Circular overlay between patch ");
                       buff.append(p.getPatchID());
                       buff.append(" and patch ");
                       buff.append (q.getPatchID());
                       RuntimeException re = new RuntimeException(
                           buff.toString());
                       throw re;
                   }
               }
           }

           if(moveTo != -1)
           {
               // Removing p shifts the later entries left, so inserting at moveTo puts p right
               // after its base. Example: [O, B] with O overlaying B moves O to index 1, giving
               // [B, O]; apply keeps that order and rollback returns [O, B].
               PatchObject p = (PatchObject) pList.remove(i);
               pList.add(moveTo, p);
               // re-examine the entry now at index i
               i--;
           }
       }

       // Without any overlay relation the input array itself is returned; otherwise the result is
       // a new array.
       if (isOverlay)
       {
           PatchObject[] sortList = new PatchObject[pList.size()];
           buff = new StringBuffer ("Final sorted list is : ");
           if (forApply)
           {
               for (int i = 0; i < pList.size(); i++)
               {
                   sortList[i] = (PatchObject) pList.get(i);
                   buff.append(" ").append(sortList[i].getPatchID());
               }
           }
           else
           {
               for (int i = pList.size() - 1, j = 0; i >= 0; i--, j++)
               {
                   sortList[j] = (PatchObject) pList.get(i);
                   buff.append(" ").append(sortList[j].getPatchID());
               }
           }
           OLogger.debug(buff);

           return sortList;
       }
       else
       {
           return pObjs;
       }
    }

    /**
     * Same algorithm for inventory entries, matched by getID; the result is never reversed.
     */
    public static OneOffEntry[] sortOnOverlay(OneOffEntry[] pObjs)
    {
       boolean isOverlay      = false;
       StringBuffer buff = new StringBuffer(
           "OPatchSessionHelper::sortOnOverlay()");

       ArrayList pList = new ArrayList();

       if(pObjs == null || pObjs.length == 0 || pObjs.length== 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getID());
       }
       OLogger.debug(buff);

       int moveTo  = -1;

       for(int i = 0; i < pList.size(); i++)
       {
           moveTo  = -1;
           for(int j = 0; j < pList.size(); j++)
           {
               OneOffEntry p = (OneOffEntry) pList.get(i);
               OneOffEntry q = (OneOffEntry) pList.get(j);
               if(!p.equals(q) && p.isOverlay(q.getID()))
               {
                   isOverlay  = true;
                   if(i >  j)
                   {
                       moveTo = -1;
                   }
                   else
                   {
                       moveTo = j;
                   }
                   if(q.isOverlay(p.getID()))
                   {
                       // Circular overlay - but how do we not get a loop
                       // with it?  Return to the user an error.
                       buff = new StringBuffer(
                           "Circular overlay between patch ");
                       buff.append(p.getID());
                       buff.append(" and patch ");
                       buff.append(q.getID());
                       RuntimeException re = new RuntimeException(
                             buff.toString() );
                       throw re;
                   }
               }
           }

           if(moveTo != -1)
           {
               OneOffEntry p = (OneOffEntry) pList.remove(i);
               pList.add(moveTo, p);
               // re-examine the entry now at index i
               i--;
           }
       }

       if (isOverlay)
       {
           OneOffEntry[] sortList = new OneOffEntry[pList.size()];
           buff = new StringBuffer ("Final sorted list is : ");
           for (int i = 0; i < pList.size(); i++)
           {
               sortList[i] = (OneOffEntry) pList.get(i);
               buff.append(" ").append(sortList[i].getID());
           }
           OLogger.debug(buff);
           return sortList;
       }
       else
       {
           return pObjs;
       }
    }

    /**
     * Lists the database homes known to the cluster by running srvctl from crsHome: first config
     * to list the databases, then a per-database config to read each home.
     */
    public static String[] getDBHomes(String crsHome)
    {

        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getDBHomes() call");
        OLogger.debug(buff);

        ArrayList dbHomes = new ArrayList();
        String srvctlCmd = crsHome + File.separator + "bin" + File.separator + "srvctl";
        File srvctl = new File(srvctlCmd);

        // A missing srvctl means crsHome cannot be used for this lookup, so the call fails.
        if (!srvctl.exists())
        {
            buff = new StringBuffer("Command 'srvctl' does not exist in CRS home. Please provide valid CRS home.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        String getinstancesCmd = srvctlCmd + " config";

        SystemCall.ExecReturn rs = SystemCall.runtimeExec(getinstancesCmd);

        // If the listing command fails, the result is an empty array.
        if (rs.isOK())
        {
            String[] instances = rs.getNormalMessage().split("\n");

            for (int i=0;i<instances.length;i++)
            {
                if (instances[i] != null && !instances[i].equals(""))
                {
                    String getdbhomesCmd = getinstancesCmd + " database -d " + instances[i];
                    SystemCall.ExecReturn dbhomesRs = SystemCall.runtimeExec(getdbhomesCmd);
                    if (dbhomesRs.isOK())
                    {
                        String[] sentences = dbhomesRs.getNormalMessage().split("\n");
                        for (int j=0;j<sentences.length;j++)
                        {
                            // Lines starting with the home label are taken; substring(13) drops
                            // the 12-character label and the space that follows it.
                            if (sentences[j].startsWith("Oracle home:"))
                            {
                                dbHomes.add(sentences[j].substring(13));
                            }
                        }

                        // The fallback runs only while nothing has been found for any database so
                        // far. It takes the third field of lines that have exactly three
                        // whitespace-separated fields.
                        if(dbHomes.size() == 0)
                        {
                            //Handle the case when output does not have "oracle home" string in it.
                            for(int j = 0; j < sentences.length; j++)
                            {
                                TreeSet set = new TreeSet();
                                String[] parts = sentences[j].split("\\s+");
                                if(parts.length == 3 && parts[2] != null &&
                                       !parts[2].trim().equals(""))
                                {
                                    set.add(parts[2]);
                                }
                                if(set.size() != 0)
                                {
                                    dbHomes.addAll(set);
                                }
                            }
                        }

                    }
                    else
                    {
                        // When the per-database command fails, a verbose listing of all databases
                        // is tried, and the second field of each line is used as the home.
                        getdbhomesCmd = getinstancesCmd + " database -v";
                        dbhomesRs = SystemCall.runtimeExec(getdbhomesCmd);
                        if (dbhomesRs.isOK())
                        {
                            String[] outputs = dbhomesRs.getNormalMessage().split("\n");
                            for (int j=0;j<outputs.length;j++)
                            {
                                dbHomes.add(outputs[j].split("\\s+")[1]);
                            }
                        }
                    }
                }
            }
        }

        // Homes can repeat, since several databases may share one home.
        String[] allDBHomes = new String[dbHomes.size()];
        dbHomes.toArray(allDBHomes);

        return allDBHomes;
    }




    /**
     * Writes the session properties file as four key=value lines. Session apply, ID s1, patches 1
     * and 2 and no triggered patches give SessionName=apply, SessionID=s1, PatchID=1,2 and an
     * empty TriggeredPatchID.
     */
    public static void createSessionProperties(String oracleHomePath,
                                               String session,
                                               String sessionID,
                                               String []patchID,
                                               String []triggeredPatchID)
                                         throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::createSessionProperties()");
        OLogger.debug(buff);
        String propertiesPath = OPatchEnv.getSessionProperties(oracleHomePath);
        StringBuffer combinedpatchID = new StringBuffer();
        StringBuffer combinedTriggeredPatchID = new StringBuffer();
        // At least one patch ID is required; triggered IDs are optional.
        if(patchID == null || patchID.length == 0)
            throw new RuntimeException("PatchID not specified");
        combinedpatchID.append(patchID[0]);
        for(int i = 1; i < patchID.length; i++)
        {
            combinedpatchID.append(",");
            combinedpatchID.append(patchID[i]);
        }
        if(triggeredPatchID != null && triggeredPatchID.length > 0) {
            combinedTriggeredPatchID.append(triggeredPatchID[0]);
            for(int i = 1; i < triggeredPatchID.length; i++)
            {
                combinedTriggeredPatchID.append(",");
                combinedTriggeredPatchID.append(triggeredPatchID[i]);
            }
        }
        StringBuffer fileContents = new StringBuffer("SessionName=");
        fileContents.append(session);

        fileContents.append("\nSessionID=");
        fileContents.append(sessionID);

        fileContents.append("\nPatchID=");
        fileContents.append(combinedpatchID);
        fileContents.append("\nTriggeredPatchID=");
        fileContents.append(combinedTriggeredPatchID);

        buff = new StringBuffer("Writing the session properties file with the following :\n");
        buff.append(fileContents);
        OLogger.debug(buff);

        File f = new File(propertiesPath);
        // Any old file is deleted first and must really be gone, so stale keys cannot survive; if
        // deletion fails the method throws.
        if (f.exists()) {
            f.delete();
        }
        if (f.exists()) {
            buff = new StringBuffer("Unable to delete the existing file \"");
            buff.append(propertiesPath);
            buff.append("\"");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
        try {
            // SystemCall.createNewFile creates the file before it is opened, and println adds the
            // final line separator.
            SystemCall.createNewFile(propertiesPath);
            FileOutputStream fop = new FileOutputStream(f);
            PrintStream ps = new PrintStream(fop);
            ps.println(fileContents);
            ps.close();
            fop.close();
        }
        catch(FileNotFoundException e) {
            // Both failure kinds become RuntimeException with the underlying exception as cause.
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
        catch(IOException ioe) {
            RuntimeException re = new RuntimeException(ioe);
            throw re;
        }
    }

    /**
     * Adds a jar to the system class loader at run time, for JVMs whose system loader is a
     * URLClassLoader. A missing file is ignored.
     */
    public static void loadExternalLibFile(String libFilePath) {
        File externalLibFile = new File(libFilePath);
        if (!externalLibFile.exists()) {
            return;
        }
        // From Java 9 on the system class loader is not a URLClassLoader, so a jar cannot be
        // added at run time: it must be on the class path.
        if (!(ClassLoader.getSystemClassLoader() instanceof URLClassLoader)) {
            OLogger.printlnOnLog(OLogger.INFO, "OPatch cannot load the jar file \"" + externalLibFile
                + "\" at run time. Please put it on the class path.");
            return;
        }
        // addURL is protected in URLClassLoader, so it is reached by reflection after
        // setAccessible; a failure there surfaces as RuntimeException.
        Method addURL = initAddMethod();
        URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();
        if (externalLibFile.exists()) {
            try {
                // From here on, classes in the jar resolve through the system class loader for the
                // rest of the run.
                addURL.invoke(loader, externalLibFile.toURI().toURL());
            }
            catch(Exception e) {
                StringBuffer exceptionBuff = new StringBuffer("OPatch failed to load the jar file \"" +
                    externalLibFile +
                    "\". Please refer log file for more details");
                OLogger.printStackTrace(e);
                OLogger.log(OLogger.INFO, exceptionBuff.toString());
                // The wrapper keeps the stack trace of the underlying failure, so the log shows
                // where loading went wrong.
                RuntimeException re = new RuntimeException(exceptionBuff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

    }

    /**
     * Runs OUSession.cleanup with silent mode on and console output off, so cleanup messages go
     * only to the log. Console output is turned back on in finally.
     */
    public static void cleanup(String oracleHomePath) {
        // Runs when either system writes or inventory reads are allowed.
        if (Rules.SystemWrite_continue() || Rules.OUIRead_continue()) {
            try {
                boolean isSilent = OPatchEnv.isSilent();
                OPatchEnv.setSilent(true);
                OPatchACL.invokeOLogger(new OPatchSessionHelper(), "disableConsoleOutput", null);
                OUSession.cleanup(oracleHomePath);
                OPatchEnv.setSilent(isSilent);
            } catch(ExitOPatchException eoe) {
                // Failures are logged and not rethrown, so cleanup cannot end the session with an
                // error.
                OLogger.printStackTrace(eoe);
            } catch(RuntimeException re) {
                OLogger.printStackTrace(re);
            } catch (IllegalAccessException iae) {
                OLogger.printStackTrace(iae);
            } finally {
                try {
                    OPatchACL.invokeOLogger(new OPatchSessionHelper(), "enableConsoleOutput", null);
                } catch (IllegalAccessException iae) {
                    OLogger.printStackTrace(iae);
                }
            }
        }
    }

    /**
     Obtains java.net.URLClassLoader.addURL through reflection
     and makes it accessible.
     * @return Method
     */
    private static Method initAddMethod() {
        // Looks up the protected URLClassLoader.addURL(URL) and opens it for calls. Any failure,
        // such as the JVM refusing access, becomes RuntimeException.
        try {
            Method add = URLClassLoader.class.getDeclaredMethod(
                    "addURL", new Class[]{URL.class});
            add.setAccessible(true);
            return add;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends three fixed jars under the homes named by OPatch.* system properties, plus every
     * entry of the two optional extra class paths, to java.class.path. Each of them is then loaded
     * through loadExternalLibFile.
     */
    public static void loadFMWRelatedLibFile()
    {
        Properties prop = System.getProperties();
        boolean isWindows = OPatchEnv.isWindows();
        if(prop != null)
        {
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String fmwComponentHome = prop.getProperty("OPatch.FMW_COMPONENT_HOME");
            String commonComponentsHome = prop.getProperty("OPatch.COMMON_COMPONENTS_HOME");
            String weblogicClasspath = prop.getProperty("OPatch.WEBLOGIC_CLASSPATH");
            String opatchClasspath = prop.getProperty("OPatch.OPATCH_CLASSPATH");
            String classpath = prop.getProperty("java.class.path");

            StringTokenizer st1 = null;
            if(null != weblogicClasspath) {
                // Windows uses ; as path separator and other platforms use :, both when joining
                // paths and when splitting the extra class paths.
                if(isWindows) {
                    classpath = classpath + ";" + weblogicClasspath;
                    st1 = new StringTokenizer(weblogicClasspath, ";");
                }
                else {
                    classpath = classpath + ":" + weblogicClasspath;
                    st1 = new StringTokenizer(weblogicClasspath, ":");
                }
                // java.class.path is updated for later readers of the property. Changing it does
                // not by itself make classes loadable, which is why each jar is also loaded below.
                prop.setProperty("java.class.path", classpath);
            }

            StringTokenizer st2 = null;
            if(null != opatchClasspath) {
                if(isWindows) {
                    classpath = classpath + ";" + opatchClasspath;
                    st2 = new StringTokenizer(opatchClasspath, ";");
                } else {
                    classpath = classpath + ":" + opatchClasspath;
                    st2 = new StringTokenizer(opatchClasspath, ":");
                }
            }

            ArrayList fmwRelatedLibFileList = new ArrayList();

            StringBuffer libFile = new StringBuffer("");
            libFile.append(fmwComponentHome);
            libFile.append(File.separator);
            libFile.append("soa");
            libFile.append(File.separator);
            libFile.append("modules");
            libFile.append(File.separator);
            libFile.append("oracle.soa.fabric_11.1.1");
            libFile.append(File.separator);
            libFile.append("oracle.soa.wlstman.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();

            libFile = new StringBuffer("");
            libFile.append(commonComponentsHome);
            libFile.append(File.separator);
            libFile.append("modules");
            libFile.append(File.separator);
            libFile.append("oracle.ldap_11.1.1");
            libFile.append(File.separator);
            libFile.append("ldifloadtool.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();

            libFile = new StringBuffer("");
            libFile.append(oh);
            libFile.append(File.separator);
            libFile.append("biapps");
            libFile.append(File.separator);
            libFile.append("patch");
            libFile.append(File.separator);
            libFile.append("biappspatch.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();
            prop.setProperty("java.class.path", classpath);

            while(st1 != null && st1.hasMoreTokens()) {
                fmwRelatedLibFileList.add(st1.nextToken());
            }

            while(st2 != null && st2.hasMoreTokens()) {
                fmwRelatedLibFileList.add(st2.nextToken());
            }

            // Files that do not exist are skipped by loadExternalLibFile, so absent components
            // raise no error.
            for(int i=0; i < fmwRelatedLibFileList.size(); i++) {
                loadExternalLibFile((String)fmwRelatedLibFileList.get(i));
            }
        }
    }

    /**
     * Locates srvm.jar under OPatch.OUI_LOCATION, or under <home>/oui when that property is empty,
     * adds it to java.class.path and loads it.
     */
    public static void loadRACRelatedLibFile()
    {
        Properties prop = System.getProperties();
        boolean isWindows = OPatchEnv.isWindows();
        if(prop != null)
        {
            String oui = prop.getProperty("OPatch.OUI_LOCATION");
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String classpath = prop.getProperty("java.class.path");

            StringBuffer srvm_lib_location = new StringBuffer("");
            if(oui != null && !oui.equals(""))
            {
                srvm_lib_location.append(oui);
            }
            else
            {
                srvm_lib_location.append(oh);
                srvm_lib_location.append(File.separator);
                srvm_lib_location.append("oui");
            }
            srvm_lib_location.append(File.separator);
            srvm_lib_location.append("jlib");
            srvm_lib_location.append(File.separator);
            srvm_lib_location.append("srvm.jar");
            if(isWindows)
                classpath = classpath + ";" + srvm_lib_location.toString();
            else
                classpath = classpath + ":" + srvm_lib_location.toString();
            prop.setProperty("java.class.path", classpath);
            loadExternalLibFile(srvm_lib_location.toString());
        }
    }

    /**
     * Decides whether dst is writable, using a platform-specific check from OUIReplacer for
     * certain platform IDs.
     */
    public static boolean CanWrite(String oracleHomePath, File dst)
    {
        GenericInventory genericInventory = null;
        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }
        catch(Throwable t)
        {
            OLogger.printlnOnLog("Throwable occured: " + t.getMessage());
            // An inventory load failure is fatal; its message goes only to the log.
            throw new RuntimeException("Error in Load GenericInventory.");
        }

        int platformID;

        try
        {
            platformID = PatchObjectUtil.getARU_ID(oracleHomePath,genericInventory);
        }
        catch(Throwable t)
        {
            // A platform ID that cannot be read becomes 0, which leads to the plain File.canWrite
            // check.
            platformID = 0;
        }

        // platforms that need the HP-specific write check
        if(platformID == 59
                || platformID == 2
                || platformID == 278
                || platformID == 197
                )
        {
            // For the four listed IDs the OUIReplacer result is tried first and File.canWrite is
            // the fallback, so a yes from either is enough.
            boolean canWrite = OUIReplacer.canWriteForHpPlatform(dst.getAbsolutePath());
            if(!canWrite)
                canWrite = dst.canWrite();
            return canWrite;
        }
        return dst.canWrite();
    }

    /**
     * Immutable holder for an inventory, a patch object, a rollback flag, a Rac.RacType and a
     * RacProcessor node selection; it has no setters.
     */
    public static class LocalInfo
    {
        /**
         * The private no-argument constructor keeps instances from being created without values.
         */
        private LocalInfo(){}

        private GenericInventory genericInventory;
        private PatchObject patchObject;
        private Boolean needRollback;
        private Rac.RacType racType;
        private RacProcessor.MinDowntimeNodeSelection selects;

        public LocalInfo(GenericInventory oh,
                          PatchObject po,
                          boolean nRb,
                          Rac.RacType rt,
                          RacProcessor.MinDowntimeNodeSelection sel)
        {
            genericInventory = oh;
            patchObject = po;
            // The boolean is boxed on assignment, so getNeedRollbac never returns null for objects
            // built by this constructor.
            needRollback = nRb;
            racType = rt;
            selects = sel;
        }

        protected GenericInventory getGenericInventory()
        {
            return genericInventory;
        }

        protected PatchObject getPatchObject()
        {
            return patchObject;
        }

        protected Boolean getNeedRollbac()
        {
            return needRollback;
        }

        protected Rac.RacType getRacType()
        {
            return racType;
        }

        protected RacProcessor.MinDowntimeNodeSelection getSelection()
        {
            return selects;
        }
    }
} /* class Ends. */
