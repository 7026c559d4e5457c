package oracle.opatch.opatchutil;

// UNWRITTEN: util commands that work on the local home
/**
 * util runlocalmake, runremotemake and runanycommand: run the make commands of a patch storage area, or a given command, locally or on the nodes.
 */
public class MakeSession {

    protected static void runLocalMake(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void runRemoteMake(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void runAnyCommand(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
