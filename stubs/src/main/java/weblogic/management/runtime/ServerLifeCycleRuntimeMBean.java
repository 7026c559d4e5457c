// Stand-in for the application server's management API (not available): the life-cycle runtime of one server.
package weblogic.management.runtime;

public interface ServerLifeCycleRuntimeMBean
{
    String getState();

    String getIPv4URL(String protocol);

    String getIPv6URL(String protocol);

    /**
     * The real start and shutdown declare a checked life-cycle exception; these declare none.
     */
    ServerLifeCycleTaskRuntimeMBean start();

    ServerLifeCycleTaskRuntimeMBean shutdown();
}
