// Stand-in for the installer's inventory library (not available): path helpers.
package oracle.sysman.oii.oiix;

import java.io.File;

public class OiixPathOps
{
    /** Joins two path parts with one separator: ("/u01/oh/", "lib") gives "/u01/oh/lib". */
    public static String concatPath(String first, String second)
    {
        if (first == null || first.length() == 0)
        {
            return second;
        }
        if (second == null || second.length() == 0)
        {
            return first;
        }
        boolean endSep = first.endsWith("/") || first.endsWith("\\");
        boolean startSep = second.startsWith("/") || second.startsWith("\\");
        if (endSep && startSep)
        {
            return first + second.substring(1);
        }
        if (endSep || startSep)
        {
            return first + second;
        }
        return first + File.separator + second;
    }

    /** The path with every '/' and '\\' turned into this system's separator. */
    public static String getNativeForm(String path)
    {
        if (path == null)
        {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
