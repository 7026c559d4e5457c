/*
 * Maps a node manager for JAXB: login and listen settings, custom identity keystore settings, a
 * machine name and type, and ID references to the servers and machines it manages. Scalar fields
 * hold values read from XML. The two lists point at objects that must have their own IDs elsewhere
 * in the same document. The propOrder list names every mapped property in the order it is written.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name="NodeManager", propOrder={"username", "password", "listenAddress",
		"listenPort", "meSource", "targetTypeId", "customIdentityAlias","customIdentityKeyStoreFileName",
		"customIdentityPrivateKeyPassPhrase", "machineName", "NMtype", "WLServer", "WLSMachines"})
public class NodeManager extends BaseSWComponent {
	String username;
	String password;
	String listenAddress;
	// The port is kept as text, so no range or number check is made here; whatever string is set
	// is written unchanged.
	String listenPort;
	// As a primitive it is always marshalled, so an unset value appears as false rather than being
	// omitted.
	boolean meSource;
	
	@XmlElement(required=true)
	public String getUsername() {
		return username;
	}

	public void setUsername(String p) {
		this.username = p;
	}
	
	@XmlElement(required=true)
	public String getPassword() {
		return password;
	}

	public void setPassword(String p) {
		this.password = p;
	}
	
	@XmlElement(required=false)
	public String getListenAddress() {
		return listenAddress;
	}

	public void setListenAddress(String p) {
		this.listenAddress = p;
	}
	
	@XmlElement(required=false)
	public String getListenPort() {
		return listenPort;
	}

	public void setListenPort(String p) {
		this.listenPort = p;
	}
	
	@XmlElement(required=false)
	public boolean getMeSource() {
		return meSource;
	}

	public void setMeSource(boolean p) {
		this.meSource = p;
	}
	
	// This is static, so one value is shared by every NodeManager, and a change to it affects all
	// instances at once.
	static String targetTypeId = "weblogic_nodemanager";
	protected String customIdentityAlias;
	protected String customIdentityKeyStoreFileName;
	protected String customIdentityPrivateKeyPassPhrase;
	String machineName;
	String NMtype;

	// The getter returns the static field, so every NodeManager marshals the same target type
	// string.
	@Override
	@XmlElement(required=false, defaultValue = "weblogic_nodemanager")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	@XmlElement(required=false)
	public String getCustomIdentityAlias() {
		return this.customIdentityAlias;
	}
	
	public void setCustomIdentityAlias(String p) {
		this.customIdentityAlias = p;
	}

	@XmlElement(required=false)
	public String getCustomIdentityKeyStoreFileName() {
		return this.customIdentityKeyStoreFileName;
	}
	
	public void setCustomIdentityKeyStoreFileName(String p) {
		this.customIdentityKeyStoreFileName = p;
	}

	@XmlElement(required=false)
	public String getCustomIdentityPrivateKeyPassPhrase() {
		return this.customIdentityPrivateKeyPassPhrase;
	}
	
	public void setCustomIdentityPrivateKeyPassPhrase(String p) {
		this.customIdentityPrivateKeyPassPhrase = p;
	}

	/**
	 * @return the machineName
	 */
	@XmlElement(required=false)
	public String getMachineName() {
		return machineName;
	}

	/**
	 * @param machineName the machineName to set
	 */
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	/**
	 * @return the NMtype
	 */
	@XmlElement(required=false)
	public String getNMtype() {
		return NMtype;
	}

	/**
	 * @param nMtype the NMtype to set
	 */
	public void setNMtype(String nMtype) {
		NMtype = nMtype;
	}
	
	// Each WLServer in this list is written as its ID.
	private List<WLServer> WLServer = null;
	
	@XmlElement
	@XmlIDREF
	public List<WLServer> getWLServer() {
		return WLServer;
	}
	
	public void setWLServer(List<WLServer> s) {
        this.WLServer = s;
    }
	
	private List<WLSMachine> WLSMachines = null;
	
	// Marked required for schema generation; while the list is null nothing is written, and each
	// entry is an ID reference.
	@XmlElement( required=true)
	@XmlIDREF
	public List<WLSMachine> getWLSMachines() {
		return WLSMachines;
	}
	
	public void setWLSMachines(List<WLSMachine> l) {
		this.WLSMachines = l;
	}
	
	
	void stop(){
		
	}
	
	void start(){
		
	}
	
	void configure(){
		
	}
	
	void create(){
		
	}
	
	void validate(){
		
	}
	
	void enrollDomain(){
		
	}
	
	public void startManagedServer(){
		
	}
	
	public void stopManagedServer(){
		
	}
}
