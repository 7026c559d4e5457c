package oracle.opatch.opatchsdk;

/**
 * Prereq result of one FA artifact action: the step that failed, or none.
 */
public class OPatchPrereqArtifactStatus
{
    private OPatchStepOperation failedStep = null;
    private OPatchFAAutomationAction action = null;

    protected OPatchPrereqArtifactStatus(OPatchStepOperation failedStep,
        OPatchFAAutomationAction action)
    {
        this.failedStep = failedStep;
        this.action = action;
    }

    /**
     * true when no step failed.
     */
    public boolean isOK()
    {
        // The action plays no part: only a recorded failed step makes the status not OK.
        return failedStep == null;
    }

    /**
     * The failed step, or null.
     */
    public OPatchStepOperation getFailedPrereqStep()
    {
        return failedStep;
    }

    public OPatchFAAutomationAction getArtifactAction()
    {
        return action;
    }

    public String toString()
    {
        // Prints, for example, [Artifact : "a1", Prereq Status : "false", Failed Step : ...]; a
        // null action prints as "null".
        StringBuffer buff = new StringBuffer("[Artifact : \"" + action + "\", Prereq Status : \""
            + isOK() + "\"");
        if (failedStep != null)
        {
            buff.append(", Failed Step : " + failedStep.toString());
        }
        buff.append("]");
        return buff.toString();
    }
}
