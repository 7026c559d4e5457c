/*
 * Defines the pre-script processing state, which counts as present only when the patch's
 * pre-script action is not a no-op, that is, when its script file existed.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class PreScriptState extends OPatchState
{
    public PreScriptState()
    {
        super(9, 100, 101, "Pre-script processing", OLogger.INFO, false);
    }

    public void setPresent(PatchObject po)
    {
        present = true;
        if(po.getPreScriptAction().isNoOp())
        {
          present = false;
        }
    }
    protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
    {
      StringBuffer buff = new StringBuffer("");
      buff.append("Execute pre script for patch [" + patchObject.getPatchID() + "].");
      return buff.toString();
    }

}
