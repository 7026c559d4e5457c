// Stand-in for the application server's management API (not available): the runtime view of the domain.
package weblogic.management.runtime;

public interface DomainRuntimeMBean
{
    ServerLifeCycleRuntimeMBean lookupServerLifeCycleRuntime(String name);
}
