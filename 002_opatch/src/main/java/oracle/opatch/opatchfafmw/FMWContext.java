package oracle.opatch.opatchfafmw;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.opatch.opatchfafmw.rb.RB;

import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;

/**
 * What the operations of one FMWClient work on. It is built by {@link ContextBuilder#build()}
 * and reads through to the builder, so settings made on the builder later are seen too. Only the
 * SOA composite can be cleared from the context alone (see {@link #clearSOAComposite()}).
 */
public final class FMWContext
{
    /**
     * Settings given as a map to FMWClient.setConfigProperties, keyed by these names.
     */
    public enum ConfigProperties
    {
        COMMON_HOME_GUID, TEMP_LOCATION, STOP_ANY_SERVER, TIMEOUT_SECONDS, ORACLE_HOME,
        PATCH_LOCATION, PATCH_ID, LOG_FILE_LOCATION
    }

    /**
     * How the names of a lifecycle operation are meant.
     */
    public enum Type
    {
        APPLICATION, SERVER, CLUSTER, CONTAINER
    }

    /**
     * The operations FMWProductDriver runs. Each names the check that must pass before it, see
     * {@link #prereq()}.
     */
    public enum OperationCode
    {
        STOP, STOP_NSERVER, START, START_NSERVER, SERVER_CONFIG_ATTRIBUTE, COMPOSITE_STATUS,
        PREREQ_LIFE_CYCLE, PREREQ_ADMIN_SERVER_AVAILABLE, PREREQ_CONFIGURATION,
        PREREQ_SOA_SERVER_AVAILABLE, PREREQ_SOA_COMPOSITE_DEPLOY, PREREQ_SOA_COMPOSITE_UNDEPLOY,
        PREREQ_BIP_DEPLOY, PREREQ_BIP_UNDEPLOY, PREREQ_COMPOSITE_LIFECYCLE, DEPLOY_SOA_COMPOSITE,
        UNDEPLOY_SOA_COMPOSITE, DEPLOY_SOA_RESOURCE_BUNDLE, DEPLOY_LDIF, STOP_COMPOSITE,
        START_COMPOSITE, DEPLOY_BIP, UNDEPLOY_BIP, LIST_DEPLOYED_COMPOSITES;

        /**
         * The operation that runs first, or null. Server lifecycle needs the lifecycle check, which
         * needs the configuration check, which needs the admin server. Everything on the SOA side
         * needs a SOA server, which needs the admin server; composite start, stop and status need
         * the composite check first. BIP and LDIF work without the domain.
         */
        public OperationCode prereq()
        {
            // E.g. STOP leads to PREREQ_LIFE_CYCLE, then PREREQ_CONFIGURATION, then
            // PREREQ_ADMIN_SERVER_AVAILABLE, which has none. The chains must never loop, as allow
            // follows them until null.
            switch (this)
            {
            case STOP:
            case STOP_NSERVER:
            case START:
            case START_NSERVER:
                return PREREQ_LIFE_CYCLE;
            case PREREQ_LIFE_CYCLE:
                return PREREQ_CONFIGURATION;
            case PREREQ_CONFIGURATION:
            case SERVER_CONFIG_ATTRIBUTE:
            case PREREQ_SOA_SERVER_AVAILABLE:
                return PREREQ_ADMIN_SERVER_AVAILABLE;
            case PREREQ_SOA_COMPOSITE_DEPLOY:
            case PREREQ_SOA_COMPOSITE_UNDEPLOY:
            case PREREQ_COMPOSITE_LIFECYCLE:
            case DEPLOY_SOA_COMPOSITE:
            case UNDEPLOY_SOA_COMPOSITE:
            case DEPLOY_SOA_RESOURCE_BUNDLE:
            case LIST_DEPLOYED_COMPOSITES:
                return PREREQ_SOA_SERVER_AVAILABLE;
            case STOP_COMPOSITE:
            case START_COMPOSITE:
            case COMPOSITE_STATUS:
                return PREREQ_COMPOSITE_LIFECYCLE;
            // PREREQ_ADMIN_SERVER_AVAILABLE, the BIP operations and DEPLOY_LDIF have no
            // prerequisite.
            default:
                return null;
            }
        }
    }

    /**
     * A server configuration attribute to read, or to set to a value of the given class.
     */
    public static final class ServerAttribute
    {
        private final String server;
        private final String attribute;
        private final String value;
        private final String objType;
        private final boolean errorOnPrevEdit;
        private final boolean set;
        private Object outputAttrValue;

        ServerAttribute(String server, String attribute, String value, String objType,
            boolean errorOnPrevEdit, boolean set)
        {
            this.server = server;
            this.attribute = attribute;
            this.value = value;
            this.objType = objType;
            this.errorOnPrevEdit = errorOnPrevEdit;
            this.set = set;
        }

        String getServer()
        {
            return server;
        }

        String getAttribute()
        {
            return attribute;
        }

        String getValue()
        {
            return value;
        }

        String getObjType()
        {
            return objType;
        }

        boolean isErrorOnPrevEdit()
        {
            return errorOnPrevEdit;
        }

        /**
         * true when the attribute is to be set, false when it is only read.
         */
        boolean isSet()
        {
            return set;
        }

        /**
         * The value read from the server, or null before the operation ran.
         */
        public Object getOutputAttrValue()
        {
            return outputAttrValue;
        }

        void setOutputAttrValue(Object o)
        {
            outputAttrValue = o;
        }
    }

    /**
     * Collects what a client works on and the steps its operations record. FMWClient fills it and
     * then calls {@link #build()}.
     */
    public static final class ContextBuilder
    {
        private final List<OPatchStepAdapter> executionSteps = new ArrayList<OPatchStepAdapter>();
        private final List<OPatchStepAdapter> recoverySteps = new ArrayList<OPatchStepAdapter>();
        private OPatchStepAdapter failedPrereqStep;
        private OPatchStepAdapter executionStep;

        /**
         * Insertion-ordered, so servers are checked in the order they were added.
         */
        private final Map<String, ServerLifeCycleRuntimeMBean> slcMap =
            new LinkedHashMap<String, ServerLifeCycleRuntimeMBean>();
        private final Map<String, ServerLifeCycleTaskRuntimeMBean> slcTaskMap =
            new LinkedHashMap<String, ServerLifeCycleTaskRuntimeMBean>();

        private Domain domain;
        private TargetList target;
        private SOAComposite soaComposite;
        private boolean compositeLifeCycle;
        private boolean soaCompositeUp;
        private boolean soaInfraTest;
        private boolean timeoutFlag;
        private boolean operationOnAdminServer;
        /**
         * Never null: the setter turns null into an empty array.
         */
        private String[] revisionToUndoDeploy = new String[0];
        private ServerAttribute serverAttribute;
        private Properties interviewProperties;
        private final List<BIP> bips = new ArrayList<BIP>();
        private final Map<String, String> ldifs = new LinkedHashMap<String, String>();
        private String[] ldapCredentials;
        private EnumMap<ConfigProperties, String> configProperties =
            new EnumMap<ConfigProperties, String>(ConfigProperties.class);

        /**
         * Installs the logger for the operations; null keeps the one installed before.
         */
        public ContextBuilder(FMWLogger logger)
        {
            Logger.setLogger(logger);
        }

        public FMWProductDriver build()
        {
            // Each build gives a new context over this same builder, so every context built from
            // it records into the same step lists.
            return new FMWProductDriver(new FMWContext(this));
        }

        public List<OPatchStepAdapter> getExecutionSteps()
        {
            // The live list, not a copy; callers see steps as they are added.
            return executionSteps;
        }

        public List<OPatchStepAdapter> getRecoverySteps()
        {
            return recoverySteps;
        }

        public void addExecutionStep(OPatchStepAdapter step)
        {
            executionSteps.add(step);
        }

        public void addRecoveryStep(OPatchStepAdapter step)
        {
            recoverySteps.add(step);
        }

        public OPatchStepAdapter getFailedPrereqStep()
        {
            return failedPrereqStep;
        }

        public void setFailedPrereqStep(OPatchStepAdapter step)
        {
            failedPrereqStep = step;
        }

        /**
         * The step of the last server start or stop, for clients run side by side.
         */
        public OPatchStepAdapter getExecutionStep()
        {
            return executionStep;
        }

        void setExecutionStep(OPatchStepAdapter step)
        {
            executionStep = step;
        }

        public Domain getDomain()
        {
            return domain;
        }

        public TargetList getTarget()
        {
            return target;
        }

        public Map<String, ServerLifeCycleRuntimeMBean> getServerLifeCycleRuntimeMBeanMap()
        {
            return slcMap;
        }

        public Map<String, ServerLifeCycleTaskRuntimeMBean> getServerLifeCycleTaskRuntimeMBeanMap()
        {
            return slcTaskMap;
        }

        public SOAComposite getSOAComposite()
        {
            return soaComposite;
        }

        public ServerAttribute getServerAttribute()
        {
            return serverAttribute;
        }

        public boolean isSOACompositeUp()
        {
            return soaCompositeUp;
        }

        void setSOACompositeUp(boolean up)
        {
            soaCompositeUp = up;
        }

        public boolean isSOAInfraTest()
        {
            return soaInfraTest;
        }

        public void setSOAInfraTest(boolean in)
        {
            soaInfraTest = in;
        }

        public void setTimeoutFlag(boolean timeout)
        {
            timeoutFlag = timeout;
        }

        public boolean operationOnAdminServer()
        {
            return operationOnAdminServer;
        }

        void setOperationOnAdminServer(boolean in)
        {
            operationOnAdminServer = in;
        }

        public void setInterviewProperties(Properties p)
        {
            interviewProperties = p;
        }

        public void addLDIFF(String name, String path)
        {
            ldifs.put(name, path);
        }

        Map<String, String> getLDIFs()
        {
            return ldifs;
        }

        public void addBIP(String name, String path, String relativePath, String biHome)
        {
            bips.add(new BIP(name, path, relativePath, biHome));
        }

        /**
         * A composite to deploy, or a resource bundle to deploy when resourceBundle is true.
         */
        public void addSOAComposite(String name, String path, String revision,
            boolean designChanges, boolean resourceBundle)
        {
            // Replaces any composite added before; a builder holds one composite. The flag makes
            // the composite a deploy target rather than a lifecycle one.
            soaComposite = new SOAComposite(name, path, revision, designChanges, resourceBundle);
            compositeLifeCycle = false;
        }

        /**
         * A deployed composite to start, stop or ask about.
         */
        public void addSOAComposite(String name, String revision)
        {
            // A deployed composite has no path; the flag allows only start, stop and status for
            // it.
            soaComposite = new SOAComposite(name, "", revision, false, false);
            compositeLifeCycle = true;
        }

        public void setServerAttrInfo(String server, String attribute)
        {
            serverAttribute = new ServerAttribute(server, attribute, null, null, false, false);
        }

        public void setServerAttrInfo(String server, String attribute, String value,
            String objType, boolean errorOnPrevEdit)
        {
            serverAttribute = new ServerAttribute(server, attribute, value, objType,
                errorOnPrevEdit, true);
        }

        public void setRevisionToUndoDeploy(String[] revisions)
        {
            // Copied, so later changes to the caller's array are not seen here.
            revisionToUndoDeploy = (revisions == null) ? new String[0] : revisions.clone();
        }

        String[] getRevisionToUndoDeploy()
        {
            return revisionToUndoDeploy;
        }

        public void setTargets(Type type, String[] targets)
        {
            target = new TargetList(type, targets);
        }

        /**
         * Kept in this order: host, port, bind DN, password, SSL mode.
         */
        public void setLDAPCredentials(String host, String port, String bindDN, String password,
            String sslMode)
        {
            // The order of this array is the order of the indexes read by DeployLDIF.
            ldapCredentials = new String[] {host, port, bindDN, password, sslMode};
        }

        String[] getLDAPCredentials()
        {
            return ldapCredentials;
        }

        /**
         * adminURL is "protocol://host:port"; without a protocol "t3" is taken. A URL without a
         * host or a port fails with MALFORMED_URL.
         */
        public void setDomain(String adminURL, String user, String password, String nmUser,
            String nmPassword)
        {
            String url = Util.norm(adminURL);
            String withProtocol = (url.indexOf("://") < 0) ? "t3://" + url : url;
            String protocol = null;
            String host = null;
            int port = -1;
            try
            {
                URI uri = new URI(withProtocol);
                protocol = uri.getScheme();
                host = uri.getHost();
                port = uri.getPort();
            }
            catch (Exception e)
            {
                Logger.loge(e);
            }
            if (protocol == null || host == null || port <= 0)
            {
                Logger.error(RB.Entry.MALFORMED_URL, url);
            }
            // The domain is built from whatever was parsed, even after a malformed URL has been
            // reported.
            domain = new Domain(protocol, host, port, user, password);
            domain.setNMCredential(nmUser, nmPassword);
        }

        public void setConfigProperties(EnumMap<ConfigProperties, String> cp)
        {
            // Copied, so later changes to the caller's map are not seen.
            configProperties = new EnumMap<ConfigProperties, String>(cp);
        }

        String getConfigProperty(ConfigProperties p)
        {
            return configProperties.get(p);
        }

        /**
         * Same targets, same composite (name, revision, path, kind) and same admin server
         * address. Used to find the client of a first pass again in a second one.
         */
        public boolean equals(Object o)
        {
            if (!(o instanceof ContextBuilder)) return false;
            ContextBuilder b = (ContextBuilder) o;
            // LDIF files, BIP artifacts, server attributes, credentials and user names are not
            // compared.
            return same(target, b.target)
                && compositeKey(soaComposite).equals(compositeKey(b.soaComposite))
                && compositeLifeCycle == b.compositeLifeCycle
                && domainKey(domain).equals(domainKey(b.domain));
        }

        public int hashCode()
        {
            // Built only from what equals compares, so equal builders give equal hashes; the
            // lifecycle flag is left out, which only makes more builders share a hash.
            return (target == null ? 0 : target.hashCode()) * 31
                + compositeKey(soaComposite).hashCode() * 17 + domainKey(domain).hashCode();
        }

        private static boolean same(Object a, Object b)
        {
            return (a == null) ? b == null : a.equals(b);
        }

        private static String compositeKey(SOAComposite c)
        {
            if (c == null) return "";
            // E.g. "Foo!1.0!/p/foo.jar!false"; a missing composite gives "", equal only to another
            // missing one.
            return c.getName() + "!" + c.getRevision() + "!" + c.getPath() + "!" + c.isResourceBundle();
        }

        private static String domainKey(Domain d)
        {
            if (d == null) return "";
            // The user is not part of the key, so one admin address with different users counts as
            // the same.
            return d.getProtocol() + "://" + d.getHost() + ":" + d.getPort();
        }

        /**
         * Every operation that what was added allows, each with its chain of prerequisites.
         */
        Set<OperationCode> allowedOperations()
        {
            EnumSet<OperationCode> set = EnumSet.noneOf(OperationCode.class);
            // Without a domain only the LDIF and BIP operations can be allowed.
            if (domain != null)
            {
                allow(set, OperationCode.LIST_DEPLOYED_COMPOSITES);
                if (target != null)
                {
                    allow(set, OperationCode.START, OperationCode.STOP,
                        OperationCode.START_NSERVER, OperationCode.STOP_NSERVER);
                }
                if (serverAttribute != null)
                {
                    allow(set, OperationCode.SERVER_CONFIG_ATTRIBUTE);
                }
                if (soaInfraTest)
                {
                    // Allows only the SOA server check and the admin server check it depends on.
                    allow(set, OperationCode.PREREQ_SOA_SERVER_AVAILABLE);
                }
                if (soaComposite != null)
                {
                    // The kind of composite decides the operations: a lifecycle one, a resource
                    // bundle, or one to deploy.
                    if (compositeLifeCycle)
                    {
                        allow(set, OperationCode.START_COMPOSITE, OperationCode.STOP_COMPOSITE,
                            OperationCode.COMPOSITE_STATUS);
                    }
                    else if (soaComposite.isResourceBundle())
                    {
                        allow(set, OperationCode.DEPLOY_SOA_RESOURCE_BUNDLE);
                    }
                    else
                    {
                        allow(set, OperationCode.PREREQ_SOA_COMPOSITE_DEPLOY,
                            OperationCode.PREREQ_SOA_COMPOSITE_UNDEPLOY,
                            OperationCode.DEPLOY_SOA_COMPOSITE,
                            OperationCode.UNDEPLOY_SOA_COMPOSITE);
                    }
                }
            }
            if (!ldifs.isEmpty())
            {
                allow(set, OperationCode.DEPLOY_LDIF);
            }
            if (!bips.isEmpty())
            {
                allow(set, OperationCode.PREREQ_BIP_DEPLOY, OperationCode.PREREQ_BIP_UNDEPLOY,
                    OperationCode.DEPLOY_BIP, OperationCode.UNDEPLOY_BIP);
            }
            return set;
        }

        private static void allow(EnumSet<OperationCode> set, OperationCode... codes)
        {
            for (OperationCode cd : codes)
            {
                // Adds the operation and every prerequisite up its chain, e.g. START_COMPOSITE
                // also brings PREREQ_COMPOSITE_LIFECYCLE, PREREQ_SOA_SERVER_AVAILABLE and
                // PREREQ_ADMIN_SERVER_AVAILABLE.
                for (OperationCode c = cd; c != null; c = c.prereq())
                {
                    set.add(c);
                }
            }
        }
    }

    private final ContextBuilder cb;
    private SOAComposite soaComposite;

    private FMWContext(ContextBuilder cb)
    {
        this.cb = cb;
        // The composite is taken once here; adding another composite to the builder later does not
        // change this context.
        this.soaComposite = cb.getSOAComposite();
    }

    public Set<OperationCode> getAllowedOperations()
    {
        return cb.allowedOperations();
    }

    public TargetList getTargets()
    {
        return cb.getTarget();
    }

    public ContextBuilder getContextBuilder()
    {
        return cb;
    }

    public Domain getDomain()
    {
        return cb.getDomain();
    }

    /**
     * The composite given when the context was built, until {@link #clearSOAComposite()}.
     */
    public SOAComposite getSOAComposite()
    {
        return soaComposite;
    }

    /**
     * Drops the composite from this context, so later operations skip it. The builder, and so
     * FMWClient.getSOAComposite(), still has it for reporting.
     */
    public void clearSOAComposite()
    {
        // Only this context's copy is cleared; the builder keeps its composite.
        soaComposite = null;
    }

    /**
     * null when TEMP_LOCATION was not given.
     */
    public String getTempLocation()
    {
        return cb.getConfigProperty(ConfigProperties.TEMP_LOCATION);
    }

    public String getOracleHome()
    {
        return cb.getConfigProperty(ConfigProperties.ORACLE_HOME);
    }

    public String getPatchLocation()
    {
        return cb.getConfigProperty(ConfigProperties.PATCH_LOCATION);
    }

    public String getPatchID()
    {
        return cb.getConfigProperty(ConfigProperties.PATCH_ID);
    }

    public Collection<BIP> getBIP()
    {
        // The builder's own list, so artifacts added after build are seen too.
        return cb.bips;
    }

    public Properties getInterviewProperties()
    {
        return cb.interviewProperties;
    }
}
