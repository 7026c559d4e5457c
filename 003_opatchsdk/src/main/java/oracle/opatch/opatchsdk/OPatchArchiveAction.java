package oracle.opatch.opatchsdk;

import java.io.File;

import oracle.opatch.ArchiveAction;

/**
 * Part of OPatch Java API.
 *
 * This is a wrapper class for oracle.opatch.ArchiveAction which has
 * the implementation details.
 *
 **/
public class OPatchArchiveAction extends OPatchAction
{
    private ArchiveAction aa = null;

    /**
     * Private so no instance can exist without a wrapped action, since every method dereferences
     * it.
     */
    private OPatchArchiveAction()
    {
    }

    /**
     * Passing null here makes every getter and toString throw NullPointerException.
     */
    protected OPatchArchiveAction(ArchiveAction aa)
    {
        this.aa = aa;
    }

    public String getActionName()
    {
        return this.aa.getActionName();
    } // End of getActionName

    public String getActionDescription()
    {
        return this.aa.getActionDesc();
    } // End of getActionDescription

    public String getRelativeChildPath()
    {
        // Prefixes the platform separator to the first object path. For example, "lib/libx.a" on
        // Unix gives "/lib/libx.a".
        return File.separator+this.aa.getObjectPath(0);
    } // End of getRelativeChildPath

    public String getRelativeParentFilePath()
    {
        return this.aa.getParentFilePath("");
    } // End of getRelativeParentFilePath

    public String toString()
    {
        return this.aa.toString();
    } // End of toString
} // End of Class
