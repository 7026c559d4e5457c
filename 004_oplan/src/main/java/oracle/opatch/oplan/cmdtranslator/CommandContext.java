package oracle.opatch.oplan.cmdtranslator;

/**
 * The targets a step works on, by model class: the target itself and the host and home it is
 * tied to.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class CommandContext
{
    /**
     * The first target of the class.
     */
    public <T> T getFirstTarget(Class<T> type)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The only target of the class.
     */
    public <T> T getTarget(Class<T> type)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
