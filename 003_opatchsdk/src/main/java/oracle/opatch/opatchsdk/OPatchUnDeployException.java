package oracle.opatch.opatchsdk;

/**
 * OPatchException subtype with protected constructors taking either a message, or a code plus a
 * message.
 */
public class OPatchUnDeployException
  extends OPatchException
{
  protected OPatchUnDeployException(String code, String message)
  {
    super(code, message);
  }

  protected OPatchUnDeployException(String message)
  {
    super(message);
  }
}
