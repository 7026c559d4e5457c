/*
 * Collects patch-operation settings into a ContextBuilder and, after done() builds an
 * FMWProductDriver from it, runs driver operations by OperationCode. The add and setTargets
 * methods both register data with the builder and switch on boolean flags. Those flags decide
 * which codes prereq, configure, deploy, undeploy and the start/stop methods send to the driver.
 * The required order is: set properties, domain and targets; call done(); then run operations.
 * Most operation methods call check(), which throws while no driver has been built, and close()
 * passes through to the driver.
 */
package oracle.opatch.fmwclient;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.opatch.opatchfafmw.Domain;
import oracle.opatch.opatchfafmw.FMWContext;
import oracle.opatch.opatchfafmw.FMWContext.ConfigProperties;
import oracle.opatch.opatchfafmw.FMWContext.ContextBuilder;
import oracle.opatch.opatchfafmw.FMWContext.OperationCode;
import oracle.opatch.opatchfafmw.FMWContext.Type;
import oracle.opatch.opatchfafmw.FMWLogger;
import oracle.opatch.opatchfafmw.FMWProductDriver;
import oracle.opatch.opatchfafmw.OPatchStepAdapter;
import oracle.opatch.opatchfafmw.SOAComposite;
import oracle.opatch.opatchfafmw.SOACompositeManager;
import oracle.opatch.opatchfafmw.TargetList;

import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;

public final class FMWClient {

	/**
	 * Null until done() builds it from cb; check() guards the operation methods against using it
	 * before then.
	 */
	private FMWProductDriver pd;
	private ContextBuilder cb;
	/**
	 * The operation flags are set to true only by setTargets and the add methods and are never
	 * reset in this class.
	 */
	private boolean lifeCycleOperation;
	private boolean soaCompositeOperation;
	private boolean ldiffOperation;
	private boolean bipOperation;
	private boolean soaRBOperation;
	private boolean compositeLifeCycleOperation;
	/**
	 * configure() compares this case-insensitively with Stop, Start and Restart; any other value
	 * runs no lifecycle step, and the default Restart runs a stop and then a start.
	 */
	private String actionType = "Restart";
	
	private String logFile = "";

	/**
	 * Key names equal the enum constant names, so setConfigProperties can look up map entries by
	 * these strings.
	 */
	public static final String COMMON_HOME_GUID = ConfigProperties.COMMON_HOME_GUID.name();
	public static final String TEMP_LOCATION = ConfigProperties.TEMP_LOCATION.name();
	public static final String STOP_ANY_SERVER = ConfigProperties.STOP_ANY_SERVER.name();

	public static final String TIMEOUT_SECONDS = ConfigProperties.TIMEOUT_SECONDS.name();
	public static final String ORACLE_HOME = ConfigProperties.ORACLE_HOME.name();
	public static final String PATCH_LOCATION = ConfigProperties.PATCH_LOCATION.name();
	public static final String PATCH_ID = ConfigProperties.PATCH_ID.name();
	public static final String LOG_FILE_LOCATION = ConfigProperties.LOG_FILE_LOCATION.name();

	/**
	 * Values accepted by setTargets, which resolves them with Type.valueOf.
	 */
	public static final String APPLICATION = Type.APPLICATION.name();
	public static final String SERVER= Type.SERVER.name();
	public static final String CLUSTER = Type.CLUSTER.name();
	public static final String CONTAINER = Type.CONTAINER.name();

	public static class LoggerWrapper extends FMWLogger {
	}
	
	
	/**
	 * Only the builder is created here; no driver exists until done() is called.
	 */
	public FMWClient (FMWLogger logger) {
		this.cb = new ContextBuilder(logger);
	}

	public List<OPatchStepAdapter> getAllExecutedSteps() {
		return cb.getExecutionSteps();
	}

	/**
	 * Returns an empty string when no domain or SOA composite manager is available.
	 */
	public String getSOAHost() {
		Domain d = cb.getDomain();
		if (d == null) {
			return "";
		}
		SOACompositeManager scm = d.getSOACompositeManager();
		if (scm != null)
			return scm.getSOAHost();
		return "";
	}
	
	public Domain getDomain(){
		return cb.getDomain();
	}
	
	public TargetList getTarget(){
		return cb.getTarget();
	}
	
	/**
	 * Returns -1 as the "no port" value when the domain or its SOA composite manager is missing.
	 */
	public int getSOAPort() {
		Domain d = cb.getDomain();
		
		if (d == null) {
			return -1;
		}
		SOACompositeManager scm = d.getSOACompositeManager();
		if (scm != null) {
			return scm.getSOAPort();
		}
		return -1;
	}

	public List<OPatchStepAdapter> getRecoverySteps() {
		return cb.getRecoverySteps();
	}

	public OPatchStepAdapter getFailedPrereqStep() {
		return cb.getFailedPrereqStep();
	}
	
	public Map<String, ServerLifeCycleRuntimeMBean> getServerLifeCycleRuntimeMBeanMap() {
		return cb.getServerLifeCycleRuntimeMBeanMap();
	}
	
	public Map<String, ServerLifeCycleTaskRuntimeMBean> getServerLifeCycleTaskRuntimeMBeanMap() {
		return cb.getServerLifeCycleTaskRuntimeMBeanMap();
	}

	public OPatchStepAdapter getExecutionStep(){
		return cb.getExecutionStep();
	}
	
	public SOAComposite getSOAComposite(){
		return cb.getSOAComposite();
	}
	
	public boolean lifeCycleOperation(){
		return this.lifeCycleOperation;
	}
	
	public boolean soaCompositeLifeCycleOperation(){
		return this.compositeLifeCycleOperation;
	}
	
	public boolean soaCompositeOperation(){
		return this.soaCompositeOperation;
	}
	
	public boolean soaRBOperation(){
		return this.soaRBOperation;
	}
	
	public boolean ldiffOperation(){
		return this.ldiffOperation;
	}
	
	public boolean bipOperation(){
		return this.bipOperation;
	}
	
	public void setActionType(String type){
		this.actionType = type;
	}
	
	public String getActionType(){
		return this.actionType;
	}
	
	/**
	 * Prerequisite codes run in a fixed order: lifecycle, composite lifecycle, SOA composite,
	 * resource bundle, then BIP. The resource-bundle check runs only when applying, and LDIF
	 * registration adds no prerequisite step.
	 */
	public void prereq(boolean apply) {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.PREREQ_LIFE_CYCLE);
		}
		if(compositeLifeCycleOperation){
			pd.run(OperationCode.PREREQ_COMPOSITE_LIFECYCLE);
		}
		
		if (soaCompositeOperation) {
			if (apply)
				pd.run(OperationCode.PREREQ_SOA_COMPOSITE_DEPLOY);
			else
				pd.run(OperationCode.PREREQ_SOA_COMPOSITE_UNDEPLOY);
		}
		if(soaRBOperation && apply){
			pd.run(OperationCode.PREREQ_SOA_SERVER_AVAILABLE);
		}
		
		if(bipOperation) {
			if (apply)
				pd.run(OperationCode.PREREQ_BIP_DEPLOY);
			else
				pd.run(OperationCode.PREREQ_BIP_UNDEPLOY);
		}

	}
	
	/**
	 * Runs only the lifecycle and composite-lifecycle prerequisites, with no deploy-related
	 * checks.
	 */
	public void prereq() {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.PREREQ_LIFE_CYCLE);
		}
		if(compositeLifeCycleOperation){
			pd.run(OperationCode.PREREQ_COMPOSITE_LIFECYCLE);
		}
	}

	/**
	 * Lifecycle steps run before any deployment. For example, with actionType "restart",
	 * equalsIgnoreCase matches the Restart branch, which runs STOP and then START through stop()
	 * and start(). Each of those calls check() again and re-tests the lifecycle flag.
	 */
	public void configure(boolean apply) {
		check();
		if(lifeCycleOperation){
			
			if(actionType.equalsIgnoreCase("Stop")){
				stop();
			}
			if(actionType.equalsIgnoreCase("Start")){
				start();
			}
			if(actionType.equalsIgnoreCase("Restart")){
				stop();
				start();
			}
		}
		
		if(soaCompositeOperation){
			if (apply)
				pd.run(OperationCode.DEPLOY_SOA_COMPOSITE);
				else
				pd.run(OperationCode.UNDEPLOY_SOA_COMPOSITE);
		}
		// Resource-bundle and LDIF deployments run only when applying and have no undeploy
		// counterpart here.
		if(soaRBOperation && apply){
			pd.run(OperationCode.DEPLOY_SOA_RESOURCE_BUNDLE);
		}
		if(ldiffOperation && apply){
			pd.run(OperationCode.DEPLOY_LDIF);
		}
		if(bipOperation){ 
			if(apply)
				pd.run(OperationCode.DEPLOY_BIP);
			else
				pd.run(OperationCode.UNDEPLOY_BIP);
		}
	}
	
	/**
	 * Unlike configure(true), this runs every flagged deployment without any lifecycle step.
	 */
	public void deploy(){
		check();
		
		if(soaCompositeOperation){
			pd.run(OperationCode.DEPLOY_SOA_COMPOSITE);
		}
		if(soaRBOperation){
			pd.run(OperationCode.DEPLOY_SOA_RESOURCE_BUNDLE);
		}
		if(ldiffOperation){
			pd.run(OperationCode.DEPLOY_LDIF);
		}
		if(bipOperation){
			pd.run(OperationCode.DEPLOY_BIP);
		}
	}
	
	/**
	 * Only SOA composites and BIP have undeploy operations.
	 */
	public void undeploy(){
		check();
		if(soaCompositeOperation){
			pd.run(FMWContext.OperationCode.UNDEPLOY_SOA_COMPOSITE);
		}
		if(bipOperation){
			pd.run(FMWContext.OperationCode.UNDEPLOY_BIP);
		}
	}
	
	public void stop() {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.STOP);
		}
	}
	
	/**
	 * The driver step runs only after a server attribute has been registered through
	 * setServerAttribute.
	 */
	public void checkServerAttribute() {
	    check();
	    if(cb.getServerAttribute()!=null){
	        pd.run(OperationCode.SERVER_CONFIG_ATTRIBUTE);
	    }
	}
	
	/**
	 * The driver runs the status query first, and the builder then reports the result, so the
	 * order of these two calls matters.
	 */
	public boolean isSOACompositeUp() {
	    check();
	    pd.run(OperationCode.COMPOSITE_STATUS);
	    if(cb.isSOACompositeUp()){
	        return true;
	    }
	     
	    return false;
	}
	
	public void testSOAInfra(){
	    check();
	    if (cb.isSOAInfraTest()){
	        pd.run(OperationCode.PREREQ_SOA_SERVER_AVAILABLE);
	    }
	}

	public void start() {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.START);
		}
	}
	
	public void startNServer() {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.START_NSERVER);
		}
	}
	
	public void stopNServer() {
		check();
		if(lifeCycleOperation){
			pd.run(OperationCode.STOP_NSERVER);
		}
	}
	
	public void stopComposite(){
		check();
		if(compositeLifeCycleOperation){
			pd.run(OperationCode.STOP_COMPOSITE);
		}
	}
	
	public void startComposite(){
		check();
		if(compositeLifeCycleOperation){
			pd.run(OperationCode.START_COMPOSITE);
		}
	}
	
	public void listComposites(){
		check();
		pd.run(OperationCode.LIST_DEPLOYED_COMPOSITES);
	}

	/**
	 * Each call builds a new driver from the builder's current state and replaces the previous
	 * one.
	 */
	public void done() {
		pd = cb.build();
	}

	public void close() {
		pd.close();
	}

	private void check() {
		if (pd == null) {
			throw new RuntimeException("Context not initialised yet. "
					+ "Call 'done()' before calling any operation.");
		}
	}
	
	public void setInterviewProperties(Properties prop){
		cb.setInterviewProperties(prop);
	}
	
	public void addLDIF(String name, String path) {
		cb.addLDIFF(name, path);
		ldiffOperation = true;
	}
	
	public void addBIP(String name, String path, String relativePath, String biHome) {
		cb.addBIP(name, path, relativePath, biHome);
		bipOperation = true;
	}

	/**
	 * The resourceBundle argument chooses the flag: true marks a resource-bundle deployment, and
	 * false marks a composite deployment.
	 */
	public void addSOAComposite(String name, String path, String revision, boolean designChanges, boolean resourceBundle) {
		cb.addSOAComposite(name, path, revision, designChanges, resourceBundle);
		if (resourceBundle)
			soaRBOperation = true;
		else
			soaCompositeOperation = true;
	}
	
	public void setServerAttribute(String serverName, String attrName){
	    cb.setServerAttrInfo(serverName, attrName);
	}
	
	public void setServerAttribute(String serverName, String attrName, String attrValue,
	        String objType, boolean errorOnPrevEdit){
	    cb.setServerAttrInfo(serverName, attrName, attrValue, objType, errorOnPrevEdit);
	}
	
	public Object getServerAttrValue() {
	    return cb.getServerAttribute().getOutputAttrValue();
	}
	
	public void setSOAInfraTest(boolean in){
	    cb.setSOAInfraTest(in);
	}
	
	public void setTimeoutFlag(boolean timeout){
		cb.setTimeoutFlag(timeout);
	}
	
	public void setLogFile(String log){
		this.logFile = log;
	}
	
	public String getLogFile(){
		return this.logFile;
	}
	
	/**
	 * Registering a composite by name and revision only marks it for composite start/stop, not for
	 * deployment.
	 */
	public void addSOAComposite(String name, String revision) {
		cb.addSOAComposite(name, revision);
		compositeLifeCycleOperation = true;
	}
	
	public void setRevisionToUndoDeployComposite(String[] undoDeployRevisions) {
		cb.setRevisionToUndoDeploy(undoDeployRevisions);
	}
	
	/**
	 * The type must match a Type constant name exactly (for example "SERVER"), or valueOf throws
	 * IllegalArgumentException. Elements of the set must be Strings, or toArray throws
	 * ArrayStoreException. Setting targets also enables lifecycle operations.
	 */
	public void setTargets(String type, Set set) {
		Type t = Type.valueOf(type);
		String[] data = (String[]) set.toArray(new String[0]);
		cb.setTargets(t, data);
		lifeCycleOperation = true;
	}
	
	// LDAP credentials are read from entries 5 to 9 of the array
	public void setLDAPCredentials(String [] d) {
		// The array must have at least ten entries, or indexing throws
		// ArrayIndexOutOfBoundsException.
		cb.setLDAPCredentials(d[5], d[6], d[7], d[8], d[9]);
	}

	// domain settings are read from entries 0 to 4 of the array
	public void setDomain(String[] d) {
		// The array needs at least five entries.
		cb.setDomain(d[0], d[1], d[2], d[3], d[4]);
	}
	
	/**
	 * A null or empty map leaves the builder untouched. Keys that are not ConfigProperties names
	 * are ignored, and null values are skipped. For example, {"PATCH_ID":"42","foo":"x"} yields an
	 * EnumMap holding only PATCH_ID=42. Non-String values fail with ClassCastException.
	 */
	public void setConfigProperties(Map map) {
		if(map!=null && map.size() > 0) {
			EnumMap<ConfigProperties, String> cp = 
				new EnumMap<ConfigProperties, String>(ConfigProperties.class);
			for (ConfigProperties c : ConfigProperties.values()) {
				if(map.get(c.name())!=null)
					cp.put(c, (String) map.get(c.name()));
			}
			cb.setConfigProperties(cp);
		}
	}
	
	public boolean equals(Object o) {
		if (o instanceof FMWClient) {
			FMWClient client = (FMWClient) o;
			// Each negated XOR is true when both flags match, so two clients are equal when all
			// six flags, the action type and the builders are equal.
			return !(client.bipOperation ^ this.bipOperation) &&
				!(client.lifeCycleOperation ^ this.lifeCycleOperation) &&
				!(client.soaCompositeOperation ^ this.soaCompositeOperation) &&
				!(client.ldiffOperation ^ this.ldiffOperation) &&
				!(client.soaRBOperation ^ this.soaRBOperation) &&
				!(client.compositeLifeCycleOperation ^ this.compositeLifeCycleOperation) &&
				client.actionType.equals(this.actionType) &&
				client.cb.equals(this.cb);

		} 
		return false;
	}
	
	/**
	 * Acts only when lifecycle targets were set, and delegates the reset to the driver.
	 */
	public void resetAndIgnorePreStepsForLifeCycleOperation() {
		if(lifeCycleOperation){
			pd.resetAndIgnorePreStepsForLifeCycleOperation();
		}
	}
	
	public boolean operationOnAdminServer(){
		return cb.operationOnAdminServer();
	}

}
