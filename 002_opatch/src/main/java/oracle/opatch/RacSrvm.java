package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;

/**
 * File operations on the nodes of a cluster, through the cluster layer. A path is the same on
 * every node.
 */
public class RacSrvm
{
    /**
     * @return true when the file exists on the node
     */
    public static boolean isFileExistsOnNode(String node, String path) throws RuntimeException
    {
        try
        {
            // Constructing ClusterCmd and the check can both throw ClusterException; either is
            // rethrown unchecked with the cause kept.
            return new ClusterCmd().isFileExists(node, path);
        }
        catch (ClusterException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Copy a file of a node to a local path.
     */
    public static void transferFileFromNode(String node, String src, String dst)
        throws RuntimeException
    {
        try
        {
            new ClusterCmd().copyFileFromNode(node, src, dst);
        }
        catch (ClusterException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Copy the files (or directories) named in the listing file to the nodes. The listing holds
     * one path a line, with the home written as $ORACLE_HOME or as its path; copyFile gets the
     * list with the home's path put in, which is what is copied.
     *
     * @throws RuntimeException naming the nodes and paths that could not be copied
     */
    public static void propagateListedFilesToNodes(String oracleHomePath, String[] nodes,
                                                   String listingFile, String copyFile)
        throws RuntimeException
    {
        // The list is resolved and written to copyFile before any copy starts, so an unreadable
        // listing throws before any node is touched.
        String[] paths = instantiate(oracleHomePath, listingFile, copyFile);
        // One ClusterCmd serves every copy; failing to create it also throws before any node is
        // touched.
        ClusterCmd cmd = getClusterCmd();
        StringBuffer failures = new StringBuffer();
        for (int i = 0; i < nodes.length; i++)
        {
            for (int j = 0; j < paths.length; j++)
            {
                StringBuffer buff = new StringBuffer("RacSrvm: copy \"");
                buff.append(paths[j]);
                buff.append("\" to node ");
                buff.append(nodes[i]);
                OLogger.debug(buff);
                try
                {
                    // Source and target are the same path, since a path is the same on every node.
                    cmd.copyToNode(nodes[i], paths[j], paths[j]);
                }
                catch (ClusterException e)
                {
                    // the first failure ends the work on that node
                    failures.append(e.getMessage());
                    failures.append("\n");
                    break;
                }
            }
        }
        if (failures.length() > 0)
        {
            // Thrown only after every node has been tried. It holds at most one line per node: the
            // first failure on that node.
            throw new RuntimeException(failures.toString());
        }
    }

    /**
     * Remove the files (or directories) named in the listing file on the nodes; removeFile gets
     * the list with the home's path put in.
     *
     * @throws RuntimeException naming the nodes and paths that could not be removed
     */
    public static void removeListedFilesOnNodes(String oracleHomePath, String[] nodes,
                                                String listingFile, String removeFile)
        throws RuntimeException
    {
        // Same rules as the copy: the list is resolved first, each node stops at its first
        // failure, and failures are reported together at the end.
        String[] paths = instantiate(oracleHomePath, listingFile, removeFile);
        ClusterCmd cmd = getClusterCmd();
        StringBuffer failures = new StringBuffer();
        for (int i = 0; i < nodes.length; i++)
        {
            for (int j = 0; j < paths.length; j++)
            {
                StringBuffer buff = new StringBuffer("RacSrvm: remove \"");
                buff.append(paths[j]);
                buff.append("\" on node ");
                buff.append(nodes[i]);
                OLogger.debug(buff);
                try
                {
                    cmd.removeOnNode(nodes[i], paths[j]);
                }
                catch (ClusterException e)
                {
                    // the first failure ends the work on that node
                    failures.append(e.getMessage());
                    failures.append("\n");
                    break;
                }
            }
        }
        if (failures.length() > 0)
        {
            throw new RuntimeException(failures.toString());
        }
    }

    private static ClusterCmd getClusterCmd() throws RuntimeException
    {
        try
        {
            return new ClusterCmd();
        }
        catch (ClusterException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reads the listing, puts the home's path in place of $ORACLE_HOME, and writes the result.
     */
    private static String[] instantiate(String oracleHomePath, String listingFile,
                                        String instantiatedFile)
        throws RuntimeException
    {
        ArrayList paths = new ArrayList();
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(listingFile));
            try
            {
                String line;
                while ((line = br.readLine()) != null)
                {
                    // Blank lines are skipped and each path is trimmed, so the list and the
                    // written file have no empty entries.
                    if (line.trim().equals(""))
                        continue;
                    // Every occurrence of the home literal is replaced. For example, "
                    // <literal>/lib/a.so " with home /h gives "/h/lib/a.so".
                    paths.add(line.trim().replace(StringResource.getLiteralOracleHome(),
                                                  oracleHomePath));
                }
            }
            finally
            {
                // The listing is closed before the output is opened, so even one name used for
                // both is read in full first.
                br.close();
            }
            BufferedWriter bw = new BufferedWriter(new FileWriter(instantiatedFile));
            try
            {
                for (int i = 0; i < paths.size(); i++)
                {
                    bw.write((String) paths.get(i));
                    bw.write("\n");
                }
            }
            finally
            {
                bw.close();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read \"" + listingFile + "\" or write \""
                                       + instantiatedFile + "\": " + e.getMessage(), e);
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }
}
