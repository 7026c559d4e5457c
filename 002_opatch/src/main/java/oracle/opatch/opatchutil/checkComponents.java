/*
 * Loads each patch location into a PatchObject and stops at the first location that cannot be
 * loaded. It then runs the checkComponents prerequisite on the home against all the loaded
 * patches. Any outcome other than PASSED becomes a RuntimeException; a pass only prints a message.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * util checkcomponents: checks that the components the patches need are installed in the home.
 */
public class checkComponents {

    /**
     * @throws RuntimeException when a patch cannot be loaded, or a component it needs is missing
     */
    protected static void checkComponents(String oracleHomePath, String[] patchLocations) throws RuntimeException {
        OLogger.debug(new StringBuffer("checkComponents::checkComponents() on \"" + oracleHomePath + "\""));

        PatchObject[] patchObjects = new PatchObject[patchLocations.length];
        for (int i = 0; i < patchLocations.length; i++) {
            try {
                patchObjects[i] = new PatchObject(patchLocations[i]);
            } catch (Exception e) {
                // The new exception keeps the cause's message and stack trace, so the failure
                // points at the PatchObject load. Later locations are never loaded.
                RuntimeException re = new RuntimeException("OPatch was not able to create a PatchObject from the location \""
                        + patchLocations[i] + "\": " + e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

        PrereqResult resObj = PrereqAPI.checkComponents(oracleHomePath, patchObjects);
        // Any status other than PASSED fails, and the result's own text is appended to the
        // exception message.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED) {
            throw new RuntimeException("Prereq \"checkComponents\" failed." + resObj.toString());
        }
        OLogger.println("Prereq \"checkComponents\" passed: the components the patches need are installed.");
    }
}
