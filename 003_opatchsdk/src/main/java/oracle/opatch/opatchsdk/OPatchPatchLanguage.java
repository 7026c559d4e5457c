package oracle.opatch.opatchsdk;

import java.util.Locale;

/**
 * Converts between the language code a patch inventory carries ("fr", "zh_CN") and a Locale.
 */
public final class OPatchPatchLanguage
{
    private OPatchPatchLanguage()
    {
    }

    /**
     * The code of the locale, e.g. "fr" or "zh_CN"; "" for null (a base language patch).
     */
    public static String getLanguageCode(Locale locale)
    {
        if (locale == null)
        {
            return "";
        }
        // The inverse of getLangLocale: "zh_CN" yields a locale that prints back as "zh_CN".
        return locale.toString();
    }

    /**
     * The locale of a code such as "fr" or "zh_CN"; null for null or "".
     */
    public static Locale getLangLocale(String code)
    {
        if (code == null || code.trim().equals(""))
        {
            return null;
        }
        // With a limit of 3, everything after the second underscore stays in the variant:
        // "ja_JP_JP_X" gives language "ja", country "JP" and variant "JP_X".
        String[] parts = code.trim().split("_", 3);
        switch (parts.length)
        {
        case 1:
            // Locale lowercases the language, so "FR" gives the same locale as "fr".
            return new Locale(parts[0]);
        case 2:
            return new Locale(parts[0], parts[1]);
        default:
            return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
