/*
 * Holds an automation and its phases in order; the phase list is reached only through its getter,
 * and callers add to it.
 */
package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.Automation;

/**
 * The plan made from one automation: its phases in order.
 */
public class ExecutionPlan
{
    protected Automation automation;
    protected List<ExecutionPhase> executionPhase;

    public Automation getAutomation()
    {
        return automation;
    }

    public void setAutomation(Automation automation)
    {
        this.automation = automation;
    }

    public List<ExecutionPhase> getExecutionPhase()
    {
        // Created lazily, so an unfilled plan gives an empty list, not null.
        if (executionPhase == null) {
            executionPhase = new ArrayList<ExecutionPhase>();
        }
        return this.executionPhase;
    }
}
