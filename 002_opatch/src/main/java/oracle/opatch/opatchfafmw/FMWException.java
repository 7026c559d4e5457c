package oracle.opatch.opatchfafmw;

/**
 * Raised by {@link Logger#error} when an operation cannot go on. FMWProductDriver logs the failed
 * operation and passes it on unchanged.
 */
public class FMWException extends RuntimeException
{
    /**
     * Logger.error has already logged this message as an error when it throws this.
     */
    public FMWException(String message)
    {
        super(message);
    }
}
