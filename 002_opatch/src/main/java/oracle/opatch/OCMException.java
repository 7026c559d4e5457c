package oracle.opatch;

/**
 * Thrown when the configuration manager (OCM) part of a session fails in a way that must stop
 * the session.
 */
public class OCMException extends Exception
{
    /**
     * Checked, unlike NotFoundException, so callers must catch or declare it.
     */
    public OCMException(String message)
    {
        super(message);
    }
}
