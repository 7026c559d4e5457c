/*
 * Maps a CommandAction of type "PrePostScript" to a GenericShellCommand and returns null for
 * anything else. findScript resolves a script name under the custom/scripts directory of a rac
 * patch in the current patch bundle.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class PrePostScriptBuilder implements CommandBuilder<GenericShellCommand> {
    private Logger logger = Logger.getLogger(PrePostScriptBuilder.class.getName());

    /**
     * Picks the first "rac" patch whose parent is not the bundle root and returns
     * <patch>/custom/scripts/<script>; the file is only built as a path, not checked for
     * existence.
     */
    File findScript(String script) {
        File bundle_root = OPlan.getInstance().getOPlanEnv().getPatchBundle().getBundleRoot();
        List<File> patches = OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchesForHomeType("rac");

        for (File patch : patches) {
            // HACK - just use the patches that aren't in the top-level dir.
            if (! patch.getParentFile().equals(bundle_root)) {
                File custom_scripts_dir = new File(patch, "custom/scripts");
                return new File(custom_scripts_dir, script);
            }
        }
        // Reached when the list is empty or every patch sits directly under the bundle root.
        throw new OPlanInternalException("Can't find custom/scripts dir in patches.");
    }

    public GenericShellCommand getCommand(ActionType action, Strategy strategy) {
        logger.log(Level.FINEST, "In construct");
        // getType() is dereferenced for any CommandAction, so it must be non-null there.
        if (action instanceof CommandAction &&  action.getType().equals("PrePostScript")) {
            GenericShellCommand g = new GenericShellCommand((CommandAction)action);
            return g;
        }
        return null;
    }
}
