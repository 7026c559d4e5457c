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
 * &lt;element name="sql-command">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element name="command" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="error-handling" minOccurs="0">
 *             &lt;complexType>
 *               &lt;sequence>
 *                 &lt;element name="ignorable-error" maxOccurs="unbounded" minOccurs="0">
 *                   &lt;complexType>
 *                     &lt;simpleContent>
 *                       &lt;extension base="{http://www.w3.org/2001/XMLSchema}string">
 *                       &lt;/extension>
 *                     &lt;/simpleContent>
 *                   &lt;/complexType>
 *                 &lt;/element>
 *                 &lt;element name="fatal-error" minOccurs="0">
 *                   &lt;complexType>
 *                     &lt;simpleContent>
 *                       &lt;extension base="{http://www.w3.org/2001/XMLSchema}string">
 *                       &lt;/extension>
 *                     &lt;/simpleContent>
 *                   &lt;/complexType>
 *                 &lt;/element>
 *               &lt;/sequence>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/sequence>
 *         &lt;attribute name="type" use="required" type="{http://oracle.com/schema/opatch/Automation}SqlCommandType" />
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
    "command",
    "errorHandling"
})
@XmlRootElement(name = "sql-command")
public class SqlCommand {

    // Required by the schema. propOrder writes it before error-handling.
    @XmlElement(required = true)
    protected String command;
    // Optional, so null means no error-handling element. That differs from an empty element, which
    // gives an ErrorHandling with an empty list and a null fatalError.
    @XmlElement(name = "error-handling")
    protected SqlCommand.ErrorHandling errorHandling;
    // Required attribute. Without schema validation it is null when absent.
    @XmlAttribute(name = "type", required = true)
    protected SqlCommandType type;

    public String getCommand() {
        return command;
    }

    public void setCommand(final String value) {
        this.command = value;
    }

    public SqlCommand.ErrorHandling getErrorHandling() {
        return errorHandling;
    }

    public void setErrorHandling(final SqlCommand.ErrorHandling value) {
        this.errorHandling = value;
    }

    public SqlCommandType getType() {
        return type;
    }

    public void setType(final SqlCommandType value) {
        this.type = value;
    }


    /**
     * <p>Java class for anonymous complex type: the errors the command may report without failing,
     * and the message shown when it fails.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "ignorableError",
        "fatalError"
    })
    public static class ErrorHandling {

        // Any number of ignorable-error elements in document order. propOrder writes all of them
        // before fatal-error.
        @XmlElement(name = "ignorable-error")
        protected List<SqlCommand.ErrorHandling.IgnorableError> ignorableError;
        // At most one. It is null when the element is absent.
        @XmlElement(name = "fatal-error")
        protected SqlCommand.ErrorHandling.FatalError fatalError;

        /**
         * Gets the value of the ignorableError property.
         * The live list is returned, so changes to it change this object.
         */
        public List<SqlCommand.ErrorHandling.IgnorableError> getIgnorableError() {
            // The list is created on first access, and changes to it are written out. There is no
            // setter for this list.
            if (ignorableError == null) {
                ignorableError = new ArrayList<SqlCommand.ErrorHandling.IgnorableError>();
            }
            return this.ignorableError;
        }

        public SqlCommand.ErrorHandling.FatalError getFatalError() {
            return fatalError;
        }

        public void setFatalError(final SqlCommand.ErrorHandling.FatalError value) {
            this.fatalError = value;
        }


        /**
         * <p>Java class for anonymous complex type: the text of a fatal error.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class FatalError {

            // The element's text content. With XmlValue, JAXB allows only attributes beside it, so
            // no child elements can be added here.
            @XmlValue
            protected String value;

            public String getValue() {
                return value;
            }

            public void setValue(final String value) {
                this.value = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type: the text of an ignorable error.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class IgnorableError {

            // The element's text content. As in FatalError, only attributes may be added next to
            // it.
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

}
