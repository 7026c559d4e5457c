package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SqlCommandType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SqlCommandType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="INLINE_SOURCE"/>
 *     &lt;enumeration value="SCRIPT_IN_ORACLE_HOME"/>
 *     &lt;enumeration value="SCRIPT_IN_CLONED_ORACLE_HOME"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SqlCommandType")
@XmlEnum
public enum SqlCommandType {

    /**
     * Here the name and the XML value are identical, so valueOf and fromValue agree. A new
     * constant whose value differs would break that.
     */
    @XmlEnumValue("INLINE_SOURCE")
    INLINE_SOURCE("INLINE_SOURCE"),
    @XmlEnumValue("SCRIPT_IN_ORACLE_HOME")
    SCRIPT_IN_ORACLE_HOME("SCRIPT_IN_ORACLE_HOME"),
    @XmlEnumValue("SCRIPT_IN_CLONED_ORACLE_HOME")
    SCRIPT_IN_CLONED_ORACLE_HOME("SCRIPT_IN_CLONED_ORACLE_HOME");

    private final String value;

    SqlCommandType(final String v) {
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
    public static SqlCommandType fromValue(final String v) {
        for (SqlCommandType c: SqlCommandType.values()) {
            // The match is exact and case-sensitive. Unknown or null input throws
            // IllegalArgumentException.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
