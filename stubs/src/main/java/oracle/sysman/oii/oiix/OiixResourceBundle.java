// Stand-in for the installer's inventory library (not available): messages from its resource bundles.
package oracle.sysman.oii.oiix;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OiixResourceBundle
{
    /** The message for key in the named bundle, or the key itself when either is missing. */
    public static String getString(String bundleName, String key)
    {
        try
        {
            return ResourceBundle.getBundle(bundleName).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
