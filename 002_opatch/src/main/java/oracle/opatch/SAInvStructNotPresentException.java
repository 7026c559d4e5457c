/*
 * A checked exception that carries only the message given to its constructor.
 */
package oracle.opatch;

public class SAInvStructNotPresentException extends Exception {
    public SAInvStructNotPresentException(String s) {
        super(s);
    }
}
