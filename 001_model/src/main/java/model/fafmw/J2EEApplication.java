/*
 * Maps one deployed J2EE application for JAXB. It stores its own name, type and version by
 * overriding AbstractBaseTarget's accessors, adds cluster and server details, and links to one
 * clustered app and one WLServer by ID reference. The propOrder list fixes the element order when
 * marshalled.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name="J2EEApplication", propOrder={"name","type", "clusterName", 
	"isClusterApp", "isJRFEnabled", "monMode", "serverNames", "version", "targetTypeId",  "appCluster", "WLServer"})
public class J2EEApplication extends AbstractBaseTarget {
	
	String name;
	String type;
	String clusterName; 
	boolean isClusterApp;
	boolean isJRFEnabled ;
	String monMode;
	String serverNames;
	String version;
	
	// Overriding both accessors makes any caller that reaches them through AbstractBaseTarget read
	// and write this class's field.
	@Override
	@XmlElement(required=false)
	public String getName() {
		return name;
	}

	@Override
	public void setName(String p) {
		this.name = p;
	}
	
	@Override
	@XmlElement(required=false)
	public String getType() {
		return type;
	}

	@Override
	public void setType(String p) {
		this.type = p;
	}
	
	@XmlElement(required=false)
	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String p) {
		this.clusterName = p;
	}
	
	// JAXB takes the property name from the getter, so getIsClusterApp yields "isClusterApp", the
	// name used in propOrder. As a primitive it is always written, as false when never set.
	@XmlElement(required=false)
	public boolean getIsClusterApp() {
		return isClusterApp;
	}

	public void setIsClusterApp(boolean p) {
		this.isClusterApp = p;
	}
	
	@XmlElement(required=false)
	public boolean getIsJRFEnabled() {
		return isJRFEnabled;
	}

	public void setIsJRFEnabled(boolean p) {
		this.isJRFEnabled = p;
	}
	
	@XmlElement(required=false)
	public String getMonMode() {
		return monMode;
	}

	public void setMonMode(String p) {
		this.monMode = p;
	}
	
	@XmlElement(required=false)
	public String getServerNames() {
		return serverNames;
	}

	public void setServerNames(String p) {
		this.serverNames = p;
	}
	
	@Override
	@XmlElement(required=false)
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String p) {
		this.version = p;
	}
	
	// The initializer and the annotation's defaultValue agree, so a new object and an empty
	// element read back from XML both give "j2ee_application".
	String targetTypeId="j2ee_application";

	@Override
	@XmlElement(required=false, defaultValue="j2ee_application")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}
	
	private ClusteredApp appCluster = null;
	
	@XmlElement
	@XmlIDREF
	public ClusteredApp getAppCluster() {
		return appCluster;
	}
	
	public void setAppCluster(ClusteredApp s) {
        this.appCluster = s;
    }
	
	private WLServer WLServer = null;
		
	// Only this getter is annotated, and it marks the element as required in a generated schema.
	// The referenced server is written as its ID, so it must be present in the same document.
	@XmlElement(required=true)
	@XmlIDREF
	public WLServer getWLServer() {
		return WLServer;
	}
	
	public void setWLServer(WLServer w) {
		this.WLServer = w;
	}
	
	void stop() {
	}
	
	void start() {
	}
}
