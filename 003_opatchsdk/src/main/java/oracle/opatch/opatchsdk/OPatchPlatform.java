package oracle.opatch.opatchsdk;

import oracle.opatch.Platform;

/**
 * A platform a patch supports.
 */
public class OPatchPlatform
{
    private Platform platform = null;

    protected OPatchPlatform(Platform platform)
    {
        // A null platform makes toString throw NullPointerException.
        this.platform = platform;
    }

    /**
     * The description followed by the id, e.g. "Linux x86-64 (226)".
     */
    public String toString()
    {
        return platform.getDesc() + " (" + platform.getID() + ")";
    }
}
