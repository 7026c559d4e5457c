package oracle.opatch.opatchactions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.Applicable;
import oracle.opatch.ConflictDetectable;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchProperty;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Rac;
import oracle.opatch.RemoteShellPropagate;
import oracle.opatch.RemoteShellRunCommand;
import oracle.opatch.Restorable;
import oracle.opatch.Rollbackable;
import oracle.opatch.Rules;
import oracle.opatch.SQLUtilities;
import oracle.opatch.StringResource;
import oracle.opatch.SystemCall;
import oracle.opatch.Verifiable;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
   Description:

   This class is used for online (hot) patching of database instances.

   This hot patchAction consists of
   - HotPatchName
   - Destination Path
   - mkpatch parameters
   - fileName
   - object names (files touched, used for conflict detection)
   - modified function names
 */
public class hotpatchAction extends PatchAction implements Restorable, Applicable,
        Rollbackable, RemoteShellPropagate, RemoteShellRunCommand,
        ConflictDetectable, Verifiable
{
    /**
     * The constructor sets hotPatchName, path and fileName, and none of them is null afterwards.
     */
    private String hotPatchName;  //This is patch meta data.
    private String path;
    private String mkpatchParams;   //fixup, terminal...
    private String fileName;
    private String[] objectNames;
    private String[] modifiedFunctions;
    /**
     * nonApplicableDesc is written by applicable() and read by getApplicableDesc().
     */
    private String nonApplicableDesc;
    private String nonRollbackableDesc;
    private String backupForRollbackFailureDesc;

    /**
     * These are the modes for createSQLFile and updateDBInstances, compared by value.
     */
    public int APPLY_MODE = 0;
    public int ROLLBACK_MODE = 1;
    public int VERIFY_MODE = 2;

    /**
       Class constructor. This is the only constructor of this class. It can construct a
       hotpatchAction based on the argument arrays.

       Parameters:
           pc  - The patch component that owns this hot patch action
           argNames
           argValues - Pairs of attribute names and values, giving
           - the hotPatchName ("name"),
           - the path ("path"),
           - the fileName ("filename"),
           - optionally the mkpatch parameters, object names and
             modified functions.
           If name, path or filename is missing, a NullPointerException
           is thrown.
     */
    public hotpatchAction(PatchComponent pc, ArrayList argNames,
                                ArrayList argValues, Integer lineNumber)
      throws NullPointerException, Exception
    {
      // lineNumber must be non-null.
      super(pc, lineNumber.intValue());

      String hotPatchName = null;
      String path = null;
      String mkpatchParams = null;
      String fileName = null;
      String[] objectNames = null;
      String[] modifiedFunctions = null;
      // do we have equal number of argumnet name/value pair?
      if (argNames.size() != argValues.size())
      {
        throw new RuntimeException("Unknown arguments passed for onewaycopyAction");
      }

      // Names and values are paired by index. Unknown names are ignored, and a repeated name keeps
      // its last value. object_name and modified_function are comma-separated lists, so
      // "a/x.o,a/y.o" gives two entries.
      for (int i=0; i<argNames.size(); i++)
      {
        String arg = (String) argNames.get(i);
        String val = (String) argValues.get(i);

        if (arg.equals("name"))
        {
            hotPatchName = val;
        }
        if (arg.equals("path"))
        {
          path =  val;
        }

        if (arg.equals("mkpatch_param"))
        {
            mkpatchParams =  val;
        }
        if (arg.equals("object_name"))
        {
            objectNames =  val.split(",");
        }

        if (arg.equals("modified_function"))
        {
            modifiedFunctions =  val.split(",");
        }

        if (arg.equals("filename"))
        {
          fileName =  val;
        }
      }

      // name, path and filename are required. Every missing one is named in the message of the
      // NullPointerException.
      if (hotPatchName == null || path == null ||fileName == null)
      {
        // Invalid hotpatch, a mandatory attribute is missing
        String errMsg = "The hot patch action is null";
        if ( hotPatchName == null)
        {
          errMsg += "The hot patch name is null";
        }
        if ( path == null)
        {
          errMsg += "The hot patch destination dir is null";
        }
        if (fileName == null )
        {
          errMsg += "The hot patch file name is null";
        }
        NullPointerException ne = new NullPointerException(errMsg);
        throw ne;
      }
      else
      {
        try
        {
          this.hotPatchName = hotPatchName;
          // filter the path before storing it
          String tmp  = PatchObjectUtil.filterString(path);
          this.path = tmp;
          this.mkpatchParams = mkpatchParams;
          // fileName and objectNames are put in platform-dependent form and path is filtered,
          // while mkpatchParams and modifiedFunctions are kept as given.
          this.fileName = PatchObjectUtil.getPlatformDependentPath(fileName);
          this.objectNames = PatchObjectUtil.getPlatformDependentPath(objectNames);
          this.modifiedFunctions = modifiedFunctions;
        }
        catch( Exception e)
        {
          // rethrow to the caller
          throw e;
        }
      }
    }

    /**
     * Nothing is reported as new for hot patches.
     */
    @Override
    public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                             boolean beforeApply)
    {
      // new files are not tracked for hot patches
      return false;
    }
    /**
       Returns the hot patch name of this hot patch action.
    */
    public String getHotPatchName()
    {
        return hotPatchName;
    }

    /**
       Returns the subdirectory path of this hot patch action.
    */
    public String getPath()
    {
        return path;
    }

    public String getMKPatchParams()
    {
        return mkpatchParams;
    }

    public String[] getModifiedFunctions()
    {
        return modifiedFunctions;
    }

    public String[] getObjectNames()
    {
        return objectNames;
    }

    // return the absolute path of a parent directory
    public String getParentDirPath(String oracleHomePath)
    {
        // A null home becomes the separator, so the result starts with two separators, e.g.
        // "//rdbms/lib" for path "rdbms/lib". With "/u01/oh" the result is "/u01/oh/rdbms/lib";
        // apply() uses it as the working directory for mkpatch.
        if (oracleHomePath == null)
        {
            oracleHomePath = File.separator;
        }

        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(path);
        return buff.toString();
    }

    /**
       Returns the complete pathname of the patch file by
       prepending the oracleHomePath to the fileName attribute of this
       object.

       This method does not check for the existence of the resulting
       path. The caller is responsible for checking this before using
       the path.

       @params  - oracleHomePath - path to oracle home
    */
    @Override
    public String getParentFilePath(String oracleHomePath)
    {
        // This is the parent path to the file.
        StringBuffer buff = new StringBuffer(oracleHomePath);
        // The buffer constructor above throws NullPointerException for a null oracleHomePath,
        // unlike getParentDirPath. With "/u01/oh" and "rdbms/lib/x.pch" the result is
        // "/u01/oh/rdbms/lib/x.pch".
        buff.append(File.separator);
        buff.append(fileName);

        return buff.toString();
    }

    /**
       Returns the source file path including the patchDirectory
       and the patchLocation value (if any)
    */
    public String getSourceFile(String patchLocation)
    {
        // A null patch location becomes the separator. The source lies under "files" in the patch,
        // so "/stage/p1" and "x.pch" give "/stage/p1/files/x.pch".
        if (patchLocation == null)
        {
            patchLocation = File.separator;
        }

        StringBuffer buff = new  StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append("files");
        buff.append(File.separator);
        buff.append(fileName);

        return buff.toString();
    }

    public String getSourceFileName()
    {
      String ret = fileName;
      // This is the base name after the last separator, e.g. "x.pch" for "rdbms/lib/x.pch". It is
      // the name given to oradebug and mkpatch and searched for in verify output.
      int index = ret.lastIndexOf(File.separator);
      if (index != -1)
      {
        return ret.substring(index + 1);
      }
      return ret;
    }
    /**
       Logs the contents of this hotpatchAction and returns a short
       description of it.
    */
    @Override
    public String toString()
    {
        // Besides building the short description, every call writes the full action details to the
        // log.
        StringBuffer buff = new StringBuffer();

        buff.append("[hotpatchAction: Name=\"");
        buff.append(hotPatchName);
        buff.append("\", path=\"");
        buff.append(path);
        buff.append("\", fileName= \"");
        buff.append(fileName);
        buff.append("\", mkpatch params=\"");
        buff.append(mkpatchParams);
        buff.append("\", lineNumer=\"");
        buff.append(String.valueOf(lineNumber));
        buff.append("\", parentPath=\"");
        // "%ORACLE_HOME%" is only a placeholder in the log text.
        buff.append(getParentFilePath("%ORACLE_HOME%"));
        buff.append("\", filesTouched=\"");
        if (objectNames != null)
        {
          for (int i=0; i<objectNames.length; i++)
          {
            buff.append(objectNames[i] + "\", \"");
          }
        }
        buff.append("\", modifiedFunctions=\"");
        if (modifiedFunctions != null)
        {
          for (int j=0; j<modifiedFunctions.length; j++)
          {
            buff.append(modifiedFunctions[j] + "\", \"");
          }
        }
        buff.append("\" rawCopyAction=\" ");
        buff.append(getRawActionEntry());
        buff.append("\"]");
        OLogger.printlnOnLog(buff.toString());
        buff = new StringBuffer("   Patch the Database instances with Online Patch ");
        buff.append(fileName);
        return buff.toString();
    }

    ////////////////////////////////////////////////////////////////////////
    // Methods from the restorable interface
    ////////////////////////////////////////////////////////////////////////
    public boolean restorable(String oracleHomePath, String cookedPatchID)
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::restorable()");
        OLogger.debug(buff);

        return true;
    }

    /**
       Backs up the restorable contents of this action
       Parameters:
       - oracleHomePath - Oracle Home path
    */
    public void backupForRestore(String oracleHomePath, String cookedPatchID)
      throws RuntimeException
    {
        // Nothing is set aside for restore; restore() undoes the database state instead.
        StringBuffer buff
            = new StringBuffer("hotpatchAction::backupForRestore()\n");
        buff.append("The files copied are new files, they won't be deleted. So nothing to do here.");
        OLogger.debug(buff);
    }

    /**
       Restores the contents of this hot patch on a restore operation
       Parameters:
       - oracleHomePath - Oracle Home path
       - apply - true if the patch was applied
       - rollback - true if the patch was rolledback
    */
    public void restore(String oracleHomePath, String sessionID, boolean apply,
                        boolean rollback, String cookedPatchID)
      throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::restore()");
        OLogger.debug(buff);

        try
        {
          // apply takes precedence when both flags are true, and with neither set nothing is done.
          // The result of updateDBInstances is not checked and exceptions are only logged, so
          // restore() does not throw from here.
          if (apply)
          {
            // If apply is done, we need to
            // run sql file to disable/remove the patch.
            // This is a best effort, we return void.
            updateDBInstances(oracleHomePath, ROLLBACK_MODE);
          }
          else if (rollback)
          {
            // If rollback is done, we need to apply this patch again:
            // run sql file to enable/install the patch.
            updateDBInstances(oracleHomePath, APPLY_MODE);
          }
        }
        catch(Exception e)
        {
          // This is on best effort basis, we just try to log this error.
          OLogger.printlnOnLog(e.getMessage());
        }
    }
  /////////////////////////////////////////////////////////////////
  // Restorable interface implementation: help methods
  /////////////////////////////////////////////////////////////////
  public String getBackupForRestoreDesc(String oracleHomePath, String cookedPatchID)
  {
    StringBuffer buff = new StringBuffer();
    buff.append("The files copied are new files, they won't be deleted. So nothing to do here.");
    return buff.toString();
  }


    ///////////////////////////////////////////////////////////////////////////
    // Interface methods from Rollbackable
    ///////////////////////////////////////////////////////////////////////////

    public boolean rollbackable(String oracleHomePath, String cookedPatchID)
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::rollbackable()");
        OLogger.debug(buff);

        return true;
    }


    public void backupForRollback(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
    {
        StringBuffer buff
            = new StringBuffer("hotpatchAction::backupForRollback()\n");
        buff.append("The files are new, so nothing to back up for rollback.");
        OLogger.debug(buff);
    }

    public String getRollbackScriptEntry(String oracleHomePath, String cookedPatchID) throws NullPointerException
    {
        StringBuffer buff
            = new StringBuffer("hotpatchAction::getRollbackScriptEntry()\n");
        buff.append("For hot patch, nothing can be done from rollback script.");
        OLogger.debug(buff);
        // The rollback script gets no entry; undoing happens only through rollback() against the
        // database.
        return "";
    }

    public void rollback(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::rollback()");
        OLogger.debug(buff);

        // connect to DB and disable/remove the patch to be rolled back.
        buff = new StringBuffer("Connecting to DB and disable/remove the patch.");
        OLogger.debug(buff);
        boolean cont = Rules.SystemWrite_continue();

        if (cont)
        {
          try
          {
            // On failure the rollback and verify scripts are left in patch storage so they can be
            // run by hand, and the rollback is reported as failed.
            if (!updateDBInstances(oracleHomePath, ROLLBACK_MODE))
            {
              // disabling and removing the patch failed at some of the DB instances.
              // Write the sql files so the user can run them manually.

              String verifySqlFile= createSQLFile(oracleHomePath, VERIFY_MODE,
                                                  getSourceFileName());
              String rollbackSqlFile= createSQLFile(oracleHomePath,
                                                    ROLLBACK_MODE,
                                                    getSourceFileName());
              OLogger.info("OUI-67509", new Object[] {rollbackSqlFile,
                                                   verifySqlFile});
              throw new RuntimeException("Rollback of Online Patch failed on some SIDs.");
            }
          }
          catch(RuntimeException re)
          {
            throw re;
          }
        }
        else
        {
          buff = new StringBuffer("Skip invocation of SQL command... ");
          OLogger.println(buff.toString());
        }

        buff = new StringBuffer("hotpatchAction done");
        OLogger.verbose(this, buff);
    }

    public boolean applicable(String oracleHomePath, String patchLocation)
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::applicable()");
        OLogger.debug(buff);

        // path is checked as given, not joined with oracleHomePath. A missing directory does not
        // make the action non-applicable; only an existing one that cannot be read or written
        // does.
        File destinationDir = new File(path);
        if (destinationDir.exists())
        {
          if ( destinationDir.canRead() == false
               || destinationDir.canWrite() == false )
          {
            // This is destination dir is not writable, this path
            // is not applicable
            nonApplicableDesc =  "Destination directory is not readable or writable.";
            // nonApplicableDesc is written here and read by getApplicableDesc(), so it holds the
            // reason from the last failed check.
            return false;
          }
        }
        String srcFile = getSourceFile(patchLocation);
        File sf = new File(srcFile);

        if(sf.exists() == false || sf.canRead() == false)
        {
            nonApplicableDesc = "The file \"" + srcFile
                + "\" does not exist or is not readable.";
            return false;
        }

        // At this point we know the source file exists and is readable.
        // check if a file already exists by the same name...  if it does..
        // check the file size ... if the same, treat it is already present
        String dst = getParentFilePath(oracleHomePath);
        File df = new File(dst);

        // A destination file of the same size is taken to be this patch file already in place. A
        // different size means another file of that name, which is not overwritten.
        if(df.exists())
        {
            long patchFileSize  = sf.length();
            long ohFileSize     = df.length();
            if(ohFileSize != patchFileSize)
            {
               // file with the same name exists in the
               //  Oracle home but is not the same file as in the patch.
              nonApplicableDesc = "The file by name \"" + dst + "\" already exists " +
                "in the Oracle Home, but its size is different in the Patch. " +
                "OPatch cannot overwrite the file as it may be in use.";
               return false;
           }
        }

        for (int j=0; objectNames != null && j<objectNames.length; j++)
        {
          // Only the containing file of each object must exist; for "lib/libserver.a/kcb.o" the
          // check is on "<Oracle Home>/lib/libserver.a". Without object names nothing is checked
          // here, and an entry without a separator makes substring throw.
          int endIndex = objectNames[j].lastIndexOf(File.separator);
          String libraryFile = objectNames[j].substring(0, endIndex);
          libraryFile = oracleHomePath + File.separator + libraryFile;
          File f = new File(libraryFile);
          if (!f.exists())
          {
            nonApplicableDesc
                = "The library file \"" + libraryFile + "\" does not exist.";
            return false;
          }
        }

        // All the conditions have be passed.
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods from Verifiable
    ///////////////////////////////////////////////////////////////////////////

    /*
     * This method verifies that the hotpatch is enabled on the
     * local database instances.
    */
    public boolean verify(String oracleHomePath, String patchLocation)
      throws java.io.IOException
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::verify()");
        OLogger.debug(buff);

        buff = new StringBuffer("Connecting to DB to verify the patch.");
        OLogger.debug(buff);
        boolean cont = Rules.SystemWrite_continue();

        if (cont)
        {
          try
          {
            // On failure the apply and verify scripts are left in patch storage for manual use,
            // and false is returned. When SystemWrite_continue is false, verification is skipped
            // and true is returned.
            if (!updateDBInstances(oracleHomePath, VERIFY_MODE))
            {
              // verification failed at some of the DB instances.
              // Write the sql files so the user can run them manually.

              String applySqlFile = createSQLFile(oracleHomePath, APPLY_MODE,
                                                  getSourceFileName());
              String verifySqlFile= createSQLFile(oracleHomePath, VERIFY_MODE,
                                                  getSourceFileName());
              OLogger.info("OUI-67505", new Object[] {applySqlFile,
                                                   verifySqlFile});

              return false;
            }
          }
          catch(RuntimeException re)
          {
            throw re;
          }
        }
        else
        {
          buff = new StringBuffer("Skipping verification... ");
          OLogger.println(buff.toString());
        }

        return true;
    }

    private String createSQLFile (String oracleHomePath, int mode, String patchFile)
      throws RuntimeException
    {
      StringBuffer buff = new StringBuffer("hotpatchAction::createSQLFile()");
      OLogger.debug(buff);

      // mode must be one of APPLY_MODE, ROLLBACK_MODE or VERIFY_MODE, which are compared by value.
      if (mode == APPLY_MODE)
      {
        // The script goes into the patch storage directory of the cooked patch ID held by
        // OPatchEnv, not one passed in. The file name is fixed per mode, so each call overwrites
        // the previous script of that mode. The returned path is what updateDBInstances hands to
        // the SQL runner.
        buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, OPatchEnv.getCookedPatchID()));
        buff.append(File.separator);
        buff.append("oradebug_apply.sql");


        StringBuffer oradebugCmds = new StringBuffer();
        // These are two statements, so a successful run prints "Statement processed" twice, as
        // checked in updateDBInstances.
        oradebugCmds.append("oradebug patch install ");
        oradebugCmds.append(patchFile);
        oradebugCmds.append(";\noradebug patch enable ");
        oradebugCmds.append(patchFile);
        oradebugCmds.append(";\nexit;\n");

        FileWriter fw;
        RuntimeException re;

        try
        {
          File f = new File(buff.toString());
          if(! f.exists())
          {
            f.createNewFile();
          }

          // createNewFile can return false without throwing, so existence is checked again before
          // writing.
          if(! f.exists())
          {
            throw new RuntimeException("Cannot create \"" + buff.toString() + "\"");
          }

          fw = new FileWriter(f);
          fw.write(oradebugCmds.toString());
          fw.close();
        }
        catch (IOException e)
        {
          // IOExceptions are wrapped, so callers only have to deal with RuntimeException.
          re = new RuntimeException(e);
          throw re;
        }
      }
      else if (mode == ROLLBACK_MODE)
      {
        buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, OPatchEnv.getCookedPatchID()));
        buff.append(File.separator);
        buff.append("oradebug_rollback.sql");


        StringBuffer oradebugCmds = new StringBuffer();
        // Rollback also writes two statements, disable then remove, for the same check in
        // updateDBInstances.
        oradebugCmds.append("oradebug patch disable ");
        oradebugCmds.append(patchFile);
        oradebugCmds.append("\noradebug patch remove ");
        oradebugCmds.append(patchFile);
        oradebugCmds.append(";\nexit;\n");

        FileWriter fw;
        RuntimeException re;

        try
        {
          File f = new File(buff.toString());
          if(! f.exists())
          {
            f.createNewFile();
          }

          if(! f.exists())
          {
            throw new RuntimeException("Cannot create \"" + buff.toString() + "\"");
          }

          fw = new FileWriter(f);
          fw.write(oradebugCmds.toString());
          fw.close();
        }
        catch (IOException e)
        {
          re = new RuntimeException(e);
          throw re;
        }
      }
      else if (mode == VERIFY_MODE)
      {
        buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, OPatchEnv.getCookedPatchID()));
        buff.append(File.separator);
        buff.append("oradebug_verify.sql");

        StringBuffer oradebugCmds = new StringBuffer();
        // This script only lists the patch state; updateDBInstances looks in its output for the
        // file name followed by "ENABLED".
        oradebugCmds.append("oradebug patch list functions;\n");
        oradebugCmds.append("exit;\n");

        FileWriter fw;
        RuntimeException re;

        try
        {
          File f = new File(buff.toString());
          if(! f.exists())
          {
            f.createNewFile();
          }

          if(! f.exists())
          {
            throw new RuntimeException("Cannot create \"" + buff.toString() + "\"");
          }

          fw = new FileWriter(f);
          fw.write(oradebugCmds.toString());
          fw.close();
        }
        catch (IOException e)
        {
          re = new RuntimeException(e);
          throw re;
        }

      }
      return buff.toString();
    }
    ///////////////////////////////////////////////////////////////////////////
    // Interface methods from Applicable
    ///////////////////////////////////////////////////////////////////////////

    /**
       Applies the given patch.

       Throw a runtime exception if anything
       goes wrong.
    */
    public void apply(String oracleHomePath, String patchLocation)
      throws RuntimeException
    {
        // null patchLocation is OK here.
        StringBuffer buff = new StringBuffer("hotpatchAction::apply()");

        OLogger.debug(buff);

        String src = getSourceFile(patchLocation);
        String dst = getParentFilePath(oracleHomePath);
        boolean cont = Rules.SystemWrite_continue();

        buff = new StringBuffer(" OnlinePatchAction: src=\"");
        buff.append(src);
        buff.append("\", dst=\"");
        buff.append(dst);
        buff.append("\"");
        OLogger.verbose(this, buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);
        File parentFile = dstFile.getParentFile();
        boolean pchFileCopied = false;

        if(! parentFile.exists())
        {
            parentFile.mkdirs();
        }

        // If you couldn't create the parent directory, throw exception
        if(! parentFile.exists())
        {
            buff = new StringBuffer(
                "hotpatchAction::apply(): cannot mkdirs on parent directory ");
            try
            {
                buff.append(parentFile.getCanonicalPath());
            }
            catch(Exception e)
            {
            }

            OLogger.debug(buff);

            //cannot continue to copy.
            throw new RuntimeException(buff.toString());
        }

        // If you couldn't find the source file, throw exception
        if(! srcFile.exists())
        {
            buff = new StringBuffer(
              "hotpatchAction::apply()");

            buff.append(": the src file is not there.  This should not happen because ");
            buff.append("caller has certified that this hotpatchAction is applicable. src = ");
            buff.append(src);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
        try
        {
          // An existing destination file is kept. applicable() has already rejected a file of a
          // different size, so a same-size file is treated as already copied. With
          // SystemWrite_continue false nothing is copied.
          if (cont && !dstFile.exists())
          {
            StringBuffer ts = new StringBuffer("Start hotpatch Action at ");
            OLogger.logTime(ts);
            SystemCall.copyFile(srcFile, dstFile);
            pchFileCopied = true;
            ts = new StringBuffer("Finish hotpatch Action at ");
            OLogger.logTime(ts);
          }
          else
          {
            buff = new StringBuffer("hotpatchAction::apply() skips copying the file from ");
            buff.append(srcFile);
            buff.append(" to ");
            buff.append(dstFile);
            OLogger.debug(buff);
          }
        }
        catch(RuntimeException e)
        {

          OLogger.printStackTrace(e);
          String warnMsg = OLogger.getString("OUI-67204",
                                             new Object[] {src, dst, ""});
          buff = new StringBuffer("hotpatchAction::apply() failed: \"");
          buff.append(e.getMessage());
          buff.append("\"");
          OLogger.debug(buff);
          // The message is replaced by OUI-67204 for src and dst, while the stack trace of the
          // copy failure is kept.
          RuntimeException re = new RuntimeException(warnMsg);
          re.setStackTrace(e.getStackTrace());
          throw re;
        }
        // run mkpatch

        /* mkpatch is run if the patch file was just copied, or if the
           oracle binary in the Oracle Home is newer than the patch file.
        */

        File ohOracleBinary = new File(oracleHomePath
                                    + File.separator
                                    + "bin"
                                    + File.separator
                                    + "oracle");
        long ohOracleBinTS = ohOracleBinary.lastModified();
        long pchFileTS = dstFile.lastModified();

        // mkpatch runs when the file was just copied, or when an existing file is older than
        // bin/oracle in the Oracle Home. File.lastModified() returns 0 for a missing file. So
        // without an oracle binary, an already present patch file is not run through mkpatch
        // again.
        if ((!pchFileCopied && ohOracleBinTS > pchFileTS)
            || pchFileCopied )
        {
          buff = new StringBuffer("hotpatchAction::apply()");
          buff.append("Now running the mkpatch command on it.");
          OLogger.debug(buff);

          OPatchProperty opp
            = new OPatchProperty();

          StringBuffer mkpatchCommand = null;
          try
          {
            mkpatchCommand = new StringBuffer(opp.getMkPatchCommand());
            String mkpatchParams = getMKPatchParams();
            // An unset or empty mkpatch_param attribute means "-fixup".
            if( mkpatchParams == null || mkpatchParams.equals(""))
            {
              //fixup with mkpatch is default choice
              mkpatchParams = "-fixup";
            }

            mkpatchCommand.append(" ");
            mkpatchCommand.append(mkpatchParams);
            mkpatchCommand.append(" ");
            mkpatchCommand.append(getSourceFileName());
            mkpatchCommand.append(" ");
            mkpatchCommand.append(opp.getOracleBinary());

          }
          catch( Exception e )
          {
            // mkpatch is not found.
            buff = new StringBuffer("hotpatchAction::apply()\n");
            buff.append("    "+ e.getMessage());
            OLogger.debug(buff);

            RuntimeException re
                = new RuntimeException(
                  "Command 'mkpatch' not found.", e);
            throw re;
          }

          String cmd = mkpatchCommand.toString();

          // When mkpatch is not required, the command is still built but never run. A missing
          // mkpatch command still aborts above, and the database update below still happens.
          if (Rules.isMkPatchRequired())
          {

            buff = new StringBuffer("hotpatchAction::apply(), set mkpatch command ");
            buff.append("to \"");
            buff.append(cmd);
            buff.append("\"");
            OLogger.debug(buff);

            OLogger.log(OLogger.FINE, "Executing '" + cmd + "'");
          }
          else
          {
             buff = new StringBuffer("Skipping validation and execution of ");
             buff.append("mkpatch");
             buff.append(" command ...");
             OLogger.debug(buff);
          }

          if ( cont )
          {
            // call the command here
            if ( Rules.isMkPatchRequired() )
            {
              OLogger.info("OUI-67504", new Object[] {getSourceFileName()});
              String[] systemCommands = {cmd};

              // Goes straight to the runtime system.
              SystemCall.ExecReturn ret
                  = SystemCall.runtimeExec(systemCommands, getParentDirPath(oracleHomePath));

              boolean ok = ret.isOK();
              buff = new StringBuffer(ret.toString());
              OLogger.debug(buff);

              if(! ok)
              {
                buff = new StringBuffer("hotpatchAction::apply() failed: \"");
                String errMsg = ret.getErrorMessage();
                // When the error output is empty, the normal output is reported instead.
                if(errMsg == null || errMsg.equals(""))
                {
                  errMsg = ret.getNormalMessage();
                }
                buff.append(errMsg);
                buff.append("\"");

                throw new RuntimeException( buff.toString());
              }
            }
          }
        }
        else
        {
          buff = new StringBuffer("Skipping invoking \"");
          buff.append("mkpatch");
          buff.append("\".");
          OLogger.log(OLogger.FINE, buff.toString());
        }

        // connect to db and apply the patch
        if (cont)
        {
          try
          {
            // This runs last, after the file is in place and mkpatch has run. A failure on any
            // local SID fails the whole apply.
            if (!updateDBInstances(oracleHomePath, APPLY_MODE))
            {
                throw new RuntimeException("Apply of Online Patch failed on some SIDs.");
            }
          }
          catch(RuntimeException e)
          {
            throw e;
          }
        }
        else
        {
          buff = new StringBuffer("Skip invocation of SQL commands...");
          OLogger.println(buff.toString());
        }

        buff = new StringBuffer("hotpatchAction done");
        OLogger.verbose(this, buff);
    }

    public boolean updateDBInstances(String oracleHomePath, int mode)
        throws RuntimeException
    {

      StringBuffer buff =  new StringBuffer("hotpatchAction::updateDBInstances()");
      buff.append("\nNow, lets connect to DB and enable/install the patch.");
      OLogger.debug(buff);
      // The script is written before the SystemWrite_continue check, so it is created even when
      // nothing is run. In that case the method returns true without touching any instance.
      String sqlFilePath = createSQLFile(oracleHomePath, mode, getSourceFileName());

      String localNode = OPatchEnv.getLocalNode();
      boolean allSIDsPassed = true;
      if(Rules.SystemWrite_continue())
      {
        String[] dbSids = OPatchEnv.getDBSIDs();
        String[] dbUsers = OPatchEnv.getDBUsers();
        String[] dbPasswds = OPatchEnv.getDBPasswds();
        String[] dbNodes = OPatchEnv.getDBNodes();

        // Having no SIDs at all is an error in every mode, including verify.
        if( dbSids == null || dbSids.length < 1 )
        {
            RuntimeException re = new
                RuntimeException(
                    "Onlinepatch : Database SIDs are not provided.");
            throw re;
        }

        for(int sidIter = 0; sidIter < dbSids.length; sidIter ++)
        {
          // Only SIDs on the local node are handled here, and a null or empty node name counts as
          // local. SIDs on other nodes are skipped and left to runRemoteCommand. The SID, user,
          // password and node arrays are read in parallel by index, so the other three need at
          // least as many entries as dbSids.
          if( dbNodes[sidIter] == null || dbNodes[sidIter].equals("")
              || dbNodes[sidIter].equals(localNode) )
          {
            if (mode == APPLY_MODE)
            {
              OLogger.info("OUI-67502", new Object[] {getSourceFileName(), dbSids[sidIter]});
            }
            else if (mode == ROLLBACK_MODE)
            {
              OLogger.info("OUI-67503", new Object[] {getSourceFileName(), dbSids[sidIter]});
            }
            else if (mode == VERIFY_MODE)
            {
              OLogger.log(OLogger.FINE,
                          OLogger.getString("OUI-67510",
                                            new Object[] {getSourceFileName(),
                                                          dbSids[sidIter]}));
            }
            SystemCall.ExecReturn ret =
                         SQLUtilities.runSqlScript(oracleHomePath,
                           sqlFilePath, dbUsers[sidIter], dbPasswds[sidIter],
                           dbSids[sidIter]);

            boolean ok = ret.isOK();

            if (!ok)
            {
              if (mode == APPLY_MODE)
              {
                OLogger.warn("OUI-67506", new Object[] {getSourceFileName(),
                                                        dbSids[sidIter],
                                                        ret.getErrorMessage()});
              }
              else if (mode == ROLLBACK_MODE)
              {
                OLogger.warn("OUI-67507", new Object[] {getSourceFileName(),
                                                        dbSids[sidIter],
                                                        ret.getErrorMessage()});
              }
              else if (mode == VERIFY_MODE)
              {
                OLogger.warn("OUI-67508", new Object[] {getSourceFileName(),
                                                        dbSids[sidIter],
                                                        ret.getErrorMessage()});
              }
              // A failing SID does not stop the loop. Every local SID is attempted, and the result
              // is true only if all of them passed.
              allSIDsPassed = false;
            }
            else
            {
              if (mode == APPLY_MODE || mode == ROLLBACK_MODE)
              {
                // returns ok if the whole command line runs ok,
                // but it is not guaranteed it will be successful,
                // internal commands frequently failed too.
                String searchStr = "Statement processed";
                String normalOutput = ret.getNormalMessage();

                // The exit status alone does not show that the oradebug commands worked. Each
                // apply or rollback script written by createSQLFile holds two statements, so a
                // good run should print "Statement processed" at least twice. The second search
                // starts just past the first match, and fewer than two matches counts as a failure
                // for this SID.
                int ind = normalOutput.indexOf(searchStr);

                if (ind != -1)
                {
                  ind = normalOutput.indexOf(searchStr, ind + searchStr.length());
                  if( ind == -1)
                  {
                    //failure happens internally
                    if (mode == APPLY_MODE)
                    {
                      OLogger.warn("OUI-67506", new Object[] {getSourceFileName(),
                                                              dbSids[sidIter],
                                                              normalOutput});
                    }
                    else if (mode == ROLLBACK_MODE)
                    {
                      OLogger.warn("OUI-67507", new Object[] {getSourceFileName(),
                                                              dbSids[sidIter],
                                                              normalOutput});
                    }
                    allSIDsPassed = false;
                  }
                }
                else
                {
                  // the search string should always be at least there twice.
                  if (mode == APPLY_MODE)
                  {
                    OLogger.warn("OUI-67506", new Object[] {getSourceFileName(),
                                                            dbSids[sidIter],
                                                            normalOutput});
                  }
                  else if (mode == ROLLBACK_MODE)
                  {
                    OLogger.warn("OUI-67507", new Object[] {getSourceFileName(),
                                                            dbSids[sidIter],
                                                            normalOutput});
                  }
                  allSIDsPassed = false;
                }
              }
              else if (mode == VERIFY_MODE)
              {
                // the patch file name must be followed only by whitespace
                // and then "ENABLED" in the output.
                String normalOutput = ret.getNormalMessage();
                // Verification passes only when the patch file name is followed by whitespace
                // alone and then "ENABLED". For "x.pch   ENABLED" the text between them is "   "
                // and matches. For "x.pch DISABLED" with an "ENABLED" later in the output, the
                // text between holds letters and fails. "x.pchENABLED" also fails, because the
                // pattern needs at least one whitespace character.
                int fileIndex = normalOutput.indexOf(getSourceFileName());
                if (fileIndex != -1)
                {
                  int stateIndex = normalOutput.indexOf("ENABLED", fileIndex+getSourceFileName().length());
                  if (stateIndex != -1)
                  {
                    String str = normalOutput.substring(fileIndex + getSourceFileName().length(), stateIndex);
                    String regEx = "\\s+";
                    if (str.matches(regEx))
                    {
                      // it matches
                      buff = new StringBuffer("Verification of hotpatch '");
                      buff.append(getSourceFileName());
                      buff.append("' on database instance with SID = ");
                      buff.append(dbSids[sidIter]);
                      buff.append(" passed.");
                      OLogger.debug(buff);
                      continue;
                    }
                  }
                }
                OLogger.warn("OUI-67508", new Object[] {getSourceFileName(),
                                                            dbSids[sidIter],
                                                            normalOutput});
                allSIDsPassed = false;

              }
            }
          }
        }
      }
      return allSIDsPassed;
    }

    /**
       get a description for this Patch Action
    */
    public String getApplicableDesc(String oracleHomePath, String owningComp)
    {
        // This is meant for use after applicable() returned false, which leaves the reason in
        // nonApplicableDesc.
        String src = fileName;
        String desc = nonApplicableDesc + "\n"
                        + OLogger.getString("OUI-67513", new Object[] {owningComp, src});

        return desc;
    }

    ////////////////////////////////////////////////////////////////////////////
    /*Interface methods from rollbackable */
    ///////////////////////////////////////////////////////////////////////////

      /**
      *   get a description for this Patch Action
      */
    public String getRollbackableDesc(String oracleHomePath, String owningComp)
    {
        String src = fileName;
        String desc = nonRollbackableDesc + "\n"
                      + OLogger.getString("OUI-67513", new Object[] {owningComp, src});

        return desc;
    }


    public String getBackupForRollbackDesc(String oracleHomePath)
    {
        return backupForRollbackFailureDesc;
    }


    /////////////////////////////////////////////////////////////////////////
    // From interface "implements service RemoteShellPropagate"
    /////////////////////////////////////////////////////////////////////////
    /**
     * Returns the full path to the file to propagate to remote nodes,
     * i.e. the path of the patch file in the Oracle Home.
     */
    public String getFilePathToPropagate(String oracleHomePath)
    {
        // The file sent to remote nodes is the patch file inside the Oracle Home, where apply()
        // places it.
        return getParentFilePath(oracleHomePath);
    }



    /////////////////////////////////////////////////////////////////////////
    // From interface "implements service RemoteShellRunCommand"
    /////////////////////////////////////////////////////////////////////////
    /**
    *
    * Build the mkpatch command to run on remote nodes for apply.
    *
    */

    public String getRemoteCommand(String oracleHomePath, boolean patchApply)
        throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("hotpatchAction::getRemoteCommand ");
        OLogger.debug(buff);

        if ( Rules.isMkPatchRequired() )
        {

            OPatchProperty opp = new OPatchProperty();
            StringBuffer cmd = new StringBuffer();

            if (patchApply)
            {

              // run mkpatch command for apply
              StringBuffer mkpatchCommand =  null;
              try
              {
                mkpatchCommand = new StringBuffer(opp.getMkPatchCommand());
                String mkpatchParams = getMKPatchParams();
                if( mkpatchParams == null || mkpatchParams.equals(""))
                {
                   //fixup with mkpatch is default choice
                   mkpatchParams = "-fixup";
                }

                mkpatchCommand.append(" ");
                mkpatchCommand.append(mkpatchParams);
                mkpatchCommand.append(" ");
                // Unlike the local call in apply(), the remote command passes the full path of the
                // file in the Oracle Home rather than the base name, and no working directory is
                // set for it here.
                mkpatchCommand.append(getParentFilePath(oracleHomePath));
                mkpatchCommand.append(" ");
                mkpatchCommand.append(opp.getOracleBinary());
              }
              catch( Exception e)
              {
                buff = new StringBuffer("hotpatchAction::getRemoteCommand()\n");
                buff.append("    "+ e.getMessage());
                OLogger.debug(buff);

                RuntimeException re
                  = new RuntimeException(
                    "Command 'mkpatch' not found.", e);
                throw re;
              }
              cmd.append(mkpatchCommand.toString());

              buff = new StringBuffer("hotpatchAction::getRemoteCommand() ");
              buff.append("remote mkpatch cmd is \"");
              buff.append(cmd.toString());
              buff.append("\"");
              OLogger.debug(buff);
           }
           else
           {
              buff = new StringBuffer("hotpatchAction::getRemoteCommand() ");
              buff.append("Mkpatch should be run for apply only.");
              OLogger.debug(buff);
           }
           // For rollback, cmd stays empty, so an empty command is returned.
           return cmd.toString();
        }
        else
        {
        // This method must return a NO-OP command if
        // there is no mkpatch to be run.
          buff = new StringBuffer("hotPatchAction::getRemoteCommand() - is a NoOp");
          OLogger.debug(buff);
          // An empty string is the no-op command.
          return "";
        }
    }

    /**
     * run the command
     */
    public void runRemoteCommand(String oracleHomePath, boolean patchApply,
                                 String cookedPatchID, String[] remoteNodes,
                                 String localNode)
      throws RuntimeException
    {
      // On Windows nothing is run on remote nodes; only a warning for apply or rollback is logged.
      if (OPatchEnv.isWindows())
      {
        if (patchApply)
        {
          OLogger.warn("OUI-67624");
        }
        else
        {
          OLogger.warn("OUI-67625");
        }
        return;
      }

      StringBuffer buff = new StringBuffer("hotpatchAction::getRemoteCommand() ");
      buff.append("Building the opatch util command ...");
      OLogger.debug(buff);

      // This builds "<home>/OPatch/opatch util enableOnlinePatch -local  -id <id> -oh <home>
      // -invPtrLoc <loc>". Each node's connect string goes in the command's environment, so that
      // passwords stay out of process listings and logs.
      StringBuffer opatchUtilCmd = new StringBuffer(oracleHomePath);
      opatchUtilCmd.append(File.separator);
      opatchUtilCmd.append("OPatch");
      opatchUtilCmd.append(File.separator);
      opatchUtilCmd.append("opatch");

      opatchUtilCmd.append(" util");
      if (patchApply)
      {
          opatchUtilCmd.append(" enableOnlinePatch");
      }
      else
      {
          opatchUtilCmd.append(" disableOnlinePatch");
      }

      opatchUtilCmd.append(" -local ");
      if (patchApply)
      {
        // apply uses the patch id, rollback the patch backup location
        opatchUtilCmd.append(" -id ");
        String patchID = cookedPatchID;
        opatchUtilCmd.append(patchID);
      }
      else
      {
        opatchUtilCmd.append(" -ph ");
        String originalPatchLoc = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, cookedPatchID);
        opatchUtilCmd.append(originalPatchLoc);
      }
      opatchUtilCmd.append(" -oh ");
      opatchUtilCmd.append(oracleHomePath);
      if (!OPatchEnv.isWindows())
      {
        opatchUtilCmd.append(" -invPtrLoc ");
        opatchUtilCmd.append(OPatchEnv.getInvPtrLoc());
      }
      String[] dbNodes = OPatchEnv.getDBNodes();
      String[] dbSIDs = OPatchEnv.getDBSIDs();
      String[] dbUsers = OPatchEnv.getDBUsers();
      String[] dbPasswds = OPatchEnv.getDBPasswds();

      for (int i=0; i<remoteNodes.length; i++)
      {
        String nodeName = remoteNodes[i];
        StringBuffer sids = new StringBuffer();
        // The local node and empty node names are skipped, because local SIDs are handled by
        // updateDBInstances. A node with no matching SID gets no command, since firstConnStr stays
        // true.
        if (!nodeName.equals(localNode) && !nodeName.equals(""))
        {
          // construct the connect string
          StringBuffer connStr = new StringBuffer();
          boolean firstConnStr = true;
          // Iterate over SIDs
          for (int j=0; j<dbSIDs.length; j++)
          {

            if (nodeName.equals(dbNodes[j]))
            {
              if (!firstConnStr)
              {
                connStr.append(",");
                // The SID list for the log message is joined with " ,", giving "db1 ,db2".
                sids.append(" ,");
              }

              connStr.append(dbSIDs[j]);
              connStr.append(":");
              connStr.append(dbUsers[j]);
              connStr.append(":");
              connStr.append(dbPasswds[j]);
              connStr.append(":");

              // the last field of the connect string is left empty
              connStr.append(":");

              firstConnStr = false;
              sids.append(dbSIDs[j]);
            }
          }
          if(!firstConnStr)
          {
            if (patchApply)
            {
              OLogger.info("OUI-67511", new Object[] {getSourceFileName(),
                                                      sids.toString(),
                                                      nodeName});
            }
            else
            {
              OLogger.info("OUI-67512", new Object[] {getSourceFileName(),
                                                      sids.toString(),
                                                      nodeName});
            }

            String cmd = opatchUtilCmd.toString();
            String[] env = new String[] {StringResource.CONNECT_STRING_ENV + "=" + connStr.toString()};
            // run the command on the remote node
            try
            {
               // Nodes are handled in order, and the first failing remote command stops the loop,
               // so later nodes are not updated.
               Rac.srvmRunRemoteCommand(nodeName, cmd, env);
            }
            catch(RuntimeException e)
            {
              throw e;
            }
          }
        }
      }
    }

  /**
  * Interface implementation for ConflictDetectable interface
  */
  public boolean conflictDetectable(String oracleHomePath)
  {
    StringBuffer buff = new StringBuffer("hotpatchAction::conflictDetectable()  ");
    // Only actions with at least one object name take part in conflict detection.
    boolean tmpB = (objectNames != null && objectNames.length > 0);
    buff.append( tmpB );
    OLogger.debug( buff );
    return tmpB;
  }

  public String [] filesTouched(String oracleHomePath)
    throws RuntimeException
  {
    // This returns the field array itself, possibly null; conflictDetectable() tells whether it
    // has entries.
    return objectNames;
  }

  public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs)
    throws RuntimeException
  {
    String[] fileTouched = new String[2];
    for (int i=0; objectNames != null && i<objectNames.length; i++)
    {
      // split the object name into the parent file (under the Oracle Home)
      // and the child file (starting with the separator)
      int endIndex = objectNames[i].lastIndexOf(File.separator);
      String parentFile = objectNames[i].substring(0, endIndex);
      parentFile = oracleHomePath + File.separator + parentFile;
      String childFile = objectNames[i].substring(endIndex);
      fileTouched[0]= parentFile;
      fileTouched[1]= childFile;

      try
      {
        if (isFileConflict(oracleHomePath, oneoffs, fileTouched))
        {
          StringBuffer buff = new StringBuffer();

          // Build the parameter-returned value.
          for (int fileIter=0; fileIter < fileTouched.length; fileIter++)
          {
            buff.append(fileTouched[fileIter]);
            if ((fileIter+1) != fileTouched.length)
            {
              buff.append(":");
            }
          }
          buff.append(",");

          // Only the first conflicting object is reported, as "parent:child,"; an empty string
          // means no conflict. The same two-element array is reused for every object name.
          return buff.toString();
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
    }
    return "";
  }

  // Check if there is FILE conflict between the files to be touched by the
  // patch to be applied and the files touched by the patches in the inventory.
  // Returns true if at least one inventory patch conflicts.
  private static boolean isFileConflict(
    String oracleHomePath,
    OneOffEntry[] ohOneOffs,
    String filesPath[])
  {
    // conflict in oh patch list
    OneOffEntry[] fileConflictList = new OneOffEntry[0];
    StringBuffer tmpS = new StringBuffer();
    StringBuffer buff = null;

    if (ohOneOffs != null && ohOneOffs.length > 0)
    {
      ArrayList conflictList = new ArrayList();
      String[] filesTouched = null;

      for (int i=0; i<ohOneOffs.length; i++)
      {
        buff = new StringBuffer();

        String f_patchID = ohOneOffs[i].getID();

        PatchAction[] piActions = ohOneOffs[i].getPatchActions();
        // Every inventory patch must have at least one action; an empty list aborts the whole
        // check.
        if (piActions.length == 0)
        {
          RuntimeException e  = new
                RuntimeException( "No actions defined for patch: " + f_patchID);

          throw e;
        }
        boolean flag = false;
        for( int j=0; j<piActions.length; j++ )
        {
          tmpS = new StringBuffer("hotpatchAction:isFileConflict: Action in inventory ");
          tmpS.append(piActions[j].toString());
          OLogger.debug(tmpS);

          // We handle myself individually here for processing
          if ( piActions[j] instanceof hotpatchAction)
          {
            try
            {
              ConflictDetectable cdi = (ConflictDetectable) piActions[j];

              // Get the files touched by the installed patch
              filesTouched = cdi.filesTouched(oracleHomePath);
              // Inventory hot patch actions store object names relative to the Oracle Home.
              // Splitting them with processObjectName gives the same parent/child pairs as
              // filesPath, so both sides are compared in the same form. Other ConflictDetectable
              // actions are compared by their raw filesTouched lists.
              String[][] filesjList = (filesTouched == null) ? new String[0][]
                                      : processObjectName(oracleHomePath, filesTouched);
              for (int newj=0; newj<filesjList.length; newj++)
              {
                String[] filesj = filesjList[newj];

                tmpS = new StringBuffer("hotpatchAction:isFileConflict: Files to be compared ");
                tmpS.append(" Files touched by hotpatch: (");
                for(int s=0; s<filesj.length; s++)
                {
                  tmpS.append(" ");
                  tmpS.append(filesj[s]);
                }
                tmpS.append(") Files to be touched by the patch to be applied: (");
                for(int s=0; s<filesPath.length; s++)
                {
                  tmpS.append(" ");
                  tmpS.append(filesPath[s]);
                }
                tmpS.append(")");

                OLogger.debug(tmpS);

                // Compare, if there are intersecting files
                if (ConflictHandler.compareFilesForConflict(filesj, filesPath))
                {
                  tmpS = new StringBuffer("hotpatchAction:isFileConflict: There is FILE CONFLICT");
                  OLogger.debug(tmpS);

                  // Has file conflict
                  flag = true;

                  // Build the parameter-returned value.
                  for (int fileIter=0; fileIter < filesj.length; fileIter++)
                  {
                    buff.append(filesj[fileIter]);
                    if ((fileIter+1) != filesj.length)
                    {
                      buff.append(":");
                    }
                  }
                  buff.append(",");
                 }
               }
            }
            catch ( Throwable t )
            {
              // Any failure, including an Error, becomes a RuntimeException carrying the original
              // message and stack trace.
              RuntimeException re = new RuntimeException( t.getMessage() );
              re.setStackTrace( t.getStackTrace() );
              throw re;
            }
          }
          else if( piActions[j] instanceof ConflictDetectable )
          {
            try
            {
              ConflictDetectable cdi = (ConflictDetectable) piActions[j];
              // Get the files touched by the installed patch
              String[] filesj = cdi.filesTouched(oracleHomePath);

              tmpS = new StringBuffer("hotpatchAction:isFileConflict: Files to be compared ");
              tmpS.append(" Files touched in inventory: (");
              for(int s=0; s<filesj.length; s++)
              {
                tmpS.append(" ");
                tmpS.append(filesj[s]);
              }
              tmpS.append(") Files to be touched by the patch to be applied: (");
              for(int s=0; s<filesPath.length; s++)
              {
                tmpS.append(" ");
                tmpS.append(filesPath[s]);
              }
              tmpS.append(")");

              OLogger.debug(tmpS);

              // Compare, if there are intersecting files
              if (ConflictHandler.compareFilesForConflict(filesj, filesPath))
              {
                tmpS = new StringBuffer("hotpatchAction:isFileConflict: There is FILE CONFLICT");
                OLogger.debug(tmpS);

                // Has file conflict
                flag = true;

                // Build the parameter-returned value.
                for (int fileIter=0; fileIter < filesj.length; fileIter++)
                {
                  buff.append(filesj[fileIter]);
                  if ((fileIter+1) != filesj.length)
                  {
                    buff.append(":");
                  }
                }
                buff.append(",");
               }
             }
            catch (Throwable t)
            {
              RuntimeException re = new RuntimeException(t.getMessage());
              re.setStackTrace(t.getStackTrace());
              throw re;
            }
          } // end of checking interface
        } // end of check the current patch

        // record the patch as conflicting
        if (flag)
        {
          // A patch is listed once, even if several of its actions conflict.
          conflictList.add(ohOneOffs[i]);
        }
     } // end looP of ohOneOffs

     if (conflictList.size() > 0)
     {
        fileConflictList = new OneOffEntry[conflictList.size()];
        conflictList.toArray(fileConflictList);
     }
   } // end of oh patch list is not empty

    tmpS = new StringBuffer("hotpatchAction::isFileConflict: conflict list ");
    for (int i=0; i<fileConflictList.length; i++)
    {
      tmpS.append(" ");
      tmpS.append(fileConflictList[i].getID());
    }
    OLogger.debug(tmpS);
    // This is true as soon as one inventory patch has an intersecting file set, and false for a
    // null or empty inventory.
    return (fileConflictList.length > 0);
  }

  public static String[][] processObjectName(String oracleHomePath, String[] files)
  {
    String[][] filesReturn = new String[files.length][];

    for (int i=0; i<files.length; i++)
    {
      String[] fileTouched = new String[2];
      // This is the same split as in checkConflict, so every entry must contain a separator. The
      // result has one [parent, child] pair per input entry, in input order.
      int endIndex = files[i].lastIndexOf(File.separator);
      String parentFile = files[i].substring(0, endIndex);
      parentFile = oracleHomePath + File.separator + parentFile;
      String childFile = files[i].substring(endIndex);
      fileTouched[0] = parentFile;
      fileTouched[1] = childFile;

      filesReturn[i] = fileTouched;
    }
    return filesReturn;
  }
  /**
   * Overrides the equals method such that we could compare each
   * hotpatch action to see if they are the same.
   */
  @Override
  public boolean equals(Object o)
  {
    // Equality uses only name, path and mkpatch parameters; fileName, objectNames and
    // modifiedFunctions are ignored. Name and path are never null after construction, while the
    // mkpatch parameters may be null on both sides.
    if (o instanceof hotpatchAction)
    {
      String myHotName = getHotPatchName();
      String myPath = getPath();
      String myMKPatchParam = getMKPatchParams();

      hotpatchAction it = (hotpatchAction) o;
      String itHotName = it.getHotPatchName();
      String itPath = it.getPath();
      String itMKPatchParam = it.getMKPatchParams();

      // 2 hotpatch actions are the same, if the name, path
      // and mpkatch params are the same
      if (   myHotName.equals(itHotName)
          && myPath.equals(itPath)
          && (myMKPatchParam == null ? itMKPatchParam == null
                                     : myMKPatchParam.equals(itMKPatchParam)))
      {
        return true;
      }
    }
    // o is not of the same object type, return false
    return false;
  }

  /**
   * Hash code based on the name, path and mkpatch params,
   * consistent with equals().
   */
  @Override
  public int hashCode()
  {
    // The hash is built from string lengths only, which keeps it consistent with equals because
    // equal strings have equal lengths. Actions whose names and paths have the same lengths share
    // a hash code. For name "ab", path "x" and no parameters: 17*37+2 = 631, 631*37+1 = 23348,
    // 23348*37+0 = 863876.
    int result = 17;
    result = 37 * result + hotPatchName.length();
    result = 37 * result + path.length();
    result = 37 * result + (mkpatchParams == null ? 0 : mkpatchParams.length());
    return result;
  }

  /**
   * ***************************************************************************
   * Start of Section : Implementation of abstract method from PatchAction
   * ***************************************************************************
   */

  /**
   * get Action Name
   */
  @Override
  public String getActionName()
  {
    return "hotpatchAction";
  }

  /**
   * get Action Description
   */
  @Override
  public String getActionDesc()
  {
    return
         "Patch the bits in memory dynamically.";
  }

  /**
   * get Apply Description
   * This is used as a text string to let user know what this apply will do
   * which requires touching the Oracle Home
   */
  public String getApplyDescription(String oracleHomePath)
  {
    return "The patch will be installed on active database instances.";
  }

  @Override
  public String getChildPath()
  {
    // The child path is the base name of the patch file.
    return getSourceFileName();
  }

  /////////////////////////////////////////////////////////////////
  // Rollbackable interface implementation- Help methods
  /////////////////////////////////////////////////////////////////

  /**
  * get Rollback Description
  * This is used as a text string to let user know what this rollback will do
  * which requires touching the Oracle Home
  */
  public String getRollbackDescription(String oracleHomePath)
  {
    return "The patch will be removed from active database instances.";
  }


  @Override
  public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID)
    throws RuntimeException
  {

    // Nothing is backed up for rollback, matching backupForRollback().
    return 0;
  }

}  // end of class hotpatchAction
