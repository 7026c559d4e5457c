/*
 * Builds configured FMWClient objects for automated post-patch work: lifecycle restarts of
 * containers, servers, clusters or applications, plus SOA composite, resource-bundle, LDIF and BIP
 * deployments. Targets come from one of four places: a patch's automation metadata (ParserObject),
 * its deploy list, the command settings in OPatchEnv, or a caller-supplied map for SDK callers.
 * Credentials are gathered into a fixed ten-slot array, either by interviewUser (from properties,
 * credential files, domain discovery or console prompts) or by getData (from a map), and are then
 * handed to setDomain or setLDAPCredentials. Most factories finish by setting config and interview
 * properties and calling done(). getAllClients caches its interview answers in static fields so
 * that a later non-interviewing call can reuse them.
 */
package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.InterviewEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchfafmw.FmwHelper;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchBIPDeployAction;
import oracle.opatch.opatchsdk.OPatchDeployAction;
import oracle.opatch.opatchsdk.OPatchFAAutomationAction;
import oracle.opatch.opatchsdk.OPatchJEELifecycleAction;
import oracle.opatch.opatchsdk.OPatchMultipleBIPDeploy;
import oracle.opatch.opatchsdk.OPatchSOACompositeLifecycleAction;
import oracle.opatch.opatchsdk.OPatchSOADeployAction;
import oracle.opatch.opatchsdk.OPatchSOARbDeployAction;
import oracle.opatch.opatchsdk.OPatchStandAloneDeployAction;
import oracle.opatch.opatchsdk.OPatchStandAloneSOADeployAction;
import oracle.opatch.security.WeblogicSecurity;

public class FMWClientFactory {
    /**
     * Captured when the class is initialized, so it is whichever thread first loaded
     * FMWClientFactory; SDKLogger.printInMainLogFile writes against this thread rather than
     * against the calling thread.
     */
    static Thread mainThread = Thread.currentThread();
    /**
     * Keys that getData reads from an interview map; passwords are expected there as char[] and
     * every other value as String.
     */
    public static final String ADMIN_SERVER_URL = "AdminServerURL";
    public static final String ADMIN_USER = "AdminUser";
    public static final String ADMIN_PASSWORD = "AdminPassword";
    public static final String NODE_MANAGER_USER = "NodeManagerUser";
    public static final String NODE_MANAGER_PASSWORD = "NodeManagerPassword";

    /**
     * getData stores the LDAP values in slots 5 to 9 in the order host name, port number, bind DN,
     * password, SSL mode, which is not the declaration order used here.
     */
    public static final String LDAP_BIND_DN = "LDAPBindDN";
    public static final String LDAP_PASSWORD = "LDAPPassword";
    public static final String LDAP_HOST_NAME = "LDAPhostName";
    public static final String LDAP_PORT_NUMBER = "LDAPPortNumber";
    public static final String LDAP_SSL_MODE = "LDAPSSLMode";

    /**
     * Credential slots cached by the last getAllClients call made with isInterview true; a later
     * call with isInterview false reuses them instead of prompting. Before any such call this is
     * an empty array.
     */
    public static String[] interData = new String[0];

    /**
     * Interview-element answers cached next to interData by getAllClients; null until an
     * interviewing call stores a value, and it stays null whenever that call did not run
     * interviewAutomation.
     */
    public static Properties interProp = null;

    /**
     * Collects the parent directory under oh of every CopyAction in the patch, in action order;
     * other action kinds are ignored and duplicate directories are kept. The deploy branches later
     * test artifact paths against this list with isPresent.
     */
    public static ArrayList getCopyPaths(PatchObject po, String oh) {
        PatchAction[] pa = po.getAllActions();
        ArrayList copyPath = new ArrayList();
        for (int i = 0; i < pa.length; i++) {
            if (pa[i] instanceof CopyAction) {
                CopyAction ca = (CopyAction)pa[i];
                String path = ca.getParentFilePath(oh);
                copyPath.add(path);
            }
        }
        return copyPath;
    }

    /**
     * Joins oh, a separator, the filtered path, a separator and fileName, then converts the result
     * to the platform form. For example, oh "/h", path "lib" and fileName "a.ldif" give
     * "/h/lib/a.ldif" before conversion, assuming the filter leaves "lib" unchanged. With an empty
     * oh the string begins with the separator, which getClient(faaa, ...) strips off to get a
     * relative path.
     */
    public static String sanitizePath(String oh, String path,
                                      String fileName) throws Exception {
        StringBuffer newPath = new StringBuffer();
        newPath.append(oh);
        newPath.append(File.separator);
        newPath.append(PatchObjectUtil.filterString(path));
        newPath.append(File.separator);
        newPath.append(fileName);

        String finalPath =
            PatchObjectUtil.getPlatformDependentPath(newPath.toString());
        return finalPath;
    }

    /**
     * True when path and some entry of copyPath name the same file once both are canonicalized, so
     * "..", "." or redundant separators do not cause a mismatch. An empty list gives false. Any
     * exception during canonicalization is logged and also gives false, even if an earlier entry
     * was never reached.
     */
    public static boolean isPresent(String path, ArrayList copyPath) {
        try {
            String cPath1 = new File(path).getCanonicalPath();
            for (int i = 0; i < copyPath.size(); i++) {
                String cPath2 = new File((String)copyPath.get(i)).getCanonicalPath();
                if (cPath1.equals(cPath2))
                    return true;
            }
        } catch (Exception e) {
            OLogger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Get an <b>FMWClient</b> instance using the given location.
     *
     * @param oh Oracle Home
     * @param loc Patch Location
     */
    public static FMWClient getClient(String oh, String loc) {
        Map cp = new HashMap(3);
        // nm marks that container targets were set, which is the only case in which the home GUID
        // is looked up. lifeCycle and soaOnly later decide which credentials interviewUser gathers
        // and whether setDomain is called at all.
        boolean nm = false;
        FMWClient.LoggerWrapper logger = new OPatchLogger();
        info(logger, "[FMW] Preparing Context ...");
        FMWClient client = new FMWClient(logger);
        boolean lifeCycle = false;
        boolean soaOnly = false;
        ParserObject parser = null;
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());

        if (loc != null) {
            PatchObject po = null;
            try {
                po = new PatchObject(loc);
            } catch (Exception e) {
                throw new RuntimeException(OLogger.getString("OUI-67100", new Object[] {"OPatch", loc}), e);
            }

            // The patch must pass the minimum-version check and then the Rules automatable check
            // before any of its metadata is read. Failing the second check raises
            // UnsupportedOperationException rather than RuntimeException.
            OPatchSessionHelper.checkMinOPatchVersions(new PatchObject[] {po});
            if (!isAutomatable(po))
                throw new UnsupportedOperationException(OLogger.getString("OUI-67702"));
            parser  = po.getParserObject();
            if (parser != null) {
                try {
                    // Dependencies of all LifecycleAction elements are merged into one set, so a
                    // container named by two actions becomes one target; null and empty names are
                    // dropped. Only a non-empty set turns on lifeCycle, so lifecycle actions
                    // without dependencies lead to no admin or node-manager interview below.
                    AutomationElement[] elements = parser.getAutomationElementsByName("LifecycleAction");
                    if ((elements != null) && (elements.length > 0)) {
                        Set list = new HashSet(3);
                        for (int i = 0; i < elements.length; i++) {
                            LifecycleActionEl lca = (LifecycleActionEl)elements[i];
                            List dependencies = lca.getDependencyList();
                            if ((dependencies != null) && (dependencies.size() > 0)) {
                                Iterator it = dependencies.iterator();
                                while (it.hasNext()) {
                                    String dependency = (String)it.next();
                                    if ((dependency == null) || ("".equals(dependency)))
                                        continue;
                                    list.add(dependency);
                                }
                            }
                        }
                        if (list.size() > 0) {
                            client.setTargets(FMWClient.CONTAINER, list);
                            nm = true;
                            lifeCycle = true;
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Error in getting metadata from automation.xml", e);
                }
            }
            else { // deploy.xml
                // With no automation metadata the patch's deploy list is the fallback: each
                // entry's application name becomes a container target. A missing or empty list
                // aborts the call.
                OPatchFmwDS.DeployDS[] apps = po.getDeployList();
                if ((apps == null) || (apps.length <= 0))
                    throw new RuntimeException("OPatch was not able to retrieve 'auto' information from patch contents. There are no deploy.xml (or) automation.xml in the patch.");
                String[] data = new String[apps.length];
                for (int i = 0; i < apps.length; i++)
                    data[i] = apps[i].getApplicationName();
                client.setTargets(FMWClient.CONTAINER, new HashSet(Arrays.asList(data)));
                nm = true;
                lifeCycle = true;
            }

            // getHomeGUID returns null on any failure, and in that case the GUID key is simply
            // left out of the config.
            if (nm) {
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }
            
            // TEMP_LOCATION is the patch's storage directory under oh, keyed by the cooked patch
            // ID.
            cp.put(FMWClient.TEMP_LOCATION, OPatchEnv.getPatchStorageDirectoryPath(oh, po.getCookedPatchID()));
            cp.put(FMWClient.ORACLE_HOME,  oh);
            cp.put(FMWClient.PATCH_LOCATION, po.getPatchLocation());
            cp.put(FMWClient.PATCH_ID, po.getPatchID());
        }
        else {
            // Without a patch location the targets come from the command environment.
            // "soaComposite" selects one composite by name and revision, and the fmw* strings map
            // case-insensitively to the FMWClient target kinds.
            String type = OPatchEnv.getFMWCmdTargetType();
            nm = true;

            if ("soaComposite".equalsIgnoreCase(type)) {
                soaOnly = true;
                String comp_name = OPatchEnv.getFMWCompositeName();
                String comp_rev = OPatchEnv.getFMWCompositeRevision();
                client.addSOAComposite(comp_name, comp_rev);
            }
            else {
                lifeCycle = true;
                if ("fmwApplication".equalsIgnoreCase(type)) {
                    type = FMWClient.APPLICATION;
                    nm = false; 
                }
                else if ("fmwContainer".equalsIgnoreCase(type))
                    type = FMWClient.CONTAINER;
                else if ("fmwServer".equalsIgnoreCase(type))
                    type = FMWClient.SERVER;
                else if ("fmwCluster".equalsIgnoreCase(type))
                    type = FMWClient.CLUSTER;
                else
                    type = null;
                // Any other type string, including null, ends up here and fails.
                if (type == null)
                    throw new RuntimeException("Invalid Target type. Please provide valid Entity type.");
                Set targetList = OPatchEnv.getFMWTargetList();
                if ((targetList == null) || (targetList.size() == 0))
                    throw new RuntimeException("Empty Target Names list.");
                client.setTargets(type, targetList);
            }
        }

        // soaOnly asks for the admin URL, user and password (slots 0 to 2), and lifeCycle adds the
        // node-manager user and password (slots 3 and 4); LDIF is never requested here. With both
        // flags false nothing is read or prompted, and all ten slots stay null.
        String[] data = interviewUser(soaOnly, lifeCycle, false);
        Properties prop = null;
        try {
            // Patch-defined interview questions are asked only when automation metadata exists;
            // otherwise prop stays null.
            if (parser != null)
                prop = interviewAutomation(parser);
        } catch (RuntimeException e) {
            throw e;
        }

        // setDomain receives the whole ten-slot array, but only when lifecycle or composite work
        // exists.
        if (lifeCycle || soaOnly)
            client.setDomain(data);
        client.setConfigProperties(cp);
        client.setInterviewProperties(prop);
        // done() comes last, after targets, domain, config and interview properties are all in
        // place.
        client.done();
        return client;
    }

    /**
     * Always passes isInterview true, so credentials are gathered and cached in interData and
     * interProp rather than reused.
     */
    public static FMWClient[] getAllClients(String oh, String loc, boolean apply,
                                            boolean dryRun) {
       return getAllClients(oh, loc, true, apply, dryRun);
    }

    /**
     * Returns one FMWClient per non-interview automation element, or a single client in the
     * deploy-list and no-patch cases, finishes each with done(), and registers the array through
     * OPatchEnv.setFMWClients. isInterview false reuses credentials cached by an earlier
     * interviewing call. apply false rejects composite deployments and skips LDIF ones, and apply
     * with dryRun resolves artifact paths inside the patch instead of oh.
     */
    public static FMWClient[] getAllClients(String oh, String loc,
                                                     boolean isInterview, boolean apply, boolean dryRun) {
        ArrayList clientList = new ArrayList();
        boolean bipSupport = false;
        Properties prop = null;
        String relPathAdd = "";
        String logFileLocation = OLogger.getLogFileLocation();

        if (loc != null) {
            PatchObject po = null;
            try {
                po =
                        new PatchObject(loc);
                
                // In an apply dry run the artifacts are read from the patch itself, so paths
                // resolve against loc plus "files" (loc "/p/1" gives "/p/1/files"); in every other
                // case they resolve against oh. The relPathAdd.equals(oh) tests below depend on
                // this choice.
                if (apply && dryRun)
                    relPathAdd = loc+File.separator+"files";
                else
                    relPathAdd = oh; 
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(OLogger.getString("OUI-67100",
                                                             new Object[] {"OPatch", loc}),
                                           e);
            }
            
            OPatchSessionHelper.checkMinOPatchVersions(new PatchObject[] { po });
            if (!isAutomatable(po))
                throw new UnsupportedOperationException(OLogger.getString("OUI-67702"));
            // Directories the patch copies into oh; artifacts must be found under one of them when
            // paths are resolved against oh.
            ArrayList copyPath = getCopyPaths(po, oh);
            ParserObject parser = po.getParserObject();
            if(parser != null) {
            try {
                    // These flags are set once any element qualifies and are never reset, so the
                    // interview after the loop covers the whole patch. A composite seen in one
                    // element also makes every later element receive the GUID, temp and log config
                    // entries.
                    boolean lifeCycle = false;
                boolean ldiffDeploy = false;
                boolean isSOADeploy = false;
                boolean isBIPDeploy = false;    
                    // lifeCycle is true whenever any LifecycleAction element exists, even if none
                    // lists dependencies; getClient(oh, loc) instead requires a non-empty
                    // dependency set.
                    AutomationElement[] lc_elements =
                        parser.getAutomationElementsByName("LifecycleAction");
                    if ((lc_elements != null) && (lc_elements.length > 0)) {
                        lifeCycle = true;
                    }
                     
                    AutomationElement[] elements = parser.getListOfElements();
                    for (int i = 0; i < elements.length; i++) {
                        Map cp = new HashMap(3);
                        boolean nm = false;
                        FMWClient.LoggerWrapper logger = new OPatchLogger();
                        info(logger, "[FMW] Preparing Context ...");
                        // Interview elements are answered later through interviewAutomation, so
                        // they produce no client; every other element gets a fresh client, logger
                        // and config map.
                        if (!(elements[i] instanceof InterviewEl)) {
                        FMWClient client = new FMWClient(logger); 
                        String actionType = "Restart";
                        if (elements[i] instanceof LifecycleActionEl) {
                            Set list = new HashSet(3);
                            LifecycleActionEl lca =
                                (LifecycleActionEl)elements[i];
                            List dependencies = lca.getDependencyList();
                            if ((dependencies != null) &&
                                (dependencies.size() > 0)) {
                                Iterator it = dependencies.iterator();
                                while (it.hasNext()) {
                                    String dependency = (String)it.next();
                                    if ((dependency == null) ||
                                        ("".equals(dependency)))
                                        continue;
                                    list.add(dependency);
                                }
                            }
                            // Only a non-empty dependency set gives the client container targets
                            // and the lifecycle action type; otherwise the client is still added,
                            // but with no targets.
                            if (list.size() > 0) {
                                client.setTargets(FMWClient.CONTAINER, list);
                                client.setActionType(lca.getLifeCycleActionType());
                                
                                nm = true;
                            }
                        }

                        else if (elements[i] instanceof DeployActionEl) {
                            // The composite, LDIF and BIP checks are separate ifs, so one
                            // DeployActionEl can add several artifact kinds to the same client.
                            DeployActionEl da = (DeployActionEl)elements[i];
                            // Composite and resource-bundle deployment is supported only on apply;
                            // on rollback the whole call fails.
                            if (da.isSOACompDeploy() || da.isSOARbDeploy()) {
                                if (!apply)
                                    throw new RuntimeException("OPatch does not support \"rollback -auto\" for SOA Composite/SOA Resource Bundle artifacts.");
                                String name = da.getSOADeployCompositeName();
                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();
                                path =
                                        sanitizePath(relPathAdd, path, fileName);
                                // An artifact missing from the copied directories is reported and
                                // the element is dropped, but only when paths resolve against oh;
                                // in a dry run the files come from the patch, so the check is
                                // skipped. continue discards this element's client together with
                                // anything already added to it.
                                if (!isPresent(path, copyPath) && (relPathAdd.equals(oh))) {
                                    String msg = OLogger.getString("OUI-67718", new Object[] {"soaComposite", path});
                                    OLogger.println(msg);
                                    continue;
                                }
                                isSOADeploy = true;
                                String revision = da.getSOADeployRevision();
                                boolean designChanges =
                                    da.getSOADeployDesignChanges();
                                boolean resourceBundle = da.isSOARbDeploy();
                                client.addSOAComposite(name, path, revision,
                                                       designChanges,
                                                       resourceBundle);
                            }
                            // LDIF data is loaded only on apply; on rollback the element is
                            // skipped without a message.
                            if (da.isLDIFDeploy()) {
                                if (!apply)
                                    continue;
                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();
                                path =
                                        sanitizePath(relPathAdd, path, fileName);
                                if (!isPresent(path, copyPath) && (relPathAdd.equals(oh))) {
                                    String msg = OLogger.getString("OUI-67718", new Object[] {"LDIF data", path});
                                    OLogger.println(msg);
                                    continue;
                                }
                                ldiffDeploy = true;
                                client.addLDIF(fileName, path);
                            }
                            if (da.isBIPDeploy()) {

                                if (!bipSupport) {
                                    String msg = OLogger.getString("OUI-67728");
                                    OLogger.println(msg);
                                    continue;
                                }

                                String path = da.getDeployPath();
                                String fileName = da.getDeployFileName();
                                // relativePath is built against an empty home, so it keeps the
                                // part below the home with a leading separator, while path is the
                                // absolute location used for the presence check and for
                                // deployment.
                                String relativePath =
                                    sanitizePath("", path, fileName);

                                path = sanitizePath(relPathAdd, path, fileName);
                                if (!isPresent(path, copyPath) && (relPathAdd.equals(oh))) {
                                    String msg = OLogger.getString("OUI-67718", new Object[] {"BIP", path});
                                    OLogger.println(msg);
                                    continue;
                                }
                                client.addBIP(fileName, path, relativePath,
                                              oh);
                                isBIPDeploy = true;
                            }
                        }
                        // GUID, temp and log entries go to lifecycle clients and, once any
                        // composite deployment was seen, to this and every later client. Home,
                        // patch location and patch ID go to every client.
                        if (isSOADeploy || (elements[i] instanceof LifecycleActionEl)) {
                            if (nm) {
                                String guid = getHomeGUID(logger, oh);
                                if (guid != null)
                                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
                            }
                            cp.put(FMWClient.TEMP_LOCATION,
                                   OPatchEnv.getPatchStorageDirectoryPath(oh,
                                                                          po.getCookedPatchID()));
                            cp.put(FMWClient.LOG_FILE_LOCATION,
                                   logFileLocation);
                        }
                        cp.put(FMWClient.ORACLE_HOME, oh);
                        cp.put(FMWClient.PATCH_LOCATION,
                               po.getPatchLocation());
                        cp.put(FMWClient.PATCH_ID, po.getPatchID());
                        client.setConfigProperties(cp);
                        clientList.add(client);
                    }
                    }

                    // Credentials are gathered once for the whole patch, using the combined flags.
                    // With isInterview false the values cached by the last interviewing call are
                    // taken instead; if no such call happened, these are an empty array and null.
                    String[] data = new String[0];
                if (isInterview) {
                    data =
                            interviewUser(isSOADeploy, lifeCycle, ldiffDeploy);
                    try {
                        if (bipSupport)
                            prop = interviewAutomation(parser);
                    } catch (RuntimeException e) {
                        throw e;
                    }
                    // Both fields are static, so this cache is shared by every caller of this
                    // class.
                    interProp = prop;
                    interData = data;
                } else {
                    data = interData;
                    prop = interProp;
                }

                    // Every client gets the same credential array: LDAP credentials if any element
                    // deploys LDIF, domain credentials if any composite or lifecycle work exists,
                    // and then done().
                    for (int i = 0; i < clientList.size(); i++) {
                        FMWClient client = (FMWClient)clientList.get(i);
                    if (ldiffDeploy)
                        client.setLDAPCredentials(data);

                    if (isSOADeploy || lifeCycle)
                        client.setDomain(data);
                    client.setInterviewProperties(prop);
                    client.done();
                }
            } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            } 
            else {
                FMWClient.LoggerWrapper logger = new OPatchLogger();
                info(logger, "[FMW] Preparing Context ...");
                Map cp = new HashMap(3);
                boolean nm = false;
                FMWClient client = new FMWClient(logger);
                // As in getClient(oh, loc), the deploy list's application names become the
                // container targets of a single client.
                OPatchFmwDS.DeployDS[] apps = po.getDeployList();
                if ((apps == null) || (apps.length <= 0))
                    throw new RuntimeException("OPatch was not able to retrieve 'auto' information from patch contents. There are no deploy.xml (or) automation.xml in the patch.");
                String[] appNames = new String[apps.length];
                for (int i = 0; i < apps.length; i++)
                    appNames[i] = apps[i].getApplicationName();
                client.setTargets(FMWClient.CONTAINER, new HashSet(Arrays.asList(appNames)));
                nm = true;
 
                if (nm) {
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }
            cp.put(FMWClient.TEMP_LOCATION, OPatchEnv.getPatchStorageDirectoryPath(oh, po.getCookedPatchID()));
                cp.put(FMWClient.LOG_FILE_LOCATION, logFileLocation);
                // soaDeploy and lifeCycle are both true here, so interviewUser gathers five slots:
                // admin URL, user and password, plus node-manager user and password.
                String[] data = interviewUser(true, nm, false);
            client.setDomain(data);
            client.setConfigProperties(cp);
            client.done();
                clientList.add(client);
            } 
        } 
        else {

            // No patch location: one client whose target kind comes from the command environment.
            // fmwApplication clears nm, so interviewUser(true, false, false) collects only the
            // three admin slots; the other kinds also collect node-manager credentials.
            FMWClient.LoggerWrapper logger = new OPatchLogger();
            info(logger, "[FMW] Preparing Context ...");
            Map cp = new HashMap(3);
            cp.put(FMWClient.LOG_FILE_LOCATION, logFileLocation);
            boolean nm = true;
            FMWClient client = new FMWClient(logger);
            String type = OPatchEnv.getFMWCmdTargetType();
            if ("fmwApplication".equalsIgnoreCase(type)) {
            type = FMWClient.APPLICATION;
            nm = false;
            } else if ("fmwContainer".equalsIgnoreCase(type))
                type = FMWClient.CONTAINER;
            else if ("fmwServer".equalsIgnoreCase(type))
                type = FMWClient.SERVER;
            else if ("fmwCluster".equalsIgnoreCase(type))
                type = FMWClient.CLUSTER;
            else
                type = null;
            if (type == null)
                throw new RuntimeException("Invalid Target type. Please provide valid Entity type.");
            Set targetList = OPatchEnv.getFMWTargetList();
            if ((targetList == null) || (targetList.size() == 0))
                throw new RuntimeException("Empty Target Names list.");
            client.setTargets(type, targetList);
            String[] data = interviewUser(true, nm, false);
            client.setDomain(data);
            client.setConfigProperties(cp);
            client.done();
            clientList.add(client);
        }
        // The same array is also registered with OPatchEnv.setFMWClients before it is returned.
        FMWClient[] allClients =
            (FMWClient[])clientList.toArray(new FMWClient[clientList.size()]);
        OPatchEnv.setFMWClients(allClients);
        return allClients;
    }

    /**
     * Writes only to the log file, not to the console; check uses it for its silent-mode warnings.
     */
    private static void info(String s) {
        OLogger.printlnOnLog(s);
    }

    /**
     * Routes through the client's logger wrapper, so the message lands wherever that wrapper's
     * printInLogFile sends it.
     */
    private static void info(FMWClient.LoggerWrapper logger, String s) {
        logger.printInLogFile(s);
    }

    private static boolean isAutomatable(PatchObject po) {
        return Rules.isAutomatable(po);
    }

    /**
     * Also trims, so a whitespace-only property value counts as empty for the callers' "".equals
     * tests.
     */
    private static String norm(String s) {
        // null-safe
        return (s == null) ? "" : s.trim();
    }

    /**
     * Validates a file path taken from properties: an empty path, a path that is not a regular
     * file, or an unreadable file each give false. The warning is logged only in silent mode,
     * because in interactive mode the missing value is prompted for instead.
     */
    private static boolean check(String property, String file) {
        if ("".equals(file)) {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File not provided.");
            return false;
        }
        File f = new File(file);
        if (!f.isFile()) {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File [" + file + "] doesn't exist.");
            return false;
        }
        if (!f.canRead()) {
            if (OPatchEnv.isSilent())
                info("[FMW-WARNING] [" + property + "] File [" + file + "] doesn't have read permission.");
            return false;
        }
        return true;
    }

    /**
     * Answers each Interview element of the patch and returns the answers as key/value properties,
     * or null when the patch defines no Interview elements. In silent mode, required keys that
     * have neither a value nor a default are collected and reported together in one exception
     * after all elements are processed.
     */
    private static Properties interviewAutomation(ParserObject po) throws RuntimeException {
        Properties p = null;
        try {
            AutomationElement[] ae =
                    po.getAutomationElementsByName("Interview");
            if (ae == null)
                return p;
            if (ae.length == 0)
                return p;
            p = new Properties();
            Properties opatchProp = OPatchEnv.getOPatchProperties();
            ArrayList neededList = new ArrayList();
            for (int i = 0; i < ae.length; i++) {
                InterviewEl ie = (InterviewEl)ae[i];
                String question = ie.getQuestionValue();
                String key = ie.getKeyValue();
                boolean mask = ie.getMaskValue();
                boolean isRequired = ie.getRequiredValue();
                String defaultValue = ie.getDefaultValue();
                defaultValue = defaultValue.trim();
                String finalResult = "";
                char[] data = new char[0];
                String dataStr = "";
                boolean gotFromProp = false;
                try {
                    // A value from OPatchEnv.getOPatchProperties() takes precedence over
                    // prompting. gotFromProp records its origin, which decides whether the value
                    // is decrypted below.
                    dataStr = opatchProp.getProperty(key);
                    if (dataStr == null)
                        dataStr = "";
                    else
                        gotFromProp = true;
                    // The loop ends once a value is settled. Interactively, a required question
                    // with no default and a blank answer repeats the prompt. In silent mode the
                    // same case records the key, leaves an empty value and moves on.
                    while (true) {
                        if (!OPatchEnv.isSilent() && (dataStr.equals(""))) {
                            data =
                                    SecurePrompter.readResponse(question, null,
                                                                !mask);
                            dataStr = new String(data);
                            dataStr = dataStr.trim();
                        }
                        // Masked answers typed at the prompt are used as entered; the decrypt
                        // operation receives OPatchEnv.getOracleHome() as its extra argument.
                        if (dataStr != null && !(dataStr.equals(""))) {
                            // masked values from properties or silent mode are stored encrypted
                            if (((OPatchEnv.isSilent()) || (gotFromProp)) && mask && (!dataStr.equals("")))
                                dataStr =
                                        OPatchEncrypt.performOperation(OPatchEncrypt.DECRYPT,
                                                                       dataStr,
                                                                       OPatchEnv.getOracleHome());
                            break;
                        }
                        // An optional question left blank takes its default, which may itself be
                        // empty.
                        if (isRequired == false) {
                            dataStr = defaultValue;
                            break;
                        }
                        // Required is true. check if default value has been given
                        if (!(defaultValue.equals(""))) {
                            dataStr = defaultValue;
                            break;
                        }
                        if (OPatchEnv.isSilent()) {
                            neededList.add(key);
                            break;
                        }
                    }
                    finalResult = dataStr;
                    p.setProperty(key, finalResult);
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
            // Example: in silent mode with required keys "a" and "b" both unanswered and without
            // defaults, one exception names [a, b].
            if (neededList.size() != 0) {
                throw new RuntimeException(OLogger.getString("OUI-67725", new Object[] {
                                                             neededList.toString()
                                                             }));
            }
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }

        return p;
    }

    /**
     * Fills a fixed ten-slot credential array for the requested work: admin URL, user and password
     * for composite or lifecycle work, node-manager user and password for lifecycle work, and five
     * LDAP slots for LDIF. Values come first from properties, then in silent mode from domain
     * discovery (URL only), otherwise from console prompts. Slots not requested stay null, and the
     * slot order matches getData.
     */
    private static String[] interviewUser(boolean soaDeploy, boolean lifeCycle,
                                          boolean ldifDeploy) {
        // Slot indexes into result: 0 to 2 are admin, 3 and 4 node manager, 5 to 9 LDAP.
        final int MAX_SIZE = 10;
        final int ADMIN_URL = 0;
        final int ADMIN_USER = 1;
        final int ADMIN_PASSWORD = 2;
        final int NM_USER = 3;
        final int NM_PASSWORD = 4;
        final int LDAP_HOST = 5;
        final int LDAP_PORT = 6;
        final int LDAP_USER = 7;
        final int LDAP_PASSWORD = 8;
        final int LDAP_SSL_PORT = 9;

        // Property names per slot. For slots 1 to 4 the properties name a credential config file
        // and a key file rather than the user or password; WeblogicSecurity.getCredentials turns
        // those files into the pair. desc and visible use the same indexes, and visible false
        // hides the typed input.
        String[] keys =
        { "AdminServerURL", "AdminConfigFile", "AdminKeyFile", "NodeManagerConfigFile", "NodeManagerKeyFile", "LDAPHost", "LDAPPort", "LDAPUserName", "LDAPPassword", "LDAPSSLMode" };
        String[] desc =
        { "Please enter the WebLogic Admin Server URL", "Please enter the WebLogic Admin Server username", "Please enter the WebLogic Admin Server password", "Please enter the NodeManager username", "Please enter the NodeManager password", "Please enter the LDAP Server Host Name", "Please enter the LDAP Port Number", "Please enter the LDAP Realm (Bind DN)", "Please enter the LDAP Realm Password", "Is LDAP port SSL port?(y|n)" };
        boolean[] visible =
        { true, true, false, true, false, true, true, true, false, true };
        boolean[] encrypt =
        { false, true, true, true, true, false, false, false, true, false };

        // size only bounds the silent-mode scan for missing values. Composite only gives 3 (slots
        // 0 to 2), lifecycle without LDIF gives 5, any combination with LDIF gives 10, and no flag
        // at all gives 0, so nothing is checked.
        int size = 0;

        if (soaDeploy && ldifDeploy)
            size = MAX_SIZE;
        else if (lifeCycle && ldifDeploy)
            size = MAX_SIZE;
        else if (soaDeploy && !lifeCycle)
            size = ADMIN_PASSWORD + 1;
        else if (lifeCycle)
            size = NM_PASSWORD + 1;
        else if (ldifDeploy)
            size = MAX_SIZE; // deploy LDIF  only

        // Set bits mark slots already filled from properties, so prompting or failing applies only
        // to the remaining ones; a BitSet grows on demand, so size here is only a starting
        // capacity.
        BitSet bits = new BitSet(size);
        String[] result = new String[MAX_SIZE];

        Properties p = OPatchEnv.getOPatchProperties();
        if (p != null) {
            if (soaDeploy || lifeCycle) {
                String url = norm(p.getProperty(keys[ADMIN_URL]));
                if (!"".equals(url)) {
                    result[ADMIN_URL] = url;
                    bits.set(ADMIN_URL);
                }
            }
            if (soaDeploy || lifeCycle) {
                String config = norm(p.getProperty(keys[ADMIN_USER]));
                String key = norm(p.getProperty(keys[ADMIN_PASSWORD]));
                // Falls back to the userConfigFile and userKeyFile property names only when both
                // primary names are empty.
                if (config.equals("") && key.equals("")) {
                    config = norm(p.getProperty("userConfigFile"));
                    key = norm(p.getProperty("userKeyFile"));
                }
                // The non-short-circuit & runs both checks, so each missing or unreadable file
                // gets its own warning. A failure decoding the files is logged and leaves both
                // slots unset, so they are later prompted for or reported as missing.
                if (check(keys[ADMIN_USER], config) & check(keys[ADMIN_PASSWORD], key)) {
                    try {
                        String[] credentials =
                            WeblogicSecurity.getCredentials(config, key);
                        result[ADMIN_USER] = credentials[0];
                        result[ADMIN_PASSWORD] = credentials[1];
                        bits.set(ADMIN_USER);
                        bits.set(ADMIN_PASSWORD);
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                    }
                }
            }
            // Node-manager credentials use the same config-file and key-file scheme, with no
            // fallback property names.
            if (lifeCycle) {
                String config = norm(p.getProperty(keys[NM_USER]));
                String key = norm(p.getProperty(keys[NM_PASSWORD]));
                if (check(keys[NM_USER], config) & check(keys[NM_PASSWORD], key)) {
                    try {
                        String[] credentials =
                            WeblogicSecurity.getCredentials(config, key);
                        result[NM_USER] = credentials[0];
                        result[NM_PASSWORD] = credentials[1];
                        bits.set(NM_USER);
                        bits.set(NM_PASSWORD);
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                    }
                }
            }

            // Each LDAP value is taken on its own when non-empty. The password property holds an
            // encrypted value that is decrypted here. The SSL mode is stored exactly as given,
            // whereas prompted answers are converted to "true" or "false".
            if (ldifDeploy) {
                String userName = norm(p.getProperty(keys[LDAP_USER]));
                String encryptedPassword =
                    norm(p.getProperty(keys[LDAP_PASSWORD]));
                String sslMode = norm(p.getProperty(keys[LDAP_SSL_PORT]));
                String host = norm(p.getProperty(keys[LDAP_HOST]));
                String port = norm(p.getProperty(keys[LDAP_PORT]));
                if (!"".equals(host)) {
                    result[LDAP_HOST] = host;
                    bits.set(LDAP_HOST);
                }
                if (!"".equals(port)) {
                    result[LDAP_PORT] = port;
                    bits.set(LDAP_PORT);
                }
                if (!"".equals(userName)) {
                    result[LDAP_USER] = userName;
                    bits.set(LDAP_USER);
                }
                if (!"".equals(sslMode)) {
                result[LDAP_SSL_PORT] = sslMode;
                bits.set(LDAP_SSL_PORT);
                }
                if (encryptedPassword == null)
                    encryptedPassword = "";
                if (!"".equals(encryptedPassword)) {
                    String password =
                        OPatchEncrypt.performOperation(OPatchEncrypt.DECRYPT,
                                                       encryptedPassword,
                                                       OPatchEnv.getOracleHome());
                    result[LDAP_PASSWORD] = password;
                    bits.set(LDAP_PASSWORD);
                }
            }
        }

        // Silent mode cannot prompt. A missing admin URL is first looked up through domain
        // discovery, and then every still-empty slot relevant to the requested work is named in
        // one exception.
        if (OPatchEnv.isSilent()) {
            if (!bits.get(ADMIN_URL) && (soaDeploy || lifeCycle)) {
                String url = getAdminURL();
                if (url != null) {
                    result[ADMIN_URL] = url;
                    bits.set(ADMIN_URL);
                }
            }
            // Example: lifecycle only, with the URL found but no credential files, gives size 5
            // and the list "AdminConfigFile, AdminKeyFile, NodeManagerConfigFile,
            // NodeManagerKeyFile".
            StringBuffer sb = null;
            for (int i = 0; i < size; i++) {
                if (i >= ADMIN_URL && i < NM_USER && (soaDeploy || lifeCycle) && !bits.get(i))
                    sb =
                            (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
                if (i >= NM_USER && i < LDAP_HOST && lifeCycle &&
                    !bits.get(i))
                    sb =
                            (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
                if (i >= LDAP_HOST && i < MAX_SIZE && ldifDeploy &&
                        !bits.get(i))
                    sb =
                            (sb == null) ? new StringBuffer(keys[i]) : sb.append(", ").append(keys[i]);
            }
            if (sb != null)
                throw new RuntimeException(OLogger.getString("OUI-67715",
                                                             new Object[] {
                                                             sb.toString()
                                                             }));
        } else {
            // Interactive mode prompts for each unfilled slot and repeats until a non-empty answer
            // arrives. Only the admin URL prompt passes getAdminURL() as the second readResponse
            // argument; the other prompts pass null.
            if (soaDeploy || lifeCycle) {
                for (int i = ADMIN_URL; i < NM_USER; i++) {
                    if (!bits.get(i)) {
                        char[] data = null;
                        do {
                            try {
                                data =
                                        SecurePrompter.readResponse(desc[i],
                                                                    (i == ADMIN_URL) ?
                                                                    getAdminURL() :
                                                                    null,
                                                                    visible[i]);
                            } catch (Exception e) {
                                OLogger.printStackTrace(e);
                            }
                        } while (data == null || data.length == 0);
                        // The answer becomes a String, and the char buffer is then overwritten
                        // with '0' characters.
                        result[i] = String.valueOf(data);
                        Arrays.fill(data, '0');
                    }
                }
            }
            if (lifeCycle) {
                for (int i = NM_USER; i < LDAP_HOST; i++) {
                    if (!bits.get(i)) {
                        char[] data = null;
                        do {
                            try {
                                data =
                                        SecurePrompter.readResponse(desc[i],
                                                                    null,
                                                                    visible[i]);
                            } catch (Exception e) {
                                OLogger.printStackTrace(e);
                            }
                        } while (data == null || data.length == 0);
                        result[i] = String.valueOf(data);
                        Arrays.fill(data, '0');
                    }
                }
            }

            if (ldifDeploy) {
                for (int i = LDAP_HOST; i < MAX_SIZE; i++) {
                    if (!bits.get(i)) {
                        char[] data = null;
                        boolean input = true;
                        do {
                            try {
                                data =
                                        SecurePrompter.readResponse(desc[i],
                                                                    null,
                                                                    visible[i]);
                        // The SSL question accepts only "y" or "n", stored as "true" or "false";
                        // any other answer clears input, and the prompt repeats.
                        if (i == LDAP_SSL_PORT) {
                                String strData = String.valueOf(data).trim();
                                if (strData.equals("y") || strData.equals("n")) {
                                if (strData.equals("y"))
                                    data = "true".toCharArray();
                                else
                                    data = "false".toCharArray();
                                input = true;
                            }
                                else {
                                input = false;
                                }
                        }
                        } catch (Exception e) {
                                OLogger.printStackTrace(e);
                            }
                        } while (data == null || data.length == 0 ||
                                 input == false);
                        result[i] = String.valueOf(data);
                        Arrays.fill(data, '0');
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resolves the admin server URL from the configured domain name, or failing that from the
     * single domain registered for OPatchEnv.getOracleHome(). No registered domain or several
     * registered domains log a message and return null; several also list each name and path. An
     * empty URL or any exception also gives null.
     */
    private static String getAdminURL() {
        try {
            String domain = norm(OPatchEnv.getFMWDomainName());
            if ("".equals(domain)) {
                OLogger.printlnOnLog("Trying to get the default domain...");
                String oh = OPatchEnv.getOracleHome();
                Set set =
                        FmwHelper.getDomainOracleHomeMap(null, null, oh, null);
                if ((set == null) || (set.size() == 0)) {
                    String msg = OLogger.getString("OUI-67831", new Object[] {oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
                if (set.size() > 1) {
                    OLogger.printlnOnLog("Following domains are configured from this Oracle Home:\n");
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        String domainInfo = norm((String)it.next());
                        if ("".equals(domainInfo))
                            continue;
                        // Entries are expected in the form "name;path"; an entry of any other
                        // shape is not listed.
                        String[] parts = domainInfo.split(";");
                        if (parts.length == 2)
                            OLogger.printlnOnLog(" Domain Name = \"" +
                                                 parts[0] + "\" Path = \"" +
                                                 parts[1] + "\"");
                    }
                    String msg = OLogger.getString("OUI-67832", new Object[] {oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
                // Example: the single entry "d1;/x/d1" gives the domain "d1". An empty entry, one
                // shorter than three characters, or one with nothing before the first ';' gives
                // null. The condition assigns domain as a side effect.
                String domainInfo = norm((String)set.iterator().next());
                if (("".equals(domainInfo)) || (domainInfo.length() < 3) ||
                    ("".equals(domain = norm(domainInfo.split(";")[0])))) {
                    String msg = OLogger.getString("OUI-67831", new Object[] {oh});
                    OLogger.printlnOnLog(msg);
                    return null;
                }
            }
            String url = norm(FmwHelper.getAdminURL(domain));
            if (!("".equals(url)))
                return url;
        } catch (Exception e) {
            OLogger.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns the inventory GUID of the home named by the system property
     * OPatch.COMMON_COMPONENTS_HOME, not of oh; oh only has to be found by
     * UtilSession.getGenericInventory. Callers that take this home from a map set the system
     * property first, which affects the whole process. Any failure, even an Error, is logged
     * through the wrapper and gives null.
     */
    private static String getHomeGUID(FMWClient.LoggerWrapper logger,
                                      String oh) {
        try {
            String home =
                norm(System.getProperty("OPatch.COMMON_COMPONENTS_HOME"));
            if ("".equals(home))
                throw new Exception("Common Components Home is not specified.");
            OracleHomeInventory inv =
                (OracleHomeInventory)UtilSession.getGenericInventory(oh);
            if (inv == null)
                throw new Exception("Oracle Home [" + oh +
                                    "] is not registered with Central Inventory.");
            String guid = OracleHomeInventory.getGUID(home);
            info(logger, "[FMW] Home GUID for [" + home + "] [" + guid + "]");
            return guid;
        } catch (Throwable t) {
            info(logger,
                 new StringBuffer("[FMW] [HomeGUID] ").append(t).toString());
        }
        return null;
    }

    /**
     * Logger for command-line use: console and log-file output go through OLogger, warnings use a
     * fixed message key, and debug follows the OPatch.DEBUG system property.
     */
    private static class OPatchLogger extends FMWClient.LoggerWrapper {

        /**
         * Parses OPatch.LOCALE as language[_country[_variant]]; for example "fr_CA" gives new
         * Locale("fr", "CA"), and parts beyond the third are ignored. An unset or empty value
         * gives null, and a parse failure is logged and also gives null.
         */
        @Override
        public Locale locale() {
            String loc = norm(System.getProperty("OPatch.LOCALE"));
            if ("".equals(loc))
                return null;
            String[] parts = loc.split("_");
            try {
                switch (parts.length) {
                case 1:
                    return new Locale(parts[0]);
                case 2:
                    return new Locale(parts[0], parts[1]);
                default:
                    return new Locale(parts[0], parts[1], parts[2]);
                }
            } catch (Exception e) {
                OLogger.printStackTrace(e);
            }
            return null;
        }

        @Override
        public boolean debug() {
            // parseBoolean is true only for "true", ignoring case, so an unset property means
            // false.
            return Boolean.parseBoolean(System.getProperty("OPatch.DEBUG"));
        }

        @Override
        public void printOnConsole(String s) {
            OLogger.printlnOnConsole(s);
        }

        @Override
        public void printInLogFile(String s) {
            OLogger.printlnOnLog(s);
        }

        @Override
        public void printWarnMessage(String s) {
            OLogger.warn("OUI-67124", new Object[] {s});
        }

    }

    /**
     * Logger used by the SDK-facing factories. Debug follows the file log level instead of a
     * system property, and this logger can also write to the main log and close its own log file.
     */
    private static class SDKLogger extends FMWClient.LoggerWrapper {

        @Override
        public boolean debug() {
            // Debug output is on only when file logging is at FINEST.
            if (OPatchEnv.getFileLogLevel() == OLogger.FINEST)
                return true;
            else
                return false;
        }

        @Override
        public void printOnConsole(String s) {
            OLogger.println(s);
        }

        @Override
        public void printInLogFile(String s) {
            OLogger.printlnOnLog(s);
        }

        @Override
        public void printInMainLogFile(String s) {
            // Writes at INFO level against mainThread, the thread that loaded this class.
            OLogger.writeLog(mainThread, Level.INFO.intValue(), s);
        }

        @Override
        public void printWarnMessage(String s) {
            OLogger.warn("OUI-67124", new Object[] {s});
        }

        @Override
        public void close() {
            try {
                // Closing goes through OPatchACL.invokeOLogger with the name closeLogFile; a
                // failure is logged and not rethrown.
                OPatchACL.invokeOLogger(this, "closeLogFile", null);
            } catch (Exception e) {
                OLogger.printStackTrace(e);
            }
        }

    }


    /**
     * Data Keys in map/properties are
     * AdminServerURL AdminUser AdminPassword NodeManagerUser NodeManagerPassword
     * LDAPhostName LDAPPortNumber LDAPBindDN LDAPPassword LDAPSSLMode
     *
     * Use following accessor methods
     * to get information from map value
     * <ul>
     * <li> String admURL = (String) ((HashMap) value).get("AdminServerURL");</li>
     * <li> String admUser = (String) ((HashMap) value).get("AdminUser");</li>
     * <li>  char[] admPassword = (char[]) ((HashMap) value).get("AdminPassword");</li>
     * <li> String nmUser = (String) ((HashMap) value).get("NodeManagerUser");</li>
     * <li>  char[] nmPassword = (char[]) ((HashMap) value).get("NodeManagerPassword");</li>
     * </ul>
     */
    private static String[] getData(Map map) {
        // Uses the same slot layout as interviewUser: 0 to 2 admin, 3 and 4 node manager, 5 to 9
        // LDAP host, port, bind DN, password and SSL mode. Absent keys leave their slots null.
        String[] data = new String[10];
        data[0] = (String)map.get(ADMIN_SERVER_URL);
        data[1] = (String)map.get(ADMIN_USER);
        // The char[] passwords held in the caller's map are overwritten with '0' after conversion,
        // so a second getData call on the same map yields strings of '0' characters.
        char[] pw = (char[])map.get(ADMIN_PASSWORD);
        if (pw != null)
            data[2] = new String(pw);
        data[3] = (String)map.get(NODE_MANAGER_USER);
        char[] nmpw = (char[])map.get(NODE_MANAGER_PASSWORD);
        if (nmpw != null)
            data[4] = new String(nmpw);
        if (pw != null)
            Arrays.fill(pw, '0');
        if (nmpw != null)
            Arrays.fill(nmpw, '0');
        data[5] = (String)map.get(LDAP_HOST_NAME);
        data[6] = (String)map.get(LDAP_PORT_NUMBER);
        data[7] = (String)map.get(LDAP_BIND_DN);
        char[] ldappw = (char[])map.get(LDAP_PASSWORD);
        if (ldappw != null) {
            data[8] = new String(ldappw);
            Arrays.fill(ldappw, '0');
        }
        data[9] = (String)map.get(LDAP_SSL_MODE);
        return data;
    }

    /**
     * SDK entry point that builds clients without prompting, taking credentials from iMap and
     * interview answers from prop. With a patch location it makes one client per DeployActions
     * element that passes the checks; without one it makes a single client for the entity
     * described in iMap. Unlike getAllClients, the result is not registered with OPatchEnv.
     */
    public static FMWClient[] getClients(String oh, String loc, Map iMap,
                                         Properties prop) {
        Map cp = new HashMap(3);
        FMWClient.LoggerWrapper logger = new SDKLogger();
        info(logger, "[FMW] Preparing Context ...");
        ArrayList clientList = new ArrayList();
        // Called once here, since it zero-fills the password arrays inside iMap.
        String[] data = getData(iMap);
        boolean soaCompsPresent = false;
        boolean isSOADeploy = false;
        boolean isLifeCycle = false;
        boolean isLDIFDeploy = false;
        boolean isBIPDeploy = false;
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());
        // An OPatch.OPER_MODE value of "rollback" makes the loop skip LDIF deployments.
        String mode = (String)iMap.get("OPatch.OPER_MODE");
        if (loc != null) {
            PatchObject po = null;
            try {
                po =
                        new PatchObject(loc);
            } catch (Exception e) {
                throw new RuntimeException(OLogger.getString("OUI-67100",
                                                             new Object[] {"OPatch", loc}),
                                           e);
            }

            ArrayList copyPath = getCopyPaths(po, oh);
            ParserObject parser = po.getParserObject();

            try {
                // Every interview key the patch marks as required needs a non-empty value in prop,
                // and a null prop counts all of them as missing. The resulting exception is caught
                // just below and rethrown with only its message.
                String[] mandatoryKeys = parser.getRequiredInterviewKeys();
                ArrayList neededKeys = new ArrayList();
                if (prop != null) {
                    for (int k = 0; k < mandatoryKeys.length; k++) {
                        String value = prop.getProperty(mandatoryKeys[k]);
                        if (value == null || value.equals("")) {
                            neededKeys.add(mandatoryKeys[k]);
                        }
                    }
                } else {
                    for (int k = 0; k < mandatoryKeys.length; k++) {
                        neededKeys.add(mandatoryKeys[k]);
                    }
                }
                if (neededKeys.size() != 0) {
                    throw new RuntimeException(OLogger.getString("OUI-67726",
                                                                 new Object[] {
                                                                 neededKeys.toString()
                                                                 }));
                }
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }

            if (parser == null)
                throw new RuntimeException("OPatch was not able to parse the 'automation' file of the patch to get metadata");
            try {
                AutomationElement[] elements =
                    parser.getAutomationElementsByName("DeployActions");
                if ((elements != null) && (elements.length > 0)) {
                    // Each DeployActions element gets its own client, built from the same checks
                    // as in getAllClients.
                    for (int i = 0; i < elements.length; i++) {
                        FMWClient client = new FMWClient(logger);
                        DeployActionEl da = (DeployActionEl)elements[i];
                        if (da.isSOACompDeploy() || da.isSOARbDeploy()) {
                            String name = da.getSOADeployCompositeName();
                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            path = sanitizePath(oh, path, fileName);
                            // Unlike getAllClients, the presence check always applies here,
                            // because paths are always built against oh.
                            if (!isPresent(path, copyPath)) {
                                String msg = OLogger.getString("OUI-67718", new Object[] {"soaComposite", path});
                                OLogger.println(msg);
                                continue;
                            }
                            isSOADeploy = true;
                            soaCompsPresent = true;
                            String revision = da.getSOADeployRevision();
                            boolean designChanges =
                                da.getSOADeployDesignChanges();
                            boolean resourceBundle = da.isSOARbDeploy();
                            client.addSOAComposite(name, path, revision,
                                                   designChanges,
                                                   resourceBundle);
                        }
                        if (da.isLDIFDeploy()) {
                            // Skipped without a message when the operation mode is rollback.
                            if (mode.equals("rollback"))
                                continue;
                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            path = sanitizePath(oh, path, fileName);
                            if (!isPresent(path, copyPath)) {
                                String msg = OLogger.getString("OUI-67718", new Object[] {"LDIF data", path});
                                OLogger.println(msg);
                                continue;
                            }
                            isLDIFDeploy = true;
                            client.addLDIF(fileName, path);
                        }

                        if (da.isBIPDeploy()) {
                            String path = da.getDeployPath();
                            String fileName = da.getDeployFileName();
                            String relativePath =
                                sanitizePath("", path, fileName);

                            path = sanitizePath(oh, path, fileName);
                            if (!isPresent(path, copyPath)) {
                                String msg = OLogger.getString("OUI-67718", new Object[] {"BIP", path});
                                OLogger.println(msg);
                                continue;
                            }
                            client.addBIP(fileName, path, relativePath, oh);
                            isBIPDeploy = true;
                        }

                        // The same cp map object is updated and passed to every client made in
                        // this loop. PATCH_LOCATION comes from OPATCH.PATCH_ARCHIVE_ROOT in iMap,
                        // not from the patch object.
                        cp.put(FMWClient.TEMP_LOCATION,
                               OPatchEnv.getPatchStorageDirectoryPath(oh,
                                                                      po.getCookedPatchID()));
                        cp.put(FMWClient.ORACLE_HOME, oh);
                        cp.put(FMWClient.PATCH_ID, po.getPatchID());
                        cp.put(FMWClient.PATCH_LOCATION,
                               (String)iMap.get("OPATCH.PATCH_ARCHIVE_ROOT"));

                        // isSOADeploy and isLDIFDeploy are never reset, so after one element
                        // qualifies, every later client also gets domain or LDAP credentials.
                        if (isSOADeploy)
                            client.setDomain(data);
                        if (isLDIFDeploy)
                            client.setLDAPCredentials(data);
                        client.setInterviewProperties(prop);
                        client.setConfigProperties(cp);
                        client.done();
                        clientList.add(client);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Error in getting metadata from automation.xml",
                                           e);
            }
        } else {
            // Entity mode. soaComposite selects one composite; fmwContainer, fmwServer and
            // fmwCluster set nm for the GUID lookup, while fmwApplication does not. A null type
            // leaves the client without targets, though it still gets domain data.
            String type = (String)iMap.get("OPATCH.ENTITY_TYPE");
            boolean nm = false;
            FMWClient client = new FMWClient(logger);
            if (type != null) {
                if ("soaComposite".equalsIgnoreCase(type)) {
                    nm = true;
                    String comp_name = (String)iMap.get("COMPOSITE_NAME");
                    String comp_rev = (String)iMap.get("COMPOSITE_REVISION");
                    client.addSOAComposite(comp_name, comp_rev);
                } else {
                    if ("fmwApplication".equalsIgnoreCase(type))
                        type = FMWClient.APPLICATION;
                    else if ("fmwContainer".equalsIgnoreCase(type)) {
                        type = FMWClient.CONTAINER;
                        nm = true;
                    } else if ("fmwServer".equalsIgnoreCase(type)) {
                        type = FMWClient.SERVER;
                        nm = true;
                    } else if ("fmwCluster".equalsIgnoreCase(type)) {
                        type = FMWClient.CLUSTER;
                        nm = true;
                    } else
                        type = null;
                    if (type == null)
                        throw new RuntimeException("Invalid Entity type. Please provide valid Entity type.");
                    Set targetList = null;
                    String[] list =
                        (String[])iMap.get("OPATCH.ENTITY_NAMES");
                    // A missing or empty OPATCH.ENTITY_NAMES array leaves targetList null and
                    // fails the call.
                    if ((list != null) && (list.length > 0))
                        targetList = new HashSet(Arrays.asList(list));
                    if (targetList == null)
                        throw new RuntimeException("Empty Entity Names list.");
                    client.setTargets(type, targetList);
                    // Entity types other than soaComposite also set STOP_ANY_SERVER to "true".
                    cp.put(FMWClient.STOP_ANY_SERVER, "true");
                }
            }

            // getHomeGUID reads the system property, so the map's value is copied there first and
            // stays set for the rest of the process.
            String home = (String)iMap.get("OPatch.COMMON_COMPONENTS_HOME");
            if (nm && (home != null)) {
                System.setProperty("OPatch.COMMON_COMPONENTS_HOME", home);
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }

            client.setDomain(data);
            client.setInterviewProperties(prop);
            client.setConfigProperties(cp);
            client.done();
            clientList.add(client);
        }
        FMWClient[] allClients =
            (FMWClient[])clientList.toArray(new FMWClient[clientList.size()]);


        return allClients;
    }

    /**
     * Builds a credentials-only client from iMap, with only ORACLE_HOME in its config, a null
     * logger wrapper and no targets; done() is not called.
     */
    public static FMWClient getDomainClient(Map iMap) throws Exception {
        Map cp = new HashMap(3);
        String oh = (String)iMap.get("OPatch.ORACLE_HOME");
        cp.put(FMWClient.ORACLE_HOME, oh);
        String[] data = getData(iMap);
        FMWClient client = new FMWClient((FMWClient.LoggerWrapper)null);
        client.setDomain(data);
        client.setConfigProperties(cp);
        return client;
    }

    /**
     * Builds one client for a single SDK automation action, chosen by the action's runtime type.
     * Config comes entirely from iMap: temp location, home, patch ID, archive root and log
     * location. Deploy paths are resolved against OPatch.RELATIVE_DEPLOY_PATH. A JEE lifecycle
     * action targets one server and gets STOP_ANY_SERVER and, when a common home is given, the
     * home GUID.
     */
    public static FMWClient getClient(OPatchFAAutomationAction faaa,
                                      Map iMap, Properties prop) throws Exception {
        Map cp = new HashMap(3);
        FMWClient.LoggerWrapper logger = new SDKLogger();
        info(logger, "[FMW] Preparing Context ...");
        FMWClient client = new FMWClient(logger);
        boolean soaCompsPresent = false;
        boolean isSOADeploy = false;
        boolean isLifeCycle = false;
        boolean isBIPDeploy = false;
        String oh = (String)iMap.get("OPatch.ORACLE_HOME");

        cp.put(FMWClient.TEMP_LOCATION, (String)iMap.get("TEMP_LOCATION"));
        cp.put(FMWClient.ORACLE_HOME, oh);
        cp.put(FMWClient.PATCH_ID, (String)iMap.get("PATCH_ID"));
        cp.put(FMWClient.PATCH_LOCATION,
               (String)iMap.get("OPATCH.PATCH_ARCHIVE_ROOT"));
        cp.put(FMWClient.LOG_FILE_LOCATION, OLogger.getLogFileLocation());
        String[] data = getData(iMap);

        String relPathAdd = (String)iMap.get("OPatch.RELATIVE_DEPLOY_PATH");
        String path = "";
        String fileName = "";

        // path and fileName are set only for OPatchDeployAction and OPatchStandAloneDeployAction
        // instances; for any other action type they remain empty strings wherever the branches
        // below use them.
        if (faaa instanceof OPatchDeployAction) {
            OPatchDeployAction deploy = (OPatchDeployAction)faaa;
            path = deploy.getDeployFilePath();
            fileName = deploy.getDeployFileName();
            path = sanitizePath(relPathAdd, path, fileName);
        }

        if (faaa instanceof OPatchStandAloneDeployAction) {
            OPatchStandAloneDeployAction deploy =
                (OPatchStandAloneDeployAction)faaa;
            path = deploy.getRelativeDeployFilePath();
            fileName = deploy.getDeployFileName();
            path = sanitizePath(relPathAdd, path, fileName);
        }

        if (faaa instanceof OPatchSOADeployAction ||
            faaa instanceof OPatchStandAloneSOADeployAction) {
            String name = "";
            String revision = "";
            if (faaa instanceof OPatchSOADeployAction) {
                OPatchSOADeployAction soa = (OPatchSOADeployAction)faaa;
                name = soa.getSOACompositeName();
                revision = soa.getSOACompositeRevision();
            } else {
                OPatchStandAloneSOADeployAction soa =
                    (OPatchStandAloneSOADeployAction)faaa;
                name = soa.getSOACompositeName();
                revision = soa.getSOACompositeRevision();
            }

            boolean designChanges = false;
            // designChanges is always false here. The revisions listed under
            // CompRevisionsToUndoDeploy in iMap are passed to the client through
            // setRevisionToUndoDeployComposite.
            client.addSOAComposite(name, path, revision, designChanges, false);
            client.setDomain(data);
            client.setRevisionToUndoDeployComposite((String[])iMap.get("CompRevisionsToUndoDeploy"));
        } else if (faaa instanceof OPatchSOARbDeployAction) {
            OPatchSOARbDeployAction soaRb =
                (OPatchSOARbDeployAction)faaa;
            boolean designChanges = false;
            // A resource bundle has no name or revision; the final true marks the resource-bundle
            // case, as da.isSOARbDeploy() does in the other factories.
            client.addSOAComposite("", path, "", designChanges, true);
            client.setDomain(data);
        } else if (faaa instanceof OPatchBIPDeployAction) {
            OPatchBIPDeployAction bipAction = (OPatchBIPDeployAction)faaa;
            String path_original = bipAction.getDeployFilePath();
            String biHome = bipAction.getBIHome();
            // relativePath is built against an empty home, so it starts with File.separator; the
            // loop strips every leading separator, leaving a path relative to the BI home.
            String relativePath = sanitizePath("", path_original, fileName);
            while (relativePath.startsWith(File.separator))
                relativePath = relativePath.substring(1);
            client.addBIP(fileName, path, relativePath, biHome);
        } else if (faaa instanceof OPatchJEELifecycleAction) {
            OPatchJEELifecycleAction jee = (OPatchJEELifecycleAction)faaa;
            // A JEE lifecycle action targets exactly one server, named by the action.
            String type = FMWClient.SERVER;
            String name = jee.getTargetName();
            HashSet<String> targetList = new HashSet<String>();
            targetList.add(name);
            client.setTargets(type, targetList);
            client.setDomain(data);
            cp.put(FMWClient.STOP_ANY_SERVER, "true");
            String home = (String)iMap.get("OPatch.COMMON_COMPONENTS_HOME");
            if (home != null) {
                System.setProperty("OPatch.COMMON_COMPONENTS_HOME",
                                   home);
                String guid = getHomeGUID(logger, oh);
                if (guid != null)
                    cp.put(FMWClient.COMMON_HOME_GUID, guid);
            }
        } else if (faaa instanceof OPatchSOACompositeLifecycleAction) {
            OPatchSOACompositeLifecycleAction soaLifeCycle =
                (OPatchSOACompositeLifecycleAction)faaa;
            String comp_name = soaLifeCycle.getCompositeName();
            String comp_rev = soaLifeCycle.getRevision();
            client.addSOAComposite(comp_name, comp_rev);
            client.setDomain(data);
        } else if (faaa instanceof OPatchMultipleBIPDeploy) {
            OPatchMultipleBIPDeploy multipleBIP =
                (OPatchMultipleBIPDeploy)faaa;
            OPatchBIPDeployAction[] biActions =
                multipleBIP.getBIPDeployActions();
            // Each BIP action in the group gets an absolute path under the relative deploy root
            // and a relative path, and all of them are added to this one client with the group's
            // BI home.
            for (int i = 0; i < biActions.length; i++) {
                OPatchBIPDeployAction bipAction = biActions[i];
                String biPath = biActions[i].getDeployFilePath();
                String biFileName = biActions[i].getDeployFileName();
                biPath = sanitizePath(relPathAdd, biPath, biFileName);
                String path_original = bipAction.getDeployFilePath();
                String relativePath =
                    sanitizePath("", path_original, biFileName);
                while (relativePath.startsWith(File.separator))
                    relativePath = relativePath.substring(1);
                client.addBIP(biFileName, biPath, relativePath,
                              multipleBIP.getBIHome());
            }
        }
        client.setInterviewProperties(prop);
        client.setConfigProperties(cp);
        client.done();

        return client;
    }
}
