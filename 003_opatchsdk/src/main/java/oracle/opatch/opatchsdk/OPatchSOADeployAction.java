/*
 * Runs deploy, undeploy and prerequisite checks for a SOA composite against a WebLogic domain that
 * must be bound first with bindToClone. That call sets the bound flag and stores the domain, and
 * each action checks the flag before going further. Each action opens a per-composite log, runs
 * the base prerequisites, builds an FMWClient from constructMap and the interview properties, and
 * runs one client operation; deploy and undoDeploy also lock the Oracle home around that work.
 * Failures are recorded as failed prereq or closing steps, and the deepest cause is rethrown from
 * the finally block after the home is unlocked, the log closed and the client closed. When no
 * prereq failure was recorded, deploy and undoDeploy then update execution and config context,
 * even if the client operation threw.
 */
package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.opatchfafmw.SOAComposite;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchSOADeployAction extends OPatchDeployAction implements Cloneable {

	/**
	 * Set only by a successful bindToClone. constructMap reads its admin server, so it must be
	 * bound before any client is built.
	 */
	private WLDomain domainInfo = null;
	/**
	 * Revision pair for undeploy, passed to the client under "CompRevisionsToUndoDeploy". It stays
	 * empty until undoDeploy finds exactly two entries, and deploy and doPrereq leave it
	 * unchanged.
	 */
	private String[] revHistory = new String[0];
	
	/**
	 * Passes the automation element to the base action; the domain still has to be bound with
	 * bindToClone.
	 */
	protected OPatchSOADeployAction(AutomationElement auto_el) {
		super(auto_el);
	}

	protected OPatchSOADeployAction() {
		
	}

	public String getSOACompositeName() {
		return super.getSOACompositeName();
	}

	/**
	 * Returns the base class's deploy revision rather than a separate composite-level value.
	 */
	public String getSOACompositeRevision() {
		return super.getSOADeployRevision();
	}

	public WLDomain getBoundDomain() {
		return this.domainInfo;
	}	

	/**
	 * Starts from a copy of the base map, then adds or overrides the admin server connection keys
	 * and the revision key. It dereferences domainInfo without a null check, so it must run only
	 * after bindToClone; each action checks the binding before calling it.
	 */
	protected Map constructMap() {
		
		Map env = new HashMap();
		Map superEnv = super.constructMap();
		
		env.putAll(superEnv);
		
		WLAdminServer adminServer = this.domainInfo.getWLAdminServer();
		String adminURL = adminServer.getURL();
		int adminPort = adminServer.getPort();
		String adminPassword = adminServer.getPassword();
		String adminUserName = adminServer.getUserName();
		
		env.put("OPatch.COMMON_COMPONENTS_HOME", getCommonComponentsHome());
		// Joins host URL and port with a colon, e.g. URL "adminhost" and port 7001 give
		// "adminhost:7001".
		env.put("AdminServerURL", adminURL + ":" + new Integer(adminPort).toString());
		// The password is stored as a char array, not a String.
		env.put("AdminPassword", adminPassword.toCharArray());
		env.put("AdminUser", adminUserName);
		// The map holds a reference to the array, so reassigning revHistory later does not change
		// a map that has already been built.
		env.put("CompRevisionsToUndoDeploy", this.revHistory);
		
		return env;
		
	}

	/**
	 * Undeploys the bound composite. Steps run in a fixed order: log file, binding check, base
	 * prereqs, home lock, previous revision lookup, client creation, undeploy. The finally block
	 * unlocks the home if this call locked it and closes the log, then records the result unless a prereq failure
	 * was recorded.
	 */
	public void undoDeploy() throws OPatchUnDeployException {

		FMWClient client = null;
		OPatchStepOperation failedStep = null;
		// Clears step results from any earlier call on this object, because the finally block
		// picks its path from getFailedPrereqStep.
		this.setFailedPrereqStep(null);
		this.setFailedClosingStep(null);
		String oracleHomePath = "";
		String logFile = "";
		boolean updatePrereqFailure = false;
		OPatchUnDeployException de = null;
		boolean homeLocked = false;
		
		try {
		
			oracleHomePath = getOracleHome();
			OPatchPatch patch = getWrapperPatch();
			
			// check if log file is properly created
			try {
				// Without a wrapper patch there is no timestamp for the log name, so the action
				// fails before the binding or lock steps run. With no bound domain the log name
				// ends in a bare underscore.
				if (patch != null) {
					String compName = OPatchUtils.norm(getSOACompositeName());
					String domainName = "";
					if (this.domainInfo != null) {
						domainName = OPatchUtils.norm(this.domainInfo.getName());
					}
					logFile = OPatchUtils.initLogFile(oracleHomePath,
							patch.getLogTimeStamp(), "UndoDeploy_Composite_" + compName + "_" + domainName, true);
					setLogFile(logFile);
				} else
					throw new OPatchUnDeployException(
							"Log file cannot be created because OPatch does not know the source patch for this artifact.");
			} catch (Throwable t) {
				String stepMsg = "Check if log file is created properly for the operation.";
				String errorMsg = t.getMessage();
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE,
						stepMsg, errorMsg, new RuntimeException(t));
				setFailedPrereqStep(failedStep);
				// Rethrows the original throwable; the outer catch turns it into an
				// OPatchUnDeployException.
				throw t;
			}
			
			// check if FA object is bound to cloned configuration instances
			if (!this.isArtifactBoundtoConfigInstance()) {
				String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
				String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw new OPatchUnDeployException(errorMsg);
			}
			
			// do base artifact level prereqs
			super.doPrereq(OPatchFAOperation.PREREQ_UNDEPLOY);
			
			// lock oracle home
			try {
				OPatchUtils.lockHome(oracleHomePath);
				homeLocked = true;
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw t;
			}
			
			// get previous revision to fall back				
			String[] revisionToUndeploy = OPatchUtils.getRevisionToUndeploy(OPatchFATarget.getConfigContext(), this, this.getBoundDomain());
			// Exactly two entries are required. Null or any other length records a failed prereq
			// step and aborts before any client exists.
			if (revisionToUndeploy == null || revisionToUndeploy.length != 2) {
				String errorMsg = "OPatch was not able to find a previous revision ID to fall back and activate if the composite is to be undeployed.";
				String stepMsg = "Check if OPatch can get a previous revision for the composite from Configuration context - Revision history.";
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.SOA_GET_PREVIOUS_REVISION_TO_FALL_BACK, stepMsg, errorMsg, null);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw new OPatchUnDeployException(errorMsg);
			} else {
				this.revHistory = revisionToUndeploy;
			}

			// get FMWClient for the action
			try {
				// constructMap runs only now, after the binding check and after revHistory holds
				// the pair, so the client receives the revisions to undo.
				client = FMWClientFactory.getClient(this, constructMap(), getInterviewProperties());				
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
				String stepMsg = "Check if OPatch can get the client for artifact execution";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				setFailedPrereqStep(failedStep);
				throw t;
			}

			client.undeploy();

			// Copies the client's prereq outcome into this action; the flag stops the catch block
			// from calling it a second time.
			OPatchUtils.updatePrereq(client, this);
			updatePrereqFailure = true;
			
			// updatePrereq may have recorded a failed prereq step even though undeploy returned,
			// and that still counts as a failure.
			OPatchStepOperation prereqStep = getFailedPrereqStep();
			if (prereqStep != null) {
				throw new OPatchUnDeployException(
						"OPatch failed in prerequisite checks prior to undeploy.");
			}
		} catch (Throwable e) {
			// get the apt error message
			
			if (!updatePrereqFailure) {
				OPatchUtils.updatePrereq(client, this);
				updatePrereqFailure = true;
			}
			
			// Walks to the deepest cause so the caller gets the root message. For example, a lock
			// error caused by an IOException surfaces with the IOException's message and stack
			// trace.
			Throwable t = e;
			while (t.getCause() != null) {
				t = t.getCause();
			}
			OPatchUnDeployException re = new OPatchUnDeployException(
					t.getMessage());
			re.setStackTrace(t.getStackTrace());
			de = re;
			// The finally block still runs after this return and rethrows de, so the caller sees
			// the exception.
			return;

		} finally {

			// unlock the home irrespective of operation status
			try {
				// The home is unlocked only when this call took the lock.
				if (homeLocked)
					OPatchUtils.unlockHome(oracleHomePath);
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to unlock the Oracle Home \""
						+ oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can unlock the Oracle Home.";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(
						OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
				setFailedClosingStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
			}

			// close the host logger
			OPatchUtils.closeLogFile();

			// check if resulted in pre-req failure, log entry is already done
			// by
			// updatePrereq()
			OPatchStepOperation prereqStep = getFailedPrereqStep();
			// A recorded prereq failure skips the execution and config context updates; only the
			// client is closed and the stored exception rethrown.
			if (prereqStep != null) {
				if (client != null)
					client.close();

				if (de != null)
					throw de;
				return;
			}

			// update execution context
			OPatchUtils.updateExecutionContext(client, this,
					OPatchFAOperation.UNDEPLOY);
			// Reached when no prereq failure was recorded, whether or not the client operation
			// threw.
			OPatchUtils.logExecutionContext(oracleHomePath,
					this.getOperatingFAContext(), "", this);

			// update config context
			if (client != null) {

				// Revision details are read from the client's composite after undeploy. The config
				// update records the revision removed and the default revision before and after.
				SOAComposite s = client.getSOAComposite();
				String revToDelete = s.getRevision();
				String soaCompName = s.getName();
				String prevRevision = s.getDefaultRevisionBeforeUndeploy();
				String currRevision = s.getDefaultRevisionAfterUndeploy();

				// Passing the failure flag lets the config record an undeploy attempt that threw
				// after the prereqs passed.
				boolean failure = false;
				if (de != null)
					failure = true;

				OPatchUtils.updateConfig(this.domainInfo, soaCompName,
						prevRevision, currRevision, revToDelete, failure,
						client.getSOAHost(), client.getSOAPort());

				// The config log name needs the patch timestamp, so logging is skipped when no
				// wrapper patch is known.
				if (this.getWrapperPatch() != null)
					OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget
						.getConfigContext(), this.getWrapperPatch().getLogTimeStamp(), this);

				client.close();
			}

			// Thrown only after the unlock, the log close, the context updates and the client
			// close have run.
			if (de != null)
				throw de;
		}
	}

	/**
	 * Same step order and cleanup as undoDeploy, but with no revision lookup. revHistory is not
	 * refreshed, so constructMap passes whatever it already holds.
	 */
	public void deploy() throws OPatchDeployException {

		FMWClient client = null;
		OPatchStepOperation failedStep = null;
		this.setFailedPrereqStep(null);
		this.setFailedClosingStep(null);
		String oracleHomePath = "";
		String logFile = "";
		boolean updatePrereqFailure = false;
		OPatchDeployException de = null;
		boolean homeLocked = false;

		try {
			
			oracleHomePath = getOracleHome();
			OPatchPatch patch = getWrapperPatch();
	
			// check if log file is properly created
			try {
				if (patch != null) {
					String compName = OPatchUtils.norm(getSOACompositeName());
					String domainName = "";
					if (this.domainInfo != null) {
						domainName = OPatchUtils.norm(this.domainInfo.getName());
					}
					logFile = OPatchUtils.initLogFile(oracleHomePath,
							patch.getLogTimeStamp(), "Deploy_Composite_" + compName + "_" + domainName, true);
					setLogFile(logFile);
				} else
					throw new OPatchDeployException(
							"Log file cannot be created because OPatch does not know the source patch for this artifact.");
			} catch (Throwable t) {
				String stepMsg = "Check if log file is created properly for the operation.";
				String errorMsg = t.getMessage();
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE,
						stepMsg, errorMsg, new RuntimeException(t));
				setFailedPrereqStep(failedStep);
				throw t;
			}
	
			// check if FA object is bound to cloned configuration instances
			if (!this.isArtifactBoundtoConfigInstance()) {
				String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
				String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw new OPatchDeployException(errorMsg);
			}
	
			// do base artifact level prereqs
			super.doPrereq(OPatchFAOperation.PREREQ_DEPLOY);
			
			// lock oracle home
			try {
				OPatchUtils.lockHome(oracleHomePath);				
				homeLocked = true;
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to lock the Oracle Home \"" + oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can lock the Oracle Home \"" + oracleHomePath + "\"";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw t;
			}
			
			// get FMWClient for the action
			try {
				// Built after the lock succeeds, so the deploy call runs while the home is locked;
				// the client is closed in the finally block after the unlock.
				client = FMWClientFactory.getClient(this, constructMap(), getInterviewProperties());				
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
				String stepMsg = "Check if OPatch can get the client for artifact execution";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				setFailedPrereqStep(failedStep);
				throw t;
			}
			
			// perform deploy
			client.deploy();
	
			// As in undoDeploy, a prereq failure that the client reports after deploy returns is
			// turned into an exception.
			OPatchUtils.updatePrereq(client, this);
			updatePrereqFailure = true;
			
			OPatchStepOperation prereqStep = getFailedPrereqStep();
			if (prereqStep != null) {
				throw new OPatchDeployException(
						"OPatch failed in prerequisite checks prior to deploy.");
			}
		} catch (Throwable e) {
			// get the apt error message
			if (!updatePrereqFailure) {
				OPatchUtils.updatePrereq(client, this);
				updatePrereqFailure = true;
			}
			
			Throwable t = e;
			while (t.getCause() != null) {
				t = t.getCause();
			}
			OPatchDeployException re = new OPatchDeployException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			de = re;
			return;
		}

		finally {

			// unlock the home irrespective of operation status
			try {
				if (homeLocked)
					OPatchUtils.unlockHome(oracleHomePath);
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to unlock the Oracle Home \""
						+ oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can unlock the Oracle Home.";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(
						OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
				setFailedClosingStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
			}

			// close the host logger
			OPatchUtils.closeLogFile();

			// check if resulted in pre-req failure, log entry is already done
			// by
			// updatePrereq()
			OPatchStepOperation prereqStep = getFailedPrereqStep();
			if (prereqStep != null) {
				if (client != null)
					client.close();

				if (de != null)
					throw de;
				return;
			}

			// update execution context
			OPatchUtils.updateExecutionContext(client, this,
					OPatchFAOperation.DEPLOY);
			OPatchUtils.logExecutionContext(oracleHomePath,
					this.getOperatingFAContext(), "", this);

			// update config context
			if (client != null) {

				SOAComposite s = client.getSOAComposite();
				// Deploy records only the default revision before and after; unlike undeploy, no
				// revision is passed for deletion.
				String revBeforeDeploy = s.getDefaultRevisionBeforeDeploy();
				String revAfterDeploy = s.getDefaultRevisionAfterDeploy();
				String soaCompName = s.getName();

				boolean failure = false;
				if (de != null)
					failure = true;

				OPatchUtils.updateConfig(this.domainInfo, soaCompName,
						revBeforeDeploy, revAfterDeploy,
						failure, client.getSOAHost(), client.getSOAPort());

				if (this.getWrapperPatch() != null)
					OPatchUtils.logConfigContext(oracleHomePath, OPatchFATarget
						.getConfigContext(), this.getWrapperPatch().getLogTimeStamp(), this);

				client.close();
			}

			// Rethrown after cleanup and the context updates, so the config already reflects the
			// failed attempt.
			if (de != null)
				throw de;
		}
	}

	/**
	 * Runs prereq checks only. It never locks the home, so the finally block does not unlock
	 * it. Only PREREQ_DEPLOY reaches the client; any other operation is recorded as
	 * unsupported and fails.
	 */
	protected void doPrereq(OPatchFAOperation operation) throws OPatchException {

		OPatchStepOperation failedStep = null;
		this.setFailedPrereqStep(null);
		FMWClient client = null;

		// Read outside the try, so a failure here propagates directly, without a recorded step or
		// a log file.
		String oracleHomePath = getOracleHome();
		boolean homeLocked = false;
		OPatchPatch patch = getWrapperPatch();
		String logFile = "";
		// Cleared before init, so a failed log init leaves the action with an empty log file path.
		setLogFile(logFile);
		OPatchException oe = null;

		try {

			// check if log file is properly created
			try {
				if (patch != null) {
					String compName = OPatchUtils.norm(getSOACompositeName());
					String domainName = "";
					if (this.domainInfo != null) {
						domainName = OPatchUtils.norm(this.domainInfo.getName());
					}
					logFile = OPatchUtils.initLogFile(oracleHomePath,
							patch.getLogTimeStamp(), "Prereq_Composite_" + compName + "_" + domainName, true);
					setLogFile(logFile);
				} else
					throw new OPatchDeployException(
							"Log file cannot be created because OPatch does not know the source patch for this artifact.");
			} catch (Throwable t) {
				String stepMsg = "Check if log file is created properly for the operation.";
				String errorMsg = t.getMessage();
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_INIT_LOG_FILE,
						stepMsg, errorMsg, new RuntimeException(t));
				setFailedPrereqStep(failedStep);
				throw t;
			}

			// check if FA object is bound to cloned configuration instances
			if (!this.isArtifactBoundtoConfigInstance()) {
				String errorMsg = "Please bind the FA config instance object to the artifact using bindToClone() API.";
				String stepMsg = "Check if artifact is bound to required end point instances from Cloned Configuration instance.";
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_BIND_TO_CLONE_ARTIFACT, stepMsg, errorMsg, null);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw new OPatchException(errorMsg);
			}
			
			// do base artifact level prereqs
			super.doPrereq(operation);
			
			// get FMWClient for the action
			try {
				// Built before the operation check, so an unsupported operation still creates a
				// client, which is then closed.
				client = FMWClientFactory.getClient(this, constructMap(), getInterviewProperties());				
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to get the FMW client for artifact execution (Internal OPatch issue)";
				String stepMsg = "Check if OPatch can get the client for artifact execution";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_CLIENT, stepMsg, errorMsg, re);
				setFailedPrereqStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
				throw t;
			}

			// only the deploy prereq is supported for this artifact
			try {
				if (operation == OPatchFAOperation.PREREQ_DEPLOY) {

					client.prereq(true);

				} else {
					String errorMsg = "OPatch does not support the operation \"" + operation.toString() + "\" for this artifact.";
					String stepMsg = "Check if operation \"" + operation.toString() + "\" is supported.";
					failedStep = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_OPERATION_SUPPORTED, stepMsg, errorMsg, null);
					setFailedPrereqStep(failedStep);
					OLogger.justlog(OLogger.INFO, failedStep.toString());
					OPatchException re = new OPatchException(errorMsg);
					throw re;
				}
			} catch (Throwable t) {
				// Wraps both client prereq failures and the unsupported-operation exception with a
				// common message prefix.
				OPatchException re = new OPatchException(
						"OPatch fails in prereq on the artifact. "
								+ t.getMessage());
				re.setStackTrace(t.getStackTrace());
				throw re;

			}
		} catch (Throwable e) {
			// get the apt error message
			Throwable t = e;
			while (t.getCause() != null) {
				t = t.getCause();
			}
			// As in the action methods, only the deepest cause's message and stack trace survive.
			OPatchException re = new OPatchException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			oe = re;
			return;
		} finally {
			// Runs on every path, including when no client was built, so the client's prereq
			// result is always folded into this action.
			OPatchUtils.updatePrereq(client, this);

			// unlock the Oracle home
			try {
				if (homeLocked && !oracleHomePath.equals(""))
					OPatchUtils.unlockHome(oracleHomePath);
			} catch (Throwable t) {
				String errorMsg = "OPatch failed to unlock the Oracle Home \""
						+ oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can unlock the Oracle Home.";
				RuntimeException re = new RuntimeException(t.getMessage());
				re.setStackTrace(t.getStackTrace());
				failedStep = OPatchUtils.constructFailedStep(
						OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
				setFailedClosingStep(failedStep);
				OLogger.justlog(OLogger.INFO, failedStep.toString());
			}

			// close the host logger
			OPatchUtils.closeLogFile();
			
			// close the client instance
			if (client != null)
				client.close();

			// The return in the catch still passes through here, so a stored failure reaches the
			// caller.
			if (oe != null)
				throw oe;
		}
	}

	/**
	 * A null faInstance is rejected before the sanity check. On failure neither the bound flag nor
	 * domainInfo changes, so an earlier binding stays in place.
	 */
	public void bindToClone(OPatchFAClonedConfigInstance faInstance,
			WLDomain domainInfo) throws OPatchException {

		if (faInstance == null) {
			throw new OPatchException(
					"Please provide a non-null <OPatchFAClonedConfigInstance> object.");
		} else if (OPatchUtils.checkFAObjectSanity(faInstance, domainInfo)) {
			// all the instances and system model object are valid, setup is
			// valid
			setBoundToConfigInstance(true);
			this.domainInfo = domainInfo;
			return;

		} else {
			throw new OPatchException(
					"The system model object could not be binded to cloned config instances.");
		}
	}
	
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Casts the base copy back to this type; how domainInfo and revHistory are carried over
	 * depends on super.clone.
	 */
	public Object clone() {
		
		OPatchSOADeployAction soa = (OPatchSOADeployAction)super.clone();
		return soa;
		
	}

}
