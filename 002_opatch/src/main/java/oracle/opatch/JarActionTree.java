package oracle.opatch;

import java.io.File;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The tree of all jar actions that are handled together. The children of the root are the root
 * jars in the home; below them are the jars nested in them, and the leaves are the entries the
 * jar actions replace, each carrying its JarAction.
 */
public class JarActionTree
{
    /**
     * Static, so every caller shares one tree. Level -1 keeps it apart from root jars, which are
     * at level 0.
     */
    private static TreeNode root = new TreeNode(-1, "", "", null);

    public static TreeNode getRoot()
    {
        return root;
    }

    /**
     * Add the nodes for one jar action below the given node, reusing the nodes for jars that are
     * already there.
     */
    public static void addJarActionNodes(String oracleHomePath, JarAction jarAction, TreeNode node)
    {
        // fills the jar list and jar path list of the action
        jarAction.getParentFilePath(oracleHomePath);
        String[] jarList = jarAction.getJarList();
        String[] jarPathList = jarAction.getJarPathList();
        // An action whose jar list cannot be parsed adds no nodes.
        if (jarList == null)
        {
            OLogger.debug(new StringBuffer("JarActionTree::addJarActionNodes(): cannot parse "
                                           + jarAction.getClassName()));
            return;
        }

        // the root jar, by its path in the home
        String jarPath = jarAction.getJarPath();
        if (!jarPath.startsWith(File.separator))
            jarPath = File.separator + jarPath;
        // An equal node is reused, so actions in the same root jar share its node and its nested
        // jar nodes.
        TreeNode cur = addOrGetChild(node, new TreeNode(0, jarList[0], jarPath, null));

        // the nested jars and, last, the entry the action replaces
        for (int i = 1; i < jarList.length; i++)
        {
            // The entry name inside the parent jar, with '/' as zip entries use. For example path
            // "lib" and name "b.jar" give "lib/b.jar"; an empty path gives the bare name.
            String entryName = jarPathList[i].equals("") ? jarList[i]
                                                         : jarPathList[i] + "/" + jarList[i];
            // Only the last node, the entry being replaced, carries the action. With a one-item
            // jar list no node carries it.
            JarAction ja = (i == jarList.length - 1) ? jarAction : null;
            cur = addOrGetChild(cur, new TreeNode(i, entryName, jarPathList[i], ja));
        }
    }

    private static TreeNode addOrGetChild(TreeNode parent, TreeNode child)
    {
        ArrayList childs = parent.getChilds();
        // indexOf goes by equals, which ignores the action. A second action for an existing entry
        // gets the existing leaf, and its own action is not stored.
        int index = childs.indexOf(child);
        if (index >= 0)
            return (TreeNode) childs.get(index);
        parent.appendChild(child);
        return child;
    }

    /**
     * One node of the tree. Two nodes are equal when their level, entry name and jar path are
     * equal.
     */
    public static class TreeNode
    {
        private int level;
        private String entryName;
        private String jarPath;
        private JarAction jarAction;
        private ArrayList childs = new ArrayList();
        private boolean entryExist = false;

        /**
         * @param level the depth of the node, 0 for a root jar
         * @param entryName the name of the jar or entry
         * @param jarPath the path that holds it (in the home for a root jar, in the parent jar
         *                otherwise)
         * @param jarAction the action of a leaf, null for a jar
         */
        public TreeNode(int level, String entryName, String jarPath, JarAction jarAction)
        {
            this.level = level;
            this.entryName = entryName;
            this.jarPath = jarPath;
            this.jarAction = jarAction;
        }

        public int getLevel()
        {
            return level;
        }

        public String getEntryName()
        {
            return entryName;
        }

        public String getJarPath()
        {
            return jarPath;
        }

        public JarAction getJarAction()
        {
            return jarAction;
        }

        public ArrayList getChilds()
        {
            return childs;
        }

        /**
         * null removes all children.
         */
        public void setChilds(ArrayList childs)
        {
            this.childs = (childs == null) ? new ArrayList() : childs;
        }

        public void appendChild(TreeNode child)
        {
            childs.add(child);
        }

        public boolean isLeaf()
        {
            return childs.isEmpty();
        }

        public boolean isEntryExist()
        {
            return entryExist;
        }

        public void setEntryExist(boolean entryExist)
        {
            this.entryExist = entryExist;
        }

        /**
         * The action, children and flag are not compared. This lets a bare probe node find the
         * real node.
         */
        public boolean equals(Object o)
        {
            if (!(o instanceof TreeNode))
                return false;
            TreeNode n = (TreeNode) o;
            // String.valueOf turns null into "null", so two null names count as equal.
            return level == n.level
                && String.valueOf(entryName).equals(String.valueOf(n.entryName))
                && String.valueOf(jarPath).equals(String.valueOf(n.jarPath));
        }

        /**
         * Built from the same fields as equals, so equal nodes hash alike.
         */
        public int hashCode()
        {
            return (level * 31 + String.valueOf(entryName).hashCode()) * 31
                + String.valueOf(jarPath).hashCode();
        }
    }
}
