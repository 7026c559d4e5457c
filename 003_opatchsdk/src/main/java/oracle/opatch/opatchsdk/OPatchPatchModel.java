package oracle.opatch.opatchsdk;

/**
 * The model of a patch, as its inventory names it.
 */
public class OPatchPatchModel
{
    private int value;

    public static final OPatchPatchModel CUMULATIVE = new OPatchPatchModel(0);
    public static final OPatchPatchModel ONEOFF     = new OPatchPatchModel(1);
    /**
     * The values 0 to 2 index valueStr, so a new constant needs a matching entry there.
     */
    public static final OPatchPatchModel SNOWBALL   = new OPatchPatchModel(2);

    private static String[] valueStr = { "", "one-off", "snowball" };

    private OPatchPatchModel(int value)
    {
        this.value = value;
    }

    /**
     * The constant for "one-off" or "snowball"; null for anything else, null included.
     */
    protected static OPatchPatchModel getObjectRepresentation(String model)
    {
        // Matching is exact and case-sensitive, so "One-off" or " snowball" gives null. No string
        // maps to CUMULATIVE.
        if ("one-off".equals(model))
        {
            return ONEOFF;
        }
        else if ("snowball".equals(model))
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
        // CUMULATIVE (0) prints as an empty string.
        return valueStr[value];
    }
}
