package oracle.opatch.opatchsdk;

/**
 * This class represents the exception occured during the deploy process.
 */
public class OPatchDeployException extends OPatchException {

     /**
     * Construct a OPatchDeployException with the specified error code and error message (including the root cause
     * information if any)
     *
     * @param code The error code
     * @param message The error message
     */
    protected OPatchDeployException(String code, String message) {
        // The code is kept as given. The one-argument constructor leaves it as an empty string
        // instead.
        super(code,message);
    }

    /**
     * Construct a OPatchDeployException with the specified error message(including the root cause information if any)
     *
     * @param message The error message
     */
    protected OPatchDeployException(String message) {
        super(message);
    }
}
