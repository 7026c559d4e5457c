/*
 * Prints a console report describing the patch at a given location. process first validates the
 * location with PrereqAPI.checkPatchShipHome and throws a RuntimeException when that check does
 * not pass. It then reads the patch metadata through OPatchSDK.getOneOffEntry and calls a series
 * of static print helpers. Each helper is gated either by its own OPatchEnv query flag or by the
 * query-all flag from OPatchEnv.isQueryAll. Each helper builds a StringBuffer and emits it with
 * OLogger.printlnOnConsole, and most helpers print nothing when their input is null or empty.
 * printBooleanFields passes its partly filled buffer to printPatchObjDepBooleanFields, which
 * appends more lines and prints the whole block in one call.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

public class QuerySession extends OPatchSession implements Help
{
    /**
     * Passes the session name and read-only flag unchanged to OPatchSession.
     */
    protected QuerySession(final String name, final boolean readOnly)
    {
        super(name, readOnly);
    }

    /**
     * Prints the message line, then one indented "name:  version" line for each version of each
     * pair, so a name is repeated once per version. For example, name "db" with versions ["19.0",
     * "21.0"] yields "   db:  19.0" and "   db:  21.0". The only callers pass non-null, non-empty
     * arrays.
     */
    private static void printNameVersionPairList(OneOffEntry.NameVersionPair[] in, String inMessage)
    {
        StringBuffer buff = new StringBuffer("");
        OLogger.printlnOnConsole(inMessage);
        for(int i=0; i<in.length; i++)
        {
            String x = in[i].getName();
            ArrayList yArray = in[i].getVersions();
            for(int j=0; j<yArray.size(); j++)
            {
                buff.append("   ");
                buff.append(x);
                buff.append(":  ");
                // The cast requires every element of the versions list to be a String.
                buff.append( (String) yArray.get(j) );
                buff.append("\n");
            }
        }
        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * This helper and the four after it share one pattern: each prints a single quoted line, or
     * nothing at all when the value is null or empty.
     */
    private static void printPatchDescription(String desc)
    {
        StringBuffer buff = new StringBuffer("");
        if (desc != null && !desc.equals(""))
        {
            buff.append(" Patch description: \""+desc+"\"\n");
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printPatchModel(String patchModel)
    {
        StringBuffer buff = new StringBuffer("");
        if (patchModel != null && !patchModel.equals(""))
        {
            buff.append(" This patch supports the patching model as \""+patchModel + "\"\n");
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printPatchLanguage(String patchLanguage)
    {
        StringBuffer buff = new StringBuffer("");
        if (patchLanguage != null && !patchLanguage.equals(""))
        {
            buff.append(" This patch supports the language \""+patchLanguage+"\"\n");
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printPatchType(String patchType)
    {
        StringBuffer buff = new StringBuffer("");
        if (patchType != null && !patchType.equals(""))
        {
            buff.append(" This patch is a \"");
            buff.append(patchType);
            buff.append("\" patch.\n");
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printProductFamily(String productFamily)
    {
        StringBuffer buff = new StringBuffer("");
        if (productFamily != null && !productFamily.equals(""))
        {
            buff.append(" This patch belongs to the \"");
            buff.append(productFamily);
            buff.append("\" product family \n");
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Prints the message, then all IDs on one indented line, each followed by a space. For
     * example, {"123", "456"} becomes "   123 456 ". Callers only pass non-null, non-empty arrays,
     * so an empty ID line is never printed.
     */
    private static void printPatchIds(String[] patchInput, String inMessage)
    {
        StringBuffer buff = new StringBuffer("");
        OLogger.printlnOnConsole(inMessage);
        buff.append("   ");
        for (int i=0; i<patchInput.length; i++)
        {
            buff.append(patchInput[i]);
            buff.append(" ");
        }
        buff.append("\n");
        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints nothing at all, not even the label, when the type is null or empty. Otherwise it
     * echoes the raw value and then a description. "sa", "oui" and "saoui" map to stand-alone, OUI
     * and hybrid. Any other non-empty value, such as "xyz", is reported as invalid.
     */
    private static void printApplicableProduct(String applicableProduct)
    {

        StringBuffer buff = new StringBuffer("\n Applicable Product Type is : ");
        if (applicableProduct != null && !applicableProduct.equals(""))
        {
            buff.append(applicableProduct);

            if (applicableProduct.equals("sa"))
                buff.append("\n    This patch is a Stand Alone based patch");
            else if (applicableProduct.equals("oui"))
                buff.append("\n    This patch is a OUI based patch");
            else if (applicableProduct.equals("saoui"))
                buff.append("\n    This patch is a hybrid patch");
            else
                buff.append("\n    This patch has an invalid applicable product type");

            buff.append("\n");

            OLogger.printlnOnConsole(buff.toString());

        }

    }

    /**
     * Prints one "   ID: description" line per bug under a header. A null or empty array prints
     * nothing.
     */
    private static void printBugs(Bug[] bugs)
    {
        if (bugs != null && bugs.length > 0 )
        {
            StringBuffer buff = new StringBuffer(" List of bugs to be fixed:\n");
            for (int i=0; i<bugs.length; i++)
            {
                Bug bug = bugs[i];
                String ID = bug.getBugID();
                String desc = bug.getDesc();

                buff.append("   ");
                buff.append(ID);
                buff.append(": ");
                buff.append(desc);
                buff.append("\n");
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printExes(String[] exes)
    {
        if (exes != null && exes.length > 0)
        {
            StringBuffer buff = new StringBuffer(" List of executables affected:\n");
            for (int i=0; i<exes.length; i++)
            {
                String exe = exes[i];
                buff.append("   ");
                buff.append(exe);
                buff.append("\n");
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Prints each component's columns in the order the caller's header names them. isRequired is
     * appended as "true" or "false", so a line looks like "   comp:  1.0:  2.0:  true".
     */
    private static void printUpdateComponents(String header, UpdateComponent[] comps)
    {
        if (comps != null && comps.length > 0)
        {
            StringBuffer buff=new StringBuffer(header);
            for (int i=0; i<comps.length; i++)
            {
                UpdateComponent uc = comps[i];
                String name = uc.getCompName();
                String fromVer = uc.getFromVersion();
                String toVer = uc.getToVersion();
                boolean isRequired = uc.isRequired();

                buff.append("   ");
                buff.append(name);
                buff.append(":  ");
                buff.append(fromVer);
                buff.append(":  ");
                buff.append(toVer);
                buff.append(":  ");
                buff.append(isRequired);
                buff.append("\n");
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Shared body of printOptionalComps and printRequiredComps: prints one "   id:  version" line
     * per component under the given header. A null or empty array prints nothing.
     */
    private static void printComps(String header, PatchComponent[] comps)
    {
        if ( comps != null && comps.length > 0)
        {
            StringBuffer buff = new StringBuffer(header);
            for (int i=0; i<comps.length; i++)
            {
                PatchComponent c = comps[i];
                String name = c.getID();
                String ver = c.getVersion();

                buff.append("   ");
                buff.append(name);
                buff.append(":  ");
                buff.append(ver);
                buff.append("\n");
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    private static void printOptionalComps(PatchComponent[] comps)
    {
        String header = " List of optional components:\n";
        printComps(header, comps);
    }

    private static void printRequiredComps(PatchComponent[] comps)
    {
        String header = " List of required components:\n";
        printComps(header, comps);
    }

    /**
     * Only null is filtered here, so an empty string still prints the bare "Patch created on "
     * label.
     */
    private static void printCreationTime(String time)
    {
        if (time != null)
        {
            StringBuffer buff = new StringBuffer(" Patch created on ");
            buff.append(time);
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Builds a single block: the header, then script lines when printPrePost is set, then one
     * description for each action of each component. The three script lookups run regardless of
     * printPrePost. Everything is printed inside the component check, so a null or empty comps
     * array prints nothing, not even the script lines.
     */
    private static void printActions(String oracleHomePath,
                                     String header,
                                     String patchLoc,
                                     PatchComponent[] comps,
                                     boolean printPrePost)
    {
        StringBuffer buff = new StringBuffer(header);
        boolean pre = PatchObject.isTherePreScript(patchLoc);
        boolean post = PatchObject.isTherePostScript(patchLoc);
        boolean init = PatchObject.isThereInitScript(patchLoc);
        if (printPrePost)
        {
            if (pre)
                buff.append("   Running a pre-script action\n");
            if (post)
                buff.append("   Running a post-script action\n");
            if (init)
                buff.append("   Running a init-script action\n");
        }

        if ( comps != null && comps.length > 0 )
        {
            for (int i=0; i<comps.length; i++)
            {
                PatchComponent c = comps[i];
                PatchAction[] actions = c.getAllActions();
                for (int j=0; j<actions.length; j++)
                {
                    PatchAction a = actions[j];
                    // Each known action type is formatted by its own branch. The copy destination
                    // is the parent path resolved against oracleHomePath, followed by optional
                    // version, timestamp and diagnostic lines.
                    if (a instanceof CopyAction)
                    {
                        CopyAction ca = (CopyAction) a;
                        String src = ca.getSourceFile();
                        String dst = ca.getParentFilePath(oracleHomePath);
                        String fileVer = ca.getFileVersion();
                        boolean updateTimeStamp = ca.isUpdateTimeStamp();
                        String diagStr = ca.getFileDiagStr();
                        buff.append("   Copy ");
                        buff.append(src);
                        buff.append(" to ");
                        buff.append(dst);
                        if (fileVer != null && !fileVer.equals(""))
                            buff.append("\n     With version \"" + fileVer +"\"");
                        if (updateTimeStamp)
                            buff.append("\n     Update timestamp of all entries recursively");
                        if (diagStr != null && !diagStr.equals(""))
                            buff.append("\n     Diagnostic message: \"" + diagStr +"\"");
                        buff.append("\n");
                    }
                    else if (a instanceof JarAction)
                    {
                        JarAction ja = (JarAction) a;
                        String src = ja.getClassName();
                        // Joins the jar directory and jar name with the platform separator; for
                        // example, "lib" and "x.jar" give "lib/x.jar" on Unix.
                        StringBuffer dstBuff = new StringBuffer(ja.getJarPath());
                        dstBuff.append(File.separator);
                        dstBuff.append(ja.getJarName());
                        String dst = dstBuff.toString();
                        buff.append("   Update ");
                        buff.append(dst);
                        buff.append(" with ");
                        buff.append(src);
                        buff.append("\n");
                    }
                    else if (a instanceof ArchiveAction)
                    {
                        ArchiveAction aa = (ArchiveAction) a;
                        // Archive actions format themselves against the home path.
                        buff.append(aa.printAction(oracleHomePath));
                    }
                    else if (a instanceof MakeAction)
                    {
                        MakeAction ma = (MakeAction) a;
                        // Renders the make step as shell-like text. For example, home "/u01/oh",
                        // directory "rdbms/lib", file "a.mk" and target "t" give "cd
                        // /u01/oh/rdbms/lib" followed by "; make -f a.mk t ORACLE_HOME=/u01/oh".
                        StringBuffer chDir = new StringBuffer(oracleHomePath);
                        chDir.append(File.separator);
                        chDir.append(ma.getChangeDirectory());
                        String makeFile = ma.getMakeFile();
                        String makeTarget = ma.getMakeTarget();

                        buff.append("   cd ");
                        buff.append(chDir.toString());
                        buff.append("\n");

                        buff.append("     ; make -f ");
                        buff.append(makeFile);
                        buff.append(" ");
                        buff.append(makeTarget);
                        buff.append(" ORACLE_HOME=");
                        buff.append(oracleHomePath);
                        buff.append("\n");
                    }
                    else // Let's leave this as there could be other actions.
                    {
                        // Any other action type falls back to its toString form.
                        buff.append(a.toString());
                        buff.append("\n");
                    }
                }
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Required actions are the only ones listed together with pre, post and init script lines.
     */
    private static void printRequiredActions(String oracleHomePath,
                                             String patchLoc,
                                             PatchComponent[] comps)
    {
        String header = " List of required actions:\n";
        printActions(oracleHomePath, header, patchLoc, comps, true);
    }

    /**
     * Optional actions are listed without the script lines.
     */
    private static void printOptionalActions(String oracleHomePath,
                                             String patchLoc,
                                             PatchComponent[] comps)
    {
        String header = " List of optional actions:\n";
        printActions(oracleHomePath, header, patchLoc, comps, false);
    }

    private static void printPlatforms(Platform[] platforms)
    {
        if (platforms != null && platforms.length > 0)
        {
            StringBuffer buff = new StringBuffer(" List of platforms supported:\n");
            for (int i=0; i<platforms.length; i++)
            {
                Platform p = platforms[i];
                String ID = p.getID();
                String ver = p.getDesc();

                buff.append("   ");
                buff.append(ID);
                buff.append(": ");
                buff.append(ver);
                buff.append("\n");
            }
            OLogger.printlnOnConsole(buff.toString());
        }
    }

    /**
     * Loads the patch metadata and appends boolean lines to a buffer without printing them itself.
     * Shutdown and roll-back lines appear only when isAll is set. The patchset-update and rolling
     * lines appear when their own OPatchEnv flag is set or when isAll is set. The buffer reaches
     * the console only through the final call, so removing that call would drop these lines.
     */
    public static void printBooleanFields(String patchLocation, boolean isAll)
    {
        OneOffEntry oneoff = OPatchSDK.getOneOffEntry(patchLocation);
        boolean rolling = oneoff.isRolling();
        boolean rollbackable = oneoff.isRollbackable();
        boolean translatable = oneoff.isTranslatable();
        boolean shutdown = oneoff.isInstanceShutdown();
        boolean isPatchsetUpdate = oneoff.isMiniPatchSet();
        StringBuffer buff = new StringBuffer("");

        if (isAll)
        {
            buff.append(" Need to shutdown Oracle instances: ");
            buff.append(shutdown);
            buff.append("\n");

            buff.append(" Patch is roll-backable: ");
            buff.append(rollbackable);
            buff.append("\n");
        }

        if (OPatchEnv.isPatchsetUpdate() || isAll)
        {
            buff.append(" Patch is a \"Patchset Update\": ");
            buff.append(isPatchsetUpdate);
            buff.append("\n");
        }

        if (OPatchEnv.isRollingPatch() || isAll)
        {
            buff.append(" Patch is a rolling patch: ");
            buff.append(rolling);
            buff.append("\n");
        }

        // Hands over the partly filled buffer; the callee prints it together with its own lines.
        printPatchObjDepBooleanFields(patchLocation, isAll, buff);
    }

    /**
     * Appends lines that need a parsed PatchObject to the given buffer and prints the whole buffer
     * once. A null buffer is replaced with an empty one, so the method can also be called on its
     * own.
     */
    public static void printPatchObjDepBooleanFields(String patchLocation,
                                             boolean isAll,
                                             StringBuffer buff)
    {
        if (buff == null)
            buff = new StringBuffer("");

        PatchObject po = null;

        try {
          po = new PatchObject(patchLocation);
       }
        catch (Exception e) {
         // Since this is a query just ignore any exception parsing this.
        }

        // po stays null only when the constructor threw. In that case just the lines collected so
        // far are printed.
        if (po == null)
        {
            OLogger.printlnOnConsole(buff.toString());
            return;
        }

        // Each block below is appended when its specific OPatchEnv flag is set or when isAll is
        // set.
        if (OPatchEnv.isSqlAction() || isAll)
        {
            boolean sql = po.isSqlRelatedActions();
            buff.append(" Patch has sql related actions: ");
            buff.append(sql);
            buff.append("\n");
        }

        if (OPatchEnv.isOnlinePatch() || isAll)
        {
            boolean online = po.isOnlinePatch();
            buff.append(" Patch is an online patch: ");
            buff.append(online);
            buff.append("\n");
        }

        if (OPatchEnv.isPortalPatch() || isAll)
        {
            boolean portalPatch = po.isPortalPatch();
            buff.append(" Patch is a portal patch: ");
            buff.append(portalPatch);
            buff.append("\n");
        }

        // The auto and translatable values come from the patch's inventory rather than from the
        // PatchObject itself.
        if (OPatchEnv.isAutoPatch() || isAll)
        {
            boolean auto = po.getPatchInventory().isAuto();
            buff.append(" Patch is an \"auto-enabled\" patch: ");
            buff.append(auto);
            buff.append("\n");
        }

        if (OPatchEnv.isTranslatablePatch() || isAll)
        {
            boolean translatable = po.getPatchInventory().isTranslatable();
            buff.append(" Patch is translatable: ");
            buff.append(translatable);
            buff.append("\n");
        }

        OLogger.printlnOnConsole(buff.toString());

    }

    /**
     * The deployment header is added only before the first entry. A null or empty array still
     * results in a printlnOnConsole call with an empty string.
     */
    public static void  printDeploymentDetails(OPatchFmwDS.DeployDS[] deployObj)
    {
        StringBuffer buff = new StringBuffer("");
        for(int i=0;deployObj!=null && i<deployObj.length; i++)
        {
            if (i == 0)
            {
                buff.append(" List of J2EE Deployment:\n");
            }
            buff.append(deployObj[i].toString());
            buff.append("\n");
        }
        OLogger.printlnOnConsole(buff.toString());
    }

    /**
     * Prints the patch's entry in its comps XML form. Any Throwable is swallowed, and the caption
     * is printed only after the XML is obtained, so a failure prints nothing.
     */
    public static void printPatchOneOffEntry(String patchLocation)
    {
        PatchObject po = null;
        try
        {
            po = new PatchObject(patchLocation);
            String compsEntry = po.getOneOffEntryInCompsXML();
            OLogger.printlnOnConsole("  Possible XML representation of the patch:");
            OLogger.printlnOnConsole(compsEntry);
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Reports that this session supplies help text, which displayHelp prints.
     */
    @Override
    public boolean helpPresent()
    {
        return true;
    }

    /**
     * Reads query_help.txt from this class's package on the classpath and prints it in one
     * OLogger.println call, with one newline after each line. A missing resource or read failure
     * lands in the catch block, which prints message OUI-67108 naming the file.
     */
    @Override
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        try
        {
            InputStream is = getClass().getResourceAsStream("query_help.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null)
            {
                helpM.append(thisLine);
                helpM.append("\n");
            }

            OLogger.println(helpM.toString());
            br.close();
            is.close();
        }
        catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108", new Object[] {"query_help.txt"});
            OLogger.println(msg);
        }
    }

    /**
     * Runs the query for one patch location: it validates the location, reads the metadata, then
     * prints sections between separator lines according to the OPatchEnv flags. The closing
     * separator is printed only in query-all mode.
     */
    protected void process(String patchLocation) throws RuntimeException
    {
        try
        {
            // Records the patch location in OPatchEnv before any checks run.
            OPatchEnv.setPatchloc(patchLocation);

            // The literal "ORACLE_HOME" is kept when getOracleHome throws a NullPointerException.
            // This value is used only in the action descriptions, such as the make lines.
            String oracleHomePath = "ORACLE_HOME";
            try
            {
              oracleHomePath = OPatchEnv.getOracleHome();
            }
            catch (NullPointerException e)
            {
              oracleHomePath = "ORACLE_HOME";
            }
            String[] patchLocs = new String[1];
            boolean validPatch = true;
            patchLocs[0] = patchLocation;

            // Any result other than PASSED marks the location as invalid.
            PrereqResult resObj = PrereqAPI.checkPatchShipHome(patchLocs );

            if(resObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
                validPatch = true;
            else
                validPatch = false;

            // An invalid location is logged as OUI-67075, echoed to the console and then thrown,
            // so no report sections are printed.
            if(!validPatch)
            {
                OLogger.error("OUI-67075", new Object[]{ patchLocation, "Input metadata files are missing." });
                StringBuffer buff = new StringBuffer("Patch Location \"");
                buff.append(patchLocation);
                buff.append("\" doesn't point to a valid patch area.");
                OLogger.printlnOnConsole(buff.toString());
                throw new RuntimeException(buff.toString());
            }

            boolean isAll = OPatchEnv.isQueryAll();
            OneOffEntry oneoff = OPatchSDK.getOneOffEntry(patchLocation);
            Bug[] bugs = oneoff.getBugsFixed();
            String[] exes = oneoff.getExecutables();
            PatchComponent[] optComps = oneoff.getOptionalComponents();
            PatchComponent[] reqComps = oneoff.getRequiredComponents();
            UpdateComponent[] updateComps = oneoff.getUpdateCompsList();
            String opackTime = oneoff.getCreationDate();
            Platform[] platforms = oneoff.getSupportedPlatforms();
            String header = "--------------------------------------------------------------------------------";
            String applicableProduct = oneoff.getProductType();
            String patchType = oneoff.getPatchType();
            String productFamily = oneoff.getProductFamily();
            String patchModel = oneoff.getPatchModel();
            String patchDesc = oneoff.getPatchDesc();
            String patchLanguage = oneoff.getPatchLanguage();
            String[] prereqPatchIds = oneoff.getPrereqPatchIDs();
            String[] coreqPatchIds = oneoff.getCoreqPatchIDs();
            String[] overlayPatchIds =  oneoff.getOverLayPatchIDs();
            String[] prereqBugIds = oneoff.getPrereqBugIDs();
            OPatchFmwDS.DeployDS[] deployList = oneoff.getDeployList();
            OneOffEntry.NameVersionPair[] pv = oneoff.getProducts();
            OneOffEntry.NameVersionPair[] sc = oneoff.getSystemComponentList();
            OneOffEntry.NameVersionPair[] as = oneoff.getApplicationShutdownList();
            ParserObject parserObject = oneoff.getParserObject();
            String msgShutDown = oneoff.getInstanceShutdownMessage();

            OLogger.printlnOnConsole(header);

            if (OPatchEnv.isDate() || isAll)
                printCreationTime(opackTime);
            if (isAll)
            {
                printPatchDescription(patchDesc);
                printApplicableProduct(applicableProduct);
            }
            // Runs on every query; each line inside it is gated individually.
            printBooleanFields(patchLocation, isAll);

            if (OPatchEnv.isOS() || isAll)
                printPlatforms(platforms);
            // The prerequisite, corequisite, overlay and prerequisite-bug lists appear only in
            // query-all mode and only when non-empty.
            if (prereqPatchIds != null && prereqPatchIds.length != 0 && isAll)
                printPatchIds(prereqPatchIds, " List of prereq patches: ");
            if (coreqPatchIds != null && coreqPatchIds.length != 0 && isAll)
                printPatchIds(coreqPatchIds, " List of corequisite patches: ");
            if (overlayPatchIds != null && overlayPatchIds.length != 0 && isAll)
                printPatchIds(overlayPatchIds, " List of overlay patches: ");
            if (prereqBugIds != null && prereqBugIds.length != 0 && isAll)
                printPatchIds(prereqBugIds, " List of prereq bugs: ");
            // Runs on every query; it prints an empty line when there are no deployments.
            printDeploymentDetails(deployList);
            if (OPatchEnv.isBaseBug() || isAll)
                printBugs(bugs);
            if(OPatchEnv.isPatchType() || isAll)
                printPatchType(patchType);
            if(OPatchEnv.isProductFamily() || isAll)
                printProductFamily(productFamily);
            if(OPatchEnv.isPatchModel() || isAll)
                printPatchModel(patchModel);
            if(OPatchEnv.isPatchLanguage() || isAll)
                printPatchLanguage(patchLanguage);
            if (isAll)
                printExes(exes);
            if (sc != null && sc.length != 0 && isAll)
                printNameVersionPairList(sc, " List of system components: ");
            if (as != null && as.length != 0 && isAll)
                printNameVersionPairList(as, " Application components shut down list: ");
            if (pv != null && pv.length != 0 && isAll)
                printNameVersionPairList(pv, " List of (product,version) pairs: ");
            if (msgShutDown!=null && !msgShutDown.equals("") && isAll)
            {
                StringBuffer buff = new StringBuffer(" Shut down Message: ");
                buff.append("\n");
                buff.append("   ");
                buff.append(msgShutDown);
                buff.append("\n");
                OLogger.printlnOnConsole(buff.toString());
            }
            // Patchset updates list their upgrade components. For other patches, the explanatory
            // message appears only when the update-component flag is set explicitly, so query-all
            // mode alone prints nothing here.
            if (OPatchEnv.isUpdateComponent() || isAll)
            {
                if (oneoff.isMiniPatchSet() == true)
                {
                    printUpdateComponents(" List of Components to be upgraded (name,fromVersion,toVersion,required): \n", updateComps);
                }
                else
                {
                    if (OPatchEnv.isUpdateComponent() == true)
                    {
                        OLogger.printlnOnConsole(" This is not a Patchset Update. So, there are no components to be upgraded.\n" );
                    }
                }
            }
            if (OPatchEnv.isComponent() || isAll)
            {
                printOptionalComps(optComps);
                printRequiredComps(reqComps);
            }
            // Only query-all mode prints actions, the parser object, the XML form and the closing
            // separator.
            if (isAll)
            {
                printRequiredActions(oracleHomePath, patchLocation, reqComps);
                printOptionalActions(oracleHomePath, patchLocation, optComps);

                if (parserObject!=null)
                {
                    try
                    {
                        // Failures while formatting the parser object are ignored so the rest of
                        // the report still prints.
                        OLogger.printlnOnConsole(parserObject.toString());
                    }
                    catch (Exception e)
                    {
                     // ignore any exception while printing
                       // the parser object.
                    }
                }

                printPatchOneOffEntry(patchLocation);

                OLogger.printlnOnConsole(header);
            }
        }
        catch(RuntimeException e)
        {
            // Runtime failures, including the invalid-patch exception, reach the caller unchanged.
            throw e;
        }
    }
}
