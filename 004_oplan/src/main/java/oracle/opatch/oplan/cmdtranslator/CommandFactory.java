package oracle.opatch.oplan.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Gives the command that translates an automation action under a strategy.
 */
public interface CommandFactory
{
    Command getCommand(ActionType action, Strategy strategy);
}
