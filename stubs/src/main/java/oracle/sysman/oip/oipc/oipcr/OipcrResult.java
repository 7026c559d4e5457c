// Stand-in for the installer's prerequisite rules engine (not available): the result of a rule: passed, failed or
// not executed, with its details or the cause it was not executed.
package oracle.sysman.oip.oipc.oipcr;

import java.util.ArrayList;
import java.util.List;

public class OipcrResult implements OipcrIResult
{
    private static final int PASSED = 1;
    private static final int FAILED = 2;
    private static final int NOT_EXECUTED = 3;

    public static final OipcrResult PASSED_RESULT = new OipcrResult(PASSED);
    public static final OipcrResult FAILED_RESULT = new OipcrResult(FAILED);
    public static final OipcrResult NOT_EXECUTED_RESULT = new OipcrResult(NOT_EXECUTED);

    private int status;
    private List details = new ArrayList();
    private Exception cause;

    private OipcrResult(int status)
    {
        this.status = status;
    }

    /**
     * A result made of OipcrResultDetails: failed if any detail failed, else not executed if any
     * detail was not executed, else passed.
     */
    public OipcrResult(List details)
    {
        this.details = (details != null) ? details : new ArrayList();
        boolean failed = false;
        boolean notExecuted = false;
        for (int i = 0; i < this.details.size(); i++)
        {
            Object o = this.details.get(i);
            if (o instanceof OipcrResultDetails)
            {
                OipcrIResult r = ((OipcrResultDetails)o).getResult();
                if (r instanceof OipcrResult)
                {
                    failed = failed || ((OipcrResult)r).status == FAILED;
                    notExecuted = notExecuted || ((OipcrResult)r).status == NOT_EXECUTED;
                }
            }
        }
        this.status = failed ? FAILED : (notExecuted ? NOT_EXECUTED : PASSED);
    }

    public static OipcrResult getNotExecutedResult(Exception cause)
    {
        OipcrResult res = new OipcrResult(NOT_EXECUTED);
        res.cause = cause;
        return res;
    }

    /** PASSED_RESULT, FAILED_RESULT or NOT_EXECUTED_RESULT, whichever this result is. */
    public OipcrIResult getStatus()
    {
        if (status == PASSED)
        {
            return PASSED_RESULT;
        }
        return (status == FAILED) ? FAILED_RESULT : NOT_EXECUTED_RESULT;
    }

    public List getDetails()
    {
        return details;
    }

    /** Why the rule was not executed, or null. */
    public Exception getCause()
    {
        return cause;
    }
}
