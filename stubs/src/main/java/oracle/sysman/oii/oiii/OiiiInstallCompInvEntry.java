// Stand-in for the installer's inventory library (not available): the entry of a component installed in a home, as
// read from the home's comps.xml.
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry extends OiiiCompInvEntry
{
    OiiiVersion highestCompVersion;
    Object patchInvEntry;

    /** The highest version of the component in the home; its own version unless set. */
    public OiiiVersion getHighestCompVersion()
    {
        return (highestCompVersion != null) ? highestCompVersion : getVersion();
    }

    /** The patch-set-update entry that raised this component's version, or null. */
    public Object getPatchInvEntry()
    {
        return patchInvEntry;
    }
}
