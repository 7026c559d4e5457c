// Stand-in for the installer's inventory library (not available): the central inventory with the components and
// one-offs of each home (reads <central>/ContentsXML/inventory.xml and each
// <home>/inventory/ContentsXML/comps.xml).
package oracle.sysman.oii.oiii;

import java.util.Vector;

// UNWRITTEN: Installer inventory: the stand-in library and the home-inventory layer
public class OiiiInstallInventory
{
    /** OiiiOracleHomeInfo objects, one per home of the central inventory. */
    public Vector getHomes()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** The home at the given path, or null when the central inventory does not list it. */
    public OiiiOracleHomeInfo getHomeWithLocation(String location)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** OiiiInstallCompInvEntry objects for every component of the home. */
    public Vector getAllCompsVect(int homeIndex)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * OiiiInstallCompInvEntry objects of the named component in the home: null when the home has
     * no inventory, empty when the component is absent.
     */
    public Vector getCompInvEntries(String compName, int homeIndex)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** OiiiCompInstallID objects of the home's top-level components. */
    public Vector getTopLevelComps(int homeIndex)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String patchID, Vector bugs,
                                                          boolean rollbackable, String homeName)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry entry, String homeName)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, int homeIndex)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, String homeName)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, Vector langs,
                                                       String uniqID, int homeIndex)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry entry)
        throws OiiiOneoffException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean updateCompVersion(String compName, OiiiVersion version, int homeIndex)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean isComponentInPatchSetUpdate(String compName, int homeIndex)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
