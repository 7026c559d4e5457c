/*
 * Binds a storage array to XML with one required string element, TBD, whose name propOrder must
 * match exactly.
 */
package model.virtualization;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "StorageArray", propOrder = {"TBD"})
public class StorageArray extends AbstractBaseTarget {

	String TBD;

	@XmlElement(required = true)
	public String getTBD() {
		return TBD;
	}

	public void setTBD(String TBD) {
		this.TBD = TBD;
	}
}
