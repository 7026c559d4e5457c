/*
 * Checked exception that carries only a message, with no other state.
 */
package oracle.opatch.opatchprereq;

public class BugSupersetException extends Exception {
    public BugSupersetException(String s) {
        super(s);
    }
}
