/*
 * Checked exception that carries only a message, with no other state.
 */
package oracle.opatch.opatchprereq;

public class BugConflictException extends Exception {
    public BugConflictException(String s) {
        super(s);
    }
}
