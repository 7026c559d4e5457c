package oracle.opatch;

// UNWRITTEN: lsinventory and lspatches on standalone and installer homes
/**
 * Prints the output of the lspatches command.
 */
public class LsPatchesPrinter {

    public static void printBasicInfoForPatches(String oracleHomePath, OneOffEntry[] oneOffs,
                                                boolean showBugs) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void printMetadataForPatches(String oracleHomePath, OneOffEntry[] oneOffs,
                                               boolean required) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
