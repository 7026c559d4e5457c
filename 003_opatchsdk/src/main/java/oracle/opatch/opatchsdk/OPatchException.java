package oracle.opatch.opatchsdk;

/**
 * This class represents the exception being thrown during patching operation
 */
public class OPatchException extends Exception {
    /**
     * Both fields start as empty strings, so getErrorCode never returns null unless null is passed
     * to the two-argument constructor.
     */
    private String code = "";
    private String message = "";

    /**
     * Construct a OPatchException with the specified error code and error message (including the root cause
     * information if any)
     *
     * @param code The error code
     * @param message The exception message
     */
    protected OPatchException(String code, String message) {
        // No message is passed to Exception. getMessage is overridden to return the stored field
        // instead.
        super();
        this.code  = code;
        this.message = message;
    }

    /**
     * Construct a OPatchException with the specified error message (including the root cause information if any)
     *
     * @param message The exception message
     */
    protected OPatchException(String message) {
        super();
        this.message = message;
    }

    /**
     * Get the error code of this OPatchExcepiton object
     *
     * @return the error code.
     */
    public String getErrorCode() {
        return code;
    }

    /**
     * Get the string presentation of this OPatchException object
     *
     * @return the exception message
     */
    public String getMessage() {
        // Wrapping code elsewhere passes another exception's getMessage here, which can be null.
        return message;
    }
}
