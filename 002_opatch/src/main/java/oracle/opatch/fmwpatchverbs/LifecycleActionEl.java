/*
 * Holds one lifecycle action: an action type string and a list of application names it depends on,
 * added one at a time with addDependencyList. clone gives a copy with its own list.
 */
package oracle.opatch.fmwpatchverbs;

import java.util.ArrayList;

/**
 * LifecycleActionEl is the internal representation of the 
 * &lt;LifecycleAction&gt; element in the automation.xml file
 *
 */
public class LifecycleActionEl extends AutomationElement implements Cloneable
{
	protected ArrayList dependencyList = null;
	protected String actionType  = "";
	
	public LifecycleActionEl()
	{
		dependencyList = new ArrayList();
	}

	public void setLifeCycleActionType(String type)
	{
		actionType = type;
	}

	public String getLifeCycleActionType()
	{
		return actionType;
	}

	public void addDependencyList(String applName)
	{
		dependencyList.add(applName);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this object.
	 */
	public ArrayList getDependencyList()
	{
		return dependencyList;
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer("");
		buff.append("[Lifecycle Action: ActionType = " + this.actionType + "");
		buff.append(", Dependency List = " + dependencyList.toString() + "]");
		return buff.toString();
	}

	public Object clone()
	{
		LifecycleActionEl lcycle = (LifecycleActionEl) super.clone();
		lcycle.actionType = new String(this.actionType);
		
		// A new list holding the same String elements, so adding to the clone's list leaves the
		// original's list unchanged.
		ArrayList myDependencyList = new ArrayList(this.dependencyList);
		lcycle.dependencyList = myDependencyList;
		
		return lcycle;
	}
}
