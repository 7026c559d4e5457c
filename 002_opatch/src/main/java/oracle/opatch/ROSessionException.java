/*
 * Unchecked exception with just a message; it offers no constructor taking a cause.
 */
package oracle.opatch;

public class ROSessionException extends RuntimeException {
    public ROSessionException(String s) {
        super(s);
    }
}
