package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.RacFileCreator;
import oracle.opatch.opatchlogger.OLogger;

/**
 * This class merges files evaluated from multiple patches.
 * The files in the racfiles directory of each patch are merged into
 * single files under the RAC subdirectory of the given patch storage
 * directory:
 *      <li> copy-files-patch
 *      <li> copy-dir-patch
 *      <li> remove-files-patch
 *      <li> remove-dir-patch
 *      <li> mode
 *      <li> MP
 */
public class RacFileMerger {

    /**
     * Creates the final MP file from a series of PatchObjects in array.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory to hold the merged
     *                      copy and/or remove files
     * @param patchObjects an array of PatchObject
     * @see oracle.opatch.PatchObject
     */
    protected static void createMPFinal(String oracleHomePath,
                                        String cookedPatchID,
                                        PatchObject[] patchObjects)
        throws RuntimeException {
        StringBuffer tmp = new StringBuffer("RacFileMerger::createMPFinal for all patches");
        OLogger.debug(tmp);
        // checkArrayForNull reports a null entry as a NullPointerException. It is rethrown as a
        // RuntimeException with the original stack trace, so the trace still points to where the
        // null was found.
        try {
            OPatchSessionHelper.checkArrayForNull("PatchObject", patchObjects);
        } catch (NullPointerException e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        tmp = new StringBuffer("  generate MP file for ");
        tmp.append(patchObjects.length).append(" patches.");
        // generate MP file: merge all MP created for each patch
        try {
            // An IOException from the merge is converted the same way, since this method declares
            // only RuntimeException.
            OPatchSessionHelper.createMPFinal(oracleHomePath,
                                              cookedPatchID,
                                              patchObjects);
        } catch (IOException e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * Ensures whereToCreate is a directory, creating missing parents. The mkdirs() result is
     * ignored, and the second exists() check decides failure. Only existence and kind are tested,
     * not access rights.
     */
    private static void checkDirectoryForReadWrite(String caller, String whereToCreate) throws IOException {
        File dest = new File(whereToCreate);
        if (dest.exists() && dest.isFile()) {
            throw new IOException(caller + ": \"" + whereToCreate + "\" is a file");
        }
        if (!dest.exists()) {
            dest.mkdirs();
        }
        if (!dest.exists()) {
            throw new IOException(caller + ": Cannot mkdir \"" + whereToCreate + "\"");
        }
    }
    private static void checkFileForRead(String caller, String whereToRead) throws IOException {
        File dest = new File(whereToRead);
        if (dest.exists()) {
            if (!dest.isFile() && !dest.canRead()) {
                throw new IOException(caller + ": \"" + whereToRead + "\" is not a file");
            }
        }
    }

    /**
     * Creates a new copy of file that results from merging
     * all files of the same name (under different directory) for all patches.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject which contain information about
     *                  each files to be copied and to be removed
     * @param code with values 20, 21, 22, or 23 for the files copy-files-patch,
     *                          remove-files-patch, copy-dir-patch, or remove-dir-patch
     * @see oracle.opatch.RacFileCreator#mergeFiles
     */
    private static void createFile (String oracleHomePath,
                                    String cookedPatchID,
                                    PatchObject[] patchObjects,
                                    int    code)
        throws IOException {
        // A null home or ID is rejected with an IOException before any path is built.
        if ((oracleHomePath != null) && (cookedPatchID != null)) {
        } else {
            throw new IOException("RacFileMerger::createFile() was called with Null argument");
        }
        try {
            OPatchSessionHelper.checkArrayForNull("PatchObject", patchObjects);
        } catch (NullPointerException e) {
            StringBuffer msg = new StringBuffer("RacFileMerger::createFile(): the PatchObect[] contains null entry: ");
            msg.append(e.getMessage());
            IOException io = new IOException(msg.toString());
            io.setStackTrace(e.getStackTrace());
            throw io;
        }
        // Only codes 20 to 23 are accepted. Other values are rejected before any directory is
        // created, so the default branch of the later switch never runs.
        switch (code) {
        case 20:
        case 21:
        case 22:
        case 23:
            break;
        default:
            throw new IOException("RacFileMerger::createFile() was called with wrong code.");
        }

        // The output directory is <home>/<patch storage name>/<cookedPatchID>/<RAC subdir>. It is
        // created if missing, even when no patch contributes a file.
        StringBuffer rac =
            new StringBuffer(oracleHomePath);
        rac.append(File.separator);
        rac.append(OPatchEnv.getPatchStorageName());
        rac.append(File.separator);
        rac.append(cookedPatchID);
        rac.append(File.separator);
        rac.append(OPatchEnv.getRacSubdirName());
        try {
            checkDirectoryForReadWrite("RacFileMerger::createFile()", rac.toString());
        } catch (IOException e) {
            throw e;
        }
        // pick the name of the file to be merged from the code
        String name = "";
        // The same file name is looked up in every patch's RAC area, so one call merges files of a
        // single kind only.
        switch (code) {
        case 20:
            name = RacFileCreator.getFPFinalName();
            break;
        case 21:
            name = RacFileCreator.getFRFinalName();
            break;
        case 22:
            name = RacFileCreator.getDPFinalName();
            break;
        case 23:
            name = RacFileCreator.getDRFinalName();
            break;
        default:
            name = "";
            break;
        }
        // get the list of files in each patch of this nApply and count it
        // skip the patch if racfiles dir not exist or not a directory
        ArrayList list = new ArrayList();
        // A patch is skipped silently if its RAC area is missing or not a directory, or if it
        // lacks a readable file of this name. The remaining sources keep the order of
        // patchObjects.
        for (int i=0; i<patchObjects.length; i++) {
            PatchObject po = patchObjects[i];
            String racArea = po.getRacFileArea(oracleHomePath);
            File racDir = new File (racArea);
            if (!racDir.exists() || !racDir.isDirectory()) {
                continue; // skip the patch
            }
            StringBuffer targetFile =
                new StringBuffer(racArea);
            // The separator is added only when racArea lacks one. For example, "/a/racfiles" and
            // "/a/racfiles/" both give "/a/racfiles/" + name.
            if (!racArea.endsWith(File.separator)) {
                targetFile.append(File.separator);
            }
            targetFile.append(name);
            File f = new File(targetFile.toString());
            if (!f.exists() || !f.canRead()) {
                continue; // ignore non-existent or not-readable file and continue loop
            }
            list.add(targetFile.toString());
        }
        int len = list.size();
        String [] sourceFiles = new String[len];
        // list holds only Strings, so every slot of sourceFiles is filled.
        for (int i=0; i<len; i++) {
            Object obj = list.get(i);
            if (obj instanceof String) {
                String file = (String)obj;
                sourceFiles[i] = file;
            }
        }
        // merge all given files into a single one
        try {
            // avoid calling mergeFiles() if array is empty
            if (sourceFiles.length !=0) {
                // With no source files, mergeFiles is not called. Any merged file of this name
                // already in the output directory then stays as it was.
                RacFileCreator.mergeFiles(oracleHomePath, cookedPatchID, sourceFiles, code);
            }
        } catch (IOException e) {
            throw e;
        }
    }
    /**
     * Creates file to hold the mode information.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param mode the string contains the mode of operation
     */
    public static void createModeFile(String oracleHomePath,
                                      String cookedPatchID,
                                      String mode)
        throws IOException {
        // All three arguments are required. Any null gives an IOException, and nothing is created.
        if ((oracleHomePath != null) && (cookedPatchID != null) && (mode != null)) {

            try {
                StringBuffer whereToCreate =
                    new StringBuffer(oracleHomePath);
                whereToCreate.append(File.separator);
                whereToCreate.append(OPatchEnv.getPatchStorageName());
                whereToCreate.append(File.separator);
                whereToCreate.append(cookedPatchID);
                whereToCreate.append(File.separator);
                whereToCreate.append(OPatchEnv.getRacSubdirName());

                // The RAC output directory is created if missing before the mode file is written
                // into it.
                RacFileMerger.checkDirectoryForReadWrite("RacFileMerger::createModeFile()", whereToCreate.toString());

                StringBuffer fileName =
                    new StringBuffer(whereToCreate.toString());
                if (!fileName.toString().endsWith(File.separator)) {
                    fileName.append(File.separator);
                }
                String modetxt = OPatchEnv.getModeFileName();
                fileName.append(modetxt);
                // the mode file is written over each time
                FileWriter    fw = new FileWriter(fileName.toString());
                BufferedWriter bw = new BufferedWriter(fw);
                // The mode text is written with no trailing newline.
                fw.write(mode);
                bw.close();
            } catch (IOException e) {
                throw e;
            }
        } else {
            throw new IOException("RacFileMerger::createModeFile: Null value in argument.");
        }
    }

    /**
     * Creates a copy-files-patch file by merging the copy-files-patch
     * files of all patches.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject which contain information
     *                     on the copy and remove files
     */
    public static void createCopyFile (String oracleHomePath,
                                       String cookedPatchID,
                                       PatchObject[] patchObjects)
        throws IOException {
        try {
            // Code 20 selects the file name from RacFileCreator.getFPFinalName(). See createFile
            // for the accepted codes.
            createFile(oracleHomePath,
                       cookedPatchID,
                       patchObjects,
                       20);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Creates a copy-dir-patch file by merging the copy-dir-patch
     * files of all patches.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject which contain information
     *                     on the copy and remove files
     */
    public static void createCopyDir (String oracleHomePath,
                                      String cookedPatchID,
                                      PatchObject[] patchObjects)
        throws IOException {
        try {
            // Code 22 selects the file name from RacFileCreator.getDPFinalName().
            createFile(oracleHomePath,
                       cookedPatchID,
                       patchObjects,
                       22);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Creates a remove-files-patch file by merging the remove-files-patch
     * files of all patches.
     * @param oracleHomePath the Oracle Home path;
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject
     */
    public static void createRemoveFile (String oracleHomePath,
                                         String cookedPatchID,
                                         PatchObject [] patchObjects)
        throws IOException {
        try {
            // Code 21 selects the file name from RacFileCreator.getFRFinalName().
            createFile(oracleHomePath,
                       cookedPatchID,
                       patchObjects,
                       21);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Creates a remove-dir-patch file by merging the remove-dir-patch
     * files of all patches.
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject
     */
    public static void createRemoveDir (String oracleHomePath,
                                        String cookedPatchID,
                                        PatchObject[] patchObjects)
        throws IOException {
        try {
            // Code 23 selects the file name from RacFileCreator.getDRFinalName().
            createFile(oracleHomePath,
                       cookedPatchID,
                       patchObjects,
                       23);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Creates a MP file by merging MP from all patches
     * @param oracleHomePath the Oracle Home path
     * @param cookedPatchID the name of the directory holding the resultant
     *                      merged copy and/or remove files
     * @param patchObjects an array of PatchObject
     * @see oracle.opatch.PatchObject
     */
    public static void createMakeFile(String oracleHomePath,
                                      String cookedPatchID,
                                      PatchObject[] patchObjects)
        throws IOException {
        try {
            // Unlike createMPFinal above, this creates the RAC output directory before merging,
            // and failures stay IOException.
            StringBuffer whereToCreate = new StringBuffer(oracleHomePath);
            whereToCreate.append(File.separator);
            whereToCreate.append(OPatchEnv.getPatchStorageName());
            whereToCreate.append(File.separator);
            whereToCreate.append(cookedPatchID);
            whereToCreate.append(File.separator);
            whereToCreate.append(OPatchEnv.getRacSubdirName());
            RacFileMerger.checkDirectoryForReadWrite("RacFileMerger::createModeFile()", whereToCreate.toString());

            OPatchSessionHelper.createMPFinal(oracleHomePath,
                                              cookedPatchID,
                                              patchObjects);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * This entry point runs every step for four patches loaded from a fixed inventory location:
     * the mode file first, then the four list merges, then the MP merge.
     */
    public static void main(String [] args)
        throws IOException,
               InstantiationException{
        Properties prop = new Properties();
        prop.setProperty("OPatch.DEBUG", "TRUE");
        StringBuffer tmp = new StringBuffer("PatchList::main()");
        OLogger.debug(tmp);
        String patchLocPtr  = "/scratch/user1/OracleHome/10.2/home1/inventory/oneoffs";
        String oracleHomePath = "/scratch/user1/OracleHome/10.2/home1";
        String cookedPatchID = "nApply";
        String patchIDs[] = {"1","100","20","614"};

        tmp = new StringBuffer(" instantiating a PatchList object");
        OLogger.debug(tmp);
        PatchObject p1, p20, p100, p614;
        String sessionName = OPatchEnv.getNApplySessionName();
        PatchObject[] patchObjects = null;
        try {
            new MergedPatchObject(sessionName);
            p1 = PatchObjectUtil.loadPatch(patchLocPtr + File.separator + "1");
            p20 = PatchObjectUtil.loadPatch(patchLocPtr + File.separator + "20");
            p100 = PatchObjectUtil.loadPatch(patchLocPtr + File.separator + "100");
            p614 = PatchObjectUtil.loadPatch(patchLocPtr + File.separator + "614");

            PatchObject[] tmpPatchObjects = {p1, p20, p100, p614};
            patchObjects = tmpPatchObjects;
        } catch (RuntimeException e) {
            IOException io = new IOException(e.getMessage());
            throw io;
        }
        String mode = "apply";
        try {
            createModeFile(oracleHomePath, cookedPatchID, mode);
            createCopyFile(oracleHomePath, cookedPatchID, patchObjects);
            createCopyDir(oracleHomePath, cookedPatchID, patchObjects);
            createRemoveFile(oracleHomePath, cookedPatchID, patchObjects);
            createRemoveDir(oracleHomePath, cookedPatchID, patchObjects);
            createMakeFile(oracleHomePath, cookedPatchID, patchObjects);
        } catch (IOException e) {
            throw e;
        }
    }
}
