package oracle.opatch.opatchfafmw;

import java.util.List;

import oracle.opatch.opatchsdk.OPatchFAStep;

/**
 * Record of one step an operation took: which step, its description, whether it succeeded, and
 * for a failure the message and the exception. The SDK copies it into an OPatchStepOperation.
 */
public class OPatchStepAdapter
{
    private final OPatchFAStep step;
    private String description = "";
    private String errorMessage = "";
    private RuntimeException exception = null;
    /**
     * A record counts as a success until setSuccess(false) is called.
     */
    private boolean success = true;

    public OPatchStepAdapter(OPatchFAStep step)
    {
        this.step = step;
    }

    public OPatchFAStep getStep()
    {
        return step;
    }

    public String getStepDescription()
    {
        return description;
    }

    public void setStepDescription(String description)
    {
        // null becomes "", so getStepDescription never returns null.
        this.description = (description == null) ? "" : description;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        // null becomes "", so getErrorMessage never returns null.
        this.errorMessage = (errorMessage == null) ? "" : errorMessage;
    }

    public RuntimeException getExceptionObject()
    {
        return exception;
    }

    public void setExceptionObject(RuntimeException e)
    {
        this.exception = e;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    /**
     * "0" for a step that succeeded, otherwise the code of the step.
     */
    public String getOPatchStepErrorCode()
    {
        // Only the success flag and the step decide the code; the message plays no part. A failed
        // record with a null step gives "0".
        return success ? "0" : OPatchFAStepErrorCode.getErrorCode(step);
    }

    public String toString()
    {
        // A success prints as [Step : S, Message : "d", Operation Status : "true"].
        StringBuffer buff = new StringBuffer("[Step : " + step + ", Message : \"" + description
            + "\", Operation Status : \"" + success + "\"");
        // The error code and the user message are added only for a failure.
        if (!success)
        {
            buff.append(", Error Code : \"" + getOPatchStepErrorCode() + "\"");
            buff.append(", User error message is: \"" + errorMessage + "\"");
        }
        buff.append("]");
        return buff.toString();
    }

    /**
     * The steps one per line, numbered from 1, as printed in report mode.
     */
    public static String getStepString(List<OPatchStepAdapter> steps)
    {
        StringBuffer buff = new StringBuffer();
        // Lines are separated by "\n" with none after the last one; an empty list gives "".
        for (int i = 0; i < steps.size(); i++)
        {
            buff.append("  ").append(i + 1).append(". ").append(steps.get(i).toString());
            if (i < steps.size() - 1) buff.append("\n");
        }
        return buff.toString();
    }
}
