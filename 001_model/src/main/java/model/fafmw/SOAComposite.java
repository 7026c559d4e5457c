/*
 * Maps one SOA composite revision for JAXB: a required revision id and default flag, a required
 * reference to its SOAInfraClusterApp, and a list of resource bundle references.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name="SOAComposite", propOrder={"revisionId", "isDefault", "SOAInfra", "SOAResourceBundle"})
public class SOAComposite extends AbstractBaseTarget {
	String revisionId;
	// The wrapper type lets the flag stay null, and a null flag is omitted when marshalled instead
	// of written as false.
	Boolean isDefault;
	
	@XmlElement(required=true)
	public String getRevisionId() {
		return revisionId;
	}

	public void setRevisionId(String p) {
		this.revisionId = p;
	}
	
	@XmlElement(required=true)
	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean p) {
		this.isDefault = p;
	}
	
	// Written as the ID of an SOAInfraClusterApp. That app's SOAComposites list can point back
	// here, so the two links should be kept consistent.
	private SOAInfraClusterApp SOAInfra = null;
	
	@XmlElement(required=true)
	@XmlIDREF
	public SOAInfraClusterApp getSOAInfra() {
		return SOAInfra;
	}
	
	public void setSOAInfra(SOAInfraClusterApp s) {
        this.SOAInfra = s;
    }
	
	private List<SOAResourceBundle> SOAResourceBundle = null;
	
	@XmlElement
	@XmlIDREF
	public List<SOAResourceBundle> getSOAResourceBundle() {
		return SOAResourceBundle;
	}
	
	public void setSOAResourceBundle(List<SOAResourceBundle> s) {
        this.SOAResourceBundle = s;
    }
		
	
	
}
