package oracle.opatch.oplan.engine;

import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.PatchingPhase;

/**
 * Turns an automation into an execution plan over a configuration graph, phase by phase and
 * action by action.
 */
public class SequencingEngine
{
    private Logger logger = Logger.getLogger(SequencingEngine.class.getName());
    ConfigGraph g;
    Automation automation;

    public SequencingEngine(ConfigGraph g, Automation automation)
    {
        this.g = g;
        this.automation = automation;
    }

    /**
     * Phases keep the order of the automation; in a phase, the steps of each action come in the
     * order of its actions, and for one action in the order of its targets.
     */
    public ExecutionPlan getExecutionPlan()
    {
        ExecutionPlan plan = new ExecutionPlan();
        plan.setAutomation(automation);
        for (PatchingPhase phase : automation.getPatchingPhase())
        {
            ExecutionPhase executionPhase = new ExecutionPhase();
            executionPhase.setAutomationPatchingPhase(phase);
            for (JAXBElement<? extends ActionType> action : phase.getAction())
            {
                // The translating command depends on both the action and the automation's
                // strategy, so one action type can give different steps under different
                // strategies.
                Command cmd = OPlan.getInstance().getCommandFactory().getCommand(action.getValue(), automation.getStrategy());
                logger.fine("Phase " + phase.getPhaseType() + ": action " + action.getValue().getType() +
                            " translated by " + cmd.getClass().getSimpleName());
                // Steps are appended in the order the command returns them and are never
                // re-sorted. Across the phase they follow the order of the phase's actions.
                executionPhase.getExecutionStep().addAll(cmd.getExecutionSteps(g));
            }
            // A phase is added even when none of its actions gave a step, so the plan keeps every
            // phase of the automation.
            plan.getExecutionPhase().add(executionPhase);
        }
        return plan;
    }
}
