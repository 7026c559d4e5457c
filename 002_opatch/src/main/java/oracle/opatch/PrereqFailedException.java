package oracle.opatch;

/**
 * Thrown when a prerequisite check of a session fails. The Oracle Home has not been modified
 * when it is thrown.
 */
public class PrereqFailedException extends RuntimeException
{
    public PrereqFailedException(String s)
    {
        super(s);
    }

    /**
     * The message becomes the cause's toString(), as RuntimeException(Throwable) does.
     */
    public PrereqFailedException(Throwable t)
    {
        super(t);
    }
}
