package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.Command;
import oracle.opatch.system.automation.jaxb.CommandAction;

/**
 * Runs the commands an automation command action lists, with their environment variables.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class GenericShellCommand extends SimpleShellCommand
{
    public GenericShellCommand(CommandAction automationAction)
    {
        super(automationAction);
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The command line of one automation command.
     */
    protected String getSource(Command c)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    @Override
    public List<String> getShellCommands(CommandContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
