/*
 * Runs the BIP prerequisite undeploy. It takes each BIP entry's relative path from the context and
 * logs the context details, then passes the paths, patch location, patch ID and interview
 * properties to OpatchEntryPoint.undeploy. Any exception from that call is logged and not
 * rethrown.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;
import java.util.Properties;

import oracle.as.biapps.patch.framework.opatch.OpatchEntryPoint;

final class CheckBIPUndeploy implements Operation {

    /**
     * Undeploy report data, called by prerequisite checks.
     *  	
     * @param c the operation context.
     */
    @Override
    public void run(FMWContext c)
    {
        boolean isError = false;
        final String oh = c.getOracleHome();
        final String patchLoc = c.getPatchLocation();
        final String patchID = c.getPatchID();

        // The array is sized from the BIP collection and filled in iteration order, so count ends
        // equal to its length and the logging loop reads only filled slots.
        String[] copyListRelativeToOracleHome = new String[c.getBIP().size()];
        String biHome = "";
        Logger.logi("[BIP] BIP UnDeploy List to prereq: ");
        int count = 0;
        for (BIP bi : c.getBIP()) {
            copyListRelativeToOracleHome[count] = bi.getRelativePath();
            // Each pass overwrites biHome, so the undeploy root is the BI home of the last BIP
            // entry.
            biHome = bi.getBIHome();
            Logger.logi(bi.toString());
            count++;
        }

        //Test Log
        for ( int i = 0; i < count; i++ ) {
            Logger.logi("Copy path relative to OH: " + copyListRelativeToOracleHome[i]);
        }

        //Test Log ends
        if (Logger.debug) {
            Logger.debug("[BIP] Oracle home : " + oh);
            Logger.debug("[BIP] Patch archive root : " + patchLoc);
            Logger.debug("[BIP] Patch ID : " + patchID);
        }

        Properties p = c.getInterviewProperties();
        // A null Properties object is only logged here and is still passed to undeploy unchanged.
        if (p == null)
            Logger.logi("[BIP] Since property object is null, there are no interview elements defined in automation.xml");

        final java.io.File oracleHome = new java.io.File(biHome);
        final java.io.File explodedPatchArchiveRoot = new java.io.File(
                patchLoc);

        // failures are logged only, they do not stop the prerequisite run
        try {
            OpatchEntryPoint.undeploy(oracleHome,
                    explodedPatchArchiveRoot,
                    copyListRelativeToOracleHome,
                    patchID,
                    p);
        } catch (final Exception e) {
            Logger.logi("[BIP PREREQ UNDEPLOY ERROR] " + e.getMessage());
            Logger.loge(e);
        }
    }
}
