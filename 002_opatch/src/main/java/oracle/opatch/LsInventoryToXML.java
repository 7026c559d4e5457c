package oracle.opatch;

import java.io.FileOutputStream;
import java.io.IOException;

// UNWRITTEN: lsinventory and lspatches on standalone and installer homes
/**
 * Writes the lsinventory output as XML (lsinventory -xml).
 */
public class LsInventoryToXML {

    public static void process(FileOutputStream out, String oracleHomeName, String oracleHomePath,
                               boolean isCRS, String localNode, String[] nodeList,
                               InstalledComponent[] comps, OneOffEntry[] oneOffs,
                               OPatchSDK.OracleHome[] oracleHomes) throws IOException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
