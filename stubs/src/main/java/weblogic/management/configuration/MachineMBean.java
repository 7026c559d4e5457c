// Stand-in for the application server's management API (not available): a machine of the domain configuration.
package weblogic.management.configuration;

public interface MachineMBean
{
    NodeManagerMBean getNodeManager();
}
