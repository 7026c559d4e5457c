/*
 * Runs a patch's SQL script against the configured database SIDs. Before doing so, it saves the
 * current source of each stored procedure listed in a text file, so that a rollback or restore can
 * put that source back. The constructor resolves the script and list-file paths and parses the
 * list into procInfo. restorable writes a script that queries USER_SOURCE; backupSqlProcedures
 * runs it on each SID, turns the output into CREATE OR REPLACE and DROP scripts, and records their
 * paths in a properties mapping file under the patch storage script directory. rollback and
 * restore later read that mapping file, run the recorded script for each local-node SID, and
 * update the per-SID _RbStatus keys. The static currentCookedID and isFileBackedUp are shared by
 * every instance, so the existing rollback mapping file is copied aside only once per cooked patch
 * ID.
 */
package oracle.opatch.opatchactions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.opatch.Applicable;
import oracle.opatch.ConflictDetectable;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Restorable;
import oracle.opatch.Rollbackable;
import oracle.opatch.Rules;
import oracle.opatch.SQLUtilities;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;

/**
 * One instance exists per sqlproc entry of a patch. The four interfaces let the patch session
 * check whether apply, rollback, restore and conflict detection are possible before calling the
 * matching action method on the same object.
 */
public class sqlprocAction
    extends PatchAction
    implements
        Applicable,
        Rollbackable,
        Restorable,
        ConflictDetectable {

    /**
     * Value of the "name" argument: the SQL script run at apply. It lives under filePath inside
     * the patch's files directory.
     */
    private String sqlProcFileName = null;
    /**
     * Value of the "proc_touched_list" argument: a text file in the same directory that lists one
     * procedure name per line.
     */
    private String sqlProcedureFile = null;
    /**
     * Value of the "file_path" argument, converted to platform separators in the constructor.
     * getKeyFilePathRep also splits it to build the mapping-file keys.
     */
    private String filePath = null;
    /**
     * Set by apply to the full path of the script it runs, and read only there.
     */
    private String procSqlForRun = "";
    /**
     * Path of the USER_SOURCE query script. Only constructApplyRestoreRollbackBackupSQL sets it,
     * and backupSqlProcedures runs it, so that method must have run on this instance first.
     */
    private String procSqlForRetrieve = "";
    /**
     * Failure reasons filled in by applicable, rollbackable, backupForRollback and the
     * restore-backup path. Each is returned by its matching get...Desc method, and each stays
     * empty until that check fails.
     */
    private String nonApplicableDesc = "";
    private String nonRollbackableDesc = "";
    private String backupForRollbackFailureDesc = "";
    private String nonBackupForRestoreDesc = "";
    /**
     * The constructor leaves this true, or throws. applicable and restorable re-parse the list
     * file only while it is false.
     */
    private boolean parseInfo = false;
    /**
     * Static, so it is shared by every instance in the process. backupSqlProcedures compares it
     * with the cooked patch ID it is working on and resets isFileBackedUp when the ID changes.
     */
    private static String currentCookedID = "";
    /**
     * Static flag recording that the existing mapping file has already been copied to the backup
     * file for currentCookedID. Because of it, only the first ROLLBACK_MODE call per cooked ID
     * makes that copy.
     */
    private static boolean isFileBackedUp = false;
    /**
     * Full path made from the patch files location, filePath and the script name. It appears only
     * in messages: the applicable, apply and apply-failure descriptions.
     */
    private String relativeProcedureSqlLocation = "";

	/**
	 * Procedure names, one per non-blank trimmed line of the list file, with duplicates removed by
	 * parseProcedureFile. The names drive the query script, the DROP lines of generated scripts
	 * and conflict checks.
	 */
	private ArrayList procInfo;

	/**
	 * Mode flags passed to backupSqlProcedures. backupForRestore uses RESTORE_MODE;
	 * backupForRollback uses ROLLBACK_MODE, which also writes _RbStatus keys and makes the
	 * one-time copy of the mapping file.
	 */
	private int RESTORE_MODE = 0;
	private int ROLLBACK_MODE = 1;
    /**
     * Set only after backupForRestore's call to backupSqlProcedures returns normally. While it is
     * false, restore returns without touching the database.
     */
    private boolean isBackedUpForRestore = false;

    /**
     * Reads the named arguments in order; unknown names are ignored, and a later duplicate name
     * overwrites an earlier value. Example with "/" as separator: location /p/files, file_path
     * sql, name a.sql and list procs.txt give list file /p/files/sql/procs.txt and script
     * /p/files/sql/a.sql.
     */
    public sqlprocAction(PatchComponent patchComponent, ArrayList argNames,
            ArrayList argValues, Integer lineNumber)
            throws RuntimeException, NullPointerException,Exception
    {
        super(patchComponent, lineNumber.intValue());
        String buf = null;
        String patchFilesLocation = null;
        StringBuffer procedureFilePath = null;
        StringBuffer procedureSqlPath = null;
        // Names and values are paired by index, so both lists must be present and of equal size.
        if(argNames == null || argValues == null)
            throw new RuntimeException("Argument inputs are NULL for sqlprocAction");
        if(argNames.size() != argValues.size())
            throw new RuntimeException("Argument names and their values don't match numerically for sqlprocAction.");
        for(int i = 0; i < argNames.size(); i++)
        {
            String argName = (String)argNames.get(i);
            String argValue = (String)argValues.get(i);
            if(argName.equals("name"))
            {
                sqlProcFileName = argValue;
            }
            if(argName.equals("file_path"))
            {
                filePath = argValue;
            }
            if(argName.equals("proc_touched_list"))
            {
                sqlProcedureFile = argValue;
            }
            if(argName.equals("PATCH_FILES_LOCATION_TAG"))
            {
                patchFilesLocation = argValue;
            }
        }

        // Builds one message naming every missing required argument, then throws
        // NullPointerException instead of RuntimeException. PATCH_FILES_LOCATION_TAG is not
        // checked here.
        if(sqlProcFileName == null || filePath == null || sqlProcedureFile == null)
        {
            buf = "The sql proc action is null";
            if(sqlProcFileName == null)
                buf = buf + "The sql file name is null";
            if(filePath == null)
                buf = buf + "The file path is null";
            if(sqlProcedureFile == null)
                buf = buf + "The sql procedure text file is null";
            NullPointerException ne = new NullPointerException(buf);
            throw ne;
        } // if

        setDelayExecution(true);
        try
        {
            sqlProcedureFile = sqlProcedureFile;
            // Converts file_path to the platform's separators so that every path and key built
            // from it below matches local files. Any exception is rethrown unchanged.
            filePath = PatchObjectUtil.getPlatformDependentPath(filePath);
        } // try
        catch(Exception e)
        {
            throw e;
        } // catch

        // Both paths share the prefix location/filePath/. The script path copies that prefix
        // before the list-file name is appended, so this order of appends matters.
        procedureFilePath = new StringBuffer(patchFilesLocation);
        procedureFilePath.append(File.separator);
        procedureFilePath.append(filePath);
        procedureFilePath.append(File.separator);
        procedureSqlPath = new StringBuffer(procedureFilePath.toString());
        procedureSqlPath.append(sqlProcFileName);
        procedureFilePath.append(sqlProcedureFile);

        // A list that is missing, unreadable or empty aborts construction. As a result, every
        // constructed instance starts with a non-empty procInfo.
        parseInfo = parseProcedureFile(procedureFilePath.toString());
        if(!parseInfo)
        {
            throw new RuntimeException("Unable to parse the procedure text file \"" + procedureFilePath.toString() + "\"");
        } // if
        else
        {
        	relativeProcedureSqlLocation = procedureSqlPath.toString();
        	return;
        } // else
	} // end of sqlprocAction constructor


	/**
	 * Leaves every argument field null. It can be called only from inside this class.
	 */
	private sqlprocAction()
	{

	} // private sqlprocAction

    /*
     * Override the equals method to capture the semantics of two
     *  sqlproc objects being same
     */

	public boolean equals(Object o)
	{
		StringBuffer buff = new StringBuffer("sqlProcAction::equals()");
		OLogger.debug(buff);
		if(o instanceof sqlprocAction)
		{
			String procFileName = sqlProcFileName;
			String procFilePath = filePath;
			String sqlProcedureFile = this.sqlProcedureFile;

			sqlprocAction sqlproc = (sqlprocAction)o;

			String inputProcFileName = sqlproc.sqlProcFileName;
			String inputProcFilePath = sqlproc.filePath;
			String inputSqlProcedureFile = sqlproc.sqlProcedureFile;

			if(procFileName.equals(inputProcFileName) && procFilePath.equals(inputProcFilePath) && sqlProcedureFile.equals(inputSqlProcedureFile))
				return true;
			else
				return false;
		} // if
		return false;
	} // equals

	/**
	 * Combines the lengths of the same three fields that equals compares, so equal actions hash
	 * alike. Example: lengths 5, 9 and 3 give ((17*37+5)*37+9)*37+3 = 868282.
	 */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + this.sqlProcFileName.length();
		result = 37 * result + this.sqlProcedureFile.length();
		result = 37 * result + this.filePath.length();

		return result;
	} // hashCode

    /**
     * Describes the action using the current patch location: the script run for apply and the list
     * file whose procedures are backed up for rollback.
     */
    public String toString()
    {
    	String patchLoc = OPatchEnv.getPatchloc();
        StringBuffer buff = new StringBuffer("   Run Sql file ");
        buff.append("\""+ getSourceFile(patchLoc) +"\"");
        buff.append(" for 'apply'");
        buff.append("\n   after backing up procedures corresponding to ");
        buff.append("\""+ getProcedureTextFile(patchLoc) +"\"" + " for 'rollback'");
        return buff.toString();
    } // end of toString

	/**
	 * Returns false, after logging why, when the list file is missing or unreadable, cannot be
	 * read, or yields no names. Otherwise it replaces procInfo with a deduplicated copy and
	 * returns true.
	 */
	private boolean parseProcedureFile(String procedureLocation)
	{
		File f = null;
		String fileContents = "";

		StringBuffer buff = new StringBuffer("sqlprocAction::parseProcedureFile() called");
		OLogger.debug(buff);
		f = new File(procedureLocation);
		if(!(f.exists() && f.canRead()))
		{
			buff = new StringBuffer("File " + "\"" + procedureLocation + "\" does not exists or is not readable");
			OLogger.debug(buff);
			return false;
		} // if

		try
		{
			fileContents = OPatchSessionHelper.readTextFile(procedureLocation);
		} // try
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
			return false;
		} // catch

		// parseInput replaces procInfo, and getProcedureList returns that same list, so procList
		// is the freshly parsed list.
		parseInput(fileContents);
		ArrayList procList = getProcedureList();
		if(procList == null || procList.size() == 0)
		{
			buff = new StringBuffer("sqlprocAction::parseProcedurefile()--> ");
			buff.append("Empty or null procedure List found for " + "\"" + procedureLocation + "\"");
			OLogger.debug(buff);
			return false;
		} // if

		//The code below is to remove any duplicates
		ArrayList filteredProcList = new ArrayList();
		// Keeps the first occurrence of each name and logs the index of every later duplicate.
		// Example: [A, B, A] becomes [A, B], with a message for index 2.
		for(int i = 0; i < procList.size(); i++)
		{
			String procName = (String)procList.get(i);
			if(!filteredProcList.contains(procName))
				filteredProcList.add(procName);
			else
			{
				buff = new StringBuffer("sqlprocAction::parseProcedureFile()-->");
				buff.append("Duplicate element " + "\"" + procName + "\" ");
				buff.append("found at index " + "\"" + i + "\" in the procedure List. Filtered...");
				OLogger.debug(buff);
			} // else
		} // for

		buff = new StringBuffer("Procedural elements to be backed up:::");
		OLogger.debug(buff);
		buff = new StringBuffer(filteredProcList.toString());
		OLogger.debug(buff);
		// The list is non-empty here because empty lists returned false above, so procInfo is
		// always replaced by the filtered list.
		if(filteredProcList.size() !=  0)
			setProcedureList(filteredProcList);
		return true;
	} // public boolean parseProcedureFile

	/**
	 * Splits on newline characters; StringTokenizer never yields empty tokens. Each token is
	 * trimmed, which also strips a trailing carriage return, and blank results are dropped.
	 * Example: "  A \r\n\r\nB" becomes [A, B].
	 */
	private void parseInput(String input)
	{
		input = input.trim();
		StringTokenizer strTok = new StringTokenizer(input,"\n");
		procInfo = new ArrayList();

		while(strTok.hasMoreTokens())
		{
			String temp = strTok.nextToken();
			temp = temp.trim();
			if(temp != null)
			{
				if(!temp.equals(""))
				{
					procInfo.add(temp);
				} // if
			} // if
		} // while
	} // private void parseInput

    /* This method is to construct the sql file for backup for Apply or Restore or Rollback
	 */
	public void constructApplyRestoreRollbackBackupSQL(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
	{
		String dbScriptPath = null;
		StringBuffer filePath = null;
		StringBuffer fileName = null;

        filePath = new StringBuffer("AR_BR_");
        fileName = filePath.append(getKeyFilePathRep(this.filePath, this.sqlProcFileName));
        fileName.append("_");
        fileName.append(OLogger.getFormatTimeStamp());
        fileName.append(".sql");

		// The dbScripts directory for this cooked ID must exist before its path is used. Failure
		// is reported as a RuntimeException, which restorable turns into a false result.
		boolean isOk = OPatchEnv.setupScriptStorage(oracleHomePath, cookedPatchID);
		if(!isOk)//If we were not able to successfully create the 'dbScripts' directory
			throw new RuntimeException("Not able to successfully create 'dbScripts' directory under $ORACLE_HOME/.patch_storage");

		dbScriptPath = OPatchEnv.getPatchStorageScriptPath(oracleHomePath, cookedPatchID);

		filePath = new StringBuffer(dbScriptPath);
		filePath.append(File.separator);
		filePath.append(fileName);
		String sqlFile = filePath.toString();

        // createNewFile does nothing if the file exists. The FileOutputStream below then truncates
        // it, so each call writes the script fresh.
        File f = new File(sqlFile);
        try
        {
			f.createNewFile();
        } // try
        catch(Exception e)
        {
			StringBuffer buff = new StringBuffer("Not able to create file for doing Apply - Restore (or) Rollback backup : " + filePath);
			buff.append("\n");
			buff.append(e.getMessage());
			throw new RuntimeException(buff.toString(), e);
		} // catch

		StringBuffer buff = new StringBuffer("Constructing ");
		buff.append(filePath.toString());
        buff.append("....");
        buff.append("\n");

		FileOutputStream fout = null;

        try
        {
            fout = new FileOutputStream(f);
        } // try
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }

        // Autoflush is on, so each println reaches fout, and closing fout at the end is enough to
        // keep all lines.
        PrintWriter pw = new PrintWriter(fout,true);
        // Turning headings off keeps column titles out of the query output, so
        // constructSQLStringRepresentation sees only procedure source lines.
        pw.println("SET HEADING OFF;");

        // Writes one SELECT per procedure, ordered by LINE so that the source text comes back in
        // its original order. Empty names are skipped, although parseInput already drops them.
        for(int i = 0; i < procInfo.size(); i++)
        {
			String procedureName = (String)procInfo.get(i);
			if(procedureName.equals(""))
			{
				//Ignore this as this will possibly cause a problem
			} // if
			else
			{
				StringBuffer sqlString = new StringBuffer("SELECT TEXT FROM USER_SOURCE WHERE TYPE = 'PROCEDURE' AND NAME = ");
				sqlString.append("'");
				// quotes in the name are doubled so they stay inside the SQL literal
				sqlString.append(procedureName.replace("'", "''"));
				// Example: name A gives SELECT TEXT FROM USER_SOURCE WHERE TYPE = 'PROCEDURE' AND
				// NAME = 'A' ORDER BY LINE; and a name O'X is written as 'O''X'.
				sqlString.append("' ORDER BY LINE;");
				pw.println(sqlString.toString());
				buff.append("Constructed -> ");
				buff.append(sqlString.toString());
				buff.append("\n");
			} // else
		} // for

        // EXIT ends the SQL session once all queries have run, so the script can be run
        // non-interactively.
        pw.println("EXIT;");
        try
        {
			fout.close();
        } // try
        catch(IOException e)
        {
         throw new RuntimeException(e);

        } // catch
		OLogger.debug(buff);
		// Records the script path for backupSqlProcedures, which runs this file on each SID.
		procSqlForRetrieve = sqlFile;
		return;
	} // public void constructApplyRestoreRollbackBackupSQL

	public String getChildPath()
	{
		return "";
	}

	public String getParentDirPath(String path)
	{
		return "";
	}

	public String getParentFilePath(String path)
	{
		return "";
	}

	public String  getSourceFileName()
	{

		return sqlProcFileName;

	} // getSourceFileName

	public String getFilePath()
	{
		return filePath;
	} // getFilePath

	public String getProcedureTextFileName()
	{
		return sqlProcedureFile;
	} // getProcedureTextFileName

	/**
	 * Returns the field itself, not a copy, so a caller that changes the list changes this
	 * action's procedures.
	 */
	public ArrayList getProcedureList()
	{
		return procInfo;
	} // public ArrayList getProcedureList

	protected void setProcedureList(ArrayList procInfo)
	{
		this.procInfo = procInfo;
	} // protected void setProcedureList

	/**
	 * A null location is replaced by the separator. Example with "/" as separator: location /p,
	 * filePath sql and name a.sql give /p/files/sql/a.sql.
	 */
	public String getSourceFile(String patchLocation)
	{
		if(patchLocation == null)
            patchLocation = File.separator;

		StringBuffer buff = new StringBuffer(patchLocation);
		buff.append(File.separator);
		buff.append("files");
		buff.append(File.separator);
		buff.append(this.filePath);
		buff.append(File.separator);
		buff.append(this.sqlProcFileName);
		return buff.toString();
	} // public String getSourceFile()

	/**
	 * Same layout as getSourceFile but ends with the list-file name, for example
	 * /p/files/sql/procs.txt.
	 */
	public String getProcedureTextFile(String patchLocation)
	{
		if(patchLocation == null)
            patchLocation = File.separator;

		StringBuffer buff = new StringBuffer(patchLocation);
		buff.append(File.separator);
		buff.append("files");
		buff.append(File.separator);
		buff.append(this.filePath);
		buff.append(File.separator);
		buff.append(this.sqlProcedureFile);
		return buff.toString();
	} // public String getProcedureTextFile()

	public String getActionName()
	{
		return "sqlProcAction";
	} // public String getActionName()

	public String getActionDesc()
	{
		String buf = "Run the sql procedure scripts and patch the database instance.";
		return buf;
	} // public String getActionDesc()

	public boolean isNewFile(String oracleHomePath, String cookedPatchID, boolean beforeApply)
	{
		return false;
	} // public boolean isNewFile()

	/**
	 * Returns true without checks when system writes are off or SQL running is disabled, because
	 * apply then does nothing. Otherwise it needs a readable script and a parsable list, and it
	 * records the reason in nonApplicableDesc when either is missing.
	 */
	public boolean applicable( String oracleHomePath, String patchLocation)
	{
        StringBuffer buff = new StringBuffer("sqlprocAction::applicable()");
        OLogger.debug(buff);
        File srcFile = null;
        String procedureLocation = null;

        if(!Rules.SystemWrite_continue())
            return true;
        if(!OPatchEnv.isRunSql())
        {
			return true;
        } // if
        String src = getSourceFile(patchLocation);
        buff = new StringBuffer("  Action details: src = \"");
        buff.append(src);
        buff.append("\n");
        buff.append("dst = not applicable");
        OLogger.debug(buff);

        srcFile = new File(src);

        if(!(srcFile.exists() && srcFile.canRead()))
        {
            buff = new StringBuffer("SqlProcedure Action: source file ");
            buff.append("\""+src+"\""+" does not exists or is not readable");
            nonApplicableDesc = buff.toString();
            return false;
        } // if

        // The constructor normally leaves parseInfo true; the list is re-read from the patch
        // location only when it is not.
        if(!parseInfo)
        {
        	procedureLocation = getProcedureTextFile(patchLocation);
        	parseInfo = parseProcedureFile(procedureLocation);

        	if(!parseInfo)
        	{
				buff = new StringBuffer("SqlProcedure Action : Unable to parse input procedure file : " + procedureLocation);
				buff.append("\n");
				nonApplicableDesc = buff.toString();
				return false;
        	} // if
		} // if
		return true;
	} // end of applicable

	/**
	 * Runs the patch's script through runSQL on every local-node SID. runSQL throws on the first
	 * SID with a non-OK return and after the loop on any detected error text. Every exception is
	 * rethrown with the apply failure description as message.
	 */
	public void apply(String oracleHomePath, String patchLocation)
        throws RuntimeException
	{
        String errorMsg = getApplyFailureDescription();

        StringBuffer buff = new StringBuffer("sqlProcAction::apply()");
        OLogger.debug(buff);

        if(!OPatchEnv.isRunSql())
        {
            OLogger.println("   [skipped]");
            return;
        } // if

        File f = null;
        String src = getSourceFile(patchLocation);

        // When system writes are disallowed, the method returns without running anything and
        // without an error.
        if(Rules.SystemWrite_continue())
        {
        	procSqlForRun = src;

        	f = new File(procSqlForRun);
			if((!(f.exists() && f.canRead())))
			{
				buff = new StringBuffer();
				buff.append(errorMsg);
				buff.append("\n");
				buff.append("The Run file to apply the procedures does not exist or is not readable, ");
				buff.append("Run sql file = ");
				buff.append(procSqlForRun);
				OLogger.debug(buff);
				throw new RuntimeException(buff.toString());
			} // if
        	// dbSids comes from the same OPatchEnv getter that runSQL uses, so dbSids[i] names the
        	// SID whose result is at retObj[i].
        	SystemCall.ExecReturn[] retObj = null;
        	String[] dbSids = OPatchEnv.getDBSIDs();
        	try
        	{
				buff = new StringBuffer("");
        		retObj = runSQL(oracleHomePath, procSqlForRun);
				for(int i = 0; i < retObj.length; i++)
				{
					// A null entry means runSQL skipped a SID on another node, so there is nothing
					// to check.
					if(retObj[i] != null)
					{
						if(!retObj[i].isOK())
						{
							buff.append("Failure in running the sql file to apply procedures on SID " + "\"" + dbSids[i] +"\"");
							buff.append("Message given is : " + retObj[i].getNormalMessage());
							buff.append("\n");
							buff.append(retObj[i].getErrorMessage());
							buff.append("\n");
						} // if
					} // if
				} // for
        	} // try
        	catch(RuntimeException e)
        	{
        		throw new RuntimeException(errorMsg, e);
        	} // catch

        	// A non-empty buffer means at least one SID reported failure; the script path is added
        	// and the apply fails.
        	if(!buff.toString().equals(""))
        	{
				buff.append("sql used to run the procedures is : " + procSqlForRun);
				throw new RuntimeException(errorMsg + "\n" + buff.toString());
			} // if
        } // if
        return;
	}

	/**
	 * Fills the OUI-67520 message resource with the recorded reason, the owning component and the
	 * script path.
	 */
	public String getApplicableDesc(String oracleHomePath, String owningComponent)
    {
		String desc = OLogger.getString("OUI-67520",
            new Object[]{nonApplicableDesc, owningComponent, this.relativeProcedureSqlLocation});
        return desc;
	} // public String getApplicableDesc()

	public String getApplyDescription(String oracleHomePath)
	{
		return "Running the apply sql procedure script " + "\"" + this.relativeProcedureSqlLocation + "\"";
	} // end of getApplyDescription

	/**
	 * Used as the message for every exception thrown by apply, and as the prefix of its detailed
	 * failures.
	 */
	private String getApplyFailureDescription()
	{
		StringBuffer failureMsg = new StringBuffer("OPatch failed to execute");
		failureMsg.append(" " + "\"" + this.relativeProcedureSqlLocation + "\"");
		return failureMsg.toString();
	} // private String getApplyFailureDescription

	/*
     *
     * (non-Javadoc)
     * @see oracle.opatch.Rollbackable#rollbackable(java.lang.String, java.lang.String)
     */

	public boolean rollbackable(String oracleHomePath, String cookedPatchID)
	{
		String src = null;
		File f = null;
		String rollbackFile = null;
		FileInputStream fin = null;
		Properties mapping = null;
		String[] dbSids = null;
		StringBuffer buff = new StringBuffer("Sql Proc Action::rollbackable()");
		OLogger.debug(buff);

		if(!OPatchEnv.isRunSql())
		return true;

		if(!Rules.SystemWrite_continue())
		return true;

        Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        if(sqlProp != null)
        {
			String sqlResult = sqlProp.getProperty("RUNSQL");
			if(sqlResult != null)
			{
				// new Boolean(s) is true only for "true" in any case, so any other recorded value
				// counts as not applied.
				boolean isApplied = (new Boolean(sqlResult)).booleanValue();
				if(!isApplied)//No rollback if RUNSQL = 'False'
				{
					return true;
				} // if
			} // if
        } // if

        // src is only the relative directory plus list-file name, used in the messages below.
        StringBuffer temp = new StringBuffer();
        temp.append(this.filePath);
        temp.append(File.separator);
        temp.append(this.sqlProcedureFile);
		src = temp.toString();
		String dbScriptPath = OPatchEnv.getPatchStorageScriptPath(oracleHomePath, cookedPatchID);
        OPatchEnv.getSessionType();

		StringBuffer filePath = new StringBuffer(dbScriptPath);
		filePath.append(File.separator);
		filePath.append("SQLPROC_Rollback");
		rollbackFile = filePath.toString();

		f = new File(rollbackFile);
		if(!(f.exists() && f.canRead()))
		{
			buff = new StringBuffer("Mapping file for rollback \"" + rollbackFile + "\" does not exist or is not readable");
			OLogger.debug(buff);
			nonRollbackableDesc = buff.toString();
			return false;
		} // if

		try
		{
		 fin = new FileInputStream(f);
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer("Mapping file for rollback " + "\"" + rollbackFile + "\" is not readable");
			OLogger.printStackTrace(e);

			OLogger.debug(new StringBuffer(e.getMessage()));
			OLogger.debug(buff);
			nonRollbackableDesc = buff.toString();
			return false;
		} // catch

		try
		{
			if(mapping == null)
				mapping = new Properties();
			mapping.load(fin);
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer("Unable to load the mapping file " + "\"" + rollbackFile + "\"" + "for rollback information");
			OLogger.printStackTrace(e);
			OLogger.debug(new StringBuffer(e.getMessage()));
            OLogger.debug(buff);
			nonRollbackableDesc = buff.toString();
			return false;
		} // catch
		dbSids = OPatchEnv.getDBSIDs();
        String[] dbNodes4WRURun = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();

		buff = new StringBuffer("");
		String value = null;
		StringBuffer key = null;
		ArrayList filesToCheck = new ArrayList();

		for(int i = 0; i < dbSids.length; i++)
		{
          // SIDs bound to another node are skipped; an empty node name counts as local.
          if(!dbNodes4WRURun[i].equals(localNode) && !dbNodes4WRURun[i].equals(""))
            continue;
			// Example: SID orcl, filePath sql/dir and list procs.txt give script key
			// orcl_sql_dir_procs.txt and status key orcl_sql_dir_procs.txt_RbStatus.
			key = new StringBuffer(dbSids[i]);
			key.append("_");
			key.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));

			String keyTemp = key.toString();
			key.append("_RbStatus");
			String keyRollback = key.toString();
			String rbStatus = mapping.getProperty(keyRollback);
			if(rbStatus == null || rbStatus.trim().equals(""))
			{
				buff.append("The rollback status of action represented by the procedure text ");
				buff.append("file " + "\"" + src.toString() + "\" is ");
				buff.append("not found in the mapping file " + "\"" + rollbackFile + "\"");
				continue;
			} // if
			// Only "false" means a backup exists that has not been rolled back. A status of "true"
			// or "unknown" blocks rollback.
			if(!rbStatus.equals("false"))
			{
				buff.append("The action represented by procedure text file \"" + src.toString() + "\" has a ");
				buff.append("rollback status " + "\"" + rbStatus + "\". So, it cannot be rollbacked.");
				buff.append("\nPossible causes are \n1)sql procedure action already rollbacked\n2)");
				buff.append("sql procedure action skipped during apply");
				continue;
			} // if
			value = mapping.getProperty(keyTemp);
			if(value == null || value.trim().equals(""))
			{
				buff.append("The rollback sql path of the procedure text file " + "\"" + src.toString() + "\" is ");
				buff.append("not found in the mapping file " + "\"" + rollbackFile + "\"");
				continue;
			} // if
			filesToCheck.add(value);
		} // for

        // Every SID is examined before the method fails, so the reason collects the problems of
        // all SIDs.
        if(!buff.toString().equals(""))
        {
			OLogger.debug(buff);
			nonRollbackableDesc = buff.toString();
			return false;
        } // if

        buff = new StringBuffer("");
        // Each recorded rollback script must still exist and be readable when the rollback runs.
        for(int i = 0; i < filesToCheck.size(); i++)
        {
			String fileLoc = (String)filesToCheck.get(i);
			f = new File(fileLoc);
			if(!(f.exists() && f.canRead()))
			{
				buff = new StringBuffer("Actual sql file for rollback " + "\"" + fileLoc + "\"" + " does not exist or " + "is not readable");
				buff.append("\n");
			} // if
		} //for

        if(!buff.toString().equals(""))
        {
			OLogger.debug(buff);
			nonRollbackableDesc = buff.toString();
			return false;
		} // if
		return true;
	} // end of rollbackable


    /**
     * Runs the recorded rollback script of each local-node SID and writes that SID's _RbStatus
     * back to SQLPROC_Rollback right after. It fails once all SIDs are done if any script returned
     * a non-OK result or produced detected error text.
     */
    public void rollback(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
    {
        String errorMsg = getRollbackFailureDesc();
        String[] dbSids = null;
        String[] dbUsers = null;
        String[] dbPasswds = null;
        StringBuffer oraWarnMsg = null;
        FileInputStream fin = null;
        StringBuffer keyBuff = null;
        String key = null;
        String value = null;
        StringBuffer buff = new StringBuffer("Sql Proc Action::rollback()");
        OLogger.debug(buff);
        String rbValue = null;
        Properties mapping = null;

        if(!OPatchEnv.isRunSql())
        {
            OLogger.println("   [skipped]");
            return;
        } // if

        if(!Rules.SystemWrite_continue())
            return;

        Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        String sessionType = OPatchEnv.getSessionType();
        // The recorded RUNSQL value is consulted only in rollback or apply sessions, including
        // their n-apply and n-rollback forms.
        boolean needRunSqlCheck = sessionType.equals("rollback") || OPatchEnv.isNRollback() || sessionType.equals("apply") || OPatchEnv.isNApply();

        if(sqlProp != null && needRunSqlCheck)
        {
            String sqlResult = sqlProp.getProperty("RUNSQL");
            if(sqlResult != null)
            {
                boolean isApplied = (new Boolean(sqlResult)).booleanValue();

                if(!isApplied)//No rollback if RUNSQL = 'False'
                {
                    OLogger.println("   [skipped]");
                    return;
                } // if
            } // if
        } // if

        String dbScriptPath = OPatchEnv.getPatchStorageScriptPath(oracleHomePath, cookedPatchID);

        StringBuffer filePath = new StringBuffer(dbScriptPath);
        filePath.append(File.separator);
        filePath.append("SQLPROC_Rollback");
        String rollbackFile = filePath.toString();
        buff = new StringBuffer("");
        dbSids = OPatchEnv.getDBSIDs();
        dbUsers = OPatchEnv.getDBUsers();
        dbPasswds = OPatchEnv.getDBPasswds();
        String[] dbNodes4WRURun = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();

        // A missing or unreadable mapping file stops the rollback before any SID is touched.
        try
        {
            fin = new FileInputStream(rollbackFile);
        } // try
        catch(Exception e)
        {
            // throw the exception to stop the rollback
            buff = new StringBuffer("Mapping file for rollback " + "\"" + rollbackFile + "\"" + " is not opening for " + "input stream");
            buff.append("\n");
            buff.append(e.getMessage());
            buff.append(errorMsg);
            throw new RuntimeException(buff.toString(), e);
        } // catch

        if(mapping == null)
            mapping = new Properties();
        try
        {
            mapping.load(fin);
        } // try
        catch(Exception e)
        {
            // throw the exception to stop the rollback
            buff = new StringBuffer("Unable to load the mapping file " + "\"" + rollbackFile + "\"" + "for rollback ");
            buff.append("\n");
            buff.append(e.getMessage());
            buff.append(errorMsg);
            throw new RuntimeException(buff.toString(), e);
        } // catch
        oraWarnMsg = new StringBuffer("");
        // rbValue is reset for each SID. It becomes true only after a script returns OK
        // status with no text from detectOraError.
        rbValue = "unknown";
        key = "";
        keyBuff = new StringBuffer("");
        String rollbackStatusKey = "";

        for(int i = 0; i < dbSids.length; i++)
        {
            // A null or empty node name, or the local node, selects the SID. Other SIDs are left
            // for their own node.
            if(dbNodes4WRURun[i] == null || dbNodes4WRURun[i].equals("") || dbNodes4WRURun[i].equals(localNode) || dbNodes4WRURun[i].equals("")){
            keyBuff = new StringBuffer();
            keyBuff.append(dbSids[i]);
            keyBuff.append("_");
            keyBuff.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));
            key = keyBuff.toString();
            OLogger.debug(new StringBuffer("KEY IS : "));
            OLogger.debug(keyBuff);
            rollbackStatusKey = keyBuff.append("_RbStatus").toString();
            // Reset for each SID, so a script that fails or throws leaves that SID marked
            // "unknown" instead of inheriting the previous SID's "true".
            rbValue = "unknown";

            // Do a check on the rollback status of the key file as well before running the
            // rollback script.
            String rbStatus = mapping.getProperty(rollbackStatusKey);
            // Skips a SID that an earlier rollback has already completed, so its script does not
            // run again.
            if(rbStatus.equals("true"))//If someone has already rollbacked the procedures
                continue;
            value = mapping.getProperty(key);
            // A SID with no recorded script is skipped silently, and its status is not written.
            if(value == null || value.equals("")) continue;
            try
            {
                SystemCall.ExecReturn ret = null;
                // The database for the SID is started first, and the script runs only if startup
                // succeeds.
                if(SQLUtilities.startupDB(oracleHomePath, OPatchEnv.isSqlMigrate(), dbUsers[i], dbPasswds[i], dbSids[i]))
                    ret = SQLUtilities.runSqlScript(oracleHomePath, value, dbUsers[i], dbPasswds[i], dbSids[i]);
                if(!ret.isOK())
                {
                    buff = new StringBuffer();
                    buff.append("Error returned while executing the script " + "\"" + value + "\"" + " for rollback\n");
                    buff.append("Error Message is : " + ret.getErrorMessage());
                    buff.append("\n");
                    buff.append("Normal Message is : " + ret.getNormalMessage());
                    buff.append("\n");
                    OLogger.debug(buff);
                } // if
                // Detected error text does not stop the loop. It is collected, and the rollback
                // fails after every SID has been tried.
                String oraString = SQLUtilities.detectOraError(ret.getNormalMessage());
                if(!oraString.equals(""))
                {
                    String resourceStr = OLogger.getString("OUI-67261",
                        new Object[]{value, dbSids[i]});
                    oraWarnMsg.append(resourceStr);
                    oraWarnMsg.append("\n");
                    oraWarnMsg.append("Error Information : ");
                    oraWarnMsg.append("\n");
                    oraWarnMsg.append(oraString);
                } // if
                // Mark as rolled back only if the script ran without errors
                if(ret.isOK() && oraString.equals(""))
                {
                    rbValue = "true";
                }
            } // try
            catch(RuntimeException e)
            {
                throw new RuntimeException(e.getMessage() + errorMsg, e);
            } // catch
            finally
            {
                // Runs even when the try block throws, so the SID's status ("true" or "unknown")
                // is saved before the exception leaves the loop. The boolean result of
                // updateMappingFile is not checked.
                updateMappingFile(new File(rollbackFile), rollbackStatusKey, rbValue);
            } // finally
            } // if
        } // for
        // buff is non-empty only if some script returned a non-OK result, and it holds the most
        // recent such message.
        if(!buff.toString().equals(""))
        {
            buff.append(errorMsg);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        } // if
        if(!oraWarnMsg.toString().equals(""))
        {
            // rollback should fail in case of ORA- error
            oraWarnMsg.append(errorMsg);
            OLogger.debug(oraWarnMsg);
            throw new RuntimeException(oraWarnMsg.toString());
        } // if
    } // public void rollback

    /* (non-Javadoc)
     * @see oracle.opatch.Rollbackable#backupForRollback(java.lang.String, java.lang.String)
     */
    public void backupForRollback(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
    {
        File f1 = null;
        File f2 = null;

        StringBuffer buff = new StringBuffer("sqlprocAction::backupForRollback()");
        OLogger.debug(buff);

        String patchLocation = OPatchEnv.getPatchloc();
        String srcFile = getSourceFile(patchLocation);

        f1 = new File(srcFile);
        StringBuffer dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
        dstPath.append(File.separator);
        dstPath.append(this.filePath);
        dstPath.append(File.separator);
        dstPath.append(sqlProcFileName);
        String dstFile = dstPath.toString();
        f2 = new File(dstFile);

        // Example: rollback directory /r with filePath sql and name a.sql gives destination
        // /r/sql/a.sql. Every failure is recorded in backupForRollbackFailureDesc before it
        // propagates.
        if(!srcFile.equals(dstFile))
        {
            if(!(f1.exists() && f1.canRead()))
            {
                buff = new StringBuffer("sqlprocAction::Source procedure sql file \"" + srcFile + "\" does not exist or is not readable");
                OLogger.debug(buff);
                backupForRollbackFailureDesc = buff.toString();
                throw new RuntimeException(buff.toString());
            } // if
            try
            {
                buff = new StringBuffer("sqlProcAction::backupForRollback(): back up ");
                buff.append(srcFile);
                buff.append(" to ");
                buff.append(dstFile);
                OLogger.debug(buff);
                SystemCall.backupFile(f1, f2);
            } // try
            catch(RuntimeException e)
            {
                backupForRollbackFailureDesc = e.getMessage();
                throw e;
            } // catch
        } // if

        String procedureFile = getProcedureTextFile(patchLocation);
        f1 = new File(procedureFile);
        dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
        dstPath.append(File.separator);
        dstPath.append(this.filePath);
        dstPath.append(File.separator);
        dstPath.append(this.sqlProcedureFile);
        dstFile = dstPath.toString();
        f2 = new File(dstFile);

        if(!procedureFile.equals(dstFile))
        {
            if(!(f1.exists() && f1.canRead()))
            {
                buff = new StringBuffer("sqlprocAction::Source procedure text file \"" + procedureFile + "\" does not exist or is not readable");
                OLogger.debug(buff);
                backupForRollbackFailureDesc = buff.toString();
                throw new RuntimeException(buff.toString());
            } // if
            // Any older copy of the list file in the rollback directory is removed before copying.
            if(f2.exists())
            {
                f2.delete();
            } // if
            try
            {
                buff = new StringBuffer("sqlProcAction::backupForRollback(): back up ");
                buff.append(procedureFile);
                buff.append(" to ");
                buff.append(dstFile);
                OLogger.debug(buff);
                SystemCall.backupFile(f1, f2);
            } // try
            catch(RuntimeException e)
            {
                backupForRollbackFailureDesc = e.getMessage();
                throw e;
            } // catch
        } // if
        // The file copies above happen in every session; the database backup needs both SQL
        // running and system writes allowed.
        if(!OPatchEnv.isRunSql())//backup required only if we are running it this session
            return;
        if(!Rules.SystemWrite_continue())
            return;
        try
        {
            backupSqlProcedures(oracleHomePath, cookedPatchID, "SQLPROC_Rollback", "SQLPROC_BackupRollback", ROLLBACK_MODE);
        } // try
        catch(RuntimeException e)
        {
            backupForRollbackFailureDesc = e.getMessage();
            throw e;
        } // catch
        return;
    } // public void backupForRollback

    /* (non-Javadoc)
     * @see oracle.opatch.Rollbackable#getRollbackableDesc(java.lang.String)
     */
    public String getRollbackableDesc(String oracleHomePath, String owningComponent)
    {
        StringBuffer src = new StringBuffer();
        src.append(this.filePath);
        src.append(File.separator);
        src.append(this.sqlProcedureFile);

        String desc = OLogger.getString("OUI-67521",
            new Object[]{nonRollbackableDesc, owningComponent, src.toString()});
        return desc;
    } // end of getRollbackableDesc

    /* (non-Javadoc)
     * @see oracle.opatch.Rollbackable#getRollbackDescription(java.lang.String)
     */
    public String getRollbackDescription(String oracleHomePath)
    {
        StringBuffer src = new StringBuffer();
        src.append(this.filePath);
        src.append(File.separator);
        src.append(this.sqlProcedureFile);

        return "Running the rollback sql procedure script corresponding to backed up procedures " + "\"" + src.toString() + "\"";
    } // end of getRollbackDescription

    /* (non-Javadoc)
     * @see oracle.opatch.Rollbackable#getBackupForRollbackDesc(java.lang.String)
     */
    public String getBackupForRollbackDesc(String oracleHomePath)
    {
        return backupForRollbackFailureDesc;
    } // end of getBackupForRollbackDesc

    /* (non-Javadoc)
     * @see oracle.opatch.Rollbackable#getRollbackScriptEntry(java.lang.String)
     */
    public String getRollbackScriptEntry(String oracleHomePath, String cookedPatchID)
    {
        return "";
    } // end of getRollbackScriptEntry

    /**
     * The leading newline lets this text be appended to other messages on its own line.
     */
    private String getRollbackFailureDesc()
    {
        StringBuffer src = new StringBuffer();
        src.append(this.filePath);
        src.append(File.separator);
        src.append(this.sqlProcFileName);

        String failMessage = "\nOPatch failed to rollback sql procedure scripts for " + "\"" + src.toString() + "\"";
        return failMessage;
    } // end of getRollbackFailureDesc

    /**
     * Decides where the list file is read from, parses it if needed, and writes the USER_SOURCE
     * query script. It returns false, with a reason in nonBackupForRestoreDesc, when parsing or
     * writing fails. With SQL off or writes off it returns true without writing the script.
     */
    public boolean restorable(String oracleHomePath, String cookedPatchID)
	{
        String procedureLocation = "";
		File f = null;
		StringBuffer buff = new StringBuffer("sqlprocAction::restorable()");
		OLogger.debug(buff);
		if(!Rules.SystemWrite_continue())
		return true;

		if(!OPatchEnv.isRunSql())
		{
        	return true;
        }

		String sessionType = OPatchEnv.getSessionType();
		boolean autoRollBack = OPatchEnv.isAutoRollbackBackup();
		// In an apply session with auto-rollback backup, the auto-rollback cooked ID replaces the
		// given one when it is set. backupSqlProcedures makes the same swap, so both use the same
		// storage directory.
		if(sessionType.equals("apply") || OPatchEnv.isNApply())
		{
			if(autoRollBack)
			{
				if(!OPatchEnv.getAutoRollbackCookedPatchID().equals(""))
					cookedPatchID = OPatchEnv.getAutoRollbackCookedPatchID();
			} // if
		} // if

		// && binds tighter than ||, so this is rollback, n-rollback, or (apply or n-apply) with
		// auto-rollback. These cases read the list file from that cooked ID's rollback directory.
		if(sessionType.equals("rollback") || OPatchEnv.isNRollback() || (sessionType.equals("apply") || OPatchEnv.isNApply() ) && autoRollBack)
		{
        	Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        	if(sqlProp != null)
        	{
				String sqlResult = sqlProp.getProperty("RUNSQL");
				if(sqlResult != null)
				{
					boolean isApplied = (new Boolean(sqlResult)).booleanValue();
					if(!isApplied)//No need for backups
					{
						return true;
					} // if
				} // if
			} // if
			StringBuffer dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
			dstPath.append(File.separator);
			dstPath.append(this.filePath);
			dstPath.append(File.separator);
			dstPath.append(this.sqlProcedureFile);
			procedureLocation = dstPath.toString();
		} // if
		else if(sessionType.equals("apply") || OPatchEnv.isNApply())//Here, autorollback should be false
		{
			procedureLocation = getProcedureTextFile(OPatchEnv.getPatchloc());
		} // else

        if(!parseInfo)
        {
        	parseInfo = parseProcedureFile(procedureLocation);
        	if(!parseInfo)
        	{
				buff = new StringBuffer("\nSqlProcedure Action : Unable to parse input procedure file");
				OLogger.debug(buff);
				nonBackupForRestoreDesc = buff.toString();
				return false;
			} // if
		} // if

    	try
    	{
        	// This is where procSqlForRetrieve is set. A failure to write the script becomes a
        	// false result instead of an exception.
        	constructApplyRestoreRollbackBackupSQL(oracleHomePath, cookedPatchID);
        } // try
        catch(RuntimeException e)
        {
			OLogger.printStackTrace(e);
			buff =  new StringBuffer("\nSqlProcedure Action : Unable to successfully create primary sql " + "file for Apply Session to start backup for restore (or) backup for rollback");
			buff.append("\n");
			buff.append(e.getMessage());
			OLogger.debug(buff);
			nonBackupForRestoreDesc = buff.toString();
            return false;
		} // catch

        f = new File(procSqlForRetrieve);
        if(!(f.exists() && f.canRead()))
        {
			buff = new StringBuffer("\nNot able to detect existence or readability of " + "\"" + procSqlForRetrieve + "\"");
			buff.append("\n This sql should have been constructed for backup for restore");
			OLogger.debug(buff);
			nonBackupForRestoreDesc = buff.toString();
			return false;
		} // if
		return true;
	} // end of restorable

	/**
	 * Backs up the current procedure source of every local-node SID into the
	 * SQLPROC_ApplyBackupRestore mapping. Any exception propagates before isBackedUpForRestore is
	 * set.
	 */
	public void backupForRestore(String oracleHomePath, String cookedPatchID)
        throws RuntimeException
	{
        try
        {
            backupSqlProcedures(oracleHomePath, cookedPatchID, "SQLPROC_ApplyBackupRestore", "", RESTORE_MODE);
        } // try
        catch(RuntimeException e)
        {
             throw e;
        } // catch
        isBackedUpForRestore = true;
	} // public void backupForRestore


	/**
	 * Runs the query script on each local-node SID and writes one generated restore script per SID
	 * with output. It records each script's path in a mapping file chosen by session type and
	 * mode. In ROLLBACK_MODE it also writes _RbStatus=false keys and, once per cooked ID, copies
	 * the old mapping file to backupFile. Existing mapping entries are loaded first and written
	 * back together with the new ones.
	 */
	private void backupSqlProcedures(String oracleHomePath, String cookedPatchID, String mainFile, String backupFile,int mode) throws RuntimeException
	{
		FileOutputStream fout = null;
		PrintWriter pTemp = null;
		FileOutputStream fTemp = null;
		String[] dbSids = null;
		Properties mapping = null;
		String modeStr = "";
		String[] refined = null;
		StringBuffer sidBuff = new StringBuffer("");
		StringBuffer buff = new StringBuffer("sqlprocAction::backupSqlProcedures()");
		OLogger.debug(buff);
		if(!OPatchEnv.isRunSql())
		{
        	return;
        }

		if(!Rules.SystemWrite_continue())
		return;

		String sessionType = OPatchEnv.getSessionType();
		boolean autoRollBack = OPatchEnv.isAutoRollbackBackup();
		// In rollback sessions or with auto-rollback backup, nothing is backed up when the stored
		// sql properties show RUNSQL as not true.
		if(sessionType.equals("rollback") || OPatchEnv.isNRollback() || autoRollBack)
		{
        	Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        	if(sqlProp != null)
        	{
				String sqlResult = sqlProp.getProperty("RUNSQL");
				if(sqlResult != null)
				{
					boolean isApplied = (new Boolean(sqlResult)).booleanValue();
					if(!isApplied)//No need for backups
					{
						return;
					} // if
				} // if
			} // if
		} // if

		if(mode == this.RESTORE_MODE)
			modeStr = "restore";
		else if(mode == this.ROLLBACK_MODE)
			modeStr = "rollback";
		SystemCall.ExecReturn[] retObj = null;
		if(sessionType.equals("apply") || OPatchEnv.isNApply())
		{
			if(autoRollBack)
			{
				if(!OPatchEnv.getAutoRollbackCookedPatchID().equals(""))
					cookedPatchID = OPatchEnv.getAutoRollbackCookedPatchID();
			} // if
		} // if

		// When the cooked ID differs from the one last seen by any instance, the static flag is
		// reset. This lets the next ROLLBACK_MODE call copy that ID's mapping file again.
		if(!currentCookedID.equals(cookedPatchID))
		{
			currentCookedID = cookedPatchID;
			isFileBackedUp = false;
		} // if
		try
		{
	  		// Requires procSqlForRetrieve to have been written by
	  		// constructApplyRestoreRollbackBackupSQL. retObj[i] then holds the query output of
	  		// dbSids[i], or null for SIDs on other nodes.
	  		retObj = runSQL(oracleHomePath, procSqlForRetrieve);
		} // try
		catch(RuntimeException e)
		{
			this.nonBackupForRestoreDesc = e.getMessage();
			OLogger.debug(new StringBuffer(e.getMessage()));
			OLogger.printStackTrace(e);
			throw e;
		} // catch
	  	if(retObj == null || retObj.length == 0)
	  	{
			buff =  new StringBuffer("\nBackup for " + modeStr + " Failed. Could not " + "retrieve any of the db contents");
			this.nonBackupForRestoreDesc = buff.toString();
			throw new RuntimeException(buff.toString());
		} // if
		// The storage directory must exist before the mapping file and the generated scripts are
		// created in it.
		boolean isOk = OPatchEnv.setupScriptStorage(oracleHomePath, cookedPatchID);
		if(!isOk)
		{
			buff = new StringBuffer("\nNot able to successfully create 'dbScripts' directory under $ORACLE_HOME/.patch_storage");
			this.nonBackupForRestoreDesc = buff.toString();
			throw new RuntimeException(buff.toString());
		} // if
		String dbScriptPath = OPatchEnv.getPatchStorageScriptPath(oracleHomePath, cookedPatchID);
		boolean autoRollback = OPatchEnv.isAutoRollbackBackup();

		StringBuffer filePath1 = new StringBuffer(dbScriptPath);
		filePath1.append(File.separator);
		filePath1.append(mainFile);

		StringBuffer filePath2 = new StringBuffer(dbScriptPath);
		filePath2.append(File.separator);
		filePath2.append("SQLPROC_RollbackBackupRestore");

		StringBuffer fileBackup = null;

		// The backup path is built only when the one-time copy is still due; the same condition
		// guards its use below.
		if(!isFileBackedUp && mode == ROLLBACK_MODE)
			fileBackup = new StringBuffer(dbScriptPath).append(File.separator).append(backupFile);

		if(mapping == null)
			mapping = new Properties();
		File f1 = new File(filePath1.toString());
		File f2 = new File(filePath2.toString());
		File fGeneral = null;
		String generalPath = "";
		String differ = "";
		// This reads as (not an apply session and not n-apply) or auto-rollback. Rollback-type
		// sessions write SQLPROC_RollbackBackupRestore with prefix R; other sessions write
		// mainFile with prefix RB. For example, apply with RESTORE_MODE and no auto-rollback uses
		// mainFile with prefix A.
		if(!sessionType.equals("apply") && !OPatchEnv.isNApply() || autoRollback)
		{
			if(sessionType.equals("rollback") || OPatchEnv.isNRollback() || autoRollback)
			{
				fGeneral = f2;
				generalPath = filePath2.toString();
				differ = "R";
			} // if
			else
			{
				fGeneral = f1;
				generalPath = filePath1.toString();
				differ = "RB";
			} // else
		} // if
		else
		{
			fGeneral = f1;
			generalPath = filePath1.toString();
			if(mode == this.RESTORE_MODE)
			{
				differ = "A";
			} // if
			else if(mode == this.ROLLBACK_MODE)
			{
				differ = "RB";
			} // else
		}// else
		try//OK, try to create needed file
		{
			// A missing mapping file is created empty, and in that case no copy of an older file
			// is made.
			if(!fGeneral.exists())
			{
				isOk = fGeneral.createNewFile();
				if(!isOk)
				{
					buff = new StringBuffer("\nUnable to create file : " + filePath1 + " for 'Backup for " + modeStr + "'");
					buff.append("\n");
					OLogger.debug(buff);
					this.nonBackupForRestoreDesc = buff.toString();
					throw new RuntimeException(buff.toString());
				} // if
			} // if
			else
			{
				FileInputStream fin = null;
				try
				{
            	 fin = new FileInputStream(fGeneral);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer("Mapping file for backup for " + modeStr + " " + "\"" + generalPath + "\"" + " is not opening for ");
					buff.append("input stream");
					buff.append("\n");
					buff.append(e.getMessage());
					throw new RuntimeException(buff.toString(), e);
				} // catch

				try
				{
					mapping.load(fin);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer("Unable to load the mapping file " + "\"" + generalPath + "\"" + "for backup for " + modeStr + " ");
					buff.append("\n");
					buff.append(e.getMessage());
					throw new RuntimeException(buff.toString(), e);
				} // catch

				// Before an existing mapping file is rewritten in ROLLBACK_MODE, its contents are
				// copied to backupFile. restore in apply mode later copies that file back over
				// SQLPROC_Rollback.
				if(!isFileBackedUp && mode == ROLLBACK_MODE)
				{
					File f3 = new File(fileBackup.toString());
					if(f3.exists())
					{
						f3.delete();
					} // if
					isOk = f3.createNewFile();
					if(!isOk)
					{
						buff = new StringBuffer("\nUnable to back up the existing the file : " + filePath1 + " for " + "ensuring sanity of the script information for rollback");
						buff.append("\n");
						OLogger.debug(buff);
						this.nonBackupForRestoreDesc = buff.toString();
						throw new RuntimeException(buff.toString());
					} // if
					try
					{
						SystemCall.backupFile(fGeneral,f3);
						isFileBackedUp = true;
					} // try
					catch(Exception e)
					{
						buff = new StringBuffer("\nUnable to back up the existing file : " + filePath1 + " for " + "ensuring sanity of the script information for rollback");
						buff.append("\n");
						buff.append(e.getMessage());
						OLogger.debug(buff);
						this.nonBackupForRestoreDesc = buff.toString();
						throw new RuntimeException(buff.toString());
					} // catch
				} // if
			} // else
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer("\nUnable to create file : " + filePath1 + " for 'Backup for " + modeStr + "'");
			buff.append("\n");
			buff.append(e.getMessage());
			OLogger.debug(buff);
			this.nonBackupForRestoreDesc = buff.toString();
			RuntimeException re = new RuntimeException(buff.toString(), e);
			throw re;
		} // catch

		try
		{
			try
			{
				// Opening the stream truncates the mapping file. Its earlier entries are already
				// held in mapping and are written back by store.
				fout = new FileOutputStream(fGeneral);
			} // try
			catch(IOException e)
			{
				buff = new StringBuffer("\nUnable to open output stream for file : " + filePath1 + " for " + "Backup for " + modeStr + "'");
				buff.append("\n");
				buff.append(e.getMessage());
				OLogger.debug(buff);
				this.nonBackupForRestoreDesc = buff.toString();
				RuntimeException re = new RuntimeException(buff.toString(), e);
				throw re;
			} // catch

			// dbSids is indexed like retObj because runSQL filled retObj from the same getter.
			refined = new String[retObj.length];
			dbSids = OPatchEnv.getDBSIDs();
			String key = "";
			String value = "";
			sidBuff = new StringBuffer("");

			// SIDs with a null result (another node) or empty output are skipped entirely: no
			// script, no key, no entry in the SID list.
			for(int i = 0;  i < retObj.length; i++)//Filtering the contents of the database
			{
				if(retObj[i] == null)
					continue;
				String msg = retObj[i].getNormalMessage();
				if(msg == null || msg.equals(""))
					continue;
				refined[i] = constructSQLStringRepresentation(msg);
				// Example: prefix R, key part sql_dir_procs.txt and SID orcl give
				// R_sql_dir_procs.txt_orcl_<timestamp>.sql in the script directory.
				StringBuffer tempSqlFile = new StringBuffer(dbScriptPath);
				tempSqlFile.append(File.separator);
				tempSqlFile.append(differ);
				tempSqlFile.append("_");
				tempSqlFile.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));
				tempSqlFile.append("_");
				tempSqlFile.append(dbSids[i]);
				tempSqlFile.append("_");
				String timeStamp = OLogger.getFormatTimeStamp();
				tempSqlFile.append(timeStamp);
				tempSqlFile.append(".sql");
				File tempObj = new File(tempSqlFile.toString());
				try
				{
					tempObj.createNewFile();
					fTemp = new FileOutputStream(tempObj);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer("\nUnable to create the sql file : " + tempSqlFile + " for 'Backup for " + modeStr +"'");
					buff.append("\n");
					buff.append("This sql file was attempted to be created for SID " + "\"" + dbSids[i] + "\"" + "\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					this.nonBackupForRestoreDesc = buff.toString();
					// Mark the rollback status of this SID as unknown
					if(mode == this.ROLLBACK_MODE)
					{
						StringBuffer keyBuff = new StringBuffer(dbSids[i]);
						keyBuff.append("_");
						keyBuff.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));
						keyBuff.append("_RbStatus");
						mapping.setProperty(keyBuff.toString(), "unknown");
					} // if
					RuntimeException re = new RuntimeException(buff.toString(), e);
					throw re;
				} // catch
				// Autoflush makes println write the whole generated script to the file
				// immediately.
				pTemp  = new PrintWriter(fTemp,true);
				pTemp.println(refined[i]);
				StringBuffer keyBuff = new StringBuffer(dbSids[i]);
				keyBuff.append("_");
				keyBuff.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));
				key = keyBuff.toString();
				value = tempSqlFile.toString();
				// Maps the SID's key to the new script, replacing any path recorded for that SID
				// by an earlier backup.
				mapping.setProperty(key,value);
				if(mode == this.ROLLBACK_MODE)
				{
					StringBuffer rbBuff = new StringBuffer(keyBuff.toString());
					rbBuff.append("_RbStatus");
					key = rbBuff.toString();
					value = "false";
					mapping.setProperty(key,value);
				} // if
				if(!sidBuff.toString().equals(""))
				{
					sidBuff.append(",");
				} // if
				sidBuff.append(dbSids[i]);
			} // for
			// Added key to record the SIDs associated with the existing properties
			mapping.setProperty("SID", sidBuff.toString());
			try
			{
				// Writes back all loaded entries plus the new ones with no header comment, then
				// closes the mapping file.
				mapping.store(fout,null);
				fout.close();
			} // try
			catch(Exception e)
			{
				buff = new StringBuffer("\nProblem with storing mapping information for 'Backup for " + modeStr + "' \n" + "in the file " + "\"" + generalPath + "\"");
				buff.append("\n");
				buff.append(e.getMessage());
				OLogger.debug(buff);
				this.nonBackupForRestoreDesc = buff.toString();
				RuntimeException re = new RuntimeException(buff.toString(), e);
				throw re;
			} // catch

		} // try
		catch(RuntimeException e)
		{
			throw e;
		} // catch
		return;
	} // private void backupSqlProcedures

	/**
	 * Joins the non-empty segments of filePath and the file name with underscores. Example:
	 * sql/dir and procs.txt give sql_dir_procs.txt. An empty path gives just the file name, and
	 * leading or doubled separators add no empty segments.
	 */
	private String getKeyFilePathRep(String filePath, String fileName)
	{
		StringBuffer buff = new StringBuffer();
		StringTokenizer strTok = new StringTokenizer(filePath,File.separator);
		while(strTok.hasMoreTokens())
		{
			String temp = strTok.nextToken();
			if(temp != null)
			{
				if(!temp.equals(""))
				{
					buff.append(temp);
					buff.append("_");
				} // if
			} // if
		} // while
		buff.append(fileName);
		return buff.toString();
	} // private void getKeyFilePathRep

	/*
	 * Runs the restore scripts backed up for an apply session (backup for restore)
	 * or for a rollback session (backup for rollback)
	 */
	public void restore(String oracleHomePath, String sessionID, boolean apply, boolean rollback, String cookedPatchID)
        throws RuntimeException
	{
		FileInputStream fin = null;
		StringBuffer buff = null;
		String[] dbSids = null;
		String[] dbUsers = null;
		Properties p = null;
		ArrayList keys = new ArrayList();
		String restoreFile = null;
		String[] dbPasswds = null;
		StringBuffer oraMsg = null;
		StringBuffer fileMsg = null;
		StringBuffer keyBuff = null;
		StringBuffer retMsg = null;
		String key = null;
		boolean applyMode = true;
		boolean failRestore = false;
		//Initial processing
		buff = new StringBuffer("Sql Proc Action::restore()");
		OLogger.debug(buff);
		String errorMsg = getRestoreFailureDesc();
		// Computed before the early returns; it locates both the mapping files and the files
		// restored at the end.
		String dbScriptPath = OPatchEnv.getPatchStorageScriptPath(oracleHomePath, cookedPatchID);
		buff = new StringBuffer("Calling restore() with Cooked ID " + cookedPatchID +" and ");
		buff.append("with (apply = " + apply + ", rollback = " + rollback + ")");
		OLogger.debug(buff);
		if(!OPatchEnv.isRunSql())
		return;

		if(!Rules.SystemWrite_continue())
		return;

		if(!this.isBackedUpForRestore)
		{
			buff = new StringBuffer("No restore due to backup boolean being false");
			OLogger.debug(buff);
			return;
		} // if
		//If apply and rollback are both false, then restore should not progress
		if(!apply && !rollback)
		{
			buff = new StringBuffer();
			buff.append(errorMsg);
			buff.append("\n");
			buff.append("Not able to restore as restore() method was not able ");
			buff.append("to detect if it was an apply,rollback or auto-rollback");
			buff.append("\n");
			throw new RuntimeException(buff.toString());
		} // if
		// Apply mode needs apply true and rollback false. Example: apply and rollback both true
		// select rollback mode and the SQLPROC_RollbackBackupRestore mapping.
		applyMode = apply && !rollback;
		StringBuffer restoreFilePath = new StringBuffer(dbScriptPath);
		restoreFilePath.append(File.separator);
		if(applyMode)
		{
			restoreFilePath.append("SQLPROC_ApplyBackupRestore");
		} // if
		else
		{
			// In rollback mode, nothing is restored when the stored sql properties show RUNSQL as
			// not true.
			Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
			if(sqlProp != null)
			{
				String sqlResult = sqlProp.getProperty("RUNSQL");
				if(sqlResult != null)
				{
					boolean isApplied = (new Boolean(sqlResult)).booleanValue();

					if(!isApplied)//No restore needed if RUNSQL = 'False'
					{
						return;
					} // if
				} // if
			} // if
			restoreFilePath.append("SQLPROC_RollbackBackupRestore");
		} // else

		restoreFile = restoreFilePath.toString();
		buff = new StringBuffer("");
		dbSids = OPatchEnv.getDBSIDs();
		dbUsers = OPatchEnv.getDBUsers();
		dbPasswds = OPatchEnv.getDBPasswds();
        String[] dbNodes4WRURun = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();

		try
		{
			fin = new FileInputStream(restoreFile);
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer();
			buff.append(errorMsg);
			buff.append("\n");
			buff.append("Mapping file for restore " +  "\"" + restoreFile + "\"" + " is not opening for " + "input stream");
			buff.append("\n");
			buff.append(e.getMessage());
			OLogger.debug(buff);
			throw new RuntimeException(buff.toString(), e);
		} // catch

		p = new Properties();
		try
		{
			p.load(fin);
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer();
			buff.append(errorMsg);
			buff.append("Unable to load the mapping file " + "\"" + restoreFile + "\"" + "for restore");
			buff.append("\n");
			buff.append(e.getMessage());
			OLogger.debug(buff);
			throw new RuntimeException(buff.toString(), e);
		} // catch
		oraMsg = new StringBuffer("");
		retMsg = new StringBuffer("");
		fileMsg = new StringBuffer("");

		for(int i = 0; i < dbSids.length; i++)
		{
            // Uses the same node filter as runSQL, so the SIDs restored here are the ones the
            // backup ran on.
            if(dbNodes4WRURun[i] == null || dbNodes4WRURun[i].equals("") || dbNodes4WRURun[i].equals(localNode) || dbNodes4WRURun[i].equals(""))
              {
			keyBuff = new StringBuffer(dbSids[i]);
			keyBuff.append("_");
			keyBuff.append(getKeyFilePathRep(this.filePath, this.sqlProcedureFile));
			key = keyBuff.toString();
			keyBuff = keyBuff.append("_RbStatus");
			// Status keys are collected for every local SID, even one with no restore script.
			// Rollback mode later resets each collected key that exists.
			keys.add(keyBuff.toString());
			OLogger.debug(new StringBuffer("Key is : "));
			OLogger.debug(new StringBuffer(key));
			String value = p.getProperty(key);
			OLogger.debug(new StringBuffer("Restore Sql to run is : "));
			OLogger.debug(new StringBuffer(String.valueOf(value)));
			// A missing script is recorded and marks the restore as failed, but the remaining SIDs
			// are still processed.
			if(value == null || value.equals(""))
			{
				buff = new StringBuffer();
				buff.append("No sql file for restore is found for the SID " + "\"" + dbSids[i] + "\"");
				buff.append("\n");
				OLogger.debug(buff);
				fileMsg.append(buff);
				failRestore = true;
				continue;
			} // if
			try
			{
				SystemCall.ExecReturn ret = null;
				// The database is started before the script runs, as in runSQL and rollback.
				if(SQLUtilities.startupDB(oracleHomePath, OPatchEnv.isSqlMigrate(), dbUsers[i], dbPasswds[i], dbSids[i]))
					ret = SQLUtilities.runSqlScript(oracleHomePath, value, dbUsers[i], dbPasswds[i], dbSids[i]);
				if(!ret.isOK())
				{
					buff = new StringBuffer();
					buff.append("Error returned while executing the script " + "\"" + value + "\"" + " for restore\n");
					buff.append("Error Message is : " + ret.getErrorMessage());
					buff.append("\n");
					buff.append("Normal Message is : " + ret.getNormalMessage());
					buff.append("\n");
					OLogger.debug(buff);
					retMsg.append(buff);
					failRestore = true;
				} // if
				String oraString = SQLUtilities.detectOraError(ret.getNormalMessage());
				if(!oraString.equals(""))
				{
					String resourceStr = OLogger.getString("OUI-67261",
                        new Object[]{value, dbSids[i]});
					oraMsg.append(errorMsg);
					oraMsg.append("\n");
					oraMsg.append(resourceStr);
					oraMsg.append("\n");
					oraMsg.append("Error Information : ");
					oraMsg.append("\n");
					oraMsg.append(oraString);
					oraMsg.append("\n");
					OLogger.debug(oraMsg);
					failRestore = true;
				} // if
			} // try
			catch(Exception e)
			{
				buff = new StringBuffer();
				buff.append(errorMsg);
				buff.append("\n");
				buff.append(e.getMessage());
				OLogger.debug(buff);
				throw new RuntimeException(buff.toString(), e);
			} // catch
            }
		} // for
		// Collected problems are reported together, in a fixed order: missing scripts, non-OK
		// returns, then detected error text.
		if(failRestore)
		{
			buff = new StringBuffer(errorMsg);
			buff.append("\n");
			buff.append(fileMsg);
			buff.append(retMsg);
			buff.append(oraMsg);
			throw new RuntimeException(buff.toString());
		} // if

		if(applyMode)//Means it was an apply session
		{
			String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
			String backupSqlPropertyFilePath = OPatchEnv.getBackupSqlPropertyFilePath(oracleHomePath, cookedPatchID);

			File fBackupSql = new File(backupSqlPropertyFilePath);

			// Undoing an apply: the sql property file is restored from its backup copy if one
			// exists. Otherwise the file created during the apply is deleted.
			if(fBackupSql.exists())
			{
				OLogger.debug(new StringBuffer("Re-copying backed up rollback file to its original location..."));
				File fSql = new File(sqlPropertyFilePath);
				try
				{
					SystemCall.backupFile(fBackupSql,fSql);
				} // try
				catch(RuntimeException e)
				{
					buff = new StringBuffer(errorMsg);
					buff.append("\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					throw new RuntimeException(buff.toString(), e);
				} // catch
			} // if
			else
			{
				OLogger.debug(new StringBuffer("Deleting the sqlproperties file..."));
				File fSql = new File(sqlPropertyFilePath);
				if(fSql.exists())
				{
					boolean ok = fSql.delete();
					if(!ok)
					{
						buff = new StringBuffer("Unable to delete the sqlproperties file created during apply");
						OLogger.debug(buff);
						throw new RuntimeException(buff.toString());
					} // if
				} // if
			} // else

			StringBuffer backupRollbackFilePath = new StringBuffer(dbScriptPath);
			backupRollbackFilePath.append(File.separator);
			backupRollbackFilePath.append("SQLPROC_BackupRollback");

			// Restores the rollback mapping from the copy that backupSqlProcedures saved before
			// rewriting it in ROLLBACK_MODE.
			File fBackupRollback = new File(backupRollbackFilePath.toString());
			if(fBackupRollback.exists())
			{
				StringBuffer rollbackFilePath = new StringBuffer(dbScriptPath);
				rollbackFilePath.append(File.separator);
				rollbackFilePath.append("SQLPROC_Rollback");

				File fRollback = new File(rollbackFilePath.toString());
				try
				{
					SystemCall.backupFile(fBackupRollback,fRollback);
				} // try
				catch(RuntimeException e)
				{
					buff = new StringBuffer(errorMsg);
					buff.append("\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					throw new RuntimeException(buff.toString(), e);
				} // catch
			} // if
		} // if
		else//It was a rollback session
		{
			StringBuffer updateRollbackFile = new StringBuffer(dbScriptPath);
			updateRollbackFile.append(File.separator);
			updateRollbackFile.append("SQLPROC_Rollback");

			File f = new File(updateRollbackFile.toString());
			FileInputStream fRollbackIn = null;
			Properties pRollback = null;
			if(f.exists())
			{
				OLogger.debug(new StringBuffer("Trying to switch rollback file statuses..."));
				try
				{
					fRollbackIn = new FileInputStream(f);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer(errorMsg);
					buff.append("\n");
					buff.append("Mapping file for rollback " + "\"" + updateRollbackFile.toString() + "\"" + " is not opening for " + "input stream");
					buff.append("\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					throw new RuntimeException(buff.toString(), e);
				} // catch

				try
				{
					pRollback = new Properties();
					pRollback.load(fRollbackIn);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer(errorMsg);
					buff.append("\n");
					buff.append("Unable to load the mapping file (rollback) " + "\"" + updateRollbackFile.toString() + "\"");
					buff.append("\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					throw new RuntimeException(buff.toString(), e);
				} // catch

				// Only keys already present are set to "false", so rollbackable and rollback treat
				// those SIDs as pending again.
				for(int i = 0; i < keys.size(); i++)
				{
					String key1 = (String)keys.get(i);
					String value = pRollback.getProperty(key1);
					if(value != null)
					{
						pRollback.setProperty(key1, "false");
					} // if
				} // for
				try
				{
					// Rewrites the whole rollback mapping file with the updated statuses.
					FileOutputStream fout = new FileOutputStream(f);
					pRollback.store(fout,null);
				} // try
				catch(Exception e)
				{
					buff = new StringBuffer(errorMsg);
					buff.append("\n");
					buff.append("Unable to restore the updated rollback information to rollback file");
					buff.append(" " + "\"" + updateRollbackFile.toString() + "\"");
					buff.append("\n");
					buff.append(e.getMessage());
					OLogger.debug(buff);
					throw new RuntimeException(buff.toString());
				} // catch
			} // if
		} // else
		return;
	} // public void restore

	private String getRestoreFailureDesc()
	{
		StringBuffer src = new StringBuffer();
		src.append(this.filePath);
		src.append(File.separator);
		src.append(this.sqlProcFileName);
		String failMessage = "\nRestore failed for " + "\"" + src.toString() + "\"";
		return failMessage;
	} // end of getRestoreFailureDesc

	/**
	 * Prefixes the recorded reason with the list-file path. The recorded reasons usually start
	 * with a newline, which puts them on their own line.
	 */
	public String getBackupForRestoreDesc(String oracleHomePath, String cookedPatchID)
	{
		StringBuffer src = new StringBuffer();
		src.append(this.filePath);
		src.append(File.separator);
		src.append(this.sqlProcedureFile);

		StringBuffer buff = new StringBuffer("Unable to backup procedures corresponding to file " + "\"" + src.toString() + "\"");
		buff.append(this.nonBackupForRestoreDesc);

		return buff.toString();
	} // end of return string


	/**
	 * Returns one result per configured SID, in SID order; SIDs on other nodes get null. It throws
	 * when no SIDs are configured, on a startup failure, or on the first non-OK return. After
	 * running every selected SID, it also throws if any output contained detected error text.
	 */
	private SystemCall.ExecReturn[] runSQL(String oracleHomePath,  String sqlFile) throws RuntimeException
	{
		SystemCall.ExecReturn[] retObj = null;
		StringBuffer oraWarnMsg = new StringBuffer("");
		StringBuffer buff = new StringBuffer("SQLProcAction::runSQL()");
		buff.append("\nNow, let's connect to DB and run the sql : " + sqlFile);
		OLogger.debug(buff);
        String localNode = OPatchEnv.getLocalNode();
		String[] dbSids = OPatchEnv.getDBSIDs();
		String[] dbUsers = OPatchEnv.getDBUsers();
		String[] dbPasswds = OPatchEnv.getDBPasswds();
		String[] dbNodes4WRURun = OPatchEnv.getDBNodes();
		if(dbSids == null || dbSids.length < 1)
		{
			RuntimeException re = new RuntimeException("SqlProcAction : Database SIDs are not provided.");
			throw re;
		} // if

		// The array has the same length as dbSids, so callers can index results, SIDs, users and
		// passwords with the same index.
		retObj = new SystemCall.ExecReturn[dbSids.length];
		for(int sidIter = 0; sidIter < dbSids.length; sidIter++)
		{
            if(dbNodes4WRURun[sidIter] == null || dbNodes4WRURun[sidIter].equals("") || dbNodes4WRURun[sidIter].equals(localNode) || dbNodes4WRURun[sidIter].equals("")){
			SystemCall.ExecReturn ret = null;
			try
			{
				if(SQLUtilities.startupDB(oracleHomePath, OPatchEnv.isSqlMigrate(), dbUsers[sidIter],dbPasswds[sidIter],dbSids[sidIter]))
					ret = SQLUtilities.runSqlScript(oracleHomePath, sqlFile, dbUsers[sidIter], dbPasswds[sidIter], dbSids[sidIter]);
				else
				{
					// The SQL DB error flag is set before the exception. The catch below rethrows
					// it with "SQL Script failed." added to the message.
					OPatchEnv.setSqlDBError(true);//set this flag as no changes have happened so far !
					RuntimeException re = new RuntimeException("Unable to startup the DB " + "\"" + dbSids[sidIter] + "\"");
					throw re;
				} // else
			} // try
			catch(Exception e)
			{
				buff = new StringBuffer("sqlprocAction::runSQL()\n");
				buff.append("    " + e.getMessage());
				OLogger.debug(buff);
				RuntimeException re = new RuntimeException("SQL Script failed. " + e.getMessage(), e);
				throw re;
			} // catch
            // A non-OK return stops the loop at once, so later SIDs are not run.
            boolean ok = ret.isOK();
			buff = new StringBuffer(ret.toString());
			OLogger.debug(buff);
			if(!ok)
			{
				buff = new StringBuffer("Execution of SQL Script " + "\"" + sqlFile + "\"" + " results in " + "error code returned.");
				buff.append("\n");
				buff.append(ret.getErrorMessage());
				throw new RuntimeException(buff.toString());
			} // if
			String oraString = SQLUtilities.detectOraError(ret.getNormalMessage());
			if(!oraString.equals(""))
			{
				String resourceStr = OLogger.getString("OUI-67261",
                    new Object[]{sqlFile, dbSids[sidIter]});
				oraWarnMsg.append(resourceStr);
				oraWarnMsg.append("\n");
				oraWarnMsg.append("Error Information : ");
				oraWarnMsg.append("\n");
				oraWarnMsg.append(oraString);
			} // if
			retObj[sidIter] = ret;
            }
            else{
              retObj[sidIter] = null;
            }
		} // for
		// Error text from any SID fails the whole call after every selected SID has run, and sets
		// the SQL DB error flag.
		if(!oraWarnMsg.toString().equals(""))
		{
			OPatchEnv.setSqlDBError(true);
			throw new RuntimeException(oraWarnMsg.toString());
		} // if
		return retObj;
	} // end of run sql

	/**
	 * Turns USER_SOURCE query output into a runnable script. Example with procInfo [P1, P2]:
	 * output "PROCEDURE P1 IS\nBEGIN NULL; END;\n\n2 rows selected.\n" becomes "DROP PROCEDURE
	 * P2;\n", then "CREATE OR REPLACE PROCEDURE P1 IS\nBEGIN NULL; END;\n/\n", then "\nEXIT;".
	 */
	private String constructSQLStringRepresentation(String input)
	{
		String inProcess = "";
		String matchingPattern = "";
		String frontPortion = "";
		String lastPortion = "";
		String middlePortion = "";
		int length = 0;
		StringBuffer temp = new StringBuffer();
		// Null output yields a script that only exits.
		if(input == null)
			return "EXIT;";
		inProcess = input;
		//Get rid of any instances of the patterns
		inProcess = inProcess.replaceAll("[\n]*[0-9]*[ ]*[r|R]ows [s|S]elected.[\n]*","");
		inProcess = inProcess.replaceAll("[\n]*[n|N]o [r|R]ows [s|S]elected[\n]*","");
		inProcess = inProcess.replaceAll("[\n]*[n|N]o [r|R]ows [s|S]elected.[\n]*","");

		// Every occurrence of "PROCEDURE " gains the CREATE OR REPLACE prefix, so each stored
		// definition re-creates its procedure when run.
		inProcess = inProcess.replaceAll("PROCEDURE ","CREATE OR REPLACE PROCEDURE ");

		/*
		 * Terminate every procedure definition with a "/" line so that
		 * the script can be run as it is
		 */
		inProcess = inProcess.trim();
		int firstOccurrence = inProcess.indexOf("CREATE OR REPLACE PROCEDURE ");
		int lastOccurrence = inProcess.lastIndexOf("CREATE OR REPLACE PROCEDURE ");
		// With no definitions, all three portions stay empty. The script then holds only DROP
		// lines and EXIT, and any other output text is discarded.
		if(firstOccurrence == -1)
		{
			//No procedure definitions, nothing to terminate
		} // if
		else
		{
			temp.append("\n");
			temp.append("/");
			temp.append("\n");
			length = "CREATE OR REPLACE PROCEDURE ".length();
			frontPortion = inProcess.substring(0,(firstOccurrence+length));
			// With a single definition, the terminator goes after the rest of the text. With
			// several, the middle part runs from the first prefix's end to the last prefix's end,
			// and each prefix inside it gets "\n/\n" inserted before it. For example, the
			// definitions of A then B become "...A body\n/\nCREATE OR REPLACE PROCEDURE B
			// body\n/\n".
			if(firstOccurrence == lastOccurrence)
			{
				middlePortion = inProcess.substring((firstOccurrence+length));
				middlePortion = middlePortion.concat(temp.toString());
			} // if
			else
			{
				middlePortion = inProcess.substring((firstOccurrence+length),(lastOccurrence+length));
				lastPortion = inProcess.substring((lastOccurrence+length));
				lastPortion = lastPortion.concat(temp.toString());
				middlePortion = middlePortion.replaceAll("CREATE OR REPLACE PROCEDURE ",(temp.toString()+"CREATE OR REPLACE PROCEDURE "));
			} // else
		} // else
		inProcess = "";
		inProcess = frontPortion + middlePortion + lastPortion;

		//Drop the procedures whose definitions are not found in the
		//retrieved database contents
		StringBuffer finalStr = new StringBuffer();
		// A listed procedure with no definition in the output did not exist before the patch, so
		// the script drops it. Restoring then removes procedures the patch created.
		for(int i = 0; i < procInfo.size(); i++)
		{
			String procName = (String)procInfo.get(i);
			matchingPattern = "CREATE OR REPLACE PROCEDURE " + procName.trim();
			int indexValue = inProcess.indexOf(matchingPattern);
			if(indexValue == -1)//This means not found
			{
				finalStr.append("DROP PROCEDURE ");
				finalStr.append(procName.trim());
				finalStr.append(";");
				finalStr.append("\n");
			} // if
		} // for
		finalStr.append(inProcess);
		finalStr.append("\n");
		finalStr.append("EXIT;");
		return finalStr.toString();
	} // private String constructSQLStringRepresentation

	/*
	 * The below are the Interface methods for ConflictDetectable
	 */
	public	boolean conflictDetectable(String oracleHomePath)
	{
		StringBuffer buff = new StringBuffer("sqlprocAction::conflictDetectable()");
		OLogger.debug(buff);
		if(!OPatchEnv.isRunSql())
		{
          return false;
        }
        return true;
	} // end of conflictDetectable()

	/**
	 * Reports procedure names rather than files, in list order. An empty or unset list is an
	 * error.
	 */
	public String[] filesTouched(String oracleHomePath) throws RuntimeException
	{
		String[] proceduresTouched = null;
		ArrayList procList = getProcedureList();
		if(procList == null || procList.size() == 0)
			throw new RuntimeException("Unable to get the procedure List for the sql proc action");
		proceduresTouched = new String[procList.size()];
		for(int i =0; i < proceduresTouched.length; i++)
			proceduresTouched[i] = (String)procList.get(i);
		return proceduresTouched;
	} // filesTouched

	/**
	 * Compares this action's procedures with those of every sqlprocAction in each one-off. It
	 * returns the shared names across all one-offs, joined by commas, and logs a summary for each
	 * one-off with conflicts. A one-off with no actions at all is an error.
	 */
	public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs) throws RuntimeException
	{
		StringBuffer retBuff = new StringBuffer("");
		StringBuffer conflictProc = new StringBuffer("");
		StringBuffer buff = new StringBuffer("sqlprocAction::checkConflict()");
		OLogger.debug(buff);

		if(!OPatchEnv.isRunSql())
          return "";

		String[] proceduresTouchedLocal = null;
		try
		{
		proceduresTouchedLocal = filesTouched(oracleHomePath);
		} // try
		catch(RuntimeException e)
		{
			throw e;
		} // catch
		for(int i = 0; i < oneoffs.length; i++)
		{
			PatchAction[] pas = oneoffs[i].getPatchActions();
			StringBuffer collectProcedures = new StringBuffer("");
			if(pas == null || pas.length == 0)
			{
				throw new RuntimeException("The patch action array is null or empty for the one off " + "\"" + oneoffs[i].getID() + "\"");
			} // if
			for(int j = 0; j < pas.length; j++)
			{
				PatchAction cur = pas[j];
				if(cur instanceof sqlprocAction)
				{
					sqlprocAction procAction = (sqlprocAction)cur;
					String[] proceduresTouchedAction = null;
					try
					{
						proceduresTouchedAction = procAction.filesTouched("");
					} // try
					catch(RuntimeException e)
					{
					  throw e;
					 } // catch
					String conflictProcedures = compareStringArray(proceduresTouchedLocal, proceduresTouchedAction);
					// A comma is added only when both the running result and the new result are
					// non-empty, so empty comparisons add no stray separators to the overall
					// result.
					if(!conflictProc.toString().equals("") && !conflictProcedures.equals(""))
					{
						conflictProc.append(",");
						collectProcedures.append(",");
					} // if
					collectProcedures.append(conflictProcedures);
					conflictProc.append(conflictProcedures);
				} // if
			} // for
			if(!collectProcedures.toString().equals(""))
			{
				retBuff.append("Procedure conflict with " + oneoffs[i].getID());
				retBuff.append("\n");
				retBuff.append("Conflicting procedures are " + "\"" + collectProcedures.toString() + "\"");
				retBuff.append("\n");
				OLogger.debug(retBuff);
			} // if
		} // for
		return conflictProc.toString();
	} // end of checkConflict(ArrayList)

	/**
	 * Lists, in the first array's order, each item that also appears in the second, joined by
	 * commas. Example: [A, B, C] and [C, A] give "A,C". A null or empty array gives "".
	 */
	private String compareStringArray(String[] firstArray, String[] secondArray)
	{
		StringBuffer retBuff = new StringBuffer("");
		if(firstArray == null || secondArray == null)
		return retBuff.toString();
		if(firstArray.length == 0 || secondArray.length == 0)
		return retBuff.toString();
		for(int i = 0; i < firstArray.length; i++)
		{
			String firstItem = firstArray[i];
			for(int j = 0; j < secondArray.length; j++)
			{
				String secondItem = secondArray[j];
				if(firstItem.equals(secondItem))
				{
					if(!retBuff.toString().equals(""))
						retBuff.append(",");
					retBuff.append(firstItem);
					break;
				} // if
			} // for
		} // for
		return retBuff.toString();
	} // private String compareStringArray(String[], String[])

	/**
	 * Returns false without changes when the file is null, missing, unreadable or unwritable, the
	 * key is empty, or the value is null. Otherwise it reloads the file, sets one key and rewrites
	 * the whole file. Any exception is logged and turned into false.
	 */
	private boolean updateMappingFile(File mappingFile, String key, String value)
	{
		StringBuffer buff = new StringBuffer("sqlprocAction::updateMappingFile()");
		OLogger.debug(buff);
		Properties p = new Properties();
		if(mappingFile == null)
		return false;
		if(!(mappingFile.exists() && mappingFile.canWrite() && mappingFile.canRead()))
		{
			return false;
		} // if
		if(key == null || key.equals(""))
		return false;
		if(value == null)
		return false;
		try
		{
			p.load(new FileInputStream(mappingFile));
			p.setProperty(key,value);
			FileOutputStream fout = new FileOutputStream(mappingFile);
			p.store(fout,null);
			fout.close();
			return true;
		} // try
		catch(Exception e)
		{
			buff = new StringBuffer("Unable to update the mapping file " + "\"" +  mappingFile.getAbsolutePath()  + "\" ");
			buff.append("with key " + "\"" + key +"\"" + " and value " + "\"" + value + "\"");
			OLogger.debug(buff);
			OLogger.debug(new StringBuffer(e.getMessage()));
			OLogger.printStackTrace(e);
			return false;
		} // catch
	}//private boolean updateMappingFile

  /**
   * Repeats backupForRollback's two source/destination checks for the script and the list file
   * without copying anything.
   */
  public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID)
    throws RuntimeException
  {
    int fileNumber = 0;
    File f1 = null;
    File f2 = null;

    String patchLocation = OPatchEnv.getPatchloc();
    String srcFile = getSourceFile(patchLocation);

    f1 = new File(srcFile);
    StringBuffer dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
    dstPath.append(File.separator);
    dstPath.append(this.filePath);
    dstPath.append(File.separator);
    dstPath.append(sqlProcFileName);
    String dstFile = dstPath.toString();
    f2 = new File(dstFile);

    if(!srcFile.equals(dstFile))
    {
      if((f1.exists() && f1.canRead()))
      {
        fileNumber++;
      } // if
    } // if

    String procedureFile = getProcedureTextFile(patchLocation);
    f1 = new File(procedureFile);
    dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
    dstPath.append(File.separator);
    dstPath.append(this.filePath);
    dstPath.append(File.separator);
    dstPath.append(this.sqlProcedureFile);
    dstFile = dstPath.toString();
    f2 = new File(dstFile);

    if(!procedureFile.equals(dstFile))
    {
      if((f1.exists() && f1.canRead()))
      {
        fileNumber++;
      } // if
    } // if
    return 0;
  } // public void getBackupForRollbackFileNumber

} // end of SqlprocAction
