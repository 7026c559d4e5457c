/*
 * Holds a server target as a JAXB bean with a run of mostly string attributes, a shared static
 * target type id, and id links to its domain, node manager, machine, home and cluster, plus a list
 * of applications. The numbered notes beside propOrder match the numbered markers on the fields.
 * JAXB rejects the class if a mapped property is missing from propOrder, so adding a property
 * means adding both the accessors and the entry. Every link is an XmlIDREF, so each linked object
 * must be marshalled elsewhere in the same document. Setters store values as given, with no
 * parsing, checks, or update of the reverse links kept by WLDomain and WLSMachine.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "WLServer", propOrder = {

        // Component Attributes
        
        "targetTypeId",   // 1
        "adrBase",   // 2
        "adrHome",   // 3
        "appNameList",   // 4
        "machineName",   // 5
        "dirLoc",   // 6
        "isJRFEnabled",   // 7
        "jreLocation",   // 8
        "listenAddress",   // 9
        "listenPort",   // 10
        "monMode",   // 11
        "objectName",   // 12
        "oicLocation",   // 13
        "serverNames",   // 14

        "serviceURL",   // 15

        "sslEnabled",   // 16
        "sslPort",   // 17
        "stagingDirName",   // 18
        "meSource",   // 19
        "workDirLoc",   // 20
        "customIdentityKeyStoreFileName",   // 21
        "customIdentityKeyStorePassPhrase",   // 22
        "customTrustKeyStoreFileName",   // 23
        "customTrustKeyStorePassPhrase",   // 24
        "configuredHostName",   // 25
        "middlewareHome",   // 26
        "OSBit",   // 27
        "domainHome",   // 28
        "localMonAdminSvr",   // 29
        "webLogicHome",   // 30
        "hostName",   // 31
        "orclGtpTargetVersion",   // 32
        "SSLListenAddress",   // 33

        // Composite-on-Composite ownership relationships
        "WLDomain",
        // Container-on-Container ownership relationships
        "nodeManager", "WLSMachine",
        // Gather-on-Composite Relationships
        "WLSHome", "WLCluster",
        // Parallel association Relationships
        "j2EEApplications" })

public class WLServer extends BaseSWComponent {

   
   // Static and not final, so all servers share one value, and a reassignment from this package
   // changes it for every instance.
   static String targetTypeId = "weblogic_j2eeserver";
	// Returns the shared static regardless of instance; defaultValue only affects the generated
	// schema.
	@Override
	@XmlElement(required = false, defaultValue = "weblogic_j2eeserver")
	public String getTargetTypeId() {
		return targetTypeId;
	}

    // 2
    String adrBase;

    @XmlElement(required = false)
    public String getAdrBase() {
        return adrBase;
    }

    public void setAdrBase(String adrBase) {
        this.adrBase = adrBase;
    }
    
    // 3
    String adrHome;

    @XmlElement(required = false)
    public String getAdrHome() {
        return adrHome;
    }

    public void setAdrHome(String adrHome) {
        this.adrHome = adrHome;
    }
    
    // 4
    /** appNameList is marshalled inside an appNameLists wrapper element.
     */
    List appNameList;

    // With a null list JAXB omits the appNameLists wrapper entirely, while an empty list gives an
    // empty wrapper. With no XmlElement here, each item uses the property's default name
    // appNameList. The raw List leaves the item type undeclared.
    @XmlElementWrapper(name = "appNameLists")
    public List getAppNameList() {
        return appNameList;
    }

    public void setAppNameList(List appNameList) {
        this.appNameList = appNameList;
    }

    // 5
    String machineName;

    @XmlElement(required = false)
    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    // 6
    String dirLoc;

    @XmlElement(required = false)
    public String getDirLoc() {
        return dirLoc;
    }

    public void setDirLoc(String dirLoc) {
        this.dirLoc = dirLoc;
    }

    // 7
    String isJRFEnabled;

    @XmlElement(required = false)
    public String getIsJRFEnabled() {
        return isJRFEnabled;
    }

    public void setIsJRFEnabled(String isJRFEnabled) {
        this.isJRFEnabled = isJRFEnabled;
    }

    // 8
    String jreLocation;

    @XmlElement(required = false)
    public String getJreLocation() {
        return jreLocation;
    }

    public void setJreLocation(String jreLocation) {
        this.jreLocation = jreLocation;
    }

    // 9
    String listenAddress;

    @XmlElement(required = false)
    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    // 10
    String listenPort;

    // Text as given: "1234" passes through unchanged, and a non-numeric value is not rejected
    // here.
    @XmlElement(required = false)
    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    // 11
    String monMode;

    @XmlElement(required = false)
    public String getMonMode() {
        return monMode;
    }

    public void setMonMode(String monMode) {
        this.monMode = monMode;
    }

    // 12
    String objectName;

    @XmlElement(required = false)
    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    // 13
    String oicLocation;

    @XmlElement(required = false)
    public String getOicLocation() {
        return oicLocation;
    }

    public void setOicLocation(String oicLocation) {
        this.oicLocation = oicLocation;
    }

    // 14
    String serverNames;

    @XmlElement(required = false)
    public String getServerNames() {
        return serverNames;
    }

    public void setServerNames(String serverNames) {
        this.serverNames = serverNames;
    }

    // 15
    String serviceURL;

    @XmlElement(required = false)
    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }


    // 16
    String sslEnabled;

    // Stored as a string, unlike meSource below, so null means unset and the element is omitted.
    @XmlElement(required = false)
    public String getSslEnabled() {
        return sslEnabled;
    }

    public void setSslEnabled(String sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    // 17
    String sslPort;
        
    @XmlElement(required = false)
    public String getSslPort() {
        return sslPort;
    }

    public void setSslPort(String sslPort) {
        this.sslPort = sslPort;
    }

    // 18
    String stagingDirName;

    @XmlElement(required = false)
    public String getStagingDirName() {
        return stagingDirName;
    }

    public void setStagingDirName(String stagingDirName) {
        this.stagingDirName = stagingDirName;
    }

    // 19
    boolean meSource;

    // A primitive cannot be null, so this element is always marshalled, and a server whose setter
    // was never called writes false. WLSMachine keeps its meSource as a String instead.
    @XmlElement(required = false)
    public boolean getMeSource() {
        return meSource;
    }

    public void setMeSource(boolean meSource) {
        this.meSource = meSource;
    }

    // 20
    String workDirLoc;

    @XmlElement(required = false)
    public String getWorkDirLoc() {
        return workDirLoc;
    }

    public void setWorkDirLoc(String workDirLoc) {
        this.workDirLoc = workDirLoc;
    }

    // 21
    protected String customIdentityKeyStoreFileName;

    // The identity and trust keystore file names and phrases are four independent optional
    // strings; nothing here requires a phrase when a file name is set.
    @XmlElement(required = false)
    public String getCustomIdentityKeyStoreFileName() {
        return customIdentityKeyStoreFileName;
    }

    public void setCustomIdentityKeyStoreFileName(String customIdentityKeyStoreFileName) {
        this.customIdentityKeyStoreFileName = customIdentityKeyStoreFileName;
    }

    // 22
    protected String customIdentityKeyStorePassPhrase;

    @XmlElement(required = false)
    public String getCustomIdentityKeyStorePassPhrase() {
        return customIdentityKeyStorePassPhrase;
    }

    public void setCustomIdentityKeyStorePassPhrase(String customIdentityKeyStorePassPhrase) {
        this.customIdentityKeyStorePassPhrase = customIdentityKeyStorePassPhrase;
    }

    // 23
    protected String customTrustKeyStoreFileName;

    @XmlElement(required = false)
    public String getCustomTrustKeyStoreFileName() {
        return customTrustKeyStoreFileName;
    }

    public void setCustomTrustKeyStoreFileName(String customTrustKeyStoreFileName) {
        this.customTrustKeyStoreFileName = customTrustKeyStoreFileName;
    }

    // 24
    protected String customTrustKeyStorePassPhrase;

    @XmlElement(required = false)
    public String getCustomTrustKeyStorePassPhrase() {
        return customTrustKeyStorePassPhrase;
    }

    public void setCustomTrustKeyStorePassPhrase(String customTrustKeyStorePassPhrase) {
        this.customTrustKeyStorePassPhrase = customTrustKeyStorePassPhrase;
    }

    // 25
    String configuredHostName;

    @XmlElement(required = false)
    public String getConfiguredHostName() {
        return configuredHostName;
    }

    public void setConfiguredHostName(String configuredHostName) {
        this.configuredHostName = configuredHostName;
    }

    // 26
    String middlewareHome;

    @XmlElement(required = false)
    public String getMiddlewareHome() {
        return middlewareHome;
    }

    public void setMiddlewareHome(String middlewareHome) {
        this.middlewareHome = middlewareHome;
    }

    // 27
    String OSBit;

    // The property name comes from the getter: when the first two letters of "OSBit" are both
    // capitals, the name keeps its case, so propOrder must spell it "OSBit" and not "oSBit".
    @XmlElement(required = false)
    public String getOSBit() {
        return OSBit;
    }

    public void setOSBit(String OSBit) {
        this.OSBit = OSBit;
    }

    // 28
    String domainHome;

    @XmlElement(required = false)
    public String getDomainHome() {
        return domainHome;
    }

    public void setDomainHome(String domainHome) {
        this.domainHome = domainHome;
    }

    // 29
    String localMonAdminSvr;

    @XmlElement(required = false)
    public String getLocalMonAdminSvr() {
        return localMonAdminSvr;
    }

    public void setLocalMonAdminSvr(String localMonAdminSvr) {
        this.localMonAdminSvr = localMonAdminSvr;
    }

    // 30
    String webLogicHome;

    @XmlElement(required = false)
    public String getWebLogicHome() {
        return webLogicHome;
    }

    public void setWebLogicHome(String webLogicHome) {
        this.webLogicHome = webLogicHome;
    }

    // 31
    String hostName;

    // Overrides the base accessors with this class's own field, so for a server the host name
    // lives here and the superclass implementation is bypassed.
    @Override
    @XmlElement(required = false)
    public String getHostName() {
        return hostName;
    }

    @Override
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    // 32
    String orclGtpTargetVersion;

    @XmlElement(required = false)
    public String getOrclGtpTargetVersion() {
        return orclGtpTargetVersion;
    }

    public void setOrclGtpTargetVersion(String orclGtpTargetVersion) {
        this.orclGtpTargetVersion = orclGtpTargetVersion;
    }
    
    // 33
    String SSLListenAddress;
    
    
    // Same naming rule as OSBit: the leading "SS" keeps the property name "SSLListenAddress",
    // which is the spelling propOrder uses.
    @XmlElement(required = false)
    public String getSSLListenAddress() {
        return SSLListenAddress;
    }
    
    
    public void setSSLListenAddress(String SSLListenAddress) {
        this.SSLListenAddress = SSLListenAddress;
    }
    
    
    //=========== Composite-on-Composite ownership relationships
	private WLDomain WLDomain = null;

	// The field shares its type's name and resolves to the field inside this class. required
	// affects only the generated schema, so the field stays null until set. Setting it does not
	// add this server to the domain's server list.
	@XmlElement(required = true)
	@XmlIDREF
	public WLDomain getWLDomain() {
		return WLDomain;
	}

	public void setWLDomain(WLDomain domain) {
		this.WLDomain = domain;
	}

    //=========== Container-on-Container ownership relationships    
    /**
     * NodeManager related relationships
     */
    // associated NodeManager
    private NodeManager nodeManager = null;

    // Written as an id reference and null until set; the machine keeps its own separate node
    // manager link, which is not synced with this one.
    @XmlElement(required = true)
    @XmlIDREF
    public NodeManager getNodeManager() {
        return this.nodeManager;
    }

    public void setNodeManager(NodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }

	/**
	 * Machine containment holder
	 */
	// associated WLSMachine
	private WLSMachine WLSMachine = null;

	// Setting this does not add the server to the machine's getWLServers list, so both sides must
	// be set for the link to appear from each end.
	@XmlElement(required = true)
	@XmlIDREF
	public WLSMachine getWLSMachine() {
		return WLSMachine;
	}

	public void setWLSMachine(WLSMachine machine) {
		this.WLSMachine = machine;
	}

	//=========== Gather-on-Composite Relationships
	/**
	 * WLSHome relationship
	 */
	// associated WLSHome
	private WLSHome WLSHome = null;

	// Written as an id reference; required applies only to the generated schema.
	@XmlElement(required = true)
	@XmlIDREF
	public WLSHome getWLSHome() {
		return WLSHome;
	}

	public void setWLSHome(WLSHome home) {
		this.WLSHome = home;
	}

	/**
	 * WLCluster relationship
	 */
	// associated WLCluster
	private WLCluster WLCluster = null;

	// A server holds at most one cluster here, while WLDomain holds a list of clusters; the two
	// sides are set independently.
	@XmlElement(required = true)
	@XmlIDREF
	public WLCluster getWLCluster() {
		return WLCluster;
	}

	public void setWLCluster(WLCluster cluster) {
		this.WLCluster = cluster;
	}

	// =========== Parallel association Relationships
	// associated J2EE Application components
	private List<J2EEApplication> j2EEApplications = null;

	// The getter name yields the property "j2EEApplications": the second letter "2" is not a
	// capital, so the first letter is lower-cased, matching the propOrder spelling. The list is
	// null until set, and each application is written as its id.
	@XmlElement
	@XmlIDREF
	public List<J2EEApplication> getJ2EEApplications() {
		return j2EEApplications;
	}

	public void setJ2EEApplications(List<J2EEApplication> j2EEApplications) {
		this.j2EEApplications = j2EEApplications;
	}

	// service methods
	void start() {
	}

	public void stop() {
	}

	public void configure() {
	}

	public void create() {
	}

	public void cloneWLS() {
	}

	public void validate() {
	}

}
