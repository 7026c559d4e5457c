package oracle.opatch.system.automation;

/**
 * Thrown when an automation XML cannot be read or does not follow the automation schema.
 */
public class AutomationXMLValidationException extends Exception {

    public AutomationXMLValidationException(String message) {
        super(message);
    }

    /**
     * The JAXB exception is kept as the cause so that the parse error stays in the stack trace.
     */
    public AutomationXMLValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
