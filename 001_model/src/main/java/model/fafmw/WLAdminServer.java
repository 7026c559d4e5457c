/*
 * Maps an admin server for JAXB as a WLServer with login, protocol, URL, work directory and port
 * details. It also holds two required domain references, one active and one passive. Service URL,
 * work directory and domain override WLServer's accessors, so they live in this class's own
 * fields.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="WLAdminServer", propOrder={"userName", "password",  "protocol", "serviceURL",
	"workDirLoc", "URL", "port", "WLDomain", "passiveWLDomain"})
public class WLAdminServer extends WLServer {
	String userName;
	String password;
	String protocol;
	String serviceURL; 
	String workDirLoc;
	protected String URL;
	// A primitive int, so an unset port is marshalled as 0.
	int port;

	@XmlElement(required=true)
	public String getUserName() {
		return userName;
	}

	public void setUserName(String p) {
		this.userName = p;
	}

	@XmlElement(required=true)
	public String getPassword() {
		return password;
	}

	public void setPassword(String p) {
		this.password = p;
	}

	@XmlElement(required=false)
	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String p) {
		this.protocol = p;
	}

	@Override
	@XmlElement(required=false)
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public void setServiceURL(String p) {
		this.serviceURL = p;
	}

	@Override
	@XmlElement(required=false)
	public String getWorkDirLoc() {
		return workDirLoc;
	}

	@Override
	public void setWorkDirLoc(String p) {
		this.workDirLoc = p;
	}

	@XmlElement(required=false)
	public String getURL() {
		return URL;
	}

	public void setURL(String p) {
		this.URL = p;
	}

	@XmlElement(required=false)
	public int getPort() {
		return port;
	}

	public void setPort(int p) {
		this.port = p;
	}

	// Because this getter and setter override WLServer's, every call through a WLServer reference
	// reaches this field, not any field in the superclass.
	private WLDomain WLDomain = null;
	
	@Override
	@XmlElement(required=true)
	@XmlIDREF
	public WLDomain getWLDomain() {
		return WLDomain;
	}
	
	@Override
	public void setWLDomain(WLDomain w) {
		this.WLDomain = w;
	}
	
	// A second domain link kept apart from WLDomain; both are written as IDs and may refer to the
	// same domain.
	private WLDomain passiveWLDomain = null;
	
	@XmlElement(required=true)
	@XmlIDREF
	public WLDomain getPassiveWLDomain() {
		return passiveWLDomain;
	}
	
	public void setPassiveWLDomain(WLDomain w) {
		this.passiveWLDomain = w;
	}
	
}
