// Stand-in for the installer's inventory library (not available): the central inventory with the components and
// one-offs of each home (reads <central>/ContentsXML/inventory.xml and each
// <home>/inventory/ContentsXML/comps.xml).
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oracle.sysman.oii.oiix.OiixLanguage;

/**
 * The inventory as read when a session starts. The central inventory.xml lists the homes:
 * <pre>
 * &lt;INVENTORY&gt;
 *   &lt;HOME NAME="OraHome1" LOC="/u01/oh" IDX="1" CRS="false" GUID="" ARU_ID="46" ARU_DESC="Linux x86-64"&gt;
 *     &lt;NODE_LIST LOCAL_NODE="n1"&gt;&lt;NODE NAME="n1"/&gt;&lt;/NODE_LIST&gt;   (clustered homes only)
 *     &lt;PROPERTY NAME="PATCHING_MODEL" VAL="one-off"/&gt;
 *   &lt;/HOME&gt;
 * &lt;/INVENTORY&gt;
 * </pre>
 * Each home's comps.xml holds its components, its one-offs and its patch set updates:
 * <pre>
 * &lt;COMPS&gt;
 *   &lt;COMP INT_NAME="oracle.rdbms" EXT_NAME="RDBMS" VERSION="11.2.0.1.0" DESC="" TOP_LEVEL="false" LANGS="en"/&gt;
 *   &lt;ONEOFF_LIST&gt;
 *     &lt;ONEOFF REF_ID="1001" ROLLBACK="T" XML_INV_LOC="oneoffs/1001/" INSTALL_TIME="2024.Jan.10 10:00:00 UTC"
 *             LANGS="" UNIQ_ID=""&gt;
 *       &lt;DESC&gt;&lt;/DESC&gt;
 *       &lt;REF_LIST&gt;&lt;REF NAME="oracle.rdbms" VER="11.2.0.1.0" HOME_IDX="1"/&gt;&lt;/REF_LIST&gt;
 *       &lt;BUG_LIST&gt;&lt;BUG&gt;111&lt;/BUG&gt;&lt;/BUG_LIST&gt;
 *       &lt;FILE_LIST&gt;&lt;FILE PATH="lib/x.so" OWNER="" PARENT_DIR="lib"/&gt;&lt;/FILE_LIST&gt;
 *       &lt;SUPERSEDED_LIST&gt;&lt;REF_ID&gt;900&lt;/REF_ID&gt;&lt;/SUPERSEDED_LIST&gt;
 *     &lt;/ONEOFF&gt;
 *     &lt;PATCHSET_UPDATE REF_ID="1004" ROLLBACK="T" XML_INV_LOC="oneoffs/1004/"
 *             INSTALL_TIME="2024.Jan.11 10:00:00 UTC"&gt;
 *       &lt;REF_LIST&gt;&lt;REF NAME="oracle.server" FROM_VER="11.2.0.1.0" TO_VER="11.2.0.2.0" REQ="R"
 *                     HOME_IDX="1"/&gt;&lt;/REF_LIST&gt;
 *       &lt;BUG_LIST&gt;&lt;BUG&gt;1004&lt;/BUG&gt;&lt;/BUG_LIST&gt;
 *     &lt;/PATCHSET_UPDATE&gt;
 *   &lt;/ONEOFF_LIST&gt;
 * &lt;/COMPS&gt;
 * </pre>
 * A patch set update raises its components to TO_VER while it is installed and puts them back to
 * FROM_VER when it is removed.
 * Changes stay in memory until save() writes the comps.xml of every changed home.
 */
public class OiiiInstallInventory
{
    private static final String INSTALL_TIME_FORMAT = "yyyy.MMM.dd HH:mm:ss zzz";

    /** OiiiOracleHomeInfo objects in the order of inventory.xml. */
    private Vector homes = new Vector();
    /** The HomeContents of each home, by home index (Integer). */
    private HashMap contents = new HashMap();

    /** What one home's comps.xml holds; comps, oneoffs and psus stay null when the file is absent. */
    private static class HomeContents
    {
        File compsFile;
        Vector comps;
        Vector oneoffs;
        Vector psus;
        boolean modified;
    }

    /**
     * Reads <inventoryLoc>/ContentsXML/inventory.xml and the comps.xml of each home it lists. A
     * relative home LOC is taken against inventoryLoc and kept absolute.
     */
    public OiiiInstallInventory(String inventoryLoc) throws IOException
    {
        File invFile = new File(inventoryLoc, "ContentsXML" + File.separator + "inventory.xml");
        NodeList homeNodes = parse(invFile).getDocumentElement().getElementsByTagName("HOME");
        for (int i = 0; i < homeNodes.getLength(); i++)
        {
            Element e = (Element)homeNodes.item(i);
            OiiiOracleHomeInfo home = new OiiiOracleHomeInfo();
            home.name = e.getAttribute("NAME");
            home.location = e.getAttribute("LOC");
            if (home.location.length() > 0 && !new File(home.location).isAbsolute())
            {
                home.location = new File(inventoryLoc).getAbsoluteFile().toPath()
                    .resolve(home.location).normalize().toString();
            }
            home.index = toInt(e.getAttribute("IDX"), invFile);
            home.crsHome = "true".equalsIgnoreCase(e.getAttribute("CRS"));
            home.guid = e.getAttribute("GUID");
            home.aruID = toInt(e.getAttribute("ARU_ID"), invFile);
            home.aruIDDescription = e.getAttribute("ARU_DESC");
            NodeList lists = e.getElementsByTagName("NODE_LIST");
            if (lists.getLength() > 0)
            {
                Element list = (Element)lists.item(0);
                home.localNode = list.getAttribute("LOCAL_NODE");
                NodeList nodes = list.getElementsByTagName("NODE");
                for (int j = 0; j < nodes.getLength(); j++)
                {
                    home.nodeList.add(((Element)nodes.item(j)).getAttribute("NAME"));
                }
            }
            NodeList props = e.getElementsByTagName("PROPERTY");
            for (int j = 0; j < props.getLength(); j++)
            {
                Element p = (Element)props.item(j);
                home.properties.put(p.getAttribute("NAME"), p.getAttribute("VAL"));
            }
            homes.add(home);
            contents.put(Integer.valueOf(home.index), readComps(home));
        }
    }

    /** OiiiOracleHomeInfo objects, one per home of the central inventory. */
    public Vector getHomes()
    {
        return new Vector(homes);
    }

    /** The home at the given path, or null when the central inventory does not list it. */
    public OiiiOracleHomeInfo getHomeWithLocation(String location)
    {
        for (int i = 0; i < homes.size(); i++)
        {
            OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)homes.get(i);
            if (samePath(home.location, location))
            {
                return home;
            }
        }
        return null;
    }

    /** OiiiInstallCompInvEntry objects for every component of the home; null when it has no inventory. */
    public Vector getAllCompsVect(int homeIndex)
    {
        HomeContents hc = (HomeContents)contents.get(Integer.valueOf(homeIndex));
        return (hc == null || hc.comps == null) ? null : new Vector(hc.comps);
    }

    /**
     * OiiiInstallCompInvEntry objects of the named component in the home: null when the home has
     * no inventory, empty when the component is absent.
     */
    public Vector getCompInvEntries(String compName, int homeIndex)
    {
        Vector all = getAllCompsVect(homeIndex);
        if (all == null)
        {
            return null;
        }
        Vector found = new Vector();
        for (int i = 0; i < all.size(); i++)
        {
            OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)all.get(i);
            if (comp.compInstallID.getName().equals(compName))
            {
                found.add(comp);
            }
        }
        return found;
    }

    /** OiiiCompInstallID objects of the home's top-level components. */
    public Vector getTopLevelComps(int homeIndex)
    {
        Vector all = getAllCompsVect(homeIndex);
        Vector top = new Vector();
        for (int i = 0; all != null && i < all.size(); i++)
        {
            OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)all.get(i);
            if (comp.isTopLevel())
            {
                top.add(comp.getCompInstallID());
            }
        }
        return top;
    }

    /** OiiiInstallOneoffInvEntry objects of the home's one-offs; null when it has no inventory. */
    public Vector getAllOneoffInvEntries(int homeIndex)
    {
        HomeContents hc = (HomeContents)contents.get(Integer.valueOf(homeIndex));
        return (hc == null || hc.oneoffs == null) ? null : new Vector(hc.oneoffs);
    }

    /**
     * A new entry installed now, with its metadata in oneoffs/<patchID>/; it joins the home's
     * inventory only through addOneoffInvEntry.
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String patchID, Vector bugs,
                                                          boolean rollbackable, String homeName)
        throws OiiiOneoffException
    {
        contentsOf(homeName);
        OiiiInstallOneoffInvEntry entry = new OiiiInstallOneoffInvEntry();
        fill(entry, patchID, bugs, rollbackable);
        return entry;
    }

    /** Sets what a new one-off or patch set update entry installed now holds. */
    private static void fill(OiiiOneoffInvEntry entry, String patchID, Vector bugs, boolean rollbackable)
    {
        entry.installID = new OiiiOneoffInstallID(patchID);
        entry.bugs = new Vector(bugs);
        entry.rollbackable = rollbackable;
        entry.timestamp = new Date();
        entry.xmlInventoryLocation = "oneoffs/" + patchID + "/";
    }

    /** Adds the entry to the home; one with the same id, languages and unique id must not be there. */
    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry entry, String homeName)
        throws OiiiOneoffException
    {
        HomeContents hc = contentsOf(homeName);
        if (find(hc, entry.getID().getID(), entry.getLangs(), entry.getUniqID()) != null)
        {
            throw new OiiiOneoffException("One-off " + entry.getID() + " is already in the inventory of home "
                                          + homeName);
        }
        hc.oneoffs.add(entry);
        hc.modified = true;
    }

    /** The first entry of the patch in the home whatever its languages, or null when there is none. */
    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, int homeIndex)
        throws OiiiOneoffException
    {
        return find(contentsOf(homeIndex), patchID, null, null);
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, String homeName)
        throws OiiiOneoffException
    {
        return find(contentsOf(homeName), patchID, null, null);
    }

    /** The entry of the patch with exactly these languages and unique id, or null. */
    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String patchID, Vector langs,
                                                       String uniqID, int homeIndex)
        throws OiiiOneoffException
    {
        return find(contentsOf(homeIndex), patchID, (langs != null) ? langs : new Vector(),
                    (uniqID != null) ? uniqID : "");
    }

    public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry entry)
        throws OiiiOneoffException
    {
        for (int i = 0; i < homes.size(); i++)
        {
            HomeContents hc = (HomeContents)contents.get(Integer.valueOf(((OiiiOracleHomeInfo)homes.get(i)).index));
            if (hc.oneoffs != null && hc.oneoffs.remove(entry))
            {
                hc.modified = true;
                return;
            }
        }
        throw new OiiiOneoffException("One-off " + entry.getID() + " is not in the inventory");
    }

    /** A new patch set update installed now, with its metadata in oneoffs/<patchID>/. */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String patchID, Vector bugs,
                                                                      boolean rollbackable, String homeName)
        throws OiiiOneoffException
    {
        contentsOf(homeName);
        OiiiInstallMiniPatchsetInvEntry entry = new OiiiInstallMiniPatchsetInvEntry();
        fill(entry, patchID, bugs, rollbackable);
        return entry;
    }

    /** Adds the update to the home and raises its components to their to versions. */
    public void addMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry entry, String homeName)
        throws OiiiOneoffException
    {
        HomeContents hc = contentsOf(homeName);
        if (findPsu(hc, entry.getID().getID()) != null)
        {
            throw new OiiiOneoffException("Patch set update " + entry.getID() + " is already in the inventory of home "
                                          + homeName);
        }
        hc.psus.add(entry);
        setVersions(hc, entry, true);
    }

    /** The patch set update of the home with this id, or null. */
    public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String patchID, int homeIndex)
        throws OiiiOneoffException
    {
        return findPsu(contentsOf(homeIndex), patchID);
    }

    /** OiiiInstallMiniPatchsetInvEntry objects of the home; null when it has no inventory. */
    public Vector getAllMiniPatchsetInvEntries(int homeIndex)
    {
        HomeContents hc = (HomeContents)contents.get(Integer.valueOf(homeIndex));
        return (hc == null || hc.psus == null) ? null : new Vector(hc.psus);
    }

    /** Removes the update and puts its components back to their from versions. */
    public void removeMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry entry)
        throws OiiiOneoffException
    {
        for (int i = 0; i < homes.size(); i++)
        {
            HomeContents hc = (HomeContents)contents.get(Integer.valueOf(((OiiiOracleHomeInfo)homes.get(i)).index));
            if (hc.psus != null && hc.psus.remove(entry))
            {
                setVersions(hc, entry, false);
                return;
            }
        }
        throw new OiiiOneoffException("Patch set update " + entry.getID() + " is not in the inventory");
    }

    /** The one-offs of the home applied to a component at the version the update raised it to. */
    public Vector getOneoffsOnMiniPatchset(OiiiInstallMiniPatchsetInvEntry entry, int homeIndex)
    {
        Vector found = new Vector();
        Vector oneoffs = getAllOneoffInvEntries(homeIndex);
        for (int i = 0; oneoffs != null && i < oneoffs.size(); i++)
        {
            OiiiInstallOneoffInvEntry oneoff = (OiiiInstallOneoffInvEntry)oneoffs.get(i);
            for (int j = 0; j < oneoff.baseComps.size(); j++)
            {
                OiiiCompInstallID id = ((OiiiCompIdOhPair)oneoff.baseComps.get(j)).compInstallID;
                if (raises(entry, id.getName(), id.getVersion().getVerString()) && !found.contains(oneoff))
                {
                    found.add(oneoff);
                }
            }
        }
        return found;
    }

    /** Sets the version of every entry of the component in the home; false when it has none. */
    public boolean updateCompVersion(String compName, OiiiVersion version, int homeIndex)
    {
        Vector comps = getCompInvEntries(compName, homeIndex);
        if (comps == null || comps.isEmpty())
        {
            return false;
        }
        for (int i = 0; i < comps.size(); i++)
        {
            ((OiiiInstallCompInvEntry)comps.get(i)).compInstallID.setVersion(version);
        }
        ((HomeContents)contents.get(Integer.valueOf(homeIndex))).modified = true;
        return true;
    }

    /** True when a patch-set-update entry raised the version of the component in the home. */
    public boolean isComponentInPatchSetUpdate(String compName, int homeIndex)
    {
        Vector comps = getCompInvEntries(compName, homeIndex);
        for (int i = 0; comps != null && i < comps.size(); i++)
        {
            if (((OiiiInstallCompInvEntry)comps.get(i)).getPatchInvEntry() != null)
            {
                return true;
            }
        }
        return false;
    }

    /** Writes the comps.xml of every home changed since it was read, through a temporary file. */
    public void save() throws IOException
    {
        for (int i = 0; i < homes.size(); i++)
        {
            HomeContents hc = (HomeContents)contents.get(Integer.valueOf(((OiiiOracleHomeInfo)homes.get(i)).index));
            if (hc.modified)
            {
                writeComps(hc);
                hc.modified = false;
            }
        }
    }

    private HomeContents contentsOf(String homeName) throws OiiiOneoffException
    {
        for (int i = 0; i < homes.size(); i++)
        {
            OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)homes.get(i);
            if (home.name.equals(homeName))
            {
                return contentsOf(home.index);
            }
        }
        throw new OiiiOneoffException("No home named " + homeName + " in the central inventory");
    }

    private HomeContents contentsOf(int homeIndex) throws OiiiOneoffException
    {
        HomeContents hc = (HomeContents)contents.get(Integer.valueOf(homeIndex));
        if (hc == null)
        {
            throw new OiiiOneoffException("No home with index " + homeIndex + " in the central inventory");
        }
        if (hc.oneoffs == null)
        {
            throw new OiiiOneoffException("The home has no inventory: " + hc.compsFile + " does not exist");
        }
        return hc;
    }

    /** langs and uniqID null match any. */
    private static OiiiInstallOneoffInvEntry find(HomeContents hc, String patchID, Vector langs, String uniqID)
    {
        for (int i = 0; i < hc.oneoffs.size(); i++)
        {
            OiiiInstallOneoffInvEntry e = (OiiiInstallOneoffInvEntry)hc.oneoffs.get(i);
            if (e.getID().getID().equals(patchID)
                && (langs == null || e.getLangs().equals(langs))
                && (uniqID == null || e.getUniqID().equals(uniqID)))
            {
                return e;
            }
        }
        return null;
    }

    private static OiiiInstallMiniPatchsetInvEntry findPsu(HomeContents hc, String patchID)
    {
        for (int i = 0; i < hc.psus.size(); i++)
        {
            OiiiInstallMiniPatchsetInvEntry e = (OiiiInstallMiniPatchsetInvEntry)hc.psus.get(i);
            if (e.getID().getID().equals(patchID))
            {
                return e;
            }
        }
        return null;
    }

    /** True when the update raises the component to this version. */
    private static boolean raises(OiiiInstallMiniPatchsetInvEntry entry, String compName, String version)
    {
        for (int i = 0; i < entry.updateComps.size(); i++)
        {
            String[] ref = (String[])entry.updateComps.get(i);
            if (ref[0].equals(compName) && ref[2].equals(version))
            {
                return true;
            }
        }
        return false;
    }

    /** Sets the update's components to their to versions (raise) or from versions, then relinks them. */
    private static void setVersions(HomeContents hc, OiiiInstallMiniPatchsetInvEntry entry, boolean raise)
    {
        for (int i = 0; i < entry.updateComps.size(); i++)
        {
            String[] ref = (String[])entry.updateComps.get(i);
            for (int j = 0; j < hc.comps.size(); j++)
            {
                OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)hc.comps.get(j);
                if (comp.compInstallID.getName().equals(ref[0]))
                {
                    comp.compInstallID.setVersion(new OiiiVersion(raise ? ref[2] : ref[1]));
                }
            }
        }
        linkComps(hc);
        hc.modified = true;
    }

    /** Points each component of the home at the patch set update that raised it to its version, or at none. */
    private static void linkComps(HomeContents hc)
    {
        for (int i = 0; i < hc.comps.size(); i++)
        {
            OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)hc.comps.get(i);
            comp.patchInvEntry = null;
            for (int j = 0; j < hc.psus.size(); j++)
            {
                OiiiInstallMiniPatchsetInvEntry psu = (OiiiInstallMiniPatchsetInvEntry)hc.psus.get(j);
                if (raises(psu, comp.compInstallID.getName(), comp.getVersion().getVerString()))
                {
                    comp.patchInvEntry = psu;
                }
            }
        }
    }

    private static boolean samePath(String a, String b)
    {
        if (a == null || b == null || a.length() == 0 || b.length() == 0)
        {
            return false;
        }
        return Paths.get(a).toAbsolutePath().normalize().equals(Paths.get(b).toAbsolutePath().normalize());
    }

    private static int toInt(String value, File file) throws IOException
    {
        try
        {
            return (value.length() == 0) ? 0 : Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Not a number in " + file + ": " + value);
        }
    }

    private static Document parse(File file) throws IOException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    private static Vector children(Element parent, String name)
    {
        Vector v = new Vector();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
            {
                v.add(n);
            }
        }
        return v;
    }

    /** The children named name of parent's first child element named listName. */
    private static Vector listItems(Element parent, String listName, String name)
    {
        Vector lists = children(parent, listName);
        return lists.isEmpty() ? new Vector() : children((Element)lists.get(0), name);
    }

    private static HomeContents readComps(OiiiOracleHomeInfo home) throws IOException
    {
        HomeContents hc = new HomeContents();
        hc.compsFile = new File(home.location, "inventory" + File.separator + "ContentsXML"
                                + File.separator + "comps.xml");
        if (!hc.compsFile.exists())
        {
            return hc;
        }
        Element root = parse(hc.compsFile).getDocumentElement();
        hc.comps = new Vector();
        Vector comps = children(root, "COMP");
        for (int i = 0; i < comps.size(); i++)
        {
            Element e = (Element)comps.get(i);
            OiiiInstallCompInvEntry comp = new OiiiInstallCompInvEntry();
            comp.compInstallID = new OiiiCompInstallID(e.getAttribute("INT_NAME"),
                new OiiiVersion(e.getAttribute("VERSION")), new Vector(), null, 1, 0,
                OiiiReleaseLevels.DefaultReleaseLevel());
            comp.name = e.getAttribute("EXT_NAME");
            comp.description = e.getAttribute("DESC");
            comp.topLevel = "true".equalsIgnoreCase(e.getAttribute("TOP_LEVEL"));
            comp.languages = OiixLanguage.strToVect(e.getAttribute("LANGS"));
            hc.comps.add(comp);
        }
        hc.oneoffs = new Vector();
        Vector oneoffs = listItems(root, "ONEOFF_LIST", "ONEOFF");
        SimpleDateFormat fmt = new SimpleDateFormat(INSTALL_TIME_FORMAT, Locale.US);
        for (int i = 0; i < oneoffs.size(); i++)
        {
            Element e = (Element)oneoffs.get(i);
            OiiiInstallOneoffInvEntry entry = new OiiiInstallOneoffInvEntry();
            readEntry(e, entry, fmt, hc.compsFile);
            entry.langs = OiixLanguage.strToVect(e.getAttribute("LANGS"));
            entry.uniqID = e.getAttribute("UNIQ_ID");
            Vector desc = children(e, "DESC");
            entry.description = desc.isEmpty() ? "" : ((Element)desc.get(0)).getTextContent();
            Vector refs = listItems(e, "REF_LIST", "REF");
            for (int j = 0; j < refs.size(); j++)
            {
                Element r = (Element)refs.get(j);
                OiiiCompInstallID id = new OiiiCompInstallID(r.getAttribute("NAME"),
                    new OiiiVersion(r.getAttribute("VER")), new Vector(), null, 1, 0,
                    OiiiReleaseLevels.DefaultReleaseLevel());
                entry.addBaseComp(new OiiiCompIdOhPair(id, toInt(r.getAttribute("HOME_IDX"), hc.compsFile)));
            }
            Vector files = listItems(e, "FILE_LIST", "FILE");
            for (int j = 0; j < files.size(); j++)
            {
                Element f = (Element)files.get(j);
                OiiiFileMapFileEntry file = new OiiiFileMapFileEntry();
                file.filePath = f.getAttribute("PATH");
                file.ownerFilePath = f.hasAttribute("OWNER") ? f.getAttribute("OWNER") : null;
                file.parentDirPath = f.getAttribute("PARENT_DIR");
                entry.filesPatched.add(file);
            }
            Vector superseded = listItems(e, "SUPERSEDED_LIST", "REF_ID");
            for (int j = 0; j < superseded.size(); j++)
            {
                entry.supersededOneOffs.add(((Element)superseded.get(j)).getTextContent().trim());
            }
            hc.oneoffs.add(entry);
        }
        hc.psus = new Vector();
        Vector psus = listItems(root, "ONEOFF_LIST", "PATCHSET_UPDATE");
        for (int i = 0; i < psus.size(); i++)
        {
            Element e = (Element)psus.get(i);
            OiiiInstallMiniPatchsetInvEntry entry = new OiiiInstallMiniPatchsetInvEntry();
            readEntry(e, entry, fmt, hc.compsFile);
            Vector refs = listItems(e, "REF_LIST", "REF");
            for (int j = 0; j < refs.size(); j++)
            {
                Element r = (Element)refs.get(j);
                entry.updateComps.add(new String[]{r.getAttribute("NAME"), r.getAttribute("FROM_VER"),
                    r.getAttribute("TO_VER"), r.getAttribute("REQ"), r.getAttribute("HOME_IDX")});
            }
            hc.psus.add(entry);
        }
        linkComps(hc);
        return hc;
    }

    /** Reads what a one-off and a patch set update element share: id, rollback flag, location, time, bugs. */
    private static void readEntry(Element e, OiiiOneoffInvEntry entry, SimpleDateFormat fmt, File compsFile)
        throws IOException
    {
        entry.installID = new OiiiOneoffInstallID(e.getAttribute("REF_ID"));
        entry.rollbackable = "T".equals(e.getAttribute("ROLLBACK"));
        entry.xmlInventoryLocation = e.getAttribute("XML_INV_LOC");
        try
        {
            entry.timestamp = fmt.parse(e.getAttribute("INSTALL_TIME"));
        }
        catch (ParseException pe)
        {
            throw new IOException("Bad INSTALL_TIME of " + entry.installID + " in " + compsFile);
        }
        Vector bugs = listItems(e, "BUG_LIST", "BUG");
        for (int j = 0; j < bugs.size(); j++)
        {
            entry.bugs.add(((Element)bugs.get(j)).getTextContent().trim());
        }
    }

    /** Writes what a one-off and a patch set update element share; the bugs follow through writeBugs. */
    private static Element writeEntry(Document doc, Element list, String tag, OiiiOneoffInvEntry entry,
                                      SimpleDateFormat fmt)
    {
        Element e = doc.createElement(tag);
        e.setAttribute("REF_ID", entry.installID.getID());
        e.setAttribute("ROLLBACK", entry.rollbackable ? "T" : "F");
        e.setAttribute("XML_INV_LOC", entry.xmlInventoryLocation);
        e.setAttribute("INSTALL_TIME", fmt.format(entry.timestamp));
        list.appendChild(e);
        return e;
    }

    private static void writeBugs(Document doc, Element e, OiiiOneoffInvEntry entry)
    {
        Element bugs = doc.createElement("BUG_LIST");
        e.appendChild(bugs);
        for (int j = 0; j < entry.bugs.size(); j++)
        {
            Element b = doc.createElement("BUG");
            b.setTextContent(String.valueOf(entry.bugs.get(j)));
            bugs.appendChild(b);
        }
    }

    private static void writeComps(HomeContents hc) throws IOException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("COMPS");
            doc.appendChild(root);
            for (int i = 0; i < hc.comps.size(); i++)
            {
                OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)hc.comps.get(i);
                Element e = doc.createElement("COMP");
                e.setAttribute("INT_NAME", comp.compInstallID.getName());
                e.setAttribute("EXT_NAME", comp.name);
                e.setAttribute("VERSION", comp.compInstallID.getVersion().getVerString());
                e.setAttribute("DESC", comp.description);
                e.setAttribute("TOP_LEVEL", String.valueOf(comp.topLevel));
                e.setAttribute("LANGS", OiixLanguage.vectToStr(comp.languages));
                root.appendChild(e);
            }
            Element list = doc.createElement("ONEOFF_LIST");
            root.appendChild(list);
            SimpleDateFormat fmt = new SimpleDateFormat(INSTALL_TIME_FORMAT, Locale.US);
            for (int i = 0; i < hc.oneoffs.size(); i++)
            {
                OiiiInstallOneoffInvEntry entry = (OiiiInstallOneoffInvEntry)hc.oneoffs.get(i);
                Element e = writeEntry(doc, list, "ONEOFF", entry, fmt);
                e.setAttribute("LANGS", OiixLanguage.vectToStr(entry.langs));
                e.setAttribute("UNIQ_ID", entry.uniqID);
                Element desc = doc.createElement("DESC");
                desc.setTextContent(entry.description);
                e.appendChild(desc);
                Element refs = doc.createElement("REF_LIST");
                e.appendChild(refs);
                for (int j = 0; j < entry.baseComps.size(); j++)
                {
                    OiiiCompIdOhPair pair = (OiiiCompIdOhPair)entry.baseComps.get(j);
                    Element r = doc.createElement("REF");
                    r.setAttribute("NAME", pair.compInstallID.getName());
                    r.setAttribute("VER", pair.compInstallID.getVersion().getVerString());
                    r.setAttribute("HOME_IDX", String.valueOf(pair.homeIndex));
                    refs.appendChild(r);
                }
                writeBugs(doc, e, entry);
                Element files = doc.createElement("FILE_LIST");
                e.appendChild(files);
                for (int j = 0; j < entry.filesPatched.size(); j++)
                {
                    OiiiFileMapFileEntry file = (OiiiFileMapFileEntry)entry.filesPatched.get(j);
                    Element f = doc.createElement("FILE");
                    f.setAttribute("PATH", file.filePath);
                    if (file.ownerFilePath != null)
                    {
                        f.setAttribute("OWNER", file.ownerFilePath);
                    }
                    f.setAttribute("PARENT_DIR", file.parentDirPath);
                    files.appendChild(f);
                }
                Element superseded = doc.createElement("SUPERSEDED_LIST");
                e.appendChild(superseded);
                for (int j = 0; j < entry.supersededOneOffs.size(); j++)
                {
                    Element s = doc.createElement("REF_ID");
                    s.setTextContent(String.valueOf(entry.supersededOneOffs.get(j)));
                    superseded.appendChild(s);
                }
            }
            for (int i = 0; i < hc.psus.size(); i++)
            {
                OiiiInstallMiniPatchsetInvEntry entry = (OiiiInstallMiniPatchsetInvEntry)hc.psus.get(i);
                Element e = writeEntry(doc, list, "PATCHSET_UPDATE", entry, fmt);
                Element refs = doc.createElement("REF_LIST");
                e.appendChild(refs);
                for (int j = 0; j < entry.updateComps.size(); j++)
                {
                    String[] ref = (String[])entry.updateComps.get(j);
                    Element r = doc.createElement("REF");
                    r.setAttribute("NAME", ref[0]);
                    r.setAttribute("FROM_VER", ref[1]);
                    r.setAttribute("TO_VER", ref[2]);
                    r.setAttribute("REQ", ref[3]);
                    r.setAttribute("HOME_IDX", ref[4]);
                    refs.appendChild(r);
                }
                writeBugs(doc, e, entry);
            }
            File tmp = new File(hc.compsFile.getPath() + ".tmp");
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            FileOutputStream out = new FileOutputStream(tmp);
            try
            {
                t.transform(new DOMSource(doc), new StreamResult(out));
            }
            finally
            {
                out.close();
            }
            Files.move(tmp.toPath(), hc.compsFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
                       StandardCopyOption.ATOMIC_MOVE);
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException("Cannot write " + hc.compsFile + ": " + e.getMessage(), e);
        }
    }
}
