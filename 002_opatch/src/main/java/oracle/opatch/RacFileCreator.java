package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Iterator;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Creates the files that tell how to patch the remote nodes. They live in the RAC directory of
 * the patch storage area (OPatchEnv.getPatchStorageRacDirectoryPath), one line per entry:
 *
 *   per patch (written by PatchObject):   FP-<patch>  files to copy       DP-<patch>  dirs to copy
 *                                          FR-<patch>  files to remove     DR-<patch>  dirs to remove
 *                                          RC-<patch>  commands to run
 *   per auto-rolled-back patch:            AutoFP-, AutoFR-, AutoDR-, AutoRC-<patch>
 *   merged ("final") files:                copy-files-patch, copy-dir-patch, remove-files-patch,
 *                                          remove-dir-patch, remote-commands-patch, MP (make
 *                                          commands), and the mode file.
 *
 * Merging keeps the order of the sources and drops repeated lines.
 */
public class RacFileCreator
{
    /**
     * These prefixes are joined to the patch id, and the Auto files add AUTO in front. Example:
     * patch 123 gives "FP-123" and "AutoFP-123".
     */
    private static final String FP = "FP-";
    private static final String DP = "DP-";
    private static final String FR = "FR-";
    private static final String DR = "DR-";
    private static final String RC = "RC-";
    private static final String AUTO = "Auto";

    private static final String FP_FINAL = "copy-files-patch";
    private static final String DP_FINAL = "copy-dir-patch";
    private static final String FR_FINAL = "remove-files-patch";
    private static final String DR_FINAL = "remove-dir-patch";
    private static final String RC_FINAL = "remote-commands-patch";
    private static final String MP_FINAL = "MP";

    /** merge codes used by mergeFiles */
    private static final int CODE_FP = 20;
    /**
     * These numbers are the contract of mergeFiles; any other code throws IOException.
     */
    private static final int CODE_FR = 21;
    private static final int CODE_DP = 22;
    private static final int CODE_DR = 23;

    public static File createFP(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, FP + patchID);
    }

    public static File createDP(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, DP + patchID);
    }

    public static File createFR(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, FR + patchID);
    }

    public static File createDR(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, DR + patchID);
    }

    public static File createRC(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, RC + patchID);
    }

    public static File createAutoFP(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, AUTO + FP + patchID);
    }

    public static File createAutoFR(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, AUTO + FR + patchID);
    }

    public static File createAutoDR(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, AUTO + DR + patchID);
    }

    public static File createAutoRC(String oracleHomePath, String cookedPatchID, String patchID)
        throws IOException
    {
        return createFile(oracleHomePath, cookedPatchID, AUTO + RC + patchID);
    }

    /**
     * Final files of an apply: copy-files-patch, copy-dir-patch and remote-commands-patch from
     * the patch's FP, DP and RC.
     */
    public static void createFpDpRcFinal(String oracleHomePath, String cookedPatchID,
                                         String patchID)
        throws IOException
    {
        String dir = getRacDir(oracleHomePath, cookedPatchID);
        // Every final file is rewritten even when its source is missing, so a final file from an
        // earlier run is emptied rather than left stale.
        merge(dir, new String[]{FP + patchID}, FP_FINAL, null);
        merge(dir, new String[]{DP + patchID}, DP_FINAL, null);
        merge(dir, new String[]{RC + patchID}, RC_FINAL, null);
    }

    /**
     * Final files of a rollback: the five lists from the patch's FP, DP, FR, DR and RC.
     */
    public static void createFpDpFrDrRcFinal(String oracleHomePath, String cookedPatchID,
                                             String patchID)
        throws IOException
    {
        String dir = getRacDir(oracleHomePath, cookedPatchID);
        merge(dir, new String[]{FP + patchID}, FP_FINAL, null);
        merge(dir, new String[]{DP + patchID}, DP_FINAL, null);
        merge(dir, new String[]{FR + patchID}, FR_FINAL, null);
        merge(dir, new String[]{DR + patchID}, DR_FINAL, null);
        merge(dir, new String[]{RC + patchID}, RC_FINAL, null);
    }

    /**
     * Final files of an apply that rolls other patches back first. The rolled-back patches come
     * first in every list, the applied patch last; a file or dir the apply copies is not removed.
     */
    public static void mergeToFpDpFrDrRcFinal(String oracleHomePath, String cookedPatchID,
                                              String applyPatchID, PatchObject[] autorbPatches)
        throws IOException
    {
        String dir = getRacDir(oracleHomePath, cookedPatchID);
        // A null array counts as no auto-rolled-back patches. fp and rc get one extra slot so that
        // the applied patch comes last.
        int n = (autorbPatches == null) ? 0 : autorbPatches.length;
        String[] fp = new String[n + 1];
        // fr and dr have no slot for the applied patch: the apply adds nothing to remove of its
        // own.
        String[] fr = new String[n];
        String[] dr = new String[n];
        String[] rc = new String[n + 1];
        for (int i = 0; i < n; i++)
        {
            String id = autorbPatches[i].getPatchID();
            fp[i] = AUTO + FP + id;
            fr[i] = AUTO + FR + id;
            dr[i] = AUTO + DR + id;
            rc[i] = AUTO + RC + id;
        }
        fp[n] = FP + applyPatchID;
        rc[n] = RC + applyPatchID;

        // The copy lists must be merged before the remove lists, because their lines are excluded
        // from removal. Example: if AutoFR-1 lists "lib/a.o" and FP-2 also copies it,
        // remove-files-patch leaves it out.
        LinkedHashSet copied = merge(dir, fp, FP_FINAL, null);
        // Only the applied patch contributes directories to copy; there is no Auto DP file.
        LinkedHashSet copiedDirs = merge(dir, new String[]{DP + applyPatchID}, DP_FINAL, null);
        merge(dir, fr, FR_FINAL, copied);
        merge(dir, dr, DR_FINAL, copiedDirs);
        merge(dir, rc, RC_FINAL, null);
    }

    /**
     * Write the mode file: "apply", "rollback", or "apply-with-auto-rollback".
     */
    public static void createRacModeFile(String oracleHomePath, String cookedPatchID,
                                         boolean apply, boolean rollback, boolean autoRb)
        throws IOException
    {
        String mode;
        // apply takes precedence over rollback. If all three flags are false, the file holds
        // "none".
        if (apply && autoRb)
            mode = "apply-with-auto-rollback";
        else if (apply)
            mode = "apply";
        else if (rollback)
            mode = "rollback";
        else
            mode = "none";

        File dir = new File(getRacDir(oracleHomePath, cookedPatchID));
        ensureDir(dir);
        File f = new File(dir, OPatchEnv.getModeFileName());
        // FileWriter replaces any earlier mode file.
        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
        try
        {
            bw.write(mode);
        }
        finally
        {
            bw.close();
        }
    }

    /**
     * @throws IOException when the RAC directory is missing or not a readable directory
     */
    public static void checkPsRac(String racDir) throws IOException
    {
        File dir = new File(racDir);
        if (!dir.exists() || !dir.isDirectory() || !dir.canRead())
        {
            throw new IOException("The RAC directory \"" + racDir
                                  + "\" does not exist or is not a readable directory.");
        }
    }

    /**
     * Merge the given files into the final file selected by code (20 copy-files-patch,
     * 21 remove-files-patch, 22 copy-dir-patch, 23 remove-dir-patch).
     */
    public static void mergeFiles(String oracleHomePath, String cookedPatchID, String[] sourceFiles,
                                  int code)
        throws IOException
    {
        String name;
        switch (code)
        {
        case CODE_FP: name = FP_FINAL; break;
        case CODE_FR: name = FR_FINAL; break;
        case CODE_DP: name = DP_FINAL; break;
        case CODE_DR: name = DR_FINAL; break;
        default:
            throw new IOException("RacFileCreator::mergeFiles() was called with wrong code " + code);
        }
        // getRacDir throws for a null home or patch id before anything is written.
        merge(getRacDir(oracleHomePath, cookedPatchID), sourceFiles, name, null);
    }

    /**
     * Write the MP file: the remote make command of every make action of the patches, one per
     * line.
     */
    public static void mergeMakeActions(String oracleHomePath, String cookedPatchID,
                                        PatchObject[] patchObjects)
        throws IOException
    {
        File dir = new File(getRacDir(oracleHomePath, cookedPatchID));
        ensureDir(dir);
        MakeAction[] makeActions =
            OPatchSessionHelper.getIncludedMakeActions(oracleHomePath, patchObjects);
        LinkedHashSet lines = new LinkedHashSet();
        for (int i = 0; i < makeActions.length; i++)
        {
            // The command keeps the literal Oracle home placeholder. RacProcessor.runCommands
            // swaps in the home's path when it runs the command on each node.
            String cmd = makeActions[i].getRemoteCommand(StringResource.getLiteralOracleHome(), true);
            if (cmd != null && !cmd.trim().equals(""))
                lines.add(cmd);
        }
        writeLines(new File(dir, MP_FINAL), lines);
    }

    public static String getFPFinalName()
    {
        return FP_FINAL;
    }

    public static String getDPFinalName()
    {
        return DP_FINAL;
    }

    public static String getFRFinalName()
    {
        return FR_FINAL;
    }

    public static String getDRFinalName()
    {
        return DR_FINAL;
    }

    /**
     * @return the full path of copy-files-patch in racDir, or null when there is none
     */
    public static String getFPFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, FP_FINAL);
    }

    public static String getDPFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, DP_FINAL);
    }

    public static String getFRFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, FR_FINAL);
    }

    public static String getDRFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, DR_FINAL);
    }

    public static String getMPFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, MP_FINAL);
    }

    public static String getRCFinalName(String racDir) throws IOException
    {
        return finalPath(racDir, RC_FINAL);
    }

    private static String finalPath(String racDir, String name) throws IOException
    {
        // A missing or unreadable RAC directory throws here, rather than being reported as a
        // missing file.
        checkPsRac(racDir);
        File f = new File(racDir, name);
        // null means the final file was never written, so callers can skip that step.
        return f.exists() ? f.getPath() : null;
    }

    private static String getRacDir(String oracleHomePath, String cookedPatchID) throws IOException
    {
        if (oracleHomePath == null || cookedPatchID == null)
            throw new IOException("RacFileCreator was called with a null home or patch ID.");
        return OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
    }

    private static void ensureDir(File dir) throws IOException
    {
        if (dir.exists() && !dir.isDirectory())
            throw new IOException("\"" + dir.getPath() + "\" is a file");
        // The result of mkdirs is not used; existence is checked again instead, so a directory
        // created meanwhile still passes.
        if (!dir.exists())
            dir.mkdirs();
        if (!dir.exists())
            throw new IOException("Cannot create the directory \"" + dir.getPath() + "\"");
    }

    /**
     * Create (or empty) one file in the RAC directory.
     */
    private static File createFile(String oracleHomePath, String cookedPatchID, String name)
        throws IOException
    {
        File dir = new File(getRacDir(oracleHomePath, cookedPatchID));
        ensureDir(dir);
        File f = new File(dir, name);
        // An existing file is replaced by an empty one, so each list starts fresh.
        if (f.exists())
            f.delete();
        f.createNewFile();
        StringBuffer buff = new StringBuffer("RacFileCreator: created \"");
        buff.append(f.getPath());
        buff.append("\"");
        OLogger.debug(buff);
        return f;
    }

    /**
     * Merge the sources (names relative to dir, or absolute paths) into dir/target. Sources that
     * do not exist are skipped; lines in "exclude" are left out.
     *
     * @return the lines written
     */
    private static LinkedHashSet merge(String dir, String[] sources, String target,
                                       LinkedHashSet exclude)
        throws IOException
    {
        File racDir = new File(dir);
        ensureDir(racDir);
        LinkedHashSet lines = new LinkedHashSet();
        for (int i = 0; i < sources.length; i++)
        {
            if (sources[i] == null)
                continue;
            File src = new File(sources[i]);
            // Relative names are resolved inside the RAC directory; absolute paths are used as
            // they are.
            if (!src.isAbsolute())
                src = new File(racDir, sources[i]);
            if (!src.exists())
                continue;
            BufferedReader br = new BufferedReader(new FileReader(src));
            try
            {
                String line;
                while ((line = br.readLine()) != null)
                {
                    // Only blank lines are dropped. Other lines are kept verbatim, so "a" and "a "
                    // are different entries, and exclude must match the exact text.
                    if (line.trim().equals(""))
                        continue;
                    if (exclude != null && exclude.contains(line))
                        continue;
                    // The set keeps the first-seen order across all sources and drops later
                    // repeats.
                    lines.add(line);
                }
            }
            finally
            {
                br.close();
            }
        }
        // The target is written even when no source exists, which leaves an empty file.
        writeLines(new File(racDir, target), lines);
        return lines;
    }

    private static void writeLines(File f, LinkedHashSet lines) throws IOException
    {
        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
        try
        {
            for (Iterator it = lines.iterator(); it.hasNext(); )
            {
                bw.write((String) it.next());
                // Lines always end with "\n", whatever the platform.
                bw.write("\n");
            }
        }
        finally
        {
            bw.close();
        }
    }
}
