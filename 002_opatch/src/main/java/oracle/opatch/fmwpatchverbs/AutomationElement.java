package oracle.opatch.fmwpatchverbs;

/**
 * AutomationElement is the base class for all automation elements.
 * An automation element represents the parsed form of the elements in the automation.xml file.
 *
 */
public class AutomationElement implements Cloneable
{
	/**
	 * Protected so that only subclasses create elements; each one stands for a parsed
	 * automation.xml element.
	 */
	protected AutomationElement()
	{
 	}

	/**
	 * This is a shallow field copy. Subclasses call it first and then replace the arrays and lists
	 * they hold.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen, this class implements Cloneable
			throw new InternalError(e.toString());
		}
	}
}
