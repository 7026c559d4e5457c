package oracle.opatch.opatchsdk;

/**
 * The type of a patch, as its inventory names it.
 */
public class OPatchPatchType
{
    private int value;

    public static final OPatchPatchType SINGLETON = new OPatchPatchType(0);
    /**
     * The values 0 and 1 index valueStr, so a new constant needs a matching entry there.
     */
    public static final OPatchPatchType SNOWBALL  = new OPatchPatchType(1);

    private static String[] valueStr = { "singleton", "snowball" };

    private OPatchPatchType(int value)
    {
        this.value = value;
    }

    /**
     * The constant for "singleton" or "snowball"; null for anything else, null included.
     */
    protected static OPatchPatchType getObjectRepresentation(String type)
    {
        // Matching is exact and case-sensitive, so "Singleton" gives null.
        if ("singleton".equals(type))
        {
            return SINGLETON;
        }
        else if ("snowball".equals(type))
        {
            return SNOWBALL;
        }
        else
        {
            return null;
        }
    }

    public String toString()
    {
        // SINGLETON is 0 and SNOWBALL is 1 in valueStr.
        return valueStr[value];
    }
}
