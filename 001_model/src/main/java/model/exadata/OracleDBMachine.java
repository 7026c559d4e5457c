/*
 * Groups the parts of one machine target for XML binding: cells, Ethernet switches, computing-node
 * hosts and one IBNetwork. Every part is held by reference, so the machine element lists IDs, and
 * the part objects must be serialized elsewhere in the same document for reading to resolve them.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.Host;

@XmlType(
    name="OracleDBMachine",
    propOrder={
    	"cells", "switchesEthernet", "computingNodes", "IBNetworkSystem"
    }
)
public class OracleDBMachine extends AbstractBaseTarget {
    // Marked required in the generated schema, but JAXB does not enforce that without schema
    // validation, so a null list simply writes no cells elements.
    private List<ExadataCell> cells = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<ExadataCell> getCells() {
        return this.cells;
    }

    public void setCells(List<ExadataCell> cells) {
        this.cells = cells;
    }

    // Optional, like computingNodes; only cells and IBNetworkSystem are marked required.
    private List<EthernetSwitch> switchesEthernet = null;
    @XmlElement
    @XmlIDREF
    public List<EthernetSwitch> getSwitchesEthernet() {
        return this.switchesEthernet;
    }

    public void setSwitchesEthernet(List<EthernetSwitch> switchesEthernet) {
        this.switchesEthernet = switchesEthernet;
    }

    private List<Host> computingNodes = null;
    @XmlElement
    @XmlIDREF
    public List<Host> getComputingNodes() {
        return this.computingNodes;
    }

    public void setComputingNodes(List<Host> computingNodes) {
        this.computingNodes = computingNodes;
    }

    // A single reference rather than a list. Its setter takes a parameter named network but stores
    // it into this field.
    private IBNetwork IBNetworkSystem = null;
    @XmlElement(required = true)
    @XmlIDREF
    public IBNetwork getIBNetworkSystem() {
        return this.IBNetworkSystem;
    }

    public void setIBNetworkSystem(IBNetwork network) {
        this.IBNetworkSystem = network;
    }

}
