package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.system.automation.jaxb.Command;
import oracle.opatch.system.automation.jaxb.CommandAction;

/**
 * Runs the commands an automation command action lists, with their environment variables.
 */
public class GenericShellCommand extends SimpleShellCommand
{
    public GenericShellCommand(CommandAction automationAction)
    {
        super(automationAction);
    }

    /**
     * The command line of one automation command.
     */
    protected String getSource(Command c)
    {
        // Trimmed, so indentation in the automation text does not reach the shell.
        return c.getSource().getValue().trim();
    }

    /**
     * One line per command: its environment variables as NAME=value, then its source, for example
     * "ORACLE_HOME=/u01/db /u01/db/bin/srvctl stop home", with the references resolved in the
     * context.
     */
    @Override
    public List<String> getShellCommands(CommandContext context)
    {
        List<String> cmds = new ArrayList<String>();
        for (Command c : ((CommandAction) automationAction).getCommand())
        {
            StringBuffer cmd = new StringBuffer();
            for (Command.EnvVar var : c.getEnvVar())
            {
                // A variable with no value becomes NAME=, set to empty.
                cmd.append(var.getName()).append("=").append(var.getValue() != null ? var.getValue() : "").append(" ");
            }
            cmd.append(getSource(c));
            // References are resolved over the whole line, the variable values included.
            cmds.add(VariableResolver.replaceContextProperties(cmd.toString(), context));
        }
        // One entry per automation command, in their listed order.
        return cmds;
    }
}
