/*
 * Describes the inventory-update step of a patch rollback as an OPatchState, with fixed settings
 * and a message naming the patch.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class UpdateInvForRollbackState extends OPatchState
{
  public UpdateInvForRollbackState()
  {
    super(11, 115, 120, "Update inventory for rollback",
          OLogger.CONFIG, false);
  }

  @Override
  protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject) {
    StringBuffer buff = new StringBuffer("");
    // patchObject must be non-null; the joined literals leave two spaces, so ID 123 gives "Modify
    // the inventory to record  patch [123]."
    buff.append("Modify the inventory to record "+ " patch ["+ patchObject.getPatchID() + "].");
    return buff.toString();
  }
}
