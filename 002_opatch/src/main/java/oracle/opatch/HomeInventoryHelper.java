package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The patch metadata kept in a home's inventory: <home>/inventory|sainventory/oneoffs/<key>/etc/config.
 */
public class HomeInventoryHelper {

    /**
     * Builds the entry of an installed patch from the metadata saved in the home's inventory
     * under oneoffs/<patchKey>. A failure is thrown as a RuntimeException.
     */
    public static OneOffEntry getOneOffEntry(String oracleHomePath, String patchKey) {
        try {
            PatchObject patchObject = new PatchObject(oracleHomePath, patchKey);
            return patchObject.toOneOffEntry(oracleHomePath);
        } catch (RuntimeException e) {
            // A RuntimeException passes through unchanged; only checked exceptions are wrapped
            // below.
            throw e;
        } catch (Exception e) {
            // The wrapper keeps the message and the stack trace of the failure, so the log points
            // where it happened; no cause is attached.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * Copies the files of the patch's etc/config to oneoffs/<patch ID>/etc/config in the home's
     * inventory, with the checksums of the files that the patch's checksum.xml lists.
     */
    public static void savePatchMetaFileToInventory(String oracleHomePath, PatchObject patchObject) {
        File src = new File(PatchObject.getEtcConfigPath(patchObject.getPatchLocation()));
        File dst = new File(PatchObject.getEtcConfigPath(
                       OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchObject.getPatchID())));

        StringBuffer buff = new StringBuffer("HomeInventoryHelper::savePatchMetaFileToInventory() ");
        buff.append(src.getPath());
        buff.append(" to ");
        buff.append(dst.getPath());
        OLogger.debug(buff);

        File[] files = src.listFiles();
        // listFiles gives null when the directory is missing or is not a directory. Failing here
        // stops the save from silently copying nothing.
        if (files == null) {
            throw new RuntimeException("Cannot read the patch metadata directory " + src.getPath());
        }
        for (int i = 0; i < files.length; i++) {
            // Only plain files are copied; any subdirectory of etc/config is skipped.
            if (files[i].isFile()) {
                SystemCall.copyFile(files[i], new File(dst, files[i].getName()));
            }
        }
        // the checksums of the files that the patch lists are taken in the home, for a later verify
        OPatchSessionHelper.commitChecksumXML(new File(dst, StringResource.CHECKSUM_XML).getPath(),
                                              patchObject.getChecksumList(), oracleHomePath);
    }

    /**
     * Deletes the directory and everything below it.
     */
    public static void removePatchDirectoryStructure(String directory) {
        SystemCall.deleteRecurse(new File(directory), true);
    }
}
