package oracle.opatch.opatchutil;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIUpgradeCompVersion;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util updateopatchversion: records the version of this OPatch for its component in the inventory of the home.
 */
public class UpdateVersion {

    /**
     * Sets the version of the OPatch component (-component, oracle.swd.opatch by default) in the
     * inventory of the home to the version of this OPatch.
     *
     * @throws RuntimeException when the inventory cannot be loaded or updated
     */
    protected static void upgradeCompVersion(String oracleHomePath) throws RuntimeException {
        String component = OPatchEnv.getUpdateComponent();
        String version = OPatchEnv.getUpdateVersion();
        OLogger.debug(new StringBuffer("UpdateVersion::upgradeCompVersion() component " + component
                + " to version " + version));

        GenericInventory gInv;
        try {
            gInv = UtilSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            // A failure loading the inventory is rethrown unchecked with the cause's message and
            // stack. Errors from the version update itself are not wrapped here.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        // The component and version come from OPatchEnv as read above.
        new OUIUpgradeCompVersion(gInv, oracleHomePath).upgradeVersion(component, version);
    }
}
