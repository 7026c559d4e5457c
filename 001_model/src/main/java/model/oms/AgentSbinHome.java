/*
 * Oracle home holding one required ID reference to an AgentCoreHome and nothing else of its own.
 * The link is not mirrored on the AgentCoreHome side.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for AgentSbinHome complex type.
 * 
 * 
 */
@XmlType(name = "AgentSbinHome", propOrder = {
	"agentCoreHome"
	})
public class AgentSbinHome extends OracleHome {
	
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
