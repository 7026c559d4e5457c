package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="automation">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element name="automation-variables" type="{http://oracle.com/schema/opatch/Automation}automation-variables" minOccurs="0"/>
 *           &lt;element name="user-message" type="{http://oracle.com/schema/opatch/Automation}user-message" maxOccurs="unbounded" minOccurs="0"/>
 *           &lt;element ref="{http://oracle.com/schema/opatch/Automation}patching-phase" maxOccurs="unbounded"/>
 *         &lt;/sequence>
 *         &lt;attribute name="deployment-type" use="required" type="{http://oracle.com/schema/opatch/Automation}DeploymentType" />
 *         &lt;attribute name="deployment-sub-type" type="{http://oracle.com/schema/opatch/Automation}DeploymentSubType" />
 *         &lt;attribute name="operation" use="required" type="{http://oracle.com/schema/opatch/Automation}Operation" />
 *         &lt;attribute name="strategy" use="required" type="{http://oracle.com/schema/opatch/Automation}Strategy" />
 *       &lt;/restriction>
 *     &lt;/complexContent>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "automationVariables",
    "userMessage",
    "patchingPhase"
})
@XmlRootElement(name = "automation")
public class Automation {

    // Optional. It is null when the document has no automation-variables element.
    @XmlElement(name = "automation-variables")
    protected AutomationVariables automationVariables;
    @XmlElement(name = "user-message")
    protected List<UserMessage> userMessage;
    // The schema asks for at least one phase, but reading does not enforce it and readAutomation
    // does not check it, so the list can be empty.
    @XmlElement(name = "patching-phase", required = true)
    protected List<PatchingPhase> patchingPhase;
    // Null when the attribute is absent. readAutomation with validate rejects a null here, and the
    // same holds for operation and strategy.
    @XmlAttribute(name = "deployment-type", required = true)
    protected DeploymentType deploymentType;
    // Optional: a manual automation without a sub-type is run as a DCLI one by the planner.
    @XmlAttribute(name = "deployment-sub-type")
    protected DeploymentSubType deploymentSubType;
    @XmlAttribute(name = "operation", required = true)
    protected Operation operation;
    @XmlAttribute(name = "strategy", required = true)
    protected Strategy strategy;

    public AutomationVariables getAutomationVariables() {
        return automationVariables;
    }

    public void setAutomationVariables(final AutomationVariables value) {
        this.automationVariables = value;
    }

    /**
     * Gets the value of the userMessage property.
     * The live list is returned, so changes to it change this object.
     */
    public List<UserMessage> getUserMessage() {
        // Created on first access, so AutomationMessageHelper can loop over it without a null
        // check. The list is empty when there are no user-message elements.
        if (userMessage == null) {
            userMessage = new ArrayList<UserMessage>();
        }
        return this.userMessage;
    }

    /**
     * Gets the value of the patchingPhase property, the phases in document order.
     * The live list is returned, so changes to it change this object.
     */
    public List<PatchingPhase> getPatchingPhase() {
        // Created on first access, so callers never get null. A document without phases gives an
        // empty list.
        if (patchingPhase == null) {
            patchingPhase = new ArrayList<PatchingPhase>();
        }
        return this.patchingPhase;
    }

    public DeploymentType getDeploymentType() {
        return deploymentType;
    }

    public void setDeploymentType(final DeploymentType value) {
        this.deploymentType = value;
    }

    public DeploymentSubType getDeploymentSubType() {
        return deploymentSubType;
    }

    public void setDeploymentSubType(final DeploymentSubType value) {
        this.deploymentSubType = value;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(final Operation value) {
        this.operation = value;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(final Strategy value) {
        this.strategy = value;
    }

}
