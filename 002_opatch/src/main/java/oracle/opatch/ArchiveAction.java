/*
 * Models one archive action of a patch: one or more object files that are put into a static
 * library inside the Oracle home with the system ar tool, and taken out again using a per-patch
 * rollback area. backupForRollback lists the library and sorts the objects into two groups.
 * Members that already exist are extracted and saved. Objects the library lacks get an
 * _opatch_<patchID> marker instead. apply then replaces all members with ar -rc. rollback reads
 * the same rollback paths back, re-inserting saved members and deleting marked ones, while verify
 * extracts members into a scratch area and compares them byte for byte with the patch copies.
 * Actions on the same library can be merged with club, after which the absorbed action turns its
 * file and archive operations into no-ops, and failure texts are kept in fields so the description
 * getters can report them later.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * Class to represent a <archive/> Action i.e. and archived object file
 * 
 */
public class ArchiveAction extends PatchAction implements Applicable, Restorable, Rollbackable, RemoteShellPropagate, ConflictDetectable, Verifiable
{
    /* ARCHIVE FILE NAME - INSTANCE VARIABLE */
    private String archiveFilename;

    /* ARCHIVE FILE PATH - INSTANCE VARIABLE */
    private String archivePath;

    /* OBJECT FILES NAMES - INSTANCE VARIABLE */
    private ArrayList objectNames;

    /**
     * Reason the last applicable() call returned false; read by getApplicableDesc and left null
     * until applicable fails.
     */
    private String  nonApplicableDesc;
    /**
     * Reason the last rollbackable() call returned false, combined with a localized message by
     * getRollbackableDesc.
     */
    private String  nonRollbackableDesc;
    /**
     * Localized message naming the object and target that backupForRollback failed to save;
     * returned as is by getBackupForRollbackDesc and null until such a failure.
     */
    private String  backupForRollbackFailureDesc;
    /**
     * Size difference recorded by handleMismatch; it only changes when a mismatching pair differs
     * by exactly four bytes, and otherwise stays zero.
     */
    private long sizeDiff = 0;


    /* Whether the Oracle home was built from a 10.1 installation,
       which names its rollback backups differently */
    private boolean builtFrom101 = false;

    /**
     * Set on the other action passed to club(); once true, the touched-file, space, applicable,
     * verify, apply and all rollback methods of this action return early with neutral values
     * because the absorbing action covers its objects.
     */
    private boolean wasClubbed = false;


    /** 
     * @param pc The PatchComponent.
     * @param archiveFilename The archive library name (e.g., libserver9.a).
     * @param archivePath The OH-relative path (e.g., rdbms/lib)
     * @param objectName The object that is to be updated.
     * @param lineNumber The line number.
     */
    protected ArchiveAction (PatchComponent pc,
                             String archiveFilename,
                             String archivePath,
                             String objectName,
                             int    lineNumber) throws Exception
    {
        // All three strings are required, and the message names each missing one, e.g. a null path
        // and object give "The archive actions is nullThe file path is nullThe file name is null".
        // After construction objectNames holds exactly one entry, which every index-0 accessor
        // relies on.
        super(pc, lineNumber);

        if (archiveFilename == null || archivePath == null ||
            objectName == null)
        {
            String errMsg = "The archive actions is null";
            if (archiveFilename == null)
                errMsg += "The archive name is null";
            if (archivePath == null)
                errMsg += "The file path is null";
            if (objectName == null)
                errMsg += "The file name is null";
            NullPointerException npe = new NullPointerException (errMsg);
            throw npe;
        }

        try
        {
            this.archiveFilename = archiveFilename;
            // Only the archive path is filtered and only the object name is made platform
            // dependent; the archive file name is stored exactly as given.
            this.archivePath = PatchObjectUtil.filterString(archivePath);
            this.objectNames = new ArrayList();
            objectNames.add(PatchObjectUtil.getPlatformDependentPath(objectName));
        }
        catch (Exception e)
        {
            throw e;
        }
    }


    /**
     * Take archive actions from another ArchiveAction
     * and add them to this one.  The other archive
     * action is marked as clubbed.
     * @param other The archive action to merge.
     */
    public void club (ArchiveAction other)
    {
        // Only basenames matter here: rollback and verify paths are built from the basename, so an
        // object from the other action whose basename this action already has is dropped rather
        // than added twice. The set is filled from this action's own objects before the loop and
        // is not extended inside it.
        HashSet basenames = new HashSet();
        for (int i=0; i<objectNames.size(); ++i)
            basenames.add (getObjectBasename (i));

        for (int i=0; i<other.objectNames.size(); ++i)
        {
            if (!basenames.contains
                            (other.getObjectBasename(i)))
                objectNames.add (other.objectNames.get(i));
        }
        // Marking the other action turns its own apply, verify and rollback methods into no-ops,
        // so the merged objects are handled once, by this action.
        other.wasClubbed = true;
    }


	/**
	 * Get the printable string of ArchiveAction
	 *
	 * @return The String of ArchiveAction
	 */
	public String printAction (String oracleHomePath)
	{
		// Example on Unix: home /u01/oh, archive path rdbms/lib, archive libserver9.a and object
		// lib/kx.o give "   Update /u01/oh/rdbms/lib/libserver9.a with /kx.o" plus a newline; only
		// the first object's basename is shown.
		StringBuffer buff = new StringBuffer();
		buff.append ("   Update ");
		buff.append (getParentFilePath(oracleHomePath));
		buff.append (" with ");
		buff.append (getChildPath());
		buff.append ("\n");
		return buff.toString();
	}

	/**
	 * Get the source file full path in Patch directory.
	 *
	 * @return The source file path.
	 */
	public String getSourceFile (String patchPath)
	{
		// A null patch path falls back to the separator. Uses the first object only and keeps its
		// sub-path, e.g. /p/1234 and lib/kx.o give /p/1234/files/lib/kx.o.
		if (patchPath == null)
			patchPath = File.separator;
		StringBuffer buff = new StringBuffer (patchPath);
		buff.append (File.separator);
		buff.append ("files");
		buff.append (File.separator); 
		buff.append ((String) objectNames.get(0));
		return buff.toString();
	}
	
    /********************************************************
     *
     *            Interface methods
     *
     ********************************************************/

	/**
	 * Return the archive name (the file name e.g, libserver9.a).
	 *
	 * @return The archive file name.
	 */
	public String getArchiveName()
	{
		return archiveFilename;
	}


	/**
	 * Return the archive file name (the file name e.g, libserver9.a).
	 *
	 * @return The archive file name.
	 */
	public String getArchiveFilename()
	{
		return archiveFilename;
	}

    public void setArchiveFilename (String archiveFilename)
    {
        this.archiveFilename = archiveFilename;
    }


	/**
	 * Return the OH-relative path of the archive,
     * not including the archive file name.
	 *
	 * @return String path archivePath
	 */
	public String getArchivePath()
	{
		return archivePath;
	}



    /** 
     * Get the relative OH archive path,
     * that is, archivePath + File.separator + archiveFilename.
     */
    public String getRelativeArchivePath()
    {
        // Example: rdbms/lib and libserver9.a give rdbms/lib/libserver9.a; this relative form is
        // reused under the rollback directory by getRollbackObjectPath.
        return (archivePath + File.separator +
                archiveFilename);
    }




    public String getObjectName ()
    {
        // Always the first object, even after club() added more; equals, hashCode, toString and
        // setObjectName all work on this entry.
        return (String) objectNames.get(0);
    }

    /** Indicate whether the OH was built from a 10.1 home.
    */
    protected boolean isBuiltFrom101Home ()
    {
        return builtFrom101;
    }

    /** Set whether the OH was built from a 10.1 home.
    */
    protected void setBuiltFrom101Home (boolean value)
    {
        builtFrom101 = value;
    }


    @Override
	public String getChildPath()
	{
		// Separator plus the first object's basename, e.g. /kx.o; the object's sub-path is
		// dropped, matching how the member is named inside the archive.
		return File.separator + getObjectBasename (0);
	}


    public String getObjectBasename (int index)
    {
        // The basename of the stored object path is how each member is addressed in ar commands,
        // rollback paths, verify paths and club(), so it serves as the object's key throughout.
        return new File((String)objectNames.get(index)).getName();
    }

    public String getObjectPath (int index)
    {
        return (String) objectNames.get(index);
    }



	/**
	 * Unlike the rollback and scratch paths, this keeps the object's sub-path under the patch's
	 * files directory; a null patch path falls back to the separator, as in getSourceFile.
	 */
	public String getPatchObjectPath (int index, String patchPath)
	{
		if (patchPath == null)
			patchPath = File.separator;
		StringBuffer buff = new StringBuffer (patchPath);
		buff.append (File.separator);
		buff.append ("files");
		buff.append (File.separator); 
        buff.append (getObjectPath (index));
		return buff.toString();
	}


    /** Get the rollback path of an object: the rollback
     * directory, the relative archive path and the object basename.
     * @param index The object number.
     * @param oracleHomePath The OH location.
     * @param cookedPatchID The patch ID.
     */
    public String getRollbackObjectPath (int    index,
                                         String oracleHomePath,
                                         String cookedPatchID)
    {
        // Delegates with the basename of the indexed object, so objects that differ only by
        // sub-path map to the same rollback file.
        return getRollbackObjectPath
            (getObjectBasename (index),
             oracleHomePath, cookedPatchID);
    }


    /** Get the rollback path of an object: the rollback
     * directory, the relative archive path and the object basename.
     * This takes an object base name, without considering sub-path
     */
    public String
    getRollbackObjectPath (String objectBasename,
                           String oracleHomePath,
                           String cookedPatchID)
    {
        // Example: rollback directory R, archive path rdbms/lib, archive libserver9.a and kx.o
        // give R/rdbms/lib/libserver9.a/kx.o, so the archive name acts as a directory holding its
        // saved members.
        StringBuffer path = new StringBuffer
            (OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));

        path.append (File.separator);
        path.append (getRelativeArchivePath());

        path.append (File.separator);

        path.append (objectBasename);
        return path.toString();
    }

    /**
     * Path of the marker file <rollbackObjectPath>_opatch_<patchID>.
     * Its existence indicates that the object was newly inserted
     * into the archive; otherwise the object itself is expected
     * at the rollback object path.
     */
    public String getRollbackNewObjectPath (String rollbackObjectPath,
                                            String cookedPatchID)
    {
        // Example: R/rdbms/lib/libserver9.a/kx.o with patch 1234 gives
        // R/rdbms/lib/libserver9.a/kx.o_opatch_1234; backupForRollback creates this file, and
        // rollbackable, getRollbackScriptEntry and rollback test for it.
        StringBuffer newName = new StringBuffer (rollbackObjectPath);
        newName.append ("_opatch_");
        newName.append (cookedPatchID);
        return newName.toString();
    }




    /** Return the object path of the scratch object (from the archive).
     */
    public String getScratchObjectPath (String runDir, String objectBasename)
    {
        // ar extracts a member into its working directory under its basename, so this is where
        // backupForRollback expects each extracted object after running ar in runDir.
        StringBuffer tmpArchivePath = new StringBuffer (runDir);
        tmpArchivePath.append (File.separator);
        tmpArchivePath.append (objectBasename);
        return tmpArchivePath.toString();
    }


    /** Return the path of the archive inside the Oracle home.
     * @param oracleHomePath Oracle Home path
     */
    public String getOHArchivePath (String oracleHomePath)
    {
        // Gives the same result as getParentFilePath: home, archive path and archive file name
        // joined by separators.
        StringBuffer buff = new StringBuffer (getParentDirPath(oracleHomePath));
        buff.append (File.separator);
        buff.append (archiveFilename);
        return buff.toString();
    }


    /** Return a String with the backup's path, which
     * includes the archive path AND archive file name.
     * e.g., /.../backup/10.x.x/rdbms/lib/libserver9.a.
     * @param oracleHomePath Oracle Home path
     */
    public String getBackupArchivePath (String oracleHomePath,
                                        String cookedPatchID)
    {
        // Same layout as the destination built inline by restorable, backupForRestore and restore,
        // so this names the whole-archive copy those methods write and read back.
        StringBuffer path = new StringBuffer
                (OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
        path.append (File.separator);

        // includes the archive basename in the backup path
        path.append (archivePath);
        path.append (File.separator);
        path.append (archiveFilename);
        return path.toString();
    }



    /** Directory in the patch storage verify area into which the
        archive's objects are extracted, so that every object in
        the patch can be compared with its OH counterpart.
    */
    private String getVerifyArchivePath (String oracleHomePath)
    {
        // verify runs ar extraction with this directory as its working directory, so extracted
        // members land directly inside it.
        StringBuffer buff = new StringBuffer (OPatchEnv.getPatchStorageVerifyDirectoryPath (oracleHomePath, this));
        buff.append (File.separator);
        buff.append (archivePath);
        buff.append (File.separator);
        buff.append (archiveFilename);
        return buff.toString();
    }

    private String getVerifyObjectPath (String verifyArchivePath,
                                        int index)
    {
        // Extracted member location: the verify archive directory plus the object's basename,
        // matching where ar writes the member.
        StringBuffer buff = new
            StringBuffer (verifyArchivePath);
        buff.append (File.separator);
        buff.append (getObjectBasename (index));
        return buff.toString();
    }

    /**
     * The ar extract option: " -x " on ARU platform 293,
     * " -xc " on any other platform or on error.
     * @param oracleHomePath
     * @return the extract option
     */
    public String getArchiveExtractOption (String oracleHomePath)
    {
        // Platform ID 293 from the home's inventory selects plain -x; any other ID, or any failure
        // while reading it, selects -xc. The surrounding spaces are part of the returned string.
        try {
            GenericInventory gInv = PrereqSession.getGenericInventory (oracleHomePath);
            int    platformID = PatchObjectUtil.getARU_ID (oracleHomePath, gInv);
            if (platformID == 293)
                return " -x ";
            else
                return " -xc ";
        }
        catch (Throwable t) {
            // The failure is logged with its stack trace and not rethrown, so extraction still
            // goes ahead with -xc.
            OLogger.printStackTrace (new RuntimeException(t));
            return " -xc ";
        }
    }

    public String runArCommand (String runDir, String ar, String options, String libPath, ArrayList objectPaths)
        throws RuntimeException
    {
        // Builds "ar options lib" and appends paths separated by spaces, starting a new ar run
        // whenever the next path would push the line past 4096 characters; the first path is
        // appended unchecked. Example: a 50-character base and 45 paths of 99 characters: after 40
        // paths the line is 4050 long, the 41st would make 4150, so the first run holds 40 paths
        // and a second run the other 5.
        String baseCommand =  ar + " " + options + " " + libPath;

        // Split into several ar runs to keep each command line
        // within ARG_MAX characters.
        int ARG_MAX = 4096;

        // With no paths the base command runs alone; backupForRollback and
        // getBackupForRollbackFileNumber use this for the -t listing.
        if (objectPaths == null || objectPaths.size() == 0)
            return runOneCommand (runDir, baseCommand);
        else
        {
            StringBuffer arCommand = new
                StringBuffer (baseCommand);
            arCommand.append (" " + (String) objectPaths.get(0));
            int i=1;
            while (i<objectPaths.size())
            {
                String objP = (String) objectPaths.get(i);
                if ((arCommand.length() + objP.length() + 1) > ARG_MAX)
                {
                    // Output of intermediate runs is discarded; a failing run throws from
                    // runOneCommand, so later chunks are never run.
                    runOneCommand (runDir, arCommand.toString());
                    arCommand = new StringBuffer (baseCommand);
                }
                arCommand.append (" " + objP);
                ++i;
            }
            // Only the last run's standard output reaches the caller.
            return runOneCommand (runDir, arCommand.toString());
        }
    }


    public String runOneCommand (String runDir, String command)
        throws RuntimeException
    {
        // The whole command string goes in element 0 of a two-element array handed to
        // SystemCall.runtimeExec together with runDir.
        String [] systemCommand = new String[2];
        systemCommand[0] = command;
        OLogger.log (OLogger.FINE, "Executing '"+systemCommand[0]+"'");
        SystemCall.ExecReturn ret = SystemCall.runtimeExec (systemCommand, runDir);
        OLogger.debug (new StringBuffer(ret.toString()));
        // A result that is not OK becomes a RuntimeException carrying the error text, which apply,
        // rollback and verify wrap into their own messages; otherwise standard output is returned.
        if (!ret.isOK())
            throw new RuntimeException (ret.getErrorMessage());
        return ret.getNormalMessage();
    }




    @Override
    public boolean isNewFile (String oracleHomePath,
                       String cookedPatchID,
                       boolean beforeApply)
    {
        // Always false for this action; objects new to the archive are tracked through the marker
        // files written by backupForRollback.
        return false;
    }


	/**
	 * Return full path of parent file (not only parent directory).
	 * In ArchiveAction case, the parent full path = oracleHomePath + archivePath + archiveName.
	 *
	 * @param oracleHomePath Oracle Home Path.
	 * @return String parent file full path.
	 */
    @Override
	public String getParentFilePath (String oracleHomePath)
	{
        // Example: /u01/oh, rdbms/lib and libserver9.a give /u01/oh/rdbms/lib/libserver9.a; this
        // is the library apply, verify, restore and propagation work on.
        StringBuffer buff = new StringBuffer (getParentDirPath(oracleHomePath));
        buff.append (File.separator);
        buff.append (archiveFilename);
        return buff.toString();
	}


    public String getParentDirPath (String oracleHomePath)
    {
        // A null home falls back to the separator, giving e.g. //rdbms/lib on Unix.
        if (oracleHomePath == null)
            oracleHomePath = File.separator;
        StringBuffer buff = new StringBuffer (oracleHomePath);
        buff.append (File.separator);
        buff.append (archivePath);
        return buff.toString();
    }
	

    @Override
	public ArrayList getFilesTouched (String oracleHomePath)
    {
        ArrayList touched = new ArrayList();
        // A clubbed action reports nothing because the absorbing action lists the same objects.
        if (wasClubbed)
            return touched;
        String [] pair;
        for (int i=0; i<objectNames.size(); ++i)
		{
			pair = new String [2];
			// Each pair is the member name with a leading separator and the full archive path, one
			// pair per object, e.g. {/kx.o, /u01/oh/rdbms/lib/libserver9.a}.
			pair[0] = File.separator + getObjectBasename(i);
			pair[1] = getParentFilePath (oracleHomePath);
			touched.add (pair);
		}
		return touched;
    }



    @Override
    public  long getSpaceNeeded (String patchLocation)
    {
        if (wasClubbed)
            return 0;
        long space = 0;
        File f;
        for (int i=0; i<objectNames.size(); ++i)
        {
            // Sums the sizes of the patch copies that exist; a missing copy adds nothing instead
            // of failing.
            f = new File (getPatchObjectPath (i, patchLocation));
            if (f.exists())
                space += f.length();
        }
        return space;
    }


    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        // Literal tokens %ORACLE_HOME% and %patch_path% are passed as home and patch paths so the
        // text can be built without real locations; only the first object appears.
        buff.append ("[ArchiveAction: archiveName=\"");
        buff.append (archiveFilename);
        buff.append ("\", path=\"");
        buff.append (archivePath);
        buff.append ("\", objectName=\"");
        buff.append ((String)objectNames.get(0));
        buff.append ("\", lineNumber=\"");
        buff.append (lineNumber);
        buff.append ("\", childPath=\"");
        buff.append (getChildPath());
        buff.append ("\", parentPath=\"");
        buff.append (getParentFilePath("%ORACLE_HOME%"));
        buff.append ("\", sourcePath=\"");
        buff.append (getPatchObjectPath(0, "%patch_path%"));
        buff.append ("\" rawArchiveAction=\"");
        buff.append (getRawActionEntry());
        buff.append ("\"]");
        return buff.toString();
    }


    /********************************************************
     *
     *                Restorable Methods Implemented
     *
     ********************************************************/


    /**
     * Whether the archive can be backed up for a later restore.
     */
    public boolean restorable (String oracleHomePath, String cookedPatchID)
    {
        // The check needs a readable OH archive and a writable backup directory. Creating missing
        // backup directories is a side effect of this check.
        StringBuffer buff = new StringBuffer ("ArchiveAction::restorable()");
        OLogger.debug(buff);

        // Get source path
		String src = getParentFilePath(oracleHomePath);

        // Get destination path
		StringBuffer path = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
		path.append(File.separator);
        path.append(archivePath);
		path.append(File.separator);
        path.append(archiveFilename);
		String dst = path.toString();

		// Log the information
		buff = new StringBuffer("  Action details: src = \"");
		buff.append(src);
		buff.append("\", dst = \"");
		buff.append(dst);
		buff.append("\"");
		OLogger.debug(buff);

		// Check capability
		File srcFile = new File(src);
		File dstFile = new File(dst);
		if (!srcFile.exists() || !srcFile.canRead())
			return false;
		File parentFile = dstFile.getParentFile();
		if (!parentFile.exists()) {
			// try to create parent directories
			parentFile.mkdirs();
		}
		// mkdirs can fail without throwing, so existence is tested again together with write
		// permission.
		if (!parentFile.exists() || !parentFile.canWrite()) {
			return false;
		}
		return true;
    }

    public void backupForRestore(String oracleHomePath, String cookedPatchID)
		throws RuntimeException
    {
		// The whole archive is copied, not individual members, to the same path restore reads
		// from; a missing or unreadable archive is only logged and nothing is copied.
		StringBuffer buff = new StringBuffer("ArchiveAction::backupForRestore()");
		OLogger.debug(buff);

		// Get source path
		String src = getParentFilePath(oracleHomePath);

		// Get destination path
		StringBuffer path = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
		path.append(File.separator);
        path.append(archivePath);
		path.append(File.separator);
        path.append(archiveFilename);
		String dst = path.toString();

		File srcFile = new File(src);
		File dstFile = new File(dst);
		if (!srcFile.exists() || !srcFile.canRead())        {
			buff = new StringBuffer("ArchiveAction::backupForRestore(): source file \"");
			buff.append(src);
			buff.append("\" not exist, do not back up");
			OLogger.debug(buff);
			return;
		}
		try {
			buff = new StringBuffer("ArchiveAction::backupForRestore(): copy file from \"");
			buff.append(src);
			buff.append("\" to \"");
			buff.append(dst);
			buff.append("\"");
			OLogger.debug(buff);
			// Copy failures from SystemCall.backupFile propagate to the caller unchanged.
			SystemCall.backupFile(srcFile, dstFile);
		}
		catch (RuntimeException e) {
			throw e;
		}
    }


    /** Copy the archive back from the patch's backup directory
     * into the Oracle home.  A missing backup is skipped, and a
     * failed copy is only reported as a warning.
     */
    public void restore
        (String oracleHomePath,
         String sessionID,
         boolean apply,
         boolean rollback,
         String cookedPatchID)
                                            throws RuntimeException
    {
        // The source is the same backup path that backupForRestore writes, and the target is the
        // OH archive from getParentFilePath.
        StringBuffer buff = new StringBuffer
            (OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
        buff.append (File.separator);
        buff.append (archivePath);
        buff.append (File.separator);
        buff.append (archiveFilename);
        String src = buff.toString();

        buff = new StringBuffer
            (getParentFilePath(oracleHomePath));
        String dst = buff.toString();

        File srcFile =  new File(src);
        File dstFile =  new File(dst);

        try {
            if (srcFile.exists() && srcFile.canRead())
                SystemCall.backupFile (srcFile, dstFile);
        }
        catch (RuntimeException e) {
            // The warning carries the backup path, the OH path and the copy error text.
            OLogger.warn
                ("OUI-67004", new Object [] {
                    srcFile.toString(), dstFile.toString(),
                    e.getMessage() });
        }
    }



    public String getBackupForRestoreDesc (String oracleHomePath, String patchID)
    {
		 // Describes the backup by the OH archive path alone.
		 StringBuffer buff = new StringBuffer ();
         buff.append (getParentFilePath(oracleHomePath));
		 return buff.toString();
    }



    /** Root of the backup file names used by homes built from 10.1:
        <OH>/.patch_storage/<patchID>/<archivePath>/<object>_<archiveFilename>
    */
    public String get101BackupRootPath (int index, String oracleHomePath, String cookedPatchID)
    {
        // Example: home /u01/oh, patch 1234, rdbms/lib, kx.o and libserver9.a give
        // /u01/oh/.patch_storage/1234/rdbms/lib/kx.o_libserver9.a; rollbackable then appends
        // _pre_1234 or _opatch_new_1234.
        String justObjectName = getObjectBasename (index);
        StringBuffer path = new StringBuffer (oracleHomePath);
        path.append (File.separator);
        path.append (".patch_storage");
        path.append (File.separator);
        path.append (cookedPatchID);
        path.append (File.separator);
        path.append (archivePath);
        path.append (File.separator);
        path.append (justObjectName);
        path.append ("_");
        path.append (archiveFilename);
        return path.toString();
    }




    /**
     * The action can be rolled back if the OH archive is a readable,
     * writable file and every object has either a readable backup
     * or a new-object marker in the rollback area.
     */
    public boolean rollbackable (String oracleHomePath, String cookedPatchID)
    {
        // Clubbed actions pass, leaving the check to the absorbing action.
        if (wasClubbed)
            return true;

        StringBuffer buff = new StringBuffer ("ArchiveAction::rollbackable()");
        OLogger.debug (buff);
        String dst = getOHArchivePath (oracleHomePath);
        File dstFile =  new File(dst);
        buff = new StringBuffer ("ArchiveAction::rollbackable() : dst = \"");
        buff.append (dst);
        buff.append ("\"");
        OLogger.debug (buff);
        // A missing, unreadable or unwritable OH archive fails first; the write test goes through
        // OPatchSessionHelper.CanWrite with the home path.
        if (!dstFile.exists() ||
            !dstFile.canRead() || 
            !OPatchSessionHelper.CanWrite (oracleHomePath, dstFile))
        {
            buff = new StringBuffer ("Achive Action: Destination file \"");
            buff.append (dstFile.getAbsolutePath());
            buff.append ("\" does not exists or is not writable.");
            nonRollbackableDesc = buff.toString();
            return false;
        }
        else if (dstFile.exists() && dstFile.isDirectory())
        {
            // Reached only for an existing, readable, writable path that is a directory.
            buff = new StringBuffer ("Achive Action: Destination file \"");
            buff.append (dstFile.getAbsolutePath());
            buff.append ("\" is a directory.");
            nonRollbackableDesc = buff.toString();
            return false;
        }
        else
        {
            String preFileName, newFileName;
            for (int i=0; i<objectNames.size(); ++i)
            {
                preFileName = getRollbackObjectPath (i, oracleHomePath, cookedPatchID);
                newFileName = getRollbackNewObjectPath (preFileName, cookedPatchID);
                
                // For homes built from 10.1 both candidate names come from the .patch_storage
                // layout of get101BackupRootPath and replace the names just computed.
                if (isBuiltFrom101Home())
                {
                    String fileRoot = get101BackupRootPath (i, oracleHomePath, cookedPatchID);
                    preFileName = fileRoot + "_pre_" + cookedPatchID;
                    newFileName = fileRoot + "_opatch_new_" + cookedPatchID;
                }
            
                buff = new StringBuffer ("ArchiveAction::rollbackable() : src = \"");
                buff.append (preFileName);
                buff.append ("\"");
                OLogger.debug(buff);
                File preF = new File (preFileName);
                // An existing saved member must be a readable plain file; only when it is absent
                // does the marker decide.
                if (preF.exists())
                {
                    if (!preF.canRead())
                    {
                        buff = new StringBuffer ("Archive Action: Source file \"");
                        buff.append (preF.getAbsolutePath());
                        buff.append ("\" is not readable.");
                        nonRollbackableDesc = buff.toString();
                        return false;
                    }
                    else if (preF.isDirectory())
                    {
                        buff = new StringBuffer ("Archive Action: Source file \"");
                        buff.append (preF.getAbsolutePath());
                        buff.append ("\" is a directory.");
                        nonRollbackableDesc = buff.toString();
                        return false;
                    }
                }
                else
                {
                    // No pre file, but we can rollback
                    // if the new-object marker exists.
                    File newF = new File (newFileName);
                    // With neither a saved member nor a marker the object cannot be restored; the
                    // recorded description names the saved-member path.
                    if (!newF.exists())
                    {
                        buff = new StringBuffer ("Archive Action: Source file \"");
                        buff.append (preF.getAbsolutePath());
                        buff.append ("\" does not exists.");
                        nonRollbackableDesc = buff.toString();
                        return false;
                    }
                }
            }
            buff = new StringBuffer ("ArchiveAction::rollbackable() return true");
            OLogger.debug(buff);
            // True only after every object has passed its check.
            return true;
        }
    }


    /** Build the shell commands that roll the archive back:
     * backed-up objects are put back with "ar -rc", newly added
     * objects are removed with "ar -d".
     */
    public String getRollbackScriptEntry (String oracleHomePath, String cookedPatchID)
    {
        // A clubbed action contributes no script lines.
        if (wasClubbed)
            return "";

        OLogger.debug (new StringBuffer ("ArchiveAction::getRollbackScriptEntry() begins"));

        // On Windows only a newline is returned and no ar lines are written.
        if (OPatchEnv.isWindows())
            return "\n";  // windows don't rollback archive actions

        String ohArchivePath = getOHArchivePath(oracleHomePath);
        String runDir = getParentDirPath(oracleHomePath);
        String ar = getLocalArchiveCommand (oracleHomePath);

        // The script first changes into the archive directory, then adds one ar line per object,
        // e.g. "ar -rc /u01/oh/rdbms/lib/libserver9.a R/rdbms/lib/libserver9.a/kx.o" for a saved
        // member or "ar -d /u01/oh/rdbms/lib/libserver9.a kx.o" for a marked one.
        StringBuffer rollbackStr = new StringBuffer ("\ncd " + runDir);
        StringBuffer tmp;
        String preFileName, newFileName;
        File preFile,newFile;
        for (int i=0; i<objectNames.size(); ++i)
        {
            preFileName = getRollbackObjectPath (i, oracleHomePath, cookedPatchID);
            newFileName = getRollbackNewObjectPath (preFileName, cookedPatchID);
            tmp = new StringBuffer("ArchiveAction::getRollbackScriptEntry() update file \"");
            tmp.append(preFileName);
            tmp.append("\" to archive file \"");
            tmp.append(ohArchivePath);
            tmp.append("\"");
            OLogger.debug(tmp);
            preFile = new File (preFileName);
            // The saved member is preferred over the marker, the same order rollback uses.
            if (preFile.exists())
                rollbackStr.append ("\n"+ar+" -rc "+ohArchivePath+" "+preFileName);
            else
            {
                newFile = new File (newFileName);
                // When neither file exists the method stops and returns only a newline, the
                // archive name and the object's basename, without the lines built so far.
                if (newFile.exists())
                    rollbackStr.append ("\n"+ar+" -d "+ohArchivePath+" "+getObjectBasename(i));
                else
                    return ("\n")+archiveFilename+" "+getObjectBasename(i);
            }
        }
        tmp = new StringBuffer("getRollBackScriptEntry() = ");
        tmp.append(rollbackStr.toString());
        OLogger.debug(rollbackStr);
        OLogger.debug(new StringBuffer("ArchiveAction::getRollbackScriptEntry() done"));
        return rollbackStr.toString();
    }



    /* Objects already in the archive are extracted into the scratch
     * directory and copied into the rollback area; for objects that
     * are new to the archive a marker file is created instead.
     */
    public void backupForRollback (String oracleHomePath, String cookedPatchID) throws RuntimeException
    {
        // Clubbed actions save nothing; the absorbing action saves their objects.
        if (wasClubbed)
            return;

        StringBuffer buff = new StringBuffer ("ArchiveAction::backupForRollback()");
        OLogger.debug(buff);
        String ohArchivePath = getOHArchivePath(oracleHomePath);

        // Windows homes are refused with OUI-67001 as the message before any ar command runs.
        if (OPatchEnv.isWindows())
            throw new RuntimeException ("OUI-67001");

        String ar = getLocalArchiveCommand (oracleHomePath);
        // The scratch directory is taken from OPatchEnv.getCookedPatchID(); extracted members land
        // here before being copied to the rollback area.
        String runDir = OPatchEnv.getPatchScratchDirectoryPath(oracleHomePath, OPatchEnv.getCookedPatchID());

        // ar -t lists member names one per line, and that listing is matched against the objects'
        // basenames.
        List arContents = Arrays.asList (runArCommand (runDir, ar, "-t", ohArchivePath, null).split("\n"));
        HashSet allObjects = new HashSet();
        for (int i=0; i<objectNames.size(); ++i)
            allObjects.add(getObjectBasename(i));

        HashSet newObjects = (HashSet) allObjects.clone();
        // removeAll leaves in newObjects only basenames absent from the archive and returns true
        // when it removed any. Example: objects kx.o and ky.o with members kx.o and kz.o leave
        // newObjects {ky.o} and hasUpdates true.
        boolean hasUpdates = newObjects.removeAll
            (arContents);  // true if some objects are already in the archive
        if (hasUpdates)
        {
            // Extract the objects that already exist in the archive,
            // then move them into the rollback area.
            HashSet updateObjects = (HashSet) allObjects.clone();
            // updateObjects becomes the intersection, {kx.o} in that example, and only those
            // members are extracted.
            updateObjects.retainAll (arContents);

            try {
                 String extractOption = getArchiveExtractOption (oracleHomePath);
                 runArCommand (runDir, ar,
                        extractOption, ohArchivePath,
                               new ArrayList (updateObjects));
            }
            catch (RuntimeException e)
            {
                 // Blame the first object of the extraction.
                 String blameMe = (String) updateObjects.iterator().next();
                 // updateObjects is a HashSet, so the blamed object is whichever its iterator
                 // yields first, not necessarily the one ar failed on.
                 String target = getRollbackObjectPath (blameMe, oracleHomePath, cookedPatchID);
                 backupForRollbackFailureDesc =
                            OLogger.getString
                                    ("OUI-67003", new Object [] { blameMe, target,
                                                                     e.getMessage() });
                 throw e;
            }

            Iterator i = updateObjects.iterator();
            String objName, scratchObj, rbObj;
            while (i.hasNext())
            {
                objName = (String) i.next();
                rbObj = getRollbackObjectPath (objName, oracleHomePath, cookedPatchID);
                scratchObj = getScratchObjectPath (runDir, objName);
                try {
                    // Copies each extracted member from the scratch directory to its rollback
                    // path, e.g. runDir/kx.o to R/rdbms/lib/libserver9.a/kx.o.
                    SystemCall.backupFile (new File (scratchObj), new File (rbObj));
                }
                catch (RuntimeException e)
                {
                    backupForRollbackFailureDesc =
                            OLogger.getString
                                    ("OUI-67003", new Object [] { objName, rbObj,
                                                                     e.getMessage() });
                    throw e;
                }
            }
        }

        for (Iterator i2=newObjects.iterator(); i2.hasNext(); )
        {
            String objName = (String) i2.next();
            String objRBPath = getRollbackObjectPath (objName, oracleHomePath, cookedPatchID);
            String newRBPath = getRollbackNewObjectPath (objRBPath, cookedPatchID);
            try {
                File objRBFile = new File (objRBPath);
                // A leftover saved member would make rollback re-insert the object instead of
                // deleting it, since rollback checks the saved member before the marker, so both
                // old files are cleared before the empty marker is created.
                if (objRBFile.exists())
                   objRBFile.delete();
                File newRBFile = new File (newRBPath);
                if (newRBFile.exists())
                    newRBFile.delete();
                SystemCall.createNewFile (newRBPath);
			}
            catch (RuntimeException e)
            {
                // The message uses "(new file)" in place of an object name.
                backupForRollbackFailureDesc =
                    OLogger.getString ("OUI-67003", new Object [] {
                                                    "(new file)", newRBPath, e.getMessage()});
				throw e;
			}
        }
    }





    /*
     * Objects with a backup in the rollback area are put back into
     * the archive with "ar -rc"; objects with only a new-object marker
     * are deleted from the archive.  An object with neither fails
     * the rollback.
     */
    public
    void rollback (String oracleHomePath, String cookedPatchID) throws RuntimeException
    {
        // Clubbed actions do nothing; their objects are rolled back by the absorbing action.
        if (wasClubbed)
            return;

        String ar = getLocalArchiveCommand (oracleHomePath);
        String ohArchivePath = getOHArchivePath(oracleHomePath);

        StringBuffer buff = new StringBuffer (" ArchiveAction:rollback() on \"");
        buff.append (ohArchivePath);
        buff.append ("\"");
        OLogger.verbose(this, buff);

        ArrayList newObjectNames = new ArrayList();
        ArrayList updateObjects = new ArrayList();
        ArrayList updateObjectPaths = new ArrayList();

        String rbObjectPath,rbNewPath;
        File rbObjectFile,rbNewFile;

        // Every object is classified before the archive changes, so a missing backup throws
        // OUI-67009 before any ar command runs; a readable saved member wins over the marker.
        for (int i=0; i<objectNames.size(); ++i)
        {
            rbObjectPath = getRollbackObjectPath (i, oracleHomePath, cookedPatchID);
            rbObjectFile = new File (rbObjectPath);
            rbNewPath = getRollbackNewObjectPath (rbObjectPath, cookedPatchID);
            rbNewFile = new File (rbNewPath);
            if (rbObjectFile.exists() && rbObjectFile.canRead())
            {
                // updateObjects keeps the stored object path for logging, while updateObjectPaths
                // holds the rollback file that ar receives.
                updateObjects.add (objectNames.get(i));
                updateObjectPaths.add (rbObjectPath);
            }
            else if (rbNewFile.exists())
            {
                newObjectNames.add(getObjectBasename(i));
            }
            else
            {
                buff = new StringBuffer (
                        "ArchiveAction::rollback() failed: File is not present in backup area");
                buff.append (" so ");
                buff.append (rbObjectFile.getName());
                buff.append ("is not modified");
                OLogger.log (OLogger.INFO, buff.toString());
                String warnMsg = OLogger.getString
                        ("OUI-67009", new Object [] {
                                           rbObjectFile, ohArchivePath, ""});
                    throw new RuntimeException (warnMsg);
            }
        }


        // When Rules.SystemWrite_continue() returns false, the planned deletes and replacements
        // are only logged.
        boolean modify = Rules.SystemWrite_continue();
        for (int i=0; i<newObjectNames.size(); ++i)
        {
            String objName = (String) newObjectNames.get(i);
            buff = new StringBuffer ("Deleting \"");
            buff.append (objName);
            buff.append ("\" from archive \"");
            buff.append (ohArchivePath);
            buff.append ("\"");
            OLogger.log (OLogger.INFO, buff.toString());
        }
        if (modify && newObjectNames.size() > 0)
        {
            // Marked objects are deleted first, by basename; the null run directory is passed on
            // to SystemCall.
            try { runArCommand (null, ar, "-d", ohArchivePath, newObjectNames); }
            catch (Exception e)
            {
                OLogger.printStackTrace (e);
                buff = new StringBuffer
                       ("ArchiveAction::rollback() failed: \"");
                buff.append (e.getMessage());
                buff.append ("\"");
                OLogger.debug (buff);
                // The first object in the delete list is blamed, and the new exception keeps the
                // original stack trace.
                String blameMe = (String) newObjectNames.get(0);
                String warnMsg = OLogger.getString
                        ("OUI-67009", new Object [] {
                                        blameMe, ohArchivePath, ""});
                RuntimeException re = new RuntimeException (warnMsg);
                re.setStackTrace (e.getStackTrace());
                throw re;
            }
        }
        for (int i=0; i<updateObjectPaths.size(); ++i)
        {
            String objPath = (String) updateObjects.get(i);
            OLogger.onlyLogInfo ("OUI-67049", new Object [] {
                   ohArchivePath, objPath });
        }
        if (modify && updateObjectPaths.size() > 0)
        {
            try {
                // ar -r replaces the member named like each file's basename, and -c suppresses the
                // message ar prints when it has to create the archive.
                runArCommand (null, ar, "-rc", ohArchivePath, updateObjectPaths);
            }
            catch (Exception e)
            {
                OLogger.printStackTrace (e);
                buff = new StringBuffer
                       ("ArchiveAction::rollback() failed: \"");
                buff.append (e.getMessage());
                buff.append ("\"");
                OLogger.debug (buff);
                String blameMe = (String) updateObjectPaths.get(0);
                String warnMsg = OLogger.getString
                    ("OUI-67009", new Object [] {
                       blameMe, ohArchivePath, ""});
                RuntimeException re = new RuntimeException (warnMsg);
                re.setStackTrace (e.getStackTrace());
                throw re;
            }
        }
        buff = new StringBuffer(" Archive Action done");
        OLogger.verbose(this, buff);
    }


    /********************************************************
     *
     *            Applicable Methods Implemented
     *
     ********************************************************/

    /**
     * If applicable, return true.
     * Check if there is .a file to do the action.
     *
     * @param oracleHomePath Oracle Home Path.
     * @param patchLocation Patch location.
     * @returns true if applicable, otherwise return false.
     */
    public boolean applicable (String oracleHomePath, String patchLocation)
    {
        // Clubbed actions pass without checks.
        if (wasClubbed)
            return true;

        OLogger.debug (new StringBuffer("ArchiveAction::applicable()"));

		String ohArchivePath = getOHArchivePath(oracleHomePath);
        String osName = OPatchEnv.getOSName();

        // Windows homes are refused with error OUI-67001 naming the first patch object and the OH
        // archive.
        if (OPatchEnv.isWindows())
        {
            String blameMe = getPatchObjectPath (0, patchLocation);
            OLogger.error ("OUI-67001", new Object[] {
                    "Archive", blameMe, ohArchivePath, " ", osName });
            OLogger.debug (new StringBuffer(
                    "ArchiveAction::applicable() returns false, as action is not applicable"));
            return false;    
        }
            
        try {
            // Only the lookup of the ar command is tested here; a NoSuchMethodException from
            // OPatchProperty is treated as a missing ar.
            OPatchProperty opp = new OPatchProperty();
            StringBuffer tmp = new StringBuffer
                ("ArchiveAction check on ar cmd. is OK, will be invoked using \"");
            tmp.append (opp.getArchiveCommand());
            tmp.append ("\"");
            OLogger.debug(tmp);
        }
        catch (NoSuchMethodException e) {
            nonApplicableDesc = "Cannot locate executable 'ar', so archive actions cannot be performed.";
            OLogger.debug (new StringBuffer(nonApplicableDesc));
            return false;
        }

        for (int i=0; i<objectNames.size(); ++i)
        {
            // Every patch copy under files/ must exist and be readable; the first failure is
            // recorded and ends the check.
            File srcFile = new File (getPatchObjectPath (i, patchLocation));
            if (!srcFile.exists() || !srcFile.canRead())
            {
                StringBuffer buff = new StringBuffer("ArchiveAction: Source File \"");
                buff.append(srcFile.getPath());
                buff.append("\" does not exists or is not readable");
                nonApplicableDesc = buff.toString();
                return false;
            }
        }

		File dstFile =  new File(ohArchivePath);
		// applicable fails when the library is missing or when OPatchSessionHelper.CanWrite
		// rejects it.
		if(!dstFile.exists() ||
           !OPatchSessionHelper.CanWrite (oracleHomePath, dstFile))
		{
			StringBuffer buff = new StringBuffer("ArchiveAction: Destination File \"");
			buff.append(ohArchivePath);
			buff.append("\" does not exists or is not writeable");
            nonApplicableDesc = buff.toString();
			return false;
		}
		return true;
    }

	/*
     * Log the sizes of a mismatching file pair and record
     * a size difference of exactly four bytes.
     */
	void handleMismatch(String src, String dst)
	{
		// Only logs the two sizes. When they differ by exactly four bytes, e.g. 1028 against 1024,
		// that difference is stored through setSizeDiff; any other difference leaves sizeDiff
		// unchanged.
		File srcFile = new File(src);
		File dstFile = new File(dst);
 		OLogger.printlnOnLog(OLogger.INFO, new String("Failed file pair information (archive)::"));
        try {

		StringBuffer srcBuffer= new StringBuffer("Source file name is : "+src);
		srcBuffer.append(",  size is : ");
        srcBuffer.append((new Long(srcFile.length())).toString());
		OLogger.printlnOnLog(OLogger.INFO, srcBuffer.toString());
         
		StringBuffer destBuffer= new StringBuffer("Destination file name (extracted from Oracle Home) is : "+dst);
		destBuffer.append(",  size is : ");
        destBuffer.append((new Long(dstFile.length())).toString());
        long x = new Long(srcFile.length());
        long y = new Long(dstFile.length());
        long z = Math.abs(y-x);
        if(z==4){
        	setSizeDiff(z);
        }
		OLogger.printlnOnLog(OLogger.INFO, destBuffer.toString());

        } catch (Exception e) {
          // Any failure while reading sizes is logged and swallowed so verify can still return its
          // result.
          OLogger.printlnOnLog(OLogger.INFO, new String("Some error in recording this file size pair"));

        }
        
	}

	/**
	 * If this ArchiveAction passed the 'verify' method in Verify tool, return true.
	 *
	 * @param oracleHomePath Oracle home path.
	 * @param patchLocation Patch location.
	 */
	public boolean verify (String oracleHomePath, String patchLocation) throws IOException
	{
        // Clubbed actions pass; the absorbing action verifies their objects.
        if (wasClubbed)
            return true;

        OLogger.debug (new StringBuffer("ArchiveAction::verify()"));

        // On Unix, we can use ar to extract and
        // must do so to verify the object actions.
        String ohArchivePath = getParentFilePath(oracleHomePath);
        // Returns false with a warning on Windows.
        if (OPatchEnv.isWindows())
        {
            StringBuffer buff = new StringBuffer ("This is Windows platform: OPatch will skip ");
            buff.append ("Archive verification.");
            OLogger.log (OLogger.WARNING, buff.toString());
            return false;
        }

        if (!(new File (ohArchivePath)).exists())
        {
            StringBuffer buff = new StringBuffer ("Destination .a file \"");
            buff.append (ohArchivePath);
            buff.append ("\" does not exist.  Can't verify.");
            OLogger.log (OLogger.WARNING, buff.toString());
            return false;
        }

        // Before we go too far, verify that the source objects exist
        StringBuffer buff;
        // Every patch copy must exist before anything is extracted; the first missing one returns
        // false.
        for (int i=0; i<objectNames.size(); ++i)
        {
            String poPath = getPatchObjectPath (i, patchLocation);
            File srcFile = new File (poPath);
            buff = new StringBuffer ("\n(A) Comparing object file \"");
            buff.append (poPath);
            buff.append ("\" to the object entry \"");
            buff.append (getObjectBasename(i));
            buff.append ("\" inside the .a file \"");
            buff.append (ohArchivePath);
            buff.append ("\"");
            OLogger.log(OLogger.FINE, buff.toString());
            if (!srcFile.exists())
            {
                StringBuffer tmp = new StringBuffer ("Source object file \"");
                tmp.append (poPath);
                tmp.append ("\" does not exist.  Can't verify.");
                OLogger.log (OLogger.WARNING, tmp.toString());
                return false;
            }
        }



        // The verify root must exist, and failing to create it throws, unlike the archive
        // subdirectory below, whose failure only returns false.
        String vDir = OPatchEnv.getPatchStorageVerifyDirectoryPath (oracleHomePath, this);
        File vFile = new File (vDir);
        if (!vFile.exists())
        {
            boolean ok = vFile.mkdirs();
            if (!ok)
            {
                buff = new StringBuffer ("Not able to create directory \"");
                buff.append(vDir);
                buff.append("\".  Can't verify.");
                throw new IOException(buff.toString());
            }
        }
        // Also, make sure that the verifyArchivePath exists.
        String verifyArchivePath = getVerifyArchivePath (oracleHomePath);
        File verifyArchiveFile = new File (verifyArchivePath);
        if (!verifyArchiveFile.exists())
        {
            if (!verifyArchiveFile.mkdirs())
            {
                buff = new StringBuffer ("Unable to create temporary directory \"");
                buff.append (verifyArchivePath);
                buff.append ("\".  Can't verify.");
                OLogger.log (OLogger.WARNING, buff.toString());
                return false;
            }
        }
        else
        {
            // Ensure no junk has been left around.
            for (int i=0; i<objectNames.size(); ++i)
            {
                // Members left from an earlier run are deleted so that each comparison reads a
                // member extracted by this run.
                String verifyObjectPath = getVerifyObjectPath (verifyArchivePath, i);
                File verifyObjectFile = new File(verifyObjectPath);
                if (verifyObjectFile.exists() &&
                    !verifyObjectFile.delete())
                {
                    buff = new StringBuffer ("Unable to delete left-over file \"");
                    buff.append (verifyObjectPath);
                    buff.append ("\".  Can't verify.");
                    OLogger.log (OLogger.WARNING, buff.toString());
                    return false;
                }
            }
        }

        // Extract the objects from the OH archive into the verify directory.
        try {
            // Members are requested by basename and ar runs inside verifyArchivePath, so each
            // lands at the path getVerifyObjectPath computes.
            ArrayList basenames = new ArrayList();
            for (int j=0; j<objectNames.size(); ++j)
                basenames.add (getObjectBasename(j));
            String ar = getLocalArchiveCommand (oracleHomePath);
            runArCommand (verifyArchivePath, ar,
                          getArchiveExtractOption (oracleHomePath),
                          ohArchivePath, basenames);
        }
        catch (Exception e)
        {
            // This can occur e.g. when the archive does not have the object.
            buff = new StringBuffer ("Error verification failed: ");
            buff.append (e.getMessage());
            // The ar failure becomes an IOException that keeps the original stack trace.
            IOException ie = new IOException (buff.toString());
            ie.setStackTrace (e.getStackTrace());
            throw ie;
        }

        InputStream patchS, verifyS;
        for (int i=0; i<objectNames.size(); ++i)
        {
            String patchObjectPath = getPatchObjectPath (i, patchLocation);
            String verifyObjectPath = getVerifyObjectPath (verifyArchivePath, i);
            try {
                patchS =  new FileInputStream (new File (patchObjectPath));
                verifyS = new FileInputStream (new File (verifyObjectPath));
                // fileCompare compares the two streams; a mismatch reports the failure, logs the
                // pair sizes through handleMismatch and stops at the first differing object.
                boolean identical = fileCompare (patchS, verifyS);
                patchS.close();
                verifyS.close();
                if (!identical)
                {
                    printVerificationFailure (this, patchObjectPath, ohArchivePath);
                    handleMismatch(patchObjectPath,verifyObjectPath);
                    return false;
                }
            }
            catch (IOException e)
            {
                buff = new StringBuffer ("Error reading files to verify \"");
                buff.append (patchObjectPath);
                buff.append ("\" == \"");
                buff.append (verifyObjectPath);
                buff.append ("\".  Can't verify.");
                // Any read error becomes an IOException naming both paths.
                throw new IOException (buff.toString());
            }
        }
        return true;
    }



    /**
     * Apply the change: replace the patch objects in the OH
     * archive with "ar -rc".
     * 
     * @param oracleHomePath Oracle Home path.
     * @param patchLocation Source file path.
     */
    public void apply (String oracleHomePath, String patchLocation)
		throws RuntimeException
    {
        // Clubbed actions change nothing; the absorbing action applies their objects.
        if (wasClubbed)
            return;

        OLogger.debug (new StringBuffer("ArchiveAction::apply()"));

        String ohArchivePath = getParentFilePath(oracleHomePath);
        // Read once; when false, the source checks and the ar run are skipped and only logged.
        boolean modify = Rules.SystemWrite_continue();
        
        StringBuffer buff;

        ArrayList patchObjects = new ArrayList();
        String patchObject;
        for (int i=0; i<objectNames.size(); ++i)
        {
            // Just log the intention
            OLogger.onlyLogInfo ("OUI-67049", new Object [] {
                   ohArchivePath, getObjectPath(i) });
            // All objects are replaced in one final run
            patchObject = getPatchObjectPath (i, patchLocation);
            patchObjects.add (patchObject);

            File patchObjectFile = new File (patchObject);
            // A missing or unreadable patch copy aborts before the archive is touched, but only
            // when changes are allowed.
            if (modify && (!patchObjectFile.exists() ||
                !patchObjectFile.canRead()))
                throw new RuntimeException ("MultiPatchAction::apply() failed: "+
                                            "Couldn't read source file \""+
                                            patchObjectFile + "\"");
            buff = new StringBuffer (" ArchiveAction: src = \"");
            buff.append (patchObject);
            buff.append ("\", dst = \"");
            buff.append (ohArchivePath);
            buff.append ("\"");
            OLogger.verbose(this, buff);
        }

        // Multi-apply "replace" option 
        if (modify)
        {
            try {
                String ar = getLocalArchiveCommand (oracleHomePath);
                // All patch copies go to one ar -rc call, which runArCommand splits when the line
                // would exceed 4096 characters; ar names each member after the file's basename, so
                // sub-paths under files/ do not reach the archive.
                runArCommand (null, ar, "-rc", ohArchivePath, patchObjects);
            }
            catch (Exception e)
            {
                OLogger.printStackTrace (e);
                buff = new StringBuffer ("ArchiveAction::apply() failed: \"");
                buff.append (e.getMessage());
                buff.append ("\"");
                OLogger.debug (buff);
                // The first patch object is blamed with OUI-67010, and the original stack trace is
                // kept.
                String blamedObject = getPatchObjectPath (0, patchLocation);
                String warnMsg = OLogger.getString
                    ("OUI-67010", new Object [] {
                                   blamedObject, ohArchivePath, ""});
                RuntimeException re = new RuntimeException (warnMsg);
                re.setStackTrace (e.getStackTrace());
                throw re;
            }
        }
        else
        {
            buff = new StringBuffer("ArchiveAction::apply() skips running command ");
            buff.append(" on dst ");
            buff.append(ohArchivePath);
            OLogger.debug(buff);
        }
        OLogger.verbose(this, new StringBuffer(" Archive Action done"));
	}

    //////////////////////////////////////////////////////////////////
    //
    // Applicable, Restorable, and Rollbackable Methods
    //
    //////////////////////////////////////////////////////////////////

    public String getApplicableDesc (String oracleHomePath, String owningComp)
    {
       // Joins the reason recorded by applicable with OUI-67154 filled with the owning component,
       // the OH archive path and the member name such as /kx.o.
       StringBuffer dst = new StringBuffer(oracleHomePath);
       dst.append (File.separator);
       dst.append (getArchivePath());
       dst.append (File.separator);
       dst.append (getArchiveFilename());

       String src = getChildPath();

        String desc =
            nonApplicableDesc +
            "\n" +
            OLogger.getString
                     ("OUI-67154", new Object [] {owningComp, dst, src });
        return desc;
    }

    public
    String getRollbackableDesc (String oracleHomePath, String owningComp)
    {
       // Same layout as getApplicableDesc, but with the reason recorded by rollbackable.
       StringBuffer dst = new StringBuffer(oracleHomePath);
       dst.append (File.separator);
       dst.append (getArchivePath());
       dst.append (File.separator);
       dst.append (getArchiveFilename());

       String src = getChildPath();

        String desc = nonRollbackableDesc +
                      "\n" +
                      OLogger.getString
                          ("OUI-67154", new Object [] { owningComp, dst, src });
        return desc;
    }

    public String getBackupForRollbackDesc (String oracleHomePath)
    {
        // Null until backupForRollback records a failure.
        return backupForRollbackFailureDesc;
    }


    ///////////////////////////////////////////////////////////
    //
    // RemoteShellPropagate interface
    //
    // Return String path of the file to propagate
    ///////////////////////////////////////////////////////////

    public String getFilePathToPropagate (String oracleHomePath) throws RuntimeException
    {
        // The whole OH archive file is propagated, not individual members.
        return getParentFilePath(oracleHomePath);
    }

    ///////////////////////////////////////////////////////////
    //
    // ConflictDetectable methods implementation
    //
    ///////////////////////////////////////////////////////////

    /**
     * Determine if this class can determine an action conflict.
     *
     * @param oracleHomePath Oracle Home path.
     * @return  true if the src and dst are not empty, otherwise false.
     */
    public  boolean conflictDetectable (String oracleHomePath)
    {
		// With the shown helpers neither string can be empty, since the archive path always holds
		// separators and the member path starts with one, so the result is true.
		StringBuffer buff = new StringBuffer("ArchiveAction::conflictDetectable()  ");

		StringBuffer fbuff = new StringBuffer(getParentFilePath(oracleHomePath));

		String src = fbuff.toString();
		String dst = getChildPath();

		boolean tmpB = ((src!=null && !src.equals(""))&& (dst!=null && !dst.equals("")));
		buff.append( tmpB );
		OLogger.debug( buff );
		return tmpB;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //
    //    Here we return two paths. One is the parent file path ie the archive file
    //    path. The other one is the child path ie the object path:
    ////////////////////////////////////////////////////////////////////////////////////

    public String[] filesTouched (String oracleHomePath) throws RuntimeException
    {
        // Only the first object is reported, as the OH archive path and the member name with a
        // leading separator; getFilesTouched returns one pair per object.
        String[] filesList = new String[2];
        filesList[0] = getOHArchivePath(oracleHomePath);
        filesList[1] = File.separator + getObjectBasename(0);
        return filesList;
    }

    public String checkConflict (String oracleHomePath, OneOffEntry[] oneoffs) throws RuntimeException
    {
        // Conflict checking is delegated to ConflictHandler with this action and the installed
        // one-offs.
        return ConflictHandler.checkCommonConflict(oracleHomePath, oneoffs, this);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    //          METHODS FOR PATCHACTION INSTANTIATION
    //
    ///////////////////////////////////////////////////////////////////////////////

    /** 
     * Set the Archive Path of the Patch Action
     *
     * @param archivePath Archive Path String.
     */
    public void setArchivePath (String archivePath)
    {
        // Stored as given, without the filtering the constructor applies.
        this.archivePath = archivePath;
    }
    
    public void setObjectName(String objectName)
    {
    	// Replaces only the first object, without the platform conversion the constructor applies;
    	// entries added by club stay.
    	objectNames.set(0, objectName);
    }

    /**
     * Get Line Number of the EI file where this action is defined at
     *
     * @return Line Number of the EI file.
     */
    @Override
    public int getLineNumber()
    {
        return lineNumber;
    }

    /** 
     * Set the Line Number of the EI file for this action
     * 
     * @param lineNumber line number of the action in the patch inventory
     */
    public void setLineNumber (int lineNumber)
    {
        this.lineNumber = lineNumber;
    }
    
    //////////////////////////////////////////////////////////////////////////////
    //
    //      Identification methods: equality and hash code
    //
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals (Object o)
    {
        // Compares archive name, archive path and first object only; objects merged in by club do
        // not affect equality.
        if (o instanceof ArchiveAction)
        {
            String myName,myPath,myObj,itName,itPath,itObj;
            myName = getArchiveName();
            myPath = getArchivePath();
            myObj  = getObjectName();
            itName = ((ArchiveAction) o).getArchiveName();
            itPath = ((ArchiveAction) o).getArchivePath();
            itObj  = ((ArchiveAction) o).getObjectName();

            if (myName.equals (itName) &&
                myPath.equals (itPath) &&
                myObj.equals  (itObj))
                return true;
        }
        return false;     
    }

    @Override
    public int hashCode()
    {
        // Built from the lengths of the same three fields equals compares, so equal actions hash
        // alike. Example: kx.o (4), libserver9.a (12), rdbms/lib (9) give 17*37+4=633,
        // 633*37+12=23433, 23433*37+9=867030.
        int result = 17;
        result = 37*result + getObjectName().length();
        result = 37*result + archiveFilename.length();
        result = 37*result + archivePath.length();
        return result;    
    }

    ////////////////////////////////////////////////////////
    //
    //            Action description methods
    //
    ////////////////////////////////////////////////////////

    @Override
    public String getActionName()
    {
        return "ArchiveAction";
    }
    
    @Override
    public String getActionDesc()
    {
        return "Archive an object file into a library.";
    }

    public String getApplyDescription (String oracleHomePath)
    {
        return "Replace the object file with patch file.";
    }

    public String getRollbackDescription (String oracleHomePath)
    {
        return "Replace the object file from the backup.";
    }
    
    ////////////////////////////////////////////////////////
    //
    //            Local utility methods
    //
    ////////////////////////////////////////////////////////
    
    protected String getLocalArchiveCommand (String oracleHomePath)
    {
        // Returns the configured ar command, or "ar " with a trailing space when OPatchProperty
        // throws; runArCommand adds a space and the options after it.
        OPatchProperty opp = new OPatchProperty();
        String AR = "";
        try { AR = opp.getArchiveCommand(); }
        catch (NoSuchMethodException e)
        {
            AR = "ar ";  // fall back to plain ar
        }
        return AR;
    }
    
    // Size discrepancy recorded by handleMismatch
    
	protected void setSizeDiff(long size){
    	this.sizeDiff = size; 
    }
	
	protected long getSizeDiff(){
    	return this.sizeDiff;
    }
	
	
	  @Override
	  public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID) throws RuntimeException
	    {
	        
	        // Repeats the listing step of backupForRollback without extracting anything. When at
	        // least one object is already a member, the count is the size of the cloned full
	        // object set, e.g. 2 for kx.o and ky.o with only kx.o present; when none is, it is 0.
	        if (wasClubbed)
	            return 0;
	        int fileNumber = 0;
	        String ohArchivePath = getOHArchivePath(oracleHomePath);

	        // Windows throws OUI-67001, as backupForRollback does.
	        if (OPatchEnv.isWindows())
	            throw new RuntimeException ("OUI-67001");

	        String ar = getLocalArchiveCommand (oracleHomePath);
	        String runDir = OPatchEnv.getPatchScratchDirectoryPath(oracleHomePath, OPatchEnv.getCookedPatchID());

	        List arContents = Arrays.asList (runArCommand (runDir, ar, "-t", ohArchivePath, null).split("\n"));
	        HashSet allObjects = new HashSet();
	        for (int i=0; i<objectNames.size(); ++i)
	            allObjects.add(getObjectBasename(i));

	        HashSet newObjects = (HashSet) allObjects.clone();
	        boolean hasUpdates = newObjects.removeAll
	            (arContents);  // true if some objects are already in the archive
	        if (hasUpdates)
	        {
	        	HashSet updateObjects = (HashSet) allObjects.clone();
	        	fileNumber = fileNumber + updateObjects.size();
	        }
	        
	        return fileNumber;
	            
	    }
}
