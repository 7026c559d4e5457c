// Stand-in for the installer's inventory library (not available): the identity of an installed component:
// internal name, version, platforms and type.
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiCompInstallID
{
    String name;
    OiiiVersion version;
    Vector platforms;
    OiiiVersion baseVersion;
    int compType;
    int kind;
    OiiiReleaseLevels releaseLevel;

    public OiiiCompInstallID(String name, OiiiVersion version, Vector platforms,
                             OiiiVersion baseVersion, int compType, int kind,
                             OiiiReleaseLevels releaseLevel)
    {
        this.name = name;
        this.version = version;
        this.platforms = platforms;
        this.baseVersion = baseVersion;
        this.compType = compType;
        this.kind = kind;
        this.releaseLevel = releaseLevel;
    }

    public String getName()
    {
        return name;
    }

    public OiiiVersion getVersion()
    {
        return version;
    }

    public void setVersion(OiiiVersion version)
    {
        this.version = version;
    }

    public int getCompType()
    {
        return compType;
    }

    /**
     * True when this component can stand for the reference one on the given platform: the same
     * internal name, a version equal to or later than the reference's, and the platform among
     * this component's platforms (an empty or missing list means every platform).
     */
    public boolean canReplace(OiiiCompInstallID ref, int platform)
    {
        if (ref == null || name == null || !name.equals(ref.name))
        {
            return false;
        }
        if (version == null || ref.version == null || ref.version.laterThan(version))
        {
            return false;
        }
        return platforms == null || platforms.isEmpty() || platforms.contains(Integer.valueOf(platform));
    }

    public String toString()
    {
        return name + " " + version;
    }
}
