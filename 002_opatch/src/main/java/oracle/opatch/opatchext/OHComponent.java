package oracle.opatch.opatchext;

/**
 * A component installed in the home, as given to the conflict check.
 */
public class OHComponent
{
  private String name = "";

  private String version = "";

  private boolean required = true;

  /**
   * Nulls become "", so the getters never return null. required always takes the given value.
   */
  public OHComponent(String name, String version, boolean required)
  {
    if (name != null)
    {
      this.name = name;
    }
    if (version != null)
    {
      this.version = version;
    }
    this.required = required;
  }

  public String getName()
  {
    return name;
  }

  public String getVersion()
  {
    return version;
  }

  /**
   * A required component must be patched by a patch for the patch to be applicable.
   */
  public boolean isRequired()
  {
    return required;
  }
}
