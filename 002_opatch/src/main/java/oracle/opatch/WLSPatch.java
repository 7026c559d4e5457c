package oracle.opatch;

/**
 * A prerequisite patch of the application server home that a patch names, and whether it
 * was found missing.
 */
public class WLSPatch {

    private String patchID;
    private boolean required;
    /**
     * Starts as false until a caller marks the patch as missing.
     */
    private boolean missing = false;

    /**
     * The ID is kept as given, with no check for null.
     */
    public WLSPatch(String patchID, boolean required) {
        this.patchID = patchID;
        this.required = required;
    }

    public String getPatchID() {
        return patchID;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isMissing() {
        return missing;
    }

    public void setMissing(boolean missing) {
        this.missing = missing;
    }
}
