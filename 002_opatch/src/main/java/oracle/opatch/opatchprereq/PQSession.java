package oracle.opatch.opatchprereq;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.OneOffEntry;

// UNWRITTEN: The prereq command and the rules-engine checks
/**
 * The prereq command: "opatch prereq <CheckName> [-ph dir | -phBaseDir dir | -phBaseFile file]".
 * PrereqSession invokes, by reflection, the public method named after the check in lower case
 * with the Oracle home as its only argument, or defaultOption when no method has that name.
 * The *AndPrint methods run a check for the SDK.
 */
public class PQSession {

    public static String getSessionName() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String getSessionVersion() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Called when the prereq name matches no check.
     */
    public static void defaultOption(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Called for an argument that no option handles.
     */
    public static void defaultArgument(String arg) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Handler of -phBaseDir: the directory whose sub-directories are the patches.
     */
    public static void phbasedir(String arg) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Handler of -phBaseFile: a file listing patch locations.
     */
    public static void phbasefile(String arg) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean isComposite(String patchLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean isCompositeSubPatch(String patchLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static boolean isValidPatchLoc(String patchLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OneOffEntry[] getSubPatches(String compositeLocation, String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OneOffEntry[] createCombinedComposite(OneOffEntry[] subPatches) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Fails if more than one of the locations is a composite patch.
     *
     * @return the location of the composite patch, or null if there is none
     */
    public static String allowOnlyOneComposite(String[] patchLocations)
        throws FileNotFoundException, IOException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    // checks run by the prereq command

    public static void checkactivefilesandexecutables(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkactiveservices(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkapplicable(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkapplicableproduct(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkcentralinventoryforoh(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkcentralinventoryforrwsession(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkcentralinventorylocation(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkcomponents(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkconflictagainstoh(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkconflictagainstohwithdetail(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkconflictamongpatches(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkconflictamongpatcheswithdetail(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkforcrshomeifrac(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkforidenticalpatchinoraclehome(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkforinputvalues(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkfornooppatches(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkfusionappscompatible(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkifohlockedforpatching(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkinstalledoneoffs(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkjdk(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkminimumopatchversion(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkoneoffsuperset(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkorainstlocation(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkoraclehome(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkouilocation(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkouiversioncompatible(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchapplicableoncurrentplatform(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchapplydependents(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchinventoryproductmatch(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchingmodel(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchrollbackdependents(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchsetupdatecompatible(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchsetupdatecomponents(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkpatchshiphome(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkproductxmlpresence(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkproductxmlvalidity(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkracnodelist(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkremotecommandinvocable(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkremotecopyandremove(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkrequiredlibs(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkrollbackable(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkstandalonehome(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checksystemcommandavailable(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checksystemspace(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void checkuseradminprivilege(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkifouihome(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    // checks run for the SDK

    public static PrereqResult checkCentralInventoryLocationAndPrint() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkConflictAgainstOHWithDetailAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkConflictAmongPatchesAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkInstalledOneOffsAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkRequiredLibsAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkSystemSpaceAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkMinimumOpatchVersionAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkOneoffSupersetAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkPatchingModelAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkForNooppatchesAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkForIdenticalPatchInOracleHomeAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkFusionAppsCompatibleAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static PrereqResult checkForInputValuesAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkActiveFilesAndExecutablesAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkApplicableAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkPatchApplicableOnCurrentPlatformAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkPatchApplyDependentsAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkPatchRollbackDependentsAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkRollbackableAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkSystemCommandAvailableAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkComponentsAndPrint(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList checkPatchShipHomeAndPrint() {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ConflictMatrixOutput checkConflictAmongPatchesWithDetail(String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
