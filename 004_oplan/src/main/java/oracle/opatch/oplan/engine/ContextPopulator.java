package oracle.opatch.oplan.engine;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.BaseSWComponent;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;

public class ContextPopulator
{
    /**
     * The context of a target: the target with the host and home it is tied to. A home brings the
     * first host it is joined to, a software component the host it runs on and the home it runs
     * from, and a cluster database those of its first instance.
     */
    public static CommandContext populateContext(ConfigGraph g, AbstractBaseTarget target)
    {
        // The target goes in first, so it is the context's first entry.
        CommandContext context = new CommandContext();
        context.add(target);
        AbstractBaseTarget component = target;
        if (target instanceof RACDatabase)
        {
            List<RACDBInstance> instances = ((RACDatabase) target).getDbInstances();
            // A cluster database with no instances gets neither host nor home, and its context is
            // the database alone.
            component = (instances == null || instances.isEmpty()) ? null : instances.get(0);
        }
        if (component instanceof BaseSWComponent)
        {
            context.add(((BaseSWComponent) component).getHost());
            context.add(((BaseSWComponent) component).getRuns_from());
        }
        else if (target instanceof OracleHome)
        {
            List<Host> hosts = g.getConnectedTargets(target, Host.class);
            // Only the first connected host is used; with none, the context holds only the home.
            if (!hosts.isEmpty())
                context.add(hosts.get(0));
        }
        return context;
    }

    /**
     * Replaces the homes in the context with their clones.
     */
    public static void fixCloneContext(CommandContext context)
    {
        // Iterates over a copy of the targets while replace writes into the live list.
        for (AbstractBaseTarget t : new ArrayList<AbstractBaseTarget>(context.getTargets()))
        {
            if (t instanceof OracleHome)
                context.replace(t, OPlan.getInstance().getProductDriver().getHomeClone((OracleHome) t));
        }
    }
}
