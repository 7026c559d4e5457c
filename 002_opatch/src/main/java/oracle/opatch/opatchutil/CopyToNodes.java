package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import oracle.opatch.OPatchEnv;
import oracle.opatch.RacFileCreator;
import oracle.opatch.RacProcessor;
import oracle.opatch.RacSrvm;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util copylistedfiles, copylistedfilestest, copylisteddirs and copylisteddirstest: copy the files or directories named in a list to the remote nodes.
 * <ul>
 * <li>copylistedfiles / copylisteddirs: the list is the file given with -fp / -dp, else the
 *     copy-files-patch / copy-dir-patch of the patch storage given with -ps. One path a line;
 *     $ORACLE_HOME stands for the home.</li>
 * <li>the test forms copy the one file / directory given with -fp / -dp.</li>
 * </ul>
 * The nodes are the ones given with -remote_nodes. A path lands at the same path on each node.
 */
public class CopyToNodes {

    protected static void copyListedFiles(String oracleHomePath) throws RuntimeException {
        copy(oracleHomePath, false, false);
    }

    protected static void copyListedFilesTest(String oracleHomePath) throws RuntimeException {
        copy(oracleHomePath, false, true);
    }

    protected static void copyListedDirs(String oracleHomePath) throws RuntimeException {
        copy(oracleHomePath, true, false);
    }

    protected static void copyListedDirsTest(String oracleHomePath) throws RuntimeException {
        copy(oracleHomePath, true, true);
    }

    /**
     * dirs picks -dp and the directory list over -fp and the file list. test needs the -fp / -dp
     * path. Otherwise a given list wins over the one in the patch storage RAC area.
     */
    private static void copy(String oracleHomePath, boolean dirs, boolean test) throws RuntimeException {
        String[] nodes = OUSessionHelper.readNodes();
        String given = dirs ? UtilEnv.getDirectoriesToPropagate() : UtilEnv.getFilesToPropagate();
        boolean isGiven = dirs ? UtilEnv.isDirectoriesToPropagate() : UtilEnv.isFilesToPropagate();
        String tmpDir = getTmpDir(oracleHomePath);
        String listing;
        try {
            if (test) {
                if (!isGiven) {
                    throw new RuntimeException((dirs ? "-dp" : "-fp") + " option should be used to give the "
                            + (dirs ? "directory" : "file") + " to copy.");
                }
                // Removes any holder file left at this path by an earlier run before a new one is
                // written there.
                OUSessionHelper.cleanupTmpFile(tmpDir, OUSessionHelper.UTIL_TMP_FILE);
                // Wraps the single given path into a listing, so both forms go through the same
                // propagation call below.
                listing = OUSessionHelper.createListedFilesHolder(tmpDir, OUSessionHelper.UTIL_TMP_FILE,
                        given, true, dirs).getFileHolder();
            } else if (isGiven) {
                listing = given;
            } else {
                String racDir = OUSessionHelper.readRacLocation(oracleHomePath);
                listing = dirs ? RacFileCreator.getDPFinalName(racDir) : RacFileCreator.getFPFinalName(racDir);
                // Having no list in the RAC area is not an error: the session ends without
                // contacting any node.
                if (listing == null) {
                    OLogger.println("There is no list of " + (dirs ? "directories" : "files") + " to copy in \""
                            + racDir + "\".");
                    return;
                }
            }
        } catch (IOException e) {
            // The IOException is kept as the cause.
            throw new RuntimeException(e.getMessage(), e);
        }

        OLogger.println("Copying the " + (dirs ? "directories" : "files") + " listed in \"" + listing
                + "\" to the nodes " + RacProcessor.getNodesString(nodes));
        // The scratch file sits in the patch storage directory, which getTmpDir has just created
        // if it was missing.
        RacSrvm.propagateListedFilesToNodes(oracleHomePath, nodes, listing,
                tmpDir + File.separator + "opatch_rac_copy.tmp");
    }

    /**
     * The home's patch storage directory, which holds the util's temporary files.
     */
    static String getTmpDir(String oracleHomePath) {
        String dir = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        // mkdirs also returns false when the directory already exists, so its result is not
        // checked here.
        new File(dir).mkdirs();
        return dir;
    }
}
