package oracle.opatch.opatchsdk;

/**
 * Exception indicating that a backed-up file needed to restore an artifact
 * was not found.
 *
 */

public class OPatchBackupFileNotFoundException extends OPatchException
{

    /**
     * Protected constructors: only this package or subclasses create this exception.
     */
    protected OPatchBackupFileNotFoundException(String code, String message)
    {
        super(code, message);
    }
    protected OPatchBackupFileNotFoundException(String message)
    {
        super(message);
    }

}
