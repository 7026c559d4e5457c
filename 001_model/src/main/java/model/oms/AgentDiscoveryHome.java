/*
 * Oracle home tied to one required AgentCoreHome, which JAXB writes as that home's ID instead of
 * nesting it. The core home therefore has to be marshalled elsewhere in the document for the
 * reference to resolve.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for AgentDiscoveryHome complex type.
 * 
 * 
 */
@XmlType(name = "AgentDiscoveryHome", propOrder = {
	"agentCoreHome"
	})
public class AgentDiscoveryHome extends OracleHome {

	private AgentCoreHome agentCoreHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public AgentCoreHome getAgentCoreHome() {
		return agentCoreHome;
	}

	public void setAgentCoreHome(AgentCoreHome agentCoreHome) {
		this.agentCoreHome = agentCoreHome;
	}
	
}
