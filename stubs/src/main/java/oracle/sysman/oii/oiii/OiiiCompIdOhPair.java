// Stand-in for the installer's inventory library (not available): a component identity together with the index of
// the home that holds it.
package oracle.sysman.oii.oiii;

public class OiiiCompIdOhPair
{
    OiiiCompInstallID compInstallID;
    int homeIndex;

    public OiiiCompIdOhPair(OiiiCompInstallID compInstallID, int homeIndex)
    {
        this.compInstallID = compInstallID;
        this.homeIndex = homeIndex;
    }
}
