/*
 * Describes a product family target: a required dbName, optional metricWS host, port, username and
 * password settings, identifying strings, and references to its products, cluster apps, three
 * WLDomain roles and an ESS. propOrder fixes all fifteen elements in the order given, with scalars
 * first and ID references last. Every reference is marshalled as the target's XML ID, so the
 * referenced objects must be serialized elsewhere in the same document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(
    name="FusionProductFamily",
    propOrder={"dbName", "metricWSHost", "metricWSPassword", "metricWSPort", "metricWSUsername",
    		   "moduleId", "name", "pillarName", "version",  "product",
    		   "fusionClusteredApp", "ASFDomain", "WLDomain", "ESS", "commonDomain"
    		   }
)
public class FusionProductFamily extends AbstractBaseTarget {
	// Of the nine scalars, only dbName is required; the other eight are optional elements.
	String	dbName;
	String	metricWSHost;
	String 	metricWSPassword;
	// A primitive int, so it reads 0 when unset and is always written, even though the element is
	// marked optional.
	int		metricWSPort;
	String	metricWSUsername;
	String	moduleId;
	String	name;
	String	pillarName;
	String	version;
	
	@XmlElement(required = true)
	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	@XmlElement(required = false)
	public String getMetricWSHost() {
		return metricWSHost;
	}

	public void setMetricWSHost(String metricWSHost) {
		this.metricWSHost = metricWSHost;
	}

	@XmlElement(required = false)
	public String getMetricWSPassword() {
		return metricWSPassword;
	}

	public void setMetricWSPassword(String metricWSPassword) {
		this.metricWSPassword = metricWSPassword;
	}

	@XmlElement(required = false)
	public int getMetricWSPort() {
		return metricWSPort;
	}

	public void setMetricWSPort(int metricWSPort) {
		this.metricWSPort = metricWSPort;
	}

	@XmlElement(required = false)
	public String getMetricWSUsername() {
		return metricWSUsername;
	}

	public void setMetricWSUsername(String metricWSUsername) {
		this.metricWSUsername = metricWSUsername;
	}

	@XmlElement(required = false)
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	// Overrides the base name accessors with this class's own field, and getVersion below does the
	// same for version.
	@XmlElement(required = false)
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@XmlElement(required = false)
	public String getPillarName() {
		return pillarName;
	}

	public void setPillarName(String pillarName) {
		this.pillarName = pillarName;
	}

	@XmlElement(required = false)
	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}
	
	// product and fusionClusteredApp are both tagged APPLICATION_CONTAINS and both required, and
	// each entry becomes an ID reference.
	@AssociationType(AssociationType.EnumType.APPLICATION_CONTAINS)
    private List<FusionProduct> product = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<FusionProduct> getProduct() {
        return this.product;
    }

    public void setProduct(List<FusionProduct> product) {
        this.product = product;
    }

    // The property is named fusionClusteredApp, unlike the fusionClusterApp name FusionProduct
    // uses for a list of the same type, and the XML element names follow these property names.
    @AssociationType(AssociationType.EnumType.APPLICATION_CONTAINS)
    private List<FusionClusterApp> fusionClusteredApp = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<FusionClusterApp> getFusionClusteredApp() {
        return this.fusionClusteredApp;
    }

    public void setFusionClusteredApp(List<FusionClusterApp> fusionClusteredApp) {
        this.fusionClusteredApp = fusionClusteredApp;
    }
	
    // Three WLDomain properties hold separate roles: ASFDomain is optional while WLDomain and
    // commonDomain are required. Nothing here stops two of them from naming the same domain ID.
    private WLDomain ASFDomain = null;
    @XmlElement
    @XmlIDREF
    public WLDomain getASFDomain() {
        return this.ASFDomain;
    }

    public void setASFDomain(WLDomain domain) {
        this.ASFDomain = domain;
    }
    // The field shares its type's simple name; inside this class the name resolves to the type
    // wherever a type is expected.
    private WLDomain WLDomain = null;
    @XmlElement(required = true)
    @XmlIDREF
    public WLDomain getWLDomain() {
        return this.WLDomain;
    }

    public void setWLDomain(WLDomain domain) {
        this.WLDomain = domain;
    }
    
    // A single required ESS reference, where ESS itself adds nothing to SystemInterface.
    private ESS ESS = null;
    @XmlElement(required = true)
    @XmlIDREF
    public ESS getESS() {
        return this.ESS;
    }

    public void setESS(ESS ess) {
        this.ESS = ess;
    }
 
    private WLDomain commonDomain = null;
    @XmlElement(required = true)
    @XmlIDREF
    public WLDomain getCommonDomain() {
        return this.commonDomain;
    }

    public void setCommonDomain(WLDomain commonDomain) {
        this.commonDomain = commonDomain;
    }

    void applyPrerequisiteFixup() {
		
	}
    
    void install() {
		
	}
    
    void runPrerequisite() {
    
    }
	
	void uninstall() {
		
	}
	
	void validate() {
		
	}
}
