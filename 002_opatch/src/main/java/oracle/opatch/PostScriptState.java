/*
 * Models the post-script step of a patch session, which counts as present only when the patch's
 * post-script action is not a no-op, and names the patch in its message.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class PostScriptState extends OPatchState
{
   public PostScriptState()
   {
      super(12, 200, 201, "Post-script processing", OLogger.INFO, false);
   }

   public void setPresent(PatchObject po)
   {
      // Starts as present and is cleared when the action reports a no-op, for example when the
      // script file did not exist.
      present = true;
      if (po.getPostScriptAction().isNoOp())
      {
         present = false;
      }
   }

   protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject)
   {
      StringBuffer buff = new StringBuffer("");
      buff.append("Execute post script for patch [" + patchObject.getPatchID() + "].");
      return buff.toString();
   }
}
