package oracle.opatch.oplan;

/**
 * Unchecked base exception of the planner.
 */
public class OPlanException extends RuntimeException
{
    /**
     * Fixed so serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public OPlanException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public OPlanException(Throwable cause)
    {
        super(cause);
    }

    public OPlanException(String message)
    {
        super(message);
    }

    /**
     * No automation, or more than one, matches the requested patching.
     */
    public static class UnSupportedPatchException extends OPlanException
    {
        private static final long serialVersionUID = 1L;

        public UnSupportedPatchException(String message)
        {
            super(message);
        }
    }
}
