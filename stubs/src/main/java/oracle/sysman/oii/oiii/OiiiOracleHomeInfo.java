// Stand-in for the installer's inventory library (not available): one home listed in the central inventory.xml.
package oracle.sysman.oii.oiii;

import java.util.HashMap;
import java.util.Vector;

public class OiiiOracleHomeInfo
{
    String name;
    String location;
    int index;
    boolean crsHome;
    Vector nodeList = new Vector();
    String localNode;
    int aruID;
    String aruIDDescription;
    String guid;
    /** Home properties such as PATCHING_MODEL or ORACLE_BASE, by name. */
    HashMap properties = new HashMap();

    public String getName()
    {
        return name;
    }

    /** The home's name as it is unique in the central inventory. */
    public String getUniqueName()
    {
        return name;
    }

    public String getLocation()
    {
        return location;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean isCRSHome()
    {
        return crsHome;
    }

    /** Names (String) of the cluster nodes of the home; empty when it is not clustered. */
    public Vector getNodeList()
    {
        return nodeList;
    }

    public String getLocalNode()
    {
        return localNode;
    }

    public int getARUID()
    {
        return aruID;
    }

    public String getARUIDDescription()
    {
        return aruIDDescription;
    }

    public String getGUID()
    {
        return guid;
    }

    /** The value of the named home property, or null when the home has none. */
    public String getAdditionalOracleHomeProperty(String propertyName)
    {
        return (String)properties.get(propertyName);
    }
}
