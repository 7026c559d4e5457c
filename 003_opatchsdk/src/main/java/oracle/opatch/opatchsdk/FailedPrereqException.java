/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package oracle.opatch.opatchsdk;

public class FailedPrereqException extends Exception
{
	public FailedPrereqException(String msg)
	{
		super(msg);
	}
}
