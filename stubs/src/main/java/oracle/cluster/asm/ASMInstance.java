// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.asm;

import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

/**
 * One instance of the cluster's storage manager.
 */
public interface ASMInstance
{
    String getName();

    /**
     * The node the instance runs on.
     */
    Node node() throws NotExistsException, NodeException;
}
