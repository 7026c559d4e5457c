/*
 * Wraps the object returned by OPlan.getInstance() to build one ExecutionPlan for patching a given
 * SystemInstance. The constructors only store their inputs. The first call to init configures the
 * OPlan environment with properties, the bundle XML stream and a driver that holds the system
 * instance, then builds the SIPatchingContext. setupAutomationMap must find exactly one Automation
 * for the deployment type, subtype, operation and strategy, and generateExecutionPlan passes it
 * with the config graph to a SequencingEngine and caches the result. The message helper, the phase
 * filter and the HTML and diff writers all need that cached plan, and setSelectivePatching must
 * run before anything triggers init.
 */
package oracle.opatch.oplan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.SystemInstance;
import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.engine.SequencingEngine;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.AutomationSelection;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.osysmodel.driver.crs.DummyProductDriver;
import oracle.opatch.system.automation.AutomationMessageHelper;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.osysmodel.utils.validator.Validator;

public class OplanFacade
{
     public enum HomeType {
        crs, rac
    }

     final Logger logger = Logger.getLogger(OplanFacade.class.getName());
    
    protected final File patchLocation;
    protected final InputStream bundleXMLStream;
    protected final SystemInstance tobePatchedSystemInstance;
    protected final DeploymentType deploymentType;
    protected final DeploymentSubType subType;
    protected final Operation operation;
    protected final Strategy strategy;
    /**
     * These two lists may be null when a shorter constructor is used; init adds a property for
     * each only when it is non-null and non-empty.
     */
    protected final List<File> racPatchLocations;
    protected final List<File> giPatchLocations;
    /**
     * Passed to the SIPatchingContext in init; the constructors without this argument pass false.
     */
    boolean switchBackAfterMigrate = false;
    
    /**
     * Stays null until init has run, so getSystemInstancePatchingContext returns null before the
     * first call that triggers init.
     */
    protected SIPatchingContext sipc;
    
    // lazily instantiated
    protected OPlan oplan;
    protected OPlanEnv env;
    protected ConfigGraph configGraph;
    protected ExecutionPlan execPlan;
    protected AutomationMessageHelper mesgHelper;
    /**
     * Null until setupAutomationMap succeeds. Once set it holds exactly one entry, and being
     * non-null also stops the lookup from running again.
     */
    protected Map<Automation, URL> autosMap;
    /**
     * These two hold that single entry and are later used to build the AutomationMessageHelper.
     */
    protected Automation usedAutomation;
    protected URL automationURL;
    /**
     * init reads this only once, into the SelectivePatchingEnabled property; setSelectivePatching
     * rejects any change after init.
     */
    boolean selectivePatchingEnabled;
        
    /**
     * The asserts run only when assertions are enabled. The stream is stored here but not read;
     * init hands it to the OPlan environment.
     */
    public OplanFacade(File patchLocation, 
                    InputStream bundleXMLStream,
                    SystemInstance tobePatchedSystemInstance,
                    DeploymentType deploymentType, 
                    DeploymentSubType subType, 
                    Operation operation, 
                    Strategy strategy,
                    boolean switchBackAfterMigrate,
                    List<File> racPatchLocations,
                    List<File> giPatchLocations)
    {
        assert patchLocation != null;
        assert bundleXMLStream != null;
        assert tobePatchedSystemInstance != null;
        assert deploymentType != null;
        assert subType != null;
        assert operation != null;
        assert strategy != null;
        this.patchLocation = patchLocation;
        this.bundleXMLStream = bundleXMLStream;
        this.tobePatchedSystemInstance = tobePatchedSystemInstance;
        this.deploymentType = deploymentType;
        this.subType = subType;
        this.operation = operation;
        this.strategy = strategy;
        this.racPatchLocations = racPatchLocations;
        this.giPatchLocations = giPatchLocations;
        this.switchBackAfterMigrate = switchBackAfterMigrate;
    }
    
    /**
     * Delegates with switchBackAfterMigrate false and no RAC or GI patch locations; the other
     * short constructors likewise fill in false or null for what they omit.
     */
    public OplanFacade(File patchLocation, 
                    InputStream bundleXMLStream,
                    SystemInstance tobePatchedSystemInstance,
                    DeploymentType deploymentType, 
                    DeploymentSubType subType, 
                    Operation operation, 
                    Strategy strategy)
    {
        this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType, subType, operation, strategy, false, null, null);
    }
    
        public OplanFacade(File patchLocation, 
                    InputStream bundleXMLStream,
                    SystemInstance tobePatchedSystemInstance,
                    DeploymentType deploymentType, 
                    DeploymentSubType subType, 
                    Operation operation, 
                    Strategy strategy,
                    List<File> racPatchLocations,
                    List<File> giPatchLocations)
    {
        this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType, subType, operation, strategy, false, racPatchLocations, giPatchLocations);
    }
    
    public OplanFacade(File patchLocation, 
                    InputStream bundleXMLStream,
                    SystemInstance tobePatchedSystemInstance,
                    DeploymentType deploymentType, 
                    DeploymentSubType subType, 
                    Operation operation, 
                    Strategy strategy,
                    boolean switchBackAfterMigrate)
    {
        this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType, subType, operation, strategy, switchBackAfterMigrate, null, null);
    }

    /**
     * Guards init so the OPlan setup runs once per facade. It is set only at the end, so if setup
     * throws partway, the next call tries again.
     */
    boolean init = false;
    /**
     * Runs lazily from getOPlan, generateExecutionPlan, isSupported and getConfigGraph. Because it
     * is synchronized, concurrent first calls cannot both run the setup.
     */
    private synchronized void init()
    {
        if(init) return;
        this.oplan = OPlan.getInstance();
        this.oplan.setRunningStandalone(false);
        env = this.oplan.getOPlanEnv();
        
        Properties baseProps = new Properties();
        // The properties carry the absolute bundle location and the selective-patching flag, plus
        // the fixed invoking user, OCM setting and execution mode.
        baseProps.setProperty("BundlePatchLocation", patchLocation.getAbsolutePath());
            
        baseProps.put("OPlanVersion", OPlan.getVersionInfo());
        baseProps.setProperty("UserInvokingOplan", "emgc");
        baseProps.setProperty("ConfigureOCM", "false");
        baseProps.setProperty("ExecutionMode", "GC");
        baseProps.setProperty("SelectivePatchingEnabled", Boolean.toString(selectivePatchingEnabled));
        // Each list becomes one comma-separated property value; for example, files /p1 and /p2
        // give "/p1,/p2".
        if(racPatchLocations != null && !racPatchLocations.isEmpty()) baseProps.setProperty("RACPatchLocations", makePatchLocationStringFromList(racPatchLocations));
        if(giPatchLocations != null && !giPatchLocations.isEmpty()) baseProps.setProperty("GIPatchLocations", makePatchLocationStringFromList(giPatchLocations));
        
        env.setProperties(baseProps);

        env.setBundleXMLStream(bundleXMLStream);
        
        // configGraph is read only after this driver, which carries the system instance, has been
        // installed on the OPlan.
        DummyProductDriver dpd = new DummyProductDriver();
        dpd.setConfigInstance(tobePatchedSystemInstance);
        this.oplan.setProductDriver(dpd);
        configGraph = this.oplan.getConfigGraph();

        sipc = new SIPatchingContext(tobePatchedSystemInstance, configGraph, switchBackAfterMigrate);
        init = true;
    }
    
    /**
     * The caller must pass a non-empty list: an empty one leaves patchLocs as "" and substring(0,
     * -1) throws StringIndexOutOfBoundsException. Both callers check for this first.
     */
    private String makePatchLocationStringFromList(List<File> patchLocations) 
    {
        String patchLocs = "";
        for(File file : patchLocations) {
            patchLocs += file.getAbsolutePath() + ",";
        }
        // Drops the comma left after the last path.
        patchLocs = patchLocs.substring(0, patchLocs.length()-1);
        return patchLocs;
    }
    
    
    protected OPlan getOPlan()
    {
        init();
        return oplan;
    }
    
    /**
     * Returns the cached plan if there is one. The isSupported assert runs only with assertions
     * enabled; otherwise a failed lookup in setupAutomationMap throws UnSupportedPatchException
     * straight to the caller.
     */
    public synchronized ExecutionPlan generateExecutionPlan()
    {
        init();
        if(execPlan != null) return execPlan;
        assert this.isSupported();
        
        setupAutomationMap();

        // After setupAutomationMap the map has exactly one key, so the loop body runs once and the
        // break ends it.
        for (Iterator<Automation> iterator = autosMap.keySet().iterator(); iterator.hasNext();) {
            Automation auto = iterator.next();
            
            logger.config("Generating execplan for "  + OPlanUtils.getAutomationInfo(auto));
            
            // The graph comes from getConfigGraph(tobePatchedSystemInstance) on the OPlan, not
            // from the configGraph field that init stored.
            SequencingEngine engine = new SequencingEngine(getOPlan().getConfigGraph(tobePatchedSystemInstance), auto);
            this.execPlan = engine.getExecutionPlan();
            
            assert(this.execPlan != null);

            logger.config("Generating execplan for "  + OPlanUtils.getAutomationInfo(auto));
            
            break;
                    
        }
        return this.execPlan;
    }
    
    /**
     * Has no effect once autosMap is set. It throws UnSupportedPatchException unless exactly one
     * automation matches.
     */
    private void setupAutomationMap()
    {
        if(autosMap != null) return;
        Map<Automation, URL> autos;
        // For NON_ROLLING_UPGRADE, the lookup uses ROLLING_UPGRADE, and the matching Automation
        // objects are then relabelled as NON_ROLLING_UPGRADE, so the plan built from them reports
        // the non-rolling subtype.
        if(DeploymentSubType.NON_ROLLING_UPGRADE.equals(this.subType)) {
            // the rolling automation is looked up and then marked as non-rolling
            autos = AutomationSelection.selectAutomation(this.deploymentType, DeploymentSubType.ROLLING_UPGRADE, this.operation, this.strategy);
            if(autos.size() < 1) {
                throw new OPlanException.UnSupportedPatchException("Did not find any automation.xml for ROLLING-UPGRADE. This is needed for generating NON-ROLLING-UPGRADE instructions. Details of lookup: {" + this.deploymentType + ", " + DeploymentSubType.ROLLING_UPGRADE + ", " + this.operation + ", " + this.strategy);
            }
            if(autos.size() > 1) {
                throw new OPlanException.UnSupportedPatchException("Found more than one automation XML for ROLLING-UPGRADE. This is needed for generating NON-ROLLING-UPGRADE instructions. Details of lookup: {: {" + this.deploymentType + ", " + this.subType + ", " + this.operation + ", " + this.strategy + " Automation XMLs: " + autos.keySet());
            }
            for(Automation auto : autos.keySet()) {
                logger.info("Found a ROLLING-UPGRADE automation, setting it as NON-ROLLING-UPGRADE: " + auto);
                auto.setDeploymentSubType(DeploymentSubType.NON_ROLLING_UPGRADE);
            }
        }
        else {
            autos = AutomationSelection.selectAutomation(this.deploymentType, this.subType, this.operation, this.strategy);
        }
        // On the general path these size checks do the work; on the non-rolling path the earlier
        // checks have already passed.
        if(autos.size() < 1) {
            throw new OPlanException.UnSupportedPatchException("Did not find any automation.xml for: {" + this.deploymentType + ", " + this.subType + ", " + this.operation + ", " + this.strategy);
        }

        if(autos.size() > 1) {
            throw new OPlanException.UnSupportedPatchException("Found more than one automation XML for : {" + this.deploymentType + ", " + this.subType + ", " + this.operation + ", " + this.strategy + " Automation XMLs: " + autos.values());
        }

        logger.info("Automations found: " + autos);
        
        // The environment receives the map before the fields are filled in. autosMap is assigned
        // last, so any exception above leaves it null and a later call looks it up again.
        this.env.setAutomationFileMap(autos);
        for(Iterator<Automation> iterator = autos.keySet().iterator(); iterator.hasNext(); ) {
            Automation auto = iterator.next();
            // get the first one because there'll only be one
            usedAutomation = auto;
            automationURL = autos.get(auto);
            break;
        }
        autosMap = autos;
    }
    
    /**
     * The Validator result is only logged, and a failed or throwing validation does not change the
     * answer. The answer is true only when setupAutomationMap yields its single automation; any
     * exception it throws is logged and turned into false.
     */
    public synchronized boolean isSupported()
    {
        init();

        Validator v   = new Validator(this.getSystemInstance());
        List<AbstractBaseTarget> objectsToValidate = SIValidationFilterForPatching.getObjectsToValidate();
        boolean isSuccessful = false;
        try 
        {
            isSuccessful = v.validate(objectsToValidate);
        }
        catch (Exception e) 
        {
            logger.log(Level.SEVERE, "Exception while validation. ", e);
        }
        
        if(!isSuccessful)
        {
            logger.log(Level.SEVERE, "Validation failed! Result map: " + v.getFailedResultMap());
            logger.log(Level.SEVERE, "Continuing even after validation failed!");
        }
        
        try
        {
            setupAutomationMap();
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "", e);
        }
        if(autosMap == null || autosMap.size() == 0) {
            return false;
        }
        else 
        {
            return true;
        }
    }


    /**
     * Does nothing before init, so these thread-context calls never trigger the OPlan setup
     * themselves.
     */
    public synchronized void restoreThreadContext()
    {
        if(!init) return;
        getOPlan().restoreThreadContext();
    }
    
    public synchronized void cleanupThreadContext()
    {
        if(!init) return;
        if(getOPlan() != null)
            getOPlan().cleanupThreadContext();
    }
    
     /**
      * Created once and cached. Because execPlan must exist first, usedAutomation and
      * automationURL are set by then.
      */
     public synchronized AutomationMessageHelper getAutomationMessageHelper()
    {
        if(mesgHelper != null) return mesgHelper;
        if(execPlan == null) throw new IllegalStateException("This method can be called only after generateExecutionPlan() is called.");
        mesgHelper = new AutomationMessageHelper(usedAutomation, automationURL);
        return mesgHelper;
        
    }
    
    /**
     * Unlike the other plan accessors, this one returns null instead of throwing when no plan has
     * been generated.
     */
    public ExecutionPlan getExecutionPlan()
    {
        return this.execPlan;
    }
    
    
    
    /**
     * Writes the execution plan as HTML, temporarily reporting a non-rolling
     * automation as rolling while writing.
     * @param fileToBeWritten
     * @throws IOException
     */
    public synchronized void writePlanToHTML(File fileToBeWritten) throws IOException
    {
        // Requires a generated plan. The subtype on the plan's Automation is switched to
        // ROLLING_UPGRADE only while the readme factory writes, then set back to its original
        // value.
        DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
        if(DeploymentSubType.NON_ROLLING_UPGRADE.equals(orig))
            execPlan.getAutomation().setDeploymentSubType(DeploymentSubType.ROLLING_UPGRADE);
        if(fileToBeWritten.exists()) {
            this.logger.info(fileToBeWritten + " already exists. Deleting it before writing a new one.");
            // The old file is deleted before writing; the boolean result of delete is not checked.
            fileToBeWritten.delete();
        }
        getOPlan().getReadmeFactory().writePlanToHTML(fileToBeWritten, execPlan);
        execPlan.getAutomation().setDeploymentSubType(orig);
        this.logger.info("Execution plan serialized to HTML: " + fileToBeWritten);
        
    }
    
    /**
     * Writes the execution plan as golden steps, temporarily reporting a
     * non-rolling automation as rolling while writing.
     * @param fileToBeWritten
     * @throws IOException
     */
    public synchronized void writePlanAsDiffableOutput(File fileToBeWritten) throws IOException
    {
        // Same temporary subtype swap as writePlanToHTML, but the plan is written in golden-steps
        // form.
        DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
        if(DeploymentSubType.NON_ROLLING_UPGRADE.equals(orig))
            execPlan.getAutomation().setDeploymentSubType(DeploymentSubType.ROLLING_UPGRADE);
        
        if(fileToBeWritten.exists()) {
            this.logger.info(fileToBeWritten + " already exists. Deleting it before writing a new one.");
            fileToBeWritten.delete();
        }

        getOPlan().getReadmeFactory().writePlanAsGoldenSteps(fileToBeWritten, execPlan);
        execPlan.getAutomation().setDeploymentSubType(orig);
        this.logger.info("Execution plan serialized to diff format: " + fileToBeWritten);
    }
    
    
    /**
     * Asks the OPlan for the graph on each call instead of returning the configGraph field.
     */
    public ConfigGraph getConfigGraph()
    {
        init();
        return getOPlan().getConfigGraph(tobePatchedSystemInstance);
    }
    
    public SystemInstance getSystemInstance()
    {
        return this.tobePatchedSystemInstance;
    }
    
    /**
     * Keeps plan order and returns each phase whose patching-phase type is among the given types;
     * calling it with no types returns an empty list.
     */
    public List<ExecutionPhase> getExecutionPhasesOfType(PhaseType... phaseTypes)
    {
        if(execPlan == null)
            throw new IllegalStateException("This method can be called only after generateExecutionPlan() is called.");
        List<PhaseType> wanted = Arrays.asList(phaseTypes);
        List<ExecutionPhase> ret = new ArrayList<ExecutionPhase>();
        for(ExecutionPhase ep : this.execPlan.getExecutionPhase())
        {
            if( wanted.contains(ep.getAutomationPatchingPhase().getPhaseType()))
                ret.add(ep);
        }
        return ret;
    }

    public SIPatchingContext getSystemInstancePatchingContext()
    {
        return this.sipc;
    }

    /**
     * Releases the OPlan thread context when the facade is collected; this does nothing if init
     * never ran.
     */
    @Override
    protected void finalize()
    {
        this.cleanupThreadContext();
        this.oplan = null;
    }

    /**
     * Must be called before any method that triggers init, because init copies this flag into the
     * environment properties only once.
     */
    public void setSelectivePatching(boolean isEnabled) {
        if(init)
            throw new IllegalStateException("This method should be called immediately after creating OplanFacade object.");
        this.selectivePatchingEnabled = isEnabled;
    }
    
    /**
     * Returns the same shared list as getSystemInstanceValidationFilterForPatchingGI.
     */
    @Deprecated
    public static List<AbstractBaseTarget> getSysteInstanceValidationFilterForPatchingGI()
    {
        return SIValidationFilterForPatching.getObjectsToValidate();
    }
    
    public static List<AbstractBaseTarget> getSystemInstanceValidationFilterForPatchingGI()
    {
        return SIValidationFilterForPatching.getObjectsToValidate();
    }


}
