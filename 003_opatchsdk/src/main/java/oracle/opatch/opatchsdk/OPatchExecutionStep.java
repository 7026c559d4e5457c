package oracle.opatch.opatchsdk;

import java.util.ArrayList;

/**
 *
 * This class defines the FA corresponding step in FA operation. This object will be returned corresponding to each
 * step being executed. If an FA findings classes finds 'n' artifact(s) bound to patch/product, then the steps
 * corresponding to n artifact(s) will be recorded and reported.
 *
 */
public class OPatchExecutionStep {
    /**
     * This flag is used only by toString. isOperationSuccess() ignores it and reads the execution
     * step instead.
     */
    private boolean isOperationSuccess = true;
    /**
     * This flag is printed by toString as the consolidated status. isRecoverySuccess() recomputes
     * the result from the steps and does not read it.
     */
    private boolean isRecoverySuccess = true;
    private OPatchStepOperation executionStep = null;
    private ArrayList<OPatchStepOperation> recoverySteps = null;

    protected void setOperationSuccess(boolean in){
        this.isOperationSuccess = in;
    }

    protected void setRecoverySuccess(boolean in){
        this.isRecoverySuccess = in;
    }

    protected void setExecutionStep(OPatchStepOperation executionStep) {
        this.executionStep = executionStep;
    }

    /**
     * The list is created on the first add, so a step with no recovery has a null list.
     */
    protected void addRecoveryStep(OPatchStepOperation recoveryStep) {
        if (recoverySteps == null) {
            recoverySteps = new ArrayList<OPatchStepOperation>();
        }
        this.recoverySteps.add(recoveryStep);
    }

    /**
     * Check if this operation passed successfully
     *
     * @return true if the operation passed successfully, else false indicating that it needs to perform recovery
     */
    public boolean isOperationSuccess() {
        // With no execution step recorded, the operation counts as not successful.
        if (executionStep == null) {
            return false;
        }

        return executionStep.isSuccess();
    }

    /**
     * Check if the recovery passed successfully
     *
     * @return true if this was a successfuly recovery
     */
    public boolean isRecoverySuccess() {
        // if there are no recovery steps
        if (recoverySteps == null || recoverySteps.size() == 0) {
            // With no recovery steps, recovery reports false. It does not report that recovery was
            // not needed.
            return false;
        }

        // Recovery succeeds only if every step succeeded, and the check stops at the first
        // failure.
        boolean isRecovery = true;
        OPatchStepOperation[] steps = getRecoverySteps();

        // if we have any failed recovery step, then return false
        for (int i=0; i < steps.length; i++) {
            OPatchStepOperation step = steps[i];
            if (!step.isSuccess()) {
                isRecovery = false;
                break;
            }
        }

        return isRecovery;
    }
    /**
     * Get the OPatchStepOperation corresponding to the execution step
     *
     * @return the OPatchStepOperation
     */
    public OPatchStepOperation getExecutionStep() {
        return executionStep;
    }

    /**
     * Get the array of OPatchStepOperation objects corresponding to recovery steps
     *
     * @return the array of OPatchStepOperation corresponding to recovery steps performed for the current
     * execution step
     */
    public OPatchStepOperation[] getRecoverySteps() {
        if (recoverySteps == null) {
            return new OPatchStepOperation[0];
        }
        OPatchStepOperation[] steps = new OPatchStepOperation[recoverySteps.size()];
        recoverySteps.toArray(steps);
        return steps;
    }
    /**
     * Get the string presentation of this OPatchExecutionStep object
     *
     * @return The string presentation of this object
     */
    public String toString() {
        StringBuffer buff = new StringBuffer("");
        if (executionStep == null) {
            buff.append("[No granular step available]");
            return buff.toString();
        }

        buff.append(executionStep.toString() + "\n");
        // This uses the stored flag rather than the execution step, so the two can disagree if the
        // flag is never set.
        if (isOperationSuccess) {
            return buff.toString();
        }
        if (recoverySteps == null || recoverySteps.size() ==0) {
            buff.append("   [No recovery steps, Recovery Status : \"n/a\"]\n");
            return buff.toString();
        }

        buff.append("   [Consolidated Recovery Status: " + isRecoverySuccess + "]\n");
        buff.append("   [Recovery step(s):\n");
        for (int i=0; i < recoverySteps.size(); i++) {
            OPatchStepOperation step = recoverySteps.get(i);
            buff.append("   [Recovery Step " + i + ": " + "   "+ step.toString() + "]\n");
            if (i ==(recoverySteps.size() -1)) {
                 buff.append("]");
            }
        }

        return buff.toString();
    }
}
