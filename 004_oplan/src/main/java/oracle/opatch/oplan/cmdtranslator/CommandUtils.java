package oracle.opatch.oplan.cmdtranslator;

import java.io.File;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;

import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.system.automation.jaxb.ActionType;

public class CommandUtils
{
    /**
     * A step with no commands yet, on the host and as the user the context gives. The description
     * is the readme text of the original action when one is given, else of the action; both the
     * user and the text have their references resolved in the context.
     */
    public static ExecutionStep getBasicExecutionStep(ActionType action, CommandContext context,
                                                      ActionType originalAction)
    {
        // The original action supplies only the type and description; runAs is always read from
        // action.
        ActionType described = originalAction != null ? originalAction : action;
        ExecutionStep step = new ExecutionStep();
        // null when the context holds no Host.
        step.setHost(context.getFirstTarget(Host.class));
        ExecutionStep.User user = new ExecutionStep.User();
        user.setValue(VariableResolver.replaceContextProperties(action.getRunAs(), context));
        step.setUser(user);
        step.setActionType(described.getType());
        if (described.getReadme() != null && described.getReadme().getText() != null)
            step.setDescription(VariableResolver.replaceContextProperties(described.getReadme().getText().trim(), context));
        return step;
    }

    /**
     * A basic step for a target, with the context populated from the graph.
     */
    public static ExecutionStep getStepWithContext(ActionType action, ConfigGraph g,
                                                   AbstractBaseTarget target)
    {
        return getBasicExecutionStep(action, ContextPopulator.populateContext(g, target), null);
    }

    /**
     * The text of a dcli call running the command on the hosts as the user, for example
     * {@code dcli -l oracle -c node1,node2 'ls /tmp'}. The command is quoted for the shell, so it is
     * expanded on each host, not on the one running dcli.
     */
    public static String dcliPrefix(String cmd, List<Host> hosts, String user)
    {
        // Every ' becomes '\'' inside the single quotes: echo 'hi' becomes 'echo '\''hi'\'''.
        return "dcli -l " + user + " -c " + hostList(hosts) + " '" + cmd.replace("'", "'\\''") + "'";
    }

    /**
     * The text of a dcli call copying a file or directory to the hosts as the user, for example
     * {@code dcli -l oracle -c node2 -r -f /p/1 -d /p/1}; -r copies a directory with its contents.
     */
    public static String dcliCopy(File src, File dst, List<Host> hosts, String user,
                                  boolean recursive)
    {
        // Paths are made absolute, so a relative File resolves against this process's working
        // directory.
        return "dcli -l " + user + " -c " + hostList(hosts) + (recursive ? " -r" : "") +
            " -f " + src.getAbsolutePath() + " -d " + dst.getAbsolutePath();
    }

    /**
     * Comma-separated with no spaces, e.g. "node1,node2"; an empty list gives "".
     */
    private static String hostList(List<Host> hosts)
    {
        StringBuffer sb = new StringBuffer();
        for (Host h : hosts)
        {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(h.getHostName());
        }
        return sb.toString();
    }
}
