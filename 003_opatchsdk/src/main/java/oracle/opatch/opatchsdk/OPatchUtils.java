/*
 * Static helpers for the patching SDK. They compare file offsets under an Oracle home, turn patch
 * and name/version objects into the opatchext and string-table shapes, and check whether a patch
 * is applied or an artifact was copied. They also wrap OPatchSDK home locking and log setup so
 * every Throwable surfaces as OPatchException, and write execution and configuration contexts to
 * per-action log files. Other helpers update the shared config context from OPatchFATarget and
 * validate end point instances. Console silencing keeps its state in the two static stream fields,
 * so disableConsoleOutput and enableConsoleOutput must be called as a pair.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.fafmw.NodeManager;
import model.fafmw.SOAResourceBundle;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import model.fafmw.WLServer;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchext.FileInfo;
import oracle.opatch.opatchfafmw.OPatchFAStepErrorCode;
import oracle.opatch.opatchfafmw.OPatchStepAdapter;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * Holds only static members; the private constructor stops instances from being made.
 */
final class OPatchUtils {
	
	private OPatchUtils() {
		
	}

	/**
	 * Joins each offset to oracleHomePath with the platform separator and compares canonical
	 * paths, so "lib/../lib/a.jar" and "lib/a.jar" under the same home compare equal. An
	 * IOException or SecurityException while resolving prints its trace and yields false, so a
	 * failed resolution reads as "different files".
	 */
	protected static boolean compareFileOffsets(String offset1, String offset2, String oracleHomePath) {
		StringBuffer filePath1 = new StringBuffer(oracleHomePath);
		StringBuffer filePath2 = new StringBuffer(oracleHomePath);

		filePath1.append(File.separator).append(offset1);
		filePath2.append(File.separator).append(offset2);

		try {
			File f1 = new File(filePath1.toString());
			File f2 = new File(filePath2.toString());

			String fcPath1 = f1.getCanonicalPath();
			String fcPath2 = f2.getCanonicalPath();
			if (!fcPath1.equals(fcPath2)) {
				return false;
			}
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} catch (SecurityException se) {
			se.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds one opatchext.Patch per input patch, in the same order. Each carries the language id,
	 * the bug IDs, the overlay IDs and one Component per affected component. A Component's
	 * FileInfo array holds the relative child path of every action returned for that component.
	 */
	static oracle.opatch.opatchext.Patch[] getExtPatch(
			OPatchPatch patches[]) throws OPatchException {
		oracle.opatch.opatchext.Patch pa[] = new oracle.opatch.opatchext.Patch[patches.length];

		for (int i = 0; i < patches.length; i++) {
			// The bug and component arrays must be non-null; their lengths size the arrays built
			// below.
			OPatchBug b[] = patches[i].getBugs();
			String[] overlay = patches[i].getOverLayPatchIDs();
			OPatchComponent c[] = patches[i].getComponentsAffected();
			// prepare for ext.Patch
			String bugFixes[] = new String[b.length];
			for (int j = 0; j < bugFixes.length; j++) {
				bugFixes[j] = b[j].getBugID();
			}

			oracle.opatch.opatchext.Component comps[] = new oracle.opatch.opatchext.Component[c.length];

			for (int j = 0; j < comps.length; j++) {
				// Actions are fetched per component, so each Component lists only the files that
				// getActions returns for it.
				OPatchAction oa[] = patches[i].getActions(c[j]);
				FileInfo filesTouched[] = new FileInfo[oa.length];
				for (int k = 0; k < oa.length; k++) {
					filesTouched[k] = new FileInfo(
							oa[k].getRelativeChildPath());
				}
				comps[j] = new oracle.opatch.opatchext.Component(c[j]
						.getName(), c[j].getVersion(), filesTouched);
			}
			pa[i] = new oracle.opatch.opatchext.Patch(patches[i]
					.getPatchLanguageId(), bugFixes, overlay, comps);
		}
		return pa;
	}

	
	/**
	 * Builds a rectangular table with one row per pair: column 0 is the name and later columns
	 * hold versions, padded with "". Example: ("A", [1.0, 2.0]) and ("B", null) give width 3 and
	 * the rows {"A","1.0","2.0"} and {"B","",""}. Null or empty input gives a zero-row array.
	 */
	static String[][] toStringsArray(oracle.opatch.OneOffEntry.NameVersionPair[] nvPairArray) {
		String[][] comps = new String[][] { {} };
		if (nvPairArray == null || nvPairArray.length == 0) {
			return new String[][] {};
		}
		int countRows = nvPairArray.length;
		int countColumns = 1;
		ArrayList names = new ArrayList();
		ArrayList versions = new ArrayList();
		for (int i = 0; i < countRows; i++) {
			names.add(nvPairArray[i].getName());
			ArrayList vList = nvPairArray[i].getVersions();
			// A null version list is stored as an empty list, so the second pass can treat every
			// row alike.
			versions.add(vList == null ? new ArrayList() : vList);
			// Width is the longest version list plus 1 for the name column, at least 1. A
			// null list counts as size 0.
			countColumns = Math.max(countColumns, vList == null ? 1 : vList.size() + 1);
		}
		comps = new String[countRows][countColumns];
		for (int i = 0; i < countRows; i++) {
			comps[i][0] = (String) names.get(i);
			ArrayList vList = (ArrayList) versions.get(i);
			for (int j = 1; j < countColumns; j++) {
				// Padding relies on the exception: an index past a short list, or a non-String
				// element failing the cast, leaves "" in that cell.
				try {
					comps[i][j] = (String) vList.get(j - 1);
				} catch (Exception e) {
					comps[i][j] = "";
				}
			}
		}

		return comps;
	}

	/**
	 * Same table building as the OneOffEntry overload, for the PatchInventory pair type; the same
	 * names and versions give the same table.
	 */
	static String[][] toStringsArray(oracle.opatch.PatchInventory.NameVersionPair[] nvPairArray) {
		String[][] comps = new String[][] { {} };
		if (nvPairArray == null || nvPairArray.length == 0) {
			return new String[][] {};
		}
		int countRows = nvPairArray.length;
		int countColumns = 1;
		ArrayList names = new ArrayList();
		ArrayList versions = new ArrayList();
		for (int i = 0; i < countRows; i++) {
			names.add(nvPairArray[i].getName());
			ArrayList vList = nvPairArray[i].getVersions();
			versions.add(vList == null ? new ArrayList() : vList);
			countColumns = Math.max(countColumns, vList == null ? 1 : vList.size() + 1);
		}
		comps = new String[countRows][countColumns];
		for (int i = 0; i < countRows; i++) {
			comps[i][0] = (String) names.get(i);
			ArrayList vList = (ArrayList) versions.get(i);
			for (int j = 1; j < countColumns; j++) {
				try {
					comps[i][j] = (String) vList.get(j - 1);
				} catch (Exception e) {
					comps[i][j] = "";
				}
			}
		}

		return comps;
	}
	
	/**
	 * A patch counts as applied when PrereqAPI returns a non-null installed one-off for its
	 * language id in the home. Any Throwable, Errors included, is rethrown as a RuntimeException
	 * with a prefixed message and the cause kept, so a lookup failure never reads as "not
	 * applied".
	 */
	protected static boolean isApplied(OPatchPatch patch, String oracleHomePath) {
		boolean applied = false;
		try {
			// check oneoff in the home
			if (PrereqAPI.getInstalledOneOff(oracleHomePath, patch.getPatchLanguageId()) != null) {
				applied = true;
			}

			return applied;
		} catch (Throwable t) {
			throw new RuntimeException(
					"OPatch was not able to get information on installed patch in Oracle Home. " + t.getMessage(), t);
		}
	}
	
	/**
	 * Resolves every copy action's full path against oh and asks FMWClientFactory.isPresent
	 * whether the artifact's deploy path is among them. Other action types are ignored, so a patch
	 * with no copy actions passes an empty list.
	 */
	protected static boolean isFileCopied(OPatchPatch patch, OPatchDeployAction artifact, String oh)
			throws Exception {
		OPatchAction[] oa = patch.getActions();
		ArrayList copyPaths = new ArrayList();
		for (int i = 0; i < oa.length; i++) {
			if (oa[i] instanceof OPatchCopyAction) {
				OPatchCopyAction oca = (OPatchCopyAction) oa[i];
				copyPaths.add(oca.getCompleteFilePath(oh));
			}
		}
		String deployCompletePath = artifact.getCompleteDeployFilePath();
		if (FMWClientFactory.isPresent(deployCompletePath, copyPaths)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Swaps System.out and System.err for streams whose write discards every byte. The static
	 * fields double as "already disabled" flags, so a second call while disabled changes nothing
	 * and the silencing streams never stack.
	 */
	public static void disableConsoleOutput() {
		if (null == originalOut) {
			// What is saved is a new PrintStream wrapping the current System.out, and that wrapper
			// is what enableConsoleOutput installs again.
			originalOut = new PrintStream(System.out);
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
				}
			}));
		}

		if (null == originalErr) {
			originalErr = new PrintStream(System.err);
			System.setErr(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
				}
			}));
		}
	}

	
	/**
	 * Restores the saved streams and clears the fields, so the next disable call saves afresh.
	 * Does nothing if output was never disabled.
	 */
	public static void enableConsoleOutput() {
		if (null != originalOut) {
			System.setOut(originalOut);
			originalOut = null;
		}
		if (null != originalErr) {
			System.setErr(originalErr);
			originalErr = null;
		}
	}

	/**
	 * Any Throwable from OPatchSDK.lockHome becomes an OPatchException carrying the same message
	 * and stack trace, so callers handle one checked type.
	 */
	protected static void lockHome(String oracleHomePath) throws OPatchException {
		try {
			OPatchSDK.lockHome(oracleHomePath);
		} catch (Throwable t) {
			OPatchException re = new OPatchException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
	}
	
	/**
	 * Wraps failures the same way as lockHome and returns the log path that OPatchSDK reports.
	 */
	protected static String initLogFile(String oracleHomePath)
			throws OPatchException {
		String logFile = "";
		try {
			logFile = OPatchSDK.initLogFile(oracleHomePath);
			return logFile;
		} catch (Throwable t) {
			OPatchException re = new OPatchException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
	}

	/**
	 * The logging helpers below call this with printLogFile false and plainFileFormat true, keyed
	 * by a timestamp id and a keyword.
	 */
	protected static String initLogFile(String oracleHomePath, String timestampID,
			String keyword, boolean printLogFile, boolean plainFileFormat) throws OPatchException {
		String logFile = "";
		try {
			logFile = OPatchSDK.initLogFile(oracleHomePath, timestampID,
					keyword, printLogFile, plainFileFormat);
			return logFile;
		} catch (Throwable t) {
			OPatchException re = new OPatchException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
	}
	
	protected static String initLogFile(String oracleHomePath, String timestampID,
			String keyword, boolean printLogFile) throws OPatchException {
		String logFile = "";
		try {
			logFile = OPatchSDK.initLogFile(oracleHomePath, timestampID,
					keyword, printLogFile);
			return logFile;
		} catch (Throwable t) {
			OPatchException re = new OPatchException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
	}
	
	/**
	 * Releases the OUI lock only when an inventory has been set; otherwise it goes straight to
	 * closeObjects. If the release throws, the wrapped OPatchException leaves before
	 * OPatchSDK.closeObjects runs.
	 */
	protected static void unlockHome(String oracleHomePath)
			throws OPatchException {
		OracleHomeInventory ohi = OracleHomeInventory.getSetOracleHomeInventory();
		if (ohi != null) {
			try {
				ohi.releaseOUILock(oracleHomePath);
			} catch (Throwable t) {
				OPatchException oe = new OPatchException(t.getMessage());
				oe.setStackTrace(t.getStackTrace());
				throw oe;
			}
		}
		OPatchSDK.closeObjects();
	}
	
	/**
	 * Both logging helpers call this from their finally blocks, so the log session closes even
	 * when logging fails or returns early.
	 */
	protected static void closeLogFile() {
		OPatchSDK.closeLogFile();
	}
	

	/**
	 * Logs the last artifact executed for the action into the action's execution log. It returns
	 * silently when the context is null or a prerequisite step has failed. The timestamp comes
	 * from the context's patch, or from tmpDir when there is no patch. Every Throwable is
	 * swallowed, and the finally block closes the log file even on an early return.
	 */
	protected static void logExecutionContext(String oracleHomePath,
			FAExecutionContext context, String tmpDir,
			OPatchFAAutomationAction action) {
		try {
			if (context == null) {
				return;
			}
			
			if (action.getFailedPrereqStep() != null) {
				return;
			}

			OPatchPatch patch = context.getPatch();
			
			String timestampID = "";
			if (patch == null) {
				timestampID = tmpDir;
			} else {
				timestampID = patch.getLogTimeStamp();
			}
			//LOGGING
			// for opatch automation log file
			String execLogFile = action.getExecLogFile();
			// fExec is built only for a non-null path; the else branch below is reached only with
			// a non-empty path, so it never sees null.
			File fExec = execLogFile == null ? null : new File(execLogFile);
			
			// initialize with the service
			if (execLogFile == null || execLogFile.equals("")) {
				String logFile = OPatchUtils.initLogFile(oracleHomePath,
						timestampID, "ExecutionContext", false, true);
				action.setExecLogFile(logFile);
			} else {
				//initialize with value provided by the client
				if (!fExec.exists()) {
					OLogger.initJavaLogger(oracleHomePath, execLogFile, "OFF",
							"INFO", true);
					action.setExecLogFile(execLogFile);
				} else {
					OLogger.reInitJavaLogger(execLogFile, "OFF", "INFO",
							true);
				}
			}
			
			// Only the most recent artifact for this action is written, with a leading newline
			// separating entries.
			OPatchExecutedArtifact artAction = context
					.getLastExecutedArtifact(action);
			if (artAction != null) {
				OLogger.justlog(OLogger.INFO, "\n" + artAction.toString());
			}
		} catch (Throwable t) {
		} finally {
			OPatchUtils.closeLogFile();
		}

	}
	
	/**
	 * Finds the composite in the config entry holding the same WLDomain object and reads its
	 * newest revision record. If that record's current revision equals the action's revision, it
	 * returns {previous, current}. Example: newest record prev "1.0", cur "2.0" with action
	 * revision "2.0" gives {"1.0","2.0"}, while revision "1.0" gives null. Null also comes back
	 * for null or blank inputs, no domains, no match or an empty history.
	 */
	protected static String[] getRevisionToUndeploy(
			OPatchFAConfigContext configContext, OPatchSOADeployAction action,
			WLDomain domain) {

		if (action == null) {
			OLogger.justlog(OLogger.INFO,
					"The input SOA Deploy action is null.");
			return null;
		}
		String compositeName = action.getSOACompositeName();
		String compositeRevision = action.getSOACompositeRevision();

		if (configContext == null) {
			OLogger.justlog(
					OLogger.INFO,
					"The configuration context that is to be searched for undeploy revision is null.");
			return null;
		}

		// The name is trimmed, with null becoming "", so a blank name is rejected. The revision is
		// compared exactly as given.
		compositeName = norm(compositeName);
		if (compositeName.equals("")) {
			OLogger.justlog(OLogger.INFO,
					"Composite name given to find revision for deploy is empty.");
			return null;
		}

		if (domain == null) {
			OLogger.justlog(OLogger.INFO,
					"Domain object <WLDomain> given for computing revision to undeploy for \""
							+ compositeName + "\" is null.");
			return null;
		}

		OPatchConfigWLDomain[] domainArr = configContext.getWLDomains();
		if (domainArr == null || domainArr.length == 0) {
			OLogger.justlog(OLogger.INFO,
					"There are no domains registered in the configuration context.");
			return null;
		}

		// The domain's admin server must be non-null, since its getters run before the search.
		WLAdminServer inAdminServer = domain.getWLAdminServer();
		inAdminServer.getURL();
		inAdminServer.getPort();

		OPatchConfigWLDomain presentDomain;

		for (int i = 0; i < domainArr.length; i++) {
			presentDomain = domainArr[i];
			// Reference identity: a distinct but equal WLDomain object does not match.
			if (presentDomain.getWLDomain() == domain) {
				ArrayList<OPatchConfigWLDomain.SOACompositeWrapper> listCompWrappers = presentDomain
						.getSOACompositeWrappers();
				Iterator it = listCompWrappers.iterator();
				while (it.hasNext()) {
					OPatchConfigWLDomain.SOACompositeWrapper compWrapper = (OPatchConfigWLDomain.SOACompositeWrapper) it
							.next();
					if (compWrapper.getCompositeName().equals(compositeName)) {
						ArrayList<OPatchConfigWLDomain.SOACompositeRevisionHistory> history = compWrapper
								.getRevisionHistory();
						// Only the newest history entry is checked; on a mismatch the search moves
						// on to the remaining wrappers and domains.
						if (history.size() == 0) {
							return null;
						} else {
							OPatchConfigWLDomain.SOACompositeRevisionHistory rh = history
									.get(history.size() - 1);
							if (rh.getCurrentRevision().equals(
									compositeRevision)) {
								return (new String[] {
										rh.getPreviousRevision(),
										rh.getCurrentRevision() });
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Follows the same log-file setup as logExecutionContext, but with the "ConfigContext" keyword
	 * and the config log path. The timestamp comes from the action's wrapper patch, and the whole
	 * context's text is written. Unlike the execution variant, it does not skip when a
	 * prerequisite failed.
	 */
	protected static void logConfigContext(String oracleHomePath,
			OPatchFAConfigContext context, String tmpDir,
			OPatchFAAutomationAction action) {
		try {
			if (context == null) {
				return;
			}

			OPatchPatch patch = action.getWrapperPatch();
			
			String timestampID = "";
			if (patch == null) {
				timestampID = tmpDir;
			} else {
				timestampID = patch.getLogTimeStamp();
			}
			//LOGGING
			// for opatch automation log file
			String configLogFile = action.getConfigLogFile();
			File fConfig = configLogFile == null ? null : new File(configLogFile);
			
			// initialize with the service
			if (configLogFile == null || configLogFile.equals("")) {
				String logFile = OPatchUtils.initLogFile(oracleHomePath,
						timestampID, "ConfigContext", false, true);
				action.setConfigLogFile(logFile);
			} else {
				//initialize with value provided by the client
				if (!fConfig.exists()) {
					OLogger.initJavaLogger(oracleHomePath, configLogFile, "OFF",
							"INFO", true);
					action.setConfigLogFile(configLogFile);
				} else {
					OLogger.reInitJavaLogger(configLogFile, "OFF", "INFO",
							true);
				}
			}
		
			OLogger.justlog(OLogger.INFO, context.toString());
			
		} catch (Throwable t) {
		} finally {
			OPatchUtils.closeLogFile();
		}
	}
	
	/**
	 * Builds a step record with status false, the given messages and exception, and an error code
	 * looked up from the step by OPatchFAStepErrorCode.
	 */
	protected static OPatchStepOperation constructFailedStep(
			OPatchFAStep stepObj, String stepMsg, String errorMsg,
			RuntimeException excep) {
		OPatchStepOperation step = new OPatchStepOperation(stepObj);
		step.setStepMessage(stepMsg);
		step.setUserErrorMsg(errorMsg);
		step.setStatus(false);
		step.setExceptionTrace(excep);
		step
				.setErrorCode(OPatchFAStepErrorCode
						.getErrorCode(stepObj));
		return step;
	}

	/**
	 * Copies the client's failed prerequisite step onto the action and logs it; the status is
	 * copied from isSuccess, not forced to false. Once set, logExecutionContext and
	 * updateExecutionContext skip recording for this action.
	 */
	protected static void updatePrereq(FMWClient client,
			OPatchFAAutomationAction faAction) {
		if (client != null) {
			OPatchStepAdapter clientPrereq = client.getFailedPrereqStep();
			if (clientPrereq != null) {
				OPatchStepOperation failedStep = new OPatchStepOperation(
						clientPrereq.getStep());
				failedStep.setStepMessage(clientPrereq.getStepDescription());
				failedStep.setUserErrorMsg(clientPrereq.getErrorMessage());
				failedStep.setStatus(clientPrereq.isSuccess());
				failedStep.setExceptionTrace(clientPrereq
						.getExceptionObject());
				failedStep.setErrorCode(clientPrereq
						.getOPatchStepErrorCode());
				faAction.setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
			}
		}
	}
	
	/**
	 * Passes the revision removal to every config domain whose stored WLDomain is the same object.
	 * A null domain or an unset shared context makes this a no-op.
	 */
	protected static void updateConfig(WLDomain domain,
			String soaCompName, String prevRevision, String curRevision,
			String revToDelete, boolean failure, String host, int port) {
		if (domain == null) {
			return;
		}

		OPatchFAConfigContext context = OPatchFATarget
				.getConfigContext();
		if (context == null) {
			return;
		}

		ArrayList domains = context.getConfigWLDomains();
		for (int i = 0; i < domains.size(); i++) {
			OPatchConfigWLDomain configDomain = (OPatchConfigWLDomain) domains
					.get(i);
			WLDomain storedDomain = configDomain.getWLDomain();
			if (domain == storedDomain) {
				configDomain.removeSOACompositeRevision(soaCompName,
						prevRevision, curRevision, revToDelete, failure, host,
						port);
			}
		}
	}
	
	/**
	 * Records a composite deploy, with the revisions before and after, on each config domain
	 * holding the same WLDomain object.
	 */
	protected static void updateConfig(WLDomain domain,
			String soaCompName, String revBeforeDeploy, String revAfterDeploy, 
			boolean failure, String host, int port) {
		if (domain == null) {
			return;
		}

		OPatchFAConfigContext context = OPatchFATarget
				.getConfigContext();
		if (context == null) {
			return;
		}

		ArrayList domains = context.getConfigWLDomains();
		for (int i = 0; i < domains.size(); i++) {
			OPatchConfigWLDomain configDomain = (OPatchConfigWLDomain) domains
					.get(i);
			WLDomain storedDomain = configDomain.getWLDomain();
			if (domain == storedDomain) {
				configDomain.addSOAComposite(soaCompName,
						revBeforeDeploy, revAfterDeploy, failure, host, port);
			}
		}
	}
	
	/**
	 * Records a resource bundle jar on each config domain holding the same WLDomain object.
	 */
	protected static void updateConfig(WLDomain domain,
			String rbJar, boolean failure, String host, int port) {
		if (domain == null) {
			return;
		}

		OPatchFAConfigContext context = OPatchFATarget
				.getConfigContext();
		if (context == null) {
			return;
		}

		ArrayList domains = context.getConfigWLDomains();
		new SOAResourceBundle();
		for (int i = 0; i < domains.size(); i++) {
			OPatchConfigWLDomain configDomain = (OPatchConfigWLDomain) domains
					.get(i);
			WLDomain storedDomain = configDomain.getWLDomain();
			if (domain == storedDomain) {
				configDomain.addSOAResourceBundle(rbJar, failure, host, port);
			}
		}
	}
	
	/**
	 * The guard checks server, not domain, so a null domain only matches config entries whose
	 * stored domain is also null.
	 */
	protected static void updateConfig(WLDomain domain,
			WLServer server, boolean isStart, boolean failure) {
		if (server == null) {
			return;
		}

		OPatchFAConfigContext context = OPatchFATarget
				.getConfigContext();
		if (context == null) {
			return;
		}

		ArrayList domains = context.getConfigWLDomains();
		for (int i = 0; i < domains.size(); i++) {
			OPatchConfigWLDomain configDomain = (OPatchConfigWLDomain) domains
					.get(i);
			WLDomain storedDomain = configDomain.getWLDomain();
			if (domain == storedDomain) {
				configDomain.addManagedServer(server, isStart, failure);
			}
		}
	}
	
	/**
	 * First copies the client's failed prerequisite onto the action, as updatePrereq does but
	 * without logging, and returns if one exists. Otherwise it builds an artifact from the action,
	 * the operation, the time, the last operated log and the steps, and adds it to the action's
	 * operating context. Every Throwable is swallowed, so a null client, which reaches
	 * getAllExecutedSteps, or a null context adds nothing.
	 */
	protected static void updateExecutionContext(FMWClient client,
			OPatchFAAutomationAction faAction, OPatchFAOperation operation) {
		try {
			if (client != null) {
				OPatchStepAdapter clientPrereq = client.getFailedPrereqStep();
				if (clientPrereq != null) {
					OPatchStepOperation failedStep = new OPatchStepOperation(
							clientPrereq.getStep());
					failedStep.setStepMessage(clientPrereq
							.getStepDescription());
					failedStep.setUserErrorMsg(clientPrereq
							.getErrorMessage());
					failedStep.setStatus(clientPrereq.isSuccess());
					failedStep.setExceptionTrace(clientPrereq
							.getExceptionObject());
					failedStep.setErrorCode(clientPrereq
							.getOPatchStepErrorCode());
					faAction.setFailedPrereqStep(failedStep);
				}
			}

			OPatchStepOperation preStep = faAction.getFailedPrereqStep();
			if (preStep != null) {
				return;// no artifact is updated into the excecution context
			}

			List recoverySteps = null;
			List allSteps = client.getAllExecutedSteps();

			recoverySteps = client.getRecoverySteps();
			client.getFailedPrereqStep();

			OPatchExecutedArtifact artifact = new OPatchExecutedArtifact();
			artifact.setArtifactAction(faAction);
			artifact.setFAOperation(operation);
			artifact.setTime();
			artifact.setOperatedLogFile(faAction.getLastOperatedLogFile());
			ArrayList listOfSteps = new ArrayList();
			
			// With no executed steps the artifact gets no step list but is still added to the
			// context.
			if (allSteps != null && allSteps.size() != 0)
			{
				for (int i = 0; i < allSteps.size(); i++) {
					OPatchExecutionStep es = new OPatchExecutionStep();
					OPatchStepAdapter s = (OPatchStepAdapter) allSteps.get(i);
					OPatchStepOperation so = new OPatchStepOperation(s
							.getStep());
					so.setStepMessage(s.getStepDescription());
					so.setUserErrorMsg(s.getErrorMessage());
					so.setStatus(s.isSuccess());
					so.setExceptionTrace(s.getExceptionObject());
					so.setErrorCode(s.getOPatchStepErrorCode());
					es.setExecutionStep(so);
					listOfSteps.add(es);
					// Steps are copied up to and including the first failure, then the loop
					// breaks. Example: S1 ok, S2 failed, S3 ok records S1 and S2 only. The failed
					// step gets every recovery step, and its recovery is marked failed if any of
					// them failed.
					if (!(s.isSuccess())) {
						faAction.setOK(false);
						es.setOperationSuccess(false);
						if (recoverySteps != null && recoverySteps.size() != 0) {
							for (int j = 0; j < recoverySteps.size(); j++) {
								OPatchStepAdapter s1 = (OPatchStepAdapter) recoverySteps
										.get(j);
								OPatchStepOperation sr = new OPatchStepOperation(s1
										.getStep());
								sr.setStepMessage(s1.getStepDescription());
								sr.setUserErrorMsg(s1.getErrorMessage());
								sr.setStatus(s1.isSuccess());
								sr.setExceptionTrace(s1.getExceptionObject());
								sr.setErrorCode((s1.getOPatchStepErrorCode()));
								es.addRecoveryStep(sr);
								if (!(s1.isSuccess())) {
									es.setRecoverySuccess(false);
								}
							}
						}
						break;
					}
				}
				artifact.setExecutionSteps(listOfSteps);
			}

			FAExecutionContext context = faAction.getOperatingFAContext();
			context.addArtifact(artifact);
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Throws for a null instance, a null list or an empty list, then scans every entry for
	 * duplicates. Domains are compared through OPatchConfigWLDomain.equals; node managers and
	 * servers are compared by trimmed name, so " ms1" and "ms1" clash. One exception reports all
	 * duplicate kinds after the full scan.
	 */
	protected static void validateEndPointInstances(
			OPatchFAConfigInstance originalInstance) throws OPatchException {
		if (originalInstance == null) {
			throw new OPatchException(
					"The original end point instance object of type <OPatchFAConfigInstance> is <null>. Please provide a non-null object.");
		}

		List<AbstractBaseTarget> endPointInstances = originalInstance
				.getEndPointInstances();
		if (endPointInstances == null) {
			throw new OPatchException(
					"The end point instances obtained from <OPatchFAConfigInstance> is <null>. Please set end point instances in <OPatchFAConfigInstance> object.");
		}

		if (endPointInstances.size() == 0) {
			throw new OPatchException(
					"There are no end point instances defined in <OPatchFAConfigInstance> object. Please define end point instances in <OPatchFAConfigInstance> object.");
		}

		ArrayList<OPatchConfigWLDomain> domains = new ArrayList<OPatchConfigWLDomain>();
		ArrayList<String> nodeManagers = new ArrayList<String>();
		ArrayList<String> servers = new ArrayList<String>();
		boolean domainDuplicate = false;
		boolean nmDuplicate = false;
		boolean serverDuplicate = false;

		for (int i = 0; i < endPointInstances.size(); i++) {
			AbstractBaseTarget bt = endPointInstances.get(i);
			if (bt instanceof WLDomain) {
				OPatchConfigWLDomain wrap = new OPatchConfigWLDomain(
						(WLDomain) bt);
				if (domains.contains(wrap)) {
					domainDuplicate = true;
				}
				domains.add(wrap);
			}

			if (bt instanceof NodeManager) {
				NodeManager nm = (NodeManager) bt;
				String nmStr = norm(nm.getName());
				if (nodeManagers.contains(nmStr)) {
					nmDuplicate = true;
				}
				nodeManagers.add(nmStr);
			}

			if (bt instanceof WLServer) {
				WLServer s = (WLServer) bt;
				String serverStr = norm(s.getName());
				if (servers.contains(serverStr)) {
					serverDuplicate = true;
				}
				servers.add(serverStr);
			}
		}

		if (domainDuplicate || nmDuplicate || serverDuplicate) {
			throw new OPatchException(
					"OPatch finds that some of the end point instances (WLDomain, WLServer, NodeManager) are duplicates. Please check the instances.");
		}
	}
	
	/**
	 * Finds bt by identity in the cloned instance and compares it with the entry at the same index
	 * in OPatchFATarget's private copy. Domains compare through OPatchConfigWLDomain.equals, node
	 * managers and servers by trimmed name, and any other type passes. It returns false when bt is
	 * absent or no comparison matches.
	 */
	protected static boolean checkFAObjectSanity(
			OPatchFAClonedConfigInstance faInstance, AbstractBaseTarget bt) {
		List<AbstractBaseTarget> allInstances = faInstance
				.getEndPointInstances();
		OPatchFAClonedConfigInstance copy = OPatchFATarget
				.getPrivateCopy();
		List<AbstractBaseTarget> privateInstances = copy.getEndPointInstances();
		boolean equalityFlag = false;
		for (int i = 0; i < allInstances.size(); i++) {
			AbstractBaseTarget abt = allInstances.get(i);
			// The private entry is read for every index before the identity check, so the private
			// copy must list at least as many instances, in the same order and with the same
			// types, or get or the casts below throw.
			AbstractBaseTarget privateInst = privateInstances.get(i);
			if (bt == abt) {
				if (bt instanceof WLDomain) {
					WLDomain cloneDomain = (WLDomain) bt;
					WLDomain privateDomain = (WLDomain) privateInst;
					OPatchConfigWLDomain d1 = new OPatchConfigWLDomain(
							cloneDomain);
					OPatchConfigWLDomain d2 = new OPatchConfigWLDomain(
							privateDomain);
					if (d1.equals(d2)) {
						equalityFlag = true;
						return equalityFlag;
					}

				} else if (bt instanceof NodeManager) {
					NodeManager nm1 = (NodeManager) bt;
					NodeManager nm2 = (NodeManager) privateInst;
					if (norm(nm1.getName()).equals(norm(nm2.getName()))) {
						equalityFlag = true;
						return equalityFlag;
					}
				} else if (bt instanceof WLServer) {
					WLServer w1 = (WLServer) bt;
					WLServer w2 = (WLServer) privateInst;
					if (norm(w1.getName()).equals(norm(w2.getName()))) {
						equalityFlag = true;
						return equalityFlag;
					}
				} else {
					equalityFlag = true;
					return equalityFlag;
				}
			}
		}
		return equalityFlag;
	}
	
	/**
	 * Maps null to "" and trims, so callers can compare names with equals without checking for
	 * null.
	 */
	static String norm(String s) {
		return (s == null) ? "" : s.trim();
	}

	/**
	 * Non-null only between disableConsoleOutput and enableConsoleOutput; it is both the saved
	 * stream and the "disabled" flag.
	 */
	private static PrintStream originalOut = null;
	private static PrintStream originalErr = null;
}
