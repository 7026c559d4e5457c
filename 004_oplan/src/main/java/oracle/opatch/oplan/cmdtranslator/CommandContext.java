package oracle.opatch.oplan.cmdtranslator;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.oplan.OPlanInternalException;

/**
 * The targets a step works on, by model class: the target itself and the host and home it is
 * tied to.
 */
public class CommandContext
{
    /**
     * Insertion order is kept, so the first target added (the subject itself, in ContextPopulator)
     * is the one the error messages name.
     */
    List<AbstractBaseTarget> targets = new ArrayList<AbstractBaseTarget>();

    public void add(AbstractBaseTarget target)
    {
        // Null is skipped, so callers may add a host or home that was never set.
        if (target != null)
            targets.add(target);
    }

    /**
     * Puts the replacement where the target was.
     */
    public void replace(AbstractBaseTarget target, AbstractBaseTarget replacement)
    {
        // The target must already be in the list: indexOf gives -1 otherwise and set throws. set
        // keeps the list's size and the replacement's position.
        targets.set(targets.indexOf(target), replacement);
    }

    public List<AbstractBaseTarget> getTargets()
    {
        return targets;
    }

    /**
     * The first target of the class.
     */
    public <T> T getFirstTarget(Class<T> type)
    {
        for (AbstractBaseTarget t : targets)
        {
            if (type.isInstance(t))
                return type.cast(t);
        }
        // null when no target is of that class; unlike getTarget, this never throws.
        return null;
    }

    /**
     * The only target of the class.
     */
    public <T> T getTarget(Class<T> type)
    {
        T found = null;
        for (AbstractBaseTarget t : targets)
        {
            if (type.isInstance(t))
            {
                if (found != null)
                    throw new OPlanInternalException("More than one " + type.getSimpleName() + " in the context of " + targets.get(0));
                found = type.cast(t);
            }
        }
        if (found == null)
            throw new OPlanInternalException("No " + type.getSimpleName() + " in the context of " +
                                             (targets.isEmpty() ? "an empty context" : targets.get(0).toString()));
        return found;
    }
}
