/*
 * Builds one opatch napply -local command for each patch file the bundle holds for the target
 * home's type, pointing opatch at the home's own oraInst.loc and Oracle home. The response-file
 * option and -silent are appended according to the OPlan environment and the strategy passed to
 * the Builder, which accepts only OpatchAction entries of type apply.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class OPatchApplyCommand extends SimpleShellCommand {

    /**
     * Defaults to MANUAL, but the constructor always overwrites it with the strategy it is given.
     */
    protected Strategy s = Strategy.MANUAL;
    public  OPatchApplyCommand(ActionType automationAction, Strategy s) {
        super(automationAction);
	this.s = s;
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
        //this is the target for the step
        OracleHome oh = context.getFirstTarget(OracleHome.class);

        //get the patches
        List<File> patches = OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchesForHomeType(oh.getHomeType());
        String ohPath = oh.getPath();
        final String  invptr = new File(ohPath, "oraInst.loc").getAbsolutePath();
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        File tmp = env.getTmpFilesDir();
        // The same temporary path that ConfigureOCM writes its response file to, so -ocmrf points
        // at that file when OCM configuration is on.
        File ocmfile = new File(tmp,"ocm.rsp");
        List<String> cmds = new ArrayList<>();
        boolean configureOCM = OPlan.getInstance().getOPlanEnv().getConfigureOCM();

        for(File patch : patches) {
            String cmd = oh.getPath() + "/OPatch/opatch napply -local " +
                patch.getAbsolutePath() + " -invPtrLoc " + invptr + " -oh " + ohPath;
            if (configureOCM) cmd = cmd + " -ocmrf " + ocmfile;
	    if (s.equals(Strategy.DCLI)) cmd = cmd + " -silent";
            // The contains check stops -silent from being added twice: under DCLI in GC mode the
            // DCLI line adds it and this line then adds nothing.
            if (env.getExecutionMode().equals(OPlanEnv.ExecutionMode.GC) && !cmd.contains("-silent")) cmd = cmd + " -silent";   
            cmds.add(cmd);
        }
        return cmds;
    }

    public static class Builder implements CommandBuilder<OPatchApplyCommand> {
        @Override
        public OPatchApplyCommand getCommand(ActionType automationAction, Strategy s) {
            //check if it is an opatch apply action
            if(!(automationAction instanceof OpatchAction) || !automationAction.getType().equals("apply")) { return null; }
            OPatchApplyCommand com = new OPatchApplyCommand(automationAction, s);
            return com;
        }
    }
}
