/*
 * Deploys the context's composite path as a SOA resource bundle through the domain's
 * SOACompositeManager, after checking that the file exists. Each outcome goes into the builder's
 * execution steps: a missing file as a failed CHECK_PATH_EXISTS step, and the deploy as a
 * SOA_RB_DEPLOY step that succeeds, is marked skipped, or fails. Failures are logged and then
 * thrown as a RuntimeException after their step is recorded.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchfafmw.rb.RB;
import oracle.opatch.opatchsdk.OPatchFAStep;

// Deploys the resource bundle jar of the context to the SOA server.
final class DeploySOAResourceBundle implements Operation
{
    DeploySOAResourceBundle()
    {
    }

    public void run(FMWContext c)
    {
        SOAComposite sc = c.getSOAComposite();
        // With no resource bundle in the context, nothing is recorded and nothing is deployed.
        if (sc == null) return;

        String path = sc.getPath();
        String errorMsg;
        if (!Util.existFile(path))
        {
            // The message comes from the SOA_COMPOSITE_NOT_EXIST resource entry, filled with the
            // path and the composite name.
            errorMsg = Logger.getString(RB.Entry.SOA_COMPOSITE_NOT_EXIST, path, sc.getName());
            RuntimeException re = new RuntimeException(errorMsg);
            OPatchStepAdapter existFileStep = new OPatchStepAdapter(OPatchFAStep.CHECK_PATH_EXISTS);
            existFileStep.setStepDescription("Check SOA resource bundle exists");
            existFileStep.setErrorMessage(errorMsg);
            existFileStep.setExceptionObject(re);
            existFileStep.setSuccess(false);
            c.getContextBuilder().addExecutionStep(existFileStep);
            Logger.loge(errorMsg);
            throw re;
        }

        OPatchSOAStep deployStep = new OPatchSOAStep(OPatchFAStep.SOA_RB_DEPLOY);
        deployStep.setStepDescription("Deploy SOA resource bundle");
        // The jar path is set before the report check, so a skipped step still names the file.
        deployStep.setJarFile(path);
        // In report mode the server is not changed; the step is recorded as skipped.
        if (OPatchEnv.isReport())
        {
            deployStep.setStepDescription("[Skip] Deploy SOA resource bundle");
            deployStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(deployStep);
            return;
        }
        Logger.logi("[SOA RESOURCE BUNDLE] Deploying [" + path + "]");
        try
        {
            // Any result of deployComposite is ignored; only whether it throws decides the step's
            // outcome.
            c.getDomain().getSOACompositeManager().deployComposite(path, null);
            deployStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(deployStep);
        }
        catch (Throwable t)
        {
            // A SOATimeoutException is distinguished only in the text recorded on the step and
            // logged.
            errorMsg = (t instanceof SOATimeoutException)
                ? "Timeout occurred when deploying SOA resource bundle [" + path + "]."
                : "Error in deploying SOA resource bundle [" + path + "].";
            // The thrown exception carries the cause's own message and stack trace, while the step
            // keeps the fixed message above.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            deployStep.setSuccess(false);
            deployStep.setErrorMessage(errorMsg);
            deployStep.setExceptionObject(re);
            c.getContextBuilder().addExecutionStep(deployStep);
            Logger.loge(errorMsg);
            Logger.loge(re);
            throw re;
        }
    }
}
