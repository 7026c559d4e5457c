// Stand-in for the application server's management API (not available): thrown by the edit service when the pending changes failed validation on save.
package weblogic.management.mbeanservers.edit;

public class ValidationException extends Exception
{
    public ValidationException()
    {
        super();
    }

    public ValidationException(String message)
    {
        super(message);
    }
}
