// Stand-in for the installer's inventory library (not available): the identity of an installed one-off patch.
package oracle.sysman.oii.oiii;

public class OiiiOneoffInstallID
{
    String id;

    OiiiOneoffInstallID(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    public String toString()
    {
        return id;
    }
}
