package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DeploymentType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DeploymentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="IN-PLACE"/>
 *     &lt;enumeration value="OUT-OF-PLACE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DeploymentType")
@XmlEnum
public enum DeploymentType {

    @XmlEnumValue("IN-PLACE")
    IN_PLACE("IN-PLACE"),
    @XmlEnumValue("OUT-OF-PLACE")
    OUT_OF_PLACE("OUT-OF-PLACE");

    private final String value;

    DeploymentType(final String v) {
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
    public static DeploymentType fromValue(final String v) {
        // The match is exact and case-sensitive. A null or unknown v throws
        // IllegalArgumentException.
        for (DeploymentType c: DeploymentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
