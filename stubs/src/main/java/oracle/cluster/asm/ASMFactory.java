// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.asm;

import oracle.cluster.common.SoftwareModuleException;

// UNWRITTEN: Cluster product driver (006): discover a cluster into the model; save a configuration snapshot
public class ASMFactory
{
    public static ASMFactory getInstance()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public ASM getASM() throws SoftwareModuleException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
