// Stand-in for the installer's prerequisite rules engine (not available): thrown when no knowledge source has the asked name.
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownKnowledgeSourceException extends Exception
{
    public OipckUnknownKnowledgeSourceException(String message)
    {
        super(message);
    }
}
