/*
 * Maps a server cluster for JAXB. It carries addressing, messaging, monitoring and channel
 * settings, a shared target type string, a required reference to its domain, and required lists of
 * member servers and clustered apps. Reference properties are written as IDs of objects elsewhere
 * in the document, while primitive settings are always written.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * The order here sets the element order on output. Each name must match a property derived from a
 * getter, such as "isJRFEnabled" from getIsJRFEnabled.
 */
@XmlType(name="WLCluster", propOrder={"clusterAddress", "broadcastChannel","isJRFEnabled", "messagingMode", "monMode", "multicastAddress",
		"multicastPort", "objectName", "serverNames", "serviceURL", "meSource", 
		"unicastChannel", "targetTypeId","WLDomain", "WLServers", "appClusters"})
public class WLCluster extends AbstractBaseTarget {
	String clusterAddress;
	String broadcastChannel;
	boolean isJRFEnabled;
	String messagingMode;
	String monMode;
	String multicastAddress;
	// A primitive int, so when unset it is written as 0 rather than omitted.
	int multicastPort;
	String objectName;
	String serverNames;
	String serviceURL;
	// A primitive boolean, so it always appears in output, as false by default.
	boolean meSource;
	String unicastChannel;

	@XmlElement(required=true)
	public String getClusterAddress() {
		return this.clusterAddress;
	}

	public void setClusterAddress(String p) {
		this.clusterAddress = p;
	}

	@XmlElement(required=false)
	public String getBroadcastChannel() {
		return this.broadcastChannel;
	}

	public void setBroadcastChannel(String p) {
		this.broadcastChannel = p;
	}

	@XmlElement(required=false)
	public boolean getIsJRFEnabled() {
		return this.isJRFEnabled;
	}

	public void setIsJRFEnabled(boolean p) {
		this.isJRFEnabled = p;
	}

	@XmlElement(required=false)
	public String getMessagingMode() {
		return this.messagingMode;
	}

	public void setMessagingMode(String p) {
		this.messagingMode = p;
	}

	@XmlElement(required=false)
	public String getMonMode() {
		return this.monMode;
	}

	public void setMonMode(String p) {
		this.monMode = p;
	}

	@XmlElement(required=false)
	public String getMulticastAddress() {
		return this.multicastAddress;
	}

	public void setMulticastAddress(String p) {
		this.multicastAddress = p;
	}

	@XmlElement(required=false)
	public int getMulticastPort() {
		return this.multicastPort;
	}

	public void setMulticastPort(int p) {
		this.multicastPort = p;
	}

	@XmlElement(required=false)
	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(String p) {
		this.objectName = p;
	}

	@XmlElement(required=false)
	public String getServerNames() {
		return this.serverNames;
	}

	public void setServerNames(String p) {
		this.serverNames = p;
	}

	@XmlElement(required=false)
	public String getServiceURL() {
		return this.serviceURL;
	}

	public void setServiceURL(String p) {
		this.serviceURL = p;
	}

	@XmlElement(required=false)
	public boolean getMeSource() {
		return this.meSource;
	}

	public void setMeSource(boolean p) {
		this.meSource = p;
	}

	@XmlElement(required=false)
	public String getUnicastChannel() {
		return this.unicastChannel;
	}

	public void setUnicastChannel(String p) {
		this.unicastChannel = p;
	}

	// This field is static, so every WLCluster shares one value. A write through any subclass or
	// instance changes it for all of them.
	protected static String targetTypeId = "weblogic_cluster";

	// The getter returns the shared static value, so every cluster marshals the same target type
	// string. The defaultValue gives the same text for an empty element on unmarshal.
	@Override
	@XmlElement(required=false, defaultValue = "weblogic_cluster")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	
	private WLDomain WLDomain = null;
	
	// Written as the domain's ID, so the domain object must be present in the same document.
	@XmlElement(required=true)
	@XmlIDREF
	public WLDomain getWLDomain() {
		return WLDomain;
	}
	
	public void setWLDomain(WLDomain w) {
		this.WLDomain = w;
	}
	
	private List<WLServer> WLServers = null;
	
	// Each member server is written as its ID. Required affects only a generated schema, and a
	// null list is still omitted.
	@XmlElement(required=true)
	@XmlIDREF
	public List<WLServer> getWLServers() {
		return WLServers;
	}
	
	public void setWLServers(List<WLServer> s) {
        this.WLServers = s;
    }
	
	private List<ClusteredApp> appClusters = null;
	
	// Each ClusteredApp, including an SOAInfraClusterApp, is written as its ID.
	@XmlElement(required=true)
	@XmlIDREF
	public List<ClusteredApp> getAppClusters() {
		return appClusters;
	}
	
	public void setAppClusters(List<ClusteredApp> s) {
        this.appClusters = s;
    }
	
	void start(){
	
	}
	
	void stop(){
	
	}
}
