package oracle.opatch.opatchsdk;

import oracle.opatch.WLSPatch;

/**
 * Read-only view of a WLSPatch that passes through its patch ID, required flag and text; the
 * private constructor leaves wp null, so instances come from the WLSPatch constructor.
 */
public class OPatchWLSPrereqPatch
{
private WLSPatch wp = null;

  private OPatchWLSPrereqPatch()
  {
  }

  protected OPatchWLSPrereqPatch(WLSPatch wp)
  {
    this.wp = wp;
  }

  public String getWLSPrereqPatch()
  {
    return wp.getPatchID();
  }

  public boolean isRequired()
  {
    return wp.isRequired();
  }

  public String toString()
  {
    return wp.toString();
  }
}
