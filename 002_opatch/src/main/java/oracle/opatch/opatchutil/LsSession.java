package oracle.opatch.opatchutil;

// UNWRITTEN: util commands that work on the local home
/**
 * util lsfiles, lsinvfiles and lsinvrac: list the files and the inventory files of the home (and its nodes).
 */
public class LsSession {

    protected static void lsfiles(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void lsinvfiles(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void lsinvrac(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
