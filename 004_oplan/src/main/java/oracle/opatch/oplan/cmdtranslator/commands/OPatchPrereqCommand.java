/*
 * Emits one opatch prereq command for each patch file the bundle holds for the first Oracle home's
 * type, running the named prerequisite check against that patch through -ph. The Builder accepts
 * OpatchAction entries of type prereq and reads the check name from the action's PrereqName
 * parameter before it constructs the command.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class OPatchPrereqCommand extends SimpleShellCommand {
    public OPatchPrereqCommand(ActionType automationAction, String prereq_name) {
        super(automationAction); this.prereq_name = prereq_name;
    }

    /**
     * Field initializers run before the constructor body, so the name assigned in the constructor
     * is not reset to null by this line.
     */
    String prereq_name = null;
    @Override
    public List<String> getShellCommands(CommandContext context) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        List<File> patches = OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchesForHomeType(oh.getHomeType());
        List<String> cmds = new ArrayList<String>();
        String ohPath = oh.getPath();
        String invptr = new File(ohPath, "oraInst.loc").getAbsolutePath();
        // A null patch list yields an empty command list instead of failing.
        if(null != patches ) {
            for(File patch : patches ) {
                cmds.add(
                    oh.getPath() + "/OPatch/opatch prereq " + prereq_name +" -ph " +
                        patch.getAbsolutePath() + " -invPtrLoc " + invptr + " -oh " + oh.getPath()
                );
            }
        }
        return cmds;
    }

    public static class Builder implements CommandBuilder<OPatchPrereqCommand> {
        /**
         * Returns the value of the first parameter named PrereqName; an action without one makes
         * the Builder throw OPlanInternalException instead of returning a command.
         */
        private String getPrereqName(OpatchAction oa) {
            for(OpatchAction.Parameter parameter : oa.getParameter()) {
                if(parameter.getName().equals("PrereqName")){
                    return parameter.getValue();
                }
            }
            throw new OPlanInternalException("opatch prereq with no PrereqName paramater");
        }
        @Override
        public OPatchPrereqCommand getCommand(ActionType automationAction, Strategy strategy) {
            if(!(automationAction instanceof OpatchAction) || !automationAction.getType().equals("prereq")) {
                return null; }
            OpatchAction oa = (OpatchAction)automationAction;
            OPatchPrereqCommand com = new OPatchPrereqCommand(automationAction, getPrereqName(oa));
            return com;
        }
    }
}
