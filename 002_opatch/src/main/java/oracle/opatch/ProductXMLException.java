/*
 * Unchecked exception holding only a message, so throwers need not declare it.
 */
package oracle.opatch;

public class ProductXMLException extends RuntimeException {
    public ProductXMLException(String s) {
        super(s);
    }
}
