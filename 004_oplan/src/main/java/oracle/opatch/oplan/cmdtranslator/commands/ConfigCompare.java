/*
 * Turns a CommandAction of type ConfigCompare into one shell command that runs oplan's
 * configurationCompare operation. The Builder filters the actions, and getShellCommands builds the
 * command text, whose form depends on whether OPlan is running standalone.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class ConfigCompare extends SimpleShellCommand {

    public ConfigCompare(ActionType automationAction) { super(automationAction); }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        List<String> cmds = new ArrayList<>();

        // Outside standalone mode no local oplan location or configuration file path is resolved,
        // so the command is written relative to $ORACLE_HOME with fixed bracketed text as its
        // argument.
        if(!OPlan.getInstance().isRunningStandalone()) {
            String cmd = "$ORACLE_HOME/OPatch/oplan/oplan configurationCompare <configuration.xml when these steps where generated>";
            cmds.add(cmd);
        }
        else
        {
            // In standalone mode both paths come from the OPlan singleton as absolute paths, e.g.
            // "/opt/oplan/oplan configurationCompare /logs/config.xml".
            String oplanLocation = OPlan.getInstance().getOPlanEnv().getOPlanLocation().getAbsolutePath();
            String configXmlPath = OPlan.getInstance().getLogInfo().getConfigXml().getAbsolutePath();
            String cmd = oplanLocation + " configurationCompare " + configXmlPath;
            cmds.add(cmd);
        }
        return cmds;
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType automationAction, Strategy s) {
            //check if it is ConfigCompare action
            if(!(automationAction instanceof CommandAction) || !automationAction.getType().equals("ConfigCompare")) { return null; }
            return new ConfigCompare(automationAction);
        }
    }
}
