package oracle.opatch;

import java.util.Date;

/**
 * A translation patch installed in a home and the base patch it translates
 * ("n/a" when it names none).
 */
public class BaseTransReln {

    private String basePatch;
    private String transPatch;
    /**
     * Only toString reads this key, and no getter returns it.
     */
    private String transPatchKey;
    private String language;
    private Date installedTime;
    private String upi;

    /**
     * @param basePatch     the ID of the base patch
     * @param transPatch    the patch ID of the translation patch
     * @param transPatchKey the inventory ID of the translation patch (ID with language and
     *                      unique patch identifier)
     * @param language      the language of the translation patch
     * @param installedTime when the translation patch was applied
     * @param upi           the unique patch identifier of the translation patch
     */
    public BaseTransReln(String basePatch, String transPatch, String transPatchKey,
                         String language, Date installedTime, String upi) {
        this.basePatch = basePatch;
        this.transPatch = transPatch;
        this.transPatchKey = transPatchKey;
        this.language = language;
        // The Date is stored as the caller's object, not copied, so later changes to it show here
        // and in getInstalledTime.
        this.installedTime = installedTime;
        this.upi = upi;
    }

    public String getBasePatch() {
        return basePatch;
    }

    public String getTransPatch() {
        return transPatch;
    }

    public String getLanguage() {
        return language;
    }

    public Date getInstalledTime() {
        return installedTime;
    }

    public String getUPI() {
        return upi;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("[BaseTransReln: translation= ");
        buff.append(transPatch).append(" (").append(transPatchKey).append(")");
        buff.append(", language= ").append(language);
        buff.append(", base= ").append(basePatch);
        buff.append(", upi= ").append(upi);
        // The Date is printed with its own toString, in the default time zone.
        buff.append(", installed= ").append(installedTime);
        buff.append(" ]");
        return buff.toString();
    }
}
