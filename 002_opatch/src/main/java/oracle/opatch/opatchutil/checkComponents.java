package oracle.opatch.opatchutil;

// UNWRITTEN: util commands that work on the local home
/**
 * util checkcomponents: checks that the components the patches need are installed in the home.
 */
public class checkComponents {

    protected static void checkComponents(String oracleHomePath, String[] patchLocations) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
