package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import oracle.opatch.ChecksumEntity;
import oracle.opatch.Locker;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * This is the core class that represents an Oracle Home
 * and its properties related to patchability. This class has methods to learn
 * the patchability of the Oracle Home and also patch apply and rollback
 * operations. When the object is instantiated, this expects a OPatchContext
 * object to know the target (Oracle Home).
 * 
 * Only one OPatchTarget object can be created. Any further attempt to
 * create one fails and the existing object should be reused.
 */

public class OPatchTarget
{
	/**
	 * An int value that represents the status of a {@linkplain StatusCheck} object.
	 * If this int value is returned in {@linkplain StatusCheck} as the status, 
	 * it means that all the prereqs that are checked for need this status 
	 * are returned with "OK" result. If any of them are false, then a 
	 * {@linkplain #FAILED} is returned.
	 */
	public static final int PASSED        = 0;
	
	/**
	 * An int value that represents the status of a {@linkplain StatusCheck} object.
	 * If this int value is returned in {@linkplain StatusCheck} as the status, 
	 * it means that the prereqs that are checked for this status 
	 * are returned with "Not OK" status. 
	 */
	public static final int FAILED        = 1;
	
	/**
	 * An int value that represents the status of a {@linkplain StatusCheck} object.
	 * If this int value is returned in {@linkplain StatusCheck} as the status, it 
	 * means that the prereq could not be checked.
	 */
	public static final int NOT_EXECUTED  = 2;
	
	public static final String UNDEFINED_CHECKSUM = "-1";
	
	protected static boolean isTargetInitialized = false;
	
	
	private static final String ID_OPTION = "-id";
	private static final String ID_FILE_OPTION = "-idfile";
	private static final String PATCH_BASE_FILE = "-phBaseFile";
	private static final String WORK_FILE = "SDKWork.txt";
   
    public class StatusCheck 
	{
        // The status of the prereq check
        private int status=NOT_EXECUTED;
        // The status output/result string
        private String result="n/a";
        
		/**
		 * These values mirror the outer PASSED, FAILED and NOT_EXECUTED codes and must stay equal
		 * to them.
		 */
		public static final int PASSED        = 0;
		public static final int FAILED        = 1;
		public static final int NOT_EXECUTED  = 2;
		
		// constructor
		protected StatusCheck(int status, String result) 
		{
			super();
			this.status = status;
			this.result = result;
		}
	    
	   /**
	    * Returns the status of the check and, unless it passed, its output. 
	    * @return String
	    */
	   public String toString() 
	   {
			StringBuffer buff = new StringBuffer();

			// determine the status
			String statusStr = "";
			if (status == PASSED) statusStr = "PASSED";
			else if (status == FAILED) statusStr = "FAILED";
			else if (status == NOT_EXECUTED) statusStr = "NOT ATTEMPTED (serious failure)";

			buff.append("[ Prerequisite Status: " + statusStr );
			
			// determine the result string
			if (result == null || result.equals("")) result = "\"n/a\"";

			// Output is shown only for non-passed statuses.
			if( status != PASSED)
				buff.append(", Prerequisite output: " + result + ""  );			
			
			buff.append("]\n");
			return buff.toString();
		}
	   
	   /**
	    * Returns the output/result String of the status check executed. 
	    * @return String
	    */
	   public String getResult()
	   {
		   return result;
	   }
	   
	   /**
	    * Returns the int value that represents a prereq status.
	    * @return int. Can be one of the following. <BR>
	    *  {@link #PASSED}, {@link #FAILED} or {@link #NOT_EXECUTED}
	    */
	   public int getStatusCode()
	   {
		   return status;
	   }
	   
	   protected void setStatusCode(int value)
	   {
		   status = value;
	   }
	   
	}
    
    /**
     * The OPatchContext object provide the context for the object. All
     * operations are done by this class based on the context whose reference
     * is stored in this variable.
     */
    private OPatchContext context = null;
    
    /**
     * The logfile name in which the logs recorded during the last execution
     * are made.
     */
    private String lastTargetExeLogFile = "";
    
    static {
		// Loaded as an SDK, OPatch logs in API mode, not command-line mode.
		OLogger.setOPatchCmdLineMode(false);
    }
	
	/**
	 * This constructor is not allowed.
	 */
	private OPatchTarget()
	{
	}
	
	/**
	 * Creates a new OPatchTarget object for the given OPatchContext
	 * object.
	 * @param opatchContext OPatchContext object
	 * @throws OPatchException Failed to get access to the Oracle Home. 
	 * Possible cases are as follows. <BR>
	 * 1. The input OPatchContext is null. <BR>
	 * 2. An OPatchTarget object was already instantiated. <BR>
	 * 3. The work file could not be created.
	 */
	public OPatchTarget(OPatchContext opatchContext) throws OPatchException
	{
		// The guard and flag are static, so the one-target rule holds for the whole JVM, not per
		// Oracle Home; nothing shown here ever resets the flag.
		synchronized (OPatchTarget.class)
		{
			if(opatchContext == null)
			{
				throw new OPatchException("Argument OPatchContext <opatchContext> cannot be null.");
			}
			
			if(isTargetInitialized)
			{
				throw new OPatchException( "The target is already initialized for this context \""
						+   opatchContext.getOracleHome() 
						+   "\". Please reuse the same."
				);
			}
			// The context is assigned before any file work, but if setup throws, the partly built
			// object is never handed to the caller.
			context = opatchContext;
			
			String oracleHomePath = context.getOracleHome();
			
			// first of all initialize the work area
			OPatchEnv.setupPatchStorage(oracleHomePath);
			
			// create the work file in the patch storage area
			String workSheetPath = getWorkSheet(oracleHomePath);
			try
			{
				SystemCall.createNewFile(workSheetPath);
			}
			catch(Exception e)
			{
				OPatchException oe = 
					new OPatchException( "Not able to create temporary file \"" 
							+  workSheetPath 
							+  "\" to prepare OPatchTarget."
						);
				
				oe.setStackTrace( e.getStackTrace());
				throw oe;
			}
			finally
			{
				// no matter even if the creation of workfile was unsuccessful,
				// the target is treated as initialized.
				isTargetInitialized = true;
			}
		}	
	}
	
	/**
	 * This returns the list of patches that can be rolled back on conflict
	 * by OPatch. If there are no patches set already in the OPatchEnv as the
	 * patches to be rolled back on conflict, then this method returns an empty
	 * array but not null
	 * @return OPatchPatch[] 
	 */
	public synchronized OPatchPatch[] getPatchesToRollbackOnConflict()
	{
		OneOffEntry[] oneoff = OPatchEnv.getOneOffToRoll();
		// A null roll list is returned as an empty array, never null. Each entry is bound to this
		// home.
		if(oneoff == null)
		{
			return new OPatchPatch[0];
		}
		else
		{
			OPatchPatch[] op = new OPatchPatch[oneoff.length];
			for(int i = 0; i < oneoff.length; i++)
			{
				op[i] = new OPatchPatch(oneoff[i]);
				op[i].setOracleHome(context.getOracleHome());
			}
			return op;
		}
	}
	
	/**
	 * Returns the SDK work file path of which contents get changed
	 * during execution of certain API.
	 * @return String
	 */
	protected static String getWorkSheet(String oracleHomePath)
	{
		// The work file is always SDKWork.txt directly under the patch storage directory of the
		// home.
		StringBuffer buff = new StringBuffer(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
		buff.append(File.separator);
		buff.append(WORK_FILE);
		return buff.toString();
	}
	
	/**
	 * This API finds out all the active and inactive patches installed in the
	 * Oracle Home and from this list of patches, returns those patch objects of
	 * which this API finds out that the offset is modified by the patch object.
	 * The array list returned by this API are always sorted such that the first
	 * element of this array is the latest patch that touched the file offset and
	 * say, second element is the patch that modified the file right before the 
	 * patch of first element and so on.
	 * 
	 * For example, if 3 patches touched this file, and the patch A was applied
	 * to get the current form of the file and patch B was before A and patch C
	 * was before B, then the patches array returned by this API will be the 
	 * follows: <BR>
	 * patches[0] = A; <BR>
	 * patches[1] = B; <BR>
	 * patches[2] = C;
	 * 
	 * 
	 * This can be used as an input to find out the finer details of the Oracle
	 * Home or its individual files/patches installed in it.
	 *  
	 * @param offset The path of the file whose patch history is to be learnt. The offset
	 * should always be relative to the Oracle Home and use "/" as file separator.
	 * @return OPatchPatch[]
	 * @throws OPatchException
	 */
	public synchronized OPatchPatch[] getInstalledPatches(String offset) throws OPatchException
	{
		// get all patches now....Get the active patches and inactive patches
		OPatchPatch[] installedPatches 
		= context.getInstalledActivePatches();

		// get all patches now. Get the inactive patch list.
		OPatchPatch[] inactivePatches 
		= context.getInstalledInactivePatches();
		
		// merge both of them finally.
		ArrayList allPatches = new ArrayList();
		
		for(int i = 0; i < installedPatches.length; i++)
		{
			allPatches.add(installedPatches[i]);
		}
		
		// now here add all of the inactive patches
		for(int i = 0; i < inactivePatches.length; i++)
		{
			allPatches.add(inactivePatches[i]);
		}
		
		OPatchPatch[] allPatchesArr = new OPatchPatch[allPatches.size()];
		allPatches.toArray(allPatchesArr);
		
		// find all the patches that touched the file
		ArrayList touchedPatches = new ArrayList();
		
		// Active and inactive patches are both scanned. A patch is included once if any of its
		// copy actions targets the offset.
		for(int i = 0; i < allPatchesArr.length; i++)
		{
			// check if each patch touches the file path
			if(isFilePatched( allPatchesArr[i], offset))
			{
				touchedPatches.add(allPatchesArr[i]);
					
			}
		}

		OPatchPatch[] touchedPatchArr = new OPatchPatch[touchedPatches.size()];
		touchedPatches.toArray(touchedPatchArr);
		
		// This relies on OPatchPatch's natural ordering to put the newest patch first, as the
		// javadoc requires. getChecksum and getFileStream depend on that order.
		Arrays.sort(touchedPatchArr);
		
		return touchedPatchArr;
	}
	
	/**
	 * This is a private method that checks if the input patch can modify 
	 * the offset passed
	 * @param patch
	 * @param offset
	 * @return
	 */
	private boolean isFilePatched(OPatchPatch patch, String offset)
	{

		try{
			OPatchAction[] oc = patch.getActions();
			for(int i = 0; i < oc.length ; i++)
			{
				
				if(oc[i] instanceof OPatchCopyAction)
				{
					OPatchCopyAction oca = (OPatchCopyAction)oc[i];

					String relativeFilePath 
					= oca.getRelativeChildPath();

					// Offsets are compared through the utility against the Oracle Home rather than
					// as raw strings, so separator and path differences are handled there.
					if(OPatchUtils.compareFileOffsets(
							offset, 
							relativeFilePath,
							context.getOracleHome()
						)
					){
						return true;
					}
				}
			}
			return false;		
		}catch(OPatchException e)
		{
			// Errors reading a patch's actions are printed, and that patch is treated as not
			// touching the file.
			e.printStackTrace();
			return false;
		}
	}
	
	
	

	
	/**
	 * This API returns the checksum String of the contents of the file.
	 * @param offset The relative file path
	 * @param fromInventory If true, the checksum recorded by the latest
	 * installed patch touching the file is returned; otherwise it is computed
	 * from the file.
	 * @return String checksum of the file
	 * @throws OPatchException <BR>
	 * 1. Not able to read the file to find out the checksum due to a file 
	 *    permission.
	 * 2. Any misc reasons
	 */
	public synchronized String getChecksum(String offset, boolean fromInventory) 
	throws OPatchException
	{
		String finalChecksum = OPatchTarget.UNDEFINED_CHECKSUM;
		
		try
		{
			StringBuffer path = new StringBuffer(context.getOracleHome());
			path.append(File.separator);
			path.append(offset);
			File f = new File( path.toString());
			// A missing path or a directory yields UNDEFINED_CHECKSUM ("-1") instead of an
			// exception.
			boolean check = !f.exists() || (f.exists() && f.isDirectory());

			if (check)
			{
				// this file doesnt exist. return undefined
				return OPatchTarget.UNDEFINED_CHECKSUM;
			}

			// compute directly from the file unless the inventory value is requested
			if(!fromInventory){
				return getChecksum(f.getAbsolutePath());
			}

			OPatchPatch[] installPatches = getInstalledPatches(offset);

			if(installPatches.length == 0)
			{
				return OPatchTarget.UNDEFINED_CHECKSUM;
			}

			// Index 0 is the newest patch that touched the file, so its recorded checksum should
			// match the current file.
			OPatchPatch latestPatch = installPatches[0];
			ChecksumEntity[] cke = latestPatch.getChecksumList();
			// get the canonical path
			String canPath = f.getCanonicalPath();

			for (int i = 0; i < cke.length; i++)
			{
				String computeFilePath = cke[i].getComputeFilePath();

				File fcompute = new File(computeFilePath);

				String computeCanPath = fcompute.getCanonicalPath();

				// compare with canPath
				if (canPath.equals(computeCanPath))
				{
					finalChecksum = cke[i].getChecksum();
					break;
				}
			}
		}
		catch (Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		
		return finalChecksum;
	}
	
	/**
	 * Returns the checksum String for a file
	 * @param absoluteFileName
	 * @return
	 * @throws OPatchException
	 */
	public static String getChecksum(String absoluteFileName) 
		throws OPatchException
	{
		String checksum = "";
		
		try{

			File f = new File(absoluteFileName);
			boolean check = (!f.exists()) || (f.exists() && f.isDirectory());

			if(check)
			{
				// this file doesnt exist. return undefined
				return OPatchTarget.UNDEFINED_CHECKSUM;
			}

			checksum = OPatchSessionHelper.computeChecksum(absoluteFileName);
		}

		catch(Exception e)
		{
			OPatchException oe 
			= new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		return checksum;
	}
	
	/**
	 * Returns the checksum recorded by the given installed patch for the
	 * file offset.
	 */
	public synchronized String getChecksum(String fileOffset, OPatchPatch patch) 
	throws OPatchException
	{
		String finalChecksum = OPatchTarget.UNDEFINED_CHECKSUM;
		
		try
		{
			String oh = patch.getOracleHome();
			// An OPatchPatch with no Oracle Home set is not an installed patch, so it has no
			// recorded checksums.
			if( oh == null || oh.equals(""))
			{
				// this means that this is not an installed patch
				throw new OPatchException("The given OPatchPatch object is not an installed patch.");
			}
			else
			{
				
				ChecksumEntity[] cke = patch.getChecksumList();	
				
				// check if the given filePath exists or not.
				StringBuffer path = new StringBuffer(context.getOracleHome());
				path.append(File.separator);
				path.append(fileOffset);
				File f = new File( path.toString());
				boolean check = (!f.exists())   || ( f.exists() && f.isDirectory());

				if(check)
				{
					// this file doesnt exist. return undefined
					return OPatchTarget.UNDEFINED_CHECKSUM;
				}

				// get the canonical path 
				String canPath = f.getCanonicalPath();

				for(int i = 0; i < cke.length; i++)
				{
					String computeFilePath = cke[i].getComputeFilePath();

					File fcompute = new File(computeFilePath);

					String computeCanPath = fcompute.getCanonicalPath();

					// compare with canPath
					if(canPath.equals(computeCanPath))
					{
						finalChecksum = cke[i].getChecksum();
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			OPatchException oe 
			= new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		
		return finalChecksum;
	}
	
	/**
	 * Get all the installed patches in the Oracle Home that have the same
	 * patch ID that is passed. This calls 
	 * OPatchTarget.getInstalledPatches(offset) to get all the active and inactive
	 * installed patches touching this file, filters that result and 
	 * returns the filtered result. This API doesnt check for 
	 * language identifier of the patches. All matching patches are returned.
	 * @param offset The relative file path
	 * @param patchID The patch ID
	 * @return OPatchPatch[] If there are no matching OPatchPatch objects, an empty
	 * OPatchPatch array is returned.
	 * @throws OPatchException
	 */
	public synchronized OPatchPatch[] getInstalledPatches(String offset, String patchID)
	throws OPatchException
	{
		OPatchPatch[] op = getInstalledPatches(offset);
		
		ArrayList filteredPatches = new ArrayList();
		for(int i = 0; i < op.length; i++)
		{
			// getPatchId() is called on each patch, so a null patchID matches nothing rather than
			// failing.
			if(op[i].getPatchId().equals(patchID))
			{
				filteredPatches.add(op[i]);
			}
		}
		
		OPatchPatch[] newOP = new OPatchPatch[filteredPatches.size()];
		filteredPatches.toArray(newOP);
		Arrays.sort(newOP);
		return newOP;
	}
	
	/**
	 * Get the installed patches touching the offset that have the given patch
	 * ID and, if a non-empty language is given, that language code.
	 */
	public synchronized OPatchPatch[] getInstalledPatches(String offset, String patchID, String language)
	throws OPatchException
	{
		OPatchPatch[] patches = getInstalledPatches(offset);

		if ( language == null)
			language = "";

		ArrayList langPatches = new ArrayList();

		String inputPatchID = patchID;

		for ( int i = 0; i < patches.length; i++)
		{
			Locale langLocale = patches[i].getPatchLanguage();
			String lang = OPatchPatchLanguage.getLanguageCode(langLocale);
			// An empty or null language matches patches of any language. The order from the sorted
			// base lookup is kept.
			if (! language.equals(""))
			{
				if (inputPatchID.equals(patches[i].getPatchId()) && language.equals(lang))
					langPatches.add(patches[i]);
			}	
			else
			{
				if (inputPatchID.equals(patches[i].getPatchId()))
					langPatches.add(patches[i]);
			}
		}

		if ( langPatches.size() == 0)
		{
			return new OPatchPatch[0];
		}	

		OPatchPatch[] langPatchArr = new OPatchPatch[langPatches.size()];
		langPatches.toArray(langPatchArr);
		return langPatchArr;
	}
	
	/**
	 * Returns a FileInputStream object that refers to the backup file
	 * kept by the input patch for the file offset.
	 * @param patch
	 * @param offset
	 * @return FileInputStream
	 * @throws OPatchException
	 * @throws OPatchBackupFileNotFoundException
	 */
	public synchronized FileInputStream getBackupFileStream(OPatchPatch patch
			                                                                     , String offset)
	throws OPatchException, OPatchBackupFileNotFoundException
	{
		try
		{
			String oracleHomePath = context.getOracleHome();

			String cookedPatchID = patch.getCookedPatchID();
			
			OPatchAction[] oc = patch.getActions();
			for(int j = 0; j < oc.length ; j++)
			{
				if(oc[j] instanceof OPatchCopyAction)
				{
					OPatchCopyAction oca = (OPatchCopyAction)oc[j];
					String relativeFilePath 
					= oca.getRelativeChildPath();

					if(OPatchUtils.compareFileOffsets(
							offset, 
							relativeFilePath,
							context.getOracleHome()
						)
					){
						// The first copy action that matches the offset decides the result, and
						// later actions are not checked.
						String backupFile = oca.getBackupRollbackPath(oracleHomePath, cookedPatchID);
						File f = new File (backupFile);
						if(!f.exists())
						{
							// A missing backup gets its own exception type so callers can tell it
							// apart from an unreadable one.
							throw new OPatchBackupFileNotFoundException(
									 "BackupFile path \"" + backupFile 
									 + "\" of patch \"" + patch.getPatchId() + "\" does not "
									 + "exist."
								 ); 
						}
						if(!f.canRead())
						{
							throw new OPatchException(
									 "BackupFile path \"" + backupFile 
									 + "\" of patch \"" + patch.getPatchId() + "\" cannot be "
									 + "read."
								 ); 
						}
						FileInputStream fin = new FileInputStream (f);
						return fin;
					}
				}
			}
		}
		catch(OPatchBackupFileNotFoundException e)
		{
			// throw as it is
			throw e;
		}
		catch(IOException e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		catch(Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		// Reached only when no copy action of the patch targets the offset.
		String msg = "Not able to find backup file for the input " 
			+ "OPatchPatch object and the file offset.";
		throw new OPatchException(msg);
	}
	
	/**
	 * Returns a FileInputStream object that refers to the file as patched
	 * by the input patch.
	 * @param patch
	 * @param offset
	 * @return FileInputStream
	 * @throws OPatchException
	 */
	public synchronized FileInputStream getFileStream(OPatchPatch patch
			                                            , String offset)
	throws OPatchException
	{
		try
		{
			OPatchPatch[] patches = getInstalledPatches(offset);		
			for(int i = 0; i < patches.length; i++)
			{
				if(patch.equals(patches[i]))
				{
					// Index 0 is the latest patch to touch the file, so its version is what is on
					// disk now.
					if(i == 0)
					{
						StringBuffer path = new StringBuffer(context.getOracleHome());
			            path.append(File.separator);
			            path.append(offset);
						File f = new File (path.toString());
						
						// Get the file 
						f = f.getCanonicalFile();
												
						if(!f.exists())
						{
							System.out.println("Patched file does not exist");
							return null;
						}
						if(f.exists() && !f.canRead())
						{
							throw new OPatchException(
									 "Patched file path \"" + path.toString() 
									 + "\" of patch \"" + patch.getPatchId() + "\" does not "
									 + "exist (or) cannot be read."
								 ); 
						}
						FileInputStream fin = new FileInputStream (f);
						return fin;
					}
					else
					{
						// This is not the latest patch that touched that file.
						// hence getBackupFile
						return getBackupFileStream(patches[i-1], offset);
					}
				}
			}
		}
		catch(IOException e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		catch(OPatchException e)
		{
			// throw as it is
			throw e;
		}
		

		// Reached when the patch is not among those installed that touch the offset.
		String msg = "Not able to find patched file for the input OPatchPatch " +
					"object and the file offset.";
		throw new OPatchException(msg);
	}
	
	/**
	 * Returns true if the input patch is already installed. This will
	 * work for both inactive and active patches.
	 * @return boolean
	 */
	public synchronized boolean isPatchApplied(OPatchPatch patch)
	{
		try
		{
			// The return value is unused. Any OPatchException thrown here, or while reading the
			// patch lists, makes the method return false.
			patch.getUniquePatchIdentifier();
			
			OPatchPatch installedPatches[] = getContext().getInstalledActivePatches();			
			OPatchPatch[] inactivePatches = getContext().getInstalledInactivePatches();
			
			for (int i = 0; i < installedPatches.length; i++)
			{
				if (patch.equals(installedPatches[i]))
				{
					return true;
				}
			}
			for (int i = 0; i < inactivePatches.length; i++)
			{
				if (patch.equals(inactivePatches[i]))
				{
					return true;
				}
			}
		}
		catch(OPatchException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	/**
	 * Returns an array of OPatchAction objects of the input OPatchPatch object
	 * that could be applied in this Oracle Home. Only copy actions of
	 * snowball patches that pass the file version check are returned.
	 * The input OPatchPatch must not be an installed patch.
	 * 
	 * @param patch
	 * @return OPatchAction[]
	 * @throws OPatchException 
	 */
	public synchronized OPatchAction[] getActionsThatCouldBeApplied(OPatchPatch patch) 
	throws OPatchException
	{
		
		// The objects we return at the end
		Vector validActions = new Vector();
		Vector finalActions = new Vector();
		
		try
		{
			// first check if the input patch is already installed...
			// if yes, then throw exception saying that it is not
			// supported.
			boolean isApplied = isPatchApplied(patch);
			
			if(isApplied)
			{
				// this means that this patch is an already installed patch
				throw new OPatchException("This API cannot be used for an " +
						"installed patch. The input patch is already installed in the " +
						"Oracle Home.");
			}
			
			PatchObject po = patch.po;
			
			// get the list of patch components that could be applied.
			Vector includedPC = new Vector();
			// checkComponents fills includedPC with the patch components that apply to this home.
			PrereqAPI.checkComponents(getOracleHome(), po, includedPC);
		
			// loop through all the valid patch components and their actions and add them
			// to the valid actions Vector.
			for(int i = 0; i < includedPC.size(); i++)
			{
				PatchComponent validPC = (PatchComponent)includedPC.get(i);
				
				OPatchComponent oPC = new OPatchComponent(validPC);
				
				OPatchAction[] oa = patch.getActions(oPC);
				
				for(int j = 0; j < oa.length; j++)
				{
					validActions.add(oa[j]);
				}				
			}
			
			// Only snowball patches fill finalActions. For any other patch type the result is an
			// empty array, even when components apply.
			if(patch.getPatchType() == OPatchPatchType.SNOWBALL)
			{
				// do a file version check for the copy actions
				for(int i = 0; i < validActions.size(); i++)
				{
					OPatchAction act  = (OPatchAction)validActions.get(i);
					if(act instanceof OPatchCopyAction)
					{
						OPatchCopyAction copyAct  = (OPatchCopyAction)act;
						
						if(PrereqAPI.checkFileVersion(getOracleHome(), copyAct.getCopyAction())
						  ){
							finalActions.add(act);
						}
					}
				}
			}
		}
		catch(Throwable e)
		{
			OPatchException oe 
			= new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		finally
		{
			// The home is unlocked whether the body succeeded or failed. An error while unlocking
			// replaces any exception already being thrown.
			String oracleHomePath = context.getOracleHome();
			try
			{
				if(!oracleHomePath.equals("")) 
				{
					// if the Oracle Home is not valid for some reason, 
					// this will be empty string. in this case, no unlockHome is needed
					OPatchUtils.unlockHome(oracleHomePath);
				}
			}
			catch(Throwable t)
			{
				String errorMsg = 
					new StringBuilder("OPatch failed to unlock the Oracle Home \"")
					.append(oracleHomePath)
					.append("\"")
					.append("after read operation by API \"getActionsThatCouldBeApplied\"")
					.toString();
				OPatchException oe = new OPatchException(errorMsg);
				oe.setStackTrace(t.getStackTrace());
				throw oe;
			}
		}
		
		// return the final actions.
		OPatchAction[] finalAct = new OPatchAction[finalActions.size()];
		finalActions.toArray(finalAct);
		return finalAct;
	}
	
	/**
	 * Applies the input OPatchPatch to the Oracle Home associated with this 
	 * OPatchTarget object, using the other arguments of this object's context.
	 * 
	 * @param patch An OPatchPatch object that is not already installed in the 
	 * Oracle Home
	 * @throws OPatchException When failed to apply the patch to the Oracle Home
	 * of this object, or when the input patch is null.
	 */
	public synchronized void apply(OPatchPatch patch) throws OPatchException
	{
		try
		{
			// reset the collision
			OPatchEnv.setOneOffToRoll(new OneOffEntry[0]);

			// prepare the command line options to apply the patch
			StringBuffer cmdOptionStr = new StringBuffer("");

			// the location of the patch
			if ( patch == null)
				throw new OPatchException("Input OPatchPatch cannot be null. Please have a proper OPatchPatch object.");
			
			// The command string is the patch location, followed by a space and the context's
			// extra arguments.
			cmdOptionStr.append(patch.getPatchLocation());
			cmdOptionStr.append(" ");

			// the other arguments
			cmdOptionStr.append(context.getOtherArgs());
			
			// reset the log file name of the last execution
			lastTargetExeLogFile = "";
			
			// now call the OPatchSDK.apply 
			OPatchSDK.apply(getOracleHome(), cmdOptionStr.toString());

		} 
		catch (Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
        catch (Throwable e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
	}
	
	/**
	 * Rollback the (installed) OPatchPatch object from this Oracle Home,
	 * using the other arguments of this object's context.
	 * 
	 * @param patch An OPatchPatch object that is already installed in the 
	 * Oracle Home
	 * @throws OPatchException When failed to rollback the patch from the Oracle Home
	 * of this object, or when the input patch is null.
	 */
	public synchronized void rollback(OPatchPatch patch) throws OPatchException
	{
		try
		{
			// prepare the command line options to rollback the patch
			StringBuffer cmdOptionStr = new StringBuffer("");

			if ( patch == null)
				throw new OPatchException("Input OPatchPatch cannot be null. Please have a proper OPatchPatch object.");
			
			// the ID of the patch
			cmdOptionStr.append(ID_OPTION);
			cmdOptionStr.append(" ");
			// Rollback identifies the patch by its language-qualified ID, not by its location.
			cmdOptionStr.append(patch.getPatchLanguageId());
			cmdOptionStr.append(" ");
			
			// the other arguments
			cmdOptionStr.append(context.getOtherArgs());
			
			// reset the log file name of the last execution
			lastTargetExeLogFile = "";
			
			OPatchSDK.rollback(getOracleHome(), cmdOptionStr.toString());

		} 
		catch (Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
        catch (Throwable e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
	}
	
	/**
	 * Applies all the patches in the input array into the Oracle Home.
	 * @param patches
	 * @throws OPatchException
	 */
	public synchronized void NApply(OPatchPatch[] patches) throws OPatchException
	{
		try
		{
			// nullify all the user supplied patch IDs
			OPatchACL.setUserSuppliedPatchIDs(this, new String[0]);
			
			// reset the collision
			OPatchEnv.setOneOffToRoll(new OneOffEntry[0]);

			// prepare the command line options to apply the patch
			StringBuffer cmdOptionStr = new StringBuffer("");

			// this means that we use a special file to indicate the 
			// list of patches to be applied. Create a file
			// inside the OPatch storage area
			String workSheetLoc = getWorkSheet(getOracleHome());
			File wsObj = new File(workSheetLoc);
			// This overwrites the single shared work file with one patch location per line.
			// Callers are serialized by the object lock.
			FileWriter fw = new FileWriter(wsObj);
			PrintWriter pw = new PrintWriter(fw);
			
			for(int i = 0; i < patches.length; i++)
			{
				String patchLocation = patches[i].getPatchLocation();
				pw.println(patchLocation);
			}
			pw.flush();
			fw.close();
			pw.close();
			
			// location of the file
			cmdOptionStr.append(PATCH_BASE_FILE);
			cmdOptionStr.append(" ");
			cmdOptionStr.append(workSheetLoc);
			cmdOptionStr.append(" ");
			
			// the other arguments
			cmdOptionStr.append(context.getOtherArgs());

			
			// reset the log file name of the last execution
			lastTargetExeLogFile = "";
			
			// now call the OPatchSDK.NApply to apply the patches
			OPatchSDK.NApply(getOracleHome(), cmdOptionStr.toString());
		}
		catch (Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		catch(Throwable e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
	}
	
	/**
	 * Rolls back all the patches in the input array from the Oracle Home.
	 * @param patches
	 * @throws OPatchException
	 */
	public synchronized void NRollback(OPatchPatch[] patches) throws OPatchException
	{
		try
		{
		    // prepare the command line options to rollback the patches
			StringBuffer cmdOptionStr = new StringBuffer("");

			// this means that we use a special file to indicate the 
			// list of patches to be rolled back. Create a file
			// inside the OPatch storage area
			String workSheetLoc = getWorkSheet(getOracleHome());
			File wsObj = new File(workSheetLoc);
			// This overwrites the single shared work file with one language-qualified patch ID per
			// line.
			FileWriter fw = new FileWriter(wsObj);
			PrintWriter pw = new PrintWriter(fw);
			
			for(int i = 0; i < patches.length; i++)
			{
				String patchID = patches[i].getPatchLanguageId();
				pw.println(patchID);
			}
			pw.flush();
			fw.close();
			pw.close();
			
			// location of the file
			cmdOptionStr.append(ID_FILE_OPTION);
			cmdOptionStr.append(" ");
			cmdOptionStr.append(workSheetLoc);
			cmdOptionStr.append(" ");
			
			// the other arguments
			cmdOptionStr.append(context.getOtherArgs());

			
			// reset the log file name of the last execution
			lastTargetExeLogFile = "";
			
			// now call the OPatchSDK.NRollback to rollback the patches
			OPatchSDK.NRollback(getOracleHome(), cmdOptionStr.toString());
		}
		catch (Exception e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
		catch(Throwable e)
		{
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
	}
	
	/**
	 * Returns the log file of the most recent operation/execution of an 
	 * API. If no log file was recorded by the last execution, the current
	 * OPatch session log file is returned, or null if it does not exist or
	 * is empty.
	 * @return String
	 */
	public synchronized String getLastSessionLogFile()
	{
		// An API-recorded log takes precedence. Otherwise the session log is used, but only if it
		// exists and is not empty.
		if(!lastTargetExeLogFile.equals(""))
		{
			// a particular API execution created a log file and 
			// specified its name in this attribute. Now send it!
			return lastTargetExeLogFile;
		}
		
		String defaultLogfileLocation 
		= OPatchSDK.getCurrentOPatchSessionLogFile(getOracleHome());

		if(defaultLogfileLocation == null)
		{
			// couldnt find a path in OPatchSession
			return null;
		}
		
		File logfile = new File(defaultLogfileLocation);
		if(!logfile.exists() || logfile.length() == 0)
		{
			defaultLogfileLocation = null;
		}
		return defaultLogfileLocation;
	}
	
	/**
	 * Returns the Oracle Home associated with this object.
	 * @return String
	 */
	public String getOracleHome()
	{
		return context.getOracleHome();
	}
	
	
	/**
	 * Returns a String Representation of this object's contents.
	 * @return String
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(context.toString());
		return sb.toString();
	}
	
	/**
	 * Translates a {@linkplain PrereqResult} object into an {@linkplain StatusCheck} 
	 * object and releases the OUI lock of the Oracle Home.
	 * @param pRes
	 * @return
	 */
	private synchronized StatusCheck prereqResultToInt(PrereqResult pRes)
	{
		// Starts at 0 (PASSED). A null result is NOT_EXECUTED, and any status other than FAILED or
		// NOT_EXECUTED stays PASSED.
		int status = PASSED;
		if (pRes == null || pRes.getResult() == null)
		{
			status = NOT_EXECUTED;
		} 
		else if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
			status = FAILED;
		else if (pRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
			status = NOT_EXECUTED;

		// just release the OraInstLock if it is in this VM
		OracleHomeInventory ohi = OracleHomeInventory.getSetOracleHomeInventory();
		String ohp = getOracleHome();
		try
		{
			if(ohi != null)
			{
				ohi.releaseOUILock(ohp);
			}
			else if(OPatchEnv.isStandAloneHome())
			{
				// a standalone home has no OUI lock, only the lock file the check took
				Locker.release(ohp, false);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}

		StatusCheck sc = new StatusCheck(status, (pRes == null) ? "" : pRes.toString());
		return sc;

	}
	
	/**
	 * Translates an {@linkplain ArrayList} object into an {@linkplain StatusCheck} object. The 
	 * ArrayList should contain prereq execution results which we iterate through to determine
	 * the final result. 
	 * @param resultsArray
	 * @return
	 */
	private synchronized StatusCheck prereqResultArrayListToInt(ArrayList resultsArray)
	{
		boolean isNotExecuted = false;
		Iterator itr = resultsArray.iterator();
		int neCount = 0, fCount = 0;
		// Starts at 0 (PASSED) and is changed only by the two checks below.
		int combinedStatus = PASSED;
		StringBuffer buff = new StringBuffer("");
		while (itr.hasNext())
		{
			PrereqResult pRes = (PrereqResult) itr.next();
			if (pRes == null || pRes.getResult() == null)
				fCount++;
			else if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
			{
				fCount++;
			} 
			else if (pRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
			{
				neCount++;
			}
			buff.append((pRes == null) ? "" : pRes.toString());
		}

		// Combined status: every result NOT_EXECUTED gives NOT_EXECUTED; any FAILED result
		// (null counts as failed) gives FAILED; otherwise PASSED. For example, 1 passed and
		// 2 failed gives FAILED. An empty list gives
		// NOT_EXECUTED, since 0 == 0.
		if (neCount == resultsArray.size())
			combinedStatus = NOT_EXECUTED;
		else if (fCount > 0)
			combinedStatus = FAILED;

		// just release the OraInstLock if it exists
		OracleHomeInventory ohi = OracleHomeInventory.getSetOracleHomeInventory();
		String ohp = getOracleHome();
		try
		{
			if(ohi != null)
			{
				ohi.releaseOUILock(ohp);
			}
			else if(OPatchEnv.isStandAloneHome())
			{
				// a standalone home has no OUI lock, only the lock file the check took
				Locker.release(ohp, false);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}

		StatusCheck sc = new StatusCheck(combinedStatus, buff.toString());
		return sc;
	}
	
	public synchronized StatusCheck checkActiveFilesAndExecutables()
	{
		try {
			return prereqResultArrayListToInt(
							PQSession.checkActiveFilesAndExecutablesAndPrint(
											context.getOracleHome()));
		} catch (Exception e) {
			// Exceptions from list-returning checks become NOT_EXECUTED, with the message as the
			// output.
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkActiveServices()
	{
		return prereqResultToInt(PrereqAPI
				.checkActiveServices(context.getOracleHome()));
	}

	public synchronized StatusCheck checkApplicable()
	{
		try {
			return prereqResultArrayListToInt(PQSession
					.checkApplicableAndPrint(context.getOracleHome()));
		} catch (Exception e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkCentralInventoryForOH()
	{
		return prereqResultToInt(PrereqAPI
				.checkCentralInventoryForOH(context.getOracleHome()));
	}

	public synchronized StatusCheck checkCentralInventoryForRWSession()
	{
		return prereqResultToInt(PrereqAPI
				.checkCentralInventoryForRWSession(context.getOracleHome()));
	}

	public synchronized StatusCheck checkCentralInventoryLocation()
	{
		return prereqResultToInt(PQSession.checkCentralInventoryLocationAndPrint());
	}

	public synchronized StatusCheck checkConflictAgainstOH()
	{
        try {
            // The session type is set to "prereq" before the conflict check runs. It is global
            // OPatchEnv state and stays set after this call returns.
            OPatchEnv.setSessionType("prereq");
            return prereqResultToInt(PQSession
                .checkConflictAgainstOHWithDetailAndPrint(context.getOracleHome()));
        } catch (Exception e) {		
            OLogger.printStackTrace(e);
            return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
        }
	}

	public synchronized StatusCheck checkConflictAmongPatches()
	{
		try {
            OPatchEnv.setSessionType("prereq");
            return prereqResultToInt(PQSession
                .checkConflictAmongPatchesAndPrint(context.getOracleHome()));
		} catch (Exception e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkIfOHLockedForPatching()
	{
		return prereqResultToInt(PrereqAPI
				.checkIfOHLockedForPatching(context.getOracleHome()));
	}

	public synchronized StatusCheck checkInstalledOneOffs()
	{
		return prereqResultToInt(PQSession
				.checkInstalledOneOffsAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkOracleHome()
	{
		return prereqResultToInt(PrereqAPI.checkOracleHome(context.getOracleHome()));
	}

	public synchronized StatusCheck checkOraInstLocation()
	{
		return prereqResultToInt(PrereqAPI.checkOraInstLocation(context.getInvPtrLocation()));
	}

	public synchronized StatusCheck checkOUILocation()
	{
		return prereqResultToInt(PrereqAPI.checkOUILocation(context.getOracleHome()));
	}

	public synchronized StatusCheck checkOUIVersionCompatible()
	{
		return prereqResultToInt(PrereqAPI
				.checkOUIVersionCompatible(context.getOracleHome()));
	}

	public synchronized StatusCheck checkPatchApplicableOnCurrentPlatform()
	{
		try {
			return prereqResultArrayListToInt(PQSession
							.checkPatchApplicableOnCurrentPlatformAndPrint(context
									.getOracleHome()));
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkPatchApplyDependents() throws OPatchException
	{
		// If a BEA home is given in the context, validate it and pass it
		// to OPatchEnv so that dependents are checked against it.
		String beaHomePath = getContext().getBeaHomePath();

		if (beaHomePath == null || beaHomePath.equals(""))
		{
			// if the user has not specified anything as beahome..it 
		    // is not checked.
		}
		else
		{
			// this means that beahome is to be checked in patch
			// dependents
			File f = null;
			try 
			{
				f = new File(beaHomePath);
			}
			catch (NullPointerException e) 
			{
				OPatchException oe = new OPatchException(
				"Argument for BEA Home is null");
				oe.setStackTrace(e.getStackTrace());
				throw oe;
			}

			// The BEA home must be an absolute, readable directory. Otherwise an exception is
			// thrown before any check runs and before OPatchEnv is touched.
			if (! f.isAbsolute() || ! f.isDirectory() || ! f.canRead())
			{
				throw new OPatchException("Invalid argument beaHomePath. Possible causes " + 
				"are: beaHomePath is not an absolute path, "
				+"beaHomePath is not a path to a directory, "
				+"beaHomePath is not readable. ");
			}

			// valid path. copy the beahome to OPatchEnv
			// and set the BeaHome flag to be true in OPatchEnv
			OPatchEnv.setBeaHomePath(beaHomePath);
			// This changes global OPatchEnv state, so later dependents checks in this JVM also see
			// this BEA home.
			OPatchEnv.setBeaHome(true);
		}
		return prereqResultArrayListToInt(PQSession
				.checkPatchApplyDependentsAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkPatchRollbackDependents()
	{
		return prereqResultArrayListToInt(PQSession
				.checkPatchRollbackDependentsAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkPatchShipHome()
	{
		try {
			return prereqResultArrayListToInt(PQSession.checkPatchShipHomeAndPrint());
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkRequiredLibs()
	{
		return prereqResultToInt(PQSession.checkRequiredLibsAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkRollbackable()
	{
		return prereqResultArrayListToInt(PQSession
				.checkRollbackableAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkIfOUIHome()
	{
		StatusCheck sc = prereqResultToInt(PQSession
				.checkifouihome(context.getOracleHome()));
		return sc;
	}

	public synchronized StatusCheck checkSystemCommandAvailable()
	{
		try {
			return prereqResultArrayListToInt(PQSession
					.checkSystemCommandAvailableAndPrint(context.getOracleHome()));
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkSystemSpace()
	{
		try {
			return prereqResultToInt(PQSession.checkSystemSpaceAndPrint(context.getOracleHome()));
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkUserAdminPrivilege()
	{
		return prereqResultToInt(PrereqAPI.checkUserAdminPrivilege(context.getOracleHome()));
	}

	public synchronized StatusCheck checkMinimumOpatchVersion()
	{
		return prereqResultToInt(PQSession.checkMinimumOpatchVersionAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkComponents()
	{
		try {
			return prereqResultArrayListToInt(PQSession.checkComponentsAndPrint(context.getOracleHome()));
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}

	public synchronized StatusCheck checkOneoffSuperset()
	{
		return prereqResultToInt(PQSession.checkOneoffSupersetAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkPatchingModel()
	{
		return prereqResultToInt(PQSession.checkPatchingModelAndPrint(context.getOracleHome()));
	}

	public synchronized StatusCheck checkForNooppatches()
	{
		return prereqResultToInt(PQSession.checkForNooppatchesAndPrint(context.getOracleHome()));
	}
	public synchronized StatusCheck checkForIdenticalPatchInOracleHome()
	{
		try {
            OPatchEnv.setSessionType("prereq");
            return prereqResultToInt(PQSession
                .checkForIdenticalPatchInOracleHomeAndPrint(context.getOracleHome()));
		} catch (Throwable e) {
			return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
		}
	}
	
	public synchronized StatusCheck checkFusionAppsCompatible()
	{
		return prereqResultToInt(PQSession.checkFusionAppsCompatibleAndPrint(context.getOracleHome()));
	}

    public synchronized StatusCheck checkForInputValues()
    {
        try 
        {
            return prereqResultToInt(PQSession.checkForInputValuesAndPrint(context.getOracleHome()));
        } 
        catch (Throwable e) 
        {
            return new StatusCheck(OPatchTarget.NOT_EXECUTED,e.getMessage());
        }
    }
	
	private void throwThrowableOnFail(boolean needThrowThrowableOnFirstFail, 
			                           OPatchPatchPrereq prereqObject,  
			                           StatusCheck checkResult, 
			                           HashMap validationResult) throws FailedPrereqException
	{
		// Only FAILED aborts. A NOT_EXECUTED result is recorded and the run goes on. When this
		// throws, the failing prereq is not put into the map.
		if(needThrowThrowableOnFirstFail)
		{
			if(checkResult.getStatusCode() == StatusCheck.FAILED)
			{
				throw new FailedPrereqException("Prerequisite " + prereqObject.toString() + " failed.");
			}
		}
		// Keyed by prereq constant, so a prereq checked twice keeps only its last result.
		validationResult.put(prereqObject, checkResult);
	}
	
	public synchronized HashMap runAllRollbackPrereqs(boolean needThrowThrowableOnFirstFail) 
	throws FailedPrereqException, Throwable
	{
		String logFile = "";
		OPatchPatch[] prereqPatches = getContext().getPrereqPatches();
		String oh = getContext().getOracleHome();
		HashMap prereqResults = new HashMap();
		lastTargetExeLogFile = "";
		// if there are no patches, then dont proceed further.
		// it doesnt make sense at all to go through other steps
		if(prereqPatches == null || prereqPatches.length == 0)
		{
			FailedPrereqException exception = new FailedPrereqException("Please set patches (OPatchPatch objects) in OPatchContext to test for rollback pre-requisites.");
			throw exception;
		}
		
		/* ---- log file init ---- */
		Throwable th = null;
		try{
			// With a single patch, the log name uses that patch's timestamp and an operation tag.
			// With several patches, the default session log is used.
			if (prereqPatches.length == 1) 
			{
				logFile = OPatchUtils.initLogFile(oh, prereqPatches[0].getLogTimeStamp(),"RollbackPrereq", true);
			}
			else
			{
			    logFile = OPatchUtils.initLogFile(oh);
			}

			// now update the data members related to log file specification in OPatchEnv 
			OPatchEnv.setLogFileLocationSpecified(true);
			OPatchEnv.setSpecifiedLogFileLocation(logFile);
            lastTargetExeLogFile = logFile;
			/* ---------------- All prereqs are run now ---------------- */

		    // prereq- installed oneoff check
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_INSTALLED_ONE_OFFS, checkInstalledOneOffs(), prereqResults);
		    
		    // prereq- fusion application compatible check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_IF_OUI_FUSION_APPLICATIONS_COMPATIBLE, checkFusionAppsCompatible(), prereqResults);
		    
			// prereq- patch rollback dependents 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCH_ROLLBACK_DEPENDENTS, checkPatchRollbackDependents(), prereqResults);
		    
		    // prereq- rollbackable
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_ROLLBACKABLE, checkRollbackable(), prereqResults);
		    
			// prereq- active files and executables 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES, checkActiveFilesAndExecutables(), prereqResults);
		    
		    
		    // prereq- active services
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME, checkActiveServices(), prereqResults);
		    
		    
			// prereq- inventory oracle home check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_ORACLE_HOME, checkCentralInventoryForOH(), prereqResults);
		    
			// prereq- read writes session 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_READ_WRITE_SESSION, checkCentralInventoryForRWSession(), prereqResults);
		    
		    
			// prereq- inv sanity checks 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_LOCATION, checkCentralInventoryLocation(), prereqResults);
		    
		    
			// prereq- oh sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_ORACLE_HOME_SANITY, checkOracleHome(), prereqResults);
		    
			// prereq- oraInst sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_POINTER_FILE, checkOraInstLocation(), prereqResults);
		    
			// prereq- OUI sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_OUI_LOCATION, checkOUILocation(), prereqResults);
		    
			// prereq- oui version compatible 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_OUI_VERSION_COMPATIBLE, checkOUIVersionCompatible(), prereqResults);
		    
			// prereq-minimum opatch version
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_MINIMUM_OPATCH_VERSION, checkMinimumOpatchVersion(), prereqResults);
		    
			// prereq- check for admin privilege
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_USER_ADMIN_PRIVILEGE, checkUserAdminPrivilege(), prereqResults);   
		    /* ------------------ done -------------------------------------- */
		}
		catch(Throwable e)
		{
			// logged and rethrown after the log file is closed
			th = e;
		}
		finally
		{
			// The final status is logged and the log file is closed before the saved Throwable is
			// rethrown, so an aborted run still leaves a complete log.
			if(th != null)
			{
				OLogger.printStackTrace(new RuntimeException(th));
			}
            if (prereqResults != null)
            {           
                // log the final result string.
                OLogger.justlog(OLogger.INFO, "\n------- Final Rollback Prerequisite checks status -------\n ");
                OLogger.justlog(OLogger.INFO, prereqResults.toString());
            }
            OPatchUtils.closeLogFile();
            if( th != null)
            {
                throw th;
            }
		}
		
		return prereqResults;
	}
	
	public synchronized HashMap runAllApplyPrereqs(boolean needThrowThrowableOnFirstFail) 
	throws FailedPrereqException, Throwable
	{
		String logFile = "";
		OPatchPatch[] prereqPatches = getContext().getPrereqPatches();
		String oh = getContext().getOracleHome();
		lastTargetExeLogFile = "";
		HashMap prereqResults = new HashMap();
		// if there are no patches, then dont proceed further.
		// it doesnt make sense at all to go through other steps
		if(prereqPatches == null || prereqPatches.length == 0)
		{
			FailedPrereqException exception = new FailedPrereqException("Please set patches (OPatchPatch objects) in OPatchContext to test for apply pre-requisites.");
			throw exception;
		}
		
		// init the log file.
		Throwable th = null;
		
		try
		{
		
			// With a single patch, the log name uses that patch's timestamp and an operation tag.
			// With several patches, the default session log is used.
			if (prereqPatches.length == 1) 
	        {
	            logFile = OPatchUtils.initLogFile(oh, prereqPatches[0].getLogTimeStamp(),"ApplyPrereq", true);
	        }
	        else
	        {
	            logFile = OPatchUtils.initLogFile(oh);
	        }
	        
	        // now update the data members related to log file specification in OPatchEnv 
	        OPatchEnv.setLogFileLocationSpecified(true);
	        // This points the following checks at the log just opened, and lastTargetExeLogFile
	        // makes getLastSessionLogFile return it afterwards.
	        OPatchEnv.setSpecifiedLogFileLocation(logFile); 
	        
            lastTargetExeLogFile = logFile;
			
			/* ---------------- All prereqs are run now ---------------- */

		    // prereq- fusion application compatible check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_IF_OUI_FUSION_APPLICATIONS_COMPATIBLE, checkFusionAppsCompatible(), prereqResults);
		    
			// prereq- active processes check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_ACTIVE_FILES_AND_EXECUTABLES, checkActiveFilesAndExecutables(), prereqResults);
		    
		    
		    // prereq- active services
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_WINDOWS_ACTIVE_SERVICES_FROM_ORACLE_HOME, checkActiveServices(), prereqResults);
		    
			// prereq- applicable 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCH_APPLICABLE, checkApplicable(), prereqResults);
		   
			// prereq- inventory oracle home check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_ORACLE_HOME, checkCentralInventoryForOH(), prereqResults);
		    
			// prereq- read writes session 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_FOR_READ_WRITE_SESSION, checkCentralInventoryForRWSession(), prereqResults);
		    
			// prereq inventory sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_LOCATION, checkCentralInventoryLocation(), prereqResults);
		   					
			// prereq-conflict against the Oracle Home 
			throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CONFLICT_AMONG_PATCHES_AND_AGAINST_ORACLE_HOME, checkConflictAgainstOH(), prereqResults);
			
			// prereq-check conflict among patches 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CONFLICT_AMONG_PATCHES, checkConflictAmongPatches(), prereqResults);
		    
			// prereq-OH locked for patching 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_IF_ORACLE_HOME_ALREADY_LOCKED_FOR_PATCHING, checkIfOHLockedForPatching(), prereqResults);
		    
			// prereq-OH sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_ORACLE_HOME_SANITY, checkOracleHome(), prereqResults);
		    
			// prereq-oraInst sanity. 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_CENTRAL_INVENTORY_POINTER_FILE, checkOraInstLocation(), prereqResults);
		    
			// prereq-OUI location sanity 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_OUI_LOCATION, checkOUILocation(), prereqResults);
		    
			// prereq-OUI version compatible 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_OUI_VERSION_COMPATIBLE, checkOUIVersionCompatible(), prereqResults);
		    
			// prereq- patch applicable on this platform 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCH_APPLICABLE_ON_CURRENT_PLATFORM, checkPatchApplicableOnCurrentPlatform(), prereqResults);
		    
			// prereq- apply dependents check
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCH_APPLY_DEPENDENTS, checkPatchApplyDependents(), prereqResults);
		    
			// prereq- shiphome check 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCH_SHIPHOME, 
		    		checkPatchShipHome(), prereqResults);
		    
			// prereq- required libs 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_REQUIRED_LIBRARIES, 
		    		checkRequiredLibs(), prereqResults);
		    
			// prereq- check if this is OH of OUI.... 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_IF_PROPER_OUI_HOME, 
		    		checkIfOUIHome(), prereqResults);
		    
			// prereq- system command available 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_SYSTEM_COMMANDS_AVAILABLE, 
		    		checkSystemCommandAvailable(), prereqResults);
		    
			// prereq-system space 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_SYSTEM_SPACE, 
		    		checkSystemSpace(), prereqResults);
		    
			// prereq-minimum opatch version 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_MINIMUM_OPATCH_VERSION, 
		    		checkMinimumOpatchVersion(), prereqResults);
		    
			// prereq- check patching model. 
			throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_PATCHING_MODEL, 
					checkPatchingModel(), prereqResults);
		    
			// prereq- no operational patches 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_NO_OPERATION_PATCHES, 
		    		checkForNooppatches(), prereqResults);
		    
			// prereq-identical patches in OH 
		    throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_FOR_IDENTICAL_PATCHES_IN_ORACLE_HOME, 
		    		checkForIdenticalPatchInOracleHome(), prereqResults);
            throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_FOR_INPUT_VALUES, 
                    checkForInputValues(), prereqResults);
			throwThrowableOnFail(needThrowThrowableOnFirstFail, OPatchPatchPrereq.CHECK_USER_ADMIN_PRIVILEGE, checkUserAdminPrivilege(), prereqResults);

		}
		catch(Throwable e)
		{
			// logged and rethrown after the log file is closed
			th = e;
		}
		finally
		{
			// The final status is logged and the log file is closed before the saved Throwable is
			// rethrown, so an aborted run still leaves a complete log.
			if(th != null)
			{
				OLogger.printStackTrace(new RuntimeException(th));
			}
            if (prereqResults != null)
            {           
                // log the final result string.
                OLogger.justlog(OLogger.INFO, "\n------- Final Apply Prerequisite checks status -------\n ");
                OLogger.justlog(OLogger.INFO, prereqResults.toString());
            }
            OPatchUtils.closeLogFile();
            if( th != null)
            {
                throw th;
            }
		}
		
		return prereqResults;
	}
   
	/**
	 * Returns the context's reference in which this object resides.
	 * @return OPatchContext The OPatchContext object in which this object
	 * resides.
	 */
	public OPatchContext getContext()
	{
		return context;
	}
	

}
