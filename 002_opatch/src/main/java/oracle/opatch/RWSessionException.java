/*
 * Runtime exception carrying only a message string; callers need no throws clause.
 */
package oracle.opatch;

public class RWSessionException extends RuntimeException {
    public RWSessionException(String s) {
        super(s);
    }
}
