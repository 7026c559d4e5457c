/*
 * Upgrades a SOA composite to a new revision and carries over the runtime customizations of the
 * revision that is currently the default. The run method takes the composite and its SOA manager
 * from the FMWContext and builds its working files in a temporary folder. It then drives the
 * manager through a fixed chain: export, plan extraction and update merging, then deploy, import,
 * default assignment, retirement of the old revision and re-enabling EDN. Each step is recorded on
 * the context builder. In report mode the calls that change the server are skipped but still
 * recorded, and two local flags set on failure steer the recovery done in the finally blocks.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;

import oracle.fabric.deploy.jaxb2.UpdateType;
import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchfafmw.rb.RB;
import oracle.opatch.opatchsdk.OPatchFAStep;

/**
 * Holds no fields. All working state lives in locals of run, and results leave only through the
 * SOAComposite, the context builder, the log and files in the temporary folder.
 */
final class DeploySOAComposite implements Operation {

  /**
   * Returns without recording anything when the context has no composite. Otherwise each failure
   * is recorded as a failed step and ends in a thrown RuntimeException, unless the innermost
   * finally block returns early because the context holds a failed prerequisite step.
   */
  public void run(FMWContext c) {
    String errorMsg = "";
    // Set when EDN delivery has been disabled, when disabling it fails, or when a later step
    // fails. The normal enable step clears it whether that call succeeds or fails. If it is still
    // true at the end, the finally block calls enableEDNEvents again.
    boolean enableEdn = false;
    // Set only when import updates, assign default or retire fails, which all come after a
    // successful deploy. It makes the finally block undeploy the new revision and give default
    // back to the old one.
    boolean undeploy = false;
    // In report mode disableEDN, deploy, import, assign default, retire and enableEDN are skipped
    // and recorded with a [Skip] description. The default-revision read, export, JDev check,
    // extract, attach and merge calls still run.
    boolean report = OPatchEnv.isReport();
    String compositeDN = "";
    String newCompositeDN = "";
    SOACompositeManager scm = c.getDomain().getSOACompositeManager();
    SOAComposite sc = c.getSOAComposite();
    // Filled in the finally block by a second getDefaultRevision call, so it shows which revision
    // is default after success, failure or recovery.
    String defaultRevAfterDeploy = "";
    // This return happens before the try, so with no composite neither the steps nor the recovery
    // in the finally blocks run.
    if ( sc == null ) {
      return;
    }

    String path = sc.getPath();
    String name = sc.getName();
    String revision = sc.getRevision();
    try {
      // The source jar must exist before anything touches the server. If it is missing, a failed
      // CHECK_PATH_EXISTS step is recorded and the exception is thrown. Both flags are still false
      // then, so the finally block only reads the default revision.
      if ( !Util.existFile(path)) {
        errorMsg = Logger.getString(RB.Entry.SOA_COMPOSITE_NOT_EXIST, path,name);
        RuntimeException re = new RuntimeException(errorMsg);
        OPatchStepAdapter existFileStep = new OPatchStepAdapter(OPatchFAStep.CHECK_PATH_EXISTS);
        existFileStep.setStepDescription("Check SOA Composite exists");
        existFileStep.setErrorMessage(errorMsg);
        existFileStep.setExceptionObject(re);
        existFileStep.setSuccess(false);
        c.getContextBuilder().addExecutionStep(existFileStep);
        Logger.loge(errorMsg);

        throw re;
      }
      // Report output gets an informational WLST connect step marked successful. No connection is
      // made here.
      if (report) {
        //add prompt step for SOA step connect to WebLogic Server
        OPatchSOAStep connectPromptStep = new OPatchSOAStep(OPatchFAStep.SOA_WLST_SERVER_CONNECT);
        connectPromptStep.setStepDescription("[Connects WLST to a WebLogic Server instance as online model, this step is need by following WLST commands but not done here]");
        connectPromptStep.setSuccess(true);
        c.getContextBuilder().addExecutionStep(connectPromptStep);
      }
      String defaultRevision = "";
      // The revision that is default before deployment is where the exported composite, updates
      // and plan come from. It also names the temp files and compositeDN, so this read must
      // succeed before any later step. The value is saved on the SOAComposite below.
      OPatchStepAdapter defaultRevStep = new OPatchStepAdapter(OPatchFAStep.SOA_GET_DEFAULT_REVISION);
      defaultRevStep.setStepDescription("Get Default Revision of the composite");
      try {
        defaultRevision = scm.getDefaultRevision(name);
        defaultRevStep.setSuccess(true);
        c.getContextBuilder().addExecutionStep(defaultRevStep);
      } catch (Throwable t) {
        errorMsg = "Error in getting default Revision of the composite.";
	// When the failure is a missing class, the Throwable message, which for these errors names the
	// class, is added to the error text with a classpath hint. The same pattern recurs in each
	// step below.
	if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	  errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	    + "Please check if runtime classpaths are properly set.";
	}
	// The failure is rewrapped as a RuntimeException that keeps the original message and stack
	// trace, without the Throwable as its cause. Every step below records, logs and rethrows in
	// the same way, and the outer catch wraps the exception once more.
	RuntimeException re = new RuntimeException(t.getMessage());
	re.setStackTrace(t.getStackTrace());
        defaultRevStep.setSuccess(false);
        defaultRevStep.setErrorMessage(errorMsg);
        defaultRevStep.setExceptionObject(re);
        c.getContextBuilder().addExecutionStep(defaultRevStep);
	Logger.loge(errorMsg);
	Logger.loge(re);
	
        throw re;
      }

      Logger.logi("[SOA COMPOSITE] Default revision of composite before deployment ["+defaultRevision+"]");
      sc.setDefaultRevisionBeforeDeploy(defaultRevision);
      String tempLocation = Util.getTempLocation(c.getTempLocation(), name);
      Logger.logi("Temporary Location used to store jars generated in SOA Deployment steps ["+tempLocation+"]");
      // Every generated file shares this prefix, built from the temp folder, the composite name
      // and the old default revision. For example, name Foo and default revision 1.0 give
      // <temp>/sca_Foo_rev1.0-, so the export lands in <temp>/sca_Foo_rev1.0-composite.jar.
      String prefix = new StringBuilder(tempLocation).append(System.getProperty("file.separator")).append("sca_").append( name).append("_rev").append( defaultRevision ).append("-").toString();

     String composite      = prefix+"composite.jar";
      String customization  = prefix+"customization.jar";
      String property       = prefix+"property.jar";
      String runtime        = prefix+"runtime.jar";
      String plan           = prefix+"configplan.xml";
      String log            = prefix+"mergelog.xml";
      String result         = prefix+"result.jar";

      // Leftovers from an earlier run with the same name and revision are removed first. Later
      // steps choose their path by whether the composite, plan, customization and result files
      // exist, so stale files would mislead them.
      Util.deleteFile(composite);
      Util.deleteFile(customization);
      Util.deleteFile(property);
      Util.deleteFile(runtime);
      Util.deleteFile(plan);
      Util.deleteFile(log);
      Util.deleteFile(result);

      // copy jar to temp folder before deployment
      Logger.logi("Path where the jar is taken is -> "+path);
      // The copy keeps the source jar's file name inside the temp folder. This copy gets the plan
      // attached, is the R2 input of the merge and is the jar that gets deployed, while the jar at
      // path is only copied.
      String jarName = new File(path).getName();
      String jarWithPlan = new StringBuilder(tempLocation).append(System.getProperty("file.separator")).append(jarName).toString();
      Util.deleteFile(jarWithPlan);
      if ( !Util.copyFile(path,jarWithPlan)) {
        errorMsg = "OPatch was not able to copy composite jar to the temporary location";
        Logger.loge(errorMsg);
        RuntimeException re = new RuntimeException(errorMsg);
        OPatchStepAdapter copyFileStep = new OPatchStepAdapter(OPatchFAStep.COPY_JAR_TO_TEMP_LOCATION);
        copyFileStep.setStepDescription("Copy composite Jar to temporary location");
        copyFileStep.setSuccess(false);
        copyFileStep.setErrorMessage(errorMsg);
        copyFileStep.setExceptionObject(re);
        c.getContextBuilder().addExecutionStep(copyFileStep);
        throw re;
      }
      // export composite and export updates
      compositeDN    = "default/"+name+'!'+defaultRevision;
      newCompositeDN = "default/"+name+'!'+revision;

      Logger.logi("[SOA COMPOSITE] Export composite ");
      OPatchSOAStep exportStep = new OPatchSOAStep (OPatchFAStep.SOA_EXPORT_COMPOSITE);
      exportStep.setStepDescription("Export composite.");
      exportStep.setUpdateType(UpdateType.NONE.name());
      exportStep.setSarFile(composite);
      exportStep.setRevision(defaultRevision);
      exportStep.setCompositeName(name);
      try {
        // Exports the current default revision with UpdateType.NONE into the composite path. The
        // recorded step carries the same file, name and revision that are passed here.
        scm.exportComposite(UpdateType.NONE,compositeDN,composite);
        exportStep.setSuccess(true);
        c.getContextBuilder().addExecutionStep(exportStep);

      }
      catch (Throwable t) {
        errorMsg = "Error in export composite for ["+compositeDN+"].";
	if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	  errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	    + "Please check if runtime classpaths are properly set.";
	}
        exportStep.setSuccess(false);
	RuntimeException re = new RuntimeException(t.getMessage());
	re.setStackTrace(t.getStackTrace());
        exportStep.setExceptionObject(re);
        exportStep.setErrorMessage(errorMsg);
        c.getContextBuilder().addExecutionStep(exportStep);
        Logger.loge(errorMsg);
        Logger.loge(re);
	throw re;
      }
      // The export call can return without producing a file. In that case a failed
      // CHECK_SOA_COMPOSITE_JAR step is recorded and thrown, so all remaining steps sit in the
      // else branch and work on an exported jar that exists.
      if ( !Util.existFile(composite)) {
        Logger.logw("[SOA COMPOSITE] Skip JDev customizations check as no composite is exported.");
        Logger.logw("[SOA COMPOSITE] Skip Extract plan as no composite is exported.");
        String msg = "Could not find soa composite jar";
	OPatchStepAdapter checkCompositeJar = new OPatchStepAdapter(OPatchFAStep.CHECK_SOA_COMPOSITE_JAR);
	checkCompositeJar.setStepDescription("check if composite jar is generated");
	checkCompositeJar.setSuccess(false);
	checkCompositeJar.setErrorMessage(msg);
	c.getContextBuilder().addExecutionStep(checkCompositeJar);
	Logger.loge(msg);
	throw new RuntimeException(msg);
      }
      else {
        Logger.logi("[SOA COMPOSITE] Check JDev customizations");
        OPatchStepAdapter jdevCustStep = new OPatchStepAdapter (OPatchFAStep.SOA_JDEV_CUSTOMIZATION_CHECK);
        jdevCustStep.setStepDescription("Check JDev customizations");
	try {
	  // The check receives the exported old revision and the new jar copy. When it reports that
	  // customization is required, the thrown Exception is caught just below. The step then gets
	  // the generic API error text, while the exception keeps the resource-bundle message.
	  if ( scm.isJdevCustomizationRequired(composite,jarWithPlan)) {
	    errorMsg = Logger.getString(RB.Entry.SOA_COMPOSITE_JDEV_CUST, defaultRevision, name, sc.getPath());
	    throw new Exception(errorMsg);
	  } else {
	    jdevCustStep.setSuccess(true);
	    c.getContextBuilder().addExecutionStep(jdevCustStep);
	  }
	}
	catch(Throwable t) {
	  errorMsg = "Error in executing JDev customizations API.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
	  jdevCustStep.setSuccess(false);
	  jdevCustStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
	  jdevCustStep.setExceptionObject(re);
	  c.getContextBuilder().addExecutionStep(jdevCustStep);
	  Logger.loge(errorMsg);
	  Logger.loge(re);
	  throw re;
	}
	// extract Plan
        Logger.logi("[SOA COMPOSITE] Extract plan");
        OPatchSOAStep extractPlanStep = new OPatchSOAStep( OPatchFAStep.SOA_EXTRACT_PLAN);
        extractPlanStep.setStepDescription("Extract Plan");
        extractPlanStep.setSarFile(composite);
        extractPlanStep.setConfigPlan(plan);
        try {
          // Writes the old revision's config plan to the plan path. Whether that file exists
          // afterwards decides whether the attach step runs and whether deployment is logged as
          // with or without a plan.
          scm.extractPlan(composite,plan);
          extractPlanStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(extractPlanStep);
        }
        catch (Throwable t) {
          errorMsg = "Error in Extract plan step.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          extractPlanStep.setSuccess(false);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          extractPlanStep.setExceptionObject(re);
          extractPlanStep.setErrorMessage(errorMsg);
          c.getContextBuilder().addExecutionStep(extractPlanStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  throw re;
        }
        // export updates

        Logger.logi("[SOA COMPOSITE] Export updates");
        OPatchSOAStep exportUpdateStep = new OPatchSOAStep(OPatchFAStep.SOA_EXPORT_UPDATES);
        exportUpdateStep.setStepDescription("Export updates");
        exportUpdateStep.setUpdateType(UpdateType.ALL.name());
        exportUpdateStep.setJarFile(customization);
        exportUpdateStep.setCompositeName(name);
        exportUpdateStep.setRevision(defaultRevision);
        try {
          // Exports all runtime updates of the old revision into the customization jar. If no file
          // is written, the merge below is skipped, no result jar appears and import is skipped as
          // well.
          scm.exportUpdates(UpdateType.ALL,compositeDN,customization);
          exportUpdateStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(exportUpdateStep);
        }
        catch(Throwable t) {
          errorMsg = "Error in exporting updates.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          exportUpdateStep.setSuccess(false);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          exportUpdateStep.setExceptionObject(re);
          exportUpdateStep.setErrorMessage(errorMsg);
          c.getContextBuilder().addExecutionStep(exportUpdateStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  throw re;
        }
        // Attach runs only when a plan was extracted, and it writes into the temp copy. A failure
        // here is thrown before EDN is disabled, so both flags are false and recovery has nothing
        // to undo.
        if (Util.existFile(plan)) {
          Logger.logi("[SOA COMPOSITE] Attach plan");
          OPatchSOAStep attachPlanStep = new OPatchSOAStep(OPatchFAStep.SOA_ATTACH_PLAN);
          attachPlanStep.setStepDescription("Attach plan");
          // attach plan.
          attachPlanStep.setSarFile(jarWithPlan);
          attachPlanStep.setConfigPlan(plan);
          try {
            scm.attachPlan(jarWithPlan,plan,true);
            attachPlanStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(attachPlanStep);
          }
          catch (Throwable t) {
            errorMsg = "Error in attaching plan.";
	    if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	      errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
		+ "Please check if runtime classpaths are properly set.";
	    }
            attachPlanStep.setSuccess(false);
	    RuntimeException re = new RuntimeException(t.getMessage());
	    re.setStackTrace(t.getStackTrace());
            attachPlanStep.setExceptionObject(re);
            attachPlanStep.setErrorMessage(errorMsg);
            c.getContextBuilder().addExecutionStep(attachPlanStep);
            Logger.loge(errorMsg);
	    Logger.loge(re);
	    throw re;
          }
        }
        else {
          Logger.logi(" Skip Attach Plan step as no plan file exists.");
        }

        // merge updates
        if ( Util.existFile(customization) ) {
          Logger.logi("[SOA COMPOSITE] Merge updates");
          // The merge takes the exported old composite as R1, the new jar copy as R2 and the old
          // revision's updates as the R1 modifications. It writes the result jar and a merge log.
          OPatchSOAStep mergeUpdatesStep = new OPatchSOAStep( OPatchFAStep.SOA_MERGE_UPDATES);
          mergeUpdatesStep.setStepDescription("Merge Updates");
          mergeUpdatesStep.setLogFile(log);
          mergeUpdatesStep.setResultJarfile(result);
          mergeUpdatesStep.setR1SarFile(composite);
          mergeUpdatesStep.setR2SarFile(jarWithPlan);
          mergeUpdatesStep.setR1modJarFile(customization);
          try {
            scm.mergeUpdates(result,composite,jarWithPlan,customization,log);
            // mergeUpdates may return normally without writing a result jar, so the file's
            // existence is the success test. If the jar is missing, an Exception goes to the catch
            // below and a failed merge step is recorded.
            if (!Util.existFile(result)) {
	      errorMsg = "OPatch was not able to merge updates using SOA's merge tool.";
              throw new Exception(errorMsg);
            }
            mergeUpdatesStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(mergeUpdatesStep);
          }
          catch (Throwable t) {
            errorMsg = "Error in Merge Updates.";
	    if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	      errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
		+ "Please check if runtime classpaths are properly set.";
	    }
            mergeUpdatesStep.setSuccess(false);
            mergeUpdatesStep.setErrorMessage(errorMsg);
	    RuntimeException re = new RuntimeException(t.getMessage());
	    re.setStackTrace(t.getStackTrace());
            mergeUpdatesStep.setExceptionObject(re);
            c.getContextBuilder().addExecutionStep(mergeUpdatesStep);
            Logger.loge(errorMsg);
	    Logger.loge(re);
	    throw re;
          }
        }
        else {
          Logger.logi("Skip Merge update as there are no run-time customizations");
        }




        Logger.logi("[SOA COMPOSITE] Disable EDN Events Delivery");
        OPatchSOAStep disableEdnEventsStep = new OPatchSOAStep( OPatchFAStep.SOA_DISABLE_EDN_EVENTS);
        disableEdnEventsStep.setStepDescription("Disable EDN Events Delivery");
        try {
          // From here on the server is changed. The flag is set right after disabling succeeds, so
          // any failure from this point makes the finally block turn EDN delivery back on.
          if ( !report ) {
            scm.disableEDNEvents();
            enableEdn = true;
          } else {
            disableEdnEventsStep.setStepDescription("[Skip] Disable EDN Events Delivery");
          }
          disableEdnEventsStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(disableEdnEventsStep);
        }
        catch (Throwable t) {
	  errorMsg = "Error in Disable EDN Events Delivery.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          disableEdnEventsStep.setSuccess(false);
          disableEdnEventsStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          disableEdnEventsStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(disableEdnEventsStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  // The flag is set even though disabling failed, so the finally block still tries to enable
	  // EDN delivery.
	  enableEdn = true;
	  throw re;
        }

        // deploy composite
        if ( !Util.existFile(plan)) {
          Logger.logi("[SOA COMPOSITE] Deployment without config plan.");
          plan = null;
        }
        else {
          Logger.logi("[SOA COMPOSITE] Deployment with config plan.");
        }
        Logger.logi("[SOA COMPOSITE] Deploying SOA composite ["+newCompositeDN+"]");
        OPatchSOAStep deployStep = new OPatchSOAStep( OPatchFAStep.SOA_DEPLOY_COMPOSITE);
        deployStep.setStepDescription("Deploy Composite");
        deployStep.setSarFile(jarWithPlan);
        try {
          // In report mode the short-circuit skips deployComposite and the else branch records a
          // skipped deploy. Otherwise a false return becomes an Exception handled by the generic
          // catch below.
          if ( !report && !scm.deployComposite(jarWithPlan,null)) {
	    errorMsg = "OPatch was not able to deploy the composite ["+newCompositeDN+"]";
            throw new Exception(errorMsg);
          } else {
            deployStep.setSuccess(true);
	    // A real deploy that succeeds also records a passing timeout-check step ahead of the
	    // deploy step itself.
	    if ( !report ){
	      OPatchStepAdapter timeoutStep =
                new OPatchStepAdapter(OPatchFAStep.CHECK_SOA_SERVER_REQUEST_RESPONSE);
              timeoutStep.setStepDescription("Check for timeout related issues in SOA deployment requests");
              timeoutStep.setSuccess(true);
              c.getContextBuilder().addExecutionStep(timeoutStep);
            } else {
              deployStep.setStepDescription("[Skip] Deploy Composite");
            }
            c.getContextBuilder().addExecutionStep(deployStep);
          }
        }
        catch (oracle.opatch.opatchfafmw.SOATimeoutException t) {
	  errorMsg = "Timeout occurred when deploying SOA composite ["+newCompositeDN+"]. No SOA artifact recovery will be initiated.";
          OPatchStepAdapter deployTimeOutStep = new OPatchStepAdapter(OPatchFAStep.CHECK_SOA_SERVER_REQUEST_RESPONSE);
          deployTimeOutStep.setStepDescription("Check for timeout related issues in SOA deployment requests");
          deployTimeOutStep.setSuccess(false);
	  RuntimeException re = new RuntimeException(t);
          deployTimeOutStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(deployTimeOutStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  enableEdn = true;
	  throw re;
        }
        catch(Throwable t) {
          errorMsg = "Error in deploying SOA composite ["+newCompositeDN+"].";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          deployStep.setErrorMessage(errorMsg);
          deployStep.setSuccess(false);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          deployStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(deployStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  enableEdn = true;
	  throw re;
        }

        //import updates
        OPatchSOAStep impUpdatesStep = new OPatchSOAStep( OPatchFAStep.SOA_IMPORT_UPDATES);
        impUpdatesStep.setJarFile(result);
        // The import step names the new revision, because the merged updates go into
        // default/name!revision rather than the old one.
        impUpdatesStep.setCompositeName(name);
        impUpdatesStep.setRevision(revision);
        // Import runs only outside report mode and only when the merge wrote a result jar. When it
        // is skipped outside report mode, no step is recorded, only a log line.
        if ( !report && Util.existFile(result)) {
          Logger.logi("[SOA COMPOSITE] Import updates to the SOA Composite ["+newCompositeDN+"]");
          impUpdatesStep.setStepDescription("Import Updates");
          try {
            scm.importUpdates(null,newCompositeDN,result);
            impUpdatesStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(impUpdatesStep);
          }
          catch (Throwable t) {
            errorMsg = "Error in import updates to the SOA composite ["+newCompositeDN+"]";
            impUpdatesStep.setSuccess(false);
            impUpdatesStep.setErrorMessage(errorMsg);
	    RuntimeException re = new RuntimeException(t.getMessage());
	    re.setStackTrace(t.getStackTrace());
            impUpdatesStep.setExceptionObject(re);
            c.getContextBuilder().addExecutionStep(impUpdatesStep);
            Logger.loge(errorMsg);
	    Logger.loge(re);
	    // From import onward the new revision exists on the server, so a failure also sets
	    // undeploy. The finally block then undeploys default/name!revision and assigns default
	    // back to the old revision.
	    enableEdn =true;
	    undeploy = true;
	    throw re;
          }
        }
        else {
	  if ( report ){
	    impUpdatesStep.setStepDescription("[Skip] Import Updates");
            impUpdatesStep.setSuccess(true);
            c.getContextBuilder().addExecutionStep(impUpdatesStep);
	  }
          Logger.logi("Skip Import Updates to the SOA composite.");
        }


        //assign default
        Logger.logi("[SOA COMPOSITE] Assign default to the new composite ["+newCompositeDN+"]");
        OPatchSOAStep assignDefaultStep = new OPatchSOAStep( OPatchFAStep.SOA_ASSIGN_DEFAULT_COMPOSITE);
        assignDefaultStep.setStepDescription("Assign default to new composite");
        assignDefaultStep.setCompositeName(name);
        assignDefaultStep.setRevision(revision);
        try {
          if ( !report ) {
            // Makes the new revision the default. A failure triggers the same undeploy-and-restore
            // recovery as a failed import.
            scm.assignDefaultComposite(newCompositeDN);
          } else {
            assignDefaultStep.setStepDescription("[Skip] Assign default to new composite");
          }
          assignDefaultStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(assignDefaultStep);
        }
        catch (Throwable t) {
          errorMsg = "Error in assigning 'default' to the SOA Composite ["+newCompositeDN+"].";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          assignDefaultStep.setSuccess(false);
          assignDefaultStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          assignDefaultStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(assignDefaultStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  enableEdn = true;
	  undeploy = true;
	  throw re;
        }

        //Retire previous revision
	boolean defaulCompositeRetired = scm.isRetired(compositeDN);
	if ( !defaulCompositeRetired ) {
	  Logger.logi("[SOA COMPOSITE] Retire Previous revision of the composite ["+compositeDN+"]");
      } else {
         Logger.logi("Skip retiring previous revision of the composite ["+compositeDN+"] as it was already retired.");
       }
        OPatchSOAStep retireStep = new OPatchSOAStep( OPatchFAStep.SOA_RETIRE_PREVIOUS_COMPOSITE);
        retireStep.setStepDescription("Retire previous revision of the composite");
        retireStep.setCompositeName(name);
        // The retire step describes the old revision, so it carries defaultRevision rather than
        // the new revision.
        retireStep.setRevision(defaultRevision);
        try {
          if ( !report ) {
	     // An old revision that is already retired is not retired again, but the step is still
	     // recorded as successful with its own description.
	     if ( defaulCompositeRetired ){
	       retireStep.setStepDescription("Skip retiring previous revision of the composite as it was already retired.");
	     } else {
	      scm.retireComposite(compositeDN);
	     }
          } else {
            retireStep.setStepDescription("[Skip] Retire previous revision of the composite");
         }
          retireStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(retireStep);
        }
        catch (Throwable t) {
          errorMsg = "Error in retiring previous revision of the composite ["+compositeDN+"].";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          retireStep.setSuccess(false);
          retireStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          retireStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(retireStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  enableEdn = true;
	  undeploy = true;
	  throw re;
        }
        /* enable edn events */
        Logger.logi("[SOA COMPOSITE] Enable EDN Events Delivery.");
	OPatchSOAStep enableEdnStep = new OPatchSOAStep(OPatchFAStep.SOA_ENABLE_EDN_EVENTS);
	enableEdnStep.setStepDescription("Enable EDN Events Delivery");
        try {
	  if ( !report ) {
	    scm.enableEDNEvents();
	  } else {
            enableEdnStep.setStepDescription("[Skip] Enable EDN Events Delivery");
          }
          enableEdnStep.setSuccess(true);
	  // Clearing the flag here, and also in the catch below, stops the finally block from calling
	  // enableEDNEvents a second time.
	  enableEdn = false;
          c.getContextBuilder().addExecutionStep(enableEdnStep);
        }
        catch (Throwable t) {
          errorMsg = "Error in Enable EDN Events Delivery API.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	                  + "Please check if runtime classpaths are properly set.";
	  }
          enableEdnStep.setSuccess(false);
          enableEdnStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          enableEdnStep.setExceptionObject(re);
          // A failed normal enable is added as a recovery step rather than an execution step.
          c.getContextBuilder().addRecoveryStep(enableEdnStep);
	  enableEdn = false;
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  throw re;
        }
      }
    }
    catch(Throwable t) {
	  // Every exception leaving the steps is wrapped once more, with the same message and stack
	  // trace, before the finally blocks run.
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
	  throw re;
    }
    finally {
      // recover if deployment failed
      try {
        // Recovery first undeploys the new revision, then tries to give default back to the old
        // revision even if the undeploy failed. Both outcomes are recorded as recovery steps.
        if ( undeploy ) {
          Logger.logi("[SOA COMPOSITE] Recovery: Undeploy SOA Composite ["+newCompositeDN+"]");
          OPatchStepAdapter undeployStep = new OPatchStepAdapter ( OPatchFAStep.SOA_UNDEPLOY_COMPOSITE);
          undeployStep.setStepDescription("Undeploy Composite");
          try {
            scm.undeployComposite(newCompositeDN);
            undeployStep.setSuccess(true);
            c.getContextBuilder().addRecoveryStep(undeployStep);
          }
          catch(Throwable t) {
            errorMsg ="Error in undeploying Composite ["+newCompositeDN+"].";
	    if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	      errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
		+ "Please check if runtime classpaths are properly set.";
	    }
            undeployStep.setSuccess(false);
            undeployStep.setErrorMessage(errorMsg);
	    RuntimeException re = new RuntimeException(t.getMessage());
	    re.setStackTrace(t.getStackTrace());
            undeployStep.setExceptionObject(re);
            c.getContextBuilder().addRecoveryStep(undeployStep);
            Logger.loge(errorMsg);
	    Logger.loge(re);
	    // A failed undeploy does not stop recovery; it only makes sure EDN delivery is re-enabled
	    // afterwards.
	    enableEdn = true;
	  }
          Logger.logi("[SOA COMPOSITE] Recovery: Assign default to previous composite ["+compositeDN+"]");
          OPatchStepAdapter recoveryAssignDefaultStep = new OPatchStepAdapter (OPatchFAStep.SOA_ASSIGN_DEFAULT_COMPOSITE);
          recoveryAssignDefaultStep.setStepDescription("Assign default to the previous composite ["+compositeDN+"]");
          try {
            scm.assignDefaultComposite(compositeDN);
            recoveryAssignDefaultStep.setSuccess(true);
            c.getContextBuilder().addRecoveryStep(recoveryAssignDefaultStep);
          }
          catch (Throwable t) {
            errorMsg = "Error in assign default to the composite ["+compositeDN+"].";
	    if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	      errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
		+ "Please check if runtime classpaths are properly set.";
	    }
            recoveryAssignDefaultStep.setSuccess(false);
            recoveryAssignDefaultStep.setErrorMessage(errorMsg);
	    RuntimeException re = new RuntimeException(t.getMessage());
	    re.setStackTrace(t.getStackTrace());
            recoveryAssignDefaultStep.setExceptionObject(re);
            c.getContextBuilder().addRecoveryStep(recoveryAssignDefaultStep);
            Logger.loge(errorMsg);
	    Logger.loge(re);
	    enableEdn = true;
	    // A failed restore of the default is thrown and rewrapped by the catch below. An exception
	    // thrown from a finally block supersedes the pending one, so this replaces the step
	    // failure that started recovery.
	    throw re;
          }
        }
      }
      catch (Throwable t) {
        RuntimeException recEx = new RuntimeException(t.getMessage());
        recEx.setStackTrace(t.getStackTrace());
	throw recEx;
      }
      finally {
	// With a failed prerequisite step on the context, the method returns here and skips both EDN
	// re-enabling and the final revision read. Because this return sits inside a finally block, it
	// also discards any exception still propagating, so run ends normally.
	OPatchStepAdapter prereqStep = c.getContextBuilder().getFailedPrereqStep();
	if ( prereqStep != null && !prereqStep.isSuccess()) {
	  return;
	}
        // Re-enables EDN delivery when a failure happened after disabling it or while disabling
        // it. A failure here is thrown from the finally block and replaces any earlier exception.
        if (enableEdn) {
          Logger.logi("[SOA COMPOSITE] Enable EDN Events Delivery.");
          OPatchStepAdapter recoveryEnableEdnStep = new OPatchStepAdapter (OPatchFAStep.SOA_ENABLE_EDN_EVENTS);
          recoveryEnableEdnStep.setStepDescription("Enable EDN Events Delivery");
          try {
            scm.enableEDNEvents();
            recoveryEnableEdnStep.setSuccess(true);
            c.getContextBuilder().addRecoveryStep(recoveryEnableEdnStep);
          }
          catch (Throwable t) {
            errorMsg = "Error in executing enableEDNEvents API.";
	    if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	      errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
		+ "Please check if runtime classpaths are properly set.";
	    }
            recoveryEnableEdnStep.setSuccess(false);
            recoveryEnableEdnStep.setErrorMessage(errorMsg);
	    RuntimeException exObj = new RuntimeException(t.getMessage());
	    exObj.setStackTrace(t.getStackTrace());
            recoveryEnableEdnStep.setExceptionObject(exObj);
            c.getContextBuilder().addRecoveryStep(recoveryEnableEdnStep);
            Logger.loge(errorMsg);
	    Logger.loge(exObj);
	    throw exObj;
          }
        }

        Logger.logi("[SOA COMPOSITE] Get default revision after deploy call");
        // Runs after success and after failures that reach this point, including early ones before
        // any server change. It stores on the SOAComposite the revision that is default once
        // deployment or recovery is done, and records the step in both the execution and recovery
        // lists.
        OPatchStepAdapter defaultRevStep = new OPatchStepAdapter (OPatchFAStep.SOA_GET_DEFAULT_REVISION);
        defaultRevStep.setStepDescription("Get default revision after deploy call");
        try {
          defaultRevAfterDeploy = scm.getDefaultRevision(name);
          defaultRevStep.setSuccess(true);
          c.getContextBuilder().addExecutionStep(defaultRevStep);
          c.getContextBuilder().addRecoveryStep(defaultRevStep);
          sc.setDefaultRevisionAfterDeploy(defaultRevAfterDeploy);
        }
        catch (Throwable t) {
          errorMsg = "Error in getting default Composite Revision after deploy call.";
	  if ( t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
	    errorMsg = errorMsg + " " + "Class \"" + t.getMessage() + "\" is not found. "
	      + "Please check if runtime classpaths are properly set.";
	  }
          defaultRevStep.setSuccess(false);
          defaultRevStep.setErrorMessage(errorMsg);
	  RuntimeException re = new RuntimeException(t.getMessage());
	  re.setStackTrace(t.getStackTrace());
          defaultRevStep.setExceptionObject(re);
          c.getContextBuilder().addExecutionStep(defaultRevStep);
          c.getContextBuilder().addRecoveryStep(defaultRevStep);
          Logger.loge(errorMsg);
	  Logger.loge(re);
	  // A failure here is thrown from the finally block, so it replaces any exception coming from
	  // the steps or from recovery.
	  throw re;
        }
        Logger.logi("[SOA COMPOSITE] Default revision after deployment ["+defaultRevAfterDeploy+"]");
      }
    }
  }
}
