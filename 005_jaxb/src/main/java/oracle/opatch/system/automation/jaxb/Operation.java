package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Operation.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Operation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="apply"/>
 *     &lt;enumeration value="rollback"/>
 *     &lt;enumeration value="switchback"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Operation")
@XmlEnum
public enum Operation {

    /**
     * JAXB reads and writes the XmlEnumValue string, not the constant name. Keep it equal to the
     * constructor argument, or value() and fromValue will disagree with the XML.
     */
    @XmlEnumValue("apply")
    APPLY("apply"),
    @XmlEnumValue("rollback")
    ROLLBACK("rollback"),
    @XmlEnumValue("switchback")
    SWITCHBACK("switchback");

    private final String value;

    Operation(final String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose XML value is v.
     * 
     * @throws IllegalArgumentException when no constant has that value
     */
    public static Operation fromValue(final String v) {
        for (Operation c: Operation.values()) {
            // The match is exact and case-sensitive, so "Apply" matches nothing. A null v also
            // ends in IllegalArgumentException, because c.value is never null.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
