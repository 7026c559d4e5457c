// Stand-in for the cluster management library (not available): commands and file copies on the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Runs commands and moves files on the nodes of a cluster that is simulated on this machine; it
 * never contacts another machine.
 * <ul>
 * <li>The local node is this machine. Its name is the system property cluster.localnode, else
 *     the environment variable CLUSTER_LOCALNODE, else the local node of the cluster registry
 *     (Cluster.getLocalNode), else the short host name.</li>
 * <li>Every other node is a folder: &lt;nodes dir&gt;/&lt;node name&gt;, the nodes dir being the
 *     system property cluster.nodes.dir, else the environment variable CLUSTER_NODES_DIR. The
 *     folder mirrors the directory that holds the nodes dir (the base): the path
 *     &lt;base&gt;/x on that node is &lt;nodes dir&gt;/&lt;node&gt;/x. A path outside the base
 *     is the same on every node.</li>
 * <li>A node is alive when it is the local node or its folder exists.</li>
 * <li>A command runs on a node through "sh -c", in the node's folder, with every path of the
 *     base in it turned into the node's path. It gets this program's environment, the entries
 *     given, and CLASSPATH set to this program's class path when it has none, so that it can
 *     start Java programs of the same build.</li>
 * </ul>
 */
public class ClusterCmd
{
    /** node status in a RemoteFileOperationException */
    private static final int ALIVE = 0;
    private static final int NOT_ALIVE = 1;

    private final File nodesDir;
    private final File baseDir;
    private final String localNode;

    public ClusterCmd() throws ClusterException
    {
        String dir = setting("cluster.nodes.dir", "CLUSTER_NODES_DIR");
        if (dir == null)
        {
            nodesDir = null;
            baseDir = null;
        }
        else
        {
            nodesDir = new File(dir).getAbsoluteFile().toPath().normalize().toFile();
            baseDir = nodesDir.getParentFile();
            if (baseDir == null)
            {
                throw new ClusterException("The nodes dir \"" + dir + "\" has no parent directory to mirror.");
            }
        }
        localNode = findLocalNode();
    }

    /**
     * Checks that each node answers within the timeout.
     *
     * @throws RemoteFileOperationException when a node is not alive; it holds the status of each node
     */
    public void areNodesAlive(String[] nodes, int timeout, Object unused)
        throws ClusterException, RemoteFileOperationException
    {
        if (nodes == null)
        {
            throw new ClusterException("No nodes given.");
        }
        Map<String, Integer> statuses = new HashMap<String, Integer>();
        List<String> down = new ArrayList<String>();
        for (String node : nodes)
        {
            boolean alive = isAlive(node);
            statuses.put(node, Integer.valueOf(alive ? ALIVE : NOT_ALIVE));
            if (!alive)
            {
                down.add(node);
            }
        }
        if (!down.isEmpty())
        {
            throw new RemoteFileOperationException("Nodes not alive: " + down, statuses);
        }
    }

    /**
     * Runs the command with its arguments and environment on each node.
     *
     * @throws ClusterException when a node is not alive or the command fails on it
     */
    public void runCmd(String cmd, String[] args, String[] env, String[] nodes)
        throws ClusterException
    {
        StringBuilder line = new StringBuilder(cmd);
        if (args != null)
        {
            for (String arg : args)
            {
                line.append(' ').append(arg.trim());
            }
        }
        for (String node : nodes)
        {
            runCmdOnNode(node, line.toString(), env);
        }
    }

    /**
     * Runs a shell command line on the node.
     *
     * @return the standard output and the standard error of the command
     * @throws ClusterException when the node is not alive or the command exits with a non-zero status
     */
    public String[] runCmdOnNode(String node, String command, String[] env)
        throws ClusterException
    {
        File dir = checkAlive(node);
        ProcessBuilder pb = new ProcessBuilder("sh", "-c", toNodeText(node, command));
        if (dir != null)
        {
            pb.directory(dir);
        }
        Map<String, String> environment = pb.environment();
        if (!environment.containsKey("CLASSPATH"))
        {
            environment.put("CLASSPATH", absoluteClassPath());
        }
        if (env != null)
        {
            for (String entry : env)
            {
                int eq = entry.indexOf('=');
                if (eq > 0)
                {
                    environment.put(entry.substring(0, eq), toNodeText(node, entry.substring(eq + 1)));
                }
            }
        }
        try
        {
            Process p = pb.start();
            p.getOutputStream().close();
            StreamReader err = new StreamReader(p.getErrorStream());
            err.start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            err.join();
            int status = p.waitFor();
            if (status != 0)
            {
                throw new ClusterException("The command \"" + command + "\" failed on node " + node
                                           + " with status " + status + ": " + out + err.text);
            }
            return new String[] {out, err.text};
        }
        catch (IOException e)
        {
            throw new ClusterException("Cannot run \"" + command + "\" on node " + node + ": " + e.getMessage(), e);
        }
        catch (InterruptedException e)
        {
            throw new ClusterException("Interrupted while running \"" + command + "\" on node " + node, e);
        }
    }

    /**
     * Copies a file of the node to a local file.
     */
    public void copyFileFromNode(String node, String src, String dst)
        throws ClusterException
    {
        checkAlive(node);
        copy(new File(toNodePath(node, src)), new File(dst), node);
    }

    /**
     * Copies a local file, or a directory with everything in it, to a path on the node.
     */
    public void copyToNode(String node, String src, String dst)
        throws ClusterException
    {
        checkAlive(node);
        copy(new File(src), new File(toNodePath(node, dst)), node);
    }

    /**
     * Removes a file, or a directory with everything in it, on the node; a path that does not
     * exist is left alone.
     */
    public void removeOnNode(String node, String path)
        throws ClusterException
    {
        checkAlive(node);
        Path target = new File(toNodePath(node, path)).toPath();
        if (!Files.exists(target, java.nio.file.LinkOption.NOFOLLOW_LINKS))
        {
            return;
        }
        try (Stream<Path> walk = Files.walk(target))
        {
            List<Path> all = new ArrayList<Path>();
            walk.sorted(Comparator.reverseOrder()).forEach(all::add);
            for (Path p : all)
            {
                Files.delete(p);
            }
        }
        catch (IOException e)
        {
            throw new ClusterException("Cannot remove \"" + path + "\" on node " + node + ": " + e.getMessage(), e);
        }
    }

    /**
     * @return true when the path exists on the node
     */
    public boolean isFileExists(String node, String path)
        throws ClusterException
    {
        checkAlive(node);
        return new File(toNodePath(node, path)).exists();
    }

    private boolean isAlive(String node)
    {
        return node.equals(localNode) || (nodeFolder(node) != null && nodeFolder(node).isDirectory());
    }

    /**
     * @return the node's folder, null for the local node
     */
    private File checkAlive(String node) throws ClusterException
    {
        if (node == null || node.equals(""))
        {
            throw new ClusterException("No node name given.");
        }
        if (!isAlive(node))
        {
            throw new ClusterException("Node " + node + " is not alive"
                                       + (nodesDir == null ? " (cluster.nodes.dir is not set)." : "."));
        }
        return node.equals(localNode) ? null : nodeFolder(node);
    }

    private File nodeFolder(String node)
    {
        return (nodesDir == null) ? null : new File(nodesDir, node);
    }

    /**
     * The path on the node of a path of this machine.
     */
    private String toNodePath(String node, String path)
    {
        if (node.equals(localNode))
        {
            return path;
        }
        Path p = new File(path).getAbsoluteFile().toPath().normalize();
        Path base = baseDir.toPath();
        if (p.startsWith(base))
        {
            return nodeFolder(node).toPath().resolve(base.relativize(p)).toString();
        }
        return p.toString();
    }

    /**
     * A command line or value with each path of the base turned into the node's path.
     */
    private String toNodeText(String node, String text)
    {
        if (node.equals(localNode) || baseDir == null)
        {
            return text;
        }
        Matcher m = Pattern.compile(Pattern.quote(baseDir.getPath()) + "(?=/|\\s|$|\"|')").matcher(text);
        return m.replaceAll(Matcher.quoteReplacement(nodeFolder(node).getPath()));
    }

    private static void copy(File src, File dst, String node) throws ClusterException
    {
        try
        {
            if (!src.exists())
            {
                throw new IOException("\"" + src.getPath() + "\" does not exist");
            }
            if (src.isDirectory())
            {
                Path from = src.toPath();
                try (Stream<Path> walk = Files.walk(from))
                {
                    List<Path> all = new ArrayList<Path>();
                    walk.forEach(all::add);
                    for (Path p : all)
                    {
                        Path to = dst.toPath().resolve(from.relativize(p));
                        if (Files.isDirectory(p))
                        {
                            Files.createDirectories(to);
                        }
                        else
                        {
                            Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                        }
                    }
                }
            }
            else
            {
                if (dst.getParentFile() != null)
                {
                    Files.createDirectories(dst.getParentFile().toPath());
                }
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        catch (IOException e)
        {
            throw new ClusterException("Cannot copy \"" + src.getPath() + "\" to \"" + dst.getPath()
                                       + "\" for node " + node + ": " + e.getMessage(), e);
        }
    }

    private static String setting(String property, String variable)
    {
        String value = System.getProperty(property);
        if (value == null || value.trim().equals(""))
        {
            value = System.getenv(variable);
        }
        return (value == null || value.trim().equals("")) ? null : value.trim();
    }

    private static String findLocalNode()
    {
        String name = setting("cluster.localnode", "CLUSTER_LOCALNODE");
        if (name != null)
        {
            return name;
        }
        try
        {
            return Cluster.getLocalNode();
        }
        catch (ClusterException e)
        {
            // no cluster registry: the host name names the local node
        }
        try
        {
            name = InetAddress.getLocalHost().getHostName();
            int dot = name.indexOf('.');
            return (dot > 0) ? name.substring(0, dot) : name;
        }
        catch (IOException e)
        {
            return "localhost";
        }
    }

    private static String absoluteClassPath()
    {
        StringBuilder buff = new StringBuilder();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
        {
            if (entry.equals(""))
            {
                continue;
            }
            if (buff.length() > 0)
            {
                buff.append(File.pathSeparator);
            }
            buff.append(new File(entry).getAbsolutePath());
        }
        return buff.toString();
    }

    /** Reads a stream to its end, beside the reading of the other one. */
    private static class StreamReader extends Thread
    {
        private final InputStream in;
        private String text = "";

        StreamReader(InputStream in)
        {
            this.in = in;
        }

        public void run()
        {
            try
            {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            catch (IOException e)
            {
                text = e.getMessage();
            }
        }
    }
}
