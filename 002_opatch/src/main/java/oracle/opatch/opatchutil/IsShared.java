/*
 * Reads the home's cluster setup from its inventory and returns early when it has no remote nodes.
 * Otherwise it creates a uniquely named marker file in the patch storage directory, asks each
 * remote node whether that path exists, and reports the nodes that lack it.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.Rac;
import oracle.opatch.RacProcessor;
import oracle.opatch.RacSrvm;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util isshared: tells whether the home is shared by the nodes of the cluster. A new file is
 * made in the home; the home is shared when every remote node sees that file at the same path.
 */
public class IsShared {

    protected static void isShared(String oracleHomePath) throws RuntimeException {
        OUIOracleHomeInfo homeInfo;
        try {
            homeInfo = ((OracleHomeInventory) UtilSession.getGenericInventory(oracleHomePath)).getOUIOracleHomeInfo();
        } catch (Throwable t) {
            // Any Throwable from the inventory lookup, Errors included, is rethrown as a
            // RuntimeException that keeps the stack trace but not the cause.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        Rac.RacType racType = Rac.getInstance(homeInfo);
        String[] nodes = racType.getRemoteNodes();
        if (racType != Rac.RacType.MULTIPLE_NODE || nodes.length == 0) {
            OLogger.println("The Oracle Home \"" + oracleHomePath + "\" has no remote nodes to share it with.");
            return;
        }

        String dir = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        new File(dir).mkdirs();
        // The millisecond timestamp gives each run its own name; createNewFile returns false if
        // that name is already taken, which is reported as a failure.
        File marker = new File(dir, "opatch_isshared_" + System.currentTimeMillis() + ".tmp");
        boolean shared = true;
        StringBuffer notSharing = new StringBuffer();
        try {
            if (!marker.createNewFile()) {
                throw new RuntimeException("Cannot create the file \"" + marker.getPath() + "\"");
            }
            for (int i = 0; i < nodes.length; i++) {
                // Every node is checked even after one fails, so the message lists all of them,
                // each preceded by a space, e.g. " n2 n3".
                if (!RacSrvm.isFileExistsOnNode(nodes[i], marker.getPath())) {
                    shared = false;
                    notSharing.append(" ").append(nodes[i]);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot create the file \"" + marker.getPath() + "\": " + e.getMessage(), e);
        } finally {
            // Runs after the loop and on any exception, so the marker is removed whether the
            // checks finish or throw.
            marker.delete();
        }

        if (shared) {
            OLogger.println("The Oracle Home \"" + oracleHomePath + "\" is shared by the local node "
                    + racType.getLocalNode() + " and the nodes " + RacProcessor.getNodesString(nodes) + ".");
        } else {
            OLogger.println("The Oracle Home \"" + oracleHomePath + "\" is not shared: the nodes"
                    + notSharing.toString() + " have their own copy.");
        }
    }
}
