package oracle.opatch.oplan.oplan;

import oracle.opatch.oplan.OPlanException;
import oracle.opatch.oplan.util.OPlanBundle;

/**
 * An error the user can act on. The message is the bundle text of the key, formatted with the
 * arguments.
 */
public class OPlanUserException extends OPlanException
{
    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] args;

    public OPlanUserException(String key, Object... args)
    {
        // The key is also handed to the superclass as the raw message. The formatted text comes
        // only from getLocalizedMessage.
        super(key);
        this.key = key;
        this.args = args;
    }

    public OPlanUserException(Throwable cause, String key, Object... args)
    {
        super(key, cause);
        this.key = key;
        this.args = args;
    }

    @Override
    public String getLocalizedMessage()
    {
        // The bundle text is looked up and formatted each time the message is asked for, not at
        // construction.
        return OPlanBundle.getMessage(OPlanUserException.class, key, args);
    }
}
