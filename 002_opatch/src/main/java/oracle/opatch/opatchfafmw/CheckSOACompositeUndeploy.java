/*
 * Checks that the composite revision named in the context is deployed and is the composite's
 * default revision. Both facts come from the domain's SOACompositeManager. Each failing check is
 * reported through CheckAdminServer.fail under its own step code, and success is logged at the
 * end.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_SOA_COMPOSITE_UNDEPLOY: the composite revision is deployed and is the
// default revision.
final class CheckSOACompositeUndeploy implements Operation
{
    CheckSOACompositeUndeploy()
    {
    }

    public void run(FMWContext context)
    {
        SOAComposite sc = context.getSOAComposite();
        // With no composite in the context, the check does nothing and asks the server nothing.
        if (sc == null) return;

        String name = sc.getName();
        String revision = sc.getRevision();
        SOACompositeManager scm = context.getDomain().getSOACompositeManager();
        boolean deployed = false;
        try
        {
            // The revision is looked up by the name "default/<name>!<revision>"; for name "Orders"
            // and revision "1.0" that is "default/Orders!1.0".
            deployed = scm.isDeployed("default/" + name + "!" + revision);
        }
        catch (Throwable t)
        {
            // A lookup that throws leaves deployed at false.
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

        // If getDefaultRevision throws, this initial value is what the revision is compared
        // against below.
        String defaultRevision = "";
        try
        {
            // Only the server's answer goes through Util.norm. The context's revision is compared
            // to it as given, with a case-sensitive equals.
            defaultRevision = Util.norm(scm.getDefaultRevision(name));
        }
        catch (Throwable t)
        {
            CheckAdminServer.fail(context, OPatchFAStep.SOA_GET_DEFAULT_REVISION,
                "Get the default revision of the composite", t.getMessage(), t);
        }
        // Only the revision that is live can be taken back; one that was replaced since is left.
        if (!revision.equals(defaultRevision))
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_SOA_REVISION_SAME_AS_DEFAULT,
                "Check if the composite revision is the default revision", "The revision \""
                + revision + "\" of the composite \"" + name + "\" is not its default revision \""
                + defaultRevision + "\". Current Operation cannot be performed.", null);
        }
        Logger.logi("Composite [" + name + "] revision [" + revision + "] is deployed and is the default");
    }
}
