// Stand-in for the SOA server's management API (not available): the platform status reported by the composite life-cycle MBean.
package oracle.fabric.management.deployedcomposites.mbean;

public class Status
{
    private final boolean ready;

    public Status(boolean ready)
    {
        this.ready = ready;
    }

    public boolean isReady()
    {
        return ready;
    }
}
