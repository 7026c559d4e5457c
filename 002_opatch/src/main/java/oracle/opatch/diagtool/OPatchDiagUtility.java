package oracle.opatch.diagtool;

// UNWRITTEN: Diagnostics tool and the patch-description types (opatchext)
/**
 * The commands of opatchdiag. OPatchDiag calls every public method whose name is the command,
 * with the home path as the only argument.
 */
public class OPatchDiagUtility {

    public OPatchDiagUtility() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Reports the files put into the home by the installed patches whose checksum has changed
     * since the patch was installed.
     */
    public void scanoh(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Copies the files named in the copy list (OPatchDiagEnv.getCopyList()).
     */
    public void copy(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
