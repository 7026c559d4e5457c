/*
 * Models one patch action that replaces a single file inside a jar, where the jar may be nested in
 * other jars (jarName holds the levels separated by ':'). Path parsing turns jarName, jarPath and
 * className into three parallel arrays that describe each nesting level and the final file. Every
 * method that needs those arrays re-runs the parse first, because each parse overwrites the shared
 * fields. Apply, backup for rollback, rollback and verify share the static JarActionTree: the
 * actions under one root jar are grouped there and handed together to JarActionHelper. Restore,
 * rollback-script generation and the applicability and rollbackability checks work on the root jar
 * in the home directory directly.
 */
package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * Implements the apply, restore, rollback, remote propagation, conflict detection and verify
 * contracts for one jar action. Equality and hashing depend only on jarName, jarPath and
 * className.
 */
public class JarAction extends PatchAction implements Applicable,
     Restorable, Rollbackable, RemoteShellPropagate, ConflictDetectable, Verifiable
{
	/**
	 * Property jarName, defined for this class
	 */
	private String jarName;

	/**
	 * Property jarPath, defined for this class
	 */
	private String jarPath;

	/**
	 * Property className, defined for this class
	 */
	private String className;

	/**
	 * Failure texts written by applicable() and rollbackable() when they return false, and by
	 * setBackupForRollbackDesc(). The matching get...Desc methods return them to the caller.
	 */
	private String nonApplicableDesc;
	private String nonRollbackableDesc;
	private String backupForRollbackFailureDesc;

	/**
	 * Per-action error text. The failure messages built in apply(), backupForRollback() and
	 * rollback() read it from each failed action.
	 */
	private String errorMsg;

    /**
     * Chooses which backup layout rollbackable() checks: the .patch_storage pre/new files when
     * true, or the rollback directory copy when false.
     */
    private boolean builtFrom101Home = false;
    private boolean isAlreadyPatched = false;
    private boolean isDuplicate      = false;
    private boolean isTriedToBackUp  = false;
    public void setDuplicate(boolean value) {isDuplicate = value;}
    public boolean isDuplicate(){return isDuplicate;}

	/**
	 * Parallel arrays filled by initializeJarListJarPathList. Index 0 is the root jar, the middle
	 * indexes are the nested jars, and the last index is the patched file. jarPathList holds each
	 * entry's path inside its parent, and jarAbsPathList holds the directory where that entry sits
	 * once extracted. They stay null until the first successful parse.
	 */
	private String[] jarList;
	private String[] jarPathList;
	private String[] jarAbsPathList;

	protected boolean isBuiltFrom101Home() {
		return builtFrom101Home;
	}

	protected void setBuiltFrom101Home(boolean value) {
		builtFrom101Home = value;
	}
        
    protected void setAlreadyPatched(boolean v){
        isAlreadyPatched = true;
    }
    protected boolean isAlreadyPatched(){
        return isAlreadyPatched;
    }

    protected void setTriedToBackUp(boolean v){
        isTriedToBackUp = true;
    }
    protected boolean isTriedToBackUp(){
        return isTriedToBackUp;
    }
    protected String getErrorMsg(){
        return errorMsg;
    }
    protected void setErrorMsg(String m){
        errorMsg = m;
    }
	/**
	 * Returns the root jar name from the most recent successful parse, or "" if no parse has
	 * succeeded yet.
	 */
	protected String getRootJarName(){
		if(jarList != null && jarList[0] != null){
			return jarList[0];
		}else{
			return "";
		}
	}

	/**
	 * A jar action always reports that it does not add a new file.
	 */
	@Override
	public boolean isNewFile(String oracleHomePath, String cookedPatchID, boolean beforeApply){
		return false;
	}

	/**
	 * Rejects a null jarName, jarPath or className with a NullPointerException. Its message names
	 * each argument that was null.
	 */
	public JarAction(PatchComponent pc,
			 String in_jarName,
			 String in_jarPath,
			 String in_className,
			 int in_lineNumber)
						throws NullPointerException, Exception
	{
		super(pc, in_lineNumber);

		if ((in_jarName == null) || (in_jarPath == null) ||	(in_className == null)) {
			String errMsg;
			errMsg = "The jar action is null";
			if (in_jarName == null) {
				errMsg = errMsg + "The jar name is null";
			}
			if (in_jarPath == null) {
				errMsg = errMsg + "The file path is null";
			}
			if (in_className == null) {
				errMsg = errMsg + "The file name is null";
			}
			NullPointerException ne = new NullPointerException(errMsg);
			throw ne;
		}
		else {
			try {
				jarName = in_jarName;
				// The parse later searches className for File.separator, so className is converted
				// with getPlatformDependentPath before it is stored.
				jarPath = PatchObjectUtil.filterString(in_jarPath);
				className = PatchObjectUtil.getPlatformDependentPath(in_className);
			}
			catch(Exception e){
				throw e;
			}
		}
	}


	public String getJarName() {
		return jarName;
	}

	/**
         * Property jarPath, defined for this class
         */
	public String getJarPath() {
		return jarPath;
	}

	/**
         * Property className, defined for this class
         */
	public String getClassName() {
		return className;
	}

	/**
	 * True when jarName lists more than one jar level, for example "a.ear:b.war".
	 */
	public boolean isMultiLevel() {
		return jarName.indexOf(":") != -1;
	}

	/** initialize the jarList, jarPathList and jarAbsPathList
	 * @param oracleHomePath is the ORACLE_HOME
	 * @return true if the initialization is successful
	 *         false otherwise.
	 */
	private boolean initializeJarListJarPathList(String oracleHomePath, 
													String jarName, 
													String jarPath, 
													String className){

		StringBuffer buff = new StringBuffer("JarAction::processJarActionPaths()");
		OLogger.debug(buff);

		// Splits jarName on ':' and locates each jar, followed by a separator, at its first
		// occurrence in the remaining className. The text before the jar becomes that level's path
		// inside its parent, and the text after it becomes the new remainder. Example: home "/h",
		// jarPath "lib", jarName "a.ear:b.war", className "lib/a.ear/web/b.war/com/Foo.class".
		// This gives jarList [a.ear, b.war, Foo.class], jarPathList [/h/lib, web, com] and
		// jarAbsPathList [/h/lib, /h/lib/web, /h/lib/web/com]. It returns false, leaving the
		// fields unchanged, when any jar name is not found.
		String []		tempJarList = jarName.split(":");
		String []		tempPathList = new String[tempJarList.length];
		String []		tempAbsPathList = new String[tempJarList.length];
		StringBuffer 	tmpB = null;
		String []		tmpPath;
		String tmpClass = className;


		if((tempJarList == null) || (tempJarList.length == 0)){
			buff = new StringBuffer("JarAction::processJarActionPaths(): tempJarList is NULL or zero, return false");
			OLogger.debug(buff);
			return false;
		}

		if(tempJarList.length > 0){
			// the paths of the nested jars are calculated first;
			// the root jar lives in the parent directory of the jar action
			tempPathList[0] = getParentDirPath(oracleHomePath);
			tempAbsPathList[0] = getParentDirPath(oracleHomePath);
			int lindex = 0;
			for(int i = 0; i < tempJarList.length; i++){
				tmpB = new StringBuffer(tempJarList[i]);
				tmpB.append(File.separator);
				// Appending the separator makes the search match a whole path component that ends
				// in the jar name, so "web/" is matched but "xweb.war" is not.
				lindex = tmpClass.indexOf(tmpB.toString());
				if(lindex == -1){
					// can't find substring
					buff = new StringBuffer("JarAction::processJarActionPaths()");
					buff.append(": Can't find substring \"");
					buff.append(tmpB.toString());
					buff.append("\" inside \"");
					buff.append(tmpClass);
					buff.append("\"");
					OLogger.debug(buff);
					return false;
				}
				tmpPath = new String[2];
				tmpPath[0] = tmpClass.substring(0, lindex);
				// Drops one trailing separator from the prefix, so "web/" becomes "web". A prefix
				// made only of the separator becomes the empty string.
				if(tmpPath[0].endsWith(File.separator)){
					if(tmpPath[0].length() > 1){
						tmpPath[0] = tmpPath[0].substring(0, tmpPath[0].length() - 1);
					}else{
						tmpPath[0] = "";
					}
				}
				tmpPath[1] = tmpClass.substring(lindex + tmpB.toString().length());
				if(tmpPath.length <= 1){
					buff = new StringBuffer("JarAction::processJarActionPaths()");
					buff.append(": tmpPath length is <= 1, return false");
					OLogger.debug(buff);
					return false;
				}

				// For the root jar the prefix before it (for example "lib") is already covered by
				// index 0, so only the remainder is kept.
				if(i == 0){
					// the root jar path is already known
					tmpClass = tmpPath[1];
					continue;
				}
				tempPathList[i] = tmpPath[0];

				// calculate tempAbsPathList[i]
				StringBuffer ap = new StringBuffer(tempAbsPathList[i-1]);
				ap.append(File.separator);
				ap.append(tempPathList[i]);
				tempAbsPathList[i] = ap.toString();
				tmpClass = tmpPath[1];
			}
		}else{
			buff = new StringBuffer("JarAction::processJarActionPaths()");
			buff.append(": tempJarList is <= zero, return false");
			OLogger.debug(buff);
			return false;
		}

		// one extra slot holds the info of the last file
		jarList = new String[tempJarList.length + 1];
		jarPathList = new String[tempJarList.length + 1];
		jarAbsPathList = new String[tempJarList.length + 1];
		for(int i = 0; i < tempJarList.length; i++){
			jarList[i] = tempJarList[i];
			jarPathList[i] = tempPathList[i];
			jarAbsPathList[i] = tempAbsPathList[i];
		}

		// add the info of the last file
		int lindex = tmpClass.lastIndexOf(File.separator);
		jarList[tempJarList.length] = tmpClass.substring(lindex + 1); // the last file name
		if(lindex >= 0){
			jarPathList[tempJarList.length] = tmpClass.substring(0, lindex);
		}else{
			// no File.separator, use an empty path
			jarPathList[tempJarList.length] = "";
		}
		// absolute path of the last file: absolute path of the innermost jar plus its relative path
		StringBuffer ap = new StringBuffer(jarAbsPathList[jarList.length - 2]);
		if(!jarPathList[jarList.length - 1].equals("")){
			ap.append(File.separator);
			ap.append(jarPathList[jarList.length - 1]);
		}
		jarAbsPathList[jarList.length - 1] = ap.toString();

		buff = new StringBuffer("JarAction::processJarActionPaths()");
		buff.append(": return true for successful parsing Jar path");
		OLogger.debug(buff);
		return true;
	}

	/** 
	 * @return the path of the changed file relative to the innermost jar.
	 */
	@Override
	public String getChildPath(){

		// Splits className on the last jar name and returns the piece after its last occurrence.
		// String.split reads that name as a regular expression. For
		// "lib/a.ear/web/b.war/com/Foo.class" and innermost jar "b.war" the result is
		// "/com/Foo.class", which keeps its leading separator.
		String [] tempJarList = jarName.split(":");
		String jarAbsPathStart = "";

		// search the last segment
		String[] tempChildClass = className.split(tempJarList[tempJarList.length - 1]);
		jarAbsPathStart = tempChildClass[tempChildClass.length - 1];
		return jarAbsPathStart;
	}

	/**
	 * @param oracleHomePath is the ORACLE_HOME
	 * @return the absolute file path to this jar action without child path
	 */
	public String getCompleteFileListPath(String oracleHomePath){

		// When the parse fails this returns "" rather than a partial path.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			StringBuffer buff = new StringBuffer("ProcessJarActionPaths() returned false");
			OLogger.debug(buff);
			return "";
		}

		// root jar path followed by the nested jars, separated by ':'
		StringBuffer buff = new StringBuffer(getParentFilePath(oracleHomePath));
		for(int i =1; i < jarList.length - 1; i++){
			buff.append(":");
			// A separator is added before a non-empty relative path that lacks one, and between
			// path and jar name, so that every nested level starts with a separator.
			if((!jarPathList[i].equals("")) && (!jarPathList[i].startsWith(File.separator))){
				buff.append(File.separator);
			}
			buff.append(jarPathList[i]);
			if((!jarList[i].startsWith(File.separator))
				&& (jarPathList[i].equals("")
				|| (!jarPathList[i].endsWith(File.separator)))){
				buff.append(File.separator);
			}
			buff.append(jarList[i]);
		}
		OLogger.debug(new StringBuffer("JarAction::getCompleteFileListPath() returns :" + buff.toString()));
		return buff.toString();
	}

	/** 
	 * @param oracleHomePath is the ORACLE_HOME
	 * @return the root jar path of the jar action path
	 */
	@Override
	public String getParentFilePath(java.lang.String oracleHomePath){
		// The parse runs only so that getRootJarName reads current data. On failure the root name
		// falls back to the previous parse, or to "" if there was none.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			StringBuffer buff = new StringBuffer("ProcessJarActionPaths() returned false");
			OLogger.debug(buff);
		}

		// Example: "/h/lib" + separator + "a.ear" gives "/h/lib/a.ear".
		StringBuffer buff = new StringBuffer(getParentDirPath(oracleHomePath));
		buff.append(File.separator);
		buff.append(getRootJarName());
		return buff.toString();
	}

	/** 
	 * @param oracleHomePath is the ORACLE_HOME
	 * @return the root jar parent directory path of the jar action path
	 */
	public String getParentDirPath(String oracleHomePath){
   		StringBuffer tmpB = new StringBuffer();

		// A null home is treated as empty. Then home "" and jarPath "lib" give "/lib", and home
		// "/h" gives "/h/lib".
		if(oracleHomePath == null){
			oracleHomePath = "";
		}

		if((oracleHomePath.equals("")) || (!oracleHomePath.endsWith(File.separator))){
			tmpB.append(oracleHomePath);
		}
		// substring(0, length()) is the whole string, so a home that ends with a separator is
		// appended unchanged.
		if(oracleHomePath.endsWith(File.separator)) {
			tmpB.append(oracleHomePath.substring(0, oracleHomePath.length()));
		}
		// A separator is inserted only when jarPath does not already start with one.
		if(!jarPath.startsWith(File.separator)) {
   		   tmpB.append(File.separator);
   		   tmpB.append(jarPath);
		}
		else {
		   tmpB.append(jarPath);
		}
		return tmpB.toString();
	}

	/**
	 * Returns a single pair: the child path inside the innermost jar, then the ':'-joined jar
	 * chain from getCompleteFileListPath.
	 */
	@Override
	public ArrayList getFilesTouched(String oracleHomePath){
		String [] s = new String[2];
		s[0] = getChildPath();
		s[1] = getCompleteFileListPath(oracleHomePath);
		ArrayList a = new ArrayList();
		a.add(s);
		return a;
	}

	/**
	 * Drops the first character of the child path (its leading separator) and converts backslashes
	 * to '/', because entry names inside a jar use '/'. "/com/Foo.class" becomes "com/Foo.class".
	 */
	public String getClassPath(){
		String temp = getChildPath();
		if(temp != null){
			temp = temp.substring(1);
			if(File.separator.equals("\\")){
				temp = temp.replace(File.separatorChar,'/');
			}
			return temp;
		}else{
			return "";
		}
	}

	/** 
	 * @param in_patch_path is the patch location
	 * @return the location of source file
	 */
	public String getSourceFile(String in_patch_path){
		// A null patch location becomes the bare separator. Example: "/p" gives
		// "/p/files/lib/a.ear/web/b.war/com/Foo.class", so the source is laid out under the
		// patch's files directory with the full className path.
		if(in_patch_path == null){
			in_patch_path = File.separator;
		}

		StringBuffer buff = new StringBuffer(in_patch_path);
		buff.append(File.separator);
		buff.append("files");
		buff.append(File.separator);
		buff.append(className);

		return buff.toString();
	}

	protected String[] getJarList(){
		return jarList;	
	}
	protected String[] getJarPathList(){
		return jarPathList;	
	}

	/**
	 * getParentFilePath is called with a placeholder home, which re-runs the parse. After toString
	 * the arrays hold placeholder-based absolute paths until another method parses again.
	 */
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("[JarAction: jarName=\"");
		buff.append(jarName);
		buff.append("\", path=\"");
		buff.append(jarPath);
		buff.append("\", className=\"");
		buff.append(className);
		buff.append("\", lineNumber=\"");
		buff.append(lineNumber);
		buff.append("\", parentPath=\"");
		buff.append(getParentFilePath("%ORACLE_HOME%"));
		buff.append("\", childPath=\"");
		buff.append(getChildPath());
		buff.append("\", classPath=");
		buff.append(getClassPath());
		buff.append("\", jarList=\"");
		if(jarList == null){
			buff.append("NULL jarList");
		}else{
			for(int i = 0; i < jarList.length; i++){
				buff.append("'");
				buff.append(jarList[i]);
				buff.append("', ");
			}
		}
		buff.append("\", jarAbsPathList=\"");
		if(jarAbsPathList == null){
			buff.append("NULL jarAbsPathList");
		}else{
			for(int i = 0; i < jarAbsPathList.length; i++){
				buff.append("'");
				buff.append(jarAbsPathList[i]);
				buff.append("', ");
			}
		}
		buff.append("\", jarPathList=\"");
		if(jarPathList == null){
			buff.append("NULL jarPathList");
		}else{
			for(int i = 0; i < jarPathList.length; i++){
				buff.append("'");
				buff.append(jarPathList[i]);
				buff.append("', ");
			}
		}
		buff.append("\", sourcePath=\"");
		buff.append(getSourceFile("%patch_path%"));
		buff.append("\" rawJarAction=\" ");
		buff.append(getRawActionEntry());
		buff.append("\"]");
		return buff.toString();
	}

	/** returns the size of the source file for the space calculation.
	 * @param in_patch_path is the patch location
	 * @return size of the file, 0 if it does not exist
	 */
	@Override
	public long getSpaceNeeded(java.lang.String in_patch_path){		
	    // The space needed is the byte size of the patch source file, or 0 when that file does not
	    // exist.
	    File f = new File(getSourceFile(in_patch_path));
	    if (f.exists()) {
		return f.length();
	    }
	    return 0;
	}


	//
	// Restorable interface realization
	// 
	
	public boolean restorable(String oracleHomePath, String cookedPatchID){
		// Checks whether the root jar can be backed up for restore. A missing source jar is
		// accepted, but an unreadable source or a directory is not. The backup's parent directory
		// is created if needed and must end up writable.
		StringBuffer buff = new StringBuffer("JarAction::restorable()");
		OLogger.debug(buff);

		buff = new StringBuffer("  Action details: jarName = \"");
		buff.append(jarName);
		buff.append("\", jarPath = \"");
		buff.append(jarPath);
		buff.append("\", className = \"");
		buff.append(className);
		buff.append("\"");
		OLogger.debug(buff);

		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			buff = new StringBuffer("JarAction::restorable()");
			buff.append(": jarName = \"");
			buff.append(jarName);
			buff.append("\", jarPath = \"");
			buff.append(jarPath);
			buff.append("\", className = \"");
			buff.append(className);
			buff.append("\", return false.");
			OLogger.debug(buff);
			return false;
		}

		// The source is the root jar inside the home, for example "/h/lib/a.ear".
		StringBuffer path = new StringBuffer(getParentDirPath(oracleHomePath));
		path.append(File.separator);
		path.append(jarList[0]);
		String src = path.toString();

		// The destination sits under the backup directory for this patch, keeping jarPath and
		// naming the file with jarName as stored.
		path = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
		path.append(File.separator);
		path.append(jarPath);
		path.append(File.separator);
		path.append(jarName);
		String dst = path.toString();

		File srcFile = new File(src);
		File dstFile = new File(dst);

		if(srcFile.exists()){
			if(srcFile.canRead() == false || srcFile.isDirectory()){
				return false;
			}
		}

		File parentFile = dstFile.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}

		if(!parentFile.exists() || !parentFile.canWrite()){
			return false;
		}
		return true;
	}


	public void backupForRestore(String oracleHomePath, String cookedPatchID)
								throws RuntimeException
	{		
		StringBuffer buff = new StringBuffer("JarAction::backupForRestore()");
		OLogger.debug(buff);

		buff = new StringBuffer("JarAction::backupForRestore(): ");
		buff.append("jarName=\"");
		buff.append(jarName);
		buff.append("\", jarPath=\"");
		buff.append(jarPath);
		buff.append("\", className=\"");
		buff.append(className);
		buff.append("\"");
		OLogger.debug(buff);

		// Unlike restorable(), a parse failure here throws, so a caller that skips restorable()
		// still cannot copy from an unknown path.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			buff = new StringBuffer("JarAction::backupForRestore(): ");
			buff.append("Cannot parse the Jar path, jarName=\"");
			buff.append(jarName);
			buff.append("\", jarPath=\"");
			buff.append(jarPath);
			buff.append("\", className=\"");
			buff.append(className);
			buff.append("\"");
			OLogger.debug(buff);
			throw new RuntimeException(buff.toString());
		}

		StringBuffer path = new StringBuffer(getParentDirPath(oracleHomePath));
		path.append(File.separator);
		path.append(jarList[0]);
		String src = path.toString(); 
		
		// Only the root jar is copied. Nested jars and the patched file are restored with it
		// because they live inside it.
		path = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
		path.append(File.separator);
		path.append(jarPath);
		path.append(File.separator);
		// backup the root jar
		path.append(jarList[0]);
		String dst = path.toString();

		File srcFile = new File(src);
		File dstFile = new File(dst);		

		try{
			// A missing or unreadable root jar raises a RuntimeException instead of being skipped.
			// Copy errors from SystemCall.backupFile propagate unchanged.
			if(!srcFile.exists() || !srcFile.canRead()){
				buff = new StringBuffer("JarAction::backupForRestore(): ");
				buff.append("source file \"");
				buff.append(src);
				buff.append("\" not exist, do not back up");
				OLogger.debug(buff);
				throw new RuntimeException(buff.toString());
			} else {
				buff = new StringBuffer("JarAction::backupForRestore(): ");
				buff.append("copy file from \"");
				buff.append(src);
				buff.append("\" to \"");
				buff.append(dst);
				buff.append("\"" );
				OLogger.debug(buff);
				SystemCall.backupFile(srcFile, dstFile);
			}
		} catch(RuntimeException e) {
			throw e;
		}
	}


	public void restore(String oracleHomePath, 
						String sessionID,
						boolean apply,
						boolean rollback,
						String cookedPatchID) throws RuntimeException 
	{
		// A parse failure ends restore quietly, with no exception and no copy.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			return;
		}

		// Copies in the reverse direction of backupForRestore: from backupDir/jarPath/rootJar back
		// to the root jar in the home.
		StringBuffer buff = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
		buff.append(File.separator);
		buff.append(jarPath);
		buff.append(File.separator);
		buff.append(getRootJarName());
		String src = buff.toString(); 
		
		buff = new StringBuffer(getParentDirPath(oracleHomePath));
		buff.append(File.separator);
		buff.append(getRootJarName());
		String dst = buff.toString(); 

		File srcFile = new File(src);
		File dstFile = new File(dst);		

		// A missing backup is skipped, and a failed copy is logged as a warning with both paths
		// instead of being thrown, so restore never throws from the copy step.
		try{
			if(srcFile.exists() && srcFile.canRead()){
				SystemCall.backupFile(srcFile, dstFile);
			}
		} catch(RuntimeException e){
			OLogger.warn("OUI-67004", new Object[]{dstFile.toString(), srcFile.toString(), e.getMessage()});
		}
	}


	/**
	 * Returns the root jar path in the home as the description of what backupForRestore copies.
	 */
	public String getBackupForRestoreDesc(String oracleHomePath, String cookedPatchID){
		StringBuffer buff = new StringBuffer();
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			buff = new StringBuffer("JarAction::getBackupForRestoreDesc");
			buff.append(": jarName = \"");
			buff.append(jarName);
			buff.append("\", jarPath = \"");
			buff.append(jarPath);
			buff.append("\", className = \"");
			buff.append(className);
			buff.append("\", return false.");
			OLogger.debug(buff);
			// The log text is discarded so that the returned description starts with the path
			// alone.
			buff = new StringBuffer();
		}
		buff.append(getParentDirPath(oracleHomePath));
		buff.append(File.separator);
		buff.append(getRootJarName());
		return buff.toString();
	}


	//
	// Rollbackable interface realization
	// 

	/** returns true if this action is rollbackable, otherwise false.
	 * @param oracleHomePath is the ORACLE_HOME
	 * @param cookedPatchID is the patch ID used for the backup locations
	 * @return true if this action is rollbackable
	 */
	public boolean rollbackable(String oracleHomePath, String cookedPatchID) {
		StringBuffer buff = new StringBuffer("JarAction::rollbackable()");
		StringBuffer path;
		OLogger.debug(buff);

		buff = new StringBuffer("  Action details: jarName = \"");
		if(jarName != null){
			buff.append(jarName);
		}
		buff.append("\", jarPath = \"");
		if(jarPath != null){
			buff.append(jarPath);
		}
		buff.append("\", className = \"");
		if(className != null){
			buff.append(className);
		}
		buff.append("\"");
		OLogger.debug(buff);

		// An unparsable action is not rollbackable, and in this case nonRollbackableDesc is not
		// updated.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			buff = new StringBuffer("JarAction::rollbackable()");
			buff.append(": jarName = \"");
			buff.append(jarName);
			buff.append("\", jarPath = \"");
			buff.append(jarPath);
			buff.append("\", className = \"");
			buff.append(className);
			buff.append("\", return false.");
			OLogger.debug(buff);
			return false;
		}

		// Example: jarPath "lib", jarName "a.jar", className "lib/a.jar/com/Foo.class" with patch
		// ID "123". justClassName is "/com/Foo.class", and the base name is
		// home/.patch_storage/123/lib/ + "/com/Foo.class" + "_a.jar".
		if(isBuiltFrom101Home()) {
			// the backup file name is built from the patch storage directory,
			// the jar path, the class name without the jar prefix and the jar name
			String pathJarName = jarPath + File.separator + jarName;
			// className must start with jarPath, a separator and jarName, otherwise the offset no
			// longer points at the class part.
			String justClassName = className.substring(pathJarName.length());
			path = new StringBuffer(oracleHomePath);
			path.append(File.separator);
			path.append(".patch_storage");
			path.append(File.separator);
			path.append(cookedPatchID);
			path.append(File.separator);
			path.append(jarPath);
			path.append(File.separator);
			path.append(justClassName);
			path.append("_");
			path.append(jarName);
			// A "_pre_<id>" file must be a readable regular file. Without one, a
			// "_opatch_new_<id>" file must exist instead.
			String preFileName = path.toString() + "_pre" + "_" + cookedPatchID;
			File preF = new File(preFileName);
			if(preF.exists()) {
				// pre-file exists, readable?
				if (! preF.canRead()) {
					buff = new StringBuffer("Jar Action: Source file \"");
					buff.append(preF.getAbsolutePath());
					buff.append("\" is not readable.");
					nonRollbackableDesc = buff.toString();
					return false;
				} else if (preF.isDirectory() ){
					buff = new StringBuffer("Jar Action: Source file \"");
					buff.append(preF.getAbsolutePath());
					buff.append("\" is a directory.");
					nonRollbackableDesc = buff.toString();
					return false;
				}
			} else {
				String newFileName = path.toString() + "_opatch_new" + "_" + cookedPatchID;
				File newF = new File(newFileName);
				if(!newF.exists()) {
					buff = new StringBuffer("Jar Action: Source file \"");
					buff.append(preF.getAbsolutePath());
					buff.append("\" does not exists.");
					nonRollbackableDesc = buff.toString();
					return false;
				}				
			}
			return true;
		} else {
			buff = new StringBuffer("JarAction::rollbackble()");
			buff.append(" : calling OPatchEnv.getRollbackDirectoryPath()");
			OLogger.debug(buff);
			// src: rollback directory + class name
			// dst: ORACLE_HOME + parent path
			path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
			path.append(File.separator);
			path.append(className);
			buff = new StringBuffer("JarAction::rollbackable()");
			buff.append(" : path = \"");
			buff.append(path);
			buff.append("\"");
			OLogger.debug(buff);
			String src = path.toString();
	
			String parentPath = getParentDirPath(oracleHomePath);
			buff = new StringBuffer("JarAction::rollbackable()");
			buff.append(" : parentPath = \"");
			buff.append(parentPath);
			buff.append("\"");
			OLogger.debug(buff);
			path = new StringBuffer(parentPath);
			path.append(File.separator);
	
			path.append(jarList[0]);
	
			buff = new StringBuffer("JarAction::rollbackable()");
			buff.append(" : parentPath changes to \"");
			buff.append(parentPath);
			buff.append("\"");
			OLogger.debug(buff);
	
			String dst = path.toString();
	
	
			File srcFile = new File(src);
			File dstFile = new File(dst);		
	
			// The root jar in the home must exist, be readable and not be a directory before the
			// saved file can be put back into it.
			if(!dstFile.exists() || !dstFile.canRead()){
				buff = new StringBuffer("Jar Action: Destination file \"");
				buff.append(dst);
				buff.append("\", does not exist or is not readable.");
				nonRollbackableDesc = buff.toString();
				return false;
			}
	
			if(dstFile.exists() && dstFile.isDirectory()){
				buff = new StringBuffer("Jar Action: Destination file \"");
				buff.append(dstFile.getAbsolutePath());
				buff.append("\" is a directory.");
				nonRollbackableDesc = buff.toString();
				return false;
			}
	
			// The saved copy must exist, be readable and be a regular file.
			if(!srcFile.exists() || !srcFile.canRead()){
				buff = new StringBuffer("Jar Action: Source file \"");
				buff.append(src);
				buff.append("\", does not exist or is not readable.");
				nonRollbackableDesc = buff.toString();
				return false;
			}
	
			if(srcFile.isDirectory()){
				buff = new StringBuffer("Jar Action: Source file \"");
				buff.append(dstFile.getAbsolutePath());
				buff.append("\" is a directory.");
				nonRollbackableDesc = buff.toString();
				return false;
			}
	
			// The saved copy's parent directory is created when missing and must then exist and be
			// readable, otherwise the action is reported as not rollbackable.
			File parentFile = srcFile.getParentFile();
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
	
			if(!parentFile.exists() || !parentFile.canRead()){
				buff = new StringBuffer("Jar Action: Cannot mkdirs on \"");
				try {
					buff.append(parentFile.getCanonicalPath());
				}catch(Exception e){
					/* suppressed */
				}
				buff.append("\".");
				nonRollbackableDesc = buff.toString();
				return false;
			}

		}
		buff = new StringBuffer("JarAction::rollbackable() return true");
		OLogger.debug(buff);

		return true;
	}

	/** returns script entries to be added to rollback script in case of failure
	 * @param oracleHomePath is the ORACLE_HOME
	 * @param cookedPatchID is the patch ID used for the rollback directory
	 * @return script entries to be added to rollback script.
	 * @throws NullPointerException incase of exception
	 */
	public String getRollbackScriptEntry(String oracleHomePath,
					     String cookedPatchID)
					     throws NullPointerException
	{
		StringBuffer buff = new StringBuffer("JarAction::getRollbackScriptEntry()");
		OLogger.debug(buff);

		buff = new StringBuffer("JarAction::getRollbackScriptEntry(): ");
		buff.append("jarName=\"");
		buff.append(jarName);
		buff.append("\", jarPath=\"");
		buff.append(jarPath);
		buff.append("\", className=\"");
		buff.append(className);
		buff.append("\"");
		OLogger.debug(buff);

		StringBuffer rollbackStr = new StringBuffer("\n");

		// On a parse failure the entry is a lone newline, which adds no commands to the script.
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			buff = new StringBuffer("JarAction::getRollbackScriptEntry(): ");
			buff.append("Cannot parse the Jar path, jarName=\"");
			buff.append(jarName);
			buff.append("\", jarPath=\"");
			buff.append(jarPath);
			buff.append("\", className=\"");
			buff.append(className);
			buff.append("\"");
			OLogger.debug(buff);
			return rollbackStr.toString();
		}

		boolean isWindow = OPatchEnv.isWindows();
		StringBuffer jarCommand = null;
		String[] systemCommand = null;

		// the script extracts the nested jars level by level, copies the backup
		// file in place and then updates the jars back up to the root jar

		File dstClassFile = null;
		// src is the saved copy in the rollback directory, and dst is the root jar in the home.
		StringBuffer path = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
		path.append(File.separator);
		path.append(className);
		// src: backup path
		// dst: target path
		String src = path.toString();

		path = new StringBuffer(getParentDirPath(oracleHomePath));
		path.append(File.separator);
		path.append(jarList[0]);
		String dst = path.toString(); 

		File srcFile = new File(src);
		StringBuffer tmp = new StringBuffer("JarAction::getRollbackScriptEntry()");
		tmp.append(" extract file \"");
		tmp.append(src);
		tmp.append("\" to jar file ");
		tmp.append(dst);
		tmp.append("\"");
		OLogger.debug(tmp);
		systemCommand = new String[2];
		try
		{
			// extract the jar files
			for(int i = 0; i < jarList.length - 1; i++){
				jarCommand = new StringBuffer(OPatchEnv.getJarCommand_ExtractOption());
				if(!jarAbsPathList[i].equals("")){
					jarCommand.append(jarAbsPathList[i]);
					jarCommand.append(File.separator);
				}
				jarCommand.append(jarList[i]);
				jarCommand.append(" ");
				// The next level's relative path is prefixed so the extract names the entry as it
				// is stored inside the parent.
				if(!jarPathList[i+1].equals("")){
					jarCommand.append(jarPathList[i+1]);
					jarCommand.append(File.separator);
				}
				jarCommand.append(jarList[i+1]);
				
				systemCommand[0] = jarCommand.toString();
				String runDir = jarAbsPathList[i];

				rollbackStr.append("cd ");
				rollbackStr.append(runDir);
				rollbackStr.append("\n");
				rollbackStr.append(systemCommand[0]);
				rollbackStr.append("\n");
			}

			// replace the class file
			StringBuffer tmpJarPath = new StringBuffer(jarAbsPathList[jarList.length - 1]);
			tmpJarPath.append(File.separator);
			tmpJarPath.append(jarList[jarList.length - 1]);

			dstClassFile = new File(tmpJarPath.toString());

			// on Windows use the copy command
			if(isWindow == true) {
			    rollbackStr.append("copy /Y ");
			} else {
			    rollbackStr.append("\\cp -f ");
			}
			rollbackStr.append(srcFile.toString());
			rollbackStr.append(" ");
			rollbackStr.append(dstClassFile.toString());

			// Updates run innermost first, from the last level down to 1, so each changed inner
			// jar is written back before its parent is updated.
			int startIncl = jarList.length - 1;
			int endExcl = 0;
			// update the parent package
			for(int i = startIncl; i > endExcl; i--){
				jarCommand = new StringBuffer(OPatchEnv.getJarCommand_UpdateOption());
				if(!jarAbsPathList[i-1].equals("")){
					jarCommand.append(jarAbsPathList[i-1]);
					jarCommand.append(File.separator);
				}
				jarCommand.append(jarList[i-1]);
			
				// use -C to specify explicitly the starting directory
				jarCommand.append(" -C ");
				jarCommand.append(jarAbsPathList[i-1]);
				jarCommand.append(" ");

				if(!jarPathList[i].equals("")){
					jarCommand.append(jarPathList[i]);
					jarCommand.append(File.separator);
				}
				jarCommand.append(jarList[i]);

				systemCommand[0] = jarCommand.toString();				
				String runDir = jarAbsPathList[i-1];
				rollbackStr.append("\n");
				rollbackStr.append("cd ");
				rollbackStr.append(runDir);
				rollbackStr.append("\n");
				rollbackStr.append(systemCommand[0]);
			}
		}
		catch (Exception e)
		{
		}
		OLogger.debug(new StringBuffer("JarAction::getRollbackScriptEntry() done"));
		return rollbackStr.toString();
	}


	// Applicable interface realization
	

	/** returns true if this action is applicable, otherwise false.
	 * @param oracleHomePath is the ORACLE_HOME
	 * @param patchLocation is the location of the patches and irts content
	 * @return true if this action is applicable
	 */
	public boolean applicable(String oracleHomePath, String patchLocation){
		StringBuffer buff = new StringBuffer("JarAction::applicable() ");
                OLogger.debug(buff);
		buff = new StringBuffer("  class name = \"");
		buff.append(className);
		buff.append("\"");
		OLogger.debug(buff);
		
		// Parsing must succeed first, because the destination below is built from jarList[0].
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			// if the jar path cannot be parsed, the action is not applicable
			buff = new StringBuffer("  processJarActionPaths() returns false");
			OLogger.debug(buff);
			buff = new StringBuffer("Jar action could not be processed, hence the action is not applicable.");
			nonApplicableDesc = buff.toString();
			return false;
		}

		// The source is the patch copy under patchLocation/files, and the destination is the root
		// jar in the home.
		String src = getSourceFile(patchLocation);

		StringBuffer tmpB = new StringBuffer(getParentDirPath(oracleHomePath));
		tmpB.append(File.separator);
		String rootJarName = jarList[0];
		tmpB.append(rootJarName);

		String dst = tmpB.toString();

		buff = new StringBuffer("  Action details: src = \"");
		buff.append(src);
		buff.append("\", dst = \"");
		buff.append(dst);
		buff.append("\"");
                OLogger.debug(buff);

		File srcFile = new File(src);
		File dstFile = new File(dst);

		buff = new StringBuffer("  checking on source ");
		buff.append(src);
		OLogger.debug(buff);

		// The patch source must exist, be readable and be non-empty. Each failure stores its own
		// reason in nonApplicableDesc.
		if(srcFile.exists() && srcFile.canRead()){
			if(srcFile.length() <= 0){
				buff = new StringBuffer("Jar Action: Source File \"");
				buff.append(src);
				buff.append("\" is a zero-byte file");
				nonApplicableDesc = buff.toString();
				return false;

			}
		}else{
			buff = new StringBuffer("Jar Action: Source File \"");
			buff.append(src);
			buff.append("\" does not exists or is not readable");
			nonApplicableDesc = buff.toString();
			return false;
		}

		buff = new StringBuffer("  checking on destination ");
		buff.append(dst);
		OLogger.debug(buff);

		// Writability of the root jar is checked through OPatchSessionHelper.CanWrite, which
		// receives the home path together with the file.
		if(!dstFile.exists() || !OPatchSessionHelper.CanWrite(oracleHomePath, dstFile)){
			buff = new StringBuffer("Jar Action: Destination File \"");
			buff.append(dst);
			buff.append("\" does not exists or is not writeable");
			nonApplicableDesc = buff.toString();
			return false;	
		}
		return true;
	}

	/** logs the names of all entries of the given jar file */
	public static void dumpJarEntry(JarFile f){
		// A null jar file logs nothing. Only entries that are JarEntry instances are logged, one
		// name per line at INFO level.
		if(f != null){
			StringBuffer buff = new StringBuffer("JarFile \"");
			buff.append(f.getName());
			buff.append("\":");
			OLogger.printlnOnLog(OLogger.INFO, buff.toString());
			Enumeration entries = f.entries();
			while(entries.hasMoreElements()){
				Object obj = entries.nextElement();
				if(obj instanceof JarEntry){
					JarEntry je = (JarEntry) obj;
					String name = je.getName();
					buff = new StringBuffer(" \"");
					buff.append(name);
					buff.append("\"");
					OLogger.printlnOnLog(OLogger.INFO, buff.toString());
				}
			}
		}
	}
	
	/** specify the error messages for the <code>applicable</code> method when the <code>applicable</code> method retruns <code>false</code>.
	 * @param oracleHomePath is the ORACLE_HOME
	 * @param owningComp is the owning component
	 * @return error messages
	 */
	public String getApplicableDesc(String oracleHomePath, String owningComp){
	        StringBuffer dst = new StringBuffer(oracleHomePath);
		dst.append(File.separator);
		dst.append(getJarPath());
		dst.append(File.separator);
		dst.append(getJarName());

		String src = getChildPath();

		// Combines the stored failure reason with a formatted message built from the owning
		// component, the home/jarPath/jarName path and the child path.
		String desc = nonApplicableDesc + "\n" + OLogger.getString(("OUI-67153"), new Object[]{owningComp, dst, src});
		return desc;
	}

	/**
	 * Same layout as getApplicableDesc, but with the reason recorded by rollbackable().
	 */
	public String getRollbackableDesc(String oracleHomePath, String owningComp){
	        StringBuffer dst = new StringBuffer(oracleHomePath);
		dst.append(File.separator);
		dst.append(getJarPath());
		dst.append(File.separator);
		dst.append(getJarName());

		String src = getChildPath();

		String desc = nonRollbackableDesc + "\n" + OLogger.getString(("OUI-67153"), new Object[]{owningComp, dst, src});
		return desc;
	}

	/**
	 * Returns whatever text was last passed to setBackupForRollbackDesc. The home path is not
	 * used.
	 */
	public String getBackupForRollbackDesc(String oracleHomePath){
		return backupForRollbackFailureDesc;
	}

	public void setBackupForRollbackDesc(String msg){
		backupForRollbackFailureDesc = msg;
	}	


	/**
	 * Gives the file path to be propagated to
	 * the specified ORACLE Home.
	 */
	public String getFilePathToPropagate(String oracleHomePath) 
		throws RuntimeException
	{	
		// The file propagated to another home is the whole root jar, not the single patched entry.
		return getParentFilePath(oracleHomePath);
	}
	

	//
	// ConflictDetectable interface realization
	// 

	public boolean conflictDetectable(String oracleHomePath) {
		StringBuffer buff = new StringBuffer("JarAction::conflictDetectable()  ");
		// Conflict detection is possible exactly when the jar path can be parsed.
		boolean tmpB = initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className);
		buff.append(tmpB);
		OLogger.debug(buff);
		return tmpB;
	}

	/**
	 * Returns an empty array when parsing fails.
	 */
	public String[] filesTouched(String oracleHomePath) throws RuntimeException {
		String[] filesList = new String[0];
		if(!initializeJarListJarPathList(oracleHomePath, jarName, jarPath, className)){
			return filesList;
		}

		if(jarPathList.length > 0){
			filesList = new String[jarPathList.length];
			// One entry per level: jarPathList[i] + separator + jarList[i]. The example gives
			// "/h/lib/a.ear", "web/b.war" and "com/Foo.class". Only the first entry is an absolute
			// path.
			for(int i = 0; i < jarPathList.length; i++){
				StringBuffer tmpS = new StringBuffer(jarPathList[i]);
				tmpS.append(File.separator);
				tmpS.append(jarList[i]);
				filesList[i] = tmpS.toString();
			}
		}
		return filesList;

	}

	/**
	 * Conflict checking is delegated to ConflictHandler's common check with this action as the
	 * subject.
	 */
	public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs) throws RuntimeException {
		return ConflictHandler.checkCommonConflict(oracleHomePath, oneoffs, this);
	}	

	// return true if 2 objects are equal, otherwise false

	@Override
	public boolean equals(Object o){ 
		// Two actions are equal only when jarName, jarPath and className are all equal as strings.
		if (o instanceof JarAction){
			String myName = getJarName();
			String myPath = getJarPath();
			String myClass = getClassName();

			JarAction ja = (JarAction) o;

			String itName = ja.getJarName();
			String itPath = ja.getJarPath();
			String itClass = ja.getClassName();
			if(myName.equals(itName)
			  && myPath.equals(itPath)
			  && myClass.equals(itClass)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	// since we override the equals method, we have to override the hash 
	// method also

	@Override
	public int hashCode(){
		// Hashes only the lengths of the three fields that equals compares. Equal actions
		// therefore always get equal hashes, while different actions with equal lengths collide.
		int result = 17;
		result = 37*result + jarName.length();
		result = 37*result + className.length();
		result = 37*result + jarPath.length();
		return result; 
	}

	@Override
	public String getActionName()
	{
		return "JarAction";
	}

	@Override
	public String getActionDesc()
	{
		return "Jar a file into jar/ear/war.";
	}

	public String getApplyDescription(String oracleHomePath)
	{
		return "Jar the given class file into the jar inside ORACLE_HOME.";
	}

	public String getRollbackDescription(String oracleHomePath)
	{
		return "Jar the backup file into the jar inside ORACLE_HOME.";
	}

	/**
	 * A jar action always backs up exactly one file for rollback.
	 */
	@Override
	public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID)
				throws RuntimeException
	{
		return 1;
	}

	/**
         * Realize the apply operation of jar action
         * @param oracleHomePath is the ORACLE_HOME
         * @param patchLocation is the location of the patches and irt content
         * @throws RuntimeException if any failure(s)
         */
	public void apply(String oracleHomePath, String patchLocation) throws RuntimeException
	{
		OLogger.printlnOnLogAndVerbose("Going to patch Jar Action(s) in a consolidated mode.");
		// dst (home/jarPath/rootJar) is used only in the log and the failure message. The work
		// itself is done by JarActionHelper.
		StringBuffer dst = new StringBuffer(oracleHomePath);
		dst.append(File.separator);
		dst.append(getJarPath());
		dst.append(File.separator);
		dst.append(getRootJarName());
		OLogger.printlnOnLogAndVerbose("Jar Path -> " + dst.toString());
		// jarPath is given a leading separator so curNode matches the top-level tree nodes by
		// equals, which are presumably stored in that form.
		String  curJarPath = getJarPath();
		if(!curJarPath.startsWith(File.separator)){
			curJarPath = File.separator + curJarPath;
		}
		JarActionTree.TreeNode curNode = new JarActionTree.TreeNode(0,
				getRootJarName(), curJarPath, null);
		// An empty tree means apply was not preceded by a grouped build. This call then builds the
		// tree from this action and is also responsible for clearing it afterwards.
		boolean calledDirectly = JarActionTree.getRoot().isLeaf();
		if(calledDirectly)
		{
			JarActionTree.addJarActionNodes(oracleHomePath, this, JarActionTree.getRoot());
		}
		
		ArrayList childs = JarActionTree.getRoot().getChilds();
		
		//Update the myList - List of JarAction objects that relate to the current JarPath under consideration
		ArrayList myList = new ArrayList();
		// Finds the top-level node for this root jar and collects its leaf actions into myList.
		// They are logged as the grouped actions patched in this call.
		for (int i=0;i<childs.size();i++)
		{
			JarActionTree.TreeNode topLevelNode = (JarActionTree.TreeNode)childs.get(i);
			if (topLevelNode.equals(curNode))
			{
				MultiJarUtil.getAllLeavesForNode(topLevelNode,myList,MultiJarUtil.JarOperation.APPLY, false, "");
				break;
			}
		}
		
		OLogger.printlnOnLogAndVerbose("--- Clubbed Actions for this Jar Path to patch NOW -> ");
		
		for (int i=0; i<myList.size();i++)
		{
			JarAction ja = (JarAction) myList.get(i);
			OLogger.justlog(OLogger.INFO, ja.getChildPath());
		}
		
		OLogger.logTime(new StringBuffer("Apply starts for the clubbed jars at --> "));
		
		//Call the Actual Patching Routine
		HashMap failedMap = JarActionHelper.apply(oracleHomePath, patchLocation, this);
				
		OLogger.logTime(new StringBuffer("Apply ends for the clubbed jars at --> "));
		OLogger.printlnOnLog("");
		
		// The tree is cleared before failures are reported, so it is reset even when this method
		// throws.
		if(calledDirectly) JarActionTree.getRoot().setChilds(null);
		
		// All failures are joined, one formatted line per failed action, into a single
		// RuntimeException. An empty map means success.
		Iterator keys = failedMap.keySet().iterator();
		StringBuffer msg = new StringBuffer();
		while (keys.hasNext())
		{
			String className = (keys.next()).toString();
			JarAction ja = (JarAction) failedMap.get(className);
			msg.append(OLogger.getString("OUI-67203", new Object[]{ja.getSourceFile(patchLocation), dst.toString(), ja.getErrorMsg()})+"\n");
		}
		if (msg.length() > 0)
		{
			throw new RuntimeException(msg.toString());
		}
	}
    
    /**
     * Realize the backup operation of jar action
     * @param oracleHomePath is the ORACLE_HOME
     * @return failedMap which contains all the classes which could not be backed up for rollback 
     *             along with the the respective JarAction objects.
     * @throws RuntimeException if any failure(s)
     */
    public HashMap backupForRollback(String oracleHomePath, String cookedPatchID, PatchObject po) throws RuntimeException
    {
    OLogger.printlnOnLogAndVerbose("Going to backup for rollback Jar Action(s) in a consolidated mode.");
    StringBuffer dst = new StringBuffer(oracleHomePath);
	dst.append(File.separator);
	dst.append(getJarPath());
	dst.append(File.separator);
	dst.append(getRootJarName());
	OLogger.printlnOnLogAndVerbose("Jar Path -> " + dst.toString());
	String  curJarPath = getJarPath();
	if(!curJarPath.startsWith(File.separator)){
		curJarPath = File.separator + curJarPath;
	}
    JarActionTree.TreeNode curNode = new JarActionTree.TreeNode(0,
		getRootJarName(), curJarPath, null);
    // Unlike the two-argument overload, this method does not build the tree; it expects it to be
    // populated already. If no top-level node matches the root jar, only the logged list is empty
    // and the helper is still called.
    ArrayList childs = JarActionTree.getRoot().getChilds();
    ArrayList myList = new ArrayList();
		for (int i=0;i<childs.size();i++)
		{
			JarActionTree.TreeNode topLevelNode = (JarActionTree.TreeNode)childs.get(i);
			if (topLevelNode.equals(curNode))
			{
				MultiJarUtil.getAllLeavesForNode(topLevelNode,myList,MultiJarUtil.JarOperation.BACKUPFORROLLBACK, false, "");
				break;
			}
		}
    OLogger.printlnOnLogAndVerbose("--- Clubbed Actions for this Jar Path to backup for rollback NOW -> ");
		    for (int i=0; i<myList.size();i++)
	    	{
			    JarAction ja = (JarAction) myList.get(i);
			    OLogger.justlog(OLogger.INFO, ja.getChildPath());
		    }
    OLogger.logTime(new StringBuffer("Backup For Rollback starts for the clubbed jars at --> "));
    // Returns the map of class name to failed JarAction without throwing, so the caller decides
    // how to report it.
    HashMap failedMap = JarActionHelper.backupForRollBack(oracleHomePath, cookedPatchID, this);
    OLogger.logTime(new StringBuffer("Backup For Rollback ends for the clubbed jars at ---> "));
		    OLogger.printlnOnLog("");
    return failedMap;
    }

    /*
    * Builds the jar action tree if needed, backs up this action and clears the tree. All entries
    * that were not backed up are then reported together in one RuntimeException.
    */
    public void backupForRollback(String oracleHomePath, String cookedPatchID) throws RuntimeException
    {
	    // Builds the tree only when it is empty, but always clears it afterwards, whoever built
	    // it.
	    if(JarActionTree.getRoot().isLeaf())
	    {
			JarActionTree.addJarActionNodes(oracleHomePath, this, JarActionTree.getRoot());
	    }
	    HashMap failedMap = backupForRollback(oracleHomePath, cookedPatchID, new PatchObject());
	    JarActionTree.getRoot().setChilds(null);

	    Iterator keys = failedMap.keySet().iterator();
	    StringBuffer msg = new StringBuffer();
	    while (keys.hasNext())
	    {
		    JarAction ja = (JarAction) failedMap.get(keys.next());
		    // Each failure message names the root jar path, the backup location (rollback
		    // directory plus that action's className) and the action's error text.
		    StringBuffer backup = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
		    backup.append(File.separator);
		    backup.append(ja.getClassName());
		    msg.append(OLogger.getString("OUI-67003", new Object[]{getParentFilePath(oracleHomePath), backup.toString(), ja.getErrorMsg()})+"\n");
	    }
	    if (msg.length() > 0)
	    {
		    throw new RuntimeException(msg.toString());
	    }
    }

    /**
     * Realize the rollback operation of jar action
     * @param oracleHomePath is the ORACLE_HOME
     * @param cookedPatchID is the patch ID used for the rollback directory
     * @throws RuntimeException if any failure(s)
     */
    public void rollback(String oracleHomePath, String cookedPatchID) throws RuntimeException
	{
		StringBuffer dst = new StringBuffer(oracleHomePath);
		dst.append(File.separator);
		dst.append(getJarPath());
		dst.append(File.separator);
		dst.append(getRootJarName());
		OLogger.printlnOnLogAndVerbose("Jar Path -> " + dst.toString());
		String  curJarPath = getJarPath();
		if(!curJarPath.startsWith(File.separator)){
			curJarPath = File.separator + curJarPath;
		}
		JarActionTree.TreeNode curNode = new JarActionTree.TreeNode(0,
				getRootJarName(), curJarPath, null);
		// Same tree handling as apply: the tree is built and cleared only when it was empty on
		// entry.
		boolean calledDirectly = JarActionTree.getRoot().isLeaf();
		if(calledDirectly)
		{
			JarActionTree.addJarActionNodes(oracleHomePath, this, JarActionTree.getRoot());
		}
		
		ArrayList childs = JarActionTree.getRoot().getChilds();
		
		//Update the myList - List of JarAction objects that relate to the current JarPath under consideration
		ArrayList myList = new ArrayList();
		for (int i=0;i<childs.size();i++)
		{
			JarActionTree.TreeNode topLevelNode = (JarActionTree.TreeNode)childs.get(i);
			if (topLevelNode.equals(curNode))
			{
				MultiJarUtil.getAllLeavesForNode(topLevelNode,myList,MultiJarUtil.JarOperation.ROLLBACK, false, "");
				break;
			}
		}
		
		OLogger.printlnOnLogAndVerbose("--- Clubbed Actions for this Jar Path to patch NOW -> ");
		
		for (int i=0; i<myList.size();i++)
		{
			JarAction ja = (JarAction) myList.get(i);
			OLogger.justlog(OLogger.INFO, ja.getChildPath());
		}
		
		OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
		
		OLogger.logTime(new StringBuffer("Rollback starts for the clubbed jars at --> "));
		
		// The logged rollback source is the saved copy under the rollback directory at this
		// action's className path.
		StringBuffer fileToRollbackFrom = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath,cookedPatchID));
		fileToRollbackFrom.append(File.separator);
		fileToRollbackFrom.append(getClassName());
		OLogger.onlyLogInfo("OUI-67048", new Object[]{getParentFilePath(oracleHomePath), fileToRollbackFrom.toString()});
		
		// JarActionHelper.rollback puts the saved copies back for the grouped actions and returns
		// failures keyed by class name.
		HashMap failedMap = JarActionHelper.rollback(oracleHomePath, cookedPatchID, this);
		
		OLogger.logTime(new StringBuffer("Rollback ends for the clubbed jars at --> "));
		
		OLogger.printlnOnLog("");
		
		if(calledDirectly)
		{
			JarActionTree.getRoot().setChilds(null);
		}
		
		// Each failure message names that action's own saved copy and the root jar path, and all
		// of them are thrown together.
		Iterator keys = failedMap.keySet().iterator();
		StringBuffer msg = new StringBuffer();
		while (keys.hasNext())
		{
			String className = (keys.next()).toString();
			JarAction ja = (JarAction) failedMap.get(className);
			fileToRollbackFrom = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath,cookedPatchID));
			fileToRollbackFrom.append(File.separator);
			fileToRollbackFrom.append(ja.getClassName());
			msg.append(OLogger.getString("OUI-67202", new Object[]{fileToRollbackFrom.toString(), dst.toString(), ja.getErrorMsg()})+"\n");
		}
		if (msg.length() > 0)
		{
			throw new RuntimeException(msg.toString());
		}
	}
    
    
    /**
     * Realize the verify operation of jar action 
     * @param oracleHomePath is the ORACLE_HOME
     * @param patchLocation is the location of the patches and irt content
     * @return true - if this operation succeeds, otherwise false
     * @throws IOException if any failure(s)
     */
    public boolean verify(String oracleHomePath, String patchLocation) throws IOException
    {
	    // Builds the tree only when it is empty, but always clears it after the helper returns.
	    if(JarActionTree.getRoot().isLeaf())
	    {
			JarActionTree.addJarActionNodes(oracleHomePath, this, JarActionTree.getRoot());
	    }
		
	    // JarActionHelper.verify gets only the home and patch location, not this action.
	    // Verification succeeds exactly when it reports no failures.
	    HashMap failed = JarActionHelper.verify(oracleHomePath, patchLocation);
	    JarActionTree.getRoot().setChilds(null);
	    if (failed.size() > 0)
	    {
		    return false;
	    }
	    return true;
    }
}
