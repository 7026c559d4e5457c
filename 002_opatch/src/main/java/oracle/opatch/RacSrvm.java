package oracle.opatch;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * File operations on the nodes of a cluster, through the cluster layer.
 */
public class RacSrvm
{
    /**
     * @return true when the file exists on the node
     */
    public static boolean isFileExistsOnNode(String node, String path) throws RuntimeException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Copy a file of a node to a local path.
     */
    public static void transferFileFromNode(String node, String src, String dst)
        throws RuntimeException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Copy the files named in the listing file to the nodes.
     */
    public static void propagateListedFilesToNodes(String oracleHomePath, String[] nodes,
                                                   String listingFile, String copyFile)
        throws RuntimeException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Remove the files named in the listing file on the nodes.
     */
    public static void removeListedFilesOnNodes(String oracleHomePath, String[] nodes,
                                                String listingFile, String removeFile)
        throws RuntimeException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
