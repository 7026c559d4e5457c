package oracle.opatch;

/**
 * Thrown when a patch, a patch location or a file looked for is not found.
 */
public class NotFoundException extends RuntimeException
{
    /**
     * Unchecked, so callers need not declare it.
     */
    public NotFoundException(String s)
    {
        super(s);
    }
}
