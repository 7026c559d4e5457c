// Stand-in for the installer's prerequisite rules engine (not available): thrown when a knowledge source failed to give its data.
package oracle.sysman.oip.oipc.oipck;

public class OipckKnowledgeSourceException extends Exception
{
    public OipckKnowledgeSourceException(String message)
    {
        super(message);
    }
}
