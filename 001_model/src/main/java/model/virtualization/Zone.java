/*
 * Binds a zone to XML with an is_SSA flag and ID references to the storage arrays in it.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Zone", propOrder = { "is_SSA", "endStorageArray" })
public class Zone extends AbstractBaseTarget {
	// A primitive, so it reads false when never set and is marshalled every time, since it cannot
	// be null.
	boolean is_SSA;

	@XmlElement(required = true)
	public boolean getIs_SSA() {
		return is_SSA;
	}

	public void setIs_SSA(boolean is_SSA) {
		this.is_SSA = is_SSA;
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
}
