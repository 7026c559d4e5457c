package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DeploymentSubType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DeploymentSubType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ROLLING-UPGRADE"/>
 *     &lt;enumeration value="NON-ROLLING-UPGRADE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DeploymentSubType")
@XmlEnum
public enum DeploymentSubType {

    /**
     * The XML form uses hyphens and the constants use underscores, so name() and value() differ:
     * ROLLING_UPGRADE against "ROLLING-UPGRADE".
     */
    @XmlEnumValue("ROLLING-UPGRADE")
    ROLLING_UPGRADE("ROLLING-UPGRADE"),
    @XmlEnumValue("NON-ROLLING-UPGRADE")
    NON_ROLLING_UPGRADE("NON-ROLLING-UPGRADE");

    private final String value;

    DeploymentSubType(final String v) {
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
    public static DeploymentSubType fromValue(final String v) {
        // The match is exact and case-sensitive, so "rolling-upgrade" throws. A null v matches
        // nothing and also throws.
        for (DeploymentSubType c: DeploymentSubType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
