package oracle.opatch.oplan.engine;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.graphlib.ConfigGraph;

// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class ContextPopulator
{
    /**
     * The context of a target: the target with the host and home it is tied to.
     */
    public static CommandContext populateContext(ConfigGraph g, AbstractBaseTarget target)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Replaces the homes in the context with their clones.
     */
    public static void fixCloneContext(CommandContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
