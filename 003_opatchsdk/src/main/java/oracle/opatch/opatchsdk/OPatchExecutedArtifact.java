package oracle.opatch.opatchsdk;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

/**
 *
 * This class defines the artifact that is handled by the patch. Note that this object is returned corresponding
 * to each FA based operation performed by the patch. So if a patch does not have any bundled FA based automation
 * actions, then calling getArtifactAction API will return null
 *
 */
public class OPatchExecutedArtifact {
    private OPatchFAAutomationAction artifactAction = null;
    private OPatchFAOperation operationObject = null;
    private ArrayList<OPatchExecutionStep> executionSteps = null;
    /**
     * This stays an empty string until setTime is called, and toString prints whatever it holds.
     */
    private String addedTime = "";
    private String operatedLogFile = "";


    /**
     * Get the automation action corresponding to the automation action that is supported by OPatch currently
     *
     * @return the OPatchFAAutomationAction object
     */
    public OPatchFAAutomationAction getArtifactAction() {
        return artifactAction;
    }

    /**
     * Get the current log file corresponding to the log file that is used to log all the entries of the
     * FA corresponding operation that is being executed.
     *
     * @return the location of the log file recording the execution of the corresponding automation action
     */
    public String getOperatedLogFile() {
        return operatedLogFile;
    }


    /**
     * Get the operation object corresponding to the Artifact
     *
     * @return the OPatchFAOperation object
     */
    public OPatchFAOperation getFAOperation() {
        return operationObject;
    }

    /**
     * Get the array of execution steps corresponding to the automation action operation
     *
     * @return the array of OPatchExecutionStep objects
     */
    public OPatchExecutionStep[] getExecutionSteps() {
        // An empty array is returned instead of null when no steps were set.
        if (executionSteps == null) {
            return new OPatchExecutionStep[0];
        }
        OPatchExecutionStep[] step = new OPatchExecutionStep[executionSteps.size()];
        executionSteps.toArray(step);
        return step;
    }

    protected void setTime() {
        this.addedTime = new GregorianCalendar().getTime().toString();
    }
    /**
     * Set the OPatchFAAutomationAction object corresponding to the FA based operation that is being executed
     *
     * @param artifactAction OPatchFAAutomationAction object
     */
    protected void setArtifactAction(OPatchFAAutomationAction artifactAction) {
        this.artifactAction = artifactAction;
    }

    /**
     * Set the OPatchFAOperation object corresponding to the FA based operation that is being executded
     *
     * @param operationObject OPatchFAOperation object
     */
    protected void setFAOperation(OPatchFAOperation operationObject) {
        this.operationObject = operationObject;
    }

    /**
     * Set the array list of the OPatchExecutionStep object based on the steps that were performed by
     * the FA based operation
     *
     * @param executionSteps ArrayList of OPatchExecutionStep objects
     */
    protected void setExecutionSteps(ArrayList executionSteps) {
        // The list is stored as given, not copied, so later changes to it by the caller show up
        // here. Its elements must be OPatchExecutionStep, or toString fails with
        // ClassCastException.
        this.executionSteps = executionSteps;
    }

    protected void setOperatedLogFile(String operatedLogFile) {
        this.operatedLogFile = operatedLogFile;
    }

    private String getDomainStr(WLDomain domain) {
        if (domain == null) {
            return "";
        }

        String domainName = OPatchUtils.norm(domain.getName());
        String adminURL = "";
        // The port stays -1 when the domain has no admin server, and the URL stays empty.
        int adminPort = -1;
        WLAdminServer adminServer = domain.getWLAdminServer();
        if (adminServer != null) {
            adminURL = adminServer.getURL();
            adminPort = adminServer.getPort();
        }

        String domainStr =
           "   \n[Domain Name = \"" + domainName + "\", AdminServerURL = \"" + adminURL + "\"," +
               " AdminPort = \"" + (new Integer(adminPort)).toString() + "\"]";
        return domainStr;
    }
    /**
     * Get the string presentation of this OPatchExecutedArtifact object
     *
     * @return The string presentation of this object
     */
    public String toString() {
        StringBuffer buff = new StringBuffer("\n\n");
        OPatchFAAutomationAction faAction = artifactAction;

        if (faAction == null) {
            buff.append("[No artifact defined]");
            return buff.toString();
        }

        // Only these action types are printed. The SOA deploy variants also show their bound
        // domain. Any other type stops output after a short notice, without the home, time or
        // steps.
        if (faAction instanceof OPatchSOADeployAction)
        {
            OPatchSOADeployAction soaDeploy = (OPatchSOADeployAction)faAction;
            buff.append(soaDeploy.toString());
            buff.append(getDomainStr(soaDeploy.getBoundDomain()));
        } else if (faAction instanceof OPatchStandAloneSOADeployAction) {
            OPatchStandAloneSOADeployAction standAloneSOADeploy = (OPatchStandAloneSOADeployAction)faAction;
            buff.append(standAloneSOADeploy.toString());
            buff.append(getDomainStr(standAloneSOADeploy.getBoundDomain()));
        } else if (faAction instanceof OPatchBIPDeployAction) {
            OPatchBIPDeployAction bipDeploy = (OPatchBIPDeployAction)faAction;
            buff.append(bipDeploy.toString());
        } else if (faAction instanceof OPatchSOARbDeployAction) {
            OPatchSOARbDeployAction soaRbDeploy = (OPatchSOARbDeployAction)faAction;
            buff.append(soaRbDeploy.toString());
            buff.append(getDomainStr(soaRbDeploy.getBoundDomain()));
        } else if (faAction instanceof OPatchJEELifecycleAction) {
            OPatchJEELifecycleAction jeeAction = (OPatchJEELifecycleAction)faAction;
            buff.append(jeeAction.toString());
        } else if (faAction instanceof OPatchSOACompositeLifecycleAction) {
            OPatchSOACompositeLifecycleAction soaCompositeAction = (OPatchSOACompositeLifecycleAction)faAction;
            buff.append(soaCompositeAction.toString());
        } else if (faAction instanceof OPatchMultipleBIPDeploy) {
            OPatchMultipleBIPDeploy multipleBIP = (OPatchMultipleBIPDeploy)faAction;
            buff.append(multipleBIP.toString());
        } else {
            buff.append("[No supported artifacts available]");
            return buff.toString();
        }
        buff.append("   \n[OracleHomePath (%ORACLE_HOME%) : \"" + faAction.getOracleHome() + "\"]");
        buff.append("   \n[Recorded time :\"" + addedTime + "\"]");
        buff.append("   \n[Log file for this artifact operation is : \"" + this.getOperatedLogFile() + "\"]");

        if (operationObject == null) {
            // The extra closing bracket is part of the output text as written.
            buff.append("\n   [No FA operation defined]]");
            return buff.toString();
        }

        buff.append("\n   [FAOperation is " + operationObject.toString() + "]");

        if (executionSteps == null || executionSteps.size() ==0) {
            buff.append("\n   [No execution steps available]]\n\n");
            return buff.toString();
        }

        buff.append("\n");
        for (int i=0; i < executionSteps.size(); i++) {
            OPatchExecutionStep step = executionSteps.get(i);
            buff.append("   [Execution step " + i + ":\n" + "   "+ step.toString());
            // i is always less than the size here, so every step gets its own closing bracket, and
            // a final bracket follows the loop.
            if (i != executionSteps.size()) {
                buff.append("   ]\n");
            }
        }
        buff.append("]");
        buff.append("\n\n");
        return buff.toString();
    }

}
