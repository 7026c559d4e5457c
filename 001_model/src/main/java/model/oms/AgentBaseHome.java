/*
 * Oracle home whose XML form holds a type id and ID references to AgentCoreHome entries. Those
 * entries point back through their own base reference, which is set separately.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for AgentBaseHome complex type.
 * 
 * 
 */
@XmlType(name = "AgentBaseHome", propOrder = {
	"targetTypeId",	
	"agentHome"
	})
public class AgentBaseHome extends OracleHome {

	@Override
	@XmlElement(required = true)
	public String getTargetTypeId() {
		return targetTypeId;
	}
	// Static with no initializer, so one value serves every instance and the getter returns null
	// until it is assigned.
	static String targetTypeId;
	
	private List<AgentCoreHome> agentHome = null;

	@XmlElement
	@XmlIDREF
	public List<AgentCoreHome> getAgentHome() {
		return agentHome;
	}

	public void setAgentHome(List<AgentCoreHome> agentHome) {
		this.agentHome = agentHome;
	}

	
}
