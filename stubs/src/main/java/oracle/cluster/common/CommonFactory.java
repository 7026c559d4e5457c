// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.crs.NoVersionAvailableException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.ClusterRegistry;

/**
 * Gives the cluster described by the cluster registry (see ClusterRegistry for its keys).
 */
public class CommonFactory
{
    private static CommonFactory instance = null;

    public static synchronized CommonFactory getInstance()
    {
        if (instance == null)
        {
            instance = new CommonFactory();
        }
        return instance;
    }

    public Cluster getCluster() throws ClusterException, ManageableEntityException
    {
        try
        {
            Properties registry = ClusterRegistry.load();
            return new RegistryCluster(ClusterRegistry.get(registry, "cluster.name"), registry);
        }
        catch (IOException e)
        {
            throw new ClusterException(e.getMessage(), e);
        }
    }

    static class RegistryNode implements Node
    {
        private final String name;

        RegistryNode(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    static class RegistryCluster implements Cluster
    {
        private final String name;
        private final Properties registry;

        RegistryCluster(String name, Properties registry)
        {
            this.name = name;
            this.registry = registry;
        }

        public String getName()
        {
            return name;
        }

        public List<Listener> fetchListeners() throws ClusterException, NotExistsException
        {
            List<Listener> listeners = new ArrayList<Listener>();
            for (String key : ClusterRegistry.getList(registry, "listeners"))
            {
                listeners.add(new RegistryListener(key, registry));
            }
            return listeners;
        }

        /**
         * Throws NotExistsException when the registry lists no database.
         */
        public List<Database> fetchDatabases() throws ClusterException, NotExistsException
        {
            List<Database> databases = new ArrayList<Database>();
            for (String key : ClusterRegistry.getList(registry, "databases"))
            {
                databases.add(new RegistryDatabase(key, registry));
            }
            if (databases.isEmpty())
            {
                throw new NotExistsException("No database is registered in cluster " + name);
            }
            return databases;
        }
    }

    static class RegistryDatabase implements Database
    {
        private final String key;
        private final Properties registry;

        RegistryDatabase(String key, Properties registry)
        {
            this.key = key;
            this.registry = registry;
        }

        private String value(String item) throws DatabaseException
        {
            try
            {
                return ClusterRegistry.get(registry, "db." + key + "." + item);
            }
            catch (IOException e)
            {
                throw new DatabaseException(e.getMessage(), e);
            }
        }

        public String getName()
        {
            return "ora." + key + ".db";
        }

        public String getDBName() throws DatabaseException
        {
            return value("name");
        }

        public Object version() throws SoftwareModuleException, NoVersionAvailableException
        {
            String version = registry.getProperty("db." + key + ".version");
            if (version == null || version.trim().equals(""))
            {
                throw new NoVersionAvailableException("No version is registered for database " + key);
            }
            return version.trim();
        }

        /**
         * The nodes that hold an instance of the database, in the order of the instances.
         */
        public List<Node> nodes() throws DatabaseException, NotExistsException
        {
            List<Node> nodes = new ArrayList<Node>();
            List<String> names = new ArrayList<String>();
            for (DatabaseInstance instance : configuredInstances())
            {
                String node = ((RegistryInstance)instance).nodeName;
                if (!names.contains(node))
                {
                    names.add(node);
                    nodes.add(new RegistryNode(node));
                }
            }
            return nodes;
        }

        public String getOracleHome(Node node) throws DatabaseException, NotExistsException
        {
            for (Node n : nodes())
            {
                if (n.getName().equals(node.getName()))
                {
                    try
                    {
                        return ClusterRegistry.getPath(registry, "db." + key + ".home");
                    }
                    catch (IOException e)
                    {
                        throw new DatabaseException(e.getMessage(), e);
                    }
                }
            }
            throw new NotExistsException("Database " + key + " is not configured on node " + node.getName());
        }

        public boolean isClusterDatabase() throws DatabaseException
        {
            return Boolean.parseBoolean(value("cluster"));
        }

        public List<DatabaseInstance> configuredInstances() throws DatabaseException, NotExistsException
        {
            List<DatabaseInstance> instances = new ArrayList<DatabaseInstance>();
            for (String item : ClusterRegistry.getList(registry, "db." + key + ".instances"))
            {
                int at = item.indexOf('@');
                if (at <= 0 || at == item.length() - 1)
                {
                    throw new DatabaseException("Instance " + item + " of database " + key + " is not written name@node");
                }
                instances.add(new RegistryInstance(item.substring(0, at), item.substring(at + 1)));
            }
            return instances;
        }

        public String toString()
        {
            return getName();
        }
    }

    static class RegistryInstance implements DatabaseInstance
    {
        private final String name;
        private final String nodeName;

        RegistryInstance(String name, String nodeName)
        {
            this.name = name;
            this.nodeName = nodeName;
        }

        public String getUserAssignedName()
        {
            return name;
        }

        public Node node()
        {
            return new RegistryNode(nodeName);
        }
    }

    static class RegistryListener implements Listener
    {
        private final String key;
        private final Properties registry;

        RegistryListener(String key, Properties registry)
        {
            this.key = key;
            this.registry = registry;
        }

        public String getName()
        {
            return "ora." + key + ".lsnr";
        }

        /**
         * The listener's resource runs on the nodes the registry gives for it.
         */
        public CRSResource crsResource()
        {
            return new CRSResource()
            {
                public List<Node> fetchRunningNodes()
                {
                    List<Node> nodes = new ArrayList<Node>();
                    for (String node : ClusterRegistry.getList(registry, "listener." + key + ".nodes"))
                    {
                        nodes.add(new RegistryNode(node));
                    }
                    return nodes;
                }
            };
        }

        public String getOracleHome(Node node) throws ListenerException
        {
            try
            {
                return ClusterRegistry.getPath(registry, "listener." + key + ".home");
            }
            catch (IOException e)
            {
                throw new ListenerException(e.getMessage(), e);
            }
        }
    }
}
