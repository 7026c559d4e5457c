package oracle.opatch;

import java.io.File;
import java.io.IOException;

/**
 * A file of checksum.xml (element file, attributes path and checksum) whose checksum
 * is recorded when the patch is applied. The path may be relative to the Oracle home
 * or start with %ORACLE_HOME%.
 */
public class ChecksumEntity {

    private String filePath;
    private String checksum;
    private String computeFilePath;

    public ChecksumEntity(String filePath, String checksum) {
        this.filePath = filePath;
        this.checksum = checksum;
        // Until setComputeFilePath runs, the checksum is computed on the path exactly as recorded.
        this.computeFilePath = filePath;
    }

    /**
     * @return the path of the file whose checksum is computed
     */
    public String getComputeFilePath() {
        return computeFilePath;
    }

    /**
     * Resolves the file path against the Oracle home. With an empty home the path is
     * taken as it is (installed patches record absolute paths).
     */
    public void setComputeFilePath(String oracleHomePath) {
        if (oracleHomePath == null || oracleHomePath.equals("")) {
            computeFilePath = filePath;
            return;
        }
        String path = filePath;
        if (path.startsWith("%ORACLE_HOME%")) {
            // For example, %ORACLE_HOME%/lib/x.so with home /oh becomes /oh/lib/x.so.
            path = path.substring("%ORACLE_HOME%".length());
        }
        if (path.startsWith("/") || path.startsWith(File.separator)) {
            // Only one leading separator is dropped, so the path does not start a second root
            // after the home.
            path = path.substring(1);
        }
        computeFilePath = oracleHomePath + File.separator + path;
    }

    public String getChecksum() {
        return checksum;
    }

    /**
     * Computes the checksum of the file at getComputeFilePath().
     */
    public void setChecksum() throws IOException {
        // This replaces the checksum read from checksum.xml with the one computed now.
        checksum = OPatchSessionHelper.computeChecksum(computeFilePath);
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("[ChecksumEntity: path= ");
        buff.append(computeFilePath);
        buff.append(", checksum= ");
        buff.append(checksum);
        buff.append(" ]");
        return buff.toString();
    }
}
