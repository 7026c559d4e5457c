/*
 * Keeps an ordered list of command builders and answers each action with the command of the first
 * builder that returns non-null. The order of registration therefore decides which builder wins
 * when more than one could claim an action. Most builders are wrapped in
 * SimpleDCLICommand.Builder; ConfigureOCM, CopyPatch, OracleHomeLifecycle and SqlCommand are
 * registered unwrapped. The generic shell builder sits at the end as the fallback for command
 * actions. An action no builder takes raises OPlanInternalException.
 */
package oracle.opatch.oplan.cmdtranslator;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.commands.ConfigCompare;
import oracle.opatch.oplan.cmdtranslator.commands.ConfigureOCM;
import oracle.opatch.oplan.cmdtranslator.commands.CopyHome;
import oracle.opatch.oplan.cmdtranslator.commands.CopyPatch;
import oracle.opatch.oplan.cmdtranslator.commands.GenericShellCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchApplyCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchLsinventoryGrepCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchPrereqCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OPatchRollbackCommand;
import oracle.opatch.oplan.cmdtranslator.commands.OracleHomeLifecycle;
import oracle.opatch.oplan.cmdtranslator.commands.PrePostScriptCommand;
import oracle.opatch.oplan.cmdtranslator.commands.RelinkBinary;
import oracle.opatch.oplan.cmdtranslator.commands.SimpleDCLICommand;
import oracle.opatch.oplan.cmdtranslator.commands.SqlCommand;
import oracle.opatch.oplan.cmdtranslator.commands.SwitchGI;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The command factory over the builders of cmdtranslator.commands. Builders that make shell
 * commands are wrapped so that under the DCLI strategy one dcli step runs them on every host.
 * A command action no other builder claims runs its own commands (GenericShellCommand).
 */
public class BuiltinCommandFactory implements CommandFactory
{
    /**
     * getCommand scans this list front to back, so the position of an entry is part of its
     * behaviour.
     */
    List<CommandBuilder> builders = new ArrayList<CommandBuilder>();

    /**
     * Each factory builds its own builder instances here, and they are reused for every action it
     * translates.
     */
    public BuiltinCommandFactory()
    {
        builders.add(new SimpleDCLICommand.Builder(new ConfigCompare.Builder()));
        builders.add(new ConfigureOCM.Builder());
        builders.add(new SimpleDCLICommand.Builder(new CopyHome.Builder()));
        builders.add(new CopyPatch.Builder());
        builders.add(new SimpleDCLICommand.Builder(new RelinkBinary.Builder()));
        builders.add(new SimpleDCLICommand.Builder(new SwitchGI.Builder()));
        // PrePostScriptBuilder claims the same actions; only this one is registered.
        builders.add(new SimpleDCLICommand.Builder(new PrePostScriptCommand.Builder()));
        builders.add(new SimpleDCLICommand.Builder(new OPatchApplyCommand.Builder()));
        builders.add(new SimpleDCLICommand.Builder(new OPatchRollbackCommand.Builder()));
        builders.add(new SimpleDCLICommand.Builder(new OPatchPrereqCommand.Builder()));
        builders.add(new SimpleDCLICommand.Builder(new OPatchLsinventoryGrepCommand.Builder()));
        builders.add(new OracleHomeLifecycle.Builder());
        builders.add(new SqlCommand.Builder());
        // This builder must stay last because it takes every CommandAction, so no builder after it
        // would ever see one. Other action types get null here.
        builders.add(new SimpleDCLICommand.Builder(new CommandBuilder<GenericShellCommand>() {
            public GenericShellCommand getCommand(ActionType action, Strategy strategy)
            {
                return action instanceof CommandAction ? new GenericShellCommand((CommandAction) action) : null;
            }
        }));
    }

    /**
     * The command of the first builder that takes the action.
     */
    public Command getCommand(ActionType action, Strategy strategy)
    {
        // For example, a CommandAction that no specialised builder claims gets null from each
        // earlier builder, then reaches the generic one at the end.
        for (CommandBuilder builder : builders)
        {
            Command cmd = builder.getCommand(action, strategy);
            if (cmd != null)
                return cmd;
        }
        // Reached only when every builder returned null; the message names the action's class and
        // type.
        throw new OPlanInternalException("No command translates the action " + action.getClass().getSimpleName() +
                                         " of type " + action.getType());
    }
}
