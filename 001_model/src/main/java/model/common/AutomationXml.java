/*
 * Model target with at most one DeploymentOptions link; @XmlIDREF writes that link as the target's
 * XML ID rather than a nested copy, so both objects belong in the same marshalled document.
 */
package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AutomationXml", propOrder = "deploymentOption")
public class AutomationXml extends AbstractBaseTarget{

	//	Associations
	private DeploymentOptions deploymentOption = null;
	/**
	 * @return the deploymentOption
	 */
	@XmlElement
	@XmlIDREF
	public DeploymentOptions getDeploymentOption() {
		return deploymentOption;
	}
	/**
	 * @param deploymentOption the deploymentOption to set
	 */
	public void setDeploymentOption(DeploymentOptions deploymentOption) {
		this.deploymentOption = deploymentOption;
	}

}
