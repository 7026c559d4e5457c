/*
 * Bundles the system instance, its configuration graph and the switch-back flag, so planning code
 * can take them as one value. All three fields are final, set once in the constructor and only
 * read afterwards.
 */
package oracle.opatch.oplan;

import model.SystemInstance;

import oracle.opatch.oplan.graphlib.ConfigGraph;

/**
 * The system instance being patched, with its configuration graph and whether patching switches
 * back after a migration.
 */
public class SIPatchingContext
{
    private final SystemInstance systemInstance;
    private final ConfigGraph configGraph;
    private final boolean switchBackAfterMigrate;

    /**
     * No argument is checked, so nulls are stored and returned as given.
     */
    public SIPatchingContext(SystemInstance systemInstance, ConfigGraph configGraph,
                             boolean switchBackAfterMigrate)
    {
        this.systemInstance = systemInstance;
        this.configGraph = configGraph;
        this.switchBackAfterMigrate = switchBackAfterMigrate;
    }

    public SystemInstance getSystemInstance()
    {
        return systemInstance;
    }

    public ConfigGraph getConfigGraph()
    {
        return configGraph;
    }

    public boolean isSwitchBackAfterMigrate()
    {
        return switchBackAfterMigrate;
    }
}
