/*
 * Checks that the domain yields a SOA composite manager and that the manager reports its SOA
 * platform as ready. Trouble getting the manager is reported under CHECK_SOA_SERVER_AVAILABLE, and
 * trouble with readiness under CHECK_SOA_SERVER_STATUS_READY, both through CheckAdminServer.fail.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_SOA_SERVER_AVAILABLE: a SOA server is found and its platform is ready.
final class CheckSOAServer implements Operation
{
    CheckSOAServer()
    {
    }

    public void run(FMWContext context)
    {
        SOACompositeManager scm = null;
        try
        {
            scm = context.getDomain().getSOACompositeManager();
        }
        catch (Throwable t)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_SOA_SERVER_AVAILABLE,
                "Check if a SOA server is available", t.getMessage(), t);
        }
        // A null manager is reported as soa-infra not being deployed, with its own message, apart
        // from a lookup that threw.
        if (scm == null)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_SOA_SERVER_AVAILABLE,
                "Check if a SOA server is available",
                "soa-infra is not deployed to any server of the domain.", null);
        }

        // The host:port text only labels the messages and the log line.
        String server = scm.getSOAHost() + ":" + scm.getSOAPort();
        boolean ready = false;
        try
        {
            // A query that throws leaves ready at false.
            ready = scm.isSOAPlatformReady();
        }
        catch (Throwable t)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_SOA_SERVER_STATUS_READY,
                "Check if the SOA platform is ready", "OPatch was not able to get the status of the SOA platform on \""
                + server + "\": " + t.getMessage(), t);
        }
        if (!ready)
        {
            CheckAdminServer.fail(context, OPatchFAStep.CHECK_SOA_SERVER_STATUS_READY,
                "Check if the SOA platform is ready", "The SOA platform on \"" + server
                + "\" is not ready to accept and service requests.", null);
        }
        Logger.logi("SOA platform on [" + server + "] is ready");
    }
}
