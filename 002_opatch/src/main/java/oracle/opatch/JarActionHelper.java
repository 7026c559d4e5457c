package oracle.opatch;

import java.util.HashMap;

// UNWRITTEN: Jar and shared-library actions in apply and rollback
/**
 * Runs the jar actions gathered in JarActionTree for one root jar: apply, backup for rollback,
 * rollback and verify. The maps returned hold the class names of the actions that failed, with
 * their JarAction (for verify: class name -> Boolean result).
 */
public class JarActionHelper
{
    public static HashMap apply(String oracleHomePath, String patchLocation, JarAction jarAction)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static HashMap backupForRollBack(String oracleHomePath, String cookedPatchID,
                                            JarAction jarAction)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static HashMap rollback(String oracleHomePath, String cookedPatchID, JarAction jarAction)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * With no jar action in the tree there is nothing to verify: no entry failed.
     */
    public static HashMap verify(String oracleHomePath, String patchLocation)
    {
        if (JarActionTree.getRoot().isLeaf())
        {
            return new HashMap();
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
