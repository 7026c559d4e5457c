/*
 * Base for commands whose execution steps are plain shell lines produced per target. For each
 * target, getExecutionStep builds a context from the graph, adjusts it when the action acts on a
 * clone, and asks the subclass for lines through getShellCommands. It then appends those lines to
 * a basic execution step. generateExecutionSteps repeats this for every target, and
 * getApplicableTargets picks targets by the action's actsOn type and stripe.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.SystemModelUtils;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Base class for commands made of shell commands generated per target
 * from the target's context.
 */
public abstract class SimpleShellCommand extends Command {
    private final Logger logger = Logger.getLogger(SimpleShellCommand.class.getName());

    public SimpleShellCommand(ActionType originalAutomationAction){
        super(originalAutomationAction);
    }

    /**
     * Lines are appended to the step in the returned order; null is allowed and adds no commands.
     */
    public abstract List<String> getShellCommands(CommandContext context);

    /**
     * Declared final so subclasses change only the lines, not the order of context building, clone
     * adjustment and step creation.
     */
    public final ExecutionStep getExecutionStep(ConfigGraph g, AbstractBaseTarget t) {
        CommandContext context = ContextPopulator.populateContext(g, t);
        // The clone adjustment happens before getShellCommands, so subclasses read the adjusted
        // context.
        if (automationAction.isActsOnClone()) {
            ContextPopulator.fixCloneContext(context);
        }
        List<String> cmds = getShellCommands(context);
        ExecutionStep executionStep = CommandUtils.getBasicExecutionStep(automationAction,
                                                                         context,
                                                                         getAutomationAction());
        // With null or an empty list, the step is still returned with no commands added.
        if (cmds != null) {
            for (String cmd: cmds) {
                executionStep.getCommand().add(new ExecutionStep.Command(cmd));
            }
        }
        return executionStep;
    }

    @Override
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph configGraph,
                                                      List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> executionSteps = new ArrayList<ExecutionStep>();
        for (AbstractBaseTarget v : actsOnlyOnTargets) {
            ExecutionStep es  = getExecutionStep(configGraph, v);
            // Null steps are skipped, so the result can be shorter than the target list.
            if (es != null) {
                executionSteps.add(es);
            }
        }
        return executionSteps;
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        // The target class is resolved from the action's actsOn string, then filtered by stripe.
        Class<? extends AbstractBaseTarget> type = SystemModelUtils.getClassForType(automationAction.getActsOn());
        return g.getTargets(type, automationAction.getStripe());
    }
}
