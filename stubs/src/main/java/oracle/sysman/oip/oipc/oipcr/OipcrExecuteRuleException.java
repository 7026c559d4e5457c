// Stand-in for the installer's prerequisite rules engine (not available): a rule could not be executed; carries
// the message id and its text.
package oracle.sysman.oip.oipc.oipcr;

public class OipcrExecuteRuleException extends Exception
{
    private String id;

    public OipcrExecuteRuleException(String id, String message)
    {
        super(message);
        this.id = id;
    }

    public String getID()
    {
        return id;
    }
}
