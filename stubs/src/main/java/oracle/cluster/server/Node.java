// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.server;

/**
 * A node of the cluster.
 */
public interface Node
{
    String getName();
}
