package oracle.opatch.opatchsdk;

import oracle.opatch.PatchComponent;

/**
 * OPatchComponent object representing the component details.<br>
 * <li>name<br>
 * <li>version<br>
 *
 */

public class OPatchComponent
{
    private PatchComponent pc = null;
    private OPatchComponent()
    {

    }

    protected OPatchComponent(PatchComponent pc)
    {
        this.pc = pc;
    }

    protected PatchComponent getCoreComponent()
    {
        return pc;
    }
    /**
     * Returns the name of this component.
     * @return String representing the name of this component.
     * @see PatchComponent#getName()
     */
    public String getName()
    {
        return pc.getName();
    }

    /**
     * Returns the version identifier of this component.
     * @return String representing the version identifier of this component.
     * @see PatchComponent#getVersion()
     */
    public String getVersion()
    {
        return pc.getVersion();
    }

    public boolean isRequired()
    {
       return pc.isRequired();
    }
    public String getLanguage()
    {
       return pc.getLanguage();
    }
    /**
     * Returns the string rep of this component.
     * @return String representing this component.
     * @see PatchComponent#toString()
     */
    public String toString()
    {
        return pc.toString();
    }

    /**
     * Sum of the name and version lengths, with null counting as 0. For example, name "abc" and
     * version "1.0" give 6. Equal name and version always give equal hashes, so this agrees with
     * equals().
     */
    public int hashCode()
    {
        int length = 0;
        String inName = getName();
        if (inName != null)
            length = length + inName.length();
        String inVersion = getVersion();
        if (inVersion != null)
            length = length + inVersion.length();
        return length;
    }

    /**
     * o must be a non-null OPatchComponent with a non-null name and version. Both fields are
     * compared case-sensitively.
     */
    public boolean equals(Object o)
    {
        OPatchComponent in = (OPatchComponent) o;
        String inName = in.getName();
        String inVersion = in.getVersion();
        String myName = getName();
        String myVersion = getVersion();
        if (inName.equals(myName))
            if (inVersion.equals(myVersion))
                return true;
            else
                return false;
        else
            return false;
    }
}
