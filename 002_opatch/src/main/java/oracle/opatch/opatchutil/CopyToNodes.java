package oracle.opatch.opatchutil;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * util copylistedfiles, copylistedfilestest, copylisteddirs and copylisteddirstest: copy the files or directories named in a list to the remote nodes.
 */
public class CopyToNodes {

    protected static void copyListedFiles(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void copyListedFilesTest(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void copyListedDirs(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void copyListedDirsTest(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
