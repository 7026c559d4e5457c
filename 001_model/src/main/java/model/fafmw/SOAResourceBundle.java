/*
 * Maps an SOA resource bundle for JAXB as a list of references to the SOAInfraClusterApp objects
 * that use it. Each one is written as its ID.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name="SOAResourceBundle", propOrder={"SOAInfraApp"})
public class SOAResourceBundle  extends AbstractBaseTarget {
	
	private List<SOAInfraClusterApp> SOAInfraApp = null;
	
	@XmlElement
	@XmlIDREF
	public List<SOAInfraClusterApp> getSOAInfraApp() {
		return SOAInfraApp;
	}
	
	public void setSOAInfraApp(List<SOAInfraClusterApp> s) {
        this.SOAInfraApp = s;
    }

}
