package oracle.opatch.opatchsdk;

/**
 * Base of the actions a patch's automation metadata describes (interview, command and FA
 * artifact actions).
 */
public abstract class OPatchAutomationAction implements Cloneable
{
    protected OPatchAutomationAction()
    {
    }

    /**
     * A shallow copy. Subclasses copy what must not be shared.
     */
    public Object clone()
    {
        // This class implements Cloneable, so super.clone() cannot throw here; the InternalError
        // only marks that case as impossible.
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }
}
