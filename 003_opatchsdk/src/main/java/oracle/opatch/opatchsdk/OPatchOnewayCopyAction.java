package oracle.opatch.opatchsdk;

import oracle.opatch.opatchactions.onewaycopyAction;

/**
 * Wraps a onewaycopyAction (a oneway-copy action); both the child and the parent path return the same parent file
 * path relative to an empty base.
 */
public class OPatchOnewayCopyAction extends OPatchAction {

    /**
     * Set once by the protected constructor. Every method dereferences it, so the wrapper must not
     * be built around null.
     */
    private onewaycopyAction action = null;

    /**
     * Private, so no wrapper exists without an action.
     */
    private OPatchOnewayCopyAction()
    {
    }

    protected OPatchOnewayCopyAction(onewaycopyAction action)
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
