package oracle.opatch;

// UNWRITTEN: lsinventory and lspatches on standalone and installer homes
/**
 * The patch metadata kept in a home's inventory: <home>/inventory|sainventory/oneoffs/<key>/etc/config.
 */
public class HomeInventoryHelper {

    public static OneOffEntry getOneOffEntry(String oracleHomePath, String patchKey) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void savePatchMetaFileToInventory(String oracleHomePath, PatchObject patchObject) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void removePatchDirectoryStructure(String directory) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
