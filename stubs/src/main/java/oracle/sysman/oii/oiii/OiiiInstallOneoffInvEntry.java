// Stand-in for the installer's inventory library (not available): the entry of a one-off patch installed in a
// home, as kept in the home's comps.xml.
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiInstallOneoffInvEntry extends OiiiOneoffInvEntry
{
    /** OiiiCompIdOhPair objects: the components the patch was applied to. */
    Vector baseComps = new Vector();
    /** Ids (String) of the installed one-offs this patch supersedes. */
    Vector supersededOneOffs = new Vector();

    public void addBaseComp(OiiiCompIdOhPair pair)
    {
        baseComps.add(pair);
    }

    public void setSupersededOneOffsList(Vector oneOffs)
    {
        this.supersededOneOffs = (oneOffs != null) ? oneOffs : new Vector();
    }
}
