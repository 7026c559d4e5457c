// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.database;

import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.NoVersionAvailableException;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

/**
 * A database registered with the cluster layer.
 */
public interface Database
{
    /**
     * The resource name, such as "ora.orcl.db".
     */
    String getName();

    String getDBName() throws DatabaseException;

    /**
     * The version of the database software; callers use its toString.
     */
    Object version() throws SoftwareModuleException, NoVersionAvailableException;

    /**
     * The nodes the database is configured on.
     */
    List<Node> nodes() throws DatabaseException, NotExistsException, NodeException;

    /**
     * The home the database runs from on the given node.
     */
    String getOracleHome(Node node) throws DatabaseException, NotExistsException, NodeException;

    boolean isClusterDatabase() throws DatabaseException;

    List<DatabaseInstance> configuredInstances() throws DatabaseException, NotExistsException;
}
