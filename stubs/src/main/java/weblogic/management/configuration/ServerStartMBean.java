// Stand-in for the application server's management API (not available): the start settings of a server.
package weblogic.management.configuration;

import java.util.Properties;

public interface ServerStartMBean
{
    Properties getBootProperties();

    Properties getStartupProperties();
}
