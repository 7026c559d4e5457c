/*
 * Binds a virtual host to XML with a raw list of networks and ID references to the guest virtual
 * hosts it runs.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "VirtualHost", propOrder = {"networks", "endGuestVirtualHost" })
public class VirtualHost extends AbstractBaseTarget {

	@SuppressWarnings("rawtypes")
	List networks;

	// Entries are written inside a wrapper element named networkss, and with a null list the
	// wrapper is left out.
	@XmlElementWrapper(name = "networkss")
	public List getNetworks() {
		return networks;
	}

	@SuppressWarnings("rawtypes")
	public void setNetworks(List networks) {
		this.networks = networks;
	}

	private List<GuestVirtualHost> endGuestVirtualHost= null;

	@XmlElement
	@XmlIDREF
	public List<GuestVirtualHost> getEndGuestVirtualHost() {
		return this.endGuestVirtualHost;
	}

	public void setEndGuestVirtualHost(List<GuestVirtualHost> endGuestVirtualHost) {
		this.endGuestVirtualHost = endGuestVirtualHost;
	}
}
