/*
 * Checks that a SOA composite can be redeployed and builds its merged artifacts in a temp area. It
 * reads the deployed composites from the domain's SOACompositeManager and requires a deployed base
 * composite plus a default revision that appears in that list. It also requires that the input
 * revision is not deployed yet. It then copies the patch jar, exports the default revision, checks
 * JDev customizations, extracts the plan, exports updates, attaches the plan and merges updates,
 * with each step gated on files the previous one produced. Most failures record an
 * OPatchStepAdapter as the context's failed prereq step and then throw a RuntimeException.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;

import oracle.fabric.deploy.jaxb2.UpdateType;
import oracle.opatch.opatchfafmw.rb.RB;
import oracle.opatch.opatchsdk.OPatchFAStep;

final class CheckSOACompositeDeploy implements Operation {

    /**
     * 
     * Identifies, if the composites are deployed and will run the
     * prequisites calls for deploying the SOA Components
     * 
     * <p> Generates the composite artifacts in the temp location.
     * 
     * @param c the operation context.
     */
    @Override
    public void run(FMWContext c) {
        // The manager and the normalized composite list are set by the first try block, and every
        // later step runs only if both calls succeeded.
        SOACompositeManager scm = null;
        String list = "";
        OPatchStepAdapter prereqStep = null;
        try {
            scm = c.getDomain().getSOACompositeManager();

            list = Util.norm(scm.listDeployedComposites());
        } catch (Throwable t) {
            // Catching Throwable also catches linkage errors such as NoClassDefFoundError, which
            // the message below turns into a classpath hint. The cause is wrapped in a
            // RuntimeException because run declares no checked exceptions.
            prereqStep = new OPatchStepAdapter(
                    OPatchFAStep.GET_LIST_OF_SOA_COMPOSITES);
            prereqStep.setSuccess(false);
            prereqStep
                    .setStepDescription("Try to get list of deployed SOA Composites");
            String errorMsg = "OPatch was not able to get the list of deployed SOA Composites.";
            // For a missing class, the throwable's message is quoted as the class name in the hint
            // appended to the base message.
            if (t instanceof ClassNotFoundException
                    || t instanceof NoClassDefFoundError) {
                errorMsg += " " + "Class \"" + t.getMessage()
                        + "\" is not found. Please check if runtime classpaths are properly set.";
            }
            prereqStep.setErrorMessage(errorMsg);
            RuntimeException re = new RuntimeException(t);
            prereqStep.setExceptionObject(re);
            // The failed step is stored on the context builder before the throw, so it is recorded
            // even though the method then ends abruptly.
            c.getContextBuilder().setFailedPrereqStep(prereqStep);
            throw re;
        }
        String errorMsg = "";
        String compositeDN = "";
        String newCompositeDN = "";

        String defaultRevision = "";

        if (Logger.debug) {
            Logger.debug("Details of deployed SOA Composites\n" + list);
        }

        // Name, path and revision come from the context. The name keys every manager call, the
        // path is the jar that gets copied, and the revision is the input revision checked for
        // prior deployment.
        SOAComposite sc = c.getSOAComposite();
        String name = sc.getName();
        String path = sc.getPath();
        String revision = sc.getRevision();

        // check if Base is configured
        try {
            // The exception thrown here for a missing base composite is caught by the catch below,
            // so its text becomes the step's error message and it is wrapped in a second
            // RuntimeException.
            if (!scm.isBaseCompositeDeployed(name)) {
                throw new RuntimeException(
                        "No Base composite is deployed for the composite "
                                + "\"" + name + "\"");
            } else {
                Logger.logi("Base composite for composite with name " + "\""
                        + name + "\"" + " is found");
            }
        } catch (Throwable t) {
            prereqStep = new OPatchStepAdapter(
                    OPatchFAStep.CHECK_SOA_BASE_COMPOSITE_CONFIGURED);
            prereqStep.setSuccess(false);
            prereqStep.setStepDescription("Check if Base composite is configured");
            if (t instanceof ClassNotFoundException
                    || t instanceof NoClassDefFoundError) {
                errorMsg = "Class \"" + t.getMessage()
                        + "\" is not found. Please check if runtime classpaths are properly set.";
            } else {
                errorMsg = t.getMessage();
            }
            // getMessage can return null, for example for an exception built without a message,
            // and the step's error message is then left unset.
            if (errorMsg != null) {
                prereqStep.setErrorMessage(errorMsg);
            }
            RuntimeException re = new RuntimeException(t);
            prereqStep.setExceptionObject(re);
            c.getContextBuilder().setFailedPrereqStep(prereqStep);
            throw re;
        }

        try {

            // The default revision is normalized with Util.norm, like the list, before the two are
            // compared as text below.
            defaultRevision = Util.norm(scm.getDefaultRevision(name));
        } catch (Throwable t) {

            // A failure to read the default revision is recorded under SOA_GET_DEFAULT_REVISION,
            // with the same classpath-hint choice as the other catches.
            prereqStep = new OPatchStepAdapter(
                    OPatchFAStep.SOA_GET_DEFAULT_REVISION);
            prereqStep.setSuccess(false);

            if (t instanceof ClassNotFoundException
                    || t instanceof NoClassDefFoundError)
                errorMsg = "Class \"" + t.getMessage()
                        + "\" is not found. Please check if runtime classpaths are properly set.";
            else
                errorMsg = t.getMessage();
            prereqStep
                    .setStepDescription("Get the default revision of the composite");
            RuntimeException re = new RuntimeException(t);
            if (errorMsg != null) {
                prereqStep.setErrorMessage(errorMsg);
            }
            c.getContextBuilder().setFailedPrereqStep(prereqStep);
            prereqStep.setExceptionObject(re);
            throw re;

        }

        // The composite counts as configured only if a default revision exists and the list
        // contains name[revision]. For name Foo and default revision 1.0, the check looks for the
        // text Foo[1.0] anywhere in the list.
        if (!"".equals(defaultRevision)
                && list.indexOf(name + "[" + defaultRevision + "]") != -1) {

            // This DN names the input revision, not the default one: for revision 2.0 it is
            // default/Foo!2.0.
            compositeDN = "default/" + name + "!" + revision;

            // the input revision of the composite must not be deployed yet
            try {

                Logger.logi("Check if the input revision of the composite is not deployed "
                        + '[' + compositeDN + ']');

                // As with the base check, the already-deployed exception is caught just below and
                // recorded under CHECK_COMPOSITE_DEPLOYED.
                if (scm.isDeployed(compositeDN)) {
                    throw new RuntimeException("The composite " + "\"" + name
                            + "\" with revision " + "\"" + revision + "\""
                            + " is already deployed. Current Operation cannot be performed.");
                } else {
                    Logger.logi("Input revision of the composite is not deployed");

                }
            } catch (Throwable t) {
                OPatchStepAdapter isDeployedStep = new OPatchStepAdapter(
                        OPatchFAStep.CHECK_COMPOSITE_DEPLOYED);
                isDeployedStep
                        .setStepDescription("Find if the composite revision is not deployed");
                isDeployedStep.setSuccess(false);
                if (t instanceof ClassNotFoundException
                        || t instanceof NoClassDefFoundError)
                    errorMsg = "Class \"" + t.getMessage()
                            + "\" is not found. Please check if runtime classpaths are properly set.";
                else
                    errorMsg = t.getMessage();
                if (errorMsg != null) {
                    isDeployedStep.setErrorMessage(errorMsg);
                }
                RuntimeException re = new RuntimeException(t);
                isDeployedStep.setExceptionObject(re);
                c.getContextBuilder().setFailedPrereqStep(isDeployedStep);
                throw re;
            }

            // the report will fail with the check if TEMPLocation not provided
            if (c.getSOAComposite() != null) {

                // A missing temp location records CHECK_SOA_TEMP_LOCATION as failed and logs
                // TEMP_LOCATION_NOT_AVAILABLE through Logger.error. This block itself neither
                // throws nor returns.
                if (c.getTempLocation() == null) {

                    prereqStep = new OPatchStepAdapter(
                            OPatchFAStep.CHECK_SOA_TEMP_LOCATION);
                    prereqStep.setSuccess(false);
                    prereqStep
                            .setStepDescription("Check if temp location is accessible");
                    prereqStep
                            .setErrorMessage("Temp location not specified or doesn't have the read/write permissions");
                    c.getContextBuilder().setFailedPrereqStep(prereqStep);

                    Logger.error(RB.Entry.TEMP_LOCATION_NOT_AVAILABLE);
                }
            }

            // A missing jar at the input path is logged and thrown, and unlike the other failures
            // no prereq step is recorded for it.
            if (!Util.existFile(path)) {
                errorMsg = Logger.getString(RB.Entry.SOA_COMPOSITE_NOT_EXIST,
                        path, name);
                Logger.loge(errorMsg);
                RuntimeException re = new RuntimeException(errorMsg);
                throw re;
            } else {

                // Generated artifacts go to the location Util.getTempLocation derives from the
                // base temp location and the composite name. The jar copy below goes straight into
                // the base temp location.
                String tempLocation = Util.getTempLocation(
                        c.getTempLocation(), name);
                Logger.logi("Temporary Location used to store jars generated in SOA Composite Prerequisite checks "
                        + "-> [" + tempLocation + "]");

                // All generated file names share one prefix. With temp location /tmp/t, name Foo,
                // default revision 1.0 and / as separator, the prefix is /tmp/t/sca_Foo_rev1.0-
                // and the composite file becomes /tmp/t/sca_Foo_rev1.0-composite.jar.
                String s = new StringBuilder(tempLocation)
                        .append(System.getProperty("file.separator"))
                        .append("sca_").append(name).append("_rev")
                        .append(defaultRevision).append("-").toString();

                String composite = s + "composite.jar";
                String customization = s + "customization.jar";
                String property = s + "property.jar";
                String runtime = s + "runtime.jar";
                String plan = s + "configplan.xml";
                String log = s + "mergelog.xml";
                String result = s + "result.jar";

                // delete files left in the temp location by earlier runs
                // to avoid conflicts
                Util.deleteFile(composite);
                Util.deleteFile(customization);
                Util.deleteFile(property);
                Util.deleteFile(runtime);
                Util.deleteFile(plan);
                Util.deleteFile(log);
                Util.deleteFile(result);

                Logger.logi("Path where the jar is taken is -> " + path);

                // Only the file name of the input path is kept, so /p/Foo.jar is copied to the
                // base temp location as Foo.jar after any older copy there is deleted.
                String jarName = new File(path).getName();

                String jarWithPlan = new StringBuilder(c.getTempLocation())
                        .append(System.getProperty("file.separator"))
                        .append(jarName).toString();
                Util.deleteFile(jarWithPlan);
                // copyFile reports failure by returning false, and that case is logged and thrown
                // without recording a prereq step.
                if (!Util.copyFile(path, jarWithPlan)) {
                    errorMsg = "OPatch was not able to copy the 'jar with plan' to temporary scratch area";
                    Logger.loge(errorMsg);
                    RuntimeException re = new RuntimeException(errorMsg);
                    throw re;
                }

                // Export, update export and merge all read the currently deployed default
                // revision, for example default/Foo!1.0.
                compositeDN = "default/" + name + '!' + defaultRevision;
                newCompositeDN = "default/" + name + '!' + revision;

                try {
                    Logger.logi("[SOA COMPOSITE] Export composite ");
                    // The default revision is exported to the composite.jar path built above, and
                    // the catch records SOA_EXPORT_COMPOSITE with the DN in its message.
                    scm.exportComposite(UpdateType.NONE,
                            compositeDN,
                            composite);
                } catch (Throwable t) {
                    OPatchStepAdapter exportStep = new OPatchStepAdapter(
                            OPatchFAStep.SOA_EXPORT_COMPOSITE);
                    exportStep.setStepDescription("export composite");
                    errorMsg = "Error in export composite in SOA Deploy [" + compositeDN + "].";
                    if (t instanceof ClassNotFoundException
                            || t instanceof NoClassDefFoundError) {
                        errorMsg += " " + "Class \"" + t.getMessage()
                                + "\" is not found. Please check if runtime classpaths are properly set.";
                    }
                    exportStep.setSuccess(false);
                    RuntimeException re = new RuntimeException(t);
                    exportStep.setExceptionObject(re);
                    exportStep.setErrorMessage(errorMsg);
                    c.getContextBuilder().setFailedPrereqStep(exportStep);
                    throw re;
                }

                // Whether the export produced the composite file decides the path. With it, the
                // customization, plan and merge steps run; without it, CHECK_SOA_COMPOSITE_JAR is
                // recorded and a RuntimeException is thrown.
                if (Util.existFile(composite)) {

                    // stop here if JDev customizations require manual steps
                    OPatchStepAdapter jdevCustStep = null;
                    try {
                        Logger.logi("[SOA COMPOSITE] Check JDev customizations");
                        // The exported default revision is checked against the copied jar. When
                        // customizations are required, the failed step is recorded and the method
                        // returns normally, so no later step runs and no exception reaches the
                        // caller.
                        if (scm.isJdevCustomizationRequired(composite, jarWithPlan)) {

                            // The message comes from the SOA_COMPOSITE_JDEV_CUST bundle entry,
                            // formatted with the default revision, the composite name and the
                            // input path.
                            errorMsg = Logger.getString(
                                    RB.Entry.SOA_COMPOSITE_JDEV_CUST,
                                    defaultRevision, name, sc.getPath());
                            jdevCustStep = new OPatchStepAdapter(OPatchFAStep.SOA_JDEV_CUSTOMIZATION_CHECK);
                            jdevCustStep.setStepDescription("Check JdevCustomizations");
                            jdevCustStep.setSuccess(false);
                            jdevCustStep.setErrorMessage(errorMsg);
                            c.getContextBuilder()
                                    .setFailedPrereqStep(jdevCustStep);

                            Logger.logi("[SOA COMPOSITE "
                                    + "JDev customizations are present. Require manual steps to support further prerequisite checks.");
                            return;
                        }

                    } catch (Throwable t) {
                        jdevCustStep = new OPatchStepAdapter(
                                OPatchFAStep.SOA_JDEV_CUSTOMIZATION_CHECK);
                        jdevCustStep.setStepDescription("Check JdevCustomizations");
                        // This error message is fixed and gets the classpath hint only for missing
                        // classes; other causes are available only through the wrapped exception
                        // object.
                        errorMsg = "Error in executing jdev customizations API.";

                        if (t instanceof ClassNotFoundException
                                || t instanceof NoClassDefFoundError) {
                            errorMsg += " " + "Class \"" + t.getMessage()
                                    + "\" is not found. Please check if runtime classpaths are properly set.";
                        }
                        jdevCustStep.setSuccess(false);
                        jdevCustStep.setErrorMessage(errorMsg);
                        RuntimeException re = new RuntimeException(t);
                        jdevCustStep.setExceptionObject(re);
                        c.getContextBuilder().setFailedPrereqStep(jdevCustStep);
                        throw re;
                    }

                    // extract the plan.xml
                    try {
                        Logger.logi("[SOA COMPOSITE] Extract plan");
                        // The plan is extracted from the exported composite into the
                        // configplan.xml path, whose existence the attach step below checks.
                        scm.extractPlan(composite, plan);
                    } catch (Throwable t) {
                        OPatchStepAdapter extractPlanStep = new OPatchStepAdapter(
                                OPatchFAStep.SOA_EXTRACT_PLAN);
                        extractPlanStep.setStepDescription("extract plan");
                        errorMsg = "Error in extract plan.";
                        if (t instanceof ClassNotFoundException
                                || t instanceof NoClassDefFoundError) {
                            errorMsg += " " + "Class \"" + t.getMessage()
                                    + "\" is not found. Please check if runtime classpaths are properly set.";
                        }
                        extractPlanStep.setSuccess(false);
                        RuntimeException re = new RuntimeException(t);
                        extractPlanStep.setExceptionObject(re);
                        extractPlanStep.setErrorMessage(errorMsg);
                        c.getContextBuilder().setFailedPrereqStep(extractPlanStep);
                        throw re;
                    }

                    // export the updates
                    try {
                        Logger.logi("[SOA COMPOSITE] Export updates");
                        // Updates of the deployed default revision are exported with
                        // UpdateType.ALL into the customization.jar path, whose presence later
                        // gates the merge.
                        scm.exportUpdates(UpdateType.ALL,
                                compositeDN,
                                customization);
                    } catch (Throwable t) {
                        OPatchStepAdapter exportUpdateStep = new OPatchStepAdapter(
                                OPatchFAStep.SOA_EXPORT_UPDATES);
                        exportUpdateStep
                                .setStepDescription("export all updates");
                        errorMsg = "Error in executing export all Updates.";
                        if (t instanceof ClassNotFoundException
                                || t instanceof NoClassDefFoundError) {
                            errorMsg += " " + "Class \"" + t.getMessage()
                                    + "\" is not found. Please check if runtime classpaths are properly set.";
                        }
                        exportUpdateStep.setSuccess(false);
                        RuntimeException re = new RuntimeException(t);
                        exportUpdateStep.setExceptionObject(re);
                        exportUpdateStep.setErrorMessage(errorMsg);
                        c.getContextBuilder().setFailedPrereqStep(
                                exportUpdateStep);
                        throw re;
                    }

                    // Attaching is skipped without error when extraction produced no plan file.
                    // The plan is attached to the copied jar, and that same jar is then passed to
                    // the merge.
                    if (Util.existFile(plan)) {
                        // ATTACH THE PLAN
                        try {
                            Logger.logi("[SOA COMPOSITE] Attach plan");
                            scm.attachPlan(jarWithPlan, plan, true);
                        } catch (Throwable t) {
                            OPatchStepAdapter attachPlanStep = new OPatchStepAdapter(
                                    OPatchFAStep.SOA_ATTACH_PLAN);
                            attachPlanStep.setStepDescription("attach plan");
                            errorMsg = "Error in executing attach plan.";
                            if (t instanceof ClassNotFoundException
                                    || t instanceof NoClassDefFoundError) {
                                errorMsg += " "
                                        + "Class \""
                                        + t.getMessage()
                                        + "\" is not found. Please check if runtime classpaths are properly set.";
                            }
                            attachPlanStep.setSuccess(false);
                            RuntimeException re = new RuntimeException(t);
                            attachPlanStep.setExceptionObject(re);
                            attachPlanStep.setErrorMessage(errorMsg);
                            c.getContextBuilder().setFailedPrereqStep(
                                    attachPlanStep);
                            throw re;
                        }
                    }

                    // Merging runs only when the update export produced a file. It passes the
                    // exported composite, the jar with plan and the customizations, with
                    // result.jar as output and mergelog.xml as log path.
                    if (Util.existFile(customization)) {
                        OPatchStepAdapter mergeUpdatesStep = null;
                        try {
                            Logger.logi("[SOA COMPOSITE] Merge updates");
                            scm.mergeUpdates(result,
                                    composite,
                                    jarWithPlan,
                                    customization,
                                    log);
                            // mergeUpdates can return without creating result.jar, and that case
                            // records SOA_MERGE_UPDATES as failed and returns normally instead of
                            // throwing.
                            if (!Util.existFile(result)) {
                                mergeUpdatesStep = new OPatchStepAdapter(
                                        OPatchFAStep.SOA_MERGE_UPDATES);
                                mergeUpdatesStep
                                        .setStepDescription("merge updates");

                                errorMsg = "OPatch was not able to merge updates using "
                                        + "SOA's merge tool.";
                                mergeUpdatesStep.setSuccess(false);
                                mergeUpdatesStep.setErrorMessage(errorMsg);
                                c.getContextBuilder().setFailedPrereqStep(
                                        mergeUpdatesStep);
                                return;
                            }
                        } catch (Throwable t) {
                            mergeUpdatesStep = new OPatchStepAdapter(
                                    OPatchFAStep.SOA_MERGE_UPDATES);
                            mergeUpdatesStep.setStepDescription("merge updates");
                            errorMsg = "Error in merge updates.";
                            if (t instanceof ClassNotFoundException
                                    || t instanceof NoClassDefFoundError) {
                                errorMsg += " " + "Class \"" + t.getMessage()
                                        + "\" is not found. Please check if runtime classpaths are properly set.";
                            }
                            mergeUpdatesStep.setSuccess(false);
                            mergeUpdatesStep.setErrorMessage(errorMsg);
                            RuntimeException re = new RuntimeException(t);
                            mergeUpdatesStep.setExceptionObject(re);
                            c.getContextBuilder().setFailedPrereqStep(
                                    mergeUpdatesStep);
                            throw re;
                        }
                    }
                    // Reaching here means every step that ran succeeded or was skipped for a
                    // missing intermediate file, and no success step is recorded.
                    return;
                } else {
                    String msg = "Could not find SOA Composite jar";
                    OPatchStepAdapter checkCompositeJar = new OPatchStepAdapter(
                            OPatchFAStep.CHECK_SOA_COMPOSITE_JAR);
                    checkCompositeJar
                            .setStepDescription("check if composite jar is generated");
                    checkCompositeJar.setSuccess(false);
                    checkCompositeJar.setErrorMessage(msg);
                    c.getContextBuilder().setFailedPrereqStep(checkCompositeJar);
                    Logger.loge(msg);
                    throw new RuntimeException(msg);
                }
            }

        } else {
            // if the composite is not configured the patch still runs,
            // but a warning is logged and a failed prereq step is recorded
            Logger.warn(RB.Entry.DEPLOY_SOA_COMPOSITES_NOT_CONFIGURED, name);
            // This branch is reached when the default revision is empty or name[defaultRevision]
            // is absent from the list. After the context's SOA composite is cleared, the method
            // ends without throwing.
            c.clearSOAComposite();

            prereqStep = new OPatchStepAdapter(
                    OPatchFAStep.CHECK_SOA_BASE_COMPOSITE_CONFIGURED);
            prereqStep.setSuccess(false);
            prereqStep
                    .setStepDescription("Check if base SOA Composite is configured");
            prereqStep
                    .setErrorMessage("SOA Composite is not configured. Composite will not be redeployed during deployment operation.");
            c.getContextBuilder().setFailedPrereqStep(prereqStep);
        }
    }
}
