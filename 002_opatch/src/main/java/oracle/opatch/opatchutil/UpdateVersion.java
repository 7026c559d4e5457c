package oracle.opatch.opatchutil;

// UNWRITTEN: util commands that work on the local home
/**
 * util updateopatchversion: records the version of this OPatch for its component in the inventory of the home.
 */
public class UpdateVersion {

    protected static void upgradeCompVersion(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
