/*
 * For the first Oracle home in the context, emits one opatch lsinventory command per patch id the
 * bundle lists for that home type, each piped to grep for that id. An empty id list yields no
 * commands. The Builder accepts only OpatchAction entries of type lsinventorygrepforpatches.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class OPatchLsinventoryGrepCommand extends SimpleShellCommand {

    public OPatchLsinventoryGrepCommand(ActionType automationAction) { super(automationAction); }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        List<String> cmds = new ArrayList<>();
        final String ohPath = oh.getPath();
        // The inventory pointer is the oraInst.loc inside the home itself, e.g.
        // /u01/oh/oraInst.loc.
        final String invptr = new File(ohPath, "oraInst.loc").getAbsolutePath();
        //get the patches
        List<String> patches = OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchIds(oh.getHomeType());
        //fire an lsinv and grep with every patch
        for (String patch : patches ) {
            // The pipeline's exit status is grep's, which is non-zero when the id is absent from
            // the lsinventory output, so each command reports whether its patch is in the
            // inventory.
            String cmd = ohPath + "/OPatch/opatch lsinventory" + " -invPtrLoc " +
                invptr + " -oh " + ohPath + " | grep " + patch;
            cmds.add(cmd);
        }
        return cmds;
    }

    public static class Builder implements CommandBuilder<OPatchLsinventoryGrepCommand> {
        @Override
        public OPatchLsinventoryGrepCommand getCommand(ActionType automationAction, Strategy strategy) {
            //check if it is an opatch lsinventory grep action
            if(!(automationAction instanceof OpatchAction) || !automationAction.getType().equals("lsinventorygrepforpatches")) { return null; }
            OPatchLsinventoryGrepCommand com = new OPatchLsinventoryGrepCommand(automationAction);
            return com;
        }
    }
}
