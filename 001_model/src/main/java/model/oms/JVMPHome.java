/*
 * Plugin home that, like ADPHome, adds a list of JVMPManager instances written as ID references.
 * When the list is unset, the getter returns null rather than an empty list.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>java class for JVMPHome complex type.
 * 
 * 
 */
@XmlType(name = "JVMPHome", propOrder = {
	"JVMPInstances"
	})
public class JVMPHome extends PluginHome {
	
	private List<JVMPManager> JVMPInstances = null;

	@XmlElement
	@XmlIDREF
	public List<JVMPManager> getJVMPInstances() {
		return JVMPInstances;
	}

	public void setJVMPInstances(List<JVMPManager> jVMPInstances) {
		JVMPInstances = jVMPInstances;
	}

	
}
