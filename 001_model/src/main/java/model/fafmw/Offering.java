/*
 * Maps an offering for JAXB: its monitoring mode, name and version, plus two lists of
 * FusionClusterApp references, one optional and one required. Name and version override
 * AbstractBaseTarget's accessors, so they are stored in this class's own fields.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * The entries in propOrder must match the property names derived from the getters, such as
 * "optinalApp" from getOptinalApp, spelled as it stands.
 */
@XmlType(name="Offering", propOrder={"monMode" ,"name", "version", "optinalApp" , "mandatoryApp" })
public class Offering extends AbstractBaseTarget {
	String monMode;
	String name;
	String version;
	
	
	@XmlElement(required=false)
    public String getMonMode() {
    	return monMode;
    }
    
    public void setMonMode(String monMode){
    	this.monMode = monMode;
    }
    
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
    public String getVersion() {
		return version;
	}
	@Override
	public void setVersion(String p) {
		this.version = p;
	}
    
    // Each app is written as its ID. While the list is null the element is left out entirely.
    private List<FusionClusterApp> optinalApp = null;
    
    @XmlElement
	@XmlIDREF
    public List<FusionClusterApp> getOptinalApp() { 
    	return this.optinalApp;
    }
    
    public void setOptinalApp(List<FusionClusterApp> o) {        
        this.optinalApp = o;
    }
    
    private List<FusionClusterApp> mandatoryApp = null;
    
    // Marked required for schema generation only; marshalling a null list writes nothing for it.
    @XmlElement(required=true)
	@XmlIDREF
    public List<FusionClusterApp> getMandatoryApp() { 
    	return mandatoryApp;
    }
    
    public void setMandatoryApp(List<FusionClusterApp> o) {        
        this.mandatoryApp = o;
    }
}
