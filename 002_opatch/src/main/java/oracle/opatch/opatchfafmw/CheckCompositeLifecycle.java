/*
 * Checks that a SOA composite name and revision were given and that this revision is deployed.
 * Each failure is recorded and thrown through CheckAdminServer.fail, so the checks run in order
 * and stop at the first one that fails.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_COMPOSITE_LIFECYCLE: the composite name and revision are given and deployed.
final class CheckCompositeLifecycle implements Operation
{
    CheckCompositeLifecycle()
    {
    }

    public void run(FMWContext context)
    {
        SOAComposite sc = context.getSOAComposite();
        // A null composite, an empty name or an empty revision all fail here. Since fail throws,
        // the code below never sees a null composite.
        if (sc == null || "".equals(sc.getName()) || "".equals(sc.getRevision()))
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_COMPOSITE_NAME_INPUT,
                "Check if the composite name and revision are given",
                "Please give the name and the revision of the composite.", null);
        }

        String name = sc.getName();
        String revision = sc.getRevision();
        boolean deployed = false;
        try
        {
            // The composite is looked up by an id built from its name and revision, for example
            // name "Order" with revision "1.0" gives "default/Order!1.0".
            deployed = context.getDomain().getSOACompositeManager().isDeployed(
                "default/" + name + "!" + revision);
        }
        catch (Throwable t)
        {
            // An error during the lookup and a composite that is not deployed are both recorded as
            // CHECK_COMPOSITE_DEPLOYED, with different messages.
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_COMPOSITE_DEPLOYED,
                "Find if the composite revision is deployed",
                "OPatch was not able to find if the composite \"" + name + "\" with revision \""
                + revision + "\" is deployed: " + t.getMessage(), t);
        }
        if (!deployed)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_COMPOSITE_DEPLOYED,
                "Find if the composite revision is deployed", "The composite \"" + name
                + "\" with revision \"" + revision
                + "\" is not deployed. Current Operation cannot be performed.", null);
        }
        Logger.logi("Composite [" + name + "] revision [" + revision + "] is deployed");
    }
}
