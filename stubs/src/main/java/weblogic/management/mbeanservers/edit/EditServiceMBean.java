// Stand-in for the application server's management API (not available): the edit service, the entry point of the edit MBean server.
package weblogic.management.mbeanservers.edit;

public interface EditServiceMBean
{
    /**
     * Differs from the real constant's object name, so only MBeans registered under this exact
     * name match it.
     */
    String OBJECT_NAME = "appserver:Name=EditService,Type=EditServiceMBean";
}
