package oracle.opatch.opatchsdk;

import oracle.opatch.Bug;

/**
 * OPatchBug object representing the bugs fixed in the patches.
 */

public class OPatchBug
{
    private Bug b = null;
    /**
     * Blocks a wrapper with no Bug. Every accessor delegates to b and throws NullPointerException
     * if b is null.
     */
    private OPatchBug()
    {

    }

    protected OPatchBug(Bug b)
    {
        this.b = b;
    }

    /**
     * Returns the bug id of this bug.
     * @return String representation of the bug id.
     * @see Bug#getBugID()
     */
    public String getBugID()
    {
        // Delegates directly; the id is returned as a String, as Bug provides it.
        return b.getBugID();
    }
    /**
     * Returns the description of this bug.
     * @return String representation of the description of this bug.
     * @see Bug#getDesc()
     */
    public String getBugDescription()
    {
        return b.getDesc();
    }
    /**
     * Returns the string representation of this object.
     * @return String representation of this object.
     */

    public String toString()
    {
        return b.toString();
    }
}
