package oracle.opatch.opatchfafmw;

/**
 * One step that FMWProductDriver runs for an {@link FMWContext.OperationCode}.
 */
interface Operation
{
    /**
     * The implementations here report a failure by throwing a RuntimeException.
     */
    void run(FMWContext context);
}
