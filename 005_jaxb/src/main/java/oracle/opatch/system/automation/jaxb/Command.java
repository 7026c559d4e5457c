package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="command">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element name="env-var" maxOccurs="unbounded" minOccurs="0">
 *             &lt;complexType>
 *               &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="source">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="{http://www.w3.org/2001/XMLSchema}string">
 *                 &lt;/extension>
 *               &lt;/simpleContent>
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
    "envVar",
    "source"
})
@XmlRootElement(name = "command")
public class Command {

    // Zero or more env-var elements, kept in document order. Duplicate names are all kept.
    @XmlElement(name = "env-var")
    protected List<Command.EnvVar> envVar;
    // The schema requires source, but reading does not enforce it. An absent source element leaves
    // this null.
    @XmlElement(required = true)
    protected Command.Source source;

    /**
     * Gets the value of the envVar property.
     * The live list is returned, so changes to it change this object.
     */
    public List<Command.EnvVar> getEnvVar() {
        // Created on first access, so the getter never returns null. There is no setter; callers
        // add to this list.
        if (envVar == null) {
            envVar = new ArrayList<Command.EnvVar>();
        }
        return this.envVar;
    }

    public Command.Source getSource() {
        return source;
    }

    public void setSource(final Command.Source value) {
        this.source = value;
    }


    /**
     * <p>Java class for anonymous complex type: an environment variable set for the command.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EnvVar {

        /**
         * The schema requires name, but an env-var without one still reads, with name left null.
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


    /**
     * <p>Java class for anonymous complex type: the command line, as the element text.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Source {

        // Holds the element's text as written. An xs:string value is not trimmed, so surrounding
        // whitespace stays.
        @XmlValue
        protected String value;

        public String getValue() {
            return value;
        }

        public void setValue(final String value) {
            this.value = value;
        }

    }

}
