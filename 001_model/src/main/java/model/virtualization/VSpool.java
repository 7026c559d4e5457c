/*
 * Binds a storage pool to XML with four ID-reference lists: zones, storage arrays, virtual hosts
 * and guest virtual hosts. Each referenced object is written only as its ID, so its type must have
 * an XML ID.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "VSpool", propOrder = {"endZone", "endStorageArray", "endVirtualHost", "endGuestVirtualHost" })
public class VSpool extends AbstractBaseTarget {

	

	// All four list fields start null, and their setters store the given list reference, so the
	// caller and this object share one list.
	private List<Zone> endZone= null;

	@XmlElement
	@XmlIDREF
	public List<Zone> getEndZone() {
		return this.endZone;
	}

	public void setEndZone(List<Zone> endZone) {
		this.endZone = endZone;
	}

	private List<StorageArray> endStorageArray= null;

	@XmlElement
	@XmlIDREF
	public List<StorageArray> getEndStorageArray() {
		return this.endStorageArray;
	}

	public void setEndStorageArray(List<StorageArray> endStorageArray) {
		this.endStorageArray = endStorageArray;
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

	// propOrder puts this list last, and each name in propOrder must keep matching a getter and
	// setter pair.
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
