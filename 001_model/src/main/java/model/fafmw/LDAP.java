/*
 * Maps an LDAP system interface for JAXB with two required elements: an SSL flag and an LDAP type
 * string.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name="LDAP", propOrder={"SSLMode", "LDAPtype"})
public class LDAP extends SystemInterface {
	
	// Starts as true, so SSLMode is written as true unless setSSLMode(false) is called.
	boolean SSLMode = true;
	String LDAPtype;
	
	@XmlElement(required=true)
	public boolean getSSLMode() {
		return SSLMode;
	} 
	
	public void setSSLMode(boolean p) {
		this.SSLMode = p;
	}
	
	@XmlElement(required=true)
	public String getLDAPtype() {
		return LDAPtype;
	}
	
	public void setLDAPtype(String p) {
		this.LDAPtype = p;
	}
}
