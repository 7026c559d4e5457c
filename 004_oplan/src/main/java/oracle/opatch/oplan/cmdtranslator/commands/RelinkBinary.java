/*
 * Builds two shell lines for the first Oracle home in the context. The first records the IPC
 * protocol that the home's skgxpinfo reports. The second relinks the oracle binary with RDS in
 * that home's clone when the protocol is rds. The clone comes from the product driver.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class RelinkBinary extends SimpleShellCommand {
    public RelinkBinary(ActionType automationAction) {
        super(automationAction);
    }

    public List<String> getShellCommands(CommandContext context) {
        ProductDriver productDriver = OPlan.getInstance().getProductDriver();
        List<String> cmds = new ArrayList<String>();
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        // The clone is the relink target, while skgxpinfo runs from the original home.
        OracleHome clone = productDriver.getHomeClone(oh);
        // The result is stored in the shell variable ORIG_PROTO, which the next line reads, so
        // both lines must run in the same shell session.
        cmds.add("ORIG_PROTO=$(" + oh.getPath() + "/bin/skgxpinfo)");
        // The clone's rdbms/lib is used with ORACLE_HOME pointing at the clone, so the make
        // targets ipc_rds and ioracle build inside the clone; for any protocol other than rds
        // nothing runs.
        String cmd = "if [ $ORIG_PROTO == 'rds' ]; then " +
                "cd " + clone.getPath() + "/rdbms/lib; " +
                "ORACLE_HOME=" + clone.getPath() + " make -f ins_rdbms.mk ipc_rds ioracle; fi";
        cmds.add(cmd);
        return cmds;
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            // The type match is case-sensitive; anything else yields null.
            if (action instanceof CommandAction &&  action.getType().equals("RelinkBinary")) {
                return new RelinkBinary(action);
            }
            return null;
        }
    }
}
