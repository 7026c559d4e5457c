/*
 * Checked exception that carries only a message, with no other state.
 */
package oracle.opatch.opatchprereq;

public class GenericConflictException extends Exception {
    public GenericConflictException(String s) {
        super(s);
    }
}
