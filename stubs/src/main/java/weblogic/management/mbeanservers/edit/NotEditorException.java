// Stand-in for the application server's management API (not available): thrown by the edit service when the caller does not hold the edit lock.
package weblogic.management.mbeanservers.edit;

public class NotEditorException extends Exception
{
    public NotEditorException()
    {
        super();
    }

    public NotEditorException(String message)
    {
        super(message);
    }
}
