/*
 * Connection target that holds logon, URL, password, port and IP as required string elements,
 * marshalled by JAXB in propOrder order.
 */
package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The trailing comma after "targetTypeId" is allowed in a Java array initializer and adds no
 * entry.
 */
@XmlType(name = "SystemInterface", propOrder = { "logon", "URL", "password", "port", "IP", "targetTypeId", })
public class SystemInterface extends AbstractBaseTarget {

	String logon;

	@XmlElement(required = true)
	public String getLogon() {
		return logon;
	}

	public void setLogon(String logon) {
		this.logon = logon;
	}

	String URL;

	@XmlElement(required = true)
	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}

	String password;

	@XmlElement(required = true)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// The port is held as text, so no number format or range is checked.
	String port;

	@XmlElement(required = true)
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	String IP;

	@XmlElement(required = true)
	public String getIP() {
		return IP;
	}

	public void setIP(String ip) {
		IP = ip;
	}

	// The field is static and package-private, so any assignment changes the value for every
	// SystemInterface at once.
	static String targetTypeId = "SystemInterface";

	// Returns the shared static value, "SystemInterface" unless it is reassigned; unlike Host and
	// OracleHome, the annotation gives no defaultValue.
	@Override
	@XmlElement(required = true)
	public String getTargetTypeId() {
		return targetTypeId;
	}
}
