// Stand-in for the installer's prerequisite rules engine (not available): thrown when no builder is known for a knowledge source.
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownBuilderException extends Exception
{
    public OipckUnknownBuilderException(String message)
    {
        super(message);
    }
}
