/*
 * Copies a SQL script from the patch's files area into the Oracle home and runs it against each
 * configured database instance on the local node, during apply, rollback or both. The constructor
 * reads paired name/value lists into a script name, a relative directory and two run flags. The
 * path helpers combine these into three locations: the source under the patch location, the
 * destination under the Oracle home, and the backup under the rollback directory. applicable()
 * checks permissions and stores a failure reason that getApplicableDesc() later reports. apply()
 * copies the file and then may call updateDBInstances(); rollback() only runs the script copy
 * already in the home.
 */
package oracle.opatch.opatchactions;

import java.io.File;
import java.util.ArrayList;

import oracle.opatch.Applicable;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchProperty;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.RemoteShellPropagate;
import oracle.opatch.Rollbackable;
import oracle.opatch.Rules;
import oracle.opatch.SQLUtilities;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;

/**
 * One instance stands for one SQL action of a patch component, built with the line number passed
 * to the superclass. It serves apply, rollback and remote propagation through the implemented
 * interfaces.
 */
public class sqlAction extends PatchAction implements Applicable, Rollbackable,
                                                      RemoteShellPropagate {


    /**
     * Script file name; it is the last element of every source, destination and backup path built
     * here, and it is never null after construction.
     */
    private String sqlName;
    /**
     * Script directory relative to the Oracle home and to the patch's files directory, stored with
     * platform separators; never null after construction.
     */
    private String filePath;
    /**
     * Whether the script runs during apply; the file is copied by apply() even when this is false.
     */
    private boolean runForApply;
    /**
     * Whether the script runs during rollback; the constructor rejects the case where both flags
     * are false.
     */
    private boolean runForRollback;
    /**
     * Reason from the last failed applicable() call; it stays null until a check fails, and
     * getApplicableDesc() prefixes it to its message.
     */
    private String nonApplicableDesc;
    private String nonRollbackableDesc;

    /**
     * Mode values passed to updateDBInstances(); they only select which start message is logged
     * per SID, and they are compared by value.
     */
    public int APPLY_MODE = 0;
    public int ROLLBACK_MODE = 1;

    /**
     * Builds the action from paired argument lists, where index i of argNames names the value at
     * index i of argValues. It requires "name" and "file_path", and it defaults both run flags to
     * true.
     */
    public sqlAction(PatchComponent pc, ArrayList argNames, ArrayList argValues,
                     Integer lineNumber) throws NullPointerException, Exception,
                                                RuntimeException {
        super(pc, lineNumber.intValue());
        String sqlName = null;
        String filePath = null;
        boolean apply = true;
        boolean rollback = true;

        // The lists are paired by index, so a length mismatch would misalign names and values.
        if (argNames.size() != argValues.size())
            throw new RuntimeException("Unknown arguments passed for sqlAction");

        // Unknown names are ignored, and a repeated name overwrites the earlier value. Any flag
        // value other than exactly "true" yields false, so "TRUE" or "yes" disables that mode.
        for (int i = 0; i < argNames.size(); i++) {
            String arg = (String)argNames.get(i);
            String val = (String)argValues.get(i);
            if (arg.equals("name"))
                sqlName = val;
            if (arg.equals("file_path"))
                filePath = val;
            if (arg.equals("apply"))
                apply = (val.equals("true") ? true : false);
            if (arg.equals("rollback"))
                rollback = (val.equals("true") ? true : false);
        }

        // Both values are required. If both are missing, the exception message reads "The sql
        // action is nullThe sql file name is nullThe file path is null", because the parts are
        // joined without separators.
        if (sqlName == null || filePath == null) {
            String errMsg = "The sql action is null";
            if (sqlName == null) {
                errMsg += "The sql file name is null";
            }
            if (filePath == null) {
                errMsg += "The file path is null";
            }
            NullPointerException ne = new NullPointerException(errMsg);
            throw ne;
        }

        //at least one of apply/rollback has to be true
        if (!apply && !rollback) {
            StringBuffer buff =
                new StringBuffer("sqlAction should have atleast");
            buff.append("\"apply\" or \"rollback\" set to \"true\"");
            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }

        try {
            this.sqlName = sqlName;
            // convert the filePath from forward-slash based to
            // platform specific one.
            this.filePath = oracle.opatch.PatchObjectUtil.getPlatformDependentPath (filePath);
            this.runForApply = apply;
            this.runForRollback = rollback;
        } catch (Exception e) {
            throw e;
        }
        // Marks the action through the superclass as one whose execution is delayed.
        setDelayExecution(true);
    }
    /**
     * Reports the patch-side source path and the enabled modes. With both flags set it ends "for
     * 'apply','rollback'"; with only rollback set it ends "for 'rollback'".
     */
    public String toString() {
        StringBuffer buff = new StringBuffer("   Run Sql file ");
        buff.append(
                "\"" + getSourceFile(OPatchEnv.getPatchloc()) + "\" for ");

        if (isApply()) {
            buff.append("'apply'");
        }

        if (isRollback()) {
            if (isApply()) {
                buff.append(",");
            }
            buff.append("'rollback'");
        }

        return buff.toString();
    }
    public boolean isApply() {
        return this.runForApply;
    }

    public boolean isRollback() {
        return this.runForRollback;
    }

    /**
     * Two actions are equal when script name and relative directory match; the run flags are not
     * compared. Both fields are non-null for any constructed instance, so the equals calls cannot
     * fail on them. A different type is logged and yields false.
     */
    public boolean equals(Object o) {

        StringBuffer buff = new StringBuffer("sqlAction::equals()");
        OLogger.debug(buff);

        if (o instanceof sqlAction) {
            String sqlName = this.sqlName;
            String filePath = this.filePath;
            sqlAction sqlObj = (sqlAction)o;

            String inputSqlName = sqlObj.sqlName;
            String inputFilePath = sqlObj.filePath;
            if (sqlName.equals(inputSqlName)
                && filePath.equals(inputFilePath))
                return true;
            else
                return false;
        }

        //Error
        buff =
                new StringBuffer("ERROR::Tried to find equality in sqlAction with an object of different type.");
        buff.append("\nCurrent object's sql file name is : " + this.sqlName);
        buff.append("\nCurrent object's sql file path is : " + this.filePath);
        OLogger.debug(buff);
        return false;
    }

    /**
     * Hashes only the lengths of the two compared fields, so actions that are equal always share a
     * hash. For example, name length 5 and directory length 11 give 37*17+5=634, then
     * 634*37+11=23469.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.sqlName.length();
        result = 37 * result + this.filePath.length();
        return result;
    }

    //sqlAction has no child path, so return "";
    public String getChildPath() {
        return "";
    }

    /**
     * Returns path + separator + filePath; a null path is replaced by the separator. For example,
     * "/u01/home" with "rdbms/admin" gives "/u01/home/rdbms/admin", and null gives "//rdbms/admin"
     * on Unix.
     */
    public String getParentDirPath(String path) {
        if (path == null) {
            path = File.separator;
        }
        StringBuffer buff = new StringBuffer(path);
        buff.append(File.separator);
        buff.append(this.filePath);
        return buff.toString();

    }

    /**
     * Appends the script name to getParentDirPath(). "/u01/home" gives
     * "/u01/home/rdbms/admin/a.sql", the destination that apply() writes and updateDBInstances()
     * executes.
     */
    public String getParentFilePath(String path) {
        StringBuffer buff = new StringBuffer(getParentDirPath(path));

        buff.append(File.separator);
        buff.append(this.sqlName);
        return buff.toString();

    }

    public String getSourceFileName() {
        return this.sqlName;
    }

    public String getActionName() {
        return "sqlAction";
    }

    public String getActionDesc() {
        return "Run the sql sripts and patch the database instance.";
    }
    /**
     * Before apply, the script counts as new when its destination in the home is absent. After
     * apply, it counts as new when a backup named <name>_opatch_<cookedPatchID> exists under the
     * rollback directory.
     */
    public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                             boolean beforeApply) {
        StringBuffer buff = null;
        if (beforeApply) {
            File sqlFile = new File(getParentFilePath(oracleHomePath));
            if (sqlFile.exists()) {
                //Not a new sql file
                buff = new StringBuffer("File \"");
                buff.append(sqlFile.toString());
                buff.append("\" is not a new file.\n");
                OLogger.debug(buff);
                return false;
            } else {
                //a new sql file
                buff = new StringBuffer("File \"");
                buff.append(sqlFile.toString());
                buff.append("\" is a new file.\n");
                OLogger.debug(buff);
                return true;
            }
        } else {
            //Rollback
            StringBuffer tmpFile =
                new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath,
                                                                    cookedPatchID));

            tmpFile.append(File.separator);
            tmpFile.append(this.filePath);
            tmpFile.append(File.separator);
            tmpFile.append(this.sqlName);
            tmpFile.append("_opatch_");
            tmpFile.append(cookedPatchID);

            File sqlFile = new File(tmpFile.toString());
            if (sqlFile.exists()) {
                //the backup file exsists, so its a new sql file
                buff = new StringBuffer("File \"");
                buff.append(sqlFile.toString());
                buff.append("\" is present, so its a new file.\n");
                OLogger.debug(buff);
                return true;
            } else {
                buff = new StringBuffer("File \"");
                buff.append(sqlFile.toString());
                buff.append("\" is not present, so its not a new file.\n");
                OLogger.debug(buff);
                return false;
            }
        }
    }
    /**
     * Builds the path of the shipped script, patchLocation/files/filePath/sqlName; a null location
     * becomes the separator. For example, "/p" gives "/p/files/rdbms/admin/a.sql".
     */
    public String getSourceFile(String patchLocation) {
        if (patchLocation == null) {
            patchLocation = File.separator;
        }
        StringBuffer buff = new StringBuffer(patchLocation);
        buff.append(File.separator);
        buff.append("files");
        buff.append(File.separator);
        buff.append(this.filePath);
        buff.append(File.separator);
        buff.append(this.sqlName);
        return buff.toString();
    }

    /**
     * Runs the checks in order and stops at the first one that fails, recording its text in
     * nonApplicableDesc. A missing destination directory passes, because apply() creates it.
     */
    public boolean applicable(String oracleHomePath, String patchLocation) {
        StringBuffer buff = new StringBuffer("sqlAction::applicable()");
        OLogger.debug(buff);

        String src = getSourceFile(patchLocation);
        String dst = getParentFilePath(oracleHomePath);

        buff = new StringBuffer("  Action details: src = \"");
        buff.append(src);
        buff.append("\", dst = \"");
        buff.append(dst);
        buff.append("\"");
        OLogger.debug(buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);
        if (!srcFile.exists() || !srcFile.canRead()) {
            buff = new StringBuffer("Sql Action: Source File \"");
            buff.append(src);
            buff.append("\" does not exists or is not readable");
            this.nonApplicableDesc = buff.toString();
            return false;
        }


        // dst always contains a separator after the home path, so it has a parent directory path.
        File parentFile = dstFile.getParentFile ();

        if (parentFile.exists() && !parentFile.canRead()) {
            buff = new StringBuffer("Sql Action: Directory is not readable: \"");
            buff.append(parentFile.getPath());
            buff.append("\"");
            this.nonApplicableDesc = buff.toString();
            return false;
        }

        // An existing destination is checked through the session helper against the home. A new
        // file only needs a writable parent, which is tested by the check after this one.
        if (dstFile.exists() &&
            !OPatchSessionHelper.CanWrite(oracleHomePath, dstFile)) {

            buff = new StringBuffer("Sql Action: Desctination File \"");
            buff.append(dst);
            buff.append("\" is not writeable.");
            this.nonApplicableDesc = buff.toString();
            return false;
        }

        if (!dstFile.exists() && parentFile.exists() &&
            !parentFile.canWrite()) {
            buff = new StringBuffer("Sql Action: Directory is not writeable: \"");
            buff.append(parentFile.getPath());
            buff.append("\"");
            this.nonApplicableDesc = buff.toString();
            return false;
        }

        return true;
    }

    /**
     * Copies the script into the home first, and only then checks the apply flag, the run-SQL
     * setting and the write rule. So a rollback-only script is still placed in the home, where
     * rollback() later runs it.
     */
    public void apply(String oracleHomePath,
                      String patchLocation) throws RuntimeException {
        StringBuffer buff = new StringBuffer("sqlAction::apply()");
        OLogger.debug(buff);

        String src = getSourceFile(patchLocation);
        String dst = getParentFilePath(oracleHomePath);

        buff = new StringBuffer(" SqlAction: src=\"");
        buff.append(src);
        buff.append("\", dst=\"");
        buff.append(dst);
        buff.append("\"");

        OLogger.verbose(this, buff);

        File srcFile = new File(src);
        File dstFile = new File(dst);

        File parentFile = dstFile.getParentFile();
        // The result of mkdirs() is not used; the existence test that follows detects whether the
        // directory could be created.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (!parentFile.exists()) {
            buff =
                    new StringBuffer("sqlAction::apply(): cannot mkdirs on parent directory ");
            // A failure to resolve the canonical path is ignored, so the exception below is still
            // thrown, just without the path.
            try {
                buff.append(parentFile.getCanonicalPath());
            } catch (Exception e) {
            }
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // Fails if the source has disappeared since applicable() checked it.
        if (!srcFile.exists()) {
            buff = new StringBuffer("sqlAction::apply()");
            buff.append(": the src file is not there.  This should not happen because ");
            buff.append("caller has certified that this sqlAction is applicable. src = ");
            buff.append(src);
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // Copy the sql file into the Oracle home.
        try {
            // When the system-write rule says not to continue, the copy is skipped and only
            // logged.
            boolean cont = Rules.SystemWrite_continue();
            if (cont) {
                StringBuffer ts = new StringBuffer("Start sqlAction at ");
                OLogger.logTime(ts);
                oracle.opatch.SystemCall.copyFile(srcFile, dstFile);
                ts = new StringBuffer("Finish sqlAction at ");
                OLogger.logTime(ts);
            } else {
                buff =
                        new StringBuffer("sqlAction::apply() skips copying the file from ");
                buff.append(srcFile);
                buff.append(" to ");
                buff.append(dstFile);
                OLogger.debug(buff);
            }
        } catch (RuntimeException e) {
            OLogger.printStackTrace(e);
            String warnMsg =
                OLogger.getString("OUI-67204", new Object[] {src, dst, ""});
            buff = new StringBuffer("sqlAction::apply() failed: \"");
            buff.append(e.getMessage());
            buff.append("\"");

            OLogger.debug(buff);

            RuntimeException re = new RuntimeException(warnMsg);
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        // The file is already copied at this point; only the execution is skipped.
        if (!this.runForApply) {
            buff = new StringBuffer("SqlAction \"");
            buff.append(getSourceFile(patchLocation));
            buff.append("\" is not marked for apply. Hence not run here.");
            OLogger.debug(buff);
            return;
        }

        // With SQL running turned off in the environment, an info message is logged and the copied
        // script is left unexecuted.
        if (!OPatchEnv.isRunSql()) {
            OLogger.info("OUI-67519", new Object[] {getSourceFileName()});
            return;
        }

        // The rule is checked again here; when it says not to continue, the script is announced as
        // skipped instead of run.
        if (Rules.SystemWrite_continue()) {
            try {
                this.updateDBInstances(oracleHomePath, APPLY_MODE);
            } catch (RuntimeException e) {
                throw e;
            }
        } else {
            buff = new StringBuffer("Skipping invocation of sql script \"");
            buff.append(getSourceFileName());
            buff.append("\"...");
            OLogger.println(buff.toString());
        }

        buff = new StringBuffer("sqlAction apply done");
        OLogger.verbose(this, buff);
    }

    /**
     * Runs the home copy of the script against each SID whose node is empty, null or the local
     * node. Users, passwords and nodes are read at the same index as the SID, so those arrays must
     * be at least as long as dbSids. It returns false if any run reported failure. It throws at
     * once on a startup or execution exception. After the loop it throws if ORA errors were found
     * in any output.
     */
    public boolean updateDBInstances(String oracleHomePath,
                                     int mode) throws RuntimeException {

        StringBuffer buff = new StringBuffer("sqlAction::updateDBInstances()");
        buff.append("\nNow, lets connect to DB and run the sql.");
        OLogger.debug(buff);

        String sqlFilePath = getParentFilePath(oracleHomePath);
        String localNode =
            OPatchEnv.getLocalNode(); // this tells the system name
        StringBuffer oraWarnMsg = new StringBuffer("");

        new OPatchProperty();
        boolean allSIDsPassed = true;

        // When the system-write rule says not to continue, no database is touched and the method
        // returns true, unless errors were already collected.
        if (Rules.SystemWrite_continue()) {
            String dbSids[] = OPatchEnv.getDBSIDs();
            String dbUsers[] = OPatchEnv.getDBUsers();
            String dbPasswds[] = OPatchEnv.getDBPasswds();
            String dbNodes[] = OPatchEnv.getDBNodes();

            // SID is required
            if (dbSids == null || dbSids.length < 1) {
                RuntimeException re =
                    new RuntimeException("SqlAction : Database SIDs are not provided.");
                throw re;
            } else {

                for (int sidIter = 0;
                     sidIter < dbSids.length; sidIter++) { // sid/user/passwd iteration

                    // only connect to databases on the local node
                    if (dbNodes[sidIter] == null ||
                        dbNodes[sidIter].equals("") ||
                        (dbNodes[sidIter].equals(localNode))) {
                        // A mode other than the two constants logs no start message but still runs
                        // the script.
                        if (mode == APPLY_MODE) {
                            OLogger.printlnOnLog(OLogger.INFO,
                                                 OLogger.getString("OUI-67516",
                                                                   new Object[] {
                                                                                 getSourceFileName(),
                                                                                 dbSids[sidIter]
                                                                   }));
                        } else if (mode == ROLLBACK_MODE) {
                            OLogger.printlnOnLog(OLogger.INFO,
                                                 OLogger.getString("OUI-67517",
                                                                   new Object[] {
                                                                                 getSourceFileName(),
                                                                                 dbSids[sidIter]
                                                                   }));
                        }
                        SystemCall.ExecReturn ret = null;
                        try {
                            // startup the db
                            if (!SQLUtilities.startupDB(oracleHomePath,
                                                        OPatchEnv.isSqlMigrate(),
                                                        dbUsers[sidIter],
                                                        dbPasswds[sidIter],
                                                        dbSids[sidIter])) {
                                RuntimeException re =
                                    new RuntimeException("Unable to startup the DB \"" +
                                                         dbSids[sidIter] +
                                                         "\"");
                                throw re;
                            }
                            ret =
 SQLUtilities.runSqlScript(oracleHomePath, sqlFilePath, dbUsers[sidIter],
                                                           dbPasswds[sidIter],
                                                           dbSids[sidIter]);
                        } catch (Exception e) {
                            buff =
                                    new StringBuffer("sqlAction::updateDBInstances()\n");
                            buff.append("    " + e.getMessage());
                            OLogger.debug(buff);

                            RuntimeException re =
                                new RuntimeException(
                                                     "SQL Script failed.", e);
                            throw re;
                        }

                        // ret is set whenever this point is reached, because every path that
                        // leaves it null throws.
                        boolean ok = ret.isOK();
                        buff = new StringBuffer(ret.toString());
                        OLogger.debug(buff);


                        // check if there is oracle related error in sql output.
                        String oraString =
                            SQLUtilities.detectOraError(ret.getNormalMessage());

                        if (!oraString.equals("")) {
                            String resourceStr =
                                OLogger.getString("OUI-67261",
                                                  new Object[] {
                                                                sqlFilePath,
                                                                dbSids[sidIter]
                                                  });
                            oraWarnMsg.append(resourceStr);
                            oraWarnMsg.append("\n");
                            oraWarnMsg.append("Error Information : ");
                            oraWarnMsg.append("\n");
                            oraWarnMsg.append(oraString);
                        }
                        // A failed run is warned about and recorded in allSIDsPassed, and the loop
                        // continues with the next SID.
                        if (!ok) {

                            OLogger.warn("OUI-67518",
                                         new Object[] {
                                                       getSourceFileName(),
                                                       dbSids[sidIter],
                                                       ret.getErrorMessage()
                                         });

                            allSIDsPassed = false;
                        } else {
                            buff = new StringBuffer("Sql script \"\n");
                            buff.append(this.getParentFilePath(oracleHomePath));
                            buff.append("\" ran fine.");
                            OLogger.debug(buff);
                        }

                    } // end of local node check
                } // end of for sidIter
            } // end of else for dbSids != null
        }
        // Collected ORA errors win over the return value: the method throws even if every run
        // reported success.
        if (!oraWarnMsg.toString().equals("")) {
            OLogger.debug(oraWarnMsg);
            throw new RuntimeException(oraWarnMsg.toString());
        }
        return allSIDsPassed;
    }

    /**
     * Joins the stored failure reason with a localized message built from the owning component and
     * the script name.
     */
    public String getApplicableDesc(String oracleHomePath,
                                    String owningComponent) {
        String src = this.sqlName;
        String desc =
            this.nonApplicableDesc + "\n" + OLogger.getString("OUI-67515", new Object[] {
                                                              owningComponent,
                                                              src });
        return desc;
    }

    /**
     * Describes the apply step according to the apply flag; the text does not depend on
     * oracleHomePath.
     */
    public String getApplyDescription(String oracleHomePath) {

        if (this.runForApply)
            return "Copying and Running the apply sql script '" +
                   getSourceFileName() + "'";
        else
            return "Sql script not marked for apply : '" +
                   getSourceFileName() + "'";
    }

    /**
     * Performs no checks; rollback is always reported as possible.
     */
    public boolean rollbackable(String oracleHomePath, String cookedPatchID) {
        StringBuffer buff = new StringBuffer("sqlAction::rollbackable()");
        OLogger.debug(buff);
        return true;

    }

    /**
     * Rollback neither removes nor restores the script file. It only runs the copy in the home
     * through updateDBInstances() in rollback mode, after the same flag, run-SQL and write-rule
     * gates that apply() uses.
     */
    public void rollback(String oracleHomePath,
                         String cookedPatchID) throws RuntimeException {
        StringBuffer buff = new StringBuffer("sqlAction::rollback()");
        OLogger.debug(buff);

        if (this.runForRollback == false) {
            buff = new StringBuffer("SqlAction \"");
            buff.append(this.getParentFilePath(oracleHomePath));
            buff.append("\" is not marked for rollback. Hence not run here.");
            OLogger.debug(buff);
            return;
        }

        if (!OPatchEnv.isRunSql()) {
            OLogger.info("OUI-67519", new Object[] {getSourceFileName()});
            return;
        }

        if (Rules.SystemWrite_continue()) {
            try {
                this.updateDBInstances(oracleHomePath, ROLLBACK_MODE);
            } catch (RuntimeException e) {
                throw e;
            }
        } else {
            buff = new StringBuffer("Skipping invocation of sql script \"");
            buff.append(getSourceFileName());
            buff.append("\"...");
            OLogger.println(buff.toString());
        }

        buff = new StringBuffer("sqlAction rollback done");
        OLogger.verbose(this, buff);
    }

    /**
     * Returns an empty entry, so no line is added to a rollback script for this action.
     */
    public String getRollbackScriptEntry(String oracleHomePath,
                                         String cookedPatchID) throws RuntimeException {
        return "";
    }

    /**
     * Copies the shipped script from the patch location to <rollbackDir>/<filePath>/<sqlName>. The
     * copy is skipped when both path strings are equal. A failure is logged at info level and not
     * rethrown, so the patch session continues.
     */
    public void backupForRollback(String oracleHomePath,
                                  String cookedPatchID) throws RuntimeException {

        StringBuffer buff = new StringBuffer("sqlAction::backupForRollback()");
        OLogger.debug(buff);

        String patchLocation = OPatchEnv.getPatchloc();
        String srcFile = getSourceFile(patchLocation);
        File f1 = new File(srcFile);
        StringBuffer dstPath =
            new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath,
                                                                cookedPatchID));
        dstPath.append(File.separator);
        dstPath.append(this.filePath);
        dstPath.append(File.separator);
        dstPath.append(this.sqlName);
        String dstFile = dstPath.toString();
        File f2 = new File(dstFile);

        if (!srcFile.equals(dstFile)) {

            try {
                buff =
                        new StringBuffer("sqlAction::backupForRollback(): back up ");
                buff.append(srcFile);
                buff.append(" to ");
                buff.append(dstFile);
                OLogger.debug(buff);
                oracle.opatch.SystemCall.backupFile(f1, f2);
            } catch (RuntimeException e) {
                oracle.opatch.opatchlogger.OLogger.printStackTrace(e);
                oracle.opatch.opatchlogger.OLogger.printlnOnLog(oracle.opatch.opatchlogger.OLogger.INFO,
                                                                e.getMessage());
            }
        }
    }

    /**
     * Mirrors getApplicableDesc(), using nonRollbackableDesc as the prefix.
     */
    public String getRollbackableDesc(String oracleHomePath,
                                      String owningComponent) {
        String src = sqlName;
        String desc =
            this.nonRollbackableDesc + "\n" + OLogger.getString("OUI-67515", new Object[] {
                                                                owningComponent,
                                                                src });
        return desc;
    }

    /**
     * Returns an empty description for the backup step.
     */
    public String getBackupForRollbackDesc(String oracleHomePath) {
        return "";
    }

    /**
     * Describes the rollback step according to the rollback flag.
     */
    public String getRollbackDescription(String oracleHomePath) {
        if (this.runForRollback)
            return "Running the rollback sql script '" +
                   getSourceFileName() + "'";
        else
            return "Sql script not marked for rollback : '" +
                   getSourceFileName() + "'";
    }

    /**
     * The file sent to other nodes is the destination copy inside the home, the same path that
     * apply() writes.
     */
    public String getFilePathToPropagate(String oracleHomePath) throws RuntimeException {
        return getParentFilePath (oracleHomePath);
    }

    /**
     * Counts the files backupForRollback() would copy: 1 when the source and backup paths differ
     * as strings, which is the same test that method uses, and 0 when they are equal.
     */
    public int getBackupForRollbackFileNumber (String oracleHomePath, String cookedPatchID)
                          throws RuntimeException {
        int fileNumber = 0;
        String patchLocation = OPatchEnv.getPatchloc();
        String srcFile = this.getSourceFile(patchLocation);
        new File(srcFile);

        StringBuffer dstPath = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
        dstPath.append(File.separator);
        dstPath.append(this.filePath );
        dstPath.append(File.separator);
        dstPath.append(this.sqlName);
        String dstFile = dstPath.toString();
        new File (dstFile);

        // one file is backed up when source and backup locations differ
        if(!(srcFile.equals(dstFile))) {
              fileNumber = 1;
        }

        return fileNumber;
    }
}
