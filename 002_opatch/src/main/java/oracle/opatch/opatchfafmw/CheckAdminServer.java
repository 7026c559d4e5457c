/*
 * Checks that the domain's admin server can be reached over JMX and reports the state RUNNING.
 * Each failure goes through fail, which records a failed prerequisite step on the context builder
 * and then throws. Because of that, a failed connection stops the check before the state is read,
 * and a failed read stops it before the state is compared.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_ADMIN_SERVER_AVAILABLE: connects to the admin server and checks its state.
final class CheckAdminServer implements Operation
{
    CheckAdminServer()
    {
    }

    public void run(FMWContext context)
    {
        Domain d = context.getDomain();
        String url = d.getProtocol() + "://" + d.getHost() + ":" + d.getPort();
        try
        {
            d.setupJMXConnection();
        }
        catch (Throwable t)
        {
            fail(context, OPatchFAStep.SETUP_JMX_CONNECTION,
                "Connect to the Admin Server at \"" + url + "\"", t.getMessage(), t);
        }

        String state = null;
        try
        {
            state = d.getAdminServerState();
        }
        catch (Throwable t)
        {
            fail(context, OPatchFAStep.CHECK_ADMIN_SERVER_AVAILABLE,
                "Check if the Admin Server at \"" + url + "\" is available",
                "OPatch was not able to get the state of the Admin Server at \"" + url + "\": "
                + t.getMessage(), t);
        }
        Logger.logi("Admin Server [" + d.getAdminServerName() + "] at [" + url + "] is in state ["
            + state + "]");
        // The constant is on the left so a null state counts as not RUNNING instead of throwing.
        if (!"RUNNING".equals(state))
        {
            fail(context, OPatchFAStep.CHECK_ADMIN_SERVER_STATE,
                "Check if the Admin Server is RUNNING", "The Admin Server \""
                + d.getAdminServerName() + "\" is in state \"" + state + "\", not RUNNING.", null);
        }
    }

    /**
     * Records the failed prerequisite step and throws its message.
     */
    static void fail(FMWContext context, OPatchFAStep step, String description, String message,
        Throwable t)
    {
        // Builds the step record that the context builder keeps as the failed prerequisite.
        OPatchStepAdapter s = new OPatchStepAdapter(step);
        s.setSuccess(false);
        s.setStepDescription(description);
        s.setErrorMessage(message);
        RuntimeException re = new RuntimeException(message);
        // Only the cause's stack trace is copied onto the new exception; the cause is not attached
        // to it. With no cause, the trace is the one of this method.
        if (t != null) re.setStackTrace(t.getStackTrace());
        s.setExceptionObject(re);
        context.getContextBuilder().setFailedPrereqStep(s);
        Logger.loge(message);
        if (t != null) Logger.loge(t);
        // fail always throws, so each caller stops at its first failed check.
        throw re;
    }
}
