// Stand-in for the cluster management library (not available): the registry of the cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The cluster registry: a properties file at <cluster home>/crs/cluster.registry, the cluster home
 * being ORACLE_HOME (the system property, else the environment variable). It holds:
 * <pre>
 * cluster.name=...                 cluster.nodes=node1,node2          cluster.localnode=node1
 * crs.home=...                     crs.activeversion=11.2.0.3.0
 * asm.name=+ASM                    asm.instances=+ASM1@node1,+ASM2@node2
 * databases=orcl,...               db.orcl.name=orcl  db.orcl.home=...  db.orcl.version=...
 *                                  db.orcl.cluster=true  db.orcl.instances=orcl1@node1,orcl2@node2
 * listeners=LISTENER,...           listener.LISTENER.home=...  listener.LISTENER.nodes=node1,node2
 * </pre>
 * Lists are separated by commas; an instance is written name@node. A relative home path is taken
 * against the directory of the registry.
 */
public class ClusterRegistry
{
    public static File getFile() throws IOException
    {
        String home = System.getProperty("ORACLE_HOME");
        if (home == null || home.equals(""))
        {
            home = System.getenv("ORACLE_HOME");
        }
        if (home == null || home.equals(""))
        {
            throw new IOException("ORACLE_HOME is not set, so the cluster registry <ORACLE_HOME>/crs/cluster.registry cannot be found.");
        }
        return new File(home, "crs" + File.separator + "cluster.registry");
    }

    /**
     * Reads the registry afresh, so a change to the file is seen by the next call.
     */
    public static Properties load() throws IOException
    {
        File file = getFile();
        if (!file.isFile())
        {
            throw new IOException("The cluster registry " + file.getPath() + " does not exist.");
        }
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        return props;
    }

    /**
     * The value of a key that must be present.
     */
    public static String get(Properties props, String key) throws IOException
    {
        String value = props.getProperty(key);
        if (value == null || value.trim().equals(""))
        {
            throw new IOException("The cluster registry " + getFile().getPath() + " has no " + key + ".");
        }
        return value.trim();
    }

    /**
     * The absolute path that a key that must be present gives.
     */
    public static String getPath(Properties props, String key) throws IOException
    {
        return getFile().getAbsoluteFile().getParentFile().toPath().resolve(get(props, key)).normalize().toString();
    }

    /**
     * The items of a comma-separated list; empty when the key is absent.
     */
    public static List<String> getList(Properties props, String key)
    {
        List<String> items = new ArrayList<String>();
        String value = props.getProperty(key);
        if (value == null)
        {
            return items;
        }
        for (String item : value.split(","))
        {
            if (!item.trim().equals(""))
            {
                items.add(item.trim());
            }
        }
        return items;
    }
}
