package oracle.opatch.opatchutil;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * util removelistedfiles, removelistedfilestest, removelisteddirs and removelisteddirstest: remove the files or directories named in a list on the remote nodes.
 */
public class RemoveOnNodes {

    protected static void removeListedFiles(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void removeListedFilesTest(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void removeListedDirs(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void removeListedDirsTest(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
