/*
 * Checks that each target application is deployed in the domain and that the admin server's
 * deployment manager can be obtained. The first failure found is recorded and thrown through
 * CheckAdminServer.fail.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_LIFE_CYCLE for applications: checks the applications are deployed.
final class CheckApplicationLifeCycle implements Operation
{
    CheckApplicationLifeCycle()
    {
    }

    public void run(FMWContext context)
    {
        Domain d = context.getDomain();
        String[] apps = context.getTargets().getTargets();
        for (int i = 0; i < apps.length; i++)
        {
            // A null deployment bean means the application is not deployed, and the check fails on
            // the first such application.
            if (d.getAppDeploymentMBean(apps[i]) == null)
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_SERVER_CONFIGURATION,
                    "Check if the application is deployed in the domain", "The application \""
                    + apps[i] + "\" is not deployed in the domain \"" + d.getDomainName() + "\".",
                    null);
            }
        }
        try
        {
            // The manager itself is discarded; the call only proves it can be obtained before the
            // applications are started or stopped.
            d.getWebLogicDeploymentManager();
        }
        catch (FMWException e)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_ADMIN_SERVER_AVAILABLE,
                "Get the deployment manager of the Admin Server", e.getMessage(), null);
        }
    }
}
