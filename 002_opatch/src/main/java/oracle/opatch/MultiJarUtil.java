/*
 * Rewrites nested jar archives so that single entries, including entries inside jars that sit
 * inside other jars, can be backed up, replaced, restored and checked. The backup, apply, rollback
 * and verify walks each take an inner JarActionTree node and the file holding that jar. Each one
 * streams the jar's entries and matches them against the node's children, acting directly on leaf
 * matches. For a nested jar it extracts the entry into the scratch "work" area and recurses. Apply
 * and rollback write their result into the scratch "patched" area and return that path, which the
 * calling level archives back as an entry of its own output. Most failures are recorded on the
 * JarAction objects and collected into a caller-supplied list instead of being thrown. The
 * entry-exists flag that each scan sets on the children decides which children are afterwards
 * treated as new files.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.opatch.opatchlogger.OLogger;

public class MultiJarUtil
{

  /**
   * Fixed set of four operation tags that getAllLeavesForNode uses to choose which failure status
   * to set on a leaf. The private constructor limits instances to these constants, and because
   * equals is not overridden, the comparisons made with them are by reference.
   */
  static class JarOperation
  {
    public static final JarOperation APPLY = new JarOperation(1);
    public static final JarOperation ROLLBACK = new JarOperation(2);
    public static final JarOperation BACKUPFORROLLBACK = new JarOperation(3);
    public static final JarOperation VERIFY = new JarOperation(4);

    /**
     * Numeric tag 1 to 4 given at construction, exposed through getValue.
     */
    private int value = 0;

    private JarOperation(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  /**
   * Shared buffer for error messages in the copy helpers. Each catch block replaces it with a new
   * buffer before logging, so it holds only the last message built.
   */
  static StringBuffer db;
  /**
   * Decides whether a jar entry name matches a tree child's entry name, ignoring case on every
   * platform. On Windows a failed direct match is retried with backslashes turned into forward
   * slashes in both names. Elsewhere no separator conversion is done, so "a\\B.class" and
   * "a/B.class" do not match.
   */
  protected static boolean foundEntry(String entryToSearch, String entryName)
  {
    if (OPatchEnv.isWindows())
    {
      boolean found = entryToSearch.equalsIgnoreCase(entryName);
      if (!found)
      {
        // Conversion only happens after the plain comparison fails. For example, "oracle\\A.class"
        // against "oracle/A.class" fails first, then becomes "oracle/A.class" against
        // "oracle/A.class" and matches.
        String converted = entryToSearch.replace('\\', '/');
        entryName = entryName.replace('\\', '/');
        return (converted.equalsIgnoreCase(entryName));
      }
      else
        return true;
    }
    else
      return (entryToSearch.equalsIgnoreCase(entryName));
  }

  /**
   * Copies an entry that no jar action touches from the input jar into the output unchanged, apart
   * from the Windows name conversion done by addOneZipEntryToStreamUsingStream. The caller must
   * already have positioned parentStream on parentEntry with getNextEntry.
   */
  private static void writeBackEntry(String patchedFile,
                                     ZipInputStream parentStream,
                                     ZipOutputStream patchedStream,
                                     ZipEntry parentEntry) throws IOException
  {
    String pName = parentEntry.getName();
    StringBuffer buff = new StringBuffer("Not matched, updating patched file \"");
    buff.append(patchedFile);
    buff.append("\" using entry \"");
    buff.append(pName);
    buff.append("\" (write-back)");
    OLogger.debug(buff.toString());
    addOneZipEntryToStreamUsingStream(parentStream, patchedStream, parentEntry);
  }

  /**
   * Closes the output before the input. Closing a ZipOutputStream finishes the archive by writing
   * its central directory. Each close is tried on its own and its IOException is only logged, so a
   * failure on one stream still lets the other be closed.
   */
  private static void closeStreams(ZipInputStream in, 
                                   ZipOutputStream out) {
    try {
      out.close();
    } catch (IOException e) {
      OLogger.printlnOnLog(e.getMessage());
    }     
    
    try {
      in.close();
    } catch (IOException e) {
      OLogger.printlnOnLog(e.getMessage());
    }
  }
  
  /**
   * Writes the bytes of the zip entry the stream is currently positioned on into fileName,
   * replacing any existing file. ZipInputStream.read returns -1 at the end of the current entry,
   * not at the end of the archive, so this stops at the entry boundary. The caller must call
   * getNextEntry first. The parent directory must already exist, which getWorkPath and the backup
   * code make sure of. Errors are logged and rethrown.
   */
  private static void writeOneZipEntryToFile(String fileName, ZipInputStream zin)
   throws IOException{
    byte[] buff = new byte[1024];
    try{
      FileOutputStream fout = new FileOutputStream(fileName);
      int n = 0;
      while(( n = zin.read( buff ) ) > -1 ){
        fout.write( buff, 0, n );
      }
      fout.flush();
      fout.close();
    }catch( IOException e ){
      db = new StringBuffer("Error in writeOneZipEntryToStream(): ");
      db.append(e.getMessage());
      OLogger.debug(db);
      throw e;
    }
  }

  /**
   * Copies the current entry's data from zin into a new entry of zout. Only the name and the
   * modification time are carried over from ze, so size, CRC and compressed size are worked out by
   * the output stream as the data is written.
   */
  protected static void addOneZipEntryToStreamUsingStream(
      ZipInputStream zin,
      ZipOutputStream zout,
      ZipEntry ze)
      throws IOException
  {
    byte[] buff = new byte[1024];
    try {
      String name = ze.getName();
      // Zip entry names must use '/', so on Windows any backslashes in the name are converted
      // before the entry is created.
      if (OPatchEnv.isWindows())
        name = name.replace('\\', '/');      
      ZipEntry newEntry = new ZipEntry(name);
      // Keeping the original timestamp lets an untouched entry look the same after the jar is
      // rewritten.
      newEntry.setTime(ze.getTime());
      zout.putNextEntry(newEntry);
      int n = 0;
      while ((n = zin.read(buff)) > -1) {
        zout.write(buff, 0, n);
      }
      zout.flush();
      zout.closeEntry();
    } catch (IOException e) {
      db = new StringBuffer("Error in addOneZipEntryToStreamUsingStream(): ");
      db.append(e.getMessage());
      OLogger.debug(db);
      throw e;
    }
  }

  /**
   * Adds the contents of a file on disk to zout under ze's name. Unlike the stream variant, no
   * timestamp is copied, so the new entry gets the time at which it is written.
   */
  protected static void addOneZipEntryToStreamUsingFile(
      ZipOutputStream zout,
      String file,
      ZipEntry ze)
      throws IOException
  {

    byte[] buff = new byte[1024];
    try {
      File f = new File(file);
      // File.length() also returns 0 for a file that does not exist, so a missing source file is
      // skipped the same way as an empty one: the method returns normally and no entry is written.
      long fl = f.length();
      if(fl <= 0)
      {
        StringBuffer buffer = new StringBuffer(
                       "addOneZipEntryToStreamUsingFile()");
        buffer.append(", file is " + file);
        buffer.append(
             ", file has zero-byte len, skip creating an jarentry for it.\n");
        OLogger.debug(buffer);
        // A zero-byte file gets no entry in the jar.
        return;
      }

      FileInputStream fin = new FileInputStream(file);

      String name = ze.getName();
      // Jar entry names use '/' as separator on Windows too.
      if (OPatchEnv.isWindows())
        name = name.replace('\\', '/');

      // A new entry is built instead of reusing ze, because ze may carry the size and CRC of the
      // old data read from the input jar.
      ZipEntry newEntry = new ZipEntry(name);
      zout.putNextEntry(newEntry);
      int n = 0;
      while ((n = fin.read(buff)) > -1) {
        zout.write(buff, 0, n);
      }
      fin.close();
      zout.flush();
      zout.closeEntry();
    } catch (IOException e) {
      db = new StringBuffer("Error in addOneZipEntryToStreamUsingFile(): ");
      db.append(e.getMessage());
      OLogger.debug(db);
      throw e;
    }
  }

  /**
   * Copies src over dst by deleting any existing dst and then delegating to SystemCall.copyFile. A
   * RuntimeException from the copy is reported as an IOException, so callers only need to handle
   * one checked exception type.
   */
  protected static void copyFile(String src, String dst) throws IOException
  {
    try
    {
      File srcFile = new File(src);
      File dstFile = new File(dst);

      // The result of delete is not checked. If dst cannot be removed, the copy call is what
      // reports the problem.
      if(dstFile.exists())
        dstFile.delete();

      SystemCall.copyFile(srcFile, dstFile);
    }
    catch(RuntimeException e)
    {
      e.printStackTrace();
      //only stacktrace got set, exception msg need to be set too.
      IOException ie = new IOException(e.getMessage());
      // The wrapped exception keeps the original stack trace, so the log still points to where the
      // copy failed inside SystemCall.
      ie.setStackTrace(e.getStackTrace());
      throw ie;
    }
  }

  /*
   * Extract all JAR entries in the current Jar tree node to specify absolute location. 
   */
  protected static void backUpForRollbackBaseOnJarTree(
      JarActionTree.TreeNode node,
      String jarIn,
      String backForRollBackPath,
      String scratchLocation,
      String relWorkPath,
      ArrayList failed) throws RuntimeException
  {
    // Saves the current content of every entry that jar actions under this node will change, so
    // that rollbackBaseOnJarTree can restore it. Leaf entries are copied to the backup directory
    // under their class name. Nested jars are extracted to the work area, walked recursively, then
    // deleted. Children absent from the jar get zero-byte backups. Failures are added to failed
    // and do not stop the walk.
    StringBuffer buff = new StringBuffer("MultiJarUtil::backUpForRollbackBaseOnJarTree() called");
    OLogger.debug(buff.toString());
    // Only inner nodes describe a jar to open. A leaf or null node has nothing to scan.
    if ((node == null) || node.isLeaf())
    {
      return;
    }

    ArrayList childs = node.getChilds();
    // The relative work path grows by one jar path per level of recursion. For example, "" then
    // "lib/a.jar" then "lib/a.jar/inner.jar" (with '/' as separator) keeps extracted files of
    // different levels apart in the work area.
    String parentPath = node.getJarPath();

    // get working/rolling back path for this jar node
    relWorkPath = combineEntry(relWorkPath, parentPath);

    ZipInputStream targetJarFile = null;
    ZipEntry entry = null;

    // Create an input stream for jarIn
    try
    {
      File jarFile = new File(jarIn);
      // A missing jar is turned into an IOException so that the catch below handles it like a
      // failed open. Every leaf under this node is marked backup-failed and added to failed, and
      // nothing is scanned.
      if(!jarFile.exists())
      {
        buff = new StringBuffer("backUpForRollbackBaseOnJarTree() failed. Parent jar file for backing up not exist : \"");
        buff.append(jarIn);
        buff.append("\"");
        throw new IOException(buff.toString());
      }
      targetJarFile = new ZipInputStream(new FileInputStream(jarFile));
    }
    catch (IOException e)
    {
      //mark all jar actions of this jar to backup-failed.
      getAllLeavesForNode(node, failed, JarOperation.BACKUPFORROLLBACK, true, e.getMessage());
      OLogger.printlnOnLog(e.getMessage());
      return;
    }
    /*
     * Unzip JAR entries
     */
    try
    {
      // Each entry is matched against the children in order, and only the first matching child is
      // handled. Entries that match no child are skipped, because the next getNextEntry call moves
      // past their data.
      while ((entry = targetJarFile.getNextEntry()) != null)
      {
        for (int i = 0; i < childs.size(); i++)
        {
          JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
          // Setting the flag here is what the loop after the scan relies on to find children that
          // never appeared in the jar.
          if (foundEntry(entry.getName(), curNode.getEntryName()))
          {
            curNode.setEntryExist(true);

            // Back up files which need to be modified
            if (curNode.isLeaf())
            {
              try
              {
                // The backup file is named by the action's class name under the backup directory,
                // for example "<backup>/oracle/A.class". Its parent directories are created on
                // demand.
                String backUpLocation = getBackupForRollbackPath(backForRollBackPath,
                                                                 curNode.getJarAction().getClassName());
                File backup = new File(backUpLocation);
                if(!backup.getParentFile().exists())
                  backup.getParentFile().mkdirs();

                buff = new StringBuffer("Back up leaf entry \"" +
                                        entry.getName() + "\" in Jar File \"");
                buff.append(jarIn);
                buff.append("\" to \"" + backUpLocation + "\"");
                OLogger.debug(buff.toString());
                // Write the jar entry to the backup location
                writeOneZipEntryToFile(backUpLocation, targetJarFile);
                // setTriedToBackUp is set on success and on failure alike, so it records that an
                // attempt was made, not that the attempt succeeded.
                curNode.getJarAction().setTriedToBackUp(true);
              }
              catch (IOException e)
              {
                curNode.getJarAction().setTriedToBackUp(true);
                curNode.getJarAction().setErrorMsg(e.getMessage());
                failed.add(curNode.getJarAction());
                buff = new StringBuffer("Back up file failed. ");
                buff.append(e.getStackTrace().toString());
                OLogger.printlnOnLog(buff.toString());
              }
            }
            // Dive deeper to find leaf nodes
            else
            {
              // The nested jar is written to the work area at the parent's relative path plus this
              // entry name. For example, with relWorkPath "lib/a.jar" and entry "inner.jar", it
              // goes to "<scratch>/work/lib/a.jar/inner.jar".
              String lowLevelRelPath = combineEntry(relWorkPath, curNode.getEntryName());
              String lowLevelLoc = getWorkPath(scratchLocation, lowLevelRelPath);
              File lowLevelJarFile = new File(lowLevelLoc);
              
              // Write from any input stream to any file
              try
              {
                buff = new StringBuffer("Unzip Multi-level Jar file \"" +
                                        jarIn + "\" to low-level Jar Entry file \"");
                buff.append(lowLevelLoc + "\"");
                OLogger.debug(buff.toString());
                writeOneZipEntryToFile(lowLevelLoc, targetJarFile);
              }
              catch (IOException e)
              {
                getAllLeavesForNode(curNode, failed, JarOperation.BACKUPFORROLLBACK, true, e.getMessage());
                buff = new StringBuffer("Unzip Multi-level Jar file failed in MultiJarUtil::backUpForRollbackBaseOnJarTree()");
                OLogger.printlnOnLog(buff.toString());
                // After a failed extraction, all leaves of that nested jar are marked failed, and
                // the break leaves the child loop for this entry only. The while loop then goes on
                // with the next entry.
                break;
              }

              // The recursion reads the extracted copy. Deleting that copy afterwards keeps only
              // one nested level's data in the work area for each branch.
              backUpForRollbackBaseOnJarTree(curNode, lowLevelLoc, backForRollBackPath,
                                             scratchLocation, relWorkPath, failed);
              //Delete the unzipped low-level entry
              // to save space in the case of nested jar file.
              if (lowLevelJarFile.exists())
              {
                lowLevelJarFile.delete();
              }
            }
            break;
          }
        }
      }
      targetJarFile.close();
    }
    catch (IOException e)
    {
      // An error while reading the jar marks every leaf under this node as backup-failed,
      // including leaves already backed up before the error.
      getAllLeavesForNode(node, failed, JarOperation.BACKUPFORROLLBACK, true, e.getMessage());
      buff = new StringBuffer("Backup for rollback failed: ");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
    }

    // Jar action files which are in the tree, but not in the jar file,
    // are new files. Back them up as zero byte files.
    for (int i = 0; i < childs.size(); i++)
    {
      // Children never matched during the scan are files the patch will add. The zero-byte backups
      // created for them tell rollback to remove those entries instead of restoring them.
      JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
      if (!curNode.isEntryExist())
      {
        recursiveBackupNewFile(curNode, backForRollBackPath, failed);
      }
    }
  }

  /**
   * Zero byte file needs to be creaded for new files in jar actions as backing up for rollback.
   * @param node : jar action node
   * @param backForRollBackPath : backup directory
   * @param failed : failed back up jar actions
   */
  public static void recursiveBackupNewFile(JarActionTree.TreeNode node,
                                            String backForRollBackPath, ArrayList failed)
  {
    // Creates the zero-length marker for a leaf, or recurses through every leaf of an inner node.
    // rollbackBaseOnJarTree treats a zero-length backup as meaning the entry did not exist before
    // and drops it from the jar.
    StringBuffer buff = new StringBuffer("MultiJarUtil::recursiveBackupNewFile() called");
    OLogger.debug(buff.toString());
    if(node == null)
      return;
    
    if(node.isLeaf())
    {
      // Zero byte file needs to be created for back up. 
      String backupPath = getBackupForRollbackPath(backForRollBackPath,
                                                   node.getJarAction().getClassName());
      File backupFile = new File(backupPath);
      buff = new StringBuffer("Create zero byte file for new files in jar actions as backing up for rollback. ");
      buff.append("Back up zero byte file to \"");
      buff.append(backupPath);
      buff.append("\"");
      OLogger.debug(buff.toString());
      if(!backupFile.getParentFile().exists())
        backupFile.getParentFile().mkdirs();
      
      try
      {
        // createNewFile does nothing when the file already exists. Deleting first makes sure an
        // older non-empty backup cannot survive and be restored by mistake.
        if (backupFile.exists())
          backupFile.delete();
        backupFile.createNewFile();
        node.getJarAction().setTriedToBackUp(true);
      }
      catch(IOException e)
      {
        // As in the scan, the attempt flag is set even when creation fails, and the action is
        // added to failed together with its message.
        node.getJarAction().setTriedToBackUp(true);
        node.getJarAction().setErrorMsg(e.getMessage());
        failed.add(node.getJarAction());
        buff = new StringBuffer("Back up for new files from jar actions failed. ");
        OLogger.printlnOnLog(buff.toString());
      }
    }
    else
    {
      // For an inner node, every leaf below it is a new file, so each one gets a marker.
      ArrayList childs = node.getChilds();
      for(int i=0; i < childs.size(); i++)
      {
        JarActionTree.TreeNode child = (JarActionTree.TreeNode)childs.get(i);
        recursiveBackupNewFile(child, backForRollBackPath, failed);
      }      
    }    
  }

  protected static String rollbackBaseOnJarTree(
      JarActionTree.TreeNode node, 
      String parentJarFile,
      String scratchLocation, 
      String backForRollBackPath,
      String relativeWorkName,
      ArrayList failed) throws RuntimeException {

    // Builds a rolled-back copy of parentJarFile at the returned path in the scratch "patched"
    // area. Leaf entries are replaced by their backups or removed, and nested jars are rolled back
    // recursively and re-archived. Untouched entries are copied as they are. It returns null when
    // node is a leaf or the jar cannot be opened. When SystemWrite_continue() is false, the
    // entries are still matched and flagged, but no output is written.
    StringBuffer buff = new StringBuffer("MultiJarUtil::rollbackBaseOnJarTree() called");
    OLogger.debug(buff.toString());

    if(node == null || node.isLeaf())
    {
      return null;
    }

    ArrayList childs = node.getChilds();
    String parentPath = node.getJarPath();

    // relWorkName, the path extended with this node's jar path, is what nested recursive calls
    // receive.
    String relWorkName = combineEntry(relativeWorkName, parentPath);

    //temp outputstream to store patched outcome
    String dstPatchedPath = combineEntry(relativeWorkName, node.getEntryName());
    // The output name combines the caller's relative path with this node's entry name. For
    // example, relativeWorkName "lib" and entry "a.jar" give "<scratch>/patched/lib/a.jar", and
    // getPatchedPath creates its parent directory.
    String tempOutput = getPatchedPath(scratchLocation, dstPatchedPath);

    // Read once, so one call either writes a complete output jar or writes none.
    boolean modify = Rules.SystemWrite_continue();
    buff = new StringBuffer("Rollback for Jar Action: Extract entry from file \"" +
                            parentJarFile);
    buff.append("\" to produce file \"");
    buff.append(tempOutput + "\"");
    OLogger.debug(buff.toString());

    ZipInputStream targetJarFile = null;
    ZipOutputStream jos = null;

    try
    {
      File patchedJar = new File(parentJarFile);
      if(!patchedJar.exists())
      {
        buff = new StringBuffer("rollbackBaseOnJarTree() failed. Rollbacked Jar file not exist : \"");
        buff.append(parentJarFile);
        buff.append("\"");
        throw new IOException(buff.toString());
      }
      targetJarFile = new ZipInputStream(new FileInputStream(patchedJar));
      // The output is a JarOutputStream, but no manifest is passed, so entries are written in the
      // order they are read.
      if (modify)
        jos = new JarOutputStream(new FileOutputStream(tempOutput));
    }
    catch (IOException e)
    {
      getAllLeavesForNode(node, failed, JarOperation.ROLLBACK, true, e.getMessage());
      buff = new StringBuffer("Rollback failed in creating inputstream/outputstream.");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
      // Either stream may already be open when the failure happens, so each one is closed if it is
      // non-null before returning null.
      try
      {
        if (jos != null)
          jos.close();
        if(targetJarFile != null)
          targetJarFile.close();
      }
      catch(IOException ioe)
      {
        OLogger.printlnOnLog("Close stream failed: " + ioe.getMessage());
      }
      return null;
    }

    ZipEntry entry = null;
    boolean entryInTree = false;
    try
    {
      // Each entry of the patched jar is matched against the children, and the first match is
      // handled.
      while ((entry = targetJarFile.getNextEntry()) != null)
      {
        // Reset for each entry, so that only entries matched by no child are copied back through
        // writeBackEntry.
        entryInTree = false;
        for (int i = 0; i < childs.size(); i++)
        {
          JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
          if (foundEntry(entry.getName(), curNode.getEntryName()))
          {
            entryInTree = true;
            curNode.setEntryExist(true);
            if(curNode.isLeaf())
            {
              // This is the same path that backUpForRollbackBaseOnJarTree and
              // recursiveBackupNewFile wrote to for the same class name.
              String backupLocation = getBackupForRollbackPath(backForRollBackPath,
                                               curNode.getJarAction().getClassName());
              try
              {                
                File backup = new File(backupLocation);
                // A missing backup is thrown so that the catch below records the action as failed
                // and the entry is left out of the output.
                if (!backup.exists())
                {
                  buff = new StringBuffer("Backup for rollback file doest not exist.");
                  OLogger.debug(buff.toString());
                  throw new IOException(buff.toString());
                }
                buff = new StringBuffer("backupForRollback File: \""
                                        + backup.getAbsolutePath() + "\" Size: " +
                                        backup.length());
                OLogger.debug(buff.toString());

                // The classfile is a new file
                if (backup.length() == 0)
                {
                  // Don't add the new file into target JAR
                  curNode.getJarAction().setAlreadyPatched(true);
                  // The entry's data is skipped and nothing is written for it, so the file the
                  // patch added disappears from the rolled-back jar.
                  targetJarFile.closeEntry();
                }
                else
                {
                  // Add entry to temp zipped output file
                  buff = new StringBuffer("Writing entry file \"" + backupLocation + "\" to Jar File \"" +
                                          tempOutput + "\"");
                  OLogger.debug(buff.toString());
                  // The backup content is written under the entry's current name, which restores
                  // the content it had before the patch.
                  if (modify)
                    addOneZipEntryToStreamUsingFile(jos, backupLocation, entry);
                  curNode.getJarAction().setAlreadyPatched(true);
                }
              }
              catch(IOException e)
              {
                // The action gets status through setApplyFailed and its error message, and is
                // added to failed. The entry is not written.
                curNode.getJarAction().setApplyFailed();
                curNode.getJarAction().setErrorMsg(e.getMessage());
                failed.add(curNode.getJarAction());
                buff = new StringBuffer("Fail in reading or writing backup for rollback file \"");
                buff.append(tempOutput);
                buff.append("\" back. Error Message: ");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
              }
            }
            else
            {
              // The nested jar is extracted into the work area under the caller's relative path
              // plus the entry name, then rolled back by the recursive call.
              String lowLevelRelLoc = combineEntry(relativeWorkName, curNode.getEntryName());
              String lowLevelToLoc = getWorkPath(scratchLocation, lowLevelRelLoc);
              File tmpLowLevelJar = new File(lowLevelToLoc);
             
              buff = new StringBuffer("Rollback : Unzip multi-level jar entry \"");
              buff.append(entry.getName());
              buff.append("\" to file \"");
              buff.append(lowLevelToLoc);
              buff.append("\"");
              OLogger.debug(buff.toString());
              try
              {
                writeOneZipEntryToFile(lowLevelToLoc, targetJarFile);
              }
              catch(IOException e)
              {
                getAllLeavesForNode(curNode, failed, JarOperation.ROLLBACK, true, e.getMessage());
                buff = new StringBuffer("Unzip Multi-level jar to file \"");
                buff.append(lowLevelToLoc);
                buff.append("\" fail in MultiJarUtil::rollbackBaseOnJarTree()");
                buff.append(e.getStackTrace().toString());
                OLogger.printlnOnLog(buff.toString());
                break;
              }

              // The recursive call returns the path of the rolled-back nested jar in the patched
              // area. That file is then stored as this entry's new content.
              String lowLevelJarPath = rollbackBaseOnJarTree(curNode, lowLevelToLoc,
                                                             scratchLocation,
                                                             backForRollBackPath,
                                                             relWorkName,
                                                             failed);
              // Archive all files in working area into Jar file
              File lowLevelJar = new File(lowLevelJarPath);

              try
              {
                buff = new StringBuffer("Rollback: Archive low-level Jar File: \"" + 
                                        lowLevelJarPath + "\" into parent file \"");
                buff.append(tempOutput + "\"");
                OLogger.debug(buff.toString());
                // The temporary files are removed once the nested result has been archived, so
                // scratch space does not grow with the depth of nesting.
                if (modify)
                {
                  addOneZipEntryToStreamUsingFile(jos, lowLevelJarPath, entry);
                  // clean up tmp working file
                  lowLevelJar.delete();
                }
                tmpLowLevelJar.delete();
               }
              catch(IOException e)
              {
                getAllLeavesForNode(curNode, failed, JarOperation.ROLLBACK, true, e.getMessage());
                buff = new StringBuffer("Write Entry back failed");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
              }
            }
            break;
          }
        }// end of for
        try
        {
          // This entry is not matched by any jar action file. It is a
          // top-level entry and not match any jar action files in this jar
          // file. We need to write it back for rollback.
          // Wouldn't be applied if Rules.SystemWrite_continue() returns false.
          if (!entryInTree && modify)
          {
            // Copies untouched entries unchanged into the output.
            writeBackEntry(parentJarFile, targetJarFile, jos, entry);
          }
        }
        catch (IOException e)
        {
          // A failure to copy an untouched entry cannot be pinned on any one action, so it is
          // raised as a RuntimeException and ends the whole walk. The finally block still runs.
          throw new RuntimeException(e.getMessage());
        }
        
      }
    }
    catch (IOException e)
    {
      getAllLeavesForNode(node, failed, JarOperation.ROLLBACK, true, e.getMessage());
      buff = new StringBuffer("Rollback failed: ");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
      // After a read error, all leaves are marked rollback-failed, but the output path is still
      // returned so the caller can continue.
      return tempOutput;
    }
    finally
    {
      // Closing the output here is what writes the archive's central directory, so tempOutput is a
      // readable jar only after this point.
      if (modify)
        closeStreams(targetJarFile, jos);
    }
    return tempOutput;
  }

  /*
   * Recursively traverse the tree to verify if all entries are up to date.
   */
  protected static void verifyBaseOnJarTree (JarActionTree.TreeNode node,
                                             HashMap result,
                                             String jarIn,
                                             String scratchLocation,
                                             String patchLocation,
                                             String relativeWorkName) throws IOException {
    // Fills result with class name mapped to Boolean, true when the entry in the jar matches the
    // patch's source file byte for byte as judged by PatchAction.fileCompare. Nested jars are
    // extracted to the work area and checked recursively. An IOException from reading the next
    // entry is not caught here and reaches the caller.
    StringBuffer buff = new StringBuffer("MultiJarUtil::verifyBaseOnJarTree called");
    OLogger.debug(buff.toString());
    if ((node == null) || node.isLeaf())
    {
      return;
    }

    ArrayList childs = node.getChilds();
    // This relative path is used both for the extracted files and as the relative path passed down
    // when recursing.
    String parentPath = combineEntry(relativeWorkName, node.getJarPath());

    ZipInputStream patchedJar = null;
    ZipEntry entry = null;

    // Get the stream for verified jar file
    try
    {
      File patchJarFile = new File(jarIn);
      if(!patchJarFile.exists())
      {
        buff = new StringBuffer("verifyBaseOnJarTree() failed. Verified file not exist : \"");
        buff.append(jarIn);
        buff.append("\"");
        OLogger.printlnOnLog(buff.toString());

        throw new IOException(buff.toString());
      }
      patchedJar = new ZipInputStream (new FileInputStream (jarIn));
    }
    catch (IOException e)
    {
      //only the 1st parent need to mark all childs to failed.
      //and need mark result as well.
      ArrayList failedEntries = new ArrayList();
      // For VERIFY, getAllLeavesForNode sets only the error message and no status. The collected
      // leaves are then recorded as false, so every action under a jar that could not be opened
      // counts as not applied.
      getAllLeavesForNode(node, failedEntries, JarOperation.VERIFY, true, e.getMessage());
      for(int i=0; i<failedEntries.size(); i++)
      {
        result.put(((JarAction)failedEntries.get(i)).getClassName(),
                  new Boolean(false));
      }

      buff = new StringBuffer("Creating input stream for \"" + jarIn + "\"");
      buff.append(" failed.");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
      return;
    }

    // Each entry is matched against the children, and the first match is handled before the loop
    // breaks.
    while ((entry = patchedJar.getNextEntry()) != null) {
      boolean entryExist = false;
      for (int i = 0; i < childs.size(); i++)
      {
        JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
        if (foundEntry(entry.getName(), curNode.getEntryName()))
        {
          entryExist = true;
          curNode.setEntryExist(true);
          String curEntry = curNode.getEntryName();
          // For example, parentPath "lib/a.jar" and entry "B.class" give "lib/a.jar/B.class". This
          // is used both as the extraction target for the comparison and as the nested jar's work
          // path.
          String completeRelativePath = combineEntry(parentPath, curEntry);
          // Its a leaf node, compare the jaraction file with jar-entry
          if (curNode.isLeaf())
          {
            boolean ok = false;
            String classFileLoc = curNode.getJarAction().getSourceFile(patchLocation);
            buff = new StringBuffer("\n(J+): Comparing nested file \"");
            buff.append(classFileLoc);
            buff.append("\" to the class entry \"");
            buff.append(entry.getName());
            buff.append("\" inside the jar file \"");
            buff.append(jarIn);
            buff.append("\"").append(" using scratch area \"");
            buff.append(scratchLocation).append("\"");
            OLogger.log(OLogger.FINE, buff.toString());
            FileInputStream srcStream = null;
            FileInputStream patchStream = null;
            try
            {
              // The jar entry is first written to a file in the work area, because the comparison
              // reads two FileInputStreams.
              String toCompareFile = getWorkPath(scratchLocation, completeRelativePath); 
              writeOneZipEntryToFile(toCompareFile, patchedJar);
              File classSourceFile = new File(classFileLoc);
              srcStream = new FileInputStream(classSourceFile);
              patchStream = new FileInputStream(new File(toCompareFile));
              ok = PatchAction.fileCompare(srcStream, patchStream);
              // ok is false if the files differ
              result.put(curNode.getJarAction().getClassName(), new Boolean(ok));
            }
            catch(IOException ioe)
            {
              result.put(curNode.getJarAction().getClassName(), new Boolean(false));
              buff = new StringBuffer("verify() file comparetion failed: ");
              buff.append(ioe.getMessage());
              OLogger.printlnOnLog(buff.toString());
            }
            finally
            {
              try
              {
                // Both comparison streams are closed whether or not the comparison worked. Errors
                // while closing are ignored.
                if (srcStream != null)
                  srcStream.close();
                if (patchStream != null)
                  patchStream.close();
              }
              catch(IOException e)
              {
              }
            }
          }
          else
          {
            /*
             * For multi-level class-level jar
             */
            String workJarFile = getWorkPath(scratchLocation, completeRelativePath);
            // A nested jar is extracted to the work area and then verified by the recursive call.
            buff = new StringBuffer("Unzip multi-level jar : ");
            buff.append("Extract low-level jar to \"" + workJarFile + "\"");
            OLogger.debug(buff.toString());
            try
            {
              writeOneZipEntryToFile(workJarFile, patchedJar);
            }
            catch(IOException e)
            {
              buff = new StringBuffer("Unzip multi-level jar failed: \n");
              buff.append("Failed Jar Action Entries: ");
              ArrayList failedEntries = new ArrayList();
              getAllLeavesForNode(curNode, failedEntries, JarOperation.VERIFY, 
                                  true, e.getMessage());
              for(int j=0; j<failedEntries.size(); j++)
              {
                buff.append(" [ \"" + failedEntries.get(j) + " ] ");
                result.put(((JarAction)failedEntries.get(j)).getClassName(),
                          new Boolean(false));
              }
              buff.append(e.getStackTrace());
              OLogger.printlnOnLog(buff.toString());
              // If extraction fails, all leaves of the nested jar are recorded as false. The break
              // ends the child loop for this entry, and the scan goes on with the next entry.
              break;
            }

            // The recursive call receives parentPath, so deeper extractions sit under this jar's
            // work path.
            verifyBaseOnJarTree(curNode, result, workJarFile,
                                scratchLocation, patchLocation, parentPath);
          }
          break;
        }
      }// end of for
      if (!entryExist)
      {
        // Unmatched entries are skipped without being read.
        patchedJar.closeEntry ();
      }
    }
    try {
      patchedJar.close ();
    }
    catch (IOException e) {
      buff = new StringBuffer("Close Jar File \"" + jarIn);
      buff.append("\" failed");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
    }
    // Leaf entries that are not in the Jar file have not been applied.
    for (int i = 0; i < childs.size(); i++)
    {
      // A leaf whose entry never showed up is recorded as false. An inner node that is missing
      // adds nothing to result.
      JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);

      if (!curNode.isEntryExist())
      {
        if (curNode.isLeaf())
        {
          buff = new StringBuffer("The entry " + curNode.getEntryName() +
                                  " has not been applied into target Jar File");
          OLogger.printlnOnLog(buff.toString());
          result.put(curNode.getJarAction().getClassName(), new Boolean(false));
        }
      }
    }
  }

  /**
   * Resets the entry-exists flag before another scan of the same tree. Only leaves are reset.
   * Inner nodes are recursed into but keep their own flag.
   */
  protected static void clearEntryExistFlagRecursively(JarActionTree.TreeNode root)
  {
    if(root == null)
      return;

    if(root.isLeaf())
    {
      root.setEntryExist(false);
    }
    else
    {
      ArrayList childs = root.getChilds();
      for(int i=0; i<childs.size(); i++)
      {
        clearEntryExistFlagRecursively( (JarActionTree.TreeNode)childs.get(i));
      }
    }
  }

  /**
   * Collects the JarAction of every leaf under node into leaves, depth first in child order. When
   * fail is true, each leaf also gets a status for the operation and errorMsg. APPLY and ROLLBACK
   * set their failed status, BACKUPFORROLLBACK sets a description and the attempt flag, and VERIFY
   * sets only the message.
   */
  protected static void getAllLeavesForNode(JarActionTree.TreeNode node,
                                            ArrayList leaves, 
                                            JarOperation jarOp,
                                            boolean fail,
                                            String errorMsg)
  {
    if(node == null)
      return;

    if(node.isLeaf())
    {
      // Set up fail status for leaf nodes
      if (fail)
      {
        // The tags are compared by reference, so only the four constants ever match.
        if (jarOp.equals(JarOperation.APPLY))
          node.getJarAction().setApplyFailed();
        else if (jarOp.equals(JarOperation.ROLLBACK))
          node.getJarAction().setRollbackFailed();
        else if (jarOp.equals(JarOperation.BACKUPFORROLLBACK))
        {
          StringBuffer buff = new StringBuffer("Didn't back up entry [");
          JarAction ja = node.getJarAction();
          // The first character of the child path is dropped in the message. For example,
          // "/a/B.class" is shown as "a/B.class".
          buff.append(ja.getChildPath().substring(1)).append(", ");
          buff.append("] from file ").append(ja.getJarName());
          ja.setBackupForRollbackDesc(buff.toString());
          ja.setTriedToBackUp(true);
        }
          
        node.getJarAction().setErrorMsg(errorMsg);
      }
      // The action is added whether or not fail is set, so callers can also use this to gather
      // leaves without changing their status.
      leaves.add(node.getJarAction());
    }
    else
    {
      ArrayList childs = node.getChilds();
      for(int i=0; i<childs.size(); i++)
      {
        getAllLeavesForNode((JarActionTree.TreeNode)childs.get(i), leaves, jarOp, fail, errorMsg);
      }
    }
  }

  /**
   * Writes a patched copy of jarIn to the scratch "patched" area and returns that path. Matched
   * leaf entries get the patch's source file and matched nested jars are patched recursively.
   * Other entries are copied, and children missing from the jar are added as new entries. It
   * returns null when node is a leaf or the jar cannot be opened. patchedJar is passed on to the
   * recursive calls.
   */
  protected static String patchingBaseOnJarTree(JarActionTree.TreeNode node,
                                      String jarIn,
                                      String scratchPath,
                                      String patchLocation,
                                      String jarOut,
                                      String patchedJar,
                                      ArrayList failed)
  {
    // Recursively patches the entries of this jar node and returns the path
    // of the patched jar file in the scratch area.

    if ((node == null) || node.isLeaf())
    {
      return null;
    }

    StringBuffer buff = new StringBuffer("MultiJarUtil:: patchingBaseOnJarTree() called");
    OLogger.debug(buff.toString());

    ArrayList childs = node.getChilds();
    // Entry name of this jar node
    String parentEntry = node.getEntryName();

    // File name of parent jar file patched
    String nodeJarPath = combineEntry(jarOut, node.getJarPath());
    // nodeJarPath is the prefix handed to nested levels, while completeRelativePath names this
    // level's output. For example, jarOut "lib" and entry "a.jar" give outAsInPath
    // "<scratch>/patched/lib/a.jar".
    String completeRelativePath = combineEntry(jarOut, parentEntry);

    // Output file destination of current targetJar file patch
    String outAsInPath = getPatchedPath(scratchPath, completeRelativePath);

    ZipInputStream jar = null;
    ZipOutputStream outStream = null;
    ZipEntry entry = null;
    // When this is false, matching and flagging still happen and actions are marked patched, but
    // no output stream is opened and nothing is written.
    boolean modify = Rules.SystemWrite_continue();

    try
    {
      File inputJarFile = new File(jarIn);
      if(!inputJarFile.exists())
      {
        buff = new StringBuffer("patchingBaseOnJarTree() failed. Parent file which needs to be applied not exist : \"");
        buff.append(jarIn);
        buff.append("\"");
        OLogger.printlnOnLog(buff.toString());
        throw new IOException(buff.toString());
      }

      // The existence check above runs before the open, so a missing input is reported with its
      // path instead of only the message from the file open.
      jar = new ZipInputStream (new FileInputStream (jarIn));
      if (modify)
        outStream = new ZipOutputStream (new FileOutputStream (outAsInPath));
      buff = new StringBuffer("Apply for Jar actions: Archive entry into file \"" +
                              jarIn + "\"");
      buff.append(" to produce file  \"" + outAsInPath + "\"");
      OLogger.debug(buff.toString());
    }
    catch (IOException e)
    {
      //only the 1st parent need to mark all childs to failed.
      getAllLeavesForNode(node, failed, JarOperation.APPLY, true, e.getMessage());
      buff = new StringBuffer("Apply failed in creating inputstream/outputstream.");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
      try
      {
        if (jar != null)
          jar.close();
        if (outStream != null)
          outStream.close();
      }
      catch(IOException ioe)
      {
        OLogger.printlnOnLog("Close stream failed: " + ioe.getMessage());
      }
      return null;
    }

    try
    {
      // Each entry is matched against the children in order, and only the first match is used.
      while ((entry = jar.getNextEntry()) != null)
      {
        boolean entryExist = false;
        for (int i = 0; i < childs.size(); i++)
        {
          JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
          String entryName = curNode.getEntryName();

          if (foundEntry(entry.getName(), entryName))
          {
            curNode.setEntryExist(true);
            if (curNode.isLeaf())// find leaf entry.
            {
              String classSourceFile = curNode.getJarAction().getSourceFile(
                  patchLocation);
              // Using source file to replace "entry" in the zip stream
              buff = new StringBuffer("Update jar entry of Jar file \"");
              buff.append(jarIn);
              buff.append(" with patch file \"");
              buff.append(classSourceFile + "\"");
              OLogger.debug(buff.toString());
              try
              {
                if (modify)
                {
                  File sourceFile= new File(classSourceFile);
                  // A missing patch source is checked here, because
                  // addOneZipEntryToStreamUsingFile would otherwise skip it silently with no entry
                  // and no error.
                  if(!sourceFile.exists())
                  {
                    buff = new StringBuffer("Patching file \"");
                    buff.append(curNode.getJarAction().getChildPath());
                    buff.append("\" does not exist in patch location.");
                    throw new IOException (buff.toString ());
                  }
                  // The source file is written under the entry's existing name, which replaces the
                  // old content.
                  addOneZipEntryToStreamUsingFile(outStream, classSourceFile, entry);
                }
                curNode.getJarAction().setAlreadyPatched(true);
              }
              catch(IOException e)
              {
                curNode.getJarAction().setErrorMsg(e.getMessage());
                curNode.getJarAction().setApplyFailed();
                failed.add(curNode.getJarAction());
                buff = new StringBuffer("Apply failed while adding entry \"" +
                                        entry.getName() + "\"");
                buff.append(" into file \"" + outAsInPath + "\"");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
                // The old data is skipped as well, so after a failed replacement the entry is
                // missing from the output jar instead of keeping its old content.
                jar.closeEntry(); // but don't add the entry into jar file.
              }
            }
            else// multi-level jar file
            {
              // Unzip the multi-level jar File to the destination within working
              // area.
              String outEntryName = curNode.getEntryName();
              // The nested jar is extracted under the work area at nodeJarPath plus the entry
              // name, and the recursive call reads it from there.
              String absoluteOutEntryPath = combineEntry(nodeJarPath,outEntryName);
              String outEntryPath = getWorkPath(scratchPath, absoluteOutEntryPath);              
              File outEntryFile = new File(outEntryPath);

              buff = new StringBuffer("Unzip multi-level jar entry \"");
              buff.append(entry.getName());
              buff.append("\" to file \"");
              buff.append(outEntryPath);
              buff.append("\"");
              OLogger.debug(buff.toString());

              String outAsIn = null;
              // Write from any input stream to any file
              try
              {
                writeOneZipEntryToFile(outEntryPath, jar);
                outAsIn = null;
              }
              catch (IOException e)
              {
                getAllLeavesForNode(curNode, failed, JarOperation.APPLY, true, e.getMessage());
                buff = new StringBuffer("Unzip multi-level jar failed: ");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
                break;
              }

              // nodeJarPath : targetjar's file name + file separator + name of current child JAR file
              outAsIn = patchingBaseOnJarTree(curNode, outEntryPath,
                                              scratchPath, patchLocation,
                                              nodeJarPath, patchedJar, failed);

              // Archive all files in working area into Jar file
              try
              {
                // The nested result from the patched area is stored as this entry's new content,
                // then both temporary files are deleted.
                buff = new StringBuffer("Archive updated low-level jar file \"" +
                                        outEntryPath);
                buff.append("\" into file \"");
                buff.append(outAsInPath + "\"");
                OLogger.debug(buff.toString());
                if (modify)
                {
                  addOneZipEntryToStreamUsingFile(outStream, outAsIn, entry);
                  // clean up tmp working file
                  new File(outAsIn).delete();
                }
                outEntryFile.delete();
              }
              catch(IOException e)
              {
                getAllLeavesForNode(curNode, failed, JarOperation.APPLY, true, e.getMessage());
                buff = new StringBuffer("Write low-level jar entry \"");
                buff.append(outAsIn + "\"");
                buff.append(" into file \"");
                buff.append(outAsInPath + "\" failed");
                buff.append(e.getMessage());
                OLogger.printlnOnLog(buff.toString());
              }
            }
            entryExist = true;
            break;
          }
        }
        try
        {
          // This entry is not matched by any jar action file. It is a
          // top-level entry and not match any jar action files in this jar
          // file. We need to write it back.
          // Wouldn't be applied if Rules.SystemWrite_continue() returns false.
          if (!entryExist && modify)
          {
            // Entries that no child matches are copied into the output unchanged.
            writeBackEntry(outAsInPath, jar, outStream, entry);
          }
        }
        catch (IOException e)
        {
          // A copy failure here is not tied to any action. It is raised as a RuntimeException and
          // ends the walk, and this method does not close the streams.
          throw new RuntimeException (e.getMessage ());
        }
      } // end of while
      jar.close();
    }
    catch (IOException e)
    {
      // A read error marks all leaves under this node as apply-failed. The code still goes on to
      // add new entries and close the output.
      getAllLeavesForNode(node, failed, JarOperation.APPLY, true, e.getMessage());
      buff = new StringBuffer("Apply failed: ");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
    }

    // Jar action files which are in the tree, but not in the jar file
    for (int i = 0; i < childs.size(); i++)
    {
      // A child whose entry was never found is new to this jar. A leaf is added from the patch
      // source, and an inner node first has its jar built by recursiveJarNewFiles.
      JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
      if(!curNode.isEntryExist())
      {
        buff = new StringBuffer("There is new entry file which will be JAR into file \"");
        buff.append(outAsInPath + "\"");
        // The new entry uses the child's entry name as stored in the tree, so Windows separators
        // are converted only inside addOneZipEntryToStreamUsingFile.
        ZipEntry newLeafEntry = new ZipEntry(curNode.getEntryName());
        // If the new file is not .jar file but a normal file,
        // then add it into the jar file.
        if(curNode.isLeaf())
        {
          String classSourceFile = curNode.getJarAction().getSourceFile(patchLocation);
          try
          {
            if (modify)
            {
              File sourceFile = new File(classSourceFile);
              if(!sourceFile.exists())
              {
                buff = new StringBuffer("Patching file not exist \"");
                buff.append(classSourceFile);
                buff.append("\"");
                throw new IOException(buff.toString());
              }
              buff.append("Add new top-level entry \"" + curNode.getEntryName()
                                                      + "\" into target jar");
              // A new leaf gets an entry only if its source file exists and is not empty. The
              // check above throws for a missing file, so it is recorded as failed instead of
              // being skipped.
              addOneZipEntryToStreamUsingFile(outStream, classSourceFile, newLeafEntry);
            }
            curNode.getJarAction().setAlreadyPatched(true);
          }
          catch (IOException e)
          {
            curNode.getJarAction().setErrorMsg(e.getMessage());
            curNode.getJarAction().setApplyFailed();
            failed.add(curNode.getJarAction());              
            buff = new StringBuffer("Add new leaf entry file \"" + 
                                    classSourceFile + "\" into file \"");
            buff.append(outAsInPath + "\" failed");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
          }
        }
        else
        {       
          try
          {
            // recursiveJarNewFiles returns a relative path, and getPatchedPath turns it back into
            // the same absolute file that method wrote.
            String relativeJarPath = recursiveJarNewFiles(curNode, patchLocation,
                                                          scratchPath, nodeJarPath);
            String finalJarPath = getPatchedPath(scratchPath, relativeJarPath);
            buff.append ("Add new jar file \"" + finalJarPath + "\"");
            buff.append(" to file \"" + outAsInPath + "\"");
            File newFinalJar = new File(finalJarPath);
            if(modify && finalJarPath != null)
            {
              addOneZipEntryToStreamUsingFile(outStream, finalJarPath, newLeafEntry);
              newFinalJar.delete();
            }
            newFinalJar.delete();
          }
          catch(IOException e)
          {
            getAllLeavesForNode(curNode, failed, JarOperation.APPLY, true, e.getMessage());
            buff = new StringBuffer("Archive all new jar action files failed ");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
          }
        }
        OLogger.debug(buff.toString());
      }
    }

    // Closing the output is what completes the jar. If closing fails, every leaf under this node
    // is marked apply-failed.
    try
    {
      if (modify)
      {
        outStream.flush();
        outStream.close();
      }
    }
    catch (IOException e)
    {
      getAllLeavesForNode(node, failed, JarOperation.APPLY, true, e.getMessage());
      buff = new StringBuffer("Clode stream failed ");
      buff.append(e.getMessage());
      OLogger.printlnOnLog(buff.toString());
    }
    
    // The path is returned even when some actions failed, so the calling level archives whatever
    // was written.
    return outAsInPath;
  }

  /**
   * Walk the JarActionTree recursively and archive the files of the node's
   * children into a new jar file in the scratch area.
   * @param node : jar node whose children are archived
   * @return relative path of the generated jar file
   * @throws java.io.FileNotFoundException
   * @throws java.io.IOException
   */
  protected static String recursiveJarNewFiles(JarActionTree.TreeNode node,
                                               String patchLocation,
                                               String scratchPath,
                                               String tempJarInPatched)
      throws FileNotFoundException,
      IOException
  {
    // No leaf node is allowed to be passed. if allowed, it is meaningless
    if ((node == null) || node.isLeaf())
    {
      return null;
    }
    
    // Builds a jar that does not exist in the target from the patch files alone. Each child
    // becomes one entry, and a nested child's jar is built first by recursion. Unlike
    // addOneZipEntryToStreamUsingFile, names are used unchanged and empty sources still get an
    // entry. A missing source raises FileNotFoundException, which reaches the caller.
    StringBuffer buff = new StringBuffer("MultiJarUtil:: recursiveJarNewFiles() called");
    OLogger.debug(buff.toString());

    ArrayList childs = node.getChilds();
    String parentEntry = node.getEntryName();
    
    // get relative path of the current jar node
    String relativeJarPath = combineEntry(tempJarInPatched,node.getJarPath());
    // relativeJarPath is the prefix passed to nested levels, and dstJarRelativePath names this
    // jar. For example, tempJarInPatched "lib" and entry "new.jar" give
    // "<scratch>/patched/lib/new.jar".
    String dstJarRelativePath = combineEntry(tempJarInPatched,parentEntry);
    String dstJarPath = getPatchedPath(scratchPath, dstJarRelativePath);
    ZipOutputStream jarOut = new ZipOutputStream(
        new FileOutputStream(new File(dstJarPath)));
    byte[] data = new byte[1024];

    for (int i = 0; i < childs.size(); i++)
    {
      JarActionTree.TreeNode curNode = (JarActionTree.TreeNode) childs.get(i);
      String entryName = curNode.getEntryName();
      ZipEntry newEntry = new ZipEntry(entryName);
      // The entry is opened before its source is known. Building a nested child's jar uses a
      // separate output stream, so it does not disturb this open entry.
      jarOut.putNextEntry(newEntry);
      
      String sourceFile = null;
      if (curNode.isLeaf())
      {
        sourceFile = curNode.getJarAction().getSourceFile(patchLocation);
      }
      else
      {
        // The child's jar is written to the patched area, and its relative path is turned back
        // into an absolute path to read it.
        String generatedJarFilePath  = recursiveJarNewFiles(curNode, patchLocation, scratchPath, relativeJarPath);
        sourceFile = getPatchedPath(scratchPath, generatedJarFilePath);
      }
      buff = new StringBuffer("Archive low-level file \"" + sourceFile + "\""
                              + " into file \"");
      buff.append(dstJarPath + "\"");  
      OLogger.debug(buff.toString());

      // The source is read in 1024-byte chunks into the open entry. The next putNextEntry call, or
      // the close, ends the entry.
      FileInputStream fis = new FileInputStream(new File(sourceFile));
      int count;
      while ((count = fis.read(data)) != -1)
      {
        jarOut.write(data, 0, count);
      }
      jarOut.flush();
      fis.close();
    }
    jarOut.flush();
    jarOut.close();
    // The relative path is returned so the caller can rebuild the absolute path with
    // getPatchedPath.
    return dstJarRelativePath;
  }

  /**
   * Joins scratchPath, "patched" and subPath with exactly one separator at each joint, and creates
   * the parent directory. For example, "/s" and "lib/a.jar" give "/s/patched/lib/a.jar" and create
   * "/s/patched/lib".
   */
  protected static String getPatchedPath(String scratchPath, String subPath)
  {
    //Need to prepend the patched sub dir.
    StringBuffer path = new StringBuffer(scratchPath);
    if (!scratchPath.endsWith(File.separator))
      path.append(File.separator);
    path.append("patched");
    if (!subPath.startsWith(File.separator))
      path.append(File.separator);
    path.append(subPath);
    File patchedFile = new File(path.toString());
    if(!patchedFile.getParentFile().exists())
      patchedFile.getParentFile().mkdirs();
    return path.toString();
  }

  /**
   * Same joining as getPatchedPath but under "work". This keeps extracted inputs apart from
   * produced outputs for the same relative name, and it also creates the parent directory.
   */
  protected static String getWorkPath(String scratchPath, String subPath)
  {
    StringBuffer path = new StringBuffer(scratchPath);
    if (!scratchPath.endsWith(File.separator))
      path.append(File.separator);
    path.append("work");
    if (!subPath.startsWith(File.separator))
    {
      path.append(File.separator);
    }
    path.append(subPath);
    File workFile = new File(path.toString());
    if(!workFile.getParentFile().exists())
      workFile.getParentFile().mkdirs();
    return path.toString();
  }

  /**
   * Joins the backup directory and the class path with one separator, dropping one leading
   * separator from the child path. For example, "/bk" and "/oracle/A.class" give
   * "/bk/oracle/A.class". No directories are created here.
   */
  protected static String getBackupForRollbackPath(String backForRollBackPath, 
                                                   String childPath)
  {
    StringBuffer backupForRollbackPath = new StringBuffer(backForRollBackPath);
    if (!backForRollBackPath.endsWith(File.separator))
      backupForRollbackPath.append(File.separator);

    if (childPath.startsWith(File.separator))
    {
      childPath = childPath.substring(1);
    }

    backupForRollbackPath.append(childPath);
    return backupForRollbackPath.toString();
  }

  /**
   * Joins two path parts after removing one leading and one trailing separator from jarPath. A
   * separator is added only when both parts are non-empty and jarName does not already start with
   * one. For example, "/a/b/" and "c.jar" give "a/b/c.jar", and "" and "c.jar" give "c.jar".
   */
  protected static String combineEntry(String jarPath, String jarName)
  {
    StringBuffer entry = new StringBuffer();
    if(jarPath.startsWith(File.separator))
      jarPath = jarPath.substring(1);
    if(jarPath.endsWith(File.separator))
    {
      int sepIndex = jarPath.lastIndexOf(File.separator);
      jarPath = jarPath.substring(0, sepIndex);
    }
    entry.append(jarPath);
    if(!jarPath.equals("") && !jarName.equals("") && !jarName.startsWith(File.separator) )
      entry.append(File.separator);
    entry.append(jarName);

    return entry.toString();
  }

  /**
   * Has an empty body, so running the class does nothing.
   */
  public static void main(String[] args){
  }
}
