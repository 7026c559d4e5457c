package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The cluster steps of a session: asking the user to stop and start the instances, choosing the
 * nodes to patch first, and patching the remote nodes from the RAC files.
 *
 * The orders (Rules.RacPatchOrder), with the instances to be shut down (isShutdown):
 * <pre>
 * LOCAL          shut down the local system, patch it, restart it.
 * ALL_NODES      shut down every node, patch the local system, then each remote node; restart all.
 * ROLLING        shut down, patch and restart the local system, then each remote node in turn.
 * MIN_DOWN_TIME  the remote nodes are split in two: the first half (rounded down) is patched with
 *                the local system while the others keep running; then the others are shut down,
 *                the first set is restarted, and the others are patched and restarted.
 * </pre>
 * Without instances to shut down, the nodes are patched in the same order without the prompts.
 * Each prompt is a yes/no question, answered "yes" under -silent; a "no" stops the session.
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
            // Null becomes an empty array, so callers can always read the lengths.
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
            // With the local order, there is at most one prompt, and only when something must be
            // shut down. The selection is empty because no remote node is patched.
            if (isShutdown)
            {
                String msg = (shutdownMsg == null) ? "" : shutdownMsg;
                String question;
                // A multi-node home patched with -local gets the rolling wording, which names the
                // remote nodes left running.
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
                    // This is thrown before anything is patched, so the home is unchanged.
                    throw new ExitOPatchException(sessionName
                        + ": the local system is not ready for patching, as the user answered.");
                }
            }
            return new MinDowntimeNodeSelection(new String[0], new String[0]);
        }

        printMode(order);
        String msg = (shutdownMsg == null) ? "" : shutdownMsg;
        // Orders other than minimum downtime return this empty selection.
        MinDowntimeNodeSelection selects = new MinDowntimeNodeSelection(new String[0], new String[0]);
        String question = null;
        if (order == Rules.RacPatchOrder.ALL_NODES)
        {
            question = OLogger.getString("OUI-67167", new Object[] {
                getNodesString(remoteNodes), localNode, oracleHomePath, msg })
                + OLogger.getString("OUI-67168");
        }
        else if (order == Rules.RacPatchOrder.ROLLING)
        {
            question = OLogger.getString("OUI-67170", new Object[] {
                getNodesString(remoteNodes), localNode, oracleHomePath, msg })
                + OLogger.getString("OUI-67171");
        }
        else if (order == Rules.RacPatchOrder.MIN_DOWN_TIME)
        {
            // Example: local n1 and remote [n2, n3, n4] split into first set [n2] and left [n3,
            // n4], and the prompt names "n1 n2".
            selects = selectFirstSet(remoteNodes);
            String[] firstSet = selects.getFirstSet();
            String[] nodes = new String[firstSet.length + 1];
            nodes[0] = localNode;
            System.arraycopy(firstSet, 0, nodes, 1, firstSet.length);
            question = OLogger.getString("OUI-67180", new Object[] {
                oracleHomePath, getNodesString(nodes), msg });
        }
        // The split is returned even without a prompt, so patchRemoteNodes patches the same first
        // set. An unknown order gives no question and no prompt.
        if (isShutdown && question != null)
            ask(sessionName, question);
        return selects;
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
        if (!isShutdown)
            return;
        if (order == Rules.RacPatchOrder.ROLLING)
        {
            OLogger.println(OLogger.getString("OUI-67172"));
        }
        else if (order == Rules.RacPatchOrder.MIN_DOWN_TIME)
        {
            // This recomputes the split from remoteNodes. It names the same nodes as
            // shutDownLogicsForProcessLocal only when both get the same array in the same order.
            OLogger.println(OLogger.getString("OUI-67181", new Object[] {
                getNodesString(selectFirstSet(remoteNodes).getFirstSet()) }));
        }
        // ALL_NODES: the instances stay down until every node is patched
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
        StringBuffer buff = new StringBuffer("RacProcessor::patchRemoteNodes() order ");
        buff.append(order);
        buff.append(", nodes: ");
        buff.append(getNodesString(remoteNodes));
        OLogger.debug(buff);
        // The order is logged first. With no remote nodes, nothing is prompted or printed.
        if (remoteNodes == null || remoteNodes.length == 0)
            return;
        String msg = (shutdownMsg == null) ? "" : shutdownMsg;
        // The lists are built once and reused for every node.
        RemoteLists lists = new RemoteLists(oracleHomePath, fp, dp, fr, dr, mp, rc,
                                            shouldPropagate, shouldRemoteRun);

        if (order == Rules.RacPatchOrder.ROLLING)
        {
            for (int i = 0; i < remoteNodes.length; i++)
            {
                if (shutdown)
                {
                    OLogger.println(OLogger.getString("OUI-67173",
                                                      new Object[] { localNode, remoteNodes[i] }));
                    ask(sessionName, OLogger.getString("OUI-67183", new Object[] {
                        oracleHomePath, remoteNodes[i], msg }));
                }
                patchNode(remoteNodes[i], lists);
                if (shutdown)
                    OLogger.println(OLogger.getString("OUI-67174", new Object[] { remoteNodes[i] }));
            }
        }
        else if (order == Rules.RacPatchOrder.MIN_DOWN_TIME)
        {
            // A missing or empty selection is recomputed from remoteNodes. Example: one remote
            // node n2 gives an empty first set and left [n2].
            if (selects == null
                || selects.getFirstSet().length + selects.getLeftNodes().length == 0)
                selects = selectFirstSet(remoteNodes);
            String[] firstSet = selects.getFirstSet();
            String[] leftNodes = selects.getLeftNodes();
            for (int i = 0; i < firstSet.length; i++)
                patchNode(firstSet[i], lists);

            // These are the nodes reported as ready to restart: the local node plus the first set.
            String[] patched = new String[firstSet.length + 1];
            patched[0] = localNode;
            System.arraycopy(firstSet, 0, patched, 1, firstSet.length);
            // The prompt to shut down the others appears only when some are left. A "no" stops the
            // session after the first set is already patched.
            if (shutdown && leftNodes.length > 0)
            {
                ask(sessionName, OLogger.getString("OUI-67176", new Object[] {
                    getNodesString(firstSet), getNodesString(leftNodes), oracleHomePath, msg })
                    + OLogger.getString("OUI-67177"));
            }
            if (shutdown)
                OLogger.println(OLogger.getString("OUI-67182", new Object[] {
                    oracleHomePath, getNodesString(patched) }));
            for (int i = 0; i < leftNodes.length; i++)
                patchNode(leftNodes[i], lists);
            if (shutdown && leftNodes.length > 0)
                OLogger.println(OLogger.getString("OUI-67182", new Object[] {
                    oracleHomePath, getNodesString(leftNodes) }));
        }
        else
        {
            // ALL_NODES (LOCAL never reaches the remote nodes)
            for (int i = 0; i < remoteNodes.length; i++)
                patchNode(remoteNodes[i], lists);
            if (shutdown)
                OLogger.println(OLogger.getString("OUI-67169",
                                                  new Object[] { getNodesString(remoteNodes) }));
        }
    }

    /**
     * The RAC files of a session, the lists read with the home's path put in for $ORACLE_HOME.
     */
    private static class RemoteLists
    {
        String oracleHomePath;
        String fp, dp, fr, dr, mp, rc;
        boolean propagate, remoteRun;

        RemoteLists(String oracleHomePath, String fp, String dp, String fr, String dr, String mp,
                    String rc, boolean propagate, boolean remoteRun)
        {
            this.oracleHomePath = oracleHomePath;
            this.fp = fp;
            this.dp = dp;
            this.fr = fr;
            this.dr = dr;
            this.mp = mp;
            this.rc = rc;
            this.propagate = propagate;
            this.remoteRun = remoteRun;
        }
    }

    /**
     * Patch one remote node: copy the FP files and DP directories, remove the FR files and DR
     * directories, then run the RC commands and the MP make commands. In report mode it only
     * names the node.
     *
     * @throws RuntimeException after printing the error of the step that failed
     */
    private static void patchNode(String node, RemoteLists lists) throws RuntimeException
    {
        if (OPatchEnv.isReport())
        {
            OLogger.println("[Report: skip patching node '" + node + "']");
            return;
        }
        String[] nodes = new String[] { node };
        // Copies come before removals, files before directories. Without propagation (for example
        // a shared home), no file step runs, but commands still may.
        if (lists.propagate)
        {
            OLogger.println(OLogger.getString("OUI-67150", new Object[] { node }));
            propagate(lists, nodes, lists.fp, true, "OUI-67187");
            OLogger.println(OLogger.getString("OUI-67149", new Object[] { node }));
            propagate(lists, nodes, lists.dp, true, "OUI-67188");
            propagate(lists, nodes, lists.fr, false, "OUI-67189");
            propagate(lists, nodes, lists.dr, false, "OUI-67190");
        }
        if (lists.remoteRun)
        {
            // The RC commands run before the make commands of MP.
            runCommands(node, lists.oracleHomePath, lists.rc);
            runCommands(node, lists.oracleHomePath, lists.mp);
        }
    }

    private static void propagate(RemoteLists lists, String[] nodes, String listingFile,
                                  boolean copy, String errorKey)
        throws RuntimeException
    {
        // A missing listing file means there is nothing of this kind to do for the node.
        if (listingFile == null || !new File(listingFile).exists())
            return;
        // Example: ".../copy-files-patch" is paired with ".../copy-files-patch_instantiated".
        String instantiated = listingFile + "_instantiated";
        try
        {
            if (copy)
                RacSrvm.propagateListedFilesToNodes(lists.oracleHomePath, nodes, listingFile,
                                                    instantiated);
            else
                RacSrvm.removeListedFilesOnNodes(lists.oracleHomePath, nodes, listingFile,
                                                 instantiated);
        }
        catch (RuntimeException e)
        {
            // OLogger.error prints the error, and its text becomes the message of the thrown
            // exception, with the cause kept.
            String msg = OLogger.error(errorKey, new Object[] { getNodesString(nodes), e.getMessage() });
            RuntimeException re = new RuntimeException(msg, e);
            throw re;
        }
    }

    /**
     * Run each command of the file on the node; a make that fails stops the session.
     */
    private static void runCommands(String node, String oracleHomePath, String file)
        throws RuntimeException
    {
        if (file == null || !new File(file).exists())
            return;
        ArrayList commands = new ArrayList();
        // The whole file is read before any command runs, so a read error runs none of them.
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try
            {
                String line;
                while ((line = br.readLine()) != null)
                {
                    if (!line.trim().equals(""))
                        commands.add(line.replace(StringResource.getLiteralOracleHome(), oracleHomePath));
                }
            }
            finally
            {
                br.close();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read \"" + file + "\": " + e.getMessage(), e);
        }
        for (int i = 0; i < commands.size(); i++)
        {
            String cmd = (String) commands.get(i);
            try
            {
                Rac.srvmRunRemoteCommand(node, cmd);
            }
            catch (RuntimeException e)
            {
                // The number given is 1-based: the second command reports "2". Commands before it
                // stay done, and the ones after it do not run.
                OLogger.error("OUI-67186", new Object[] {
                    cmd, node, file, e.getMessage(), Integer.toString(i + 1) });
                String msg = OLogger.getString("OUI-67195", new Object[] { node });
                throw new RuntimeException(msg, e);
            }
        }
    }

    /**
     * Ask a yes/no question; "no" stops the session.
     */
    private static void ask(String sessionName, String question) throws RuntimeException
    {
        // A "yes" (always the answer under -silent) returns normally.
        if (!OPatchEnv.proceedWithOperationDefaultYes(question))
        {
            throw new ExitOPatchException(sessionName
                + ": the nodes are not ready for patching, as the user answered.");
        }
    }

    private static void printMode(Rules.RacPatchOrder order)
    {
        if (order == Rules.RacPatchOrder.ALL_NODES)
            OLogger.println(OLogger.getString("OUI-67199"));
        else if (order == Rules.RacPatchOrder.ROLLING)
            OLogger.println(OLogger.getString("OUI-67198"));
        else if (order == Rules.RacPatchOrder.MIN_DOWN_TIME)
            OLogger.println(OLogger.getString("OUI-67197"));
    }

    /**
     * The minimum downtime split: the first half of the remote nodes (rounded down) is patched
     * with the local system, the others after them.
     */
    private static MinDowntimeNodeSelection selectFirstSet(String[] remoteNodes)
    {
        if (remoteNodes == null)
            remoteNodes = new String[0];
        // Integer division rounds down: 4 nodes split 2/2, 5 split 2/3, and 1 splits 0/1, so the
        // left set is never smaller than the first.
        int half = remoteNodes.length / 2;
        String[] firstSet = new String[half];
        String[] leftNodes = new String[remoteNodes.length - half];
        System.arraycopy(remoteNodes, 0, firstSet, 0, half);
        System.arraycopy(remoteNodes, half, leftNodes, 0, leftNodes.length);
        return new MinDowntimeNodeSelection(firstSet, leftNodes);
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
            // Null entries add no extra blank: {"n1", null, "n2"} gives "n1 n2".
            if (nodes[i] == null)
                continue;
            if (buff.length() > 0)
                buff.append(" ");
            buff.append(nodes[i]);
        }
        return buff.toString();
    }
}
