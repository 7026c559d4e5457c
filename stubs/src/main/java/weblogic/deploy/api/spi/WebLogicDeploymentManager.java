// Stand-in for the application server's deployment API (not available): a deployment manager connected to the domain's admin server.
package weblogic.deploy.api.spi;

public interface WebLogicDeploymentManager
{
    /**
     * The real manager starts target module IDs; this one takes an application name.
     */
    void start(String application) throws Exception;

    void stop(String application) throws Exception;
}
