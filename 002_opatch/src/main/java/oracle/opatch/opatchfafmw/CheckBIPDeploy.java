package oracle.opatch.opatchfafmw;

import java.io.File;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_BIP_DEPLOY: checks the BI publisher artifacts can be deployed.
final class CheckBIPDeploy implements Operation
{
    CheckBIPDeploy()
    {
    }

    /**
     * The deployment can proceed when the BI home of every artifact is a directory and the
     * artifact's file is there. The first that is not fails CHECK_BIP_DEPLOYMENT_CAN_PROCEED.
     */
    public void run(FMWContext context)
    {
        Logger.logi("[BIP] BIP Deploy List to prereq: ");
        // An empty list passes the check.
        for (BIP bi : context.getBIP())
        {
            Logger.logi(bi.toString());
            String problem = null;
            // The home is checked first, so a missing home is reported even when the file is
            // missing too.
            if (!new File(bi.getBIHome()).isDirectory())
                problem = "The BI home \"" + bi.getBIHome() + "\" does not exist or is not a directory.";
            else if (!new File(bi.getPath()).isFile())
                problem = "The BI publisher artifact \"" + bi.getPath() + "\" does not exist.";
            if (problem != null)
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_BIP_DEPLOYMENT_CAN_PROCEED,
                    "Check if the BI publisher artifact \"" + bi.getName() + "\" can be deployed",
                    problem, null);
            }
        }
    }
}
