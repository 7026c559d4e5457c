package oracle.opatch;

/**
 * A general OPatch failure. It is unchecked, so it stops the operation at the first caller that
 * does not handle it.
 */
public class OPatchException extends RuntimeException
{
    /**
     * Without a message, getMessage() returns null for whoever reports this exception.
     */
    public OPatchException()
    {
        super();
    }

    public OPatchException(String s)
    {
        super(s);
    }
}
