package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="patching-phase">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element ref="{http://oracle.com/schema/opatch/Automation}readme" minOccurs="0"/>
 *           &lt;element ref="{http://oracle.com/schema/opatch/Automation}action" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;/sequence>
 *         &lt;attribute name="phase-type" use="required" type="{http://oracle.com/schema/opatch/Automation}PhaseType" />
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
    "readme",
    "action"
})
@XmlRootElement(name = "patching-phase")
public class PatchingPhase {

    // Optional. It stays null when the document has no readme element.
    protected Readme readme;
    // Every element that substitutes for "action" (opatch-action, command-action, ...) lands here
    // in document order, wrapped with its element name.
    @XmlElementRef(name = "action", namespace = "http://oracle.com/schema/opatch/Automation", type = JAXBElement.class)
    protected List<JAXBElement<? extends ActionType>> action;
    // JAXB does not enforce required while unmarshalling unless a schema is set. If the attribute
    // is missing, this can still be null.
    @XmlAttribute(name = "phase-type", required = true)
    protected PhaseType phaseType;

    public Readme getReadme() {
        return readme;
    }

    public void setReadme(final Readme value) {
        this.readme = value;
    }

    /**
     * Gets the value of the action property.
     * The live list is returned, so changes to it change this object.
     */
    public List<JAXBElement<? extends ActionType>> getAction() {
        // The list is created on first access, so an unread or empty list writes no action
        // elements. There is no setter: callers add and remove through this live list.
        if (action == null) {
            action = new ArrayList<JAXBElement<? extends ActionType>>();
        }
        return this.action;
    }

    public PhaseType getPhaseType() {
        return phaseType;
    }

    public void setPhaseType(final PhaseType value) {
        this.phaseType = value;
    }

}
