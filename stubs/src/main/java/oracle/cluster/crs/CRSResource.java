// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.crs;

import java.util.List;

import oracle.cluster.server.Node;
import oracle.ops.mgmt.nodeapps.NodeException;

/**
 * A resource registered with the cluster layer.
 */
public interface CRSResource
{
    /**
     * The nodes the resource is running on.
     */
    List<Node> fetchRunningNodes() throws CRSException, NodeException;
}
