/*
 * Produces the shell commands that clone an Oracle home. For the first OracleHome in the context
 * it asks the product driver for the clone home, creates the clone's parent directory, and copies
 * the source home there. The Builder accepts only CommandAction entries of type CopyHome.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class CopyHome extends SimpleShellCommand {
    Logger logger = Logger.getLogger(CopyHome.class.getName());

    public CopyHome(ActionType automationAction) { super(automationAction); }

    public static class Builder implements CommandBuilder<CopyHome> {
        @Override
        public CopyHome getCommand(ActionType automationAction, Strategy s) {
    	Logger logger = Logger.getLogger(CopyHome.class.getName());
    	logger.log(Level.FINEST,"In construct");
            //check if it is CopyHome action
            if(!(automationAction instanceof CommandAction) || !automationAction.getType().equals("CopyHome")) { return null; }
            CopyHome ch = new CopyHome(automationAction);
            return ch;
        }
    }

    @Override
    public List<String> getShellCommands(CommandContext context) {
    	ProductDriver productDriver = OPlan.getInstance().getProductDriver();
        List<String> cmds = new ArrayList<String>();      
	    OracleHome oh = context.getFirstTarget(OracleHome.class);
    	OracleHome clone = productDriver.getHomeClone(oh);
    	String clonePath = clone.getPath();
        while (clonePath.lastIndexOf("/") == clonePath.length() -1) clonePath = clonePath.substring(0, clonePath.length()-1);
    	cmds.add("mkdir -p " + clonePath.substring(0, clonePath.lastIndexOf("/")));
    	// cp -p keeps mode, ownership and timestamps, and -R copies recursively; the destination
    	// is the clone path as returned, trailing slashes included.
    	cmds.add("cp -pR " + oh.getPath() + " " + clone.getPath());
    	return cmds;
    }
}
