/*
 * Records every action as a step in the context builder through add or fail, and fail throws, so
 * the first failure ends the whole run. Managed servers are acted on in one pass and waited for in
 * a second pass, all against one deadline computed at the start. After a start of the admin server
 * the JMX connection is rebuilt and the runtime map is refreshed, so the admin must be handled
 * before the managed servers on a start. In report mode no server is touched.
 */
package oracle.opatch.opatchfafmw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchsdk.OPatchFAStep;

import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;

// Starts (true) or stops (false) the target servers: the servers found by CheckConfiguration.
// Managed servers are started or stopped through their life-cycle runtimes, all at once, and then
// waited for; the admin server through its node manager, first on a start and last on a stop.
// In report mode the steps are only recorded.
final class ServerLifeCycle implements Operation
{
    /**
     * Chooses the goal state, the step codes and whether the admin server comes first or last.
     */
    private final boolean start;

    ServerLifeCycle(boolean start)
    {
        this.start = start;
    }

    public void run(FMWContext context)
    {
        FMWContext.ContextBuilder cb = context.getContextBuilder();
        Domain d = context.getDomain();
        boolean report = OPatchEnv.isReport();
        String admin = d.getAdminServerName();
        String goal = start ? "RUNNING" : "SHUTDOWN";
        // One deadline shared by every wait: with TIMEOUT_SECONDS 600 it is now plus 600000 ms, so
        // time spent waiting on managed servers shortens the wait left for the admin on a stop.
        long end = System.currentTimeMillis() + 1000L * timeoutSeconds(cb);
        // Keyed by server name; tasks receives the life-cycle task of each server acted on, which
        // the wait loop reads back.
        Map<String, ServerLifeCycleRuntimeMBean> servers = cb.getServerLifeCycleRuntimeMBeanMap();
        Map<String, ServerLifeCycleTaskRuntimeMBean> tasks = cb.getServerLifeCycleTaskRuntimeMBeanMap();

        // Done first because admin() replaces the runtimes in the servers map after the new
        // connection, and the loop below uses those runtimes.
        if (start && servers.containsKey(admin)) admin(context, report, end);

        List<String> started = new ArrayList<String>();
        for (String name : servers.keySet())
        {
            // The admin server goes through its node manager, not its life-cycle runtime.
            if (name.equals(admin)) continue;
            String what = (start ? "Start" : "Stop") + " the managed server \"" + name + "\"";
            OPatchStepAdapter step = new OPatchStepAdapter(start ?
                OPatchFAStep.START_MANAGED_SERVER : OPatchFAStep.STOP_MANAGED_SERVER);
            String state = servers.get(name).getState();
            // A server already in the goal state is recorded as a success and is not waited for.
            if (goal.equals(state))
            {
                add(cb, step, what + ": it is already " + state);
                continue;
            }
            // Report mode only records the step and calls nothing on the server.
            if (report)
            {
                add(cb, step, "[Skip] " + what);
                continue;
            }
            try
            {
                // start or shutdown returns a task without waiting; it is kept so the second loop
                // can wait on it.
                tasks.put(name, start ? servers.get(name).start() : servers.get(name).shutdown());
            }
            catch (Throwable t)
            {
                // fail throws, so the two lines after the catch run only when the call succeeded;
                // servers handled earlier keep their running tasks.
                fail(cb, step, what, "OPatch was not able to " + (start ? "start" : "stop")
                    + " the server \"" + name + "\": " + t.getMessage(), t);
            }
            add(cb, step, what);
            started.add(name);
        }

        // Waits for one server after another; every wait ends at the shared deadline.
        for (String name : started)
        {
            ServerLifeCycleTaskRuntimeMBean task = tasks.get(name);
            // Polls every 200 ms while the task runs; the result then comes from the server's
            // state, the task status only goes into the message.
            while (task.isRunning() && System.currentTimeMillis() < end)
            {
                pause();
            }
            check(cb, name, servers.get(name).getState(), goal, task.getStatus());
        }

        // On a stop the admin server goes last, after the managed servers have been waited for.
        if (!start && servers.containsKey(admin)) admin(context, report, end);
    }

    /**
     * Starts or stops the admin server through the node manager client that CheckServerLifeCycle
     * kept. After a start the JMX connection is set up again and the life-cycle runtimes of the
     * targets are looked up through it.
     */
    private void admin(FMWContext context, boolean report, long end)
    {
        FMWContext.ContextBuilder cb = context.getContextBuilder();
        Domain d = context.getDomain();
        String admin = d.getAdminServerName();
        String goal = start ? "RUNNING" : "SHUTDOWN";
        String what = (start ? "Start" : "Stop") + " the Admin Server \"" + admin
            + "\" through its Node Manager";
        OPatchStepAdapter step = new OPatchStepAdapter(start ?
            OPatchFAStep.START_ADMIN_SERVER : OPatchFAStep.STOP_ADMIN_SERVER);
        NodeManagerClient nmc = d.getNMClient();
        // Without a client the state is null; outside report mode that fails below.
        String state = (nmc == null) ? null : nmc.getState();
        if (goal.equals(state))
        {
            add(cb, step, what + ": it is already " + state);
            return;
        }
        if (report)
        {
            add(cb, step, "[Skip] " + what);
            return;
        }
        // The || stops evaluation, so start or kill is called only when a state came back and the
        // client exists; a null answer means the request failed and its cause is in excep.
        if (state == null || (start ? nmc.start() : nmc.kill()) == null)
        {
            Exception e = (nmc == null) ? null : nmc.excep;
            fail(cb, step, what, "OPatch was not able to " + (start ? "start" : "stop")
                + " the Admin Server \"" + admin + "\" through its Node Manager"
                + ((e == null) ? "." : ": " + e.getMessage()), e);
        }
        add(cb, step, what);
        // getState gives null while the node manager cannot answer, so polling goes on until the
        // goal state or the deadline; state keeps the last answer for check.
        while (!goal.equals(state = nmc.getState()) && System.currentTimeMillis() < end)
        {
            pause();
        }
        // A null status, since the node manager path has no task, leaves the task status out of
        // the message.
        check(cb, admin, state, goal, null);
        if (!start) return;

        OPatchFAStep after = OPatchFAStep.GET_JMX_CONNECTION_AFTER_ADMIN_SERVER_START;
        what = "Connect to the Admin Server \"" + admin + "\" after its start";
        try
        {
            // The connection is closed and set up again, then each server's runtime in the map is
            // replaced by one looked up through the new connection, keeping the same names.
            JMXConnection.close();
            d.setupJMXConnection();
            Map<String, ServerLifeCycleRuntimeMBean> servers = cb.getServerLifeCycleRuntimeMBeanMap();
            for (String name : servers.keySet())
            {
                servers.put(name, d.getServerLifeCycleRuntimeMBean(name));
            }
        }
        catch (Throwable t)
        {
            // A failure here is recorded under its own step code and ends the run.
            fail(cb, new OPatchStepAdapter(after), what, "OPatch was not able to connect to the Admin Server \""
                + admin + "\" after its start: " + t.getMessage(), t);
        }
        add(cb, new OPatchStepAdapter(after), what);
    }

    /**
     * Records whether the server reached the state it was started or stopped for.
     */
    private void check(FMWContext.ContextBuilder cb, String name, String state, String goal,
        String status)
    {
        OPatchStepAdapter step = new OPatchStepAdapter(start ? OPatchFAStep.CHECK_SERVER_UP
            : OPatchFAStep.CHECK_SERVER_DOWN);
        String what = "Check if the server \"" + name + "\" is " + goal;
        // A null state, from an unreachable node manager, is reported as "null"; for example goal
        // RUNNING, state ADMIN, status FAILED gives "is in state \"ADMIN\", not RUNNING (task
        // status \"FAILED\")."
        if (!goal.equals(state))
        {
            fail(cb, step, what, "The server \"" + name + "\" is in state \"" + state
                + "\", not " + goal + ((status == null) ? "." : " (task status \"" + status
                + "\")."), null);
        }
        add(cb, step, what);
    }

    private static void add(FMWContext.ContextBuilder cb, OPatchStepAdapter step,
        String description)
    {
        step.setStepDescription(description);
        step.setSuccess(true);
        // The step is both appended to the step list and made the current step.
        cb.addExecutionStep(step);
        cb.setExecutionStep(step);
        Logger.logi(description);
    }

    private static void fail(FMWContext.ContextBuilder cb, OPatchStepAdapter step,
        String description, String message, Throwable t)
    {
        step.setStepDescription(description);
        step.setSuccess(false);
        step.setErrorMessage(message);
        // The thrown exception carries the cause's stack trace but not the cause itself; it is
        // recorded on the step before it is thrown.
        RuntimeException re = new RuntimeException(message);
        if (t != null) re.setStackTrace(t.getStackTrace());
        step.setExceptionObject(re);
        cb.addExecutionStep(step);
        cb.setExecutionStep(step);
        Logger.loge(message);
        throw re;
    }

    /**
     * TIMEOUT_SECONDS of the client; 600 when it is not given.
     */
    private static long timeoutSeconds(FMWContext.ContextBuilder cb)
    {
        // A missing, empty or non-numeric value ends in NumberFormatException and the default of
        // 600 seconds.
        try
        {
            return Long.parseLong(Util.norm(cb.getConfigProperty(
                FMWContext.ConfigProperties.TIMEOUT_SECONDS)));
        }
        catch (NumberFormatException e)
        {
            return 600;
        }
    }

    private static void pause()
    {
        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
            // Sets the interrupt flag again and aborts the operation without recording a step.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting for the servers.");
        }
    }
}
