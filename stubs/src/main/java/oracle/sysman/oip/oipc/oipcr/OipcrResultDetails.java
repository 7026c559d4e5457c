// Stand-in for the installer's prerequisite rules engine (not available): one detail of a rule's result: the
// messages, and the result they stand for.
package oracle.sysman.oip.oipc.oipcr;

import java.util.Vector;

public class OipcrResultDetails
{
    private Vector details;
    private Object source;
    private OipcrIResult result;

    /** source is what the detail was found on; it may be null. */
    public OipcrResultDetails(Vector details, Object source, OipcrIResult result)
    {
        this.details = details;
        this.source = source;
        this.result = result;
    }

    public Vector getDetails()
    {
        return details;
    }

    public OipcrIResult getResult()
    {
        return result;
    }
}
