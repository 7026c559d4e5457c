package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * The cluster steps of a session: asking the user to stop and start the instances, choosing the
 * nodes to patch first, and patching the remote nodes from the RAC files.
 */
public class RacProcessor
{
    /**
     * The nodes chosen to be patched first (minimum downtime order) and the nodes left.
     */
    public static class MinDowntimeNodeSelection
    {
        private String[] firstSet;
        private String[] leftNodes;

        public MinDowntimeNodeSelection(String[] firstSet, String[] leftNodes)
        {
            this.firstSet = (firstSet == null) ? new String[0] : firstSet;
            this.leftNodes = (leftNodes == null) ? new String[0] : leftNodes;
        }

        public String[] getFirstSet()
        {
            return firstSet;
        }

        public String[] getLeftNodes()
        {
            return leftNodes;
        }
    }

    /**
     * Ask the user to shut down what runs from the home before the local node is patched.
     */
    public static MinDowntimeNodeSelection shutDownLogicsForProcessLocal(String sessionName,
                                                                         String oracleHomePath,
                                                                         Rac rac,
                                                                         Rac.RacType racType,
                                                                         Rules.RacPatchOrder order,
                                                                         String localNode,
                                                                         String[] remoteNodes,
                                                                         boolean isShutdown,
                                                                         String shutdownMsg)
        throws RuntimeException
    {
        // the local node alone is patched: a home without a cluster, or -local
        if (order == null || order == Rules.RacPatchOrder.LOCAL)
        {
            if (isShutdown)
            {
                String msg = (shutdownMsg == null) ? "" : shutdownMsg;
                String question;
                if (racType == Rac.RacType.MULTIPLE_NODE)
                {
                    question = OLogger.getString("OUI-67170", new Object[] {
                        getNodesString(remoteNodes), localNode, oracleHomePath, msg })
                        + OLogger.getString("OUI-67171");
                }
                else
                {
                    question = OLogger.getString("OUI-67175", new Object[] { oracleHomePath, msg });
                }
                if (!OPatchEnv.proceedWithOperationDefaultYes(question))
                {
                    throw new ExitOPatchException(sessionName
                        + ": the local system is not ready for patching, as the user answered.");
                }
            }
            return new MinDowntimeNodeSelection(new String[0], new String[0]);
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Tell the user what can be started again after the local node was patched.
     */
    public static void startupLogicsForProcessLocal(Rac rac,
                                                    Rac.RacType racType,
                                                    Rules.RacPatchOrder order,
                                                    String localNode,
                                                    String[] remoteNodes,
                                                    boolean isShutdown)
        throws RuntimeException
    {
        if (order == null || order == Rules.RacPatchOrder.LOCAL)
        {
            if (isShutdown)
            {
                OLogger.println(OLogger.getString("OUI-67172"));
            }
            return;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Patch the remote nodes in the given order from the RAC files.
     */
    public static void patchRemoteNodes(String oracleHomePath,
                                        String[] remoteNodes,
                                        Rules.RacPatchOrder order,
                                        String fp,
                                        String dp,
                                        String fr,
                                        String dr,
                                        String mp,
                                        String rc,
                                        boolean shutdown,
                                        String sessionName,
                                        MinDowntimeNodeSelection selects,
                                        boolean apply,
                                        boolean rollback,
                                        boolean autoRollback,
                                        String racDir,
                                        String shutdownMsg,
                                        PatchObject[] patchObjects,
                                        PatchObject[] autoRolledBackPatchObjects,
                                        String localNode,
                                        boolean shouldPropagate,
                                        boolean shouldRemoteRun)
        throws RuntimeException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * @return the nodes separated by blanks ("" for none)
     */
    public static String getNodesString(String[] nodes)
    {
        StringBuffer buff = new StringBuffer();
        if (nodes == null)
            return "";
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] == null)
                continue;
            if (buff.length() > 0)
                buff.append(" ");
            buff.append(nodes[i]);
        }
        return buff.toString();
    }
}
