/*
 * Drives patch automation and server lifecycle work against one patching context. It clones
 * endpoint configuration, builds per-patch lists of deploy actions, runs their prerequisite
 * checks, reads or sets managed-server attributes through an FMWClient, and starts or stops
 * servers and composites, one at a time or in parallel. Actions built here are bound to execution
 * contexts held in exContext: lifeContext serves lifecycle calls and saDeployContext serves
 * stand-alone deploy handles. cloneConfigInstance produces the cloned instance that startServer,
 * stopServer and the composite calls take, and it fills the static faConfigContext and
 * privateCopy, which are shared by every target in the JVM.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.common.AbstractBaseTarget;
import model.fafmw.BI;
import model.fafmw.LDAP;
import model.fafmw.NodeManager;
import model.fafmw.SOAComposite;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import model.fafmw.WLServer;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchfafmw.MultiClient;
import oracle.opatch.opatchfafmw.OPatchStepAdapter;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Extends OPatchTarget, whose getContext() supplies the Oracle home path used by nearly every
 * method here for action setup, log files, the home lock and client environments.
 */
public class OPatchFATarget extends OPatchTarget
{
    /**
     * Per-instance guard read by cloneConfigInstance; nothing in this class sets it to true, so
     * the guard only reports what the field holds.
     */
    private boolean isFAConfigCloned = false;

    /**
     * The cloned configuration handed back to the caller by the most recent cloneConfigInstance
     * call on this target.
     */
    private OPatchFAClonedConfigInstance faInstance = null;

    /**
     * Static second clone of the same endpoints, kept apart from faInstance so that changes a
     * caller makes to the returned instance do not reach it; shared by all targets, and each
     * cloneConfigInstance call replaces it.
     */
    private static OPatchFAClonedConfigInstance privateCopy = null;

    /**
     * Passed to every deploy and lifecycle action this class configures, through
     * setCommonComponentsHome.
     */
    private String commonComponentsHome = "";

    /**
     * Static and created lazily by the first cloneConfigInstance call, then only added to; it
     * gathers the NodeManager and WLDomain clones and is passed to logConfigContext after parallel
     * lifecycle runs.
     */
    private static OPatchFAConfigContext faConfigContext = null;

    /**
     * Holds lifeContext and saDeployContext first, then one context per patch added by
     * getPostPatchArtifactsList or addContext; getExecutionContext searches it in insertion order.
     */
    private ArrayList<FAExecutionContext> exContext = new ArrayList();

    /**
     * Execution context shared by all lifecycle actions configured here: single start and stop
     * calls, composite calls, and JEE or composite prerequisite runs.
     */
    private FAExecutionContext lifeContext = null;

    /**
     * Execution context given to stand-alone deploy handles by getStandAloneExecutionHandle.
     */
    private FAExecutionContext saDeployContext = null;

    /**
     * Static, so building any new target resets the suffix returned by getLifeCycleTimeStamp for
     * all existing targets as well.
     */
    private static String lifeCycleTimeStamp = "";

    private static String saDeployTimeStamp = "";

    /**
     * Records each action passed through startServer, stopServer, startComposite or stopComposite,
     * whether it succeeded or not; the parallel methods do not add to it.
     */
    private ArrayList<OPatchFAAutomationAction> allOperatedLifeCycleActions = new ArrayList();

    /**
     * Creates the two fixed execution contexts and places them at the head of exContext, then
     * stamps the shared log timestamps.
     */
    public OPatchFATarget(OPatchContext oc, String commonComponentsHome)
     throws OPatchException
    {
        super(oc);
        this.commonComponentsHome = commonComponentsHome;
        // Both contexts are built without a patch, so getExecutionContext never returns them,
        // because it skips entries whose stored patch is null.
        this.lifeContext = new FAExecutionContext();
        this.saDeployContext = new FAExecutionContext();

        this.exContext.add(this.lifeContext);
        this.exContext.add(this.saDeployContext);

        // The pattern gives year-month-day, a literal underscore, hour-minute-second with hyphens,
        // then the AM/PM marker, so the value holds no colons or spaces and can sit inside a log
        // file name.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm-ssa");
        String formattedDate = dateFormatter.format(new Date());
        // One formatted value feeds both static timestamps, so lifecycle and stand-alone logs from
        // the same target creation share a suffix and differ only by prefix.
        lifeCycleTimeStamp = formattedDate;
        saDeployTimeStamp = formattedDate;
    }

    /**
     * Prefixes the shared timestamp; initLogFile, MultiClient.setLogPath and the context loggers
     * in the parallel methods use it to name their logs.
     */
    protected static String getLifeCycleTimeStamp() {
        return "lifecycle_" + lifeCycleTimeStamp;
    }

    protected static String getStandAloneDeployTimeStamp() {
        return "standalone_" + saDeployTimeStamp;
    }

    /**
     * Null is ignored rather than stored, because getExecutionContext and
     * getPostPatchArtifactsList call getPatch() on every element of exContext.
     */
    protected void addContext(FAExecutionContext context) {
        if (context == null) {
            return;
        }
        this.exContext.add(context);
    }

    /**
     * Returns null until some target has run cloneConfigInstance.
     */
    public static OPatchFAConfigContext getConfigContext() {
        return faConfigContext;
    }

    /**
     * Concatenates the two arrays, act1 entries first and then act2, keeping duplicates and null
     * elements; a null or empty argument adds nothing. Example: two actions plus one action give a
     * three-element array. When both arguments are null the result is an empty array, not null.
     */
    public static OPatchFAAutomationAction[] mergeArtifactsList(OPatchFAAutomationAction[] act1, OPatchFAAutomationAction[] act2)
    {
        ArrayList faActionArr = new ArrayList();
        if ((act1 != null) && (act1.length != 0))
        {
            for (int i = 0; i < act1.length; i++) {
                OPatchFAAutomationAction action = act1[i];
                faActionArr.add(action);
            }
        }
        if ((act2 != null) && (act2.length != 0))
        {
            for (int i = 0; i < act2.length; i++) {
                OPatchFAAutomationAction action = act2[i];
                faActionArr.add(action);
            }
        }

        // Sizing the target array exactly makes toArray fill it in place instead of allocating a
        // new one.
        OPatchFAAutomationAction[] finalList = new OPatchFAAutomationAction[faActionArr.size()];
        faActionArr.toArray(finalList);
        return finalList;
    }

    public FAExecutionContext getLifeCycleContext()
    {
        return this.lifeContext;
    }

    public FAExecutionContext getStandAloneDeployContext()
    {
        return this.saDeployContext;
    }

    /**
     * Returns a snapshot array, so callers cannot add to or remove from exContext through it.
     */
    public FAExecutionContext[] getAllExecutionContexts()
    {
        FAExecutionContext[] exContextArr = new FAExecutionContext[this.exContext.size()];
        this.exContext.toArray(exContextArr);
        return exContextArr;
    }

    /**
     * A snapshot of the single-action lifecycle history; entries may repeat if the same call is
     * made more than once.
     */
    public OPatchFAAutomationAction[] getAllOperatedLifeCycleActions()
    {
        OPatchFAAutomationAction[] lifeActions = new OPatchFAAutomationAction[this.allOperatedLifeCycleActions.size()];
        this.allOperatedLifeCycleActions.toArray(lifeActions);
        return lifeActions;
    }

    /**
     * Builds a fresh NodeManager that carries only the name, username and password, each passed
     * through OPatchUtils.norm; no other attribute of the source object is copied.
     */
    private NodeManager cloneNodeManager(NodeManager nm)
    {
        NodeManager clonedNM = new NodeManager();
        String nmName = nm.getName();
        clonedNM.setName(OPatchUtils.norm(nmName));
        clonedNM.setUsername(OPatchUtils.norm(nm.getUsername()));
        clonedNM.setPassword(OPatchUtils.norm(nm.getPassword()));
        return clonedNM;
    }

    /**
     * Only the server name is copied into the clone; nothing else from the source WLServer is
     * carried over.
     */
    private WLServer cloneManagedServer(WLServer server)
    {
        WLServer clonedServer = new WLServer();
        clonedServer.setName(OPatchUtils.norm(server.getName()));
        return clonedServer;
    }

    /**
     * Copies the composite name and revision id, each normalized, which are the two values
     * isSOACompositeUp and the composite lifecycle calls work from.
     */
    private SOAComposite cloneSOAComposite(SOAComposite soa)
    {
        SOAComposite clonedSOA = new SOAComposite();
        clonedSOA.setName(OPatchUtils.norm(soa.getName()));
        clonedSOA.setRevisionId(OPatchUtils.norm(soa.getRevisionId()));
        return clonedSOA;
    }

    /**
     * The clone holds the domain name and a new WLAdminServer built from the source admin server;
     * a domain without an admin server fails at the getURL call with a NullPointerException.
     */
    private WLDomain cloneWLDomain(WLDomain domain)
    {
        WLDomain clonedWLDomain = new WLDomain();
        String domainName = domain.getName();
        clonedWLDomain.setName(OPatchUtils.norm(domainName));
        WLAdminServer adminServer = domain.getWLAdminServer();
        WLAdminServer cloneAdminServer = new WLAdminServer();

        cloneAdminServer.setURL(OPatchUtils.norm(adminServer.getURL()));
        // The port is an int, so it is copied as is, without normalization.
        cloneAdminServer.setPort(adminServer.getPort());
        cloneAdminServer.setUserName(OPatchUtils.norm(adminServer.getUserName()));
        cloneAdminServer.setPassword(OPatchUtils.norm(adminServer.getPassword()));
        clonedWLDomain.setWLAdminServer(cloneAdminServer);
        return clonedWLDomain;
    }

    /**
     * Copies logon, password, URL and port into a new LDAP object; cloneConfigInstance never calls
     * this method.
     */
    private LDAP cloneLDAP(LDAP ldap)
    {
        LDAP cloneLdap = new LDAP();

        cloneLdap.setLogon(OPatchUtils.norm(ldap.getLogon()));

        cloneLdap.setPassword(OPatchUtils.norm(ldap.getPassword()));

        cloneLdap.setURL(OPatchUtils.norm(ldap.getURL()));

        cloneLdap.setPort(ldap.getPort());

        return cloneLdap;
    }

    /**
     * Copies only the instance and root strings, each normalized.
     */
    private BI cloneBI(BI bi)
    {
        BI clonedBI = new BI();

        clonedBI.setOracle_instance(OPatchUtils.norm(bi.getOracle_instance()));

        clonedBI.setRoot(OPatchUtils.norm(bi.getRoot()));

        return clonedBI;
    }

    /**
     * Returns the first context in exContext whose stored patch equals the argument by equals();
     * contexts with no patch, such as lifeContext and saDeployContext, never match. Null input or
     * no match gives null.
     */
    public FAExecutionContext getExecutionContext(OPatchPatch patch)
    {
        FAExecutionContext context;
        if (patch == null) {
            return null;
        }
        if ((this.exContext != null) && (this.exContext.size() != 0))
        {
            for (int i = 0; i < this.exContext.size(); i++) {
                context = this.exContext.get(i);
                OPatchPatch storedPatch = context.getPatch();
                // A null stored patch is skipped before equals is called, which avoids a
                // NullPointerException.
                if ((storedPatch == null) || 
                        (!storedPatch.equals(patch))) {
                    continue;
                }
                return context;
            }
            return null;
        }

        return null;
    }

    /**
     *Use to create the pre-runtime artifcats of the patch
     **/
    public OPatchFAAutomationAction[] getPrePatchArtifactsList(OPatchPatch patch)
     throws OPatchException
    {
        // Null is rejected up front, since both the home check and the metadata calls below
        // dereference the patch.
        if (patch == null) {
            throw new OPatchException("The input OPatchPatch object is <null>. Please check input.");
        }

        // A patch carrying a non-empty Oracle home counts as an installed patch and is refused
        // here; getPostPatchArtifactsList requires the opposite.
        String oh = patch.getOracleHome();
        if ((oh != null) && (!oh.equals(""))) {
            throw new OPatchException("Please provide an OPatchPatch object that is based on patch location.");
        }

        // An empty automation list is an error, not an empty result, so callers never get a
        // zero-length array from this point; the loop below can still return one when no entry has
        // a supported type.
        OPatchFAAutomationAction[] artifactsList = patch.getFAAutomationMetadata();
        OPatchInterviewAction[] interviewList = patch.getInterviewElements();
        if ((artifactsList == null) || 
                (artifactsList.length == 0)) {
            throw new OPatchException("OPatch was not able to find any artifacts from the automation content of the patch.");
        }

        // A missing interview list becomes an empty array, so the cloning loop and
        // setInterviewList work unchanged.
        if (interviewList == null) {
            interviewList = new OPatchInterviewAction[0];
        }

        ArrayList clonedArtifacts = new ArrayList();
        // The interview actions are cloned once and that one array is given to every action in the
        // loop, so all artifacts from one call share the same interview clones.
        OPatchInterviewAction[] clonedInterviewList = new OPatchInterviewAction[interviewList.length];
        for (int i = 0; i < clonedInterviewList.length; i++) {
            clonedInterviewList[i] = ((OPatchInterviewAction)interviewList[i].clone());
        }

        OPatchFAAutomationAction clonedFaAction = null;

        // Only three action types are handled; each is handed the cloned interview list and then
        // cloned, so the returned artifacts are copies and not the patch's own metadata objects.
        for (int i = 0; i < artifactsList.length; i++) {
            OPatchFAAutomationAction faAction = artifactsList[i];
            if ((faAction instanceof OPatchSOADeployAction)) {
                OPatchSOADeployAction soaDeploy = (OPatchSOADeployAction)faAction;
                // The interview list is set on the original before cloning so the clone carries
                // it; as a result the patch's own action also keeps this list afterwards.
                soaDeploy.setInterviewList(clonedInterviewList);
                OPatchSOADeployAction clonedSOAAction = (OPatchSOADeployAction)soaDeploy.clone();
                clonedFaAction = clonedSOAAction;
                clonedArtifacts.add(clonedSOAAction);
            } else if ((faAction instanceof OPatchBIPDeployAction)) {
                OPatchBIPDeployAction bipDeploy = (OPatchBIPDeployAction)faAction;
                bipDeploy.setInterviewList(clonedInterviewList);
                OPatchBIPDeployAction clonedBIPAction = (OPatchBIPDeployAction)bipDeploy.clone();
                clonedFaAction = clonedBIPAction;
                clonedArtifacts.add(clonedBIPAction);
            }
            else if ((faAction instanceof OPatchSOARbDeployAction)) {
                OPatchSOARbDeployAction soaRbDeploy = (OPatchSOARbDeployAction)faAction;
                soaRbDeploy.setInterviewList(clonedInterviewList);
                OPatchSOARbDeployAction clonedSOARbAction = (OPatchSOARbDeployAction)soaRbDeploy.clone();
                clonedFaAction = clonedSOARbAction;
                clonedArtifacts.add(clonedSOARbAction);
            }
            else {
                // Any other action type is left out of the result and skips the setup below.
                continue;
            }

            // Every returned clone gets the common components home, the target's Oracle home and
            // the wrapper patch; setDryRun(true) is what sets this pre-patch list apart from the
            // post-patch one.
            clonedFaAction.setCommonComponentsHome(this.commonComponentsHome);
            clonedFaAction.setOracleHomePath(getContext().getOracleHome());
            clonedFaAction.setWrapperPatch(patch);
            clonedFaAction.setDryRun(true);
        }

        // The result can be shorter than the metadata, down to zero, when some entries are of
        // unsupported types.
        OPatchFAAutomationAction[] clonedArtifactsList = new OPatchFAAutomationAction[clonedArtifacts.size()];
        clonedArtifacts.toArray(clonedArtifactsList);

        return clonedArtifactsList;
    }

    /**
     * Builds the same clones as getPrePatchArtifactsList, but for a patch that is already
     * installed, without dry run, and bound to a per-patch execution context and log file paths.
     */
    public OPatchFAAutomationAction[] getPostPatchArtifactsList(OPatchPatch patch)
     throws OPatchException
    {
        if (patch == null) {
            throw new OPatchException("The input OPatchPatch object is <null>. Please check input.");
        }

        // Only patches that carry an Oracle home, meaning ones taken from the installed-patch
        // APIs, are accepted.
        String oh = patch.getOracleHome();
        if ((oh == null) || (oh.equals(""))) {
            throw new OPatchException("Please provide an OPatchPatch object obtained from installed patch(es) APIs.");
        }

        OPatchFAAutomationAction[] artifactsList = patch.getFAAutomationMetadata();
        OPatchInterviewAction[] interviewList = patch.getInterviewElements();
        if ((artifactsList == null) || 
                (artifactsList.length == 0)) {
            throw new OPatchException("OPatch was not able to find any artifacts from the automation content of the patch.");
        }
        if (interviewList == null) {
            interviewList = new OPatchInterviewAction[0];
        }
        // Clones the interview list once and shares it across all cloned actions, as the pre-patch
        // method does.
        ArrayList clonedArtifacts = new ArrayList();
        OPatchInterviewAction[] clonedInterviewList = new OPatchInterviewAction[interviewList.length];
        for (int i = 0; i < clonedInterviewList.length; i++) {
            clonedInterviewList[i] = ((OPatchInterviewAction)interviewList[i].clone());
        }
        OPatchFAAutomationAction clonedFaAction = null;

        for (int i = 0; i < artifactsList.length; i++) {
            OPatchFAAutomationAction faAction = artifactsList[i];
            if ((faAction instanceof OPatchSOADeployAction)) {
                OPatchSOADeployAction soaDeploy = (OPatchSOADeployAction)faAction;
                soaDeploy.setInterviewList(clonedInterviewList);
                OPatchSOADeployAction clonedSOAAction = (OPatchSOADeployAction)soaDeploy.clone();
                clonedFaAction = clonedSOAAction;
                clonedArtifacts.add(clonedSOAAction);
            } else if ((faAction instanceof OPatchBIPDeployAction)) {
                OPatchBIPDeployAction bipDeploy = (OPatchBIPDeployAction)faAction;
                bipDeploy.setInterviewList(clonedInterviewList);
                OPatchBIPDeployAction clonedBIPAction = (OPatchBIPDeployAction)bipDeploy.clone();
                clonedFaAction = clonedBIPAction;
                clonedArtifacts.add(clonedBIPAction);
            }
            else if ((faAction instanceof OPatchSOARbDeployAction)) {
                OPatchSOARbDeployAction soaRbDeploy = (OPatchSOARbDeployAction)faAction;
                soaRbDeploy.setInterviewList(clonedInterviewList);
                OPatchSOARbDeployAction clonedSOARbAction = (OPatchSOARbDeployAction)soaRbDeploy.clone();
                clonedFaAction = clonedSOARbAction;
                clonedArtifacts.add(clonedSOARbAction);
            }
            else {
                continue;
            }

            // Unlike the pre-patch list, setDryRun is not called here, so the clones keep whatever
            // dry-run value they copied.
            clonedFaAction.setCommonComponentsHome(this.commonComponentsHome);
            clonedFaAction.setOracleHomePath(getContext().getOracleHome());
            clonedFaAction.setWrapperPatch(patch);
        }

        OPatchFAAutomationAction[] clonedArtifactsList = new OPatchFAAutomationAction[clonedArtifacts.size()];
        clonedArtifacts.toArray(clonedArtifactsList);

        // Reuses the first exContext entry whose stored patch equals this one; a patch seen for
        // the first time gets a new context appended, so repeated calls for the same patch share a
        // single context.
        FAExecutionContext context = null;
        FAExecutionContext temp = null;
        boolean needToAdd = true;
        for (int i = 0; i < this.exContext.size(); i++) {
            temp = this.exContext.get(i);
            OPatchPatch storedPatch = temp.getPatch();
            if ((storedPatch == null) || 
                    (!storedPatch.equals(patch))) {
                continue;
            }
            needToAdd = false;
            context = this.exContext.get(i);
            break;
        }

        if (needToAdd) {
            context = new FAExecutionContext(patch);
            this.exContext.add(context);
        }

        // initLogFile is called only to get a path for the config log, and the log is closed right
        // away; any failure leaves an empty path rather than aborting the call.
        String configLogFile = "";
        try {
            configLogFile = OPatchUtils.initLogFile(getContext().getOracleHome(), patch.getLogTimeStamp(), "ConfigContext", false); } catch (Throwable t) {
            configLogFile = "";
        } finally {
            OPatchUtils.closeLogFile();
        }

        // The execution log path is produced the same way, with its own name, and a failure
        // likewise falls back to an empty string.
        String execLogFile = "";
        try {
            execLogFile = OPatchUtils.initLogFile(getContext().getOracleHome(), patch.getLogTimeStamp(), "ExecutionContext", false); } catch (Throwable t) {
            execLogFile = "";
        } finally {
            OPatchUtils.closeLogFile();
        }

        // Every cloned action gets the same context and the same two log paths.
        for (int i = 0; i < clonedArtifactsList.length; i++) {
            OPatchFAAutomationAction faAction = clonedArtifactsList[i];
            faAction.setOperatingFAContext(context);
            faAction.setConfigLogFile(configLogFile);
            faAction.setExecLogFile(execLogFile);
        }

        // Any file found at either path is deleted, so the actions receive only the path names;
        // with an empty path, File("") is not expected to exist and nothing is deleted.
        File fcLog = new File(configLogFile);
        File feLog = new File(execLogFile);
        if (fcLog.exists()) {
            fcLog.delete();
        }
        if (feLog.exists()) {
            feLog.delete();
        }

        return clonedArtifactsList;
    }

    /**
     * Static accessor for the second clone built by the latest cloneConfigInstance call on any
     * target; null before the first call.
     */
    protected static OPatchFAClonedConfigInstance getPrivateCopy()
    {
        return privateCopy;
    }

    public boolean isFAConfigCloned() {
        return this.isFAConfigCloned;
    }

    /**
     * For each endpoint it builds two independent clones: one goes into the instance returned to
     * the caller, the other into the static privateCopy. NodeManager and WLDomain clones are also
     * registered in the shared faConfigContext.
     */
    public OPatchFAClonedConfigInstance cloneConfigInstance(OPatchFAConfigInstance originalInstance)
     throws OPatchException
    {
        // Throws when the guard is set; within this class the guard stays false, so repeated calls
        // reach the cloning code and replace both faInstance and privateCopy.
        if (isFAConfigCloned()) {
            throw new OPatchException("User has already cloned the FA Configuration for the OPatchFATarget object.");
        }

        // Validation runs before any state changes, so a failure leaves faInstance, privateCopy
        // and faConfigContext as they were.
        OPatchUtils.validateEndPointInstances(originalInstance);

        List newEndPointInstances = new ArrayList();
        // The shared config context is created only once; later calls on any target add to the
        // existing one, so its contents build up over time.
        if (faConfigContext == null) {
            faConfigContext = new OPatchFAConfigContext();
        }

        List privateCopyInstances = new ArrayList();

        List endPointInstances = originalInstance.getEndPointInstances();

        // The type checks are separate ifs, not else-ifs, so an object matching more than one type
        // would be cloned once per match; endpoints of any other type are dropped.
        for (int i = 0; i < endPointInstances.size(); i++) {
            AbstractBaseTarget bt = (AbstractBaseTarget)endPointInstances.get(i);
            if ((bt instanceof NodeManager)) {
                NodeManager cloneBT = cloneNodeManager((NodeManager)bt);

                NodeManager cloneBTPrivate = cloneNodeManager((NodeManager)bt);

                newEndPointInstances.add(cloneBT);
                privateCopyInstances.add(cloneBTPrivate);

                // The object registered here is the same clone the caller receives, so later
                // changes the caller makes to it are seen through getConfigContext.
                faConfigContext.addConfigNodeManager(cloneBT);
            }

            if ((bt instanceof WLDomain)) {
                WLDomain cloneBT = cloneWLDomain((WLDomain)bt);
                WLDomain cloneBTPrivate = cloneWLDomain((WLDomain)bt);

                faConfigContext.addConfigWLDomain(cloneBT);

                newEndPointInstances.add(cloneBT);
                privateCopyInstances.add(cloneBTPrivate);
            }
            // BI, SOAComposite and WLServer clones go only into the two lists and are never
            // registered in faConfigContext.
            if ((bt instanceof BI)) {
                BI cloneBT = cloneBI((BI)bt);
                BI cloneBTPrivate = cloneBI((BI)bt);

                newEndPointInstances.add(cloneBT);
                privateCopyInstances.add(cloneBTPrivate);
            }
            if ((bt instanceof SOAComposite)) {
                SOAComposite cloneBT = cloneSOAComposite((SOAComposite)bt);

                SOAComposite cloneBTPrivate = cloneSOAComposite((SOAComposite)bt);

                newEndPointInstances.add(cloneBT);
                privateCopyInstances.add(cloneBTPrivate);
            }
            if ((bt instanceof WLServer)) {
                WLServer cloneBT = cloneManagedServer((WLServer)bt);
                WLServer cloneBTPrivate = cloneManagedServer((WLServer)bt);

                newEndPointInstances.add(cloneBT);
                privateCopyInstances.add(cloneBTPrivate);
            }

        }

        // Both instances hold endpoints in the same order as the input, one clone per match.
        this.faInstance = new OPatchFAClonedConfigInstance(newEndPointInstances);
        privateCopy = new OPatchFAClonedConfigInstance(privateCopyInstances);
        return this.faInstance;
    }

    /**
     * Builds a stand-alone deploy action bound to saDeployContext with no wrapper patch. Only
     * STAND_ALONE_SOA_COMPOSITE_DEPLOY creates an action; any other operation returns null.
     */
    public OPatchStandAloneDeployAction getStandAloneExecutionHandle(OPatchStandAloneOperations op, String deployFileName, String relativeDeployFilePath)
    {
        OPatchStandAloneDeployAction sda = null;
        OPatchContext oc = getContext();

        // A null op throws a NullPointerException at this switch, because switching on an enum
        // calls its ordinal.
        switch (op) {
        case STAND_ALONE_SOA_COMPOSITE_DEPLOY:
            sda = new OPatchStandAloneSOADeployAction(deployFileName, relativeDeployFilePath);
        }

        // The handle is set up only when a context exists; without one it is returned with no home
        // path and no execution context.
        if ((oc != null) && (sda != null)) {
            sda.setOracleHomePath(oc.getOracleHome());
            sda.setWrapperPatch(null);
            sda.setOperatingFAContext(this.saDeployContext);
        }

        return sda;
    }

    /**
     * Reads one attribute of a managed server through a domain client built from the domain's
     * admin server settings; every client failure comes back as an OPatchException.
     */
    public Object getManagedServerConfigAttribute(WLDomain domain, WLServer server, OPatchManagedServerConfigProperties p) throws OPatchException {
        if ((domain == null) || (server == null)) {
            throw new OPatchException("Input parameter <model.fafmw.WLDomain(domain)> (or) <model.fafmw.WLServer(server)> cannot be null.");
        }

        if (p == null) {
            throw new OPatchException("Config properties <p> cannot be given as null.");
        }

        // The client is configured only through this map; its four keys are the Oracle home, the
        // admin URL with the port, the password as a char array, and the user name.
        Map env = new HashMap();
        WLAdminServer adminServer = domain.getWLAdminServer();

        if (adminServer == null) {
            throw new OPatchException("Admin server got from <domain> object is null. Please set <model.fafmw.WLAdminServer> object.");
        }

        // Names are normalized before the empty check, so a name that norm reduces to empty is
        // rejected as well.
        String domainName = OPatchUtils.norm(domain.getName());
        if (domainName.equals("")) {
            throw new OPatchException("Please set proper Domain name for <model.fafmw.WLDomain(domain)> object.");
        }

        String serverName = OPatchUtils.norm(server.getName());
        if (serverName.equals("")) {
            throw new OPatchException("Please set proper Server name for <model.fafmw.Server(server)> object.");
        }

        // oh is captured before the call so the finally block can call unlockHome on the same
        // path.
        String oh = getContext().getOracleHome();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();

        env.put("OPatch.ORACLE_HOME", getContext().getOracleHome());
        // The URL and port are joined with a colon: for example URL value u with port 7001 gives
        // "u:7001".
        env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
        // A null admin password throws a NullPointerException here, before any client is created
        // and outside the try block.
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);

        FMWClient client = null;
        try
        {
            // A null client is turned into an OPatchException, which the catch below rewraps into
            // another OPatchException with the same message and stack trace.
            client = FMWClientFactory.getDomainClient(env);

            if (client == null) {
                throw new OPatchException("OPatch was not able to create <client> object for this API call.");
            }

            // The attribute is queued with setServerAttribute and done() is called before
            // checkServerAttribute, which performs the read.
            client.setServerAttribute(serverName, p.getAttributeName());
            client.done();
            // Console output is turned off only around the check; the finally block turns it back
            // on whether the call succeeded or failed.
            OPatchUtils.disableConsoleOutput();
            client.checkServerAttribute();
        } catch (Throwable t) {
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            // Runs on every path: restores console output, calls unlockHome for the captured home
            // and closes the client if one was created.
            OPatchUtils.enableConsoleOutput();
            OPatchUtils.unlockHome(oh);
            if (client != null) {
                client.close();
            }
        }

        // The value is read from the client after the finally block has closed it.
        return client.getServerAttrValue();
    }

    /**
     * Writes one managed-server attribute with the same client setup as the getter;
     * errorOnActiveEditSession is passed through to the client unchanged.
     */
    public void setManagedServerConfigAttribute(WLDomain domain, WLServer server, OPatchManagedServerConfigProperties p, String value, boolean errorOnActiveEditSession)
     throws OPatchException
    {
        if ((domain == null) || (server == null)) {
            throw new OPatchException("Input parameter <model.fafmw.WLDomain(domain)> (or) <model.fafmw.WLServer(server)> cannot be null.");
        }

        if (p == null) {
            throw new OPatchException("Config properties <p> cannot be given as null.");
        }
        Map env = new HashMap();
        WLAdminServer adminServer = domain.getWLAdminServer();
        if (adminServer == null) {
            throw new OPatchException("Admin server got from <domain> object is null. Please set <model.fafmw.WLAdminServer> object.");
        }

        String domainName = OPatchUtils.norm(domain.getName());
        if (domainName.equals("")) {
            throw new OPatchException("Please set proper Domain name for <model.fafmw.WLDomain(domain)> object.");
        }

        String serverName = OPatchUtils.norm(server.getName());
        if (serverName.equals("")) {
            throw new OPatchException("Please set proper Server name for <model.fafmw.Server(server)> object.");
        }

        String oh = getContext().getOracleHome();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();

        env.put("OPatch.ORACLE_HOME", getContext().getOracleHome());
        env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);

        FMWClient client = null;
        try
        {
            client = FMWClientFactory.getDomainClient(env);

            if (client == null) {
                throw new OPatchException("OPatch was not able to create <client> object for this API call.");
            }

            // Unlike the getter, the raw server.getName() is passed here; the normalized
            // serverName is used only for the empty check.
            client.setServerAttribute(server.getName(), p.getAttributeName(), value, p.getObjectType(), errorOnActiveEditSession);

            client.done();

            OPatchUtils.disableConsoleOutput();
            client.checkServerAttribute();
        } catch (Throwable t) {
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            OPatchUtils.enableConsoleOutput();
            OPatchUtils.unlockHome(oh);
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Convenience overload that passes false for errorOnActiveEditSession.
     */
    public void setManagedServerConfigAttribute(WLDomain domain, WLServer server, OPatchManagedServerConfigProperties p, String value)
     throws OPatchException
    {
        setManagedServerConfigAttribute(domain, server, p, value, false);
    }

    /**
     * Runs the matching prerequisite check on each artifact in order and collects one status per
     * non-null artifact into an OPatchFAPrereq. A failure in one artifact never stops the loop. A
     * null array throws a NullPointerException before the loop starts.
     */
    public OPatchFAPrereq runPrereqOnAllArtifacts(OPatchFAAutomationAction[] artifactsList)
     throws OPatchException
    {
        OPatchFAPrereq prereq = new OPatchFAPrereq();
        OPatchFAAutomationAction faAction = null;
        boolean errOccurred = false;
        String errMessage = "";
        // errOccurred and excep carry a failure from the catch block into the finally block of the
        // same iteration and are reset at its end.
        RuntimeException excep = null;

        for (int i = 0; i < artifactsList.length; i++)
            try {
                faAction = artifactsList[i];

                // This check is a separate if rather than part of the chain below, so an object
                // that is also one of the later types would get two prerequisite runs.
                if ((faAction instanceof OPatchMultipleBIPDeploy)) {
                    OPatchMultipleBIPDeploy multipleBIP = (OPatchMultipleBIPDeploy)faAction;
                    multipleBIP.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                if ((faAction instanceof OPatchSOADeployAction)) {
                    OPatchSOADeployAction soaDeploy = (OPatchSOADeployAction)faAction;
                    soaDeploy.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                } else if ((faAction instanceof OPatchBIPDeployAction)) {
                    OPatchBIPDeployAction bipDeploy = (OPatchBIPDeployAction)faAction;
                    bipDeploy.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                else if ((faAction instanceof OPatchSOARbDeployAction)) {
                    OPatchSOARbDeployAction soaRbDeploy = (OPatchSOARbDeployAction)faAction;
                    soaRbDeploy.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                else if ((faAction instanceof OPatchStandAloneSOADeployAction)) {
                    OPatchStandAloneSOADeployAction standAloneSOA = (OPatchStandAloneSOADeployAction)faAction;
                    standAloneSOA.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
                }
                else if ((faAction instanceof OPatchJEELifecycleAction)) {
                    OPatchJEELifecycleAction jee = (OPatchJEELifecycleAction)faAction;
                    jee.setCommonComponentsHome(this.commonComponentsHome);
                    jee.setOracleHomePath(getContext().getOracleHome());
                    jee.setWrapperPatch(null);
                    jee.setOperatingFAContext(this.lifeContext);
                    jee.doPrereq(OPatchFAOperation.PREREQ_JEE_LIFECYCLE);
                }
                else if ((faAction instanceof OPatchSOACompositeLifecycleAction)) {
                    OPatchSOACompositeLifecycleAction soaComp = (OPatchSOACompositeLifecycleAction)faAction;
                    soaComp.setCommonComponentsHome(this.commonComponentsHome);
                    soaComp.setOracleHomePath(getContext().getOracleHome());
                    soaComp.setWrapperPatch(null);
                    soaComp.setOperatingFAContext(this.lifeContext);
                    soaComp.doPrereq(OPatchFAOperation.PREREQ_COMPOSITE_LIFECYCLE);
                }
            }
            catch (Throwable t) {
                errOccurred = true;
                errMessage = t.getMessage();
                excep = new RuntimeException(t);
            } finally {
                // When an exception occurred and the action recorded no failed step of its own, an
                // UNKNOWN_FAILURE step wrapping the exception is made up; otherwise the action's
                // own failed step, possibly null, becomes its status.
                if ((faAction != null) && (errOccurred) && (faAction.getFailedPrereqStep() == null)) {
                    String errorMsg = "OPatch encountered serious exception while doing prereqs.";
                    String stepMsg = "Check for serious failures.";
                    OPatchStepOperation step = OPatchUtils.constructFailedStep(OPatchFAStep.UNKNOWN_FAILURE, stepMsg, errorMsg, excep);

                    OPatchPrereqArtifactStatus status = new OPatchPrereqArtifactStatus(step, faAction);

                    prereq.addPrereqObject(status);
                }
                else if (faAction != null) {
                    OPatchPrereqArtifactStatus status = new OPatchPrereqArtifactStatus(faAction.getFailedPrereqStep(), faAction);

                    prereq.addPrereqObject(status);
                }

                // Resetting the flags stops a failure in one iteration from being charged to the
                // next artifact.
                excep = null;
                errOccurred = false;
            }

        return prereq;
    }

    /**
     * Asks the domain's admin server whether one composite is up; argument checks happen before
     * any client is made, and any client failure is rethrown as an OPatchException.
     */
    public boolean isSOACompositeUp(WLDomain domain, SOAComposite composite)
     throws OPatchException
    {
        if (domain == null) {
            throw new OPatchException("Input parameter <model.fafmw.WLDomain(domain)> cannot be null.");
        }

        WLAdminServer adminServer = domain.getWLAdminServer();
        if (adminServer == null) {
            throw new OPatchException("Admin server got from <domain> object is null. Please set <model.fafmw.WLAdminServer> object.");
        }

        String domainName = OPatchUtils.norm(domain.getName());
        if (domainName.equals("")) {
            throw new OPatchException("Please set proper Domain name for <model.fafmw.WLDomain(domain)> object.");
        }

        if (composite == null) {
            throw new OPatchException("SOA Composite object <composite> is null. Please set <model.fafmw.SOAComposite> object.");
        }

        // The raw name is checked for null or empty without norm, unlike the domain name above,
        // and is passed to the client as given.
        String compositeCheckName = composite.getName();
        if ((compositeCheckName == null) || (compositeCheckName.equals(""))) {
            throw new OPatchException("SOA Composite name is <null> or empty in <composite> object. Please provide a valid composite name.");
        }

        Map env = new HashMap();

        String oh = getContext().getOracleHome();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();

        env.put("OPatch.ORACLE_HOME", getContext().getOracleHome());
        env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);

        FMWClient client = null;
        try {
            client = FMWClientFactory.getDomainClient(env);

            if (client == null) {
                throw new OPatchException("OPatch was not able to create <client> object for this API call.");
            }
            // The revision id is normalized, so a null revision passes through whatever norm
            // returns for null.
            client.addSOAComposite(compositeCheckName, OPatchUtils.norm(composite.getRevisionId()));

            client.done();

            OPatchUtils.disableConsoleOutput();

            // The return inside the try still runs the finally block, so console output is
            // restored, unlockHome is called and the client is closed before the value reaches the
            // caller.
            return client.isSOACompositeUp();
        } catch (Throwable t) {
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally {
            OPatchUtils.enableConsoleOutput();
            OPatchUtils.unlockHome(oh);
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Reports whether the SOA infrastructure test passes: a failure while building or configuring
     * the client is an exception, while a failure of the test itself gives false.
     */
    public boolean isSOAInfrastructureReady(WLDomain domain)
     throws OPatchException
    {
        if (domain == null) {
            throw new OPatchException("Input parameter <model.fafmw.WLDomain(domain)> cannot be null.");
        }

        Map env = new HashMap();

        WLAdminServer adminServer = domain.getWLAdminServer();
        if (adminServer == null) {
            throw new OPatchException("Admin server got from <domain> object is null. Please set <model.fafmw.WLAdminServer> object.");
        }

        String domainName = OPatchUtils.norm(domain.getName());
        if (domainName.equals("")) {
            throw new OPatchException("Please set proper Domain name for <model.fafmw.WLDomain(domain)> object.");
        }

        String oh = getContext().getOracleHome();
        String adminURL = adminServer.getURL();
        int adminPort = adminServer.getPort();
        String adminPassword = adminServer.getPassword();
        String adminUserName = adminServer.getUserName();

        env.put("OPatch.ORACLE_HOME", getContext().getOracleHome());
        env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
        env.put("AdminPassword", adminPassword.toCharArray());
        env.put("AdminUser", adminUserName);

        // The first try only builds and configures the client; its catch has no finally, so an
        // error here skips the console, unlock and close cleanup in the second block.
        FMWClient client = null;
        try {
            client = FMWClientFactory.getDomainClient(env);

            if (client == null) {
                throw new OPatchException("OPatch was not able to create <client> object for this API call.");
            }

            client.setSOAInfraTest(true);
            client.done();
        } catch (Throwable t) {
            OPatchException re = new OPatchException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

        // Any Throwable from testSOAInfra is taken as not ready; the finally block restores
        // console output, unlocks the home and closes the client before false or true is returned.
        try
        {
            OPatchUtils.disableConsoleOutput();
            client.testSOAInfra();
        } catch (Throwable t) {
            return false;
        } finally {
            OPatchUtils.enableConsoleOutput();
            OPatchUtils.unlockHome(oh); client.close();
        }

        return true;
    }

    /**
     * Starts one server with a new JEE lifecycle action bound to lifeContext and returns that
     * action's last log file; failures become an OPatchStartException carrying the same log as its
     * top log file.
     */
    public String startServer(OPatchFAClonedConfigInstance clonedInstance, WLDomain domain, NodeManager nm, WLServer server)
     throws OPatchStartException
    {
        OPatchJEELifecycleAction startAction = null;
        OPatchStartException os = null;
        try { startAction = new OPatchJEELifecycleAction(clonedInstance, server, domain, nm);

            startAction.setCommonComponentsHome(this.commonComponentsHome);
            startAction.setOracleHomePath(getContext().getOracleHome());
            startAction.setWrapperPatch(null);
            startAction.setOperatingFAContext(this.lifeContext);
            startAction.start();
        }
        catch (Throwable e)
        {
            OPatchStartException re = new OPatchStartException(e.getMessage());
            re.setTopLogFile(startAction.getLastOperatedLogFile());
            re.setStackTrace(e.getStackTrace());
            os = re;
        }
        finally {
            // The action is added to the history before any stored exception is rethrown, so
            // failed starts appear in getAllOperatedLifeCycleActions too.
            this.allOperatedLifeCycleActions.add(startAction);
            if (os != null) {
                throw os;
            }
        }
        return startAction.getLastOperatedLogFile();
    }

    /**
     * Mirrors startServer but calls stop() and wraps failures in OPatchStopException; the action
     * is recorded in the history on both success and failure.
     */
    public String stopServer(OPatchFAClonedConfigInstance clonedInstance, WLDomain domain, NodeManager nm, WLServer server)
     throws OPatchStopException
    {
        OPatchJEELifecycleAction stopAction = null;
        OPatchStopException os = null;
        try { stopAction = new OPatchJEELifecycleAction(clonedInstance, server, domain, nm);

            stopAction.setCommonComponentsHome(this.commonComponentsHome);
            stopAction.setOracleHomePath(getContext().getOracleHome());
            stopAction.setWrapperPatch(null);
            stopAction.setOperatingFAContext(this.lifeContext);
            stopAction.stop();
        }
        catch (Throwable e)
        {
            OPatchStopException re = new OPatchStopException(e.getMessage());
            re.setTopLogFile(stopAction.getLastOperatedLogFile());
            re.setStackTrace(e.getStackTrace());
            os = re;
        }
        finally {
            this.allOperatedLifeCycleActions.add(stopAction);
            if (os != null) {
                throw os;
            }
        }
        return stopAction.getLastOperatedLogFile();
    }

    /**
     * Moves the actions whose prerequisite check failed from lifecycleActions to
     * prereqFailedActions; returns whether any actions remain to be run.
     */
    private boolean continueOnPrereqFailure(ArrayList lifecycleActions, OPatchFAPrereq prereq, ArrayList prereqFailedActions)
     throws OPatchException
    {
        // All three lists are required, since the caller relies on this method to split the
        // actions between incoming and failed.
        if ((lifecycleActions == null) || (prereq == null) || (prereqFailedActions == null)) {
            throw new OPatchException("Incoming lifecycle actions list, prerequisite check result of them, and list of prereq failed  lifecycle actions cannot be null");
        }
        // When the prereq reports OK, nothing moves and the answer depends only on whether any
        // actions are left.
        if (!prereq.isOK())
        {
            OPatchPrereqArtifactStatus[] artifactStatus = prereq.getStatusOfOperationOnArtifacts();

            for (int i = 0; i < artifactStatus.length; i++) {
                // Each status's artifact is cast to OPatchJEELifecycleAction, so a status holding
                // any other action type throws a ClassCastException.
                OPatchJEELifecycleAction action = (OPatchJEELifecycleAction)artifactStatus[i].getArtifactAction();

                if (!artifactStatus[i].isOK())
                {
                    prereqFailedActions.add(action);
                    // remove uses equals, so the first matching element in the incoming list is
                    // taken out. Example: three actions with one failed status leaves two incoming
                    // and one failed, and true is returned.
                    lifecycleActions.remove(action);
                }
            }
        }
        if (lifecycleActions.size() == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Maps each lifecycle action to the normalized name of its bound server, in list order, for
     * use in log and exception messages; any element of another type throws an OPatchException.
     */
    private ArrayList getServerNames(ArrayList lifecycleActions) throws OPatchException {
        if (lifecycleActions == null) {
            throw new OPatchException("Input lifecycle action list cannot be null");
        }

        ArrayList names = new ArrayList();
        for (int i = 0; i < lifecycleActions.size(); i++) {
            Object action = lifecycleActions.get(i);
            if (!(action instanceof OPatchJEELifecycleAction)) {
                throw new OPatchException("Element of input lifecycle action list must be OPatchJEELifecycleAction.");
            }
            OPatchJEELifecycleAction jee = (OPatchJEELifecycleAction)action;
            // A null bound server throws a NullPointerException here, which is not turned into an
            // OPatchException.
            names.add(OPatchUtils.norm(jee.getBoundServer().getName()));
        }
        return names;
    }

    /**
     * Parallel start that aborts when any prerequisite fails.
     */
    public String startServers(OPatchJEELifecycleAction[] lifecycleActions)
     throws OPatchStartException
    {
        return startServers(lifecycleActions, false);
    }

    /**
     * Runs prerequisites on all actions, optionally drops those that fail, then starts the rest in
     * parallel through a MultiClient and returns the master log path. The finally block closes
     * clients, unlocks the home, updates execution and config state, writes the context logs and
     * throws an OPatchStartException describing prereq and execution failures.
     */
    public String startServers(OPatchJEELifecycleAction[] lifecycleActions, boolean continueOnPrereqFailure)
     throws OPatchStartException
    {
        String logFile = "";
        OPatchStartException se = null;
        String oracleHomePath = getContext().getOracleHome();
        // homeLocked records whether lockHome succeeded, so the finally block only unlocks a home
        // this call actually locked.
        boolean homeLocked = false;

        // Connections are kept open and per-action logs are not displayed; the finally block
        // closes each remaining client itself after the parallel run.
        for (int i = 0; i < lifecycleActions.length; i++) {
            lifecycleActions[i].setNoCloseConnection(true);
            lifecycleActions[i].setDisplayLogFile(false);
        }

        // A mutable copy of the input, because continueOnPrereqFailure removes failed actions from
        // it.
        ArrayList incomingJEEActions = new ArrayList(Arrays.asList(lifecycleActions));

        ArrayList failedPrereqLifecycleActions = new ArrayList();

        boolean prereqSuccess = true;

        OPatchStartException prereqException = null;
        OPatchStartException loginitEx;
        try {
            // This also binds every action to lifeContext with the target's paths, through the
            // lifecycle branch of runPrereqOnAllArtifacts.
            OPatchFAPrereq prereq = runPrereqOnAllArtifacts(lifecycleActions);

            String failedPrereqs = "";

            // Builds one message with a line for each failed step; the exception is created here
            // but only assigned to se further down.
            if (!prereq.isOK()) {
                OPatchPrereqArtifactStatus[] artifactStatus = prereq.getStatusOfOperationOnArtifacts();

                for (int k = 0; k < artifactStatus.length; k++) {
                    if (!artifactStatus[k].isOK()) {
                        prereqSuccess = false;
                        failedPrereqs = failedPrereqs + artifactStatus[k].getFailedPrereqStep().toString() + "\n";
                    }

                }

                prereqException = new OPatchStartException(failedPrereqs);
            }

            String step;
            String em;
            try
            {
                // The parallel master log is named from the lifecycle timestamp; if it cannot be
                // created, every action is marked with a CHECK_INIT_LOG_FILE step and the thrown
                // exception reaches the outer catch, after which the finally block rethrows it
                // because prereqSuccess is false.
                logFile = OPatchUtils.initLogFile(oracleHomePath, getLifeCycleTimeStamp(), "Start_Servers_Parallel_Master", true);
            }
            catch (Throwable t)
            {
                step = "Check if log file is created properly for the operation.";

                em = t.getMessage();

                OPatchStepOperation failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, step, em, new RuntimeException(t));

                setFailedPrereqStep(failedStep, lifecycleActions);

                prereqSuccess = false;
                loginitEx = new OPatchStartException(t.getMessage());
                loginitEx.setStackTrace(t.getStackTrace());
                throw loginitEx;
            }

            OLogger.justlog(OLogger.INFO, "----------Prerequisite log files----------");
            OLogger.justlog(OLogger.INFO, "\n");

            // Writes each action's prerequisite log path with its normalized server and domain
            // names; a missing server or domain is logged as the normalized empty string.
            for (int k = 0; k < lifecycleActions.length; k++) {
                String prereqLogFile = lifecycleActions[k].getLastOperatedLogFile();
                String serverName = "";
                String domainName = "";

                if (lifecycleActions[k].getBoundServer() != null) {
                    serverName = lifecycleActions[k].getBoundServer().getName();
                }

                if (lifecycleActions[k].getBoundDomain() != null) {
                    domainName = lifecycleActions[k].getBoundDomain().getName();
                }

                serverName = OPatchUtils.norm(serverName);
                domainName = OPatchUtils.norm(domainName);

                OLogger.justlog(OLogger.INFO, "Server name=\"" + serverName + "\"" + "," + "Domain name=" + "\"" + domainName + "\"" + "," + "log file=" + "\"" + prereqLogFile + "\"");
            }

            OLogger.justlog(OLogger.INFO, "----------Status of prerequisite checks----------");
            OLogger.justlog(OLogger.INFO, "\n");
            if (!prereqSuccess) {
                if (prereqException != null) {
                    OLogger.justlog(OLogger.INFO, prereqException.getMessage());
                    se = prereqException;
                }
            }
            else {
                OLogger.justlog(OLogger.INFO, "All prerequisite checks passed for start operation.");
            }

            // With prereq failures, the run continues only when the caller allowed it and at least
            // one action passed. Example: three actions, one failed, flag true leaves two to
            // start; flag false, or all three failed, throws the prereq exception.
            if (se != null) {
                prereqSuccess = continueOnPrereqFailure(incomingJEEActions, prereq, failedPrereqLifecycleActions);

                if ((!continueOnPrereqFailure) || (!prereqSuccess))
                {
                    prereqSuccess = false;
                    loginitEx = se;
                    throw loginitEx;
                }

                if (failedPrereqLifecycleActions.size() > 0) {
                    OLogger.justlog(OLogger.INFO, "The server(s) " + getServerNames(failedPrereqLifecycleActions).toString() + " failed in prerequisite check while the remaining server(s) " + getServerNames(incomingJEEActions).toString() + " continue to start.");
                }

            }

            // From here on the array holds only the actions that passed, so the client closing,
            // context updates and reports in the finally block cover only those.
            lifecycleActions = new OPatchJEELifecycleAction[incomingJEEActions.size()];
            incomingJEEActions.toArray(lifecycleActions);

            // Each surviving action's client is registered with its action, so the MultiClient
            // runs them together and logs under the lifecycle timestamp.
            MultiClient mclient = new MultiClient();
            mclient.setLogPath(oracleHomePath, getLifeCycleTimeStamp());
            for (int k = 0; k < lifecycleActions.length; k++) {
                FMWClient lifeClient = lifecycleActions[k].getClient();
                mclient.addClient(lifeClient, lifecycleActions[k]);
            }
            try {
                // An empty home path skips locking; a lock failure marks every surviving action
                // with a CHECK_LOCK_HOME step and aborts through the same prereqSuccess=false path
                // as a log failure.
                if (!oracleHomePath.equals("")) {
                    OPatchUtils.lockHome(oracleHomePath);
                    homeLocked = true;
                }
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";

                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";

                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                OPatchStepOperation failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);

                OLogger.justlog(OLogger.INFO, failedStep.toString());

                setFailedPrereqStep(failedStep, lifecycleActions);

                prereqSuccess = false;
                loginitEx = new OPatchStartException(t.getMessage());
                loginitEx.setStackTrace(t.getStackTrace());
                throw loginitEx;
            }

            OLogger.justlog(OLogger.INFO, "---------Parallel start operation----------");
            OLogger.justlog(OLogger.INFO, "\n");

            // The true argument selects start; stopServers passes false to the same runner.
            mclient.run(true);
        } catch (Throwable t) {
            OPatchStartException ex = new OPatchStartException(t.getMessage());
            ex.setStackTrace(t.getStackTrace());
            se = ex;
        }
        finally {
            // Clients are closed first, since setNoCloseConnection left them open for the parallel
            // run.
            for (int k = 0; k < lifecycleActions.length; k++) {
                lifecycleActions[k].getClient().close();
            }
            // An unlock failure does not throw; it is logged and attached to every action as a
            // failed closing step.
            try
            {
                if (homeLocked && !oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";

                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());

                OPatchStepOperation failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);

                OLogger.justlog(OLogger.INFO, failedStep.toString());

                setFailedClosingStep(failedStep, lifecycleActions);
            }

            // Prerequisite, log or lock failures end the call here, skipping the context updates
            // and the status report.
            if (!prereqSuccess) {
                OPatchUtils.closeLogFile();
                throw se;
            }

            // For each action, any unsuccessful client step marks it failed; the client's steps
            // are copied into the action's execution context, and updateConfig gets true for start
            // along with the failure flag.
            for (int k = 0; k < lifecycleActions.length; k++) {
                OPatchJEELifecycleAction jeeAction = lifecycleActions[k];
                FMWClient client = jeeAction.getClient();
                boolean failure = false;
                List steps = client.getAllExecutedSteps();
                for (int stepIndex = 0; stepIndex < steps.size(); stepIndex++) {
                    OPatchStepAdapter step = (OPatchStepAdapter)steps.get(stepIndex);
                    if (!step.isSuccess()) {
                        failure = true;
                    }
                }
                OPatchUtils.updateExecutionContext(client, jeeAction, OPatchFAOperation.JEE_SERVER_START);

                OPatchUtils.updateConfig(jeeAction.getBoundDomain(), jeeAction.getBoundServer(), true, failure);
            }

            String failedExecutionSteps = "";
            String failedPrereqStr = "";

            boolean execSuccess = true;
            FAExecutionContext context = getLifeCycleContext();
            OLogger.justlog(OLogger.INFO, "----------Status of parallel start operation----------");

            OLogger.justlog(OLogger.INFO, "\n");

            // Failed prerequisite servers are named in the final message; reaching this point with
            // failed actions means the run continued under continueOnPrereqFailure.
            if (failedPrereqLifecycleActions.size() > 0) {
                try {
                    failedPrereqStr = failedPrereqStr + "These sever(s) " + getServerNames(failedPrereqLifecycleActions).toString() + " failed in prerequisite check: " + prereqException.getMessage() + "\n";
                }
                catch (OPatchException nameException) {
                    se = new OPatchStartException(nameException.getMessage());
                    throw se;
                }

            }

            ArrayList execFailedServerNames = new ArrayList();

            // Each action's outcome is read from the last executed artifact recorded in
            // lifeContext, filled in by updateExecutionContext just above; every failed step's
            // text is joined per server.
            for (int exeIndex = 0; exeIndex < lifecycleActions.length; exeIndex++) {
                boolean actionSuccess = true;
                String failedStepText = "";

                OPatchExecutedArtifact executedArtifact = context.getLastExecutedArtifact(lifecycleActions[exeIndex]);

                OPatchExecutionStep[] execSteps = executedArtifact.getExecutionSteps();
                for (int execStepIndex = 0; execStepIndex < execSteps.length; execStepIndex++) {
                    if (!execSteps[execStepIndex].isOperationSuccess()) {
                        failedStepText = failedStepText + execSteps[execStepIndex].getExecutionStep().toString();
                        actionSuccess = false;
                        execSuccess = false;
                    }

                }

                if (!actionSuccess) {
                    String serverName = "";
                    String domainName = "";
                    if (lifecycleActions[exeIndex].getBoundServer() != null) {
                        serverName = lifecycleActions[exeIndex].getBoundServer().getName();
                    }

                    if (lifecycleActions[exeIndex].getBoundDomain() != null) {
                        domainName = lifecycleActions[exeIndex].getBoundDomain().getName();
                    }

                    OLogger.justlog(OLogger.INFO, "Server name=" + serverName + ", Domain name=" + domainName + ", Failed step =" + failedStepText);

                    failedExecutionSteps = failedExecutionSteps + failedStepText + "\n";
                    execFailedServerNames.add(serverName);
                }
            }

            // Any execution failure produces an exception listing the prereq failures first, then
            // the failed servers and their steps; otherwise only a summary is logged.
            if (!execSuccess) {
                StringBuffer buff = new StringBuffer(failedPrereqStr);
                buff.append("These server(s) ");
                buff.append(execFailedServerNames.toString());
                buff.append(" failed in parallel start operation :\n");
                buff.append(failedExecutionSteps);
                OPatchStartException ose = new OPatchStartException(buff.toString());
                se = ose;
            }
            else {
                try {
                    StringBuffer buff = new StringBuffer();
                    if (failedPrereqLifecycleActions.size() > 0) {
                        buff.append("Prerequisite check failed for following servers ");

                        buff.append(getServerNames(failedPrereqLifecycleActions).toString() + "\n");
                    }

                    buff.append("Parallel start operation completed successfully for the following servers only ");

                    buff.append(getServerNames(incomingJEEActions).toString());

                    OLogger.justlog(OLogger.INFO, buff.toString());
                } catch (OPatchException nameException) {
                    se = new OPatchStartException(nameException.getMessage());
                }
            }

            // The master log is closed before the per-action context logs are written.
            OPatchUtils.closeLogFile();

            // The static execLog and configLog paths are handed to each action before logging and
            // read back afterwards, so the path produced for one action becomes the starting path
            // for the next action and for later runs.
            for (int k = 0; k < lifecycleActions.length; k++) {
                OPatchJEELifecycleAction lifeAction = lifecycleActions[k];

                lifeAction.setExecLogFile(OPatchJEELifecycleAction.execLog);

                OPatchUtils.logExecutionContext(oracleHomePath, lifeAction.getOperatingFAContext(), getLifeCycleTimeStamp(), lifeAction);

                OPatchJEELifecycleAction.execLog = lifeAction.getExecLogFile();

                lifeAction.setConfigLogFile(OPatchJEELifecycleAction.configLog);

                OPatchUtils.logConfigContext(oracleHomePath, getConfigContext(), getLifeCycleTimeStamp(), lifeAction);

                OPatchJEELifecycleAction.configLog = lifeAction.getConfigLogFile();
            }

            // The master log path is attached so callers can find the details of a failed parallel
            // run.
            if (se != null) {
                se.setTopLogFile(logFile);
                throw se;
            }
        }

        // On success the caller gets the master log path from initLogFile.
        return logFile;
    }

    /**
     * Parallel stop that aborts when any prerequisite fails.
     */
    public String stopServers(OPatchJEELifecycleAction[] lifecycleActions)
     throws OPatchStopException
    {
        return stopServers(lifecycleActions, false);
    }

    /**
     * Same flow as startServers with a stop master log, mclient.run(false), JEE_SERVER_STOP and
     * updateConfig given false. The log and lock failure paths throw OPatchStartException, which
     * the outer catch rewraps as OPatchStopException with the same message.
     */
    public String stopServers(OPatchJEELifecycleAction[] lifecycleActions, boolean continueOnPrereqFailure)
     throws OPatchStopException
    {
        OPatchStopException se = null;
        String oracleHomePath = getContext().getOracleHome();
        boolean homeLocked = false;

        for (int i = 0; i < lifecycleActions.length; i++) {
            lifecycleActions[i].setNoCloseConnection(true);
            lifecycleActions[i].setDisplayLogFile(false);
        }

        ArrayList incomingJEEActions = new ArrayList(Arrays.asList(lifecycleActions));

        ArrayList failedPrereqLifecycleActions = new ArrayList();

        boolean prereqSuccess = true;
        OPatchStopException prereqException = null;
        OPatchStepOperation failedStep = null;

        String logFile = "";
        OPatchStopException loginitEx;
        try {
            // Prerequisites run on every incoming action and bind each one to lifeContext before
            // any log file exists.
            OPatchFAPrereq prereq = runPrereqOnAllArtifacts(lifecycleActions);

            String failedPrereqs = "";
            if (!prereq.isOK()) {
                OPatchPrereqArtifactStatus[] artifactStatus = prereq.getStatusOfOperationOnArtifacts();

                for (int k = 0; k < artifactStatus.length; k++) {
                    if (!artifactStatus[k].isOK()) {
                        prereqSuccess = false;
                        failedPrereqs = failedPrereqs + artifactStatus[k].getFailedPrereqStep().toString() + "\n";
                    }

                }

                prereqException = new OPatchStopException(failedPrereqs);
            }

            String step;
            String em;
            try
            {
                logFile = OPatchUtils.initLogFile(oracleHomePath, getLifeCycleTimeStamp(), "Stop_Servers_Parallel_Master", true);
            }
            catch (Throwable t)
            {
                step = "Check if log file is created properly for the operation.";

                em = t.getMessage();

                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE, step, em, new RuntimeException(t));

                setFailedPrereqStep(failedStep, lifecycleActions);

                prereqSuccess = false;
                OPatchStartException initEx = new OPatchStartException(t.getMessage());
                initEx.setStackTrace(t.getStackTrace());
                throw initEx;
            }

            OLogger.justlog(OLogger.INFO, "----------Prerequisite log files----------");
            OLogger.justlog(OLogger.INFO, "\n");

            for (int k = 0; k < lifecycleActions.length; k++) {
                String prereqLogFile = lifecycleActions[k].getLastOperatedLogFile();
                String serverName = "";
                String domainName = "";

                if (lifecycleActions[k].getBoundServer() != null) {
                    serverName = lifecycleActions[k].getBoundServer().getName();
                }

                if (lifecycleActions[k].getBoundDomain() != null) {
                    domainName = lifecycleActions[k].getBoundDomain().getName();
                }

                serverName = OPatchUtils.norm(serverName);
                domainName = OPatchUtils.norm(domainName);

                OLogger.justlog(OLogger.INFO, "Server name=\"" + serverName + "\"" + "," + "Domain name=" + "\"" + domainName + "\"" + "," + "log file=" + "\"" + prereqLogFile + "\"");
            }

            OLogger.justlog(OLogger.INFO, "----------Status of prerequisite checks----------");
            OLogger.justlog(OLogger.INFO, "\n");
            if (!prereqSuccess) {
                if (prereqException != null) {
                    se = prereqException;
                    OLogger.justlog(OLogger.INFO, prereqException.getMessage());
                }
            }
            else {
                OLogger.justlog(OLogger.INFO, "All prereqs passed for stop operation.");
            }

            // As in startServers, the run goes on only when the caller allows it and at least one
            // action passed its prerequisites.
            if (se != null) {
                prereqSuccess = continueOnPrereqFailure(incomingJEEActions, prereq, failedPrereqLifecycleActions);

                if ((!continueOnPrereqFailure) || (!prereqSuccess))
                {
                    prereqSuccess = false;
                    loginitEx = se;
                    throw loginitEx;
                }

                if (failedPrereqLifecycleActions.size() > 0) {
                    OLogger.justlog(OLogger.INFO, "The server(s) " + getServerNames(failedPrereqLifecycleActions).toString() + " failed in prerequiste check while the remaining server(s) " + getServerNames(incomingJEEActions).toString() + " continue to stop.");
                }

            }

            // The array is rebuilt from the actions that passed, so later steps and the finally
            // block see only those.
            lifecycleActions = new OPatchJEELifecycleAction[incomingJEEActions.size()];
            incomingJEEActions.toArray(lifecycleActions);

            MultiClient mclient = new MultiClient();
            mclient.setLogPath(oracleHomePath, getLifeCycleTimeStamp());
            for (int k = 0; k < lifecycleActions.length; k++) {
                FMWClient lifeClient = lifecycleActions[k].getClient();
                mclient.addClient(lifeClient, lifecycleActions[k]);
            }
            try {
                if (!oracleHomePath.equals("")) {
                    OPatchUtils.lockHome(oracleHomePath);
                    homeLocked = true;
                }
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";

                String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";

                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());

                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);

                OLogger.justlog(OLogger.INFO, failedStep.toString());

                setFailedPrereqStep(failedStep, lifecycleActions);

                prereqSuccess = false;
                OPatchStartException lockEx = new OPatchStartException(t.getMessage());
                lockEx.setStackTrace(t.getStackTrace());
                throw lockEx;
            }

            OLogger.justlog(OLogger.INFO, "---------Parallel stop operation----------");
            OLogger.justlog(OLogger.INFO, "\n");

            // false selects the stop operation on the MultiClient.
            mclient.run(false);
        } catch (Throwable t) {
            OPatchStopException ex = new OPatchStopException(t.getMessage());
            ex.setStackTrace(t.getStackTrace());
            se = ex;
        }
        finally {
            // Closes the clients that were kept open for the run, then tries to unlock the home if
            // this call locked it.
            for (int k = 0; k < lifecycleActions.length; k++) {
                lifecycleActions[k].getClient().close();
            }
            try
            {
                if (homeLocked && !oracleHomePath.equals("")) {
                    OPatchUtils.unlockHome(oracleHomePath);
                }
            } catch (Throwable t) {
                String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";

                String stepMsg = "Check if OPatch can unlock the Oracle Home.";
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());

                failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);

                OLogger.justlog(OLogger.INFO, failedStep.toString());

                setFailedClosingStep(failedStep, lifecycleActions);
            }

            // Early failures skip the context and config updates and are rethrown here.
            if (!prereqSuccess) {
                OPatchUtils.closeLogFile();
                throw se;
            }

            // The per-action client steps decide the failure flag passed to updateConfig, with
            // false meaning stop.
            for (int k = 0; k < lifecycleActions.length; k++) {
                OPatchJEELifecycleAction jeeAction = lifecycleActions[k];
                FMWClient client = jeeAction.getClient();
                boolean failure = false;
                List steps = client.getAllExecutedSteps();
                for (int stepIndex = 0; stepIndex < steps.size(); stepIndex++) {
                    OPatchStepAdapter step = (OPatchStepAdapter)steps.get(stepIndex);
                    if (!step.isSuccess()) {
                        failure = true;
                    }
                }
                OPatchUtils.updateExecutionContext(client, jeeAction, OPatchFAOperation.JEE_SERVER_STOP);

                OPatchUtils.updateConfig(jeeAction.getBoundDomain(), jeeAction.getBoundServer(), false, failure);
            }

            String failedExecutionSteps = "";
            String prereqFailedStr = "";
            boolean execSuccess = true;
            FAExecutionContext context = getLifeCycleContext();
            OLogger.justlog(OLogger.INFO, "----------Status of parallel stop operation----------");

            OLogger.justlog(OLogger.INFO, "\n");

            if (failedPrereqLifecycleActions.size() > 0) {
                try {
                    prereqFailedStr = "These sever(s) " + getServerNames(failedPrereqLifecycleActions).toString() + " failed in prerequisite check: " + prereqException.getMessage() + "\n";
                }
                catch (OPatchException nameException)
                {
                    se = new OPatchStopException(nameException.getMessage());
                    throw se;
                }
            }
            ArrayList execFailedServerNames = new ArrayList();

            // Reads each action's last executed artifact from lifeContext and collects failed step
            // texts per server.
            for (int exeIndex = 0; exeIndex < lifecycleActions.length; exeIndex++) {
                boolean actionSuccess = true;
                String failedStepText = "";
                OPatchExecutedArtifact executedArtifact = context.getLastExecutedArtifact(lifecycleActions[exeIndex]);

                OPatchExecutionStep[] execSteps = executedArtifact.getExecutionSteps();

                for (int execStepIndex = 0; execStepIndex < execSteps.length; execStepIndex++) {
                    if (!execSteps[execStepIndex].isOperationSuccess()) {
                        failedStepText = failedStepText + execSteps[execStepIndex].getExecutionStep().toString();
                        actionSuccess = false;
                        execSuccess = false;
                    }

                }

                if (!actionSuccess) {
                    String serverName = "";
                    String domainName = "";
                    if (lifecycleActions[exeIndex].getBoundServer() != null) {
                        serverName = lifecycleActions[exeIndex].getBoundServer().getName();
                    }

                    if (lifecycleActions[exeIndex].getBoundDomain() != null) {
                        domainName = lifecycleActions[exeIndex].getBoundDomain().getName();
                    }

                    OLogger.justlog(OLogger.INFO, "server name=" + serverName + ", domain name=" + domainName + ", failed step =" + failedStepText);

                    failedExecutionSteps = failedExecutionSteps + failedStepText + "\n";
                    execFailedServerNames.add(serverName);
                }
            }

            // Execution failures produce one exception that combines the prereq summary with the
            // failed server names and their steps.
            if (!execSuccess) {
                StringBuffer buff = new StringBuffer(prereqFailedStr);
                buff.append("These server(s) ");
                buff.append(execFailedServerNames.toString());
                buff.append(" failed in parallel stop operation :\n");
                buff.append(failedExecutionSteps);
                OPatchStopException ose = new OPatchStopException(buff.toString());
                se = ose;
            }
            else {
                try {
                    StringBuffer buff = new StringBuffer();
                    if (failedPrereqLifecycleActions.size() > 0) {
                        buff.append("Prerequisite check failed for following servers ");

                        buff.append(getServerNames(failedPrereqLifecycleActions).toString() + "\n");
                    }

                    buff.append("Parallel stop operation completed successfully for the following servers only ");

                    buff.append(getServerNames(incomingJEEActions).toString());

                    OLogger.justlog(OLogger.INFO, buff.toString());
                } catch (OPatchException nameException) {
                    se = new OPatchStopException(nameException.getMessage());
                }
            }

            OPatchUtils.closeLogFile();

            // Chains the static log paths through each action, as in startServers.
            for (int k = 0; k < lifecycleActions.length; k++) {
                OPatchJEELifecycleAction lifeAction = lifecycleActions[k];

                lifeAction.setExecLogFile(OPatchJEELifecycleAction.execLog);

                OPatchUtils.logExecutionContext(oracleHomePath, lifeAction.getOperatingFAContext(), getLifeCycleTimeStamp(), lifeAction);

                OPatchJEELifecycleAction.execLog = lifeAction.getExecLogFile();

                lifeAction.setConfigLogFile(OPatchJEELifecycleAction.configLog);

                OPatchUtils.logConfigContext(oracleHomePath, getConfigContext(), getLifeCycleTimeStamp(), lifeAction);

                OPatchJEELifecycleAction.configLog = lifeAction.getConfigLogFile();
            }

            if (se != null) {
                se.setTopLogFile(logFile);
                throw se;
            }
        }

        return logFile;
    }

    /**
     * Gives every action in the array the same failed prerequisite step.
     */
    private void setFailedPrereqStep(OPatchStepOperation op, OPatchJEELifecycleAction[] actions)
    {
        for (int i = 0; i < actions.length; i++)
            actions[i].setFailedPrereqStep(op);
    }

    /**
     * Gives every action in the array the same failed closing step, used when unlocking the home
     * fails.
     */
    private void setFailedClosingStep(OPatchStepOperation op, OPatchJEELifecycleAction[] actions)
    {
        for (int i = 0; i < actions.length; i++)
            actions[i].setFailedClosingStep(op);
    }

    /**
     * Stops one composite with a new action bound to lifeContext; only OPatchException is wrapped,
     * so other throwables pass through unwrapped, though the finally block still records the
     * action.
     */
    public String stopComposite(OPatchFAClonedConfigInstance clonedInstance, WLDomain domain, SOAComposite composite)
     throws OPatchStopException
    {
        OPatchSOACompositeLifecycleAction stopAction = null;
        OPatchStopException os = null;
        try {
            stopAction = new OPatchSOACompositeLifecycleAction(clonedInstance, composite, domain);

            stopAction.setCommonComponentsHome(this.commonComponentsHome);
            stopAction.setOracleHomePath(getContext().getOracleHome());
            stopAction.setWrapperPatch(null);
            stopAction.setOperatingFAContext(this.lifeContext);
            stopAction.stop();
        } catch (OPatchException e) {
            OPatchStopException re = new OPatchStopException(e.getMessage());
            re.setTopLogFile(stopAction.getLastOperatedLogFile());
            re.setStackTrace(e.getStackTrace());
            os = re;
        } finally {
            this.allOperatedLifeCycleActions.add(stopAction);
            if (os != null) {
                throw os;
            }
        }
        return stopAction.getLastOperatedLogFile();
    }

    /**
     * Starts one composite; unlike stopComposite, any Throwable is wrapped in OPatchStartException
     * with the action's last log file attached, and the action is recorded in the history either
     * way.
     */
    public String startComposite(OPatchFAClonedConfigInstance clonedInstance, WLDomain domain, SOAComposite composite)
     throws OPatchStartException
    {
        OPatchSOACompositeLifecycleAction startAction = null;

        OPatchStartException os = null;
        try { startAction = new OPatchSOACompositeLifecycleAction(clonedInstance, composite, domain);

            startAction.setCommonComponentsHome(this.commonComponentsHome);
            startAction.setOracleHomePath(getContext().getOracleHome());
            startAction.setWrapperPatch(null);
            startAction.setOperatingFAContext(this.lifeContext);
            startAction.start();
        } catch (Throwable e) {
            OPatchStartException re = new OPatchStartException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            re.setTopLogFile(startAction.getLastOperatedLogFile());
            os = re;
        } finally {
            this.allOperatedLifeCycleActions.add(startAction);
            if (os != null) {
                throw os;
            }
        }
        return startAction.getLastOperatedLogFile();
    }
}
