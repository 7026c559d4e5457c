package oracle.opatch.opatchutil;

import java.util.Arrays;
import java.util.List;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.Rac;
import oracle.opatch.RacProcessor;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util lsfiles, lsinvfiles and lsinvrac: list the files and the inventory files of the home (and its nodes).
 */
public class LsSession {

    /**
     * Lists the files in the home that the patch given with -ph touches.
     */
    protected static void lsfiles(String oracleHomePath) throws RuntimeException {
        String patchLoc = OPatchEnv.getPatchloc();
        // Both a missing -ph and an empty -ph stop the command.
        if (patchLoc == null || patchLoc.equals("")) {
            throw new RuntimeException("Please use -ph to point to the patch location.");
        }

        PatchObject po;
        try {
            po = new PatchObject(patchLoc);
        } catch (Exception e) {
            // Only the message and the stack trace are carried over; the original exception is not
            // kept as the cause.
            RuntimeException re = new RuntimeException("OPatch was not able to create a PatchObject from the location \""
                    + patchLoc + "\": " + e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        OLogger.println("Files touched by patch " + po.getPatchID() + ":");
        printFiles(PatchObjectUtil.getFilesTouched(oracleHomePath, po.getAllActions()));
    }

    /**
     * Lists, for each patch installed in the home (or each of those given with -id), the files
     * its inventory entry records.
     */
    protected static void lsinvfiles(String oracleHomePath) throws RuntimeException {
        OneOffEntry[] oneoffs = getInventory(oracleHomePath).getInstalledPatches();
        // A null list means no -id filter, so every installed patch is listed. contains uses
        // equals, so IDs must match the given strings exactly.
        List ids = OPatchEnv.isUserSuppliedPatchIDs()
                ? Arrays.asList(OPatchEnv.getUserSuppliedPatchIDs()) : null;

        int listed = 0;
        // A null array from the inventory counts as no installed patches.
        for (int i = 0; oneoffs != null && i < oneoffs.length; i++) {
            if (ids != null && !ids.contains(oneoffs[i].getID())) {
                continue;
            }
            listed++;
            OLogger.println("Files touched by patch " + oneoffs[i].getID() + ":");
            printFiles(oneoffs[i].getFilesTouched(oracleHomePath));
        }
        // Also printed when -id matched none of the installed patches.
        if (listed == 0) {
            OLogger.println("There are no installed patches to list.");
        }
    }

    /**
     * Prints what is known of the nodes of the home: the kind of setup, the local node and the
     * remote nodes.
     */
    protected static void lsinvrac(String oracleHomePath) throws RuntimeException {
        OUIOracleHomeInfo homeInfo = null;
        // A standalone home has no inventory to read, so Rac.getInstance is handed null.
        if (!OPatchEnv.isStandAloneHome()) {
            homeInfo = ((OracleHomeInventory) getInventory(oracleHomePath)).getOUIOracleHomeInfo();
        }
        Rac.RacType racType = Rac.getInstance(homeInfo);

        StringBuffer buff = new StringBuffer(racType.getDetail());
        buff.append("\n").append(new Rac().toString(homeInfo));
        buff.append("Local node : ").append(racType.getLocalNode());
        buff.append("\nRemote nodes : ").append(RacProcessor.getNodesString(racType.getRemoteNodes()));
        OLogger.println(buff.toString());
    }

    /**
     * Errors as well as exceptions are turned into a RuntimeException that keeps the original
     * stack trace.
     */
    private static GenericInventory getInventory(String oracleHomePath) {
        try {
            return UtilSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    }

    /**
     * One "file in the patch --> file in the home" a line.
     */
    private static void printFiles(String[][] files) {
        // A null result and an empty result print the same placeholder.
        if (files == null || files.length == 0) {
            OLogger.println("   (none)");
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // Rows that are null or do not have exactly two entries are skipped without a message.
            if (files[i] != null && files[i].length == 2) {
                OLogger.println("   " + files[i][0] + " --> " + files[i][1]);
            }
        }
    }
}
