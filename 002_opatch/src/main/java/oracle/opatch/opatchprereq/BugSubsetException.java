/*
 * Checked exception that carries only a message, with no other state.
 */
package oracle.opatch.opatchprereq;

public class BugSubsetException extends Exception {
    public BugSubsetException(String s) {
        super(s);
    }
}
