/*
 * Starts or stops the context's composite revision through the domain's SOACompositeManager. The
 * outcome is recorded as a START_SOA_COMPOSITE or STOP_SOA_COMPOSITE step carrying the name and
 * revision. On failure, the step is added to the builder before the RuntimeException is thrown, so
 * the step list holds the failure even if the caller stops.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Starts (true) or stops (false) the composite revision.
final class CompositeLifeCycle implements Operation
{
    /**
     * true selects start and false selects stop, fixed for the life of the instance.
     */
    private final boolean start;

    CompositeLifeCycle(boolean start)
    {
        this.start = start;
    }

    public void run(FMWContext context)
    {
        // sc is used without a null check, so a composite must be in the context when this runs.
        SOAComposite sc = context.getSOAComposite();
        String what = start ? "Start" : "Stop";
        OPatchSOAStep step = new OPatchSOAStep(start ? OPatchFAStep.START_SOA_COMPOSITE
            : OPatchFAStep.STOP_SOA_COMPOSITE);
        step.setStepDescription(what + " the composite \"" + sc.getName() + "\" with revision \""
            + sc.getRevision() + "\"");
        step.setCompositeName(sc.getName());
        step.setRevision(sc.getRevision());
        try
        {
            SOACompositeManager scm = context.getDomain().getSOACompositeManager();
            if (start)
                scm.startComposite(sc.getName(), sc.getRevision());
            else
                scm.stopComposite(sc.getName(), sc.getRevision());
            step.setSuccess(true);
            // The step is added only after the manager call returns, so a recorded success means
            // that call completed.
            context.getContextBuilder().addExecutionStep(step);
            Logger.logi("[SOA COMPOSITE] " + what + " [" + sc.getName() + "] revision ["
                + sc.getRevision() + "] done");
        }
        catch (Throwable t)
        {
            String errorMsg = "OPatch was not able to " + what.toLowerCase() + " the composite \""
                + sc.getName() + "\" with revision \"" + sc.getRevision() + "\": " + t.getMessage();
            // The new exception keeps the cause's message text and stack trace but does not chain
            // the cause itself.
            RuntimeException re = new RuntimeException(errorMsg);
            re.setStackTrace(t.getStackTrace());
            step.setSuccess(false);
            step.setErrorMessage(errorMsg);
            step.setExceptionObject(re);
            context.getContextBuilder().addExecutionStep(step);
            Logger.loge(errorMsg);
            Logger.loge(t);
            throw re;
        }
    }
}
