// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.ops.mgmt.has;

import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterRegistry;

public class Util
{
    public Util()
    {
    }

    /**
     * The path of the cluster-layer home, as the cluster registry gives it.
     */
    public String getCRSHome() throws UtilException
    {
        try
        {
            return ClusterRegistry.getPath(ClusterRegistry.load(), "crs.home");
        }
        catch (IOException e)
        {
            throw new UtilException(e.getMessage(), e);
        }
    }
}
