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
 * &lt;element name="readme">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="parameter" maxOccurs="unbounded" minOccurs="0">
 *             &lt;complexType>
 *               &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/sequence>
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
    "text",
    "parameter"
})
@XmlRootElement(name = "readme")
public class Readme {

    // Required by the schema. propOrder writes it before any parameter element.
    @XmlElement(required = true)
    protected String text;
    // Entries keep document order. The field is null until getParameter is called or a parameter
    // element is read.
    protected List<Readme.Parameter> parameter;

    public String getText() {
        return text;
    }

    public void setText(final String value) {
        this.text = value;
    }

    /**
     * Gets the value of the parameter property.
     * The live list is returned, so changes to it change this object.
     */
    public List<Readme.Parameter> getParameter() {
        // The list is created on first access, so callers always get a non-null list to add to. An
        // empty list writes no parameter elements.
        if (parameter == null) {
            parameter = new ArrayList<Readme.Parameter>();
        }
        return this.parameter;
    }


    /**
     * <p>Java class for anonymous complex type: a named value used in the readme text.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Parameter {

        /**
         * Required attribute. It can still be null after unmarshalling without a schema.
         */
        @XmlAttribute(name = "name", required = true)
        protected String name;
        /**
         * Optional. It may be null even when the name is set.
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
