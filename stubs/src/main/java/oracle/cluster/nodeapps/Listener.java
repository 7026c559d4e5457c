// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.nodeapps;

import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

/**
 * A listener configured in the cluster.
 */
public interface Listener
{
    /**
     * The resource name, such as "ora.LISTENER.lsnr".
     */
    String getName();

    CRSResource crsResource() throws CRSException;

    /**
     * The home the listener runs from on the given node.
     */
    String getOracleHome(Node node) throws ListenerException, NotExistsException, NodeException;
}
