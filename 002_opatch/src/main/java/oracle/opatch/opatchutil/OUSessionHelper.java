package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import oracle.opatch.ExitOPatchException;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Static helpers for the RAC utility session. They resolve the remote node names and the
 * patch-storage or XML locations given on the command line, and they keep a temporary file that
 * names a single file or directory to copy or remove.
 */
public class OUSessionHelper {

    static final String UTIL_TMP_FILE = "opatch_rac.tmp";

    public static final String REMOTE_NODES_MODIFIED      = "Remote nodes have been modified.";
    public static final String REMOTE_NODES_NOT_MODIFIED  = "Remote nodes have not been modified.";

    /**
     * Reads the name of the remote nodes entered by the user through
     * the -remote_nodes option.
     * @see oracle.opatch.OPatchEnv#isUserSuppliedRemoteNodes()
     * @return an array of String containing the name of the remote nodes
     */
    public static String[] readNodes() throws RuntimeException {
        // This empty initializer is never returned, because the else branch throws.
        String [] list = {};
        // There is no other source of node names. Without -remote_nodes the call fails with an
        // unchecked exception rather than returning an empty array.
        if (OPatchEnv.isUserSuppliedRemoteNodes()) {
            list = OPatchEnv.getUserSuppliedRemoteNodes();
        } else {
            throw
             new RuntimeException(
                 "-remote_nodes should be used to pass remote node names.");
        }
        return list;
    }

    /**
     * Deletes the old temporary file and creates a new, empty, temporary file
     * one used to hold the list of files under RAC directory.
     * @param tmpDir the directory to where to create the temporary file
     * @param tmpFile the name of the temporary file to write to
     * @throws IOException if directory does not exist or file cannot be removed/created
     */
    public static void cleanupTmpFile(String tmpDir, String tmpFile)
        throws IOException {
        File file = new File(tmpDir);
        // The temp directory must already exist. It is never created here.
        if (!file.exists()) {
            OLogger.println("Can not find temp dir \"" + tmpDir + "\"");
            throw new IOException(tmpDir);
        }

        boolean ok = true;

        // create file reference pointing to the file
        StringBuffer tmpListedFilesHolder =
            new StringBuffer(tmpDir);
        // The path is tmpDir + separator + tmpFile. For example, "/tmp" and "opatch_rac.tmp" give
        // "/tmp/opatch_rac.tmp".
        tmpListedFilesHolder.append(File.separator);
        tmpListedFilesHolder.append(tmpFile);
        String fileHolder = tmpListedFilesHolder.toString();
        File tmpFileHolder = new File(fileHolder);
        if (tmpFileHolder.exists()) { // file exist, delete it
            ok = tmpFileHolder.delete();
        }
        // ok is false only when an existing file could not be deleted. The exists() check also
        // treats a file still present after delete() as a failure.
        if (ok && !tmpFileHolder.exists()) {
            // create new empty file
            ok = tmpFileHolder.createNewFile();
            if (!ok || !tmpFileHolder.exists()) {
                OLogger.println("Cannot create empty file \"" + fileHolder + "\"");
                throw new IOException(fileHolder);
            }
        } else {
            OLogger.println("Cannot clean up file \"" + fileHolder + "\"");
            throw new IOException(fileHolder);
        }
    }

    /**
     * Creates an instance of FilePrompt to hold the file/dir names and the name of directory
     * containing this file/dir
     */
    public static class FilePrompt {
        /**
         * These are the values returned by the list-file writers. fileHolder is the list file's
         * path, and baseDir is the parent of the single path written into it. baseDir is null when
         * that path has no parent part, as File.getParent() gives for a bare name such as "lib".
         */
        String fileHolder;
        String baseDir;

        public FilePrompt (String fileHolder, String baseDir) {
            this.fileHolder = fileHolder;
            this.baseDir = baseDir;
        }
        public String getFileHolder() { return fileHolder; }
        public String getBaseDir() { return baseDir; }
    };

    /**
     * Creates a temporary file for holding the list of files (one line at a time)
     * and writes the file name into it.
     * @param tmpDir the directory to where to create the temporary file
     * @param tmpFile the name of the temporary file to write to
     * @param pPath the name of the directory holding the directory to be copy/remove
     * @param checkForExistence true if check of existence of the file/dir in the argument is required
     * @param isDir true if the argument is a directory, false if it is a file
     * @return an instance of FilePrompt holding the path to the file and base directory
     */
    public static FilePrompt createListedFilesHolder(String tmpDir,
                                                     String tmpFile,
                                                     String pPath,
                                                     boolean checkForExistence,
                                                     boolean isDir)
        throws IOException {
        // create file reference pointing to the file

        // path of the file which will hold list of all file name
        // under RAC directory
        StringBuffer tmpListedFilesHolder =
            new StringBuffer(tmpDir);
        // tmpDir is not checked here, so a missing directory surfaces as an IOException from
        // FileWriter. FileWriter truncates any old content, so the file ends up holding exactly
        // one line.
        tmpListedFilesHolder.append(File.separator);
        tmpListedFilesHolder.append(tmpFile);
        String fileHolder = tmpListedFilesHolder.toString();
        File tmpFileHolder = new File(fileHolder);

        // With checkForExistence set, pPath must exist and its kind must match isDir. If either
        // test fails nothing is written, and the list file keeps its previous content.
        if (checkForExistence) {
            File pFile = new File(pPath); // user-specified
            if (pFile.exists()) {
                if (isDir) {
                    if (!pFile.isDirectory()) {
                        throw new IOException("\"" + pPath + "\" is not a directory");
                    }
                } else {
                    if (pFile.isDirectory()) {
                        throw new IOException("\"" + pPath + "\" is a directory");
                    }
                }
                // write one line to..
                FileWriter    fw = new FileWriter(tmpFileHolder);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(pPath);
                bw.write("\n");
                bw.close();
                fw.close();
                // returns the directory containing the file/dir in the argument
                String baseDir = pFile.getParent();
                FilePrompt fp = new FilePrompt(fileHolder, baseDir);
                return fp;
            } else {
                OLogger.println("File or directory \"" + pPath + "\" does not exist");
                throw new IOException(pPath);
            }
        } else { // caller decides to ignore and proceed
            // write one line..
            FileWriter    fw = new FileWriter(tmpFileHolder);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(pPath);
            bw.write("\n");
            bw.close();
            fw.close();
            // returns the directory containing the file/dir in the argument
            File pFile = new File(pPath); // user-specified
            String baseDir = pFile.getParent();
            FilePrompt fp = new FilePrompt(fileHolder, baseDir);
            return fp;
        }
    }


    /**
     * Cleans up the temporary file and writes the file name into it.
     * Only one line will be written.
     * @param pPath the name of the directory holding the directory to be copy/remove
     * @param checkForExistence true if check of existence of the file/dir in the argument is required
     * @param isDir true if the argument is a directory, false if it is a file
     * @param tmpDir the directory to where to create the temporary file
     * @param tmpFile the name of the temporary file to write to
     * @return an instance of FilePrompt holding the path to the file and base directory
     */
    public static FilePrompt createTempFileHolder (String pPath,
                                                   boolean checkForExistence,
                                                   boolean isDir,
                                                   String tmpDir,
                                                   String tmpFile)
        throws IOException {
        // Order matters here. The old file is removed and an empty one created first, so a failed
        // check in createListedFilesHolder leaves an empty list file rather than an entry from an
        // earlier call.
        try {
            OUSessionHelper.cleanupTmpFile(tmpDir, tmpFile);
            FilePrompt fp = createListedFilesHolder(tmpDir,
                                                    tmpFile,
                                                    pPath,
                                                    checkForExistence,
                                                    isDir);
            return fp;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Loads the srvm, srvmasm and srvmhas jars and appends them to the class path.
     * @param oracleHomePath path to the Oracle Home
     */
    public static void loadSrvmLibPath(String oracleHomePath) {
        // The jar paths are <oracleHomePath>/jlib/srvm.jar, srvmasm.jar and srvmhas.jar. For
        // example, home "/u01/home" gives "/u01/home/jlib/srvm.jar".
        String jlibLoc = oracleHomePath
            + File.separator
            + "jlib";
        String srvm = jlibLoc
            + File.separator
            + "srvm.jar";
        String srvmasm = jlibLoc
            + File.separator
            + "srvmasm.jar";
        String srvmhas = jlibLoc
            + File.separator
            + "srvmhas.jar";
        // Any failure is logged and swallowed. If loading stops partway, the class path property
        // is left unchanged.
        try {
            OPatchSessionHelper.loadExternalLibFile(srvm);
            OPatchSessionHelper.loadExternalLibFile(srvmasm);
            OPatchSessionHelper.loadExternalLibFile(srvmhas);
            // Changing java.class.path after startup does not alter the system class loader. The
            // update only affects code that reads the property later.
            String classpath = System.getProperty("java.class.path");
            // The separator is ';' on Windows and ':' elsewhere.
            if (OPatchEnv.isWindows()) {
                classpath += ";" + srvm;
                classpath += ";" + srvmasm;
                classpath += ";" + srvmhas;
            } else {
                classpath += ":" + srvm;
                classpath += ":" + srvmasm;
                classpath += ":" + srvmhas;
            }
            System.setProperty("java.class.path", classpath);
        } catch  (Exception ex) {
            OLogger.printStackTrace(ex);
        }
    }

    /**
     * Reads the time-stamped patch ID given with the -ps option and checks
     * that its directory exists in patch storage.
     * @param oracleHomePath the Oracle Home path
     * @return a time-stamped patch ID
     */
    protected static String readTimeStampedPatchID(String oracleHomePath)
        throws IOException {
        // buff is shared by the error and debug messages. It is still empty at each use, because
        // every error path throws right after appending.
        StringBuffer buff = new StringBuffer();
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

        String timeStampedPatchID = null;
        try {

                // A missing -ps value raises an unchecked RuntimeException, which passes through
                // the IOException catch below.
                if (UtilEnv.isTimeStampedPatchID()) {
                    timeStampedPatchID = UtilEnv.getTimeStampedPatchID();
                } else {
                    throw
                        new RuntimeException(
                            " -ps option should be used to specify patchID with timestamp.");
                }
                // The checked path is <patch storage>/<timeStampedPatchID>, with no RAC
                // subdirectory.
                StringBuffer racDir =
                    new StringBuffer(patchStorage);
                racDir.append(File.separator);
                racDir.append(timeStampedPatchID);

                OLogger.println("You entered: \"" + timeStampedPatchID + "\"");
                OLogger.println("OPatch will attempt to look for known files under ");
                OLogger.println(racDir.toString());

                File racLoc = new File(racDir.toString());
                // A missing path and a non-directory both give an IOException whose message names
                // the path.
                if (!racLoc.exists()) {
                    buff
                        .append("\"")
                        .append(racDir.toString())
                        .append("\" does not exist.  Please try again.");
                    throw
                        new IOException(buff.toString());
                } else {
                    if (!racLoc.isDirectory()) {
                        buff
                            .append("\"")
                            .append(racDir.toString())
                            .append("\" is not a directory.  Please try again.");
                        throw
                            new IOException(buff.toString());
                    }
                }
                buff
                    .append(" \nLooking for known files under \"")
                    .append(racDir.toString())
                    .append("\"...\n");
                OLogger.debug(buff);
        } catch (IOException e) {
            throw e;
        }
        return timeStampedPatchID;
    }

    /**
     * Reads the time-stamped patch ID given with the -ps option and returns
     * the path to its RAC subdirectory in patch storage.
     * @param oracleHomePath the Oracle Home path
     * @return the path to patchStorage/timeStampedPatchID/subDir
     */
    protected static String readRacLocation(String oracleHomePath)
        throws IOException, ExitOPatchException {

        // get the path to patchStorage/timesStamped/subDir
        OPatchEnv.getRacSubdirName();
        // The path checked and returned is <patch storage>/<timeStampedPatchID>/<RAC subdir name>.
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

        String timeStampedPatchID = null;
        try {

                // A missing -ps value raises an unchecked RuntimeException, not one of the
                // declared exceptions.
                if (UtilEnv.isTimeStampedPatchID()) {
                    timeStampedPatchID = UtilEnv.getTimeStampedPatchID();
                } else {
                    throw
                        new RuntimeException(
                            " -ps option should be used to specify patchID with timestamp.\n");
                }
                StringBuffer racDir =
                    new StringBuffer(patchStorage);
                racDir.append(File.separator);
                racDir.append(timeStampedPatchID);
                racDir.append(File.separator);
                racDir.append(OPatchEnv.getRacSubdirName());

                OLogger.println("You entered: \"" + timeStampedPatchID + "\"");
                OLogger.println("OPatch will attempt to look for known files under ");
                OLogger.println(racDir.toString());

                File racLoc = new File(racDir.toString());
                if (!racLoc.exists()) {
                    StringBuffer buff = new StringBuffer();
                    buff
                        .append("\"")
                        .append(racDir.toString())
                        .append("\" does not exist.  Please try again.");
                    throw
                        new IOException(buff.toString());
                } else {
                    if (!racLoc.isDirectory()) {
                        StringBuffer buff = new StringBuffer();
                        buff
                            .append("\"")
                            .append(racDir.toString())
                            .append("\" is not a directory.  Please try again.");
                        throw
                            new IOException(buff.toString());
                    }
                }
                StringBuffer buff = new StringBuffer();
                buff
                    .append(" \nLooking for known files under \"")
                    .append(racDir.toString())
                    .append("\"...\n");
                OLogger.debug(buff);
                // The path is returned without a trailing separator.
                return racDir.toString();
        } catch (IOException e) {
            throw e;
        } catch (ExitOPatchException e) {
            throw e;
        }
    }

    /**
     * Returns the -xmlInput path only if it exists and is readable; a readable directory also
     * passes. Otherwise, or when the option is absent, it throws an unchecked RuntimeException.
     */
    public static String getXMLFileLocation() {
        String loc = "";
        if (UtilEnv.isXML()) {
            loc = UtilEnv.getXML();
            File f = new File(loc);
            if (!(f.exists() && f.canRead())) {
                StringBuffer buff = new StringBuffer();
                buff
                    .append("\"")
                    .append(loc)
                    .append("\" does not exist or not readable.");
                RuntimeException e = new RuntimeException(buff.toString());
                throw e;
            }
        } else {
            throw new RuntimeException(" -xmlInput option should be used to specify xml file location.\n");
        }
        return loc;
    }
}
