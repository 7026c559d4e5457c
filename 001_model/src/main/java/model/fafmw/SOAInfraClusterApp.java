/*
 * Extends ClusteredApp with ID-reference lists of the SOA composites and resource bundles it
 * hosts. Each entry is written as an ID, and a null list is omitted.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="SOAInfraClusterApp", propOrder={"SOAComposites","SOAResourceBundle"})
public class SOAInfraClusterApp extends ClusteredApp {
	
	// Pairs with SOAComposite.getSOAInfra. Each composite listed here is expected to name this app
	// as its infrastructure.
	private List<SOAComposite> SOAComposites = null;
	
	@XmlElement
	@XmlIDREF
	public List<SOAComposite> getSOAComposites() {
		return SOAComposites;
	}
	
	public void setSOAComposites(List<SOAComposite> s) {
        this.SOAComposites = s;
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
