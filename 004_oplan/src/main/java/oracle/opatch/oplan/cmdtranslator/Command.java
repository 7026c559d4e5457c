package oracle.opatch.oplan.cmdtranslator;

import java.util.List;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * Translates one automation action into execution steps over the targets of a configuration
 * graph.
 */
public abstract class Command
{
    protected ActionType automationAction;

    public Command(ActionType automationAction)
    {
        this.automationAction = automationAction;
    }

    public ActionType getAutomationAction()
    {
        return automationAction;
    }

    /**
     * The steps of the action on the targets of the graph it applies to.
     */
    public List<ExecutionStep> getExecutionSteps(ConfigGraph g)
    {
        // Targets are chosen first; the step generator sees only what getApplicableTargets
        // returned.
        return generateExecutionSteps(g, getApplicableTargets(g));
    }

    /**
     * The steps for the given targets, which getApplicableTargets chose.
     */
    protected abstract List<ExecutionStep> generateExecutionSteps(ConfigGraph g,
                                                                  List<? extends AbstractBaseTarget> actsOnlyOnTargets);

    /**
     * The targets of the graph the action acts on.
     */
    protected abstract List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g);
}
