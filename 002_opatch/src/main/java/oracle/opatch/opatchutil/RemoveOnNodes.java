package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import oracle.opatch.RacFileCreator;
import oracle.opatch.RacProcessor;
import oracle.opatch.RacSrvm;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util removelistedfiles, removelistedfilestest, removelisteddirs and removelisteddirstest: remove the files or directories named in a list on the remote nodes.
 * <ul>
 * <li>removelistedfiles / removelisteddirs: the list is the file given with -fr / -dr, else the
 *     remove-files-patch / remove-dir-patch of the patch storage given with -ps. One path a line;
 *     $ORACLE_HOME stands for the home.</li>
 * <li>the test forms remove the one file / directory given with -fr / -dr, which need not exist
 *     here.</li>
 * </ul>
 * The nodes are the ones given with -remote_nodes.
 */
public class RemoveOnNodes {

    protected static void removeListedFiles(String oracleHomePath) throws RuntimeException {
        remove(oracleHomePath, false, false);
    }

    protected static void removeListedFilesTest(String oracleHomePath) throws RuntimeException {
        remove(oracleHomePath, false, true);
    }

    protected static void removeListedDirs(String oracleHomePath) throws RuntimeException {
        remove(oracleHomePath, true, false);
    }

    protected static void removeListedDirsTest(String oracleHomePath) throws RuntimeException {
        remove(oracleHomePath, true, true);
    }

    /**
     * dirs picks -dr and the directory lists over -fr and the file lists. test picks the
     * single-path form over a list.
     */
    private static void remove(String oracleHomePath, boolean dirs, boolean test) throws RuntimeException {
        String[] nodes = OUSessionHelper.readNodes();
        String given = dirs ? UtilEnv.getDirectoriesToRemove() : UtilEnv.getFilesToRemove();
        boolean isGiven = dirs ? UtilEnv.isDirectoriesToRemove() : UtilEnv.isFilesToRemove();
        String tmpDir = CopyToNodes.getTmpDir(oracleHomePath);
        String listing;
        try {
            if (test) {
                // The test forms need -fr / -dr, and a null or empty value fails before any temp
                // file is touched.
                if (!isGiven) {
                    throw new RuntimeException((dirs ? "-dr" : "-fr") + " option should be used to give the "
                            + (dirs ? "directory" : "file") + " to remove.");
                }
                // The old holder file is removed first, so the list built next names only the
                // given path.
                OUSessionHelper.cleanupTmpFile(tmpDir, OUSessionHelper.UTIL_TMP_FILE);
                // The last argument passes dirs, so the holder is built as a directory list or a
                // file list accordingly.
                listing = OUSessionHelper.createListedFilesHolder(tmpDir, OUSessionHelper.UTIL_TMP_FILE,
                        given, false, dirs).getFileHolder();
            } else if (isGiven) {
                // A given -fr / -dr file is used as the list as it stands and takes precedence
                // over the lists in the patch storage.
                listing = given;
            } else {
                String racDir = OUSessionHelper.readRacLocation(oracleHomePath);
                listing = dirs ? RacFileCreator.getDRFinalName(racDir) : RacFileCreator.getFRFinalName(racDir);
                // Patch storage without such a list is not an error: a message is printed and no
                // node is contacted.
                if (listing == null) {
                    OLogger.println("There is no list of " + (dirs ? "directories" : "files") + " to remove in \""
                            + racDir + "\".");
                    return;
                }
            }
        } catch (IOException e) {
            // Any IOException reading the options or patch storage is rethrown unchecked with the
            // cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }

        OLogger.println("Removing the " + (dirs ? "directories" : "files") + " listed in \"" + listing
                + "\" on the nodes " + RacProcessor.getNodesString(nodes));
        // The remote remove uses its own temp file in tmpDir, apart from UTIL_TMP_FILE.
        RacSrvm.removeListedFilesOnNodes(oracleHomePath, nodes, listing,
                tmpDir + File.separator + "opatch_rac_remove.tmp");
    }
}
