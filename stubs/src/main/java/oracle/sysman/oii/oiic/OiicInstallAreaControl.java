// Stand-in for the installer's inventory library (not available): the control of one session over the inventory:
// gives the inventory and writes the changed homes' comps.xml back.
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

// UNWRITTEN: Installer inventory: the stand-in library and the home-inventory layer
public class OiicInstallAreaControl
{
    public OiiiInstallInventory getInstallInventory()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void saveInstallInventory()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void dispose()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
