package oracle.opatch.opatchutil;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * util isshared: tells whether the home is shared by the nodes of the cluster.
 */
public class IsShared {

    protected static void isShared(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
