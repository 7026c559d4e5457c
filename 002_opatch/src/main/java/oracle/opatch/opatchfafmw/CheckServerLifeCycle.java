/*
 * Goes through every server in the builder's lifecycle runtime MBean map. It first asks the domain
 * to reach that server's node manager, then requires the server's state to be RUNNING or SHUTDOWN.
 * Failures are reported through CheckAdminServer.fail. The map is filled outside this class, so an
 * empty map makes the check contact nothing.
 */
package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

// Prerequisite PREREQ_LIFE_CYCLE for servers: checks each server's state through its node manager.
final class CheckServerLifeCycle implements Operation
{
    CheckServerLifeCycle()
    {
    }

    public void run(FMWContext context)
    {
        Domain d = context.getDomain();
        FMWContext.ContextBuilder cb = context.getContextBuilder();
        // The builder keeps this map as a LinkedHashMap, so servers are checked in the order they
        // were added.
        for (String name : cb.getServerLifeCycleRuntimeMBeanMap().keySet())
        {
            try
            {
                // Only whether connectedToNM throws is used; the state tested below is read from
                // the MBean map, not from this call.
                d.connectedToNM(name);
            }
            catch (Throwable t)
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_SERVER_STATE_FROM_NODE_MANAGER,
                    "Check the state of the server through its Node Manager",
                    "OPatch was not able to get the state of the server \"" + name
                    + "\" from its Node Manager: " + t.getMessage(), t);
            }
            // A server in the middle of a start or stop cannot be started or stopped.
            String state = cb.getServerLifeCycleRuntimeMBeanMap().get(name).getState();
            // With the constants first, a null state also fails the check instead of throwing.
            if (!"RUNNING".equals(state) && !"SHUTDOWN".equals(state))
            {
                CheckAdminServer.fail(context, OPatchFAStep.CHECK_IF_PROPER_STATE_FOR_SERVER,
                    "Check if the server is in a proper state", "The server \"" + name
                    + "\" is in state \"" + state + "\"; it must be RUNNING or SHUTDOWN.", null);
            }
        }
    }
}
