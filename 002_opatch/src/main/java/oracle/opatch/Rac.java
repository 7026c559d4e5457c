package oracle.opatch;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;

/**
 * Tells whether the home is part of a cluster (RAC) and which nodes it is on, and reaches the
 * other nodes (srvm* methods).
 *
 * The kind of setup comes from the node list the inventory holds for the home:
 * no home info or no nodes: NO_RAC; one node: SINGLE_NODE; two or more: MULTIPLE_NODE. The local
 * node is the one given with -local_node, else the one the inventory names, else this host. The
 * remote nodes are the ones given with -remote_nodes, else the node list without the local node.
 * When the local node is not one of two or more listed nodes, the setup is taken as NO_RAC with
 * the diagnosis NODE_LIST_DETECTED_PATCH_LOCAL.
 */
public class Rac
{
    public Rac()
    {
    }

    /**
     * Why a setup was classified the way it was.
     */
    public static enum RacDiagCode
    {
        /** nothing unusual */
        NONE,
        /** a node list was found, but the nodes could not be worked out; patch locally only */
        NODE_LIST_DETECTED_PATCH_LOCAL
    }

    /**
     * The three kinds of setup. There is one instance of each; getInstance fills in the nodes of
     * the one it returns.
     */
    public static class RacType
    {
        public static final RacType NO_RAC =
            new RacType("NO_RAC", "The Oracle Home is not part of a RAC setup.");
        public static final RacType SINGLE_NODE =
            new RacType("SINGLE_NODE", "The Oracle Home is part of a single-node RAC setup.");
        public static final RacType MULTIPLE_NODE =
            new RacType("MULTIPLE_NODE", "The Oracle Home is part of a multi-node RAC setup.");

        private String name;
        private String detail;
        private String localNode = "";
        private String[] remoteNodes = new String[0];
        private RacDiagCode diagCode = RacDiagCode.NONE;

        private RacType(String name, String detail)
        {
            this.name = name;
            this.detail = detail;
        }

        public String getDetail()
        {
            return detail;
        }

        public String getLocalNode()
        {
            return localNode;
        }

        /**
         * @return the remote nodes, never null
         */
        public String[] getRemoteNodes()
        {
            return remoteNodes;
        }

        public RacDiagCode getRacDiagCode()
        {
            return diagCode;
        }

        private void set(String localNode, String[] remoteNodes, RacDiagCode diagCode)
        {
            this.localNode = (localNode == null) ? "" : localNode;
            this.remoteNodes = (remoteNodes == null) ? new String[0] : remoteNodes;
            this.diagCode = diagCode;
        }

        public String toString()
        {
            return name;
        }
    }

    /**
     * Work out the kind of setup of the home.
     *
     * @param homeInfo the inventory information of the home, null for a home without one
     * @throws RuntimeException when the node list cannot be read
     */
    public static RacType getInstance(OUIOracleHomeInfo homeInfo) throws RuntimeException
    {
        return getInstance(homeInfo, false);
    }

    /**
     * Same as getInstance(homeInfo); with quiet, the diagnosis is not written to the log.
     */
    public static RacType getInstance(OUIOracleHomeInfo homeInfo, boolean quiet)
        throws RuntimeException
    {
        String userLocal = OPatchEnv.getUserSuppliedLocalNode();
        boolean hasUserLocal = (userLocal != null) && !userLocal.equals("");

        if (homeInfo == null)
        {
            RacType.NO_RAC.set(hasUserLocal ? userLocal : getHostName(), new String[0],
                               RacDiagCode.NONE);
            return RacType.NO_RAC;
        }

        Vector nodeList = homeInfo.getNodeList();
        ArrayList nodes = new ArrayList();
        if (nodeList != null)
        {
            for (int i = 0; i < nodeList.size(); i++)
            {
                Object o = nodeList.get(i);
                if (o != null && !o.toString().trim().equals(""))
                    nodes.add(o.toString().trim());
            }
        }

        String localNode = hasUserLocal ? userLocal : homeInfo.getLocalNode();
        if (localNode == null || localNode.equals(""))
            localNode = (nodes.size() == 1) ? (String) nodes.get(0) : getHostName();

        if (nodes.size() == 0)
        {
            RacType.NO_RAC.set(localNode, new String[0], RacDiagCode.NONE);
            return RacType.NO_RAC;
        }
        if (nodes.size() == 1)
        {
            RacType.SINGLE_NODE.set(localNode, new String[0], RacDiagCode.NONE);
            return RacType.SINGLE_NODE;
        }

        if (!nodes.contains(localNode))
        {
            StringBuffer buff = new StringBuffer("Rac::getInstance(): local node \"");
            buff.append(localNode);
            buff.append("\" is not in the node list ");
            buff.append(nodes.toString());
            buff.append(", patching the local node only");
            if (!quiet)
                OLogger.debug(buff);
            RacType.NO_RAC.set(localNode, new String[0],
                               RacDiagCode.NODE_LIST_DETECTED_PATCH_LOCAL);
            return RacType.NO_RAC;
        }

        String[] remoteNodes;
        if (OPatchEnv.isUserSuppliedRemoteNodes())
        {
            remoteNodes = OPatchEnv.getUserSuppliedRemoteNodes();
        }
        else
        {
            nodes.remove(localNode);
            remoteNodes = (String[]) nodes.toArray(new String[nodes.size()]);
        }
        RacType.MULTIPLE_NODE.set(localNode, remoteNodes, RacDiagCode.NONE);
        return RacType.MULTIPLE_NODE;
    }

    /**
     * Files must be copied to the remote nodes: a multi-node setup, not patched with -local and
     * not a home shared by the nodes.
     */
    public static boolean shouldPropagate(RacType racType)
    {
        return (racType == RacType.MULTIPLE_NODE)
            && !OPatchEnv.isLocal()
            && !OPatchEnv.isUserSuppliedCFS();
    }

    /**
     * Commands must be run on the remote nodes: a multi-node setup not patched with -local.
     */
    public static boolean shouldRemoteRun(RacType racType)
    {
        return (racType == RacType.MULTIPLE_NODE) && !OPatchEnv.isLocal();
    }

    /**
     * A report of what is known about the home's nodes, for the log.
     */
    public String toString(OUIOracleHomeInfo homeInfo)
    {
        StringBuffer buff = new StringBuffer("RAC information:\n");
        if (homeInfo == null)
        {
            buff.append("  No Oracle Home information.\n");
        }
        else
        {
            buff.append("  Oracle Home = ");
            buff.append(homeInfo.getLocation());
            buff.append("\n  CRS Home = ");
            buff.append(homeInfo.isCRSHome());
            buff.append("\n  Node list = ");
            buff.append(homeInfo.getNodeList());
            buff.append("\n  Local node (inventory) = ");
            buff.append(homeInfo.getLocalNode());
            buff.append("\n");
        }
        buff.append("  Host name = ");
        buff.append(getHostName());
        buff.append("\n  -local_node = ");
        buff.append(OPatchEnv.getUserSuppliedLocalNode());
        buff.append("\n  -remote_nodes = ");
        buff.append(RacProcessor.getNodesString(OPatchEnv.getUserSuppliedRemoteNodes()));
        buff.append("\n");
        return buff.toString();
    }

    /**
     * Run a command on a remote node.
     *
     * @throws RuntimeException when the command cannot be run or fails
     */
    public static void srvmRunRemoteCommand(String node, String command) throws RuntimeException
    {
        srvmRunRemoteCommand(node, command, null);
    }

    /**
     * Run a command on a remote node with the environment entries ("NAME=value") added; the
     * entries are not logged.
     *
     * @throws RuntimeException when the command cannot be run or fails
     */
    public static void srvmRunRemoteCommand(String node, String command, String[] env) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("Rac::srvmRunRemoteCommand() on node ");
        buff.append(node);
        buff.append(": ");
        buff.append(command);
        OLogger.debug(buff);
        String[] result;
        try
        {
            result = new ClusterCmd().runCmdOnNode(node, command, env);
        }
        catch (ClusterException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        if (!result[0].equals(""))
            OLogger.printlnOnLog(result[0]);
        if (result[1].indexOf(StringResource.UNIX_MAKE_COMMAND_ERROR_TAG) != -1)
        {
            throw new RuntimeException("The command \"" + command + "\" failed on node " + node
                                       + ": " + result[1]);
        }
    }

    /**
     * Copy one file to the same path on a remote node.
     */
    public static void srvmCopyPatchFile(String node, String file) throws RuntimeException
    {
        srvmCopy(node, file);
    }

    /**
     * Copy a directory with everything in it to the same path on a remote node.
     */
    public static void srvmCopyOneoffsRecursive(String node, String dir) throws RuntimeException
    {
        srvmCopy(node, dir);
    }

    private static void srvmCopy(String node, String path) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("Rac::srvmCopy() \"");
        buff.append(path);
        buff.append("\" to node ");
        buff.append(node);
        OLogger.debug(buff);
        try
        {
            new ClusterCmd().copyToNode(node, path, path);
        }
        catch (ClusterException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * The short name of this host ("" when it cannot be found).
     */
    private static String getHostName()
    {
        try
        {
            String name = InetAddress.getLocalHost().getHostName();
            int dot = name.indexOf('.');
            return (dot > 0) ? name.substring(0, dot) : name;
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
