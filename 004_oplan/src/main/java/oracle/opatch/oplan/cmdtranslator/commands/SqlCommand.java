/*
 * Turns an apply-SQL action into one execution step per RAC database. The step's first line
 * changes into a script root and starts sqlplus from the database's Oracle home, with the SID
 * looked up through srvctl for the step's host. Each SQL command of the action follows as a
 * SQL-typed command. getScriptLocationRoot requires all commands to share one script location,
 * either the Oracle home or its clone. The Builder accepts any ApplySqlAction.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.ApplySqlAction;
import oracle.opatch.system.automation.jaxb.SqlCommandType;
import oracle.opatch.system.automation.jaxb.Strategy;

public class SqlCommand extends Command {

    /**
     * Kept with its specific type so the SQL commands and connect role can be read without
     * casting.
     */
    ApplySqlAction sqlAutomationAction;

    public SqlCommand(ApplySqlAction automationAction) {
        super(automationAction);
        this.sqlAutomationAction = automationAction;
    }

    public ExecutionStep getExecutionStep(CommandContext context) {
        ExecutionStep executionStep = CommandUtils.getBasicExecutionStep(sqlAutomationAction, context, null);
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        RACDatabase db = context.getTarget(RACDatabase.class);
        // Any mix of clone and non-clone command types makes this throw, before any command is
        // added to the step.
        String scriptLocationRoot = getScriptLocationRoot(context);
        // ORACLE_SID is taken from the second space-separated field of the srvctl output; for
        // example, "Instance orcl1 is running on node node1" gives orcl1. The host comes from the
        // basic step, so it must be set by then.
        String cmd = "cd " + scriptLocationRoot + " ; " +
                "ORACLE_HOME=" + oh.getPath() + " " +
                "ORACLE_SID=$(" + oh.getPath() + "/bin/srvctl status instance" +
                " -d " + db.getDatabaseName() +
                " -n " + executionStep.getHost().getHostName() +
                " | cut -d ' ' -f 2) " +
                oh.getPath() + "/bin/sqlplus / as " + sqlAutomationAction.getConnectAs();
        executionStep.getCommand().add(new ExecutionStep.Command(cmd));
        // Each command is trimmed, has its context properties replaced, and is appended after the
        // sqlplus line in the action's order; a fatal error message is attached only when error
        // handling is given.
        for (oracle.opatch.system.automation.jaxb.SqlCommand sc : sqlAutomationAction.getSqlCommand()) {
            String rep_sqlcmd = VariableResolver.replaceContextProperties(sc.getCommand().trim(), context);
            ExecutionStep.Command sqlcmd = new ExecutionStep.Command(rep_sqlcmd, ExecutionStep.Command.CommandType.SQL);
            if (sc.getErrorHandling() != null) {
                sqlcmd.setErrorMessage(sc.getErrorHandling().getFatalError());
            }
            executionStep.getCommand().add(sqlcmd);
        }
        return executionStep;
    }

    /**
     * Get the path to cd to before issuing sqlplus
     * Guarantee that the scripts of all the sql commands come from the same place
     *
     */
    private String getScriptLocationRoot(CommandContext context) {
        SqlCommandType type = null;
        for (oracle.opatch.system.automation.jaxb.SqlCommand cmd : sqlAutomationAction.getSqlCommand()) {
            SqlCommandType tmp = cmd.getType();
            // Inline sources are run from the Oracle home, so they count as
            // scripts in the Oracle home here.
            if (tmp.equals(SqlCommandType.INLINE_SOURCE)) {
                tmp = SqlCommandType.SCRIPT_IN_ORACLE_HOME;
            }
            // The first command sets the expected type and each later one must match. For example,
            // INLINE_SOURCE followed by SCRIPT_IN_ORACLE_HOME passes, but either followed by
            // SCRIPT_IN_CLONED_ORACLE_HOME throws.
            if (type == null) {
                type = tmp;
            } else {
                if (!tmp.equals(type)) {
                    throw new IllegalArgumentException(
                            "Invalid automation xml: SQL command types under one apply-sql-action must all either " +
                                    "be (INLINE_SOURCE and SCRIPT_IN_ORACLE_HOME) or (SCRIPT_IN_CLONED_ORACLE_HOME)." +
                                    " Found both one of each variety in this case.");
                }
            }
        }

        // With no SQL commands the type stays null and the home's own path is used.
        if (SqlCommandType.SCRIPT_IN_CLONED_ORACLE_HOME.equals(type)) {
            ProductDriver productDriver = OPlan.getInstance().getProductDriver();
            OracleHome oh = context.getFirstTarget(OracleHome.class);
            // The clone of the first Oracle home is looked up through the product driver.
            OracleHome clone = productDriver.getHomeClone(oh);
            return clone.getPath();
        } else {
            return context.getFirstTarget(OracleHome.class).getPath();
        }
    }

    @Override
    protected List<ExecutionStep> generateExecutionSteps(ConfigGraph g,
                                                         List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        // Unchecked cast that relies on the targets being RACDatabase instances, as
        // getApplicableTargets returns.
        List<RACDatabase> dbs = (List<RACDatabase>) actsOnlyOnTargets;
        for (RACDatabase target : dbs) {
            CommandContext context = ContextPopulator.populateContext(g, target);
            // The clone adjustment happens before getExecutionStep, so the Oracle home and the
            // script root are read from the adjusted context.
            if (sqlAutomationAction.isActsOnClone()) {
                ContextPopulator.fixCloneContext(context);
            }
            steps.add(getExecutionStep(context));
        }
        return steps;
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        // Every RAC database in the graph is returned; unlike the other commands, the action's
        // stripe is not applied.
        return g.getTargets(RACDatabase.class);
    }


    public static class Builder implements CommandBuilder<SqlCommand> {
        public SqlCommand getCommand(ActionType action, Strategy strategy) {
            // Strategy is ignored; any ApplySqlAction produces a command.
            if (!(action instanceof ApplySqlAction)) {
                return null;
            }
            return new SqlCommand((ApplySqlAction) action);
        }
    }
}
