// Stand-in for the application server's management API (not available): a running start or stop task of one server.
package weblogic.management.runtime;

public interface ServerLifeCycleTaskRuntimeMBean
{
    boolean isRunning();

    String getStatus();
}
