/*
 * Software component for an agent that JAXB writes with a fixed type id and required ID references
 * to its OMS and its AgentCoreHome. The OMS keeps its own agents list, which setEM does not
 * update, so both sides must be set.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

/**
 * <p>java class for EMAgent complex type.
 * 
 * 
 */
@XmlType(name = "EMAgent", propOrder = {
	"targetTypeId",
	"EM",
	"homeAgent"
	})
public class EMAgent extends BaseSWComponent {
	
	public void deployPlugin(){

	}
	
	void start(){
		
	}
	
	void stop(){
		
	}
	
	@Override
	@XmlElement(required = true, defaultValue = "EMagent")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// Static, so every EMAgent reports the same id, and it matches the element's declared default.
	static String targetTypeId = "EMagent";
	
	private OMS EM = null;
	
	@XmlElement(required = true)
	@XmlIDREF
	public OMS getEM() {
		return EM;
	}
	
	public void setEM(OMS oms) {
		EM = oms;
	}

	private AgentCoreHome homeAgent = null;

	@XmlElement(required = true)
	@XmlIDREF
	public AgentCoreHome getHomeAgent() {
		return homeAgent;
	}

	public void setHomeAgent(AgentCoreHome homeAgent) {
		this.homeAgent = homeAgent;
	}
	
}
