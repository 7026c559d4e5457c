/*
 * An OPatchException that also carries a top-level log file path, which stays empty until
 * setTopLogFile is called and is read through getMasterLogFile.
 */
package oracle.opatch.opatchsdk;

public class OPatchStartException
  extends OPatchException
{
private String topLogFile = "";

  protected OPatchStartException(String code, String message)
  {
    super(code, message);
  }

  protected void setTopLogFile(String logFile)
  {
    topLogFile = logFile;
  }

  public String getMasterLogFile()
  {
    return topLogFile;
  }

  protected OPatchStartException(String message)
  {
    super(message);
  }
}
