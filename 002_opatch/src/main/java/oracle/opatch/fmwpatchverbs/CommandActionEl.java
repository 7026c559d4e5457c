/*
 * Holds one command action: a script path, its parameters and whether it runs as root. The
 * constructor fills all three from parsed values, setters can replace them, and clone gives a copy
 * whose parameter array is separate from the original's.
 */
package oracle.opatch.fmwpatchverbs;

import java.util.List;

/**
 *  This represents the internal representation of a command action element in the automation.xml file
 *
 */
public class CommandActionEl extends AutomationElement implements Cloneable
{
	private boolean  runAsRoot  = false;
	private String   scriptPath = "";
	private String[] listOfParams = new String[0];

	/**
	 * Prevent the default constructor from being used 
	 */
	private CommandActionEl()
	{
	}

	public CommandActionEl(String runRootStr, String completeScriptPath, List parameters)
	{
		// Only the value "root", in any letter case such as "ROOT", selects root; any other string
		// leaves runAsRoot false, and a null string throws NullPointerException.
		if(runRootStr.equalsIgnoreCase("root"))
			runAsRoot = true;
		
		scriptPath = completeScriptPath;

		// A null or empty list keeps the zero-length default array.
		if(parameters == null ||parameters.size() == 0)
			;
		else
		{
			listOfParams = new String[parameters.size()];
			// Every list element must be a String, or toArray throws ArrayStoreException.
			parameters.toArray(listOfParams);
		}
	}

	public void setRunAsRoot()
	{
		runAsRoot = true;
	}
	
	public void setRunAsNonRootUser()
	{
		runAsRoot = false;
	}

	public void setScriptPath(String scriptPath)
	{
		this.scriptPath = scriptPath;
	}
	
	public void setListOfParams( String[] listOfParams)
	{
		this.listOfParams = listOfParams;
	}

	public boolean isRunAsRoot()
	{
		return runAsRoot;
	}

	public String getCompleteScriptPath()
	{
		return scriptPath;
	}

	public String[] getListOfParameters()
	{
		return listOfParams;
	}
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer("");
		buff.append("[Command Action Element: ");
		buff.append("Run As Root -> " + this.isRunAsRoot() + ",");
		buff.append("Script -> " + this.getCompleteScriptPath() + ",");
		
		StringBuffer params = new StringBuffer();

		// Joins the parameters with single spaces and no trailing space, so {"-a", "b"} prints as
		// "-a b".
		for(int i = 0; i < listOfParams.length; i++)
		{
			params.append(listOfParams[i]);
			
			if(i != (listOfParams.length -1))
				params.append(" ");
		}

		buff.append("List of parameters -> \"" + params.toString() + "\"]");
		return buff.toString();
	}

	public Object clone()
	{
		CommandActionEl c1 = (CommandActionEl)super.clone();		

		c1.scriptPath = this.scriptPath;
		c1.runAsRoot = this.runAsRoot;
		
		// Copies the array element by element, so setListOfParams on the clone leaves the original
		// unchanged; a null array becomes an empty one in the clone.
		if(this.listOfParams == null)
			c1.listOfParams = new String[0];
		else
		{
			c1.listOfParams = new String[this.listOfParams.length];

			for(int i = 0; i < c1.listOfParams.length; i++)
				c1.listOfParams[i] = this.listOfParams[i];
		}
		
		return c1;
	}

}
