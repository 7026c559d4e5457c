/*
 * Gathers the relative path of every BIP artifact in the context and hands them to
 * OpatchEntryPoint.deploy in one call, together with the patch location, patch ID and interview
 * properties. The outcome is recorded as a BIP_DEPLOY step. A failure is recorded, logged and
 * rethrown as a RuntimeException with the original stack trace.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;
import java.util.Properties;

import oracle.as.biapps.patch.framework.opatch.OpatchEntryPoint;
import oracle.opatch.opatchsdk.OPatchFAStep;

// Deploys the BI publisher artifacts of the context into the BI home.
final class DeployBIP implements Operation
{
    DeployBIP()
    {
    }

    /**
     * Hands every artifact, by its path relative to the BI home, to the BI patch framework in one
     * call, and records the BIP_DEPLOY step. A failure is recorded and thrown.
     */
    public void run(FMWContext context)
    {
        String oh = context.getOracleHome();
        String patchLoc = context.getPatchLocation();
        String patchID = context.getPatchID();
        // The array is sized to the collection, so each artifact fills one slot in iteration
        // order.
        String[] copyListRelativeToOracleHome = new String[context.getBIP().size()];
        String biHome = "";
        Logger.logi("[BIP] BIP Deploy List: ");
        int count = 0;
        for (BIP bi : context.getBIP())
        {
            copyListRelativeToOracleHome[count] = bi.getRelativePath();
            // biHome is overwritten for each artifact, so the BI home of the last artifact is the
            // one passed to deploy. With no artifacts it keeps its initial value.
            biHome = bi.getBIHome();
            Logger.logi(bi.toString());
            count++;
        }
        if (Logger.debug)
        {
            Logger.debug("[BIP] Oracle home : " + oh);
            Logger.debug("[BIP] Patch archive root : " + patchLoc);
            Logger.debug("[BIP] Patch ID : " + patchID);
        }
        // The interview properties are passed through unchanged and may be null if
        // setInterviewProperties was never called.
        Properties props = context.getInterviewProperties();

        OPatchStepAdapter step = new OPatchStepAdapter(OPatchFAStep.BIP_DEPLOY);
        step.setStepDescription("Deploy the BI publisher artifacts into the BI home \"" + biHome + "\"");
        try
        {
            OpatchEntryPoint.deploy(new File(biHome), new File(patchLoc),
                copyListRelativeToOracleHome, patchID, props);
            step.setSuccess(true);
            context.getContextBuilder().addExecutionStep(step);
        }
        catch (Exception e)
        {
            // Only Exception is caught here, so an Error thrown by deploy leaves no BIP_DEPLOY
            // step recorded.
            String errorMsg = "OPatch was not able to deploy the BI publisher artifacts: " + e.getMessage();
            Logger.logi("[BIP DEPLOY ERROR] " + e.getMessage());
            Logger.loge(e);
            RuntimeException re = new RuntimeException(errorMsg);
            re.setStackTrace(e.getStackTrace());
            step.setSuccess(false);
            step.setErrorMessage(errorMsg);
            step.setExceptionObject(re);
            context.getContextBuilder().addExecutionStep(step);
            throw re;
        }
    }
}
