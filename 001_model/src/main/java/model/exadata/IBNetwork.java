/*
 * Describes an IB network as an XML-bound target with a required IBNetworkID string and the
 * IBSwitch objects on that network. The switches are held by reference, so only their IDs appear
 * inside the network element.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(
    name="IBNetwork",
    propOrder={"IBNetworkID", "IBSwitch"}
)
public class IBNetwork extends AbstractBaseTarget {
	protected String IBNetworkID;

	@XmlElement(required = true)
	public String getIBNetworkID() {
		return IBNetworkID;
	}

	public void setIBNetworkID(String IBNetworkID) {
		this.IBNetworkID = IBNetworkID;
	}

    // Stays null until set, and a null list writes no IBSwitch elements. Each entry is marshalled
    // as the switch's XML ID, not as a nested copy.
    private List<IBSwitch> IBSwitch = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<IBSwitch> getIBSwitch() {
        return this.IBSwitch;
    }

    public void setIBSwitch(List<IBSwitch> IBSwitch) {
        this.IBSwitch = IBSwitch;
    }

}
