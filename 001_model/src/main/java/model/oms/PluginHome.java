/*
 * Oracle home for a plugin, written with a type id and a required ID reference to its OMSHome.
 * ADPHome and JVMPHome extend it and inherit both.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * <p>java class for PluginHome complex type.
 * 
 *
 */
@XmlType(name = "PluginHome", propOrder = {
	"targetTypeId",	
	"homeOMS"
	})
public class PluginHome extends OracleHome {
	
	@Override
	@XmlElement(required = true, defaultValue = "PluginHome")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	
	// ADPHome and JVMPHome don't override the getter, so they report this value too.
	static String targetTypeId = "PluginHome";
	
	private OMSHome homeOMS = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OMSHome getHomeOMS() {
		return homeOMS;
	}

	public void setHomeOMS(OMSHome homeOMS) {
		this.homeOMS = homeOMS;
	}
	

}
