/*
 * Bundle of patches identified by an ARU id. It links by XML ID reference to its patches and
 * deployment options; both lists are marked required but stay null until they are set.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * The property is "ARUid" with a lowercase d, following getARUid, unlike the "ARUId" property of
 * OracleHome.
 */
@XmlType(name = "PatchBundle", propOrder = { "ARUid", "deploymentOptions", "patches" })
public class PatchBundle extends AbstractBaseTarget {

	String ARUid;

	@XmlElement(required = true)
	public String getARUid() {
		return ARUid;
	}

	public void setARUid(String aruid) {
		ARUid = aruid;
	}

	// Associations

	private List<DeploymentOptions> deploymentOptions = null;

	/**
	 * @return the deploymentOptions
	 */
	@XmlElement(required = true)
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

	// Patch has no link back to a bundle; only DeploymentOptions.patchBundle points to this class.
	private List<Patch> patches = null;

	/**
	 * @return the patches
	 */
	@XmlElement(required = true)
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



}
