package oracle.opatch.opatchfafmw;

import java.util.EnumMap;

import oracle.opatch.opatchsdk.OPatchFAStep;

/**
 * The error code reported for a failed step. Each step has its own code: "FA-" followed by its
 * number, counted from 1 in the order OPatchFAStep declares the steps. "0" means no error.
 */
public final class OPatchFAStepErrorCode
{
    private static final EnumMap<OPatchFAStep, String> codes =
        new EnumMap<OPatchFAStep, String>(OPatchFAStep.class);

    /**
     * Codes follow declaration order, so inserting or reordering a step in OPatchFAStep renumbers
     * the steps after it. The third declared step is "FA-3".
     */
    static
    {
        OPatchFAStep[] steps = OPatchFAStep.values();
        for (int i = 0; i < steps.length; i++)
        {
            codes.put(steps[i], "FA-" + (i + 1));
        }
    }

    private OPatchFAStepErrorCode()
    {
    }

    /**
     * null gives "0".
     */
    public static String getErrorCode(OPatchFAStep step)
    {
        if (step == null) return "0";
        // Every constant is put in the map, so a non-null step never gives null.
        return codes.get(step);
    }
}
