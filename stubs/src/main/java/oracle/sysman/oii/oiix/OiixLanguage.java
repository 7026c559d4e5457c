// Stand-in for the installer's inventory library (not available): language lists, kept as a Vector of codes
// or as one comma-separated string.
package oracle.sysman.oii.oiix;

import java.util.Vector;

public class OiixLanguage
{
    /** "en,ja" gives ["en", "ja"]; null or blank gives an empty Vector. */
    public static Vector strToVect(String langs)
    {
        Vector v = new Vector();
        if (langs == null)
        {
            return v;
        }
        String[] parts = langs.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            String lang = parts[i].trim();
            if (lang.length() > 0)
            {
                v.add(lang);
            }
        }
        return v;
    }

    /** ["en", "ja"] gives "en,ja"; ["en"] gives "en"; null or empty gives "". */
    public static String vectToStr(Vector langs)
    {
        StringBuffer buff = new StringBuffer();
        if (langs == null)
        {
            return "";
        }
        for (int i = 0; i < langs.size(); i++)
        {
            if (i > 0)
            {
                buff.append(",");
            }
            buff.append(langs.get(i));
        }
        return buff.toString();
    }
}
