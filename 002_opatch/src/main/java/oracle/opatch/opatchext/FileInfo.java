package oracle.opatch.opatchext;

/**
 * A file touched by a patch component, as a path relative to the home.
 */
public class FileInfo
{
  private String filePath = "";

  /**
   * A null path is stored as "".
   */
  public FileInfo(String filePath)
  {
    if (filePath != null)
    {
      this.filePath = filePath;
    }
  }

  public String getFilePath()
  {
    return filePath;
  }
}
