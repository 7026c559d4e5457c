/*
 * Oracle home target that holds install metadata such as the GUID, path, inventory and OPatch
 * details. It also links to hosts, installed components, top-level OUI components, patches, an OCM
 * object and an original home. JAXB writes the fields in propOrder order. Every association is
 * marked @XmlIDREF, so only IDs are written, and cycles such as home to host and back to home do
 * not make marshalling recurse. The associations are plain references set one side at a time:
 * setting hosts here leaves each Host's oracleHomes list unchanged.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

/**
 * "ARUId", "RWStatus" and "OCM" are spelled the way their getters give them. An entry that names
 * no bean property makes the JAXB context fail to build.
 */
@XmlType(name = "OracleHome", propOrder = { "homeGuid", "ARUId", "patchingModel", "topComponents", "centralInvPtr", "versionOPatch", "path",
		"homeType", "targetTypeId", "oracleBaseLocation", "inventoryLocation", "RWStatus", "isClonable", "homeName", "originalOracleHome",
		"installedSWComponents", "topLevelOUI", "patches", "hosts", "OCM" })
public class OracleHome extends AbstractBaseTarget {

	protected String homeGuid;

	@XmlElement(required = true)
	public String getHomeGuid() {
		return homeGuid;
	}

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

	protected String ARUId;

	@XmlElement(required = true)
	public String getARUId() {
		return ARUId;
	}

	public void setARUId(String aruId) {
		ARUId = aruId;
	}

	protected String patchingModel;

	@XmlElement(required = true)
	public String getPatchingModel() {
		return patchingModel;
	}

	public void setPatchingModel(String patchingModel) {
		this.patchingModel = patchingModel;
	}

	// A raw List, so entries are not type-checked and the XML form of each entry depends on its
	// runtime class; the wrapper element is named "topComponentss" as it stands.
	protected List topComponents;

	@XmlElementWrapper(name = "topComponentss")
	public List getTopComponents() {
		return topComponents;
	}

	public void setTopComponents(List topComponents) {
		this.topComponents = topComponents;
	}

	protected String centralInvPtr;

	// Only the getter is deprecated; the setter and the required element are still used for
	// reading and writing.
	@Deprecated
	@XmlElement(required = true)
	public String getCentralInvPtr() {
		return centralInvPtr;
	}

	public void setCentralInvPtr(String centralInvPtr) {
		this.centralInvPtr = centralInvPtr;
	}

	protected String versionOPatch;

	@XmlElement(required = true)
	public String getVersionOPatch() {
		return versionOPatch;
	}

	public void setVersionOPatch(String versionOPatch) {
		this.versionOPatch = versionOPatch;
	}

	protected String path;

	@XmlElement(required = true)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	String homeType;

	@XmlElement(required = true)
	public String getHomeType() {
		return homeType;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	// Static and protected, so every home returns "oracle_home"; a reassignment from the package
	// or a subclass changes it for all homes.
	static protected String targetTypeId = "oracle_home";

	@Override
	@XmlElement(required = true, defaultValue = "oracle_home")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	String oracleBaseLocation;

	@XmlElement(required = true)
	public String getOracleBaseLocation() {
		return oracleBaseLocation;
	}

	public void setOracleBaseLocation(String oracleBaseLocation) {
		this.oracleBaseLocation = oracleBaseLocation;
	}

	String inventoryLocation;

	@XmlElement(required = false)
	public String getInventoryLocation() {
		return inventoryLocation;
	}

	public void setInventoryLocation(String inventoryLocation) {
		this.inventoryLocation = inventoryLocation;
	}

	protected String RWStatus;

	@XmlElement(required = false)
	public String getRWStatus() {
		return RWStatus;
	}

	public void setRWStatus(String rwStatus) {
		RWStatus = rwStatus;
	}

	// Held as text rather than a boolean, so any string value round-trips unchanged.
	protected String isClonable;

	@XmlElement(required = false)
	public String getIsClonable() {
		return isClonable;
	}

	public void setIsClonable(String isClonable) {
		this.isClonable = isClonable;
	}

	String homeName;

	@XmlElement(required = false)
	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	// Associations
	private OracleHome originalOracleHome = null;

	/**
	 * @return the originalOracleHome
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getOriginalOracleHome() {
		return originalOracleHome;
	}

	/**
	 * @param originalOracleHome
	 *            the originalOracleHome to set
	 */
	public void setOriginalOracleHome(OracleHome originalOracleHome) {
		this.originalOracleHome = originalOracleHome;
	}

	// Reverse side of BaseSWComponent.runs_from; the two are set separately and nothing here
	// checks that they agree.
	@AssociationType(value = AssociationType.EnumType.INSTALL_HOME_FOR)
	private List<BaseSWComponent> installedSWComponents = null;

	/**
	 * @return the installedSWComponents
	 */
	@XmlElement
	@XmlIDREF
	public List<BaseSWComponent> getInstalledSWComponents() {
		return installedSWComponents;
	}

	/**
	 * @param installedSWComponents
	 *            the installedSWComponents to set
	 */
	public void setInstalledSWComponents(List<BaseSWComponent> installedSWComponents) {
		this.installedSWComponents = installedSWComponents;
	}

	private List<OUIComponent> topLevelOUI = null;

	/**
	 * @return the topLevelOUI
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public List<OUIComponent> getTopLevelOUI() {
		return topLevelOUI;
	}

	/**
	 * @param topLevelOUI
	 *            the topLevelOUI to set
	 */
	public void setTopLevelOUI(List<OUIComponent> topLevelOUI) {
		this.topLevelOUI = topLevelOUI;
	}

	// Reverse side of Patch.oracleHome, which holds a single home per patch.
	private List<Patch> patches = null;

	/**
	 * @return the patches
	 */
	@XmlElement
	@XmlIDREF
	public List<Patch> getPatches() {
		return patches;
	}

	/**
	 * @param patches
	 *            the patches to set
	 */
	public void setPatches(List<Patch> patches) {
		this.patches = patches;
	}

	// Reverse side of Host.oracleHomes, stored as the list that is passed in; a null list marshals
	// no hosts element even though it is marked required.
	@AssociationType(value = AssociationType.EnumType.HOSTED_BY)
	private List<Host> hosts = null;

	/**
	 * @return the hosts
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public List<Host> getHosts() {
		return hosts;
	}

	/**
	 * @param hosts
	 *            the hosts to set
	 */
	public void setHosts(List<Host> hosts) {
		this.hosts = hosts;
	}

	// The field has the same name as its type; Java reads "OCM" as the type in declarations and as
	// the field in expressions such as this.OCM.
	private OCM OCM = null;

	/**
	 * @return the OCM
	 */
	@XmlElement
	@XmlIDREF
	public OCM getOCM() {
		return OCM;
	}

	/**
	 * @param ocm
	 *            the OCM to set
	 */
	public void setOCM(OCM ocm) {
		this.OCM = ocm;
	}

	public void oracleHomeActions() {

	}

}
