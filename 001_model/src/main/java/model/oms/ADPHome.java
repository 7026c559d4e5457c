/*
 * Plugin home that adds a list of ADPManager instances, written to XML as ID references, to the
 * OMS home link and type id it inherits from PluginHome.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>java class for ADPHome complex type.
 * 
 * 
 */
@XmlType(name = "ADPHome", propOrder = {
	"ADPinstances"
	})
public class ADPHome extends PluginHome {
	
	private List<ADPManager> ADPinstances = null;

	@XmlElement
	@XmlIDREF
	public List<ADPManager> getADPinstances() {
		return ADPinstances;
	}

	public void setADPinstances(List<ADPManager> aDPinstances) {
		ADPinstances = aDPinstances;
	}
	
}
