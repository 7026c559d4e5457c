package oracle.opatch.opatchutil;

// UNWRITTEN: napply and nrollback, and composite patches
/**
 * util napply: applies several patches (or a composite patch) in one session.
 */
public class NApply extends NSession {

    protected static void process(String oracleHomePath) throws RuntimeException, Error {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
