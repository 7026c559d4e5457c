/*
 * Patch target with its identifiers, release and platform data, prerequisite and companion patch
 * lists, and links to automation files, deployment options and one Oracle home. JAXB writes it in
 * propOrder order: scalar fields become single elements, string and FlexibleDataType lists sit
 * inside plural wrapper elements, and associations become XML ID references. Every field is set
 * independently, and no method checks that related lists agree or that the referenced objects
 * point back.
 */
package model.common;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Patch", propOrder = { "bug", "prereqPatch", "creationDate", "appliedDate", "rollbackable", "uniquePatchID", "productId",
		"release", "patchID", "patchDescription", "wlsPrereqPatch", "constituent", "minimumOPatchVersion", "patchLanguage", "patchingModel",
		"osPlatform", "requiredComponent", "optionalComponent", "executable", "prereqBug", "coreqPatch", "overlayPatch", "patchAction",
		"file", "patchType", "automation_xml", "deploymentOptions", "oracleHome"
		})
public class Patch extends AbstractBaseTarget {

	// Each list with @XmlElementWrapper marshals as a wrapper with one element per entry; for
	// example, two bugs give <bugs><bug>…</bug><bug>…</bug></bugs>, and a null list writes
	// nothing.
	List<FlexibleDataType> bug;

	@XmlElementWrapper(name = "bugs")
	public List<FlexibleDataType> getBug() {
		return bug;
	}

	public void setBug(List<FlexibleDataType> bug) {
		this.bug = bug;
	}

	// Prerequisite, co-requisite and overlay patches are kept as strings rather than Patch
	// references, so they need not match any Patch object in the same document.
	List<String> prereqPatch;

	@XmlElementWrapper(name = "prereqPatches")
	public List<String> getPrereqPatch() {
		return prereqPatch;
	}

	public void setPrereqPatch(List<String> prereqPatch) {
		this.prereqPatch = prereqPatch;
	}

	// Kept as text, unlike appliedDate, so it is written exactly as set and no date parsing
	// happens.
	String creationDate;

	@XmlElement(required = true)
	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	// A java.util.Date, which JAXB maps to an xs:dateTime value.
	Date appliedDate;

	@XmlElement(required = true)
	public Date getAppliedDate() {
		return appliedDate;
	}

	public void setAppliedDate(Date appliedDate) {
		this.appliedDate = appliedDate;
	}

	// Primitive, so it defaults to false and is always written; an absent element on reading
	// leaves false rather than null.
	boolean rollbackable;

	// The getter starts with get rather than is, which JavaBeans accepts for any type, so the
	// property name is still "rollbackable".
	@XmlElement(required = true)
	public boolean getRollbackable() {
		return rollbackable;
	}

	public void setRollbackable(boolean rollbackable) {
		this.rollbackable = rollbackable;
	}

	String uniquePatchID;

	@XmlElement(required = true)
	public String getUniquePatchID() {
		return uniquePatchID;
	}

	public void setUniquePatchID(String uniquePatchID) {
		this.uniquePatchID = uniquePatchID;
	}

	String productId;

	@XmlElement(required = true)
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	String release;

	@XmlElement(required = true)
	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	String patchID;

	@XmlElement(required = true)
	public String getPatchID() {
		return patchID;
	}

	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	private String patchDescription;

	@XmlElement(required = true)
	public String getPatchDescription() {
		return patchDescription;
	}

	public void setPatchDescription(String patchDescription) {
		this.patchDescription = patchDescription;
	}

	private List<String> wlsPrereqPatch;

	@XmlElementWrapper(name = "wlsPrereqPatches")
	public List<String> getWlsPrereqPatch() {
		return wlsPrereqPatch;
	}

	public void setWlsPrereqPatch(List<String> wlsPrereqPatch) {
		this.wlsPrereqPatch = wlsPrereqPatch;
	}

	// Optional in the schema, unlike the required elements around it.
	protected String constituent;

	@XmlElement(required = false)
	public String getConstituent() {
		return constituent;
	}

	public void setConstituent(String constituent) {
		this.constituent = constituent;
	}

	String minimumOPatchVersion;

	@XmlElement(required = true)
	public String getMinimumOPatchVersion() {
		return minimumOPatchVersion;
	}

	public void setMinimumOPatchVersion(String minimumOPatchVersion) {
		this.minimumOPatchVersion = minimumOPatchVersion;
	}

	String patchLanguage;

	@XmlElement(required = true)
	public String getPatchLanguage() {
		return patchLanguage;
	}

	public void setPatchLanguage(String patchLanguage) {
		this.patchLanguage = patchLanguage;
	}

	// Has the same name as OracleHome.patchingModel, but nothing here copies or compares the two.
	String patchingModel;

	@XmlElement(required = true)
	public String getPatchingModel() {
		return patchingModel;
	}

	public void setPatchingModel(String patchingModel) {
		this.patchingModel = patchingModel;
	}

	List<FlexibleDataType> osPlatform;

	@XmlElementWrapper(name = "osPlatforms")
	public List<FlexibleDataType> getOsPlatform() {
		return osPlatform;
	}

	public void setOsPlatform(List<FlexibleDataType> osPlatform) {
		this.osPlatform = osPlatform;
	}

	List<FlexibleDataType> requiredComponent;

	@XmlElementWrapper(name = "requiredComponents")
	public List<FlexibleDataType> getRequiredComponent() {
		return requiredComponent;
	}

	public void setRequiredComponent(List<FlexibleDataType> requiredComponent) {
		this.requiredComponent = requiredComponent;
	}

	List<FlexibleDataType> optionalComponent;

	@XmlElementWrapper(name = "optionalComponents")
	public List<FlexibleDataType> getOptionalComponent() {
		return optionalComponent;
	}

	public void setOptionalComponent(List<FlexibleDataType> optionalComponent) {
		this.optionalComponent = optionalComponent;
	}

	List<String> executable;

	@XmlElementWrapper(name = "executables")
	public List<String> getExecutable() {
		return executable;
	}

	public void setExecutable(List<String> executable) {
		this.executable = executable;
	}

	List<String> prereqBug;

	@XmlElementWrapper(name = "prereqBugs")
	public List<String> getPrereqBug() {
		return prereqBug;
	}

	public void setPrereqBug(List<String> prereqBug) {
		this.prereqBug = prereqBug;
	}

	List<String> coreqPatch;

	@XmlElementWrapper(name = "coreqPatches")
	public List<String> getCoreqPatch() {
		return coreqPatch;
	}

	public void setCoreqPatch(List<String> coreqPatch) {
		this.coreqPatch = coreqPatch;
	}

	List<String> overlayPatch;

	@XmlElementWrapper(name = "overlayPatches")
	public List<String> getOverlayPatch() {
		return overlayPatch;
	}

	public void setOverlayPatch(List<String> overlayPatch) {
		this.overlayPatch = overlayPatch;
	}

	List<String> patchAction;

	@XmlElementWrapper(name = "patchActions")
	public List<String> getPatchAction() {
		return patchAction;
	}

	public void setPatchAction(List<String> patchAction) {
		this.patchAction = patchAction;
	}

	List<String> file;

	@XmlElementWrapper(name = "files")
	public List<String> getFile() {
		return file;
	}

	public void setFile(List<String> file) {
		this.file = file;
	}

	String patchType;

	@XmlElement(required = true)
	public String getPatchType() {
		return patchType;
	}

	public void setPatchType(String patchType) {
		this.patchType = patchType;
	}

	//	Associations

	private List<AutomationXml> automation_xml = null;

	/**
	 * @return the automation_xml
	 */
	@XmlElement
	@XmlIDREF
	public List<AutomationXml> getAutomation_xml() {
		return automation_xml;
	}

	/**
	 * @param automation_xml
	 *            the automation_xml to set
	 */
	public void setAutomation_xml(List<AutomationXml> automation_xml) {
		// Stores the given list as it is; AutomationXml links only to a DeploymentOptions and has
		// no field that points back to the patch.
		this.automation_xml = automation_xml;
	}

	// A patch can have several deployment options, while each DeploymentOptions holds a single
	// patch; the two sides are set separately.
	private List<DeploymentOptions> deploymentOptions = null;

	/**
	 * @return the deploymentOptions
	 */
	@XmlElement
	@XmlIDREF
	public List<DeploymentOptions> getDeploymentOptions() {
		return deploymentOptions;
	}

	/**
	 * @param deploymentOptions
	 *            the deploymentOptions to set
	 */
	public void setDeploymentOptions(List<DeploymentOptions> deploymentOptions) {
		this.deploymentOptions = deploymentOptions;
	}

	// One home per patch; the setter does not update the reverse list in OracleHome.patches.
	private OracleHome oracleHome = null;

	/**
	 * @return the oracleHome
	 */
	@XmlElement
	@XmlIDREF
	public OracleHome getOracleHome() {
		return oracleHome;
	}

	/**
	 * @param oracleHome
	 *            the oracleHome to set
	 */
	public void setOracleHome(OracleHome oracleHome) {
		this.oracleHome = oracleHome;
	}


}
