package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the jar actions gathered in JarActionTree for one root jar: apply, backup for rollback,
 * rollback and verify. The maps returned hold the class names of the actions that failed, with
 * their JarAction (for verify: class name -> Boolean.FALSE).
 */
public class JarActionHelper
{
    /**
     * Uses the scratch area of the current patch ID from OPatchEnv, not one passed in. The jar is
     * rebuilt there and then copied over the root jar in the home.
     */
    public static HashMap apply(String oracleHomePath, String patchLocation, JarAction jarAction)
    {
        ArrayList failed = new ArrayList();
        JarActionTree.TreeNode node = getTopNode(oracleHomePath, jarAction);
        String jarIn = getJarIn(oracleHomePath, node);
        String scratch = OPatchEnv.getPatchScratchDirectoryPath(oracleHomePath,
                                                                OPatchEnv.getCookedPatchID());
        // The tree is shared by every action and operation, so flags left by an earlier walk are
        // cleared first.
        MultiJarUtil.clearEntryExistFlagRecursively(node);
        String patched = MultiJarUtil.patchingBaseOnJarTree(node, jarIn, scratch, patchLocation,
                                                            "", "", failed);
        copyBack(patched, jarIn, node, MultiJarUtil.JarOperation.APPLY, failed);
        return toMap(failed);
    }

    /**
     * Only saves the entries into the rollback directory. The home jar is not rewritten, so there
     * is no copy back.
     */
    public static HashMap backupForRollBack(String oracleHomePath, String cookedPatchID,
                                            JarAction jarAction)
    {
        ArrayList failed = new ArrayList();
        JarActionTree.TreeNode node = getTopNode(oracleHomePath, jarAction);
        MultiJarUtil.clearEntryExistFlagRecursively(node);
        MultiJarUtil.backUpForRollbackBaseOnJarTree(node, getJarIn(oracleHomePath, node),
            OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID),
            OPatchEnv.getPatchScratchDirectoryPath(oracleHomePath, cookedPatchID), "", failed);
        return toMap(failed);
    }

    public static HashMap rollback(String oracleHomePath, String cookedPatchID, JarAction jarAction)
    {
        ArrayList failed = new ArrayList();
        JarActionTree.TreeNode node = getTopNode(oracleHomePath, jarAction);
        String jarIn = getJarIn(oracleHomePath, node);
        MultiJarUtil.clearEntryExistFlagRecursively(node);
        String rolledBack = MultiJarUtil.rollbackBaseOnJarTree(node, jarIn,
            OPatchEnv.getPatchScratchDirectoryPath(oracleHomePath, cookedPatchID),
            OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID), "", failed);
        // As in apply, the rebuilt jar replaces the root jar in the home.
        copyBack(rolledBack, jarIn, node, MultiJarUtil.JarOperation.ROLLBACK, failed);
        return toMap(failed);
    }

    /**
     * Checks every root jar of the tree against the patch. With no jar action in the tree there
     * is nothing to verify: no entry failed.
     *
     * @return class name -> Boolean.FALSE for each entry that is not the patch's
     */
    public static HashMap verify(String oracleHomePath, String patchLocation) throws IOException
    {
        HashMap result = new HashMap();
        ArrayList childs = JarActionTree.getRoot().getChilds();
        for (int i = 0; i < childs.size(); i++)
        {
            JarActionTree.TreeNode node = (JarActionTree.TreeNode) childs.get(i);
            MultiJarUtil.clearEntryExistFlagRecursively(node);
            MultiJarUtil.verifyBaseOnJarTree(node, result, getJarIn(oracleHomePath, node),
                OPatchEnv.getPatchStorageVeirifyDirectoryPathForJar(oracleHomePath),
                patchLocation, "");
        }

        // The walk records every entry it checked; only those marked FALSE are returned.
        HashMap failed = new HashMap();
        Iterator keys = result.keySet().iterator();
        while (keys.hasNext())
        {
            Object key = keys.next();
            if (Boolean.FALSE.equals(result.get(key)))
                failed.put(key, Boolean.FALSE);
        }
        return failed;
    }

    /**
     * The top node of the shared tree that holds the action; when the action is not in the tree
     * (the jar action inside a plugin action), a tree of its own.
     */
    private static JarActionTree.TreeNode getTopNode(String oracleHomePath, JarAction jarAction)
    {
        // Called to fill the action's jar list and jar path list; the return value is not used.
        jarAction.getParentFilePath(oracleHomePath);
        String jarPath = jarAction.getJarPath();
        // Root jar paths in the tree start with a separator, so the probe node has to match that.
        // For example "lib" becomes "/lib" on Unix. Without it, equals would never find the shared
        // node.
        if (!jarPath.startsWith(File.separator))
            jarPath = File.separator + jarPath;
        // equals compares only level, name and path. This probe with level 0 therefore matches the
        // shared root node of the same jar.
        JarActionTree.TreeNode top = new JarActionTree.TreeNode(0, jarAction.getRootJarName(),
                                                                jarPath, null);
        ArrayList childs = JarActionTree.getRoot().getChilds();
        for (int i = 0; i < childs.size(); i++)
        {
            JarActionTree.TreeNode node = (JarActionTree.TreeNode) childs.get(i);
            if (node.equals(top))
            {
                ArrayList leaves = new ArrayList();
                MultiJarUtil.getAllLeavesForNode(node, leaves, MultiJarUtil.JarOperation.APPLY,
                                                 false, "");
                // Different actions can share a root jar node. The node is taken only if its
                // leaves hold this action.
                if (leaves.contains(jarAction))
                    return node;
            }
        }
        // A separate level -1 root, so the shared tree is left unchanged.
        JarActionTree.TreeNode own = new JarActionTree.TreeNode(-1, "", "", null);
        JarActionTree.addJarActionNodes(oracleHomePath, jarAction, own);
        // Null when the action's jar list could not be parsed and no node was added.
        return own.isLeaf() ? null : (JarActionTree.TreeNode) own.getChilds().get(0);
    }

    /**
     * @return the root jar of the node in the home
     */
    private static String getJarIn(String oracleHomePath, JarActionTree.TreeNode node)
    {
        // With no node, only the home path is given.
        if (node == null)
            return oracleHomePath;
        // For example home "/h", jar path "/lib" and name "a.jar" give "/h/lib/a.jar".
        return oracleHomePath + node.getJarPath() + File.separator + node.getEntryName();
    }

    /**
     * Copies the jar rebuilt in the scratch area over the root jar in the home. When that fails
     * every action of the jar failed.
     */
    private static void copyBack(String rebuilt, String jarIn, JarActionTree.TreeNode node,
                                 MultiJarUtil.JarOperation jarOp, ArrayList failed)
    {
        // Nothing was rebuilt, or Rules.SystemWrite_continue() is false. In both cases the home
        // jar is left as it is.
        if (rebuilt == null || !Rules.SystemWrite_continue())
            return;
        try
        {
            OLogger.debug(new StringBuffer("JarActionHelper: copy \"" + rebuilt + "\" to \""
                                           + jarIn + "\""));
            MultiJarUtil.copyFile(rebuilt, jarIn);
            // The scratch copy is removed only after a successful copy; the delete result is
            // ignored.
            new File(rebuilt).delete();
        }
        catch (IOException e)
        {
            // Every action under this root jar is marked failed with the IO message.
            MultiJarUtil.getAllLeavesForNode(node, failed, jarOp, true, e.getMessage());
        }
    }

    private static HashMap toMap(ArrayList failed)
    {
        HashMap map = new HashMap();
        for (int i = 0; i < failed.size(); i++)
        {
            JarAction ja = (JarAction) failed.get(i);
            // Keyed by class name, so a later action with the same class name replaces an earlier
            // one.
            map.put(ja.getClassName(), ja);
        }
        return map;
    }
}
