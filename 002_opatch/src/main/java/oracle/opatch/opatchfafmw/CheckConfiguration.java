/*
 * Resolves the targets of a non-application operation to the servers of the domain. It checks that
 * each server runs from the current home unless STOP_ANY_SERVER allows any server, that each
 * server has a node manager, and that node manager credentials are set. Only when every check
 * passes does it record each server's lifecycle runtime bean on the context builder and note
 * whether the admin server is among them. Every failure goes through CheckAdminServer.fail, which
 * throws, so nothing is recorded after a failed check.
 */
package oracle.opatch.opatchfafmw;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.opatch.opatchsdk.OPatchFAStep;

import weblogic.management.configuration.ServerMBean;

// Prerequisite PREREQ_CONFIGURATION: resolves the targets to servers and checks their node manager setup.
final class CheckConfiguration implements Operation
{
    CheckConfiguration()
    {
    }

    public void run(FMWContext context)
    {
        TargetList tl = context.getTargets();
        // Applications are started through the deployment manager and need no servers.
        if (tl.getType() == FMWContext.Type.APPLICATION) return;

        Domain d = context.getDomain();
        FMWContext.ContextBuilder cb = context.getContextBuilder();
        String domainName = d.getDomainName();
        // This label only words the error messages, for example "The cluster \"c1\" is not
        // configured...".
        String kind = (tl.getTargetType() == FMWContext.Type.CLUSTER) ? "cluster"
            : (tl.getTargetType() == FMWContext.Type.CONTAINER) ? "application" : "server";

        // Keyed by server name, so a server reached through several targets is checked and
        // recorded once, in the order it was first found.
        Map<String, ServerMBean> servers = new LinkedHashMap<String, ServerMBean>();
        String[] targets = tl.getTargets();
        for (int i = 0; i < targets.length; i++)
        {
            ServerMBean[] s = d.getServers(targets[i], tl.getTargetType());
            // fail throws, so the loop below never gets a null or empty array.
            if (s == null || s.length == 0)
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_SERVER_CONFIGURATION,
                    "Check if the targets are configured in the domain", "The " + kind + " \""
                    + targets[i] + "\" is not configured in the domain \"" + domainName
                    + "\" or has no servers.", null);
            }
            for (int j = 0; j < s.length; j++)
            {
                servers.put(s[j].getName(), s[j]);
            }
        }

        // Only the text "true", in any case, turns on STOP_ANY_SERVER. Any other value, including
        // null, keeps the home check.
        boolean anyServer = "true".equalsIgnoreCase(
            cb.getConfigProperty(FMWContext.ConfigProperties.STOP_ANY_SERVER));
        String guid = Util.norm(cb.getConfigProperty(FMWContext.ConfigProperties.COMMON_HOME_GUID));
        for (ServerMBean s : servers.values())
        {
            if (!anyServer && !d.isAssociatedWithCurrentOH(guid, s.getName()))
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_SERVER_CONFIGURATION,
                    "Check if the server runs from the current Oracle Home", "The server \""
                    + s.getName() + "\" of the domain \"" + domainName
                    + "\" does not run from the current Oracle Home.", null);
            }
            if (s.getMachine() == null || s.getMachine().getNodeManager() == null)
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_NODE_MANAGER_CONFIGURATION,
                    "Check if a Node Manager is configured for the server",
                    "No Node Manager is configured for the server \"" + s.getName()
                    + "\" of the domain \"" + domainName + "\".", null);
            }
        }

        try
        {
            // Credentials are checked once for the whole domain, after every server passed its own
            // checks.
            d.checkNMCredential();
        }
        catch (FMWException e)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_NODE_MANAGER_CREDENTIALS,
                "Check if the Node Manager credentials are given", e.getMessage(), null);
        }

        String admin = d.getAdminServerName();
        for (String name : servers.keySet())
        {
            // The map on the context builder is filled only here, after all checks passed, with
            // one lifecycle bean per server name.
            cb.getServerLifeCycleRuntimeMBeanMap().put(name, d.getServerLifeCycleRuntimeMBean(name));
            if (name.equals(admin)) cb.setOperationOnAdminServer(true);
        }
    }
}
