// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.asm;

import java.util.List;

import oracle.cluster.common.SoftwareModuleException;

/**
 * The cluster's storage manager; it has no instances when it is not configured.
 */
public interface ASM
{
    String getName();

    List<ASMInstance> allInstances() throws SoftwareModuleException;
}
