// Stand-in for the cluster management library (not available): commands and file copies on the nodes of a cluster simulated on this machine.
package oracle.ops.mgmt.cluster;

import java.util.Map;

/**
 * An operation failed on some nodes; it carries the status of every node it was tried on.
 */
public class RemoteFileOperationException extends Exception
{
    private final Map<String, Integer> statuses;

    public RemoteFileOperationException(String message, Map<String, Integer> statuses)
    {
        super(message);
        this.statuses = statuses;
    }

    /**
     * 0 when the operation worked on the node, otherwise the failure code of that node.
     */
    public int getStatus(String node) throws NoSuchNodeException
    {
        Integer status = statuses.get(node);
        if (status == null)
        {
            throw new NoSuchNodeException(node);
        }
        return status.intValue();
    }
}
