/*
 * Describes a clustered application target with its type ID, the J2EEApplication nodes that make
 * it up and an optional WLCluster, all bound to XML with the nodes and cluster held as ID
 * references.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(
    name="ClusteredApp",
    propOrder={
    	"targetTypeId", "nodes", "WLCluster"
    }
)
public class ClusteredApp extends AbstractBaseTarget {
	// An instance field that defaults to j2ee_application_cluster. Unlike ApplTop's static ID, it
	// has a setter, so each object can change it, and FusionClusterApp inherits it.
	String targetTypeId = "j2ee_application_cluster";
	@Override
	@XmlElement(required = false, defaultValue="j2ee_application_cluster")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	public void setTargetTypeId( String id ) {
		targetTypeId = id;
	}
	private List<J2EEApplication> nodes = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<J2EEApplication> getNodes() {
        return this.nodes;
    }

    public void setNodes(List<J2EEApplication> nodes) {
        this.nodes = nodes;
    }
    
    // FusionClusterApp overrides these accessors and keeps its own field, so for its instances
    // this field is never written through them and stays null.
    private WLCluster WLCluster = null;
    @XmlElement
    @XmlIDREF
    public WLCluster getWLCluster() {
        return this.WLCluster;
    }

    public void setWLCluster(WLCluster cluster) {
        this.WLCluster = cluster;
    }


}
