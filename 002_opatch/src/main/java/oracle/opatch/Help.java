package oracle.opatch;

/**
 * Implemented by the sessions that have their own help text.
 */
public interface Help
{
    /**
     * Tells if a help text exists for this session.
     */
    boolean helpPresent();

    /**
     * Prints the help text of this session.
     */
    void displayHelp();
}
