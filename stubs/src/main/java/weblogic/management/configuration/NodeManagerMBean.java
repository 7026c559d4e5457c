// Stand-in for the application server's management API (not available): the node manager settings of a machine.
package weblogic.management.configuration;

public interface NodeManagerMBean
{
    String getNMType();

    String getListenAddress();

    int getListenPort();
}
