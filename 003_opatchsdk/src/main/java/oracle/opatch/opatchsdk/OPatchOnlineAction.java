package oracle.opatch.opatchsdk;

import oracle.opatch.opatchactions.hotpatchAction;

/**
 * Wraps a hotpatchAction (a online-patch action); both the child and the parent path return the same parent file
 * path relative to an empty base.
 */
public class OPatchOnlineAction extends OPatchAction {

    /**
     * Set once by the protected constructor. Every method dereferences it, so the wrapper must not
     * be built around null.
     */
    private hotpatchAction action = null;

    /**
     * Private, so no wrapper exists without an action.
     */
    private OPatchOnlineAction()
    {
    }

    protected OPatchOnlineAction(hotpatchAction action)
    {
        this.action = action;
    }

    public String getActionName()
    {
        return action.getActionName();
    }

    public String getActionDescription()
    {
        return action.getActionDesc();
    }

    public String getRelativeChildPath()
    {
        return action.getParentFilePath("");
    }

    public String getRelativeParentFilePath()
    {
        return action.getParentFilePath("");
    }

    public String toString()
    {
        return action.toString();
    }
}
