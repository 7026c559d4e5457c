package oracle.opatch.opatchext;

/**
 * This class is to define the patch instances for the specific
 * Operation.
 */
public class Patch
{
  /**
    *  unique identifier for the patch
    */
  private String patchID = "";
  
  /**
    * bugs fixed by the patch
    */
  private String[] bugFixes = new String[0];
  
  /**
   * list of overlay patches, if known
   */
  private String[] overlayPatches = new String[0];
  
  /**
   * list of components and their binaries patched by this patch
   */
  private Component[] comps = new Component[0];
  
  /**
   * Contructor of the Patch object.
   *
   * @param patchID patchID
   * @param bugFixes bugFixes included in this patch
   * @param overlayPatches overlayPatches of this patch
   * @param comps comps included in this patch
   */
  public Patch(String patchID,
               String[] bugFixes,
               String[] overlayPatches,
               Component[] comps)
  {
    // Null arguments keep the defaults, so the getters never return null. A null ID becomes an
    // empty string and a null array becomes an empty array.
    if (patchID != null)
    {
      this.patchID = patchID;
    }
    if (bugFixes != null)
    {
      // The caller's array is stored as given, with no copy. Later changes made by the caller show
      // through the getters.
      this.bugFixes = bugFixes;
    }
    if (overlayPatches != null)
    {
      this.overlayPatches = overlayPatches;
    }
    if (comps != null)
    {
      this.comps = comps;
    }
  }
  
  /**
   * Get the patchID of the patch.
   *
   */
  public String getPatchID()
  {
    return patchID;
  }
  
  /**
   * Get the bugs fixed by the patch.
   *
   */
  public String[] getBugFixes()
  {
    // This returns the stored array itself, so a caller that writes to it changes this patch.
    return bugFixes;
  }
  
  /**
   * Get the components included in the patch.
   *
   */
  public Component[] getPatchComps()
  {
    return comps;
  }
  
  /**
   * Get the overlayPatches contained in patch archive.
   *
   */
  public String[] getOverlayPatches()
  {
    return overlayPatches;
  }
  
}
