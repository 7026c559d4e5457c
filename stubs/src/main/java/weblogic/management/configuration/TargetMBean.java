// Stand-in for the application server's management API (not available): a deployment target (server or cluster) of the domain configuration.
package weblogic.management.configuration;

public interface TargetMBean
{
    String getName();

    String getType();
}
