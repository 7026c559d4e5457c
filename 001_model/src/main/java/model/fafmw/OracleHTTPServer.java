/*
 * Maps an HTTP server component for JAXB: listen address and port, a template flag, and ID
 * references to WLServer, WLCluster and WLDomain lists. Primitive fields are always marshalled,
 * while null references and null lists are omitted.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name="OracleHTTPServer", propOrder={"listenAddress", "listenPort",
	"templateBased", "WLS" , "WLCluster", "WLDomain"})
public class OracleHTTPServer extends BaseSWComponent {
	// Left null until set, so an unset address is omitted when marshalled.
	String listenAddress;
	// Defaults to 0, and since it is a primitive an unset port is still written, as 0.
	int listenPort;
	// Defaults to false and, being primitive, is always written.
	boolean templateBased;
	
	@XmlElement(required=false)
	public String getListenAddress() {
		return this.listenAddress;
	}

	public void setListenAddress(String p) {
		this.listenAddress = p;
	}
	
	@XmlElement(required=false)
	public int getListenPort() {
		return this.listenPort;
	}

	public void setListenPort(int p) {
		this.listenPort = p;
	}
	
	@XmlElement(required=false)
	public boolean getTemplateBased() {
		return this.templateBased;
	}

	public void setTemplateBased(boolean  p) {
		this.templateBased = p;
	}
	
	// The getter name getWLS gives property "WLS", which is how propOrder names it. Each server is
	// written as its ID.
	private List<WLServer> WLS = null;
	
	@XmlElement
	@XmlIDREF
	public List<WLServer> getWLS() {
		return WLS;
	}
	
	public void setWLS(List<WLServer> s) {
        this.WLS = s;
    }
	
	private List<WLCluster> WLCluster = null;
	
	@XmlElement
	@XmlIDREF
	public List<WLCluster> getWLCluster() {
		return WLCluster;
	}
	
	public void setWLCluster(List<WLCluster> s) {
        this.WLCluster = s;
    }
	
	private List<WLDomain> WLDomain = null;
	
	@XmlElement
	@XmlIDREF
	public List<WLDomain> getWLDomain() {
		return WLDomain;
	}
	
	public void setWLDomain(List<WLDomain> s) {
        this.WLDomain = s;
    }
	
	void applyPrerequisiteFixup(){
		
	}
	
	void applyTemplate(){
		
	}
	
	void configure(){
		
	}
	
	void configureSecurity(){
		
	}
	
	void install(){
		
	}
	
	void runPrerequisite(){
		
	}
	
	void start(){
		
	}
	
	void stop(){
		
	}
	
	void uninstall(){
		
	}
	
	void validate(){
		
	}
}
