package oracle.opatch.oplan.engine;

import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.Automation;

/**
 * Turns an automation into an execution plan over a configuration graph, phase by phase and
 * action by action.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class SequencingEngine
{
    public SequencingEngine(ConfigGraph g, Automation automation)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public ExecutionPlan getExecutionPlan()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
