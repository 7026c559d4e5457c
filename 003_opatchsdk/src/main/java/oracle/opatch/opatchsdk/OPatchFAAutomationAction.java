package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.opatch.OPatchEnv;
import oracle.opatch.fmwpatchverbs.AutomationElement;

/*
 * This class is an extension of the OPatchAutomationAction class for FA based artifacts
 */
public class OPatchFAAutomationAction extends OPatchAutomationAction
		implements Cloneable {

	/*
	 * The artifact element, which describes the artifact to be operated
	 * The list of interview elements
	 * Common Oracle Home path
	 * Oracle Home path
	 * isdryrun flag
	 */
	protected AutomationElement ael = null;
	private String commonHome = "";
	private boolean isBound = false;
	private boolean isOK = true;
	private boolean isDryRun = false;
	private String oracleHomePath = "";
	private String logFile = "";
	private OPatchPatch wrapperPatch = null;
	private FAExecutionContext faContext = null;
	private OPatchStepOperation failedPrereqStep = null;
	private OPatchStepOperation failedClosingStep = null;
	protected OPatchInterviewAction[] interviewElements = new OPatchInterviewAction[0];
	protected static String execLog = "";
	protected static String configLog = "";
	private OPatchFAOperation prereqOperation = null;
	private String execLogFile = "";
	private String configLogFile = "";
	private boolean displayLogFile = true;

	protected OPatchFAAutomationAction() {
	}

	protected OPatchFAAutomationAction(AutomationElement auto_el) {
		this.ael = auto_el;
	}

	protected void setCommonComponentsHome(String commonHome) {
		this.commonHome = commonHome;
	}

	protected String getCommonComponentsHome() {
		return this.commonHome;
	}

	/**
	 * @return The Oracle Home path
	 */
	protected String getOracleHome() {
		return this.oracleHomePath;
	}

	protected void setExecLogFile(String logFile) {
		this.execLogFile = logFile;
	}

	protected void setConfigLogFile(String logFile) {
		this.configLogFile = logFile;
	}

	protected void setPrereqOperation(OPatchFAOperation operation) {
		this.prereqOperation = operation;
	}

	protected OPatchFAOperation getLastSetPrereqOperation() {
		return this.prereqOperation;
	}

	protected void setDisplayLogFile(boolean display) {
		this.displayLogFile = display;
	}

	protected boolean getDisplayLogFile() {
		return this.displayLogFile;
	}

	public void setInterviewList(OPatchInterviewAction interviewElements[]) {
		this.interviewElements = interviewElements;
	}

	public OPatchInterviewAction[] getInterviewElements() {
		return this.interviewElements;
	}

	/**
	 * Builds a Properties snapshot keyed by each interview element's key, holding its current
	 * default value. Duplicate keys keep the last element's value, and a null key or value throws
	 * from Properties.setProperty.
	 */
	protected Properties getInterviewProperties() {
		Properties p = new Properties();

		for (int i = 0; i < this.interviewElements.length; i++) {
			String key = this.interviewElements[i].getKey();
			String value = this.interviewElements[i].getDefaultValue();
			p.setProperty(key, value);
		}
		return p;
	}

	/**
	 * Matching is by identity, not equals, so a clone of an interview element is rejected. Clones
	 * made by clone() belong only to the cloned action.
	 */
	public void setInterviewValue(OPatchInterviewAction interAction,
			String value) throws OPatchException {
		for (int i = 0; i < this.interviewElements.length; i++) {
			if (interAction == this.interviewElements[i]) {
				this.interviewElements[i].setDefaultValue(value);
				return;
			}
		}
		throw new OPatchException(
				"The input interview object is not part of the interview elements set in the artifact list by OPatch.");
	}

	/**
	 * Returns the location of the execution log file, or an empty string if
	 * none was set.
	 * 
	 * @return path to execution log file
	 */
	public String getExecLogFile() {
		return this.execLogFile;
	}

	/**
	 * Returns the location of the config log file, or an empty string if none
	 * was set.
	 * 
	 * @return path to config log file
	 */
	public String getConfigLogFile() {
		return this.configLogFile;
	}

	/**
	 * Returns the location of the logfile
	 * 
	 * @return path to the last operated log file
	 */
	public String getLastOperatedLogFile() {
		return this.logFile;
	}

	/**
	 * 
	 * @return The last passed patch object to the action
	 */
	protected OPatchPatch getWrapperPatch() {
		return this.wrapperPatch;
	}

	/**
	 * Set the Oracle Home path for this action
	 * 
	 * @param oh
	 */
	protected void setOracleHomePath(String oh) {
		// A null path is stored as an empty string, so getOracleHome() never returns null after
		// this call.
		if (oh == null)
			oh = "";
		this.oracleHomePath = oh;
	}

	/**
	 * Sets the failed prereq step during an operation.
	 * 
	 * @param step
	 *            - the failing step
	 */
	protected void setFailedPrereqStep(OPatchStepOperation step) {
		this.failedPrereqStep = step;
	}

	/**
	 * Sets the failed closing step during an operation.
	 * 
	 * @param step
	 *            - the failing step
	 */
	protected void setFailedClosingStep(OPatchStepOperation step) {
		this.failedClosingStep = step;
	}

	/**
	 * @return the failed prereq step during an operation.
	 */
	public OPatchStepOperation getFailedPrereqStep() {
		return this.failedPrereqStep;
	}

	/**
	 * @return the failed closing step during an operation.
	 */
	public OPatchStepOperation getFailedClosingStep() {
		return this.failedClosingStep;
	}

	protected boolean isDryRun() {
		return this.isDryRun;
	}

	protected void setDryRun(boolean in) {
		this.isDryRun = in;
	}

	public boolean isOK() {
		return this.isOK;
	}

	protected void setOK(boolean in) {
		this.isOK = in;
	}

	public void setLogFile(String logFile) {
		// A null log file is stored as an empty string, so getLastOperatedLogFile() never returns
		// null after this call.
		if (logFile == null) {
			logFile = "";
		}
		this.logFile = logFile;
	}

	/**
	 * Sets the wrapperPatch object after it is built up.
	 * 
	 * @param wrapperPatch
	 */
	protected void setWrapperPatch(OPatchPatch wrapperPatch) {
		this.wrapperPatch = wrapperPatch;
	}

	/**
	 * Sets the FA execution context to be used at the time of replay
	 * 
	 * @param faContext
	 */
	protected void setOperatingFAContext(FAExecutionContext faContext) {
		this.faContext = faContext;
	}

	/**
	 * @return the FA execution context
	 */
	protected FAExecutionContext getOperatingFAContext() {
		return this.faContext;
	}

	/**
	 * Constructs the map to be used for the FA EndPoint Model
	 * 
	 * @return Map - to be used to set up the FA endpoint model
	 */
	protected Map constructMap() {
		// The wrapper patch must be set before this is called, because getCookedPatchID() is
		// dereferenced without a null check.
		Map env = new HashMap();
		String tempLoc = OPatchEnv.getPatchStorageDirectoryPath(
				this.oracleHomePath, this.wrapperPatch.getCookedPatchID());

		// ensure that the tempLoc exists
		if (tempLoc != null) {
			File f = new File(tempLoc);
			// Creates the directory when it is missing so the work location put in the map exists.
			// The result of mkdirs() is not checked.
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		env.put(OPatchSDKStringConstants.TEMP_WORK_LOCATION, tempLoc);
		env.put(OPatchSDKStringConstants.PATCH_ID,
				this.wrapperPatch.getPatchLanguageId());
		env.put("OPatch.ORACLE_HOME",
				this.getOracleHome());
		// A dry run deploys from the "files" directory under the patch location, while a real run
		// deploys relative to the Oracle Home.
		if (this.isDryRun()) {
			env.put(
					"OPatch.RELATIVE_DEPLOY_PATH",
					this.wrapperPatch.getPatchLocation() + File.separator
							+ "files");
		} else {
			env.put(
					"OPatch.RELATIVE_DEPLOY_PATH",
					this.getOracleHome());
		}
		return env;
	}

	/**
	 * @return if this arifact was bound to a specific config instance or not
	 */
	public boolean isArtifactBoundtoConfigInstance() {
		return this.isBound;
	}

	protected void setBoundToConfigInstance(boolean isBound) {
		this.isBound = isBound;
	}

	public String toString() {
		return "";
	}

	@Override
	public Object clone() {
		// The shallow super.clone() copies every field. The lines below normalize both home paths
		// and give the copy its own cloned interview elements. The wrapper patch and FA context
		// stay shared with the original.
		OPatchFAAutomationAction faAction = (OPatchFAAutomationAction) super
				.clone();
		faAction.oracleHomePath = (OPatchUtils.norm(this.oracleHomePath));
		faAction.commonHome = OPatchUtils.norm(this.commonHome);
		faAction.wrapperPatch = this.wrapperPatch;
		faAction.isDryRun = this.isDryRun;
		faAction.faContext = this.faContext;
		OPatchInterviewAction myElements[] = new OPatchInterviewAction[this.interviewElements.length];
		for (int i = 0; i < myElements.length; i++) {
			myElements[i] = (OPatchInterviewAction) this.interviewElements[i]
					.clone();
		}
		// The new array keeps the original's order, so index i in both actions refers to matching
		// elements.
		faAction.setInterviewList(myElements);
		return faAction;
	}
}
