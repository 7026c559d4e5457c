/*
 * Runs six steps in a fixed order: read the default revision, work out and check the revision to
 * fall back to, undeploy, then when needed activate the previous revision and make it the default,
 * and last read the default again. Each step is appended to the context builder through done or
 * failed, and failed throws, so nothing after the first failure runs. The fallback is checked
 * before the undeploy, which makes a failed check leave the deployed revision in place.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

/**
 * Undeploys the composite revision that a deploy brought. The revisions to undo, {previous,
 * deployed}, name the revision to fall back to: it must be known before anything is undeployed.
 * When the undeployed revision was the default, the previous one is made active and the default
 * again; otherwise the default that was set since is left as it is. The default revisions before
 * and after are kept in the composite.
 */
final class UndeploySOAComposite implements Operation
{
    UndeploySOAComposite()
    {
    }

    public void run(FMWContext c)
    {
        SOAComposite sc = c.getSOAComposite();
        // With no composite in the context, nothing is recorded and nothing is undeployed.
        if (sc == null) return;

        SOACompositeManager scm = c.getDomain().getSOACompositeManager();
        String name = sc.getName();
        String revision = sc.getRevision();
        // For composite Foo at revision 2.0 this is "default/Foo!2.0".
        String compositeDN = "default/" + name + "!" + revision;

        OPatchStepAdapter defaultRevStep = new OPatchStepAdapter(OPatchFAStep.SOA_GET_DEFAULT_REVISION);
        defaultRevStep.setStepDescription("Get default revision of the composite before undeploy");
        String before = "";
        try
        {
            // Trimmed so it compares with the revision; it decides below whether to fall back.
            before = Util.norm(scm.getDefaultRevision(name));
        }
        catch (Throwable t)
        {
            // failed throws, so the step is recorded as done only when the read worked.
            failed(c, defaultRevStep, "Error in getting default revision of the composite ["
                + name + "].", t);
        }
        done(c, defaultRevStep);
        sc.setDefaultRevisionBeforeUndeploy(before);
        Logger.logi("[SOA COMPOSITE] Default revision of composite before undeploy [" + before + "]");

        // The revisions to undo must be this revision and the one it replaced.
        OPatchStepAdapter previousStep = new OPatchStepAdapter(OPatchFAStep.SOA_GET_PREVIOUS_REVISION_TO_FALL_BACK);
        previousStep.setStepDescription("Get the previous revision of the composite to fall back to");
        String[] undo = c.getContextBuilder().getRevisionToUndoDeploy();
        // With undo {"1.0", "2.0"} and revision "2.0", previous is "1.0"; with {"1.0", "3.0"}, or
        // an array not of length 2, it is "".
        String previous = (undo.length == 2 && revision.equals(Util.norm(undo[1])))
            ? Util.norm(undo[0]) : "";
        // Also rejects an undo pair whose two revisions are the same, such as {"2.0", "2.0"}.
        if ("".equals(previous) || previous.equals(revision))
        {
            failed(c, previousStep, "OPatch was not able to find a previous revision of the composite \""
                + name + "\" to fall back to when revision \"" + revision + "\" is undeployed.", null);
        }
        String previousDN = "default/" + name + "!" + previous;
        // True only when the revision being removed is the current default, say before "2.0" and
        // revision "2.0".
        boolean fallBack = revision.equals(before);
        boolean previousDeployed = false;
        try
        {
            // Asked in every case, but a previous revision that is not deployed fails only when a
            // fallback is needed.
            previousDeployed = scm.isDeployed(previousDN);
        }
        catch (Throwable t)
        {
            failed(c, previousStep, "OPatch was not able to find if the previous revision \""
                + previous + "\" of the composite \"" + name + "\" is deployed.", t);
        }
        if (fallBack && !previousDeployed)
        {
            failed(c, previousStep, "The previous revision \"" + previous + "\" of the composite \""
                + name + "\" to fall back to is not deployed.", null);
        }
        done(c, previousStep);

        Logger.logi("[SOA COMPOSITE] Undeploy SOA Composite [" + compositeDN + "]");
        OPatchSOAStep undeployStep = new OPatchSOAStep(OPatchFAStep.SOA_UNDEPLOY_COMPOSITE);
        undeployStep.setStepDescription("Undeploy Composite");
        undeployStep.setCompositeName(name);
        undeployStep.setRevision(revision);
        try
        {
            // The revision is removed before the fallback, so activate and assign default act on
            // the previous revision alone.
            scm.undeployComposite(compositeDN);
        }
        catch (Throwable t)
        {
            failed(c, undeployStep, "Error in undeploying Composite [" + compositeDN + "].", t);
        }
        done(c, undeployStep);

        if (fallBack)
        {
            // Activated first and then made the default, in this order.
            Logger.logi("[SOA COMPOSITE] Make the previous revision active [" + previousDN + "]");
            OPatchSOAStep activeStep = new OPatchSOAStep(OPatchFAStep.SOA_MAKE_RIGHT_COMPOSITE_ACTIVE);
            activeStep.setStepDescription("Make the previous revision of the composite active");
            activeStep.setCompositeName(name);
            activeStep.setRevision(previous);
            scm.activateComposite(previousDN);
            done(c, activeStep);

            Logger.logi("[SOA COMPOSITE] Assign default to the previous revision [" + previousDN + "]");
            OPatchSOAStep assignDefaultStep = new OPatchSOAStep(OPatchFAStep.SOA_ASSIGN_DEFAULT_COMPOSITE);
            assignDefaultStep.setStepDescription("Assign default to the previous revision of the composite");
            assignDefaultStep.setCompositeName(name);
            assignDefaultStep.setRevision(previous);
            try
            {
                scm.assignDefaultComposite(previousDN);
            }
            catch (Throwable t)
            {
                failed(c, assignDefaultStep, "Error in assigning 'default' to the SOA Composite ["
                    + previousDN + "].", t);
            }
            done(c, assignDefaultStep);
        }
        else
        {
            Logger.logi("[SOA COMPOSITE] Revision [" + revision + "] was not the default ["
                + before + "]; the default is left as it is.");
        }

        OPatchStepAdapter afterStep = new OPatchStepAdapter(OPatchFAStep.SOA_GET_DEFAULT_REVISION);
        afterStep.setStepDescription("Get default revision of the composite after undeploy");
        String after = "";
        try
        {
            // Read again so the composite records the default as left by the undeploy and any
            // fallback.
            after = Util.norm(scm.getDefaultRevision(name));
        }
        catch (Throwable t)
        {
            failed(c, afterStep, "Error in getting default revision of the composite [" + name
                + "] after undeploy.", t);
        }
        done(c, afterStep);
        sc.setDefaultRevisionAfterUndeploy(after);
        Logger.logi("[SOA COMPOSITE] Default revision after undeploy [" + after + "]");
    }

    /**
     * The caller has already set the description; this marks success and appends the step.
     */
    private static void done(FMWContext c, OPatchStepAdapter step)
    {
        step.setSuccess(true);
        c.getContextBuilder().addExecutionStep(step);
    }

    /**
     * Records the step as failed and throws its message.
     */
    private static void failed(FMWContext c, OPatchStepAdapter step, String errorMsg, Throwable t)
    {
        // The exception's message adds the cause's message; the step keeps only errorMsg as its
        // error message.
        RuntimeException re = new RuntimeException((t == null) ? errorMsg : errorMsg + " " + t.getMessage());
        if (t != null) re.setStackTrace(t.getStackTrace());
        step.setSuccess(false);
        step.setErrorMessage(errorMsg);
        step.setExceptionObject(re);
        c.getContextBuilder().addExecutionStep(step);
        Logger.loge(errorMsg);
        if (t != null) Logger.loge(t);
        throw re;
    }
}
