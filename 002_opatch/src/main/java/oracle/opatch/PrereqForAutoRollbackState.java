/*
 * Defines the state that checks whether conflicting patches can be rolled back; its presence
 * ignores the given patch and follows OPatchEnv.isNeedToRollback() alone.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class PrereqForAutoRollbackState extends OPatchState
{
  public PrereqForAutoRollbackState()
  {
    super(5, 70, 70, "Prerequisite for auto rollback", OLogger.INFO, false);
  }
  public void setPresent(PatchObject po)
  {
	  this.present = OPatchEnv.isNeedToRollback();
  }
  protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
    {
      StringBuffer buff = new StringBuffer("");
      buff.append("Check if the conflict patches are rollbackable.");
      return buff.toString();
    }
}
