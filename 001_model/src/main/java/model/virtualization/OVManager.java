/*
 * Binds a manager target to XML with a credentials string and ID-reference lists to zones, virtual
 * hosts and storage pools. propOrder fixes the element order, so a renamed property must be
 * renamed there too.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "OVManager", propOrder = {"credentials", "endZone", "endVirtualHost", "endVSpool" })
public class OVManager extends AbstractBaseTarget {

	// Package-private, unlike the list fields; JAXB maps it only through the annotated public
	// getter and setter.
	String credentials;

	@XmlElement(required = true)
	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String pCreds) {
		this.credentials = pCreds;
	}

	// Each list stays null until set, and the setter keeps the caller's list itself rather than a
	// copy.
	private List<Zone> endZone= null;

	@XmlElement
	@XmlIDREF
	public List<Zone> getEndZone() {
		return this.endZone;
	}

	public void setEndZone(List<Zone> endZone) {
		this.endZone = endZone;
	}

	private List<VirtualHost> endVirtualHost= null;

	@XmlElement
	@XmlIDREF
	public List<VirtualHost> getEndVirtualHost() {
		return this.endVirtualHost;
	}

	public void setEndVirtualHost(List<VirtualHost> endVirtualHost) {
		this.endVirtualHost = endVirtualHost;
	}

	private List<VSpool> endVSpool= null;

	@XmlElement
	@XmlIDREF
	public List<VSpool> getEndVSpool() {
		return this.endVSpool;
	}

	public void setEndVSpool(List<VSpool> endVSpool) {
		this.endVSpool = endVSpool;
	}
	
	
}
