// Stand-in for the installer's inventory library (not available): the control of one session over the inventory:
// gives the inventory and writes the changed homes' comps.xml back.
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.io.UncheckedIOException;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OiicInstallAreaControl
{
    private OiiiInstallInventory inventory;
    private boolean readOnly;

    OiicInstallAreaControl(OiiiInstallInventory inventory, boolean readOnly)
    {
        this.inventory = inventory;
        this.readOnly = readOnly;
    }

    /** The inventory read when the session started, or null after dispose. */
    public OiiiInstallInventory getInstallInventory()
    {
        return inventory;
    }

    /** Writes the changed homes' comps.xml; only a read-write session may. */
    public void saveInstallInventory()
    {
        if (readOnly)
        {
            throw new IllegalStateException("A read-only inventory session cannot save the inventory");
        }
        try
        {
            inventory.save();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void dispose()
    {
        inventory = null;
    }
}
