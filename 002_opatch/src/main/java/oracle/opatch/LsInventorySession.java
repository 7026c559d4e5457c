/*
 * Implements the lsinventory command. process() builds a GenericInventory for the given home, and
 * loadAndPrintInventory() loads it, opens an output file through init(), and works out from
 * OPatchEnv flags and Rules which sections to print. It prints them through LsInventoryPrinter
 * while a FileHandler attached to OLogger copies INFO-level output into that file. For clustered
 * homes it probes the nodes. With the all-nodes option it runs lsinventory -patch_checksum on
 * every node, copies the resulting logs back and compares their binary and checksum values. The
 * logFileHandler field is shared: init() must succeed before any step that changes its level, and
 * the finally block in loadAndPrintInventory() detaches it again.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchlogger.OLogger;
import oracle.ops.mgmt.cluster.ClusterCmd;

/**
 * LsInventorySession drives the process of listing the inventory details
 * of an Oracle Home, including the product components and one offs
 */
public class LsInventorySession extends OPatchSession
{
    /**
     * Created by init() and attached to OLogger, so INFO-level output is also written to the
     * output file. Print steps briefly set it to Level.OFF to keep selected text out of the file.
     * The finally block in loadAndPrintInventory() turns it off and detaches it. It stays null
     * until init() gets as far as creating it, so a failure before that skips the detach.
     */
    private FileHandler     logFileHandler = null;

    ////////////////////////////////////
    //  Constructor
    ////////////////////////////////////

    /**
     * Creates the session.
     */
    protected LsInventorySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    ////////////////////////////////////
    //  Look and Feel
    ////////////////////////////////////

    /**
     * Tells if this session class is only an reader. Should always return true.
     */
    public boolean isReadOnly()
    {
        // The field is forced to true on every call, so querying this method leaves the session
        // marked read-only whatever the constructor was given.
        readOnly = true;  // always be true
        return true;
    }

    ////////////////////////////////////
    //  Program Flow
    ////////////////////////////////////

    /**
     * Initilizes the session.
     */
    protected void init(String oracleHomePath)
    throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("LsInventory::init()");
        OLogger.debug(buff);

        RuntimeException re = null;
        // determine the output location and the corresponding file handler
        boolean ok = false;

        // The output file name is computed by a reflective call on OLogger through OPatchACL, from
        // the home path and this session's name. An IllegalAccessException from that call is
        // rethrown as a RuntimeException that keeps only the message.
        String sessionType = getSessionName();
        Object obj;
        String outputFileName = "";
        try {
            obj = OPatchACL.invokeOLogger(this, "getOutputFileNameForLsInv",
                new Object[] {oracleHomePath, sessionType});
            outputFileName = obj.toString();
        }
        catch (java.lang.IllegalAccessException e) {
            throw new RuntimeException(e.getMessage());
        }

        // the output file is written to the log directory
        buff = new StringBuffer("LsInventorySession::process(): creates an output file ");
        buff.append(outputFileName);
        OLogger.debug(buff);

        File outputFile = new File(outputFileName);
        try {
            // createNewFile returns false when the file already exists, and an IOException is
            // swallowed here, leaving ok false. Both cases reach the RuntimeException below, so
            // init() only succeeds with a name that did not exist before.
            ok = outputFile.createNewFile();
        }
        catch (IOException e) {
        }

        if (!ok) {
            buff = new StringBuffer("LsInventory cannot create the log directory ");
            buff.append(outputFileName);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        //
        // use the built-in FileHandler of java.util.logging to help
        // writing into the output file
        //
        try {
            // The name is passed to FileHandler as its file pattern. LsInventoryFileFormatter sets
            // the layout of each record, and Level.INFO makes this handler drop records below
            // INFO.
            logFileHandler = new FileHandler(outputFileName);
            logFileHandler.setFormatter(new LsInventoryFileFormatter());
            logFileHandler.setLevel(Level.INFO);
        }
        catch (IOException e) {
            // Reuses ok so that a handler that cannot be opened ends in the same kind of
            // RuntimeException as a file that cannot be created.
            ok = false;
        }

        if (!ok) {
            buff = new StringBuffer("LsInventory::init() failed to create output file ");
            buff.append(outputFileName);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        buff = new StringBuffer("LsInventory::init() returns");
        OLogger.debug(buff);

        // and now we can output the location.  Probably the best place
        // to do this is here so that it appears before anything else related
        // to the command being outputted
        buff = new StringBuffer("Lsinventory Output file location : ");
        buff.append(outputFileName);
        buff.append("\n");
        OLogger.log(OLogger.INFO, buff.toString());

        //
        // register the fileHandler with the OLogger, so that all messages
        // will be divert to the logFile
        //
        try {
            // Both calls go through OPatchACL reflection on OLogger. After addHandler, output sent
            // to OLogger at INFO or above can reach the file until rmHandler detaches the handler
            // in loadAndPrintInventory(). A reflective access failure becomes a RuntimeException
            // carrying only the message.
            OPatchACL.invokeOLogger(this, "setLsInventoryFileHandler",
              new Object[] {logFileHandler});
            OPatchACL.invokeOLogger(this, "addHandler",
              new Object[] {logFileHandler});
        }
        catch (java.lang.IllegalAccessException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * If user specifies "-matches <regExp>" option, then filter out the
     * components that match the regExp
     */
    protected InstalledComponent[] getMatchedComponent(
                                        InstalledComponent[] comps,
                                        String regExp)
    {
        InstalledComponent[] filteredComps = new InstalledComponent[0];
        ArrayList list = new ArrayList();
        StringBuffer buff = new StringBuffer();
        // The user pattern is wrapped as (.*)(regExp)(.*) and tested with matches(), so it only
        // has to occur somewhere in the ID. For example "db" becomes "(.*)(db)(.*)", which matches
        // "abc.dbx" but not "abc.xyz". With CASE_INSENSITIVE, "DB" matches the same IDs. A pattern
        // that is not valid regex syntax makes Pattern.compile throw PatternSyntaxException to the
        // caller.
        buff.append("(.*)(");
        buff.append(regExp);
        buff.append(")(.*)");
        Pattern pattern = Pattern.compile(buff.toString(), Pattern.CASE_INSENSITIVE);

        // Matching components keep their input order, and an empty input array yields an empty
        // result.
        for (int i=0; i<comps.length; i++) {
            InstalledComponent ic = comps[i];
            String ID = ic.getID();
            Matcher matcher = pattern.matcher(ID);

            if (matcher.matches()) {
                list.add(ic);
            }
        }

        int len = list.size();
        // The list is copied into an exactly sized array because the printer takes an
        // InstalledComponent array.
        filteredComps = new InstalledComponent[len];
        for (int i=0; i<len; i++) {
            InstalledComponent ic = (InstalledComponent) list.get(i);
            filteredComps[i] = ic;
        }

        return filteredComps;
    }

    /**
     * Processes the command, which is invoking this session.
     */
    protected void process(String oracleHomePath)
        throws RuntimeException
    {
        // initilization
        RuntimeException re = null;

        try {
            String patchID = "";
            // When createInstance returns null, only the OUI-67121 message is printed and
            // process() returns normally, without calling init(), creating an output file or
            // releasing the lock.
            GenericInventory inventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
            if (inventory == null) {
                OLogger.printlnres("OUI-67121");
            }
            else {
                this.loadAndPrintInventory(oracleHomePath, inventory);
            }

            // all done, return
            return;
        } catch (RuntimeException e) {
             // RuntimeExceptions pass through unchanged, including those loadAndPrintInventory()
             // throws after logging its own message. Any other throwable logs OUI-67028 with the
             // method name and is rewrapped with the original message and stack trace, but without
             // the cause.
             throw e;
        } catch (Throwable t) {
            String methodName = "LsInventorySession::process()";
            OLogger.error("OUI-67028", new Object[] {methodName});
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    }

    /**
     * Loads the inventory, opens the output file, prints the sections the options select and
     * optionally writes XML. Each failure is logged with a message matched to its exception type
     * and rethrown as a RuntimeException. The file handler is detached in finally. The home lock
     * is released only if the method finishes without throwing.
     */
    private void loadAndPrintInventory(String oracleHomePath, GenericInventory inventory)
    throws RuntimeException
    {
        // These data are assigned values right after they're loaded from
        // the oracle home
        OneOffEntry[] oneOffs = new OneOffEntry[0];
        // Stays empty unless probeAndPrintRACInfo() succeeds; the XML step later reads it for the
        // node list and the local node.
        String[] nodeList = new String[0];
        String oracleHomeName = "";
        RuntimeException re = null;
        boolean isCRS = false;

        StringBuffer buff = new StringBuffer("LsInventory::loadAndPrintInventory()");
        OLogger.debug(buff);

        OLogger.debug(new StringBuffer("Retrieving inventory from Oracle Home..."));

        // load() runs before init(), so a home whose inventory cannot be loaded fails before any
        // output file is created or any handler is attached.
        try {
            // load the inventory data
            inventory.load();

            //
            // create the output file and register its handler
            //
            this.init(oracleHomePath);

            //
            // determine what to print according to the options
            //
            boolean optPatchChecksum = OPatchEnv.isPatchChecksum();
            boolean allNodes = OPatchEnv.isAllNode();
            boolean optAll       = OPatchEnv.isLsinv_all();
            boolean optXML       = OPatchEnv.isLsinv_xml();
            boolean optMatch     = OPatchEnv.isLsinv_match();
            boolean optInactive  = OPatchEnv.isLsinv_inactive();
            boolean optPatch     = OPatchEnv.isLsinv_patch();
            boolean optDetail    = OPatchEnv.isLsinv_detail();
            boolean optBugsFixed = OPatchEnv.isSortByBugsFixed();
            boolean optTrans     = OPatchEnv.isTransPatch();
            // Rules turns the raw options into section decisions. Homes and the three product
            // lists depend on five options. printOneOffs and printDetails also take the bug-sort
            // and translation flags, printByBugsFixed only the bug-sort flag, and printLangPatch
            // only the translation flag.
            boolean printHome = Rules.printHomes(optAll, optXML, optMatch, optPatch, optDetail);
            boolean printAllProduct      = Rules.printAllProducts(optAll, optXML, optMatch, optPatch, optDetail);
            boolean printTopLevelProduct = Rules.printTopLevelProducts(optAll, optXML, optMatch, optPatch, optDetail);
            boolean printMatchedProduct  = Rules.printMatchedProducts(optAll, optXML, optMatch, optPatch, optDetail);

            boolean printPatch           = Rules.printOneOffs(optAll, optXML, optMatch, optPatch, optDetail, optBugsFixed, optTrans);
            boolean printDetail          = Rules.printDetails(optAll, optXML, optMatch, optPatch, optDetail, optBugsFixed, optTrans);
            boolean printByBugsFixed     = Rules.printByBugsFixed(optAll, optXML, optMatch, optPatch, optDetail, optBugsFixed);
            boolean printLangPatches     = Rules.printLangPatch(optAll, optXML, optMatch, optPatch, optDetail, optTrans);
            // Checksum printing does not go through Rules, so it follows the patch-checksum option
            // directly and is not switched off by the all-nodes block below.
            boolean printPatchChecksum   = optPatchChecksum;

            // This is a special case for "-all_nodes" option.
            if (allNodes) {
                 // With the all-nodes option every Rules-derived section is suppressed. What
                 // remains is the node probe, the per-node report from printAllNodesInfo(), and
                 // the checksum lines or XML file if those options are also set.
                 printHome=false;
                 printAllProduct=false;
                 printTopLevelProduct=false;
                 printMatchedProduct=false;
                 printPatch=false;
                 printDetail=false;
                 printByBugsFixed=false;
                 printLangPatches=false;
            }

            // The bug-sort and translation listings get a wider separator. The same test picks the
            // closing separator at the end, so the opening and closing lines always have equal
            // width.
            if (optBugsFixed || optTrans)
            {
                 OLogger.println("------------------------------------------------------------------------------------------------------");
            } else {
                 OLogger.println("--------------------------------------------------------------------------------");
            }

            // This instance is only used to log its toString() at debug level; the decisions above
            // come from static Rules calls.
            Rules rules = new Rules();
            buff = new StringBuffer(rules.toString());
            OLogger.debug(buff);

            ////////////////////////////////////
            //  Print information
            ////////////////////////////////////

            OPatchSDK.OracleHome[] oracleHomes = new OPatchSDK.OracleHome[0];

            InstalledComponent[] comps;
            OneOffEntry[] installedOneOffs = new OneOffEntry[0];

            // oneOffs is chosen once here and reused by the patch, bug-sort, checksum and XML
            // steps, so -inactive changes what all of them see. The translation step fetches its
            // own lists instead.
            if (optInactive) {
                // -inactive => print only inactive patches, both rolled Back and superset
                oneOffs = inventory.getInactivePatches();
            }
            else {
                // print active patches at the top, just
                oneOffs = inventory.getInstalledPatches();
            }

            //
            // time to print the data
            //

            if (printHome) {
                // oracleHomes is filled only when homes are printed; otherwise the XML step
                // receives the empty array.
                oracleHomes = inventory.getOracleHomes();
                LsInventoryPrinter.printListOfOracleHomes(oracleHomes);
            }

            if (printTopLevelProduct) {
                comps = inventory.getTopLevelInstalledComponents();
                String header = "";
                // A standalone home gets the OUI-67227 header only when it has components. Other
                // homes get OUI-67097 with the component count. In both cases nothing is printed
                // for an empty list.
                if (OPatchEnv.isStandAloneHome()) {
                    if (comps.length != 0) {
                        header = OLogger.getString("OUI-67227");
                    }
                }
                else {
                    Integer len = new Integer(comps.length);
                    header = OLogger.getString("OUI-67097", new Object[] {len});
                }
                if (comps.length != 0) {
                    LsInventoryPrinter.printInstalledComponents_ProdName_Version(comps, header);
                    OLogger.println("");
                }
            }

            if (printAllProduct) {
                // The full product list is skipped entirely for standalone homes.
                if (!OPatchEnv.isStandAloneHome()) {
                    comps = inventory.getInstalledComponents();
                    Integer len = new Integer(comps.length);
                    String header = OLogger.getString("OUI-67130", new Object[] {len});
                    LsInventoryPrinter.printInstalledComponents_ProdName_Version(comps, header);
                    OLogger.println("");
                }
            }

            if (printMatchedProduct) {
                if (OPatchEnv.isStandAloneHome()) {
                    String msg = OLogger.getString("OUI-67229");
                    // The handler is switched off around this message so it is kept out of the
                    // output file, then set back to INFO for the sections that follow.
                    logFileHandler.setLevel(Level.OFF);
                    OLogger.println(msg);
                    OLogger.println("");
                    logFileHandler.setLevel(Level.INFO);
                }
                else {
                    String regExp = OPatchEnv.getLsInvRegExpression();
                    comps = inventory.getInstalledComponents();
                    // All installed components are filtered, not just the top-level ones, and the
                    // pattern is passed on so the printer can show it with the results.
                    comps = this.getMatchedComponent(comps, regExp);
                    LsInventoryPrinter.printMatchedInstalledComponents_ProdID_Version_Name(regExp, comps);
                    OLogger.println("");
                }
            }

            if (printPatch) {
                boolean withDetail = OPatchEnv.isLsinv_detail();
                // With -inactive, oneOffs already holds the inactive patches, and the installed
                // list is fetched as well so the printer gets both. Without it, oneOffs is the
                // active list and is printed with the home path.
                if (optInactive) {
                    // both superset and active of installed one-offs
                    // need to print inactive patches
                    installedOneOffs = inventory.getInstalledPatches();
                    LsInventoryPrinter.printInactivePatches("ORACLE_HOME",
                                                      oneOffs, installedOneOffs, printDetail);
                }
                else {
                    // print active one-offs
                    LsInventoryPrinter.printInstalledPatches("ORACLE_HOME",
                                                         oneOffs, printDetail, oracleHomePath);
                }
            }

            if (printByBugsFixed) {
                // print patches sorted by bug names
                String oracleHome = OPatchEnv.getOracleHome();
                // Uses the home from OPatchEnv.getOracleHome() rather than the oracleHomePath
                // argument; the translation and checksum steps below do the same.
                LsInventoryPrinter.printBugsFixedByPatches(oracleHome, oneOffs);
            }

            if (printLangPatches) {
                 // print translation patch information
                 String oracleHome = OPatchEnv.getOracleHome();
                 // Translation patches are looked up in both the installed and the inactive lists,
                 // whether or not -inactive was given.
                 OneOffEntry[] installedPatches = inventory.getInstalledPatches();
                 OneOffEntry[] inactivePatches = inventory.getInactivePatches();
                 LsInventoryPrinter.printTranslationPatches(oracleHome, installedPatches, inactivePatches);
            }

            if (printPatchChecksum) {
                // print patches bug name checksum information
                String oracleHome = OPatchEnv.getOracleHome();
                // Checksum lines are kept out of the output file by turning the handler off for
                // this call only.
                logFileHandler.setLevel(Level.OFF);
                LsInventoryPrinter.printPatchAndChecksum(oracleHome, oneOffs);
                logFileHandler.setLevel(Level.INFO);
            }

            // For non-standalone homes the inventory is cast to OracleHomeInventory to read the
            // home name and CRS flag, which the XML step uses. A standalone home keeps the empty
            // name until the XML step assigns its own.
            if (!OPatchEnv.isStandAloneHome()) {
                OracleHomeInventory oracleHomeInventory = (OracleHomeInventory) inventory;
                OUIOracleHomeInfo homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
                oracleHomeName = homeInfo.getName();
                isCRS = homeInfo.isCRSHome();

                OLogger.println("");

                try {
                    // A RuntimeException from probing leaves nodeList as the empty array, so homes
                    // without cluster details still finish the listing and the XML step sees no
                    // nodes.
                    nodeList = probeAndPrintRACInfo(oracleHomeInventory);
                }
                catch (RuntimeException e) {
                    // it's ok here, it could be a non-RAC environment
                }

                if (allNodes) {
                     // print all node information
                     try {
                          // The per-node report is printed with the handler off, so it does not go
                          // into this node's output file. If printAllNodesInfo() throws, the level
                          // is left OFF and the exception reaches the catch blocks below.
                          logFileHandler.setLevel(Level.OFF);
                          printAllNodesInfo(OPatchEnv.getOracleHome(), homeInfo);
                          logFileHandler.setLevel(Level.INFO);
                     }
                     catch(RuntimeException e) {
                          throw e;
                     }
                }
            }

            if (optBugsFixed || optTrans) {
                OLogger.println("------------------------------------------------------------------------------------------------------");
            }
            else
            {
                OLogger.println("--------------------------------------------------------------------------------");
            }

            if (optXML) {
                // generate XML file only when requested
                FileOutputStream xmlOutputStream = null;
                // The XML path comes from the -xml option. Missing parent directories are created
                // first; if they cannot be created, the FileOutputStream constructor throws an
                // IOException, which is caught below.
                String xmlFile = OPatchEnv.getLsinv_xml_loc();
                boolean ok = true;
                try {
                    File file = new File(xmlFile);
                    File parentDir = file.getParentFile();
                    if ((parentDir != null) && !(parentDir.exists())) {
                        parentDir.mkdirs();
                    }

                    // Below, localNode is set to the first probed node only when the list has more
                    // than one entry. For example, {n1, n2} gives n1, while a single-node result
                    // {n1} or an empty list gives an empty string.
                    xmlOutputStream = new FileOutputStream(file);
                    comps = inventory.getInstalledComponents();

                    //
                    // the nodeList is what is retrieved from probing
                    //
                    String localNode = (nodeList != null) && (nodeList.length > 1) ?
                                            nodeList[0] : "";
                    // A standalone home has no name from the inventory, so the fixed name SAHome
                    // is written in its place.
                    if (OPatchEnv.isStandAloneHome()) {
                        oracleHomeName = "SAHome";
                    }
                    LsInventoryToXML.process(xmlOutputStream,
                                             oracleHomeName,
                                             oracleHomePath,
                                             isCRS,
                                             localNode,
                                             nodeList,
                                             comps,
                                             oneOffs,
                                             oracleHomes);
                }
                catch (IOException e) {
                    // An IOException only prints "Cannot generate" to standard output, so
                    // lsinventory still completes without the XML file.
                    ok = false;
                }
                finally {
                    if (xmlOutputStream != null) {
                        // Runs after success and failure alike. An IOException from flush or close
                        // propagates out of finally to the generic Throwable handler below.
                        xmlOutputStream.flush();
                        xmlOutputStream.close();
                    }
                }

                if (!ok) {
                    System.out.println("Cannot generate " + xmlFile);
                }
            }
        } catch (SecurityException e) {
            // Each catch block below maps an exception type to a message listing likely causes and
            // rethrows a RuntimeException with the original message and stack trace. Standalone
            // homes get OUI-67254 instead of the detailed text.
            if (!OPatchEnv.isStandAloneHome()) {
                buff = new StringBuffer("OPatch cannot load inventory for the given Oracle Home.\n");
                buff.append("Possible causes are:\n");
                buff.append("  Oracle Home path does not match with entry in inventory.xml\n");
                buff.append("  Oracle Home was installed with -invPtrLoc option");
                OLogger.error("OUI-67028", new Object[]{buff.toString()});
            }
            else {
                OLogger.error("OUI-67254");
            }
            re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException gets the same library-related message whatever the home
            // type.
            buff = new StringBuffer("OPatch cannot load inventory for the given Oracle Home.\n");
            buff.append("Possible causes are:\n");
            buff.append("   ORACLE_HOME/oui/jlib does not exist\n");
            buff.append("   One of the required libraries is missing");
            OLogger.error("OUI-67028", new Object[]{ buff.toString() });
            re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (NullPointerException e) {
            if (!OPatchEnv.isStandAloneHome()) {
                buff = new StringBuffer("OPatch cannot load inventory for the given Oracle Home.\n");
                buff.append("Possible causes are:\n");
                buff.append("   Oracle Home dir. path does not exist in Central Inventory\n");
                buff.append("   Oracle Home is a symbolic link\n");
                buff.append("   Oracle Home inventory is corrupted");
                OLogger.error("OUI-67028", new Object[] {buff.toString()});
            }
            else {
                OLogger.error("OUI-67254");
            }
            re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (Throwable t) {
            // Any other throwable, including RuntimeExceptions not matched by the catch blocks
            // above, gets a blank line and then a generic message.
            OLogger.println("\n");
            if (!OPatchEnv.isStandAloneHome()) {
                OLogger.error("OUI-67028", new Object[] {"OPatch cannot load inventory for the given Oracle Home.\n"} );
            }
            else {
                OLogger.error("OUI-67254");
            }
            re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        finally {
            //
            // turn off the log handler to avoid
            // duplicate output for lsinventory
            //
            if (logFileHandler != null) {
                // The level is set to OFF before removal so no further record reaches the file.
                // This runs on success and failure, but an IllegalAccessException thrown here
                // replaces any exception already propagating.
                logFileHandler.setLevel(Level.OFF);
                try {
                    Object retObj = OPatchACL.invokeOLogger(this,
                      "rmHandler", new Object[]{logFileHandler});
                }
                catch (java.lang.IllegalAccessException e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }

        // release lock
        boolean force = false;
        // Reached only when no exception escaped above; the lock on oracleHomePath is released
        // without forcing.
        Locker.release(oracleHomePath, force);

        buff = new StringBuffer("LsInventory::getInstance() returns");
        OLogger.debug(buff);
    }

    /**
     * Probes and prints the C-RAC information.
     * It returns the list of all nodes.
     */
    protected static String[] probeAndPrintRACInfo(OracleHomeInventory homeInventory)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("probeAndPrintRACInfo()");
        // The result holds the local node followed by the remote nodes for a multiple-node
        // cluster, the local node alone for a single node, and is empty otherwise.
        String[] retNodes = new String[0];
        StringBuffer output = new StringBuffer();
        OLogger.debug(buff);

        Rac rac = new Rac();
        Rac.RacType racType = null;
        String dscr;
        String toString;
        String localNode;
        String node;
        String[] nodeList;
        OUIOracleHomeInfo homeInfo = homeInventory.getOUIOracleHomeInfo();

        // Determine if this is a C-RAC environment or not
        try {
            // Rac.getInstance classifies the home. Its RuntimeException propagates, and
            // loadAndPrintInventory() catches it and carries on as for a non-cluster home.
            racType = Rac.getInstance(homeInfo);
        }
        catch (RuntimeException e) {
            throw e;
        }

        buff = new StringBuffer(racType.getDetail());
        dscr = buff.toString();
        OLogger.debug(buff);

        // The Rac description of the home is only written to the debug log.
        toString = rac.toString(homeInfo);
        buff = new StringBuffer(toString);
        OLogger.debug(buff);

        if (racType == Rac.RacType.MULTIPLE_NODE) {
            // multiple-node C-RAC environment
            localNode = racType.getLocalNode();
            nodeList = racType.getRemoteNodes();  // null if not C-RAC

            // print description
            OLogger.println(dscr);

            buff = new StringBuffer("  CRS Home = ");
            buff.append(homeInfo.isCRSHome());
            buff.append("\n");
            OLogger.log(OLogger.FINE, buff.toString());

            // get and print local node
            // process remote nodes
            // put them into the retNodes list
            if (localNode != null) {
                // output starts with the local-node line only when localNode is non-null;
                // otherwise the remote-node lines are appended to an empty buffer.
                output = new StringBuffer("  Local node = ");
                output.append(localNode);
                output.append("\n");
            }
            OLogger.debug(output);

            // retNodes has slot 0 for the local node plus one slot per remote entry. A remote
            // entry equal to the local node is neither printed nor stored, so its slot stays null.
            // For example, local n1 with remote {n2, n3} gives {n1, n2, n3}, while remote {n1, n2}
            // gives {n1, null, n2}.
            if ((nodeList != null) && (nodeList.length > 0)) {
                int len = nodeList.length;
                buff = new StringBuffer("  nodeList != null: len= ");
                buff.append(len);
                OLogger.debug(buff);
                retNodes = new String[len+1];
                buff = new StringBuffer("  put ");
                buff.append(localNode);
                buff.append(" to retNodes[0]");
                OLogger.debug(buff);

                retNodes[0] = localNode;
                for (int i=0; i<len; i++) {
                    // note here that it might also be running on the remote node
                    // simply plain output here, since we're not going to check for everything.
                    // for example, we do not cross check between the node list from crs and tnsnames.ora
                    node = nodeList[i];
                    buff = new StringBuffer("  processing node ");
                    buff.append(node);
                    OLogger.debug(buff);
                    if (!node.equals(localNode)) {
                        output.append("  Remote node = ");
                        output.append(node);
                        output.append("\n");
                        retNodes[i+1] = node;
                        buff = new StringBuffer("  assigning node ");
                        buff.append(node);
                        buff.append(" to retNodes[");
                        buff.append(i+1);
                        buff.append("]");
                        OLogger.debug(buff);
                    }
                }
            }

            OLogger.println(output.toString());
        }
        else if (racType != Rac.RacType.NO_RAC) {
            // single-node RAC instance
            if (racType == Rac.RacType.SINGLE_NODE) {
                // print the description
                OLogger.println(output.toString());
                // it's always a local node
                localNode = racType.getLocalNode();
                // A single-node home returns just its local node, or the empty array when no local
                // node is known.
                if (localNode != null) {
                    retNodes = new String[1];
                    retNodes[0] = localNode;
                }
            }
        }

        buff = new StringBuffer("probeAndPrintRACInfo() done");
        OLogger.debug(buff);

        return retNodes;
    }

    /**
     * Prints the Real Application Cluster(RAC) information.
     */
     protected static void printAllNodesInfo(String oracleHomePath,
         OUIOracleHomeInfo homeInfo)
         throws RuntimeException {

         StringBuffer buff = new StringBuffer("printAllNodesInfo()");
         OLogger.debug(buff);

         Rac rac = new Rac();
         Rac.RacType racType = null;

         try {
             racType = Rac.getInstance(homeInfo);
         }
         catch (RuntimeException e) {
             throw e;
         }

         // NO_RAC aborts with OUI-67224 and SINGLE_NODE only prints OUI-67225. Only MULTIPLE_NODE
         // collects reports from the nodes.
         if (racType == Rac.RacType.NO_RAC) {
             throw new RuntimeException(OLogger.getString("OUI-67224"));
         }
         else if (racType == Rac.RacType.SINGLE_NODE) {
             OLogger.println(OLogger.getString("OUI-67225"));
         }
         else if (racType == Rac.RacType.MULTIPLE_NODE) {
             buff = new StringBuffer("Detected as Multiple Node RAC");
             OLogger.debug(buff);

             //Multiple Node RAC
             //We should collect the lsinventory from all Nodes

             boolean cleanUpFailure = false;
             // Reports are read from patch_info.log and checksum_info.log in the patch storage
             // directory. The same two paths are copied from each remote node into
             // patch_info_<node>.log and checksum_info_<node>.log beside them.
             String patchStorageLocation =
                 OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
             String srcPatchLogFile = patchStorageLocation  + File.separator+"patch_info.log";
             String srcChecksumLogFile = patchStorageLocation  + File.separator + "checksum_info.log";


             //Clean up first the old local copies of the log files
             String[] nodeList = racType.getRemoteNodes();
             String localNode = racType.getLocalNode();
             File f = null;

             // Old local logs and per-node copies are deleted before the runs, so a file left by
             // an earlier invocation cannot be read as this run's result.
             f = new File(srcPatchLogFile);
             // cleanup old file if exists
             if(f.exists()) {
                 f.delete();
             }

             f = new File(srcChecksumLogFile);
             // cleanup old file if exists
             if(f.exists()) {
                 f.delete();
             }

             for(int count = 0; count < nodeList.length; count++) {
                 String dstPatchLogFile = patchStorageLocation  + File.separator + "patch_info_"+nodeList[count]+".log";
                 String dstChecksumLogFile = patchStorageLocation  + File.separator + "checksum_info_"+nodeList[count]+".log";

                 f = new File(dstPatchLogFile);
                 if(f.exists()) {
                     f.delete();
                 }

                 f = new File(dstChecksumLogFile);
                 if(f.exists()) {
                     f.delete();
                 }
             }


             //Have a session to clusterCmd which runs on all nodes
             ClusterCmd clusterCmd = null;
             try {
                 // Failing to create the ClusterCmd session aborts with a RuntimeException that
                 // keeps the original exception as its cause.
                 clusterCmd = new ClusterCmd();
             }
             catch(Exception e) {
                 buff = new StringBuffer("lsinventory::failed for -all_nodes");
                 buff.append("\n");
                 buff.append(e.getMessage());

                 RuntimeException re = new RuntimeException(buff.toString(), e);
                 throw re;
             }
             String cmd = oracleHomePath+File.separator+"OPatch"+File.separator+"opatch";
             // A null or empty inventory pointer location aborts before any node runs; otherwise
             // it is passed to each node's run.
             String invPtrLoc = OPatchEnv.getAbsoluteInvPtrLoc();
             if(invPtrLoc == null || invPtrLoc.equals("")) {
                  throw new RuntimeException("OPatch finds invalid oraInst.loc location");
             }
             // Every node runs the same command: lsinventory -patch_checksum for this home with
             // this inventory location.
             String[] argString =
                  new String[] {" lsinventory ", "-patch_checksum", "-oh", oracleHomePath, "-invPtrLoc", invPtrLoc};
             String[] lNode = new String[1];
             lNode[0] = localNode;

             buff = new StringBuffer("Command to be run with Arguments:");
             buff.append(cmd);
             buff.append(" ");
             buff.append(argString);

             OLogger.debug(buff);

             try {
                  // The remote nodes run first, then the local node on its own through the
                  // one-element lNode array. Any failure aborts the report with the cause
                  // attached.
                  clusterCmd.runCmd(cmd, argString, null, nodeList);
                  clusterCmd.runCmd(cmd, argString, null, lNode);
             }
             catch (Exception e) {
                  buff = new StringBuffer("Issue with running commands at remote\n");
                  buff.append(e.toString());
                  OLogger.debug(buff);

                  RuntimeException re = new RuntimeException(buff.toString(), e);
                  throw re;
             }

             for(int count = 0; count < nodeList.length ; count++) {
                  String dstPatchLogFile = patchStorageLocation  + File.separator + "patch_info_"+nodeList[count]+".log";
                  String dstChecksumLogFile = patchStorageLocation  + File.separator + "checksum_info_"+nodeList[count]+".log";

                  try {
                      // Each remote node's two logs are copied to node-suffixed local names. A
                      // failure for any node stops the whole report.
                      clusterCmd.copyFileFromNode(nodeList[count], srcPatchLogFile, dstPatchLogFile);
                      clusterCmd.copyFileFromNode(nodeList[count], srcChecksumLogFile, dstChecksumLogFile);
                  }
                  catch (Exception e) {
                      buff = new StringBuffer("Issue with file propagation\n");
                      buff.append(e.toString());
                      OLogger.debug(buff);

                      RuntimeException re = new RuntimeException(buff.toString(), e);
                      throw re;
                  }
             }

             // Index 0 of each array belongs to the local node and index i+1 to nodeList[i]. A log
             // path that is missing or unreadable is replaced by an empty string.
             String[] patchLogFile = new String[nodeList.length+1];
             String[] checkSumLogFile = new String[nodeList.length+1];
             String[] binary = new String[nodeList.length+1];
             String[] checksum = new String[nodeList.length+1];



             f = new File(srcPatchLogFile);
             if(f.exists() && f.canRead()) {
                 patchLogFile[0] = srcPatchLogFile;
             } else {
                 patchLogFile[0] = "";
             }

             f = new File(srcChecksumLogFile);
             if(f.exists() && f.canRead()) {
                 checkSumLogFile[0] = srcChecksumLogFile;
             } else {
                 checkSumLogFile[0] = "";
             }

             buff =
                 new StringBuffer("start printing of patchlists, binary, checksum information");

             OLogger.debug(buff);

             for(int count = 0; count < nodeList.length ; count++) {

                 patchLogFile[count+1] = patchStorageLocation + File.separator + "patch_info_"+nodeList[count]+".log";
                 checkSumLogFile[count+1] = patchStorageLocation  + File.separator + "checksum_info_"+nodeList[count]+".log";

                 f = new File(patchLogFile[count+1]);
                 if(!f.exists() || !f.canRead()) {
                     patchLogFile[count+1] = "";
                 }
                 f = new File(checkSumLogFile[count+1]);
                 if(!f.exists() || !f.canRead()) {
                     checkSumLogFile[count+1] = "";
                 }
             }



             //Print the information

             StringBuffer warnMsg =
                  new StringBuffer("");


             OLogger.println("\nInstalled Patch List(s)");
             OLogger.println("======================\n");

             BufferedReader patchBufferReader = null;
             BufferedReader checksumBufferReader = null;

             // count advances only after both logs of a node have been read, so each node's patch
             // list is printed and its two checksum lines stored before the loop moves on. An
             // empty path makes FileReader throw FileNotFoundException, which aborts the report
             // with the node's name.
             for(int count = 0; count < patchLogFile.length; ) {
                  String buffer5 = "";
                  String curNode = "";
                  try {
                      patchBufferReader =
                          new BufferedReader(new FileReader(patchLogFile[count]));

                      StringBuffer nodeName  = new StringBuffer("Node Name : ");

                      // The underline matches the header text without its newline. For example,
                      // node n1 gives "Node Name : n1\n" of length 15, so 14 dashes follow.
                      if(count == 0) {
                          nodeName.append(lNode[0]);
                          curNode = lNode[0];
                      } else {
                          nodeName.append(nodeList[count-1]);
                          curNode = nodeList[count-1];
                      }
                      nodeName.append("\n");
                      int curLen = nodeName.length();
                      for(int i = 0; i < curLen-1; i++) {
                          nodeName.append("-");
                      }
                      nodeName.append("\n");
                      OLogger.println(nodeName.toString());

                      while ((buffer5 = patchBufferReader.readLine()) != null) {
                          OLogger.println(buffer5);
                      }
                      OLogger.println("");
                  } catch (FileNotFoundException e) {
                      buff = new StringBuffer("");
                      buff.append("Propagated patch log file "+
                              patchLogFile[count] + "is not found locally for Node : "+curNode);
                      buff.append("\n");
                      buff.append(e.getMessage());
                      RuntimeException re =
                           new RuntimeException(buff.toString(), e);
                      throw re;
                  } catch (IOException e1) {
                      buff = new StringBuffer("");
                      buff.append("Error in reading propagated patch log "+patchLogFile[count]+
                         "for Node : "+curNode);
                      buff.append("\n");
                      buff.append(e1.getMessage());
                      RuntimeException re =
                          new RuntimeException(buff.toString(), e1);
                      throw re;
                  }
                  try {

                      checksumBufferReader =
                          new BufferedReader(new FileReader(checkSumLogFile[count]));

                      // The first line of a checksum log is stored as the value printed under Size
                      // and the second as the checksum. A file with fewer lines leaves null in the
                      // missing slot.
                      binary[count] = checksumBufferReader.readLine();
                      checksum[count] = checksumBufferReader.readLine();
                      count++;

                  } catch (FileNotFoundException e) {
                      buff = new StringBuffer("");
                      buff.append("Propagated checksum log file "+checkSumLogFile[count]+
                         "is not found locally for Node :" +curNode);
                      buff.append("\n");
                      buff.append(e.getMessage());

                      RuntimeException re =
                           new RuntimeException(buff.toString(), e);
                      throw re;
                  } catch (IOException e1) {
                      buff = new StringBuffer("");
                      buff.append("Error in reading propagated checksum log "+checkSumLogFile[count]+
                         "for Node : "+curNode);
                      buff.append("\n");
                      buff.append(e1.getMessage());

                      RuntimeException re =
                          new RuntimeException(buff.toString(), e1);
                      throw re;

                  }

             }

             OLogger.println("\nBinary & Checksum Information");
             OLogger.println("==============================");
             OLogger.println("\n Binary Location : "+oracleHomePath + File.separator
                             + "bin" + File.separator+"oracle");

             OLogger.println("\n Node\t\t\tSize\t\t\tChecksum");
             OLogger.println(" ----\t\t\t----\t\t\t--------");


             // The local node's values are the reference. Each node, including the local one,
             // which always matches itself, is compared with null-safe equality. Mismatches build
             // one warning: the first adds the lead sentence with its node, later ones add their
             // node on a new line.
             String refChecksum = checksum[0];
             String refBinary = binary[0];
             boolean oneTimeCheck = true;

             for(int count2 = 0; count2 < binary.length; count2++) {
                 String curNode;
                 if (count2 == 0) {
                     curNode = lNode[0];
                     OLogger.println(" "+lNode[0]+"\t\t"+binary[count2]+"\t\t"+checksum[count2]);
                 }
                 else {
                     curNode = nodeList[count2-1];
                      OLogger.println(" "+nodeList[count2-1]+"\t\t"+binary[count2]+
                                "\t\t"+checksum[count2]);
                 }

                 if (!(refChecksum == null ? checksum[count2] == null : refChecksum.equals(checksum[count2]))
                           || !(refBinary == null ? binary[count2] == null : refBinary.equals(binary[count2]))) {
                      if (oneTimeCheck) {
                          warnMsg.append("The binary and checksum values of the following nodes does not match with that of "
                                        +lNode[0]+
                                        " (local node) : \n" + curNode);
                          oneTimeCheck = false;
                      }
                      else {
                               warnMsg.append("\n"+ curNode);
                      }
                 }
             }

             //perform a clean up of log files
             cleanUpFailure = cleanUpLogFiles(patchLogFile, checkSumLogFile);

             // Every gathered log, local and copied, has been deleted just above. A failure only
             // writes an INFO line to the log and does not change what was printed.
             if (cleanUpFailure == true) {
                  buff = new StringBuffer("Clean up operation for 'lsinventory -all_nodes' failed.");
                  OLogger.printlnOnLog(OLogger.INFO, buff.toString());
             }

             String warn = warnMsg.toString();
             // Warnings exist only when some node's values differed from the local node's; they
             // are reported once through OUI-67124 and echoed to the debug log.
             if(!(warn.equals(""))) {
                 warnMsg.append("\n");
                 OLogger.warn("OUI-67124", new Object[] {warnMsg.toString()});

                 buff = new StringBuffer("All warnings encountered by printAllNodesInfo()");
                     buff.append("\n");
                     buff.append(warnMsg.toString());
                     OLogger.debug(buff);
             }
             buff = new StringBuffer("printAllNodesInfo returns");
                 OLogger.debug(buff);

         }
     }


     private static boolean cleanUpLogFiles(String[] patchLogFile,
                                                    String[] checkSumLogFile)
     {
         // Returns true if deleting any listed file threw an exception; a delete that just returns
         // false is not counted. Empty-string entries name no existing file and are skipped by the
         // exists() check.
         boolean cleanUpFailure = false;
         StringBuffer logMsg = null;
         File f = null;

         for(int count = 0; count < patchLogFile.length; ++count) {
             f = new File(patchLogFile[count]);
             try {
                 if(f.exists()) {
                       f.delete();
                 }
             } catch (Exception e) {
                 cleanUpFailure = true;
                 logMsg = new StringBuffer("");
                 logMsg.append("OPatch may not have successfully deleted the file '"+ patchLogFile[count] + "'");
                 logMsg.append("\n");
                 OLogger.justlog(OLogger.INFO, logMsg.toString());

                 OLogger.printStackTrace(e);
             }

         }

         for(int count = 0; count < checkSumLogFile.length; count++) {
             f = new File(checkSumLogFile[count]);
             try {
                 if(f.exists()) {
                     f.delete();
                 }
             } catch (Exception e) {
                 cleanUpFailure = true;
                 logMsg = new StringBuffer("");
                 logMsg.append("OPatch may not have successfully deleted the file '"+ checkSumLogFile[count] + "'");
                 logMsg.append("\n");

                 OLogger.justlog(OLogger.INFO, logMsg.toString());
                 OLogger.printStackTrace(e);
             }

         }

         return cleanUpFailure;

     }

    ////////////////////////////////////
    //  Help message
    ////////////////////////////////////

    public boolean helpPresent()
    {
        // Always true, so the help text from displayHelp() is available for this command.
        return true;
    }

    public void displayHelp()
    {
        // The help file is chosen by home type and loaded as a resource relative to this class. A
        // missing resource makes reading fail, and any exception prints OUI-67108 naming the file
        // instead of the help.
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        if (OPatchEnv.isStandAloneHome()) {
            helpFile = "lsinv_sa_help.txt";
        }
        else {
            helpFile = "lsinv_help.txt";
        }

        try
        {
            InputStream   is = getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String         thisLine;

            while ((thisLine  = br.readLine()) != null)
            {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.println(helpM.toString());
        }
        catch (Exception e)
        {
                String msg = OLogger.getString("OUI-67108", new Object[] {helpFile});
                OLogger.println(msg);
        }
    }

    /**
     * Computes the SHA-256 checksum of the given file as a hex string.
     */
    public static String getCheckSum(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        int len = 0;
        MessageDigest md = null;
        byte[] buffer = new byte[4096];
        try {
                md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
                StringBuffer msg = new StringBuffer("LsInventorySession::getCheckSum() failed: ");
                msg.append(e.getMessage());

                // A missing SHA-256 algorithm becomes an unchecked exception that keeps the
                // original stack trace.
                RuntimeException re = new RuntimeException(msg.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
        }
        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 4096 bytes
        // updates the digest, so large files are hashed without being loaded whole, and the
        // 32-byte result is turned into text by PatchAction.getHex.
        while ((len = in.read(buffer)) >= 0) {
                md.update(buffer, 0, len);
        }
        byte[] b = md.digest();
        return PatchAction.getHex(b);
}

    ////////////////////////////////////
    //  main - for testing only
    ////////////////////////////////////
    public static void main(String[] args)
    {
        // Manual test driver. The path values are overwritten in turn, and only the home path
        // assigned last is the one actually processed.
        String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";
        String patchLocation = "U:\\OPatch\\Code\\OPatch\\0118481";
        LsInventorySession session = OPatchSession.LSINVENTORY;
        String patchID = "0118483";

        if (!OPatchEnv.isWindows()) {
            oracleHomePath  = "/private/jdoe_local/home10.1.0.2";
            patchLocation = "/private/jdoe/OPatch/Code/OPatch/0118483";
            patchID = "0118483";
        }

        oracleHomePath = "/u0a/share/jdoe/db_jdoe3";

        patchLocation = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

        Object obj;
        String sessionType = session.getSessionName();
        try
        {
            // Prints the output file name computed the same way as init(), points the OUI location
            // at the home's oui directory, turns on debug through OLogger, then runs process(). An
            // IllegalAccessException from the reflective calls is ignored.
            obj = OPatchACL.invokeOLogger(session, "getOutputFileNameForLsInv",
                new Object[] {oracleHomePath, sessionType});
            String fileName = obj.toString();
            System.out.println("LsInventory, if succeeds, will write output to " + fileName);

            StringBuffer ouiLoc = new StringBuffer(oracleHomePath);
            ouiLoc.append(File.separator);
            ouiLoc.append("oui");
            OPatchEnv.setOUILocation(oracleHomePath, ouiLoc.toString());

            OPatchACL.invokeOLogger(session, "setDebug", new Object[] {new Boolean(true)});
            session.process(oracleHomePath);

            // all done
            System.out.println("LsInventorySession::main() done");
            System.exit(1);
        }
        catch (java.lang.IllegalAccessException e)
        {
        }
    }
}
