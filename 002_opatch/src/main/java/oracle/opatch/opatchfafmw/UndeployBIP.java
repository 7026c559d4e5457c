/*
 * Runs the BIP undeploy step of a patch: it collects the relative path of each BIP entry in the
 * context, logs the inputs, and hands them, with the BI home, exploded patch location, patch ID
 * and interview properties, to OpatchEntryPoint.undeploy.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;
import java.util.Properties;

import oracle.as.biapps.patch.framework.opatch.OpatchEntryPoint;

final class UndeployBIP implements Operation {

  public void run(FMWContext context) {
    boolean isError = false;
    try {
      String oh = context.getOracleHome();
      String patchLoc = context.getPatchLocation();
      String patchID = context.getPatchID();
      // The array is sized from getBIP().size() and filled in iteration order.
      String copyListRelativeToOracleHome[] = new String[context.getBIP().size()];
      String biHome = "";
      Logger.logi("[BIP] BIP UnDeploy List: ");

      int count = 0;
      for (BIP bi : context.getBIP()) {
        copyListRelativeToOracleHome[count] = bi.getRelativePath();
        // biHome is overwritten on each pass, so the last entry's BI home becomes the oracle home
        // passed to undeploy.
        biHome = bi.getBIHome();
        Logger.logi(bi.toString());
        ++count;
      }

      for (int i = 0; i < count; i++) {
        Logger.logi("Copy path relative to OH: " + copyListRelativeToOracleHome[i]);
      }
      if (Logger.debug) {
        Logger.debug("[BIP] Oracle home : " + oh);
        Logger.debug("[BIP] Patch archive root : " + patchLoc);
        Logger.debug("[BIP] Patch ID : " + patchID);
      }
      Properties props = context.getInterviewProperties();

      // A null properties object is only logged and is still passed on to undeploy.
      if (props == null) {
        Logger.logi("[BIP] Since property object is null, there are no interview elements defined in automation.xml");
      }

      File oracleHome = new File(biHome);
      File explodedPatchArchiveRoot = new File(patchLoc);
      try {
        OpatchEntryPoint.undeploy(oracleHome, explodedPatchArchiveRoot, copyListRelativeToOracleHome, patchID, props);
      } catch (Exception e) {
        // Any undeploy exception is logged, then rethrown as a RuntimeException that keeps it as
        // the cause.
        Logger.logi("[BIP UNDEPLOY ERROR] " + e.getMessage());
        Logger.loge(e);
        isError = true;
        throw new RuntimeException("[BIP] Undeploy failed", e);
      }

    } catch (Throwable e) {
      throw e;
    }
  }
}
