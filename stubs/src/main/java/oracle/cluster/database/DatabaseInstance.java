// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.database;

import oracle.cluster.server.Node;

/**
 * An instance of a cluster database.
 */
public interface DatabaseInstance
{
    String getUserAssignedName();

    /**
     * The node the instance is configured on.
     */
    Node node() throws InstanceException;
}
