package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * Every property here is an ID reference, so this type carries only links. PatchBundle,
 * AutomationXml and Patch each point back, and those back-links must be kept in step by hand.
 */
@XmlType(name = "DeploymentOptions", propOrder = { "patchBundle", "automation_xml", "patch" })
public class DeploymentOptions extends AbstractBaseTarget {

	private PatchBundle patchBundle = null;

	/**
	 * @return the patchBundle
	 */
	@XmlElement
	@XmlIDREF
	public PatchBundle getPatchBundle() {
		return patchBundle;
	}

	/**
	 * @param patchBundle
	 *            the patchBundle to set
	 */
	public void setPatchBundle(PatchBundle patchBundle) {
		this.patchBundle = patchBundle;
	}

	private AutomationXml automation_xml = null;

	/**
	 * @return the automation_xml
	 */
	@XmlElement
	@XmlIDREF
	public AutomationXml getAutomation_xml() {
		return automation_xml;
	}

	/**
	 * @param automation_xml
	 *            the automation_xml to set
	 */
	public void setAutomation_xml(AutomationXml automation_xml) {
		this.automation_xml = automation_xml;
	}

	private Patch patch = null;

	/**
	 * @return the patch
	 */
	@XmlElement
	@XmlIDREF
	public Patch getPatch() {
		return patch;
	}

	/**
	 * @param patch
	 *            the patch to set
	 */
	public void setPatch(Patch patch) {
		this.patch = patch;
	}


}
