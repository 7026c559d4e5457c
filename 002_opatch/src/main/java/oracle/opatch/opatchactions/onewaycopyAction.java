package oracle.opatch.opatchactions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import oracle.opatch.Applicable;
import oracle.opatch.ConflictDetectable;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.RemoteShellPropagate;
import oracle.opatch.Restorable;
import oracle.opatch.Rules;
import oracle.opatch.SystemCall;
import oracle.opatch.Verifiable;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * This action copies a file from <patch>/files to ORACLE_HOME.
 *
 */
public class onewaycopyAction extends PatchAction implements Restorable,
   Applicable, RemoteShellPropagate, ConflictDetectable, Verifiable {

   private String copyName;

   private String path;

   private String fileName;

   private String nonApplicableDesc;

   /**
    *Constructs a new onewaycopyAction based on the given parameters.
    * @param pc The patch component, for which this action instance is
    *    created. The patch component is used for debug trace and other
    *    purposes.
    * @param argNames A list of argument name Strings ("name", "path",
    *    "file_name").
    * @param argValues A list of argument value {Strings} corresponding to the
    *    arguments in the first parameter.
    * @param lineNumber An integer that represents the line number of this
    *    action on the patch description file.
    * @exception NullPointerException thrown if any of the required
    *    arguments "name", "path" or "file_name" is missing.
    * @exception RuntimeException This exception is thrown if the argNames
    *    and argValues lists differ in size.
    */
   public onewaycopyAction(PatchComponent pc, ArrayList argNames, 
                           ArrayList argValues, Integer lineNumber)
      throws NullPointerException, Exception, RuntimeException {
      // Arguments are matched by name, not by position; a name that is not "name", "path" or
      // "file_name" is ignored, and if a name repeats, the last value wins.
      super(pc, lineNumber.intValue());


      // These locals shadow the fields, so the fields stay unset until all three required
      // arguments have been found.
      String copyName = null;
      String path = null;
      String fileName = null;

      if (argNames.size() != argValues.size()) {
         throw new RuntimeException("Unknown arguments passed for " +
            "onewaycopyAction");
      }

      for (int i = 0; i < argNames.size(); i++) {
         String arg;
         String val;

         arg = (String)argNames.get(i);
         val = (String) argValues.get(i);

         if (arg.equals("name")) {
            copyName = val;
         }
         if (arg.equals("path")) {
            path = val;
         }
         if (arg.equals("file_name")) {
            fileName = val;
         }
      }

      // Every missing argument adds its own text to the message, so one exception reports all of
      // them at once.
      if ((copyName == null) ||
          (path == null) ||
          (fileName == null)) {
          
         String errMsg = "The copy action is null";

         if (copyName == null) {
            errMsg = errMsg + "The copy name is null";
         }

         if (path == null) {
            errMsg = errMsg + "The file path is null";
         }

         if (fileName == null) {
            errMsg = errMsg + "The file name is null";
         }

         NullPointerException ne = new NullPointerException(errMsg);
         throw ne;
      }
      else {
         try {
            this.copyName = copyName;
            // Only path and fileName are normalised; copyName is stored exactly as given.
            String tmp = PatchObjectUtil.filterString(path);
            this.path = tmp;

            tmp = PatchObjectUtil.getPlatformDependentPath(fileName);
            this.fileName = tmp;

         } catch (Exception e) {
            throw e;
         }
      }
   }

   /**
    * isNewFile
    * @param oracleHomePath - The full path to the oracle home.
    * @param cookedPatchID - The cooked patch ID of the current patch.
    * @param beforeApply - boolean to call the method before or after apply.
    * @return boolean - Before apply, true if the destination path does not
    * already exist; after apply, true if the rollback marker file is present.
    */
    public boolean isNewFile(String oracleHomePath, 
                             String cookedPatchID, 
                             boolean beforeApply) {
      // Before apply, "new" means the destination file does not exist yet. After apply, it means a
      // marker file exists in the rollback directory.
      StringBuffer buff = null;
      if(beforeApply){
        File copyFile = new File(getParentFilePath(oracleHomePath));        
        if(copyFile.exists()){
          buff = new StringBuffer("File \"");
          buff.append(copyFile.toString());
          buff.append("\" is not a new file.\n");
          OLogger.debug(buff);
        } else {
          buff = new StringBuffer("File \"");
          buff.append(copyFile.toString());
          buff.append("\" is a new file.\n");
          OLogger.debug(buff);
          return true;
        }
      } else {

        // The marker name is fileName + "_opatch_" + cookedPatchID. For example, fileName
        // "lib/a.so" and ID "42" give "<rollbackDir>/lib/a.so_opatch_42".
        StringBuffer tmpFile = new StringBuffer(
                          OPatchEnv.getRollbackDirectoryPath(oracleHomePath, 
                          cookedPatchID));
        tmpFile.append(File.separator);
        tmpFile.append(fileName);
        tmpFile.append("_opatch_");
        tmpFile.append(cookedPatchID);
 
        File copyFile = new File(tmpFile.toString());
        if(copyFile.exists()){
          buff = new StringBuffer("File \"");
          buff.append(copyFile.toString());
          buff.append("\" is present, so its a new file.\n");
          OLogger.debug(buff);
          return true;
        } else {
          buff = new StringBuffer("File \"");
          buff.append(copyFile.toString());
          buff.append("\" is not present, so its not a new file.\n");
          OLogger.debug(buff);
        }
      }
      return false;
    }
      
   /**
    * Returns the copy name of this object.
    * @return a String copy name
    */
   public String getCopyName() {
      return copyName;
   }

   /**
    * Returns the path of this object
    * @return a String path
    */
   public String getPath() {
      return path;
   }

   /**
    * Returns the file name of this object.
    * @return a String file name
    */
   public String getFilename() {
      return fileName;
   }

   /**
    * Returns the complete source path of the file associated with
    * this action object on the machine that OPatch is running from
    */
   public String getSourceFile(String patchLocation) {
      // A null patch location becomes a bare separator. The result then starts with two
      // separators, e.g. "//files/x" on Unix.
      if (patchLocation == null) {
         patchLocation = File.separator;
      }
      // The source is keyed by fileName, while the destination uses copyName. For example, "/p"
      // with fileName "lib/x" gives "/p/files/lib/x".
      StringBuffer buff = new StringBuffer(patchLocation);
      buff.append(File.separator);
      buff.append("files");
      buff.append(File.separator);
      buff.append(fileName);
      return buff.toString();
   }

   /**
    * Returns the name of file that needs to be copied.
    */
   public String getSourceFile() {
      // This overload returns copyName, the destination name, not a path into the patch.
      return copyName;
   }

   /**
    * Returns the complete final path of the file associated with
    * this action object.
    */
   public String getParentFilePath(String oracleHomePath) {
      // Despite the name, this is the full destination file path, ORACLE_HOME/path/copyName. For
      // example, "/oh", "bin" and "tool" give "/oh/bin/tool". The result always contains at least
      // one separator.
      StringBuffer buff = new StringBuffer(getParentDirPath(oracleHomePath));
      buff.append(File.separator);
      buff.append(copyName);
      return buff.toString();
   }

   /**
    * Return the parent directory path base on OracleHome and RelPath.
    * @param oracleHomePath ORACLE_HOME path
    * @return String directory path
    */
   public String getParentDirPath(String oracleHomePath) {
      if (oracleHomePath == null) {
         oracleHomePath = File.separator;
      }
      StringBuffer buff = new StringBuffer(oracleHomePath);
      buff.append(File.separator);
      buff.append(path);
      return buff.toString();
   }
   public String toString() {
      StringBuffer buff = new StringBuffer();

      buff.append("[onewaycopyAction: ");

      buff.append("copyName=\""); buff.append(copyName); buff.append("\"");
      buff.append(", ");
      buff.append("path=\""); buff.append(path); buff.append("\"");
      buff.append(", ");
      buff.append("fileName=\""); buff.append(fileName); buff.append("\"");
      buff.append(", ");
      buff.append("lineNumer=\""); buff.append(String.valueOf(this.lineNumber)); buff.append("\"");
      buff.append(", ");
      // Placeholders stand in for the home and patch locations, so this string can be built
      // without either being known.
      buff.append("parentPath=\""); buff.append(getParentFilePath("%ORACLE_HOME%")); buff.append("\"");
      buff.append(", ");
      buff.append("sourcePath=\""); buff.append(getSourceFile("%patch_path%")); buff.append("\"");
      buff.append(" ");
      buff.append("rawonewaycopyAction=\" "); buff.append(getRawActionEntry()); buff.append("\"");

      buff.append("]");

      return buff.toString();
   }

   /**
    * The restorable() method is used to check if the backup
    * of a particular component can be done. This variant takes
    * in the ORACLE_HOME path as a parameter and returns true/false.
    *
    * @param oracleHomePath The path to OracleHome
    * @return true if restore and backup can be performed and false
    *         otherwise.
    */
   public boolean restorable(String oracleHomePath,
                             String cookedPatchID) {
      StringBuffer buff = new StringBuffer(
      "onewaycopyAction::restorable()");      
      OLogger.debug(buff);
      // Source and destination are reversed here. The file in ORACLE_HOME is what gets backed up,
      // and it goes to backupDir/fileName.
      String source = getParentFilePath(oracleHomePath);

      String backupDir = OPatchEnv.getBackupDirectoryPath(oracleHomePath,
                                                          cookedPatchID);
      // backupForRestore and restore build this same backupDir/fileName path. All three must stay
      // in step, or restore will not find the backup.
      StringBuffer path = new StringBuffer(backupDir);
      path.append(File.separator);
      path.append(fileName);
      String dst = path.toString();
      buff = new StringBuffer("  Action details: ");
      buff.append("src = \""); buff.append(source); buff.append("\"");
      buff.append(", ");
      buff.append("dst = \""); buff.append(dst); buff.append("\"");
      OLogger.debug(buff);

      File srcFile = new File(source);
      File dstFile = new File(dst);
      // A missing destination file still counts as restorable, because there is nothing to save.
      // Only an existing but unreadable one blocks backup.
      if ((srcFile.exists()) && !srcFile.canRead()) {
         return false;
      }
      File parentFile = dstFile.getParentFile();
      // This creates the backup directory as a side effect of the check. The mkdirs result is
      // ignored and exists() is checked again below.
      if (!parentFile.exists()) {
         parentFile.mkdirs();
      }
      if (!parentFile.exists() || !parentFile.canWrite()) {
         return false;
      }
      else {
         return true;
      }
   }

   /**
    * Backs up the file before it is modified
    */
   public void backupForRestore(String oracleHomePath, String cookedPatchID)
      throws RuntimeException {
      StringBuffer buff = new StringBuffer(
      "onewaycopyAction::backupForRestore()");      
      OLogger.debug(buff);
      String source = getParentFilePath(oracleHomePath);
      buff = new StringBuffer(
         OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
      buff.append(File.separator);
      buff.append(fileName);
      String dst = buff.toString();

      File srcFile = new File(source);
      // A missing or unreadable file is skipped, not treated as an error. In that case restore
      // later finds no backup and leaves the destination alone.
      if (srcFile.exists() && srcFile.canRead()) {
         File dstFile = new File(dst);
         try {
            buff = new StringBuffer("onewaycopyAction::backupForRestore(): ");
            buff.append("back up \""); buff.append(source); buff.append("\"");
            buff.append(" to \""); buff.append(dst); buff.append("\"");
            OLogger.debug(buff);
            SystemCall.backupFile(srcFile, dstFile);
         }
         catch (Throwable t) {
            // The original exception is not attached as a cause. Only its message and stack trace
            // are carried over.
            RuntimeException e = new RuntimeException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
         }
      }
      else {
         buff = new StringBuffer("onewaycopyAction::backupForRestore(): ");
         buff.append("source file \""); buff.append(source); buff.append("\"");
         buff.append(" not exist, do not back up");
         OLogger.debug(buff);
      }
   }

   /**
    * Restores the file associated with this object to its old state.
    */
   public void restore(String oracleHomePath, String sessionID, 
                       boolean apply, boolean rollback, String cookedPatchID)
      throws RuntimeException {
      
      StringBuffer buff = new StringBuffer("onewaycopyAction::restore()");
      OLogger.debug(buff);
      buff = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath,
                                                cookedPatchID));
      buff.append(File.separator);
      buff.append(fileName);
      String src = buff.toString();
      String dst = getParentFilePath(oracleHomePath);

      File srcFile = new File(src);
      File dstFile = new File(dst);
      // Whether anything is restored depends only on the backup file existing; the session and the
      // apply/rollback flags do not affect it.
      if (srcFile.exists()) {
         try {
            buff = new StringBuffer("onewaycopyAction::restore(): ");
            buff.append("restore file from \""); buff.append(src); buff.append("\"");
            buff.append(" to \""); buff.append(dst); buff.append("\"");
            OLogger.debug(buff);
            SystemCall.copyFile(srcFile, dstFile);
         }
         catch (RuntimeException e) {
            throw e;
         }
      }
   }

   /**
    * Returns an informative message regarding the copied file.
    */
   public String getBackupForRestoreDesc(String oracleHomePath,
                                         String cookedPatchID) {
      StringBuffer buff = new StringBuffer();
      buff.append(getParentFilePath(oracleHomePath));

      return buff.toString();
   }

   /**
    * Checks to see if the onewaycopyAction is applicable based on where the source
    * and destination paths are located.
    *
    * @param oracleHomePath Oracle Home path of the client.
    * @param patchLocation Where the patch resides
    */
   public boolean applicable(String oracleHomePath, String patchLocation) {
      StringBuffer buff = new StringBuffer("onewaycopyAction::applicable()");
      OLogger.debug(buff);
      String src = getSourceFile(patchLocation);
      String dst = getParentFilePath(oracleHomePath);

      buff = new StringBuffer("  Action details: ");
      buff.append("src = \"");
      buff.append(src);
      buff.append("\"");
      buff.append(", ");
      buff.append("dst = \"");
      buff.append(dst);
      buff.append("\"");
      OLogger.debug(buff);

      File srcFile = new File(src);
      File dstFile = new File(dst);

      // Every false return records its reason in nonApplicableDesc. getApplicableDesc reads that
      // field, so it only gives a useful text after a failed call.
      if (!srcFile.exists() || !srcFile.canRead()) {
         buff = new StringBuffer("onewaycopyAction : ");
         buff.append("Source File \""); buff.append(src); buff.append("\"");
         buff.append(" does not exists or is not readable");
         nonApplicableDesc = buff.toString();
         return false;
      }

      File parentFile = dstFile.getParentFile();
      // A missing parent directory is acceptable, because apply creates it.
      if (parentFile.exists()) {
         if (!parentFile.canRead()) {
            buff = new StringBuffer("onewaycopyAction : ");
            buff.append("Directory is not readable: \"");
            buff.append(parentFile.getPath());
            buff.append("\"");
            nonApplicableDesc = buff.toString();
            return false;
         }
      }

      // An existing destination is checked through OPatchSessionHelper.CanWrite. A new one only
      // needs a writable parent, and only if that parent already exists.
      if (dstFile.exists()) {
         if(!OPatchSessionHelper.CanWrite(oracleHomePath, dstFile)) {
            buff = new StringBuffer("onewaycopyAction : ");
            buff.append("Desctination File \""); buff.append(dst); buff.append("\"");
            buff.append(" is not writeable.");
            nonApplicableDesc = buff.toString();
            return false;
         }
      } else {
        if(parentFile.exists()) {
            if (!parentFile.canWrite()) {
            buff = new StringBuffer("onewaycopyAction : ");
            buff.append("Directory is not writeable: \"");
            buff.append(parentFile.getPath());
            buff.append("\"");
            nonApplicableDesc = buff.toString();
            return false;
            }
        }
      }

      return true;
   }

    public boolean verify(String oracleHomePath, String patchLocation)
      throws java.io.IOException
      {
       StringBuffer buff = new StringBuffer("onewaycopyAction::verify()");
       OLogger.debug(buff);
       String src = getSourceFile(patchLocation);
       String dst = getParentFilePath(oracleHomePath);

       buff = new StringBuffer("\n(C): Comparing file \"");
       buff.append(src); buff.append("\" and \""); buff.append(dst); buff.append("\"");
       OLogger.log(OLogger.FINE, buff.toString());

       File srcFile = new File(src);
       File dstFile = new File(dst);
       // A missing file on either side makes verification fail with a warning, not an exception.
       if (!srcFile.exists()) {
         buff = new StringBuffer("Source file ");
         buff.append("\""); buff.append(src); buff.append("\"");
         buff.append(" does not exist.  Can't verify.");
         OLogger.log(OLogger.WARNING, buff.toString());
         return false;
       }
       if (!dstFile.exists()) {
          buff = new StringBuffer("Destination file ");
          buff.append("\""); buff.append(dst); buff.append("\"");
          buff.append(" does not exist.  Can't verify.");
          OLogger.log(OLogger.WARNING, buff.toString());
          return false;
       }

       // fileCompare reads from streams opened on these two paths, so both files must still exist
       // at this point.
       InputStream srcStream = new FileInputStream(src);
       InputStream dstStream = new FileInputStream(dst);

       boolean identical = fileCompare(srcStream, dstStream);
       srcStream.close();
       dstStream.close();
       buff = new StringBuffer("  2 files are identical? ");
       buff.append(String.valueOf(identical).toUpperCase());
       OLogger.log(OLogger.FINE, buff.toString());
       if (!identical) {
          printVerificationFailure(this, src, dst);
       }

       return identical;
      }

   /**
    * Copies the file from the patch directory to Oracle home directory.
    */
   public void apply(String oracleHomePath, String patchLocation)
      throws RuntimeException {
      StringBuffer buff = new StringBuffer("onewaycopyAction::apply()");
      OLogger.debug(buff);
      String src = getSourceFile(patchLocation);
      String dst = getParentFilePath(oracleHomePath);

      buff = new StringBuffer(" onewaycopyAction: ");
      buff.append("src=\""); buff.append(src); buff.append("\"");
      buff.append(", ");
      buff.append("dst=\""); buff.append(dst); buff.append("\"");
      OLogger.verbose(this, buff);

      File srcFile = new File(src);
      File dstFile = new File(dst);

      File parentFile = dstFile.getParentFile();
      // The directory is created before the source is checked. This matches applicable(), which
      // lets a missing parent directory pass.
      if (!parentFile.exists()) {
         parentFile.mkdirs();
      }
      if (!parentFile.exists()) {
         buff = new StringBuffer("onewaycopyAction::apply(): ");
         buff.append("cannot mkdirs on parent directory ");
         // If the canonical path cannot be resolved, the message is thrown without it rather than
         // failing a second time.
         try {buff.append(parentFile.getCanonicalPath());}
         catch(Exception e) {}
         OLogger.debug(buff);
         throw new RuntimeException(buff.toString());
      }

      if (!srcFile.exists()) {
         buff = new StringBuffer("onewaycopyAction::apply()");
         buff.append(": the src file is not there.  This should not happen because ");
         buff.append("caller has certified that this onewaycopyAction is applicable. src = ");
         buff.append(src);
         OLogger.debug(buff);
         throw new RuntimeException(buff.toString());
      }


      try {
         // When this returns false, the copy is skipped with only a debug line. apply still
         // returns normally and logs completion.
         boolean cont = Rules.SystemWrite_continue();
         if(cont) {
            StringBuffer ts = new StringBuffer("Start Copy Action at ");
            OLogger.logTime(ts);
            SystemCall.copyFile(srcFile, dstFile);
            ts = new StringBuffer("Finish Copy Action at ");
            OLogger.logTime(ts);
         }
         else {
            buff =new StringBuffer("onewaycopyAction::apply() ");
            buff.append("skips copying the file from ");
            buff.append(srcFile);
            buff.append(" to ");
            buff.append(dstFile);
            OLogger.debug(buff);

         }
      }
      catch (RuntimeException e) {
         OLogger.printStackTrace(e);
         // The caller receives the OUI-67204 text built from src and dst. The underlying message
         // goes only to the debug log, but its stack trace is kept.
         String warnMsg =
            OLogger.getString( "OUI-67204", new Object[]{src, dst, ""});
         buff = new StringBuffer("onewaycopyAction::apply() failed: ");
         buff.append("\""); buff.append(e.getMessage()); buff.append("\"");
         OLogger.debug(buff);

         RuntimeException re = new RuntimeException(warnMsg);
         re.setStackTrace(e.getStackTrace());
         throw re;
      }
      buff = new StringBuffer(" onewaycopyAction done");
      OLogger.verbose(this, buff);
   }

   /**
    * Returns an informative message on why this action is not applicable.
    */
   public String getApplicableDesc(String oracleHomePath, String owningComp) {
      String src = getSourceFile();
      String dst = getParentFilePath(oracleHomePath);
      // nonApplicableDesc is set only by a failing applicable() call, so it can be null here.
      String desc = nonApplicableDesc +
         "\n" +
         OLogger.getString( "OUI-67152", new Object[]{owningComp, src, dst});
      return desc;
   }

   public String getFilePathToPropagate(String oracleHomePath)
      throws RuntimeException {
      return getParentFilePath(oracleHomePath);
   }

   /**
    * Returns true if the file modified by this action object can be checked for
    * conflicts with other patches.
    */
   public boolean conflictDetectable(String oracleHomePath) {
      StringBuffer buff = new StringBuffer("onewaycopyAction::conflictDetectable()  ");
      String dst = getParentFilePath(oracleHomePath);
      // getParentFilePath always contains a separator, so for this class the result is true every
      // time.
      boolean tmpB = (dst != null) && !dst.equals("");
      buff.append(tmpB);
      OLogger.debug(buff);
      return tmpB;
   }

   /**
    * Returns a String List of files that are affected by this action.
    */
   public String[] filesTouched(String oracleHomePath)
      throws RuntimeException {
      // This action touches exactly one file: its destination in ORACLE_HOME.
      String[] filesList = new String[1];

      String dst = getParentFilePath(oracleHomePath);
      filesList[0] = dst;
      return filesList;
   }

   /**
    * Attempts to determine if this object conflicts with oneoffs previously
    * installed.
    */
   public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs)
      throws RuntimeException {
      return ConflictHandler.checkCommonConflict(oracleHomePath, oneoffs, this);
   }

   /**
    * Returns true if objects being compared are equal.
    */
   public boolean equals(Object o) {
      if (o instanceof onewaycopyAction) {
         String myFileName = this.getFilename();
         String myPath = this.getPath();
         String myCopyName = this.getCopyName();

         onewaycopyAction it = (onewaycopyAction)o;

         String itFileName = it.getFilename();
         String itPath = it.getPath();
         String itCopyName = it.getCopyName();

         // All three stored fields must match. Two actions with the same copyName and path but
         // different fileName values are therefore different.
         if (myFileName.equals(itFileName) &&
             myPath.equals(itPath) &&
             myCopyName.equals(itCopyName)) {
            return true;
         }

         return false;
      }

      return false;
   }

   /**
    * Returns a hash code value for the object.
    */
   public int hashCode() {
      // Only the lengths are hashed. This is still consistent with equals, because equal strings
      // have equal lengths, but values of the same length collide. For example, lengths 1, 1 and 1
      // give ((17*37+1)*37+1)*37+1 = 862508.
      int result = 17;
      result = 37*result + fileName.length();
      result = 37*result + copyName.length();
      result = 37*result + path.length();
      return result;
   }

   /**
    * Returns the name of this action.
    */
   public String getActionName() {
      // The reported action name is "CopyAction", not the class name.
      return "CopyAction";
   }

   /**
    * Returns a brief description of what this action does.
    */
   public String getActionDesc() {
      return "Copy a file from source to destination.";
   }

   public String getApplyDescription(String oracleHome) {
      return OLogger.getString("OUI-67501", 
             new Object[]{getParentFilePath(oracleHome)});
   }

   public String getChildPath()
   {
      // Returns copyName, the same value as getSourceFile().
      return getSourceFile();
   }
}
