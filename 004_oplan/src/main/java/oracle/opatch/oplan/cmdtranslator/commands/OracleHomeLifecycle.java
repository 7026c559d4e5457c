/*
 * Turns a lifecycle action on Oracle homes into srvctl "home" shell lines, building one execution
 * step per Oracle home target. generateExecutionSteps builds a context for each home from the
 * config graph and adjusts it for clone actions. getExecutionStep then wraps the lines from
 * getShellCommands into a basic step. Under the DCLI strategy every step is pinned to the graph's
 * local host. The Builder creates an instance only for a LifecycleAction whose actsOn is
 * "OracleHome".
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.LifecycleAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Translate a LifecycleAction into srvctl shell commands.
 * Operates on an OracleHome.
 */
public class OracleHomeLifecycle extends Command {
    /**
     * The srvctl verb, set by the constructor; only "stop", compared ignoring case, changes the
     * generated lines by adding the statefile removal.
     */
    protected String type = "start";
    protected Strategy s = Strategy.MANUAL;

    public OracleHomeLifecycle (ActionType automationAction, String type, Strategy s) {
        super(automationAction);
        this.type = type;
        this.s = s;
    }

    /**
     * Replaces colons with underscores so the id can serve as a file name; for example, "a:b"
     * becomes "a_b".
     */
    private static String getUUID(OracleHome oh) {
        return oh.getUniqueId().replace(':', '_');
    }

    // srvctl is given a statefile under /tmp named after the (original) home's
    // unique id; on "stop" the statefile is removed first.
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getTarget(OracleHome.class);
        Host host = context.getTarget(Host.class);
        List<String> cmds = new ArrayList<String>();
        String uuid;
        // A clone takes its statefile name from its original home, so both resolve to the same
        // /tmp path.
        if (oh.getOriginalOracleHome() != null) {
            uuid = getUUID(oh.getOriginalOracleHome());
        }
        else {
            uuid = getUUID(oh);
        }
        File statefile = new File("/tmp", uuid + ".stat");
        // The rm line is added before the srvctl line, so it runs first; for any other verb only
        // the srvctl line is returned.
        if (type.equalsIgnoreCase("stop")) {
            cmds.add("rm -f " + statefile.getAbsolutePath());
        }
        // ORACLE_HOME, the binary and -o come from this home even when the statefile name came
        // from the original. For example, "start" on /u01/db, host node1 and id x_y gives
        // "ORACLE_HOME=/u01/db /u01/db/bin/srvctl start home -o /u01/db -n node1 -s
        // /tmp/x_y.stat".
        String cmd = "ORACLE_HOME=" + oh.getPath() + " " +
            oh.getPath() + "/bin/srvctl " +
            type + " home" +
            " -o " + oh.getPath() +
            " -n " + host.getHostName() +
            " -s " + statefile.getAbsolutePath();
        cmds.add(cmd);
        return cmds;
    }

    public ExecutionStep getExecutionStep(CommandContext context) {
        ExecutionStep executionStep = CommandUtils.getBasicExecutionStep(automationAction, context, null);
        // Lines are appended in list order, so on stop the rm precedes srvctl in the step.
        for (String cmd: getShellCommands(context)) {
            executionStep.getCommand().add(new ExecutionStep.Command(cmd));
        }
        return executionStep;
    }

    @Override
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph g,
                                                      List<? extends
                                                          AbstractBaseTarget>
                                                          actsOnlyOnTargets) {
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        // Unchecked cast that relies on the targets being OracleHome instances, as
        // getApplicableTargets supplies; any other element type fails with a ClassCastException
        // inside the loop.
        List<OracleHome> ohs = (List<OracleHome>) actsOnlyOnTargets;
        for (OracleHome target : ohs) {
            CommandContext context = ContextPopulator.populateContext(g,
                                                                      target);
            // The context is adjusted for clone actions before the step is built, so the shell
            // lines are made from the adjusted context.
            if (automationAction.isActsOnClone()) {
                ContextPopulator.fixCloneContext(context);
            }
            ExecutionStep step = getExecutionStep(context);
            // Under DCLI the step runs on the local host rather than the host taken from the
            // context.
            if (s.equals(Strategy.DCLI)) {
                step.setHost(g.getLocalHost());
            }
            steps.add(step);
        }
        return steps;
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        // Only Oracle homes in the action's stripe are returned.
        return g.getTargets(OracleHome.class,
                            automationAction.getStripe());
    }

    public static class Builder implements CommandBuilder<OracleHomeLifecycle> {
        public OracleHomeLifecycle getCommand(ActionType action, Strategy strategy) {
            // The null check on actsOn guards the equals call; any non-matching action gets null.
            if (action instanceof LifecycleAction &&
                action.getActsOn() != null  &&
                action.getActsOn().equals("OracleHome")) {
                OracleHomeLifecycle com = new OracleHomeLifecycle(action,
                                                                  action.getType(),
                                                                  strategy);
                return com;
            }
            return null;
        }
    }
}
