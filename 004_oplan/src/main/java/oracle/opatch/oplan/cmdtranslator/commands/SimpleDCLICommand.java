/*
 * Wraps a SimpleShellCommand for the DCLI strategy. Each shell line of the wrapped command's steps
 * is rewritten through CommandUtils.dcliPrefix, using every Host in the graph and the step's user.
 * Steps are kept only for targets whose first connected host is the local host, or which have no
 * host. The Builder decorates another shell builder, wrapping its result only under DCLI and
 * otherwise passing it through unchanged, including null.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.SystemModelUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

public class SimpleDCLICommand extends Command {

    /**
     * The wrapped command, which supplies the action, the per-target steps and the unprefixed
     * lines.
     */
    SimpleShellCommand command;

    public SimpleDCLICommand(SimpleShellCommand command) {
        super(command.getAutomationAction());
        this.command = command;
    }

    /**
     * Hosts are compared with ==, so a target passes only when its first host is the very object
     * returned by getLocalHost.
     */
    static boolean passDCLIHostFilter(ConfigGraph configGraph, AbstractBaseTarget v) {
        // Only the first connected host is checked; targets without a host pass.
        Iterator iterator = configGraph.getConnectedTargets(v, Host.class).iterator();
        if (iterator.hasNext()) {
            Host x = (Host) iterator.next();
            return x == configGraph.getLocalHost();
        }
        return true;
    }

    ExecutionStep getExecutionStep(ConfigGraph g, AbstractBaseTarget t) {
        // A null step from the wrapped command is passed on as null and then skipped by
        // generateExecutionSteps.
        ExecutionStep step = command.getExecutionStep(g, t);
        if (step == null) {
            return null;
        }
        // Each command's value is rewritten in place on the step object.
        for (ExecutionStep.Command c: step.getCommand()) {
            c.setValue(CommandUtils.dcliPrefix(c.getValue(),
                    g.getTargets(Host.class),
                    step.getUser().getValue()));
        }
        return step;
    }

    protected List generateExecutionSteps(ConfigGraph g, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> executionSteps = new ArrayList<ExecutionStep>();
        for (AbstractBaseTarget v : actsOnlyOnTargets) {
            // Targets whose host is not the local one are dropped.
            if (! passDCLIHostFilter(g, v)) {
                continue;
            }
            ExecutionStep es = getExecutionStep(g, v);
            if (es != null) {
                executionSteps.add(es);
            }
        }
        return executionSteps;
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        // The target class is looked up from the action's actsOn string and then narrowed to the
        // action's stripe.
        Class<? extends AbstractBaseTarget> type = SystemModelUtils.getClassForType(command.getAutomationAction().getActsOn());
        return g.getTargets(type, command.getAutomationAction().getStripe());
    }

    public static class Builder implements CommandBuilder<Command> {
        CommandBuilder<? extends SimpleShellCommand> shellBuilder;

        public Builder(CommandBuilder<? extends SimpleShellCommand> shellBuilder) {
            this.shellBuilder = shellBuilder;
        }

        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            SimpleShellCommand shellCommand = shellBuilder.getCommand(action, strategy);
            // Under any other strategy the plain shell command is returned, or null when the
            // wrapped builder had no match.
            if (shellCommand != null && strategy.equals(Strategy.DCLI)) {
                return new SimpleDCLICommand(shellCommand);
            }
            return shellCommand;
        }
    }
}
