/*
 * Oracle home that refers back to one required AgentBaseHome by ID. Setting base does not add this
 * home to that AgentBaseHome's agentHome list.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for AgentCoreHome complex type.
 * 
 * 
 */
@XmlType(name = "AgentCoreHome", propOrder = {
	"targetTypeId",	
	"base"
	})
public class AgentCoreHome extends OracleHome {

	@Override
	@XmlElement(required = true)
	public String getTargetTypeId() {
		return targetTypeId;
	}
	// Shared by all instances and null until assigned, since it has no initializer.
	static String targetTypeId; 

	private AgentBaseHome base = null;

	@XmlElement(required = true)
	@XmlIDREF
	public AgentBaseHome getBase() {
		return base;
	}

	public void setBase(AgentBaseHome base) {
		this.base = base;
	}
	
}
