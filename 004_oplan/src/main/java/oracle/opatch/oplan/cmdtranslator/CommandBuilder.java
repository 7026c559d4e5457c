package oracle.opatch.oplan.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Builds the command for an automation action, or returns null when the action is not its kind.
 */
public interface CommandBuilder<T extends Command>
{
    /**
     * Returning null means "not my kind", which lets the factory try the next builder.
     */
    T getCommand(ActionType action, Strategy strategy);
}
