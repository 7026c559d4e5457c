package oracle.osysmodel.driver.crs.productdriver;

/**
 * All generic {@link oracle.osysmodel.driver.crs.productdriver.ProductDriver} exceptions, including those wrapped
 * from product APIs or methods, are thrown as an instance or derivation of this Exception.
 * <ul><strong>Things to keep in mind when wrapping Exceptions or passing abstract error conditions</strong><br/>
 * <li>Do not mask the origin of the Exception if it exists. At the very least include
 * a <em>descriptive message</em> on any and every Exception that should tell future developers what happened.</li></ul>
 */

public class ProductDriverException extends RuntimeException{


        /**
         * The type classifies the failure for callers; constructors that take no type leave it as
         * Unknown.
         */
        public enum Type {Unknown,
                           IncompatibleProductVersion,
                           ConfigurationNotSupported,
                           ProductApiException,
                           InvalidConfiguration,
                           UnableToCollectKnownInformation};
        /**
         * Defaulting here means getType never returns null, except when a constructor is
         * explicitly passed a null type.
         */
        private Type type = Type.Unknown;

        /**
         * Construct an Exception for the given <code>cause</code>.
         *
         * @param cause the underlying cause
         */
        public ProductDriverException(java.lang.Throwable cause)   {
            // Type stays Unknown, and the message is taken from the cause.
            super(cause);

        }

        /**
         * Construct an Exception for the given <code>cause</code> and with the given
         * {@link oracle.osysmodel.driver.crs.productdriver.ProductDriverException.Type}
         *
         * @param cause the underlying cause
         * @param type {@link oracle.osysmodel.driver.crs.productdriver.ProductDriverException.Type} indicating the
         * kind of Exception
         */
        public ProductDriverException(java.lang.Throwable cause,Type type)   {
        super(cause);
            this.type = type;
        }
        /**
         * Constructs a ProductDriverException with the specified detail message and cause.
         *
         * @param message the detail message
         * @param cause the underlying cause
         */
        public ProductDriverException(String message, Throwable cause) {
            // Type stays Unknown even though a cause is given.
            super(message,cause);

        }

        /**
         * Construct an Exception with the given <code>message</code> and with the given
         * {@link oracle.osysmodel.driver.crs.productdriver.ProductDriverException.Type}
         *
         * @param message the detail message
         * @param type {@link oracle.osysmodel.driver.crs.productdriver.ProductDriverException.Type} indicating the
         * kind of Exception
         */
        public ProductDriverException(String message, Throwable cause, Type type) {
            // Preferred when wrapping an exception: it keeps the origin and a message, and records
            // a classification.
            super(message,cause);
            this.type = type;

        }

        /**
         * Construct a ProductDriverException with the given <code>message</code> and set
         * {@link ProductDriverException.Type} to {@link ProductDriverException.Type#Unknown}
         *
         * @param message the detail message
         */
        public ProductDriverException(String message) {
            super(message);
        }

        /**
         * Construct a ProductDriverException with the given <code>message</code> and set
         * {@link ProductDriverException.Type} to that of the given <code>type</code>
         *
         * @param message the detail message
         * @param type {@link oracle.osysmodel.driver.crs.productdriver.ProductDriverException.Type} indicating the
         * kind of Exception
         */
        public ProductDriverException(String message, Type type) {
            // Use when there is no underlying exception, such as output that does not match the
            // expected format.
            super(message);
            this.type = type;
        }

        /**
         * Construct a ProductDriverException with no message and set
         * {@link ProductDriverException.Type} to {@link ProductDriverException.Type#Unknown}
         */
        public ProductDriverException(){
            super();
        }

        public Type getType(){
            return this.type;
        }

    }
