/*
 * Defines the state that runs prerequisite checks before an apply, built with fixed base-class
 * arguments and a fixed descriptive message.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class PrereqForApplyState extends OPatchState
{
	public PrereqForApplyState()
	{
        super(3, 30, 44, "Prerequisite for apply", OLogger.INFO, true);
	}
	protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
     {
       StringBuffer buff = new StringBuffer("");
       buff.append("Invoke prerequisites to see if patch can be applied.");
       return buff.toString();
     }
}
