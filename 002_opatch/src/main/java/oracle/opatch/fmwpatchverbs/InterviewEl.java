/*
 * Holds one interview question from the parsed file: the question text, the key its answer is
 * stored under, a default value, and whether the answer is masked and required. ParserObject reads
 * the key, the default and the required flag to build its key lists and its Properties of
 * defaults.
 */
package oracle.opatch.fmwpatchverbs;

/**
 * InterviewEl represents the internal representation of the &lt;Interview&gt; element in the automation.xml file.
 */
public class InterviewEl extends AutomationElement implements Cloneable
{
	//store the data in these elements
	private String key          = "";
	/**
	 * Whether the answer should be hidden when entered; false unless setMaskValue(true) is called.
	 */
	private boolean mask        = false;
	/**
	 * Used by ParserObject.getInterviewList as the value for this key; stays "" if never set.
	 */
	private String defaultValue = "";
	private String question     = ""; 
	/**
	 * Decides whether ParserObject.getRequiredInterviewKeys includes this key.
	 */
	private boolean isRequired  = false;

	public InterviewEl()
	{
	}

	public void setMaskValue(boolean val)
	{
		mask = val;
	}

	public void setQuestionValue(String question)
	{
		this.question = question; 
	}

	public void setKeyValue(String key)
	{
		this.key = key;
	}

	public void setDefaultValue(String def)
	{
		this.defaultValue = def;
	}
		
	public void setRequiredValue(boolean required)
	{
		isRequired = required;
	}

	public boolean getMaskValue()
	{
		return mask;
	}

	public String getQuestionValue()
	{
		return question;
	}

	public String getKeyValue()
	{
		return key;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}
		
	public boolean getRequiredValue()
	{
		return isRequired;
	}
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer("");
		buff.append("[Interview Element: ");
		buff.append("Question -> " + getQuestionValue() + ",");
		buff.append("Mask -> " + getMaskValue() + ",");
		buff.append("Key -> " + getKeyValue() + ",");
		buff.append("Default Value -> " + getDefaultValue() + ",");
		buff.append("Required -> " + getRequiredValue() + "]");
		return buff.toString();
	}

	public Object clone()
	{
		InterviewEl myInter = (InterviewEl) super.clone();
		
		myInter.defaultValue       = new String(this.defaultValue);
		myInter.isRequired         = this.isRequired;
		myInter.mask               = this.mask;
		// Strings are immutable, so sharing the key by reference behaves the same as the copies
		// made for the other string fields.
		myInter.key                = this.key;
		myInter.question           = new String(this.question);
		
		return myInter;
	}
}
