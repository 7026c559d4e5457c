package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The class for representing operation state for executing
 * a pre-patch init script.
 */
class InitScriptState extends OPatchState
{
    public InitScriptState()
    {
        super(2,
              29,
              29,
              "Init-script processing", 
              OLogger.INFO,
              true);
    }

    /* the state is present only when the patch has an init script
     */
    public void setPresent(PatchObject po)
    {
        // The state is present exactly when the patch's init script action is not a no-op;
        // getInitScriptAction() must not return null.
        this.present = true;
        if (po.getInitScriptAction().isNoOp())
        {
            this.present = false;
        }
    }

    protected String getStateAssociatedMessage(
            String oracleHome,
            PatchObject patchObject)
    {
        StringBuffer buff = new StringBuffer("");
        // The patch ID is embedded in brackets, for example "[123]".
        buff.append("Excute init script for patch ["
                    + patchObject.getPatchID() + "].");
        return buff.toString();
    }
}
