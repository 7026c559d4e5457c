package oracle.opatch;

import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

// UNWRITTEN: Command line: the session dispatcher OPatchSession, OPatchACL, state manager, version command

/**
 * Keeps the states an OPatch operation goes through and the one it is in now. The error code of
 * the current state becomes the exit code of OPatch once the operation has left the initial state
 * (order 0).
 */
public class OPatchStateManagerFactory
{
    private static OPatchStateManagerFactory instance = null;

    // all known states, in the order they are registered
    private ArrayList states = new ArrayList();

    private OPatchState initialState;
    private OPatchState currentState;

    private OPatchStateManagerFactory()
    {
        initialState = new OPatchState(0, 0, 0, "Initial state", OLogger.INFO, true);
        currentState = initialState;

        states.add(initialState);
        states.add(new OPatchState(1, 21, 29, "Oracle Home discovery", OLogger.INFO, true));
        states.add(new OPatchState(1, 31, 31, "OPatch version check", OLogger.INFO, true));
        states.add(new InitScriptState());
        states.add(new PrereqForApplyState());
        states.add(new PrereqForRollbackState());
        states.add(new OPatchState(4, 56, 65, "Patch conflict detection for apply patch", OLogger.INFO, true));
        states.add(new PrereqForAutoRollbackState());
        states.add(new OPatchState(6, 71, 76, "Patch conflict resolution for apply patch", OLogger.INFO, false));
        states.add(new OPatchState(7, 46, 49, "Back up for restore", OLogger.CONFIG, true));
        states.add(new OPatchState(8, 50, 55, "Back up for rollback", OLogger.CONFIG, true));
        states.add(new PreScriptState());
        states.add(new OHPatchForApplyState());
        states.add(new OHPatchForRollbackState());
        states.add(new UpdateInvForApplyState());
        states.add(new UpdateInvForRollbackState());
        states.add(new PostScriptState());
        states.add(new RunSQLState());
        states.add(new RACPropagationState());
        states.add(new OPatchState(15, 122, 140, "DeploymentPreCheck", OLogger.INFO, false));
        states.add(new OPatchState(16, 122, 140, "Deployment", OLogger.INFO, false));
        states.add(new InstallOCMState());
        states.add(new OPatchState(22, 91, 91, "Configure OCM", OLogger.CONFIG, false));
    }

    public static synchronized OPatchStateManagerFactory getInstance()
    {
        if (instance == null)
        {
            instance = new OPatchStateManagerFactory();
        }
        return instance;
    }

    /**
     * The state before any setCurrentState call is the initial state, of order 0.
     */
    public OPatchState getCurrentState()
    {
        return currentState;
    }

    /**
     * Moves to the state of that name (ignoring case). An unknown name leaves the current state
     * as it is.
     */
    public void setCurrentState(String stateName)
    {
        for (int i = 0; i < states.size(); i++)
        {
            OPatchState state = (OPatchState) states.get(i);
            if (state.getStateName().equalsIgnoreCase(stateName))
            {
                currentState = state;
                return;
            }
        }

        OLogger.debug(new StringBuffer("OPatchStateManagerFactory::setCurrentState(): unknown state \"")
                      .append(stateName).append("\""));
    }

    /**
     * A code outside the range of the current state is ignored.
     */
    public void setErrorCode(int errorCode)
    {
        currentState.setCurrentErrorCode(errorCode);
    }

    /**
     * Prints the states that follow the current one and are present for this patch.
     */
    public void printFollowingStates(String oracleHome, PatchObject patchObject,
                                     GenericInventory inventory)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * Prints the mandatory states of the operation.
     */
    public void printMandatoryStates(String oracleHome, PatchObject patchObject)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
