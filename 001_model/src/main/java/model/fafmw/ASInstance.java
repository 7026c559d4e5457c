/*
 * Models an instance component with an optional directory path and name, plus references to
 * WLDomain and OracleHTTPServer objects that are written as IDs.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(
    name="ASInstance",
    propOrder={"dirPath", "name", "domains", "HTTPServers"}
)
public class ASInstance extends BaseSWComponent {

	String dirPath;
	String name;

	@XmlElement(required = false)
	public String getDirPath() {
		return dirPath;
	}
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}
	// Overrides the inherited name accessors so the name is kept in this class's own field and
	// emitted as an optional element at the position propOrder gives it.
	@Override
	@XmlElement(required = false)
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}

    // Each listed domain is written as its XML ID, and leaving the list null omits the element
    // entirely.
    private List<WLDomain> domains = null;
    @XmlElement
    @XmlIDREF
    public List<WLDomain> getDomains() {
        return domains;
    }
    public void setDomains(List<WLDomain> value) {
        domains = value;
    }

    private List<OracleHTTPServer> HTTPServers = null;
    
    @XmlElement
    @XmlIDREF
    public List<OracleHTTPServer> getHTTPServers() {
        return HTTPServers;
    }
    public void setHTTPServers(List<OracleHTTPServer> value) {
        HTTPServers = value;
    }
	
	
    void configure() {
		
	}

	void create() {
		
	}
}
