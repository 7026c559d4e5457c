/*
 * Runs the patch tool's util commands and records the values of their option arguments. Handlers
 * such as phbasedir, phbasefile, ps, fp, dp, fr, dr and cmd store their argument in static fields
 * here or in UtilEnv. Command methods read those values later, so the argument handlers must run
 * before the command that uses them. parseBaseDirListFile turns a base directory, a zip file or a
 * list file into patch locations, keeps only the patches named by the -id list, and caches the
 * result. checkComposite, the online patching commands, restoreoh and checkcomponents share that
 * cached result. Many command methods first return on a standalone home, then delegate to another
 * session or helper class and pass its runtime exception on.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.common.OUIComponent;
import model.common.OracleHome;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.FMWHandler;
import oracle.opatch.GenericInventory;
import oracle.opatch.InventorySessionManager;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEncrypt;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchException;
import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.PatchObject;
import oracle.opatch.SCM;
import oracle.opatch.StringResource;
import oracle.opatch.UtilSession;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.ZipUtilities;
import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.osysmodel.driver.crs.CrsProductDriver;

public class OUSession
{
    // some action env
    private static String patchBaseDir;
    /**
     * Path of the list file given with -phbasefile. parseBaseDirListFile reads it only when no
     * base directory was given, because the directory branch is tested first.
     */
    private static String patchBaseFile;
    /**
     * Set to true by phbasedir or setPatchBaseDirProvided, and no method here sets it back to
     * false. While it is true, parseBaseDirListFile works from patchBaseDir and ignores
     * patchBaseFile.
     */
    private static boolean baseDir = false;
    /**
     * Set only by phbasefile, and only after the file is found readable. Callers test it together
     * with baseDir to choose between the single -ph location and parseBaseDirListFile.
     */
    private static boolean phBaseFile = false;

    /**
     * Private, so the class is used through its static methods. The argument handlers create an
     * instance only to pass it to OPatchACL.setArgumentError.
     */
    private OUSession()
    {
    }

    public static boolean isPatchBaseDirProvided()
    {
        return baseDir;
    }

    /**
     * Switches on the base-directory branch without checking that patchBaseDir is set. Unlike
     * phbasedir, neither this method nor setPatchBaseDir clears cachePatchLocs, so a list that is
     * already cached is still returned afterwards.
     */
    public static void setPatchBaseDirProvided()
    {
        baseDir = true;
    }

    protected static String getPatchBaseDir()
    {
        return patchBaseDir;
    }

    protected static void setPatchBaseDir(String patchLocation)
    {
        patchBaseDir = patchLocation;
    }

    public static boolean isPatchBaseFileProvided()
    {
        return phBaseFile;
    }

    protected static String getPatchBaseFile()
    {
        return patchBaseFile;
    }

    /** Returns true if the given location holds both an "etc" and a "files" entry.
     * @return true if the location looks like a single patch.
     * @param loc The patch location to check.
     */
    protected static boolean isValidPatchLoc(String loc)
    {
        boolean hasEtc = false;
        boolean hasFile = false;

        File f = new File(loc);

        String[] entries;

        if ((f == null) || (f.exists() && !f.isDirectory()))
            return false;

        entries = f.list();

        for (int i = 0; i < entries.length; i++)
        {
            String entry = entries[i];

            // The match is by substring, so an entry such as "etc_old" or "myfiles" also counts.
            // An entry whose name contains both words counts only as etc, because of the else.
            if (entry.indexOf("etc") != -1)
                hasEtc = true;
            else if (entry.indexOf("files") != -1)
                hasFile = true;
        }

        return hasEtc && hasFile;
    }

    // Caches the parsed patch locations so that repeated calls skip the parsing.
    static String[] cachePatchLocs = null;
    /** Returns the full path names of patch locations to be processed. It parses
     *  through the patch location argument checking for zip files and expanding
     *  them if needed.
     *
     * @return The list of full path names of patches to be processed.
     * @throws FileNotFoundException if patch information not found.
     * @throws IOException
     * @throws RuntimeException
     */
    protected static String[] parseBaseDirListFile() throws FileNotFoundException, IOException, RuntimeException
    {
        // Filled by one of the two branches below. When an -id list was given it is then replaced
        // by the filtered subset.
        String[] patchLocs = null;      // ret value

        String[] tmpPatchLocs = null;
        boolean isBaseDirZipFile = false;

        // The cache is cleared only when phbasedir or phbasefile take a new base, so later calls
        // return the first result even if patchBaseDir or patchBaseFile change otherwise. Repeated
        // calls, such as checkComposite followed by the command itself, therefore do not extract
        // zip files a second time. The cached array is the one left after the -id filtering below.
        if (cachePatchLocs != null)
            return cachePatchLocs;

        // The base directory option wins when both base options are set. The list file is read
        // only in the else branch.
        if (isPatchBaseDirProvided())
        {
            String phBaseDir = getPatchBaseDir();
            File patchDir  = new File(phBaseDir);

            // A path that is not a directory is accepted only if its name ends in .zip. It is
            // unpacked, and the extracted top-level directory takes over as the base for the rest
            // of the method.
            if (!patchDir.isDirectory())
            {
                // it is not a directory. So check if it is a zip file.
                // if it is not neither directory nor zip, get out.

                if (!phBaseDir.endsWith(".zip"))
                {
                    OLogger.println("The patch base location should be a directory or a zip file.");
                    RuntimeException re = new RuntimeException("Invalid patch zip file.");
                    throw re;
                }
                else
                {
                    String extractLoc = OPatchEnv.getPatchUnzipLocation();
                    isBaseDirZipFile = true;
                    String topLevelDir;

                    try
                    {
                        topLevelDir = ZipUtilities.unzip(phBaseDir, extractLoc);
                    }
                    catch (RuntimeException re)
                    {
                        throw re;
                    }

                    // ZipUtilities.unzip returns the name of the top-level directory it created.
                    // For example, extracting into /tmp/x with top-level directory p1 gives
                    // /tmp/x/p1, which must exist as a directory or the call fails.
                    String fullPath = extractLoc + File.separator + topLevelDir;
                    patchDir  = new File(fullPath);

                    if (!patchDir.exists() || !patchDir.isDirectory())
                    {
                        RuntimeException re = new RuntimeException("Could not extract the given zip file");
                        throw re;
                    }

                    // Overwriting the static patchBaseDir makes later getPatchBaseDir calls return
                    // the extracted directory instead of the zip path.
                    patchBaseDir = fullPath;
                    phBaseDir = fullPath;
                }
            }

            // Collects the result locations in the order they are found. Extracted directories are
            // stored here, not their zip paths.
            ArrayList al = new ArrayList();

            // When the base location is itself a single patch (it has etc and files entries) or a
            // composite patch, it is the only result, and the empty array makes the loop below
            // run zero times.
            if (OUSession.isValidPatchLoc(phBaseDir) || PQSession.isComposite(phBaseDir))
            {
                tmpPatchLocs = new String[] {};

                al.add(phBaseDir);
            }
            else
            {
                // Sorting the child names puts the patch locations in lexicographic order,
                // whatever order the file system lists them in.
                tmpPatchLocs = patchDir.list();
                Arrays.sort(tmpPatchLocs);
            }


            for (int i = 0; i < tmpPatchLocs.length; i++)
            {
                // Children are joined to phBaseDir by name. For a zipped base they therefore
                // resolve inside the extracted tree.
                String pLoc = phBaseDir + File.separator + tmpPatchLocs[i];
                File pFile = new File(pLoc);

                if (!pFile.isDirectory() && pLoc.endsWith(".zip"))
                {
                    /**
                     * If the passed basedir is a zip file, then the extracted patch hierarchy
                     * will be checked to be a valid patch zip.
                     */
                    String fullPath;

                    try
                    {
                        // A nested zip is unpacked next to itself inside the extracted tree when
                        // the base was itself a zip. Otherwise it goes to the unzip location from
                        // OPatchEnv, so a plain base directory gets no new files.
                        if (isBaseDirZipFile)
                        {
                            String topLevelDir = ZipUtilities.unzip(pLoc, phBaseDir);
                            fullPath = phBaseDir + File.separator + topLevelDir;
                        }
                        else
                        {
                            String extPath = OPatchEnv.getPatchUnzipLocation();
                            String topLevelDir = ZipUtilities.unzip(pLoc, extPath);
                            fullPath = extPath + File.separator + topLevelDir;
                        }
                    }
                    catch (RuntimeException re)
                    {
                        throw re;
                    }

                    // The extracted top-level directory must exist. Its path, not the zip path, is
                    // the entry added to the result.
                    pFile = new File(fullPath);
                    if (!pFile.exists() || !pFile.isDirectory())
                    {
                        StringBuffer tBuff = new StringBuffer("The location \"");
                        tBuff.append(pLoc);
                        tBuff.append("\" is not a valid patch zip file. Its extraction ");
                        tBuff.append("did not create a directory.");

                        OLogger.println(tBuff.toString());
                        RuntimeException re = new RuntimeException(tBuff.toString());
                        throw re;
                    }

                    al.add(fullPath);
                }
                else if (pFile.isDirectory())    // this is a directory. Add it.
                {
                    // Any child directory is taken as a patch candidate without checking for etc
                    // and files. Whether it is a real patch shows only later, when a PatchObject
                    // is built from it.
                    al.add(pLoc);
                }
                else if (pFile.isFile())
                {
                    // A plain file that is not a zip is only noted in the log and left out, so
                    // stray files in the base directory do not fail the run.
                    StringBuffer tBuff = new StringBuffer("Ignoring file \"");
                    tBuff.append(pLoc);
                    tBuff.append("\" in the patch directory. ");

                    OLogger.printlnOnLog(tBuff.toString());
                }
                else
                {
                    // this is neither a directory nor a file. Don't process!!
                    StringBuffer tBuff = new StringBuffer("The location \"");
                    tBuff.append(pLoc);
                    tBuff.append("\" is not a directory or a valid patch zip file. ");

                    OLogger.println(tBuff.toString());
                    // A child that is neither a directory nor a regular file ends the parse with
                    // an error, and nothing is cached.
                    RuntimeException re = new RuntimeException("Invalid patch location.");
                    throw re;
                }
            }

            patchLocs = new String[al.size()];
            al.toArray(patchLocs);
        }
        else
        {
            try
            {
                // Each line of the list file names one location, which may be a single patch, a
                // composite patch, a zip, or a directory that holds patches.
                File patchFile = new File(getPatchBaseFile());
                FileReader fr = new FileReader(patchFile);
                BufferedReader br = new BufferedReader(fr);
                ArrayList al = new ArrayList();

                String line = br.readLine();

                while (line != null)
                {
                    // A blank line is skipped. A line is also skipped when it equals an entry
                    // already collected. Zip lines are collected as their extracted paths, so a
                    // repeated zip line is not caught by this test.
                    if (!al.contains(line) && !line.equals(""))
                    {
                        File pDir = new File(line);

                        // Same rule as for the base directory: a non-directory must end in .zip
                        // and is unpacked into the unzip location from OPatchEnv.
                        if (!pDir.isDirectory())
                        {
                            if (!line.endsWith(".zip"))
                            {
                                StringBuffer tBuff = new StringBuffer("The location \"");
                                tBuff.append(line);
                                tBuff.append("\" is not a directory or a valid patch zip file. ");

                                OLogger.println(tBuff.toString());
                                RuntimeException re = new RuntimeException("Invalid patch location.");
                                throw re;
                            }
                            else
                            {
                                String extractLoc = OPatchEnv.getPatchUnzipLocation();
                                String topLevelDir;

                                try
                                {
                                    topLevelDir = ZipUtilities.unzip(line, extractLoc);
                                }
                                catch (RuntimeException re)
                                {
                                    throw re;
                                }

                                String fullPath = extractLoc + File.separator + topLevelDir;
                                pDir  = new File(fullPath);

                                if (!pDir.exists() || !pDir.isDirectory())
                                {
                                    StringBuffer tBuff = new StringBuffer("The location \"");
                                    tBuff.append(line);
                                    tBuff.append("\" is not a valid patch zip file. Its extraction ");
                                    tBuff.append("did not create a directory.");

                                    OLogger.println(tBuff.toString());
                                    RuntimeException re = new RuntimeException(tBuff.toString());
                                    throw re;
                                }

                                // From here on the extracted path replaces the zip line, both for
                                // the patch test below and for the entry that is added.
                                line = fullPath;
                            }
                        }

                        // The same etc and files substring test as isValidPatchLoc, with a guard
                        // so that a null listing simply means no entries.
                        String[] subDirs = pDir.list();
                        boolean hasEtc = false;
                        boolean hasFile = false;

                        for (int i = 0; subDirs != null && i < subDirs.length; i++)
                        {
                            String entry = subDirs[i];

                            if (entry.indexOf("etc") != -1)
                                hasEtc = true;
                            else if (entry.indexOf("files") != -1)
                                hasFile = true;
                        }

                        // A location that is a patch or a composite patch is added exactly as
                        // written in the file. Otherwise the line is treated as a directory of
                        // patches, one level deep.
                        if ((hasEtc && hasFile) || PQSession.isComposite(pDir.toString()) )
                        {
                            al.add(line);
                        }
                        else
                        {
                            // Child directories are added by absolute path. Child files are
                            // ignored here without a log line, unlike in the base directory
                            // branch.
                            String absolutePath = pDir.getAbsolutePath();
                            for (int i = 0; subDirs != null && i < subDirs.length; i++)
                            {
                                String entry = subDirs[i];

                                String eachSubEntry = absolutePath + File.separator + entry;
                                File eachEntry = new File(eachSubEntry);

                                if (eachEntry.isDirectory())
                                    al.add(eachSubEntry);
                            }
                        }
                    }

                    line = br.readLine();
                }

                patchLocs = new String[al.size()];
                al.toArray(patchLocs);

            }
            catch (IOException e)
            {
                throw e;
            }
        }

        // Keep only the patches selected by the -id option, if any.
        try {
            // With no -id list, or an empty one, the locations pass through unchanged. Otherwise
            // every requested ID must match at least one location, or the whole call fails.
            String[] selectedList = OPatchEnv.getUserSuppliedPatchIDs();

            boolean sListOK = false;
            boolean isPatchIDListOk = true;
            StringBuffer consolidateErrorMsg = new StringBuffer("");

            if ((selectedList != null) && (selectedList.length != 0))
            {
                ArrayList sList = new ArrayList();
                int count = 0;
                // A PatchObject is built for each pair of requested ID and location, so the work
                // grows as the number of IDs times the number of locations. A location whose
                // PatchObject cannot be built is logged and does not match.
                for (int i=0; i<selectedList.length; i++)
                {
                    sListOK = false;
                    StringBuffer fBuff = new StringBuffer("Process only patch IDs ");
                    fBuff.append("given by -id option.");

                    String sid = selectedList[i];

                    // This log line is written once for each requested ID.
                    OLogger.printlnOnLog(fBuff.toString());

                    for (int j=0; j<patchLocs.length; j++)
                    {
                        String loc = patchLocs[j];
                        PatchObject po = null;
                        try {
                            po = new PatchObject(loc);
                        } catch (Exception e) {
                            OLogger.printStackTrace(e);
                            po = null;
                        }
                        if ( (po != null) && (sid.equals(po.getPatchID())) )
                        {
                            // Adding at index count appends, because count always equals the list
                            // size. A location matched by two requested IDs is therefore listed
                            // twice, and restoreoh later drops such repeats by patch ID.
                            sList.add(count, loc);
                            count++;

                            sListOK = true;
                        }
                        else if ( (po != null) && (po.getPatchInventory().mayBeTranslation()))
                        {
                             // A location that may be a translation patch is kept when its patch
                             // ID starts with its original ID, an underscore and its language. For
                             // example, original ID 123 and language fr give the prefix 123_fr.
                             String id = po.getOriginalPatchID();
                            // patch language
                            String lang = po.getPatchInventory().getPatchLanguage();
                            String langId = id + "_" + lang;

                            if (po.getPatchID().startsWith(langId))
                            {
                                sList.add(count, loc);
                                count++;

                                sListOK = true;
                            }
                        }
                    }

                    // IDs that match nothing are collected, so that one error names all of them
                    // instead of stopping at the first.
                    if (!sListOK)
                    {
                        isPatchIDListOk = false;
                        consolidateErrorMsg.append("\nPatch ");
                        consolidateErrorMsg.append("\"" + sid + "\"").append(" is invalid (or) doesn't exist among the given individual patches.");
                    }
                }

                if(!isPatchIDListOk)
                {
                    consolidateErrorMsg.append("\nPlease specify a list of patch IDs ");
                    consolidateErrorMsg.append("separated by commas without spaces.");
                    OLogger.printlnOnLog(consolidateErrorMsg.toString());
                    // A bad -id list is reported as FileNotFoundException. It is thrown before the
                    // cache is set, so the next call parses again.
                    throw new FileNotFoundException(consolidateErrorMsg.toString());
                }

                // The filtered list replaces the full one and is the list that gets cached. It is
                // grouped by requested ID, in the order the IDs were given.
                patchLocs = new String[sList.size()];
                OLogger.printlnOnLogAndVerbose("The selected list of patches to apply by 'id' option are: " + sList.toString());
                sList.toArray(patchLocs);
            }
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw e;
        }

        cachePatchLocs = patchLocs;
        return patchLocs;
    }

    /**
     * Returns true if the passed method name is present in this class
     * and is not an explicitly disabled utility.
     *
     * @param methodName method name which needs to be validated if present in
     *  this class.
     * @return - true, if the method name is present. False, otherwise.
     */
    public static boolean checkMethod(String methodName)
    {
        // Becomes true on the first public method whose name equals methodName, ignoring case.
        // getMethods also returns public methods inherited from Object.
        boolean foundFlag = false;

        try
        {
            Class chkClass = Class.forName(OUSession.class.getName());

            Method[] methods = chkClass.getMethods();

            for (int i = 0; i < methods.length; i++)
            {
                if (methods[i].getName().equalsIgnoreCase(methodName))
                    foundFlag = true;

                // On the first match the disabled list decides. For example, if "cleanup" were in
                // DISABLED_UTILS, checkMethod("CLEANUP") would return false even though the method
                // exists.
                if (foundFlag)
                {
                    for (int di = 0; di < OPatchVersionSpecific.DISABLED_UTILS.length; di++)
                    {
                        if (methodName.equalsIgnoreCase(OPatchVersionSpecific.DISABLED_UTILS[di]))// Explicitly disabled to be run as util.
                        {
                            return false;
                        }
                    }

                    return foundFlag;
                }
            }
        }
        catch (Exception e)
        {
            // Any reflection failure is reported as "not found" rather than passed to the caller.
            return false;
        }

        return foundFlag;
    }

    /**
     * Returns true if the passed method name is a READ_ONLY util.
     * @param methodName method name just invoked by user.
     * @return - true, if the utility is listed as read only,
     *           else return false.
     */
    public static boolean isReadOnly(String methodName)
    {
        // Case-insensitive lookup in StringResource.READ_ONLY_UTILS. It does not check that the
        // name is a method of this class.
        for (int i=0; i<StringResource.READ_ONLY_UTILS.length; i++)
        {
            if (methodName.equalsIgnoreCase(StringResource.READ_ONLY_UTILS[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Called for an option that no other method handles.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void defaultOption(String oracleHomePath)
    {
        // Always fails with a RuntimeException that names the home, so the caller gets an error
        // for an option nothing else handled.
        StringBuffer buff = new StringBuffer("Unknown option on Oracle Home \"");
        buff.append(oracleHomePath).append("\"");
        throw new RuntimeException(buff.toString());
    }

    /**
     * Called for an argument that no option handles; it is only logged.
     */
    public static void defaultArgument(String arg)
    {
        // Unlike defaultOption, an unhandled argument is not an error. It is only logged at FINE
        // level.
        OLogger.log(OLogger.FINE, "OUSession::defaultArgument(), arg = " + arg);
    }

    /**
     * Method to be called when "-installocm" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void installocm(String oracleHomePath)
            throws RuntimeException
    {
        // The directory searched for bundled install bits comes from the OPatch.RUNNING_DIR system
        // property, and falls back to the home when that property is unset or empty.
        try
        {
            // check for the OCM install bits to see if it bundled the install bits.
            String curWorkDir = System.getProperty("OPatch.RUNNING_DIR");
            // as in SCM.processOCM, an unset running directory stands for the home
            if (curWorkDir == null || curWorkDir.equals(""))
            {
                curWorkDir = oracleHomePath;
            }
            // Missing install bits only print a notice. The option is still validated and
            // processed below, and any failure there surfaces as an exception.
            if (!SCM.isPlatformSpecific(curWorkDir, oracleHomePath))
            {
                OLogger.println("\nOPatch is not bundled with OCM install bits.");
            }

            // One inventory object is fetched and passed to both validation and processing, so
            // both steps work on the same inventory.
            GenericInventory gInv = UtilSession.getGenericInventory(oracleHomePath);
            OPatchSessionHelper.validateOCMOption(oracleHomePath, gInv);
            OPatchSessionHelper.processOCM(gInv, oracleHomePath);
        }
        catch (Exception e)
        {
            // A checked or runtime exception is rewrapped with its message and original stack
            // trace. For other Throwables, such as Errors, only the message is kept.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        catch (Throwable t)
        {
            RuntimeException re = new RuntimeException(t.getMessage());
            throw re;
        }

        OLogger.println("\nPlease refer log file for "
                + "details of this util operation.");
    }

    /**
     * Method to be called when "-loadxml" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void loadxml(String oracleHomePath)
            throws RuntimeException
    {
        RuntimeException re;

        try
        {
            // Validation failures arrive as RuntimeException and propagate. The OK line prints
            // only when validateXMLFile returns normally.
            XmlValidator.validateXMLFile(oracleHomePath);
            OLogger.println("UtilSession: XML file is OK.");
        }
        catch (RuntimeException e)
        {
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-checkminimumopatchversion" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void checkminimumopatchversion(String oracleHomePath)
    {
        PatchObject po = null;
        String userInputVersion = "";
        boolean isComposite = false;
        PatchObject[] pos = null;

        // A standalone home prints a message and returns normally instead of failing. Many utils
        // below repeat this same check.
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            String patchLocation = OPatchEnv.getPatchloc();
            userInputVersion = OPatchEnv.getUserInputVersion();

            // A location is treated as a composite patch when the path returned by
            // validateComposite exists on disk.
            String compositeXmlLoc = CompositePatchObject.validateComposite( patchLocation );
            File compositeXml = new File( compositeXmlLoc );
            if ( compositeXml.exists() )
            {
                isComposite = true;
                // The -ph location is routed through parseBaseDirListFile as a base directory,
                // which also applies zip extraction and the -id filter. These calls change shared
                // static state for the rest of the run, and a list that is already cached is
                // returned as it is.
                setPatchBaseDirProvided();
                setPatchBaseDir( patchLocation );
                String [] patchLocs = parseBaseDirListFile();
                pos = new PatchObject[patchLocs.length];
                for (int j = 0; j < pos.length ; j++)
                {
                    // Every location returned by the parse must yield a PatchObject. A failure
                    // here is caught by the handler below, like the empty-version check.
                    pos[j] = new PatchObject(patchLocs[j]);
                    if (userInputVersion == null || userInputVersion.equals(""))
                    {
                        throw new RuntimeException("The input version is empty. Please give proper input version.");
                    }
                    if (pos[j] == null)
                    {
                        throw new RuntimeException("OPatch was not able to create a PatchObject from the input location. " +
                                "Please check if it is a valid patch using 'opatch query'");
                    }
                }
            }
            else
            {
                po = new PatchObject(patchLocation);
                if (userInputVersion == null || userInputVersion.equals(""))
                {
                    throw new RuntimeException("The input version is empty. Please give proper input version.");
                }
                if (po == null)
                {
                    throw new RuntimeException("OPatch was not able to create a PatchObject from the input location. " +
                            "Please check if it is a valid patch using 'opatch query'");
                }
            }
        }
        catch (Throwable t)
        {
            // Any failure while preparing prints the minimum-version error message and the cause,
            // then rethrows with only the message, so the original stack trace is lost.
            RuntimeException re = new RuntimeException(t.getMessage());
            ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.MIN_OPATCH_VERSION_ERROR);
            OLogger.println(t.getMessage()); // another layar of print is intentional.
            throw re;
        }

        try
        {
            PrereqResult resObj = null;
            // Both branches call the same prereq with an array: all parsed patches for a
            // composite, or a one-element array for a single patch.
            if ( isComposite )
            {
                resObj = PrereqAPI.checkOPatchMinVersionRequirement( oracleHomePath, pos, userInputVersion);
            }
            else
            {
                resObj = PrereqAPI.checkOPatchMinVersionRequirement( oracleHomePath, new PatchObject[] {po}, userInputVersion);
            }
            // PASSED and FAILED are both normal outcomes and print true or false. Any other status
            // prints the error message but does not throw.
            if (resObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
            {
                OLogger.println("Is patch compatible with the given user input version? : true");
            }
            else if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
            {
                OLogger.println("Is patch compatible with the given user input version? : false");
            }
            else
            {
                ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.MIN_OPATCH_VERSION_ERROR);
            }
        }
        catch (Throwable t)
        {
            RuntimeException re = new RuntimeException(t.getMessage());
            ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.MIN_OPATCH_VERSION_ERROR);
            OLogger.println(t.getMessage()); // another layar of print is intentional.
            throw re;
        }
        OLogger.println("UtilSession: checkMinimumOPatchVersion done.");
    }

    /**
     * Method to be called when "-lsinvrac" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void lsinvrac(String oracleHomePath)
    {
        RuntimeException re;

        try
        {
            // Delegates to LsSession and passes its RuntimeException on unchanged. Unlike most
            // utils here, there is no standalone-home check first.
            LsSession.lsinvrac(oracleHomePath);
            OLogger.println("UtilSession: lsInvRac done.");
        }
        catch (RuntimeException e)
        {
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-encryptvalue" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void encryptvalue(String oracleHomePath)
    {
        RuntimeException re;

        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        // No prompting in silent mode.
        if (OPatchEnv.isSilent())
        {
            // The call returns normally after this message, so nothing is encrypted and no error
            // is raised.
            OLogger.println("This operation cannot be invoked in 'silent' mode.");
        }
        else
        {
            // The value is read as a char array and turned into a String, because
            // OPatchEncrypt.performOperation takes a String. The encrypted result is printed on
            // the console.
            char[] input = SecurePrompter.readResponse("Please enter the value to be encrypted");

            String sinput = new String(input);

            try
            {
                String soutput = OPatchEncrypt.performOperation(OPatchEncrypt.ENCRYPT, sinput, oracleHomePath);
                OLogger.println("Encrypted value is :" + soutput);
            }
            catch (RuntimeException e)
            {
                re = e;
                throw re;
            }
        }
    }

    /**
     * Method to be called when "-updateopatchversion" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void updateopatchversion(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Delegates to UpdateVersion and passes any RuntimeException on unchanged. The
            // standalone check above is the only local logic.
            UpdateVersion.upgradeCompVersion(oracleHomePath);
        }
        catch (RuntimeException e)
        {
            RuntimeException re;
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-applysql" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void applysql(String oracleHomePath) throws RuntimeException, Exception
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // checkComposite runs first, so a composite location is rejected with an
            // OPatchException before any SQL runs. With base options set it also parses and caches
            // the base locations.
            checkComposite();
            ApplyRollbackSql.applySql(oracleHomePath);
            OLogger.println("UtilSession: applySql done.");
        }
        catch (RuntimeException e)
        {
            RuntimeException re;
            re = e;
            throw re;
        }
        catch (Exception e)
        {
            Exception re;
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-rollbacksql" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void rollbacksql(String oracleHomePath) throws RuntimeException, Exception
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Same order as applysql: the composite check first, then the rollback SQL step, with
            // exceptions passed on unchanged.
            checkComposite();
            ApplyRollbackSql.rollbackSql(oracleHomePath);
            OLogger.println("UtilSession: rollbackSql done.");
        }
        catch (RuntimeException e)
        {
            RuntimeException re;
            re = e;
            throw re;
        }
        catch (Exception e)
        {
            Exception re;
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-lsfiles" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void lsfiles(String oracleHomePath)
    {
        RuntimeException re;

        try
        {
            // Delegates to LsSession. No standalone-home check is made, and RuntimeException is
            // passed on.
            LsSession.lsfiles(oracleHomePath);
            OLogger.println("UtilSession: lsFiles done.");
        }
        catch (RuntimeException e)
        {
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-lsinvfiles" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void lsinvfiles(String oracleHomePath)
    {
        RuntimeException re;

        try
        {
            // Delegates to LsSession with no standalone-home check, and any RuntimeException is
            // passed on.
            LsSession.lsinvfiles(oracleHomePath);
            OLogger.println("UtilSession: lsInvFiles done.");
        }
        catch (RuntimeException e)
        {
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-napply" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void napply(String oracleHomePath)
    {
        try
        {
            // NApply.process does the work. Both catch clauses rethrow unchanged, and the done
            // line goes only to the log, not the console.
            NApply.process(oracleHomePath);
            OLogger.printlnOnLog("UtilSession: N-Apply done.");
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }

    }

    /**
     * Method to be called when "-nrollback" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void nrollback(String oracleHomePath)
    {
        try
        {
            // Mirrors napply: NRollback.process does the work, exceptions pass through, and the
            // done line goes only to the log.
            NRollback.process(oracleHomePath);
            OLogger.printlnOnLog("UtilSession: N-Rollback done.");
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to be called when "-runlocalmake" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void runlocalmake(String oracleHomePath)
    {
        RuntimeException re;

        try
        {
            // Unlike runremotemake and runanycommand, local make runs even on a standalone home,
            // because no standalone check is made here.
            MakeSession.runLocalMake(oracleHomePath);
            OLogger.println("UtilSession: runLocalMake done.");
        }
        catch (RuntimeException e)
        {
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-runremotemake" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void runremotemake(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Remote make is skipped with a message on a standalone home. Failures from
            // MakeSession pass through.
            MakeSession.runRemoteMake(oracleHomePath);
            OLogger.println("UtilSession: runRemoteMake done.");
        }
        catch (RuntimeException e)
        {
            RuntimeException re;
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-runanycommand" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void runanycommand(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Runs the command recorded through the cmd argument handler via MakeSession, except
            // on a standalone home.
            MakeSession.runAnyCommand(oracleHomePath);
            OLogger.println("UtilSession: runAnyCommand done.");
        }
        catch (RuntimeException e)
        {
            RuntimeException re;
            re = e;
            throw re;
        }
    }

    /**
     * Method to be called when "-copylistedfilestest" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void copylistedfilestest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The test variant of file copying. On failure a console line is printed before the
            // same exception is rethrown.
            CopyToNodes.copyListedFilesTest(oracleHomePath);
            OLogger.println("UtilSession: Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy files to remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of copylistedfilestest().

    /**
     * Method to be called when "-copylistedfiles" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void copylistedfiles(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Copies the listed files through CopyToNodes. The fp handler stores the file list
            // earlier, after checking that it is readable.
            CopyToNodes.copyListedFiles(oracleHomePath);
            OLogger.println("UtilSession: Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy files to remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of copylistedfiles().

    /**
     * Method to be called when "-copylisteddirstest" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void copylisteddirstest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The test variant of directory copying, with the same message-then-rethrow handling
            // as the file variants.
            CopyToNodes.copyListedDirsTest(oracleHomePath);
            OLogger.println("UtilSession: Directories copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy dirs to remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of copylisteddirstest().

    /**
     * Method to be called when "-isshared" option is specified.
     *
     * @param oracleHomePath, the destinatination for performing
     *          the IsShared operation
     */
    public static void isshared(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Both the completion line and the failure line go only to the log. The console sees
            // only the exception.
            IsShared.isShared(oracleHomePath);
            OLogger.printlnOnLog("UtilSession: IsShared command completed.");
        }
        catch (RuntimeException e)
        {
            OLogger.printlnOnLog("UtilSession could not finish executing IsShared command. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of isshared().

    /**
     * Method to be called when "-copylisteddirs" option is specified.
     *
     * @param oracleHomePath the Oracle Home path.
     */
    public static void copylisteddirs(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Copies the listed directories through CopyToNodes. The dp handler stores the list
            // earlier, after checking that it is readable.
            CopyToNodes.copyListedDirs(oracleHomePath);
            OLogger.println("UtilSession: Directories copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy dirs to remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of copylisteddirs().

    /**
     * Method to be called when "-removelistedfilestest" option is specified.
     *
     * @param oracleHomePath, the destination for removing files on the
     *                        remote nodes.
     */
    public static void removelistedfilestest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The test variant of file removal. The fr handler stores the list earlier and only
            // checks that it is not empty.
            RemoveOnNodes.removeListedFilesTest(oracleHomePath);
            OLogger.println("UtilSession: Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove files on remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // removelistedfilestest()

    /**
     * Method to be called when "-removelistedfiles" option is specified.
     *
     * @param oracleHomePath, the destinatination for removing the files.
     */
    public static void removelistedfiles(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Removes the listed files on the nodes through RemoveOnNodes, and prints a console
            // line on failure before rethrowing.
            RemoveOnNodes.removeListedFiles(oracleHomePath);
            OLogger.println("UtilSession: Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove files on remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of removelistedfiles().


    /**
     * Method to be called when "-removelisteddirstest" option is specified.
     *
     * @param oracleHomePath, the destination for removing dirstest on the
     *                        remote nodes.
     */
    public static void removelisteddirstest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The test variant of directory removal, which uses the list the dr handler stored
            // earlier.
            RemoveOnNodes.removeListedDirsTest(oracleHomePath);
            OLogger.println("UtilSession: Directories removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove dirs on remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // removelisteddirstest()


    /**
     * Method to be called when "-removelisteddirs" option is specified.
     *
     * @param oracleHomePath, the destinatination where the list of directories will
     *                        be removed.
     */
    public static void removelisteddirs(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Removes the listed directories through RemoveOnNodes, with the same
            // message-then-rethrow handling as the other node utils.
            RemoveOnNodes.removeListedDirs(oracleHomePath);
            OLogger.println("UtilSession: Directories removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove dirs on remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    } // End of removelisteddirs().

    /**
     * Method to be called when "-cleanup" option is specified.
     * Cleans up the backup area, or the storage of the given
     * timestamped patch ID.
     * @param oracleHomePath is the Oracle Home specified by user.
     */
    public static void cleanup(String oracleHomePath)
        throws ExitOPatchException, RuntimeException
    {
        String msg = "";

        try
        {
            // if command line then check composite (utility call does not have ph check).
            if (OPatchEnv.isCleanupCmdLine())
            {
                checkComposite();
            }

            // In report mode a notice is printed first and, further down, the size after cleanup
            // is not measured.
            if (OPatchEnv.isReport())
            {
                String reportMsg = OLogger.getString("OUI-67325");
                OLogger.println(reportMsg);
            }

            // args[0] files in oui inventory
            // args[1] dir in oui inventory
            msg = OLogger.getString("OUI-67323", new Object[] {"restore.sh,make.txt", "rac,scratch,backup"});
            // The file and directory lists are formatted into the confirmation prompt.
            // proceedWithOperationDefaultYes supplies the answer.
            String promptMsg = OLogger.getString("OUI-67057", new Object[] {msg, "[y|n]"});

            boolean proceed = false;

            proceed = OPatchEnv.proceedWithOperationDefaultYes(promptMsg);

            // A "no" answer ends with ExitOPatchException, which the outer handler passes through
            // unwrapped, unlike every other failure.
            if (!proceed)
            {
                ExitOPatchException ee =
                        new ExitOPatchException("UtilSession stopped cleaning up on request.");
                throw ee;
            }

            // A timestamped patch ID set by the ps argument handler narrows the cleanup to that
            // patch's directory under the home's patch storage path. Without one, the whole backup
            // area of the home is cleaned.
            String cookedPatchID = UtilEnv.getTimeStampedPatchID();

            if ((cookedPatchID != null) && (!cookedPatchID.equals("")))
            {
                StringBuffer pStorage = new StringBuffer("");
                pStorage.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
                pStorage.append(File.separator);
                pStorage.append(cookedPatchID);

                String patchStorage = pStorage.toString();

                File psDir = new File(patchStorage);

                // A missing storage directory is an error. The outer handler wraps it again, so it
                // reaches the caller as the cause of a RuntimeException.
                if (!psDir.exists())
                {
                    throw new RuntimeException("No patch storage directory \"" +
                            patchStorage + "\" for given Oracle Home.");
                }

                // Measuring the size is only informational. If it fails, a line is printed and the
                // cleanup still runs.
                try
                {
                    long sizeBefore =
                            PrereqAPI.getDirSize(new File(patchStorage));

                    OLogger.println("Size of directory \"" + patchStorage +
                            "\" before cleanup is " + sizeBefore + " bytes.");
                }
                catch (Exception e)
                {
                    OLogger.println("Unable to get info on total size of \"" +
                            patchStorage + "\" in bytes.");
                }

                OPatchUtilHelper.cleanupBackupArea(oracleHomePath, patchStorage);

                if (OPatchEnv.isReport() == false)
                {
                    try
                    {
                        long sizeAfter =
                                PrereqAPI.getDirSize(new File(patchStorage));

                        OLogger.println("Size of directory \"" + patchStorage +
                                "\" after cleanup is " + sizeAfter + " bytes.");
                    }
                    catch (Exception e)
                    {
                        OLogger.println("Unable to get info on total size of \"" +
                                patchStorage + "\" in bytes.");
                    }
                }
            }
            else
            {
                OPatchUtilHelper.cleanupBackupArea(oracleHomePath);
            }

            OLogger.println( OLogger.getString( "OUI-67324", new Object[] { "UtilSession"} ) );
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            // Everything other than ExitOPatchException is wrapped with the original as its cause,
            // so callers always see RuntimeException.
            RuntimeException re = new RuntimeException(t);
            throw re;
        }
    } // End of cleanup().

    /**
     * Method to enable online patching for a one-off patch or a list of one-off patches
     * on the node of the Oracle Home. This method will call UpdateRemoteNodes to perform
     * the actual operations.
     *
     * @param oracleHomePath The destination of the Oracle Home to be enabled online patching.
     * @throws RuntimeException if error occurred.
     */
    public static void enableonlinepatch(String oracleHomePath)
            throws RuntimeException
    {
        // Locations come from the first source that applies, in this order: the base directory or
        // list file, then the -id list checked against installed patches, then the single rollback
        // patch ID, then the -ph location.
        String[] patchLocs = null;
        String[] patchID = new String[1];
        // The rollback patch ID is kept in a one-element array so that it can be passed to
        // checkInstalledOneOffs the same way as the -id list.
        patchID[0] = OPatchEnv.getRollbackPatchid();
        Vector inPatchIDs = new Vector();
        boolean inSystem = false;
        StringBuffer buff = new StringBuffer("enableonlinepatch() ");
        buff.append("on Oracle Home ").append(oracleHomePath);
        OLogger.debug(buff);

        // construct patchLocs
        if (!isPatchBaseDirProvided() && !isPatchBaseFileProvided())
        {
            // OPatch check on installed patches. If not, OPatch will report an error.
            if (OPatchEnv.isUserSuppliedPatchIDs())
            {
                buff = new StringBuffer(" use supplied patch IDs");
                OLogger.debug(buff);
                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                // checkInstalledOneOffs fills both vectors. On FAILED the call continues with the
                // installed subset, unless that subset is empty, in which case it returns without
                // an error.
                PrereqResult pRes = PrereqAPI.
                        checkInstalledOneOffs(oracleHomePath, OPatchEnv.getUserSuppliedPatchIDs(),
                                installedPatchIDs, notInstalledPatchIDs);
                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                   if (installedPatchIDs.size() == 0)
                   {
                       OLogger.println("None of the given patches are present in the Oracle Home.");
                       return;
                   }

                   StringBuffer tbuf = new StringBuffer("Following patches are not installed and are skipped:\n");
                   tbuf.append(notInstalledPatchIDs.toString());
                   OLogger.println(tbuf.toString());
                }
                patchLocs = new String[installedPatchIDs.size()];

                for (int i=0; i<installedPatchIDs.size(); i++) {
                    // For an installed patch the location is its filemap info path in the home.
                    // inSystem makes the loop below build each PatchObject from the home and ID at
                    // the same index instead.
                    patchLocs[i] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                                     (String)installedPatchIDs.elementAt(i));
                }

                inPatchIDs = installedPatchIDs;
                inSystem = true;
            }
            else if ((patchID[0] != null) && (!patchID[0].equals("")))
            {
                // A single rollback ID that is not installed returns with a message rather than an
                // error.
                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                PrereqResult pRes = PrereqAPI.
                        checkInstalledOneOffs(oracleHomePath, patchID,
                                installedPatchIDs, notInstalledPatchIDs);
                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    OLogger.println("Patch " + notInstalledPatchIDs.elementAt(0) +
                            " is not present in the Oracle Home.");
                    return;
                }

                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                        (String)installedPatchIDs.elementAt(0));
                inPatchIDs = installedPatchIDs;
                inSystem = true;
            }
            else
            {
                buff = new StringBuffer("  get patchLoc from OPatchEnv.getPatchLoc()");
                OLogger.debug(buff);
                // The last source is the -ph location, which may be empty. The check that follows
                // catches that case.
                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchloc();
            }
        }
        else // has base DIR of FILE provided
        {
            buff = new StringBuffer(" baseDir or baseFile provided");
            OLogger.debug(buff);
            try
            {
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Failed to parseBaseDir(): ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

        // Only the first entry is checked. With the -ph source, this is where an unset patch
        // location fails.
        if (patchLocs[0] == null || patchLocs[0].equals(""))
        {
            buff = new StringBuffer("  patchLocs[0] is null or empty");
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException("Util \"enableOnlinePatch\" failed.");
            throw re;
        }

        // the database instance has to be up
        PrereqResult resObj = PrereqAPI.checkDBInstanceUp(oracleHomePath);
        // Any status other than PASSED aborts before any patch is touched, with the prereq result
        // text as the message.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
        {
            buff = new StringBuffer(resObj.toString());
            throw new RuntimeException(buff.toString());
        }

        for (int i=0; i<patchLocs.length; i++)
        {
            ArrayList filteredSet = new ArrayList();
            try
            {
                PatchObject pObj = null;
                if (!inSystem)
                {
                    pObj = new PatchObject(patchLocs[i]);
                }
                else
                {
                    pObj = new PatchObject(oracleHomePath, (String)inPatchIDs.elementAt(i));
                }
                String pID = pObj.getPatchID();
                if (!filteredSet.contains(pID))
                {
                   buff = new StringBuffer("Calling UpdateRemoteNodes.enableOnlinePatch() on patch " + pID);
                   OLogger.debug(buff);
                   filteredSet.add(pObj.getPatchID());
                   // Each patch is handed to UpdateRemoteNodes in turn. A failure stops the loop,
                   // and nothing here undoes patches that were handled earlier.
                   UpdateRemoteNodes.enableOnlinePatch(oracleHomePath, pObj);
                }
            }
            catch (Exception e)
            {
                OLogger.println("\nUtil \"enableOnlinePatch\" failed.");
                OLogger.println("Unable to create Patch Object. Check if the given patch location is correct.");
                // Any failure in the loop body, including a failure inside UpdateRemoteNodes, is
                // reported with the same patch-object message.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
    } // End of enableonlinepatch().

    /**
     * Method to disable online patching for a one-off patch or a list of one-off patches
     * on the node of the Oracle Home. This method will call UpdateRemoteNodes to perform
     * the actual operations.
     *
     * @param oracleHomePath The destination of the Oracle Home to be disabled online patching.
     * @throws RuntimeException if error occurred.
     */
    public static void disableonlinepatch(String oracleHomePath)
            throws RuntimeException
    {
        String[] patchLocs = null;
        String[] patchID = new String[1];
        patchID[0] = OPatchEnv.getRollbackPatchid();
        Vector inPatchIDs = new Vector();
        boolean inSystem = false;
        StringBuffer buff = new StringBuffer("disableonlinepatch on Oracle Home ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        // construct patchLocs
        if (!isPatchBaseDirProvided() && !isPatchBaseFileProvided())
        {
            // Same four sources as enableonlinepatch, with the same rule that an empty installed
            // subset returns quietly.
            if (OPatchEnv.isUserSuppliedPatchIDs())
            {
                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(oracleHomePath,
                                      OPatchEnv.getUserSuppliedPatchIDs(),
                                      installedPatchIDs, notInstalledPatchIDs);
                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                   if (installedPatchIDs.size() == 0)
                   {
                       OLogger.println("None of the given patches are present in the Oracle Home.");
                       return;
                   }

                   StringBuffer tbuf = new StringBuffer("Following patches are not installed and are skipped:\n");
                   tbuf.append(notInstalledPatchIDs.toString());
                   OLogger.println(tbuf.toString());
                }
                patchLocs = new String[installedPatchIDs.size()];

                for (int i=0; i<installedPatchIDs.size(); i++) {
                    patchLocs[i] = OPatchEnv.getPatchFilemapInfoLoc( oracleHomePath,
                                                                 (String)installedPatchIDs.elementAt(i));
                }

                inPatchIDs = installedPatchIDs;
                inSystem = true;
            }
            else if ((patchID[0] != null) && (!patchID[0].equals("")))
            {
                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(oracleHomePath,
                                      patchID,
                                      installedPatchIDs, notInstalledPatchIDs);
                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    OLogger.println("Patch " + notInstalledPatchIDs.elementAt(0) +
                            " is not present in the Oracle Home.");
                    return;
                }

                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchFilemapInfoLoc( oracleHomePath,
                                                              (String)installedPatchIDs.elementAt(0));
                inPatchIDs = installedPatchIDs;
                inSystem = true;
            }
            else
            {
                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchloc();
            }
        }
        else // has base DIR of FILE provided
        {
            buff = new StringBuffer(" baseDir or baseFile provided.");
            OLogger.debug(buff);
            try
            {
                // The base options go through the shared cached parse, so they include any -id
                // filtering and any zip extraction already done.
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Fail to parseBaseDir(): ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

        // The same first-entry guard as enableonlinepatch, but with a message specific to
        // disabling.
        if (patchLocs[0] == null || patchLocs[0].equals(""))
        {
            buff = new StringBuffer("Util \"disableOnlinePatch\" failed: ");
            buff.append("patchLoc is either null or empty");
            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }

        PrereqResult resObj = PrereqAPI.checkDBInstanceUp(oracleHomePath);
        if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
        {
            buff = new StringBuffer(resObj.toString());
            throw new RuntimeException(buff.toString());
        }

        // SIDs and nodes are paired by index. A SID is kept when its node is the local node or
        // blank. For example, SIDs a and b with nodes n1 and blank, on local node n2, keep only b.
        HashSet sidInfo = new HashSet();
        String[] dbSids = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();
        for (int i = 0; i < dbSids.length; i++)
        {
            if (dbNodes[i].equals(localNode) || dbNodes[i].equals(""))
                sidInfo.add(dbSids[i]);
        }

        Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        String onlineFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        // With no local SIDs, the rollback prereq below is given an empty property set and a blank
        // file path instead of the home's online property file.
        if (sidInfo == null || sidInfo.size() == 0)
        {
            onlineProp = new Properties();
            onlineFilePath = "";
        }

        // check all patches can be rolled back for the corresponding sid
        StringBuffer prereqBuff = new StringBuffer("");
        resObj = null;
        // All patches are checked before any is disabled. Failures are collected with their patch
        // ID, so one exception reports every failing patch and nothing is disabled.
        for (int i=0; i<patchLocs.length; i++)
        {
            PatchObject pObj = null;
            try
            {
                if (!inSystem)
                    pObj = new PatchObject(patchLocs[i]);
                else
                    pObj = new PatchObject(oracleHomePath, (String)inPatchIDs.elementAt(i));
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Unable to create Patch Object. Check if the given patch location is correct.");
                RuntimeException re = new RuntimeException(buff.toString());
                throw re;
            }

            // The prereq gets the local SIDs, the online properties, the local node name and the
            // flag true for every patch. Only its result status is examined here.
            resObj = PrereqAPI.checkOnlinePatchRollbackSid(pObj, sidInfo, onlineProp,
                            onlineFilePath, oracleHomePath, true, localNode);
            if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
            {
                prereqBuff.append("\nPatch ID: " + pObj.getPatchID() + "\n");
                prereqBuff.append(resObj.toString());
            }
        }

        if (!prereqBuff.toString().equals(""))
            throw new RuntimeException(prereqBuff.toString());

        // rollback all if sid is ok
        for (int i=0; i < patchLocs.length; i++)
        {
            ArrayList filteredSet = new ArrayList();
            try
            {
                // PatchObjects are built again here from the same locations or IDs, instead of
                // reusing the ones from the check loop.
                PatchObject pObj = null;
                if (!inSystem)
                    pObj = new PatchObject(patchLocs[i]);
                else
                    pObj = new PatchObject( oracleHomePath, (String)inPatchIDs.elementAt(i));

                if (!filteredSet.contains( pObj.getPatchID()))
                {
                    filteredSet.add(pObj.getPatchID());
                    // Disabling happens only after all prereqs passed. A failure part way stops
                    // the loop, and no undo is attempted here for earlier patches.
                    UpdateRemoteNodes.disableOnlinePatch(oracleHomePath, pObj);
                }
            }
            catch (Exception e)
            {
                buff = new StringBuffer("\n Util \"disableOnlinePatch\" failed.");
                buff.append("Unable to create Patch Object. Check if the given patch location is correct.");
                RuntimeException re = new RuntimeException(buff.toString());
                throw re;
            }
        }
    } // End of disableonlinepatch().

    /**
     * Method to restore OH during an opatch session for a patch or merged patch.
     * The patch locations are taken from OPatchEnv.getPatchloc() or from the
     * patch base directory or file.
     *
     * @param	oracleHomePath	The Oracle Home location.
     * @throws	RuntimeException	If error occured.
     */
    public static void restoreoh(String oracleHomePath) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OUSession::restoreOH()");
        OLogger.debug(buff);
        // The session properties file of the home describes the session to restore. checkComposite
        // runs in the same try block, so a composite location and an unreadable file both end as
        // RuntimeException.
        String propertiesPath = OPatchEnv.getSessionProperties(oracleHomePath);
        Properties prop = new Properties();
        try
        {
            checkComposite();
            FileInputStream fs = new FileInputStream(propertiesPath);
            prop.load(fs);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        // SessionName selects the restore path. PatchID holds one ID or a comma-separated list.
        // TriggeredPatchID is an optional comma-separated list. A missing SessionName, SessionID
        // or PatchID is not checked for before use.
        String sessionName = prop.getProperty("SessionName");
        String sessionID = prop.getProperty("SessionID");
        String patchID = prop.getProperty("PatchID");
        String triggeredPatchID = prop.getProperty("TriggeredPatchID");

        // Apply and napply sessions need patch locations to rebuild their PatchObjects. Rollback
        // sessions rebuild them from the home by ID instead.
        if (sessionName.equals(OPatchSession.APPLY.getSessionName()) ||
                sessionName.equals(OPatchEnv.getNApplySessionName()))
        {
            String[] patchLocs = null;
            PatchObject[] pObj = null;

            // Without base options the single -ph location is required. With them the shared parse
            // supplies the list, including any -id filtering.
            if (!isPatchBaseDirProvided() && !isPatchBaseFileProvided())
            {
                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchloc();

                if (patchLocs[0] == null || patchLocs[0].equals(""))
                {
                    RuntimeException re = new RuntimeException("No patch location specified. Restore cannot proceed.");
                    throw re;
                }
            }
            else      // -phBaseDir is specified
            {
                try
                {
                    patchLocs = parseBaseDirListFile();
                }
                catch (Exception e)
                {
                    RuntimeException re = new RuntimeException(e);
                    throw re;
                }
            }

            // Filter duplicated patch locations so that no redundant patch objects are created.
            ArrayList pObjsList = new ArrayList();
            ArrayList filteredSet = new ArrayList();
            for (int i = 0; i < patchLocs.length; i++)
            {
                try
                {
                    // Patch objects are keyed by patch ID, so the same patch reached through two
                    // locations, such as a duplicate from the -id filter, is restored once.
                    PatchObject tmpPObj = new PatchObject(patchLocs[i]);
                    if (!filteredSet.contains(tmpPObj.getPatchID()))
                    {
                        filteredSet.add(tmpPObj.getPatchID());
                        pObjsList.add(tmpPObj);
                    }
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
            pObj = new PatchObject[pObjsList.size()];
            pObjsList.toArray(pObj);

            // the session is apply or napply; do restore of Apply
            if (sessionName.equals(OPatchSession.APPLY.getSessionName()))
            {
                // A plain apply session must have exactly one patch. Its cooked ID must equal
                // SessionID and its patch ID must equal PatchID. Each mismatch has its own error.
                if (pObj.length > 1)
                {
                    RuntimeException re = new RuntimeException("Session is apply, but there are more than one session patches.");
                    throw re;
                }
                else if (!sessionID.equals(pObj[0].getCookedPatchID()))
                {
                    RuntimeException re = new RuntimeException("SessionID does not match patchID with timestamp.");
                    throw re;
                }
                else if (!patchID.equals(pObj[0].getPatchID()))
                {
                    RuntimeException re = new RuntimeException("PatchID does not match patch in the given location.");
                    throw re;
                }

                // only restore applied patches
                OPatchSession.restoreSystemAndInventory(oracleHomePath, sessionID, true);

            }
            else
            {
                //session is Napply, check if all patch location is specified?

                String[] patchIDs = patchID.split(",");
                // For napply, every ID in PatchID must appear among the given locations. For
                // example, PatchID 1,2,3 with locations for 1 and 3 prints 2 and fails. Extra
                // locations are not rejected.
                MergedPatchObject mPo =
                        new MergedPatchObject(sessionName, sessionID);

                StringBuffer pBuff = new StringBuffer();
                for (int i = 0; i < patchIDs.length; i ++)
                {
                    boolean found = false;
                    for (int j = 0; j < pObj.length; j++)
                    {
                        if (patchIDs[i].equals(pObj[j].getPatchID()))
                            found = true;
                    }

                    if (!found)
                    {
                        pBuff.append(patchIDs[i]);
                        pBuff.append(" ");
                    }
                }

                if (pBuff.length() > 0)
                {
                    buff = new StringBuffer("Patch location is not specified for the following patches : ");
                    buff.append(pBuff);
                    OLogger.println(buff.toString());

                    RuntimeException re = new RuntimeException("Patch location specified is not complete.");
                    throw re;
                }

                // ready to restore
                mPo.restoreSystemAndInventory(oracleHomePath, sessionID);
            }

            // run restore plugin  Apply/ Post actions
            for (int i = 0; i < pObj.length ; i++)
            {
                // Plugin actions run in two passes around the make step, first with the last flag
                // false and later with it true. Triggered patches follow the session patches in
                // each pass, with their second flag true.
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObj[i], true, false, false);
            }

            boolean triggered = false;
            String[] tPatchIDs = null;
            PatchObject[] tPobjs = null;

            // Triggered patches are rebuilt from the home by ID. If any one fails, the restore
            // aborts after system and inventory have already been restored.
            if ((triggeredPatchID != null) && (!triggeredPatchID.equals("")))
            {
                tPatchIDs = triggeredPatchID.split(",");
                tPobjs = new PatchObject[tPatchIDs.length];
                for (int i = 0; i < tPatchIDs.length; i++)
                {
                    try
                    {
                        tPobjs[i] = new PatchObject(oracleHomePath, tPatchIDs[i]);
                        triggered = true;
                    }
                    catch (Exception e)
                    {
                        RuntimeException re = new RuntimeException("Unable to create the patchobject for patch " + tPatchIDs[i]);
                        throw re;
                    }
                }
            }

            if (triggered)
            {
                for (int i = 0; i < tPobjs.length; i++)
                {
                    OPatchSession.restorePluginActions(oracleHomePath, sessionID, tPobjs[i], true, true, false);
                }
            }

            // make takes care for both Apply or Napply.
            if (!OPatchEnv.isWindows())
            {
                // Make is skipped on Windows. On other systems it is also skipped when the no-link
                // option is set, and then only an info message is logged.
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    OPatchSession.restoreMake(oracleHomePath, sessionID);
                }
            }

            // run restore plugin  Apply/ post actions
            for (int i = 0; i < pObj.length ; i++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObj[i], true, false, true);
            }

            if (triggered)
            {
                for (int i = 0; i < tPobjs.length; i++)
                {
                    OPatchSession.restorePluginActions(oracleHomePath, sessionID, tPobjs[i], true, true, true);
                }
            }
        }
        else if (sessionName.equals(OPatchSession.ROLLBACK.getSessionName()) ||
                sessionName.equals(OPatchEnv.getNRollbackSessionName()))
        {
            // Rollback sessions restore system and inventory first, then rebuild each patch in
            // PatchID from the home. Their plugin actions run with the first flag false and the
            // second flag true.
            if (sessionName.equals(OPatchSession.ROLLBACK.getSessionName()))
            {
                OPatchSession.restoreSystemAndInventory(oracleHomePath, sessionID, true);
            }
            else
            {
                MergedPatchObject mPo = new MergedPatchObject(sessionName, sessionID);
                mPo.restoreSystemAndInventory(oracleHomePath, sessionID);

            }

            String[] patchIDs = patchID.split(",");
            PatchObject[] pObjs = new PatchObject[patchIDs.length];

            for (int i = 0; i < patchIDs.length; i ++)
            {
                try
                {
                    pObjs[i] = new PatchObject(oracleHomePath, patchIDs[i]);
                }
                catch (Exception e)
                {
                    RuntimeException re = new RuntimeException("Unable to create the patchobject for patch " + patchIDs[i]);
                    throw re;
                }
            }

            // run Rollback/ Apply plugin actions
            for (int i = 0; i < pObjs.length ; i++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObjs[i], false, true, false);
            }

            if (!OPatchEnv.isWindows())
            {
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    OPatchSession.restoreMake(oracleHomePath, sessionID);
                }
            }

            // run restore plugin  Rollback/ Post actions
            for (int i = 0; i < pObjs.length ; i++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObjs[i], false, true, true);
            }
        }
        else
        {
            // Any other session name, such as one left by a different command, is an error, and
            // nothing is restored.
            buff = new StringBuffer("Unknown session name in the properties file.");
            OLogger.debug(buff);

            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }
    }

    /**
     * Method to carry out the update for remote nodes.
     *
     * @param	oracleHomePath	The destination of the Oracle Home to be updated.
     * @throws	RuntimeException If error occurred.
     */
    public static void updateremotenodes(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Delegates to UpdateRemoteNodes.process except on a standalone home. A failure prints
            // a console line and is rethrown.
            UpdateRemoteNodes.process(oracleHomePath);
            OLogger.println("UtilSession: updateRemoteNodes done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to propagate all RAC files to remote nodes. ");
            RuntimeException re;
            re = e;
            throw re;
        }
    }


    /**
     * A command to verify the given patch has been applied in the given Oracle Home.
     *
     * @param oracleHomePath
     * @throws RuntimeException
     */
    public static void verify(String oracleHomePath) throws RuntimeException
    {
        try
        {
            OLogger.println("Verifying that patch has been applied to Oracle Home.");

            // checkComposite runs before the -ph check, so with base options it also parses them.
            // Only the -ph location is verified, however.
            checkComposite();

            String patchLoc = OPatchEnv.getPatchloc();

            if (patchLoc == null || patchLoc.equals(""))
                throw new RuntimeException("Please use -ph to point to the patch location.");

            // A false result from VerifyPatch.verify prints nothing and does not throw. Only a
            // true result prints the success line.
            boolean ok = VerifyPatch.verify(oracleHomePath, patchLoc);
            if (ok)
                OLogger.println("Patch has been verified successfully.");
        }
        catch (Exception e)
        {
            OLogger.println("UtilSession failed to verify patch on ORACLE_HOME. ");
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }


    /**
     * Method to serialise configuration information of the host.
     */
    public static void saveconfigurationsnapshot(String oracleHomePath)
    {
       try
       {
           // This guard runs only when this fixed file exists and is readable. The home must then
           // equal its crs_home property, or the util refuses to run. Without the file there is no
           // check.
           String olrLoc = "/etc/oracle/olr.loc";
           File olrFile = new File(olrLoc);
           File ohPath = new File(oracleHomePath);
           if (olrFile.exists() && olrFile.canRead())
           {
               FileInputStream pins = new FileInputStream(olrFile);
               Properties olrprop = new Properties();
               olrprop.load(pins);
               pins.close();
               String crs_home = olrprop.getProperty("crs_home");

               // canonical path check...
               try
               {
                   // The canonical form resolves links and dot segments, so an equivalent spelling
                   // of the home still matches. oracleHomePath keeps this form for the rest of the
                   // method.
                   oracleHomePath = ohPath.getCanonicalPath();
               }
               catch(IOException e)
               {
                   // OK, use absolute path
                   oracleHomePath = ohPath.getAbsolutePath();
               }

               // A missing crs_home property lets the check pass.
               if (crs_home != null && !crs_home.equals(oracleHomePath))
               {
                   throw new RuntimeException("This utility only be supported for GI home. Please specify the Oracle Home" +
                                              " to the Grid Infrastructure (GI) Home \"" + crs_home +
                                              "\" by option -oh or set it in ORACLE_HOME environment variable");
               }
           }
       }
       catch (Exception e)
       {
           RuntimeException re = new RuntimeException(e.getMessage());
           re.setStackTrace(e.getStackTrace());
           throw re;
       }

       String configFileLoc = OPatchEnv.getConfigFile();

       try
       {
           // Load the SRVM native library path before building the configuration graph.
           OUSessionHelper.loadSrvmLibPath(oracleHomePath);

           // The inventory session is ended before the configuration graph is built. Console
           // output then stays off until the finally block turns it back on, even on failure.
           InventorySessionManager.endInventorySession();

           OLogger.disableConsoleOutput();
           Properties sysProp = System.getProperties();

           boolean isExadata = CrsProductDriver.isExadata();
           CrsProductDriver crsDriver = new CrsProductDriver(isExadata, false);

           // ORACLE_HOME is set in this JVM's system properties before the graph is built, and it
           // is not reset afterwards.
           sysProp.put("ORACLE_HOME", oracleHomePath);
           SystemInstance si = crsDriver.constructConfigGraph();

           // Without a configured file the snapshot goes to sysconfig/configData.txt under the
           // central log directory of the home.
           if (configFileLoc == null || configFileLoc.equals(""))
           {
               configFileLoc = oracleHomePath + File.separator + StringResource.CENTRAL_LOG_DIR + File.separator
                       + "sysconfig" + File.separator + "configData.txt";
           }

           String localHostName = Cluster.getLocalNode();

           File configXMLFile = new File(configFileLoc);
           //only use absolute path if unable to construct canonical...
           try
           {
               configXMLFile = configXMLFile.getCanonicalFile();
           }
           catch(IOException e)
           {
                   configXMLFile = configXMLFile.getAbsoluteFile();
           }
           // An old snapshot is deleted and any missing parent directories are created before
           // writing, so each run replaces the file entirely.
           if (configXMLFile.exists()){
               configXMLFile.delete();
           }

           if (!configXMLFile.getParentFile().exists()){
               configXMLFile.getParentFile().mkdirs();
           }

           BufferedWriter fout = new BufferedWriter(new FileWriter(configXMLFile));


           Iterator iter = si.getEntities().iterator();
           while (iter.hasNext())
           {
               BaseClass b = (BaseClass) iter.next();
               // Only OracleHome entities are written, and only when the first host listed for the
               // home has the local node name.
               if (b instanceof OracleHome)
               {
                   OracleHome oh = (OracleHome)b;
                   if (localHostName.equals(oh.getHosts().get(0).getNodeName()))
                   {
                       StringBuffer line = new StringBuffer();

                       String path = oh.getPath();
                       String hometype = oh.getHomeType();
                       String owner = oh.getOwner();
                       List topLevelComps = oh.getTopLevelOUI();
                       OUIComponent comp = null;
                       if ( topLevelComps.size() > 0 )
                       {
                           comp = (OUIComponent)topLevelComps.get( 0 );
                       }

                       // One tab-separated line per home. For example, home type X at /u/h gives
                       // "X_home=/u/h", then version=<first top-level component's version> when
                       // there is one, then owner=<owner>.
                       line.append( hometype + "_home=" + path + "\t");
                       if ( comp != null )
                       {
                           line.append( "version=" + comp.getVersion() + "\t");
                       }
                       line.append( "owner=" + owner );

                       fout.write(line.toString());
                       fout.newLine();
                   }
               }
           }

           fout.flush();
           fout.close();
       }
       catch (Exception e)
       {
           OLogger.printStackTrace(e);
           RuntimeException re = new RuntimeException("UtilSession failed to generate configuration xml file [ " + e.getMessage() + " ]");
           re.setStackTrace(e.getStackTrace());
           throw re;
       }
       finally
       {
           OLogger.enableConsoleOutput();
       }

       // Reports configFileLoc, which may be the default path and not the canonical file that was
       // actually written.
       OLogger.println("The configuration snapshot file is saved on the location: " + configFileLoc + "\n");
    }

    public static void xmlinput(String arg)
    {
        // Stores the argument in UtilEnv without any check.
        UtilEnv.setXML(arg);
    }

    public static void cmd(String arg)
    {
        String command = arg;
        // Stores the command text in UtilEnv, where runanycommand later picks it up through
        // MakeSession.
        UtilEnv.setCommand(command);
    }

    /**
     * Accepts and ignores its argument.
     */
    public static void cmd_end(String arg)
    {
    }

    public static void ps(String arg)
    {
        // The timestamped patch ID stored here is what cleanup uses to choose one patch storage
        // directory.
        UtilEnv.setTimeStampedPatchID(arg);
    }

    public static void fp(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::fp()"));
        File fpFile = new File(arg);
        // The file must exist and be readable. Otherwise an argument error is recorded through
        // OPatchACL and nothing is stored, so the copy utils later run without a file list.
        if (!fpFile.exists() || !fpFile.canRead())
        {
            OLogger.println("The file \"" + arg + "\" does not exists or is not readable.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "fp file is not valid.");
            }
            catch (IllegalAccessException e)
            {
                OLogger.debug(new StringBuffer("OUSession::fp()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
        else
        {
            UtilEnv.setFilesToPropagate(arg);
        }
    }

    public static void dp(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::dp()"));
        File dpFile = new File(arg);

        // Same check as fp, applied to the directory list that the directory copy utils use.
        if (!dpFile.exists() || !dpFile.canRead())
        {
            OLogger.println("The file \"" + arg + "\" does not exists or is not readable.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "dp file is not valid.");
            }
            catch (IllegalAccessException e)
            {
                OLogger.debug(new StringBuffer("OUSession::dp()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
        else
        {
            UtilEnv.setDirectoriesToPropagate(arg);
        }
    }

    public static void fr(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::fr()"));
        // Unlike fp and dp, the -fr value is not checked on disk. Only null or empty is rejected
        // before it is stored.
        if ((arg == null) || (arg.equals("")))
        {
            OLogger.println("The argument for -fr \"" + arg + "\" is invalid.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "fr argument is not valid.");
            }
            catch (IllegalAccessException e)
            {
                OLogger.debug(new StringBuffer("OUSession::fr()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
        else
        {
            UtilEnv.setFilesToRemove(arg);
        }
    }

    public static void dr(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::dr()"));
        if ((arg == null) || (arg.equals("")))
        {
            OLogger.println("The argument for -dr \"" + arg + "\" is invalid.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "-dr argument is not valid.");
            }
            catch (IllegalAccessException e)
            {
                OLogger.debug(new StringBuffer("OUSession::dr()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
        else
        {
            UtilEnv.setDirectoriesToRemove(arg);
        }
    }

    public static void mp(String arg)
    {
        // Only echoes its argument on the console. Nothing is stored.
        OLogger.println("OUSession::mp(): " + arg);
    }

    public static void phbasedir(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::phBaseDir()"));
        File fDir = new File(arg);
        // Only existence is checked here. Whether the path is a directory or a zip is decided
        // later in parseBaseDirListFile.
        if (!fDir.exists())
        {
            OLogger.println("The argument \"" + arg + "\" does not exists.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "Patch base location is not valid.");
            }
            catch (IllegalAccessException e)
            {
            }
        }
        else
        {
            // A valid value also clears cachePatchLocs, so the next parse uses the new base
            // instead of a list cached earlier.
            OUSession.patchBaseDir = arg;
            OUSession.baseDir = true;
            cachePatchLocs = null;
        }
    }

    public static void phbasefile(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::phBaseFile()"));
        File fFile = new File(arg);
        // The list file must exist and be readable. A valid value sets the flag and clears the
        // cache, like phbasedir.
        if (!fFile.exists() || !fFile.canRead())
        {
            OLogger.println("The argument \"" + arg + "\" does not exists or is not readable.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "Patch base file is not valid.");
            }
            catch (IllegalAccessException e)
            {
            }
        }
        else
        {
            OUSession.patchBaseFile = arg;
            OUSession.phBaseFile = true;
            cachePatchLocs = null;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform deploy.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void deploy(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        // Besides the standalone check, these FMW commands need a home that OPatchEnv reports as a
        // BEA home. Otherwise they log the message and throw UnsupportedOperationException.
        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // FMWHandler.deploy takes no home argument. Any RuntimeException is passed on
            // unchanged.
            FMWHandler.deploy();
            OLogger.println("OPatch command 'deploy' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform undeploy.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void undeploy(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }


        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Same checks as deploy, then FMWHandler.undeploy.
            FMWHandler.undeploy();
            OLogger.println("OPatch command 'undeploy' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Pointer to perform lsdomains.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void lsdomains(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Lists domains through OPatchFmwPointer after the standalone and BEA home checks.
            OPatchFmwPointer.lsdomains();
            OLogger.println("OPatch command 'lsdomains' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Pointer to perform lshomes.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void lshomes(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Lists homes through OPatchFmwPointer after the same two checks.
            OPatchFmwPointer.lshomes();
            OLogger.println("OPatch command 'lshomes' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Pointer to perform checkapplicable.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void checkapplicable(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        // checkComposite's checked exceptions become RuntimeException with their message. An
        // OPatchException for a composite location passes through as it is.
        try
        {
            checkComposite();
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException ( e.getMessage());
        }
        catch (IOException e)
        {
            throw new RuntimeException ( e.getMessage());
        }

        // checkComposite does not require a -ph location, so the location is checked separately
        // before delegating.
        String patchLoc = OPatchEnv.getPatchloc();

        if ( ( patchLoc == null ) || ( patchLoc.equals( "" ) ) )
        {
            throw new RuntimeException("Please use -ph to point to the patch location.");
        }

        try
        {
            OPatchFmwPointer.checkApplicable(oracleHomePath);
            OLogger.println("OPatch command 'checkApplicable' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Pointer to perform checkcomponents.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void checkcomponents(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        String[] patchLocs = null;

        // Same choice of locations as the online patching utils, without the -id and rollback ID
        // sources: either the -ph location or the parsed base locations.
        if (!isPatchBaseDirProvided() && !isPatchBaseFileProvided())
        {
            String patchLoc = OPatchEnv.getPatchloc();

            if ( ( patchLoc == null ) || ( patchLoc.equals( "" ) ) )
            {
                throw new RuntimeException("Please use -ph (or) -phbasefile (or) -phbasedir to point to the patch location(s).");
            }
            else
            {
                patchLocs = new String[] {patchLoc};
            }
        }
        else      // -phBaseDir is specified
        {
            StringBuffer buff = new StringBuffer(" -phBaseDir or -phBaseFile provided");
            OLogger.debug(buff);
            //process patchLocs
            try
            {
                // Parse failures keep their original stack trace but are rethrown as
                // RuntimeException with a prefixed message.
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Failed to phbaseDir/phBaseFile options: ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

        try
        {
            checkComponents.checkComponents(oracleHomePath, patchLocs);
            OLogger.println("OPatch command 'checkComponents' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }

    }

    /**
     * Method to tranfer control to FMW Pointer to perform checkInstalledOneOffs.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void checkinstalledoneoffs(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Delegates to OPatchFmwPointer, which gets the home path. Unlike the other FMW
            // commands, there is no BEA home check here.
            OPatchFmwPointer.checkInstalledOneOffs(oracleHomePath);
            OLogger.println("OPatch command 'checkInstalledOneOffs' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform opatch start.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void start(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        HashSet targetList = OPatchFmwEnv.getFmwTargetList();
        String cmdTargetType = OPatchFmwEnv.getCmdTargetType();

        // Both -targets and -target_type must be set. The target list is tested first, so when
        // both are missing only its message is shown.
        if (targetList == null)
            throw new RuntimeException("Please use -targets to provide the list of targets of the domain for the 'start' operation.");
        else if (cmdTargetType == null)
            throw new RuntimeException("Please use -target_type to provide the target type for the 'start' operation.");

        try
        {
            FMWHandler.start();
            OLogger.println("OPatch command 'start' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform opatch stop.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void stop(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        HashSet targetList = OPatchFmwEnv.getFmwTargetList();
        String cmdTargetType = OPatchFmwEnv.getCmdTargetType();

        // Same target checks as start, in the same order, before FMWHandler.stop.
        if (targetList == null)
            throw new RuntimeException("Please use -targets to provide the list of targets of the domain for the 'stop' operation.");
        else if (cmdTargetType == null)
            throw new RuntimeException("Please use -target_type to provide the target type for the 'stop' operation.");

        try
        {
            FMWHandler.stop();
            OLogger.println("OPatch command 'stop' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform startComposite.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void startcomposite(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        String cmdCompName = OPatchFmwEnv.getCmdCompositeName();
        String cmdCompRev = OPatchFmwEnv.getCmdCompositeRevision();

        // The composite name is checked before the revision, so a missing name is reported even
        // when the revision is missing too.
        if (cmdCompName == null)
            throw new RuntimeException("Please use 'name' option to provide the composite name for the 'startComposite' operation.");
        else if (cmdCompRev == null)
            throw new RuntimeException("Please use 'revision' option to provide the composite revision for the 'startComposite' operation.");

        try
        {
            FMWHandler.startComposite();
            OLogger.println("OPatch command 'startComposite' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform stopComposite.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void stopcomposite(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        String cmdCompName = OPatchFmwEnv.getCmdCompositeName();
        String cmdCompRev = OPatchFmwEnv.getCmdCompositeRevision();

        // Same name-then-revision checks as startcomposite before FMWHandler.stopComposite.
        if (cmdCompName == null)
            throw new RuntimeException("Please use -name to provide the composite name for the 'stopComposite' operation.");
        else if (cmdCompRev == null)
            throw new RuntimeException("Please use -revision to provide the composite revision for the 'stopComposite' operation.");

        try
        {
            FMWHandler.stopComposite();
            OLogger.println("OPatch command 'stopComposite' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Method to tranfer control to FMW Handler to perform listComposites.
     *
     * @param - oracleHomePath path to ORACLE HOME.
     * @throws RunTimeException.
     */
    public static void listcomposites(String oracleHomePath)
        throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
             String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (! OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Needs no extra options beyond the standalone and BEA home checks.
            FMWHandler.listComposites();
            OLogger.println("OPatch command 'listComposites' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Returns null when no location is a composite. Otherwise it returns each composite location
     * with a newline before it; for example, composite locations a and c give "\na\nc", ready to
     * put into the error message.
     */
    public static String findCompositePatchLocations( String[] patchLocs )
    {
        ArrayList compositeLocs = new ArrayList();
        for ( int i = 0; i < patchLocs.length ; i++ )
        {

            // A location counts as composite when the path returned by validateComposite exists.
            String compositeXmlLoc = CompositePatchObject.validateComposite( patchLocs[i] );
            File compositeXml = new File( compositeXmlLoc );
            if ( compositeXml.exists() )
            {
                compositeLocs.add( patchLocs[i] );
            }
        }

        if ( compositeLocs.size() == 0)
        {
            return null;
        }

        String patchList = "";
        for ( int i = 0; i < compositeLocs.size() ; i++ )
        {
            patchList += "\n" + ( String ) compositeLocs.get( i );
        }

        return patchList;
    }

    /**
     * The single-location form of the same existence test. parseBaseDirListFile uses
     * PQSession.isComposite instead.
     */
    public static boolean isComposite( String patchLocation )
    {
        String compositeXmlLoc = CompositePatchObject.validateComposite( patchLocation );
        File compositeXml = new File( compositeXmlLoc );
        return compositeXml.exists();
    }


    // Throws an error if any of the given patch locations is a composite patch.
    public static void checkComposite()
        throws FileNotFoundException, IOException, RuntimeException
    {
        // Without base options only the -ph location is tested, even if it is null or empty. With
        // base options the shared parse runs, which may unzip and also fills the cache for the
        // command that follows.
        if (!isPatchBaseDirProvided() && !isPatchBaseFileProvided())
        {
            String[] patchLocs = new String[1];
            patchLocs[0] = OPatchEnv.getPatchloc();
            findCompositeAndErrorOut( patchLocs );
        }
        else      // -phBaseDir is specified
        {
            // process patchLocs
            String[] patchLocs = parseBaseDirListFile();
            // Composites anywhere in the parsed list are rejected, including one that is the base
            // directory itself.
            findCompositeAndErrorOut( patchLocs );
        }
    }
    public static void findCompositeAndErrorOut( String[] patchLocs )
    {
        String compositeLocs = findCompositePatchLocations( patchLocs );
        // A non-null result means at least one composite was found. The OPatchException message
        // embeds the newline-separated locations.
        if ( compositeLocs != null )
        {
            throw new OPatchException( OLogger.getString(
                "S_OPATCH_UTIL_COMPOSITE_ERROR", new Object[]{compositeLocs} ) );
        }

    }
}
