// Stand-in for the application server's management API (not available): the root of the domain configuration.
package weblogic.management.configuration;

public interface DomainMBean
{
    String getName();

    String getAdminServerName();

    String getRootDirectory();

    ServerMBean lookupServer(String name);

    ClusterMBean lookupCluster(String name);

    AppDeploymentMBean lookupAppDeployment(String name);

    AppDeploymentMBean lookupLibrary(String name);
}
