package oracle.opatch;

/**
 * Thrown when the files in the home do not match what an installed patch put there.
 */
public class VerifyFailedException extends RuntimeException
{
    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public VerifyFailedException(String s)
    {
        super(s);
    }
}
