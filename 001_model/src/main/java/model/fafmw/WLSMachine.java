/*
 * Holds a machine target as a JAXB bean with a source string, a shared static target type id, and
 * id links to the servers it hosts and to its node manager, marshalled in propOrder sequence.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "WLSMachine", propOrder = {
        
        "meSource",
        
        // BaseSWComponent attributes
        "targetTypeId",

        // other child components
        "WLServers", "nodeManager" })
public class WLSMachine extends BaseSWComponent {

	String meSource;
	@XmlElement(required = false)
	public String getMeSource() {
		return meSource;
	}

	public void setMeSource(String meSource) {
		this.meSource = meSource;
	}
	
	// Shared by every instance; the getter ignores instance state and there is no setter.
	protected static String targetTypeId = "weblogic_machine";

	@Override
	@XmlElement(required = false, defaultValue = "weblogic_machine")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// associated WLServer components at Machine level
	private List<WLServer> WLServers = null;

	// Null until set, and written as ids only; setting this list does not update each server's own
	// machine link.
	@XmlElement
	@XmlIDREF
	public List<WLServer> getWLServers() {
		return WLServers;
	}

	public void setWLServers(List<WLServer> list) {
		WLServers = list;
	}

	/**
	 * NodeManager related relationships
	 */
	// associated NodeManager
	private NodeManager nodeManager = null;

	@XmlElement(required = true)
	@XmlIDREF
	public NodeManager getNodeManager() {
		return this.nodeManager;
	}

	public void setNodeManager(NodeManager nodeManager) {
		this.nodeManager = nodeManager;
	}

	// service methods
	void addManagedServer() {
	}

	void configure() {
	}

	void create() {
	}

	void validate() {
	}

	
}
