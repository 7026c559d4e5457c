// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.asm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.server.Node;
import oracle.ops.mgmt.cluster.ClusterRegistry;

/**
 * Gives the storage manager of the cluster registry (asm.name, asm.instances=name@node,...); it has
 * no instances when the registry lists none.
 */
public class ASMFactory
{
    private static ASMFactory instance = null;

    public static synchronized ASMFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ASMFactory();
        }
        return instance;
    }

    public ASM getASM() throws SoftwareModuleException
    {
        final Properties registry;
        try
        {
            registry = ClusterRegistry.load();
        }
        catch (IOException e)
        {
            throw new SoftwareModuleException(e.getMessage(), e);
        }
        return new ASM()
        {
            public String getName()
            {
                return registry.getProperty("asm.name");
            }

            public List<ASMInstance> allInstances() throws SoftwareModuleException
            {
                List<ASMInstance> instances = new ArrayList<ASMInstance>();
                for (String item : ClusterRegistry.getList(registry, "asm.instances"))
                {
                    int at = item.indexOf('@');
                    if (at <= 0 || at == item.length() - 1)
                    {
                        throw new SoftwareModuleException("ASM instance " + item + " is not written name@node");
                    }
                    final String name = item.substring(0, at);
                    final String node = item.substring(at + 1);
                    instances.add(new ASMInstance()
                    {
                        public String getName()
                        {
                            return name;
                        }

                        public Node node()
                        {
                            return new Node()
                            {
                                public String getName()
                                {
                                    return node;
                                }
                            };
                        }
                    });
                }
                return instances;
            }
        };
    }
}
