// Stand-in for the application server's management API (not available): one server of the domain configuration.
package weblogic.management.configuration;

public interface ServerMBean extends TargetMBean
{
    boolean isListenPortEnabled();

    String getListenAddress();

    int getListenPort();

    MachineMBean getMachine();

    ServerStartMBean getServerStart();

    String getKeyStores();

    String getCustomTrustKeyStoreType();

    String getCustomTrustKeyStoreFileName();
}
