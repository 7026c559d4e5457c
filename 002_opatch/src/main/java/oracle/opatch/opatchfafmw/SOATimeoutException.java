package oracle.opatch.opatchfafmw;

/**
 * Thrown when the SOA deployer gives no answer (response code -1) to a deploy request. The code
 * is kept in the message, after the deployer's own text.
 */
public class SOATimeoutException extends Exception
{
    public SOATimeoutException(int code, String message)
    {
        // Message "no reply" with code -1 gives "no reply [response code -1]".
        super(message + " [response code " + code + "]");
    }
}
