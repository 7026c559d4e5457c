/*
 * Signals that two configurations could not be compared, as when getKey cannot read an annotated
 * getter.
 */
package oracle.osysmodel.utils.configdiff;

/**
 * Two configurations could not be compared.
 */
public class ConfigDiffException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConfigDiffException(String message)
    {
        super(message);
    }

    public ConfigDiffException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
