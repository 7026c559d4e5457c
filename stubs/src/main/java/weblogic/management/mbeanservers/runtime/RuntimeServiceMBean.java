// Stand-in for the application server's management API (not available): the runtime service, the entry point of one server's runtime MBean server.
package weblogic.management.mbeanservers.runtime;

public interface RuntimeServiceMBean
{
    /**
     * Differs from the real constant's object name, so only MBeans registered under this exact
     * name match it.
     */
    String OBJECT_NAME = "appserver:Name=RuntimeService,Type=RuntimeServiceMBean";
}
