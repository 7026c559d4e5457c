// Stand-in for the installer's inventory library (not available): the entry of a patch set update installed in a
// home, as kept in the home's comps.xml beside the one-offs.
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiInstallMiniPatchsetInvEntry extends OiiiOneoffInvEntry
{
    /** String[]{component name, from version, to version, "R"|"O", home index}: the components it raises. */
    Vector updateComps = new Vector();

    public void addBaseComp(OiiiCompIdOhPair pair, OiiiVersion fromVersion, OiiiVersion toVersion, String reqOpt)
    {
        updateComps.add(new String[]{pair.compInstallID.getName(), fromVersion.getVerString(),
                                     toVersion.getVerString(), reqOpt, String.valueOf(pair.homeIndex)});
    }

    /** String[]{component name, from version, to version, "R"|"O", home index} per updated component. */
    public Vector getUpdateComps()
    {
        return updateComps;
    }
}
