// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

import java.util.List;

import oracle.cluster.database.Database;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.util.NotExistsException;

/**
 * The cluster as a whole.
 */
public interface Cluster
{
    String getName();

    List<Listener> fetchListeners() throws ClusterException, NotExistsException;

    List<Database> fetchDatabases() throws ClusterException, NotExistsException;
}
