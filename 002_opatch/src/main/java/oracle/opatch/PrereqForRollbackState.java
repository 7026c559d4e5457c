/*
 * Defines the prerequisite state for rollback, built with the same base-class arguments as the
 * apply prerequisite state but with a rollback message.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class PrereqForRollbackState extends OPatchState
{
	public PrereqForRollbackState()
	{
        super(3, 30, 44, "Prerequisite for rollback", OLogger.INFO, true);

	}
	protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
     {
       StringBuffer buff = new StringBuffer("");
       buff.append("Invoke prerequisites to see if patch can be rolled back.");
       return buff.toString();
     }
}
