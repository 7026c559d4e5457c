/*
 * Collects the elements parsed from automation.xml into four lists by kind, lifecycle, deploy,
 * interview and command, filled through the add methods in parse order. Readers get them back as
 * arrays, either all together through getListOfElements or one kind through
 * getAutomationElementsByName, and the interview methods turn the interview elements into key
 * lists or a Properties of defaults. The lists are created once in the constructor and never
 * cleared, so adding the same element twice stores it twice.
 */
package oracle.opatch.fmwpatchverbs;

import java.util.ArrayList;
import java.util.Properties;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The class represents an in-memory representation of the document. 
 */
public class ParserObject 
{
	protected ArrayList lifeCycleActionElements = null;

	protected ArrayList deployActionElements = null;

	protected ArrayList interviewElements = null;

	protected ArrayList cmdActionElements = null;
	
	public ParserObject()
	{
	    lifeCycleActionElements = new ArrayList();
		deployActionElements    = new ArrayList();
		interviewElements       = new ArrayList();
		cmdActionElements       = new ArrayList();
	}

	public void addLifeCycleActionElement(LifecycleActionEl lel)
	{
		lifeCycleActionElements.add(lel);
	}

	public void addDeployActionElement(DeployActionEl dael)
	{
		deployActionElements.add(dael);
	}

	public void addInterviewElement(InterviewEl iel)
	{
		interviewElements.add(iel);
	}

	public void addCommandActionElement(CommandActionEl cel)
	{
		cmdActionElements.add(cel);
	}

	/**
	 * Returns one array with all lifecycle elements first, then deploy, interview and command
	 * elements, each kind in the order it was added; with nothing added the array is empty.
	 */
	public AutomationElement[] getListOfElements() throws Exception
	{
		ArrayList           elems       = new ArrayList();
		AutomationElement[] allElements = new AutomationElement[0];

		if(lifeCycleActionElements.size() > 0)
			elems.addAll(lifeCycleActionElements);
		if(deployActionElements.size() > 0)
			elems.addAll(deployActionElements);
		if(interviewElements.size() > 0)
			elems.addAll(interviewElements);
		if(cmdActionElements.size() > 0)
			elems.addAll(cmdActionElements);

		allElements = (AutomationElement[]) elems.toArray(new AutomationElement[elems.size()]);
		return allElements;
	}

	public String[] getAllInterviewKeys() throws RuntimeException
	{
		String[] allKeys = new String[0];
		ArrayList keys = new ArrayList();
		
		try
		{
			AutomationElement[] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
		
			if(ae == null)
				return allKeys;
			
			if (ae.length == 0)
				return allKeys;
			
			// Keys come out in the order the interview elements were added, and duplicate keys are
			// kept.
			for (int i = 0; i < ae.length; i++)
			{
				if(ae[i] instanceof InterviewEl)
				{
					InterviewEl ie = (InterviewEl)ae[i];
					keys.add(ie.getKeyValue());
				}
			}
		}
		catch (Exception e)
		{
			OLogger.printStackTrace(e);
			throw new RuntimeException("Unable to get interview list (keys) from 'automation.xml' file.\n" +
									   e.getMessage());
		}

		allKeys = new String[keys.size()];
		keys.toArray(allKeys);
		return allKeys;
	}

	public String[] getRequiredInterviewKeys() throws RuntimeException
	{
		String[] requiredKeys = new String[0];
		ArrayList keys = new ArrayList();
		
		try
		{
			AutomationElement[] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
		
			if(ae == null)
				return requiredKeys;
			
			if (ae.length == 0)
				return requiredKeys;
			
			for (int i = 0; i < ae.length; i++)
			{
				if(ae[i] instanceof InterviewEl)
				{
					InterviewEl ie = (InterviewEl)ae[i];
					// Only elements whose required flag is true contribute; their order and any
					// duplicates are kept.
					if(ie.getRequiredValue())
						keys.add(ie.getKeyValue());
				}
			}
		}
		catch (Exception e)
		{
			OLogger.printStackTrace(e);
			throw new RuntimeException("Unable to get interview list (keys) from 'automation.xml' file.\n" +
									   e.getMessage());
		}

		requiredKeys = new String[keys.size()];
		keys.toArray(requiredKeys);
		return requiredKeys;
	}
	
	public Properties getInterviewList() throws RuntimeException
	{
		try
		{
			AutomationElement[] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
		
			// With no interview elements this returns null, not an empty Properties, so callers
			// must check for null.
			if(ae == null)
				return null;
			
			if (ae.length == 0)
				return null;

			
			Properties p = new Properties();

			for (int i = 0; i < ae.length; i++)
			{
				if(ae[i] instanceof InterviewEl)
				{
					InterviewEl ie = (InterviewEl)ae[i];
					String key     = ie.getKeyValue();
					String value   = ie.getDefaultValue();
					// A repeated key overwrites the earlier one: keys "port" with defaults "7001"
					// then "7002" leave "7002". A null key or default makes setProperty throw
					// NullPointerException, which the catch below rethrows as a RuntimeException.
					p.setProperty(key, value);
				}
			}

			return p;
		}
		catch (Exception e)
		{
			OLogger.printStackTrace(e);
			throw new RuntimeException("Unable to get interview list from 'automation.xml' file.\n" +
									   e.getMessage());
		}
	}

	/**
	 * This function return a list of elements given the name of the element.
	 * Valid value are LifecycleAction, DeployActions, Interview
	 */
	public AutomationElement[] getAutomationElementsByName(String name)
	{
		AutomationElement[] elements = new AutomationElement[0];
		ArrayList elArr = new ArrayList();
		
		// Matches the exact, case-sensitive names held in StringConstants; any other name,
		// including one for command actions, gives an empty array, and a null name throws
		// NullPointerException.
		if(name.equals("LifecycleAction"))
			elArr = lifeCycleActionElements;
		else if(name.equals("DeployActions"))
			elArr = deployActionElements;
		else if(name.equals("Interview"))
			elArr = interviewElements;
		
		elements = new AutomationElement[elArr.size()];
		// The array is new, but it holds the same element objects as the list, so changing an
		// element through it changes the stored element.
		elArr.toArray(elements);
		return elements;
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer(" List of automation elements:\n");
		
		try
		{
			AutomationElement[] ae = this.getListOfElements();

			// A parser with no elements prints as "" rather than as the heading alone.
			if(ae == null || ae.length == 0)
				return "";
			
			for(int i = 0; i < ae.length; i++)
			{
				if(ae[i] instanceof DeployActionEl)
				{
					DeployActionEl da = (DeployActionEl) ae[i];
					buff.append(da.toString());
					buff.append("\n");
				}

				if(ae[i] instanceof LifecycleActionEl)
				{
					LifecycleActionEl lc = (LifecycleActionEl) ae[i];
					buff.append(lc.toString());
					buff.append("\n");
				}

				if(ae[i] instanceof InterviewEl)
				{
					InterviewEl inter = (InterviewEl) ae[i];
					buff.append(inter.toString());
					buff.append("\n");
				}

				if(ae[i] instanceof CommandActionEl)
				{
					CommandActionEl cAction = (CommandActionEl) ae[i];
					buff.append(cAction.toString());
					buff.append("\n");
				}
			}
		}
		catch (Exception e)
		{
			// The exception is not rethrown; its message is appended after whatever text was
			// already built.
			buff.append(e.getMessage());
		}

		return buff.toString();
	}
	
}
