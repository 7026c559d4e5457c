/*
 * Maps an OID component for JAXB with one required reference to the IAS_Farm it belongs to. The
 * reference is written as that farm's ID.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name="OID", propOrder={"IAS_Farm"})
public class OID extends BaseSWComponent{
	
	private IAS_Farm IAS_Farm = null;
	
	@XmlElement(required=true)
	@XmlIDREF
	public IAS_Farm getIAS_Farm() {
		return IAS_Farm;
	}
	
	public void setIAS_Farm(IAS_Farm i) {
        this.IAS_Farm = i;
    }
}
