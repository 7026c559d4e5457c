package oracle.opatch;

/**
 * Put by the home inventory in place of a patch component that the home has only in a
 * higher version than the patch asks for.
 */
public class PatchComponentHigherVersionFound extends PatchComponent {

    private String higherVersion;

    public PatchComponentHigherVersionFound(String name, String version, String higherVersion,
                                            boolean required) {
        // The version passed to super is the one the patch asks for, not the one installed.
        super(name, version, required);
        this.higherVersion = higherVersion;
    }

    /**
     * @return the version installed in the home
     */
    public String getHigerVersion() {
        return higherVersion;
    }
}
