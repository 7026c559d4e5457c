// Stand-in for the application server's management API (not available): one cluster of the domain configuration.
package weblogic.management.configuration;

public interface ClusterMBean extends TargetMBean
{
    ServerMBean[] getServers();
}
