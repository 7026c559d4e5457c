// Stand-in for the installer's inventory library (not available): one file that an installed one-off patched, as
// listed in the file map of older homes.
package oracle.sysman.oii.oiii;

public class OiiiFileMapFileEntry
{
    String filePath;
    String ownerFilePath;
    String parentDirPath;

    public String getFilePath()
    {
        return filePath;
    }

    /** The archive or jar that holds the file, or null for a plain file. */
    public String getOwnerFilePath()
    {
        return ownerFilePath;
    }

    public String getParentDirPath()
    {
        return parentDirPath;
    }
}
