/*
 * Models a patch action for a shared library. The constructor validates four named arguments and
 * builds a single JarAction from the jar name, library path and class path. Every lifecycle method
 * then hands its work to that JarAction unchanged: applicability, apply, backups, rollback,
 * restore, conflict checks and verification. The library name is stored only for its getter and is
 * not given to the JarAction.
 */
package oracle.opatch.opatchactions;

import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.Applicable;
import oracle.opatch.ConflictDetectable;
import oracle.opatch.JarAction;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.Restorable;
import oracle.opatch.Rollbackable;
import oracle.opatch.Verifiable;

/**
 * Implements five capability interfaces, but holds no patching logic of its own, so changes to
 * patch behaviour belong in JarAction.
 */
public class sharedlibraryAction extends PatchAction implements Applicable,
    Restorable, Rollbackable, ConflictDetectable, Verifiable
{

  //private data fields
  private String sharedLibraryName;
  /**
   * Passed to the JarAction as its path argument, so it decides where in the home the jar is
   * looked for.
   */
  private String sharedLibraryPath;

  private String jarName;
  private String pathOfClass;



  /**
   * Assigned only when all four arguments are present, since the constructor otherwise throws, so
   * every delegating method can call it without a null check.
   */
  private JarAction jarAction;


  /**
   * The two lists are read as parallel pairs, with argNames.get(i) naming argValues.get(i).
   */
  public sharedlibraryAction(PatchComponent pc, ArrayList argNames,
                             ArrayList argValues, Integer lineNumber)
    throws NullPointerException, Exception, RuntimeException
  {
    super(pc, lineNumber.intValue());
    String sharedLibName = null, sharedLibPath = null, jarName = null, pathOfClass =
    null;
    // Mismatched lengths would pair names with the wrong values, so they are rejected before any
    // lookup.
    if (argNames.size() != argValues.size())
      throw new RuntimeException(
        "Unknown arguments passed for sharedlibraryAction");
    // Unrecognised names are skipped, and a repeated name keeps its last value; for example, names
    // [name, path, name] with values [a, b, c] leave the library name as c.
    for (int i = 0; i < argNames.size(); i++)
    {
      // Both casts throw ClassCastException if a list holds anything other than a String.
      String arg = (String) argNames.get(i);
      String val = (String) argValues.get(i);
      if (arg.equals("name"))
      {
        sharedLibName = val;
      }
      else if (arg.equals("path"))
      {
        sharedLibPath = val;
      }
      else if (arg.equals("jarName"))
        jarName = val;
      else if (arg.equals("className"))
        pathOfClass = val;
    }

    // All four values are mandatory; an empty string passes this check because only null is
    // tested.
    if ((sharedLibName != null) && (sharedLibPath != null) &&
        (jarName != null) && (pathOfClass != null))
    {
      sharedLibraryName = sharedLibName;
      sharedLibraryPath = sharedLibPath;
      this.jarName = jarName;
      this.pathOfClass = pathOfClass;
      // The constructor's lineNumber is passed on as the same Integer, so JarAction reports
      // against the same line as this action.
      jarAction = new JarAction(pc, jarName,  sharedLibraryPath,
                                pathOfClass,  lineNumber);
    }
    else
    {
      // Each missing argument adds its own message with no separator; missing name and path gives
      // "The Shared Library name is nullThe Shared Library path is null".
      StringBuffer errMsg = new StringBuffer();
      if (sharedLibName == null)
      {
        errMsg.append("The Shared Library name is null");
      }
      if (sharedLibPath == null)
      {
        errMsg.append("The Shared Library path is null");
      }
      if (jarName == null)
      {
        errMsg.append("The Shared Library jar file name is null");
      }
      if (pathOfClass == null)
      {
        errMsg = errMsg.append("The Shared Library class file name is null");
      }
      // Reported as a NullPointerException rather than an argument error, so callers catching that
      // type see the combined message.
      NullPointerException ne = new NullPointerException(errMsg.toString());
      throw ne;
    }

  }

  // Helper methods
  public String getSharedLibraryName()
  {
    return sharedLibraryName;
  }

  public String getSharedLibraryPath()
  {
    return sharedLibraryPath;
  }

  public String getJarName()
  {
    return jarName;
  }

  public String getPathOfClass()
  {
    return pathOfClass;
  }

  /*
   * Inherited abstract methods from PatchAction
   */
   // Return the name of the Action
  public String getActionName()
  {
    // Fixed identifier matching the class name, used to tell this action type apart from others.
    return "sharedlibraryAction";
  }

  // Return the description of the action
  public String getActionDesc()
  {
    return "Patch a given version of the shared library present in the Oracle Home.";
  }

  public String getChildPath()
  {
    return jarAction.getChildPath();
  }

  public String getParentFilePath(String oracleHomePath)
  {
    return jarAction.getParentFilePath(oracleHomePath);
  }

  /**
   * The beforeApply flag is forwarded untouched, so the meaning of "new" is decided entirely by
   * JarAction.
   */
  public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                           boolean beforeApply) {
    return jarAction.isNewFile(oracleHomePath, cookedPatchID,
                               beforeApply);
  }

  /**
   * Applicability and apply both take the patch location, while the rollback-side methods take
   * cookedPatchID instead.
   */
  public boolean applicable(String oracleHomePath, String patchLocation)
  {
    return jarAction.applicable(oracleHomePath, patchLocation);
  }

  public void apply(String oracleHomePath, String patchLocation) throws
    RuntimeException
  {
    jarAction.apply(oracleHomePath, patchLocation);
  }

  public String getApplicableDesc(String oracleHomePath, String owningComponent) {
    return jarAction.getApplicableDesc(oracleHomePath, owningComponent);
  }

  public String getApplyDescription(String oracleHomePath) {
  return jarAction.getApplyDescription(oracleHomePath);
}


  public boolean rollbackable(String oracleHomePath, String cookedPatchID)
  {
    return jarAction.rollbackable(oracleHomePath, cookedPatchID);
  }

  public void rollback(String oracleHomePath, String cookedPatchID) throws
    RuntimeException
  {
    jarAction.rollback(oracleHomePath, cookedPatchID);
  }

  public String getRollbackScriptEntry(String oracleHomePath, String cookedPatchID) throws
  RuntimeException
{
  return jarAction.getRollbackScriptEntry(oracleHomePath, cookedPatchID);
}




  /**
   * Delegates the pre-apply backup that rollback later relies on, so these two must stay routed to
   * the same JarAction.
   */
  public void backupForRollback(String oracleHomePath, String cookedPatchID) throws
    RuntimeException
  {
    jarAction.backupForRollback(oracleHomePath, cookedPatchID);
  }

  public String getRollbackableDesc(String oracleHomePath, String owningComponent)
  {
    return jarAction.getRollbackableDesc(oracleHomePath, owningComponent);
  }

  public String getBackupForRollbackDesc(String oracleHomePath)
  {
    return jarAction.getBackupForRollbackDesc(oracleHomePath);
  }

  public String getRollbackDescription(String oracleHomePath) {
    return jarAction.getRollbackDescription(oracleHomePath);
  }


  public boolean restorable(String oracleHomePath, String cookedPatchID)
  {
    return jarAction.restorable(oracleHomePath, cookedPatchID);
  }

  public void backupForRestore(String oracleHomePath, String cookedPatchID) throws
    RuntimeException
  {
    jarAction.backupForRestore(oracleHomePath, cookedPatchID);
  }

  /**
   * The apply and rollback flags and the session ID reach JarAction unchanged, which chooses what
   * to restore.
   */
  public void restore(String oracleHomePath, String sessionID,
          boolean apply, boolean rollback, String cookedPatchID) throws RuntimeException {
    jarAction.restore(oracleHomePath, sessionID, apply, rollback, cookedPatchID);
  }

  public String getBackupForRestoreDesc(String oracleHomePath, String cookedPatchID) {
    return jarAction.getBackupForRestoreDesc(oracleHomePath, cookedPatchID);
  }

  public boolean conflictDetectable(String oracleHomePath)
  {
    return jarAction.conflictDetectable(oracleHomePath);
  }

  /**
   * The conflict result string comes straight from JarAction over the given installed one-off
   * entries.
   */
  public String checkConflict(String oracleHomePath, OneOffEntry[] oneoffs) throws
    RuntimeException
  {
    return jarAction.checkConflict(oracleHomePath, oneoffs);
  }

  //This method just returns path which is being touched for the file being operated upon
  public String[] filesTouched(String oracleHomePath) throws RuntimeException
  {
    return jarAction.filesTouched(oracleHomePath);
  }

  /**
   * Unlike the other methods, this one can throw IOException, which propagates from JarAction's
   * check of the patched file.
   */
  public boolean verify(String oracleHomePath, String patchLocation) throws
      IOException {
    return jarAction.verify(oracleHomePath, patchLocation);
  }
  
  public int getBackupForRollbackFileNumber(String oracleHomePath, String cookedPatchID)
      throws RuntimeException {
    return jarAction.getBackupForRollbackFileNumber(oracleHomePath, cookedPatchID);
  }
}
