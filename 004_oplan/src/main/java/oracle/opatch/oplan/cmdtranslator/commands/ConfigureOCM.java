/*
 * Emits execution steps that create an OCM response file in OPlan's temporary directory by running
 * emocmrsp from an Oracle home, but only when the environment's configureOCM flag is set. The
 * strategy kept from the Builder decides the shape: DCLI gives one step that generates the file
 * and then distributes it, and any other strategy gives one generate step per target home.
 * OPatchApplyCommand builds the same tmp/ocm.rsp path for its -ocmrf option.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class ConfigureOCM extends  Command {

    Logger logger = Logger.getLogger(ConfigureOCM.class.getName());
    /**
     * Strategy given to the Builder and compared with Strategy.DCLI in generateExecutionSteps, so
     * a null value makes that comparison throw NullPointerException.
     */
    Strategy s ;
    public ConfigureOCM(ActionType automationAction, Strategy s) { 
             super(automationAction); 
	this.s = s;
    }

    public static class Builder implements CommandBuilder<ConfigureOCM> {       
        @Override
        public ConfigureOCM getCommand(ActionType automationAction, Strategy s) {
    	Logger logger = Logger.getLogger(ConfigureOCM.class.getName());
    	logger.log(Level.FINEST,"In construct");
            //check if it is ConfigureOCM action
            if(!(automationAction instanceof CommandAction) || !automationAction.getType().equals("ConfigureOCM")) { return null; }
            ConfigureOCM ch = new ConfigureOCM(automationAction, s);
            return ch;
        }
    }

    public File getFile() {

        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        File tmp = env.getTmpFilesDir();
        File ocmfile = new File(tmp, "ocm.rsp");
        return ocmfile;
    }
    /**
     * Uses the first OracleHome in the context, e.g. home /u01/oh and file /tmp/ocm.rsp give
     * "/u01/oh/OPatch/ocm/bin/emocmrsp -output /tmp/ocm.rsp".
     */
    public String generateOcmRspCmd(CommandContext context, File ocmfile) {
        OracleHome oh = context.getFirstTarget(OracleHome.class);
        String cmd = oh.getPath() + "/OPatch/ocm/bin/emocmrsp -output " + ocmfile.getAbsolutePath();
        return cmd;

    }
    public void addGenerateCommand(ExecutionStep step,CommandContext context, File file) {

         step.getCommand().add(new ExecutionStep.Command(generateOcmRspCmd(context,file)));

    }
    /**
     * Appends a dcli copy of the response file to the same path on every Host target in the graph,
     * run as the step's user.
     */
    public void addDcliCommand(ExecutionStep step, ConfigGraph g, File file)
    {
        step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliCopy(file, file, g.getTargets(Host.class), step.getUser().getValue(), false)));
    }

    @Override
    protected List<ExecutionStep> generateExecutionSteps(ConfigGraph g, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        // With OCM configuration disabled, this command contributes no steps at all.
        if (!env.getConfigureOCM()) return steps;
        File file = getFile();

        List<OracleHome> targets = (List<OracleHome>) actsOnlyOnTargets;
	// The DCLI branch uses only the first target, so the file is generated once and then copied;
	// next() throws NoSuchElementException if the target list is empty.
	if (s.equals(Strategy.DCLI)) {
		//A single step generates the response file and copies it to all hosts
		OracleHome target = targets.iterator().next();
		CommandContext context = ContextPopulator.populateContext(g, target);
		ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, null);
		// The generate command is added before the copy because dcli distributes the file that
		// emocmrsp has just written.
		addGenerateCommand(step, context, file);
		addDcliCommand(step, g, file);
		steps.add(step);
	}
	else {
        	// Without DCLI, each target home gets its own step that runs emocmrsp from that home
        	// and writes to the same temporary path.
        	for (OracleHome target : targets) {
            		CommandContext context = ContextPopulator.populateContext(g, target);
            		ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, null);
		    	addGenerateCommand(step, context, file);
            		steps.add(step);
        	}
	}
       return steps;
    }
    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        return g.getTargets(OracleHome.class, automationAction.getStripe());
    }

}
