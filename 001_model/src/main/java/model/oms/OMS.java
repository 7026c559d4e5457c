/*
 * System interface for a management server whose XML form lists a type id and ID references to a
 * required DB, its agents, a required OMSHome, an EMPlatform and an EMConsole, in propOrder's
 * order. Each link is a plain field with no checks. The back-references on the other side,
 * OMSHome's OMS list and EMAgent's EM, are set independently.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;
import model.db_crs.DB;

/**
 * <p>java class for OMS complex type.
 * 
 * 
 */
@XmlType(name = "OMS", propOrder = {
	"targetTypeId",
	"DB",
	"agents", 
	"OMSHome",
	"EMplatform",
	"EMConsole"
	})
public class OMS extends SystemInterface {

	@Override
	@XmlElement(required = true, defaultValue = "OMS")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	static String targetTypeId = "OMS";
	
	private DB DB = null;
		
	@XmlElement(required = true)
	@XmlIDREF
	public DB getDB() {
		return DB;
	}
	
	public void setDB(DB DB) {
		this.DB = DB;
	}
	
	// Optional list that stays null when no agents are set. The setter keeps the caller's list
	// itself, so later edits to that list show here.
	private List<EMAgent> agents = null;

	@XmlElement
	@XmlIDREF
	public List<EMAgent> getAgents() {
		return agents;
	}

	public void setAgents(List<EMAgent> emAgents) {
		this.agents = emAgents;
	}
	
	private OMSHome OMSHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OMSHome getOMSHome() {
		return OMSHome;
	}

	public void setOMSHome(OMSHome home) {
		OMSHome = home;
	}

	private EMPlatform EMplatform = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMPlatform getEMplatform() {
		return EMplatform;
	}

	public void setEMplatform(EMPlatform platform) {
		EMplatform = platform;
	}
	
	private EMConsole EMConsole = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMConsole getEMConsole() {
		return EMConsole;
	}

	public void setEMConsole(EMConsole console) {
		EMConsole = console;
	}
	
}
