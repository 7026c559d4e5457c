package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for action-type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="action-type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://oracle.com/schema/opatch/Automation}readme" minOccurs="0"/>
 *         &lt;element ref="{http://oracle.com/schema/opatch/Automation}stripe" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="on-error" type="{http://oracle.com/schema/opatch/Automation}OnErrorType" />
 *       &lt;attribute name="acts-on" type="{http://www.w3.org/2001/XMLSchema}string" default="OracleHome" />
 *       &lt;attribute name="acts-on-clone" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="run-as" type="{http://www.w3.org/2001/XMLSchema}string" default="%OracleHome.owner%" />
 *       &lt;attribute name="while-patching" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="service-status" type="{http://oracle.com/schema/opatch/Automation}ServiceStatus" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "action-type", propOrder = {
    "readme",
    "stripe"
})
@XmlSeeAlso({
    // Registering the subclasses here lets a context built from ActionType also know every
    // concrete action type, so an element unmarshals to the most specific class and a subclass
    // instance marshals with its own xsi:type.
    DeployAction.class,
    OmsRegister.class,
    OmsLifecycleAction.class,
    OmsDeregister.class,
    ManualAction.class,
    RcuRollback.class,
    CommandAction.class,
    ApplySqlAction.class,
    OmsRepManager.class,
    RcuApply.class,
    LifecycleAction.class,
    OracleHomeAction.class
})
public class ActionType {

    // With field access, readme and stripe map to child elements in the propOrder above; readme is
    // always written before stripe, and either may stay null since both are optional.
    protected Readme readme;
    protected Stripe stripe;
    @XmlAttribute(name = "type")
    protected String type;
    // Stays null when the attribute is absent; unlike acts-on and run-as, no default is applied by
    // the getter.
    @XmlAttribute(name = "on-error")
    protected OnErrorType onError;
    @XmlAttribute(name = "acts-on")
    protected String actsOn;
    @XmlAttribute(name = "acts-on-clone")
    protected Boolean actsOnClone;
    @XmlAttribute(name = "run-as")
    protected String runAs;
    @XmlAttribute(name = "while-patching")
    protected String whilePatching;
    @XmlAttribute(name = "service-status")
    protected ServiceStatus serviceStatus;

    /**
     * Gets the value of the readme property.
     * 
     * @return
     *     possible object is
     *     {@link Readme }
     *     
     */
    public Readme getReadme() {
        return readme;
    }

    /**
     * Sets the value of the readme property.
     * 
     * @param value
     *     allowed object is
     *     {@link Readme }
     *     
     */
    public void setReadme(final Readme value) {
        this.readme = value;
    }

    /**
     * Gets the value of the stripe property.
     * 
     * @return
     *     possible object is
     *     {@link Stripe }
     *     
     */
    public Stripe getStripe() {
        return stripe;
    }

    /**
     * Sets the value of the stripe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Stripe }
     *     
     */
    public void setStripe(final Stripe value) {
        this.stripe = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(final String value) {
        this.type = value;
    }

    /**
     * Gets the value of the onError property.
     * 
     * @return
     *     possible object is
     *     {@link OnErrorType }
     *     
     */
    public OnErrorType getOnError() {
        return onError;
    }

    /**
     * Sets the value of the onError property.
     * 
     * @param value
     *     allowed object is
     *     {@link OnErrorType }
     *     
     */
    public void setOnError(final OnErrorType value) {
        this.onError = value;
    }

    /**
     * Gets the value of the actsOn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActsOn() {
        // A null field means the attribute was absent, so the schema default "OracleHome" is
        // returned; the field itself stays null, so marshalling leaves the attribute out.
        if (actsOn == null) {
            return "OracleHome";
        } else {
            return actsOn;
        }
    }

    /**
     * Sets the value of the actsOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActsOn(final String value) {
        this.actsOn = value;
    }

    /**
     * Gets the value of the actsOnClone property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isActsOnClone() {
        // An absent attribute reads as false, while the setter still accepts null to clear it; the
        // wrapper field keeps "absent" apart from an explicit false.
        if (actsOnClone == null) {
            return false;
        } else {
            return actsOnClone;
        }
    }

    /**
     * Sets the value of the actsOnClone property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActsOnClone(final Boolean value) {
        this.actsOnClone = value;
    }

    /**
     * Gets the value of the runAs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRunAs() {
        // Falls back to the schema default "%OracleHome.owner%" when run-as is absent; the
        // placeholder is returned as is, and any substitution is left to the caller.
        if (runAs == null) {
            return "%OracleHome.owner%";
        } else {
            return runAs;
        }
    }

    /**
     * Sets the value of the runAs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunAs(final String value) {
        this.runAs = value;
    }

    /**
     * Gets the value of the whilePatching property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWhilePatching() {
        // No default exists, so null means the attribute was absent.
        return whilePatching;
    }

    /**
     * Sets the value of the whilePatching property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhilePatching(final String value) {
        this.whilePatching = value;
    }

    /**
     * Gets the value of the serviceStatus property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceStatus }
     *     
     */
    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    /**
     * Sets the value of the serviceStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceStatus }
     *     
     */
    public void setServiceStatus(final ServiceStatus value) {
        this.serviceStatus = value;
    }

}
