package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class SwitchGI extends SimpleShellCommand {

    Logger logger = Logger.getLogger(SwitchGI.class.getName());

    public SwitchGI(ActionType automationAction) {
        super(automationAction);
    }

    public List<String> getShellCommands(CommandContext context) {
        logger.log(Level.FINE, "Generating SwitchGI command based on the crs version.");
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        String ohPath = oh.getPath();
        logger.log(Level.FINE, "OracleHome path = " + ohPath);

        String cmd = null;
        // The version is read from the root vertex of the global config graph, not from the target
        // in the context, so every target gets the same choice.
        String version = OPlan.getInstance().getConfigGraph().getRootVertex().getVersion();
        logger.log(Level.FINE, "Crs Version is " + version);

        String plPath = null;
        // Matching is by prefix; for example, "11.2.0.2.0" with home /u01/grid gives
        // "/usr/bin/perl /u01/grid/OPatch/crs/patch112.pl -patch -desthome=/u01/grid".
        if (version.startsWith("11.2.0.2")) {
            plPath = ohPath + "/OPatch/crs/patch112.pl";
            cmd = "/usr/bin/perl " + plPath + " -patch" + " -desthome=" + ohPath;
        } else if (version.startsWith("11.2.0.3")) {
            plPath = ohPath + "/crs/install/rootcrs.pl";
            cmd = "/usr/bin/perl " + plPath + " -patch" + " -destcrshome=" + ohPath;
        }

        // For unmatched versions an empty list is returned, so the base class still builds a step,
        // but with no commands.
        if (cmd == null) {
            logger.log(Level.WARNING, "No SwitchGI command for crs version " + version);
            return Collections.emptyList();
        }
        return Collections.singletonList(cmd);
    }


    public static class Builder implements CommandBuilder<SwitchGI> {
        public SwitchGI getCommand(ActionType action, Strategy strategy) {
            // The type match "switchgi" is case-sensitive; any other action yields null.
            if (action instanceof CommandAction && action.getType().equals("switchgi")) {
                SwitchGI com = new SwitchGI(action);
                return com;
            }
            return null;
        }
    }

}
