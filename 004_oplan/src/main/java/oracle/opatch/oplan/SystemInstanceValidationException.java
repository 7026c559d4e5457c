/*
 * A runtime exception that carries the Validator involved, so a handler can query its results
 * through getValidator; each constructor stores that Validator as given.
 */
package oracle.opatch.oplan;

import oracle.osysmodel.utils.validator.Validator;

public class SystemInstanceValidationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    /**
     * May be null, since no constructor checks it.
     */
    private final Validator v;
    
    public SystemInstanceValidationException(Throwable throwable, Validator v)
    {
        super(throwable);
        this.v = v;
    }
    
    public SystemInstanceValidationException(String message, Throwable throwable, Validator v)
    {
        super(message, throwable);
        this.v = v;
    }
    
    public SystemInstanceValidationException(String message, Validator v)
    {
        super(message);
        this.v = v;
    }
    
    public Validator getValidator()
    {
        return this.v;
    }
}
