/*
 * Extends ClusteredApp with three required name strings, its own WLCluster link and a required
 * list of FusionJ2EEApp references. The two links are tagged with association kinds, and both are
 * written as ID references.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(
    name="FusionClusterApp",
    propOrder={"fusion_apps_cluster_app", "deployedName", "shortName", "WLCluster", "fusionJ2EEApp" }
)
public class FusionClusterApp extends ClusteredApp {
	String fusion_apps_cluster_app;
    String	deployedName;
    String	shortName;

	@XmlElement(required = true)
	public String getFusion_apps_cluster_app() {
		return fusion_apps_cluster_app;
	}

	public void setFusion_apps_cluster_app(String fusion_apps_cluster_app) {
		this.fusion_apps_cluster_app = fusion_apps_cluster_app;
	}
	@XmlElement(required = true)
	public String getDeployedName() {
		return deployedName;
	}
	public void setDeployedName(String deployedName) {
		this.deployedName = deployedName;
	}
	@XmlElement(required = true)
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	// Tagged DEPLOYED_ON. This field is separate from ClusteredApp's private field of the same
	// name, and the overriding accessors below read and write only this one.
	@AssociationType(AssociationType.EnumType.DEPLOYED_ON)
    private WLCluster WLCluster = null;
	@Override
	@XmlElement
    @XmlIDREF
    public WLCluster getWLCluster() {
        return this.WLCluster;
    }

    @Override
    public void setWLCluster(WLCluster cluster) {
        this.WLCluster = cluster;
    }
	
	// Tagged CLUSTER_CONTAINS and required. It sits beside the inherited nodes list of
	// J2EEApplication references, a type that FusionJ2EEApp extends.
	@AssociationType(AssociationType.EnumType.CLUSTER_CONTAINS)
	private List<FusionJ2EEApp> fusionJ2EEApp = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<FusionJ2EEApp> getFusionJ2EEApp() {
        return this.fusionJ2EEApp;
    }

    public void setFusionJ2EEApp(List<FusionJ2EEApp> fusionJ2EEApp) {
        this.fusionJ2EEApp = fusionJ2EEApp;
    }

}
