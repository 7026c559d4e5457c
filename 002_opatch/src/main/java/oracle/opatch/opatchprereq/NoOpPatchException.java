/*
 * Checked exception that carries only a message, with no other state.
 */
package oracle.opatch.opatchprereq;

public class NoOpPatchException extends Exception {
    public NoOpPatchException(String s) {
        super(s);
    }
}
