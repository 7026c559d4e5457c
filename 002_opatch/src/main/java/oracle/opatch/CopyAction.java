/*
 * Models one file-copy step of a patch: the file named by fileName under the patch's files
 * directory is copied to path/copyName under the home, and the same object answers the check,
 * backup, apply, rollback, restore and verify calls made through the implemented interfaces. The
 * expected order is a check (applicable, rollbackable or restorable), then the matching backup,
 * then apply, rollback or restore, with verify after apply; each check stores its failure text in
 * a field that the matching get...Desc method reads back. Rollback depends on what
 * backupForRollback leaves in the rollback directory: a copy of the replaced file, or an empty
 * marker named fileName_opatch_patchID when the file did not exist. Three static maps keyed by
 * CopyAction, and so by equals and hashCode, are shared by all instances: versions set from
 * outside for verify, versions in the home that apply compares against and updates, and owning
 * patch IDs.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

public class CopyAction extends PatchAction
    implements  Restorable, Rollbackable, Applicable, RemoteShellPropagate,
                ConflictDetectable, Verifiable
{
    /**
     * Name of the file at its destination; it is joined after path to form the target under the
     * home, and the no-argument getSourceFile also returns it.
     */
    private String copyName;
    /**
     * Directory of the target relative to the home, as returned by PatchObjectUtil.filterString in
     * the constructor.
     */
    private String path;
    /**
     * Relative name of the file inside the patch's files directory; the same relative name is used
     * for the copies kept in the backup and rollback directories.
     */
    private String fileName;
    /**
     * When true, performCopyOperation may route archive copies through its timestamp step, and
     * verify skips the byte comparison.
     */
    private boolean updateTimeStamp = false;
    /**
     * Version given at construction; apply compares it with envCopyActVer and verify with
     * copyActVer, but only when hasFileVersion and snowBallCopyAction are both true.
     */
    private String fileVersion = "";
    private String diagStr = "";
    private boolean retainPermission = false;
    /**
     * Versions supplied through setHashMap; verify looks up this action here and reports success
     * without comparing when that version is greater than or equal to fileVersion.
     */
    private static HashMap copyActVer = new HashMap();
    /**
     * Versions already in the home, keyed by action; apply reads it to decide whether to copy and
     * stores fileVersion after a versioned copy, so a later equal action compares against the new
     * value.
     */
    private static HashMap envCopyActVer = new HashMap();
    /**
     * Maps each action to the patch ID passed to addCopyActToPatchID; a later call with an equal
     * action replaces the earlier ID.
     */
    private static HashMap copyActionPatchIds = new HashMap();
    private String nonApplicableDesc; // default string is reset to something more descriptive in applicable()
    private String nonRollbackableDesc;//default string is reset to something more descriptive in rollbackable()
    private String backupForRollbackFailureDesc;//default string is reset to something more descriptive in backupForRollback
    /**
     * Set from outside through setSnowBallCopyAction; together with hasFileVersion it turns on the
     * version comparison in apply and verify.
     */
    private boolean snowBallCopyAction = false;
    private boolean hasFileVersion = false;
    /**
     * Selects the .patch_storage layout in rollbackable; false unless setBuiltFrom101Home is
     * called.
     */
    private boolean builtFrom101 = false;

    /**
     * Full constructor: the five-argument constructor performs the null checks and path
     * normalisation first, and the optional attributes are then stored unchanged.
     */
    protected
    CopyAction(PatchComponent comp, String copyName, String path, String fileName, int lineNumber,boolean updatetimestamp,String version, String diagStr,boolean retainPermission,boolean hasFileVersion)
    throws NullPointerException,
           Exception
    {
        this(comp, copyName, path, fileName, lineNumber);

        this.updateTimeStamp = updatetimestamp;

        this.fileVersion = version;
        this.diagStr = diagStr;
        this.hasFileVersion = hasFileVersion;
        this.retainPermission = retainPermission;
    }

    /**
     * Rejects a null copyName, path or fileName with a NullPointerException whose message names
     * every null argument; for example, a null path and fileName give "The copy action is nullThe
     * file path is nullThe file name is null".
     */
    protected
    CopyAction(PatchComponent comp, String copyName, String path, String fileName, int lineNumber)
    throws NullPointerException,
           Exception
    {
        super(comp, lineNumber);

        if (copyName == null || path == null || fileName == null)
        {
            String tmp = "The copy action is null";
            if (copyName == null)
            {
                tmp += "The copy name is null";
            }

            if (path == null)
            {
                tmp += "The file path is null";
            }

            if (fileName == null)
            {
                tmp += "The file name is null";
            }

            NullPointerException e
                = new NullPointerException(tmp);
            throw e;
        }

        // path is filtered and fileName made platform dependent, while copyName is stored as
        // given; these three fields are what equals and hashCode compare. Any exception from the
        // two helper calls reaches the caller unchanged.
        try
        {
            this.copyName = copyName;

            String tmp = PatchObjectUtil.filterString(path);
            this.path = tmp;

            tmp = PatchObjectUtil.getPlatformDependentPath(fileName);
            this.fileName =  tmp;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public boolean isUpdateTimeStamp(){
        return this.updateTimeStamp;
    }

    public boolean isRetainPermission(){
        return this.retainPermission;
    }

    /**
     * Answers whether the file did not exist before the patch, using a different test for each
     * mode: in apply mode the home file is new if it is absent now; otherwise the answer comes
     * from the empty marker that backupForRollback leaves in the rollback directory when the home
     * file was missing.
     */
    public boolean isNewFile(String oracleHome, String patchID, boolean applyMode)
    {
        StringBuffer buff = null;
        if(applyMode)
        {
           File copyFile = new File(getParentFilePath(oracleHome));
           if(copyFile.exists())
           {
              buff = new StringBuffer("File \"");
              buff.append(copyFile.toString());
              buff.append("\" is not a new file.\n");
              OLogger.debug(buff);
              return false;
           }
           else
           {
               buff = new StringBuffer("File \"");
               buff.append(copyFile.toString());
               buff.append("\" is a new file.\n");
               OLogger.debug(buff);
               return true;
           }
        }
        else
        {
           // Example: rollback directory R, fileName lib/a.o and patch 123 give
           // R/lib/a.o_opatch_123; its presence means the file was added by this patch.
           StringBuffer tmpFile = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome,patchID));
           tmpFile.append(File.separator);
           tmpFile.append(fileName);
           tmpFile.append("_opatch_");
           tmpFile.append(patchID);
           File copyFile = new File(tmpFile.toString());
           if(copyFile.exists())
           {
              buff = new StringBuffer("File \"");
              buff.append(copyFile.toString());
              buff.append("\" is present, so its a new file.\n");
              OLogger.debug(buff);
              return true;
           }
           else
           {
              buff = new StringBuffer("File \"");
              buff.append(copyFile.toString());
              buff.append("\" is not present, so its not a new file.\n");
              OLogger.debug(buff);
              return false;
           }
        }
    }

    public String getCopyName(){
        return copyName;
    }

    public String getPath(){
        return path;
    }

    public String getFilename(){
        return fileName;
    }

    public String getFileVersion(){
        return fileVersion;
    }

    public String getFileDiagStr()
    {
        return diagStr;
    }

    public boolean isHasFileVersion()
    {
        return hasFileVersion;
    }

    public void setSnowBallCopyAction(boolean value)
    {
        snowBallCopyAction = value;
    }

    public boolean isSnowBallCopyAction()
    {
        return snowBallCopyAction;
    }

    /**
     * Location where backupForRollback keeps the pre-patch copy: the rollback directory for
     * patchID followed by fileName, without the _opatch_ suffix used for the new-file marker.
     */
    public String getBackupRollbackPath(String oracleHome, String patchID)
    {
       StringBuffer path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome,patchID));
       path.append(File.separator);
       path.append(fileName);

       return path.toString();
    }

    /**
     * Replaces copyActVer with a shallow clone of map, so later changes to the caller's map do not
     * reach verify; a null map raises a NullPointerException.
     */
    public static void setHashMap(HashMap map)
    {
       copyActVer = (HashMap)map.clone();
    }

    // Env file version support
    public static void setHashMapEnv(HashMap map)
    {
       // Same as setHashMap, but for envCopyActVer, the map that apply consults and updates.
       envCopyActVer = (HashMap)map.clone();
    }

    // Does this appear in the context of a build made in a 10.1
    // DARU home? Has only relevance for a rollback.
    protected
    boolean
    isBuiltFrom101Home()
    { return builtFrom101; }

    /**
     * Only rollbackable reads the flag set here.
     */
    protected
    void
    setBuiltFrom101Home(boolean value)
    {
        builtFrom101 = value;
    }


    // Property accessors
    /*
     * Build the path of the source file inside the patch location.
     */
    public String getSourceFile(String patchLocation)
    {
        // Example: patchLocation /stage/p1 and fileName lib/a.o give /stage/p1/files/lib/a.o; a
        // null location is replaced by the separator, so the result then starts with two
        // separators.
        if (patchLocation == null)
        {
            patchLocation = File.separator;
        }

        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append("files");
        buff.append(File.separator);
        buff.append(fileName);
        return buff.toString();
    }

    /**
     * Bytes needed for this copy: the length of the source file in the patch, or 0 when it is
     * absent, so a missing source never raises an exception here.
     */
    public long getSpaceNeeded(String patchLocation)
    {
        File file = new File(getSourceFile(patchLocation));

        if (file.exists())
        {
            return file.length();
        }
        else
        {
            return 0;
        }
    }

    public String getSourceFile()
    {
        // Unlike getSourceFile(String), this returns only copyName; getFilesTouched,
        // getApplicableDesc and getRollbackableDesc use it as the source entry.
        return copyName;
    }

    /*
     * Returns the Absolute Path of the file in Oracle Home
    */
    public String getParentFilePath(String oracleHome)
    {
        // Example: oracleHome /u/home, path lib and copyName a.o give /u/home/lib/a.o; every
        // apply, backup, rollback, restore and verify step uses this as the file on the home side.
        StringBuffer buff = new StringBuffer(getParentDirPath(oracleHome));
        buff.append(File.separator);
        buff.append(copyName);

        return buff.toString();
    }

    public String getParentDirPath(String oracleHome)
    {
        // A null home is replaced by the separator, so the result then begins with two separators.
        if (oracleHome == null)
        {
            oracleHome = File.separator;
        }
        StringBuffer buff = new StringBuffer(oracleHome);
        buff.append(File.separator);
        buff.append(path);

        return buff.toString();
    }

    /**
    * get all the files the action will touch
    */
    public ArrayList getFilesTouched(String oracleHome)
    {
      // Returns a one-element list whose single array pairs the bare copyName with the full
      // destination path in the home.
      String[] sourceAndDestination = new String[2];
      sourceAndDestination[0] = getSourceFile();
      sourceAndDestination[1] = getParentFilePath(oracleHome);
      ArrayList list = new ArrayList();
      list.add(sourceAndDestination);
      return list;
    }

    /**
     * debug
     */
    public String toString()
    {
        // Debug text listing the identifying fields, followed by the destination and source paths
        // built from the literal roots %ORACLE_HOME% and %patch_path%.
        StringBuffer buff = new StringBuffer();
        buff.append("[CopyAction: copyName=\"");
        buff.append(copyName);
        buff.append("\", path=\"");
        buff.append(path);
        buff.append("\", fileName=\"");
        buff.append(fileName);
        buff.append("\", updateTimeStamp=\"");
        buff.append(updateTimeStamp);
        buff.append("\", fileVersion=\"");
        buff.append(fileVersion);
        buff.append("\", fileDiagnosticStr=\"");
        buff.append(diagStr);
        buff.append("\", retainPermission=\"");
        buff.append(retainPermission);
        buff.append("\", lineNumber=\"");
        buff.append(String.valueOf( lineNumber) );

        buff.append("\", parentPath=\"");
        buff.append(getParentFilePath("%ORACLE_HOME%"));
        buff.append("\", sourcePath=\"");
        buff.append(getSourceFile("%patch_path%"));
        buff.append("\" rawCopyAction=\" ");
        buff.append(getRawActionEntry());

        buff.append("\"]");
        return buff.toString();
    }


    //
    // Restorable
    //

    /**
    * Check if it's OK to perform a Restore action
    *
    * @return boolean true if restorable, false if not
    */
    public boolean restorable(String oracleHome, String patchID)
    {
        // Fails if the home file exists but cannot be read, or if the parent of the backup file
        // cannot be created or written. A missing home file still passes, because backupForRestore
        // then skips the backup.
        StringBuffer buff = new StringBuffer("CopyAction::restorable()");
        OLogger.debug(buff);

        String source = getParentFilePath(oracleHome);

        String backupDir = OPatchEnv.getBackupDirectoryPath(oracleHome, patchID);
        StringBuffer path = new StringBuffer(backupDir);
        path.append(File.separator);
        path.append(fileName);
        String dst = path.toString();

        buff = new StringBuffer("  Action details: src = \"");
        buff.append(source);
        buff.append("\", dst = \"");
        buff.append(dst);
        buff.append("\"");
        OLogger.debug(buff);

        File srcFile = new File(source);
        File dstFile = new File(dst);

        // The backup directory is normally created earlier; create it here if it is missing.
        if(srcFile.exists() == true && srcFile.canRead() == false)
            return false;

        // The result of mkdirs is ignored; the exists and canWrite tests below decide the outcome.
        File parentFile = dstFile.getParentFile();
        if(parentFile.exists() == false)
             parentFile.mkdirs();

        if(parentFile.exists() ==false || parentFile.canWrite() == false)
            return false;

        return true;
    }


    /**
    * Do the nesessary steps to save the backup for Restore
    *
    */
    public void backupForRestore(String oracleHome, String patchID) throws RuntimeException
    {
        // Copies the current home file into the backup directory for patchID. Any Throwable from
        // SystemCall.backupFile is rethrown as a RuntimeException with the original message and
        // stack trace, so callers only need to catch RuntimeException.
        StringBuffer buff = new StringBuffer("CopyAction::backupForRestore()");
        OLogger.debug(buff);

        String source = getParentFilePath(oracleHome);//source file is from destination location.

        buff = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHome, patchID));
        buff.append(File.separator);
        buff.append(fileName);
        String dst = buff.toString();

        File srcFile = new File(source);

        // If the source file does not exist, skip the back up.
        if(srcFile.exists() == true && srcFile.canRead() == true)
        {
            File dstFile = new File(dst);
            try
            {
                buff = new StringBuffer("CopyAction::backupForRestore(): back up \"");
                buff.append(source);
                buff.append("\" to \"");
                buff.append(dst);
                buff.append("\"");
                OLogger.debug(buff);

                SystemCall.backupFile(srcFile, dstFile);
            }
            catch(Throwable t)
            {
                RuntimeException e = new RuntimeException(t.getMessage());
                e.setStackTrace(t.getStackTrace());
                throw e;
            }
        }
        else
        {
           buff = new StringBuffer("CopyAction::backupForRestore(): source file \"");
           buff.append(source);
           buff.append("\" not exist, do not back up");
           OLogger.debug(buff);
        }

        return;
    }

    /**
    * Restore the file
    */
    public void restore(String oracleHome, String sessionID, boolean prereqPerformed, boolean local, String patchID) throws RuntimeException
    {

        // Reverses backupForRestore, but locates the backup directory with sessionID instead of
        // patchID, so the caller must pass the ID under which the backup was taken. A missing
        // backup file is not checked here; the copy call is left to handle it.
        StringBuffer buff = new StringBuffer("CopyAction::restore()");
        OLogger.debug(buff);

        buff = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHome, sessionID));
        buff.append(File.separator);
        buff.append(fileName);
        String src = buff.toString();
        String dst = getParentFilePath(oracleHome);

        File srcFile = new File(src);
        File dstFile = new File(dst);

        try
        {
            buff = new StringBuffer("CopyAction::restore(): restore file from \"");
            buff.append(src);
            buff.append("\" to \"");
            buff.append(dst);
            buff.append("\"");
            OLogger.debug(buff);

            // Exceptions from the copy reach the caller unchanged.
            SystemCall.copyFile(srcFile, dstFile);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
    }

    /**
    * Get the restore warning string to be displayed to user
    *
    * @param oracleHome oracle home
    * @param patchID patch id
    * @return msg restore warning message
    */
    public String getBackupForRestoreDesc(String oracleHome, String patchID)
    {
        // The restore warning names only the home file that will be overwritten.
        StringBuffer buff = new StringBuffer();
        buff.append(getParentFilePath(oracleHome));
        return buff.toString();
    }

    //
    // Rollbackable
    //

    /**
    * Check if it's OK to perform a Rollback action
    *
    * @return boolean true if rollbackable, false if not
    */
    public boolean rollbackable(String oracleHome, String patchID)
    {
        // Checks rollback readiness in one of two layouts. With the builtFrom101 flag set, files
        // sit under oracleHome/.patch_storage/patchID: a readable, non-directory
        // fileName_pre_patchID passes, and when that file is absent, fileName_opatch_new_patchID
        // must exist. Otherwise the rollback directory must hold the backup copy or the _opatch_
        // marker, and the destination and its parent are then checked. Each false return leaves
        // its reason in nonRollbackableDesc.
        StringBuffer buff = new StringBuffer("CopyAction::rollbackable()");
        OLogger.debug(buff);

        if (isBuiltFrom101Home())
        {
            StringBuffer path = new StringBuffer( oracleHome );
            path.append( File.separator );
            path.append( ".patch_storage" );
            path.append( File.separator );
            path.append( patchID );
            path.append( File.separator );
            path.append( fileName );
            // Example: home /h, patch 9 and fileName a.o give /h/.patch_storage/9/a.o_pre_9.
            String preFileName = path.toString() + "_pre_" + patchID;
            File preF = new File( preFileName );
            if ( preF.exists() )
            {
                if ( !preF.canRead() )
                {
                    buff = new StringBuffer("Copy Action: Source file \"");
                    buff.append(preF.getAbsolutePath());
                    buff.append("\" is not readable.");
                    nonRollbackableDesc = buff.toString();
                    return false;
                }
                else if ( preF.isDirectory() )
                {
                    buff = new StringBuffer("Copy Action: Source file \"");
                    buff.append(preF.getAbsolutePath());
                    buff.append("\" is a directory.");
                    nonRollbackableDesc = buff.toString();
                    return false;
                }
            }
            else
            {
                // With no _pre_ copy, the action is rollbackable only if the _opatch_new_ file
                // exists.
                String newFileName = path.toString() + "_opatch_new_" + patchID;
                File newF = new File( newFileName );
                if ( !newF.exists() )
                {
                    buff = new StringBuffer("Copy Action: Source file \"");
                    buff.append(preF.getAbsolutePath());
                    buff.append("\" does not exists.");
                    nonRollbackableDesc = buff.toString();
                    return false;
                }
            }
            return true;
        }

        StringBuffer path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, patchID));
        path.append(File.separator);
        path.append(fileName);
        String src = path.toString();
        String dst = getParentFilePath(oracleHome);

        buff = new StringBuffer("CopyAction::rollbackable() : ");
        buff.append(", src = \"");
        buff.append(src);
        buff.append("\", dst = \"");
        buff.append(dst);
        buff.append("\"");
        OLogger.debug(buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);
        File parentFile = null;

        //check for file existence in both the src and dst location
        if (!srcFile.exists()) {
            // When the backup copy is missing, the _opatch_ marker that backupForRollback writes
            // for a new file is accepted instead; if both are absent, the check fails.
            buff = new StringBuffer(src);
            buff.append("_opatch_");
            buff.append(patchID);
            File srcNewFile = new File(buff.toString());
            if (!srcNewFile.exists()){
                buff = new StringBuffer("Copy Action: Source file \"");
                buff.append(srcFile.getAbsolutePath());
                buff.append("\" does not exist.");
                nonRollbackableDesc = buff.toString();
                return false;
            }
        }
        // The read test is skipped when only the marker exists, and isDirectory is false for a
        // missing file, so the marker case passes both branches.
        if (srcFile.exists() && !srcFile.canRead()) {
            buff = new StringBuffer("Copy Action: Source file \"");
            buff.append(srcFile.getAbsolutePath());
            buff.append("\" is not readable.");
            nonRollbackableDesc = buff.toString();
            return false;
        } else if (srcFile.isDirectory()) {
            buff = new StringBuffer("Copy Action: Source file \"");
            buff.append(srcFile.getAbsolutePath());
            buff.append("\" is a directory.");
            nonRollbackableDesc = buff.toString();
            return false;
        }
        // check for dest file to be a directory
        if (dstFile.exists() && dstFile.isDirectory()) {
            buff = new StringBuffer("Copy Action: Destination file \"");
            buff.append(dstFile.getAbsolutePath());
            buff.append("\" is a directory.");
            nonRollbackableDesc = buff.toString();
            return false;
        }

       // A missing parent directory is accepted for a new file, because rollback then only deletes
       // it; for a replaced file the directory is created now so the copy back has a target.
       parentFile = dstFile.getParentFile();
        if(!parentFile.exists()) {
            if (!srcFile.exists()){
                buff = new StringBuffer("Dir :");
                buff.append( parentFile.getPath());
                buff.append(" does not exist, and file is a new file, so returning true");
                OLogger.printlnOnLog( buff.toString());
                return true;
            }
            else
                parentFile.mkdirs();
        }
        // The parent can still be missing here only if mkdirs failed.
        if (!parentFile.exists()) {
            // check for parentDirectory to be created properly
                buff = new StringBuffer("Copy Action: ");
                buff.append("Cannot mkdirs on \"");
                try {
                    buff.append(parentFile.getCanonicalPath());
                } catch (Exception e) {
                    // Ignoring this exception intentionally
                }
                buff.append("\".");
                nonRollbackableDesc = buff.toString();
                return false;
        }else
        if (srcFile.exists() == false && !parentFile.canWrite()) {
            buff = new StringBuffer("Copy Action: Destination directory \"");
            buff.append(parentFile.getAbsolutePath());
            buff.append("\" is not writable.");
            nonRollbackableDesc = buff.toString();
            return false;
        }

        buff = new StringBuffer("CopyAction::rollbackable() return true");
        OLogger.debug(buff);
        return true;
    }

    /**
    * Do the nesessary steps to save the backup for Rollback
    *
    */
    public void backupForRollback(String oracleHome, String patchID) throws RuntimeException
    {
        // Saves the home file to the rollback directory before apply overwrites it; rollbackable,
        // getRollbackScriptEntry, isNewFile and rollback all read what this method leaves behind.
        StringBuffer buff = new StringBuffer("CopyAction::backupForRollback()");
        OLogger.debug(buff);

        String src = getParentFilePath(oracleHome);//source file is from destination location.
        StringBuffer path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, patchID));
        path.append(File.separator);
        path.append(fileName);

        String dst = path.toString();

        File srcFile = new File(src);

        buff = new StringBuffer("CopyAction::backupForRollback() : ");
        buff.append(", src = \"");
        buff.append(src);
        buff.append("\", dst = \"");
        buff.append(dst);
        buff.append("\"");
        OLogger.debug(buff);

        if(srcFile.exists() == false )
        {
            buff = new StringBuffer("CopyAction::backupForRollback() : source ");
            buff.append(", src = \"");
            buff.append(src);
            buff.append("\" does not exist, will create a tmp file to flag this.");
            buff.append(dst);
            buff.append("\"");
            OLogger.debug(buff);

            // The source file does not exist: create an empty marker file in the
            // backup area so that rollback knows this file is new.
            buff = new StringBuffer("CopyAction::backupForRollback(): source file \"");
            buff.append(src);
            buff.append("\" not exist, so creating ");
            buff.append(src);
            buff.append("_opatch_");
            buff.append(patchID);
            buff.append(" in the backup area. ");
            OLogger.debug(buff);

            StringBuffer dstFileName = new StringBuffer(fileName);
            dstFileName.append("_opatch_");
            dstFileName.append(patchID);

            path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, patchID));
            path.append(File.separator);
            path.append(dstFileName);
            dst = path.toString();

            // A stale marker and a stale backup copy from an earlier run are removed, so after
            // this branch only the fresh marker exists; a leftover backup copy would make rollback
            // copy it back instead of deleting the file.
            File dstNewFile = new File(dst);
            if(dstNewFile.exists())
                dstNewFile.delete();

            //delete earlier version of ../rollbackFiles/<filename>, if present.
            path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, patchID));
            path.append(File.separator);
            path.append(fileName);
            File dstFile = new File(path.toString());
            if (dstFile.exists()){
               dstFile.delete();
            }

            try {
                // If the marker cannot be created, the failure is rethrown as a RuntimeException
                // with the original stack trace, and its message is kept in
                // backupForRollbackFailureDesc for getBackupForRollbackDesc.
                SystemCall.createNewFile(dst);
            }catch (Exception e) {
                RuntimeException re = new RuntimeException (e.getMessage());
                re.setStackTrace (e.getStackTrace());
                backupForRollbackFailureDesc = e.getMessage();
                throw re;
            }
            // There is nothing to copy in this case, so the method ends once the marker exists.
            return;
        }

        // put this line to create the parent directory.
        File dstFile = new File(dst);
        File parentFile = dstFile.getParentFile();

        // A nested fileName may need directories that do not exist yet in the rollback area; if
        // they cannot be created, the method throws before any copy.
        if(parentFile.exists() == false)
        {
            boolean ok = parentFile.mkdirs();

            if(!ok)
            {
                buff = new StringBuffer("CopyAction::backupForRollback(): cannot mkdirs on ");
                buff.append(parentFile.getPath());
                OLogger.debug(buff);

                throw new RuntimeException(buff.toString());
            }
        }

        try
        {
            buff = new StringBuffer("CopyAction::backupForRollback(): back up ");
            buff.append(src);
            buff.append(" to ");
            buff.append(dst);
            OLogger.debug(buff);

            SystemCall.backupFile(srcFile, dstFile);
        }
        catch(RuntimeException e)
        {
            // On a copy failure, the description is formatted from message OUI-67003 with the
            // source, destination and cause, and the original exception then propagates.
            backupForRollbackFailureDesc = OLogger.getString("OUI-67003", new Object[]{src, dst, e.getMessage()});
             throw e;
        }

        return;
    }

    public String
    getRollbackScriptEntry(String oracleHome, String patchID)
    throws NullPointerException
    {
        // Builds one command line that undoes this action, chosen by what backupForRollback left.
        // A backup copy gives a forced copy back, for example a line starting with \cp -f
        // R/lib/a.o /h/lib/a.o on Unix. Only the _opatch_ marker gives a forced delete of the home
        // file. With neither, the line holds just the home path. Windows uses copy /Y and del
        // instead.
        StringBuffer buff = new StringBuffer("CopyAction::getRollbackScriptEntry()");
        OLogger.debug(buff);

        String source = getParentFilePath(oracleHome);
        StringBuffer path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, patchID));
        path.append(File.separator);
        path.append(fileName);
        String dst = path.toString();

        boolean isWindow = OPatchEnv.isWindows();
        StringBuffer rollbackStr = new StringBuffer("\n");

        File dstFile = new File(dst);

        if(dstFile.exists() == false)
        {
            buff = new StringBuffer (dst);
            buff.append("_opatch_");
            buff.append(patchID);
            File dstNewFile = new File (buff.toString());

            if (dstNewFile.exists()){
                // this was a new file introduced by this patch.
                // rm it.
                if (isWindow)
                    rollbackStr.append("del ");
                else
                    rollbackStr.append("\\rm -f ");
                rollbackStr.append(source);
                return rollbackStr.toString();
            }

            rollbackStr.append(source);
            return rollbackStr.toString();
        }

        // when file exist, do copy
        if(isWindow)
            rollbackStr.append("copy /Y ");
        else
            rollbackStr.append("\\cp -f ");

        rollbackStr.append(dst);
        rollbackStr.append(" ");
        rollbackStr.append(source);

        return rollbackStr.toString();
    }

    /**
    * Rollback the file
    *@param oracleHome The destination ORACLE_HOME
    *@param cookedPatchID The patch ID of the patch being rolled back

    */
    public void rollback(String oracleHome, String cookedPatchID) throws RuntimeException
    {
        // Restores the home file from the rollback directory with three outcomes: a readable
        // backup copy is copied back through performCopyOperation; the _opatch_ marker means the
        // patch added the file, so it is deleted; with neither, the home file is renamed aside.
        // When Rules.SystemWrite_continue returns false, the messages are still logged but no file
        // is changed.
        StringBuffer buff = new StringBuffer("CopyAction::rollback()");
        OLogger.debug(buff);
        buff = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHome, cookedPatchID));
        buff.append(File.separator);
        buff.append(fileName);
        String src = buff.toString();
        String dst =  getParentFilePath(oracleHome);

        File srcFile = new File(src);
        File dstFile = new File(dst);

        boolean cont = Rules.SystemWrite_continue();

        buff = new StringBuffer (" CopyAction: src=\"");
        buff.append(src);
        buff.append("\", dst=\"");
        buff.append(dst);
        buff.append("\"");

        OLogger.verbose(this, buff);

        try
        {
            buff = new StringBuffer("CopyAction::rollback(): restore file from \"");
            buff.append(src);
            buff.append("\" to \"");
            buff.append(dst);
            buff.append("\"");
            OLogger.debug(buff);

            if(srcFile.exists() == true && srcFile.canRead() == true)
            {
                buff = new StringBuffer();
                buff.append(dst);
                OLogger.onlyLogInfo("OUI-67047", new Object[]{buff.toString()});

                if (cont){
                    performCopyOperation(oracleHome,srcFile,dstFile);
                }
            }
            else
            {
                StringBuffer srcFileName = new StringBuffer(src);
                srcFileName.append("_opatch_");
                srcFileName.append(cookedPatchID);
                File srcNewFile = new File(srcFileName.toString());
                if(srcNewFile.exists()) //Src file created from OPatch  -- This file was new, so delete it
                {
                     OLogger.justlog(OLogger.INFO, "Deleting file \"" + dst + "\"");
                    if (cont ){
                        // A failed delete is only logged; rollback continues without an exception.
                        boolean success = dstFile.delete();
                        if (!success)
                        {
                            buff = new StringBuffer("Unable to delete the file, so doing nothing.");
                            OLogger.printlnOnLog(buff.toString());
                        }
                    }
                }
                else
                {
                    if (cont){
                        // The backup file is missing: keep the current file aside
                        // by renaming it instead of failing the rollback.
                        StringBuffer newDstFileName = new StringBuffer(dst);
                        // Example: dst /h/lib/a.o and patch 9 give /h/lib/a.o_removed_9.
                        newDstFileName.append("_removed_");
                        newDstFileName.append(cookedPatchID);
                        File removedFile = new File(newDstFileName.toString());
                        dstFile.renameTo(removedFile);

                        buff = new StringBuffer("CopyAction::rollback() failed: File not found in the backup area");
                        buff.append(dst);
                        buff.append(" has been renamed as ");
                        buff.append(newDstFileName);

                        OLogger.log(OLogger.FINER,buff.toString());
                    }
                }
            }
        }
        catch(RuntimeException e)
        {
            // Any RuntimeException is logged with its stack trace and replaced by one carrying the
            // OUI-67204 text for src and dst, which keeps the original stack trace.
            OLogger.printStackTrace(e);
            String warnMsg = OLogger.getString("OUI-67204",
                                               new Object[]{src, dst, ""});
            buff = new StringBuffer("CopyAction::rollback() failed: \"");
            buff.append(e.getMessage());
            buff.append("\"");
            OLogger.debug(buff);

            RuntimeException re = new RuntimeException (warnMsg);
            re.setStackTrace (e.getStackTrace());
            throw re;
        }

        buff = new StringBuffer(" CopyAction done");
        OLogger.verbose(this, buff);
    }

    //
    // Applicable
    //

    public boolean applicable(String oracleHome, String patchLocation)
    {
        // Checks whether this action can be applied; apply's own error message expects this check
        // to have passed. The checks run in order, and the first failure stores its reason in
        // nonApplicableDesc and returns false: a readable source in the patch, a readable existing
        // parent, an existing destination that OPatchSessionHelper.CanWrite accepts, and then the
        // directory writability rules below.
        StringBuffer buff = new StringBuffer("CopyAction::applicable()");
        OLogger.debug(buff);

        String src = getSourceFile(patchLocation);
        String dst =  getParentFilePath(oracleHome);

        buff = new StringBuffer("  Action details: src = \"");
        buff.append(src);
        buff.append("\", dst = \"");
        buff.append(dst);
        buff.append("\"");
        OLogger.debug(buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);
        File parentFile = null;
        if(!srcFile.exists() || !srcFile.canRead())
        {
            buff = new StringBuffer("Copy Action: Source File \"");
            buff.append(src);
            buff.append("\" does not exists or is not readable");
            nonApplicableDesc = buff.toString();

            return false;
        }

        // check for dest dir to exist
        parentFile = dstFile.getParentFile();
        if(parentFile.exists()){
            // check for dest dir to be canreadable
            if (!parentFile.canRead()){
                buff = new StringBuffer("Copy Action: Directory is not readable: \"");
                buff.append(parentFile.getPath());
                buff.append("\"");
                nonApplicableDesc = buff.toString();
                return false;
            }

        }

        if (dstFile.exists()){
              // check for writablity of the  dest file
            if ((!OPatchSessionHelper.CanWrite(oracleHome,dstFile))) {
                buff = new StringBuffer("Copy Action: Destination File \"");
                buff.append(dst);
                buff.append("\" is not writeable.");
                nonApplicableDesc = buff.toString();
                return false;
            }
        }

        // check the permission on the Top-most Directory which has to be created.
        boolean dirCheck = false;
        if (OPatchEnv.isWindows())
        {
            // On Windows an existing directory has to be writeable, otherwise
            // copying the file fails with an IOException.
            dirCheck = parentFile.exists() && !parentFile.canWrite();
        }else
        {
            // Fail only if the file is new and its existing parent is not writable.
            dirCheck = !dstFile.exists() && parentFile.exists() && !parentFile.canWrite();
        }

        // Example: on Unix, replacing an existing file in a read-only directory passes here,
        // because only the file has to be writable; on Windows the same case fails.
        if (dirCheck)
        {
          buff = new StringBuffer("Copy Action: Directory is not writeable: \"");
          buff.append(parentFile.getPath());
          buff.append("\"");
          nonApplicableDesc = buff.toString();
          return false;
        }

        if (!OPatchEnv.isWindows()) {
            // Walk up to the first existing ancestor and check that it is writable.
            if (!parentFile.exists()){
                // On Unix with a missing parent, the loop climbs from the destination. It stops at
                // an existing directory that is not writable, returning false, or at one whose
                // canonical path equals the home's canonical path, returning true. Writable
                // existing directories below the home are passed over and the climb continues.
                try {
                    File oh = new File(oracleHome);
                    String ohPath = oh.getCanonicalPath();
                    String curPath = null;
                    while (true){
                        parentFile = dstFile.getParentFile();
                        if (parentFile.exists()){
                            curPath = parentFile.getCanonicalPath();
                            if (!parentFile.canWrite()){
                                buff = new StringBuffer("Copy Action: Directory is not writeable: \"");
                                buff.append(parentFile.getPath());

                                   buff.append("\"");
                                   nonApplicableDesc = buff.toString();
                                   return false;
                            }
                            if (curPath.equals(ohPath)){
                                return true;
                            }
                        }
                        // If the climb passes the filesystem root, getParentFile returns null and
                        // the resulting exception is caught below, so the action is reported as
                        // not applicable with that exception's message.
                        dstFile = parentFile;
                    }
                } catch (Throwable t) {
                    buff = new StringBuffer("Copy Action: OPatch failed due to serious exception: ");
                    buff.append(t.getMessage());
                    nonApplicableDesc = buff.toString();
                    return false;
                }
            }
        }

        return true;
    }

    public String getApplicableDesc(String oracleHome, String owningComp)
    {
        String src = getSourceFile();
        String dst = getParentFilePath(oracleHome);
        // nonApplicableDesc holds the reason from the last failing applicable call; the OUI-67152
        // text adds the component, copyName and destination.
        String desc = nonApplicableDesc + "\n" + OLogger.getString("OUI-67152", new Object[]{owningComp,src,dst});

        return desc;
    }

    public String getRollbackableDesc(String oracleHome, String owningComp)
    {
        String src = getSourceFile();
        String dst = getParentFilePath(oracleHome);
        // Pairs the reason left by the last failing rollbackable call with the same OUI-67152 text
        // used for apply.
        String desc = nonRollbackableDesc + "\n" + OLogger.getString("OUI-67152", new Object[]{owningComp,src,dst});

        return desc;
    }

    public String getBackupForRollbackDesc(String oracleHome)
    {
        // Stays null until a backupForRollback failure sets it, just before the exception is
        // thrown.
        return backupForRollbackFailureDesc;
    }

    /**
    * Get the filepath to propagate through remote shell
    *
    * @exception RuntimeException if it's wrong
    */
    public String getFilePathToPropagate(String oracleHome) throws RuntimeException
    {
        // The propagation target is the file's full path in the home, and getChildPath returns an
        // empty string to go with it.
        return getParentFilePath(oracleHome);
    }

    /**
    * Check if the file this action represents can be detect conflict
    *
    * @return boolean true if detectable, false if not
    */
    public boolean
    conflictDetectable(String oracleHome)
    {
        StringBuffer buff = new StringBuffer("CopyAction::conflictDetectable()  ");

        String dst = getParentFilePath(oracleHome);
        // getParentFilePath always returns at least two separators, so dst is never null or empty
        // here and this method returns true.
        boolean tmpB = (dst == null) || dst.equals("") ? false : true;
        buff.append(tmpB);
        OLogger.debug(buff);

        return tmpB;
    }

   public String[] filesTouched(String oracleHome) throws RuntimeException
   {
        // Only the destination is reported, whereas getFilesTouched also pairs it with copyName.
        String[] filesList = new String[1];
        String dst = getParentFilePath(oracleHome);
        filesList[0] = dst;

        return filesList;
   }

  /**
  * Check if file conflict exists between each of the given oneoffs and current oneoff
  */
  public String checkConflict(String oracleHome, OneOffEntry[] applied) throws RuntimeException
  {
       // Conflict detection is delegated, with this action passed along so ConflictHandler can
       // read its paths.
       return ConflictHandler.checkCommonConflict(oracleHome, applied, this);
  }

    /**
     * Equality compares only the three stored names, not the component or lineNumber, so two
     * actions that copy the same file are equal. This is what lets envCopyActVer, copyActVer and
     * copyActionPatchIds link entries across actions.
     */
    public boolean equals(Object o)
    {
       if (o instanceof CopyAction)
       {
          // A CopyAction is identified by the combination of file name,
          // path and copy name.
          String myFileName = this.getFilename();
          String myPath = this.getPath();
          String myCopyName = this.getCopyName();
          CopyAction it = (CopyAction)o;
          String itFileName = it.getFilename();
          String itPath = it.getPath();
          String itCopyName = it.getCopyName();

          if( myFileName.equals(itFileName)
                && myPath.equals(itPath)
                && myCopyName.equals(itCopyName))
          {
              return true;
          }
          else
          {
              return false;
          }
       }
       else
       {
          return false;
       }
    }

    /**
     * Built from the lengths of the three fields that equals compares, so equal actions always
     * hash alike. Example: fileName a.o, copyName a.o and path lib give 17*37+3=632, then
     * 632*37+3=23387, then 23387*37+3=865322.
     */
    public int hashCode()
    {
       int result= 17;
       result = 37*result + fileName.length();
       result = 37*result + copyName.length();
       result = 37*result + path.length();

       return result;
    }

    //propagateFileChildPath return "" as we know the child Path
    public String getChildPath()
    {
         return "";
    }

    //
    // PatchAction
    //
    public String getActionName()
    {
        return "CopyAction";
    }

    public String getActionDesc()
    {
        return "Copy a file from source to destination.";
    }

    public String getApplyDescription(String oracleHome)
    {
        return "Copy the file to ORACLE_HOME from the patch.";
    }

   public String getRollbackDescription(String oracleHome)
    {
        return "Copy the file from backup to ORACLE_HOME.";
    }

    /**
     * One file is backed up per action: either the copy of the home file or the empty marker.
     */
    public int getBackupForRollbackFileNumber(String oracleHome, String cookedPatchID) throws RuntimeException
    {
        return 1;
    }


    //
    // PatchObject
    //

    /**
    * apply the file
    */
    public void performCopyOperation(String oracleHome,File srcFile,File dstFile){
       // Copies srcFile to dstFile; both apply and rollback use it. When updateTimeStamp is set
       // and UpdateTimeStamp.isArchive accepts copyName, updateTime is given srcFile, a path in
       // the patch scratch directory and the current time in milliseconds; that scratch file is
       // copied to dstFile and then deleted recursively.
       try{
        if (updateTimeStamp && UpdateTimeStamp.isArchive(copyName))
         {
            long time = System.currentTimeMillis();
            // Example: scratch directory S and copyName a.jar give S/a.jar; the scratch directory
            // comes from the current cooked patch ID, not from a parameter.
            String mySrc = OPatchEnv.getPatchScratchDirectoryPath(oracleHome, OPatchEnv.getCookedPatchID()) + File.separator + copyName;
            OLogger.logTime (new StringBuffer ("Updating TimeStamp of all entries recursively for --> \""
                           +mySrc
                           +"\" at --> "));
            UpdateTimeStamp.updateTime(srcFile.getPath(), mySrc, time);
            OLogger.logTime (new StringBuffer ("TimeStamp of all entries updated for --> \""
                           +mySrc
                           +"\" at --> "));
            SystemCall.copyFile(new File(mySrc), dstFile, this);
            OPatchSessionHelper.deleteRecurse(mySrc);
       }
       else
       {
           SystemCall.copyFile(srcFile, dstFile, this);
       }

       }catch(RuntimeException e){
            throw e;
       }
    }
    /**
     * Copies the patch file into the home. The parent directory is created first and the source
     * must exist, and each failure raises a RuntimeException. For a versioned snowball action, the
     * copy happens only when the version comparison favours fileVersion over the one recorded in
     * envCopyActVer; otherwise setApplyFailed is called and a notice is printed instead.
     */
    public void apply(String oracleHome, String patchLocation) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("CopyAction::apply()");
        OLogger.debug(buff);

        String src = getSourceFile(patchLocation);
        String dst = getParentFilePath(oracleHome);

        buff = new StringBuffer (" CopyAction: src=\"");
        buff.append(src);
        buff.append("\", dst=\"");
        buff.append(dst);
        buff.append("\"");

        OLogger.verbose(this, buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);

        // put this line to create the parent directory.
        File parentFile = dstFile.getParentFile();

        if(parentFile.exists() == false)
        {
            parentFile.mkdirs();
        }

        if (parentFile.exists() == false)
        {
            buff = new StringBuffer("CopyAction::apply(): ");
            buff.append("cannot mkdirs on parent directory ");
            try {
                buff.append(parentFile.getCanonicalPath());
            } catch (Exception e) {
                // Ignoring this exception intentionally
            }
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // precondition, if src does not exist, RuntimeException will be thrown.
        if(srcFile.exists() == false)
        {
            buff = new StringBuffer("CopyAction::apply()");
            buff.append(": the src file is not there.  This should not happen because ");
            buff.append("caller has certified that this CopyAction is applicable. src = ");
            buff.append(src);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        try
        {
            // When Rules.SystemWrite_continue returns false, nothing is copied and only a debug
            // line is written.
            boolean cont = Rules.SystemWrite_continue();
            String srcVer = "";
            String destVer = "";
            if (cont)
            {
                boolean doCopy = true;
                if (!isHasFileVersion())
                {
                   OLogger.printlnOnLogAndVerbose("Copy Action does not have file version.");
                   doCopy = true;
                }
                else if (!isSnowBallCopyAction())
                {
                   OLogger.printlnOnLogAndVerbose("This copy action is not part of snowball patch");
                   doCopy = true;
                }
                else
                {
                   //Check which file version is higher
                   OLogger.printlnOnLogAndVerbose("This copy has file version & is a snowball copy");

                   if (envCopyActVer.containsKey(this))
                   {
                      srcVer = getFileVersion();
                      destVer = (String)envCopyActVer.get(this);
                      OLogger.printlnOnLogAndVerbose ("To be Applied Version : " + srcVer);
                      OLogger.printlnOnLogAndVerbose ("Present Highest Version in OH : "+ destVer);

                      // Only a return value of exactly 1 allows the copy; any other value skips it
                      // and marks the apply as failed through setApplyFailed.
                      int retVal = OPatchSessionHelper.isGreaterDecimal(srcVer,destVer);
                      if (retVal == 1)
                      {
                         doCopy = true;
                      }
                      else
                      {
                         doCopy = false;
                         setApplyFailed();
                      }
                   }
                   else
                   {
                       doCopy = true;
                   }
                }

                StringBuffer ts = new StringBuffer("Start Copy Action at ");
                OLogger.logTime(ts);
                OLogger.printlnOnLogAndVerbose ("Do copy for this action ? --> " + doCopy);

                if (doCopy)
                {
                   if ( isHasFileVersion() && isSnowBallCopyAction())
                   {
                       OLogger.info("OUI-67629", new Object[] {getParentFilePath(oracleHome), getFileVersion()} );
                       // Recording fileVersion here means an equal action applied later in the
                       // same run compares against this version.
                       envCopyActVer.put(this, getFileVersion());
                   }
                   else
                   {
                       OLogger.onlyLogInfo("OUI-67047", new Object[] {getParentFilePath(oracleHome)} );
                   }
                   performCopyOperation(oracleHome,srcFile,dstFile);
                }
                else
                {
                    OLogger.println(OLogger.getString("OUI-67630",
                                new Object[] {getParentFilePath(oracleHome), srcVer, destVer}));
                }
                ts = new StringBuffer("Finish Copy Action at ");
                OLogger.logTime(ts);
            }
            else
            {
                buff = new StringBuffer("CopyAction::apply() skips copying the file from ");
                buff.append(srcFile);
                buff.append(" to ");
                buff.append(dstFile);
                OLogger.debug(buff);
            }
        }
        catch(RuntimeException e)
        {
            // After a copy failure, the user is asked whether to retry, with no as the default. A
            // no rethrows with the OUI-67204 text. A yes retries once through SystemCall.copyFile
            // directly, without performCopyOperation's timestamp step or the version check, and a
            // second failure is also rethrown with that text.
            OLogger.printStackTrace(e);
            String warnMsg = OLogger.getString("OUI-67204",
                                               new Object[]{src, dst, ""});
            String retry =  OLogger.getString("OUI-67621", new Object[] {oracleHome} );
            String retryMessage = "\n" + warnMsg + " " + retry;
            OLogger.println( retryMessage);
            String question = OLogger.getString("OUI-67622");
            buff = new StringBuffer("CopyAction::apply() failed: \"");
            buff.append(e.getMessage());
            buff.append("\"");
            OLogger.debug(buff);

               if (OPatchEnv.proceedWithOperationDefaultNo(question) == false)
              {
                RuntimeException re = new RuntimeException (warnMsg);
                re.setStackTrace (e.getStackTrace());
                throw re;
               }
               else
               {
                   try
                   {
                   retry = OLogger.getString("OUI-67623", new Object[] {dst});
                   OLogger.println( retry);
                   StringBuffer ts = new StringBuffer("Retry Copy Action at ");
                   OLogger.logTime(ts);
                            SystemCall.copyFile(srcFile, dstFile, this);
                   ts = new StringBuffer("Finish Copy Action at ");
                   OLogger.logTime(ts);
                   } catch (RuntimeException ex){
                        RuntimeException re = new RuntimeException (warnMsg);
                        re.setStackTrace (ex.getStackTrace());
                        throw re;
               }
        }
        }

        buff = new StringBuffer(" CopyAction done");
        OLogger.verbose(this, buff);
    }

    /**
     * Checks the result of apply by comparing the patch file with the home file through
     * fileCompare. Snowball versioned actions whose version in copyActVer is greater than or equal
     * to fileVersion return true without comparing, because apply may have skipped them. A missing
     * source or destination returns false.
     */
    public boolean verify(String oracleHome, String patchLocation) throws IOException
    {
        StringBuffer buff = new StringBuffer("CopyAction::verify()");
        OLogger.debug(buff);
        // check if this copy action is part of snowball and failed
        if (isSnowBallCopyAction())
        {
            if ( isHasFileVersion())
            {
                // skip if the version already in the home is greater or equal
                String appVersion = (String)CopyAction.copyActVer.get(this);
                String opVersion = getFileVersion();
                if ( appVersion != null && !appVersion.equals(""))
                {
                    int retVal = OPatchSessionHelper.isGreaterDecimal(appVersion, opVersion);
                    if ( retVal>=0)
                    {
                        OLogger.printlnOnLogAndVerbose("Skipping verification for this copy action \""+ getParentFilePath(oracleHome) + "\"");
                        OLogger.printlnOnLogAndVerbose("This is a snowball copy but not updated in OH due to less or equal file versions.");
                        return true;
                    }
                }
            }
        }

        String src = getSourceFile(patchLocation);
        String dst = getParentFilePath(oracleHome);

        buff = new StringBuffer("\n(C): Comparing file \"");
        buff.append(src);
        buff.append("\" and \"");
        buff.append(dst);
        buff.append("\"");

        OLogger.log(OLogger.FINE, buff.toString());

        File srcFile = new File(src);
        File dstFile = new File(dst);

        if(!srcFile.exists())
        {
            buff = new StringBuffer("Source file \"");
            buff.append(src);
            buff.append("\" does not exist.");
            buff.append("  Can't verify.");
            OLogger.log(OLogger.WARNING, buff.toString());

            return false;
        }

	if(!dstFile.exists())
        {
            buff = new StringBuffer("Destination file \"");
            buff.append(dst);
            buff.append("\" does not exist.");
            buff.append("  Can't verify.");

            OLogger.log(OLogger.WARNING, buff.toString());

            return false;
        }

        // Opening either file can throw FileNotFoundException, an IOException, which this method
        // declares.
        InputStream srcStream = new FileInputStream(src);
        InputStream dstStream = new FileInputStream(dst);

        // Copies with updated timestamps are not compared.
        boolean identical = updateTimeStamp
                            ? true : fileCompare(srcStream, dstStream);

        if (updateTimeStamp)
            OLogger.printlnOnLogAndVerbose("Skip verification for the copy action \""+ getParentFilePath(oracleHome) + "\" as timestamps are updated for this action");


        srcStream.close();
        dstStream.close();

        buff = new StringBuffer("  2 files are identical? ");
        buff.append(String.valueOf(identical).toUpperCase());
        OLogger.log(OLogger.FINE, buff.toString());

        // On a mismatch, the lengths of both files are logged to help trace the difference; any
        // error while logging them is reduced to a fixed message.
        if (identical == false)
        {
            printVerificationFailure(this, src, dst);
            OLogger.printlnOnLog(OLogger.INFO,new String("Failed file pair information (copy)::"));
            try {
                StringBuffer srcBuffer;
                srcBuffer = new StringBuffer ("Source file name is : " + src);
                srcBuffer.append(",  size is : ");
                srcBuffer.append(new Long (srcFile.length()). toString());
                OLogger.printlnOnLog(OLogger.INFO, srcBuffer.toString()) ;
                StringBuffer destBuffer = new StringBuffer ("Destination file name is : " + dst);
                destBuffer.append(",  size is : ");
                destBuffer.append(new Long (dstFile.length()). toString());
                OLogger.printlnOnLog (OLogger.INFO, destBuffer.toString());
            } catch (Exception e){
                OLogger.printlnOnLog (OLogger.INFO, new String("Some error in recording this file size pair"));
            }
        }

        return identical;
    }

  public void addCopyActToPatchID(String aPatchID)
  {
      // Each call overwrites the entry for any equal action, so the map keeps the last patch ID
      // given for each file.
      copyActionPatchIds.put(this,aPatchID);
  }

  public static HashMap getCopyActionPatchIds()
  {
      // Returns the shared static map itself, not a copy, so callers see and can change its live
      // entries.
      return copyActionPatchIds;
  }

}
