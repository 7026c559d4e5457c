package oracle.opatch;

/**
 * Thrown to stop an OPatch session on request (for example when the user declines a prompt). It
 * ends the session without restoring the Oracle Home.
 */
public class ExitOPatchException extends RuntimeException
{
    // set when the system modification part (make, relink) failed
    private boolean sysmodFailed = false;

    public ExitOPatchException(String s)
    {
        super(s);
    }

    /**
     * Lets the caller tell a failed make or relink apart from a plain stop on request.
     */
    public boolean isSysmodFailed()
    {
        return sysmodFailed;
    }
}
