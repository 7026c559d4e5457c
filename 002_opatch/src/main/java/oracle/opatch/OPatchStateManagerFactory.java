package oracle.opatch;

import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Keeps the states an OPatch operation goes through and the one it is in now. The error code of
 * the current state becomes the exit code of OPatch once the operation has left the initial state
 * (order 0).
 */
public class OPatchStateManagerFactory
{
    /**
     * Created lazily under the class lock; one instance for the whole run.
     */
    private static OPatchStateManagerFactory instance = null;

    // all known states, in the order they are registered
    private ArrayList states = new ArrayList();

    private OPatchState initialState;
    private OPatchState currentState;

    private OPatchStateManagerFactory()
    {
        // Kept apart from the list so setInitialState() can return to it directly.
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
     * Goes back to the initial state, of order 0, once a session is over.
     */
    public void setInitialState()
    {
        currentState = initialState;
    }

    /**
     * Moves to the state of that name. An unknown name leaves the current state as it is.
     */
    public void setCurrentState(String stateName)
    {
        // Linear, case-sensitive match on the full name.
        for (int i = 0; i < states.size(); i++)
        {
            OPatchState state = (OPatchState) states.get(i);
            if (state.getStateName().equals(stateName))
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
        // In the initial state, of order 0, the code set here does not become the exit code.
        currentState.setCurrentErrorCode(errorCode);
    }

    /**
     * Logs, at each state's own level, what the states after the current one will do for this
     * patch. Only the states that are present for the patch and that belong to the running
     * session are listed.
     */
    public void printFollowingStates(String oracleHome, PatchObject patchObject,
                                     GenericInventory inventory)
    {
        int currentOrder = currentState.getStateOrder();

        for (int i = 0; i < states.size(); i++)
        {
            OPatchState state = (OPatchState) states.get(i);
            // Example: with the current order 4, only states of order 5 and up are listed. States
            // of the current order are skipped too.
            if (state.getStateOrder() <= currentOrder || !belongsToSession(state))
            {
                continue;
            }

            String msg = null;
            if (state instanceof RACPropagationState)
            {
                RACPropagationState racState = (RACPropagationState) state;
                // Presence is set again for every call, since it depends on the patch. The RAC and
                // OCM states also look at the inventory; the others look at the patch only.
                racState.setPresentForRac(patchObject, inventory);
                // its message method is named getStateAssociateMessage
                if (racState.isPresent())
                {
                    msg = racState.getStateAssociateMessage(oracleHome, patchObject);
                }
            }
            else
            {
                if (state instanceof InstallOCMState)
                {
                    ((InstallOCMState) state).setPresentForOCM(patchObject, inventory);
                }
                else
                {
                    state.setPresent(patchObject);
                }
                if (state.isPresent())
                {
                    msg = state.getStateAssociatedMessage(oracleHome, patchObject);
                }
            }

            printStateMessage(state, msg);
        }
    }

    /**
     * Logs what the mandatory states of the running session will do for this patch.
     */
    public void printMandatoryStates(String oracleHome, PatchObject patchObject)
    {
        for (int i = 0; i < states.size(); i++)
        {
            OPatchState state = (OPatchState) states.get(i);
            // The current state and presence play no part here; every mandatory state of the
            // session is listed.
            if (state.isMandatory() && belongsToSession(state))
            {
                printStateMessage(state, state.getStateAssociatedMessage(oracleHome, patchObject));
            }
        }
    }

    /**
     * A state named "... for apply" belongs to apply only and one named "... for rollback" to
     * rollback only; the others belong to every session.
     */
    private boolean belongsToSession(OPatchState state)
    {
        String sessionName = OPatchEnv.getSessionName();
        String stateName = state.getStateName();

        // The suffix must end the name: "Patch conflict detection for apply patch" ends in " for
        // apply patch", so it belongs to every session. A session such as util gets both kinds.
        if (stateName.endsWith(" for apply"))
        {
            return !OPatchSession.ROLLBACK.getSessionName().equals(sessionName);
        }
        if (stateName.endsWith(" for rollback"))
        {
            return !OPatchSession.APPLY.getSessionName().equals(sessionName);
        }
        return true;
    }

    private void printStateMessage(OPatchState state, String msg)
    {
        // A null or empty message prints nothing; otherwise it prints as "[Back up for restore]
        // <msg>".
        if (msg != null && !msg.equals(""))
        {
            StringBuffer buff = new StringBuffer("[");
            buff.append(state.getStateName()).append("] ").append(msg);
            OLogger.printlnOnLog(state.getDefaultLogLevel(), buff.toString());
        }
    }
}
