package oracle.opatch.opatchutil;

import oracle.opatch.PatchObject;

// UNWRITTEN: Cluster homes: patching every node, and the util commands for nodes
/**
 * util updateremotenodes, enableonlinepatch and disableonlinepatch on the remote nodes of the home.
 */
public class UpdateRemoteNodes {

    protected static void process(String oracleHomePath) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void enableOnlinePatch(String oracleHomePath, PatchObject patchObject) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    protected static void disableOnlinePatch(String oracleHomePath, PatchObject patchObject) throws RuntimeException {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
