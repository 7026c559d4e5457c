package oracle.opatch.opatchutil;

import java.io.IOException;
import java.util.Properties;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;
import oracle.opatch.RacFileCreator;
import oracle.opatch.RacProcessor;
import oracle.opatch.Rules;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util updateremotenodes, enableonlinepatch and disableonlinepatch on the remote nodes of the home.
 */
public class UpdateRemoteNodes {

    /**
     * Propagates the RAC files of the patch storage given with -ps to the nodes given with
     * -remote_nodes: copies the files and directories of copy-files-patch and copy-dir-patch, and
     * removes those of remove-files-patch and remove-dir-patch. The make commands are run by
     * util runremotemake.
     */
    protected static void process(String oracleHomePath) throws RuntimeException {
        String[] nodes = OUSessionHelper.readNodes();
        String racDir;
        String fp, dp, fr, dr;
        try {
            // All four list names come from the same patch storage. An IO failure here stops the
            // command before any node is touched.
            racDir = OUSessionHelper.readRacLocation(oracleHomePath);
            fp = RacFileCreator.getFPFinalName(racDir);
            dp = RacFileCreator.getDPFinalName(racDir);
            fr = RacFileCreator.getFRFinalName(racDir);
            dr = RacFileCreator.getDRFinalName(racDir);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // All four lists go to the nodes in a single call using the ALL_NODES order, with the
        // local node taken from OPatchEnv.
        RacProcessor.patchRemoteNodes(oracleHomePath, nodes, Rules.RacPatchOrder.ALL_NODES,
                fp, dp, fr, dr, null, null, false, "UtilSession", null, false, false, false,
                racDir, "", null, null, OPatchEnv.getLocalNode(), true, false);
    }

    /**
     * Installs and enables the online patch on the database instances of this node given with
     * -connectString, and records them in the online patch properties of the home.
     *
     * @throws RuntimeException when an instance could not be patched
     */
    protected static void enableOnlinePatch(String oracleHomePath, PatchObject patchObject) throws RuntimeException {
        OLogger.debug(new StringBuffer("UpdateRemoteNodes::enableOnlinePatch() patch " + patchObject.getPatchID()));
        // Instances are patched before the properties file is set up. If any instance fails, the
        // exception leaves the file unchanged.
        updateDBInstances(oracleHomePath, patchObject, true);

        // If the file cannot be set up, the instances are already patched but not recorded as
        // online.
        if (!OPatchEnv.setupOnlinePropertyFile(oracleHomePath)) {
            throw new RuntimeException("Unable to setup the online properties file of \"" + oracleHomePath + "\"");
        }
        OPatchSessionHelper.setOnlinePropertyToFile(oracleHomePath, OPatchEnv.getLocalNode(), patchObject.getPatchID());
        OLogger.println("Online patch " + patchObject.getPatchID() + " is enabled on the database instances of this node.");
    }

    /**
     * Disables and removes the online patch on the database instances of this node given with
     * -connectString, and takes them out of the online patch properties of the home.
     *
     * @throws RuntimeException when an instance could not be unpatched
     */
    protected static void disableOnlinePatch(String oracleHomePath, PatchObject patchObject) throws RuntimeException {
        OLogger.debug(new StringBuffer("UpdateRemoteNodes::disableOnlinePatch() patch " + patchObject.getPatchID()));
        // Instances are unpatched first, so a failure leaves their SIDs still recorded in the
        // properties.
        updateDBInstances(oracleHomePath, patchObject, false);

        // The properties are read back from the file, and only this node's SIDs for this patch are
        // removed.
        Properties onlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        OPatchSessionHelper.removeOnlineRollbackSids(onlineProp, new PatchObject[] { patchObject },
                OPatchEnv.getLocalNode(), oracleHomePath);
        OLogger.println("Online patch " + patchObject.getPatchID() + " is disabled on the database instances of this node.");
    }

    /**
     * Runs every online (hot) patch action of the patch on the local instances, in apply or
     * rollback mode.
     */
    private static void updateDBInstances(String oracleHomePath, PatchObject patchObject, boolean enable) {
        PatchAction[] actions = patchObject.getAllActions();
        boolean ok = true;
        // Every hot patch action runs even after one fails, and the failure is reported once at
        // the end.
        for (int i = 0; i < actions.length; i++) {
            // Other actions are skipped, so a patch with no hot patch action passes without
            // touching any instance.
            if (actions[i] instanceof hotpatchAction) {
                hotpatchAction ha = (hotpatchAction) actions[i];
                if (!ha.updateDBInstances(oracleHomePath, enable ? ha.APPLY_MODE : ha.ROLLBACK_MODE)) {
                    ok = false;
                }
            }
        }
        if (!ok) {
            throw new RuntimeException("Online patch " + patchObject.getPatchID() + " could not be "
                    + (enable ? "enabled" : "disabled") + " on some database instances.");
        }
    }
}
