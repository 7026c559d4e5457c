package oracle.opatch.opatchext;

/**
 * A component patched by a patch, with the files the patch touches in it.
 * Two components are equal when their names and versions are equal.
 */
public class Component
{
  private String name = "";

  private String version = "";

  private FileInfo[] filesTouched = new FileInfo[0];

  /**
   * false once the component was found not to be installed in the home
   */
  private boolean valid = true;

  /**
   * Nulls become "" and an empty array, so equals and hashCode never see null.
   */
  public Component(String name, String version, FileInfo[] filesTouched)
  {
    if (name != null)
    {
      this.name = name;
    }
    if (version != null)
    {
      this.version = version;
    }
    if (filesTouched != null)
    {
      this.filesTouched = filesTouched;
    }
  }

  public String getName()
  {
    return name;
  }

  public String getVersion()
  {
    return version;
  }

  public FileInfo[] getFilesTouched()
  {
    // Returns the stored array itself, not a copy.
    return filesTouched;
  }

  public boolean isValid()
  {
    return valid;
  }

  public void setValidity(boolean valid)
  {
    this.valid = valid;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Component))
    {
      return false;
    }
    Component c = (Component) o;
    // Validity and files are not part of equality. Two components with the same name and version
    // are equal even when their files differ.
    return name.equals(c.name) && version.equals(c.version);
  }

  public int hashCode()
  {
    // Uses the same fields as equals, so equal components hash alike.
    return name.hashCode() * 31 + version.hashCode();
  }
}
