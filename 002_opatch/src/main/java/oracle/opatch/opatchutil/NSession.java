package oracle.opatch.opatchutil;

// UNWRITTEN: napply and nrollback, and composite patches
/**
 * Base of the util sessions that work on several patches at once (napply, nrollback).
 */
public abstract class NSession {

    /**
     * Checks that every node named in -connectString is the local node or one of the remote
     * nodes of the home.
     *
     * @throws RuntimeException when a node is not part of the home
     */
    protected static void validateConnectStringNodes(String oracleHomePath)
            throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
