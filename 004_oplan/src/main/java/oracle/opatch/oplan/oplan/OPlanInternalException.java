package oracle.opatch.oplan.oplan;

import oracle.opatch.oplan.OPlanException;

/**
 * An error of the planner itself, not of its input.
 */
public class OPlanInternalException extends OPlanException
{
    private static final long serialVersionUID = 1L;

    /**
     * The message here is plain text, not a bundle key as in OPlanUserException.
     */
    public OPlanInternalException(String message)
    {
        super(message);
    }

    public OPlanInternalException(Throwable cause)
    {
        super(cause);
    }

    public OPlanInternalException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
