package oracle.opatch.oplan.cmdtranslator;

import java.io.File;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;

import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;

// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class CommandUtils
{
    /**
     * A step with no commands yet, on the host and as the user the context gives.
     */
    public static ExecutionStep getBasicExecutionStep(ActionType action, CommandContext context,
                                                      ActionType originalAction)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * A basic step for a target, with the context populated from the graph.
     */
    public static ExecutionStep getStepWithContext(ActionType action, ConfigGraph g,
                                                   AbstractBaseTarget target)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The text of a dcli call running the command on the hosts as the user.
     */
    public static String dcliPrefix(String cmd, List<Host> hosts, String user)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * The text of a dcli call copying a file or directory to the hosts as the user.
     */
    public static String dcliCopy(File src, File dst, List<Host> hosts, String user,
                                  boolean recursive)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
