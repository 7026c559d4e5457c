/*
 * Binds a storage system to XML with a list of storage arrays written as ID references.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "StorageSystem", propOrder = {"endStorageArray" })
public class StorageSystem extends AbstractBaseTarget {

	

	private List<StorageArray> endStorageArray= null;

	// required=true marks the element mandatory in a generated schema, while a null list still
	// marshals as no elements.
	@XmlElement(required = true)
	@XmlIDREF
	public List<StorageArray> getEndStorageArray() {
		return this.endStorageArray;
	}
	public void setEndStorageArray(List<StorageArray> pEndStorageArray) {
		this.endStorageArray = pEndStorageArray;
	}
}
