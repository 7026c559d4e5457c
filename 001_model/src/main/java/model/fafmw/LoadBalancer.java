/*
 * Maps a load balancer for JAXB as a list of HTTP servers. Each server is written as its ID, and
 * the list is left out while it is null.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name="LoadBalancer", propOrder={"HTTPServer"})
public class LoadBalancer extends BaseSWComponent {
	
	private List<OracleHTTPServer> HTTPServer = null;
	
	@XmlElement
	@XmlIDREF
	public List<OracleHTTPServer> getHTTPServer() {
		return HTTPServer;
	}
	
	public void setHTTPServer(List<OracleHTTPServer> s) {
        this.HTTPServer = s;
    }
}
