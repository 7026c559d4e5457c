/*
 * Describes a product target with a required name, an optional platform and version, and a
 * required list of FusionClusterApp objects held by ID.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(
    name="FusionProduct",
    propOrder={"name", "platform", "version", "fusionClusterApp" }
)
public class FusionProduct extends AbstractBaseTarget {
	String	name;
	String	platform;
	String	version;
	
	// The name, platform and version accessors override the base class's and are backed by fields
	// declared here, so JAXB reads and writes these values in this class.
	@Override
	@XmlElement(required = true)
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	@XmlElement(required = false)
	public String getPlatform() {
		return platform;
	}

	@Override
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	@XmlElement(required = false)
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	
	
	// Each entry is written as an ID. FusionProductFamily's fusionClusteredApp list refers to the
	// same type.
	private List<FusionClusterApp> fusionClusterApp = null;
	@XmlElement(required = true)
    @XmlIDREF
    public List<FusionClusterApp> getFusionClusterApp() {
        return this.fusionClusterApp;
    }

    public void setFusionClusterApp(List<FusionClusterApp> fusionClusterApp) {
        this.fusionClusterApp = fusionClusterApp;
    }
	
	public void configure() {
		
	}
	
	void patch( ) {
		
	}
}
