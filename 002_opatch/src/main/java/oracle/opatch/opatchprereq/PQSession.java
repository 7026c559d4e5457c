/*
 * Static handlers for the prereq command, sharing two static fields that the option handlers set
 * and getPatchLocations reads. The option handlers must run before a check method, or the check
 * falls back to the -ph location. A check gathers its inputs (patch locations, then PatchObject or
 * OneOffEntry arrays, or the installed -id patches) and calls PrereqAPI. Any exception on the way
 * becomes a not-executed result through notExecuted. Results from several patches are combined by
 * merge, written out by print, and checked by setExitCode or printWithZOP to set the exit code or
 * print the error message.
 */
package oracle.opatch.opatchprereq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;

/**
 * The prereq command: "opatch prereq <CheckName> [-ph dir | -phBaseDir dir | -phBaseFile file]
 * [-id ids]". PrereqSession invokes, by reflection, the public method named after the check in
 * lower case with the Oracle home as its only argument, or defaultOption when no method has that
 * name. Each check prints its result and details; a check that does not pass sets the exit code
 * to its ZOPErrorMessage code, where it has one.
 * The *AndPrint methods run a check for the SDK and print it the same way.
 *
 * The patches come from -phBaseDir (its sub-directories), else -phBaseFile (one location a line),
 * else -ph, the way OPatchChecks takes them from the rules engine. A composite patch stands for
 * its sub-patches. The installed patches come from -id.
 */
public class PQSession
{
    // set by the -phBaseDir and -phBaseFile options
    private static String patchBaseDir = null;
    /**
     * After a handler succeeds, at most one of the two fields is non-null, and both null means -ph
     * is used. Being static, they keep their values across calls in the same JVM.
     */
    private static String patchBaseFile = null;

    /**
     * Instances are only handed to OPatchACL as the caller.
     */
    private PQSession()
    {
    }

    /**
     * The caller name under which the prereq checks take their installer inventory sessions.
     */
    public static String getSessionName()
    {
        // The name comes from PrereqResource, so every check uses the same session name.
        return PrereqResource.PREREQ_SESSION_NAME;
    }

    public static String getSessionVersion()
    {
        return OPatchEnv.getCallerVersion();
    }

    /**
     * Called when the prereq name matches no check: prints the help and fails.
     */
    public static void defaultOption(String oracleHomePath)
    {
        // The help is shown first, so the user sees the valid checks before the exception ends the
        // command with the home in its message.
        OPatchSession.PREREQ.displayHelp();
        StringBuffer buff = new StringBuffer("Unrecognized prereq check on Oracle Home \"");
        buff.append(oracleHomePath).append("\"");
        throw new RuntimeException(buff.toString());
    }

    /**
     * Called for an argument that no option handles; it is only logged.
     */
    public static void defaultArgument(String arg)
    {
        // Logged at FINE only, so an unknown argument does not stop the command.
        OLogger.log(OLogger.FINE, "PQSession::defaultArgument(), arg = " + arg);
    }

    /**
     * Handler of -phBaseDir: the directory whose sub-directories are the patches.
     */
    public static void phbasedir(String arg)
    {
        OLogger.debug(new StringBuffer("PQSession::phbasedir() ").append(arg));
        // isDirectory is false both for a missing path and for a plain file, and neither case
        // changes the fields, so any earlier valid source stays in effect.
        if (!new File(arg).isDirectory())
        {
            OLogger.println("The argument \"" + arg + "\" is not a directory.\n");
            try
            {
                // A PQSession instance is passed as the caller. If OPatchACL throws
                // IllegalAccessException, the handler still returns normally.
                OPatchACL.setArgumentError(new PQSession(), "Patch base location is not valid.");
            }
            catch (IllegalAccessException e)
            {
            }
        }
        else
        {
            // the last patch source given is the one used (the SDK sets both in one JVM)
            patchBaseDir = arg;
            // Clearing the other field leaves one source active. For example, -phBaseFile f
            // followed by -phBaseDir d leaves only d in use.
            patchBaseFile = null;
        }
    }

    /**
     * Handler of -phBaseFile: a file listing patch locations.
     */
    public static void phbasefile(String arg)
    {
        OLogger.debug(new StringBuffer("PQSession::phbasefile() ").append(arg));
        File fFile = new File(arg);
        // A directory fails isFile, and an unreadable file fails canRead. Either way the fields
        // keep their earlier values.
        if (!fFile.isFile() || !fFile.canRead())
        {
            OLogger.println("The argument \"" + arg + "\" does not exists or is not readable.\n");
            try
            {
                OPatchACL.setArgumentError(new PQSession(), "Patch base file is not valid.");
            }
            catch (IllegalAccessException e)
            {
            }
        }
        else
        {
            patchBaseFile = arg;
            // Mirrors phbasedir: the file now overrides any base directory given earlier.
            patchBaseDir = null;
        }
    }

    /**
     * A composite patch holds etc/config/composite.xml.
     */
    public static boolean isComposite(String patchLocation)
    {
        // validateComposite returns the path of the composite descriptor, and whether that file
        // exists decides the answer.
        String compositeXmlLoc = CompositePatchObject.validateComposite(patchLocation);
        return new File(compositeXmlLoc).exists();
    }

    /**
     * A sub-patch of a composite is a directory of a composite patch.
     */
    public static boolean isCompositeSubPatch(String patchLocation)
    {
        // For "/p/c/s1" the parent "/p/c" is tested. A bare name has no parent, and the null check
        // turns that into false.
        String parent = new File(patchLocation).getParent();
        return parent != null && isComposite(parent);
    }

    /**
     * A patch location holds both an "etc" and a "files" directory.
     */
    public static boolean isValidPatchLoc(String patchLocation)
    {
        // Both names must be directories; an "etc" directory alone, or "files" as a plain file,
        // does not count.
        return new File(patchLocation, "etc").isDirectory()
            && new File(patchLocation, "files").isDirectory();
    }

    /**
     * The sub-patches of a composite patch, its sub-directories in sorted order.
     */
    public static OneOffEntry[] getSubPatches(String compositeLocation, String oracleHomePath)
        throws Exception
    {
        // The order is the lexicographic order of the names: "s2", "s10", "s1" become s1, s10, s2.
        String[] subLocs = getSubDirectories(compositeLocation);
        OneOffEntry[] subPatches = new OneOffEntry[subLocs.length];
        for (int i = 0; i < subLocs.length; i++)
        {
            // Each sub-patch is read from its own directory and converted for this home. Any
            // failure propagates as an Exception and no partial array is returned.
            subPatches[i] = new PatchObject(subLocs[i]).toOneOffEntry(oracleHomePath);
        }
        return subPatches;
    }

    /**
     * Combines the sub-patches of a composite, given in apply order, into their last one, which
     * then stands for the whole composite.
     *
     * @return an array of that one entry, or the empty array when there are no sub-patches
     */
    public static OneOffEntry[] createCombinedComposite(OneOffEntry[] subPatches)
    {
        if (subPatches.length == 0)
        {
            // The same empty array is returned, not a new one.
            return subPatches;
        }
        OneOffEntry[] combined = new OneOffEntry[1];
        // The last element is used directly, not copied, so the change made by combineConstituent
        // is also seen through the input array.
        combined[0] = subPatches[subPatches.length - 1];
        // The entry receives every sub-patch, itself included, in the order given.
        combined[0].combineConstituent(subPatches);
        return combined;
    }

    /**
     * Fails if more than one of the locations is a composite patch.
     *
     * @return the location of the composite patch, or null if there is none
     */
    public static String allowOnlyOneComposite(String[] patchLocations)
        throws FileNotFoundException, IOException
    {
        ArrayList composites = new ArrayList();
        // A null array is treated as having no composites and gives null.
        for (int i = 0; patchLocations != null && i < patchLocations.length; i++)
        {
            if (isComposite(patchLocations[i]))
            {
                composites.add(patchLocations[i]);
            }
        }
        // Two or more composites make the OUI-67951 message with the list, for example "[/a, /b]",
        // which is thrown as a RuntimeException.
        if (composites.size() > 1)
        {
            throw new RuntimeException(OLogger.getString("OUI-67951",
                                                         new Object[] { composites.toString() }));
        }
        return (composites.size() == 1) ? (String) composites.get(0) : null;
    }

    // ------------------------------------------------------------------ inputs of the checks

    private static String[] getSubDirectories(String dir) throws IOException
    {
        // OPatchChecks.filterFiles decides which entries count. File.list returns null when dir is
        // not a readable directory, and that case becomes an IOException so callers report the
        // check as not executed.
        String[] subDirs = new File(dir).list(new OPatchChecks.filterFiles());
        if (subDirs == null)
        {
            throw new IOException("Cannot list the directory \"" + dir + "\".");
        }
        // The names are sorted before the parent path is added, so the order depends on the names
        // alone.
        Arrays.sort(subDirs);
        for (int i = 0; i < subDirs.length; i++)
        {
            // For dir "/p" and name "s1" this gives "/p/s1" with the platform separator.
            subDirs[i] = dir + File.separator + subDirs[i];
        }
        return subDirs;
    }

    private static boolean hasPatchLocation()
    {
        // True when any of the three sources is set. -ph counts only when OPatchEnv returns a
        // non-empty location.
        return patchBaseDir != null || patchBaseFile != null || !OPatchEnv.getPatchloc().equals("");
    }

    /**
     * The patch locations given on the command line. A composite patch is replaced by its
     * sub-patches.
     */
    private static String[] getPatchLocations() throws IOException
    {
        // The precedence is base directory, then base file, then -ph. The handlers already keep
        // the first two from both being set.
        if (patchBaseDir != null)
        {
            // OPatchChecks expands a composite patch found among the base directory's entries.
            return OPatchChecks.handleCompositeCases(getSubDirectories(patchBaseDir), patchBaseDir);
        }
        if (patchBaseFile != null)
        {
            // The reader is closed in the finally block, even when parsing or expansion throws.
            BufferedReader br = new BufferedReader(new FileReader(patchBaseFile));
            try
            {
                return OPatchChecks.handleCompositeCases(OPatchChecks.parseBaseFile(br), "");
            }
            finally
            {
                br.close();
            }
        }
        String patchLocation = OPatchEnv.getPatchloc();
        if (patchLocation.equals(""))
        {
            // Raised as an IOException so that each caller's catch turns it into a not-executed
            // result.
            throw new IOException("No patch is given. Use -ph, -phBaseDir or -phBaseFile.");
        }
        // A composite given with -ph is expanded here into its sorted sub-directories.
        if (isComposite(patchLocation))
        {
            return getSubDirectories(patchLocation);
        }
        return new String[] { patchLocation };
    }

    private static String[] getPatchIDs()
    {
        // Without -id this returns an empty array, not null, so callers can loop over it at once.
        if (!OPatchEnv.isUserSuppliedPatchIDs())
        {
            return new String[0];
        }
        return OPatchEnv.getUserSuppliedPatchIDs();
    }

    /**
     * The -id patches that are installed in the home.
     */
    private static String[] getInstalledPatchIDs(String oracleHomePath)
    {
        Vector installed = new Vector();
        // The status and the notInstalled list are dropped. For example, -id 1,2,3 with only 2
        // installed gives {"2"}.
        PrereqAPI.checkInstalledOneOffs(oracleHomePath, getPatchIDs(), installed, new Vector());
        String[] ids = new String[installed.size()];
        installed.toArray(ids);
        return ids;
    }

    /**
     * The given patches; with byID and no patch location given, the installed -id patches.
     */
    private static PatchObject[] getPatchObjects(String oracleHomePath, boolean byID)
        throws Exception
    {
        // byID matters only when no patch source was given. With any source, the locations are
        // used even for byID checks.
        if (byID && !hasPatchLocation())
        {
            String[] ids = getInstalledPatchIDs(oracleHomePath);
            PatchObject[] pObjs = new PatchObject[ids.length];
            for (int i = 0; i < ids.length; i++)
            {
                // Each object is built from the home and an installed patch ID, not from a patch
                // location.
                pObjs[i] = new PatchObject(oracleHomePath, ids[i]);
            }
            return pObjs;
        }
        String[] patchLocs = getPatchLocations();
        PatchObject[] pObjs = new PatchObject[patchLocs.length];
        for (int i = 0; i < patchLocs.length; i++)
        {
            pObjs[i] = new PatchObject(patchLocs[i]);
        }
        return pObjs;
    }

    private static OneOffEntry[] toOneOffEntries(PatchObject[] pObjs, String oracleHomePath)
    {
        OneOffEntry[] oneOffs = new OneOffEntry[pObjs.length];
        for (int i = 0; i < pObjs.length; i++)
        {
            oneOffs[i] = pObjs[i].toOneOffEntry(oracleHomePath);
        }
        return oneOffs;
    }

    /**
     * The given patches for the conflict checks. The sub-patches of a composite that are not yet
     * in the home come last: combined into one entry, or, without combine, one entry each.
     */
    private static OneOffEntry[] getConflictEntries(String oracleHomePath, boolean combine)
        throws Exception
    {
        // Sub-patch locations are not added one by one. compositeLoc ends as the parent of the
        // last one seen, and its sub-patches are read again below.
        String[] patchLocs = getPatchLocations();
        ArrayList oneOffs = new ArrayList();
        String compositeLoc = null;
        for (int i = 0; i < patchLocs.length; i++)
        {
            if (isCompositeSubPatch(patchLocs[i]))
            {
                compositeLoc = new File(patchLocs[i]).getParent();
            }
            else
            {
                oneOffs.add(new PatchObject(patchLocs[i]).toOneOffEntry(oracleHomePath));
            }
        }
        if (compositeLoc != null)
        {
            // The sub-patches are read again from the composite directory in sorted order and
            // passed through GetNonIdenticalPatch with this home.
            OneOffEntry[] subPatches =
                CompositePatchObject.GetNonIdenticalPatch(getSubPatches(compositeLoc, oracleHomePath),
                                                          oracleHomePath);
            if (combine)
            {
                // The against-home checks pass combine as true, so the composite counts as one
                // entry. The among-patches and identical-patch checks pass false and keep one
                // entry per sub-patch.
                subPatches = createCombinedComposite(subPatches);
            }
            oneOffs.addAll(Arrays.asList(subPatches));
        }
        // The order is the plain patches in location order, then the entries of the composite.
        OneOffEntry[] oneOffEntries = new OneOffEntry[oneOffs.size()];
        oneOffs.toArray(oneOffEntries);
        return oneOffEntries;
    }

    // ------------------------------------------------------------------ results

    private static PrereqResult notExecuted(Exception e)
    {
        // The message goes to the log only. The exception is kept as a detail, and the status is
        // left as a fresh PrereqResult has it, which print reports as "not executed" when it is
        // neither PASSED nor FAILED.
        OLogger.printlnOnLog("PQSession: the check could not be executed: " + e.getMessage());
        PrereqResult resObj = new PrereqResult();
        resObj.addDetail(e);
        return resObj;
    }

    /**
     * One result for many: failed if one failed, else not executed if one was not executed or
     * there were none, else passed. The details are kept in order.
     */
    private static PrereqResult merge(ArrayList results)
    {
        PrereqResult resObj = new PrereqResult();
        boolean failed = false;
        // An empty list counts as not executed, so a check that ran on no patch does not pass.
        boolean notExecuted = results.size() == 0;
        for (int i = 0; i < results.size(); i++)
        {
            PrereqResult res = (PrereqResult) results.get(i);
            // Details are appended in list order, so the printout follows the patch order.
            resObj.getResultDetails().addAll(res.getResultDetails());
            // Statuses PASSED, NOT_EXECUTED and FAILED give FAILED. PASSED and NOT_EXECUTED leave
            // the status unset. PASSED and PASSED give PASSED.
            failed = failed || res.getResult() == PrereqResult.ExecuteStatus.FAILED;
            notExecuted = notExecuted || res.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED;
        }
        // In the not-executed case the status is never set, so it keeps the default of a fresh
        // PrereqResult.
        if (failed)
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        else if (!notExecuted)
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        return resObj;
    }

    /**
     * Prints 'Prereq "checkName" passed.' (or failed, or not executed) and the details.
     */
    private static PrereqResult print(String checkName, PrereqResult resObj)
    {
        StringBuffer buff = new StringBuffer("\nPrereq \"");
        buff.append(checkName).append("\" ");
        if (resObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
            buff.append("passed.");
        else if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
            buff.append("failed.");
        else
            buff.append("not executed.");
        // toString of the result supplies the detail lines.
        buff.append("\n").append(resObj.toString());
        // A conflict matrix also gets one line per conflicting cell. When no cell holds a conflict
        // the string is empty and nothing is added.
        if (resObj instanceof ConflictMatrixOutput)
        {
            String conflicts = ((ConflictMatrixOutput) resObj).getConflictDetailsString();
            if (conflicts.length() > 0)
                buff.append("\n").append(conflicts).append("\n");
        }
        OLogger.println(buff.toString());
        return resObj;
    }

    /**
     * A result with the given status ends the command with the ZOPErrorMessage code.
     */
    private static void setExitCode(PrereqResult resObj, PrereqResult.ExecuteStatus status,
                                    int zopCode)
    {
        // Only an exact match of status sets the code. For example, checkapplicable passes FAILED,
        // so a merged NOT_EXECUTED leaves the exit code alone.
        if (resObj.getResult() != status)
            return;
        try
        {
            // The exit code goes through OPatchACL with a PQSession instance as the caller. If
            // that throws IllegalAccessException, the method returns with no code set.
            OPatchACL.setOpatchExitCode(new PQSession(), zopCode);
        }
        catch (IllegalAccessException e)
        {
        }
    }

    private static PrereqResult printWithZOP(String checkName, PrereqResult resObj,
                                             PrereqResult.ExecuteStatus status, int zopCode)
    {
        // The error message is printed before the 'Prereq ... failed.' block that print writes.
        if (resObj.getResult() == status)
            ZOPErrorMessage.printErrorMessage(zopCode);
        return print(checkName, resObj);
    }

    /**
     * Runs a check on each patch by itself.
     */
    private static ArrayList checkEachPatch(String checkName, String oracleHomePath, boolean byID)
    {
        ArrayList results = new ArrayList();
        try
        {
            PatchObject[] pObjs = getPatchObjects(oracleHomePath, byID);
            for (int i = 0; i < pObjs.length; i++)
            {
                // A one-element array gives each patch its own result. An exception stops the loop
                // and adds one not-executed result after the results so far.
                PatchObject[] pArr = new PatchObject[] { pObjs[i] };
                // Dispatch is by exact name. Any name not listed here falls to
                // checkPatchInventoryProductMatch in the final else.
                if (checkName.equals("checkComponents"))
                    results.add(PrereqAPI.checkComponents(oracleHomePath, pArr));
                else if (checkName.equals("checkApplicable"))
                    results.add(PrereqAPI.checkApplicable(oracleHomePath, pArr));
                else if (checkName.equals("checkActiveFilesAndExecutables"))
                    results.add(PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath, pObjs[i]));
                else if (checkName.equals("checkSystemCommandAvailable"))
                    results.add(PrereqAPI.checkSystemCommandAvailable(oracleHomePath,
                                    pObjs[i].toOneOffEntry(oracleHomePath),
                                    pObjs[i].getExecutables(oracleHomePath)));
                else if (checkName.equals("checkApplicableProduct"))
                    results.add(PrereqAPI.checkApplicableProduct(oracleHomePath, pObjs[i]));
                else
                    results.add(PrereqAPI.checkPatchInventoryProductMatch(oracleHomePath, pObjs[i]));
            }
        }
        catch (Exception e)
        {
            results.add(notExecuted(e));
        }
        // The merged result is only printed. The unmerged list is returned, and checkapplicable
        // and checkcomponents merge it again to set the exit code.
        print(checkName, merge(results));
        return results;
    }

    /**
     * Runs a check on all the given patches together.
     */
    private static PrereqResult checkAllPatches(String checkName, String oracleHomePath)
    {
        try
        {
            // byID is false, so a missing patch source makes getPatchLocations throw, and the
            // check reports not executed.
            PatchObject[] pObjs = getPatchObjects(oracleHomePath, false);
            if (checkName.equals("checkMinimumOPatchVersion"))
                return PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, pObjs);
            if (checkName.equals("checkOneoffSuperset"))
                return PrereqAPI.checkOneOffSuperset(oracleHomePath, pObjs);
            if (checkName.equals("checkPatchingModel"))
                return PrereqAPI.checkPatchingModel(oracleHomePath, pObjs);
            if (checkName.equals("checkForNooppatches"))
                return PrereqAPI.checkNoOpPatches(oracleHomePath, pObjs, new Vector());
            if (checkName.equals("checkPatchApplicableOnCurrentPlatform"))
                return PrereqAPI.checkPatchApplicableOnCurrentPlatform(oracleHomePath, pObjs);
            if (checkName.equals("checkPatchsetUpdateCompatible"))
                return PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath, pObjs);
            if (checkName.equals("checkPatchsetUpdateComponents"))
                return PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath, pObjs);
            // Entries are built only when no PatchObject-based check matched above, because the
            // remaining checks take OneOffEntry arrays.
            OneOffEntry[] oneOffs = toOneOffEntries(pObjs, oracleHomePath);
            if (checkName.equals("checkForInputValues"))
                return PrereqAPI.checkForInputValues(oracleHomePath, oneOffs);
            if (checkName.equals("checkSystemSpace"))
            {
                // The locations line up by index with oneOffs, since both come from pObjs.
                String[] patchLocs = new String[pObjs.length];
                for (int i = 0; i < pObjs.length; i++)
                    patchLocs[i] = pObjs[i].getPatchLocation();
                return PrereqAPI.checkSystemSpace(oracleHomePath, oneOffs, patchLocs);
            }
            // checkPatchApplyDependents, with the -id patches as those to be rolled back
            String[] rollbackIDs = getPatchIDs();
            // Every name not matched above reaches this point. Without -id the two-argument
            // overload is used, so no patches are treated as rolled back.
            if (rollbackIDs.length == 0)
                return PrereqAPI.checkPatchApplyDependents(oracleHomePath, oneOffs);
            return PrereqAPI.checkPatchApplyDependents(oracleHomePath, oneOffs, rollbackIDs);
        }
        catch (Exception e)
        {
            return notExecuted(e);
        }
    }

    /**
     * Runs a check on the installed -id patches.
     */
    private static PrereqResult checkInstalledPatches(String checkName, String oracleHomePath)
    {
        // Only the -id patches found in the home are checked. With none found, PrereqAPI is not
        // called and the result is not executed.
        String[] ids = getInstalledPatchIDs(oracleHomePath);
        if (ids.length == 0)
            return notExecuted(new Exception("None of the given patches are present in the Oracle Home."));
        // The rollback-dependents check takes the IDs directly. checkRollbackable needs
        // PatchObjects, whose construction can throw, hence the try.
        if (checkName.equals("checkPatchRollbackDependents"))
            return PrereqAPI.checkPatchRollbackDependents(oracleHomePath, ids);
        try
        {
            PatchObject[] pObjs = new PatchObject[ids.length];
            for (int i = 0; i < ids.length; i++)
                pObjs[i] = new PatchObject(oracleHomePath, ids[i]);
            return PrereqAPI.checkRollbackable(oracleHomePath, pObjs);
        }
        catch (Exception e)
        {
            return notExecuted(e);
        }
    }

    /**
     * Wraps one result in a list so that these methods return the same type as the ones built on
     * checkEachPatch.
     */
    private static ArrayList asList(PrereqResult resObj)
    {
        ArrayList results = new ArrayList();
        results.add(resObj);
        return results;
    }

    // ------------------------------------------------------------------ checks run by the prereq command

    public static void checkactivefilesandexecutables(String oracleHomePath)
    {
        checkActiveFilesAndExecutablesAndPrint(oracleHomePath);
    }

    public static void checkactiveservices(String oracleHomePath)
    {
        print("checkActiveServices", PrereqAPI.checkActiveServices(oracleHomePath));
    }

    public static void checkapplicable(String oracleHomePath)
    {
        // The per-patch results are merged, and any FAILED sets ACTIONS_NOT_APPLICABLE.
        setExitCode(merge(checkApplicableAndPrint(oracleHomePath)),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.ACTIONS_NOT_APPLICABLE);
    }

    public static void checkapplicableproduct(String oracleHomePath)
    {
        // Only prints; no exit code is set for this check.
        checkEachPatch("checkApplicableProduct", oracleHomePath, false);
    }

    public static void checkcentralinventoryforoh(String oracleHomePath)
    {
        print("checkCentralInventoryForOH", PrereqAPI.checkCentralInventoryForOH(oracleHomePath));
    }

    public static void checkcentralinventoryforrwsession(String oracleHomePath)
    {
        print("checkCentralInventoryForRWSession",
              PrereqAPI.checkCentralInventoryForRWSession(oracleHomePath));
    }

    public static void checkcentralinventorylocation(String oracleHomePath)
    {
        // The home is not used; the location comes from the inventory pointer.
        checkCentralInventoryLocationAndPrint();
    }

    public static void checkcomponents(String oracleHomePath)
    {
        // As in checkapplicable, any FAILED patch result sets COMPS_NOT_APPLICABLE.
        setExitCode(merge(checkComponentsAndPrint(oracleHomePath)),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.COMPS_NOT_APPLICABLE);
    }

    public static void checkconflictagainstoh(String oracleHomePath)
    {
        PrereqResult resObj;
        try
        {
            // combine is true, so a composite is checked against the home as a single entry.
            resObj = PrereqAPI.checkConflictAgainstOH(oracleHomePath,
                                                      getConflictEntries(oracleHomePath, true));
        }
        catch (Exception e)
        {
            resObj = notExecuted(e);
        }
        // The error message and the result are printed first, then the same FAILED status sets
        // CONFLICT_ERROR.
        printWithZOP("checkConflictAgainstOH", resObj, PrereqResult.ExecuteStatus.FAILED,
                     ZOPErrorMessage.CONFLICT_ERROR);
        setExitCode(resObj, PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.CONFLICT_ERROR);
    }

    public static void checkconflictagainstohwithdetail(String oracleHomePath)
    {
        setExitCode(checkConflictAgainstOHWithDetailAndPrint(oracleHomePath),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.CONFLICT_ERROR);
    }

    public static void checkconflictamongpatches(String oracleHomePath)
    {
        setExitCode(checkConflictAmongPatchesAndPrint(oracleHomePath),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.CONFLICT_ERROR);
    }

    public static void checkconflictamongpatcheswithdetail(String oracleHomePath)
    {
        // print receives the matrix itself, so the per-cell conflict lines are added to the
        // output.
        PrereqResult resObj = print("checkConflictAmongPatchesWithDetail",
                                    checkConflictAmongPatchesWithDetail(oracleHomePath));
        setExitCode(resObj, PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.CONFLICT_ERROR);
    }

    public static void checkforcrshomeifrac(String oracleHomePath)
    {
        print("checkForCRSHomeIfRAC", PrereqAPI.checkForCRSHomeIfRAC(oracleHomePath));
    }

    public static void checkforidenticalpatchinoraclehome(String oracleHomePath)
    {
        checkForIdenticalPatchInOracleHomeAndPrint(oracleHomePath);
    }

    public static void checkforinputvalues(String oracleHomePath)
    {
        checkForInputValuesAndPrint(oracleHomePath);
    }

    public static void checkfornooppatches(String oracleHomePath)
    {
        checkForNooppatchesAndPrint(oracleHomePath);
    }

    public static void checkfusionappscompatible(String oracleHomePath)
    {
        checkFusionAppsCompatibleAndPrint(oracleHomePath);
    }

    public static void checkifohlockedforpatching(String oracleHomePath)
    {
        PrereqResult resObj = print("checkIfOHLockedForPatching",
                                    PrereqAPI.checkIfOHLockedForPatching(oracleHomePath));
        // A FAILED lock check sets PATCH_LOCK_ERROR after the result is printed.
        setExitCode(resObj, PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.PATCH_LOCK_ERROR);
    }

    public static void checkinstalledoneoffs(String oracleHomePath)
    {
        // checkInstalledOneOffsAndPrint uses all -id patches, and a FAILED result sets
        // PATCH_NOT_INSTALLED.
        setExitCode(checkInstalledOneOffsAndPrint(oracleHomePath),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.PATCH_NOT_INSTALLED);
    }

    public static void checkjdk(String oracleHomePath)
    {
        print("checkJDK", PrereqAPI.checkJDK(oracleHomePath));
    }

    public static void checkminimumopatchversion(String oracleHomePath)
    {
        // The code is set for NOT_EXECUTED, not for FAILED, matching printWithZOP in
        // checkMinimumOpatchVersionAndPrint.
        setExitCode(checkMinimumOpatchVersionAndPrint(oracleHomePath),
                    PrereqResult.ExecuteStatus.NOT_EXECUTED, ZOPErrorMessage.MIN_OPATCH_VERSION_ERROR);
    }

    public static void checkoneoffsuperset(String oracleHomePath)
    {
        setExitCode(checkOneoffSupersetAndPrint(oracleHomePath),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.SUPERSET_ERROR);
    }

    public static void checkorainstlocation(String oracleHomePath)
    {
        // The check is given the inventory pointer location from OPatchEnv, not the home.
        print("checkOraInstLocation", PrereqAPI.checkOraInstLocation(OPatchEnv.getInvPtrLoc()));
    }

    public static void checkoraclehome(String oracleHomePath)
    {
        print("checkOracleHome", PrereqAPI.checkOracleHome(oracleHomePath));
    }

    public static void checkouilocation(String oracleHomePath)
    {
        print("checkOUILocation", PrereqAPI.checkOUILocation(oracleHomePath));
    }

    public static void checkouiversioncompatible(String oracleHomePath)
    {
        print("checkOUIVersionCompatible", PrereqAPI.checkOUIVersionCompatible(oracleHomePath));
    }

    public static void checkpatchapplicableoncurrentplatform(String oracleHomePath)
    {
        checkPatchApplicableOnCurrentPlatformAndPrint(oracleHomePath);
    }

    public static void checkpatchapplydependents(String oracleHomePath)
    {
        checkPatchApplyDependentsAndPrint(oracleHomePath);
    }

    public static void checkpatchinventoryproductmatch(String oracleHomePath)
    {
        checkEachPatch("checkPatchInventoryProductMatch", oracleHomePath, false);
    }

    public static void checkpatchingmodel(String oracleHomePath)
    {
        checkPatchingModelAndPrint(oracleHomePath);
    }

    public static void checkpatchrollbackdependents(String oracleHomePath)
    {
        checkPatchRollbackDependentsAndPrint(oracleHomePath);
    }

    public static void checkpatchsetupdatecompatible(String oracleHomePath)
    {
        // These two checks print their result but set no exit code.
        print("checkPatchsetUpdateCompatible",
              checkAllPatches("checkPatchsetUpdateCompatible", oracleHomePath));
    }

    public static void checkpatchsetupdatecomponents(String oracleHomePath)
    {
        print("checkPatchsetUpdateComponents",
              checkAllPatches("checkPatchsetUpdateComponents", oracleHomePath));
    }

    public static void checkpatchshiphome(String oracleHomePath)
    {
        // The home is not used; the ship-home check works on the patch locations alone.
        setExitCode(merge(checkPatchShipHomeAndPrint()),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.CHECK_PATCH_SHIPHOME);
    }

    public static void checkproductxmlpresence(String oracleHomePath)
    {
        print("checkProductXMLPresence", PrereqAPI.checkProductXMLPresence(oracleHomePath));
    }

    public static void checkproductxmlvalidity(String oracleHomePath)
    {
        print("checkProductXMLValidity", PrereqAPI.checkProductXMLValidity(oracleHomePath));
    }

    public static void checkracnodelist(String oracleHomePath)
    {
        print("checkRACNodeList", PrereqAPI.checkRACNodeList(oracleHomePath));
    }

    public static void checkremotecommandinvocable(String oracleHomePath)
    {
        print("checkRemoteCommandInvocable", PrereqAPI.checkRemoteCommandInvocable(oracleHomePath));
    }

    public static void checkremotecopyandremove(String oracleHomePath)
    {
        print("checkRemoteCopyAndRemove", PrereqAPI.checkRemoteCopyAndRemove(oracleHomePath));
    }

    public static void checkrequiredlibs(String oracleHomePath)
    {
        checkRequiredLibsAndPrint(oracleHomePath);
    }

    public static void checkrollbackable(String oracleHomePath)
    {
        // checkRollbackableAndPrint returns a one-element list, so merge keeps that result's
        // status, and FAILED sets PATCH_NOT_ROLLBACK.
        setExitCode(merge(checkRollbackableAndPrint(oracleHomePath)),
                    PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.PATCH_NOT_ROLLBACK);
    }

    public static void checkstandalonehome(String oracleHomePath)
    {
        print("checkStandAloneHome", PrereqAPI.checkStandAloneHome(oracleHomePath));
    }

    public static void checksystemcommandavailable(String oracleHomePath)
    {
        checkSystemCommandAvailableAndPrint(oracleHomePath);
    }

    public static void checksystemspace(String oracleHomePath)
    {
        checkSystemSpaceAndPrint(oracleHomePath);
    }

    public static void checkuseradminprivilege(String oracleHomePath)
    {
        print("checkUserAdminPrivilege", PrereqAPI.checkUserAdminPrivilege(oracleHomePath));
    }

    /**
     * Passes for a home of the installer, the opposite of checkStandAloneHome.
     */
    public static PrereqResult checkifouihome(String oracleHomePath)
    {
        // The result is inverted: a PASSED stand-alone check gives FAILED with a detail. Any other
        // status, NOT_EXECUTED included, gives PASSED.
        PrereqResult saResObj = PrereqAPI.checkStandAloneHome(oracleHomePath);
        PrereqResult resObj = new PrereqResult();
        if (saResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail("Oracle Home is a Stand-Alone Home.");
        }
        else
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
        }
        return print("checkIfOUIHome", resObj);
    }

    // ------------------------------------------------------------------ checks run for the SDK

    public static PrereqResult checkCentralInventoryLocationAndPrint()
    {
        PrereqResult resObj;
        try
        {
            // The central inventory location is read from the inventory pointer file. An
            // IOException makes the check not executed.
            String centralInvLoc = new OiipgPropertyLoader().getLocationFileLoc(OPatchEnv.getInvPtrLoc());
            resObj = PrereqAPI.checkCentralInventoryLocation(centralInvLoc);
        }
        catch (IOException e)
        {
            resObj = notExecuted(e);
        }
        return print("checkCentralInventoryLocation", resObj);
    }

    public static PrereqResult checkConflictAgainstOHWithDetailAndPrint(String oracleHomePath)
    {
        PrereqResult resObj;
        try
        {
            // Same inputs as checkconflictagainstoh, with the composite combined into one entry.
            resObj = PrereqAPI.checkConflictAgainstOHWithDetail(oracleHomePath,
                                                                getConflictEntries(oracleHomePath, true));
        }
        catch (Exception e)
        {
            resObj = notExecuted(e);
        }
        return print("checkConflictAgainstOHWithDetail", resObj);
    }

    public static PrereqResult checkConflictAmongPatchesAndPrint(String oracleHomePath)
    {
        PrereqResult resObj;
        try
        {
            // combine is false, so each sub-patch not yet in the home is checked against the other
            // patches as its own entry.
            resObj = PrereqAPI.checkConflictAmongPatches(oracleHomePath,
                                                         getConflictEntries(oracleHomePath, false));
        }
        catch (Exception e)
        {
            resObj = notExecuted(e);
        }
        return printWithZOP("checkConflictAmongPatches", resObj, PrereqResult.ExecuteStatus.FAILED,
                            ZOPErrorMessage.CONFLICT_ERROR);
    }

    public static PrereqResult checkInstalledOneOffsAndPrint(String oracleHomePath)
    {
        // Both vectors are thrown away; only the printed result and its status matter here.
        return print("checkInstalledOneOffs",
                     PrereqAPI.checkInstalledOneOffs(oracleHomePath, getPatchIDs(), new Vector(),
                                                     new Vector()));
    }

    public static PrereqResult checkRequiredLibsAndPrint(String oracleHomePath)
    {
        // The library list is fixed by PrereqResource.reqdLibs, not by any option.
        return print("checkRequiredLibs",
                     PrereqAPI.checkRequiredLibs(oracleHomePath, PrereqResource.reqdLibs));
    }

    public static PrereqResult checkSystemSpaceAndPrint(String oracleHomePath)
    {
        return print("checkSystemSpace", checkAllPatches("checkSystemSpace", oracleHomePath));
    }

    public static PrereqResult checkMinimumOpatchVersionAndPrint(String oracleHomePath)
    {
        return printWithZOP("checkMinimumOPatchVersion",
                            checkAllPatches("checkMinimumOPatchVersion", oracleHomePath),
                            PrereqResult.ExecuteStatus.NOT_EXECUTED,
                            ZOPErrorMessage.MIN_OPATCH_VERSION_ERROR);
    }

    public static PrereqResult checkOneoffSupersetAndPrint(String oracleHomePath)
    {
        return printWithZOP("checkOneoffSuperset", checkAllPatches("checkOneoffSuperset", oracleHomePath),
                            PrereqResult.ExecuteStatus.FAILED, ZOPErrorMessage.SUPERSET_ERROR);
    }

    public static PrereqResult checkPatchingModelAndPrint(String oracleHomePath)
    {
        return print("checkPatchingModel", checkAllPatches("checkPatchingModel", oracleHomePath));
    }

    public static PrereqResult checkForNooppatchesAndPrint(String oracleHomePath)
    {
        return print("checkForNooppatches", checkAllPatches("checkForNooppatches", oracleHomePath));
    }

    /**
     * Passes when some but not all of the patches are already in the home.
     */
    public static PrereqResult checkForIdenticalPatchInOracleHomeAndPrint(String oracleHomePath)
    {
        PrereqResult resObj;
        try
        {
            // Entries are not combined, so the count is compared with one entry per sub-patch.
            OneOffEntry[] oneOffs = getConflictEntries(oracleHomePath, false);
            ArrayList identicalPatches = new ArrayList();
            resObj = PrereqAPI.checkIdenticalPatch(oracleHomePath, identicalPatches, oneOffs);
            // A count strictly between zero and the number of entries forces PASSED. With 3
            // entries, 1 identical gives PASSED, while 0 or 3 keep the status PrereqAPI returned.
            if (identicalPatches.size() != 0 && identicalPatches.size() < oneOffs.length)
            {
                resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            }
        }
        catch (Exception e)
        {
            resObj = notExecuted(e);
        }
        return print("checkForIdenticalPatchInOracleHome", resObj);
    }

    public static PrereqResult checkFusionAppsCompatibleAndPrint(String oracleHomePath)
    {
        return print("checkFusionAppsCompatible", PrereqAPI.checkFusionAppsCompatible(oracleHomePath));
    }

    public static PrereqResult checkForInputValuesAndPrint(String oracleHomePath)
    {
        return print("checkForInputValues", checkAllPatches("checkForInputValues", oracleHomePath));
    }

    public static ArrayList checkActiveFilesAndExecutablesAndPrint(String oracleHomePath)
    {
        // byID is true, so without a patch source the installed -id patches are checked.
        return checkEachPatch("checkActiveFilesAndExecutables", oracleHomePath, true);
    }

    public static ArrayList checkApplicableAndPrint(String oracleHomePath)
    {
        return checkEachPatch("checkApplicable", oracleHomePath, false);
    }

    public static ArrayList checkPatchApplicableOnCurrentPlatformAndPrint(String oracleHomePath)
    {
        return asList(print("checkPatchApplicableOnCurrentPlatform",
                            checkAllPatches("checkPatchApplicableOnCurrentPlatform", oracleHomePath)));
    }

    public static ArrayList checkPatchApplyDependentsAndPrint(String oracleHomePath)
    {
        return asList(print("checkPatchApplyDependents",
                            checkAllPatches("checkPatchApplyDependents", oracleHomePath)));
    }

    public static ArrayList checkPatchRollbackDependentsAndPrint(String oracleHomePath)
    {
        return asList(print("checkPatchRollbackDependents",
                            checkInstalledPatches("checkPatchRollbackDependents", oracleHomePath)));
    }

    public static ArrayList checkRollbackableAndPrint(String oracleHomePath)
    {
        return asList(print("checkRollbackable",
                            checkInstalledPatches("checkRollbackable", oracleHomePath)));
    }

    public static ArrayList checkSystemCommandAvailableAndPrint(String oracleHomePath)
    {
        // As for active files: without a patch source, each installed -id patch supplies its entry
        // and executables.
        return checkEachPatch("checkSystemCommandAvailable", oracleHomePath, true);
    }

    public static ArrayList checkComponentsAndPrint(String oracleHomePath)
    {
        return checkEachPatch("checkComponents", oracleHomePath, false);
    }

    public static ArrayList checkPatchShipHomeAndPrint()
    {
        PrereqResult resObj;
        try
        {
            // Uses the locations after composite expansion. A missing source gives a not-executed
            // result.
            resObj = PrereqAPI.checkPatchShipHome(getPatchLocations());
        }
        catch (IOException e)
        {
            resObj = notExecuted(e);
        }
        return asList(print("checkPatchShipHome", resObj));
    }

    /**
     * The conflicts of the given patches among themselves, cell by cell. Prints nothing.
     */
    public static ConflictMatrixOutput checkConflictAmongPatchesWithDetail(String oracleHomePath)
    {
        try
        {
            return PrereqAPI.checkConflictAmongPatchesWithDetail(oracleHomePath,
                                                                 getConflictEntries(oracleHomePath, false));
        }
        catch (Exception e)
        {
            // On failure this returns an empty 0 by 0 matrix holding the exception as a detail.
            // Its status is left unset, so print reports it as not executed and no conflict lines
            // follow.
            ConflictMatrixOutput resObj = new ConflictMatrixOutput(0, 0);
            resObj.addDetail(e);
            return resObj;
        }
    }
}
