package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Action that runs an opatch command (apply, rollback, prereq, ...) named by its type.
 * 
 * <p>Java class for opatch-action complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="opatch-action">
 *   &lt;complexContent>
 *     &lt;extension base="{http://oracle.com/schema/opatch/Automation}oracle-home-action">
 *       &lt;sequence>
 *         &lt;element name="parameter" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *             &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "opatch-action", propOrder = {
    "parameter"
})
public class OpatchAction
    extends OracleHomeAction
{

    // There is no @XmlElement, so the element name defaults to parameter. Parameters keep document
    // order, and repeated names are all kept.
    protected List<OpatchAction.Parameter> parameter;

    /**
     * Gets the value of the parameter property.
     * The live list is returned, so changes to it change this object.
     */
    public List<OpatchAction.Parameter> getParameter() {
        // Created on first access. It is empty when there are no parameter elements, never null.
        if (parameter == null) {
            parameter = new ArrayList<OpatchAction.Parameter>();
        }
        return this.parameter;
    }


    /**
     * <p>Java class for anonymous complex type: a named value for the opatch command.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Parameter {

        /**
         * The schema requires name, but reading does not enforce it. A parameter without a name
         * leaves this null.
         */
        @XmlAttribute(name = "name", required = true)
        protected String name;
        /**
         * Null when the attribute is absent, unlike value="", which gives an empty string.
         */
        @XmlAttribute(name = "value")
        protected String value;

        public String getName() {
            return name;
        }

        public void setName(final String value) {
            this.name = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(final String value) {
            this.value = value;
        }

    }

}
