// Stand-in for the application server's management API (not available): thrown by the edit service when the edit lock was not obtained in time.
package weblogic.management.mbeanservers.edit;

public class EditTimedOutException extends Exception
{
    public EditTimedOutException()
    {
        super();
    }

    public EditTimedOutException(String message)
    {
        super(message);
    }
}
