/*
 * Wraps one component of the installed inventory: its id, name, description, versions, top-level
 * flag and languages. The public entry constructor fills these from an OiiiInstallCompInvEntry and
 * rejects missing pieces, while mergeComponents uses the private constructor to build one object
 * per id that carries every version gathered for that id. compareTo orders components by name,
 * ignoring case, and then by version string.
 */
package oracle.opatch;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;

public class InstalledComponent implements Cloneable, Comparable
{
    private String id; // ID of THE component
    private String name,desc;
    /**
     * getVersion reads element 0, so an object built with the product constructor needs at least
     * one version.
     */
    private String[] versions=new String[0];
    /**
     * Only the inventory-entry constructor sets this; the other two constructors leave it null.
     */
    private String highestVersion;
    private Vector langs = new Vector();
    private OiiiCompInstallID compInstallID;
    private OiiiInstallCompInvEntry compInvEntry;
    private boolean isTopLevel = false;

    public InstalledComponent(String product, String[] versions, boolean isTopLevel)
    {
        name = product;
        this.versions = versions;
        this.isTopLevel = isTopLevel;
    }

    private InstalledComponent(String id, 
                               String name,
                               String desc, 
                               String[] versions,
                               OiiiCompInstallID compInst,
                               OiiiInstallCompInvEntry compInvEntry,
                               boolean isTopLevel)
    {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.compInstallID = compInst;
        this.compInvEntry = compInvEntry;
        this.isTopLevel = isTopLevel;
        this.versions = versions;
    }

    /**
     * Any null entry, null install ID or missing name, id, version or description ends in a
     * NullPointerException, so no half-filled object is returned.
     */
    public InstalledComponent(OiiiInstallCompInvEntry compInvEntry)
            throws NullPointerException
    {
        if (compInvEntry == null)
        {
            throw new NullPointerException("InstalledComponent::InstallComponent(OiiiCompInvEntry) got a null param.");
        }

        this.compInvEntry = compInvEntry;

        compInstallID = compInvEntry.getCompInstallID();
        if (compInstallID == null)
        {
            throw new NullPointerException("InstalledComponent::InstallComponent(OiiiCompInvEntry) got a null OiiiCompInstallID object.");
        }

        name   = compInvEntry.getName();
        desc   = compInvEntry.getDescription();
        id   = (compInstallID != null ? compInstallID.getName() : null);
        isTopLevel = compInvEntry.isTopLevel();
        langs = compInvEntry.getLanguages();

        OiiiVersion ver = (compInstallID != null ? compInstallID.getVersion() : null);

        // With the mini-patchset check on, an entry that has a patch entry uses the install ID's
        // own version, and any other entry uses its highest component version, or null if it has
        // none. With the check off, the install ID's version is used.
        if(OUIInstallInventory.checkIfMiniPatchsetFunctional()){
            if (compInvEntry.getPatchInvEntry() != null)
                highestVersion = ver.getVerString();
            else
            {
                OiiiVersion hver = compInvEntry.getHighestCompVersion();
                highestVersion = (hver != null ? hver.getVerString(): null);
            }
        }
        else
            highestVersion = ver.getVerString();

        // A component built from an inventory entry always starts with exactly one version; more
        // are added only by merging.
        versions = new String[1];
        versions[0] = (ver != null ? ver.getVerString() : null);

        if (name == null || desc == null || versions[0] == null || id == null)
        {
            StringBuffer buff = new StringBuffer("InstalledComponent::InstallComponent(OiiiCompInvEntry): ");
            buff.append(" either name, id, ver, desc is null: ");
            buff.append(name).append(", ").append(id).append(", ");
            buff.append(versions[0]).append(", ").append(desc);

            OLogger.debug(buff);

            throw new NullPointerException(buff.toString());
        }
    }

    public OiiiCompInstallID getCompInstallID()
    {
        return this.compInstallID;
    }

    public OiiiInstallCompInvEntry getCompInvEntry()
    {
        return this.compInvEntry;
    }


    public String getID() { return this.id; }

    public String getName() { return name; }

    public Vector getLanguages() { return langs; }

    public String getDesc() { return desc; }

    public String getVersion() { return versions[0]; }

    public String getHighestVersion() { return highestVersion; }

    public String[] getVersions() { return versions; }

    boolean isTopLevel() { return isTopLevel; }

    public String getTopLevelDesc()
    {
        if (isTopLevel)
            return "true";
        else
            return "false";
    }

    /**
     * Compares names in upper case, so "db" and "DB" tie, and then compares versions as plain
     * strings. "10.2" therefore sorts before "9.0", because '1' is less than '9'. Any object that
     * is not an InstalledComponent gives -1.
     */
    public int compareTo(Object obj)
    {
        int ret = -1;


        if(obj instanceof InstalledComponent)
        {
            InstalledComponent ic = (InstalledComponent)obj;
            String itsName = ic.getName();
            String itsVer  = ic.getVersion();

            String myName = this.getName();
            String myVer = this.getVersion();

            //Convert names all to uppercase so that comparison becomes
            // case insensitive
            myName = myName.toUpperCase();
            itsName = itsName.toUpperCase();

            ret = myName.compareTo(itsName);

            if(ret == 0)
                ret = myVer.compareTo(itsVer);
        }

        return ret;
    }

    /**
     * Rebuilds the copy through the validating constructor from a clone of the inventory entry, so
     * the copy holds only the entry's single version and not any merged versions.
     */
    public Object clone()
    {
        OiiiInstallCompInvEntry compInvEntry = (OiiiInstallCompInvEntry)this.compInvEntry.clone();

        InstalledComponent c = new InstalledComponent(compInvEntry);

        return c;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("[InstalledComponent: ");
        buff.append("id= ").append(this.id).append(", ");
        buff.append("name= ").append(this.name).append(", ");
        buff.append("top-level= ").append(this.isTopLevel).append(", ");
        buff.append("desc = ").append(this.desc).append(", ");
        buff.append("versions = (");

        String v = "";
        for(int i = 0; i < this.versions.length; i++)
        {
            v = this.versions[i];
            buff.append(v).append(", ");
        }

        buff.append(")");

        buff.append("]");

        return buff.toString();
    }

    /*
     * Merge component objects with same id and return a reduced InstalledComponent array
     */
    static InstalledComponent[] mergeComponents(InstalledComponent[] comps)
    {
        try
        {
            // Keyed by component id, so the merged output comes out in id order.
            TreeMap tree = new TreeMap();
            String id;
            String thisVersions[];
            String idenVersions[];

            for(int i = 0; i < comps.length; i++)
            {
                InstalledComponent c = comps[i];

                // get id of this component
                id = c.getID();

                // present in treemap?
                if(tree.containsKey(id))
                {
                    // merge

                    // get the InstalledComponent with same id -- identity component
                    InstalledComponent iden = (InstalledComponent)tree.get(id);
                    idenVersions = iden.getVersions();
                    thisVersions = c.getVersions();

                    int idenLen = idenVersions.length;
                    int thisLen = thisVersions.length;

                    // The last element counts as the highest because every merged array is sorted
                    // below, and an unmerged array has one element. For example, existing
                    // {"1.0","2.0"} against new {"1.5"} compares "2.0" with "1.5", so the existing
                    // component supplies the name and description.
                    String idenHighestVer = idenVersions[idenLen - 1];
                    String thisHighestVer = thisVersions[thisLen - 1];

                    // Highest comp among both
                    InstalledComponent highestComp = c;
                    // On a tie, or when the new component's last version is higher, the new
                    // component c supplies the name, description, install ID, entry and top-level
                    // flag.
                    if(idenHighestVer.compareTo(thisHighestVer) > 0)
                           highestComp = iden;

                    // get the name and the desc etc of the highest component
                    String name = highestComp.getName();
                    String desc = highestComp.getDesc();

                    OiiiCompInstallID compInst = highestComp.getCompInstallID();
                    OiiiInstallCompInvEntry compInvEntry = highestComp.getCompInvEntry();
                    boolean isTopLevel = highestComp.isTopLevel();

                    // new component has composite of versions discovered sofar
                    int totalLen = idenLen + thisLen;
                    // Repeated versions are not removed. Merging {"1.0"} with {"1.0"} gives
                    // {"1.0","1.0"}.
                    String[] newVersions = new String[totalLen];

                    for(int j = 0; j < idenLen; j++)
                    {
                        newVersions[j] = idenVersions[j];
                    }
                    for(int j = 0; j < thisLen; j++)
                    {
                        newVersions[idenLen + j] = thisVersions[j];
                    }

                    // sort
                    Arrays.sort(newVersions);

                                    // now replace inside the treemap
                    InstalledComponent newComp
                        = new InstalledComponent(id, name, desc, newVersions,
                                                 compInst, compInvEntry, isTopLevel);

                    // The id's entry is replaced by the new component that carries the combined
                    // versions.
                    tree.remove(id);
                    tree.put(id, newComp);
                }
                else
                {
                    tree.put(id, c);
                }
            }

            int size = tree.size();

            // if there is no duplication

            if(size == comps.length)
                return comps;
            else
            {
                // Builds a new, shorter array with one component per id, in the map's id order.
                comps = new InstalledComponent[size];

                Set set = tree.entrySet();
                Map.Entry me;
                Iterator iter = set.iterator();

                int i = 0;
                while(iter.hasNext())
                {
                    me = (Map.Entry) iter.next();
                    InstalledComponent c =(InstalledComponent) me.getValue();
                    comps[i] = c;
                    i++;
                }

                return comps;
            }

        }
        catch(Throwable t)
        {
            // Any failure during merging, such as a null id key in the TreeMap, returns the input
            // array unmerged.
            return comps;
        }
    }

    public static void main(String[] args)
    {
    }
}
