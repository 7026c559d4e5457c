// Stand-in for the application server's management API (not available): an application or library deployed in the domain.
package weblogic.management.configuration;

public interface AppDeploymentMBean
{
    TargetMBean[] getTargets();
}
