package oracle.opatch.opatchutil;

import java.io.IOException;

// UNWRITTEN: util commands that work on the local home
/**
 * util verify: checks that the files of a patch are in the home as the patch put them.
 */
public class VerifyPatch {

    protected static boolean verify(String oracleHomePath, String patchLocation) throws IOException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
