// Stand-in for the installer's inventory library (not available): the inventory entry of a one-off patch.
package oracle.sysman.oii.oiii;

import java.util.Date;
import java.util.Vector;

/**
 * The inventory entry of a one-off patch: its id, the bugs it fixes, its languages, an optional
 * unique id and description, when it was installed and the files it patched.
 * The session code looks for setLangs, setUniqID, getLangs, getUniqID and setDescription here
 * by reflection.
 */
public class OiiiOneoffInvEntry
{
    OiiiOneoffInstallID installID;
    Vector bugs = new Vector();
    boolean rollbackable;
    Vector langs = new Vector();
    String uniqID = "";
    String description = "";
    Date timestamp;
    Vector filesPatched = new Vector();
    String xmlInventoryLocation;

    public OiiiOneoffInstallID getID()
    {
        return installID;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    /** The ids (String) of the bugs the patch fixes. */
    public Vector getBugs()
    {
        return bugs;
    }

    /** OiiiFileMapFileEntry objects; empty for homes that keep no file map. */
    public Vector getFilesPatched()
    {
        return filesPatched;
    }

    public Vector getLangs()
    {
        return langs;
    }

    public void setLangs(Vector langs)
    {
        this.langs = (langs != null) ? langs : new Vector();
    }

    public String getUniqID()
    {
        return uniqID;
    }

    public void setUniqID(String uniqID)
    {
        this.uniqID = (uniqID != null) ? uniqID : "";
    }

    public void setDescription(String description)
    {
        this.description = (description != null) ? description : "";
    }

    /** The patch's metadata directory, relative to the home's inventory directory. */
    public void setXmlInventoryLocation(String location)
    {
        this.xmlInventoryLocation = location;
    }
}
