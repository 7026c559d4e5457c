package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for automation-variables complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="automation-variables">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="variable" type="{http://oracle.com/schema/opatch/Automation}variable" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "automation-variables", propOrder = {
    "variable"
})
public class AutomationVariables {

    // There is no @XmlElement, so the element name defaults to the field name, variable, which
    // matches the schema.
    protected List<Variable> variable;

    /**
     * Gets the value of the variable property.
     * The live list is returned, so changes to it change this object.
     */
    public List<Variable> getVariable() {
        // Created on first access. It is empty when there are no variable elements, never null.
        if (variable == null) {
            variable = new ArrayList<Variable>();
        }
        return this.variable;
    }

}
