/*
 * Emits a single opatch nrollback -local command for the first Oracle home in the context, which
 * removes every patch id the bundle lists for that home type in one call. -silent is appended for
 * the DCLI strategy or the GC execution mode. The Builder accepts only OpatchAction entries of
 * type rollback.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.Collections;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class OPatchRollbackCommand extends SimpleShellCommand {

    protected Strategy s = Strategy.MANUAL;

    public OPatchRollbackCommand(ActionType automationAction, Strategy strategy) { super(automationAction); this.s = strategy; }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        List<String> patches = OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchIds(oh.getHomeType());
        String ohPath = oh.getPath();
        final String invptr = new File(ohPath, "oraInst.loc").getAbsolutePath();
        StringBuffer ids = new StringBuffer();

        OPlanEnv env = OPlan.getInstance().getOPlanEnv();

        // Ids are joined with commas, with a comma written before every id but the first, e.g.
        // ["111", "222"] gives "111,222".
        for (final String patch : patches) {
            if (ids.length() > 0) ids.append(",");
            ids.append(patch);
        }
        String cmd = oh.getPath() + "/OPatch/opatch nrollback -local -id " +
            ids.toString() + " -invPtrLoc " + invptr + " -oh " + ohPath;
if (s.equals(Strategy.DCLI)) cmd = cmd + " -silent";
        // The contains check prevents a second -silent when the DCLI line has already added one.
        if (env.getExecutionMode().equals(OPlanEnv.ExecutionMode.GC) && !cmd.contains("-silent")) cmd = cmd + " -silent";
        // Collections.singletonList returns an immutable list, so callers cannot add commands to
        // it.
        return Collections.singletonList(cmd);
    }

    public static class Builder implements CommandBuilder<OPatchRollbackCommand> {
        @Override
        public OPatchRollbackCommand getCommand(ActionType automationAction, Strategy strategy) {
            //check if it is an opatch rollback action
            if(!(automationAction instanceof OpatchAction) || !automationAction.getType().equals("rollback")) { return null; }
            OPatchRollbackCommand com = new OPatchRollbackCommand(automationAction, strategy);
            return com;
        }
    }
}
