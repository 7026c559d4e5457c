package oracle.opatch.opatchsdk;

import oracle.opatch.CopyAction;

/**
 * OPatchCopyAction represents the copy action of the patch.This class provides the APIs for retrieving the information
 * related to copy action.
 * @see OPatchAction
 * @see OPatchActionOperation
 * @see OPatchPatch
 */
public class OPatchCopyAction extends OPatchAction {
    /**
     * Every public getter delegates to this object, so an instance built through the private
     * no-argument constructor throws NullPointerException on the first call.
     */
    private CopyAction ca = null;

    private OPatchCopyAction() {
    }
     /**
     *
     * Construct the OPatchCopyAction with the supplied CopyAction
     *
     * @param ca CopyAction object
     */
     protected OPatchCopyAction(CopyAction ca){
        this.ca = ca;
     }

    protected CopyAction getCopyAction() {
        return ca;
    }

     /**
     *  Get the action name of this OPatchCopyAction object.
     *
     *  @return The action name
     */
    public String getActionName(){
        return ca.getActionName();
    }

    /**
     * Get the descriptor of this OPatchCopyAction object
     *
     * @return The descriptor of this object
     */
    public String getActionDescription() {
        return ca.getActionDesc();
    }

   /**
    * Get the current file path relative to ORACLE HOME path based on the platform
    * @return The current file relative path
    * @see #getOracleHome
    */
    public String getRelativeChildPath() {
        // Passing an empty home yields the path with no Oracle Home prefix. This is the same call
        // as getRelativeParentFilePath, so both methods return the same string.
        return ca.getParentFilePath("");
    }

   /**
    * Get the parent file path relative to ORACLE HOME path based on the platform
    * @return The parent file relative path
    * @see #getOracleHome
    */
    public String getRelativeParentFilePath() {
        return ca.getParentFilePath("");
    }

    /**
    * Get the complete copy file path of this OPatchCopyAction object based on current ORACLE HOME path and
    * platform
    * @return The complete file path
    */
    public String getCompleteCopyFilePath() {
         // A null home falls back to the relative path rather than failing, so callers cannot tell
         // from the result whether a home was bound.
         String oh = this.getOracleHome();
         if ( oh == null) {
           return ca.getParentFilePath("");
         }
         return ca.getParentFilePath(oh);
    }

    /**
    * Get the complete copy file path of this OPatchCopyAction object based on the supplied ORACLE HOME path and
    * platform
    *
    * @param ohPath The path to ORACLE HOME
    * @return The complete file path
    */
    protected String getCompleteFilePath(String ohPath) {
        // Unlike getCompleteCopyFilePath, the home is taken from the caller. The deploy prereq
        // uses it to compare against the deploy path under the same home.
        return ca.getParentFilePath(ohPath);
    }

   /**
    * Get the string presentation of this OPatchCopyAction object
    *
    * @return The string presentation of this object
    */
    public String toString() {
        return ca.toString();
    }

     /**
     * Check if the copy action is snow ball copy or not
     *
     * @return true if it is snow ball copy, otherwise false
     */
    public boolean isSnowballCopy() {
        return ca.isSnowBallCopyAction();
    }

    /**
     * Check if it is needed to update the time stamp for the inner entity file
     * when walk through this file. This is only applicable to JAR/ZIP/EAR/WAR file
     *
     * @return true if the time stamp of inner entity file needs to be updated
     */
    public boolean isUpdateInnerEntityTimeStamp() {
        return ca.isUpdateTimeStamp();
    }

    /**
     * Check if the copy action has file version
     *
     * @return true if the copy action has file version
     */
    public boolean hasFileVersion() {
        return ca.isHasFileVersion();
    }

    /**
     * Get the file version. This is only applied to the java files and has one-off patch files specified by the
     * corresponding metadata xml copy action
     *
     * @return null if there is no file version
     */
    public String getFileVersion() {
        return ca.getFileVersion();
    }

     /**
     * Get the diagnostic string for the file. This is only applied to the java files specified
     * by the corresponding metadata xml copy action
     *
     * @return null if there is no diagnostic string
     */
    public String getDiagnosticString() {
        return ca.getFileDiagStr();
    }

    /**
     * Both arguments are passed through unchanged, and the path they form is decided by
     * CopyAction.
     */
    protected String getBackupRollbackPath(String oracleHomePath, String cookedPatchID) {
         return ca.getBackupRollbackPath(oracleHomePath,cookedPatchID);
    }
}
