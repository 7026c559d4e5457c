/*
 * Oracle home that records one required ID reference to an AgentCoreHome. The field starts null,
 * and the setter stores whatever it is given, including null.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for AgentPluginHome complex type.
 * 
 * 
 */
@XmlType(name = "AgentPluginHome", propOrder = {
	"agentCoreHome"
	})
public class AgentPluginHome extends OracleHome {
	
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
