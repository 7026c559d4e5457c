/*
 * Oracle home that lists, by ID reference, the OMS instances and plugin homes tied to it. Each
 * PluginHome names this home back through homeOMS, and that link is set separately.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for OMSHome complex type.
 * 
 * 
 */
@XmlType(name = "OMSHome", propOrder = {
	"targetTypeId", 
	"OMS", 
	"homePlugins"
	})
public class OMSHome extends OracleHome {
	
	@Override
	@XmlElement(required = true, defaultValue = "OMSHome")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	
	// Writes the static field, so a call on any instance changes the type id that every OMSHome
	// reports.
	public void setTargetTypeId(String targetTypeId) {
		OMSHome.targetTypeId = targetTypeId;
	}

	static String targetTypeId = "OMSHome";
	
	private List<OMS> OMS = null;
	
	@XmlElement
	@XmlIDREF
	public List<OMS> getOMS() {
		return OMS;
	}

	public void setOMS(List<OMS> oms) {
		OMS = oms;
	}
	
	private List<PluginHome> homePlugins = null;
	
	@XmlElement
	@XmlIDREF
	public List<PluginHome> getHomePlugins() {
		return homePlugins;
	}

	public void setHomePlugins(List<PluginHome> homePlugins) {
		this.homePlugins = homePlugins;
	}

}
