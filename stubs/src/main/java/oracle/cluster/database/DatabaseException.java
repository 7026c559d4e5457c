// Stand-in for the cluster management library (not available): a plain cluster registry on this machine.
package oracle.cluster.database;

public class DatabaseException extends Exception
{
    public DatabaseException(String message)
    {
        super(message);
    }

    public DatabaseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
