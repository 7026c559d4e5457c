/*
 * Reads the patch bundle's automation XML files and picks the ones that fit a request, either by
 * operation alone or by an exact match of deployment type, subtype, operation and strategy. Each
 * file URL is parsed by URLtoAutomation. When a file cannot be read or fails validation, that
 * method reports and logs the problem and yields null, and the caller skips the file. The
 * no-argument selectAutomation takes the file list and operation from the OPlan singleton's
 * environment, and copies every matching file into the log's automation directory. Both selection
 * paths return a map from each parsed Automation to the URL it came from.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.AutomationXMLValidationException;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

public class AutomationSelection {
    /**
     * Opens the URL and parses it through AutomationHelper, passing true as the second argument.
     * On an IOException or a validation failure it prints the reason to stdout, logs it at CONFIG
     * and returns null instead of throwing.
     */
    private static Automation URLtoAutomation(URL url)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        AutomationHelper ah = AutomationHelper.getInstance();
        try {
            InputStream s = url.openStream();
            Automation auto = ah.readAutomation(s, true);
            return auto;
        } catch (IOException e) {
            System.out.println("Unable to read automation file:"+url.toString());
            System.out.println(e.getMessage());
            logger.log(Level.CONFIG, "Automation Reading Error", e);
        } catch (AutomationXMLValidationException e) {
            System.out.println("Found an invalid automation file:"+url.toString());
            System.out.println("Invalid due to :"+e.getMessage());
            logger.log(Level.CONFIG, "AutomationParsingFailure", e);
        }
        return null;
    }

    /**
     * Writes the URL's content into autoDir under the last segment of the URL path, replacing any
     * existing file of that name. A copy failure is printed and logged but not rethrown, so
     * selection carries on.
     */
    private static void saveSelectedAutomation(URL url, File autoDir)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        File auto_file = new File(url.getPath());
        File autoCopy = new File(autoDir, auto_file.getName());
        try {
            IOUtils.copyStream(url.openStream(), new FileOutputStream(autoCopy));
        } catch (IOException e) {
            System.out.println("Unable to save selected automation file to "+autoCopy.getAbsolutePath());
            System.out.println(e.getMessage());
            logger.log(Level.CONFIG, "Automation Saving Error", e);
        }
    }

    /**
     * Filters only on the environment's operation; deployment type, subtype and strategy play no
     * part in this path.
     */
    public static Map<Automation, URL> selectAutomation()
    {
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        return selectAutomationHelp(env.getPatchBundle().getAutomationFiles(), env.getOperation());
    }

    private static Map<Automation, URL> selectAutomationHelp(List<URL> automationFiles, Operation operation) {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        logger.entering(AutomationSelection.class.getName(), "selectAutomationHelp");

        // An empty file list is reported as a user error. This is separate from the internal error
        // thrown further down when files exist but none of them matches.
        if (automationFiles.size() == 0) {
            throw new OPlanUserException("PATCH_NOT_SUPPORTED");
        }

        File autoDir = OPlan.getInstance().getLogInfo().getAutomationXmlDir();

        // A HashMap, so the order of entries in the FINE log below does not follow the file order.
        HashMap<Automation, URL> auto_map = new HashMap<Automation, URL>();

        for (URL automationFile : automationFiles) {
            logger.info("Loading automation file: " + automationFile.toString());
            Automation auto = URLtoAutomation(automationFile);
            // Files that are unreadable or invalid are skipped. The method throws only if no
            // remaining file matches.
            if (auto == null)
                continue;
            logger.info(OPlanUtils.getAutomationInfo(auto));
            if (shouldSelectAutomation(auto, operation)) {
                logger.info("Selected automation:"+automationFile.toString());
                // without a deployment subtype, a manual strategy falls back to DCLI
                if(auto.getDeploymentSubType() == null && Strategy.MANUAL.equals(auto.getStrategy()))
                {
                    // The change is made on the parsed object before it becomes a map key, so the
                    // returned Automation carries NON_ROLLING_UPGRADE and DCLI. The copy saved
                    // below still holds the file's own values, because it is copied from the URL.
                    auto.setDeploymentSubType(DeploymentSubType.NON_ROLLING_UPGRADE);
                    logger.info("Selecting DCLI automation.");
                    auto.setStrategy(Strategy.DCLI);
                }
                auto_map.put(auto, automationFile);
                // Every selected file is saved. Example: for APPLY, both an APPLY file and a
                // SWITCHBACK file match, so two copies land in autoDir.
                saveSelectedAutomation(automationFile, autoDir);
            }
        }

        if (auto_map.size() == 0) {
            throw new OPlanInternalException("Failed to find an automation supporting the selected operation.");
        }
        logger.exiting(AutomationSelection.class.getName(), "selectAutomationHelp");
        if (logger.isLoggable(Level.FINE)) {
            for (Automation a : auto_map.keySet()) {
                logger.fine("Selected Automation: " + OPlanUtils.getAutomationInfo(a));
            }
        }
        return auto_map;
    }

    /**
     * Returns true when the operations are equal, and also for a SWITCHBACK automation when APPLY
     * is requested. Example: requesting APPLY selects APPLY and SWITCHBACK files, while requesting
     * SWITCHBACK selects only SWITCHBACK files.
     */
    private static boolean shouldSelectAutomation(Automation auto, Operation operation) {

        if (Operation.SWITCHBACK.equals(auto.getOperation()) &&
            Operation.APPLY.equals(operation)) {
            // SWITCHBACK is a part of APPLY
            return true;
        }
        return auto.getOperation().equals(operation);
    }

    /**
     * Exact-match selection that returns at most one entry: the first file, in list order, whose
     * four attributes all equal the arguments. Unlike the other overload, it saves no copy,
     * changes no subtype or strategy, and returns an empty map instead of throwing when nothing
     * matches.
     */
    public static Map<Automation, URL> selectAutomation(DeploymentType deploymentType,
                                                        DeploymentSubType subType,
                                                        Operation operation,
                                                        Strategy strategy) {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());

        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        List<URL> automationFiles = env.getPatchBundle().getAutomationFiles();

        logger.entering(AutomationSelection.class.getName(), "selectAutomation");
        if (automationFiles.size() == 0) {
            throw new OPlanUserException("PATCH_NOT_SUPPORTED");
        }

        HashMap<Automation, URL> auto_map = new HashMap<Automation, URL>();

        for(URL url:automationFiles)
        {
            logger.info("Loading automation file: " + url.toString());
            Automation auto = URLtoAutomation(url);
            if(auto == null)
                continue;
            logger.info(OPlanUtils.getAutomationInfo(auto));
            // A missing deployment subtype skips the file; any of the other three getters
            // returning null raises a NullPointerException here.
            if((auto.getDeploymentType().equals(deploymentType)) &&
               (auto.getDeploymentSubType() != null && auto.getDeploymentSubType().equals(subType)) &&
               (auto.getOperation().equals(operation)) &&
               (auto.getStrategy().equals(strategy))

               )
            {
                logger.info("Selected automation:"+url);
                auto_map.put(auto, url);
                // Stops at the first match, so later files in the list are never parsed.
                break;
            }
        }

        logger.exiting(AutomationSelection.class.getName(), "selectAutomation");
        logger.log(Level.FINE, "Selected automations: "+auto_map);
        return auto_map;
    }
}
