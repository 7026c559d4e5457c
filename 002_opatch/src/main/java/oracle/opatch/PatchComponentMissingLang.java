package oracle.opatch;

import java.util.Vector;

/**
 * Put by the home inventory in place of a patch component that the home has, but not in
 * the language of the patch.
 */
public class PatchComponentMissingLang extends PatchComponent {

    private Vector supportedLangs;

    public PatchComponentMissingLang(String name, String version, boolean required,
                                     String patchLanguage, Vector supportedLangs) {
        super(name, version, required);
        // The language is the patch's; supportedLangs lists what the home has instead.
        setLanguage(patchLanguage);
        // The vector is kept as given, not copied.
        this.supportedLangs = supportedLangs;
    }

    /**
     * @return the languages the installed component has
     */
    public Vector getSupportedLangs() {
        return supportedLangs;
    }
}
