/*
 * Stages the bundle's patch files on the hosts of the target Oracle homes, at the same absolute
 * paths they have locally. The Builder returns DcliCommand for the DCLI strategy, which emits a
 * single step that creates the directories and copies every file to all remote hosts with dcli.
 * Any other strategy gets CopyPatch, which emits one step per target home in which that target
 * pulls each file from the local host with scp. Both variants select the OracleHome targets of the
 * action's stripe and build step contexts through CommandUtils.getStepWithContext.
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
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class CopyPatch extends Command {

    public CopyPatch(ActionType automationAction) {
        super(automationAction);
    }

    /**
     * Creates the file's parent directory, e.g. /stage/12345 gives "mkdir -p /stage".
     */
    static String getMkdirCmd(File file) {
        File parent = file.getParentFile();
        return "mkdir -p " + parent.getAbsolutePath();
    }

    /**
     * Written to run on the receiving host and pull from the local host to the identical path,
     * e.g. host nodeA and /stage/12345 give "scp -r nodeA:/stage/12345 /stage/12345"; -r also
     * covers patch directories.
     */
    static String getScpCmd(Host localhost, File file) {
        return "scp -r " + localhost.getHostName() + ":" + file.getAbsolutePath() + " " + file.getAbsolutePath();
    }

    /**
     * Copies the graph's Host targets into a new list, so removing the local host leaves the
     * graph's own list unchanged.
     */
    public static List<Host> getRemoteHosts(ConfigGraph g) {
        Host localhost = g.getLocalHost();
        List<Host> hosts = new ArrayList<>(g.getTargets(Host.class));
        hosts.remove(localhost);
        return hosts;
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType automationAction, Strategy strategy) {
            //check if it is CopyPatch action
            if(!(automationAction instanceof CommandAction) || !automationAction.getType().equals("CopyPatch")) { return null; }
            if (strategy.equals(Strategy.DCLI)) return new DcliCommand(automationAction); else return new CopyPatch(automationAction);
        }
    }
    
    public static class DcliCommand extends Command {      
    	public DcliCommand(ActionType automationAction) { super(automationAction); }  
        @Override
        public List<ExecutionStep> generateExecutionSteps(ConfigGraph g, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {            
            List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
            List<File> patchFiles = OPlan.getInstance().getOPlanEnv().getAllPatchLocs();            
                
            // Unchecked cast; targets.get(0) supplies the step's context and throws
            // IndexOutOfBoundsException when there are no targets.
            List<OracleHome> targets = (List<OracleHome>) actsOnlyOnTargets;
            ExecutionStep step = CommandUtils.getStepWithContext(automationAction, g, targets.get(0));                        
            String user = step.getUser().getValue();
            List<Host> hosts = getRemoteHosts(g);
            
            // For each patch, the directory creation is issued before the copy so that the
            // destination parent exists on every remote host.
            for (File file : patchFiles) {
            		step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliPrefix(getMkdirCmd(file), hosts, user)));            
                step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliCopy(file, file, hosts, user, true)));             
			}            
            steps.add(step);                                        	                
            return steps;
        }		  	
    	@Override
    	protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        return g.getTargets(OracleHome.class, automationAction.getStripe());
    	}            
           
    }
    
    public void addRemoteCommand(ExecutionStep step, ConfigGraph g, File file)
    {
        step.getCommand().add(new ExecutionStep.Command(getMkdirCmd(file)));
        step.getCommand().add(new ExecutionStep.Command(getScpCmd(g.getLocalHost(), file)));
    }

    @Override
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph g, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        List<File> patchFiles = OPlan.getInstance().getOPlanEnv().getAllPatchLocs();

        List<OracleHome> targets = (List<OracleHome>) actsOnlyOnTargets;
        ExecutionStep firstStep = CommandUtils.getStepWithContext(automationAction, g, targets.get(0));
        //no copy for the first target
        steps.add(firstStep);
        //for all other targets create those steps
        for (OracleHome target : targets.subList(1, targets.size())) {
            // The first target is treated as holding the files already; each later target's step
            // gets a mkdir and an scp from the local host for every patch file. With one target,
            // subList(1, 1) is empty and only the first step is returned.
            ExecutionStep step = CommandUtils.getStepWithContext(automationAction, g, target);
            for (File file : patchFiles) {
                addRemoteCommand(step, g, file);
            }
            steps.add(step);
        }
        return steps;
    }

    @Override
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g) {
        return g.getTargets(OracleHome.class, automationAction.getStripe());
    }
}
