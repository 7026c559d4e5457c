package oracle.opatch.opatchutil;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.Rac;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Base of the util sessions that work on several patches at once (napply, nrollback).
 */
public abstract class NSession {

    /**
     * Checks that every node named in -connectString is the local node or one of the remote
     * nodes of the home.
     *
     * @throws RuntimeException when a node is not part of the home
     */
    protected static void validateConnectStringNodes(String oracleHomePath)
            throws RuntimeException {
        String[] dbNodes = OPatchEnv.getDBNodes();
        // With no -connectString nodes there is nothing to check, and the inventory is never
        // loaded.
        if (dbNodes.length == 0) {
            return;
        }

        Rac.RacType racType = null;
        try {
            GenericInventory genericInventory = UtilSession.getGenericInventory(oracleHomePath);
            racType = Rac.getInstance(
                    ((OracleHomeInventory) genericInventory).getOUIOracleHomeInfo(), true);
        } catch (Throwable t) {
            // Any failure while loading the inventory or the RAC info, checked or not, is rethrown
            // unchecked. It keeps the cause's message and stack, but the cause itself is not
            // chained.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        String localNode = racType.getLocalNode();
        String[] remoteNodes = racType.getRemoteNodes();

        for (int i = 0; i < dbNodes.length; i++) {
            String node = dbNodes[i];
            // Null or empty entries and the local node pass without a lookup in the remote nodes.
            if (node == null || node.equals("") || node.equals(localNode)) {
                continue;
            }
            boolean found = false;
            // The scan does not stop at the first match, so a remote node listed twice changes
            // nothing.
            for (int j = 0; j < remoteNodes.length; j++) {
                if (node.equals(remoteNodes[j])) {
                    found = true;
                }
            }
            // The first unknown node ends the check, and later nodes are not looked at.
            if (!found) {
                StringBuffer buff = new StringBuffer("The node \"");
                buff.append(node);
                buff.append("\" given in the connect string is neither the local node nor one of ");
                buff.append("the remote nodes of this Oracle Home.");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }
        }
    }
}
