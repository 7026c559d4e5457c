/*
 * Holds a domain target as a JAXB-bound bean with string attributes, a fixed target type id, and
 * links to an admin server, single-instance managed servers, an IAS_Farm and clusters. propOrder
 * fixes the order of child elements on marshalling, and JAXB rejects a class whose mapped property
 * is missing from propOrder, so each new getter needs a matching entry there. Links are written as
 * XmlIDREF ids, so each linked object must be marshalled elsewhere in the same document. No setter
 * here updates the reverse side of a link.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.EqualsIncludesName;
import model.common.AbstractBaseTarget;

@XmlType(name = "WLDomain", propOrder = { "rootDirectory", "farmPrefix", "workDirLoc",
		// component attributes
		"targetTypeId", "username", "domainversion", "objectName",
		"versionCategory", "isFMWdeployed", "machineName", "port", "monMode",
		"protocol", "domainHome", "webLogicHome", "isJRFApplicable",
		"isGCWLSDomain", "orclGtpTargetVersion", "serviceURL",

		// associated components
		"singleInstanceManagedServers", "WLAdminServer", "IAS_Farm",

		// associated multiplicity components
		"WLClusters" })
@EqualsIncludesName
public class WLDomain extends AbstractBaseTarget {
	String rootDirectory;

	@XmlElement(required = false)
	public String getRootDirectory() {
		return rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	String farmPrefix;

	@XmlElement(required = false)
	public String getFarmPrefix() {
		return farmPrefix;
	}

	public void setFarmPrefix(String farmPrefix) {
		this.farmPrefix = farmPrefix;
	}

	protected String workDirLoc;

	@XmlElement(required = false)
	public String getWorkDirLoc() {
		return workDirLoc;
	}

	public void setWorkDirLoc(String workDirLoc) {
		this.workDirLoc = workDirLoc;
	}

	// Static and not final, so every instance reports the same value, and reassigning it from this
	// package or a subclass changes it for all instances at once.
	protected static String targetTypeId = "weblogic_domain";

	// Returns the shared static whatever the instance holds; defaultValue only feeds the generated
	// schema and does not change what this method returns.
	@Override
	@XmlElement(required = false, defaultValue = "weblogic_domain")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	protected String username;

	@XmlElement(required = false)
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	String domainversion;
	@XmlElement(required = false)
	public String getDomainversion() {
		return domainversion;
	}

	public void setDomainversion(String domainversion) {
		this.domainversion = domainversion;
	}

	String objectName;
	@XmlElement(required = false)
	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	String versionCategory;

	// Overrides the base accessors with this class's own field, so the value lives here and the
	// superclass implementation is bypassed.
	@Override
	@XmlElement(required = false)
	public String getVersionCategory() {
		return versionCategory;
	}

	@Override
	public void setVersionCategory(String versionCategory) {
		this.versionCategory = versionCategory;
	}
	// Flags here are strings, not booleans, so an unset flag stays null and JAXB leaves its
	// element out rather than writing false.
	String isFMWdeployed;
	@XmlElement(required = false)
	public String getIsFMWdeployed() {
		return isFMWdeployed;
	}

	public void setIsFMWdeployed(String isFMWdeployed) {
		this.isFMWdeployed = isFMWdeployed;
	}

	String machineName;
	@XmlElement(required = false)
	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	// Kept as text: a value such as "1234" is neither parsed nor range-checked here, so callers
	// convert it themselves.
	String port;
	@XmlElement(required = false)
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	String monMode;
	@XmlElement(required = false)
	public String getMonMode() {
		return monMode;
	}

	public void setMonMode(String monMode) {
		this.monMode = monMode;
	}

	String protocol;
	@XmlElement(required = false)
	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	String domainHome;
	@XmlElement(required = false)
	public String getDomainHome() {
		return domainHome;
	}

	public void setDomainHome(String domainHome) {
		this.domainHome = domainHome;
	}

	String webLogicHome;
	@XmlElement(required = false)
	public String getWebLogicHome() {
		return webLogicHome;
	}

	public void setWebLogicHome(String webLogicHome) {
		this.webLogicHome = webLogicHome;
	}

	String isJRFApplicable;
    @XmlElement(required = false)
	public String getIsJRFApplicable() {
		return isJRFApplicable;
	}
    
	public void setIsJRFApplicable(String isJRFApplicable) {
		this.isJRFApplicable = isJRFApplicable;
	}

	String isGCWLSDomain;
   @XmlElement(required = false)
	public String getIsGCWLSDomain() {
		return isGCWLSDomain;
	}
	public void setIsGCWLSDomain(String isGCWLSDomain) {
		this.isGCWLSDomain = isGCWLSDomain;
	}

	String orclGtpTargetVersion;
   @XmlElement(required = false)
	public String getOrclGtpTargetVersion() {
		return orclGtpTargetVersion;
	}
	public void setOrclGtpTargetVersion(String orclGtpTargetVersion) {
		this.orclGtpTargetVersion = orclGtpTargetVersion;
	}
	
	String serviceURL;
   @XmlElement(required = false)
	public String getServiceURL() {
		return serviceURL;
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	
	// --- associated components
	private List<WLServer> singleInstanceManagedServers = null;

	// Returns the stored list itself, null until set; a null list produces no elements, and each
	// member is written only as its id.
	@XmlElement
	@XmlIDREF
	public List<WLServer> getSingleInstanceManagedServers() {
		return this.singleInstanceManagedServers;
	}

	// Keeps the caller's list reference, so later changes to that list show up here; the servers'
	// own domain link is not set to match.
	public void setSingleInstanceManagedServers(
			List<WLServer> singleInstanceManagedServers) {
		this.singleInstanceManagedServers = singleInstanceManagedServers;
	}

	// The field shares its type's simple name; inside this class that name resolves to the field
	// in expressions, which is why the setter's bare assignment writes the field.
	private WLAdminServer WLAdminServer = null;

	@XmlElement
	@XmlIDREF
	public WLAdminServer getWLAdminServer() {
		return this.WLAdminServer;
	}

	public void setWLAdminServer(WLAdminServer server) {
		WLAdminServer = server;
	}

	private IAS_Farm IAS_Farm = null;

	// required marks the element mandatory only in a generated schema; the field still starts null
	// and stays null until setIAS_Farm is called.
	@XmlElement(required = true)
	@XmlIDREF
	public IAS_Farm getIAS_Farm() {
		return IAS_Farm;
	}

	public void setIAS_Farm(IAS_Farm farm) {
		this.IAS_Farm = farm;
	}

	// --- associated components with multiplicity

	@AssociationType(AssociationType.EnumType.APP_COMPOSITE_CONTAINS_CLUSTER)
	private List<WLCluster> WLClusters = null;

	// Null until set; each cluster is written as an id reference.
	@XmlElement
	@XmlIDREF
	public List<WLCluster> getWLClusters() {
		return WLClusters;
	}

	public void setWLClusters(List<WLCluster> list) {
		WLClusters = list;
	}

	// --- service methods
	void addTemplate() {
	}

	void cleanupWLDomain() {
	}

	void configureSecurity() {
	}

	void copy() {
	}

	void create() {
	}

	void delete() {
	}

	void paste() {
	}

	void pack() {
	}

	void registerNodeMngr() {
	}

	void registerWithOMS() {
	}

	void unpack() {
	}

}
