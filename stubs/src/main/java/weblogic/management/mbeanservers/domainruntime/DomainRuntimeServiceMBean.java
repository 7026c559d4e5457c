// Stand-in for the application server's management API (not available): the domain runtime service, the entry point of the domain runtime MBean server.
package weblogic.management.mbeanservers.domainruntime;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.runtime.DomainRuntimeMBean;

public interface DomainRuntimeServiceMBean
{
    /**
     * Differs from the real constant's object name, so only MBeans registered under this exact
     * name match it.
     */
    String OBJECT_NAME = "appserver:Name=DomainRuntimeService,Type=DomainRuntimeServiceMBean";

    DomainRuntimeMBean getDomainRuntime();

    DomainMBean getDomainConfiguration();
}
