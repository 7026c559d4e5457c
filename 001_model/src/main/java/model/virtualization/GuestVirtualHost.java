/*
 * Binds a guest virtual host to XML with one reference to a Host, written as an ID reference
 * instead of a nested copy.
 */
package model.virtualization;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.Host;

@XmlType(name = "GuestVirtualHost", propOrder = {"endHost" })
public class GuestVirtualHost extends AbstractBaseTarget {

	

	private Host endHost= null;

	@XmlElement(required = true)
	@XmlIDREF
	public Host getEndHost() {
		return this.endHost;
	}

	public void setEndHost(Host endHost) {
		this.endHost = endHost;
	}
}
