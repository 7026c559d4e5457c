/*
 * Wraps a NodeManager model object with identity-based equality and hashing, so wrappers around
 * the same instance are equal; toString gives an empty string when none is held.
 */
package oracle.opatch.opatchsdk;

import model.fafmw.NodeManager;

public class OPatchConfigNodeManager
{
    private NodeManager nm = null;
    protected OPatchConfigNodeManager(NodeManager nm)
    {
        this.nm = nm;
    }

    public NodeManager getNodeManager()
    {
        return nm;
    }

    /**
     * Compares references only; a null argument throws NullPointerException and an argument of
     * another type throws ClassCastException.
     */
    public boolean equals(Object o)
    {
        OPatchConfigNodeManager inNm = (OPatchConfigNodeManager) o;
        NodeManager nm1 = inNm.getNodeManager();
        NodeManager nm2 = getNodeManager();
        if (nm1 == nm2)
            return true;
        else
            return false;
    }

    public int hashCode()
    {
        return System.identityHashCode(nm);
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer("");
        if (nm != null)
            buff.append("[Node Manager: \"" + nm.getName() + "\"]");
        return buff.toString();
    }
}
