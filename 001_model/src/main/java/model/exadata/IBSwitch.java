/*
 * Holds one IB switch's identity for XML binding: IBGuid, hostname, port count, vendor and device
 * IDs, and an optional link to the host at its end. propOrder writes the elements in the same
 * order the fields are declared here.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;
import model.common.Host;

@XmlType(
    name="IBSwitch",
    propOrder={"IBGuid", "hostname", "numPorts", "vendorId", "deviceId", "endHost"}
)
public class IBSwitch extends BaseSWComponent {
	protected String IBGuid;
	protected String hostname;
	// This is a primitive, so it reads 0 when never set and is always written, which leaves the
	// required flag no null case to catch.
	protected int numPorts;
	protected String vendorId;
	protected String deviceId;

	@XmlElement(required = true)
	public String getIBGuid() {
		return IBGuid;
	}

	public void setIBGuid(String IBGuid) {
		this.IBGuid = IBGuid;
	}

	@XmlElement(required = true)
	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	@XmlElement(required = true)
	public int getNumPorts() {
		return numPorts;
	}

	public void setNumPorts(int numPorts) {
		this.numPorts = numPorts;
	}

	@XmlElement(required = true)
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	@XmlElement(required = true)
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

    // Unlike the other five properties, this one is optional. When set, it is written as the
    // host's XML ID and is resolved back to that host object when the document is read.
    private Host endHost = null;
    @XmlElement
    @XmlIDREF
    public Host getEndHost() {
        return this.endHost;
    }

    public void setEndHost(Host endHost) {
        this.endHost = endHost;
    }

}
