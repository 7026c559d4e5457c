package oracle.opatch.fmwpatchverbs;

/**
 *   This class holds the different String Constants used for the automation elements 
 *
 */
public class StringConstants
{
	/**
	 * These three values must equal the literals that getAutomationElementsByName compares
	 * against.
	 */
	public static final String LIFECYCLE_ACTION_EL = "LifecycleAction";

	public static final String DEPLOY_ACTION_EL = "DeployActions";

	public static final String INTERVIEW_EL = "Interview";

	public static final String SOA_COMPOSITE_CLASS = "SOAComposite";

	public static final String SOA_RB_CLASS = "SOAResourceBundle";

	public static final String BI_CLASS = "BI";

	public static final String IDM_CLASS = "IDM";

}
