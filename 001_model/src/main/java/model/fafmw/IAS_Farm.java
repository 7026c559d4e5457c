/*
 * Maps a farm to XML with JAXB: a required farm name plus lists of HTTP servers, GOPServer entries
 * and OID entries, each written as the referenced object's ID rather than a nested copy.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name="IAS_Farm", propOrder={"oracle_ias_farm", "HTTPServer", "GOPServer", "OID"})
public class IAS_Farm extends AbstractBaseTarget{
	String oracle_ias_farm;
	
	@XmlElement(required=true)
	public String getOracle_ias_farm() {
		return oracle_ias_farm;
	}
	public void setOracle_ias_farm(String p) {
		this.oracle_ias_farm = p;
	}
	
	// Null until set, and then omitted when marshalled. Because of @XmlIDREF, each listed server
	// must itself appear in the same XML document with a matching ID, or its reference cannot be
	// resolved on unmarshal.
	private List<OracleHTTPServer> HTTPServer = null;
	
	@XmlElement
	@XmlIDREF
	public List<OracleHTTPServer> getHTTPServer() {
		return HTTPServer;
	}
	
	public void setHTTPServer(List<OracleHTTPServer> s) {
        this.HTTPServer = s;
    }
	
	private List<GOPServer> GOPServer = null;
	
	@XmlElement
	@XmlIDREF
	public List<GOPServer> getGOPServer() {
		return GOPServer;
	}
	
	public void setGOPServer(List<GOPServer> s) {
        this.GOPServer = s;
    }
	
	private List<OID> OID = null;
	
	@XmlElement
	@XmlIDREF
	public List<OID> getOID() {
		return OID;
	}
	
	public void setOID(List<OID> s) {
        this.OID = s;
    }
}
