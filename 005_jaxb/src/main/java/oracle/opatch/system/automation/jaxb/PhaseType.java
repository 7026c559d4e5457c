package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PhaseType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PhaseType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PREREQUISITE"/>
 *     &lt;enumeration value="PRE-DOWNTIME"/>
 *     &lt;enumeration value="DOWNTIME"/>
 *     &lt;enumeration value="POST-DOWNTIME"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PhaseType")
@XmlEnum
public enum PhaseType {

    @XmlEnumValue("PREREQUISITE")
    PREREQUISITE("PREREQUISITE"),
    /**
     * A Java name cannot hold the hyphen, so this constant's name differs from its XML value.
     * Convert with value()/fromValue, not name()/valueOf.
     */
    @XmlEnumValue("PRE-DOWNTIME")
    PRE_DOWNTIME("PRE-DOWNTIME"),
    @XmlEnumValue("DOWNTIME")
    DOWNTIME("DOWNTIME"),
    @XmlEnumValue("POST-DOWNTIME")
    POST_DOWNTIME("POST-DOWNTIME");

    private final String value;

    PhaseType(final String v) {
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
    public static PhaseType fromValue(final String v) {
        for (PhaseType c: PhaseType.values()) {
            // The match is exact. "PRE_DOWNTIME" and "downtime" both throw
            // IllegalArgumentException.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
