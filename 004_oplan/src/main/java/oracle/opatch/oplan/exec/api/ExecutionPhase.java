/*
 * Pairs a patching phase with its execution steps; the step list has no setter and is filled by
 * adding to the list its getter returns.
 */
package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.PatchingPhase;

/**
 * One patching phase of an automation with the steps made from its actions.
 */
public class ExecutionPhase
{
    protected PatchingPhase automationPatchingPhase;
    protected List<ExecutionStep> executionStep;

    public PatchingPhase getAutomationPatchingPhase()
    {
        return automationPatchingPhase;
    }

    public void setAutomationPatchingPhase(PatchingPhase automationPatchingPhase)
    {
        this.automationPatchingPhase = automationPatchingPhase;
    }

    public List<ExecutionStep> getExecutionStep()
    {
        // Made on the first call, so the getter never returns null and later calls return the same
        // list.
        if (executionStep == null) {
            executionStep = new ArrayList<ExecutionStep>();
        }
        return this.executionStep;
    }
}
