/*
 * Describes the "Run custom SQL file" state at INFO level; setPresent ignores the patch object and
 * always marks it absent.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

class RunSQLState extends OPatchState
{
  public RunSQLState()
  {
    super(13,
          121,
          121,
          "Run custom SQL file",
          OLogger.INFO, false);
  }

  @Override
  public void setPresent(PatchObject patchObject)
  {
    present = false;
  }
}
