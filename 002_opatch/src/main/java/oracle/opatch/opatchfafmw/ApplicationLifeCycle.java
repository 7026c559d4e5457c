/*
 * Starts or stops each target application, in the order the target list gives, through the
 * domain's WebLogic deployment manager.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.OPatchEnv;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;

// Starts (true) or stops (false) the target applications.
final class ApplicationLifeCycle implements Operation
{
    private final boolean start;

    ApplicationLifeCycle(boolean start)
    {
        this.start = start;
    }

    public void run(FMWContext context)
    {
        WebLogicDeploymentManager dm = context.getDomain().getWebLogicDeploymentManager();
        String[] apps = context.getTargets().getTargets();
        for (int i = 0; i < apps.length; i++)
        {
            String what = (start ? "Start" : "Stop") + " the application \"" + apps[i] + "\"";
            // In report mode the action is only logged with a "[Skip]" prefix, and the application
            // is left untouched.
            if (OPatchEnv.isReport())
            {
                Logger.log("[Skip] " + what);
                continue;
            }
            Logger.logi(what);
            try
            {
                if (start) dm.start(apps[i]);
                else dm.stop(apps[i]);
            }
            catch (Exception e)
            {
                Logger.loge(e);
                // The first failure ends the loop, so the applications after it in the list are
                // neither started nor stopped.
                throw new RuntimeException("OPatch was not able to " + (start ? "start" : "stop")
                    + " the application \"" + apps[i] + "\": " + e.getMessage(), e);
            }
        }
    }
}
