package oracle.opatch.opatchfafmw;

import java.util.Arrays;

/**
 * The targets of a lifecycle operation: names and the type they were given as. Servers, clusters
 * and containers all come down to servers when started or stopped, so {@link #getType()} gives
 * SERVER for those three and APPLICATION for applications; {@link #getTargetType()} keeps the
 * given type, which tells how the names are resolved to servers.
 */
public final class TargetList
{
    private final FMWContext.Type targetType;
    private final String[] targets;

    TargetList(FMWContext.Type targetType, String[] targets)
    {
        this.targetType = targetType;
        // The array is copied here and in getTargets, so callers cannot change the names. null
        // gives no targets.
        this.targets = (targets == null) ? new String[0] : targets.clone();
    }

    public FMWContext.Type getType()
    {
        // A cluster given as target gives SERVER here, while getTargetType still gives its own
        // type.
        return (targetType == FMWContext.Type.APPLICATION) ?
            FMWContext.Type.APPLICATION : FMWContext.Type.SERVER;
    }

    FMWContext.Type getTargetType()
    {
        return targetType;
    }

    String[] getTargets()
    {
        return targets.clone();
    }

    /**
     * Same given type and the same names in the same order.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof TargetList)) return false;
        TargetList t = (TargetList) o;
        // Compares the given type, not getType, so a server list and a cluster list with the same
        // names differ. Order counts.
        return t.targetType == targetType && Arrays.equals(t.targets, targets);
    }

    public int hashCode()
    {
        // Consistent with equals; a null type hashes as 0.
        return (targetType == null ? 0 : targetType.hashCode()) * 31 + Arrays.hashCode(targets);
    }

    public String toString()
    {
        return targetType + " " + Arrays.toString(targets);
    }
}
