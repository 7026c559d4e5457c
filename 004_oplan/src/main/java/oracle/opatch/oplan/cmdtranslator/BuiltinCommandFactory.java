package oracle.opatch.oplan.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The command factory over the builders of cmdtranslator.commands.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class BuiltinCommandFactory implements CommandFactory
{
    public BuiltinCommandFactory()
    {
        // Made by every OPlan instance, so it must construct.
    }

    public Command getCommand(ActionType action, Strategy strategy)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
