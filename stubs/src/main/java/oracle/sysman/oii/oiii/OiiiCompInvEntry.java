// Stand-in for the installer's inventory library (not available): the inventory entry of a component in a home.
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiCompInvEntry implements Cloneable
{
    OiiiCompInstallID compInstallID;
    String name;
    String description;
    boolean topLevel;
    Vector languages = new Vector();

    public OiiiCompInstallID getCompInstallID()
    {
        return compInstallID;
    }

    /** The display name; the internal name is in the install ID. */
    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isTopLevel()
    {
        return topLevel;
    }

    public Vector getLanguages()
    {
        return languages;
    }

    public OiiiVersion getVersion()
    {
        return (compInstallID != null) ? compInstallID.getVersion() : null;
    }

    /** A shallow copy: the copy shares the install ID and the language list. */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }
}
